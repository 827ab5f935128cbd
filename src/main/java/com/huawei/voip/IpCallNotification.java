/*
 * Declares the callbacks an implementer receives for calls, media and login: the session lifecycle
 * from incoming or outgoing through ringback, connect, end and destroy, video being added or
 * removed, data-sharing progress, audio and video quality, signal strength, device and network
 * changes, and login or authorization outcomes.
 */
package com.huawei.voip;

import com.huawei.voip.data.CameraViewRefresh;
import com.huawei.voip.data.EventData;
import com.huawei.voip.data.SessionBean;

import common.AuthType;
import common.DeviceStatus;

import tupsdk.TupCall;

/**
 * Call, media and login events that CallManager hands to its listeners.
 */
public interface IpCallNotification {
    /**
     * The only callback that returns a value; every other method here is void.
     */
    int reportNofitication(String comId, int id, EventData data);

    /**
     * Lifecycle callbacks each get a SessionBean for the call they concern.
     */
    void onCallComing(SessionBean session);

    void onCallConnect(SessionBean session);

    void onCallend(SessionBean session);

    void onRingBack(SessionBean session);

    void onSessionModified(SessionBean session);

    void onCallAddVideo(SessionBean session);

    /**
     * The result code comes first, then the session it applies to.
     */
    void onCallViedoResult(int result, SessionBean session);

    void onCallDelViedo(SessionBean session);

    void onCallGoing(SessionBean session);

    void onCallDestroy(SessionBean session);

    void onCallRefreshView(CameraViewRefresh params);

    void onVideoQuality(EventData event);

    void onAudioQuality(EventData event);

    void onVideoStatisticNetinfo(EventData event);

    void onDataReady(int callId, int height);

    void onDataReceiving(int callId);

    void onDataSending(int callId);

    void onDataStartErr(int callId, int err);

    /**
     * The flag tells whether the stop came from the data conference side.
     */
    void onDataStopped(int callId, boolean stopedFromDataConf);

    void onDecodeSuccess(int callId);

    void onCallReferSetConfCtrlDesable();

    void onPasswordSuccess(int respond, int cmd);

    void onDeviceStatusChanged(DeviceStatus deviceStatus);

    void onAdConfirmation(AuthType authType);

    /**
     * Gets the SDK's raw TupCall instead of a SessionBean.
     */
    void onMobileRouteChanged(TupCall call);

    void onNotifyEnterpriseAddressBookType(boolean isMediaxCustom);

    void onUnSupportConvene(boolean isUnSupport);

    void notifyNetWorkingType(String netWorkingType);

    void onNotifySipLoginName(String loginName, String sipUri);

    void onNotifyUiMediaxToken(String token, String url);

    void onNontifyUiCloseCall(int result);

    /**
     * True means the signal is poor.
     */
    void onSignalChange(boolean isSignalPoor);

    void onAudioSignalChange(boolean isSignalPoor);

    void notifyNetTypeStr(String netType);

    void notifyUIFireWallMode(int mode);

    void notifyUISbcServerAddr(String addr);

    void notifyUILoginAuthorizeFailed(boolean isAuthorizeFailed);

    void onBeTransferToPresenceConf();

    void onNotifyNoStream(int seconds);

    void onCallRTPCreated();

    void onVideoTmmbrSwitch(int proc, int bandWidth);
}
