/*
 * Binds the call settings screen to stored preferences: checkboxes, radio-style icon rows and a
 * mic gain seek bar, taken from the main view and a sliding sub-panel. The constructor finds the
 * sub-panel. initComp then reads each control and its saved value, initListener wires one shared
 * click handler, and initData marks the saved video, encryption and transport choices. Each tap
 * first checks the VoIP status and refuses changes during a call. Otherwise it updates the icons
 * and a pending mode field, and the process methods save the change and push it to the call
 * manager.
 */
package com.huawei.app.view.setting;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.activity.HomeActivity;
import com.huawei.app.application.BaseActivity;
import com.huawei.app.application.EspaceApp;
import com.huawei.common.ConfigApp;
import com.huawei.common.ConfigSDK;
import com.huawei.common.Constant;
import com.huawei.common.LogUI;
import com.huawei.logic.CallLogic;
import com.huawei.logic.VideoHandler;
import com.huawei.service.eSpaceService;
import com.huawei.util.AnimationUtil;
import com.huawei.util.LayoutUtil;
import com.huawei.utils.DeviceManager;
import com.huawei.utils.PlatformInfo;
import com.huawei.voip.data.VideoCaps;

import common.TupBool;

/**
 * Listens for its own rows (call bandwidth, mobile bandwidth, advanced, back) and serves as the
 * BackBtnServer for the BandWidthSetting it creates; every other settings tap goes to the inner
 * SystemSettingClickedListener.
 */
public class SystemSettingEx implements View.OnClickListener,
        BandWidthSetting.BackBtnServer
{
    /**
     * Sub-panel holding both the bandwidth layout and the advanced layout; it starts INVISIBLE and
     * slides in and out from the right, and the encryption, transport, MKI, session timer and
     * no-stream controls are all looked up under it.
     */
    private View subSetLayoutView;
    
    /**
     * Taken from the install view; the click listener casts it to BaseActivity to show alert
     * dialogs, so the view must belong to such an activity.
     */
    private Context context;
    
    // 启用来电铃声
    private CheckBox enableRingtonesSwitchBtn;
    
    // 启用来电铃声文字
    private TextView enableRingtonesText;
    
    // 启用震动
    private CheckBox enableVibrateSwitchBtn;
    
    // 启用震动文字
    private TextView enableVibrateText;
    
    /**
     * Its progress holds the mic input gain multiplied by 100, so the range 0 to 100 maps to a
     * gain of 0.0 to 1.0.
     */
    private SeekBar micVolumeSeekBar;
    
    // 视频处理优先
    private ImageView imgViewProcessPriority;
    
    // 画面质量优先
    private ImageView imgViewQualityPriority;
    
    // 呼叫带宽设置
    private int callBandWidth;
    
    // 移动呼叫呼叫带宽设置
    private int mobileCallBandWidth;
    
    /**
     * Shows the WLAN bandwidth with a " kbit/s" suffix; after the first render only
     * setBandWidthText changes it.
     */
    private TextView callBandWidthView;
    
    private TextView mobileCallBandWidthView;
    
    // BFCP开关
    private CheckBox bfcpSwitchBtn;
    
    // BFCP文字
    private TextView bfcpText;
    
    // BFCP layout
    private View bfcpSettingLayout;
    
    // mki开关
    private CheckBox mkiSwitchBtn;

    private LinearLayout mkiSettingLayout;
    
    // 带宽限制开关
    private CheckBox bandwidthSwitchBtn;
    
    // 带宽限制文字
    private TextView bandwidthLimitText;
    
    // session timer 开关
    private CheckBox sessionTimerSwitchBtn;

    private View sessionTimerSettingLayout;
    
    // session timer 文字
    private TextView sessionTimerText;
    
    private CheckBox noStreamSwitchBtn;
    
    // 设置是否显示二级界面
    private boolean viewShowing;
    
    private TextView noStreamText;
    
    // 加密模式
    private ImageView imgViewCallEncryptYes;

    private ImageView imgViewCallEncryptAuto;

    private ImageView imgViewCallEncryptNo;
    
    // 传输方式
    private ImageView imgViewTransModeAuto;

    private ImageView imgViewTransModeTls;

    private ImageView imgViewTransModeUdp;
    
    // 安全设置界面
    private View advanceSettingView;
    
    /**
     * Set by the encryption row taps before processEncrypt compares it with the stored mode;
     * initData reads the stored mode into a local instead, so this field keeps its default until
     * the first tap.
     */
    private int encryptMode = 1;// 加密模式 1:不加密 2:强制加密 3:自动 默认为不加密
    
    /**
     * Like encryptMode, only a transport row tap sets it, and processTransMode compares it with
     * the value in ConfigSDK.
     */
    private int transMode = 1;// 传输模式 1: auto 2: tls 3:udp
    
    /**
     * Written by the video mode row taps and compared by processPriority with ConfigApp's stored
     * video mode.
     */
    private int videoMode = 0;// 视频模式 0:画面质量优先 1:视频处理优先
    
    /**
     * Controller for the bandwidth layout inside the sub-panel; it is given this object as its
     * BackBtnServer, the interface behind setBandWidthText, onSubBackBtnClick and
     * setBFCPClickeEnable.
     */
    private BandWidthSetting bandWidthSetting;
    
    /**
     * One shared instance handles every settings row wired in initListener and tells them apart by
     * view id.
     */
    private SystemSettingClickedListener mSystemSettingClickedListener;
    
    /**
     * Order matters: subSetLayoutView must be found before initComp looks views up under it,
     * initComp must fill the fields before initListener attaches listeners to them, and initData
     * then overwrites the default icons set in initComp with the saved choices.
     */
    public SystemSettingEx(View installView, View subSetLayout)
    {
        context = installView.getContext();
        
        subSetLayoutView = subSetLayout.findViewById(R.id.setting_login_error);
        
        initComp(installView);
        
        initListener(installView);
        
        initData();
    }
    
    /**
     * 初始化状态
     */
    private void initData()
    {
        // 视频模式
        if (1 == ConfigApp.getInstance().getVideoMode())
        {
            // A stored video mode of 1 selects processing priority; any other value, including 0,
            // shows quality priority as selected.
            imgViewProcessPriority.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.te_mobile_status_selected));
            imgViewQualityPriority.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.te_mobile_status_unselected));
        }
        
        else
        {
            imgViewProcessPriority.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.te_mobile_status_unselected));
            imgViewQualityPriority.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.te_mobile_status_selected));
        }
        
        // 加密方式
        int encryptMode = ConfigApp.getInstance().getSecureEncryptMode();
        // These locals shadow the fields of the same name and are used only to pick icons; the
        // fields are not touched here.
        int transMode = ConfigSDK.getIns().getTransMode();
        // Encrypt mode 2 marks the forced row and 3 the auto row; any other stored value,
        // including 1, falls through to the no-encryption row.
        if (2 == encryptMode)
        {
            imgViewCallEncryptYes.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.te_mobile_status_selected));
            imgViewCallEncryptAuto.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.te_mobile_status_unselected));
            imgViewCallEncryptNo.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.te_mobile_status_unselected));
        }
        else if (3 == encryptMode)
        {
            imgViewCallEncryptYes.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.te_mobile_status_unselected));
            imgViewCallEncryptAuto.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.te_mobile_status_selected));
            imgViewCallEncryptNo.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.te_mobile_status_unselected));
        }
        else
        {
            imgViewCallEncryptYes.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.te_mobile_status_unselected));
            imgViewCallEncryptAuto.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.te_mobile_status_unselected));
            imgViewCallEncryptNo.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.te_mobile_status_selected));
            
            // The MKI row is hidden here only for no encryption; for modes 2 and 3 it keeps the
            // visibility from the layout until an encryption tap changes it.
            if (null != mkiSettingLayout)
            {
                mkiSettingLayout.setVisibility(View.GONE);
            }
        }
        // 传输方式
        if (2 == transMode)
        {
            // Transport mode 2 marks TLS and 3 marks UDP; any other value falls back to the auto
            // row, so a stored 0 also shows auto.
            imgViewTransModeAuto.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.te_mobile_status_unselected));
            imgViewTransModeTls.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.te_mobile_status_selected));
            imgViewTransModeUdp.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.te_mobile_status_unselected));
        }
        else if (3 == transMode)
        {
            imgViewTransModeAuto.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.te_mobile_status_unselected));
            imgViewTransModeTls.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.te_mobile_status_unselected));
            imgViewTransModeUdp.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.te_mobile_status_selected));
        }
        else
        {
            imgViewTransModeAuto.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.te_mobile_status_selected));
            imgViewTransModeTls.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.te_mobile_status_unselected));
            imgViewTransModeUdp.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.te_mobile_status_unselected));
        }
    }
    
    /**
     * 初始化监听
     * @param installView
     */
    private void initListener(View installView)
    {
        mSystemSettingClickedListener = new SystemSettingClickedListener();
        LinearLayout processPriority = (LinearLayout)installView.findViewById(R.id.video_process_priority_layout);
        // Both video mode rows are hidden at once although the shared listener is still attached
        // below; a GONE view gets no taps, so those switch cases stay idle while the rows are
        // hidden.
        processPriority.setVisibility(View.GONE);
        LinearLayout qualityPriority = (LinearLayout)installView.findViewById(R.id.video_quality_priority_layout);
        qualityPriority.setVisibility(View.GONE);
        
        // 传输属性设置
        LinearLayout transProLayout = (LinearLayout)subSetLayoutView.findViewById(R.id.transpro);
        
        // 加密方式
        LinearLayout encryptJMLayout = (LinearLayout)subSetLayoutView.findViewById(R.id.Call_encrypt_yes_layout);
        LinearLayout encryptJMAutoLayout = (LinearLayout)subSetLayoutView.findViewById(R.id.Call_encrypt_auto_layout);
        LinearLayout encryptNoLayout = (LinearLayout)subSetLayoutView.findViewById(R.id.Call_encrypt_no_layout);
        
        // 传输方式
        LinearLayout transModeAutoLayout = (LinearLayout)subSetLayoutView.findViewById(R.id.trans_mode_auto);
        LinearLayout transModeTlsLayout = (LinearLayout)subSetLayoutView.findViewById(R.id.trans_mode_tls);
        LinearLayout transModeUdpLayout = (LinearLayout)subSetLayoutView.findViewById(R.id.trans_mode_udp);
        
        processPriority.setOnClickListener(mSystemSettingClickedListener);
        qualityPriority.setOnClickListener(mSystemSettingClickedListener);
        // For bandwidth limit, BFCP, session timer and no-stream, the text label takes the tap and
        // toggles its checkbox in code; MKI is wired through its whole row layout instead.
        bandwidthLimitText.setOnClickListener(mSystemSettingClickedListener);
        
        encryptJMLayout.setOnClickListener(mSystemSettingClickedListener);
        encryptJMAutoLayout.setOnClickListener(mSystemSettingClickedListener);
        encryptNoLayout.setOnClickListener(mSystemSettingClickedListener);
        
        transModeAutoLayout.setOnClickListener(mSystemSettingClickedListener);
        transModeTlsLayout.setOnClickListener(mSystemSettingClickedListener);
        transModeUdpLayout.setOnClickListener(mSystemSettingClickedListener);
        
        mkiSettingLayout.setOnClickListener(mSystemSettingClickedListener);
        
        bfcpText.setOnClickListener(mSystemSettingClickedListener);
        
        sessionTimerText.setOnClickListener(mSystemSettingClickedListener);
        noStreamText.setOnClickListener(mSystemSettingClickedListener);
        
        // For one customize version reported by LayoutUtil, the whole transport property block is
        // hidden; the listeners attached above remain in place.
        if (("Russia".equals(LayoutUtil.getCustomizeVersions())))
        {
            transProLayout.setVisibility(View.GONE);
        }
        
    }
    
    /**
     * The switch updates the icons and the pending mode field, or flips a checkbox and its stored
     * flag. Then all three process methods run, and each one acts only for its own view ids.
     */
    private class SystemSettingClickedListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // VoIP status 1, 3, 8 or 9 counts as in a call; then an alert is shown and the method
            // returns before any icon, field or config changes.
            int status = CallLogic.getIns().getVoipStatus();
            if (isInCallState(status))
            {
                ((BaseActivity)context).showAlertDIalogOne("",
                        v.getContext().getString(R.string.calling_cannot_change),
                        v.getContext().getString(R.string.ok),
                        null);
                return;
            }
            
            switch (v.getId())
            {
                case R.id.video_process_priority_layout:
                    
                    LogUI.i("video process priority clicked");
                    imgViewProcessPriority.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.te_mobile_status_selected));
                    imgViewQualityPriority.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.te_mobile_status_unselected));
                    // Only the field changes here; processPriority, called after the switch,
                    // decides whether to save and apply it.
                    videoMode = 1;
                    break;
                case R.id.video_quality_priority_layout:
                    
                    LogUI.i("video quality priority clicked");
                    imgViewProcessPriority.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.te_mobile_status_unselected));
                    imgViewQualityPriority.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.te_mobile_status_selected));
                    videoMode = 0;
                    break;
                case R.id.Call_encrypt_yes_layout:
                    LogUI.i("Call encrypt yes clicked");
                    imgViewCallEncryptYes.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.te_mobile_status_selected));
                    imgViewCallEncryptAuto.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.te_mobile_status_unselected));
                    imgViewCallEncryptNo.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.te_mobile_status_unselected));
                    // Forced (2) and auto (3) encryption both reveal the MKI row, and choosing
                    // none (1) hides it again.
                    encryptMode = 2;
                    if (null != mkiSettingLayout)
                    {
                        mkiSettingLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.Call_encrypt_auto_layout:
                    LogUI.i("Call encrypt auto clicked");
                    imgViewCallEncryptYes.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.te_mobile_status_unselected));
                    imgViewCallEncryptAuto.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.te_mobile_status_selected));
                    imgViewCallEncryptNo.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.te_mobile_status_unselected));
                    encryptMode = 3;
                    if (null != mkiSettingLayout)
                    {
                        mkiSettingLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.Call_encrypt_no_layout:
                    LogUI.i("Call encrypt no clicked");
                    imgViewCallEncryptYes.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.te_mobile_status_unselected));
                    imgViewCallEncryptAuto.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.te_mobile_status_unselected));
                    imgViewCallEncryptNo.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.te_mobile_status_selected));
                    encryptMode = 1;
                    if (null != mkiSettingLayout)
                    {
                        mkiSettingLayout.setVisibility(View.GONE);
                    }
                    break;
                case R.id.bfcp_text:
                    LogUI.i("Set bfcp enable clicked bfcpSwitchBtn.isChecked() :"
                            + bfcpSwitchBtn.isChecked());
                    // The new value is the opposite of the checkbox state read before toggling: a
                    // checked box calls setIsBfcpEnable(false) and is then unchecked, so the
                    // stored flag and the box stay in step.
                    setIsBfcpEnable(!bfcpSwitchBtn.isChecked());
                    bfcpSwitchBtn.setChecked(!bfcpSwitchBtn.isChecked());
                    break;
                case R.id.mki_setting_layout:
                    LogUI.i("mki setting clicked");
                    // Same read-then-toggle order as the BFCP case, so the stored MKI flag always
                    // matches the box afterwards.
                    setIsMKIEnable(!mkiSwitchBtn.isChecked());
                    mkiSwitchBtn.setChecked(!mkiSwitchBtn.isChecked());
                    break;
                case R.id.bandwidth_limit_text:
                    LogUI.i("Set bandwidth limit enable clicked bandwidthSwitchBtn.isChecked() :"
                            + bandwidthSwitchBtn.isChecked());
                    // Bandwidth limit follows the same pattern: save the inverted state first,
                    // then flip the checkbox.
                    setIsBandwidthLimitEnable(!bandwidthSwitchBtn.isChecked());
                    bandwidthSwitchBtn.setChecked(!bandwidthSwitchBtn.isChecked());
                    break;
                
                case R.id.heartbeat_text:
                    LogUI.i("Set sessiontimer enable clicked sessionTimerSwitchBtn.isChecked() :"
                            + sessionTimerSwitchBtn.isChecked());
                    // The session timer label maps to the heartbeat_text id and toggles the
                    // session timer flag with the same read-then-toggle order.
                    setIsSessionTimerEnable(!sessionTimerSwitchBtn.isChecked());
                    sessionTimerSwitchBtn.setChecked(!sessionTimerSwitchBtn.isChecked());
                    break;
                case R.id.nostream_text:
                    LogUI.i("Set nostream enable clicked noStreamSwitchBtn.isChecked() :"
                            + noStreamSwitchBtn.isChecked());
                    setNoStreamEnable(!noStreamSwitchBtn.isChecked());
                    noStreamSwitchBtn.setChecked(!noStreamSwitchBtn.isChecked());
                    break;
                case R.id.trans_mode_auto:
                    LogUI.i("trans_mode_auto clicked");
                    imgViewTransModeAuto.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.te_mobile_status_selected));
                    imgViewTransModeTls.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.te_mobile_status_unselected));
                    imgViewTransModeUdp.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.te_mobile_status_unselected));
                    // transMode takes 1, 2 or 3 to match the auto, TLS and UDP rows; nothing is
                    // saved until processTransMode runs.
                    transMode = 1;
                    break;
                case R.id.trans_mode_tls:
                    LogUI.i("trans_mode_tls clicked");
                    imgViewTransModeAuto.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.te_mobile_status_unselected));
                    imgViewTransModeTls.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.te_mobile_status_selected));
                    imgViewTransModeUdp.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.te_mobile_status_unselected));
                    transMode = 2;
                    break;
                case R.id.trans_mode_udp:
                    LogUI.i("trans_mode_udp clicked");
                    imgViewTransModeAuto.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.te_mobile_status_unselected));
                    imgViewTransModeTls.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.te_mobile_status_unselected));
                    imgViewTransModeUdp.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.te_mobile_status_selected));
                    transMode = 3;
                    break;
				default:
					break;
            }
            
            // All three run on every tap, but each returns at once unless the view id is one of
            // its own rows, so checkbox toggles end here with no further effect.
            processPriority(v);
            processEncrypt(v);
            processTransMode(v);
        }
        
    }
    
    // 通话相关的VoIP状态
    private boolean isInCallState(int status)
    {
        // True for VoIP status 9, 1, 3 or 8; every other value, including 0, allows settings to
        // change.
        return (9 == status || 1 == status
                || 3 == status || 8 == status);
    }
    
    /**
     * 切换画面质量 参数一致时，不作任何操作
     */
    private void processPriority(View v)
    {
        if (v.getId() == R.id.video_process_priority_layout
                || v.getId() == R.id.video_quality_priority_layout)
        {
            // 取得当前模式， 参数一致时， 不作任何操作
            int currentMode = ConfigApp.getInstance().getVideoMode();
            if (currentMode == videoMode)
            {
                return;
            }
            
            LogUI.i("change video Mode:[ " + currentMode + " -> "
                    + videoMode + "]");
            
            // 保存切换参数
            ConfigApp.getInstance().setVideoMode(videoMode);
            
            // 同步设置给sdk底层
            VideoCaps vCaps = VideoHandler.getIns().getCaps();
            // The new mode is already saved at this point, so null caps return with the config
            // changed but without resetting caps, telling the call manager or posting the refresh
            // message.
            if (vCaps == null)
            {
                LogUI.d("caps is null !");
                return;
            }
            
            // Caps are reset before the new mode is handed to the call manager, and only then is
            // the home screen message posted.
            eSpaceService.getService().callManager.resetVideoCaps(vCaps);
            eSpaceService.getService().callManager.setVideoMode(videoMode);
            
            // 通知界面刷新
            HomeActivity.sendHandlerMessage(131,
                    null);
        }
        
    }
    
    /**
     * Saves a changed encryption mode and applies it: it goes to ConfigApp, then to the VoIP
     * config, then setMediaEncryptMode is called. The tip dialogs only inform; the change goes
     * through whichever one appears.
     */
    private void processEncrypt(View v)
    {
        if (v.getId() == R.id.Call_encrypt_yes_layout
                || v.getId() == R.id.Call_encrypt_auto_layout
                || v.getId() == R.id.Call_encrypt_no_layout)
        {
            int currentMode = ConfigApp.getInstance().getSecureEncryptMode();
            // Choosing the mode that is already stored returns with nothing saved and no dialog
            // shown.
            if (currentMode == encryptMode)
            {
                return;
            }
            
            LogUI.i("change encrypt Mode:[" + currentMode + " -> "
                    + encryptMode + "]");
            
            // TLS状态，切换到不加密，弹出提示
            if ("TLS".equals(ConfigApp.getInstance().getProtocolType()) && !Constant.isAnonymousAccount())
            {
                // Only a switch to no encryption (1) on a TLS protocol with a non-anonymous
                // account shows this tip, and the save below still follows.
                if (1 == encryptMode)
                {
                    ((BaseActivity)context)
                            .showAlertDIalogOne(v.getContext()
                                    .getString(R.string.msg_tip),
                                    v.getContext()
                                            .getString(R.string.un_encript_tip),
                                    v.getContext().getString(R.string.ok),
                                    null);
                }
            }
            // Saved before the VoIP config is updated and before the argument-less
            // setMediaEncryptMode call, so the stored mode and the SDK mode change together.
            ConfigApp.getInstance().setSecureEncryptMode(encryptMode);
            
            // 同步设置给sdk底层
            eSpaceService.getService().callManager.getVoipConfig()
                    .setEncryptMode(encryptMode);
            
            // 设置媒体加密模式
            eSpaceService.getService().callManager.getTupManager()
                    .setMediaEncryptMode();
            // On UDP, or with an anonymous account, choosing forced (2) or auto (3) shows a second
            // tip after the mode is applied; for example UDP with mode 3 stores 3 and then shows
            // it.
            if (("UDP".equals(ConfigApp.getInstance().getProtocolType()) || Constant.isAnonymousAccount())
                    && (encryptMode == 3 || encryptMode == 2))
            {
                ((BaseActivity)context)
                        .showAlertDIalogOne(v.getContext()
                                .getString(R.string.msg_tip), v.getContext()
                                .getString(R.string.udp_encript_tip),
                                v.getContext().getString(R.string.ok),
                                null);
            }
        }
    }
    
    /**
     * Saves a changed transport mode to ConfigSDK, not ConfigApp, and passes the same number to
     * setCallCfgBFCP; unlike processEncrypt it shows no dialog.
     */
    private void processTransMode(View v)
    {
        if (v.getId() == R.id.trans_mode_auto
                || v.getId() == R.id.trans_mode_tls
                || v.getId() == R.id.trans_mode_udp)
        {
            // 取得当前模式， 参数一致时， 不作任何操作
            int currentMode = ConfigSDK.getIns().getTransMode();
            // A stored 1 with a tap on auto gives 1 == 1, so nothing is saved or sent.
            if (currentMode == transMode)
            {
                return;
            }
            
            // 保存传输模式
            ConfigSDK.getIns().setTransMode(transMode);
            // 设置BFCP传输属性
            eSpaceService.getService().callManager.getTupManager()
                    .setCallCfgBFCP(transMode);
            
        }
    }
    
    /**
     * Finds every control, loads each checkbox from its stored flag and sets default icons, which
     * initData later corrects from config; views come from both installView and subSetLayoutView,
     * so the latter must already be set.
     */
    private void initComp(View installView)
    {
        // 启用来电铃声
        enableRingtonesSwitchBtn = (CheckBox)installView.findViewById(R.id.enable_ringtones_switchBtn);
        enableRingtonesSwitchBtn.setChecked(ConfigApp.getInstance()
                .isEnableComingRingSet());
        enableRingtonesText = (TextView)installView.findViewById(R.id.enable_ringtones_text);
        // Tapping the ringtone label toggles both the checkbox and the stored flag through
        // RingtonesClickListener.
        enableRingtonesText.setOnClickListener(new RingtonesClickListener());
        
        //bfcp 设置界面
        this.bfcpSettingLayout = installView.findViewById(R.id.bfcp_setting_layout);
        
        //heartbeat 设置界面
        this.sessionTimerSettingLayout = subSetLayoutView.findViewById(R.id.heartbeat_setting_layout);
        // Session timer settings are hidden for anonymous accounts or when the call manager's
        // server check returns true; the null checks let this part run before the service or its
        // call manager exist.
        if (Constant.isAnonymousAccount()
                || (null != eSpaceService.getService() && null != eSpaceService.getService().callManager
                        && eSpaceService.getService().callManager.isBrekekeOrOpenSipSX()))
        {
            sessionTimerSettingLayout.setVisibility(View.GONE);
        }
        
        LogUI.d("The CoreNumber is " + PlatformInfo.getNumCores());
        //不支持BFCP的话 隐藏设置界面
        if (PlatformInfo.getNumCores() <= 1
                || (!DeviceManager.isUse3G(EspaceApp.getIns())
                        && ConfigApp.getInstance().getCallBandWidth(context) == 64)
                || (DeviceManager.isUse3G(EspaceApp.getIns())
                        && ConfigApp.getInstance().getCallBandWidth3G() == 64))
        {
            // BFCP is hidden on single-core devices, and also when the bandwidth for the current
            // network is 64: the 3G value if DeviceManager reports 3G, otherwise
            // getCallBandWidth(context). A 4-core phone on WLAN at 64 hides it; the same phone at
            // 768 keeps it.
            bfcpSettingLayout.setVisibility(View.GONE);
        }
        
        bfcpSwitchBtn = (CheckBox)installView.findViewById(R.id.bfcp_switchBtn);
        // The checkbox still shows the stored flag when its layout is hidden, and
        // setBFCPClickeEnable can later show the layout again.
        bfcpSwitchBtn.setChecked(ConfigApp.getInstance().isBFCPEnable());
        
        // 带宽限制
        bandwidthSwitchBtn = (CheckBox)subSetLayoutView.findViewById(R.id.bandwidth_limit_switchBtn);
        bandwidthSwitchBtn.setChecked(ConfigApp.getInstance()
                .isBandLimitEnable());
        
        //session timer
        sessionTimerSwitchBtn = (CheckBox)subSetLayoutView.findViewById(R.id.heartbeat_switchBtn);
        sessionTimerSwitchBtn.setChecked(ConfigApp.getInstance()
                .isSessionTimerEnable());
        
        // bfcp 文字
        bfcpText = (TextView)installView.findViewById(R.id.bfcp_text);
        
        //带宽限制
        bandwidthLimitText = (TextView)subSetLayoutView.findViewById(R.id.bandwidth_limit_text);
        
        //session timer
        sessionTimerText = (TextView)subSetLayoutView.findViewById(R.id.heartbeat_text);
        
        // no stream switch
        noStreamSwitchBtn = (CheckBox)subSetLayoutView.findViewById(R.id.nostream_switchBtn);
        noStreamSwitchBtn.setChecked(ConfigApp.getInstance()
                .isNostreamEnable());
        
        // no Stream
        noStreamText = (TextView)subSetLayoutView.findViewById(R.id.nostream_text);
        
        // 启动震动
        enableVibrateText = (TextView)installView.findViewById(R.id.enable_vibrate_text);
        enableVibrateSwitchBtn = (CheckBox)installView.findViewById(R.id.enable_vibrate_switchBtn);
        // Vibrate controls may be missing from the layout; both listeners are attached only when
        // the checkbox is found, and the label is then expected to exist too.
        if (null != enableVibrateSwitchBtn)
        {
            enableVibrateSwitchBtn.setChecked(ConfigApp.getInstance()
                    .isUSVibrateSet());
            enableVibrateSwitchBtn.setOnCheckedChangeListener(new EnableVibrateListener());
            enableVibrateText.setOnClickListener(new TextClickListener());
        }
        micVolumeSeekBar = (SeekBar)installView.findViewById(R.id.adjust_mic_volume_seekBar);
        // Gain is shown as a percentage truncated to int, so a gain of 0.755 shows as 75.
        micVolumeSeekBar.setProgress((int)(eSpaceService.getService().callManager.getAudioInGain() * 100));
        micVolumeSeekBar.setOnSeekBarChangeListener(new MICSeekBarChangeListener());
        
        imgViewProcessPriority = (ImageView)installView.findViewById(R.id.imgview_process_priority);
        // Default icons select quality priority; initData replaces them with the stored video
        // mode.
        imgViewProcessPriority.setImageDrawable(imgViewProcessPriority.getResources()
                .getDrawable(R.drawable.te_mobile_status_unselected));
        imgViewQualityPriority = (ImageView)installView.findViewById(R.id.imgview_quality_priority);
        imgViewQualityPriority.setImageDrawable(imgViewProcessPriority.getResources()
                .getDrawable(R.drawable.te_mobile_status_selected));
        
        // 呼叫带宽初始化
        callBandWidth = ConfigApp.getInstance().getCallBandWidthWlan();
        
        mobileCallBandWidth = ConfigApp.getInstance().getCallBandWidth3G();
        // Mobile bandwidth is the 3G value unless LTE is connected; with 3G at 384 and LTE at
        // 1024, an LTE phone shows 1024.
        if (DeviceManager.isLTEConnect(context))
        {
            mobileCallBandWidth = ConfigApp.getInstance().getCallBandWidthLTE();
        }
        
        callBandWidthView = (TextView)installView.findViewById(R.id.callbandwidth_text);
        installView.findViewById(R.id.call_bandwidth)
                .setOnClickListener(this);
        // mobileCallBandWidth
        mobileCallBandWidthView = (TextView)installView.findViewById(R.id.mobile_callbandwidth_text);
        installView.findViewById(R.id.mobile_call_bandwidth)
                .setOnClickListener(this);
        
        // Both rows show the stored values with a " kbit/s" suffix; later edits update only this
        // text through setBandWidthText.
        callBandWidthView.setText(callBandWidth + " kbit/s");
        mobileCallBandWidthView.setText(mobileCallBandWidth + " kbit/s");
        
        // BandWidthSetting is built on the same sub-panel and reports back to this object. The
        // panel then starts INVISIBLE, so onSubBackBtnClick does nothing until a row opens it.
        bandWidthSetting = new BandWidthSetting(subSetLayoutView);
        bandWidthSetting.setBtnServer(this);
        subSetLayoutView.setVisibility(View.INVISIBLE);
        
        // Encryption icons default to none selected, which matches the field default of 1.
        imgViewCallEncryptYes = (ImageView)subSetLayoutView.findViewById(R.id.imgview_Call_encrypt_yes);
        imgViewCallEncryptYes.setImageDrawable(imgViewProcessPriority.getResources()
                .getDrawable(R.drawable.te_mobile_status_unselected));
        
        imgViewCallEncryptAuto = (ImageView)subSetLayoutView.findViewById(R.id.imgview_Call_encrypt_auto);
        imgViewCallEncryptAuto.setImageDrawable(imgViewProcessPriority.getResources()
                .getDrawable(R.drawable.te_mobile_status_unselected));
        
        imgViewCallEncryptNo = (ImageView)subSetLayoutView.findViewById(R.id.imgview_Call_encrypt_no);
        imgViewCallEncryptNo.setImageDrawable(imgViewProcessPriority.getResources()
                .getDrawable(R.drawable.te_mobile_status_selected));
        
        // Transport icons default to auto, which matches the field default transMode of 1.
        imgViewTransModeAuto = (ImageView)subSetLayoutView.findViewById(R.id.imgview_trans_mode_auto);
        imgViewTransModeAuto.setImageDrawable(imgViewProcessPriority.getResources()
                .getDrawable(R.drawable.te_mobile_status_selected));
        
        imgViewTransModeTls = (ImageView)subSetLayoutView.findViewById(R.id.imgview_trans_mode_tls);
        imgViewTransModeTls.setImageDrawable(imgViewProcessPriority.getResources()
                .getDrawable(R.drawable.te_mobile_status_unselected));
        
        imgViewTransModeUdp = (ImageView)subSetLayoutView.findViewById(R.id.imgview_trans_mode_udp);
        imgViewTransModeUdp.setImageDrawable(imgViewProcessPriority.getResources()
                .getDrawable(R.drawable.te_mobile_status_unselected));
        
        // The MKI row is found here because initListener attaches the shared listener to it
        // without a null check.
        mkiSettingLayout = (LinearLayout)subSetLayoutView.findViewById(R.id.mki_setting_layout);
        mkiSwitchBtn = (CheckBox)subSetLayoutView.findViewById(R.id.mki_switchBtn);
        mkiSwitchBtn.setChecked(ConfigApp.getInstance().isMkiEnable());
        
        advanceSettingView = installView.findViewById(R.id.system_setting_advance);
        // The advanced row and the sub-panel back button both go to this class's own onClick, not
        // to the shared settings listener.
        advanceSettingView.setOnClickListener(this);
        
        subSetLayoutView.findViewById(R.id.setting_advance_back_btn)
                .setOnClickListener(this);
    }
    
    /**
     * Opens and closes the sub-panel; each open sets viewShowing, makes one of its two inner
     * layouts visible and slides the panel in.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.call_bandwidth:
            case R.id.mobile_call_bandwidth:
                viewShowing = true;
                // isMobile is false for the WLAN row and true for the mobile row, and it is the
                // same flag setBandWidthText later receives.
                boolean isMobile = false;
                // isMobile is false for the WLAN row and true for the mobile row. It tells
                // BandWidthSetting which value to edit.
                if (v.getId() == R.id.call_bandwidth)
                {
                    isMobile = false;
                }
                else
                {
                    isMobile = true;
                }
                
                // BandWidthSetting is refreshed for the chosen row before the panel is made
                // visible.
                bandWidthSetting.refreshBwInfo(isMobile);
                
                // The bandwidth layout is shown and the advanced layout made invisible, the
                // reverse of the advanced case below, so only one is seen inside the panel.
                subSetLayoutView.setVisibility(View.VISIBLE);
                subSetLayoutView.findViewById(R.id.setting_bandwidth_layout)
                        .setVisibility(View.VISIBLE);
                subSetLayoutView.findViewById(R.id.setting_advance_layout)
                        .setVisibility(View.INVISIBLE);
                
                AnimationUtil.slideInFromRight(subSetLayoutView);
                break;
            case R.id.setting_advance_back_btn:
                onSubBackBtnClick();
                break;
            case R.id.system_setting_advance:
                viewShowing = true;
                subSetLayoutView.setVisibility(View.VISIBLE);
                subSetLayoutView.findViewById(R.id.setting_advance_layout)
                        .setVisibility(View.VISIBLE);
                subSetLayoutView.findViewById(R.id.setting_bandwidth_layout)
                        .setVisibility(View.INVISIBLE);
                AnimationUtil.slideInFromRight(subSetLayoutView);
                break;
			default:
				break;
        }
        
    }
    
    public void reSetSubSetLayoutViewX(float locationX)
    {
        // Shows the sub-panel at the given x position with no animation and without touching
        // viewShowing; a caller that needs the flag sets it through setViewShowing.
        subSetLayoutView.setVisibility(View.VISIBLE);
        subSetLayoutView.setX(locationX);
    }
    
    @Override
    public void setBandWidthText(int width, boolean isMobile)
    {
        // Reached through BackBtnServer; isMobile picks the row as in onClick, and only the label
        // changes, not callBandWidth or mobileCallBandWidth.
        if (isMobile)
        {
            mobileCallBandWidthView.setText(width + " kbit/s");
        }
        else
        {
            callBandWidthView.setText(width + " kbit/s");
        }
        
    }
    
    @Override
    public void onSubBackBtnClick()
    {
        // Slides the panel out only when it is VISIBLE, so a tap while it is still INVISIBLE from
        // initComp leaves viewShowing and the view unchanged.
        if (subSetLayoutView.getVisibility() == View.VISIBLE)
        {
            viewShowing = false;
            AnimationUtil.slideOutToRight(subSetLayoutView);
        }
    }
    
    /**
     * Saves the vibrate flag on every checkbox change, including changes made by setChecked in
     * TextClickListener.
     */
    private static class EnableVibrateListener implements CompoundButton.OnCheckedChangeListener
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                boolean isChecked)
        {
            if (isChecked)
            {
                LogUI.i("enable Vibrate cfg change:[ false -> true ] ");
                ConfigApp.getInstance().setUSVibrateSet(true);
            }
            else
            {
                LogUI.i("enable Vibrate cfg change:[ true -> false ] ");
                ConfigApp.getInstance().setUSVibrateSet(false);
            }
        }
    }
    
    /**
     * Stores the MKI flag in ConfigApp and sends it to the call manager converted to
     * TupBool.TUP_TRUE or TUP_FALSE; it relies on eSpaceService being up.
     */
    private static void setIsMKIEnable(boolean bEnable)
    {
        if (bEnable)
        {
            LogUI.i("change enable mki cfg:[ false -> true ]");
            ConfigApp.getInstance().setMkiState(true);
            eSpaceService.getService().callManager
                    .setIsEnableMKI(TupBool.TUP_TRUE);
        }
        else
        {
            LogUI.i("change enable mki cfg:[ true -> false ] ");
            ConfigApp.getInstance().setMkiState(false);
            eSpaceService.getService().callManager
                    .setIsEnableMKI(TupBool.TUP_FALSE);
        }
    }
    
    /**
     * Writes the flag to ConfigApp and the VoIP config; setIsEnableBandwidthLimit, which takes no
     * argument, is called after either branch to re-apply it.
     */
    private static void setIsBandwidthLimitEnable(boolean bEnable)
    {
        if (bEnable)
        {
            LogUI.i("change enable bandwidth limit cfg:[ false -> true ]");
            ConfigApp.getInstance().setBandLimitState(true);
            eSpaceService.getService().callManager.getVoipConfig()
                    .setIsBandLimitEnable(true);
        }
        else
        {
            LogUI.i("change enable bandwidth limit cfg:[ true -> false ] ");
            ConfigApp.getInstance().setBandLimitState(false);
            eSpaceService.getService().callManager.getVoipConfig()
                    .setIsBandLimitEnable(false);
        }
        
        // 重新设置方法
        eSpaceService.getService().callManager.setIsEnableBandwidthLimit();
    }
    
    /**
     * Same pattern as the bandwidth limit: stored in ConfigApp and the VoIP config, then
     * setIsEnableBfcp is called with no argument to apply it.
     */
    private static void setIsBfcpEnable(boolean bEnable)
    {
        if (bEnable)
        {
            LogUI.i("change enable bfcp cfg:[ false -> true ]");
            ConfigApp.getInstance().setBfcpState(true);
            eSpaceService.getService().callManager.getVoipConfig()
                    .setIsBfcpEnable(true);
        }
        else
        {
            LogUI.i("change enable bfcp cfg:[ true -> false ] ");
            ConfigApp.getInstance().setBfcpState(false);
            eSpaceService.getService().callManager.getVoipConfig()
                    .setIsBfcpEnable(false);
        }
        
        // 重新设置方法
        eSpaceService.getService().callManager.setIsEnableBfcp();
    }
    
    /**
     * The session timer flag is stored, written to the VoIP config and also passed directly to
     * setSupportSipSessionTimer, with no separate re-apply call.
     */
    private static void setIsSessionTimerEnable(boolean bEnable)
    {
        if (bEnable)
        {
            LogUI.i("change enable SipSessionTimer cfg:[ false -> true ]");
            ConfigApp.getInstance().setSessionTimerState(true);
            eSpaceService.getService().callManager.getVoipConfig()
                    .setEnableSessionTimerCfg(true);
            eSpaceService.getService().callManager.setSupportSipSessionTimer(true);
        }
        else
        {
            LogUI.i("change enable SipSessionTimer cfg:[ true -> false ] ");
            ConfigApp.getInstance().setSessionTimerState(false);
            eSpaceService.getService().callManager.getVoipConfig()
                    .setEnableSessionTimerCfg(false);
            eSpaceService.getService().callManager.setSupportSipSessionTimer(false);
        }
    }
    
    /**
     * The no-stream flag follows the session timer pattern: ConfigApp, then the VoIP config, then
     * the call manager setter with the same value.
     */
    private static void setNoStreamEnable(boolean bEnable)
    {
        if (bEnable)
        {
            LogUI.i("change enable NoStream cfg:[ false -> true ]");
            ConfigApp.getInstance().setNoStreamState(true);
            eSpaceService.getService().callManager.getVoipConfig()
                    .setNoStreamEnable(true);
            eSpaceService.getService().callManager.setNoStreamEnable(true);
        }
        else
        {
            LogUI.i("change enable NoStream cfg:[ true -> false ] ");
            ConfigApp.getInstance().setNoStreamState(false);
            eSpaceService.getService().callManager.getVoipConfig()
                    .setNoStreamEnable(false);
            eSpaceService.getService().callManager.setNoStreamEnable(false);
        }
    }
    
    /**
     * True after onClick opens either sub-panel layout and false after onSubBackBtnClick slides it
     * out.
     */
    public boolean isViewShowing()
    {
        return viewShowing;
    }
    
    /**
     * Sets the flag directly; no view changes follow from it.
     */
    public void setViewShowing(boolean viewShowing)
    {
        this.viewShowing = viewShowing;
    }
    
    @Override
    public void setBFCPClickeEnable(boolean bClickable)
    {
        LogUI.i("Set BFCP Switch button clickable :" + bClickable);
        // Shows the BFCP row only when bClickable is true and the device has more than one core,
        // the same core rule initComp uses; true on a single-core device still hides it.
        this.bfcpSettingLayout.setVisibility(bClickable && (PlatformInfo.getNumCores() > 1)? View.VISIBLE:View.GONE);
    }
    
    private class RingtonesClickListener implements View.OnClickListener
    {
        
        @Override
        public void onClick(View v)
        {
            // Flips the stored ringtone flag and the checkbox together, so the stored value always
            // ends up equal to the new checkbox state.
            if (enableRingtonesSwitchBtn.isChecked())
            {
                ConfigApp.getInstance().setUSEnableComingRingSet(false);
                enableRingtonesSwitchBtn.setChecked(false);
                LogUI.d("change enable ComingRing cfg:[ true -> false ]");
            }
            else
            {
                ConfigApp.getInstance().setUSEnableComingRingSet(true);
                enableRingtonesSwitchBtn.setChecked(true);
                LogUI.d("change enable ComingRing cfg:[ false -> true ]");
            }
        }
    }
    
    private class TextClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // Toggles the vibrate flag from its label; the setChecked call also fires
            // EnableVibrateListener, which writes the same value again.
            if (enableVibrateSwitchBtn.isChecked())
            {
                ConfigApp.getInstance().setUSVibrateSet(false);
                enableVibrateSwitchBtn.setChecked(false);
                LogUI.d("change enable Vibrate cfg:[ true -> false ]");
            }
            else
            {
                ConfigApp.getInstance().setUSVibrateSet(true);
                enableVibrateSwitchBtn.setChecked(true);
                LogUI.d("change enable Vibrate cfg:[ false -> true ]");
            }
        }
    }
    
    /**
     * Applies mic gain only when the user releases the thumb; the progress and start-tracking
     * callbacks are left empty.
     */
    private static class MICSeekBarChangeListener implements
            SeekBar.OnSeekBarChangeListener
    {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                boolean fromUser)
        {
            
        }
        
        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {
            
        }
        
        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
            // Converts progress back to a gain in float arithmetic, so 75 gives 0.75 rather than
            // 0.
            float volume = 1.0f * seekBar.getProgress() / 100.0f;
            eSpaceService.getService().callManager.setAudioInGain(volume);
        }
    }
}
