/*
 * Drives the login screen. onCreate lets the activity go on only when it is the sole login page,
 * the task root, or a special ConfigApp flag is set, and only once READ_PHONE_STATE is held.
 * doCreateLogic then upgrades old-format databases, and either opens the privacy screen on first
 * install or builds the layout. After that it brings an existing HomeActivity forward, or imports
 * the configured certificates and calls start(). LoginReceiver sends password-change results to
 * doChangePassResultLogic and every other action to the handler. delayRunnable waits for the
 * service connection before calling connectToServer, and ExitTask runs exitLogin behind a progress
 * dialog, with its field guarded by a lock on the activity.
 */
package com.huawei.eSpaceHD.activity;
import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.application.AppController;
import com.huawei.app.application.BaseActivity;
import com.huawei.app.application.EspaceApp;
import com.huawei.app.dialog.IOSStyleDialog;
import com.huawei.app.view.TECircleBackground;
import com.huawei.app.widget.InputMethodWatcherLayout;
import com.huawei.callrecord.CallRecordLogic;
import com.huawei.common.ActivityStackManager;
import com.huawei.common.ConfigApp;
import com.huawei.common.ConfigSDK;
import com.huawei.common.LogUI;
import com.huawei.common.ThreadTimer;
import com.huawei.contacts.ContactLogic;
import com.huawei.contacts.EnterpriseContactLogic;
import com.huawei.dao.DbVindicate;
import com.huawei.data.ExecuteResult;
import com.huawei.global.async.ESpaceProcess;
import com.huawei.service.eSpaceService;
import com.huawei.util.EasyPermissions;
import com.huawei.util.FileUtil;
import com.huawei.util.LayoutUtil;
import com.huawei.util.ToastHelp;
import com.huawei.voip.data.LoginInfo;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
        InputMethodWatcherLayout.InputMethodChangedListener, EasyPermissions.PermissionCallback {

    /**
     * Does nothing on phones. On other layouts it sleeps one second on the calling thread.
     * doCreateLogic hands it to runOnUiThread while it is already on the main thread, so it runs
     * at once and holds up the rest of doCreateLogic by that second.
     */
    private static class LoginUIRunnable implements Runnable {
        @Override
        public void run() {

            if (!LayoutUtil.isPhone()) {
                // 平板上延时一秒
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupted sleep is only logged, and setup goes on with whatever part of
                    // the delay has passed.
                    LogUI.d("run on UI Thread error");
                }
            }
        }
    }

    /**
     * Exit flow run through ESpaceProcess. onPreProcess shows the "exiting" progress dialog and
     * processInBackground calls exitLogin. processInUI dismisses the dialog and sets exitTask back
     * to null.
     */
    private final class ExitTask extends ESpaceProcess {

        @Override
        public boolean processInBackground() {
            exitLogin();
            // Always reports success, and processInUI ignores the flag, so a failed exitLogin
            // still dismisses the dialog the same way.
            return true;
        }

        @Override
        public void processInUI(boolean result) {
            dismissProgressDialog();
            // exitTask is cleared while holding the activity's monitor, so other code that locks
            // LoginActivity.this sees a consistent value when it checks for an exit in progress.
            synchronized (LoginActivity.this) {
                exitTask = null;
            }
        }

        @Override
        public void onPreProcess() {
            showProgressDialog(getString(R.string.exiting));
        }
    }

    /**
     * Static, so it holds no reference to the activity. It reacts only to the reconnect action and
     * ignores null intents and all other actions.
     */
    private static class ReconnectReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null
                    || !"com.huawei.TEMobile.module.action.reconnect".equals(intent.getAction())) {
                return;
            }
            LogUI.i("[BROADCAST_ACTION]|action = " + intent.getAction());
            // 连接状态
            boolean status = intent.getBooleanExtra("connectStatus", false);
            // A missing "connectStatus" extra reads as false, so the service is stopped only when
            // the broadcast reports a live connection and a service instance exists. This keeps
            // the app from logging in automatically while the user is still on this screen.
            if (status && eSpaceService.getService() != null) {
                LogUI.w("UI  reston LoginActivity , do not auto login , need to stop Service");
                eSpaceService.getService().stopService();
            }
        }
    }

    /**
     * Inner class, because it calls the activity's removeStickyBroadcast, doChangePassResultLogic
     * and sendHandlerMessage. The three fields mReceiver, mPasswordeceiver and loadReceiver all
     * use this one type.
     */
    private class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }
            // The sticky copy is removed before handling, so the same result is not delivered
            // again when a receiver is registered later.
            removeStickyBroadcast(intent);
            LogUI.i("[BROADCAST_ACTION]|action = " + intent.getAction() + "|");
            if ("com.huawei.TEMobile.mediax.changepass.result".equals(intent.getAction())) {
                // 密码校验返回结果
                boolean resultFlag = intent.getBooleanExtra("change password result str", false);
                // Missing extras give a failed result (false) and an error code of -1.
                int errCode = intent.getIntExtra("change password result errorcode", -1);
                // Change-password results are handled directly in the receiver. Every other action
                // goes to the handler as message 1 with the intent attached.
                doChangePassResultLogic(resultFlag, errCode);
            } else {
                // UI不需要在Receiver中做处理，全都交个handler处理
                sendHandlerMessage(1, intent);
            }
        }
    }

    /**
     * 动画状态，初始状态，移动到上面极限位置，移动到响应位置，单锁
     */
    public static final int ANIMATION_INIT = 0, ANIMATION_STATUS_UP = 1, ANIMATION_END_UP = 2, ANIMATION_STATUS_DOWN = 3, ANIMATION_UP_INPUTSHOW = 4;

    // 动画移动时长
    public static final long ANIMATION_DURATION_TIME = 200;
    /** 400 */
    private static final long FOUR_HUNDRED = 400;
    /** 2000 */
    private static final long TWO_THOUSAND = 2000;
    /** 键盘打开 */
    private static final int INPUTOPEN = 3;
    /** 键盘关闭 */
    private static final int INPUTCLOSED = 4;

    private final static String DEFAULT_CAMERA_IMG = "CameraBlack_V2.BMP";

    // we think "-journal" is a temporary file.
    private static final String DB_TEMPORARY = "-journal";

    // 华为设备证书文件名
    public static final String HW_DEVICE_CERTIFICATE = "server.pem";
    public static final String HW_DEVICE_CERTIFICATE_KEY = "server_key.pem";

    private static final char IP_FIRST_ZERO = '0';

    // 本地SIP端口范围
    public static final int LOCAL_SIP_PORT_MAX = 5080;
    /**
     * Accepted local SIP port range, 5060 to 5080 inclusive. 5060 is the standard SIP port and
     * also the PORT_VALUE default.
     */
    public static final int LOCAL_SIP_PORT_MIN = 5060;

    // 媒体端口范围
    public static final int MEDIA_PORT_MAX = 65528;
    /**
     * Accepted media port range, 10002 to 65528.
     */
    public static final int MEDIA_PORT_MIN = 10002;

    /**
     * Largest valid TCP/UDP port number.
     */
    private static final int PORT_MAX_VALUE = 65535;
    private static final int PORT_VALUE = 5060;

    // SIP保活时间范围
    public static final int SIP_ALIVE_TIME_MAX = 300;
    /**
     * Accepted SIP keep-alive range, 30 to 300.
     */
    public static final int SIP_ALIVE_TIME_MIN = 30;

    // TLS证书文件名
    public static final String TLS_OTHER_CER_CERTIFICATE = "other_cert.cer";
    public static final String TLS_OTHER_CER_DEVICE_CERTIFICATE = "other_server_cert.cer";
    public static final String TLS_OTHER_CER_DEVICE_CERTIFICATE_KEY = "other_server_cert_key.cer";
    public static final String TLS_OTHER_PEM_CERTIFICATE = "other_cert.pem";
    public static final String TLS_OTHER_PEM_DEVICE_CERTIFICATE = "other_server_cert.pem";
    public static final String TLS_OTHER_PEM_DEVICE_CERTIFICATE_KEY = "other_server_cert_key.pem";
    public static final String TLS_USE_CER_CERTIFICATE = "root_cert_use.cer";
    public static final String TLS_USE_CER_DEVICE_CERTIFICATE = "server_cert_use.cer";
    public static final String TLS_USE_CER_DEVICE_CERTIFICATE_KEY = "server_cert_use_key.cer";
    public static final String TLS_USE_PEM_CERTIFICATE = "root_cert_use.pem";
    public static final String TLS_USE_PEM_DEVICE_CERTIFICATE = "server_cert_use.pem";
    public static final String TLS_USE_PEM_DEVICE_CERTIFICATE_KEY = "server_cert_use_key.pem";

    private TextView otherCertificates;
    private LinearLayout autoLoginLayout;

    private boolean isGeneralLogin;
    /** 匿名登录配置 */
    private boolean isAnonymousLogin;
    private static final String DB_PREFIX = "_$";

    /**
     * The three LoginReceiver fields below are kept separately so that each registration can be
     * undone on its own.
     */
    private LoginReceiver mReceiver;

    // 修改密码广播
    private LoginReceiver mPasswordeceiver;

    private LoginReceiver loadReceiver;

    private ReconnectReceiver reconnectReceiver;

    /**
     * Set in doCreateLogic. It is null until then, and it stays null if onCreate returns early for
     * the task-root or permission checks.
     */
    private LocalBroadcastManager lbm;

    // 修改密码，确认密码
    private TextView editConfrimPassEdt;

    // 修改密码，新密码
    private EditText editNewPassEdt;

    private View layoutStyleLayout;

    private View certificateView;

    /** 匿名登录 */
    private LinearLayout anonymityLogin;

    // 上下文
    private Context mContext;

    private String certificatePath = "";

    private String cerDevicePath = "";

    private String cerDeviceKeyPath = "";

    private String fileName;

    private String deviceFileName;

    private TextView certificateName;

    // 帐号wipe 图标
    private ImageView clearUserNameImg;

    // 密码wipe 图标
    private ImageView clearPwdImg;

    // 自定义service addr wipe图标
    private ImageView clearServiceAddrImg;

    // 修改密码
    private View changePassLayout;

    // 修改密码errorlayout
    private LinearLayout errorLayout;

    private View oldPassView;

    /** 共享，便于修改密码 */
    private LoginInfo loginInfo = new LoginInfo();

    /**
     * Null until a delayed login is scheduled. delayRunnable calls resetLoginDelayTimer after it
     * queues the connection.
     */
    private ThreadTimer loginDelayTimer = null;

    // 保存密码
    private LinearLayout savePwdLayout;

    private ImageView huaweiCertificateCheckView;

    private ImageView otherCertificatesCheckView;

    private ImageView checkLayoutView;

    private TextView certificateImportView;


    private TextView tvHuaweiCer;


    private TextView olderCertificateTextView;



    private boolean isCancelLogin = false;

    private int laveCount = 0;

    private View splitLine;

    private RelativeLayout passLayout;

    /**
     * Non-null only while an exit is running. ExitTask.processInUI clears it under the activity
     * lock.
     */
    private ExitTask exitTask = null;

    private boolean isLoading = false;

    private boolean isPadLayout = true;

    private ExecuteResult executeResult = null;

    private Handler innerHandler = null;

    private TextView changePassMsg;

    private View changePassOkBtn;

    private View changePassBackBtn;

    // HTTPS代理开关和顶端呈现文字
    private TextView httpText;
    private CheckBox httpSwitchBtn;

    // 界面底部设置
    private View loginBottomSetting;

    private View loginSettingView;

    private PopupWindow loginSettingPopWindow;

    private RelativeLayout changePassView;

    private TextView logInChangePassTip;

    // 网络设置
    private LinearLayout netSettingLayout;

    private TextView loginPublicClouds;

    /** 个人云*/
    private TextView publicClouds;

    /** 自定义*/
    private TextView selfDefined;

    private View loginPullDownBtn;

    private View pullDownBtn;

    private View copyRight;

    private View exitInSetting;

    // 设置图片
    private ImageView settingImg;

    /** 底部服务气泡提示 */
    private PopupWindow loginIpPopWindow;

    private EditText ipService;

    private EditText ipPort;

    private RelativeLayout serviceAddrLayout;

    private PopupWindow serviceIpPopWindow;
    private EditText sipUri;

    // 输入校验提示图标
    private ImageView serviceIpTip;
    private ImageView servicePortTip;
    private ImageView sipUriTip;
    private ImageView mediaPortTip;
    private ImageView locaiSipPortTip;
    private ImageView sipAliveTimeTip;
    private ImageView httpProxyIpTip;
    private ImageView httpProxyPortTip;
    private ImageView httpProxyAccountTip;
    private ImageView httpProxyPassTip;

    /** 导入设备证书 */
    private TextView deviceCerName;

    private LinearLayout setStatusLayout;

    /** 底部常规基础设置 */
    private LinearLayout settingMode;

    private PopupWindow selectStatusView;

    private View httpProxyLayout;

    private View otherCertificatesLayout;

    private View llOldCer;

    private IOSStyleDialog chooseCADialog;

    private LinearLayout llNotice;

    private LinearLayout loadingLayout;

    private LinearLayout clearAccoutLayout;

    /**
     * 毛玻璃加载
     */
    private TECircleBackground loadingLogin;


    /**
     * 缩放LOGO
     */
    private ImageView logo;

    private TextView mediaPortTextView;

    private TextView localSipPortTextView;

    private TextView sipAliveTimeTextView;

    private String mediaPort;

    private String localSipPort;

    private String sipAliveTime;

    // 存放政务云登录密码
    private String eSpaceWordPass;

    private String eSpaceNumber;

    private String currentCountry;

    private String currentLoginLanguage;

    private ToastHelp mToast;

    private EditText httpProxyIpService;
    private EditText httpProxyIpServicePort;
    private EditText httpProxyAccount;
    private EditText httpProxyPass;
    private String httpProxyServerIp;
    private String httpProxyServerPort;
    private String httpProxyServerAccount;
    private String httpProxyServerPassword;
    private ViewGroup settingView = null;

    private DbVindicate dbVindicate;

    private Handler handler;

    private View advanceSettingView;

    private View advanceLayout;

    private RelativeLayout settingTLS;

    private RelativeLayout settingUDP;

    private ImageView settingTLSView;

    private ImageView settingUDPView;

    private long currentTime = 0L;

    private TextView passwordStyleTxt;

    /**
     * Starts at 1. It is kept together with whichClicked, which also starts at 1.
     */
    private int curSelectStatus = 1;

    private String proType = "UDP";

    private int whichClicked = 1;

    private boolean isHuaweiCertificate = true;

    private boolean isHuaweiDeviceCertificate = true;

    private boolean isBFCP = true;

    private boolean isPopShowing = true;

    // 动画启动状态
    private int aniStatus = ANIMATION_INIT;

    /**
     * whichClicked values: CLICK_ROOT (1) is the default set on whichClicked, and CLICK_DEVICE (2)
     * is the other choice.
     */
    private final int CLICK_ROOT = 1;

    private final int CLICK_DEVICE = 2;

    // 默认启动是否关闭Home Activity when you click back button
    private boolean needToBack = ConfigApp.getInstance().isAutoStart();

    private CallRecordLogic callrecordlogic;

    /**
     * A zero-length array used only as a monitor object for call-record work. Its contents are
     * never read.
     */
    private final byte[] LOCK_CALLRECORD = new byte[0];

    private String newPassStr = "";

    private String confirmPassStr = "";

    private Button compLoginBtn;

    private EditText compUserName;

    private EditText compPwd;

    private EditText compServiceIp;

    private String compIp;

    private LinearLayout loginLayout;

    /**
     * Starts true. onReadPhonePermCancel sets it to false just before finishing.
     */
    private boolean finishWithAnimation = true;

    private ContactLogic contactLogic;

    private EnterpriseContactLogic enterpriseContactLogic;

    private LinearLayout editLayout;

    private ImageView advanceSettingImageView;

    /** * 切换清除密码图标 */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

        // The cast means this listener may only be attached to EditText views. Clearing the hint
        // on focus gives the user an empty field, and the hint is put back on blur.
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText et = (EditText) v;
            // Moves the cursor to the end of the existing text each time focus changes in either
            // direction.
            et.setSelection(et.getText().toString().length());
            if (hasFocus) {
                et.setHint("");
            }

            // All three clear icons are hidden first, then at most one is shown again. Example: if
            // focus moves from the password field to a non-empty account field, only
            // clearUserNameImg ends up visible.
            clearUserNameImg.setVisibility(View.GONE);
            clearPwdImg.setVisibility(View.GONE);
            clearServiceAddrImg.setVisibility(View.GONE);
            if (R.id.edit_user_name == v.getId()) {

                if (hasFocus) {
                    // The clear icon appears only when the focused field already has text. An
                    // empty field shows no icon.
                    if (!"".equals(compUserName.getText().toString())) {
                        clearUserNameImg.setVisibility(View.VISIBLE);
                    }
                }
                if (!hasFocus) {
                    et.setHint(R.string.account);
                }
            } else if (R.id.edit_pwd == v.getId()) {
                if (hasFocus) {
                    if (!"".equals(compPwd.getText().toString())) {
                        clearPwdImg.setVisibility(View.VISIBLE);
                    }
                }
                if (!hasFocus) {
                    et.setHint(R.string.iphonepassword);
                }
            } else if (R.id.edit_service_ip == v.getId()) {
                if (hasFocus) {
                    if (!"".equals(compServiceIp.getText().toString())) {
                        clearServiceAddrImg.setVisibility(View.VISIBLE);
                    }
                }
                if (!hasFocus) {
                    et.setHint(R.string.serviceaddr);
                }
            }
        }
    };

    /**
     * 发送设备crash日志
     */
    private DialogInterface.OnClickListener sendCrashLogListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Without storage write permission no log is sent on this click. The user is sent to
            // settings if the permission was permanently denied, and is otherwise asked for it
            // with request code 5.
            if (!EasyPermissions.hasPermissions(LoginActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (EasyPermissions.somePermissionPermanentlyDenied(LoginActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    EasyPermissions.showSettingsPermissionsDialog(LoginActivity.this,
                            getString(R.string.permission_write_storage_setting), null, 5);
                } else {
                    EasyPermissions.requestPermissions(LoginActivity.this,
                            getString(R.string.permission_write_storage_ration), 5,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                LogUI.i("send log,but no permission");
                return;
            }
            // Reached only when write permission is already held.
            FileUtil.getIns().sendTEMobileLog(LoginActivity.this, 1);
        }
    };

    private Runnable delayRunnable = new Runnable() {

        @Override
        public void run() {
            //默认登录确保Looper不为空
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            LogUI.d("delayRunnable start doLoginClicked");
            // connectToServer is wrapped in a callback so it runs once the service is connected,
            // with the anonymous-login flag as it is at that moment.
            EspaceApp.getIns().callWhenServiceConnected(innerHandler, new Runnable() {

                @Override
                public void run() {
                    LogUI.d("ServiceConnected call connectToServer start.");
                    connectToServer(isAnonymousLogin);
                    LogUI.d("ServiceConnected call connectToServer end.");
                }
            }, false);
            // Runs right after the callback is registered, not after connectToServer finishes, so
            // the timer is reset even if the connection is still pending.
            resetLoginDelayTimer();
        }
    };

    private DialogInterface.OnClickListener onReadPhonePermCancel = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            LogUI.i("user cancel read phone state permission dialog,exit app");
            // Refusing the phone-state permission ends the app. The activity is finished, removed
            // from ActivityStackManager and the process exits through AppController, after
            // finishWithAnimation has been set to false.
            finishWithAnimation = false;
            finish();
            ActivityStackManager.INSTANCE.popup(LoginActivity.this);
            AppController.exitBySystem();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUI.i("app start,loginActivtity onCreate.");
        super.onCreate(savedInstanceState);

        LogUI.i("TaskId: " + this.getTaskId() + " LoginActivity: " + this);
        // Any one of the three conditions lets the activity continue. For example, an instance
        // started on top of another task that is not the only login page and lacks the special
        // config flag finishes right away.
        if (!(ActivityStackManager.INSTANCE.isOnlyLoginPage() || this.isTaskRoot() || ConfigApp.getInstance()
                .isShenZhenGongAn())) {
            LogUI.i("LoginActivity is not TaskRoot , finished");
            finish();
            return;
        } else if (!EasyPermissions.hasPermissions(this, Manifest.permission.READ_PHONE_STATE)) {
            // Uses request code 0 in both branches. A permanent denial opens the settings dialog
            // with onReadPhonePermCancel as its cancel action, and any other case asks for the
            // permission directly.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, Manifest.permission.READ_PHONE_STATE)) {
                EasyPermissions.showSettingsPermissionsDialog(this, getString(R.string.permission_read_phone_state_setting),
                        onReadPhonePermCancel, 0);
            } else {
                EasyPermissions.requestPermissions(this, getString(R.string.permission_read_phone_state_ration),
                        0, Manifest.permission.READ_PHONE_STATE);
            }
            // Returns before doCreateLogic, so no layout, handler or receiver setup happens in
            // this call.
            return;
        }
        doCreateLogic();
    }

    private void doCreateLogic() {
        // 旧加密版本的数据库升级逻辑
        if (ConfigSDK.getIns().getEncriptionVersion() < 2) {
            databaseOpration();
        }

        this.runOnUiThread(new LoginUIRunnable());
        // lbm and mContext are set before any layout work, so the layout branch below can rely on
        // them.
        lbm = LocalBroadcastManager.getInstance(this);
        mContext = this;
        // 初始化当前手机尺寸
        LayoutUtil.getInstance().initialize();

        isHuaweiCertificate = ConfigApp.getInstance().isHuaweiCer();
        isHuaweiDeviceCertificate = ConfigApp.getInstance().isHuaweiDeviceCer();
        proType = ConfigApp.getInstance().getProtocolType();

        // First install with the special flag off goes to the privacy screen and finishes. In that
        // branch initHandler, setContentView and initComp are never run.
        if (isFirstInstall() && !ConfigApp.getInstance().isShenZhenGongAn()) {
            Intent intent = new Intent(this, TEPrivacyStateActivity.class);
            startActivity(intent);
            finish();
            ActivityStackManager.INSTANCE.popup(this);
        } else {
            // The handler is created before the layout and components, so initComp and later steps
            // can already post to it.
            initHandler();
            setContentView(R.layout.login);
            // 初始化组件
            initComp();
            // 导入视频图片
            importVideoDefault();

            if (ConfigApp.getInstance().isShenZhenGongAn()) {
                checkPoliceCode();
            }
            // An existing HomeActivity is reused. REORDER_TO_FRONT together with CLEAR_TOP brings
            // it forward instead of stacking a new one, and this login instance finishes.
            if (ActivityStackManager.INSTANCE.getHomeActivity() != null) {
                Intent it = new Intent(this, HomeActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
                EspaceApp.getIns().setHasHomeCreated(true);
                finish();
            } else if (ActivityStackManager.INSTANCE.isInLoginPage()) {
                // 已在登录页面时，结束新启动的LoginActivity
                LogUI.d("eSpace is already in LoginPage, new LoginActivity will be finished");
                // Guards against a second login screen. If one is already showing, the new
                // instance finishes without running start().
                finish();
            } else {
                // 使用华为证书
                if (isHuaweiCertificate) {
                    // Both certificate imports are governed by flags read from ConfigApp above,
                    // and they run before start() so the certificates are in place before login
                    // begins.
                    importHWCer();
                }
                if (isHuaweiDeviceCertificate) {
                    importHWDeviceCer();
                }
                start();
            }
            // 去除登录初始界面的窗口背景，减少一次绘制
            getWindow().setBackgroundDrawable(null);
            // The landscape lock applies only when the device is a phone and the pad layout is
            // turned on in ConfigApp. It is set only if landscape is not already the requested
            // orientation.
            if (LayoutUtil.isPhone() && ConfigApp.getInstance().isUsePadLayout()) {
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    LogUI.i("PadLayout:getRequestedOrientation() != "
                            + "ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, " + "reset layout.");
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        }
    }
}
