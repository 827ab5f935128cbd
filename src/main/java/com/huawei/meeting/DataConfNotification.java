package com.huawei.meeting;

/**
 * Data-conference events that DataConferenceFunc hands to its listeners.
 */
public interface DataConfNotification {
    void asAttachSuccess();

    void onBfcpStop();

    void onJoinDataConfSuccess();

    void receiveBfcpInAudioConf();

    void onDataConfRecieveingData(int msgId, Object data);

    void onDataConfUnSupportBfcp();
}
