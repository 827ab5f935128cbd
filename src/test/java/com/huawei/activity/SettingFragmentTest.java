/*
 * Logs in through the login screen as a user would, with a fixed account and password, and then
 * exercises the settings tab of the home screen. It covers where each row leads, the call
 * settings, the password change, and how the logged-in app reacts to losing and regaining the
 * network and to going to the background. logIn opens the login and home screens through open, so
 * all controllers land in screens for closeScreens. clickRow returns the intent a row starts, and
 * the test opens that intent itself when it needs the next screen. Answers from the server are
 * awaited with waitFor or waitForDialog.
 */
package com.huawei.activity;

import static com.huawei.activity.AppSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.application.EspaceApp;
import com.huawei.common.ConfigAccount;
import com.huawei.common.ConfigApp;
import com.huawei.voip.data.VOIPConfigParamsData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The settings tab after a real login, and what hangs off it: its rows, system settings, the
 * password change, and how the logged-in app meets network changes and going to the background.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    /**
     * Account used by most tests. The password-change test logs in as a different account so that
     * its change stays out of these logins.
     */
    private static final String ACCOUNT = "8001";

    /**
     * Password for every login, which the password-change test also sends as the correct old
     * password.
     */
    private static final String PASSWORD = "Secret@123";

    private Application app;

    /**
     * Controllers opened through open, in order. logIn takes the home screen from the end of this
     * list, and leftHelpPageDestroysItsWebView removes one from it.
     */
    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    @Before
    public void setUp() {
        app = AppSession.freshStart();
    }

    @Test
    public void settingRowsOpenTheirScreens() throws IOException {
        HomeActivity home = logIn(ACCOUNT).get();
        home.findViewById(R.id.settingField).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.settingAreaLayout).getVisibility());
        // The settings tab shows the logged-in account.
        assertEquals(ACCOUNT, text(home, R.id.self_accountTxt));

        // Each row must start its screen with its own showSubSetting value. The system settings
        // row uses 1 and the feedback row uses 0, the same panel the gear menu's error report
        // opens.
        assertSub(clickRow(home, R.id.setting_item), SettingActivityEx.class, 1);
        assertSub(clickRow(home, R.id.user_feed_back_item), SettingActivityEx.class, 0);
        assertSub(clickRow(home, R.id.selfinfo_content_item), PhoneSettingActivity.class, 4);
        assertSub(clickRow(home, R.id.password_item), PhoneSettingActivity.class, 5);
        Intent help = clickRow(home, R.id.new_helper_item);
        assertSub(help, PhoneSettingActivity.class, 3);
        // The about row opens its own screen, so only its class is checked.
        assertEquals(AboutActivity.class.getName(), clickRow(home, R.id.about_item).getComponent().getClassName());

        // help panel -> help page from the assets
        Activity helpPanel = open(PhoneSettingActivity.class, help);
        assertEquals(View.VISIBLE, helpPanel.findViewById(R.id.phone_new_helper_layout).getVisibility());
        assertEquals(View.GONE, helpPanel.findViewById(R.id.password_layout).getVisibility());
        helpPanel.findViewById(R.id.helper_item).performClick();
        Intent page = Shadows.shadowOf(helpPanel).getNextStartedActivity();
        assertEquals(HelpInfoActivity.class.getName(), page.getComponent().getClassName());
        Activity helpPage = open(HelpInfoActivity.class, page);
        // The shadow records the last URL handed to the WebView, here a file under the app's
        // assets.
        String url = Shadows.shadowOf((WebView) helpPage.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(app.getString(R.string.te_help_document_url), url);
        // Stripping the asset URL prefix leaves the asset path. Reading one byte shows the file
        // exists and is not empty.
        InputStream asset = app.getAssets().open(url.substring("file:///android_asset/".length()));
        assertTrue(asset.read() >= 0);
        asset.close();
    }

    @Test
    public void leftHelpPageDestroysItsWebView() {
        HomeActivity home = logIn(ACCOUNT).get();
        home.findViewById(R.id.settingField).performClick();
        Activity helpPanel = open(PhoneSettingActivity.class, clickRow(home, R.id.new_helper_item));
        helpPanel.findViewById(R.id.helper_item).performClick();
        Activity helpPage = open(HelpInfoActivity.class, Shadows.shadowOf(helpPanel).getNextStartedActivity());
        WebView page = (WebView) helpPage.findViewById(R.id.webView);
        helpPage.findViewById(R.id.helpbackBtn).performClick();
        assertTrue(helpPage.isFinishing());
        // Takes the help page's controller, the last one opened, out of screens and destroys it
        // here, so closeScreens does not handle it again. The WebView's destroy is checked only
        // after this.
        screens.remove(screens.size() - 1).pause().stop().destroy();
        assertTrue(Shadows.shadowOf(page).wasDestroyCalled());
    }

    @Test
    public void systemSettingsReachTheCallAndPersist() {
        // on Wi-Fi, so the WLAN bandwidth is the one in use
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is made the active network before login, so the bandwidth chosen is stored as the
        // WLAN value.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        Shadows.shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(wifi);
        HomeActivity home = logIn(ACCOUNT).get();
        home.findViewById(R.id.settingField).performClick();
        Intent system = clickRow(home, R.id.setting_item);
        Activity settings = open(SettingActivityEx.class, system);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.systemSettingLayout).getVisibility());
        VOIPConfigParamsData call = EspaceApp.getIns().getmService().getCallManager().getVoipConfig();

        settings.findViewById(R.id.call_bandwidth).performClick();
        settings.findViewById(R.id.button_256).performClick();
        // The chosen bandwidth reaches both the stored WLAN setting and the live call
        // configuration at once.
        assertEquals(256, ConfigApp.getInstance().getCallBandWidthWlan());
        assertEquals(256, call.getCallBandWidth());
        assertTrue(call.isBfcpEnable());
        assertEquals("256 kbit/s", text(settings, R.id.callbandwidth_text));
        // 64 kbit/s has no room for the shared-content stream
        settings.findViewById(R.id.button_64).performClick();
        assertEquals(64, call.getCallBandWidth());
        assertFalse(call.isBfcpEnable());
        assertEquals(View.GONE, settings.findViewById(R.id.bfcp_setting_layout).getVisibility());
        // 384 kbit/s turns the shared-content stream back on.
        settings.findViewById(R.id.button_384).performClick();
        assertTrue(call.isBfcpEnable());

        // The current values are recorded first, so the test holds whichever default the switches
        // start with.
        boolean ring = ConfigApp.getInstance().isEnableComingRingSet();
        boolean vibrate = ConfigApp.getInstance().isUSVibrateSet();
        settings.findViewById(R.id.enable_ringtones_text).performClick();
        settings.findViewById(R.id.enable_vibrate_text).performClick();
        assertEquals(!ring, ConfigApp.getInstance().isEnableComingRingSet());
        assertEquals(!vibrate, ConfigApp.getInstance().isUSVibrateSet());

        // opened again, the screen shows what was chosen
        Activity again = open(SettingActivityEx.class, system);
        assertEquals("384 kbit/s", text(again, R.id.callbandwidth_text));
        assertEquals(!ring, ((CheckBox) again.findViewById(R.id.enable_ringtones_switchBtn)).isChecked());
        assertEquals(!vibrate, ((CheckBox) again.findViewById(R.id.enable_vibrate_switchBtn)).isChecked());
    }

    @Test
    public void passwordChangeChecksFieldsThenAsksServer() {
        // an account of its own: the server keeps the new password
        HomeActivity home = logIn("8002").get();
        home.findViewById(R.id.settingField).performClick();
        Activity panel = open(PhoneSettingActivity.class, clickRow(home, R.id.password_item));
        assertEquals(View.VISIBLE, panel.findViewById(R.id.password_layout).getVisibility());

        // The first three cases are refused on the screen with a message, before anything is sent
        // to the server.
        assertEquals(app.getString(R.string.setting_in_oldpassword), save(panel, "", "Newpass#2024", "Newpass#2024"));
        assertEquals(app.getString(R.string.set_notsame_password), save(panel, PASSWORD, "Newpass#2024", "Other#2024x"));
        // The format message is checked with startsWith, since more text follows it.
        assertTrue(save(panel, PASSWORD, "abcdefgh", "abcdefgh").startsWith(app.getString(R.string.set_password_formfalse)));
        // the server refuses a wrong old password
        assertEquals("", save(panel, "Wrong#old1", "Newpass#2024", "Newpass#2024"));
        assertTrue(waitForDialog().contains(app.getString(R.string.set_password_unsuccess)));
        // Closes the refusal so the next answer is a new dialog.
        ShadowDialog.getLatestDialog().dismiss();
        // and takes the right one, then asks to log in again
        assertEquals("", save(panel, PASSWORD, "Newpass#2024", "Newpass#2024"));
        String answer = waitForDialog();
        assertTrue(answer, answer.contains(app.getString(R.string.set_password_success)));
        assertTrue(answer, answer.contains(app.getString(R.string.relogin)));
    }

    @Test
    public void networkLossGoesOfflineAndReturnLogsInAgain() {
        logIn(ACCOUNT);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored later.
        NetworkInfo up = connectivity.getActiveNetworkInfo();
        assertTrue(EspaceApp.getIns().isConnected());
        // A status of 1 means logged in, and 0 offline, as the two waits below expect.
        assertEquals(1, ConfigAccount.getIns().getLoginAccount().getStatus());

        // No active network plus a connectivity broadcast is how the app is told the network is
        // gone.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("offline", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !EspaceApp.getIns().isConnected() && ConfigAccount.getIns().getLoginAccount().getStatus() == 0;
            }
        });

        Shadows.shadowOf(connectivity).setActiveNetworkInfo(up);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("registered again", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return EspaceApp.getIns().isConnected() && ConfigAccount.getIns().getLoginAccount().getStatus() == 1;
            }
        });
        // Coming back online is also announced with a network_on toast.
        assertTrue(ShadowToast.showedToast(app.getString(R.string.network_on)));
    }

    @Test
    public void backgroundShowsNotificationThatLeadsBack() {
        ActivityController<HomeActivity> home = logIn(ACCOUNT);
        NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Pausing and stopping the only screen puts the app in the background, which must post
        // exactly one notification.
        home.pause().stop();
        assertEquals(1, Shadows.shadowOf(notes).size());
        Notification background = Shadows.shadowOf(notes).getAllNotifications().get(0);
        // The notification's intent leads to NotificationTmpActivity, which finishes as soon as it
        // opens.
        Intent tap = Shadows.shadowOf(background.contentIntent).getSavedIntent();
        assertEquals(NotificationTmpActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(open(NotificationTmpActivity.class, tap).isFinishing());

        // a boot broadcast while the app runs opens nothing
        Shadows.shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());

        // Back in the foreground, the notification is removed.
        home.restart().resume();
        assertEquals(0, Shadows.shadowOf(notes).size());
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return AppSession.open(screens, type, intent);
    }

    /** Closes what the test opened, so the next one starts as a new process would. */
    @After
    public void closeScreens() {
        AppSession.close(screens);
    }

    /** Logs in on the login screen as a user does and opens the home screen the login starts. */
    @SuppressWarnings("unchecked")
    private ActivityController<HomeActivity> logIn(String account) {
        // Opens the login screen, logs in, and opens the home screen from the intent the login
        // returned.
        LoginActivity login = open(LoginActivity.class, null);
        open(HomeActivity.class, AppSession.logIn(login, account, PASSWORD, "sc.example.org"));
        idle();
        // The home screen was the last one opened. The cast is unchecked because screens holds
        // wildcard controllers.
        return (ActivityController<HomeActivity>) screens.get(screens.size() - 1);
    }

    private static Intent clickRow(HomeActivity home, int row) {
        // Clears earlier starts so the intent returned is the one this row's click started.
        Shadows.shadowOf(home).clearNextStartedActivities();
        home.findViewById(row).performClick();
        idle();
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertNotNull("row opened nothing", next);
        return next;
    }

    private static void assertSub(Intent intent, Class<?> screen, int sub) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(sub, intent.getIntExtra("showSubSetting", -1));
    }

    /** Fills the three password fields, presses save and returns the message under them. */
    private static String save(Activity panel, String old, String pass, String confirm) {
        ((EditText) panel.findViewById(R.id.edt_oldpassword)).setText(old);
        ((EditText) panel.findViewById(R.id.edt_newpassword)).setText(pass);
        ((EditText) panel.findViewById(R.id.edt_confirmpassword)).setText(confirm);
        panel.findViewById(R.id.password_save).performClick();
        // Returns the message shown under the fields after the click. Server answers arrive later
        // as a dialog, not here.
        return text(panel, R.id.TextView_password_toast);
    }

    private static String waitForDialog() {
        final Dialog[] shown = new Dialog[1];
        // Reset first so that a dialog from earlier in the test is not taken as the answer.
        ShadowDialog.reset();
        waitFor("answer dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shown[0] = ShadowDialog.getLatestDialog();
                return shown[0] != null && shown[0].isShowing();
            }
        });
        StringBuilder all = new StringBuilder();
        // Unlike the login test's collector, this one also reads views that are not visible.
        collect(shown[0].getWindow().getDecorView(), all);
        return all.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // 20 ms of main-looper time, enough for posted clicks and screen starts to run. It does
        // not wait in real time.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
