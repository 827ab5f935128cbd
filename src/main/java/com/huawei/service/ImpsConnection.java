package com.huawei.service;

import com.huawei.ecs.mip.common.BinMsg;

/**
 * Events of the messaging connection.
 */
public interface ImpsConnection {
    void receiveMsg(BinMsg msg);

    void connectedNotify(boolean connected);

    void connectUnreachable();
}
