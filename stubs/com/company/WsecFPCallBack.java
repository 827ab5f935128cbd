// Stand-in for the vendor key-management library: callbacks the library makes into the app.
package com.company;

public interface WsecFPCallBack {
    void WSEC_FP_Notify(int event, KmcStringParam data, int size);

    void WSEC_FP_WriLog(int level, KmcStringParam module, KmcStringParam file, int line, KmcStringParam message);

    void WSEC_FP_DoEvents();
}
