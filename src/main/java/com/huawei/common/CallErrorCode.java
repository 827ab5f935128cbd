package com.huawei.common;

/**
 * Result strings of the call commands: "0" is success, anything else is an error code, such as
 * "-1" (busy) or "-2001" (bandwidth too low).
 */
public final class CallErrorCode {
    public static final String SUCCESS = "0";

    private CallErrorCode() {
    }

    public static boolean isFail(String ret) {
        return ret == null || !SUCCESS.equals(ret.trim());
    }
}
