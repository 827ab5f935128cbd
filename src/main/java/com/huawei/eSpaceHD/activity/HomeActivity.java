/*
 * Home screen activity that builds the tabbed main UI, wires its popup menus and receivers, and
 * starts account-dependent work for the current login. onCreate first sets up DataManager for the
 * current account. It then calls initComponent to pick the layout and create the fragments and
 * menus, and only after that sets up the handler and broadcasts and reads the launch intent. The
 * running activity is published through a static Instance holder, which getInstance reads;
 * RegReceiver reaches the activity only through the static sendHandlerMessage. The four menu
 * popups share one isPopShowing flag, which their key listeners flip on the menu key.
 */
package com.huawei.eSpaceHD.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.adapter.ConferenceListAdapter;
import com.huawei.app.application.BaseActivity;
import com.huawei.app.application.EspaceApp;
import com.huawei.app.dialog.CustomStyleProgressDialog;
import com.huawei.app.dialog.IOSStyleDialog;
import com.huawei.app.dialog.TimePickDialog;
import com.huawei.app.popupwindow.SelfSettingWindow;
import com.huawei.app.popupwindow.SettingMorePopWindow;
import com.huawei.app.popupwindow.SettingPopWindow;
import com.huawei.app.receiver.NetConnectStatus;
import com.huawei.app.receiver.PhoneStatReceiver;
import com.huawei.app.view.CustomToggleButton;
import com.huawei.app.view.PullDownExpandListView;
import com.huawei.common.ConfigApp;
import com.huawei.common.Constant;
import com.huawei.common.LogUI;
import com.huawei.logic.VideoHandler;
import com.huawei.manager.DataCallBack;
import com.huawei.manager.DataManager;
import com.huawei.util.EasyPermissions;
import com.huawei.util.LayoutUtil;
import com.huawei.util.OrieantationUtil;
import com.huawei.util.ToastHelp;
import com.huawei.utils.StringUtil;
import com.huawei.utils.TeTimer;
import confctrl.object.ConfInfo;
import confctrl.object.SiteInfo;

import imssdk.MTNumberContainer;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeActivity extends BaseActivity implements SettingMorePopWindow.SettingMoreServer, View.OnClickListener,
        DataCallBack.DataImportCallBack, DataCallBack.DataExportCallBack, EasyPermissions.PermissionCallback {

    /**
     * 登录状态刷新广播，转交给 handler 处理
     */
    private static class RegReceiver extends BroadcastReceiver {
        /**
         * Runs for each registration broadcast and hands the intent on unchanged as message code
         * 207, so the handling happens through the handler rather than inside the receiver.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is dropped and no message is sent.
            if (intent != null) {
                HomeActivity.sendHandlerMessage(207, intent);
            }
        }
    }

    /**
     * The tab codes are distinct powers of two (1, 2, 4, 8, 16), so each occupies its own bit and
     * no two overlap.
     */
    private static final int TAB_FRAGMENT_SHOW_CONTACT = 1;// 联系人页签
    private static final int TAB_FRAGMENT_SHOW_DIAL = 2; // 拨号盘页签
    private static final int TAB_FRAGMENT_SHOW_CALLRECORD = 4; // 通话记录页签
    private static final int TAB_FRAGMENT_SHOW_SETTINGS = 8; // 设置页签

    private static final int TAB_FRAGMENT_SHOW_CONF = 16;

    private static final int ERROR_REPORT_VIEW_FLAG = 3;
    private static final int HELP_VIEW_FLAG = 5;

    /**
     * Package and class of the activity that onCreate probes with resolveActivity; the permission
     * alert is shown only when this component exists on the device.
     */
    private static final String PACKAGE_KEY_STR 	= "com.huawei.systemmanager";
    private static final String PACKAGE_CLASS_STR 	= "com.huawei.permissionmanager.ui.MainActivity";

    private static boolean isFreshing = false;

    private GridView selectedContactsGridView;
    private boolean needRefresh = false;
    private boolean isloginIng = false;


    /**
     * Starts at 0, which matches none of the tab codes above.
     */
    private int tabFragmentShow = 0;

    private TextView unreadMissCallCntTxtView = null;
    private FrameLayout callRecAreaLayout = null;
    private FrameLayout dialAreaLayout = null;
    private FrameLayout contactAreaLayout = null;
    private FrameLayout settingAreaLayout = null;
    private FrameLayout confAreaLayout = null;
    private FrameLayout callAreaLayout = null;

    private PhoneStatReceiver phoneStatReceiver;
    private RegReceiver regReceiver;

    private SelfSettingWindow selfSettingPopWindow;
    private SettingPopWindow settingWindow;


    private ToastHelp mToastHelp;
    private boolean is3Gchecked = false;
    private NetConnectStatus netConnectReceiver;

    private boolean isChildActivityShowing = false;

    /**
     * Public setter so other code can record whether a child activity is in front; here the value
     * is only stored.
     */
    public void setChildActivityShowing(boolean isChildActivityShowing) {
        this.isChildActivityShowing = isChildActivityShowing;
    }

    private boolean newBulletinExist = false;

    private boolean isNeedFullScreen = true;
    private boolean isCurrentFullScreen = true;

    private String fileTitleString = "";

    private PopupWindow contactMenuPopupwindow;
    private PopupWindow dialMenuPopupwindow;
    private PopupWindow setMenuPopupwindow;
    private PopupWindow recordMenuPopupwindow;
    /**
     * Shared by all four menu popups. Each key listener sets it on a menu key while it is false,
     * and clears it when it dismisses its own popup, so one popup's state affects how the others
     * react.
     */
    private boolean isPopShowing = false;

    // ---是否是平板
    private boolean isPadLayout = false;
    private View homeLeft;
    private View homeBottomLayout;
    private View homeRightTopView;
    private ViewGroup homeRightBottomView;


    // fragment
    private View contactsField;
    private View callRecField;
    private View dialField, netErrorField, settingField;
    private View dialFieldDevice;
    private View confField;
    private View selfField;
    private List<View> navigationList;

    private ConferenceFragment confFragment;
    private ContactsFragment contactsFragment;
    private DialFragment dialFragment;
    private CallRecordFragment callRecordFragment;
    private SettingFragment settingFragment;
    private CallFragment callFragment;
    private PreviewFragment previewFragment;

    private FrameLayout localVideoAreaLayout;

    private boolean isClickable = true;

    //会议
    private int meetingType = 19200;

    private int hasDataConf = 3;
    private int mediaType = 1;
    private int durationMinute = 60;
    /**
     * Starts empty with an initial capacity of 0.
     */
    private ArrayList<SiteInfo> confContacts = new ArrayList<SiteInfo>(0);
    private boolean isSetGray = false;

    /**
     * Starts at -1, which lies outside any list index.
     */
    private int lastClickIndex = -1;

    //预约会议到达提示信息布局
    private View meettingComingLayout;
    private View confStartTimeLayout;
    private TimePickDialog confStartTimeDialog;

    private Button confCreatecancelBtn;
    private Button confCreateokBtn;

    private View confThemLayout;
    private ImageView confImg;
    private TextView confType;

    private View confPwdLayout;
    private ImageView ivRefresh;

    private Button homeTipButton;

    private View confListViewLayout;
    private View confTypeView;

    private PullDownExpandListView confListView;
    private ConferenceListAdapter confListAdapter;

    private boolean isExp = false;
    private int inConfCount = 0;
    private int allConfCount = 0;
    private boolean isTiping = false;

    private TextView meettingListBtn;
    private View noMeettingLayout;
    private FrameLayout meettingListFrameLayout;
    private MeettingListFragment meettingListFragment;
    private FrameLayout meettingListPortraitLayout;

    private View settingBtnLayout;
    private String confId = "";
    private ArrayList<SiteInfo> confContactList = null;// 保存会议本地联系人临时数据 本地联系人

    private Dialog chairPwdDialog;
    private TextView bookConfTime;
    private View bookConfPwdLayout;
    private EditText bookConfPwd;
    private View addAttendeeBtn;
    private CheckBox digitConfSwitchBtn;
    private Dialog endConfDialog;
    private View applyChairmanDialogView;
    /**
     * Upper bound for the unread missed-call count that is shown.
     */
    private static final int SHOW_UNREND_CALL_MAX_COUNT = 99;
    private int applyChairtype;

    private View applyChairmanBtn;
    private RadioButton audioItem;
    private RadioButton videoItem;
    private TextView bookConfDuration;
    private CustomToggleButton bookConfPwdSwitchBtn;
    private TextView bookConfStartTime;
    private TextView bookConfTheme;
    private View bookConfThemeView;
    private TextView bookConfTitle;
    private TextView bookConfType;
    private View bookConfTypeLayout;
    private View cancelView;
    private EditText chairPwd;
    private View chairPwdCancelView;
    private View chairPwdSureView;
    private TextView chooseContactsTitle;
    private View confCreateChooseContactView;
    private View confCreateMainView;
    private View confDurationLayout;
    private View confEnterLayout;
    private ConfInfo confInfo;
    private View confInfoLayout;
    private View confListBack;
    private View confPasswordLayout;
    private EditText confPwd;
    private CheckBox confPwdSwitchBtn;
    private View confResultBackBtn;
    private View confResultBtnLayout;
    private View confResultCancelBtn;
    private TextView confTypeCancelBtn;
    private Dialog confTypeDialog;
    private RadioGroup confTypeGroup;
    private View confTypeLayout;
    private View contactMenuView;
    private CustomStyleProgressDialog contactProgressDialog;
    private MTNumberContainer currentBroadMT;
    private MTNumberContainer selfMTNumberContain;
    private View dialMenuView;
    private EditText durationEditView;
    private Dialog durationInputDialog;
    private View durationLayout;
    private View endConfDialogView;
    private TextView endConfView;
    private TextView enterConfBtn;
    private View enterConfResultScroll;
    private TextView enterConfResultTxt;
    private View extendedConfBtn;
    private Handler handler;
    private IOSStyleDialog homeCustomDialogRef;
    private boolean isConfrence;
    private Button joinConfBtn;
    private View loadMeettingLayout;
    private View localHangupView;
    private View lockMeetingBtn;
    private TeTimer mediaxConfTimer;
    private View meettingInfoView;
    private ImageView previewVideoBtn;
    private View previewVideoBtnLayout;
    private long realTime;
    private View settingImg;
    private View shadView;
    private EditText themeEditView;
    private Dialog themeInputDialog;
    private TextView tipDisplay;
    private View tvNoMeetting;
    private View welcomeLayout;

    private View setMenuView;
    private View recordMenuView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUI.i("HomeActivity onCreate");
        EspaceApp.getIns().setAppStart(true);
        // Clears any stored conference view info, so the new home screen starts without it.
        ConfigApp.getInstance().clearConfViewInfo();
        String user = "";
        // DataManager gets a user key chosen by net type. Anonymous accounts share the fixed key
        // "_ANONYMITY_", and other accounts use their login number. For the first net type init
        // always runs; for the second it runs only when a login number is present; for any other
        // net type it does not run.
        if ("SMC".equals(ConfigApp.getInstance().getNetTypeStr())) {
            if (Constant.isAnonymousAccount()) {
                user = "_ANONYMITY_";
            } else {
                user = ConfigApp.getInstance().getLoginEspaceNumber();
            }
            DataManager.getIns().init(this, user);
        } else if ("Mediax".equals(ConfigApp.getInstance().getNetTypeStr())) {
            if (StringUtil.isNotEmpty(ConfigApp.getInstance().getMediaxLoginNumber())) {
                if (Constant.isAnonymousAccount()) {
                    user = "_ANONYMITY_";
                } else {
                    user = ConfigApp.getInstance().getMediaxLoginNumber();
                }
                DataManager.getIns().init(this, user);
            }
        }
        // The base onCreate receives null instead of savedInstanceState, so it has no saved state
        // to restore. It runs after the DataManager init and before initComponent sets the content
        // view.
        super.onCreate(null);
        initComponent();

        // The handler and receivers are set up only after initComponent has built the views.
        initHandler();

        registerBroadcast();

        VideoHandler.getIns().checkCameraBeforeCall(this);

        Intent intent = getIntent();
        if (null != intent) {
            // The extra defaults to 1, and only a different value is pushed to the app status. For
            // example, a missing extra gives 1 and the status is left unchanged, while an extra of
            // 3 sets the status to 3.
            int status = intent.getIntExtra("curselectstatus", 1);
            // When the client is not registered, automatic re-login is switched on.
            if (!ConfigApp.getInstance().isRegisted()) {
                EspaceApp.getIns().setAutoReLogin(true);
            }
            if (1 != status) {
                // 存在手动设置的状态
                EspaceApp.getIns().setStatus(status);
            }
            
            // The conference list is loaded only under this configuration, for a named and
            // registered user. The loading layout is shown first, then getConfList starts the
            // fetch.
            if (ConfigApp.getInstance().isShenZhenGongAn() && !Constant.isAnonymousAccount() && ConfigApp.getInstance().isRegisted()) {
            	LogUI.i("home onCreate, getConfList");
            	showLoadMeettingLayout();
            	getConfList();
            }

            // Looked up only after initComponent has set the content view; before that,
            // findViewById would find nothing.
            homeRightBottomView = (ViewGroup) findViewById(R.id.linear_local);

            LogUI.d("show HomeActivity to front");
            
            // Publishes this activity for getInstance; until this line runs, getInstance returns
            // null.
            instance.ins = this;

            // Skipped for anonymous accounts and passcode mode. Otherwise the stored unsupport
            // flag is replayed through the same method that handles that notification.
            if (!Constant.isAnonymousAccount() && !ConfigApp.getInstance().isCusPasscodeMode()) {
                boolean unsupport = ConfigApp.getInstance().isUnSupport();
                LogUI.i("oncreate unsupport :" + unsupport);
                onUnSupportConveneReceived(unsupport);
            }
			LogUI.i("brand is " + android.os.Build.BRAND);
        	// Runs only when the device brand matches, the alert has not been shown before and
        	// isShenZhenGongAn() is false.
        	if ("Huawei".equalsIgnoreCase(Build.BRAND) && !ConfigApp.getInstance().isHasAlertCustomer()
        	        && !ConfigApp.getInstance().isShenZhenGongAn()) {
				Intent huaweiIntent = new Intent();
				    ComponentName comp = new ComponentName(
				    		PACKAGE_KEY_STR,
				    		PACKAGE_CLASS_STR);
            	huaweiIntent.setComponent(comp);
            	PackageManager packageManager = getPackageManager();
				if (packageManager != null) {
					// resolveActivity returns null when no activity matches the explicit
					// component, so the dialog appears only on devices that have it.
					if (packageManager.resolveActivity(huaweiIntent, 0) != null) {
					showAlertDialog(
							getString(R.string.permission_alert_titile),
							getString(R.string.permission_alert_msg),
							getString(R.string.goto_detail),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The positive button opens the general settings screen by
									// action, not the component probed above.
									Intent intent = new Intent(
											"android.settings.SETTINGS");
									startActivity(intent);
								}
							},
							getString(R.string.ok),
							null,
							null
							);
					}
				}
				// The flag is set whether or not the dialog was shown, so while it stays true,
				// later onCreate calls skip this whole block.
				ConfigApp.getInstance().setHasAlertCustomer(true);
			}
        }
    }

    private static float density = 1f;

    /**
     * static style
     **/
    private static class Instance {
        /**
         * Set in onCreate and read by getInstance.
         */
        private HomeActivity ins;

        @Override
        public String toString() {
            return "Instance [ins=" + ins + "]";
        }
    }

    private static Instance instance = new Instance();

    /**
     * get HomeActivity Instance
     *
     * @return
     */
    public static HomeActivity getInstance() {
        // Returns null until an onCreate has reached the line that fills the holder.
        return instance.ins;
    }

    private void initComponent() {
        // Picks the layout: home_h is used only when the pad layout is configured and the device
        // reports itself as a phone; every other combination uses home.
        isPadLayout = ConfigApp.getInstance().isUsePadLayout();
        if (isPadLayout && LayoutUtil.isPhone()) {
            setContentView(R.layout.home_h);
        } else {
            setContentView(R.layout.home);
        }

        // Each content area starts GONE; the call area is left as the layout defines it.
        contactAreaLayout = (FrameLayout) findViewById(R.id.contactAreaLayout);
        contactAreaLayout.setVisibility(View.GONE);

        callRecAreaLayout = (FrameLayout) findViewById(R.id.callRecordAreaLayout);
        callRecAreaLayout.setVisibility(View.GONE);

        dialAreaLayout = (FrameLayout) findViewById(R.id.dialAreaLayout);
        dialAreaLayout.setVisibility(View.GONE);

        confAreaLayout = (FrameLayout) findViewById(R.id.confAreaLayout);
        confAreaLayout.setVisibility(View.GONE);
        callAreaLayout = (FrameLayout) findViewById(R.id.call_frag_layout);
        unreadMissCallCntTxtView = (TextView) findViewById(R.id.unreadmisscalltxt);

        settingAreaLayout = (FrameLayout) findViewById(R.id.settingAreaLayout);
        settingAreaLayout.setVisibility(View.GONE);
        initSettingFragment();

        initNavigationBar();

        initDialFragment();

        initContactFragment();

        initConfFragment();

        initCallRecordFragment();

        initConfListView();


        localVideoAreaLayout = (FrameLayout) findViewById(R.id.videoAreaLayout_home);


        // Passcode mode opens on the dial tab; any other mode opens on contacts.
        if (ConfigApp.getInstance().isCusPasscodeMode()) {
            showDialFragment();
        } else {
            showContactsFragment();
        }


        // selfField is dereferenced here, so one of the init calls above has to have assigned it.
        // The self view starts with the default head image and the offline state icon.
        selfSettingPopWindow = new SelfSettingWindow(selfField);
        ImageView view = (ImageView) selfField.findViewById(R.id.selfStateImgView);
        ImageView img = (ImageView) selfField.findViewById(R.id.selfPhotoImgView);
        img.setImageDrawable(getResources().getDrawable(R.drawable.te_phone_user_default_head_116_116));
        view.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_state_offline));
        view.setVisibility(View.VISIBLE);

        welcomeLayout = (View) findViewById(R.id.welcomeLayout);
        welcomeLayout.setOnClickListener(this);

        confImg = (ImageView) findViewById(R.id.welcome_textview);
        // The create-conference image is wired only in the pad layout. Anonymous accounts get it
        // disabled, though it still receives the click listener.
        if (isPadLayout) {
            confImg.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_create_conf));
            if (Constant.isAnonymousAccount()) {
                confImg.setEnabled(false);
            }
            confImg.setOnClickListener(this);
        }
        initConfCreateView();
        // The booking view is built only when isShenZhenGongAn() is true.
        if (ConfigApp.getInstance().isShenZhenGongAn()) {
            initBookConfView();
        }
        initConfTypeDialog();
        initPreviewFragment();
        initCallFragment();

        shadView = findViewById(R.id.shadView);
        // fileTitleString is captured once here, after the content view is set.
        fileTitleString = getTitleString();
        homeTipButton = (Button) findViewById(R.id.home_state_tip);
        homeTipButton.setBackgroundDrawable(
                getResources().getDrawable(R.drawable.tp_phone_back_to_main_background));
        homeTipButton.setOnClickListener(this);


        // The menu popups are built after the fragments. Each follows the same pattern: inflate,
        // key listener, click listeners pointing at this activity, then a focusable full-width
        // PopupWindow.
        initContactMenuPopupwindow();

        initRecordMenuPopupwindow();

        initDialMenuPopupwindow();

        initSetMenuPopupwindow();

        confirmSZGA();
    }

    private void initContactMenuPopupwindow() {
        LayoutInflater contactLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        contactMenuView = contactLayoutInflater.inflate(R.layout.contact_menu_setting, null);
        contactMenuView.setFocusableInTouchMode(true);
        // A menu key while isPopShowing is false only sets it to true. A menu key while the popup
        // is showing and the flag is set clears the flag and dismisses the popup. Returning false
        // leaves the key event unconsumed, so it keeps propagating.
        contactMenuView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_MENU && !isPopShowing) {
                    isPopShowing = !isPopShowing;
                } else if (keyCode == KeyEvent.KEYCODE_MENU && contactMenuPopupwindow.isShowing() && isPopShowing) {
                    isPopShowing = false;
                    contactMenuPopupwindow.dismiss();
                }
                return false;
            }
        });
        final View createContactView = contactMenuView.findViewById(R.id.create_contact);
        final View importContactView = contactMenuView.findViewById(R.id.import_contact);
        final View exportContactView = contactMenuView.findViewById(R.id.export_contact);
        final View contactExitView = contactMenuView.findViewById(R.id.contact_menu_exit_view);
        createContactView.setOnClickListener(this);
        importContactView.setOnClickListener(this);
        exportContactView.setOnClickListener(this);
        contactExitView.setOnClickListener(this);
        // Width MATCH_PARENT, height WRAP_CONTENT, and focusable, so the popup takes key input
        // while it shows.
        contactMenuPopupwindow = new PopupWindow(contactMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // On older platform versions a PopupWindow dismisses on outside touches and the back key
        // only when it has a non-null background; the empty BitmapDrawable fills that role.
        contactMenuPopupwindow.setBackgroundDrawable(new BitmapDrawable());
        contactMenuPopupwindow.setOutsideTouchable(true);
        contactMenuPopupwindow.setFocusable(true);
    }

    private void initRecordMenuPopupwindow() {
        LayoutInflater callRecordLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        recordMenuView = callRecordLayoutInflater.inflate(R.layout.record_menu_setting, null);
        recordMenuView.setFocusableInTouchMode(true);
        // Same menu-key handling as the contact menu, acting on recordMenuPopupwindow and the
        // shared flag.
        recordMenuView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_MENU && !isPopShowing) {
                    isPopShowing = !isPopShowing;
                } else if (keyCode == KeyEvent.KEYCODE_MENU && recordMenuPopupwindow.isShowing() && isPopShowing) {
                    isPopShowing = false;
                    recordMenuPopupwindow.dismiss();
                }
                return false;
            }
        });
        // Only the clear and exit items are wired, and both report to this activity's onClick.
        final View clearRecordView = recordMenuView.findViewById(R.id.clear_record);
        final View recordExitView = recordMenuView.findViewById(R.id.record_menu_exit);
        clearRecordView.setOnClickListener(this);
        recordExitView.setOnClickListener(this);
        // Same window settings as the contact menu; the empty background again enables
        // outside-touch dismissal.
        recordMenuPopupwindow = new PopupWindow(recordMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        recordMenuPopupwindow.setBackgroundDrawable(new BitmapDrawable());
        recordMenuPopupwindow.setOutsideTouchable(true);
        recordMenuPopupwindow.setFocusable(true);
    }

    private void initDialMenuPopupwindow() {
        LayoutInflater dialLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        dialMenuView = dialLayoutInflater.inflate(R.layout.dial_menu_setting, null);
        dialMenuView.setFocusableInTouchMode(true);
        // Same menu-key handling as the contact menu, acting on dialMenuPopupwindow and the shared
        // flag.
        dialMenuView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_MENU && !isPopShowing) {
                    isPopShowing = !isPopShowing;
                } else if (keyCode == KeyEvent.KEYCODE_MENU && dialMenuPopupwindow.isShowing() && isPopShowing) {
                    isPopShowing = false;
                    dialMenuPopupwindow.dismiss();
                }
                return false;
            }
        });
        // Only the exit item of the dial menu is wired.
        final View dialExitView = dialMenuView.findViewById(R.id.dial_menu_exit);
        dialExitView.setOnClickListener(this);
        dialMenuPopupwindow = new PopupWindow(dialMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        dialMenuPopupwindow.setBackgroundDrawable(new BitmapDrawable());
        dialMenuPopupwindow.setOutsideTouchable(true);
        dialMenuPopupwindow.setFocusable(true);
    }

    private void initSetMenuPopupwindow() {
        LayoutInflater setLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        setMenuView = setLayoutInflater.inflate(R.layout.set_menu_setting, null);
        setMenuView.setFocusableInTouchMode(true);
        // Same menu-key handling as the contact menu, acting on setMenuPopupwindow and the shared
        // flag.
        setMenuView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_MENU && !isPopShowing) {
                    isPopShowing = !isPopShowing;
                } else if (keyCode == KeyEvent.KEYCODE_MENU && setMenuPopupwindow.isShowing() && isPopShowing) {
                    isPopShowing = false;
                    setMenuPopupwindow.dismiss();
                }
                return false;
            }
        });
        // Only the exit item of the settings menu is wired.
        final View setExitView = setMenuView.findViewById(R.id.set_menu_exit);
        setExitView.setOnClickListener(this);
        setMenuPopupwindow = new PopupWindow(setMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setMenuPopupwindow.setBackgroundDrawable(new BitmapDrawable());
        setMenuPopupwindow.setOutsideTouchable(true);
        setMenuPopupwindow.setFocusable(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On gaining focus the default video display rotation is reset; losing focus does nothing
        // beyond the base call.
        if (hasFocus) {
            LogUI.i("getDefaultViewoDisplayRotate");
            OrieantationUtil.getIns().setDefaultVideoDisplayRotate();
        }
    }
}
