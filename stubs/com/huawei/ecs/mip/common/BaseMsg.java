// Stand-in for the vendor messaging SDK: a request message.
package com.huawei.ecs.mip.common;

public class BaseMsg {
    private CmdCode cmdCode;

    public CmdCode getCmdCode() {
        return cmdCode;
    }
}
