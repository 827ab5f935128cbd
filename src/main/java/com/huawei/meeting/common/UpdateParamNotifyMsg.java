package com.huawei.meeting.common;

/**
 * A parameter update announced by the data conference.
 */
public class UpdateParamNotifyMsg {
    private int msgType;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }
}
