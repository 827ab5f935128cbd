package com.huawei.application;

import android.app.Application;

/**
 * The application base: gives the SDK side its Context through getApp().
 */
public abstract class BaseApp extends Application {
    private static BaseApp app;

    public static BaseApp getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }
}
