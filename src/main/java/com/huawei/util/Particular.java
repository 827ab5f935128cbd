package com.huawei.util;

import android.os.Build;

/**
 * Handling for particular devices: the Samsung SM-T231 needs its video views taken down while
 * the app is in the background.
 */
public final class Particular {
    private static final Particular INSTANCE = new Particular();

    private static final String SAMSUNG_T231 = "SM-T231";

    /**
     * Set when an activity is started for a result during a video call on that device.
     */
    private volatile boolean clickInPro = false;

    private Particular() {
    }

    public static Particular getIns() {
        return INSTANCE;
    }

    public boolean isSamsungT231() {
        return SAMSUNG_T231.equalsIgnoreCase(Build.MODEL);
    }

    public boolean isClickInPro() {
        return clickInPro;
    }

    public void setClickInPro(boolean clickInPro) {
        this.clickInPro = clickInPro;
    }
}
