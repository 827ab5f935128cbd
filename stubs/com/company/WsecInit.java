// Stand-in for the vendor key-management library: start-up and shut-down of the key store.
package com.company;

import java.io.File;

public class WsecInit {
    private WsecFPCallBack callBack;

    public WsecInit(WsecFPCallBack callBack) {
        this.callBack = callBack;
    }

    public void JniInit() {
    }

    /** Writes a log line through the registered callback. */
    public void processWriLog(int level, KmcStringParam module, KmcStringParam file, int line, KmcStringParam message) {
        if (callBack != null) {
            callBack.WSEC_FP_WriLog(level, module, file, line, message);
        }
    }

    public void RegFuncEx(WsecFPCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Opens the key store from its main file, or from the spare one when the main file is
     * missing or damaged; a new store is made when neither can be read.
     *
     * @return 0 when the store is open
     */
    public int InitializeEx(int role, KmcKeyStoreFileName fileName, boolean readOnly) {
        return KmcStore.open(new File(fileName.getFileNameMain()), new File(fileName.getFileNameSpare()));
    }

    public void JniUninit() {
        KmcStore.close();
    }
}
