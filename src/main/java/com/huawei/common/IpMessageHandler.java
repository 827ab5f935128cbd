package com.huawei.common;

import com.huawei.ecs.mip.common.BaseMsg;

/**
 * Handles the failures of one messaging command; registered in MessageDispatcher.
 */
public interface IpMessageHandler {
    /**
     * @return the command code handled
     */
    int cmdID();

    void onError(BaseMsg message, int errCode);
}
