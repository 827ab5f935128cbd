/*
 * Drives the conference tab: the user picks attendees, then either creates an instant conference,
 * books one, or adds people to a running conference through the voip object from CommonManager.
 * Attendees can come from local and enterprise contact pages, a search page, paged LDAP search
 * results, or a catalogue tree of departments. Every selected-contact adapter shares
 * confSelectedContactList, whose index 0 always holds a placeholder "add" entry, so visible counts
 * are the list size minus one. Navigation lives in currentPage, and catalogue/LDAP paging lives in
 * confCurrentLdapPage, confCatalogueItems, iLdapSearchPage and iLdapSearchSeqNo. notifyChange
 * refreshes every adapter on the UI thread and recomputes which confirm buttons are enabled.
 * setContactsFragment must be called before onCreateView, because view setup reads that fragment's
 * adapters and registers load listeners on it.
 */
package com.huawei.eSpaceHD.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.adapter.AbsEspaceAdapter;
import com.huawei.app.adapter.ContactPagerAdapter;
import com.huawei.app.adapter.ESpaceContactAdapter;
import com.huawei.app.adapter.ESpaceSearchAdapter;
import com.huawei.app.adapter.SelectedContactAdapter;
import com.huawei.app.application.EspaceApp;
import com.huawei.app.dialog.AutoDissmissDialog;
import com.huawei.app.dialog.TimePickDialog;
import com.huawei.app.ui.EspaceContactPanel;
import com.huawei.app.ui.SearchEditor;
import com.huawei.app.view.CodeSearchView;
import com.huawei.app.view.CustomToggleButton;
import com.huawei.app.view.PullDownExpandListView;
import com.huawei.common.ActivityStackManager;
import com.huawei.common.CommonManager;
import com.huawei.common.ConfigApp;
import com.huawei.common.Constant;
import com.huawei.common.InputMethodTask;
import com.huawei.common.LogUI;
import com.huawei.common.PersonalContact;
import com.huawei.logic.CallLogic;
import com.huawei.manager.ContactListener;
import com.huawei.manager.ContactStatePresenceListener;
import com.huawei.manager.DataManager;
import com.huawei.util.AnimationUtil;
import com.huawei.util.DateUtil;
import com.huawei.util.LayoutUtil;
import com.huawei.util.NumberCastUtil;
import com.huawei.util.TeMobileUIUtils;
import com.huawei.util.ToastHelp;
import com.huawei.utils.DeviceManager;
import com.huawei.utils.StringUtil;
import com.huawei.voip.LdapListener;
import com.huawei.voip.LdapManager;

import confctrl.object.ConfInfo;
import confctrl.object.ConfList;

import imssdk.Terminal;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/********************************************************
 * 联系人界面的子Fragment
 *********************************************************/
public class ConferenceFragment extends Fragment implements
        View.OnClickListener, SearchEditor.SearchEditorServer, EspaceContactPanel.ContactPanelServer,
        ContactsFragment.ContactLoadState, ContactListener,
        View.OnTouchListener, SelectedContactAdapter.DeleteContactsServer, LdapListener, ContactStatePresenceListener
{
    /**
     * Toast显示2S
     */
	private static final int TOAST_SHOW_TIME_TOW_THOUSAND = 2000;
	
	/** 创建会议界面 */
	private View confCreateView;
	
	/** 创建会议失败文本提示 */
	private TextView createTextView;

	/**
	 * Entry view that starts the create flow; its click shares a branch with the booking button,
	 * and enableConfBtn enables or disables it.
	 */
	private View createConfView;
	
	/**
	 * Hidden by setViewVisibility unless its own id is requested; clicking it resets the whole
	 * flow and posts handler message 27 to HomeActivity.
	 */
	private View newConfVIew;

	/** 创建会议失败后，回到创建会议按钮 */
	private View createConfCancelBtn;

	/** 创建会议失败界面 */
	private View createResultView;

	/** 创建会议失败界面的返回按钮 */
	private View createConfBackBtn;

	/**
	 * Back button on the create page; it hides the create page and returns to the choose-contacts
	 * page without clearing the selection.
	 */
	private View createConfBack;

	/**
	 * Shows how many attendees are selected; the value is the selected adapter count minus the
	 * placeholder entry.
	 */
	private TextView confCreateTitle;
	
	/**
	 * Shows the label of the radio button checked in confTypeDialog, and reset() puts it back to
	 * the video label.
	 */
	private TextView confType;

	/**
	 * Conference-type row; the create branch of onClickconfSubOne shows it for the "Mediax" net
	 * type or the "SMC_V6R0" version and hides it otherwise.
	 */
	private View confTypeLayout;

	/**
	 * Failure image on the create-result page; initComponent sets its drawable if the view exists.
	 */
	private ImageView createResultImg;

	/** 创建会议的确定按钮 */
	private Button confCreateDoneBtn;

	private TextView confTypeCancelBtn;

	private RadioGroup confTypeGroup;

	/**
	 * Its checked state is read by doBookConf to choose meetingType or mediaType, and reset()
	 * checks it again so video is the default.
	 */
	private RadioButton videoItem;

	private View confTypeView;

	private TextView confTheme;

	/** 创建会议启用数字大厅会议开关 */
	private CheckBox digitalConfSwitchBtn;
	
	/**创建会议启用密码开关**/
	private View confPasswordLayout;
	
	/**
	 * Toggling it shows or hides confPwdLayout; reset() unchecks it and clears the typed password.
	 */
	private CheckBox confPwdSwitchBtn;
	
	private View confPwdLayout;
	
	private EditText confPwd;

	/**
	 * Choose-contacts page (currentPage 1); setViewVisibility can show it but never hides it, so
	 * callers hide it themselves.
	 */
	private View chooseContactsView;

	private View backBtn;

	private View cancelBtn;

	/** 搜索界面的确定按钮 */
	private Button sureBtn;

	/** 显示已选联系人界面 */
	private View showContactsView;

	/**
	 * Opens the search page over the already-selected attendees instead of over all contacts.
	 */
	private View showSearchBtn;

	/** 展示已选联系人添加的联系人按钮 */
	private ImageView addContactBtn;

	private TextView showContactsTitle;

	private ListView showContactsListView;

	/**
	 * Switches the selected list between show mode 2001 and edit mode 2002, changing the adapter
	 * and its label.
	 */
	private Button showContactsDoneBtn;

	private View showContactsBack;

	/** 已选联系人主界面 */
	private LinearLayout confContactsLayout;

	/** 创建会议中是否已添加与会人员 */
	private boolean isCreateToAddView;

	/** 联系人的Fragment，用于重新加载联系人数据 */
	private ContactsFragment contactsFragment;

	private TextView chooseContactsTitle;

	private View chooseContactsBack;

	private Button chooseContactsDoneBtn;

	/** 已选联系人的Gridview */
	private GridView confContactsGridView;

	/** 本地联系人的Textview */
	private TextView confLocalTab;

	/** 企业联系人的Textview */
	private TextView confEnterpriseTab;

	/** 创建会议进入搜索按钮 */
	private View enterSearchBtn;

	/** 联系人搜索界面 */
	private View searchView;

	/** 搜索输入框 */
	private EditText searchInputText;

	/** 界面2种联系人view数据 */
	private List<View> viewPageData;

	/** 联系人滑动页面 */
	private ViewPager confPageView;

	/** 本地联系人界面 */
	private View localContactsView;

	/** 本地联系人ExpandableLitView */
	private PullDownExpandListView confLocalContactListView;

	/** 本地联系人没有数据的提示 */
	private View localNoContact;

	/** 企业联系人界面 */
	private View enterpriseContactsView;

	/**
	 * Spinner of the enterprise page; hidden when enterprise loading ends, or at once for
	 * anonymous accounts.
	 */
	private View loadingLayoutEnterprise;

	private View loadingLayout;

	private View enterpriseNoContact;

	/** 本地联系人界面和企业联系人界面的Adapter */
	private ContactPagerAdapter pagerAdaper;

	/**
	 * Wraps the enterprise page list; its data source is the contacts fragment's enterprise
	 * adapter, and codeSelect jumps within it.
	 */
	private EspaceContactPanel eSpaceEnterpriseContactPanel;

	/**
	 * Wraps the local page list, fed from the contacts fragment's local adapter set in initData.
	 */
	private EspaceContactPanel eSpaceLocalContactPanel;

	/** 会议联系人search界面的滑动ExpandableView */
	private PullDownExpandListView allContactsListView;

	/**
	 * Expandable list shown instead of the pager when LDAP mode is on and there are no local
	 * contacts; it shares footerView and the LDAP scroll listener.
	 */
	private PullDownExpandListView allExpContactsListView;

	/** 企业联系人的code界面 */
	private CodeSearchView codeSearchView;

	/** 已选联系人的Adapter */
	private SelectedContactAdapter selectedContactAdapter;

	/** 展示联系人的Adapter */
	private SelectedContactAdapter showContactAdapter;

	/** 编辑联系人的Adapter */
	private SelectedContactAdapter editContactAdapter;

	/**
	 * 已选联系人列表的显示模式：2001展示，2002编辑
	 */
	private int showMode;

	/** 联系人搜索界面的Adapter */
	private ESpaceSearchAdapter confeSearchAdapter;

	/** 与会人员搜索的Adapter */
	private ESpaceSearchAdapter attendeeSearchAdapter;
	/** 会议联系人search界面的ExpandableView的Adapter */
	private ESpaceSearchAdapter expContactAdapter;

	/**
	 * Created only in the booking configuration, so notifyChange and other callers check it for
	 * null.
	 */
	private SelectedContactAdapter bookConfSelectedApapter;

	/**
	 * Starts at 1.0 and is replaced by the display density in onCreateView before
	 * setContactsGroupView uses it to size grid columns.
	 */
	private float density = 1.0f;

	/**
	 * Tab背景图片
	 */
	private Drawable normalBmp;

	/**
	 * Background of the highlighted tab; changeTabBg swaps it with normalBmp between the two tabs.
	 */
	private Drawable focusBmp;

	/**
	 * 滑动listView的封装类
	 */
	private EspaceContactPanel allContactPanel;

	/**
	 * Panel for allExpContactsListView, bound to expContactAdapter when loadContacts switches to
	 * that list.
	 */
	private EspaceContactPanel allExpContactPanel;

	/**
	 * 当前所在页面：1选择联系人，2搜索，3创建会议，4创建失败，7预约会议
	 */
	private int currentPage = 0;

	/**
	 * 搜索框逻辑
	 */
	private SearchEditor confSearchEditer;

	/**
	 * One dialog is shared by the create and booking pages; its radio listener writes the label to
	 * bookConfType or confType depending on configuration.
	 */
	private Dialog confTypeDialog;

	/**
	 * Network tip; shown at start when no network is available and updated by
	 * onNetworkStatusChange.
	 */
	private TextView networkDisconnect;
	
	/** 没有数据的提示 */
	private TextView noContact;
	
	/** 加载更多底部view */
	private View footerView;
	
	/**
	 * Loading spinner inside the shared footer; it is shown while an LDAP page request is in
	 * flight.
	 */
	private View confFootLoading;
	
	/**企业通讯录标签*/
	private View confContactsTab;
	
	/**搜索更多企业联系人*/
	private TextView confSearchEnterprise;
	
	/** 已选联系人列表 */
	private List<PersonalContact> confSelectedContactList = new ArrayList<PersonalContact>(0);
	
	/**
	 * Reports whether an LDAP search is active; the scroll listener and the footer logic only page
	 * or show loading while it is true.
	 */
	public boolean isSearchLdapEnterprise()
    {
        return searchLdapEnterprise;
    }

    /**
     * Set true when onLoadMoreItemClick starts an LDAP search, and false on mode switch or when
     * local data is loaded back.
     */
    public void setSearchLdapEnterprise(boolean searchLdapEnterprise)
    {
        this.searchLdapEnterprise = searchLdapEnterprise;
    }

    /**
     * doBookConf derives it from the video and data switches, and doBookMediaxConf then sends it.
     */
    private int mediaType = 1; // Mediax会议媒体类型，默认1（视频）
	
	/**
	 * Only the SMC_V6R0 path of doBookConf changes it, choosing between the video and voice values
	 * named in its trailing comments.
	 */
	private int meetingType = 19200; //MEETING_TYPE_VIDEO(19200)
	
	/**
	 * Adapter for the catalogue item list; it exists only in catalogue mode, so every user checks
	 * it for null.
	 */
	private ESpaceSearchAdapter confItemAdapter;
	
	private EspaceContactPanel confItemPanel;
	
	private PullDownExpandListView confCatalogueItemListView;
	
	/**
	 * Breadcrumb row; child 0 is the "all contacts" crumb, and on department pages child i matches
	 * confCatalogueItems entry i-1.
	 */
	private LinearLayout confCatalogueTitleView;
	
	/**
	 * Entry that opens local contacts inside the catalogue; its click sets confCurrentLdapPage to
	 * 6.
	 */
	private View confCatalogueLocal;
	
	/**
	 * "Choose all" row above catalogue results; refreshLdapConfSearchResult shows it only when
	 * some result has a name and the page is not the root.
	 */
	private View confChooseAllContactView;
	
	private CheckBox confChooseAllContactCheckBox;
	
	/**
	 * Booking configuration forces 2; the SMC_V6R0 path picks 2 or 3 from the digital switch;
	 * other paths keep the default.
	 */
	private int hasDataConf = 3; // default  eChat(1)，audio_video(2), data(3)
	
	/**
	 * The duration dialog only accepts 30 to 360, reset() restores 60, and doBookConf sends it
	 * only when a start time was chosen.
	 */
	private int durationMinute = 60; // 默认会议持续1小时
	
	/**  预约会议相关 **/
	private View confFragMeettingComLayout;
	
	private View confFragNoMeettingLayout;
	
	private View tvNoMeetting;
	
	private View loadMeettingLayout;
	
	private View ivRefresh;
	
	private TextView confFragBookConfTitle;
	
	private TextView confFragBookConfTime;
	
	private Button joinConfBtn;
	
	private TextView meettingListTv;
	
	/**
	 * Placeholder kept at index 0 of confSelectedContactList by initData and reset(); clicking
	 * grid position 0 opens the add view instead of removing it.
	 */
	private PersonalContact addPersonalContact = new PersonalContact();
	
	/**
	 * First conference from the last setConfInfo call; the join button uses its id, and
	 * clearConfInfo nulls it.
	 */
	private ConfInfo confInfo;
	
	private TextView bookConfBtn;
	
	private View bookConfCreateView;
	
	private Button bookConfCreateDoneBtn;
	
	private TextView bookConfTheme;
	
	private TextView bookConfCreateBackBtn;
	
	private TextView bookConfType;
	
	private CustomToggleButton bookConfPwdSwitchBtn;
	
	private EditText bookConfPwd;
	
	private View boardBookConfPwd;

	private TextView bookConfStartTime;
	
	private View bookConfDurationLayout;
	
	private TextView bookConfDuration;
	
	private GridView bookConfSelectedContactsGridview;

	/**
	 * Snapshot of the selected list taken by setContactsList; resetContactsList copies it back
	 * when an edit or add view is left with back.
	 */
	private List<PersonalContact> tempContactList = new ArrayList<PersonalContact>(0);
	
	/**
	 * Cleared by reset() together with removing strangers from the contacts fragment's local data.
	 */
	private List<PersonalContact> strangers = new ArrayList<PersonalContact>(0);

	/**
	 * Created lazily by showStartTimeDialog; reset() calls setCurrentTime on it only if it already
	 * exists.
	 */
	private TimePickDialog confStartTimeDialog;
	
	/**
	 * Built once on first use; afterwards only the edit text is refilled before each show.
	 */
	private Dialog durationInputDialog;
	
	/**
	 * Built once on first use; its sure button writes the trimmed theme, or the default theme if
	 * empty.
	 */
	private Dialog themeInputDialog;
	
	private View bookConfThemeView;
	
	private View durationLayout;
	
	private EditText durationEditView;
	
	private EditText themeEditView;
	
	/**
	 * Lock taken by onTouch around reading codeDialog and forwarding touch events to
	 * codeSearchView.
	 */
	private final Object codeLock = new Object();
	
	private View rootView = null;
    
    /**
     * LDAP mode at creation; notifyConferenceFragmentChange compares against it and updates it
     * only after rebuilding the UI for the new mode.
     */
    private boolean isLdapEnterprise = ConfigApp.getInstance().isLdapEnterprise();
    
    // 企业LDAP条件查询结果列表
    private List<PersonalContact> ldapConfSearchResultList = new ArrayList<PersonalContact>(0);
    
    // 企业LDAP每次查询的页面序号
    private int iLdapSearchPage = 0;
    
    //企业LDAP最后一次查询序号
    private int iLdapSearchSeqNo = -1;
    
    //是否正在LDAP查询
    private boolean searchLdapEnterprise = false;
    
    /**
     * True while an LDAP page request is in flight, which stops the scroll listener from firing
     * another; the result, a failed start, resetSearchMark and setSearchAdapterLocalData clear it.
     */
    private boolean bConfIsLoadingLdapEnterprise = false;
    
    /**
     * Set from each LDAP reply; when true, scrolling to the end hides the footer instead of asking
     * for another page.
     */
    private boolean bConfLastPage = false;
	
	/**
	 * Filled by initReasonMap from server reason codes to localized text; getFailReasonStr reads
	 * it.
	 */
	private HashMap<String, String> reasonMap = new HashMap<String, String>(0);
	 
	 private ToastHelp toastHelper;
	 
	 /** 联系人搜索框“全选”线性布局 **/
	 private View confSearchChooseAllView;
	 
	 /** 联系人搜索框“全选”CHECKBOX **/
	 private CheckBox confSearchChooseAllCheckBox;
	 
	 /**
	  * Last entry of confCatalogueItems, or "" at the root; the top-level department name is
	  * replaced by the literal "AD Sync".
	  */
	 private String confCurrentLdapDn;
	 /**
	  * 0 means the catalogue root, 5 a department page, and 6 the local-contacts page inside the
	  * catalogue; other code branches on these values.
	  */
	 private int confCurrentLdapPage = 0;//会议界面当前所在页面
	 /**
	  * Department path passed to every LDAP search; addNewTitleItem and onBackPressed trim it in
	  * step with the breadcrumb row.
	  */
	 private List<String> confCatalogueItems = new ArrayList<String>(0); // SSO目录结构列表
	 
	 /**
	  * Set by setFooterViewVisibility(true) in catalogue mode; searchViewBack then reloads the
	  * current catalogue page once and clears it.
	  */
	 private boolean confHaveSearched;
	 
	 
	/**
	 * Builds the view in a fixed order: pages and adapters first, then initComponent, listeners,
	 * the type dialog and initData, because each step uses views or adapters the one before
	 * created.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInsState)
	{
		LogUI.i("ConferenceFragment onCreateView enter");
		super.onCreateView(inflater, container, savedInsState);
		
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.conference_fraglayout, container, false);
		normalBmp = rootView.getResources().getDrawable(
				R.drawable.te_fragment_tag_bg_normal);
		focusBmp = rootView.getResources().getDrawable(
				R.drawable.te_fragment_tag_bg_focus);
		
		// 根据分辨率
		DisplayMetrics dm = new DisplayMetrics();
		// Density is read here, before initComponent, because setContactsGroupView uses it to size
		// the selected-contact grids.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		// 加载更多footView
		footerView = inflater.inflate(R.layout.loadmore_footer, null);
		// Must run before initComponent and initData, which read localContactsView,
		// enterpriseContactsView and the loading and no-contact views created here.
		viewPageData = getContactPageListView(inflater);
		
		// 预约会议已选联系人adapter
		if (ConfigApp.getInstance().isShenZhenGongAn())
		{
			// Booking grid adapter; it shares confSelectedContactList, so changes made anywhere
			// show in the booking grid after notifyChange.
			bookConfSelectedApapter = new SelectedContactAdapter(inflater, this,rootView.getContext());
			bookConfSelectedApapter.setConfSelectedContactList(confSelectedContactList);
		}
		
		// The three adapters wrap the same list: the grid adapter, a read-only list (mode 2001)
		// and an editable list (mode 2002) for the selected-contacts page.
		selectedContactAdapter = new SelectedContactAdapter(inflater, this,rootView.getContext());
		selectedContactAdapter.setConfSelectedContactList(confSelectedContactList);
		showContactAdapter = new SelectedContactAdapter(inflater, this,rootView.getContext());
		showContactAdapter.setConfSelectedContactList(confSelectedContactList);
		showContactAdapter.setShowMode(2001);
		editContactAdapter = new SelectedContactAdapter(inflater, this,rootView.getContext());
		editContactAdapter.setConfSelectedContactList(confSelectedContactList);
		editContactAdapter.setShowMode(2002);
		noContact = (TextView)footerView.findViewById(R.id.no_contact);
		confSearchEnterprise = (TextView)footerView.findViewById(R.id.searchmore_text);
		confFootLoading = footerView.findViewById(R.id.foot_loading);
		// initComponent calls contactsFragment.addLocalLoadListener, so setContactsFragment must
		// already have been called.
		initComponent();
		initClickListener();
		initConfTypeDialog();
		initData();
		// These registrations, and the LDAP one below, are removed in clearData when the fragment
		// is destroyed.
		DataManager.getIns().regContactEventListen(this);
		DataManager.getIns().regContactStateListen(this);
		if(ConfigApp.getInstance().isLdapEnterprise())
		{
		    LdapManager.getIns_2().regLdapEventListen(this);
		}
		LogUI.i("ConferenceFragment onCreateView leave");
		return rootView;
	}
	
	@Override
	public void onDestroy()
	{
		// Calls the superclass first, then drops listener registrations so managers stop calling
		// back into this fragment.
		super.onDestroy();
		LogUI.d("clear conferenceFragment data");
		clearData();
	}
	
	private void clearData()
	{
		// Unregistering is skipped when DataManager has no instance; the LDAP result list is
		// cleared either way.
		if(DataManager.getIns() != null)
		{
			DataManager.getIns().unregContactEventListen(this);
			DataManager.getIns().unregContactStateListen(this);
			// The LDAP listener is always unregistered, because notifyConferenceFragmentChange can
			// also register it whatever the config says now.
			LdapManager.getIns_2().unregLdapEventListen(this);
		}
		ldapConfSearchResultList.clear();
	}

	/**
	 * 初始化对应各个界面，Dialog以及部分ImageView
	 */
	private void initComponent()
	{
		LogUI.i("ConferenceFragment initComponent enter");
		View bookConfLayout = rootView.findViewById(R.id.book_conf_layout);
		View noBookConfLayout = rootView.findViewById(R.id.no_book_conf_layout);
		// The booking configuration shows the booking layout in place of the plain create layout.
		if(ConfigApp.getInstance().isShenZhenGongAn())
		{
			bookConfLayout.setVisibility(View.VISIBLE);
			noBookConfLayout.setVisibility(View.GONE);
		}
		else
		{
			bookConfLayout.setVisibility(View.GONE);
			noBookConfLayout.setVisibility(View.VISIBLE);
		}
		/** 预约会议相关控件 **/
		if(ConfigApp.getInstance().isShenZhenGongAn())
		{
			confFragMeettingComLayout = rootView.findViewById(R.id.meetting_coming_layout);
			confFragNoMeettingLayout = rootView.findViewById(R.id.no_meetting_layout);
			tvNoMeetting = rootView.findViewById(R.id.tv_no_meetting);
			if(tvNoMeetting != null)
			{
				tvNoMeetting.setOnClickListener(this);
			}
			loadMeettingLayout = rootView.findViewById(R.id.load_meetting_layout);
			ivRefresh = rootView.findViewById(R.id.iv_refresh);
			if(ivRefresh != null)
			{
				ivRefresh.setOnClickListener(this);
			}
			confFragBookConfTitle = (TextView)rootView.findViewById(R.id.book_conf_title);
			confFragBookConfTime = (TextView)rootView.findViewById(R.id.book_conf_time);
			joinConfBtn = (Button)rootView.findViewById(R.id.join_conf_btn);
			meettingListTv = (TextView)rootView.findViewById(R.id.meeting_list_tv);
			bookConfBtn = (TextView)rootView.findViewById(R.id.book_conf);
			bookConfCreateView = rootView.findViewById(R.id.book_conf_create);
			bookConfCreateDoneBtn = (Button)rootView.findViewById(R.id.book_conf_create_done_btn);
			// Starts disabled; notifyChange enables it once the selected list holds more than the
			// placeholder.
			bookConfCreateDoneBtn.setEnabled(false);
			bookConfCreateBackBtn = (TextView)rootView.findViewById(R.id.book_conf_create_back);
			bookConfTheme = (TextView)rootView.findViewById(R.id.book_conf_theme);
			// Default theme is the after-conference format filled with the login number; reset()
			// and the theme dialog rebuild the same text.
			bookConfTheme.setText(String.format(getString(R.string.after_conference_theme), ConfigApp.getInstance().getLoginNumber()));
			bookConfType = (TextView)rootView.findViewById(R.id.book_conf_type);
			bookConfPwdSwitchBtn = (CustomToggleButton)rootView.findViewById(R.id.book_conf_pwd_switchBtn);
			bookConfPwd = (EditText)rootView.findViewById(R.id.book_conf_pwd);
			boardBookConfPwd = rootView.findViewById(R.id.board_book_conf_pwd);
			bookConfStartTime = (TextView)rootView.findViewById(R.id.book_conf_start_time);
			bookConfStartTime.setText(getString(R.string.conference_now));
			bookConfDurationLayout = rootView.findViewById(R.id.book_conf_duration_layout);
			// The duration row stays hidden until a start time is confirmed, because only a
			// scheduled start sends a duration.
			bookConfDurationLayout.setVisibility(View.GONE);
			bookConfDuration = (TextView)rootView.findViewById(R.id.book_conf_duration);
			bookConfDuration.setText(durationMinute+getString(R.string.extended_minute));
			bookConfSelectedContactsGridview = (GridView)rootView.findViewById(R.id.book_conf_selected_contacts_gridview);
			bookConfSelectedContactsGridview.setAdapter(bookConfSelectedApapter);
			setContactsGroupView(bookConfSelectedContactsGridview);
			// Position 0 is the placeholder, so tapping it opens the add view; tapping any other
			// cell removes that attendee.
			bookConfSelectedContactsGridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					PersonalContact contact = confSelectedContactList.get(position);
					if(position == 0)
					{
						addAttendeeViewInit();
						// Marks that the choose page was opened from a create page, so back
						// returns there instead of resetting everything.
						isCreateToAddView = true;
						// Snapshots the current selection so leaving the add view with back
						// restores it.
						setContactsList();
					}
					else
					{
						LogUI.i("confragSelectedContacts removed one contact position = " + position);
						unselectContact(contact);
					}
				}
			});
		}
		networkDisconnect = (TextView)rootView.findViewById(R.id.tip_view);
		// Only shows the tip when no network is available at creation; onNetworkStatusChange keeps
		// it current afterwards.
		if (networkDisconnect != null && !DeviceManager.isNetworkAvailable(getActivity()))
		{
			networkDisconnect.setVisibility(View.VISIBLE);
		}
		
		createConfView = rootView.findViewById(R.id.create_conf_view);
		newConfVIew = rootView.findViewById(R.id.new_conf_view);
		ImageView createSuccessImg = (ImageView)rootView.findViewById(R.id.conf_img_success);
		if(null != createSuccessImg)
		{
			createSuccessImg.setImageDrawable(rootView.getResources().getDrawable(R.drawable.te_call_recording_img));
		}
		confCreateView = rootView.findViewById(R.id.conf_create);
		confCreateTitle = (TextView)rootView.findViewById(R.id.conf_create_title);
		createConfBack = rootView.findViewById(R.id.create_conf_back);
		confCreateDoneBtn = (Button)rootView.findViewById(R.id.conf_create_done_btn);
		// Disabled until at least one real attendee is selected; notifyChange and enableConfBtn
		// change it later.
		confCreateDoneBtn.setEnabled(false);
		confTheme = (TextView)rootView.findViewById(R.id.conf_theme);
		confTheme.setText(String.format(getString(R.string.after_conference_theme), ConfigApp.getInstance().getLoginNumber()));
		confTypeLayout = rootView.findViewById(R.id.conf_type_layout);
		confType = (TextView)rootView.findViewById(R.id.conf_type);
		if(null != confType)
		{
			confType.setText(getString(R.string.conference_type_video));
		}
		
		digitalConfSwitchBtn = (CheckBox)rootView.findViewById(R.id.enable_digital_conf_switchBtn);
		
		confPasswordLayout = rootView.findViewById(R.id.conference_password_layout);
		confPwdSwitchBtn = (CheckBox)rootView.findViewById(R.id.enable_conf_pwd_switchBtn);
		confPwdLayout = rootView.findViewById(R.id.conf_pwd_layout);
		confPwd = (EditText)rootView.findViewById(R.id.conf_pwd);
		confPwd.setHintTextColor(Color.rgb(0xde, 0xde, 0xde));
		confPwdSwitchBtn
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{

					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean isChecked)
					{
						// The password field is only shown while the switch is on.
						confPwdLayout
								.setVisibility(isChecked ? View.VISIBLE
										: View.GONE);
						if(!isChecked)
						{
							// When the field disappears the keyboard is hidden too, so it is not
							// left open for a hidden field.
							HomeActivity.getInstance().hideSoftInputBoard();
						}
					}
				});

		// The "Mediax" net type never offers a conference password, so the row is hidden.
		if (ConfigApp.getInstance().getNetTypeStr().equals("Mediax") && null != confPasswordLayout)
		{
			confPasswordLayout.setVisibility(View.GONE);
		}
		
		addContactBtn = (ImageView)rootView.findViewById(R.id.add_contact_btn);
		confContactsLayout = (LinearLayout)rootView
				.findViewById(R.id.conf_contacts_layout);

		showContactsView = rootView.findViewById(R.id.conf_selected_contacts);
		showContactsBack = rootView.findViewById(R.id.show_contacts_back);
		showContactsTitle = (TextView)rootView
				.findViewById(R.id.show_contacts_title);
		showContactsDoneBtn = (Button)rootView
				.findViewById(R.id.show_contacts_done_btn);
		showSearchBtn = rootView
				.findViewById(R.id.show_contacts_search);
		chooseContactsView = rootView.findViewById(R.id.conf_choose_contacts);
		chooseContactsTitle = (TextView)rootView
				.findViewById(R.id.choose_conference_title);
		// Starts at 0 added; showChooseContacts and notifyChange rewrite it from the list size
		// minus the placeholder.
		chooseContactsTitle.setText(String.format(
				this.getActivity().getString(R.string.already_added), 0));
		chooseContactsBack = rootView.findViewById(R.id.choose_contacts_back);
		chooseContactsDoneBtn = (Button)rootView
				.findViewById(R.id.choose_contacts_done_btn);

		showContactsListView = (ListView)rootView
				.findViewById(R.id.conf_selected_contacts_listview);

		confContactsGridView = (GridView)rootView
				.findViewById(R.id.conf_selected_contacts_gridview);
		confContactsGridView.setAdapter(selectedContactAdapter);
		setContactsGroupView(confContactsGridView);
		// Same rule as the booking grid: position 0 opens the add view, other positions unselect
		// that contact.
		confContactsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				PersonalContact contact = confSelectedContactList.get(position);
				if(position == 0)
				{
					addAttendeeViewInit();
					isCreateToAddView = true;
					setContactsList();
				}
				else
				{
					LogUI.i("confragSelectedContacts removed one contact position = " + position);
					unselectContact(contact);
				}
			}
		});

		confLocalTab = (TextView)rootView
				.findViewById(R.id.conf_tab_local_contact);
		confEnterpriseTab = (TextView)rootView
				.findViewById(R.id.conf_tab_enterprise_contact);
		enterSearchBtn = rootView
				.findViewById(R.id.create_conf_search);
		/**
		 * 单点登录，隐藏联系人标签，显示搜索按钮
		 */
		if (ConfigApp.getInstance().isLdapEnterprise())
		{
			// In LDAP mode the local/enterprise tabs are hidden and the search button is shown at
			// once.
			showConfContactsUIWithLdapEnterprise();
		}

		cancelBtn = rootView
				.findViewById(R.id.conf_search_cancel);
		backBtn = rootView
				.findViewById(R.id.conf_search_contacts_back);
		sureBtn = (Button)rootView.findViewById(R.id.conf_search_contacts_btn);
		
		// The search page "choose all" row only exists in catalogue mode on the non-pad layout;
		// elsewhere its fields stay null.
		if(isUseCatalogue() && !ConfigApp.getInstance().isUsePadLayout())
		{
			initSearchChooseAll();
		}
		
		createResultView = rootView
				.findViewById(R.id.create_conf_failed_view);
		createResultImg = (ImageView)rootView.findViewById(R.id.conf_create_fail_img);
		if(null != createResultImg)
		{
			createResultImg.setImageDrawable(rootView.getResources().getDrawable(R.drawable.te_mobile_home_create_conf_failed));
		}
		createTextView = (TextView)rootView
				.findViewById(R.id.create_conf_failed_tip);
		createConfBackBtn = rootView
				.findViewById(R.id.conf_view_back);
		createConfCancelBtn = rootView
				.findViewById(R.id.conf_view_cancel);

		confPageView = (ViewPager)rootView
				.findViewById(R.id.conf_contact_viewpager);
		// confeSearchAdapter searches contacts to add, while attendeeSearchAdapter searches the
		// already-selected list; the third argument 0 is passed as given.
		confeSearchAdapter = new ESpaceSearchAdapter(getActivity(), null, 0);
		confeSearchAdapter.setConfView(true);
		
		attendeeSearchAdapter = new ESpaceSearchAdapter(getActivity(), null, 0);
		attendeeSearchAdapter.setConfView(false);
		searchView = rootView
				.findViewById(R.id.conf_search_contacts);
		searchInputText = (EditText)searchView
				.findViewById(R.id.searchInputTxt);
		// Enter hides the keyboard and starts an enterprise or LDAP search, except on the local
		// page inside the catalogue (page 6), which only searches locally.
		searchInputText.setOnKeyListener(new View.OnKeyListener()
        {
            
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if(keyCode == KeyEvent.KEYCODE_ENTER)
                {
                    hiddenSoftInputBoard(v);
                    if(6 != confCurrentLdapPage)
                    {
                        onLoadMoreItemClick();
                    }
                }
                // Returning false lets the EditText still handle the key after this listener.
                return false;
            }
        });
		
		// On pad layouts in locales other than CN and TW, the cancel button gets a fixed width and
		// the search box margins are moved to make room for it.
		if (ConfigApp.getInstance().isUsePadLayout()
				&& !"CN".equals(rootView.getContext().getResources()
						.getConfiguration().locale.getCountry())
				&& !"TW".equals(rootView.getContext().getResources()
						.getConfiguration().locale.getCountry()))
		{
			String strCountry = rootView.getContext().getResources().getConfiguration().locale.getCountry();
			// The width is 120 units, or 90 for the listed English-speaking countries, scaled by
			// the screen pixel scale; at scale 1.5 that is 180 or 135 px.
			Float fWidth = 120F;
			if(("UK".equals(strCountry) || "US".equals(strCountry) || "GB".equals(strCountry)
					|| "IN".equals(strCountry) || "AU".equals(strCountry)))
			{
				fWidth = 90F;
			}
			int iCancelBtnWidth = Float.valueOf(fWidth * LayoutUtil.getInstance().getScreenPXScale()).intValue();
			cancelBtn.getLayoutParams().width = iCancelBtnWidth;
			RelativeLayout.LayoutParams lpEdit = (RelativeLayout.LayoutParams)searchInputText.getLayoutParams();
			// The left margin is a tenth of the button width and the right margin the full width,
			// so the text box ends where the button begins; with 180 px that is 18 and 180.
			lpEdit.setMargins(iCancelBtnWidth / 10, 0, iCancelBtnWidth, 0);
			searchInputText.setLayoutParams(lpEdit);

			View rlCancelBtn = rootView.findViewById(R.id.searchClearBtn);
			RelativeLayout.LayoutParams lpCancelBtn = (RelativeLayout.LayoutParams)rlCancelBtn.getLayoutParams();
			lpCancelBtn.setMargins(0, 0, iCancelBtnWidth, 0);
			rlCancelBtn.setLayoutParams(lpCancelBtn);
		}
		
		allContactsListView = (PullDownExpandListView)searchView
				.findViewById(R.id.all_contact_search_listview);
		// The shared footer gives the search list a "search more" link and a loading row for LDAP
		// paging.
		allContactsListView.addFooterView(footerView);
		allContactsListView.setOnScrollListener(new OnLdapScrollListener());
		// SearchEditor calls back doSearch, inSearchMode and exitSearchMode on this fragment as
		// the text changes.
		confSearchEditer = new SearchEditor(searchView, this);

		/** 设置搜索放大镜图标 **/
		ImageView searchImgView = (ImageView)searchView.findViewById(R.id.searchImgView);
		searchImgView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.te_input_search_btn));
		
		// This fragment is told when the contacts fragment finishes loading local or enterprise
		// data, through loadEnd.
		contactsFragment.addLocalLoadListener(this);
		contactsFragment.addEnterpriseLoadListener(this);
		
		initReasonMap();
		
		LogUI.i("ConferenceFragment initComponent leave");
	}

	/**
	 * Sizes a selected-contacts grid so each cell is 60 dp wide and as many fit on screen as
	 * possible.
	 */
	private void setContactsGroupView(GridView gridView)
	{
		float itemWidth = 60 * density;
		int itemWidthInt = Float.valueOf(itemWidth).intValue();
		if (null != gridView)
		{
			int gridviewWidthInt = LayoutUtil.getInstance().getScreenWidth();
			// The division is integer, so the count rounds down: width 1080 px at density 2 gives
			// (1080 - 40) / 120 = 8 columns.
			int size = Float.valueOf((gridviewWidthInt - 10 * 4) / itemWidthInt)
					.intValue();
			gridView.setNumColumns(size);
			gridView.setColumnWidth(itemWidthInt);
		}
	}

	/**
	 * 获取List<View>用于滑动页面的页面
	 * 
	 * @param inflater
	 * @return
	 */
	private ArrayList<View> getContactPageListView(LayoutInflater inflater)
	{
		ArrayList<View> pageViews = new ArrayList<View>(2);

		// A pad layout on a phone uses the _h variants of both page layouts.
		if (ConfigApp.getInstance().isUsePadLayout() && LayoutUtil.isPhone())
		{
			localContactsView = inflater
					.inflate(
							R.layout.contacts_local_pageview_layout_h,
							null);
			enterpriseContactsView = inflater
					.inflate(
							R.layout.contacts_enterprise_pageview_layout_h,
							null);
		}
		else
		{
			localContactsView = inflater
					.inflate(R.layout.contacts_local_pageview_layout, null);
			enterpriseContactsView = inflater
					.inflate(R.layout.contacts_enterprise_pageview_layout,
							null);
		}

		// The embedded search boxes are hidden because this fragment has its own search page.
		localContactsView.findViewById(R.id.searchInputView).setVisibility(
				View.GONE);
		enterpriseContactsView.findViewById(R.id.enterpriseSearchInputView)
				.setVisibility(View.GONE);

		loadingLayout = localContactsView
				.findViewById(R.id.contactLoadingLayout);
		localNoContact = localContactsView
				.findViewById(R.id.contactsTipLayout);
		loadingLayoutEnterprise = enterpriseContactsView
				.findViewById(R.id.contactEnterpriseLoadingLayout);
		enterpriseNoContact = enterpriseContactsView
				.findViewById(R.id.contactsEnterpriseTipLayout);
		// Catalogue widgets live inside localContactsView, so they are built here once that view
		// exists.
		if(isUseCatalogue())
		{
		    LogUI.i("initCatalogueContact");
            initCatalogueContact();
		}
		
		// LDAP mode pages only the local view; enterprise contacts are reached through search, and
		// notifyConferenceFragmentChange adds or removes the second page later.
		if (ConfigApp.getInstance().isLdapEnterprise())
		{
			pageViews.add(localContactsView);
		}
		else
		{
			pageViews.add(localContactsView);
			pageViews.add(enterpriseContactsView);
		}
		return pageViews;
	}

	/**
	 * 增加button的监听器
	 */

	private void initClickListener()
	{
		LogUI.i("ConferenceFragment initClickListener enter");
		// All click listeners point to this fragment's onClick, split into three groups only to
		// keep each method short.
		initListenerOne();
		initListenerTwo();
		initListenerThree();
		LogUI.i("ConferenceFragment initClickListener leave");
	}

	private void initListenerOne()
	{
		if(null != addContactBtn)
			addContactBtn.setOnClickListener(this);
		if(null != confContactsLayout)
			confContactsLayout
				.setOnClickListener(this);
		if(null != createConfView)
			createConfView.setOnClickListener(this);
		if(null != createConfBackBtn)
			createConfBackBtn.setOnClickListener(this);
		if(null != createConfCancelBtn)
			createConfCancelBtn.setOnClickListener(this);
		if(null != createConfBack)
			createConfBack.setOnClickListener(this);
		if(null != chooseContactsBack)
			chooseContactsBack.setOnClickListener(this);
		if(null != showContactsBack)
			showContactsBack.setOnClickListener(this);
		if(null != confType)
			confType.setOnClickListener(this);
	}

	private void initListenerTwo()
	{
		if(null != confCreateDoneBtn)
			confCreateDoneBtn.setOnClickListener(this);
		if(null != chooseContactsDoneBtn)
			chooseContactsDoneBtn.setOnClickListener(this);
		if(null != showContactsDoneBtn)
			showContactsDoneBtn.setOnClickListener(this);
		if(null != confLocalTab)
			confLocalTab.setOnClickListener(this);
		if(null != confEnterpriseTab)
			confEnterpriseTab.setOnClickListener(this);
		if(null != enterSearchBtn)
			enterSearchBtn.setOnClickListener(this);
		if(null != showSearchBtn)
			showSearchBtn.setOnClickListener(this);
		if(null != cancelBtn)
			cancelBtn.setOnClickListener(this);		
		if(null != newConfVIew)
			newConfVIew.setOnClickListener(this);
		if(null != backBtn)
			backBtn.setOnClickListener(this);
		if(null != sureBtn)
			sureBtn.setOnClickListener(this);
	}
	/**
	*预约会议相关按钮
	*/
	private void initListenerThree()
	{
		// Booking controls only exist in the booking configuration, so their listeners are only
		// attached there.
		if(ConfigApp.getInstance().isShenZhenGongAn())
		{
			if(null != meettingListTv)
				meettingListTv.setOnClickListener(this);
			if(null != bookConfBtn)
				bookConfBtn.setOnClickListener(this);
			if(null != bookConfCreateView)
				bookConfCreateView.setOnClickListener(this);
			if(null != bookConfCreateBackBtn)
				bookConfCreateBackBtn.setOnClickListener(this);
			if(null != bookConfCreateDoneBtn)
				bookConfCreateDoneBtn.setOnClickListener(this);
			if(null != joinConfBtn)
				joinConfBtn.setOnClickListener(this);
			if(null != bookConfPwdSwitchBtn)
			{
				// The switch swaps the password field with a board view, so exactly one of the two
				// is visible.
				bookConfPwdSwitchBtn.setOnSwitchChangedListener(new CustomToggleButton.OnSwitchChangedListener()
	            {
	                
	                @Override
	                public void onSwitchChange(boolean switchOn)
	                {
	                	if(switchOn)
	                	{
	                		bookConfPwd.setVisibility(View.VISIBLE);
	                		boardBookConfPwd.setVisibility(View.GONE);
	                	}
	                	else{
	                		bookConfPwd.setVisibility(View.GONE);
	                		boardBookConfPwd.setVisibility(View.VISIBLE);
	                	}
	                }
	            });
			}
			if(null != bookConfType)
				bookConfType.setOnClickListener(this);
			if(null != bookConfTheme)
				bookConfTheme.setOnClickListener(this);
			if(null != bookConfStartTime)
				bookConfStartTime.setOnClickListener(this);
			if(null != bookConfDuration)
				bookConfDuration.setOnClickListener(this);
			
		}
	}

	/**
	 * 初始化页面
	 */
	private void initData()
	{
		// Three panels are built here; the two page panels take their data from the contacts
		// fragment, and the search panel gets its adapter when the search page opens.
		eSpaceEnterpriseContactPanel = new EspaceContactPanel(rootView,
				this);
		eSpaceLocalContactPanel = new EspaceContactPanel(rootView, this);
		allContactPanel = new EspaceContactPanel(rootView, this);

		eSpaceLocalContactPanel
				.setContactsExpListView((PullDownExpandListView)localContactsView
						.findViewById(R.id.contactsExpListView));
		eSpaceLocalContactPanel.setDataSource(contactsFragment
				.geteContactAdapter());
		eSpaceEnterpriseContactPanel
				.setContactsExpListView((PullDownExpandListView)enterpriseContactsView
						.findViewById(R.id.contactsEnterpriseView));
		eSpaceEnterpriseContactPanel.setDataSource(contactsFragment
				.geteEnterpriseAdapter());
		allContactPanel.setContactsExpListView(allContactsListView);
		codeSearchView = (CodeSearchView)enterpriseContactsView
				.findViewById(R.id.code_view);
		// Touches on the code bar are sent to this fragment's onTouch, which forwards them while
		// the code dialog shows.
		codeSearchView.setCodeMoveTouchServer(this);
		// Anonymous accounts show the enterprise page as empty, mark enterprise loading done, and
		// return before the pager, the placeholder entry and the expandable search list are set
		// up.
		if(Constant.isAnonymousAccount())
		{
			loadingLayoutEnterprise.setVisibility(View.GONE);
			enterpriseNoContact.setVisibility(View.VISIBLE);
			isEnterpriseLoadEnd = true;
			return;
		}
		pagerAdaper = new ContactPagerAdapter();
		pagerAdaper.setViewPageData(viewPageData);
		ConfContPageChangeListener confcontactListener = new ConfContPageChangeListener();
		confPageView.setAdapter(pagerAdaper);
		// The page listener keeps the tab backgrounds in step when the user swipes between pages.
		confPageView.setOnPageChangeListener(confcontactListener);
		confPageView.setCurrentItem(0);

		// The placeholder gets call type 255 and is added first, so it sits at index 0 of the
		// selected list.
		addPersonalContact.setCallType(255);
		confSelectedContactList.add(addPersonalContact);
		allExpContactsListView = (PullDownExpandListView)rootView.findViewById(R.id.all_exp_contact_listview);
        allExpContactsListView.addFooterView(footerView);
        // The expandable list pages LDAP results through the same scroll listener and footer as
        // the search list.
        allExpContactsListView.setOnScrollListener(new OnLdapScrollListener());
        expContactAdapter = new ESpaceSearchAdapter(getActivity(), null, 0);
        expContactAdapter.setConfView(true);
        allExpContactPanel = new EspaceContactPanel(rootView, this);
        allExpContactPanel.setContactsExpListView(allExpContactsListView);
	}

	private boolean isEnterpriseLoadEnd;
	
	private boolean isLocalLoadEnd;

	/**
	 * 重置当前VIEW，隐藏所有显示界面 创建会议失败时需要重置
	 */

	public void reset()
	{
		// -1 matches no view id, so setViewVisibility hides the views it can hide; the other pages
		// are hidden by the lines below.
		setViewVisibility(-1);

		confCreateView.setVisibility(View.GONE);
		showContactsView.setVisibility(View.GONE);
		chooseContactsView.setVisibility(View.GONE);
		showContactsDoneBtn.setText(getString(R.string.edit));
		// Leaves the selected-contacts page in show mode with the read-only adapter.
		showMode = 2001;
		showContactsListView.setAdapter(showContactAdapter);
		chooseContactsTitle.setText(String.format(this.getActivity().getString(
				R.string.already_added), 0));
		// Strangers added to local data for this flow are removed before the local list is
		// cleared.
		contactsFragment.removeStrangersFromLocal();
		strangers.clear();
		currentPage = 0;

		if(null != confType)
			confType.setText(getString(R.string.conference_type_video));

		if(null != videoItem)
			videoItem.setChecked(true);
		
		if(null != confPwdSwitchBtn)
		{
			confPwdSwitchBtn.setChecked(false);
			if(null != confPwd)
				confPwd.setText("");
		}

		if(null != digitalConfSwitchBtn)
		{
			digitalConfSwitchBtn.setChecked(false);
		}

		// Clears the selection but puts the placeholder back at index 0, keeping the
		// list-size-minus-one rule.
		if (null != confSelectedContactList)
		{
			confSelectedContactList.clear();
			confSelectedContactList.add(0, addPersonalContact);
		}

		if(null != confCreateDoneBtn)
			confCreateDoneBtn.setEnabled(false);
		if(null != chooseContactsDoneBtn)
			chooseContactsDoneBtn.setEnabled(false);
		if(null != sureBtn)
			sureBtn.setEnabled(false);
		
		// Booking fields go back to defaults: start "now", duration 60 with its row hidden,
		// default theme, password off and empty.
		if(ConfigApp.getInstance().isShenZhenGongAn())
		{
			if(null != bookConfCreateView)
				bookConfCreateView.setVisibility(View.GONE);
			if(null != bookConfCreateDoneBtn)
				bookConfCreateDoneBtn.setEnabled(false);
			if(null != bookConfStartTime)
				bookConfStartTime.setText(getString(R.string.conference_now));
			if(null != confStartTimeDialog)
				confStartTimeDialog.setCurrentTime();
			if(null != bookConfDurationLayout && null != bookConfDuration)
			{
				bookConfDurationLayout.setVisibility(View.GONE);
				durationMinute = 60;
				bookConfDuration.setText(durationMinute+getString(R.string.extended_minute));
			}
			if(null != bookConfTheme)
			{
				String theme = String.format(getString(R.string.after_conference_theme), ConfigApp.getInstance().getLoginNumber());
				bookConfTheme.setText(theme);
			}
			if(null != bookConfPwdSwitchBtn)
			{
				bookConfPwdSwitchBtn.setSwitchOn(false);
				if(null != bookConfPwd)
					bookConfPwd.setText("");
			}
		}
		
		// Refreshes every adapter and button state for the now empty selection.
		notifyChange();
	}

	private void hiddenSoftInputBoard(View view)
	{
		InputMethodManager inputmanager = (InputMethodManager)getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Does nothing when the service or the view is missing.
		if(inputmanager != null && view != null)
			inputmanager.hideSoftInputFromWindow(
					view.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onClick(View v)
	{
		// Every click goes through all four handlers; each switch ignores ids it does not own.
		onClickconfSubOne(v);
		onClickConfSubTwo(v);
		onClickConfSubThree(v);
		onClickConfSubFour(v);
	}
	private void onClickconfSubOne(View v)
	{
		switch (v.getId())
		{
			case R.id.book_conf:
			// Booking and instant create share this entry branch; the config checks inside decide
			// which rows the next pages show.
			case R.id.create_conf_view:
			{
				LogUI.i("create_conf_view clicked");
				// When calling is not allowed nothing happens, and the choose page does not open.
				if (CallLogic.getIns().isCallEnable(getActivity()))
				{
					// Outside the booking configuration the type and password rows are set up for
					// the current net type before the flow starts.
					if (!ConfigApp.getInstance().isShenZhenGongAn())
					{
						if (null != confTypeLayout)
						{
						    if ("Mediax".equals(ConfigApp.getInstance()
									.getNetTypeStr()))
						    {
						        confTypeLayout.setVisibility(View.VISIBLE);
						    }
						    else
						    {
						        confTypeLayout
						        .setVisibility(
						                ConfigApp.getInstance().getVersion()
						                        .equals("SMC_V6R0") ? View.VISIBLE
						                        : View.GONE);
						    }
						}
						if (null != confPasswordLayout && null != confPwdLayout)
						{
						    if ("Mediax".equals(ConfigApp.getInstance()
						            .getNetTypeStr()))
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

					// Opened from the entry button, not from a create page, so back from the
					// choose page resets everything.
					isCreateToAddView = false;
					refreshContactList();
					showChooseContacts();

					AnimationUtil.slideInFromRight(chooseContactsView);

					// Posts handler message 26 to HomeActivity after the choose page slides in.
					HomeActivity
							.sendHandlerMessage(26,
									null);
				}

				break;
			}
			case R.id.conf_view_back:
			{
				LogUI.i("conf_view_back clicked");
				// Back from the failure page returns to the booking page (7) or the create page
				// (3), whichever produced it.
				if (ConfigApp.getInstance().isShenZhenGongAn())
				{
					currentPage = 7;
				}
				else
				{
					currentPage = 3;
				}
				AnimationUtil.slideOutToRight(createResultView);
				refreshContactList();
				break;
			}
			case R.id.conf_view_cancel:
			{
				LogUI.i("conf_view_cancel clicked");
				AnimationUtil.slideOutToRight(createResultView);
				// Cancel on the failure page drops the whole selection and posts handler message
				// 27.
				reset();
				HomeActivity
						.sendHandlerMessage(
								27,
								null);
				break;
			}
			case R.id.create_conf_back:
			{
				LogUI.i("create_conf_back clicked");

				// Hides the create page and reopens the choose page with the selection kept;
				// isCreateToAddView false means a later back there resets.
				confCreateView.setVisibility(View.GONE);
				isCreateToAddView = false;
				showChooseContacts();

				AnimationUtil.slideOutToRight(confCreateView);

				break;
			}
			case R.id.choose_contacts_back:
			{
				chooseCBack();
				break;
			}
			case R.id.show_contacts_back:
			{
				LogUI.i("show_contacts_back clicked");
				// Back leaves edit mode and restores the snapshot, so edits not confirmed with
				// done are discarded.
				showMode = 2001;
				AnimationUtil.slideOutToRight(showContactsView);
				resetContactsList();
				notifyChange();
				break;
			}
			default:
				break;
		}
		
	}
	/**
	 * Handles back from the choose page: in-conference adding just returns to the conference list,
	 * otherwise it either resets the flow or returns to the create or booking page.
	 */
	private void chooseCBack()
	{
		LogUI.i("choose_contacts_back clicked");
		// In-conference adding leaves the selection alone and only turns off select mode before
		// switching views.
		if (CallLogic.getIns().isAddAttendeeInconf())
		{
			// 点击从会议界面加人的时候，返回只需要隐藏加人界面就ok了
			LogUI.i("add attend calcel");
			ConfigApp.getInstance().setConfViewAddContact(false);
			contactsFragment.setSelectContact(false);
			HomeActivity.getInstance().switchToConfListView();
		}
		else
		{
			AnimationUtil.slideOutToRight(chooseContactsView);
			// LDAP results of this visit are dropped and the contacts fragment shows its normal
			// view again.
			ldapConfSearchResultList.clear();
			contactsFragment.showContactsView();
			// Restores the snapshot, so contacts picked while adding from a create page are
			// discarded on back.
			resetContactsList();
			notifyChange();
			// Entered from the entry button: the whole flow is reset and handler message 27 is
			// posted.
			if (!isCreateToAddView)
			{
				reset();
				ConfigApp.getInstance().setConfViewAddContact(false);
				contactsFragment.setSelectContact(false);
				HomeActivity
						.sendHandlerMessage(
								27,
								null);
			}
			else
			{
				// Entered from a create page: only currentPage moves back to that page (7 for
				// booking, 3 otherwise).
				if (ConfigApp.getInstance().isShenZhenGongAn())
				{
					currentPage = 7;
				}
				else
				{
					currentPage = 3;
				}
			}
		}
	}
	private void onClickConfSubTwo(View v)
	{
		switch (v.getId())
		{
			case R.id.new_conf_view:
			{
				LogUI.i("new_conf_view clicked");
				AnimationUtil.slideOutToRight(newConfVIew);
				reset();
				HomeActivity
						.sendHandlerMessage(
								27,
								null);
				break;
			}
			case R.id.create_conf_search:
			{
				showSearchView();
				break;
			}
			// Tapping a tab changes its background at once and moves the pager; the page listener
			// repeats the change on swipes.
			case R.id.conf_tab_local_contact:
			{
				changeTabBg(0);
				confPageView.setCurrentItem(0);
				break;
			}
			case R.id.conf_tab_enterprise_contact:
			{
				changeTabBg(1);
				// The code bar is switched to search before the enterprise page shows.
				codeSearchView.setSearch(true);
				confPageView.setCurrentItem(1);
				break;
			}
			case R.id.show_contacts_search:
			{
				showSearchAttendeeView();
				break;
			}
			case R.id.conf_search_contacts_back:
			case R.id.conf_search_cancel:
			{
				LogUI.i("conf_search_cancel or conf_search_contacts_back clicked");
				// Refreshes adapters before leaving, then searchViewBack chooses how to reload the
				// page underneath.
				notifyChange();
				searchViewBack();
				hiddenSoftInputBoard(v);
				break;
			}
			case R.id.conf_search_contacts_btn:
			{
				LogUI.i("conf_search_contacts_btn clicked");
				// Size 1 means only the placeholder is selected, so confirming does nothing.
				if(confSelectedContactList.size() == 1)
				{
					break;
				}
				// During a conference the selection is sent as new attendees instead of opening a
				// create page.
				if (CallLogic.getIns().isAddAttendeeInconf())
				{

					LogUI.i("add attend exec");
					CommonManager
							.getInstance()
							.getVoip()
							.addAttendee(
									contactsFragment
											.getConfSelectNumber(confSelectedContactList, false));
					HomeActivity.getInstance().switchToConfListView();
				}
				else
				{
					if (ConfigApp.getInstance().isShenZhenGongAn())
					{
						showBookConfCreate();
					}
					else
					{
						showConfCreateInfo();
					}
					// The title counts adapter entries minus the placeholder; with 3 contacts
					// selected the adapter holds 4 and the title shows 3.
					confCreateTitle
							.setText(String.format(
									this.getActivity().getString(
											R.string.already_selected),
									selectedContactAdapter.getCount() - 1));
					searchView.setVisibility(View.GONE);
					notifyChange();
				}
				break;
			}
			default:
				break;
		}
	}
	
	private void onClickConfSubThree(View v)
	{
		switch (v.getId())
		{
			case R.id.conf_create_done_btn:
			{
				LogUI.i("create conf ok clicked");

				// The request is not sent when calling is not allowed, and the button keeps its
				// state.
				if (!CallLogic.getIns().isCallEnable(getActivity()))
				{
					LogUI.w("call is not enable");
					break;
				}
				if(null != confCreateDoneBtn)
				{
					LogUI.i("set confCreateDoneBtn disable.");
					// Disabled before sending so a second tap cannot send a second request;
					// notifyChange, enableConfBtn or setConfBtn enable it again.
					confCreateDoneBtn.setEnabled(false);
				}
				// The same sender handles instant and booked conferences; the progress dialog
				// opens right after the request starts.
				doBookConf();
				HomeActivity.getInstance().showProgressDialog(getString(R.string.create_conference_wait));
				break;
			}
			case R.id.conf_type:
			{
				confTypeDialog.show();
				break;
			}
			case R.id.choose_contacts_done_btn:
			{
				LogUI.i("choose contacts ok clicked");
				// Same rule as the search confirm button: only the placeholder means nothing to
				// confirm.
				if (confSelectedContactList.size() == 1)
				{
					break;
				}
				if (CallLogic.getIns().isAddAttendeeInconf())
				{
					LogUI.i("add attend exec");
					CommonManager
							.getInstance()
							.getVoip()
							.addAttendee(
									contactsFragment.getConfSelectNumber(confSelectedContactList, false));
					HomeActivity.getInstance().switchToConfListView();
				}
				else
				{
					if (ConfigApp.getInstance().isShenZhenGongAn())
					{
						showBookConfCreate();
					}
					else
					{
						showConfCreateInfo();
					}
					confCreateTitle
							.setText(String.format(
									this.getActivity().getString(
											R.string.already_selected),
									selectedContactAdapter.getCount() - 1));
					chooseContactsView.setVisibility(View.GONE);
					notifyChange();
				}
				break;
			}
			case R.id.show_contacts_done_btn:
			{
				LogUI.i("show_contacts_done_btn clicked");
				// First tap enters edit mode with the editable adapter; the second commits edits
				// by taking a new snapshot and returns to show mode.
				if (showMode == 2001)
				{
					showContactsDoneBtn.setText(getString(R.string.done));
					showMode = 2002;
					showContactsListView.setAdapter(editContactAdapter);

				}
				else
				{
					// The new snapshot makes the edited list the one that back restores later.
					setContactsList();
					showContactsDoneBtn.setText(getString(R.string.edit));
					showMode = 2001;
					showContactsListView.setAdapter(showContactAdapter);
				}
				
				notifyChange();
				break;
			}
			case R.id.add_contact_btn:
			{
				// Opening the add view from the create page snapshots the selection so back can
				// undo additions.
				addAttendeeViewInit();
				isCreateToAddView = true;
				setContactsList();
				break;
			}
			default:
				break;
		}

	}
	
	private void onClickConfSubFour(View v)
	{
		
		switch (v.getId())
		{
			/** 进入会议按钮 **/
			case R.id.join_conf_btn:
			{
				// Joining needs a conference with a non-empty id; the id goes to CallFragment with
				// message 1.
				if(confInfo!= null && StringUtil.isNotEmpty(confInfo.getConfID()))
				{
					CallFragment.sendHandlerMessage(1,confInfo.getConfID());
				}
				break;
			}
			
			/** 会议列表入口 **/
			case R.id.meeting_list_tv:
			{
				// The list entry only posts message 1165 when fetching the conference list is
				// allowed.
				if (CallLogic.getIns().isGetConfListEnable(getActivity()))
				{
					HomeActivity
							.sendHandlerMessage(
									1165, null);
				}
				break;
			}
			/** 按钮 触发加载会议 **/
			case R.id.tv_no_meetting:
			{
				// The "no meeting" tip and the refresh icon both fetch the list again.
				getConfList();
				break;
			}
			/** 刷新按钮 重新加载 **/
			case R.id.iv_refresh:
			{
				getConfList();
				break;
			}
			/** 返回 **/
			case R.id.book_conf_create_back:
			{
				LogUI.i("book_conf_create_back clicked");
				// Back from booking keeps the selection and reopens the choose page, like the
				// create page's back button.
				bookConfCreateView.setVisibility(View.GONE);
				isCreateToAddView = false;
				showChooseContacts();
				AnimationUtil.slideOutToRight(bookConfCreateView);
				break;
			}
			/** 预约会议 **/
			case R.id.book_conf_create_done_btn:
			{
				LogUI.i("book create conf ok clicked");
				// Same guard and double-tap disabling as the instant create button, for the
				// booking page.
				if (!CallLogic.getIns().isCallEnable(getActivity()))
				{
					LogUI.w("call is not enable");
					break;
				}
				if(null != bookConfCreateDoneBtn)
				{
					LogUI.i("set confCreateDoneBtn disable.");
					bookConfCreateDoneBtn.setEnabled(false);
				}
				doBookConf();
				HomeActivity.getInstance().showProgressDialog(getString(R.string.create_conference_wait));
				break;
			}
			/** 编辑主题 **/
			case R.id.book_conf_theme:
			{
				showThemeInputDialog();
				break;
			}
			/** 选择会议类型 **/
			case R.id.book_conf_type:
			{
				confTypeDialog.show();
				break;
			}
			case R.id.book_conf_start_time:
			{
				showStartTimeDialog();
				break;
			}
			case R.id.book_conf_duration:
			{
				showDurationSelectDialog();
				break;
			}
			default:
				break;
		}
	}
	
	/**
	 * Sends the create or booking request; for the SMC net type it calls doBookConf on the voip
	 * object directly, and for "Mediax" it only sets mediaType and asks for a fresh token.
	 */
	private void doBookConf()
	{
		if(ConfigApp.getInstance().getNetTypeStr().equals("SMC"))
		{
			// Only the SMC_V6R0 version reads the type dialog and the digital switch; other SMC
			// versions keep the field values.
			if(ConfigApp.getInstance().getVersion().equals("SMC_V6R0"))
			{
				meetingType = videoItem.isChecked()? 19200 : 640 ;// MEETING_TYPE_VIDEO = 19200, MEETING_TYPE_VOICE = 640
				hasDataConf = digitalConfSwitchBtn.isChecked() ? 2 : 3; // eChat(1)，AUDIO_VIDEO(2) , DATA(3)
			}
			String confPwdStr = "";
			String confTheme = "";
			int startTime = 0;
			int duration = 0;
			// The booking configuration always asks for value 2 and sends theme, start time and
			// duration from the booking page.
			if(ConfigApp.getInstance().isShenZhenGongAn())
			{
				hasDataConf = 2;
				if(null != bookConfTheme)
				{
					confTheme = bookConfTheme.getText().toString();
				}
				String startTimeStr = bookConfStartTime.getText().toString();
				// When the start label still reads "now", startTime and duration stay 0.
				if(!getString(R.string.conference_now).equals(startTimeStr))
				{
					// DateUtil turns the label into milliseconds, and dividing by 1000 gives
					// seconds before the int cast; 1700000000000 ms becomes 1700000000.
					startTime = NumberCastUtil.getInt(DateUtil.getBookConfStartTime(startTimeStr)/1000L);
					duration = durationMinute;
				}
				confPwdStr = bookConfPwd.getText().toString();
			}
			else 
			{
				confPwdStr = confPwd.getText().toString();
			}
			// The true flag asks getConfSelectNumber for the terminals of the selected list, which
			// still holds the placeholder at index 0.
			CommonManager
					.getInstance()
					.getVoip()
					.doBookConf(
							contactsFragment.getConfSelectNumber(confSelectedContactList, true),
							ConfigApp.getInstance().getVoipNumber(),
							ConfigApp.getInstance().getPwd(),
									confPwdStr,
									meetingType, hasDataConf, startTime, duration, confTheme);
			// Both password fields are cleared once the request has been handed over.
			confPwd.setText("");
			if(null != bookConfPwd)
			{
				bookConfPwd.setText("");
			}
		}
		else if(ConfigApp.getInstance().getNetTypeStr().equals("Mediax"))
		{
			// Media type from the two switches: video off and data off gives 0, video off with
			// data gives 2, video with data gives 3, and video alone gives 1.
			if(!videoItem.isChecked() && !digitalConfSwitchBtn.isChecked())
			{
				mediaType = 0;
			}
			else if(!videoItem.isChecked() && digitalConfSwitchBtn.isChecked())
			{
				mediaType = 2;
			}
			else if(videoItem.isChecked() && digitalConfSwitchBtn.isChecked())
			{
				mediaType = 3;
			}
			else 
			{
				mediaType = 1; // MEDIAX_MEDIA_TYPE_VIDEO
			}
			// 刷新token
			CommonManager.getInstance().getVoip().refreshMediaxToken();
		}
		
	}
	
	/**
	 * Sends the booking request with the given token, the current selection and the mediaType last
	 * set by doBookConf.
	 */
	public void doBookMediaxConf(String token)
	{
		List<Terminal> contactList = contactsFragment
			.getConfSelectNumber(confSelectedContactList, true);
        CommonManager.getInstance().getVoip().doBookConfMediax(token, contactList, mediaType);
	}
	
	/**
	 * Builds the type dialog once; the layout is inflated only if not already present.
	 */
	private void initConfTypeDialog()
	{
		if (null == confTypeView)
		{
			confTypeView = getActivity().getLayoutInflater().inflate(
					R.layout.conf_type_layout, null);
		}
		confTypeGroup = (RadioGroup)confTypeView
				.findViewById(R.id.conf_type_group);
		videoItem = (RadioButton)confTypeGroup
				.findViewById(R.id.video_item);

		confTypeCancelBtn = ((TextView)confTypeView
				.findViewById(R.id.btn_cancle));
		// Video is checked by default, matching the initial type label and meetingType.
		videoItem.setChecked(true);
		confTypeGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
				{

					@Override
					public void onCheckedChanged(RadioGroup radioGroup,
							int arg1)
					{
						// Any change closes the dialog and copies the checked button's label to
						// the booking or create page type field.
						confTypeDialog.dismiss();
						RadioButton checkedBtn = (RadioButton)confTypeGroup
								.findViewById(radioGroup
										.getCheckedRadioButtonId());
						if(ConfigApp.getInstance().isShenZhenGongAn())
						{
							bookConfType.setText(checkedBtn.getText());
						}
						else
						{
							confType.setText(checkedBtn.getText());
						}
					}
				});

		confTypeCancelBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				confTypeDialog.dismiss();
			}
		});

		// The dialog is created last; the listeners above read confTypeDialog only when clicked,
		// by which time it exists.
		confTypeDialog = new Dialog(getActivity(), R.style.Theme_custom_dialog);
		confTypeDialog.setContentView(confTypeView);
	}

	public ContactsFragment getContactsFragment()
	{
		return contactsFragment;
	}

	public void setContactsFragment(ContactsFragment contactsFr)
	{
		this.contactsFragment = contactsFr;
	}
	
	private void showThemeInputDialog()
	{
		if(themeInputDialog == null)
		{
			bookConfThemeView = getActivity().getLayoutInflater().inflate(R.layout.book_conf_theme, null);
			themeEditView = (EditText)bookConfThemeView.findViewById(R.id.theme_editView);
			// The theme field gets the shared input filter from TeMobileUIUtils.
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
					// An empty or blank theme falls back to the default theme with the login
					// number.
					if(StringUtil.isStringEmpty(theme))
					{
						theme = String.format(getString(R.string.after_conference_theme), ConfigApp.getInstance().getLoginNumber());
					}
					bookConfTheme.setText(theme);
					themeInputDialog.dismiss();
				}
			});
			
			themeInputDialog = new Dialog(getActivity(), R.style.Theme_custom_dialog);
			themeInputDialog.setContentView(bookConfThemeView);
		}
		// Each show refills the field with the current theme and puts the cursor at its end.
		String theme = bookConfTheme.getText().toString();
		themeEditView.setText(theme);
		themeEditView.setSelection(theme.length());
		themeInputDialog.show();
	}
	
	private void showStartTimeDialog()
	{
		if(null == confStartTimeDialog)
		{
			confStartTimeDialog = new TimePickDialog(getActivity());
			confStartTimeDialog.setOnConfirmListener(new TimePickDialog.OnConfirmListener()
			{
				
				@Override
				public void onConfirmStartTime(String time)
				{
					// Confirming a start time also reveals the duration row, since a scheduled
					// start needs a duration.
					bookConfStartTime.setText(time);
					bookConfDurationLayout.setVisibility(View.VISIBLE);
				}
			});
		}
		confStartTimeDialog.show();
	}
	
	private void showDurationSelectDialog()
	{
		if(null == durationInputDialog)
		{
			durationLayout = getActivity().getLayoutInflater().inflate(R.layout.book_conf_duration_dialog, null);
			durationEditView = (EditText)durationLayout.findViewById(R.id.duration_editView);
			durationInputDialog = new Dialog(getActivity(), R.style.Theme_custom_dialog);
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
					String duratinStr = durationEditView.getText().toString();
					// StringUtil parses the text; values out of range keep the dialog open with a
					// hint toast.
					int durationInEdit = StringUtil.getDuration(duratinStr);
					// Accepts 30 to 360 minutes inclusive: 45 is stored and shown, 20 or 400 is
					// rejected.
					if(durationInEdit >= 30 && durationInEdit <= (6*60))
					{
						durationMinute = durationInEdit;
						bookConfDuration.setText(durationMinute+getString(R.string.extended_minute));
						durationInputDialog.dismiss();
					}
					else
					{
						showToastHelper(getString(R.string.book_conf_duration_input_hint));
					}
				}
			});
		}
		// Each show starts from the current duration with the cursor at its end.
		durationEditView.setText(String.valueOf(durationMinute));
		durationEditView.setSelection(String.valueOf(durationMinute).length());
		durationInputDialog.show();
	}

	/**
	 * 改变联系人页面的显示Tab
	 * 
	 * @param pageIndex
	 */
	private void changeTabBg(int pageIndex)
	{
		// Page 1 focuses the enterprise tab and page 0 the local tab; the other tab gets the
		// normal background.
		confLocalTab.setBackgroundDrawable(1 == pageIndex ? normalBmp
				: focusBmp);
		confEnterpriseTab.setBackgroundDrawable(pageIndex == 0 ? normalBmp
				: focusBmp);
	}

	private void showCreateConfFailView()
	{
		if (null == createResultView)
		{
			LogUI.e("createResultView is null");
		}
		else
		{
			// The failure page counts as page 4, so onBackPressed and its back button return to
			// the page that created it.
			currentPage = 4;
			setViewVisibility(R.id.create_conf_failed_view);
			AnimationUtil.slideInFromRight(createResultView);
		}
	}

	/**
	 * Result callback of a create or booking request: failure shows the failure page with a text,
	 * and success resets the flow.
	 */
	public void showCreatedView(boolean isSuccess, String failReason)
	{
		contactsFragment.setSelectContact(false);
		
		if (!isSuccess)
		{
			// The reason text is built before the page shows; the raw reason may carry an error
			// code after "@".
			String createResultTxt = getFailReasonStr(failReason);
			showCreateConfFailView();
			createTextView.setText(createResultTxt);
		}
		else
		{
			if(ConfigApp.getInstance().isShenZhenGongAn())
			{
				// The booking success toast is skipped while an incoming-call activity is on the
				// stack.
				boolean isCallComingExist = ActivityStackManager.INSTANCE.isCallComingActivityExist();
				if(!isCallComingExist)
				{
					showToastHelper(getResources().getString(
							R.string.book_conf_success));
				}
			}
			reset();
		}
	}

	private void showSearchView()
	{
		LogUI.i("showSearchView");
		if (null == searchView)
		{
			LogUI.e("searchView is null");
		}
		else
		{
			// Binds the shared search list to the add-contact adapter, so results here can be
			// added to the selection.
			allContactsListView.setAdapter(confeSearchAdapter);
			allContactPanel.setDataSource(confeSearchAdapter);
			setViewVisibility(R.id.conf_search_contacts);
			AnimationUtil.slideInFromRight(searchView);
			currentPage = 2;
			searchInputText.requestFocus();
			// InputMethodTask runs on the input field after 500 ms on a Timer, once the slide-in
			// has started.
			Timer timer = new Timer();
			timer.schedule(new InputMethodTask(searchInputText), 500L);
			// Local contacts are reloaded only when text is already present; an empty box leaves
			// the adapter as it was.
			if(searchInputText.getText().toString().length() != 0){
				confeSearchAdapter.loadData(DataManager.getIns().getContacts());
			}
			confeSearchAdapter.setSearchView(true);
			confSearchEditer.clearSearchCondition();
		}

	}
	
	private void showSearchAttendeeView()
	{
		if (null == searchView)
		{
			LogUI.e("searchView is null");
		}
		else
		{
			// Binds the same search list to the attendee adapter, which is loaded with the
			// selected list, so searching filters current attendees.
			allContactsListView.setAdapter(attendeeSearchAdapter);
			allContactPanel.setDataSource(attendeeSearchAdapter);
			setViewVisibility(R.id.conf_search_contacts);
			AnimationUtil.slideInFromRight(searchView);
			searchInputText.requestFocus();
			Timer timer = new Timer();
			timer.schedule(new InputMethodTask(searchInputText), 500L);
			attendeeSearchAdapter.loadData(confSelectedContactList);
			attendeeSearchAdapter.setSearchView(true);
			confSearchEditer.clearSearchCondition();
			notifyChange();
		}

	}
	private void showConfCreateInfo()
	{
		if (null == confCreateView)
		{
			LogUI.e("confCreateInfo is null");
		}
		// confCreateView is shown even if the null check failed, because setViewVisibility only
		// compares ids.
		setViewVisibility(R.id.conf_create);
		AnimationUtil.slideInFromRight(confCreateView);

		currentPage = 3;
	}
	
	private void showBookConfCreate()
	{
		if(null == bookConfCreateView)
		{
			LogUI.e("bookConfCreateLayout is null");
		}
		else
		{
			// The booking page is page 7; its back and the failure page's back both return to it.
			setViewVisibility(R.id.book_conf_create);
			AnimationUtil.slideInFromRight(bookConfCreateView);
			currentPage = 7;
		}
	}

	private void showChooseContacts()
	{
		if (null == chooseContactsView)
		{
			LogUI.e("chooseContacts is null");
		}
		// Turns on select mode both in the contacts fragment and in ConfigApp, which the search
		// and click handlers check.
		contactsFragment.setSelectContact(true);
		ConfigApp.getInstance().setConfViewAddContact(true);
		chooseContactsTitle.setText(String.format(this.getActivity().getString(
				R.string.already_added), confSelectedContactList.size() - 1));
		setViewVisibility(R.id.conf_choose_contacts);
		currentPage = 1;
		// Catalogue mode opens at the root catalogue; otherwise search state is cleared and local
		// or enterprise contacts are loaded.
		if(isUseCatalogue())
		{
		    showRootCatalogue();
		}
		else
		{
		    resetSearchMark();
	        loadContacts();
		}

	}

    private void loadContacts()
    {
        // Logs the local contact count that decides which view is shown.
        LogUI.i("local contact size:"+DataManager.getIns().getContacts().size());
        // 若本地联系人为空则显示企业联系人
        if (DataManager.getIns().getContacts().size() == 0
                && isLdapEnterprise)
        {
            // With no local contacts in LDAP mode an LDAP search starts at once, and the
            // expandable list replaces the pager.
            LogUI.i("show enterprise contact");
            onLoadMoreItemClick();
            confPageView.setVisibility(View.GONE);
            allExpContactsListView.setVisibility(View.VISIBLE);
            allExpContactPanel.setDataSource(expContactAdapter);
            allExpContactsListView.setAdapter(expContactAdapter);
            notifyChange();
        }
        else
        {
            LogUI.i("show local contact");
            confPageView.setVisibility(View.VISIBLE);
            allExpContactsListView.setVisibility(View.GONE);
        }
    }

    private void resetSearchMark()
    {
        // Clears LDAP paging so the next search starts at page 0 and results from an older request
        // are ignored.
        iLdapSearchSeqNo = -1;
        iLdapSearchPage = 0;
        confFootLoading.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        searchLdapEnterprise = false;
        bConfIsLoadingLdapEnterprise = false;
        bConfLastPage = false;
        ldapConfSearchResultList.clear();
        // The input text is cleared too, so anything typed on the search page is lost.
        searchInputText.setText("");
        confSearchEditer.clearSearchCondition();
    }

    private void setContactsList()
	{
		// Copies element references, not the contacts, so the snapshot holds the same objects.
		tempContactList.clear();
		int listSize = confSelectedContactList.size();
		for (int i = 0; i < listSize; i++)
		{
			tempContactList.add(confSelectedContactList.get(i));
		}
	}
	
	private void resetContactsList()
	{
		// An empty snapshot means none was taken, and the current selection is kept.
		if(tempContactList == null || tempContactList.size() == 0)
		{
			return;
		}
		confSelectedContactList.clear();
		int listSize = tempContactList.size();
		for (int i = 0; i < listSize; i++)
		{
			confSelectedContactList.add(tempContactList.get(i));
		}
	}

	@Override
	public void exitSearchMode()
	{
		// The adapter in use depends on select mode: the add-contact adapter while adding, the
		// attendee adapter otherwise.
		if(ConfigApp.getInstance().isConfViewAddContact())
		{
			confeSearchAdapter.setViewType(-1);
		}
		else
		{
			attendeeSearchAdapter.setViewType(-1);
		}
	}

	@Override
	public void inSearchMode()
	{
	}

	@Override
	public void doSearch(String condition)
	{
		// The tag records whether a search text is present: null for empty text, and "" set only
		// when it was null before.
		if("".equals(condition))
		{
		    searchInputText.setTag(null);
		}
		else if(searchInputText.getTag() == null)
		{
		    searchInputText.setTag("");
		}
		// Filtering goes to the adapter of the current mode, as in exitSearchMode.
		if(ConfigApp.getInstance().isConfViewAddContact())
		{
			confeSearchAdapter.filter(condition);
		}
		else
		{
			attendeeSearchAdapter.filter(condition);
		}
	}

	private AutoDissmissDialog codeDialog;

	@Override
	public void codeSelect(String code)
	{
		// The code dialog is built once, tied to the enterprise page view.
		if (codeDialog == null)
		{
			codeDialog = new AutoDissmissDialog(enterpriseContactsView);
		}
		// A second code while the dialog shows restarts its timer instead of opening it again.
		if (codeDialog.isShowing())
		{
			codeDialog.resetTime();
		}
		else
		{
			codeDialog.show();
		}
		codeDialog.setMessage(code);

		// Jumping to a code only works once enterprise contacts have loaded; earlier codes only
		// update the dialog.
		if (isEnterpriseLoadEnd)
			eSpaceEnterpriseContactPanel.selectItemByCode(code);
	}

	@Override
	public void onContactItemLongClick(View view, PersonalContact contact)
	{
	}

	@Override
	public void onContactItemClick(View view, PersonalContact contact,int position, AbsEspaceAdapter adapter)
	{
		// Contact taps count only in select mode; otherwise they are logged and ignored.
		if (!ConfigApp.getInstance().isConfViewAddContact())
		{
			LogUI.e("not add attendder mode");
			return;
		}
		
		String deptname = contact.getDepartmentName();
		// In catalogue mode a contact with a department name is a catalogue entry, so tapping it
		// opens that department instead of selecting it.
		if(isUseCatalogue() && StringUtil.isNotEmpty(deptname))
		{
		    LogUI.i("catalogue item clicked");
            confCatalogueLocal.setVisibility(View.GONE);
            confCatalogueTitleView.setVisibility(View.VISIBLE);
            // From the root an "all contacts" crumb comes first, so crumb i matches catalogue item
            // i-1.
            if(0 == confCurrentLdapPage)
            {
                confCatalogueLocal.setEnabled(false);
                LogUI.i("addNewTitleItem root");
    			addNewTitleItem(getString(R.string.label_all_contacts));
    		}
            addNewTitleItem(deptname);
            confCurrentLdapPage = 5;
            //最顶级目录要转成AD Sync
            if(getString(R.string.shenzhengongan).equals(deptname))
            {
                // The top-level department name maps to the literal dn "AD Sync" for the LDAP
                // search; other names are used as they are.
                confCurrentLdapDn = "AD Sync";
            }
            else
            {
                confCurrentLdapDn = deptname;
            }
            // Appending to the path and searching gives that department's entries through the LDAP
            // reply path.
            confCatalogueItems.add(confCurrentLdapDn);
            catalogueSearch();
		}
		else
		{
		    // The user's own number can never be selected.
		    if (!ConfigApp.getInstance().isSelfNumber(contact))
	        {
		        // Tapping a selected contact removes it, tapping an unselected one adds it; both
		        // keys are number and call type.
		        boolean isContain = ifIsSelected(contact);
		        LogUI.i("contacts item clicked "+isContain);
		        if (isContain)
	            {
	                removeContactsInList(contact);
	                chooseContactsTitle.setText(String.format(this.getActivity()
	                        .getString(R.string.already_added),
	                        confSelectedContactList.size() - 1));
	                notifyChange();
	                setChooseAllState();
	                setSearchChooseAllState();
	            }
	            else
	            {
	                // The list holds at most 400 entries including the placeholder, so 399
	                // attendees; the 400th pick only shows a toast.
	                if (confSelectedContactList.size() >= 400)
	                {
	                    LogUI.e("Too much selected contacts Max is 400");
	                    showToastHelper(getString(R.string.create_conference_max));
	                    return;
	                }
	                confSelectedContactList.add(contact);
	                chooseContactsTitle.setText(String.format(this.getActivity()
	                        .getString(R.string.already_added),
	                        confSelectedContactList.size() - 1));
	                ConfigApp.getInstance().setSelectedContactList(
	                        confSelectedContactList);
	                // Confirm buttons are enabled only when something is selected and either the
	                // voip status is 0 or people are being added to a running conference.
	                boolean canConfirm = confSelectedContactList.size() > 1
	                        && (CallLogic.getIns().getVoipStatus() == 0
	                                || CallLogic.getIns().isAddAttendeeInconf());
	                chooseContactsDoneBtn.setEnabled(canConfirm);
	                if(null != sureBtn)
	                {
	                    sureBtn.setEnabled(canConfirm);
	                }
	                notifyChange();
	                setChooseAllState();
	                setSearchChooseAllState();
	                // A contact found in neither the local nor the enterprise store moves the
	                // pager back to the local tab.
	                if (DataManager.getIns().getContactByNumber(
	                        contact.getNumberOne()) == null
	                        && DataManager.getIns()
	                                .getEnterpriseContactByNumber(
	                                        contact.getNumberOne()) == null)
	                {
	                    changeTabBg(0);
	                    confPageView.setCurrentItem(0);
	                }
	                else
	                {
	                    LogUI.i("contact is contain in local or Enterprise");
	                }
	            }
	        }
		}
	}
	
	/**
	 * Matches on the first number and the call type, so the same number with another call type
	 * counts as a different entry.
	 */
	private boolean ifIsSelected(PersonalContact pc)
	{
	    boolean isContain = false;
        int contactCount = confSelectedContactList.size();
        for (int i = 0; i < contactCount; i++)
        {
            PersonalContact personContact = confSelectedContactList
                    .get(i);
            if (pc.getNumberOne().equals(personContact.getNumberOne())
                    && pc.getCallType() == personContact
                            .getCallType())
            {
                isContain = true;
                break;
            }
        }
        return isContain;
	}
	
	private void unselectContact(PersonalContact contact)
	{
		// When removing from the search page the search page is closed first.
		if(searchView.getVisibility() == View.VISIBLE)
		{
			searchViewBack();
		}
		// The adapter count still includes the contact being removed and the placeholder, so
		// subtracting 2 gives the count after removal: 4 entries give 2.
		confCreateTitle.setText(String.format(this.getActivity().getString(
				R.string.already_selected), selectedContactAdapter.getCount() - 2));
		chooseContactsTitle.setText(String.format(this.getActivity().getString(
				R.string.already_selected), selectedContactAdapter.getCount() - 1));

		removeContactsInList(contact);
		notifyChange();
	}

	@Override
	public void isLoading()
	{
	}

	@Override
	public void loadEnd(boolean isLocal)
	{
		// Load callback from the contacts fragment; each side hides its spinner and shows either
		// the list or the no-contact tip.
		if (isLocal)
		{
			if (null != loadingLayout)
			{
				loadingLayout.setVisibility(View.GONE);
			}
			int count = contactsFragment.geteContactAdapter().getCount();
			LogUI.i("local Contact count is : " + count);
			if (localNoContact != null)
			{
			    // In catalogue mode local views stay hidden unless the local catalogue page (6) is
			    // open.
			    if(isUseCatalogue() && 6 != confCurrentLdapPage)
                {
                    localNoContact.setVisibility(View.GONE);
                }
                else
                {
    				localNoContact.setVisibility(count == 0 ? View.VISIBLE
    						: View.GONE);
                }
			}
			if(confLocalContactListView != null)
			{
			    
                if(isUseCatalogue() && 6 != confCurrentLdapPage)
                {
                    confLocalContactListView.setVisibility(View.GONE);
                }
                else
                {
                    confLocalContactListView.setVisibility(count == 0 ? View.GONE
                            : View.VISIBLE);
                }
			}
			isLocalLoadEnd = true;
			// The search button only appears once both local and enterprise loading have ended,
			// whichever finishes last.
			if(isEnterpriseLoadEnd && null != enterSearchBtn)
			{
			    enterSearchBtn.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			if (loadingLayoutEnterprise != null)
			{
				loadingLayoutEnterprise.setVisibility(View.GONE);
			}
			int count = contactsFragment.geteEnterpriseAdapter().getCount();
			LogUI.i("enterprise Contact count is : " + count);
			if (enterpriseNoContact != null)
			{
				// With no enterprise contacts the tip shows; otherwise it becomes INVISIBLE, which
				// keeps its space in the layout.
				enterpriseNoContact.setVisibility(count == 0 ? View.VISIBLE
						: View.INVISIBLE);
			}
			isEnterpriseLoadEnd = true;
			if(isLocalLoadEnd && null != enterSearchBtn)
            {
                enterSearchBtn.setVisibility(View.VISIBLE);
            }
		}
	}
	
	@Override
	public void onContactAdded(List<PersonalContact> contacts)
	{
		// Add, remove and modify events all reload the add-contact search adapter and refresh the
		// lists.
		onContactsChanged();
	}
	
	@Override
	public void onContactRemoved(List<PersonalContact> contacts)
	{
		onContactsChanged();
	}
	
	@Override
	public void onContactModified(List<PersonalContact> contacts)
	{
		onContactsChanged();
	}

	@Override
	public void onEnterpriseContactAnalyDone(
			List<PersonalContact> enterpriseContacts)
	{
	}

	/**
	 * 刷新联系人列表
	 */
	private void refreshContactList()
	{
		notifyChange();
	}

	/**
	 * Touches are forwarded to the code bar only while the code dialog shows; returning false lets
	 * the touch continue to the touched view.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		synchronized (codeLock)
		{
			if (codeDialog != null && codeDialog.isShowing())
			{
				codeSearchView.onTouch(v, event);
			}
		}
		return false;
	}
	
	private void searchViewBack()
	{
		// Leaves search mode on the adapter that was in use, then slides the page out and returns
		// to page 1.
		if(ConfigApp.getInstance().isConfViewAddContact())
		{
			confeSearchAdapter.setSearchView(false);
		}
		else
		{
			attendeeSearchAdapter.setSearchView(false);
		}
		
		AnimationUtil.slideOutToRight(searchView);
		currentPage = 1;
		if(isUseCatalogue())
		{
		    // After a search in catalogue mode, the department page is searched again or the root
		    // rebuilt so the list no longer shows search results.
		    if(confHaveSearched)
	        {
		        LogUI.i("haveSearched");
		        confHaveSearched = false;
		        if(5 == confCurrentLdapPage)
		        {
		            catalogueSearch();
		            if(confSearchChooseAllView != null && confSearchChooseAllCheckBox != null)
		            {
		                confSearchChooseAllCheckBox.setChecked(false);
                        confSearchChooseAllView.setVisibility(View.GONE);
		            }
		        }
		        else if(confCurrentLdapPage == 0)
		        {
		            showRootCatalogue();
		        }
	        }
		}
		else
		{
		    // Outside catalogue mode the paging state and input are cleared and local or LDAP
		    // contacts are reloaded.
		    resetSearchMark();
		    loadContacts();
		}
	}

	/**
	 * Shows the view whose id matches; the new-conf, result and search views are also hidden when
	 * they do not match, but the create, choose, show and booking pages are only ever made
	 * visible.
	 */
	private void setViewVisibility(int viewId)
	{
		if (null != confCreateView)
		{
			if (viewId == confCreateView.getId())
			{
				confCreateView.setVisibility(View.VISIBLE);
			}
		}
		if (null != chooseContactsView)
		{
			if (viewId == chooseContactsView.getId())
			{
				chooseContactsView.setVisibility(View.VISIBLE);
			}
		}
		if (null != showContactsView)
		{
			if (viewId == showContactsView.getId())
			{
				showContactsView.setVisibility(View.VISIBLE);
			}
		}
		if (null != newConfVIew)
		{
			newConfVIew.setVisibility(viewId == newConfVIew.getId() ? View.VISIBLE
					: View.GONE);
		}
		if (null != createResultView)
		{
			createResultView.setVisibility(viewId == createResultView.getId() ? View.VISIBLE
					: View.GONE);
		}
		if (null != searchView)
		{
			searchView.setVisibility(viewId == searchView.getId() ? View.VISIBLE
					: View.GONE);
		}
		if(null != bookConfCreateView)
		{
			if(viewId == bookConfCreateView.getId())
			{
				bookConfCreateView.setVisibility(View.VISIBLE);
			}
		}
		
	}

	/**
	 * Turns a raw reason such as "TIME_OUT@7" into display text; failReason must not be null.
	 */
	public String getFailReasonStr(String failReason)
	{
		String failReasonStr = "";
		String errorCode = "";
		// Text after the first "@" is the error code and text before it the reason key; the -1
		// limit keeps an empty code for "TIME_OUT@", so no code is shown.
		if(failReason.contains("@"))
		{
			errorCode = failReason.split("@", -1)[1];
			failReason = failReason.split("@", -1)[0];
		}
		// Unknown keys give null from the map, and the raw key is then shown instead.
		if (reasonMap != null && StringUtil.isNotEmpty(failReason))
		{
			failReasonStr = reasonMap.get(failReason);
		}
		if (failReasonStr == null)
		{
			failReasonStr = failReason;
		}
		
		// A few keys get fixed texts; for example "UNKNOWN_REASON@7" becomes the create_conf_fail1
		// text followed by "(7)".
		if(failReason.equals("UNKNOWN_REASON")) // 会议创建的UNKNOWN_REASON原因对应特殊的提示语
		{
			failReason = getString(R.string.create_conf_fail1);
		}//账号创建会议的授权丢失
		else if(failReason.equals("ACCOUNT_LOST_AUTH_CREATE_CONF"))
		{
			failReason = getString(R.string.create_conference_account_lost_auth);
		}//如果超过会议方数限制，显示提示超过最大会议方数的提示
        else if (failReason.equals("COUNT_ERR"))
        {
            failReason = getString(R.string.create_conference_count_error);
        }
		else
		{
			// The three authorize keys build a format string that takes the error code as its
			// argument, and return before the "(code)" suffix is added.
			if(failReason.equals("authorize_system_error"))
			{
				String failStr = getString(R.string.create_conf_fail1) + getString(R.string.create_conf_auth_fail1);
				failReason = String.format(failStr, errorCode);
				return failReason;
			}
			else if(failReason.equals("authorize_net_error"))
			{
				String failStr = getString(R.string.create_conf_fail1) + getString(R.string.create_conf_auth_fail2);
				failReason = String.format(failStr, errorCode);
				return failReason;
			}
			else if(failReason.equals("authorize_serivce_error"))
			{
				String failStr = getString(R.string.create_conf_fail) + getString(R.string.create_conf_auth_fail3);
				failReason = String.format(failStr, errorCode);
				return failReason;
			}
			else
			{
				String createFailStr = getString(R.string.create_conf_fail);
				// Any other key becomes the generic failure text followed by the mapped or raw
				// reason.
				failReason = createFailStr + failReasonStr;
			}
		}
		// A non-empty code is added in brackets: "TIME_OUT@7" ends as the generic text, the
		// timeout text and "(7)".
		failReason = StringUtil.isNotEmpty(errorCode) ? failReason + "(" + errorCode + ")" : failReason;
		return failReason;
	}

	private void initReasonMap()
	{
		// Maps server reason keys to localized strings; getFailReasonStr falls back to the raw key
		// for any key not listed here.
		reasonMap.put("INVALID_USER", getString(R.string.conference_err_user_info));
		reasonMap.put("NO_EXIST_USER", getString(R.string.conference_err_user_not_exist));
		reasonMap.put("PWD_ERROR", getString(R.string.conference_err_error_pass));
		reasonMap.put("SYSTEM_ERROR", getString(R.string.create_conference_err1));
		reasonMap.put("CONFERENCE_COLLIDE", getString(R.string.create_conference_err6));
		reasonMap.put("UNKNOWN_REASON", getString(R.string.create_conference_err5));
		reasonMap.put("EXIST_SITECAL", getString(R.string.create_conference_err7));
		reasonMap.put("FAIL_PEER_NOCAPS", getString(R.string.conference_err_no_ability_or_exchange_failed));
		reasonMap.put("FAIL_SENDDATA_TOMCU", getString(R.string.conference_err_send_failed));
		reasonMap.put("CANNOT_SETUPCHANNEL", getString(R.string.conference_err_create_channel_failed));
		reasonMap.put("FAIL_E1_LINEBUSY", getString(R.string.conference_err_busy));
		reasonMap.put("FAIL_PEER_REJECT", getString(R.string.conference_err_refused));
		reasonMap.put("TIME_OUT", getString(R.string.create_conference_err4));
		reasonMap.put("GK_AUTHOR_FAILED", getString(R.string.create_conference_err3));
		reasonMap.put("CARD_ALREADY_ON_LINE", getString(R.string.conference_err_user_online));
		reasonMap.put("USER_FORBIDDENEDE", getString(R.string.conference_err_been_paused));
		reasonMap.put("PWD_CHG_INVALID", getString(R.string.conference_err_can_not_changepass));
		reasonMap.put("OUT_OF_MONEY", getString(R.string.conference_err_not_enough_remainder));
		reasonMap.put("NETWORK_ERROR", getString(R.string.create_conference_err2));
		//SMC2.0
		reasonMap.put("SERVER_BUSY", getString(R.string.create_conference_server_busy));
		//服务器错误
		reasonMap.put("SERVER_ERROR", getString(R.string.create_conference_server_error));
		//会议数量达到上限
		reasonMap.put("CONFCOUNT_LIMIT", getString(R.string.create_conference_count_limit));
		//账号与会议种类的授权
		reasonMap.put("MAXCOUNT_EXCEED_USER_CONFIG", getString(R.string.create_conference_maxcount_exceed_config));
		reasonMap.put("ACCOUNT_LOST_AUTH_CREATE_CONF", getString(R.string.create_conference_account_lost_auth));
	}

	public void onConferenceFragmentShow()
	{
		// The choose page is hidden whenever the tab is shown again, and the lists are refreshed.
		if (null != chooseContactsView)
		{
			chooseContactsView.setVisibility(View.GONE);
		}

		refreshContactList();
	}
	
	private void onContactsChanged()
	{
		// All contacts are reloaded and the current filter applied again, so an active search
		// shows the change.
		confeSearchAdapter.loadData(DataManager.getIns().getAllContacts());
		confeSearchAdapter.reFilter();
		notifyChange();
	}
	
	/**
	 * Refreshes every adapter built on the contacts fragment or this fragment and recomputes
	 * button labels and enabled states, always on the UI thread.
	 */
	private void notifyChange()
	{
		Runnable refresh = new Runnable() {

			public void run() {
				contactsFragment.geteContactAdapter().notifyDataSetChanged();
				contactsFragment.geteEnterpriseAdapter().notifyDataSetChanged();
				contactsFragment.geteSearchAdapter().notifyDataSetChanged();
				
				confeSearchAdapter.notifyDataSetChanged();
				if(null != expContactAdapter)
				{
				    expContactAdapter.notifyDataSetChanged();
				}

				attendeeSearchAdapter.notifyDataSetChanged();
				
				if(confItemAdapter != null)
				{
				    confItemAdapter.notifyDataSetChanged();
				}
				
				/**会议创建时已选联系人列表**/
				if(bookConfSelectedApapter != null)
				{
					// Selected adapters first refresh their state for the current list, then
					// redraw.
					bookConfSelectedApapter.refreshConfListState();
					bookConfSelectedApapter.notifyDataSetChanged();
				}
				
				if (selectedContactAdapter != null)
				{

				    selectedContactAdapter.refreshConfListState();
					selectedContactAdapter.notifyDataSetChanged();
					showContactAdapter.notifyDataSetChanged();
					editContactAdapter.notifyDataSetChanged();
					
					// The count includes the placeholder; a count of 1 means nothing is selected
					// and every confirm button is disabled.
					int selecteCount = selectedContactAdapter.getCount();
					if(null != chooseContactsDoneBtn)
					{

						String msg = getString(R.string.next);
						// During in-conference adding the confirm buttons read "invite" instead of
						// "next".
						if (CallLogic.getIns().isAddAttendeeInconf())
						{
							msg = getString(R.string.invite_join_conf);
						}
						chooseContactsDoneBtn.setText(msg);
						if(null != sureBtn)
						{
						    sureBtn.setText(msg);
						}
						if(null != showContactsTitle)
						{
							showContactsTitle.setText(getString(R.string.conference_contact_list)+ "(" + (selecteCount - 1) + ")");
						}
						if(null != chooseContactsTitle)
						{
							chooseContactsTitle.setText(String.format(
									getActivity().getString(R.string.already_added), 
									confSelectedContactList.size() - 1));
						}
						if(1 != selecteCount)
						{
							confCreateDoneBtn.setEnabled(true);
							if(null != bookConfCreateDoneBtn)
							{
								bookConfCreateDoneBtn.setEnabled(true);
							}
							// Confirm buttons on the choose and search pages are enabled only when
							// voip status is 0 or an in-conference add is running; otherwise their
							// state is left unchanged.
							if(CallLogic.getIns().getVoipStatus() == 0
									|| CallLogic.getIns().isAddAttendeeInconf())
							{
								chooseContactsDoneBtn.setEnabled(true);
								if(null != sureBtn)
								{
								    sureBtn.setEnabled(true);
								}
							}
						}
						else
						{
							confCreateDoneBtn.setEnabled(false);
							if(null != bookConfCreateDoneBtn)
							{
								bookConfCreateDoneBtn.setEnabled(false);
							}
							chooseContactsDoneBtn.setEnabled(false);
							if(null != sureBtn)
							{
							    sureBtn.setEnabled(false);
							}
						}
					}
				}
			}
		};
		// Listener callbacks may arrive off the main thread, and views may only be changed on the
		// UI thread.
		getActivity().runOnUiThread(refresh);
	}
	
	/**
	 * 1.会议界面根据配置显示单点或者传统展示界面
	 * 2.联系人切换时刷新联系人列表
	 * @param bLdapEnterprise - true:单点登陆模式 , false:传统登陆模式
	 */
	public void notifyConferenceFragmentChange(boolean bLdapEnterprise)
	{
	    LogUI.d("bLdapEnterprise:" + bLdapEnterprise);
	    // Nothing changes when the mode is already the current one.
	    if(bLdapEnterprise == isLdapEnterprise)
	    {
	        return;
	    }

	    if(!bLdapEnterprise)
	    {
	        // Switching to the file-based mode shows the tabs again and adds the enterprise page
	        // back.
	        showConfContactsUIWithFtpEnterprise();
	    }
	    else
	    {
	        showConfContactsUIWithLdapEnterprise();
	        
	        // The pager adapter is detached while the enterprise page is removed, then attached
	        // again so the pager rebuilds its pages.
	        confPageView.setAdapter(null);
	        if(viewPageData.size() > 1)
	        {
	            viewPageData.remove(enterpriseContactsView);
	        }
	        confPageView.setAdapter(pagerAdaper);
	        
	        // Entering LDAP mode registers for LDAP results here, whatever the config said at
	        // creation.
	        LdapManager.getIns_2().regLdapEventListen(this);
	    }
	    pagerAdaper.notifyDataSetChanged();
	    notifyChange();
	    // An open search page is reloaded with local contacts and the current text is searched
	    // again after NFKC normalization.
	    if(confeSearchAdapter.isSearchView())
	    {
	        confeSearchAdapter.loadData(DataManager.getIns().getContacts());
	        setSearchLdapEnterprise(false);
            setFooterViewVisibility(true);
	        doSearch(Normalizer.normalize(
	                searchInputText.getText().toString(),
	                Normalizer.Form.NFKC));
	    }
	    // The mode is stored last, so the early return above always compares against the previous
	    // mode.
	    isLdapEnterprise = bLdapEnterprise;
	}
	
	public void showConfContactsUIWithLdapEnterprise()
	{
	    // The tab row is looked up here, so showConfContactsUIWithFtpEnterprise depends on this
	    // method having run at least once.
	    confContactsTab = rootView.findViewById(R.id.conf_contacts_tab);
        confContactsTab.setVisibility(View.GONE);
        enterSearchBtn.setVisibility(View.VISIBLE);
	}
	
	public void showConfContactsUIWithFtpEnterprise()
	{
	    confContactsTab.setVisibility(View.VISIBLE);
        // Adds the enterprise page at the end of the page list; the caller then notifies the pager
        // adapter.
        viewPageData.add(enterpriseContactsView);
	}
	
	/**
	 * One ToastHelp is reused for every message, each shown for 2000 ms.
	 */
	private void showToastHelper(String msgStr){
	    if (null == toastHelper)
        {
            toastHelper = new ToastHelp(getActivity());
        }
	    toastHelper.setText(msgStr);
	    toastHelper.showToast(TOAST_SHOW_TIME_TOW_THOUSAND);
	}
	
	private void removeContactsInList(PersonalContact pc)
	{
	    // Removes only the first entry matching number and call type; a contact not in the list
	    // leaves it unchanged.
	    int selectedIndex = -1;
        int contactsCount = confSelectedContactList.size();
        for (int i = 0; i < contactsCount; i++)
        {
            PersonalContact personalContact = confSelectedContactList
                    .get(i);
            if (pc.getNumberOne().equals(personalContact.getNumberOne())
                    && pc.getCallType() == personalContact
                            .getCallType())
            {
                selectedIndex = i;
                break;
            }
        }
        if (-1 != selectedIndex)
        {
            confSelectedContactList.remove(selectedIndex);
        }
	}
	
	@Override
	public void doContactDelete(PersonalContact pc)
	{
		// Delete requests from the selected-contact adapters go through unselectContact, so titles
		// are updated too.
		unselectContact(pc);
	}

	/**
	 * Shows or hides the shared footer; with results hidden, no LDAP results and an active LDAP
	 * search, it shows the "no contact" tip instead.
	 */
	public void setFooterViewVisibility(boolean bFlag)
	{
	    // In catalogue mode, showing the footer marks that a search happened, which makes
	    // searchViewBack reload the catalogue page.
	    if(isUseCatalogue() && bFlag)
        {
	        confHaveSearched = true;
        }
	    LogUI.i("searchresult : "+ldapConfSearchResultList.size() +",isVisible : "+bFlag+",isSearchLdapEnterprise :"+isSearchLdapEnterprise());
	    if(0 == ldapConfSearchResultList.size() && !bFlag && isSearchLdapEnterprise())
	    {
	        confFootLoading.setVisibility(View.GONE);
	        // The "no contact" tip is never shown at the catalogue root.
	        if(isUseCatalogue() && 0 == confCurrentLdapPage)
            {
	            noContact.setVisibility(View.GONE);
            }
	        else
	        {
	            noContact.setVisibility(View.VISIBLE);
	        }
	        LogUI.i("noContact is Visible");
	    }
	    else
        {
	        noContact.setVisibility(View.GONE);
            footerView.setVisibility(bFlag ? View.VISIBLE : View.GONE);
        }
	    if(bFlag)
        {
	        footerView.setPadding(0, 0, 0, 0);
            // While an LDAP search runs the footer shows the spinner; otherwise it shows the
            // "search more" link.
            setFootLoadingVisibility(isSearchLdapEnterprise());
            setSearchEnterpriseVisibility(!isSearchLdapEnterprise());
        }
	   // Outside select mode the footer is always hidden, whatever was decided above.
	   if(!ConfigApp.getInstance().isConfViewAddContact())
        {
            footerView.setVisibility(View.GONE);
        }
	}
	private void setFootLoadingVisibility(boolean bFlag)
    {
        confFootLoading.setVisibility(bFlag ? View.VISIBLE : View.GONE);
    }
	private void setSearchEnterpriseVisibility(boolean bFlag)
	{
	    // The local page inside the catalogue (6) never offers an enterprise search.
	    if(6 == confCurrentLdapPage)
	    {
	        confSearchEnterprise.setVisibility(View.GONE);
	    }
	    else
	    {
	        confSearchEnterprise.setVisibility(bFlag ? View.VISIBLE : View.GONE);
	    }
	}
    /**
     * 点击加载更多按钮
     */
    @Override
    public void onLoadMoreItemClick()
    {
        // Starts an enterprise search for the input text: an LDAP page request in LDAP mode, or a
        // filter over the loaded address book otherwise.
        setSearchEnterpriseVisibility(false);
        // Old results are dropped so the reply for page iLdapSearchPage starts a new result list.
        ldapConfSearchResultList.clear();
        // 判断企业LDAP是否开启
        if (ConfigApp.getInstance().isLdapEnterprise())
        {
            // When offline no request is sent and the footer shows the empty state.
            if("offline".equals(EspaceApp.getIns().getOnlineStatus()))
            {
                setFooterViewVisibility(false);
            }
            else
            {
                noContact.setVisibility(View.GONE);
                footerView.setVisibility(View.VISIBLE);
                setFootLoadingVisibility(true);
                bConfIsLoadingLdapEnterprise = true;
                setSearchLdapEnterprise(true);
                // The returned sequence number is stored so onLdapSearchResult ignores replies to
                // older requests.
                iLdapSearchSeqNo = LdapManager.getIns_2().ldapSearchByKey(searchInputText.getText().toString(),iLdapSearchPage,confCatalogueItems);
                // A sequence number of 0 or less means the request did not start, so loading is
                // cleared and the footer hidden.
                if (iLdapSearchSeqNo <= 0)
                {
                    setFooterViewVisibility(false);
                    bConfIsLoadingLdapEnterprise = false;
                    LogUI.e("ldap search fail.");
                }
            }
        }
        else
        {
            //检测企业通讯录是否加载完成
            if(isEnterpriseLoadEnd)
            {
                // Only the loaded address book can be searched; before the enterprise load ends
                // only the footer is hidden.
                confeSearchAdapter.loadData(DataManager.getIns().getAddressBook());
                doSearch(searchInputText.getText().toString());
            }
            else
            {
                setFooterViewVisibility(false);
                LogUI.e("enterprise has not loaded end.");
            }
        }
    }
	
    @Override
    public void setSearchAdapterLocalData()
    {
        // Called when the search goes back to local data: loading stops and, in LDAP mode, paging
        // restarts from page 0 with no pending sequence number.
        bConfIsLoadingLdapEnterprise = false;
        if(searchInputText.getText().toString().length() != 0){
            // With text present, a catalogue department page (5) clears the adapter; other pages
            // reload local contacts and scroll to the top.
            if(5 == confCurrentLdapPage)
            {
                confeSearchAdapter.loadData(null);
            }
            else
            {
                confeSearchAdapter.loadData(DataManager.getIns().getContacts());
                allContactsListView.setSelection(0);
            }
        }
        if (ConfigApp.getInstance().isLdapEnterprise())
        {
            setSearchLdapEnterprise(false);
            iLdapSearchSeqNo = -1;
            iLdapSearchPage = 0;
        }
    }
    
    public void enableConfBtn(boolean isEnable)
    {
        createConfView.setEnabled(isEnable);
        if(null != bookConfBtn)
        {
        	bookConfBtn.setEnabled(isEnable);
        }
        int seleceCount = selectedContactAdapter.getCount();
        // Done buttons are only changed when disabling, or when enabling with real attendees; with
        // count 1 and isEnable true they keep their state.
        if(seleceCount > 1 || !isEnable)
        {
        	confCreateDoneBtn.setEnabled(isEnable);
	        if(null != bookConfCreateDoneBtn)
	        {
	        	bookConfCreateDoneBtn.setEnabled(isEnable);
	        }
        }
    }
    
    public void setConfBtn(boolean isEnable)
    {
        confCreateDoneBtn.setEnabled(isEnable);
        if(null != bookConfCreateDoneBtn)
        {
        	bookConfCreateDoneBtn.setEnabled(isEnable);
        }
    }
    
    /**
     * Asks for the next page; the page index is increased before the call, so page 0 is followed
     * by page 1.
     */
    public void onLoadNextPage()
    {
        // 保存最后一次查询序号
        iLdapSearchSeqNo = LdapManager.getIns_2().ldapSearchByKey(searchInputText.getText().toString(),++iLdapSearchPage,confCatalogueItems);
        // A failed start hides the footer and clears loading so the user can scroll to try again.
        if (iLdapSearchSeqNo <= 0)
        {
            setFooterViewVisibility(false);
            bConfIsLoadingLdapEnterprise = false;
            LogUI.e("ldap search fail.");
        }
    }
    
    /**
     * 企业通讯录搜索回调通知
     */
    @Override
    public void onLdapSearchResult(int iSeqNo ,final List<PersonalContact> searchResultList,final boolean bLastPageFlag)
    {
        LogUI.i("ldap onLdapSearchResult, iSeqNo: " + iSeqNo + " searchSeqNo:" + iLdapSearchSeqNo+" result size: "+searchResultList.size());
        
        // Only the reply to the latest request is used; replies with another sequence number are
        // dropped.
        if((iSeqNo == iLdapSearchSeqNo))
        {
            // Results are applied on the UI thread because they change adapters and views.
            getActivity().runOnUiThread(new Runnable()
            {
                
                @Override
                public void run()
                {
                    refreshLdapConfSearchResult(searchResultList, bLastPageFlag);
                    LogUI.i("refreshLdapConfSearchResult");
                }
            });
        }
    }
    
    private void refreshLdapConfSearchResult(List<PersonalContact> confSearchResult,
            boolean bLastPageFlag)
    {
    	// resultCount is the size before appending, so 0 means this reply is the first page of the
    	// search.
    	int resultCount = ldapConfSearchResultList.size();
        ldapConfSearchResultList.addAll(confSearchResult);
        bConfIsLoadingLdapEnterprise = false;
        // The footer is hidden after later pages; the page flag below decides whether it stays
        // hidden.
        if(resultCount != 0)
    	{
        	footerView.setVisibility(View.GONE);
    	}
        bConfLastPage = bLastPageFlag;
        // The first result of the first page gets the "ENTERPTISE" group string, which the
        // adapters receive with the list.
        if (ldapConfSearchResultList.size() > 0 && resultCount==0)
        {
        	PersonalContact personalContact = ldapConfSearchResultList.get(0);
        	if(null !=  personalContact)
        	{
        		personalContact.setGroupString("ENTERPTISE");
        	}
        }
        // The whole accumulated list is loaded again, so each page adds to the earlier ones.
        confeSearchAdapter.loadLdapData(ldapConfSearchResultList);
        // 查询完最后一页的时候屏蔽foot
        if (bConfLastPage)
        {
            setFooterViewVisibility(false);
        }
        confeSearchAdapter.notifyDataSetChanged();
        // Only the first page scrolls both lists to the top; later pages keep the scroll position.
        if (iLdapSearchPage == 0)
        {
        	allContactsListView.setSelection(0);
        	allExpContactsListView.setSelection(0);
        }
        
        if(null != expContactAdapter)
        {
            expContactAdapter.loadLdapData(ldapConfSearchResultList);
            expContactAdapter.notifyDataSetChanged();
        }
        
        if(confItemAdapter != null)
        {
            confItemAdapter.loadLdapData(ldapConfSearchResultList);
            confItemAdapter.notifyDataSetChanged();
        }
        
        // 返回结果更新目录全选&all contact全选布局
        if(confChooseAllContactView != null)
        {
            // At the root, or with no results, the catalogue "choose all" row is hidden; otherwise
            // it shows only when some result has a name.
            if(ldapConfSearchResultList.size() == 0 || confCurrentLdapPage == 0)
            {
                confChooseAllContactView.setVisibility(View.GONE);
            }
            else
            {
                confChooseAllContactView.setVisibility(View.GONE);
                int size = ldapConfSearchResultList.size();
                for(int i=0;i<size;i++)
                {
                    PersonalContact pc = ldapConfSearchResultList.get(i);
                    if(StringUtil.isNotEmpty(pc.getName()))
                    {
                        confChooseAllContactView.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        }
        
        // 返回结果更新SEARCH&全选布局
        if(confSearchChooseAllView != null)
        {
            // The search page "choose all" row shows only on the search page (2) when there are
            // results.
            if(ldapConfSearchResultList.size() == 0)
            {
                confSearchChooseAllView.setVisibility(View.GONE);
            }
            else if(currentPage == 2)
            {
                confSearchChooseAllView.setVisibility(View.VISIBLE);
            }
        }
        // Both checkboxes are recomputed, since new results may hold contacts not yet selected.
        setChooseAllState();
        setSearchChooseAllState();
    }
    
    @Override
    public void onStatePresenceRefresh(final List<PersonalContact> contacts)
    {
        // Presence changes refresh the search adapter's state first, then all lists.
        confeSearchAdapter.refreshConfSearchState();
        notifyChange();
    }

    @Override
    public void setSearchContactsListVisibility(boolean isVisible)
    {
        // Hiding the search list also hides and unchecks the search "choose all" row.
        allContactsListView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if(confSearchChooseAllView != null && confSearchChooseAllCheckBox != null)
        {
            confSearchChooseAllView.setVisibility(View.GONE);
            confSearchChooseAllCheckBox.setChecked(false);
        }
    }

    @Override
    public boolean isLdapEnterpriseSearching()
    {
        // Lets the search editor see that an LDAP page request is still in flight.
        return bConfIsLoadingLdapEnterprise;
    }
    
    
    /**
     * Opens the choose page over the create page: select mode on, lists refreshed, and the page
     * slides in.
     */
    public void addAttendeeViewInit()
    {
        LogUI.i("addAttendeeViewInit ..");
        ConfigApp.getInstance().setConfViewAddContact(true);
        contactsFragment.setSelectContact(true);
        refreshContactList();
        showChooseContacts();
        AnimationUtil.slideInFromRight(chooseContactsView);
    }
    
    /**
     * 会议中加人，直接显示选择联系人界面
     */
    public void addAttendeeViewInConf()
    {
        ConfigApp.getInstance().setConfViewAddContact(true);
        contactsFragment.setSelectContact(true);
        refreshContactList();
        showChooseContacts();
        // Brought to the front because it is shown over the conference view without the slide-in
        // animation.
        chooseContactsView.bringToFront();
    }
    
    /**
     * Returns true when the tab handled back itself, based on currentPage; any other page leaves
     * it to the caller.
     */
    public boolean onBackPressed()
    {
        boolean handled = false;
        LogUI.d("currentPage: " + currentPage);
        switch (currentPage)
        {
            case 2:
            {
                // Leaving the search page drops the pending LDAP request and resets paging to page
                // 0.
                iLdapSearchSeqNo = -1;
                iLdapSearchPage = 0;
                searchViewBack();
                handled = true;
                break;
            }
            case 1:
            {
                // On the choose page, back from the local catalogue page goes to the root, and
                // back from the root leaves the choose page.
                if (6 == confCurrentLdapPage)
                {
                    showRootCatalogue();
                    handled = true;
                }
                else if (confCurrentLdapPage == 0)
                {
                    chooseCBack();
                    handled = true;
                }
                else if (isUseCatalogue())
                {
                    // On a department page the last path item and crumb are removed and the parent
                    // searched: path [A, B] becomes [A] and A is searched.
                    if (confCatalogueItems.size() > 1)
                    {
                        confCatalogueItems.remove(confCatalogueItems.size()-1);
                        confCatalogueTitleView.removeViewAt(confCatalogueTitleView.getChildCount()-1);
                        confCurrentLdapDn = confCatalogueItems.get(confCatalogueItems.size()-1);
                        catalogueSearch();
                    }
                    else
                    {
                        LogUI.i("back root catalogue");
                        showRootCatalogue();
                    }
                    handled = true;
                }
                else
                {
                    chooseCBack();
                    handled = true;
                }
                break;
            }
            // Back from the create page keeps the selection and reopens the choose page.
            case 3:
            {
                isCreateToAddView = false;
                showChooseContacts();
                AnimationUtil.slideOutToRight(confCreateView);
                handled = true;
                break;
            }
            case 4:
            {
                // The failure page goes back to the book page (7) in the booking configuration,
                // and to the create page (3) otherwise.
                if (ConfigApp.getInstance().isShenZhenGongAn())
                {
                    currentPage = 7;
                }
                else
                {
                    currentPage = 3;
                }
                AnimationUtil.slideOutToRight(createResultView);
                refreshContactList();
                handled = true;
                break;
            }
        	// Back from the booking page works like back from the create page.
        	case 7:
            {
				isCreateToAddView = false;
				showChooseContacts();
				AnimationUtil.slideOutToRight(bookConfCreateView);
				handled = true;
				break;
        	}
            default:
            {
                break;
            }
        }
        return handled;
    }
    
    public void onNetworkStatusChange(boolean bConnected, boolean isChangeState)
    {
        // 强制离线断网，设置无网络
        if(bConnected)
        {
            networkDisconnect.setVisibility(View.GONE);
        }
        else
        {
            networkDisconnect.setVisibility(View.VISIBLE);
            setNetDisConnectTxt(isChangeState ? getString(R.string.offline_calldisable) : getString(R.string.nowifitip));
        }
    }
    public void setNetDisConnectTxt(String str)
    {
        networkDisconnect.setText(str);
    }
    
    /** 构建目录结构控件 */
    private void initCatalogueContact()
    {
        // The catalogue starts at the root: the breadcrumb is hidden and the local entry and item
        // list are shown.
        confCatalogueTitleView = (LinearLayout)localContactsView.findViewById(R.id.catalogue_title_layout);
        confCatalogueTitleView.setVisibility(View.GONE);
        
        confCatalogueLocal = localContactsView.findViewById(R.id.catalogue_local);
        confCatalogueLocal.setVisibility(View.VISIBLE);
         
        confLocalContactListView = (PullDownExpandListView)localContactsView.findViewById(R.id.contactsExpListView);
        confLocalContactListView.setVisibility(View.GONE);
        
        confCatalogueItemListView = (PullDownExpandListView)localContactsView.findViewById(R.id.catalogue_item_list);
        confCatalogueItemListView.setVisibility(View.VISIBLE);
        // The shared footer is also attached to the catalogue list for paging through department
        // results.
        confCatalogueItemListView.addFooterView(footerView);
        
        // The item adapter is created with the argument 1, while the search adapters use 0.
        confItemAdapter = new ESpaceSearchAdapter(getActivity(), null, 1);
        confItemAdapter.setConfView(true);
        confItemPanel = new EspaceContactPanel(rootView, this);
        confItemPanel.setContactsExpListView(confCatalogueItemListView);
        confItemPanel.setDataSource(confItemAdapter);
        confCatalogueItemListView.setAdapter(confItemAdapter);
        
        confChooseAllContactView = localContactsView.findViewById(R.id.choose_all_contact_view);
        confChooseAllContactCheckBox  = (CheckBox)localContactsView.findViewById(R.id.choose_all_contact_checkbox);
        
        // One tap toggles the row: unchecking removes every contact of the page, and checking adds
        // every eligible one.
        confChooseAllContactView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(confChooseAllContactCheckBox.isChecked())
                {
                    confChooseAllContactCheckBox.setChecked(false);
                    // On the local page (6) local adapter entries are removed; on other pages only
                    // named LDAP results are removed.
                    if(6 == confCurrentLdapPage)
                    {
                        ESpaceContactAdapter localContactAdapter = contactsFragment.geteContactAdapter();
                        int count = localContactAdapter.getCount();
                        for (int i = 0; i < count; i++)
                        {
                            removeContactsInList(localContactAdapter.getItem(i));
                        }
                    }
                    else
                    {
                        int size = ldapConfSearchResultList.size();
                        for(int i=0;i<size;i++)
                        {
                            PersonalContact pc = ldapConfSearchResultList.get(i);
                            if(StringUtil.isNotEmpty(pc.getName()))
                            {
                                removeContactsInList(ldapConfSearchResultList.get(i));
                            }
                        }
                    }
                }
                else
                {
                    confChooseAllContactCheckBox.setChecked(true);
                    // 添加的联系人不能选择自己和已选的人
                    if(6 == confCurrentLdapPage)
                    {
                        ESpaceContactAdapter localContactAdapter = contactsFragment.geteContactAdapter();
                        int count = localContactAdapter.getCount();
                        for (int i = 0; i < count; i++)
                        {
                            PersonalContact pc = localContactAdapter.getItem(i);
                            if(ConfigApp.getInstance().isSelfNumber(pc)  || ifIsSelected(pc))
                            {
                                continue;
                            }
                            else if (confSelectedContactList.size() >= 400)
                            {
                                showToastHelper(getString(R.string.create_conference_max));
                                confChooseAllContactCheckBox.setChecked(false);
                                break;
                            }
                            confSelectedContactList.add(pc);
                        }
                    }
                    else
                    {
                        // LDAP results without a name are department entries, so they are never
                        // added.
                        int size = ldapConfSearchResultList.size();
                        for(int i=0;i<size;i++)
                        {
                            PersonalContact pc = ldapConfSearchResultList.get(i);
                            if(ConfigApp.getInstance().isSelfNumber(pc)
                                    || ifIsSelected(pc) || !StringUtil.isNotEmpty(pc.getName()))
                            {
                                continue;
                            }
                            else if (confSelectedContactList.size() >= 400)
                            {
                                showToastHelper(getString(R.string.create_conference_max));
                                confChooseAllContactCheckBox.setChecked(false);
                                break;
                            }
                            confSelectedContactList.add(pc);
                        }
                    }
                }
                // The shared selected list is published to ConfigApp, and HomeActivity sizes its
                // grid from the new count.
                ConfigApp.getInstance().setSelectedContactList(
                        confSelectedContactList);
                HomeActivity.getInstance().contactsGridViewVisibility(confSelectedContactList.size());
                notifyChange();
            }
        });
        
        confCatalogueLocal.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                LogUI.i("catalogue local clicked");
                // The catalogue list is disabled while the local page shows; showRootCatalogue
                // enables it again.
                confCatalogueItemListView.setEnabled(false);
                int count = contactsFragment.geteContactAdapter().getCount();
                localNoContact.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
                confLocalContactListView.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
                if(count!=0)
                {
                    confChooseAllContactView.setVisibility(View.VISIBLE);
                }
                // Page 6 makes the key listener, footer and back handling treat this as local
                // contacts.
                confCurrentLdapPage = 6;
                confCatalogueItemListView.setVisibility(View.GONE);
                confCatalogueLocal.setVisibility(View.GONE);
                confCatalogueTitleView.setVisibility(View.VISIBLE);
                // Two crumbs are added with no path items, so back here goes through the page-6
                // branch of onBackPressed.
                addNewTitleItem(getString(R.string.label_all_contacts));
                addNewTitleItem(getString(R.string.catalogue_local));
                setChooseAllState();
            }
        });
    }
    
    /**
     * Searches the department in confCurrentLdapDn's path: paging is reset, the list cleared, and
     * page 0 requested through onLoadMoreItemClick.
     */
    public void catalogueSearch()
    {
        // resetSearchMark also clears the input, so the search key is empty and the path alone
        // selects the results.
        resetSearchMark();
        confChooseAllContactView.setVisibility(View.GONE);
        confChooseAllContactCheckBox.setChecked(false);
        confItemAdapter.loadLdapData(ldapConfSearchResultList);
        onLoadMoreItemClick();
        // Scroll paging is turned on for department lists; showRootCatalogue turns it off.
        confCatalogueItemListView.setOnScrollListener(new OnLdapScrollListener());
        notifyChange();
    }
    
    public void loadCatalogue()
    {
        // Reloads whatever catalogue page is open: the root tree or the current department; the
        // local page (6) is left as it is.
        if(0 == confCurrentLdapPage)
        {
            showRootCatalogue();
        }
        if(5 == confCurrentLdapPage)
        {
            catalogueSearch();
        }
    }
    
    /**
     * Returns to the catalogue root: the path and breadcrumb are cleared, page 0 is set, local
     * views hidden and the root items loaded.
     */
    public void showRootCatalogue()
    {
        LogUI.i("showRootCatalogue");
        confCatalogueTitleView.removeAllViews();
        confCatalogueItems.clear();
        confCurrentLdapDn = "";
        confCurrentLdapPage = 0;
        confCatalogueTitleView.setVisibility(View.GONE);
        confLocalContactListView.setVisibility(View.GONE);
        confCatalogueItemListView.setVisibility(View.VISIBLE);
        confCatalogueLocal.setVisibility(View.VISIBLE);
        localNoContact.setVisibility(View.GONE);
		confCatalogueLocal.setEnabled(true);
		confCatalogueItemListView.setEnabled(true);
		confChooseAllContactView.setVisibility(View.GONE);
        confChooseAllContactCheckBox.setChecked(false);
        noContact.setVisibility(View.GONE);
        setFootLoadingVisibility(false);
        resetSearchMark();
        // The root list comes from the contacts fragment, not from an LDAP search.
        confItemAdapter.loadLdapData(contactsFragment.getRootCatalogueList());
        // No paging listener at the root, since the root list is loaded whole.
        confCatalogueItemListView.setOnScrollListener(null);
        notifyChange();
    }
    
    /**
     * Requests the next LDAP page when the user reaches the end of a list and scrolling stops;
     * onScroll marks the end and onScrollStateChanged acts on it.
     */
    private class OnLdapScrollListener implements AbsListView.OnScrollListener
    {
        /**
         * Set by onScroll when the last item is visible, and cleared after each scroll state
         * change.
         */
        private boolean isLastRow = false;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState)
        {
            if(!isSearchLdapEnterprise())
            {
                LogUI.i("isSearchLdapEnterprise is false,return");
                return;
            }
            // Without the end mark a scroll state change does nothing, so stopping in the middle
            // of the list asks for no page.
            if(!isLastRow)
            {
                LogUI.i("isLastRow is false,return");
                return;
            }
            // A reply flagged as the last page stops paging and hides the footer.
            if(!bConfLastPage)
            {
                if(!bConfIsLoadingLdapEnterprise)
                {
                    setFooterViewVisibility(true);
                    // The loading flag is set before the request. It is cleared when the reply
                    // arrives, when the request fails to start, or by resetSearchMark.
                    bConfIsLoadingLdapEnterprise = true;
                    onLoadNextPage();
                }
            }
            else
            {
                setFooterViewVisibility(false);
            }
            // The mark is used once; a new request needs the list to reach its end again.
            isLastRow = false;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
        {
            if (isSearchLdapEnterprise())
            {
                if ("offline".equals(EspaceApp.getIns().getOnlineStatus()))
                {
                    setFooterViewVisibility(false);
                    return;
                }
                // The end is reached when the visible items reach the total: first 10 with 10
                // visible of 20 marks it, first 5 with 10 visible does not.
                if (!bConfIsLoadingLdapEnterprise
                        && (firstVisibleItem + visibleItemCount) == totalItemCount
                        && totalItemCount > 0)
                {
                    isLastRow = true;
                }
            }
        }
    }
    
    /*
     *处理目录项点击事件
     */
    private void addNewTitleItem(String deptname)
    {
        // Adds one breadcrumb for a department; its tag is its index, which the click handler uses
        // to cut the path back.
        LogUI.i("addNewTitleItem");
        int count = confCatalogueTitleView.getChildCount();
        TextView tv = new TextView(getActivity());
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setGravity(Gravity.CENTER);
        //去除目录项名称中"@@"之后的部分
        tv.setText(deptname.contains("@@")?deptname.substring(0,deptname.indexOf("@@")):deptname);
        String currentLayout = ConfigApp.getInstance().getCurrentLayout();
        // In the "layout" layout pads use 11 sp and other devices 15 sp; other layouts always use
        // 15 sp.
        if("layout".equals(currentLayout))
        {
        	float titleSize = 15f;
        	tv.setTextSize(ConfigApp.getInstance().isUsePadLayout() ? 11f : titleSize);
        }
        else
        {
        	tv.setTextSize(15f);
        }
        tv.setTextColor(getResources().getColor(R.color.black));
        tv.setBackgroundResource(R.drawable.te_catalogue_title_bg);
        tv.setTag(count);
        tv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Tapping the last crumb does nothing and crumb 0 returns to the root; any other
                // crumb removes the crumbs after it.
                int index = (Integer)v.getTag();
                if (index == confCatalogueTitleView.getChildCount() - 1)
                {
                    LogUI.i("already show this catalogue");
                }
                else if (index == 0)
                {
                    showRootCatalogue();
                }
                else
                {
                    // i stays at index+1 while j is read again after each removal; crumbs [all, A,
                    // B, C] with path [A, B, C] become [all, A] and [A] after tapping A.
                    for(int i = index+1,j=confCatalogueTitleView.getChildCount();i<j;j = confCatalogueTitleView.getChildCount())
                    {
                        confCatalogueTitleView.removeViewAt(i);
                        confCatalogueItems.remove(i-1);
                    }
                    confCurrentLdapDn = confCatalogueItems.get(confCatalogueItems.size()-1);
                    catalogueSearch();
                }
            }
        });
        confCatalogueTitleView.addView(tv);
    }
    
    private void initSearchChooseAll()
    {
        // Same toggle as the catalogue "choose all" row, but always over the LDAP search results.
        confSearchChooseAllView = rootView.findViewById(R.id.search_choose_all_contact_view);
        confSearchChooseAllCheckBox = (CheckBox)rootView.findViewById(R.id.search_choose_all_contact_checkbox);
        confSearchChooseAllView.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                if(confSearchChooseAllCheckBox.isChecked())
                {
                    confSearchChooseAllCheckBox.setChecked(false);
                    int size = ldapConfSearchResultList.size();
                    for(int i=0;i<size;i++)
                    {
                        PersonalContact pc = ldapConfSearchResultList.get(i);
                        if(StringUtil.isNotEmpty(pc.getName()))
                        {
                            removeContactsInList(ldapConfSearchResultList.get(i));
                        }
                    }
                }
                else
                {
                    confSearchChooseAllCheckBox.setChecked(true);
                    int size = ldapConfSearchResultList.size();
                    for(int i=0;i<size;i++)
                    {
                        PersonalContact pc = ldapConfSearchResultList.get(i);
                        if(ConfigApp.getInstance().isSelfNumber(pc)
                                || ifIsSelected(pc) || !StringUtil.isNotEmpty(pc.getName()))
                        {
                            continue;
                        }
                        else if (confSelectedContactList.size() >= 400)
                        {
                            showToastHelper(getString(R.string.create_conference_max));
                            confSearchChooseAllCheckBox.setChecked(false);
                            break;
                        }
                        confSelectedContactList.add(pc);
                    }
                }
                ConfigApp.getInstance().setSelectedContactList(
                        confSelectedContactList);
                HomeActivity.getInstance().contactsGridViewVisibility(confSelectedContactList.size());
                notifyChange();
            }
        });
    }
    
    /**
     * Checks the catalogue box only when every eligible entry is already selected; with no
     * eligible entries it ends checked.
     */
    private void setChooseAllState()
    {
        if(confChooseAllContactCheckBox == null || !isChooseAllVisible())
        {
            return;
        }
        // On the local page local adapter entries are checked; elsewhere named LDAP results are
        // checked and unnamed ones ignored.
        if(6 == confCurrentLdapPage)
        {
            ESpaceContactAdapter localContactAdapter = contactsFragment.geteContactAdapter();
            int count = localContactAdapter.getCount();
            for (int i = 0; i < count; i++)
            {
                PersonalContact pc = localContactAdapter.getItem(i);
                if(ifIsSelected(pc)  || ConfigApp.getInstance().isSelfNumber(pc))
                {
                    continue;
                }
                else
                {
                    confChooseAllContactCheckBox.setChecked(false);
                    return;
                }
            }
        }
        else
        {
            int size = ldapConfSearchResultList.size();
            for(int i=0;i<size;i++)
            {
                PersonalContact pc = ldapConfSearchResultList.get(i);
                if(StringUtil.isNotEmpty(pc.getName()) && !ifIsSelected(pc) && !ConfigApp.getInstance().isSelfNumber(pc))
                {
                    confChooseAllContactCheckBox.setChecked(false);
                    return;
                }
            }
        }
        confChooseAllContactCheckBox.setChecked(true);
        return;
    }
    
    private void setSearchChooseAllState()
     {
         // Runs only on the search page while its row is visible, using the same rule over the
         // LDAP results.
         if(currentPage != 2 || confSearchChooseAllCheckBox == null || !isSearchChooseAllVisible())
         {
             return;
         }
         
         int size = ldapConfSearchResultList.size();
         for(int i=0;i<size;i++)
         {
             PersonalContact pc = ldapConfSearchResultList.get(i);
             // Like setChooseAllState, entries with empty names are not counted.
             if(StringUtil.isNotEmpty(pc.getName()) && !ifIsSelected(pc) && !ConfigApp.getInstance().isSelfNumber(pc))
             {
                 confSearchChooseAllCheckBox.setChecked(false);
                 return;
             }
         }
        confSearchChooseAllCheckBox.setChecked(true);
         return;
     }
    
    private boolean isUseCatalogue()
    {
        // Catalogue mode needs the booking configuration, LDAP mode and a non-anonymous account at
        // once.
        return ConfigApp.getInstance().isShenZhenGongAn()
                && ConfigApp.getInstance().isLdapEnterprise()
                && !Constant.isAnonymousAccount();
    }
    
    private boolean isChooseAllVisible()
    {
        return confChooseAllContactView != null && confChooseAllContactView.getVisibility() == View.VISIBLE;
    }
    
    private boolean isSearchChooseAllVisible()
    {
        return confSearchChooseAllView != null && confSearchChooseAllView.getVisibility() == View.VISIBLE;
    }
    
    /** 获取预约会议列表 **/
    private void getConfList()
    {
        // Shows the loading state and posts message 1163 only when fetching the list is allowed;
        // setConfInfo later shows the outcome.
        if (CallLogic.getIns().isGetConfListEnable(getActivity()))
        {
            confFragMeettingComLayout.setVisibility(View.GONE);
            confFragNoMeettingLayout.setVisibility(View.VISIBLE);
            tvNoMeetting.setVisibility(View.GONE);
            loadMeettingLayout.setVisibility(View.VISIBLE);
            HomeActivity.sendHandlerMessage(1163, null);
        }
    }
    
    /**
     * Shows the first conference of the list; a null or empty list, or a null first entry, goes
     * back to the "no meeting" state.
     */
    public void setConfInfo(ConfList confList)
    {
        if(confList == null || confList.getConfCount() == 0)
        {
            clearConfInfo();
            LogUI.e("confList is null or confCount = 0");
            return;
        }
        
        //显示列表中的第一个会议
        List<ConfInfo> list = confList.getConfInfoList();
        if(list == null || list.size() <= 0)
        {
            LogUI.e("confList.getConfInfoList() is null or list.size() = 0");
            clearConfInfo();
            return;
        }
        confInfo = list.get(0);
        if(confInfo != null)
        {
            confFragMeettingComLayout.setVisibility(View.VISIBLE);
            confFragNoMeettingLayout.setVisibility(View.GONE);
            confFragBookConfTitle.setText(confInfo.getConfName());
            confFragBookConfTime.setText(DateUtil.getConfTime(confInfo));
            // Join is enabled only once the first conference has started.
            boolean isConfStart = DateUtil.isConfStart(confInfo.getUdwConfStartTime());
            joinConfBtn.setEnabled(isConfStart);
        }
        else
        {
            LogUI.e("the first of list is null");
            clearConfInfo();
        }
    }
    
    private void clearConfInfo()
    {
        // Dropping confInfo makes the join handler ignore clicks until a new list arrives.
        confInfo = null;
        confFragMeettingComLayout.setVisibility(View.GONE);
        confFragNoMeettingLayout.setVisibility(View.VISIBLE);
        tvNoMeetting.setVisibility(View.VISIBLE);
        loadMeettingLayout.setVisibility(View.GONE);
    }

	/**
	 * Keeps the tab backgrounds in step when the user swipes between pages.
	 */
	private class ConfContPageChangeListener implements ViewPager.OnPageChangeListener
	{
		@Override
		public void onPageSelected(int position)
		{
			changeTabBg(position);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}

		@Override
		public void onPageScrollStateChanged(int arg0)
		{
		}

	}
}
