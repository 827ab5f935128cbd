package com.huawei.global.async;

/**
 * A job that works in the background and then reports on the UI thread.
 */
public abstract class ESpaceProcess {
    /**
     * Runs on the caller's thread before the background part.
     */
    public void onPreProcess() {
    }

    public abstract boolean processInBackground();

    public abstract void processInUI(boolean isSuccess);
}
