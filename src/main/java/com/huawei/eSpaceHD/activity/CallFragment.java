package com.huawei.eSpaceHD.activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.application.BaseActivity;
import com.huawei.app.dialog.IOSStyleDialog;
import com.huawei.app.packagegroup.Builder;
import com.huawei.app.receiver.LocalHideRenderServer;
import com.huawei.app.ui.MenuBarContalPanel;
import com.huawei.app.ui.UpToVideoListener;
import com.huawei.common.CommonManager;
import com.huawei.common.ConfigApp;
import com.huawei.common.LogUI;
import com.huawei.common.PersonalContact;
import com.huawei.common.ThreadTimer;
import com.huawei.logic.CallLogic;
import com.huawei.logic.VideoHandler;
import com.huawei.logic.VoipCallModifyLogic;
import com.huawei.meeting.ConfGLView;
import com.huawei.reader.ReadDoc;
import com.huawei.reader.ReaderChangeListener;
import com.huawei.reader.ReaderView;
import com.huawei.util.AnimationUtil;
import com.huawei.util.DeviceUtil;
import com.huawei.util.EasyPermissions;
import com.huawei.util.LayoutUtil;
import com.huawei.util.ToastHelp;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CallFragment extends Fragment
        implements View.OnClickListener, MenuBarContalPanel.MenuItemServer, ReaderChangeListener,
        EasyPermissions.PermissionCallback, UpToVideoListener {
    /**
     * 2 * 60 * 1000 = 120000 ms, i.e. two minutes.
     */
    private static final int DELAYTIME = 2 * 60 * 1000;

    private static final float HALF_ALPHA = 0.5f;

    private static final float NO_ALPHA = 1.0f;

    private static final int DRAG_LENGTH_POSITIVE = 200;

    private static final int ONE_HUNDRED = 100;

    private static final int ONE_EIGHTY = 700;

    private static final int DELAY_FIVE_HUNDRED = 500;

    private static final int TWO_K = 2000;

    private static final int ZERO = 0;

    private static final String TAG_WAIT_PDF_LOADING = "PDF_LOADING";

    private static final Object RENDER_CHANGE_LOCK = new Object();

    private static final Object PDFLOCK = new Object();

    private static final Object DOCLOCK = new Object();

    private ViewGroup rootView;

    // voice的信息显示的父容器
    private RelativeLayout audioCallLayout;

    // 视屏通话的信息显示父容器
    private RelativeLayout videoChatLayout;

    private RelativeLayout dataView;

    //VIDEO版本分享
    private RelativeLayout videoDataView;

    // 视频远端显示父容器
    private RelativeLayout videoView;

    // 视频远端显示父容器
    private RelativeLayout remoteVideoView;

    // 视频近端显示父容器
    private RelativeLayout localVideoView;

    // 视频近端显示父容器
    private RelativeLayout localVideoLayout;

    // 主界面上方控制容器
    private RelativeLayout titleLayout;

    // 主界面下方控制container
    private RelativeLayout bottomLayout;

    // 菜单的父容器
    private LinearLayout menuBarLayout;

    // 视频通话预览的父容器
    private LinearLayout previewLayout;

    private LinearLayout localHideContainer;

    // voice通话文字信息显示
    private TextView audiocallTipView;

    // voice通话时间显示
    private TextView audiocallTextView;

    // video通话状态显示
    private TextView videocallTextView;

    // video通话时间显示
    private TextView videocallTipView;

    // 取消呼叫按钮
    private Button audiocancelBtn;

    private LinearLayout processTipLayout;

    // 视屏分享tip
    private ImageView videoShareTip;

    // voice通话图片显示
    private ImageView audioChatImg;

    // 录音图标
    private View recordStateSymbol;

    // 锁定状态图标
    private ImageView lockStateView;

    // 视屏通话主界面提示框
    private LinearLayout remoteSlideTipLl;

    // 用户菜单，主要为音量调节音量提示等
    private MenuBarContalPanel menuBarPanel;

    private View titleMenu;

    private boolean isFullScreen = true;

    private boolean isDataView = false;

    private int dataConfType = 0;

    private boolean isPdfView;

    private boolean isFirstTime = true;

    private PersonalContact contact;

    private int moveDistance = 0;

    private RelativeLayout mobileVideoLayout;

    private int frequence = -1;

    // audio呼叫的界面显示
    private ImageView audioCallImg;

    private boolean isVideoChat;

    private boolean isVideoCall;

    private LinearLayout signalTipsLayout;

    private boolean isSessionHold = false;

    private TextView tipsText;

    private boolean isBfcpView = false;

    private boolean isAniming = false;

    private boolean isRenderChange = false;

    private boolean isTitleShow = false;

    private boolean bfcpSendTag = false;

    private int baseTime = 0;

    private int sendBfcpTime = 0;

    private int recvBfpcTime = 0;

    private boolean isCloseLocal = false;

    private boolean isRenderRemoveDone = true;

    private boolean isRunBehind = false;

    private boolean isDocSharing;

    private boolean isReceiving;

    private boolean isRecvDataDecode = false;

    private Bitmap shareBitmap = null;

    /**
     * Holds two ints, starting at 1280 and 720.
     */
    private int[] curBitmapFrame = {1280, 720};

    private Paint sharePaint = null;

    private Canvas shareCanvas = null;

    //显示视频信息
    private boolean isShowVideoInfo = false;

    private Timer timer;

    private Timer wifiInfoTimer;

    private boolean isNeedInitGLView = false;

    private String callNumber;
    private String confId;

    private String tipTxt;

    private ThreadTimer callTimer;

    private ThreadTimer callNoResponseTimer;

    private IOSStyleDialog customDialogRef;

    private IOSStyleDialog failBFCPDialogRef;

    private VoipCallModifyLogic callModifyLogic;

    private ToastHelp mToast;

    private OrientationEventListener orientationEventListener;

    private View bigView;

    private View smallView;

    private int moveX;

    private int moveY;

    private RelativeLayout topMenuLayout;

    private Button backBtn;

    private Button shareBtn;

    private Button stopShareBtn;

    private TextView shareText;

    private View leftView;

    private View rightView;

    private View topView;

    private View bottomView;

    private float moveDistance1 = 0f;

    private float moveDistance2 = 0f;

    private float lastScale = 1f;

    private ConfGLView shareGLView;

    private int offsetBoundary = 0;

    private View backMainButton;

    private boolean isStopping = false;

    // 当前悬浮窗权限
    private boolean currentOverlayPermission = false;

    private Handler handler;

    private Timer docShareTimer;

    private ExecutorService callCtlThreadPool;

    private Bitmap pageBitmap;

    private ReaderView readerView;

    private ReadDoc readDoc;

    private boolean hasShowOverlayDialog = false;

    private boolean isActiveUptoVideo = false;

    private boolean isFileShare = false;


    /**
     * Brings HomeActivity forward, then shows a dialog that can open the overlay-permission
     * settings for this package. The fragment must be attached, because getActivity() and
     * getContext() are used directly.
     */
    private Runnable openOverlayPermTask = new Runnable() {
        @Override
        public void run() {
            Intent i = new Intent(getActivity(), HomeActivity.class);
            // REORDER_TO_FRONT moves an existing HomeActivity in the task to the front instead of
            // creating a new one.
            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            getActivity().startActivity(i);
            new Builder(getContext()).setTitle(R.string.msg_tip)
                    .setPositiveButton(R.string.setting,
                            (dialog, which) -> {
                                dialog.dismiss();
                                // The "package:" URI opens the overlay setting for this app only.
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                        Uri.parse("package:" + getContext().getPackageName()));
                                getContext().startActivity(intent);
                            }).setNegativeButton(getString(R.string.cancel),
                    (dialog, which) -> dialog.dismiss())
                    .setCancelable(true).setMessage(
                    getString(R.string.permission_overlay_setting))
                    .create()
                    .show();
            // Set right after the dialog is shown, to record that it has been offered.
            hasShowOverlayDialog = true;
        }
    };

    // 呼叫超时后结束通话
    private final Runnable callTask = new Runnable() {
        @Override
        public void run() {
            LogUI.i("calltask timeout closecall");
            // The timer is cancelled before the end-call message 3 is posted.
            cancelCallTask();
            sendHandlerMessage(3, null);
        }
    };

    private final Runnable callNoResponseTask = new Runnable() {
        @Override
        public void run() {
            // The no-response timer is cancelled before message 55 goes out through the inner
            // handler path.
            cancelNoResponseTask();
            sendHandlerMessageInner(55, null);
        }
    };

    // 隐藏对方无响应提示
    private Runnable dismissCallNoResponse = new Runnable() {
        @Override
        public void run() {
            // Hides the tip only while it still shows the no-response text, so any other tip shown
            // in the meantime stays visible.
            if (signalTipsLayout.getVisibility() == View.VISIBLE && getActivity()
                    .getString(R.string.call_no_response_tip).equals(tipsText.getText())) {
                signalTipsLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * When isActiveUptoVideo is false, the refusal is reported to the voip layer. Otherwise only
     * the menu panel's done flag is reset.
     */
    private DialogInterface.OnClickListener onUptoVideoDenied = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (!isActiveUptoVideo) {
                CommonManager.getInstance().getVoip().disAgreeUpgradeVideo();
            }
            else {
                menuBarPanel.setIsDone(false);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The _h layout is used only when pad layout is configured and the device is a phone.
        if (ConfigApp.getInstance().isUsePadLayout() && LayoutUtil.isPhone()) {
            rootView = (ViewGroup)inflater.inflate(R.layout.call_fraglayout_h, container, false);
        }
        else {
            rootView = (ViewGroup)inflater.inflate(R.layout.call_fraglayout, container, false);
        }

        initComponent();

        // add for click Listener
        setRootViewListener();

        // add for move local video
        MoveLocalView moveView = new MoveLocalView();
        // localVideoView is assigned in initComponent, so the touch handler can only be attached
        // after that call.
        moveView.addTouchEvent(localVideoView);

        initHandler();

        // A single-thread executor runs call-control tasks one at a time, in the order they are
        // submitted.
        callCtlThreadPool = Executors.newSingleThreadExecutor();

        // The listener is created disabled; updateLayout enables it, so rotation changes are
        // tracked only once a call layout is shown.
        orientationEventListener = new OrientationEventListener(getActivity()) {
            @Override
            public void onOrientationChanged(int orientation) {
                changeVideoRotation(orientation);
            }
        };
        return rootView;
    }

    /**
     * audiocancelBtn is looked up only when the pad layout is off, so it stays null in pad layout.
     * Any later use must sit behind the same isUsePadLayout() check.
     */
    private void initComponent() {
        if (!ConfigApp.getInstance().isUsePadLayout()) {
            audiocancelBtn = (Button)rootView.findViewById(R.id.audio_call_cancel_button);
            audiocancelBtn.setOnClickListener(this);
        }
        remoteSlideTipLl = (LinearLayout)rootView.findViewById(R.id.ll_tip);
        remoteSlideTipLl.setOnClickListener(this);

        audioCallImg = (ImageView)rootView.findViewById(R.id.audio_call_img);
        audioChatImg = (ImageView)rootView.findViewById(R.id.audio_chat_img);
        ImageView audioChatImgHead = (ImageView)rootView.findViewById(R.id.audio_call_img_head);
        if (!ConfigApp.getInstance().isUsePadLayout()) {
            audioChatImg.setImageDrawable(
                    getActivity().getResources().getDrawable(R.drawable.te_pad_head_background_02));
            audioChatImgHead.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.te_phone_call_head_photo));
        }else {
            audioChatImg.setImageDrawable(
                    getActivity().getResources().getDrawable(R.drawable.te_pad_callout_head_background_02));
            audioChatImgHead.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.te_call_coming_out_head_photo));
        }
        lockStateView = (ImageView)rootView.findViewById(R.id.lock_state_img);
        lockStateView.setImageDrawable(rootView.getResources().getDrawable(R.drawable.te_lock_state));
        lockStateView.setVisibility(View.GONE);
        ImageView videoMenuSing = (ImageView)rootView.findViewById(R.id.vedio_menu_single);
        if (!ConfigApp.getInstance().isUsePadLayout()) {
            videoMenuSing.setImageDrawable(
                    getActivity().getResources().getDrawable(R.drawable.te_phone_signal_05));
        }


        titleLayout = (RelativeLayout)rootView.findViewById(R.id.title);
        titleLayout.setVisibility(View.VISIBLE);

        bottomLayout = (RelativeLayout)rootView.findViewById(R.id.bottom);
        bottomLayout.setVisibility(View.VISIBLE);

        audiocallTipView = (TextView)rootView.findViewById(R.id.audio_tip_TxtView);
        audiocallTextView = (TextView)rootView.findViewById(R.id.audio_call_TxtView);

        videocallTipView = (TextView)rootView.findViewById(R.id.video_tip_TxtView);
        videocallTextView = (TextView)rootView.findViewById(R.id.video_call_TxtView);
        videoShareTip = (ImageView)rootView.findViewById(R.id.vedio_share_tip);
        videoShareTip.setImageDrawable(
                rootView.getResources().getDrawable(R.drawable.te_phone_vedio_share_right));

        menuBarLayout = (LinearLayout)rootView.findViewById(R.id.menu_bar_layout);

        previewLayout = (LinearLayout)rootView.findViewById(R.id.pre_local_video);

        remoteVideoView = (RelativeLayout)rootView.findViewById(R.id.remote_videoview);
        // The remote container is handed to VideoHandler as soon as it is found.
        VideoHandler.getIns().setRemoteVideoView(remoteVideoView);

        localVideoView = (RelativeLayout)rootView.findViewById(R.id.local_videoview);

        audioCallLayout = (RelativeLayout)rootView.findViewById(R.id.audio_calllayout);
        if (ConfigApp.getInstance().isUsePadLayout()) {
            audioCallLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.te_pad_audio_call_background));
        }else {
            audioCallLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.te_phone_call_background));
        }
        videoChatLayout = (RelativeLayout)rootView.findViewById(R.id.video_chatlayout);
        dataView = (RelativeLayout)rootView.findViewById(R.id.data_view);
        videoDataView = (RelativeLayout)rootView.findViewById(R.id.video_data_view);
        videoView = (RelativeLayout)rootView.findViewById(R.id.video_view);
        titleMenu = rootView.findViewById(R.id.titlemenu_top);
        // Captures the title menu's initial visibility; showCallLayout later restores that state
        // for audio calls.
        isTitleShow = titleMenu.getVisibility() == View.VISIBLE;
        recordStateSymbol = titleLayout.findViewById(R.id.record_symbol);
        ImageView record_state_img = (ImageView)titleLayout.
                findViewById(R.id.record_symbol_img);
        record_state_img.setImageDrawable(getActivity().getResources().
                getDrawable(R.drawable.te_call_recording_img));
        // Raises the title menu above its sibling views in drawing order.
        titleMenu.bringToFront();

        localVideoLayout = (RelativeLayout)rootView.findViewById(R.id.local_layout);

        topMenuLayout = (RelativeLayout)rootView.findViewById(
                R.id.doc_share_local_layout_rl_menu);

        backBtn = (Button)rootView.findViewById(R.id.doc_share_local_layout_btn_back);
        backBtn.setOnClickListener(this);

        shareBtn = (Button)rootView.findViewById(
                R.id.doc_share_local_layout_btn_share);
        // The share starts on ACTION_DOWN, i.e. on press rather than release. Returning false lets
        // the touch continue to the button's normal handling.
        shareBtn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    docShare();
                }
                return false;
            }
        });

        stopShareBtn = (Button)rootView.findViewById(
                R.id.doc_share_local_layout_btn_stop_share);
        stopShareBtn.setOnClickListener(this);

        shareText = (TextView)rootView.findViewById(R.id.doc_share_text_view);

        leftView = rootView.findViewById(R.id.line_left);

        rightView = rootView.findViewById(R.id.line_right);

        topView = rootView.findViewById(R.id.line_top);

        bottomView = rootView.findViewById(R.id.line_bottom);

        mobileVideoLayout = (RelativeLayout)rootView.findViewById(R.id.video_process);

        backMainButton = rootView.findViewById(R.id.back_main_view);
        backMainButton.setOnClickListener(this);

        processTipLayout = (LinearLayout)rootView.findViewById(R.id.process_tip_layout);

        View signalView = rootView.findViewById(R.id.callcoming_signal_btn);
        // The signal button is absent from some layouts, so it is null-checked.
        if (signalView != null) {
            signalView.setOnClickListener(this);
        }

        signalTipsLayout = (LinearLayout)rootView.findViewById(R.id.signal_tips);
        tipsText = (TextView)rootView.findViewById(R.id.tv_toast);

        localHideContainer = (LinearLayout)rootView.findViewById(R.id.localhideview);
    }

    /**
     * With a null calledNumber, only the steps up to the service start run. With voipstate 0, the
     * title and video-process layouts are shown and nothing more. Any other state sets up the
     * screen, the contact and the menu panel.
     */
    public void updateLayout(int voipstate, String calledNumber, boolean isVideoCall,
            String tiptxt) {
        orientationEventListener.enable();
        if (menuBarPanel != null) {
            menuBarPanel.setNeedShow(true);
        }

        // 关闭所有弹框,general dialog
         ((BaseActivity)getActivity()).dismissAllDialogs();

        // 关闭bfcpdialog
        if (failBFCPDialogRef != null ) {
            if (failBFCPDialogRef.isShowing()) {
                failBFCPDialogRef.dismiss();
            }
        }

        setScrean(voipstate, isVideoCall);
        CallLogic.getIns().setVideoCall(isVideoCall);

        LayoutUtil.setFrontToLock(getActivity()); /*锁屏显示通话信息*/
        // Starts the service only when no instance exists yet, so repeated layout updates do not
        // restart it.
        if (LocalHideRenderServer.getInstance() == null) {
            getActivity().startService(new Intent(getActivity(), LocalHideRenderServer.class));
        }

        if (null == calledNumber) {
            LogUI.i("callNumber is null return");

        }
        else {
            titleMenu.setVisibility(View.VISIBLE);
            mobileVideoLayout.setVisibility(View.VISIBLE);
            if (0 == voipstate) {
                LogUI.i("far end hangup");
            }
            else {
                DeviceUtil.setScreenStateSensor(getActivity());
                DeviceUtil.setKeepScreenOn(getActivity());
                matchContact(calledNumber);

                String showRemoteName = calledNumber;
                if (null != contact) {
                    // The shown name is the contact name, a space, then the number. Without a
                    // matched contact it is the bare number.
                    showRemoteName = contact.getName() + " " + calledNumber;
                }

                // Created once on the first active-call update and reused for later updates.
                if (null == menuBarPanel) {
                    menuBarPanel = new MenuBarContalPanel(rootView, this);
                    menuBarPanel.setUpToVideoListener(this);
                }

                menuBarPanel.setRemoteNumber(showRemoteName);
                menuBarPanel.enableMenu(true);

                updateByState(calledNumber, voipstate, isVideoCall);
            }
        }
    }

    /**
     * States 1 and 3 detach and hide the top menu. State 3 shows the calling layout. States 1 and
     * 9 show the chat layout, but only when a contact was matched.
     */
    private void updateByState(String calledNumber, int voipstate,
            boolean isVideoCall) {

        if (1 == voipstate
                || 3 == voipstate) {

            menuBarPanel.removeLinkedView(topMenuLayout);
            topMenuLayout.setVisibility(View.GONE);
        }

        if (3 == voipstate) {
            showCallLayout(calledNumber, isVideoCall, tipTxt);
            // Posts message 114 with a byte argument of 2 to HomeActivity when entering state 3.
            HomeActivity.sendHandlerMessage(114, (byte) 2);
            LogUI.i("to talking state is video call =>" + isVideoCall);
        }
        else if (1 == voipstate
                || 9 == voipstate) {

            if (1 == voipstate) {
                boolean isPad = ConfigApp.getInstance().isUsePadLayout();
                if (!isPad && !ConfigApp.getInstance().isReceivedData()) {
                    showScreenWithTitle();
                }
            }

            // With no matched contact, the chat layout is not shown for states 1 and 9.
            if (null != contact) {
                showChatLayout(calledNumber, isVideoCall, tipTxt);
            }

            LogUI.i("to chat state is video chat =>" + isVideoCall);
        }
    }

    /**
     * tiptxt here is the caller's argument. Video calls add the local preview only when
     * VideoHandler already holds a view.
     */
    private void showCallLayout(String calledNumber, boolean isVideoCall,
            String tiptxt) {
        if (isVideoCall) {
            setVideoCallShowText(calledNumber, tiptxt);
            showVideoCallLayout();
            changeMode(MenuBarContalPanel.Mode.VIDEO_CALLING);
            View localVV = VideoHandler.getIns().getLocalCallView();
            if (null != localVV) {
                addViewToContain(localVV, previewLayout);
            }
        }
        else {
            audioChatImg.setVisibility(View.GONE);
            audioCallImg.setVisibility(View.VISIBLE);
            if (null != calledNumber) {
                setAudioCallShowText(calledNumber, tiptxt);
            }

            // This matches the condition under which initComponent assigned audiocancelBtn; in pad
            // layout the field is null.
            if (!ConfigApp.getInstance().isUsePadLayout()) {
                audiocancelBtn.setText(getString(R.string.cancel));
                audiocancelBtn.setVisibility(View.VISIBLE);

            }
            else {
                if (!ConfigApp.getInstance().isReceivedData()) {
                    mobileVideoLayout.setVisibility(View.GONE);
                }
            }
            showAudioCallLayout();
            // INVISIBLE keeps the title menu's space in the layout, while GONE would remove it.
            if (isTitleShow) {
                titleMenu.setVisibility(View.VISIBLE);
            }
            else {
                titleMenu.setVisibility(View.INVISIBLE);
            }

            if (!ConfigApp.getInstance().isReceivedData()) {
                processTipLayout.setVisibility(View.GONE);
            }

            // Background animation on the audio call image, with a 500 ms argument.
            AnimationUtil.startBackgroundAnimation(audioCallImg, 500);
            changeMode(MenuBarContalPanel.Mode.AUDIO_CALLING);
        }

    }

    /**
     * If the panel, its menu bar or menuBarLayout is null, this only logs and leaves every view
     * unchanged.
     */
    private void showChatLayout(String calledNumber, boolean isVideoCall,
            String tiptxt) {
        if (null == menuBarPanel || null == menuBarPanel.getMenuBar() || null == menuBarLayout) {
            LogUI.i(
                    "one of menuBarPanel.getMenuBar(), menuBarPanel, menuBarLayout "
                            + " is null");
        }
        else {
            boolean isRecording = ConfigApp.getInstance().isRecording();
            if (isVideoCall) {
                isVideoChat = true;
                // With BFCP enabled the panel uses VIDEO_CALL mode; otherwise it uses
                // BFCP_NOT_ENABLED.
                if (CallLogic.getIns().isEnableBfcp()) {
                    menuBarPanel.changeMode(MenuBarContalPanel.Mode.VIDEO_CALL);
                }
                else {
                    menuBarPanel.changeMode(MenuBarContalPanel.Mode.BFCP_NOT_ENABLED);
                }

            }
            else {
                isVideoChat = false;
                // Audio chat clears isCloseLocal and resets the panel's video-to-audio state.
                isCloseLocal = false;
                menuBarPanel.changeMode(MenuBarContalPanel.Mode.AUDIO_CALL);
                menuBarPanel.reSetVideoToAudioState();
                menuBarPanel.setPipTips(true);

            }

            // The recording indicator is refreshed for both audio and video chat.
            recodeImg(isRecording);

            // The home state tip is refreshed only while the main view is active.
            if (CallLogic.getIns().isMainView()) {
                HomeActivity.getInstance().homeStateTip();
            }

            if (!isVideoCall) {
                showAudioChat(calledNumber, tiptxt);
            }
            else {
                showVideoChat(calledNumber, tiptxt);
            }

        }

    }

    /**
     * 通话接通后关闭麦克风
     */
    private void oncallConnectedCloseMic() {
        if (menuBarPanel != null) {
            menuBarPanel.closeMICConfirm();
        }
    }

}
