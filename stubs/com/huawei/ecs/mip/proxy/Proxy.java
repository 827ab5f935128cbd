// Stand-in for the vendor messaging SDK: the message channel to the messaging server.
package com.huawei.ecs.mip.proxy;

import com.huawei.ecs.mip.common.BaseMsg;

public final class Proxy {
    private Proxy() {
    }

    /**
     * Sends a message over the messaging connection. The program never opens that connection
     * (it has no connect call), so nothing can be sent and the caller gets false.
     *
     * @param timeoutCallback the app's timeout callback, or null
     */
    public static boolean sendMsg(BaseMsg msg, MsgCallback callback, Object timeoutCallback) {
        return false;
    }

    public static void close() {
    }
}
