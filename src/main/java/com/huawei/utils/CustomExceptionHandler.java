package com.huawei.utils;

import android.util.Log;

import com.huawei.common.LogUI;

/**
 * Uncaught exception handler that logs the exception and hands it on to the handler that was the
 * default when this one was created.
 */
public class CustomExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public CustomExceptionHandler() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    protected void logException(Throwable ex) {
        LogUI.e("uncaught exception: " + Log.getStackTraceString(ex));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (null != defaultHandler && defaultHandler != this) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
