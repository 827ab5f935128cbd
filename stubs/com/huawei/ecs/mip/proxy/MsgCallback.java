// Stand-in for the vendor messaging SDK: the answer callback of a sent message (the app's MsgCallbackEx extends it).
package com.huawei.ecs.mip.proxy;

public class MsgCallback {
}
