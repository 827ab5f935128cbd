/*
 * Reports one call's state in a mutable object: the id, the operation, the video and BFCP state,
 * the caller, and how the call was released or referred. Each field is set separately and holds
 * its Java default until set, so a reader must treat null, 0 and false as possibly absent.
 * toString prints only the id, the operation and the video fields.
 */
package com.huawei.voip.data;

/**
 * What CallManager reports about one call: its id, the caller, the media state and how it
 * ended.
 */
public class SessionBean {
    private String callID;

    /**
     * Free text; nothing here limits it to a set of values.
     */
    private String operation;

    /**
     * remoteVideoState and videoModifyState are independent ints and are both 0 until set.
     */
    private int remoteVideoState;

    private int videoModifyState;

    private boolean videoCall;

    private boolean bfcpSuccess;

    private boolean focus;

    private boolean sdp;

    private String callerNumber;

    private String callerDisplayname;

    /**
     * releaseReason and reasonHeader are two separate texts, neither derived from the other, and
     * both stay null until set.
     */
    private String releaseReason;

    private String reasonHeader;

    /**
     * Held beside callID rather than replacing it, so a reader can see both the old and the new
     * id.
     */
    private String newCallID;

    private String referNumber;

    public String getCallID() {
        return callID;
    }

    public void setCallID(String callID) {
        this.callID = callID;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public int getRemoteVideoState() {
        return remoteVideoState;
    }

    public void setRemoteVideoState(int remoteVideoState) {
        this.remoteVideoState = remoteVideoState;
    }

    public int getVideoModifyState() {
        return videoModifyState;
    }

    public void setVideoModifyState(int videoModifyState) {
        this.videoModifyState = videoModifyState;
    }

    public boolean isVideoCall() {
        return videoCall;
    }

    public void setVideoCall(boolean videoCall) {
        this.videoCall = videoCall;
    }

    public boolean isBFCPSuccess() {
        return bfcpSuccess;
    }

    public void setBFCPSuccess(boolean bfcpSuccess) {
        this.bfcpSuccess = bfcpSuccess;
    }

    public boolean isFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    /**
     * Whether the far end's ringing carries SDP (early media), so no local ring-back plays.
     */
    public boolean isSdp() {
        return sdp;
    }

    public void setSdp(boolean sdp) {
        this.sdp = sdp;
    }

    public String getCallerNumber() {
        return callerNumber;
    }

    public void setCallerNumber(String callerNumber) {
        this.callerNumber = callerNumber;
    }

    public String getCallerDisplayname() {
        return callerDisplayname;
    }

    public void setCallerDisplayname(String callerDisplayname) {
        this.callerDisplayname = callerDisplayname;
    }

    public String getReleaseReason() {
        return releaseReason;
    }

    public void setReleaseReason(String releaseReason) {
        this.releaseReason = releaseReason;
    }

    public String getReasonHeader() {
        return reasonHeader;
    }

    public void setReasonHeader(String reasonHeader) {
        this.reasonHeader = reasonHeader;
    }

    public String getNewCallID() {
        return newCallID;
    }

    public void setNewCallID(String newCallID) {
        this.newCallID = newCallID;
    }

    public String getReferNumber() {
        return referNumber;
    }

    public void setReferNumber(String referNumber) {
        this.referNumber = referNumber;
    }

    /**
     * Lists only the id, operation and video fields and leaves out the caller number, display
     * name, reasons and refer data, so log lines built from it carry none of those; unset strings
     * print as "null".
     */
    @Override
    public String toString() {
        return "SessionBean [callID=" + callID + ", operation=" + operation + ", videoCall=" + videoCall
                + ", remoteVideoState=" + remoteVideoState + ", videoModifyState=" + videoModifyState + "]";
    }
}
