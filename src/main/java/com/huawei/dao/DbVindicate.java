/*
 * Owns one account's SQLite database at a time. openDatabase closes any previous one, then opens
 * or creates the new one through Helper, which builds the three tables on first use. getDatabase
 * hands the open connection to the contact and call-record code, which must handle null. All three
 * public methods synchronize on the instance, so switching accounts never overlaps a getDatabase
 * call.
 */
package com.huawei.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.common.LogUI;

/**
 * The SQLite database of one account, named "_$" + account, with the personal contact,
 * enterprise contact and call record tables. Contacts are kept as encrypted JSON, call records
 * with their number encrypted.
 */
public class DbVindicate {
    public static final String DB_PREFIX = "_$";

    public static final String TABLE_CONTACT = "personal_contact";

    public static final String TABLE_ENTERPRISE = "enterprise_contact";

    public static final String TABLE_CALL_RECORD = "call_record";

    public static final String COL_ID = "_id";

    public static final String COL_CONTENT = "content";

    public static final String COL_RECORD_TYPE = "record_type";

    public static final String COL_DIAL_TYPE = "dial_type";

    public static final String COL_START_TIME = "start_time";

    public static final String COL_CALL_TIME = "call_time";

    public static final String COL_NUMBER = "number";

    public static final String COL_CONTACT_ID = "contact_id";

    /**
     * A value above the stored version makes SQLiteOpenHelper call onUpgrade.
     */
    private static final int DB_VERSION = 1;

    private Helper helper;

    private SQLiteDatabase database;

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context, String name) {
            super(context, name, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // IF NOT EXISTS makes this safe to rerun from onUpgrade. The two contact tables share
            // the id-plus-content layout that ContactLogic.readTable expects.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CONTACT + " (" + COL_ID
                    + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_CONTENT + " TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_ENTERPRISE + " (" + COL_ID
                    + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_CONTENT + " TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CALL_RECORD + " (" + COL_ID
                    + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_RECORD_TYPE + " INTEGER, "
                    + COL_DIAL_TYPE + " INTEGER, " + COL_START_TIME + " INTEGER, " + COL_CALL_TIME
                    + " INTEGER, " + COL_NUMBER + " TEXT, " + COL_CONTACT_ID + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Reruns the CREATE statements, so existing tables and their rows are kept and only
            // missing tables are added.
            onCreate(db);
        }
    }

    /**
     * Opens (creating when needed) the database of the account.
     *
     * @param account the account, without the "_$" prefix
     * @return false when it cannot be opened
     */
    public synchronized boolean openDatabase(Context context, String account) {
        // Releases the previous account's database before switching, so at most one stays open.
        close();
        try {
            // For example, account "1001" opens the file "_$1001". The application context keeps
            // the helper from holding on to an activity.
            helper = new Helper(context.getApplicationContext(), DB_PREFIX + account);
            // May throw an SQLiteException, a RuntimeException, when the file cannot be opened or
            // created.
            database = helper.getWritableDatabase();
            return true;
        } catch (RuntimeException e) {
            LogUI.e("open database failed: " + e.getMessage());
            // Leaves helper and database both null after a failure, so getDatabase returns null.
            close();
            return false;
        }
    }

    /**
     * @return the open database, or null
     */
    public synchronized SQLiteDatabase getDatabase() {
        // Null before the first successful open and after close.
        return database;
    }

    public synchronized void close() {
        if (helper != null) {
            helper.close();
        }
        helper = null;
        database = null;
    }
}
