package com.huawei.network;

import com.huawei.ecs.mip.proxy.MsgCallback;

/**
 * The answer callback ServiceProxy gives a request that came without one.
 */
public class MsgCallbackEx extends MsgCallback {
    private final String name;

    public MsgCallbackEx(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
