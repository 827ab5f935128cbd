/*
 * Reads and writes call records in one SQLite table reached through DbVindicate, which may return
 * no database; each method then does nothing or returns -1 or false. Enum fields are stored as
 * their ordinals, and the phone number passes through DbEncryption on the way in and out. toValues
 * holds the row mapping shared by insert, bulk add and update, and reads rebuild CallRecordInfo
 * objects from the columns in a fixed order.
 */
package com.huawei.callrecord;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.common.CallRecordInfo;
import com.huawei.common.CallRecordInfo.DialType;
import com.huawei.common.CallRecordInfo.RecordType;
import com.huawei.dao.DbEncryption;
import com.huawei.dao.DbVindicate;

import java.util.Date;
import java.util.List;

/**
 * The call record table; the number is stored encrypted.
 */
public class CallRecordLogic {
    /**
     * The cursor reads these columns by position, so their order must match the indexes 0 to 6
     * used in getAllCallrecordFromDB.
     */
    private static final String[] COLUMNS = {DbVindicate.COL_ID, DbVindicate.COL_RECORD_TYPE,
        DbVindicate.COL_DIAL_TYPE, DbVindicate.COL_START_TIME, DbVindicate.COL_CALL_TIME,
        DbVindicate.COL_NUMBER, DbVindicate.COL_CONTACT_ID};

    private final DbVindicate dbVindicate;

    public CallRecordLogic(DbVindicate dbVindicate) {
        this.dbVindicate = dbVindicate;
    }

    /**
     * Appends the records of the type (all for CALL_RECORD_ALL), newest first.
     */
    public void getAllCallrecordFromDB(RecordType type, List<CallRecordInfo> out) {
        SQLiteDatabase db = dbVindicate.getDatabase();
        if (db == null || out == null) {
            return;
        }
        String selection = null;
        String[] args = null;
        // A null type or CALL_RECORD_ALL leaves the query unfiltered; any other type matches its
        // ordinal, e.g. the third constant matches 2.
        if (type != null && RecordType.CALL_RECORD_ALL != type) {
            selection = DbVindicate.COL_RECORD_TYPE + "=?";
            args = new String[] {String.valueOf(type.ordinal())};
        }
        // Latest start time first; records with the same start time come out with the higher id
        // first.
        Cursor cursor = db.query(DbVindicate.TABLE_CALL_RECORD, COLUMNS, selection, args, null, null,
                DbVindicate.COL_START_TIME + " DESC, " + DbVindicate.COL_ID + " DESC");
        try {
            RecordType[] types = RecordType.values();
            DialType[] dialTypes = DialType.values();
            while (cursor.moveToNext()) {
                CallRecordInfo info = new CallRecordInfo();
                info.setId(cursor.getInt(0));
                int recordType = cursor.getInt(1);
                // A stored value outside the enum becomes CALL_RECORD_OUT instead of throwing.
                info.setCallType(recordType >= 0 && recordType < types.length ? types[recordType] : RecordType.CALL_RECORD_OUT);
                int dialType = cursor.getInt(2);
                // Likewise, an unknown dial type becomes AUDIO.
                info.setCallOutType(dialType >= 0 && dialType < dialTypes.length ? dialTypes[dialType] : DialType.AUDIO);
                info.setCallStartTime(new Date(cursor.getLong(3)));
                info.setCallTime(cursor.getLong(4));
                // The stored number is encrypted and is decrypted here.
                info.setNumber(DbEncryption.unEncrypt(cursor.getString(5)));
                info.setContactId(cursor.getString(6));
                out.add(info);
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            cursor.close();
        }
    }

    public void clearAllRecordInDB() {
        SQLiteDatabase db = dbVindicate.getDatabase();
        if (db != null) {
            // A null where clause deletes every row of the table.
            db.delete(DbVindicate.TABLE_CALL_RECORD, null, null);
        }
    }

    /**
     * Writes the records back under their own ids.
     */
    public void addCallRecordsToDataBase(List<CallRecordInfo> records) {
        SQLiteDatabase db = dbVindicate.getDatabase();
        if (db == null || records == null) {
            return;
        }
        // One transaction covers the whole list: the inserts are committed together once
        // setTransactionSuccessful runs, and none of them are committed if one throws.
        db.beginTransaction();
        try {
            for (CallRecordInfo info : records) {
                ContentValues values = toValues(info);
                // toValues has no id, so the id is added here to keep each record's own id.
                values.put(DbVindicate.COL_ID, info.getId());
                // A failed insert returns -1 rather than throwing, so that record is left out
                // while the rest still commit.
                db.insert(DbVindicate.TABLE_CALL_RECORD, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static ContentValues toValues(CallRecordInfo info) {
        ContentValues values = new ContentValues();
        // Missing fields get defaults so that no column is written as null: type CALL_RECORD_OUT,
        // dial type AUDIO, start time 0, an empty number (still encrypted) and an empty contact
        // id.
        RecordType type = info.getCallType() == null ? RecordType.CALL_RECORD_OUT : info.getCallType();
        values.put(DbVindicate.COL_RECORD_TYPE, type.ordinal());
        values.put(DbVindicate.COL_DIAL_TYPE, (info.getCallOutType() == null ? DialType.AUDIO : info.getCallOutType()).ordinal());
        values.put(DbVindicate.COL_START_TIME, info.getCallStartTime() == null ? 0L : info.getCallStartTime().getTime());
        values.put(DbVindicate.COL_CALL_TIME, info.getCallTime());
        values.put(DbVindicate.COL_NUMBER, DbEncryption.encrypt(info.getNumber() == null ? "" : info.getNumber()));
        values.put(DbVindicate.COL_CONTACT_ID, info.getContactId() == null ? "" : info.getContactId());
        return values;
    }

    /**
     * @return the new id, -1 on failure
     */
    public int insertCallRecord(CallRecordInfo info) {
        SQLiteDatabase db = dbVindicate.getDatabase();
        // The row id from insert is cast to int; -1 stands both for no database and for a failed
        // insert.
        return db == null ? -1 : (int) db.insert(DbVindicate.TABLE_CALL_RECORD, null, toValues(info));
    }

    /**
     * Rewrites the record with info's id.
     */
    public boolean updateCallRecord(CallRecordInfo info) {
        SQLiteDatabase db = dbVindicate.getDatabase();
        // True only if a row with that id changed; the id itself is not rewritten, since toValues
        // leaves it out.
        return db != null && db.update(DbVindicate.TABLE_CALL_RECORD, toValues(info), DbVindicate.COL_ID + "=?",
                new String[] {String.valueOf(info.getId())}) > 0;
    }

    public boolean deleteCallRecord(int id) {
        SQLiteDatabase db = dbVindicate.getDatabase();
        // True only if a row with this id was removed.
        return db != null && db.delete(DbVindicate.TABLE_CALL_RECORD, DbVindicate.COL_ID + "=?",
                new String[] {String.valueOf(id)}) > 0;
    }
}
