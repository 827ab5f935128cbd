package com.huawei.utils;

import android.os.Build;

/**
 * Platform facts: Android version and number of CPU cores.
 */
public final class PlatformInfo {
    private PlatformInfo() {
    }

    public static int getAndroidVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int getNumCores() {
        return DeviceUtil.getInstance().getNumCores();
    }
}
