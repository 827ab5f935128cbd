// Stand-in for the vendor SDK: handle of one call made through TupCallManager.
package tupsdk;

import object.StreamInfo;

public class TupCall {
    private final transient TupCallManager manager;
    private final int callId;
    private final String telNumber;
    private final int originalCallId;
    private volatile int callType;
    private volatile int rmtEndCallReason;
    private volatile String reasonHeader;
    private volatile boolean earlyMedia;
    private volatile boolean remoteHold;
    private volatile boolean voiceOnly;
    private volatile int videoResult;
    private volatile int lossRate;
    private volatile boolean connected;
    private volatile boolean ended;

    TupCall(TupCallManager manager, int callId, String telNumber, int callType, int originalCallId) {
        this.manager = manager;
        this.callId = callId;
        this.telNumber = telNumber;
        this.callType = callType;
        this.originalCallId = originalCallId;
    }

    public int getCallId() {
        return callId;
    }

    /**
     * The number dialled.
     */
    public String getTelNumber() {
        return telNumber;
    }

    /**
     * 0 audio, 1 video.
     */
    public int getCallType() {
        return callType;
    }

    public int getRmtEndCallReason() {
        return rmtEndCallReason;
    }

    /**
     * The Reason header of the far end's final response; null without one.
     */
    public String getReasonHeader() {
        return reasonHeader;
    }

    /**
     * The call that a transfer placed this one for; 0 for any other call.
     */
    public int getOriginalCallId() {
        return originalCallId;
    }

    /**
     * Whether the far end's ringing carries its own media (early media).
     */
    public boolean hasEarlyMedia() {
        return earlyMedia;
    }

    /**
     * Whether the far end holds the call (its media inactive).
     */
    public boolean isRemoteHold() {
        return remoteHold;
    }

    /**
     * The far end's answer to the last request to add video: 0 accepted, else its SIP status.
     */
    public int getVideoResult() {
        return videoResult;
    }

    /**
     * SMC 3.0 conference access address; the stand-in's calls carry none.
     */
    public String getAccessUri() {
        return "";
    }

    /**
     * SMC 3.0 conference token; the stand-in's calls carry none.
     */
    public String getToken() {
        return "";
    }

    /**
     * Hangs up: onCallEnded then onCallDestroy follow. Returns 0, or 1 if the call has ended.
     */
    public int endCall() {
        if (ended) {
            return 1;
        }
        ended = true;
        manager.callEnded(this);
        return 0;
    }

    public int holdCall() {
        return manager.holdCall(this, true);
    }

    public int unHoldCall() {
        return manager.holdCall(this, false);
    }

    /**
     * Asks the far end to add video; onCallViedoResult follows with its answer (a far end that
     * called in voice only refuses).
     */
    public int addVideo() {
        return manager.changeVideo(this, 1);
    }

    /**
     * Drops video from the call; onSessionModified follows.
     */
    public int delVideo() {
        return manager.changeVideo(this, 0);
    }

    public int mediaMuteMic(boolean mute) {
        if (ended) {
            return 1;
        }
        return 0;
    }

    /**
     * Answers an incoming call: onCallConnected and onCallRTPCreated follow.
     */
    public int acceptCall(boolean isVideo) {
        return manager.acceptCall(this, isVideo ? 1 : 0);
    }

    /**
     * Tells the caller that the call is ringing here.
     */
    public int alertingCall() {
        return ended ? 1 : 0;
    }

    public int mediaMuteSpeak(boolean mute) {
        return ended ? 1 : 0;
    }

    /**
     * Answers the far end's request to add video (onCallAddVideo); accepting adds it and
     * onCallViedoResult follows.
     */
    public int replyAddVideo(boolean accept) {
        if (accept) {
            return manager.changeVideo(this, 1);
        }
        return isConnected() ? 0 : 1;
    }

    /**
     * Starts sending shared data (BFCP): onDataSending, or onDataStartErr when the call cannot.
     */
    public int startData() {
        return manager.startData(this);
    }

    /**
     * Stops sending shared data: onDataStopped follows.
     */
    public int stopData() {
        return manager.stopData(this);
    }

    /**
     * Media figures of the call, as the engine configuration and the network give them.
     */
    public StreamInfo getStreamInfo() {
        return manager.streamInfo(this);
    }

    /**
     * Sends DTMF digits (0-9, *, #) in the connected call.
     */
    public int sendDTMF(String digits) {
        return (connected && !ended && digits != null && digits.matches("[0-9*#]+")) ? 0 : 1;
    }

    boolean isConnected() {
        return connected && !ended;
    }

    boolean isEnded() {
        return ended;
    }

    void setConnected() {
        connected = true;
    }

    void setCallType(int callType) {
        this.callType = callType;
    }

    void setEndReason(int code, String header) {
        rmtEndCallReason = code;
        reasonHeader = header;
    }

    void setEarlyMedia(boolean earlyMedia) {
        this.earlyMedia = earlyMedia;
    }

    void setRemoteHold(boolean remoteHold) {
        this.remoteHold = remoteHold;
    }

    boolean isVoiceOnly() {
        return voiceOnly;
    }

    void setVoiceOnly() {
        voiceOnly = true;
    }

    void setVideoResult(int videoResult) {
        this.videoResult = videoResult;
    }

    int getLossRate() {
        return lossRate;
    }

    void setLossRate(int lossRate) {
        this.lossRate = lossRate;
    }

    @Override
    public String toString() {
        return "TupCall{callId=" + callId + ", callType=" + callType + ", connected=" + connected
                + ", ended=" + ended + "}";
    }
}
