/*
 * Turns call and conference events into numbered handler messages for the screens. Each public
 * method chooses a message code and a payload and passes them through toHome or toCall. The class
 * keeps no state besides its singleton, so its methods may be called in any order. Several codes
 * serve more than one event, such as 213, 214, 54 and 2733, so a receiver can only tell those
 * events apart by the payload. keyMuteEvent and part of notifyConfList call screen objects
 * directly instead of going through a handler.
 */
package com.huawei.logic;

import android.content.Intent;

import com.huawei.activity.CallComingActivity;
import com.huawei.activity.CallFragment;
import com.huawei.activity.HomeActivity;
import com.huawei.common.ConfigApp;
import com.huawei.common.LogUI;
import com.huawei.voip.data.VoiceQuality;

import confctrl.common.TupBool;
import confctrl.object.ConfList;
import confctrl.object.FloorAttendee;
import confctrl.object.LockConfInfo;

import imssdk.MTNumberContainer;

import java.util.List;

/**
 * Passes what CVoip learns about calls and conferences to the screens: each notice becomes a
 * message to the handler of HomeActivity or of its CallFragment.
 */
public final class CallActionNotifyActivty {
    private static final CallActionNotifyActivty INS = new CallActionNotifyActivty();

    private CallActionNotifyActivty() {
    }

    public static CallActionNotifyActivty getIns() {
        return INS;
    }

    private static void toHome(int what, Object obj) {
        HomeActivity.sendHandlerMessage(what, obj);
    }

    private static void toCall(int what, Object obj) {
        CallFragment.sendHandlerMessage(what, obj);
    }

    /**
     * Packs an M number and a T number into one payload object for the broadcast and share
     * messages.
     */
    private static MTNumberContainer mtNumber(int mNumber, int tNumber) {
        MTNumberContainer container = new MTNumberContainer();
        container.setmNumber(mNumber);
        container.settNumber(tNumber);
        return container;
    }

    // ---- booking ----

    public void notifyBookConfFailed(String reason, int code) {
        LogUI.i("book conf failed, code: " + code + ", reason: " + reason);
        // Shares code 214 with notifyBookConfResult, which sends null; a non-null reason is what
        // marks the failure.
        toHome(214, reason);
    }

    public void notifyBookConfResult() {
        toHome(214, null);
    }

    // ---- call ----

    public void notifyCallModify(CallLogic.ModifyNoticeType type) {
        toCall(6, type);
    }

    public void notifyCallViewUpdate() {
        toCall(5, null);
    }

    /**
     * @param bringHomeToFront whether the home screen is brought to the front first
     */
    public void notifyCallViewUpdate(boolean bringHomeToFront) {
        // Same code 5 as the overload without arguments, but with a Boolean payload instead of
        // null.
        toCall(5, Boolean.valueOf(bringHomeToFront));
    }

    public void notifyCallEnd() {
        toCall(141, null);
    }

    public void notifyCallConnected() {
        toCall(640, null);
    }

    /**
     * Shows why the call ended.
     */
    public void notifyHangUp(String reason) {
        // A null or empty reason sends nothing at all.
        if (null == reason || reason.isEmpty()) {
            return;
        }
        toHome(4, reason);
    }

    public void onNontifyUiCloseCall(int result) {
        LogUI.i("close call, result: " + result);
        toCall(3, null);
    }

    public void notifyStartCallComingActivity(String callerNumber, String callerDisplayName,
            int callMode, String callId) {
        Intent intent = new Intent();
        intent.putExtra(CallComingActivity.CALLER_NUMBER, callerNumber);
        intent.putExtra(CallComingActivity.CALLER_NAME, callerDisplayName);
        intent.putExtra(CallComingActivity.CALL_MODE, callMode);
        intent.putExtra(CallComingActivity.CALL_ID, callId);
        // Kept so that HomeActivity can show the incoming call again when it comes back.
        ConfigApp.getInstance().setCallcomingIntent(intent);
        toHome(20, intent);
    }

    public void notifyCallComingActivtyClose(String callId) {
        LogUI.i("incoming call closed: " + callId);
        ConfigApp.getInstance().setCallcomingIntent(null);
        toHome(211, null);
    }

    // ---- video and views ----

    /**
     * @param isAdd whether the view is to be shown again
     * @param isLocal the local view, otherwise the remote one
     */
    public void notifyCallViewRefresh(boolean isAdd, boolean isLocal) {
        // For the remote view the flag is inverted to match notifyRemoteVideoClose: isAdd true
        // sends code 2733 with false, meaning do not blank the picture. The local view sends isAdd
        // unchanged on code 10.
        if (isLocal) {
            toCall(10, Boolean.valueOf(isAdd));
        } else {
            toCall(2733, Boolean.valueOf(!isAdd));
        }
    }

    public void notifyCallViewClearVideoSurface() {
        toHome(1141, null);
    }

    /**
     * @param isClose whether the remote picture is to be blanked
     */
    public void notifyRemoteVideoClose(boolean isClose) {
        toCall(2733, Boolean.valueOf(isClose));
    }

    public void notifyVideoToAudioRefresh() {
        toCall(54, null);
    }

    public void notifyVideoToAudioFailed() {
        toCall(38, null);
    }

    public void notifyCloseVideoFail() {
        toCall(13, null);
    }

    public void notifyLowBWUpdateFail() {
        toCall(238, null);
    }

    public void notifyCameraOrientUpdate() {
        toCall(57, null);
    }

    // ---- audio and network ----

    public void notifyUpdateAudioRoute() {
        toCall(9, null);
    }

    public void notifyCallViewNetSigal(VoiceQuality.VoiceQualityLevel level) {
        toHome(1, level);
    }

    /**
     * @param isSignalPoor whether the network is poor
     * @param isVideoSignal a video measure, shown in any call; an audio one only outside video calls
     */
    public void notifySignalPool(boolean isSignalPoor, boolean isVideoSignal) {
        // The payload is a boolean[2]: index 0 is isSignalPoor and index 1 is isVideoSignal.
        toCall(36, new boolean[] {isSignalPoor, isVideoSignal});
    }

    public void notifySessionHoldShow(boolean isHold) {
        if (isHold) {
            toCall(20, null);
        } else {
            toCall(2733, null);
        }
    }

    public void notifyCancelBluetoothTimer() {
        toCall(143, null);
    }

    public void notifyStartLinkWifi() {
        toCall(59, null);
    }

    public void notifyIPchanged() {
        toHome(210, null);
    }

    /**
     * The voice call volume went to zero (or back up) through the volume keys.
     */
    public void keyMuteEvent(boolean isMute) {
        // Calls the fragment directly on the caller's thread instead of posting to a handler.
        // Nothing happens when the home screen or its call fragment does not exist.
        HomeActivity home = HomeActivity.getInstance();
        if (null == home || null == home.getCallFragment()) {
            return;
        }
        home.getCallFragment().slientImg(isMute);
    }

    // ---- shared data ----

    public void notifyBfcpEnabled(boolean enabled) {
        toCall(32, Boolean.valueOf(enabled));
    }

    public void notifyShareStop() {
        // Same code 54 as notifyVideoToAudioRefresh.
        toCall(54, null);
    }

    public void notifyDataRecvStopBfcp() {
        toCall(41, null);
    }

    public void notifyDataDecodeSuccess() {
        toCall(12, null);
    }

    public void notifyAttachSuccess() {
        toCall(48, null);
    }

    /**
     * @param status "start", "receive", "end" or "fail"
     */
    public void notifyPDFViewUpdate(String status) {
        toHome(6, status);
    }

    /**
     * The caller's msgId is passed through unchanged, so the caller picks the home screen code.
     */
    public void notifyUiRecieveConfData(int msgId, Object data) {
        toHome(msgId, data);
    }

    // ---- conference control ----

    public void notifyConfInfo() {
        toHome(213, null);
    }

    public void notifyConfContorlEnable() {
        toCall(19, Boolean.TRUE);
    }

    public void notifyCondControlDesabled() {
        // Sends two messages, first to the call screen and then to the home screen.
        toCall(19, Boolean.FALSE);
        toHome(247, null);
    }

    public void notifyUiUpdateMandT() {
        toHome(219, null);
    }

    public void notifyInitLockStateImg() {
        // Sends code 35 to the call screen and code 235 with false to the home screen, the same
        // message notifyLockedState(false) sends there.
        toCall(35, null);
        toHome(235, Boolean.FALSE);
    }

    public void notifyResetConfTimer() {
        toHome(240, null);
    }

    public void notifyChairmanInd() {
        toHome(220, null);
    }

    public void notifyReqChairmanResult(int result) {
        toHome(221, Integer.valueOf(result));
    }

    public void notifyApplyChairmanType(int type) {
        toHome(222, Integer.valueOf(type));
    }

    public void notifyApplyChairmanFailed() {
        toHome(242, null);
    }

    public void notifyReleaseChairmanRet(int result) {
        toHome(223, Integer.valueOf(result));
    }

    public void notifyReqPwdForChairman() {
        toHome(227, null);
    }

    public void notifyAddHallRet(int failedCount) {
        toHome(224, Integer.valueOf(failedCount));
    }

    public void notifyConfPostponeRet(int result) {
        toHome(225, Integer.valueOf(result));
    }

    public void notifyTimeRemant(long time) {
        toHome(226, Long.valueOf(time));
    }

    public void notifyHangupAttendee(int result) {
        // Only logged; no screen is told.
        LogUI.i("hang up attendee result: " + result);
    }

    public void notifyBroadcastAttendeeRet(int result) {
        toHome(241, Integer.valueOf(result));
    }

    public void notifyCancelBroadcastAttendeeRet(int result) {
        toHome(229, Integer.valueOf(result));
    }

    public void notifyBroadcastAttendeeInd(int mNumber, int tNumber) {
        toHome(230, mtNumber(mNumber, tNumber));
    }

    public void notifyUIBroadCastedAttendee(int mNumber, int tNumber) {
        toHome(218, mtNumber(mNumber, tNumber));
    }

    public void notifyLocalBroadCastStatus(int attendeeId, TupBool status) {
        // The attendeeId is dropped; only the status reaches the screen.
        toHome(217, status);
    }

    public void notifyOnWatchAttendeeResult(int result, int attendeeId) {
        // The attendeeId is dropped; only the result is sent.
        toHome(215, Integer.valueOf(result));
    }

    public void notifyFloorAttendeeInd(List<FloorAttendee> floorAttendeeList) {
        toHome(231, floorAttendeeList);
    }

    public void notifyCallAttendeeFailed(int result, String nodeName) {
        // The payload is a String[]: the result as decimal text, then the node name.
        toHome(243, new String[] {String.valueOf(result), nodeName});
    }

    /**
     * The first page also fills the conference shown on the home screen.
     */
    public void notifyConfList(int page, ConfList confList) {
        // For example, page 2 skips the home handler and reaches only the meeting list.
        if (1 == page) {
            toHome(1164, confList);
        }
        HomeActivity home = HomeActivity.getInstance();
        if (null != home) {
            // Every page, the first included, goes to the meeting list.
            home.sendMsgToMeettinglistFragment(1164, confList);
        }
    }

    public void notifyLockStateChanged(LockConfInfo lockConfInfo) {
        // The same LockConfInfo object goes to both screens.
        toHome(234, lockConfInfo);
        toCall(234, lockConfInfo);
    }

    public void notifyLockedState(boolean isLocked) {
        toHome(235, Boolean.valueOf(isLocked));
        toCall(235, Boolean.valueOf(isLocked));
    }

    public void notifyRecord(TupBool isRecord) {
        toHome(232, isRecord);
    }

    public void notifyUnSupport(boolean isUnSupport) {
        toHome(239, Boolean.valueOf(isUnSupport));
    }

    public void auditSiteSwitchInd() {
        // Same code 213 as notifyConfInfo and notifyBidirection, all with a null payload.
        toHome(213, null);
    }

    public void notifyBidirection(boolean isBidirection) {
        LogUI.i("bidirection: " + isBidirection);
        toHome(213, null);
    }

    /**
     * The site that shares its picture (M and T numbers); none when both are 0.
     */
    public void notifyShareAttendeeInd(int mNumber, int tNumber) {
        // For example, (0, 0) sends null, while (0, 5) sends a container.
        toHome(248, (0 == mNumber && 0 == tNumber) ? null : mtNumber(mNumber, tNumber));
    }

    // ---- login and account ----

    public void notifyEnterpriseAddressBookType(boolean isLdapEnterprise) {
        toHome(112, Boolean.valueOf(isLdapEnterprise));
    }

    /**
     * A MediaX token for booking a conference, or the reason it could not be had.
     */
    public void notifyUiMediaxToken(String token, String failReason) {
        // The payload is a String[] holding token then failReason; either entry may be null.
        toHome(233, new String[] {token, failReason});
    }
}
