package com.huawei.eSpaceHD.activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.receiver.LocalHideRenderServer;
import com.huawei.app.ui.MenuBarContalPanel;
import com.huawei.app.ui.UpToVideoListener;
import com.huawei.common.ActivityStackManager;
import com.huawei.common.CallErrorCode;
import com.huawei.common.CommonManager;
import com.huawei.common.ConfigAccount;
import com.huawei.common.ConfigApp;
import com.huawei.common.ConfigSDK;
import com.huawei.common.Constant;
import com.huawei.common.LogUI;
import com.huawei.common.ThreadTimer;
import com.huawei.logic.CallLogic;
import com.huawei.logic.VideoHandler;
import com.huawei.meeting.ConfGLView;
import com.huawei.reader.ReaderChangeListener;
import com.huawei.util.DeviceUtil;
import com.huawei.util.EasyPermissions;
import com.huawei.utils.DeviceManager;
import com.huawei.utils.PlatformInfo;
import com.huawei.utils.StringUtil;
import com.huawei.voip.data.VideoCaps;

import confctrl.object.LockConfInfo;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CallFragment extends Fragment
        implements View.OnClickListener, MenuBarContalPanel.MenuItemServer, ReaderChangeListener,
        EasyPermissions.PermissionCallback, UpToVideoListener {

    /**
     * Static, so it is shared across all fragment instances.
     */
    private static final Object RENDER_CHANGE_LOCK = new Object();

    private ExecutorService callCtlThreadPool;

    private Handler handler;

    private ThreadTimer callTimer;

    private ConfGLView shareGLView;

    private boolean isDocSharing;

    private boolean isPdfView;

    private boolean isDataView = false;

    private boolean isSessionHold = false;

    private boolean isBfcpView = false;

    private boolean isRenderChange = false;

    private TextView audiocallTipView;

    private TextView videocallTipView;

    private TextView shareText;

    private String tipTxt;

    private MenuBarContalPanel menuBarPanel;

    private RelativeLayout localVideoView;

    private RelativeLayout remoteVideoView;

    private RelativeLayout videoView;

    private RelativeLayout videoDataView;

    private boolean isCloseLocal = false;

    private boolean isRenderRemoveDone = true;

    private ImageView lockStateView;

    private boolean isShowVideoInfo = false;

    private boolean isVideoChat;

    private ThreadTimer callNoResponseTimer;

    private boolean isNeedInitGLView = false;

    private boolean isStopping = false;

    private static final class BackFromBackground implements Runnable {

        @Override
        public void run() {
            LocalHideRenderServer.getInstance().doBackFromBackground();
        }
    }

    /**
     * One-shot 120000 ms (2 min) timeout started by doShowCallingLogic. It cancels its own timer,
     * then posts message 3, the same message sent when dialling fails.
     */
    private final Runnable callTask = new Runnable() {

        @Override
        public void run() {
            LogUI.i("calltask timeout closecall");
            cancelCallTask();
            sendHandlerMessage(3, null);
        }
    };

    /**
     * One-shot 15000 ms timeout. It posts 55 to this instance directly, not through the static
     * HomeActivity lookup.
     */
    private final Runnable callNoResponseTask = new Runnable() {

        @Override
        public void run() {
            cancelNoResponseTask();
            CallFragment.this.sendHandlerMessageInner(55, null);
        }
    };

    /**
     * Holds only the surface view, not the fragment, so a delayed post keeps nothing else alive.
     * Color.alpha(0) is 0, so the background becomes fully transparent and the video shows through
     * again.
     */
    private static class ChangeViewBackgroudRunnable implements Runnable {

        private SurfaceView remoteVV;

        ChangeViewBackgroudRunnable(SurfaceView remoteVV) {
            this.remoteVV = remoteVV;
        }

        @Override
        public void run() {
            remoteVV.setBackgroundColor(Color.alpha(0));
        }
    }

    private void stopBfcpView() {
        // Runs once. Later calls return early until isStopping is cleared elsewhere.
        if (isStopping == true) {
            return;
        }
        LogUI.i("stopBfcpView");

        // Marks the share GL view for re-initialisation before the menu and share state are
        // switched back.
        isNeedInitGLView = true;

        isStopping = true;
        // The menu returns to video call mode only when the VoIP status is 9.
        if (menuBarPanel != null && 9 == CallLogic.getIns().getVoipStatus()) {
            menuBarPanel.changeMode(MenuBarContalPanel.Mode.VIDEO_CALL);
        }

        if (ConfigSDK.getIns().isBfcpSend()) {
            dataConfStopedDocShare();
        } else {
            stopedDocShareState();
            stopedDocShare();
        }
    }

    private void handlerMessageSignal(Message msg) {
        boolean[] info;
        switch (msg.what) {
            case 36:
                // obj must be a boolean array of at least two elements. Element 0 is the state to
                // show, and element 1 forces it to show. Otherwise it is shown only outside video
                // calls.
                info = (boolean[]) msg.obj;
                if (info[1]) {
                    showSignalPoolState(info[0]);
                } else {
                    if (!CallLogic.getIns().isVideoCall()) {
                        showSignalPoolState(info[0]);
                    }
                }
                break;
            case 54:
                menuBarPanel.refreshSwitchBtn();
                break;
            case 38:
                showToast(R.string.oper_failure);
                break;
            default:
                break;
        }
    }

    private void handlerMessageUI(Message msg) {
        switch (msg.what) {
            case 5:
                LogUI.i("MsgCallFragment.MSG_CALL_UPDATE_UI");
                if (isSessionHold) {
                    isSessionHold = false;
                }

                // A null obj counts as false, and the home activity is not brought to front.
                Boolean ans = (Boolean) msg.obj;

                if (ans != null && ans) {
                    ActivityStackManager.INSTANCE.bringHomeActivityToFront(getActivity());
                }

                // This uses the same condition as the block after updateCallLayout. The data view
                // is closed before the layout update, and the GL share view is rebuilt only after
                // it.
                if (CallLogic.getIns().isUpdateMediaType() && ConfigApp.getInstance().isReceivedData()
                        && CallLogic.getIns().getVoipStatus() == 9) {
                    setDataConfType(4);
                    closeDataView();
                }
                else if (CallLogic.getIns().isUpdateMediaType()
                        && CallLogic.getIns().getVoipStatus() == 9) {
                    videoView.setVisibility(View.VISIBLE);
                    setLocalRemoteVisibility(View.VISIBLE);
                }

                updateCallLayout();

                if (CallLogic.getIns().isUpdateMediaType() && ConfigApp.getInstance().isReceivedData()
                        && CallLogic.getIns().getVoipStatus() == 9) {
                    isNeedInitGLView = true;
                    initShareGLView();
                    receiveDataInVideo();
                }

                // 如果声音的是在喇叭 提示如何切换听筒
                if (CommonManager.getInstance().getVoip().getCurAudioRoute() == 1) {
                    showSpeakerTips();
                }
                break;
            case 6:
                LogUI.d("MsgCallFragment.MSG_CALL_MODIFY_UI");
                CallLogic.ModifyNoticeType modifyType = (CallLogic.ModifyNoticeType) msg.obj;
                voipCallModify(modifyType);
                break;
            case 20:
                LogUI.i("MsgCallFragment.MSG_SHOW_SESSION_HOLD");
                isSessionHold = true;
                menuBarPanel.changeMode(MenuBarContalPanel.Mode.SESSION_HOLD);
                boolean isVideo = CallLogic.getIns().isVideoCall();
                LogUI.i("MsgCallFragment.MSG_SHOW_SESSION_HOLD" + isVideo);

                if (isVideo) {
                    videocallTipView.setText(getString(R.string.session_holding));
                    videocallTipView.setVisibility(View.VISIBLE);
                    if (isDocSharing) {
                        // 在共享桌面情况下将共享其他应用改为holding...
                        shareText.setText(getString(R.string.session_holding));
                    }
                } else {
                    audiocallTipView.setText(getString(R.string.session_holding));
                    audiocallTipView.setVisibility(View.VISIBLE);
                }
                break;

            case 25:
                LogUI.i("MsgCallFragment.MSG_NOTIFY_CALLCOMING_DESTORY");
                setScrean(CallLogic.getIns().getVoipStatus(), CallLogic.getIns().isVideoCall());
                break;

            case 640:
                oncallConnectedCloseMic();
                showToast(R.string.close_mic_toast, 5000);
                break;

            case 32:
                // Only this message checks the type. Messages 34 and 235 unbox obj directly and
                // would throw on a null or non-Boolean value.
                if (!(msg.obj instanceof Boolean)) {
                    LogUI.e("MSG_BFCP_ENABLED msg.obj is not boolean return");
                    return;
                }
                boolean isEnabled = (Boolean) msg.obj;
                if (null != menuBarPanel && isVideoChat) {
                    if (isEnabled) {
                        menuBarPanel.changeMode(MenuBarContalPanel.Mode.BFCP_ENABLED);
                    } else {
                        menuBarPanel.changeMode(MenuBarContalPanel.Mode.BFCP_NOT_ENABLED);
                    }
                }
                break;
            case 34: {
                boolean isVideoMode = (Boolean) msg.obj;
                if (isVideoMode && CallLogic.getIns().isMeetingLocked()) {
                    lockStateView.setVisibility(View.VISIBLE);
                } else {
                    lockStateView.setVisibility(View.GONE);
                }
                break;
            }
            case 35:
                if (lockStateView.isShown()) {
                    lockStateView.setVisibility(View.GONE);
                }
                break;
            case 64:
                LogUI.i("data conf keep screen on");
                DeviceUtil.setKeepScreenOn(getActivity());
                break;
            case 234:
                LockConfInfo info = (LockConfInfo) msg.obj;
                // A result of 1 leaves the icon untouched. Otherwise operate type 1 shows it, 0
                // hides it, and any other type changes nothing.
                if (info != null && 1 != info.getResult()) {
                    int type = info.getOperateType();
                    if (type == 1) {
                        lockStateView.setVisibility(View.VISIBLE);
                    } else if (type == 0) {
                        lockStateView.setVisibility(View.GONE);
                    }
                }
                break;
            case 235: {
                boolean isLocked = (Boolean) msg.obj;
                lockStateView.setVisibility(isLocked ? View.VISIBLE : View.GONE);
                break;
            }
            case 60:
                // Detaches the remote call surface from any parent, so it can later be added to
                // another container without the single-parent error.
                SurfaceView remoteVideoView = VideoHandler.getIns().getRemoteCallView();
                if (remoteVideoView != null && remoteVideoView.getParent() != null) {
                    ((ViewGroup) remoteVideoView.getParent()).removeView(remoteVideoView);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when a dial was queued. A non-String obj, or status 3, returns false
     * without dialling.
     */
    private boolean processAudioDialCall(Message msg) {
        boolean isReady = false;
        if (!(msg.obj instanceof String)) {
            LogUI.i("msg.obj is not instanceof String");
        } else {
            if (3 == CallLogic.getIns().getVoipStatus()) {
                ActivityStackManager.INSTANCE.whenCallEndShowLastActivity();
            } else {
                if (CallLogic.getIns().getVoipStatus() == 0) {
                    ActivityStackManager.INSTANCE.bringHomeActivityToFront(getActivity());
                }

                dialCall((String) msg.obj, false);
                isReady = true;
            }
        }
        return isReady;
    }

    private void doFromBackground() {
        LogUI.i("doFromBackground");
        if (LocalHideRenderServer.getInstance() != null) {
            // With no menu panel, a closed camera or a SIM call, the background flag is only
            // reset. Otherwise the restore runs off the UI thread.
            if (menuBarPanel == null || menuBarPanel.isCameraClose() || menuBarPanel.isSIMCalling()) {
                LocalHideRenderServer.getInstance().setBackground(false);
            } else {
                Executors.newSingleThreadExecutor().execute(new BackFromBackground());
            }
        }
        // Skipped when the remote container already shows the BFCP view as its first child. A null
        // BFCP view always takes this path.
        if ((VideoHandler.getIns().getRemoteBfcpView() == null
                || remoteVideoView.getChildAt(0) != VideoHandler.getIns().getRemoteBfcpView())) {
            // 低于11的系统版本需要重新加载远端和本地画面
            if (PlatformInfo.getAndroidVersion() < 11) {
                reLoadRemoteLocal();
            }
            if (9 == CallLogic.getIns().getVoipStatus()) {
                resetViewWhenFromBackground();
            }
            if (isShowVideoInfo && ConfigApp.getInstance().isReceivedData() && isVideoChat) {
                if (!isDataView && videoDataView != null && shareGLView != null) {
                    LogUI.i("doFromBackground add shareGLView");
                    initShareGLView();
                    videoDataView.addView(shareGLView);
                }
                if (isDataView) {
                    LogUI.i("doFromBackground resetLocalRemote");
                    isNeedInitGLView = true;
                }
                // Cleared so the share view is restored only once per return.
                isShowVideoInfo = false;
            }
        }
    }

    private void resetViewWhenFromBackground() {
        LogUI.i("reset view when back. " + "isBfcpView: " + isBfcpView + ",isDataView: " + isDataView + ",isPdfView: "
                + isPdfView);
        // Stays false while the surfaces are being detached and re-attached, and is set true again
        // at the end.
        isRenderRemoveDone = false;
        if (isBfcpView) {
            CommonManager.getInstance().getVoip().changeUIDisplayType(true, false);
            if (remoteVideoView.getChildAt(0) == null) {
                LogUI.i("remoteVideoView is no view. isBfcpView: " + isBfcpView);
                SurfaceView remoteVV = VideoHandler.getIns().getRemoteBfcpView();
                addViewToContain(remoteVV, remoteVideoView);
                CommonManager.getInstance().getVoip().controlRenderData(1, true);
            }
        } else if (isDataView && !isPdfView) {
            SurfaceView remoteVV = VideoHandler.getIns().getRemoteCallView();
            SurfaceView localVV = VideoHandler.getIns().getLocalCallView();

            remoteVideoView.removeAllViews();
            localVideoView.removeAllViews();

            // With isRenderChange set, the remote surface goes into the local container and the
            // local surface into the remote one, and each channel is rendered after its own add.
            if (isRenderChange) {
                addViewToContain(remoteVV, localVideoView);
                CommonManager.getInstance().getVoip().controlRenderVideo(1, true);
                addViewToContain(localVV, remoteVideoView);
                CommonManager.getInstance().getVoip().controlRenderVideo(2, true);
            } else {
                addViewToContain(remoteVV, remoteVideoView);
                CommonManager.getInstance().getVoip().controlRenderVideo(1, true);
                addViewToContain(localVV, localVideoView);
                CommonManager.getInstance().getVoip().controlRenderVideo(2, true);
            }
            localVV.setVisibility(SurfaceView.GONE);
            remoteVV.setVisibility(SurfaceView.GONE);
        } else {
            CommonManager.getInstance().getVoip().changeUIDisplayType(false, false);
            SurfaceView remoteVV = VideoHandler.getIns().getRemoteCallView();
            SurfaceView localVV = VideoHandler.getIns().getLocalCallView();
            if (remoteVideoView.getChildAt(0) == null) {
                LogUI.i("remoteVideoView is no view. isBfcpView: " + isBfcpView);
                addViewToContain(remoteVV, remoteVideoView);
                addViewToContain(localVV, localVideoView);
                CommonManager.getInstance().getVoip().controlRenderVideo(3, true);
            } else if (localVideoView.getChildAt(0) == null) {
                LogUI.i("localVideoView is no view. isPdfView: " + isBfcpView + " isRenderChange: " + isRenderChange);
                // 为pad Pdf共享时需要特殊处理
                if (ConfigApp.getInstance().isUsePadLayout() && isPdfView) {
                    if (isRenderChange) {
                        addViewToContain(remoteVV, localVideoView);
                        CommonManager.getInstance().getVoip().controlRenderVideo(1,
                                true);
                    } else {
                        addViewToContain(localVV, localVideoView);
                        CommonManager.getInstance().getVoip().controlRenderVideo(2, true);
                    }
                } else {
                    addViewToContain(remoteVV, localVideoView);
                    CommonManager.getInstance().getVoip().controlRenderVideo(1, true);
                }
            }
            // Both render channels are enabled again whatever the branch above re-added, so an
            // already populated layout still resumes rendering.
            CommonManager.getInstance().getVoip().controlRenderVideo(1, true);
            CommonManager.getInstance().getVoip().controlRenderVideo(2, true);
            localVV.setVisibility(SurfaceView.VISIBLE);
            remoteVV.setVisibility(SurfaceView.VISIBLE);
        }
        LogUI.i("isCloseLocal: " + isCloseLocal);
        // Applied after the surfaces are re-attached and made visible, so a closed local camera
        // stays hidden after returning.
        if (isCloseLocal) {
            closeLocalView();
        }
        isRenderRemoveDone = true;
    }

    /**
     * 暂停摄像时，远端背景为黑色；恢复摄像时，远端正常显示
     */
    private void cleanRemoteFrame(boolean isClean) {
        SurfaceView remoteVV = VideoHandler.getIns().getRemoteCallView();
        if (remoteVV == null) {
            // The background change is made under a static lock shared by every instance, so a
            // clean and a restore for the same surface never interleave.
            LogUI.i("remote view is null; return;");
            return;
        }
        synchronized (RENDER_CHANGE_LOCK) {
            if (isClean) {
                // 这里只改变背景色
                remoteVV.setBackgroundColor(Color.BLACK);
            } else {
                // 恢复时1秒延时改变显示
                handler.postDelayed(new ChangeViewBackgroudRunnable(remoteVV), 1000);
            }

            LogUI.i("now remote has close [" + isClean + "]");
        }
    }

    /**
     * Silently drops the message when there is no HomeActivity or call fragment. The inner method
     * then drops it, with a log, when the handler is null.
     */
    public static void sendHandlerMessage(int what, Object object) {
        if (null == HomeActivity.getInstance() || null == HomeActivity.getInstance().getCallFragment()) {
            return;
        }

        HomeActivity.getInstance().getCallFragment().sendHandlerMessageInner(what, object);
    }

    public void sendHandlerMessageInner(int what, Object object) {
        if (handler == null) {
            LogUI.d("sendHandlerMessage() handler is null");
        } else {
            Message msg = handler.obtainMessage(what, object);
            handler.sendMessage(msg);
        }
    }

    public static void sendHandlerMessage(int what, int arg1, Object object) {
        if (null == HomeActivity.getInstance() || null == HomeActivity.getInstance().getCallFragment()) {
            return;
        }

        HomeActivity.getInstance().getCallFragment().sendHandlerMessageInner(what, arg1, object);
    }

    /**
     * Same as the two-argument version, but also carries arg1 in the message.
     */
    public void sendHandlerMessageInner(int what, int arg1, Object object) {
        if (handler == null) {
            LogUI.d("sendHandlerMessage() handler is null");
        } else {
            Message msg = handler.obtainMessage(what, object);
            msg.arg1 = arg1;
            handler.sendMessage(msg);
        }
    }

    public void showCallingLayout(String callNumber, boolean isVideoCall) {
        // Checks run in order: empty number, call enabled, TLS protocol with an IP target for
        // non-anonymous accounts, own number, then the 3G confirmation. The first check that fails
        // stops the call.
        if (StringUtil.isStringEmpty(callNumber)) {
            LogUI.i("empty CallNumber return!!!");
            return;
        }

        boolean isCallEnable = CallLogic.getIns().isCallEnable(getActivity());
        if (!isCallEnable) {
            LogUI.i("is not able to start a call");
            return;
        } else {
            if (!Constant.isAnonymousAccount() && "TLS".equals(ConfigApp.getInstance().getProtocolType())
                    && StringUtil.isIPAddress(callNumber)) {
                showToast(R.string.cannotcall_becauseof_protocoltype);
                return;
            }
        }

        if (isMySelfNum(callNumber)) {
            showToast(R.string.callmyself);
            return;
        }

        if (DeviceManager.isUse3G(getActivity()) && !ConfigApp.getInstance().isShenZhenGongAn()) {
            showConfirmCallDialog(isVideoCall, callNumber);
        } else {
            doShowCallingLogic(isVideoCall, callNumber);
        }
    }

    private void doShowCallingLogic(boolean isVideoCall, String callNumber) {
        HomeActivity.sendHandlerMessage(8, null);
        // The previous call timeout is cancelled before a new one replaces it, so only one 120 s
        // timer drives message 3.
        cancelCallTask();
        callTimer = new ThreadTimer(callTask, 120000L, "cancelcall", ThreadTimer.TimerType.TIMER_ONESHOT);
        callTimer.start();

        callNoResponseTimer = new ThreadTimer(callNoResponseTask, 15000L, "callNoResponse",
                ThreadTimer.TimerType.TIMER_ONESHOT);
        callNoResponseTimer.start();

        HomeActivity.sendHandlerMessage(9, null);
        // The tip is computed as an outgoing call, with forward and chat flags off, so only
        // isVideoCall picks between the two calling strings.
        tipTxt = getTipTxt(true, isVideoCall, false, false, false);
        if (isVideoCall) {
            VideoHandler.getIns().initCallVideo(getActivity());
            sendHandlerMessage(7, callNumber);
        } else {
            sendHandlerMessage(8, callNumber);
        }
        updateLayout(3, callNumber, isVideoCall, tipTxt);
    }

    private boolean isMySelfNum(String num) {
        String nowIp = DeviceManager.getIpAddress();
        return num.equals(ConfigAccount.getIns().getVoipAccount().getVoipAccount()) || num.equals(nowIp)
                || num.startsWith(nowIp + ":");
    }

    /**
     * 呼叫
     */
    private synchronized void dialCall(final String callNumber, final boolean isVideoCall) {
        // The dial runs on callCtlThreadPool, off the UI thread. With no pool the call is dropped
        // after a log.
        if (null == callCtlThreadPool) {
            LogUI.e("callCtlThreadPool is null");
            return;
        }

        callCtlThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                processDialCall(callNumber, isVideoCall);
            }
        });
    }

    /**
     * Runs on the pool thread. The blocking VoIP dial happens here, and failure handling is posted
     * to the UI thread. Caps are fetched only for video calls and are otherwise passed as null.
     */
    private synchronized void processDialCall(final String callNumber, final boolean isVideoCall) {
        VideoCaps vcaps = null;
        VideoCaps dataCaps = null;
        if (isVideoCall) {
            vcaps = VideoHandler.getIns().getCaps();
            dataCaps = VideoHandler.getIns().getDataCaps();
        }

        final String callRet = CommonManager.getInstance().getVoip().dialCall(callNumber, null, isVideoCall, vcaps,
                dataCaps);
        LogUI.d("isVideoCall" + isVideoCall);
        LogUI.d("make a new call");
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                if (CallErrorCode.isFail(callRet)) {
                    LogUI.i("call ret is error");

                    if (isVideoCall) {
                        // On failure the video resources and the call timeout are released before
                        // message 3 is posted. A return of "-2" gets its own toast.
                        VideoHandler.getIns().clearCallVideo();
                    }
                    cancelCallTask();

                    sendHandlerMessage(3, null);
                    if ("-2".equals(callRet)) {
                        showToast(R.string.canot_call_armv6);
                    } else {
                        showToast(R.string.errorcall);
                    }
                }
            }
        };
        getActivity().runOnUiThread(runnable);
    }

    /**
     * 发送挂断请求
     */
    private void sendCallCloseRequest() {
        // setScrean(0, true) runs before closeCall, and both run on the pool thread in that order.
        if (null == callCtlThreadPool) {
            LogUI.e("callCtlThreadPool is null");
            return;
        }

        callCtlThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                setScrean(0, true);
                CommonManager.getInstance().getVoip().closeCall();
            }
        });
    }

    /**
     * 获取对应的提示文字
     */
    private String getTipTxt(boolean isCalling, boolean isVideo, boolean isRef, boolean isCallToVideo,
            boolean isAudioChat) {
        // Precedence: isRef, then isCallToVideo, then isCalling (video or audio), then
        // isAudioChat, and otherwise video chat. For example, isRef and isCalling both true gives
        // call_forwared.
        int showCallStringId;
        if (isRef) {
            showCallStringId = R.string.call_forwared;
        } else if (isCallToVideo) {
            showCallStringId = R.string.video_forward;
        } else if (isCalling) {
            if (isVideo) {
                showCallStringId = R.string.video_calling;
            } else {
                showCallStringId = R.string.audio_calling;
            }
        } else if (isAudioChat) {
            showCallStringId = R.string.audio_chat;
        } else {
            showCallStringId = R.string.video_chat;
        }
        return getString(showCallStringId);
    }
}
