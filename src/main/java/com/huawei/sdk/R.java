package com.huawei.sdk;

public final class R {
}
