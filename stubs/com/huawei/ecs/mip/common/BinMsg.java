// Stand-in for the vendor messaging SDK: a received binary message.
package com.huawei.ecs.mip.common;

public class BinMsg {
    private SenderType sender;

    public SenderType getSender() {
        return sender;
    }
}
