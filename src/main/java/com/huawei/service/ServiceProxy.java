/*
 * Drives login, SIP registration, logout and request sending on top of the running eSpaceService,
 * and hands out its call, conference and data-conference managers. A login goes from login() to
 * getLoginParam(), which copies the credentials into ConfigSDK and, by network type, either asks
 * for STG login parameters (SMC) or starts a two-step cloud login (Mediax). startRegister() and
 * setSmcRetParam() feed the returned parameters back into the same login record, and
 * startSipRegister() checks both certificates, picks an SBC address by firewall mode and
 * registers. The static loginInfo is the state all these steps share; logout() clears it.
 */
package com.huawei.service;

import android.util.Log;

import cmpt.object.DateTime;

import com.huawei.application.BaseApp;
import com.huawei.common.CommonVariables;
import com.huawei.common.ConfigSDK;
import com.huawei.common.LogSDK;
import com.huawei.common.MessageDispatcher;
import com.huawei.data.ExecuteResult;
import com.huawei.ecs.mip.common.BaseMsg;
import com.huawei.ecs.mip.proxy.MsgCallback;
import com.huawei.ecs.mip.proxy.Proxy;
import com.huawei.meeting.DataConferenceFunc;
import com.huawei.module.SDKConfigParam;
import com.huawei.network.MsgCallbackEx;
import com.huawei.network.MsgTimeoutCallbackEx;
import com.huawei.tup.login.LoginSipInfo;
import com.huawei.utils.DeviceManager;
import com.huawei.utils.StringUtil;
import com.huawei.voip.CallManager;
import com.huawei.voip.ConfManager;
import com.huawei.voip.data.LoginInfo;

import confctrl.object.ServerAddr;

public class ServiceProxy {
    public static final String NET_TYPE_SMC = "SMC";
    public static final String NET_TYPE_MEDIAX = "Mediax";
    /**
     * Result codes of checkCerAvailable(); CERT_OVERDUE keeps the value 6 that
     * callManager.checkCertificateAvailable() uses for an expired certificate.
     */
    public static final int CERT_OVERDUE = 6;
    public static final int CERT_OK = 0;
    public static final int CERT_UNAVAILABLE = -1;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 milliseconds per day, which fits in an int; it is used to
     * turn a millisecond gap into whole days.
     */
    private static final int MILLISECOND_TO_DAY = 24 * 60 * 60 * 1000;
    /**
     * Static, so it is shared by every ServiceProxy instance; logout() resets it to 0.
     */
    public static int userId;
    /**
     * Static login record shared by all instances: login() sets it, the SMC, Mediax and SIP steps
     * read and overwrite its fields, and logout() sets it to null.
     */
    private static LoginInfo loginInfo;

    /**
     * Counts as connected only while the service exists and reports a successful login; with no
     * service it answers false.
     */
    public boolean isConnected() {
        eSpaceService service = eSpaceService.getService();
        if (null != service) {
            return service.isLoginSuccess();
        } else {
            return false;
        }
    }

    /**
     * Set the wifi only config
     *
     * @param enable true set wifi only, false not only
     */
    public void setConnectTypeIsWifiOnly(boolean enable) {
        CommonVariables.getIns().setWifiOnly(enable);
    }

    /**
     * The logout entry
     */
    public void logout() {
        // Teardown order: forget the login record, flag the logout as user-initiated, reset the
        // failed-login counter and the success flag, then unregister, so the service state is
        // settled before the call manager is torn down.
        LogSDK.d("enter logout.");
        eSpaceService service = eSpaceService.getService();
        if (null == service) {
            LogSDK.d("service is null.");
            LogSDK.d("leave logout.");
            return;
        }
        loginInfo = null;
        service.setActiveLogout(true);
        service.setErrorLoginCount(0);
        service.setLoginSuccess(false);
        service.callManager.unRegister();

        // Resets the UI-facing call state: firewall mode 3, no SBC address and an empty Mediax
        // version, so the next Mediax login starts from step 1 again.
        service.callManager.notifyUIFireWallMode(3);
        service.callManager.notifyUISbcServerAddr(null);
        service.callManager.mediaXVersion = "";

        // Unbind the http proxy
        if (ConfigSDK.getIns().isIsEnableHttpProxy()) {
            service.callManager.notifyTupConfigHttpProxy(false);
            service.confManager.bookConfConfigHttpProxy(false);
        }
        userId = 0;
        LogSDK.d("leave logout.");
        return;
    }

    /**
     * Get CallManager
     *
     * @return callManager
     */
    public CallManager getCallManager() {
        // Each of the three getters returns null when the service is not running, so callers must
        // check the result.
        eSpaceService service = eSpaceService.getService();
        if (null != service) {
            return service.callManager;
        }
        return null;
    }

    /**
     * Get ConfManager
     *
     * @return confManager
     */
    public ConfManager getConfManager() {
        eSpaceService service = eSpaceService.getService();
        if (null != service) {
            return service.confManager;
        }
        return null;
    }

    /**
     * Get DataConferenceFunc
     *
     * @return dataConferenceFunc
     */
    public DataConferenceFunc getDataConferenceFunc() {
        eSpaceService service = eSpaceService.getService();
        if (null != service) {
            return service.dataConferenceFunc;
        }
        return null;
    }

    /**
     * send message to cloud meeting server with timeout value
     *
     * @param msg     BaseMsg
     * @param timeout int
     * @return ExecuteResult
     */
    public ExecuteResult sendRequest(BaseMsg msg, int timeout) {
        // Passes no callback and silent = false, so the full overload creates the default
        // MsgCallbackEx.
        return sendRequest(msg, null, timeout, false);
    }

    /**
     * send message to cloud meeting server with the default timeout value
     *
     * @param msg BaseMsg
     * @param cb  MsgCallback
     * @return ExecuteResult
     */
    public ExecuteResult sendRequest(BaseMsg msg, MsgCallback cb) {
        // Uses the default timeout of 60 * 1000 = 60,000 ms.
        return sendRequest(msg, cb, 60 * 1000, false);
    }

    /**
     * send message to cloud meeting server with timeout value
     *
     * @param msg     BaseMsg
     * @param cb      MsgCallback
     * @param timeout int
     * @param silent  boolean, no default callback and no error handling when true
     * @return ExecuteResult
     */
    public ExecuteResult sendRequest(BaseMsg msg, MsgCallback cb, int timeout, boolean silent) {
        // Starts as a failed result; a null message returns it as is, with no callback and no
        // error report.
        ExecuteResult wrapper = new ExecuteResult(false); // The futher operation check value rather than its pointer object
        if (null == msg) {
            return wrapper;
        }

        // A caller callback always wins; only a non-silent send without one gets the default
        // MsgCallbackEx, so a silent send may go out with a null callback.
        if (cb == null && !silent) {
            cb = new MsgCallbackEx("sendRequestCallBack");
        }
        MsgTimeoutCallbackEx timeoutCb = null;
        // Example: timeout 0 leaves timeoutCb null, so Proxy.sendMsg gets no timeout handler;
        // timeout 60,000 builds one that knows this proxy and the message.
        if (0 != timeout) { // A timeout of 0 means no timeout callback
            timeoutCb = new MsgTimeoutCallbackEx("sendRequestTimeoutCallBack", this, timeout, msg);
        }
        boolean result = Proxy.sendMsg(msg, cb, timeoutCb);
        wrapper.setResult(result);
        // The callback, including a default one made above, is handed back so the caller can reach
        // it.
        wrapper.setCb(cb);

        // On a failed send only non-silent requests are reported to MessageDispatcher, with error
        // code -2; silent sends just return the false result.
        if (!result && !silent) // error handler
        {
            MessageDispatcher.getInstnace().errorHandler(msg, -2);
        }
        return wrapper;
    }

    /**
     * send message to cloud meeting server
     *
     * @param msg BaseMsg
     * @return ExecuteResult
     */
    public ExecuteResult sendRequest(BaseMsg msg) {
        // Shortest form: default timeout of 60,000 ms and the default callback.
        return sendRequest(msg, 60 * 1000);
    }

    /**
     * Stop eSpace service
     */
    public void stopService() {
        LogSDK.i("stopService enter.");
        eSpaceService service = eSpaceService.getService();
        if (null != service) {
            service.stopService();
        }
        LogSDK.i("stopService leave.");
    }

    /**
     * Set the system notify config
     *
     * @param enable true is enable, false is not
     */
    public void openSystemNotify(boolean enable) {
        CommonVariables.getIns().setChatNotification(enable);
    }

    /**
     * Set the eSpace sdk and voip sdk log switch
     *
     * @param logSwitch Log switch type
     * @param enable    true is enable, false is not
     * @return if set log switch success, return true, otherwise return false.
     */
    public boolean setLogSwitch(String logSwitch, boolean enable) {
        // Without a running service nothing is stored and false is returned; with one, the switch
        // is stored first and then callManager.setLogSwitch() applies the stored switches.
        eSpaceService service = eSpaceService.getService();
        if (null != service) {
            CommonVariables.getIns().setFastLogSwitch(logSwitch, enable);

            // Set the sdk log switch
            service.callManager.setLogSwitch();
            return true;
        }

        return false;
    }

    /**
     * set SDK config param
     *
     * @param paramItf SDKConfigParam
     * @return boolean
     */
    public boolean setSDKConfigparam(SDKConfigParam paramItf) {
        // Returns false only when there is no service; otherwise the parameters go to initConfig()
        // and the result is true.
        eSpaceService service = eSpaceService.getService();

        if (null != service) {
            service.initConfig(paramItf);
        } else {
            LogSDK.e("service null");
            return false;
        }
        return true;
    }

    /**
     * To get the information through the loginfo login to different environments proxy
     *
     * @param logInfo login parameter
     */
    public void login(LoginInfo logInfo) {
        // Checks run in order: service present, then Wi-Fi or mobile network available (reported
        // to the UI as a login failure), then a non-null logInfo; a null logInfo only logs and
        // reports nothing.
        LogSDK.i("login enter.");
        eSpaceService service = eSpaceService.getService();
        if (null == service) {
            LogSDK.e("service is null");
            LogSDK.d("login leave.");
            return;
        }
        if (!DeviceManager.isWifiOr3GAvailable(service)) {
            LogSDK.w("there is no wifi or 3G network available");
            notifyLoginFailed("Network invalid");
            return;
        }
        if (null == logInfo) {
            LogSDK.e("the loginfo is null.");
            return;
        }

        // From here on every step reads the shared static record, not the argument.
        loginInfo = logInfo;

        // Anonymous login skips proxy setup and parameter fetching: it loads the record into the
        // VoIP config and registers at once.
        if (loginInfo.isAnonymousLogin()) {
            service.callManager.getVoipConfig().initData(loginInfo, BaseApp.getApp());
            service.callManager.register();
            return;
        }

        // Config the outer proxy(http proxy)
        if (loginInfo.isEnableHttp()) {
            ConfigSDK.getIns().setIsEnableHttpProxy(true);
            ConfigSDK.getIns().setHttpProxyIpAddr(loginInfo.getHttpProxyIp());
            ConfigSDK.getIns().setHttpProxyIpPort(new Integer(loginInfo.getHttpProxyPort()));
            ConfigSDK.getIns().setHttpProxyLoginName(loginInfo.getHttpProxyAccount());
            ConfigSDK.getIns().setHttpProxyLoginPass(loginInfo.getHttpProxyPassword());
        } else {
            ConfigSDK.getIns().setIsEnableHttpProxy(false);
        }
        // Config the modular proxy(http proxy)
        service.callManager
                .notifyTupConfigHttpProxy(ConfigSDK.getIns().isIsEnableHttpProxy());
        service.confManager
                .bookConfConfigHttpProxy(ConfigSDK.getIns().isIsEnableHttpProxy());

        // When isShenZhenGongAn() and isNeedReLogin() both hold, the endpoint parameters are
        // requested from the server instead, and the usual getLoginParam() path is skipped.
        if (ConfigSDK.getIns().isShenZhenGongAn()) {
            if (ConfigSDK.getIns().isNeedReLogin()) {
                LogSDK.i("szga exec getEndPointMsgParam.");
                service.callManager.getEndPointMsgParam(loginInfo.getServerIP(),
                        loginInfo.getLoginName());
                LogSDK.i("login leave.");
                return;
            }
        }

        getLoginParam(service);
        LogSDK.i("login leave.");
        return;
    }

    /**
     * set param accord to ret of smc
     */
    public void setSmcRetParam(int errCode, String smcUri, String smcPasswd, String smcServerIp) {
        // Without a service, nothing is forwarded and the login record is left unchanged.
        eSpaceService service = eSpaceService.getService();
        if (null == service) {
            LogSDK.e("service is null");
            return;
        }
        // The SMC result is forwarded before any check, so the service hears about failures as
        // well as successes.
        service.onGetSmcParamRet(errCode, smcUri, smcServerIp,
                smcPasswd); // update smc param 2 uc in any case

        // Any nonzero errCode or any empty uri, password or server stops here, before the login
        // record is touched.
        if (errCode != 0 || StringUtil.isStringEmpty(smcUri) || StringUtil
                .isStringEmpty(smcPasswd) || StringUtil.isStringEmpty(smcServerIp)) {
            LogSDK.e(
                    "smc return uri or paswd or serverIp is null or errCode is: " + errCode);
            return;
        }
        loginInfo.setLoginPwd(smcPasswd);
        loginInfo.setLoginName(smcUri);
        loginInfo.setSipuri(smcUri + "@" + smcServerIp);

        getLoginParam(service);
    }

    /**
     * get login param according to the net type
     *
     * @param eSpaceService eSpaceService
     */
    private void getLoginParam(eSpaceService eSpaceService) {
        // Copies the record into ConfigSDK before branching, so later steps such as
        // startSipRegister() can read the network type from there.
        ConfigSDK.getIns().setSipUri(loginInfo.getSipuri());
        ConfigSDK.getIns().setLoginServerAddr(loginInfo.getServerIP());
        ConfigSDK.getIns().setProtocolType(loginInfo.getProtocolType());
        ConfigSDK.getIns().setUserName(loginInfo.getLoginName());
        // Net types other than "SMC" and "Mediax" set nothing further and start no login step.
        if (NET_TYPE_SMC.equals(loginInfo.getNetTypeStr())) { // smc
            ConfigSDK.getIns().setNetWorkType(NET_TYPE_SMC);
            getStgLoginParam(eSpaceService);
            return;
        }
        if (NET_TYPE_MEDIAX.equals(loginInfo.getNetTypeStr())) { //cloud
            ConfigSDK.getIns().setNetWorkType(NET_TYPE_MEDIAX);
            loginMediaxServerToGetLoginParam(eSpaceService, true);
            return;
        }
    }

    /**
     * Warns the service when either certificate ends within 30 days; a null argument skips that
     * certificate.
     */
    private void checkCertificatePeriod(DateTime rootcertificateValidityPeriod,
            DateTime devicecertificateValidityPeriod) {
        long curDate = System.currentTimeMillis();
        long range;
        String strRootcertificateValidityPeriod = "";
        String strDevicecertificateValidityPeriod = "";
        if (rootcertificateValidityPeriod != null) {
            // Prompt users when a certificate expires within 30 days
            range = rootcertificateValidityPeriod.getSec64() * 1000 - curDate;
            range = range / MILLISECOND_TO_DAY;
            LogSDK.i("distanceDays is: " + range);
            if (range <= 30) {
                // The expiry date is formatted as year/month/day; an empty string means that
                // certificate needs no warning.
                strRootcertificateValidityPeriod =
                        rootcertificateValidityPeriod.getYear() + "/" + rootcertificateValidityPeriod
                                .getMonth() + "/" + rootcertificateValidityPeriod.getDay();
                LogSDK
                        .i("rootcertificateValidityPeriod is: " + strRootcertificateValidityPeriod);
            }
        }
        if (devicecertificateValidityPeriod != null) {
            range = devicecertificateValidityPeriod.getSec64() * 1000 - curDate;
            range = range / MILLISECOND_TO_DAY;
            LogSDK.i("distanceDays is: " + range);
            if (range <= 30) {
                strDevicecertificateValidityPeriod =
                        devicecertificateValidityPeriod.getYear() + "/"
                                + devicecertificateValidityPeriod.getMonth() + "/"
                                + devicecertificateValidityPeriod.getDay();
                LogSDK.i(
                        "devicecertificateValidityPeriod is: " + strDevicecertificateValidityPeriod);
            }
        }
        // One notification covers both certificates, with an empty string for any that is not
        // close to expiry.
        if (!"".equals(strRootcertificateValidityPeriod) || !""
                .equals(strDevicecertificateValidityPeriod)) {
            eSpaceService.getService().onNotifyCertificateValidityPeriod(
                    strRootcertificateValidityPeriod, strDevicecertificateValidityPeriod);
        }
    }

    /**
     * Login the cloud meeting server to get the login param
     *
     * @param eSpaceService
     */
    public void loginMediaxServerToGetLoginParam(eSpaceService eSpaceService,
            boolean shouldLogin) {
        // Step 1: get mediax version, then login
        if (shouldLogin) {
            eSpaceService.callManager.getTupManager().setTlsParams(0);
            eSpaceService.callManager.getTupManager()
                    .getMediaXVersion(loginInfo.getServerIP(), 443);
        } else {
            // Step 2: authorize with the cloud server
            ConfigSDK.getIns().setMediaxIp(loginInfo.getServerIP());
            ConfigSDK.getIns().setbRefreshMedaixToken(false);
            eSpaceService.callManager.loginAuthorize(loginInfo);
        }
    }

    /**
     * Get the Stg login param
     *
     * @param eSpaceService
     */
    private void getStgLoginParam(eSpaceService eSpaceService) {
        // Both the login server and the SIP proxy point at the same server on port 443.
        ServerAddr serverAddr = new ServerAddr();
        ServerAddr sipProxcyAddr = new ServerAddr();
        // add the login server to the user name when it is not an IP address
        String username = loginInfo.getLoginName();
        if (!StringUtil.isIPAddress(loginInfo.getServerIP())) {
            username = loginInfo.getLoginName() + "@" + loginInfo.getServerIP();
        }
        serverAddr.setServerAddr(loginInfo.getServerIP());
        serverAddr.setServerPort(443);
        sipProxcyAddr.setServerAddr(loginInfo.getServerIP());
        sipProxcyAddr.setServerPort(443);
        LogSDK.i("ServerAddr: " + serverAddr.getServerAddr() + ";sipProxcyAddr: "
                + sipProxcyAddr.getServerAddr() + ";ServerPort is: " + serverAddr.getServerPort());
        LogSDK.i("loginName is: " + username);

        // Clears the SBC address shown in the UI before the new parameters are requested.
        eSpaceService.callManager.notifyUISbcServerAddr("");
        eSpaceService.callManager
                .getStgLoginParam(username, loginInfo, serverAddr, sipProxcyAddr);
    }

    /**
     * @brief StartSipRegister sip register
     */
    public void startSipRegister() {
        LogSDK.i("startSipRegister enter.");
        eSpaceService service = eSpaceService.getService();
        if (null == service) {
            LogSDK.e("startSipRegister enter:service is null ");
            LogSDK.d("startSipRegister leave.");
            return;
        }

        // Check certificate and cer failed, it should return.
        int certCheckResult = checkCerAvailable(loginInfo.getCertPath());
        LogSDK.i("getDeviceCerPath:" + loginInfo.getDeviceCerPath());
        int DeviceCerCheckResult = checkCerAvailable(loginInfo.getDeviceCerPath());

        // checkCerAvailable() returns only CERT_OK, CERT_OVERDUE or CERT_UNAVAILABLE, so any
        // overdue or unavailable result ends here with a failure reason naming the cause, and
        // registration goes on only when both checks return CERT_OK.
        if (CERT_OVERDUE == certCheckResult && CERT_OVERDUE == DeviceCerCheckResult) {
            notifyLoginFailed("both overdue");
            return;
        } else if (CERT_UNAVAILABLE == certCheckResult && CERT_UNAVAILABLE == DeviceCerCheckResult) {
            notifyLoginFailed("both unavailable");
            return;
        } else if (CERT_OVERDUE == certCheckResult && CERT_UNAVAILABLE == DeviceCerCheckResult) {
            notifyLoginFailed("certificate overdue" + "device cer unavailable");
            return;
        } else if (CERT_UNAVAILABLE == certCheckResult && CERT_OVERDUE == DeviceCerCheckResult) {
            notifyLoginFailed("certificate unavailable" + "device cer overdue");
            return;
        } else if (CERT_OVERDUE == certCheckResult) {
            notifyLoginFailed("certificate overdue");
            return;
        } else if (CERT_UNAVAILABLE == certCheckResult) {
            notifyLoginFailed("certificate unavailable");
            return;
        } else if (CERT_OVERDUE == DeviceCerCheckResult) {
            notifyLoginFailed("device cer overdue");
            return;
        } else if (CERT_UNAVAILABLE == DeviceCerCheckResult) {
            notifyLoginFailed("device cer unavailable");
            return;
        } else if (certCheckResult == CERT_OK && DeviceCerCheckResult == CERT_OK) {
            // Both certificates are valid here; their dates are parsed again to warn about one
            // that expires within 30 days.
            checkCertificatePeriod(
                    service.callManager.parseCertDateTime(loginInfo.getCertPath()),
                    service.callManager.parseCertDateTime(loginInfo.getDeviceCerPath()));
        } else if (certCheckResult == CERT_OK) {
            checkCertificatePeriod(
                    service.callManager.parseCertDateTime(loginInfo.getCertPath()), null);
        } else if (DeviceCerCheckResult == CERT_OK) {
            checkCertificatePeriod(null,
                    service.callManager.parseCertDateTime(loginInfo.getDeviceCerPath()));
        }

        String serverIP = loginInfo.getServerIP();
        // The stored port must be a decimal string; otherwise Integer.parseInt throws
        // NumberFormatException.
        int serverPort = Integer.parseInt(loginInfo.getServerPort());
        int fireWallMode = ConfigSDK.getIns().getFireWallMode();
        String sipUri = loginInfo.getSipuri();
        // cloud proxy mode,sync proxy address to sipUri
        if (ConfigSDK.getIns().getNetWorkType().equals(NET_TYPE_MEDIAX)) {
            sipUri = (StringUtil.isStringEmpty(ConfigSDK.getIns().getLoginSipInfo().getSipUrl()))
                    ? ""
                    : ConfigSDK.getIns().getLoginSipInfo().getAuthInfo().getUserName() + "@"
                            + ConfigSDK.getIns().getLoginSipInfo().getSipUrl();
            loginInfo.setSipuri(sipUri);
            eSpaceService.getService().callManager
                    .notifySipLoginName(sipUri,
                            sipUri);
        }

        LogSDK.i("the fireWallMode is: " + fireWallMode);
        // Firewall mode 0 takes the first inner SBC server, modes 1 and 2 the first outer one;
        // these lists must not be empty, or get(0) throws. Any other mode keeps the server from
        // the login record.
        if (fireWallMode == 0) {
            serverIP = ConfigSDK.getIns().getSbcInnerServers().get(0)
                    .getServerUri();    // Get the inner SBC address
            serverPort = ConfigSDK.getIns().getSbcInnerServers().get(0).getServerPort();
        } else if (1 == fireWallMode
                || 2 == fireWallMode) {
            serverIP = ConfigSDK.getIns().getSbcOutServers().get(0)
                    .getServerUri();    // Get the outer SBC address
            serverPort = ConfigSDK.getIns().getSbcOutServers().get(0).getServerPort();
        }

        // Sync the switch firewall information to the login info
        if (fireWallMode == 0
                || 1 == fireWallMode
                || 2 == fireWallMode) {
            loginInfo.setServerIP(serverIP);
            loginInfo.setServerPort("" + serverPort);

            // Outside Mediax, an empty SIP URI is built from the login name. Example:
            // "CORP\\bob@host" keeps the part after the last backslash, "bob@host", then the part
            // before "@", "bob", giving "bob@" plus the SBC address.
            if (!ConfigSDK.getIns().getNetWorkType().equals(NET_TYPE_MEDIAX) && StringUtil
                    .isStringEmpty(sipUri)) {
                String logName = loginInfo.getLoginName();
                if (StringUtil.isNotEmpty(logName) && logName.contains("\\")) {
                    logName = logName.substring(logName.lastIndexOf("\\") + 1);
                }
                if (StringUtil.isNotEmpty(logName) && logName.contains("@")) {
                    logName = logName.split("@")[0];
                }
                LogSDK.i("set LoginName: " + logName + " to sipUri");
                loginInfo.setSipuri(logName + "@" + serverIP);
                LogSDK.i("sipUri: " + loginInfo.getSipuri());
            }
        } else { // any other firewall mode
            // Other modes only fill an empty SIP URI, from the login name and the unchanged
            // server.
            if (StringUtil.isStringEmpty(sipUri)) {
                loginInfo.setSipuri(StringUtil
                        .getSipUri(loginInfo.getLoginName(), loginInfo.getServerIP()));
                LogSDK.i(
                        "sipUri(fireWallMode=3 && isStringEmpty(sipUri)=true ): " + loginInfo
                                .getSipuri());
            }
        }
        LogSDK.i(
                "loginInfo server ip is: " + loginInfo.getServerIP() + ":" + loginInfo
                        .getServerPort());

        // Init the login info to the voip config
        service.callManager.getVoipConfig().initData(loginInfo, BaseApp.getApp());

        // Register
        service.callManager.register();

        LogSDK.i("startSipRegister leave.");
        return;
    }

    /**
     * The tool method to check whether a certificate is available
     *
     * @param certPath The path of the certificate
     * @return CERT_OK, CERT_OVERDUE or CERT_UNAVAILABLE
     */
    public int checkCerAvailable(String certPath) {
        // Reduces the call manager's code to three results: 0 with a readable expiry date is
        // CERT_OK, 0 with no parseable date is CERT_UNAVAILABLE, 6 is CERT_OVERDUE, any other code
        // or a missing service is CERT_UNAVAILABLE.
        eSpaceService service = eSpaceService.getService();
        if (null == service) {
            LogSDK.e("checkCerAvailable leave.");
            return CERT_UNAVAILABLE;
        }
        LogSDK.i("certificate path is: " + certPath);
        int ret = service.callManager.checkCertificateAvailable(certPath);
        LogSDK.i("the cert Verify Result is: " + ret);
        if (ret == 0) {
            DateTime certificateValidityPeriod =
                    service.callManager.parseCertDateTime(certPath);
            if (certificateValidityPeriod == null) {// if null,then invalidate
                return CERT_UNAVAILABLE;
            }
            return CERT_OK;
        } else if (ret == 6) {//6:Expired
            return CERT_OVERDUE;
        } else {// any other result is a failure
            return CERT_UNAVAILABLE;
        }
    }

    public boolean isIpChange() {
        // Reports false both when no IP change is recorded and when the service or its call
        // manager is missing.
        eSpaceService service = eSpaceService.getService();
        if (null != service) {
            if (null != service.callManager) {
                return service.callManager.getVoipConfig().isIPchanged();
            }
        }
        Log.e("isIpChange()", "service is null ");
        return false;
    }

    /**
     * @param loginSipInfo LoginSipInfo type,contains the account information needed to authenticate and register
     */
    public void startRegister(LoginSipInfo loginSipInfo) {
        LogSDK.i("startRegister enter.");
        // Step1: set sip params (register name,register password,sip server IP ,serverPort) to loginfo
        String serveIP = "";
        String serveraddess = "";
        String serverport = "";
        // A proxy address without ":" is used whole as the server and leaves the port string
        // empty; otherwise host and port are split out of it.
        if (!loginSipInfo.getProxyAddress().contains(":")) //没有ip和port
        {
            serveraddess = loginSipInfo.getProxyAddress();
        } else {
            serveIP = StringUtil.getIpAddrFromUri(loginSipInfo.getProxyAddress());
            serverport = StringUtil.getIpPortFromUri(loginSipInfo.getProxyAddress());
            serveraddess = serveIP;
        }
        loginInfo.setServerIP(serveraddess);

        loginInfo.setLoginName(loginSipInfo.getDisplayName());
        loginInfo.setLoginPwd(loginSipInfo.getAuthInfo().getPassword());
        // Falls back to 5060 when the port string cannot be parsed, which includes the empty
        // string from an address without ":".
        int serverPort = 5060;
        try {
            serverPort = Integer.parseInt(serverport);
        } catch (NumberFormatException e) {
            LogSDK.e("parse serverPort failed!");
        }
        // TLS adds one to the port. Example: no port gives 5060, then 5061; "host:5070" gives
        // 5071.
        if ("TLS".equals(loginInfo.getProtocolType())) {
            serverPort = serverPort + 1;
        }
        serverport = serverPort + "";
        loginInfo.setServerPort(serverport);

        // Set the registe name
        ConfigSDK.getIns().setLoginSipInfo(loginSipInfo);

        // Step2: startSipRegister sip register
        startSipRegister();
    }

    /**
     * @param reasonId String,the failure reason
     * @brief notify UI that login failed
     */
    public void notifyLoginFailed(String reasonId) {
        // Reports the UNREGISTE state with the reason; it assumes the service is running, as
        // getService() is dereferenced without a check.
        eSpaceService.getService().onLoginResult(CallManager.State.UNREGISTE, reasonId);
    }

    /**
     * @Brief :Login the environment to get the Stg login param when the network type convert
     */
    public void switchNetTypegetSTGparam() {
        LogSDK.i("enter switchNetTypegetSTGparam");
        eSpaceService service = eSpaceService.getService();
        if (null == service) {
            Log.e("seriviceProxy login:", "service is null ");
            LogSDK.d("login leave.");
            return;
        }

        // Repeats only the STG step, with the login record already in place, without calling
        // login() again.
        getStgLoginParam(service);
        LogSDK.i("leave switchNetTypegetSTGparam");
        return;
    }

    /**
     * @Brief :Login the cloud meeting server to get the login param when the network type convert
     */
    public void switchNetTypeLoginMediax() {
        LogSDK.i("enter switchNetTypeLoginMediax");
        eSpaceService service = eSpaceService.getService();
        if (null == service) {
            Log.e("seriviceProxy login:", "service is null ");
            LogSDK.d("login leave.");
            return;
        }
        // Clearing the cached Mediax version makes the new login start again from step 1 with a
        // fresh version query.
        service.callManager.mediaXVersion = "";
        loginMediaxServerToGetLoginParam(service, true);
        LogSDK.i("leave switchNetTypeLoginMediax");
        return;
    }

    public void setLoginInfoSessionTimer(boolean isSupport) {
        // Does nothing before login() or after logout(), when there is no login record.
        if (null != loginInfo) {
            loginInfo.setSupportSipSessionTimer(isSupport);
        }
    }
}
