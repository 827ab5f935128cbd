package com.huawei.activity;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.os.Looper;
import android.widget.EditText;

import com.huawei.TEMobile.R;
import com.huawei.common.ActivityStackManager;
import com.huawei.common.ConfigApp;
import com.huawei.common.EspaceVariable;
import com.huawei.service.eSpaceService;
import com.huawei.util.CheckRootService;
import com.huawei.utils.DeviceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The steps the tests share to start the app and log in as a user does.
 */
public final class AppSession {
    static final long STEP = 20;

    private AppSession() {
    }

    /**
     * The app as started before on this phone: the phone permission granted, the first-install
     * hint seen. Returns the application.
     */
    public static Application startedBefore() {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        app.getSharedPreferences("firstInstallApp", Context.MODE_PRIVATE).edit().putBoolean("firstInstall", false).commit();
        return app;
    }

    /**
     * The real service that the next bind reaches: Android creates it anew after a stop.
     */
    static void serviceForNextBind(Application app) {
        Intent bind = new Intent(app, eSpaceService.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, eSpaceService.class),
                Robolectric.buildService(eSpaceService.class, bind).create().get().onBind(bind));
    }

    /**
     * A start with the real service to bind on a phone that is not rooted. Returns the application.
     */
    static Application start() {
        // The loading circle animates without end: frames follow the looper clock.
        ShadowChoreographer.setPaused(true);
        Application app = startedBefore();
        serviceForNextBind(app);
        // The build host has a working su on its PATH, which the phone under test has not.
        waitFor("root check", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CheckRootService.isCheckRootDone();
            }
        });
        DeviceManager.setRoot(false);
        return app;
    }

    /**
     * As start(), on Wi-Fi and with the microphone and camera allowed, as calls need.
     */
    static Application startForCalls() {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo
                .newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        return start();
    }

    /**
     * As start(), with no screen open and nothing registered, as in a new process.
     */
    static Application freshStart() {
        ActivityStackManager.INSTANCE.finishAllViewInTask();
        ConfigApp.getInstance().setRegistered(false);
        EspaceVariable.getInstance().reset();
        return start();
    }

    static void type(LoginActivity login, String account, String password, String server) {
        ((EditText) login.findViewById(R.id.edit_service_ip)).setText(server);
        ((EditText) login.findViewById(R.id.edit_user_name)).setText(account);
        ((EditText) login.findViewById(R.id.edit_pwd)).setText(password);
    }

    /**
     * Types the account on the login screen, presses login and returns the home screen's intent.
     */
    static Intent logIn(LoginActivity login, String account, String password, String server) {
        type(login, account, password, server);
        login.findViewById(R.id.login_btn).performClick();
        return waitForHome(login);
    }

    static Intent waitForHome(Activity login) {
        return waitForStart(login, HomeActivity.class);
    }

    /**
     * Waits until the screen from starts the screen of the given type, and returns its intent.
     */
    static Intent waitForStart(final Activity from, final Class<?> type) {
        final Intent[] intent = new Intent[1];
        waitFor(type.getSimpleName() + " started", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = Shadows.shadowOf(from).getNextStartedActivity();
                if (next != null && type.getName().equals(next.getComponent().getClassName())) {
                    intent[0] = next;
                }
                return intent[0] != null;
            }
        });
        return intent[0];
    }

    static <T extends Activity> T open(List<ActivityController<?>> screens, Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        screens.add(screen);
        return screen.setup().get();
    }

    /**
     * Closes the screens, last opened first, as when the user leaves the app.
     */
    static void close(List<ActivityController<?>> screens) {
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<?> screen = screens.get(i);
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        screens.clear();
    }

    static void waitFor(String what, Callable<Boolean> done) {
        waitFor(what, STEP, done);
    }

    /**
     * Waits up to 10 s for done, running the main looper by tick of its clock between checks.
     */
    static void waitFor(String what, long tick, Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!done.call()) {
                assertTrue("timed out: " + what, System.currentTimeMillis() < end);
                Thread.sleep(STEP);
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(tick));
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }
}
