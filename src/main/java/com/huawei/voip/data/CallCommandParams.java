/*
 * Bundles the arguments of a single call command into one mutable object that the caller fills
 * through setters and the receiver reads through getters. Nothing is checked or derived: each
 * getter returns the last value set, or Java's default (null, 0 or false) for a field never set,
 * so a receiver cannot tell an explicit 0 or false from a value that was never given.
 */
package com.huawei.voip.data;

/**
 * The arguments of one call command given to CallManager.executeCallCommand or makeCall.
 */
public class CallCommandParams {
    private String callID;

    /**
     * Render windows and orientation for the call's video, kept apart from the ones for shared
     * data in dataCaps; both stay null unless set.
     */
    private VideoCaps caps;

    private VideoCaps dataCaps;

    /**
     * A plain flag with no link to caps: setting it to true does not fill caps, and setting caps
     * does not change it.
     */
    private boolean video;

    /**
     * Switch and type of a media operation are two separate ints, neither constrained by the
     * other; 0 is also their value when never set.
     */
    private int mediaOperSwitch;

    private int mediaOperType;

    private String callNumber;

    /**
     * Stored as given; nothing ties the domain to callNumber or dialCode.
     */
    private String domain;

    private String dialCode;

    /**
     * muteType and needMute are set independently, so a receiver may see a mute type while
     * needMute is still false.
     */
    private int muteType;

    private boolean needMute;

    private boolean modifyBfcpRender;

    private int videoControlModule;

    private int videoControlSwitch;

    public String getCallID() {
        return callID;
    }

    public void setCallID(String callID) {
        this.callID = callID;
    }

    public VideoCaps getCaps() {
        return caps;
    }

    public void setCaps(VideoCaps caps) {
        this.caps = caps;
    }

    public VideoCaps getDataCaps() {
        return dataCaps;
    }

    public void setDataCaps(VideoCaps dataCaps) {
        this.dataCaps = dataCaps;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public int getMediaOperSwitch() {
        return mediaOperSwitch;
    }

    public void setMediaOperSwitch(int mediaOperSwitch) {
        this.mediaOperSwitch = mediaOperSwitch;
    }

    public int getMediaOperType() {
        return mediaOperType;
    }

    public void setMediaOperType(int mediaOperType) {
        this.mediaOperType = mediaOperType;
    }

    public String getCallNumber() {
        return callNumber;
    }

    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDialCode() {
        return dialCode;
    }

    public void setDialCode(String dialCode) {
        this.dialCode = dialCode;
    }

    public int getMuteType() {
        return muteType;
    }

    public void setMuteType(int muteType) {
        this.muteType = muteType;
    }

    public boolean isNeedMute() {
        return needMute;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    public boolean isModifyBfcpRender() {
        return modifyBfcpRender;
    }

    public void setModifyBfcpRender(boolean modifyBfcpRender) {
        this.modifyBfcpRender = modifyBfcpRender;
    }

    public int getVideoControlModule() {
        return videoControlModule;
    }

    public void setVideoControlModule(int videoControlModule) {
        this.videoControlModule = videoControlModule;
    }

    public int getVideoControlSwitch() {
        return videoControlSwitch;
    }

    public void setVideoControlSwitch(int videoControlSwitch) {
        this.videoControlSwitch = videoControlSwitch;
    }
}
