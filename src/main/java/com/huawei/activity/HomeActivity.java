/*
 * Runs the main home screen of a calling and conferencing client. It hosts the contacts, dial pad,
 * call record, settings and conference tab fragments, plus the call, preview and meeting list
 * fragments, and shows one tab at a time through the tabFragmentShow bit flags. It drives SIP
 * login and registration through doLogin and the broadcasts that answer it. Other components reach
 * it through the static sendHandlerMessage, which posts to a main-thread Handler whose
 * handleMessage passes every message through all of the parallelHandleMessage groups, each a
 * switch on the message number. Conference state lives in shared fields such as confContacts,
 * currentBroadMT, isConfrence and isSetGray, which handler cases, click handlers and
 * refreshAttendeeListInfo read and rewrite. onCreate must build the views, then the handler, then
 * the receivers, and then publish the activity in instance.ins; clearData undoes this on destroy,
 * so later static sends are dropped.
 */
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
import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.Toast;
import com.huawei.app.application.AppController;
import com.huawei.app.dialog.SystemSettingDialog;
import com.huawei.app.packagegroup.Builder;
import com.huawei.app.packagegroup.BuilderIOS;
import com.huawei.app.packagegroup.HintHomeListener;
import com.huawei.app.popupwindow.AbsMenuPopWindow;
import com.huawei.app.receiver.LocalHideRenderServer;
import com.huawei.common.ActivityStackManager;
import com.huawei.common.CommonManager;
import com.huawei.common.ConfigAccount;
import com.huawei.common.ConfigSDK;
import com.huawei.common.EspaceVariable;
import com.huawei.common.EventHandler;
import com.huawei.common.FloatWindowsManager;
import com.huawei.common.LogSDK;
import com.huawei.common.PersonalContact;
import com.huawei.common.ResponseErrorCodeHandler;
import com.huawei.dao.DbEncryption;
import com.huawei.entity.AccountVoip;
import com.huawei.logic.CallActionNotifyActivty;
import com.huawei.logic.CallLogic;
import com.huawei.meeting.DataConferenceFunc;
import com.huawei.service.eSpaceService;
import com.huawei.tup.login.LoginProtocolType;
import com.huawei.util.AnimationUtil;
import com.huawei.util.DateUtil;
import com.huawei.util.DeviceUtil;
import com.huawei.util.NotificationUtil;
import com.huawei.util.NumberCastUtil;
import com.huawei.util.TeMobileUIUtils;
import com.huawei.utils.DeviceManager;
import com.huawei.utils.ZipUtil;
import com.huawei.voip.CallManager;
import com.huawei.voip.data.LoginInfo;
import com.huawei.voip.data.VoiceQuality;
import confctrl.common.TupBool;
import confctrl.object.ConfList;
import confctrl.object.LockConfInfo;
import imssdk.TEComFunc;
import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.TimerTask;

/**
 * Serves as the single View.OnClickListener for most of the views it wires up, so onClick must
 * tell click sources apart by view ID. It also takes settings-menu callbacks through
 * SettingMorePopWindow.SettingMoreServer, contact import and export progress from DataManager, and
 * camera permission results routed through EasyPermissions.
 */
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
  /**
   * The tab flags are distinct powers of two (1, 2, 4, 8, 16), so closeMutexTabLayout can test
   * each tab with a bitwise AND. tabFragmentShow is only ever assigned one of these constants, or
   * holds its initial 0 before the first tab is shown.
   */
  private static final int TAB_FRAGMENT_SHOW_DIAL = 2;
  private static final int TAB_FRAGMENT_SHOW_CALLRECORD = 4;
  private static final int TAB_FRAGMENT_SHOW_SETTINGS = 8;
  private static final int TAB_FRAGMENT_SHOW_CONF = 16;
  
  /**
   * Static, so it is shared by every instance and can be read without one; it stays 1.0 until
   * setDensity is called.
   */
  private static float density = 1.0F;
  
  /**
   * Returned by isNeedRefresh; clearData resets it to false.
   */
  private boolean needRefresh = false;
  
  /**
   * Set to true by doLogin and doRegisterFromBackLogic. It is cleared when handlerBroadcastEvent
   * gets a login or connect-to-server broadcast, or by exitLogin when the network drops mid-login.
   * whenWakeUp refuses to start another registration while it is set.
   */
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
  
  /**
   * Flag of the last tab shown, written only by the show*Fragment methods. resetShowFragment reads
   * it to bring that tab back after a call, and onBackPressed and onUnSupportConveneReceived
   * compare it with the conference flag.
   */
  private int tabFragmentShow = 0;
  
  private NetConnectStatus netConnectReceiver;
  
  private PhoneStatReceiver phoneStatReceiver;
  
  /**
   * The three receivers are kept so that unRegister can unregister and null them.
   * registerBroadcast creates each one only while its field is null, so a repeated call registers
   * nothing twice.
   */
  private RegReceiver regReceiver;
  
  /**
   * Limits the 3G warning in check3G to one showing; finish clears it.
   */
  private boolean is3Gchecked = false;
  
  private FrameLayout callAreaLayout;
  
  /**
   * Badge for unread missed calls, shown and capped by showUnreadmisscallCount.
   */
  private TextView unreadMissCallCntTxtView;
  
  /**
   * 导航栏选项集合
   */
  private List<View> navigationList;
  
  /**
   * Tab bar fields. contactsField, dialField, callRecField, settingField and confField also go
   * into navigationList for refreshNavigation; selfField only opens the self settings popup.
   */
  private View contactsField;
  
  private View dialField;

  private View dialFieldDevice;
  
  private View callRecField;
  
  private View confField;
  
  private View settingField;
  
  private View selfField;
  
  private View netErrorField;
  
  /**
   * homeLeft is the left pane; on pad layouts it is sized to a third of the longer screen side.
   * Together with homeRightTopView (the navigate_right view) and homeRightBottomView, it is moved
   * by the full-screen methods.
   */
  private View homeLeft;
  
  private View homeRightTopView;
  
  private ViewGroup homeRightBottomView;
  
  /**
   * Closed and released by dismissComplexDialog, and only while the activity is not finishing.
   */
  private IOSStyleDialog homeCustomDialogRef;
  
  /**
   * Set on the first logoutToLogin call and not cleared anywhere in this class, so the dialog
   * button and the two-second task in restartAPPIfRooted together start only one logout.
   */
  private boolean isLoginOuting = false;
  
  /**
   * While it is true, doContactsField, doCallRecField and showSettingView do nothing. onResume
   * clears it each time the activity comes back to the foreground.
   */
  private boolean isChildActivityShowing = false;

  private Button homeTipButton;
  
  /**
   * Created in initHandler and nulled in clearData. Both sendHandlerMessageInner overloads drop
   * their message while it is null.
   */
  private Handler handler;
  
  // SelfSettingWindow对象
  private SelfSettingWindow selfSettingPopWindow;
  
  private boolean newBulletinExist = false;
  
  /**
   * isNeedFullScreen lets showCallLayout enter full screen once per call: startFullScreen and
   * showFullScreen clear it, and backToWelcome sets it again.
   */
  private boolean isNeedFullScreen = true;
  
  /**
   * True while the left pane is hidden for full screen. homeStateTip and switchToConfListView
   * consult it on pad layouts to decide whether the left pane or top strip should show.
   */
  private boolean isCurrentFullScreen = true;
  
  /**
   * Set in initComponent to twelve localized column titles joined by commas. Messages 1003 and
   * 1002 pass it as the second argument of contactImport and contactExport.
   */
  private String fileTitleString = "";
  
  /**
   * Shared by the key listeners of the four menu popups; onKeyDown resets it to false each time it
   * opens a menu.
   */
  private boolean isPopShowing = false;
  
  /**
   * Read once in initComponent from ConfigApp; it chooses between the pad and phone behaviour
   * throughout the class.
   */
  private boolean isPadLayout = false;
  
  /**
   * Debounces the local preview toggle. A click or a granted camera permission runs
   * showOrDismissVideoFragment only while this is true, and sets it to false first. backToWelcome
   * and setClickable set it back to true.
   */
  private boolean isClickable = true;
  
  /**
   * Title of the conference list. setDisplayTip shows a result message here for three seconds, and
   * isTiping keeps refreshAttendeeListInfo from overwriting the message in the meantime.
   */
  private TextView tipDisplay;
  
  private ToastHelp mToastHelp;
  
  /**
   * onShowView maps this flag and HELP_VIEW_FLAG to the error report screen and the help screen.
   */
  private static final int ERROR_REPORT_VIEW_FLAG = 3;
  
  private static final int HELP_VIEW_FLAG = 5;
  
  /**
   * Site currently being broadcast in the conference. It is set by message 230 and cleared on loss
   * of the chairman role (223), on a successful cancel (229), on call close, and by
   * refreshAttendeeListInfo when the site is no longer listed.
   */
  private MTNumberContainer currentBroadMT;
  
  /**
   * Local site number, fetched on message 219. refreshAttendeeListInfo uses it to put the local
   * site first; checkIsEnableConfListViewClick uses it to restrict audience members to their own
   * row.
   */
  private MTNumberContainer selfMTNumberContain;
  
  private View contactMenuView;
  
  /**
   * The MENU-key menus, one per phone tab. initComponent builds each once, onKeyDown shows them,
   * and dismissAllMenuViews closes them together.
   */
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

  /**
   * Media type sent with SMC bookings. doBookConf sets it from the video radio button only when
   * the version is SMC_V6R0; otherwise the last value stays.
   */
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

  /**
   * Sent with SMC bookings. doBookConf makes it 2 when the digital switch is checked under
   * SMC_V6R0, or in isShenZhenGongAn mode, and 3 when the switch is unchecked under SMC_V6R0.
   */
  private int hasDataConf = 3;
  
  /**
   * Mediax media type from 0 to 3, computed in doBookConf from the video and digital switches. On
   * pad layouts, message 233 reads it later when it books the conference.
   */
  private int mediaType = 1;
  
  /**
   * Booking duration in minutes: 60 by default and after resetConfInfo. The duration dialog only
   * accepts values from 30 to 360.
   */
  private int durationMinute = 60;

    /**
     * True while the user creates a conference or chooses contacts for one (doCreateConfClicked,
     * message 26). It becomes false after cancel, a booking result or message 27. On pad layouts,
     * navigationClickAction ignores the tab bar while it is set.
     */
    private boolean isConfrence = false;

    private static boolean isFreshing = false;
  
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
   * The list the conference list adapter displays, handed to it once in initConfListView. This
   * class only clears and refills it in place and never assigns a new list, so the adapter keeps
   * showing the current entries after refreshAttendeeListInfo.
   */
  private List<SiteInfo> confContacts = new ArrayList<SiteInfo>(0);
  
  /**
   * Mirrors setGrayEnable: true while the bottom fields are grayed out and disabled for conference
   * creation.
   */
  private boolean isSetGray = false;
  
  /**
   * Group last clicked in the conference list, or -1 before any click; isExp says whether that
   * group is open. The group click listener uses both to close the previous group before it opens
   * another.
   */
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
  
  /**
   * inConfCount is the number of entries before the not-joined sites are appended, and
   * allConfCount is the total. A chairman sees both in the title as "(in/all)".
   */
  private int inConfCount = 0;
  
  private int allConfCount = 0;
  
  /**
   * True while setDisplayTip owns the title; refreshAttendeeListInfo leaves the title alone while
   * it is set.
   */
  private boolean isTiping = false;
  
  private View meettingComingLayout;
  
  private View tvNoMeetting;
  
  private TimePickDialog confStartTimeDialog;
  
  private Dialog endConfDialog;
  
  private View endConfDialogView;
  
  /**
   * Operation waiting for the chairman role: 0 plain apply, 1 add attendee, 2 extend, 3 lock or
   * unlock. It is passed to applyChairman. checkAvaliableForApplyChairman uses its own numbering
   * for its argument (0 lock, 1 extend, 2 add).
   */
  private int applyChairtype;

  private EditText bookConfPwd;
  
  private TextView enterConfBtn;

  private TextView confType;
  
  private TextView bookConfType;
  
  private View bookConfTypeLayout;
  
  /**
   * ID of the data conference being received. It is set on SHARE_DATA_RECV, stored into ConfigApp
   * by updateShareState, and emptied when sharing stops.
   */
  private String confId = "";
  
  /**
   * First conference of the last list shown on pad layouts. The join button dials its ID, and
   * clearConfInfo nulls it.
   */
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
  
  /**
   * Snapshot copied from the conference manager's site map by refreshSiteInfoMap. It stays null
   * until the first copy succeeds, and refreshAttendeeListInfo does nothing while it is null.
   */
  private List<SiteInfo> confContactList = null;

  /**
   * Minutes left in a Mediax conference. The timer task in doRemainTimeDialog decrements it once a
   * minute on the timer's own thread.
   */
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

  /**
   * One progress dialog reused for contact import and export, created on first use by the
   * three-argument showProgressDialog.
   */
  private CustomStyleProgressDialog contactProgressDialog;

  /**
   * Lets a child screen report that it is open; see isChildActivityShowing.
   */
  public void setChildActivityShowing(boolean isChildActivityShowing){
	  this.isChildActivityShowing = isChildActivityShowing;
	  
  }
  
  /**
   * Builds the screen in a fixed order: account data init, views and fragments, the handler, then
   * the broadcast receivers. Only after these does it publish itself in instance.ins. If no older
   * instance is still published, static sendHandlerMessage calls made before that point are
   * dropped.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
	  LogUI.i("HomeActivity onCreate");
	  // Marks the app as started before any other setup; onDestroy clears the flag again in
	  // isShenZhenGongAn mode.
	  EspaceApp.getIns().setAppStart(true);
	  ConfigApp.getInstance().clearConfViewInfo();
		// Contact data is keyed by account: "_ANONYMITY_" for anonymous accounts, otherwise the
		// SMC login number or, for Mediax, the Mediax login number. A Mediax account with an empty
		// number, and any other network type, skips the init.
		if("SMC".equals(ConfigApp.getInstance().getNetTypeStr())){
			DataManager.getIns().init(this,
					Constant.isAnonymousAccount()?"_ANONYMITY_":
					ConfigApp.getInstance().getLoginEspaceNumber());
		}else{
			if("Mediax".equals(ConfigApp.getInstance().getNetTypeStr())
					&&StringUtil.isNotEmpty(ConfigApp.getInstance().
							getMediaxLoginNumber())){
				DataManager.getIns().init(this,
						Constant.isAnonymousAccount()?"_ANONYMITY_":
						ConfigApp.getInstance().getMediaxLoginNumber());
			}
		}
	  // Passes null instead of savedInstanceState, so the framework restores no saved fragments
	  // and the replace transactions in initComponent add fresh instances.
	  super.onCreate(null);
	  initComponent();
	  initHandler();
	  registerBroadcast();
	  //检测摄像头权限
	  VideoHandler.getIns().checkCameraBeforeCall(this);
	  final Intent intent = getIntent();
	  // Without a launch intent, the remaining steps are skipped, including publishing
	  // instance.ins.
	  if (null == intent)
	  {
		  return;
	  }
	  // Status handed over by the launching screen, defaulting to 1. Only values other than 1 are
	  // pushed to the app.
	  int curStatus = intent.getIntExtra("curselectstatus", 1);
	  // When not registered yet, auto relogin is enabled, so onNetworkChanged will start doLogin
	  // once the network is up.
	  if(!ConfigApp.getInstance().isRegistered()){
		  EspaceApp.getIns().setAutoReLogin(true);
	  }
	  if(1!=curStatus){
		  EspaceApp.getIns().setStatus(curStatus);
	  }
	  // In isShenZhenGongAn mode, a registered named account shows the loading row and requests
	  // the conference list at once. Otherwise loginSuccessResp does this after a later login.
	  if (ConfigApp.getInstance().isShenZhenGongAn()&&!Constant.isAnonymousAccount())
	  {
	      if(ConfigApp.getInstance().isRegistered()){
	    	  LogUI.i("home onCreate, getConfList");
	          showLoadMeettingLayout();
				getConfList();
	      }
	  }
	  // The content area that the full-screen animations scale. It is found here, after
	  // initComponent has set the content view.
	  homeRightBottomView = (ViewGroup) findViewById(R.id.linear_local);
	  LogUI.d("show HomeActivity to front");
	  // Publishing this instance lets the static sendHandlerMessage and getInstance reach it;
	  // clearData sets it back to null.
	  instance.ins = this;
	  // Applies the stored unsupported flag right away, so the conference entry and tab match it.
	  // Anonymous and passcode-mode accounts skip this step.
	  if(!Constant.isAnonymousAccount()&&!ConfigApp.getInstance().isCusPasscodeMode()){
		  boolean unSupport = ConfigApp.getInstance().isUnSupport();
		  LogUI.i("oncreate unsupport :" + unSupport);
		  onUnSupportConveneReceived(unSupport);}
	  LogUI.i("brand is "+Build.BRAND);
	  // Shown at most once: the flag is saved right after the prompt is shown, and the positive
	  // button opens the system settings screen. isShenZhenGongAn mode does not show it.
	  if(!ConfigApp.getInstance().isHasAlertCustomer()&&!ConfigApp.getInstance().isShenZhenGongAn()){
      	showAlertDialogTwo(getString(R.string.msg_tip), getString(R.string.open_active_in_background),
  	 			  getString(R.string.setting),new DialogInterface.OnClickListener()
  	 				{

  						@Override
  						public void onClick(DialogInterface dialog, int which)
  						{
  					         Intent intent = new Intent("android.settings.SETTINGS");  
  					         startActivity(intent);

  						}
  					}, getString(R.string.cancel), null,null);
		  ConfigApp.getInstance().setHasAlertCustomer(true);
    }
  }
  
  /**
   * Returns null before onCreate publishes an instance and after clearData.
   */
  public static HomeActivity getInstance()
  {
    return instance.ins;
  }
  
  /**
   * Inflates the layout and creates every fragment, dialog and popup. The order matters because
   * later steps use views found by earlier ones: SelfSettingWindow needs selfField from
   * initNavigationBar, and confirmSZGA runs last because it restyles views from initConfCreateView
   * and initBookConfView.
   */
  private void initComponent() {
	// 初始化成员变量
	  isPadLayout = ConfigApp.getInstance().isUsePadLayout();
	  // Pad layout uses home_h on phone-sized screens and home otherwise; phone layout always uses
	  // home.
	  if (isPadLayout) {
		  if (LayoutUtil.isPhone()) {
			  setContentView(R.layout.home_h);
		  }else {
			  setContentView(R.layout.home);
		  }
	  } else {
		  setContentView(R.layout.home);
	  }
    
    // Every tab container starts hidden; the show*Fragment call below makes one of them visible.
    contactAreaLayout = (FrameLayout) findViewById(R.id.contactAreaLayout);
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
      showDialFragment();
    }
    else
    {
      // 默认显示联系人页面
      showContactsFragment();
    }
    // Needs selfField, which initNavigationBar found above.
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
    // On pad layouts, the welcome image becomes the create-conference picture; it is disabled for
    // anonymous accounts.
    if (isPadLayout) {
		confImg.setImageDrawable(getResources()
				.getDrawable(R.drawable.te_mobile_home_create_conf));
		if (Constant.isAnonymousAccount()) {
			confImg.setEnabled(false);
		}
		confImg.setOnClickListener(this);
	}
    
    // Must run before any booking, because doBookConf reads its digital switch and password field.
    initConfCreateView();
    
    // The booking views and the meeting list fragment exist only in isShenZhenGongAn mode, so code
    // that touches the bookConf* fields, meettingInfoView or ivRefresh must check for null or for
    // that mode.
    if(ConfigApp.getInstance().isShenZhenGongAn()){
  	  initBookConfView();
    }
	
	// Creates audioItem and videoItem, which resetConfInfo and doBookConf read; video starts
	// selected.
	initConfTypeDialog();
	
	//初始化视频预览
    initPreviewFragment();
    //初始化呼叫视图
    initCallFragment();
    // Overlay made visible in onPause and before opening About (message 1050); onResume and
    // message 206 hide it.
    shadView = findViewById(R.id.shadView);
    fileTitleString = getTitleString();
    // Return-to-call tip button. Message 1148 shows it with a text when the user leaves the call
    // view, and homeStateTip hides it again when tapped.
    homeTipButton = (Button) findViewById(R.id.home_state_tip);
    homeTipButton.setBackgroundDrawable(getResources()
            .getDrawable(R.drawable.tp_phone_back_to_main_background));
    homeTipButton.setOnClickListener(HomeActivity.this);

    // The four MENU-key popups are built once here; onKeyDown only shows them.
    initContactMenuPopupwindow();
    initRecordMenuPopupwindow();
    initDialMenuPopupwindow();
    initSetMenuPopupwindow();

    // Runs last, after both conference view groups exist.
    confirmSZGA();
  }

  /**
   * Builds the contacts tab menu with create, import, export and exit buttons; all four report to
   * onClick.
   */
  private void initContactMenuPopupwindow(){
	LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	contactMenuView = inflater.inflate(R.layout.contact_menu_setting, null);
	contactMenuView.setFocusableInTouchMode(true);
	// The listener does not check the key action, so down and up events both count. The first MENU
	// event seen while isPopShowing is false only sets it; a later one dismisses the popup if it
	// is showing. Returning false leaves the event to normal handling.
	contactMenuView.setOnKeyListener(new View.OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode==KeyEvent.KEYCODE_MENU&&!isPopShowing){
				isPopShowing=!isPopShowing;
			}else if ((keyCode==KeyEvent.KEYCODE_MENU)&&contactMenuPopupwindow.isShowing()&&isPopShowing){
				isPopShowing = false;
				contactMenuPopupwindow.dismiss();
			}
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
    // Width fills the parent and height wraps the items. The true argument makes the popup
    // focusable, which the next lines set again.
    contactMenuPopupwindow = new PopupWindow(contactMenuView, ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, true);
    contactMenuPopupwindow.setBackgroundDrawable(new BitmapDrawable());// 这样就点击其它地方就可以退出popup了
    contactMenuPopupwindow.setOutsideTouchable(true);// 这样弹出后，就不需要先获得焦点。就可以点击其它地方消失了
    contactMenuPopupwindow.setFocusable(true);
  }
  
  /**
   * Same pattern as the contacts menu, with clear-all-records and exit buttons.
   */
  private void initRecordMenuPopupwindow(){
	LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	recordMenuView = inflater.inflate(R.layout.record_menu_setting, null);
	recordMenuView.setFocusableInTouchMode(true);
	recordMenuView.setOnKeyListener(new View.OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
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

  /**
   * Same pattern as the contacts menu, with only an exit button.
   */
  private void initDialMenuPopupwindow(){
	LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	dialMenuView = inflater.inflate(R.layout.dial_menu_setting, null);
	dialMenuView.setFocusableInTouchMode(true);
	dialMenuView.setOnKeyListener(new View.OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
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
  
  /**
   * Same pattern as the contacts menu, with only an exit button. onKeyDown shows this menu for the
   * settings tab and for the enterprise contacts view.
   */
  private void initSetMenuPopupwindow(){
	LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	setMenuView = inflater.inflate(R.layout.set_menu_setting, null);
	setMenuView.setFocusableInTouchMode(true);
	setMenuView.setOnKeyListener(new View.OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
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
  
/**
 * Each time the window regains focus, the default video display rotation is reapplied; onPause
 * does the same on the way out.
 */
@Override
public void onWindowFocusChanged(boolean hasFocus) {
	super.onWindowFocusChanged(hasFocus);
	if (hasFocus) {
		LogUI.i("getDefaultViewoDisplayRotate");
		OrieantationUtil.getIns().setDefaultVideoDisplayRotate();
		
	}
}

    /**
     * 将收到的广播转交主界面处理
     *
     */
    private static class RegReceiver extends BroadcastReceiver {
        /**
         * RegReceiver is static, so it holds no activity reference. It forwards each intent as
         * message 207, which parallelHandleMessageOne hands to handlerBroadcastEvent on the main
         * thread. The intent is dropped if no activity is published.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            sendHandlerMessage(207, intent);
        }
    }

    /**
     * Holder for the live activity. onCreate sets ins, clearData nulls it, and both static
     * sendHandlerMessage overloads check it for null before use.
     */
    private static class Instance {
        private HomeActivity ins;

        @Override
        public String toString() {
            return "Instance [ins=" + ins + "]";
        }
    }

private static Instance instance = new Instance();
    
    /**
     * 从后台切换到前台
     */
    @Override
    protected void onResume() {
        // Each return to the foreground resets the child-screen flag, hides the overlay and
        // refreshes the missed-call notification before the pending work below.
        LogUI.i("HomeActivity onResume enter");
        // 重置标识位
        isChildActivityShowing = false;
        shadView.setVisibility(View.GONE);
        NotificationUtil.getIns().showMissCallIconNotification();

        super.onResume();
        LogUI.i("getCallcomingIntent==null ? "
                + (ConfigApp.getInstance().getCallcomingIntent() == null)
                + ",CallLogic.getIns().getVoipStatus()==CallLogic.STATUS_INCOMMING ? "
                + (CallLogic.getIns().getVoipStatus() == 2));
        // A saved incoming-call intent is replayed only if the VoIP status is still 2 (incoming)
        // and the call screen was destroyed. The saved intent is cleared in every case, so it
        // cannot be replayed twice.
        if (ConfigApp.getInstance().getCallcomingIntent() != null
                && CallLogic.getIns().getVoipStatus() == 2
                && ConfigApp.getInstance().isCallActivityDestroyed()) {
            this.showCallInComingActivity(ConfigApp.getInstance().getCallcomingIntent());
        }
        ConfigApp.getInstance().setCallcomingIntent(null);

        // After being kicked off, message 201 with 0 goes through handSelfStatus, then a dialog
        // offers relogin (message 212) or dismissal. The flag and kicked IP are cleared, so the
        // dialog appears only once.
        if (ConfigApp.getInstance().isActionKickOff())
        {
            HomeActivity.sendHandlerMessage(201, Integer.valueOf(0));
            ConfigApp.getInstance().setActionKickOff(false);

            String title = getString(R.string.module_error_6);
            DialogInterface.OnClickListener btnListener = new ReloginBtnListener();
            DialogInterface.OnClickListener btn2Listener = new ConfirmDismissListener();
            SystemSettingDialog mAlertDialog =(SystemSettingDialog) new BuilderIOS(this)
                    .setTitle(title)
                    .setMessage(ConfigApp.getInstance().getKickedIP())
                    .setNegativeButton(getString(R.string.relogin), btnListener)
                    .setPositiveButton(getString(R.string.ok), btn2Listener)
                    .create();
            mAlertDialog.setCanceledOnTouchOutside(false);
            mAlertDialog.show();
            ConfigApp.getInstance().setKickedIP("");
        }
        ConfigApp.getInstance().setisNeedToshow(false);

        // A number queued for calling is dialed at once through CallFragment message 1 when auto
        // relogin is off or there is no network. Otherwise the registration is awaited first.
        if (!StringUtil.isStringEmpty(ConfigApp.getInstance().getCallNum()))
        {
            if (!EspaceApp.getIns().isAutoReLogin() || !DeviceManager.isNetworkAvailable(this))
            {
                CallFragment.sendHandlerMessage(1, ConfigApp
                        .getInstance().getCallNum());
                ConfigApp.getInstance().setCallNum("");
                return;
            }
            else
            {
                // HomeActivity解锁后，需要等待重新注册以后再呼叫
                final String pendingNum = ConfigApp.getInstance().getCallNum();
                ConfigApp.getInstance().setCallNum("");
                // Polls every 200 ms for up to 60000 ms. A registration that completes after 1.3 s
                // ends the loop on about the seventh check. If registration never comes, the
                // number is still dialed once the minute is over.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        final long beginTime = SystemClock.uptimeMillis();
                        long endTime = SystemClock.uptimeMillis();
                        boolean isHasRegisted = ConfigApp.getInstance().isRegistered();

                        while (!isHasRegisted && (endTime - beginTime) <= 60000 * 1) {
                            threadSleep(200);
                            isHasRegisted = ConfigApp.getInstance().isRegistered();
                            endTime = SystemClock.uptimeMillis();
                        }

                        // The number was cleared before the wait, so a later onResume does not
                        // place the same call again.
                        CallFragment.sendHandlerMessage(1, pendingNum);
                    }
                }).start();

            }
        }

        LogUI.d("leave");
    }

    /**
     * 从锁屏和最小化恢复时，重新登录或注册
     */
    private void whenWakeUp() {
        // Runs on message 246. It re-registers only when the network is up, the VoIP status is 0
        // (closed), SIP is not already registering, no login is in progress and no IP change is
        // pending, which the network broadcast handles. With auto relogin on, firewall modes 0 and
        // 1 unregister and run a full doLogin; other modes re-register through
        // doRegisterFromBackLogic.
        LogUI.i("application resume from sleep");
        if (!DeviceManager.isNetworkAvailable(this)) {
            LogUI.i("network is not available");
            return;
        }
        // The error bar is hidden as soon as the network is known to be up, even if a later check
        // returns early.
        netErrorField.setVisibility(View.GONE);
        if (CallLogic.getIns().getVoipStatus() != 0) {
            LogUI.i("Voip Status is not STATUS_CLOSE");
            return;
        }
        if (CallManager.State.REGISTING == this.getmServiceProxy().getCallManager().getStatus()) {
            LogUI.i("SIP state is REGISTING");
            return;
        }
        if (isloginIng) {
            LogUI.i("It's in login, return");
            return;
        }

        if (mServiceProxy.getCallManager().getVoipConfig().isIPchanged()) {
            LogUI.i("ip changed ,let network broadcast deal with it,return");
            return;
        }

        if (EspaceApp.getIns().isAutoReLogin()) {
            LogUI.i("FireWallMode is " + ConfigApp.getInstance().getFireWallMode()
                    + "(0: STG 1: SVN 2: SBC)");
            if (ConfigApp.getInstance().getFireWallMode() == 0
                    || 1 == ConfigApp.getInstance().getFireWallMode()) {
                mServiceProxy.getCallManager().unRegister();
                setSelfStatus(0);
                EspaceApp.getIns().setOnlineStatus("offline");
                ActivityStackManager.INSTANCE.forceBringHomeActivityToFront(this);
                doLogin();
            } else {
                doRegisterFromBackLogic();
            }
        }
    }

    /**
     * Marks the user offline and brings the home screen forward. If SIP is registered, it
     * unregisters first and waits 200 ms on the calling thread before registering again.
     * isloginIng is set after register is requested, which keeps whenWakeUp from starting a second
     * attempt.
     */
    private void doRegisterFromBackLogic() {
        this.setSelfStatus(0);
        EspaceApp.getIns().setOnlineStatus("offline");

        ActivityStackManager.INSTANCE.forceBringHomeActivityToFront(this);
        if (CallManager.State.REGISTED == mServiceProxy.getCallManager().getStatus()) {
            mServiceProxy.getCallManager().unRegisterFromBack();
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                LogUI.e("current thread sleep after unregister,but got exception");
            }
        }
        LogUI.i("resume from background,start sip register");
        showRegisteringProgress();
        mServiceProxy.getCallManager().register();
        isloginIng = true;
    }

    /**
     * 登录成功后的处理
     */
    private void loginSuccessResp() {
        // Runs for the login broadcast. It records the working port, marks the session as logged
        // in, requests the conference list in isShenZhenGongAn mode and finishes account and
        // fragment setup on a background thread.
        LogUI.d("loginResp");
        final boolean isAnonymousLogin = Constant.isAnonymousAccount() ? true
                : false;

        // A non-numeric port falls back to 5060. NumberFormatException extends
        // IllegalArgumentException, so the first catch takes it and the second only sees other
        // argument errors.
        int port;
        try {
            port = Integer.valueOf(ConfigApp.getInstance().getServerPort());
        } catch (NumberFormatException e) {
            port = 5060;
            LogUI.e("Progress get an NumberFormatException in Homeactivity");
        } catch (IllegalArgumentException iae) {
            port = 5060;
            LogUI.e("paser port error , set port to 5060");
        }
        // The port is copied into the TLS or UDP slot that matches the protocol; any other
        // protocol stores neither.
        if ("TLS".equals(ConfigApp.getInstance().getProtocolType())) {
            ConfigApp.getInstance().setTLSPort(port + "");
        } else if ("UDP".equals(ConfigApp.getInstance().getProtocolType())) {
            ConfigApp.getInstance().setUDPPort(port + "");
        }
        EspaceVariable.getInstance().setLogin(true);
        EspaceVariable.getInstance().setConnected(true);
        ConfigApp.getInstance().setHasFirstLogin(true);
        // Anonymous logins pass false and named ones true to the boolean overload.
        ConfigApp.getInstance().setRestartEvent(!isAnonymousLogin);
        if (ConfigApp.getInstance().isShenZhenGongAn() && !isAnonymousLogin) {
            LogUI.i("loginSuccess, getConfList");
            showLoadMeettingLayout();
            getConfList();
        }
        EspaceApp.getIns().setIpAddress(DeviceManager.getIpAddress());

        // VoIP account setup, log user names and fragment listeners run on a new thread, which
        // dismisses the progress and alert dialogs when it ends.
        new Thread(new Runnable() {

            @Override
            public void run() {
                AccountVoip voipAccount = ConfigAccount.getIns().getVoipAccount();
                voipAccount.setVoipAbility(true);
                voipAccount.setVoipFlag(true);
                voipAccount.setAnonymousLogin(isAnonymousLogin);

                // Anonymous accounts use "_ANONYMITY_", the same login name doLogin sends.
                voipAccount.setVoipAccount(isAnonymousLogin ? "_ANONYMITY_"
                        : ConfigApp.getInstance().getLoginEspaceNumber());

                LogUI.setUser(ConfigApp.getInstance().getLoginNumber());

                LogSDK.setUser(ConfigApp.getInstance().getLoginNumber());

                if (null != contactsFragment) {
                    contactsFragment.executeTask();
                    contactsFragment.initListener();
                }

                if (null != callRecordFragment) {
                    callRecordFragment.onCallRecordModied(null);
                    callRecordFragment.initCallRecordListener();
                }
                HomeActivity.this.dismissProgressDialog();
                HomeActivity.this.dismissAlertDialog();
            }

        }).start();
    }

    /**
     * 切换到后台
     */
    @Override
    protected void onPause() {
        // After super.onPause, the video rotation is reset and every popup and menu is closed,
        // then the overlay that onResume hides is shown.
        super.onPause();
        OrieantationUtil.getIns().setDefaultVideoDisplayRotate();
        this.dismissAllPopWindow();
        this.dismissAllMenuViews();
        if (shadView == null) {
            return;
        }
        shadView.setVisibility(View.VISIBLE);
    }

    /**
     * Closes dialogs before the window goes away, clears the home-created flag and resets the 3G
     * warning flag, then finishes.
     */
    @Override
    public void finish() {
        LogUI.d("HomeActivity finish enter");
        this.dismissAllDialogs();
        EspaceApp.getIns().setHasHomeCreated(false);
        is3Gchecked = false;
        super.finish();
    }

    /**
     * 页面销毁
     */
    @Override
    protected void onDestroy() {
        // Tears down in order. In isShenZhenGongAn mode the app exits; notifications and the
        // preview are cleared, account data is reset and any call is force-closed. Queued handler
        // work is then removed, and clearData unregisters receivers and drops instance.ins. The
        // stored version returns to "SMC_V6R0", which doBookConf and the enter-conference button
        // compare against.
        LogUI.d("ondestory start!~");
        super.onDestroy();

        if (ConfigApp.getInstance().isShenZhenGongAn()) {
            EspaceApp.getIns().setAppStart(false);
            EspaceApp.getIns().stopImServiceIfInactive();
            AppController.exitBySystem();
        }
        NotificationUtil.getIns().clearNotification();
        this.previewFragmentDestory();
        
        EspaceVariable.getInstance().reset();
        ConfigAccount.getIns().clear();
        
        CallLogic.getIns().forceCloseCall();
        EspaceApp.getIns().stopImServiceIfInactive();
        // Drops queued messages and callbacks, so none reach this activity after it is destroyed;
        // clearData releases the handler.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        this.clearData();
        NotificationUtil.getIns().clearBackgroundNotification();
        EspaceApp.getIns().setHasHomeCreated(false);
        stopMediaxConfTimer();
        ConfigApp.getInstance().setVersion("SMC_V6R0");

        // 关闭时，移除浮动小窗
        FloatWindowsManager.removeFloatingDot(this);
    }

    /**
     * 导航栏公共事件
     * 
     * @param view
     */
    private void navigationClickAction(View view) {

        // Shared handler for the six tab bar fields. Taps are ignored while a pad layout is
        // creating a conference or while attendees are being added. Otherwise the tab icons are
        // reset, selfField opens the self settings popup, and any other field shows its tab unless
        // a call is ringing.
        if (isPadLayout && isConfrence) {
            return;
        }

        if (CallLogic.getIns().isAddAttendeeInConf()) {
            LogUI.i("is add attendee in conference, return");
            return;
        }

        // setGrayEnable(true) re-enables the bottom fields and sets isSetGray to false before the
        // icon reset below.
        setGrayEnable(true);
        if (settingField.getId() == view.getId() || confField.getId() == view.getId()) {
            if (isSetGray) {
                refreshNavigationAtSetGray(view);
            } else {
                refreshNavigation();
            }
        } else if (contactsField.getId() == view.getId()) {
            if (!isSetGray) {
                refreshNavigation();
            }
        } else {
            refreshNavigation();
        }
        // selfField opens its popup and returns before the incoming-call check, so it still works
        // while a call rings.
        if (selfField.getId() == view.getId()) {
            showSettingView();

            return;
        }

        // With an incoming call (status 2), the icons have already been reset but no tab is
        // switched.
        if (CallLogic.getIns().getVoipStatus() == 2) // 来电时
        {
            LogUI.i("incomming call may hide below");
            return;
        }

        if (contactsField.getId() == view.getId()) { // 联系人
            doContactsField(view);
        } else if (dialField.getId() == view.getId()) { // 拨号盘
            doDialField(view);
        }

        else if (callRecField.getId() == view.getId()) { // 通话记录
            doCallRecField(view);
        }

        else if (settingField.getId() == view.getId()) { // 设置页面
            doSettingField(view);
        }

        else if (confField.getId() == view.getId()) { // 会议
            doConfField(view);
        }
    }

    /**
     * 初始化导航栏
     */
    private void initNavigationBar() {
        // Finds the tab fields, sizes the left pane on pad layouts, sets the starting icons, fills
        // navigationList and attaches one click listener to all six fields.
        if (mToastHelp == null) {
            mToastHelp = new ToastHelp(this);
        }

        homeLeft = findViewById(R.id.home_left);

        homeBottomLayout = findViewById(R.id.linearLayout1);

        // 当布局为pad布局时homeLeft设置

        int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        // Uses the longer screen side as the width, so a 1200 x 1920 screen gives 1920 and a pad
        // left pane of 640 pixels.
        int screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        screenWidth = screenHeight > screenWidth ? screenHeight : screenWidth;
        ViewGroup.LayoutParams lp = homeLeft.getLayoutParams();
        if (isPadLayout) {
            lp.width = screenWidth / 3;
            homeLeft.setLayoutParams(lp);
        }

        // width height 初始化

        homeRightTopView = findViewById(R.id.navigate_right);
        // Before layout the width is 0, so the view is measured with unspecified specs to get its
        // natural size. That size is stored in the app for later layout math.
        if (homeRightTopView.getWidth() == 0) {
            measureView(homeRightTopView);
        }
        EspaceApp.getIns().setNavigateRight(homeRightTopView.getMeasuredWidth());
        EspaceApp.getIns().setNavigateTop(homeRightTopView.getMeasuredHeight());

        // 自己
        selfField = findViewById(R.id.selfField);
        // 联系人
        contactsField = findViewById(R.id.contactsField);

        View line = findViewById(R.id.contactsFieldDivision);

        // 拨号盘
        dialField = findViewById(R.id.dialField);

        // 拨号盘分隔线
        dialFieldDevice = findViewById(R.id.dialFieldDivision);
        // 会议
        confField = findViewById(R.id.confField);

        // Anonymous accounts get no conference tab.
        if (Constant.isAnonymousAccount()) {
            confField.setVisibility(View.GONE);
        }

        // 通话记录
        callRecField = findViewById(R.id.callRecordField);

        // 网络异常
        netErrorField = findViewById(R.id.error_net_layout);

        // Passcode mode hides the conference and contacts tabs and both dividers, leaving dial
        // pad, call records and settings.
        if (ConfigApp.getInstance().isCusPasscodeMode()) {
            confField.setVisibility(View.GONE);
            contactsField.setVisibility(View.GONE);
            if (line != null) {
                line.setVisibility(View.GONE);
            }
            if (null != dialFieldDevice) {
                dialFieldDevice.setVisibility(View.GONE);
            }
        }

        // Starting offline on a pad layout shows the error bar at once.
        if (!DeviceManager.isNetworkAvailable(this)) {
            if (isPadLayout) {
                netErrorField.setVisibility(View.VISIBLE);
                if (null != contactsFragment) {
                    contactsFragment.onNetworkStatusChange(false, false);
                }
                if (null != dialFragment) {
                    dialFragment.onNetworkStatusChange(false, false);
                }
                if (null != confFragment) {
                    confFragment.onNetworkStatusChange(false, false);
                }
            }
        }

        netErrorField.setOnClickListener(this);

        // 设置
        settingField = findViewById(R.id.settingField);

        // Starting icons match the tab initComponent will show: dial pad selected in passcode
        // mode, contacts otherwise. Phone and pad layouts use different drawable sets.
        if (!ConfigApp.getInstance().isUsePadLayout()) {
            if (ConfigApp.getInstance().isCusPasscodeMode()) {
                ((ImageView) contactsField.findViewWithTag("Image"))
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.te_mobile_home_phone_contact_normal));
                ((ImageView) dialField.findViewWithTag("Image"))
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.te_mobile_home_phone_dialpanel_selected));
            } else {
                ((ImageView) contactsField.findViewWithTag("Image"))
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.te_mobile_home_phone_contact_selected));
                ((ImageView) dialField.findViewWithTag("Image"))
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.te_mobile_home_phone_dialpanel_normal));
            }
            ((ImageView) callRecField.findViewWithTag("Image"))
                    .setImageDrawable(getResources().getDrawable(
                            R.drawable.te_mobile_home_phone_callrecord_normal));
            ((ImageView) settingField.findViewWithTag("Image"))
                    .setImageDrawable(getResources().getDrawable(
                            R.drawable.te_mobile_home_phone_setting_normal));
            ((ImageView) confField.findViewWithTag("Image"))
                    .setImageDrawable(getResources().getDrawable(
                            R.drawable.te_mobile_home_phone_conf_normal));
        } else {
            if (ConfigApp.getInstance().isCusPasscodeMode()) {
                ((ImageView) contactsField.findViewWithTag("Image"))
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.te_mobile_home_contact_normal));
                ((ImageView) dialField.findViewWithTag("Image"))
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.te_mobile_home_dialpanel_focus));
            } else {
                ((ImageView) contactsField.findViewWithTag("Image"))
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.te_mobile_home_contact_focus));
                ((ImageView) dialField.findViewWithTag("Image"))
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.te_mobile_home_dialpanel_normal));
            }
            ((ImageView) callRecField.findViewWithTag("Image"))
                    .setImageDrawable(getResources().getDrawable(
                            R.drawable.te_mobile_home_callrecord_normal));
        }

        // The order of this list is the order in which refreshNavigation resets the fields;
        // selfField is not in it.
        navigationList = new ArrayList<View>(10);
        navigationList.add(contactsField);
        navigationList.add(dialField);
        navigationList.add(callRecField);
        navigationList.add(settingField);
        navigationList.add(confField);

        // The null check allows layouts without the self settings button.
        settingBtnLayout = findViewById(R.id.home_selfsetting_layout);
        settingImg = findViewById(R.id.home_selfsetting);
        if (null != settingBtnLayout) {
            settingBtnLayout.setOnClickListener(this);
        }

        // 预览按钮及监听
        previewVideoBtn = (ImageView) findViewById(R.id.home_localvideo);
        previewVideoBtnLayout = findViewById(R.id.home_localvideo_layout);

        if (null != previewVideoBtnLayout) {
            previewVideoBtnLayout.setOnClickListener(this);
        }
        // Pad layouts start with the camera-closed icon because the preview area starts hidden.
        if (isPadLayout) {
            previewVideoBtn.setImageDrawable(getResources().getDrawable(
                    R.drawable.te_mobile_home_camera_close));
        }

        // One listener for all six fields, so every tab tap goes through the guards in
        // navigationClickAction.
        View.OnClickListener l = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                navigationClickAction(v);

            }
        };

        // 添加监听
        selfField.setOnClickListener(l);
        contactsField.setOnClickListener(l);
        callRecField.setOnClickListener(l);
        dialField.setOnClickListener(l);
        settingField.setOnClickListener(l);
        confField.setOnClickListener(l);
    }

    /**
     * 联系人
     * 
     * @param v
     */
    private void doContactsField(View v) {
        // Marks the contacts field as selected: the selected icon, plus blue text rgb(60,161,200)
        // on phone layouts. refreshNavigation later sets the text back to gray rgb(170,170,170).
        if (isChildActivityShowing) {
            LogUI.i("isChildActivityShowing");
            return;
        }
        if (!ConfigApp.getInstance().isUsePadLayout()) {
            ((ImageView) v.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(
                    R.drawable.te_mobile_home_phone_contact_selected));
            ((TextView) v.findViewWithTag("Text")).setTextColor(Color.rgb(60, 161, 200));
        } else {
            ((ImageView) v.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(
                    R.drawable.te_mobile_home_contact_focus));
        }
        this.showContactsFragment();
    }

    /**
     * Same as doContactsField for the call record tab, and likewise blocked while a child screen
     * is showing.
     */
    private void doCallRecField(View view) {
        if (isChildActivityShowing) {
            return;
        }
        if (!ConfigApp.getInstance().isUsePadLayout()) {
            ((ImageView) view.findViewWithTag("Image")).setImageDrawable(getResources()
                    .getDrawable(R.drawable.te_mobile_home_phone_callrecord_selected));
            ((TextView) view.findViewWithTag("Text")).setTextColor(Color.rgb(60, 161, 200));
        } else {
            ((ImageView) view.findViewWithTag("Image")).setImageDrawable(getResources()
                    .getDrawable(R.drawable.te_mobile_home_callrecord_focus));
        }
        this.showCallRecordFragment();
    }

    /**
     * 设置页面
     * 
     * @param view
     */
    private void doSettingField(View view) {
        // Settings tab: phone layouts highlight the field, pad layouts only show the fragment.
        if (!ConfigApp.getInstance().isUsePadLayout()) {
            ((ImageView) view.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(
                    R.drawable.te_mobile_home_phone_setting_selected));
            ((TextView) view.findViewWithTag("Text")).setTextColor(Color.rgb(60, 161, 200));
        }
        this.showSettingFragment();
    }

    /**
     * 拨号盘
     * 
     * @param v
     */
    private void doDialField(View v) {
        // Dial pad tab; unlike contacts and call records, isChildActivityShowing does not block
        // it.
        if (!ConfigApp.getInstance().isUsePadLayout()) {
            ((ImageView) v.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(
                    R.drawable.te_mobile_home_phone_dialpanel_selected));
            ((TextView) v.findViewWithTag("Text")).setTextColor(Color.rgb(60, 161, 200));
        } else {
            ((ImageView) v.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(
                    R.drawable.te_mobile_home_dialpanel_focus));
        }
        this.showDialFragment();
    }

    /**
     * 重新登录对话框按钮事件监听
     *
     */

    private static class ReloginBtnListener implements DialogInterface.OnClickListener {
        /**
         * Force-closes any call, marks the process as killed and posts message 212, which
         * unregisters and starts doLogin on the main thread.
         */
        ReloginBtnListener() {}

        @Override
        public void onClick(DialogInterface dialog, int which) {
            CallLogic.getIns().forceCloseCall();
            ConfigApp.getInstance().setProcessKilled(true);
            sendHandlerMessage(212, null);
        }
    }

    /**
     * 对话框取消操作事件监听
     *
     */
    private static class ConfirmDismissListener implements DialogInterface.OnClickListener {
        /**
         * Dismiss-only button listener shared by many dialogs; it is static, so it holds no
         * activity reference.
         */
        ConfirmDismissListener() {}

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * Conference tab; both layouts use the phone conf-selected drawable.
     */
    private void doConfField(View view) {
        if (!ConfigApp.getInstance().isUsePadLayout()) {
            ((ImageView) view.findViewWithTag("Image"))
                    .setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_phone_conf_selected));
            ((TextView) view.findViewWithTag("Text")).setTextColor(Color.rgb(60, 161, 200));
        } else {
            ((ImageView) view.findViewWithTag("Image"))
                    .setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_phone_conf_selected));
        }
        showConfFragment();
    }

    /**
     * A drawable ID of 0 leaves the field untouched. The text view is optional because some fields
     * have no child tagged "Text".
     */
    private void setNavigationDrawable(View naviField, int drawableId) {
        if (drawableId == 0) {
            return;
        }

        ((ImageView) naviField.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(drawableId));
        if (((TextView) naviField.findViewWithTag("Text")) != null) {
            ((TextView) naviField.findViewWithTag("Text")).setTextColor(Color.rgb(170, 170, 170));
        }
    }

    /**
     * Resets every field in navigationList to its unselected look. Each field starts with the
     * conference drawable and is switched by ID; pad layouts take the focusID set, where settings
     * and conference reuse the phone drawables. For example, the dial field gets
     * te_mobile_home_phone_dialpanel_normal on a phone and te_mobile_home_dialpanel_normal on a
     * pad.
     */
    public void refreshNavigation() {
        if (navigationList == null) {
            LogUI.i("navigationList is null.");
            return;
        }
        int size = navigationList.size();
        for (int index = 0; index < size; index++) {
            View navigation = navigationList.get(index);
            if (navigation != null) {
                int normalID = R.drawable.te_mobile_home_phone_conf_normal;
                int focusID = R.drawable.te_mobile_home_phone_conf_normal;
                if (contactsField.getId() == navigation.getId()) {
                    normalID = R.drawable.te_mobile_home_phone_contact_normal;
                    focusID = R.drawable.te_mobile_home_contact_normal;
                } else if (dialField.getId() == navigation.getId()) {
                    normalID = R.drawable.te_mobile_home_phone_dialpanel_normal;
                    focusID = R.drawable.te_mobile_home_dialpanel_normal;
                } else if (callRecField.getId() == navigation.getId()) {
                    normalID = R.drawable.te_mobile_home_phone_callrecord_normal;
                    focusID = R.drawable.te_mobile_home_callrecord_normal;
                } else if (settingField.getId() == navigation.getId()) {
                    normalID = R.drawable.te_mobile_home_phone_setting_normal;
                    focusID = R.drawable.te_mobile_home_phone_setting_normal;
                }
                if (!isPadLayout) {
                    setNavigationDrawable(navigation, normalID);
                } else {
                    setNavigationDrawable(navigation, focusID);
                }
            }
        }
    }

    /**
     * Resets only the other one of the settings and conference fields, so the one that was tapped
     * keeps its look.
     */
    public void refreshNavigationAtSetGray(View selectView) {
        // 选中设置时复位会议页签，否则复位设置页签
        if (settingField.getId() == selectView.getId()) {
            ((ImageView) confField.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_phone_conf_normal));
            if (((TextView) confField.findViewWithTag("Text")) != null) {
                ((TextView) confField.findViewWithTag("Text")).setTextColor(Color.rgb(170, 170, 170));
            }
        } else {
            ((ImageView) settingField.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_phone_setting_normal));
            if (((TextView) settingField.findViewWithTag("Text")) != null) {
                ((TextView) settingField.findViewWithTag("Text")).setTextColor(Color.rgb(170, 170, 170));
            }
        }
    }

    /**
     * Posts to the UI thread, so message 206 or any thread can hide the overlay.
     */
    public void dismissShadView() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (shadView != null) {
                    shadView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showSettingView() {
        // 设置页面子页面显示时，阻塞外部入口
        if (isChildActivityShowing) {
            return;
        }
        if (selfSettingPopWindow != null) {
            selfSettingPopWindow.showSettingView();
        }
    }

    /**
     * Registers three receivers, each only once. The service receiver uses the overload with a
     * broadcast permission, so only senders holding that permission can deliver the four
     * login-related actions to it.
     */
    private void registerBroadcast() {
        LogUI.d("registerBroadcast enter.");
        if (regReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.huawei.TEMobile.service.connecttoserver");
            filter.addAction("com.huawei.TEMobile.service.login");
            filter.addAction("com.huawei.TEMobile.certificate.notify");
            filter.addAction("com.huawei.TEMobile.getsmcparam.notify");
            regReceiver = new RegReceiver();
            registerReceiver(regReceiver, filter, "com.huawei.TEMobile", null);
        }

        if (phoneStatReceiver == null) {
            phoneStatReceiver = new PhoneStatReceiver();
            IntentFilter intentfilter = new IntentFilter();
            // Phone state changes go to PhoneStatReceiver.
            intentfilter.addAction("android.intent.action.PHONE_STATE");
            registerReceiver(phoneStatReceiver, intentfilter);
        }

        if (netConnectReceiver == null) {
            netConnectReceiver = new NetConnectStatus();
            IntentFilter filter = new IntentFilter();
            // Connectivity and Wi-Fi hotspot changes go to NetConnectStatus.
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
            registerReceiver(netConnectReceiver, filter);
        }
        LogUI.d("registerBroadcast leave.");
    }

    /**
     * Back is consumed in priority order: contact search, the conference list, contact choice for
     * a conference, the meeting list, then the conference tab's own handling. If none takes it,
     * the task moves to the background and the activity is not finished.
     */
    @Override
    public void onBackPressed() {
        LogUI.i("onBackPressed enter");

        // 如果在搜索状态,按Back键优先处理成取消搜索
        if (contactsFragment != null && contactsFragment.onBackPressed()) {
            LogUI.i("contactsFragment is in searching, return");
            return;
        }

        if (confListViewLayout != null && confListViewLayout.getVisibility() == View.VISIBLE) {
            dismissConferenceListView();
            LogUI.i("dismissConferenceListView, return");
            return;
        }

        // Leaving contact choice returns to the conference list when attendees are being added;
        // otherwise it resets creation and re-enables the tab bar.
        if (confCreateChooseContactView != null && confCreateChooseContactView.getVisibility() == View.VISIBLE) {
            if (CallLogic.getIns().isAddAttendeeInConf()) {
                LogUI.i("add attend cancel");
                switchToConfListView();
            } else {
                // 在选择联系人界面，点击后退，需要手动清除选择列表
                confResetViewAndData();
                setGrayEnable(true);
                isConfrence = false;
            }
            return;
        }

        if (meettingListFrameLayout != null && meettingListFrameLayout.getVisibility() == View.VISIBLE ||
                meettingListPortraitLayout != null && meettingListPortraitLayout.getVisibility() == View.VISIBLE) {
            backFromMeettingList();
            return;
        }
        // 会议页面时，先交给会议Fragment处理返回
        else if (tabFragmentShow == TAB_FRAGMENT_SHOW_CONF
                || CallLogic.getIns().isAddAttendeeInConf()) {
            if (confFragment != null && confFragment.onBackPressed()) {
                return;
            }
        }
        moveTaskToBack(true);
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        LogUI.d(" moveTaskToBack() ");
        return super.moveTaskToBack(nonRoot);
    }

    /**
     * Unregisters each receiver that is still registered and nulls it, so a second call does
     * nothing; clearData calls it.
     */
    private void unRegister() {
        if (regReceiver != null) {
            unregisterReceiver(regReceiver);
            regReceiver = null;
        }

        if (phoneStatReceiver != null) {
            unregisterReceiver(phoneStatReceiver);
            phoneStatReceiver = null;
        }
        if (netConnectReceiver != null) {
            unregisterReceiver(netConnectReceiver);
            netConnectReceiver = null;
        }

    }

    /**
     * First handler group. Every message passes through all the groups called in initHandler. The
     * literal case values across the groups do not overlap, so at most one of those cases acts. A
     * return inside a case only ends that group; the remaining groups still run.
     */
    private void parallelHandleMessageOne(Message msg) {
        switch (msg.what) {
            case 207:
                handlerBroadcastEvent((Intent) msg.obj);
                break;
            // 212 drops the SIP registration and logs in again, which is what the relogin button
            // requests.
            case 212:
                setSelfStatus(0);
                mServiceProxy.getCallManager().unRegister();
                EspaceApp.getIns().setOnlineStatus("offline");
                doLogin();
                break;
            // 114 carries a Byte: 2 shows the busy state, and any other value restores the
            // account's saved status. A null object is ignored.
            case 114:
                if (msg.obj == null) {
                    return;
                }
                byte status = (Byte) msg.obj;
                setSelfFieldStatus(status != 2 ? ConfigAccount.getIns().getLoginAccount().getStatus() : 2);
                break;
            case 246:
                whenWakeUp();
                break;
            // 245 retries a failed login.
            case 245:
                LogUI.i("receive msg retry, start login again");
                doLogin();
                break;
            // 1142 starts the animated full screen for a call.
            case 1142:
                showFullScreen();
                break;
            default:
                break;
        }

    }

    private void parallelHandleMessageTwo(Message msg) {
        switch (msg.what) {
            // 20 delivers an incoming-call intent. Dialogs close and any existing incoming-call
            // screen is removed before the new one starts.
            case 20:
                dismissAllDialogs();
                removeCallComingActivity();
                showCallInComingActivity((Intent) msg.obj);
                break;
            case 1143:
                exitFullScreen();
                break;
            case 1145:
                closeCallBackToHome();
                break;
            case 1146:
                setPreviewBtnUserable();
                break;
            // 1158 shows or hides the password item in settings; a non-Boolean object is logged
            // and ignored.
            case 1158:
                if (msg.obj instanceof Boolean) {
                    if (settingFragment != null) {
                        settingFragment.setPassItemVisible((Boolean) msg.obj);
                    }
                } else {
                    LogUI.e("msg.obj not instanceof Boolean");
                    return;
                }
                break;
            default:
                break;
        }
    }

    private void parallelHandleMessageThree(Message msg) {
        switch (msg.what) {
            // 201 carries the requested self status for handSelfStatus.
            case 201:
                handSelfStatus((Integer) msg.obj);
                break;
            case 202:
                showExitConfimDialog();
                break;
            // 1147 means registration succeeded. The progress closes, a toast shows, status and
            // online text update, the directory catalogue reloads in the fragment that shows it,
            // and auto relogin turns on.
            case 1147:
                dismissProgressDialog();
                showToastMsg(getString(R.string.login_suc));
                setSelfStatus((Integer) msg.obj);
                EspaceApp.getIns().setOnlineStatus("online");
                // When the contacts adapter is in conference view, the conference fragment reloads
                // the catalogue instead of the contacts fragment.
                if (contactsFragment.isUseCatalogue()) {
                    LogUI.i("register success catalogueSearch.");
                    if (contactsFragment.geteContactAdapter() != null && contactsFragment.geteContactAdapter().isConfView()) {
                        confFragment.loadCatalogue();
                    } else {
                        contactsFragment.loadCatalogue();
                    }
                }
                LogUI.i("register success setAutoReLogin true.");
                EspaceApp.getIns().setAutoReLogin(true);
                break;
            case 210:
                reloginOnIPchanged();
                break;
            // 14 carries the connectivity as a Boolean; see onNetworkChanged.
            case 14:
                onNetworkChanged(msg.obj);
                break;
        }
    }

    private void parallelHandleMessageFour(Message msg) {
        switch (msg.what) {
            // 1 carries a VoiceQuality level for the call signal icon.
            case 1:
                VoiceQuality.VoiceQualityLevel updateVoiceQuality = (VoiceQuality.VoiceQualityLevel) msg.obj;
                callFragment.updateSignal(updateVoiceQuality);
                break;
            case 4:
                dismissAlertDialog();
                showToastMsg(msg.obj);
                break;
            case 131:
                callFragment.reloadLocalHideView();
                break;
            // 1003 and 1002 carry the file path for contact import and export.
            case 1003:
                contactImport(msg.obj.toString(), fileTitleString);
                break;
            case 1002:
                contactExport(msg.obj.toString(), fileTitleString);
                break;
            // 1004 removes the image file list screen and hands the document to the call view.
            case 1004:
                ActivityStackManager.INSTANCE.getImgFileListActivityAndRemove();
                showPdfview(msg.obj);
                break;
            case 1140:
                VideoHandler.getIns().initCallVideo(this);
                break;
            case 1141:
                VideoHandler.getIns().clearCallVideo();
                break;
            case 206:
                dismissShadView();
                break;
            // 203 opens settings with -1 as the sub setting extra.
            case 203:
                startSettingActivity(-1);
                break;
            default:
                break;
        }
    }

    private void parallelHandleMessageFive(Message msg) {
        switch (msg.what) {
            case 5:
                callFragment.recodeImg((Boolean) msg.obj);
                break;
            case 6:
                updatePDFView((String) msg.obj);
                break;
            // 26 and 27 gray out or restore the tab bar for conference creation.
            case 26:
                setGrayEnable(false);
                isConfrence = true;
                break;
            case 27:
                setGrayEnable(true);
                isConfrence = false;
                break;
            // 112 and 113 both forward the same Boolean to the contacts and conference fragments.
            case 112:
            case 113:
                contactsFragment.notifyContactsFragmentChange((Boolean) msg.obj);
                confFragment.notifyConferenceFragmentChange((Boolean) msg.obj);
                break;
            // 1711 abandons any conference creation (on pad it also resets the creation views),
            // then selects the call records tab.
            case 1711:
                if (isConfrence) {
                    setGrayEnable(true);
                    isConfrence = false;
                    if (isPadLayout) {
                        // 桌面模式处理
                        confResetViewAndData();
                    }
                }
                refreshNavigation();
                doCallRecField(callRecField);
                break;
            // 1712 carries the unread missed-call count.
            case 1712:
                refreshUnreadMissCallCount((Integer) msg.obj);
                break;
            default:
                break;
        }
    }

    private void parallelHandleMessageSix(Message msg) {
        switch (msg.what) {
            case 8:
                closeLocalCamera();
                break;
            case 25:
                showToastMsg(getString(R.string.module_error_1login));
                setSelfStatus(0);
                break;
            // 9 shows the call view and disables the conference button while the call lasts.
            case 9:
                showCallLayout();
                confFragment.enableConfBtn(false);

                break;
            // 211 removes the incoming-call screen and restores the saved status.
            case 211:
                removeCallComingActivity();
                setSelfFieldStatus(ConfigAccount.getIns().getLoginAccount().getStatus());
                break;
            // 1050 covers the home screen with the overlay and opens About.
            case 1050:
                shadView.setVisibility(View.VISIBLE);

                LogUI.i("start AboutActivity");
                startActivity(new Intent(this, AboutActivity.class));

                break;
            // 1148 returns to the home screen during a call, and its text goes on the return tip
            // button. If the left pane is already shown, only the text changes. Otherwise the
            // screen turns portrait, the call view is hidden and, on phone layouts, the last tab
            // is restored.
            case 1148:
                if (!ConfigApp.getInstance().isUsePadLayout()) {
                    showScreenWithTitle(); // 设置窗口风格
                }
                CallLogic.getIns().setInMainView(true);
                if (homeLeft.isShown()) {
                    homeTipButton.setText((String) msg.obj);
                    return;
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                homeLeft.setVisibility(View.VISIBLE);
                callAreaLayout.setVisibility(View.GONE);
                homeTipButton.setVisibility(View.VISIBLE);
                homeTipButton.setText((String) msg.obj);
                if (!ConfigApp.getInstance().isUsePadLayout()) {
                    resetShowFragment();
                }
                break;
            // 1149 opens the feedback page in a browser. The address is built from the server IP,
            // and the page variant is chosen by whether the current language is "ZH". Without a
            // browser, a toast says so.
            case 1149:
                try {
                    StringBuilder url = new StringBuilder("http://");
                    url.append(ConfigApp.getInstance().getServerIp());
                    url.append(":8081/limesurvey/index.php/1/");
                    StringBuilder feedBackUrlCh = new StringBuilder(url.toString());
                    feedBackUrlCh.append("lang-zh-Hans");
                    StringBuilder feedBackUrlEn = new StringBuilder(url.toString());
                    feedBackUrlEn.append("lang-en");
                    Uri uri = Uri.parse("ZH".equals(ConfigApp.getInstance().getCurLanguage()) ? feedBackUrlCh.toString() : feedBackUrlEn.toString());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    LogUI.i("try to give some Feedback");
                } catch (ActivityNotFoundException e) {
                    LogUI.e("no browser error");
                    showToastMsg(getString(R.string.no_browser));
                }
                break;

            case 1163:
                LogUI.i("conferenceFragment click tv_no_meetting, getConfList");
                getConfList();

                break;
            // 1164 delivers the conference list: pad layouts fill the booking panel here, and
            // phone layouts hand the list to the conference fragment.
            case 1164:
                LogUI.i("HomeActivity receive confList");

                if (isPadLayout) {
                    setConfInfo((ConfList) msg.obj);
                } else {
                    confFragment.setConfInfo((ConfList) msg.obj);
                }

                break;
            case 1165:
                showMeettingListFragment();
                break;
            default:
                break;
        }
    }

    /**
     * Conference messages are split across two switches, and both run for every message.
     */
    private void parallelHandleMessageConf(Message msg) {
        parallelHandleMessageConfOne(msg);
        parallelHandleMessageConfTwo(msg);
    }

    private void parallelHandleMessageConfOne(Message msg) {
        switch (msg.what) {
            case 213:
                LogUI.i("MSG_NOTIFY_CONF_INFO");
                refreshAttendeeListInfo();
                break;
            case 214:
                LogUI.i("MSG_BOOK_CONF_RESULT" + msg.obj);
                processBookConfResult(msg);
                break;
            // 215 is a watch result: 0 success, 1 terminal missing, 2 no permission, 10 already
            // exists, 3 not supported, anything else generic failure.
            case 215:
                if (0 == (Integer) msg.obj) {
                    LogUI.i("watch hall success");
                } else if (1 == (Integer) msg.obj) {
                    setDisplayTip(getString(R.string.terminal_not_exist));
                } else if (2 == (Integer) msg.obj) {
                    setDisplayTip(getString(R.string.no_operate_permission));
                } else if (10 == (Integer) msg.obj) {
                    setDisplayTip(getString(R.string.manager_exist));
                } else if (3 == (Integer) msg.obj) {
                    setDisplayTip(getString(R.string.watch_conf_fail_not_support));
                } else {
                    setDisplayTip(getString(R.string.watch_conf_fail));
                }
                break;
            case 1162:
                LogUI.i("SHOW_CONF_LIST");
                showConfListView();
                break;
            case 247:
                dismissConferenceListView();
                break;
            // 224 is an add-site result; any nonzero code is formatted into the error text.
            case 224:
                int result = (Integer) msg.obj;
                if (result != 0) {
                    String errorTip = String.format(getString(R.string.add_num_hall_fail), result);
                    showAlertDIalogOne(getString(R.string.msg_tip), errorTip, getString(R.string.ok), null);
                }
                break;
            // 219 fetches the local site number; it is ignored while the adapter does not exist.
            case 219:
                if (confListAdapter == null) {
                    LogUI.e("Attendee List info is not ready");
                    break;
                }
                selfMTNumberContain = CommonManager.getInstance().getVoip().getSelfMTNumber();
                confListAdapter.setSelfMTNumber(selfMTNumberContain);
                break;
            case 244:
                backFromMeettingList();
                break;
        }
    }

    private void parallelHandleMessageConfTwo(Message msg) {

        switch (msg.what) {
            // 225 is the extend result. Success also clears the canceled flag of the
            // remaining-time reminder.
            case 225:
                if ((Integer) msg.obj == 0) {
                    showToastMsg(this.getString(R.string.extended_conf_success));
                    ConfigApp.getInstance().setCanceledRemainTimer(false);
                } else {
                    showToastMsg(this.getString(R.string.extended_conf_fail));
                }
                break;
            // 226 carries the remaining conference time as a Long.
            case 226:
                long confRemainTime = (Long) msg.obj;
                doRemainTimeDialog(confRemainTime);
                break;
            case 231:
                confListAdapter.setCurFloorAttendee((List) msg.obj);
                confListAdapter.notifyDataSetChanged();
                break;
            case 232:
                LogUI.i("MSG_NOTIFY_RECORD");
                if (!(msg.obj instanceof TupBool)) {
                    LogUI.e("obj not TupBool type return");
                    break;
                }
                TupBool record = (TupBool) msg.obj;
                onRecord(TupBool.TUP_TRUE.equals(record));
                break;
            // 233 answers the Mediax token refresh with two strings; the first is passed on as
            // confSbin and the second is a result. A pending password change takes priority. A
            // nonempty result is posted again as booking failure 214. Otherwise the conference is
            // booked: on pad layouts directly with the selected numbers, on phones by the
            // conference fragment.
            case 233:
                String[] content = (String[]) msg.obj;
                String confSbin = content[0];
                String bookResult = content[1];

                if (ConfigApp.getInstance().isChangePassRefresh()) {
                    String newpwd = ConfigApp.getInstance().getChangePwd("newpwd");
                    String oldpwd = ConfigApp.getInstance().getChangePwd("oldpwd");
                    CommonManager.getInstance()
                            .getVoip()
                            .changePassword(ConfigApp.getInstance().getLoginNumber(), oldpwd,
                                        newpwd, LoginProtocolType.LOGIN_D_PROTOCOL_TYPE_SIP);
                    ConfigApp.getInstance().setChangePassRefresh(false);

                } else if (!StringUtil.isStringEmpty(bookResult)) {
                    HomeActivity.sendHandlerMessage(214, bookResult);
                } else {

                    if (ConfigApp.getInstance().isUsePadLayout()) {
                        LogUI.i("is Use PadLayout book conf");

                        CommonManager.getInstance().getVoip().doBookConfMediax(confSbin,
                                contactsFragment.getConfSelectNumber(true), mediaType,
                                getDefaultConfTheme());
                    } else {
                        LogUI.i("is Use phoneLayout book conf");
                        confFragment.doBookMediaxConf(confSbin);
                    }
                }

                break;
            // 234 reports a lock or unlock: operate type 1 locks, 0 unlocks, and result 1 means
            // failure. After a successful lock the button shows the unlock drawable, and after an
            // unlock the lock drawable, so it offers the next action.
            case 234:
                LockConfInfo info = (LockConfInfo) msg.obj;
                if (info == null) {
                    break;
                }
                int type = info.getOperateType();
                // 1:lock conf
                if (1 == type) {
                    if (1 == info.getResult()) {
                        LogUI.e("lockmeeting failed, because:" + info.getReason());
                        setDisplayTip(this.getString(R.string.conf_lock_failed));
                    } else {
                        setDisplayTip(this.getString(R.string.conf_lock_success));
                        lockMeetingBtn.setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.te_state_unlock_conf));
                    }
                    // 0:unlock conf
                } else if (0 == type) {
                    // 1: failed
                    if (1 == info.getResult()) {
                        LogUI.e("unlockmeeting failed, because:" + info.getReason());
                        setDisplayTip(this.getString(R.string.conf_unlock_failed));
                        // 0:success
                    } else {
                        setDisplayTip(this.getString(R.string.conf_unlock_success));
                        lockMeetingBtn.setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.te_state_lock_conf));
                    }
                }
                break;
            // 235 sets the button from the current lock state with the same mapping.
            case 235:
                boolean isLockConf = (Boolean) msg.obj;
                lockMeetingBtn.setBackgroundDrawable(getResources().getDrawable(
                        (isLockConf ? R.drawable.te_state_unlock_conf
                                : R.drawable.te_state_lock_conf)));
                break;
            // 239 updates the unsupported flag; passcode mode ignores it.
            case 239:
                LogUI.i("Constant.MSG_FOR_HOMEACTIVITY.MSG_NOTIFY_UN_SUPPORT_CONVENE");
                if (!(msg.obj instanceof Boolean)) {
                    LogUI.e("obj not Boolean type return");
                    break;
                }
                if (ConfigApp.getInstance().isCusPasscodeMode()) {
                    return;
                }
                boolean unSupport = (Boolean) msg.obj;
                onUnSupportConveneReceived(unSupport);
                break;
            case 240:
                stopMediaxConfTimer();
                break;
            default:
                break;
        }

    }

    /**
     * Asks whether to extend, with the minutes left formatted into the text. OK opens the extend
     * screen; Cancel marks the reminder as canceled and stops the Mediax timer.
     */
    private void showTimeUpDialog(long time) {
        LogUI.i("MSG_NOTIFY_CONF_TIME_REMANT" + time);
        String message = String.format(this.getString(R.string.is_extended_conf), time);
        DialogInterface.OnClickListener cancaldialog = new CancelDialogOnclick();
        showAlertDialog(this.getString(R.string.msg_tip), message,
                this.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(HomeActivity.this, ExtendedConfActivity.class);
                        HomeActivity.this.startActivity(intent);
                    }
                }, this.getString(R.string.cancel), cancaldialog, null);
    }

    /**
     * Cancels and purges the timer and drops it, so doRemainTimeDialog can start a new one. The
     * timer task itself also calls this when the time runs out.
     */
    private void stopMediaxConfTimer() {
        if (mediaxConfTimer != null) {
            mediaxConfTimer.cancel();
            mediaxConfTimer.purge();
            mediaxConfTimer = null;
        }
    }

    /**
     * Maps the apply-chairman result: 0 closes the password dialog, 1 to 5 and 255 show a tip, and
     * 6 (wrong password) closes the dialog and offers a retry that reopens it.
     */
    private void confReqChairman(int reqResult) {

        if (0 == reqResult) {

            // 申请主席成功
            if ((chairPwdDialog != null) && chairPwdDialog.isShowing()) {
                chairPwdDialog.dismiss();
            }

        } else if (1 == reqResult) {

            setDisplayTip(this.getString(R.string.terminal_not_exist));

        } else if (2 == reqResult) {

            setDisplayTip(this.getString(R.string.no_operate_permission));

        } else if (3 == reqResult) {

            setDisplayTip(this.getString(R.string.conf_nochairman_ability));

        } else if (4 == reqResult) {

            setDisplayTip(this.getString(R.string.endp_nochairman_ability));

        } else if (5 == reqResult) {

            setDisplayTip(this.getChairmanExistTip());

        } else if (6 == reqResult) {

            if ((chairPwdDialog != null) && chairPwdDialog.isShowing()) {
                chairPwdDialog.dismiss();
            }

            DialogInterface.OnClickListener listenerOK = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    initApplyChairmanDialog();
                }
            };

            DialogInterface.OnClickListener listenerCancal = null;

            showAlertDialog(this.getString(R.string.msg_tip),
                    this.getString(R.string.chairman_pwd_err), this.getString(R.string.retry),
                    listenerOK, this.getString(R.string.cancel), listenerCancal, null);

        } else if (255 == reqResult) {

            setDisplayTip(this.getString(R.string.other_failreason));

        }
    }

    protected void parallelHandleMessageChairmanOperation(Message msg) {
        switch (msg.what) {
            // 220 refreshes the chairman button: the release icon while chairman, the apply icon
            // otherwise.
            case 220:

                if (CallLogic.getIns().isChairman()) {
                    applyChairmanBtn.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.te_image_releasechairman));
                } else {
                    applyChairmanBtn.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.te_image_applychairman));
                }

                break;
            case 221:
                confReqChairman((Integer) msg.obj);
                break;
            case 242:
                this.showAlertDIalogOne(this.getString(R.string.msg_tip),
                        this.getChairmanExistTip(), this.getString(R.string.ok), null);
                break;
            // 227 opens the password dialog only when none exists; the dialog's dismiss listener
            // nulls chairPwdDialog.
            case 227:

                if (null == chairPwdDialog) {
                    initApplyChairmanDialog();
                }

                break;
            // 223 follows a chairman change. If the role was lost, broadcast state and the
            // remaining-time timer are cleared, the list is refreshed, and open dialogs and the
            // extend screen are closed. A reason of 19201 selects the remote-release text.
            case 223:
                int reason = (Integer) msg.obj;

                if (CallLogic.getIns().isChairman()) {
                    applyChairmanBtn.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.te_image_releasechairman));
                } else {
                    LogUI.i("release chairman");
                    currentBroadMT = null;
                    stopMediaxConfTimer();
                    applyChairmanBtn.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.te_image_applychairman));

                    refreshAttendeeListInfo();

                    setDisplayTip(this
                            .getString((19201 == reason) ? R.string.remote_release_chairman_success
                                    : R.string.release_chairman_seccess));

                    this.dismissAllDialogs();
                    if ((endConfDialog != null) && endConfDialog.isShowing()) {
                        endConfDialog.dismiss();
                    }

                    if (CallLogic.getIns().isAddAttendeeInConf()) {
                        LogUI.i("cancelChair back to conflist");
                        switchToConfListView();
                    }

                    BaseActivity baseActivity = ActivityStackManager.INSTANCE.getCurrentActivity();
                    if (baseActivity instanceof ExtendedConfActivity) {
                        baseActivity.finish();
                    }
                }
                currentBroadMT = null;
                break;
            // 222 resumes the operation that needed the chairman role, and only if the role is now
            // held.
            case 222:
                int reqChairDialog = (Integer) msg.obj;
                if (CallLogic.getIns().isChairman()) {
                    // 1: add attendee, 2: extend conference, 3: lock or unlock conference
                    if (1 == reqChairDialog) {
                        addAttendedInConf();
                    } else if (2 == reqChairDialog) {
                        Intent intent = new Intent(HomeActivity.this, ExtendedConfActivity.class);
                        startActivity(intent);
                    } else if (3 == reqChairDialog) {
                        lockOrUnlockConf();
                    }
                }

                break;
            default:
                break;
        }
    }

    private void parallelHandleMessageConfBroadCast(Message msg) {
        switch (msg.what) {
            // 217 carries whether the local site is broadcasting.
            case 217:
                if (!(msg.obj instanceof TupBool)) {
                    LogUI.e("msg.obj is not TupBool type");
                    break;
                }
                notifyConfLocalBroadcast((TupBool) msg.obj);
                break;
            case 218:
                if (!(msg.obj instanceof MTNumberContainer)) {
                    LogUI.e("message type error");
                    break;
                }
                matchBroadcastAttendee((MTNumberContainer) msg.obj);
                break;

            // 230 confirms a broadcast. After refreshAttendeeListInfo, entry 0 is the
            // conference-wide entry with T 0, so it is flagged only when the broadcast site's T
            // number matches it.
            case 230:
                // 点播成功
                if (!(msg.obj instanceof MTNumberContainer)) {
                    LogUI.e("message type error");
                    break;
                }
                SiteInfo si = confContacts.get(0);
                MTNumberContainer mtNum = (MTNumberContainer) msg.obj;
                if (si.getT() == mtNum.gettNumber()) {
                    si.setIsAutoBroad(1);
                } else {
                    si.setIsAutoBroad(0);
                }
                currentBroadMT = mtNum;
                confListAdapter.notifyDataSetChanged();

                break;
            // 229 is the cancel-broadcast result; success unflags entry 0 and forgets the
            // broadcast site.
            case 229:
                // 取消点播成功
                if (((Integer) msg.obj == 0)) {
                    LogUI.i("cancel broadcast hall success");
                    SiteInfo sii = confContacts.get(0);
                    sii.setIsAutoBroad(0);
                    confListAdapter.notifyDataSetChanged();
                    currentBroadMT = null;
                } else if (1 == ((Integer) msg.obj))
                // 终端离线或不存在
                {
                    setDisplayTip(this.getString(R.string.terminal_not_exist));
                } else if (2 == ((Integer) msg.obj))
                // 无权限操作
                {
                    setDisplayTip(this.getString(R.string.no_operate_permission));
                } else if (10 == ((Integer) msg.obj))
                // 已经存在点播
                {
                    setDisplayTip(this.getString(R.string.manager_exist));
                } else {
                    setDisplayTip(this.getString(R.string.cancel_broadcast_hall_fail));
                }
                break;
            // 241 is the broadcast result and uses the same codes as 215.
            case 241:
                if ((Integer) msg.obj == 0) {
                    LogUI.i("broadcast hall success");
                    // nothingTodo
                } else if (1 == ((Integer) msg.obj))
                // 终端离线或不存在
                {
                    setDisplayTip(this.getString(R.string.terminal_not_exist));
                } else if (2 == ((Integer) msg.obj))
                // 无权限操作
                {
                    setDisplayTip(this.getString(R.string.no_operate_permission));
                } else if (10 == ((Integer) msg.obj))
                // 已经存在点播
                {
                    setDisplayTip(this.getString(R.string.manager_exist));
                } else if (3 == ((Integer) msg.obj)) {
                    setDisplayTip(this.getString(R.string.broadcast_hall_fail_not_support));
                } else {
                    setDisplayTip(this.getString(R.string.broadcast_hall_fail));
                }
                break;
            // 248 sets or clears the site marked as sharing content.
            case 248:
                LogUI.i("MSG_NOTIFY_CONF_SEND_SHARE_MTNUMBER:" + msg.obj);
                if (msg.obj == null) {
                    confListAdapter.setShareSiteInfoMTnum(null);
                } else {
                    MTNumberContainer mTNumberContainer = (MTNumberContainer) msg.obj;
                    confListAdapter.setShareSiteInfoMTnum(mTNumberContainer);
                }
                confListAdapter.notifyDataSetChanged();
                break;
            // 243 carries the error code and site name. An unparsable code stays 1, which selects
            // the first reason text, and the name is formatted into it.
            case 243:
                if ((null == msg.obj) || !(msg.obj instanceof String[])) {
                    LogSDK.e("msg.obj is null or not String[]");
                    break;
                }
                String[] result = (String[]) msg.obj;
                if (result.length < 2) {
                    LogSDK.e("result.length:" + result.length);
                    break;
                }
                String nodeName = result[1];
                int errorCode = 1;
                try {
                    errorCode = (Integer.valueOf(result[0]));

                } catch (NumberFormatException e) {
                    LogUI.e("progress get a Exception!");
                }
                showToastMsg(String.format(getReasonStr(errorCode), nodeName));

                break;
            default:
                break;
        }
    }

    /**
     * Handles data conference share updates. On stop, the sharing mark is cleared when the stop is
     * not a document share stop and the BFCP status is 3; the data view then closes, and the task
     * is brought forward if data runs in the background. On receive, the conference ID is stored
     * and the share view updated.
     */
    private void parallelHandleMessageDataConf(Message msg) {
        switch (msg.what) {
            case DataConferenceFunc.UPDATE_SHARE_VIEW:
                LogUI.i("DataConferenceFunc.UPDATE_SHARE_VIEW");
                if (!(msg.obj instanceof DataConferenceFunc.ConferenceReceiveData)) {
                    LogUI.e("obj not ConferenceReceiveData type return");
                    break;
                }

                int status = ((DataConferenceFunc.ConferenceReceiveData) msg.obj).intParam;
                String stopType = ((DataConferenceFunc.ConferenceReceiveData) msg.obj).stopType;
                // 停止共享数据,关闭共享view
                if (status == DataConferenceFunc.SHARE_DATA_STOP) {
                    LogUI.i("status == DataConferenceFunc.SHARE_DATA_STOP");
                    if (!"stopDocShare".equals(stopType)) {
                        if(ConfigSDK.getIns().getBfcpStatus() == 3){
                            confListAdapter.setShareSiteInfoMTnum(null);
                            confListAdapter.notifyDataSetChanged();
                            }
                    }
                    confId = "";
                    callFragment.closeDataView();

                    if (ConfigApp.getInstance().isDataConfRunBehind()) {
                        ActivityStackManager.INSTANCE.bringTaskBackToFront();
                    }

                } else if (status == DataConferenceFunc.SHARE_DATA_RECV) {
                    confId = ((DataConferenceFunc.ConferenceReceiveData) msg.obj).confId;
                    updateShareState();
                }

                break;
            default:
                break;
        }
    }

    /**
     * When data runs in the background, a session that is already receiving updates the floating
     * window. A new session brings the task forward and replaces the document view with the shared
     * view. In the foreground, the view updates unless the share dialog is out.
     */
    private void updateShareState() {
        LogUI.i("status == DataConferenceFunc.SHARE_DATA_RECV");
        ConfigApp.getInstance().setDataConfId(confId);
        if (ConfigApp.getInstance().isDataConfRunBehind()) {
            if (ConfigApp.getInstance().isReceivedData()) {
                LogUI.i("VideoFloatWindowView updateShareGLView");
                FloatWindowsManager.updateShareGLView();
            } else {
                ActivityStackManager.INSTANCE.bringTaskBackToFront();

                callFragment.removePdfView();
                callFragment.updateShareGLView();
            }
        } else {
            if (ConfigApp.getInstance().isShareDialogOut()) {
                LogUI.e("isShareDialogOut");
                return;
            }

            callFragment.updateShareGLView();


        }
    }

    /**
     * Runs for message 214. A null object means the booking succeeded; otherwise it is the failure
     * reason. The progress dialog and create buttons are released in both cases, and only success
     * ends creation mode.
     */
    private void processBookConfResult(Message msg) {
        // 不管会议有无创建成功都隐藏进度条
        dismissProgressDialog();
        if (null != confFragment) {
            confFragment.setConfBtn(true);
        }
        if (null != confCreateokBtn) {
            confCreateokBtn.setEnabled(true);
        }
        // 创建完会议 ,big screen
        if (isPadLayout) {
            if (null == msg.obj) {
                LogUI.i("pad creat conf success");
                confShowCreateResult(true, "");
                this.setGrayEnable(true);
                isConfrence = false;
            } else {
                confShowCreateResult(false, msg.obj.toString());
            }
        }
        // mobile layout
        else {
            if (null == msg.obj) {
                LogUI.i("mobile creat conf success");
                if (null != confFragment) {
                    confFragment.showCreatedView(true, "");
                }
                setGrayEnable(true);
                isConfrence = false;
            } else {
                if (null != confFragment) {
                    confFragment.showCreatedView(false, msg.obj.toString());
                }

            }
        }
    }

    /**
     * Handler() binds to the Looper of the calling thread. initHandler runs from onCreate on the
     * main thread, so every message is handled there, passing through each group in turn.
     */
    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                LogUI.d("what:" + msg.what);

                HomeActivity.this.parallelHandleMessageOne(msg);
                HomeActivity.this.parallelHandleMessageTwo(msg);
                HomeActivity.this.parallelHandleMessageThree(msg);
                HomeActivity.this.parallelHandleMessageFour(msg);
                HomeActivity.this.parallelHandleMessageFive(msg);
                HomeActivity.this.parallelHandleMessageSix(msg);
                HomeActivity.this.parallelHandleMessageConf(msg);
                HomeActivity.this.parallelHandleMessageChairmanOperation(msg);
                HomeActivity.this.parallelHandleMessageConfBroadCast(msg);
                HomeActivity.this.parallelHandleMessageDataConf(msg);

                super.handleMessage(msg);

            }
        };
    }


    /**
     * Replaces any alert with the registering progress dialog.
     */
    private void showRegisteringProgress() {
        dismissAlertDialog();
        this.showProgressDialog(this.getString(R.string.voipregistering));
    }



    /**
     * During VoIP statuses 9 and 1, releasing a volume key checks the voice-call stream: volume 0
     * reports mute, and anything higher reports unmute.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP) || (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {

            AudioManager mAm = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            if ((9 == CallLogic.getIns().getVoipStatus())
                    || (1 == CallLogic.getIns().getVoipStatus())) {
                if (0 == mAm.getStreamVolume(AudioManager.STREAM_VOICE_CALL)) {
                    CallActionNotifyActivty.getIns().keyMuteEvent(true);
                } else {
                    CallActionNotifyActivty.getIns().keyMuteEvent(false);
                }
            }

        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 会议剩余时间提醒对话框取消按钮的点击事件监听
     *
     */

    private static class CancelDialogOnclick implements DialogInterface.OnClickListener {
        /**
         * Static, so it reaches the activity through getInstance instead of an outer reference.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            ConfigApp.getInstance().setCanceledRemainTimer(true);
            getInstance().stopMediaxConfTimer();
        }
    }

    private void showPdfview(Object obj) {
        if (obj == null) {
            showToastMsg(getString(R.string.doc_share_local_error_filetype));
        }

        callFragment.addPdfview(obj);
    }

    /**
     * Handles BFCP document share states, using callFragment's base time as a counter that each
     * start and receive increments, so delayed work can tell whether a newer event arrived. From
     * base 4, start makes the base and send time 5, and a receive then makes the base and receive
     * time 6; since 6 >= 5, receiveDoc runs.
     */
    private void updatePDFView(String bfcpState)
    {
        LogUI.i("enter updatePDFView bfcpState:" + bfcpState);
        callFragment.cancelDocShareTimer();
        if ("start".equals(bfcpState))
        {
            LogUI.i("begin execu bfcp_start");
            callFragment.setBaseTime(callFragment.getBaseTime() + 1);
            callFragment.setSendBfcpTime(callFragment.getBaseTime());
            callFragment.setBfcpSendTag(false);
            callFragment.startDocShare();
            LogUI.i("end execu bfcp_start");
        }
        else if ("end".equals(bfcpState))
        {
            LogUI.i("begin execu bfcp_end");
            // end waits 500 ms off the UI thread. If a receive arrived in the meantime, or the
            // base time moved on, the stop is skipped.
            final int oldBaseTime = callFragment.getBaseTime();
            callFragment.stopedDocShareState();
            LogUI.i("end execu bfcp_end and start thread");
            new Thread(new Runnable()
            {
                
                @Override
                public void run()
                {
                    threadSleep(500);
                    // 等待后若已收到新的共享，则不再停止
                    if (callFragment.getRecvBfpcTime() > 0)
                    {
                        LogUI.i("recv bfcp time > 0.");
                        return;
                    }
                    runOnUiThread(new Runnable()
                    {
                        
                        @Override
                        public void run()
                        {
                            if (callFragment.getBaseTime() != oldBaseTime)
                            {
                                LogUI.i("has receive other return;");
                                return;
                            }
                            LogUI.i("execu stopedDocShare");
                            callFragment.stopedDocShare();
                        }
                    });
                    
                }
            }).start();
        }
        else if ("receive".equals(bfcpState))
        {
            LogUI.i("begin execu bfcp_receive");
            // receive waits while the send tag is set, polling every 100 ms. It then runs
            // receiveDoc on the UI thread only when the receive time is not older than the send
            // time, resetting the receive time to -1 first.
            callFragment.setBaseTime(callFragment.getBaseTime() + 1);
            callFragment.setRecvBfpcTime(callFragment.getBaseTime());
            LogUI.i("end execu bfcp_receive and start thread");
            new Thread(new Runnable()
            {
                
                @Override
                public void run()
                {
                    
                    while (callFragment.isBfcpSendTag())
                    {
                        threadSleep(100);
                    }
                    if (callFragment.getRecvBfpcTime() >= callFragment.getSendBfcpTime())
                    {
                        LogUI.i("execu bfcp receive in ui thread");
                        callFragment.setRecvBfpcTime(-1);// 重置接收线程time时间
                        runOnUiThread(new Runnable()
                        {
                            
                            @Override
                            public void run()
                            {
                                callFragment.receiveDoc();
                            }
                        });
                    }
                    
                }
            }).start();
            
        }
        else if ("fail".equals(bfcpState))
        {
            LogUI.i("execu bfcp_fail");
            callFragment.failShareBfcp(getString(R.string.share_fail));
        }
        LogUI.i("leave updatePDFView bfcpState:" + bfcpState);
    }
    
    /**
     * Sleeps the calling thread; an interrupt is logged and ends the sleep early.
     */
    private void threadSleep(int time)
    {
        try
        {
            Thread.sleep(time);
        }
        catch (InterruptedException e)
        {
            LogUI.e("threadSleep has been   Interrupted");
        }
    }
    
    /**
     * Request code 14; onActivityResult passes results on to callFragment. The extra carries
     * subSetting: message 203 passes -1 and showErrorReportView passes 0.
     */
    private void startSettingActivity(int subSetting)
    {
        Intent intent = new Intent(this, SettingActivityEx.class);
        intent.putExtra("showSubSetting", subSetting);
        startActivityForResult(intent, 14);
    }

    /**
     * data must be a Boolean. Online: hide the error bar, set the offline text and log in only if
     * auto relogin is on. Offline: on pad show the bar, cancel a running login, tell the three
     * fragments, and set self and account status to 0. Settings are reset in both cases.
     */
    private void onNetworkChanged(Object data)
    {
        
        boolean isOnline = (Boolean)data;
        LogUI.d("onNetworkChanged() begin :" + isOnline + "," + EspaceApp.getIns().getOnlineStatus());
        
        if (isOnline)
        {
            netErrorField.setVisibility(View.GONE);
            showToastMsg(getString(R.string.network_on));
            contactsFragment.setNetDisConnectTxt(getString(R.string.offline_calldisable));
            
            if (!EspaceApp.getIns().isAutoReLogin())
            {
                LogUI.i("not need reLogin.");
                return;
            }
            
            LogUI.i("onNetworkChanged login.");
            doLogin();
        }
        else
        {
            if (isPadLayout)
            {
                netErrorField.setVisibility(View.VISIBLE);
                showToastMsg(getString(R.string.network_off));
            }
            
            if (isloginIng)
            {
                LogUI.i("isLogining, network disconnect, cancel login.");
                dismissProgressDialog();
                exitLogin();
            }
            
            if (contactsFragment != null)
            {
                contactsFragment.onNetworkStatusChange(isOnline, false);
            }
            
            if (dialFragment != null)
            {
                dialFragment.onNetworkStatusChange(isOnline, false);
            }
            
            if (confFragment != null)
            {
                confFragment.onNetworkStatusChange(isOnline, false);
            }
            setSelfStatus(0);
            ConfigAccount.getIns().getLoginAccount().setStatus(0);
        }
        
        if (settingFragment != null)
        {
            settingFragment.reset();
        }
        
        LogUI.d("onNetworkChanged() leave");
    }

    /**
     * Message 210: after an IP change, the call manager is uninitialized before logging in again.
     */
    private void reloginOnIPchanged()
    {
        LogUI.d("reloginOnIPchanged() enter");
        mServiceProxy.getCallManager().uninit();
        setSelfStatus(0);
        EspaceApp.getIns().setOnlineStatus("offline");
        doLogin();
        LogUI.d("reloginOnIPchanged() leave");
    }

    private void exitLogin()
    {
        isloginIng = false;
    }
    
    /**
     * Builds LoginInfo from the stored configuration and hands it to the service proxy. A rooted
     * device gets a warning and a logout instead. The progress dialog shows only with network, but
     * isloginIng is set either way.
     */
    private void doLogin()
    {
        LogUI.i("doLogin enter.");

        // 检测当前是否是root的手机
        if (DeviceManager.isRoot())
        {
            LogUI.d("device is rooted");
            restartAPPIfRooted();
            return;
        }

        if (DeviceManager.isNetworkAvailable(this))
        {
            showRegisteringProgress();
        }
        
        isloginIng = true;
        LoginInfo loginInfo = new LoginInfo();
        // Anonymous logins send "_ANONYMITY_", an empty password and UDP, whatever protocol is
        // configured.
        boolean anonymous = Constant.isAnonymousAccount();
        loginInfo.setAnonymousLogin(anonymous);
        loginInfo.setAutoLogin(false);
        loginInfo.setServerIP(ConfigApp.getInstance().getServerIp());
        loginInfo.setServerPort(ConfigApp.getInstance().getServerPort());
        loginInfo.setSipuri(ConfigApp.getInstance().getUserEditSipUri());
        
        if (!anonymous)
        {
            loginInfo.setLoginName(ConfigApp.getInstance().getLoginEspaceNumber());
            loginInfo.setLoginPwd(ConfigApp.getInstance().getPwd());
        }
        else
        {
            loginInfo.setLoginName("_ANONYMITY_");
            loginInfo.setLoginPwd("");
        }
        
        loginInfo.setProtocolType(anonymous ? "UDP" : ConfigApp.getInstance().getProtocolType());
        // BFCP is enabled only when the configured flag is on and the bandwidth is above 64. iLBC
        // priority is 1 below 512: a bandwidth of 384 gives 1, and 768 gives 0.
        int band = ConfigApp.getInstance().getCallBandWidth(EspaceApp.getIns());

        //BFCP断码
        loginInfo.setBfcpEnable(ConfigApp.getInstance().isBFCPEnable() && 64 < band);
        loginInfo.setBandwidthLimitEnable(ConfigApp.getInstance().isBandLimitEnable());
        loginInfo.setMKIEnable(!"Russia".equals(LayoutUtil.getCustomizeVersions())
                && ConfigApp.getInstance().isMkiEnable());
        loginInfo.setSupportSipSessionTimer(ConfigApp.getInstance().isSessionTimerEnable());// SIP session支持 Timer
        loginInfo.setNoStreamEnable(ConfigApp.getInstance().isNostreamEnable());
        loginInfo.setEncryptMode(ConfigApp.getInstance().getSecureEncryptMode());// 安全加密
        loginInfo.setCallBandWidth(band);
        loginInfo.setVideoMode(ConfigApp.getInstance().getVideoMode());
        loginInfo.setIsILBCPri(0);
        if (512 > band)
        {
            loginInfo.setIsILBCPri(1);
        }
        loginInfo.setCT(band);
        // Integer.parseInt throws on a non-numeric value and nothing here catches it, so the
        // stored local and media ports must be numeric strings.
        loginInfo.setSipPort(Integer.parseInt(ConfigApp.getInstance().getLocalPort().trim()));
        loginInfo.setMediaPort(Integer.parseInt(ConfigApp.getInstance().getMediaPort().trim()));
        
        // A non-numeric keep-alive setting falls back to 300.
        int iSipAliveTime = 300;
        try
        {
            iSipAliveTime = Integer.valueOf(ConfigApp.getInstance().getSipAliveTime());
        }
        catch (NumberFormatException e)
        {
            LogUI.e("NumberFormatException, get sipAliveTime:" + ConfigApp.getInstance().getSipAliveTime());
        }
        
        LogUI.i("setSipAliveTime:" + iSipAliveTime);
        loginInfo.setSipAliveTime(iSipAliveTime);
        loginInfo.setNetTypeStr(ConfigApp.getInstance().getNetTypeStr());
        
        // Proxy address and credentials are copied only when the proxy is enabled.
        if(ConfigApp.getInstance().isHttpProxyEnable())
        {
            loginInfo.setHttpProxyIp(ConfigApp.getInstance().getHttpProxyIp());
            loginInfo.setHttpProxyPort(ConfigApp.getInstance().getHttpProxyPort());
            loginInfo.setHttpProxyAccount(ConfigApp.getInstance().getHttpProxyAccount());
            loginInfo.setHttpProxyPassword(ConfigApp.getInstance().getHttpProxyPassword());
        }
        
        loginInfo.setEnableHttp(ConfigApp.getInstance().isHttpProxyEnable());
        
        // With the built-in certificate selected, the certificate file is written to the app's
        // files directory, but only when the configured path points at that file.
        if (ConfigApp.getInstance().isHuaweiCer())
        {
            String huaweiCertName = "/root_cert_use.pem";
            String certPathDir = ZipUtil.getCanonicalPath(this.getFilesDir());
            String certPath = certPathDir + huaweiCertName;
            if (certPath.equals(ConfigApp.getInstance().getCertPath()))
            {
                LogUI.i("create huawei certificate!~");
                FileBrowserActivity.createCAFile(certPath, this);
            }
        }
        loginInfo.setCertPath(ConfigApp.getInstance().getCertPath());
        LogUI.i("the certPath is:" + ConfigApp.getInstance().getCertPath());
        loginInfo.setDeviceCerPath(ConfigApp.getInstance().getDeviceCerPath());
        loginInfo.setKeyCerPath(ConfigApp.getInstance().getKeyCerPath());
        
        ConfigSDK.getIns().setRootCertPath(ZipUtil.getCanonicalPath(this.getFilesDir()));
        ConfigSDK.getIns().setSerDeviceCertPath(ConfigApp.getInstance().getDeviceCerPath());
        ConfigSDK.getIns().setSerCertKeyPath(ConfigApp.getInstance().getKeyCerPath());
        ConfigSDK.getIns().setLocalDeviceCertPath(ConfigApp.getInstance().getDeviceCerPath());
        ConfigSDK.getIns().setLocalCertKeyPath(ConfigApp.getInstance().getKeyCerPath());
        
        // The stored device key is expected as two parts joined by '-': key first, IV second. With
        // fewer parts, both stay empty and are passed on as they are.
        String devIdKmcKey = ConfigApp.getInstance().readDeviceKey(this);
        String[] devKeySplit = devIdKmcKey.split("-");
        String kmcKey = "";
        String base64IV = "";
        
        if (devKeySplit.length >= 2)
        {
            kmcKey = devKeySplit[0];
            base64IV = devKeySplit[1];
        }
        
        // The certificate key comes from aesDecrypt when the device certificate flag is set,
        // otherwise from DbEncryption.unEncrypt of the stored value; it is handed to ConfigSDK.
        String kStr = ConfigApp.getInstance().isHuaweiDeviceCer() ? TEComFunc.getIns()
                .aesDecrypt(kmcKey, base64IV) : DbEncryption.unEncrypt(ConfigApp.getInstance()
                .getCerKey());
        ConfigSDK.getIns().setCerKey(kStr);
        
        mServiceProxy.login(loginInfo);
        // If the service is gone after login was requested, it is restarted and a login failure is
        // shown.
        if (null == eSpaceService.getService())
        {
            EspaceApp.getIns().reStartService(autoLoginForSDK());
            handleRequestError("service not exist");
            dismissProgressDialog();
        }
        LogUI.i("doLogin leave.");
    }

    /**
     * Both the dialog button and a two-second delayed task call logoutToLogin; isLoginOuting makes
     * the second call a no-op.
     */
    private void restartAPPIfRooted()
    {
        String title = getString(R.string.msg_tip);
        showAlertDialog(title, getString(R.string.security_no_root), getString(R.string.ok), new DialogInterface.OnClickListener()
        {
            
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                logoutToLogin();
            }
        }, null, null, null);
        
        handler.postDelayed(new Runnable()
        {
            
            @Override
            public void run()
            {
                dismissAlertDialog();
                logoutToLogin();
            }
        }, 2000L);
    }

    /**
     * Runs once: shows the logout progress, marks data for deletion, logs out and clears
     * notifications and the log user names.
     */
    private void logoutToLogin()
    {
        if (!isLoginOuting)
        {
            isLoginOuting = true;
            showProgressDialog(getString(R.string.logouting));
            Constant.setNeedToDelete(true);
            EspaceApp.getIns().logOut();
            
            NotificationUtil.getIns().clearNotification();
            LogUI.setUser("");
            LogSDK.setUser("");
        }
    }
    
    /**
     * Redirects the given intent object to CallComingActivity, changing the caller's intent. It
     * starts the screen only when logged in, after which message 114 with 2 shows the busy state.
     */
    protected void showCallInComingActivity(Intent intent)
    {
        if (null == intent)
        {
            LogUI.e("intent is null");
            return;
        }
        
        if (null == getInstance())
        {
            LogUI.e("homeActivity is null");
            return;
        }
        
        intent.setClass(this, CallComingActivity.class);
        
        if (!EspaceVariable.getInstance().isLogin())
        {
            LogUI.d("showDialView isLogin:" + EspaceVariable.getInstance().isLogin());
            return;
        }
        
        getInstance().startActivity(intent);

        sendHandlerMessage(114, Byte.valueOf((byte) 2));

    }
    
    /**
     * Entry point for other components. Handler.sendMessage may be called from any thread, and the
     * message is handled on the main thread. With no published activity, the message is dropped.
     */
    public static void sendHandlerMessage(int what, Object obj)
    {
        if (null == instance.ins)
        {
            LogUI.e("HomeActivity is null.");
            return;
        }
        
        instance.ins.sendHandlerMessageInner(what, obj);
    }

    private void sendHandlerMessageInner(int what, Object obj)
    {
        if (null == handler)
        {
            LogUI.d("sendHandlerMessage() handler is null");
            return;
        }
        
        // obtainMessage reuses a message from the pool instead of allocating one.
        Message msg = handler.obtainMessage(what, obj);
        handler.sendMessage(msg);
    }

    /**
     * Same as the two-argument overload, with handleForm carried in arg1.
     */
    public static void sendHandlerMessage(int what, int handleForm, Object obj)
    {
        if (null == instance.ins)
        {
            LogUI.d("HomeActivity is null.");
            return;
        }
        
        instance.ins.sendHandlerMessageInner(what, handleForm, obj);
    }

    public void sendHandlerMessageInner(int what, int handleForm, Object obj)
    {
        
        if (null == handler)
        {
            LogUI.d("sendHandlerMessage() handler is null");
            return;
        }
        
        Message msg = handler.obtainMessage(what, obj);
        msg.arg1 = handleForm;
        handler.sendMessage(msg);
    }

    /**
     * Toggles the showDefault setting and logs the new value.
     */
    private void settingBtnClick()
    {
        if (ConfigApp.getInstance().isShowDefault())
        {
            ConfigApp.getInstance().setShowDefault(false);
        }
        else
        {
            ConfigApp.getInstance().setShowDefault(true);
        }
        LogUI.d("settingBtnClick() showDefault:" + ConfigApp.getInstance().isShowDefault());
    }
    
    /**
     * Fans each click out to six switch groups. The groups name no view ID twice, so one group
     * acts.
     */
    @Override
    public void onClick(View view)
    {
        doOnClickPartOne(view);
        doOnClickPartTwo(view);
        doOnClickPartThree(view);
        doOnClickConfList(view);
        doOnClickPartFive(view);
        doOnClickPartSix(view);
    }
    
    /**
     * Without camera permission, it asks for it with request code 4 or, if the permission was
     * permanently denied, offers the settings screen, and then returns; onPermissionsGranted
     * finishes the toggle later. The settings button marks itself selected until the popup's
     * dismiss listener clears it.
     */
    private void doOnClickPartOne(View view)
    {
        switch (view.getId())
        {
            case R.id.home_localvideo:
            case R.id.home_localvideo_layout:
                if (!EasyPermissions.hasPermissions(this, "android.permission.CAMERA"))
                {
                    if (EasyPermissions.somePermissionPermanentlyDenied(this, "android.permission.CAMERA"))
                    {
                        EasyPermissions.showSettingsPermissionsDialog(this, getString(R.string.permission_camera_setting),
                                null, null, null, 4);
                    }
                    else
                    {
                        EasyPermissions.requestPermissions(this, getString(R.string.permission_camera_ration),
                                4, "android.permission.CAMERA");
                    }
                    
                    LogUI.i("show local video,but no Camera permission");
                    return;
                }
                if (isClickable)
                {
                    isClickable = false;
                    showOrDismissVideoFragment();
                }
                break;
            case R.id.home_selfsetting:
            case R.id.home_selfsetting_layout:
                settingBtnLayout.setSelected(true);
                settingImg.setSelected(true);
                showSettingPopWindow(view);
                break;
            default:
                break;
        }
    }
    
    private void doOnClickPartTwo(View view)
    {
        switch (view.getId())
        {
            case R.id.import_contact:
                contactMenuPopupwindow.dismiss();
                contactsFragment.onShowView(ContactsFragment.TYPE.IMPORT_CONTACT);
                break;
            case R.id.export_contact:
                contactMenuPopupwindow.dismiss();
                contactsFragment.onShowView(ContactsFragment.TYPE.EXPORT_CONTACT);
                break;
            case R.id.create_contact:
                contactMenuPopupwindow.dismiss();
                contactsFragment.onShowView(ContactsFragment.TYPE.CREATE_NEW_CONTACT);
                break;
            case R.id.clear_record:
                recordMenuPopupwindow.dismiss();
                callRecordFragment.clearAllRecord();
                break;
                
            case R.id.home_state_tip:
                homeStateTip();
                break;
            default:
                break;
        }
    }

    /**
     * Returns from the home screen to the call. On phone layouts, in VoIP status 9 or 8, or while
     * data or a BFCP share is received, the screen turns landscape without a title. The tip and
     * left pane are hidden (except on a pad not in full screen), and the call view is shown.
     */
    public void homeStateTip()
    {
        CallLogic.getIns().setInMainView(false);
        hideSoftInputBoard(); 
        int voipStatus = CallLogic.getIns().getVoipStatus();
        if (!ConfigApp.getInstance().isUsePadLayout()
                && ((voipStatus == 9) || ConfigApp.getInstance().isReceivedData()
                        || (voipStatus == 8) || "receive" == CallLogic.getIns()
                        .getBfcpStatus()))
        {
            showScreenNotitle();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        homeTipButton.setVisibility(View.GONE);
        homeLeft.setVisibility(View.GONE);
        // PAD点横时左边 列表区域显示
        if (isPadLayout && !isCurrentFullScreen)
        {
            homeLeft.setVisibility(View.VISIBLE);
        }
        callAreaLayout.setVisibility(View.VISIBLE);
        LogUI.i("return call");
    }
    
    private void doOnClickPartThree(View view)
    {
        switch (view.getId())
        {
            // Before opening creation, the type row shows for Mediax or version SMC_V6R0, and the
            // password rows are hidden for Mediax. isShenZhenGongAn mode leaves these rows as
            // confirmSZGA set them.
            case R.id.enter_conference_button:
                LogUI.i("create_conf_view clicked");
                if (CallLogic.getIns().isCallEnable(HomeActivity.this))
                {
                    if (!ConfigApp.getInstance().isShenZhenGongAn())
                    {
                        if (null != confTypeLayout)
                        {
                            if ("Mediax".equals(ConfigApp.getInstance().getNetTypeStr()))
                            {
                                confTypeLayout.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                confTypeLayout.setVisibility(ConfigApp.getInstance().getVersion()
                                        .equals("SMC_V6R0") ? View.VISIBLE : View.GONE);
                            }
                        }
                        if (null != confPasswordLayout && null != confPwdLayout)
                        {
                            if ("Mediax".equals(ConfigApp.getInstance().getNetTypeStr()))
                            {
                                confPasswordLayout.setVisibility(View.GONE);
                                confPwdLayout.setVisibility(View.GONE);
                            }
                            else
                            {
                                confPasswordLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    doCreateConfClicked();
                }
                break;
            case R.id.conf_create_cancel_btn:
            case R.id.conf_result_cancel_btn:
                LogUI.i("conf_view_cancel clicked");
                if (CallLogic.getIns().isAddAttendeeInConf())
                {
                    LogUI.i("add attend cancel");
                    switchToConfListView();
                }
                else
                {
                    confResetViewAndData();
                    setGrayEnable(true);
                    isConfrence = false;
                }
                break;
            // A SIM call blocks creation. In add-attendee mode, the selection is added to the
            // running conference. Otherwise SMC allows at most 30 selected attendees (31 is
            // refused), and the button stays disabled until processBookConfResult enables it
            // again.
            case R.id.conf_create_ok_btn:
                LogUI.i("create conf ok clicked");
                if (DeviceUtil.isInSIMCall())
                {
                    Toast.makeText(this, R.string.call_simCalling_tip, Toast.LENGTH_LONG).show();
                    LogUI.i("The phone is in a sim call return!!!");
                    return;
                }
                if (CallLogic.getIns().isAddAttendeeInConf())
                {
                    LogUI.i("add attend exec");
                    CommonManager.getInstance().getVoip().addAttendee(contactsFragment.getConfSelectNumber(false));
                    switchToConfListView();
                }
                else
                {
                    if (CallLogic.getIns().isCallEnable(HomeActivity.this))
                    {
                        if (ConfigApp.getInstance().getNetTypeStr().equals("SMC")
                                && contactsFragment.getConfSelectNumber(true).size() > 30)
                        {
                            Toast.makeText(this, R.string.smc_create_conference_max, Toast.LENGTH_LONG).show();
                            LogUI.i("The smc conf attendee list is more than 30 !!!");
                            return;
                        }
                        if (confCreateokBtn != null)
                        {
                            LogUI.i("set confCreateokBtn disable.");
                            confCreateokBtn.setEnabled(false);
                        }
                        doBookConf();
                        showProgressDialog(getString(R.string.create_conference_wait));
                    }
                    else
                    {
                        LogUI.w("call is not enable");
                    }
                }
                break;
            case R.id.conf_result_back_btn:
                LogUI.i("conf_view_back clicked");
                confCreateMainView.setVisibility(View.GONE);
                confCreateChooseContactView.setVisibility(View.VISIBLE);
                showChooseContactsView();
                break;
            // Each menu's exit item closes all menus and asks whether to log out.
            case R.id.dial_menu_exit:
            case R.id.set_menu_exit:
            case R.id.contact_menu_exit_view:
            case R.id.record_menu_exit:
                dismissAllMenuViews();
                showExitConfimDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 释放主席事件监听，点击启动释放主席流程
     *
     */
    private static class ReleaseChairListener implements DialogInterface.OnClickListener {
        /**
         * Asks the service to release the chairman role.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            CommonManager.getInstance().getVoip().releaseChairman();
        }
    }
    /**
     * Sends the opposite of the current lock state.
     */
    private void lockOrUnlockConf() {
        if (CallLogic.getIns().isMeetingLocked()) {
            lockConf(TupBool.TUP_FALSE);
        } else {
            lockConf(TupBool.TUP_TRUE);
        }
    }
    /**
     * 会议详细信息处理按钮点击
     */
    private void doOnClickConfList(View v) {
        // Chairman-only actions run at once for the chairman. Other users are first offered the
        // role through checkAvaliableForApplyChairman, with applyChairtype recording what to
        // resume. A direct apply is refused while another chairman exists.
        switch (v.getId()) {
            case R.id.oper_chairman:
                LogUI.i("oper_chairman clicked");
                if (CallLogic.getIns().isChairman()) {
                    showAlertDialog(getString(R.string.release_chairman), getString(R.string.release_chairman_confirm),
                            getString(R.string.ok), new ReleaseChairListener(), getString(R.string.cancel), null, null);
                } else {
                    if (CallLogic.getIns().isHasChairman()) {
                        showAlertDIalogOne(getString(R.string.msg_tip), getChairmanExistTip(),
                                getString(R.string.ok), null);
                        return;
                    }
                    applyChairtype = 0;
                    CommonManager.getInstance().getVoip().applyChairman(applyChairtype, "");
                }
                break;
            case R.id.lock_meeting:
                LogUI.i("lock_meeting clicked");
                if (CallLogic.getIns().isChairman()) {
                    lockOrUnlockConf();
                } else {
                    applyChairtype = 3;
                    checkAvaliableForApplyChairman(0);
                }
                break;
            case R.id.add_attendee:
                LogUI.i("add_attendee clicked");
                if (CallLogic.getIns().isChairman()) {
                    addAttendedInConf();
                } else {
                    applyChairtype = 1;
                    checkAvaliableForApplyChairman(2);
                }
                break;
            case R.id.entended_meeting:
                LogUI.i("entended_meeting clicked");
                if (CallLogic.getIns().isChairman()) {
                    Intent intent = new Intent(HomeActivity.this, ExtendedConfActivity.class);
                    startActivity(intent);
                }
                else {
                    applyChairtype = 2;
                    checkAvaliableForApplyChairman(1);
                }
                break;
            case R.id.conf_list_back:
                LogUI.i("conf_list_back clicked");
                dismissConferenceListView();
                break;
            default:
                break;
        }
    }

    /**
     * Releases what the activity holds. It removes pending relogin messages and drops the handler,
     * so sendHandlerMessageInner discards later messages. It also unregisters the receivers,
     * forgets fragments and popups, and clears instance.ins so static sends stop reaching this
     * activity. Fragments are only unreferenced here, not removed from the fragment manager.
     */
    @Override
    public void clearData() {
        LogUI.d("[UC_UI] Clear Data Begin...");
        if (handler != null) {
            handler.removeMessages(212);
            handler = null;
        }

        needRefresh = false;
        unRegister();
        if (contactsFragment != null) {
            contactsFragment = null;
        }

        if (dialFragment != null) {
            dialFragment = null;
        }
        previewFragmentDestory();
        dismissAllPopWindow();
        selfSettingPopWindow = null;
        if (null != navigationList) {
            navigationList.clear();
        }


        navigationList = null;
        regReceiver = null;
        selfSettingPopWindow = null;
        contactProgressDialog = null;
        homeCustomDialogRef = null;
        contactMenuPopupwindow = null;
        recordMenuPopupwindow = null;
        dialMenuPopupwindow = null;
        setMenuPopupwindow = null;
        instance.ins = null;
        LogUI.d("[UC_UI] Clear Data End...");
    }


    /**
     * Returns the self settings popup, which is null after clearData.
     */
    public SelfSettingWindow getSelfSettingView() {
        return selfSettingPopWindow;
    }

    /**
     * 隐藏所有自己设置弹框.
     */
    public void dismissAllPopWindow() {
        // Closes every AbsMenuPopWindow and the self settings popup.
        AbsMenuPopWindow.disMissAllPop();
        dismissPopWindow(selfSettingPopWindow);
    }

    /**
     * 隐藏PopupWindow弹窗.
     *
     * @param popupWindow
     *            popupWindow弹窗
     */
    private void dismissPopWindow(PopupWindow popupWindow) {
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
    /**
     * 隐藏弹出键盘。.
     *
     */
    public void hideSoftInputBoard() {
        // Uses contactsField's window token, which is the token of the whole activity window.
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contactsField.getApplicationWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏弹出键盘。.
     *
     * @param v
     *            点击的view
     */
    public void hideSoftInputBoard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            LogUI.d("hideSoftInputBoard()");
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 自己状态设置.
     * @param status
     *            状态ID
     */
    public void setSelfStatus(int status) {
        // Status 0 is offline, 1 online and 2 busy, as the log text shows. The popup and account
        // status are updated and the change is logged; then the fields and fragments follow
        // through setSelfFieldStatus.
        if (null == selfSettingPopWindow) {
            selfSettingPopWindow = getSelfSettingView();
        }

        if (null != selfSettingPopWindow) {
            selfSettingPopWindow.setStatus(status);
            if (ConfigAccount.getIns().getLoginAccount().getStatus() != status) {
                LogUI.i("status changed to " + (status == 2 ? "busy" : (status == 1 ? "online" : "offline")));
            }
            ConfigAccount
            .getIns().getLoginAccount().setStatus(status);
        }

        setSelfFieldStatus(status);

    }

    /**
     *
     * <p>
     * Show message by Toast
     *
     * @param msg
     *            message text
     *            </p>
     */
    public void showToastMsg(Object msg) {
        // No toast while the local hide render server runs in the background. msg is cast to
        // String, so callers must pass a String or null; any other type throws ClassCastException.
        if(LocalHideRenderServer.getInstance() != null && LocalHideRenderServer.getInstance().isBackground())
        {
            return;
        }

        if (null == mToastHelp) {
            mToastHelp = new ToastHelp(this);
        }

        mToastHelp.setText((String)msg);

        mToastHelp.showToast(2000);
    }

    /**
     * 退出提示框
     */
    public void showExitConfimDialog() {
        // Logout confirmation. With no call (status 0) it logs out at once; otherwise a second
        // dialog ends the call first.
        IOSStyleDialog alertDialog = new Builder(this).create();
        DialogInterface.OnClickListener buttonYesListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if ((CallLogic.getIns().getVoipStatus() == 0)) {
                    ConfigApp.getInstance().setAdConfirmation(true);
                    logoutApp();
                } else {
                    showAlertDialog(getString(R.string.ok), getString(R.string.audio_talking),
                            getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // end talking
                                    CallLogic.getIns().forceCloseCall();
                                    logoutApp();
                                    dialog.dismiss();
                                }
                            }, getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, null);

                }
            }
        };

        DialogInterface.OnClickListener buttonNoListener = new ConfirmDismissListener();
        alertDialog.setTitle(R.string.logout);
        alertDialog.setMessage(getString(R.string.rusuretologout));
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                getText(R.string.cancel), buttonNoListener);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                getText(R.string.logout), buttonYesListener);
        alertDialog.show();
    }

    /**
     * Runs the logout 200 ms later on the handler, and does nothing once clearData has dropped the
     * handler. isShenZhenGongAn mode exits the app instead of going back to login.
     */
    private void logoutProcess() {
        if (handler == null) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ConfigApp.getInstance().isShenZhenGongAn()) {
                    EspaceApp.getIns().stopImServiceIfInactive();
                    AppController.exitBySystem();
                } else {
                    showProgressDialog(getString(R.string.logouting));
                    Constant.setNeedToDelete(true);

                    EspaceApp.getIns().logOut();
                    NotificationUtil.getIns().clearNotification();

                    ConfigApp.getInstance().setUnSupport(false);
                    LogUI.setUser("");
                    LogSDK.setUser("");
                }
            }
        }, 200);
    }

    /**
     * 弹出会议详情信息界面
     */
    public void switchToConfListView() {
        // Leaves contact choice for an attendee add and returns to the running call's conference
        // list. Pad layouts reset the creation views; phones restore the bottom bar and reset the
        // conference fragment.
        CallLogic.getIns().setAddAttendeeInConf(false);
        if (isPadLayout) {
            if (isCurrentFullScreen) {
                homeRightTopView.setVisibility(View.GONE);
            }
            confResetViewAndData();
            setGrayEnable(true);
        } else {
            if (!ConfigApp.getInstance().isCusPasscodeMode()) {
                setPhoneHomeBottomFieldVisiable(View.VISIBLE);
            }

            if (confFragment != null) {
                confFragment.reset();
            }
        }
        homeStateTip();
        showConfListView();
    }

    private void setPhoneHomeBottomFieldVisiable(int visiabity) {
        if(homeBottomLayout!=null)
        {
            homeBottomLayout.setVisibility(visiabity);
        }
    }

    /**
     * Explains why an operation needs the chairman role. applyType 0 is lock or unlock (the text
     * follows the current lock state), 1 extend and 2 add site; any other value leaves the text
     * empty. If someone is already chairman, their name is shown (first site with isChair 1,
     * trimmed). Otherwise the user may apply, using the stored applyChairtype.
     */
    private void checkAvaliableForApplyChairman(int applyType) {
        if (CallLogic.getIns().isHasChairman()) {
            String operation = "";
            String chairman = "";
            if (confContacts != null) {
                for (SiteInfo info : confContacts) {
                    if (1 == info.getIsChair()) {
                        chairman = info.getName().trim();
                        break;
                    }
                }
            }
            if(applyType == 0){
                if (CallLogic.getIns().isMeetingLocked()) {
                    operation = String.format(getString(R.string.unlock_conf_chairman_exist), chairman);
                } else {
                    operation = String.format(getString(R.string.lock_conf_chairman_exist), chairman);
                }
            } else if(1 == applyType){
                operation = String.format(getString(R.string.extend_conf_chairman_exist), chairman);
            }
            else if (2 == applyType) {
                operation = String.format(getString(R.string.add_hall_chairman_exist), chairman);
            }
            showAlertDIalogOne(getString(R.string.msg_tip), operation, getString(R.string.ok), null);
        } else {
            String operation = "";
            if(applyType == 0){
                if (CallLogic.getIns().isMeetingLocked()) {
                    operation = getString(R.string.unlock_conf_need_chairman_role);
                } else {
                    operation = getString(R.string.lock_conf_need_chairman_role);
                }
            } else if(1 == applyType){
                operation = getString(R.string.extend_conf_need_chairman_role);
            }
            else if (2 == applyType) {
                operation = getString(R.string.add_hall_need_chairman_role);
            }
            DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CommonManager.getInstance().getVoip().applyChairman(applyChairtype,"");

                }
            };

            showAlertDialog(getString(R.string.msg_tip), operation,
                    getString(R.string.apply), dialogListener, getString(R.string.cancel), null, null);
        }
    }



    private void lockConf(TupBool lockConf) {
        CommonManager.getInstance().getVoip().lockConf(lockConf);
    }

    /**
     * 添加与会方
     */
    private void addAttendedInConf() {
        // Switches from the conference list to contact choice for adding sites. Pad layouts reuse
        // the creation panel with a cleared selection and a gray tab bar; phones open the add view
        // in the conference fragment.
        CallLogic.getIns().setAddAttendeeInConf(true);
        CallLogic.getIns().setInMainView(true);
        dismissConferenceListView();
        callAreaLayout.setVisibility(View.GONE);
        if (isPadLayout) {
            if (confInfoLayout != null) {
                confInfoLayout.setVisibility(View.GONE);
            }
            welcomeLayout.setVisibility(View.VISIBLE);
            confEnterLayout.setVisibility(View.VISIBLE);
            homeLeft.clearAnimation();
            homeRightTopView.clearAnimation();
            homeLeft.setVisibility(View.VISIBLE);
            homeRightTopView.setVisibility(View.VISIBLE);
            refreshNavigation();
            doContactsField(contactsField);

            contactsFragment.clearSearchCondition();
            contactsFragment.exitSearchMode();
            contactsFragment.clearSelectedContacts();

            showChooseContactsView();
            setGrayEnable(false);
        } else {
            homeLeft.setVisibility(View.VISIBLE);
            setPhoneHomeBottomFieldVisiable(View.GONE);
            if (meettingListPortraitLayout != null && meettingListPortraitLayout.getVisibility() == View.VISIBLE) {
                meettingListPortraitLayout.setVisibility(View.GONE);
            }
            confAreaLayout.setVisibility(View.VISIBLE);
            if (confFragment != null) {
                confFragment.addAttendeeViewInConf();
            }
        }
    }
    /**
     * Names the chairman when one is found in confContacts, otherwise returns the generic text.
     */
    private String getChairmanExistTip() {
        String chairman = "";
        if (CallLogic.getIns().isHasChairman() && confContacts != null) {
            for (SiteInfo info : confContacts) {
                if (1 == info.getIsChair()) {
                    chairman = info.getName().trim();
                    break;
                }
            }
        }
        if ("".equals(chairman)) {
            return getString(R.string.chairman_already_exist2);
        }
        return String.format(getString(R.string.chairman_already_exist), chairman);
    }
    private void doOnClickPartFive(View v) {
        switch (v.getId()) {
            case R.id.welcomeLayout:
                hideSoftInputBoard();
                break;
            case R.id.conf_type:
                confTypeDialog.show();
                break;
            // 会商类型选择弹框上的取消按钮
            case R.id.btn_cancle:
                confTypeDialog.dismiss();
                break;
            case R.layout.apply_chairman_layout:
                hideSoftInputBoard(v);
                chairPwd.clearFocus();
                break;
            // Tapping the error bar repeats the offline toast.
            case R.id.error_net_layout:
                showToastMsg(getString(R.string.network_off));
                break;
            default:
                break;
        }
    }

    private void doOnClickPartSix(View v) {
        switch (v.getId()) {
            // 预约会议主题
            case R.id.book_conf_theme:
                showThemeInputDialog();
                break;
            // 预约会议开始时间
            case R.id.book_conf_start_time:
                showStartTimeDialog();
                break;
            // 预约会议时长
            case R.id.book_conf_duration:
                showDurationSelectDialog();
                break;
            case R.id.meeting_list_tv:
                showMeettingListFragment();
                break;
            // Retry after no meetings were found: only when isGetConfListEnable allows it is the
            // empty text swapped for the loading row.
            case R.id.tv_no_meetting:
                if (CallLogic.getIns().isGetConfListEnable(this)) {
                    tvNoMeetting.setVisibility(View.GONE);
                    loadMeettingLayout.setVisibility(View.VISIBLE);
                    LogUI.i("click tv_no_meetting, getConfList");
                    getConfList();
                }
                break;
            case R.id.iv_refresh:
                if (CallLogic.getIns().isGetConfListEnable(this)) {
                    noMeettingLayout.setVisibility(View.VISIBLE);
                    meettingComingLayout.setVisibility(View.GONE);
                    loadMeettingLayout.setVisibility(View.VISIBLE);
                    tvNoMeetting.setVisibility(View.GONE);
                    getConfList();
                }
                break;
            // 类别选择
            case R.id.book_conf_type:
                confTypeDialog.show();
                break;
            // 立即加入会议
            case R.id.join_conf_btn:
                // Dials the first listed conference's ID through CallFragment message 1.
                if (confInfo != null && StringUtil.isNotEmpty(confInfo.getConfID())) {
                    CallFragment.sendHandlerMessage(1, confInfo.getConfID());
                }
                break;
            default:
                break;
        }
    }
    /**
     * Restores the creation and booking panels to their defaults: video type, no password, digital
     * off, start now, 60 minutes with the duration row hidden. The theme is built from the whole
     * login number, while getDefaultConfTheme strips the part after '@' for Mediax.
     */
    private void resetConfInfo() {
        if (confInfoLayout != null) {
            confInfoLayout.setVisibility(View.VISIBLE);
        }
        if (audioItem != null) {
            audioItem.setChecked(false);
        }
        if (videoItem != null) {
            videoItem.setChecked(true);
        }
        if (confPwdSwitchBtn != null) {
            confPwdSwitchBtn.setChecked(false);
            if (confPwd != null) {
                confPwd.setText("");
            }
        }
        if (digitConfSwitchBtn != null) {
            digitConfSwitchBtn.setChecked(false);
        }
        if (bookConfStartTime != null) {
            bookConfStartTime.setText(getString(R.string.conference_now));
        }
        if (confStartTimeDialog != null) {
            confStartTimeDialog.setCurrentTime();
        }
        if (confDurationLayout != null && bookConfDuration != null) {
            confDurationLayout.setVisibility(View.GONE);
            durationMinute = 60;
            bookConfDuration.setText(durationMinute + getString(R.string.extended_minute));
        }
        if (bookConfTheme != null) {
            String confTheme = String.format(getString(R.string.after_conference_theme), ConfigApp.getInstance().getLoginNumber());
            bookConfTheme.setText(confTheme);
        }
        if (bookConfPwdSwitchBtn != null) {
            bookConfPwdSwitchBtn.setSwitchOn(false);
            if (bookConfPwd != null) {
                bookConfPwd.setText("");
            }
        }
    }
    /**
     * SMC books directly. Mediax only refreshes the token here, and the booking itself happens
     * when message 233 arrives.
     */
    private void doBookConf() {
        if ("SMC".equals(ConfigApp.getInstance().getNetTypeStr())) {
            if (ConfigApp.getInstance().getVersion().equals("SMC_V6R0")) {
                meetingType =
                        videoItem.isChecked() ?
                                19200
                                : 640;
                hasDataConf =
                        digitConfSwitchBtn.isChecked() ?
                                2
                                : 3;
            }
            String pwd = "";
            int startTime = 0;
            int lastTime = 0;
            String theme = "";
            // isShenZhenGongAn bookings always set hasDataConf to 2. A chosen start time is
            // converted from milliseconds to seconds and paired with durationMinute, while "now"
            // sends 0 and 0.
            if (ConfigApp.getInstance().isShenZhenGongAn()) {
                hasDataConf = 2;
                if (bookConfTheme != null) {
                    theme = bookConfTheme.getText().toString();
                }
                String confStartTime = bookConfStartTime.getText().toString();
                if (!getString(R.string.conference_now).equals(confStartTime)) {
                    startTime = NumberCastUtil.getInt(DateUtil.getBookConfStartTime(confStartTime)/ 1000L);
                    lastTime = durationMinute;
                }
                pwd = bookConfPwd.getText().toString();
            } else {
                pwd = confPwd.getText().toString();
            }
            CommonManager.getInstance().getVoip().doBookConf(contactsFragment.getConfSelectNumber(true), ConfigApp.getInstance().getVoipNumber(), ConfigApp.getInstance().getPwd(), pwd, meetingType, hasDataConf, startTime, lastTime, theme);
            // Passwords are wiped from the fields once the request has been sent.
            confPwd.setText("");
            if (bookConfPwd != null) {
                bookConfPwd.setText("");
            }

        } else if (ConfigApp.getInstance().getNetTypeStr().equals("Mediax")) {
            // Mediax media type from the two switches: video and digital give 3, video only 1,
            // digital only 2, neither 0.
            if (videoItem.isChecked() || digitConfSwitchBtn.isChecked()) {
                if (videoItem.isChecked() || !digitConfSwitchBtn.isChecked()) {
                    if (videoItem.isChecked() && digitConfSwitchBtn.isChecked()) {
                        mediaType = 3;
                    } else {
                        mediaType = 1;
                    }
                } else {
                    mediaType = 2;
                }
            } else {
                mediaType = 0;
            }
           CommonManager.getInstance().getVoip().refreshMediaxToken();
        }
    }
    /**
     * Enters creation mode: resets the form, switches to contacts in choose mode and grays the
     * other tabs.
     */
    private void doCreateConfClicked() {
        resetConfInfo();
        refreshNavigation();
        doContactsField(contactsField);

        contactsFragment.clearSearchCondition();
        contactsFragment.exitSearchMode();

        showChooseContactsView();
        setGrayEnable(false);
        isConfrence = true;
    }

    /**
     * Stores restart event 2, then logs out. An active call needs confirmation first and is
     * force-closed.
     */
    private void logoutApp() {
        ConfigApp.getInstance().setRestartEvent(2);
        if (CallLogic.getIns().getVoipStatus() == 0) {
            LogUI.i("logout~~");
            logoutProcess();
        } else {
            DialogInterface.OnClickListener buttonListenerOk = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int arg1) {
                    LogUI.i("logout~~");
                    CallLogic.getIns().forceCloseCall();
                    logoutProcess();
                    dialog.dismiss();
                }
            };
            DialogInterface.OnClickListener buttonListenerCancel = new HomeActivity.ConfirmDismissListener();
            showAlertDialog(getString(R.string.exit),
                    getString(R.string.audio_talking),
                    getString(R.string.ok),
                    buttonListenerOk,
                    getString(R.string.cancel),
                    buttonListenerCancel,
                    null);
        }
    }

    /**
     * Once the service is ready and SIP is not registered, posting message 14 with the current
     * connectivity reuses onNetworkChanged to log in.
     */
    @Override
    protected void doWhenServiceIsReadly() {
        super.doWhenServiceIsReadly();
        if (!ConfigApp.getInstance().isRegistered()) {
            sendHandlerMessage(14, EspaceApp.getIns().isConnected());
        }
    }

    /**
     * Pushes the status to settings and, when there is network, to the three fragments, where any
     * nonzero status counts as online. The app handler receives the status as the message code.
     */
    public void setSelfFieldStatus(int status) {
        LogUI.d("setChangeViewStatus enter");
        if (settingFragment != null) {
            settingFragment.refreshState(status);
        }
        if (DeviceManager.isNetworkAvailable(this)) {
            if (contactsFragment != null) {
                contactsFragment.onNetworkStatusChange(status == 0 ? false : true, true);
            }
            if (dialFragment != null) {
                dialFragment.onNetworkStatusChange(status == 0 ? false : true, true);
            }
            if (confFragment != null) {
                confFragment.onNetworkStatusChange(status == 0 ? false : true, true);
            }
        }

        Handler handler = EspaceApp.getIns().getAppHandler();
        if (handler != null) {
            handler.sendEmptyMessage(status);
        }
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public static float getDensity() {
        return density;
    }

    public static void setDensity(float density) {
        HomeActivity.density = density;
    }

    /**
     * Announces the home screen with a broadcast limited to this package, then queues the update
     * notice and the 3G warning through the application's dialog handler.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUI.d("show HomeActivity to front");
        Intent intent = new Intent("com.huawei.TEMobile.HomeActivityShow");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        checkUpdate();
        check3G();
    }

    private void checkUpdate() {
        if (EspaceVariable.getInstance().isNoticeUpdate()) {
            Runnable builder = new Runnable(){
                @Override
                public void run() {
                    String message = EspaceVariable.getInstance().getUpdateMessage();
                    showAlertDIalogOne(getString(R.string.ok), StringUtil.isStringEmpty(message) ? getString(R.string.find_update_version) : message,
                            getString(R.string.ok), null)
                            .setOnDismissListener(EventHandler.getApplicationHandler().getDimissListener());
                }
            };
            EventHandler.getApplicationHandler().handlerDialogEvent(builder);
        }
    }

    /**
     * Warns once when on 3G while VoIP is allowed but VoIP over 3G is not.
     */
    private void check3G() {
        if (!is3Gchecked && DeviceManager.isUse3G(EspaceApp.getIns())
            && !ConfigAccount.getIns().getVoipAccount().isVoip3GAbility() && ConfigAccount.getIns().getVoipAccount().isVoipAbility()) {
            is3Gchecked = true;
            Runnable builder = new Runnable(){
                @Override
                public void run() {
                    showAlertDIalogOne(getString(R.string.ok), getString(R.string.age_frobidden), getString(R.string.ok), null)
                            .setOnDismissListener(EventHandler.getApplicationHandler().getDimissListener());
                }
            };
            EventHandler.getApplicationHandler().handlerDialogEvent(builder);
        }
    }

    /**
     * Also dismisses homeCustomDialogRef unless the activity is finishing.
     */
    @Override
    public void dismissComplexDialog() {
        super.dismissComplexDialog();
        if (homeCustomDialogRef != null && homeCustomDialogRef.isShowing() && !isFinishing()) {
            homeCustomDialogRef.dismiss();
            homeCustomDialogRef = null;
        }
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.homePageBackground);
    }

    @Override
    public void onChangeToView() {
        settingBtnClick();
    }

    @Override
    public void onShowView(int type) {
        switch (type) {
            case HELP_VIEW_FLAG:
                showHelpView();
                break;
            case ERROR_REPORT_VIEW_FLAG:
                showErrorReportView();
                break;
            default:
                break;
        }
    }

    private void showHelpView() {
        LogUI.d("Start Help Page");
        Intent intent = new Intent(HomeActivity.this, HelpInfoActivity.class);
        startActivity(intent);
    }

    private void showErrorReportView() {
        int error_type = 0;
        startSettingActivity(error_type);
    }

    @Override
    public boolean isNewBulletinExist() {
        return newBulletinExist;
    }

    public static boolean isinFreshing() {
        return isFreshing;
    }

    /**
     * Each init*Fragment creates its fragment only once and commits with commitAllowingStateLoss.
     * An IllegalStateException is only logged, so the field is set even when the commit failed.
     */
    private void initContactFragment() {
        if (null != contactsFragment) {
            return;
        }
        contactsFragment = new ContactsFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.contactAreaLayout, contactsFragment);
        try {
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogUI.d("IllegalStateException error.");
        }
    }

    /**
     * Shows contacts: resets the fragment, makes its container visible and records the flag, so
     * that closeMutexTabLayout hides the other tabs.
     */
    private void showContactsFragment() {
        LogUI.d("show ContactsFragment ");
        if (null == contactsFragment) {
            return;
        }
        contactsFragment.reset();

        contactAreaLayout.setVisibility(View.VISIBLE);
        tabFragmentShow = TAB_FRAGMENT_SHOW_CONTACT;
        closeMutexTabLayout();
    }

    private void closeContactsLayout() {
        if (null == contactAreaLayout) {
            LogUI.d("contactAreaLayout is null.");
            return;
        }
        contactAreaLayout.setVisibility(View.GONE);
    }

    private void initCallRecordFragment() {
        if (null != callRecordFragment) {
            return;
        }
        callRecordFragment = new CallRecordFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.callRecordAreaLayout, callRecordFragment);
        try {
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogUI.d("IllegalStateException error.");
        }
    }

    /**
     * Stores the count, updates the badge and refreshes the notification icon.
     */
    private void refreshUnreadMissCallCount(int msgCount) {
        LogUI.d("refreshUnreadMissCallCount" + msgCount);
        ConfigApp.getInstance().setCurUserUnreadMissCallCount(msgCount);
        showUnreadmisscallCount(msgCount);
        NotificationUtil.getIns().showMissCallIconNotification();
    }

    /**
     * Zero or less hides the badge. Counts above SHOW_UNREND_CALL_MAX_COUNT are capped: 5 shows
     * "5", 99 shows "99", and 150 shows "99+".
     */
    private void showUnreadmisscallCount(int msgCount) {
        if (msgCount <= 0) {
            unreadMissCallCntTxtView.setVisibility(View.GONE);
            return;
        }
        unreadMissCallCntTxtView.setVisibility(View.VISIBLE);
        int cnt = msgCount;
        int maxCnt = SHOW_UNREND_CALL_MAX_COUNT;
        if (maxCnt < cnt) {
            unreadMissCallCntTxtView.setText(String.valueOf(maxCnt) + "+");
        } else {
            unreadMissCallCntTxtView.setText(String.valueOf(cnt));
        }
        LogUI.d("showUnreadmisscallCount:" + cnt);
    }

    /**
     * Also marks the fragment as shown and clears the missed-call notification.
     */
    private void showCallRecordFragment() {
        LogUI.d("show CallRecordFragment ");
        if (null == callRecordFragment) {
            return;
        }
        callRecordFragment.reset();
        callRecordFragment.setShowFragment(true);

        callRecAreaLayout.setVisibility(View.VISIBLE);
        tabFragmentShow = TAB_FRAGMENT_SHOW_CALLRECORD;
        closeMutexTabLayout();
        NotificationUtil.getIns().clearMissCallNotification();
    }

    /**
     * Tells the fragment it is hidden; callRecordFragment must exist whenever its container does.
     */
    private void closeCallRecordLayout() {
        if (null == callRecAreaLayout) {
            LogUI.d("callRecAreaLayout is null.");
            return;
        }
        callRecordFragment.setShowFragment(false);
        callRecAreaLayout.setVisibility(View.GONE);
    }

    private void initDialFragment() {
        if (null != dialFragment) {
            return;
        }
        dialFragment = new DialFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.dialAreaLayout, dialFragment);
        try {
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogUI.d("IllegalStateException error.");
        }
    }

    private void showDialFragment() {
        if ((null == dialFragment) || (null == dialAreaLayout)) {
            LogUI.d("dialFragment(" + dialFragment + ") or dialAreaLayout(" + dialAreaLayout + ") is null.");
            return;
        }
        tabFragmentShow = TAB_FRAGMENT_SHOW_DIAL;
        closeMutexTabLayout();
        dialAreaLayout.setVisibility(View.VISIBLE);
        dialFragment.reset();
    }

    private void closeDialLayout() {
        if (null == dialAreaLayout) {
            LogUI.d("dialAreaLayout is null.");
            return;
        }
        dialAreaLayout.setVisibility(View.GONE);
    }

    private void initConfFragment() {
        if (null != confFragment) {
            return;
        }
        confFragment = new ConferenceFragment();
        // The contacts fragment is passed in when it exists; initComponent creates contacts just
        // before this.
        if (null != contactsFragment) {
            confFragment.setContactsFragment(contactsFragment);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.confAreaLayout, confFragment);
        try {
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogUI.d("IllegalStateException error.");
        }
    }

    /**
     * Returns early when the container is already visible, so onConferenceFragmentShow runs only
     * on a real switch.
     */
    private void showConfFragment() {
        if ((null == confFragment) || (null == confAreaLayout) || (confAreaLayout.getVisibility() == View.VISIBLE)) {
            LogUI.d("confFragment(" + confFragment + ") or confAreaLayout(" + confAreaLayout + ") is null.");
            return;
        }

        tabFragmentShow = TAB_FRAGMENT_SHOW_CONF;
        closeMutexTabLayout();
        confAreaLayout.setVisibility(View.VISIBLE);
        confFragment.onConferenceFragmentShow();
    }

    private void closeConfLayout() {
        if (null == confAreaLayout) {
            LogUI.d("confAreaLayout is null.");
            return;
        }
        confAreaLayout.setVisibility(View.GONE);
    }

    private void initSettingFragment() {
        if (null != settingFragment) {
            return;
        }
        settingFragment = new SettingFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.settingAreaLayout, settingFragment);
        try {
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogUI.d("IllegalStateException error.");
        }
    }

    private void showSettingFragment() {
        if ((null == settingFragment) || (null == settingAreaLayout)) {
            LogUI.d("settingFragment(" + settingFragment + ") or settingAreaLayout(" + settingAreaLayout + ") is null.");
            return;
        }
        tabFragmentShow = TAB_FRAGMENT_SHOW_SETTINGS;
        closeMutexTabLayout();
        settingAreaLayout.setVisibility(View.VISIBLE);
        settingFragment.reset();
    }

    private void closeSettingLayout() {
        if (null == settingAreaLayout) {
            LogUI.d("settingAreaLayout is null.");
            return;
        }
        settingAreaLayout.setVisibility(View.GONE);
    }

    /**
     * Hides every container whose flag is not in tabFragmentShow. With the call records flag 4: 4
     * & 1, 4 & 16, 4 & 2 and 4 & 8 are all 0, so contacts, conference, dial and settings close and
     * only call records stays.
     */
    private void closeMutexTabLayout() {
        if ((tabFragmentShow & TAB_FRAGMENT_SHOW_CONTACT) == 0) {
            closeContactsLayout();
        }

        if ((tabFragmentShow & TAB_FRAGMENT_SHOW_CONF) == 0) {
            closeConfLayout();
        }
        if ((tabFragmentShow & TAB_FRAGMENT_SHOW_DIAL) == 0) {
            closeDialLayout();
        }

        if ((tabFragmentShow & TAB_FRAGMENT_SHOW_CALLRECORD) == 0) {
            closeCallRecordLayout();
        }
        if ((tabFragmentShow & TAB_FRAGMENT_SHOW_SETTINGS) == 0) {
            closeSettingLayout();
        }
    }

    /**
     * Collapses the group if it is open and clears isExp; the list view is told the current isExp
     * either way.
     */
    public void collapseConfListViewGroup(int group) {
        if (confListView.isGroupExpanded(group)) {
            confListView.collapseGroup(group);
            isExp = false;
        }

        confListView.setExp(isExp);
    }

    /**
     * Audience members may open only their own row, so selfMTNumberContain must be set in audience
     * mode. A position with no item returns false.
     */
    private boolean checkIsEnableConfListViewClick(int groupPosition) {
        SiteInfo info = (SiteInfo) confListView.getItemAtPosition(groupPosition);
        if (info == null) {
            return false;
        }
        if (ConfigSDK.getIns().isAudience()) {
            if (selfMTNumberContain.getmNumber() != info.getM()
                    || selfMTNumberContain.gettNumber() != info.getT()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Keeps at most one group open. The first click opens the group. A click on another group
     * closes the previous one first, and reopens it if the new one may not open. A click on the
     * same group toggles it. Example: clicking 2 opens 2, clicking 5 closes 2 and opens 5,
     * clicking 5 again closes it. Returning true stops ExpandableListView's own toggling.
     */
    private void setConfListViewClickListener() {
        confListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (lastClickIndex == -1) { // 第一次点击时,展开
                    if (!checkIsEnableConfListViewClick(groupPosition)) {
                        return true;
                    }
                    confListView.expandGroup(groupPosition);
                    isExp = true;
                }

                if (lastClickIndex != -1 && lastClickIndex != groupPosition) {// 判断上次打开的组是否和这次要打开的组相同，若不相同，则关闭之前展开的组
                    confListView.collapseGroup(lastClickIndex);
                    if (!checkIsEnableConfListViewClick(groupPosition)) {
                        // 若之前打开，则再次打开
                        if (isExp) {
                            confListView.expandGroup(lastClickIndex);
                        }
                        return true;
                    } else {
                        confListView.expandGroup(groupPosition);
                        isExp = true;
                    }
                } else if (lastClickIndex == groupPosition) { // 点击组已经打开，则关闭。否则打开。
                    if (!checkIsEnableConfListViewClick(groupPosition)) {
                        return true;
                    }

                    if (confListView.isGroupExpanded(groupPosition)) {
                        confListView.collapseGroup(groupPosition);
                        isExp = false;
                    } else if (!confListView.isGroupExpanded(groupPosition)) {
                        confListView.expandGroup(groupPosition);
                        isExp = true;
                    }
                }
                lastClickIndex = groupPosition;
                confListView.setExp(isExp);
                confListView.setLastClickIndex(groupPosition);
                if (isExp) {
                    // When the last group is open, it is also selected.
                    if (confListView.getExpandableListAdapter().getGroupCount() == groupPosition + 1) {
                        confListView.setSelectedGroup(lastClickIndex);
                        confListView.setSelected(true);
                    }
                }

                return true;
            }
        });
    }

    /**
     * The adapter is given confContacts itself, so refreshAttendeeListInfo only has to notify it.
     * The lock button is visible only for Mediax.
     */
    private void initConfListView() {
        confListViewLayout = findViewById(R.id.conf_list_view_layout);
        confListBack = confListViewLayout.findViewById(R.id.conf_list_back);
        if (confListBack != null) {
            confListBack.setOnClickListener(this);
            confListBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.te_btn_back_bg));
        }

        tipDisplay = (TextView) confListViewLayout.findViewById(R.id.tip_display);
        tipDisplay.setText(getString(R.string.conf_list));

        lockMeetingBtn = confListViewLayout.findViewById(R.id.lock_meeting);
        if (lockMeetingBtn != null) {
            lockMeetingBtn.setOnClickListener(this);
            lockMeetingBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.te_state_lock_conf));
            lockMeetingBtn.setVisibility(View.GONE);
            if (ConfigApp.getInstance().getNetTypeStr().equals("Mediax")) {
                lockMeetingBtn.setVisibility(View.VISIBLE);
            }
        }

        extendedConfBtn = confListViewLayout.findViewById(R.id.entended_meeting);
        if (extendedConfBtn != null) {
            extendedConfBtn.setOnClickListener(this);
            extendedConfBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.te_image_extendconf));
        }

        applyChairmanBtn = confListViewLayout.findViewById(R.id.oper_chairman);
        if (applyChairmanBtn != null) {
            applyChairmanBtn.setOnClickListener(this);
            applyChairmanBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.te_image_applychairman));
        }

        addAttendeeBtn = confListViewLayout.findViewById(R.id.add_attendee);
        if (addAttendeeBtn != null) {
            addAttendeeBtn.setOnClickListener(this);
            addAttendeeBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.te_image_addattendee));
        }

        confListView = (PullDownExpandListView) confListViewLayout.findViewById(R.id.conf_list_listview);
        confListAdapter = new ConferenceListAdapter(this);
        confListAdapter.setConfContacts(confContacts);
        confListView.setAdapter(confListAdapter);

        setConfListViewClickListener();
    }

    private void initConfCreateView()
    {
        confEnterLayout = findViewById(R.id.conference_enter_layout);
        selectedContactsGridView = (GridView)findViewById(R.id.selected_contacts_gridview);
        if (selectedContactsGridView != null)
        {
            // Tapping a selected contact in the grid removes it from the conference selection,
            // then refreshes the grid, the counts and both choose-all states.
            selectedContactsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    LogUI.i("confragSelectedContacts removed one contact");
                    contactsFragment.getConfragSelectedContacts().remove(position);
                    contactsFragment.notifyChange();
                    contactsGridViewVisibility(contactsFragment.getConfragSelectedContacts().size());
                    contactsFragment.setChooseAllState();
                    contactsFragment.setSearchChooseAllState();
                }
            });
        }
        confCreateMainView = findViewById(R.id.create_conf_main_view);
        confCreateChooseContactView = findViewById(R.id.conf_choose_contacts_layout);
        confCreatecancelBtn = (Button)findViewById(R.id.conf_create_cancel_btn);
        confCreateokBtn = (Button)findViewById(R.id.conf_create_ok_btn);
        confInfoLayout = findViewById(R.id.conf_info_layout);
        confTypeLayout = findViewById(R.id.conf_type_layout);
        confType = (TextView)findViewById(R.id.conf_type);
        digitConfSwitchBtn = (CheckBox)findViewById(R.id.enable_digital_conf_switchBtn);
        confPasswordLayout = findViewById(R.id.conference_password_layout);
        confPwdSwitchBtn = (CheckBox)findViewById(R.id.enable_conf_pwd_switchBtn);
        confPwdLayout = findViewById(R.id.conf_pwd_layout);
        confPwd = (EditText)findViewById(R.id.conf_pwd);

        if (confType != null)
        {
            confType.setText(getString(R.string.conference_type_video));
            confType.setOnClickListener(this);
        }
        
        if (confPwdSwitchBtn != null)
        {
            confPwdSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    confPwdLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    if (!isChecked)
                    {
                        hideSoftInputBoard();
                    }
                }
            });
        }
        
        // Mediax会议不支持输会议密码
        if (ConfigApp.getInstance().getNetTypeStr().equals("Mediax") && confPasswordLayout != null)
        {
            confPasswordLayout.setVisibility(View.GONE);
        }
        
        confResultBtnLayout = findViewById(R.id.conf_result_btn_layout);
        confResultCancelBtn = findViewById(R.id.conf_result_cancel_btn);
        confResultBackBtn = findViewById(R.id.conf_result_back_btn);

        if (confCreatecancelBtn != null)
        {
            confCreatecancelBtn.setOnClickListener(this);
        }
        if (confCreateokBtn != null)
        {
            confCreateokBtn.setOnClickListener(this);
        }
        if (confResultCancelBtn != null)
        {
            confResultCancelBtn.setOnClickListener(this);
        }
       
        if (confResultBackBtn != null)
        {
            confResultBackBtn.setOnClickListener(this);
        }
        enterConfBtn = (TextView)findViewById(R.id.enter_conference_button);
        // Anonymous and passcode accounts get no enter-conference button.
        if (Constant.isAnonymousAccount()||ConfigApp.getInstance().isCusPasscodeMode())
        {
            enterConfBtn.setEnabled(false);
            enterConfBtn.setVisibility(View.GONE);
        }
        
        enterConfBtn.setOnClickListener(this);
        enterConfResultTxt = (TextView)findViewById(R.id.enter_conf_result_txt);

        enterConfResultScroll = findViewById(R.id.enter_conf_result_scroll);
        
    }
    
    /**
     * Finds the booking panel views used in isShenZhenGongAn mode. Which meeting list container is
     * used depends on the layout.
     */
    private void initBookConfView()
    {
        ivRefresh = (ImageView)findViewById(R.id.iv_refresh);
        if (ivRefresh != null)
        {
            ivRefresh.setOnClickListener(this);
        }
        
        meettingInfoView = findViewById(R.id.conf_info_view);
        bookConfTitle = (TextView)findViewById(R.id.book_conf_title);
        bookConfTime = (TextView)findViewById(R.id.book_conf_time);
        
        joinConfBtn = (Button)findViewById(R.id.join_conf_btn);
        if (joinConfBtn != null)
        {
            joinConfBtn.setOnClickListener(this);
        }
        
        meettingListBtn = (TextView)findViewById(R.id.meeting_list_tv);
        if (meettingListBtn != null)
        {
            meettingListBtn.setOnClickListener(this);
        }
        
        meettingComingLayout = findViewById(R.id.meetting_coming_layout);
        noMeettingLayout = findViewById(R.id.no_meetting_layout);
        if (meettingComingLayout != null && noMeettingLayout != null)
        {
            meettingComingLayout.setVisibility(View.GONE);
            noMeettingLayout.setVisibility(View.VISIBLE);
        }
       
        tvNoMeetting = findViewById(R.id.tv_no_meetting);
        if (tvNoMeetting != null)
        {
            tvNoMeetting.setOnClickListener(this);
        }
        
        loadMeettingLayout = findViewById(R.id.load_meetting_layout);
        
        bookConfTheme = (TextView)findViewById(R.id.book_conf_theme);
        if (bookConfTheme != null)
        {
            bookConfTheme.setText(getDefaultConfTheme());
            bookConfTheme.setOnClickListener(this);
        }
        
        bookConfTypeLayout = findViewById(R.id.book_conf_type_layout);
        bookConfType = (TextView)findViewById(R.id.book_conf_type);
        if (bookConfType != null)
        {
            bookConfType.setOnClickListener(this);
        }
        
        bookConfPwdLayout = findViewById(R.id.book_conf_pwd_layout);
        bookConfPwdSwitchBtn = (CustomToggleButton)findViewById(R.id.book_conf_pwd_switchBtn);
        if (bookConfPwdSwitchBtn != null)
        {
            // The password field shows while the switch is on; switching it off hides the field
            // and the keyboard.
            bookConfPwdSwitchBtn.setOnSwitchChangedListener(new CustomToggleButton.OnSwitchChangedListener()
            {
                @Override
                public void onSwitchChange(boolean isOpen)
                {
                    if (isOpen)
                    {
                        bookConfPwd.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        bookConfPwd.setVisibility(View.GONE);
                        hideSoftInputBoard();
                    }
                }
            });
        }
        bookConfPwd = (EditText)findViewById(R.id.book_conf_pwd);
        
        confThemLayout = findViewById(R.id.book_conf_theme_layout);
        confStartTimeLayout = findViewById(R.id.book_conf_start_time_layout);
        confDurationLayout = findViewById(R.id.book_conf_duration_layout);
        bookConfStartTime = (TextView)findViewById(R.id.book_conf_start_time);
        if (bookConfStartTime != null)
        {
            bookConfStartTime.setText(getString(R.string.conference_now));
            bookConfStartTime.setOnClickListener(this);
        }
        bookConfDuration = (TextView)findViewById(R.id.book_conf_duration);
        if (bookConfDuration != null)
        {
            bookConfDuration.setOnClickListener(this);
            bookConfDuration.setText(durationMinute + getString(R.string.extended_minute));
        }
        
        if(isPadLayout){
            meettingListFrameLayout = (FrameLayout)findViewById(R.id.meetting_list_layout);
        }else{
            meettingListPortraitLayout = (FrameLayout)findViewById(R.id.meetting_list_Layout_portrait);
        }
        
        initMeettingListFragment();
    }
    
    /**
     * Placed in the pad or portrait container, matching the field that initBookConfView set.
     */
    private void initMeettingListFragment()
    {
        if (meettingListFragment != null)
        {
            return;
        }
        meettingListFragment = new MeettingListFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if(isPadLayout){
            ft.replace(R.id.meetting_list_layout, meettingListFragment);
        }else{
            ft.replace(R.id.meetting_list_Layout_portrait, meettingListFragment);
        }
        try
        {
            ft.commitAllowingStateLoss();
        }
        catch (IllegalStateException ignored)
        {
            LogUI.d("IllegalStateException error.");
        }
    }
    
    /**
     * Refreshes and shows the meeting list. On phones, the top strip's visibility is saved in its
     * tag and the strip is hidden; backFromMeettingList restores it.
     */
    private void showMeettingListFragment()
    {
        LogUI.i("showMeettingListFragment");
        if (meettingListFragment == null)
        {
            LogUI.i("meettingListFragment is null, return");
            return;
        }
        
        meettingListFragment.refresh();
        
        if(isPadLayout){
            confCreateMainView.setVisibility(View.GONE);
            meettingListFrameLayout.setVisibility(View.VISIBLE);
        }else{
            // 记录隐藏前的可见状态,用于恢复
            int tag = homeRightTopView.getVisibility();
            if (tag == View.VISIBLE)
            {
                homeRightTopView.setTag(tag);
                homeRightTopView.setVisibility(View.GONE);
            }
            meettingListPortraitLayout.setVisibility(View.VISIBLE);
        }
    }
    
  
    /**
     * Restyles the pad creation panel for isShenZhenGongAn booking. It shows the theme, type,
     * password and start rows, hides the type and password rows of plain creation, and turns the
     * enter button into the book button; its dimension-based height is applied to both create
     * buttons as well.
     */
    private void confirmSZGA()
    {
        if (ConfigApp.getInstance().isShenZhenGongAn() && isPadLayout)
        {
            confImg.setVisibility(View.GONE);
            meettingInfoView.setVisibility(View.VISIBLE);
            ivRefresh.setVisibility(View.VISIBLE);
            if (confTypeLayout != null)
            {
                confTypeLayout.setVisibility(View.GONE);
            }
            
            if (confPwdLayout != null)
            {
                confPwdLayout.setVisibility(View.GONE);
            }
            
            if (confPasswordLayout != null)
            {
                confPasswordLayout.setVisibility(View.GONE);
            }
            if (confThemLayout != null)
            {
                confThemLayout.setVisibility(View.VISIBLE);
            }
            if (bookConfTypeLayout != null)
            {
                bookConfTypeLayout.setVisibility(View.VISIBLE);
            }
            if (bookConfPwdLayout != null)
            {
                bookConfPwdLayout.setVisibility(View.VISIBLE);
            }
            
            if (confStartTimeLayout != null)
            {
                confStartTimeLayout.setVisibility(View.VISIBLE);
            }
            enterConfBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.book_conf_create_ok_selector));
            enterConfBtn.setText(getString(R.string.book_conf_book_a_meetting));
            enterConfBtn.setTextColor(Color.WHITE);
            
            ViewGroup.LayoutParams params = enterConfBtn.getLayoutParams();
            params.width = NumberCastUtil.getInt(getResources().getDimension(R.dimen.home_join_conf_btn_width));
            int height = NumberCastUtil.getInt(getResources().getDimension(R.dimen.home_join_conf_btn_height));
            params.height = height;
            LogUI.i("width:" + params.width);
            LogUI.i("height:" + params.height);
            
            enterConfBtn.setLayoutParams(params);
            confCreatecancelBtn.setHeight(height);
            confCreatecancelBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.book_conf_create_cancel_selector));
            confCreateokBtn.setHeight(height);
            confCreateokBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.book_conf_create_ok_selector));
            chooseContactsTitle = (TextView)findViewById(R.id.choose_contacts_title);
            if (chooseContactsTitle != null)
            {
                chooseContactsTitle.setText(getString(R.string.book_conf_book_a_meetting));
            }

        }
    }
    
    /**
     * Mediax login numbers lose everything from '@' on, so "1001@abc" becomes "1001". Other
     * numbers are used whole.
     */
    private String getDefaultConfTheme()
    {
        String confTheme = "";
        String loginNumber = ConfigApp.getInstance().getLoginNumber();
        if (ConfigApp.getInstance().getNetTypeStr().equals("Mediax")
            && loginNumber.contains("@"))
        {
            confTheme += loginNumber.substring(0, loginNumber.indexOf('@'));
        }
        else
        {
            confTheme += loginNumber;
        }
        
        return String.format(getString(R.string.after_conference_theme), confTheme);
    }
    
    /**
     * Built once and reused. It opens with the current theme and the cursor at its end, and an
     * empty entry restores the default theme.
     */
    private void showThemeInputDialog()
    {
        if (themeInputDialog == null)
        {
            bookConfThemeView = LayoutInflater.from(HomeActivity.this).inflate(R.layout.book_conf_theme, null);
            themeEditView = (EditText)bookConfThemeView.findViewById(R.id.theme_editView);
            TeMobileUIUtils.setEtFilter(themeEditView);
            bookConfThemeView.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    themeInputDialog.dismiss();
                }
            });

            bookConfThemeView.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    String theme = themeEditView.getText().toString().trim();
                    if (StringUtil.isStringEmpty(theme))
                    {
                        theme = String.format(getDefaultConfTheme());
                    }
                    bookConfTheme.setText(theme);
                    themeInputDialog.dismiss();
                }
            });

            themeInputDialog = new Dialog(this, R.style.Theme_custom_dialog);
            themeInputDialog.setContentView(bookConfThemeView);
        }
        
        String themeW = bookConfTheme.getText().toString();
        themeEditView.setText(themeW);
        themeEditView.setSelection(themeW.length());
        themeInputDialog.show();
    }
    
    /**
     * Confirming a start time also reveals the duration row.
     */
    private void showStartTimeDialog()
    {
        if (confStartTimeDialog == null)
        {
            confStartTimeDialog = new TimePickDialog(HomeActivity.this);
            confStartTimeDialog.setOnConfirmListener(new TimePickDialog.OnConfirmListener()
            {
                @Override
                public void onConfirmStartTime(String startTime)
                {
                    bookConfStartTime.setText(startTime);
                    confDurationLayout.setVisibility(View.VISIBLE);
                }
            });
        }
        confStartTimeDialog.show();
    }
    
    /**
     * Built once. It accepts 30 to 360 minutes inclusive: 20 or 400 shows a hint and keeps the
     * dialog open, 90 is stored. Reopening shows the current value.
     */
    private void showDurationSelectDialog()
    {
        if (durationInputDialog == null)
        {
            durationLayout = getLayoutInflater().inflate(R.layout.book_conf_duration_dialog, null);
            durationEditView = (EditText)durationLayout.findViewById(R.id.duration_editView);
            durationInputDialog = new Dialog(HomeActivity.this, R.style.Theme_custom_dialog);
            durationInputDialog.setContentView(durationLayout);
            durationLayout.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    durationInputDialog.dismiss();
                }
            });

            durationLayout.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    int min = StringUtil.getDuration(durationEditView.getText().toString());
                    if (min < 30 || min > 360)
                    {
                        showToastMsg(getString(R.string.book_conf_duration_input_hint));
                    }
                    else
                    {
                        durationMinute = min;
                        bookConfDuration.setText(durationMinute + getString(R.string.extended_minute));
                        durationInputDialog.dismiss();
                    }
                }
            });
        }
        durationEditView.setText(String.valueOf(durationMinute));
        durationEditView.setSelection(String.valueOf(durationMinute).length());
        durationInputDialog.show();
    }
    
    /**
     * Any selection closes the dialog and copies the chosen label to the booking or creation type
     * text; doBookConf reads the radio buttons themselves.
     */
    private void initConfTypeDialog()
    {
        if (confTypeView == null)
        {
            confTypeView = getLayoutInflater().inflate(R.layout.conf_type_layout, null);
        }

        confTypeGroup = (RadioGroup) confTypeView.findViewById(R.id.conf_type_group);
        audioItem = (RadioButton) confTypeGroup.findViewById(R.id.voice_item);

        confTypeCancelBtn = (TextView)confTypeView.findViewById(R.id.btn_cancle);
        videoItem = (RadioButton) confTypeGroup.findViewById(R.id.video_item);

        audioItem.setChecked(false);
        videoItem.setChecked(true);

        confTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                confTypeDialog.dismiss();
                checkedId = group.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) confTypeGroup.findViewById(checkedId);
                if (ConfigApp.getInstance().isShenZhenGongAn())
                {
                    bookConfType.setText(rb.getText());
                }
                else
                {
                    confType.setText(rb.getText());
                }
            }
        });

        confTypeCancelBtn.setOnClickListener(this);

        confTypeDialog = new Dialog(this, R.style.Theme_custom_dialog);
        confTypeDialog.setContentView(confTypeView);
    }
    
  
    /**
     * flag 1 goes online: if registered with no call, it unregisters first, then logs in. Any
     * other value goes offline only with no call; during a call, the current screen shows an alert
     * instead.
     */
    private void handSelfStatus(final Integer flag)
    {
        if (!DeviceManager.isNetworkAvailable(HomeActivity.this))
        {
            showToastMsg(getString(R.string.nowifitip));
            return;
        }
        
        if (flag == 1)
        {
            if (mServiceProxy != null && null != mServiceProxy.getCallManager()
                && CallManager.State.REGISTED == mServiceProxy.getCallManager().getStatus() && CallLogic.getIns().getVoipStatus() == 0)
            {
                LogUI.i("unregiste before dologin");
                doUnregiste(flag);
            }
            doLogin();
        }
        else
        {
            if (CallLogic.getIns().getVoipStatus() == 0)
            {
                LogUI.i("Call is closed unRegiste");
                doUnregiste(flag);
            }
            else
            {
                ActivityStackManager.INSTANCE.getCurrentActivity().showAlertDialog(getString(R.string.ok),
                    getString(R.string.talking_unable_offline),
                    getString(R.string.ok),
                    new ConfirmDismissListener(),
                    null,
                    null,
                    null);
            }
        }
    }
    
    /**
     * Sets the requested status, drops the SIP registration and marks the user offline.
     */
    private void doUnregiste(Integer flag)
    {
        setSelfStatus(flag);
        mServiceProxy.getCallManager().unRegister();
        EspaceApp.getIns().setOnlineStatus("offline");
    }
    /**
     * Created once; its dismiss listener unselects the settings button.
     */
    private void showSettingPopWindow(View settingLayout) {
        if (settingWindow == null) {
            settingWindow = new SettingPopWindow(HomeActivity.this, this);
            settingWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (null != settingBtnLayout) {
                        settingBtnLayout.setSelected(false);
                        settingImg.setSelected(false);
                    }
                }
            });
        }
        settingWindow.show(settingLayout);
    }

    /**
     * Cancels the running import and closes the dialog.
     */
    private static class ImportCancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            DataManager.getIns().importContactCancel();
            dialog.dismiss();
        }
    }

    /**
     * The preview fragment goes into the home video area; creating it once keeps its camera state
     * across toggles.
     */
    private void initPreviewFragment() {
        /**
         * 当前的Fragment已经存在，不需要再初始化
         */
        if (null != previewFragment) {
            return;
        }

        previewFragment = new PreviewFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.videoAreaLayout_home, previewFragment);
        try {
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogUI.d("IllegalStateException error.");
        }
    }

    /**
     * Toggles the local preview according to its visibility. Hiding brings back the welcome panel
     * and, unless conferences are unsupported, the conference entry. Showing hides both, along
     * with the call view.
     */
    private void showOrDismissVideoFragment() {
        // 隐藏
        if (localVideoAreaLayout.getVisibility() == View.VISIBLE) {
            localVideoAreaLayout.setVisibility(View.GONE);
            callAreaLayout.setVisibility(View.GONE);
            welcomeLayout.setVisibility(View.VISIBLE);
            LogUI.i("dismiss video fragment isUnSupport is" + ConfigApp.getInstance().isUnSupport());

            if (ConfigApp.getInstance().isUnSupport()) {
                confEnterLayout.setVisibility(View.GONE);
            } else {
                confEnterLayout.setVisibility(View.VISIBLE);
            }
            /**
             * 通知摄像头，视频隐藏了
             */
            previewFragment.openOrCloseCamera(true);
            previewVideoBtn.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_camera_close));

        } else {// 显示
            localVideoAreaLayout.setVisibility(View.VISIBLE);
            welcomeLayout.setVisibility(View.GONE);
            confEnterLayout.setVisibility(View.GONE);
            callAreaLayout.setVisibility(View.GONE);
            /**
             * 通知摄像头，视频设置回来了
             */
            previewFragment.openOrCloseCamera(false);
            previewVideoBtn.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_camera_open));
        }
    }

    /**
     * Closes the preview only if it is visible, through the same toggle.
     */
    public void closeLocalCamPreview() {
        // 隐藏
        if (localVideoAreaLayout.getVisibility() == View.VISIBLE) {
            showOrDismissVideoFragment();
        }
    }

    /**
     * Horizontal progress dialog with one neutral button, reused for import and export.
     */
    protected void showProgressDialog(String message, String negativeButtonText, DialogInterface.OnClickListener onClickListener) {
        if (null == contactProgressDialog) {
            contactProgressDialog = new CustomStyleProgressDialog(HomeActivity.this);
        }
        contactProgressDialog.setProgressStyle(CustomStyleProgressDialog.STYLE_HORIZONTAL_MSG_CENTER);
        contactProgressDialog.setButton(DialogInterface.BUTTON_NEUTRAL, negativeButtonText, onClickListener);
        contactProgressDialog.setTitle(message);
        contactProgressDialog.show();
    }

    private void initCallFragment() {
        /**
         * 当前的Fragment已经存在，不需要再初始化
         */
        if (callFragment != null) {
            return;
        }

        callFragment = new CallFragment();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.call_frag_layout, callFragment);

        try {
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogUI.d("IllegalStateException error.");
        }
    }

    /**
     * Shows the call view and, once per call, enters full screen.
     */
    private void showCallLayout() {
        callAreaLayout.setVisibility(View.VISIBLE);
        welcomeLayout.setVisibility(View.GONE);
        confEnterLayout.setVisibility(View.GONE);

        if (isNeedFullScreen) {
            startFullScreen();
        }
    }

    /**
     * Restores the idle home screen after a call: portrait on phones, welcome panel and left pane
     * visible, call and preview hidden, and the full-screen flags reset so the next call enters
     * full screen again. If the portrait meeting list is open, the top strip stays hidden with tag
     * 0 (View.VISIBLE), so backFromMeettingList shows it again.
     */
    public synchronized void backToWelcome() {
        dialFragment.reset();

        isClickable = true;

        if (!ConfigApp.getInstance().isUsePadLayout()) {
            LogUI.i("ActivityInfo.SCREEN_ORIENTATION_PORTRAIT");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        welcomeLayout.setVisibility(View.VISIBLE);
        confEnterLayout.setVisibility(View.VISIBLE);

        homeLeft.clearAnimation();
        homeRightTopView.clearAnimation();

        homeLeft.setVisibility(View.VISIBLE);

        if (isPadLayout) {
            homeRightTopView.setVisibility(View.VISIBLE);
        }

        if (meettingListPortraitLayout != null
                && meettingListPortraitLayout.getVisibility() == View.VISIBLE) {
            if (homeRightTopView.getVisibility() == View.VISIBLE) {
                homeRightTopView.setTag(Integer.valueOf(0));
                homeRightTopView.setVisibility(View.GONE);
            }
        }

        callAreaLayout.setVisibility(View.GONE);
        localVideoAreaLayout.setVisibility(View.GONE);

        setPreviewBtnUserable();

        isNeedFullScreen = true;
        isCurrentFullScreen = false;
    }


    /**
     * Animated full screen for message 1142.
     */
    private void showFullScreen() {
        isNeedFullScreen = false;
        isCurrentFullScreen = true;

        homeRightBottomView.setTag(callFragment.getRootView());

        AnimationUtil.slideOutToLeft(homeLeft);
        AnimationUtil.subLayoutScaleBig(homeRightBottomView, this, callFragment);

        AnimationUtil.subLayoutSlidOutTop(homeRightTopView);
    }

    /**
     * Immediate full screen without animation, used by showCallLayout.
     */
    private void startFullScreen() {
        isNeedFullScreen = false;
        isCurrentFullScreen = true;

        homeLeft.setVisibility(View.GONE);
        homeRightTopView.setVisibility(View.GONE);
    }


    public void setPreviewBtnUserable() {
        previewVideoBtnLayout.setEnabled(true);
        previewVideoBtn.setEnabled(true);
        previewVideoBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Disables the preview button and closes a running preview.
     */
    private void closeLocalCamera() {
        previewVideoBtnLayout.setEnabled(false);
        previewVideoBtn.setEnabled(false);
        previewVideoBtn.setVisibility(View.GONE);
        previewVideoBtn.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_camera_close));

        // 如果当前时处于正在预览摄像头的状态,那么关闭该界面
        if (localVideoAreaLayout.getVisibility() == View.VISIBLE) {
            previewFragment.openOrCloseCamera(true);
            localVideoAreaLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Animated return from full screen; the target pane size comes from getCallViewWidth and
     * getCallViewHeight.
     */
    private synchronized void exitFullScreen() {

        homeRightBottomView.setTag(callFragment.getRootView());

        homeLeft.setTag(homeRightTopView);

        AnimationUtil.slideInFromLeft(homeLeft);
        AnimationUtil.subLayoutScaleSmall(homeRightBottomView, getCallViewWidth(), getCallViewHeight(), callFragment);
        AnimationUtil.subLayoutSlidInFromTop(homeRightTopView);

        isCurrentFullScreen = false;

        dialFragment.reset();
    }

    /**
     * 导入联系人
     * @param strPath "path"
     * @param pwd  "联系人加密导入的密码"
     */
    protected void contactImport(String strPath, String pwd) {

        // Starts the import and reports the result: 0 shows progress, -3 to -7 show specific
        // errors, and any other code appears in a dialog whose OK retries through HintHomeListener
        // with the same path and second argument.
        int nImportResult = DataManager.getIns().importContacts(new File(strPath), this, true, pwd);
        IOSStyleDialog builderImport = new Builder(HomeActivity.this).create();
        builderImport.setTitle(R.string.import_contact);
        builderImport.setButton(DialogInterface.BUTTON_NEGATIVE, getText(R.string.cancel), new ConfirmDismissListener());

        IOSStyleDialog builderError = new Builder(HomeActivity.this).create();
        builderError.setTitle(R.string.msg_tip);
        builderError.setButton(DialogInterface.BUTTON_NEUTRAL, getText(R.string.ok), new ConfirmDismissListener());

        switch (nImportResult) {
            case 0:
                contactImporting();
                LogUI.i("import Contact Success");
                break;
            case -3:
                builderError.setMessage(getString(R.string.memory_out));
                builderError.show();
                LogUI.e(getString(R.string.memory_out));
                break;
            case -4:
                builderError.setMessage(getString(R.string.import_fail_large));
                builderError.show();
                LogUI.e(getString(R.string.import_fail_large));
                break;
            case -5:
                builderError.setMessage(getString(R.string.import_fail_empty));
                builderError.show();
                LogUI.e(getString(R.string.import_fail_empty));
                break;
            case -6:
                builderError.setMessage(getString(R.string.import_fail_format));
                builderError.show();
                LogUI.e(getString(R.string.import_fail_format));
                break;
            case -7:
                builderError.setMessage(getString(R.string.import_fail_nocontact));
                builderError.show();
                LogUI.e(getString(R.string.import_fail_nocontact));
                break;
            default:
                builderImport.setMessage(String.format(getString(R.string.export_error), Integer.valueOf(nImportResult)));
                builderImport.setButton(DialogInterface.BUTTON_POSITIVE, getText(R.string.ok), new HintHomeListener(strPath, pwd, this));
                builderImport.show();
                LogUI.e(getString(R.string.memory_out));
                break;
        }
    }

    /**
     * Shows the import progress with a cancel button that stops the import.
     */
    public void contactImporting() {
        showProgressDialog(getString(R.string.importing_contact), getString(R.string.cancel), new ImportCancelListener());
    }

    /**
     * 导出联系人
     * @param strPath "path"
     * @param pwd "联系人加密导出的密码"
     */
    protected void contactExport(String strPath, String pwd) {
        // Creates the export file if it is missing; an IOException counts as failure to write.
        boolean createFileSuccess = true;
        File exportFile = new File(strPath);
        if (!exportFile.exists()) {
            try {
                createFileSuccess = exportFile.createNewFile();
            } catch (IOException e) {
                LogUI.i("create new file get an IoException");
                createFileSuccess = false;

            }
        }
        if (!createFileSuccess) {
            showToastMsg(getString(R.string.canot_write));
            return;
        }
        boolean exportResult = DataManager.getIns().exportContacts(exportFile, this, pwd);
        LogUI.i("export Contact result " + exportResult);
        // True means the export started: progress comes through onExportSuccessful, and a write
        // failure through onExportFailed. False is reported to the user as there being no
        // contacts to export.
        if (exportResult) {
            DialogInterface.OnClickListener cancelExportListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DataManager.getIns().exportContactCancel();
                    contactProgressDialog.dismiss();
                }
            };
            showProgressDialog(getString(R.string.exporting_contact), getString(R.string.cancel), cancelExportListener);
        } else {
            showToastMsg(getString(R.string.no_contacts_to_export));
        }
    }

    /**
     * Progress is the fraction done times the dialog maximum: 30 of 120 with a maximum of 100
     * gives 25.
     */
    @Override
    public void onImportSuccessful(int successCount, int totalCount) {
        //处理成功
        contactProgressDialog.setMessage(successCount + "/" + totalCount);
        float percent = Float.valueOf(successCount) / totalCount;
        contactProgressDialog.setProgress((int) (percent * contactProgressDialog.getMax()));
    }

    /**
     * Equal counts mean the export finished: the dialog closes and the progress resets.
     */
    @Override
    public void onExportSuccessful(int successCount, int totalCount) {
        if ((successCount == totalCount)) {
            //export finish
            contactProgressDialog.dismiss();
            contactProgressDialog.setProgress(0);
            showToastMsg(getString(R.string.export_success));
            return;
        }
        contactProgressDialog.setMessage(successCount + "/" + totalCount);
        float percent = (float) successCount / totalCount;
        contactProgressDialog.setProgress((int) (percent * contactProgressDialog.getMax()));
    }

    /**
     * Closes the progress dialog, resets it and reports that the file could not be written.
     */
    @Override
    public void onExportFailed() {
        contactProgressDialog.dismiss();
        contactProgressDialog.setProgress(0);
        showToastMsg(getString(R.string.canot_write));
    }

    /**
     * 从全屏视图切回到小视图的宽度
     */
    public int getCallViewWidth() {
        // Screen width minus the left pane's measured width: 1920 minus 640 gives 1280.
        return LayoutUtil.getInstance().getScreenWidth() - homeLeft.getMeasuredWidth();
    }

    /**
     * 从全屏视图切回到小视图的高度
     */
    public int getCallViewHeight() {
        return LayoutUtil.getInstance().getScreenHeight() - homeRightTopView.getMeasuredHeight();
    }

    public int getHomeLeftTipWidth() {
        return homeLeft.getMeasuredWidth();
    }

    public int getHomeTopTipHeight() {
        return homeRightTopView.getMeasuredHeight();
    }

    /**
     * A null error list means the import failed. Otherwise the counts are shown and the contact
     * list refreshed, re-filtered first when no catalogue is used.
     */
    @Override
    public void onImportEnd(List<PersonalContact> errList, int successCount, int totalCount, int skipCount) {

        contactProgressDialog.dismiss();
        contactProgressDialog.setProgress(0);

        IOSStyleDialog successDialog = new Builder(HomeActivity.this).create();
        successDialog.setTitle(R.string.msg_tip);
        successDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getText(R.string.ok), new ConfirmDismissListener());

        if (null == errList) {
            successDialog.setMessage(getString(R.string.import_fail_end));
            successDialog.show();
            return;
        }
        successDialog.setMessage(String.format(getString(R.string.import_end_toast), Integer.valueOf(successCount),
                Integer.valueOf(totalCount), Integer.valueOf(skipCount)));
        successDialog.show();

        if (!contactsFragment.isUseCatalogue()) {
            contactsFragment.reFilter();
        }
        contactsFragment.notifyContactsDataSetChanged();
    }


    /**
     * Both specs are UNSPECIFIED, so the view reports its natural size; the size part of the spec
     * is ignored in that mode.
     */
    public static void measureView(View view) {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, heightMeasureSpec);
    }


    private void previewFragmentDestory() {
        if (null != previewFragment) {
            previewFragment = null;
        }
    }

    /**
     * Handles message 207 broadcasts: connection failure, login success, certificate validity
     * notices and SMC parameter results.
     */
    private void handlerBroadcastEvent(Intent intent) {
        if (null == intent) {
            return;
        }

        String action = intent.getAction();
        // A connection failure ends any call and login attempt and shows the error if one came
        // with the broadcast.
        if ("com.huawei.TEMobile.service.connecttoserver".equals(action)) {
            CallLogic.getIns().forceCloseCall();
            dismissProgressDialog();
            setSelfStatus(0);

            EspaceApp.getIns().setOnlineStatus("offline");
            String errorType = intent.getStringExtra("error");
            if (null != errorType && !StringUtil.isStringEmpty(errorType)) {
                handleRequestError(errorType);
            }
            isloginIng = false;
        } else if ("com.huawei.TEMobile.service.login".equals(action)) {
            dismissProgressDialog();
            LogUI.i("loginSuccessResp in home");
            loginSuccessResp();
            isloginIng = false;
        } else if ("com.huawei.TEMobile.certificate.notify".equals(action)) {
            // Builds a tip from whichever period strings are nonempty; when both are, they are
            // joined with the change_line string.
            String strCerPeriod = intent.getStringExtra("notify certificate period");
            String strDeviceCerPeriod = intent.getStringExtra("notify device certificate period");
            String strCertificateTips = "";
            if (!"".equals(strCerPeriod) && !"".equals(strDeviceCerPeriod)) {
                strCertificateTips = String.format(getString(R.string.certificate_period), strCerPeriod) + getString(R.string.change_line)
                        + String.format(getString(R.string.device_certificate_period), strDeviceCerPeriod);
            } else if (!"".equals(strCerPeriod)) {
                strCertificateTips = String.format(getString(R.string.certificate_period), strCerPeriod);
            } else if (!"".equals(strDeviceCerPeriod)) {
                strCertificateTips = String.format(getString(R.string.device_certificate_period), strDeviceCerPeriod);
            }
            showToastMsg(strCertificateTips);
        } else if ("com.huawei.TEMobile.getsmcparam.notify".equals(action)) {
            LogUI.i("CustomBroadcastConst.ACTION_GET_SMC_PARAM_NOTIFY.");
            int errorCode = intent.getIntExtra("notify getsmcparam result", -1);
            String loginNO = intent.getStringExtra("notify loginuri");
            String serverIp = intent.getStringExtra("notify serverip");
            String sipPwd = intent.getStringExtra("notify paswd");

            // Accepts the SMC parameters only with error code 0 and all three values present, and
            // builds the SIP URI as "number@serverIp". Anything else stops the login and shows a
            // failure dialog.
            if (errorCode == 0x00
                    && !StringUtil.isStringEmpty(loginNO)
                    && !StringUtil.isStringEmpty(sipPwd)
                    && !StringUtil.isStringEmpty(serverIp)) {
                ConfigApp.getInstance().setLoginEspaceNumber(loginNO);
                ConfigApp.getInstance().setSipUri(loginNO + "@" + serverIp);
                ConfigApp.getInstance().setPwd(sipPwd);
            } else {
                LogUI.e("get sip info from smc failed, errCode: " + errorCode);

                dismissProgressDialog();
                ConfigApp.getInstance().setRestartEvent(2);
                setSelfStatus(0);
                showAlertDialog(getString(R.string.msg_tip),
                        getString(R.string.get_reg_info_failed),
                        getString(R.string.ok), null,
                        null, null, null);

            }
        }
    }

    /**
     * Account errors offer logout, a missing service reports login failure, and any other type is
     * converted to a code for the shared error handler.
     */
    private void handleRequestError(String errorType) {
        LogUI.w("RequestError  errorType = " + errorType);
        if (errorType.equals("Account error")) {
            DialogInterface.OnClickListener exitLogin = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    logoutApp();
                }
            };

            showAlertDIalogOne(getString(R.string.ok), getString(R.string.account_mistake),
                    getString(R.string.ok), exitLogin);
            return;
        } else if (errorType.equals("service not exist")) {
            showAlertDIalogOne(getString(R.string.ok), getString(R.string.login_failed),
                    getString(R.string.ok), null);
            return;
        } else {
            ResponseErrorCodeHandler.handleRequestError(TeMobileUIUtils.getErrorCode(errorType), this);
        }
    }


    /**
     * Twelve localized titles joined by commas, with no trailing comma.
     */
    private String getTitleString() {
        StringBuffer titleBuffer = new StringBuffer();
        titleBuffer.append(getString(R.string.import_titile_group) + ",")
                .append(getString(R.string.import_titile_name) + ",")
                .append(getString(R.string.import_titile_number) + ",")
                .append(getString(R.string.import_titile_email) + ",")
                .append(getString(R.string.import_titile_address) + ",")
                .append(getString(R.string.import_titile_description) + ",")
                .append(getString(R.string.import_titile_department) + ",")
                .append(getString(R.string.import_titile_mobilephone) + ",")
                .append(getString(R.string.import_titile_officephone) + ",")
                .append(getString(R.string.import_titile_definition) + ",")
                .append(getString(R.string.import_titile_callType) + ",")
                .append(getString(R.string.import_titile_nickname));
        return titleBuffer.toString();
    }

    public ContactsFragment getContactsFragment() {
        return contactsFragment;
    }

    public CallFragment getCallFragment() {
        return callFragment;
    }

    public CallRecordFragment getCallRecordFragment() {
        return callRecordFragment;
    }

    public GridView getSelectedContactsGridView() {
        return selectedContactsGridView;
    }


    /**
     * Shows the background notification, lets the local render server go to the background and
     * records the stop time. The floating dot is created only with overlay permission and no call.
     */
    @Override
    protected void onStop() {
        LogUI.i("onStop.");
        super.onStop();
        NotificationUtil.getIns().showBackgroundNotification();
        if (null != LocalHideRenderServer.getInstance()) {
            LocalHideRenderServer.getInstance().doInBackground();
        }

        HomeActivity.homeActivityStopTime = System.currentTimeMillis();
        if (EasyPermissions.checkFloatWindowPermission(this)
                &&CallLogic.getIns().getVoipStatus()== 0){
          FloatWindowsManager.createFloatingDot(this);
        }
    }

    /**
     * Renews the presence subscription on start unless the user is offline.
     */
    @Override
    protected void onStart() {
        LogUI.i("onStart.");
        super.onStart();

        if (ConfigAccount.getIns().getLoginAccount().getStatus() == 0) {
            return;
        }

        if (null != mServiceProxy
                && null != mServiceProxy.getCallManager()) {
            mServiceProxy.getCallManager().tupSubscribeStatePresence();
        }
    }
    
    /**
     * Phone layouts only. MENU opens the menu of the visible tab when there is no call or the user
     * is back on the home screen; the enterprise contacts view uses the settings menu. The key is
     * passed on to the superclass in every case.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent)
    {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_MENU == keyCode
                && !ConfigApp.getInstance().isUsePadLayout())
        {
            isPopShowing = false;

            // not in voip call, or back in the main view.
            boolean isCanUse = CallLogic.getIns().getVoipStatus() == 0 || CallLogic.getIns().isInMainView();
            
            if (isCanUse)
            {
                boolean curIsContactView =
                        contactAreaLayout != null && contactAreaLayout.getVisibility() == View.VISIBLE
                                && contactsFragment != null && !contactsFragment.curIsEnterpriseView();
                boolean curIsCallRecView = callRecAreaLayout != null && callRecAreaLayout.getVisibility() == View.VISIBLE;
                boolean curIsDailPanelView =
                        dialAreaLayout != null && dialAreaLayout.getVisibility() == View.VISIBLE;
                boolean curIsSettingView =
                        settingAreaLayout != null && settingAreaLayout.getVisibility() == View.VISIBLE;
                boolean curIsEnterpriseView = 
                        contactAreaLayout != null && contactAreaLayout.getVisibility() ==  View.VISIBLE
                        && contactsFragment != null && contactsFragment.curIsEnterpriseView();

                if (curIsContactView)
                {
                    if (!contactMenuPopupwindow.isShowing())
                    {
                        contactMenuPopupwindow.showAtLocation(contactsField, Gravity.BOTTOM, 0, 0);
                    }
                }
                else if (curIsCallRecView)
                {
                    if (!recordMenuPopupwindow.isShowing())
                    {
                        recordMenuPopupwindow.showAtLocation(callRecField, Gravity.BOTTOM, 0, 0);
                    }
                }
                else if (curIsDailPanelView)
                {
                    if (!dialMenuPopupwindow.isShowing())
                    {
                        dialMenuPopupwindow.showAtLocation(dialAreaLayout, Gravity.BOTTOM, 0, 0);
                    }
                }
                else if (curIsSettingView)
                {
                    if (!setMenuPopupwindow.isShowing())
                    {
                        setMenuPopupwindow.showAtLocation(settingAreaLayout, Gravity.BOTTOM, 0, 0);
                    }
                }
                else if (curIsEnterpriseView)
                {
                    if (!setMenuPopupwindow.isShowing())
                    {
                        setMenuPopupwindow.showAtLocation(contactAreaLayout, Gravity.BOTTOM, 0, 0);
                    }
                }
            }

            return super.onKeyDown(keyCode, keyEvent);
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    private void removeCallComingActivity()
    {
        ActivityStackManager.INSTANCE.removeCallComingActivity();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * is used to get the value of a variable which determines whether click the "menu" button in the phone screen.
     * 
     * @return is used to get the value of a variable which determines whether click the "menu" button in the phone
     *         screen
     */
    public boolean isClickable()
    {
        return isClickable;
    }

    /**
     * is used to set the value of a variable which determines whether click the "menu" button in the phone screen.
     * 
     * @param isClickable set the value of a variable which determines whether click the "menu" button in the phone
     *            screen
     */
    public void setClickable(boolean isClickable)
    {
        this.isClickable = isClickable;
    }

    /**
     * Pad only. Shows the result text over the creation panel. Success resets creation; failure
     * keeps the selection panel with the retry and back buttons and the failed image.
     */
    private void confShowCreateResult(boolean isSuccess, String failReason)
    {
        if (!isPadLayout)
        {
            return;
        }
        confCreateMainView.setVisibility(View.VISIBLE);
        confCreateChooseContactView.setVisibility(View.VISIBLE);
        enterConfBtn.setVisibility(View.GONE);
        enterConfResultTxt.setVisibility(View.VISIBLE);

        if (enterConfResultScroll != null)
        {
            enterConfResultScroll.setVisibility(View.VISIBLE);
        }
        
        if (confFragment != null)
        {
            enterConfResultTxt.setText(isSuccess ? getString(R.string.create_conference_success) : confFragment
                 .getFailReasonStr(failReason));
        }

        if (isSuccess)
        {
            confResetViewAndData();
            if (ConfigApp.getInstance().isShenZhenGongAn() && !ActivityStackManager.INSTANCE.isCallComingActivityExist()) {
                showToastMsg(getString(R.string.book_conf_success));
            }
        }
        else
        {
            contactsFragment.setSelectContact(false);
            contactsFragment.notifyChange();
            ConfigApp.getInstance().setConfViewAddContact(false);
            confResultBtnLayout.setVisibility(View.VISIBLE);
            
            confImg.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_create_conf_failed));
            if (ConfigApp.getInstance().isShenZhenGongAn())
            {
                confImg.setVisibility(View.VISIBLE);
                meettingInfoView.setVisibility(View.GONE);
                ivRefresh.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Pad only. Returns the creation panel to its starting state: the enter button unless the
     * account is anonymous or in passcode mode, the conference entry unless unsupported, no result
     * text, and an empty contact selection.
     */
    private void confResetViewAndData()
    {
        if (!isPadLayout)
        {
            return;
        }

        confCreateMainView.setVisibility(View.VISIBLE);
        confCreateChooseContactView.setVisibility(View.GONE);
        if(!Constant.isAnonymousAccount() 
                && !ConfigApp.getInstance().isCusPasscodeMode())
        {
            enterConfBtn.setVisibility(View.VISIBLE);
        }
        else
        {
            enterConfBtn.setEnabled(false);
            enterConfBtn.setVisibility(View.GONE);
        }

        LogUI.i("isUnSupport is" + ConfigApp.getInstance().isUnSupport());
        if (ConfigApp.getInstance().isUnSupport())
        {
            confEnterLayout.setVisibility(View.GONE);
        }
        else
        {
            confEnterLayout.setVisibility(View.VISIBLE);
        }

        enterConfResultTxt.setVisibility(View.GONE);

        if (enterConfResultScroll != null)
        {
            enterConfResultScroll.setVisibility(View.GONE);
        }
        confResultBtnLayout.setVisibility(View.GONE);
        confImg.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_create_conf));

        if (contactsFragment != null)
        {
            contactsFragment.setSelectContact(false);
            contactsFragment.clearSelectedContacts();
            contactsFragment.showContactsView();
            contactsFragment.notifyChange();
        }
        ConfigApp.getInstance().setConfViewAddContact(false);
        if (ConfigApp.getInstance().isShenZhenGongAn())
        {
            confImg.setVisibility(View.GONE);
            meettingInfoView.setVisibility(View.VISIBLE);
            ivRefresh.setVisibility(View.VISIBLE);
        }

    }

    /**
     * show conf list view.
     * 
     */
    public void showConfListView()
    {
        // Audience members see the list without the chairman buttons; the lock button shows only
        // for Mediax users who are not audience.
        LogUI.i("showConfListView enter ");
        boolean isAudience = ConfigSDK.getIns().isAudience();
        setViewVisibility(lockMeetingBtn, View.GONE);
        if (ConfigApp.getInstance().getNetTypeStr().equals("Mediax") && !isAudience)
        {
            setViewVisibility(lockMeetingBtn, View.VISIBLE);
        }
        setViewVisibility(confListViewLayout, View.VISIBLE);
        if (isAudience)
        {
            setViewVisibility(extendedConfBtn, View.GONE);
            setViewVisibility(applyChairmanBtn, View.GONE);
            setViewVisibility(addAttendeeBtn, View.GONE);
        }
        else
        {
            setViewVisibility(extendedConfBtn, View.VISIBLE);
            setViewVisibility(applyChairmanBtn, View.VISIBLE);
            setViewVisibility(addAttendeeBtn, View.VISIBLE);
        }
        confListAdapter.notifyDataSetChanged();
    }

    /**
     * when end conf ,hide conf list view.
     * 
     */
    private void dismissConferenceListView()
    {
        // Also closes the chairman password dialog.
        confListViewLayout.setVisibility(View.GONE);
        if ((chairPwdDialog != null) && chairPwdDialog.isShowing())
        {
            chairPwdDialog.dismiss();
        }
    }

    /**
     * Shows or hides the selected contacts grid and updates the confirm button
     * (create conference, book conference or invite to conference).
     * @param count number of selected contacts
     */
    public void contactsGridViewVisibility(int count)
	{
		// Example: with 3 selected and no attendee add running, the button reads the create text
		// followed by " (3)". With 0 selected, it is disabled and shows no count.
		if (selectedContactsGridView != null)
		{
			selectedContactsGridView.setVisibility((count == 0) ? View.GONE
					: View.VISIBLE);
		}

		if (confCreateokBtn != null)
        {
		    confCreateokBtn.setEnabled((count == 0) ? false : true);
            String btnText;
            if (ConfigApp.getInstance().isShenZhenGongAn())
            {
                btnText = getString(R.string.book_conf_book) ;
            }
            else
            {
            	btnText = getString(R.string.create_conference_begin);
            }
            if (CallLogic.getIns().isAddAttendeeInConf())
            {
                btnText = getString(R.string.invite_join_conf);
            }
            
            // no " (0)" suffix when nothing is selected
            if (count == 0) {
            	confCreateokBtn.setText(btnText);
            } else {
            	confCreateokBtn.setText(btnText + " (" + count +")");
            }
        }
		
	}

    private void dismissAllMenuViews()
    {
        if (contactMenuPopupwindow != null)
        {
            if (contactMenuPopupwindow.isShowing())
            {
                contactMenuPopupwindow.dismiss();
            }
        }
        if (recordMenuPopupwindow != null)
        {
            if (recordMenuPopupwindow.isShowing())
            {
                recordMenuPopupwindow.dismiss();
            }
        }
        if (dialMenuPopupwindow != null)
        {
            if (dialMenuPopupwindow.isShowing())
            {
                dialMenuPopupwindow.dismiss();
            }
        }
        if (setMenuPopupwindow != null)
        {
            if (setMenuPopupwindow.isShowing())
            {
                setMenuPopupwindow.dismiss();
            }
        }
    }

    /**
     * Puts contacts into choose mode and shows the choice panel in place of the creation panel,
     * hiding the meeting list. The grid and button follow the current selection count.
     */
    private void showChooseContactsView()
    {
        contactsFragment.setSelectContact(true);
        ConfigApp.getInstance().setConfViewAddContact(true);
        confCreateMainView.setVisibility(View.GONE);
        confCreateChooseContactView.setVisibility(View.VISIBLE);
        if (meettingListFrameLayout != null)
        {
            if (meettingListFrameLayout.getVisibility() == View.VISIBLE)
            {
                meettingListFrameLayout.setVisibility(View.GONE);
            }
        }
        if (!contactsFragment.isSearchLdapEnterprise())
        {
            contactsFragment.geteSearchAdapter().reFilter();
        }
        contactsFragment.notifyChange();
        contactsGridViewVisibility(contactsFragment.getConfragSelectedContacts().size());
    }
    

    /**
     * Enables the bottom navigation fields, or disables them and shows them grayed out.
     * @param isShow true to enable the fields
     */
    private void setGrayEnable(boolean isShow)
    {
        // Phones also disable contacts; pad layouts keep the contacts field enabled. Restoring
        // re-highlights the tabs only when the contacts adapter is not in conference view, so
        // geteContactAdapter must not return null here.
        setPhoneHomeBottomFieldVisiable(isShow ? View.VISIBLE : View.GONE);
        isSetGray = !isShow;
        callRecField.setEnabled(isShow);
        dialField.setEnabled(isShow);
        if (!isPadLayout)
        {
            contactsField.setEnabled(isShow);            
        }

        if (isSetGray)
        {
        	if (!isPadLayout)
        	{
                ((ImageView)contactsField.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(
                        R.drawable.te_mobile_home_phone_contact_dis_setgray));
                if ((TextView)contactsField.findViewWithTag("Text") != null)
                {
                	((TextView)contactsField.findViewWithTag("Text")).setTextColor(getResources().getColor(R.color.text_set_gray));
                }
                
                ((ImageView)callRecField.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(
                        R.drawable.te_mobile_home_phone_callrecord_dis_setgray));
                if ((TextView)callRecField.findViewWithTag("Text") != null)
                {
                	((TextView)callRecField.findViewWithTag("Text")).setTextColor(getResources().getColor(R.color.text_set_gray));
                }
                
                
                ((ImageView)dialField.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(
                        R.drawable.te_mobile_home_phone_dialpanel_dis_setgray));
                if ((TextView)dialField.findViewWithTag("Text") != null)
                {
                	((TextView)dialField.findViewWithTag("Text")).setTextColor(getResources().getColor(R.color.text_set_gray));
                }
        		
        	}else {
        		((ImageView)callRecField.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(
                        R.drawable.te_mobile_home_callrecord_dis_setgray));
                if ((TextView)callRecField.findViewWithTag("Text") != null)
                {
                	((TextView)callRecField.findViewWithTag("Text")).setTextColor(getResources().getColor(R.color.text_set_gray));
                }
                
                
                ((ImageView)dialField.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(
                        R.drawable.te_mobile_home_dialpanel_dis_setgray));
                if ((TextView)dialField.findViewWithTag("Text") != null)
                {
                	((TextView)dialField.findViewWithTag("Text")).setTextColor(getResources().getColor(R.color.text_set_gray));
                }
			}
        }
        else
        {
            if (contactsFragment != null && !contactsFragment.geteContactAdapter().isConfView())
            {
                refreshNavigation();
                if (!isPadLayout)
                {                	
                    ((ImageView)confField.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(
                            R.drawable.te_mobile_home_phone_conf_selected));
                    ((TextView)confField.findViewWithTag("Text")).setTextColor(Color.rgb(60, 161, 200));
                }
                else
                {
                    if(ConfigApp.getInstance().isCusPasscodeMode())
                    {
                        ((ImageView)dialField.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(
                                R.drawable.te_mobile_home_dialpanel_focus));
                    }
                    else
                    {
                        ((ImageView)contactsField.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(
                                R.drawable.te_mobile_home_contact_focus));
                    }
                }
            }
        }
    }
    
    /**
     * Passes the local broadcast state to the adapter and redraws the list.
     */
    private void notifyConfLocalBroadcast(TupBool islocalBroadCast)
    {
        confListAdapter.setIslocalBroadcast(islocalBroadCast);
        confListAdapter.notifyDataSetChanged();
    }
    
    /**
     * Passes the watched site to the adapter and redraws the list.
     */
    private void matchBroadcastAttendee(MTNumberContainer broadcastMTNumber)
    {
        confListAdapter.setWatchedSiteInfoMTnum(broadcastMTNumber);
        confListAdapter.notifyDataSetChanged();
    }
    
    /**
     * Keeps the previous snapshot when the service or its conference manager is missing.
     */
    private void refreshSiteInfoMap()
    {
        try
        {
            if (eSpaceService.getService() != null && eSpaceService.getService().confManager != null)
            {
                Map<String, SiteInfo> confContactListMap = eSpaceService.getService().confManager.getConfSiteInfosMap();
                confContactList = new ArrayList<SiteInfo>(confContactListMap.values());
            }
        }
        catch (NoSuchElementException e)
        {
            // the map changed while copying; try again
            refreshSiteInfoMap();
        }
    }

    /**
     * Rebuilds confContacts from the snapshot. Example with sites A (joined), self, B (not joined)
     * and C (chairman, joined): the first loop gives [self, A] and records C; C goes in at index
     * 1, giving [self, C, A] and inConfCount 3; B is appended, giving allConfCount 4; the
     * conference-wide entry goes first: [multi, self, C, A, B], and a chairman sees "(3/4)".
     */
    private void refreshAttendeeListInfo()
    {
        refreshSiteInfoMap();
        if (confContactList == null) {
            LogUI.e("confContactList is null.");
            return;
        }
        confContacts.clear();
        int length = confContactList.size();
        int chairmanIndex = -1;

        for (int i = 0; i < length; i++)
        {
            // Only named sites enter the first pass, so an unnamed site that has joined is left
            // out entirely.
            if (!StringUtil.isStringEmpty(confContactList.get(i).getName()))
            {
                int m = confContactList.get(i).getM();
                int t = confContactList.get(i).getT();
                int isChair = confContactList.get(i).getIsChair();
                
                boolean isSelfMt = false;
                if (selfMTNumberContain != null)
                {
                    isSelfMt = (m == selfMTNumberContain.getmNumber()) && (t == selfMTNumberContain.gettNumber());
                }
                
                // Not-joined sites are held for the second pass, the local site goes to the front
                // and the chairman is held back. If several sites have isChair 1, the last one is
                // kept.
                if ((confContactList.get(i).getJoinConf() == 0) || isSelfMt || (1 == isChair))
                {
                    if (isSelfMt)
                    {
                        confContacts.add(0, confContactList.get(i));
                    }
                    else if (1 == isChair)
                    {
                        chairmanIndex = i;
                    }
                }
                else
                {
                    confContacts.add(confContactList.get(i));
                }
            }
        }
        // The chairman goes right behind position 0, which holds the local site when it was found.
        // If no other named site was collected, the chairman goes at position 0.
        if (chairmanIndex != -1)
        {
            confContacts.add(Math.min(1, confContacts.size()), confContactList.get(chairmanIndex));
        }
        
        inConfCount = confContacts.size();
        
        // Sites that have not joined are appended after the joined ones regardless of name,
        // unless already placed above.
        for (int i = 0; i < length; i++)
        {
            if (confContactList.get(i).getJoinConf() == 0 && !confContacts.contains(confContactList.get(i)))
            {
                confContacts.add(confContactList.get(i));
            }
        }
        
        allConfCount = confContacts.size();
        LogUI.i("confContacts" + confContacts.size());
        if (CallLogic.getIns().isChairman())
        {
            if (!isTiping)
            {
                tipDisplay.setText(getString(R.string.conf_list) + "(" + inConfCount + "/" + allConfCount + ")");
            }
        }
        else
        {
            if (!isTiping)
            {
                tipDisplay.setText(getString(R.string.conf_list));
            }
        }
        
        // Conference-wide entry with T 0 and the local M number, placed at index 0 once every
        // other entry is in.
        SiteInfo siteInfo = new SiteInfo();
        siteInfo.setName(getString(R.string.conference_ctrl_multy));
        siteInfo.setT(0);
        if (selfMTNumberContain != null)
        {
            siteInfo.setM(selfMTNumberContain.getmNumber());
        }
        confContacts.add(0, siteInfo);
        
        int listSize = confContacts.size();
        
        // Searches for the broadcast site. If it is not found, or is found at a not-joined
        // position other than 0, the site is forgotten; otherwise its entry is flagged as
        // auto-broadcast again.
        if (currentBroadMT != null)
        {
            for (int i = 0; i < listSize + 1; i++)
            {
                if (i == listSize)
                {
                    currentBroadMT = null;
                    break;
                }
                if (confContacts.get(i).getM() == currentBroadMT.getmNumber()
                        && confContacts.get(i).getT() == currentBroadMT.gettNumber())
                {
                    if (confContacts.get(i).getJoinConf() == 0 && i != 0)
                    {
                        currentBroadMT = null;
                    }
                    else 
                    {
                        confContacts.get(i).setIsAutoBroad(1);
                    }
                    break;
                }
            }
        }
        
        confListAdapter.notifyDataSetChanged();
        
        // An expanded row whose site has not joined is collapsed and forgotten.
        int curExpandedPos = confListAdapter.getCurExpandedPos();
        if (curExpandedPos == -1 || curExpandedPos >= confListAdapter.getCount())
        {
            return;
        }
        SiteInfo curExpandedSiteInfo = confListAdapter.getItem(curExpandedPos);
        if (curExpandedSiteInfo != null && curExpandedSiteInfo.getJoinConf() == 0)
        {
            collapseConfListViewGroup(curExpandedPos);
            confListAdapter.setCurExpandedPos(-1);
        }
    }
    
    /**
     * Message 1145. After the call ends, resets the welcome screen, tab bar, creation state,
     * conference list and its adapter, the site map, the chairman button and the floating window
     * position, and on phones restores the last tab.
     */
    private void closeCallBackToHome()
    {
        currentBroadMT = null;
        backToWelcome();
        
        homeTipButton.setVisibility(View.GONE);
        
        CallLogic.getIns().setInMainView(false);
        
        if (isPadLayout)
        {
            confResetViewAndData();
            if (contactAreaLayout.getVisibility() == View.VISIBLE 
                    && ConfigApp.getInstance().isCusPasscodeMode())
            {
                ((ImageView)(dialField.findViewWithTag("Image"))).setImageDrawable(getResources().getDrawable(
                        R.drawable.te_mobile_home_dialpanel_focus));
                showDialFragment();
            }
        }
        else
        {
            setPhoneHomeBottomFieldVisiable(View.VISIBLE);
            if (confFragment != null)
            {
                confFragment.reset();
            }
        }

        if (isConfrence || CallLogic.getIns().isAddAttendeeInConf())
        {
            CallLogic.getIns().setAddAttendeeInConf(false);
            
            setGrayEnable(true);
            isConfrence = false;

            if (settingAreaLayout.isShown())
            {
                ((ImageView)confField.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(
                        R.drawable.te_mobile_home_phone_conf_normal));
                if ((TextView)confField.findViewWithTag("Text") != null)
                {
                	((TextView)confField.findViewWithTag("Text")).setTextColor(getResources().getColor(R.color.text_set_gray));
                }
                
                
                ((ImageView)settingField.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(
                        R.drawable.te_mobile_home_phone_setting_selected));
                if ((TextView)settingField.findViewWithTag("Text") != null)
                {
                	((TextView)settingField.findViewWithTag("Text")).setTextColor(getResources().getColor(R.color.text_blue));
                }
			}                  
		}

        LogUI.i("clear confContacts");
        
        dismissConferenceListView();
        if (endConfDialog != null && endConfDialog.isShowing())
        {
            endConfDialog.dismiss();
        }
        if (confFragment != null)
        {
            confFragment.enableConfBtn(true);
        }
        confContacts.clear();
        if (eSpaceService.getService() != null && eSpaceService.getService().confManager != null)
        {
            eSpaceService.getService().confManager.clearConfSiteInfosMap();            
        }
        
        setPreviewBtnUserable();
        collapseConfListViewGroup(confListAdapter.getCurExpandedPos());
        LogUI.i("collapse:" + confListAdapter.getCurExpandedPos());
        confListAdapter.closeCallclearAdapter();
        confListAdapter.notifyDataSetChanged();
        if (applyChairmanBtn != null)
        {
            applyChairmanBtn.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.te_image_applychairman));
        }
        
        LayoutUtil.getInstance().resetFloatWinPos();

        if (!ConfigApp.getInstance().isUsePadLayout())
        {
            resetShowFragment();
        }
    }

    /**
     * 申请主席输入密码框，焦点状态改变时监听
     *
     */
    private static class ChairPwdFocusListener implements View.OnFocusChangeListener {
        /**
         * Keeps the cursor at the end and shows the hint only while the field is unfocused.
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText editText = (EditText) v;
            editText.setSelection(editText.getText().toString().length());
            if (hasFocus) {
                editText.setHint("");
            } else {
                editText.setHint(R.string.please_input_pwd);
            }
        }
    }

    public void onAreaClick(View view) {}

    // 加载fragment
    private void resetShowFragment() {
        // Shows the tab recorded in tabFragmentShow; 0 does nothing.
        LogUI.i("resetShowFragment");
        switch (tabFragmentShow) {
            case TAB_FRAGMENT_SHOW_CALLRECORD:
                showCallRecordFragment();
                break;
            case TAB_FRAGMENT_SHOW_CONTACT:
                showContactsFragment();
                break;
            case TAB_FRAGMENT_SHOW_CONF:
                showConfFragment();
                break;
            case TAB_FRAGMENT_SHOW_DIAL:
                showDialFragment();
                break;
            case TAB_FRAGMENT_SHOW_SETTINGS:
                showSettingFragment();
                break;
            default:
                break;
        }
    }

    // 初始化申请主席对话框
    private void initApplyChairmanDialog() {
        // The view is inflated once and reused. On dismiss it is detached from its parent, because
        // a View can have only one parent and the next Dialog's setContentView would otherwise
        // throw; chairPwdDialog is nulled so that message 227 builds a new one. Sure checks again
        // for a chairman before applying with the typed password.
        if (applyChairmanDialogView == null) {
            applyChairmanDialogView = this.getLayoutInflater().inflate(
                    R.layout.apply_chairman_layout, null);
        }
        this.chairPwd =
                (EditText) applyChairmanDialogView.findViewById(R.id.pswdEditView);
        applyChairmanDialogView.setOnClickListener(this);
        chairPwd.setOnFocusChangeListener(new ChairPwdFocusListener());
        this.chairPwdCancelView = applyChairmanDialogView.findViewById(R.id.btn_cancle);
        this.chairPwdSureView = applyChairmanDialogView.findViewById(R.id.btn_sure);
        chairPwdCancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUI.i("chairPwdCancelView clicked");
                chairPwdDialog.dismiss();
            }
        });
        chairPwdSureView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUI.i("chairPwdSureView clicked");
                if (CallLogic.getIns().isHasChairman()) {
                    chairPwdDialog.dismiss();
                    showAlertDIalogOne(HomeActivity.this.getString(R.string.msg_tip),
                            getChairmanExistTip(), HomeActivity.this.getString(R.string.ok), null);
                } else {
                    chairPwdDialog.dismiss();
                    CommonManager.getInstance().getVoip()
                            .applyChairman(applyChairtype, chairPwd.getText().toString());
                }
            }
        });
        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != chairPwd) {
                    chairPwd.setText("");
                }

                // 对话框关闭时，从父布局移除其视图
                if (applyChairmanDialogView != null
                        && applyChairmanDialogView.getParent() != null) {
                    ((ViewGroup) applyChairmanDialogView.getParent())
                            .removeView(applyChairmanDialogView);
                }
                if (null != chairPwdDialog) {
                    chairPwdDialog = null;
                }
                // 隐藏软键盘
                hideSoftInputBoard(applyChairmanDialogView);
            }
        };
        chairPwdDialog = new Dialog(this, R.style.Theme_custom_dialog);
        chairPwdDialog.setContentView(applyChairmanDialogView);
        chairPwdDialog.setOnDismissListener(dismissListener);

        chairPwdDialog.show();
    }

    /**
     * Shows the tip for 3000 ms, then restores the title with counts for a chairman. Each call
     * schedules its own restore, so with tips at 0 s and 2 s the title returns at 3 s.
     */
    private void setDisplayTip(String tip) {
        isTiping = true;
        tipDisplay.setText(tip);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                isTiping = false;
                tipDisplay
                        .setText(CallLogic.getIns().isChairman() ? getString(R.string.conf_list)
                                + "(" + inConfCount + "/" + allConfCount + ")"
                                : getString(R.string.conf_list));
            }

        }, 3000);
    }

    /**
     * Offers to end the conference for everyone (also ending a data conference being received), to
     * hang up locally through CallFragment message 3, or to cancel. The reused view is detached
     * before use and on dismiss.
     */
    public void initEndConfDialog() {
        if (endConfDialogView == null) {
            endConfDialogView = this.getLayoutInflater().inflate(
                    R.layout.end_conf_layout, null);
        }
        this.endConfView = (TextView) endConfDialogView.findViewById(R.id.end_conf);
        this.endConfView.setTextColor(Color.RED);
        this.localHangupView = endConfDialogView.findViewById(R.id.local_hangup);
        this.cancelView = endConfDialogView.findViewById(R.id.end_conf_cancel);
        endConfView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUI.i("endConfView clicked");
                CommonManager.getInstance().getVoip().endConf();
                ConfigApp app = ConfigApp.getInstance();
                if (app.isReceivedData()) {
                    CommonManager.getInstance().getVoip().terminateDataConf();
                }
                endConfDialog.dismiss();
            }
        });

        this.localHangupView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUI.i("localHangupView clicked");
                // 本地挂断
                CallFragment.sendHandlerMessage(3, null);
                endConfDialog.dismiss();
            }
        });

        this.cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUI.i("cancelView clicked");
                endConfDialog.dismiss();
            }
        });

        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

                if (endConfDialogView != null && endConfDialogView.getParent() != null) {
                    ((ViewGroup) endConfDialogView.getParent()).removeView(endConfDialogView);
                }
                if (null != endConfDialog) {
                    endConfDialog = null;
                }
            }
        };
        endConfDialog = new Dialog(HomeActivity.this, R.style.Theme_custom_dialog);
        endConfDialog.setOnDismissListener(dismissListener);
        if (endConfDialogView != null && endConfDialogView.getParent() != null) {
            ((ViewGroup) endConfDialogView.getParent()).removeView(endConfDialogView);
        }
        endConfDialog.setContentView(endConfDialogView);
        endConfDialog.show();
    }

    /**
     * Updates the recording icon and stores the state.
     */
    private void onRecord(final boolean recording) {

        if (null != callFragment) {
            callFragment.recodeImg(recording);
        }
        ConfigApp.getInstance().setRecording(recording);
    }

    /**
     * Posts to the UI thread, so any thread may call it. Unsupported: the conference entry and tab
     * are hidden, and a creation in progress is abandoned (back to the conference list if
     * attendees are being added) with the settings or contacts tab selected; a visible conference
     * tab switches to contacts. Supported: the entry returns, and on phones the tab as well.
     */
    private void onUnSupportConveneReceived(final boolean unSupport) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                LogUI.i("on unSupport" + unSupport);
                if (unSupport) {
                    confEnterLayout.setVisibility(View.GONE);
                    confField.setVisibility(View.GONE);
                    if (isPadLayout && CallLogic.getIns().isAddAttendeeInConf()) {
                        LogUI.e("on unSupport and isAddAttendeeInConf do nothing else");
                        return;
                    }
                    if (isSetGray) {
                        if (CallLogic.getIns().isAddAttendeeInConf()) {
                            LogUI.i("add attend cancel");
                            switchToConfListView();
                        } else {
                            confResetViewAndData();
                            if (confFragment != null) {
                                confFragment.reset();
                            }
                            setGrayEnable(true);
                            refreshNavigation();
                            if (settingAreaLayout.getVisibility() == View.VISIBLE) {
                                doSettingField(settingField);
                            } else {
                                doContactsField(contactsField);
                            }
                            hideSoftInputBoard();
                        }
                        return;
                    } else if (tabFragmentShow == TAB_FRAGMENT_SHOW_CONF) {
                        refreshNavigation();
                        doContactsField(contactsField);
                        hideSoftInputBoard();
                    }
                } else {
                    confEnterLayout.setVisibility(View.VISIBLE);
                    // pad下不显示导航栏
                    if (!isPadLayout) {
                        confField.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }

    /**
     * SMC shows the dialog once. Mediax restarts a timer that runs every 60000 ms starting now;
     * each run warns when 1 to 10 minutes remain, then counts down. Starting from 12, runs 0 and 1
     * stay quiet, runs 2 to 11 warn with 10 down to 1, run 12 sees 0, and run 13 sees -1 and stops
     * the timer.
     */
    private void doRemainTimeDialog(long realTime) {
        if (ConfigApp.getInstance().getNetTypeStr().equals("SMC")) {
            showTimeUpDialog(realTime);
        } else {
            stopMediaxConfTimer();
            this.realTime = realTime;
            mediaxConfTimer = new TeTimer("doRemainTimeDialog");
            TimerTask timerTask = new TimerTask() {
                public void run() {
                    LogUI.i("realTime" + HomeActivity.this.realTime);
                    if (HomeActivity.this.realTime < 0) {
                        LogUI.i("realTime < 0");
                        stopMediaxConfTimer();
                        return;
                    }
                    final long noDelayTime = HomeActivity.this.realTime;
                    if (noDelayTime > 0L
                            && noDelayTime <= 10L) {
                        handler.post(new Runnable() {
                            public void run() {
                                showTimeUpDialog(noDelayTime);
                            }
                        });
                    }
                    HomeActivity.this.realTime--;
                }
            };

            // 每隔1分钟执行一次，总共要执行realTime次数（Minute）
            mediaxConfTimer.schedule(timerTask, 0, 60000L);
        }
    }

    /**
     * Codes 1 to 5 pick their own text; anything else uses the first text.
     */
    private String getReasonStr(int reason) {
        String str = getString(R.string.call_attendee_failed_reason1);
        switch (reason) {
            case 1:
                str = getString(R.string.call_attendee_failed_reason1);
                break;
            case 2:
                str = getString(R.string.call_attendee_failed_reason2);
                break;
            case 3:
                str = getString(R.string.call_attendee_failed_reason3);
                break;
            case 4:
                str = getString(R.string.call_attendee_failed_reason4);
                break;
            case 5:
                str = getString(R.string.call_attendee_failed_reason5);
                break;
            default:
                break;
        }
        return str;
    }

    /**
     * Forwarded only while one of the meeting list containers is visible.
     */
    public void sendMsgToMeettinglistFragment(int what, Object obj) {
        if (null == instance.ins || null == meettingListFragment) {
            LogUI.e("HomeActivity is null or meettingListFragment is null, return");
            return;
        }
        if ((null != meettingListFrameLayout && meettingListFrameLayout.getVisibility() == View.VISIBLE)
                || (null != meettingListPortraitLayout && meettingListPortraitLayout.getVisibility() == View.VISIBLE)) {
            LogUI.i("home send msg to meettingListFragment enter, what:" + what);
            meettingListFragment.sendHandlerMessage(what, obj);
        }
    }

    /**
     * Pad layouts hide the list and return to creation; phones restore the top strip's saved
     * visibility.
     */
    private void backFromMeettingList() {
        if (isPadLayout) {// 平板处理
            meettingListFrameLayout.setVisibility(View.GONE);
            confCreateMainView.setVisibility(View.VISIBLE);
        } else {// 手机处理
            Object tag = homeRightTopView.getTag();
            if (tag != null && tag instanceof Integer) {
                homeRightTopView.setVisibility((Integer) homeRightTopView.getTag());
            }
            meettingListPortraitLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the retry text for the loading row; either view may be absent outside isShenZhenGongAn
     * mode.
     */
    private void showLoadMeettingLayout() {
        if (null != tvNoMeetting) {
            tvNoMeetting.setVisibility(View.GONE);
        }
        if (null != loadMeettingLayout) {
            loadMeettingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests the conference list for the VoIP number; does nothing while the VoIP object is
     * missing.
     */
    private void getConfList() {
        LogUI.i("getConfList enter");
        String voipNumber = ConfigApp.getInstance().getVoipNumber();
        if (CommonManager.getInstance().getVoip() == null) {
            LogUI.i("voip is null, return");
            return;
        }
        CommonManager.getInstance().getVoip()
                .getConfList(voipNumber, DateUtil.getEndTime(), 8,
                        1);
    }

    /**
     * Only the first conference is shown; the join button is enabled once DateUtil.isConfStart
     * reports it has started. A missing or empty list clears the panel.
     */
    private void setConfInfo(ConfList confList) {
        if (null == confList || 0 == confList.getConfCount()) {
            LogUI.e("confList is null or confCount = 0");
            clearConfInfo();
            return;
        }

        List<ConfInfo> list = confList.getConfInfoList();
        if (null == list || list.isEmpty()) {
            LogUI.e("confList.getConfInfoList() is null or list.size() = 0");
            clearConfInfo();
            return;
        }

        confInfo = list.get(0);
        if (null != confInfo) {
            meettingComingLayout.setVisibility(View.VISIBLE);
            noMeettingLayout.setVisibility(View.GONE);
            bookConfTitle.setText(confInfo.getConfName());
            bookConfTime.setText(DateUtil.getConfTime(confInfo));
            boolean isConfStart = DateUtil.isConfStart(confInfo.getUdwConfStartTime());
            joinConfBtn.setEnabled(isConfStart);
        } else {
            LogUI.e("the first of list is null");
            clearConfInfo();
        }

    }

    /**
     * Forgets the conference and shows the retry text in place of the details and the loading row.
     */
    private void clearConfInfo() {
        confInfo = null;
        meettingComingLayout.setVisibility(View.GONE);
        noMeettingLayout.setVisibility(View.VISIBLE);
        tvNoMeetting.setVisibility(View.VISIBLE);
        loadMeettingLayout.setVisibility(View.GONE);

    }

    /**
     * Completes a preview toggle after camera permission with request code 4, with the same
     * debounce as the click.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (4 == requestCode && isClickable) {
            isClickable = false;
            showOrDismissVideoFragment();
        }
    }

    /**
     * A denial with the permission permanently refused offers the app settings.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (4 == requestCode && EasyPermissions
                .somePermissionPermanentlyDenied(this, Manifest.permission.CAMERA)) {
            EasyPermissions.showSettingsPermissionsDialog(
                    this,
                    getString(R.string.permission_camera_setting),
                    null,
                    null,
                    null,
                    requestCode);
        }
    }

    /**
     * Passes the results to EasyPermissions with this activity as the callback.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Forwards every result, including settings request 14, to the call fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != callFragment) {
            callFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void setViewVisibility(View view, int visibility) {
        if (null != view) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Android 8.0 上固定使用应用主题
     */
    @Override
    public void setTheme(int resid) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            super.setTheme(R.style.AppTheme);
        } else {
            super.setTheme(resid);
        }
    }

}
