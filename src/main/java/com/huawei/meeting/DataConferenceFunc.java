/*
 * Connects the conference engine's callbacks to the listeners registered for the call. One shared
 * instance creates a DataConference that reports back to itself, records which component is being
 * shared and passes events on to every listener. Callers start with requestBestMeetingServer and
 * then call joinConference; leaving or terminating drops the conference and resets the share type.
 * Share callbacks update shareType and send UPDATE_SHARE_VIEW with a ConferenceReceiveData that
 * holds SHARE_DATA_RECV or SHARE_DATA_STOP and the current confId. Methods that touch the
 * conference are synchronized on the instance, while the callbacks use the volatile shareType and
 * the copy-on-write list without taking that lock.
 */
package com.huawei.meeting;

import com.huawei.common.LogSDK;

import confctrl.object.DataconfParams;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The program's side of the data conference of a call: starts and ends the DataConference, keeps
 * what is being shared and tells the listeners (CVoip) about it.
 */
public final class DataConferenceFunc implements ConferenceDataNotification {
    /**
     * What of onDataConfRecieveingData when the shared view has to change.
     */
    public static final int UPDATE_SHARE_VIEW = 100001;

    /**
     * intParam of ConferenceReceiveData: shared data arrives.
     */
    public static final int SHARE_DATA_RECV = 2;

    /**
     * intParam of ConferenceReceiveData: the sharing stopped.
     */
    public static final int SHARE_DATA_STOP = 4;

    /**
     * Share types, the ids of the conference components that carry them.
     */
    private static final int SHARE_NONE = 0;

    private static final int SHARE_DOCUMENT = 1;

    private static final int SHARE_DESKTOP = 2;

    private static final int SHARE_WHITEBOARD = 512;

    private static final DataConferenceFunc INS = new DataConferenceFunc();

    /**
     * A change of the shared view.
     */
    public static class ConferenceReceiveData {
        public int intParam;

        public String stopType;

        public String confId;

        ConferenceReceiveData(int intParam, String stopType, String confId) {
            this.intParam = intParam;
            this.stopType = stopType;
            this.confId = confId;
        }
    }

    /**
     * A copy-on-write list lets the callbacks iterate without the lock, even while listeners
     * register or unregister. Registration checks contains first, so each listener is held once
     * and gets each event once.
     */
    private final CopyOnWriteArrayList<DataConfNotification> listeners =
            new CopyOnWriteArrayList<DataConfNotification>();

    private DataConference conference;

    private String confId;

    /**
     * This field is volatile because getShareType and the engine callbacks read and write it
     * outside the synchronized methods.
     */
    private volatile int shareType = SHARE_NONE;

    private DataConferenceFunc() {
    }

    public static DataConferenceFunc getIns() {
        return INS;
    }

    public synchronized void registerNofitication(DataConfNotification notification) {
        if (null != notification && !listeners.contains(notification)) {
            listeners.add(notification);
        }
    }

    /**
     * Null removes every listener.
     */
    public synchronized void unRegisterNofitication(DataConfNotification notification) {
        if (null == notification) {
            listeners.clear();
        } else {
            listeners.remove(notification);
        }
    }

    /**
     * Starts the data conference of the call: finds the best server, then joins.
     */
    public synchronized void requestBestMeetingServer(DataconfParams params) {
        if (null == params) {
            LogSDK.e("data conference params is null");
            return;
        }
        // An existing conference is told to leave before its reference is replaced, so it is not
        // left running unreachable.
        if (null != conference) {
            conference.leaveConf();
        }
        confId = params.getConfId();
        // A new conference starts with nothing shared, so a share state from the previous
        // conference does not carry over.
        shareType = SHARE_NONE;
        conference = new DataConference(this);
        conference.requestBestDataMeetingServer(params);
    }

    /**
     * Joins the conference whose resources the server has given.
     */
    public synchronized void joinConference(DataconfParams params) {
        if (null == conference) {
            LogSDK.e("no data conference to join");
            return;
        }
        // The id is taken again from the join parameters, so isConf and the events sent to
        // listeners match the conference that was actually joined.
        confId = params.getConfId();
        conference.joinInConference(params);
    }

    public synchronized void leaveDataConference() {
        if (null == conference) {
            return;
        }
        LogSDK.i("leave data conference " + confId);
        conference.leaveConf();
        conference = null;
        shareType = SHARE_NONE;
    }

    /**
     * Ends the data conference for everybody, then leaves it.
     */
    public synchronized void terminateDataConference() {
        if (null == conference) {
            return;
        }
        // The result of terminateConf is only logged. The conference is left whether or not
        // termination succeeded.
        LogSDK.i("terminate data conference " + confId + ": " + conference.terminateConf());
        leaveDataConference();
    }

    private synchronized boolean isConf(String id) {
        // A null or empty id matches the current conference, and any other id must equal confId.
        // For example, with confId "A", isConf("B") is false, so getRenderer("B") returns null and
        // getShareType("B") returns 0.
        return null != conference && (null == id || id.isEmpty() || id.equals(confId));
    }

    /**
     * The conference instance the shared data of this conference is drawn from.
     */
    public synchronized ConfInstance getRenderer(String id) {
        return isConf(id) ? conference.getConf() : null;
    }

    /**
     * What is shared in this conference: 1 a document, 2 a desktop, 512 a whiteboard, 0 nothing.
     */
    public int getShareType(String id) {
        return isConf(id) ? shareType : SHARE_NONE;
    }

    public void receiveBfcpInAudioConf() {
        for (DataConfNotification listener : listeners) {
            listener.receiveBfcpInAudioConf();
        }
    }

    private void shareView(int state, String stopType) {
        ConferenceReceiveData data = new ConferenceReceiveData(state, stopType, confId);
        for (DataConfNotification listener : listeners) {
            listener.onDataConfRecieveingData(UPDATE_SHARE_VIEW, data);
        }
    }

    private void shareStarted(int type, boolean always) {
        // Desktop data passes false, so repeated desktop frames notify listeners only once until
        // the type changes. For example, when shareType is already 2, a second onDesktopDataRecv
        // returns here. Document pages and whiteboard changes pass true, so every change redraws
        // the view.
        if (!always && type == shareType) {
            return;
        }
        shareType = type;
        shareView(SHARE_DATA_RECV, null);
    }

    private void shareStopped(String stopType) {
        // This method resets the type and notifies listeners even when nothing was shared.
        // onConfLeave and onComponentChange check shareType before they call it.
        shareType = SHARE_NONE;
        shareView(SHARE_DATA_STOP, stopType);
    }

    @Override
    public void onJoinConfResponse(int result) {
        LogSDK.i("join data conference result: " + result);
        for (DataConfNotification listener : listeners) {
            // Any result other than JOIN_CONF_RESULT_SUCCEED is reported to listeners as
            // onDataConfUnSupportBfcp.
            if (DataConference.JoinConfResult.JOIN_CONF_RESULT_SUCCEED == result) {
                listener.onJoinDataConfSuccess();
            } else {
                listener.onDataConfUnSupportBfcp();
            }
        }
    }

    @Override
    public void onConfLeave(int reason) {
        LogSDK.i("data conference left, reason: " + reason);
        // A stop with the type "confLeave" is sent only if something was being shared.
        // leaveDataConference then drops the conference whatever the reason was.
        if (SHARE_NONE != shareType) {
            shareStopped("confLeave");
        }
        leaveDataConference();
    }

    @Override
    public void onComponentLoaded(int component) {
        LogSDK.i("component loaded: " + component);
    }

    @Override
    public void onComponentChange(int component) {
        LogSDK.i("component changed: " + component);
        // A component of 0, the same value as SHARE_NONE, ends any ongoing share and reports the
        // stop type "componentChange".
        if (0 == component && SHARE_NONE != shareType) {
            shareStopped("componentChange");
        }
    }

    @Override
    public void asAttachSuccess() {
        for (DataConfNotification listener : listeners) {
            listener.asAttachSuccess();
        }
    }

    @Override
    public void onBfcpStop() {
        for (DataConfNotification listener : listeners) {
            listener.onBfcpStop();
        }
    }

    @Override
    public void onDesktopDataRecv() {
        shareStarted(SHARE_DESKTOP, false);
    }

    @Override
    public void onPauseShareDesktop() {
        LogSDK.i("desktop sharing paused");
    }

    @Override
    public void onStopShareDesktop() {
        shareStopped("stopShareDesktop");
    }

    @Override
    public void onSharedMemberChanged(int type, int state, long userId) {
        LogSDK.i("sharing member " + userId + ", type " + type + ", state " + state);
    }

    @Override
    public void onDocPageChange() {
        shareStarted(SHARE_DOCUMENT, true);
    }

    @Override
    public void onStopDocShare() {
        shareStopped("stopDocShare");
    }

    @Override
    public void onWhiteBoardChange() {
        shareStarted(SHARE_WHITEBOARD, true);
    }

    @Override
    public void onStopWhiteBoard() {
        shareStopped("stopWhiteBoard");
    }
}
