/*
 * Turns a LoginInfo into the settings the engine registers and calls with, and reports whether the
 * device's address or the settings typed since have moved away from them. initData must run first:
 * until then every instance field is null, 0 or false, and isIPchanged reports no change because
 * no local address is stored. initData is synchronized but the getters and setters are not, so a
 * thread reading during initData can see a half-filled set. The registration lifetime and both
 * DSCP marks are constants.
 */
package com.huawei.voip.data;

import android.content.Context;
import android.content.pm.PackageManager;

import com.huawei.common.LogSDK;
import com.huawei.utils.DeviceManager;

/**
 * The SIP account and the call settings the engine registers and calls with, taken from the
 * login.
 */
public class VOIPConfigParamsData {
    /**
     * Seconds a registration lasts before it is renewed.
     */
    private static final int REG_EXPIRES = 3600;

    /**
     * DSCP marks of SIP signalling (CS3) and of voice (EF).
     */
    private static final int SIP_DSCP = 24;

    private static final int AUDIO_DSCP = 46;

    private String voipNumber;

    private String voipName;

    private String voipPassword;

    private String serverIp;

    private String serverPort;

    private String domain;

    private String localIpAddress;

    private String protocolType;

    private String licenseServer;

    private String userAgent;

    private String sipPort;

    private int mediaPort;

    private int sipAliveTime;

    private int callBandWidth;

    private int ct;

    private int encryptMode;

    private boolean is720pEnable;

    private boolean mkiEnable;

    private boolean enableSessionTimerCfg;

    private boolean bandwidthEnable;

    private boolean noStreamEnable;

    private boolean bfcpEnable;

    /**
     * Takes the account and settings of a login.
     */
    public synchronized void initData(LoginInfo info, Context context) {
        String sipUri = info.getSipuri();
        // A null uri gives -1 and falls through to the else branch.
        int at = (null == sipUri) ? -1 : sipUri.indexOf('@');
        // The test is > 0, not >= 0: "user@host" gives number "user" and domain "host", while
        // "@host" has nothing before the '@' and is kept whole as the number.
        if (at > 0) {
            voipNumber = sipUri.substring(0, at);
            domain = sipUri.substring(at + 1);
        } else {
            // A null or empty uri falls back to the login name; a uri with no '@', such as "user",
            // stays the number, and the server IP becomes the domain.
            voipNumber = (null == sipUri || sipUri.isEmpty()) ? info.getLoginName() : sipUri;
            domain = info.getServerIP();
        }
        voipName = info.getLoginName();
        voipPassword = info.getLoginPwd();
        serverIp = info.getServerIP();
        serverPort = info.getServerPort();
        protocolType = info.getProtocolType();
        licenseServer = info.getServerIP();
        // String.valueOf makes an unset port "0" rather than null, so after initData
        // isRegInfoChange always has text to compare.
        sipPort = String.valueOf(info.getSipPort());
        mediaPort = info.getMediaPort();
        sipAliveTime = info.getSipAliveTime();
        callBandWidth = info.getCallBandWidth();
        ct = info.getCT();
        encryptMode = info.getEncryptMode();
        // 720p is on only for video mode 0, which is also LoginInfo's default.
        is720pEnable = 0 == info.getVideoMode();
        mkiEnable = info.isMKIEnable();
        enableSessionTimerCfg = info.isSupportSipSessionTimer();
        bandwidthEnable = info.isBandwidthLimitEnable();
        noStreamEnable = info.isNoStreamEnable();
        bfcpEnable = info.isBfcpEnable();
        // Recorded now so that isIPchanged can later compare the device's current address with
        // this one.
        localIpAddress = DeviceManager.getIpAddress();
        userAgent = userAgent(context);
        LogSDK.i("voip config: number " + voipNumber + ", domain " + domain + ", server " + serverIp + ":"
                + serverPort + " " + protocolType + ", local " + localIpAddress + ":" + sipPort);
    }

    /**
     * Builds "label version" from the app label and the package's version name. It returns the
     * label alone when the version name is null or the package lookup fails, and "" when there is
     * no context.
     */
    private static String userAgent(Context context) {
        if (null == context) {
            return "";
        }
        String name = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return null == version ? name : name + " " + version;
        } catch (PackageManager.NameNotFoundException e) {
            return name;
        }
    }

    /**
     * Whether the device's address is no longer the one registered with.
     */
    public boolean isIPchanged() {
        // A null stored address (initData not yet run) reports no change; a null current address
        // reports a change, because equals(null) is false.
        String current = DeviceManager.getIpAddress();
        return null != localIpAddress && !localIpAddress.equals(current);
    }

    /**
     * a is the registered value and b the entered one. A null registered value differs only from
     * non-empty text, so null against "" is no change; a non-null one differs from anything not
     * equal to it, null included.
     */
    private static boolean differs(String a, String b) {
        return (null == a) ? (null != b && !b.isEmpty()) : !a.equals(b);
    }

    /**
     * Whether the settings entered differ from the ones registered with.
     */
    public boolean isRegInfoChange(RegInfo regInfo) {
        // No settings given counts as no change.
        if (null == regInfo) {
            return false;
        }
        // Stops at the first differing field. Ports are matched as text: mediaPort 8000 matches
        // "8000" but not "08000".
        return differs(serverIp, regInfo.getServerAddr()) || differs(serverPort, regInfo.getServerPort())
                || differs(String.valueOf(mediaPort), regInfo.getLocalMediaPort())
                || differs(sipPort, regInfo.getLocalSipPort()) || differs(protocolType, regInfo.getProtocol());
    }

    public String getVoipNumber() {
        return voipNumber;
    }

    public String getVoipName() {
        return voipName;
    }

    public String getVoipPassword() {
        return voipPassword;
    }

    public String getServerIp() {
        return serverIp;
    }

    public String getServerPort() {
        return serverPort;
    }

    public String getDomain() {
        return domain;
    }

    public String getLocalIpAddress() {
        return localIpAddress;
    }

    public String getProtocolType() {
        return protocolType;
    }

    public String getLicenseServer() {
        return licenseServer;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getSipPort() {
        return sipPort;
    }

    public int getMediaPort() {
        return mediaPort;
    }

    public int getSipAliveTime() {
        return sipAliveTime;
    }

    public int getRegExpires() {
        return REG_EXPIRES;
    }

    public int getSipDSCP() {
        return SIP_DSCP;
    }

    public int getAudioDSCP() {
        return AUDIO_DSCP;
    }

    public int getCallBandWidth() {
        return callBandWidth;
    }

    /**
     * These setters overwrite what initData took from the login, and the next initData call
     * overwrites them in turn.
     */
    public void setCallBandWidth(int callBandWidth) {
        this.callBandWidth = callBandWidth;
    }

    public int getCT() {
        return ct;
    }

    public void setCT(int ct) {
        this.ct = ct;
    }

    public int getEncryptMode() {
        return encryptMode;
    }

    public void setEncryptMode(int encryptMode) {
        this.encryptMode = encryptMode;
    }

    public boolean is720pEnable() {
        return is720pEnable;
    }

    public void set720pEnable(boolean is720pEnable) {
        this.is720pEnable = is720pEnable;
    }

    public boolean isMkiEnable() {
        return mkiEnable;
    }

    public boolean isEnableSessionTimerCfg() {
        return enableSessionTimerCfg;
    }

    public void setEnableSessionTimerCfg(boolean enableSessionTimerCfg) {
        this.enableSessionTimerCfg = enableSessionTimerCfg;
    }

    public boolean isBandwidthEnable() {
        return bandwidthEnable;
    }

    public void setIsBandLimitEnable(boolean bandwidthEnable) {
        this.bandwidthEnable = bandwidthEnable;
    }

    public boolean isNoStreamEnable() {
        return noStreamEnable;
    }

    public void setNoStreamEnable(boolean noStreamEnable) {
        this.noStreamEnable = noStreamEnable;
    }

    public boolean isBfcpEnable() {
        return bfcpEnable;
    }

    public void setIsBfcpEnable(boolean bfcpEnable) {
        this.bfcpEnable = bfcpEnable;
    }
}
