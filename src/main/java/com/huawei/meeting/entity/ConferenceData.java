/*
 * Reads the server's XML answer into read-only fields. Each element's text is pulled with
 * StringUtil.findStringElement, then trimmed and unescaped. Fields are filled only in parseData,
 * so a plain new instance holds nulls, false and 0. M and T go through StringUtil.stringToInt, and
 * HasDataResource becomes a boolean.
 */
package com.huawei.meeting.entity;

import com.huawei.common.LogSDK;
import com.huawei.utils.StringUtil;

/**
 * The conference server's answer about the resources of a data conference.
 */
public class ConferenceData {
    private String conferenceID;

    private boolean hasDataResource;

    private int m;

    private int t;

    private String participantId;

    private String userid;

    private String userNumber;

    private String bindNumber;

    private String webMSAddress;

    private String stgAddress;

    private String sbcAddress;

    /**
     * Trims, then reverses five entity escapes, with &amp; replaced last. That order turns the
     * text &amp;lt; into &lt; and not into <, because the &lt; rule finds no match before &amp; is
     * undone.
     */
    private static String element(String xml, String name) {
        return StringUtil.findStringElement(xml, "<" + name + ">", "</" + name + ">").trim()
                .replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
                .replace("&amp;", "&");
    }

    /**
     * Reads the answer; null when it is no conference data.
     */
    public static ConferenceData parseData(String xml) {
        // Only checks that the tag appears somewhere in the text. A null or foreign answer gives
        // null, which callers must handle.
        if (null == xml || !xml.contains("<ConferenceData>")) {
            LogSDK.e("conference data is not readable");
            return null;
        }
        ConferenceData data = new ConferenceData();
        data.conferenceID = element(xml, "ConferenceID");
        String hasData = element(xml, "HasDataResource");
        // Accepts "1", or "true" in any letter case; "0", "yes" or anything else gives false.
        data.hasDataResource = "1".equals(hasData) || "true".equalsIgnoreCase(hasData);
        data.m = StringUtil.stringToInt(element(xml, "M"));
        data.t = StringUtil.stringToInt(element(xml, "T"));
        data.participantId = element(xml, "ParticipantID");
        data.userid = element(xml, "UserID");
        data.userNumber = element(xml, "UserNumber");
        data.bindNumber = element(xml, "BindNumber");
        data.webMSAddress = element(xml, "WebMSAddress");
        data.stgAddress = element(xml, "StgAddress");
        data.sbcAddress = element(xml, "SbcAddress");
        return data;
    }

    public String getConferenceID() {
        return conferenceID;
    }

    public boolean isHasDataResource() {
        return hasDataResource;
    }

    public int getM() {
        return m;
    }

    public int getT() {
        return t;
    }

    public String getParticipantId() {
        return participantId;
    }

    public String getUserid() {
        return userid;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public String getBindNumber() {
        return bindNumber;
    }

    public String getWebMSAddress() {
        return webMSAddress;
    }

    public String getStgAddress() {
        return stgAddress;
    }

    public String getSbcAddress() {
        return sbcAddress;
    }
}
