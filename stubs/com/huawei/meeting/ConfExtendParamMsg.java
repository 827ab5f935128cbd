// Stand-in for the vendor data-conference engine: a named parameter update.
package com.huawei.meeting;

public class ConfExtendParamMsg extends ConfExtendMsg {
    private String paramName;
    private byte[] paramData;

    public String getParamName() {
        return paramName;
    }

    public byte[] getParamData() {
        return paramData;
    }
}
