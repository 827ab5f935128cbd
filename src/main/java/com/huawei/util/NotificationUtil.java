/*
 * Posts and removes two status bar notifications through the system NotificationManager, each
 * under its own fixed id, so a later post replaces it and a cancel removes it. Every public method
 * gets the application context and returns quietly when that context or the manager is missing.
 * Each one goes through getManager, which on Android 8.0 and later creates the notification
 * channel before anything is posted. Both notifications open NotificationTmpActivity with a
 * "clear" extra that is true only for the missed call one.
 */
package com.huawei.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.huawei.TEMobile.R;
import com.huawei.activity.NotificationTmpActivity;
import com.huawei.app.application.EspaceApp;
import com.huawei.common.ConfigApp;

/**
 * Status bar notifications: the unread missed calls (a tap opens the call records) and the
 * notice that the app runs in the background (a tap brings it to the front).
 */
public final class NotificationUtil {
    private static final NotificationUtil INSTANCE = new NotificationUtil();

    private static final String CHANNEL_ID = "te_mobile";

    private static final int ID_MISS_CALL = 1;

    private static final int ID_BACKGROUND = 2;

    /**
     * Keeps the channel from being created more than once by this single instance; every caller of
     * getManager is synchronized, so two threads cannot both see false.
     */
    private boolean channelCreated = false;

    private NotificationUtil() {
    }

    public static NotificationUtil getIns() {
        return INSTANCE;
    }

    private NotificationManager getManager(Context context) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8.0; older versions skip this and build without a
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !channelCreated && null != manager) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            channelCreated = true;
        }
        return manager;
    }

    private Notification.Builder newBuilder(Context context, boolean clearMissCall) {
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        Intent intent = new Intent(context, NotificationTmpActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("clear", clearMissCall);
        // PendingIntents that differ only in their extras count as the same, so with one request
        // code FLAG_UPDATE_CURRENT would let the second notification overwrite the first one's
        // "clear" value; ids 1 and 2 keep them apart.
        int requestCode = clearMissCall ? ID_MISS_CALL : ID_BACKGROUND;
        builder.setContentIntent(PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        builder.setContentTitle(context.getString(R.string.app_name));
        return builder;
    }

    /**
     * Shows the number of unread missed calls, or removes the notification when there is none.
     */
    public synchronized void showMissCallIconNotification() {
        Context context = EspaceApp.getIns();
        if (null == context) {
            return;
        }
        int count = ConfigApp.getInstance().getCurUserUnreadMissCallCount();
        NotificationManager manager = getManager(context);
        if (null == manager) {
            return;
        }
        // Zero or a negative count removes a shown notification instead of posting an empty one.
        if (count <= 0) {
            manager.cancel(ID_MISS_CALL);
            return;
        }
        Notification.Builder builder = newBuilder(context, true);
        // For a count of 3, the text is "3" and the number shown is 3; auto cancel removes the
        // notification once it is tapped.
        builder.setSmallIcon(R.drawable.te_callrecord_dial_callmiss)
                .setContentText(String.valueOf(count))
                .setNumber(count)
                .setAutoCancel(true);
        manager.notify(ID_MISS_CALL, builder.build());
    }

    public synchronized void clearMissCallNotification() {
        cancel(ID_MISS_CALL);
    }

    /**
     * Shows the ongoing notice that the app keeps running in the background.
     */
    public synchronized void showBackgroundNotification() {
        Context context = EspaceApp.getIns();
        if (null == context) {
            return;
        }
        NotificationManager manager = getManager(context);
        if (null == manager) {
            return;
        }
        Notification.Builder builder = newBuilder(context, false);
        // Ongoing means the user cannot swipe it away, so it stays until
        // clearBackgroundNotification or clearNotification removes it.
        builder.setSmallIcon(R.drawable.te_logo_app)
                .setTicker(context.getString(R.string.app_run_back_ticker))
                .setContentText(context.getString(R.string.app_run_back_content))
                .setOngoing(true);
        manager.notify(ID_BACKGROUND, builder.build());
    }

    public synchronized void clearBackgroundNotification() {
        cancel(ID_BACKGROUND);
    }

    /**
     * Removes every notification of the app.
     */
    public synchronized void clearNotification() {
        Context context = EspaceApp.getIns();
        NotificationManager manager = null == context ? null : getManager(context);
        if (null != manager) {
            manager.cancelAll();
        }
    }

    /**
     * Shared by both clear methods. A missing context or manager makes it do nothing, and on first
     * use it may still create the channel.
     */
    private void cancel(int id) {
        Context context = EspaceApp.getIns();
        NotificationManager manager = null == context ? null : getManager(context);
        if (null != manager) {
            manager.cancel(id);
        }
    }
}
