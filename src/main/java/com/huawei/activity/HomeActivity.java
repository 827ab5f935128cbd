package com.huawei.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

public class HomeActivity extends BaseActivity implements SettingMorePopWindow.SettingMoreServer,
        View.OnClickListener, DataCallBack.DataImportCallBack, DataCallBack.DataExportCallBack,
        EasyPermissions.PermissionCallback
{
  /**
   * 显示未接来电数量的极限值
   */
  private static final int SHOW_UNREND_CALL_MAX_COUNT = 99;
  
  /**
   * 当前显示的tab fragment标记
   */
  private static final int TAB_FRAGMENT_SHOW_CONTACT = 1;
  private static final int TAB_FRAGMENT_SHOW_DIAL = 2;
  private static final int TAB_FRAGMENT_SHOW_CALLRECORD = 4;
  private static final int TAB_FRAGMENT_SHOW_SETTINGS = 8;
  private static final int TAB_FRAGMENT_SHOW_CONF = 16;
  
  private static float density = 1.0F;
  
  private boolean needRefresh = false;
  
  private boolean isloginIng = false;
  
  private ContactsFragment contactsFragment;
  
  private DialFragment dialFragment;
  
  private CallRecordFragment callRecordFragment;
  
  private PreviewFragment previewFragment;
  
  private ConferenceFragment confFragment;
  
  private CallFragment callFragment;
  
  private SettingFragment settingFragment;
  
  private FrameLayout callRecAreaLayout;
  
  private FrameLayout dialAreaLayout;
  
  private FrameLayout confAreaLayout;
  
  private FrameLayout settingAreaLayout;
  
  private FrameLayout contactAreaLayout;
  
  private int tabFragmentShow = 0;
  
  private NetConnectStatus netConnectReceiver;
  
  private PhoneStatReceiver phoneStatReceiver;
  
  private RegReceiver regReceiver;
  
  private boolean is3Gchecked = false;
  
  private FrameLayout callAreaLayout;
  
  private TextView unreadMissCallCntTxtView;
  
  /**
   * 导航栏选项集合
   */
  private List<View> navigationList;
  
  private View contactsField;
  
  private View dialField;

  private View dialFieldDevice;
  
  private View callRecField;
  
  private View confField;
  
  private View settingField;
  
  private View selfField;
  
  private View netErrorField;
  
  private View homeLeft;
  
  private View homeRightTopView;
  
  private ViewGroup homeRightBottomView;
  
  private IOSStyleDialog homeCustomDialogRef;
  
  private boolean isLoginOuting = false;
  
  private boolean isChildActivityShowing = false;

  private Button homeTipButton;
  
  private Handler handler;
  
  // SelfSettingWindow对象
  private SelfSettingWindow selfSettingPopWindow;
  
  private boolean newBulletinExist = false;
  
  private boolean isNeedFullScreen = true;
  
  private boolean isCurrentFullScreen = true;
  
  private String fileTitleString = "";
  
  private boolean isPopShowing = false;
  
  private boolean isPadLayout = false;
  
  private boolean isClickable = true;
  
  private TextView tipDisplay;
  
  private ToastHelp mToastHelp;
  
  private static final int ERROR_REPORT_VIEW_FLAG = 3;
  
  private static final int HELP_VIEW_FLAG = 5;
  
  private MTNumberContainer currentBroadMT;
  
  private MTNumberContainer selfMTNumberContain;
  
  private View contactMenuView;
  
  private PopupWindow contactMenuPopupwindow;
  
  private View recordMenuView;
  
  private PopupWindow recordMenuPopupwindow;
  
  private View dialMenuView;
  
  private PopupWindow dialMenuPopupwindow;
  
  private View setMenuView;
  
  private PopupWindow setMenuPopupwindow;
  
  private SettingPopWindow settingWindow;
  
  private View settingBtnLayout;
  
  private View settingImg;
  
  private ImageView confImg;
  
  private View shadView;

  private int meetingType = 19200;
  
  private EditText chairPwd;
  
  private EditText confPwd;
  
  private CheckBox confPwdSwitchBtn;
  
  private CheckBox digitConfSwitchBtn;
  
  private CustomToggleButton bookConfPwdSwitchBtn;
  
  private View confPasswordLayout;
  
  private View confPwdLayout;
  
  private View bookConfPwdLayout;

  private TextView meettingListBtn;
  
  private View confDurationLayout;
  
  private View confStartTimeLayout;
  
  private View confThemLayout;
  
  private View confTypeLayout;
  
  private View confEnterLayout;
  
  private View durationLayout;
  
  private PullDownExpandListView confListView;
  
  private View confListViewLayout;
  
  private View addAttendeeBtn;
  
  private View extendedConfBtn;
  
  private View lockMeetingBtn;
  
  private View localHangupView;
  
  private TextView endConfView;
  
  private GridView selectedContactsGridView;

  private int hasDataConf = 3;
  
  private int mediaType = 1;
  
  /**
   * Default conference duration: 60 minutes.
   */
  private int durationMinute = 60;
  
  private boolean isConfrence;
  
  private static boolean isFreshing;
  
  private View confCreateMainView;
  
  private View welcomeLayout;
  
  private TextView chooseContactsTitle;
  
  private Button confCreateokBtn;
  
  private Button confCreatecancelBtn;
  
  private View confCreateChooseContactView;
  
  private View cancelView;
  
  private View meettingInfoView;
  
  private View applyChairmanBtn;
  
  private View applyChairmanDialogView;
  
  private View chairPwdSureView;
  
  private View chairPwdCancelView;
  
  private Dialog chairPwdDialog;
  
  private RadioGroup confTypeGroup;
  
  private View confTypeView;
  
  private RadioButton audioItem;
  
  private RadioButton videoItem;
  
  private TextView confTypeCancelBtn;
  
  private Dialog confTypeDialog;
  
  private View loadMeettingLayout;
  
  private View noMeettingLayout;
  
  /**
   * Starts empty with capacity 0, so it is never null, unlike confContactList below.
   */
  private List<SiteInfo> confContacts = new ArrayList<SiteInfo>(0);
  
  private boolean isSetGray = false;
  
  private int lastClickIndex = -1;
  
  private boolean isExp = false;
  
  private MeettingListFragment meettingListFragment;
  
  private FrameLayout meettingListPortraitLayout;
  
  private FrameLayout meettingListFrameLayout;
  
  private ConferenceListAdapter confListAdapter;
  
  private FrameLayout localVideoAreaLayout;
  
  private View homeBottomLayout;
  
  private View previewVideoBtnLayout;
  
  private ImageView ivRefresh;
  
  private ImageView previewVideoBtn;
  
  private int inConfCount = 0;
  
  private int allConfCount = 0;
  
  private boolean isTiping = false;
  
  private View meettingComingLayout;
  
  private View tvNoMeetting;
  
  private TimePickDialog confStartTimeDialog;
  
  private Dialog endConfDialog;
  
  private View endConfDialogView;
  
  private int applyChairtype;

  private EditText bookConfPwd;
  
  private TextView enterConfBtn;

  private TextView confType;
  
  private TextView bookConfType;
  
  private View bookConfTypeLayout;
  
  private String confId = "";
  
  private ConfInfo confInfo;
  
  private View enterConfResultScroll;
  
  private TextView enterConfResultTxt;
  
  private View confResultBtnLayout;
  
  private View confResultBackBtn;
  
  private View confResultCancelBtn;
  
  private Button joinConfBtn;
  
  private View confInfoLayout;
  
  private TextView bookConfTitle;
  
  private TextView bookConfTheme;
  
  private View bookConfThemeView;
  
  private List<SiteInfo> confContactList = null;

  private long realTime;

  private TextView bookConfTime;

  private TextView bookConfDuration;

  private TextView bookConfStartTime;

  private EditText durationEditView;

  private Dialog durationInputDialog;

  private Dialog themeInputDialog;

  private EditText themeEditView;

  private TeTimer mediaxConfTimer;

  private View confListBack;

  private CustomStyleProgressDialog contactProgressDialog;

  public void setChildActivityShowing(boolean isChildActivityShowing){
	  this.isChildActivityShowing = isChildActivityShowing;
	  
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
	  LogUI.i("HomeActivity onCreate");
	  // The app is marked as started before any other setup in this method runs.
	  EspaceApp.getIns().setAppStart(true);
	  // Conference view state left over from earlier is cleared before the screen is built.
	  ConfigApp.getInstance().clearConfViewInfo();
		// The constant sits on the left, so a null net type string just fails the match instead of
		// throwing.
		if("SMC".equals(ConfigApp.getInstance().getNetTypeStr())){
			// DataManager is set up before super.onCreate and before any view exists. Anonymous
			// accounts share the fixed key "_ANONYMITY_" instead of a login number.
			DataManager.getIns().init(this,
					Constant.isAnonymousAccount()?"_ANONYMITY_":
					ConfigApp.getInstance().getLoginEspaceNumber());
		}else{
			// Mediax only sets up DataManager when a login number is present. Any other net type,
			// or Mediax with an empty number, leaves it uninitialised here.
			if("Mediax".equals(ConfigApp.getInstance().getNetTypeStr())
					&&StringUtil.isNotEmpty(ConfigApp.getInstance().
							getMediaxLoginNumber())){
				DataManager.getIns().init(this,
						Constant.isAnonymousAccount()?"_ANONYMITY_":
						ConfigApp.getInstance().getMediaxLoginNumber());
			}
		}
	  // Passing null instead of savedInstanceState keeps the system from restoring saved
	  // fragments. initComponent below always builds the fragments afresh, so restored copies
	  // would sit alongside the new ones.
	  super.onCreate(null);
	  initComponent();
	  initHandler();
	  registerBroadcast();
	  //检测摄像头权限
	  VideoHandler.getIns().checkCameraBeforeCall(this);
	  final Intent intent = getIntent();
	  // Returning here also skips the assignment to instance.ins, the unsupported-convene check
	  // and the background-activity alert below. getInstance then still returns whatever it held
	  // before.
	  if (null == intent)
	  {
		  return;
	  }
	  // 1 is the default when the extra is missing. The status is pushed only when it differs from
	  // 1, so a missing extra leaves the current status alone.
	  int curStatus = intent.getIntExtra("curselectstatus", 1);
	  // An unregistered start turns on automatic re-login.
	  if(!ConfigApp.getInstance().isRegistered()){
		  EspaceApp.getIns().setAutoReLogin(true);
	  }
	  if(1!=curStatus){
		  EspaceApp.getIns().setStatus(curStatus);
	  }
	  // The conference list is loaded at start only for the ShenZhenGongAn build, and only for a
	  // registered, non-anonymous account.
	  if (ConfigApp.getInstance().isShenZhenGongAn()&&!Constant.isAnonymousAccount())
	  {
	      if(ConfigApp.getInstance().isRegistered()){
	    	  LogUI.i("home onCreate, getConfList");
	          showLoadMeettingLayout();
				getConfList();
	      }
	  }
	  homeRightBottomView = (ViewGroup) findViewById(R.id.linear_local);
	  LogUI.d("show HomeActivity to front");
	  // The static holder keeps the most recently created HomeActivity. Each new onCreate that
	  // reaches this line replaces it.
	  instance.ins = this;
	  // Anonymous accounts and passcode mode skip the unsupported-convene check.
	  if(!Constant.isAnonymousAccount()&&!ConfigApp.getInstance().isCusPasscodeMode()){
		  boolean unSupport = ConfigApp.getInstance().isUnSupport();
		  LogUI.i("oncreate unsupport :" + unSupport);
		  onUnSupportConveneReceived(unSupport);}
	  LogUI.i("brand is "+Build.BRAND);
	  // The flag is set right after the dialog is shown, not in the button handler. Pressing
	  // cancel therefore still counts, and the prompt appears at most once. ShenZhenGongAn never
	  // shows it.
	  if(!ConfigApp.getInstance().isHasAlertCustomer()&&!ConfigApp.getInstance().isShenZhenGongAn()){
      	showAlertDialogTwo(getString(R.string.msg_tip), getString(R.string.open_active_in_background),
  	 			  getString(R.string.setting),new DialogInterface.OnClickListener()
  	 				{

  						@Override
  						public void onClick(DialogInterface dialog, int which)
  						{
  					         // The generic system settings action opens the top-level Settings
  					         // screen, not a page for this app.
  					         Intent intent = new Intent("android.settings.SETTINGS");  
  					         startActivity(intent);

  						}
  					}, getString(R.string.cancel), null,null);
		  ConfigApp.getInstance().setHasAlertCustomer(true);
    }
  }
  
  /**
   * Returns null until some onCreate has reached the instance.ins assignment.
   */
  public static HomeActivity getInstance()
  {
    return instance.ins;
  }
  
  private void initComponent() {
	// 初始化成员变量
	  isPadLayout = ConfigApp.getInstance().isUsePadLayout();
	  // The landscape-style home_h layout is used only when the pad layout is configured and the
	  // device is a phone. Every other case uses home.
	  if (isPadLayout) {
		  if (LayoutUtil.isPhone()) {
			  setContentView(R.layout.home_h);
		  }else {
			  setContentView(R.layout.home);
		  }
	  } else {
		  setContentView(R.layout.home);
	  }
    
    contactAreaLayout = (FrameLayout) findViewById(R.id.contactAreaLayout);
    // Every tab area starts hidden. The show*Fragment call below makes exactly one of them
    // visible.
    contactAreaLayout.setVisibility(View.GONE);
    
    callRecAreaLayout = (FrameLayout) findViewById(R.id.callRecordAreaLayout);
    callRecAreaLayout.setVisibility(View.GONE);
    
    dialAreaLayout = (FrameLayout) findViewById(R.id.dialAreaLayout);
    dialAreaLayout.setVisibility(View.GONE);
    
    confAreaLayout = (FrameLayout) findViewById(R.id.confAreaLayout);
    confAreaLayout.setVisibility(View.GONE);
    
    callAreaLayout = (FrameLayout) findViewById(R.id.call_frag_layout);
    // 初始化未接来电数量
    unreadMissCallCntTxtView = (TextView) findViewById(R.id.unreadmisscalltxt);
    
    settingAreaLayout = (FrameLayout) findViewById(R.id.settingAreaLayout);
    settingAreaLayout.setVisibility(View.GONE);
    
    // 初始化设置界面
    initSettingFragment();
    
    // 初始化导航栏
    initNavigationBar();
    
    initDialFragment();
    
    initContactFragment();
    
    initConfFragment();

    initCallRecordFragment();
    
    initConfListView();
    
	localVideoAreaLayout = (FrameLayout) findViewById(R.id.videoAreaLayout_home);
    
    // 如果是定制版，则显示拨号盘
    if (ConfigApp.getInstance().isCusPasscodeMode())
    {
      // Passcode mode opens on the dial pad instead of contacts.
      showDialFragment();
    }
    else
    {
      // 默认显示联系人页面
      showContactsFragment();
    }
    // selfField is read here and dereferenced just below. It must already be assigned by the
    // navigation setup above, or these lines throw.
    selfSettingPopWindow = new SelfSettingWindow(selfField);
    
    //设置本人头像和状态
    ImageView selfStateImgView = (ImageView) selfField.findViewById(R.id.selfStateImgView);
    ImageView selfPhotoImgView = (ImageView) selfField.findViewById(R.id.selfPhotoImgView);
    selfPhotoImgView.setImageDrawable(getResources().getDrawable(R.drawable.te_phone_user_default_head_116_116));
    // 设置本人状态
    selfStateImgView.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_state_offline));
    selfStateImgView.setVisibility(View.VISIBLE);
    
    welcomeLayout = findViewById(R.id.welcomeLayout);
    welcomeLayout.setOnClickListener(this);
    
    confImg = (ImageView) findViewById(R.id.welcome_textview);
    if (isPadLayout) {
		confImg.setImageDrawable(getResources()
				.getDrawable(R.drawable.te_mobile_home_create_conf));
		// Anonymous accounts see the create-conference image but cannot press it.
		if (Constant.isAnonymousAccount()) {
			confImg.setEnabled(false);
		}
		confImg.setOnClickListener(this);
	}
    
    initConfCreateView();
    
    // The booking view exists only in the ShenZhenGongAn build. Code touching its widgets must
    // allow for them being unset elsewhere.
    if(ConfigApp.getInstance().isShenZhenGongAn()){
  	  initBookConfView();
    }
	
	initConfTypeDialog();
	
	//初始化视频预览
    initPreviewFragment();
    //初始化呼叫视图
    initCallFragment();
    shadView = findViewById(R.id.shadView);
    fileTitleString = getTitleString();
    homeTipButton = (Button) findViewById(R.id.home_state_tip);
    homeTipButton.setBackgroundDrawable(getResources()
            .getDrawable(R.drawable.tp_phone_back_to_main_background));
    homeTipButton.setOnClickListener(HomeActivity.this);

    initContactMenuPopupwindow();
    initRecordMenuPopupwindow();
    initDialMenuPopupwindow();
    initSetMenuPopupwindow();

    confirmSZGA();
  }

  private void initContactMenuPopupwindow(){
	LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	contactMenuView = inflater.inflate(R.layout.contact_menu_setting, null);
	contactMenuView.setFocusableInTouchMode(true);
	contactMenuView.setOnKeyListener(new View.OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// isPopShowing is one flag shared by all four menu popups. The first MENU press only
			// sets it. A later MENU press dismisses the popup if it is showing and clears the
			// flag.
			if (keyCode==KeyEvent.KEYCODE_MENU&&!isPopShowing){
				isPopShowing=!isPopShowing;
			}else if ((keyCode==KeyEvent.KEYCODE_MENU)&&contactMenuPopupwindow.isShowing()&&isPopShowing){
				isPopShowing = false;
				contactMenuPopupwindow.dismiss();
			}
			// Returning false leaves the key event unconsumed, so the activity still receives MENU
			// and other keys.
			return false;
		}
	});
	View createBtn = contactMenuView.findViewById(R.id.create_contact);
	View importBtn = contactMenuView.findViewById(R.id.import_contact);
	View exportBtn = contactMenuView.findViewById(R.id.export_contact);
	View exitBtn = contactMenuView.findViewById(R.id.contact_menu_exit_view);
	createBtn.setOnClickListener(this);
	importBtn.setOnClickListener(this);
	exportBtn.setOnClickListener(this);
	exitBtn.setOnClickListener(this);
    // The last constructor argument makes the popup focusable. That lets its content view receive
    // the MENU key handled above.
    contactMenuPopupwindow = new PopupWindow(contactMenuView, ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, true);
    contactMenuPopupwindow.setBackgroundDrawable(new BitmapDrawable());// 这样就点击其它地方就可以退出popup了
    contactMenuPopupwindow.setOutsideTouchable(true);// 这样弹出后，就不需要先获得焦点。就可以点击其它地方消失了
    contactMenuPopupwindow.setFocusable(true);
  }
  
  private void initRecordMenuPopupwindow(){
	LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	recordMenuView = inflater.inflate(R.layout.record_menu_setting, null);
	recordMenuView.setFocusableInTouchMode(true);
	recordMenuView.setOnKeyListener(new View.OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Same MENU toggle as the contact menu, sharing the same isPopShowing flag.
			if (keyCode==KeyEvent.KEYCODE_MENU&&!isPopShowing){
				isPopShowing=!isPopShowing;
			}else if ((keyCode==KeyEvent.KEYCODE_MENU)&&recordMenuPopupwindow.isShowing()&&isPopShowing){
				isPopShowing = false;
				recordMenuPopupwindow.dismiss();
			}
			return false;
		}
	});
	View clearBtn = recordMenuView.findViewById(R.id.clear_record);
	View exitBtn = recordMenuView.findViewById(R.id.record_menu_exit);
	clearBtn.setOnClickListener(this);
	exitBtn.setOnClickListener(this);

    recordMenuPopupwindow = new PopupWindow(recordMenuView, ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, true);
    recordMenuPopupwindow.setBackgroundDrawable(new BitmapDrawable());// 这样就点击其它地方就可以退出popup了
    recordMenuPopupwindow.setOutsideTouchable(true);// 这样弹出后，就不需要先获得焦点。就可以点击其它地方消失了
    recordMenuPopupwindow.setFocusable(true);
  }

  private void initDialMenuPopupwindow(){
	LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	dialMenuView = inflater.inflate(R.layout.dial_menu_setting, null);
	dialMenuView.setFocusableInTouchMode(true);
	dialMenuView.setOnKeyListener(new View.OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Same MENU toggle as the contact menu, sharing the same isPopShowing flag.
			if (keyCode==KeyEvent.KEYCODE_MENU&&!isPopShowing){
				isPopShowing=!isPopShowing;
			}else if ((keyCode==KeyEvent.KEYCODE_MENU)&&dialMenuPopupwindow.isShowing()&&isPopShowing){
				isPopShowing = false;
				dialMenuPopupwindow.dismiss();
			}
			return false;
		}
	});
	View exitBtn = dialMenuView.findViewById(R.id.dial_menu_exit);
	exitBtn.setOnClickListener(this);

    dialMenuPopupwindow = new PopupWindow(dialMenuView, ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, true);
    dialMenuPopupwindow.setBackgroundDrawable(new BitmapDrawable());// 这样就点击其它地方就可以退出popup了
    dialMenuPopupwindow.setOutsideTouchable(true);// 这样弹出后，就不需要先获得焦点。就可以点击其它地方消失了
    dialMenuPopupwindow.setFocusable(true);
  }
  
  private void initSetMenuPopupwindow(){
	LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	setMenuView = inflater.inflate(R.layout.set_menu_setting, null);
	setMenuView.setFocusableInTouchMode(true);
	setMenuView.setOnKeyListener(new View.OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Same MENU toggle as the contact menu, sharing the same isPopShowing flag.
			if (keyCode==KeyEvent.KEYCODE_MENU&&!isPopShowing){
				isPopShowing=!isPopShowing;
			}else if ((keyCode==KeyEvent.KEYCODE_MENU)&&setMenuPopupwindow.isShowing()&&isPopShowing){
				isPopShowing = false;
				setMenuPopupwindow.dismiss();
			}
			return false;
		}
	});
	View exitBtn = setMenuView.findViewById(R.id.set_menu_exit);
	exitBtn.setOnClickListener(this);

    setMenuPopupwindow = new PopupWindow(setMenuView, ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, true);
    setMenuPopupwindow.setBackgroundDrawable(new BitmapDrawable());// 这样就点击其它地方就可以退出popup了
    setMenuPopupwindow.setOutsideTouchable(true);// 这样弹出后，就不需要先获得焦点。就可以点击其它地方消失了
    setMenuPopupwindow.setFocusable(true);
  }
  
@Override
public void onWindowFocusChanged(boolean hasFocus) {
	super.onWindowFocusChanged(hasFocus);
	// The default video display rotation is reapplied each time the window gains focus, for
	// example after a dialog or child screen closes. It is not reapplied on focus loss.
	if (hasFocus) {
		LogUI.i("getDefaultViewoDisplayRotate");
		OrieantationUtil.getIns().setDefaultVideoDisplayRotate();
		
	}
}

// 收到广播后转交给handler处理
private static class RegReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			HomeActivity.sendHandlerMessage(207, intent);
		}
	}
}

/**
 * Static holder for the current HomeActivity, read through getInstance.
 */
private static class Instance {
	// 保存HomeActivity实例
	private HomeActivity ins;
	@Override
	public String toString() {
		return "Instance [ins=" + ins + "]";
	}
}

private static Instance instance = new Instance();

}
