/*
 * Goes from the login screen's gear menu to the error-report panel and checks that the log switch
 * controls both the log file and the send button. It then checks that sending first asks for
 * storage permission and, once it is granted, offers a zip containing the log through a chooser.
 * The screens are built directly with Robolectric.buildActivity, not through AppSession, and the
 * application comes from AppSession.startedBefore. Work started by sending finishes later, so the
 * chooser is polled for while both the looper and real time move on.
 */
package com.huawei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.CheckBox;

import com.huawei.TEMobile.R;
import com.huawei.common.ConfigApp;
import com.huawei.common.LogUI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Error report (SettingActivityEx sub 0) from the login screen's gear menu: the log switch and
 * sending the zipped log.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityExTest {

    /**
     * Application from startedBefore, used for the gear popup, the files directory, permissions
     * and the content resolver.
     */
    private Application app;

    @Before
    public void startedBefore() {
        app = AppSession.startedBefore();
        // Prepared before any screen opens, so the login screen built in the test finds it.
        AppSession.serviceForNextBind(app);
    }

    @Test
    public void logSwitchWritesLogAndSendOffersTheZip() throws Exception {
        Activity login = open(LoginActivity.class, null);
        login.findViewById(R.id.login_img).performClick();
        Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.err_report).performClick();
        // The menu starts the settings screen for a result. A showSubSetting of 0 selects the
        // error-report panel.
        ShadowActivity.IntentForResult report = Shadows.shadowOf(login).getNextStartedActivityForResult();
        assertEquals(SettingActivityEx.class.getName(), report.intent.getComponent().getClassName());
        assertEquals(0, report.intent.getIntExtra("showSubSetting", -1));

        // Robolectric does not follow the started intent, so the screen is built by hand from that
        // same intent.
        SettingActivityEx screen = open(SettingActivityEx.class, report.intent);
        CheckBox logBox = (CheckBox) screen.findViewById(R.id.error_log);
        View send = screen.findViewById(R.id.send_err_view);
        View label = screen.findViewById(R.id.error_log_text);
        File log = new File(app.getFilesDir(), "log/TEUI.log");
        assertEquals(ConfigApp.getInstance().isLogSwitch(), logBox.isChecked());
        // Brings the switch to off whatever the saved state was. Clicking the label toggles the
        // checkbox, and the file's length then serves as the baseline.
        if (logBox.isChecked()) {
            label.performClick();
        }
        // off: saved, send hidden, nothing more goes to the file
        assertFalse(logBox.isChecked());
        assertFalse(ConfigApp.getInstance().isLogSwitch());
        assertEquals(View.GONE, send.getVisibility());
        long before = log.length();
        LogUI.i("log switch test: off");
        // With the switch off, a log call leaves the file's length unchanged.
        assertEquals(before, log.length());
        // on: saved, send shown, the app's log goes to files/log
        label.performClick();
        assertTrue(logBox.isChecked());
        assertTrue(ConfigApp.getInstance().isLogSwitch());
        assertEquals(View.VISIBLE, send.getVisibility());
        LogUI.i("log switch test: on");
        assertTrue(log.length() > before);

        // send without the storage permission: asks for it and shares nothing
        send.performClick();
        ShadowActivity shadow = Shadows.shadowOf(screen);
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertNotNull(asked);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // Drains every activity started so far and checks that none is a chooser, so nothing was
        // shared before permission was given.
        for (Intent next = shadow.getNextStartedActivity(); next != null; next = shadow.getNextStartedActivity()) {
            assertFalse(Intent.ACTION_CHOOSER.equals(next.getAction()));
        }
        // granted: the zipped log is offered to other apps
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric does not deliver the permission result by itself, so the granted result is
        // passed to the screen directly.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        Intent chooser = null;
        // Up to 200 rounds of 20 ms looper time plus 20 ms real sleep, about 4 s of each. This
        // lets the zip be built off the main thread and its chooser be posted.
        for (int i = 0; i < 200 && chooser == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            chooser = shadow.getNextStartedActivity();
            if (chooser != null && !Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
                chooser = null; // another screen started on the way
            }
            Thread.sleep(20);
        }
        assertNotNull("no share offered", chooser);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri zip = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared log is reached through a content URI, not a file path.
        assertTrue(zip.toString(), zip.toString().startsWith("content://"));
        boolean found = false;
        // read through the descriptor only: closing a ParcelFileDescriptor needs java.io opened
        // to Robolectric on this JDK
        ParcelFileDescriptor fd = app.getContentResolver().openFileDescriptor(zip, "r");
        ZipInputStream entries = new ZipInputStream(new FileInputStream(fd.getFileDescriptor()));
        // Passes if any entry name ends with TEUI.log, whatever folder the zip puts it in.
        for (ZipEntry entry = entries.getNextEntry(); entry != null; entry = entries.getNextEntry()) {
            found |= entry.getName().endsWith("TEUI.log");
        }
        entries.close();
        assertTrue("log missing from the zip", found);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume until it is visible. The
        // controller is not kept, so nothing here closes it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
