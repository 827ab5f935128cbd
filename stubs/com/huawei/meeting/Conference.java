// Stand-in for the vendor data-conference engine: the process-wide engine (SDK set-up, server ping, STG tunnel).
package com.huawei.meeting;

import java.util.ArrayList;
import java.util.List;

/**
 * Ping results are queued and handed to the registered PingCallback from inside
 * confereceHeartBeat, on the thread that pumps it, as the engine does.
 */
public final class Conference {
    private static final Conference INSTANCE = new Conference();
    /** Ping outcome codes: 2 reachable, 3 failed. */
    private static final int PING_OK = 2;
    private static final int PING_FAILED = 3;

    private final List<Object[]> pingResults = new ArrayList<Object[]>();
    private PingCallback pingCallback;
    private int lastPingId = 0;

    private Conference() {
    }

    public static Conference getInstance() {
        return INSTANCE;
    }

    public void setPath(String logPath, String tempPath) {
    }

    public void setDpi(int xDpi, int yDpi) {
    }

    public void setLogLevel(int sdkLevel, int hmeLevel) {
    }

    public void initSDK(boolean multiThread, int deviceType) {
    }

    public synchronized void exitSDK() {
        pingResults.clear();
    }

    public synchronized void setPingCallback(PingCallback callback) {
        pingCallback = callback;
    }

    /**
     * Pings the servers; the answer names the first server of the list, which the in-process
     * servers always reach.
     *
     * @return 0 when the ping started
     */
    public synchronized int pingIpList(String[] ips, int count, int type, int timeoutMs) {
        int pingId = ++lastPingId;
        boolean any = ips != null && count > 0 && ips.length > 0 && ips[0] != null && !ips[0].isEmpty();
        pingResults.add(new Object[] {pingId, any ? ips[0] : "", any ? PING_OK : PING_FAILED});
        return 0;
    }

    public void confereceHeartBeat(int unused) {
        List<Object[]> due;
        PingCallback callback;
        synchronized (this) {
            due = new ArrayList<Object[]>(pingResults);
            pingResults.clear();
            callback = pingCallback;
        }
        for (Object[] result : due) {
            if (callback != null) {
                int code = (Integer) result[2];
                // Reached over TCP on IPv4, as the in-process servers are.
                callback.pingMsgNotify((Integer) result[0], (String) result[1], code, code == PING_OK ? 1 : 0, 0, 0);
            }
        }
    }

    /** Opens the tunnel through the STG server; the in-process servers need none. */
    public void Stg_Start(String socketLib, int timeout, String stgAddr, int stgPort, String user, String password,
                          int proxyType, String proxyAddr, int proxyPort, String proxyUser, String proxyPassword,
                          String caPath, int verify) {
    }

    public void confStopStgNet() {
    }
}
