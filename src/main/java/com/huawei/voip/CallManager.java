package com.huawei.voip;

import android.content.Intent;

import com.huawei.common.CommonVariables;
import com.huawei.common.ConfigSDK;
import com.huawei.common.LogSDK;
import com.huawei.common.ServerInfo;
import com.huawei.contacts.StatusManager;
import com.huawei.service.ServiceProxy;
import com.huawei.service.eSpaceService;
import com.huawei.tup.login.LoginAuthorize;
import com.huawei.tup.login.LoginAuthorizeParam;
import com.huawei.tup.login.LoginFirewallDetect;
import com.huawei.tup.login.LoginOnAuthorizeResult;
import com.huawei.tup.login.LoginOnFirewallDetectResult;
import com.huawei.tup.login.LoginOnGetMediaXVersionResult;
import com.huawei.tup.login.LoginOnGetSiteInfoResult;
import com.huawei.tup.login.LoginOnPasswordChangeResult;
import com.huawei.tup.login.LoginOnSmcAuthorizeResult;
import com.huawei.tup.login.LoginOnStgDestoryTunnelResult;
import com.huawei.tup.login.LoginOnStgStunnelDisconnected;
import com.huawei.tup.login.LoginOnStgTunnelBuildResult;
import com.huawei.tup.login.LoginProtocolType;
import com.huawei.tup.login.LoginServerType;
import com.huawei.tup.login.LoginSingleServerInfo;
import com.huawei.tup.login.LoginSipInfo;
import com.huawei.utils.StringUtil;
import com.huawei.voip.data.CallCommandParams;
import com.huawei.voip.data.CameraViewRefresh;
import com.huawei.voip.data.LoginInfo;
import com.huawei.voip.data.RegInfo;
import com.huawei.voip.data.SessionBean;
import com.huawei.voip.data.VOIPConfigParamsData;
import com.huawei.voip.data.VideoCaps;
import com.huawei.voip.data.VoiceQuality;

import cmpt.object.DateTime;

import common.AuthType;
import common.DeviceStatus;
import common.TupBool;
import common.VideoWndType;

import confctrl.object.DataconfParams;
import confctrl.object.ServerAddr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import object.Conf;
import object.DecodeSuccessInfo;
import object.KickOutInfo;
import object.MediaDirection;
import object.NetAddress;
import object.OnLineState;
import object.StreamInfo;
import object.TupAudioQuality;
import object.TupAudioStatistic;
import object.TupCallCfgAudioVideo;
import object.TupCallCfgMedia;
import object.TupRegisterResult;
import object.TupUnSupportConvene;
import object.TupVideoQuality;
import object.TupVideoStatistic;

import tupsdk.TupCall;

/**
 * The call engine as the program sees it: logs in and registers the SIP account through
 * TupManager, places and controls calls, and hands what the engine reports to the listeners
 * (CVoip) as SessionBeans and EventData.
 */
public class CallManager implements TupNotify {
    /**
     * Registration state of the SIP account.
     */
    public enum State {
        UNREGISTE, REGISTING, REGISTED
    }

    private static final int OK = 0;

    private static final String RET_OK = "0";

    private static final String RET_FAILED = "-1";

    /**
     * executeCallCommand: the call bandwidth leaves no room for video.
     */
    private static final String RET_LOW_BANDWIDTH = "-2001";

    /**
     * Call bandwidth (kbit/s) too low for video.
     */
    private static final int LOW_VIDEO_BANDWIDTH = 64;

    /**
     * Port of the login servers (HTTPS).
     */
    private static final int AUTH_PORT = 443;

    private static final int SIP_PORT = 5060;

    /**
     * Login server answers: the account must change its password, or the password expired.
     */
    private static final int AUTH_CHANGE_PASSWORD = 2;

    private static final int AUTH_PASSWORD_EXPIRED = 3;

    /**
     * Registration states of TupRegisterResult.
     */
    private static final int REG_STATE_REGISTERING = 1;

    private static final int REG_STATE_REGISTERED = 2;

    /**
     * Firewall modes: 0 STG tunnel, 1 and 2 SBC, 3 direct.
     */
    private static final int FIREWALL_STG = 0;

    private static final int FIREWALL_DIRECT = 3;

    /**
     * Video control: the capture module and its start and stop switches.
     */
    private static final int MODULE_CAPTURE = 4;

    private static final int SWITCH_START = 4;

    private static final int SWITCH_STOP = 8;

    /**
     * operateMedia: the audio channel.
     */
    private static final int MEDIA_AUDIO = 1;

    /**
     * mute: 0 the microphone, otherwise the loudspeaker.
     */
    private static final int MUTE_MIC = 0;

    /**
     * Window types of operateVideoWindow.
     */
    private static final int WND_REMOTE = 0;

    private static final int WND_BFCP = 3;

    /**
     * Seconds between two no-stream notices of the engine.
     */
    private static final int NO_STREAM_PERIOD = 10;

    /**
     * The MediaX server version found at login; "" before.
     */
    public String mediaXVersion = "";

    private final TupManager tupManager;

    private final VOIPConfigParamsData voipConfig = new VOIPConfigParamsData();

    private final CopyOnWriteArrayList<IpCallNotification> listeners =
            new CopyOnWriteArrayList<IpCallNotification>();

    private final Map<Integer, TupCall> calls = new ConcurrentHashMap<Integer, TupCall>();

    /**
     * Media type (0 audio, 1 video) each call last had.
     */
    private final Map<Integer, Integer> callTypes = new ConcurrentHashMap<Integer, Integer>();

    private final Map<Integer, Integer> noStreamSeconds = new ConcurrentHashMap<Integer, Integer>();

    private final Set<Integer> connectedCalls =
            Collections.newSetFromMap(new ConcurrentHashMap<Integer, Boolean>());

    /**
     * Calls that the far end holds.
     */
    private final Set<Integer> heldCalls =
            Collections.newSetFromMap(new ConcurrentHashMap<Integer, Boolean>());

    private volatile State status = State.UNREGISTE;

    private ExecutorService newCallThreadPool = Executors.newSingleThreadExecutor();

    private volatile LoginInfo authLoginInfo;

    private volatile LoginSipInfo pendingSipInfo;

    private volatile boolean isRefreshToken = false;

    private volatile boolean isNetTypeSwitched = false;

    private volatile boolean isSilentUnregister = false;

    private volatile VoiceQuality.VoiceQualityLevel audioLevel = VoiceQuality.VoiceQualityLevel.EXCELLENT;

    private volatile VoiceQuality.VoiceQualityLevel videoLevel = VoiceQuality.VoiceQualityLevel.EXCELLENT;

    private interface Event {
        void on(IpCallNotification listener);
    }

    public CallManager() {
        tupManager = TupManager.getIns(this);
        tupManager.setVoipConfig(voipConfig);
    }

    public TupManager getTupManager() {
        return tupManager;
    }

    public VOIPConfigParamsData getVoipConfig() {
        return voipConfig;
    }

    public State getStatus() {
        return status;
    }

    public synchronized void registerNofitication(IpCallNotification notification) {
        if (null != notification && !listeners.contains(notification)) {
            listeners.add(notification);
        }
    }

    /**
     * Null removes every listener.
     */
    public synchronized void unRegisterNofitication(IpCallNotification notification) {
        if (null == notification) {
            listeners.clear();
        } else {
            listeners.remove(notification);
        }
    }

    private void fire(Event event) {
        for (IpCallNotification listener : listeners) {
            event.on(listener);
        }
    }

    // ---------------- login and registration ----------------

    private static ServiceProxy serviceProxy() {
        eSpaceService service = eSpaceService.getService();
        return null == service ? null : service.getServiceProxy();
    }

    private void loginFailed(String reason) {
        isNetTypeSwitched = false;
        eSpaceService service = eSpaceService.getService();
        if (null != service) {
            service.onLoginResult(State.UNREGISTE, reason);
        }
    }

    /**
     * Registers the account of the voip config (ServiceProxy fills it before).
     */
    public void register() {
        LogSDK.i("register enter, number: " + voipConfig.getVoipNumber());
        status = State.REGISTING;
        tupManager.setConfTypeToTupConfCtrl(ConfigSDK.getIns().getNetWorkType());
        tupManager.tupConfig();
        int ret = tupManager.registerVoip();
        if (OK != ret) {
            LogSDK.e("register failed: " + ret);
            status = State.UNREGISTE;
            loginFailed("login failed");
        }
    }

    public void unRegister() {
        LogSDK.i("unRegister enter, status: " + status);
        if (FIREWALL_STG == ConfigSDK.getIns().getFireWallMode()) {
            tupManager.destroyStgTunnel();
        }
        if (State.UNREGISTE == status || OK != tupManager.unRegistVoip()) {
            status = State.UNREGISTE;
            eSpaceService service = eSpaceService.getService();
            if (null != service) {
                service.sendLogoutNotify(null);
            }
        }
    }

    /**
     * Unregisters without telling anyone, before registering again.
     */
    public void unRegisterFromBack() {
        LogSDK.i("unRegisterFromBack");
        isSilentUnregister = OK == tupManager.unRegistVoip();
        status = State.UNREGISTE;
    }

    /**
     * Stops the engine's registration and SIP service, for example after the device's address
     * changed; a new login starts it again.
     */
    public void uninit() {
        LogSDK.i("uninit");
        if (State.UNREGISTE != status) {
            isSilentUnregister = OK == tupManager.unRegistVoip();
        }
        status = State.UNREGISTE;
        tupManager.stopLocalServer();
    }

    private static String registerFailReason(int reasonCode) {
        switch (reasonCode) {
            case 401:
            case 403:
                return "account or password error";
            case 408:
                return "register time out";
            default:
                return "login failed";
        }
    }

    private static String authorizeFailReason(int result) {
        switch (result) {
            case AUTH_CHANGE_PASSWORD:
                return "please change pass";
            case AUTH_PASSWORD_EXPIRED:
                return "password expired";
            default:
                return "account or password error";
        }
    }

    @Override
    public void onRegisterResult(TupRegisterResult result) {
        if (null == result) {
            return;
        }
        LogSDK.i("register result: state " + result.getRegisterState() + ", reason " + result.getReasonCode());
        eSpaceService service = eSpaceService.getService();
        if (REG_STATE_REGISTERED == result.getRegisterState() && OK == result.getReasonCode()) {
            State before = status;
            status = State.REGISTED;
            ConfigSDK.getIns().setRegistedAddress(result.getServerAddress());
            isNetTypeSwitched = false;
            if (State.REGISTED != before && null != service) {
                service.configLoginSuccess();
                service.onLoginResult(State.REGISTED, null);
            }
        } else if (REG_STATE_REGISTERING == result.getRegisterState()) {
            status = State.REGISTING;
        } else {
            if (isSilentUnregister) {
                isSilentUnregister = false;
                return;
            }
            State before = status;
            status = State.UNREGISTE;
            if (State.REGISTING == before) {
                loginFailed(registerFailReason(result.getReasonCode()));
            } else if (null != service) {
                // The server ended a session that the user did not end.
                if (OK != result.getReasonCode() && !service.isActiveLogout()) {
                    service.onTerminate(true);
                }
                service.sendLogoutNotify(null);
            }
        }
    }

    private void authorize(String user, String password, LoginServerType type, String host, int port) {
        LoginSingleServerInfo server = new LoginSingleServerInfo();
        server.setServerUri(host);
        server.setServerPort(port);
        LoginAuthorizeParam param = new LoginAuthorizeParam();
        param.setUserName(user);
        param.setPassword(password);
        param.setServerType(type);
        param.setAuthServer(server);
        tupManager.loginAuthorize(new LoginAuthorize(param));
    }

    /**
     * MediaX login: authorises the account at the MediaX server.
     */
    public void loginAuthorize(LoginInfo loginInfo) {
        authLoginInfo = loginInfo;
        isRefreshToken = false;
        authorize(loginInfo.getLoginName(), loginInfo.getLoginPwd(), LoginServerType.LOGIN_E_SERVER_TYPE_MEDIAX,
                loginInfo.getServerIP(), AUTH_PORT);
    }

    /**
     * SMC login: authorises the account at the SMC server.
     */
    public void getStgLoginParam(String userName, LoginInfo loginInfo, ServerAddr server, ServerAddr sipProxy) {
        LogSDK.i("smc authorize " + userName + " at " + server.getServerAddr() + ", sip proxy "
                + sipProxy.getServerAddr());
        authLoginInfo = loginInfo;
        isRefreshToken = false;
        authorize(userName, loginInfo.getLoginPwd(), LoginServerType.LOGIN_E_SERVER_TYPE_SMC,
                server.getServerAddr(), server.getServerPort());
    }

    /**
     * Authorises again at the MediaX server for a fresh booking token.
     */
    public void refreshMediaxToken() {
        final LoginInfo loginInfo = authLoginInfo;
        if (null == loginInfo) {
            fire(new Event() {
                @Override
                public void on(IpCallNotification listener) {
                    listener.onNotifyUiMediaxToken("", "authorize_system_error@");
                }
            });
            return;
        }
        isRefreshToken = true;
        authorize(loginInfo.getLoginName(), loginInfo.getLoginPwd(), LoginServerType.LOGIN_E_SERVER_TYPE_MEDIAX,
                loginInfo.getServerIP(), AUTH_PORT);
    }

    public void getEndPointMsgParam(String serverIp, String loginName) {
        tupManager.getEndPointMsgParam(serverIp, loginName);
    }

    /**
     * Sets the HTTP proxy of the login component; a login starts with it.
     */
    public void notifyTupConfigHttpProxy(boolean useProxy) {
        tupManager.notifyTupConfigHttpProxy(useProxy);
    }

    @Override
    public void onGetMediaXVersionResult(LoginOnGetMediaXVersionResult result) {
        ServiceProxy proxy = serviceProxy();
        eSpaceService service = eSpaceService.getService();
        if (null == proxy || null == result) {
            return;
        }
        if (OK == result.getResult()) {
            mediaXVersion = result.getVersion();
            final String version = mediaXVersion;
            fire(new Event() {
                @Override
                public void on(IpCallNotification listener) {
                    listener.notifyNetWorkingType(version);
                }
            });
            proxy.loginMediaxServerToGetLoginParam(service, false);
        } else if (!isNetTypeSwitched) {
            // No MediaX server there: the server is logged in to as an SMC.
            isNetTypeSwitched = true;
            ConfigSDK.getIns().setNetWorkType(ServiceProxy.NET_TYPE_SMC);
            fire(new Event() {
                @Override
                public void on(IpCallNotification listener) {
                    listener.notifyNetTypeStr(ServiceProxy.NET_TYPE_SMC);
                }
            });
            proxy.switchNetTypegetSTGparam();
        } else {
            loginFailed("Conect error");
        }
    }

    private void authorizeFailed(final boolean failed) {
        fire(new Event() {
            @Override
            public void on(IpCallNotification listener) {
                listener.notifyUILoginAuthorizeFailed(failed);
            }
        });
    }

    private void addressBookType(final boolean isMediax) {
        fire(new Event() {
            @Override
            public void on(IpCallNotification listener) {
                listener.onNotifyEnterpriseAddressBookType(isMediax);
            }
        });
    }

    @Override
    public void onAuthorizeResult(LoginOnAuthorizeResult result) {
        final boolean ok = null != result && OK == result.getResult() && null != result.getSipInfo();
        if (isRefreshToken) {
            isRefreshToken = false;
            final String token = ok ? result.getSipInfo().getAuthInfo().getUserName() : "";
            final String failReason = ok ? "" : "authorize_serivce_error@" + (null == result ? "" : result.getResult());
            fire(new Event() {
                @Override
                public void on(IpCallNotification listener) {
                    listener.onNotifyUiMediaxToken(token, failReason);
                }
            });
            return;
        }
        authorizeFailed(!ok);
        if (!ok) {
            loginFailed(authorizeFailReason(null == result ? -1 : result.getResult()));
            return;
        }
        ConfigSDK.getIns().setMediaxStgInfo(result.getStgInfo());
        ConfigSDK.getIns().setMediaxPort(AUTH_PORT);
        LoginSingleServerInfo uportal = result.getUportalServer();
        ConfigSDK.getIns().setuPotal(null == uportal ? "" : uportal.getServerUri(),
                null == uportal ? -1 : uportal.getServerPort());
        addressBookType(true);
        detectFirewall(result.getSipInfo());
    }

    @Override
    public void onSmcAuthorizeResult(LoginOnSmcAuthorizeResult result) {
        boolean ok = null != result && OK == result.getResult() && null != result.getSipInfo()
                && null != result.getSmcAuthorizeResult();
        authorizeFailed(!ok);
        if (!ok) {
            loginFailed(authorizeFailReason(null == result ? -1 : result.getResult()));
            return;
        }
        tupManager.setLoginSmcAuthorizeResult(result.getSmcAuthorizeResult());
        ConfigSDK.getIns().setStgServers(toServerInfos(result.getSmcAuthorizeResult().getStgServers()));
        addressBookType(false);
        detectFirewall(result.getSipInfo());
    }

    private static List<ServerInfo> toServerInfos(List<LoginSingleServerInfo> servers) {
        List<ServerInfo> infos = new ArrayList<ServerInfo>();
        if (null != servers) {
            for (LoginSingleServerInfo server : servers) {
                infos.add(new ServerInfo(server.getServerUri(), server.getServerPort()));
            }
        }
        return infos;
    }

    /**
     * Finds how the server is reached before registering.
     */
    private void detectFirewall(LoginSipInfo sipInfo) {
        pendingSipInfo = sipInfo;
        LoginSingleServerInfo server = new LoginSingleServerInfo();
        server.setServerUri(authLoginInfo.getServerIP());
        server.setServerPort(AUTH_PORT);
        tupManager.fireWallDetect(new LoginFirewallDetect(server));
    }

    @Override
    public void onFirewallDetectResult(LoginOnFirewallDetectResult result) {
        int mode = (null != result && OK == result.getResult()) ? result.getFireWallMode() : FIREWALL_DIRECT;
        LogSDK.i("firewall mode: " + mode);
        ConfigSDK.getIns().setFireWallMode(mode);
        notifyUIFireWallMode(mode);
        LoginSipInfo sipInfo = pendingSipInfo;
        if (FIREWALL_DIRECT != mode && null != sipInfo) {
            // The SBC is the SIP proxy the login handed out.
            String proxy = sipInfo.getProxyAddress();
            String host = StringUtil.getIpAddrFromUri(proxy);
            String port = StringUtil.getIpPortFromUri(proxy);
            List<ServerInfo> sbc = new ArrayList<ServerInfo>();
            sbc.add(new ServerInfo(host, StringUtil.isStringEmpty(port) ? SIP_PORT : StringUtil.stringToInt(port)));
            if (FIREWALL_STG == mode) {
                ConfigSDK.getIns().setSbcInnerServers(sbc);
            } else {
                ConfigSDK.getIns().setSbcOutServers(sbc);
            }
            notifyUISbcServerAddr(host);
        }
        if (FIREWALL_STG == mode) {
            tupManager.buildStgTunnel();
            return;
        }
        startRegister();
    }

    @Override
    public void onStgTunnelBuildResult(LoginOnStgTunnelBuildResult result) {
        if (null != result && OK == result.getResult()) {
            startRegister();
        } else {
            loginFailed("Conect error");
        }
    }

    private void startRegister() {
        ServiceProxy proxy = serviceProxy();
        LoginSipInfo sipInfo = pendingSipInfo;
        if (null == proxy || null == sipInfo) {
            loginFailed("login failed");
            return;
        }
        proxy.startRegister(sipInfo);
    }

    @Override
    public void onStgDestoryTunnelResult(LoginOnStgDestoryTunnelResult result) {
        LogSDK.i("stg tunnel destroyed: " + (null == result ? "" : result.getResult()));
    }

    @Override
    public void onStgStunnelDisconnected(LoginOnStgStunnelDisconnected result) {
        LogSDK.e("stg tunnel lost");
        eSpaceService service = eSpaceService.getService();
        if (null != service) {
            service.connectedNotify(false);
        }
    }

    @Override
    public void onGetSiteInfoResult(LoginOnGetSiteInfoResult result) {
        ServiceProxy proxy = serviceProxy();
        if (null == proxy || null == result) {
            return;
        }
        proxy.setSmcRetParam(result.getResult(), result.getSipAccount(), result.getSipPassword(),
                result.getSmcServerIp());
    }

    public void changePassword(String account, String oldPassword, String newPassword, LoginProtocolType protocol) {
        tupManager.changePassword(account, oldPassword, newPassword, protocol);
    }

    public void firstLoginchangePassword(String account, String oldPassword, String newPassword, String serverIp) {
        tupManager.firstLoginChangePass(account, oldPassword, newPassword, serverIp);
    }

    private void passwordResult(final int result) {
        fire(new Event() {
            @Override
            public void on(IpCallNotification listener) {
                listener.onPasswordSuccess(OK == result ? 0 : 1, result);
            }
        });
        // The login screen's change (first login, expired password) waits for this broadcast.
        Intent intent = new Intent("com.huawei.TEMobile.mediax.changepass.result");
        intent.putExtra("change password result str", OK == result);
        intent.putExtra("change password result errorcode", result);
        eSpaceService.postBroadcast(intent);
    }

    @Override
    public void onPasswordChangeResult(LoginOnPasswordChangeResult result) {
        passwordResult(null == result ? -1 : result.getResult());
    }

    @Override
    public void onPasswordChangedResult(int result) {
        passwordResult(result);
    }

    public int checkCertificateAvailable(String path) {
        return tupManager.checkCertificateAvailable(path);
    }

    public DateTime parseCertDateTime(String path) {
        return tupManager.parseCertDateTime(path);
    }

    public void notifyUIFireWallMode(final int mode) {
        fire(new Event() {
            @Override
            public void on(IpCallNotification listener) {
                listener.notifyUIFireWallMode(mode);
            }
        });
    }

    public void notifyUISbcServerAddr(final String addr) {
        fire(new Event() {
            @Override
            public void on(IpCallNotification listener) {
                listener.notifyUISbcServerAddr(addr);
            }
        });
    }

    public void notifySipLoginName(final String loginName, final String sipUri) {
        fire(new Event() {
            @Override
            public void on(IpCallNotification listener) {
                listener.onNotifySipLoginName(loginName, sipUri);
            }
        });
    }

    public boolean isRegInfoChange(RegInfo regInfo) {
        return voipConfig.isRegInfoChange(regInfo);
    }

    /**
     * Applies the log switches of CommonVariables to the engine.
     */
    public void setLogSwitch() {
        tupManager.setTupLogSwitch(CommonVariables.getIns().getFastLogSwtich(), false);
    }

    public void tupSubscribeStatePresence() {
        tupManager.tupSubscribeStatePresenceEnable(TupBool.TUP_TRUE);
    }

    @Override
    public void onLineStateNotify(OnLineState onLineState) {
        StatusManager.getInstance().onLineStateNotify(onLineState);
    }

    @Override
    public void onBeKickedOut(KickOutInfo kickOutInfo) {
        LogSDK.e("kicked out");
        status = State.UNREGISTE;
        eSpaceService service = eSpaceService.getService();
        if (null != service) {
            service.onKickedOff(null == kickOutInfo ? "" : kickOutInfo.getIpAddress());
        }
    }

    @Override
    public void onAuthorizeTypeNotify(int result, final AuthType type) {
        LogSDK.i("authorize type: " + type + ", result " + result);
        fire(new Event() {
            @Override
            public void on(IpCallNotification listener) {
                listener.onAdConfirmation(type);
            }
        });
    }

    @Override
    public void onDeviceStatusNotify(final DeviceStatus status) {
        fire(new Event() {
            @Override
            public void on(IpCallNotification listener) {
                listener.onDeviceStatusChanged(status);
            }
        });
    }

    // The licence server's answers; nothing the program does waits for them.

    @Override
    public void onApplyLicenseResult(int result) {
        LogSDK.i("apply license result: " + result);
    }

    @Override
    public void onGetLicenseTypeResult(int result, int mediaType) {
        LogSDK.i("license type result: " + result + ", media type " + mediaType);
    }

    @Override
    public void onRefreshLicenseFailed() {
        LogSDK.i("refresh license failed");
    }

    @Override
    public void onReleaseLicenseResult(int result) {
        LogSDK.i("release license result: " + result);
    }

    // ---------------- calls ----------------

    private TupCall call(String callId) {
        return null == callId ? null : calls.get(StringUtil.stringToInt(callId));
    }

    private static String ret(int result) {
        return String.valueOf(result);
    }

    private void applyCaps(VideoCaps caps) {
        if (null == caps) {
            return;
        }
        tupManager.setOrientParams(caps);
        tupManager.setVideoRenderInfo(caps, VideoWndType.local);
        tupManager.setVideoRenderInfo(caps, VideoWndType.remote);
    }

    /**
     * Places a call to params' number (at params' domain when the number has none).
     *
     * @return the call, null when it could not be placed
     */
    public CallSession makeCall(CallCommandParams params) {
        String number = params.getCallNumber();
        if (StringUtil.isStringEmpty(number)) {
            return null;
        }
        String domain = params.getDomain();
        String callee = (!number.contains("@") && StringUtil.isNotEmpty(domain)) ? number + "@" + domain : number;
        tupManager.setMediaEncryptMode();
        if (params.isVideo() && null != params.getCaps()) {
            applyCaps(params.getCaps());
            tupManager.setVideoIndex(params.getCaps().getCameraIndex());
        }
        TupCall tupCall = tupManager.makeCall(callee, params.isVideo(), false);
        if (null == tupCall) {
            LogSDK.e("make call failed");
            return null;
        }
        calls.put(tupCall.getCallId(), tupCall);
        callTypes.put(tupCall.getCallId(), tupCall.getCallType());
        return new CallSession(tupCall);
    }

    /**
     * Runs a command on the call params names.
     *
     * @return "0" on success, an error code otherwise
     */
    public String executeCallCommand(String command, CallCommandParams params) {
        LogSDK.i("call command " + command + ", call " + params.getCallID());
        if ("getDataFramesize".equals(command)) {
            return getDataFramesize();
        }
        TupCall tupCall = call(params.getCallID());
        if (null == tupCall) {
            LogSDK.e("no call " + params.getCallID());
            return RET_FAILED;
        }
        int callId = tupCall.getCallId();
        VideoCaps caps = params.getCaps();
        switch (command) {
            case "answer":
                if (params.isVideo()) {
                    applyCaps(caps);
                    if (null != caps) {
                        tupManager.setVideoIndex(caps.getCameraIndex());
                    }
                }
                return ret(tupCall.acceptCall(params.isVideo()));
            case "alertingCall":
                return ret(tupCall.alertingCall());
            case "hangup":
                return ret(tupCall.endCall());
            case "hold":
                return ret(tupCall.holdCall());
            case "resume":
                return ret(tupCall.unHoldCall());
            case "mute":
                return ret(MUTE_MIC == params.getMuteType() ? tupCall.mediaMuteMic(params.isNeedMute())
                        : tupCall.mediaMuteSpeak(params.isNeedMute()));
            case "reDial":
                return ret(tupCall.sendDTMF(params.getDialCode()));
            case "operateMedia":
                return operateMedia(tupCall, params);
            case "updateToVideo":
                if (voipConfig.getCallBandWidth() <= LOW_VIDEO_BANDWIDTH) {
                    return RET_LOW_BANDWIDTH;
                }
                applyCaps(caps);
                return ret(tupCall.addVideo());
            case "agreeVideoUpdate":
                applyCaps(caps);
                return ret(tupCall.replyAddVideo(true));
            case "disagreeVideoUpdate":
                return ret(tupCall.replyAddVideo(false));
            case "closeVideo":
                return ret(tupCall.delVideo());
            case "switchCamera":
                return null == caps ? RET_FAILED : ret(tupManager.setVideoIndex(caps.getCameraIndex()));
            case "cameraRotation":
                if (null == caps) {
                    return RET_FAILED;
                }
                tupManager.setOrientParams(caps);
                return RET_OK;
            case "localCameraControl":
                return null == caps ? RET_FAILED : ret(tupManager.vedioControl(callId,
                        caps.isCloseLocalCamera() ? SWITCH_STOP : SWITCH_START, MODULE_CAPTURE));
            case "modifyRender":
                return modifyRender(params);
            case "startBFCP":
                return ret(tupCall.startData());
            case "stopBFCP":
                return ret(tupCall.stopData());
            case "getMediaEncryptState":
                return 1 == voipConfig.getEncryptMode() ? "0" : "1";
            case "dataControl":
                return "<ret>" + (OK == tupManager.tupCallManager.dataControl(callId,
                        params.getVideoControlModule(), params.getVideoControlSwitch())) + "</ret>";
            default:
                LogSDK.e("unknown call command " + command);
                return RET_FAILED;
        }
    }

    private String operateMedia(TupCall tupCall, CallCommandParams params) {
        if (MEDIA_AUDIO != params.getMediaOperType()) {
            return RET_FAILED;
        }
        boolean stop = SWITCH_STOP == params.getMediaOperSwitch();
        int mic = tupCall.mediaMuteMic(stop);
        int speak = tupCall.mediaMuteSpeak(stop);
        return ret(OK != mic ? mic : speak);
    }

    private String modifyRender(CallCommandParams params) {
        boolean bfcp = params.isModifyBfcpRender();
        VideoCaps caps = bfcp ? params.getDataCaps() : params.getCaps();
        if (null == caps) {
            return RET_FAILED;
        }
        return ret(tupManager.updateVideoWindow(bfcp ? WND_BFCP : WND_REMOTE, caps.getPlaybackRemote(),
                params.getCallID(), caps.getDisplayType()));
    }

    /**
     * Resolution of the shared data sent at the call's bandwidth, as "width*height".
     */
    private String getDataFramesize() {
        int[] row = TupManager.DATA_RESOLUTION_TABLE[0];
        for (int[] entry : TupManager.DATA_RESOLUTION_TABLE) {
            if (entry[0] <= voipConfig.getCallBandWidth()) {
                row = entry;
                break;
            }
        }
        return row[1] + "*" + row[2];
    }

    /**
     * Binds a render window to a call: 0 remote, 1 local, 3 shared data. Without a call the window
     * is made ready for the call about to be placed.
     */
    public void operateVideoWindow(int wndType, int playbackHandle, String callId, int mode) {
        if (StringUtil.isStringEmpty(callId)) {
            tupManager.createVideoWindow(mode, playbackHandle, wndType);
            return;
        }
        int ret = tupManager.updateVideoWindow(wndType, playbackHandle, callId, mode);
        LogSDK.i("video window " + wndType + " of call " + callId + ": " + ret);
    }

    public int vedioControl(int callId, int toggle, int module) {
        return tupManager.vedioControl(callId, toggle, module);
    }

    public void resetVideoCaps(VideoCaps caps) {
        applyCaps(caps);
    }

    /**
     * 0 picture quality first (720p when the device has the cores), 1 fluency first.
     */
    public void setVideoMode(int videoMode) {
        voipConfig.set720pEnable(0 == videoMode);
        tupManager.configVideoHdacceleType();
        tupManager.setVideoParamTable();
        tupManager.setVideoDataParam(voipConfig.getCallBandWidth());
    }

    public void setLevel(int beautyLevel) {
        tupManager.setBeautyLevel(beautyLevel);
    }

    public void setVideoEncLinkedParam(int callId, int frameRate, int width, int height, String roleLabel) {
        tupManager.setVideoEncLinkedParam(callId, frameRate, width, height, roleLabel);
    }

    public boolean setAudioRoute(int route) {
        return OK == tupManager.setAudioRoute(route);
    }

    public int getAudioRoute() {
        return tupManager.getAudioRoute();
    }

    public StreamInfo getMediaInfo(String callId) {
        TupCall tupCall = call(callId);
        return null == tupCall ? null : tupCall.getStreamInfo();
    }

    public void setAudioInGain(float gain) {
        tupManager.setAudioInGain(gain);
    }

    public float getAudioInGain() {
        return tupManager.getAudioInGain();
    }

    public void setIsEnableMKI(TupBool isMki) {
        tupManager.setIsEnableMKI(isMki);
    }

    public void setIsEnableBfcp() {
        tupManager.setIsEnableBFCP(voipConfig.isBfcpEnable());
    }

    public void setIsEnableBandwidthLimit() {
        TupCallCfgAudioVideo audioVideo = new TupCallCfgAudioVideo();
        audioVideo.setVideoBitrateLimited(voipConfig.isBandwidthEnable() ? TupBool.TUP_TRUE : TupBool.TUP_FALSE);
        tupManager.setAudioVideoParams(audioVideo);
    }

    public void setSupportSipSessionTimer(boolean isSupport) {
        tupManager.setSupportSipSessionTimer(isSupport);
    }

    public void setNoStreamEnable(boolean isEnable) {
        tupManager.setNoStreamEnable(isEnable);
    }

    public void setCT(int ct) {
        TupCallCfgMedia media = new TupCallCfgMedia();
        media.setCt(ct);
        tupManager.setMediaParams(media);
    }

    public void setVideoDataParam(int bandWidth) {
        tupManager.setVideoDataParam(bandWidth);
    }

    public boolean isBrekekeOrOpenSipSX() {
        return false;
    }

    public boolean isCallConnected() {
        return !connectedCalls.isEmpty();
    }

    public boolean attendConference(String remoteAddress, DataconfParams params, int remoteAddressType) {
        return tupManager.attendConference(remoteAddress, params, remoteAddressType);
    }

    /**
     * 0 inactive, 1 send only, 2 receive only, 3 send and receive.
     */
    public void setBfcpAbility(int direction) {
        MediaDirection[] directions = MediaDirection.values();
        if (direction < 0 || direction >= directions.length) {
            return;
        }
        tupManager.setBfcpAbility(ConfigSDK.getIns().getCurrentCallID(), directions[direction]);
    }

    public void releaseBfcpIndex(int callId, int label, int status) {
        tupManager.releaseBfcpIndex(callId, label, status);
    }

    public void bfcpReinvite() {
        tupManager.bfcpReinvite();
    }

    public void shutDownNewCallThreadPool() {
        newCallThreadPool.shutdownNow();
        newCallThreadPool = Executors.newSingleThreadExecutor();
    }

    // ---------------- call events ----------------

    private SessionBean session(TupCall tupCall) {
        SessionBean bean = new SessionBean();
        bean.setCallID(String.valueOf(tupCall.getCallId()));
        bean.setCallerNumber(tupCall.getTelNumber());
        bean.setCallerDisplayname(tupCall.getTelNumber());
        bean.setVideoCall(1 == tupCall.getCallType());
        bean.setBFCPSuccess(voipConfig.isBfcpEnable());
        return bean;
    }

    /**
     * The reason a call ended, from the far end's SIP response.
     */
    private static String releaseReason(int code) {
        switch (code) {
            case 0:
            case 200:
                return "";
            case 487:
                return "cancelled";
            case 404:
                return "not-found";
            case 403:
                return "forbidden";
            case 486:
            case 600:
                return "busy";
            case 603:
                return "reject";
            case 408:
                return "no-answer";
            case 480:
                return "temp-unvailable";
            case 488:
            case 606:
                return "media-not-acceptable";
            default:
                return "network-failure";
        }
    }

    @Override
    public void onCallComing(final TupCall tupCall) {
        calls.put(tupCall.getCallId(), tupCall);
        callTypes.put(tupCall.getCallId(), tupCall.getCallType());
        final SessionBean bean = session(tupCall);
        newCallThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                fire(new Event() {
                    @Override
                    public void on(IpCallNotification listener) {
                        listener.onCallComing(bean);
                    }
                });
            }
        });
    }

    @Override
    public void onCallStartResult(TupCall tupCall) {
        LogSDK.i("call started: " + tupCall);
    }

    /**
     * The engine places a call for the far end's transfer (REFER): the new call takes the place of
     * the call it was placed for, towards the referred number.
     */
    @Override
    public void onCallGoing(TupCall tupCall) {
        calls.put(tupCall.getCallId(), tupCall);
        callTypes.put(tupCall.getCallId(), tupCall.getCallType());
        final SessionBean bean = session(tupCall);
        bean.setCallID(String.valueOf(tupCall.getOriginalCallId()));
        bean.setNewCallID(String.valueOf(tupCall.getCallId()));
        bean.setReferNumber(tupCall.getTelNumber());
        fire(new Event() {
            @Override
            public void on(IpCallNotification listener) {
                listener.onCallGoing(bean);
            }
        });
    }

    /**
     * The far end rings; with early media (SDP) it plays its own ring-back.
     */
    @Override
    public void onCallRingBack(TupCall tupCall) {
        final SessionBean bean = session(tupCall);
        bean.setSdp(tupCall.hasEarlyMedia());
        fire(new Event() {
            @Override
            public void on(IpCallNotification listener) {
                listener.onRingBack(bean);
            }
        });
    }

    @Override
    public void onCallConnected(TupCall tupCall) {
        callTypes.put(tupCall.getCallId(), tupCall.getCallType());
        noStreamSeconds.remove(tupCall.getCallId());
        connectedCalls.add(tupCall.getCallId());
        final SessionBean bean = session(tupCall);
        fire(new Event() {
            @Override
            public void on(IpCallNotification listener) {
                listener.onCallConnect(bean);
            }
        });
    }

    @Override
    public void onCallEnded(TupCall tupCall) {
        connectedCalls.remove(tupCall.getCallId());
        ConfigSDK.getIns().setMediaxConfSubject("");
        final SessionBean bean = session(tupCall);
        bean.setReleaseReason(releaseReason(tupCall.getRmtEndCallReason()));
        bean.setReasonHeader(tupCall.getReasonHeader());
        fire(new Event() {
            @Override
            public void on(IpCallNotification listener) {
                listener.onCallend(bean);
            }
        });
    }

    @Override
    public void onCallDestroy(TupCall tupCall) {
        calls.remove(tupCall.getCallId());
        connectedCalls.remove(tupCall.getCallId());
        heldCalls.remove(tupCall.getCallId());
        callTypes.remove(tupCall.getCallId());
        noStreamSeconds.remove(tupCall.getCallId());
        final SessionBean bean = session(tupCall);
        fire(new Event() {
            @Override
            public void on(IpCallNotification listener) {
                listener.onCallDestroy(bean);
            }
        });
    }

    @Override
    public void onCallRTPCreated(TupCall tupCall) {
        fire(new Event() {
            @Override
            public void on(IpCallNotification listener) {
                listener.onCallRTPCreated();
            }
        });
    }

    @Override
    public void onCallAddVideo(TupCall tupCall) {
        final SessionBean bean = session(tupCall);
        bean.setOperation("add");
        fire(new Event() {
            @Override
            public void on(IpCallNotification listener) {
                listener.onCallAddVideo(bean);
            }
        });
    }

    @Override
    public void onCallDelVideo(TupCall tupCall) {
        callTypes.put(tupCall.getCallId(), tupCall.getCallType());
        final SessionBean bean = session(tupCall);
        bean.setOperation("del");
        bean.setVideoModifyState(0);
        fire(new Event() {
            @Override
            public void on(IpCallNotification listener) {
                listener.onCallDelViedo(bean);
            }
        });
    }

    /**
     * The answer to a video change: the far end's result, and as modify state whether the call
     * now has video.
     */
    @Override
    public void onCallViedoResult(TupCall tupCall) {
        callTypes.put(tupCall.getCallId(), tupCall.getCallType());
        final SessionBean bean = session(tupCall);
        bean.setOperation("mod");
        bean.setVideoModifyState(tupCall.getCallType());
        final int result = tupCall.getVideoResult();
        fire(new Event() {
            @Override
            public void on(IpCallNotification listener) {
                listener.onCallViedoResult(result, bean);
            }
        });
    }

    /**
     * The media of the call were renegotiated: the far end holds the call (remote state 2, out of
     * focus) or takes it back and its media show again (1), video added (5), video dropped (4), or
     * no change of the media (0).
     */
    @Override
    public void onSessionModified(TupCall tupCall) {
        Integer before = callTypes.put(tupCall.getCallId(), tupCall.getCallType());
        int now = tupCall.getCallType();
        final SessionBean bean = session(tupCall);
        bean.setFocus(!tupCall.isRemoteHold());
        if (tupCall.isRemoteHold()) {
            heldCalls.add(tupCall.getCallId());
            bean.setRemoteVideoState(2);
        } else if (heldCalls.remove(tupCall.getCallId())) {
            bean.setRemoteVideoState(1);
        } else if (null != before && before != now) {
            bean.setRemoteVideoState(1 == now ? 5 : 4);
        }
        fire(new Event() {
            @Override
            public void on(IpCallNotification listener) {
                listener.onSessionModified(bean);
            }
        });
    }

    @Override
    public void onCallRefreshView(TupCall tupCall) {
        final CameraViewRefresh refresh = new CameraViewRefresh(1, 2);
        fire(new Event() {
            @Override
            public void on(IpCallNotification listener) {
                listener.onCallRefreshView(refresh);
            }
        });
    }

    @Override
    public void onCallHoldSuccess(TupCall tupCall) {
        LogSDK.i("call held: " + tupCall.getCallId());
    }

    @Override
    public void onCallHoldFailed(TupCall tupCall) {
        LogSDK.e("hold failed: " + tupCall.getCallId());
    }

    @Override
    public void onCallUnHoldSuccess(TupCall tupCall) {
        LogSDK.i("call resumed: " + tupCall.getCallId());
    }

    @Override
    public void onCallUnHoldFailed(TupCall tupCall) {
        LogSDK.e("resume failed: " + tupCall.getCallId());
    }

    @Override
    public void onCallBldTransferSuccess(TupCall tupCall) {
        LogSDK.i("call transferred: " + tupCall.getCallId());
    }

    @Override
    public void onCallBldTransferFailed(TupCall tupCall) {
        LogSDK.e("transfer failed: " + tupCall.getCallId());
    }

    @Override
    public void onMobileRouteChange(final TupCall tupCall) {
        fire(new Event() {
            @Override
            public void on(IpCallNotification listener) {
                listener.onMobileRouteChanged(tupCall);
            }
        });
    }

    @Override
    public void onReferNotify(int callId) {
        LogSDK.i("call referred: " + callId);
        fire(new Event() {
            @Override
            public void on(IpCallNotification listener) {
                listener.onCallReferSetConfCtrlDesable();
            }
        });
    }

    @Override
    public void onBeTransferToPresenceConf(TupCall tupCall) {
        fire(new Event() {
            @Override
            public void on(IpCallNotification listener) {
                listener.onBeTransferToPresenceConf();
            }
        });
    }

    @Override
    public void onUnSupportConvene(TupUnSupportConvene unSupportConvene) {
        final boolean isUnSupport = null != unSupportConvene && 0 != unSupportConvene.getUnSupportConevne();
        fire(new Event() {
            @Override
            public void on(IpCallNotification listener) {
                listener.onUnSupportConvene(isUnSupport);
            }
        });
    }

    /**
     * An SMC conference of the call offers a data conference: its parameters are fetched.
     */
    @Override
    public void OnConfByncInd(TupCall tupCall) {
        tupManager.obtainSmcDataConfBigParam(voipConfig.getVoipNumber(), tupCall.getTelNumber());
    }

    @Override
    public void OnConfStartSMC3Ind(TupCall tupCall) {
        tupManager.obtainSmc3DataConfBigParam(voipConfig.getVoipNumber(), tupCall.getTelNumber(),
                tupCall.getAccessUri(), tupCall.getToken());
    }

    /**
     * Information on the conference a call is in: its subject names the call.
     */
    @Override
    public void onConfNotify(int operationType, Conf conf) {
        LogSDK.i("conference notice: " + operationType);
        ConfigSDK.getIns().setMediaxConfSubject(null == conf ? "" : conf.getSubject());
    }

    @Override
    public void onNoStream(int streamType, final int callId) {
        Integer before = noStreamSeconds.get(callId);
        final int seconds = (null == before ? 0 : before) + NO_STREAM_PERIOD;
        noStreamSeconds.put(callId, seconds);
        LogSDK.i("no stream " + streamType + " in call " + callId + " for " + seconds + "s");
        fire(new Event() {
            @Override
            public void on(IpCallNotification listener) {
                listener.onNotifyNoStream(seconds);
            }
        });
    }

    @Override
    public void onVideoTmmbrSwitch(final int callId, final int msgType) {
        fire(new Event() {
            @Override
            public void on(IpCallNotification listener) {
                listener.onVideoTmmbrSwitch(callId, msgType);
            }
        });
    }

    // ---------------- media quality ----------------

    private static VoiceQuality.VoiceQualityLevel levelOfMos(int mos) {
        VoiceQuality.VoiceQualityLevel[] levels = VoiceQuality.VoiceQualityLevel.values();
        int index = Math.max(1, Math.min(levels.length, mos)) - 1;
        return levels[index];
    }

    @Override
    public void onStatisticMos(int sessionId, int mosValue) {
        final VoiceQuality.VoiceQualityLevel level = levelOfMos(mosValue);
        final boolean wasPoor = VoiceQuality.VoiceQualityLevel.POOL == audioLevel;
        final boolean isPoor = VoiceQuality.VoiceQualityLevel.POOL == level;
        audioLevel = level;
        fire(new Event() {
            @Override
            public void on(IpCallNotification listener) {
                listener.onAudioQuality(new VoiceQuality(level));
                if (wasPoor != isPoor) {
                    listener.onAudioSignalChange(isPoor);
                }
            }
        });
    }

    @Override
    public void onNetQualityChange(TupAudioQuality quality) {
        LogSDK.d("audio quality changed");
    }

    @Override
    public void onStatisticNetinfo(TupAudioStatistic audioStatistic) {
        LogSDK.d("audio statistic");
    }

    @Override
    public void onVideoStatisticNetinfo(TupVideoStatistic videoStatistic) {
        final VoiceQuality.VoiceQualityLevel level = levelOfMos(videoStatistic.getLevel());
        fire(new Event() {
            @Override
            public void on(IpCallNotification listener) {
                listener.onVideoStatisticNetinfo(new VoiceQuality(level));
            }
        });
    }

    @Override
    public void onVideoQuality(TupVideoQuality quality) {
        final VoiceQuality.VoiceQualityLevel level = levelOfMos(quality.getLevel());
        final boolean wasPoor = VoiceQuality.VoiceQualityLevel.POOL == videoLevel;
        final boolean isPoor = VoiceQuality.VoiceQualityLevel.POOL == level;
        videoLevel = level;
        fire(new Event() {
            @Override
            public void on(IpCallNotification listener) {
                listener.onVideoQuality(new VoiceQuality(level));
                if (wasPoor != isPoor) {
                    listener.onSignalChange(isPoor);
                }
            }
        });
    }

    // ---------------- shared data (BFCP) ----------------

    /**
     * The call's BFCP data stream is ready; result is its index, which the data conference
     * attaches its sharing to.
     */
    @Override
    public void onDataReady(final int callId, final int result) {
        ConfigSDK.getIns().setBfcpIndex(result);
        fire(new Event() {
            @Override
            public void on(IpCallNotification listener) {
                listener.onDataReady(callId, result);
            }
        });
    }

    @Override
    public void onDataReceiving(final int callId) {
        fire(new Event() {
            @Override
            public void on(IpCallNotification listener) {
                listener.onDataReceiving(callId);
            }
        });
    }

    @Override
    public void onDataSending(final int callId) {
        ConfigSDK.getIns().setBfcpSend(true);
        ConfigSDK.getIns().setBfcpStatus(1);
        fire(new Event() {
            @Override
            public void on(IpCallNotification listener) {
                listener.onDataSending(callId);
            }
        });
    }

    @Override
    public void onDataStartErr(final int callId, final int result) {
        fire(new Event() {
            @Override
            public void on(IpCallNotification listener) {
                listener.onDataStartErr(callId, result);
            }
        });
    }

    @Override
    public void onDataStopped(final int callId) {
        ConfigSDK.getIns().setBfcpSend(false);
        final boolean fromDataConf = ConfigSDK.getIns().isJoinDataConf();
        fire(new Event() {
            @Override
            public void on(IpCallNotification listener) {
                listener.onDataStopped(callId, fromDataConf);
            }
        });
    }

    @Override
    public void onDecodeSuccess(final DecodeSuccessInfo decodeInfo) {
        fire(new Event() {
            @Override
            public void on(IpCallNotification listener) {
                listener.onDecodeSuccess(decodeInfo.getCallId());
            }
        });
    }

    @Override
    public void onDataFramesizeChange(TupCall tupCall) {
        LogSDK.i("data frame size changed in call " + tupCall.getCallId());
    }

    @Override
    public void onBFCPReinited(int callId) {
        LogSDK.i("bfcp set up again in call " + callId);
    }

    // ---------------- other engine notices ----------------

    @Override
    public void onSessionCodec(TupCall tupCall) {
        LogSDK.d("codec of call " + tupCall.getCallId());
    }

    @Override
    public void onAudioEndFile(int sessionId) {
        LogSDK.d("audio file played in " + sessionId);
    }

    @Override
    public void onImsForwardResult(List<String> serverIps) {
        LogSDK.i("ims forward: " + serverIps);
    }

    @Override
    public void onNotifyNetAddress(NetAddress netAddress) {
        LogSDK.i("address book notice");
    }

    @Override
    public void onNetAddressDownLoadResult(int result) {
        LogSDK.i("address book download result: " + result);
    }
}
