// Stand-in for the vendor messaging SDK: who sent a received message.
package com.huawei.ecs.mip.common;

public enum SenderType {
    ST_MAA
}
