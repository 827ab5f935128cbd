/*
 * Drives the menu bar and its popups (a "more" panel and a share panel) on a voice/video call
 * screen, and relays menu clicks to the call engine. It wraps a VideoMenuBar and acts as its item
 * server; changeMode rebuilds the visibility and enabled state of every item for a Mode, and the
 * click handlers toggle mic, speaker, camera, pip, audio route and audio/video through CVoip.
 * Engine calls run on a single-thread worker, and their results come back through Handlers bound
 * to the constructing thread. Much of the state lives in view tags ("click" usually means the item
 * is shown closed), guarded by a shared isDone busy flag and a static lock. The expected order is
 * construction, changeMode per call state, resetData between calls and clearData at the end.
 */
package com.huawei.app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.activity.CallFragment;
import com.huawei.activity.FileBrowserActivity;
import com.huawei.activity.ImgFileListActivity;
import com.huawei.app.popupwindow.RecallPopWindow;
import com.huawei.common.ActivityStackManager;
import com.huawei.common.CommonManager;
import com.huawei.common.ConfigApp;
import com.huawei.common.ConfigSDK;
import com.huawei.common.LogUI;
import com.huawei.logic.CVoip;
import com.huawei.logic.CallLogic;
import com.huawei.logic.VideoHandler;
import com.huawei.util.DeviceUtil;
import com.huawei.util.LayoutUtil;
import com.huawei.util.ToastHelp;
import com.huawei.voip.data.VideoCaps;
import com.huawei.voip.data.VoiceQuality;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * operate menuBar which included some items.
 */
public class MenuBarContalPanel implements View.OnClickListener, VideoMenuItemServer, Runnable {
    /**
     * Static, so one lock is shared by every panel instance. It serialises changeMode(Mode) with
     * the camera toggle, camera switch, video upgrade/downgrade and end-call tasks that run on
     * operPool.
     */
    private static final Object MENULOCK = new Object();

    /**
     * The only message code handlerUI acts on. The worker in operateCamera posts it with the new
     * closed state as a Boolean obj.
     */
    private static final int REFRESH_UI_OPERATE_LOCAL_CAMERA = 0x00000002;

    /**
     * Menu layouts chosen by changeMode. Every value except NO_MODE has its own case; NO_MODE
     * falls to the default branch, which logs and clears timerRun. SESSION_HOLD is not kept:
     * sessionHoldMode overwrites menuMode with VIDEO_CALL or AUDIO_CALL.
     */
    public enum Mode {
        /**
         * 0.
         */
        AUDIENCE,

        /**
         * 1.
         */
        VIDEO_CALL,

        /**
         * 2.
         */
        VIDEO_CALLING,

        /**
         * 3.
         */
        PDF_SHARE,

        /**
         * 4.
         */
        PDF_IS_SHARED,

        /**
         * 5.
         */
        BFCP_NOT_ENABLED,

        /**
         * 6.
         */
        AUDIO_CALLING,

        /**
         * 7.
         */
        AUDIO_CALL,

        /**
         * 8.
         */
        SESSION_HOLD,

        /**
         * 9.
         */
        NO_MODE,

        /**
         * 10.
         */
        BFCP_ENABLED;
    }

    /**
     * Single-thread executor, so the CVoip and VideoHandler calls submitted from clicks run one at
     * a time, in submission order, off the UI thread. clearData shuts it down.
     */
    private ExecutorService operPool;

    private View remoteNumberLayout;
    
    /**
     * Mirror of the local-camera state, written by refreshMenuItemLocalCamera. While it is true,
     * switchCamere refuses to switch.
     */
    private boolean cameraClosed;

    private View rootView;

    private ViewGroup moreView;

    private ViewGroup shareMoreView;

    private TextView remoteNumberView;

    private TextView showTimeView;

    private TextView showTimeView1;

    private boolean micClosed;

    private boolean speakerClosed;

    /**
     * True once startTimer has scheduled the one-second tick. changeMode checks it so that a later
     * mode change does not schedule a second tick; resetTime clears it.
     */
    private boolean timerRun;

    private PopupWindow recallPopWindow;

    private PopupWindow morePopWindow;

    private PopupWindow shareMorePopWindow;

    private VideoMenuBar menuBar;

    private Mode menuMode;

    private boolean isFullScreen;

    /**
     * Busy flag shared by the mic, speaker, camera, camera-switch, route and audio/video handlers.
     * Each refuses to start while it is true. It is cleared either within the same call or by the
     * operPool task when the work ends, and changeMode and resetData also clear it.
     */
    private boolean isDone;

    private CVoip cVoip;

    private ScheduledExecutorService service;

    /**
     * True when pip was turned off from the menu. While it is set, setPipTips ignores requests to
     * show the close-pip label, so a later refresh keeps the open-pip label.
     */
    private boolean clickPipClosed;

    /**
     * Holds the pending five-second fallback armed by setBluetoothTimer. cancelBlueToothTimer
     * cancels it and sets the field to null.
     */
    private Timer bluetoothSwitchTimer;

    private MenuItemServer menuItemServer;

    private LinearLayout closePip;

    private LinearLayout switchAudio;

    private ImageView switchAudioImg;

    private ImageView closePipImg;

    private LinearLayout closeCamera;

    private ImageView closeCameraImg;

    private LinearLayout speekerControl;

    private View speekerControlLine;

    private TextView speekerControlTxt;

    private LinearLayout emptyitem;

    private View emptyitemTxt;

    private View emptyitemUpLine;

    private View emptyitemImg;

    private LinearLayout beautySettingControl;

    private ImageView beautySettingControlImg;

    private View beautySettingControlUpline;

    private LinearLayout switchCamera;

    private ImageView switchCameraImg;

    private ImageView speekerControlImg;

    private LinearLayout shareData;

    private LinearLayout sharePicLayout;

    private ImageView shareDataImg;

    private ImageView sharePicImg;

    private View sharePicLine;

    private View shareDataLine;

    private ToastHelp toast;

    /**
     * Set while a switch away from route 1 (with Bluetooth connected) is waiting; blueToothClick
     * ignores clicks while it is set. refreshAudioRouteItem clears it on a recognised route, and
     * the fallback timer clears it after five seconds.
     */
    private boolean isBuletoothOperating = false;

    /**
     * Call duration in seconds. The timer task increments it, timeHandler displays it, and
     * resetTime sets it back to 0.
     */
    private long autoTime;

    /**
     * Chosen per mode in changeMode: true shows the running time, and false (VIDEO_CALLING,
     * AUDIO_CALLING) hides the time views. It does not stop the scheduler, which keeps ticking
     * until resetTime.
     */
    private boolean isCount;

    /**
     * Drawable alpha for an enabled item (fully opaque). HALF_ALPHA is used to grey out a disabled
     * one.
     */
    public static final int NOT_ALPHA = 255;

    public static final int HALF_ALPHA = 127;

    private TextView requestTalkTxt;

    public static final float MORE_POP_HEIGHT = 352.666f;

    private View shareDataView;

    private View sharePicView;

    public static final int MORE_POP_WIDTH = 350;

    /**
     * Vertical gap below the anchor in unscaled units. It is multiplied by LayoutUtil's screen
     * scale and truncated; for example 6.666 at scale 3 gives 19.998, so the offset is 19.
     */
    public static final float MORE_POP_DISTANCE = 6.666f;

    public static final float PHONE_MORE_POP_HEIGHT = 120.666f;

    /**
     * Base width for the phone popups. The constructor raises it to 568 for GB and US locales
     * before the popups are built, and at build time it is scaled by 1.6 and by the screen scale.
     */
    private int phoneMorePopWidth = 534;

    private String strUK = "GB";

    private String strUS = "US";

    /**
     * Optional. When set, videoToAudio asks it for camera permission before upgrading an audio
     * call; when null, the upgrade goes ahead without a check.
     */
    private UpToVideoListener upToVideoListener;

    /**
     * Callbacks into the hosting screen: share permission checks, full-screen and pip layout, and
     * the call-info and conference-list views.
     */
    public interface MenuItemServer {
        /**
         * if resource status is ok .
         * 
         * @param bClickShareData
         *            if click share file ,set to true;else set to false.
         * @return true if check success
         */
        boolean checkPermBeforeShare(boolean bClickShareData);

        /**
         * setScreen.
         * 
         * @param isScreenFull true || false
         * 
         */
        void setScreen(boolean isScreenFull);

        /**
         * setPip.
         * 
         * @param isShowPip true || false
         * 
         */
        void setPip(boolean isShowPip);

        /**
         * show call info.
         */
        void showCallInfo();

        /**
         * show conf list view.
         */
        void showConfListView();
    }


    /**
     * Must run on a thread with a Looper, because the three Handler fields are created during
     * field initialisation with the no-argument constructor, which binds them to the current
     * thread's Looper. The icon tables are filled before init because init and the popup builders
     * read them, and setSignalStrength runs last because it looks up views under rootView.
     */
    public MenuBarContalPanel(View v, final MenuItemServer itemServer) {
        menuItemServer = itemServer;
        cVoip = CommonManager.getInstance().getVoip();
        rootView = v;
        bluetoothSwitchTimer = new Timer();
        timerRun = false;
        isFullScreen = true;
        cameraClosed = false;
        autoTime = 0;
        isCount = false;

        // Only the locale's country is compared, case-sensitively, with "GB" and "US"; a match
        // widens the phone popup from 534 to 568.
        String country = v.getContext().getResources().getConfiguration().locale.getCountry();
        if (null != country) {
            if (country.equals(strUK) || country.equals(strUS)) {
                phoneMorePopWidth = 568;
            }
        }
        initResId();
        init();
        setSignalStrength(VoiceQuality.VoiceQualityLevel.EXCELLENT);
    }

    /**
     * Fills the one-row icon tables with drawable ids. The phone and pad branches differ only in
     * the speaker icons (outputClickRes). blueToothRes columns are 0 bluetooth, 1 loudspeaker, 2
     * earpiece and 3 the route_tele icon, and refreshAudioRouteItem indexes them by route.
     */
    private void initResId() {
        if (!ConfigApp.getInstance().isUsePadLayout()) {
            micClickRes[0][0] = R.drawable.te_phone_menu_mic;
            micClickRes[0][1] = R.drawable.te_phone_menu_close_mic;

            videoClickRes[0][0] = R.drawable.te_state_camera_res;
            videoClickRes[0][1] = R.drawable.te_state_close_camera;

            outputClickRes[0][0] = R.drawable.te_phone_menu_speaker;
            outputClickRes[0][1] = R.drawable.te_phone_menu_close_speaker;

            audioScreenRes[0][0] = R.drawable.te_state_audio_minimum;
            audioScreenRes[0][1] = R.drawable.te_state_audio_maximum;

            blueToothRes[0][0] = R.drawable.te_state_menu_route_bluetooth;
            blueToothRes[0][1] = R.drawable.te_state_menu_route_loudspeaker;
            blueToothRes[0][2] = R.drawable.te_state_menu_route_earpiece;
            blueToothRes[0][3] = R.drawable.te_state_menu_route_tele;
        } else {
            micClickRes[0][0] = R.drawable.te_phone_menu_mic;
            micClickRes[0][1] = R.drawable.te_phone_menu_close_mic;

            videoClickRes[0][0] = R.drawable.te_state_camera_res;
            videoClickRes[0][1] = R.drawable.te_state_close_camera;

            outputClickRes[0][0] = R.drawable.te_state_speaker;
            outputClickRes[0][1] = R.drawable.te_state_close_speaker;

            audioScreenRes[0][0] = R.drawable.te_state_audio_minimum;
            audioScreenRes[0][1] = R.drawable.te_state_audio_maximum;

            blueToothRes[0][0] = R.drawable.te_state_menu_route_bluetooth;
            blueToothRes[0][1] = R.drawable.te_state_menu_route_loudspeaker;
            blueToothRes[0][2] = R.drawable.te_state_menu_route_earpiece;
            blueToothRes[0][3] = R.drawable.te_state_menu_route_tele;
        }

    }

    /**
     * init menu bar.
     */
    private void init() {
        // Creates the worker and the VideoMenuBar and registers this panel as the bar's item
        // server. It then caches the time and number views and builds both popups. The route item
        // icon starts on the loudspeaker drawable (column 1).
        operPool = Executors.newSingleThreadExecutor();
        menuBar = new VideoMenuBar(rootView);
        menuBar.setAutoHidden(true);
        menuBar.setItemServer(this);
        remoteNumberView = (TextView) rootView.findViewById(R.id.remote_number);
        showTimeView = (TextView) rootView.findViewById(R.id.audio_time);
        showTimeView1 = (TextView) rootView.findViewById(R.id.audio_time1);
        remoteNumberLayout = rootView.findViewById(R.id.remote_number_layout);
        initMorePopWindow();
        initShareMorePop();
        ((ImageView) rootView.findViewById(R.id.vedio_menu_single)).setOnClickListener(this);
        requestTalkTxt = (TextView) rootView.findViewById(R.id.video_talk_request_txt);
        menuBar.getMenuItemsImg("bluetooth").setImageResource(blueToothRes[0][1]);
    }

    /**
     * init more bar item.
     */
    private void initMorePopWindow() {
        // initialize more item menu view and popup window
        LinearLayout linear = new LinearLayout(rootView.getContext());
        // Inflates the more panel against a throwaway LinearLayout so layout params resolve
        // without attaching it. It then wires the rows to onClick and caches the rows and icons
        // that other methods grey, relabel or hide.
        moreView = (ViewGroup) ((LayoutInflater) rootView.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.video_call_menu_popupwindow, linear, false);
        ((LinearLayout) moreView.findViewById(R.id.full_screen)).setOnClickListener(this);
        ((ImageView) moreView.findViewById(R.id.full_screen_img)).setImageDrawable(rootView.getResources()
                .getDrawable(R.drawable.te_state_minimum));

        // The close-camera icon starts on videoClickRes[0][0], the camera-on drawable. Its tag,
        // set later by refreshMenuItemLocalCamera, decides which way operateCamera toggles.
        closeCamera = (LinearLayout) moreView.findViewById(R.id.close_camera);
        closeCamera.setOnClickListener(this);
        closeCameraImg = (ImageView) moreView.findViewById(R.id.close_camera_img);
        closeCameraImg
                .setImageDrawable(rootView.getResources().getDrawable(videoClickRes[0][0]));

        closePip = (LinearLayout) moreView.findViewById(R.id.close_pip);
        closePip.setOnClickListener(this);
        // The tag "click" on closePip means pip is shown. closePipUI, setPipTips and resetData
        // keep this tag in step with the row's label and icon.
        closePip.setTag("click");
        closePipImg = (ImageView) moreView.findViewById(R.id.close_pip_img);
        closePipImg.setImageDrawable(rootView.getResources().getDrawable(R.drawable.te_state_close_pip));
        switchAudio = (LinearLayout) moreView.findViewById(R.id.switch_audio);
        switchAudio.setOnClickListener(this);
        switchAudioImg = (ImageView) moreView.findViewById(R.id.switch_audio_img);
        switchAudioImg.setImageDrawable(rootView.getResources().getDrawable(R.drawable.te_state_video_switch_audio));

        switchCamera = (LinearLayout) moreView.findViewById(R.id.switch_camera);
        switchCamera.setOnClickListener(this);
        switchCameraImg = (ImageView) moreView.findViewById(R.id.switch_camera_img);
        switchCameraImg.setImageDrawable(rootView.getResources().getDrawable(R.drawable.te_state_switch_camera));

        speekerControl = (LinearLayout) moreView.findViewById(R.id.video_speaker);
        speekerControlLine = moreView.findViewById(R.id.video_speaker_up_line);

        emptyitem = (LinearLayout) moreView.findViewById(R.id.empty_layout);
        emptyitemImg = moreView.findViewById(R.id.empty_img);
        emptyitemTxt = moreView.findViewById(R.id.empty_txt);
        emptyitemUpLine = moreView.findViewById(R.id.empty_layout_up_line);
        // In passcode mode the empty row becomes a redial entry, which onClick sends to
        // audioRecall. Otherwise only its image and text are hidden, and setBeautyPopItemGone may
        // remove the row itself.
        if (null != emptyitem) {
            if (ConfigApp.getInstance().isCusPasscodeMode()) {
                
                emptyitem.setOnClickListener(this);                
            } else {
                emptyitemImg.setVisibility(View.GONE);
                emptyitemTxt.setVisibility(View.GONE);
            }
        }

        if (null != speekerControl) {
            // This tag is a Boolean, not a String: true means the next click closes the speaker
            // (see onClick). resetData sets it back to true.
            speekerControl.setTag(true);
            speekerControl.setOnClickListener(this);
        }
        speekerControlImg = (ImageView) moreView.findViewById(R.id.video_speaker_img);   
        if (null != speekerControlImg) {
            speekerControlImg.setImageDrawable(rootView.getResources().getDrawable(R.drawable.te_phone_more_open_speaker));
        }
        speekerControlTxt = (TextView) moreView.findViewById(R.id.video_speaker_txt);

        beautySettingControl = (LinearLayout) moreView.findViewById(R.id.beauty_setting);
        beautySettingControlImg = (ImageView) moreView.findViewById(R.id.beauty_setting_img);
        beautySettingControlUpline = moreView.findViewById(R.id.beauty_setting_up_line);
        
        TextView beautySettingText = (TextView) moreView.findViewById(R.id.beauty_setting_txt);
        // Beauty settings are offered only on API 19 or later in passcode mode. Otherwise the row
        // gets no click listener and its label is blanked.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT && ConfigApp.getInstance().isCusPasscodeMode()) {
            if (null != beautySettingControlImg) {
                beautySettingControlImg.setImageDrawable(rootView.getResources().getDrawable(R.drawable.te_state_video_beauty));
            }
            if (null != beautySettingControl) {
                beautySettingControl.setOnClickListener(this);
            }
        } else {
            if (null != beautySettingText) {
                beautySettingText.setText("");
            }
        }


        shareData = (LinearLayout) moreView.findViewById(R.id.share_data);
        shareData.setOnClickListener(this);
        shareDataImg = (ImageView) moreView.findViewById(R.id.share_data_img);
        shareDataImg.setImageDrawable(rootView.getResources().getDrawable(R.drawable.tp_call_control_document));

        sharePicLayout = (LinearLayout) moreView.findViewById(R.id.share_pic);
        sharePicLayout.setOnClickListener(this);
        sharePicImg = (ImageView) moreView.findViewById(R.id.share_pic_img);
        sharePicImg.setImageDrawable(rootView.getResources().getDrawable(R.drawable.tp_call_control_photo));

        sharePicLine = (View) moreView.findViewById(R.id.share_pic_line);
        shareDataLine = (View) moreView.findViewById(R.id.share_data_line);

        if (this.morePopWindow == null) {
            // Subclassed so the "more" menu item stays selected exactly while this popup is shown,
            // whichever path shows or dismisses it.
            this.morePopWindow = new PopupWindow(this.rootView.getContext()) {
                @Override
                public void showAsDropDown(View anchor, int xoff, int yoff) {
                    super.showAsDropDown(anchor, xoff, yoff);
                    menuBar.getMenuItems("more").setSelected(true);
                }

                @Override
                public void dismiss() {
                    super.dismiss();
                    menuBar.getMenuItems("more").setSelected(false);
                }
            };
        }
        // measure(0, 0) passes UNSPECIFIED for both dimensions, which gives the content's natural
        // height, and that becomes the popup height. videoCallMode and setShowConfListEnable
        // measure again after rows change visibility.
        moreView.measure(0, 0);
        if (!ConfigApp.getInstance().isUsePadLayout()) {
            // Phone width is 534 × 1.6 = 854.4 (or 568 × 1.6 = 908.8), times the screen scale,
            // truncated; pad width is 350 × 2 = 700 times the scale. At scale 1.5 in the default
            // locale, a phone gets 854.4 × 1.5 = 1281.6, so the width is 1281.
            morePopWindow.setWidth(parseFloatToInt(phoneMorePopWidth * 1.6f*LayoutUtil.getInstance().getScreenPXScale()));
        } else {
            morePopWindow.setWidth(parseFloatToInt(MORE_POP_WIDTH * 2*LayoutUtil.getInstance().getScreenPXScale()));
        }
       
        
        morePopWindow.setHeight(moreView.getMeasuredHeight());
        // A background drawable, together with outside-touchable and focusable, lets a touch
        // outside the popup dismiss it.
        morePopWindow.setBackgroundDrawable(new BitmapDrawable());
        morePopWindow.setOutsideTouchable(true);
        morePopWindow.setFocusable(true);
        morePopWindow.setContentView(moreView);
        // On phones outside passcode mode, switch audio and close camera get the bottom-corner
        // backgrounds, and the beauty and empty rows are removed together with their separators.
        if (!ConfigApp.getInstance().isCusPasscodeMode() && !ConfigApp.getInstance().isUsePadLayout()) {
            switchAudio.setBackgroundDrawable(switchCamera.getResources().getDrawable(
                    R.drawable.te_phone_more_background_left_bottom));
            closeCamera.setBackgroundDrawable(switchCamera.getResources().getDrawable(
                    R.drawable.te_phone_more_background_right_bottom));      
            setBeautyPopItemGone();
        }
    }
    
    /**
     * Hides the beauty and empty rows and their separator lines. Each view is null-checked, so a
     * layout without one of them is tolerated.
     */
    private void setBeautyPopItemGone() {
        if (null != beautySettingControl) {
            beautySettingControl.setVisibility(View.GONE);
        }
        if (null != beautySettingControlUpline) {
            beautySettingControlUpline.setVisibility(View.GONE);
        }
        if (null != emptyitem) {
            emptyitem.setVisibility(View.GONE);
        }
        if (null != emptyitemUpLine) {
            emptyitemUpLine.setVisibility(View.GONE);
        }
    }

    /**
     * init share more bar item.
     */
    private void initShareMorePop() {
        // initialize more item menu view and popup window
        LinearLayout linear = new LinearLayout(rootView.getContext());
        // Builds the separate share popup with picture and file rows. They reuse the ids share_pic
        // and share_data, so onClick handles them exactly like the same rows in the more panel.
        shareMoreView = (ViewGroup) ((LayoutInflater) rootView.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.share_more_layout, linear, false);
        sharePicView = shareMoreView.findViewById(R.id.share_pic);
        sharePicView.setOnClickListener(this);
        shareDataView = shareMoreView.findViewById(R.id.share_data);
        shareDataView.setOnClickListener(this);
        if (this.shareMorePopWindow == null) {
            this.shareMorePopWindow = new PopupWindow(this.rootView.getContext());
        }
        shareMoreView.measure(0, 0);
        if (!ConfigApp.getInstance().isUsePadLayout()) {
            shareMorePopWindow.setWidth(parseFloatToInt(phoneMorePopWidth * 1.6f*LayoutUtil.getInstance().getScreenPXScale()));
        } else {
            // On pads the share popup is 350 times the scale, half the width of the more popup; on
            // phones both popups use the same width.
            shareMorePopWindow.setWidth(parseFloatToInt(MORE_POP_WIDTH * LayoutUtil.getInstance().getScreenPXScale()));
        }        
        shareMorePopWindow.setHeight(shareMoreView.getMeasuredHeight());
        shareMorePopWindow.setBackgroundDrawable(new BitmapDrawable());
        shareMorePopWindow.setOutsideTouchable(true);
        shareMorePopWindow.setFocusable(true);
        shareMorePopWindow.setContentView(shareMoreView);
        // Clears the shareData item selection that showShareMorePopWindow sets, however the popup
        // is dismissed.
        shareMorePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                menuBar.getMenuItems("shareData").setSelected(false);
            }
        });
    }

    /**
     * Truncates toward zero; for example 854.4 becomes 854 and 1281.6 becomes 1281.
     */
    private int parseFloatToInt(float data) {
        return Float.valueOf(data).intValue();
    }

    /**
     * Routes clicks from both popups and the signal icon. menuBar.coverTime() runs before the
     * dispatch for every id, and a missing menuBar stops everything.
     */
    @Override
    public void onClick(View v) {
        if (null == menuBar) {
            LogUI.i("menuBar is null!");
            return;
        }

        menuBar.coverTime();
        switch (v.getId()) {
            // The switch row is greyed and disabled right after the request, whatever its outcome.
            // videoCallMode enables it again, and so does refreshSwitchBtn once the BFCP status is
            // "end".
            case R.id.switch_audio:
                this.videoToAudio(v);
                switchAudioImg.getDrawable().setAlpha(HALF_ALPHA);
                switchAudio.setEnabled(false);
                break;
            case R.id.switch_camera:
                switchCamere(switchCameraImg);
                break;
            case R.id.full_screen:
                refreshFullScreen();
                break;
            case R.id.close_camera:
                operateCamera(closeCameraImg);
                break;
            // The host's permission check comes first; if it refuses, only the popups close.
            // Message 40 goes to CallFragment before shareFile, and shareFile may still return
            // without opening anything if the voip status is not 9 or 8.
            case R.id.share_data:
                if (!menuItemServer.checkPermBeforeShare(true)) {
                    LogUI.i("share file,but no permission");
                    dismissMorePopWindow();
                    return;
                }
                CallFragment.sendHandlerMessage(40, null);
                shareFile();
                dismissMorePopWindow();
                break;
            // Same sequence as file sharing, but the permission check passes false and sharePic
            // opens the image list instead.
            case R.id.share_pic:
                if (!menuItemServer.checkPermBeforeShare(false)) {
                    LogUI.i("share pic,but no permission");
                    dismissMorePopWindow();
                    return;
                }
                CallFragment.sendHandlerMessage(40, null);
                sharePic();
                dismissMorePopWindow();
                break;
            // Mode 0 means toggle according to the closePip tag.
            case R.id.close_pip:
                closePipUI(0);
                break;
            case R.id.empty_layout:
                    this.audioRecall(v);
                    dismissMorePopWindow();
                    LogUI.i("empty_layout clicked show redial ");
                break;
            case R.id.beauty_setting:
                menuBar.doSeekBarLayoutGoneOrVisible(View.VISIBLE);
                dismissMorePopWindow();
                LogUI.i("beauty_setting ");
                break;
            // Trace from the initial tag true: the first click stores false, closes the speaker
            // through closeSpeakerComfirm and records speakerClosed as true. The next click stores
            // true, reopens the speaker and records false. The tag therefore always says whether
            // the next click closes.
            case R.id.video_speaker:
                {
                    boolean isClosed = (Boolean) speekerControl.getTag();
                    speekerControl.setTag(!isClosed);
                    if (isClosed) {
                        closeSpeakerComfirm();
                        this.setSpeakerClose(isClosed);
                    } else {
                        openSpeakerComfirm();
                        this.setSpeakerClose(isClosed);
                    }
                    LogUI.i("video_speaker is:"+this.isSpeakerClosed());
                    break;
                }
            case R.id.vedio_menu_single:
                menuItemServer.showCallInfo();
                break;                 
            default:
                break;
        }
    }

    /**
     * mode 1 forces pip closed and 2 forces it open. Any other value (0 from a click) toggles
     * based on the tag: "click" means pip is shown and the next click closes it.
     */
    private void closePipUI(int mode) {
        TextView pipTip = (TextView) moreView.findViewById(R.id.close_pip_txt);
        // Example: mode 0 with tag "click" closes pip, and mode 0 with a null tag shows it. In
        // either branch clickPipClosed follows the result, so setPipTips keeps the open-pip label
        // for as long as the user has pip off.
        boolean needClosePip = (mode == 1)
                || ("click".equals(closePip.getTag()) && mode != 2);
        if (!needClosePip) {
            clickPipClosed = false;
            this.menuItemServer.setPip(true);
            closePip.setTag("click");
            pipTip.setText(R.string.close_pip);
            closePipImg.setImageDrawable(rootView.getResources().getDrawable(R.drawable.te_state_close_pip));
        } else {
            clickPipClosed = true;
            this.menuItemServer.setPip(false);
            closePip.setTag(null);
            pipTip.setText(R.string.open_pip);
            closePipImg.setImageDrawable(rootView.getResources().getDrawable(R.drawable.te_state_open_pip));
        }
        // Alpha is restored in both branches because videoCallingMode and biDirectionMode can
        // leave this icon dimmed.
        closePipImg.getDrawable().setAlpha(NOT_ALPHA);
    }

    public void setRemoteNumber(String remoteNumber) {
        // Unlike changeMode, which sets the raw text, this goes through LayoutUtil.setEndEllipse
        // with 300 as its limit argument.
        LayoutUtil.setEndEllipse(remoteNumberView, remoteNumber, 300);
    }

    /**
     * Updates only the label, icon and tag, never the pip itself. A request to show close-pip is
     * ignored while clickPipClosed is set, and in that case the icon alpha is left unchanged too.
     */
    public void setPipTips(boolean isShowClosePip) {
        // For showing or hidding text close pip or open pip
        TextView pipTip = (TextView) moreView.findViewById(R.id.close_pip_txt);
        if (!isShowClosePip) {
            closePip.setTag(null);
            pipTip.setText(R.string.open_pip);
            closePipImg.setImageDrawable(rootView.getResources().getDrawable(R.drawable.te_state_open_pip));
        } else {
            if (clickPipClosed) {
                return;
            } else {
                closePip.setTag("click");
                pipTip.setText(R.string.close_pip);
                closePipImg.setImageDrawable(rootView.getResources().getDrawable(R.drawable.te_state_close_pip));
            }
        }
        closePipImg.getDrawable().setAlpha(NOT_ALPHA);
    }

    public void setAutoHidden(boolean isAuto) {
        menuBar.setAutoHidden(isAuto);
    }

    public void showAndGone() {
        menuBar.showAndGone();
    }

    public void setGone() {
        menuBar.setGone();
    }

    public void show() {
        // Hides the bar first if it is visible, so showAndGone is always entered with the bar
        // hidden.
        if (this.menuBar.getMenuBar().getVisibility() == View.VISIBLE) {
            this.menuBar.getMenuBar().setVisibility(View.GONE);
        }
        this.menuBar.showAndGone();
    }

    public void addLink(View v) {
        menuBar.addLink(v);
    }

    public void clearAllLinkedView() {
        menuBar.clearAllLinkedView();
    }

    public void removeLinkedView(View v) {
        menuBar.removeLinkView(v);
    }

    public void changeMode(Mode mode) {
        // Locked entry point. While ConfigSDK reports audience mode, only AUDIENCE is accepted and
        // any other mode is dropped silently. The two-argument overload is public and takes no
        // lock.
        synchronized (MENULOCK) {
            if (ConfigSDK.getIns().isAudience()
                    && mode != Mode.AUDIENCE) {
                return;
            }
            changeMode(mode, "");
        }
    }

    /**
     * Rebuilds the whole menu for a mode. It resets every item, finishes open share activities,
     * records the mode and clears isDone, so a pending busy flag never carries over to the new
     * mode. A null or empty number leaves the current text.
     */
    public void changeMode(Mode mode, String remoteNumber) {
        menuBar.resetAllMenuItems();
        closeAllPopWindow();
        menuMode = mode;
        isDone = false;
        if (null != remoteNumber && !"".equals(remoteNumber)) {
            remoteNumberView.setText(remoteNumber);
        }
        switch (menuMode) {
            case AUDIENCE:
                isCount = true;
                biDirectionMode(ConfigSDK.getIns().isBiDirection());
                break;
            case VIDEO_CALL:
                isCount = true;
                videoCallMode();
                break;
            case VIDEO_CALLING:
                isCount = false;
                videoCallingMode();
                break;
            case PDF_SHARE:
                isCount = true;
                pdfShareMode();
                break;
            case PDF_IS_SHARED:
                isCount = true;
                pdfSharedMode();
                break;
            case BFCP_NOT_ENABLED:
                isCount = true;
                bfcpIsEnable(false);
                break;
            case BFCP_ENABLED:
                isCount = true;
                bfcpIsEnable(true);
                break;
            case AUDIO_CALL:
                isCount = true;
                audioCallMode();
                break;
            case AUDIO_CALLING:
                isCount = false;
                audioCallingMode();
                break;
            case SESSION_HOLD: // this is called whether audio call or video call
                isCount = true;
                sessionHoldMode();
                break;
            default:
                LogUI.i("no menu mode");
                timerRun = false;
                break;
        }
        // Starts the clock once per call: the first counting mode starts it, later modes see
        // timerRun and skip it, and non-counting modes only hide the display through isCount. For
        // example, AUDIO_CALLING followed by AUDIO_CALL starts the clock on the second change,
        // with autoTime still at 0.
        if (!timerRun && isCount) {
            timerRun = true;
            startTimer();
        }
        // Video modes leave visibility to the host, and all other modes show the bar through
        // showAndGone. menuMode is read after the dispatch, so a held video call, rewritten to
        // VIDEO_CALL, is not shown here.
        if ((menuMode != Mode.VIDEO_CALLING) && (menuMode != Mode.VIDEO_CALL)) {
            this.showAndGone();
        }
        // Runs last so that, in a SIM call, its enableMenu(false) overrides whatever the mode just
        // enabled.
        refreshAudioRouteItem();
    }
    

    /**
     * handleMessage.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null == showTimeView || null == showTimeView1) {
                return;
            }
            if (isCount) {
                showTimeView.setVisibility(View.VISIBLE);
                showTimeView.setText(formatTimeFString(autoTime));
                // The second time view is hidden only in AUDIO_CALL with no data being received.
                // Once ConfigApp reports received data or the BFCP status is "receive", both views
                // show the same time.
                if (Mode.AUDIO_CALL.equals(menuMode) && !ConfigApp.getInstance().isReceivedData()
                        && "receive" != CallLogic.getIns().getBfcpStatus()) {
                    showTimeView1.setVisibility(View.GONE);
                } else {
                    showTimeView1.setVisibility(View.VISIBLE);
                    showTimeView1.setText(formatTimeFString(autoTime));
                }
            } else {
                showTimeView.setVisibility(View.INVISIBLE);
                showTimeView1.setVisibility(View.GONE);
            }
        }
    };

    /**
     * The first entry of CVoip's route list is treated as the active route. With zero or one entry
     * there is nothing to switch to, so the item is hidden and get(0) is never reached on an empty
     * list.
     */
    private void refreshAudioRouteItem() {
        List<Integer> routeList = cVoip.getAudioRouteList();
        if (routeList.size() <= 1) {
            menuBar.setMenuItemVisible("bluetooth", View.GONE);
        } else {
            int tempResId = 0;
            int route = routeList.get(0);
            LogUI.i("Handset switch -> " + route);
            switch (route) {
            case 1:
                tempResId = blueToothRes[0][1];
                break;
            case 2:
                tempResId = blueToothRes[0][0];
                break;
            case 3:
                tempResId = blueToothRes[0][2];
                break;
            case 4:
                tempResId = blueToothRes[0][3];
                break;
            default:
                break;
            }
            // Routes 1 to 4 show the item and clear the pending-switch flag, and the item is
            // selected for any route other than 1. An unknown route leaves the item as it was.
            if (tempResId > 0) {
                isBuletoothOperating = false;
                menuBar.setMenuItemVisible("bluetooth", View.VISIBLE);
                menuBar.getMenuItems("bluetooth").setSelected((route != 1));
            }

            // In a SIM call the whole menu is disabled after the route item is shown.
            if (DeviceUtil.isInSIMCall()) {
                enableMenu(false);
            }
        }
    }

    /**
     * Toggles isFullScreen, tells the host, and dismisses the popup. It then updates both the
     * more-panel row (label and icon) and the audio_screen item so that they offer the opposite
     * action next time.
     */
    private void refreshFullScreen() {
        TextView fullScreenTxt = (TextView) moreView.findViewById(R.id.full_screen_txt);
        ImageView fullScreenImg = (ImageView) moreView.findViewById(R.id.full_screen_img);
        if (isFullScreen) {
            isFullScreen = false;
            menuItemServer.setScreen(isFullScreen);
            dismissMorePopWindow();
            fullScreenTxt.setText(R.string.full_screen);
            fullScreenImg.setImageDrawable(rootView.getResources().getDrawable(R.drawable.te_state_maximum));
            menuBar.getMenuItemsImg("audio_screen").setImageResource(audioScreenRes[0][1]);
        } else {
            isFullScreen = true;
            menuItemServer.setScreen(isFullScreen);
            dismissMorePopWindow();
            fullScreenTxt.setText(R.string.part_screen);
            fullScreenImg.setImageDrawable(rootView.getResources().getDrawable(R.drawable.te_state_minimum));
            menuBar.getMenuItemsImg("audio_screen").setImageResource(audioScreenRes[0][0]);
        }
    }

    /**
     * Base layout for every video mode: videoCallingMode, pdfSharedMode, pdfShareMode,
     * bfcpIsEnable and sessionHoldMode call it first and then grey selected items. It therefore
     * re-enables switch audio, pip and beauty, which those callers disable again where needed.
     * Nothing changes if no CVoip was available at construction.
     */
    private void videoCallMode() {
        if (null == cVoip) {
            LogUI.e("error: CVoip is null");
            return;
        }
        menuBar.getMenuItems("audio2video").setEnabled(true);
        menuBar.getMenuItemsImg("audio2video").getDrawable().setAlpha(NOT_ALPHA);
        menuBar.getMenuItems("redialBoard").setEnabled(true);
        menuBar.getMenuItemsImg("redialBoard").getDrawable().setAlpha(NOT_ALPHA);
        // The initial shareData state comes from CallLogic; callers such as bfcpIsEnable and
        // pdfSharedMode overwrite it afterwards.
        if (CallLogic.getIns().isBfcpEnable()) {
            LogUI.i("isBfcpEnable: true");
            menuBar.getMenuItems("shareData").setEnabled(true);
            menuBar.getMenuItemsImg("shareData").getDrawable().setAlpha(NOT_ALPHA);
        } else {
            LogUI.i("isBfcpEnable: false");
            menuBar.getMenuItems("shareData").setEnabled(false);
            menuBar.getMenuItemsImg("shareData").getDrawable().setAlpha(HALF_ALPHA);
        }
        remoteNumberLayout.setVisibility(View.GONE);
        menuBar.setMenuItemVisible("hangup", View.VISIBLE);
        menuBar.setMenuItemVisible("shareData", View.VISIBLE);

        menuBar.isVideoAudioGONE();
        // emui mode not redial board ,other is have
        if (ConfigApp.getInstance().isCusPasscodeMode()) {
            menuBar.setMenuItemVisible("redialBoard", View.GONE);
        }
        
        // switchMenubar changes which rows are visible, so the popup is measured and resized
        // afterwards. A popup that is already showing is dismissed so it reopens at the new
        // height.
        switchMenubar(isConfCtrlEnable);
        // resize the more popwindow
        moreView.measure(0, 0);
        if (morePopWindow != null) {
            morePopWindow.setHeight(moreView.getMeasuredHeight());
            if (morePopWindow.isShowing()) {
                morePopWindow.dismiss();
            }
        }

        menuBar.setMenuItemVisible("more", View.VISIBLE);
        menuBar.setMenuItemVisible("audio2video", View.GONE);
        menuBar.setMenuItemVisible("audio_screen", View.GONE);

        // On phones in a SIM call, the mic and speaker are closed through the confirm methods,
        // localCameraControl(true) is sent to CVoip, and the menu is disabled.
        if (!ConfigApp.getInstance().isUsePadLayout()) {
            if (DeviceUtil.isInSIMCall()) {
                this.closeMICConfirm();
                this.closeSpeakerComfirm();
                CommonManager.getInstance().getVoip().localCameraControl(true);
                enableMenu(false);
            }
        }
        switchAudioImg.getDrawable().setAlpha(NOT_ALPHA);
        switchAudio.setEnabled(true);
        closePipImg.getDrawable().setAlpha(NOT_ALPHA);
        closePip.setEnabled(true);
        
        if (null != beautySettingControlImg) {
            if (null != beautySettingControlImg.getDrawable()) {
                beautySettingControlImg.getDrawable().setAlpha(NOT_ALPHA);
            }
        }
        if (null != beautySettingControl) {
            beautySettingControl.setEnabled(true);
        }
        
        // Only pads re-enable the popup share rows here; on phones their state is left as it was.
        if(ConfigApp.getInstance().isUsePadLayout()) {
            setShareEnable(true);
        }
        menuBar.setAutoHidden(true);
        this.selectAudioVieo(false);
        LogUI.i("now videoCallMode");
    }

    /**
     * Picks the layout from the underlying call type and stores VIDEO_CALL or AUDIO_CALL in
     * menuMode, so timeHandler and changeMode's visibility check see that mode instead of
     * SESSION_HOLD. While on hold, share and switch audio (video call) or audio2video (audio call)
     * are greyed.
     */
    private void sessionHoldMode() {
        if (CallLogic.getIns().isVideoCall()) { // this call is video
            menuMode = Mode.VIDEO_CALL;
            videoCallMode();
            switchAudioImg.getDrawable().setAlpha(HALF_ALPHA);
            switchAudio.setEnabled(false);

            // share is disable bacause of hold
            menuBar.getMenuItems("shareData").setEnabled(false);
            menuBar.getMenuItemsImg("shareData").getDrawable().setAlpha(HALF_ALPHA);
        } else {
            menuMode = Mode.AUDIO_CALL;
            audioCallMode();
            menuBar.getMenuItems("audio2video").setEnabled(false);
            menuBar.getMenuItemsImg("audio2video").getDrawable().setAlpha(HALF_ALPHA);
        }
    }

    /**
     * On top of videoCallMode, greys redial, share, switch audio, pip and beauty, and hides the
     * redialBoard separator.
     */
    private void videoCallingMode() {
        videoCallMode();
        menuBar.getMenuItems("redialBoard").setEnabled(false);
        menuBar.getMenuItemsImg("redialBoard").getDrawable().setAlpha(HALF_ALPHA);
        menuBar.getMenuItems("shareData").setEnabled(false);
        menuBar.getMenuItemsImg("shareData").getDrawable().setAlpha(HALF_ALPHA);
        
        switchAudioImg.getDrawable().setAlpha(HALF_ALPHA);
        switchAudio.setEnabled(false);
        closePipImg.getDrawable().setAlpha(HALF_ALPHA);
        closePip.setEnabled(false);
        
        if (null != beautySettingControlImg) {
            if (null != beautySettingControlImg.getDrawable()) {
                beautySettingControlImg.getDrawable().setAlpha(HALF_ALPHA);
            }
        }
        if (null != beautySettingControl) {
            beautySettingControl.setEnabled(false);
        }
        menuBar.setItemLineVisibility("redialBoard", View.GONE);
        LogUI.i("now video--->videoCallingMode");
    }

    /**
     * Builds on pdfSharedMode and then greys the shareData item. With conference control enabled,
     * the popup share rows are greyed as well.
     */
    private void pdfShareMode() {
        pdfSharedMode();

        switchAudioImg.getDrawable().setAlpha(HALF_ALPHA);
        switchAudio.setEnabled(false);
        menuBar.getMenuItems("shareData").setEnabled(false);
        menuBar.getMenuItemsImg("shareData").getDrawable().setAlpha(HALF_ALPHA);
        if (isConfCtrlEnable) {
            setShareEnable(false);
        }
        LogUI.i("pdfShareMode");
    }

    private void pdfSharedMode() {
        // The shareData enabled state is read before videoCallMode overwrites it from
        // isBfcpEnable. In a data conference that earlier state is restored, so a shareData item
        // greyed by pdfShareMode stays greyed. Outside a data conference, share is always enabled.
        boolean isSDEnable = menuBar.getMenuItems("shareData").isEnabled();
        videoCallMode();

        switchAudioImg.getDrawable().setAlpha(HALF_ALPHA);
        switchAudio.setEnabled(false);
        if (ConfigSDK.getIns().isJoinDataConf()) {
            LogUI.i("data conf");
            menuBar.getMenuItems("shareData").setEnabled(isSDEnable);
            menuBar.getMenuItemsImg("shareData").getDrawable().setAlpha(isSDEnable ? NOT_ALPHA : HALF_ALPHA);
        } else {
            menuBar.getMenuItems("shareData").setEnabled(true);
            menuBar.getMenuItemsImg("shareData").getDrawable().setAlpha(NOT_ALPHA);
        }

        LogUI.i("pdfSharedMode()");
    }

    /**
     * Same as videoCallMode, except that the shareData state comes from the argument rather than
     * from CallLogic.isBfcpEnable.
     */
    private void bfcpIsEnable(boolean isBfcpEnable) {
        videoCallMode();

        menuBar.getMenuItems("shareData").setEnabled(isBfcpEnable);
        if (isBfcpEnable) {
            menuBar.getMenuItemsImg("shareData").getDrawable().setAlpha(NOT_ALPHA);
        } else {
            menuBar.getMenuItemsImg("shareData").getDrawable().setAlpha(HALF_ALPHA);
        }
        LogUI.i("bfcpIsEnable: " + isBfcpEnable);
    }

    /**
     * Phone layout hides hangup, audio_screen and the redial separator; pad layout shows hangup
     * and audio_screen. Auto-hide is turned off unless data is being received, in which case
     * hangup is shown and auto-hide is turned back on. The beauty seek bar is always hidden.
     */
    private void audioCallMode() {
        if (null == cVoip) {
            LogUI.e("error: CVoip is null");
            return;
        }
        menuBar.getMenuItems("audio2video").setEnabled(true);
        menuBar.getMenuItemsImg("audio2video").getDrawable().setAlpha(NOT_ALPHA);
        menuBar.getMenuItems("redialBoard").setEnabled(true);
        menuBar.getMenuItemsImg("redialBoard").getDrawable().setAlpha(NOT_ALPHA);

        remoteNumberLayout.setVisibility(View.GONE);
        menuBar.setMenuItemVisible("conflist", View.GONE);
        menuBar.setMenuItemVisible("shareData", View.GONE);
        menuBar.setMenuItemVisible("audio2video", View.VISIBLE);
        menuBar.setMenuItemVisible("redialBoard", View.VISIBLE);
        menuBar.setMenuItemVisible("mic", View.VISIBLE);
        menuBar.setMenuItemVisible("more", View.GONE);
        if (!ConfigApp.getInstance().isUsePadLayout()) {
            menuBar.setMenuItemVisible("audio_screen", View.GONE);
            menuBar.setMenuItemVisible("hangup", View.GONE);
            menuBar.setItemLineVisibility("redialBoard", View.GONE);
            if (DeviceUtil.isInSIMCall()) {
                this.closeMICConfirm();
                this.closeSpeakerComfirm();
                enableMenu(false);
            }
        } else {
            menuBar.setMenuItemVisible("audio_screen", View.VISIBLE);
            menuBar.setMenuItemVisible("hangup", View.VISIBLE);
        }

        menuBar.setAutoHidden(false);

        if (ConfigApp.getInstance().isReceivedData() || "receive" == CallLogic.getIns().getBfcpStatus()) { 
            LogUI.i("HANG_UP, VISIBLE");
            menuBar.setMenuItemVisible("hangup", View.VISIBLE);
            menuBar.setAutoHidden(true);
        }

        menuBar.doSeekBarLayoutGoneOrVisible(View.GONE);
        LogUI.i("audioCallMode()");
    }

    /**
     * Greys audio2video and redial on top of audioCallMode; on phones it also hides the redial
     * separator.
     */
    private void audioCallingMode() {
        audioCallMode();
        menuBar.getMenuItems("audio2video").setEnabled(false);
        menuBar.getMenuItemsImg("audio2video").getDrawable().setAlpha(HALF_ALPHA);
        menuBar.getMenuItems("redialBoard").setEnabled(false);
        menuBar.getMenuItemsImg("redialBoard").getDrawable().setAlpha(HALF_ALPHA);
        
        if (!ConfigApp.getInstance().isUsePadLayout()) {
            menuBar.setItemLineVisibility("redialBoard", View.GONE);
        }
        LogUI.i("audioCallingMode()");
    }

    @Override
    public void showMoreOpre(View v) {
        if (this.morePopWindow != null && !this.morePopWindow.isShowing()) {
            Float distance = Float.valueOf(MORE_POP_DISTANCE*LayoutUtil.getInstance().getScreenPXScale());
            int dis = distance.intValue();
            if (!switchAudio.isEnabled()) {
                switchAudioImg.getDrawable().setAlpha(HALF_ALPHA);
                switchAudio.setEnabled(false);
            } else {
                switchAudioImg.getDrawable().setAlpha(NOT_ALPHA);
                switchAudio.setEnabled(true);
            }
            if (isConfCtrlEnable && !CallLogic.getIns().isBfcpEnable()) {
                setShareEnable(false);
            }
            morePopWindow.showAsDropDown(v, 0, dis);
        }
    }

    /**
     * Greys or restores both share rows in the more panel together: alpha and enabled state change
     * as a pair.
     */
    private void setShareEnable(boolean shareEnable) {
        if (shareEnable) {
            shareDataImg.getDrawable().setAlpha(NOT_ALPHA);
            shareData.setEnabled(true);
            sharePicImg.getDrawable().setAlpha(NOT_ALPHA);
            sharePicLayout.setEnabled(true);
        } else {
            shareDataImg.getDrawable().setAlpha(HALF_ALPHA);
            shareData.setEnabled(false);
            sharePicImg.getDrawable().setAlpha(HALF_ALPHA);
            sharePicLayout.setEnabled(false);
        }
    }

    @Override
    public void showShareMorePopWindow(View v) {
        if (this.shareMorePopWindow != null && !this.shareMorePopWindow.isShowing()) {
            Float distance = Float.valueOf(MORE_POP_DISTANCE*LayoutUtil.getInstance().getScreenPXScale());
            int dis = distance.intValue();
            int dx = -(shareMorePopWindow.getWidth() - v.getWidth()) / 2;
            shareMorePopWindow.showAsDropDown(v, dx, dis);
            menuBar.getMenuItems("shareData").setSelected(true);
        }
    }

    /**
     * Toggles the local camera asynchronously, but only when not busy, when the voip status is 9
     * or 8, and when VideoHandler is initialised; otherwise it only logs. isDone stays set until
     * the worker finishes.
     */
    public void operateCamera(final ImageView imageView) {
        if (null == cVoip) {
            LogUI.e("error: CVoip is null");
            return;
        }

        if (!isDone && (9 == CallLogic.getIns().getVoipStatus()
                || 8 == CallLogic.getIns().getVoipStatus()) && VideoHandler.getIns().isInit()) {
            isDone = true;
            operPool.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (MENULOCK) {
                        // The tag "click" means the camera is shown closed. The value sent to
                        // CVoip and posted to handlerUI is its opposite, so the state toggles: tag
                        // "click" gives false and a redraw as open, and any other tag gives true
                        // and a redraw as closed.
                        boolean isClose = "click".equals(imageView.getTag()) ? true : false;
                        cVoip.localCameraControl(!isClose);
                        LogUI.i("operate camera, isClose: " + !isClose);
                        Message msg = new Message();
                        msg.what = REFRESH_UI_OPERATE_LOCAL_CAMERA;
                        msg.obj = !isClose;
                        handlerUI.sendMessage(msg);
                        // Cleared inside the lock after the message is queued, so a new toggle can
                        // start before the UI has been redrawn.
                        isDone = false;
                    }
                }
            });
        } else {
            LogUI.i("last close video click was not readly");
        }
    }

    /**
     * Applies a camera toggle result on the Looper thread. In passcode mode pip follows the
     * camera: a closed camera forces pip off (mode 1), and an open camera forces it on (mode 2).
     */
    private Handler handlerUI = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null == menuItemServer) {
                return;
            }
            switch (msg.what) {
                case REFRESH_UI_OPERATE_LOCAL_CAMERA: {
                    boolean bIsClose = (Boolean) msg.obj;
                    refreshMenuItemLocalCamera(bIsClose);
                    if (ConfigApp.getInstance().isCusPasscodeMode()) {
                        if (bIsClose) {
                            closePipUI(1);
                        } else {
                            closePipUI(2);                            
                        }
                    }
                    LogUI.i("handle refresh UI operate camera.");
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * operateCamera.
     * 
     * @param isClose
     *            :Whether the camera is closed
     */
    public void operateCamera(boolean isClose) {
        // Trace, user camera open: a forced close toggles it closed and leaves hasClosed false,
        // and a later release toggles it open again. User camera already closed: the forced close
        // skips the toggle and leaves hasClosed true, so the later release does not toggle and the
        // camera stays closed. Each toggle is still subject to operateCamera's own guards.
        boolean clickClose = "click".equals(closeCameraImg.getTag());
        if (isClose) {
            closeCamera.setEnabled(false);
            closeCameraImg.getDrawable().setAlpha(HALF_ALPHA);
            hasClosed = true;
            if (!clickClose) {
                LogUI.i("close camera");
                operateCamera(closeCameraImg);
                hasClosed = false;
            }
        } else {
            closeCamera.setEnabled(true);
            closeCameraImg.getDrawable().setAlpha(NOT_ALPHA);
            if (!hasClosed) {
                operateCamera(closeCameraImg);
            }
        }
    }

    /**
     * on mic icon click.
     * 
     * @param imageView
     *            click item
     */
    @Override
    public void closeMIC(ImageView imageView) {
        if (null == cVoip) {
            LogUI.e("error: CVoip is null");
            return;
        }
        if (isDone) {
            LogUI.i("other click not readly");
            return;
        }

        isDone = true;
        if ("click".equals(imageView.getTag())) {
            imageView.setTag("");
            menuBar.getMenuItems("mic").setSelected(false);
            cVoip.setLocalMute(true, false);
            LogUI.i("open local MIC Success");
            isDone = false;
        } else {
            imageView.setTag("click");
            menuBar.getMenuItems("mic").setSelected(true);
            cVoip.setLocalMute(true, true);
            LogUI.i("close local MIC Success");
            isDone = false;
        }

    }

    /**
     * on mic icon click.
     */
    public void closeMIC() {
        closeMIC(menuBar.getMenuItemsImg("mic"));
    }

    /**
     * on mic icon click and set close mic tag to true.

     */
    public void closeMICConfirm() {
        // Forces the mic closed by setting the tag to "" so that closeMIC's toggle takes the
        // muting branch; openMICConfirm does the reverse with "click". Both are silently ignored
        // while isDone is set.
        ImageView mic = menuBar.getMenuItemsImg("mic");
        mic.setTag("");
        closeMIC(mic);
    }

    /**
     * on mic icon click and open the mic.

     */
    public void openMICConfirm() {
        ImageView mic = menuBar.getMenuItemsImg("mic");
        mic.setTag("click");
        closeMIC(mic);
    }
    /**
     * on speaker icon click.
     */
    public void closeSpeaker() {

        closeSpeaker(menuBar.getMenuItemsImg("speaker"));
    }

    /**
     * on speaker icon click and set close speaker tag to true.
     */
    public void closeSpeakerComfirm() {
        // Updates the more-panel speaker row first, then forces the speaker item closed by
        // presetting its tag so that closeSpeaker's toggle lands on the mute branch. The row label
        // changes even if closeSpeaker is skipped because isDone is set.
        morePopControlSpeaker(true);
        ImageView speaker = menuBar.getMenuItemsImg("speaker");
        speaker.setTag("");
        closeSpeaker(speaker);
    }
    
    /**
     * Mirror of closeSpeakerComfirm: shows the open-speaker row and presets "click" so the toggle
     * unmutes.
     */
    public void openSpeakerComfirm() {
        morePopControlSpeaker(false);
        ImageView speaker = menuBar.getMenuItemsImg("speaker");
        speaker.setTag("click");
        closeSpeaker(speaker);
    }

    @Override
    public void closeSpeaker(ImageView imageView) {
        if (null == cVoip) {
            LogUI.e("error: CVoip is null");
            return;
        }
        boolean isClose;
        if (isDone) {
            LogUI.i("other click not readly");
            return;
        }
        isDone = true;
        if ("click".equals(imageView.getTag())) {
            imageView.setImageResource(outputClickRes[0][0]);
            imageView.setTag("");
            isClose = false;
            cVoip.doOratorMute(isClose);
            LogUI.i("open local Speaker");
            isDone = false;
        } else {
            imageView.setImageResource(outputClickRes[0][1]);
            imageView.setTag("click");
            isClose = true;
            cVoip.doOratorMute(isClose);
            LogUI.i("close local Speaker");
            isDone = false;
        }
    }

    /**
     * on audio route change success.
     */
    public void onAudioRouteChange() {
        // Re-reads the route list; a recognised route also clears isBuletoothOperating, which ends
        // the wait that setBluetoothTimer started.
        refreshAudioRouteItem();
        LogUI.i("onAudioRouteChange refreshAudioRouteItem");
    }

    /**
     * if not timer null,timer will cancel.
     */
    public void cancelBlueToothTimer() {
        // A cancelled Timer cannot schedule again, so the field is set to null and
        // setBluetoothTimer creates a fresh Timer.
        if (bluetoothSwitchTimer != null) {
            bluetoothSwitchTimer.cancel();
            bluetoothSwitchTimer = null;
        }
    }

    /**
     * @param enabled
     *            mean whither to click the icon
     */
    public void enableMenu(boolean enabled) {
        ((View) menuBar.getMenuItemsImg("bluetooth").getParent()).setEnabled(enabled);
        ((View) menuBar.getMenuItemsImg("speaker").getParent()).setEnabled(enabled);
        ((View) menuBar.getMenuItemsImg("audio2video").getParent()).setEnabled(enabled);
        ((View) menuBar.getMenuItemsImg("mic").getParent()).setEnabled(enabled);
        ((View) menuBar.getMenuItemsImg("more").getParent()).setEnabled(enabled);

        menuBar.getMenuItemsImg("bluetooth").getDrawable().setAlpha(enabled ? NOT_ALPHA : HALF_ALPHA);
        menuBar.getMenuItemsImg("audio2video").getDrawable().setAlpha(enabled ? NOT_ALPHA : HALF_ALPHA);
        menuBar.getMenuItemsImg("mic").getDrawable().setAlpha(enabled ? NOT_ALPHA : HALF_ALPHA);
        menuBar.getMenuItemsImg("more").getDrawable().setAlpha(enabled ? NOT_ALPHA : HALF_ALPHA);
        menuBar.getMenuItemsImg("speaker").getDrawable().setAlpha(enabled ? NOT_ALPHA : HALF_ALPHA);
    }

    /**
     * switch loudspeak or headfree.
     * 
     * @param imageView
     *            the route icon
     */
    @Override
    public void blueToothClick(final ImageView imageView) {
        if (null == cVoip) {
            LogUI.e("error: CVoip is null");
            return;
        }
        if (!isDone && !isBuletoothOperating) {
            isDone = true;
            if (1 == cVoip.getAudioRouteList().get(0)) {
                LogUI.i("click change to telreceiver");
                setBluetoothTimer();
            } else {
                CallFragment.sendHandlerMessage(142, null);
                LogUI.i("click change to loudspeaker");
            }

            operPool.execute(new Runnable() {
                @Override
                public void run() {
                    cVoip.setAudioRouteOnUI();
                    LogUI.i("blue click");
                    isDone = false;
                }
            });
        } else {
            LogUI.i("other click not readly or isBuletoothoperating is : " + isBuletoothOperating);
        }
    }

    private void setBluetoothTimer() {
        this.isDone = true;
        // Without a connected Bluetooth device no fallback is armed and isBuletoothOperating stays
        // false, so only isDone guards further clicks.
        if (!DeviceUtil.isBluthoothConnected()) {
            return;
        }
        isBuletoothOperating = true;
        // if blue-tooth switch request canot take effect after operation,
        // timer will dispath when 5 seconds
        cancelBlueToothTimer();
        final Timer timer = new Timer();
        bluetoothSwitchTimer = timer;
        bluetoothSwitchTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer thread, so the toast, the route reset and the flag
                // clearing are posted to operateUiHandler's Looper.
                operateUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // failed to call the change to bluetooth
                        // and have call back the loudspeaker
                        showToast(R.string.menu_bar_change_route_to_bluetooth_faile);
                        cVoip.resetRouteToSpeaker();
                        LogUI.i("change to bluetooth failed");
                        isDone = false;
                        isBuletoothOperating = false;
                    }
                });
                // Cancelled on the Timer thread after posting, so its thread ends; the next
                // bluetooth click creates a new Timer.
                timer.cancel();
            }
        }, 5000);
    }

    @Override
    public void switchCamere(View imageView) {
        if (VideoHandler.getIns().getCameraCapacty(0) == -1
                || VideoHandler.getIns().getCameraCapacty(1) == -1) {
            showToast(R.string.camera_bad);
            return;
        }
        if (VideoHandler.getIns().getCameraCapacty(0) == 1) {
            showToast(R.string.device_performance_warn);
            LogUI.w("this phone has no ability to switch camera");
            return;
        }

        if (isDone || cameraClosed || 
                (9 != CallLogic.getIns().getVoipStatus()
                && 8 != CallLogic.getIns().getVoipStatus()) || !VideoHandler.getIns().isInit()) {
            LogUI.i("other click not readly or camera is closed");
            return;
        }                    
        isDone = true;
        // always switch camera
        operPool.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (MENULOCK) {
                    if (VideoHandler.getIns().switchCamera()) {
                        LogUI.i("switch local camera Success");
                    }
                    isDone = false;
                }
            }
        });
    }

    /**
     * switch between audio call and video call.
     * 
     * @param imageView
     *            the audio to video icon
     */
    @Override
    public void videoToAudio(View imageView) {
        if (null == cVoip) {
            LogUI.e("error: CVoip is null");
            return;
        }
        if (isDone) {
            LogUI.i("other click not readly");
            return;
        }
        isDone = true;
        // Outside a SIM call, cameraClosed is reset so that the camera counts as on after the
        // switch.
        if (!isSIMCalling()) { // not in sim call
            cameraClosed = false; // when click to switch button, camera is
            // always on
        }

        if (1 == CallLogic.getIns().getVoipStatus()) {
            if (upToVideoListener != null) {
                if (!upToVideoListener.upToVideoCheckPermission(true)) {
                    LogUI.i("click audio to video,but no camera permission");
                    return;
                }
            }
            doAudioToVideoLogic();           
        } else if (9 == CallLogic.getIns().getVoipStatus()) {
            CallFragment.sendHandlerMessage(34, false);            
            operPool.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (MENULOCK) {
                        boolean voipIsClosed = cVoip.closeVideo();
                        isDone = false;
                        if (!voipIsClosed) {
                            return;
                        }
                        LogUI.i("video -- > audio");
                    }
                }
            });
        } else {
            isDone = false;
        }
    }
    
    /**
     * Disables the audio2video item, which stays disabled until a later mode change re-enables it,
     * and marks it selected. The worker prepares a Looper once for the pool's single thread and
     * initialises VideoHandler if needed to obtain capabilities. It then asks CVoip to upgrade and
     * clears isDone.
     */
    public void doAudioToVideoLogic() {
        menuBar.getMenuItems("audio2video").setEnabled(false);
        CallFragment.sendHandlerMessage(34, true);
        operPool.execute(new Runnable() {
            @Override
            public void run() {
                if (null == Looper.myLooper()) {
                    Looper.prepare();
                }
                synchronized (MENULOCK) {
                    VideoCaps videoCaps = VideoHandler.getIns().getCaps();
                    VideoCaps dataCaps = VideoHandler.getIns().getDataCaps();
                    if (!VideoHandler.getIns().isInit()) {
                        videoCaps = VideoHandler.getIns().initCallVideo(rootView.getContext());
                        dataCaps = VideoHandler.getIns().getDataCaps();
                    }
                    cVoip.upgradeVideo(videoCaps, dataCaps);
                    LogUI.i("upgradevideo");
                    isDone = false;
                }
            }
        });
        this.selectAudioVieo(true);
    }

    public void setIsDone(boolean _isDone) {
        this.isDone = _isDone;
    }

    /**
     * reSetVideoToAudioState.
     */
    public void reSetVideoToAudioState() {
        cameraClosed = false;
        this.setIsDone(false);
        this.setIsClickPipClosed(false);
        refreshMenuItemLocalCamera(false);
    }

    /**
     * audioRecall.
     * 
     * @param view
     *            : Display the parent view of the popup window
     */
    @Override
    public void audioRecall(final View view) {

        recallPopWindow = new RecallPopWindow(this.rootView.getContext(),
                menuBar.getMenuItems("redialBoard")) {
            @Override
            public void showAsDropDown(View anchor, int xoff, int yoff) {
                super.showAsDropDown(anchor, xoff, yoff);
                menuBar.getMenuItems("redialBoard").setSelected(true);
            }

            @Override
            public void dismiss() {
                super.dismiss();
                menuBar.getMenuItems("redialBoard").setSelected(false);
            }
        };
        Float distance = Float.valueOf(MORE_POP_DISTANCE*LayoutUtil.getInstance().getScreenPXScale());
        int dis = distance.intValue();
        int dx = (menuBar.getMenuWidth() - recallPopWindow.getWidth()) / 2;
        recallPopWindow.showAsDropDown(menuBar.getMenuItems("more"), dx, dis);
    }

    /**
     * shareFile.
    */
    @Override
    public void shareFile() {
        // first check if now in audio mode, do nothing
        if (9 != CallLogic.getIns().getVoipStatus()
                && 8 != CallLogic.getIns().getVoipStatus()) {
            LogUI.i("not in video mode");
            return;
        }
        // Type 3 marks the browser opened for sharing; closeAllPopWindow finishes a
        // FileBrowserActivity only when its type is 3.
        Intent intent = new Intent(this.rootView.getContext(), FileBrowserActivity.class);
        intent.putExtra("type", 3);
        rootView.getContext().startActivity(intent);
    }

    /**
     * sharePic.
     */
    public void sharePic() {
        // first check if now in audio mode, do nothing
        if (9 != CallLogic.getIns().getVoipStatus()
                && 8 != CallLogic.getIns().getVoipStatus()) {
            LogUI.i("not in video mode");
            return;
        }
        // Opened under the same status 9 or 8 check as shareFile. closeAllPopWindow removes it
        // through ActivityStackManager.
        Intent intent = new Intent(this.rootView.getContext(), ImgFileListActivity.class);
        rootView.getContext().startActivity(intent);
    }

    @Override
    public void setAudioScreen(ImageView imageView) {
        refreshFullScreen();
    }

    @Override
    public void endVideoCall() {
        // Queues this panel's run() on operPool, so the end-call message follows any work already
        // queued there.
        operPool.execute(this);
    }

    @Override
    public void run() {
        // Takes MENULOCK so the message is not sent in the middle of a locked changeMode(Mode)
        // call or camera task.
        synchronized (MENULOCK) {
            LogUI.i("endVideoCall send end call request.");
            CallFragment.sendHandlerMessage(3, null);
        }
    }

    @Override
    public void dismissPopupWindow() {
        // Closes the recall and more popups, while dismissMorePopWindow closes the more and share
        // popups instead. Dismissing through the subclassed popups also clears the selected state
        // of their menu items.
        if (this.recallPopWindow != null) {
            this.recallPopWindow.dismiss();
        }
        if (this.morePopWindow != null) {
            this.morePopWindow.dismiss();
        }
    }

    @Override
    public void dismissMorePopWindow() {
        if (this.morePopWindow != null) {
            this.morePopWindow.dismiss();
        }
        if (this.shareMorePopWindow != null) {
            this.shareMorePopWindow.dismiss();
        }
    }

    private void resetMIC() {
        if (null == cVoip) {
            LogUI.e("error: CVoip is null");
            return;
        }
        // The UI resets at once, and the unmute runs later on operPool; micClosed is cleared
        // immediately, before the engine call.
        menuBar.getMenuItemsImg("mic").setImageResource(micClickRes[0][0]);
        menuBar.getMenuItems("mic").setSelected(false);
        micClosed = false;
        operPool.execute(new Runnable() {
            @Override
            public void run() {
                cVoip.setLocalMute(true, false);
            }
        });
    }

    private void resetSpeaker() {
        if (null == cVoip) {
            LogUI.e("error: CVoip is null");
            return;
        }
        // Same pattern as resetMIC: the icon and flag reset now, and doOratorMute(false) runs on
        // the worker.
        menuBar.getMenuItemsImg("speaker").setImageResource(outputClickRes[0][0]);
        speakerClosed = false;
        operPool.execute(new Runnable() {
            @Override
            public void run() {
                cVoip.doOratorMute(false);
            }
        });
    }

    /**
     * getMenuBar.
     * @return menuBar
     */
    public View getMenuBar() {
        return menuBar.getMenuBar();
    }

    /**
     * close share pdf activity and the image activities when reset call data.
     */
    public void closeAllPopWindow() {
        // Finishes activities, not popups: the current FileBrowserActivity if it was opened for
        // sharing (type 3), and the image list and image show activities through
        // ActivityStackManager.
        if (ActivityStackManager.INSTANCE.getCurrentActivity() instanceof FileBrowserActivity) {
            if (((FileBrowserActivity) ActivityStackManager.INSTANCE.getCurrentActivity()).getType()
                    == 3) {
                ActivityStackManager.INSTANCE.getCurrentActivity().finish();
            }
        }
        ActivityStackManager.INSTANCE.getImgFileListActivityAndRemove();
        ActivityStackManager.INSTANCE.getImgShowActivityAndRemove();
    }

    private String formatTimeFString(long second) {
        // Example: 3725 seconds gives hours 1, minutes (3725 - 3600) / 60 = 2 and secs 5. "%2d"
        // yields " 1: 2: 5", and replacing the spaces gives "01:02:05". From 100 hours on, the
        // hour field grows to three digits.
        int hours = parseLongToInt(second / 3600);
        int minutes = parseLongToInt((second - hours * 3600L) / 60);
        int secs = parseLongToInt(second % 60);
        return String.format("%2d:%2d:%2d", hours, minutes, secs).replace(' ', '0');
    }

    private int parseLongToInt(long data) {
        // Narrowing conversion; the hour, minute and second parts passed here fit in an int.
        return Long.valueOf(data).intValue();
    }

    /**
     * Sets both signal icons (the bar and phone variants) for the five quality levels; any other
     * level leaves them unchanged.
     */
    public void setSignalStrength(VoiceQuality.VoiceQualityLevel level) {
        ImageView audioSignalView = (ImageView) rootView.findViewById(R.id.vedio_menu_single);
        ImageView audioSignalView1 = (ImageView) rootView.findViewById(R.id.vedio_menu_single1);
        switch (level) {
        case POOL:
            audioSignalView.setImageDrawable(rootView.getResources().getDrawable(R.drawable.te_state_signal_01));
            audioSignalView1.setImageDrawable(rootView.getResources().getDrawable(R.drawable.te_phone_signal_01));
            break;
        case NORMAL_1:
            audioSignalView.setImageDrawable(rootView.getResources().getDrawable(R.drawable.te_state_signal_02));
            audioSignalView1.setImageDrawable(rootView.getResources().getDrawable(R.drawable.te_phone_signal_02));
            break;
        case NORMAL_2:
            audioSignalView.setImageDrawable(rootView.getResources().getDrawable(R.drawable.te_state_signal_03));
            audioSignalView1.setImageDrawable(rootView.getResources().getDrawable(R.drawable.te_phone_signal_03));
            break;
        case NORMAL_3:
            audioSignalView.setImageDrawable(rootView.getResources().getDrawable(R.drawable.te_state_signal_04));
            audioSignalView1.setImageDrawable(rootView.getResources().getDrawable(R.drawable.te_phone_signal_04));
            break;
        case EXCELLENT:
            audioSignalView.setImageDrawable(rootView.getResources().getDrawable(R.drawable.te_state_signal_05));
            audioSignalView1.setImageDrawable(rootView.getResources().getDrawable(R.drawable.te_phone_signal_05));
            break;
        default:
            break;
        }
    }

    public boolean isNeedShow() {
        return menuBar.isNeedShow();
    }

    public void setNeedShow(boolean _isShow) {
        menuBar.setNeedShow(_isShow);
    }

    /**
     * Returns the panel to its start-of-call state without releasing anything: mic unmuted and
     * speaker on (CVoip calls on operPool), clock stopped, pip shown, camera row open, full screen
     * on, route item hidden, signal at the top level, and share activities finished.
     * speekerControl's tag goes back to true, so its next click closes the speaker.
     */
    public void resetData() {
        resetMIC();
        resetTime();
        resetSpeaker();
        morePopControlSpeaker(false);
        if (speekerControl != null) {
            speekerControl.setTag(true);
        }
        
        cameraClosed = false;
        isDone = false;
        clickPipClosed = false;
        showTimeView.setVisibility(View.INVISIBLE);
        showTimeView1.setVisibility(View.GONE);

        TextView pipTip = (TextView) moreView.findViewById(R.id.close_pip_txt);
        closePip.setTag("click");
        pipTip.setText(R.string.close_pip);
        closePipImg.setImageDrawable(rootView.getResources().getDrawable(R.drawable.te_state_close_pip));

        closeCameraImg.getDrawable().setAlpha(NOT_ALPHA);
        closeCamera.setEnabled(true);

        menuBar.getMenuItemsImg("bluetooth").setImageResource(blueToothRes[0][1]);

        menuBar.resetAllMenuTag();
        refreshMenuItemLocalCamera(false);

        ImageView signalImv = (ImageView) rootView.findViewById(R.id.vedio_menu_single);
        ImageView signalImv1 = (ImageView) rootView.findViewById(R.id.vedio_menu_single1);
    
        signalImv.setImageDrawable(rootView.getResources().getDrawable(R.drawable.te_state_signal_05));
        signalImv1.setImageDrawable(rootView.getResources().getDrawable(R.drawable.te_phone_signal_05));

        isFullScreen = true;
        menuBar.getMenuItemsImg("audio_screen").setImageResource(audioScreenRes[0][0]);
        TextView fullScreenTxt = (TextView) moreView.findViewById(R.id.full_screen_txt);
        ImageView fullScreenImg = (ImageView) moreView.findViewById(R.id.full_screen_img);
        fullScreenTxt.setText(R.string.part_screen);
        fullScreenImg.setImageDrawable(rootView.getResources().getDrawable(R.drawable.te_state_minimum));
        
        menuBar.setMenuItemVisible("bluetooth", View.GONE);
        menuBar.getMenuItems("shareData").setSelected(false);

        this.selectAudioVieo(false);
        closeAllPopWindow();
        LogUI.i("reset menu data");
    }



    private void resetTime() {
        // Shutting down the scheduler ends the periodic tick, and startTimer creates a new one.
        // setTimerRun(false) lets the next counting mode start the clock again from 0.
        if (service != null) {
            service.shutdown();
            service = null;
        }
        autoTime = 0;
        isCount = false;
        showTimeView.setText("");
        showTimeView1.setText(""); 
        closeAllPopWindow();
        setTimerRun(false);
    }
    
    /*
     * REFRESH more item menu's of camera state .
     */
    private void refreshMenuItemLocalCamera(boolean bIsClose) {
        LogUI.d("refreshMenuItemLocalCamera enter: " + bIsClose);

        ImageView cameraImg = (ImageView) moreView.findViewById(R.id.close_camera_img);
        TextView closeCameraText = (TextView) moreView.findViewById(R.id.close_camera_txt);
        
        LogUI.i("refreshMenuItemLocalCamera bIsClose: " + bIsClose);
        
        cameraClosed = bIsClose;
        switchCamera.setEnabled(!bIsClose);
        switchCameraImg.getDrawable().setAlpha(bIsClose ? HALF_ALPHA : NOT_ALPHA);

        if (!bIsClose) {
            closeCamera.setSelected(false);
            cameraImg.setTag("");
            closeCameraText.setText(R.string.close_camera);
        } else {
            closeCamera.setSelected(true);
            cameraImg.setTag("click");
            closeCameraText.setText(R.string.open_camera);
        }
        LogUI.d("refreshMenuItemLocalCamera leave.");
    }

    public boolean isCameraClosed() {
        return cameraClosed;
    }

    public boolean isSIMCalling() {
        return DeviceUtil.isInSIMCall();
    }
   
    public boolean isMicClosed() {
        return micClosed;
    }

    public void setMicClosed(boolean micClosed) {
        this.micClosed = micClosed;
    }

    public void setSpeakerClosed(boolean _speakerClosed) {
        this.speakerClosed = _speakerClosed;
    }

    public boolean isSpeakerClosed() {
        return this.speakerClosed;
    }

    public boolean isTimerRun() {
        return timerRun;
    }

    public void setTimerRun(boolean _isRun) {
        this.timerRun = _isRun;
    }

    public void setRemoteNumberVisible(boolean bIsVisible) {
        if (null == remoteNumberLayout) {
            return;
        }
        // In audience mode the number stays hidden whatever is requested.
        if (ConfigSDK.getIns().isAudience()) {
            remoteNumberLayout.setVisibility(View.GONE);
            return;
        }
        if (bIsVisible) {
            remoteNumberLayout.setVisibility(View.VISIBLE);
        } else {
            remoteNumberLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Final teardown. The scheduler is shut down before timeHandler is nulled, so no further tick
     * reaches it, and the worker, Bluetooth timer, handlers, views and icon tables are released.
     * Afterwards most methods touch null fields, so this must be the last call on the panel.
     */
    public void clearData() {
        if (service != null) {
            service.shutdown();
            service = null;
        }
        operPool.shutdown();
        cancelBlueToothTimer();
        timerRun = false;
        isFullScreen = true;
        this.timeHandler = null;
        this.handlerUI = null;
        this.recallPopWindow = null;
        this.morePopWindow = null;
        this.remoteNumberView = null;
        this.remoteNumberLayout = null;
        this.showTimeView = null;
        this.showTimeView1 = null;
        micClickRes = null;
        videoClickRes = null;
        blueToothRes = null;
        outputClickRes = null;
        audioScreenRes = null;
        rootView = null;
        closePip = null;
        switchAudio = null;
        switchAudioImg = null;
        closePipImg = null;

        if (null != menuBar) {
            menuBar.clearData();
        }
    }

    /**
     * The first tick comes after one second and then one every second, on a single scheduler
     * thread. Each tick stores the total seconds in CallLogic and wakes timeHandler with an empty
     * message. An existing scheduler is reused; only resetTime and clearData discard it.
     */
    private void startTimer() {
        if (service == null) {
            service = Executors.newScheduledThreadPool(1);
        }
        service.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                autoTime++;
                CallLogic.getIns().setCallTimeInterval(autoTime);
                timeHandler.sendEmptyMessage(0);
            }
        }, 1, 1, TimeUnit.SECONDS);
    }

    /**
     * 
     * @param resId
     *            : string showed by toast
     */
    private void showToast(int resId) {
        // Lazily creates one ToastHelp and reuses it, updating its text before each show with a
        // duration argument of 2000. Once rootView has been cleared and no toast exists, nothing
        // is shown.
        if (null == toast && rootView != null) {
            toast = new ToastHelp(rootView.getContext());
            toast.setText(rootView.getContext().getString(resId));
        }
        if (toast != null) {
            toast.setText(rootView.getContext().getString(resId));
            toast.showToast(2000);
        }
    }

    @Override
    public void setMicClose(boolean value) {
        this.setMicClosed(value);
    }

    @Override
    public void setSpeakerClose(boolean value) {
        this.setSpeakerClosed(value);        
    }

    @Override
    public void showConfList() {
        LogUI.i("showConfList enter");
        this.showAndGone();
        menuItemServer.showConfListView();
    }

    /**
     * Conference-control flag set by setShowConfListEnable. It selects the conference menu in
     * videoCallMode and greys the share rows in pdfShareMode and showMoreOpre.
     */
    private boolean isConfCtrlEnable = false;

    /**
     * method for setShowConfListEnable.
     * 
     * @param isEnable
     *            true or false
     */
    public void setShowConfListEnable(boolean isEnable) {
        // The conference menu is chosen only when control is enabled and the voip status is not 1.
        // The popup is re-measured afterwards, because the menu change alters which rows are
        // visible.
        isConfCtrlEnable = isEnable;
        LogUI.i("isEnable is: " + isConfCtrlEnable + "; VoipStatus is: " + CallLogic.getIns().getVoipStatus());
        if (isEnable && 1 != CallLogic.getIns().getVoipStatus()) {
            // conf mode
            switchMenubar(true);
        } else {
            switchMenubar(false);
        }
        // create more pop view again
        moreView.measure(0, 0);
        if (morePopWindow != null) {
            morePopWindow.setHeight(moreView.getMeasuredHeight());
            if (morePopWindow.isShowing()) {
                morePopWindow.dismiss();
            }
        }
    }

    public void changeMicImg(boolean isClose) {
        // Does nothing while CVoip reports the microphone muted. Otherwise it swaps the icon and
        // tag using the same convention as closeMIC ("click" means closed), without calling CVoip.
        if (cVoip.isMicrophoneMute()) {
            return;
        }
        if (isClose) {
            menuBar.getMenuItemsImg("mic").setImageResource(micClickRes[0][1]);
            menuBar.getMenuItemsImg("mic").setTag("click");
        } else {
            menuBar.getMenuItemsImg("mic").setImageResource(micClickRes[0][0]);
            menuBar.getMenuItemsImg("mic").setTag("");
        }
    }


    // if speaker is closed, control is open speaker
    private void morePopControlSpeaker(boolean isClosed) {     
        // true shows the closed-speaker icon with the open_speaker label, and false shows the
        // reverse, so the row always offers the opposite action.
        if (null != speekerControlImg) {
            speekerControlImg.setImageDrawable(rootView.getResources().getDrawable(isClosed ? R.drawable.te_phone_more_close_speaker
                    : R.drawable.te_phone_more_open_speaker));
        }
        if (null != speekerControlTxt) {
            speekerControlTxt.setText(speekerControlTxt.getResources().getString(isClosed ? R.string.open_speaker :R.string.close_speaker));
        }
    }

    /**
     * Removes the speaker row and its separator; switchMenubar calls it on phones.
     */
    private void morePopSpeakerVisibility() {
        if (null != speekerControl) {
            speekerControl.setVisibility(View.GONE);
        }
        if (null != speekerControlLine) {
            speekerControlLine.setVisibility(View.GONE);
        }
    }

    /**
     * switch different menu branch.
     * 
     * @param isSwitchMenu
     *            if false show Common Menu
     */
    private void switchMenubar(boolean isSwitchMenu) {
        // On phones the top-bar speaker item and the popup speaker row are always hidden. On pads
        // the popup share rows appear only in the conference menu, the top-bar share item only
        // outside it, and the pip and switch-camera rows change their corner backgrounds. conflist
        // shows only in the conference menu and only when the call is not bidirectional.
        boolean isNormalMenuVisible = !isSwitchMenu;
        boolean isConfMenuVisible = isSwitchMenu;

        if(!ConfigApp.getInstance().isUsePadLayout()) {
            menuBar.setMenuItemVisible("speaker", View.GONE);
            morePopSpeakerVisibility();
        } else {
            shareData.setVisibility(isNormalMenuVisible ? View.GONE : View.VISIBLE);
            sharePicLayout.setVisibility(isNormalMenuVisible ? View.GONE : View.VISIBLE);
            sharePicLine.setVisibility(isNormalMenuVisible ? View.GONE : View.VISIBLE);
            shareDataLine.setVisibility(isNormalMenuVisible ? View.GONE : View.VISIBLE);

            // For example, with the conference menu on, the item is GONE whatever the status; with
            // it off, the item is VISIBLE unless the voip status is 1.
            int visible = !isConfMenuVisible && 1 != CallLogic
                    .getIns().getVoipStatus() ? View.VISIBLE : View.GONE;
            menuBar.setMenuItemVisible("shareData", visible);
            closePip.setBackgroundDrawable(switchAudio.getResources().getDrawable(
                    isConfMenuVisible ? R.drawable.te_pad_menu_item : R.drawable.te_state_menu_top_left));
            switchCamera.setBackgroundDrawable(switchCamera.getResources().getDrawable(
                    isNormalMenuVisible ? R.drawable.te_state_menu_top_right : R.drawable.te_pad_menu_item));
        }
        menuBar.setMenuItemVisible("conflist", (isConfMenuVisible && !ConfigSDK.getIns().isBiDirection()) ? View.VISIBLE
                : View.GONE);
    }

    public boolean isClickPipClosed() {
        return clickPipClosed;
    }

    public void setIsClickPipClosed(boolean closed) {
        this.clickPipClosed = closed;
    }

    @Override
    public void setBeautyLevel(int level) {
        // The level is saved in ConfigApp even when CVoip is missing; only the engine call is
        // skipped then.
        ConfigApp.getInstance().setBeautyLevel(level);
        if (null == cVoip) {
            return;
        }
        cVoip.setbeautyLevel(level);
    }

    public void selectAudioVieo(boolean isSelected) {
        // Null-safe, so it can run after clearData without touching a released menu bar.
        if (null != menuBar && null != menuBar.getMenuItems("audio2video")) {
            menuBar.getMenuItems("audio2video").setSelected(isSelected);
        }

    }

    public void refreshSwitchBtn() {
        // Re-enables switch audio only when it is currently disabled and the BFCP status is "end".
        if (null != this.switchAudio && !switchAudio.isEnabled()
                && "end".equals(CallLogic.getIns().getBfcpStatus())) {
            this.switchAudioImg.getDrawable().setAlpha(NOT_ALPHA);
            switchAudio.setEnabled(true);
        }
    }

    public void setUpToVideoListener(UpToVideoListener callListener) {
        upToVideoListener = callListener;
    }
    
    /**
     * One-row tables filled by initResId and indexed [0][state]. Field initialisers run before the
     * constructor body, so the arrays exist when initResId writes them; clearData sets them to
     * null.
     */
    private int[][] micClickRes = new int[1][2];

    private int[][] videoClickRes = new int[1][2];

    private int[][] blueToothRes = new int[1][4];

    private int[][] outputClickRes = new int[1][2];

    private int[][] audioScreenRes = new int[1][2];

    /**
     * Bound to the constructing thread's Looper; the Bluetooth fallback posts its UI work here.
     */
    private Handler operateUiHandler = new Handler();

    /**
     * Set by operateCamera(boolean) when a forced close finds the camera already closed by the
     * user. While it is set, a later release leaves the camera closed.
     */
    private boolean hasClosed = false;

    /**
     * method biDirectionMode.
     * 
     * @param isBidirection
     *            is bidirection audio
     */
    private void biDirectionMode(boolean isBidirection) {
        // Audience layout: all items are hidden, then request_talk, bluetooth and hangup are
        // shown. On pads the more item is always shown, with share, pip and camera rows greyed
        // when bidirectional, and a BFCP status of "start" greys share in either case. In one-way
        // mode mic and conflist are shown too; on phones the more item appears only then. Switch
        // audio is always greyed.
        LogUI.i("[ECDirection] Enter biDirectionMode isBidirection : " + isBidirection);
        menuBar.setAllItemGone();
        if(ConfigApp.getInstance().isUsePadLayout()) {
            menuBar.getMenuItems("more").setVisibility(View.VISIBLE);
            menuBar.setItemLineVisibility("more", View.VISIBLE);
            int alpha = isBidirection ? HALF_ALPHA : NOT_ALPHA;
            shareDataImg.getDrawable().setAlpha(alpha);
            shareData.setEnabled(!isBidirection);
            sharePicImg.getDrawable().setAlpha(alpha);
            sharePicLayout.setEnabled(!isBidirection);
            if (CallLogic.getIns().getBfcpStatus() == "start") {
                shareDataImg.getDrawable().setAlpha(HALF_ALPHA);
                shareData.setEnabled(false);
                sharePicImg.getDrawable().setAlpha(HALF_ALPHA);
                sharePicLayout.setEnabled(false);
            }

            closePipImg.getDrawable().setAlpha(alpha);
            closePip.setEnabled(!isBidirection);
            switchCameraImg.getDrawable().setAlpha(alpha);
            switchCamera.setEnabled(!isBidirection);
            closeCameraImg.getDrawable().setAlpha(alpha);
            closeCamera.setEnabled(!isBidirection);

            switchAudioImg.getDrawable().setAlpha(HALF_ALPHA);
            switchAudio.setEnabled(false);

            if (!isBidirection) {
                menuBar.getMenuItems("mic").setVisibility(View.VISIBLE);
                menuBar.setItemLineVisibility("mic", View.VISIBLE);

                menuBar.getMenuItems("conflist").setVisibility(View.VISIBLE);
            }
        } else {
            if (!isBidirection) {
                menuBar.getMenuItems("more").setVisibility(View.VISIBLE);
                menuBar.setItemLineVisibility("more", View.VISIBLE);

                switchAudioImg.getDrawable().setAlpha(HALF_ALPHA);
                switchAudio.setEnabled(false);

                menuBar.getMenuItems("mic").setVisibility(View.VISIBLE);
                menuBar.setItemLineVisibility("mic", View.VISIBLE);

                menuBar.getMenuItems("conflist").setVisibility(View.VISIBLE);
            }
        }
        menuBar.getMenuItems("request_talk").setVisibility(View.VISIBLE);
        menuBar.setItemLineVisibility("request_talk", View.VISIBLE);
        changeRequestTalkState(isBidirection);
        menuBar.getMenuItems("bluetooth").setVisibility(View.VISIBLE);
        menuBar.getMenuItems("hangup").setVisibility(View.VISIBLE);
    }

    @Override
    public void requestTalk() {
        // Sends the current bidirection flag as 1 or 0 to changeActiveDirection. Only a failure
        // gives feedback, as a toast.
        int biDirection = ConfigSDK.getIns().isBiDirection() ? 1 : 0;
        LogUI.i("[ECDirection] Enter requestTalk isBiDirection : " + (biDirection != 0));
        boolean changeSuccess = cVoip.changeActiveDirection(biDirection);
        LogUI.i("[ECDirection] changeSuccess : " + changeSuccess);
        if (!changeSuccess) {
            showToast(R.string.request_talk_failed);
        }
    }

    /**
     * method changeRequestTalkState.
     * 
     * @param isBidirection
     *            is bidirection audio
     */
    public void changeRequestTalkState(boolean isBidirection) {
        // The item is selected when the call is not bidirectional, and the label then offers
        // cancel instead of request.
        menuBar.getMenuItems("request_talk").setSelected(!isBidirection);
        if (isBidirection) {
            requestTalkTxt.setText(R.string.menu_request_talk);
        } else {
            requestTalkTxt.setText(R.string.menu_cancel_talk);
        }
    }

    /**
     * method onAudienceClose.
     */
    public void onAudienceClose() {
        // Aligns local media with the bidirection flag. When it is true, the mic is closed, the
        // camera forced closed, pip turned off and marked as user-closed. When it is false, the
        // mic is opened, the camera released and pip shown. The mic changes are skipped while
        // isDone is set.
        if (ConfigSDK.getIns().isBiDirection()) {
            closeMICConfirm();
            operateCamera(true);
            closePipUI(1);
            setIsClickPipClosed(true);
        } else {
            openMICConfirm();
            operateCamera(false);
            closePipUI(2);
            setIsClickPipClosed(false);
        }
    }
}
