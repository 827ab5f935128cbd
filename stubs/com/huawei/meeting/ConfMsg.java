// Stand-in for the vendor data-conference engine: one event of a data conference.
package com.huawei.meeting;

public class ConfMsg {
    private final int msgType;
    private final long nValue1;
    private final long nValue2;

    public ConfMsg(int msgType, long nValue1, long nValue2) {
        this.msgType = msgType;
        this.nValue1 = nValue1;
        this.nValue2 = nValue2;
    }

    public int getMsgType() {
        return msgType;
    }

    public long getnValue1() {
        return nValue1;
    }

    public long getnValue2() {
        return nValue2;
    }

    @Override
    public String toString() {
        return "ConfMsg{type=" + msgType + ", value1=" + nValue1 + ", value2=" + nValue2 + "}";
    }
}
