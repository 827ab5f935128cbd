// Stand-in for the vendor data-conference engine: one data-conference instance, joined on the in-memory ConfServer.
package com.huawei.meeting;

import confctrl.sdk.ConfServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Events are queued and handed to the IConferenceUI from inside confHeartBeat, on the thread
 * that pumps it, as the engine does. Each heartbeat also reports a change of the document that
 * another site shares (ConfServer.sharePage): its page (2205) and its drawing (2210, page 0 when
 * the share stopped).
 */
public class ConfInstance {
    private static final int MSG_JOIN = 1001;
    private static final int MSG_TERMINATE = 1002;
    private static final int MSG_COMPONENT_LOAD = 1031;
    private static final int MSG_AUX_FIRST_FRAME = 2163;
    private static final int MSG_DS_CURRENT_PAGE = 2205;
    private static final int MSG_DS_DRAW_DATA = 2210;

    private final List<ConfMsg> events = new ArrayList<ConfMsg>();
    private IConferenceUI ui;
    private ConfInfoNew info;
    private boolean joined;
    private int sharedDocument;
    private int sharedPage;

    public synchronized void setConfUI(IConferenceUI ui) {
        this.ui = ui;
    }

    /** @return true when the conference named by the join parameters has a data conference */
    public synchronized boolean confNew(ConfInfoNew info) {
        this.info = info;
        return ConfServer.dataRunning(info.getConfId());
    }

    public boolean setServerIpList(String ip) {
        return ip != null && !ip.isEmpty();
    }

    public void asSetDataCapability(int a, int b, int c, int d, int e, int f, int g, int h, int i) {
    }

    public void setPhoneConfigParam(PhoneConfigInfo config) {
    }

    /** @return 0 when the join request went out; its outcome comes as event 1001 (value1 0 = joined) */
    public synchronized int confJoin() {
        if (info == null) {
            return 1;
        }
        int result = ConfServer.dataJoin(info.getConfId(), info.getConfKey());
        joined = result == 0;
        events.add(new ConfMsg(MSG_JOIN, result, 0));
        return 0;
    }

    /** Loads each component whose bit is set in the flags; each load is reported as event 1031 with the component in value2. */
    public synchronized int confLoadComponent(int flags) {
        if (!joined) {
            return 1;
        }
        for (int bit = 1; bit != 0 && bit <= flags; bit <<= 1) {
            if ((flags & bit) != 0) {
                events.add(new ConfMsg(MSG_COMPONENT_LOAD, 0, bit));
            }
        }
        return 0;
    }

    public void annotRegCustomerType(int type) {
    }

    /** @return 0 when the annotation resource directory is there */
    public int annotInitResource(String path, int type) {
        return path != null && new File(path).isDirectory() ? 0 : 1;
    }

    public void confHeartBeat() {
        List<ConfMsg> due;
        IConferenceUI target;
        synchronized (this) {
            if (joined && !ConfServer.dataRunning(info.getConfId())) {
                joined = false;
                events.add(new ConfMsg(MSG_TERMINATE, 0, 0));
            }
            if (joined) {
                int[] share = ConfServer.dataShare(info.getConfId());
                if (share[1] > 0 && (share[0] != sharedDocument || share[1] != sharedPage)) {
                    events.add(new ConfMsg(MSG_DS_CURRENT_PAGE, share[0], share[1]));
                    events.add(new ConfMsg(MSG_DS_DRAW_DATA, share[0], share[1]));
                } else if (share[1] == 0 && sharedPage > 0) {
                    events.add(new ConfMsg(MSG_DS_DRAW_DATA, sharedDocument, 0));
                }
                sharedDocument = share[0];
                sharedPage = share[1];
            }
            due = new ArrayList<ConfMsg>(events);
            events.clear();
            target = ui;
        }
        for (ConfMsg msg : due) {
            if (target != null) {
                target.confMsgNotify(msg, null);
            }
        }
    }

    /** Attaches to the shared auxiliary stream; the first decoded frame is reported as event 2163. */
    public synchronized int asAttach(long channel, int index) {
        if (!joined) {
            return 1;
        }
        events.add(new ConfMsg(MSG_AUX_FIRST_FRAME, 0, 0));
        return 0;
    }

    public void asDetach(long channel) {
    }

    public void asFlush() {
    }

    public void as_setscalerate(float scale, float x, float y) {
    }

    public synchronized int dsSetCurrentPage(int document, int page) {
        return joined ? 0 : 1;
    }

    public synchronized int wbSetCurrentPage(int document, int page) {
        return joined ? 0 : 1;
    }

    public int videoGetDeviceInfo() {
        return 0;
    }

    /** Ends the data conference for everyone; only the chairman's site may. */
    public synchronized int confTerminate() {
        if (!joined) {
            return 1;
        }
        return ConfServer.dataTerminate(info.getConfId(), info.getT());
    }

    public synchronized void confLeave() {
        joined = false;
    }

    public synchronized void confRelease() {
        joined = false;
        events.clear();
        ui = null;
    }
}
