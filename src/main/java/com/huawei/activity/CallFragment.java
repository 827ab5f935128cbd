/*
 * Runs the call screen inside HomeActivity: it turns CallLogic's numeric call state into voice or
 * video layouts, moves the local, remote, BFCP and reader views between a large and a small
 * container, and shows received data-conference content. Requests arrive as public calls or
 * through the static sendHandlerMessage, whose Handler passes each message through six switch
 * methods in turn. State lives in this object's flags and in the ConfigApp, ConfigSDK and
 * CallLogic singletons, and three locks guard surface moves, receive flags and the reader
 * document. Dialing and hangup run on a single-thread executor, and onCallClosed undoes the call's
 * views, timers and share state when a call ends.
 */
package com.huawei.activity;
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
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.GestureDetector;
import android.view.SurfaceView;
import com.huawei.app.application.EspaceApp;
import com.huawei.app.view.VariationView;
import com.huawei.common.ActivityStackManager;
import com.huawei.common.CallErrorCode;
import com.huawei.common.ConfigAccount;
import com.huawei.common.ConfigSDK;
import com.huawei.common.Constant;
import com.huawei.common.FloatWindowsManager;
import com.huawei.logic.CallActionNotifyActivty;
import com.huawei.manager.DataManager;
import com.huawei.meeting.ConfInstance;
import com.huawei.meeting.DataConferenceFunc;
import com.huawei.pic.PicReadDoc;
import com.huawei.reader.PageAdapter;
import com.huawei.reader.radaee.RadaeeDoc;
import com.huawei.util.AfterPermissionGranted;
import com.huawei.util.NotificationUtil;
import com.huawei.util.NumberCastUtil;
import com.huawei.util.Particular;
import com.huawei.utils.BitmapUtil;
import com.huawei.utils.DeviceManager;
import com.huawei.utils.PlatformInfo;
import com.huawei.utils.StringUtil;
import com.huawei.voip.data.VideoCaps;
import com.huawei.voip.data.VoiceQuality;
import confctrl.object.LockConfInfo;
import java.lang.reflect.Array;
import java.util.List;
import java.util.TimerTask;
import tupsdk.Tupmedia;

/**
 * The overridden callbacks further down (setScreen, setPip, showCallInfo, showConfListView,
 * checkPermBeforeShare, upToVideoCheckPermission, the onReader methods and the permission results)
 * are how the menu bar panel, the reader views and EasyPermissions call back into this fragment.
 * They act on the same fields the Handler messages change.
 */
public class CallFragment extends Fragment
        implements View.OnClickListener, MenuBarContalPanel.MenuItemServer, ReaderChangeListener,
        EasyPermissions.PermissionCallback, UpToVideoListener {
    /**
     * One-shot delay for callTimer: 2 × 60 × 1000 = 120000 ms. doShowCallingLogic starts it for
     * every outgoing call. If neither cancelCallTask nor a call layout update stops it first,
     * callTask posts message 3, which sends the hangup request through the call executor.
     */
    private static final int DELAYTIME = 2 * 60 * 1000;

    /**
     * Alpha for a share button that is visible but disabled. It is used on stopShareBtn while
     * docShare waits for the BFCP answer, and on shareBtn while addPdfview waits for the first
     * rendered page.
     */
    private static final float HALF_ALPHA = 0.5f;

    /**
     * Full opacity, restored by onReaderStop on shareBtn and by changeToBfcpView on stopShareBtn
     * once the matching wait is over.
     */
    private static final float NO_ALPHA = 1.0f;

    /**
     * Threshold in onReaderMove for the positive summed drag that switches from video to the data
     * or BFCP view. The negative threshold back to video is the literal -200 in the same method.
     */
    private static final int DRAG_LENGTH_POSITIVE = 200;

    private static final int ONE_HUNDRED = 100;

    private static final int ONE_EIGHTY = 700;

    private static final int DELAY_FIVE_HUNDRED = 500;

    private static final int TWO_K = 2000;

    private static final int ZERO = 0;

    /**
     * Tag value that shareBtn carries while a newly loaded document has no rendered page yet.
     * addPdfview sets, and onReaderStop checks, the same text written as a literal.
     */
    private static final String TAG_WAIT_PDF_LOADING = "PDF_LOADING";

    /**
     * Static lock held while surfaces are detached, re-added and their render switched: in
     * receiveDoc, in the render placement helpers, in cleanRemoteFrame, and around the camera
     * stream stop and start. Being static, it is shared by every instance of this fragment.
     */
    private static final Object RENDER_CHANGE_LOCK = new Object();

    /**
     * Guards the reader document and view. addPdfview swaps readDoc under it; resetDocShareState,
     * pdfViewBack, stopDocShare, clearData and the resetHQ task release or read them under it.
     */
    private static final Object PDFLOCK = new Object();

    /**
     * Guards the receive flags. It is held for receiveDoc's check-and-set of isReceiving,
     * addBFCPRender's decode check, stopedDocShare, startDocShare and resetDocShareState's
     * clearing of isReceiving.
     */
    private static final Object DOCLOCK = new Object();

    /**
     * Inflated once in onCreateView. Every view lookup and the menu bar panel work from it, and
     * getVideoViewSub reads its children by id.
     */
    private ViewGroup rootView;

    // voice的信息显示的父容器
    private RelativeLayout audioCallLayout;

    // 视屏通话的信息显示父容器
    private RelativeLayout videoChatLayout;

    /**
     * Holds shareGLView when data-conference content arrives during a voice call (dataConfType 2).
     * closeDataView and closeDataViewOnCallEnd empty and hide it.
     */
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

    /**
     * Fallback holder for the hidden local render view. On API 25 or later without overlay
     * permission, refreshLocalHide places the view here instead of in a window.
     */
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

    /**
     * Row with the status tip and the share icon. It is shown while shared content is sent or
     * received, and hidden on pad and voice layouts when no data conference is received.
     */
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

    /**
     * Top title menu. Its visibility at inflate time is remembered in isTitleShow and reapplied by
     * the voice layouts.
     */
    private View titleMenu;

    /**
     * Last full-screen state reported by whenAnimEnd. MoveLocalView adds the navigation bar
     * offsets to touch positions only when this is false.
     */
    private boolean isFullScreen = true;

    /**
     * True while data-conference content fills the area where video normally shows during a video
     * chat. Swipes in both directions and the share-dialog messages flip it.
     */
    private boolean isDataView = false;

    /**
     * Which data-conference layout is up, read by closeDataView: 0 none, 2 content in a voice
     * call, 3 content in a video call. Callers set 4 or 5 through setDataConfType just before
     * calling closeDataView. That method's log lines name 2, 3, 4 and 5 AUDIO_DATA, VIDEO_DATA,
     * AUDIO_TO_VIDEO and VIDEO_TO_AUDIO.
     */
    private int dataConfType = 0;

    /**
     * True while a local document is open in the reader, from addPdfview until pdfViewBack or a
     * share stop clears it. startDocShare refuses to start without it.
     */
    private boolean isPdfView;

    /**
     * Makes MoveLocalView record the small view's screen origin on the first touch. resetData sets
     * it again for the next call.
     */
    private boolean isFirstTime = true;

    /**
     * Set by matchContact. After that call it is never null, because an unknown number gets a stub
     * contact holding only the number.
     */
    private PersonalContact contact;

    /**
     * Summed horizontal scroll from onReaderMove. It is reset only when the gesture's first event
     * is ACTION_UP.
     */
    private int moveDistance = 0;

    private RelativeLayout mobileVideoLayout;

    /**
     * Frequency of the Wi-Fi access point the device is connected to, or -1 until scanWifConLogic
     * finds it in the scan results. onCallClosed resets it so the next call looks again.
     */
    private int frequence = -1;

    // audio呼叫的界面显示
    private ImageView audioCallImg;

    /**
     * Whether the connected call is shown as video. showChatLayout sets it and onCallClosed clears
     * it; it decides whether received data goes to the video container or the voice container.
     */
    private boolean isVideoChat;

    /**
     * Requested mode of an outgoing call held back for a permission request. It is kept together
     * with callNumber so the permission callbacks can call showCallingLayout again.
     */
    private boolean isVideoCall;

    private LinearLayout signalTipsLayout;

    /**
     * True from message 20 until the next call update or remote video update. While it is set,
     * stopedDocShare shows the holding tip instead of the video subject.
     */
    private boolean isSessionHold = false;

    private TextView tipsText;

    /**
     * True while the large container shows the BFCP surface with the remote's shared content.
     * creatFloatView and resetViewWhenFromBackground pick their layout by it.
     */
    private boolean isBfcpView = false;

    /**
     * Set by showFullScreen and cleared by whenAnimEnd, so setScreen ignores requests while a
     * full-screen animation runs.
     */
    private boolean isAniming = false;

    /**
     * True when the placement is swapped: remote video in the small container, and local video or
     * the reader in the large one. The swap and reset helpers keep it in step with where the
     * surfaces are.
     */
    private boolean isRenderChange = false;

    /**
     * Visibility of the title menu, captured once in initComponent and reapplied by showCallLayout
     * and showAudioChat.
     */
    private boolean isTitleShow = false;

    /**
     * True from docShare's startBFCP request until failShareBfcp or a reset clears it.
     * failShareBfcp uses it to tell a failed local request from other failures, and switchView
     * lets the small view show while it is set.
     */
    private boolean bfcpSendTag = false;

    /**
     * Read and written only through the getters and setters below. resetDocShareState sets it and
     * the two counters after it back to 0.
     */
    private int baseTime = 0;

    private int sendBfcpTime = 0;

    private int recvBfpcTime = 0;

    /**
     * The user closed the small view. The layout restores in moveToDataVideoView, moveToVideoView
     * and resetViewWhenFromBackground hide it again while this is set.
     */
    private boolean isCloseLocal = false;

    /**
     * Guard for surface moves. It is false while a swap or restore runs, so a second tap is
     * dropped; on API 11 and later each swap sets it back at its end.
     */
    private boolean isRenderRemoveDone = true;

    /**
     * True between onPause and onResume. showSignalPoolState shows nothing while the fragment runs
     * behind.
     */
    private boolean isRunBehind = false;

    /**
     * A BFCP share, sent or received, is running. moveToBfcpView needs it, and onReaderClick uses
     * it to link the top menu.
     */
    private boolean isDocSharing;

    /**
     * Set by receiveDoc while the remote's shared content is shown. recvDocCondition refuses a
     * second receive while it is true.
     */
    private boolean isReceiving;

    /**
     * Set by messages 12 and 48 when a decoded share frame is announced. addBFCPRender shows the
     * BFCP surface only when this or isReceiving is true, and then clears it.
     */
    private boolean isRecvDataDecode = false;

    /**
     * Reused RGB_565 frame for outgoing document pages, sized to curBitmapFrame. getScaleBitmap
     * recreates it, the paint and the canvas when the frame size changes.
     */
    private Bitmap shareBitmap = null;

    /**
     * Width and height of outgoing share frames: 1280 by 720 until resetFramesize reads the size
     * the voip layer reports.
     */
    private int[] curBitmapFrame = {1280, 720};

    private Paint sharePaint = null;

    private Canvas shareCanvas = null;

    //显示视频信息
    private boolean isShowVideoInfo = false;

    /**
     * Timer of the most recent tip dialog from showTipMsg, kept so onDestroy can cancel it.
     */
    private Timer timer;

    /**
     * Runs scanWifConLogic every 3000 ms from message 59 until onCallClosed or onDestroy cancels
     * it.
     */
    private Timer wifiInfoTimer;

    /**
     * The data-conference GL view must be rebuilt before it is shown again. It is set by onStart,
     * share stops, stopBfcpView and a swap that removed the view, and cleared by the swipe
     * handlers after they rebuild.
     */
    private boolean isNeedInitGLView = false;

    /**
     * Number of an outgoing call held back for a permission request; see isVideoCall.
     */
    private String callNumber;
    /**
     * Data-conference id, read from ConfigApp on each updateShareGLView. initShareGLView builds
     * nothing while it is empty.
     */
    private String confId;

    /**
     * Status text from getTipTxt for the current call state. It is passed to the layout methods
     * and to HomeActivity with message 1148.
     */
    private String tipTxt;

    /**
     * Two-minute one-shot timer of an outgoing call; see DELAYTIME.
     */
    private ThreadTimer callTimer;

    /**
     * 15-second one-shot timer whose task posts message 55 to show the no-response tip.
     */
    private ThreadTimer callNoResponseTimer;

    private IOSStyleDialog customDialogRef;

    /**
     * Dialog of failShareBfcp. It is kept so a second failure does not open another one while it
     * shows, and so updateLayout can close it.
     */
    private IOSStyleDialog failBFCPDialogRef;

    /**
     * Created on the first voipCallModify and dropped when the call closes, so each call gets a
     * fresh one.
     */
    private VoipCallModifyLogic callModifyLogic;

    private ToastHelp mToast;

    /**
     * Feeds device orientation to VideoHandler. updateLayout enables it, onCallClosed disables it,
     * and message 33 does either.
     */
    private OrientationEventListener orientationEventListener;

    /**
     * Child of the large container, saved by removeViewInBack and put back by addViewFromBack.
     */
    private View bigView;

    /**
     * Child of the small container, saved and restored the same way as bigView.
     */
    private View smallView;

    /**
     * Horizontal offset of the dragged small view, as measured by viewPosition. resetLocalRender
     * scrolls it back and zeroes it.
     */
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

    /**
     * Scroll distance summed by MyGestureListener while the data view is not zoomed.
     */
    private float moveDistance1 = 0f;

    /**
     * Scroll distance summed while the data view is zoomed and panned to its edge.
     */
    private float moveDistance2 = 0f;

    /**
     * Scale factor of shareGLView at the previous scroll event. A change between events resets
     * both sums.
     */
    private float lastScale = 1f;

    private ConfGLView shareGLView;

    /**
     * Pan offset at which the zoomed data view sits at its edge, computed in onScroll.
     */
    private int offsetBoundary = 0;

    private View backMainButton;

    /**
     * Makes stopBfcpView run once per stop. startListenData clears it.
     */
    private boolean isStopping = false;

    // 当前悬浮窗权限
    private boolean currentOverlayPermission = false;

    /**
     * Created once in initHandler and set to null by clearData. sendHandlerMessageInner drops
     * messages while it is null.
     */
    private Handler handler;

    /**
     * 65-second timer from docShare. It is cancelled by cancelDocShareTimer, which
     * resetDocShareState and doDocShareTimer call.
     */
    private Timer docShareTimer;

    /**
     * Single thread, so a dial and a later hangup run in the order they were posted, and never on
     * the UI thread.
     */
    private ExecutorService callCtlThreadPool;

    /**
     * Last page bitmap the reader reported in onReaderStop. getScaleBitmap scales it into the
     * outgoing frame.
     */
    private Bitmap pageBitmap;

    private ReaderView readerView;

    private ReadDoc readDoc;

    /**
     * Set once the overlay settings dialog has been shown in this call. After that onStop only
     * shows a toast; onCallClosed resets it.
     */
    private boolean hasShowOverlayDialog = false;

    /**
     * True when this side asked to upgrade the voice call to video, false when answering the
     * remote's request. The camera permission results pick their action by it.
     */
    private boolean isActiveUptoVideo = false;

    /**
     * Whether the share waiting for storage permission is a file share (true) or a picture share.
     * It is read when request 7 is granted.
     */
    private boolean isFileShare = false;


    /**
     * Posted by onStop with a 4000 ms delay when the app goes behind during a call without overlay
     * permission. onResume removes it, so it runs only if the user stays away. It brings
     * HomeActivity to the front, then offers to open this package's overlay settings page.
     */
    private Runnable openOverlayPermTask = new Runnable() {
        @Override
        public void run() {
            Intent i = new Intent(getActivity(), HomeActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            getActivity().startActivity(i);
            new Builder(getContext()).setTitle(R.string.msg_tip)
                    .setPositiveButton(R.string.setting,
                            (dialog, which) -> {
                                dialog.dismiss();
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                        Uri.parse("package:" + getContext().getPackageName()));
                                getContext().startActivity(intent);
                            }).setNegativeButton(getString(R.string.cancel),
                    (dialog, which) -> dialog.dismiss())
                    .setCancelable(true).setMessage(
                    getString(R.string.permission_overlay_setting))
                    .create()
                    .show();
            // From now on onStop shows a toast instead of posting this task again.
            hasShowOverlayDialog = true;
        }
    };

    // 呼叫超时后结束通话
    private final Runnable callTask = new Runnable() {
        // Runs when callTimer expires. Both call timers are stopped first so the no-response task
        // cannot fire later, then message 3 sends the hangup.
        @Override
        public void run() {
            LogUI.i("calltask timeout closecall");
            cancelCallTask();
            sendHandlerMessage(3, null);
        }
    };

    /**
     * Runs after 15000 ms without an answer. Stopping its own timer posts 56 first; the 55 posted
     * after it is handled later, so the tip ends up shown.
     */
    private final Runnable callNoResponseTask = new Runnable() {
        @Override
        public void run() {
            cancelNoResponseTask();
            sendHandlerMessageInner(55, null);
        }
    };

    // 隐藏对方无响应提示
    private Runnable dismissCallNoResponse = new Runnable() {
        @Override
        public void run() {
            // Hides the tip only while it still shows the no-response text, so a signal or speaker
            // tip shown in between stays visible.
            if (signalTipsLayout.getVisibility() == View.VISIBLE && getActivity()
                    .getString(R.string.call_no_response_tip).equals(tipsText.getText())) {
                signalTipsLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Negative action of the camera permission dialogs. For a remote's upgrade request it declines
     * the upgrade; for this side's own request it resets the menu's upgrade state.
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

    /**
     * Builds the call view once per fragment view: the layout, view lookups, tap and drag
     * listeners, the Handler, the call executor and the orientation listener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A phone device running the pad layout gets the _h variant of the layout.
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
        // Dragging moves the small video; a short tap on it swaps the two videos.
        moveView.addTouchEvent(localVideoView);

        initHandler();

        // Created per view. onDestroy shuts it down, and dialCall and sendCallCloseRequest return
        // early when it is null.
        callCtlThreadPool = Executors.newSingleThreadExecutor();

        // An OrientationEventListener starts disabled; updateLayout enables it, so orientation
        // reaches VideoHandler only once a call layout is shown.
        orientationEventListener = new OrientationEventListener(getActivity()) {
            @Override
            public void onOrientationChanged(int orientation) {
                changeVideoRotation(orientation);
            }
        };
        return rootView;
    }

    /**
     * Looks up and initialises every view the fragment uses, picking pad or phone drawables. On
     * the pad layout audiocancelBtn is never looked up and stays null, which is why each use of it
     * checks isUsePadLayout first.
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
        // VideoHandler gets the large container; clearData hands it null when the fragment is
        // destroyed.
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
        // Remembered before any call layout changes the title menu.
        isTitleShow = titleMenu.getVisibility() == View.VISIBLE;
        recordStateSymbol = titleLayout.findViewById(R.id.record_symbol);
        ImageView record_state_img = (ImageView)titleLayout.
                findViewById(R.id.record_symbol_img);
        record_state_img.setImageDrawable(getActivity().getResources().
                getDrawable(R.drawable.te_call_recording_img));
        titleMenu.bringToFront();

        localVideoLayout = (RelativeLayout)rootView.findViewById(R.id.local_layout);

        topMenuLayout = (RelativeLayout)rootView.findViewById(
                R.id.doc_share_local_layout_rl_menu);

        backBtn = (Button)rootView.findViewById(R.id.doc_share_local_layout_btn_back);
        backBtn.setOnClickListener(this);

        shareBtn = (Button)rootView.findViewById(
                R.id.doc_share_local_layout_btn_share);
        // Starts sharing on ACTION_DOWN and returns false, so the button's own press handling
        // still runs.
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
        if (signalView != null) {
            signalView.setOnClickListener(this);
        }

        signalTipsLayout = (LinearLayout)rootView.findViewById(R.id.signal_tips);
        tipsText = (TextView)rootView.findViewById(R.id.tv_toast);

        localHideContainer = (LinearLayout)rootView.findViewById(R.id.localhideview);
    }

    /**
     * Entry point that turns a call state into a layout. It closes open dialogs, sets the
     * orientation, keeps the screen over the lock screen and starts the hidden render service
     * once, then lays out by state. A null number or state 0 stops after this common part; any
     * other state matches the contact, builds the menu bar on first use and continues in
     * updateByState.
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
        // Starts LocalHideRenderServer only when no instance exists, so repeated updates do not
        // start it again.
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
                // After this, contact is non-null: a personal or enterprise match, or a stub
                // holding only the number.
                matchContact(calledNumber);

                // With contact name N and number 1001 the menu bar shows "N 1001"; without a
                // matched contact it shows only the number.
                String showRemoteName = calledNumber;
                if (null != contact) {
                    showRemoteName = contact.getName() + " " + calledNumber;
                }

                // Created on the first call layout and kept for later calls; menu callbacks come
                // back through this fragment.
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
     * Chooses the layout by state. States 1 and 3 drop the document top menu; 3 shows the calling
     * layout and tells HomeActivity with message 114; 1 or 9 show the connected layout. Other
     * states, such as 8, keep the menu set up by updateLayout and change nothing here.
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

            // contact was set by matchContact just before, so on the updateLayout path this always
            // holds.
            if (null != contact) {
                showChatLayout(calledNumber, isVideoCall, tipTxt);
            }

            LogUI.i("to chat state is video chat =>" + isVideoCall);
        }
    }

    /**
     * Layout while an outgoing call rings. For video it hides both info layouts, sets
     * VIDEO_CALLING and puts the local preview into previewLayout. For voice it shows the calling
     * image with its 500 ms background animation, plus the cancel button on phones.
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
            if (isTitleShow) {
                titleMenu.setVisibility(View.VISIBLE);
            }
            else {
                titleMenu.setVisibility(View.INVISIBLE);
            }

            if (!ConfigApp.getInstance().isReceivedData()) {
                processTipLayout.setVisibility(View.GONE);
            }

            AnimationUtil.startBackgroundAnimation(audioCallImg, 500);
            changeMode(MenuBarContalPanel.Mode.AUDIO_CALLING);
        }

    }

    /**
     * Layout once the call is connected. It sets the menu mode from the call type and from whether
     * BFCP is enabled, shows the record icon, and refreshes HomeActivity's state tip when the call
     * screen is in the main view, then fills the voice or video layout. While the menu bar or its
     * layout is missing it only logs.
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
                if (CallLogic.getIns().isBfcpEnable()) {
                    menuBarPanel.changeMode(MenuBarContalPanel.Mode.VIDEO_CALL);
                }
                else {
                    menuBarPanel.changeMode(MenuBarContalPanel.Mode.BFCP_NOT_ENABLED);
                }

            }
            else {
                isVideoChat = false;
                isCloseLocal = false;
                menuBarPanel.changeMode(MenuBarContalPanel.Mode.AUDIO_CALL);
                menuBarPanel.reSetVideoToAudioState();
                menuBarPanel.setPipTips(true);

            }

            recodeImg(isRecording);

            if (CallLogic.getIns().isInMainView()) {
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
        // Mutes the microphone through the menu's confirm path; message 640 calls this.
        if (menuBarPanel != null) {
            menuBarPanel.closeMICConfirm();
        }
    }
    
    /**
     * show video chat layout
     */
    private void showVideoChat(String callNumber, String tiptxt)
    {
        // Video layout of a connected call. Which controls show depends on CallLogic's BFCP status
        // text: "end" shows the name and tip, "start" shows this side's sharing controls, and any
        // other value hides the share buttons and tips. In state 9 the frame size is refreshed and
        // the remote surface is added when it has no parent yet.
        setLocalviewVisibility(View.VISIBLE);
        menuBarPanel.setPipTips(true);
        showVideoChatLayout();
        AnimationUtil.stopBackgroundAnimation();
        audioCallLayout.setVisibility(View.GONE);
        
        LogUI.i("getBfcpStatus(): " + CallLogic.getIns().getBfcpStatus());
        if ("end".equals(CallLogic.getIns().getBfcpStatus()))
        {
            setVideoCallShowText(callNumber, tiptxt);
        }
        else if ("start".equals(CallLogic.getIns().getBfcpStatus()))
        {
            changeToBfcpView();
        }
        else
        {
            stopShareBtn.setVisibility(View.GONE);
            shareBtn.setVisibility(View.GONE);
            backBtn.setVisibility(View.GONE);
            processTipLayout.setVisibility(View.GONE);
            videocallTextView.setVisibility(View.GONE);
            mobileVideoLayout.setVisibility(View.GONE);
        }
        
        menuBarPanel.show();
        
        if (CallLogic.getIns().getVoipStatus() == 9)
        {
            
            LogUI.i("STATUS_VIDEOING  addVideoView");
            resetFramesize();
            
            // add remoteVideo when remote video has no parent
            View remoteVV = VideoHandler.getIns().getRemoteCallView();
            if (remoteVV != null && remoteVV.getParent() == null)
            {
                addVideoView();
            }
            
            DeviceUtil.setKeepScreenOn(getActivity());
        }
    }
    
    /**
     * show audio chat layout
     */
    private void showAudioChat(String callNumber, String tiptxt)
    {
        // Voice layout of a connected call. The screen is kept on while a data conference runs and
        // the wake lock is released otherwise; phones show the hangup button, while pads drop the
        // menu's linked views.
        LogUI.i("enter showAudioChat");
        
        if (ConfigSDK.getIns().isJoinDataConf())
        {
            DeviceUtil.setKeepScreenOn(getActivity());
        }
        else
        {
            DeviceUtil.releaseWakeLock();
        }
        
        audioCallImg.setVisibility(View.GONE);
        audioChatImg.setVisibility(View.VISIBLE);
        setAudioCallShowText(callNumber, tiptxt);
        
        if (!ConfigApp.getInstance().isUsePadLayout())
        {
            audiocancelBtn.setText(getString(R.string.hangup));
            audiocancelBtn.setVisibility(View.VISIBLE);
        }
        else
        {
            menuBarPanel.clearAllLinkedView();
            
            if (!ConfigApp.getInstance().isReceivedData())
            {
                mobileVideoLayout.setVisibility(View.GONE);
            }
        }
        
        showAudioCallLayout();

        if (isTitleShow)
        {
            titleMenu.setVisibility(View.VISIBLE);
        }
        else
        {
            titleMenu.setVisibility(View.INVISIBLE);
        }
        
        if (!ConfigApp.getInstance().isReceivedData())
        {
            processTipLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * A tap anywhere on the call view toggles the menu bar. A VariationView container also reports
     * drags to onReaderMove.
     */
    private void setRootViewListener()
    {
        rootView.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                if (menuBarPanel != null)
                {
                    menuBarPanel.showAndGone();
                    LogUI.i("show menuBar");
                }
            }
        });
        if (remoteVideoView instanceof VariationView)
        {
            ((VariationView) remoteVideoView).regReaderChangeListener(this);
        }
    }
    
    
    
    /**
     * Dispatches taps on the call controls. Nothing happens until the menu bar panel exists,
     * because several actions go through it.
     */
    @Override
    public void onClick(View view)
    {
        int viewId = -1;
        
        if (view == null)
        {
            LogUI.i("view is null return");
        }
        else if (menuBarPanel == null)
        {
            LogUI.i("menuBarPanel is null return");
        }
        else
        {
            viewId = view.getId();
            switch (viewId)
            {
                case R.id.audio_call_cancel_button:
                case R.id.audio_chat_hang_up_button:
                    LogUI.d("onclick buttonid:" + viewId);
                    // Hangup asks for confirmation first; DialogClickListener posts message 3 when
                    // confirmed.
                    showConfirmDialog(view);
                    break;
                case R.id.doc_share_local_layout_btn_back:
                    // Message 49 restores the data-conference view the document hid, then the
                    // document is closed.
                    sendHandlerMessage(49, null);
                    pdfViewBack();
                    break;
                case R.id.doc_share_local_layout_btn_stop_share:
                    menuBarPanel.changeMode(MenuBarContalPanel.Mode.VIDEO_CALL);
                    stopDocShare();
                    break;
                case R.id.back_main_view:
                    // Leaves the call screen for the previous activity and passes the current
                    // status text to HomeActivity with message 1148.
                    ActivityStackManager.INSTANCE.whenCallEndShowLastActivity();
                    HomeActivity.sendHandlerMessage(
                            1148,
                            tipTxt);
                    break;
                case R.id.callcoming_signal_btn:
                    showVideoInfo();
                    break;
                case R.id.ll_tip:
                    setSlideTipGone();
                    break;
                case R.id.switch_localview:
                    changeRenderInLocal();
                    break;
                case R.id.close_localview:
                    closeLocalView();
                    break;
                case R.id.switch_view:
                    switchView();
                    break;
                default:
                    LogUI.i("on click default");
                    break;
            }
        }
    }

    /**
     * reset remote video channel
     */
    private void resetRender()
    {
        // Lets a VariationView container drop its cached drag and render state after its child
        // changed.
        if (remoteVideoView != null)
        {
            if (remoteVideoView instanceof VariationView)
            {
                VariationView variationView = (VariationView)remoteVideoView;
                variationView.resetData();
            }
        }
    }

    /**
     * close the data conf view on call end
     */
    private void closeDataViewOnCallEnd()
    {
        // Tears down the data-conference view when the call has ended. Unlike closeDataView it
        // ignores dataConfType, empties both containers and brings the video back.
        LogUI.i("closeDataViewOnCallEnd.");
        isDataView = false;
        ConfigApp.getInstance().setReceivedData(false);
        dataConfType = 0;
        if (shareGLView != null)
        {
            // Detaches the gesture detector, so the dropped GL view no longer reaches this
            // fragment.
            shareGLView.setGD(null);
        }
        if (dataView != null)
        {
            dataView.removeAllViews();
            dataView.setVisibility(View.GONE);
        }
        
        if (!ConfigApp.getInstance().isUsePadLayout())
        {
            // The activity can already be gone when this runs at call end.
            if (getActivity() != null) {
                getActivity().setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            showScreenWithTitle();
            audiocancelBtn.setVisibility(View.VISIBLE);
        }
        
        if (getActivity() != null)
        {
            showConfSubject(true, null, getString(R.string.video_chat));
            videoShareTip.setVisibility(View.GONE);
        }
        if (videoDataView != null)
        {
            videoDataView.removeAllViews();
            videoDataView.setVisibility(View.GONE);
        }
        shareGLView = null;
        setLocalRemoteVisibility(View.VISIBLE);
        videoView.setVisibility(View.VISIBLE);
    }
    
    /**
     * release and reset all params on call end
     */
    private void onCallClosed()
    {
        // Resets everything a call set up, in this order. The end flags go first, so
        // updateShareGLView tears down instead of drawing. Then come the data and share views,
        // dialogs, float windows and notifications, timers, the doc share, helper activities,
        // render containers and field state. Last are the home messages, the activity stack, the
        // screen light and CallLogic status 0.
        LogUI.i("onCallClosed enter.");
        
        ConfigSDK.getIns().setCallEnd(true);
        CallLogic.getIns().setBfcpStatus("end");
        ConfigApp.getInstance().setShareDialogOut(false);
        
        videoShareTip.setVisibility(View.GONE);
        processTipLayout.setVisibility(View.GONE);
        closeDataViewOnCallEnd();
        
        CallLogic.getIns().setUpdateMediaType(false);
        isVideoChat = false;
        orientationEventListener.disable();
        
        VideoHandler.getIns().resetTurnDirc();
        
        if (!ConfigApp.getInstance().isUsePadLayout())
        {
            showScreenWithTitle();
        }
        
        LogUI.i("onCallClosed releaseWakeLock.");
        DeviceUtil.releaseWakeLock();

        LogUI.i("onCallClosed VoipCallModifyLogic dismissAllDialogs.");
        
        // Dialogs of HomeActivity when it is on top; the fragment's own host is handled below and
        // may be the same activity.
        BaseActivity basAct = ActivityStackManager.INSTANCE.getCurrentActivity();
        // dismiss any dialogs still open on the home activity
        if (null != basAct && basAct instanceof HomeActivity)
        {
            basAct.dismissUpdateDialog();
            basAct.dismissAllDialogs();
        }
        
        NotificationUtil.getIns().clearBackgroundNotification();
        // Float windows created in onStop are removed, and the overlay dialog may show again in
        // the next call.
        FloatWindowsManager.removeAllFloatWindow(EspaceApp.getIns());
        hasShowOverlayDialog = false;
        LogUI.i("onCallClosed dismissAllDialogs.");
		
        BaseActivity mBaseActivity = (BaseActivity) getActivity();
        if (mBaseActivity != null)
        {
            mBaseActivity.dismissAllDialogs();
        }
        
        LogUI.i("onCallClosed cancelCallTask.");
        cancelCallTask();
        
        LogUI.i("onCallClosed stopDocShare.");
        stopDocShare();
        setSlideTipGone();
        
        LogUI.i("onCallClosed destroyUtilActivity.");
        destroyUtilActivity();
        
        LogUI.i("onCallClosed stopBackgroundAnimation.");
        AnimationUtil.stopBackgroundAnimation();
        topMenuLayout.setVisibility(View.GONE);
        
        if (menuBarPanel != null)
        {
            menuBarPanel.removeLinkedView(topMenuLayout);
            menuBarPanel.removeLinkedView(mobileVideoLayout);
            menuBarPanel.dismissPopupWindow();
        }
        
        // The VariationView state is reset and both containers emptied, so no surface stays
        // attached after the call.
        resetRender();
        localVideoView.removeAllViews();
        remoteVideoView.removeAllViews();
        setLocalviewVisibility(View.VISIBLE);
        
        LogUI.i("onCallClosed resetData.");
        resetData();
        callModifyLogic = null;
        
        if (null != LocalHideRenderServer.getInstance())
        {
            LogUI.i("onCallClosed destroy LocalHideRenderServer.");
            LocalHideRenderServer.getInstance().onDestroy();
        }
        
        LogUI.i("onCallClosed sendHandlerMessage set state online.");
        // HomeActivity gets message 114 with 1 here, where the calling layout sent 2, then message
        // 1145.
        HomeActivity.sendHandlerMessage(
                114,
                Byte.valueOf((byte) 1));
        
        LogUI.i("onCallClosed sendHandlerMessage back to home.");
        HomeActivity.sendHandlerMessage(
                1145,
                null);
        
        // Phones return to the activity shown before the call; pads pop back to HomeActivity.
        if (!ConfigApp.getInstance().isUsePadLayout())
        {
            LogUI.i("onCallClosed whenCallEndShowLastActivity.");
            ActivityStackManager.INSTANCE.whenCallEndShowLastActivity();
        }
        else
        {
            ActivityStackManager
                    .INSTANCE
                    .popupActivityToHomeActivity();
        }
        
        LogUI.i("onCallClosed lightScreen.");
        lightScreen(DeviceUtil.LIGHT_TIME_SHORT);
        
        if (menuBarPanel != null)
        {
            menuBarPanel.setNeedShow(false);
        }
        // The call status is cleared to 0 only after the UI reset above.
        CallLogic.getIns().setVoipStatus(0);
        signalTipsLayout.setVisibility(View.GONE);
        videocallTipView.setVisibility(View.VISIBLE);
        // With the call-end flag set, this only clears isStopping and, in a data conference, sets
        // the BFCP status to "end"; it does not rebuild the GL view.
        startListenData();
        
        if (wifiInfoTimer != null)
        {
            wifiInfoTimer.cancel();
            wifiInfoTimer = null;
        }
        
        frequence = -1;
        LogUI.i("onCallClosed leave.");
    }
    
    /**
     * destroy util activity in call
     */
    private void destroyUtilActivity()
    {
        // Closes helper screens opened during the call: the video info screen, a file browser of
        // type 3, and the image list, image viewer and extended conference screens. It also
        // releases the lock-screen flags of every activity on the stack.
        int length = 0;
        Activity browser = null;
        Activity activity = ActivityStackManager.INSTANCE.getVideoInfoActivity();
        if(activity != null)
        {
            activity.finish();
        }
        length = ActivityStackManager.INSTANCE.getStackSize();
        for(int i=0;i< length;i++)
        {
            LayoutUtil.releaseFrontToLock(ActivityStackManager.INSTANCE.getActivityByIndex(i));
            if(ActivityStackManager.INSTANCE.getActivityByIndex(i) instanceof FileBrowserActivity
                && ((FileBrowserActivity)ActivityStackManager.INSTANCE.getActivityByIndex(i)).getType() == 3)
            {
                // When more than one browser of type 3 is stacked, only the last one found is
                // finished.
                browser = ActivityStackManager.INSTANCE.getActivityByIndex(i);
            }
        }
        if(browser != null)
        {
            browser.finish();
        }
        ActivityStackManager.INSTANCE.getImgFileListActivityAndRemove();
        ActivityStackManager.INSTANCE.getImgShowActivityAndRemove();
        ActivityStackManager.INSTANCE.getExtendedConfActivityAndRemove();
    }
    
    /**
     * Starts sending the open document as a BFCP share. The share button is hidden, and the stop
     * button shows disabled at half opacity until changeToBfcpView enables it; then startBFCP is
     * called. A refusal shows the failure dialog at once. Acceptance starts the 65-second timer,
     * whose expiry reports "fail" to the PDF view.
     */
    private void docShare()
    {
        // Marked before the request, so receiveDoc already treats this side as sending.
        ConfigSDK.getIns().setBfcpSend(true);
        LogUI.i("enter docShare()");
        shareBtn.setVisibility(View.GONE);
        shareBtn.setEnabled(false);
        stopShareBtn.setVisibility(View.VISIBLE);
        stopShareBtn.setEnabled(false);
        stopShareBtn.setAlpha(HALF_ALPHA);
        backBtn.setVisibility(View.GONE);
        
        boolean ret = CommonManager.getInstance().getVoip().startBFCP();
        bfcpSendTag = true;
        if (!ret)
        {
            LogUI.i("docShare fail");
            // Cleared before failShareBfcp, which then handles the refusal as one without a
            // pending local request and resets isDocSharing.
            bfcpSendTag = false;
            failShareBfcp(getString(R.string.share_fail));
        }
        else
        {
            doDocShareTimer();
        }
        LogUI.i("leave docShare()");
    }
    
    /**
     * 
     * check whether need to receive bfcp
     */
    private boolean recvDocCondition(SurfaceView localVV,
            SurfaceView remoteVV, SurfaceView remoteBfcpView)
    {
        // Returns false when a surface or container is missing or a receive is already running. In
        // that last case it keeps isDocSharing true and clears the local document flag, leaving
        // the running receive in charge.
        boolean canReceive = true;
        if (localVV == null
                || remoteVV == null
                || remoteBfcpView == null
                || remoteVideoView == null
                || localVideoView == null
                || menuBarPanel == null || isReceiving)
        {
            LogUI.e("receiveDoc error. [localVV=" + localVV
                    + "] [remoteVV=" + remoteVV + "] [remoteBfcpView="
                    + remoteBfcpView + "] [remoteVideoView="
                    + remoteVideoView + "] [localVideoView="
                    + localVideoView + "] [menuBarPanel=" + menuBarPanel + "] [isReceiving="
                    + isReceiving + "]");
            LogUI.i("leave recevieDoc()");
            if (isReceiving)
            {
                isDocSharing = true;
                isPdfView = false;
            }
            canReceive = false;
        }
        return canReceive;
    }

    /**
     * receive web conference doc mode handler
     */
    public void receiveDoc()
    {
        // Shows the remote's BFCP share in the large container. An outgoing share of this side is
        // stopped and a data-conference view closed first. Under DOCLOCK the receive flags are set
        // and the menu switches to PDF_IS_SHARED. Under RENDER_CHANGE_LOCK the video in the large
        // container stops rendering, the BFCP surface replaces it and data render starts; the
        // local surface stays in the small container, hidden.
        if (ConfigSDK.getIns().isBfcpSend())
        {
            dataConfStopedDocShare();
        }
        if (ConfigApp.getInstance().isReceivedData())
        {
            closeDataView();
        }
        LogUI.i("ender recevieDoc()");
        synchronized (DOCLOCK)
        {
            resetRender();
            SurfaceView localVV = VideoHandler.getIns().getLocalCallView();
            SurfaceView remoteVV = VideoHandler.getIns()
                    .getRemoteCallView();
            SurfaceView remoteBfcpView = VideoHandler.getIns()
                    .getRemoteBfcpView();
            boolean bRet = recvDocCondition(localVV, remoteVV, remoteBfcpView);
            if (!bRet)
            {
                return;
            }
            
            lightScreen(DeviceUtil.LIGHT_TIME_MIN);
            
            isReceiving = true;
            isDocSharing = true;
            isBfcpView = true;
            isPdfView = false;

            needToTipRemoteSlide();
            menuBarPanel.changeMode(MenuBarContalPanel.Mode.PDF_IS_SHARED);
            
            LogUI.i("menuBarPanel is not null");
            menuBarPanel.removeLinkedView(topMenuLayout);
            menuBarPanel.addLink(mobileVideoLayout);
            
            if (ConfigApp.getInstance().isUsePadLayout())
            {
                menuBarPanel.setRemoteNumberVisible(true);
            }
            
            topMenuLayout.setVisibility(View.GONE);
            mobileVideoLayout.setVisibility(View.VISIBLE);
            processTipLayout.setVisibility(View.VISIBLE);
            videocallTextView.setVisibility(View.GONE);
            videoShareTip.setVisibility(View.VISIBLE);
            videocallTipView.setText(getString(R.string.pdf_doc_sharing));
            videocallTipView.setVisibility(View.VISIBLE);
            if (remoteVideoView.getChildAt(0) != null)
            {
                remoteVideoView.getChildAt(0).setVisibility(View.GONE);
            }
            videoShareTip
                    .setImageDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.te_phone_vedio_share_right));
            
            menuBarPanel.show();
            
            backBtn.setVisibility(View.GONE);
            shareBtn.setVisibility(View.GONE);
            stopShareBtn.setVisibility(View.GONE);
            
            setLocalviewVisibility(View.VISIBLE);
            
            menuBarPanel.setPipTips(true);
            
            synchronized (RENDER_CHANGE_LOCK)
            {
                // Picks which video render to stop: 1 when the remote surface is in the large
                // container, otherwise 2. In this file 1 goes with the remote surface, 2 with the
                // local one and 3 with both.
                int renderModule = 2;
                
                if (remoteVideoView.getChildAt(0) == VideoHandler
                        .getIns().getRemoteCallView())
                {
                    renderModule = 1;
                }
                
                CommonManager.getInstance().getVoip()
                        .controlRenderVideo(renderModule, false);
                
                remoteVideoView.removeAllViews();
                addViewToContain(remoteBfcpView, remoteVideoView);
                CommonManager.getInstance().getVoip().controlRenderData(1, true);
                
                if (localVideoView.getChildAt(0) != localVV)
                {
                    addViewToContain(localVV, localVideoView);
                }
                
                // Inside the lock both video surfaces are hidden and only the BFCP surface is
                // visible.
                localVV.setVisibility(View.GONE);
                remoteVV.setVisibility(View.GONE);
                setLocalviewVisibility(View.GONE);
                remoteBfcpView.setVisibility(View.VISIBLE);
            }
            // Hidden again here. With isReceiving now true, addBFCPRender makes it visible once
            // the lock is released.
            remoteBfcpView.setVisibility(View.GONE);
            
            addBFCPRender();
        }
        LogUI.i("leave recevieDoc()");
    }

    /**
     * Makes the BFCP surface visible once a decoded frame was announced or a receive is running.
     * The decode flag is consumed, so a later call needs a new announcement unless a receive is
     * still on.
     */
    private void addBFCPRender()
    {
        synchronized (DOCLOCK)
        {
            if (!isRecvDataDecode && !isReceiving)
            {
                LogUI.i("there no receive pdf or datadecode [decode]=" + isRecvDataDecode
                        + "[receive]=" + isReceiving);
                return;
            }
            
        }
        LogUI.i("addBFCPRender");
        
        if (VideoHandler.getIns().getRemoteBfcpView() != null)
        {
            VideoHandler.getIns().getRemoteBfcpView().setVisibility(View.VISIBLE);
        }
        
        isRecvDataDecode = false;
    }
    
    /**
     * Switches views by the summed horizontal drag reported by the reader container. Below -200
     * the view returns to video unless a data conference is shown; above DRAG_LENGTH_POSITIVE it
     * goes to the data view when one is received, else to the BFCP view. For example, three drags
     * of 80 sum to 240 and switch on the third. The sum is not reset by a switch.
     */
    @Override
    public void onReaderMove(MotionEvent e1, MotionEvent e2, float distanceX)
    {
        if(e1 != null && e1.getAction() == MotionEvent.ACTION_UP)
        {
            moveDistance = 0;
            return;
        }
        moveDistance += distanceX;
        if (moveDistance < 0 && moveDistance < -200)
        {
            if (!ConfigApp.getInstance().isReceivedData())
            {
                moveToVideoView();
            }
        }
        else if (moveDistance > 0 && moveDistance > DRAG_LENGTH_POSITIVE)
        {
            LogUI.i("move to right");
            if (ConfigApp.getInstance().isReceivedData())
            {
                moveToDataView();
            }
            else
            {
                moveToBfcpView();
            }
        }
    }
    
    /**
     * Shows or hides both video surfaces and the small layout together. When the BFCP surface is
     * still in the large container, data render is stopped and the normal placement restored
     * first, so the surfaces have containers to show in.
     */
    private void setLocalRemoteVisibility(int visibility)
    {
        SurfaceView localVV = VideoHandler.getIns().getLocalCallView();
        SurfaceView remoteVV = VideoHandler.getIns().getRemoteCallView();
        if (localVV != null && remoteVV != null)
        {
            if (remoteVideoView.getChildAt(0) == VideoHandler.getIns()
                    .getRemoteBfcpView())
            {
                CommonManager.getInstance().getVoip().controlRenderData(1, false);
                remoteVideoView.removeAllViews();
                resetLocalRemote();
            }
            localVV.setVisibility(visibility);
            remoteVV.setVisibility(visibility);
            localVideoLayout.setVisibility(visibility);
        }
        else
        {
            LogUI.d("[localVV=" + localVV + "] [remoteVV=" + remoteVV
                    + "].");
        }
        
    }

    /*********************************************** method **********************************************/
    /**
     * 关闭数据会布局
     */
    public void closeDataView()
    {
        // Closes the data-conference view the way dataConfType selects. 2 empties the voice
        // container and returns phones to portrait; 3 restores the video views; 5 moves the
        // content from the video container to the voice one through receiveDataInAudio; 4 only
        // empties the voice container. Only 2 and 3 clear the received flag; 4 and 5 leave it set
        // for the layout that follows.
        LogUI.i("close data view start");
        setSlideTipGone();
        if (!ConfigApp.getInstance().isReceivedData())
        {
            LogUI.e("already close data view");
            return;
        }

        isDataView = false;
        if (dataConfType == 2)
        {
            LogUI.i("dataConfType : AUDIO_DATA");
            ConfigApp.getInstance().setReceivedData(false);
            dataConfType = 0;
            if (dataView != null)
            {
                dataView.removeAllViews();
                dataView.setVisibility(View.GONE);
            }
            if (menuBarPanel != null)
            {
                menuBarPanel.show();
                menuBarPanel.changeMode(MenuBarContalPanel.Mode.AUDIO_CALL);
            }

            // A phone in a voice call goes back to portrait with its title and hangup button;
            // otherwise the menu's linked views are cleared and the data row hidden.
            if (!ConfigApp.getInstance().isUsePadLayout() && !isVideoChat)
            {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                showScreenWithTitle();
                audiocancelBtn.setVisibility(View.VISIBLE);
                mobileVideoLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                if (menuBarPanel != null)
                {
                    menuBarPanel.clearAllLinkedView();
                }

                mobileVideoLayout.setVisibility(View.GONE);
            }

            processTipLayout.setVisibility(View.GONE);
            shareGLView = null;
        }
        else if (dataConfType == 3)
        {
            LogUI.i("dataConfType : VIDEO_DATA");
            ConfigApp.getInstance().setReceivedData(false);
            dataConfType = 0;

            showConfSubject(true, null, getString(R.string.video_chat));
            videoShareTip.setVisibility(View.GONE);

            if (videoDataView != null)
            {
                videoDataView.removeAllViews();
                videoDataView.setVisibility(View.GONE);
            }
            shareGLView = null;
            if (menuBarPanel != null)
            {
                menuBarPanel.setIsClickPipClosed(false);
                menuBarPanel.setPipTips(true);
            }
            setLocalRemoteVisibility(View.VISIBLE);

            videoView.setVisibility(View.VISIBLE);
        }
        else if (dataConfType == 5)
        {
            LogUI.i("dataConfType : VIDEO_TO_AUDIO");
            videoShareTip.setVisibility(View.GONE);
            if (videoDataView != null)
            {
                videoDataView.removeAllViews();
                videoDataView.setVisibility(View.GONE);
            }
            initShareGLView();
            receiveDataInAudio();
        }
        else if (dataConfType == 4)
        {
            LogUI.i("dataConfType : AUDIO_TO_VIDEO");
            if (dataView != null)
            {
                dataView.removeAllViews();
                dataView.setVisibility(View.GONE);
            }
            // 手机布局下恢复音频挂机按钮
            if (!ConfigApp.getInstance().isUsePadLayout())
            {
                audiocancelBtn.setVisibility(View.VISIBLE);
            }
        }
        LogUI.i("close data view end.");
    }

    /**
     * 更新数据会布局
     */
    public void updateShareGLView()
    {
        // Called for message 50 and from startListenData. After the call has ended it tears down
        // instead. While a BFCP share is received or started it does nothing, so no
        // data-conference view is drawn over it. An existing view is refreshed with the current
        // share type. Otherwise a new one is built, and only if that succeeds is the received flag
        // set and the view placed for a video or voice call.
        if (ConfigSDK.getIns().isCallEnd())
        {
            closeDataViewOnCallEnd();
            return;
        }
        confId = ConfigApp.getInstance().getDataConfId();
        if (isDataView)
        {
            videocallTipView.setText(getString(R.string.data_conf_tip));
            videocallTipView.setVisibility(View.VISIBLE);
        }

        if ("receive".equals(CallLogic.getIns().getBfcpStatus())
            || "start".equals(CallLogic.getIns().getBfcpStatus()))
        {
            return;
        }

        if (shareGLView != null)
        {
            LogUI.i("update shareGLView, shareType : " + DataConferenceFunc.getIns().getShareType(confId));
            shareGLView.setViewType(DataConferenceFunc.getIns().getShareType(confId));
            shareGLView.update();
        }
        else
        {
            initShareGLView();
            if (null == shareGLView)
            {
                LogUI.i("shareGLView is null");
                return;
            }

            ConfigApp.getInstance().setReceivedData(true);
            if (isVideoChat)
            {
                receiveDataInVideo();
            }
            else
            {
                receiveDataInAudio();
            }
        }
    }

    /**
     * 音频会中接收数据会绘制
     */
    private void receiveDataInAudio()
    {
        // Places received content in the voice layout. Phones outside the main view switch to
        // landscape without a title, and phones hide the hangup button.
        LogUI.i("receiveDataInAudio()");
        isDataView = false;
        dataConfType = 2;
        if (!ConfigApp.getInstance().isUsePadLayout())
        {
            if (!CallLogic.getIns().isInMainView())
            {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                showScreenNoTitle();
            }

            // 视频共享电话界面无声音电话界面挂机按钮
            audiocancelBtn.setVisibility(View.GONE);
        }

        if (dataView != null && shareGLView != null)
        {
            dataView.setVisibility(View.VISIBLE);
            dataView.addView(shareGLView);
        }
        mobileVideoLayout.setVisibility(View.VISIBLE);

        if (menuBarPanel != null)
        {
            menuBarPanel.changeMode(MenuBarContalPanel.Mode.AUDIO_CALL);
            menuBarPanel.addLink(mobileVideoLayout);
            menuBarPanel.show();
        }

        processTipLayout.setVisibility(View.VISIBLE);
        videocallTipView.setText(getString(R.string.data_conf_tip));
        videocallTipView.setVisibility(View.VISIBLE);
        videocallTextView.setVisibility(View.GONE);
        videoShareTip.setVisibility(View.GONE);
    }

    /**
     * 初始化数据填充View
     */
    private void initShareGLView()
    {
        // Builds a fresh GL view for the current conference. Nothing happens while confId is
        // empty, and a view is created without a renderer when none exists for the id. Otherwise
        // the renderer, the share type and the gesture detector are attached, and a first flush
        // and draw are requested.
        LogUI.i("init shareGLView");
        if (StringUtil.isStringEmpty(confId))
        {
            LogUI.e("confId is null");
            return;
        }

        if (shareGLView != null)
        {
            shareGLView = null;
        }

        shareGLView = new ConfGLView(getActivity());
        ConfInstance conf = DataConferenceFunc.getIns().getRenderer(confId);
        if (conf == null)
        {
            LogUI.e("conf is null");
            return;
        }

        shareGLView.setConf(conf);
        shareGLView.setViewType(DataConferenceFunc.getIns().getShareType(confId));

        LogUI.i("shareType: " + DataConferenceFunc.getIns().getShareType(confId));
        shareGLView.setGD(initGD());
        conf.asFlush();
        shareGLView.update();
    }

    /**
     * 初始化手势识别器，单击时显示菜单栏
     * 
     * @return 返回手势识别器对象
     */
    private GestureDetector initGD()
    {
        // Only a confirmed single tap acts, toggling the menu. Scrolls go to MyGestureListener,
        // and double taps are not consumed.
        GestureDetector gestureDetector = new GestureDetector(getActivity(), new MyGestureListener());
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener()
        {
            public boolean onDoubleTap(MotionEvent e)
            {
                return false;
            }

            public boolean onDoubleTapEvent(MotionEvent e)
            {
                return false;
            }

            public boolean onSingleTapConfirmed(MotionEvent e)
            {
                if (menuBarPanel != null)
                {
                    menuBarPanel.showAndGone();
                    LogUI.i("shareGLView show menuBar");
                }

                return true;
            }
        });

        return gestureDetector;
    }

    /**
     * 首次接收数据提示用户拖拽对端界面
     */
    private void needToTipRemoteSlide()
    {
        // Shows the drag hint the first time content is received; the ConfigApp setter records
        // that it has been shown.
        if (ConfigApp.getInstance().isNeedToTipRemoteSlide())
        {
            remoteSlideTipLl.setVisibility(View.VISIBLE);
            ConfigApp.getInstance().setNeedToTipRemoteSlide();
        }
    }

    /**
     * 该方法仅用于视频会中接收数据，需要区分音频会。
     */
    public void receiveDataInVideo()
    {
        // Replaces the video views with received content during a video chat and sets dataConfType
        // 3. The caller must have built shareGLView, which is added to videoDataView here.
        LogUI.i("receiveDataInVideo()");
        needToTipRemoteSlide();
        isDataView = true;
        dataConfType = 3;

        setLocalRemoteVisibility(View.GONE);
        videoView.setVisibility(View.GONE);

        videoDataView.setVisibility(View.VISIBLE);
        videoDataView.addView(shareGLView);
        mobileVideoLayout.setVisibility(View.VISIBLE);

        if (menuBarPanel != null)
        {
            menuBarPanel.removeLinkedView(topMenuLayout);
            menuBarPanel.addLink(mobileVideoLayout);
            menuBarPanel.show();
        }

        videocallTipView.setText(getString(R.string.data_conf_tip));
        videocallTipView.setVisibility(View.VISIBLE);
        videocallTextView.setVisibility(View.GONE);
        videoShareTip.setVisibility(View.VISIBLE);
        videoShareTip.setImageDrawable(getActivity().getResources().getDrawable(
            R.drawable.te_phone_vedio_share_right));
    }

    /**
     * 视频会中往手机共享模式下切换
     */
    private void moveToDataView()
    {
        // Drag from video to the received content. The GL view is rebuilt first when
        // isNeedInitGLView says the old one was dropped.
        LogUI.i("moveToDataView()");
        isDataView = true;
        setLocalRemoteVisibility(View.GONE);
        videoView.setVisibility(View.GONE);

        // 按需重新初始化共享视图
        if (isNeedInitGLView)
        {
            videoDataView.removeAllViews();
            initShareGLView();
            videoDataView.addView(shareGLView);
            isNeedInitGLView = false;
        }

        videoDataView.setVisibility(View.VISIBLE);

        mobileVideoLayout.setVisibility(View.VISIBLE);

        videocallTipView.setText(getString(R.string.data_conf_tip));
        videocallTipView.setVisibility(View.VISIBLE);
        videocallTextView.setVisibility(View.GONE);
        videoShareTip.setVisibility(View.VISIBLE);
        videoShareTip.setImageDrawable(getActivity().getResources().getDrawable(
            R.drawable.te_phone_vedio_share_right));
    }

    /**
     * 视频会中从手机共享模式往视频会模式下切换
     */
    private void moveToDataVideoView()
    {
        // Drag from the content back to video. The small view follows isCloseLocal, and the share
        // icon switches to its left-pointing image.
        LogUI.i("moveToDataVideoView()");
        isDataView = false;
        videoDataView.setVisibility(View.GONE);

        // 按需重新初始化共享视图
        if (isNeedInitGLView)
        {
            shareGLView.setVisibility(View.GONE);
            videoDataView.removeAllViews();
            initShareGLView();
            videoDataView.addView(shareGLView);
            isNeedInitGLView = false;
        }

        setLocalRemoteVisibility(View.VISIBLE);
        videoView.setVisibility(View.VISIBLE);
        mobileVideoLayout.setVisibility(View.VISIBLE);
        showConfSubject(true, null, getString(R.string.video_chat));
        videoShareTip.setImageDrawable(rootView.getResources().getDrawable(R.drawable.te_phone_vedio_share_left));
        if (isCloseLocal)
        {
            closeLocalView();
            if (menuBarPanel != null)
            {
                menuBarPanel.setPipTips(false);
            }
        }
        else
        {
            localVideoLayout.setVisibility(View.VISIBLE);
            if (menuBarPanel != null)
            {
                menuBarPanel.setPipTips(true);
            }
        }
    }

    /**
     * 视频会中对端开启同流文档共享
     */
    private void moveToBfcpView()
    {
        // Drag from video to the BFCP share. It acts only while a share runs and the large
        // container holds one of the two video surfaces. Render of that surface stops, the BFCP
        // surface takes its place with data render on, and both video surfaces are hidden.
        View localVV = VideoHandler.getIns().getLocalCallView();
        View remoteVV = VideoHandler.getIns().getRemoteCallView();
        if (localVV == null || remoteVV == null)
        {
            LogUI.d("[localVV=" + localVV + "] [remoteVV=" + remoteVV + "].");
            return;
        }

        // 仅在远端布局显示视频且正在文档共享时切换到BFCP视图
        if ((remoteVideoView.getChildAt(0) == remoteVV || remoteVideoView.getChildAt(0) == localVV)
            && isDocSharing == true)
        {
            isBfcpView = true;
            resetRender();
            synchronized (RENDER_CHANGE_LOCK)
            {
                if (remoteVideoView.getChildAt(0) == remoteVV)
                {
                    CommonManager.getInstance().getVoip().controlRenderVideo(1, false);
                }
                else
                {
                    CommonManager.getInstance().getVoip().controlRenderVideo(2, false);
                }

                remoteVideoView.removeAllViews();
                addViewToContain(VideoHandler.getIns().getRemoteBfcpView(), remoteVideoView);

                CommonManager.getInstance().getVoip().controlRenderData(1, true);

                // 隐藏本地及远端视频
                localVV.setVisibility(View.GONE);
                VideoHandler.getIns().getRemoteCallView().setVisibility(View.GONE);
                setLocalviewVisibility(View.GONE);
            }

            videocallTipView.setText(getString(R.string.pdf_doc_sharing));
            videocallTipView.setVisibility(View.VISIBLE);
            videoShareTip.setVisibility(View.VISIBLE);
            videocallTextView.setVisibility(View.GONE);
            if (ConfigApp.getInstance().isUsePadLayout())
            {
                menuBarPanel.setRemoteNumberVisible(true);
            }

            videoShareTip.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.te_phone_vedio_share_right));

            resetRender();
        }

    }

    /**
     * 视频会中对端停止同流文档共享
     */
    private void moveToVideoView()
    {
        // Drag from the BFCP share back to video. Data render stops, and the surfaces go back to
        // normal placement when the local surface is still in the small container, otherwise to
        // swapped placement. The small view then follows isCloseLocal.
        View localVV = VideoHandler.getIns().getLocalCallView();
        View remoteVV = VideoHandler.getIns().getRemoteCallView();
        if (localVV == null || remoteVV == null)
        {
            LogUI.d("[localVV=" + localVV + "] [remoteVV=" + remoteVV + "].");
            return;
        }

        if (remoteVideoView.getChildAt(0) == VideoHandler.getIns().getRemoteBfcpView())
        {
            isBfcpView = false;
            localVV.setVisibility(View.VISIBLE);
            remoteVV.setVisibility(View.VISIBLE);

            CommonManager.getInstance().getVoip().controlRenderData(1, false);

            remoteVideoView.removeAllViews();
            if (localVideoView.getChildAt(0) == VideoHandler.getIns().getLocalCallView())
            {
                resetLocalRemote();
            }
            else
            {
                resetRemoteLocal();
            }

            if (isCloseLocal)
            {
                if (localVideoView.getChildAt(0) != null)
                {
                    localVideoView.getChildAt(0).setVisibility(View.GONE);
                }
                if (menuBarPanel != null)
                {
                    menuBarPanel.setPipTips(false);
                }
            }
            else
            {
                setLocalviewVisibility(View.VISIBLE);
                if (menuBarPanel != null)
                {
                    menuBarPanel.setPipTips(true);
                }
            }

            topMenuLayout.setVisibility(View.GONE);

            showConfSubject(true, null, getString(R.string.video_chat));
            videoShareTip.setImageDrawable(rootView.getResources().getDrawable(R.drawable.te_phone_vedio_share_left));
            if (menuBarPanel != null)
            {
                if (ConfigApp.getInstance().isUsePadLayout())
                {
                    menuBarPanel.setRemoteNumberVisible(false);
                }
            }

            resetRender();
        }
    }

    /**
     * 重置文档共享状态
     */
    public void stopedDocShareState()
    {
        // Clears only the share flags after a BFCP stop; the views are left to stopedDocShare,
        // which stopBfcpView calls right after.
        LogUI.d("enter stopedDocShareState. isReceiving: " + isReceiving + " isBfcpView:  isPdfView: "
            + isPdfView);
        if (isReceiving || isBfcpView)
        {
            isRecvDataDecode = false;
            LogUI.i("bfcp stoped, reset same doc share state,pdfView show:" + isPdfView);
            lightScreen(DeviceUtil.LIGHT_TIME_MIN);
            isDocSharing = false;
            isBfcpView = false;
        }
    }

    /**
     * 文档共享停止
     */
    public void stopedDocShare()
    {
        // Handles the remote ending its share. With no receive and no BFCP view it only restarts
        // data listening. Otherwise, under DOCLOCK, the flags clear, the menu returns to hold or
        // video mode in state 9, and the small view reappears. Phones reset the placement and
        // return early. Pads keep this side's document with its share buttons when one was open
        // during the receive, or else reset to normal video.
        LogUI.d("enter stopedDocShare(). isReceiving: " + isReceiving + " isBfcpView: " + isBfcpView
            + " isPdfView: " + isPdfView);
        if (!isReceiving && !isBfcpView)
        {
            startListenData();
            return;
        }
        setSlideTipGone();
        synchronized (DOCLOCK)
        {
            if (menuBarPanel == null)
            {
                startListenData();
                LogUI.e("menuBarPanel is null !");
                return;
            }

            isRecvDataDecode = false;
            lightScreen(DeviceUtil.LIGHT_TIME_MIN);
            isDocSharing = false;
            // 记录停止前的接收状态
            boolean wasReceiving = isReceiving;
            isReceiving = false;
            shareBtn.setEnabled(true);

            if (9 == CallLogic.getIns().getVoipStatus())
            {
                if (isSessionHold)
                {
                    LogUI.i("isSessionHold =" + isSessionHold);
                    videocallTipView.setText(getString(R.string.session_holding));
                    videocallTipView.setVisibility(View.VISIBLE);
                    menuBarPanel.changeMode(MenuBarContalPanel.Mode.SESSION_HOLD);
                }
                else
                {
                    showConfSubject(isVideoChat, null, getString(R.string.video_chat));
                    menuBarPanel.changeMode(MenuBarContalPanel.Mode.VIDEO_CALL);
                }
            }

            // 停止共享后默认显示本地
            menuBarPanel.setIsClickPipClosed(false);
            menuBarPanel.setPipTips(true);

            isCloseLocal = false;

            setLocalviewVisibility(View.VISIBLE);

            videoShareTip.setVisibility(View.GONE);

            if (ConfigApp.getInstance().isUsePadLayout())
            {
                menuBarPanel.addLink(mobileVideoLayout);
                menuBarPanel.setRemoteNumberVisible(false);
                mobileVideoLayout.setVisibility(View.VISIBLE);
                videocallTextView.setVisibility(View.VISIBLE);
            }

            if (!ConfigApp.getInstance().isUsePadLayout())
            {
                videocallTextView.setVisibility(View.VISIBLE);
                showConfSubject(isVideoChat, null, getString(R.string.video_chat));
                resetLocalRemote();
                resetRender();

                setLocalviewVisibility(View.VISIBLE);
                startListenData();
                LogUI.i("leave stopedDocShare() phone");
                return;
            }

            menuBarPanel.removeLinkedView(topMenuLayout);
            menuBarPanel.show();
            if (isPdfView && wasReceiving)// wasReceiving为停止前状态
            {
                showToast(R.string.remote_stop_share);
                topMenuLayout.setVisibility(View.VISIBLE);
                shareText.setVisibility(View.GONE);
                stopShareBtn.setVisibility(View.GONE);
                backBtn.setVisibility(View.VISIBLE);
                shareBtn.setVisibility(View.VISIBLE);
                shareBtn.setEnabled(true);
            }
            else
            {
                if (!ConfigSDK.getIns().isJoinDataConf())
                {
                    showToast(R.string.pdf_stoped);
                }
                topMenuLayout.setVisibility(View.GONE);
                shareText.setVisibility(View.GONE);
                backBtn.setVisibility(View.VISIBLE);
                shareBtn.setVisibility(View.VISIBLE);
                resetLocalRemote();
                resetRender();
            }
            setLocalviewVisibility(View.VISIBLE);

            startListenData();
        }
        LogUI.i("leave stopedDocShare() pad");
    }

    /**
     * 重新设置数据会帧尺寸
     */
    private void resetFramesize()
    {
        // Reads the frame size the voip layer reports as "W*H"; "1920*1080" sets 1920 by 1080. An
        // empty text, fewer than two parts or a non-positive number keeps the previous size. The
        // split pattern is a character class because a bare * is not a valid regular expression.
        String framesizeStr = CommonManager.getInstance().getVoip().getDataFramesize();
        if (!StringUtil.isNotEmpty(framesizeStr))
        {
            return;
        }

        String[] framesize = framesizeStr.split("[*]");
        if (framesize.length < 2)
        {
            return;
        }

        int width = StringUtil.stringToInt(framesize[0]);
        int height = StringUtil.stringToInt(framesize[1]);
        if (width > 0 && height > 0)
        {
            this.curBitmapFrame[0] = width;
            this.curBitmapFrame[1] = height;
            LogUI.i("startDocShare, data: " + width + "*" + height);
        }
    }

    /**
     * 从其它页面返回视频界面(如共享页面)
     */
    private void addVideoView()
    {
        // Puts the video back after another view used the containers. The screen goes full without
        // a title, the drag offset is undone, the remote container is shown and the normal
        // placement restored before VideoHandler adjusts to the orientation.
        showScreenNoTitle();
        resetLocalRender();
        View localHide = VideoHandler.getIns().getLocalHideView();
        if (localHide != null && LocalHideRenderServer.getInstance() != null)
        {
            LogUI.d("Add Hide");
        }
        remoteVideoView.setVisibility(View.VISIBLE);

        isRenderChange = false;

        addRenderToContain(localVideoView, remoteVideoView, true);
        VideoHandler.getIns().orientationPreChange();
    }

    /**
     * Shows a PDF (StringBuffer path) or picture list document in the reader view.
     *
     * @param data document source, or null to reuse the current document
     */
    public void addPdfview(Object data) {
        LogUI.i("addPdfview");

        // A new document replaces the old one only after it counts at least one page, so a failed
        // load keeps the previous document.
        synchronized (PDFLOCK) {
            // Only build a new document when content has been received
            if (data != null) {
                ReadDoc tempReadDoc;
                if (data instanceof StringBuffer) {
                    tempReadDoc = new RadaeeDoc(data.toString());
                } else {
                    tempReadDoc = new PicReadDoc((List) data);
                }

                // Show an error message when the document has no pages (failed to read)
                if (tempReadDoc.countPages() <= 0) {
                    showTipMsg(getString(R.string.pdf_doc_fail), 0);
                    tempReadDoc.releaseResource();
                    return;
                }

                // Release older data
                if (null != readDoc) {
                    readDoc.releaseResource();
                    readDoc = null;
                }
                readDoc = tempReadDoc;
            }

            // Message 53 hides a shown data-conference view before the reader takes the large
            // container.
            CallFragment.sendHandlerMessage(53, null);
            isPdfView = true;
            resetRender();

            backBtn.setVisibility(View.VISIBLE);
            shareBtn.setVisibility(View.VISIBLE);
            shareBtn.setAlpha(HALF_ALPHA);
            shareBtn.setEnabled(false);
            // The share button stays disabled with this tag until onReaderStop reports the first
            // rendered page.
            shareBtn.setTag("PDF_LOADING");
            stopShareBtn.setVisibility(View.GONE);

            if (ConfigApp.getInstance().isUsePadLayout()) {
                menuBarPanel.removeLinkedView(mobileVideoLayout);
                menuBarPanel.setRemoteNumberVisible(true);
                mobileVideoLayout.setVisibility(View.GONE);
            }

            if (null != readerView) {
                readerView.unregReaderChangeListener(this);
                readerView = null;
            }

            // A new ReaderView is made for each document; the old one is unregistered first so its
            // callbacks stop.
            readerView = new ReaderView(getActivity());
            readerView.regReaderChangeListener(this);
            readerView.setAdapter(new PageAdapter(getActivity(), readDoc));
            readerView.setDisplayView(0);

            // Slide in the top menu
            AnimationUtil.subLayoutSlidInFromTop(topMenuLayout);
            topMenuLayout.bringToFront();
            if (!isDocSharing) {
                shareText.setVisibility(View.GONE);
            }
        }

        SurfaceView remoteVV = VideoHandler.getIns().getRemoteCallView();

        if (null != remoteVV) {
            synchronized (RENDER_CHANGE_LOCK) {
                // All video render stops, the reader takes the large container and the remote
                // surface the small one, and only remote render restarts, which leaves the
                // placement swapped.
                CommonManager.getInstance().getVoip().controlRenderVideo(3, false);
                localVideoView.removeAllViews();
                remoteVideoView.removeAllViews();
                addViewToContain(readerView, remoteVideoView);
                setLocalviewVisibility(View.VISIBLE);
                if (null != menuBarPanel) {
                    menuBarPanel.setPipTips(true);
                }
                addViewToContain(remoteVV, localVideoView);
                CommonManager.getInstance().getVoip().controlRenderVideo(1, true);
                isRenderChange = true;
            }
        }

        resetLocalRender();
    }

    /**
     * Moves the given view into the given container
     */
    private void addViewToContain(View videoView, ViewGroup videoContain) {
        // Moves a view into a container. The view is hidden while it moves, and the target is
        // emptied so it ends with this single child. A view in another parent is detached from
        // that parent first, and both the view and the container are shown at the end.
        if (null == videoView || null == videoContain) {
            LogUI.i("Some Is Null");
            return;
        }

        ViewGroup container = (ViewGroup) videoView.getParent();

        videoView.setVisibility(View.GONE);
        videoContain.removeAllViews();

        if (container == null) {
            LogUI.i("No Parent");
            videoContain.addView(videoView);
        } else {
            if (!container.equals(videoContain)) {
                container.removeView(videoView);
                LogUI.i("Diferent Parent");
                videoContain.addView(videoView);
            } else {
                LogUI.i("Same Parent");
            }
        }

        videoContain.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.VISIBLE);
    }

    /**
     * Looks the number up in the personal contacts, then in the enterprise contacts, and falls
     * back to a stub holding only the number.
     */
    private void matchContact(String callNumber) {
        contact = DataManager.getIns().getContactByNumber(callNumber);

        if (contact == null) {
            contact = DataManager.getIns().getEnterpriseContactByNumber(callNumber);
        }

        if (contact == null) {
            contact = new PersonalContact();
            contact.setNumberOne(callNumber);
        }
    }

    /**
     * Shows the contact name, or the number when the contact has none, cut with an ellipsis at
     * width 700, together with the status text.
     */
    private void setAudioCallShowText(String callNumber, String tipTxt) {
        String name = callNumber;
        if (contact != null && StringUtil.isNotEmpty(contact.getName())) {
            name = contact.getName();
        }
        LogUI.i("setAudioCallShowText");
        LayoutUtil.setEndEllipse(audiocallTextView, name, 700);
        showConfSubject(false, name, tipTxt);
    }

    /**
     * Shows the video call's name and status. In the data view it shows the data-conference tip
     * instead, and the share icon shows whenever data is received.
     */
    private void setVideoCallShowText(String callNumber, String tipTxt) {
        processTipLayout.setVisibility(View.VISIBLE);
        mobileVideoLayout.setVisibility(View.VISIBLE);
        if (null != menuBarPanel) {
            menuBarPanel.addLink(mobileVideoLayout);
            menuBarPanel.show();
        }

        videoShareTip.setVisibility(ConfigApp.getInstance().isReceivedData() ? View.VISIBLE : View.GONE);

        if (isDataView) {
            videocallTextView.setVisibility(ConfigApp.getInstance().isReceivedData() ? View.VISIBLE : View.GONE);
            videocallTipView.setText(getString(R.string.data_conf_tip));
            videocallTipView.setVisibility(View.VISIBLE);
        } else {
            String showName = callNumber;

            if (contact != null) {
                showName = StringUtil.isStringEmpty(contact.getName()) ? callNumber
                    : contact.getName();
            }
            LayoutUtil.setEndEllipse(videocallTextView, showName, 380);
            showConfSubject(true, showName, tipTxt);
        }
    }

    public void updateAudioRoute() {
        if (null != menuBarPanel) {
            menuBarPanel.onAudioRouteChange();
        }
    }

    /**
     * Passes the voice quality to the menu bar's signal icon; it is ignored before the menu
     * exists.
     */
    public void updateSignal(VoiceQuality.VoiceQualityLevel level) {
        if (null != menuBarPanel) {
            menuBarPanel.setSignalStrength(level);
            LogUI.i("updateSignal level : " + level);
        }
    }

    /**
     * Signal tip for message 36. Besides the interval check, nothing is shown while the fragment
     * is paused.
     */
    private void showSignalPoolState(boolean isSignalPool) {
        // Only show the tip once the call time interval has reached 10
        if (CallLogic.getIns().getCallTimeInterval() < 10) {
            return;
        }

        if (isRunBehind) {
            return;
        }

        if (isSignalPool) {
            tipsText.setText(getActivity().getString(R.string.signal_toast));
            signalTipsLayout.setVisibility(View.VISIBLE);
        } else {
            signalTipsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reset the flags related to a data share (BFCP)
     */
    private void resetDocShareState() {
        LogUI.i("resetDocShareState enter.");
        cancelDocShareTimer();
        bfcpSendTag = false;
        baseTime = 0;
        sendBfcpTime = 0;
        recvBfpcTime = 0;
        isRenderRemoveDone = true;
        isRecvDataDecode = false;
        isDocSharing = false;

        synchronized (DOCLOCK) {
            isReceiving = false;
        }
        isPdfView = false;
        shareBtn.setEnabled(true);

        backBtn.setVisibility(View.VISIBLE);
        shareBtn.setVisibility(View.VISIBLE);
        stopShareBtn.setVisibility(View.GONE);
        shareText.setVisibility(View.GONE);

        // The reader document is released and the reader view detached under PDFLOCK, the same
        // lock addPdfview replaces them under.
        synchronized (PDFLOCK) {
            if (null != readDoc) {
                readDoc.releaseResource();
                readDoc = null;
            }
            if (null != readerView) {
                readerView.unregReaderChangeListener(this);
                readerView = null;
            }
        }
        LogUI.i("resetDocShareState leave.");
    }

    /**
     * Menubar set the full screen callback
     *
     * @param isFullScreen true: full screen, false: restore full screen
     */
    @Override
    public void setScreen(boolean isFullScreen) {

        // Ignore the operation while an animation is running
        if (isAniming) {
            return;
        }

        showFullScreen(isFullScreen);
    }

    /**
     * Menubar set the video location callback
     *
     * @param isPip true: switch the views, false: close the local view
     */
    @Override
    public void setPip(boolean isPip) {
        LogUI.i("close PIP " + isPip);
        if (isPip) {
            switchView();
        } else {
            closeLocalView();
        }
    }

    /**
     * Menubar show the information callback in the upper right corner
     */
    @Override
    public void showCallInfo() {
        showVideoInfo();
    }

    /**
     * Restarts the hidden local render. When the service reports done, its camera stream stops
     * under RENDER_CHANGE_LOCK and the service is marked to add the view again.
     */
    public void reloadLocalHideView() {
        final View localHI = VideoHandler.getIns().getLocalHideView();

        if (null == localHI) {
            LogUI.i("localHI is null");
        } else if (null == LocalHideRenderServer.getInstance()) {
            LogUI.i("localHideRenderServer is null");
        } else if ((LocalHideRenderServer.getInstance()).isDone()) {
            synchronized (RENDER_CHANGE_LOCK) {
                LocalHideRenderServer.getInstance().stopCameraStream();
            }
            (LocalHideRenderServer.getInstance()).setNeedAdd(true);
        }
    }

    /**
     * Adds or removes the hidden local render view for message 10. On API 25 and later without
     * overlay permission the view lives in localHideContainer inside this view; otherwise the
     * service shows it as a window. After an add the swap guard is released and both call surfaces
     * redraw.
     */
    private void refreshLocalHide(boolean isAdd) {
        final View localHI = VideoHandler.getIns().getLocalHideView();

        if (null == localHI) {
            LogUI.i("localHI is null");
        } else if (null == LocalHideRenderServer.getInstance()) {
            LogUI.i("localHideRenderServer is null");
        } else {
            currentOverlayPermission = EasyPermissions.checkFloatWindowPermission(getContext());

            if (!isAdd) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && !currentOverlayPermission) {
                    (LocalHideRenderServer.getInstance()).removeViewInCallFragment(localHI);
                } else {
                    (LocalHideRenderServer.getInstance()).removeView(localHI);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && !currentOverlayPermission) {
                    (LocalHideRenderServer.getInstance()).addViewInCallFragment(localHI, localHideContainer);
                } else {
                    (LocalHideRenderServer.getInstance()).addView(localHI);
                }
                isRenderRemoveDone = true;

                if ((null != VideoHandler.getIns().getRemoteCallView()) && (null != VideoHandler.getIns().getLocalCallView())) {
                    VideoHandler.getIns().getRemoteCallView().postInvalidate();
                    VideoHandler.getIns().getLocalCallView().postInvalidate();
                }
            }
        }
    }

    /**
     * Back in front: the screen stays on in state 9 or during a data conference, the pending
     * overlay prompt is dropped, and message 14 restores the views left in the background.
     */
    @Override
    public void onResume() {
        LogUI.i("onResume");

        super.onResume();

        int voipStatus = CallLogic.getIns().getVoipStatus();

        if ((9 == voipStatus) || ConfigSDK.getIns().isJoinDataConf()) {
            DeviceUtil.setKeepScreenOn(getActivity());
        }

        isRunBehind = false;
        handler.removeCallbacks(openOverlayPermTask);
        handler.sendEmptyMessage(14);
    }

    /**
     * When content was being received and a GL view exists, it is replaced by a new one in its
     * container. Float windows close, and isNeedInitGLView makes the next swipe rebuild too.
     */
    @Override
    public void onStart() {
        LogUI.i("onStart");
        super.onStart();

        if (ConfigApp.getInstance().isReceivedData()) {
            if (isVideoChat) {
                if (null != videoDataView && null != shareGLView) {
                    videoDataView.removeAllViews();
                    initShareGLView();
                    videoDataView.addView(shareGLView);
                }
            } else {
                if (null != dataView && null != shareGLView) {
                    dataView.removeAllViews();
                    initShareGLView();
                    dataView.addView(shareGLView);
                }
            }
        }

        FloatWindowsManager.removeAllFloatWindow(EspaceApp.getIns());
        ConfigApp.getInstance().setDataConfRunBehind(false);
        isNeedInitGLView = true;
    }

    /**
     * Going behind during a call. On API 25 and later, an overlay permission granted or revoked
     * while away resets the hidden render view and adds it again. In states 1 and 9 a float window
     * is created; without overlay permission the user is instead prompted after 4000 ms the first
     * time, and shown a toast after that.
     */
    @Override
    public void onStop() {
        LogUI.i("onStop.  CallLogic.getIns().getVoipStatus(): " + CallLogic.getIns()
            .getVoipStatus());
        super.onStop();

        if ((9 == CallLogic.getIns().getVoipStatus()) && (null != LocalHideRenderServer.getInstance())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                // Compares the permission seen at the last refresh with the current one.
                boolean isChange = currentOverlayPermission != EasyPermissions.checkFloatWindowPermission(getContext());
                if (isChange) {
                    currentOverlayPermission = !currentOverlayPermission;
                    synchronized (LocalHideRenderServer.class) {
                        if (LocalHideRenderServer.getInstance() != null) {
                            LocalHideRenderServer.getInstance().resetView();
                        }
                    }
                    Message msg = Message.obtain();
                    msg.obj = true;
                    refreshView(msg);
                }
            }
        }

        ConfigApp.getInstance().setDataConfRunBehind(true);

        if (((1 == CallLogic.getIns().getVoipStatus())
            || (9 == CallLogic.getIns().getVoipStatus()))) {
            Activity activity = getActivity();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && !EasyPermissions.checkFloatWindowPermission(activity)) {
                if (hasShowOverlayDialog) {
                    // The permission dialog has been shown; tell the user how to allow it
                    showToast(R.string.can_draw_overlays);
                } else {
                    // Delay the permission request; it is cancelled if the fragment resumes meanwhile
                    handler.postDelayed(openOverlayPermTask, 4000);
                }
                LogUI.i("background,no OVERLAY permission");
                // We do not create the float window
                return;
            }
            creatFloatView();
        }
    }

    /**
     * Float window for a call going behind. State 1 gets the voice window, or the video window in
     * data mode when content is received. State 9 gets the video window in BFCP or data mode; in
     * plain video, when the local surface is in the small container, local render stops and the
     * surface is removed.
     */
    private void creatFloatView() {
        if (1 == CallLogic.getIns().getVoipStatus()) {
            if (ConfigApp.getInstance().isReceivedData()) {
                LogUI.i("createAudioDataFloatWindow");
                FloatWindowsManager.createVideoFloatWindow(EspaceApp.getIns(), false, true);
            } else {
                LogUI.i("createAudioFloatWindow");
                FloatWindowsManager.createAudioFloatWindow(EspaceApp.getIns());
            }
        }

        if (9 == CallLogic.getIns().getVoipStatus()) {
            if (isBfcpView) {
                CommonManager.getInstance().getVoip().changeUIDisplayType(true, true);
            } else {
                CommonManager.getInstance().getVoip().changeUIDisplayType(false, true);
            }
            LogUI.i("isBfcpView: " + isBfcpView + ", isDataView: " + isDataView);
            FloatWindowsManager.createVideoFloatWindow(EspaceApp.getIns(), isBfcpView, isDataView);

            if ((localVideoView.getChildAt(0) != null)
                && (localVideoView.getChildAt(0) == VideoHandler.getIns().getLocalCallView())
                && (!isDataView)) {
                if (!isBfcpView) {
                    CommonManager.getInstance().getVoip().controlRenderVideo(2, false);
                    localVideoView.removeAllViews();
                }
            }
        }
    }

    /**
     * Marks the fragment as behind. The wake lock is released only when the hidden render service
     * says it runs in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        isRunBehind = true;

        // Release the wake lock while running in the background
        if ((null != LocalHideRenderServer.getInstance())
            && LocalHideRenderServer.getInstance().isBackground()) {
            DeviceUtil.releaseWakeLock();
        }
    }

    /**
     * Message 18. In state 9, on the device model Particular identifies and unless Particular's
     * isClickInPro is set, it saves the children of both containers, stops their render and
     * empties them. addViewFromBack puts them back.
     */
    private void removeViewInBack() {
        if ((9 == (CallLogic.getIns().getVoipStatus()))
            && Particular.getIns().isSamsungT231() && !Particular.getIns().isClickInPro()) {
            bigView = remoteVideoView.getChildAt(0);
            smallView = localVideoView.getChildAt(0);

            if (null != bigView) {
                if (bigView.equals(VideoHandler.getIns().getLocalCallView())) {
                    CommonManager.getInstance().getVoip().controlRenderVideo(2, false);
                } else if (bigView.equals(VideoHandler.getIns().getRemoteCallView())) {
                    CommonManager.getInstance().getVoip().controlRenderVideo(1, false);
                } else if (bigView.equals(VideoHandler.getIns().getRemoteBfcpView())) {
                    CommonManager.getInstance().getVoip().controlRenderData(1, false);
                }
            }

            if (null != smallView) {
                if (smallView.equals(VideoHandler.getIns().getLocalCallView())) {
                    CommonManager.getInstance().getVoip().controlRenderVideo(2, false);
                } else if (smallView.equals(VideoHandler.getIns().getRemoteCallView())) {
                    CommonManager.getInstance().getVoip().controlRenderVideo(1, false);
                }
            }

            localVideoView.removeAllViews();
            remoteVideoView.removeAllViews();
        }
    }

    /**
     * Message 17. In state 9 and on the same device check, it re-adds the saved views, restarts
     * their render, then forgets them.
     */
    private void addViewFromBack() {
        if ((9 == (CallLogic.getIns().getVoipStatus()))
            && Particular.getIns().isSamsungT231()) {
            if (null != bigView) {
                if (bigView.equals(VideoHandler.getIns().getLocalCallView())) {
                    CommonManager.getInstance().getVoip().controlRenderVideo(2, true);
                    remoteVideoView.addView(VideoHandler.getIns().getLocalCallView());
                } else if (bigView.equals(VideoHandler.getIns().getRemoteCallView())) {
                    CommonManager.getInstance().getVoip().controlRenderVideo(1, true);
                    remoteVideoView.addView(VideoHandler.getIns().getRemoteCallView());
                } else if (bigView.equals(VideoHandler.getIns().getRemoteBfcpView())) {
                    CommonManager.getInstance().getVoip().controlRenderData(1, true);
                    remoteVideoView.addView(VideoHandler.getIns().getRemoteBfcpView());
                }
            }

            if (null != smallView) {
                if (smallView.equals(VideoHandler.getIns().getLocalCallView())) {
                    CommonManager.getInstance().getVoip().controlRenderVideo(2, true);
                    localVideoView.addView(VideoHandler.getIns().getLocalCallView());
                } else if (smallView.equals(VideoHandler.getIns().getRemoteCallView())) {
                    CommonManager.getInstance().getVoip().controlRenderVideo(1, true);
                    localVideoView.addView(VideoHandler.getIns().getRemoteCallView());
                }
            }

            bigView = null;
            smallView = null;
        }
    }

    /**
     * Tear-down order: the timers, the call timers and the doc share first, then the hidden render
     * service with the kill flag and the executor, then the fragment itself and the Handler and
     * data, and last leaving the data conference and closing its view.
     */
    @Override
    public void onDestroy() {
        LogUI.d("onDestroy start!~");

        // Cancel and drop the timers
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        if (null != wifiInfoTimer) {
            wifiInfoTimer.cancel();
            wifiInfoTimer = null;
        }

        cancelCallTask();

        stopDocShare();

        if (null != LocalHideRenderServer.getInstance()) {
            ConfigApp.getInstance().setKillPro(true);
            (LocalHideRenderServer.getInstance()).onDestroy();
        }

        if (callCtlThreadPool != null) {
            callCtlThreadPool.shutdown();
            callCtlThreadPool = null;
        }

        callModifyLogic = null;

        super.onDestroy();

        clearData();

        CommonManager.getInstance().getVoip().leaveDataConf();

        closeDataView();
        startListenData();
    }

    /**
     * Drops references held for the call. Removing callbacks and nulling the Handler means later
     * sendHandlerMessage calls are logged and dropped.
     */
    private void clearData() {
        VideoHandler.getIns().setRemoteVideoView(null);
        shareCanvas = null;
        sharePaint = null;
        shareBitmap = null;

        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        pageBitmap = null;
        callModifyLogic = null;
        synchronized (PDFLOCK) {
            readDoc = null;
        }
    }

    public View getRootView() {
        return rootView;
    }

    // Fragment.getContext() is not in support-v4 r7: the host activity is the context.
    private Context getContext() {
        return getActivity();
    }

    private void changeMode(MenuBarContalPanel.Mode mode) {
        if (menuBarPanel == null) {
            LogUI.i("menuBarPanel is   null  return");
            return;
        }
        menuBarPanel.changeMode(mode);
    }

	private void lightScreen(int lightTime) {
		ActivityStackManager.INSTANCE.bingToHomeWhenRunBack(ActivityStackManager.INSTANCE.getCurrentActivity(), lightTime);
	}

	/**
	 * Applies the saved visibilities after the animation and resets the render rect.
	 */
	public synchronized void whenAnimEnd(boolean isFull, Object[][] views) {
		// views comes from getVideoViewSub; each row holds a view and the visibility saved for it.
		this.isFullScreen = isFull;

		// reset the reader HQ mode
		handler.postAtTime(new Runnable() {
			@Override
			public void run() {
				synchronized (PDFLOCK) {
					if (readerView != null) {
						readerView.resetHQ();
					}
				}
			}
		}, 100);

		// Restores the visibilities saved before the animation.
		for (int i = 0; i < views.length; i++) {
			((View) views[i][0]).setVisibility((Integer) views[i][1]);
		}
		this.isAniming = false;

		if (this.remoteVideoView != null && this.remoteVideoView instanceof VariationView) {
			VariationView variationView = (VariationView) this.remoteVideoView;
			variationView.resetData();
			// Full screen draws from the origin; otherwise the render rect is offset by
			// HomeActivity's left and top tip sizes.
			if (isFull) {
				variationView.setRenderRect(0, 0);
			} else {
				variationView.setRenderRect(HomeActivity.getInstance()
						.getHomeLeftTipWidth(), HomeActivity.getInstance()
						.getHomeTopTipHeight());
			}
		}
	}

	/**
	 * Collects the video sub views together with their current visibility.
	 */
	public synchronized Object[][] getVideoViewSub() {
		// A 10 by 2 array: column 0 holds the view, column 1 its current visibility boxed as an
		// Integer, which whenAnimEnd casts back.
		Object[][] views = (Object[][]) Array.newInstance(
				Object.class, new int[] { 10, 2 });
		views[0][0] = this.rootView.findViewById(R.id.title);
		views[1][0] = this.rootView.findViewById(R.id.bottom);
		views[2][0] = this.rootView.findViewById(R.id.switch_view);
		views[3][0] = this.rootView.findViewById(R.id.line_bottom);
		views[4][0] = this.rootView.findViewById(R.id.line_right);
		views[5][0] = this.rootView.findViewById(R.id.line_left);
		views[6][0] = this.rootView.findViewById(R.id.line_top);
		views[7][0] = this.rootView.findViewById(R.id.switch_localview);
		views[8][0] = this.rootView.findViewById(R.id.close_localview);
		views[9][0] = this.rootView.findViewById(R.id.switch_view);

		for (int i = 0; i < 10; i++) {
			views[i][1] = ((View) views[i][0]).getVisibility();
		}

		return views;
	}

	private void showAudioCallLayout() {
		this.audioCallLayout.setVisibility(View.VISIBLE);
		this.videoChatLayout.setVisibility(View.GONE);
	}

	private void showVideoChatLayout() {
		this.audioCallLayout.setVisibility(View.GONE);
		this.videoChatLayout.setVisibility(View.VISIBLE);
	}

	private void showVideoCallLayout() {
		this.audioCallLayout.setVisibility(View.GONE);
		this.videoChatLayout.setVisibility(View.GONE);
	}

	public void slientImg(boolean flag) {

	}

	/**
	 * The record icon shows only during a video chat; in a voice call it stays hidden whatever the
	 * flag says.
	 */
	public void recodeImg(boolean flag) {
		if(isVideoChat){
			setViewVisibility(this.recordStateSymbol, flag == true ? View.VISIBLE:View.GONE);
		}else{
			setViewVisibility(this.recordStateSymbol, View.GONE);
		}
	}

	private void setViewVisibility(View view, int visible) {
		if(view != null){
			view.setVisibility(visible);
		}
	}

	/**
	 * set render change
	 */
	private void changeLocalRemote() {
		// Swaps the two videos after a tap on the small view. It needs the hidden render service
		// and no swap already running. A visible data-conference view is removed and marked for
		// rebuild, and below API 11 the camera stream stops while the surfaces move. On API 11 and
		// later the guard is released at the end.
		if (LocalHideRenderServer.getInstance() == null) {
			LogUI.i("not in call mode cannot change local remote");
			return;
		}

		if (!this.isRenderRemoveDone) {
			LogUI.i("render change is not readly");
			return;
		}
		LogUI.i("change render local remote");
		this.isRenderRemoveDone = false;
		this.isRenderChange = (!this.isRenderChange);

		if (ConfigApp.getInstance().isReceivedData()) {
			if (this.shareGLView != null) {
				if (this.shareGLView.getVisibility() == View.VISIBLE) {
					this.shareGLView.setVisibility(View.GONE);
					this.videoDataView.removeAllViews();
					this.isNeedInitGLView = true;
				}
			}
		}

		resetRender();

		// below Android 3.0 the camera stream is stopped while the renders move
		if (PlatformInfo.getAndroidVersion() < Build.VERSION_CODES.HONEYCOMB) {
			synchronized (RENDER_CHANGE_LOCK) {
				LocalHideRenderServer.getInstance().stopCameraStream();
			}
			LogUI.i("the android system less than 3.0");

		}

		// Swapped: the local surface goes into the large container and the remote one into the
		// small container, drawn on top; see addRenderToContain.
		if (this.isRenderChange) {
			addRenderToContain(this.remoteVideoView, this.localVideoView, false);
		} else {
			addRenderToContain(this.localVideoView, this.remoteVideoView, true);
		}

		if (PlatformInfo.getAndroidVersion() < Build.VERSION_CODES.HONEYCOMB) {
			synchronized (RENDER_CHANGE_LOCK) {
				LocalHideRenderServer.getInstance().startCameraStream();
			}
		} else {
			this.isRenderRemoveDone = true;
		}
	}

	/**
	 * set render change in local
	 */
	private void changeRenderInLocal() {
		// Tap swap while a pad shows a document. The reader keeps the large container, so only the
		// small container changes between remote and local video, and the surface in it is set to
		// draw on top.
		if (!this.isRenderRemoveDone) {
			LogUI.i("render change is not readly");
			return;
		}
		SurfaceView remoteV = VideoHandler.getIns().getRemoteCallView();
		SurfaceView localV = VideoHandler.getIns().getLocalCallView();

		if (remoteV == null || localV == null) {
			return;
		}
		this.isRenderRemoveDone = false;
		this.isRenderChange = (!this.isRenderChange);

		if (this.isRenderChange) {
			CommonManager.getInstance().getVoip().controlRenderVideo(2, false);
			localV.setZOrderMediaOverlay(false);
			remoteV.setZOrderMediaOverlay(true);
			addViewToContain(remoteV, this.localVideoView);
			CommonManager.getInstance().getVoip().controlRenderVideo(1, true);
		} else {
			CommonManager.getInstance().getVoip().controlRenderVideo(1, false);
			remoteV.setZOrderMediaOverlay(false);
			localV.setZOrderMediaOverlay(true);
			addViewToContain(localV, this.localVideoView);
			CommonManager.getInstance().getVoip().controlRenderVideo(2, true);
		}
		this.isRenderRemoveDone = true;
	}

	/**
	 * Normal placement: local in the small container, remote in the large one.
	 */
	private void resetLocalRemote() {
		this.isRenderRemoveDone = false;
		this.isRenderChange = false;
		addRenderToContain(this.localVideoView, this.remoteVideoView, true);
		this.isRenderRemoveDone = true;
	}

	/**
	 * Swapped placement: local in the large container, remote in the small one.
	 */
	private void resetRemoteLocal() {
		LogUI.i("reset remote local");
		this.isRenderRemoveDone = false;
		this.isRenderChange = true;
		addRenderToContain(this.remoteVideoView, this.localVideoView, false);
		this.isRenderRemoveDone = true;
	}

	/**
	 * reload remote-local
	 */
	private void reLoadRemoteLocal() {
		// Re-attaches both surfaces when the fragment returns; doFromBackground uses it below API
		// 11. It needs the menu bar, a surface in each container and no swap running.
		LogUI.i("reLoadRemoteLocal");

		if ((this.remoteVideoView == null) || (this.localVideoView == null)) {
			return;
		}

		if (this.menuBarPanel == null) {
			return;
		}

		if ((this.remoteVideoView.getChildAt(0) != null)
				&& (this.localVideoView.getChildAt(0) != null)
				&& (!(this.remoteVideoView.getChildAt(0) instanceof SurfaceView))
				|| (!(this.localVideoView.getChildAt(0) instanceof SurfaceView))) {
			LogUI.i("remote or local not is surfaceView");
			return;
		}
		LogUI.i("reLoadRemoteLocal2");

		SurfaceView remoteV = (SurfaceView) this.remoteVideoView.getChildAt(0);
		SurfaceView localV = (SurfaceView) this.localVideoView.getChildAt(0);

		if ((null == remoteV) || (null == localV)) {
			return;
		}

		if (!this.isRenderRemoveDone) {
			LogUI.i("render change is not readly");
			return;
		}

		LogUI.i("reLoadRemoteLocal3");
		localRemoteControl(remoteV, localV);
	}

	/**
	 * Re-attaches the remote and local surfaces and restarts the capture when needed.
	 */
	private void localRemoteControl(SurfaceView remoteVV, SurfaceView localVV) {
		this.isRenderRemoveDone = false;
		synchronized (RENDER_CHANGE_LOCK) {
			CommonManager.getInstance().getVoip().controlRenderVideo(3, false);
			this.localVideoView.removeAllViews();
			this.remoteVideoView.removeAllViews();
			localVV.setZOrderMediaOverlay(true);
			remoteVV.setZOrderMediaOverlay(false);

			boolean flag;
			// Below API 11 the capture is stopped before the surfaces move, with a second control
			// call when the first fails, and restarted after. If the restart fails, the capture is
			// closed and opened again and, unless the user closed the camera, the camera is
			// toggled off and on. On this path the guard stays false.
			if (PlatformInfo.getAndroidVersion() < Build.VERSION_CODES.HONEYCOMB) {
				flag = CommonManager.getInstance().getVoip().videoControl(4, 8);
				LogUI.i("capture stop: " + flag);
				if (!flag) {
					flag = CommonManager.getInstance().getVoip()
							.videoControl(4, 2);
					LogUI.i("capture close: " + flag);
				}
			}
			addViewToContain(localVV, this.localVideoView);
			addViewToContain(remoteVV, this.remoteVideoView);
			CommonManager.getInstance().getVoip().controlRenderVideo(3, true);
			if (PlatformInfo.getAndroidVersion() >= Build.VERSION_CODES.HONEYCOMB) {
				this.isRenderRemoveDone = true;
			} else {
				flag = CommonManager.getInstance().getVoip()
						.videoControl(4, 4);
				LogUI.i("capture start: " + flag);
				if (!flag) {
					flag = CommonManager.getInstance().getVoip()
							.videoControl(4, 2);
					LogUI.i("--capture close: " + flag);
					flag = CommonManager.getInstance().getVoip()
							.videoControl(4, 5);
					LogUI.i("--capture open: " + flag);
					if (!this.menuBarPanel.isCameraClosed()) {
						flag = CommonManager.getInstance().getVoip().localCameraControl(true);
						LogUI.i("--capture close camara: " + flag);
						flag = CommonManager.getInstance().getVoip().localCameraControl(false);
						LogUI.i("--capture open camara: " + flag);
					}
				}
			}
		}
	}

	/**
	 * render change
	 */
	private void addRenderToContain(ViewGroup localV, ViewGroup remoteV, boolean isLocal) {
		// Places both surfaces with all render stopped. The local surface goes into the first
		// container and the remote one into the second; isLocal puts the local one on top,
		// otherwise the remote one. resetLocalRemote passes (small, large, true) and
		// resetRemoteLocal (large, small, false). With either surface missing it returns with both
		// containers empty and render stopped.
		synchronized (RENDER_CHANGE_LOCK) {
			CommonManager.getInstance().getVoip().controlRenderVideo(3, false);
			localV.removeAllViews();
			remoteV.removeAllViews();

			SurfaceView localView = VideoHandler.getIns().getLocalCallView();
			SurfaceView remoteView = VideoHandler.getIns().getRemoteCallView();

			if (localView == null || remoteView == null) {
				return;
			}

			if (isLocal) {
				remoteView.setZOrderMediaOverlay(false);
				localView.setZOrderMediaOverlay(true);
				addViewToContain(remoteView, remoteV);
				addViewToContain(localView, localV);
			} else {
				localView.setZOrderMediaOverlay(false);
				remoteView.setZOrderMediaOverlay(true);
				addViewToContain(localView, localV);
				addViewToContain(remoteView, remoteV);
			}

			CommonManager.getInstance().getVoip().controlRenderVideo(3, true);
		}
	}

	/**
	 * Per-call reset: the drag offset, the closed-view and BFCP flags, recording, the first-touch
	 * and full-screen flags, the menu data, the hidden render views and the share state.
	 */
	private void resetData() {
		resetLocalRender();
		this.isCloseLocal = false;
		this.isBfcpView = false;
		recodeImg(false);
		ConfigApp.getInstance().setRecording(false);

		slientImg(false);
		this.isFirstTime = true;
		this.isFullScreen = true;

		if (this.menuBarPanel != null) {
			this.menuBarPanel.removeLinkedView(this.topMenuLayout);
		}
		if (this.menuBarPanel != null) {
			this.menuBarPanel.resetData();
		}

		this.topMenuLayout.setVisibility(View.GONE);

		if (LocalHideRenderServer.getInstance() != null) {
			LocalHideRenderServer.getInstance().removeView();
			LocalHideRenderServer.getInstance().removeViewInCallFragment();
		}

		resetDocShareState();

		this.videoShareTip.setImageDrawable(this.rootView.getResources()
				.getDrawable(R.drawable.te_phone_vedio_share_right));
	}

	/**
	 * Undoes the drag of the small view. viewPosition stored how far the view moved, and scrolling
	 * by the same amount brings it back: a view dragged 50 px right and 20 px down has moveX 50
	 * and moveY 20.
	 */
	private void resetLocalRender() {
		if ((this.moveX != 0) || (this.moveY != 0)) {
			this.localVideoLayout.scrollBy(moveX, moveY);
			this.moveX = 0;
			this.moveY = 0;
		}

	}

	/**
	 * start to share bfcp
	 */
	public void startDocShare() {
		// Switches to sending the open document. It refuses when none is open; otherwise it marks
		// the share as local, shows the success tip, switches the controls and sends the current
		// page at once.
		LogUI.i("enter startDocShare()");
		synchronized (DOCLOCK) {
			if (!isPdfView) {
				LogUI.i("startDocShare return isPdfView:" + isPdfView);
				LogUI.i("leave startDocShare()");
				return;
			}
			resetRender();

			isDocSharing = true;
			isReceiving = false;
			showTipMsg(getString(R.string.share_success), 0);
			changeToBfcpView();
			sendDocData();
		}
		ConfigApp.getInstance().setShareDialogOut(false);
		LogUI.i("leave startDocShare()");
	}

	/**
	 * stop to share pdf
	 */
	private void stopDocShare() {
		// Ends this side's share and closes the document. When stopBFCP fails, only the send flag
		// clears, and a remote share held back by waitBfcpStop is still started. Otherwise the
		// menu, buttons, placement and document are reset first. In both cases data listening
		// restarts.
		LogUI.i("enter stopDocShare()");
		synchronized (PDFLOCK) {
			this.isNeedInitGLView = true;
			this.isStopping = true;
			resetRender();

			boolean bRet;
			bRet = CommonManager.getInstance().getVoip().stopBFCP();
			if (!bRet) {
				ConfigSDK.getIns().setBfcpSend(false);
				// A remote share that arrived while this side was sending waits for this stop;
				// status 2 and message 48 start receiving it.
				if (ConfigSDK.getIns().isWaitBfcpStop()) {
					LogUI.i("asAttachSuccess receive bfcp");
					ConfigSDK.getIns().setWaitBfcpStop(false);
					ConfigSDK.getIns().setBfcpStatus(2);
					sendHandlerMessage(48, null);
				}
				startListenData();
				LogUI.e("stopBFCP false");
				return;
			}

			this.isDocSharing = false;
			this.isRecvDataDecode = false;
			this.isPdfView = false;

			this.shareBtn.setEnabled(true);

			if (this.menuBarPanel != null) {
				this.menuBarPanel.changeMode(MenuBarContalPanel.Mode.VIDEO_CALL);
				this.menuBarPanel.removeLinkedView(this.topMenuLayout);

				if (ConfigApp.getInstance().isUsePadLayout()) {
					this.menuBarPanel.addLink(this.mobileVideoLayout);
					this.menuBarPanel.setRemoteNumberVisible(false);
					this.mobileVideoLayout.setVisibility(View.VISIBLE);
					videoShareTip.setVisibility(View.GONE);

					showConfSubject(true, null, getString(R.string.video_chat));
				}
				this.menuBarPanel.show();

				this.menuBarPanel.setIsClickPipClosed(false);
				this.menuBarPanel.setPipTips(true);
			}

			this.topMenuLayout.setVisibility(View.GONE);
			resetLocalRender();

			this.isCloseLocal = false;
			setLocalviewVisibility(View.VISIBLE);
			this.shareText.setVisibility(View.GONE);
			this.stopShareBtn.setVisibility(View.GONE);
			this.backBtn.setVisibility(View.VISIBLE);
			this.shareBtn.setVisibility(View.VISIBLE);

			this.resetLocalRemote();

			if (this.readDoc != null) {
				this.readDoc.releaseResource();
				this.readDoc = null;
			}

			if (readerView != null) {
				readerView.unregReaderChangeListener(this);
				readerView = null;
			}

			ConfigSDK.getIns().setBfcpSend(false);

			if (ConfigSDK.getIns().isWaitBfcpStop()) {
				LogUI.i("asAttachSuccess receive bfcp");
				ConfigSDK.getIns().setWaitBfcpStop(false);
				ConfigSDK.getIns().setBfcpStatus(2);
				sendHandlerMessage(48, null);
			}

			startListenData();

		}
		LogUI.i("leave stopDocShare()");
	}

	/**
	 * stop to share pdf
	 */
	private void dataConfStopedDocShare() {
		// Same reset as stopDocShare but without calling stopBFCP. receiveDoc and stopBfcpView
		// call it while this side is still marked as sending.
		LogUI.i("enter dataConfStopDocShare()");
		synchronized (PDFLOCK) {
			this.isNeedInitGLView = true;
			this.isStopping = true;
			resetRender();

			this.isDocSharing = false;
			this.isRecvDataDecode = false;
			this.isPdfView = false;

			this.shareBtn.setEnabled(true);

			if (this.menuBarPanel != null) {
				this.menuBarPanel.changeMode(MenuBarContalPanel.Mode.VIDEO_CALL);
				this.menuBarPanel.removeLinkedView(this.topMenuLayout);

				if (ConfigApp.getInstance().isUsePadLayout()) {
					this.menuBarPanel.addLink(this.mobileVideoLayout);
					this.menuBarPanel.setRemoteNumberVisible(false);
					this.mobileVideoLayout.setVisibility(View.VISIBLE);
					videoShareTip.setVisibility(View.GONE);

					showConfSubject(true, null, getString(R.string.video_chat));
				}
				this.menuBarPanel.show();

				this.menuBarPanel.setPipTips(true);
			}

			this.topMenuLayout.setVisibility(View.GONE);
			resetLocalRender();

			this.isCloseLocal = false;
			setLocalviewVisibility(View.VISIBLE);
			this.shareText.setVisibility(View.GONE);
			this.stopShareBtn.setVisibility(View.GONE);
			this.backBtn.setVisibility(View.VISIBLE);
			this.shareBtn.setVisibility(View.VISIBLE);

			this.resetLocalRemote();

			if (this.readDoc != null) {
				this.readDoc.releaseResource();
				this.readDoc = null;
			}

			if (readerView != null) {
				readerView.unregReaderChangeListener(this);
				readerView = null;
			}

			ConfigSDK.getIns().setBfcpSend(false);

			if (ConfigSDK.getIns().isWaitBfcpStop()) {
				LogUI.i("asAttachSuccess receive bfcp");
				ConfigSDK.getIns().setWaitBfcpStop(false);
				ConfigSDK.getIns().setBfcpStatus(2);
				sendHandlerMessage(48, null);
			}

			startListenData();
		}
		LogUI.i("leave dataConfStopDocShare()");
	}

	private void setSlideTipGone() {
		if (this.remoteSlideTipLl.isShown()) {
			this.remoteSlideTipLl.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the bfcp share failure dialog and restores the share buttons.
	 *
	 * @param tipMsg message shown in the dialog
	 */
	public void failShareBfcp(String tipMsg) {
		LogUI.i("enter failShareBfcp()");
		LogUI.i("bfcp share fail bfcpStatus:" + CallLogic.getIns().getBfcpStatus());
		ConfigApp.getInstance().setShareDialogOut(false);

		// Without a pending local request, the failure ends the share flag.
		if (!bfcpSendTag) {
			isDocSharing = false;
		}

		Activity tempActivity = ActivityStackManager.INSTANCE.getCurrentActivity();
		// A failure dialog already showing is kept, and the rest of the handling is skipped.
		if (this.failBFCPDialogRef != null && this.failBFCPDialogRef.isShowing()){
			LogUI.i("failBFCPDialog is isShowing " + this.failBFCPDialogRef.isShowing());
		} else {
			this.failBFCPDialogRef =
					new Builder(tempActivity).setMessage(tipMsg).setNeutralButton(getString(R.string.ok), null).create();
			failBFCPDialogRef.setCanceledOnTouchOutside(false);
			this.failBFCPDialogRef.setTitle(R.string.msg_tip);
			this.failBFCPDialogRef.show();


			if (!shareBtn.isEnabled()){
				this.shareBtn.setEnabled(true);
				this.stopShareBtn.setVisibility(View.GONE);
				this.shareBtn.setVisibility(View.VISIBLE);
				this.backBtn.setVisibility(View.VISIBLE);
			}

			// A failed request of this side only logs. Otherwise a started share restores the top
			// menu with the share button, and a received share is handled as stopped.
			if (bfcpSendTag) {
				LogUI.i("bfcp start force request failed" + CallLogic.getIns().getBfcpErrorCode());
			} else {
				if ("start".equals(CallLogic.getIns().getBfcpStatus())){
					menuBarPanel.removeLinkedView(topMenuLayout);
					menuBarPanel.changeMode(MenuBarContalPanel.Mode.VIDEO_CALL);
					topMenuLayout.setVisibility(View.VISIBLE);
					stopShareBtn.setVisibility(View.GONE);
					shareBtn.setVisibility(View.VISIBLE);
					shareText.setVisibility(View.GONE);
					backBtn.setVisibility(View.VISIBLE);
				}

				if ("receive".equals(CallLogic.getIns().getBfcpStatus())) {
					stopedDocShare();
				}
			}
			bfcpSendTag = false;
			LogUI.i("leave failShareBfcp()");
		}
	}

	@Override
	public void onReaderChange() {
		// do nothing
	}

	/**
	 * Sends the current page as a share frame while a share runs; nothing is sent before the
	 * reader has produced a page.
	 */
	private void sendDocData() {
		if (isDocSharing) {
			Bitmap sendBitmap = getScaleBitmap();
			if (null != sendBitmap) {
				byte[] sendDatas = BitmapUtil.getBmpBytes(sendBitmap);
				Tupmedia.getInstance()
						.SetShowBitmap(sendDatas, sendBitmap.getWidth(),
								sendBitmap.getHeight());

				LogUI.i("SetShowBitmap, dataLen:" + sendDatas.length + "("
						+ sendBitmap.getWidth() + "*" + sendBitmap.getHeight()
						+ ")");
			}
		}
	}

	/**
	 * Fits the page into the share frame, keeping its aspect ratio, and centers it on black. A
	 * 1000 by 2000 page in a 1280 by 720 frame gives rates 1.28 and 0.36; the smaller, 0.36,
	 * scales it to 360 by 720, drawn at x 460, y 0.
	 */
	private Bitmap getScaleBitmap() {
		if (null != pageBitmap) {
			float bitmapHeigthWidth;
			float w;
			float h;
			float bitmapWH_rate = Float.valueOf(curBitmapFrame[0])
					/ pageBitmap.getWidth();
			float bitmapHH_rate = Float.valueOf(curBitmapFrame[1])
					/ pageBitmap.getHeight();
			if (bitmapWH_rate > bitmapHH_rate) {
				bitmapHeigthWidth = bitmapHH_rate;
				w = pageBitmap.getWidth() * bitmapHeigthWidth;
				h = pageBitmap.getHeight() * bitmapHeigthWidth;
			} else {
				bitmapHeigthWidth = bitmapWH_rate;
				w = pageBitmap.getWidth() * bitmapHeigthWidth;
				h = pageBitmap.getHeight() * bitmapHeigthWidth;
			}

			if (pageBitmap.isRecycled()) {
				LogUI.e("the pageBitmap is Recycled.");
				return null;
			}

			Bitmap reBitmap = pageBitmap;
			reBitmap = Bitmap.createScaledBitmap(reBitmap,
					transFloatToInt(w), transFloatToInt(h), true);

			// The frame buffer and its canvas are reused across pages and rebuilt only when
			// curBitmapFrame changes size.
			if (null == shareBitmap) {
				shareBitmap = Bitmap.createBitmap(curBitmapFrame[0],
						curBitmapFrame[1], Bitmap.Config.RGB_565);
			} else if (curBitmapFrame[0] != shareBitmap.getWidth()
					|| curBitmapFrame[1] != shareBitmap.getHeight()) {
				shareBitmap = null;
				shareBitmap = Bitmap.createBitmap(curBitmapFrame[0],
						curBitmapFrame[1], Bitmap.Config.RGB_565);

				sharePaint = null;
				shareCanvas = null;
			}
			if (sharePaint == null) {
				sharePaint = new Paint();
			}
			if (shareCanvas == null) {
				shareCanvas = new Canvas(shareBitmap);
			}

			shareCanvas.drawColor(Color.BLACK);
			shareCanvas
					.drawBitmap(
							reBitmap,
							(Float.valueOf(curBitmapFrame[0]) - reBitmap
									.getWidth()) / 2,
							(Float.valueOf(curBitmapFrame[1]) - reBitmap
									.getHeight()) / 2, sharePaint);
			return shareBitmap;
		} else {
			return null;
		}
	}

	/**
	 * Called with each rendered page. The first page after a load enables the share button on the
	 * UI thread, and each page is sent while sharing.
	 */
	@Override
	public void onReaderStop(Bitmap bitmap) {
		pageBitmap = bitmap;

		if ("PDF_LOADING".equals(shareBtn.getTag()) && bitmap != null) {
			Runnable run = new Runnable() {

				@Override
				public void run() {
					shareBtn.setTag("");
					shareBtn.setAlpha(NO_ALPHA);
					shareBtn.setEnabled(true);
				}

			};
			getActivity().runOnUiThread(run);
		}

		sendDocData();
	}

	/**
	 * Shows the earphone tip for 4000 ms, then hides the tip row and puts the signal text back.
	 */
	private void showSpeakerTips() {
		if (signalTipsLayout.getVisibility() != View.GONE) {
			signalTipsLayout.setVisibility(View.GONE);
		}
		tipsText.setText(getActivity().getString(R.string.better_use_earphone));
		signalTipsLayout.setVisibility(View.VISIBLE);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				signalTipsLayout.setVisibility(View.GONE);
				if (getActivity() != null) {
					tipsText.setText(getActivity().getString(
							R.string.signal_toast));
				}
			}
		}, 4000);
	}

	/**
	 * While this side sends its own share, the top menu with the stop button is linked to the menu
	 * bar before the menu is toggled.
	 */
	@Override
	public void onReaderClick() {
		if (isDocSharing && !isReceiving) {
			menuBarPanel.addLink(topMenuLayout);
			menuBarPanel.showAndGone();
		} else {
			menuBarPanel.showAndGone();
		}
	}

	/**
	 * Shows a tip dialog on HomeActivity that closes after time ms, or after 2000 ms when time is
	 * 0, then cancels its own timer.
	 */
	private void showTipMsg(String tipMsg, int time) {
		Activity tmpActivity = ActivityStackManager.INSTANCE
				.getHomeActivity();
		if (tmpActivity == null) {

			LogUI.i("tempActivity is null");
			return;
		}
		customDialogRef = new Builder(tmpActivity).setMessage(tipMsg).create();
		customDialogRef.setTitle(R.string.msg_tip);
		customDialogRef.show();
		final IOSStyleDialog tipDialog = customDialogRef;
		final Timer tipTimer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				tipDialog.dismiss();
				tipTimer.cancel();
			}
		};
		timer = tipTimer;
		if (time != 0)
			timer.schedule(task, time);
		else
			timer.schedule(task, 2000);
	}

	/**
	 * Phones only: landscape for state 9, for a video call in state 3 or for received data, unless
	 * the call screen is in the main view; portrait otherwise. For example, a voice call in state
	 * 3 without data turns the phone to portrait.
	 */
	private void setScrean(int status, boolean isVideo) {
		if (!ConfigApp.getInstance().isUsePadLayout()) {
			if (status == 9 || (status == 3 && isVideo)
					|| ConfigApp.getInstance().isReceivedData()) {
				if (!CallLogic.getIns().isInMainView()) {
					getActivity().setRequestedOrientation(
							ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			} else {
				getActivity().setRequestedOrientation(
						ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}

	/**
	 * Message 1160. true closes the camera, unless the user already closed it, and disables the
	 * menu. false reopens it under the same rule and enables the menu, but only while the hidden
	 * render service exists.
	 */
	private boolean operateCam(Message msg) {
		if (!(msg.obj instanceof Boolean)) {
			LogUI.e("msg.obj is not instanceof Boolean");
			return false;
		}
		LogUI.i("is camera closed? : " + msg.obj);
		if (menuBarPanel == null) {
			LogUI.e("menuBarPanel is null");
			return false;
		}
		if ((Boolean) msg.obj) {
			if (!menuBarPanel.isCameraClosed()) {
				CommonManager.getInstance().getVoip()
						.localCameraControl(true);
			}

			menuBarPanel.enableMenu(false);
		} else {
			if (LocalHideRenderServer.getInstance() == null) {
				LogUI.e("LocalHideRenderServer is null");
				return false;
			}
			if (!menuBarPanel.isCameraClosed()) {
				CommonManager.getInstance().getVoip()
						.localCameraControl(false);
			}
			menuBarPanel.enableMenu(true);
		}
		return true;
	}

	/**
	 * Message 1161. true mutes the microphone, calls onBeforeSimTalking, turns the speaker off and
	 * stops the audio channel, in that order. false restarts the channel and reopens the
	 * microphone and speaker unless the user turned them off, then calls onAfterSimTalking.
	 */
	private boolean operateVolume(Message msg) {
		if (!(msg.obj instanceof Boolean)) {
			LogUI.e("msg.obj is not instanceof Boolean");
			return false;
		}
		LogUI.i("volume operate : " + msg.obj);
		if (menuBarPanel == null) {
			LogUI.e("menuBarPanel is null");
			return false;
		}
		if ((Boolean) msg.obj) {
			menuBarPanel.closeMICConfirm();
			CommonManager.getInstance().getVoip().onBeforeSimTalking();
			menuBarPanel.closeSpeakerComfirm();
			CommonManager.getInstance().getVoip().stopAudioChannel();
		} else {
			CommonManager.getInstance().getVoip().startAudioChannel();
			if (!menuBarPanel.isMicClosed()) {
				menuBarPanel.openMICConfirm();
			}
			if (!menuBarPanel.isSpeakerClosed()) {
				menuBarPanel.openSpeakerComfirm();
			}
			CommonManager.getInstance().getVoip().onAfterSimTalking();
		}
		return true;
	}

	/**
	 * Every message goes to all six handlers, each acting only on its own codes, and
	 * super.dispatchMessage then runs the default handling.
	 */
	private void initHandler() {
		if (handler != null) {
			LogUI.d("the handler has init.");
			return;
		}
		handler = new Handler() {

			@Override
			public void dispatchMessage(Message msg) {
				LogUI.d("what:" + msg.what);
				handlerMessageNotity(msg);
				handlerMessageCall(msg);
				handlerMessageSignal(msg);
				handlerMessageOperate(msg);
				handlerMessageView(msg);
				handlerMessageUI(msg);
				super.dispatchMessage(msg);
			}
		};
	}

	/**
	 * 9 refreshes the audio route, 33 turns the orientation listener on or off, 1160 and 1161 go
	 * to the camera and volume helpers, and 2733 reacts to the remote video state.
	 */
	private void handlerMessageOperate(Message msg) {
		switch (msg.what) {
		case 9:
			updateAudioRoute();
			break;

		case 33:
			if (!(msg.obj instanceof Boolean)) {
				LogUI.i("msg.obj is not instanceof boolean");
				break;
			}
			boolean isEnable = (Boolean) msg.obj;
			enableOrieantationListener(isEnable);
			break;

		case 1160:
			if (!operateCam(msg)) {
				break;
			}
			break;

		case 1161:
			if (!operateVolume(msg)) {
				break;
			}
			break;

		case 2733:
			LogUI.i("MSG_REMOTE_VIDEO_UPDATE" + isSessionHold);
			// A remote video update ends a session hold; the subject and the menu mode go back to
			// the call type.
			if (isSessionHold) {
				if (CallLogic.getIns().isVideoCall()) {
					showConfSubject(true, null,
							getString(R.string.video_chat));
					if (!CallLogic.getIns().isBfcpEnable()) {
						menuBarPanel
						.changeMode(MenuBarContalPanel.Mode.BFCP_NOT_ENABLED);
					}
				} else {
					showConfSubject(false, null,
							getString(R.string.audio_chat));
					menuBarPanel
					.changeMode(MenuBarContalPanel.Mode.AUDIO_CALL);
				}
				isSessionHold = false;
			}
			if (msg.obj != null
					&& VideoHandler.getIns().getRemoteCallView() != null) {
				LogUI.i("callFragment recevie remote video update close:["
						+ msg.obj + "]");
				Boolean showFrame = (Boolean) msg.obj;
				cleanRemoteFrame(showFrame);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 1 and 2 start a video or voice call; when permissions are missing, the number and mode are
	 * kept for the permission callbacks. 14, 17, 18, 50, 48 and 41 go to the background, data and
	 * BFCP helpers.
	 */
	private void handlerMessageView(Message msg) {
		switch (msg.what) {
		case 1:
			if (!(msg.obj instanceof String)) {
				LogUI.i("msg.obj is not instanceof String");
				break;
			}
			if (!checkAndRequestPermissions(true)) {
				callNumber = (String) msg.obj;
				isVideoCall = true;
				break;
			}
			showCallingLayout((String) msg.obj, true);
			break;
		case 2:
			if (!(msg.obj instanceof String)) {
				LogUI.i("msg.obj is not instanceof String");
				break;
			}
			// A voice call request is ignored while the state is 3.
			if (3 != CallLogic.getIns().getVoipStatus()) {
				if (!checkAndRequestPermissions(false)) {
					callNumber = (String) msg.obj;
					isVideoCall = false;
					break;
				}
				showCallingLayout((String) msg.obj, false);
			}
			break;
		case 14:
			doFromBackground();
			break;
		case 18:
			removeViewInBack();
			break;
		case 17:
			addViewFromBack();
			break;
		case 50:
			updateShareGLView();
			break;
		case 48:
			LogUI.i("MsgCallFragment.MSG_REC_BFCP");
			// The decode flag is set before receiveDoc, so the BFCP surface shows once it is in
			// place.
			isRecvDataDecode = true;
			receiveDoc();
			if (VideoHandler.getIns().getRemoteBfcpView() != null) {
				VideoHandler.getIns().getRemoteBfcpView()
				.setVisibility(View.VISIBLE);
			}
			break;

		case 41:
			LogUI.i("MsgCallFragment.MSG_STOP_REC_BFCP");
			stopBfcpView();
			break;

		default:
			break;
		}

	}

	/**
	 * Notices and tips. 55 shows the no-response tip and removes it after 15000 ms, 56 hides it at
	 * once, and 141 runs onCallClosed.
	 */
	private void handlerMessageNotity(Message msg) {
		switch (msg.what) {
		case 10:
			if (msg.obj == null
					|| LocalHideRenderServer.getInstance() == null) {
				break;
			}
			refreshView(msg);
			break;
		case 11:
			showToast(R.string.add_video_time_out);
			break;
		case 12:
			LogUI.i("data decode success UI receive");
			isRecvDataDecode = true;
			addBFCPRender();
			break;
		case 13:
			showToast(R.string.oper_failure);
			break;
		case 15:
			showToast(R.string.low_bw_nego_fail_far_end);
			break;
		case 52:
			showConfSubject(isVideoChat, null, null);
			break;
		case 142:
			showSpeakerTips();
			break;
		case 19:
			if (menuBarPanel != null) {
				menuBarPanel.dismissPopupWindow();
			}
			if (!(msg.obj instanceof Boolean)) {
				LogUI.e("enable ConfControl msg.obj not instanceof Boolean");
				break;
			}
			boolean isShowConfListEnable = (Boolean) msg.obj;
			LogUI.i("enable ConfControl :" + isShowConfListEnable);
			if (menuBarPanel != null) {
				menuBarPanel.setShowConfListEnable(isShowConfListEnable);
			}
			break;
		case 143:
			if (menuBarPanel != null) {
				menuBarPanel.cancelBlueToothTimer();
			}
			break;

		case 238:
			showToast(R.string.low_bw_update_fail, 5000);
			break;
		case 141:
			onCallClosed();
			ConfigApp.getInstance().setCanceledRemainTimer(false);
			if (menuBarPanel != null) {
				menuBarPanel.setShowConfListEnable(false);
			}
			break;
		case 55:
			tipsText.setText(getActivity().getString(R.string.call_no_response_tip));
			signalTipsLayout.setVisibility(View.VISIBLE);
			handler.postDelayed(dismissCallNoResponse, 15000);
			break;
		case 56:
			if (signalTipsLayout.getVisibility() == View.VISIBLE
					&& getActivity().getString(R.string.call_no_response_tip)
					.equals(tipsText.getText())) {
				signalTipsLayout.setVisibility(View.GONE);
			}
			break;
		case 57:
			LogUI.i("update camera orient");
			VideoHandler.getIns().orientationPreChange();
			break;
		default:
			break;

		}
	}

	/**
	 * Call control: 3 hangs up, 4 counts seconds without media, 7 and 8 dial video and voice, 21,
	 * 40, 49 and 53 handle menu and share-dialog changes, 58 carries camera and BFCP operations,
	 * and 59 starts the Wi-Fi scan.
	 */
	private void handlerMessageCall(Message msg) {
		switch (msg.what) {
		case 3:
			sendCallCloseRequest();
			break;
		case 4:
			// Without media, seconds 10 and 20 show a tip and second 30 ends the call. At second
			// 20 the tip gets 20 and 10 as its two format arguments.
			if (msg.obj instanceof Integer) {
				int second = (Integer) msg.obj;
				boolean isShowTip = false;
				if (second == 10 || second == 20) {
					isShowTip = true;
				}
				boolean isCloseCall = false;
				int totolTime = 30;
				if (second == totolTime) {
					isCloseCall = true;
				}
				LogUI.d("second:" + second + ",isShowTip: " + isShowTip
						+ ",isCloseCall:" + isCloseCall);
				if (isShowTip) {
					String tipMsg = String.format(getString(R.string.no_stream)
							+ getString(R.string.end_call_in_second), second,
							totolTime - second);
					showTipMsg(tipMsg, 4000);
				}
				if (isCloseCall) {
					sendCallCloseRequest();
				}
			}
			break;
		case 7:
			if (!(msg.obj instanceof String)) {
				ActivityStackManager.INSTANCE
				.whenCallEndShowLastActivity();
				LogUI.i("msg.obj is not instanceof String");
				break;
			}
			// Dialing is refused in state 3; in state 0 HomeActivity is brought to the front
			// first.
			if (3 != CallLogic.getIns().getVoipStatus()) {
				if (CallLogic.getIns().getVoipStatus() == 0) {
					ActivityStackManager.INSTANCE
					.bringHomeActivityToFront(getActivity());
				}

				showScreenNoTitle();
				dialCall((String) msg.obj, true);
			} else {
				ActivityStackManager.INSTANCE
				.whenCallEndShowLastActivity();
			}
			break;
		case 8:
			if (!processAudioDialCall(msg)) {
				break;
			}
			break;

		case 21:
			LogUI.i("MsgCallFragment.MSG_UI_UPDATE_WHEN_DATA_READY");
			boolean isDataReady = CallLogic.getIns().isVideoCall()
					&& ConfigApp.getInstance().isUsePadLayout()
					&& (msg.obj instanceof Boolean);
				if (isDataReady) {
					boolean isBfcpEnabled = (Boolean) msg.obj;
					if (menuBarPanel != null) {
						if (isBfcpEnabled) {
							menuBarPanel
									.changeMode(MenuBarContalPanel.Mode.VIDEO_CALL);
						} else {
							menuBarPanel
									.changeMode(MenuBarContalPanel.Mode.BFCP_NOT_ENABLED);
						}
					}
					break;
				}
			break;
		case 40:
			LogUI.i("MSG_SHARE_DIALOG_OUT");
			if (ConfigApp.getInstance().isReceivedData() && isVideoChat
					&& !isDataView) {
				if (videoDataView != null && shareGLView != null) {
					videoDataView.removeAllViews();
				}
			}
			// doFromBackground re-adds the removed data view once the fragment is resumed.
			isShowVideoInfo = true;
			break;
		case 49:
			LogUI.i("MSG_SHARE_DIALOG_CANCAL");
			ConfigApp.getInstance().setShareDialogOut(false);
			// While in the data view the GL view is rebuilt into its container and shown;
			// otherwise it is rebuilt but left hidden behind the video.
			if (isDataView) {
				videoView.setVisibility(View.GONE);
				setLocalRemoteVisibility(View.GONE);
				initShareGLView();
				videoDataView.addView(shareGLView);
				videoDataView.setVisibility(View.VISIBLE);
				break;
			}
			if (!ConfigApp.getInstance().isReceivedData()) {
				break;
			}
			initShareGLView();
			videoDataView.addView(shareGLView);
			videoDataView.setVisibility(View.GONE);
			videoView.setVisibility(View.VISIBLE);
			setLocalRemoteVisibility(View.VISIBLE);
			break;
		case 53:
			LogUI.i("MSG_SHARE_PDF_OUT");
			ConfigApp.getInstance().setShareDialogOut(true);
			if (ConfigApp.getInstance().isReceivedData()) {
				videoDataView.setVisibility(View.GONE);
				shareGLView.setVisibility(View.GONE);
				videoDataView.removeAllViews();
				videoView.setVisibility(View.VISIBLE);
			}
			break;
		case 58:
			// obj is an Integer: 1 and 2 close and open the camera, 3 and 4 stop and allow BFCP.
			int msgType = (Integer) msg.obj;
			switch (msgType) {
			case 1:
				menuBarPanel.operateCamera(true);
				LogUI.i("close camera");
				break;

			case 2:
				menuBarPanel.operateCamera(false);
				LogUI.i("open camera");
				break;

			case 3:
				operateBFCP(true);
				LogUI.i("close bfcp");
				break;

			case 4:
				operateBFCP(false);
				LogUI.i("open bfcp");
				break;

			default:
				break;
			}
			break;
		case 59:
			if (!ConfigApp.getInstance().isWifiConnected())
				break;
			if (ConfigApp.getInstance().isShenZhenGongAn())
				break;
			// Scans only on Wi-Fi. A previous timer is cancelled first, and the task runs at once
			// and then every 3000 ms.
			LogUI.i("start scan wifi");
			if (wifiInfoTimer != null) {
				wifiInfoTimer.cancel();
			}
			wifiInfoTimer = new Timer();
			TimerTask wifiInfoTask = new TimerTask() {
				public void run() {
					scanWifConLogic();
				}
			};
			wifiInfoTimer.schedule(wifiInfoTask, 0, 3000);
			break;
		default:
			break;
		}

	}

	/**
	 * Re-enables data handling after a share stops. It clears isStopping, sets the BFCP status to
	 * "end" in a data conference, and rebuilds the GL view when content is still received during a
	 * call.
	 */
	private void startListenData() {
		LogUI.i("startListenData");
		isStopping = false;
		if (ConfigSDK.getIns().isJoinDataConf()) {
			LogUI.e("is not dataconf");
			CallLogic.getIns().setBfcpStatus("end");
		}
		if (ConfigSDK.getIns().isDataReciving()) {
			if (!ConfigSDK.getIns().isCallEnd()) {
				LogUI.i("updateShareGLView");
				if (videoDataView != null) {
					videoDataView.removeAllViews();
				}
				shareGLView = null;
				updateShareGLView();
			}
		}
	}

    /**
     * Restores the hidden render from the background on another thread; doFromBackground starts
     * it.
     */
    private static final class BackFromBackground implements Runnable {
        @Override
        public void run() {
            LocalHideRenderServer.getInstance().doBackFromBackground();
        }
    }

    /**
     * Clears the black background cleanRemoteFrame set. Color.alpha(0) is 0, a fully transparent
     * color.
     */
    private static class ChangeViewBackgroudRunnable implements Runnable {
        private SurfaceView remoteVV;

        ChangeViewBackgroudRunnable(SurfaceView rv) {
            remoteVV = rv;
        }

        @Override
        public void run() {
            remoteVV.setBackgroundColor(Color.alpha(0));
        }
    }

    /**
     * Message 41: a remote BFCP share stopped. It runs once until startListenData clears
     * isStopping. A share of this side still marked as sending is reset without calling stopBFCP;
     * otherwise the receive is ended.
     */
    private void stopBfcpView() {
        if (isStopping == true) {
            return;
        }
        LogUI.i("stopBfcpView");

        isNeedInitGLView = true;

        isStopping = true;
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

    /**
     * 36 carries a boolean[2]. Index 0 is passed to showSignalPoolState; index 1 allows the tip in
     * a video call, while a voice call shows it regardless.
     */
    private void handlerMessageSignal(Message msg) {
        boolean[] info;
        switch (msg.what) {
            case 36:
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

    /**
     * 5 lays out after a call state change, 6 handles media-change notices, 20 starts a session
     * hold and 25 follows the incoming-call screen closing. The rest handle lock state, BFCP
     * enablement, microphone and screen tips.
     */
    private void handlerMessageUI(Message msg) {
        switch (msg.what) {
            case 5:
                LogUI.i("MsgCallFragment.MSG_CALL_UPDATE_UI");
                if (isSessionHold) {
                    isSessionHold = false;
                }

                Boolean ans = (Boolean) msg.obj;

                if (ans != null && ans) {
                    ActivityStackManager.INSTANCE.bringHomeActivityToFront(getActivity());
                }

                // A voice call upgraded to video with received content first closes the voice data
                // view as type 4, then, after the new layout, shows the content in the video
                // container.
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

                // Lays out for the current state, which CallLogic now holds.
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
                // CallComingActivity posts 25 from onDestroy; only the orientation is reapplied
                // here.
                setScrean(CallLogic.getIns().getVoipStatus(), CallLogic.getIns().isVideoCall());
                break;

            case 640:
                oncallConnectedCloseMic();
                showToast(R.string.close_mic_toast, 5000);
                break;

            case 32:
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
                // A result other than 1 with operate type 1 shows the lock icon; type 0 hides it.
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
                // Detaches the remote surface from whichever container holds it.
                SurfaceView remoteVV = VideoHandler.getIns().getRemoteCallView();
                if (remoteVV != null && remoteVV.getParent() != null) {
                    ((ViewGroup) remoteVV.getParent()).removeView(remoteVV);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Message 8: dials a voice call unless the state is 3, in which case the previous activity
     * comes back. Returns whether the dial was queued.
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

    /**
     * Message 14 from onResume. The hidden render returns from the background on a worker thread
     * unless isCameraClosed or isSIMCalling is true. Then, when the large container does not show
     * the BFCP surface, the views are restored, and a data view removed by the info screen is put
     * back.
     */
    private void doFromBackground() {
        LogUI.i("doFromBackground");
        if (LocalHideRenderServer.getInstance() != null) {
            if (menuBarPanel == null || menuBarPanel.isCameraClosed() || menuBarPanel.isSIMCalling()) {
                LocalHideRenderServer.getInstance().setBackground(false);
            } else {
                ExecutorService backExecutor = Executors.newSingleThreadExecutor();
                backExecutor.execute(new BackFromBackground());
                backExecutor.shutdown();
            }
        }
        if ((VideoHandler.getIns().getRemoteBfcpView() == null
                || remoteVideoView.getChildAt(0) != VideoHandler.getIns().getRemoteBfcpView())) {
            // 低于11的系统版本需要重新加载远端和本地画面
            if (PlatformInfo.getAndroidVersion() < Build.VERSION_CODES.HONEYCOMB) {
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
                isShowVideoInfo = false;
            }
        }
    }

    /**
     * Puts the surfaces back after the background: the BFCP surface when it was shown, both video
     * surfaces hidden behind the data view, or otherwise the video placement, filling only an
     * empty container. The guard is held the whole time, and a closed small view is closed again.
     */
    private void resetViewWhenFromBackground() {
        LogUI.i("reset view when back. " + "isBfcpView: " + isBfcpView + ",isDataView: " + isDataView + ",isPdfView: "
                + isPdfView);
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
            // Both renders are restarted, whatever was re-added above.
            CommonManager.getInstance().getVoip().controlRenderVideo(1, true);
            CommonManager.getInstance().getVoip().controlRenderVideo(2, true);
            localVV.setVisibility(SurfaceView.VISIBLE);
            remoteVV.setVisibility(SurfaceView.VISIBLE);
        }
        LogUI.i("isCloseLocal: " + isCloseLocal);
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
            LogUI.i("remote view is null; return;");
            return;
        }
        // Runs under RENDER_CHANGE_LOCK, so the background does not change while the surface is
        // being moved.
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
     * Static entry for other classes. It posts to the fragment HomeActivity holds and drops the
     * message silently while there is none.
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
     * Same as the two-argument form, with arg1 set on the message.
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

    /**
     * Starts an outgoing call after checks: a non-empty number, CallLogic allowing a call, no TLS
     * call to a bare IP for a non-anonymous account, and not the user's own number. On 3G the user
     * confirms first, unless a ConfigApp flag is set.
     */
    public void showCallingLayout(String callNumber, boolean isVideoCall) {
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

    /**
     * The timers restart before the dial, so a failed dial cancels the new ones. The dial message
     * goes out before updateLayout shows the calling layout with state 3. Message 7 carries a
     * video call and message 8 a voice call into handlerMessageCall.
     */
    private void doShowCallingLogic(boolean isVideoCall, String callNumber) {
        HomeActivity.sendHandlerMessage(8, null);
        cancelCallTask();
        callTimer = new ThreadTimer(callTask, DELAYTIME, "cancelcall", ThreadTimer.TimerType.TIMER_ONESHOT);
        callTimer.start();

        callNoResponseTimer = new ThreadTimer(callNoResponseTask, 15000L, "callNoResponse",
                ThreadTimer.TimerType.TIMER_ONESHOT);
        callNoResponseTimer.start();

        HomeActivity.sendHandlerMessage(9, null);
        tipTxt = getTipTxt(true, isVideoCall, false, false, false);
        if (isVideoCall) {
            VideoHandler.getIns().initCallVideo(getActivity());
            sendHandlerMessage(7, callNumber);
        } else {
            sendHandlerMessage(8, callNumber);
        }
        updateLayout(3, callNumber, isVideoCall, tipTxt);
    }

    /**
     * True for the own account number, for the device IP, or for the device IP followed by a
     * colon, as in an address with a port.
     */
    private boolean isMySelfNum(String num) {
        String nowIp = DeviceManager.getIpAddress();
        return num.equals(ConfigAccount.getIns().getVoipAccount().getVoipAccount()) || num.equals(nowIp)
                || num.startsWith(nowIp + ":");
    }

    /**
     * 呼叫
     */
    private synchronized void dialCall(final String callNumber, final boolean isVideoCall) {
        // Runs the dial on the call executor, behind any earlier dial or hangup.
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
     * Dials with video caps only for a video call. The result is checked on the UI thread, where a
     * failure clears the video, cancels the timers, posts the hangup and shows a toast; "-2" gets
     * its own text.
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
        // Hangup on the call executor; the orientation is set for state 0 before closeCall.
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
        // Picks the status text by priority: forwarded, then upgrade to video, then video or voice
        // calling, then voice chat, else video chat. doShowCallingLogic passes (true, true, false,
        // false, false) and gets video_calling; updateCallLayout in state 3 also sets isRef and
        // gets call_forwared.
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

	/**
	 * Rebuilds the layout from CallLogic's state for message 5 and for the defaultType and
	 * VideoToVoice notices. States 9 and 10 share the video layout with state 9, and video is
	 * prepared when the remote surface is missing. State 8 also sets the voice text, and on pads
	 * hides the data row.
	 */
	private void updateCallLayout()
	{
	    if(LocalHideRenderServer.getInstance() == null)
	    {
	        getActivity().startService(new Intent(getActivity(), LocalHideRenderServer.class));
	    }
	    cancelCallTask();
	    
	    if(menuBarPanel == null)
        {
            menuBarPanel = new MenuBarContalPanel(rootView, this);
            menuBarPanel.setUpToVideoListener(this);
        }
	    menuBarPanel.addLink(rootView.findViewById(R.id.tool_bar_layout));

	    menuBarPanel.dismissPopupWindow();
	    menuBarPanel.removeLinkedView(topMenuLayout);
	    topMenuLayout.setVisibility(View.GONE);
	    
	    cancelCallTask();
	    final int voipStatus = CallLogic.getIns().getVoipStatus();
	    String callNumber = CallLogic.getIns().getCallNumber();
	    final boolean isVideo = CallLogic.getIns().isVideoCall();
	    updateAudioRoute();
	    boolean isCalling = false;
	    boolean isRef = false;
	    boolean isCallToVideo = false;
	    boolean isAudioChat = false;
	    if(3 == voipStatus)
	    {
	        isCalling = true;
	        isRef = true;
	        if(isDocSharing)
	        {
	           resetDocShareState();
	        }
	    }
	    
        if(8 == voipStatus)
        {
            isCallToVideo = true;
        }
	    
	    if(1 == voipStatus)
	    {
	        isAudioChat = true;
	        resetDocShareState();
	    }
	    
        tipTxt = getTipTxt(isCalling, isVideo, isRef, isCallToVideo, isAudioChat);
        
        HomeActivity.sendHandlerMessage(8, null);
        // 更新通话布局,收到状态改变通知更新状态
        switch(voipStatus)
        {
            case 0:
                updateLayout(0, callNumber, false, tipTxt);
                HomeActivity.sendHandlerMessage(1145, null);
                break;
            case 1:
                updateLayout(1, callNumber, false, tipTxt);
                HomeActivity.sendHandlerMessage(9, null);
                break;
            case 3:
                LogUI.i("CallLogic.STATUS_CALLING:");
                if(isVideo)
                {
                    VideoHandler.getIns().initCallVideo(getActivity());
                }
                updateLayout(3, callNumber, isVideo, tipTxt);
                HomeActivity.sendHandlerMessage(9, null);
                break;
            case 8:
                updateLayout(8, callNumber, false, tipTxt);
                setAudioCallShowText(callNumber, tipTxt);
                HomeActivity.sendHandlerMessage(9, null);
                if(ConfigApp.getInstance().isUsePadLayout())
                {
                    mobileVideoLayout.setVisibility(View.GONE);
                }
                break;
            case 9:
            case 10:
                if(VideoHandler.getIns().getRemoteCallView() == null)
                {
                    VideoHandler.getIns().initCallVideo(getActivity());
                }
                updateLayout(9, callNumber, true, tipTxt);
                HomeActivity.sendHandlerMessage(9, null);
                break;
            default:
                break;
        }
	}
	
	
	/**
	 * Handles media-change notices. VoiceToVideo opens the upgrade prompt once, after closing the
	 * info screen and an UpdateTmpActivity on top. VideoToVoice stops a share of this side, lays
	 * out again, and moves received content to the voice container as type 5. Failures and cancels
	 * reset the menu's selection.
	 */
	public void voipCallModify(CallLogic.ModifyNoticeType modifyType)
    {
	    if(callModifyLogic == null)
	    {
	        callModifyLogic = new VoipCallModifyLogic();
	        callModifyLogic.setUpToVideoListener(this);
	    }
	    LogUI.i("voipCallModify modifytype:" + modifyType);
	    if (!ConfigApp.getInstance().isUsePadLayout())
	    {
	        HomeActivity.getInstance().homeStateTip();
	    }

        switch (modifyType)
        {
        case VoiceToVideo:
            if (!callModifyLogic.isShowing())
            {
                if (ActivityStackManager.INSTANCE.getVideoInfoActivity() != null)
                {
                    ActivityStackManager.INSTANCE.getVideoInfoActivity().finish();
                }

                BaseActivity currAct = ActivityStackManager.INSTANCE.getCurrentActivity();
                if (currAct != null && currAct instanceof UpdateTmpActivity)
                {
                    currAct.finish();
                }
                lightScreen(DeviceUtil.LIGHT_TIME_LONG);
                callModifyLogic.voiceToVideo();
                if (menuBarPanel != null)
                {
                    menuBarPanel.selectAudioVieo(false);
                }
            }
            break;
        case VideoToVoice:
            if (ActivityStackManager.INSTANCE.getVideoInfoActivity() != null)
            {
                ActivityStackManager.INSTANCE.getVideoInfoActivity().finish();
            }
            lightScreen(DeviceUtil.LIGHT_TIME_SHORT);
            if ("start".equals(CallLogic.getIns().getBfcpStatus()))
            {
                stopDocShare();
            }
            updateCallLayout();
            if (ConfigApp.getInstance().isReceivedData())// 视频切换语音，视频数据共享页面消失
            {
                setDataConfType(5);
                closeDataView();
            }
            break;
        case ModifyRequestFalied:
            callModifyLogic.modifyRequestFalied();
            if (menuBarPanel != null)
            {
                menuBarPanel.selectAudioVieo(false);
            }
            break;
        case ModifyRequestCancel:
            if (menuBarPanel != null)
            {
                menuBarPanel.selectAudioVieo(false);
            }
            break;
        case defaultType:
            updateCallLayout();
            break;
        default:
            break;
        }
    }
	
    /**
     * Stops the no-response timer and always posts 56, so a tip already shown is hidden too.
     */
    private void cancelNoResponseTask()
    {
        if(callNoResponseTimer != null)
        {
            LogUI.d("cancel noResponseTask");
            callNoResponseTimer.stop();
            callNoResponseTimer = null;
        }
        sendHandlerMessageInner(56, null);
    }
	
	/**
	 * Stops the two-minute timer and the no-response timer.
	 */
	public void cancelCallTask()
    {
        if(callTimer != null)
        {
            LogUI.d("cancelCallTask");
            callTimer.stop();
            callTimer = null;
        }
        cancelNoResponseTask();
    }
	
	/**
	 * Sets isAniming and sends HomeActivity message 1142 or 1143 for the full-screen change;
	 * whenAnimEnd clears the flag.
	 */
	private void showFullScreen(boolean fullFlag)
    {
        isAniming = true;
        resetLocalRender();
        if (fullFlag)
        {
            HomeActivity.sendHandlerMessage(1142, "fullClick");
        }
        else
        {
            HomeActivity.sendHandlerMessage(1143, null);
        }
    }


    private void changeVideoRotation(int mCurrentDegree)
    {
        VideoHandler.getIns().orientationChange(mCurrentDegree);
    }
    
    private void showScreenNoTitle()
    {
        ((BaseActivity) getActivity()).showScreenNotitle();
    }
    
    private void showScreenWithTitle()
    {
        if(getActivity() == null)
        {
            LogUI.w("Activity is null do not showScreenWithTitle");
            return;
        }
        ((BaseActivity) getActivity()).showScreenWithTitle();
    }

    /**
     * When the menu says the dialog is not needed, the flag is reset for next time and nothing
     * shows.
     */
    private void showConfirmDialog(View view)
    {
        if (menuBarPanel != null && !menuBarPanel.isNeedShow())
        {
            LogUI.i("No need to show confirm dialog because the call is ended ,return here!");
            menuBarPanel.setNeedShow(true);
            return;
        }
        final DialogClickListener dialogClickListener = new DialogClickListener();
        ((BaseActivity) getActivity()).showAlertDialogTwo(
                getString(R.string.hangup),
                view.getContext().getString(R.string.sure_hangup),
                view.getContext().getString(R.string.ok),
                dialogClickListener,
                view.getContext().getString(R.string.cancel),
                dialogClickListener, null);
    }
    
    /**
     * Asks before dialing over 3G; the positive button continues with doShowCallingLogic.
     */
    private void showConfirmCallDialog(boolean isVideoCall, String callNumber)
    {
        final ClickCinfirmCallListener dialogClickListener = new ClickCinfirmCallListener(isVideoCall, callNumber);
        ((BaseActivity) getActivity()).showAlertDialogTwo(
                getString(R.string.msg_tip),
                getString(R.string.comfirm_call),
                getString(R.string.ok),
                dialogClickListener, getString(R.string.cancel),
                dialogClickListener, null);
    }

    private final class ClickCinfirmCallListener implements DialogInterface.OnClickListener {
        private boolean isVideoCall = false;
        private String callNumber = "";

        private ClickCinfirmCallListener(boolean isVideoCall, String number) {
            this.isVideoCall = isVideoCall;
            callNumber = number;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (DialogInterface.BUTTON_POSITIVE == which) {
                doShowCallingLogic(isVideoCall, callNumber);
            }
        }
    }

    private class DialogClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (DialogInterface.BUTTON_POSITIVE == which) {
                cancelCallTask();
                LogUI.d("onClick sure closecall");
                CallFragment.sendHandlerMessage(3, null);
            }
        }
    }
    /**
     * closeLocalView close local Video View
     */
    private void closeLocalView()
    {
        // Hides the small view and marks it closed, so later restores keep it hidden.
        if (localVideoView.getChildAt(0) != null)
        {
            localVideoView.getChildAt(0).setVisibility(View.GONE);
        }
        isCloseLocal = true;
        localVideoLayout.setVisibility(View.GONE);
    }
    
    /**
     * show local Video View again
     */
    private void switchView()
    {
        // Shows the small view again only when something is in it and neither a BFCP view nor a
        // plain data view covers the screen. The closed flag clears either way.
        if (localVideoView.getChildAt(0) != null && (!isBfcpView && (!isDataView || isPdfView || isBfcpSendTag())))
        {
            localVideoLayout.setVisibility(View.VISIBLE);
            localVideoView.getChildAt(0).setVisibility(View.VISIBLE);
        }
        isCloseLocal = false;
    }

    /**
     * Closes the open document for callers outside the fragment and ends the share-dialog state.
     */
    public void removePdfView()
    {
        if (isPdfView)
        {
            pdfViewBack();
            ConfigApp.getInstance().setShareDialogOut(false);
        }
    }

    /**
     * Leaves the document reader. During a shown BFCP share the BFCP surface goes back into the
     * large container with the local surface hidden; otherwise the normal video placement returns.
     * The document is released in both cases, and nothing happens without the menu bar.
     */
    private void pdfViewBack()
    {
        isPdfView = false;
        remoteVideoView.setVisibility(View.VISIBLE);
        setLocalviewVisibility(View.VISIBLE);
        if (menuBarPanel != null)
        {
            menuBarPanel.setPipTips(true);
            localVideoView.setVisibility(View.VISIBLE);
            resetLocalRender();
            if (ConfigApp.getInstance().isUsePadLayout())
            {
                topMenuLayout.setVisibility(View.GONE);
                menuBarPanel.addLink(mobileVideoLayout);
                menuBarPanel.setRemoteNumberVisible(false);
                mobileVideoLayout.setVisibility(View.VISIBLE);
            }
            menuBarPanel.show();
            if (isDocSharing && isBfcpView)
            {
                menuBarPanel.removeLinkedView(topMenuLayout);
                remoteVideoView.removeAllViews();
                SurfaceView remoteBfcpView = VideoHandler.getIns().getRemoteBfcpView();
                View   localVV = VideoHandler.getIns().getLocalCallView();
                localVideoView.removeAllViews();
                if(localVideoView.getChildAt(0) != localVV)
                {
                    addViewToContain(localVV, localVideoView);
                }
                localVV.setVisibility(View.GONE);
                setLocalviewVisibility(View.GONE);
                addViewToContain(remoteBfcpView, remoteVideoView);
                CommonManager.getInstance().getVoip().controlRenderData(1, true);
                shareBtn.setVisibility(View.GONE);
                backBtn.setVisibility(View.GONE);
            }else {
                resetLocalRender();
                resetLocalRemote();
                setLocalviewVisibility(View.VISIBLE);
            }
            synchronized (PDFLOCK)
            {
                if (readDoc != null)
                {
                    LogUI.d("release doc resource");
                    readDoc.releaseResource();
                    readDoc = null;
                }
                if (readerView != null)
                {
                    readerView.unregReaderChangeListener(this);
                    readerView = null;
                }
            }
        }
        else
        {
            LogUI.i("menuBarPanel is null!");
        }
    }

    
    /**
     * Opens the video info screen. A data view not currently shown is removed first, and
     * isShowVideoInfo tells doFromBackground to put it back.
     */
    private void showVideoInfo()
    {
        if (ConfigApp.getInstance().isReceivedData() && isVideoChat && !isDataView && videoDataView != null && shareGLView != null)
        {
            videoDataView.removeAllViews();
        }

        isShowVideoInfo = true;
        Intent intent = new Intent(rootView.getContext(), VideoInfoActivity.class);
        startActivity(intent);
    }
    
    
    /**
     * obj is the Boolean add flag; the lock is the same class lock onStop holds while resetting
     * the view.
     */
    private void refreshView(Message msg)
    {
        synchronized (LocalHideRenderServer.class)
        {
            LogUI.i("refresh_view");
            Boolean isAdd = (Boolean) msg.obj;
            refreshLocalHide(isAdd);
        }
    }
    
    /**
     * 显示提示文本
     * 
     * @param strInt
     *            资源id
     */
    private void showToast(int strInt)
    {
        // One ToastHelp is reused for every tip; this form shows for 2000 ms.
        if (null == mToast)
        {
            mToast = new ToastHelp(getActivity());
        }
        mToast.setText(getActivity().getString(strInt));
        mToast.showToast(2000);
    }
    
    /**
     * 显示提示文本
     * 
     * @param strInt
     *            资源id
     */
    private void showToast(int strInt, int time)
    {
        if (null == mToast)
        {
            mToast = new ToastHelp(getActivity());
        }
        mToast.setText(getActivity().getString(strInt));
        mToast.showToast(time);
    }
    
    /**
     * Replaces any previous timer. If nothing cancels it within 65000 ms, the PDF view is told the
     * share failed.
     */
    private void doDocShareTimer()
    {
        cancelDocShareTimer();
        final Timer shareTimer = new Timer();
        docShareTimer = shareTimer;
        TimerTask docShareTask = new TimerTask()
        {
            public void run()
            {
                CallActionNotifyActivty.getIns().notifyPDFViewUpdate("fail");
                shareTimer.cancel();
            }
        };
        docShareTimer.schedule(docShareTask, 65000L);
    }
    
    /**
     * Truncates toward zero, so 359.9 becomes 359 and -0.5 becomes 0.
     */
    private int transFloatToInt(float num)
    {
        return Float.valueOf(num).intValue();
    }
    
    public boolean isBfcpSendTag()
    {
        return bfcpSendTag;
    }

    public void setBfcpSendTag(boolean isBfcpSendTag)
    {
        this.bfcpSendTag = isBfcpSendTag;
    }

    public int getBaseTime()
    {
        return baseTime;
    }

    public void setBaseTime(int baseTime)
    {
        this.baseTime = baseTime;
    }

    public int getSendBfcpTime()
    {
        return sendBfcpTime;
    }

    public void setSendBfcpTime(int sendBfcpTime)
    {
        this.sendBfcpTime = sendBfcpTime;
    }

    public int getRecvBfpcTime()
    {
        return recvBfpcTime;
    }

    public void setRecvBfpcTime(int recvBfpcTime)
    {
        this.recvBfpcTime = recvBfpcTime;
    }

    @Override
    public void showConfListView()
    {
        HomeActivity.sendHandlerMessage(1162,
                null);
    }
    
    public void confMuteMic(boolean bIsMute)
    {
        if (menuBarPanel != null)
        {
            menuBarPanel.changeMicImg(bIsMute);
        }
    }

    /**
     * Sharing controls for this side: the top menu joins the menu bar in PDF_SHARE mode, pads hide
     * the data row, and the stop button becomes active at full opacity.
     */
    private void changeToBfcpView()
    {
        menuBarPanel.addLink(topMenuLayout);
        menuBarPanel.show();
        menuBarPanel.changeMode(MenuBarContalPanel.Mode.PDF_SHARE);
        if (ConfigApp.getInstance().isUsePadLayout())
        {
            menuBarPanel.removeLinkedView(mobileVideoLayout);
            menuBarPanel.setRemoteNumberVisible(true);
            mobileVideoLayout.setVisibility(View.GONE);
        }
        shareText.setText(getString(R.string.bfcp_sharing));
        shareText.setVisibility(View.VISIBLE);
        stopShareBtn.setEnabled(true);
        stopShareBtn.setAlpha(NO_ALPHA);
        stopShareBtn.setVisibility(View.VISIBLE);
        backBtn.setVisibility(View.GONE);
    }

    /**
     * 启用或者禁用监听 传感器参数通知
     */
    public void enableOrieantationListener(boolean isEnable)
    {
        LogUI.i("enableOrieantationListener isEnable : " + isEnable);
        if (orientationEventListener != null)
        {
            if (isEnable)
            {
                orientationEventListener.enable();
            }
            else
            {
                orientationEventListener.disable();
            }
        }
    }


    public int getDataConfType()
    {
        return dataConfType;
    }

    public void setDataConfType(int type)
    {
        this.dataConfType = type;
    }

    /**
     * Sets the small layout's visibility, unless the user closed the small view from the menu, in
     * which case its surface is hidden and isCloseLocal set instead. Without the menu bar nothing
     * changes.
     */
    private void setLocalviewVisibility(int visibility)
    {
        if (menuBarPanel != null)
        {
            if (menuBarPanel.isClickPipClosed())
            {
                isCloseLocal = true;
                if (localVideoView.getChildAt(0) != null)
                {
                    localVideoView.getChildAt(0).setVisibility(View.GONE);
                }
            }
            else
            {
                localVideoLayout.setVisibility(visibility);
            }
        }
    }

    /**
     * A conference subject from ConfigSDK replaces the name and hides the tip; without one, the
     * given name and tip are shown where non-empty.
     */
    public void showConfSubject(boolean isvideo, String callName, String tiptxt)
    {
        LogUI.i("isvideo :" + isvideo + ", tiptxt : " + tiptxt);
        // 显示自定义主题
        if (StringUtil.isStringEmpty(ConfigSDK.getIns()
                .getMediaxConfSubject()))
        {
            if (isvideo)
            {
                if (StringUtil.isNotEmpty(tiptxt))
                {
                    videocallTipView.setText(tiptxt);
                }
                videocallTipView.setVisibility(View.VISIBLE);
                videocallTextView.setVisibility(View.VISIBLE);
                if (StringUtil.isNotEmpty(callName))
                {
                    videocallTextView.setText(callName);
                }
            }
            else
            {
                if (StringUtil.isNotEmpty(tiptxt))
                {
                    audiocallTipView.setText(tiptxt);
                }
                audiocallTipView.setVisibility(View.VISIBLE);
                if (StringUtil.isNotEmpty(callName))
                {
                    audiocallTextView.setText(callName);
                }
                audiocallTextView.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            LogUI.i("has conf subject");
            if (isvideo)
            {
                videocallTipView.setVisibility(View.GONE);
                videocallTextView.setVisibility(View.VISIBLE);
                videocallTextView.setText(ConfigSDK.getIns()
                        .getMediaxConfSubject());
            }
            else
            {
                audiocallTipView.setVisibility(View.GONE);
                audiocallTextView.setVisibility(View.VISIBLE);
                audiocallTextView.setText(ConfigSDK.getIns()
                        .getMediaxConfSubject());

            }
        }
    }

    /**
     * Message 58 codes 3 and 4, acting only when BFCP is enabled. Stopping ends a received share,
     * or this side's share or open document, then sets VIDEO_CALL followed by BFCP_NOT_ENABLED.
     * Allowing sets BFCP_ENABLED.
     */
    public void operateBFCP(boolean isStop)
    {
        if (CallLogic.getIns().isBfcpEnable())
        {
            if (isStop)
            {
                if ("receive".equals(CallLogic.getIns().getBfcpStatus()))
                {
                    LogUI.i("BFCP_RECEIVE stop");
                    stopedDocShare();
                }else {
                    if(isPdfView || "start".equals(CallLogic.getIns().getBfcpStatus()))
                    {
                        LogUI.i("BFCP_START stop");
                        stopDocShare();
                    }
                }
                menuBarPanel.changeMode(MenuBarContalPanel.Mode.VIDEO_CALL);
                menuBarPanel.changeMode(MenuBarContalPanel.Mode.BFCP_NOT_ENABLED);
            }
            else
            {
                menuBarPanel.changeMode(MenuBarContalPanel.Mode.BFCP_ENABLED);
            }
        }
    }
    
    /**
     * Runs on the Wi-Fi timer thread. It reads the signal strength, link speed and access point
     * id, looks the frequency up once by matching that id in the scan results, and passes all four
     * to setVideoEncLinkedParam. With no scan list, the -1 frequency is passed.
     */
    private void scanWifConLogic()
    {
        Activity getServiceAct = getActivity();
        if(getServiceAct == null)
        {
            LogUI.e("getActivity is null");
            return;
        }
        WifiManager mWifiManager = (WifiManager) getServiceAct.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if(mWifiManager == null)
        {
          LogUI.e("wifiManager is null");
          return;
        }
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();//获取当前wifi信息
        if(wifiInfo == null)
        {
          LogUI.e("wifiInfo is null");
          return;
        }
        int rssi = wifiInfo.getRssi();    //wifi信号强度
        int linkspeed = wifiInfo.getLinkSpeed();    //wifi链接速度
        String bssid = wifiInfo.getBSSID();         //wifi ap地址
        if(-1 == frequence)
        {
            LogUI.i("get the frequence");
            List<ScanResult> scanList = mWifiManager.getScanResults();     //扫描到的wifi 列表     
            if(null == scanList)
            {
                CommonManager.getInstance().getVoip().setVideoEncLinkedParam(rssi, linkspeed, frequence, bssid);
                return;
            }
            int scanListLen = scanList.size();
            for(int i = 0; i < scanListLen; i++)
            {
                ScanResult result = scanList.get(i);
                //如果获取扫描到的wifi bssid 与已连接wifi热点的bssid一致 则获取频率
                if(result != null && result.BSSID.equals(bssid))
                {
                    frequence = result.frequency;
                    LogUI.i("the frequence is : " + frequence);
                    break;
                }
            }
        }
        CommonManager.getInstance().getVoip().setVideoEncLinkedParam(rssi, linkspeed, frequence, bssid);
    }

    public void cancelDocShareTimer() {
        if (docShareTimer != null) {
            LogUI.d("do cancelDocShareTimer");
            docShareTimer.cancel();
            docShareTimer = null;
        }
    }

    /**
     * Returns true when the camera is allowed. Otherwise it records who started the upgrade, asks
     * for the camera with request 4, or opens the settings dialog when the camera was denied for
     * good, and returns false so the caller waits for the result callbacks.
     */
    @Override
    public boolean upToVideoCheckPermission(boolean isActive) {
        if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.CAMERA)) {
            return true;
        }
        isActiveUptoVideo = isActive;
        // permission denied and is done clicked
        if (EasyPermissions.somePermissionPermanentlyDenied(getContext(), Manifest.permission.CAMERA)) {
            EasyPermissions.showSettingsPermissionsDialog(this, getString(R.string.permission_camera_setting),
                    null, onUptoVideoDenied, null, 4);
        } else {
            // first time to request camera or not granted and not deined
            EasyPermissions.requestPermissions(this, getString(R.string.permission_camera_ration),
                    getString(R.string.ok), getString(R.string.cancel), onUptoVideoDenied,
                    4, Manifest.permission.CAMERA);
        }
        return false;
    }
    /**
     * 接受第三方授权页面返回结果
     *
     * @param requestCode
     *            请求码
     * @param resultCode
     *            返回码
     * @param data
     *            数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Return from the settings screen for request 4 during state 1. With the camera now
        // allowed, the upgrade is started or accepted; otherwise it is declined or reset as
        // onUptoVideoDenied does.
        if (4 == requestCode
                && 1 == CallLogic.getIns().getVoipStatus()) {
            if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.CAMERA)) {
                if (isActiveUptoVideo) {
                    LogUI.i("active up to video,CAMERA permission granted, up again");
                    menuBarPanel.doAudioToVideoLogic();
                } else {
                    LogUI.i("receive up to video,CAMERA permission granted, up again");
                    VideoCaps caps = VideoHandler.getIns().initCallVideo(getContext());
                    VideoCaps dataCaps = VideoHandler.getIns().getDataCaps();
                    CommonManager.getInstance().getVoip().agreeUpgradeVideo(caps, dataCaps);
                }
            } else { // permission denied and is done clicked
                if (!isActiveUptoVideo) {
                    CommonManager.getInstance().getVoip().disAgreeUpgradeVideo();
                } else {
                    // active up to video call
                    menuBarPanel.setIsDone(false);
                }
            }
        }

    }

    /**
     * Tagged with 6, the request code checkAndRequestPermissions uses for audio and camera
     * together; it retries the held-back call.
     */
    @AfterPermissionGranted(6)
    public void onPermissionsAllGranted() {
        LogUI.i("audio and video permissons granted,dial again");
        showCallingLayout(callNumber, isVideoCall);
    }
    /**
     * 3 retries the held-back call. 4 upgrades the call in state 1 and retries the held-back call
     * otherwise. 7 opens the file or picture share that was asked for, after message 40 removes
     * the data view.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogUI.i("requestCode:" + requestCode);
        switch (requestCode) {
            case 3: {
                LogUI.i("audio permission granted,dial again");
                showCallingLayout(callNumber, isVideoCall);
                break;
            }
            case 4: {
                boolean isVideoUpTo = (1 == CallLogic.getIns().getVoipStatus());
                if (isVideoUpTo) {
                    if (isActiveUptoVideo) {
                        LogUI.i("active up to video,CAMERA permission granted, up again");
                        menuBarPanel.doAudioToVideoLogic();
                    } else {
                        LogUI.i("receive up to video,CAMERA permission granted, up again");
                        VideoCaps caps = VideoHandler.getIns().initCallVideo(getContext());
                        VideoCaps dataCaps = VideoHandler.getIns().getDataCaps();
                        CommonManager.getInstance().getVoip().agreeUpgradeVideo(caps, dataCaps);
                    }
                } else {
                    LogUI.i("CAMERA permissons granted,dial again");
                    showCallingLayout(callNumber, isVideoCall);
                }

                break;
            }
            case 7: {
                LogUI.i("read storage permission granted,share again");

                sendHandlerMessageInner(40, null);
                if (isFileShare) {
                    menuBarPanel.shareFile();
                } else {
                    menuBarPanel.sharePic();
                }
                break;
            }
            default:
                break;
        }
    }
    /**
     * A denial opens the settings dialog only when a permission was denied for good. For request 4
     * in state 1, a plain denial declines or resets the upgrade.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LogUI.i("requestCode:" + requestCode);
        switch (requestCode) {
            case 3: {
                // check if shown the tips
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    EasyPermissions.showSettingsPermissionsDialog(this, getString(R.string.permission_audio_setting), null, null, null, requestCode);
                }
                break;
            }
            case 4: {
                boolean isVideoUpTo = (1 == CallLogic.getIns().getVoipStatus());
                if (isVideoUpTo) {
                    if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                        EasyPermissions.showSettingsPermissionsDialog(this, getString(R.string.permission_camera_setting),
                                null, onUptoVideoDenied, null, requestCode);
                    } else {
                        if (!isActiveUptoVideo) {
                            CommonManager.getInstance().getVoip().disAgreeUpgradeVideo();
                        } else {
                            // active up to video call
                            menuBarPanel.setIsDone(false);
                        }
                    }
                } else {
                    if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                        EasyPermissions.showSettingsPermissionsDialog(this, getString(R.string.permission_camera_setting), null, null, null,
                                requestCode);
                    }
                }
                break;
            }
            case 6: {
                // check if shown the tips
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    EasyPermissions.showSettingsPermissionsDialog(this, getString(R.string.permission_audio_and_video_setting), null, null, null,
                            requestCode);
                }
                break;
            }
            case 7: {
                // check if shown the tips
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    EasyPermissions.showSettingsPermissionsDialog(this, getString(R.string.permission_read_storage_setting), null, null, null,
                            requestCode);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Returns true when the call may start; otherwise it asks for what is missing and returns
     * false so the caller keeps the number. For video, a permission denied for good opens settings
     * with 6; both missing asks with 6, only audio with 3, only camera with 4. Voice needs only
     * the microphone, with code 3.
     */
    private boolean checkAndRequestPermissions(boolean pIsVideoCall) {
        // video call
        if (pIsVideoCall) {

            if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)) {
                return true;
            }

            List<String> denyPermissions = EasyPermissions.getDeniedPermissions(getContext(), Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA);
            // one of the permissions is denied and tips not clicked
            if (EasyPermissions.somePermissionPermanentlyDenied(getContext(), denyPermissions)) {
                EasyPermissions.showSettingsPermissionsDialog(this, getString(R.string.permission_audio_and_video_setting), null, null, null,
                        6);
            }
            // one of the permissions is denied or not requested
            else {
                // audio and video denied
                if (denyPermissions.size() == 2) {
                    EasyPermissions.requestPermissions(this, getString(R.string.permission_audio_and_video_ration),
                            6, Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.CAMERA);
                } else if (denyPermissions.size() == 1 && Manifest.permission.RECORD_AUDIO == denyPermissions.get(0)) {
                    // audio permission denied
                    EasyPermissions.requestPermissions(this, getString(R.string.permission_audio_ration),
                            3, Manifest.permission.RECORD_AUDIO);
                } else if (denyPermissions.size() == 1 && Manifest.permission.CAMERA == denyPermissions.get(0)) {
                    // video permission denied
                    EasyPermissions.requestPermissions(this, getString(R.string.permission_camera_ration),
                            4, Manifest.permission.CAMERA);
                }
            }
            LogUI.i("dial video call,but no permissions");
            return false;
        }
        // audio call
        else {
            if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.RECORD_AUDIO)) {
                return true;
            }
            // permission denied and tips is clicked
            if (EasyPermissions.somePermissionPermanentlyDenied(getContext(), Manifest.permission.RECORD_AUDIO)) {
                EasyPermissions.showSettingsPermissionsDialog(this, getString(R.string.permission_audio_setting), null, null, null,
                        3);
            } else {
                // first time to request or not granted and not deined
                EasyPermissions.requestPermissions(this, getString(R.string.permission_audio_ration),
                        3, Manifest.permission.RECORD_AUDIO);
            }
            LogUI.i("dial audio call,but no permission");
            return false;
        }
    }
    /**
     * Same pattern for storage before a share, with code 7, remembering which kind of share to
     * resume.
     */
    @Override
    public boolean checkPermBeforeShare(boolean pIsFileShare) {
        if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return true;
        }
        isFileShare = pIsFileShare;
        // permission denied and is done clicked
        if (EasyPermissions.somePermissionPermanentlyDenied(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            EasyPermissions.showSettingsPermissionsDialog(this, getString(R.string.permission_read_storage_setting), null, null, null,
                    7);
        } else {
            // first time to request storage or not granted and not deined
            EasyPermissions.requestPermissions(this, getString(R.string.permission_read_storage_ration),
                    7, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        return false;
    }
    /**
     * Passes the system result to EasyPermissions, which reports back through the granted and
     * denied callbacks above.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Turns scrolls on the data-conference GL view into a swipe back to video.
     */
    private class MyGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        /**
         * Acts only in a video chat. Unzoomed (scale below 1.2), every scroll's distanceX adds up.
         * Zoomed, it adds up only while the view is panned to its edge, where the offset equals
         * boundary × (scale − 1), for example 500 × 0.5 = 250. Past -200 the view returns to
         * video, and any scale change between events resets both sums.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!isVideoChat) {
                return false;
            }

            if (Float.compare(lastScale, shareGLView.GetScaleFactor()) == 0) {
                if (lastScale < 1.2F) {
                    moveDistance2 = 0;
                    moveDistance1 += distanceX;
                    if (moveDistance1 < -200) {
                        LogUI.i("data move To Video");
                        moveDistance1 = 0;
                        moveToDataVideoView();
                    }
                } else {
                    moveDistance1 = 0;
                    offsetBoundary = NumberCastUtil.getInt(shareGLView.GetBoundaryX() * (lastScale - 1));
                    if (offsetBoundary == shareGLView.GetOffsetX()) {
                        moveDistance2 += distanceX;
                        if (moveDistance2 < -200) {
                            LogUI.i("data move To Video");
                            moveDistance2 = 0;
                            moveToDataVideoView();
                        }
                    }
                }
            } else {
                moveDistance1 = 0;
                moveDistance2 = 0;
            }
            lastScale = shareGLView.GetScaleFactor();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }
    }

    /**
     * Drags the small video around the screen and turns a short tap into a swap of the two videos.
     */
    private class MoveLocalView {
        private int viewX;

        private int viewY;

        private int clickedX;

        private int clickedy;

        private int currentX;

        private int currentY;

        private long clickTime;

        private int topHeight;

        private int leftWidth;

        private long renderSwitchTick;

        /**
         * Minimum gap between two tap swaps, in ms.
         */
        private static final int RENDERSWITCHINTERVAL = 400;

        private void addTouchEvent(final View view) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            actionDown(event);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            actionMove(event, view);
                            break;
                        case MotionEvent.ACTION_UP:
                            actionUp(event);
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            });
        }

        /**
         * Hides the border lines while touching and records the touch point, and on the first
         * touch of a call also the view's screen origin. Out of full screen the point is shifted
         * by the navigation bar width and the top bar height.
         */
        private void actionDown(MotionEvent event) {
            leftView.setVisibility(View.GONE);
            rightView.setVisibility(View.GONE);
            topView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
            if (isFirstTime) {
                viewX = transFloatToInt(event.getRawX() - event.getX());
                viewY = transFloatToInt(event.getRawY() - event.getY());
                isFirstTime = false;
            }
            clickTime = System.currentTimeMillis();
            currentX = transFloatToInt(event.getRawX());
            currentY = transFloatToInt(event.getRawY());
            if (!isFullScreen) {
                topHeight = getActivity().findViewById(R.id.navigate_right).getHeight();
                leftWidth = getActivity().findViewById(R.id.navigation_bar).getWidth();
                clickedX = transFloatToInt(event.getX()) + leftWidth;
                clickedy = transFloatToInt(event.getY()) + topHeight;
            } else {
                clickedX = transFloatToInt(event.getX());
                clickedy = transFloatToInt(event.getY());
            }
        }

        /**
         * left and top estimate where the view's corner would be after the move; move uses them to
         * stop scrolling at the screen edges, and the current point then advances.
         */
        private boolean actionMove(MotionEvent event, View touchedView) {
            int movedLengthX = transFloatToInt(event.getRawX());
            int movedLengthY = transFloatToInt(event.getRawY());
            int left = transFloatToInt(movedLengthX - clickedX);
            int top = transFloatToInt(movedLengthY - clickedy);
            // movements of up to 10 pixels on both axes are ignored
            if ((Math.abs(movedLengthX - currentX) <= 10) && (Math.abs(movedLengthY - currentY) <= 10)) {
                return true;
            } else {

                int width = isFullScreen ? touchedView.getWidth() : touchedView.getWidth() + leftWidth;
                int height = isFullScreen ? touchedView.getHeight() : touchedView.getHeight() + topHeight;
                move(left, top, width, height, movedLengthX, movedLengthY);
                currentX = movedLengthX;
                currentY = movedLengthY;
                return false;
            }
        }

        /**
         * A touch shorter than 100 ms counts as a tap and swaps the videos when the last swap is
         * more than 400 ms back: through changeRenderInLocal for a pad document, changeLocalRemote
         * otherwise. A tap at 1000 ms after a swap at 800 ms is ignored.
         */
        private void actionUp(MotionEvent event) {
            leftView.setVisibility(View.VISIBLE);
            rightView.setVisibility(View.VISIBLE);
            topView.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
            long curTick = System.currentTimeMillis();
            if (curTick - clickTime < 100 && Math.abs(curTick - renderSwitchTick) > RENDERSWITCHINTERVAL) {
                if (ConfigApp.getInstance().isUsePadLayout() && isPdfView) {
                    changeRenderInLocal();
                } else {
                    changeLocalRemote();
                }
                renderSwitchTick = curTick;
            }
            viewPosition(event);
        }

        /**
         * The screen size is taken in landscape order. A corner reached on both axes stops the
         * move, and an edge on one axis stops only that axis. Otherwise the layout scrolls by the
         * finger's move, negated because scrollBy moves the content the opposite way.
         */
        private void move(int left, int top, int width, int height, int movedLengthX, int movedLengthY) {
            int screenWidth = LayoutUtil.getInstance().getScreenWidth();
            int screenHeight = LayoutUtil.getInstance().getScreenHeight();
            if (screenWidth < screenHeight) {
                int tmpGip = screenWidth;
                screenWidth = screenHeight;
                screenHeight = tmpGip;
            }
            if (left <= 0 && top <= 0) {
                localVideoLayout.scrollBy(0, 0);
            } else if (left + width >= screenWidth && top <= 0) {
                localVideoLayout.scrollBy(0, 0);
            } else if (left <= 0 && top + height >= screenHeight) {
                localVideoLayout.scrollBy(0, 0);
            } else if (left + width >= screenWidth && top + height >= screenHeight) {
                localVideoLayout.scrollBy(0, 0);
            }
            // left+with<screenwidth,left>0,top和height必须满足同样的条件
            else if (left <= 0 || left + width >= screenWidth) {
                localVideoLayout.scrollBy(0, currentY - movedLengthY);
            } else if (top <= 0 || top + height >= screenHeight) {
                localVideoLayout.scrollBy(currentX - movedLengthX, 0);
            } else {
                localVideoLayout.scrollBy(currentX - movedLengthX, currentY - movedLengthY);
            }
        }

        /**
         * Stores how far the view is from its first-touch origin; resetLocalRender later scrolls
         * it back by that amount.
         */
        private void viewPosition(MotionEvent event) {
            int resultLeft = transFloatToInt(event.getRawX()) - transFloatToInt(event.getX());
            int resultTop = transFloatToInt(event.getRawY()) - transFloatToInt(event.getY());
            moveX = resultLeft - viewX;
            moveY = resultTop - viewY;

        }
    }

}
