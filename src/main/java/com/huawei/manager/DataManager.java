/*
 * Keeps one account's personal contacts, enterprise address book and call log in memory lists that
 * mirror its database, and tells registered listeners about each change. init must run first: it
 * opens the database, builds the three logic helpers over it and fills the lists. Before that, and
 * after close, most calls return early because the helpers are null. Methods hold the instance
 * lock while they touch the lists and the database, and call listeners only after releasing it.
 * Import and export run on their own threads, post progress to the main thread and stop when close
 * raises their cancel flags.
 */
package com.huawei.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.callrecord.CallRecordLogic;
import com.huawei.common.CallRecordInfo;
import com.huawei.common.CallRecordInfo.RecordType;
import com.huawei.common.Constant;
import com.huawei.common.LogUI;
import com.huawei.common.PersonalContact;
import com.huawei.contacts.ContactLogic;
import com.huawei.contacts.EnterpriseContactLogic;
import com.huawei.contacts.StatusManager;
import com.huawei.dao.DbVindicate;
import com.huawei.utils.AnalysisUtil;
import com.huawei.utils.ContactTools;
import com.huawei.utils.HanYuPinYin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The local data of the logged-in account: personal contacts, the enterprise address book and the
 * call log, kept in the account's SQLite database (DbVindicate) and cached in memory. Contacts are
 * exported to and imported from CSV files whose first line is the column title.
 */
public final class DataManager {
    /** Contacts the personal address book holds at most. */
    public static final int MAX_CONTACTS = 1000;

    /**
     * Files larger than 2 * 1024 * 1024 = 2097152 bytes are refused with -4 before any line is
     * read.
     */
    private static final long MAX_IMPORT_FILE_SIZE = 2L * 1024 * 1024;

    /**
     * The title line must parse to exactly 12 fields, or import returns -6. Data rows with fewer
     * fields are padded by fromCsv, and export always writes 12 fields.
     */
    private static final int CSV_COLUMNS = 12;

    /**
     * Name of the enterprise directory file inside the account's folder under the app's files
     * directory; loadAddressBook watches its modification time.
     */
    private static final String ADDRESS_BOOK_FILE = "NetaddrBook.vcf";

    /**
     * Import reads and export writes in UTF-8; a byte-order mark at the start of the first kept
     * line is dropped on import.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static final DataManager INS = new DataManager();

    /**
     * Copy-on-write lists let listeners be added or removed while another thread iterates them to
     * notify, without holding the instance lock.
     */
    private final List<ContactStatePresenceListener> stateListeners = new CopyOnWriteArrayList<ContactStatePresenceListener>();

    private final List<CallRecordListener> recordListeners = new CopyOnWriteArrayList<CallRecordListener>();

    private final List<ContactListener> contactListeners = new CopyOnWriteArrayList<ContactListener>();

    /**
     * Import, export and address book callbacks are posted through this handler so they run on the
     * main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Guarded by the instance lock and handed out only as copies.
     */
    private final List<PersonalContact> contacts = new ArrayList<PersonalContact>();

    private final List<PersonalContact> enterpriseContacts = new ArrayList<PersonalContact>();

    /** All call records, newest first. */
    private final List<CallRecordInfo> records = new ArrayList<CallRecordInfo>();

    /**
     * Kept from init, where it is compared to decide whether the open account can be kept as is.
     */
    private Context appContext;

    private String account;

    private DbVindicate dbVindicate;

    private ContactLogic contactLogic;

    private EnterpriseContactLogic enterpriseLogic;

    private CallRecordLogic recordLogic;

    /**
     * Reset to 0 by close, so the next load after a new init reads the file again.
     */
    private long addressBookStamp = 0;

    /**
     * Set by the cancel methods and by close. The import loop checks it before each contact, so a
     * cancel takes effect between contacts, never during one.
     */
    private volatile boolean importCanceled;

    private volatile boolean exportCanceled;

    private DataManager() {
    }

    public static DataManager getIns() {
        return INS;
    }

    // ---- life cycle ----

    /**
     * Opens the data of the account; again for the open account does nothing.
     *
     * @return false when the database cannot be opened
     */
    public synchronized boolean init(Context context, String user) {
        // A null context or a null or empty user is rejected, and the open account's data is left
        // untouched.
        if (context == null || user == null || user.isEmpty()) {
            LogUI.e("DataManager init without account");
            return false;
        }
        // Same user, same application context and a database still open: the lists are kept as
        // loaded.
        if (user.equals(account) && context.getApplicationContext() == appContext && dbVindicate != null
                && dbVindicate.getDatabase() != null) {
            return true;
        }
        // Any other case closes the previous account first, which also cancels running import or
        // export and empties the lists.
        close();
        appContext = context.getApplicationContext();
        DbVindicate db = new DbVindicate();
        // On failure the fields stay as close left them, so the manager behaves as if no account
        // were open.
        if (!db.openDatabase(appContext, user)) {
            return false;
        }
        dbVindicate = db;
        account = user;
        contactLogic = new ContactLogic(db);
        enterpriseLogic = new EnterpriseContactLogic(db);
        recordLogic = new CallRecordLogic(db);
        // The lists were emptied by close, so these loads fill them from scratch; after that, a
        // changed address book file replaces the enterprise list.
        contactLogic.getAllContactsFromDB(contacts);
        enterpriseLogic.getAllContactsFromDB(enterpriseContacts);
        recordLogic.getAllCallrecordFromDB(RecordType.CALL_RECORD_ALL, records);
        loadAddressBook();
        LogUI.i("DataManager opened, contacts " + contacts.size() + ", records " + records.size());
        return true;
    }

    /**
     * Closes the account's data at logout; a user logout of an anonymous session drops its data.
     */
    public synchronized void uninit() {
        // The account name is captured before close nulls it, because the delete check below needs
        // it.
        String user = account;
        close();
        // Only an anonymous account with the delete flag set loses its database file, named by the
        // prefix plus the user; the flag is cleared either way.
        if (Constant.isNeedToDelete() && Constant.ANONYMOUS_ACCOUNT.equals(user) && appContext != null) {
            appContext.deleteDatabase(DbVindicate.DB_PREFIX + user);
        }
        Constant.setNeedToDelete(false);
    }

    /**
     * Forgets everything after the accounts' databases were deleted.
     */
    public synchronized void clearConfig() {
        close();
    }

    /**
     * Called with the lock held. It cancels background work before nulling contactLogic, so a
     * running import sees the flag.
     */
    private void close() {
        importCanceled = true;
        exportCanceled = true;
        if (dbVindicate != null) {
            dbVindicate.close();
        }
        dbVindicate = null;
        contactLogic = null;
        enterpriseLogic = null;
        recordLogic = null;
        account = null;
        addressBookStamp = 0;
        contacts.clear();
        enterpriseContacts.clear();
        records.clear();
    }

    // ---- contacts ----

    public synchronized List<PersonalContact> getContacts() {
        // A copy, so callers can iterate without the lock while other threads change the list.
        return new ArrayList<PersonalContact>(contacts);
    }

    /**
     * The enterprise address book, read again when its file changed.
     */
    public synchronized List<PersonalContact> getAddressBook() {
        loadAddressBook();
        return new ArrayList<PersonalContact>(enterpriseContacts);
    }

    public synchronized List<PersonalContact> getAllContacts() {
        loadAddressBook();
        // Personal contacts come first, then enterprise ones, after a possible reload of the
        // address book file.
        List<PersonalContact> all = new ArrayList<PersonalContact>(contacts);
        all.addAll(enterpriseContacts);
        return all;
    }

    /**
     * Returns the first contact whose hasNumber accepts the number, so list order decides between
     * several matches.
     */
    private static PersonalContact findByNumber(List<PersonalContact> list, String number) {
        for (PersonalContact pc : list) {
            if (pc.hasNumber(number)) {
                return pc;
            }
        }
        return null;
    }

    private static PersonalContact findById(List<PersonalContact> list, String contactId) {
        if (contactId == null || contactId.isEmpty()) {
            return null;
        }
        for (PersonalContact pc : list) {
            if (contactId.equals(pc.getContactId())) {
                return pc;
            }
        }
        return null;
    }

    /**
     * Only personal contacts are searched, with an exact, case-sensitive name match. exceptId lets
     * a contact being saved keep its own name.
     */
    private PersonalContact findByName(String name, String exceptId) {
        if (name == null) {
            return null;
        }
        for (PersonalContact pc : contacts) {
            if (name.equals(pc.getName()) && (exceptId == null || !exceptId.equals(pc.getContactId()))) {
                return pc;
            }
        }
        return null;
    }

    public synchronized PersonalContact getContactByNumber(String number) {
        return findByNumber(contacts, number);
    }

    public synchronized PersonalContact getEnterpriseContactByNumber(String number) {
        loadAddressBook();
        return findByNumber(enterpriseContacts, number);
    }

    public synchronized PersonalContact getContactByName(String name) {
        return findByName(name, null);
    }

    public synchronized PersonalContact getContactByDN(String dn) {
        if (dn == null || dn.isEmpty()) {
            return null;
        }
        for (PersonalContact pc : contacts) {
            // Matches the definition field, and only among personal contacts.
            if (dn.equals(pc.getDefinition())) {
                return pc;
            }
        }
        return null;
    }

    private static void fillPinyin(PersonalContact pc) {
        // A null name is treated as empty. It stores the lower-cased pinyin of the whole name and
        // the pinyin of only its Chinese part.
        String name = pc.getName() == null ? "" : pc.getName();
        pc.setNamePinyin(HanYuPinYin.toHanYuPinyin(name).toLowerCase());
        pc.setInnerChinaAndPinyin(HanYuPinYin.toHanYuPinyin(HanYuPinYin.selectIsoLateChinese(name)));
    }

    /**
     * Stores a new personal contact.
     *
     * @return 0 added, -1 failed, -2 a contact of that name exists, -3 the address book is full
     */
    public int addContact(PersonalContact pc) {
        PersonalContact added;
        synchronized (this) {
            // The checks and the insert run under the lock. Listeners get a one-element list only
            // after the lock is released, and only on success.
            int ret = addContactLocked(pc);
            if (ret != 0) {
                return ret;
            }
            added = pc;
        }
        List<PersonalContact> list = new ArrayList<PersonalContact>(1);
        list.add(added);
        for (ContactListener listener : contactListeners) {
            listener.onContactAdded(list);
        }
        return 0;
    }

    private int addContactLocked(PersonalContact pc) {
        // The order of the checks sets the return code: invalid input or no account gives -1, and
        // a duplicate name gives -2 even when the book is full. For example, with 1000 contacts
        // and a new name it returns -3 without writing.
        if (pc == null || contactLogic == null || pc.getName() == null || pc.getName().trim().isEmpty()) {
            return -1;
        }
        if (findByName(pc.getName(), null) != null) {
            return -2;
        }
        if (contacts.size() >= MAX_CONTACTS) {
            return -3;
        }
        // Contacts stored this way are always personal. Presence is set from the first number only
        // after the database accepted the row.
        pc.setEnterprise(false);
        fillPinyin(pc);
        if (!contactLogic.addContact(pc)) {
            return -1;
        }
        contacts.add(pc);
        pc.setStatePresence(StatusManager.getInstance().getState(pc.getNumberOne()));
        return 0;
    }

    /**
     * Saves a changed personal contact (found by its contactId).
     *
     * @return 0 saved, -1 failed or not found, -2 another contact has that name
     */
    public int modifyContact(PersonalContact pc) {
        synchronized (this) {
            if (pc == null || contactLogic == null) {
                return -1;
            }
            // The contact is found by contactId, and the name check skips that same id, so keeping
            // an unchanged name is allowed.
            PersonalContact old = findById(contacts, pc.getContactId());
            if (old == null) {
                return -1;
            }
            if (findByName(pc.getName(), pc.getContactId()) != null) {
                return -2;
            }
            fillPinyin(pc);
            if (!contactLogic.modifyContact(pc)) {
                return -1;
            }
            // The passed object takes the old one's place in the list, so holders of the old
            // object keep its former values.
            contacts.set(contacts.indexOf(old), pc);
        }
        List<PersonalContact> list = new ArrayList<PersonalContact>(1);
        list.add(pc);
        for (ContactListener listener : contactListeners) {
            listener.onContactModified(list);
        }
        return 0;
    }

    public void delContact(PersonalContact pc) {
        PersonalContact removed;
        synchronized (this) {
            if (pc == null || contactLogic == null) {
                return;
            }
            removed = findById(contacts, pc.getContactId());
            // The list changes only after the database delete succeeds; an unknown id or a failed
            // delete returns silently without notifying.
            if (removed == null || !contactLogic.delContact(removed.getContactId())) {
                return;
            }
            contacts.remove(removed);
        }
        List<PersonalContact> list = new ArrayList<PersonalContact>(1);
        list.add(removed);
        for (ContactListener listener : contactListeners) {
            listener.onContactRemoved(list);
        }
    }

    /**
     * Sets each contact's presence from the server's reports.
     */
    public void matchPresenceState(List<PersonalContact> list) {
        // Null entries are skipped; presence is looked up by each contact's first number.
        if (list == null) {
            return;
        }
        StatusManager status = StatusManager.getInstance();
        for (PersonalContact pc : list) {
            if (pc != null) {
                pc.setStatePresence(status.getState(pc.getNumberOne()));
            }
        }
    }

    /**
     * The presence changed: every contact is matched again and the listeners told.
     */
    public void refreshStatePresence() {
        List<PersonalContact> all;
        synchronized (this) {
            // The snapshot is taken under the lock but matched and delivered outside it; listeners
            // get the same list whose contacts were just updated.
            all = new ArrayList<PersonalContact>(contacts);
            all.addAll(enterpriseContacts);
        }
        matchPresenceState(all);
        for (ContactStatePresenceListener listener : stateListeners) {
            listener.onStatePresenceRefresh(all);
        }
    }

    /**
     * Reads the account's address book file (the enterprise directory download) when it changed
     * and keeps it as the enterprise contacts.
     */
    private void loadAddressBook() {
        // Nothing to load before init or after close.
        if (appContext == null || account == null || enterpriseLogic == null) {
            return;
        }
        File folder = new File(appContext.getFilesDir(), ContactTools.formString(account));
        File file = new File(folder, ADDRESS_BOOK_FILE);
        // A missing file keeps the current enterprise list; the file is read only when its
        // modification time differs from the last one read.
        if (!file.exists() || file.lastModified() == addressBookStamp) {
            return;
        }
        // The stamp is stored before parsing, so the same file is not parsed again until its
        // modification time changes.
        addressBookStamp = file.lastModified();
        final List<PersonalContact> book = AnalysisUtil.analysisNetAddrBook(folder.getPath());
        // Both the in-memory enterprise list and its database table are replaced wholesale by the
        // parsed book.
        enterpriseContacts.clear();
        enterpriseContacts.addAll(book);
        enterpriseLogic.clearDBData();
        enterpriseLogic.addContactsToDataBase(book);
        LogUI.i("address book read, " + book.size() + " contacts");
        // Notification is posted, so listeners run later on the main thread, not inside the
        // caller's lock.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ContactListener listener : contactListeners) {
                    listener.onEnterpriseContactAnalyDone(book);
                }
            }
        });
    }

    // ---- import and export ----

    /**
     * Starts importing contacts from a CSV file in the background; progress and the end are
     * reported through callBack.
     *
     * @param checkTitle whether a title line other than title stops the import
     * @param title the expected title line
     * @return 0 started, 1 the title line differs, -1 no account open, -3 out of memory, -4 file
     *         too large, -5 empty file, -6 not a contact CSV file, -7 no contact in it
     */
    public int importContacts(File file, final DataCallBack.DataImportCallBack callBack, boolean checkTitle,
            String title) {
        // Validation runs on the caller's thread, in order: no account -1, unreadable -6, empty
        // -5, too large -4. contactLogic is read here without the lock.
        if (contactLogic == null) {
            return -1;
        }
        if (file == null || !file.isFile() || !file.canRead()) {
            return -6;
        }
        if (file.length() == 0) {
            return -5;
        }
        if (file.length() > MAX_IMPORT_FILE_SIZE) {
            return -4;
        }
        List<String> lines = new ArrayList<String>();
        try {
            // The whole file is read into memory, and blank or whitespace-only lines are skipped.
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), UTF8));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (!line.trim().isEmpty()) {
                        // Only the first kept line can lose a byte-order mark, so the title
                        // compares equal with or without one.
                        lines.add(lines.isEmpty() && line.startsWith("\uFEFF") ? line.substring(1) : line);
                    }
                }
            } finally {
                reader.close();
            }
        } catch (OutOfMemoryError e) {
            return -3;
        } catch (IOException e) {
            LogUI.e("import read failed");
            return -6;
        }
        if (lines.isEmpty()) {
            return -5;
        }
        // Titles are compared field by field after parsing both, so quoting does not matter: a,"b"
        // equals a,b.
        List<String> head = parseCsvLine(lines.get(0));
        if (head.size() != CSV_COLUMNS) {
            return -6;
        }
        if (checkTitle && title != null && !head.equals(parseCsvLine(title))) {
            return 1;
        }
        final List<PersonalContact> toImport = new ArrayList<PersonalContact>();
        // Every line after the title becomes a contact, even with empty fields. Rows that
        // addContactLocked later rejects are counted as skipped.
        for (int i = 1; i < lines.size(); i++) {
            toImport.add(fromCsv(parseCsvLine(lines.get(i))));
        }
        if (toImport.isEmpty()) {
            return -7;
        }
        // Cleared here so a cancel left over from an earlier import or a close does not stop this
        // one.
        importCanceled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                runImport(toImport, callBack);
            }
        }, "contactImport").start();
        return 0;
    }

    private void runImport(List<PersonalContact> toImport, final DataCallBack.DataImportCallBack callBack) {
        // Contacts are added one at a time, each under the lock, so other callers can interleave.
        // Each success posts its running count, such as 3 of 10.
        final int total = toImport.size();
        final List<PersonalContact> skipped = new ArrayList<PersonalContact>();
        List<PersonalContact> added = new ArrayList<PersonalContact>();
        boolean failed = false;
        for (PersonalContact pc : toImport) {
            if (importCanceled) {
                break;
            }
            int ret;
            synchronized (this) {
                ret = addContactLocked(pc);
            }
            if (0 == ret) {
                added.add(pc);
                final int count = added.size();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onImportSuccessful(count, total);
                    }
                });
            } else if (-1 == ret && contactLogic == null) {
                // A -1 while no account is open means close ran during the import: the import
                // stops and reports failure. Any other rejection, such as a duplicate name or a
                // full book, is skipped and the import goes on.
                failed = true;
                break;
            } else {
                skipped.add(pc);
            }
        }
        // Listeners hear once about all added contacts, on this background thread, even when the
        // import was canceled.
        if (!added.isEmpty()) {
            for (ContactListener listener : contactListeners) {
                listener.onContactAdded(added);
            }
        }
        // A canceled import posts no end callback.
        if (importCanceled) {
            LogUI.i("contact import canceled after " + added.size());
            return;
        }
        final boolean isFailed = failed;
        final int successCount = added.size();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // errList is null on failure. Otherwise skipCount counts every row rejected for a
                // bad name, a duplicate, a full book or a failed write.
                callBack.onImportEnd(isFailed ? null : skipped, successCount, total, skipped.size());
            }
        });
    }

    public void importContactCancel() {
        importCanceled = true;
    }

    /**
     * Starts writing the personal contacts to a CSV file in the background; progress is reported
     * through callBack.
     *
     * @param title the title line
     * @return false when there is nothing to export
     */
    public boolean exportContacts(final File file, final DataCallBack.DataExportCallBack callBack, final String title) {
        // Works on a snapshot taken under the lock, so contacts added later are not exported.
        final List<PersonalContact> list = getContacts();
        if (list.isEmpty() || file == null) {
            return false;
        }
        exportCanceled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                runExport(file, list, callBack, title);
            }
        }, "contactExport").start();
        return true;
    }

    private void runExport(File file, List<PersonalContact> list, final DataCallBack.DataExportCallBack callBack,
            String title) {
        final int total = list.size();
        Writer writer = null;
        try {
            // Any existing file is overwritten; the title and every row end with CRLF.
            writer = new OutputStreamWriter(new FileOutputStream(file, false), UTF8);
            writer.write(title == null ? "" : title);
            writer.write("\r\n");
            int count = 0;
            for (PersonalContact pc : list) {
                // Canceling leaves a partial file; the finally block closes it and no failure
                // callback is posted.
                if (exportCanceled) {
                    LogUI.i("contact export canceled after " + count);
                    return;
                }
                writer.write(toCsv(pc));
                writer.write("\r\n");
                count++;
                final int done = count;
                // Flushed only after the last row, so by the time the final progress callback is
                // posted, every row has been handed to the file stream.
                if (done == total) {
                    writer.flush();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onExportSuccessful(done, total);
                    }
                });
            }
        } catch (IOException e) {
            // Any write error stops the export and posts onExportFailed once.
            LogUI.e("contact export failed: " + e.getMessage());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onExportFailed();
                }
            });
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    LogUI.e("contact export close failed");
                }
            }
        }
    }

    public void exportContactCancel() {
        exportCanceled = true;
    }

    /**
     * Columns: group, name, number, email, address, description, department, mobile phone, office
     * phone, definition, call type, nickname.
     */
    private static String toCsv(PersonalContact pc) {
        // The description and nickname columns are written empty, and a null field becomes empty.
        String[] fields = {pc.getGroupString(), pc.getName(), pc.getNumberOne(), pc.getEmail(), pc.getAddress(), "",
            pc.getDepartmentName(), pc.getMobilePhone(), pc.getOfficePhone(), pc.getDefinition(),
            String.valueOf(pc.getCallType()), ""};
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) {
                line.append(',');
            }
            // One contact per line: line breaks inside a field become spaces.
            String field = fields[i] == null ? "" : fields[i].replace('\r', ' ').replace('\n', ' ');
            // A field holding a comma or quote is wrapped in quotes with inner quotes doubled, so
            // a"b,c becomes "a""b,c".
            if (field.indexOf(',') >= 0 || field.indexOf('"') >= 0) {
                line.append('"').append(field.replace("\"", "\"\"")).append('"');
            } else {
                line.append(field);
            }
        }
        return line.toString();
    }

    private static PersonalContact fromCsv(List<String> fields) {
        // Pads the given list in place so short rows still map; fields past the twelfth are
        // ignored.
        while (fields.size() < CSV_COLUMNS) {
            fields.add("");
        }
        PersonalContact pc = new PersonalContact();
        pc.setGroupString(fields.get(0));
        // Name and phone numbers are trimmed; the other fields are kept exactly as read.
        pc.setName(fields.get(1).trim());
        pc.setNumberOne(fields.get(2).trim());
        pc.setEmail(fields.get(3));
        pc.setAddress(fields.get(4));
        pc.setDepartmentName(fields.get(6));
        pc.setMobilePhone(fields.get(7).trim());
        pc.setOfficePhone(fields.get(8).trim());
        pc.setDefinition(fields.get(9));
        try {
            pc.setCallType(Integer.parseInt(fields.get(10).trim()));
        } catch (NumberFormatException e) {
            // A missing or non-numeric call type falls back to 6.
            pc.setCallType(6);
        }
        return pc;
    }

    /**
     * Splits one CSV line; quoted fields may hold commas and doubled quotes.
     */
    private static List<String> parseCsvLine(String line) {
        // Example: a,"b,""c""", gives a, b,"c" and an empty last field. A quote inside an unquoted
        // field starts quoting instead of being kept, and an empty line gives one empty field.
        List<String> fields = new ArrayList<String>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (quoted) {
                if (c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                    field.append('"');
                    i++;
                } else if (c == '"') {
                    quoted = false;
                } else {
                    field.append(c);
                }
            } else if (c == '"') {
                quoted = true;
            } else if (c == ',') {
                fields.add(field.toString());
                field.setLength(0);
            } else {
                field.append(c);
            }
        }
        fields.add(field.toString());
        return fields;
    }

    // ---- call records ----

    /**
     * The contact of a record: by its contactId, else by its number.
     */
    private PersonalContact resolve(CallRecordInfo info) {
        // Searches personal then enterprise contacts by id, then personal then enterprise by
        // number. It refreshes the found contact's presence and stores it on the record, or stores
        // null if none is found.
        PersonalContact pc = findById(contacts, info.getContactId());
        if (pc == null) {
            pc = findById(enterpriseContacts, info.getContactId());
        }
        if (pc == null) {
            pc = findByNumber(contacts, info.getNumber());
        }
        if (pc == null) {
            pc = findByNumber(enterpriseContacts, info.getNumber());
        }
        if (pc != null) {
            pc.setStatePresence(StatusManager.getInstance().getState(pc.getNumberOne()));
        }
        info.setPc(pc);
        return pc;
    }

    private static boolean isType(CallRecordInfo info, RecordType type) {
        // A null type or CALL_RECORD_ALL matches every record.
        return type == null || RecordType.CALL_RECORD_ALL == type || type == info.getCallType();
    }

    /**
     * Appends the newest record of each contact (or number without contact) of the type.
     */
    public synchronized void getCallRecords(RecordType type, List<CallRecordInfo> out) {
        if (out == null) {
            return;
        }
        Set<String> seen = new HashSet<String>();
        for (CallRecordInfo info : records) {
            if (!isType(info, type)) {
                continue;
            }
            PersonalContact pc = resolve(info);
            // The prefixes keep contact keys and number keys apart, and the enterprise flag
            // separates personal and enterprise contacts sharing an id. Records are newest first,
            // so the first record kept per key is the newest.
            String key = pc != null ? "c" + pc.isEnterprise() + pc.getContactId() : "n" + info.getNumber();
            if (seen.add(key)) {
                out.add(info);
            }
        }
    }

    public synchronized void getRecordsByContactIdAndType(String contactId, RecordType type, List<CallRecordInfo> out) {
        if (out == null || contactId == null) {
            return;
        }
        for (CallRecordInfo info : records) {
            // Every record is resolved, whatever its type, so each record's contact link is
            // refreshed on the way.
            PersonalContact pc = resolve(info);
            if (isType(info, type) && pc != null && contactId.equals(pc.getContactId())) {
                out.add(info);
            }
        }
    }

    public synchronized void getRecordsByNumberAndType(String number, RecordType type, List<CallRecordInfo> out) {
        if (out == null || number == null) {
            return;
        }
        for (CallRecordInfo info : records) {
            if (isType(info, type) && number.equals(info.getNumber())) {
                resolve(info);
                out.add(info);
            }
        }
    }

    /**
     * @return the new record's id, -1 on failure
     */
    public int insertCallRecord(CallRecordInfo info) {
        // A database id of 0 or less counts as failure. The new record goes to the front so the
        // list stays newest first.
        synchronized (this) {
            if (info == null || recordLogic == null) {
                return -1;
            }
            int id = recordLogic.insertCallRecord(info);
            if (id <= 0) {
                return -1;
            }
            info.setId(id);
            records.add(0, info);
            resolve(info);
        }
        List<CallRecordInfo> list = new ArrayList<CallRecordInfo>(1);
        list.add(info);
        for (CallRecordListener listener : recordListeners) {
            listener.onCallRecordAdded(list);
        }
        return info.getId();
    }

    /**
     * Changes the record with change's id: every field set in change (a duration other than 0)
     * replaces the stored one.
     *
     * @return the record's id, -1 on failure
     */
    public int modifyCallRecord(CallRecordInfo change) {
        CallRecordInfo stored = null;
        synchronized (this) {
            if (change == null || recordLogic == null) {
                return -1;
            }
            for (CallRecordInfo info : records) {
                // The record is looked up by id in memory only; an id not in the list returns -1.
                if (info.getId() == change.getId()) {
                    stored = info;
                    break;
                }
            }
            if (stored == null) {
                return -1;
            }
            // Null fields and a call time of 0 keep the stored values. The in-memory record is
            // changed in place before the database update.
            if (change.getCallType() != null) {
                stored.setCallType(change.getCallType());
            }
            if (change.getCallOutType() != null) {
                stored.setCallOutType(change.getCallOutType());
            }
            if (change.getCallStartTime() != null) {
                stored.setCallStartTime(change.getCallStartTime());
            }
            if (change.getNumber() != null) {
                stored.setNumber(change.getNumber());
            }
            if (change.getContactId() != null) {
                stored.setContactId(change.getContactId());
            }
            if (change.getCallTime() != 0) {
                stored.setCallTime(change.getCallTime());
            }
            if (!recordLogic.updateCallRecord(stored)) {
                return -1;
            }
            // Resolved again because the number or contact id may have changed.
            resolve(stored);
        }
        List<CallRecordInfo> list = new ArrayList<CallRecordInfo>(1);
        list.add(stored);
        for (CallRecordListener listener : recordListeners) {
            listener.onCallRecordModied(list);
        }
        return stored.getId();
    }

    private interface RecordFilter {
        boolean matches(CallRecordInfo info);
    }

    private void deleteRecords(RecordFilter filter) {
        // Matching records are deleted from the database one at a time, and only those it deleted
        // leave the list. Listeners get one call with all of them, outside the lock, and none when
        // nothing was removed.
        List<CallRecordInfo> removed = new ArrayList<CallRecordInfo>();
        synchronized (this) {
            if (recordLogic == null) {
                return;
            }
            for (CallRecordInfo info : records) {
                if (filter.matches(info) && recordLogic.deleteCallRecord(info.getId())) {
                    removed.add(info);
                }
            }
            records.removeAll(removed);
        }
        if (removed.isEmpty()) {
            return;
        }
        for (CallRecordListener listener : recordListeners) {
            listener.onCallRecordRemoved(removed);
        }
    }

    public void deleteCallRecordById(final int id) {
        deleteRecords(new RecordFilter() {
            @Override
            public boolean matches(CallRecordInfo info) {
                return info.getId() == id;
            }
        });
    }

    public void delCallRecordByContactId(final String contactId, final RecordType type) {
        if (contactId == null) {
            return;
        }
        deleteRecords(new RecordFilter() {
            @Override
            public boolean matches(CallRecordInfo info) {
                // The filter runs while deleteRecords holds the lock, so resolve can read the
                // contact lists; it also updates the record's link.
                PersonalContact pc = resolve(info);
                return isType(info, type) && pc != null && contactId.equals(pc.getContactId());
            }
        });
    }

    public void delCallRecordByNumber(final String number, final RecordType type) {
        if (number == null) {
            return;
        }
        deleteRecords(new RecordFilter() {
            @Override
            public boolean matches(CallRecordInfo info) {
                return isType(info, type) && number.equals(info.getNumber());
            }
        });
    }

    public void delCallRecordByRecordType(RecordType type) {
        // Unlike the other deletes, listeners get onCallRecordClear with the type even when no
        // record was removed.
        synchronized (this) {
            if (recordLogic == null) {
                return;
            }
            List<CallRecordInfo> removed = new ArrayList<CallRecordInfo>();
            for (CallRecordInfo info : records) {
                if (isType(info, type) && recordLogic.deleteCallRecord(info.getId())) {
                    removed.add(info);
                }
            }
            records.removeAll(removed);
        }
        for (CallRecordListener listener : recordListeners) {
            listener.onCallRecordClear(type);
        }
    }

    // ---- listeners ----

    public void regContactStateListen(ContactStatePresenceListener listener) {
        // Null and already registered listeners are ignored; the contains check uses the
        // listener's equals.
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public void unregContactStateListen(ContactStatePresenceListener listener) {
        stateListeners.remove(listener);
    }

    public void regCallRecordEventListen(CallRecordListener listener) {
        if (listener != null && !recordListeners.contains(listener)) {
            recordListeners.add(listener);
        }
    }

    public void unregCallRecordEventListen(CallRecordListener listener) {
        recordListeners.remove(listener);
    }

    public void regContactEventListen(ContactListener listener) {
        if (listener != null && !contactListeners.contains(listener)) {
            contactListeners.add(listener);
        }
    }

    public void unregContactEventListen(ContactListener listener) {
        contactListeners.remove(listener);
    }
}
