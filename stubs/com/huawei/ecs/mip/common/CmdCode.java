// Stand-in for the vendor messaging SDK: a message command code, one instance per code.
package com.huawei.ecs.mip.common;

import java.util.HashMap;
import java.util.Map;

public final class CmdCode {
    private static final Map<Integer, CmdCode> CODES = new HashMap<Integer, CmdCode>();
    private final int value;

    private CmdCode(int value) {
        this.value = value;
    }

    public static synchronized CmdCode get(int value) {
        CmdCode code = CODES.get(value);
        if (code == null) {
            code = new CmdCode(value);
            CODES.put(value, code);
        }
        return code;
    }

    @Override
    public String toString() {
        return "CmdCode(" + value + ")";
    }
}
