/*
 * Drives the login screen under Robolectric through whole user journeys and checks what each one
 * leaves behind: the account data handed to the call manager, the values in stored preferences,
 * and what the next launch does. Each test starts from AppSession.freshStart and opens screens
 * through open, so closeScreens can tear down every controller the test created. Work the app
 * finishes later is awaited by polling with waitFor, while idle only advances the paused main
 * looper. dialogText and text read back the visible text of the latest dialog, and
 * waitOutClickGuard sleeps in real time because the screen's click guard is measured on the wall
 * clock.
 */
package com.huawei.activity;

import static com.huawei.activity.AppSession.freshStart;
import static com.huawei.activity.AppSession.logIn;
import static com.huawei.activity.AppSession.serviceForNextBind;
import static com.huawei.activity.AppSession.type;
import static com.huawei.activity.AppSession.waitFor;
import static com.huawei.activity.AppSession.waitForHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.application.EspaceApp;
import com.huawei.app.dialog.IOSStyleDialog;
import com.huawei.common.ConfigApp;
import com.huawei.common.ConfigResource;
import com.huawei.common.ConfigSDK;
import com.huawei.dao.DbEncryption;
import com.huawei.manager.DataManager;
import com.huawei.tup.TUPInterfaceService;
import com.huawei.utils.DeviceManager;
import com.huawei.voip.CallManager;
import com.huawei.voip.data.VOIPConfigParamsData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.Normalizer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The login screen's jobs from the start: login with typed or saved credentials, anonymous login,
 * clearing the user's data and the network settings, against the real service and the stand-in SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Application returned by freshStart before each test; used for strings, preferences and the
     * application shadow (popup windows, started activities).
     */
    private Application app;

    /**
     * Every controller opened through open, in opening order. closeScreens passes this list to
     * AppSession.close, both after each test and in the middle of a test to act as a restart.
     */
    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    @Before
    public void setUp() {
        // Runs before every test, so no screen opens until the application has been set up by
        // freshStart. The network-settings test relies on this when it expects an empty server
        // address before anything is saved.
        app = freshStart();
    }

    /**
     * Drops a sticky broadcast that its receivers removed: Android does, Robolectric keeps it.
     */
    static void removedSticky(String action) {
        // Gets the activity thread's instrumentation by reflection and takes its shadow. That
        // shadow holds the sticky intents keyed by action, so removing the key stops a later
        // registerReceiver for that action from being handed the old intent at once.
        Object instrumentation = Shadow.extract(ReflectionHelpers.callInstanceMethod(
                RuntimeEnvironment.getActivityThread(), "getInstrumentation"));
        // Removing an action that is not in the map changes nothing.
        ReflectionHelpers.<Map<String, Intent>>getField(instrumentation, "stickyIntents").remove(action);
    }

    @Test
    public void typedAccountRegistersAtTypedServerAndOpensHome() {
        // A null intent opens the screen as a plain launch with no extras.
        LoginActivity login = open(LoginActivity.class, null);
        // The returned intent is the home screen the login starts, so a non-null value shows the
        // typed account got through.
        assertNotNull(logIn(login, "ada", "secret1", "conf.example.org"));
        // Reads back the configuration the login handed to the call manager. The single typed
        // server address must fill both the server IP and the domain.
        VOIPConfigParamsData registered = EspaceApp.getIns().getmService().getCallManager().getVoipConfig();
        assertEquals("ada", registered.getVoipNumber());
        assertEquals("conf.example.org", registered.getServerIp());
        assertEquals("conf.example.org", registered.getDomain());
        // The REGISTED spelling is the enum constant as declared.
        assertEquals(CallManager.State.REGISTED, EspaceApp.getIns().getmService().getCallManager().getStatus());
        // The account and password are kept for the next start, the password encrypted.
        assertEquals("ada", ConfigApp.getInstance().getLoginEspaceNumber());
        assertEquals("secret1", ConfigApp.getInstance().getPwd());
        // storedSetting reads the raw preference, so this shows the value on disk differs from
        // what was typed, while getPwd above still returns the plain password.
        assertNotEquals("secret1", storedSetting(ConfigResource.PWD));
    }

    @Test
    public void accountTheServerMarksChangesItsPasswordAndLogsInWithTheNewOne() {
        // Marks gina on the service side so that her login is answered with the change-password
        // step instead of the home screen.
        TUPInterfaceService.markPasswordChange("gina", false);
        LoginActivity login = open(LoginActivity.class, null);
        // type only fills the three fields; the button click that follows is what starts the
        // login.
        type(login, "gina", "first1", "conf.example.org");
        login.findViewById(R.id.login_btn).performClick();
        final View change = login.findViewById(R.id.change_pass_layout);
        // The change layout appears only after the service has answered, so the test polls for it
        // rather than idling a fixed time.
        waitFor("change screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return change.isShown();
            }
        });
        ((TextView) change.findViewById(R.id.edt_newpassword)).setText("Second22");
        ((TextView) change.findViewById(R.id.edt_confirmpassword)).setText("Second22");
        // Set up before OK because confirming the change leads to another login, this time with
        // the new password.
        serviceForNextBind(app);
        change.findViewById(R.id.change_pass_okTxt).performClick();
        assertNotNull(waitForHome(login));
        // After the change, the saved password is the new one, not the one first typed.
        assertEquals("Second22", ConfigApp.getInstance().getPwd());
    }

    @Test
    public void emptyAccountAndRootedDeviceStopLoginBeforeTheServer() {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, "", "secret1", "conf.example.org");
        login.findViewById(R.id.login_btn).performClick();
        // 500 ms of looper time lets the check run and its dialog show. A null service afterwards
        // shows that nothing was bound, so nothing was sent.
        idle(500);
        assertTrue(dialogText().contains(app.getString(R.string.userorpasswrong)));
        assertNull(EspaceApp.getIns().getmService());

        // On a rooted device the saved password is wiped and nothing is sent.
        ConfigApp.getInstance().setPwd("saved");
        // Makes the device report root for the rest of this test.
        DeviceManager.setRoot(true);
        type(login, "ada", "secret1", "conf.example.org");
        // The earlier click on the same button was just made, so without this wait the click guard
        // would drop the second click and nothing would be checked.
        waitOutClickGuard(400);
        login.findViewById(R.id.login_btn).performClick();
        idle(500);
        assertTrue(dialogText().contains(app.getString(R.string.security_no_root)));
        // Both the saved password and the text in the password field are wiped, not only the
        // stored one.
        assertEquals("", ConfigApp.getInstance().getPwd());
        assertEquals("", ((EditText) login.findViewById(R.id.edit_pwd)).getText().toString());
        assertNull(EspaceApp.getIns().getmService());
    }

    @Test
    public void anonymousLoginFromGearMenuRegistersWithoutAccount() {
        // Anonymous login has no typed server address, so the saved address is the one it must
        // use. The saved password is set only to check it survives.
        ConfigApp.getInstance().setServerIp("conf.example.org");
        ConfigApp.getInstance().setPwd("kept");
        LoginActivity login = open(LoginActivity.class, null);
        // The gear image opens a popup menu; the application shadow hands back the most recent
        // popup window.
        login.findViewById(R.id.login_img).performClick();
        PopupWindow menu = Shadows.shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.anonymity_login).performClick();

        assertNotNull(waitForHome(login));
        VOIPConfigParamsData registered = EspaceApp.getIns().getmService().getCallManager().getVoipConfig();
        // The anonymous session registers under the fixed number "_ANONYMITY_" over UDP rather
        // than under any saved account.
        assertEquals("_ANONYMITY_", registered.getVoipNumber());
        assertEquals("conf.example.org", registered.getServerIp());
        assertEquals("UDP", registered.getProtocolType());
        // An anonymous session keeps the saved password.
        assertEquals("kept", ConfigApp.getInstance().getPwd());
    }

    @Test
    public void savedCredentialsLogInAtLaunchUnlessLastRunCrashed() {
        ConfigApp.getInstance().setServerIp("conf.example.org");
        ConfigApp.getInstance().setLoginEspaceNumber("cleo");
        ConfigApp.getInstance().setPwd("secret3");
        // With the last run flagged as a crash, the launch shows the error_exit prompt and starts
        // no home screen, even though full credentials are saved.
        ConfigApp.getInstance().setCrashExit(true);
        LoginActivity crashed = open(LoginActivity.class, null);
        idle(500);
        assertNull(Shadows.shadowOf(crashed).getNextStartedActivity());
        assertTrue(dialogText().contains(app.getString(R.string.error_exit)));
        ((IOSStyleDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // Acts as a restart: the second launch, with the same saved credentials, starts the home
        // screen without any click.
        closeScreens();
        LoginActivity login = open(LoginActivity.class, null);
        Intent home = waitForHome(login);
        // Robolectric does not start activities from intents on its own, so the home screen is
        // opened by hand. Registration is then awaited with the service and its status checked
        // together.
        open(HomeActivity.class, home);
        waitFor("registered", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return EspaceApp.getIns().getmService() != null
                        && CallManager.State.REGISTED == EspaceApp.getIns().getmService().getCallManager().getStatus();
            }
        });
        assertEquals("cleo", EspaceApp.getIns().getmService().getCallManager().getVoipConfig().getVoipNumber());
    }

    @Test
    public void clearMyDataDropsPasswordAndAccountDatabases() {
        // The crash flag keeps the launch from logging dora in with her saved credentials. Its
        // prompt is answered with the negative button before the gear menu is used.
        ConfigApp.getInstance().setLoginEspaceNumber("dora");
        ConfigApp.getInstance().setPwd("secret4");
        ConfigApp.getInstance().setCrashExit(true);
        // dora's own database, as her logins left it.
        DataManager.getIns().init(app, "dora");
        LoginActivity login = open(LoginActivity.class, null);
        idle(500);
        ((IOSStyleDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        login.findViewById(R.id.login_img).performClick();
        Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.clearTxt).performClick();
        assertTrue(dialogText().contains(app.getString(R.string.sureclear)));
        ((IOSStyleDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clearing finishes after the click returns, so the test polls until no database file
        // remains and the saved password is empty.
        waitFor("data cleared", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.databaseList().length == 0 && "".equals(ConfigApp.getInstance().getPwd());
            }
        });
        assertEquals("", ConfigApp.getInstance().getPwd());
        assertEquals("", ((EditText) login.findViewById(R.id.edit_user_name)).getText().toString());
        // The next start logs in with nothing.
        closeScreens();
        LoginActivity next = open(LoginActivity.class, null);
        idle(500);
        // With the account and password gone, the next launch starts nothing.
        assertNull(Shadows.shadowOf(next).getNextStartedActivity());
    }

    @Test
    public void networkSettingsAreCheckedSavedEncryptedAndShownAfterRestart() {
        LoginActivity login = open(LoginActivity.class, null);
        // Opens the network settings dialog from the gear menu.
        Dialog settings = openNetworkSettings(login);
        setText(settings, R.id.edit_nc_server_ip, "mcu.example.net");
        setText(settings, R.id.edit_nc_server_port, "5071");
        // Clicking the HTTP label turns the proxy on; isHttpProxyEnable is checked after saving.
        settings.findViewById(R.id.http_text).performClick();
        setText(settings, R.id.edit_http_proxy_server_ip, "proxy.example.net");
        setText(settings, R.id.edit_http_proxy_server_port, "8080");
        setText(settings, R.id.edit_http_proxy_account, "eve");
        setText(settings, R.id.edit_http_proxy_pass, "proxypw");
        // A local SIP port outside 5060-5080 keeps the dialog open and saves nothing.
        setText(settings, R.id.edit_local_sip_port, "5090");
        // The dialog's save button has its own guard, 2000 ms here, so each press waits it out
        // first.
        waitOutClickGuard(2000);
        ((IOSStyleDialog) settings).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(settings.isShowing());
        // The tip button beside the port field is shown to point at the rejected value. The
        // still-empty server address shows the other fields were not saved either.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.local_sip_port_tipBtn).getVisibility());
        assertEquals("", ConfigApp.getInstance().getServerIp());

        // 5070 is inside 5060-5080, so this press saves every field and closes the dialog.
        setText(settings, R.id.edit_local_sip_port, "5070");
        waitOutClickGuard(2000);
        ((IOSStyleDialog) settings).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertFalse(settings.isShowing());
        assertEquals("mcu.example.net", ConfigApp.getInstance().getServerIp());
        assertEquals("5071", ConfigApp.getInstance().getServerPort());
        assertEquals("5070", ConfigApp.getInstance().getLocalPort());
        assertTrue(ConfigApp.getInstance().isHttpProxyEnable());
        // The proxy password is stored encrypted: the raw preference differs from "proxypw", and
        // DbEncryption.unEncrypt turns it back into it.
        String stored = storedSetting(ConfigResource.HTTP_PROXY_SERVER_LOGIN_PASS);
        assertNotEquals("proxypw", stored);
        assertEquals("proxypw", DbEncryption.unEncrypt(stored));

        // A new start reads the settings back from storage.
        closeScreens();
        // After closeScreens, the dialog on a new screen can only get these values from storage,
        // including the proxy password decrypted for display.
        LoginActivity restarted = open(LoginActivity.class, null);
        Dialog shown = openNetworkSettings(restarted);
        assertEquals("mcu.example.net", getText(shown, R.id.edit_nc_server_ip));
        assertEquals("5071", getText(shown, R.id.edit_nc_server_port));
        assertEquals("proxy.example.net", getText(shown, R.id.edit_http_proxy_server_ip));
        assertEquals("proxypw", getText(shown, R.id.edit_http_proxy_pass));
    }

    @Test
    public void bookingEditionLaunchWithANullExtraTakesTheLoginId() {
        // The booking edition is started by another app, which passes the account as loginId.
        ConfigApp.getInstance().setShenZhenGongAn(true);
        try {
            Intent launch = new Intent(app, LoginActivity.class);
            launch.putExtra("loginId", "4001");
            // The caller extra is put explicitly as null, so the screen receives the key with no
            // value rather than no key at all.
            launch.putExtra("caller", (String) null);
            LoginActivity login = open(LoginActivity.class, launch);
            // The screen stays open despite the null extra, and the loginId extra becomes the
            // saved account.
            assertFalse(login.isFinishing());
            assertEquals("4001", ConfigApp.getInstance().getLoginEspaceNumber());
        } finally {
            // Restores the flag from the app's own boolean resource and clears the re-login flag,
            // so that later tests start from the usual state.
            ConfigApp.getInstance().setShenZhenGongAn(app.getResources().getBoolean(R.bool.isShenZhenGongAn));
            ConfigSDK.getIns().setNeedReLogin(false);
        }
    }

    @Test
    public void overLongServerAddressWithAccentsIsCutAndKeepsTheCaretAtItsEnd() {
        LoginActivity login = open(LoginActivity.class, null);
        Dialog settings = openNetworkSettings(login);
        // 130 characters: each accent is typed as a letter and a combining mark, which the cut
        // text joins into one character.
        StringBuilder pasted = new StringBuilder();
        // 65 letter-and-mark pairs give 130 chars.
        for (int i = 0; i < 65; i++) {
            pasted.append("e\u0301");
        }
        EditText address = (EditText) settings.findViewById(R.id.edit_nc_server_ip);
        address.setText(pasted.toString());
        // The field keeps the first 127 chars, 63 pairs plus a bare "e", and normalizes them. NFKC
        // joins each pair into one accented letter, giving 63 + 1 = 64 chars, so the caret must
        // sit at 64.
        String kept = Normalizer.normalize(pasted.substring(0, 127), Normalizer.Form.NFKC);
        assertEquals(kept, address.getText().toString());
        assertEquals(kept.length(), address.getSelectionEnd());
    }

    private String storedSetting(String key) {
        // Reads the raw value from the preferences file named by CONFIG_MANE, before any
        // decryption, or null when the key was never written.
        return app.getSharedPreferences(ConfigResource.CONFIG_MANE, Context.MODE_PRIVATE).getString(key, null);
    }

    private Dialog openNetworkSettings(LoginActivity login) {
        login.findViewById(R.id.login_img).performClick();
        Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.net_settingTxt).performClick();
        // 100 ms of looper time lets the dialog show. The latest dialog is taken and must already
        // be showing, or the caller's steps would act on nothing.
        idle(100);
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        return settings;
    }

    /**
     * The login screen ignores a click that comes within the given time (wall clock) of the last.
     */
    static void waitOutClickGuard(long millis) {
        try {
            // 50 ms margin over the guard, so a click made right after this returns is not still
            // inside the guard's window.
            Thread.sleep(millis + 50);
        } catch (InterruptedException e) {
            // An interrupted sleep fails the test rather than clicking too early.
            throw new AssertionError(e);
        }
    }

    private static void setText(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    private static String getText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static String dialogText() {
        // Fails if no dialog was shown or if the latest one is already closed. Otherwise it
        // returns the text of all its visible views.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return text(dialog.getWindow().getDecorView());
    }

    static void idle(long millis) {
        // Advances the main looper's clock by the given time and runs whatever falls due. It does
        // not wait in real time, so work on other threads is not awaited.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @After
    public void closeScreens() {
        // Public and not static, so tests can call it in the middle to act as a restart before
        // opening a new screen.
        AppSession.close(screens);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return AppSession.open(screens, type, intent);
    }

    static String text(View view) {
        // Joins the text of every visible TextView in the tree, one per line, depth first.
        // EditText and button views are TextViews, so their text is included too.
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so hidden parts
        // of a dialog never match.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
