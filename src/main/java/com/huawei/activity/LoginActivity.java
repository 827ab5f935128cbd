package com.huawei.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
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
import com.huawei.app.mediator.ClearableEditTextMediator;
import com.huawei.app.packagegroup.Builder;
import com.huawei.app.view.TECircleBackground;
import com.huawei.app.widget.InputMethodWatcherLayout;
import com.huawei.callrecord.CallRecordLogic;
import com.huawei.common.ActivityStackManager;
import com.huawei.common.CallRecordInfo;
import com.huawei.common.CommonManager;
import com.huawei.common.ConfigAccount;
import com.huawei.common.ConfigApp;
import com.huawei.common.ConfigSDK;
import com.huawei.common.Constant;
import com.huawei.common.EspaceVariable;
import com.huawei.common.EventHandler;
import com.huawei.common.LogSDK;
import com.huawei.common.LogUI;
import com.huawei.common.PersonalContact;
import com.huawei.common.ResponseCodeHandler;
import com.huawei.common.ResponseErrorCodeHandler;
import com.huawei.common.ThreadTimer;
import com.huawei.contacts.ContactLogic;
import com.huawei.contacts.EnterpriseContactLogic;
import com.huawei.dao.DbEncryption;
import com.huawei.dao.DbVindicate;
import com.huawei.data.ExecuteResult;
import com.huawei.entity.AccountVoip;
import com.huawei.global.async.ESpaceProcess;
import com.huawei.manager.DataManager;
import com.huawei.service.eSpaceService;
import com.huawei.util.AnimationUtil;
import com.huawei.util.DeviceUtil;
import com.huawei.util.EasyPermissions;
import com.huawei.util.FileUtil;
import com.huawei.util.LayoutUtil;
import com.huawei.util.NumberCastUtil;
import com.huawei.util.TeMobileUIUtils;
import com.huawei.util.ToastHelp;
import com.huawei.utils.ContactTools;
import com.huawei.utils.DeviceManager;
import com.huawei.utils.KmcManagerUtil;
import com.huawei.utils.StringUtil;
import com.huawei.utils.ZipUtil;
import com.huawei.voip.data.LoginInfo;

import imssdk.TEComFunc;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/*
 * 登录页面
 */
//CHECKSTYLE:OFF
@SuppressWarnings("deprecation")
public class LoginActivity extends BaseActivity implements View.OnClickListener, InputMethodWatcherLayout.InputMethodChangedListener, EasyPermissions.PermissionCallback {
    /**
     * the maximum local sip port
     */
    public static final int LOCAL_SIP_PORT_MAX = 5080;
    /**
     * the maximum media port
     */
    public static final int MEDIA_PORT_MAX = 65528;
    /**
     * SIP TIME MAX
     */
    public static final int SIP_ALIVE_TIME_MAX = 300;
    /**
     * sip min alive time
     */
    public static final int SIP_ALIVE_TIME_MIN = 30;
    /**
     * the host local port
     */
    public static final int LOCAL_SIP_PORT_MIN = 5060;
    /**
     * the host media port
     */
    public static final int MEDIA_PORT_MIN = 10002;
    /**
     * the default pass certificate
     */
    public static final String TLS_USE_PEM_CERTIFICATE = "root_cert_use.pem";
    /**
     * the default pass certificate
     */
    public static final String TLS_OTHER_PEM_CERTIFICATE = "other_cert.pem";
    /**
     * the default pass certificate
     */
    public static final String TLS_USE_CER_CERTIFICATE = "root_cert_use.cer";
    /**
     * the default pass certificate
     */
    public static final String TLS_OTHER_CER_CERTIFICATE = "other_cert.cer";
    /**
     * the default device certificate
     */
    public static final String TLS_USE_PEM_DEVICE_CERTIFICATE = "server_cert_use.pem";
    // huawei Device Certificate
    /**
     * the huawei default device certificate
     */
    public static final String HW_DEVICE_CERTIFICATE = "server.pem";
    /**
     * the default device certificate
     */
    public static final String TLS_USE_PEM_DEVICE_CERTIFICATE_KEY = "server_cert_use_key.pem";
    // huawei Device Certificate key
    /**
     * the huawei default device certificate key
     */
    public static final String HW_DEVICE_CERTIFICATE_KEY = "server_key.pem";
    /**
     * the default device certificate
     */
    public static final String TLS_OTHER_PEM_DEVICE_CERTIFICATE = "other_server_cert.pem";
    /**
     * the default device certificate
     */
    public static final String TLS_OTHER_PEM_DEVICE_CERTIFICATE_KEY = "other_server_cert_key.pem";
    /**
     * the default device certificate
     */
    public static final String TLS_USE_CER_DEVICE_CERTIFICATE = "server_cert_use.cer";
    /**
     * the default device certificate
     */
    public static final String TLS_USE_CER_DEVICE_CERTIFICATE_KEY = "server_cert_use_key.cer";
    /**
     * the default device certificate
     */
    public static final String TLS_OTHER_CER_DEVICE_CERTIFICATE = "other_server_cert.cer";
    /**
     * the default device certificate
     */
    public static final String TLS_OTHER_CER_DEVICE_CERTIFICATE_KEY = "other_server_cert_key.cer";
    /**
     * default camera  video param
     * */
    private static final String DEFAULT_CAMERA_IMG = "CameraBlack_V2.BMP";

    /**
     * animation duration
     */
    public static final long ANIMATION_DURATION_TIME = 200L;
    /**
     * animation stutas, init
     */
    public static final int ANIMATION_INIT = 0;
    /**
     * animation stutas, up
     */
    public static final int ANIMATION_STATUS_UP = 1;
    /**
     * animation stutas, end up
     */
    public static final int ANIMATION_END_UP = 2;
    /**
     * animation stutas, end down
     */
    public static final int ANIMATION_STATUS_DOWN = 3;
    /**
     * animation stutas, end up and show input
     */
    public static final int ANIMATION_UP_INPUTSHOW = 4;
    /**
     * Leading character that portTextChanged and localPortTextChanged strip from port fields; each
     * removal re-fires the field's watcher, so "0050" loses one zero per pass until it reads "50".
     */
    private static final char IP_FIRST_ZERO = '0';
    /**
     * Marker in database names that belong to an account; databaseOpration and deleteAccountFiles
     * keep the text from the third character on, so a database named "_$1001" is treated as
     * account "1001".
     */
    private static final String DB_PREFIX = "_$";
    /**
     * Database names containing this suffix are SQLite rollback journals; both database loops skip
     * them, so only real account databases are rewritten or mapped to account folders.
     */
    private static final String DB_TEMPORARY = "-journal";

    /**
     * Debounce window in milliseconds for the network-settings Save button, passed to
     * isHomeClicked so repeated taps within two seconds run the save only once.
     */
    private static final long TWO_THOUSAND = 2000L;
    /**
     * Debounce window in milliseconds for the login button and the top-right settings popup,
     * passed to isHomeClicked.
     */
    private static final long FOUR_HUNDRED = 400L;

    /**
     * Upper clamp used by portTextChanged; a typed server port such as 70000 is replaced with
     * 65535 while the user types.
     */
    private static final int PORT_MAX_VALUE = 65535;
    /**
     * Fallback server port used when ConfigApp's port string does not parse as an integer, both in
     * connectToServer and in onLoginResp.
     */
    private static final int PORT_VALUE = 5060;

    // 输入法弹出/收起消息
    private static final int INPUTOPEN = 3;
    /**
     * Handler message codes for the keyboard being shown or hidden; they must stay distinct from
     * the codes 0, 1 and 5 that initHandler also dispatches.
     */
    private static final int INPUTCLOSED = 4;

    // 检测手机状态码
    private static final int CLICK_ROOT = 1;
    private static final int CLICK_DEVICE = 2;

    /**
     * lock data.
     */
    private final byte[] LOCK_CALLRECORD = new byte[0];
    /**
     * Name of the root certificate picked in the file browser under request code 1; when Done runs
     * in the chooser and this is still null, it falls back to the stored certificate name.
     */
    private String fileName;
    /**
     * Same as fileName but for the device certificate picked under request code 2; it decides
     * whether the .cer or the .pem pair of files is copied on Done.
     */
    private String deviceFileName;
    /**
     * Single LoginInfo reused by every connectToServer call; each call overwrites most fields,
     * while the four HTTP proxy fields are written only when the proxy is enabled in ConfigApp.
     */
    private LoginInfo loginInfo = new LoginInfo();

    /**
     * One-shot timer that runs delayRunnable; resetLoginDelayTimer stops and nulls it before any
     * new one is created, so at most one pending login start exists at a time.
     */
    private ThreadTimer loginDelayTimer = null;
    /**
     * When true, the next button login waits 3000 ms instead of 100 ms before connecting; it is
     * set back to false only by the worker thread started in onConnectToServer.
     */
    private boolean isCancelLogin = false;
    /**
     * Non-null while an exit is in progress; exit() shows no dialog then, and ExitTask.processInUI
     * clears it while holding the same monitor that the synchronized exit() uses.
     */
    private ExitTask exitTask = null;
    /**
     * Handler created for each login attempt on the thread running doLoginClicked and passed to
     * callWhenServiceConnected; onDestroy removes any callbacks still queued on it.
     */
    private Handler innerHandler = null;

    /**
     * True from doLoginAnimation until a failure, app lock or cancel path clears it; the handler
     * forwards result broadcasts only while this or the global login flag is set, and exit() shows
     * nothing while it is true.
     */
    private boolean isLoading = false;
    /**
     * Replaced in initComp by ConfigApp's pad-layout setting; it picks the login background image
     * and decides whether the change-password panel slides or is simply shown at half width.
     */
    private boolean isPadLayout = true;  // 是否是平板布局
    private String currentLoginLanguage;    // 当前语言
    private String currentCountry;  // 当前国家
    private LinearLayout editLayout;
    /**
     * Account of the attempt in progress after NFKC normalization, or "_ANONYMITY_" for anonymous
     * login; connectToServer sends it, onLoginResp saves it and the change-password success path
     * logs in with it again.
     */
    private String eSpaceNumber;
    /**
     * Password of the attempt in progress, empty for anonymous login; it is sent by
     * connectToServer, saved after success and passed as the old password when the user changes
     * password.
     */
    private String eSpaceWordPass;
    private LinearLayout loginLayout;
    private LinearLayout loadingLayout;  // 正在加载的布局
    private TECircleBackground loadingLogin;
    private EditText compUserName;
    private EditText compPwd;
    private EditText compServiceIp;
    private Button compLoginBtn;
    private ImageView logo;
    private TextView loginPublicClouds = null;
    private TextView publicClouds = null;
    private TextView selfDefined = null;
    private View splitLine = null;
    private View loginPullDownBtn = null;
    private View pullDownBtn = null;
    private ImageView settingImg;
    /**
     * Built lazily by pullDownBtnClick under the login screen's server row and reused for every
     * later tap on the arrow.
     */
    private PopupWindow loginIpPopWindow;
    /**
     * Built lazily by pullDownBtnClick under the settings dialog's server field; its height is
     * reset on each show depending on whether a self-defined address exists.
     */
    private PopupWindow serviceIpPopWindow;
    private LinearLayout clearAccoutLayout;
    private LinearLayout netSettingLayout;
    private EditText ipService = null;
    private EditText ipPort = null;
    private EditText sipUri = null;
    private TextView sipAliveTimeTextView;
    private TextView localSipPortTextView;
    private TextView mediaPortTextView;
    /**
     * localSipPort, mediaPort and sipAliveTime hold normalized text captured by doNetOkClick;
     * doNetSetting checks two of them for emptiness and saves all three, so they must be filled
     * before it runs.
     */
    private String localSipPort;
    private String mediaPort;
    private String sipAliveTime;
    /**
     * Pending request handle; exitLogin cancels it and drops the reference so a cancelled login
     * cannot deliver a late result through it.
     */
    private ExecuteResult executeResult = null;
    private View httpProxyLayout = null;
    private EditText httpProxyIpService = null;
    private EditText httpProxyIpServicePort = null;
    private EditText httpProxyAccount = null;
    private EditText httpProxyPass = null;
    /**
     * The four proxy strings are read from the settings dialog by doNetOkClick or
     * checkHttpProxyIsAvailable, trimmed and NFKC-normalized, and then written to ConfigApp by
     * doNetSetting.
     */
    private String httpProxyServerIp;
    private String httpProxyServerPort;
    private String httpProxyServerAccount;
    private String httpProxyServerPassword;

    private RelativeLayout serviceAddrLayout;
    /**
     * Network settings view, inflated on an open when null and torn down by clearSettingView after
     * Save or Cancel, so each opening binds fresh child views.
     */
    private ViewGroup settingView = null;
    private PopupWindow loginSettingPopWindow;
    private View loginSettingView;
    private View loginBottomSetting;
    private Context mContext;
    private ToastHelp mToast;
    private Handler handler;
    /**
     * Time stamp shared by every isHomeClicked caller; the single stamp serves login, settings
     * popup, Save and certificate import, so a tap on one control can debounce another inside its
     * window.
     */
    private long currentTime = 0;
    /**
     * Status passed to HomeActivity as the "curselectstatus" extra after a successful login.
     */
    private int curSelectStatus = 1;

    // log out
    private ReconnectReceiver reconnectReceiver;
    private LinearLayout setStatusLayout;
    private PopupWindow selectStatusView;

    // 界面切换的动画状态
    private int aniStatus = ANIMATION_INIT;

    /**
     * Signalling protocol chosen in the settings dialog, "UDP" or "TLS"; it is reloaded from
     * ConfigApp on create and on each dialog open and written back only by doNetSetting when Save
     * succeeds.
     */
    private String proType = "UDP";
    private RelativeLayout settingUDP;
    private ImageView settingUDPView;
    private RelativeLayout settingTLS;
    private ImageView settingTLSView;
    private LinearLayout settingMode;
    private LinearLayout savePwdLayout;
    private LinearLayout autoLoginLayout;
    private LinearLayout anonymityLogin; // 匿名登录界面
    private LinearLayout errorLayout; // 错误上报
    private View layoutStyleLayout; // 两种布局类型
    private ImageView checkLayoutView; // 选择布局checkbox
    private TextView certificateName; // TLS证书名称
    private TextView deviceCerName; // TLS证书名称
    /**
     * Whether the bundled root certificate is selected; the chooser rows toggle it,
     * onActivityResult clears it after an import, and Done in showChooseCADialog writes it to
     * ConfigApp.
     */
    private boolean isHuaweiCertificate = true; // 是否是华为的预置根证书
    private boolean isHuaweiDeviceCertificate = true; // 是否是华为的设备证书
    /**
     * Which certificate the chooser edits: 1 for the root certificate, 2 for the device
     * certificate; it selects the chooser labels, the file-browser request code, the flag a check
     * row changes and the branch Done takes.
     */
    private int whichClicked = 1; // 判断点击的是哪个证书
    private ImageView serviceIpTip;
    private ImageView servicePortTip;
    private ImageView sipUriTip;
    private ImageView httpProxyIpTip;
    private ImageView httpProxyPortTip;
    private ImageView httpProxyAccountTip;
    private ImageView httpProxyPassTip;
    private ImageView locaiSipPortTip;
    private ImageView mediaPortTip;
    private ImageView sipAliveTimeTip;
    private View advanceSettingView;
    private ImageView advanceSettingImageView;
    private View advanceLayout;
    private ImageView clearUserNameImg, clearPwdImg, clearServiceAddrImg;
    private View exitInSetting;

    private View copyRight; // 支持华为

    // 选择证书界面
    private View certificateView;
    private RelativeLayout passLayout;
    private View oldPassView, changePassLayout, changePassBackBtn, changePassOkBtn;
    private TextView changePassMsg, passwordStyleTxt, olderCertificateTextView;
    private TextView otherCertificates, tvHuaweiCer;
    private TextView certificateImportView, logInChangePassTip;
    private TextView editConfrimPassEdt;
    private IOSStyleDialog chooseCADialog;
    /**
     * Server address typed on the login screen, captured when the settings popup opens;
     * loginNetSetting copies it once into the settings dialog and then resets it to empty.
     */
    private String compIp;
    private boolean isAnonymousLogin;

    // others Certificates
    private ImageView huaweiCertificateCheckView;
    private ImageView otherCertificatesCheckView;
    /**
     * BFCP state written to ConfigApp by doNetSetting; this file only reads it and it stays true.
     */
    private boolean isBFCP = true;
    private EditText editNewPassEdt;
    private View llOldCer;
    /**
     * Flipped each time the Back key closes the bottom settings layout.
     */
    private boolean isPopShowing = true;
    private RelativeLayout changePassView;

    //获取登录的请求方式
    private boolean isGeneralLogin;
    /**
     * Copied from ConfigApp's auto-start flag when the page is built; onResume pushes the task to
     * the background once while it is set, and a non-button login starts its connect timer only
     * while it is true.
     */
    private boolean needToBack = ConfigApp.getInstance().isAutoStart();
    /**
     * Paths of the root certificate, device certificate and device key in the files directory;
     * importHWCer, importHWDeviceCer and the chooser fill them and Done saves them to ConfigApp.
     */
    private String certificatePath = "";
    private String cerDevicePath = "";
    private String cerDeviceKeyPath = "";
    private View otherCertificatesLayout;
    /**
     * Receiver for connect, lock, version, reconnect, login, certificate and home-shown
     * broadcasts; registered once per login with the app permission and dropped by unRegister.
     */
    private LoginReceiver mReceiver;
    /**
     * Receiver for the change-password result, registered in initChangePassView for the page's
     * whole life and unregistered in onDestroy.
     */
    private LoginReceiver mPasswordeceiver;
    /**
     * Listens only for the home-shown action through LocalBroadcastManager, which delivers within
     * the app, so it needs no permission string.
     */
    private LoginReceiver loadReceiver;
    private LocalBroadcastManager lbm;
    /**
     * callrecordlogic, contactLogic, enterpriseContactLogic and dbVindicate are rebuilt for each
     * account database by tableOpration during the one-time database rewrite.
     */
    private CallRecordLogic callrecordlogic;
    private ContactLogic contactLogic;
    private EnterpriseContactLogic enterpriseContactLogic;
    private DbVindicate dbVindicate;
    /**
     * Proxy checkbox in the settings dialog; doNetSetting copies its state into ConfigApp through
     * setIsHttpEnable and doNetOkClick validates proxy fields only while it is checked.
     */
    private CheckBox httpSwitchBtn;
    private TextView httpText;
    private LinearLayout llNotice; // 弹窗界面
    /**
     * New password kept after a valid change request so that a successful result broadcast can log
     * in again with it; confirmPassStr holds the confirmation used in the same check.
     */
    private String newPassStr = "";
    private String confirmPassStr = "";

    // 结束时是否带动画
    private boolean finishWithAnimation = true;
    /**
     * 布局中EditText监听聚焦事件
     */
    private View.OnFocusChangeListener focusListener = new LoginActivity.MyOnFocusChangeListener();

    /**
     * Refuses to run as a second login screen, then makes the phone-state permission a gate; the
     * real set-up lives in doCreateLogic, which runs here or later from a permission callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUI.i("app start,loginActivtity onCreate.");
        super.onCreate(savedInstanceState);

        LogUI.i("TaskId: " + getTaskId() + " LoginActivity: " + this);
        // A login page that is not the root of its task is finished unless it is the only login
        // page or isShenZhenGongAn() holds, so an extra launch does not stack a duplicate screen.
        if (!ActivityStackManager.INSTANCE.isOnlyLoginPage() && !isTaskRoot() && !ConfigApp.getInstance().isShenZhenGongAn()) {
            // 判断当前activity是否是singleTask模式启动的task的根Activity
            LogUI.i("LoginActivity is not TaskRoot , finished");
            finish();
            return;
        }

        //检查是否有读取设备权限
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.READ_PHONE_STATE)) {
            // When the permission is permanently denied only the settings dialog can help, and its
            // negative or cancel choice exits the app; otherwise the system prompt is shown with
            // request code 0.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, Manifest.permission.READ_PHONE_STATE)) {
                EasyPermissions.showSettingsPermissionsDialog(this,
                        getString(R.string.permission_read_phone_state_setting),
                        null,
                        onReadPhonePermNegative,
                        onReadPhonePermCancel,
                        0);
            } else {
                EasyPermissions.requestPermissions(this,
                        getString(R.string.permission_read_phone_state_ration),
                        0,
                        Manifest.permission.READ_PHONE_STATE);
            }
            // Layout and login set-up wait for the permission result; onPermissionsGranted or
            // onActivityResult case 0 then call doCreateLogic.
            return;
        }

        doCreateLogic();
    }

    /**
     * 首次创建运行逻辑
     */
    private void doCreateLogic() {
        //数据库解密
        if (ConfigSDK.getIns().getEncriptionVersion() < 2) {
            // Runs the one-time database rewrite for data stored under an encryption version below
            // 2; databaseOpration ends by storing version 2, so later starts skip it.
            databaseOpration();
        }

        // Posted to the UI thread; on non-phone devices the runnable sleeps for one second there
        // before the UI continues.
        runOnUiThread(new LoginActivity.LoginUIRunnable());

        // lbm must exist before any login calls loadRegisteBroadcast, which registers loadReceiver
        // through it.
        lbm = LocalBroadcastManager.getInstance(this);
        mContext = this;
        // init layout
        LayoutUtil.getInstance().initialize();

        // Certificate flags and protocol are read from ConfigApp here, before any view or login
        // path reads these fields.
        isHuaweiCertificate = ConfigApp.getInstance().isHuaweiCer();
        isHuaweiDeviceCertificate = ConfigApp.getInstance().isHuaweiDeviceCer();
        proType = ConfigApp.getInstance().getProtocolType();

        // A first install (the stored flag defaults to true) goes to the privacy page before any
        // layout is built; isShenZhenGongAn() skips this step.
        if (isFirstInstall() && !ConfigApp.getInstance().isShenZhenGongAn()) {
            //跳转到隐私政策首次安装引导页
            startActivity(new Intent(this, TEPrivacyStateActivity.class));
            finish();
            ActivityStackManager.INSTANCE.popup(this);
            return;
        }

        // The handler must exist before start() can trigger a login, because failures and result
        // broadcasts reach the UI through it.
        initHandler();
        setContentView(R.layout.login);
        // initComp binds compServiceIp and the password fields, which checkPoliceCode and start()
        // use next, so the order here matters.
        initComp();
        importVideoDefault();

        if (ConfigApp.getInstance().isShenZhenGongAn()) {
            checkPoliceCode();
        }

        // 如果HmoeActivity已经创建则不进业务主页面，结束
        if (null != ActivityStackManager.INSTANCE.getHomeActivity()) {
            // The home screen already exists: bring it forward, clear activities above it, mark it
            // created and close this page instead of logging in again.
            Intent intent = new Intent(this, HomeActivity.class);

            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(intent);

            EspaceApp.getIns().setHasHomeCreated(true);

            finish();
        } else if (ActivityStackManager.INSTANCE.isInLoginPage()) {
            // Another login page is already on screen, so this one closes without starting a
            // login.
            LogUI.d("eSpace is already in LoginPage, new LoginActivity will be finished");
            finish();
        } else {
            // Bundled certificates are written into the files directory before start() can log in
            // with them.
            if (isHuaweiCertificate) {
                importHWCer();
            }
            if (isHuaweiDeviceCertificate) {
                importHWDeviceCer();
            }
            start();
        }

        // Removes the window background, leaving the layout's own background as the only one
        // drawn.
        getWindow().setBackgroundDrawable(null);

        // 手机使用平板布局时，若未设置为横屏则设置为横屏
        if (LayoutUtil.isPhone() && ConfigApp.getInstance().isUsePadLayout()
                && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // Pad layout on a phone needs landscape orientation; requesting it may recreate the
            // activity.
            LogUI.i("PadLayout:getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, reset layout.");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * 检测并设置公安工号
     */
    private void checkPoliceCode() {

        // Applies the police-code login settings: the code comes from the "loginId" extra or, when
        // that is empty, from ConfigApp; with neither it logs and returns before changing
        // anything.
        Intent gaIntent = getIntent();
        if (null == gaIntent) {
            return;
        }
        Bundle bundle = gaIntent.getExtras();
        String policeCode = gaIntent.getStringExtra("loginId");
        String policeCodeCfg = ConfigApp.getInstance().getPoliceCode();
        String param = "";
        LogUI.i("gaIntent.getFlags() : " + gaIntent.getFlags());
        if (StringUtil.isStringEmpty(policeCode) && StringUtil.isStringEmpty(policeCodeCfg)) {
            LogUI.e("policeCode && policeCodeCfg is null");
            return;
        }

        if (StringUtil.isStringEmpty(policeCode)) {
            LogUI.i("policeCode is null, policeCode=policeCodeCfg");
            policeCode = policeCodeCfg;
        }

        LogUI.i("policeCode: " + ConfigApp.getInstance().setEncrypt(policeCode));

        // Forces a fresh login and replaces the saved password and server with the configured
        // initial password and SMC address, also showing that address on the login form.
        ConfigSDK.getIns().setNeedReLogin(true);
        ConfigApp.getInstance().setPwd(ConfigApp.getInstance().getSzgaInitPaswd());
        ConfigApp.getInstance().setServerIp(ConfigApp.getInstance().getSzgaSmcAddr());
        compServiceIp.setText(ConfigApp.getInstance().getSzgaSmcAddr());

        ConfigApp.getInstance().setPoliceCode(policeCode);
        ConfigApp.getInstance().setLoginEspaceNumber(policeCode);

        //获取bundle所有值，判断是否为null
        if (null == bundle) {
            LogUI.e("bundle is null");
            return;
        }
        Set<String> keys = bundle.keySet();
        if (null == keys) {
            LogUI.e("keySet is null");
            return;
        }

        // Walks a copy of the extras' keys; when it reaches "param" it stores that value and
        // stops, so keys after it in iteration order are not appended to the buffer.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("Bundle{ ");
        HashSet<String> uniqueKeys = new HashSet<String>(0);
        uniqueKeys.addAll(keys);
        Iterator<String> iterator = uniqueKeys.iterator();
        boolean hasNext = iterator.hasNext();
        while (hasNext) {
            String key = iterator.next();
            if ("param".equals(key)) {
                param = String.valueOf(bundle.get(key));

                break;
            }
            stringBuffer.append(' ');
            stringBuffer.append(key);
            stringBuffer.append(" => ");
            stringBuffer.append(String.valueOf(bundle.get(key)));
            hasNext = iterator.hasNext();
        }
        stringBuffer.append(" }Bundle");

        LogUI.i("the param value is : " + param);
        if (StringUtil.isNotEmpty(param)) {
            // Parses comma-separated pairs; for a piece containing "taskId" the value loses its
            // last character, e.g. "a=1,taskId=42}" gives the piece "taskId=42}", value "42}", and
            // call number "42".
            String[] arrayValues = param.split(",");
            for (int i = 0; i < arrayValues.length; i++) {
                String[] pair = arrayValues[i].split("=");
                if (arrayValues[i].contains("taskId") && pair.length > 1) {
                    String taskId = pair[1];
                    if (taskId.length() >= 1) {
                        String taskIdValue = taskId.substring(0, taskId.length() - 1);
                        //保存本次CallNum, 可能来自配置文件，可能来自外部传参
                        ConfigApp.getInstance().setCallNum(taskIdValue);
                    }

                }
            }
        }
        LogUI.i("the taskid(callnum) is : " + ConfigApp.getInstance().getCallNum());
    }

    /**
     * 自动重启条件检查
     *
     * @return 是否需要重启
     */
    private boolean checkRestartCondition() {
        // True only when a restart action is pending and both the saved account and the saved
        // password are non-empty; e.g. action -1 with saved credentials gives true, action 0
        // always false.
        boolean isPreRestart = ConfigApp.getInstance().getRestartAction() != 0;

        if (isPreRestart && !StringUtil.isStringEmpty(ConfigApp.getInstance().getLoginEspaceNumber()) && !StringUtil.isStringEmpty(
                ConfigApp.getInstance().getPwd())) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否是第一次安装
     *
     * @return true为第一次安装
     */
    private boolean isFirstInstall() {
        // Reads "firstInstall" from the "firstInstallApp" preferences; an absent key counts as a
        // first install.
        SharedPreferences sharedPrefs = getSharedPreferences("firstInstallApp", MODE_PRIVATE);
        return sharedPrefs.getBoolean("firstInstall", true);
    }

    /**
     * 软件启动恢复运行
     */
    private void start() {
        // Restart event 0 with restart action 1 or 2 means the previous session was anonymous
        // (onLoginResp stores event 0 for anonymous logins), so it logs in anonymously again at
        // once.
        int cfgRestartAction = ConfigApp.getInstance().getRestartAction();
        if (ConfigApp.getInstance().getRestartEvent() == 0 && (2 == cfgRestartAction
                || 1 == cfgRestartAction)) {
            doLoginClicked("", "", true);
            return;
        }

        // App already started: leave the screen as it is, without automatic login or the
        // first-login hint.
        if (EspaceApp.getIns().isAppStart()) {
            LogUI.i("isAppStart is true, return");
            return;
        }

        // Actions 1 and 2 with event 0 were handled above, so here they mean a named-user restart;
        // e.g. action 2 with event 1 toasts the network-change message, resets the action to 0 and
        // logs in with the saved account and password.
        if (checkRestartCondition()) {
            if (cfgRestartAction == -1) {
                showToastMsg(getString(R.string.fatal_error));
            } else if (cfgRestartAction == 2) {
                showToastMsg(getString(R.string.age_to_wifi_restart));
            } else if (cfgRestartAction == 1) {
                showToastMsg(getString(R.string.language_change_restart));
            }
            LogUI.i("[eSpaceHD restart mode restartType = " + ConfigApp.getInstance().getRestartAction() + " ]");
            ConfigApp.getInstance().setRestartAction(0);
            doLoginClicked(ConfigApp.getInstance().getLoginEspaceNumber(), ConfigApp.getInstance().getPwd(), false);
            return;
        }

        LogUI.i("[eSpaceHD start normal  mode.]");
        // auto Re-connect
        ConfigApp.getInstance().setRestartAction(0);
        autoLogin();
        // login the first or not
        checkFirstLogin();
    }

    /**
     * 判断是否需要自动登录
     */
    private void autoLogin() {
        // Saved credentials are NFKC-normalized, so a full-width "１２３" becomes "123" before the
        // emptiness check and before the login uses it.
        String autoEspaceNumber = ConfigApp.getInstance().getLoginEspaceNumber();
        String autoWordPass = ConfigApp.getInstance().getPwd();
        autoEspaceNumber = Normalizer.normalize(autoEspaceNumber, Normalizer.Form.NFKC);
        autoWordPass = Normalizer.normalize(autoWordPass, Normalizer.Form.NFKC);
        // Skipped after a crash exit, so the log-sending prompt from checkCrashExit is not covered
        // by an automatic login.
        if (!ConfigApp.getInstance().isCrashExit() && !StringUtil.isStringEmpty(autoEspaceNumber) && !StringUtil.isStringEmpty(autoWordPass)) {
            LogUI.d("save pwd  auto login");
            doLoginClicked(autoEspaceNumber, autoWordPass, false);
        } else {
            // 本地IP，重新连接服务器
            reconnectReceiver = new LoginActivity.ReconnectReceiver();
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction("com.huawei.TEMobile.module.action.reconnect");
            registerReceiver(reconnectReceiver, mFilter, "com.huawei.TEMobile", null);
        }
    }

    /**
     * 初始化布局控件
     */
    public void initComp() {
        // Binds all login-screen views, fills account and password from ConfigApp and builds the
        // settings popup and change-password panel; setContentView must have run first.
        isPadLayout = ConfigApp.getInstance().isUsePadLayout();
        currentLoginLanguage = ConfigApp.getInstance().getCurLanguage();
        currentCountry = ConfigApp.getInstance().getCurCountry();
        // The encrypt value is set before the current language and country are saved.
        ConfigApp.getInstance().setEncryptValue(2);
        ConfigApp.getInstance().setUpdateLanguage(currentLoginLanguage, currentCountry);
        editLayout = (LinearLayout) findViewById(R.id.subloginLayout);
        logo = (ImageView) findViewById(R.id.login_img_logo);
        ImageView espaceLogo = (ImageView) findViewById(R.id.img_espace_tp_logo);
        Drawable drawableLogo = getResources().getDrawable(R.drawable.te_mobile_login_logo);
        logo.setImageDrawable(drawableLogo);
        espaceLogo.setImageDrawable(drawableLogo);
        copyRight = findViewById(R.id.huawei);
        setStatusLayout = (LinearLayout) findViewById(R.id.llState);
        setStatusLayout.setOnClickListener(this);
        settingImg = (ImageView) findViewById(R.id.login_img);
        ImageView huaweiImg = (ImageView) findViewById(R.id.img_huawei_logo);
        Drawable drawableHuawei = getResources().getDrawable(R.drawable.te_mobile_login_huawei);
        huaweiImg.setImageDrawable(drawableHuawei);
        settingImg.setOnClickListener(this);
        loginPullDownBtn = findViewById(R.id.pullDownImg);
        loginPullDownBtn.setOnClickListener(this);

        InputMethodWatcherLayout loginBg = (InputMethodWatcherLayout) findViewById(R.id.loginBg);
        if (loginBg != null) {
            if (isPadLayout) {
                Drawable drawable = getResources().getDrawable(R.drawable.te_mobile_login_bg);
                loginBg.setBackgroundDrawable(drawable);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.te_mobile_phone_login_bg);
                loginBg.setBackgroundDrawable(drawable);
            }
            loginBg.setInputMethodChangedListener(this);
            LogUI.d("Input keybord listener end.");
            loginBg.setOnClickListener(this);
        }

        loginLayout = (LinearLayout) findViewById(R.id.loginLayout);
        LogUI.d("Get loginLayout end.");

        // 登录加载布局
        loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
        loadingLogin = (TECircleBackground) findViewById(R.id.te_login_loading);
        loadingLogin.setVisibility(View.GONE);
        serviceAddrLayout = (RelativeLayout) findViewById(R.id.RelativeLayout3);
        // The server row on the login form appears only when the saved server address is the empty
        // string.
        serviceAddrLayout.setVisibility(("").equals(ConfigApp.getInstance().getServerIp()) ? View.VISIBLE : View.GONE);

        // 清除用户名、密码、服务器IP按钮
        clearUserNameImg = (ImageView) findViewById(R.id.clearUserNameImg);
        clearPwdImg = (ImageView) findViewById(R.id.clearPasswordImg);
        clearServiceAddrImg = (ImageView) findViewById(R.id.clearServiceAddrImg);

        compUserName = (EditText) findViewById(R.id.edit_user_name);
        compPwd = (EditText) findViewById(R.id.edit_pwd);
        compServiceIp = (EditText) findViewById(R.id.edit_service_ip);
        clearUserNameImg.setOnClickListener(this);
        clearPwdImg.setOnClickListener(this);
        clearServiceAddrImg.setOnClickListener(this);
        compUserName.setOnFocusChangeListener(focusListener);
        compPwd.setOnFocusChangeListener(focusListener);
        compServiceIp.setOnFocusChangeListener(focusListener);
        // Choosing a password input type switches the field to a monospace typeface, so the
        // default typeface is set right after it.
        compPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        compPwd.setTypeface(Typeface.DEFAULT);

        // Watchers are attached before the fields are filled below, so filling the account field
        // also runs the account watcher.
        addTextChangeListener();
        // 保存密码和自动登录点击事件
        savePwdLayout = (LinearLayout) findViewById(R.id.checkLayout01);
        savePwdLayout.setOnClickListener(this);
        autoLoginLayout = (LinearLayout) findViewById(R.id.checkLayout02);
        autoLoginLayout.setOnClickListener(this);

        compLoginBtn = (Button) findViewById(R.id.login_btn);
        compLoginBtn.setOnClickListener(this);

        layoutStyleLayout = findViewById(R.id.layout_style_layout);

        // 屏幕宽高小于720、非手机、平板屏幕或定制密码模式时隐藏布局切换
        if (LayoutUtil.getInstance().getScreenHeight() < 720
                || LayoutUtil.getInstance().getScreenWidth() < 720
                || !LayoutUtil.isPhone()
                || LayoutUtil.getInstance().isPadScreen()
                || ConfigApp.getInstance().isCusPasscodeMode()) {
            // Layout switching is hidden when either screen dimension is below 720, on non-phones,
            // on pad screens or in custom passcode mode; the click listener is still set on the
            // hidden view.
            layoutStyleLayout.setVisibility(View.GONE);
        }
        layoutStyleLayout.setOnClickListener(this);
        checkLayoutView = (ImageView) findViewById(R.id.layout_style_checkView);
        if (isPadLayout) {
            checkLayoutView.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_login_checked));
        } else {
            checkLayoutView.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_login_unchecked));
        }

        // 首次登录点击右上角setting提示界面
        llNotice = (LinearLayout) findViewById(R.id.login_notice);

        String autoEspaceNumber = ConfigApp.getInstance().getLoginEspaceNumber();
        String autoWordPass = ConfigApp.getInstance().getPwd();

        // This setText fires the account watcher, which fills the password field with the saved
        // password because the text equals the saved account.
        compUserName.setText(autoEspaceNumber);
        if (!StringUtil.isStringEmpty(autoEspaceNumber)) {
            compUserName.setSelection(autoEspaceNumber.length());
        }

        // 异常重启后，判断home是否为空且是否为深圳公安，如果已登录则不清密码
        if (EspaceApp.getIns().isAppStart() && ActivityStackManager.INSTANCE.getHomeActivity() == null && !ConfigApp.getInstance()
                .isShenZhenGongAn()) {
            // After an abnormal restart with no home screen, the saved password is wiped from both
            // the field and ConfigApp, except when isShenZhenGongAn() holds.
            LogUI.i("isAppStart true clear pwd");
            autoWordPass = "";
            ConfigApp.getInstance().setPwd("");
        }

        // Sets the password again after the watcher has run, so the possibly cleared value is the
        // one finally shown.
        compPwd.setText(autoWordPass);
        if (!StringUtil.isStringEmpty(autoWordPass)) {
            compPwd.setSelection(autoWordPass.length());
        }

        initLoginSettingPopWindow();
        initChangePassView();
    }

    /**
     * EditText文字实时监听
     */
    private void addTextChangeListener() {
        // Account watcher: any text other than the saved account empties the password field, and
        // typing the saved account back restores its saved password.
        compUserName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!ConfigApp.getInstance().getLoginEspaceNumber().equals(s.toString())) {
                    compPwd.setText("");
                } else {
                    compPwd.setText(ConfigApp.getInstance().getPwd());
                }

                // The clear icon shows only for a focused, non-empty field;
                // MyOnFocusChangeListener handles the icon when focus moves.
                if (!"".equals(s.toString()) && compUserName.hasFocus()) {
                    clearUserNameImg.setVisibility(View.VISIBLE);
                } else {
                    clearUserNameImg.setVisibility(View.GONE);
                }
            }
        });
        compPwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!"".equals(s.toString()) && compPwd.hasFocus()) {
                    clearPwdImg.setVisibility(View.VISIBLE);
                } else {
                    clearPwdImg.setVisibility(View.GONE);
                }
            }
        });
        compServiceIp.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                serviceIpWatcher(s);
            }
        });
    }

    private void serviceIpWatcher(Editable s) {
        // Handles the clear icon and the 128-character limit for the login server field.
        if (!"".equals(s.toString()) && compServiceIp.hasFocus()) {
            clearServiceAddrImg.setVisibility(View.VISIBLE);
        } else {
            clearServiceAddrImg.setVisibility(View.GONE);
        }

        // At 128 characters or more it keeps the first 127; the setText re-enters this watcher
        // with 127 characters, which is below the limit, so it does not loop; a 130-character
        // paste ends at 127 with the caret at the end.
        if (s.length() >= 128) {
            compServiceIp.setText(s.toString().substring(0, 127));
            compServiceIp.requestFocus();
            compServiceIp.setSelection(127);
            showToastMsg(String.format(getString(R.string.create_contact_leng), 128));
        }
    }

    /**
     * 初始化 loginSetting PopWindow
     */
    private void initLoginSettingPopWindow() {
        // Builds the top-right settings popup once; its items are About, network settings,
        // anonymous login, clear account and error report, all routed through onClick.
        loginBottomSetting = findViewById(R.id.login_bottom_setting_layout);
        // get view setting view
        LinearLayout lin = new LinearLayout(mContext);
        loginSettingView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.login_setting_popupwindow, lin, false);
        // about
        LinearLayout aboutbt = (LinearLayout) loginSettingView.findViewById(R.id.aboutbt);
        aboutbt.setOnClickListener(this);
        netSettingLayout = (LinearLayout) loginSettingView.findViewById(R.id.net_settingTxt);
        anonymityLogin = (LinearLayout) loginSettingView.findViewById(R.id.anonymity_login);
        if (anonymityLogin != null) {
            anonymityLogin.setOnClickListener(this);
        }
        clearAccoutLayout = (LinearLayout) loginSettingView.findViewById(R.id.clearTxt);
        errorLayout = (LinearLayout) loginSettingView.findViewById(R.id.err_report);
        netSettingLayout.setOnClickListener(this);
        clearAccoutLayout.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        // Any touch on the popup content closes the popup and the bottom settings layout and
        // consumes the event.
        loginSettingView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissLoginSettingPopWindow();
                dismissSettingLayout();
                return true;
            }
        });

        if (loginBottomSetting != null) {
            exitInSetting = findViewById(R.id.login_bottom_exit_view);
            exitInSetting.setOnClickListener(this);
        }

        loginSettingPopWindow = new PopupWindow(this);
        // Measures with an unspecified size so the content's natural height can size the popup.
        loginSettingView.measure(0, 0);

        if (ConfigApp.getInstance().isUsePadLayout()) {
            // Width is 300 scaled units for pad layout and 489.6 for phone layout; with a screen
            // scale of 1.5 that is 450 or 734 pixels.
            loginSettingPopWindow.setWidth(Math.round(300.0F * LayoutUtil.getInstance().getScreenPXScale()));
            loginSettingPopWindow.setHeight(loginSettingView.getMeasuredHeight());
        } else {
            loginSettingPopWindow.setWidth((int) Math.round(489.6 * LayoutUtil.getInstance().getScreenPXScale()));
            loginSettingPopWindow.setHeight(loginSettingView.getMeasuredHeight());
        }

        // A non-null background lets touches outside the popup dismiss it.
        loginSettingPopWindow.setBackgroundDrawable(new BitmapDrawable());
        loginSettingPopWindow.setOutsideTouchable(true);
        loginSettingPopWindow.setFocusable(true);
        loginSettingPopWindow.setContentView(loginSettingView);
    }

    @Override
    public void onClick(View v) {
        // Every click goes to all four handlers in turn; each handler ignores ids it does not
        // list.
        onClickPartOne(v);
        onClickPartTwo(v);
        onClickPartThree(v);
        onClickPassWord(v);
    }

    private void doButtonLoginClicked() {
        // The keyboard is hidden 50 ms later on the application handler, after the click has been
        // processed.
        long duration = 50L;
        EventHandler.getApplicationHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                LogUI.d("Onclick start to hide keybord.");
                hideSoftInputBoard();
            }
        }, duration);

        // A second tap within 400 ms of the stored stamp is ignored; the first tap after start
        // always passes and records the time.
        if (isHomeClicked(FOUR_HUNDRED)) {
            LogUI.d("HomeActivity had been started  ,  login discard");
            return;
        }

        // Marks a user-started login, which makes doLoginClicked check the network and take the
        // timer path instead of opening HomeActivity directly.
        isGeneralLogin = true;
        ConfigApp.getInstance().setLastSipuri("");
        LogUI.i("clear self info");
        // The account is trimmed, the password is passed as typed.
        doLoginClicked(compUserName.getText().toString().trim(), compPwd.getText().toString(), false);
    }

    /**
     * 匿名登录
     */
    private void doButtonAnonymouseClicked() {
        // Anonymous login from the popup: closes the popups, hides the keyboard and logs in with
        // empty credentials, which skips the credential and server checks.
        LogUI.i("user do anonymouse login~");
        dismissLoginSettingPopWindow();
        dismissSettingLayout();
        long duration = 50L;
        EventHandler.getApplicationHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                LogUI.d("Onclick start to hide keybord.");
                hideSoftInputBoard();
            }
        }, duration);
        isGeneralLogin = true;

        doLoginClicked("", "", true);
    }

    /**
     * 点击高级选项
     */
    private void doButtonSetAdvanceCheckClicked() {
        // Toggles the advanced section of the settings dialog and its check image, then hides the
        // keyboard.
        if (advanceLayout.getVisibility() == View.VISIBLE) {
            advanceSettingImageView.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_service_setting_unchecked));
            advanceLayout.setVisibility(View.GONE);
        } else {
            advanceSettingImageView.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_service_setting_checked));
            advanceLayout.setVisibility(View.VISIBLE);
        }

        hideSoftInputBoard();
    }

    /**
     * 点击进入网络设置界面
     */
    private void doButtonNetSet() {
        // Opens network settings and hides the first-login hint; opening them this way also
        // records the first login as done, so checkFirstLogin stops showing the hint.
        dismissLoginSettingPopWindow();
        dismissSettingLayout();
        loginNetSetting();
        if (llNotice != null) {
            llNotice.setVisibility(View.GONE);
            if (!ConfigApp.getInstance().isHasFirstLogin()) {
                ConfigApp.getInstance().setHasFirstLogin(true);
            }
        }
    }

    private void onClickPartOne(View v) {
        switch (v.getId()) {
            // anonymity login
            case R.id.anonymity_login:
                doButtonAnonymouseClicked();
                break;
            // about
            case R.id.aboutbt:
                dismissLoginSettingPopWindow();
                dismissSettingLayout();
                showAboutView();
                break;
            // login button
            case R.id.login_btn:
                doButtonLoginClicked();
                break;
            case R.id.http_text:
                // Toggles only the checkbox and proxy fields; ConfigApp receives the proxy state
                // when Save calls setIsHttpEnable.
                httpSwitchBtn.setChecked(!httpSwitchBtn.isChecked());
                httpProxyLayout.setVisibility(httpSwitchBtn.isChecked() ? View.VISIBLE : View.GONE);
                break;
            case R.id.service_setting_advance_check:
                doButtonSetAdvanceCheckClicked();
                break;
            // login setting pull down select service
            case R.id.pullDownImg:
                pullDownBtnClick(v);
                break;
            case R.id.loginBg:
                // Background taps are ignored while the up or down slide is running, so popups are
                // not closed halfway through an animation.
                if (ANIMATION_STATUS_UP != aniStatus && ANIMATION_STATUS_DOWN != aniStatus) {
                    dismissSettingLayout();
                    // hide key board
                    hideSoftInputBoard();
                }
                break;
            default:
                break;
        }
    }

    private void setIsHttpEnable(boolean isHttp) {
        if (isHttp) {
            // Saves the proxy switch to ConfigApp and shows or hides the proxy fields to match.
            LogUI.i("change enable http cfg:[ false -> true ]");
            ConfigApp.getInstance().setHttpProxyState(true);
        } else {
            LogUI.i("change enable http cfg:[ true -> false ] ");
            ConfigApp.getInstance().setHttpProxyState(false);
        }

        httpProxyLayout.setVisibility(isHttp ? View.VISIBLE : View.GONE);
    }

    private void onClickPartTwo(View v) {
        switch (v.getId()) {
            // clear my data
            case R.id.clearTxt:
                // Clear account asks for confirmation in cleanDataClicked; both popups are closed
                // first.
                dismissLoginSettingPopWindow();
                dismissSettingLayout();
                cleanDataClicked();
                break;
            // show err_report view
            case R.id.err_report:
                LogUI.i("user show err_report view~");
                dismissLoginSettingPopWindow();
                dismissSettingLayout();
                showErrorReport();
                break;
            case R.id.net_settingTxt:
                doButtonNetSet();
                break;
            case R.id.llState:
                // 显示状态
                initStatusView();
                // A new status popup is built on each tap before being shown under the status row.
                selectStatusView.showAsDropDown(setStatusLayout);
                break;
            case R.id.login_img:
                // show setting popwindow
                settingImg.setSelected(true);
                // loginSettingPopShow installs a dismiss listener that clears this selected state
                // again.
                loginSettingPopShow(v);
                break;
            case R.id.clearUserNameImg:
                LogUI.i("clear userName");
                compUserName.setText("");
                // Clearing the account also drops the in-memory credentials of the last attempt.
                eSpaceNumber = "";
                eSpaceWordPass = "";
                break;
            case R.id.clearPasswordImg:
                LogUI.i("clear user pwd");
                compPwd.setText("");
                break;
            case R.id.clearServiceAddrImg:
                LogUI.i("clear user serviceIp");
                compServiceIp.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * 更改serviceIp地址
     *
     * @param useClouds 使用云会议地址
     */
    public void changeToClouds(boolean useClouds) {
        // Shows the cloud-conference label or the saved self-defined address in the settings
        // server field, then closes the address popup.
        if (ipService != null) {
            ipService.setText(useClouds ? getResources().getString(R.string.huawei_cloud_conference) : ConfigApp.getInstance().getSelfDefineIP());
        }
        if (serviceIpPopWindow != null) {
            serviceIpPopWindow.dismiss();
        }
    }

    private void onClickPartThree(View v) {
        switch (v.getId()) {
            // public clouds
            case R.id.public_clouds:
                changeToClouds(true);
                break;
            // self define
            case R.id.self_define:
                changeToClouds(false);
                break;
            // log in public clouds
            case R.id.login_public_clouds:
                compServiceIp.setText(getResources().getString(R.string.huawei_cloud_conference));
                if (loginIpPopWindow != null) {
                    loginIpPopWindow.dismiss();
                }
                break;
            case R.id.setting_udp:
            case R.id.imgview_setting_udp: // show UDP select
                LogUI.i("user chose UDP type");
                // Choosing UDP when it is already selected does nothing; otherwise a confirmation
                // dialog runs ConfirmUdpClickListener, which applies the switch.
                if ("UDP".equals(proType)) {
                    LogUI.w("Already UDP type do nothing!");
                    return;
                }
                showAlertDialogTwo(getString(R.string.msg_tip), getString(R.string.tls_to_udp_tip), getString(R.string.ok), new ConfirmUdpClickListener(),
                        getString(R.string.cancel), null, null);
                break;
            case R.id.setting_tls:
            case R.id.imgview_setting_tls:  // show TLS selecte
                LogUI.i("user chose tls type");
                // TLS is applied at once; a saved TLS port of "0" is shown as 5061.
                selectBackgroundImg(v.getId());
                ipPort.setText("0".equals(ConfigApp.getInstance().getTLSPort()) ? "5061" : ConfigApp.getInstance().getTLSPort());
                proType = "TLS";
                break;
            // input fields
            case R.id.edit_user_name:
            case R.id.edit_pwd:
            case R.id.edit_service_ip:
                // Tapping a login field starts the up slide, moving the form above the keyboard.
                inputAnimationUp();
                break;
            case R.id.huawei_certificates_check:
                huaweiCertificateCheckView.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_status_selected));
                otherCertificatesCheckView.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_status_unselected));
                // whichClicked decides whether the root or the device flag changes; ConfigApp is
                // updated only when Done runs in the chooser.
                if (whichClicked == 1) {
                    isHuaweiCertificate = true;
                } else {
                    isHuaweiDeviceCertificate = true;
                }
                break;

            case R.id.certificate_name:
                whichClicked = 1;
                // dialogDismiss sets the settings dialog's showing flag back so dismiss really
                // closes it; Done or Cancel in the chooser shows the settings dialog again.
                dialogDismiss(getComplexDialog());
                getComplexDialog().dismiss();
                showChooseCADialog();
                break;
            case R.id.device_certificate_name:
                whichClicked = 2;
                dialogDismiss(getComplexDialog());
                getComplexDialog().dismiss();
                showChooseCADialog();
                break;
            case R.id.certificate_import_view:
                // 导入证书
                if (isHomeClicked(1500L)) {
                    return;
                }
                if (!EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    LogUI.i("import certificate,no storage permission");
                    if (EasyPermissions.somePermissionPermanentlyDenied(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        EasyPermissions.showSettingsPermissionsDialog(this, getResources().getString(R.string.permission_import_certificate_setting), null, null, null, 7);
                    } else {
                        EasyPermissions.requestPermissions(this, getResources().getString(R.string.permission_import_certificate_ration), 7, Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                    return;
                }
                doClickImportCertLogic();
                break;
            case R.id.other_certificates_check:
                huaweiCertificateCheckView.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_status_unselected));
                otherCertificatesCheckView.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_status_selected));
                if (whichClicked == 1) {
                    isHuaweiCertificate = false;
                } else {
                    isHuaweiDeviceCertificate = false;
                }
                break;
            // 两种模式之间切换布局
            case R.id.layout_style_layout:
                // Switching layouts needs a confirmed app restart, which RestartConfirmListener
                // performs.
                String layoutMsg;
                if (ConfigApp.getInstance().isUsePadLayout()) {
                    layoutMsg = getString(R.string.confirm_not_pad_layout);
                } else {
                    layoutMsg = getString(R.string.confirm_pad_layout);
                }
                showAlertDialogTwo(getString(R.string.confirm),
                        layoutMsg, getString(R.string.ok), new RestartConfirmListener(), getString(R.string.cancel), null, null);
                break;
            case R.id.login_bottom_exit_view:
                // Exit asks for confirmation in exit(), which may show nothing while loading or
                // logged in.
                exit();
                break;
            default:
                break;
        }
    }

    private void doClickImportCertLogic() {
        // Opens the file browser in mode 4; request code 1 is the root certificate and 2 the
        // device certificate, matching the branches in onActivityResult.
        Intent intent = new Intent(this, FileBrowserActivity.class);
        intent.putExtra("type", 4);
        intent.putExtra("which", whichClicked);
        startActivityForResult(intent, (whichClicked == 1) ? 1 : 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 means a file was chosen; the root branch stores its name, marks the custom
        // certificate selected and updates the chooser rows, which exist because the import button
        // lives in the chooser.
        if (1 == requestCode && 2 == resultCode) {
            fileName = data.getStringExtra("FileName");
            otherCertificatesLayout.setVisibility(View.VISIBLE);
            huaweiCertificateCheckView.setVisibility(View.VISIBLE);
            ConfigApp.getInstance().setCertificate(fileName);
            isHuaweiCertificate = false;
            otherCertificates.setText(fileName);
            otherCertificatesCheckView.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_status_selected));
            huaweiCertificateCheckView.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_status_unselected));
        } else if (2 == requestCode && 2 == resultCode) {

            // The device branch also receives the key password, stored encrypted with
            // DbEncryption; connectToServer decrypts it when the bundled device certificate is not
            // in use.
            String certKey = data.getStringExtra("KeyPsw");
            LogUI.i("KeyPsw--" + ConfigApp.getInstance().setEncrypt(certKey));
            ConfigApp.getInstance().setCerkey(DbEncryption.encrypt(certKey));
            deviceFileName = data.getStringExtra("DeviceFileName");
            otherCertificatesLayout.setVisibility(View.VISIBLE);
            huaweiCertificateCheckView.setVisibility(View.VISIBLE);
            ConfigApp.getInstance().setDeviceCertificate(deviceFileName);
            isHuaweiDeviceCertificate = false;
            otherCertificates.setText(deviceFileName);
            otherCertificatesCheckView.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_status_selected));
            huaweiCertificateCheckView.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_status_unselected));
        }

        // Request codes 7, 5 and 0 are the codes given to the permission prompts and settings
        // dialogs; on return the permission is checked again and the waiting action resumes.
        switch (requestCode) {
            //导入证书账号存储权限回调
            case 7:
                if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    doClickImportCertLogic();
                }
                break;
            //发送日志账号存储权限回调
            case 5:
                if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    FileUtil.getIns().sendTEMobileLog(this, 1);
                }
                break;
            //读取设备信息权限回调
            case 0:
                // Code 0 (phone state): granted runs the deferred set-up, denied closes this page
                // and exits the app without a finish animation.
                if (EasyPermissions.hasPermissions(LoginActivity.this, Manifest.permission.READ_PHONE_STATE)) {
                    LogUI.i("read phone state granted,do create logic");
                    doCreateLogic();
                } else {
                    LogUI.i("read phone state denied again");
                    finishWithAnimation = false;
                    finish();
                    ActivityStackManager.INSTANCE.popup(this);
                    AppController.exitBySystem();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the results to EasyPermissions, which reports them through onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 隐藏状态框
     */
    private void dismissSelectStatusView() {
        // Closes the status popup only when it exists and is showing.
        if (selectStatusView != null && selectStatusView.isShowing()) {
            selectStatusView.dismiss();
        }
    }

    private void initStatusView() {
        // Fresh popup each time, wrap-content sized, focusable and closed by outside touches
        // thanks to the empty background.
        selectStatusView = new PopupWindow(this);
        selectStatusView.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        selectStatusView.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        selectStatusView.setBackgroundDrawable(new BitmapDrawable());
        selectStatusView.setFocusable(true);
        selectStatusView.setOutsideTouchable(true);
    }

    private boolean isHomeClicked(long time) {
        boolean tmp;
        long tempTime;
        // Debounce shared by several buttons: returns true when the stored stamp is less than time
        // ms old, without moving it. With time 400: the first call returns false and stamps t0; at
        // t0+300 it returns true; at t0+500 it returns false and restamps. A zero or negative gap
        // also restamps and returns false.
        if (0 == currentTime) {
            tmp = false;
            currentTime = System.currentTimeMillis();
        } else {
            tempTime = System.currentTimeMillis();
            LogUI.i("tempTime : " + tempTime + " currentTime :" + currentTime);
            if ((tempTime - currentTime) < time && (tempTime - currentTime) > 0) {
                tmp = true;
            } else {
                currentTime = tempTime;
                tmp = false;
            }
        }
        return tmp;
    }

    /**
     * 对服务器IP、服务器端口、SIP URI 和输入框设置文本变化事件
     *
     * @param mIpService 服务器IP地址 输入框
     * @param ipPort     服务器PORT 输入框
     * @param sipUri     SIP URI 输入框
     */
    private void doMenuSettingClicked(EditText mIpService, EditText ipPort, EditText sipUri) {
        // Fills the settings fields from ConfigApp and attaches watchers that hide a field's error
        // tip as soon as it changes; values are set before the watchers are added, so filling does
        // not trigger them.
        if (mIpService != null) {
            mIpService.setText(ConfigApp.getInstance().isCloudsNet() ? getResources().getString(R.string.huawei_cloud_conference)
                    : ConfigApp.getInstance().getServerIp());
            mIpService.requestFocus();
        }
        // 服务器地址长度限制
        ipService.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                serviceIpTip.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same 128-character limit as the login server field, keeping the first 127
                // characters after NFKC normalization.
                if (s.length() >= 128) {
                    String tempTxt = Normalizer.normalize(s.toString().substring(0, 127), Normalizer.Form.NFKC);
                    ipService.setText(tempTxt);
                    ipService.requestFocus();
                    ipService.setSelection(ipService.getText().length());
                    showToastMsg(String.format(getString(R.string.create_contact_leng), 128));
                }
            }
        });

        if (ipPort != null) {
            ipPort.setText(ConfigApp.getInstance().getServerPort());
            ipPort.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    servicePortTip.setVisibility(View.GONE);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // portTextChanged strips leading zeros, clamps the value to 65535 and removes
                    // a trailing character that breaks parsing.
                    portTextChanged(LoginActivity.this.ipPort);
                }
            });
        }
        if (sipUri != null) {
            sipUri.setText(ConfigApp.getInstance().getUserEditSipUri());
            sipUri.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    sipUriTip.setVisibility(View.GONE);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        if (httpProxyIpService != null) {
            httpProxyIpService.setText(ConfigApp.getInstance().getHttpProxyIp());
            httpProxyIpService.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    httpProxyIpTip.setVisibility(View.GONE);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() >= 128) {
                        String tempTxt = Normalizer.normalize(s.toString().substring(0, 127), Normalizer.Form.NFKC);
                        httpProxyIpService.setText(tempTxt);
                        httpProxyIpService.requestFocus();
                        httpProxyIpService.setSelection(httpProxyIpService.getText().length());
                        showToastMsg(String.format(getString(R.string.create_contact_leng), 128));
                    }
                }
            });
        }

        if (httpProxyIpServicePort != null) {
            httpProxyIpServicePort.setText(ConfigApp.getInstance().getHttpProxyPort());
            httpProxyIpServicePort.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    httpProxyPortTip.setVisibility(View.GONE);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

        }

        if (httpProxyAccount != null) {
            httpProxyAccount.setText(ConfigApp.getInstance().getHttpProxyAccount());
            httpProxyAccount.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    httpProxyAccountTip.setVisibility(View.GONE);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        if (httpProxyPass != null) {
            httpProxyPass.setText(ConfigApp.getInstance().getHttpProxyPassword());
            httpProxyPass.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    httpProxyPassTip.setVisibility(View.GONE);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        // Local port, media port and alive time only lose leading zeros while typing; their ranges
        // are checked when Save runs.
        if ((localSipPortTextView != null) && (localSipPortTextView.getText() != null)) {
            localSipPortTextView.setText(ConfigApp.getInstance().getLocalPort());
            localSipPortTextView.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    locaiSipPortTip.setVisibility(View.GONE);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    localPortTextChanged(localSipPortTextView);
                }
            });
        }
        if ((mediaPortTextView != null) && (null != mediaPortTextView.getText())) {
            mediaPortTextView.setText(ConfigApp.getInstance().getMediaPort());
            mediaPortTextView.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    mediaPortTip.setVisibility(View.GONE);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    localPortTextChanged(mediaPortTextView);
                }
            });
        }
        // The alive-time field is filled by loginNetSetting, so only the watcher is added here.
        if (sipAliveTimeTextView != null) {
            sipAliveTimeTextView.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    sipAliveTimeTip.setVisibility(View.GONE);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    localPortTextChanged(sipAliveTimeTextView);
                }
            });
        }
    }

    /**
     * 登录
     *
     * @param eSpaceNumber 账号
     * @param eSpaceWordPass 密码
     * @param isAnonymousLogin 是否匿名登录
     */
    private void doLoginClicked(final String eSpaceNumber, final String eSpaceWordPass, boolean isAnonymousLogin) {
        // Common path for button, anonymous, auto, restart and post-password-change logins; it
        // validates input, shows the loading view, registers receivers and then connects through
        // delayRunnable or, for non-button logins, opens HomeActivity.
        LogUI.d("doLoginClicked start");
        // On a rooted device the saved and typed passwords are cleared and login stops with a tip.
        if (DeviceManager.isRoot()) {
            LogUI.d("device is rooted");
            ConfigApp.getInstance().setPwd("");
            compPwd.setText("");
            showAlertDialog(getString(R.string.msg_tip), getString(R.string.security_no_root), getString(R.string.ok), null, null, null, null);
            return;
        }
        // The cloud-conference label typed into the visible server row marks the cloud network in
        // ConfigApp.
        if ((serviceAddrLayout.getVisibility() == View.VISIBLE) && (compServiceIp != null) && getResources().getString(R.string.huawei_cloud_conference)
                .equals(compServiceIp.getText().toString())) {
            ConfigApp.getInstance().setCloudsNet(true);
        }
        // NFKC folds compatibility forms, so a full-width "ａ１" becomes "a1" before every later
        // check.
        String eSpaceNamenum = Normalizer.normalize(eSpaceNumber, Normalizer.Form.NFKC);
        String eSpaceWordpass = Normalizer.normalize(eSpaceWordPass, Normalizer.Form.NFKC);

        // Returns when a non-anonymous login fails validation; the helper has already shown its
        // message.
        if (doNotAnonyLoginLogic(isAnonymousLogin, eSpaceNamenum, eSpaceWordpass)) {
            return;
        }
        // Accounts containing "/" or starting with "@" are rejected, e.g. "@abc" fails while
        // "abc@host" passes.
        if (eSpaceNamenum.contains("/")) {
            showAlertDialog(getString(R.string.msg_tip), getString(R.string.account_error), getString(R.string.ok), null, null, null, null);
            return;
        }
        if (eSpaceNamenum.contains("@") && eSpaceNamenum.trim().indexOf('@') == 0) {
            showAlertDialog(getString(R.string.msg_tip), getString(R.string.account_error), getString(R.string.ok), null, null, null, null);
            return;
        }

        if (isAnonymousLogin) {
            DataManager.getIns().init(this, "_ANONYMITY_");
        }

        // Anonymous logins use the fixed account "_ANONYMITY_" for ConfigApp, log user tags and
        // session state.
        String eSpaceValue = isAnonymousLogin ? "_ANONYMITY_" : eSpaceNamenum;

        ConfigApp.getInstance().setLoginNumber(eSpaceValue);
        LogUI.setUser(ConfigApp.getInstance().getLoginNumber());
        LogSDK.setUser(ConfigApp.getInstance().getLoginNumber());
        dismissSettingLayout();
        // Creates a Looper when this runs on a thread without one, because new Handler() below
        // needs it.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        // 判断是否有网络
        if (!DeviceManager.isNetworkAvailable(this) && isGeneralLogin) {
            showToastMsg(getString(R.string.network_off));
            return;
        }
        Constant.setAnonymousAccount(isAnonymousLogin);
        EspaceApp.getIns().setConnected(DeviceManager.isNetworkAvailable(this));

        // A running service is stopped so the new login starts with a fresh one.
        checkServiceRunning();
        doLoginAnimation();
        this.isAnonymousLogin = isAnonymousLogin;
        this.eSpaceNumber = isAnonymousLogin ? "_ANONYMITY_" : eSpaceNamenum;
        ConfigSDK.getIns().setESpaceName(this.eSpaceNumber);
        this.eSpaceWordPass = isAnonymousLogin ? "" : eSpaceWordpass;
        // Receivers are registered before the connect starts so no result broadcast is missed.
        registeBroadcast();

        EspaceApp.getIns().setIpAddress(DeviceManager.getIpAddress());

        // 建立程序启动完成回调监听
        innerHandler = new Handler();

        // Automatic or restart login: it connects only when online and needToBack is set, then
        // opens HomeActivity unless one already exists.
        if (!isGeneralLogin) {
            if (DeviceManager.isNetworkAvailable(this) && needToBack) {
                resetLoginDelayTimer();
                loginDelayTimer = new ThreadTimer(delayRunnable, 100L, "logindelay", ThreadTimer.TimerType.TIMER_ONESHOT);
                LogUI.d("loginDelayTimer start");
                loginDelayTimer.start();
            }

            if (EspaceApp.getIns().isHasHomeCreated()) {
                LogUI.d("HomeActivity has created.");
                return;
            }
            // 点击登录登录创建HomeActivity加入singleTop模式的启动模式、清除task顶部的栈flag
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            EspaceApp.getIns().setAutoReLogin(true);
            startActivity(intent);

            EspaceApp.getIns().setHasHomeCreated(true);

            return;
        }

        // Button login: after a cancel the connect waits 3000 ms, otherwise 100 ms; each path
        // first replaces any pending timer.
        if (isCancelLogin) {
            resetLoginDelayTimer();
            loginDelayTimer = new ThreadTimer(delayRunnable, 3000L, "logindelay", ThreadTimer.TimerType.TIMER_ONESHOT);
            LogUI.d("loginDelayTimer start");
            loginDelayTimer.start();
        } else {
            resetLoginDelayTimer();
            loginDelayTimer = new ThreadTimer(delayRunnable, 100L, "logindelay", ThreadTimer.TimerType.TIMER_ONESHOT);
            LogUI.d("loginDelayTimer start");
            loginDelayTimer.start();
        }
    }

    /**
     * Returns true when it has shown an error; anonymous logins skip every check and return false.
     */
    private boolean doNotAnonyLoginLogic(boolean isAnonymousLogin, String eSpaceNamenum, String eSpaceWordpass) {
        /**
         * the not anonymityLogin and pwd number error no Network deal
         */
        if (!isAnonymousLogin) {
            String showWarn = null;
            // Empty account or password is reported before the server is looked at.
            String wrongUserPass = getString(R.string.userorpasswrong);

            String errorWarn = getString(R.string.serverblank);
            // 账号和密码为空的提示
            if (StringUtil.isStringEmpty(eSpaceNamenum) || StringUtil.isStringEmpty(eSpaceWordpass)) {
                showWarn = wrongUserPass;
                LogUI.w("login fail, username or pwd is wrong.");
            }

            if (showWarn != null) {
                showAlertDialog(getString(R.string.msg_tip), showWarn, getString(R.string.ok), null, null, null, null);
                return true;
            }

            // 服务器IP地址不为空即需要重新输入服务器ip地址
            if (serviceAddrLayout.getVisibility() == View.VISIBLE) {
                // With the server row visible, the typed address becomes the saved server, and
                // port, protocol, BFCP, local port and media port are reset to defaults.
                String serviceIp = compServiceIp.getText().toString();
                // 服务器为空
                if (serviceIp.length() == 0) {
                    showToastMsg(getString(R.string.serverblank));
                    return true;
                }

                // 服务器格式错误
                if ((serviceIp.length() >= 128 || serviceIp.contains(" "))
                        && !(serviceIp.equals(getString(R.string.huawei_cloud_conference)))) {
                    showToastMsg(getString(R.string.server_format_error));
                    return true;
                }

                ConfigApp.getInstance().setServerIp(serviceIp);
                // 俄罗斯服务器修改port为5060
                if ("Russia".equals(LayoutUtil.getCustomizeVersions())) {
                    // The Russia customization uses port 5060 over UDP; every other build uses
                    // 5061 over TLS.
                    ConfigApp.getInstance().setServerPort("5060");
                    ConfigApp.getInstance().setprotocolType("UDP");
                } else {
                    ConfigApp.getInstance().setServerPort("5061");
                    ConfigApp.getInstance().setprotocolType("TLS");
                }

                ConfigApp.getInstance().setBfcpState(true);
                ConfigApp.getInstance().setLocalPort("5060");
                ConfigApp.getInstance().setMediaPort("10002");
                LogUI.i("user change serverip:" + serviceIp);
            }

            // 服务器为空
            if (StringUtil.isStringEmpty(getServerIp())) {
                // Still no saved server after that, e.g. the row is hidden and nothing is saved,
                // gives the server-blank message.
                showWarn = errorWarn;
            }

            if (showWarn != null) {
                showAlertDialog(getString(R.string.msg_tip), showWarn, getString(R.string.ok), null, null, null, null);
                return true;
            }
        }

        return false;
    }

    /**
     * Login
     */
    private void connectToServer(boolean isAnonymousLogin) {
        // Runs once the service is bound; copies ConfigApp and ConfigSDK settings and the current
        // credentials into loginInfo and the certificate paths into ConfigSDK, then calls login;
        // with no service proxy it only logs.
        LogUI.i("connectToServer enter. isAnonymousLogin: " + isAnonymousLogin);
        mServiceProxy = EspaceApp.getIns().getmService();
        String serverIp = getServerIp();
        //华为版本取正确的SMC IP地址
        if (ConfigApp.getInstance().isCusPasscodeMode()) {
            // Custom passcode mode keeps only the first address parsed from the saved server
            // string.
            String[] realSmcAddrs = StringUtil.parserIPAddress(serverIp);
            serverIp = realSmcAddrs[0];
        }
        int port = PORT_VALUE;
        try {
            // This port only feeds the log line; unparsable text leaves 5060.
            port = Integer.valueOf(ConfigApp.getInstance().getServerPort());
        } catch (NumberFormatException e) {
            LogUI.e("NumberFormatException ");
        } catch (IllegalArgumentException e) {
            LogUI.e("IllegalArgumentException ");
        }
        if (mServiceProxy != null) {
            LogUI.i("Connect to Server|serverIp = " + serverIp + "|port = " + port + "|");
            AccountVoip accountVoip = ConfigAccount.getIns().getVoipAccount();

            accountVoip.setVoipFlag(true);
            accountVoip.setVoipAbility(true);
            accountVoip.setVoipAccount(eSpaceNumber);
            accountVoip.setAnonymousLogin(isAnonymousLogin);

            loginInfo.setAnonymousLogin(isAnonymousLogin);
            loginInfo.setAutoLogin(false);
            loginInfo.setServerIP(serverIp);
            loginInfo.setServerPort(ConfigApp.getInstance().getServerPort());
            loginInfo.setSipuri(ConfigApp.getInstance().getUserEditSipUri());
            loginInfo.setNetTypeStr(ConfigApp.getInstance().getNetTypeStr());

            if (ConfigApp.getInstance().isHttpProxyEnable()) {
                loginInfo.setHttpProxyIp(ConfigApp.getInstance().getHttpProxyIp());
                loginInfo.setHttpProxyPort(ConfigApp.getInstance().getHttpProxyPort());
                loginInfo.setHttpProxyAccount(ConfigApp.getInstance().getHttpProxyAccount());
                loginInfo.setHttpProxyPassword(ConfigApp.getInstance().getHttpProxyPassword());
            }
            loginInfo.setEnableHttp(ConfigApp.getInstance().isHttpProxyEnable());
            // 匿名登录使用UDP协议
            loginInfo.setProtocolType(isAnonymousLogin ? "UDP" : ConfigApp.getInstance().getProtocolType());

            int callBandWidth = ConfigApp.getInstance().getCallBandWidth(EspaceApp.getIns());
            // BFCP needs both the setting and a bandwidth above 64, so a bandwidth of exactly 64
            // disables it.
            loginInfo.setBfcpEnable(ConfigApp.getInstance().isBFCPEnable() && 64 < callBandWidth);
            loginInfo.setBandwidthLimitEnable(ConfigApp.getInstance().isBandLimitEnable());
            // Russia 界面不设置MKI加密配置
            boolean mkiEnable = "Russia".equals(LayoutUtil.getCustomizeVersions()) ? false : ConfigApp.getInstance().isMkiEnable();
            loginInfo.setMKIEnable(mkiEnable);

            boolean isSessionEnable = ConfigApp.getInstance().isSessionTimerEnable();
            loginInfo.setSupportSipSessionTimer(isSessionEnable);
            loginInfo.setNoStreamEnable(ConfigApp.getInstance().isNostreamEnable());

            LogUI.i("ProtocolType is " + loginInfo.getProtocolType());

            loginInfo.setLoginName(eSpaceNumber);
            loginInfo.setLoginPwd(eSpaceWordPass);
            loginInfo.setEncryptMode(ConfigApp.getInstance().getSecureEncryptMode());

            loginInfo.setCallBandWidth(callBandWidth);
            loginInfo.setVideoMode(ConfigApp.getInstance().getVideoMode());

            // 带宽小于512时优先ILBC
            loginInfo.setIsILBCPri(0);
            // Below 512 the iLBC codec is preferred: a bandwidth of 384 gives 1, 512 gives 0.
            if (callBandWidth < 512) {
                loginInfo.setIsILBCPri(1);
            }

            loginInfo.setCT(callBandWidth);
            // These parse the saved ports directly, so ConfigApp must hold integers here; Save
            // range-checks them before they are stored.
            loginInfo.setSipPort(Integer.parseInt(ConfigApp.getInstance().getLocalPort().trim()));
            loginInfo.setMediaPort(Integer.parseInt(ConfigApp.getInstance().getMediaPort().trim()));
            loginInfo.setServerPort(ConfigApp.getInstance().getServerPort());

            int delayInt = 300;
            try {
                // An unparsable alive time falls back to 300.
                delayInt = Integer.valueOf(ConfigApp.getInstance().getSipAliveTime());
            } catch (NumberFormatException e) {
                LogUI.e("NumberFormatException, get sipAliveTime:" + ConfigApp.getInstance().getSipAliveTime());
            }
            LogUI.i("setSipAliveTime:" + delayInt);
            loginInfo.setSipAliveTime(delayInt);
            String rootCer = ConfigApp.getInstance().getCertPath();
            String deviceCer = ConfigApp.getInstance().getDeviceCerPath();
            loginInfo.setCertPath(rootCer);
            loginInfo.setDeviceCerPath(deviceCer);
            LogUI.i("rootCer1:" + rootCer + "--deviceCer1:" + deviceCer);

            ConfigSDK.getIns().setRootCertPath(ZipUtil.getCanonicalPath(getFilesDir()));
            ConfigSDK.getIns().setSerDeviceCertPath(deviceCer);
            ConfigSDK.getIns().setSerCertKeyPath(ConfigApp.getInstance().getKeyCerPath());
            ConfigSDK.getIns().setLocalDeviceCertPath(deviceCer);
            ConfigSDK.getIns().setLocalCertKeyPath(ConfigApp.getInstance().getKeyCerPath());

            String cerDeviceKey = ConfigApp.getInstance().readDeviceKey(this);

            // The stored device key reads "key-password"; with fewer than two parts both stay
            // empty. The bundled device certificate decrypts the first part with the second, while
            // a custom one uses the key saved encrypted at import.
            String[] tars = cerDeviceKey.split("-");
            String key = "";
            String pwd = "";
            if (tars.length >= 2) {
                key = tars[0];
                pwd = tars[1];
            }

            key = isHuaweiDeviceCertificate ? TEComFunc.getIns().aesDecrypt(key, pwd) : DbEncryption.unEncrypt(ConfigApp.getInstance().getCerKey());
            ConfigSDK.getIns().setCerKey(key);

            // The outcome arrives later as broadcasts handled by LoginReceiver.
            mServiceProxy.login(loginInfo);

        } else {
            LogUI.w("connect to Server error  mServiceProxy is null ");
        }
        LogUI.i("connectToServer leave.");
    }

    private String getServerIp() {
        // Saved server address, NFKC-normalized the same way as user input.
        String serviceIp = ConfigApp.getInstance().getServerIp();
        return Normalizer.normalize(serviceIp, Normalizer.Form.NFKC);
    }

    /**
     * 注册展示首页以及登录信息广播
     *
     * @return boolean
     */
    public boolean registeBroadcast() {
        // 第一次登录注册接收广播 注册广播接收登录成功与否的消息
        if (mReceiver == null) {
            // Registered once and kept until unRegister, so later attempts reuse it; the
            // permission string limits which senders can reach it.
            mReceiver = new LoginActivity.LoginReceiver();
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction("com.huawei.TEMobile.service.connecttoserver"); // 连接服务器回调广播
            mFilter.addAction("com.huawei.TEMobile.service.lockapp"); // 主动锁定APP
            mFilter.addAction("com.huawei.TEMobile.service.checkversion"); // 版本检查广播

            mFilter.addAction("com.huawei.TEMobile.module.action.reconnect"); // 过程中重连广播
            mFilter.addAction("com.huawei.TEMobile.service.login"); // 登录成功广播
            // svn链接出错
            mFilter.addAction("com.huawei.TEMobile.SvnAuthenticationError");
            mFilter.addAction("com.huawei.TEMobile.certificate.notify");

            mFilter.addAction("com.huawei.TEMobile.HomeActivityShow"); // 首页展示广播
            registerReceiver(mReceiver, mFilter, "com.huawei.TEMobile", null);
        }

        // Also listen locally for the home-shown event.
        loadRegisteBroadcast();

        // 再次登陆完成 注销仍存在的广播接收器
        unRegisterReconnectReveiver();

        return true;
    }

    /**
     * 注册展示loading广播
     */
    public void loadRegisteBroadcast() {
        if (loadReceiver == null) {
            loadReceiver = new LoginActivity.LoginReceiver();
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction("com.huawei.TEMobile.HomeActivityShow"); // 首页展示广播
            lbm.registerReceiver(loadReceiver, mFilter);
        }
    }

    /**
     * 事件传递handler，合并后发送给事件处理器，由事件处理器统一处理
     */
    public void initHandler() {
        // Created on the UI thread, so messages sent from timer or worker threads run there; 0
        // restores the login view, 1 carries a broadcast intent, 5 exits, 3 and 4 follow the
        // keyboard.
        if (handler != null) {
            LogUI.d("the handler has init.");
            return;
        }
        handler = new Handler() {
            //CHECKSTYLE:OFF
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {

                    // 恢复登录状态
                    case 0:
                        restoreLoginView();
                        break;
                    case 1:
                        // Broadcasts are handled only while loading or logged in, so one arriving
                        // after a cancel is dropped.
                        boolean justLoading = isLoading || (EspaceVariable.getInstance().isLogin());

                        if (justLoading) {
                            Intent intent = (Intent) msg.obj;
                            handlerBroadcastEvent(intent);
                        }

                        break;
                    case 5:
                        resetLoginDelayTimer();
                        dismissAlertDialog();
                        exit();
                        break;
                    case INPUTOPEN:
                        inputAnimationUp();
                        break;
                    case INPUTCLOSED:
                        inputAnimationDown();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    // 登录向上动画
    private void inputAnimationUp() {

        // 初始化动画变量
        TranslateAnimation upAnimation = new TranslateAnimation(0, 0,
            (float) -dipTopx(this, 100), -225);

        // aniStatus goes INIT to UP at start and UP to END_UP at end; if the keyboard closed
        // during the slide (UP_INPUTSHOW), the end state is END_UP and the down slide runs at
        // once. The form moves from 100 dp above to 225 pixels above, e.g. at density 2 from -200
        // to -225 pixels.
        setStatusLayout.setVisibility(View.GONE);
        // 设置动画时间为200ms
        upAnimation.setDuration(ANIMATION_DURATION_TIME);

        // 为动画设置监听
        upAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                LogUI.i("UP   onAnimationStart() aniStatus: " + aniStatus);
                if (ANIMATION_INIT == aniStatus) {
                    aniStatus = ANIMATION_STATUS_UP;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting with zero delay moves the state change out of the animation callback to
                // the next message loop pass.
                editLayout.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        logo.setVisibility(View.GONE);
                        if (ANIMATION_STATUS_UP == aniStatus) {
                            aniStatus = ANIMATION_END_UP;
                        } else if (ANIMATION_UP_INPUTSHOW == aniStatus) {
                            aniStatus = ANIMATION_END_UP;
                            inputAnimationDown();
                        } else {
                            return;
                        }

                    }
                }, 0);
            }
        });
        // The logo is hidden before the move starts so it does not slide with the form.
        logo.setVisibility(View.GONE);
        editLayout.startAnimation(upAnimation);
    }

    // 登录向下动画
    private void inputAnimationDown() {
        // Brings the form back from 100 pixels above; END_UP becomes DOWN at start and DOWN
        // returns to INIT at end, closing the cycle; any other start state is left unchanged.
        logo.setVisibility(View.VISIBLE);
        copyRight.setVisibility(View.VISIBLE);

        // 不显示状态栏
        setStatusLayout.setVisibility(View.GONE);

        // 初始化动画变量
        TranslateAnimation downAnimation = new TranslateAnimation(0, 0, -100, 0);

        downAnimation.setDuration(ANIMATION_DURATION_TIME);
        downAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                LogUI.i("DOWN onAnimationStart() aniStatus: " + aniStatus);

                if (ANIMATION_END_UP == aniStatus) {
                    aniStatus = ANIMATION_STATUS_DOWN;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the slide the keyboard and every popup are closed.
                LogUI.d("Hide keybord in slide down.");
                hideSoftInputBoard();
                dismissSelectStatusView();
                dismissLoginSettingPopWindow();
                dismissSettingLayout();
                editLayout.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (ANIMATION_STATUS_DOWN == aniStatus) {
                            aniStatus = ANIMATION_INIT;
                        } else {
                            return;
                        }
                    }
                }, 0);
            }
        });
        // 开始动画
        editLayout.startAnimation(downAnimation);
    }

    /**
     * 开始登录时处理加载进度条动画的逻辑
     */
    public void doLoginAnimation() {
        // Swaps the form for the loading view and sets isLoading, which lets the handler accept
        // result broadcasts.
        if (null != loginLayout && null != loadingLayout) {
            isLoading = true;
            loginLayout.setVisibility(View.GONE);
            llNotice.setVisibility(View.GONE);
            serviceAddrLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            settingImg.setVisibility(View.INVISIBLE);
            loadingLogin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * dp 转化成px
     *
     * @param context 上下文
     * @param dpValue dp值
     * @return px
     */
    private int dipTopx(Context context, float dpValue) {
        // Multiplies by the display density and adds 0.5 before NumberCastUtil.getInt; 100 dp at
        // density 1.5 gives 150.5 before conversion.
        return NumberCastUtil.getInt(dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 发送handler 消息
     *
     * @param witch 消息标志
     * @param intent 消息数据
     */
    private void sendHandlerMessage(int witch, Intent intent) {
        // Sends to the UI handler from any thread; before initHandler has run the message is only
        // logged.
        if (null != handler) {
            Message msg = handler.obtainMessage(witch, intent);
            handler.sendMessage(msg);
        } else {
            LogUI.i("hanler is null   return ");
        }
    }

    private void handlerBroadcastEvent(Intent intent) {
        // Dispatches a broadcast on the UI thread by its action; a null intent does nothing.
        if (null == intent) {
            return;
        }
        String action = intent.getAction();
        if ("com.huawei.TEMobile.service.connecttoserver".equals(action)) {
            LogUI.e("connect to server");
            // A connect result is ignored when another activity is on top.
            if (!(ActivityStackManager.INSTANCE.getCurrentActivity() instanceof LoginActivity)){
               return;
            }
            onConnectToServer(intent);
        } else if ("com.huawei.TEMobile.module.action.reconnect".equals(action)) {
            // A successful reconnect, or one arriving while logged in, is ignored; a failed one
            // during a login is treated as a connect error.
            boolean isReconnect = intent.getBooleanExtra("connectStatus", false);
            if (isReconnect) {
                return;
            }
            if (EspaceVariable.getInstance().isLogin()) {
                return;
            }
            onConnectError();
        } else if ("com.huawei.TEMobile.service.login".equals(action)) {
            onLoginResponse(intent);
        } else if ("com.huawei.TEMobile.HomeActivityShow".equals(action)) {
            // The home screen has appeared, so this page closes.
            finish();
        } else if ("com.huawei.TEMobile.service.lockapp".equals(action)) {
            // Locked: back to the form and stop the service if it is idle.
            LogUI.i("app locked!");
            isLoading = false;
            sendHandlerMessage(0, null);
            EspaceApp.getIns().stopImServiceIfInactive();
        } else if ("com.huawei.TEMobile.certificate.notify".equals(action)) {

            // 证书过期提示
            String oldstr = intent.getStringExtra("notify certificate period");
            String deviceOldstr = intent.getStringExtra("notify device certificate period");

            String tips = "";

            // Root and device expiry notices are joined with the line-break string when both are
            // non-empty; otherwise only the non-empty one is shown.
            if (!"".equals(oldstr) && !"".equals(deviceOldstr)) {
                String rootTip = String.format(getString(R.string.certificate_period), oldstr);
                String deviceTip = String.format(getString(R.string.device_certificate_period), deviceOldstr);
                tips = rootTip + getString(R.string.change_line) + deviceTip;
            } else if (!"".equals(oldstr)) {
                tips = String.format(getString(R.string.certificate_period), oldstr);
            } else if (!"".equals(deviceOldstr)) {
                tips = String.format(getString(R.string.device_certificate_period), deviceOldstr);
            }

            showToastMsg(tips);
        }

    }

    private void onConnectToServer(Intent intent) {
        // Success starts a worker that clears isCancelLogin and records the Wi-Fi state; without a
        // service proxy it reports a common error instead.
        if (intent.getBooleanExtra("data", false)) {

            if (mServiceProxy != null) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        if (mServiceProxy != null) {
                            try {
                                isCancelLogin = false;
                                ConfigApp.getInstance().setWifiConnected(DeviceUtil.isWifiConnect());
                            } catch (Exception e) {
                                LogUI.e("connect server error.");
                            }
                        }
                    }
                }, "CheckVersion Request Thread").start();
            } else {
                // 请求服务器出错
                handleResponseError(ResponseCodeHandler.ResponseCode.COMMON_ERROR, null);
            }
        } else {
            // Failure carries an error text; null or empty text is ignored without restoring the
            // form.
            String errorType = intent.getStringExtra("error");
            LogUI.i("login error,loginErrorType:" + errorType);
            if (errorType == null) {
                return;
            }
            if (!StringUtil.isStringEmpty(errorType)) {
                handleRequestError(errorType);
            }
        }
    }

    /**
     * 恢复登录界面
     */
    private void restoreLoginView() {
        // Receivers are unregistered first, so broadcasts after a failure no longer reach this
        // page; then the form replaces the loading view.
        LogUI.d("LoginActivity  show default view");

        unRegister();

        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (loginLayout != null) {
            loginLayout.setVisibility(View.VISIBLE);
        }
        if (settingImg != null) {
            settingImg.setVisibility(View.VISIBLE);
        }
    }

    private void onConnectError() {
        // A connection loss during login goes through the integer error path.
        handleRequestError(ResponseErrorCodeHandler.CONNECT_ERROR);
    }

    /**
     * 登录处理回调
     */
    private void onLoginResp() {
        LogUI.d("loginResp");
        // Handles a successful login; it first remembers the port under the active protocol so a
        // later TLS or UDP switch can prefill it, e.g. TLS with "5061" saves TLS port "5061".
        int port = PORT_VALUE;
        try {
            port = Integer.valueOf(ConfigApp.getInstance().getServerPort());
        } catch (NumberFormatException e) {
            LogUI.e("Progress get an NumberFormatException.");
        } catch (IllegalArgumentException e) {
            LogUI.e("paser port error , set prop to 5060");
        }
        if ("TLS".equals(ConfigApp.getInstance().getProtocolType())) {
            ConfigApp.getInstance().setTLSPort("" + port);
        } else if ("UDP".equals(ConfigApp.getInstance().getProtocolType())) {
            ConfigApp.getInstance().setUDPPort("" + port);
        }

        // Restart event 1 marks a named login and 0 an anonymous one; start() uses it to choose
        // how to log back in after a restart.
        EspaceVariable.getInstance().setLogin(true);
        EspaceVariable.getInstance().setConnected(true);
        ConfigApp.getInstance().setHasFirstLogin(true);
        ConfigApp.getInstance().setRestartEvent((isAnonymousLogin ? 0 : 1));
        EspaceApp.getIns().setIpAddress(DeviceManager.getIpAddress());

        //重置国家码和语言
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The rest runs on a worker: it saves language, account and, for named logins, the
                // password.
                currentLoginLanguage = ConfigApp.getInstance().getCurLanguage();
                currentCountry = ConfigApp.getInstance().getCurCountry();
                ConfigApp.getInstance().setEncryptValue(2);
                ConfigApp.getInstance().setUpdateLanguage(currentLoginLanguage, currentCountry);

                AccountVoip accountVoip = ConfigAccount.getIns().getVoipAccount();
                accountVoip.setVoipAbility(true);
                accountVoip.setVoipFlag(true);
                ConfigAccount.getIns().getLoginAccount().seteSpaceNumber(eSpaceNumber);
                String showname = ConfigApp.getInstance().getLoginEspaceNumber();
                ConfigApp.getInstance().setLoginEspaceNumber(eSpaceNumber);
                if (!isAnonymousLogin) {
                    ConfigApp.getInstance().setPwd(eSpaceWordPass);
                }

                // When the previously saved account differs without regard to case,
                // setShowDefault(true) is stored.
                if (!showname.equalsIgnoreCase(eSpaceNumber)) {
                    ConfigApp.getInstance().setShowDefault(true);
                }

                // Under the app's sync lock HomeActivity is opened once; the failure branch is
                // reached only if the login flag was cleared after it was set above, and it
                // restores the form through the handler.
                synchronized (EspaceApp.getIns().getSynLock()) {
                    if (EspaceVariable.getInstance().isLogin()) {
                        LogUI.i("Login Success.");
                        if (EspaceApp.getIns().isHasHomeCreated()) {
                            LogUI.d("HomeActivity has created.");
                            return;
                        }

                        Intent it = new Intent();

                        it.setClass(LoginActivity.this, HomeActivity.class);
                        ConfigAccount.getIns().getLoginAccount().setStatus(1);

                        it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // 传递选择的状态
                        it.putExtra("curselectstatus", curSelectStatus);

                        startActivity(it);

                        EspaceApp.getIns().setHasHomeCreated(true);
                        LogUI.i("login success setAutoReLogin true.");
                        EspaceApp.getIns().setAutoReLogin(true);

                        aniStatus = ANIMATION_INIT;

                        EspaceApp.getIns().initLoginAccountData();
                        return;
                    }

                    LogUI.i("Login Failed.");
                    isLoading = false;
                    sendHandlerMessage(0, null);
                }
            }
        }).start();
    }

    /**
     * 登录结果处理
     *
     * @param intent Intent
     */
    private void onLoginResponse(Intent intent) {
        if (intent == null) {
            LogUI.e("the intent is null.");
            return;
        }
        // Result 1 means success; 0 and other values are ignored here.
        int result = intent.getIntExtra("result", 0);
        switch (result) {
            case 1:
                onLoginResp();
                break;
            case 0:
                break;
            default:
                break;
        }
    }

    // CHECKSTYLE:ON

    /**
     * 将当前任务栈移动到后台
     */
    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        return super.moveTaskToBack(nonRoot);
    }

    @Override
    public void onResume() {
        LogUI.d("LoginActivity resume");
        // The server row shows only when no address is saved and the cloud network is off.
        if (null != loginLayout && null != serviceAddrLayout) {
            loginLayout.setEnabled(false);
            serviceAddrLayout.setVisibility(("").equals(ConfigApp.getInstance().getServerIp()) && !ConfigApp.getInstance().isCloudsNet() ? View.VISIBLE
                    : View.GONE);
        }
        LogUI.d("clear last data");
        super.onResume();
        // Auto-start launch: clear the flags and push the task to the background once.
        if (needToBack) {
            LogUI.i("LoginActivity move to back");

            ConfigApp.getInstance().setIsAutoStart(false);
            ConfigApp.getInstance().setisNeedToshow(true);
            moveTaskToBack(true);
            needToBack = false;
        }
        // Shows the spinner again when returning while still loading.
        if (isLoading) {
            LogUI.i("restart anim");
            loadingLogin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 注销登录广播
     */
    private void unRegister() {
        // Clears both result receivers; the fields are nulled so repeat calls do nothing and
        // registeBroadcast can register again.
        if (mReceiver != null) {
            try {
                unregisterReceiver(mReceiver);
            } catch (UnsupportedOperationException e) {
                LogUI.e("unRegister error!");
            }
            mReceiver = null;
        }
        // 注销加载广播
        unRegisterLoadReceiver();
    }

    private void unRegisterLoadReceiver() {
        // LocalBroadcastManager registration needs LocalBroadcastManager removal, so this one is
        // handled separately.
        if (null != loadReceiver) {
            try {
                lbm.unregisterReceiver(loadReceiver);
            } catch (UnsupportedOperationException e) {
                LogUI.e("unRegister error!");
            }
            loadReceiver = null;
        }
    }

    /**
     * 注销重连广播
     */
    private void unRegisterReconnectReveiver() {
        // Nulls the field even when it was never registered, so repeat calls do nothing.
        if (null != reconnectReceiver) {
            try {
                unregisterReceiver(reconnectReceiver);
            } catch (UnsupportedOperationException e) {
                LogUI.e("unRegisterReconnectReveiver error");
            }
        }
        reconnectReceiver = null;

    }

    private void doNetSetting(String serviceIp, String port, String sipuri, String proType, DialogInterface.OnClickListener myClickListener) {
        // Checks server, port and local and media ports for emptiness, showing an error whose OK
        // reopens the dialog through myClickListener; otherwise writes every network and proxy
        // value to ConfigApp. doNetOkClick must fill localSipPort, mediaPort and sipAliveTime
        // first.
        if (StringUtil.isStringEmpty(serviceIp)) {
            showAlertDialog(getString(R.string.net_setting), getString(R.string.serverblank), getString(R.string.ok), myClickListener, null, null,
                    null);
            // 端口为空
        } else if (StringUtil.isStringEmpty(port)) {
            showAlertDialog(getString(R.string.net_setting), getString(R.string.portblank), getString(R.string.ok), myClickListener, null, null, null);
            // 本地SIP端口或媒体端口为空
        } else if (StringUtil.isStringEmpty(localSipPort) || StringUtil.isStringEmpty(mediaPort)) {
            showAlertDialog(getString(R.string.net_setting), getString(R.string.portblank), getString(R.string.ok), myClickListener, null, null, null);
        } else {
            // The cloud network is on exactly when the server equals the cloud-conference label.
            ConfigApp.getInstance().setCloudsNet(serviceIp.equals(getResources().getString(R.string.huawei_cloud_conference)));
            setIsHttpEnable(httpSwitchBtn.isChecked());
            ConfigApp.getInstance().setServerPort(port);
            ConfigApp.getInstance().setSipUri(sipuri);
            ConfigApp.getInstance().setServerIp(serviceIp);
            ConfigApp.getInstance().setprotocolType(proType);
            ConfigApp.getInstance().setBfcpState(isBFCP);
            ConfigApp.getInstance().setLocalPort(localSipPort);
            ConfigApp.getInstance().setMediaPort(mediaPort);
            ConfigApp.getInstance().setSipAliveTime(sipAliveTime);

            ConfigApp.getInstance().setHttpProxyIp(httpProxyServerIp);
            ConfigApp.getInstance().setHttpProxyPort(httpProxyServerPort);
            ConfigApp.getInstance().setHttpProxyAccount(httpProxyServerAccount);
            ConfigApp.getInstance().setHttpProxyPassword(httpProxyServerPassword);

            loginLayout.setVisibility(View.VISIBLE);

            LogUI.i("user change NetSetting~~"
                    + "serverip:" + serviceIp + ";port" + port + ";protocolType:" + proType
                    + ";localSipPort:" + localSipPort + ";mediaPort" + mediaPort + ";sipAliveTime:" + sipAliveTime);
        }
    }

    // 端口输入校验，去掉首位0，最大65535
    private void portTextChanged(TextView ipPort) {
        // Each edit made here re-fires the watcher, so cases chain: "007" loses one zero per pass
        // to "7"; "70000" becomes "65535"; "80a" fails to parse and loses its last character,
        // giving "80"; "99999999999" overflows int, loses digits until nine remain, then clamps to
        // 65535.
        Editable str = (Editable) ipPort.getText();
        if ("".equals(str.toString())) {
            return;
        }

        try {
            int port = Integer.parseInt(Normalizer.normalize(str.toString(), Normalizer.Form.NFKC));
            if (str.charAt(0) == IP_FIRST_ZERO) {
                ((Editable) ipPort.getText()).replace(0, 1, "");
            } else if (port > PORT_MAX_VALUE) {
                ipPort.setText("");
                ipPort.append(String.valueOf(PORT_MAX_VALUE));
            }
        } catch (NumberFormatException ex) {
            ipPort.setText("");
            ipPort.append(String.valueOf(str.subSequence(0, str.length() - 1)));
        }
    }

    // 处理物理键返回事件
    @Override
    public void onBackPressed() {
        // 改密界面显示时不处理返回键
        if (changePassLayout != null && changePassLayout.getVisibility() == View.VISIBLE) {
            // Back is ignored while the change-password panel is open.
            LogUI.d("changing Pass word return");
            return;
        }

        if (llNotice != null) {
            llNotice.setVisibility(View.GONE);
        }

        // hide key board
        hideSoftInputBoard();

        // With the bottom settings layout open, Back only closes it; otherwise it closes the
        // popups and asks to exit.
        if (null != loginBottomSetting && loginBottomSetting.getVisibility() == View.VISIBLE) {
            isPopShowing = !isPopShowing;
            dismissSettingLayout();
            return;
        }
        dismissLoginSettingPopWindow();
        dismissSelectStatusView();
        exit();
    }

    // 退出选项
    private synchronized void exit() {
        // Synchronized with ExitTask's clearing of exitTask. The dialog appears only when not
        // logged in, not loading and no exit is running, so Back during a login does nothing.
        LogUI.d("exit  eSpaceHD enter");
        if (EspaceVariable.getInstance().isLogin()) {
            return;
        }
        if (isLoading && exitTask == null) {
            return;
        }

        if (exitTask != null) {
            return;
        }

        String title = getString(R.string.exit);
        String msg = getString(R.string.rusuretoexit);
        String confirmBtn = getString(R.string.ok);
        String cancelBtn = getString(R.string.cancel);
        showAlertDialog(title, msg, confirmBtn, new ExitConfirmListener(), cancelBtn, null, null);
    }

    // 取消登录
    private void exitLogin() {
        // Runs in the background through ExitTask; the form is restored through the handler
        // because views cannot be touched from this thread.
        LogUI.i("user cancel login~");
        if (executeResult != null) {
            executeResult.cancelRequest();
            executeResult = null;
        }
        isLoading = false;
        sendHandlerMessage(0, null);
        EspaceApp.getIns().stopImServiceIfInactive();
        mServiceProxy = null;
    }

    /**
     * 登录网络设置
     */
    private void loginNetSetting() {
        // Builds and shows the network settings dialog; setLoginSetting is true while it is built
        // and false once it is shown.
        if (settingView == null) {
            settingView = (ViewGroup) getLayoutInflater().inflate(R.layout.service_setting, null);
        }
        ConfigApp.getInstance().setLoginSetting(true);
        settingView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideSoftInputBoard();
            }
        });
        ipService = (EditText) settingView.findViewById(R.id.edit_nc_server_ip);
        if (!StringUtil.isStringEmpty(compIp)) {
            // Posted, so it runs after this method and replaces what doMenuSettingClicked and
            // changeToClouds put in the server field with the address taken from the login form.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    ipService.setText(
                            ConfigApp.getInstance().isCloudsNet() ? getResources().getString(R.string.huawei_cloud_conference) : compIp);
                    compIp = "";
                }
            });
        }
        ipPort = (EditText) settingView.findViewById(R.id.edit_nc_server_port);

        httpText = (TextView) settingView.findViewById(R.id.http_text);
        httpText.setOnClickListener(this);

        httpSwitchBtn = (CheckBox) settingView.findViewById(R.id.http_switchBtn);
        httpSwitchBtn.setChecked(ConfigApp.getInstance().isHttpProxyEnable());

        httpProxyLayout = settingView.findViewById(R.id.config_http_proxy_server_info);
        httpProxyLayout.setVisibility(ConfigApp.getInstance().isHttpProxyEnable() ? View.VISIBLE : View.GONE);

        httpProxyIpService = (EditText) settingView.findViewById(R.id.edit_http_proxy_server_ip);
        httpProxyIpServicePort = (EditText) settingView.findViewById(R.id.edit_http_proxy_server_port);
        httpProxyAccount = (EditText) settingView.findViewById(R.id.edit_http_proxy_account);
        httpProxyPass = (EditText) settingView.findViewById(R.id.edit_http_proxy_pass);
        httpProxyPass.setTypeface(Typeface.DEFAULT_BOLD);
        httpProxyPass.setTransformationMethod(new PasswordTransformationMethod());

        sipUri = (EditText) settingView.findViewById(R.id.edit_sip_uri);
        // Reloaded from ConfigApp, dropping any UDP or TLS choice that was not saved.
        proType = ConfigApp.getInstance().getProtocolType();
        LogUI.i("proType2:" + proType);
        // 高级选项
        advanceSettingView = settingView.findViewById(R.id.service_setting_advance_check);
        advanceSettingImageView = (ImageView) settingView.findViewById(R.id.service_setting_advance_check_img);
        advanceSettingImageView.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_service_setting_unchecked));
        advanceLayout = settingView.findViewById(R.id.service_setting_advance);
        advanceLayout.setVisibility(View.GONE);
        advanceSettingView.setOnClickListener(this);

        // Setting UDP Bar
        settingUDP = (RelativeLayout) settingView.findViewById(R.id.setting_udp);
        settingUDP.setOnClickListener(this);
        settingUDPView = (ImageView) settingView.findViewById(R.id.imgview_setting_udp);
        settingUDPView.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_status_unselected));
        // Setting TLS Bar
        settingTLS = (RelativeLayout) settingView.findViewById(R.id.setting_tls);
        settingTLS.setOnClickListener(this);
        settingTLSView = (ImageView) settingView.findViewById(R.id.imgview_setting_tls);
        settingTLSView.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_status_selected));
        settingMode = (LinearLayout) settingView.findViewById(R.id.setting_mode);

        certificateName = (TextView) settingView.findViewById(R.id.certificate_name);
        deviceCerName = (TextView) settingView.findViewById(R.id.device_certificate_name);
        // Opaque blue in ARGB, making the certificate names look like links.
        certificateName.setTextColor(0xFF0000FF);
        deviceCerName.setTextColor(0xFF0000FF);
        certificateName.setText(Html.fromHtml("<u>" + ConfigApp.getInstance().getCertificate(this) + "</u>"));
        certificateName.setOnClickListener(this);
        deviceCerName.setText(Html.fromHtml("<u>" + ConfigApp.getInstance().getDeviceCertificate(this) + "</u>"));
        deviceCerName.setOnClickListener(this);

        // Sets the UDP and TLS images to match the loaded protocol.
        if ("TLS".equals(proType)) {
            selectBackgroundImg(settingTLS.getId());
        } else {
            selectBackgroundImg(settingUDP.getId());
        }
        localSipPortTextView = (TextView) settingView.findViewById(R.id.edit_local_sip_port);
        mediaPortTextView = (TextView) settingView.findViewById(R.id.edit_media_port);
        sipAliveTimeTextView = (TextView) settingView.findViewById(R.id.edit_sip_alive_time);

        if (StringUtil.isNotEmpty(ConfigApp.getInstance().getLocalPort())) {
            localSipPortTextView.setText(ConfigApp.getInstance().getLocalPort());
        }
        if (StringUtil.isNotEmpty(ConfigApp.getInstance().getMediaPort())) {
            mediaPortTextView.setText(ConfigApp.getInstance().getMediaPort());
        }

        sipAliveTimeTextView.setText(ConfigApp.getInstance().getSipAliveTime());

        new ClearableEditTextMediator(settingView.findViewById(R.id.serverIpLayout), R.id.edit_nc_server_ip);
        new ClearableEditTextMediator(settingView.findViewById(R.id.serverPortLayout), R.id.edit_nc_server_port);
        new ClearableEditTextMediator(settingView.findViewById(R.id.sipuriLayout), R.id.edit_sip_uri);

        new ClearableEditTextMediator(settingView.findViewById(R.id.httpProxyServerIpLayout), R.id.edit_http_proxy_server_ip);
        new ClearableEditTextMediator(settingView.findViewById(R.id.httpProxyServerPortLayout), R.id.edit_http_proxy_server_port);
        new ClearableEditTextMediator(settingView.findViewById(R.id.httpProxyAccountLayout), R.id.edit_http_proxy_account);
        new ClearableEditTextMediator(settingView.findViewById(R.id.httpProxyPassLayout), R.id.edit_http_proxy_pass);

        new ClearableEditTextMediator(settingView.findViewById(R.id.media_port_layout), R.id.edit_media_port);
        new ClearableEditTextMediator(settingView.findViewById(R.id.local_sip_port_layout), R.id.edit_local_sip_port);
        new ClearableEditTextMediator(settingView.findViewById(R.id.sip_alive_time_layout), R.id.edit_sip_alive_time);

        serviceIpTip = (ImageView) settingView.findViewById(R.id.service_ip_tipBtn);
        servicePortTip = (ImageView) settingView.findViewById(R.id.service_port_tipBtn);
        sipUriTip = (ImageView) settingView.findViewById(R.id.sipuri_tipBtn);

        locaiSipPortTip = (ImageView) settingView.findViewById(R.id.local_sip_port_tipBtn);
        mediaPortTip = (ImageView) settingView.findViewById(R.id.media_port_tipBtn);
        sipAliveTimeTip = (ImageView) settingView.findViewById(R.id.sip_alive_time_tipBtn);

        httpProxyIpTip = (ImageView) settingView.findViewById(R.id.http_service_ip_tipBtn);
        httpProxyPortTip = (ImageView) settingView.findViewById(R.id.http_service_port_tipBtn);
        httpProxyAccountTip = (ImageView) settingView.findViewById(R.id.http_proxy_account_tipBtn);
        httpProxyPassTip = (ImageView) settingView.findViewById(R.id.http_proxy_pass_tipBtn);

        // The cloud label on the login form forces the cloud address; otherwise the saved cloud
        // flag decides.
        if (null != compServiceIp && getResources().getString(R.string.huawei_cloud_conference)
                .equals(compServiceIp.getText().toString())) {
            changeToClouds(true);
        } else {
            changeToClouds(ConfigApp.getInstance().isCloudsNet());
        }
        pullDownBtn = settingView.findViewById(R.id.pullDownBtn);

        Drawable drawable = getResources().getDrawable(R.drawable.tp_phone_setting_tip);
        serviceIpTip.setImageDrawable(drawable);
        servicePortTip.setImageDrawable(drawable);
        sipUriTip.setImageDrawable(drawable);
        httpProxyIpTip.setImageDrawable(drawable);
        httpProxyPortTip.setImageDrawable(drawable);
        httpProxyAccountTip.setImageDrawable(drawable);
        httpProxyPassTip.setImageDrawable(drawable);

        locaiSipPortTip.setImageDrawable(drawable);
        mediaPortTip.setImageDrawable(drawable);
        sipAliveTimeTip.setImageDrawable(drawable);
        // 初始化输入框
        doMenuSettingClicked(ipService, ipPort, sipUri);

        // OK监听
        DialogInterface.OnClickListener netOkListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                doNetOkClick();
            }
        };

        // Cancel监听
        DialogInterface.OnClickListener netCancelLister = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel restores the showing flag so the dialog closes, checks the proxy fields,
                // then drops the view.
                dialogDismiss(getComplexDialog());

                checkHttpProxyIsAvailable();

                clearSettingView();
            }
        };

        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        };

        DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // Certificate links show the bundled labels or the stored names each time the
                // dialog appears.
                if (ConfigApp.getInstance().isHuaweiCer()) {
                    certificateName.setText(
                            Html.fromHtml("<u>" + LoginActivity.this.getString(R.string.huawei_cer) + "</u>"));
                } else {
                    certificateName.setText(Html.fromHtml("<u>" + ConfigApp.getInstance().getCertificate(mContext) + "</u>"));
                }
                if (ConfigApp.getInstance().isHuaweiDeviceCer()) {
                    deviceCerName.setText(Html.fromHtml("<u>" + LoginActivity.this.getString(R.string.huawei_device_cer) + "</u>"));
                } else {
                    deviceCerName.setText(Html.fromHtml("<u>" + ConfigApp.getInstance().getDeviceCertificate(mContext) + "</u>"));
                }
            }
        };

        // 如果设置对话框不为空，且显示中，需要重置对话框，否则设置视图无法更新
        if (null != getComplexDialog()) {
            // The old dialog is closed and dropped so the new one hosts the rebuilt view.
            if (getComplexDialog().isShowing()) {
                getComplexDialog().dismiss();
            }
            setComplexDialog(null);
        }

        Builder builder = new Builder(this);
        builder.setView(settingView);
        builder.setPositiveButton(getString(R.string.save), netOkListener);
        builder.setNegativeButton(getString(R.string.cancel), netCancelLister);
        setComplexDialog(builder.create());
        getComplexDialog().setOnShowListener(showListener);
        getComplexDialog().setOnDismissListener(dismissListener);
        getComplexDialog().setCanceledOnTouchOutside(false);
        getComplexDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getComplexDialog().show();
        ConfigApp.getInstance().setLoginSetting(false);

        // start 定制项 屏蔽媒体设置
        if ("Russia".equals(LayoutUtil.getCustomizeVersions())) {
            // The Russia customization hides the UDP and TLS mode section.
            settingMode.setVisibility(View.GONE);
        }

        pullDownBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pullDownBtnClick(v);
            }
        });
    }

    /**
     * 下拉选择服务器地址
     * @param v view
     */
    private void pullDownBtnClick(View v) {
        // The login-screen arrow opens a popup as large as the server row; any other caller gets
        // the settings address popup under ipService, sized from sipUri, so sipUri must already be
        // laid out.
        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);

        switch (v.getId()) {
            case R.id.pullDownImg:
                LogUI.i("show login popwindow");
                if (loginIpPopWindow == null) {
                    View popView = mLayoutInflater.inflate(R.layout.login_popupwindow, null);
                    loginPublicClouds = (TextView) popView.findViewById(R.id.login_public_clouds);
                    loginPublicClouds.setOnClickListener(this);
                    loginIpPopWindow = new PopupWindow(popView, serviceAddrLayout.getWidth(), serviceAddrLayout.getHeight());
                    loginIpPopWindow.setOutsideTouchable(true);
                    loginIpPopWindow.setAnimationStyle(android.R.style.Animation_Dialog);
                    loginIpPopWindow.setBackgroundDrawable(new BitmapDrawable());
                }
                loginIpPopWindow.showAsDropDown(serviceAddrLayout);
                break;

            default:
                LogUI.i("show service popwindow");
                if (serviceIpPopWindow == null) {
                    View popView = mLayoutInflater.inflate(R.layout.setting_popwindow, null);
                    publicClouds = (TextView) popView.findViewById(R.id.public_clouds);
                    selfDefined = (TextView) popView.findViewById(R.id.self_define);
                    splitLine = popView.findViewById(R.id.public_clouds_line);
                    publicClouds.setOnClickListener(this);
                    selfDefined.setOnClickListener(this);
                    serviceIpPopWindow = new PopupWindow(popView, sipUri.getWidth(), sipUri.getHeight() * 2);
                    serviceIpPopWindow.setOutsideTouchable(true);
                    serviceIpPopWindow.setAnimationStyle(android.R.style.Animation_Dialog);
                    serviceIpPopWindow.setBackgroundDrawable(new BitmapDrawable());
                }

                // Without a self-defined address only the cloud item shows at one row's height;
                // with one, two rows are shown, e.g. a 48-pixel sipUri gives a popup of 48 or 96
                // pixels.
                if (StringUtil.isStringEmpty(ConfigApp.getInstance().getSelfDefineIP())) {
                    selfDefined.setVisibility(View.GONE);
                    serviceIpPopWindow.setHeight(sipUri.getHeight());
                    splitLine.setVisibility(View.GONE);
                } else {
                    selfDefined.setVisibility(View.VISIBLE);
                    serviceIpPopWindow.setHeight(sipUri.getHeight() * 2);
                    selfDefined.setText(ConfigApp.getInstance().getSelfDefineIP());
                    splitLine.setVisibility(View.VISIBLE);
                }
                serviceIpPopWindow.showAsDropDown(ipService);
                break;
        }
    }

    private void checkHttpProxyIsAvailable() {
        // On Cancel an enabled proxy is switched off in ConfigApp when the dialog's proxy address
        // or port is empty.
        if (ConfigApp.getInstance().isHttpProxyEnable()) {

            httpProxyServerIp = httpProxyIpService.getText().toString().trim();
            httpProxyServerIp = Normalizer.normalize(httpProxyServerIp, Normalizer.Form.NFKC);

            httpProxyServerPort = httpProxyIpServicePort.getText().toString().trim();
            httpProxyServerPort = Normalizer.normalize(httpProxyServerPort, Normalizer.Form.NFKC);

            httpProxyServerAccount = httpProxyAccount.getText().toString().trim();
            httpProxyServerAccount = Normalizer.normalize(httpProxyServerAccount, Normalizer.Form.NFKC);

            httpProxyServerPassword = httpProxyPass.getText().toString().trim();
            httpProxyServerPassword = Normalizer.normalize(httpProxyServerPassword, Normalizer.Form.NFKC);

            if (httpProxyServerIp.isEmpty() || httpProxyServerPort.isEmpty()) {
                ConfigApp.getInstance().setHttpProxyState(false);
            }
        }
    }

    private void doNetOkClick() {
        // The dialog's showing flag is cleared first so it stays open on any validation error;
        // success ends with dialogDismiss, which lets it close.
        dialogRemain(getComplexDialog());

        // 判断弹窗出来后多次点击确定，只执行一次
        if (isHomeClicked(TWO_THOUSAND)) {
            LogUI.i("Multi clicked return");
            return;
        }
        // 服务器地址校验，云会议地址除外
        String serviceAddr = ipService.getText().toString();
        serviceAddr = Normalizer.normalize(serviceAddr, Normalizer.Form.NFKC);
        // Checks run in this order: server, proxy (only when switched on), server port, SIP URI,
        // local port, media port, alive time; the first failure shows its tip and toast and stops.
        if (serviceAddr.length() == 0) {
            refreshVisibility(R.id.service_ip_tipBtn);
            showToastMsg(getString(R.string.serverblank));
            return;
        }
        if ((serviceAddr.length() >= 128 || serviceAddr.contains(" "))
                && !(serviceAddr.equals(getString(R.string.huawei_cloud_conference)))) {
            refreshVisibility(R.id.service_ip_tipBtn);
            showToastMsg(getString(R.string.server_format_error));
            return;
        }
        String port = ipPort.getText().toString().trim();
        port = Normalizer.normalize(port, Normalizer.Form.NFKC);
        String sipuri = sipUri.getText().toString().trim();
        sipuri = Normalizer.normalize(sipuri, Normalizer.Form.NFKC);

        localSipPort = localSipPortTextView.getText().toString();
        localSipPort = Normalizer.normalize(localSipPort, Normalizer.Form.NFKC);

        mediaPort = mediaPortTextView.getText().toString();
        mediaPort = Normalizer.normalize(mediaPort, Normalizer.Form.NFKC);

        sipAliveTime = sipAliveTimeTextView.getText().toString();
        sipAliveTime = Normalizer.normalize(sipAliveTime, Normalizer.Form.NFKC);

        httpProxyServerIp = httpProxyIpService.getText().toString().trim();
        httpProxyServerIp = Normalizer.normalize(httpProxyServerIp, Normalizer.Form.NFKC);

        httpProxyServerPort = httpProxyIpServicePort.getText().toString().trim();
        httpProxyServerPort = Normalizer.normalize(httpProxyServerPort, Normalizer.Form.NFKC);

        httpProxyServerAccount = httpProxyAccount.getText().toString().trim();
        httpProxyServerAccount = Normalizer.normalize(httpProxyServerAccount, Normalizer.Form.NFKC);

        httpProxyServerPassword = httpProxyPass.getText().toString().trim();
        httpProxyServerPassword = Normalizer.normalize(httpProxyServerPassword, Normalizer.Form.NFKC);

        if (httpSwitchBtn.isChecked()) {
            if (httpProxyServerIp.isEmpty()) {
                refreshVisibility(R.id.http_service_ip_tipBtn);
                showToastMsg(getString(R.string.httpserverblank));
                return;
            }
            if (httpProxyServerIp.length() >= 128 || httpProxyServerIp.contains(" ")) {
                refreshVisibility(R.id.http_service_ip_tipBtn);
                showToastMsg(getString(R.string.http_server_format_error));
                return;
            }
            if (httpProxyServerPort.isEmpty()) {
                refreshVisibility(R.id.http_service_port_tipBtn);
                showToastMsg(getString(R.string.httpserverportblank));
                return;
            }
        }
        if (port.isEmpty()) {
            refreshVisibility(R.id.service_port_tipBtn);
            showToastMsg(getString(R.string.portblank));
            return;
        }
        // An empty SIP URI is allowed; otherwise it needs exactly one "@" with text on both sides:
        // "1001@host" passes, while "@host", "1001@", "1001" and "a@b@c" fail.
        if (StringUtil.isNotEmpty(sipuri)) {
            int splt = sipuri.length();
            if (!sipuri.contains("@") || ('@' == sipuri.charAt(0))) {
                refreshVisibility(R.id.sipuri_tipBtn);
                showToastMsg(getString(R.string.sipurierror));
                return;
            }
            --splt;
            if ('@' == sipuri.charAt(splt) || 2 != sipuri.split("@").length) {
                refreshVisibility(R.id.sipuri_tipBtn);
                showToastMsg(getString(R.string.sipurierror));
                return;
            }
        }

        // 本地端口请求不能为空且要在范围内
        if (localSipPort.isEmpty() || !TeMobileUIUtils.isMatch(localSipPortTextView, LOCAL_SIP_PORT_MAX, LOCAL_SIP_PORT_MIN)) {
            // Range checks use TeMobileUIUtils.isMatch with the maximum first: local port
            // 5060–5080, media port 10002–65528, alive time 30–300.
            refreshVisibility(R.id.local_sip_port_tipBtn);
            showToastMsg(getString(R.string.localsipporterror));
            return;
        }
        // 媒体端口请求不能为空且要在范围内
        if (mediaPort.isEmpty() || !TeMobileUIUtils.isMatch(mediaPortTextView, MEDIA_PORT_MAX, MEDIA_PORT_MIN)) {
            refreshVisibility(R.id.media_port_tipBtn);
            showToastMsg(getString(R.string.mediaporterror));
            return;
        }
        // sip保持时长不能为空，且范围是30-300
        if (sipAliveTime.isEmpty() || !TeMobileUIUtils.isMatch(sipAliveTimeTextView, SIP_ALIVE_TIME_MAX, SIP_ALIVE_TIME_MIN)) {
            refreshVisibility(R.id.sip_alive_time_tipBtn);
            showToastMsg(getString(R.string.sipalivetimeerror));
            return;
        }

        // Errors found inside doNetSetting reopen the settings dialog through this listener.
        doNetSetting(serviceAddr, port, sipuri, proType, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                loginNetSetting();
            }
        });

        dialogDismiss(getComplexDialog());

        // 如果设置服务器IP，登陆界面不显示服务器IP地址
        serviceAddrLayout.setVisibility(View.GONE);

        clearSettingView();
    }

    private void cleanDataClicked() {
        // After confirmation the fields are cleared at once and the file deletion runs in
        // ClearAccountTask.
        String msg = getString(R.string.sureclear);
        DialogInterface.OnClickListener okClickLister = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearScreen();
                // 清除账号信息，耗时操作，放入异步操作
                new ClearAccountTask().execute(null, null, null);
            }
        };

        String confirm = getString(R.string.ok);
        String cancel = getString(R.string.cancel);
        String title = getString(R.string.confirm);
        showAlertDialog(title, msg, confirm, okClickLister, cancel, null, null);

    }

    // 删除保存的账号文件 及文件夹
    private void clearAccount() {
        // Background work: stop the service, clear both preference files synchronously with
        // commit, delete every database with its account folder and config, store encryption
        // version 2 so databaseOpration is skipped, then clear and recreate keys through
        // KmcManagerUtil.
        LogUI.i("user clear Account Files");
        if (mServiceProxy != null) {
            EspaceApp.getIns().stopImServiceIfInactive();
            mServiceProxy = null;
        }
        SharedPreferences config_file_edit = getSharedPreferences("userinfo_config", MODE_PRIVATE);
        config_file_edit.edit().clear().commit();

        config_file_edit = getSharedPreferences("TEMobile_SDK_config", MODE_PRIVATE);
        config_file_edit.edit().clear().commit();
        // 获取所有的数据库名称
        String[] names = getApplication().databaseList();
        if (null != names) {
            // 删除数据库文件夹底下的所有数据库
            for (String name : names) {
                getApplication().deleteDatabase(name);
                ConfigApp.getInstance().setFirstHomeInit(name);
                deleteAccountFiles(name); // 删除账号相关文件
                ConfigApp.getInstance().clear(name);
            }
        }

        DataManager.getIns().clearConfig();
        ConfigSDK.getIns().setEncriptionVersion(2);

        // 清楚用户账号及其信息成功，清除加密私钥，重新生成
        LogUI.i("clear Kmc keys");
        KmcManagerUtil.getIns().clearData();

        // 重新创建RootKey
        LogUI.i("create Kmc keys");
        KmcManagerUtil.getIns().createK();
    }

    /**
     * 数据库操作
     */
    private void databaseOpration() {
        // 获取数据库名称
        String[] names = getApplication().databaseList();

        // Rewrites each account database: journal files are skipped and "_$1001" is handed on as
        // "1001".
        if (names == null) {
            return;
        }

        final int length = names.length;
        LogUI.i("databaseOpration length " + length);
        for (int index = 0; index < length; index++) {
            String name = names[index];
            // 跳过数据库的临时文件
            if (name.contains(DB_TEMPORARY)) {
                continue;
            }
            // 对包含前缀的数据库进行操作
            boolean hasToCurrent = name.contains(DB_PREFIX);
            if (hasToCurrent) {
                String tableName = name.substring(2);
                tableOpration(tableName);
            }
        }

        // 升级后更新加密版本，并重新保存密码
        String pwdString = ConfigApp.getInstance().getPwd();
        // The password is read before the version changes and stored after, so it is saved again
        // under version 2.
        ConfigSDK.getIns().setEncriptionVersion(2);
        ConfigApp.getInstance().setPwd(pwdString);

    }

    /**
     * 数据库表进行操作
     *
     * @param tableName String
     */
    private void tableOpration(String tableName) {
        // Under LOCK_CALLRECORD it reads all personal contacts, enterprise contacts and call
        // records into memory, empties each table, then writes the non-empty lists back, so every
        // row is rewritten.
        LogUI.i("tableOpration in");

        synchronized (LOCK_CALLRECORD) {
            dbVindicate = new DbVindicate();
            dbVindicate.openDatabase(LoginActivity.this, tableName);

            contactLogic = new ContactLogic(dbVindicate);
            enterpriseContactLogic = new EnterpriseContactLogic(dbVindicate);
            callrecordlogic = new CallRecordLogic(dbVindicate);

            //个人通讯录的获取和保存/备份
            List<PersonalContact> personalContacts = new ArrayList<PersonalContact>(0);
            contactLogic.getAllContactsFromDB(personalContacts);
            contactLogic.clearContactTableInfo();

            // 企业联系人获取
            List<PersonalContact> enterPriseContacts = new ArrayList<PersonalContact>(0);
            enterpriseContactLogic.getAllContactsFromDB(enterPriseContacts);
            enterpriseContactLogic.clearDBData();

            // 通话记录管理
            List<CallRecordInfo> callRecords = new ArrayList<CallRecordInfo>(0);
            callrecordlogic.getAllCallrecordFromDB(CallRecordInfo.RecordType.CALL_RECORD_ALL, callRecords);
            callrecordlogic.clearAllRecordInDB();

            // 恢复个人联系人数据
            if (!personalContacts.isEmpty()) {
                contactLogic.addAllContactsToDB(personalContacts);
            }

            // 恢复企业联系人数据
            if (!enterPriseContacts.isEmpty()) {
                enterpriseContactLogic.addContactsToDataBase(enterPriseContacts);
            }

            // 恢复通话记录数据
            if (!callRecords.isEmpty()) {
                callrecordlogic.addCallRecordsToDataBase(callRecords);
            }
        }

        LogUI.i("tableOpration leave set mark to2");
    }

    private void clearScreen() {
        // Clears credentials in memory and on the form and moves focus to the account field.
        eSpaceNumber = null;
        eSpaceWordPass = null;
        compUserName.setText("");
        compPwd.setText("");
        compUserName.requestFocus();
    }

    private void handleResponseError(ResponseCodeHandler.ResponseCode err, String msg) {
        // Each error path clears isLoading, restores the form through the handler and stops an
        // idle service before the shared handler shows the message.
        LogUI.w("ResponseError  code = " + err + "|" + msg + "|");
        isLoading = false;
        sendHandlerMessage(0, null);
        EspaceApp.getIns().stopImServiceIfInactive();
        ResponseErrorCodeHandler.handleError(err, msg, LoginActivity.this, true);
    }

    private void handleRequestError(String errorType) {
        LogUI.w("RequestError  errorType = " + errorType);
        isLoading = false;

        // Also resets the firewall mode and SBC address before mapping the error text.
        ConfigApp.getInstance().setFireWallMode(0x03);
        ConfigApp.getInstance().setSbcServerAddr(null);
        sendHandlerMessage(0, null);
        EspaceApp.getIns().stopImServiceIfInactive();
        int errorCode;
        // "Account error" maps straight to LOGIN_ACCOUNT_ERROR; other text goes through
        // TeMobileUIUtils.getErrorCode.
        if (errorType.equals("Account error")) {
            errorCode = ResponseErrorCodeHandler.LOGIN_ACCOUNT_ERROR;
        } else {
            errorCode = TeMobileUIUtils.getErrorCode(errorType);
        }
        ResponseErrorCodeHandler.handleRequestError(errorCode, LoginActivity.this);
    }

    private void handleRequestError(int errCode) {
        LogUI.w("RequestError  code = " + errCode);
        isLoading = false;
        sendHandlerMessage(0, null);
        EspaceApp.getIns().stopImServiceIfInactive();
        ResponseErrorCodeHandler.handleRequestError(errCode, LoginActivity.this);
    }

    /**
     * 首次登陆时显示服务器地址和设置提示
     */
    private void checkFirstLogin() {
        // Until a login succeeds or network settings are opened from the popup, the server row and
        // the settings hint stay visible.
        if (!ConfigApp.getInstance().isHasFirstLogin()) {
            serviceAddrLayout.setVisibility(View.VISIBLE);
            llNotice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏设置弹窗
     */
    private void dismissLoginSettingPopWindow() {
        if (loginSettingPopWindow != null && loginSettingPopWindow.isShowing()) {
            loginSettingPopWindow.dismiss();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        checkCrashExit();
    }

    /**
     * 异常退出后提示发送日志
     */
    private void checkCrashExit() {
        // Queued through the application handler; the flag is cleared before the dialog so it
        // appears once; Cancel moves the queue on and OK offers to send logs.
        if (ConfigApp.getInstance().isCrashExit()) {
            EventHandler.getApplicationHandler().handlerDialogEvent(new Runnable() {

                @Override
                public void run() {
                    ConfigApp.getInstance().setCrashExit(false);
                    showAlertDialog(getString(R.string.ok), getString(R.string.error_exit), getString(R.string.ok),
                            sendCrashLogListener, getString(R.string.cancel), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    EventHandler.getApplicationHandler().doNextEvent();
                                }
                            }, EventHandler.getApplicationHandler().getDimissListener());
                }
            });
        }
    }

    /**
     * 当 PopupWindow 不可见时显示
     *
     * @param v view
     */
    private void loginSettingPopShow(View v) {
        // Remembers the typed server address for the settings dialog, then shows the popup unless
        // tapped within 400 ms of the last stamp.
        if (serviceAddrLayout.getVisibility() == View.VISIBLE) {
            compIp = compServiceIp.getText().toString().trim();
        } else {
            compIp = "";
        }

        if (llNotice != null) {
            llNotice.setVisibility(View.GONE);
        }

        if (isHomeClicked(FOUR_HUNDRED)) {
            LogUI.i("isHomeClicked is true");
            return;
        }
        if (loginSettingPopWindow != null && !loginSettingPopWindow.isShowing()) {
            // Offset left by 282 scaled units and 10 pixels down from the settings icon.
            loginSettingPopWindow.showAsDropDown(v, Math.round(-282.0F * LayoutUtil.getInstance().getScreenPXScale()), 10);
            loginSettingPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    if (settingImg != null) {
                        settingImg.setSelected(false);
                    }
                }
            });
        }
    }

    // 弹出msg
    public void showToastMsg(Object msgO) {
        // Reuses one ToastHelp for two seconds; the argument must be a String or the cast fails.
        if (mToast == null) {
            mToast = new ToastHelp(this);
        }
        mToast.setText((String) msgO);
        mToast.showToast(2000);
    }

    private void initChangePassView() {
        changePassLayout = findViewById(R.id.change_pass_layout);
        changePassView = (RelativeLayout) changePassLayout.findViewById(R.id.change_password_layout);
        changePassBackBtn = changePassLayout.findViewById(R.id.change_pass_back_btn);
        changePassOkBtn = changePassLayout.findViewById(R.id.change_pass_okTxt);
        passLayout = (RelativeLayout) changePassLayout.findViewById(R.id.passwordLayout);
        oldPassView = (View) changePassLayout.findViewById(R.id.oldpassword);
        changePassMsg = (TextView) changePassLayout.findViewById(R.id.change_pass_msg);
        passwordStyleTxt = (TextView) changePassLayout.findViewById(R.id.TextView_password_toast);
        logInChangePassTip = (TextView) changePassLayout.findViewById(R.id.tv_change_psw_tip);
        if (null != logInChangePassTip) {
            logInChangePassTip.setVisibility(View.GONE);
        }
        editNewPassEdt = (EditText) changePassLayout.findViewById(R.id.edt_newpassword);
        editConfrimPassEdt = (TextView) changePassLayout.findViewById(R.id.edt_confirmpassword);

        // 注册改密结果广播
        mPasswordeceiver = new LoginActivity.LoginReceiver();
        // Registered here for the page's whole life; onDestroy unregisters it.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.huawei.TEMobile.mediax.changepass.result");
        registerReceiver(mPasswordeceiver, mFilter, "com.huawei.TEMobile", null);

    }

    public void initChangePassLogic(String msg) {
        // Shows the change-password panel with a message and empty fields; phones slide it in, pad
        // layout makes it half the screen width, e.g. 960 of 1920 pixels.
        changePassLayout.setVisibility(View.VISIBLE);

        if (changePassBackBtn != null) {
            changePassBackBtn.setOnClickListener(this);
        }

        if (changePassOkBtn != null) {
            changePassOkBtn.setOnClickListener(this);
        }

        passLayout.setVisibility(View.VISIBLE);
        changePassMsg.setText(msg);
        changePassMsg.setVisibility(View.VISIBLE);
        oldPassView.setVisibility(View.GONE);

        // 显示改密界面
        if (!isPadLayout) {
            AnimationUtil.slideInFromRight(changePassLayout);
        } else {
            ViewGroup.LayoutParams para = changePassView.getLayoutParams();
            para.width = LayoutUtil.getInstance().getScreenWidth() / 2;
            changePassView.setLayoutParams(para);
            changePassLayout.setVisibility(View.VISIBLE);
        }

        editNewPassEdt.setText("");
        editConfrimPassEdt.setText("");
    }

    // 检查密码
    private boolean checkPwd(String newpassword, String comfirmPass) {
        // Order: empty new password, empty confirmation, mismatch; each sets the tip and returns
        // false.
        if (StringUtil.isStringEmpty(newpassword)) {
            setPasswordStyleMsgTxt(getString(R.string.set_newpassword));
            return false;
        }

        if (StringUtil.isStringEmpty(comfirmPass)) {
            setPasswordStyleMsgTxt(getString(R.string.set_comfirmpassword));
            return false;
        }

        if (!newpassword.equals(comfirmPass)) {
            setPasswordStyleMsgTxt(getString(R.string.set_notsame_password));
            return false;
        }

        return true;
    }

    private void onClickPassWord(View view) {
        switch (view.getId()) {
            case R.id.change_pass_back_btn:
                hideSoftInputBoard();
                doChangePassLayoutDismiss();
                break;
            case R.id.change_pass_okTxt:
                doChangePassOkClickLogic();
                break;
            default:
                break;
        }
    }

    // 设置密码格式错误提示
    private void setPasswordStyleMsgTxt(final String msgStrTxt) {
        // Posts to the UI thread so callers on any thread can set the tip.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (LoginActivity.this.passwordStyleTxt != null) {
                    LoginActivity.this.passwordStyleTxt.setText(msgStrTxt);
                }
            }
        });
    }

    // 改密界面消失动画效果
    private void doChangePassLayoutDismiss() {
        if (!isPadLayout) {
            AnimationUtil.slideOutToRight(changePassLayout);
        } else {
            changePassLayout.setVisibility(View.GONE);
        }
    }

    // 处理改密结果
    private void doChangePassResultLogic(boolean isSuccess, int errorCode) {
        // Success closes the panel and logs in again as a named user with the new password;
        // failure maps the error code to a message.
        dismissProgressDialog();

        if (isSuccess) {
            doChangePassLayoutDismiss();
            doLoginClicked(eSpaceNumber, newPassStr, false);
            return;
        }

        int changePassWordErrorStrId = TeMobileUIUtils.parseChangePassErrorCodeToStrInt(errorCode);
        showAlertDIalogOne(getString(R.string.msg_tip), getString(changePassWordErrorStrId), getString(R.string.ok), null)
                .setOnDismissListener(EventHandler.getApplicationHandler().getDimissListener());
    }

    // 点击改密确认按钮逻辑
    private void doChangePassOkClickLogic() {
        // A portal port other than -1 selects checkPassWdStyleUportal, otherwise
        // checkPassWdMediax; the matching rule tip is shown before the check.
        hideSoftInputBoard();
        newPassStr = editNewPassEdt.getText().toString();
        confirmPassStr = editConfrimPassEdt.getText().toString();

        if (!checkPwd(newPassStr, confirmPassStr)) {
            return;
        }

        boolean isPortal = (ConfigSDK.getIns().getuPotalPort() != -1);
        boolean isChangePassWordStyle;
        if (isPortal) {
            setPasswordStyleMsgTxt(getString(R.string.change_password_style_tip));
            isChangePassWordStyle = TeMobileUIUtils.checkPassWdStyleUportal(newPassStr, eSpaceWordPass);
        } else {
            setPasswordStyleMsgTxt(getString(R.string.set_password_formfalse_mediax) + getString(R.string.change_password_style_tip_diff));
            isChangePassWordStyle = TeMobileUIUtils.checkPassWdMediax(newPassStr, eSpaceWordPass);
        }

        if (!isChangePassWordStyle) {
            return;
        }

        // The server is the portal address, else the login server, first address only in custom
        // passcode mode; the progress dialog stays until the result broadcast arrives.
        String serverIP = ConfigSDK.getIns().getuPotalAddr();

        if (StringUtil.isStringEmpty(serverIP)) {
            serverIP = getServerIp();
        }
        //华为版本取正确的SMC IP地址
        if (ConfigApp.getInstance().isCusPasscodeMode()) {
            String[] realSmcAddrs = StringUtil.parserIPAddress(serverIP);
            serverIP = realSmcAddrs[0];
        }
        setPasswordStyleMsgTxt("");
        CommonManager.getInstance().getVoip().firstLoginchangePassword(ConfigApp.getInstance().getLoginNumber(), eSpaceWordPass, newPassStr, serverIP);
        showProgressDialog(getString(R.string.set_password_setting));
        LogUI.i("Change pass " + serverIP);
    }

    /**
     * 输入框焦点监听
     */
    private class MyOnFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Attached only to the three login EditTexts; it puts the caret at the end, clears the
            // hint while focused and restores it on blur, and shows only the focused field's clear
            // icon when it has text.
            EditText text = (EditText) v;
            text.setSelection(text.getText().toString().length());

            if (hasFocus) {
                text.setHint("");
            }

            clearUserNameImg.setVisibility(View.GONE);
            clearPwdImg.setVisibility(View.GONE);
            clearServiceAddrImg.setVisibility(View.GONE);

            if (R.id.edit_user_name == v.getId()) {
                if (hasFocus && !"".equals(compUserName.getText().toString())) {
                    clearUserNameImg.setVisibility(View.VISIBLE);
                }

                if (!hasFocus) {
                    text.setHint(R.string.account);
                }
            } else if (R.id.edit_pwd == v.getId()) {
                if (hasFocus && !"".equals(compPwd.getText().toString())) {
                    clearPwdImg.setVisibility(View.VISIBLE);
                }

                if (!hasFocus) {
                    text.setHint(R.string.iphonepassword);
                }
            } else if (R.id.edit_service_ip == v.getId()) {
                if (hasFocus && !"".equals(compServiceIp.getText().toString())) {
                    clearServiceAddrImg.setVisibility(View.VISIBLE);
                }

                if (!hasFocus) {
                    text.setHint(R.string.serviceaddr);
                }
            }
        }
    }

    private void clearNetSettingLayout() {
        // Drops every reference into the settings view so the next open binds new views.
        ipService = null;
        ipPort = null;

        httpText = null;
        httpSwitchBtn = null;

        httpProxyLayout = null;
        httpProxyIpService = null;
        httpProxyIpServicePort = null;

        httpProxyAccount = null;
        httpProxyPass = null;

        sipUri = null;
        advanceSettingView = null;
        advanceSettingImageView = null;
        advanceLayout = null;

        settingUDP = null;
        settingUDPView = null;
        settingTLS = null;
        settingTLSView = null;
        settingMode = null;

        certificateName = null;
        deviceCerName = null;
        localSipPortTextView = null;

        mediaPortTextView = null;
        sipAliveTimeTextView = null;

        serviceIpTip = null;
        servicePortTip = null;
        sipUriTip = null;

        locaiSipPortTip = null;
        mediaPortTip = null;
        sipAliveTimeTip = null;

        httpProxyIpTip = null;
        httpProxyPortTip = null;
        httpProxyAccountTip = null;
        httpProxyPassTip = null;

        pullDownBtn = null;
    }

    /**
     * 清除设置界面
     */
    private void clearSettingView() {
        // Empties the view, drops references, detaches it from any parent and forgets it, so
        // loginNetSetting inflates a fresh one.
        if (settingView != null) {
            settingView.removeAllViews();

            clearNetSettingLayout();

            ViewGroup parent = (ViewGroup) settingView.getParent();
            if (parent != null) {
                parent.removeView(settingView);
            }
            settingView = null;
        }
    }

    /**
     * 对广播事件进行处理
     *
     */
    private class LoginReceiver extends BroadcastReceiver {
        //CHECKSTYLE:OFF
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the main thread; removes any sticky copy, handles the change-password result
            // directly and passes other actions to the handler as message 1.
            if (intent != null) {
                removeStickyBroadcast(intent);
                LogUI.i("[BROADCAST_ACTION]|action = " + intent.getAction() + "|");

                if ("com.huawei.TEMobile.mediax.changepass.result".equals(intent.getAction())) {
                    boolean isSuccess = intent.getBooleanExtra("change password result str", false);
                    int errorCode = intent.getIntExtra("change password result errorcode", -1);

                    doChangePassResultLogic(isSuccess, errorCode);
                } else {
                    sendHandlerMessage(1, intent);
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Unregisters all receivers and clears both handlers' queued work so no callback reaches a
        // destroyed page.
        clearData();
        unRegisterReconnectReveiver();
        if (mPasswordeceiver != null) {
            unregisterReceiver(mPasswordeceiver);
            mPasswordeceiver = null;
        }
        if (innerHandler != null) {
            innerHandler.removeCallbacksAndMessages(null);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        LogUI.i("loginActivity exit");
        super.onDestroy();
    }

    /**
     * 重连广播处理
     *
     */
    private static class ReconnectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // While the user stays on the login page without automatic login, a successful
            // reconnect stops the service.
            if (null != intent && "com.huawei.TEMobile.module.action.reconnect".equals(intent.getAction())) {
                LogUI.i("[BROADCAST_ACTION]|action = " + intent.getAction());

                // 重连成功且服务存在时停止服务
                boolean isReconnect = intent.getBooleanExtra("connectStatus", false);
                boolean hasServer = null != eSpaceService.getService();

                if (isReconnect && hasServer) {
                    LogUI.w("UI  reston LoginActivity , do not auto login , need to stop Service");
                    eSpaceService.getService().stopService();
                }
            }
        }
    }

    private void showErrorReport() {
        // Opens settings on its error-report page with request code 14.
        Intent intent = new Intent(this, SettingActivityEx.class);
        intent.putExtra("showSubSetting", 0);
        startActivityForResult(intent, 14);
    }

    /*
     * 切换TLS与UDP的选项的图片
     */
    private void selectBackgroundImg(int id) {

        // Marks UDP when id is its row or image and TLS likewise; any other id unmarks both.
        settingUDPView.setImageDrawable(
                (((id == settingUDPView.getId()) || (id == settingUDP.getId()))) ? getResources().getDrawable(R.drawable.te_mobile_status_selected)
                        : getResources().getDrawable(R.drawable.te_mobile_status_unselected));
        settingTLSView.setImageDrawable(
                (((id == settingTLSView.getId()) || (id == settingTLS.getId()))) ? getResources().getDrawable(R.drawable.te_mobile_status_selected)
                        : getResources().getDrawable(R.drawable.te_mobile_status_unselected));
    }

    // 判断弹出界面条件满足需要隐藏
    private void dismissSettingLayout() {
        if (null != loginBottomSetting && loginBottomSetting.getVisibility() == View.VISIBLE) {
            loginBottomSetting.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarts the spinner on return only if it was running and initialized.
        if (null != loadingLogin && loadingLogin.isCircleAnimationRunning() && loadingLogin.isCircleAnimationInit()) {
            loadingLogin.startCircleAnimation();
        }
    }

    // 选择两种证书的view初始化
    private void initCompChooseCADialog() {
        // Reuses the settings layout with the network sections hidden and the certificate list
        // shown.
        if (certificateView == null) {
            certificateView = getLayoutInflater().inflate(R.layout.service_setting, null);
        }

        LogUI.i("proType3:" + proType);
        certificateView.findViewById(R.id.service_setting).setVisibility(View.GONE);
        certificateView.findViewById(R.id.local_sip_port_layout).setVisibility(View.GONE);
        certificateView.findViewById(R.id.media_port_layout).setVisibility(View.GONE);
        certificateView.findViewById(R.id.local_port_textview).setVisibility(View.GONE);
        certificateView.findViewById(R.id.service_setting_advance).setVisibility(View.GONE);
        certificateView.findViewById(R.id.service_setting_advance_check).setVisibility(View.GONE);
        certificateView.findViewById(R.id.certificate_choose_layout).setVisibility(View.VISIBLE);
        // 初始化证书列表信息
        otherCertificatesCheckView = (ImageView) certificateView.findViewById(R.id.other_certificates_check);
        otherCertificatesCheckView.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_status_unselected));
        otherCertificatesCheckView.setOnClickListener(this);
        otherCertificates = (TextView) certificateView.findViewById(R.id.other_certificates);
        otherCertificatesLayout = certificateView.findViewById(R.id.other_certificates_layout);

        huaweiCertificateCheckView = (ImageView) certificateView.findViewById(R.id.huawei_certificates_check);
        huaweiCertificateCheckView.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_status_selected));

        tvHuaweiCer = (TextView) certificateView.findViewById(R.id.tv_huawei_cer);
        olderCertificateTextView = (TextView) certificateView.findViewById(R.id.older_certificate_textview);
        llOldCer = certificateView.findViewById(R.id.certificate_import_layout);
        llOldCer.setVisibility(View.GONE);

        huaweiCertificateCheckView.setOnClickListener(this);

        // For the chosen certificate, a custom one shows its name selected; with the bundled one
        // selected, the custom row appears only if a custom name is stored, otherwise both the
        // custom row and the bundled check icon hide.
        if (whichClicked == 1) {
            tvHuaweiCer.setText(getString(R.string.huawei_cer));
            if (!ConfigApp.getInstance().isHuaweiCer()) {
                olderCertificateTextView.setText(ConfigApp.getInstance().getCertificate(this));
                otherCertificatesLayout.setVisibility(View.VISIBLE);
                otherCertificates.setText(ConfigApp.getInstance().getCertificate(this));
                huaweiCertificateCheckView.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_status_unselected));
                otherCertificatesCheckView.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_status_selected));
            } else {
                huaweiCertificateCheckView.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_status_selected));
                otherCertificatesCheckView.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_status_unselected));
                if (!getString(R.string.huawei_cer).equals(ConfigApp.getInstance().getCertificate(mContext))) {
                    otherCertificates.setText(ConfigApp.getInstance().getCertificate(mContext));
                    otherCertificatesLayout.setVisibility(View.VISIBLE);

                } else {
                    otherCertificatesLayout.setVisibility(View.GONE);
                    huaweiCertificateCheckView.setVisibility(View.GONE);

                }
            }
        } else if (whichClicked == 2) {
            tvHuaweiCer.setText(getString(R.string.huawei_device_cer));
            if (!ConfigApp.getInstance().isHuaweiDeviceCer()) {
                olderCertificateTextView.setText(ConfigApp.getInstance().getDeviceCertificate(this));
                otherCertificatesLayout.setVisibility(View.VISIBLE);
                otherCertificates.setText(ConfigApp.getInstance().getDeviceCertificate(this));
                huaweiCertificateCheckView.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_status_unselected));
                otherCertificatesCheckView.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_status_selected));
            } else {
                huaweiCertificateCheckView.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_status_selected));
                otherCertificatesCheckView.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_status_unselected));
                if (!getString(R.string.huawei_device_cer).equals(ConfigApp.getInstance().getDeviceCertificate(mContext))) {
                    otherCertificates.setText(ConfigApp.getInstance().getDeviceCertificate(mContext));
                    otherCertificatesLayout.setVisibility(View.VISIBLE);
                } else {
                    otherCertificatesLayout.setVisibility(View.GONE);
                    huaweiCertificateCheckView.setVisibility(View.GONE);
                }
            }
        }
        certificateImportView = (TextView) certificateView.findViewById(R.id.certificate_import_view);
        certificateImportView.setTextColor(0xFF0000FF);
        certificateImportView.setOnClickListener(this);
    }

    private void showChooseCADialog() {
        initCompChooseCADialog();
        String title = getString(R.string.tls_cers);

        // OK监听
        DialogInterface.OnClickListener netOkListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Done copies the files and saves the choices for the certificate being edited,
                // then shows the settings dialog again.
                LogUI.i("import TLS cert ");

                // Null names fall back to the stored names.
                if (fileName == null) {
                    fileName = ConfigApp.getInstance().getCertificate(mContext);
                }
                if (deviceFileName == null) {
                    deviceFileName = ConfigApp.getInstance().getDeviceCertificate(mContext);
                }

                if (!isHuaweiCertificate && (whichClicked == 1)) {
                    LogUI.i("chose other's certificate!~");

                    String srcFileNamePem = ZipUtil.getCanonicalPath(getFilesDir()) + "/" + TLS_OTHER_PEM_CERTIFICATE;
                    String srcFileNameCer = ZipUtil.getCanonicalPath(getFilesDir()) + "/" + TLS_OTHER_CER_CERTIFICATE;
                    String desFileNamePem = ZipUtil.getCanonicalPath(getFilesDir()) + "/" + TLS_USE_PEM_CERTIFICATE;
                    String desFileNameCer = ZipUtil.getCanonicalPath(getFilesDir()) + "/" + TLS_USE_CER_CERTIFICATE;

                    File desFilePem = new File(desFileNamePem);

                    File desFileCer = new File(desFileNameCer);

                    // Custom root: the existing use file of the same type is deleted and the
                    // "other" file copied over it, e.g. "ca.cer" writes root_cert_use.cer.
                    if (fileName.endsWith(".cer")) {
                        if (desFileCer.exists()) {
                            boolean isDelSuccess = desFileCer.delete();
                            LogUI.d("isDelSuccess : " + isDelSuccess);
                        }

                        certificatePath = ZipUtil.getCanonicalPath(getFilesDir()) + "/" + TLS_USE_CER_CERTIFICATE;

                        FileBrowserActivity.copyFile(srcFileNameCer, certificatePath);
                    } else {

                        if (desFilePem.exists()) {
                            boolean isDelSuccess = desFilePem.delete();
                            LogUI.d("isDelSuccess : " + isDelSuccess);
                        }

                        certificatePath = ZipUtil.getCanonicalPath(getFilesDir()) + "/" + TLS_USE_PEM_CERTIFICATE;

                        FileBrowserActivity.copyFile(srcFileNamePem, certificatePath);
                    }
                } else if (isHuaweiCertificate && (whichClicked == 1)) {
                    // Bundled root: if no PEM use file exists, the CER use file is deleted before
                    // importHWCer writes the PEM.
                    String desFileNamePem = ZipUtil.getCanonicalPath(getFilesDir()) + "/" + TLS_USE_PEM_CERTIFICATE;
                    File desFilePem = new File(desFileNamePem);
                    if (!desFilePem.exists()) {
                        String desFileNameCer = ZipUtil.getCanonicalPath(getFilesDir()) + "/" + TLS_USE_CER_CERTIFICATE;
                        File desFileCer = new File(desFileNameCer);
                        boolean isTrue = desFileCer.delete();
                        if (!isTrue) {
                            LogUI.d("errnoException");
                        }
                    }

                    // 使用自带CA证书
                    importHWCer();
                }
                // A custom device certificate and its key are copied the same way, as a .cer or a
                // .pem pair.
                if (!isHuaweiDeviceCertificate && (whichClicked == 2)) {
                    LogUI.i("chose other's devicecertificate!~");

                    String srcFileNameDevicePem = ZipUtil.getCanonicalPath(getFilesDir()) + "/" + TLS_OTHER_PEM_DEVICE_CERTIFICATE;
                    String srcFileNameDeviceCer = ZipUtil.getCanonicalPath(getFilesDir()) + "/" + TLS_OTHER_CER_DEVICE_CERTIFICATE;
                    String desFileNameDevicePem = ZipUtil.getCanonicalPath(getFilesDir()) + "/" + TLS_USE_PEM_DEVICE_CERTIFICATE;
                    String desFileNameDeviceCer = ZipUtil.getCanonicalPath(getFilesDir()) + "/" + TLS_USE_CER_DEVICE_CERTIFICATE;
                    String srcFileNameDeviceKeyPem = ZipUtil.getCanonicalPath(getFilesDir()) + "/" + TLS_OTHER_PEM_DEVICE_CERTIFICATE_KEY;
                    String srcFileNameDeviceKeyCer = ZipUtil.getCanonicalPath(getFilesDir()) + "/" + TLS_OTHER_CER_DEVICE_CERTIFICATE_KEY;
                    String desFileNameDeviceKeyPem = ZipUtil.getCanonicalPath(getFilesDir()) + "/" + TLS_USE_PEM_DEVICE_CERTIFICATE_KEY;
                    String desFileNameDeviceKeyCer = ZipUtil.getCanonicalPath(getFilesDir()) + "/" + TLS_USE_CER_DEVICE_CERTIFICATE_KEY;
                    File desFileDevicePem = new File(desFileNameDevicePem);
                    File desFileDeviceCer = new File(desFileNameDeviceCer);
                    File desFileDeviceKeyPem = new File(desFileNameDeviceKeyPem);
                    File desFileDeviceKeyCer = new File(desFileNameDeviceKeyCer);
                    if (deviceFileName.endsWith(".cer")) {
                        if (desFileDeviceCer.exists()) {
                            boolean isDelSuccess = desFileDeviceCer.delete();
                            LogUI.d("isDelSuccess : " + isDelSuccess);
                        }
                        if (desFileDeviceKeyCer.exists()) {
                            boolean isDelSuccess = desFileDeviceKeyCer.delete();
                            LogUI.d("isDelSuccess : " + isDelSuccess);
                        }
                        cerDevicePath = ZipUtil.getCanonicalPath(getFilesDir()) + "/" + TLS_USE_CER_DEVICE_CERTIFICATE;
                        cerDeviceKeyPath = ZipUtil.getCanonicalPath(getFilesDir()) + "/" + TLS_USE_CER_DEVICE_CERTIFICATE_KEY;

                        FileBrowserActivity.copyFile(srcFileNameDeviceCer, cerDevicePath);
                        FileBrowserActivity.copyFile(srcFileNameDeviceKeyCer, cerDeviceKeyPath);
                    } else {
                        if (desFileDevicePem.exists()) {
                            boolean isDelSuccess = desFileDevicePem.delete();
                            LogUI.d("isDelSuccess : " + isDelSuccess);
                        }
                        if (desFileDeviceKeyPem.exists()) {
                            boolean isDelSuccess = desFileDeviceKeyPem.delete();
                            LogUI.d("isDelSuccess : " + isDelSuccess);
                        }
                        cerDevicePath = ZipUtil.getCanonicalPath(getFilesDir()) + "/" + TLS_USE_PEM_DEVICE_CERTIFICATE;
                        cerDeviceKeyPath = ZipUtil.getCanonicalPath(getFilesDir()) + "/" + TLS_USE_PEM_DEVICE_CERTIFICATE_KEY;

                        FileBrowserActivity.copyFile(srcFileNameDevicePem, cerDevicePath);
                        FileBrowserActivity.copyFile(srcFileNameDeviceKeyPem, cerDeviceKeyPath);
                    }
                } else if (isHuaweiDeviceCertificate && (whichClicked == 2)) {
                    String desFileNameDevicePem = ZipUtil.getCanonicalPath(getFilesDir()) + "/" + TLS_USE_PEM_DEVICE_CERTIFICATE;
                    File desFileDevicePem = new File(desFileNameDevicePem);
                    if (!desFileDevicePem.exists()) {
                        String desFileNameDeviceCer = ZipUtil.getCanonicalPath(getFilesDir()) + "/" + TLS_USE_CER_DEVICE_CERTIFICATE;
                        File desFileDeviceCer = new File(desFileNameDeviceCer);
                        boolean isTrue = desFileDeviceCer.delete();
                        if (!isTrue) {
                            LogUI.d("errnoException");
                        }
                    }

                    // 使用自带设备证书
                    importHWDeviceCer();
                }
                // A root choice saves its flag and path; a device choice saves its flag, key path
                // and certificate path. The certificate name is saved in both cases.
                if (whichClicked == 1) {
                    ConfigApp.getInstance().setHuaweiCer(isHuaweiCertificate);
                    ConfigApp.getInstance().setCertPath(certificatePath);
                } else {
                    ConfigApp.getInstance().setHuaweiDeviceCer(isHuaweiDeviceCertificate);
                    ConfigApp.getInstance().setKeyCerPath(cerDeviceKeyPath);
                    ConfigApp.getInstance().setDeviceCerPath(cerDevicePath);
                }

                ConfigApp.getInstance().setCertificate(fileName);
                LogUI.i("certificatePath:" + certificatePath + "--cerDeviceKeyPath:" + cerDeviceKeyPath);
                // Nulled so the next chooser inflates a fresh view.
                certificateView = null;

                getComplexDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                getComplexDialog().show();
            }
        };

        // Cancel监听
        DialogInterface.OnClickListener netCancelLister = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel also brings back the settings dialog.
                getComplexDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                getComplexDialog().show();
                certificateView = null;
            }
        };

        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                certificateView = null;
            }
        };

        // 如果设置对话框不为空，且显示中，需要重置对话框，否则设置视图无法更新
        if (null != chooseCADialog) {
            // The old chooser is closed and dropped before a new one is built around
            // certificateView.
            if (chooseCADialog.isShowing()) {
                chooseCADialog.dismiss();
            }
            chooseCADialog = null;
        }

        Builder builder = new Builder(this);
        builder.setTitle(title);
        builder.setView(certificateView);
        builder.setPositiveButton(getString(R.string.done), netOkListener);
        builder.setNegativeButton(getString(R.string.cancel), netCancelLister);
        chooseCADialog = builder.create();
        chooseCADialog.setTitle(R.string.choose);
        chooseCADialog.setOnDismissListener(dismissListener);
        chooseCADialog.setCanceledOnTouchOutside(false);
        chooseCADialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        chooseCADialog.show();
    }

    // 使用华为自带证书
    private void importHWCer() {
        // Writes the bundled root certificate to root_cert_use.pem and records that path.
        LogUI.i("chose huawei certificate!~");
        certificatePath = ZipUtil.getCanonicalPath(getFilesDir()) + "/" + TLS_USE_PEM_CERTIFICATE;
        FileBrowserActivity.createCAFile(certificatePath, this);
    }

    // 使用华为自带设备证书
    private void importHWDeviceCer() {
        // Copies the device certificate and key from assets; each path changes only if its asset
        // opened.
        LogUI.i("chose huawei devicecertificate!~");

        try {
            // use device cert
            InputStream in = getAssets().open(HW_DEVICE_CERTIFICATE);
            cerDevicePath = ZipUtil.getCanonicalPath(getFilesDir()) + "/" + TLS_USE_PEM_DEVICE_CERTIFICATE;
            FileBrowserActivity.copyAssetsFile(in, cerDevicePath);
        } catch (IOException e) {
            LogUI.e("Progress get an IOException.");
        }

        try {
            // use device key cert
            InputStream inkey = getAssets().open(HW_DEVICE_CERTIFICATE_KEY);
            cerDeviceKeyPath = ZipUtil.getCanonicalPath(getFilesDir()) + "/" + TLS_USE_PEM_DEVICE_CERTIFICATE_KEY;
            FileBrowserActivity.copyAssetsFile(inkey, cerDeviceKeyPath);
        } catch (IOException e) {
            LogUI.e("Progress get an IOException.");
        }

    }

    /**
     * 视频默认图片导入应用文件目录
     */
    private void importVideoDefault() {
        // Copies the default camera image once; an existing file is kept.
        LogUI.i("importVideoDefault");
        try {
            String desFileName = ZipUtil.getCanonicalPath(getFilesDir()) + "/" + DEFAULT_CAMERA_IMG;
            File desFile = new File(desFileName);
            /*默认视频图片文件已存在*/
            if (desFile.exists()) {
                return;
            }
            InputStream in = getAssets().open(DEFAULT_CAMERA_IMG);
            if (null == in) {
                LogUI.e("the inputStream is null.");
                return;
            }
            FileBrowserActivity.copyAssetsFile(in, desFileName);
        } catch (IOException e) {
            LogUI.e("Progress get an IOException.");
        }
    }

    private void resetLoginDelayTimer() {
        // Stops and drops the pending timer, if any.
        if (null != loginDelayTimer) {
            loginDelayTimer.stop();
            loginDelayTimer = null;
        }
    }

    /**
     * Timer thread: prepares a Looper if missing, because preparing one twice throws; asks
     * EspaceApp to run connectToServer once the service is connected, then releases the timer.
     */
    private Runnable delayRunnable = new Runnable() {

        @Override
        public void run() {

            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            LogUI.d("delayRunnable start doLoginClicked");

            EspaceApp.getIns().callWhenServiceConnected(innerHandler, new Runnable() {

                @Override
                public void run() {
                    LogUI.d("ServiceConnected call connectToServer start.");
                    connectToServer(isAnonymousLogin);
                    LogUI.d("ServiceConnected call connectToServer end.");
                }
            }, false);

            resetLoginDelayTimer();
        }
    };

    /**
     * Sets the mShowing field declared by the dialog class's direct superclass to false; Android's
     * Dialog skips dismissal while it reads false, so the dialog stays after the button. If no
     * such field is found nothing changes.
     */
    private void dialogRemain(Dialog dialog) {
        Field[] fields;
        try {
            fields = dialog.getClass().getSuperclass().getDeclaredFields();
            AccessibleObject.setAccessible(fields, true);
            for (int i = 0; i < fields.length; i++) {
                Field f = fields[i];
                if ("mShowing".equals(f.getName())) {
                    f.set(dialog, false);
                    break;
                }
            }
        } catch (SecurityException e) {
            LogUI.e("Progress get an SecurityException.");
        } catch (IllegalAccessException e) {
            LogUI.e("Progress get an IllegalAccessException.");
        } catch (NumberFormatException e) {
            LogUI.e("Progress get an NumberFormatException.");
        } catch (IllegalArgumentException e) {
            LogUI.e("Progress get an IllegalArgumentException.");
        }
    }

    /**
     * Sets the same field back to true so a later dismiss closes the dialog.
     */
    private void dialogDismiss(Dialog dialog) {
        Field[] fields;
        try {
            fields = dialog.getClass().getSuperclass().getDeclaredFields();
            AccessibleObject.setAccessible(fields, true);
            for (int i = 0; i < fields.length; i++) {
                Field f = fields[i];
                if ("mShowing".equals(f.getName())) {
                    f.set(dialog, true);
                    break;
                }
            }
        } catch (SecurityException e) {
            LogUI.e("Progress get an SecurityException.");
        } catch (IllegalAccessException e) {
            LogUI.e("Progress get an IllegalAccessException.");
        } catch (IllegalArgumentException e) {
            LogUI.e("Progress get an IllegalArgumentException.");
        }
    }

    /**
     * Shows only the tip whose id matches; every other tip hides.
     */
    private void refreshVisibility(int viewId) {
        serviceIpTip.setVisibility(R.id.service_ip_tipBtn == viewId ? View.VISIBLE : View.GONE);
        servicePortTip.setVisibility(R.id.service_port_tipBtn == viewId ? View.VISIBLE : View.GONE);
        sipUriTip.setVisibility(R.id.sipuri_tipBtn == viewId ? View.VISIBLE : View.GONE);
        httpProxyIpTip.setVisibility(R.id.http_service_ip_tipBtn == viewId ? View.VISIBLE : View.GONE);
        httpProxyPortTip.setVisibility(R.id.http_service_port_tipBtn == viewId ? View.VISIBLE : View.GONE);
        httpProxyAccountTip.setVisibility(R.id.http_proxy_account_tipBtn == viewId ? View.VISIBLE : View.GONE);
        httpProxyPassTip.setVisibility(R.id.http_proxy_pass_tipBtn == viewId ? View.VISIBLE : View.GONE);

        locaiSipPortTip.setVisibility(R.id.local_sip_port_tipBtn == viewId ? View.VISIBLE : View.GONE);
        mediaPortTip.setVisibility(R.id.media_port_tipBtn == viewId ? View.VISIBLE : View.GONE);
        sipAliveTimeTip.setVisibility(R.id.sip_alive_time_tipBtn == viewId ? View.VISIBLE : View.GONE);
    }

    /**
     * Strips one leading zero per pass; the edit re-fires the watcher, so "0050" becomes "50".
     */
    private void localPortTextChanged(TextView ipPort) {
        Editable str = (Editable) ipPort.getText();
        if ("".equals(str.toString())) {
            return;
        } else if (str.charAt(0) == IP_FIRST_ZERO) {
            ((Editable) ipPort.getText()).replace(0, 1, "");
        }
    }

    /**
     * 退出确认监听
     *
     */
    private class ExitConfirmListener implements DialogInterface.OnClickListener {
        /**
         * 用户确认退出系统
         */
        @Override
        public void onClick(DialogInterface arg0, int arg1) {
            // Resets the error-login count, unregisters receivers and exits the app.
            LogUI.i("exit app");
            ConfigApp.getInstance().setErrorLoginCount(0);
            unRegister();
            AppController.exitBySystem();
        }
    }

    /**
     * 确定采用UDP信令类型按钮监听器
     *
     */
    private class ConfirmUdpClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Applies UDP only after confirmation; a saved UDP port of "0" is shown as 5060.
            LogUI.i("user chose udp type");
            selectBackgroundImg(LoginActivity.this.settingUDP.getId());
            LoginActivity.this.ipPort.setText("0".equals(ConfigApp.getInstance().getUDPPort()) ? "5060" : ConfigApp.getInstance().getUDPPort());

            LoginActivity.this.proType = "UDP";
        }

    }

    private final class ExitTask extends ESpaceProcess {

        @Override
        public boolean processInBackground() {
            // exitLogin restores the form through the handler, so it can run off the UI thread.
            exitLogin();
            return true;
        }

        @Override
        public void processInUI(boolean isSuccess) {
            // Clears exitTask under the activity's monitor, the same one the synchronized exit()
            // holds.
            dismissProgressDialog();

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
     * <清除账号信息界面>
     * <功能详细描述>
     *
     */
    private final class ClearAccountTask extends AsyncTask<Object, Object, Object> {

        @Override
        protected Object doInBackground(Object... params) {
            // Runs clearAccount off the UI thread between the progress dialog's show and dismiss.
            clearAccount();
            return null;
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog("");
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Object result) {
            dismissProgressDialog();
            LogUI.i("Clear account information Success");
        }

    }

    @Override
    public void onInputMethodChanged(boolean changed) {
        if (ANIMATION_STATUS_DOWN == aniStatus) {
            return;
        }
        if (ANIMATION_STATUS_UP == aniStatus) {
            aniStatus = ANIMATION_UP_INPUTSHOW;
            return;
        }
        if (changed)
            copyRight.setVisibility(View.INVISIBLE);
        sendHandlerMessage(changed ? INPUTOPEN : INPUTCLOSED, null);
    }

    /**
     * 检测服务是否存在，存在则关闭
     *
     */
    private void checkServiceRunning() {
        // Looks the service up by class name and force-stops it when it is running.
        if (DeviceUtil.isServiceRunning(this, "com.huawei.service.eSpaceService")) {
            LogUI.i("eSpaceService is  running,  stop it !!! ");
            EspaceApp.getIns().forceStopService();
        }
    }

    /**
     * Called from onDestroy; unregisters the result receivers.
     */
    @Override
    public void clearData() {
        // 重新注销已注册的广播事件
        unRegister();
    }

    /**
     * Sleeps one second on non-phone devices; an interrupt only logs.
     */
    private static class LoginUIRunnable implements Runnable {
        @Override
        public void run() {
            try {
                //非手机时等待
                if (!LayoutUtil.isPhone()) {
                    Thread.sleep(1000);
                }
            } catch (InterruptedException e) {
                LogUI.d("run on UI Thread error");
            }

        }
    }

    /**
     * 打开关于对话框
     */
    private void showAboutView() {
        LogUI.i("start AboutActivity");
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    /**
     * 软键盘消失
     */
    private void hideSoftInputBoard() {
        // Uses the login layout's window token so it works whichever view has focus.
        InputMethodManager imManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imManager.hideSoftInputFromWindow(loginLayout.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        LogUI.d("Hide keybord end.");
    }

    /**
     * 删除应用文件目录下与账号相关的文件
     *
     * @param tableName : db name
     */
    private void deleteAccountFiles(String tableName) {

        // Same prefix rule as databaseOpration; "_$1001" removes the folder named by
        // ContactTools.formString("1001") under the files directory.
        if (tableName == null) {
            return;
        }

        if (tableName.contains(DB_TEMPORARY)) {
            return;
        }

        if (tableName.contains(DB_PREFIX)) {
            String accountInfo = tableName.substring(2);
            // 根目录文件夹删除
            String path = ZipUtil.getCanonicalPath(getApplication().getFilesDir()) + "/" + ContactTools.formString(accountInfo);
            FileUtil.deletFileByPath(path);
        }
    }

    /**
     * 日志反馈点击事件处理
     */
    private DialogInterface.OnClickListener sendCrashLogListener = new DialogInterface.OnClickListener() {
        // Needs write storage; a missing permission asks with code 5 and the send resumes from the
        // permission callback.
        @Override
        public void onClick(DialogInterface dialog, int which) {
            //检查存储读写权限
            if (!EasyPermissions.hasPermissions(LoginActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (EasyPermissions.somePermissionPermanentlyDenied(LoginActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    EasyPermissions.showSettingsPermissionsDialog(LoginActivity.this,
                            LoginActivity.this.getString(R.string.permission_write_storage_setting),
                            null,
                            null,
                            null,
                            5);
                } else {
                    EasyPermissions.requestPermissions(LoginActivity.this,
                            LoginActivity.this.getString(R.string.permission_write_storage_ration),
                            5,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                LogUI.i("send log,but no permission");
                return;
            }
            FileUtil.getIns().sendTEMobileLog(LoginActivity.this, 1);
        }
    };

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

        // Codes: 7 resumes the import, 5 sends the log, 0 repeats the first-install check and then
        // runs the deferred set-up.
        switch (requestCode) {
            //导入证书权限回调
            case 7:
                doClickImportCertLogic();
                break;
            //发送日志存储权限回调
            case 5:
                FileUtil.getIns().sendTEMobileLog(this, 1);
                break;
            //读取设备信息权限回调
            case 0:
                LogUI.i("read phone state granted");
                if (isFirstInstall() && !ConfigApp.getInstance().isShenZhenGongAn()) {
                    //跳转到隐私政策首次安装引导页
                    startActivity(new Intent(this, TEPrivacyStateActivity.class));
                    finish();
                    ActivityStackManager.INSTANCE.popup(this);
                    return;
                }

                LogUI.i("do create logic");
                doCreateLogic();
                break;
            default:
                break;
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        // Storage codes show the settings dialog only when the permission is permanently denied;
        // phone state always shows it, and its negative or cancel choice exits the app.
        switch (requestCode) {
            //导入证书权限回调
            case 7:
                if (EasyPermissions.somePermissionPermanentlyDenied(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    EasyPermissions.showSettingsPermissionsDialog(this, getResources().getString(R.string.permission_import_certificate_setting), null, null, null, requestCode);
                }
                break;
            //发送日志存储权限回调
            case 5:
                if (EasyPermissions.somePermissionPermanentlyDenied(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    EasyPermissions.showSettingsPermissionsDialog(this, LoginActivity.this.getString(R.string.permission_write_storage_setting), null, null, null, requestCode);
                }
                break;
            //读取设备信息权限回调
            case 0:
                EasyPermissions.showSettingsPermissionsDialog(LoginActivity.this, LoginActivity.this.getString(R.string.permission_read_phone_state_setting), null, onReadPhonePermNegative, onReadPhonePermCancel, requestCode);
                break;
            default:
                break;
        }

    }

    private DialogInterface.OnClickListener onReadPhonePermNegative = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            readPhonePermCancel();
        }
    };

    private DialogInterface.OnCancelListener onReadPhonePermCancel = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            readPhonePermCancel();
        }
    };

    /**
     * 读取设备信息权限取消处理
     */
    private void readPhonePermCancel() {
        // Closes this page without animation and exits the app.
        LogUI.i("user cancel read phone state permission dialog,exit app");
        finishWithAnimation = false;
        finish();
        ActivityStackManager.INSTANCE.popup(this);
        AppController.exitBySystem();
    }

    /**
     * 结束页面时是否带动画
     *
     * @return 是否带动画
     */
    @Override
    public boolean isFinishWithAnimation() {
        // False only after a phone-state refusal.
        return finishWithAnimation;
    }

    private class RestartConfirmListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // Flips the pad-layout setting and its check image, then restarts the app so the new
            // layout applies.
            if (ConfigApp.getInstance().isUsePadLayout()) {
                LogUI.i("user chose  horizon layout");
                ConfigApp.getInstance().setUsePadLayout(false);
                checkLayoutView.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_login_unchecked));

            } else {
                LogUI.i("user chose  vertical layout");
                checkLayoutView.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_login_checked));
                ConfigApp.getInstance().setUsePadLayout(true);
            }
            EspaceApp.getIns().restartApp(0);
        }
    }

    @Override
    protected boolean autoLoginForSDK() {
        return false;
    }

    /**
     * Empty and without a super call, so inherited handling is skipped.
     */
    @Override
    protected void onUserLeaveHint() {
    }
}
//CHECKSTYLE:ON
