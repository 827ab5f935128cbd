/*
 * Wraps the native call, conference-control, login and certificate components in one lazily
 * created singleton. getIns builds the managers, loads the native libraries, starts logging and
 * runs initialization; later calls only swap the listener. Native events arrive through the
 * implemented callback interfaces and are mostly forwarded, some filtered or retried, to notify
 * for call and login events or to confNotify for conference events. Configuration methods read
 * voipConfig and ConfigSDK and push setting objects into TupCallManager, so setVoipConfig must
 * come first. Login requests are Gson-serialized objects passed to CallCMD, conference control
 * shares confHandel, and data-conference parameter fetches share one retry counter.
 */
package com.huawei.voip;

import android.text.TextUtils;

import cmpt.object.DateTime;
import cmpt.sdk.TupCmptManager;

import com.google.gson.Gson;
import com.huawei.application.BaseApp;
import com.huawei.common.CommonVariables;
import com.huawei.common.ConfigSDK;
import com.huawei.common.LogSDK;
import com.huawei.dao.DbEncryption;
import com.huawei.meeting.DataConferenceFunc;
import com.huawei.meeting.entity.AttendConferenceData;
import com.huawei.meeting.entity.ConferenceData;
import com.huawei.service.eSpaceService;
import com.huawei.tup.TUPInterfaceService;
import com.huawei.tup.login.LoginAuthorize;
import com.huawei.tup.login.LoginBuildStgTunnel;
import com.huawei.tup.login.LoginChangePwdParam;
import com.huawei.tup.login.LoginChangeRegisterPassword;
import com.huawei.tup.login.LoginDestoryStgTunnel;
import com.huawei.tup.login.LoginFirewallDetect;
import com.huawei.tup.login.LoginGetMediaXVersion;
import com.huawei.tup.login.LoginGetMediaXVersionParam;
import com.huawei.tup.login.LoginGetSiteInfo;
import com.huawei.tup.login.LoginGetSiteInfoParam;
import com.huawei.tup.login.LoginHttpTimeoutValue;
import com.huawei.tup.login.LoginInit;
import com.huawei.tup.login.LoginInitParam;
import com.huawei.tup.login.LoginLogLevel;
import com.huawei.tup.login.LoginLogStart;
import com.huawei.tup.login.LoginNotifyCallback;
import com.huawei.tup.login.LoginOnActiveResult;
import com.huawei.tup.login.LoginOnApplyLicenseResult;
import com.huawei.tup.login.LoginOnAuthorizeResult;
import com.huawei.tup.login.LoginOnConfigQueryResult;
import com.huawei.tup.login.LoginOnFirewallDetectResult;
import com.huawei.tup.login.LoginOnGetLicenseTypeResult;
import com.huawei.tup.login.LoginOnGetMediaXVersionResult;
import com.huawei.tup.login.LoginOnGetNonceResult;
import com.huawei.tup.login.LoginOnGetSiteInfoResult;
import com.huawei.tup.login.LoginOnGetTempuserResult;
import com.huawei.tup.login.LoginOnMainSiteIsValid;
import com.huawei.tup.login.LoginOnPasswordChangeResult;
import com.huawei.tup.login.LoginOnRefreshLicenseFailed;
import com.huawei.tup.login.LoginOnRefreshTokenResult;
import com.huawei.tup.login.LoginOnReleaseLicenseResult;
import com.huawei.tup.login.LoginOnSearchServerResult;
import com.huawei.tup.login.LoginOnSmcAuthorizeResult;
import com.huawei.tup.login.LoginOnStgDestoryTunnelResult;
import com.huawei.tup.login.LoginOnStgStunnelDisconnected;
import com.huawei.tup.login.LoginOnStgTunnelBuildResult;
import com.huawei.tup.login.LoginOnUportalAuthorizeResult;
import com.huawei.tup.login.LoginProtocolType;
import com.huawei.tup.login.LoginProxyParam;
import com.huawei.tup.login.LoginServerType;
import com.huawei.tup.login.LoginSetInitParam;
import com.huawei.tup.login.LoginSetProxy;
import com.huawei.tup.login.LoginSetTlsParam;
import com.huawei.tup.login.LoginSingleServerInfo;
import com.huawei.tup.login.LoginSmcAuthorizeResult;
import com.huawei.tup.login.LoginStgInfo;
import com.huawei.tup.login.LoginStgParam;
import com.huawei.tup.login.LoginVerifyMode;
import com.huawei.utils.Base64;
import com.huawei.utils.PlatformInfo;
import com.huawei.utils.StringUtil;
import com.huawei.utils.ZipUtil;
import com.huawei.voip.data.VOIPConfigParamsData;
import com.huawei.voip.data.VideoCaps;

import common.AuthType;
import common.BFCPSetupType;
import common.CorpManagerNotify;
import common.DeviceStatus;
import common.FireWallMode;
import common.FloorCtrl;
import common.HdacceleType;
import common.MediaType;
import common.ReInviteNoSdpReplyMode;
import common.ReferMode;
import common.RejectVideoType;
import common.TransferType;
import common.TupBool;
import common.TupCallBackBaseNotify;
import common.VideoProfileType;
import common.VideoWndType;

import confctrl.common.AttendeeUpdateType;
import confctrl.common.AudioProtocol;
import confctrl.common.ConfRole;
import confctrl.common.ConfType;
import confctrl.common.IpVersion;
import confctrl.common.ReleaseType;
import confctrl.common.SRTPPolicy;
import confctrl.common.SiteCallMode;
import confctrl.common.SiteCallTerminalType;
import confctrl.common.TupConfCtrlNotify;
import confctrl.common.VideoFormat;
import confctrl.common.VideoFrameRate;
import confctrl.common.VideoProtocol;
import confctrl.object.AttendeeType;
import confctrl.object.BookInfo;
import confctrl.object.BookInfoMediax;
import confctrl.object.CC_E164NUM;
import confctrl.object.ConfEncryptMode;
import confctrl.object.ConfHall;
import confctrl.object.ConfList;
import confctrl.object.ConfParams;
import confctrl.object.ConfResource;
import confctrl.object.DataconfParams;
import confctrl.object.DataconfParamsNew;
import confctrl.object.FloorAttendee;
import confctrl.object.GetConfList;
import confctrl.object.IPAddr;
import confctrl.object.InitParam;
import confctrl.object.Language;
import confctrl.object.LockConfInfo;
import confctrl.object.LoginParams;
import confctrl.object.MCUConfInfo;
import confctrl.object.MediaxAttendee;
import confctrl.object.ProxyParam;
import confctrl.object.Reminder;
import confctrl.object.ServerAddr;
import confctrl.object.SiteInfo;
import confctrl.object.TEAttendee;
import confctrl.object.TerminalInfo;
import confctrl.object.TimeZone;
import confctrl.object.UserType;
import confctrl.sdk.TupConfCtrlManager;

import corpsdk.CorpManager;

import imssdk.Terminal;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import object.AudioBandLimit;
import object.AudioPktNumInStgParam;
import object.AudioRfc2198;
import object.BFCPParam;
import object.BFCPPortRange;
import object.BFCPTlsParam;
import object.Conf;
import object.DataConfParam;
import object.DecodeSuccessInfo;
import object.H264QualityLevelSet;
import object.H264QualityLevelTable;
import object.HdacceleRate;
import object.KickOutInfo;
import object.LicenseManageParam;
import object.MediaDirection;
import object.NetAddress;
import object.OnLineState;
import object.TupAudioQuality;
import object.TupAudioStatistic;
import object.TupCallCfgAccount;
import object.TupCallCfgAudioVideo;
import object.TupCallCfgBFCP;
import object.TupCallCfgMedia;
import object.TupCallCfgSIP;
import object.TupDevice;
import object.TupMsgWaitInfo;
import object.TupRegisterResult;
import object.TupUnSupportConvene;
import object.TupVideoQuality;
import object.TupVideoStatistic;
import object.VideoAdjParmSet;
import object.VideoAdjTable;
import object.VideoRenderInfo;
import object.VideoScrnCapInfo;
import object.VideoWndInfo;

import tupsdk.TupCall;
import tupsdk.TupCallManager;
import tupsdk.Tupmedia;

/**
 * Acts as the single receiver for call, conference, corporate and login callbacks, so each native
 * event passes through here before it reaches notify or confNotify. Instances made with the public
 * constructor skip the login and call wiring that the private constructor sets up.
 */
public final class TupManager extends TupCallBackBaseNotify implements TupConfCtrlNotify, CorpManagerNotify, LoginNotifyCallback {
    /**
     * Zero passed as the fourth argument to setVideoLevel on the audio/video config and to
     * setDataLevel on the BFCP config.
     */
    private static final int AUDIO = 0;
    private static final int CONFCTRL_E_CONF_MEDIATYPE_FLAG_DATA = 16;
    private static final int CONFCTRL_E_CONF_MEDIATYPE_FLAG_HDVIDEO = 4;
    private static final int CONFCTRL_E_CONF_MEDIATYPE_FLAG_VOICE = 1;
    /**
     * Appended to the local name or VoIP number when no conference name or subject is given.
     * doBookConf trims the name so that name plus this 10-character suffix stays within 128
     * characters.
     */
    private static final String CONF_NAME_POSTFIX = "'s Meeting";
    /**
     * Screen capture frame rate used in configMedia and as the BFCP data frame rate in
     * setVideoDataParam. DATA_WIDTH and DATA_HEIGHT give the capture size of 1280 by 720.
     */
    private static final int DATA_FRAME_RATE = 3;
    private static final int DATA_HEIGHT = 720;
    private static final int DATA_WIDTH = 1280;
    private static final String EN_US = "en-US";
    /**
     * Substring searched for in device names by getCameraIndex to pick the front camera.
     */
    public static final String FACING_FRONT = "front";
    /**
     * An ISDN number may hold several comma-separated numbers, and only the part before the first
     * comma is sent.
     */
    private static final String ISDN_NUM_SPILIT_CON = ",";
    /**
     * Joins language and country into tags such as "en-US", and also splits ISDN numbers into
     * international code, national code and number.
     */
    private static final String LANGUAGE_AND_COUNTRY_CON = "-";
    /**
     * Only used in doBookConf's log line, which labels a booking as a video conference when its
     * bandwidth equals 19200.
     */
    private static final int MEETING_BANDWIDTH = 19200;
    private static final String PLUS = "+";
    /**
     * Portuguese locales (pt-BR and pt-PT) are replaced by en-US before the language is sent with
     * a booking or a list request.
     */
    private static final String PT_BR = "pt-BR";
    private static final String PT_PT = "pt-PT";
    /**
     * File name of the root certificate under the app files directory. SIP TLS, login
     * initialization and setTlsParams all use it.
     */
    public static final String TLS_USE_PEM_CERTIFICATE = "root_cert_use.pem";
    /**
     * Compared with the call type in onCallConnected to record whether the connected call is a
     * video call.
     */
    private static final int VIDEO = 1;
    /**
     * Singleton reference managed by getIns. The private constructor runs only while it is still
     * null.
     */
    private static TupManager ins = null;
    /**
     * Protected so that same-package code can reach the managers. The private constructor fills
     * both managers; the public one fills only the conference manager.
     */
    protected TupConfCtrlManager tupConfCtrlManager = null;
    protected TupCallManager tupCallManager = null;
    private TupNotify notify;
    private TUPInterfaceService tupInterfaceService;
    private TupConfCtrlNotify confNotify;
    private Tupmedia tupMedia = null;
    /**
     * Handle of the MCU conference, or -1 while none exists. onIdoOverBFCPSupport sets it and
     * destoryHandler resets it. It is passed to every conference-control request, such as mute,
     * watch or lock.
     */
    private int confHandel = -1;
    /**
     * Bandwidth value that, together with notDataConf, marks a booking as audio only, so
     * doBookConf turns auxiliary video off.
     */
    private int audioConf = 640;
    /**
     * Last gain passed to setAudioInGain. getAudioInGain returns it without asking the native
     * side.
     */
    private float audioInGain = 1.0f;
    /**
     * Stops a second conference handle from being created for the same call. It is set when the
     * handle is created and cleared by destoryHandler.
     */
    private boolean isCreateConfHandle = false;
    /**
     * Authorization result stored by setLoginSmcAuthorizeResult. obtainSmcDataConfBigParam reads
     * its first server, and buildStgTunnel reads its tunnel servers and credentials.
     */
    private LoginSmcAuthorizeResult loginSmcAuthorizeResult = null;
    /**
     * Long-lived BFCP config shared by setBfcp and setCallCfgBFCP, so port ranges set by one
     * survive when the other pushes the whole object again. Other methods build a fresh local BFCP
     * object instead.
     */
    private TupCallCfgBFCP tupCallCfgBFCP = new TupCallCfgBFCP();
    protected CorpManager corpManager;
    /**
     * Parameters of the last obtainMediaxDataConfBigParam request, replayed by
     * multiObtainDataConfBigParam on a retry.
     */
    private DataConfParam dataConfParamBak = null;
    /**
     * When false, onNoStream events are dropped instead of forwarded. configCall copies the value
     * from voipConfig.
     */
    private boolean isNoStreamEnable;
    /**
     * Passcode of the last SMC parameter request, replayed together with sipNumberBak when a reply
     * comes back empty.
     */
    private String passCodeBak = null;
    /**
     * Counts re-requests after an empty data-conference parameter reply. It is reset on success,
     * on failure, on giving up, at call end and at call destroy.
     */
    private int times = 0;
    /**
     * Last login log-start command, rebuilt each time setTupLogSwitch starts logging.
     */
    private LoginLogStart loginLogStart;
    private TupCmptManager tupCmptManager;
    /**
     * Counts failed presence subscriptions. A re-subscription is tried while the count is below
     * 10, so there are at most nine retries, and only on the "SMC" network type.
     */
    private int onLineStateCount = 0;
    /**
     * Set once data-conference parameters have been forwarded, so later successful replies for the
     * same call are ignored. It is cleared on call end and call destroy.
     */
    private boolean bHasObtained = false;

    /**
     * Maps the data type chosen in setVideoDataParam to a key of VideoCaps.FRAME_SIZE_MAP for the
     * video decode frame size. For example, type 4 gives 8 and type 7 gives 11. Keys outside 1 to
     * 8 have no entry.
     */
    public static final HashMap<Integer, Integer> DECODE_LEVEL_MAP = new HashMap<Integer, Integer>() {
        {
            put(1, 3);
            put(2, 4);
            put(3, 7);
            put(4, 8);
            put(5, 10);
            put(6, 10);
            put(7, 11);
            put(8, 14);
        }
    };
    /**
     * setVideoLevel reads these columns: [0] H.264 level, [2] mbps, [3] frame info and [4]
     * threshold. The last row whose threshold is at most the requested level wins. This table is
     * used unless VideoCaps.screenRatio is 4.
     */
    public static final int[][] PROFILE_LEVEL_TABLE_16_9 = {
            {10, 3, 99, 1980, 1},
            {10, 4, 220, 4400, 2},
            {12, 7, 510, 10200, 3},
            {21, 8, 920, 18400, 4},
            {21, 10, 1100, 22000, 5},
            {21, 10, 1300, 26000, 6},
            {30, 11, 3600, 72000, 7}
    };
    /**
     * setH264QualityLevelTable reads these columns: [0] profile (100 becomes HP, anything else
     * BP), [1] packet mode, [3] priority and [4] payload type. The profile-100 rows are only sent
     * when the high level is requested.
     */
    public static final int[][] H264_QUALITYLEVEL_TABLE = {
            {66, 1, 1, 3, 105},
            {66, 0, 1, 4, 106},
            {100, 1, 1, 1, 107},
            {100, 0, 1, 2, 108}
    };

    /**
     * Same layout and row positions as PROFILE_LEVEL_TABLE_16_9. setVideoLevel reads the same row
     * index here when VideoCaps.screenRatio is 4.
     */
    public static final int[][] PROFILE_LEVEL_TABLE = {
            {10, 3, 99, 1980, 1},
            {12, 4, 396, 7920, 2},
            {12, 7, 690, 13800, 3},
            {21, 8, 1200, 24000, 4},
            {21, 10, 1620, 32400, 5},
            {21, 10, 1620, 32400, 6},
            {30, 11, 3600, 72000, 7}
    };
    /**
     * setDataLevel reads these columns: [0] level, [1] threshold, [2] mbps and [3] frame info.
     * Levels below 14 select the first row.
     */
    public static final int[][] DATA_PROFILE_LEVEL_TABLE = {
            {21, 11, 3600, 18000, 4000},
            {22, 14, 9000, 27000, 10000}
    };
    /**
     * The resolution tables share one column layout, as read by setVideoParamTable and
     * setVideoDataParam: [0] call bandwidth, [1] width, [2] height, [3] minimum and [4] maximum
     * bit rate, [5] minimum and [6] maximum frame rate, [7] video type, [8] maximum data
     * bandwidth, [9] data frame size and [10] adjust bit rate. getCurUseTable picks this table on
     * devices with at most two cores.
     */
    public static final int[][] VIDEO_RESOLUTION_TABLE_LESS_FORE = {
            {1024, 320, 180, 192, 1280, 15, 20, 2, 300, 7, 900},
            {768, 320, 180, 192, 896, 15, 20, 2, 300, 7, 900},
            {512, 320, 180, 192, 640, 15, 20, 2, 300, 7, 900},
            {384, 320, 180, 192, 448, 15, 20, 2, 192, 7, 640},
            {256, 320, 180, 192, 320, 15, 20, 2, 128, 7, 400},
            {128, 176, 98, 32, 192, 15, 20, 1, 64, 2, 200},
            {64, 176, 98, 32, 96, 15, 20, 1, 0, 2, 100}
    };
    /**
     * Picked for three or four cores when 720p is off.
     */
    public static final int[][] VIDEO_RESOLUTION_TABLE_FORE = {
            {1024, 640, 360, 448, 1280, 15, 20, 4, 300, 8, 900},
            {768, 640, 360, 448, 896, 15, 20, 4, 300, 8, 900},
            {512, 640, 360, 448, 640, 15, 20, 4, 300, 8, 900},
            {384, 480, 270, 320, 448, 15, 20, 3, 192, 14, 640},
            {256, 320, 180, 192, 320, 15, 20, 2, 128, 7, 400},
            {128, 176, 98, 32, 192, 15, 20, 1, 64, 2, 200},
            {64, 176, 98, 32, 96, 15, 20, 1, 0, 2, 100}
    };
    /**
     * Starting value in getCurUseTable. It is the pick for more than four cores when both 720p and
     * custom passcode mode are off.
     */
    public static final int[][] VIDEO_RESOLUTION_TABLE_MORE_FORE = {
            {1024, 768, 432, 640, 1280, 15, 20, 7, 300, 4, 1433},
            {768, 768, 432, 640, 896, 15, 20, 4, 300, 4, 1280},
            {512, 640, 360, 448, 640, 15, 20, 4, 300, 8, 900},
            {384, 480, 270, 320, 448, 15, 20, 3, 192, 14, 640},
            {256, 320, 180, 192, 320, 15, 20, 2, 128, 7, 400},
            {128, 176, 98, 32, 192, 15, 20, 1, 64, 2, 200},
            {64, 176, 98, 32, 96, 15, 20, 1, 0, 2, 100}
    };
    /**
     * Picked when 720p is enabled, except on two cores or fewer and on more than four cores in
     * custom passcode mode. Its top row is 1280 by 720.
     */
    public static final int[][] VIDEO_RESOLUTION_TABLE_HARD = {
            {1024, 1280, 720, 896, 1280, 15, 20, 7, 300, 9, 1433},
            {768, 768, 432, 640, 896, 15, 20, 4, 300, 4, 1280},
            {512, 640, 368, 448, 640, 15, 20, 4, 300, 8, 900},
            {384, 480, 272, 320, 448, 15, 20, 3, 192, 14, 640},
            {256, 320, 176, 192, 320, 15, 20, 2, 128, 7, 400},
            {128, 176, 96, 32, 192, 15, 20, 1, 64, 2, 200},
            {64, 176, 96, 32, 96, 15, 20, 1, 0, 2, 100}
    };
    /*每一行依次是带宽,视频分辨率的宽,视频分辨率的高,最小码率,最大码率,最小帧率,最大帧率,
     * 解码等级,辅流最大带宽,帧大小等级,调节码率*/
    public static final int[][] VIDEO_RESOLUTION_TABLE_IT = {
            {1024, 640, 360, 448, 1280, 15, 20, 4, 300, 8, 900},
            {768, 640, 360, 448, 896, 15, 20, 4, 300, 8, 900},
            {512, 640, 360, 448, 640, 15, 20, 4, 300, 8, 900},
            {384, 480, 270, 320, 448, 15, 20, 3, 192, 14, 640},
            {256, 320, 180, 192, 320, 15, 20, 2, 128, 7, 400},
            {128, 176, 98, 32, 192, 15, 20, 1, 64, 2, 200},
            {64, 176, 98, 32, 96, 15, 20, 1, 0, 2, 100}
    };
    /**
     * setDataParamTable reads these columns: [0] bandwidth, [1] width, [2] height, [3] minimum and
     * [4] maximum bit rate, [5] minimum and [6] maximum frame rate. Every row keeps 1280 by 720
     * and scales only the bit rate.
     */
    public static final int[][] DATA_RESOLUTION_TABLE = {
            {300, 1280, 720, 32, 300, 1, 3},
            {192, 1280, 720, 32, 192, 1, 3},
            {128, 1280, 720, 32, 128, 1, 3},
            {64, 1280, 720, 32, 96, 1, 3}
    };
    /**
     * Integer flag values passed to native setters that take ints instead of TupBool.
     */
    private static final int FALSE = 0;
    private static final int TRUE = 1;
    private static final int VIDEO_DATA = 3;
    private static final int AUDIO_DATA = 2;
    /**
     * Maximum data bandwidth taken from column 8 of the matched resolution row. When no row
     * matches, it keeps 300 or the last matched value.
     */
    private int curMaxDataBw = 300;
    /**
     * Connected call stored by onCallConnected and cleared by onCallDestroy.
     */
    private TupCall tupcall = null;
    /**
     * Has-data value that, together with the audioConf bandwidth, marks a booking as audio only.
     */
    private int notDataConf = 3;
    /**
     * Read by nearly all configuration, booking and licence methods, so setVoipConfig must run
     * before any of them.
     */
    private VOIPConfigParamsData voipConfig = null;
    /**
     * Random of the last obtainSmc3DataConfBigParam request, replayed with smc3UrlBak when a retry
     * is needed.
     */
    private String smc3ConfCtrlRandomBak;
    private String sipNumberBak = null;
    /**
     * Non-empty only after obtainSmc3DataConfBigParam. multiObtainDataConfBigParam checks it to
     * choose between the two SMC retry paths.
     */
    private String smc3UrlBak = null;

    /**
     * Frame-size keys resolved through VideoCaps.FRAME_SIZE_MAP in setVideoDataParam. The data key
     * is 11 at a call bandwidth of 384 or less and 14 above that.
     */
    private int videoDecodeFramesize = 8;
    private int dataDecodeFramesize = 14;

    /**
     * Reads voipConfig, so setVoipConfig must run first. The result drives the choice of the HARD
     * table and of hardware encoding.
     */
    private boolean isSupport720P() {
        if (voipConfig.is720pEnable()) {
            return true;
        }
        return false;
    }

    /**
     * Builds a lightweight instance that has only the conference-control manager. The call
     * manager, login service and listeners stay null, so call and login methods need the instance
     * from getIns.
     */
    public TupManager() {
        if (tupConfCtrlManager == null) {
            tupConfCtrlManager = new TupConfCtrlManager(this, BaseApp.getApp());
        }
    }

    /**
     * The login callback and app path are set before loadSo. loadSo both loads the libraries and
     * starts logging before tupInit sends its initialization commands.
     */
    private TupManager(TupNotify notify) {
        this.notify = notify;
        tupCallManager = new TupCallManager(this, BaseApp.getApp());
        tupConfCtrlManager = new TupConfCtrlManager(this, BaseApp.getApp());
        tupInterfaceService = new TUPInterfaceService();
        tupInterfaceService.setLoginCallback(this);
        String nativeLibraryDir = BaseApp.getApp().getApplicationInfo().nativeLibraryDir;
        LogSDK.i("nativeLibraryDir:" + nativeLibraryDir);
        tupInterfaceService.SetAppPath(nativeLibraryDir);
        corpManager = new CorpManager(this);
        tupMedia = new Tupmedia();
        tupCmptManager = new TupCmptManager();
        loadSo();
        tupInit();
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. A later call keeps the
     * instance but replaces notify, so only the most recent listener receives call and login
     * events.
     */
    protected static synchronized TupManager getIns(TupNotify notify) {
        if (ins == null) {
            LogSDK.i("ins is null, create new ins.");
            ins = new TupManager(notify);
        } else {
            LogSDK.i("ins already exist.");
            ins.notify = notify;
        }

        return ins;
    }

    /**
     * Conference callbacks call confNotify directly, so set it before conference events can
     * arrive.
     */
    public void setConfNotify(TupConfCtrlNotify confNotify) {
        this.confNotify = confNotify;
    }


    public VOIPConfigParamsData getVoipConfig() {
        return voipConfig;
    }

    public void setVoipConfig(VOIPConfigParamsData voipConfig) {
        this.voipConfig = voipConfig;
    }

    /**
     * Pushes a caller-built audio/video config unchanged.
     */
    public void setTpCallCfgAudioVideo(TupCallCfgAudioVideo tupCallCfgAudioVideo) {
        tupCallManager.setCfgAudioAndVideo(tupCallCfgAudioVideo);
    }

    /**
     * Passes TRUE for the enable argument; the other values go through as given.
     */
    public void setVideoEncLinkedParam(int encLinkedNum, int encLinkedBandwidth, int encLinkedFrameRate, int encLinkedFameSize,
                                       String encLinkedCodec) {
        tupCallManager.setVideoEncLinkedInfo(encLinkedNum, encLinkedBandwidth, encLinkedFrameRate, encLinkedFameSize, TRUE, encLinkedCodec);
    }

    /**
     * Registers with the number, name and password held in voipConfig. The return value is the
     * native call's code, and the outcome arrives later in onRegisterResult.
     */
    public int registerVoip() {
        return tupCallManager.callRegister(voipConfig.getVoipNumber(), voipConfig.getVoipName(), voipConfig.getVoipPassword());
    }

    public int unRegistVoip() {
        return tupCallManager.callDeregister();
    }

    /**
     * The log path is the app files directory plus the relative fast-log path. With enableFastLog,
     * the call, media-engine, component and login logs start, but conference-control logging does
     * not. Otherwise, isLogOn starts the call, conference-control, component and login logs, and
     * false stops only the call log.
     */
    public void setTupLogSwitch(boolean isLogOn, boolean enableFastLog) {
        String logPath = ZipUtil.getCanonicalPath(BaseApp.getApp().getFilesDir()) + CommonVariables.getIns().getFastLogRelativePath();
        LogSDK.i("logFilePath: " + logPath);
        if (enableFastLog) {
            LogSDK.i("before callinit satrt tup log.");
            tupCallManager.hmeLogInfo(3, 5, 3, 50);
            tupCallManager.logStart(3, 5120, 5, logPath);
            tupCmptManager.tupCmptLogStart(3, 4096, 1, logPath);
            loginLogStart = new LoginLogStart(logPath, 1, LoginLogLevel.LOGIN_E_LOG_DEBUG, 4096);
            // Login commands are sent as JSON strings, and the returned result string is only
            // logged.
            String loginStartLog2Json = convertObject2Json(loginLogStart);
            String result = tupInterfaceService.CallCMD(loginStartLog2Json);
            LogSDK.i("loginLogStart resultString is: " + result);
        } else {
            if (isLogOn) {
                LogSDK.i("satrt tup log.");
                tupCallManager.logStart(3, 5120, 5, logPath);

                tupConfCtrlManager.tupConfctrlLogConfig(3, 1024, 5, logPath);
                tupCmptManager.tupCmptLogStart(3, 4096, 1, logPath);
                loginLogStart = new LoginLogStart(logPath, 1, LoginLogLevel.LOGIN_E_LOG_DEBUG, 4096);
                String loginLog2Json = convertObject2Json(loginLogStart);
                String result = tupInterfaceService.CallCMD(loginLog2Json);
                LogSDK.i("login Log Start result is: " + result);

            } else {
                LogSDK.i("close tup log.");
                tupCallManager.logStop();
            }
        }
    }

    /**
     * Creates a new Gson for each call to turn command objects into the JSON that CallCMD takes.
     */
    private String convertObject2Json(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    /**
     * Loads the native libraries for the call manager, corporate manager, local conference
     * library, conference control and components before setAndroidObjects runs. Logging then
     * starts with fast log on.
     */
    private void loadSo() {
        tupCallManager.loadLibForTE();
        corpManager.loadLib();
        loadLocalSo();
        tupConfCtrlManager.loadLib();
        tupCmptManager.loadLib();
        tupCallManager.setAndroidObjects();
        setTupLogSwitch(true, true);
    }

    private void loadLocalSo() {
        System.loadLibrary("TupConf");
    }

    /**
     * The call callbacks from here on log the event and hand the call to notify unchanged, unless
     * a comment notes otherwise.
     */
    @Override
    public void onCallComing(TupCall call) {
        LogSDK.i("recv onCallComing");
        notify.onCallComing(call);
    }

    @Override
    public void onRegisterResult(TupRegisterResult result) {
        LogSDK.i("recv onRegisterResult");
        notify.onRegisterResult(result);
    }

    @Override
    public void onSessionModified(TupCall call) {
        LogSDK.i("recv onSessionModified");
        notify.onSessionModified(call);
    }

    @Override
    public void onCallStartResult(TupCall call) {
        LogSDK.i("recv onCallStartResult");
        notify.onCallStartResult(call);
    }

    @Override
    public void onCallGoing(TupCall call) {
        LogSDK.i("recv onCallGoing");
        notify.onCallGoing(call);
    }

    @Override
    public void onCallRingBack(TupCall call) {
        LogSDK.i("recv onCallRingBack");
        notify.onCallRingBack(call);
    }

    /**
     * A null call is ignored. Otherwise it clears the call-end flag so OnConfParamsResult stops
     * ignoring replies, and records the call id as current. It then notifies, and records the
     * video flag and that no data conference has been joined yet.
     */
    @Override
    public void onCallConnected(TupCall tupcall) {
        LogSDK.i("recv onCallConnected");
        if (null == tupcall) {
            LogSDK.e("call is null");
            return;
        }

        this.tupcall = tupcall;
        //通话接通之后，重置isCallEnd值
        ConfigSDK.getIns().setCallEnd(false);
        ConfigSDK.getIns().setCurrentCallID(tupcall.getCallId());
        notify.onCallConnected(tupcall);
        ConfigSDK.getIns().setVideoCall(tupcall.getCallType() == VIDEO);
        ConfigSDK.getIns().setJoinDataConf(false);
    }

    @Override
    public void OnConfByncInd(TupCall tupCall) {
        LogSDK.i("SMC3.0**** recv OnConfByncInd");
        LogSDK.i("SMC3.0**** Tupcall:" + tupCall.toString());
        notify.OnConfByncInd(tupCall);
    }

    @Override
    public void OnConfStartSMC3Ind(TupCall tupCall) {
        LogSDK.i("SMC3.0**** recv OnConfStartSMC3Ind,accessUri= " + tupCall.getAccessUri());
        // Logs the token length rather than the token.
        LogSDK.i("SMC3.0**** recv OnConfStartSMC3Ind,token = " + (TextUtils.isEmpty(tupCall.getToken()) ? "" : tupCall.getToken().length()));
        LogSDK.i("SMC3.0**** Tupcall:" + tupCall.toString());
        notify.OnConfStartSMC3Ind(tupCall);
    }

    /**
     * Resets the retry state so the next call can fetch data-conference parameters again, and
     * marks the call ended so late parameter replies are ignored. The current call id is cleared
     * to -1 only after notify has seen the event.
     */
    @Override
    public void onCallEnded(TupCall call) {
        LogSDK.i("recv onCallEnded");
        LogSDK.i("call end reason:" + call.getRmtEndCallReason());
        times = 0;
        bHasObtained = false;
        ConfigSDK.getIns().setCallEnd(true);
        notify.onCallEnded(call);
        ConfigSDK.getIns().setCurrentCallID(-1);
    }

    /**
     * Also resets the retry state, and drops the stored call after notifying.
     */
    @Override
    public void onCallDestroy(TupCall call) {
        LogSDK.i("recv onCallDestroy");
        times = 0;
        bHasObtained = false;
        notify.onCallDestroy(call);
        tupcall = null;
    }

    @Override
    public void onCallRTPCreated(TupCall call) {
        LogSDK.i("recv onCallRTPCreated");
        notify.onCallRTPCreated(call);
    }

    @Override
    public void onCallAddVideo(TupCall call) {
        LogSDK.i("recv onCallAddVideo");
        notify.onCallAddVideo(call);
    }

    @Override
    public void onCallDelVideo(TupCall call) {
        LogSDK.i("recv onCallDelVideo");
        notify.onCallDelVideo(call);
    }

    @Override
    public void onCallViedoResult(TupCall call) {
        LogSDK.i("recv onCallViedoResult");
        notify.onCallViedoResult(call);
    }

    @Override
    public void onCallRefreshView(TupCall call) {
        LogSDK.i("recv onCallRefreshView");
        notify.onCallRefreshView(call);
    }

    @Override
    public void onCallHoldSuccess(TupCall call) {
        LogSDK.i("recv onCallHoldSuccess");
        notify.onCallHoldSuccess(call);
    }

    @Override
    public void onCallHoldFailed(TupCall call) {
        LogSDK.i("recv onCallHoldFailed");
        notify.onCallHoldFailed(call);
    }

    @Override
    public void onCallUnHoldSuccess(TupCall call) {
        LogSDK.i("recv onCallUnHoldSuccess");
        notify.onCallUnHoldSuccess(call);
    }

    @Override
    public void onCallUnHoldFailed(TupCall call) {
        LogSDK.i("recv onCallUnHoldFailed");
        notify.onCallUnHoldFailed(call);
    }

    @Override
    public void onCallBldTransferSuccess(TupCall call) {
        LogSDK.i("recv onCallBldTransferSuccess");
        notify.onCallBldTransferSuccess(call);
    }

    @Override
    public void onCallBldTransferFailed(TupCall call) {
        LogSDK.i("recv onCallBldTransferFailed");
        notify.onCallBldTransferFailed(call);
    }

    @Override
    public void onMobileRouteChange(TupCall call) {
        LogSDK.i("recv onMobileRouteChange");
        notify.onMobileRouteChange(call);
    }

    @Override
    public void onAudioEndFile(int sessionId) {
        LogSDK.i("recv onAudioEndFile");
        notify.onAudioEndFile(sessionId);
    }

    @Override
    public void onNetQualityChange(TupAudioQuality quality) {
        notify.onNetQualityChange(quality);
    }

    @Override
    public void onStatisticNetinfo(TupAudioStatistic audioStatistic) {
        notify.onStatisticNetinfo(audioStatistic);
    }

    @Override
    public void onStatisticMos(int sessionId, int mosValue) {
        notify.onStatisticMos(sessionId, mosValue);
    }

    @Override
    public void onVideoStatisticNetinfo(TupVideoStatistic videoStatistic) {
        notify.onVideoStatisticNetinfo(videoStatistic);
    }

    @Override
    public void onVideoQuality(TupVideoQuality quality) {
        notify.onVideoQuality(quality);
    }

    @Override
    public void onSessionCodec(TupCall call) {
        notify.onSessionCodec(call);
    }

    @Override
    public void onImsForwardResult(List<String> serverIps) {
        notify.onImsForwardResult(serverIps);
    }

    @Override
    public void onNotifyNetAddress(NetAddress netAddress) {
        notify.onNotifyNetAddress(netAddress);
    }

    /**
     * isVideoCall chooses between a video call and an audio call, and the returned TupCall comes
     * from the native manager.
     */
    public TupCall makeCall(String number, boolean isVideoCall, boolean isSecurityCall) {
        if (isVideoCall) {
            return tupCallManager.makeVideoCall(number);
        }

        return tupCallManager.makeCall(number);
    }

    public int setVideoIndex(int index) {
        return tupCallManager.mediaSetVideoIndex(index);
    }

    public int setVideoCaptureFile(int mediaType, String captureFilePath) {
        return tupCallManager.setVideoCaptureFile(mediaType, captureFilePath);
    }

    /**
     * Asks the native manager for devices of type 2. getCameraIndex searches this list.
     */
    public List<TupDevice> getDeviceVideoInfo() {
        int deviceType = 2;
        return tupCallManager.tupGetDevices(deviceType);
    }

    /**
     * Null caps are ignored. Otherwise the capture rotation and the local and remote display
     * rotations go out in one config.
     */
    public void setOrientParams(VideoCaps videoCaps) {
        if (null == videoCaps) {
            LogSDK.e("caps is null");
            return;
        }
        TupCallCfgAudioVideo tupCallCfgAudioVideo = new TupCallCfgAudioVideo();
        tupCallCfgAudioVideo.setVideoCaptureRotation(videoCaps.getCameraRotation());
        tupCallCfgAudioVideo.setVideoDisplayRotation(videoCaps.getLocalRoate(), VideoWndType.local);
        tupCallCfgAudioVideo.setVideoDisplayRotation(videoCaps.getRemoteRoate(), VideoWndType.remote);
        tupCallManager.setCfgAudioAndVideo(tupCallCfgAudioVideo);
    }

    public void setAudioVideoParams(TupCallCfgAudioVideo audioVideo) {
        LogSDK.i("getVideoBitrateLimited = " + audioVideo.getVideoBitrateLimited());
        tupCallManager.setCfgAudioAndVideo(audioVideo);
    }

    /**
     * 设置高级参数
     *
     * @param mediaCfg
     */
    public void setMediaParams(TupCallCfgMedia mediaCfg) {
        tupCallManager.setCfgMedia(mediaCfg);
    }

    /**
     * 设置BFCP状态
     *
     * @param isBFCP
     */
    public void setIsEnableBFCP(boolean isBFCP) {
        tupCallManager.setAssistStreamEnable(isBFCP);
    }

    /**
     * 设置加密信息标识
     *
     * @param isMki
     */
    public void setIsEnableMKI(TupBool isMki) {
        // Wraps the single MKI flag in a fresh media config and sends it through setMediaParams.
        TupCallCfgMedia tupCallCfgMedia = new TupCallCfgMedia();
        LogSDK.i("setIsEnableMKI : " + isMki);
        tupCallCfgMedia.setMediaSrtpmki(isMki);
        setMediaParams(tupCallCfgMedia);
    }

    /**
     * 设置视频的显示模式
     *
     * @param videoCaps
     * @param videoWndType
     */
    public void setVideoRenderInfo(VideoCaps videoCaps, VideoWndType videoWndType) {
        // Local windows use display type 2 and the caps mirror type, or 2 when caps is null.
        // Remote windows use the caps display type, or 1 when caps is null, and mirror 0. Other
        // window types get neither value set. configMedia calls this with null caps for both
        // windows.
        TupCallCfgMedia mediaCfg = new TupCallCfgMedia();
        VideoRenderInfo renderInfo = new VideoRenderInfo();
        renderInfo.setRederType(videoWndType);
        if (videoWndType == VideoWndType.local) {
            renderInfo.setUlDisplaytype(2);
            if (null == videoCaps) {
                renderInfo.setUlMirrortype(2);
            } else {
                renderInfo.setUlMirrortype(videoCaps.getMirrorType());
            }
        } else if (videoWndType == VideoWndType.remote) {
            if (null == videoCaps) {
                renderInfo.setUlDisplaytype(1);
            } else {
                renderInfo.setUlDisplaytype(videoCaps.getDisplayType());
            }
            renderInfo.setUlMirrortype(0);
        }
        mediaCfg.setVideoRenderInfo(renderInfo);
        tupCallManager.setCfgMedia(mediaCfg);
    }

    /**
     * 设置远端视频是否画中画
     *
     * @param left
     * @param bottom
     * @param percent
     * @param smallwnd
     */
    public void controlRemoteRender(float left, float bottom, float percent, boolean smallwnd) {
        tupMedia.controlRemoteRender(left, bottom, percent, smallwnd);
    }

    public int getAudioRoute() {
        return tupCallManager.getMobileAudioRoute();
    }

    public int setAudioRoute(int routeMode) {
        return tupCallManager.setMobileAudioRoute(routeMode);
    }

    /**
     * Returns -1 when the device list is null, and 1 when no device name contains "front".
     * Otherwise it returns the index of the first front device. setCallCfgBFCP selects the result
     * as the video device.
     */
    private int getCameraIndex() {
        int index = -1;
        List<TupDevice> deviceInfo = getDeviceVideoInfo();
        if (deviceInfo != null) {
            index = 1;
            for (TupDevice device : deviceInfo) {
                if (device.getStrName().contains(FACING_FRONT)) {
                    index = device.getIndex();
                    break;
                }
            }
        }

        LogSDK.i("camera index is: " + index);
        return index;
    }

    public int createVideoWindow(int uiDisplayType, int ulRender, int videoWindowType) {
        return tupCallManager.createVideoWindow(uiDisplayType, ulRender, videoWindowType);
    }

    /**
     * Type 0 maps to the remote window, 3 to the BFCP window, and 1 or any other value to the
     * local window. playWnd is a window handle in text form, parsed to an int.
     */
    public int updateVideoWindow(int videoType, int ulRender, String playWnd, int ulDisplayType) {
        VideoWndType videoWndType = VideoWndType.local;
        switch (videoType) {
            case 0:
                videoWndType = VideoWndType.remote;
                break;
            case 3:
                videoWndType = VideoWndType.bfcp;
                break;
            case 1:
                videoWndType = VideoWndType.local;
                break;
            default:
                break;
        }
        int hWnd = StringUtil.stringToInt(playWnd);
        VideoWndInfo videoWndInfo = new VideoWndInfo();
        videoWndInfo.setUlDisplayType(ulDisplayType);
        videoWndInfo.setUlRender(ulRender);
        videoWndInfo.setVideowndType(videoWndType);
        return tupCallManager.updateVideoWindow(videoWndInfo, hWnd);
    }

    public int vedioControl(int confType, int operate, int videoHandle) {
        return tupCallManager.vedioControl(confType, operate, videoHandle);
    }

    /**
     * With isHighLevel, all four rows go out with their table priorities 3, 4, 1 and 2. Without
     * it, the two profile-100 rows are dropped and the others get their priority minus 2, giving 1
     * and 2. The same table goes into the audio/video config and into a local BFCP object, which
     * is separate from the tupCallCfgBFCP field.
     */
    public void setH264QualityLevelTable(boolean isHighLevel) {
        TupCallCfgAudioVideo audioVideo = new TupCallCfgAudioVideo();
        TupCallCfgBFCP tupCallCfgBFCP = new TupCallCfgBFCP();
        List<H264QualityLevelSet> h264QualityLevelSetList = new ArrayList<>();
        int payloadOffset = isHighLevel ? 0 : 2;
        for (int i = 0; i < H264_QUALITYLEVEL_TABLE.length; i++) {
            H264QualityLevelSet h264QualityLevelSet = new H264QualityLevelSet();
            VideoProfileType videoProfileType = H264_QUALITYLEVEL_TABLE[i][0] == 100 ? VideoProfileType.HP : VideoProfileType.BP;
            if (isHighLevel || videoProfileType != VideoProfileType.HP) {
                h264QualityLevelSet.setCodecName("H264");
                h264QualityLevelSet.setLevelAsymmetry(TupBool.TUP_TRUE);
                h264QualityLevelSet.setPacketMode(H264_QUALITYLEVEL_TABLE[i][1]);
                h264QualityLevelSet.setPriority(H264_QUALITYLEVEL_TABLE[i][3] - payloadOffset);
                h264QualityLevelSet.setProfileIdc(videoProfileType);
                h264QualityLevelSet.setPt(H264_QUALITYLEVEL_TABLE[i][4]);
                h264QualityLevelSetList.add(h264QualityLevelSet);
            }
        }
        H264QualityLevelTable h264QualityLevelTable = new H264QualityLevelTable(h264QualityLevelSetList.size(), h264QualityLevelSetList);

        audioVideo.setH264QualityLevelTable(h264QualityLevelTable);
        tupCallCfgBFCP.setH264QualityLevelTable(h264QualityLevelTable);
        tupCallManager.setCfgAudioAndVideo(audioVideo);
        tupCallManager.setCfgBFCP(tupCallCfgBFCP);
    }

    /**
     * The bandwidth sent is the table value minus 64, except for the 64 and 128 rows. For example,
     * 1024 becomes 960, 256 becomes 192 and 128 stays 128.
     */
    public void setVideoParamTable() {
        TupCallCfgAudioVideo audioVideo = new TupCallCfgAudioVideo();
        VideoAdjTable videoAdjTable = new VideoAdjTable();
        List<VideoAdjParmSet> videoAdjParmSetList = new ArrayList<>();
        int[][] video_resolution_table = getCurUseTable();
        for (int i = 0; i < video_resolution_table.length; i++) {
            VideoAdjParmSet videoParamSet = new VideoAdjParmSet();
            videoParamSet.setWidth(video_resolution_table[i][1]);
            videoParamSet.setHeight(video_resolution_table[i][2]);
            videoParamSet.setMinFrameRate(video_resolution_table[i][5]);
            videoParamSet.setMaxFrameRate(video_resolution_table[i][6]);
            videoParamSet.setAdjustBitRate(video_resolution_table[i][10]);
            if (video_resolution_table[i][0] == 64 || video_resolution_table[i][0] == 128) {
                videoParamSet.setBandWidth(video_resolution_table[i][0]);
            } else {
                videoParamSet.setBandWidth(video_resolution_table[i][0] - 64);
            }

            videoParamSet.setMinBitRate(video_resolution_table[i][3]);
            videoParamSet.setMaxBitRate(video_resolution_table[i][4]);
            videoAdjParmSetList.add(videoParamSet);
        }

        videoAdjTable.setVideoAdjParamSet(videoAdjParmSetList);
        audioVideo.setVideoAdjTable(videoAdjTable);
        tupCallManager.setCfgAudioAndVideo(audioVideo);
    }

    /**
     * Sends DATA_RESOLUTION_TABLE as the BFCP adjustment table. In firewall mode 0, the 300 row is
     * capped to 192 for both bandwidth and maximum bit rate.
     */
    public void setDataParamTable() {
        TupCallCfgBFCP tupCallCfgBFCP = new TupCallCfgBFCP();
        VideoAdjTable videoAdjTable = new VideoAdjTable();
        List<VideoAdjParmSet> videoAdjParmSetList = new ArrayList<>();

        for (int i = 0; i < DATA_RESOLUTION_TABLE.length; i++) {
            VideoAdjParmSet videoParamSet = new VideoAdjParmSet();
            videoParamSet.setWidth(DATA_RESOLUTION_TABLE[i][1]);
            videoParamSet.setHeight(DATA_RESOLUTION_TABLE[i][2]);
            videoParamSet.setMinFrameRate(DATA_RESOLUTION_TABLE[i][5]);
            videoParamSet.setMaxFrameRate(DATA_RESOLUTION_TABLE[i][6]);
            videoParamSet.setBandWidth(DATA_RESOLUTION_TABLE[i][0]);
            videoParamSet.setMinBitRate(DATA_RESOLUTION_TABLE[i][3]);
            videoParamSet.setMaxBitRate(DATA_RESOLUTION_TABLE[i][4]);

            if (ConfigSDK.getIns().getFireWallMode() == 0 && DATA_RESOLUTION_TABLE[i][0] == 300) {
                videoParamSet.setBandWidth(192);
                videoParamSet.setMaxBitRate(192);
            }

            videoAdjParmSetList.add(videoParamSet);
        }

        videoAdjTable.setVideoAdjParamSet(videoAdjParmSetList);
        tupCallCfgBFCP.setVideoAdjTable(videoAdjTable);
        tupCallManager.setCfgBFCP(tupCallCfgBFCP);
    }

    /**
     * Looks up the row whose bandwidth equals callBandWidth exactly. Without a match, the local
     * defaults and the previous curMaxDataBw stay. Example with the FORE table and 512: bit rate
     * 448 to 640, maximum frame rate 20, data frame size 8, video type 4 and curMaxDataBw 300.
     */
    public void setVideoDataParam(int callBandWidth) {
        int videoType = 4;
        int datatype = 4;
        int minBitRate = 384;
        int dataFrameRate = 15;
        int maxBitRate = 768;
        int dataFrameSize = 8;
        int maxFrameRate = 20;

        // A call bandwidth of 384 or less gives data decode key 11, and higher values give 14. The
        // same key later selects the DATA_PROFILE_LEVEL_TABLE row.
        if (callBandWidth <= 384) {
            dataDecodeFramesize = 11;
        } else {
            dataDecodeFramesize = 14;

        }

        TupCallCfgAudioVideo audioVideo = new TupCallCfgAudioVideo();
        TupCallCfgBFCP tupCallCfgBFCP = new TupCallCfgBFCP();
        int[][] video_resolution_table = getCurUseTable();
        for (int i = 0; i < video_resolution_table.length; i++) {
            if (callBandWidth == video_resolution_table[i][0]) {
                minBitRate = video_resolution_table[i][3];
                maxBitRate = video_resolution_table[i][4];
                curMaxDataBw = video_resolution_table[i][8];
                maxFrameRate = video_resolution_table[i][6];
                dataFrameSize = video_resolution_table[i][9];
                videoType = video_resolution_table[i][7];
                break;
            }
        }

        // datatype stays 4 unless custom passcode mode is off and the row's type is at least 4, so
        // it never drops below 4. For example, the 1024 row of the HARD table gives type 7, which
        // maps to decode key 11.
        if (!ConfigSDK.getIns().isCusPasscodeMode() && videoType >= 4) {
            datatype = videoType;
        }

        videoDecodeFramesize = DECODE_LEVEL_MAP.get(datatype);

        audioVideo.setVideoDatarate(callBandWidth, minBitRate, maxBitRate, callBandWidth);
        audioVideo.setVideoFramesize(dataFrameSize, 1, VideoCaps.FRAME_SIZE_MAP.get(videoDecodeFramesize));
        audioVideo.setVideoFramerate(maxFrameRate, dataFrameRate);
        tupCallManager.setCfgAudioAndVideo(audioVideo);

        // In firewall mode 0, the data rate is capped at 192 and a maximum data bandwidth of 300
        // is lowered to 192. Other modes use 300, with curMaxDataBw as it is.
        if (ConfigSDK.getIns().getFireWallMode() == 0) {
            tupCallCfgBFCP.setDataDatarate(192, 128, 192, curMaxDataBw == 300 ? 192 : curMaxDataBw);
        } else {
            tupCallCfgBFCP.setDataDatarate(300, 128, 300, curMaxDataBw);
        }
        tupCallCfgBFCP.setDataFramerate(DATA_FRAME_RATE, 1);
        tupCallCfgBFCP.setDataFramesize(9, 1, VideoCaps.FRAME_SIZE_MAP.get(dataDecodeFramesize));
        tupCallManager.setCfgBFCP(tupCallCfgBFCP);
        // The video level comes from datatype and the data level from the data decode key. For
        // example, 4 and 14 select H.264 level 21 for video and 22 for data.
        setVideoLevel(datatype);
        setDataLevel(dataDecodeFramesize);
    }

    /**
     * Walks the rows while their threshold column is at most level. For level 4, thresholds 1 to 4
     * pass and 5 stops the walk, so row 3 gives level 21, frame info 18400 and mbps 920. When the
     * screen ratio is 4, PROFILE_LEVEL_TABLE gives 21, 24000 and 1200 instead. Levels below 1 keep
     * row 0.
     */
    private void setVideoLevel(int level) {
        LogSDK.i("video decodeLevel: " + level);
        int position = 0;
        for (int i = 0; i < PROFILE_LEVEL_TABLE_16_9.length; ++i) {
            int parten = PROFILE_LEVEL_TABLE_16_9[i][4];
            if (level < parten) {
                break;
            }
            position = i;
        }
        int h264Level = PROFILE_LEVEL_TABLE_16_9[position][0];
        int frameInfo = PROFILE_LEVEL_TABLE_16_9[position][3];
        int mbps = PROFILE_LEVEL_TABLE_16_9[position][2];
        if (4 == VideoCaps.screenRatio) {
            h264Level = PROFILE_LEVEL_TABLE[position][0];
            frameInfo = PROFILE_LEVEL_TABLE[position][3];
            mbps = PROFILE_LEVEL_TABLE[position][2];
        }
        TupCallCfgAudioVideo audioVideo = new TupCallCfgAudioVideo();
        audioVideo.setVideoLevel(h264Level, frameInfo, mbps, AUDIO);
        tupCallManager.setCfgAudioAndVideo(audioVideo);
    }

    /**
     * Level 14 passes both thresholds (11 and 14) and picks level 22 with frame info 27000 and
     * mbps 9000. Level 11 picks the first row: level 21 with 18000 and 3600.
     */
    private void setDataLevel(int level) {
        LogSDK.i("data decodeLevel: " + level);
        int position = 0;
        for (int i = 0; i < DATA_PROFILE_LEVEL_TABLE.length; ++i) {
            int parten = DATA_PROFILE_LEVEL_TABLE[i][1];
            if (level < parten) {
                break;
            }
            position = i;
        }
        int h264Level = DATA_PROFILE_LEVEL_TABLE[position][0];
        int frameInfo = DATA_PROFILE_LEVEL_TABLE[position][3];
        int mbps = DATA_PROFILE_LEVEL_TABLE[position][2];

        TupCallCfgBFCP tupCallCfgBFCP = new TupCallCfgBFCP();
        tupCallCfgBFCP.setDataLevel(h264Level, frameInfo, mbps, AUDIO);
        tupCallManager.setCfgBFCP(tupCallCfgBFCP);
    }

    /**
     * Decides first by core count. Two or fewer cores give LESS_FORE. Three or four give HARD when
     * 720p is on, else FORE. More than four give IT in custom passcode mode, else HARD with 720p
     * or MORE_FORE without it.
     */
    private int[][] getCurUseTable() {
        int[][] video_resolution_table = VIDEO_RESOLUTION_TABLE_MORE_FORE;
        if (2 >= PlatformInfo.getNumCores()) {
            video_resolution_table = VIDEO_RESOLUTION_TABLE_LESS_FORE;
        } else if (PlatformInfo.getNumCores() > 4) {
            if (!ConfigSDK.getIns().isCusPasscodeMode()) {
                if (isSupport720P()) {
                    video_resolution_table = VIDEO_RESOLUTION_TABLE_HARD;
                } else {
                    video_resolution_table = VIDEO_RESOLUTION_TABLE_MORE_FORE;
                }
            } else {
                video_resolution_table = VIDEO_RESOLUTION_TABLE_IT;
            }
        } else {
            if (isSupport720P()) {
                video_resolution_table = VIDEO_RESOLUTION_TABLE_HARD;
            } else {
                video_resolution_table = VIDEO_RESOLUTION_TABLE_FORE;
            }
        }
        return video_resolution_table;
    }

    /**
     * Encrypt mode 1 maps to SRTP mode 0 with RTP priority 1. Mode 2 maps to SRTP 2 and any other
     * value to SRTP 1, both with priority 2.
     */
    public void setMediaEncryptMode() {
        TupCallCfgMedia mediaCfg = new TupCallCfgMedia();

        int srtpMode;
        switch (voipConfig.getEncryptMode()) {
            case 1:
                srtpMode = 0;
                break;
            case 2:
                srtpMode = 2;
                break;
            default:
                srtpMode = 1;
        }
        mediaCfg.setMediaRtpPriority(srtpMode == 0 ? 1 : 2);
        mediaCfg.setMediaSrtpMode(srtpMode);
        tupCallManager.setCfgMedia(mediaCfg);
    }

    /**
     * Audio, video and data ranges start 2 apart, each spanning 20. For example, media port 10000
     * gives audio 10000 to 10020, video 10002 to 10022 and data 10004 to 10024.
     */
    public void setMediaPort(int mediaPort) {
        int videoPort = mediaPort + 2;
        int dataPort = videoPort + 2;

        TupCallCfgAudioVideo audioVideo = new TupCallCfgAudioVideo();
        TupCallCfgBFCP tupCallCfgBFCP = new TupCallCfgBFCP();

        // set Audio port
        audioVideo.setAudioPortRange(mediaPort, mediaPort + 20);

        // set Video port
        audioVideo.setVideoPortRange(videoPort, videoPort + 20);
        tupCallManager.setCfgAudioAndVideo(audioVideo);

        // set DataConf port
        tupCallCfgBFCP.setDataPortRange(dataPort, dataPort + 20);
        tupCallManager.setCfgBFCP(tupCallCfgBFCP);
    }

    /**
     * Enables a 180 session timer only when it is requested and voipConfig allows it; otherwise it
     * disables the timer.
     */
    public void setSupportSipSessionTimer(boolean isSupport) {
        LogSDK.i("set suppot Sip sessiontimer " + isSupport);
        TupCallCfgSIP sipCfgCall = new TupCallCfgSIP();
        boolean isReinvite = voipConfig.isEnableSessionTimerCfg();
        if (isSupport && isReinvite) {
            sipCfgCall.setSipSessionTime(180);
            sipCfgCall.setSipSessionTimerEnable(TupBool.TUP_TRUE);
        } else {
            LogSDK.i("tupCallCfgSIP.setSipSessionTimerEnable(false) ");
            sipCfgCall.setSipSessionTimerEnable(TupBool.TUP_FALSE);
        }
        tupCallManager.setCfgSIP(sipCfgCall);
    }

    /**
     * 配置呼叫的各种参数
     */
    public void tupConfig() {
        // Runs media, BFCP ports, SIP and then call settings. configCall calls setCallCfgBFCP,
        // which refreshes the same shared BFCP object that setBfcp fills here.
        configMedia();

        setBfcp();

        configSip();

        configCall();
    }

    /**
     * Uses hardware encoding when 720p is enabled, otherwise the other type. Decoding uses the
     * other type in both cases.
     */
    public void configVideoHdacceleType() {
        TupCallCfgAudioVideo audioVideo = new TupCallCfgAudioVideo();
        HdacceleRate hdacceleRate = new HdacceleRate();
        if (isSupport720P()) {
            hdacceleRate.setEncode(HdacceleType.Hard);
        } else {
            hdacceleRate.setEncode(HdacceleType.Other);
        }
        hdacceleRate.setDecode(HdacceleType.Other);
        audioVideo.setVideoHdaccelerate(hdacceleRate);// 设置编解码加速方式
        tupCallManager.setCfgAudioAndVideo(audioVideo);
    }

    /**
     * Re-sends only the local IP from voipConfig, in a fresh SIP config.
     */
    public void resetLocalNetAddress() {
        String localIpAddress = voipConfig.getLocalIpAddress();
        LogSDK.i("localIpAddress: " + localIpAddress);
        TupCallCfgSIP callCfgSip = new TupCallCfgSIP();
        callCfgSip.setNetAddress(localIpAddress);
        tupCallManager.setCfgSIP(callCfgSip);
    }

    /**
     * A literal IP is returned unchanged. For a domain, a non-empty registered address from
     * ConfigSDK is returned instead of resolving. Otherwise InetAddress performs a blocking DNS
     * lookup, and if the lookup fails, the domain itself is returned.
     */
    public String getIpFromDomain(String ipOrDomain) {
        String serverIp;
        if (!StringUtil.isIPAddress(ipOrDomain)) {
            String registedAddress = ConfigSDK.getIns().getRegistedAddress();
            if (StringUtil.isStringEmpty(registedAddress)) {
                try {
                    serverIp = InetAddress.getByName(ipOrDomain).getHostAddress();
                } catch (UnknownHostException e) {
                    LogSDK.e("DNS trans to IP error UnknownHostException");
                    serverIp = ipOrDomain;
                }
            } else {
                serverIp = registedAddress;
            }
        } else {
            serverIp = ipOrDomain;
        }
        LogSDK.i("serverIp is: " + serverIp);
        return serverIp;
    }

    private void configSip() {
        String serverIp;
        TupCallCfgSIP tupCallCfgSIP = new TupCallCfgSIP();

        tupCallCfgSIP.setSubAuthType(TupBool.TUP_TRUE);
        tupCallCfgSIP.setRegSub(TupBool.TUP_TRUE);

        String domain = voipConfig.getDomain();
        domain = StringUtil.isStringEmpty(domain) ? "0.0.0.0" : domain;
        serverIp = voipConfig.getServerIp();
        serverIp = StringUtil.isStringEmpty(serverIp) ? "0.0.0.0" : serverIp;

        tupCallCfgSIP.setDisasterRecovery(TupBool.TUP_TRUE);
        tupCallCfgSIP.setServerProxyPrimary(serverIp, StringUtil.stringToInt(voipConfig.getServerPort()));
        tupCallCfgSIP.setServerRegPrimary(domain, StringUtil.stringToInt(voipConfig.getServerPort()));
        tupCallCfgSIP.setIfUseVPPCallId(TupBool.TUP_FALSE);
        tupCallCfgSIP.setEnableLogOut(TupBool.TUP_TRUE);
        tupCallCfgSIP.setNetAddress(voipConfig.getLocalIpAddress());

        tupCallCfgSIP.setSipPort(StringUtil.stringToInt(voipConfig.getSipPort()));
        tupCallCfgSIP.setSipSupport100rel(TupBool.TUP_FALSE);
        tupCallCfgSIP.setSipRegistTimeout(voipConfig.getRegExpires());
        tupCallCfgSIP.setDscpEnable(TupBool.TUP_TRUE);
        tupCallCfgSIP.setDscpSip(voipConfig.getSipDSCP());
        tupCallCfgSIP.setSipReregisterTimeout(5);
        tupCallCfgSIP.setEnvUseagent(voipConfig.getUserAgent());

        // Protocol "TLS" gives transport mode 1, and anything else gives 0.
        int transMode = "TLS".equals(voipConfig.getProtocolType()) ? 1 : 0;

        tupCallCfgSIP.setSipTransMode(transMode);

        // Only the network type "Mediax" sets this priority.
        if ("Mediax".equals(ConfigSDK.getIns().getNetWorkType())) {
            tupCallCfgSIP.setPaiPriority(1);
        }

        String tmpCertPath = ZipUtil.getCanonicalPath(BaseApp.getApp().getFilesDir()) + "/";
        tupCallCfgSIP.setSipTlsRootcertpath(tmpCertPath + TLS_USE_PEM_CERTIFICATE);

        tupCallCfgSIP.setEnvProductType(2);
        tupCallCfgSIP.setSessionTimerLenient(TupBool.TUP_TRUE);
        tupCallCfgSIP.setRejectVideoType(RejectVideoType.CALL_D_REJECTVIDEOTYPE_603);
        tupCallCfgSIP.setSipRejectType(2);
        int fireWallMode = ConfigSDK.getIns().getFireWallMode();
        // CSeq checking is off only when the protocol is "UDP" and the firewall mode is neither 0
        // nor 1.
        if (((fireWallMode == 0) || (fireWallMode == 1))
                || !"UDP".equals(voipConfig.getProtocolType())) {
            tupCallCfgSIP.setCheckCSeq(TupBool.TUP_TRUE);
        } else {
            tupCallCfgSIP.setCheckCSeq(TupBool.TUP_FALSE);
        }
        tupCallCfgSIP.setTlsNoStandard(TupBool.TUP_TRUE);
        tupCallCfgSIP.setReferMode(ReferMode.CALL_E_CFG_REFER_MODE_USE_PAST_AV);
        tupCallCfgSIP.setReferAutoBye(TRUE);

        tupCallCfgSIP.setDataConfAuxSwitch(TupBool.TUP_TRUE);
        // Firewall mode 0 maps to STG, 1 to inner SVN, and any other value to line mode.
        if (ConfigSDK.getIns().getFireWallMode() == 0) {
            tupCallCfgSIP.setFireWallMode(FireWallMode.CALL_E_FIREWALL_MODE_STG);
        } else if (1 == ConfigSDK.getIns().getFireWallMode()) {
            tupCallCfgSIP.setFireWallMode(FireWallMode.CALL_E_FIREWALL_MODE_INNERSVN);
        } else {
            tupCallCfgSIP.setFireWallMode(FireWallMode.CALL_E_FIREWALL_MODE_LINE);
        }
        tupCallCfgSIP.setReInviteNoSDPReplyMode(ReInviteNoSdpReplyMode.CALL_E_REINVITE_NOSDP_REPLY_STARTCALL_CAP);
        LogSDK.i("tupCallCfgSIP FireWallMode is: " + tupCallCfgSIP.getFireWallMode());
        LogSDK.i("tupCallCfgSIP sip kepp alive time is: " + voipConfig.getSipAliveTime());
        tupCallCfgSIP.setSipKeepAlivetime(voipConfig.getSipAliveTime());
        tupCallCfgSIP.setForceDeregDisconnectTls(1);
        tupCallManager.setCfgSIP(tupCallCfgSIP);
    }

    /**
     * Builds one audio/video config. setVideoDataParam, setCallCfgBFCP, the H.264 table and the
     * adjustment tables each push their own objects, some of them before this one is sent.
     */
    private void configCall() {
        TupCallCfgAudioVideo audioVideo = new TupCallCfgAudioVideo();
        // Audio ports span from the media port to 65528, and video ports from the media port plus
        // 2 to 65530.
        audioVideo.setAudioPortRange(voipConfig.getMediaPort(), 65528);
        audioVideo.setAudioCodec("112,9,8,0,98,18"); // audio codec priorities
        AudioBandLimit audioBandLimit = new AudioBandLimit();
        audioBandLimit.setLowestAudioCodec("112,98,18");
        audioBandLimit.setLowestBandWidth(64);
        audioBandLimit.setLowerAudioCodec("112,98,18,9,8,0");
        audioBandLimit.setLowerBandWidth(384);
        audioVideo.setAudioBandLimit(audioBandLimit);
        audioVideo.setLowBandWidthAbility(TupBool.TUP_TRUE);

        audioVideo.setAudioAnr(TRUE); // 设置是否使用ANR
        audioVideo.setAudioAec(TRUE); // 设置是否使用AEC
        audioVideo.setAudioAgc(TRUE); // 设置是否使用AGC
        audioVideo.setDscpAudio(voipConfig.getAudioDSCP());
        // Firewall mode 0 sets level 0 and other modes set 2. The same mode also decides the TMMBR
        // thresholds (256 versus 384), HARQ and ARS below.
        if (ConfigSDK.getIns().getFireWallMode() == 0) {
            audioVideo.setAudioNetatelevel(0);
        } else {
            audioVideo.setAudioNetatelevel(2);
        }
        audioVideo.setAudioDtmfMode(2);
        audioVideo.setAudioBits(16);
        audioVideo.setAudioChannels(1);
        audioVideo.setAudioClockrate(8000);
        audioVideo.setAudioIlbcmode(30);
        AudioRfc2198 audioRfc2198 = new AudioRfc2198();
        audioRfc2198.setbSwitch(TupBool.TUP_TRUE);
        audioRfc2198.setRedLevel(1);
        audioRfc2198.setRedPt(121);
        audioVideo.setMediaRetPtSwitch(TupBool.TUP_FALSE);
        audioVideo.setAudioRFC2198(audioRfc2198);
        audioVideo.setVideoPortRange(voipConfig.getMediaPort() + 2, 65530);
        audioVideo.setVideoCoderQuality(2);

        audioVideo.setVideoCodec("106");
        audioVideo.setDscpVideo(0);
        // Uses the configured call bandwidth to pick rates and levels from the current resolution
        // table.
        setVideoDataParam(voipConfig.getCallBandWidth());
        
        HdacceleRate hdacceleRate = new HdacceleRate();

        if (isSupport720P()) {
            hdacceleRate.setEncode(HdacceleType.Hard);
        } else {
            hdacceleRate.setEncode(HdacceleType.Other);
        }
        hdacceleRate.setDecode(HdacceleType.Other);

        audioVideo.setVideoHdaccelerate(hdacceleRate);// 设置编解码加速方式
        audioVideo.setPreviewType(2); // 设置本地预览采集方式
        audioVideo.setVideoClarityFluencyEnable(TupBool.TUP_FALSE);
        audioVideo.setVideoBitrateLimited(voipConfig.isBandwidthEnable() ? TupBool.TUP_TRUE : TupBool.TUP_FALSE);
        if (ConfigSDK.getIns().getFireWallMode() == 0) {
            audioVideo.setTmmbrThreshold(256, 64, 64);
        } else {
            audioVideo.setTmmbrThreshold(384, 64, 64);
        }

        // The BFCP transport comes from ConfigSDK's trans mode and is passed into setCallCfgBFCP's
        // fireWallMode parameter.
        int bfcpProtocol = ConfigSDK.getIns().getTransMode();
        setCallCfgBFCP(bfcpProtocol);
        LogSDK.i("username:---" + ConfigSDK.getIns().getUserName());
        LogSDK.i("ConfigSDK.getIns().getTransMode():" + ConfigSDK.getIns().getTransMode());

        audioVideo.setVideoArq(TupBool.TUP_FALSE);
        audioVideo.setVideoErrorcorrecting(TupBool.TUP_TRUE);
        audioVideo.setVideoKeyframeinterval(150);
        audioVideo.setVideoNetLossRate(20);
        audioVideo.setCaptureRotateCtrlMode(TupBool.TUP_TRUE);
        audioVideo.setVideoResolutionAdjNum(4); //底层上报的分辨率档次

        AudioPktNumInStgParam audioPktNumInStgParam = new AudioPktNumInStgParam();
        audioPktNumInStgParam.setOpusPktRedNum(5);
        audioPktNumInStgParam.setOtherCodecPktRedNum(2);
        audioVideo.setAudioPktNumInStg(audioPktNumInStgParam);
        //STG模式下关闭harq
        if (ConfigSDK.getIns().getFireWallMode() == 0) {
            audioVideo.setVideoHarq(TupBool.TUP_FALSE);
            audioVideo.setDataHarq(TupBool.TUP_FALSE);
        } else {
            audioVideo.setVideoHarq(TupBool.TUP_TRUE);
            audioVideo.setDataHarq(TupBool.TUP_TRUE);
        }
        //设置ARS
        if (ConfigSDK.getIns().isMediaFluidControl() || (ConfigSDK.getIns().getFireWallMode() == 0)) {
            audioVideo.setVideoArs(1, 1, 1, 1, 1, 1, 1);
        } else {
            audioVideo.setVideoArs(1, 1, 1, 1, 1, 1, 0);
        }

        tupCallManager.setCfgAudioAndVideo(audioVideo);
        setH264QualityLevelTable(true);
        TupCallCfgAccount tupCallCfgAccount = new TupCallCfgAccount();
        tupCallCfgAccount.setLabelName(ConfigSDK.getIns().getUserName());
        tupCallManager.setCfgAccount(tupCallCfgAccount);
        // Resets the gain to 1.0 on each configuration. No-stream forwarding then follows
        // voipConfig.
        setAudioInGain(1.0f);
        setVideoParamTable();
        setDataParamTable();
        setNoStreamEnable(voipConfig.isNoStreamEnable());
    }

    /**
     * Caches the gain for getAudioInGain after passing it to the native side.
     */
    public void setAudioInGain(float ngain) {
        LogSDK.i("AudioInGain:" + ngain);
        tupCallManager.setAudioIngian(ngain);
        audioInGain = ngain;
    }

    public float getAudioInGain() {
        return audioInGain;
    }

    /**
     * Refreshes the shared BFCP port ranges first, then adds transport, TLS, acceleration and ARS
     * settings to the same object. Argument 1 or 3 gives UDP and 2 gives TLS; other values leave
     * the transport unset. The TLS control mode is 0 only for argument 1.
     */
    public void setCallCfgBFCP(int fireWallMode) {
        setBfcp();

        BFCPParam bfcpParam = new BFCPParam();
        switch (fireWallMode) {
            case 1:
            case 3:
                bfcpParam.setTransType(TransferType.UDP);
                break;
            case 2:
                bfcpParam.setTransType(TransferType.TLS);
                break;
            default:
                break;
        }
        bfcpParam.setFloorCtrl(FloorCtrl.SEND_AND_RECEIVE);
        bfcpParam.setUiSetup(BFCPSetupType.ACTIVEANDPASSITIVE);

        tupCallCfgBFCP.setBfcpParam(bfcpParam);
        tupCallCfgBFCP.setDataCodec("106");

        BFCPTlsParam bfcpTlsParam = new BFCPTlsParam();
        int tlsCtrlMode = fireWallMode == 1 ? 0 : 1;
        bfcpTlsParam.setBfcpTlsCtrlMode(tlsCtrlMode);
        bfcpTlsParam.setTlsVersion(6);
        bfcpTlsParam.setTlsVerifyMode(0);
        // The root, server and client certificate paths come from ConfigSDK. One key password is
        // used for both the server and the client private files.
        bfcpTlsParam.setRootCertPath(ConfigSDK.getIns().getRootCertPath());
        bfcpTlsParam.setSrvCertFile(ConfigSDK.getIns().getSerDeviceCertPath());
        bfcpTlsParam.setSrvPrivateFile(ConfigSDK.getIns().getSerCertKeyPath());
        bfcpTlsParam.setSrvPrivateFilePw(ConfigSDK.getIns().getCerKey());
        bfcpTlsParam.setCltCertFile(ConfigSDK.getIns().getLocalDeviceCertPath());
        bfcpTlsParam.setCltPrivateFile(ConfigSDK.getIns().getLocalCertKeyPath());
        bfcpTlsParam.setCltPrivateFilePw(ConfigSDK.getIns().getCerKey());

        tupCallCfgBFCP.setBfcpTlsParam(bfcpTlsParam);
        HdacceleRate hdacceleRate = new HdacceleRate();
        hdacceleRate.setEncode(HdacceleType.Other);
        hdacceleRate.setDecode(HdacceleType.Other);
        tupCallCfgBFCP.setDataHdaccelerate(hdacceleRate);
        tupCallCfgBFCP.setDataArq(TupBool.TUP_FALSE);
        // Fluid control or firewall mode 0 turns on six of the seven data ARS flags; otherwise all
        // seven are 0.
        if (ConfigSDK.getIns().isMediaFluidControl() || (ConfigSDK.getIns().getFireWallMode() == 0)) {
            tupCallCfgBFCP.setDataArs(1, 1, 1, 1, 1, 0, 1);
        } else {
            tupCallCfgBFCP.setDataArs(0, 0, 0, 0, 0, 0, 0);
        }

        tupCallCfgBFCP.setDataErrorcorrecting(TupBool.TUP_TRUE);
        tupCallCfgBFCP.setDataKeyframeinterval(10);
        tupCallCfgBFCP.setBFCPDataNetLossRate(20);

        // Selects the front camera, or index 1, before pushing the BFCP config.
        tupCallManager.mediaSetVideoIndex(getCameraIndex());
        tupCallManager.setCfgBFCP(tupCallCfgBFCP);
    }

    /**
     * With media port 10000 and SIP port 5060, data ports span 10004 to 65532, BFCP ports span
     * 5070 to 5090, and the BFCP TLS port is 5071.
     */
    private void setBfcp() {
        tupCallCfgBFCP.setDataPortRange(voipConfig.getMediaPort() + 4, 65532);

        BFCPPortRange bfcpPortRange = new BFCPPortRange();
        int sipPort = StringUtil.stringToInt(voipConfig.getSipPort());
        bfcpPortRange.setMinPort(sipPort + 10);
        bfcpPortRange.setMaxPort(sipPort + 30);
        bfcpPortRange.setTlsPort(sipPort + 11);
        tupCallCfgBFCP.setBfcpPortRange(bfcpPortRange);
        tupCallManager.setCfgBFCP(tupCallCfgBFCP);
    }

    /**
     * Video MTU is set to 1280 only in firewall mode 0. Fluid control follows the same rule as in
     * configCall: on for fluid control or firewall mode 0.
     */
    private void configMedia() {
        TupCallCfgMedia tupCallCfgMedia = new TupCallCfgMedia();

        tupCallCfgMedia.setMediaCryptosuite("1,2");
        tupCallCfgMedia.setCt(voipConfig.getCT());
        tupCallCfgMedia.setMediaMergeSrtpRtp(TupBool.TUP_TRUE);
        tupCallCfgMedia.setMediaBwCalcPolicy(0, 1, 1, 0);
        tupCallCfgMedia.setMediaChanUpdDynamic(TupBool.TUP_TRUE);

        if (ConfigSDK.getIns().getFireWallMode() == 0) {
            int mtu = 1280;
            tupCallCfgMedia.setVideoMTU(mtu);
        }

        LogSDK.i("voipConfig.isMkiEnable() : " + voipConfig.isMkiEnable());
        tupCallCfgMedia.setMediaSrtpmki(voipConfig.isMkiEnable() ? TupBool.TUP_TRUE : TupBool.TUP_FALSE);
        tupCallCfgMedia.setMediaDelPort0Line(TupBool.TUP_FALSE);
        if (ConfigSDK.getIns().isMediaFluidControl() || (ConfigSDK.getIns().getFireWallMode() == 0)) {
            tupCallCfgMedia.setMediaFluidControl(TupBool.TUP_TRUE);
        } else {
            tupCallCfgMedia.setMediaFluidControl(TupBool.TUP_FALSE);
        }
        tupCallCfgMedia.setRtpHdrExt(TupBool.TUP_TRUE);
        tupCallCfgMedia.setMediaIframeMethod(TupBool.TUP_TRUE);
        tupCallCfgMedia.setMediaUsepackmode(TupBool.TUP_TRUE);
        tupCallCfgMedia.setEnableBFCP(TupBool.TUP_TRUE);

        VideoScrnCapInfo videoScrnCapInfo = new VideoScrnCapInfo();
        videoScrnCapInfo.setScrnCapFrameRate(DATA_FRAME_RATE);
        videoScrnCapInfo.setScrnWidth(DATA_WIDTH);
        videoScrnCapInfo.setScrnHeight(DATA_HEIGHT);
        tupCallCfgMedia.setVideoScrnCapInfo(videoScrnCapInfo);
        tupCallCfgMedia.setLooseIPNego(TupBool.TUP_TRUE);
        tupCallCfgMedia.setLoosePortNego(TupBool.TUP_TRUE);
        tupCallCfgMedia.setSendECPktInRtpEnable(TupBool.TUP_TRUE);
        tupCallCfgMedia.setSdpRTCPVsrEnable(TupBool.TUP_TRUE);
        LogSDK.i("setSupportECDirection NetWorkType : " + ConfigSDK.getIns().getNetWorkType());
        // Only the network type "SMC" advertises EC direction support.
        if ("SMC".equals(ConfigSDK.getIns().getNetWorkType())) {
            tupCallCfgMedia.setSupportECDirection(TupBool.TUP_TRUE);
        }
        tupCallManager.setCfgMedia(tupCallCfgMedia);
        // After the media config is sent, the assist-stream switch, the encryption mode and the
        // default render modes are pushed separately.
        tupCallManager.setAssistStreamEnable(voipConfig.isBfcpEnable());
        tupCallManager.setAssistStreamDataCaptureFunction(1);
        setMediaEncryptMode();
        setVideoRenderInfo(null, VideoWndType.local);
        setVideoRenderInfo(null, VideoWndType.remote);
    }

    /**
     * Call init runs before the receiver is registered. Conference control gets its timeouts (30
     * for requests, 15 for TCP) before its init. The login service gets HTTP timeouts before its
     * init, which uses the root certificate and no verification.
     */
    private void tupInit() {
        LogSDK.i("tupInit enter.");
        tupCallManager.callInit();
        tupCallManager.registerReceiver();

        InitParam initParam = new InitParam();
        initParam.setRequestTimeOut(30);
        initParam.setTcpCreateTimeOut(15);
        tupConfCtrlManager.tupConfctrlInitParam(initParam);
        tupConfCtrlManager.tupConfctrlInit();
        String tmpCertPath = ZipUtil.getCanonicalPath(BaseApp.getApp().getFilesDir()) + "/";
        String rootCertPath = tmpCertPath + TLS_USE_PEM_CERTIFICATE;

        LoginHttpTimeoutValue loginHttpTimeoutValue = new LoginHttpTimeoutValue(15, 30, 20);
        LoginInitParam loginInitParam = new LoginInitParam(0, loginHttpTimeoutValue, 1);
        LoginSetInitParam loginSetInitParam = new LoginSetInitParam(loginInitParam);
        String loginSetInitParam2Json = convertObject2Json(loginSetInitParam);
        LogSDK.i("loginSetInitParam2Json is: " + loginSetInitParam2Json);
        String loginInitParam2String = tupInterfaceService.CallCMD(loginSetInitParam2Json);
        LogSDK.i("loginInitParam result is: " + loginInitParam2String);

        LoginInit loginInit = new LoginInit(rootCertPath, LoginVerifyMode.LOGIN_E_VERIFY_MODE_NONE);
        String loginInit2Json = convertObject2Json(loginInit);
        LogSDK.i("loginInit2Json is: " + loginInit2Json);

        String loginInit2String = tupInterfaceService.CallCMD(loginInit2Json);
        LogSDK.i("loginInit result is: " + loginInit2String);
    }

    /**
     * Re-sends the TLS settings with the given verify mode, keeping the bundled root certificate
     * and passing null for the other certificate fields.
     */
    public void setTlsParams(int verifyMode) {
        String tmpCertPath = ZipUtil.getCanonicalPath(BaseApp.getApp().getFilesDir()) + "/";
        String rootCertPath = tmpCertPath + TLS_USE_PEM_CERTIFICATE;
        LoginSetTlsParam loginSetTlsParam = new LoginSetTlsParam(rootCertPath, null, null, null, verifyMode, 0);
        String loginSetTlsParam2Json = convertObject2Json(loginSetTlsParam);
        LogSDK.i("TlsParam2Json is: " + loginSetTlsParam2Json);
        String tlsParamReturn = tupInterfaceService.CallCMD(loginSetTlsParam2Json);
        LogSDK.i("setTlsParams result is: " + tlsParamReturn);
    }

    public void tupSubscribeStatePresenceEnable(TupBool enAble) {
        tupCallManager.enablePrecence(enAble);
    }

    @Override
    public void onNetAddressDownLoadResult(int result) {
        notify.onNetAddressDownLoadResult(result);
    }

    @Override
    public void onDataReady(int callID, int nResult) {
        LogSDK.i("recv onDataReady");
        notify.onDataReady(callID, nResult);
    }

    /**
     * Unlike the other data events, this one is not forwarded. When no data conference has been
     * joined, it records status 2 and the call id in ConfigSDK. The listener's onDataReceiving
     * comes from onDecodeSuccess instead.
     */
    @Override
    public void onDataReceiving(int callid) {
        LogSDK.i("recv onDataReceiving");
        if (!ConfigSDK.getIns().isJoinDataConf()) {
            ConfigSDK.getIns().setBfcpStatus(2);
            ConfigSDK.getIns().setCurrentCallID(callid);
        }
    }

    @Override
    public void onDataSending(int callid) {
        LogSDK.i("recv onDataSending");
        notify.onDataSending(callid);
    }

    /**
     * Sets status 3 unless the status is already 2, and marks BFCP sending as off in either case.
     */
    @Override
    public void onDataStartErr(int callID, int result) {
        LogSDK.i("recv onDataStartErr");
        notify.onDataStartErr(callID, result);
        if (2 != ConfigSDK.getIns().getBfcpStatus()) {
            ConfigSDK.getIns().setBfcpStatus(3);
        }
        ConfigSDK.getIns().setBfcpSend(false);
    }

    @Override
    public void onDataStopped(int callID) {
        LogSDK.i("recv onDataStopped");
        notify.onDataStopped(callID);
        ConfigSDK.getIns().setBfcpStatus(3);
    }

    @Override
    public void onDataFramesizeChange(TupCall call) {
        LogSDK.i("recv onDataFramesizeChange");
        notify.onDataFramesizeChange(call);
    }

    /**
     * Forwards only data-stream decode results, and only when no data conference has been joined.
     * Each such result goes to the listener as both onDataReceiving and onDecodeSuccess.
     */
    @Override
    public void onDecodeSuccess(DecodeSuccessInfo decodeInfo) {
        LogSDK.i("recv onDecodeSuccess");
        if (null == decodeInfo) {
            LogSDK.e("decodeInfo is null");
            return;
        }

        if (!ConfigSDK.getIns().isJoinDataConf()
                && decodeInfo.getMediaType() == MediaType.CALL_E_DECODE_SUCCESS_DATA) {
            LogSDK.i("callID:" + decodeInfo.getCallId());
            notify.onDataReceiving(decodeInfo.getCallId());
            notify.onDecodeSuccess(decodeInfo);
        }
    }

    @Override
    public void onLineStateNotify(OnLineState onLineState) {
        notify.onLineStateNotify(onLineState);
    }

    @Override
    public void onBeKickedOut(KickOutInfo kickOutInfo) {
        LogSDK.i("recv onBeKickedOut");
        notify.onBeKickedOut(kickOutInfo);
    }

    /**
     * Only failures are counted. Re-subscription stops once ten failures have been seen.
     */
    @Override
    public void onOnLineStateResult(int i, int ntRet) {
        if (ntRet != 0) {
            onLineStateCount++;
            LogSDK.i("onOnLineStateResult---failed");
            if (onLineStateCount < 10 && "SMC".equals(ConfigSDK.getIns().getNetWorkType())) {
                tupCallManager.enablePrecence(TupBool.TUP_TRUE);
            }
        }
    }

    /**
     * The conference callbacks from here on go to confNotify.
     */
    @Override
    public void OnConfListNotify(ConfList confList) {
        LogSDK.i("receive confList");
        confNotify.OnConfListNotify(confList);
    }

    @Override
    public void onBookConfAuthFailed() {
        confNotify.onBookConfAuthFailed();
    }

    @Override
    public void onBookConfResult(int result, String data) {
        confNotify.onBookConfResult(result, data);
    }

    @Override
    public void onBookConfTimeOut() {
        confNotify.onBookConfTimeOut();
    }

    /**
     * Returns early when there are no terminals. Otherwise it sets the auth code and resolves the
     * login server to an IP before filling BookInfo.
     */
    public void doBookConf(List<Terminal> confNumberStrs, String localName, String mediaCodePass, String confSecurityMode, int callbandwidth, int isHasData, int bookTime, int confTime, String confname) {
        LogSDK.i("do bookConf enter");

        if ((null == confNumberStrs) || (0 == confNumberStrs.size())) {
            LogSDK.e("confNumberStrs is null or there is no conference Number");
            return;
        }

        setAuthCode();

        String serverIp = ConfigSDK.getIns().getLoginServerAddr();
        if (!StringUtil.isIPAddress(serverIp)) {
            serverIp = getIpFromDomain(serverIp);
        }
        LogSDK.i("ConfctrlSetAuthCode serverIp is: " + serverIp);
        BookInfo bookInfo = new BookInfo();
        bookInfo.setSiteNumber(confNumberStrs.size());

        // A given name is cut to 128 characters, and the length sent is its UTF-8 byte count. If
        // UTF-8 encoding fails, no length is set.
        if (StringUtil.isNotEmpty(confname)) {
            if (confname.length() > 128) {
                confname = confname.substring(0, 128);
            }
            bookInfo.setConfName(confname);
            final String encode = "UTF-8";
            byte[] confNameBytes = null;
            try {
                confNameBytes = confname.getBytes(encode);
            } catch (UnsupportedEncodingException exception) {
                LogSDK.e("get Exception when confName cast to bytes in " + encode + " ");
            }
            if (null != confNameBytes) {
                bookInfo.setConfNameLen(confNameBytes.length);
            }
        } else {
            // Without a name, the local name plus the suffix is used. A 125-character name plus 10
            // gives 135, so the name is cut to 118 and the total is 128. The byte length here uses
            // the default charset.
            if ((localName + CONF_NAME_POSTFIX).length() > 128) {
                localName = localName.substring(0, 128 - CONF_NAME_POSTFIX.length());
            }
            bookInfo.setConfName(localName + CONF_NAME_POSTFIX);
            bookInfo.setConfNameLen((localName + CONF_NAME_POSTFIX).getBytes().length);
        }

        bookInfo.seteAudioProto(AudioProtocol.CC_AUDIO_PROTOCOL_BUTT);
        bookInfo.seteVideoProto(VideoProtocol.CC_VIDEO_PROTO_BUTT);
        bookInfo.seteVideoFormat(VideoFormat.CC_VIDEO_FORMAT_RESOLFOR_BUTT);
        bookInfo.seteVideoFrameRate(VideoFrameRate.TUP_BUT);
        bookInfo.setTerminalDataRate(callbandwidth);
        bookInfo.setHasDataConf(isHasData);
        LogSDK.i("confType : " + (callbandwidth == MEETING_BANDWIDTH ? "videoConf" : "audioConf")
                + ", hasDataConf : " + (isHasData == 2 ? "dataConf" : "notDataConf"));

        bookInfo.setHasAuxVideo(confctrl.common.TupBool.TUP_TRUE);
        // Auxiliary video is on, except when the bandwidth is 640 and has-data is 3.
        if (callbandwidth == audioConf && isHasData == notDataConf) {
            bookInfo.setHasAuxVideo(confctrl.common.TupBool.TUP_FALSE);
            LogSDK.i("only audio conference");
        }

        String domain = "";
        String sipUri = ConfigSDK.getIns().getSipUri();
        // The domain is the part after "@" only when the SIP URI splits into exactly two parts;
        // otherwise the empty default is sent.
        if (StringUtil.isNotEmpty(sipUri) && 2 == sipUri.split("@").length) {
            domain = sipUri.split("@")[1];
            LogSDK.i("confDomain is: " + domain);
        }
        bookInfo.setScDomain(domain);
        bookInfo.setPassword(mediaCodePass);
        bookInfo.setPwdLen(mediaCodePass.length());

        IPAddr stServerAddr = new IPAddr();
        stServerAddr.setEnIpVer(IpVersion.CC_IP_V4);
        stServerAddr.setIpv4(serverIp);

        bookInfo.setStServerAddr(stServerAddr);
        SRTPPolicy SrtpPolicy = SRTPPolicy.CC_SRTP_NOTUSED;

        // Encrypt mode 2 requires SRTP, 3 makes it automatic, and any other value disables it.
        if (2 == voipConfig.getEncryptMode()) {
            SrtpPolicy = SRTPPolicy.CC_SRTP_USED_MUST;
        } else if (3 == voipConfig.getEncryptMode()) {
            SrtpPolicy = SRTPPolicy.CC_SRTP_USED_AUTO;
        }
        bookInfo.seteSipSrtpPolicy(SrtpPolicy);

        // A non-zero bookTime schedules the conference in ORDER mode at that time, and zero starts
        // it immediately. A zero confTime leaves the duration unset.
        if (bookTime != 0) {
            bookInfo.setUlSiteCallStartTime(bookTime);
            bookInfo.setUcSiteCallMode(SiteCallMode.ORDER);
        } else {
            bookInfo.setUcSiteCallMode(SiteCallMode.IMMEDIATE);
        }
        if (confTime != 0) {
            bookInfo.setUlSiteCallTime(confTime);
        }

        bookInfo.setTerminalInfo(getTerminalInfo(confNumberStrs));

        String lang = Locale.getDefault().getLanguage() + LANGUAGE_AND_COUNTRY_CON
                + Locale.getDefault().getCountry();
        boolean isPtLan = lang.equalsIgnoreCase(PT_BR) || lang.equalsIgnoreCase(PT_PT);
        lang = isPtLan ? EN_US : lang;
        bookInfo.setLanguage(lang);
        tupConfCtrlManager.tupConfctrlBookConf(bookInfo);
        LogSDK.i("do bookConf leave");
    }

    /**
     * true sends the stored proxy address, port, user and decrypted password. false sends empty
     * strings and port 0.
     */
    public void bookConfConfigHttpProxy(boolean isBookUseBackProxy) {
        LogSDK.i("bookConfConfigHttpProxy enter.");
        ProxyParam httpLoginParam = new ProxyParam();
        if (isBookUseBackProxy) {
            httpLoginParam.setUri(ConfigSDK.getIns().getHttpProxyIpAddr());
            httpLoginParam.setPort(ConfigSDK.getIns().getHttpProxyIpPort());
            httpLoginParam.setUserName(ConfigSDK.getIns().getHttpProxyLoginName());
            httpLoginParam.setPassword(DbEncryption.unEncrypt(ConfigSDK.getIns().getHttpProxyLoginPass()));
        } else {
            httpLoginParam.setUri("");
            httpLoginParam.setPort(0);
            httpLoginParam.setUserName("");
            httpLoginParam.setPassword("");
        }

        int result = tupConfCtrlManager.tupConfCtrlSetProxy(httpLoginParam);
        LogSDK.i("tupConfCtrlSetProxy result is: " + result);
    }

    /**
     * @param confNumStrs
     * @return
     */
    private List<TerminalInfo> getTerminalInfo(List<Terminal> confNumStrs) {

        // Null entries are skipped. Each terminal gets bandwidth 19200 and its name, or its number
        // when the name is empty. Types 3 and 7 map to H.323, 2 to E1, 5 to 4E1 and 0 to ISDN
        // video; any other type maps to SIP.
        if ((null == confNumStrs) || confNumStrs.isEmpty()) {
            LogSDK.e("confNumStrs is null or empty");
            return null;
        }

        List<TerminalInfo> terminalList = new ArrayList<TerminalInfo>(0);

        String terNum;
        String terminalName;
        int callType;
        SiteCallTerminalType siteCallTerminalType = SiteCallTerminalType.CC_sip;
        TerminalInfo terminalInfo;
        Terminal terminal;
        for (int i = 0; i < confNumStrs.size(); i++) {
            terminal = confNumStrs.get(i);
            if (terminal == null) {
                continue;
            }

            callType = terminal.getCallType();
            terNum = terminal.getTerminalNumber();
            terminalName = terminal.getTerminalName();
            if (StringUtil.isStringEmpty(terminalName)) {
                terminalName = terNum;
            }
            terminalInfo = new TerminalInfo();
            terminalInfo.setUdwSiteBandwidth(19200);
            terminalInfo.setPucNumber(terNum);
            terminalInfo.setNumberLen(terNum.length());
            terminalInfo.setTerminalID(terminalName);
            terminalInfo.setTerminalIDLength(terminalName.getBytes().length);

            switch (callType) {
                case 3:
                case 7:
                    siteCallTerminalType = SiteCallTerminalType.CC_h323;
                    break;
                case 2:
                    siteCallTerminalType = SiteCallTerminalType.CC_e1;
                    break;

                case 5:
                    siteCallTerminalType = SiteCallTerminalType.CC_4e1;
                    break;
                // Example: "+1-22-333,444" gives international code 1, national code 22 and number
                // "333,444". Only "333" becomes the single E.164 number and the terminal ID, and
                // the plain number is cleared.
                case 0:
                    siteCallTerminalType = SiteCallTerminalType.CC_isdnVideo;
                    String internationCode = parseInternationCode(terNum);
                    if (internationCode != null) {
                        terminalInfo.setInternationCode(internationCode);
                        terminalInfo.setInternationCodeLen(internationCode.length());
                    }
                    String nationCode = parseNationCode(terNum);
                    if (nationCode != null) {
                        terminalInfo.setNationCode(nationCode);
                        terminalInfo.setNationCodeLen(nationCode.length());
                    }
                    String terminalNum = parseTerminalNumber(terNum);
                    terminalInfo.setPucNumber("");
                    terminalInfo.setNumberLen(0);
                    List<CC_E164NUM> telNum = new ArrayList<CC_E164NUM>(0);
                    String[] terNums = terminalNum.split(ISDN_NUM_SPILIT_CON);
                    for (int j = 0, size = terNums.length; j < size; ++j) {
                        if (j == 0) {
                            CC_E164NUM cc_E164NUM = new CC_E164NUM();
                            cc_E164NUM.setNum(terNums[j]);
                            cc_E164NUM.setNumLen(terNums[j].length());
                            telNum.add(cc_E164NUM);
                        }
                    }
                    terminalInfo.setTelcount(telNum.size());
                    terminalInfo.setTelNum(telNum);
                    terminalInfo.setTerminalID(terNums[0]);
                    terminalInfo.setTerminalIDLength(terNums[0].length());
                    break;
                default:
                    siteCallTerminalType = SiteCallTerminalType.CC_sip;
                    break;
            }
            terminalInfo.setTerminalType(siteCallTerminalType);
            terminalList.add(terminalInfo);
        }
        return terminalList;
    }

    /**
     * Switches conference control to the MCU_MEDIAX type, sets the IP-resolved server and the
     * token, then builds and sends the booking.
     */
    public void doBookConfMediax(String token, List<Terminal> terminalList,
                                 int confMode, String subject) {
        LogSDK.i("do MediaX bookConf enter");

        if ((null == terminalList) || (0 == terminalList.size())) {
            LogSDK.e("confNumberStrs is null or there is no conference Number");
            return;
        }

        tupConfCtrlManager.tupConfctrlSetConfType(ConfType.CONFCTRL_CONF_TYPE_MCU_MEDIAX);

        String serverIp = ConfigSDK.getIns().getMediaxIp();
        if (!StringUtil.isIPAddress(serverIp)) {
            serverIp = getIpFromDomain(serverIp);
        }
        ServerAddr serverAddr = new ServerAddr();
        serverAddr.setServerAddr(serverIp);
        serverAddr.setServerPort(ConfigSDK.getIns().getMediaxPort());
        tupConfCtrlManager.tupConfctrlSetServerParams(serverAddr);
        LogSDK.i("serverIp:" + serverIp);

        tupConfCtrlManager.tupConfctrlSetToken(token);

        BookInfoMediax bookInfoMediax = new BookInfoMediax();
        int mediaxType = 4;
        // confMode 0 maps to media type 1, 2 to 17 and 3 to 20; other values map to 4.
        switch (confMode) {
            case 0:
                mediaxType = 1;
                break;
            case 2:
                mediaxType = 17;
                break;
            case 3:
                mediaxType = 20;
                break;
            default:
                mediaxType = 4;
                break;
        }

        bookInfoMediax.setMediaType(mediaxType);
        LogSDK.i("mediaType:" + mediaxType);
        // Every booking from here asks for 7200 length with invitations and prompts on and
        // recording off.
        bookInfoMediax.setConfLen(7200);
        bookInfoMediax.setAllowVideoControl(1);
        if (StringUtil.isStringEmpty(subject)) {
            bookInfoMediax.setSubject(voipConfig.getVoipNumber() + CONF_NAME_POSTFIX);
        } else {
            bookInfoMediax.setSubject(subject);
        }

        bookInfoMediax.setWelcomeVoiceEnable(1);
        bookInfoMediax.setEnterPrompt(1);
        bookInfoMediax.setLeavePrompt(1);
        bookInfoMediax.setConfFilter(1);
        bookInfoMediax.setRecordFlag(0);
        bookInfoMediax.setAutoProlong(0);
        bookInfoMediax.setMultiStreamFlag(0);
        bookInfoMediax.setAllowInvite(1);
        bookInfoMediax.setAutoInvite(1);
        bookInfoMediax.setTimeZone(TimeZone.TIMEZONE_DEFAULT);
        bookInfoMediax.setReminder(Reminder.REMINDER_TYPE_NONE);

        Language language = Language.LANGUAGE_EN_US;
        String con = Locale.getDefault().getLanguage() + LANGUAGE_AND_COUNTRY_CON
                + Locale.getDefault().getCountry();
        // Only a zh-CN locale, compared ignoring case, gives Chinese; every other locale is sent
        // as en-US.
        if (con.equalsIgnoreCase("zh-cn")) {
            language = Language.LANGUAGE_ZH_CN;
        }
        bookInfoMediax.setLanguage(language);

        ConfEncryptMode encryptMode = ConfEncryptMode.ENCRYPT_MODE_NONE;

        if (2 == voipConfig.getEncryptMode()) {
            encryptMode = ConfEncryptMode.ENCRYPT_MODE_MUST;
        } else if (3 == voipConfig.getEncryptMode()) {
            encryptMode = ConfEncryptMode.ENCRYPT_MODE_AUTO;
        }
        bookInfoMediax.setMode(encryptMode);

        UserType userType = UserType.USER_TYPE_MOBILE;
        bookInfoMediax.setType(userType);

        List<MediaxAttendee> mediaxAttendeeList = getMediaxAttendees(terminalList);
        bookInfoMediax.setMediaxAttendeeList(mediaxAttendeeList);
        bookInfoMediax.setNumOfAttendee(mediaxAttendeeList.size());

        // Size is at least 3 for mode 0 and at least 2 otherwise. Mode 0 with 2 attendees books
        // size 3, and mode 2 with 5 attendees books size 5.
        if ((confMode == 0) && (mediaxAttendeeList.size() < 3)) {
            bookInfoMediax.setSize(3);
        } else if ((confMode != 0) && (mediaxAttendeeList.size() < 2)) {
            bookInfoMediax.setSize(2);
        } else {
            bookInfoMediax.setSize(mediaxAttendeeList.size());
        }

        // mediaxType is reused here only for logging.
        mediaxType = bookInfoMediax.getNumOfAttendee();
        int secType = bookInfoMediax.getSize();
        LogSDK.i("numOfAttendee:" + mediaxType + ",size:" + secType);

        tupConfCtrlManager.tupConfCtrlBookConfMedaix(bookInfoMediax);

        LogSDK.i("do MediaX bookConf leave");
    }

    /**
     * Moves the caller's last terminal to the front of the same list, so the list passed in is
     * reordered. The entry at position 0 becomes chairman; if that entry is null or of an
     * unsupported type, nobody gets that role.
     */
    private List<MediaxAttendee> getMediaxAttendees(List<Terminal> confNumStrs) {
        if ((null == confNumStrs) || confNumStrs.isEmpty()) {
            LogSDK.e("confNumStrs is null or empty");
            return null;
        }

        Terminal mineTerm = confNumStrs.get(confNumStrs.size() - 1);
        confNumStrs.remove(mineTerm);
        confNumStrs.add(0, mineTerm);
        String terNum;
        String terminalName;
        String terminalUid;
        String terminalCN;
        int callType;
        AttendeeType terminalType;
        ConfRole confRole;
        int count = 0;
        List<MediaxAttendee> mediaxAttendeeList = new ArrayList<MediaxAttendee>(0);
        MediaxAttendee mediaXAttendee;
        Terminal terminal;

        for (int i = 0; i < confNumStrs.size(); i++) {
            terminal = confNumStrs.get(i);
            if (terminal == null) {
                continue;
            }

            callType = terminal.getCallType();
            
            // Call types 0, 2 and 5 are skipped and do not count toward the cap.
            if (callType == 0 || callType == 2 || callType == 5) {
                LogSDK.i("mediax do not support terminalCallType : " + callType);
                continue;
            }

            // At the 31st supported terminal, the first 30 are returned.
            count++;
            if (count > 30) {
                return mediaxAttendeeList;
            }

            mediaXAttendee = new MediaxAttendee();
            terminalUid = terminal.getTerminalUid();
            terminalCN = terminal.getTerminalCN();

            // The account id is the uid when it is non-empty and differs from the CN. Otherwise it
            // is the CN with a leading "USER_" removed, so "USER_abc" gives "abc".
            if (StringUtil.isNotEmpty(terminalUid) && !terminalUid.equals(terminalCN)) {
                mediaXAttendee.setAccountId(terminalUid);
            } else {
                if (terminalCN.startsWith("USER_")) {
                    mediaXAttendee.setAccountId(terminalCN.substring("USER_".length()));
                } else {
                    mediaXAttendee.setAccountId(terminalCN);
                }
            }

            terNum = terminal.getTerminalNumber();
            mediaXAttendee.setNumber(terNum);
            terminalName = terminal.getTerminalName();
            mediaXAttendee.setName(terminalName);

            if ((callType == 3) || (callType == 7)) {
                terminalType = AttendeeType.ATTENDEE_TYPE_H323;
            } else {
                terminalType = AttendeeType.ATTENDEE_TYPE_NORMAL;
            }
            mediaXAttendee.setType(terminalType);

            if (0 == i) {
                confRole = ConfRole.CONF_ROLE_CHAIRMAN;
            } else {
                confRole = ConfRole.CONF_ROLE_ATTENDEE;
            }
            mediaXAttendee.setRole(confRole);
            LogSDK.i("Name: " + mediaXAttendee.getName() + ", Role: " + mediaXAttendee.getRole()
                    + ", Type: " + mediaXAttendee.getType() + ", Number: " + mediaXAttendee.getNumber());
            mediaxAttendeeList.add(mediaXAttendee);
        }

        return mediaxAttendeeList;
    }

    /**
     * 修改密码
     *
     * @param oldPassword
     * @param newPassword
     * @param protocol
     */
    public void changePassword(String account, String oldPassword, String newPassword, LoginProtocolType protocol) {
        // Sends a password change through the login service. The number gets "@domain" unless the
        // domain is an IP. The resolved server IP is replaced by the login server address unless
        // the firewall mode is 3 on the "SMC" network.
        LogSDK.i("changePassword enter");
        String domain = voipConfig.getDomain();
        String userNum = voipConfig.getVoipNumber();
        String serverIP = voipConfig.getServerIp();
        boolean isSMCNetWork = "SMC".equals(ConfigSDK.getIns().getNetWorkType());
        if (!StringUtil.isIPAddress(domain)) {
            userNum += "@" + domain;
        }

        if (!StringUtil.isIPAddress(serverIP)) {
            serverIP = getIpFromDomain(serverIP);
        }

        if ((3 != ConfigSDK.getIns().getFireWallMode()) || !isSMCNetWork) {
            serverIP = ConfigSDK.getIns().getLoginServerAddr();
        }

        LoginChangePwdParam changePwdParam = new LoginChangePwdParam();
        changePwdParam.setAccount(account);
        changePwdParam.setOldPassword(oldPassword);
        changePwdParam.setNewPassword(newPassword);
        changePwdParam.setNumber(userNum);
        String uPotalIpAddr = ConfigSDK.getIns().getuPotalAddr();
        int uPotalPort = ConfigSDK.getIns().getuPotalPort();
        // The "SMC" network type uses port 443. Otherwise, a portal port of -1 means the MEDIAX
        // type on 443, and any other port uses the portal type with that port and, if one is set,
        // the portal address.
        if (isSMCNetWork) {
            changePwdParam.setServerType(LoginServerType.LOGIN_E_SERVER_TYPE_SMC);
            changePwdParam.setPort(443);
            changePwdParam.setServer(serverIP);
        } else if (-1 == uPotalPort) {
            changePwdParam.setServerType(LoginServerType.LOGIN_E_SERVER_TYPE_MEDIAX);
            changePwdParam.setPort(443);
            changePwdParam.setServer(serverIP);
        } else {
            changePwdParam.setServerType(LoginServerType.LOGIN_E_SERVER_TYPE_PORTAL);
            changePwdParam.setPort(uPotalPort);
            if (StringUtil.isNotEmpty(uPotalIpAddr)) {
                serverIP = uPotalIpAddr;
            }
            changePwdParam.setServer(serverIP);
        }

        LogSDK.i("changePassword serverIp is: " + serverIP);
        changePwdParam.setProtocol(protocol);
        LoginChangeRegisterPassword loginChangeRegisterPassword = new LoginChangeRegisterPassword(changePwdParam);
        String loginChangeRegPwd2Json = convertObject2Json(loginChangeRegisterPassword);
        String resultString = tupInterfaceService.CallCMD(loginChangeRegPwd2Json);
        LogSDK.i("changePassword leave, result is: " + resultString);
    }

    /**
     * 首次登录修改密码
     *
     * @param account
     * @param oldPassword
     * @param newPassword
     * @param serverIP
     */
    public void firstLoginChangePass(String account, String oldPassword, String newPassword, String serverIP) {
        // Uses the account as the number and always SIP. A portal port of -1 becomes 443 with the
        // SMC or MEDIAX type chosen by network type; any other port uses the portal type.
        LogSDK.i("firstLoginChangePass enter serverIp is : " + serverIP);
        LoginChangePwdParam changePwdParam = new LoginChangePwdParam();
        changePwdParam.setAccount(account);
        changePwdParam.setOldPassword(oldPassword);
        changePwdParam.setNewPassword(newPassword);
        changePwdParam.setNumber(account);
        changePwdParam.setServer(serverIP);
        changePwdParam.setProtocol(LoginProtocolType.LOGIN_D_PROTOCOL_TYPE_SIP);
        int port = ConfigSDK.getIns().getuPotalPort();
        if (-1 == port) {
            port = 443;
            if ("SMC".equals(ConfigSDK.getIns().getNetWorkType())) {
                changePwdParam.setServerType(LoginServerType.LOGIN_E_SERVER_TYPE_SMC);
            } else {
                changePwdParam.setServerType(LoginServerType.LOGIN_E_SERVER_TYPE_MEDIAX);
            }
        } else {
            changePwdParam.setServerType(LoginServerType.LOGIN_E_SERVER_TYPE_PORTAL);
        }
        changePwdParam.setPort(port);

        LoginChangeRegisterPassword loginChangeRegisterPassword = new LoginChangeRegisterPassword(changePwdParam);
        String loginChangeRegPwd2Json = convertObject2Json(loginChangeRegisterPassword);
        String resultString = tupInterfaceService.CallCMD(loginChangeRegPwd2Json);
        LogSDK.i("firstLoginChangePass leave, result is: " + resultString);
    }

    /**
     * 静音参会人
     *
     * @param attendee
     * @param isMute
     */
    public void muteAttendee(TEAttendee attendee, confctrl.common.TupBool isMute) {
        // Conference requests from here on pass confHandel, which stays -1 until
        // onIdoOverBFCPSupport creates the handle.
        LogSDK.i("attendee.getTerminalNum(): " + attendee.getTerminalNum()
                + "attendee.getMCUNum(): " + attendee.getMCUNum() + "isMute:" + isMute);
        tupConfCtrlManager.tupConfctrlMuteAttendee(confHandel, attendee, isMute);
    }

    /**
     * 观看参会人
     *
     * @param attendee
     */
    public void watchAttendeeList(TEAttendee attendee) {
        LogSDK.i("attendee.getTerminalNum(): " + attendee.getTerminalNum() + "attendee.getMCUNum(): " + attendee.getMCUNum());
        tupConfCtrlManager.tupConfctrlWatchAttendee(confHandel, attendee);
    }

    /**
     * 申请主席
     *
     * @param videoMode
     */
    public void applyChairman(String videoMode) {
        LogSDK.i("applyChairman enter");
        int ret = tupConfCtrlManager.tupConfctrlRequestChairman(confHandel, videoMode);
        LogSDK.i("applyChairman leave, ret: " + ret);
        // A non-zero return notifies the service's conference manager of the failure, but only
        // when the service exists.
        if ((0 != ret) && (null != eSpaceService.getService())) {
            eSpaceService.getService().confManager.notifyApplyChairmanFailed();
            LogSDK.i("applyChairman failed");
        }
    }

    /**
     * 释放主席
     */
    public void releaseChairman() {
        LogSDK.i("releaseChairman enter");
        int ret = tupConfCtrlManager.tupConfctrlReleaseChairman(confHandel);
        LogSDK.i("releaseChairman leave, ret: " + ret);
    }

    /**
     * 向会议添加参会人
     *
     * @param terminalList
     */
    public void addAttendee(List<Terminal> terminalList) {
        // Each terminal goes out as its own add request. Null terminals yield null from
        // combinateTerminalInfo and are skipped.
        LogSDK.i("addAttendee enter .. terminalList.size: " + (null == terminalList ? 0 : terminalList.size()));

        if ((null == terminalList) || (0 == terminalList.size())) {
            LogSDK.e("terminalList is null");
            return;
        }

        Terminal currentAddTerminal;
        TerminalInfo currentTerminalInfo;
        for (int i = 0; i < terminalList.size(); i++) {
            currentAddTerminal = terminalList.get(i);
            currentTerminalInfo = new TerminalInfo();
            currentTerminalInfo = combinateTerminalInfo(currentTerminalInfo, currentAddTerminal);
            if (null == currentTerminalInfo) {
                LogSDK.e("cur terminalInfo is null, continue");
                continue;
            }
            tupConfCtrlManager.tupConfctrlAddAttendee(confHandel, currentTerminalInfo);
        }
    }

    /**
     * 从会议移除参会人
     *
     * @param attendee
     */
    public void removeAttendee(TEAttendee attendee) {
        LogSDK.i("removeAttendee enter");
        int ret = tupConfCtrlManager.tupConfctrlRemoveAttendee(confHandel, attendee);
        LogSDK.i("removeAttendee leave, ret: " + ret);
    }

    /**
     * 广播参会人
     *
     * @param attendee
     * @param isBroadcast
     */
    public void broadcastAttendee(TEAttendee attendee, confctrl.common.TupBool isBroadcast) {
        LogSDK.i("broadcastAttendee enter");
        int ret = tupConfCtrlManager.tupConfctrlBroadcastAttendee(confHandel, attendee, isBroadcast);
        LogSDK.i("broadcastAttendee leave, ret: " + ret);
    }

    /**
     * 呼叫参会人
     *
     * @param attendee
     */
    public void callAttendee(TEAttendee attendee) {
        LogSDK.i("callAttendee enter");
        int ret = tupConfCtrlManager.tupConfctrlCallAttendee(confHandel, attendee);
        LogSDK.i("callAttendee leave, ret: " + ret);
    }

    /**
     * 挂断参会人
     *
     * @param attendee
     */
    public void hangupAttendee(TEAttendee attendee) {
        LogSDK.i("hangupAttendee enter");
        int ret = tupConfCtrlManager.tupConfctrlHangupAttendee(confHandel, attendee);
        LogSDK.i("hangupAttendee leave, ret: " + ret);
    }

    /**
     * 结束会议
     */
    public void endConf() {
        LogSDK.i("endConf enter");
        int ret = tupConfCtrlManager.tupConfctrlEndConf(confHandel);
        LogSDK.i("endConf leave, ret: " + ret);
    }

    /**
     * 延迟会议
     *
     * @param timeEx
     */
    public void postponeConf(int timeEx) {
        LogSDK.i("postponeConf enter");
        int ret = tupConfCtrlManager.tupConfctrlPostponeConf(confHandel, timeEx);
        LogSDK.i("postponeConf leave, ret: " + ret);
    }

    @Override
    public void OnAttendeeUpdateNotify(int confHandle, AttendeeUpdateType attendeeUpdateType, SiteInfo conferenceBaseInfo) {
        if (null != conferenceBaseInfo) {
            LogSDK.i("AttendeeUpdateType: " + attendeeUpdateType + ",site name: "
                    + conferenceBaseInfo.getName() + ",joinConf:" + conferenceBaseInfo.getJoinConf());
        } else {
            LogSDK.i("AttendeeUpdateType: " + attendeeUpdateType + ", siteInfo is null");
        }
        confNotify.OnAttendeeUpdateNotify(confHandle, attendeeUpdateType, conferenceBaseInfo);
    }

    /**
     * Does not create a handle when the call manager reports no connected call, when a handle
     * already exists, or when isBFCPIdo is 0. If the service or its proxy chain is null, only the
     * last two checks apply. Otherwise it creates an MCU handle with the VoIP number and password.
     */
    @Override
    public void onIdoOverBFCPSupport(int callId, int isBFCPIdo) {
        if (((eSpaceService.getService() != null)
                && (eSpaceService.getService().getServiceProxy() != null)
                && (eSpaceService.getService().getServiceProxy().getCallManager() != null)
                && !eSpaceService.getService().getServiceProxy().getCallManager().isCallConnected())
                || this.isCreateConfHandle || (0 == isBFCPIdo)) {
            LogSDK.e("onIdoOverBFCPSupport : isCreateConfHandle is " + this.isCreateConfHandle
                    + "isBFCPIdo : " + isBFCPIdo);
            return;
        }

        LogSDK.i("onIdoOverBFCPSupport" + callId + isBFCPIdo);
        MCUConfInfo mcuConfInfo = new MCUConfInfo();
        mcuConfInfo.setCallId(callId);
        mcuConfInfo.setLocalName(voipConfig.getVoipNumber());
        mcuConfInfo.setPassword(voipConfig.getVoipPassword());
        confHandel = tupConfCtrlManager.tupConfctrlCreateConfHandle(ConfType.CONFCTRL_CONF_TYPE_MCU, mcuConfInfo);
        this.isCreateConfHandle = true;
    }

    @Override
    public void OnConfConnected(int confHandle, int mNumber, int tNumber) {
        LogSDK.i("onConfConnected received" + mNumber + tNumber);
        confNotify.OnConfConnected(confHandle, mNumber, tNumber);
    }

    @Override
    public void OnConfPostponeResult(int confHandle, int result) {
        LogSDK.i("OnConfPostponeResult received handle:" + confHandle + " ret: " + result);
        confNotify.OnConfPostponeResult(confHandle, result);
    }

    /**
     * Checks the -1 sentinel rather than isCreateConfHandle.
     */
    public boolean isConfHandelCreated() {
        return this.confHandel != -1;
    }

    @Override
    public void onPasswordChangedResult(int result) {
        notify.onPasswordChangedResult(result);
    }

    @Override
    public void OnAddAttendeeResult(int confHandle, int result) {
        confNotify.OnAddAttendeeResult(confHandle, result);
    }

    @Override
    public void OnAttendeeBroadCastNotify(int confHandle, int mNumber, int tNumber) {
        confNotify.OnAttendeeBroadCastNotify(confHandle, mNumber, tNumber);
    }

    @Override
    public void OnBroadcastAttendeeResult(int confHandle, int result) {
        confNotify.OnBroadcastAttendeeResult(confHandle, result);
    }

    @Override
    public void OnCallAttendeeResult(int confHandle, int result, int statusCode, String comments) {
        confNotify.OnCallAttendeeResult(confHandle, result, statusCode, comments);
    }

    @Override
    public void OnChairmanInd(int confHandle, confctrl.common.TupBool isAttend, int operType, int attendeeID) {
        LogSDK.i("OnChairmanInd received" + confHandle + " " + isAttend + " " + operType + " " + attendeeID);
        confNotify.OnChairmanInd(confHandle, isAttend, operType, attendeeID);
    }

    @Override
    public void OnConfFloorAttendeeInd(int confHandle, List<FloorAttendee> floorAttendeeList) {
        confNotify.OnConfFloorAttendeeInd(confHandle, floorAttendeeList);
    }

    @Override
    public void OnConfHangupAttendeeResult(int confHandle, int result) {
        confNotify.OnConfHangupAttendeeResult(confHandle, result);
    }

    @Override
    public void OnDelAttendeeResult(int confHandle, int result) {
        confNotify.OnDelAttendeeResult(confHandle, result);
    }

    @Override
    public void OnLocalBroadCastStatusNotify(int confHandle, confctrl.common.TupBool status) {
        confNotify.OnLocalBroadCastStatusNotify(confHandle, status);
    }

    @Override
    public void OnReleaseChairmanResult(int confHandle, int result) {
        LogSDK.i("OnReleaseChairmanResult, handle: " + confHandle + " ret: " + result);
        confNotify.OnReleaseChairmanResult(confHandle, result);
    }

    @Override
    public void OnReleasedNotify(int confHandle, ReleaseType releaseType) {
        LogSDK.i("OnReleasedNotify, handle: " + confHandle + " ReleaseType: " + releaseType);
        confNotify.OnReleasedNotify(confHandle, releaseType);
    }

    @Override
    public void OnReqChairmanResult(int confHandle, int result) {
        LogSDK.i("OnReqChairmanResult received" + confHandle + " " + result);
        confNotify.OnReqChairmanResult(confHandle, result);
    }

    @Override
    public void OnEnterPasswordToBeChairman(int confHandle, int reqNum) {
        confNotify.OnEnterPasswordToBeChairman(confHandle, reqNum);
    }

    // 会议剩余时间提醒
    @Override
    public void OnTimeRemantNotify(int confHandle, long timeRemant) {
        LogSDK.i("OnTimeRemantNotify " + timeRemant);
        confNotify.OnTimeRemantNotify(confHandle, timeRemant);
    }

    /**
     * 锁定/解锁会议
     *
     * @param lock
     */
    public void lockConf(confctrl.common.TupBool lock) {
        LogSDK.i("doconflock---" + lock);
        tupConfCtrlManager.tupConfctrlLockConf(confHandel, lock);
    }

    @Override
    public void OnConfCancelBroadCastAttendeeResult(int confHandle, int result) {
        confNotify.OnConfCancelBroadCastAttendeeResult(confHandle, result);
    }

    @Override
    public void OnBroadcastAttendeeInd(int confHandle, int result, int mNumber, int tNumber) {
        confNotify.OnBroadcastAttendeeInd(confHandle, result, mNumber, tNumber);
    }

    @Override
    public void OnCancelBroadcastAttendeeInd(int confHandle, int result, int mNumber, int tNumber) {
        confNotify.OnCancelBroadcastAttendeeInd(confHandle, result, mNumber, tNumber);
    }

    @Override
    public void OnWatchAttendeeResult(int result, int attendeeId) {
        confNotify.OnWatchAttendeeResult(result, attendeeId);
    }

    @Override
    public void onAuthorizeTypeNotify(int result, AuthType type) {
        notify.onAuthorizeTypeNotify(result, type);
    }

    @Override
    public void onDeviceStatusNotify(DeviceStatus status) {
        LogSDK.i("onDeviceStatusNotify received");
        notify.onDeviceStatusNotify(status);
    }

    /**
     * Only numbers containing "+" have an international code: "+1-22-333" gives "1".
     */
    private String parseInternationCode(String terNum) {
        if (null != terNum && terNum.contains(PLUS)) {
            String[] terNums = terNum.replace(PLUS, "").split(LANGUAGE_AND_COUNTRY_CON);
            return terNums[0];
        }
        return null;
    }

    /**
     * Three parts give the middle part, and two parts without "+" give the first. So "22-333"
     * gives "22", while "+1-333" gives null.
     */
    private String parseNationCode(String terNum) {
        if (StringUtil.isStringEmpty(terNum)) {
            LogSDK.e("terNum is null");
            return null;
        }

        String[] terNums = terNum.split(LANGUAGE_AND_COUNTRY_CON);
        int size = terNums.length;
        if (3 == size) {
            return terNums[1];
        } else if (!terNum.contains(PLUS) && (2 == size)) {
            return terNums[0];
        } else {
            return null;
        }
    }

    /**
     * Returns the last "-" part, so "+1-22-333,444" gives "333,444".
     */
    private String parseTerminalNumber(String terNum) {
        if (StringUtil.isStringEmpty(terNum)) {
            LogSDK.e("terNum is null");
            return null;
        }

        String[] terNums = terNum.split(LANGUAGE_AND_COUNTRY_CON);
        return terNums[terNums.length - 1];
    }

    /**
     * destroy call handle
     */
    public void destoryHandler() {
        // Destroys the handle only when one was created, then clears both the flag and the handle
        // so the next BFCP indication can create a new one.
        LogSDK.i("destoryHandler enter. isCreateConfHandle: " + isCreateConfHandle);
        if (isCreateConfHandle) {
            tupConfCtrlManager.tupConfctrlDestroyConfHandle(confHandel);
            isCreateConfHandle = false;
            confHandel = -1;
        }
    }

    /**
     * 查询负载均衡信息
     */
    public void getLicenseType() {
        tupCallManager.GetLicenseType();
    }

    /**
     * Copies the licence user, password and server from voipConfig into one parameter object.
     */
    public int setLicenseManageParam() {
        LogSDK.i("setLicenseManageParam");
        LicenseManageParam licenseManageParam = new LicenseManageParam();
        licenseManageParam.setUsername(voipConfig.getVoipName());
        licenseManageParam.setPassword(voipConfig.getVoipPassword());
        licenseManageParam.setServer(voipConfig.getLicenseServer());
        return tupCallManager.setLicenseManageParam(licenseManageParam);
    }

    /**
     * Plain string comparison, so a domain and its IP count as different.
     */
    public boolean isLicenseServEqualProxyServ() {
        return this.voipConfig.getLicenseServer().equals(this.voipConfig.getServerIp());
    }

    /**
     * 申请负载均衡
     */
    public int applyLicense() {
        return tupCallManager.ApplyLicense();
    }

    /**
     * 释放负载均衡
     */
    public void releaseLicense() {
        tupCallManager.ReleaseLicense();
    }

    /**
     * 申请负载均衡返回
     */
    @Override
    public void onApplyLicenseResult(int result) {
        notify.onApplyLicenseResult(result);
    }

    /**
     * 查询负载均衡返回
     */
    @Override
    public void onGetLicenseTypeResult(int result, int mediaType) {
        notify.onGetLicenseTypeResult(result, mediaType);
    }

    /**
     * 通知Refresh 刷新失败
     */
    @Override
    public void onRefreshLicenseFailed() {
        notify.onRefreshLicenseFailed();
    }

    /**
     * 释放负载均衡返回
     */
    @Override
    public void onReleaseLicenseResult(int result) {
        notify.onReleaseLicenseResult(result);
    }

    /**
     * refer指示
     */
    @Override
    public void onReferNotify(int callId) {
        notify.onReferNotify(callId);
    }

    /**
     * combinate TerminalInfo
     *
     * @param terminalInfo
     * @param terminal
     * @return
     */
    private TerminalInfo combinateTerminalInfo(TerminalInfo terminalInfo,
                                               Terminal terminal) {
        // Uses the same type and ISDN mapping as getTerminalInfo, for one terminal. A null input
        // returns null, which addAttendee skips.
        if ((null == terminalInfo) || (terminal == null)) {
            LogSDK.e("terminalInfo or terminal is null");
            return null;
        }
        String terminalName;
        String terNum;
        int callType;
        SiteCallTerminalType siteCallTerminalType;

        callType = terminal.getCallType();
        terNum = terminal.getTerminalNumber();
        terminalName = terminal.getTerminalName();
        if (StringUtil.isStringEmpty(terminalName)) {
            terminalName = terNum;
        }
        LogSDK.i("terminalName = " + terminalName);
        siteCallTerminalType = SiteCallTerminalType.CC_sip;
        terminalInfo.setUdwSiteBandwidth(19200);
        terminalInfo.setPucNumber(terNum);
        terminalInfo.setTerminalID(terminalName);
        terminalInfo.setNumberLen(terNum.length());
        terminalInfo.setTerminalIDLength(terminalName.getBytes().length);

        boolean isH323 = (3 == callType) || (7 == callType);

        if (0 == callType) {
            siteCallTerminalType = SiteCallTerminalType.CC_isdnVideo;
            String internationCode = parseInternationCode(terNum);
            if (internationCode != null) {
                terminalInfo.setInternationCode(internationCode);
                terminalInfo.setInternationCodeLen(internationCode.length());
            }
            String nationCode = parseNationCode(terNum);
            if (nationCode != null) {
                terminalInfo.setNationCode(nationCode);
                terminalInfo.setNationCodeLen(nationCode.length());
            }
            String terminalNum = parseTerminalNumber(terNum);
            terminalInfo.setPucNumber("");
            terminalInfo.setNumberLen(0);

            List<CC_E164NUM> telNum = new ArrayList<CC_E164NUM>(0);
            String[] terNums = terminalNum.split(ISDN_NUM_SPILIT_CON);

            for (int j = 0, size = terNums.length; j < size; ++j) {
                if (j == 0) {
                    CC_E164NUM cc_E164NUM = new CC_E164NUM();
                    cc_E164NUM.setNum(terNums[j]);
                    cc_E164NUM.setNumLen(terNums[j].length());

                    telNum.add(cc_E164NUM);
                }
            }
            terminalInfo.setTelcount(telNum.size());
            terminalInfo.setTelNum(telNum);
            terminalInfo.setTerminalID(terNums[0]);
            terminalInfo.setTerminalIDLength(terNums[0].length());
        } else {
            if (isH323) {
                siteCallTerminalType = SiteCallTerminalType.CC_h323;
            } else if (2 == callType) {
                siteCallTerminalType = SiteCallTerminalType.CC_e1;
            } else if (5 == callType) {
                siteCallTerminalType = SiteCallTerminalType.CC_4e1;
            } else {
                siteCallTerminalType = SiteCallTerminalType.CC_sip;
            }
        }

        terminalInfo.setTerminalType(siteCallTerminalType);
        return terminalInfo;
    }

    /**
     * 回调平台信息
     */
    @Override
    public void onConfNotify(int operationType, Conf conf) {
        notify.onConfNotify(operationType, conf);
    }

    /**
     * obtain cmp params
     *
     * @param sipNumber
     * @param passWord
     */
    public void obtainSmcDataConfBigParam(String sipNumber, String passWord) {
        this.passCodeBak = passWord;
        this.sipNumberBak = sipNumber;
        ConfParams confParams = new ConfParams();
        confParams.setPasscode(passWord);
        confParams.setSipNum(sipNumber);
        if (getLoginSmcAuthorizeResult() == null) {
            LogSDK.e("getLoginSmcAuthorizeResult is null.");
            bfcpReinvite();
            return;
        }
        if ((getLoginSmcAuthorizeResult().getSmcServers() == null) || (getLoginSmcAuthorizeResult().getSmcServers().size() == 0)) {
            LogSDK.e("smcServerIp is null.");
            bfcpReinvite();
            return;
        }
        String smcServerIp = getLoginSmcAuthorizeResult().getSmcServers().get(0).getServerUri();
        int smcServerPort = getLoginSmcAuthorizeResult().getSmcServers().get(0).getServerPort();
        LogSDK.i("smcServerIp is: " + smcServerIp);
        String confUri;
        if ((ConfigSDK.getIns().getFireWallMode() != 0) && (1 != ConfigSDK.getIns().getFireWallMode())) {
            confUri = "https" + "://" + smcServerIp + ":" + smcServerPort;
        } else {
            confUri = "https" + "://" + smcServerIp + ":" + 443;
        }
        ConfigSDK.getIns().setConfUri(confUri);
        confParams.setConfURL(confUri);
        confParams.setType(1);
        LogSDK.i("confUri is: " + confUri);
        tupConfCtrlManager.tupConfctrlGetConfParams(confParams);
    }

    /**
     * smc3.0 obtain cmp params
     *
     * @param sipNumber
     * @param passWord
     * @param smc3Url
     */
    public void obtainSmc3DataConfBigParam(String sipNumber, String passWord, String smc3Url, String confCtrlRandom) {
        // Saves the URL and random so that multiObtainDataConfBigParam retries through this path.
        // An empty URL falls back to bfcpReinvite.
        LogSDK.i("SMC3.0****obtainSmc3DataConfBigParam enter.");
        LogSDK.i("confCtrlRandom-->" + (TextUtils.isEmpty(confCtrlRandom) ? "" : confCtrlRandom.length()));
        this.passCodeBak = passWord;
        this.sipNumberBak = sipNumber;
        this.smc3UrlBak = smc3Url;
        this.smc3ConfCtrlRandomBak = confCtrlRandom;
        ConfParams confParams = new ConfParams();
        confParams.setPasscode(passWord);
        confParams.setSipNum(sipNumber);
        confParams.setRandom(confCtrlRandom);
        LogSDK.i("SMC3.0****smc3Url is: " + smc3Url);
        if (!StringUtil.isNotEmpty(smc3Url)) {
            LogSDK.e("smc3ServerIp is null.");
            bfcpReinvite();
            return;
        }
        ConfigSDK.getIns().setConfUri(smc3Url);
        confParams.setConfURL(smc3Url);
        confParams.setType(1);
        tupConfCtrlManager.tupConfctrlGetConfParams(confParams);
    }

    @Override
    public void OnConfStateRecordInd(int confHandle, confctrl.common.TupBool isRecord) {
        LogSDK.i("OnConfStateRecordInd " + isRecord);
        confNotify.OnConfStateRecordInd(confHandle, isRecord);
    }

    /**
     * 设置用户名密码
     */
    public void confCtrlSetAuthCode(String userId, String encryptPwd) {
        // Decrypts the stored password before handing it to conference control.
        String pwd = DbEncryption.unEncrypt(encryptPwd);
        tupConfCtrlManager.tupConfctrlSetAuthCode(userId, pwd);
    }

    /**
     * Login鉴权
     *
     * @param loginAuthorize
     */
    public void loginAuthorize(LoginAuthorize loginAuthorize) {

        // A null request is ignored. The outcome arrives later in onAuthorizeResult.
        LogSDK.i("loginAuthorize enter.");
        if (null == loginAuthorize) {
            LogSDK.e("loginAuthorize is null.");
            return;
        }

        String loginAuthorize2Json = convertObject2Json(loginAuthorize);
        String resultString = tupInterfaceService.CallCMD(loginAuthorize2Json);
        LogSDK.i("loginAuthorize leave, resultStr is: " + resultString);
    }

    /**
     * Login鉴权结果
     *
     * @param loginAuthorizeResult
     */
    @Override
    public void onAuthorizeResult(LoginOnAuthorizeResult loginAuthorizeResult) {
        notify.onAuthorizeResult(loginAuthorizeResult);
    }

    /**
     * Login 修改密码结果
     *
     * @param loginOnPasswordChangeResult
     */
    @Override
    public void onPasswordChangeResult(LoginOnPasswordChangeResult loginOnPasswordChangeResult) {
        notify.onPasswordChangeResult(loginOnPasswordChangeResult);
    }

    /**
     * 校验证书是否合法
     *
     * @param filePath
     */
    public int checkCertificateAvailable(String filePath) {
        // Verifies the file with an empty file password.
        String filePwd = "";
        return tupCmptManager.tupCmptVerifyCert(filePath, filePwd);
    }

    /**
     * 校验证书是否过期
     *
     * @param filePath
     */
    public DateTime parseCertDateTime(String filePath) {
        return tupCmptManager.tupCmptCheckCertOverdue(filePath);
    }

    /**
     * Acts only on the "SMC" network type, and reinvites the call that ConfigSDK marks as current.
     */
    public void bfcpReinvite() {
        if ("SMC".equals(ConfigSDK.getIns().getNetWorkType())) {
            LogSDK.i("begin bfcp sendrecv. callID:" + ConfigSDK.getIns().getCurrentCallID());
            tupCallManager.callReinvite(ConfigSDK.getIns().getCurrentCallID());
        }
    }

    /**
     * Ignored once the call has ended. A success with null params retries after 400 ms while times
     * is at most 3: attempts raise times from 1 to 4, and the fifth empty reply falls back to
     * bfcpReinvite. The first non-null result is forwarded once per call, and a failure falls back
     * at once.
     */
    @Override
    public void OnConfParamsResult(int ret, DataconfParams dataconfParams) {
        LogSDK.i("tupmanager OnConfParamsResult enter,result is: " + ret);

        if (ConfigSDK.getIns().isCallEnd()) {
            LogSDK.i("call is end,stop obtain conf params");
            return;
        }

        LogSDK.i("OnConfParamsResult =" + ret);
        if (ret == 0) {
            if (dataconfParams == null) {
                LogSDK.e("dataConfUriXml is null.");
                if (times > 3) {
                    LogSDK.d("has already obtained conf big param 5 times.");
                    times = 0;
                    bfcpReinvite();
                    return;
                }
                times++;
                LogSDK.i("multiObtainDataConfBigParam times is:" + times);
                multiObtainDataConfBigParam();
            } else {
                LogSDK.i("dataConfUriXml != null");
                if (!bHasObtained) {
                    times = 0;
                    bHasObtained = true;
                    confNotify.OnConfParamsResult(ret, dataconfParams);
                }
            }
        } else {
            LogSDK.d("obtained conf big param failed");
            times = 0;
            bfcpReinvite();
        }
    }

    /**
     * Follows the same rules, with the same shared counters, as OnConfParamsResult, for the newer
     * result type.
     */
    @Override
    public void OnConfParamsNewResult(int result, DataconfParamsNew dataconfParamsNew) {
        LogSDK.i("tupmanager OnConfParamsNewResult enter,result is: " + result);

        if (ConfigSDK.getIns().isCallEnd()) {
            LogSDK.i("call is end,stop obtain conf params");
            return;
        }

        LogSDK.i("OnConfParamsNewResult =" + result);
        if (result == 0) {
            if (dataconfParamsNew == null) {
                LogSDK.e("dataConfUriXml is null.");
                if (times > 3) {
                    LogSDK.d("has already obtained conf big param 5 times.");
                    times = 0;
                    bfcpReinvite();
                    return;
                } else {
                    times++;
                    LogSDK.i("multiObtainDataConfBigParam times is:" + times);
                    multiObtainDataConfBigParam();
                }
            } else {
                LogSDK.i("dataConfUriXml != null");
                if (!bHasObtained) {
                    times = 0;
                    bHasObtained = true;
                    confNotify.OnConfParamsNewResult(result, dataconfParamsNew);
                }
            }
        } else {
            LogSDK.d("obtained conf big param failed");
            times = 0;
            bfcpReinvite();
        }
    }

    @Override
    public void OnConfStateLockInd(int confHandle, confctrl.common.TupBool isLocked) {
        LogSDK.i("ConfStateLock:" + confHandle);
        confNotify.OnConfStateLockInd(confHandle, isLocked);
    }

    @Override
    public void OnLockConfResult(int confHandle, LockConfInfo lockConfInfo) {
        LogSDK.i("LockResult:" + lockConfInfo.getResult());
        confNotify.OnLockConfResult(confHandle, lockConfInfo);
    }

    @Override
    public void onBeTransferToPresenceConf(TupCall call) {
        notify.onBeTransferToPresenceConf(call);
    }

    /**
     * Saves the param for retries and stores the URL in ConfigSDK. It uses request type 3 where
     * the SMC paths use 1.
     */
    public void obtainMediaxDataConfBigParam(DataConfParam dataConfParam) {
        this.dataConfParamBak = dataConfParam;
        ConfigSDK.getIns().setConfUri(dataConfParam.getConfUrl());
        ConfParams confParams = new ConfParams();
        confParams.setConfURL(dataConfParam.getConfUrl());
        confParams.setConfId(dataConfParam.getDataConfId());
        confParams.setPassword(dataConfParam.getPassCode());
        confParams.setRandom(dataConfParam.getDataRandom());
        confParams.setType(3);
        LogSDK.i("confUri is: " + dataConfParam.getConfUrl() + "; confRandom is: "
                + (TextUtils.isEmpty(dataConfParam.getDataRandom()) ? "" : dataConfParam.getDataRandom().length()));
        tupConfCtrlManager.tupConfctrlGetConfParams(confParams);
    }

    @Override
    public void onUnSupportConvene(TupUnSupportConvene tupUnSupportConvene) {
        LogSDK.i("unSupportConvene.getUnSupportConevne() : " + tupUnSupportConvene.getUnSupportConevne());
        notify.onUnSupportConvene(tupUnSupportConvene);
    }

    /**
     * Sleeps 400 ms on the calling thread, which for retries is the callback thread, then repeats
     * the last request. On "SMC" it uses the SMC path when no SMC 3 URL is saved and the SMC 3
     * path otherwise; other network types use the saved data-conference param. If interrupted, no
     * request is sent.
     */
    public void multiObtainDataConfBigParam() {
        try {
            Thread.sleep(400);
            if ("SMC".equals(ConfigSDK.getIns().getNetWorkType())) {
                if (smc3UrlBak == null || smc3UrlBak.length() == 0) {
                    obtainSmcDataConfBigParam(sipNumberBak, passCodeBak);
                } else {
                    LogSDK.i("SMC3.0**** multiObtainDataConfBigParam--->obtainSmc3DataConfBigParam");
                    obtainSmc3DataConfBigParam(sipNumberBak, passCodeBak, smc3UrlBak, smc3ConfCtrlRandomBak);
                }
            } else {
                obtainMediaxDataConfBigParam(dataConfParamBak);
            }
        } catch (InterruptedException exception) {
            LogSDK.e("Progress get an Exception.");
        }
    }

    /**
     * The host role (1) uses the host key, and other roles use the participant secure number.
     * "SMC" Base64-encodes it, while other network types Base64-decode it and keep the encoded
     * value if decoding fails.
     */
    public boolean attendConference(String remoteAddress, DataconfParams dataconfParams, int remoteAddressType) {
        LogSDK.i("attendConference enter.");
        AttendConferenceData attendConferenceData = new AttendConferenceData();
        attendConferenceData.setConferenceID(dataconfParams.getConfId());
        attendConferenceData.setEnableAV(false);
        attendConferenceData.setEnableData(true);
        attendConferenceData.setNickName(dataconfParams.getUserName());
        attendConferenceData.setLanguage(Locale.getDefault().getLanguage() + "-"
                + Locale.getDefault().getCountry());
        attendConferenceData.setMSAddressType(remoteAddressType);
        attendConferenceData.setMSAddress(remoteAddress);
        attendConferenceData.setUserNum(dataconfParams.getUserUri());
        attendConferenceData.setUserid(dataconfParams.getUserId());
        attendConferenceData.setPinCode(dataconfParams.getPinCode());
        attendConferenceData.setParticipantID(dataconfParams.getParticipantId());
        String password = dataconfParams.getUserRole() == 1 ? dataconfParams.getHostKey()
                : dataconfParams.getPartSecureConfNum();
        String requestBody;
        if ("SMC".equals(ConfigSDK.getIns().getNetWorkType())) {
            attendConferenceData.setPwd(Base64.encode(password.getBytes()));
            requestBody = attendConferenceData.toSMCString();
        } else {
            try {
                password = Base64.decode(password);
            } catch (UnsupportedEncodingException exception) {
                LogSDK.e("decode failed.");
            }
            attendConferenceData.setPwd(password);
            requestBody = attendConferenceData.toMediaxString();
        }

        ConfResource confResource = new ConfResource();
        // Strips "/mediax" from the stored URI and uses the conference id as the random.
        String confUrl = ConfigSDK.getIns().getConfUri().replace("/mediax", "");
        LogSDK.i("confUrl: " + confUrl);
        confResource.setConfURL(confUrl);
        confResource.setRandom(dataconfParams.getConfId());
        confResource.setReqbody(requestBody);

        String confResourceXml = tupConfCtrlManager.tupConfctrlGetConfResource(confResource);
        // Updates params only when the reply parses and has a data resource. The MS address drops
        // its ":port" part, so "host:8443" gives "host". Other fields are overwritten only when
        // non-empty. Returns true only after joinConference is called.
        if (StringUtil.isNotEmpty(confResourceXml)) {
            LogSDK.i("confResourceXml isNotEmpty ");
            ConferenceData conferenceData = ConferenceData.parseData(confResourceXml);
            if (null != conferenceData) {
                LogSDK.i("conferenceData != null");
                if (conferenceData.isHasDataResource()) {
                    LogSDK.i("hasDataResource = true");
                    dataconfParams.setM(conferenceData.getM());
                    dataconfParams.setT(conferenceData.getT());
                    dataconfParams.setParticipantId(conferenceData.getParticipantId());
                    String ipAndPort = conferenceData.getWebMSAddress();
                    if (ipAndPort.contains(":")) {
                        ipAndPort = ipAndPort.substring(0, ipAndPort.indexOf(":"));
                    }
                    LogSDK.i("msAddress is: " + ipAndPort);

                    dataconfParams.setServerIp(ipAndPort);
                    if (StringUtil.isNotEmpty(conferenceData.getBindNumber())) {
                        ConfigSDK.getIns().setBindNumber(conferenceData.getBindNumber());
                    }

                    if (StringUtil.isNotEmpty(conferenceData.getConferenceID())) {
                        dataconfParams.setConfId(conferenceData.getConferenceID());
                    }

                    if (StringUtil.isNotEmpty(conferenceData.getUserid())) {
                        dataconfParams.setUserId(conferenceData.getUserid());
                    }

                    if (StringUtil.isNotEmpty(conferenceData.getUserNumber())) {
                        dataconfParams.setUserUri(conferenceData.getUserNumber());
                    }

                    if (StringUtil.isNotEmpty(conferenceData.getStgAddress())) {
                        dataconfParams.setStgServerAddress(conferenceData.getStgAddress());
                    }

                    if (StringUtil.isNotEmpty(conferenceData.getSbcAddress())) {
                        dataconfParams.setSbcServerAddress(conferenceData.getSbcAddress());
                    }
                    DataConferenceFunc.getIns().joinConference(dataconfParams);
                    return true;
                }
            }
        }
        return false;
    }

    public void releaseBfcpIndex(int callID, int lable, int bfcpStatus) {
        int releaseResult = tupCallManager.dataControl(callID, lable, bfcpStatus);
        LogSDK.i("res: " + releaseResult);
    }

    /**
     * Passes 0x0010 as both the label and the status.
     */
    public void stopBfcpAbility(int callID) {
        int call_E_BFCP_IT_EVENT_CLOSE_BFCP = 0x0010;
        tupCallManager.dataControl(callID, call_E_BFCP_IT_EVENT_CLOSE_BFCP, call_E_BFCP_IT_EVENT_CLOSE_BFCP);

    }

    public LoginSmcAuthorizeResult getLoginSmcAuthorizeResult() {
        return loginSmcAuthorizeResult;
    }

    public void setLoginSmcAuthorizeResult(LoginSmcAuthorizeResult loginSmcAuthorizeResult) {
        this.loginSmcAuthorizeResult = loginSmcAuthorizeResult;
    }

    @Override
    public void onSmcAuthorizeResult(LoginOnSmcAuthorizeResult loginOnSmcAuthorizeResult) {
        notify.onSmcAuthorizeResult(loginOnSmcAuthorizeResult);
    }

    /**
     * Sets the direction capability for label 9, then reinvites so the new capability is offered.
     */
    public void setBfcpAbility(int callID, MediaDirection enable) {
        LogSDK.i("setBfcpAbility enter.");
        int label = 9;
        tupCallManager.setCallDirCapability(callID, 0, label, enable);
        tupCallManager.callReinvite(callID);
    }

    public void fireWallDetect(LoginFirewallDetect loginFirewallDetect) {
        String loginFirewallDetect2Json = convertObject2Json(loginFirewallDetect);
        String resultString = tupInterfaceService.CallCMD(loginFirewallDetect2Json);
        LogSDK.i("fireWallDetect leave, resultString is: " + resultString);
    }

    /**
     * On "SMC", uses the stored authorization result and sets each tunnel server's port to 443 on
     * those same objects. Other network types use one server from ConfigSDK's tunnel info at port
     * 443.
     */
    public void buildStgTunnel() {
        LogSDK.i("buildStgTunnel enter.");
        LoginStgParam loginStgParam = new LoginStgParam();
        if ("SMC".equals(ConfigSDK.getIns().getNetWorkType())) {
            LogSDK.i("smc stg build.");
            List<LoginSingleServerInfo> stgServerList = loginSmcAuthorizeResult.getStgServers();
            for (int i = 0; i < stgServerList.size(); i++) {
                LogSDK.i("stg server is: " + stgServerList.get(i).getServerUri());
                stgServerList.get(i).setServerPort(443);
            }
            loginStgParam.setStgServers(stgServerList);
            loginStgParam.setStgNum(loginSmcAuthorizeResult.getStgNum());
            loginStgParam.setUserName(loginSmcAuthorizeResult.getName());
            loginStgParam.setPassword(loginSmcAuthorizeResult.getPassword());
        } else {
            LogSDK.i("mediax stg build.");
            LoginStgInfo mediaxStgInfo = ConfigSDK.getIns().getMediaxStgInfo();
            LoginSingleServerInfo loginSingleServerInfo = new LoginSingleServerInfo();
            loginSingleServerInfo.setServerUri(mediaxStgInfo.getStgUrl());
            loginSingleServerInfo.setServerPort(443);
            List<LoginSingleServerInfo> mediaxStgList = new ArrayList<LoginSingleServerInfo>();
            mediaxStgList.add(loginSingleServerInfo);
            loginStgParam.setStgServers(mediaxStgList);
            loginStgParam.setStgNum(mediaxStgList.size());
            loginStgParam.setUserName(mediaxStgInfo.getStgAuth().getUserName());
            loginStgParam.setPassword(mediaxStgInfo.getStgAuth().getPassword());
        }
        loginStgParam.setCaPath("");
        LoginBuildStgTunnel loginBuildStgTunnel = new LoginBuildStgTunnel(loginStgParam);
        String loginBuildStg2Json = convertObject2Json(loginBuildStgTunnel);
        String resultString = tupInterfaceService.CallCMD(loginBuildStg2Json);
        LogSDK.i("buildStgTunnel leave, resultString is: " + resultString);
    }

    public void destroyStgTunnel() {
        LoginDestoryStgTunnel loginDestoryStgTunnel = new LoginDestoryStgTunnel();
        String loginDestroyStg2Json = convertObject2Json(loginDestoryStgTunnel);
        String resultString = tupInterfaceService.CallCMD(loginDestroyStg2Json);
        LogSDK.i("destroyStgTunnel leave, resultString is: " + resultString);
    }

    @Override
    public void onFirewallDetectResult(LoginOnFirewallDetectResult loginOnFirewallDetectResult) {
        notify.onFirewallDetectResult(loginOnFirewallDetectResult);
    }

    @Override
    public void onStgDestoryTunnelResult(LoginOnStgDestoryTunnelResult loginOnStgDestoryTunnelResult) {
        notify.onStgDestoryTunnelResult(loginOnStgDestoryTunnelResult);
    }

    @Override
    public void onStgTunnelBuildResult(LoginOnStgTunnelBuildResult loginOnStgTunnelBuildResult) {
        notify.onStgTunnelBuildResult(loginOnStgTunnelBuildResult);
    }

    /**
     * Does for the login service what bookConfConfigHttpProxy does for conference control: the
     * stored proxy when true, empty values and port 0 when false.
     */
    public void notifyTupConfigHttpProxy(boolean useBackProxy) {
        LogSDK.i("notifyTupConfigHttpProxy enter.");
        LoginProxyParam httpLoginParam = new LoginProxyParam();
        if (useBackProxy) {
            httpLoginParam.setServerUri(ConfigSDK.getIns().getHttpProxyIpAddr());
            httpLoginParam.setServerPort(ConfigSDK.getIns().getHttpProxyIpPort());
            httpLoginParam.setUserName(ConfigSDK.getIns().getHttpProxyLoginName());
            httpLoginParam.setPassword(DbEncryption.unEncrypt(ConfigSDK.getIns().getHttpProxyLoginPass()));
        } else {
            httpLoginParam.setServerUri("");
            httpLoginParam.setServerPort(0);
            httpLoginParam.setUserName("");
            httpLoginParam.setPassword("");
        }
        LogSDK.i("httpLoginParam.getServer_uri:" + httpLoginParam.getServerUri());
        LoginSetProxy loginSetProxy = new LoginSetProxy(httpLoginParam);
        String loginSetProxy2Json = convertObject2Json(loginSetProxy);
        String resultString = tupInterfaceService.CallCMD(loginSetProxy2Json);
        LogSDK.i("loginSetProxy result is: " + resultString);
    }

    public void setBeautyLevel(int level) {
    }

    @Override
    public void onBFCPReinited(int cabllid) {
        notify.onBFCPReinited(cabllid);
    }

    /**
     * 设置会控类型
     *
     * @param type
     */
    public void setConfTypeToTupConfCtrl(String type) {
        // Values other than "Mediax" and "SMC" leave the type unchanged.
        if ("Mediax".equals(type)) {
            tupConfCtrlManager.tupConfctrlSetConfType(ConfType.CONFCTRL_CONF_TYPE_MCU_MEDIAX);
        } else if ("SMC".equals(type)) {
            tupConfCtrlManager.tupConfctrlSetConfType(ConfType.CONFCTRL_CONF_TYPE_MCU);
        }
    }

    @Override
    public void onStgStunnelDisconnected(LoginOnStgStunnelDisconnected loginOnStgStunnelDisconnected) {
        LogSDK.i("onStgStunnelDisconnected enter.");
        notify.onStgStunnelDisconnected(loginOnStgStunnelDisconnected);
    }

    /**
     * Forwarded only when enabled through setNoStreamEnable.
     */
    @Override
    public void onNoStream(int streamType, int callid) {
        if (isNoStreamEnable) {
            notify.onNoStream(streamType, callid);
        }
    }

    public void stopLocalServer() {
        tupCallManager.callStopLocalServer();
    }

    public void setNoStreamEnable(boolean isNoStreamEnable) {
        LogSDK.i("setNoStreamEnable : " + isNoStreamEnable);
        this.isNoStreamEnable = isNoStreamEnable;
    }

    /**
     * Sends a site-info query for the given number and server with protocol 0. The result arrives
     * in onGetSiteInfoResult.
     */
    public void getEndPointMsgParam(String serverIp, String policeNumber) {
        // 获取终端基本配置信息
        LoginGetSiteInfoParam loginGetSiteInfoParam = new LoginGetSiteInfoParam();
        loginGetSiteInfoParam.setPoliceNo(policeNumber);
        loginGetSiteInfoParam.setSmcSrvIp(serverIp);
        loginGetSiteInfoParam.setProto(0);
        LoginGetSiteInfo loginGetSiteInfo = new LoginGetSiteInfo(loginGetSiteInfoParam);
        String getSiteInfo2json = convertObject2Json(loginGetSiteInfo);
        String resultStr = tupInterfaceService.CallCMD(getSiteInfo2json);
        LogSDK.i("getEndPointMsgParam, resultStr is: " + resultStr);
    }

    @Override
    public void onGetSiteInfoResult(LoginOnGetSiteInfoResult siteInfoResult) {
        notify.onGetSiteInfoResult(siteInfoResult);
    }

    /**
     * Forwarded only under fluid control or firewall mode 0, the same condition that turns fluid
     * control on in configMedia.
     */
    @Override
    public void onVideoTmmbrSwitch(int callID, int msgType) {
        if (ConfigSDK.getIns().isMediaFluidControl() || (ConfigSDK.getIns().getFireWallMode() == 0)) {
            notify.onVideoTmmbrSwitch(callID, msgType);
            LogSDK.i("the msgType : " + msgType);
        }
    }

    /**
     * Sends a fixed default version with the server address and port. The answer comes back in
     * onGetMediaXVersionResult.
     */
    public void getMediaXVersion(String meidiaXSrvIp, int mediaXSrvPort) {
        LoginGetMediaXVersionParam param = new LoginGetMediaXVersionParam();
        LogSDK.i("getMediaXVersion enter, serverIp : " + meidiaXSrvIp + ",port : " + mediaXSrvPort);
        param.setDefaultVersion("V6R6C00");
        param.setMediaXSrvIp(meidiaXSrvIp);
        param.setMediaXSrvPort(mediaXSrvPort);
        LoginGetMediaXVersion getMediaXVersion = new LoginGetMediaXVersion(param);
        String getMediaXVersion2json = convertObject2Json(getMediaXVersion);
        LogSDK.i("objToJsonStr ： " + getMediaXVersion2json);
        String resultStr = tupInterfaceService.CallCMD(getMediaXVersion2json);
        LogSDK.i("getMediaXVersion, resultStr is: " + resultStr);
    }

    @Override
    public void onGetMediaXVersionResult(LoginOnGetMediaXVersionResult loginOnGetMediaXVersionResult) {
        notify.onGetMediaXVersionResult(loginOnGetMediaXVersionResult);
    }

    @Override
    public void onAudioHowlStatus(int callId, int status) {
        LogSDK.i("receive onAudioHowlStatus");
    }

    /**
     * The sequence of the first item is (page - 1) × count + 1. Page 3 with 20 per page requests
     * from 41, and page 1 from 1.
     */
    public void getConfList(String number, int confEndTime, int getConfNumber, int currentPage) {
        setAuthCode();
        String serverIp = ConfigSDK.getIns().getLoginServerAddr();
        if (!StringUtil.isIPAddress(serverIp)) {
            serverIp = getIpFromDomain(serverIp);
        }

        LogSDK.i("ConfctrlSetAuthCode serverIp is: " + serverIp);

        GetConfList getConfList = new GetConfList();
        int getConfSeq = (currentPage - 1) * getConfNumber + 1;
        LogSDK.i("getConfList params:" + "setConfEndTime:[" + confEndTime + "]," + "setConferenceType:[" + 1 + "]," + "setGetConfNum:["
                + getConfNumber + "]," + "setGetConfSeq:[" + getConfSeq + "]," + "setGetConfType:[" + 2 + "]," + "setSiteCallType:[" + 0 + "]");
        getConfList.setConfEndTime(confEndTime);
        getConfList.setConferenceType(1);
        getConfList.setGetConfNum(getConfNumber);
        getConfList.setGetConfSeq(getConfSeq);
        getConfList.setGetConfType(2);
        getConfList.setSiteCallType(0);
        boolean isPtLan;
        String lang = Locale.getDefault().getLanguage() + LANGUAGE_AND_COUNTRY_CON
                + Locale.getDefault().getCountry();
        isPtLan = lang.equalsIgnoreCase(PT_BR) || lang.equalsIgnoreCase(PT_PT);
        lang = isPtLan ? EN_US : lang;
        getConfList.setLanguage(lang);

        getConfList.setNumber(number);
        getConfList.setNumberLen(number.length());

        IPAddr stServerAddr = new IPAddr();
        stServerAddr.setEnIpVer(IpVersion.CC_IP_V4);
        stServerAddr.setIpv4(serverIp);
        getConfList.setStServerAddr(stServerAddr);

        String domain = "";
        String sipUri = ConfigSDK.getIns().getSipUri();
        if (StringUtil.isNotEmpty(sipUri) && 2 == sipUri.split("@").length) {
            domain = sipUri.split("@")[1];
        }
        LogSDK.i("scDomain is: " + domain);
        getConfList.setScDomain(domain);
        int ret = tupConfCtrlManager.tupConfctrlGetConfList(getConfList);
        LogSDK.i("result:" + ret);
    }

    private void setAuthCode() {
        String domain = voipConfig.getDomain();
        String userId = voipConfig.getVoipNumber();
        String userNum = userId;
        if (!StringUtil.isIPAddress(domain)) {
            userNum += "@" + domain;
        }
        String passWord = voipConfig.getVoipPassword();
        tupConfCtrlManager.tupConfctrlSetAuthCode(userNum, passWord);
    }

    @Override
    public void OnBeAuditSiteSwitchInd(int confHandle) {
        LogSDK.i("[ECDirection] Enter OnBeAuditSiteSwitchInd");
        confNotify.OnBeAuditSiteSwitchInd(confHandle);
    }

    /**
     * Waits 1.5 s on the callback thread before forwarding. If the wait is interrupted, the event
     * is still forwarded.
     */
    @Override
    public void OnConfAuxTokenInd(int confHandle, int m, int t) {
        LogSDK.i("OnConfAuxTokenIndenter,sharing!!!,M = " + m + ",T = " + t);
        try {
            Thread.sleep(1500L);
        } catch (InterruptedException e) {
            LogSDK.e(" sleep error");
        }
        LogSDK.i(" wake up");
        confNotify.OnConfAuxTokenInd(confHandle, m, t);
    }

    /**
     * Only audience sites forward the result.
     */
    @Override
    public void OnReqAuditSiteSwitchResult(int confHandle, int result, int audioDir) {
        LogSDK.i("[ECDirection] Enter OnReqAuditSiteSwitchResult operateType : " + audioDir);
        if (!ConfigSDK.getIns().isAudience()) {
            LogSDK.d("[ECDirection] not Audience leave OnReqAuditSiteSwitchResult");
            return;
        }
        confNotify.OnReqAuditSiteSwitchResult(confHandle, result, audioDir);
    }

    /**
     * Returns true when the native switch returns 0.
     */
    public boolean changeActiveDirection(int activeDirection) {
        LogSDK.i("[ECDirection] Enter changeActiveDirection");
        int result = tupConfCtrlManager.tupConfctrlSwitchAuditSitesDir(confHandel, activeDirection);
        return result == 0;
    }

    /**
     * Only for audience sites. It is forwarded as a switch result using the stored handle and
     * result 0, not the given result.
     */
    @Override
    public void onAuditDir(int result, int dir) {
        LogSDK.i("[ECDirection] Enter onAuditDir dir : " + dir);
        if (!ConfigSDK.getIns().isAudience()) {
            LogSDK.d("[ECDirection] not Audience leave onAuditDir");
            return;
        }
        confNotify.OnReqAuditSiteSwitchResult(confHandel, 0, dir);
    }

    @Override
    public void onSipaccountWmi(List<TupMsgWaitInfo> mwi) {

    }

    @Override
    public void onVoicemailSubSuc() {

    }

    @Override
    public void onVoicemailSubFal() {

    }

    /**
     * 返回会议大厅信息
     *
     * @param confHall
     */
    @Override
    public void OnConfHallInd(ConfHall confHall) {

    }

    @Override
    public void OnLoginParamsResult(int result, LoginParams loginParams) {

    }

    /**
     * 回复批量图像解码能力集
     *
     * @param result
     * @param handle
     */
    @Override
    public void OnMultiPicResult(int result, int handle) {

    }

    /**
     * 升级会议
     *
     * @param result
     * @param handle
     */
    @Override
    public void OnUpgradeConfResult(int result, int handle) {

    }

    @Override
    public void onCallDialoginfo(int confType, String proceType, String proceState, String proceReason) {

    }

    @Override
    public void onApplyLicenseResult(LoginOnApplyLicenseResult licenseResult) {

    }

    @Override
    public void onRefreshLicenseFailed(LoginOnRefreshLicenseFailed licenseFailed) {

    }

    @Override
    public void onReleaseLicenseResult(LoginOnReleaseLicenseResult licenseResult) {

    }

    @Override
    public void onGetLicenseTypeResult(LoginOnGetLicenseTypeResult getLicenseTypeResult) {

    }

    @Override
    public void onActiveResult(LoginOnActiveResult activeResult) {

    }

    @Override
    public void onGetTempuserResult(LoginOnGetTempuserResult getTempuserResult) {

    }

    @Override
    public void onMainSiteIsValid(LoginOnMainSiteIsValid mainSiteIsValid) {

    }

    @Override
    public void onConfigQueryResult(LoginOnConfigQueryResult loginOnConfigQueryResult) {

    }

    @Override
    public void onRefreshTokenResult(LoginOnRefreshTokenResult loginOnRefreshTokenResult) {

    }

    @Override
    public void onSearchServerResult(LoginOnSearchServerResult loginOnSearchServerResult) {

    }

    @Override
    public void onUportalAuthorizeResult(LoginOnUportalAuthorizeResult loginOnUportalAuthorizeResult) {

    }

    @Override
    public void onSetIptServiceFal(int result) {

    }

    @Override
    public void onSetIptServiceSuc(int result) {

    }

    @Override
    public void onOnSRTPStateChange(int res, int callid) {

    }

    @Override
    public void onGetNonceResult(LoginOnGetNonceResult loginOnGetNonceResult) {
    }

    @Override
    public void onVideoFramesizeChange(TupCall call) {

    }

    @Override
    public void onVideoOperation(TupCall call) {

    }

    @Override
    public void onCallUpateRemoteinfo(TupCall call) {

    }
}
