/*
 * Reads and writes contacts as rows of id plus encrypted JSON. readTable, insert and insertAll do
 * the shared work, and the enterprise table uses them too. The public methods apply them to the
 * personal table of whichever database DbVindicate has open. Each method checks for a closed
 * (null) database and then does nothing or reports failure.
 */
package com.huawei.contacts;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.huawei.common.LogUI;
import com.huawei.common.PersonalContact;
import com.huawei.dao.DbEncryption;
import com.huawei.dao.DbVindicate;

import java.util.List;

/**
 * The personal contact table. A contact is stored as its JSON, encrypted; its contactId is the
 * row id.
 */
public class ContactLogic {
    private static final Gson GSON = new Gson();

    private final DbVindicate dbVindicate;

    public ContactLogic(DbVindicate dbVindicate) {
        this.dbVindicate = dbVindicate;
    }

    /**
     * Appends to out rather than replacing its contents, so callers must clear the list themselves
     * if they want only this table.
     */
    static void readTable(SQLiteDatabase db, String table, boolean idFromRow, List<PersonalContact> out) {
        if (db == null || out == null) {
            return;
        }
        // Rows come back ordered by id, so contacts are appended in insertion order.
        Cursor cursor = db.query(table, new String[] {DbVindicate.COL_ID, DbVindicate.COL_CONTENT},
                null, null, null, null, DbVindicate.COL_ID);
        try {
            while (cursor.moveToNext()) {
                String json = DbEncryption.unEncrypt(cursor.getString(1));
                try {
                    PersonalContact pc = GSON.fromJson(json, PersonalContact.class);
                    // A row that fails to decrypt yields "", and Gson turns empty input into null,
                    // so such a row is skipped quietly instead of being logged.
                    if (pc == null) {
                        continue;
                    }
                    // With idFromRow the row id overrides whatever id the stored JSON holds; for
                    // example, row 7 gives contactId "7".
                    if (idFromRow) {
                        pc.setContactId(String.valueOf(cursor.getLong(0)));
                    }
                    out.add(pc);
                } catch (JsonParseException e) {
                    // Only this row is dropped; the loop goes on with the next one.
                    LogUI.e("unreadable contact row " + cursor.getLong(0) + " in " + table);
                }
            }
        } finally {
            // In finally so the cursor is released even when a row throws something other than
            // JsonParseException.
            cursor.close();
        }
    }

    /**
     * @return the row id, -1 on failure
     */
    static long insert(SQLiteDatabase db, String table, PersonalContact pc, boolean keepId) {
        if (db == null || pc == null) {
            return -1;
        }
        ContentValues values = new ContentValues();
        // A non-numeric id, such as the "" that addContact sets, leaves COL_ID out, so SQLite
        // assigns the next autoincrement id.
        if (keepId) {
            try {
                values.put(DbVindicate.COL_ID, Long.parseLong(pc.getContactId()));
            } catch (NumberFormatException e) {
                LogUI.d("contact without a row id gets a new one");
            }
        }
        values.put(DbVindicate.COL_CONTENT, DbEncryption.encrypt(GSON.toJson(pc)));
        // If keepId reuses an id that already exists, SQLiteDatabase.insert returns -1 rather than
        // throwing.
        return db.insert(table, null, values);
    }

    static void insertAll(SQLiteDatabase db, String table, List<PersonalContact> contacts, boolean keepId) {
        if (db == null || contacts == null) {
            return;
        }
        // All rows are committed together. A single failed insert only returns -1 and does not
        // roll back the others.
        db.beginTransaction();
        try {
            for (PersonalContact pc : contacts) {
                insert(db, table, pc, keepId);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void getAllContactsFromDB(List<PersonalContact> out) {
        readTable(dbVindicate.getDatabase(), DbVindicate.TABLE_CONTACT, true, out);
    }

    public void clearContactTableInfo() {
        SQLiteDatabase db = dbVindicate.getDatabase();
        if (db != null) {
            db.delete(DbVindicate.TABLE_CONTACT, null, null);
        }
    }

    /**
     * Writes the contacts back under their own ids.
     */
    public void addAllContactsToDB(List<PersonalContact> contacts) {
        // keepId is true so that a list read earlier and written back after clearContactTableInfo
        // keeps the same contactIds.
        insertAll(dbVindicate.getDatabase(), DbVindicate.TABLE_CONTACT, contacts, true);
    }

    /**
     * Stores a new contact and gives it its id.
     *
     * @return false on failure
     */
    public boolean addContact(PersonalContact pc) {
        // Clearing the id first makes the stored JSON carry "" rather than a stale id. If the
        // insert fails, the contact is left with "".
        pc.setContactId("");
        long id = insert(dbVindicate.getDatabase(), DbVindicate.TABLE_CONTACT, pc, false);
        if (id < 0) {
            return false;
        }
        // Set only after the insert, so the stored JSON keeps "". Reads take the id from the row
        // anyway.
        pc.setContactId(String.valueOf(id));
        return true;
    }

    public boolean modifyContact(PersonalContact pc) {
        SQLiteDatabase db = dbVindicate.getDatabase();
        if (db == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(DbVindicate.COL_CONTENT, DbEncryption.encrypt(GSON.toJson(pc)));
        // Matches the row by contactId, so a contact that is not stored, or has no numeric id,
        // updates nothing and returns false.
        return db.update(DbVindicate.TABLE_CONTACT, values, DbVindicate.COL_ID + "=?",
                new String[] {pc.getContactId()}) > 0;
    }

    public boolean delContact(String contactId) {
        SQLiteDatabase db = dbVindicate.getDatabase();
        // False both when no database is open and when no row has that id.
        return db != null && db.delete(DbVindicate.TABLE_CONTACT, DbVindicate.COL_ID + "=?",
                new String[] {contactId}) > 0;
    }
}
