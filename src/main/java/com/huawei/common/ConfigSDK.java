/*
 * Keeps the SDK settings of the whole process in one lazily created instance returned by getIns.
 * The encryption version, the key and vector ids and the transport mode are read and written
 * through prefs, getInt and putInt, so they outlive the process. Every other field lives only in
 * memory and starts again from its initializer after each restart. No accessor takes a lock, and
 * DATA_CONF_LOCK is only handed out for callers to synchronize on.
 */
package com.huawei.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.application.BaseApp;
import com.huawei.dao.DbEncryption;
import com.huawei.tup.login.LoginSipInfo;
import com.huawei.tup.login.LoginStgInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK-side state: login parameters, firewall mode, BFCP and data-conference state, certificate
 * paths. The encryption version, the four KMC key ids and the BFCP transport mode are kept in the
 * SharedPreferences "TEMobile_SDK_config" (cleared with the accounts); the rest lives in memory.
 */
public final class ConfigSDK {
    /**
     * These strings name the preference file and the keys that already-stored values sit under;
     * changing any of them makes the getters miss the old entries and return their defaults
     * instead.
     */
    private static final String SDK_CONFIG = "TEMobile_SDK_config";
    private static final String KEY_ENCRYPTION_VERSION = "encriptionVersion";
    private static final String KEY_ENCRYPTION_KID = "encriptionKId";
    private static final String KEY_ENCRYPTION_VECTOR_ID = "encriptionVectorId";
    private static final String KEY_DATA_ENCRYPTION_KID = "dataEncriptionKId";
    private static final String KEY_DATA_ENCRYPTION_VECTOR_ID = "dataEncriptionVectorId";
    private static final String KEY_TRANS_MODE = "transMode";

    /**
     * Static, so the same object exists before getIns runs and is shared by every caller; no
     * method in this class synchronizes on it.
     */
    private static final Object DATA_CONF_LOCK = new Object();

    /**
     * Set by getIns and never cleared in this class, so the in-memory fields keep their values for
     * the life of the process.
     */
    private static ConfigSDK ins;

    private String netWorkType = "";
    /**
     * Starts at 3, which the doc of getFireWallMode puts in the direct case, and stays there until
     * setFireWallMode is called.
     */
    private int fireWallMode = 3;
    private String sipUri = "";
    private String loginServerAddr = "";
    private String protocolType = "";
    private String userName = "";
    private String eSpaceName = "";
    private String mediaxIp = "";
    private int mediaxPort = 443;
    private boolean refreshMediaxToken;
    /**
     * null until setLoginSipInfo; like mediaxStgInfo, the object passed in is stored and returned
     * as the same reference.
     */
    private LoginSipInfo loginSipInfo;
    private LoginStgInfo mediaxStgInfo;
    /**
     * The three server lists start empty, and their setters replace null with a new empty list, so
     * the getters never return null; a setter keeps the caller's list object itself and the getter
     * returns it, so changes made through either reference are seen by both.
     */
    private List<ServerInfo> stgServers = new ArrayList<ServerInfo>();
    private List<ServerInfo> sbcInnerServers = new ArrayList<ServerInfo>();
    private List<ServerInfo> sbcOutServers = new ArrayList<ServerInfo>();
    private String registedAddress = "";
    private String uPotalAddr = "";
    /**
     * -1 together with an empty uPotalAddr is the state before setuPotal, which writes both at
     * once.
     */
    private int uPotalPort = -1;
    private boolean needReLogin;
    private boolean shenZhenGongAn;
    private boolean cusPasscodeMode;
    private boolean mediaFluidControl;
    private String annoResPath = "";
    private String mediaxConfSubject = "";

    private boolean enableHttpProxy;
    private String httpProxyIpAddr = "";
    /**
     * 0 until setHttpProxyIpPort; enableHttpProxy starts false.
     */
    private int httpProxyIpPort;
    private String httpProxyLoginName = "";
    private String httpProxyLoginPass = "";

    private String rootCertPath = "";
    private String serDeviceCertPath = "";
    private String serCertKeyPath = "";
    private String localDeviceCertPath = "";
    private String localCertKeyPath = "";
    private String cerKey = "";

    /**
     * -1 until setCurrentCallID; numberM and numberT also start at -1, and every boolean in this
     * group starts false.
     */
    private int currentCallID = -1;
    private boolean videoCall;
    private boolean callEnd;
    /**
     * Starts at 0, which is none of the values listed on getBfcpStatus; 0 is what the getter
     * returns before setBfcpStatus is called.
     */
    private int bfcpStatus;
    private boolean bfcpSend;
    private boolean waitBfcpStop;
    private boolean audioConfReceiveBfcp;
    private int bfcpIndex;
    private boolean joinDataConf;
    private boolean dataReciving;
    private boolean startLeaveDataConf;
    private String confUri = "";
    private String bindNumber = "";
    private boolean audience;
    private boolean biDirection;
    private int numberM = -1;
    private int numberT = -1;

    private ConfigSDK() {
    }

    /**
     * Synchronized so the null check and the creation act as one step; two threads making the
     * first call at the same time still get the same instance.
     */
    public static synchronized ConfigSDK getIns() {
        if (ins == null) {
            ins = new ConfigSDK();
        }
        return ins;
    }

    /**
     * Lock of the data conference's native calls.
     */
    public static Object getDataConfLock() {
        return DATA_CONF_LOCK;
    }

    /**
     * Fetched anew on each call rather than held in a field; Android returns the same cached
     * SharedPreferences object for a given name, and MODE_PRIVATE keeps the file readable only by
     * this app.
     */
    private SharedPreferences prefs() {
        return BaseApp.getApp().getSharedPreferences(SDK_CONFIG, Context.MODE_PRIVATE);
    }

    private int getInt(String key, int def) {
        // Returns def when the key was never written, which is how each persisted getter below
        // supplies its default.
        return prefs().getInt(key, def);
    }

    private void putInt(String key, int value) {
        // commit writes to storage before it returns, so the value is on disk when the setter
        // returns, at the cost of blocking the calling thread on file I/O.
        prefs().edit().putInt(key, value).commit();
    }

    // ---- encryption (persisted) ----

    /**
     * 0 legacy, KmcManagerUtil.CURRENT_ENCRYPT_VERSION current.
     */
    public int getEncriptionVersion() {
        // Example: on a first run nothing is stored yet, so this returns 0, the legacy value,
        // until setEncriptionVersion stores another number.
        return getInt(KEY_ENCRYPTION_VERSION, 0);
    }

    public void setEncriptionVersion(int version) {
        putInt(KEY_ENCRYPTION_VERSION, version);
    }

    public int getEncriptionKId() {
        // Each key and vector id reads as 0 while nothing has been stored under its key.
        return getInt(KEY_ENCRYPTION_KID, 0);
    }

    public void setEncriptionKId(int id) {
        putInt(KEY_ENCRYPTION_KID, id);
    }

    public int getEncriptionVectorId() {
        return getInt(KEY_ENCRYPTION_VECTOR_ID, 0);
    }

    public void setEncriptionVectorId(int id) {
        putInt(KEY_ENCRYPTION_VECTOR_ID, id);
    }

    public int getDataEncriptionKId() {
        return getInt(KEY_DATA_ENCRYPTION_KID, 0);
    }

    public void setDataEncriptionKId(int id) {
        putInt(KEY_DATA_ENCRYPTION_KID, id);
    }

    public int getDataEncriptionVectorId() {
        return getInt(KEY_DATA_ENCRYPTION_VECTOR_ID, 0);
    }

    public void setDataEncriptionVectorId(int id) {
        putInt(KEY_DATA_ENCRYPTION_VECTOR_ID, id);
    }

    /**
     * BFCP transport: 1 auto, 2 TLS, 3 UDP.
     */
    public int getTransMode() {
        // An install that never called setTransMode gets 1 here.
        return getInt(KEY_TRANS_MODE, 1);
    }

    public void setTransMode(int mode) {
        putInt(KEY_TRANS_MODE, mode);
    }

    // ---- login and network ----

    public String getNetWorkType() {
        return netWorkType;
    }

    public void setNetWorkType(String type) {
        // null becomes "", so this getter never returns null; setSipUri, setLoginServerAddr,
        // setUserName and the other setters without such a check store null as given, so their
        // getters can return null.
        netWorkType = type == null ? "" : type;
    }

    /**
     * 0 SBC inner, 1 or 2 SBC outer, anything else direct.
     */
    public int getFireWallMode() {
        return fireWallMode;
    }

    public void setFireWallMode(int mode) {
        // Any int is accepted; values outside 0, 1 and 2 are not rejected here.
        fireWallMode = mode;
    }

    public String getSipUri() {
        return sipUri;
    }

    public void setSipUri(String uri) {
        sipUri = uri;
    }

    public String getLoginServerAddr() {
        return loginServerAddr;
    }

    public void setLoginServerAddr(String addr) {
        loginServerAddr = addr;
    }

    public void setProtocolType(String type) {
        protocolType = type;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String name) {
        userName = name;
    }

    public void setESpaceName(String name) {
        eSpaceName = name;
    }

    public String getMediaxIp() {
        return mediaxIp;
    }

    public void setMediaxIp(String ip) {
        mediaxIp = ip;
    }

    public int getMediaxPort() {
        return mediaxPort;
    }

    public void setMediaxPort(int port) {
        mediaxPort = port;
    }

    public void setbRefreshMedaixToken(boolean isRefresh) {
        refreshMediaxToken = isRefresh;
    }

    public LoginSipInfo getLoginSipInfo() {
        return loginSipInfo;
    }

    public void setLoginSipInfo(LoginSipInfo info) {
        loginSipInfo = info;
    }

    public LoginStgInfo getMediaxStgInfo() {
        return mediaxStgInfo;
    }

    public void setMediaxStgInfo(LoginStgInfo info) {
        mediaxStgInfo = info;
    }

    public List<ServerInfo> getStgServers() {
        return stgServers;
    }

    public void setStgServers(List<ServerInfo> servers) {
        stgServers = servers == null ? new ArrayList<ServerInfo>() : servers;
    }

    public List<ServerInfo> getSbcInnerServers() {
        return sbcInnerServers;
    }

    public void setSbcInnerServers(List<ServerInfo> servers) {
        sbcInnerServers = servers == null ? new ArrayList<ServerInfo>() : servers;
    }

    public List<ServerInfo> getSbcOutServers() {
        return sbcOutServers;
    }

    public void setSbcOutServers(List<ServerInfo> servers) {
        sbcOutServers = servers == null ? new ArrayList<ServerInfo>() : servers;
    }

    /**
     * The address registration resolved the server to ("" when none).
     */
    public String getRegistedAddress() {
        return registedAddress;
    }

    public void setRegistedAddress(String address) {
        registedAddress = address == null ? "" : address;
    }

    public String getuPotalAddr() {
        return uPotalAddr;
    }

    /**
     * -1 when there is no uPortal.
     */
    public int getuPotalPort() {
        return uPotalPort;
    }

    /**
     * Example: setuPotal(null, -1) leaves "" and -1, the same as before any call; a null address
     * with a real port yields "" with that port.
     */
    public void setuPotal(String addr, int port) {
        uPotalAddr = addr == null ? "" : addr;
        uPotalPort = port;
    }

    public boolean isNeedReLogin() {
        return needReLogin;
    }

    public void setNeedReLogin(boolean isNeed) {
        needReLogin = isNeed;
    }

    public boolean isShenZhenGongAn() {
        return shenZhenGongAn;
    }

    public void setShenZhenGongAn(boolean isShenZhenGongAn) {
        shenZhenGongAn = isShenZhenGongAn;
    }

    public boolean isCusPasscodeMode() {
        return cusPasscodeMode;
    }

    public void setCusPasscodeMode(boolean isCusPasscodeMode) {
        cusPasscodeMode = isCusPasscodeMode;
    }

    public boolean isMediaFluidControl() {
        return mediaFluidControl;
    }

    public void setMediaFluidControl(boolean isFluidControl) {
        mediaFluidControl = isFluidControl;
    }

    public String getAnnoResPath() {
        return annoResPath;
    }

    public void setAnnoResPath(String path) {
        annoResPath = path;
    }

    /**
     * The subject of the current Mediax conference ("" when none).
     */
    public String getMediaxConfSubject() {
        return mediaxConfSubject;
    }

    public void setMediaxConfSubject(String subject) {
        mediaxConfSubject = subject == null ? "" : subject;
    }

    // ---- HTTP proxy ----

    public boolean isIsEnableHttpProxy() {
        return enableHttpProxy;
    }

    public void setIsEnableHttpProxy(boolean isEnable) {
        enableHttpProxy = isEnable;
    }

    public String getHttpProxyIpAddr() {
        return httpProxyIpAddr;
    }

    public void setHttpProxyIpAddr(String addr) {
        httpProxyIpAddr = addr;
    }

    public int getHttpProxyIpPort() {
        return httpProxyIpPort;
    }

    public void setHttpProxyIpPort(int port) {
        httpProxyIpPort = port;
    }

    public String getHttpProxyLoginName() {
        return httpProxyLoginName;
    }

    public void setHttpProxyLoginName(String name) {
        httpProxyLoginName = name;
    }

    /**
     * @return the password encrypted (DbEncryption)
     */
    public String getHttpProxyLoginPass() {
        return httpProxyLoginPass;
    }

    /**
     * @param pass the password in clear; it is kept encrypted
     */
    public void setHttpProxyLoginPass(String pass) {
        // null and "" both store "" without calling DbEncryption, so an empty
        // getHttpProxyLoginPass means no password was set; only a non-empty value goes through
        // DbEncryption.encrypt, and the clear text is not kept in this object.
        httpProxyLoginPass = (pass == null || pass.isEmpty()) ? "" : DbEncryption.encrypt(pass);
    }

    // ---- certificates ----

    public String getRootCertPath() {
        return rootCertPath;
    }

    public void setRootCertPath(String path) {
        rootCertPath = path;
    }

    public String getSerDeviceCertPath() {
        return serDeviceCertPath;
    }

    public void setSerDeviceCertPath(String path) {
        serDeviceCertPath = path;
    }

    public String getSerCertKeyPath() {
        return serCertKeyPath;
    }

    public void setSerCertKeyPath(String path) {
        serCertKeyPath = path;
    }

    public String getLocalDeviceCertPath() {
        return localDeviceCertPath;
    }

    public void setLocalDeviceCertPath(String path) {
        localDeviceCertPath = path;
    }

    public String getLocalCertKeyPath() {
        return localCertKeyPath;
    }

    public void setLocalCertKeyPath(String path) {
        localCertKeyPath = path;
    }

    /**
     * The private key password handed to TLS, in clear.
     */
    public String getCerKey() {
        return cerKey;
    }

    public void setCerKey(String key) {
        cerKey = key;
    }

    // ---- call and data conference ----

    public int getCurrentCallID() {
        return currentCallID;
    }

    public void setCurrentCallID(int callID) {
        currentCallID = callID;
    }

    public boolean isVideoCall() {
        return videoCall;
    }

    public void setVideoCall(boolean isVideo) {
        videoCall = isVideo;
    }

    public boolean isCallEnd() {
        return callEnd;
    }

    public void setCallEnd(boolean isEnd) {
        callEnd = isEnd;
    }

    /**
     * 1 sent by this side, 2 receiving, 3 stopped.
     */
    public int getBfcpStatus() {
        return bfcpStatus;
    }

    public void setBfcpStatus(int status) {
        // Stored as given, with no check against the values listed on getBfcpStatus.
        bfcpStatus = status;
    }

    public boolean isBfcpSend() {
        return bfcpSend;
    }

    public void setBfcpSend(boolean isSend) {
        bfcpSend = isSend;
    }

    public boolean isWaitBfcpStop() {
        return waitBfcpStop;
    }

    public void setWaitBfcpStop(boolean isWait) {
        waitBfcpStop = isWait;
    }

    public void setAudioConfReceiveBfcp(boolean isReceive) {
        audioConfReceiveBfcp = isReceive;
    }

    public int getBfcpIndex() {
        return bfcpIndex;
    }

    public void setBfcpIndex(int index) {
        bfcpIndex = index;
    }

    public boolean isJoinDataConf() {
        return joinDataConf;
    }

    public void setJoinDataConf(boolean isJoin) {
        joinDataConf = isJoin;
    }

    public boolean isDataReciving() {
        return dataReciving;
    }

    public void setDataReciving(boolean isReceiving) {
        dataReciving = isReceiving;
    }

    public void setStartLeaveDataConf(boolean isLeaving) {
        startLeaveDataConf = isLeaving;
    }

    public String getConfUri() {
        return confUri;
    }

    public void setConfUri(String uri) {
        // null is stored as "", as for mediaxConfSubject and registedAddress, so getConfUri never
        // returns null.
        confUri = uri == null ? "" : uri;
    }

    public String getBindNumber() {
        return bindNumber;
    }

    public void setBindNumber(String number) {
        bindNumber = number;
    }

    public boolean isAudience() {
        return audience;
    }

    public void setAudience(boolean isAudience) {
        audience = isAudience;
    }

    public boolean isBiDirection() {
        return biDirection;
    }

    public void setBiDirection(boolean isBiDirection) {
        biDirection = isBiDirection;
    }

    public int getNumberM() {
        return numberM;
    }

    public void setNumberM(int m) {
        numberM = m;
    }

    public int getNumberT() {
        return numberT;
    }

    public void setNumberT(int t) {
        numberT = t;
    }
}
