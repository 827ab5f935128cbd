/*
 * Shows system toasts through one shared instance. getInstance must run first because it stores
 * the application context that show uses. setText stores the message in a static field, and show
 * displays it after cancelling the previous toast.
 */
package com.huawei.app.widget;

import android.content.Context;
import android.widget.Toast;

public final class CustomToast {

    private static CustomToast toast = null;

    private static Context context;

    private static String text = "";

    private static Toast systemToast;

    private CustomToast(Context appContext) {
        context = appContext;
    }

    public static CustomToast getInstance(Context context) {
        if (toast == null) {
            synchronized (CustomToast.class) {
                if (toast == null) {
                    // Only the first call's context is kept, and as its application context;
                    // contexts passed to later calls are ignored.
                    toast = new CustomToast(context.getApplicationContext());
                }
            }
        }
        return toast;
    }

    public static void setText(String str) {
        text = str;
    }

    public static void show(int duration) {
        if (systemToast != null) {
            // Cancelling first makes a rapid second call replace the visible toast instead of
            // queuing behind it.
            systemToast.cancel();
            systemToast = null;
        }
        systemToast = Toast.makeText(context, text, duration);
        systemToast.show();
    }

}
