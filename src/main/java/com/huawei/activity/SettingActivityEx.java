/*
 * Runs the settings screen for the signed-in user: a side menu switches between own-status,
 * password-change and system-setting panels, and a server panel edits server address, port,
 * transport (UDP or TLS), TLS certificate and local SIP/media ports. The intent extra
 * "showSubSetting" picks the start mode: 0 shows only the error-report panel, 1 opens system
 * settings, 2 opens the server panel, and any other value opens own status. The shared confirm
 * button is routed by the `flag` field, either to a password change or to server-setting
 * validation. Password results come back through PasswordHandler and status updates through
 * StateHandler, both registered with EspaceApp while the activity lives. Valid server changes are
 * saved through doNetSetting, after which the home activity is brought forward and sent message
 * 212.
 */
package com.huawei.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.application.BaseActivity;
import com.huawei.app.application.EspaceApp;
import com.huawei.app.dialog.IOSStyleDialog;
import com.huawei.app.mediator.ClearableEditTextMediator;
import com.huawei.app.packagegroup.Builder;
import com.huawei.app.view.setting.SelfInfoSettingEx;
import com.huawei.app.view.setting.SystemSettingEx;
import com.huawei.common.ActivityStackManager;
import com.huawei.common.CommonManager;
import com.huawei.common.ConfigAccount;
import com.huawei.common.ConfigApp;
import com.huawei.common.ConfigSDK;
import com.huawei.common.Constant;
import com.huawei.common.EventHandler;
import com.huawei.common.LogSDK;
import com.huawei.common.LogUI;
import com.huawei.logic.CallLogic;
import com.huawei.service.eSpaceService;
import com.huawei.tup.login.LoginProtocolType;
import com.huawei.util.EasyPermissions;
import com.huawei.util.FileUtil;
import com.huawei.util.LayoutUtil;
import com.huawei.util.NotificationUtil;
import com.huawei.util.TeMobileUIUtils;
import com.huawei.util.ToastHelp;
import com.huawei.utils.StringUtil;
import com.huawei.utils.ZipUtil;
import com.huawei.voip.data.RegInfo;

import java.io.File;
import java.text.Normalizer;
import java.util.List;

public class SettingActivityEx extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallback {

    /**
     * The activity itself, set in onCreate; used as the Context for certificate lookups and for
     * bringing the home activity to front.
     */
    private Context mContent;

    /**
     * Built only when showSubViewFlag is not 0; StateHandler forwards status codes to it, and
     * clearData sets it back to null.
     */
    private SelfInfoSettingEx selfInfoSetting;

    /**
     * Created on first use by settingActivityShowToast and reused for every later toast.
     */
    private ToastHelp mToast;

    /**
     * Shared by the menu buttons, the cancel buttons and the outer layout; it must exist before
     * initSettingMainView runs, because that method attaches it to the cancel buttons.
     */
    private ClickedListener settingListener;

    private RelativeLayout settingTLS;

    private RelativeLayout settingUDP;

    private EditText edtNewPassword;
    
    private EditText edtConfirmPassword;

    private ImageView settingTLSView;

    private ImageView settingUDPView;

    private View settingLayoutView;

    private View serviceSettingLayoutView;

    private View systemSettingSubsLayoutView;

    private View errorReportLayoutView;

    private View parentSettingLayout;

    private View lineLayoutView;

    private View selfInfoBtn;

    private View passwordBtn;

    private View systemSettingBtn;

    private View serviceSettingBtn;

    private View cancelBtn;

    private View errCancelBtn;

    private View selfInfoLayoutView;

    private View passwordLayoutView;

    private View systemSettingLayoutView;

    /**
     * show the serviceSetting layout
     */
    private View serviceSettingLayout;

    private TextView settingTitleTxtView;

    private EditText settingEdtOldPassword;

    private SystemSettingEx sysSettingView;

    private EditText settingIpService;

    private EditText settingIpPort;

    private TextView cerText;

    private TextView cerLine;

    private TextView certificateName;

    private LinearLayout settingMode;

    private LinearLayout sendErrerReportView;

    /**
     * tempIp, tempPort, tempMediaport and localSipPort hold the normalised inputs captured by
     * confirmLayout, so ConfirmListener can still read them after the active-call dialog closes.
     */
    private String tempIp;

    private String tempPort;

    private String tempMediaport;

    private String localSipPort;

    private CheckBox errorlog;

    private View conFrimButton;

    private ImageView advanceSettingImageView;

    private View advanceLayout;

    private View advanceSettingView;

    /**
     * Read from the "showSubSetting" extra, -1 when absent. 0 means error-report-only mode, in
     * which most of the views below are never looked up.
     */
    private int showSubViewFlag;

    /**
     * Created in onCreate, before initComp, because netSetting posts a runnable to it during
     * initialisation.
     */
    private Handler settingHandler;

    /**
     * Holds the certificate dialog now shown; showChooseCADialog dismisses and replaces any
     * earlier one.
     */
    private Dialog settingChooseCADialog;

    /**
     * File name returned by the file browser; when still null at confirm time, the stored
     * certificate name is used instead.
     */
    private String settingFileName;

    /**
     * True when the built-in CA option is selected in the certificate dialog; it is copied into
     * ConfigApp only when that dialog's done button is pressed.
     */
    private boolean isHuaweiCertificate;

    private ImageView settingOtherCertificatesCheckView;

    private ImageView settingHuaweiCertificateCheckView;

    private TextView settingOlderCertificateTextView;

    private View certificateImportView;

    private View huaweiCertificatesLayout;

    private View settingOtherCertificatesLayout;

    private TextView settinglocalSipPortTextView;

    private TextView settingMediaPortTextView;

    private ScrollView contentScorllView;

    /**
     * Inflated lazily for the certificate dialog and reset to null on done, cancel or dismiss, so
     * each opening inflates a fresh view and re-reads the stored choice.
     */
    private View settingCertificateView;

    private TextView settingOtherCertificates;

    /**
     * Transport string passed to RegInfo and to doNetSetting: starts from the config, is set to
     * "UDP" or "TLS" by the protocol rows, and is forced to "TLS" when the certificate dialog
     * opens.
     */
    private String proType;

    private ImageView settingServiceIpTip;

    private ImageView settingServicePortTip;

    private ImageView settingLocaiSipPortTip;

    private ImageView settingMediaPortTip;

    private TextView passStyleTxt;

    private TextView settingTextViewPasswordToast;

    /**
     * Routes the shared confirm button: 0 runs the password change, anything else saves server
     * settings. The password button resets it to 0; the server button or start mode 2 sets it to
     * 1.
     */
    private int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without an intent the method returns before setContentView, so no view is looked up.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (null == intent) {
            LogUI.e("the intent is null.");
            return;
        }
        showSubViewFlag = intent.getIntExtra("showSubSetting", -1);
        mContent = this;
        setContentView(R.layout.setting_ex_layout);
        // This must be created before initComp, because netSetting posts the server IP/port
        // fill-in to this handler.
        settingHandler = new Handler();
        // init menu setting comp.
        initComp();
        // init data
        initData();
    }

    private void initComp() {
        // Created first because initSettingMainView attaches this listener to the cancel buttons.
        settingListener = new ClickedListener();
        initSettingMainView();
        parentSettingLayout.findViewById(R.id.setting_login_error).setVisibility(View.GONE);
        parentSettingLayout.setVisibility(View.VISIBLE);
        // In error-report mode only the sub-layout is shown over an invisible parent, and the
        // method returns early. No panels, handlers or server fields are set up, which is why
        // later code checks showSubViewFlag != 0 or null before using them.
        if (showSubViewFlag == 0) {
            systemSettingSubsLayoutView = findViewById(R.id.setting_subsLayout);
            systemSettingSubsLayoutView.setVisibility(View.VISIBLE);
            errorReportLayoutView = systemSettingSubsLayoutView.findViewById(R.id.sub_errReportLayout);
            parentSettingLayout.setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams lp = systemSettingSubsLayoutView.getLayoutParams();
            if (ConfigApp.getInstance().isUsePadLayout()) {
                // On pad layouts the sub-layout takes half the screen width, e.g. 1200 px gives
                // 600 px.
                lp.width = LayoutUtil.getInstance().getScreenWidth() / 2;
                systemSettingSubsLayoutView.setLayoutParams(lp);
            }
            showErrorReportView();
            return;
        }
        // Own status is the default panel, so its menu button starts highlighted.
        setButtonOn(selfInfoBtn);
        initSettingSubView(parentSettingLayout);
        selfInfoSetting = new SelfInfoSettingEx(selfInfoLayoutView, parentSettingLayout.findViewById(R.id.setting_linestate));
        // Registering both handlers with the app delivers status and password-change results to
        // this activity; onDestroy sets them back to null.
        EspaceApp.getIns().setAppHandler(new StateHandler());
        EspaceApp.getIns().setAppHandlerForPassword(new PasswordHandler());
        sysSettingView = new SystemSettingEx(systemSettingLayoutView, parentSettingLayout);
        // Start mode 1 swaps the visible panel from own status to system settings without changing
        // the highlighted button.
        if (1 == showSubViewFlag) {
            selfInfoLayoutView.setVisibility(View.GONE);
            systemSettingLayoutView.setVisibility(View.VISIBLE);
        }
        serviceSettingLayoutView = findViewById(R.id.setting_service_setting);
        serviceSettingLayout = findViewById(R.id.server_setting);
        // Start mode 2 sets flag to 1 so the confirm button saves server settings rather than
        // changing the password.
        if (2 == showSubViewFlag) {
            flag = 1;
            serviceSettingLayout.setVisibility(View.VISIBLE);
            setTitleText(R.string.net_setting);
        }
        // proType starts from the stored protocol; the protocol rows in onClick may change it
        // later.
        proType = ConfigApp.getInstance().getProtocolType();
        netSetting();
        // The server menu entry is always hidden here, even though its click handling is still
        // wired.
        if (null != serviceSettingBtn) {
            serviceSettingBtn.setVisibility(View.GONE);
        }
        
        // hide password change for anonymous accounts, AD-confirmed SMC accounts and passcode mode
        if (passwordBtn != null) {
            // Because && binds tighter than ||, the button is hidden when the account is
            // anonymous, or when AD confirmation is on and the net type equals the string tested
            // here, or when passcode mode is on.
            if (Constant.isAnonymousAccount() 
            		|| ConfigApp.getInstance().isAdConfirmation() 
            		&& ConfigApp.getInstance().getNetTypeStr().equals("SMC") 
            		|| ConfigApp.getInstance().isCusPasscodeMode()) {
            	passwordBtn.setVisibility(View.GONE);
			} else {
				passwordBtn.setVisibility(View.VISIBLE);
			}
        	
		}
    }

    /**
     * 初始化主界面
     */
    private void initSettingMainView() {
        settingLayoutView = findViewById(R.id.settingLayout);
        // Only the phone layout gets the background drawable; pad layouts keep the layout's own
        // background.
        if (!ConfigApp.getInstance().isUsePadLayout()) {
            Drawable drawble = getResources().getDrawable(R.drawable.tp_mobile_home_bg);
            settingLayoutView.setBackgroundDrawable(drawble);
        }
        parentSettingLayout = findViewById(R.id.parent_settingLayout);
        ViewGroup.LayoutParams lp = parentSettingLayout.getLayoutParams();
        if (ConfigApp.getInstance().isUsePadLayout()) {
            // Integer division happens before the multiply, so a 1000 px screen gives 1000 / 3 =
            // 333, times 2 = 666 px.
            lp.width = LayoutUtil.getInstance().getScreenWidth() / 3 * 2;
            parentSettingLayout.setLayoutParams(lp);
        }
        // Taps on empty space in these two layouts reach this activity's onClick, which only hides
        // the soft keyboard.
        parentSettingLayout.setOnClickListener(this);
        findViewById(R.id.contentLayout).setOnClickListener(this);
        contentScorllView = (ScrollView) findViewById(R.id.contentScorllView);
        lineLayoutView = findViewById(R.id.lineLayout);
        selfInfoBtn = findViewById(R.id.selfInfoBtn);
        passwordBtn = findViewById(R.id.passwordBtn);
        systemSettingBtn = findViewById(R.id.systemSettingBtn);
        serviceSettingBtn = findViewById(R.id.serviceSettingBtn);
        cancelBtn = findViewById(R.id.cancelBtn);
        errCancelBtn = findViewById(R.id.err_cancelBtn);
        // The error-report cancel button is wired here in every mode, because initSettingListener
        // skips the buttons in error-report mode.
        cancelBtn.setOnClickListener(settingListener);
        errCancelBtn.setOnClickListener(settingListener);
        settingTitleTxtView = (TextView) findViewById(R.id.settingTxt);
    }

    /**
     * 初始化子界面
     */
    private void initSettingSubView(View parentunvisibleLayout) {
        // All panel views are looked up inside the given parent; the three password fields are
        // made bold and masked the same way.
        selfInfoLayoutView = parentunvisibleLayout.findViewById(R.id.selfInfoLayout);
        passwordLayoutView = parentunvisibleLayout.findViewById(R.id.passwordLayout);
        settingEdtOldPassword = (EditText) passwordLayoutView.findViewById(R.id.edt_oldpassword);
        edtNewPassword = (EditText) passwordLayoutView.findViewById(R.id.edt_newpassword);
        edtConfirmPassword = (EditText) passwordLayoutView.findViewById(R.id.edt_confirmpassword);
        settingEdtOldPassword.setTypeface(Typeface.DEFAULT_BOLD);
        settingEdtOldPassword.setTransformationMethod(new PasswordTransformationMethod());
        edtNewPassword.setTypeface(Typeface.DEFAULT_BOLD);
        edtNewPassword.setTransformationMethod(new PasswordTransformationMethod());
        edtConfirmPassword.setTypeface(Typeface.DEFAULT_BOLD);
        edtConfirmPassword.setTransformationMethod(new PasswordTransformationMethod());
        settingTextViewPasswordToast = (TextView) passwordLayoutView.findViewById(R.id.TextView_password_toast);
        passStyleTxt = (TextView) passwordLayoutView.findViewById(R.id.tv_change_psw_tip);
        // The style tip stays GONE here; only its text is replaced when getuPotalAddr() is
        // non-empty.
        if (null != passStyleTxt) {
            passStyleTxt.setVisibility(View.GONE);
            if(StringUtil.isNotEmpty(ConfigSDK.getIns().getuPotalAddr())) {
            	passStyleTxt.setText(R.string.change_password_style_tip);
            }
        }
        // Only the new and confirm fields clear the error line on edit; typing in the old-password
        // field leaves the message in place.
        edtNewPassword.addTextChangedListener(new TextViewPassWatcher());
        edtConfirmPassword.addTextChangedListener(new TextViewPassWatcher());
        systemSettingLayoutView = parentunvisibleLayout.findViewById(R.id.systemSettingLayout);
        // System settings start hidden; start mode 1 makes them visible again in initComp.
        systemSettingLayoutView.setVisibility(View.GONE);
    }

    /**
     * Clears the password error line after any edit, so a stale validation message does not stay
     * under fresh input.
     */
    private class TextViewPassWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            settingTextViewPasswordToast.setText("");
        }
    }

    /**
     * 初始化
     */
    private void initData() {
        // All click wiring runs after initComp, so every button it touches has already been looked
        // up.
        initSettingListener(settingListener);
    }

    /**
     * init click event.
     * 
     * @param lister the click listener
     */
    @SuppressWarnings("deprecation")
    private void initSettingListener(View.OnClickListener lister) {
        // The outer layout is wired in every mode; the menu buttons are wired only outside
        // error-report mode, where they are hidden.
        settingLayoutView.setOnClickListener(lister);
        if (showSubViewFlag != 0) {
            systemSettingBtn.setOnClickListener(lister);
            if (null != serviceSettingBtn) {
                serviceSettingBtn.setOnClickListener(lister);
            }
            selfInfoBtn.setOnClickListener(lister);
            passwordBtn.setOnClickListener(lister);
            cancelBtn.setOnClickListener(lister);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * visible the child layout by id
     * 
     * @param layoutId
     *            the id of the layout
     */
    private void showSubLayoutById(int layoutId) {

        // The own-status test is a separate if, so for that id the else-if chain below is checked
        // as well and none of its branches match; each branch hides the other panels and shows
        // only its own.
        if (R.id.selfInfoLayout == layoutId) {
            selfInfoLayoutView.setVisibility(View.VISIBLE);
            systemSettingLayoutView.setVisibility(View.GONE);
            passwordLayoutView.setVisibility(View.GONE);
            if (null != serviceSettingLayoutView) {
                serviceSettingLayoutView.setVisibility(View.GONE);
            }
            cancelBtn.setVisibility(View.VISIBLE);
        }
        if (R.id.passwordLayout == layoutId) {
            selfInfoLayoutView.setVisibility(View.GONE);
            systemSettingLayoutView.setVisibility(View.GONE);
            passwordLayoutView.setVisibility(View.VISIBLE);
            if (null != serviceSettingLayoutView) {
                serviceSettingLayoutView.setVisibility(View.GONE);
            }
            // The cancel button is hidden for the password and server panels, which have their own
            // confirm/back controls.
            cancelBtn.setVisibility(View.GONE);
        } else if (R.id.systemSettingLayout == layoutId) {
            selfInfoLayoutView.setVisibility(View.GONE);
            systemSettingLayoutView.setVisibility(View.VISIBLE);
            passwordLayoutView.setVisibility(View.GONE);
            if (null != serviceSettingLayoutView) {
                serviceSettingLayoutView.setVisibility(View.GONE);
            }
            cancelBtn.setVisibility(View.VISIBLE);
        } else if (R.id.setting_service_setting == layoutId) {
            selfInfoLayoutView.setVisibility(View.GONE);
            passwordLayoutView.setVisibility(View.GONE);
            systemSettingLayoutView.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
        }
        // The keyboard is hidden after every panel switch, so it does not stay over a panel
        // without text fields.
        hideSoftInputBoard();
    }

    /**
     * Handles the menu and cancel buttons: each menu entry shows its panel and highlights its
     * button, and cancel closes the activity.
     */
    private class ClickedListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            LogUI.i("click setting enter");
            switch (view.getId()) {
            case R.id.settingLayout:
                hideSoftInputBoard();
                break;

            case R.id.cancelBtn:
            case R.id.err_cancelBtn:
                finish();
                break;
            // Shows the own-status panel and highlights its menu button.
            case R.id.selfInfoBtn:// 点击我的状态
                showSubLayoutById(R.id.selfInfoLayout);
                setButtonOn(selfInfoBtn);
                break;
            // Opening the password panel sets flag to 0, so confirm means a password change, and
            // empties all three fields. The hint colour 0xDE is 222 on each RGB channel, a light
            // grey.
            case R.id.passwordBtn:// 点击密码修改
                showSubLayoutById(R.id.passwordLayout);
                setButtonOn(passwordBtn);
                flag = 0;
                
                settingEdtOldPassword.setText("");
                edtNewPassword.setText("");
                edtConfirmPassword.setText("");
                settingEdtOldPassword.setHintTextColor(Color.rgb(0xde, 0xde, 0xde));
                edtNewPassword.setHintTextColor(Color.rgb(0xde, 0xde, 0xde));
                edtConfirmPassword.setHintTextColor(Color.rgb(0xde, 0xde, 0xde));
                break;
            case R.id.systemSettingBtn:// 点击系统设置
                showSubLayoutById(R.id.systemSettingLayout);
                setButtonOn(systemSettingBtn);
                break;
            // flag 1 sends the next confirm press to confirmLayout instead of the password checks.
            case R.id.serviceSettingBtn:// 点击服务器设置
                showSubLayoutById(R.id.setting_service_setting);
                setButtonOn(serviceSettingBtn);
                flag = 1;
                break;
            default:
                break;
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void setButtonOn(View view) {
        // Every menu button is deselected first, so only the given button stays highlighted.
        refreshButtons();
        view.setSelected(true);
    }

    @SuppressWarnings("deprecation")
    private void refreshButtons() {
        selfInfoBtn.setSelected(false);
        passwordBtn.setSelected(false);
        systemSettingBtn.setSelected(false);

        if (null != serviceSettingBtn) {
            serviceSettingBtn.setSelected(false);
        }
    }

    /**
     * show error report view
     */
    private void showErrorReportView() {

        // Menu and content are made INVISIBLE rather than GONE, so they keep their layout space
        // while only the error-report panel and cancel button show.
        setTitleText(R.string.err_report);
        errorReportLayoutView.setVisibility(View.VISIBLE);
        contentScorllView.setVisibility(View.INVISIBLE);
        lineLayoutView.setVisibility(View.INVISIBLE);
        selfInfoBtn.setVisibility(View.INVISIBLE);
        passwordBtn.setVisibility(View.INVISIBLE);
        systemSettingBtn.setVisibility(View.INVISIBLE);
        if (null != serviceSettingBtn) {
            serviceSettingBtn.setVisibility(View.INVISIBLE);
        }
        cancelBtn.setVisibility(View.VISIBLE);

        initErrReport();
    }

    /**
     * init the error report switch and the send log entry
     */
    private void initErrReport() {
        // The checkbox shows the stored log switch, and the send-log entry is visible only while
        // that switch is on.
        errorlog = (CheckBox) errorReportLayoutView.findViewById(R.id.error_log);
        sendErrerReportView = (LinearLayout) errorReportLayoutView.findViewById(R.id.send_err_view);
        boolean isLogSwitch = ConfigApp.getInstance().isLogSwitch();
        errorlog.setChecked(isLogSwitch);
        TextView error_text = (TextView) errorReportLayoutView.findViewById(R.id.error_log_text);
        ErrorTextCliclListener errorListener = new ErrorTextCliclListener();
        // The switch is toggled by tapping the label text; ErrorTextCliclListener updates the
        // checkbox, the config and the send entry together.
        error_text.setOnClickListener(errorListener);
        if (isLogSwitch) {
            sendErrerReportView.setVisibility(View.VISIBLE);
        }
        else {
            sendErrerReportView.setVisibility(View.GONE);
        }
        sendErrerReportView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendTEMobileLog();
            }
        });

    }

    /**
     * send log
     */
    public void sendTEMobileLog() {
        // Request code 5 is shared with onActivityResult, which retries the send after the user
        // returns from the permission settings page with the storage permission granted.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //检查是否已经禁止再提示
            if (EasyPermissions.somePermissionPermanentlyDenied(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //引导用户至设置页手动授权
                EasyPermissions.showSettingsPermissionsDialog(this, getString(R.string.permission_write_storage_setting),
                        null, null, null, 5);
            }
            else {
                //转申请权限
                EasyPermissions.requestPermissions(this, getString(R.string.permission_write_storage_ration),
                        5, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            LogUI.i("send log,but no permissions");
        }
        else {
            // Sending the log needs the storage permission, and this path runs only when it is
            // held.
            FileUtil.getIns().sendTEMobileLog(this, 1);
        }
    }

    /**
     * Flips the log setting: file logging, the stored switch, the checkbox and the send entry
     * visibility always change together, in opposite directions for the on and off cases.
     */
    private class ErrorTextCliclListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (errorlog.isChecked()) {
                sendErrerReportView.setVisibility(View.GONE);
                ConfigApp.getInstance().logToFile(false, false);
                ConfigApp.getInstance().setLogSwitch(false);
                errorlog.setChecked(false);
                LogUI.i("change enable fault Report cfg:[true->false].");
            }
            else {
                sendErrerReportView.setVisibility(View.VISIBLE);
                ConfigApp.getInstance().logToFile(true, true);
                ConfigApp.getInstance().setLogSwitch(true);
                errorlog.setChecked(true);
                LogUI.i("change enable fault Report cfg:[false->true].");
            }
        }
    }

    @Override
    public void clearData() {
        // Every child of the settingLayout root is removed and the listed view references are set
        // to null; other fields, such as the server-setting views and handlers, keep their values.
        if (getRootView() != null && getRootView() instanceof ViewGroup) {
            ((ViewGroup) getRootView()).removeAllViews();
        }
        selfInfoSetting = null;

        /* 设置 */
        settingLayoutView = null;
        parentSettingLayout = null;
        cancelBtn = null;
        settingTitleTxtView = null;
        contentScorllView = null;
        lineLayoutView = null;
        selfInfoBtn = null;
        passwordBtn = null;
        systemSettingBtn = null;
        serviceSettingBtn = null;
        selfInfoLayoutView = null;
        systemSettingLayoutView = null;
        systemSettingSubsLayoutView = null;
        errorReportLayoutView = null;
        sysSettingView = null;
        settingListener = null;

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 1 is the file browser opened with type 4; result code 2 carries the chosen
        // certificate's file name, which becomes the selected "other" certificate both in the open
        // dialog and in ConfigApp.
        if (1 == requestCode && 2 == resultCode) {
            if (data == null) {
                return;
            }
            // settingFileName is kept so the dialog's done handler uses this file.
            settingFileName = data.getStringExtra("FileName");
            settingOtherCertificatesLayout.setVisibility(View.VISIBLE);
            ConfigApp.getInstance().setCertificate(settingFileName);
            isHuaweiCertificate = false;
            settingOtherCertificates.setText(getString(R.string.other_cer) + "(" + settingFileName + ")");
            settingOlderCertificateTextView.setText(settingFileName);
            settingOtherCertificatesCheckView.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_status_selected));
            settingHuaweiCertificateCheckView
                    .setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_status_unselected));
            
        } else if (5 == requestCode
                && EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            sendTEMobileLog();
        }
        // Only RESULT_OK results are passed on to the base class.
        if (resultCode == RESULT_OK) {
            LogUI.d("resultCode:" + resultCode + "," + "requestCode:" + requestCode);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public View getRootView() {
        // clearData uses this root when it strips the views.
        return findViewById(R.id.settingLayout);
    }

    /**
     * set the title text.
     * 
     * @param titleId
     *            :the text id
     */
    public void setTitleText(int titleId) {
        settingTitleTxtView.setText(titleId);
    }

    public void onAreaClick(View v){

    }

    @Override
    public void onBackPressed() {
        // While a system-settings sub-page is open, back returns to its parent page instead of
        // closing the activity.
        if (sysSettingView != null && sysSettingView.isViewShowing()) {
            sysSettingView.onSubBackBtnClick();
        } else {
            super.onBackPressed();
        }
    }

    public void hideSoftInputBoard() {
        // The keyboard is hidden through the server IP field's window token, so nothing happens in
        // error-report mode, where that field is never looked up.
        InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(null != settingIpService) {
            if (in != null) {
                in.hideSoftInputFromWindow(settingIpService.getApplicationWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.service_setting_advance_check:
            serviceSettingAdvanceCheckClick();
            break;

        case R.id.service_setting_back_layout:
        case R.id.service_setting_close_btn:
            finish();
            break;

        case R.id.service_setting_confirm_layout:
            serviceSettingConfirmClick();
            break;

        // A stored port of "0" means unset: the field gets 5060 for UDP and 5061 for TLS,
        // otherwise the stored port. For example "0" shows 5060, "5070" shows 5070.
        case R.id.setting_udp:
            selectBackgroundImg(v.getId());
            settingIpPort.setText("0".equals(ConfigApp.getInstance().getUDPPort()) ? "5060" : ConfigApp.getInstance()
                    .getUDPPort());
            // The certificate rows apply only to TLS, so UDP hides them.
            refreshCerLayout(false);
            proType = "UDP";
            break;

        case R.id.setting_tls:
            selectBackgroundImg(v.getId());
            settingIpPort.setText("0".equals(ConfigApp.getInstance().getTLSPort()) ? "5061" : ConfigApp.getInstance()
                    .getTLSPort());
            refreshCerLayout(true);
            proType = "TLS";
            break;

        // Opens the certificate dialog, which also forces proType to "TLS".
        case R.id.certificate_name:
            showChooseCADialog();
            break;
        // These two radio pairs change only the icons and the local flag; nothing is saved until
        // the dialog's done button.
        case R.id.huawei_certificates_layout:
        case R.id.huawei_certificates_check:
            settingHuaweiCertificateCheckView.setImageDrawable(getResources().getDrawable(
                    R.drawable.te_mobile_status_selected));
            settingOtherCertificatesCheckView.setImageDrawable(getResources().getDrawable(
                    R.drawable.te_mobile_status_unselected));
            isHuaweiCertificate = true;
            break;
        case R.id.other_certificates_layout:
        case R.id.other_certificates_check:
            settingOtherCertificatesCheckView.setImageDrawable(getResources().getDrawable(
                    R.drawable.te_mobile_status_selected));
            settingHuaweiCertificateCheckView.setImageDrawable(getResources().getDrawable(
                    R.drawable.te_mobile_status_unselected));
            isHuaweiCertificate = false;
            break;
        // Type 4 tells the file browser what to list; its answer comes back in onActivityResult
        // under request code 1.
        case R.id.certificate_import_view:
            Intent intent = new Intent(SettingActivityEx.this, FileBrowserActivity.class);
            intent.putExtra("type", 4);
            startActivityForResult(intent, 1);
            break;

        // Taps on empty space close the soft keyboard.
        case R.id.parent_settingLayout:
        case R.id.contentLayout:
            hideSoftInputBoard();
            break;

        default:
            break;
        }

    }

    /**
     * 高级设置checkbox点击
     */
    private void serviceSettingAdvanceCheckClick() {
        // The advanced panel's visibility is the toggle state; the icon is switched to match it.
        if (advanceLayout.getVisibility() == View.VISIBLE) {
            advanceSettingImageView.setImageDrawable(getResources().getDrawable(
                    R.drawable.te_mobile_service_setting_unchecked));
            advanceLayout.setVisibility(View.GONE);
        }
        else {
            advanceSettingImageView.setImageDrawable(getResources().getDrawable(
                    R.drawable.te_mobile_service_setting_checked));
            advanceLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 点击确认修改密码或服务器设置
     */
    private void serviceSettingConfirmClick() {
        // Any non-zero flag means the server panel; 0 means the password panel, and the path then
        // depends on whether getuPotalAddr() is set.
        if(flag != 0){
            confirmLayout();
        }
        else {
        	if(StringUtil.isNotEmpty(ConfigSDK.getIns().getuPotalAddr())) {
        		clickPasswordSaveActionUportal();
        	} else {
        		passwordJudgement();
        	}
        }
    }
    
    /**
     * uportal的登陆密码修改
     */
    private void clickPasswordSaveActionUportal() {
    	// Checks run in a fixed order, old, new, confirm, then match, and only the first failure
    	// is shown. Unlike passwordJudgement there is no network or online check here.
    	String settingActivityExNewPass = edtNewPassword.getText().toString();
		String settingActivityExConfirmPass = edtConfirmPassword.getText().toString();
		String settingActivityExOldPassStr = settingEdtOldPassword.getText().toString();

		if(StringUtil.isStringEmpty(settingActivityExOldPassStr)) {
			settingTextViewPasswordToast.setText(R.string.setting_in_oldpassword);
            return;
		} else if(StringUtil.isStringEmpty(settingActivityExNewPass)) {
			settingTextViewPasswordToast.setText(R.string.set_newpassword);
            return;
		} else if(StringUtil.isStringEmpty(settingActivityExConfirmPass)) {
			settingTextViewPasswordToast.setText(R.string.set_comfirmpassword);
            return;
		} else if(!settingActivityExNewPass.equals(settingActivityExConfirmPass)) {
			settingTextViewPasswordToast.setText(R.string.set_notsame_password);
            return;
		} else {
			// The style tip is set before the format check, so it stays as the message when the
			// check fails and is cleared only on success.
			settingTextViewPasswordToast.setText(R.string.change_password_style_tip);
		}
		
		// On success the change request goes out over SIP with the login number, and the result
		// comes back through PasswordHandler, which also closes the progress dialog.
		boolean isUportalFormat = TeMobileUIUtils.checkPassWdStyleUportal(settingActivityExNewPass, settingActivityExOldPassStr);
		if (isUportalFormat) {
			settingTextViewPasswordToast.setText("");
			CommonManager.getInstance().getVoip().changePassword(ConfigApp.getInstance().getLoginNumber(),
	                settingEdtOldPassword.getText().toString(), edtNewPassword.getText().toString(), LoginProtocolType.LOGIN_D_PROTOCOL_TYPE_SIP);
	        showProgressDialog(getString(R.string.set_password_setting));
		}
	}

	/**
	 * Fails early when the network is down or the login account status is 0, before looking at any
	 * field.
	 */
	private void passwordJudgement()
    {
        if (!EspaceApp.getIns().isConnected())
        {
            settingActivityShowToast(getString(R.string.network_notavailable));
        }
        else if (ConfigAccount.getIns().getLoginAccount().getStatus() == 0)
        {
            settingActivityShowToast(getString(R.string.set_password_offline));
        }
        else
        {

            // Empty checks use "".equals on the field text, so a field holding only spaces passes
            // this stage.
            if ("".equals(settingEdtOldPassword.getText().toString()))
            {
                settingTextViewPasswordToast.setText(R.string.setting_in_oldpassword);
                return;
            }
            else if ("".equals(edtNewPassword.getText().toString()))
            {
                settingTextViewPasswordToast.setText(R.string.set_newpassword);
                return;
            }
            else if ("".equals(edtConfirmPassword.getText().toString()))
            {
                settingTextViewPasswordToast.setText(R.string.set_comfirmpassword);
                return;
            }
            else if (!edtNewPassword.getText().toString().equals(edtConfirmPassword.getText().toString()))
            {
                settingTextViewPasswordToast.setText(R.string.set_notsame_password);
                return;
            }
            else
            {
                // The format-failure message is pre-set for the net type tested on the next line,
                // so a failed check leaves it showing; a passing check clears it.
                boolean checkEdtNewPassword;
                if (ConfigApp.getInstance().getNetTypeStr().equals("Mediax")) {
                    settingTextViewPasswordToast.setText(getString(R.string.set_password_formfalse_mediax)
                            + getString(R.string.change_password_style_tip_diff));
                    checkEdtNewPassword = TeMobileUIUtils.checkPassWdMediax(edtNewPassword.getText().toString(), settingEdtOldPassword.getText().toString());
                } else {
                    settingTextViewPasswordToast.setText(getString(R.string.set_password_formfalse)
                            + getString(R.string.change_password_style_tip_diff));
                    checkEdtNewPassword = TeMobileUIUtils.checkPassWdSmc(edtNewPassword.getText().toString(), settingEdtOldPassword.getText().toString());
                }

                if (checkEdtNewPassword)
                {
                    settingTextViewPasswordToast.setText("");
                    showProgressDialog(getString(R.string.set_password_setting));
                    
                    // mediax修改登陆密码
                    if (ConfigApp.getInstance().getNetTypeStr().equals("Mediax")) {
                        ConfigApp.getInstance().setChangePassRefresh(true);
                    	CommonManager.getInstance().getVoip().refreshMediaxToken();
                    	ConfigApp.getInstance().setChangePwd(edtNewPassword.getText().toString(), "newpwd");
                    	ConfigApp.getInstance().setChangePwd(settingEdtOldPassword.getText().toString(), "oldpwd");
                    } else {
                    	CommonManager.getInstance().getVoip()
                                .changePassword(ConfigApp.getInstance().getLoginNumber(),
                                        settingEdtOldPassword.getText().toString(), edtNewPassword.getText().toString(),
                                        LoginProtocolType.LOGIN_D_PROTOCOL_TYPE_SIP);
                    }
                }
            }
        }
    }

    /**
     * Receives the password-change result and always dismisses the progress dialog first. what 10
     * leads to a forced re-login; any other value shows an error dialog.
     */
    private class PasswordHandler extends Handler
    {

        @Override
        public void handleMessage(Message message)
        {
            super.handleMessage(message);
            dismissProgressDialog();
            if (message.what == 10)
            {
                DialogInterface.OnClickListener okClick = new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Confirming the success dialog force-closes any call, then logs out so
                        // the user signs in again with the new password.
                        CallLogic.getIns().forceCloseCall();
                        settingLogoutApp();
                    }
                };
                IOSStyleDialog successDialog = showAlertDIalogOne(getString(R.string.msg_tip),
                        getString(R.string.set_password_success),
                        getString(R.string.relogin), okClick);
                successDialog.setOnDismissListener(EventHandler.getApplicationHandler().getDimissListener());
            }
            else
            {
                // obj is read as the error code only when it is an Integer; otherwise -1 is mapped
                // to a message string.
                int errCode = -1;
                if (message.obj instanceof Integer)
                {
                    errCode = (Integer)message.obj;
                }

                int errStrInt = TeMobileUIUtils.parseChangePassErrorCodeToStrInt(errCode);

                IOSStyleDialog failDialog = showAlertDIalogOne(getString(R.string.msg_tip),
                        getString(errStrInt), getString(R.string.ok), null);
                failDialog.setOnDismissListener(EventHandler.getApplicationHandler().getDimissListener());
            }
        }

    }

    public void settingLogoutApp() {
        // Restart event 2 is recorded before logging out. With voip status 0 the logout runs at
        // once; otherwise the user first confirms, because a call would be closed.
        ConfigApp.getInstance().setRestartEvent(2);
        if (CallLogic.getIns().getVoipStatus() == 0)
        {
            LogUI.i("logout~~ in settingActivity");
            settingLogoutProcess();
        }
        else
        {
            android.content.DialogInterface.OnClickListener audioTalkClick = new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LogUI.i("logout~~ in settingActivity");
                    CallLogic.getIns().forceCloseCall();

                    settingLogoutProcess();
                    dialog.dismiss();
                }
            };
            showAlertDialog(getString(R.string.exit), getString(R.string.audio_talking), getString(R.string.ok),
                audioTalkClick, getString(R.string.cancel), new SettingConfirmDismissListener(), null);
        }
    }
    
    /**
     * Only closes the dialog, so cancelling keeps the session and any call.
     */
    private static class SettingConfirmDismissListener implements android.content.DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    private void settingLogoutProcess() {
        // The logout steps run 200 ms later on the UI handler: show progress, mark data for
        // deletion, log out, clear notifications and blank the user in both log helpers.
        settingHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showProgressDialog(getString(R.string.logouting));
                Constant.setNeedToDelete(true);
                EspaceApp.getIns().logOut();
                NotificationUtil.getIns().clearNotification();
                LogUI.setUser("");
                LogSDK.setUser("");
            }
        }, 200L);
    }

    /**
     * confirm button click
     */
    private void confirmLayout() {
        LogUI.d("service setting confirm button clicked");

        // The four inputs are copied into fields so ConfirmListener can reuse them after the
        // active-call dialog.
        tempIp = settingIpService.getText().toString();
        tempPort = settingIpPort.getText().toString();
        tempMediaport = settingMediaPortTextView.getText().toString();
        localSipPort = settinglocalSipPortTextView.getText().toString();

        // NFKC maps compatibility characters such as full-width digits to ASCII, so "５０６０" typed
        // on a wide keyboard becomes "5060" before checking.
        tempIp = Normalizer.normalize(tempIp, Normalizer.Form.NFKC);
        tempPort = Normalizer.normalize(tempPort, Normalizer.Form.NFKC);
        tempMediaport = Normalizer.normalize(tempMediaport, Normalizer.Form.NFKC);
        localSipPort = Normalizer.normalize(localSipPort, Normalizer.Form.NFKC);
        // The RegInfo is built before validation and is used only to ask whether the registration
        // settings changed.
        RegInfo reginfo = new RegInfo();
        reginfo.setServerAddr(tempIp);
        reginfo.setServerPort(tempPort);
        reginfo.setLocalMediaPort(tempMediaport);
        reginfo.setLocalSipPort(localSipPort);
        reginfo.setProtocol(proType);

        // Checks run in order (IP empty, IP over 128 chars, port empty, local SIP port, media
        // port); the first failure shows only its own tip icon and a toast.
        if (tempIp.length() == 0) {
            refreshVisibility(R.id.service_ip_tipBtn);
            settingActivityShowToast(getString(R.string.serverblank));
        }
        else if (tempIp.length() > 128) {
            refreshVisibility(R.id.service_ip_tipBtn);
            settingActivityShowToast(getString(R.string.server_format_error));
        }
        else if (tempPort.isEmpty()) {
            refreshVisibility(R.id.service_port_tipBtn);
            settingActivityShowToast(getString(R.string.portblank));
        }
        else if (localSipPort.isEmpty()
                || !TeMobileUIUtils.isMatch(settinglocalSipPortTextView, LoginActivity.LOCAL_SIP_PORT_MAX, LoginActivity.LOCAL_SIP_PORT_MIN)) {
            // isMatch checks the field against LoginActivity's local SIP port bounds; an empty
            // value fails before that call.
            refreshVisibility(R.id.local_sip_port_tipBtn);
            settingActivityShowToast(getString(R.string.localsipporterror));
        }
        else if (tempMediaport.isEmpty()
                || !TeMobileUIUtils.isMatch(settingMediaPortTextView, LoginActivity.MEDIA_PORT_MAX, LoginActivity.MEDIA_PORT_MIN)) {
            refreshVisibility(R.id.media_port_tipBtn);
            settingActivityShowToast(getString(R.string.mediaporterror));
        }
        else {
            // This log line calls isRegInfoChange on callManager, while the decision below calls
            // it on getVoipConfig().
            LogUI.d("eSpaceService.getService().callManager.isRegInfoChange(reginfo) is"
                    + eSpaceService.getService().callManager.isRegInfoChange(reginfo));
            // With nothing changed the screen just closes and no config is written.
            if (!eSpaceService.getService().callManager.getVoipConfig().isRegInfoChange(reginfo)) {
                LogUI.d("No change on login service setting!!!");
                finish();
            }
            else {
                ConfirmListener confirmListener = new ConfirmListener();
                CancelListener cancelListener = new CancelListener();
                // A non-zero voip status means a call is up; confirming the dialog closes the call
                // and then saves and re-registers.
                if (CallLogic.getIns().getVoipStatus() != 0) {
                    showAlertDialog(getString(R.string.ok), getString(R.string.audio_talking), getString(R.string.ok),
                            confirmListener, getString(R.string.cancel), cancelListener, null);
                }
                else {
                    processReRegister(tempIp,tempPort,proType,localSipPort,tempMediaport);
                }
            }
        }
    }

    private void refreshCerLayout(boolean visibility) {
        // The certificate label, divider and name are shown or hidden together.
        cerText.setVisibility(visibility ? View.VISIBLE : View.GONE);
        cerLine.setVisibility(visibility ? View.VISIBLE : View.GONE);
        certificateName.setVisibility(visibility ? View.VISIBLE : View.GONE);

    }

    /**
     * CA 证书
     */
    private void initCompChooseCADialog() {
        // The stored certificate choice is read only when a fresh view is inflated; because the
        // view is cleared on every dialog close, each opening starts from the saved setting.
        if (settingCertificateView == null) {
            settingCertificateView = getLayoutInflater().inflate(R.layout.service_setting_part_layout_two, null);
            isHuaweiCertificate = ConfigApp.getInstance().isHuaweiCer();
        }
        // Opening the certificate dialog makes TLS the pending protocol, whichever row was
        // selected before.
        proType = "TLS";
        settingCertificateView.findViewById(R.id.certificate_choose_layout).setVisibility(View.VISIBLE);
        settingOtherCertificatesCheckView = (ImageView) settingCertificateView
                .findViewById(R.id.other_certificates_check);
        settingOtherCertificatesCheckView.setImageDrawable(getResources().getDrawable(
                R.drawable.te_mobile_status_unselected));
        settingOtherCertificatesCheckView.setOnClickListener(this);

        settingOtherCertificates = (TextView) settingCertificateView.findViewById(R.id.other_certificates);
        settingOtherCertificatesLayout = settingCertificateView.findViewById(R.id.other_certificates_layout);
        huaweiCertificatesLayout = settingCertificateView.findViewById(R.id.huawei_certificates_layout);
        settingHuaweiCertificateCheckView = (ImageView) settingCertificateView
                .findViewById(R.id.huawei_certificates_check);
        // The built-in option starts selected; the branch below corrects both icons from the
        // stored setting.
        settingHuaweiCertificateCheckView.setImageDrawable(getResources().getDrawable(
                R.drawable.te_mobile_status_selected));
        settingOlderCertificateTextView = (TextView) settingCertificateView
                .findViewById(R.id.older_certificate_textview);

        huaweiCertificatesLayout.setOnClickListener(this);
        settingOtherCertificatesLayout.setOnClickListener(this);
        settingHuaweiCertificateCheckView.setOnClickListener(this);

        // When a non-built-in certificate is stored, its name is shown both as the current
        // certificate and in the "other" row.
        if (!ConfigApp.getInstance().isHuaweiCer()) {
            settingOlderCertificateTextView.setText(ConfigApp.getInstance().getCertificate(SettingActivityEx.this));
            settingOtherCertificatesLayout.setVisibility(View.VISIBLE);
            settingOtherCertificates.setText(getString(R.string.other_cer) + "("
                    + ConfigApp.getInstance().getCertificate(SettingActivityEx.this) + ")");
            settingHuaweiCertificateCheckView.setImageDrawable(getResources().getDrawable(
                    R.drawable.te_mobile_status_unselected));
            settingOtherCertificatesCheckView.setImageDrawable(getResources().getDrawable(
                    R.drawable.te_mobile_status_selected));
        }
        else {
            settingOlderCertificateTextView.setText(R.string.import_other_cer);
            settingHuaweiCertificateCheckView.setImageDrawable(getResources().getDrawable(
                    R.drawable.te_mobile_status_selected));
            settingOtherCertificatesCheckView.setImageDrawable(getResources().getDrawable(
                    R.drawable.te_mobile_status_unselected));
            // Even with the built-in option stored, the "other" row is offered when the stored
            // certificate name differs from the built-in label.
            if (!ConfigApp.getInstance().getCertificate(mContent).equals(getString(R.string.huawei_cer))) {
                settingOtherCertificates.setText(getString(R.string.other_cer) + "("
                        + ConfigApp.getInstance().getCertificate(mContent) + ")");
                settingOtherCertificatesLayout.setVisibility(View.VISIBLE);
            }
            else {
                settingOtherCertificatesLayout.setVisibility(View.GONE);
            }
        }
        // The import row opens the file browser through onClick.
        certificateImportView = settingCertificateView.findViewById(R.id.certificate_import_view);
        certificateImportView.setOnClickListener(this);
    }

    /**
     * choose ca
     */
    private void showChooseCADialog() {
        initCompChooseCADialog();
        String title = getString(R.string.tls_cers);
        DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Without a newly imported file, the stored certificate name is kept.
                if (settingFileName == null) {
                    settingFileName = ConfigApp.getInstance().getCertificate(mContent);
                }
                // For another certificate, the extension decides which copy is active: for
                // "ca.cer", root_cert_use.pem is deleted and other_cert.cer is copied to
                // root_cert_use.cer. Any other name copies other_cert.pem to root_cert_use.pem and
                // deletes root_cert_use.cer.
                if (!isHuaweiCertificate) {
                    LogUI.i("chose other's certificate!~");
                    String settingPemSourcePath = ZipUtil.getCanonicalPath(SettingActivityEx.this.getFilesDir()) + "/other_cert.pem";
                    String settingCerSourcePath = ZipUtil.getCanonicalPath(SettingActivityEx.this.getFilesDir()) + "/other_cert.cer";
                    String settingPemPathTrg = ZipUtil.getCanonicalPath(SettingActivityEx.this.getFilesDir()) + "/root_cert_use.pem";
                    String settingCerPathTrg = ZipUtil.getCanonicalPath(SettingActivityEx.this.getFilesDir()) + "/root_cert_use.cer";
                    File settingPemFileTrg = new File(settingPemPathTrg);
                    File settingCerFileTrg = new File(settingCerPathTrg);
                    if (settingFileName.endsWith(".cer")) {
                        if (settingPemFileTrg.exists()) {
                            boolean isDelSuccess = settingPemFileTrg.delete();
                            LogUI.d("isDelSuccess in SettingActivity : " + isDelSuccess);
                        }
                        FileBrowserActivity.copyFile(settingCerSourcePath, settingCerPathTrg);
                    } else {
                        if (settingCerFileTrg.exists()) {
                            boolean isDelSuccess = settingCerFileTrg.delete();
                            LogUI.d("isDelSuccess in SettingActivity : " + isDelSuccess);
                        }
                        FileBrowserActivity.copyFile(settingPemSourcePath, settingPemPathTrg);
                    }
                }
                else {
                    // For the built-in option, root_cert_use.cer is deleted when no
                    // root_cert_use.pem exists, and importHWCer then writes the .pem file.
                    String trgPath = ZipUtil.getCanonicalPath(SettingActivityEx.this.getFilesDir()) + "/root_cert_use.pem";
                    File trgFile = new File(trgPath);
                    if (!trgFile.exists()) {
                        String path = ZipUtil.getCanonicalPath(SettingActivityEx.this.getFilesDir()) + "/root_cert_use.cer";
                        File file = new File(path);
                        boolean isDelSuccess = file.delete();
                        if (!isDelSuccess) {
                            LogUI.d("errnoException");
                        }
                    }
                    importHWCer();
                }
                // The label update is posted to the UI handler, so it runs after this click
                // callback returns.
                settingHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        certificateName.setText(isHuaweiCertificate ? getString(R.string.huawei_cer) : settingFileName);
                    }
                });

                // Flag and file name are saved together; setCertificate receives settingFileName
                // whichever option was chosen.
                ConfigApp.getInstance().setHuaweiCer(isHuaweiCertificate);

                if (!ConfigApp.getInstance().getCertificate(mContent).equals(settingFileName)) {
                    LogUI.i("change TLS cert:[" + ConfigApp.getInstance().getCertificate(mContent) + "->"
                            + settingFileName + "].");
                }
                ConfigApp.getInstance().setCertificate(settingFileName);
                // Clearing the view makes the next showChooseCADialog inflate a new one.
                settingCertificateView = null;
            }
        };

        DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                settingCertificateView = null;
            }
        };

        DialogInterface.OnDismissListener dismiss = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                settingCertificateView = null;
            }
        };

        // Any earlier dialog is dismissed and dropped, so only one certificate dialog exists at a
        // time.
        if (settingChooseCADialog != null) {
            if (settingChooseCADialog.isShowing()) {
                settingChooseCADialog.dismiss();
            }
            settingChooseCADialog = null;
        }

        Builder settingBuilder = new Builder(SettingActivityEx.this);
        settingBuilder.setTitle(title);
        settingBuilder.setView(settingCertificateView);
        settingBuilder.setPositiveButton(getString(R.string.done), ok);
        settingBuilder.setNegativeButton(getString(R.string.cancel), cancel);
        settingChooseCADialog = settingBuilder.create();
        settingChooseCADialog.setTitle(R.string.import_cer);
        settingChooseCADialog.setOnDismissListener(dismiss);
        // Outside taps do not close it; only done or cancel ends the choice.
        settingChooseCADialog.setCanceledOnTouchOutside(false);

        settingChooseCADialog.getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        settingChooseCADialog.show();

    }

    private void importHWCer() {
        LogUI.i("chose huawei certificate!~");
        // The built-in CA file is always written to root_cert_use.pem inside the app's files
        // directory.
        String pathtrg = ZipUtil.getCanonicalPath(getFilesDir()) + "/root_cert_use.pem";
        FileBrowserActivity.createCAFile(pathtrg, SettingActivityEx.this);
    }

    /**
     * the service Setting
     */
    private void netSetting() {

        // Looks up the server panel and wires its buttons; the close and back buttons may be
        // absent from a layout, so they are wired only when found.
        settingIpService = (EditText) findViewById(R.id.edit_nc_server_ip);
        settingIpPort = (EditText) findViewById(R.id.edit_nc_server_port);
        View cancelButton = findViewById(R.id.service_setting_back_layout);
        conFrimButton = findViewById(R.id.service_setting_confirm_layout);
        View serviceCancelButton = findViewById(R.id.service_setting_close_btn);
        if(null != serviceCancelButton) {
            serviceCancelButton.setOnClickListener(this);
        }

        conFrimButton.setOnClickListener(this);
        if(null != cancelButton) {
            cancelButton.setOnClickListener(this);
        }

        String protoType = ConfigApp.getInstance().getProtocolType();

        // This runnable runs after onCreate returns, when the watchers added in
        // doMenuSettingClicked are in place, so the stored IP and port also pass through the
        // length and port checks.
        settingHandler.post(new Runnable() {
            @Override
            public void run() {
                settingIpService.setText(ConfigApp.getInstance().getServerIp());
                settingIpPort.setText(ConfigApp.getInstance().getServerPort());
            }
        });

        advanceSettingView = findViewById(R.id.service_setting_advance_check);
        advanceSettingImageView = (ImageView) findViewById(R.id.service_setting_advance_check_img);
        advanceLayout = findViewById(R.id.service_setting_advance);
        advanceLayout.setVisibility(View.GONE);
        advanceSettingView.setOnClickListener(this);

        settingUDP = (RelativeLayout) findViewById(R.id.setting_udp);
        settingUDP.setOnClickListener(this);
        settingUDPView = (ImageView) findViewById(R.id.imgview_setting_udp);
        // Both icons get a default here; selectBackgroundImg below sets the real selection from
        // the stored protocol.
        settingUDPView.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_status_unselected));

        settingTLS = (RelativeLayout) findViewById(R.id.setting_tls);
        settingTLS.setOnClickListener(this);
        settingTLSView = (ImageView) findViewById(R.id.imgview_setting_tls);
        settingTLSView.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_status_selected));

        settingMode = (LinearLayout) findViewById(R.id.setting_mode);
        certificateName = (TextView) findViewById(R.id.certificate_name);
        cerText = (TextView) findViewById(R.id.tls_cer_txt);
        cerLine = (TextView) findViewById(R.id.tls_cer_line);

        // The certificate label shows the built-in name or the stored file name, following the
        // stored flag.
        isHuaweiCertificate = ConfigApp.getInstance().isHuaweiCer();
        certificateName.setText(isHuaweiCertificate ? getString(R.string.huawei_cer) : ConfigApp.getInstance()
                .getCertificate(SettingActivityEx.this));
        certificateName.setOnClickListener(this);
        // Any stored protocol other than "TLS" is shown as UDP, with the certificate rows hidden.
        if ("TLS".equals(protoType)) {
            selectBackgroundImg(settingTLS.getId());
            refreshCerLayout(true);
        }
        else {
            selectBackgroundImg(settingUDP.getId());
            refreshCerLayout(false);
        }

        settinglocalSipPortTextView = (TextView) findViewById(R.id.edit_local_sip_port);
        settingMediaPortTextView = (TextView) findViewById(R.id.edit_media_port);

        // The port fields are filled from config only when the stored values are non-empty;
        // doMenuSettingClicked may overwrite them.
        if(StringUtil.isNotEmpty(ConfigApp.getInstance().getLocalPort())) {
            settinglocalSipPortTextView.setText(ConfigApp.getInstance().getLocalPort());
        }
        if(StringUtil.isNotEmpty(ConfigApp.getInstance().getMediaPort())) {
            settingMediaPortTextView.setText(ConfigApp.getInstance().getMediaPort());
        }

        // Each mediator is given a layout and the id of the text field inside it.
        new ClearableEditTextMediator(findViewById(R.id.serverIpLayout), R.id.edit_nc_server_ip);
        new ClearableEditTextMediator(findViewById(R.id.serverPortLayout), R.id.edit_nc_server_port);
        new ClearableEditTextMediator(findViewById(R.id.media_port_layout), R.id.edit_media_port);
        new ClearableEditTextMediator(findViewById(R.id.local_sip_port_layout), R.id.edit_local_sip_port);
        settingServiceIpTip = (ImageView) findViewById(R.id.service_ip_tipBtn);
        settingServicePortTip = (ImageView) findViewById(R.id.service_port_tipBtn);
        settingLocaiSipPortTip = (ImageView) findViewById(R.id.local_sip_port_tipBtn);
        settingMediaPortTip = (ImageView) findViewById(R.id.media_port_tipBtn);
        // One drawable instance is shared by all four tip icons; refreshVisibility shows at most
        // one of them.
        Drawable tipDrawable = getResources().getDrawable(R.drawable.tp_phone_setting_tip);
        settingServiceIpTip.setImageDrawable(tipDrawable);
        settingServicePortTip.setImageDrawable(tipDrawable);
        settingLocaiSipPortTip.setImageDrawable(tipDrawable);
        settingMediaPortTip.setImageDrawable(tipDrawable);

        doMenuSettingClicked(settingIpService, settingIpPort);
        // The setting_mode row is hidden for the customised version string tested here.
        if ("Russia".equals(LayoutUtil.getCustomizeVersions())) {
            settingMode.setVisibility(View.GONE);
        }
    }

    private void selectBackgroundImg(int id) {
        // Works like a radio pair: an id matching a row or its icon selects that side and
        // unselects the other, and an unrelated id unselects both.
        settingUDPView.setImageDrawable(getResources().getDrawable(
                (id == settingUDPView.getId() || id == settingUDP.getId()) ? R.drawable.te_mobile_status_selected
                        : R.drawable.te_mobile_status_unselected));
        settingTLSView.setImageDrawable(getResources().getDrawable(
                (id == settingTLSView.getId() || id == settingTLS.getId()) ? R.drawable.te_mobile_status_selected
                        : R.drawable.te_mobile_status_unselected));
    }

    /**
     * 保存网络设置变更
     */
    private void doNetSetting(String tempServerIp, String tempPort, String protocolType, String localSipPort,
            String mediaPort) {

        // Logs each old and new value, then writes the new ones to ConfigApp; no field is
        // validated here, because confirmLayout has already checked them.
        LogUI.i("change Server IP:[" + ConfigApp.getInstance().getServerIp() + "->" + tempServerIp + "].");
        LogUI.i("change Server Port:[" + ConfigApp.getInstance().getServerPort() + "->" + tempPort + "].");
        LogUI.i("change Transport Protocol:[" + ConfigApp.getInstance().getProtocolType() + "->" + protocolType + "].");
        LogUI.i("change Local IP:[" + ConfigApp.getInstance().getLocalPort() + "->" + localSipPort + "].");
        LogUI.i("change Local Port:[" + ConfigApp.getInstance().getMediaPort() + "->" + mediaPort + "].");
        /**
         * 若修改了服务器地址,则使用最新地址
         */
        ConfigApp.getInstance().setServerPort(tempPort);
        ConfigApp.getInstance().setServerIp(tempServerIp);
        ConfigApp.getInstance().setprotocolType(protocolType);
        ConfigApp.getInstance().setLocalPort(localSipPort);
        ConfigApp.getInstance().setMediaPort(mediaPort);
    }

    private void refreshVisibility(int id) {
        // Only the tip for the given id is shown and the other three are hidden.
        settingServiceIpTip.setVisibility(id == R.id.service_ip_tipBtn ? View.VISIBLE : View.GONE);
        settingServicePortTip.setVisibility(id == R.id.service_port_tipBtn ? View.VISIBLE : View.GONE);
        settingLocaiSipPortTip.setVisibility(id == R.id.local_sip_port_tipBtn ? View.VISIBLE : View.GONE);
        settingMediaPortTip.setVisibility(id == R.id.media_port_tipBtn ? View.VISIBLE : View.GONE);
    }

    /**
     * Uses the values captured by confirmLayout; the active call is force-closed before the new
     * settings are saved.
     */
    private class ConfirmListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            CallLogic.getIns().forceCloseCall();
            processReRegister(tempIp, tempPort, proType, localSipPort, tempMediaport);
        }
    }

    private static class CancelListener implements DialogInterface.OnClickListener
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // Cancelling only closes the dialog; nothing is saved and the settings screen stays
            // open.
            dialog.dismiss();
        }
    }

    private void processReRegister(String newServerIp, String newServerPort, String protocolType, String localSipPort,
                                   String localMediaPort) {
        // Settings are saved before finish, so message 212 to HomeActivity sees the new values in
        // ConfigApp.
        doNetSetting(newServerIp, newServerPort, proType, localSipPort, localMediaPort);

        finish();
        // bring the home activity to front
        ActivityStackManager.INSTANCE.bringHomeActivityToFront(mContent);
        HomeActivity.sendHandlerMessage(212, null);
    }

    /**
     * 监听输入框内容
     * 
     * @param settingIpAddress
     *            the EditText of the ip
     * @param settingipPorts
     *            the EditText of the port
     */
    private void doMenuSettingClicked(EditText settingIpAddress, EditText settingipPorts) {

        // Fills the IP field from config and focuses it. The watcher is added afterwards, so this
        // fill-in is not checked; the later posted fill-in is.
        if (null != settingIpAddress) {
            settingIpAddress.setText(ConfigApp.getInstance().getServerIp());
            settingIpAddress.requestFocus();
        }

        // Typing hides the IP tip. Over 128 chars the text is cut to the first 128, e.g. 130
        // becomes 128, and the cursor goes to the end. The reset triggers the watcher again, but
        // the length is then 128, so it stops.
        settingIpService.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                settingServiceIpTip.setVisibility(View.GONE);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable editAble) {
                if (editAble.length() > 128) {
                    settingIpService.setText(editAble.toString().substring(0, 128));
                    settingIpService.requestFocus();
                    settingIpService.setSelection(128);
                    settingActivityShowToast(getString(R.string.create_contact_leng));
                }
            }
        });

        // The port field is filled from config and gets the same checks after each edit through
        // settingPortTextChanged.
        if (null != settingipPorts) {
            settingipPorts.setText(ConfigApp.getInstance().getServerPort());
            settingipPorts.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    settingPortTextChanged(settingIpPort);
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    settingServicePortTip.setVisibility(View.GONE);
                }
            });

        }
        // The local SIP port comes from the running voip config when the whole service chain is
        // non-null; otherwise the value set from ConfigApp stays.
        if ((null != settinglocalSipPortTextView) && (null != settinglocalSipPortTextView.getText())) {
            if ((null != eSpaceService.getService()) && (null != eSpaceService.getService().callManager)
                    && (null != eSpaceService.getService().callManager.getVoipConfig())
                    && (null != eSpaceService.getService().callManager.getVoipConfig().getSipPort())) {
                settinglocalSipPortTextView
                        .setText(eSpaceService.getService().callManager.getVoipConfig().getSipPort());
            }
            settinglocalSipPortTextView.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                    settingLocalPortTextChanged(settinglocalSipPortTextView);
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    settingLocaiSipPortTip.setVisibility(View.GONE);
                }
            });
        }

        // Unlike netSetting, this sets the media port from config even when it is empty.
        if ((null != settingMediaPortTextView) && (null != settingMediaPortTextView.getText())) {
            settingMediaPortTextView.setText(ConfigApp.getInstance().getMediaPort());
            settingMediaPortTextView.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    settingLocalPortTextChanged(settingMediaPortTextView);
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    settingMediaPortTip.setVisibility(View.GONE);
                }
            });
        }

    }

    /**
     * 监听输入框内容
     * 
     * @param settingTextView
     *            The EditText that need judge the input
     */
    private void settingPortTextChanged(TextView settingTextView) {
        // The field is edited in place, which calls the watcher again until the text is stable.
        // "007" becomes "07" then "7", "0" becomes "", "70000" becomes "65535", and "12a" fails to
        // parse and loses its last char, giving "12".
        Editable s = (Editable) settingTextView.getText();
        if (!"".equals(s.toString())) {
            try {
                int value = Integer.parseInt(s.toString());
                if (s.charAt(0) == '0') {
                    ((Editable) settingTextView.getText()).replace(0, 1, "");
                }
                else if (value > 65535) {
                    settingTextView.setText("");
                    settingTextView.append(String.valueOf(65535));
                }
            } catch (NumberFormatException e) {
                settingTextView.setText("");
                settingTextView.append(String.valueOf(s.subSequence(0, s.length() - 1)));
            }
        }
    }

    /**
     * 监听输入框内容
     * 
     * @param settingTextView
     *            The EditText that need judge the input
     */
    private void settingLocalPortTextChanged(TextView settingTextView) {
        // Only leading zeros are removed, again through re-entry: "0012" becomes "012" then "12".
        // Range is checked later by isMatch in confirmLayout.
        Editable s = (Editable) settingTextView.getText();
        if (!"".equals(s.toString())) {
            if (s.charAt(0) == '0') {
                ((Editable) settingTextView.getText()).replace(0, 1, "");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only on pad layouts outside error-report mode. Confirm is disabled only when the
        // voip status is 9, 1, 3 or 8 and flag is 0: status 3 with flag 0 disables it, status 3
        // with flag 1 keeps it enabled.
        if (ConfigApp.getInstance().isUsePadLayout()) {
            //pad端服务器设置界面生效控件
            if (showSubViewFlag != 0) {
                int callStatus = CallLogic.getIns().getVoipStatus();
                if ((9 != callStatus && 1 != callStatus && 3 != callStatus && 8 != callStatus) || flag != 0) {
                    ((TextView) conFrimButton).setTextColor(getResources()
                            .getColor(R.color.te_dialog_sure_canle_text_color));
                    ((TextView) conFrimButton).setFocusable(true);
                    ((TextView) conFrimButton).setClickable(true);
                    ((TextView) conFrimButton).setEnabled(true);
                }
                else {
                    ((TextView) conFrimButton).setTextColor(getResources().getColor(R.color.text_gray));
                    ((TextView) conFrimButton).setFocusable(false);
                    ((TextView) conFrimButton).setClickable(false);
                    ((TextView) conFrimButton).setEnabled(false);
                }
            }
        }
    }

    private void settingActivityShowToast(String msg) {
        // The single toast is reused, so a new message replaces the one showing; each is shown for
        // 2000 ms.
        if (mToast == null) {
            mToast = new ToastHelp(this);
        }
        mToast.setText(msg);
        mToast.showToast(2000);

    }

    @Override
    protected void onDestroy() {
        // The app handlers are cleared so results arriving after destruction no longer reach this
        // activity.
        EspaceApp.getIns().setAppHandler(null);
        EspaceApp.getIns().setAppHandlerForPassword(null);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the grant results into the onPermissionsGranted or
        // onPermissionsDenied callback.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
            // Only request code 5 is issued in this class, so a grant always means the log send
            // can go ahead.
            FileUtil.getIns().sendTEMobileLog(this, 1);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Permanent denial leads to the settings-page dialog with the same request code; a plain
        // denial does nothing more.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            EasyPermissions.showSettingsPermissionsDialog(this, getString(R.string.permission_write_storage_setting),
                    null, null, null, requestCode);
        }
    }

    /**
     * Forwards each message code to the own-status panel as a state refresh; the null check skips
     * it in error-report mode and after clearData.
     */
    private class StateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (selfInfoSetting != null) {
                selfInfoSetting.refreshState(msg.what);
            }
        }
    }
}
