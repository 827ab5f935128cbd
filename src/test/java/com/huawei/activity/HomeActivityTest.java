/*
 * Robolectric tests of the home screen's session work after a real login: logging out, switching
 * between away and online, a session the server ends, and being logged in on another device. setUp
 * resets the app with freshStart and keeps the Application, whose popups, dialogs and started
 * intents the tests read. Each screen opened through open is added to screens, so closeScreens can
 * close them all after the test. login opens the login and home screens, waits until the call
 * manager of the bound ServiceProxy reports REGISTED, and turns down the prompt to run in the
 * background. status builds the condition that waitFor polls for a call manager state.
 */
package com.huawei.activity;

import static com.huawei.activity.AppSession.freshStart;
import static com.huawei.activity.AppSession.logIn;
import static com.huawei.activity.AppSession.serviceForNextBind;
import static com.huawei.activity.AppSession.type;
import static com.huawei.activity.AppSession.waitFor;
import static com.huawei.activity.LoginActivityTest.dialogText;
import static com.huawei.activity.LoginActivityTest.idle;
import static com.huawei.activity.LoginActivityTest.removedSticky;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.huawei.TEMobile.R;
import com.huawei.app.application.EspaceApp;
import com.huawei.app.dialog.IOSStyleDialog;
import com.huawei.common.ConfigAccount;
import com.huawei.common.EspaceVariable;
import com.huawei.service.ServiceProxy;
import com.huawei.voip.CallManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import tupsdk.TupCallManager;

/**
 * The session jobs of the home screen after a real login: logout, presence and being kicked off.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private Application app;

    /**
     * Every activity controller opened during the current test, closed together in closeScreens.
     */
    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    @Before
    public void setUp() {
        app = freshStart();
    }

    @After
    public void closeScreens() {
        AppSession.close(screens);
    }

    @Test
    public void logoutReturnsToLoginWhereTheServerRefusesAWrongPassword() {
        HomeActivity home = login("ben", "right1");
        home.findViewById(R.id.selfField).performClick();
        Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.layout_exit).performClick();
        // Runs the looper so that the logout question is showing before its text is read.
        idle(100);
        assertTrue(dialogText().contains(app.getString(R.string.rusuretologout)));
        ((IOSStyleDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // A one-element array lets the anonymous Callable hand the intent it found back to the
        // test.
        final Intent[] next = new Intent[1];
        waitFor("back to login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll takes the next started intent until one of them opens LoginActivity.
                next[0] = Shadows.shadowOf(app).getNextStartedActivity();
                return next[0] != null && LoginActivity.class.getName().equals(next[0].getComponent().getClassName());
            }
        });
        // After logout no service is bound and the login flag is cleared.
        assertNull(EspaceApp.getIns().getmService());
        assertFalse(EspaceVariable.getInstance().isLogin());

        // Removes the sticky login broadcast and prepares a service for the next bind before the
        // second login screen opens.
        removedSticky("com.huawei.TEMobile.service.login");
        serviceForNextBind(app);
        LoginActivity login = open(LoginActivity.class, next[0]);
        type(login, "ben", "wrong1", "conf.example.org");
        login.findViewById(R.id.login_btn).performClick();
        waitFor("refused", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // The server's refusal shows in a dialog; no home screen starts and no service stays
        // bound.
        assertTrue(dialogText().contains(app.getString(R.string.account_error_locked)));
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());
        assertNull(EspaceApp.getIns().getmService());
    }

    @Test
    public void awayUnregistersAndOnlineRegistersAgain() {
        HomeActivity home = login("emil", "secret5");
        final ServiceProxy service = EspaceApp.getIns().getmService();
        chooseSelfStatus(home, R.id.layout_away);
        waitFor("unregistered", status(service, CallManager.State.UNREGISTE));
        // While away, the status reads offline and automatic re-login is off.
        assertEquals("offline", EspaceApp.getIns().getOnlineStatus());
        assertFalse(EspaceApp.getIns().isAutoReLogin());

        chooseSelfStatus(home, R.id.layout_online);
        waitFor("registered again", status(service, CallManager.State.REGISTED));
        // Registering again uses the account name as the VoIP number.
        assertEquals("emil", service.getCallManager().getVoipConfig().getVoipNumber());
        assertTrue(EspaceApp.getIns().isAutoReLogin());
    }

    @Test
    public void sessionTheServerEndsShowsTheOfflineTipAndStatus() {
        login("hanna", "secret7");
        // endSession returns true once it has ended the live session.
        assertTrue(TupCallManager.endSession());
        waitFor("offline tip", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(app.getString(R.string.module_error_1login));
            }
        });
        assertEquals("offline", EspaceApp.getIns().getOnlineStatus());
        // The account stored for the login drops to status 0 along with the offline status.
        assertEquals(0, ConfigAccount.getIns().getLoginAccount().getStatus());
    }

    @Test
    public void kickedOffShowsTheOtherAddressAndReloginRegistersAgain() {
        login("fritz", "secret6");
        final ServiceProxy service = EspaceApp.getIns().getmService();
        // The account logs in on another device.
        assertTrue(TupCallManager.logInElsewhere("198.51.100.7"));
        waitFor("kicked dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                        && LoginActivityTest.text(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                                .contains(app.getString(R.string.module_error_6));
            }
        });
        // An SMC account is shown the address that took the session over.
        assertTrue(dialogText().contains("198.51.100.7"));
        // After being pushed out, the account neither logs in again by itself nor stays
        // registered.
        assertFalse(EspaceApp.getIns().isAutoReLogin());
        assertEquals(CallManager.State.UNREGISTE, service.getCallManager().getStatus());

        ((IOSStyleDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button of the kicked-off dialog logs in again, and the same service
        // registers once more.
        waitFor("registered again", status(service, CallManager.State.REGISTED));
    }

    private HomeActivity login(String account, String password) {
        LoginActivity login = open(LoginActivity.class, null);
        HomeActivity home = open(HomeActivity.class, logIn(login, account, password, "conf.example.org"));
        final ServiceProxy service = EspaceApp.getIns().getmService();
        // Home is used only after registration, so each test starts from a registered session.
        waitFor("registered", status(service, CallManager.State.REGISTED));
        // The first home screen asks once to let the app run in the background.
        assertTrue(dialogText().contains(app.getString(R.string.open_active_in_background)));
        ((IOSStyleDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        return home;
    }

    private void chooseSelfStatus(HomeActivity home, int choice) {
        home.findViewById(R.id.selfField).performClick();
        Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(choice).performClick();
    }

    /**
     * Builds a condition for waitFor that compares the service's current call manager state with
     * the one wanted, on every poll.
     */
    private static Callable<Boolean> status(final ServiceProxy service, final CallManager.State state) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return state == service.getCallManager().getStatus();
            }
        };
    }

    /**
     * Builds the activity through AppSession and records its controller in screens for closing.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return AppSession.open(screens, type, intent);
    }
}
