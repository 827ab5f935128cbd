package com.huawei.network;

import com.huawei.common.LogSDK;
import com.huawei.common.MessageDispatcher;
import com.huawei.ecs.mip.common.BaseMsg;
import com.huawei.service.ServiceProxy;

/**
 * Run by the messaging connection when a request got no answer in time: the request's handler
 * gets the time-out error.
 */
public class MsgTimeoutCallbackEx implements Runnable {
    /**
     * Error code of a request that timed out.
     */
    private static final int ERROR_TIME_OUT = -1;

    private final String name;

    private final ServiceProxy serviceProxy;

    private final int timeout;

    private final BaseMsg msg;

    public MsgTimeoutCallbackEx(String name, ServiceProxy serviceProxy, int timeout, BaseMsg msg) {
        this.name = name;
        this.serviceProxy = serviceProxy;
        this.timeout = timeout;
        this.msg = msg;
    }

    @Override
    public void run() {
        LogSDK.e(name + ": no answer to " + msg.getCmdCode() + " in " + timeout + " ms, connected: "
                + serviceProxy.isConnected());
        MessageDispatcher.getInstnace().errorHandler(msg, ERROR_TIME_OUT);
    }
}
