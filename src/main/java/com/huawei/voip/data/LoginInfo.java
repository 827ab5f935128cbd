/*
 * Carries what a login needs from the login screen in one mutable object: the account, the server,
 * certificate and HTTP proxy details, and call settings. Every field is plain storage holding
 * Java's default until set, and no setter checks its input. VOIPConfigParamsData.initData reads
 * the account, server and call fields and derives the engine's settings from them, so a value left
 * unset here reaches the engine as null, 0 or false. Ports come in two kinds: server and proxy
 * ports are kept as text, SIP and media ports as ints.
 */
package com.huawei.voip.data;

/**
 * What the login screen hands to ServiceProxy.login: the account, the server and the call
 * settings to register with.
 */
public class LoginInfo {
    private boolean anonymousLogin;

    private boolean autoLogin;

    /**
     * initData uses this for three roles: the server address, the license server and, when sipuri
     * has no '@' after its first character, the domain.
     */
    private String serverIP;

    /**
     * Kept as text, unlike sipPort and mediaPort, and copied to the config unchanged, so
     * isRegInfoChange compares it as a string.
     */
    private String serverPort;

    /**
     * initData splits this at its first '@': "user@host" gives number "user" and domain "host".
     * With no '@', or one at index 0, the whole string is the number; a null or empty uri makes
     * loginName the number.
     */
    private String sipuri;

    /**
     * Serves both as the account name and as the number when sipuri is null or empty.
     */
    private String loginName;

    /**
     * Copied as is into the engine config as the account password.
     */
    private String loginPwd;

    private String protocolType;

    private String netTypeStr;

    private String certPath;

    private String deviceCerPath;

    private String keyCerPath;

    private boolean enableHttp;

    private String httpProxyIp;

    private String httpProxyPort;

    private String httpProxyAccount;

    private String httpProxyPassword;

    private boolean supportSipSessionTimer;

    private boolean bfcpEnable;

    private boolean bandwidthLimitEnable;

    private boolean mkiEnable;

    private boolean noStreamEnable;

    private int ilbcPri;

    private int encryptMode;

    private int callBandWidth;

    /**
     * initData enables 720p only when this is 0, which is also its value when never set.
     */
    private int videoMode;

    private int ct;

    /**
     * initData turns this into text with String.valueOf, so a port never set becomes "0" and then
     * differs from any port typed on the settings screen.
     */
    private int sipPort;

    /**
     * Compared later as String.valueOf(mediaPort) against the typed text, so 8000 matches "8000"
     * but not "08000".
     */
    private int mediaPort;

    /**
     * Copied as is into the config; nothing here checks its range.
     */
    private int sipAliveTime;

    public boolean isAnonymousLogin() {
        return anonymousLogin;
    }

    public void setAnonymousLogin(boolean anonymousLogin) {
        this.anonymousLogin = anonymousLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public String getServerIP() {
        return serverIP;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public String getServerPort() {
        return serverPort;
    }

    public void setServerPort(String serverPort) {
        this.serverPort = serverPort;
    }

    public String getSipuri() {
        return sipuri;
    }

    public void setSipuri(String sipuri) {
        this.sipuri = sipuri;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public String getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(String protocolType) {
        this.protocolType = protocolType;
    }

    public String getNetTypeStr() {
        return netTypeStr;
    }

    public void setNetTypeStr(String netTypeStr) {
        this.netTypeStr = netTypeStr;
    }

    public String getCertPath() {
        return certPath;
    }

    public void setCertPath(String certPath) {
        this.certPath = certPath;
    }

    public String getDeviceCerPath() {
        return deviceCerPath;
    }

    public void setDeviceCerPath(String deviceCerPath) {
        this.deviceCerPath = deviceCerPath;
    }

    public void setKeyCerPath(String keyCerPath) {
        this.keyCerPath = keyCerPath;
    }

    public boolean isEnableHttp() {
        return enableHttp;
    }

    public void setEnableHttp(boolean enableHttp) {
        this.enableHttp = enableHttp;
    }

    public String getHttpProxyIp() {
        return httpProxyIp;
    }

    public void setHttpProxyIp(String httpProxyIp) {
        this.httpProxyIp = httpProxyIp;
    }

    public String getHttpProxyPort() {
        return httpProxyPort;
    }

    public void setHttpProxyPort(String httpProxyPort) {
        this.httpProxyPort = httpProxyPort;
    }

    public String getHttpProxyAccount() {
        return httpProxyAccount;
    }

    public void setHttpProxyAccount(String httpProxyAccount) {
        this.httpProxyAccount = httpProxyAccount;
    }

    public String getHttpProxyPassword() {
        return httpProxyPassword;
    }

    public void setHttpProxyPassword(String httpProxyPassword) {
        this.httpProxyPassword = httpProxyPassword;
    }

    public boolean isSupportSipSessionTimer() {
        return supportSipSessionTimer;
    }

    public void setSupportSipSessionTimer(boolean supportSipSessionTimer) {
        this.supportSipSessionTimer = supportSipSessionTimer;
    }

    public boolean isBfcpEnable() {
        return bfcpEnable;
    }

    public void setBfcpEnable(boolean bfcpEnable) {
        this.bfcpEnable = bfcpEnable;
    }

    public boolean isBandwidthLimitEnable() {
        return bandwidthLimitEnable;
    }

    public void setBandwidthLimitEnable(boolean bandwidthLimitEnable) {
        this.bandwidthLimitEnable = bandwidthLimitEnable;
    }

    public boolean isMKIEnable() {
        return mkiEnable;
    }

    public void setMKIEnable(boolean mkiEnable) {
        this.mkiEnable = mkiEnable;
    }

    public boolean isNoStreamEnable() {
        return noStreamEnable;
    }

    public void setNoStreamEnable(boolean noStreamEnable) {
        this.noStreamEnable = noStreamEnable;
    }

    public void setIsILBCPri(int ilbcPri) {
        this.ilbcPri = ilbcPri;
    }

    public int getEncryptMode() {
        return encryptMode;
    }

    public void setEncryptMode(int encryptMode) {
        this.encryptMode = encryptMode;
    }

    public int getCallBandWidth() {
        return callBandWidth;
    }

    public void setCallBandWidth(int callBandWidth) {
        this.callBandWidth = callBandWidth;
    }

    public int getVideoMode() {
        return videoMode;
    }

    public void setVideoMode(int videoMode) {
        this.videoMode = videoMode;
    }

    public int getCT() {
        return ct;
    }

    public void setCT(int ct) {
        this.ct = ct;
    }

    public int getSipPort() {
        return sipPort;
    }

    public void setSipPort(int sipPort) {
        this.sipPort = sipPort;
    }

    public int getMediaPort() {
        return mediaPort;
    }

    public void setMediaPort(int mediaPort) {
        this.mediaPort = mediaPort;
    }

    public int getSipAliveTime() {
        return sipAliveTime;
    }

    public void setSipAliveTime(int sipAliveTime) {
        this.sipAliveTime = sipAliveTime;
    }
}
