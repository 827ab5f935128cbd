package com.huawei.global.async;

import android.os.Handler;

/**
 * The runner of ESpaceProcess jobs, which the app starts and stops with itself. The app queues no
 * job (LoginActivity never starts its ExitTask), so it holds nothing.
 */
public final class AsynProcess {
    private static final AsynProcess INS = new AsynProcess();

    private AsynProcess() {
    }

    public static AsynProcess getInstance() {
        return INS;
    }

    public void initialize(Handler handler) {
    }

    public void unInitialize() {
    }
}
