package com.huawei.common;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;

/**
 * The application handler on the main looper. It also queues the app-level dialogs: one queued
 * event runs at a time, and the next runs when its dialog is dismissed (getDimissListener) or
 * doNextEvent is called.
 */
public final class EventHandler extends Handler {
    private static EventHandler applicationHandler;

    private final LinkedList<Runnable> dialogEvents = new LinkedList<Runnable>();

    private boolean eventRunning = false;

    private final DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            doNextEvent();
        }
    };

    private EventHandler() {
        super(Looper.getMainLooper());
    }

    public static synchronized void createApplicationHandler() {
        if (applicationHandler == null) {
            applicationHandler = new EventHandler();
        }
    }

    public static synchronized EventHandler getApplicationHandler() {
        if (applicationHandler == null) {
            applicationHandler = new EventHandler();
        }
        return applicationHandler;
    }

    /**
     * Queues a runnable that shows a dialog; it runs at once when no queued dialog is showing.
     */
    public void handlerDialogEvent(Runnable event) {
        if (event == null) {
            return;
        }
        synchronized (dialogEvents) {
            dialogEvents.add(event);
            if (eventRunning) {
                return;
            }
            eventRunning = true;
        }
        runNextEvent();
    }

    public DialogInterface.OnDismissListener getDimissListener() {
        return dismissListener;
    }

    /**
     * Ends the current dialog event and starts the next queued one.
     */
    public void doNextEvent() {
        synchronized (dialogEvents) {
            eventRunning = false;
        }
        runNextEvent();
    }

    private void runNextEvent() {
        Runnable next;
        synchronized (dialogEvents) {
            next = dialogEvents.poll();
            eventRunning = next != null;
        }
        if (next != null) {
            post(next);
        }
    }

    /**
     * Drops the queued dialogs and everything posted to this handler.
     */
    public void clear() {
        synchronized (dialogEvents) {
            dialogEvents.clear();
            eventRunning = false;
        }
        removeCallbacksAndMessages(null);
    }
}
