/*
 * Holds the login, connectivity and update-notice flags of the process in one lazily created
 * instance; initialize and getInstance both create it on demand, so calling initialize first is
 * not required.
 */
package com.huawei.common;

/**
 * In-memory session state: logged in, connected to the network, pending update notice.
 */
public final class EspaceVariable {
    private static EspaceVariable ins;

    /**
     * volatile, so a change made on one thread is seen by readers on other threads without
     * locking.
     */
    private volatile boolean login = false;

    /**
     * Starts true, and reset does not touch it, so the connectivity state outlives a session
     * reset.
     */
    private volatile boolean connected = true;

    private boolean noticeUpdate = false;

    private String updateMessage = "";

    private EspaceVariable() {
    }

    public static synchronized void initialize() {
        if (ins == null) {
            ins = new EspaceVariable();
        }
    }

    public static synchronized EspaceVariable getInstance() {
        if (ins == null) {
            ins = new EspaceVariable();
        }
        return ins;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean isLogin) {
        login = isLogin;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean isConnected) {
        connected = isConnected;
    }

    public boolean isNoticeUpdate() {
        return noticeUpdate;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    /**
     * Back to the state of a fresh session.
     */
    public void reset() {
        login = false;
        noticeUpdate = false;
        updateMessage = "";
    }
}
