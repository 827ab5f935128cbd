/*
 * Bridges the call, conference and data-conference SDK managers to the app. The constructor
 * registers this one object for all three notification interfaces. Public methods turn UI actions
 * into CallCommandParams commands sent through CallManager.executeCallCommand, and the callbacks
 * update CallLogic's shared voip status and forward results to CallActionNotifyActivty. Per-call
 * state is kept in currentCallID for the active call, comingCallID and isHadComingCall for a
 * ringing incoming call, and two maps from call id to session and to call-record row id;
 * closeCall, processCallNtfClosed, resetData and forceCloseCall tear it down. The audio-route list
 * keeps the route in use at its head and is reordered by refreshAudioRoute, setAudioRouteOnUI and
 * device notifications, while most conference-control calls pass straight through to ConfManager,
 * some on new threads.
 */
package com.huawei.logic;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.huawei.TEMobile.R;
import com.huawei.activity.CallFragment;
import com.huawei.activity.HomeActivity;
import com.huawei.app.application.EspaceApp;
import com.huawei.common.CallErrorCode;
import com.huawei.common.CallRecordInfo;
import com.huawei.common.ConfigAccount;
import com.huawei.common.ConfigApp;
import com.huawei.common.ConfigSDK;
import com.huawei.common.EspaceVariable;
import com.huawei.common.EventHandler;
import com.huawei.common.LogUI;
import com.huawei.common.PersonalContact;
import com.huawei.logic.media.IMediaNetInfoListener;
import com.huawei.manager.DataManager;
import com.huawei.meeting.DataConfNotification;
import com.huawei.meeting.DataConferenceFunc;
import com.huawei.service.ServiceProxy;
import com.huawei.tup.login.LoginProtocolType;
import com.huawei.util.DeviceUtil;
import com.huawei.util.LayoutUtil;
import com.huawei.util.MediaUtil;
import com.huawei.util.OrieantationUtil;
import com.huawei.util.ToastHelp;
import com.huawei.utils.StringUtil;
import com.huawei.voip.CallManager;
import com.huawei.voip.CallSession;
import com.huawei.voip.ConfManager;
import com.huawei.voip.ConfNotification;
import com.huawei.voip.IpCallNotification;
import com.huawei.voip.data.CallCommandParams;
import com.huawei.voip.data.CameraViewRefresh;
import com.huawei.voip.data.EarpieceStatusChange;
import com.huawei.voip.data.EventData;
import com.huawei.voip.data.SessionBean;
import com.huawei.voip.data.VideoCaps;
import com.huawei.voip.data.VoiceQuality;

import common.AuthType;
import common.DeviceStatus;

import confctrl.common.TupBool;
import confctrl.object.ConfList;
import confctrl.object.FloorAttendee;
import confctrl.object.LockConfInfo;
import confctrl.object.TEAttendee;

import imssdk.MTNumberContainer;
import imssdk.Terminal;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import object.StreamInfo;

import tupsdk.TupCall;

/**
 * 语音模块
 */
public class CVoip implements IpCallNotification,
        ConfNotification, DataConfNotification {

    /**
     * Operation values a SessionBean carries in video-modify notifications: "add" is handled by
     * processCallNtfModifyAlert and by the last branch of processCallNtfModified, while "mod"
     * selects that method's remote-video refresh branch.
     */
    private static final String VIDEOADD = "add";
    private static final String VIDEOMOD = "mod";
    private ConfManager confManager;

    /**
     * sip配置文件
     */
    public static final String SIP_CONFIG_FILE = "sip_cfg.conf";
    /**
     * 拒绝原因
     */
    private String reasonText = null;

    /**
     * Only dialCall uses this lock in this class, through an empty synchronized block: a dial
     * waits until any other holder of the same lock has released it, then continues at once.
     */
    private static final Object PREVIEWLOCK = new Object();
    /**
     * ims服务句柄
     */
    private ServiceProxy mService;
    /**
     * ims模块接口
     */
    private CallManager callManager;

    /**
     * Data-conference handle taken from the service; leaveDataConf and terminateDataConf call it
     * directly, and closeCall and onCallend both go through leaveDataConf.
     */
    private DataConferenceFunc dataConferenceFunc;

    /**
     * Set by reportConfControlEnable whenever conference control is reported and cleared by
     * resetData when a call ends, so it is null outside a call.
     */
    private MTNumberContainer selfMTNumber;

    /**
     * Id of the active call. Set by dialCall, callAnswer and processCallTrans and cleared by
     * resetData; most commands return early while it is empty, and isCurrentCall filters
     * notifications against it.
     */
    private String currentCallID = null;
    /**
     * True from processCallNtfComing's ringing path until the incoming call is answered, rejected
     * or closed; while it is true isStartComingActivity makes every further incoming call be hung
     * up.
     */
    private boolean isHadComingCall = false;
    /**
     * Id of the incoming call still ringing; processCallNtfClosed uses it to tell a missed
     * incoming call from the active one, and forceCloseCall rejects it rather than hanging it up.
     */
    private String comingCallID = null;

    /**
     * Number of the last dial or transfer; written by dialCall and processCallTrans and cleared by
     * resetData.
     */
    private String fromNumber;

    /**
     * Call id to the row id of the call-record entry created for it. Row ids of zero or less are
     * treated as missing by updateCallRecord and updateCallRecordInterval.
     */
    private Map<String, Integer> callRecordMap = new HashMap<String, Integer>(0);
    /**
     * Call id to the SessionBean seen for it, filled by incoming and connect notifications;
     * rejectCall, callAnswer and processCallNtfClosed read the caller number and video flag from
     * here.
     */
    private Map<String, SessionBean> callSessionMap = new HashMap<String, SessionBean>(
            0);

    private AuthType authType;

    private boolean microphoneMute = false;

    /**
     * Audio routes available now, with the one in use kept at index 0 by modSupportAudioRouteList;
     * it holds no duplicates because each insert first removes the value. It starts as [1], or [1,
     * 3] on phone layouts.
     */
    private List<Integer> supportAudioRouteList = new ArrayList<Integer>(0);
    /**
     * Head of the route list saved by onBeforeSimTalking; onAfterSimTalking uses it to choose
     * which route to request afterwards.
     */
    private int beforeSimTalkingRoute;
    private boolean oratorMute = false;

    /**
     * 通话时操作的互斥锁.
     */
    private final byte[] LOCK_CALL_OPERATION = new byte[0];

    /**
     * Set once disAgreeUpgradeVideo has sent its reply, so a second refusal sends nothing; cleared
     * when a new "add" request arrives in processCallNtfModifyAlert.
     */
    private boolean isCanceled = false;
    /**
     * Set by processCallNtfTalk when a connect without video arrives at status 8, so the video
     * surface is cleared after the view update there; reset right after use.
     */
    private boolean isNeedClearVideo = false;
    /**
     * 本地视频类型（main）
     */
    private int typeLocal = 1;
    /**
     * 远程视频类型（vice）
     */
    private int typeRemote = 0;

    /**
     * Window type passed to operateVideoWindow for the shared-content window, next to typeLocal
     * (1) and typeRemote (0).
     */
    private int typeBfcp = 3;

    /**
     * Route read by the latest refreshAudioRoute, with lastRoute holding the one before it; the
     * pair lets refreshAudioRoute skip one specific change while Bluetooth is connected.
     */
    private int currentRoute = 1;
    private int lastRoute = 1;

    /**
     * Listeners are added and removed under this object's monitor; nothing in this class iterates
     * them, the same listener may be added twice, and removal drops one occurrence.
     */
    private List<IMediaNetInfoListener> mediaNetInfoListerList = new LinkedList<IMediaNetInfoListener>();

    /**
     * Cleared by onNotifyConfCtrlDisable and set back by onCallend; while false,
     * reportConfControlEnable still stores the MT number but neither announces nor enables
     * conference control.
     */
    private boolean bConfCtrlEnable = true;
    /**
     * Set by closeVideo and upgradeVideo whether or not their command succeeded, and cleared on
     * call end or once a failure has been reported, so processCallNtfModified reports
     * notifyVideoToAudioFailed only after one of those two calls.
     */
    private boolean isChangeMedia = false;

    /**
     * Page of the latest getConfList request, written on its worker thread and sent back by
     * notifyConfList; with overlapping requests the last one to start wins.
     */
    private int page = 1;

    /**
     * 通话状态枚举
     */
    public enum CallStaus {
        // 等响
        RINGING,
        // 通话
        TALKING,
        // 保持
        HOLDING,
        // 临时保持
        HOLDTEMPSTATUS,
        // 被保持
        BEHOLDED,
        // 空闲
        DEFAULT,
        // alerting
        ALERTING
    }

    /**
     * 构造方法，注册呼叫、会议和数据会议通知
     */
    public CVoip(ServiceProxy mService) {
        LogUI.i("Create  a  new CVOIP  object  id = " + this.hashCode());
        this.mService = mService;
        boolean isInitOK = false;

        // The managers are fetched only when both the service and its CallManager exist; otherwise
        // all three manager fields stay null.
        if (this.mService != null && this.mService.getCallManager() != null) {
            isInitOK = true;
        }
        if (isInitOK) {
            // Each manager registers this object only when it is non-null, so calls, conferences
            // and data conferences all report through the same instance.
            this.callManager = this.mService.getCallManager();
            if (callManager != null) {
                callManager.registerNofitication(this);
            }

            this.confManager = this.mService.getConfManager();
            if (confManager != null) {
                confManager.registerNofitication(this);
            }
            this.dataConferenceFunc = this.mService.getDataConferenceFunc();
            if (dataConferenceFunc != null) {
                dataConferenceFunc.registerNofitication(this);
            }
        } else {
            LogUI.w("mService is null !");
        }
        // Runs in both cases; with no CallManager the route list stays [1].
        addDefaultAudioRoute();
    }

    public AuthType getAuthType() {
        return authType;
    }

    public void setAuthType(AuthType authType) {
        this.authType = authType;
    }

    /**
     * 注册监听媒体信息类
     * 
     * @param listener
     *            需要传入的监听对象
     * @return 是否成功
     */
    public boolean regMediaNetInfoListen(IMediaNetInfoListener listener) {
        // Returns false only for a null listener; any other listener is stored and true is
        // returned, even when it is already in the list.
        boolean ret = false;

        if (null == listener) {
            LogUI.e("listener is null.");
            return false;
        }

        // The monitor is this object, the same one the synchronized methods such as closeCall and
        // dialCall hold, so a registration waits for them to finish.
        synchronized (this) {
            mediaNetInfoListerList.add(listener);
            ret = true;
        }

        return ret;
    }

    /**
     * 去注册媒体信息监听
     * 
     * @param listener
     *            监听对象
     * @return 是否成功
     */
    public boolean unregMediaNetInfoListen(IMediaNetInfoListener listener) {
        boolean ret = false;
        if (listener == null) {
            LogUI.e("listener is null。");
            return false;
        }
        synchronized (this) {
            // LinkedList.remove drops only the first matching entry; true is returned even if the
            // listener was never registered.
            mediaNetInfoListerList.remove(listener);
            ret = true;
        }
        return ret;
    }

    public String getReasonText() {
        return reasonText;
    }

    public void setReasonText(String reasonText) {
        this.reasonText = reasonText;
    }

    public boolean isMicrophoneMute() {
        return microphoneMute;
    }

    public void setMicrophoneMute(boolean microphoneMute) {
        this.microphoneMute = microphoneMute;
    }

    public MTNumberContainer getSelfMTNumber() {
        return selfMTNumber;
    }

    /**
     * 获取当前callID
     * 
     * @return callid
     */
    public String getCallId() {
        // Never returns null: with no active call the caller gets an empty string.
        if (currentCallID != null) {
            return currentCallID;
        }
        return "";
    }

    /**
     * 处理网络状态变化
     * 
     * @param isConnected
     *            网络是否联通
     */
    public synchronized void onNetWorkStatusChanged(boolean isConnected) {
        // Only the loss of the network is handled; a reconnect does nothing here.
        if (!isConnected) {
            onNetWorkDisconnect();
        }
    }

    /**
     * 处理网络断线
     */
    private void onNetWorkDisconnect() {
        MediaUtil.getIns().stopPlayer(); // 关闭可能在播放的提示声音
        // forceCloseCall hangs up the active call through closeCall, rejects a still-ringing
        // incoming call, hangs up every other stored session and then empties both maps.
        forceCloseCall(); // 关闭未结束的音视频通话
        CallLogic.getIns().reset();
        CallLogic.getIns().resetIntervelMap(); // 停止计时器
        // The incoming-call markers are cleared only after forceCloseCall has used comingCallID to
        // find and reject the ringing call.
        comingCallID = null;
        isHadComingCall = false;
    }

    /**
     * 关闭callid对应的通话呼叫
     * 
     * @return 关闭结果
     */
    public synchronized boolean closeCall() {

        // Leaves the data conference before taking the call lock, so this happens even when there
        // is no active call.
        leaveDataConf();

        // 加锁
        synchronized (LOCK_CALL_OPERATION) {
            LogUI.i("closeCall enter.");
            // With no active call nothing is sent to the SDK, but the UI is still told the call
            // ended so a remaining call screen can close; the result is false.
            if (StringUtil.isStringEmpty(currentCallID)) {
                LogUI.e("currentCallID is null, notify call end.");
                CallActionNotifyActivty.getIns().notifyCallEnd();
                LogUI.i("closeCall leave.");
                return false;
            }

            ConfigSDK.getIns().setCallEnd(true);
            // 关闭可能正在播放回复提示音
            MediaUtil.getIns().stopPlayer();

            CallCommandParams cmdParams = new CallCommandParams();
            cmdParams.setCallID(currentCallID);

            // The surface is cleared only while the status is 8, 9 or 10, the same set
            // clearVideoSurface tests, and this must happen before CallLogic.reset below changes
            // the status.
            int curStatus = CallLogic.getIns().getVoipStatus();
            boolean isClearSurface = (9 == curStatus
                    || 10 == curStatus || 8 == curStatus);
            if (isClearSurface) {
                clearVideoSurface();
            }

            // The duration comes from CallLogic's timer for this call and is written with record
            // id -1, so updateCallRecordInterval finds the row through callRecordMap; that is why
            // the map entry is removed only afterwards.
            long interval = CallLogic.getIns().getCallIntervelByID(
                    currentCallID);
            LogUI.i("closeCall updata callRecord, callid:" + currentCallID
                    + " interval:" + interval);
            updateCallRecordInterval(currentCallID, interval, -1);
            CallLogic.getIns().removeIntervel(currentCallID);
            delRecordMapBycallID(currentCallID);

            // Local state is reset before the hangup: cmdParams already holds the call id, so the
            // command still targets this call after resetData clears currentCallID. A later
            // destroy notification for this id no longer matches isCurrentCall and, with its map
            // entry gone, cannot update the record again.
            CallLogic.getIns().reset();
            resetData();
            VideoHandler.getIns().resetTurnDirc();

            String ret = callManager.executeCallCommand("hangup", cmdParams);
            LogUI.i("hangup the call " + ret);
            // Only the exact reply "0" counts as success; notifyCallEnd is sent whatever the
            // reply.
            boolean retBool = parseRet(ret);
            CallActionNotifyActivty.getIns().notifyCallEnd();
            LogUI.i("closeCall leave.");
            return retBool;
        }
    }

    @Override
    public int reportNofitication(String comId, int id, EventData data) {

        LogUI.d("reportNofitication >>> comId:" + comId + " | " + id
                + " | " + data);
        return 0;

    }

    /**
     * 处理4112通话中增加视频的命令字
     * 
     * @param session
     *            session对象
     */
    private void processCallNtfModifyAlert(SessionBean session) {
        if (session == null || !isCurrentCall(session.getCallID())) {
            // 非当前SESSION不处理
            return;
        }
        String operation = session.getOperation();
        int curStatus = CallLogic.getIns().getVoipStatus();
        // Only "add" is handled. The request is refused without asking the user when the device
        // has no video support or the status is anything but 1; otherwise the UI is asked to offer
        // the voice-to-video change.
        if (VIDEOADD.equals(operation)) {
            // A fresh request lets disAgreeUpgradeVideo reply again, since that method sets this
            // flag after replying once.
            isCanceled = false;
            if (!VideoHandler.getIns().isSupportVideo()
                    || 1 != curStatus) {
                CallCommandParams params = new CallCommandParams();
                params.setCallID(session.getCallID());
                // 非视频能力直接拒绝升级
                callManager.executeCallCommand("disagreeVideoUpdate", params);
                return;
            }
            CallActionNotifyActivty
                    .getIns()
                    .notifyCallModify(CallLogic.ModifyNoticeType.VoiceToVideo);
        }
        LogUI.d("4112 mCallSession upgrade  video call alert");

    }

    private void notifyCallActivityUpdateRemoteVideo(boolean bVideo) {
        CallActionNotifyActivty.getIns().notifyRemoteVideoClose(bVideo);
    }

    private void notifyCallActivityShowSessionHold(boolean bHold) {
        CallActionNotifyActivty.getIns().notifySessionHoldShow(bHold);
    }

    private void notifyBfcpEnable(boolean enable) {
        CallActionNotifyActivty.getIns().notifyBfcpEnabled(enable);
    }

    /**
     * 处理4113通话中修改视频的结果通知
     * 
     * @param retCode
     *            结果码
     * @param session
     *            通话信息
     */
    private void processCallNtfModified(int retCode, SessionBean session) {
        if (session == null) {
            LogUI.d("[session is null!");
            return;
        }
        if (!isCurrentCall(session.getCallID())) {
            LogUI.d("[session=" + session + "] [callID="
                    + session.getCallID() + "]");
            return;
        }
        // 视频升级
        int curStatus = CallLogic.getIns().getVoipStatus();
        LogUI.d("4113  mCallSession voipStatus = " + curStatus);

        String operation = session.getOperation();
        final int videoModifyState = session.getVideoModifyState();

        // Each flag needs one modify state and one status. Example: videoModifyState 0 read at
        // status 9 sets isChange2Audio, whose branch sets the status to 1 and clears the video
        // surface.
        final boolean isChange2Audio = (0 == videoModifyState)
                && (9 == curStatus);

        final boolean isChange2Video = (1 == videoModifyState)
                && (8 == curStatus);

        final boolean isDisagreeUpgrade = (0 == videoModifyState)
                && (8 == curStatus);

        final boolean isCancelUpgrade = (0 == videoModifyState)
                && (1 == curStatus);

        // Needs a non-zero retCode together with state 0 at status 1 or state 1 at status 9;
        // onCallViedoResult produces the second case for a failed result during a video call by
        // forcing the state to 1.
        final boolean isOperateFail = (0 != retCode)
                && ((0 == videoModifyState)
                        && (1 == curStatus) || ((1 == videoModifyState) && (9 == curStatus)));

        // Sent before any branch, so every notification for the active call triggers this refresh
        // even when no branch below matches.
        CallActionNotifyActivty.getIns().notifyVideoToAudioRefresh();
        // The branches are checked in order and only the first match runs. With state 0 at status
        // 1 and an operation other than "mod", isCancelUpgrade comes before isOperateFail, so a
        // non-zero retCode there is reported as a cancelled request.
        if (isChange2Audio) {
            CallLogic.getIns().setVideoCall(false);
            // clearVideoSurface tests the status itself, so it must run while the status is still
            // 9, before setVoipStatus(1).
            clearVideoSurface();
            CallLogic.getIns().setVoipStatus(1);
            CallActionNotifyActivty.getIns().notifyCallModify(
                    CallLogic.ModifyNoticeType.VideoToVoice);
        } else if (isChange2Video) {
            // Remote video state 0 is left alone; 1 reports remote video on and any other non-zero
            // value reports it off.
            if (session.getRemoteVideoState() != 0) {
                notifyCallActivityUpdateRemoteVideo(session
                        .getRemoteVideoState() == 1 ? true : false);
            }

            LogUI.d("Upgrade To Video Call");
            CallLogic.getIns().setVoipStatus(9);
            CallLogic.getIns().setUpdateMediaType(true);
            notifyCallActivityUpdateUI();
        } else if (isDisagreeUpgrade) {
            CallLogic.getIns().setVoipStatus(1);
            CallActionNotifyActivty.getIns().notifyCallViewUpdate();
            CallActionNotifyActivty.getIns().notifyCallModify(
                    CallLogic.ModifyNoticeType.ModifyRequestFalied);
        } else if (VIDEOMOD.equals(operation)) {
            if (session.getRemoteVideoState() != 0) {
                notifyCallActivityUpdateRemoteVideo(session
                        .getRemoteVideoState() == 1);
            }
            // While the BFCP status is "receive" or "start" the call view refresh is skipped and
            // the method returns here.
            if ("receive".equals(CallLogic.getIns().getBfcpStatus())
                    || "start".equals(CallLogic.getIns().getBfcpStatus())) {
                LogUI.i("not refresh ui the bfcpStatus is "
                        + CallLogic.getIns().getBfcpStatus());
                return;
            }
            notifyCallActivityUpdateUI();
        } else if (isCancelUpgrade) {
            CallActionNotifyActivty.getIns().notifyCallModify(
                    CallLogic.ModifyNoticeType.ModifyRequestCancel);
        } else if (isOperateFail && isChangeMedia) {
            LogUI.i("notify operate failed.");
            isChangeMedia = false;
            CallActionNotifyActivty.getIns().notifyVideoToAudioFailed();
        } else if (VIDEOADD.equals(operation) && 1 == videoModifyState
                && 1 == curStatus) {
            // 切换到本方视频
            LogUI.i("switch to video");
            // An "add" result with state 1 at status 1 switches this side to video: status 9 is
            // set before the UI update so the view is refreshed for the new status.
            CallLogic.getIns().setVoipStatus(9);
            notifyCallActivityUpdateUI();

            // 等待视频窗口初始化完成
            int retryTimes = 0;
            // Polls VideoHandler every 200 ms for at most 20 rounds, blocking the calling thread
            // for up to 4 seconds; an interrupt stops the wait early. The windows are bound
            // afterwards whether or not initialisation finished.
            final int sleepTime = 200;
            final int retryTimeMax = 20;
            while (retryTimes < retryTimeMax) {
                try {
                    Thread.sleep(sleepTime);
                    if (VideoHandler.getIns().isInit()) {
                        break;
                    } else {
                        retryTimes++;
                    }
                } catch (InterruptedException e) {
                    LogUI.e("Progress get an Exception.");
                    break;
                }
            }

            LogUI.d("getPlaybackLocal(): "
                    + VideoHandler.getIns().getCaps().getPlaybackLocal());
            LogUI.d("getPlaybackRemote(): "
                    + VideoHandler.getIns().getCaps().getPlaybackRemote());

            // Binds the local window with typeLocal and last argument 2 and the remote window with
            // typeRemote and 1, the same pairing dialCall and callAnswer use.
            callManager.operateVideoWindow(typeLocal, VideoHandler.getIns()
                    .getCaps().getPlaybackLocal(), session.getCallID(), 2);
            callManager.operateVideoWindow(typeRemote, VideoHandler.getIns()
                    .getCaps().getPlaybackRemote(), session.getCallID(), 1);
        }
        return;
    }

    /**
     * 处理4111通话中媒体流方向变化
     * 
     * @param session
     *            session信息
     */

    private void processMediaDirectionModified(SessionBean session) {
        if (session == null) {
            LogUI.d("[session is null!");
            return;
        }
        if (!isCurrentCall(session.getCallID())) {
            LogUI.d("[session=" + session + "] [callID="
                    + session.getCallID() + "]");
            return;
        }

        // The BFCP flag from every modify notice for the active call is stored in CallLogic and
        // pushed to the UI before the remote-video state is examined.
        LogUI.i("session.isBFCPSuccess()" + session.isBFCPSuccess());
        CallLogic.getIns().setBfcpEnable(session.isBFCPSuccess());
        notifyBfcpEnable(session.isBFCPSuccess());
        // Remote video state 1 reports remote video on; 2 shows the hold indicator only when the
        // session is not focus; 4 and 5 may trigger an upgrade; any other value changes nothing
        // beyond the BFCP flag.
        if (session.getRemoteVideoState() == 1) {
            notifyCallActivityUpdateRemoteVideo(true);
        } else if (session.getRemoteVideoState() == 2) {
            if (!session.isFocus()) {
                notifyCallActivityShowSessionHold(true);
            }
        } else if (session.getRemoteVideoState() == 4) {
            // State 4 on a video session reports remote video off and runs the local upgrade if
            // the status is still 1. On an audio session it builds a "del" bean with both states 0
            // and passes it to processCallNtfModified, which drops to audio from status 9, reports
            // a refused upgrade from 8 or a cancelled request from 1.
            if (session.isVideoCall()) {
                notifyCallActivityUpdateRemoteVideo(false);
                if (1 == CallLogic.getIns().getVoipStatus()) {
                    LogUI.i("before upgradeToVideo");
                    upgradeToVideo(session);
                }
            } else {
                SessionBean bean = new SessionBean();
                bean.setCallID(String.valueOf(session.getCallID()));
                bean.setOperation("del");
                bean.setRemoteVideoState(0);
                bean.setVideoModifyState(0);
                processCallNtfModified(0, bean);
            }

        } else if (session.getRemoteVideoState() == 5) {
            // State 5 upgrades unless the status is already 9, so a repeated notice does not redo
            // the window setup and its wait.
            if (9 == CallLogic.getIns().getVoipStatus()) {
                LogUI.i("Already Video Call");
                return;
            }
            upgradeToVideo(session);
        }
    }

    /**
     * Moves the active call to status 9 after a change from the other side: reports remote video
     * off, refreshes the view, then waits up to 4 seconds (20 polls of 200 ms) for VideoHandler to
     * initialise before binding the local and remote windows to the session's call id, the same
     * wait-and-bind sequence as the last branch of processCallNtfModified.
     */
    private void upgradeToVideo(SessionBean session) {

        notifyCallActivityUpdateRemoteVideo(false);
        LogUI.d("Upgrade To Video Call");
        CallLogic.getIns().setVoipStatus(9);
        notifyCallActivityUpdateUI();

        // 等待视频窗口初始化完成
        int retryTimes = 0;
        final int sleepTime = 200;
        final int retryTimeMax = 20;
        while (retryTimes < retryTimeMax) {
            try {
                Thread.sleep(sleepTime);
                if (VideoHandler.getIns().isInit()) {
                    break;
                } else {
                    retryTimes++;
                }
            } catch (InterruptedException e) {
                LogUI.e("Progress get an Exception.");
                break;
            }
        }

        LogUI.d("getPlaybackLocal(): "
                + VideoHandler.getIns().getCaps().getPlaybackLocal());
        LogUI.d("getPlaybackRemote(): "
                + VideoHandler.getIns().getCaps().getPlaybackRemote());

        callManager.operateVideoWindow(typeLocal, VideoHandler.getIns()
                .getCaps().getPlaybackLocal(), session.getCallID(), 2);
        callManager.operateVideoWindow(typeRemote, VideoHandler.getIns()
                .getCaps().getPlaybackRemote(), session.getCallID(), 1);

    }

    /**
     * 处理听筒变化状态
     * 
     * @param data
     *            设备状态变化信息
     */
    private void deviceStatusChange(EventData data) {

        // Values follow the mapping in onDeviceStatusChanged: 0 and 2 (the disconnects) remove
        // routes 2 and 4 and trigger rerouting, 1 and 3 (the connects) add them without rerouting.
        // Any other value, such as the -1 sent for an unknown status, changes nothing.
        if (data instanceof EarpieceStatusChange) {
            int changedStatus = ((EarpieceStatusChange) data)
                    .getChangedStatus();
            LogUI.i("receive funid FAST_MEDIA_NTF_DEVICE_STATUS_CHANGE: "
                    + changedStatus);
            boolean isChangeInfo = false;
            switch (changedStatus) {
                case 0:
                    if (supportAudioRouteList.contains(2)) {
                        supportAudioRouteList.remove(Integer.valueOf(2));
                    }
                    isChangeInfo = true;
                    break;
                case 1:
                    if (!supportAudioRouteList.contains(2)) {
                        supportAudioRouteList.add(2);
                    }
                    break;
                case 2:
                    if (supportAudioRouteList.contains(4)) {
                        supportAudioRouteList.remove(Integer.valueOf(4));
                    }
                    isChangeInfo = true;
                    break;
                case 3:
                    if (!supportAudioRouteList.contains(4)) {
                        supportAudioRouteList.add(4);
                    }
                    break;
                default:
                    break;
            }
            // Only disconnects reroute: doEarpieceStatusChangeDisConnect asks for a fallback, then
            // refreshAudioRoute reads back what the SDK chose and moves it to the head of the
            // list.
            if (isChangeInfo) {
                doEarpieceStatusChangeDisConnect();
                refreshAudioRoute();
            }

        }
    }

    /**
     * 设备断开后切换路由
     */
    private void doEarpieceStatusChangeDisConnect() {
        // 优先级
        if (supportAudioRouteList.contains(4)) {
            // If route 4 is still listed, setAudioRoute(0) is requested; otherwise, when route 2
            // is gone too, setAudioRoute(1). Example: a wired-headset disconnect (status 2)
            // removes 4, and if Bluetooth's route 2 is still listed no switch is requested at all.
            callManager.setAudioRoute(0);
            return;
        }
        if (!supportAudioRouteList.contains(2)) {
            callManager.setAudioRoute(1);
            return;
        }
    }

    /**
     * 刷新视图
     * 
     * @param data
     *            视图刷新信息
     */
    private void refrershView(EventData data) {
        LogUI.i("FAST_MEDIA_NTF_REFRESH_VIEW : refresh view");
        // Only media types 1 and 2 are acted on; view type 1 sends notifyCallViewRefresh(true,
        // true), view type 2 sends (true, false), and other view types are ignored.
        if (data instanceof CameraViewRefresh) {
            CameraViewRefresh cameraRefresh = (CameraViewRefresh) data;
            if (cameraRefresh.getMediaType() == 2
                    || cameraRefresh.getMediaType() == 1) {
                if (cameraRefresh.getViewType() == 1) {
                    CallActionNotifyActivty.getIns().notifyCallViewRefresh(
                            true, true);
                } else if (cameraRefresh.getViewType() == 2) {
                    CallActionNotifyActivty.getIns().notifyCallViewRefresh(
                            true, false);
                }
            }

        }
    }

    /**
     * 拨打呼叫.
     * 
     * @param fromNum
     *            拨打的电话号码
     * @param domain
     *            域
     * @param isVideoCall
     *            是否视频通话
     * @param caps
     *            图像面板
     * @param dataCaps
     *            数据共享面板容器
     * @return 呼叫拨打结果
     */
    public synchronized String dialCall(String fromNum, String domain, boolean isVideoCall,
            VideoCaps caps, VideoCaps dataCaps) {

        // Dialing is allowed only from status 0; any other status returns "-1" without touching
        // any state.
        if (0 != CallLogic.getIns().getVoipStatus()) {
            /** 允许处于关闭状态的时候才能拨打，否则不拨打 **/
            LogUI.i("not in close status");
            return "-1";
        }

        // Status goes to 3 for every dial and on to 8 for a video dial, before the SDK is asked to
        // place the call.
        CallLogic.getIns().setVideoCall(isVideoCall);
        CallLogic.getIns().setVoipStatus(3);

        if (isVideoCall) {
            CallLogic.getIns().setVoipStatus(8);
            /**
             * 这个时候先打开本地和远端的显示通道,这个时候需要设置一下本地和远端的视频通道.
             */
            callManager.operateVideoWindow(typeLocal, caps.getPlaybackLocal(),
                    null, 2);

            // The windows are bound with a null call id because no id exists before makeCall; caps
            // is dereferenced for a video dial, so it must be non-null then.
            callManager
                    .operateVideoWindow(typeRemote, caps.getPlaybackRemote(),
                            null, 1);
        }

        String retStr = null;
        // Call type 0 is set for every dial; processCallNtfTalk later sets 3 and processCallTrans
        // sets 1.
        CallLogic.getIns().setCallType(0);

        // 等待预览锁释放
        synchronized (PREVIEWLOCK) {
            LogUI.d("in synchronized");
        }

        int callRecordId = -1;
        LogUI.d("diallcall:Sql start,insert start");

        final String callNo;

        // In passcode mode fromNum begins with the custom access number and only the rest is
        // recorded: with a 3-character access number, "900555" is recorded as "555". The full
        // fromNum is still what gets dialled.
        if (ConfigApp.getInstance().isCusPasscodeMode()) {
            callNo = fromNum.substring(ConfigApp.getInstance()
                    .getCusConfAccessNum().length());
        } else {
            callNo = fromNum;
        }

        // The record row is written before dialing with callTime -1; its id is kept so the outcome
        // can be written back whether or not the call gets placed.
        if (isVideoCall) {
            callRecordId = insertCallRecord(callNo,
                    CallRecordInfo.RecordType.CALL_RECORD_OUT,
                    CallRecordInfo.DialType.VIDEO, -1);
        } else {
            callRecordId = insertCallRecord(callNo,
                    CallRecordInfo.RecordType.CALL_RECORD_OUT,
                    CallRecordInfo.DialType.AUDIO, -1);
        }

        LogUI.d("diallcall:Sql end,insert end");

        if (callRecordId < 0) {
            LogUI.d("diallcall:Sql error,insert fail");
        }

        this.fromNumber = fromNum;

        CallCommandParams params = new CallCommandParams();
        params.setCallNumber(fromNum);
        params.setDomain(domain);
        params.setVideo(isVideoCall);
        params.setCaps(caps);
        params.setDataCaps(dataCaps);

        // Encrypt modes outside 1 to 3 fall back to 3: a configured 0 or 4 dials with mode 3.
        int encryptMode = ConfigApp.getInstance().getSecureEncryptMode();
        if (encryptMode < 1 || encryptMode > 3) {
            encryptMode = 3;
        }
        callManager.getVoipConfig().setEncryptMode(encryptMode);
        CallSession curCallSession = callManager.makeCall(params);
        if (curCallSession != null) {
            retStr = curCallSession.getCallID();
        }
        // Failure is an empty call id or one CallErrorCode.isFail accepts. The failure string
        // itself goes back to the caller, while success returns "0" rather than the new call id.
        boolean isFail = StringUtil.isStringEmpty(retStr)
                || CallErrorCode.isFail(retStr);
        String accessNumber = fromNum;
        if (isFail) {
            LogUI.i("diallcall excute callcommand fail!callid=" + retStr);
            // A "-7" result starts callerOrIPchanged, which shows a toast and runs the
            // network-disconnect cleanup on a worker thread.
            if ("-7".equals(retStr)) {
                callerOrIPchanged();
            }

            CallLogic.getIns().setCallNumber(accessNumber);
            if (ConfigApp.getInstance().isCusPasscodeMode()) {
                CallLogic.getIns().setCallNumber(
                        fromNum.substring(ConfigApp.getInstance()
                                .getCusConfAccessNum().length()));
            }

            // Passing the row id directly lets updateCallRecordInterval close the record with
            // duration 0 even though the failed id is not in callRecordMap; if the insert failed
            // and returned -1, the update is skipped.
            updateCallRecordInterval("-1", 0, callRecordId);
            CallLogic.getIns().reset();
            return retStr;
        }
        // From here the call is live: its id becomes current and is tied to the record row so
        // closeCall and processCallNtfClosed can find it later.
        currentCallID = retStr;
        callRecordMap.put(currentCallID, callRecordId);
        resetAudioRoute();
        CallLogic.getIns().setCallNumber(accessNumber);
        if (ConfigApp.getInstance().isCusPasscodeMode()) {
            CallLogic.getIns().setCallNumber(
                    fromNum.substring(ConfigApp.getInstance()
                            .getCusConfAccessNum().length()));
            ConfigApp.getInstance().setPassCodeCall(false);
            // saveLastDialPhone gets fromNum with every occurrence of the access number removed,
            // while the call number uses the prefix-length substring; the two agree when the
            // access number appears only as the prefix.
            accessNumber = fromNum.replace(ConfigApp.getInstance()
                    .getCusConfAccessNum(), "");
        }
        CallLogic.getIns().saveLastDialPhone(accessNumber);

        LogUI.i("diallcall: callID=" + currentCallID + ",isVideoCall="
                + isVideoCall);
        return "0";

    }

    private void callerOrIPchanged() {
        // A single-thread executor runs the task off the caller's thread; shutdown right after
        // execute still lets the queued task finish and then ends the thread. The toast is posted
        // to the application handler, while the disconnect cleanup and the IP-changed notice run
        // on the worker.
        ExecutorService fixedExecutor = Executors.newSingleThreadExecutor();
        Runnable ipChangedTask = new Runnable() {
            @Override
            public void run() {
                EventHandler.getApplicationHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        CVoip.this.showToast(R.string.ipchanged);
                    };
                });
                CVoip.this.onNetWorkStatusChanged(false);
                CallActionNotifyActivty.getIns().notifyIPchanged();
            }
        };

        fixedExecutor.execute(ipChangedTask);
        fixedExecutor.shutdown();
    }

    /**
     * 重拨
     */
    public boolean reDial(String strName) {
        // Needs both an active call and a non-empty dial code; the string goes out with the
        // "reDial" command and success is a "0" reply.
        if (StringUtil.isStringEmpty(currentCallID)
                || StringUtil.isStringEmpty(strName)) {
            return false;
        }

        CallCommandParams params = new CallCommandParams();
        params.setCallID(currentCallID);
        params.setDialCode(strName);
        String ret = callManager.executeCallCommand("reDial", params);
        LogUI.i("reDial");
        return parseRet(ret);
    }

    /**
     * 拨号盘mute操作.
     * 
     * @param flag
     *            是否mute
     * @return 是否成功
     */
    public boolean mute(boolean flag) {
        // Dial-pad mute uses mute type 0; doOratorMute uses type 1.
        return mute(flag, 0);

    }

    /**
     * 是否可以mute.
     * 
     * @param flag
     *            是否mute
     * @param muteType
     *            mute类型
     * @return 是否成功
     */
    public boolean mute(boolean flag, int muteType) {
        // Without an active call nothing is sent and false is returned. Local flags are not
        // changed here; setLocalMute and doOratorMute update them after a "0" reply.
        if (StringUtil.isStringEmpty(currentCallID)) {
            return false;
        }

        CallCommandParams params = new CallCommandParams();
        params.setCallID(currentCallID);
        params.setMuteType(muteType);
        params.setNeedMute(flag);
        String result = callManager.executeCallCommand("mute", params);
        boolean isMuteAction = parseRet(result);
        LogUI.i("mute ismuteAction:" + flag);
        return isMuteAction;

    }

    /**
     * 停止音频通道
     * 
     * @return 是否成功
     */
    public boolean stopAudioChannel() {
        // operateMedia with switch 8 stops the audio channel and with 4 starts it (see
        // startAudioChannel), both with media type 1; the video helpers below use the same 4 for
        // on and 8 for off.
        CallCommandParams params = new CallCommandParams();
        params.setCallID(currentCallID);
        params.setMediaOperSwitch(8);
        params.setMediaOperType(1);
        String result = callManager.executeCallCommand("operateMedia", params);
        boolean isStopAudioChannel = parseRet(result);
        LogUI.i("stopAudioChannel:" + isStopAudioChannel);
        return isStopAudioChannel;
    }

    /**
     * 开启音频通道
     * 
     * @return 是否成功
     */
    public boolean startAudioChannel() {
        CallCommandParams params = new CallCommandParams();
        params.setCallID(currentCallID);
        params.setMediaOperSwitch(4);
        params.setMediaOperType(1);
        String result = callManager.executeCallCommand("operateMedia", params);
        boolean isStartAudioChannel = parseRet(result);
        LogUI.i("startAudioChannel:" + isStartAudioChannel);
        return isStartAudioChannel;
    }

    /**
     * 保持呼叫.
     * 
     * @return 是否成功
     */
    public boolean holdcall() {
        LogUI.i("holdCall() enter");
        if (StringUtil.isStringEmpty(currentCallID)) {
            LogUI.i("holdCall() callID is null");
            return false;
        }

        // Hold is refused at status 3 or 8. Otherwise the command is sent and true returned
        // whatever the reply, which is only logged.
        if (3 == CallLogic.getIns().getVoipStatus()
                || 8 == CallLogic.getIns().getVoipStatus()) {
            return false;
        }

        CallCommandParams params = new CallCommandParams();
        params.setCallID(currentCallID);
        String strRet = callManager.executeCallCommand("hold", params);
        LogUI.i("holdCall() strRet:" + strRet + ", callid=" + currentCallID);
        return true;
    }

    /**
     * 恢复呼叫.
     * 
     * @return 是否成功
     */
    public boolean resume() {
        LogUI.i("resume() enter");
        if (StringUtil.isStringEmpty(currentCallID)) {
            LogUI.i("holding() callid is null");
            return false;
        }
        // Sends the resume command and returns true once it is sent; the reply is not read.
        CallCommandParams params = new CallCommandParams();
        params.setCallID(currentCallID);
        callManager.executeCallCommand("resume", params);
        return true;
    }

    /**
     * 获得媒体能力信息.
     * 
     * @return 媒体能力信息
     */
    public StreamInfo getMediaInfo() {

        LogUI.i("getMediaInfo");
        // Returns null with no active call, otherwise whatever CallManager reports for the current
        // call id.
        if (StringUtil.isStringEmpty(currentCallID)) {
            LogUI.i("getMediaInfo() callid is null");
            return null;
        }
        return callManager.getMediaInfo(currentCallID);
    }

    /**
     * 获取加密状态
     * 
     * @return 加密状态
     */
    public int getMediaSEncryptState() {
        LogUI.i("getMediaSEncryptState");
        // Returns 0 with no active call; otherwise the reply string is converted with
        // StringUtil.stringToInt.
        if (StringUtil.isStringEmpty(currentCallID)) {
            LogUI.e("getMediaSEncryptState() callid is null");
            return 0;
        }
        CallCommandParams params = new CallCommandParams();
        params.setCallID(currentCallID);
        String strRet = callManager.executeCallCommand("getMediaEncryptState", params);
        return StringUtil.stringToInt(strRet);
    }

    /**
     * 调用sdk获得辅流的分辨率.
     */
    public String getDataFramesize() {

        LogUI.i("getDataFramesize");
        // With no active call the default "1280*720" is returned; with one, the command's raw
        // reply is returned unparsed.
        if (StringUtil.isStringEmpty(currentCallID)) {
            LogUI.e("getDataFramesize() callid is null");
            return "1280*720";
        }
        CallCommandParams params = new CallCommandParams();
        params.setCallID(currentCallID);
        return callManager.executeCallCommand("getDataFramesize", params);
    }

    /**
     * 获取voip注册状态.
     * 
     * @return VoIP注册状态
     */
    public CallManager.State getVoipRegisterStatus() {

        // Reports UNREGISTE when the constructor obtained no CallManager.
        if (callManager != null) {
            return callManager.getStatus();
        }
        return CallManager.State.UNREGISTE;
    }

    /**
     * 本地通话mute: 本地软件mute+本地硬件mute.
     * 
     * @param isOnHookClick
     *            是否挂机
     * @param isMuteAction
     *            是否mute
     * @return 是否成功
     */
    public boolean setLocalMute(boolean isOnHookClick, boolean isMuteAction) {
        // On a hook click the SDK mute is set to isMuteAction; otherwise the stored microphone
        // state is inverted and sent. Either way a successful reply stores isMuteAction. Example:
        // stored false, isOnHookClick false, isMuteAction true sends mute(true) and stores true.
        boolean isSaveMute;

        if (isOnHookClick) {
            isSaveMute = mute(isMuteAction);
        } else {
            isSaveMute = mute(!isMicrophoneMute());
        }

        if (isSaveMute) {
            setMicrophoneMute(isMuteAction);
            return true;
        }
        return false;
    }

    /**
     * 通话处于外呼振铃状态
     * 
     * @param session
     *            session信息
     */
    private void processCallNtfRinging(SessionBean session) {
        if (session == null) {
            LogUI.e("processCallNtfRinging:session data is null");
            return;
        }

        if (!isCurrentCall(session.getCallID())) {
            LogUI.e("processCallNtfRinging fail, is not current call. curCallID: "
                    + currentCallID + " ntfCallID: " + session.getCallID());
            return;
        }

        // The local ring-back tone is played only when the ringing notice carries no SDP; with SDP
        // nothing is played here.
        boolean useSDP = session.isSdp();

        LogUI.d("isSdp:" + useSDP);
        if (!useSDP) {
            MediaUtil.getIns().playCallRspRing();
        }
    }

    /**
     * 通话接通
     * 
     * @param session
     *            session信息
     */
    private void processCallNtfTalk(SessionBean session) {
        // Set before the null check, so every connect notification, even one that is then ignored,
        // resets the BFCP status to "end".
        CallLogic.getIns().setBfcpStatus("end");
        if (session == null) {
            LogUI.e("processCallNtfTalk:session data is null");
            return;
        }
        String callID = session.getCallID();
        if (StringUtil.isStringEmpty(callID)) {
            return;
        }

        // A connect for any call that is not the active one, or one arriving after the status fell
        // back to 0, is hung up at once instead of being adopted.
        if (!callID.equals(currentCallID)
                || (CallLogic.getIns().getVoipStatus() == 0)) {
            // 非当前通话或已空闲，直接挂断
            CallCommandParams params = new CallCommandParams();
            params.setCallID(callID);
            callManager.executeCallCommand("hangup", params);

            return;
        }
        // An existing bean, such as one stored while ringing, is kept and only its video flag is
        // updated from the connect session.
        if (callSessionMap.containsKey(callID)) {
            SessionBean bean = callSessionMap.get(callID);
            bean.setVideoCall(session.isVideoCall());
            callSessionMap.put(session.getCallID(), bean);
        } else {
            callSessionMap.put(callID, session);
        }
        if (session.isVideoCall()) {
            CallLogic.getIns().setVoipStatus(9);
            CallLogic.getIns().setBfcpEnable(session.isBFCPSuccess());
        } else {
            // A connect without video at status 8, which dialCall and upgradeVideo set, marks the
            // video surface for clearing after the view update below.
            if (8 == CallLogic.getIns().getVoipStatus()) {
                isNeedClearVideo = true;
            }
            CallLogic.getIns().setVoipStatus(1);
        }
        resetAudioRoute();
        notifyCallActivityUpdateUI();
        if (isNeedClearVideo) {
            isNeedClearVideo = false;
            CallActionNotifyActivty.getIns().notifyCallViewClearVideoSurface();
        }
        // Call type 3 is set, the record's start time becomes now and the duration timer for this
        // call starts; closeCall and processCallNtfClosed later read that timer.
        CallLogic.getIns().setCallType(3);

        updateCallRecord(callID, UpdateType.BEGINTIME);

        CallLogic.getIns().putNewIntervel(callID);
    }

    /**
     * 有呼入通话中.
     * 
     * @param session
     *            session信息
     */
    private void processCallNtfComing(SessionBean session) {

        LogUI.d("callsession:" + session);

        if (session == null) {
            LogUI.d("seesion is null");
            return;
        }

        // The busy check runs first; when isStartComingActivity returns true the new call is hung
        // up and no state is changed.
        CallCommandParams params = new CallCommandParams();
        params.setCallID(session.getCallID());
        if (isStartComingActivity()) {
            LogUI.d("have coming");
            callManager.executeCallCommand("hangup", params);
            return;
        }
        // The ringing call's id is kept before the route and status change, so a close notice for
        // it is recognised as a missed incoming call.
        comingCallID = session.getCallID();

        refreshAudioRoute();

        // Status 2 and audio mode 0 are set, and the session is stored so answering, rejecting or
        // closing can read its caller number and video flag.
        CallLogic.getIns().setVoipStatus(2);
        CallLogic.getIns().setAudioMode(0);
        callSessionMap.put(session.getCallID(), session);

        // If the incoming id equals the active call id and carries video, only the call view is
        // refreshed; no incoming-call screen or alerting starts.
        boolean isOtherCall = isCurrentCall(comingCallID)
                && session.isVideoCall();
        if (isOtherCall) {
            CallActionNotifyActivty.getIns().notifyCallViewUpdate();
            return;
        }
        // Mode 4 for video and 0 for audio is passed to the incoming-call screen; alertingCall is
        // sent after the screen is asked to start.
        int callMode = session.isVideoCall() ? 4 : 0;
        isHadComingCall = true;

        startCallNotify(callMode, session);
        callManager.executeCallCommand("alertingCall", params);
    }

    /**
     * Rebuilds the route list as [1], adding 3 on phone layouts, but only when a CallManager
     * exists.
     */
    private void addDefaultAudioRoute() {
        supportAudioRouteList.clear();
        supportAudioRouteList.add(1);
        if (callManager == null) {
            LogUI.e("addDefaultAudioRoute fail. callManager is null.");
            return;
        }

        if (LayoutUtil.isPhone()) {
            supportAudioRouteList.add(3);
        }

    }

    /**
     * Moves or inserts the route at index 0, keeping the list free of duplicates with the current
     * route first. Example: [1, 3] with 3 gives [3, 1]; [1] with 2 gives [2, 1].
     */
    private void modSupportAudioRouteList(int audioRoute) {
        if (supportAudioRouteList.contains(audioRoute)) {
            supportAudioRouteList.remove(Integer.valueOf(audioRoute));
        }
        supportAudioRouteList.add(0, audioRoute);
    }

    /**
     * 刷新音频路由
     */
    public void refreshAudioRoute() {
        if (callManager != null) {
            // lastRoute and currentRoute shift even when the method returns early below, so the
            // next call compares against this read.
            lastRoute = currentRoute;
            int audioRoute = callManager.getAudioRoute();
            currentRoute = audioRoute;
            LogUI.d("refreshAudioRoute route: " + audioRoute);

            // With Bluetooth connected, a change to route 3 straight from route 1 leaves the list
            // alone and sends no update. Calling this twice, as resetAudioRoute does in passcode
            // phone mode, lets the second call through because lastRoute is then 3.
            if (DeviceUtil.isBluthoothConnected()
                    && 3 == audioRoute
                    && lastRoute == 1) {
                return;
            }
            switch (audioRoute) {
                case 1:
                    modSupportAudioRouteList(1);
                    break;
                // Route 3 goes first only on phone layouts, elsewhere route 1 goes first instead;
                // routes 2 and 4 go first as reported, and other values leave the list as it is
                // but still send the UI update.
                case 3:
                    if (LayoutUtil.isPhone()) {
                        modSupportAudioRouteList(3);
                    } else {
                        modSupportAudioRouteList(1);
                    }
                    break;
                case 2:
                case 4:
                    modSupportAudioRouteList(audioRoute);
                    break;
                default:
                    break;
            }

            CallActionNotifyActivty.getIns().notifyUpdateAudioRoute();
            LogUI.i("getAudioRoute:" + audioRoute);
        }
    }

    /**
     * 清除视频surface，防止surface挡住其他的界面
     */
    private void clearVideoSurface() {
        // Acts only while the status is 8, 9 or 10, so callers must run it before setting a status
        // outside that set.
        int curStatus = CallLogic.getIns().getVoipStatus();
        boolean isClearSurface = (9 == curStatus
                || 10 == curStatus || 8 == curStatus);
        if (isClearSurface) {
            CallActionNotifyActivty.getIns().notifyCallViewClearVideoSurface();
        }
    }

    /**
     * 判断是否不处理新的来电.
     * 
     * @return true/false
     */
    private boolean isStartComingActivity() {
        // Checks run in order and the first hit returns true, which makes processCallNtfComing
        // hang up the new call: account status 0, an incoming call already pending or status 3,
        // not logged in, not connected, or a call screen not yet destroyed.
        if (0 == ConfigAccount.getIns().getLoginAccount()
                .getStatus()) {
            LogUI.e("offline,call not deal");
            return true;
        }
        if (isHadComingCall || 3 == CallLogic.getIns()
                .getVoipStatus()) {
            LogUI.e("Had a coming call not deal");
            return true;
        }
        if (!EspaceVariable.getInstance().isLogin()) {
            LogUI.e("Login state is false!!!");
            return true;
        }
        if (!EspaceVariable.getInstance().isConnected()) {
            LogUI.e("NetWorkConnect is false!!!");
            return true;
        }
        if (!ConfigApp.getInstance().isCallActivityDestroyed()) {
            LogUI.e("CallComing not Destroyed!!!");
            return true;
        }
        return false;
    }

    /**
     * 通话结束，记录结束原因.
     * 
     * @param session
     *            session信息
     */
    private void processCallNtfEnded(SessionBean session) {
        LogUI.i("processCallNtfEnded enter.");
        if (session == null) {
            LogUI.e("session is null.");
            LogUI.i("processCallNtfEnded leave.");
            return;
        }
        String callID = session.getCallID();
        if (StringUtil.isStringEmpty(callID)) {
            LogUI.e("callid is null.");
            LogUI.i("processCallNtfEnded leave.");
            return;
        }
        LogUI.i("processCallNtfEnded callid:" + callID);

        // Only the end reason is handled here; teardown happens in processCallNtfClosed, which
        // passes reasonText to the hang-up notice.
        String reason = session.getReleaseReason();
        LogUI.i("exceedingly call close : " + reason);

        reasonText = setCloseReasonText(reason, session);

        LogUI.i("processCallNtfEnded leave.");
    }

    /**
     * 通话中断开电话.
     * 
     * @param session
     *            session信息
     */
    private void processCallNtfClosed(SessionBean session) {
        // Three cases follow: the active call is torn down fully, a still-ringing incoming call is
        // logged as missed, and any other id only gets its record duration updated.
        LogUI.i("processCallNtfClosed enter.");
        if (session == null) {
            LogUI.e("session is null.");
            LogUI.i("processCallNtfClosed leave.");
            return;
        }
        String callID = session.getCallID();
        if (StringUtil.isStringEmpty(callID)) {
            LogUI.e("callid is null.");
            LogUI.i("processCallNtfClosed leave.");
            return;
        }
        LogUI.i("processCallNtfClosed callid:" + callID);
        if (isCurrentCall(callID)) {

            // 关闭可能正在播放回复提示音
            MediaUtil.getIns().stopPlayer();

            // sid -1 makes updateCallRecordInterval find the row through callRecordMap, which is
            // why the map entry is deleted only afterwards.
            int sid = -1;
            long interval = CallLogic.getIns().getCallIntervelByID(callID);
            LogUI.d("updateCallRecordInterval callid: " + callID
                    + " interval: " + interval);

            updateCallRecordInterval(callID, interval, sid);
            CallLogic.getIns().removeIntervel(callID);
            delRecordMapBycallID(callID);
            VideoHandler.getIns().resetTurnDirc();
            // The UI refresh runs while currentCallID is still set; clearVideoSurface still sees
            // the video status because CallLogic.reset runs only after it.
            sendUpdateUIAfterClosed();

            resetData();

            notifyHomeActivityUpdateUI(reasonText);
            clearVideoSurface();
            CallLogic.getIns().reset();
            CallActionNotifyActivty.getIns().notifyCallEnd();
        } else if (null != comingCallID && callID.equals(comingCallID)) {

            // A missed-call record with call time 0 is written only when the session was stored
            // while ringing; the session is then dropped from the map.
            if (callSessionMap.containsKey(callID)) {
                SessionBean sessionBean = callSessionMap.get(callID);
                LogUI.i("sessionbean.getCallerNumber() : "
                        + ConfigApp.getInstance().setEncrypt(
                                sessionBean.getCallerNumber()));

                if (sessionBean.isVideoCall()) {
                    insertCallRecord(sessionBean.getCallerNumber(),
                            CallRecordInfo.RecordType.CALL_RECORD_MISS,
                            CallRecordInfo.DialType.VIDEO, 0);
                } else {
                    insertCallRecord(sessionBean.getCallerNumber(),
                            CallRecordInfo.RecordType.CALL_RECORD_MISS,
                            CallRecordInfo.DialType.AUDIO, 0);
                }
                LogUI.i("insert a miss call record:callid = " + callID);
                delCallSessionMapByCallID(callID);
            }

            LogUI.i("ComingCall is closed by other! callid:" + callID);
            CallActionNotifyActivty.getIns().notifyCallComingActivtyClose(
                    callID);
            notifyHomeActivityUpdateUI(reasonText);
            // Status 0 lets the next dial through dialCall's check, and the markers below re-open
            // incoming calls.
            CallLogic.getIns().setVoipStatus(0);
            isHadComingCall = false;
            comingCallID = null;
        } else {
            // For an id that is neither active nor ringing the duration is CallLogic's current
            // interval; updateCallRecordInterval skips the update when the id has no record row.
            long interval = CallLogic.getIns().getCallTimeInterval();
            LogUI.d("Talking interval:" + interval);
            updateCallRecordInterval(callID, interval, -1);
            delRecordMapBycallID(callID);
        }
        LogUI.i("processCallNtfClosed leave.");

    }

    /**
     * 检查错误头域session
     * 
     * @param session
     *            电话信息
     * @return 是否有错误头域
     */
    private boolean checkHasHeader(SessionBean session) {
        // True when the reason header contains "VoIP Unavailable" or, after spaces are removed,
        // "cause=1": a header with "cause = 1" matches too.
        String header = session.getReasonHeader();
        if (!StringUtil.isStringEmpty(header)) {
            if (header.indexOf("VoIP Unavailable") != -1
                    || header.replaceAll(" ", "").indexOf("cause=1") != -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据错误码，获取错误cause
     * 
     * @param reason
     *            错误码
     * @return reasontext 拨号的错误信息
     */
    private String setCloseReasonText(String reason, SessionBean session) {
        // An empty reason gives the normal-end text; a non-empty one starts as the failure text
        // and is replaced for each known reason, so an unknown reason keeps the failure text. A
        // "forbidden" end with a matching header yields the literal "VoIP Unavailable". The field
        // is written and also returned.
        reasonText = null;
        if (StringUtil.isStringEmpty(reason)) {
            reasonText = EspaceApp.getIns().getString(R.string.callover);
        } else {
            reasonText = EspaceApp.getIns().getString(R.string.callfailed);
            if ("cancelled".equals(reason)) {
                reasonText = EspaceApp.getIns()
                        .getString(R.string.cancelled);
            } else if ("not-found".equals(reason)) {
                reasonText = EspaceApp.getIns().getString(
                        R.string.account_not_found);
            } else if ("forbidden".equals(reason)) {
                reasonText = EspaceApp.getIns().getString(
                        R.string.inaccessible);
                if (checkHasHeader(session)) {
                    reasonText = "VoIP Unavailable";
                }
            } else if ("busy".equals(reason)) {
                reasonText = EspaceApp.getIns().getString(
                        R.string.oppositebusying);
            } else if ("reject".equals(reason)) {
                reasonText = EspaceApp.getIns().getString(R.string.bereject);
            } else if ("network-failure".equals(reason)) {
                reasonText = EspaceApp.getIns().getString(R.string.callfailed);
            } else if ("no-answer".equals(reason)) {
                reasonText = EspaceApp.getIns().getString(
                        R.string.voipstatusnoreply);
            } else if ("temp-unvailable".equals(reason)) {
                reasonText = EspaceApp.getIns().getString(
                        R.string.voipstatusnocnt);
            } else if ("media-not-acceptable".equals(reason)) {
                reasonText = EspaceApp.getIns().getString(R.string.errorcall);
            }
        }
        return reasonText;

    }

    /**
     * 通话断开后的更新处理
     */
    private void sendUpdateUIAfterClosed() {
        // Refreshes the call view only when reasonText is non-empty; the text is whatever the last
        // processCallNtfEnded left, and it is not cleared here.
        if (!StringUtil.isStringEmpty(reasonText)) {
            notifyCallActivityUpdateUI();
        }
    }

    /**
     * 启动呼叫通知
     * 
     * @param callmode
     *            通话模式
     * @param session
     *            session信息
     */

    private void startCallNotify(int callmode, SessionBean session) {
        // Hands caller number, display name, mode and call id to the incoming-call screen;
        // processCallNtfComing has already checked that the session is non-null.
        CallActionNotifyActivty.getIns().notifyStartCallComingActivity(
                session.getCallerNumber(), session.getCallerDisplayname(),
                callmode, session.getCallID());

    }

    /**
     * 切换摄像头.
     * 
     * @param caps
     *            视频参数
     * @return 是否成功
     */
    public boolean switchCamera(VideoCaps caps) {
        if (null == caps) {
            LogUI.e("caps is null!");
            return false;
        }
        // Needs caps, a CallManager and an active call; true is returned once the command is sent,
        // without reading the reply.
        if (null == callManager || StringUtil.isStringEmpty(currentCallID)) {
            LogUI.e("callManager or  currentCallID is null!");
            return false;
        }
        CallCommandParams params = new CallCommandParams();
        params.setCallID(currentCallID);
        params.setCaps(caps);
        callManager.executeCallCommand("switchCamera", params);

        return true;
    }

    /**
     * 修改渲染单位. 切换视频和辅流
     * 
     * @param modifyType
     *            修改类型渲染类型
     * @return 是否成功
     */
    public boolean modifyRender(boolean modifyType) {
        // Sends VideoHandler's video and data caps together with the render flag; the reply is
        // ignored and true is always returned.
        VideoCaps caps = VideoHandler.getIns().getCaps();
        VideoCaps dataCaps = VideoHandler.getIns().getDataCaps();
        CallCommandParams params = new CallCommandParams();
        params.setCallID(currentCallID);
        params.setCaps(caps);
        params.setDataCaps(dataCaps);
        params.setModifyBfcpRender(modifyType);
        callManager.executeCallCommand("modifyRender", params);
        return true;

    }

    /**
     * 关闭视频.
     * 
     * @return 是否成功
     */
    public boolean closeVideo() {
        if (StringUtil.isStringEmpty(currentCallID)) {
            return false;
        }

        CallCommandParams params = new CallCommandParams();
        params.setCallID(currentCallID);
        String strRet = callManager.executeCallCommand("closeVideo", params);
        boolean isSuccess = parseRet(strRet);
        LogUI.i("close Video Success " + isSuccess);
        // A failure is reported to the UI at once; isChangeMedia is set either way, so the later
        // modify-result notice can report a failed change.
        if (!isSuccess) {
            notifyCloseVideoFail();
        }
        isChangeMedia = true;
        return isSuccess;
    }

    /**
     * 切换本端摄像头
     * 
     * @param degree
     *            旋转角度
     */
    public void setRotationCamera(int degree) {
        VideoCaps caps = VideoHandler.getIns().getCaps();
        CallCommandParams params = new CallCommandParams();
        // Degree 1 sets remote rotation 2; any other value sets 0.
        caps.setRemoteRoate((degree == 1) ? 2 : 0);
        params.setCaps(caps);
        params.setCallID(currentCallID);
        callManager.executeCallCommand("cameraRotation", params);
    }

    /**
     * 根据角度，设置摄像头旋转方向
     * 
     * @param degree
     *            旋转角度
     * @param cameraType
     *            摄像头类型
     */
    public void setCameraEx(final int degree, final int cameraType) {
        LogUI.i("setCameraEx, degree: " + degree + ", cameraType: "
                + cameraType);

        int exDegree = degree;
        // Non-phone layouts are offset by 90 degrees and wrapped: 300 becomes 30.
        if (!LayoutUtil.isPhone()) {
            exDegree += 90;
            exDegree %= 360;
        }

        boolean isOrientationPortrait;
        // Degrees 0 to 59, 330 to 360 and 150 to 210 count as landscape and every other value as
        // portrait. Example: on a phone 45 is landscape and 90 portrait; on a non-phone 45 becomes
        // 135 and is portrait.
        isOrientationPortrait = (exDegree >= 0 && exDegree < 60)
                || (330 <= exDegree && exDegree <= 360)
                || (150 <= exDegree && exDegree <= 210) ? false
                : true;

        CallCommandParams params = new CallCommandParams();
        int cameraOrientation = OrieantationUtil.getIns()
                .calcCamOrieantation(cameraType);

        VideoCaps caps = VideoHandler.getIns().getCaps();

        // In landscape the camera rotation turns by two quarter steps, so orientation 1 becomes 3,
        // with local rotation 2; in portrait the orientation is used unchanged with local rotation
        // 0.
        if (!isOrientationPortrait) {
            caps.setCameraRotation((cameraOrientation + 2) % 4);
            caps.setLocalRoate(2);
        } else {
            caps.setCameraRotation(cameraOrientation);
            caps.setLocalRoate(0);
        }

        params.setCaps(caps);
        params.setCallID(currentCallID);
        callManager.executeCallCommand("cameraRotation", params);
    }

    /**
     * 根据角度，设置摄像头旋转方向
     * 
     * @param degree
     *            旋转角度
     * @param cameraType
     *            摄像头类型
     */
    public void setCamRotation(final int degree, final int cameraType) {
        LogUI.i("setCamRotation, degree: " + degree + ", cameraType: "
                + cameraType);

        boolean isPhoneLayout = LayoutUtil.isPhone();

        // 根据角度区间换算旋转方向(0~3)
        int orientation;

        // Degrees map to quarter turns: 0 to 59 and 330 to 360 give 3, 60 to 120 give 2, 150 to
        // 210 give 1, and every other value, including 121 to 149, 211 to 329 and negatives, gives
        // 0.
        if ((degree >= 0 && degree < 60)
                || (330 <= degree && degree <= 360)) {
            orientation = 3;
        } else if (60 <= degree && degree <= 120) {
            orientation = 2;
        } else if (150 <= degree
                && degree <= 210) {
            orientation = 1;
        } else {
            orientation = 0;
        }

        // Non-phone layouts shift one quarter turn: 3 becomes 0 and 2 becomes 3.
        if (!isPhoneLayout) {
            orientation++;
            orientation %= 4;
        }

        // True for orientations 0 and 2. It is passed to setPortrait.
        boolean isPortrait = (3 != orientation)
                && (1 != orientation);

        CallCommandParams params = new CallCommandParams();
        int cameraOrientation = OrieantationUtil.getIns()
                .calcCamOrieantation(cameraType);

        VideoCaps caps = VideoHandler.getIns().getCaps();

        // Camera type 0 in orientation 1 or 3 gets two extra quarter turns. Example: camera
        // orientation 1, orientation 3, type 0 gives (1 + 3 + 2) % 4 = 2; any other type gives (1
        // + 3) % 4 = 0.
        if ((1 == orientation || 3 == orientation)
                && 0 == cameraType) {
            caps.setCameraRotation((cameraOrientation + orientation + 2) % 4);
        } else {
            caps.setCameraRotation((cameraOrientation + orientation) % 4);
        }

        caps.setPortrait(isPortrait);
        // The quarter-turn orientation itself is sent as local rotation, where setCameraEx sends
        // only 0 or 2.
        caps.setLocalRoate(orientation);

        params.setCaps(caps);
        params.setCallID(currentCallID);
        callManager.executeCallCommand("cameraRotation", params);
    }

    /**
     * 升级视频.
     * 
     * @param caps
     *            视频面板
     * @param dataCaps
     *            数据面板
     * @return 是否成功
     */
    public boolean upgradeVideo(VideoCaps caps, VideoCaps dataCaps) {
        if (null == caps || StringUtil.isStringEmpty(currentCallID)) {
            return false;
        }
        CallCommandParams params = new CallCommandParams();
        params.setCallID(currentCallID);
        params.setCaps(caps);
        params.setDataCaps(dataCaps);

        // On success the status becomes 8 and the view refreshes; a "-2001" reply puts the status
        // back to 1 and triggers notifyLowBWUpdateFail; any other failure leaves the status as it
        // was. isChangeMedia is set in every case.
        String result = callManager.executeCallCommand("updateToVideo", params);
        boolean isSuccess = parseRet(result);
        LogUI.i("upgrade Video Success " + isSuccess);
        if (isSuccess) {
            /** 设置当前call的状态为视频升级中 **/
            CallLogic.getIns().setVoipStatus(8);
            CallActionNotifyActivty.getIns().notifyCallViewUpdate();
        } else if ("-2001".equals(result)) {
            CallLogic.getIns().setVoipStatus(1);
            CallActionNotifyActivty.getIns().notifyLowBWUpdateFail();
        }
        isChangeMedia = true;
        return isSuccess;
    }

    /**
     * 拒绝升级.
     * 
     * @return 是否成功
     */
    public boolean disAgreeUpgradeVideo() {
        // Returns false without sending when a reply was already sent for the current request.
        if (isCanceled) {
            LogUI.i("disAgreeUpgradeVideo: isCanceled");
            return false;
        }
        if (StringUtil.isStringEmpty(currentCallID)) {
            return false;
        }

        CallCommandParams params = new CallCommandParams();
        params.setCallID(currentCallID);
        String results = callManager.executeCallCommand("disagreeVideoUpdate", params);
        boolean isSuccess = parseRet(results);
        // Set even if the command failed, so this method sends nothing more until the next "add"
        // request clears the flag.
        isCanceled = true;
        LogUI.i("disAgreeUpgradeVideo:");
        return isSuccess;
    }

    /**
     * 同意升级.
     * 
     * @param caps
     *            视频参数
     * @param dataCaps
     *            数据参数
     * @return 是否成功
     */
    public boolean agreeUpgradeVideo(VideoCaps caps, VideoCaps dataCaps) {
        LogUI.i("Enter agreeUpgradeVideo");
        if (StringUtil.isStringEmpty(currentCallID)) {
            return false;
        }
        CallCommandParams params = new CallCommandParams();
        params.setCaps(caps);
        params.setDataCaps(dataCaps);
        params.setCallID(currentCallID);
        String strRet = callManager.executeCallCommand("agreeVideoUpdate", params);
        boolean isSuccess = parseRet(strRet);
        // Status 9 and the default modify notice follow only a "0" reply; on failure the status
        // stays as it was.
        if (isSuccess) {
            CallLogic.getIns().setVoipStatus(9);
            CallActionNotifyActivty.getIns().notifyCallModify(
                    CallLogic.ModifyNoticeType.defaultType);
            LogUI.d("agreeUpgradeVideo-->checkForAudioReNegotiate");
        }
        LogUI.i("Leave agreeUpgradeVideo");
        return isSuccess;
    }

    public void onBeforeSimTalking() {
        LogUI.i("changed audioRoute: 3");
        // Saves the head of the route list and requests setAudioRoute(0) for the SIM call; the
        // list itself is not reordered.
        beforeSimTalkingRoute = supportAudioRouteList.get(0);
        callManager.setAudioRoute(0);
    }

    public void onAfterSimTalking() {
        // Requests 1 again if the saved head was 1, otherwise 0: a saved head of 3 gives 0.
        beforeSimTalkingRoute = (beforeSimTalkingRoute == 1) ? beforeSimTalkingRoute
                : 0;
        callManager.setAudioRoute(beforeSimTalkingRoute);
        LogUI.i("after sim talking, restore route: "
                + beforeSimTalkingRoute);
        LogUI.i("changed audioRoute: " + supportAudioRouteList.get(0));
    }

    /**
     * 设置音频路由
     */
    public boolean setAudioRouteOnUI() {
        if (null != callManager) {
            int route = supportAudioRouteList.get(0);
            int newType;

            // From any head other than 1 this requests 1, from head 1 it requests 0. On success 1
            // puts route 1 first and 0 puts route 3 first, so [1, 3] becomes [3, 1] and back; if
            // the SDK refuses, the list is unchanged and false is returned.
            newType = (1 != route) ? 1 : 0;
            LogUI.i("change route: " + route + "-->" + newType);

            if (callManager.setAudioRoute(newType)) {
                LogUI.i("audioroute has been changed newType: " + newType);
                if (1 == newType) {
                    modSupportAudioRouteList(1);
                    CallActionNotifyActivty.getIns()
                            .notifyUpdateAudioRoute();
                    CallActionNotifyActivty.getIns()
                            .notifyCancelBluetoothTimer();
                    // currentRoute is updated here only on the switch to 1; after a switch to 0 it
                    // waits for the next refreshAudioRoute.
                    currentRoute = 1;
                }
                if (newType == 0) {
                    modSupportAudioRouteList(3);
                    CallActionNotifyActivty.getIns()
                            .notifyUpdateAudioRoute();
                }
                LogUI.i("changed audioRoute: " + supportAudioRouteList.get(0));
                return true;
            }

        }
        return false;
    }

    public void resetAudioRoute() {
        LogUI.d("resetAudioRoute");
        // With one route there is nothing to choose, so no request is sent.
        if (1 >= supportAudioRouteList.size()) {
            // 如果只有1个路由，就返回
            LogUI.d("only one route");
            return;
        }

        if (callManager != null) {
            // A Bluetooth or wired headset selects 0, otherwise 1; passcode mode without pad
            // layout forces 0 either way.
            boolean hasHeadSet = (DeviceUtil.isBluthoothConnected() || DeviceUtil
                    .isWireHeadSetConnected());
            int route = hasHeadSet ? 0 : 1;

            if (ConfigApp.getInstance().isCusPasscodeMode()
                    && !ConfigApp.getInstance().isUsePadLayout()) {
                route = 0;
            }

            if (callManager.setAudioRoute(route)) {
                LogUI.i("route has been reset to " + route);
                refreshAudioRoute();
                // The second refresh in passcode phone mode applies a change from route 1 to 3
                // that the first call skipped while Bluetooth is connected, because lastRoute then
                // equals the route just read.
                if (ConfigApp.getInstance().isCusPasscodeMode()
                        && !ConfigApp.getInstance().isUsePadLayout()) {
                    refreshAudioRoute();
                }
                LogUI.i("changed audioRoute: "
                        + supportAudioRouteList.get(0));
            }
        }
    }

    public void resetRouteToSpeaker() {
        if (callManager != null) {
            // Requests route 1 and refreshes the list from what the SDK then reports, without
            // reading the request's result.
            callManager.setAudioRoute(1);
            refreshAudioRoute();
        }

    }

    /**
     * Success only for the exact reply "0": null, "-1" or " 0" all count as failure.
     */
    private boolean parseRet(String ret) {
        if (ret == null) {
            return false;
        }
        if ("0".equals(ret)) {
            return true;
        }
        return false;
    }

    /**
     * 开始关闭本端视频采集
     * 
     * @param start
     *            是否开启
     * @return 是否成功
     */
    public boolean controlVideoCapture(boolean start) {
        // Module 4 with switch 4 starts capture and 8 stops it.
        return videoControl(4, start ? 4 : 8);
    }

    /**
     * 单独控制本端视频
     * 
     * @param module
     *            视频模块
     * @param isShow
     *            是否显示
     * @return 是否成功
     */
    public boolean controlRenderVideo(int module, boolean isShow) {
        return videoControl(module, isShow ? 4 : 8);
    }

    /**
     * 单独本端共享接收
     * 
     * @param module
     *            视频模块
     * @param isShow
     *            是否显示
     * @return 是否成功
     */
    public boolean controlRenderData(int module, boolean isShow) {
        return dataControl(module, isShow ? 4 : 8);
    }

    /**
     * 切换本地本端视频的开关
     * 
     * @param module
     *            视频模块
     * @param toggle
     *            是否切换
     * @return 是否成功
     */
    public boolean videoControl(int module, int toggle) {
        // The call id is converted with StringUtil.stringToInt for vedioControl; success is a
        // return value of 0.
        return callManager.vedioControl(StringUtil.stringToInt(currentCallID),
                toggle, module) == 0;
    }

    /**
     * 切换本端辅流的开关
     * 
     * @param module
     *            视频模块
     * @param toggle
     *            是否切换
     * @return 是否成功
     */
    public boolean dataControl(int module, int toggle) {
        CallCommandParams params = new CallCommandParams();
        params.setCallID(currentCallID);
        params.setVideoControlModule(module);
        params.setVideoControlSwitch(toggle);
        // The reply is searched by StringUtil.findElemBool for a "ret" element, with false as the
        // default when it cannot be read.
        return StringUtil.findElemBool(callManager.executeCallCommand(
                "dataControl", params), "ret",
                false);
    }

    /**
     * 开始PDF共享(BFCP)
     * 
     * @return true/false
     */
    public boolean startBFCP() {

        CallCommandParams params = new CallCommandParams();
        params.setCallID(currentCallID);
        // The shared-content window is bound to the current call before the start command is sent;
        // a "0" reply only means the request went out, and the outcome comes through onDataSending
        // or onDataStartErr.
        callManager.operateVideoWindow(typeBfcp, VideoHandler.getIns()
                .getDataCaps().getPlaybackRemote(),
                "" + currentCallID, 1);
        String ret = callManager.executeCallCommand("startBFCP", params);
        boolean isSendAUX = parseRet(ret);
        LogUI.i("send aux " + isSendAUX);
        return isSendAUX;

    }

    /**
     * 结束PDF共享(BFCP)
     * 
     * @return true/false
     */
    public boolean stopBFCP() {
        CallCommandParams params = new CallCommandParams();
        params.setCallID(currentCallID);
        String ret = callManager.executeCallCommand("stopBFCP", params);
        // A local "start" status becomes "end" right away; a "receive" status is left for
        // onBfcpStop or onDataStopped.
        if ("start".equals(CallLogic.getIns().getBfcpStatus())) {
            CallLogic.getIns().setBfcpStatus("end");
        }
        boolean isSendAUX = parseRet(ret);
        LogUI.i("stop aux " + isSendAUX);
        return isSendAUX;
    }

    /**
     * 接听呼叫.
     * 
     * @param currentCallID
     *            callid
     * @param isVideoCallMode
     *            是否视频通话
     * @param caps
     *            视频参数
     * @param dataCaps
     *            数据共享参数
     * @return 接听回复
     */

    public boolean callAnswer(String currentCallID, boolean isVideoCallMode,
            VideoCaps caps, VideoCaps dataCaps) {
        // The parameter shadows the field: currentCallID here is the incoming id and
        // this.currentCallID the active one.
        if (currentCallID.isEmpty()) {
            return false;
        }
        String ret;
        CallCommandParams params = new CallCommandParams();
        params.setCallID(currentCallID);
        params.setVideo(isVideoCallMode);
        // Video windows are bound to the incoming id before the duplicate check below runs.
        if (isVideoCallMode && caps != null) {
            params.setCaps(caps);
            params.setDataCaps(dataCaps);

            /**
             * 关联本地视图。
             */
            callManager.operateVideoWindow(typeLocal, caps.getPlaybackLocal(),
                    currentCallID, 2);

            /**
             * 关联对方视图。
             */
            callManager.operateVideoWindow(typeRemote,
                    caps.getPlaybackRemote(), currentCallID, 1);
        }
        LogUI.i("callid:" + currentCallID + ";" + "callAnswer:" + false);
        // 如果当前已经接听callid电话，则不再处理
        if (null != this.currentCallID && this.currentCallID.equals(currentCallID)) {
            LogUI.i("already answer");
            return false;
        }
        ret = callManager.executeCallCommand("answer", params);
        // The id becomes active and the incoming markers are cleared before the reply is read; on
        // failure resetData clears the active id again.
        this.currentCallID = currentCallID;
        SessionBean bean = callSessionMap.get(currentCallID);
        isHadComingCall = false;
        comingCallID = null;
        boolean result = parseRet(ret);
        // State changes need both a "0" reply and a stored session: status 10 for video or 1 for
        // audio, and an incoming record with callTime -1 whose row id is mapped only if positive.
        if (result && bean != null) {
            LogUI.i("session.getCallerNumber() : "
                    + ConfigApp.getInstance().setEncrypt(
                            bean.getCallerNumber()));

            CallLogic.getIns().setCallNumber(bean.getCallerNumber());
            CallLogic.getIns().setVideoCall(isVideoCallMode);
            if (isVideoCallMode) {
                CallLogic.getIns().setVoipStatus(10);
            } else {
                CallLogic.getIns().setVoipStatus(1);
            }

            int callRecordId = -1;
            if (isVideoCallMode) {
                callRecordId = insertCallRecord(bean.getCallerNumber(),
                        CallRecordInfo.RecordType.CALL_RECORD_IN,
                        CallRecordInfo.DialType.VIDEO, -1);
            } else {
                callRecordId = insertCallRecord(bean.getCallerNumber(),
                        CallRecordInfo.RecordType.CALL_RECORD_IN,
                        CallRecordInfo.DialType.AUDIO, -1);
            }
            if (callRecordId > 0) {
                callRecordMap.put(currentCallID, callRecordId);
            } else {
                LogUI.i("callAnswer:Sql error,insert fail");
            }

            LogUI.i("callAnswer:isvideo:" + isVideoCallMode + ",callid:"
                    + currentCallID);

            CallActionNotifyActivty.getIns().notifyCallViewUpdate(true);
        } else { // 接听指令没成功，清除变量
            resetData();
            LogUI.e("callAnswer failed! [callid = " + currentCallID
                    + "[sessionBean=" + bean + "]");

        }
        return result;

    }

    /**
     * 拒绝来电.
     * 
     * @param callID
     *            callid
     * @return 拒绝回复
     */
    public boolean rejectCall(String callID) {
        if (callID == null || callID.isEmpty()) {
            return false;
        }

        // The session is taken and the pending-call state cleared before the hangup: the call's
        // end notification, which may arrive at once, then neither records it as missed too nor
        // drops the session before it is recorded here.
        isHadComingCall = false;
        comingCallID = null;
        // The stored session supplies the caller number and video flag for the missed-call record
        // below.
        SessionBean bean = callSessionMap.get(callID);
        CallCommandParams params = new CallCommandParams();
        params.setCallID(callID);
        String ret = callManager.executeCallCommand("hangup", params);

        boolean result = parseRet(ret);

        // A failed hangup is only logged; the status becomes 0 either way.
        if (!result) {
            LogUI.e("rejectCall failed! callid:" + callID);
        }

        // dialCall accepts a new dial only at status 0.
        CallLogic.getIns().setVoipStatus(0);
        if (bean == null) {
            LogUI.e("the sessionBean is null. [callid=" + callID + "]");
            return result;
        }
        // Without a stored session no record is written; onCallComing stores the session before
        // rejecting during a SIM call so this path finds it.
        boolean isvideocall = bean.isVideoCall();
        String callerNumer = bean.getCallerNumber();
        LogUI.i("rejectCall ! callid:" + callID + ",callerNumer:"
                + ConfigApp.getInstance().setEncrypt(callerNumer)
                + ",isvideocall:" + isvideocall);
        if (isvideocall) {
            insertCallRecord(callerNumer,
                    CallRecordInfo.RecordType.CALL_RECORD_MISS,
                    CallRecordInfo.DialType.VIDEO, 0);
        } else {
            insertCallRecord(callerNumer,
                    CallRecordInfo.RecordType.CALL_RECORD_MISS,
                    CallRecordInfo.DialType.AUDIO, 0);
        }
        delCallSessionMapByCallID(callID);
        return result;

    }

    /**
     * 请求发送辅流回复
     * 
     * @param callID
     *            callid
     * @param isSuccess
     *            是否成功
     * @param errorCode
     *            错误码
     */
    private void processRequestBfcpResult(String callID, boolean isSuccess,
            String errorCode) {
        // Ignored for any call but the active one. Success stores "start"; failure keeps the
        // stored status and saves the error code when one is given; the UI then gets "start" or
        // "fail".
        if (!isCurrentCall(callID)) {
            return;
        }
        String status;
        if (isSuccess) {
            status = "start";
            CallLogic.getIns().setBfcpStatus("start");
            LogUI.i(" BFCP start success ,callid=" + callID);

        } else {
            status = "fail";
            if (null != errorCode) {
                CallLogic.getIns().setBfcpErrorCode(errorCode);
            }

            LogUI.i(" BFCP start fail,callid=" + callID);
        }

        CallActionNotifyActivty.getIns().notifyPDFViewUpdate(status);
    }

    /**
     * 停止辅流状态
     * 
     * @param callID
     *            callid
     */
    private void processBFCPStoped(String callID) {
        // A null call id is taken as a stop for the active call; only a non-null different id is
        // ignored.
        if (null != callID && !callID.equals(currentCallID)) {
            LogUI.d("stop bfcp recevice do non because callid != currentCallId");
            return;
        }

        CallLogic.getIns().setBfcpStatus("end");
        LogUI.i(" BFCP is stoped,callid=" + callID);
        CallActionNotifyActivty.getIns().notifyPDFViewUpdate("end");

    }

    /**
     * 接受端收到辅流
     */
    private void processBFCPAccptedStart() {

        // No call id check here: receiving content always sets "receive".
        CallLogic.getIns().setBfcpStatus("receive");
        LogUI.i(" BFCP start accpted");

        CallActionNotifyActivty.getIns().notifyPDFViewUpdate("receive");

    }

    /**
     * callid对应的处理
     * 
     * @param callID
     *            callid
     * @return true/false
     */
    private boolean isCurrentCall(String callID) {
        // False when either id is empty, so with no active call every notification counts as
        // foreign.
        if (StringUtil.isNotEmpty(callID) && StringUtil.isNotEmpty(currentCallID)
                && callID.equals(currentCallID)) {
            return true;
        }
        return false;
    }

    /**
     * 重置video状态
     */
    private void resetData() {
        // Clears per-call state: ids, mute, chairman and lock flags, conference handler, MT
        // number, setNumberM and setNumberT to -1, and the audience and direction flags. The route
        // list and the two maps are left to the callers.
        currentCallID = null;
        fromNumber = null;
        microphoneMute = false;
        CallLogic.getIns().setChairman(false);
        CallLogic.getIns().setHasChairman(false);
        CallLogic.getIns().setMeetingLocked(false);
        // The lock image and conference timer are reset only when the configured net type equals
        // the string compared here.
        if ("Mediax".equals(ConfigApp.getInstance()
                .getNetTypeStr())) {
            CallActionNotifyActivty.getIns().notifyInitLockStateImg();
            CallActionNotifyActivty.getIns().notifyResetConfTimer();
        }
        // destoryConfHandler runs at every reset, whether or not the call was a conference.
        confManager.destoryConfHandler();
        ConfigApp.getInstance().setConfCtrlEnable(false);
        selfMTNumber = null;
        ConfigSDK.getIns().setNumberM(-1);
        ConfigSDK.getIns().setNumberT(-1);
        ConfigSDK.getIns().setAudience(false);
        ConfigSDK.getIns().setBiDirection(false);
    }

    // ----------通知界面接口-------------//

    /**
     * 刷新通话界面
     */
    private void notifyCallActivityUpdateUI() {
        CallActionNotifyActivty.getIns().notifyCallViewUpdate();
    }

    /**
     * 刷新关闭视频
     */
    private void notifyCloseVideoFail() {
        CallActionNotifyActivty.getIns().notifyCloseVideoFail();
    }

    /**
     * 通知主界面
     * 
     * @param reason
     *            拒绝理由
     */
    private void notifyHomeActivityUpdateUI(String reason) {
        // 通知home activity，关闭通话activity
        CallActionNotifyActivty.getIns().notifyHangUp(reason);
    }

    public void changeUIDisplayType(boolean isContent, boolean isAppChat) {
    }

    @Override
    public void onDataReady(int callId, int height) {

    }

    @Override
    public void onDataReceiving(int callId) {
        LogUI.i("onDataReceiving");
        // Binds the shared-content window to the reported call id, as text, before marking the
        // content as being received.
        callManager.operateVideoWindow(typeBfcp, VideoHandler.getIns()
                .getDataCaps().getPlaybackRemote(),
                String.valueOf(callId), 1);
        processBFCPAccptedStart();
    }

    @Override
    public void onDataSending(int callId) {
        LogUI.i("onDataSending");
        // Passes an empty error code, which processRequestBfcpResult ignores on success.
        processRequestBfcpResult(String.valueOf(callId), true, "");
    }

    @Override
    public void onDataStartErr(int callId, int err) {
        LogUI.i("onDataStartErr");
        // The numeric error reaches setBfcpErrorCode as text.
        processRequestBfcpResult(String.valueOf(callId), false,
                String.valueOf(err));
    }

    @Override
    public void onDataStopped(int callId, boolean stopedFromDataConf) {
        LogUI.i("onDataStopped");
        CallActionNotifyActivty.getIns().notifyShareStop();
        // A stop that did not come from the data conference ends the call's own BFCP; one from the
        // data conference only tells the UI that received content stopped.
        if (!stopedFromDataConf) {
            processBFCPStoped(String.valueOf(callId));
        } else {
            LogUI.i("data conf stop send bfcp");
            CallActionNotifyActivty.getIns().notifyDataRecvStopBfcp();
        }
    }

    @Override
    public void onDecodeSuccess(int callId) {
        LogUI.i("onDecodeSuccess");
        CallActionNotifyActivty.getIns().notifyDataDecodeSuccess();
    }

    @Override
    public void onCallRefreshView(CameraViewRefresh params) {
        refrershView(params);

    }

    private void processCallTrans(SessionBean session) {
        if (session == null) {
            LogUI.e("trans error!session is null");
            return;
        }
        String originalCallID = session.getCallID();
        String newCallID = session.getNewCallID();

        // Applies only to a transfer of the active call that names a new call id; anything else is
        // logged and ignored.
        boolean isParamsWrong = StringUtil.isStringEmpty(originalCallID)
                || !isCurrentCall(originalCallID)
                || StringUtil.isStringEmpty(newCallID);
        if (isParamsWrong) {
            LogUI.e("trans error!Maybe callid or new callid is null or don't have newCallid");
            return;
        }
        boolean isVideoCall = session.isVideoCall();
        long interval = CallLogic.getIns().getCallIntervelByID(originalCallID);

        // The old call's record gets its duration and its timer and map entries are removed before
        // resetData clears currentCallID.
        updateCallRecordInterval(originalCallID, interval, -1);
        CallLogic.getIns().removeIntervel(originalCallID);
        delRecordMapBycallID(currentCallID);

        CallLogic.getIns().reset();
        resetData();
        // The new id is adopted after resetData, its timer starts at once, the status is 3 and
        // call type 1; the refer number becomes both fromNumber and the shown call number.
        currentCallID = newCallID;
        CallLogic.getIns().putNewIntervel(newCallID);

        CallLogic.getIns().setVoipStatus(3);
        CallLogic.getIns().setVideoCall(isVideoCall);
        CallLogic.getIns().setCallType(1);
        fromNumber = session.getReferNumber();
        LogUI.i("session.getCallerNumber() : "
                + ConfigApp.getInstance().setEncrypt(
                        session.getCallerNumber()));

        CallLogic.getIns().setCallNumber(fromNumber);
        notifyCallActivityUpdateUI();

        LogUI.i("CallLogic.getIns(): "
                + CallLogic.getIns().getBfcpStatus());

        CallFragment.sendHandlerMessage(60, null);

        // An incoming record with callTime -1 is created for the new call; its row id is mapped
        // only when the insert succeeded.
        int callRecordId = -1;
        if (isVideoCall) {
            callRecordId = insertCallRecord(fromNumber,
                    CallRecordInfo.RecordType.CALL_RECORD_IN,
                    CallRecordInfo.DialType.VIDEO, -1);
        } else {
            callRecordId = insertCallRecord(fromNumber,
                    CallRecordInfo.RecordType.CALL_RECORD_IN,
                    CallRecordInfo.DialType.AUDIO, -1);
        }

        if (callRecordId < 0) {
            LogUI.e("diallcall:Sql error,insert fail");
        } else {
            callRecordMap.put(newCallID, callRecordId);
        }
    }

    /**
     * 插入呼叫记录
     * 
     * @param number
     *            电话号码
     * @param callType
     *            call类型，呼入 呼出 未接来电
     * @param callOutType
     *            是否为视频呼叫
     * @param callTime
     *            通话时长
     * @return 记录id
     */
    private int insertCallRecord(String number, CallRecordInfo.RecordType callType,
            CallRecordInfo.DialType callOutType, long callTime) {
        // Personal contacts are searched first and enterprise contacts only when none matches;
        // with no match contactId stays empty. The start time is now, and DataManager's row id is
        // returned for callers to check its sign.
        PersonalContact localContact = DataManager.getIns()
                .getContactByNumber(number);
        String contactId = "";

        if (null != localContact) {
            contactId = localContact.getContactId();
        }

        if (null == localContact) {
            localContact = DataManager.getIns()
                    .getEnterpriseContactByNumber(number);
        }

        if (null != localContact) {
            contactId = localContact.getContactId();
        }

        CallRecordInfo callRecord = new CallRecordInfo();

        callRecord.setCallStartTime(new Date());
        callRecord.setCallType(callType);
        callRecord.setCallOutType(callOutType);
        callRecord.setNumber(number);
        callRecord.setContactId(contactId);
        callRecord.setCallTime(callTime);
        return DataManager.getIns().insertCallRecord(callRecord);
    }

    /**
     * NORMAL rewrites the call type to outgoing, BEGINTIME sets the start time to now, and ENDTIME
     * adds nothing beyond the id and a null contact.
     */
    private enum UpdateType {
        NORMAL, BEGINTIME, ENDTIME
    }

    /**
     * 更新基于callid的呼叫记录
     * 
     * @param callID
     *            callid
     * @param type
     *            更新类型
     * @return 更新结果
     */
    private int updateCallRecord(String callID, UpdateType type) {

        // Returns -1 when the call has no mapped row or the mapped id is not positive; otherwise
        // DataManager's result is returned.
        if (!callRecordMap.containsKey(callID)) {
            return -1;
        }
        int updateCallrecordId = callRecordMap.get(callID);
        if (updateCallrecordId <= 0) {
            return -1;
        }
        CallRecordInfo callRecord = new CallRecordInfo();
        if (type == UpdateType.NORMAL) {
            callRecord.setCallType(CallRecordInfo.RecordType.CALL_RECORD_OUT);
        }
        if (type == UpdateType.BEGINTIME) {
            callRecord.setCallStartTime(new Date());
        }
        callRecord.setId(updateCallrecordId);
        callRecord.setContactId(null);
        LogUI.i("modifycallrecord callRecordId:" + updateCallrecordId);
        return DataManager.getIns().modifyCallRecord(callRecord);
    }

    /**
     * 关闭本地预览
     * 
     * @param close
     *            是否关闭
     * @return 是否成功
     */
    public boolean localCameraControl(boolean close) {
        // Sends VideoHandler's caps with the close flag set; success is only a "0" reply.
        VideoCaps caps = VideoHandler.getIns().getCaps();
        caps.setIsCloseLocalCamera(close);
        CallCommandParams params = new CallCommandParams();
        params.setCallID(currentCallID);
        params.setCaps(caps);
        String strRet = callManager.executeCallCommand("localCameraControl", params);
        boolean isSuccess = parseRet(strRet);
        LogUI.i("close local camera Success" + isSuccess);
        return isSuccess;

    }

    /**
     * 根据类型删除数据
     * 
     * @param callID
     *            callid
     */
    private void delRecordMapBycallID(String callID) {
        // Removes the call id from both the record map and the session map.
        delCallRecordMapByCallID(callID);
        delCallSessionMapByCallID(callID);
    }

    /**
     * 根据类型删除record
     * 
     * @param callID
     *            callid
     */
    private void delCallRecordMapByCallID(String callID) {
        if (callRecordMap.containsKey(callID)) {
            callRecordMap.remove(callID);
        }
    }

    /**
     * 根对对应的call删除session
     * 
     * @param callID
     *            callid
     */
    private void delCallSessionMapByCallID(String callID) {
        if (callSessionMap.containsKey(callID)) {
            callSessionMap.remove(callID);
        }
    }

    /**
     * 强行关闭所有通话
     */
    public void forceCloseCall() {
        // 关闭可能未关闭的通话
        if (StringUtil.isNotEmpty(currentCallID)) {
            LogUI.i("forceCloseCall");
            closeCall();
        }
        // Remaining sessions, including a ringing incoming call, are handled next; an empty map
        // ends here, leaving callRecordMap as it is.
        if (callSessionMap.size() <= 0) {
            return;
        }
        // Keys are copied into a separate set because rejectCall removes entries from
        // callSessionMap inside the loop, which would break iteration over the live key set.
        Set<String> found = callSessionMap.keySet();
        Set<String> set = new HashSet<String>(0);
        set.addAll(found);
        Iterator<String> it = set.iterator();
        while (it.hasNext()) {
            String callID = it.next();
            // The ringing call is rejected, which logs it as missed, and its screen closed; every
            // other id is hung up through closeInnerCall. rejectCall clears comingCallID, so at
            // most one id takes this branch.
            if (callID.equalsIgnoreCase(comingCallID)) {
                LogUI.d("comingCallID" + comingCallID);
                MediaUtil.getIns().cancelVibrate();
                MediaUtil.getIns().stopPlayer();
                CVoip.this.rejectCall(comingCallID);
                CallActionNotifyActivty.getIns().notifyCallComingActivtyClose(
                        callID);
            } else {
                closeInnerCall(callID);
            }
        }
        // Both maps are emptied afterwards, dropping any entry the per-call steps left.
        set.clear();
        callSessionMap.clear();
        callRecordMap.clear();
    }

    /**
     * 关闭指定id内部呼叫
     * 
     * @param callId
     *            callid
     * @return 是否成功
     */
    private boolean closeInnerCall(String callId) {
        CallCommandParams params = new CallCommandParams();
        params.setCallID(callId);
        // The row is touched with ENDTIME before the hangup; only the record map entry is removed
        // here, the session map is emptied by forceCloseCall.
        updateCallRecord(callId, UpdateType.ENDTIME);

        String ret = callManager.executeCallCommand("hangup", params);

        LogUI.i("closeCall:" + ret);
        delCallRecordMapByCallID(callId);
        return parseRet(ret);

    }

    /**
     * 网络状态变化
     */
    public void netStatusChanged() {
        LogUI.i("netStatusChanged");
        // Closes every call as forceCloseCall does and then clears all duration timers; unlike
        // onNetWorkDisconnect it does not stop the player or clear the incoming markers.
        forceCloseCall();
        CallLogic.getIns().resetIntervelMap();
    }

    /**
     * 更新通话记录时长
     * 
     * @param callID
     *            callid
     * @param interval
     *            时长
     * @param callrecordID
     *            callrecord标识
     * @return 是否成功
     */
    private int updateCallRecordInterval(String callID, long interval,
            int callrecordID) {
        // An explicit positive row id wins; with -1 the row comes from callRecordMap. Example:
        // ("-1", 0, 42) updates row 42, while ("5", 30, -1) updates the row mapped to "5", or
        // returns -1 when none or a non-positive one is mapped.
        if (callrecordID <= 0 && !callRecordMap.containsKey(callID)) {
            LogUI.e("param error, recordid: " + callrecordID + ", "
                    + "updataCallInterval fail.");
            return -1;
        }

        if (callrecordID <= 0) {
            int callRecordid = callRecordMap.get(callID);

            if (callRecordid <= 0) {
                LogUI.e("callRecordId < 0, updataCallInterval fail.");
                return -1;
            }
            callrecordID = callRecordid;
        }
        CallRecordInfo callRecord = new CallRecordInfo();
        // The stored number is CallLogic's call number at the time of the update.
        callRecord.setNumber(CallLogic.getIns().getCallNumber());
        callRecord.setCallTime(interval);
        callRecord.setId(callrecordID);
        callRecord.setContactId(null);
        return DataManager.getIns().modifyCallRecord(callRecord);
    }

    public List<Integer> getAudioRouteList() {
        LogUI.d("getSupportAudioRouteList enter:");
        // Returns a copy, so callers cannot reorder the live route list.
        List<Integer> audioRoute = new ArrayList<Integer>(supportAudioRouteList);
        LogUI.d("getSupportAudioRouteList leave");
        return audioRoute;
    }

    public boolean isOratorMute() {
        return oratorMute;
    }

    public void setOratorMute(boolean oratorMute) {
        this.oratorMute = oratorMute;
    }

    public boolean doOratorMute(boolean mute) {
        // Uses mute type 1 and updates oratorMute only after a "0" reply.
        if (mute(mute, 1)) {
            setOratorMute(mute);
            return true;
        }

        return false;
    }

    @Override
    public void onCallComing(SessionBean session) {
        // During a SIM call the incoming call is stored first so rejectCall can find its session,
        // record it as missed and drop it again.
        if (DeviceUtil.isInSIMCall()) {
            callSessionMap.put(session.getCallID(), session);
            rejectCall(session.getCallID());
            return;
        }
        processCallNtfComing(session);

    }

    @Override
    public void onCallConnect(SessionBean session) {
        processCallNtfTalk(session);
        CallActionNotifyActivty.getIns().notifyStartLinkWifi();
        LogUI.i("onCallConnect set level "
                + ConfigApp.getInstance().getBeautyLevel());
        // The beauty level is applied after the talking state is set; setbeautyLevel does nothing
        // below API 19 or outside passcode mode.
        setbeautyLevel(ConfigApp.getInstance().getBeautyLevel());

        if (ConfigApp.getInstance().isCusPasscodeMode()) {
            CallActionNotifyActivty.getIns().notifyCallConnected();
        }
        CallActionNotifyActivty.getIns().notifyCameraOrientUpdate();
    }

    @Override
    public void onCallend(SessionBean session) {
        LogUI.i("onCallend");
        // Records the end reason, leaves the data conference and resets per-conference flags, so
        // conference control can be enabled again and the next media change starts unflagged.
        processCallNtfEnded(session);
        leaveDataConf();

        bConfCtrlEnable = true;
        CallLogic.getIns().setJoinDataConfViaWeb(false);
        isChangeMedia = false;
    }

    @Override
    public void onRingBack(SessionBean session) {
        processCallNtfRinging(session);

    }

    @Override
    public void onSessionModified(SessionBean session) {
        processMediaDirectionModified(session);

    }

    @Override
    public void onCallAddVideo(SessionBean session) {
        processCallNtfModifyAlert(session);
    }

    @Override
    public void onCallViedoResult(int result, SessionBean session) {
        // On failure the modify state is rewritten from the call's video flag, 1 for video and 0
        // for audio: a video call at status 9 then reaches isOperateFail, an audio call at status
        // 1 isCancelUpgrade and at status 8 isDisagreeUpgrade.
        if (0 != result) { // 升级失败时需要另行处理
            if (CallLogic.getIns().isVideoCall()) {
                session.setVideoModifyState(1);
            } else {
                session.setVideoModifyState(0);
            }
        }
        processCallNtfModified(result, session);
    }

    @Override
    public void onCallDelViedo(SessionBean session) {
        // Passes result 0, so the removal is handled like a successful modify result.
        processCallNtfModified(0, session);
    }

    @Override
    public void onCallGoing(SessionBean session) {
        processCallTrans(session);
    }

    @Override
    public void onCallDestroy(SessionBean session) {
        processCallNtfClosed(session);
    }

    @Override
    public void onVideoQuality(EventData event) {
        // The event is cast to VoiceQuality and only its level reaches the UI; onAudioQuality and
        // onVideoStatisticNetinfo send the same signal.
        CallActionNotifyActivty.getIns().notifyCallViewNetSigal(
                ((VoiceQuality) event).getLevel());
    }

    @Override
    public void onAudioQuality(EventData event) {
        // 视频通话时不处理音频质量
        if (CallLogic.getIns().isVideoCall()) {
            return;
        }
        CallActionNotifyActivty.getIns().notifyCallViewNetSigal(
                ((VoiceQuality) event).getLevel());

    }

    @Override
    public void onVideoStatisticNetinfo(EventData event) {
        CallActionNotifyActivty.getIns().notifyCallViewNetSigal(
                ((VoiceQuality) event).getLevel());
    }

    /**
     * 上报会议结果
     */
    @Override
    public void reportConfNofitication(int code, String result) {
        LogUI.d("reportConfNofitication id :" + code);
        // Every code goes through all three switches: a code handled by one of the first two, such
        // as 5, also reaches notifyBookResult, whose default adds an UNKNOWN_REASON report.
        notifyBookFailTrance(code);
        notifyBookFailInfo(code);
        notifyBookResult(code, result);
    }

    /**
     * 上报会议跟踪结果
     * 
     * @param code
     *            结果码
     */
    private void notifyBookFailTrance(int code) {
        switch (code) {
            case 5:
                CallActionNotifyActivty.getIns().notifyBookConfFailed(
                        "CONFERENCE_COLLIDE", code);
                break;
            case 12:
                CallActionNotifyActivty.getIns().notifyBookConfFailed(
                        "EXIST_SITECAL", code);
                break;
            case 13:
                CallActionNotifyActivty.getIns().notifyBookConfFailed(
                        "FAIL_PEER_NOCAPS", code);
                break;
            case 14:
                CallActionNotifyActivty.getIns().notifyBookConfFailed(
                        "FAIL_SENDDATA_TOMCU", code);
                break;
            case 15:
                CallActionNotifyActivty.getIns().notifyBookConfFailed(
                        "CANNOT_SETUPCHANNEL", code);
                break;
            case 16:
                CallActionNotifyActivty.getIns().notifyBookConfFailed(
                        "FAIL_E1_LINEBUSY", code);
                break;
            case 17:
                CallActionNotifyActivty.getIns().notifyBookConfFailed(
                        "FAIL_PEER_REJECT", code);
                break;
            default:
                LogUI.d("reportConfNofitication default.");
                break;
        }
    }

    /**
     * 上报会议信息
     * 
     * @param code
     *            结果码
     */
    private void notifyBookFailInfo(int code) {
        switch (code) {
            case 1:
                CallActionNotifyActivty.getIns().notifyBookConfFailed(
                        "INVALID_USER", code);
                break;
            case 2:
                CallActionNotifyActivty.getIns().notifyBookConfFailed(
                        "NO_EXIST_USER", code);
                break;
            case 3:
                CallActionNotifyActivty.getIns().notifyBookConfFailed(
                        "PWD_ERROR", code);
                break;
            case 6:
                CallActionNotifyActivty.getIns().notifyBookConfFailed(
                        "CARD_ALREADY_ON_LINE", code);
                break;
            case 7:
                CallActionNotifyActivty.getIns().notifyBookConfFailed(
                        "USER_FORBIDDENEDE", code);
                break;
            case 8:
                CallActionNotifyActivty.getIns().notifyBookConfFailed(
                        "PWD_CHG_INVALID", code);
                break;
            case 9:
                CallActionNotifyActivty.getIns().notifyBookConfFailed(
                        "OUT_OF_MONEY", code);
                break;
            default:
                break;
        }
    }

    /**
     * 上报会议结果
     * 
     * @param code
     *            结果码
     * @param result
     *            错误码信息
     */
    private void notifyBookResult(int code, String result) {
        switch (code) {
            // Only code 0 reports a successful booking.
            case 0:
                CallActionNotifyActivty.getIns().notifyBookConfResult();

                break;
            case 4:
            case 11030:
                CallActionNotifyActivty.getIns().notifyBookConfFailed(
                        "SYSTEM_ERROR", code);
                break;
            case 10:
                CallActionNotifyActivty.getIns().notifyBookConfFailed(
                        "NETWORK_ERROR", code);
                break;
            case 11:
                // Code 11 reports the given text when there is one, otherwise UNKNOWN_REASON.
                if (StringUtil.isStringEmpty(result)) {
                    CallActionNotifyActivty.getIns().notifyBookConfFailed(
                            "UNKNOWN_REASON", code);
                } else {
                    CallActionNotifyActivty.getIns().notifyBookConfFailed(
                            result, code);
                }
                break;
            case 18:
                CallActionNotifyActivty.getIns().notifyBookConfFailed(
                        "TIME_OUT", code);
                break;
            case 19:
                CallActionNotifyActivty.getIns().notifyBookConfFailed(
                        "GK_AUTHOR_FAILED", code);
                break;
            case 10002:
                CallActionNotifyActivty.getIns().notifyBookConfFailed(
                        "ACCOUNT_LOST_AUTH_CREATE_CONF", code);
                break;
            case 10004:
                CallActionNotifyActivty.getIns().notifyBookConfFailed(
                        "SERVER_BUSY", code);
                break;
            case 10005:
                CallActionNotifyActivty.getIns().notifyBookConfFailed(
                        "SERVER_ERROR", code);
                break;
            case 11032:
                CallActionNotifyActivty.getIns().notifyBookConfFailed(
                        "CONFCOUNT_LIMIT", code);
                break;
            case 11085:
                CallActionNotifyActivty.getIns().notifyBookConfFailed(
                        "MAXCOUNT_EXCEED_USER_CONFIG", code);
                break;
            case 11104:
                CallActionNotifyActivty.getIns().notifyBookConfFailed(
                        "COUNT_ERR", code);
                break;

            default:
                CallActionNotifyActivty.getIns().notifyBookConfFailed(
                        "UNKNOWN_REASON", code);
                break;
        }
    }

    @Override
    public void onNotifyConfCtrlDisable() {
        LogUI.i("onNotifyConfCtrlDisable enter.");
        CallActionNotifyActivty.getIns().notifyCondControlDesabled();
        ConfigApp.getInstance().setConfCtrlEnable(false);

        // Blocks the enable path in reportConfControlEnable until onCallend resets the flag, and
        // marks the data conference as joined via web.
        bConfCtrlEnable = false;
        CallLogic.getIns().setJoinDataConfViaWeb(true);
    }

    public void doBookConf(final List<Terminal> confNumStrs, final String sitNumber,
            final String pass, final String confPwd,
            final int confType, final int hasDataConf,
            final int startTime, final int duration, final String confName) {
        // The booking runs on a new thread, so the caller returns before ConfManager is called.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        confManager.doBookConf(confNumStrs, sitNumber, pass,
                                confPwd, confType, hasDataConf,
                                startTime, duration, confName);
                    }
                }).start();
    }

    public void doBookConfMediax(final String token,
            final List<Terminal> confNumStrs, final int meetingType,
            final String subject) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                confManager.doBookConfMediax(token, confNumStrs,
                        meetingType, subject);
            }
        }).start();

    }

    public void muteAttendee(TEAttendee mTeAttendee, TupBool mute) {
        confManager.muteAttendee(mTeAttendee, mute);
    }

    public void watchAttendee(TEAttendee teAttendee) {
        confManager.confCtrlWatchAttendee(teAttendee);
    }

    /***
     * 申请主席
     * 
     * @param roleToChairman
     *            角色
     * @param roleToChairmanPwd
     *            主席密码
     */
    public void applyChairman(int roleToChairman, String roleToChairmanPwd) {
        confManager.applyChairman(roleToChairman, roleToChairmanPwd);
    }

    public void releaseChairman() {
        confManager.releaseChairman();
    }

    public void addAttendee(List<Terminal> terminals) {
        confManager.addAttendee(terminals);
    }

    public void removeAttendee(TEAttendee teAttendee) {
        confManager.removeAttendee(teAttendee);
    }

    public void broadcastAttendee(TEAttendee teAttendee, boolean state) {
        confManager.broadcastAttendee(teAttendee, state);
    }

    public void callAttendee(TEAttendee teAttendee) {
        confManager.callAttendee(teAttendee);
    }

    public void hangupAttendee(TEAttendee teAttendee) {
        confManager.hangupAttendee(teAttendee);
    }

    public void endConf() {
        confManager.endConf();
    }

    public void postponeConf(int delay) {
        confManager.postponeConf(delay);
    }

    public void lockConf(TupBool lock) {
        confManager.lockConf(lock);
    }

    /**
     * 上报会议信息
     */
    @Override
    public void reportConfInfo() {
        CallActionNotifyActivty.getIns().notifyConfInfo();
    }

    public boolean isInConfCall() {
        return confManager.isInConf();
    }

    @Override
    public void reportConfControlEnable(MTNumberContainer selfMTNumber) {
        // The MT number is stored every time; the enable notice and ConfigApp flag depend on
        // bConfCtrlEnable, and the M and T update is sent either way.
        this.selfMTNumber = selfMTNumber;

        if (this.bConfCtrlEnable) {
            LogUI.i("notify ConfContorl Enable.");
            CallActionNotifyActivty.getIns().notifyConfContorlEnable();
            ConfigApp.getInstance().setConfCtrlEnable(true);
        }
        CallActionNotifyActivty.getIns().notifyUiUpdateMandT();
    }

    @Override
    public void onCallReferSetConfCtrlDesable() {
        CallActionNotifyActivty.getIns().notifyCondControlDesabled();
    }

    @Override
    public void onPasswordSuccess(int respond, int cmd) {
        // 分发给界面
        Handler handler = EspaceApp.getIns().getAppHandlerForPassword();
        if (handler != null) {
            Message message = new Message();
            // The code is offset by 10: respond 1 becomes what 11, the same code
            // onNotifyUiMediaxToken sends when a password refresh ends.
            message.what = respond + 10;
            message.obj = cmd;
            handler.sendMessage(message);
        }
    }

    @Override
    public void reportOnWatchAttendeeResult(int attendeeID, int error) {
        CallActionNotifyActivty.getIns().notifyOnWatchAttendeeResult(
                attendeeID, error);
    }

    @Override
    public void notifyLocalBroadCastStatus(int attendeeId, TupBool status) {
        CallActionNotifyActivty.getIns().notifyLocalBroadCastStatus(
                attendeeId, status);
    }

    @Override
    public void notifyBroadcastedAttendee(int mNumber, int tNumber) {
        CallActionNotifyActivty.getIns().notifyUIBroadCastedAttendee(
                mNumber, tNumber);
    }

    public void changePassword(final String account, final String oldPassword,
            final String newPassword, final LoginProtocolType eProtocol) {
        // The SDK request runs on a new thread, so the caller is not blocked.
        new Thread(new Runnable() {
            @Override
            public void run() {
                callManager.changePassword(account, oldPassword, newPassword, eProtocol);
            }
        }).start();
    }

    public void firstLoginchangePassword(final String account,
            final String oldPass, final String newPass, final String serverIp) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callManager.firstLoginchangePassword(account, oldPass, newPass,
                        serverIp);
            }
        }).start();
    }

    @Override
    public void onDeviceStatusChanged(DeviceStatus deviceStatus) {

        // Unrecognised statuses leave -1, which deviceStatusChange ignores.
        int changedStatus = -1;
        if (deviceStatus == DeviceStatus.BLUETHCON) {
            LogUI.i("BLUETHCON connected");
            changedStatus = 1; // blutooth connected
        } else if (deviceStatus == DeviceStatus.BLUETHDISCON) {
            LogUI.i("BLUETHCON Disconnected");
            changedStatus = 0; // blutooth disconnect
        } else if (deviceStatus == DeviceStatus.NORCON) {
            LogUI.i("NORMAL connected");
            changedStatus = 3; // wireHeadset connect
        } else if (deviceStatus == DeviceStatus.NORDISCON) {
            LogUI.i("NORMAL Disconnected");
            changedStatus = 2; // wireHeadset disconnect
        }
        deviceStatusChange(new EarpieceStatusChange(changedStatus));
        LogUI.i("DeviceStatus : " + deviceStatus);
    }

    @Override
    public void onAdConfirmation(AuthType authType) {
        LogUI.i("AuthType : " + authType);
        // Ad confirmation is stored as true for every auth type except local, while HomeActivity
        // message 1158 carries the opposite flag.
        ConfigApp.getInstance().setAdConfirmation(
                !AuthType.CALL_E_AUTH_TYPE_LOCAL.equals(authType));
        HomeActivity.sendHandlerMessage(
                1158,
                Boolean.valueOf(AuthType.CALL_E_AUTH_TYPE_LOCAL.equals(authType)));
    }

    @Override
    public void onMobileRouteChanged(TupCall call) {

        // Cancels the timer through notifyCancelBluetoothTimer before re-reading the route from
        // the SDK.
        CallActionNotifyActivty.getIns().notifyCancelBluetoothTimer();
        refreshAudioRoute();

    }

    @Override
    public void onNotifyEnterpriseAddressBookType(boolean isMediaxCustom) {
        ConfigApp.getInstance().setLdapEnterprise(isMediaxCustom);
        CallActionNotifyActivty.getIns().notifyEnterpriseAddressBookType(
                isMediaxCustom);
    }

    @Override
    public void notifyChairmanInd(boolean isChairman, boolean hasChairman) {
        LogUI.i("notifyChairmanInd isChairman: " + isChairman + " hasChairman: " + hasChairman);
        CallLogic.getIns().setChairman(isChairman);
        CallLogic.getIns().setHasChairman(hasChairman);
        CallActionNotifyActivty.getIns().notifyChairmanInd();
    }

    @Override
    public void notifyReqChairmanResult(int retcode) {
        CallActionNotifyActivty.getIns().notifyReqChairmanResult(retcode);
    }

    @Override
    public void notifyApplyChairmanType(int type) {
        CallActionNotifyActivty.getIns().notifyApplyChairmanType(type);
    }

    @Override
    public void notifyReleaseChairmanInd(int confId) {
        // hasChairman is cleared in every case; only a local chairman is demoted and told, with
        // the fixed result 19201.
        CallLogic.getIns().setHasChairman(false);
        if (CallLogic.getIns().isChairman()) {
            CallLogic.getIns().setChairman(false);
            CallActionNotifyActivty.getIns().notifyReleaseChairmanRet(19201);
        }
    }

    @Override
    public void notifyReleaseChairmanRet(int result) {
        // Only result 0 clears the chairman flags; the UI receives every result.
        if (result == 0) {
            CallLogic.getIns().setChairman(false);
            CallLogic.getIns().setHasChairman(false);
        }
        CallActionNotifyActivty.getIns().notifyReleaseChairmanRet(result);

    }

    @Override
    public void notifyAddHallRet(int result) {
        CallActionNotifyActivty.getIns().notifyAddHallRet(result);
    }

    @Override
    public void notifyConfPostponeRet(int result) {
        CallActionNotifyActivty.getIns().notifyConfPostponeRet(result);

    }

    @Override
    public void notifyTimeRemant(long time) {
        LogUI.i(time + "");
        // The countdown is forwarded when 0 to 10 remains, or at any value when the net type
        // differs from the string compared here, unless the remaining-time timer was cancelled.
        if ((time <= 10L && time >= 0)
                || !"SMC".equals(ConfigApp.getInstance()
                        .getNetTypeStr())) {
            if (ConfigApp.getInstance().isCanceledRemainTimer()) {
                LogUI.w("has canceled Remain time do nothing remain time is "
                        + time);
                return;
            }
            CallActionNotifyActivty.getIns().notifyTimeRemant(time);
        }
    }

    @Override
    public void notifyReqPwdForChairman() {
        CallActionNotifyActivty.getIns().notifyReqPwdForChairman();
    }

    @Override
    public void notifyHangupAttendeeRet(int result) {
        CallActionNotifyActivty.getIns().notifyHangupAttendee(result);
    }

    @Override
    public void notifyCancelBroadcastAttendeeRet(int result) {
        CallActionNotifyActivty.getIns().notifyCancelBroadcastAttendeeRet(
                result);
    }

    @Override
    public void notifyBroadcastAttendeeInd(int mNumber, int tNumber) {
        CallActionNotifyActivty.getIns().notifyBroadcastAttendeeInd(mNumber,
                tNumber);
    }

    @Override
    public void notifyFloorAttendeeInd(List<FloorAttendee> floorAttendeeList) {

        CallActionNotifyActivty.getIns().notifyFloorAttendeeInd(
                floorAttendeeList);
        LogUI.i("floorAttendeeList size :" + floorAttendeeList.size());
    }

    @Override
    public void onUnSupportConvene(boolean isUnSupport) {
        LogUI.i("onUnSupportConvene" + isUnSupport);
        // Repeats of the current value are dropped; only changes reach ConfigApp and the UI.
        if (ConfigApp.getInstance().isUnSupport() == isUnSupport) {
            LogUI.e("same condition do nothing");
            return;
        }
        ConfigApp.getInstance().setUnSupport(isUnSupport);
        CallActionNotifyActivty.getIns().notifyUnSupport(isUnSupport);

    }

    @Override
    public void notifyRecord(TupBool isRecord) {
        LogUI.i("notifyRecord " + isRecord);
        CallActionNotifyActivty.getIns().notifyRecord(isRecord);
    }

    @Override
    public void notifyNetWorkingType(String netWorkingType) {
        LogUI.i("netWorkingType is: " + netWorkingType);
        // The network type is stored as the version, then ConfigApp's session timer setting is
        // pushed to the service's login info when a service exists.
        ConfigApp.getInstance().setVersion(netWorkingType);
        boolean sessionTimer = ConfigApp.getInstance().isSessionTimerEnable();
        LogUI.i("SessionTimerEnable : " + sessionTimer);
        ServiceProxy serviceProxy = EspaceApp.getIns().getmService();
        if (null != serviceProxy) {
            serviceProxy.setLoginInfoSessionTimer(sessionTimer);
        }
    }

    @Override
    public void onNotifySipLoginName(String loginName, String sipUri) {
        ConfigApp.getInstance().setMediaxLoginNumber(loginName);
        ConfigApp.getInstance().setMediaxSipUri(sipUri);
        ConfigApp.getInstance().setLastSipuri(sipUri);
        LogUI.i("onNotifySipLoginName leave");
    }

    @Override
    public void onDataConfRecieveingData(int msgId, Object data) {
        LogUI.i("what is:  " + msgId);
        CallActionNotifyActivty.getIns().notifyUiRecieveConfData(msgId, data);
    }

    @Override
    public void onNotifyUiMediaxToken(String token, String url) {
        // An empty token while a password-change refresh is pending ends that refresh: the flag is
        // cleared and the password handler gets what 11 with obj 1 instead of a token notice.
        if (StringUtil.isStringEmpty(token)
                && ConfigApp.getInstance().isChangePassRefresh()) {
            ConfigApp.getInstance().setChangePassRefresh(false);
            Handler handler = EspaceApp.getIns().getAppHandlerForPassword();
            if (handler != null) {
                Message message = new Message();
                message.what = 11;
                message.obj = 1;
                handler.sendMessage(message);
            }
            return;
        }
        CallActionNotifyActivty.getIns().notifyUiMediaxToken(token, url);
    }

    public void refreshMediaxToken() {
        callManager.refreshMediaxToken();
    }

    @Override
    public void onDataConfUnSupportBfcp() {
        LogUI.i("onDataConfUnSupportBfcp");
        notifyBfcpEnable(false);
    }

    public int getCurAudioRoute() {
        return callManager.getAudioRoute();
    }

    public void terminateDataConf() {
        LogUI.i("terminateDataConf()");
        dataConferenceFunc.terminateDataConference();
    }

    public void leaveDataConf() {
        // Called by closeCall before teardown and by onCallend after the end reason is stored.
        LogUI.i("leaveDataConf()");
        dataConferenceFunc.leaveDataConference();
    }

    @Override
    public void notifyLockResult(int result, LockConfInfo msgBody) {
        CallActionNotifyActivty.getIns().notifyLockStateChanged(msgBody);
    }

    @Override
    public void notifyLockState(int conId, TupBool lockState) {
        LogUI.i("get lock state !" + lockState);
        boolean isNotifyLock = false;
        // Only TUP_TRUE counts as locked; any other value stores unlocked.
        if (lockState == TupBool.TUP_TRUE) {
            isNotifyLock = true;
        }
        CallLogic.getIns().setMeetingLocked(isNotifyLock);
        CallActionNotifyActivty.getIns().notifyLockedState(isNotifyLock);

    }

    @Override
    public void onNontifyUiCloseCall(int result) {
        CallActionNotifyActivty.getIns().onNontifyUiCloseCall(result);

    }

    @Override
    public void notifyBroadcastAttendeeRet(int result) {
        CallActionNotifyActivty.getIns().notifyBroadcastAttendeeRet(result);
    }

    @Override
    public void onSignalChange(boolean isSignalPoor) {
        CallActionNotifyActivty.getIns().notifySignalPool(isSignalPoor, true);
    }

    @Override
    public void onAudioSignalChange(boolean isSignalPoor) {
        CallActionNotifyActivty.getIns().notifySignalPool(isSignalPoor, false);
    }

    @Override
    public void notifyApplyChairmanFailed() {
        CallActionNotifyActivty.getIns().notifyApplyChairmanFailed();
    }

    @Override
    public void notifyNetTypeStr(String netType) {
        // The server IP read before setNetTypeStr is written back after it, so it holds its
        // earlier value when this returns.
        String serverIp = ConfigApp.getInstance().getServerIp();
        ConfigApp.getInstance().setNetTypeStr(netType);
        ConfigApp.getInstance().setServerIp(serverIp);
    }

    @Override
    public void notifyUIFireWallMode(int mode) {
        ConfigApp.getInstance().setFireWallMode(mode);
    }

    @Override
    public void notifyUISbcServerAddr(String addr) {

        ConfigApp.getInstance().setSbcServerAddr(addr);

    }

    @Override
    public void asAttachSuccess() {
        LogUI.i("asAttachSuccess");
        // Sets the same "receive" status processBFCPAccptedStart sets.
        CallLogic.getIns().setBfcpStatus("receive");
        CallActionNotifyActivty.getIns().notifyAttachSuccess();
    }

    @Override
    public void onBfcpStop() {
        LogUI.i("onBfcpStop");
        // Ends BFCP regardless of call id and tells the UI that received content and sharing both
        // stopped.
        CallLogic.getIns().setBfcpStatus("end");
        CallActionNotifyActivty.getIns().notifyDataRecvStopBfcp();
        CallActionNotifyActivty.getIns().notifyShareStop();
    }

    public void setbeautyLevel(final int index) {
        // Applied only on API level 19 or newer and only in passcode mode.
        if (19 <= Build.VERSION.SDK_INT
                && ConfigApp.getInstance().isCusPasscodeMode()) {
            LogUI.i(" setbeautyLevel : " + index);
            callManager.setLevel(index);
        }
    }

    @Override
    public void notifyCallAttendeeFailed(int result, String id) {
        // Result 0 is only logged; every other result reaches the UI.
        if (result == 0) {
            LogUI.e("reason = 0, attendeeSuccess");
            return;
        }
        CallActionNotifyActivty.getIns().notifyCallAttendeeFailed(result, id);
    }

    @Override
    public void notifyUILoginAuthorizeFailed(boolean isAuthorizeFailed) {
        ConfigApp.getInstance().setLoginAuthorizeFailed(isAuthorizeFailed);
    }

    @Override
    public void onBeTransferToPresenceConf() {
        CallFragment.sendHandlerMessage(52, null);
    }

    @Override
    public void onNotifyNoStream(int seconds) {
        // The number of seconds reaches the call screen as message 4.
        LogUI.i("no stream " + seconds + "s");
        CallFragment.sendHandlerMessage(4, Integer.valueOf(seconds));
    }

    public void setVideoEncLinkedParam(int frameRate, int width, int height,
            String roleLabel) {
        if (null == currentCallID) {
            LogUI.i("callID is null");
            return;
        }

        // A call id that is not numeric is logged and 0 is passed in its place.
        int callID = 0;
        try {
            callID = Integer.parseInt(currentCallID);
        } catch (NumberFormatException e) {
            LogUI.e("currentCallID error");
        }
        callManager.setVideoEncLinkedParam(callID, frameRate, width, height,
                roleLabel);
    }

    @Override
    public void onCallRTPCreated() {
        // Stops any tone still playing when the RTP-created notice arrives.
        MediaUtil.getIns().stopPlayer();
    }

    @Override
    public void onVideoTmmbrSwitch(int proc, int bandWidth) {
        // Only the bandwidth reaches the call screen, as message 58; proc is not used.
        CallFragment.sendHandlerMessage(58, Integer.valueOf(bandWidth));
    }

    private ToastHelp mToast;

    private void showToast(int id) {
        // The ToastHelp is created on first use and reused; each toast is shown with duration
        // argument 2000.
        if (null == mToast) {
            mToast = new ToastHelp(EspaceApp.getIns());
        }
        mToast.setText(EspaceApp.getIns().getString(id));
        mToast.showToast(2000);
    }

    @Override
    public void onJoinDataConfSuccess() {
        CallFragment.sendHandlerMessage(64, null);
    }

    @Override
    public void receiveBfcpInAudioConf() {
        CallFragment.sendHandlerMessage(61, null);
    }

    public void getConfList(final String number, final int endTime,
            final int confNum, final int page) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // page is set on the worker thread just before the request, and notifyConfList
                // reports whatever page was set last.
                CVoip.this.page = page;
                confManager.getConfList(number, endTime, confNum, page);
            }
        }).start();
    }

    @Override
    public void notifyConfList(ConfList confList) {
        CallActionNotifyActivty.getIns().notifyConfList(page, confList);
    }

    public boolean changeActiveDirection(int type) {
        LogUI.i("[ECDirection] changeActiveDirection dir : " + type);
        return confManager.changeActiveDirection(type);
    }

    @Override
    public void onBeAuditSiteSwitchInd(int domain) {
        LogUI.i("[ECDirection] onBeAuditSiteSwitchInd callId : " + domain);
        CallActionNotifyActivty.getIns().auditSiteSwitchInd();
    }

    @Override
    public void onReqAuditSiteSwitchResult(int result) {
        LogUI.i("[ECDirection] onReqAuditSiteSwitchResult dir : " + result);

        // Result 0 is passed to notifyBidirection as true, any other result as false.
        CallActionNotifyActivty.getIns().notifyBidirection(
                result == 0);

    }

    @Override
    public void notifyShareAttendeeInd(int mNumber, int tNumber) {
        CallActionNotifyActivty.getIns()
                .notifyShareAttendeeInd(mNumber, tNumber);
    }
}
