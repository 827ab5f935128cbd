// Stand-in for the vendor messaging SDK: a request message.
package com.huawei.ecs.mip.common;

public class BaseMsg {
    private final CmdCode cmdCode;

    public BaseMsg(CmdCode cmdCode) {
        this.cmdCode = cmdCode;
    }

    public CmdCode getCmdCode() {
        return cmdCode;
    }
}
