/*
 * Serves as the single settings object of the process. Persisted values go through the private
 * helpers, which reopen the preferences file on each call and commit every write synchronously.
 * In-memory fields hold customised defaults and live login, call and conference state, and all of
 * these are lost when the process ends. Several getters build their default at call time from
 * those fields, so setCus* values count only while nothing has been saved under the key.
 * Per-account counters take their key from accountKey, which reads loginNumber when called, so the
 * login number has to be set first. The picked-attendee list is guarded by the instance lock.
 */
package com.huawei.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.huawei.TEMobile.R;
import com.huawei.activity.LoginActivity;
import com.huawei.app.application.EspaceApp;
import com.huawei.application.BaseApp;
import com.huawei.dao.DbEncryption;
import com.huawei.util.DeviceUtil;
import com.huawei.utils.ZipUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The UI and login settings. Settings are kept in the SharedPreferences file
 * ConfigResource.CONFIG_MANE under the ConfigResource keys; passwords are kept encrypted through
 * DbEncryption and handed out in clear. Per-account values are keyed by key + database name
 * ("_$" + account), so clear(databaseName) drops them. The other members are state of the
 * running process.
 */
public final class ConfigApp {
    /**
     * Lines of the built-in root certificate (FileBrowserActivity.createCAFile); it signs the
     * built-in device certificate in assets/server.pem.
     */
    public static final String[] CA_CERTIFICATE = {
            "-----BEGIN CERTIFICATE-----",
            "MIIDGzCCAgOgAwIBAgIUCASEOFY0Wc0FV2D+bVBuGwN+hL0wDQYJKoZIhvcNAQEL",
            "BQAwHTEbMBkGA1UEAwwSQ29uZmVyZW5jZSBSb290IENBMB4XDTI2MTIxNjE0NDIw",
            "M1oXDTQ2MTIxMTE0NDIwM1owHTEbMBkGA1UEAwwSQ29uZmVyZW5jZSBSb290IENB",
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAxszD59Y20fa7YlDb1Y9H",
            "gULciNF+unitzEyhPttahT/x5uyWWWtR6rPze2mdKWjcKKf7YyPMZFSw7/g3myBD",
            "dWMwEdMt5Iz1/v2FbLdEq6wD/xEQAs7LU4bbUAEOWus6/b4NCgb3U4FMg2tx9oyc",
            "miaih1c5OJ9dulggbkON5e9uKvCqLErgMPulNrWOyA7Y6eKFDtMZUOJ8283edHSr",
            "sVXOxzvlKv6MnM+0sCT7j6HNLpJTN9ggRVfOpHXb32G7OSmihZvMdoBa1glSs6rG",
            "5avW2QRwQPX7DyRNjYUXWzQlWLnQZtI6ERhUJu4ERHBRLn8LCMGd0+1NyoEbobQV",
            "IwIDAQABo1MwUTAdBgNVHQ4EFgQUM8O+D56aQE0YiMnur1Jb4Q5hCEIwHwYDVR0j",
            "BBgwFoAUM8O+D56aQE0YiMnur1Jb4Q5hCEIwDwYDVR0TAQH/BAUwAwEB/zANBgkq",
            "hkiG9w0BAQsFAAOCAQEAijzLmleSr9zemN5mm4nNTJvVUrf2yRz+7vDatC0RWMfx",
            "6eRyn3hP7Dxbh4Tfu+bk6UF7+j2gLkGkTgtRitFRXO6yvL6gG0dmi9uvbqqyHCig",
            "L/PvW4hm4iVUgesseWoNVHGW6HQSlmpeRGkXHxZCA21PTuhIpRzTlDAGPYrG+9r1",
            "JnzMGIYKBpxBS5q7mZ+AWdrIw4BAxkiAcNK7JuyYcl9Mn8Fl+74w8JcBQNPASH+O",
            "txuv75+8+uKXwaMmnHbTv0VsRuETxx+RX4Ye31sjHMTQECqGy7uvGVf0SXhXTKMh",
            "CNooWMbXj7fvkZyt41xINffjnV6GS1cqhOy417UlUA==",
            "-----END CERTIFICATE-----"
    };

    /** Asset holding the built-in device key as "key-iv". */
    private static final String DEVICE_KEY_FILE = "server_key.pwd";

    /**
     * Keys stored in the same preferences file as the ConfigResource keys, so their texts must not
     * match any of those keys.
     */
    private static final String KEY_USE_PAD_LAYOUT = "usePadLayout";
    private static final String KEY_CLOUDS_NET = "isCloudsNet";
    private static final String KEY_TLS_PORT = "tlsPort";
    private static final String KEY_UDP_PORT = "udpPort";
    private static final String KEY_LOCAL_PORT = "localSipPort";
    private static final String KEY_MEDIA_PORT = "localMediaPort";
    private static final String KEY_HUAWEI_CER = "isHuaweiCer";
    private static final String KEY_HUAWEI_DEVICE_CER = "isHuaweiDeviceCer";
    private static final String KEY_RESTART_EVENT = "restartEvent";

    /**
     * Defaults returned by getCallBandWidthWlan and getCallBandWidth3G until a value is saved;
     * getCallBandWidth picks one of them by the Wi-Fi state.
     */
    private static final int DEFAULT_BANDWIDTH_WLAN = 768;
    private static final int DEFAULT_BANDWIDTH_MOBILE = 384;

    /**
     * Created lazily by getInstance under the class lock.
     */
    private static ConfigApp ins;

    /**
     * Customisation values kept only in memory; the setCus* setters turn null into "", so the
     * isEmpty checks in getSelfDefineIP, getServerPort and getProtocolType can rely on a non-null
     * string.
     */
    private boolean shenZhenGongAn;
    private boolean cusPasscodeMode;
    private String cusConfAccessNum = "";
    private String cusProxyServerAddr = "";
    private String cusProxyServerPort = "";
    private String cusTransMode = "";
    private String cusSipUri = "";
    private String szgaSmcAddr = "";
    private String szgaInitPaswd = "";
    private String currentLayout = "";
    private boolean ldapEnterprise;

    /**
     * setLoginNumber turns null into "", which getSipUriNotAnonymous and isSelfNumber rely on when
     * they call isEmpty and equals on this field.
     */
    private String loginNumber = "";
    private String mediaxLoginNumber = "";
    private String lastSipUri = "";
    // SMC until a MediaX server reports its version; HomeActivity.onDestroy restores this value.
    private String version = "SMC_V6R0";
    /**
     * Starts at 3, the direct mode in getFireWallMode's list.
     */
    private int fireWallMode = 0x03;
    private String sbcServerAddr;
    private int encryptValue;

    /**
     * Flags of the running process, unlike the preference-backed settings; they start false again
     * in each new process.
     */
    private boolean processKilled;
    private int errorLoginCount;
    private boolean autoStart;
    private boolean loginSetting;
    private boolean registered;
    private boolean loginAuthorizeFailed;
    private boolean adConfirmation;
    private boolean unSupport;
    private boolean actionKickOff;
    private String kickedIP = "";
    private boolean needToShow;
    private boolean changePassRefresh;
    private String callNum = "";

    private boolean receivedData;
    private Intent callcomingIntent;
    private boolean passCodeCall;
    private boolean canceledRemainTimer;
    private boolean confCtrlEnable;
    private boolean confViewAddContact;
    /**
     * A copy made by setSelectedContactList; it is read and changed only inside synchronized
     * methods.
     */
    private final List<PersonalContact> selectedContactList = new ArrayList<PersonalContact>();

    /**
     * the list last given to setSelectedContactList, which its owner keeps changing
     */
    private List<PersonalContact> selectedSource;
    private String dataConfId = "";
    private boolean dataConfRunBehind;
    private boolean shareDialogOut;
    private boolean recording;
    private boolean killPro;

    private ConfigApp() {
    }

    /**
     * Synchronized on the class, so two threads making the first call at once still get a single
     * instance.
     */
    public static synchronized ConfigApp getInstance() {
        if (ins == null) {
            ins = new ConfigApp();
        }
        return ins;
    }

    /**
     * Looked up again on every call through the application object, so BaseApp.getApp() must
     * already return it before any setting is read; MODE_PRIVATE keeps the file to this app.
     */
    private SharedPreferences prefs() {
        return BaseApp.getApp().getSharedPreferences(ConfigResource.CONFIG_MANE, Context.MODE_PRIVATE);
    }

    private String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    private void putString(String key, String value) {
        // commit() writes synchronously on the calling thread, so the value is stored before the
        // setter returns.
        prefs().edit().putString(key, value).commit();
    }

    private boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    private void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }

    private int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    private void putInt(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }

    private String getSecret(String key) {
        // Empty means unset and is returned as "" without decrypting; anything else is stored
        // ciphertext and is decrypted.
        String stored = getString(key, "");
        return stored.isEmpty() ? "" : DbEncryption.unEncrypt(stored);
    }

    private void putSecret(String key, String value) {
        // Null and empty are both stored as "", so getSecret's empty check covers both cases.
        putString(key, (value == null || value.isEmpty()) ? "" : DbEncryption.encrypt(value));
    }

    /**
     * Key of a per-account value of the logged-in account.
     */
    private String accountKey(String key) {
        // The key depends on loginNumber at the time of the call: key K and login "1001" give
        // "K_$1001". An anonymous login always uses Constant.ANONYMOUS_ACCOUNT, so its values stay
        // apart from every named account.
        String account = Constant.isAnonymousAccount() ? Constant.ANONYMOUS_ACCOUNT : loginNumber;
        return key + "_$" + account;
    }

    // ---- layout and customisation ----

    public boolean isUsePadLayout() {
        // Defaults to true, so the pad layout is used until it is turned off.
        return getBoolean(KEY_USE_PAD_LAYOUT, true);
    }

    public void setUsePadLayout(boolean usePadLayout) {
        putBoolean(KEY_USE_PAD_LAYOUT, usePadLayout);
    }

    public String getCurrentLayout() {
        return currentLayout;
    }

    public void setCurrentLayout(String layout) {
        currentLayout = layout;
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

    public String getCusConfAccessNum() {
        return cusConfAccessNum;
    }

    public void setCusConfAccessNum(String accessNum) {
        cusConfAccessNum = accessNum == null ? "" : accessNum;
    }

    /** The customised proxy is the default server address while none is saved. */
    public void setCusProxyServerAddr(String addr) {
        cusProxyServerAddr = addr == null ? "" : addr;
    }

    public void setCusProxyServerPort(String port) {
        cusProxyServerPort = port == null ? "" : port;
    }

    public void setCusTransMode(String transMode) {
        cusTransMode = transMode == null ? "" : transMode;
    }

    public void setCusSipUri(String sipUri) {
        cusSipUri = sipUri == null ? "" : sipUri;
    }

    public String getSzgaSmcAddr() {
        return szgaSmcAddr;
    }

    public void setSzgaSmcAddr(String addr) {
        szgaSmcAddr = addr;
    }

    public String getSzgaInitPaswd() {
        return szgaInitPaswd;
    }

    public void setSzgaInitPaswd(String pwd) {
        szgaInitPaswd = pwd;
    }

    public boolean isLdapEnterprise() {
        return ldapEnterprise;
    }

    public void setLdapEnterprise(boolean isLdap) {
        ldapEnterprise = isLdap;
    }

    public boolean isCloudsNet() {
        return getBoolean(KEY_CLOUDS_NET, false);
    }

    public void setCloudsNet(boolean isCloudsNet) {
        putBoolean(KEY_CLOUDS_NET, isCloudsNet);
    }

    // ---- account and server ----

    public String getLoginNumber() {
        return loginNumber;
    }

    public void setLoginNumber(String number) {
        loginNumber = number == null ? "" : number;
    }

    public String getLoginEspaceNumber() {
        return getString(ConfigResource.LOGIN_ESPACENUMBER, "");
    }

    public void setLoginEspaceNumber(String number) {
        putString(ConfigResource.LOGIN_ESPACENUMBER, number);
    }

    public String getPwd() {
        return getSecret(ConfigResource.PWD);
    }

    public void setPwd(String pwd) {
        putSecret(ConfigResource.PWD, pwd);
    }

    /**
     * The cloud network's address while the cloud is chosen, otherwise the saved address.
     */
    public String getServerIp() {
        // The cloud flag wins over any saved address, which is still read back once the flag is
        // false.
        if (isCloudsNet()) {
            return ConfigResource.DefaultConfig.CLOUDS_SERVER_IP;
        }
        return getSelfDefineIP();
    }

    /**
     * Saves a user-defined address; the cloud label only selects the cloud network.
     */
    public void setServerIp(String serverIp) {
        // Compared with the localized cloud label. Picking that entry only sets the flag and
        // leaves SERVER_IP untouched. Saving any other address leaves the flag as it is, so
        // getServerIp keeps giving the cloud address until setCloudsNet(false) is called.
        if (serverIp != null && serverIp.equals(BaseApp.getApp().getString(R.string.huawei_cloud_conference))) {
            setCloudsNet(true);
            return;
        }
        putString(ConfigResource.SERVER_IP, serverIp);
    }

    /**
     * The saved user-defined server address, without the cloud choice.
     */
    public String getSelfDefineIP() {
        // Falls back in order: the saved address, then the customised proxy, then
        // DEFAUTL_SERVER_IP. A saved "" is returned as "", because a stored key always beats the
        // default.
        return getString(ConfigResource.SERVER_IP, cusProxyServerAddr.isEmpty() ? ConfigResource.DefaultConfig.DEFAUTL_SERVER_IP : cusProxyServerAddr);
    }

    public String getServerPort() {
        // Falls back the same way as the address: the saved port, then the customised port, then
        // DEFAUTL_SERVER_PORT.
        return getString(ConfigResource.SERVER_PORT, cusProxyServerPort.isEmpty() ? ConfigResource.DefaultConfig.DEFAUTL_SERVER_PORT : cusProxyServerPort);
    }

    public void setServerPort(String port) {
        putString(ConfigResource.SERVER_PORT, port);
    }

    public String getProtocolType() {
        // The customised transport is upper-cased with Locale.US, so "tls" becomes "TLS" whatever
        // the device language is; with no customisation and nothing saved the result is "TLS".
        return getString(ConfigResource.PROTOCOL_TYPE, cusTransMode.isEmpty() ? "TLS" : cusTransMode.toUpperCase(Locale.US));
    }

    public void setprotocolType(String protocolType) {
        putString(ConfigResource.PROTOCOL_TYPE, protocolType);
    }

    /**
     * "0" is the default for both the TLS port and the UDP port.
     */
    public String getTLSPort() {
        return getString(KEY_TLS_PORT, "0");
    }

    public void setTLSPort(String port) {
        putString(KEY_TLS_PORT, port);
    }

    public String getUDPPort() {
        return getString(KEY_UDP_PORT, "0");
    }

    public void setUDPPort(String port) {
        putString(KEY_UDP_PORT, port);
    }

    /**
     * Defaults to 5060 for the local SIP port and 10002 for the media port.
     */
    public String getLocalPort() {
        return getString(KEY_LOCAL_PORT, "5060");
    }

    public void setLocalPort(String port) {
        putString(KEY_LOCAL_PORT, port);
    }

    public String getMediaPort() {
        return getString(KEY_MEDIA_PORT, "10002");
    }

    public void setMediaPort(String port) {
        putString(KEY_MEDIA_PORT, port);
    }

    public String getSipAliveTime() {
        return getString(ConfigResource.SIP_ALIVE_TIME, "300");
    }

    public void setSipAliveTime(String time) {
        putString(ConfigResource.SIP_ALIVE_TIME, time);
    }

    /**
     * The number that places conference calls: the VoIP account, or the login number before it
     * is known.
     */
    public String getVoipNumber() {
        // A null or empty VoIP account falls back to loginNumber, which may itself be "" before
        // login.
        String voip = ConfigAccount.getIns().getVoipAccount().getVoipAccount();
        return (voip == null || voip.isEmpty()) ? loginNumber : voip;
    }

    public String getMediaxLoginNumber() {
        return mediaxLoginNumber;
    }

    public void setMediaxLoginNumber(String number) {
        mediaxLoginNumber = number == null ? "" : number;
    }

    public String getMediaxSipUri() {
        return getString(ConfigResource.MEDIAX_SIP_URI, "");
    }

    public void setMediaxSipUri(String sipUri) {
        putString(ConfigResource.MEDIAX_SIP_URI, sipUri);
    }

    public void setSipUri(String sipUri) {
        putString(ConfigResource.SIP_URI, sipUri);
    }

    /**
     * The SIP URI the user typed in the settings.
     */
    public String getUserEditSipUri() {
        return getString(ConfigResource.SIP_URI, cusSipUri);
    }

    /**
     * The SIP URI of a named login ("" for an anonymous one): the typed one, or number@server.
     */
    public String getSipUriNotAnonymous() {
        if (Constant.isAnonymousAccount()) {
            return "";
        }
        String sipUri = getUserEditSipUri();
        // Built only when nothing was typed and a login number exists: login "1001" gives "1001@"
        // followed by getServerIp(), which is the cloud address while the cloud is chosen.
        // Otherwise the typed value, possibly "", is returned.
        if ((sipUri == null || sipUri.isEmpty()) && !loginNumber.isEmpty()) {
            sipUri = loginNumber + "@" + getServerIp();
        }
        return sipUri;
    }

    public String getLastSipUri() {
        return lastSipUri;
    }

    public void setLastSipuri(String sipUri) {
        lastSipUri = sipUri == null ? "" : sipUri;
    }

    public String getPoliceCode() {
        return getString(ConfigResource.POLICE_CODE, "");
    }

    public void setPoliceCode(String code) {
        putString(ConfigResource.POLICE_CODE, code);
    }

    public String getNetTypeStr() {
        return getString(ConfigResource.NET_TYPE_STR, ConfigResource.NET_TYPE_STR_SMC);
    }

    public void setNetTypeStr(String netType) {
        putString(ConfigResource.NET_TYPE_STR, netType);
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        // Null is stored as "", so callers comparing the version never see null.
        this.version = version == null ? "" : version;
    }

    /**
     * 0 SBC inner, 1 or 2 SBC outer, 3 direct.
     */
    public int getFireWallMode() {
        return fireWallMode;
    }

    public void setFireWallMode(int mode) {
        fireWallMode = mode;
    }

    public void setSbcServerAddr(String addr) {
        sbcServerAddr = addr;
    }

    public Locale getLocale() {
        // The locale of the app's current resource configuration, so a language change made inside
        // the app shows here.
        return BaseApp.getApp().getResources().getConfiguration().locale;
    }

    public String getCurLanguage() {
        return getLocale().getLanguage();
    }

    public String getCurCountry() {
        return getLocale().getCountry();
    }

    public String getUpdateLanguage() {
        return getString(ConfigResource.UPDATE_LANGUAGE, "");
    }

    public String getUpdateCountry() {
        return getString(ConfigResource.UPDATE_COUNTRY, "");
    }

    public void setUpdateLanguage(String language, String country) {
        // Both values go into one edit, so a single commit stores them together.
        prefs().edit().putString(ConfigResource.UPDATE_LANGUAGE, language)
                .putString(ConfigResource.UPDATE_COUNTRY, country).commit();
    }

    // ---- certificates ----

    public String getCertificate(Context context) {
        String name = getString(ConfigResource.CERTIFICATE, "");
        // An empty stored name falls back to the localized label of the built-in certificate;
        // getDeviceCertificate does the same for the device certificate.
        return name.isEmpty() ? context.getString(R.string.huawei_cer) : name;
    }

    public void setCertificate(String name) {
        putString(ConfigResource.CERTIFICATE, name);
    }

    public String getDeviceCertificate(Context context) {
        String name = getString(ConfigResource.DEVICE_CERTIFICATE, "");
        return name.isEmpty() ? context.getString(R.string.huawei_device_cer) : name;
    }

    public void setDeviceCertificate(String name) {
        putString(ConfigResource.DEVICE_CERTIFICATE, name);
    }

    public boolean isHuaweiCer() {
        return getBoolean(KEY_HUAWEI_CER, true);
    }

    public void setHuaweiCer(boolean isBuiltIn) {
        putBoolean(KEY_HUAWEI_CER, isBuiltIn);
    }

    public boolean isHuaweiDeviceCer() {
        return getBoolean(KEY_HUAWEI_DEVICE_CER, true);
    }

    public void setHuaweiDeviceCer(boolean isBuiltIn) {
        putBoolean(KEY_HUAWEI_DEVICE_CER, isBuiltIn);
    }

    public String getCertPath() {
        // Until a path is saved, this points at the built-in file in the app's files directory;
        // the key and device paths below follow the same rule.
        return getString(ConfigResource.CERTIFICATE_PATH, builtInFile(LoginActivity.TLS_USE_PEM_CERTIFICATE));
    }

    public void setCertPath(String path) {
        putString(ConfigResource.CERTIFICATE_PATH, path);
    }

    public String getDeviceCerPath() {
        return getString(ConfigResource.DEVICE_CERTIFICATE_PATH,
                builtInFile(LoginActivity.TLS_USE_PEM_DEVICE_CERTIFICATE));
    }

    public void setDeviceCerPath(String path) {
        putString(ConfigResource.DEVICE_CERTIFICATE_PATH, path);
    }

    public String getKeyCerPath() {
        return getString(ConfigResource.KEY_CERTIFICATE_PATH,
                builtInFile(LoginActivity.TLS_USE_PEM_DEVICE_CERTIFICATE_KEY));
    }

    public void setKeyCerPath(String path) {
        putString(ConfigResource.KEY_CERTIFICATE_PATH, path);
    }

    /** Where LoginActivity writes the built-in certificates, the paths in use until others are chosen. */
    private static String builtInFile(String name) {
        // The canonical form of the files directory with "/" and the file name appended.
        return ZipUtil.getCanonicalPath(BaseApp.getApp().getFilesDir()) + "/" + name;
    }

    /**
     * @return the certificate key as stored (encrypted by the caller)
     */
    public String getCerKey() {
        // Returned as stored, with no decryption here, unlike the password getters.
        return getString(ConfigResource.CER_KEY, "");
    }

    public void setCerkey(String encryptedKey) {
        putString(ConfigResource.CER_KEY, encryptedKey);
    }

    /**
     * The key of the built-in device certificate, "key-iv", or "" when the app has none.
     */
    public String readDeviceKey(Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open(DEVICE_KEY_FILE);
            // Reads the whole asset into memory in 256-byte chunks, decodes it as UTF-8 and trims
            // it, so a trailing newline in the file is not taken as part of the key.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), Charset.forName("UTF-8")).trim();
        } catch (IOException e) {
            // A missing or unreadable asset gives "", so callers must treat "" as no built-in key.
            LogUI.w("no built-in device key");
            return "";
        } finally {
            // The stream is closed on every path; a failed close is only logged and does not
            // change the result.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LogUI.e("close device key failed");
                }
            }
        }
    }

    /**
     * @return value encrypted, for logging a secret without its text
     */
    public String setEncrypt(String value) {
        // Uses the same encryption as the stored secrets; null and empty give "" without calling
        // it.
        return (value == null || value.isEmpty()) ? "" : DbEncryption.encrypt(value);
    }

    public void setEncryptValue(int value) {
        encryptValue = value;
    }

    public int getSecureEncryptMode() {
        return getInt(ConfigResource.SECURE_ENCRYPT_MODE, 3);
    }

    public void setSecureEncryptMode(int mode) {
        putInt(ConfigResource.SECURE_ENCRYPT_MODE, mode);
    }

    // ---- SIP and media options ----

    public boolean isHttpProxyEnable() {
        return getBoolean(ConfigResource.HTTP_PROXY_STATE, false);
    }

    public void setHttpProxyState(boolean isEnable) {
        putBoolean(ConfigResource.HTTP_PROXY_STATE, isEnable);
    }

    public String getHttpProxyIp() {
        return getString(ConfigResource.HTTP_PROXY_SERVER_IP, "");
    }

    public void setHttpProxyIp(String ip) {
        putString(ConfigResource.HTTP_PROXY_SERVER_IP, ip);
    }

    public String getHttpProxyPort() {
        return getString(ConfigResource.HTTP_PROXY_SERVER_PORT, "");
    }

    public void setHttpProxyPort(String port) {
        putString(ConfigResource.HTTP_PROXY_SERVER_PORT, port);
    }

    public String getHttpProxyAccount() {
        return getString(ConfigResource.HTTP_PROXY_SERVER_LOGIN_NUMBER, "");
    }

    public void setHttpProxyAccount(String account) {
        putString(ConfigResource.HTTP_PROXY_SERVER_LOGIN_NUMBER, account);
    }

    public String getHttpProxyPassword() {
        // Unlike the proxy account and port, the proxy password goes through the secret helpers,
        // so it is stored encrypted.
        return getSecret(ConfigResource.HTTP_PROXY_SERVER_LOGIN_PASS);
    }

    public void setHttpProxyPassword(String password) {
        putSecret(ConfigResource.HTTP_PROXY_SERVER_LOGIN_PASS, password);
    }

    public boolean isBFCPEnable() {
        return getBoolean(ConfigResource.BFCP_STATE, true);
    }

    public void setBfcpState(boolean isEnable) {
        putBoolean(ConfigResource.BFCP_STATE, isEnable);
    }

    public boolean isSessionTimerEnable() {
        return getBoolean(ConfigResource.SESSION_TIMER_STATE, true);
    }

    public void setSessionTimerState(boolean isEnable) {
        putBoolean(ConfigResource.SESSION_TIMER_STATE, isEnable);
    }

    public boolean isMkiEnable() {
        return getBoolean(ConfigResource.MKI_STATE, true);
    }

    public void setMkiState(boolean isEnable) {
        putBoolean(ConfigResource.MKI_STATE, isEnable);
    }

    public boolean isBandLimitEnable() {
        return getBoolean(ConfigResource.BAND_LIMIT_STATE, false);
    }

    public void setBandLimitState(boolean isEnable) {
        putBoolean(ConfigResource.BAND_LIMIT_STATE, isEnable);
    }

    public boolean isNostreamEnable() {
        return getBoolean(ConfigResource.NOSTREAM_STATE, true);
    }

    public void setNoStreamState(boolean isEnable) {
        putBoolean(ConfigResource.NOSTREAM_STATE, isEnable);
    }

    /**
     * 0 quality first, 1 fluency first.
     */
    public int getVideoMode() {
        return getInt(ConfigResource.VIDEO_MODE, 0);
    }

    public void setVideoMode(int mode) {
        putInt(ConfigResource.VIDEO_MODE, mode);
    }

    /**
     * The WLAN bandwidth on Wi-Fi, otherwise the mobile one.
     */
    public int getCallBandWidth(Context context) {
        // Decided on each call by DeviceUtil.isWifiConnect(), not by the stored IS_WIFI_CONNECT
        // flag. With nothing saved it gives 768 on Wi-Fi and 384 otherwise.
        return DeviceUtil.isWifiConnect() ? getCallBandWidthWlan() : getCallBandWidth3G();
    }

    public int getCallBandWidth3G() {
        return getInt(ConfigResource.CALL_BANDWIDTH_3G, DEFAULT_BANDWIDTH_MOBILE);
    }

    public void setCallBandWidth3G(int bandWidth) {
        putInt(ConfigResource.CALL_BANDWIDTH_3G, bandWidth);
    }

    /**
     * LTE shares the mobile (3G/4G) setting.
     */
    public int getCallBandWidthLTE() {
        // There is no LTE key, so setCallBandWidth3G changes this value as well.
        return getCallBandWidth3G();
    }

    public int getCallBandWidthWlan() {
        return getInt(ConfigResource.CALL_BANDWIDTH_WLAN, DEFAULT_BANDWIDTH_WLAN);
    }

    public void setCallBandWidthWlan(int bandWidth) {
        putInt(ConfigResource.CALL_BANDWIDTH_WLAN, bandWidth);
    }

    public int getBeautyLevel() {
        return getInt(ConfigResource.CALL_BEAUTY_LEVEL, 0);
    }

    public void setBeautyLevel(int level) {
        putInt(ConfigResource.CALL_BEAUTY_LEVEL, level);
    }

    // ---- login life cycle ----

    /**
     * -1 fatal error, 0 normal start, 1 restart after a language change, 2 after a network change.
     */
    public int getRestartAction() {
        return getInt(ConfigResource.RESTART_ACTION, 0);
    }

    public void setRestartAction(int action) {
        putInt(ConfigResource.RESTART_ACTION, action);
    }

    /**
     * 0 after an anonymous login, 1 after a named one, 2 before a settings logout.
     */
    public int getRestartEvent() {
        return getInt(KEY_RESTART_EVENT, 0);
    }

    public void setRestartEvent(int event) {
        putInt(KEY_RESTART_EVENT, event);
    }

    public void setRestartEvent(boolean isNamedLogin) {
        // Maps a named login to 1 and an anonymous one to 0; event 2 can only be set through the
        // int overload.
        setRestartEvent(isNamedLogin ? 1 : 0);
    }

    public boolean isHasFirstLogin() {
        return getBoolean(ConfigResource.HAS_FIRST_LOGIN, false);
    }

    public void setHasFirstLogin(boolean hasFirstLogin) {
        putBoolean(ConfigResource.HAS_FIRST_LOGIN, hasFirstLogin);
    }

    /**
     * The home screen of this account is initialised as on its first login again.
     */
    public void setFirstHomeInit(String databaseName) {
        // Removing the key, rather than writing false, makes the next read fall back to its
        // default, as it does before a first login.
        prefs().edit().remove(ConfigResource.HAS_FIRST_HOME + databaseName).commit();
    }

    /**
     * Drops the values kept for the account of this database name.
     */
    public void clear(String databaseName) {
        // Both keys are removed in one commit. The miss-call key matches the one accountKey builds
        // because the database name carries the same "_$" + account suffix.
        prefs().edit().remove(ConfigResource.HAS_FIRST_HOME + databaseName)
                .remove(ConfigResource.UNREAD_MISS_CALL_COUNT + databaseName).commit();
    }

    public boolean isCrashExit() {
        return getBoolean(ConfigResource.ESPACE_CRASH, false);
    }

    public void setCrashExit(boolean isCrash) {
        putBoolean(ConfigResource.ESPACE_CRASH, isCrash);
    }

    public void setProcessKilled(boolean isKilled) {
        processKilled = isKilled;
    }

    public void setErrorLoginCount(int count) {
        errorLoginCount = count;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public void setIsAutoStart(boolean isAutoStart) {
        autoStart = isAutoStart;
    }

    public boolean isLoginSetting() {
        return loginSetting;
    }

    public void setLoginSetting(boolean isLoginSetting) {
        loginSetting = isLoginSetting;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setRegistered(boolean isRegistered) {
        registered = isRegistered;
    }

    public boolean isWifiConnected() {
        return getBoolean(ConfigResource.IS_WIFI_CONNECT, false);
    }

    public void setWifiConnected(boolean isConnected) {
        putBoolean(ConfigResource.IS_WIFI_CONNECT, isConnected);
    }

    public boolean isLoginAuthorizeFailed() {
        return loginAuthorizeFailed;
    }

    public void setLoginAuthorizeFailed(boolean isFailed) {
        loginAuthorizeFailed = isFailed;
    }

    public boolean isAdConfirmation() {
        return adConfirmation;
    }

    public void setAdConfirmation(boolean isAd) {
        adConfirmation = isAd;
    }

    public boolean isUnSupport() {
        return unSupport;
    }

    public void setUnSupport(boolean isUnSupport) {
        unSupport = isUnSupport;
    }

    public boolean isActionKickOff() {
        return actionKickOff;
    }

    public void setActionKickOff(boolean isKickOff) {
        actionKickOff = isKickOff;
    }

    public String getKickedIP() {
        return kickedIP;
    }

    public void setKickedIP(String ip) {
        kickedIP = ip;
    }

    public void setisNeedToshow(boolean isNeedToShow) {
        needToShow = isNeedToShow;
    }

    public boolean isChangePassRefresh() {
        return changePassRefresh;
    }

    public void setChangePassRefresh(boolean isRefresh) {
        changePassRefresh = isRefresh;
    }

    /**
     * @param key ConfigResource.OLDPWD or NEWPWD
     */
    public String getChangePwd(String key) {
        // The key chooses which stored password is read; both go through getSecret, so the result
        // is plain text or "".
        return getSecret(key);
    }

    /**
     * Takes the value first and the key second, the reverse of putSecret.
     */
    public void setChangePwd(String value, String key) {
        putSecret(key, value);
    }

    public String getCallNum() {
        return callNum;
    }

    public void setCallNum(String number) {
        callNum = number;
    }

    public boolean isHasAlertCustomer() {
        return getBoolean(ConfigResource.HAS_ALERT_CUSTOMER, false);
    }

    public void setHasAlertCustomer(boolean hasAlert) {
        putBoolean(ConfigResource.HAS_ALERT_CUSTOMER, hasAlert);
    }

    public boolean isShowDefault() {
        return getBoolean(ConfigResource.IS_SHOW_DEFAULT, false);
    }

    public void setShowDefault(boolean isShow) {
        putBoolean(ConfigResource.IS_SHOW_DEFAULT, isShow);
    }

    public int getCurUserUnreadMissCallCount() {
        // Stored per account through accountKey, so each login, and the anonymous account, keeps
        // its own count.
        return getInt(accountKey(ConfigResource.UNREAD_MISS_CALL_COUNT), 0);
    }

    public void setCurUserUnreadMissCallCount(int count) {
        putInt(accountKey(ConfigResource.UNREAD_MISS_CALL_COUNT), count);
    }

    // ---- call and conference state ----

    public boolean isReceivedData() {
        return receivedData;
    }

    public void setReceivedData(boolean isReceived) {
        receivedData = isReceived;
    }

    public Intent getCallcomingIntent() {
        return callcomingIntent;
    }

    public void setCallcomingIntent(Intent intent) {
        callcomingIntent = intent;
    }

    /**
     * True when no incoming-call screen is open.
     */
    public boolean isCallActivityDestroyed() {
        // Asks the activity stack on each call instead of keeping a flag that could go stale.
        return !ActivityStackManager.INSTANCE.isCallComingActivityExist();
    }

    public void setPassCodeCall(boolean isPassCodeCall) {
        passCodeCall = isPassCodeCall;
    }

    public boolean isCanceledRemainTimer() {
        return canceledRemainTimer;
    }

    public void setCanceledRemainTimer(boolean isCanceled) {
        canceledRemainTimer = isCanceled;
    }

    public void setConfCtrlEnable(boolean isEnable) {
        confCtrlEnable = isEnable;
    }

    public boolean isConfViewAddContact() {
        return confViewAddContact;
    }

    public void setConfViewAddContact(boolean isAdd) {
        confViewAddContact = isAdd;
    }

    public synchronized void setSelectedContactList(List<PersonalContact> list) {
        // The caller's list is kept as the source, and getSelectedContactList returns it, so later
        // changes by its owner show there. Passing null leaves no source, so the emptied copy is
        // returned instead, and the result is never null.
        selectedSource = list;
        selectedContactList.clear();
        if (list != null) {
            selectedContactList.addAll(list);
        }
    }

    /**
     * The picks of the attendee picker used last.
     */
    public synchronized List<PersonalContact> getSelectedContactList() {
        // When a source is set this is the caller's own list, not a copy.
        return selectedSource != null ? selectedSource : selectedContactList;
    }

    /**
     * Whether the contact is among the picked attendees (same first number and call type).
     */
    public synchronized boolean isSelectedContact(PersonalContact contact) {
        // Matches when the first number is equal and the call type is the same; picks without a
        // first number never match. The contact must not be null once any pick has a number.
        for (PersonalContact picked : getSelectedContactList()) {
            if (picked.getNumberOne() != null && picked.getNumberOne().equals(contact.getNumberOne())
                    && picked.getCallType() == contact.getCallType()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the contact's number is the user's own number.
     */
    public boolean isSelfNumber(PersonalContact contact) {
        if (contact == null || contact.getNumberOne() == null) {
            return false;
        }
        // The number is trimmed and cut at the first "@" that is not its first character, so
        // "1001@host" is compared as "1001". An empty result never matches, so an empty login
        // number cannot make a blank contact count as self.
        String number = contact.getNumberOne().trim();
        int at = number.indexOf('@');
        if (at > 0) {
            number = number.substring(0, at);
        }
        return !number.isEmpty() && (number.equals(loginNumber) || number.equals(getVoipNumber()));
    }

    /**
     * The source, the copy and the add-contact flag are reset together under the lock, so no
     * reader sees them half cleared.
     */
    public synchronized void clearConfViewInfo() {
        selectedSource = null;
        selectedContactList.clear();
        confViewAddContact = false;
    }

    public String getDataConfId() {
        return dataConfId;
    }

    public void setDataConfId(String confId) {
        dataConfId = confId;
    }

    public boolean isDataConfRunBehind() {
        return dataConfRunBehind;
    }

    public void setDataConfRunBehind(boolean isBehind) {
        dataConfRunBehind = isBehind;
    }

    public boolean isShareDialogOut() {
        return shareDialogOut;
    }

    public void setShareDialogOut(boolean isOut) {
        shareDialogOut = isOut;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean isRecording) {
        recording = isRecording;
    }

    public void setKillPro(boolean isKill) {
        killPro = isKill;
    }

    /**
     * The remote-slide tip is shown until setNeedToTipRemoteSlide() records it as shown.
     */
    public boolean isNeedToTipRemoteSlide() {
        // Defaults to true, and the setter can only write false, so once recorded the tip is not
        // shown again while the preferences are kept.
        return getBoolean(ConfigResource.REMOTE_TIP, true);
    }

    public void setNeedToTipRemoteSlide() {
        putBoolean(ConfigResource.REMOTE_TIP, false);
    }

    // ---- settings screen ----

    public boolean isEnableComingRingSet() {
        // Ringing and vibration on an incoming call both default to on.
        return getBoolean(ConfigResource.USER_ENABLE_COMING_SETTING_RING_SET, true);
    }

    public void setUSEnableComingRingSet(boolean isEnable) {
        putBoolean(ConfigResource.USER_ENABLE_COMING_SETTING_RING_SET, isEnable);
    }

    public boolean isUSVibrateSet() {
        return getBoolean(ConfigResource.USER_SETTING_VIBRATE_SET, true);
    }

    public void setUSVibrateSet(boolean isVibrate) {
        putBoolean(ConfigResource.USER_SETTING_VIBRATE_SET, isVibrate);
    }

    // ---- logs ----

    public boolean isLogSwitch() {
        // Falls back to ConfigResource.DefaultConfig.LOG_SWITCH until the user changes it.
        return getBoolean(ConfigResource.LOG_SWITCH, ConfigResource.DefaultConfig.LOG_SWITCH);
    }

    public void setLogSwitch(boolean isOn) {
        putBoolean(ConfigResource.LOG_SWITCH, isOn);
    }

    /**
     * @param isAppLog the app's own log file
     * @param isSdkLog the SDK's log (through the service)
     */
    public void logToFile(boolean isAppLog, boolean isSdkLog) {
        // The app log is switched with no directory given. The SDK log is switched only while an
        // EspaceApp instance exists; otherwise that request is dropped without any error.
        LogEx.setFileLog(isAppLog, null);
        if (EspaceApp.getIns() != null) {
            EspaceApp.getIns().setFastLog(isSdkLog);
        }
    }

    /**
     * Starts or stops writing the app's log to files in logDir.
     */
    public void logcatECS(boolean isOn, String logDir) {
        // The same call as in logToFile, but with the given directory instead of null.
        LogEx.setFileLog(isOn, logDir);
    }
}
