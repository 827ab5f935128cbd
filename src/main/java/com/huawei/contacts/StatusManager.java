package com.huawei.contacts;

import com.huawei.common.LogSDK;
import com.huawei.manager.DataManager;
import com.huawei.utils.AnalysisUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import object.ContactInfo;
import object.OnLineState;

/**
 * The presence of the accounts the server reports, keyed by account (the part before '@').
 * 1 online, 2 busy, anything else offline.
 */
public final class StatusManager {
    private static final StatusManager INS = new StatusManager();

    private final Map<String, Integer> states = new ConcurrentHashMap<String, Integer>();

    private StatusManager() {
    }

    public static StatusManager getInstance() {
        return INS;
    }

    /**
     * Takes a presence notification (CallManager.onLineStateNotify); a batch is applied with its
     * last pack.
     */
    public void onLineStateNotify(OnLineState onLineState) {
        Map<String, ContactInfo> batch = AnalysisUtil.analysisPresenceNtfInfo(onLineState);
        if (batch == null || batch.isEmpty()) {
            return;
        }
        for (Map.Entry<String, ContactInfo> entry : batch.entrySet()) {
            String key = entry.getKey();
            int at = key.lastIndexOf('@');
            states.put(at > 0 ? key.substring(0, at) : key, entry.getValue().getUcOnlineState());
        }
        LogSDK.d("presence updated, " + batch.size() + " entries");
        DataManager.getIns().refreshStatePresence();
    }

    /**
     * @return the presence of the number, 0 (offline) when unknown
     */
    public int getState(String number) {
        if (number == null || number.isEmpty()) {
            return 0;
        }
        int at = number.indexOf('@');
        Integer state = states.get(at > 0 ? number.substring(0, at) : number);
        return state == null ? 0 : state;
    }

    /**
     * Everyone counts as offline again.
     */
    public void clearAll() {
        if (states.isEmpty()) {
            return;
        }
        states.clear();
        DataManager.getIns().refreshStatePresence();
    }
}
