// Stand-in for the vendor data-conference engine: a named parameter update.
package com.huawei.meeting;

public class ConfExtendParamMsg extends ConfExtendMsg {
    private final String paramName;
    private final byte[] paramData;

    public ConfExtendParamMsg(String paramName, byte[] paramData) {
        this.paramName = paramName;
        this.paramData = paramData;
    }

    public String getParamName() {
        return paramName;
    }

    public byte[] getParamData() {
        return paramData;
    }
}
