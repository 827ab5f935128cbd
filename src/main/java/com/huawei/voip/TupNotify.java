/*
 * Declares the callbacks the SDK side reports: call progress and media changes keyed by TupCall,
 * hold and blind-transfer outcomes, audio and video quality and statistics, data-sharing states
 * keyed by call id, license, net address, online-state and kick-out events, and login results such
 * as authorization, firewall detection and Stg tunnel build, disconnect and teardown. Being
 * package-private, it can be implemented or referenced only from com.huawei.voip. Call-scoped
 * callbacks pass either the whole TupCall or just an int call id, so an implementer has to handle
 * both ways of finding the call.
 */
package com.huawei.voip;

import com.huawei.tup.login.LoginOnAuthorizeResult;
import com.huawei.tup.login.LoginOnFirewallDetectResult;
import com.huawei.tup.login.LoginOnGetMediaXVersionResult;
import com.huawei.tup.login.LoginOnGetSiteInfoResult;
import com.huawei.tup.login.LoginOnPasswordChangeResult;
import com.huawei.tup.login.LoginOnSmcAuthorizeResult;
import com.huawei.tup.login.LoginOnStgDestoryTunnelResult;
import com.huawei.tup.login.LoginOnStgStunnelDisconnected;
import com.huawei.tup.login.LoginOnStgTunnelBuildResult;

import common.AuthType;
import common.DeviceStatus;

import java.util.List;

import object.Conf;
import object.DecodeSuccessInfo;
import object.KickOutInfo;
import object.NetAddress;
import object.OnLineState;
import object.TupAudioQuality;
import object.TupAudioStatistic;
import object.TupRegisterResult;
import object.TupUnSupportConvene;
import object.TupVideoQuality;
import object.TupVideoStatistic;

import tupsdk.TupCall;

/**
 * The callbacks TupManager passes on from the call, login and media components.
 */
interface TupNotify {
    /**
     * Call callbacks receive the SDK TupCall itself, so call details are read from it directly.
     */
    void onCallComing(TupCall call);

    void onRegisterResult(TupRegisterResult result);

    void onSessionModified(TupCall call);

    void onCallStartResult(TupCall call);

    void onCallGoing(TupCall call);

    void onCallRingBack(TupCall call);

    void onCallConnected(TupCall call);

    void OnConfByncInd(TupCall call);

    void OnConfStartSMC3Ind(TupCall call);

    void onCallEnded(TupCall call);

    void onCallDestroy(TupCall call);

    void onCallRTPCreated(TupCall call);

    void onCallAddVideo(TupCall call);

    void onCallDelVideo(TupCall call);

    void onCallViedoResult(TupCall call);

    void onCallRefreshView(TupCall call);

    /**
     * Hold, unhold and blind transfer report success and failure as separate callbacks rather than
     * one result code.
     */
    void onCallHoldSuccess(TupCall call);

    void onCallHoldFailed(TupCall call);

    void onCallUnHoldSuccess(TupCall call);

    void onCallUnHoldFailed(TupCall call);

    void onCallBldTransferSuccess(TupCall call);

    void onCallBldTransferFailed(TupCall call);

    void onMobileRouteChange(TupCall call);

    /**
     * Keyed by a session id, not a call id or TupCall.
     */
    void onAudioEndFile(int sessionId);

    void onNetQualityChange(TupAudioQuality quality);

    void onStatisticNetinfo(TupAudioStatistic audioStatistic);

    /**
     * Gets the session id and the MOS value as plain ints.
     */
    void onStatisticMos(int sessionId, int mosValue);

    void onVideoStatisticNetinfo(TupVideoStatistic videoStatistic);

    void onVideoQuality(TupVideoQuality quality);

    void onSessionCodec(TupCall call);

    void onImsForwardResult(List<String> serverIps);

    void onNotifyNetAddress(NetAddress netAddress);

    void onNetAddressDownLoadResult(int result);

    /**
     * Data-sharing callbacks identify the call only by its int id; this one also passes a result
     * value.
     */
    void onDataReady(int callID, int nResult);

    void onDataReceiving(int callID);

    void onDataSending(int callID);

    void onDataStartErr(int callID, int result);

    /**
     * Unlike the IpCallNotification version, there is no flag saying where the stop came from.
     */
    void onDataStopped(int callID);

    void onDataFramesizeChange(TupCall call);

    void onDecodeSuccess(DecodeSuccessInfo decodeInfo);

    void onLineStateNotify(OnLineState onLineState);

    void onBeKickedOut(KickOutInfo kickOutInfo);

    /**
     * One of two password-change callbacks: this one gets a bare int, while onPasswordChangeResult
     * gets the login component's result object.
     */
    void onPasswordChangedResult(int result);

    /**
     * Gets a result code together with the AuthType.
     */
    void onAuthorizeTypeNotify(int result, AuthType type);

    void onDeviceStatusNotify(DeviceStatus status);

    void onApplyLicenseResult(int result);

    void onGetLicenseTypeResult(int result, int mediaType);

    void onRefreshLicenseFailed();

    void onReleaseLicenseResult(int result);

    void onReferNotify(int callId);

    void onConfNotify(int operationType, Conf conf);

    void onBeTransferToPresenceConf(TupCall call);

    void onUnSupportConvene(TupUnSupportConvene unSupportConvene);

    void onAuthorizeResult(LoginOnAuthorizeResult result);

    void onPasswordChangeResult(LoginOnPasswordChangeResult result);

    void onSmcAuthorizeResult(LoginOnSmcAuthorizeResult result);

    void onFirewallDetectResult(LoginOnFirewallDetectResult result);

    void onStgDestoryTunnelResult(LoginOnStgDestoryTunnelResult result);

    void onStgTunnelBuildResult(LoginOnStgTunnelBuildResult result);

    void onStgStunnelDisconnected(LoginOnStgStunnelDisconnected result);

    void onGetSiteInfoResult(LoginOnGetSiteInfoResult result);

    void onGetMediaXVersionResult(LoginOnGetMediaXVersionResult result);

    void onBFCPReinited(int callId);

    /**
     * The stream type comes before the call id, the reverse of onVideoTmmbrSwitch, which takes the
     * call id first.
     */
    void onNoStream(int streamType, int callId);

    void onVideoTmmbrSwitch(int callID, int msgType);
}
