/*
 * Checks the boot start chain end to end on an already started application. The boot broadcast
 * must start the auto-start screen in a new task and set ConfigApp's auto-start flag. That screen
 * must start LoginActivity and finish within a second. LoginActivity must then move its task to
 * the back, clear the flag and leave exactly one ongoing notification.
 */
package com.huawei.app.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.huawei.activity.AppSession;
import com.huawei.activity.AutoStartActivityVertical;
import com.huawei.activity.LoginActivity;
import com.huawei.common.ConfigApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Start at boot: BOOT_COMPLETED opens the auto-start screen, which opens the login screen, and
 * that one goes to the background with the "running in the background" notification.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoStartReceiverTest {

    @Test
    public void bootOpensLoginInTheBackground() throws ClassNotFoundException {
        Application app = AppSession.startedBefore();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Robolectric delivers sendBroadcast to receivers on the main looper, so the looper must
        // be idled before the started activity can be read from the application's shadow.
        ShadowLooper.idleMainLooper();
        Intent autoStart = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull("boot opened nothing", autoStart);
        // Starting an activity from a receiver's non-activity context requires
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((autoStart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(ConfigApp.getInstance().isAutoStart());

        // portrait on phones, landscape on pads: the same screen
        Class<? extends Activity> shown = Class.forName(autoStart.getComponent().getClassName()).asSubclass(Activity.class);
        // asSubclass above throws if the named class is not an Activity; isAssignableFrom accepts
        // AutoStartActivityVertical itself or any subclass of it.
        assertTrue(AutoStartActivityVertical.class.isAssignableFrom(shown));
        Activity screen = open(shown, autoStart);
        Intent login = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Advancing the main looper by one second runs tasks posted with delays up to that, after
        // which the auto-start screen must have finished itself.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(screen.isFinishing());

        Activity loginScreen = open(LoginActivity.class, login);
        assertTrue(Shadows.shadowOf(loginScreen).isTaskMovedToBack());
        assertFalse(ConfigApp.getInstance().isAutoStart());
        NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, Shadows.shadowOf(notes).size());
        Notification background = Shadows.shadowOf(notes).getAllNotifications().get(0);
        assertTrue((background.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    }

    /**
     * setup() runs create, start, post-create and resume and makes the window visible, so a
     * screen's start-up work, including any activity it starts, has run when this returns.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
