package com.huawei.global.async;

import android.os.Handler;

import com.huawei.common.LogUI;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * Runs ESpaceProcess jobs on a worker pool and hands their results to the UI handler.
 */
public final class AsynProcess {
    private static final AsynProcess INS = new AsynProcess();

    private static final int POOL_SIZE = 3;

    private ExecutorService executor;

    private Handler uiHandler;

    private AsynProcess() {
    }

    public static AsynProcess getInstance() {
        return INS;
    }

    public synchronized void initialize(Handler handler) {
        uiHandler = handler;
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(POOL_SIZE);
        }
    }

    public synchronized void unInitialize() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    synchronized boolean execute(final ESpaceProcess process) {
        if (executor == null || uiHandler == null) {
            LogUI.e("AsynProcess is not initialized");
            return false;
        }
        final Handler handler = uiHandler;
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    final boolean isSuccess = process.processInBackground();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            process.processInUI(isSuccess);
                        }
                    });
                }
            });
        } catch (RejectedExecutionException e) {
            LogUI.e("AsynProcess rejected a job");
            return false;
        }
        return true;
    }
}
