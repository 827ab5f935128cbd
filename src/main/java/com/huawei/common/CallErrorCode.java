package com.huawei.common;

/**
 * Result strings of the call commands and of placing a call: "0" or a call ID is success, an error
 * code is negative, such as "-1" (busy) or "-2001" (bandwidth too low).
 */
public final class CallErrorCode {
    private CallErrorCode() {
    }

    public static boolean isFail(String ret) {
        return ret == null || ret.trim().startsWith("-");
    }
}
