package com.huawei.meeting;

/**
 * What one DataConference reports about its conference, its components and the shared data.
 */
public interface ConferenceDataNotification {
    void onJoinConfResponse(int result);

    void onConfLeave(int reason);

    void onComponentLoaded(int component);

    void onComponentChange(int component);

    void asAttachSuccess();

    void onBfcpStop();

    void onDesktopDataRecv();

    void onPauseShareDesktop();

    void onStopShareDesktop();

    void onSharedMemberChanged(int shareType, int state, long userId);

    void onDocPageChange();

    void onStopDocShare();

    void onWhiteBoardChange();

    void onStopWhiteBoard();
}
