// Stand-in for the vendor SDK: base of the call engine's callback receiver (TupCallManager calls it back).
package common;

import object.Conf;
import object.DecodeSuccessInfo;
import object.KickOutInfo;
import object.NetAddress;
import object.OnLineState;
import object.TupAudioQuality;
import object.TupAudioStatistic;
import object.TupMsgWaitInfo;
import object.TupRegisterResult;
import object.TupUnSupportConvene;
import object.TupVideoQuality;
import object.TupVideoStatistic;

import java.util.List;

import tupsdk.TupCall;

public abstract class TupCallBackBaseNotify {
    public abstract void onCallComing(TupCall call);

    public abstract void onRegisterResult(TupRegisterResult tupRegisterResult);

    public abstract void onSessionModified(TupCall call);

    public abstract void onCallStartResult(TupCall call);

    public abstract void onCallGoing(TupCall call);

    public abstract void onCallRingBack(TupCall call);

    public abstract void onCallConnected(TupCall call);

    public abstract void OnConfByncInd(TupCall call);

    public abstract void OnConfStartSMC3Ind(TupCall call);

    public abstract void onCallEnded(TupCall call);

    public abstract void onCallDestroy(TupCall call);

    public abstract void onCallRTPCreated(TupCall call);

    public abstract void onCallAddVideo(TupCall call);

    public abstract void onCallDelVideo(TupCall call);

    public abstract void onCallViedoResult(TupCall call);

    public abstract void onCallRefreshView(TupCall call);

    public abstract void onCallHoldSuccess(TupCall call);

    public abstract void onCallHoldFailed(TupCall call);

    public abstract void onCallUnHoldSuccess(TupCall call);

    public abstract void onCallUnHoldFailed(TupCall call);

    public abstract void onCallBldTransferSuccess(TupCall call);

    public abstract void onCallBldTransferFailed(TupCall call);

    public abstract void onMobileRouteChange(TupCall call);

    public abstract void onAudioEndFile(int sessionId);

    public abstract void onNetQualityChange(TupAudioQuality tupAudioQuality);

    public abstract void onStatisticNetinfo(TupAudioStatistic tupAudioStatistic);

    public abstract void onStatisticMos(int sessionId, int mosValue);

    public abstract void onVideoStatisticNetinfo(TupVideoStatistic tupVideoStatistic);

    public abstract void onVideoQuality(TupVideoQuality tupVideoQuality);

    public abstract void onSessionCodec(TupCall call);

    public abstract void onImsForwardResult(List<String> list);

    public abstract void onNotifyNetAddress(NetAddress netAddress);

    public abstract void onNetAddressDownLoadResult(int result);

    public abstract void onDataReady(int p1, int p2);

    public abstract void onDataReceiving(int callId);

    public abstract void onDataSending(int callId);

    public abstract void onDataStartErr(int callId, int result);

    public abstract void onDataStopped(int callId);

    public abstract void onDataFramesizeChange(TupCall call);

    public abstract void onDecodeSuccess(DecodeSuccessInfo decodeSuccessInfo);

    public abstract void onLineStateNotify(OnLineState onLineState);

    public abstract void onBeKickedOut(KickOutInfo kickOutInfo);

    public abstract void onOnLineStateResult(int p1, int p2);

    public abstract void onIdoOverBFCPSupport(int callId, int isBFCPIdo);

    public abstract void onPasswordChangedResult(int result);

    public abstract void onAuthorizeTypeNotify(int result, AuthType authType);

    public abstract void onDeviceStatusNotify(DeviceStatus deviceStatus);

    public abstract void onApplyLicenseResult(int p1);

    public abstract void onGetLicenseTypeResult(int p1, int p2);

    public abstract void onRefreshLicenseFailed();

    public abstract void onReleaseLicenseResult(int p1);

    public abstract void onReferNotify(int callId);

    public abstract void onConfNotify(int operationType, Conf conf);

    public abstract void onBeTransferToPresenceConf(TupCall call);

    public abstract void onUnSupportConvene(TupUnSupportConvene tupUnSupportConvene);

    public abstract void onBFCPReinited(int callId);

    public abstract void onNoStream(int streamType, int callId);

    public abstract void onVideoTmmbrSwitch(int callId, int msgType);

    public abstract void onAudioHowlStatus(int callId, int status);

    public abstract void onAuditDir(int result, int dir);

    public abstract void onSipaccountWmi(List<TupMsgWaitInfo> list);

    public abstract void onVoicemailSubSuc();

    public abstract void onVoicemailSubFal();

    public abstract void onCallDialoginfo(int confType, String proceType, String proceState, String proceReason);

    public abstract void onSetIptServiceFal(int result);

    public abstract void onSetIptServiceSuc(int result);

    public abstract void onOnSRTPStateChange(int result, int callId);

    public abstract void onVideoFramesizeChange(TupCall call);

    public abstract void onVideoOperation(TupCall call);

    public abstract void onCallUpateRemoteinfo(TupCall call);
}
