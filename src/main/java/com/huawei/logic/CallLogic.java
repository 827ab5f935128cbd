package com.huawei.logic;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.huawei.TEMobile.R;
import com.huawei.common.CommonManager;
import com.huawei.common.LogUI;
import com.huawei.util.ToastHelp;
import com.huawei.utils.DeviceManager;
import com.huawei.voip.CallManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The state of the current call as the screens see it. CVoip writes it, the screens read it.
 * VoIP status: 0 idle, 1 audio talking, 2 incoming ringing, 3 outgoing audio dialling,
 * 8 video dialling or upgrading, 9 video talking, 10 answered video call starting.
 */
public final class CallLogic {
    /**
     * What a media change of the call asks the call screen to show.
     */
    public enum ModifyNoticeType {
        VoiceToVideo, VideoToVoice, ModifyRequestFalied, ModifyRequestCancel, defaultType
    }

    private static final CallLogic INS = new CallLogic();

    /** How long a tip shows, in ms. */
    private static final int TIP_TIME = 2000;

    private volatile int voipStatus = 0;

    private volatile boolean videoCall = false;

    private int callType = 0;

    private int audioMode = 0;

    private boolean updateMediaType = false;

    private String callNumber;

    private String lastDialPhone = "";

    /**
     * "start" while this side sends, "receive" while it receives, "end" otherwise.
     */
    private volatile String bfcpStatus = "end";

    private boolean bfcpEnable = false;

    private String bfcpErrorCode;

    private boolean chairman = false;

    private boolean hasChairman = false;

    private boolean meetingLocked = false;

    private boolean addAttendeeInConf = false;

    private boolean inMainView = false;

    private boolean joinDataConfViaWeb = false;

    private volatile long callTimeInterval = 0;

    /**
     * Start time (elapsed real time in ms) of each connected call, keyed by call id.
     */
    private final Map<String, Long> intervelMap = new HashMap<String, Long>();

    private CallLogic() {
    }

    public static CallLogic getIns() {
        return INS;
    }

    public int getVoipStatus() {
        return voipStatus;
    }

    public void setVoipStatus(int voipStatus) {
        LogUI.i("voip status " + this.voipStatus + " -> " + voipStatus);
        this.voipStatus = voipStatus;
    }

    /**
     * Back to idle after a call has ended or has been transferred.
     */
    public synchronized void reset() {
        voipStatus = 0;
        videoCall = false;
        callType = 0;
        audioMode = 0;
        callNumber = null;
        bfcpStatus = "end";
        bfcpEnable = false;
        bfcpErrorCode = null;
        updateMediaType = false;
        addAttendeeInConf = false;
        callTimeInterval = 0;
    }

    /**
     * Ends every call there is.
     */
    public void forceCloseCall() {
        CVoip voip = CommonManager.getInstance().getVoip();
        if (null == voip) {
            LogUI.e("voip is null, no call to close");
            return;
        }
        voip.forceCloseCall();
    }

    private boolean isRegistered() {
        CVoip voip = CommonManager.getInstance().getVoip();
        return null != voip && CallManager.State.REGISTED == voip.getVoipRegisterStatus();
    }

    /**
     * Whether a call can be placed now; tells the user why not.
     */
    public boolean isCallEnable(Context context) {
        if (!DeviceManager.isNetworkAvailable(context)) {
            showTip(context, R.string.network_notavailable);
            return false;
        }
        if (!isRegistered()) {
            showTip(context, R.string.offline_calldisable);
            return false;
        }
        return true;
    }

    /**
     * Whether a VoIP call can be placed now.
     */
    public boolean isCallVoip(Context context) {
        return isCallEnable(context);
    }

    /**
     * Whether the conference list can be asked for now; tells the user why not.
     */
    public boolean isGetConfListEnable(Context context) {
        if (!isRegistered()) {
            showTip(context, R.string.cannot_get_conf_list_when_offline);
            return false;
        }
        return true;
    }

    private static void showTip(Context context, int resId) {
        ToastHelp tip = new ToastHelp(context);
        tip.setText(context.getString(resId));
        tip.showToast(TIP_TIME);
    }

    public boolean isVideoCall() {
        return videoCall;
    }

    public void setVideoCall(boolean videoCall) {
        this.videoCall = videoCall;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public void setAudioMode(int audioMode) {
        this.audioMode = audioMode;
    }

    public boolean isUpdateMediaType() {
        return updateMediaType;
    }

    public void setUpdateMediaType(boolean updateMediaType) {
        this.updateMediaType = updateMediaType;
    }

    public String getCallNumber() {
        return callNumber;
    }

    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    public String getLastDialPhone() {
        return lastDialPhone;
    }

    public void saveLastDialPhone(String number) {
        this.lastDialPhone = number;
    }

    public String getBfcpStatus() {
        return bfcpStatus;
    }

    public void setBfcpStatus(String bfcpStatus) {
        this.bfcpStatus = bfcpStatus;
    }

    public boolean isBfcpEnable() {
        return bfcpEnable;
    }

    public void setBfcpEnable(boolean bfcpEnable) {
        this.bfcpEnable = bfcpEnable;
    }

    public String getBfcpErrorCode() {
        return bfcpErrorCode;
    }

    public void setBfcpErrorCode(String bfcpErrorCode) {
        this.bfcpErrorCode = bfcpErrorCode;
    }

    public boolean isChairman() {
        return chairman;
    }

    public void setChairman(boolean chairman) {
        this.chairman = chairman;
    }

    public boolean isHasChairman() {
        return hasChairman;
    }

    public void setHasChairman(boolean hasChairman) {
        this.hasChairman = hasChairman;
    }

    public boolean isMeetingLocked() {
        return meetingLocked;
    }

    public void setMeetingLocked(boolean meetingLocked) {
        this.meetingLocked = meetingLocked;
    }

    public boolean isAddAttendeeInConf() {
        return addAttendeeInConf;
    }

    public void setAddAttendeeInConf(boolean addAttendeeInConf) {
        this.addAttendeeInConf = addAttendeeInConf;
    }

    public boolean isInMainView() {
        return inMainView;
    }

    public void setInMainView(boolean inMainView) {
        this.inMainView = inMainView;
    }

    public void setJoinDataConfViaWeb(boolean joinDataConfViaWeb) {
        this.joinDataConfViaWeb = joinDataConfViaWeb;
    }

    /**
     * Starts counting the duration of a call.
     */
    public synchronized void putNewIntervel(String callId) {
        intervelMap.put(callId, SystemClock.elapsedRealtime());
    }

    /**
     * Seconds since the call with this id connected; 0 for an unknown id.
     */
    public synchronized long getCallIntervelByID(String callId) {
        Long start = intervelMap.get(callId);
        if (null == start) {
            return 0;
        }
        return (SystemClock.elapsedRealtime() - start) / 1000;
    }

    public synchronized void removeIntervel(String callId) {
        intervelMap.remove(callId);
    }

    public synchronized void resetIntervelMap() {
        intervelMap.clear();
    }

    /**
     * Seconds of the current call, as the call screen counts them.
     */
    public long getCallTimeInterval() {
        return callTimeInterval;
    }

    public void setCallTimeInterval(long callTimeInterval) {
        this.callTimeInterval = callTimeInterval;
    }

    /**
     * During a call the volume keys change the voice call volume.
     */
    public void adjustVolume(int keyCode, AudioManager audioManager) {
        if (0 == voipStatus || null == audioManager) {
            return;
        }
        int direction = (KeyEvent.KEYCODE_VOLUME_UP == keyCode) ? AudioManager.ADJUST_RAISE
                : AudioManager.ADJUST_LOWER;
        audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, direction,
                AudioManager.FLAG_SHOW_UI);
    }
}
