/*
 * Carries one component id and its new status as an immutable pair; msgType, inherited from
 * UpdateParamNotifyMsg, is not set here and stays 0 until setMsgType runs.
 */
package com.huawei.meeting.common;

/**
 * A component of the data conference changed its status.
 */
public class ComponentStatusUpdateNotifyMsg extends UpdateParamNotifyMsg {
    private final int componet;

    private final int status;

    public ComponentStatusUpdateNotifyMsg(int componet, int status) {
        this.componet = componet;
        this.status = status;
    }

    public int getComponet() {
        return componet;
    }

    public int getStatus() {
        return status;
    }
}
