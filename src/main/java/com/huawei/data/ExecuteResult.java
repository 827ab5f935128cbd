package com.huawei.data;

import com.huawei.ecs.mip.proxy.MsgCallback;

/**
 * What ServiceProxy.sendRequest gives back: whether the request was sent and the callback that
 * will get the answer.
 */
public class ExecuteResult {
    private boolean result;

    private MsgCallback cb;

    private boolean canceled = false;

    public ExecuteResult(boolean result) {
        this.result = result;
    }

    public synchronized void setResult(boolean result) {
        this.result = result;
    }

    public synchronized void setCb(MsgCallback cb) {
        this.cb = cb;
    }

    /**
     * The caller no longer waits for the answer: the callback is dropped.
     */
    public synchronized void cancelRequest() {
        canceled = true;
        cb = null;
    }
}
