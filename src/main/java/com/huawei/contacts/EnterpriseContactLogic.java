package com.huawei.contacts;

import android.database.sqlite.SQLiteDatabase;

import com.huawei.common.PersonalContact;
import com.huawei.dao.DbVindicate;

import java.util.List;

/**
 * The enterprise contact table: the account's copy of the enterprise address book, stored as
 * encrypted JSON with the contacts' own ids.
 */
public class EnterpriseContactLogic {
    private final DbVindicate dbVindicate;

    public EnterpriseContactLogic(DbVindicate dbVindicate) {
        this.dbVindicate = dbVindicate;
    }

    public void getAllContactsFromDB(List<PersonalContact> out) {
        ContactLogic.readTable(dbVindicate.getDatabase(), DbVindicate.TABLE_ENTERPRISE, false, out);
    }

    public void clearDBData() {
        SQLiteDatabase db = dbVindicate.getDatabase();
        if (db != null) {
            db.delete(DbVindicate.TABLE_ENTERPRISE, null, null);
        }
    }

    public void addContactsToDataBase(List<PersonalContact> contacts) {
        ContactLogic.insertAll(dbVindicate.getDatabase(), DbVindicate.TABLE_ENTERPRISE, contacts, false);
    }
}
