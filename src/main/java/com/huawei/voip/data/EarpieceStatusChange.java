package com.huawei.voip.data;

/**
 * A headset came or went: 0/1 bluetooth disconnected/connected, 2/3 wired headset
 * disconnected/connected.
 */
public class EarpieceStatusChange extends EventData {
    private final int changedStatus;

    public EarpieceStatusChange(int changedStatus) {
        this.changedStatus = changedStatus;
    }

    public int getChangedStatus() {
        return changedStatus;
    }
}
