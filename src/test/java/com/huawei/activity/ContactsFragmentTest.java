/*
 * Robolectric tests that drive the contacts tab through its real screens, one user step at a time.
 * Each test calls openHome, which empties the activity stack, resets the config and DataManager,
 * logs in through LoginActivity and builds the HomeActivity that the login opens. The test then
 * works through the contact menu, the ContactDialogActivity editor, the detail screen and the file
 * browser, and checks the adapters of ContactsFragment and the DataManager store. Robolectric only
 * records the activities an app starts, so each helper builds the next screen from the recorded
 * intent. Results that arrive later are polled with waitFor, and idle runs posted work after each
 * tap.
 */
package com.huawei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.adapter.AbsEspaceAdapter;
import com.huawei.app.dialog.IOSStyleDialog;
import com.huawei.app.application.EspaceApp;
import com.huawei.common.ActivityStackManager;
import com.huawei.common.ConfigApp;
import com.huawei.common.PersonalContact;
import com.huawei.manager.DataManager;

import imssdk.Terminal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The contacts tab of a logged-in account: local contacts, the enterprise directory, and the CSV
 * export and import of contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsFragmentTest {
    /**
     * Controller of the home screen that openHome built last, or null once closeHome has run. It
     * is static so that the static helpers, which other tests in the package also call, can reach
     * it.
     */
    private static ActivityController<HomeActivity> homeScreen;

    /** The app's home screen closes with the test. */
    @After
    public void tearDown() {
        closeHome();
    }

    /**
     * Pauses, stops and destroys the home screen in lifecycle order, then clears the field, so a
     * second call does nothing.
     */
    static void closeHome() {
        if (homeScreen != null) {
            homeScreen.pause().stop().destroy();
            homeScreen = null;
        }
    }

    /**
     * Contacts are saved through the same dialog a user fills in. The count is polled rather than
     * read once, because the adapter may not list the new contacts at once.
     */
    @Test
    public void createdContactIsListedAndFoundBySearch() {
        HomeActivity home = openHome("alice", false);
        createContact(home, "Lena Korr", "60101");
        createContact(home, "Milo Hart", "60201");
        final ContactsFragment contacts = home.getContactsFragment();
        waitFor("both listed", new Callable<Boolean>() {
            public Boolean call() {
                return contacts.geteContactAdapter().getCount() == 2;
            }
        });

        ((EditText) home.findViewById(R.id.searchInputTxt)).setText("len");
        // Running the looper lets the text change take effect and show the search list. Only "Lena
        // Korr" contains "len", so the search adapter must hold exactly one row.
        idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.search_contacts_list).getVisibility());
        AbsEspaceAdapter found = contacts.geteSearchAdapter();
        assertEquals(1, found.getCount());
        assertEquals("Lena Korr", found.getItem(0).getName());
    }

    /**
     * Walks one contact from the list to its detail screen, renames it through the editor and then
     * deletes it, checking the screen, the store and the list at each step.
     */
    @Test
    public void detailEditsThenDeletesContact() {
        HomeActivity home = openHome("alice", false);
        createContact(home, "Lena Korr", "60101");
        final ContactsFragment contacts = home.getContactsFragment();
        ContactDetailActivity detail = openOnlyContact(home);
        TextView name = (TextView) detail.findViewById(R.id.contact_name);
        assertEquals("Lena Korr", name.getText().toString());

        // The edit button starts the editor for a result. The test builds that editor itself and
        // hands its result code and intent back to the detail screen, because Robolectric does not
        // pass results between activities.
        detail.findViewById(R.id.btn_detail_edit).performClick();
        Intent edit = Shadows.shadowOf(detail).getNextStartedActivityForResult().intent;
        Activity editor = Robolectric.buildActivity(ContactDialogActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.nameEditView)).setText("Lena Vance");
        editor.findViewById(R.id.btn_create_sure).performClick();
        assertTrue(editor.isFinishing());
        Shadows.shadowOf(detail).receiveResult(edit, Shadows.shadowOf(editor).getResultCode(),
                Shadows.shadowOf(editor).getResultIntent());
        // The detail screen shows the new name from the result. The store finds the same contact
        // under its unchanged number 60101 with the new name.
        assertEquals("Lena Vance", name.getText().toString());
        assertEquals("Lena Vance", DataManager.getIns().getContactByNumber("60101").getName());

        // Deleting asks first; confirm taps the positive button of that dialog and runs the
        // looper.
        detail.findViewById(R.id.deleteContactBtn).performClick();
        confirm();
        assertTrue(detail.isFinishing());
        assertNull(DataManager.getIns().getContactByNumber("60101"));
        // The home list, which still belongs to the open home screen, must drop the deleted
        // contact as well.
        waitFor("list emptied", new Callable<Boolean>() {
            public Boolean call() {
                return contacts.geteContactAdapter().getCount() == 0;
            }
        });
    }

    /**
     * In the pad layout a new conference starts with picking its attendees from the contacts;
     * a second tap drops one again.
     */
    @Test
    public void contactsPickedForConference() {
        HomeActivity home = openHome("alice", true);
        PersonalContact lena = new PersonalContact();
        lena.setName("Lena Korr");
        lena.setNumberOne("60101");
        // The contact goes straight into DataManager rather than through the dialog; addContact
        // returns 0 for it, and the home list still picks it up.
        assertEquals(0, DataManager.getIns().addContact(lena));
        final ContactsFragment contacts = home.getContactsFragment();
        waitFor("listed", new Callable<Boolean>() {
            public Boolean call() {
                return contacts.geteContactAdapter().getCount() == 1;
            }
        });
        // The conference button puts the contacts list into picking mode, so tapping a row selects
        // it instead of opening its details.
        home.findViewById(R.id.enter_conference_button).performClick();
        idle();
        ExpandableListView list = (ExpandableListView) home.findViewById(R.id.contactsExpListView);
        // Child 0 of group 0 is packed and turned into the flat position that performItemClick
        // expects, because that position also counts the group header rows.
        int first = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        list.performItemClick(null, first, 0);
        assertEquals(1, contacts.getConfragSelectedContacts().size());
        // With true, the list of terminals holds the picked number first and the account's own
        // VoIP number after it, so one pick gives two entries.
        List<Terminal> attendees = contacts.getConfSelectNumber(true);
        assertEquals(2, attendees.size());
        assertEquals("60101", attendees.get(0).getTerminalNumber());
        assertEquals(ConfigApp.getInstance().getVoipNumber(), attendees.get(1).getTerminalNumber());
        assertEquals(View.VISIBLE, home.findViewById(R.id.selected_contacts_gridview).getVisibility());

        // A second tap on the same flat position takes the contact back out of the selection.
        list.performItemClick(null, first, 0);
        assertTrue(contacts.getConfragSelectedContacts().isEmpty());
    }

    /**
     * A contact needs a name no other contact of the account has; each account (its own
     * database, opened at login) sees only its own contacts.
     */
    @Test
    public void namesAreUniquePerAccount() {
        // Alice has one contact; a second dialog then tries the same name under another number.
        HomeActivity home = openHome("alice", false);
        createContact(home, "Lena Korr", "60101");
        Activity again = newContactDialog(home);
        EditText name = (EditText) again.findViewById(R.id.nameEditView);
        name.setText("Lena Korr");
        ((EditText) again.findViewById(R.id.et_num1)).setText("60999");
        again.findViewById(R.id.btn_create_sure).performClick();
        // The duplicate name keeps the dialog open, and so the contact is not saved.
        assertFalse(again.isFinishing());
        // A name of only spaces is refused as well, and the refusal shows as an error on the name
        // field.
        name.setText("  ");
        again.findViewById(R.id.btn_create_sure).performClick();
        assertFalse(again.isFinishing());
        assertNotNull(name.getError());
        // Neither refused attempt added anything: only the first contact is stored.
        assertEquals(1, DataManager.getIns().getContacts().size());

        // init switches DataManager to Bob's data. His list starts empty, and Alice's name "Lena
        // Korr" is free to use there.
        DataManager.getIns().init(home, "bob");
        assertTrue(DataManager.getIns().getContacts().isEmpty());
        createContact(home, "Lena Korr", "60999");
        assertEquals("60999", DataManager.getIns().getContactByName("Lena Korr").getNumberOne());
        // Back on Alice's data, the name leads to her own number, not to the one Bob saved.
        DataManager.getIns().init(home, "alice");
        assertEquals("60101", DataManager.getIns().getContactByName("Lena Korr").getNumberOne());
    }

    /**
     * Export writes the stored fields to a CSV file in the folder chosen; importing it gives them
     * back.
     */
    @Test
    public void exportThenImportRoundTripsFields() {
        HomeActivity home = openHome("alice", false);
        mountStorage();
        // The name with a comma and double quotes, and the address with a comma, come back
        // unchanged only if the CSV writer quotes them and the reader removes the quotes again.
        Activity editor = newContactDialog(home);
        ((EditText) editor.findViewById(R.id.nameEditView)).setText("Korr, \"Lena\"");
        ((EditText) editor.findViewById(R.id.et_num1)).setText("60101");
        ((EditText) editor.findViewById(R.id.et_email)).setText("lena.korr@example.com");
        ((EditText) editor.findViewById(R.id.et_address)).setText("Building 1, Floor 2");
        ((EditText) editor.findViewById(R.id.et_mobilePhone)).setText("13900000101");
        ((EditText) editor.findViewById(R.id.et_officePhone)).setText("01055560101");
        editor.findViewById(R.id.btn_create_sure).performClick();
        // The test expects the file in the external storage root, the folder where the browser
        // opens.
        chooseFile(home, R.id.export_contact, "team.csv");
        final File file = new File(Environment.getExternalStorageDirectory(), "team.csv");
        // The wait needs both a non-empty file and the success toast, so it fails if only one of
        // them happens.
        waitFor("export written", new Callable<Boolean>() {
            public Boolean call() {
                return file.length() > 0 && ShadowToast.showedToast(
                        RuntimeEnvironment.getApplication().getString(R.string.export_success));
            }
        });

        // The contact is deleted before the import, so finding number 60101 again can only come
        // from the file.
        DataManager.getIns().delContact(DataManager.getIns().getContactByNumber("60101"));
        chooseFile(home, R.id.import_contact, "team.csv");
        waitFor("imported", new Callable<Boolean>() {
            public Boolean call() {
                return DataManager.getIns().getContactByNumber("60101") != null;
            }
        });
        // Every field typed into the editor is compared, not only the name and the number used for
        // lookup.
        PersonalContact pc = DataManager.getIns().getContactByNumber("60101");
        assertEquals("Korr, \"Lena\"", pc.getName());
        assertEquals("lena.korr@example.com", pc.getEmail());
        assertEquals("Building 1, Floor 2", pc.getAddress());
        assertEquals("13900000101", pc.getMobilePhone());
        assertEquals("01055560101", pc.getOfficePhone());
    }

    /**
     * An export whose file can't be written (a folder has its name) closes its progress and says
     * so.
     */
    @Test
    public void exportThatCannotWriteItsFileSaysSo() {
        final HomeActivity home = openHome("alice", false);
        mountStorage();
        createContact(home, "Lena Korr", "60101");
        // A directory named team.csv takes the place where the export writes its file, so the file
        // can't be opened for writing.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "team.csv").mkdir());
        // chooseFile is not used here, since it expects the browser to finish; this path stops at
        // a dialog that confirm accepts.
        contactMenu(home, R.id.export_contact);
        Activity browser = Robolectric.buildActivity(FileBrowserActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        ((EditText) browser.findViewById(R.id.et_name)).setText("team.csv");
        browser.findViewById(R.id.file_browser_ok).performClick();
        confirm();
        waitFor("export failed", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast(home.getString(R.string.canot_write));
            }
        });
        // The progress dialog shown during the export must be closed again after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * A file whose title line differs is imported only after the user confirms it.
     */
    @Test
    public void importAsksBeforeFileWithOtherTitleLine() throws Exception {
        HomeActivity home = openHome("alice", false);
        mountStorage();
        FileWriter out = new FileWriter(new File(Environment.getExternalStorageDirectory(), "other.csv"));
        // The twelve title fields a to l differ from the title line that the export writes. The
        // data row carries the name in its second field and the number in its third.
        out.write("a,b,c,d,e,f,g,h,i,j,k,l\r\n,Nora Vell,60202,,,,,,,,6,\r\n");
        out.close();
        chooseFile(home, R.id.import_contact, "other.csv");
        // Instead of importing, the app shows a dialog titled with the import string, and the
        // store is still empty.
        assertEquals(home.getString(R.string.import_contact),
                Shadows.shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        assertTrue(DataManager.getIns().getContacts().isEmpty());

        // Accepting the dialog lets the import go on and store the row.
        confirm();
        waitFor("imported after confirming", new Callable<Boolean>() {
            public Boolean call() {
                return DataManager.getIns().getContactByNumber("60202") != null;
            }
        });
        assertEquals("Nora Vell", DataManager.getIns().getContactByNumber("60202").getName());
    }

    /**
     * A MediaX server has its directory searched on the server. Here the app starts with the
     * account saved at an earlier login and logs in by itself; the footer under the typed key asks
     * the directory for the people that match it, and scrolling to the end reads the next page.
     */
    @Test
    public void directorySearchByKeyPageByPage() {
        // The saved network type, server, account and password let openHome with a null account
        // wait for the login the app starts itself.
        ConfigApp.getInstance().setNetTypeStr("Mediax");
        ConfigApp.getInstance().setServerIp("conf.example.org");
        ConfigApp.getInstance().setLoginEspaceNumber("alice");
        ConfigApp.getInstance().setPwd("secret-alice");
        HomeActivity home = openHome(null, false);
        waitFor("logged in", new Callable<Boolean>() {
            public Boolean call() {
                return "online".equals(EspaceApp.getIns().getOnlineStatus());
            }
        });
        final AbsEspaceAdapter found = home.getContactsFragment().geteSearchAdapter();
        EditText key = (EditText) home.findViewById(R.id.searchInputTxt);
        final ExpandableListView list = (ExpandableListView) home.findViewById(R.id.search_contacts_list);
        key.setText("nor");
        idle();
        // The footer is the last flat row of the search list, and tapping it sends the typed key
        // to the server directory.
        list.performItemClick(null, list.getCount() - 1, 0);
        waitFor("directory answers", new Callable<Boolean>() {
            public Boolean call() {
                return found.getCount() > 0;
            }
        });
        // Both directory matches for "nor" come back, in the order the server gave them.
        assertEquals(2, found.getCount());
        assertEquals("Nora Vell", found.getItem(0).getName());
        assertEquals("Room North", found.getItem(1).getName());

        // The key "example.com" matches more entries than one page holds, so the first answer
        // fills exactly 50 rows.
        key.setText("example.com");
        idle();
        list.performItemClick(null, list.getCount() - 1, 0);
        waitFor("first page", new Callable<Boolean>() {
            public Boolean call() {
                return found.getCount() > 0;
            }
        });
        assertEquals(50, found.getCount());
        // The fling scrolls to the end of the list, which reads the next page; 52 rows in all
        // means that page added 2.
        list.fling(100000);
        waitFor("next page", new Callable<Boolean>() {
            public Boolean call() {
                return found.getCount() > 50;
            }
        });
        assertEquals(52, found.getCount());
    }

    /**
     * A contact without a first number (as a directory entry without one, added to the local
     * contacts, has it) offers its other numbers for a video call.
     */
    @Test
    public void videoShortcutOfContactWithoutFirstNumber() {
        HomeActivity home = openHome("alice", false);
        PersonalContact nora = new PersonalContact();
        nora.setName("Nora Vell");
        // No first number, only a second and a third, like a directory entry saved to the local
        // contacts.
        nora.setNumberOne(null);
        nora.setNumberTwo("60202");
        nora.setNumberThree("60303");
        assertEquals(0, DataManager.getIns().addContact(nora));
        Activity detail = openOnlyContact(home);

        // Tapping the video shortcut must open a popup of the remaining numbers instead of failing
        // on the missing first one.
        detail.findViewById(R.id.videoShotcutImgView).performClick();
        idle();
        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /** A second number over 127 characters is refused at save, also after the focus moved on. */
    @Test
    public void overlongSecondNumberRefusedAfterFocusMoves() {
        HomeActivity home = openHome("alice", false);
        Activity editor = newContactDialog(home);
        ((EditText) editor.findViewById(R.id.nameEditView)).setText("Lena Korr");
        ((EditText) editor.findViewById(R.id.et_num1)).setText("60101");
        StringBuilder number = new StringBuilder();
        // Builds 128 digits, one more than the 127 allowed.
        while (number.length() < 128) {
            number.append('6');
        }
        EditText second = (EditText) editor.findViewById(R.id.et_num2);
        // The number is typed while the field has focus, and then the focus moves to the email
        // field. The save button must still refuse it, not only a check that runs while the field
        // is focused.
        second.requestFocus();
        second.setText(number);
        editor.findViewById(R.id.et_email).requestFocus();
        editor.findViewById(R.id.btn_create_sure).performClick();
        // The editor stays open and nothing is stored.
        assertFalse(editor.isFinishing());
        assertTrue(DataManager.getIns().getContacts().isEmpty());
    }

    /** Waits until the contacts list holds one contact, taps it and opens its detail screen. */
    private static ContactDetailActivity openOnlyContact(HomeActivity home) {
        final ContactsFragment contacts = home.getContactsFragment();
        waitFor("listed", new Callable<Boolean>() {
            public Boolean call() {
                return contacts.geteContactAdapter().getCount() == 1;
            }
        });
        ExpandableListView list = (ExpandableListView) home.findViewById(R.id.contactsExpListView);
        // Packs child 0 of group 0 into a flat position that also counts the group header, then
        // taps that row.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        Intent open = Shadows.shadowOf(home).getNextStartedActivity();
        // The tap must have started the detail screen; the test then builds that screen from the
        // recorded intent.
        assertEquals(ContactDetailActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(ContactDetailActivity.class, open).setup().get();
    }

    /** Opens the contact menu with the MENU key and taps one of its entries. */
    private static void contactMenu(HomeActivity home, int entry) {
        // The MENU key goes through the home screen's onKeyDown, and the popup that the
        // application shows last is taken as the menu.
        home.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(entry).performClick();
    }

    /**
     * Opens the create-contact entry and builds the dialog activity from the intent that the home
     * screen started.
     */
    private static Activity newContactDialog(HomeActivity home) {
        contactMenu(home, R.id.create_contact);
        Intent create = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(ContactDialogActivity.class.getName(), create.getComponent().getClassName());
        return Robolectric.buildActivity(ContactDialogActivity.class, create).setup().get();
    }

    /**
     * The dialog finishes only when the save is accepted, so the assertion also proves the contact
     * was stored.
     */
    private static void createContact(HomeActivity home, String name, String number) {
        Activity dialog = newContactDialog(home);
        ((EditText) dialog.findViewById(R.id.nameEditView)).setText(name);
        ((EditText) dialog.findViewById(R.id.et_num1)).setText(number);
        dialog.findViewById(R.id.btn_create_sure).performClick();
        assertTrue(dialog.isFinishing());
    }

    /**
     * Grants read and write access to external storage and marks it mounted, which the export and
     * import tests need before the browser opens.
     */
    private static void mountStorage() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Picks fileName in the file browser that the contact menu entry opens. */
    private static void chooseFile(HomeActivity home, int entry, String fileName) {
        contactMenu(home, entry);
        Intent browse = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(FileBrowserActivity.class.getName(), browse.getComponent().getClassName());
        Activity browser = Robolectric.buildActivity(FileBrowserActivity.class, browse).setup().get();
        // Running the looper lets the browser finish setting up before the file name is typed.
        idle();
        ((EditText) browser.findViewById(R.id.et_name)).setText(fileName);
        browser.findViewById(R.id.file_browser_ok).performClick();
        idle();
        // The browser finishes once the name is accepted; its choice then goes on to the home
        // screen.
        assertTrue(browser.isFinishing());
    }

    /** Taps the positive button of the dialog shown last. */
    static void confirm() {
        ((IOSStyleDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the looper so that the work started by the button takes place before the test goes
        // on.
        idle();
    }

    /**
     * Logs account in as the user does (or, for null, lets the app log in with the account saved
     * before): LoginActivity with the real eSpaceService bound and the stand-in server behind it,
     * then the HomeActivity the login opens.
     */
    static HomeActivity openHome(String account, boolean padLayout) {
        // Each test is a new start of the app: nothing of an earlier test is left in memory.
        while (ActivityStackManager.INSTANCE.getCurrentActivity() != null) {
            // Pops the current activity until the stack manager reports none, so no screen from an
            // earlier test stays registered.
            ActivityStackManager.INSTANCE.popup(ActivityStackManager.INSTANCE.getCurrentActivity());
        }
        // Clears the registered flag and DataManager's config before the session starts.
        ConfigApp.getInstance().setRegistered(false);
        DataManager.getIns().clearConfig();
        AppSession.start();
        ConfigApp.getInstance().setUsePadLayout(padLayout);
        // The hint to allow running in the background was shown at an earlier start.
        ConfigApp.getInstance().setHasAlertCustomer(true);

        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        // With an account, logs in with the password "secret-" plus the account name on
        // conf.example.org. With null, waits for the login that the app starts from the saved
        // account. Either way the result is the intent that opens the home screen.
        Intent home = account != null ? AppSession.logIn(login, account, "secret-" + account, "conf.example.org")
                : AppSession.waitForHome(login);
        // The login screen closes once home shows.
        screen.pause().stop().destroy();
        // The controller is kept in the static field so that tearDown can close this screen.
        homeScreen = Robolectric.buildActivity(HomeActivity.class, home).setup();
        idle();
        return homeScreen.get();
    }

    /** Runs the main looper for 50 ms of its clock, drawing the frames due. */
    static void idle() {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    /** Waits up to 10 s for done, running the main looper meanwhile. */
    static void waitFor(String what, Callable<Boolean> done) {
        AppSession.waitFor(what, 50, done);
    }
}
