// Stand-in for the vendor data-conference engine: results of a server ping.
package com.huawei.meeting;

public interface PingCallback {
    void pingMsgNotify(int pingId, String serverIP, int nPingErrorCode, int tcp4, int tcp6, int udp4);
}
