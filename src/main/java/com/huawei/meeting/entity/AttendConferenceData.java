/*
 * Collects the attend request through setters and writes it as a flat XML string. toSMCString and
 * toMediaxString share toXml and differ only in the root element name. Each field becomes one
 * element in a fixed order, and its text is escaped with TextUtils.htmlEncode.
 */
package com.huawei.meeting.entity;

import android.text.TextUtils;

/**
 * The request for the resources of a data conference, sent to the conference server.
 */
public class AttendConferenceData {
    private String conferenceID;

    private boolean enableAV;

    private boolean enableData;

    private String nickName;

    private String language;

    /**
     * Left at 0 unless setMSAddressType runs, and then written as
     * <MSAddressType>0</MSAddressType>.
     */
    private int msAddressType;

    private String msAddress;

    private String userNum;

    private String userid;

    private String pinCode;

    private String participantID;

    private String pwd;

    public void setConferenceID(String conferenceID) {
        this.conferenceID = conferenceID;
    }

    public void setEnableAV(boolean enableAV) {
        this.enableAV = enableAV;
    }

    public void setEnableData(boolean enableData) {
        this.enableData = enableData;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMSAddressType(int msAddressType) {
        this.msAddressType = msAddressType;
    }

    public void setMSAddress(String msAddress) {
        this.msAddress = msAddress;
    }

    public void setUserNum(String userNum) {
        this.userNum = userNum;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public void setParticipantID(String participantID) {
        this.participantID = participantID;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    /**
     * Writes <name>value</name>. A null value still gives an empty element <name></name>, so every
     * request has all twelve children. Text is escaped, e.g. the nick name A&B becomes A&amp;B.
     */
    private static void element(StringBuilder xml, String name, Object value) {
        xml.append('<').append(name).append('>');
        if (null != value) {
            xml.append(TextUtils.htmlEncode(String.valueOf(value)));
        }
        xml.append("</").append(name).append('>');
    }

    private String toXml(String root) {
        StringBuilder xml = new StringBuilder();
        // The root name is not escaped; only the two fixed root names are ever passed in.
        xml.append('<').append(root).append('>');
        element(xml, "ConferenceID", conferenceID);
        // Booleans go out as 1 or 0, not true or false. Ints pass through String.valueOf, e.g. an
        // address type of 2 gives <MSAddressType>2</MSAddressType>.
        element(xml, "EnableAV", enableAV ? 1 : 0);
        element(xml, "EnableData", enableData ? 1 : 0);
        element(xml, "NickName", nickName);
        element(xml, "Language", language);
        element(xml, "MSAddressType", msAddressType);
        element(xml, "MSAddress", msAddress);
        element(xml, "UserNumber", userNum);
        element(xml, "UserID", userid);
        element(xml, "PinCode", pinCode);
        element(xml, "ParticipantID", participantID);
        element(xml, "Password", pwd);
        xml.append("</").append(root).append('>');
        return xml.toString();
    }

    /**
     * The request for an SMC server (the password Base64 encoded by the caller).
     */
    public String toSMCString() {
        // Gives the same children as toMediaxString, and pwd is written exactly as it was set.
        return toXml("AttendConference");
    }

    /**
     * The request for a MediaX server (the password in clear).
     */
    public String toMediaxString() {
        return toXml("MediaxAttendConference");
    }
}
