package com.huawei.app.application;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.huawei.activity.LoginActivity;
import com.huawei.common.LogUI;

/**
 * Starts the application again after its process has been killed.
 */
public final class RestartFunction {
    /**
     * delay before the login screen is opened again, in ms
     */
    private static final long RESTART_DELAY = 500L;

    private static final int REQUEST_RESTART = 0x1234;

    private RestartFunction() {
    }

    /**
     * Asks the alarm service to open the login screen shortly; the caller kills the process
     * right after.
     *
     * @param context activity or application
     */
    public static void restartAppation(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        Intent intent = new Intent(appContext, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, REQUEST_RESTART, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            LogUI.e("restart application fail, no alarm service");
            return;
        }
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + RESTART_DELAY,
                pendingIntent);
        LogUI.i("restart application scheduled");
    }
}
