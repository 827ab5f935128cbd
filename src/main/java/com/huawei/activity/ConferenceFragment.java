/*
 * Runs the conference screen. The user picks attendees from local contacts, enterprise contacts,
 * LDAP search results or an LDAP catalogue tree, then either creates a conference at once or books
 * one. The fragment then shows a success toast or a failure text built from a reason code. Every
 * picker edits one shared list, confSelectedContactList, whose index 0 is kept for a placeholder
 * contact drawn as the "add" tile, so counts shown to the user are the list size minus one.
 * Sub-panels are overlaid views: setViewVisibility reveals one, currentPage records which, and
 * onBackPressed steps back according to that number. setContactsFragment must run before
 * onCreateView, because view setup reads that fragment's adapters and registers listeners on it.
 */
package com.huawei.activity;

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
import android.widget.Toast;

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
import com.huawei.util.DeviceUtil;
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
import java.util.Map;
import java.util.Timer;

/**
 * 会议页面
 */
public class ConferenceFragment extends Fragment implements View.OnClickListener, SearchEditor.SearchEditorServer
        , EspaceContactPanel.ContactPanelServer
        , ContactsFragment.ContactLoadState
        , ContactListener
        , View.OnTouchListener, SelectedContactAdapter.DeleteContactsServer, LdapListener
        , ContactStatePresenceListener {
    /**
     * Passed to ToastHelp.showToast each time showToastHelper raises a toast.
     */
    private static final int TOAST_SHOW_TIME_TOW_THOUSAND = 2000;

    /**
     * Looked up only in showConfContactsUIWithLdapEnterprise. showConfContactsUIWithFtpEnterprise
     * reads it without a lookup of its own, so the LDAP variant must have run at least once before
     * it.
     */
    private View confContactsTab;

    private View rootView = null;

    private TextView confLocalTab;

    private TextView confEnterpriseTab;

    private ViewPager confPageView;

    /**
     * Tab backgrounds cached once in onCreateView so that changeTabBg can swap them on every page
     * change without reloading the drawables.
     */
    private Drawable normalBmp;

    private Drawable focusBmp;

    private ContactsFragment contactsFragment;

    /**
     * Pages handed to the ViewPager adapter. The local page is always first. The enterprise page
     * is present only when the enterprise directory is not LDAP, and
     * notifyConferenceFragmentChange adds or removes it at runtime.
     */
    private List<View> viewPageData;

    private View localContactsView;

    private View loadingLayout;

    private View localNoContact;

    private View enterpriseContactsView;

    private View loadingLayoutEnterprise;

    private View enterpriseNoContact;

    /**
     * Set by loadEnd for the enterprise source, or at once for anonymous accounts. The search
     * entry button appears only when this flag and isLocalLoadEnd are both true, and codeSelect
     * selects nothing until it is set.
     */
    private boolean isEnterpriseLoadEnd;

    /**
     * Counterpart of isEnterpriseLoadEnd for the local source, set in loadEnd.
     */
    private boolean isLocalLoadEnd;

    private EspaceContactPanel eSpaceEnterpriseContactPanel;

    private EspaceContactPanel eSpaceLocalContactPanel;

    /**
     * Letter index bar on the enterprise page. Touches reach it through onTouch while codeDialog
     * is showing.
     */
    private CodeSearchView codeSearchView;

    private View createConfView;

    private View createConfBackBtn;

    private View createConfCancelBtn;

    private View createResultView;

    private TextView createTextView;

    /**
     * Result list of the search panel. Its adapter is swapped between confeSearchAdapter and
     * attendeeSearchAdapter depending on which search was opened, and it carries footerView for
     * LDAP paging.
     */
    private PullDownExpandListView allContactsListView;

    /**
     * Filters the whole address book while attendees are being added. It also receives the
     * accumulated LDAP pages in refreshLdapConfSearchResult.
     */
    private ESpaceSearchAdapter confeSearchAdapter;

    /**
     * Filters only the attendees already chosen. showSearchAttendeeView loads it from
     * confSelectedContactList.
     */
    private ESpaceSearchAdapter attendeeSearchAdapter;

    /**
     * Screen density taken in onCreateView. setContactsGroupView uses it to turn a 60-unit column
     * width into pixels.
     */
    private float density = 1.0f;

    private ListView showContactsListView;

    private View newConfVIew;

    private EditText searchInputText;

    private EspaceContactPanel allContactPanel;

    /**
     * Created on the first codeSelect call. It is read under codeLock in onTouch so that touch
     * forwarding sees a consistent dialog reference.
     */
    private AutoDissmissDialog codeDialog;

    private TextView networkDisconnect;

    /**
     * Monitor guarding codeDialog reads in onTouch.
     */
    private final Object codeLock = new Object();

    private View searchView;

    private View enterSearchBtn;

    private SearchEditor confSearchEditer;

    private CheckBox confPwdSwitchBtn;

    private View confPwdLayout;

    private EditText confPwd;

    private RadioGroup confTypeGroup;

    private RadioButton videoItem;

    private View confCreateView;

    private View confPasswordLayout;

    private ImageView createSuccessImg;

    private TextView confCreateTitle;

    private View createConfBack;

    private Button confCreateDoneBtn;

    private TextView confType;

    private Dialog confTypeDialog;

    private TextView confTypeCancelBtn;

    private CheckBox digitalConfSwitchBtn;

    private ImageView addContactBtn;

    private View chooseContactsBack;

    private View chooseContactsView;

    private LinearLayout confContactsLayout;

    private GridView confContactsGridView;

    private View showContactsView;

    private View showContactsBack;

    private TextView chooseContactsTitle;

    private Button chooseContactsDoneBtn;

    private View confTypeView;

    private ImageView createResultImg;

    private Button showContactsDoneBtn;

    private TextView showContactsTitle;

    private View cancelBtn;

    private View backBtn;

    private Button sureBtn;

    private View showSearchBtn;

    /**
     * Grid adapter for the immediate-creation flow. All four SelectedContactAdapter fields are
     * handed the same confSelectedContactList in onCreateView.
     */
    private SelectedContactAdapter selectedContactAdapter;

    private SelectedContactAdapter showContactAdapter;

    /**
     * Exists only when isShenZhenGongAn() is true, so every use is null-checked.
     */
    private SelectedContactAdapter bookConfSelectedApapter;

    private SelectedContactAdapter editContactAdapter;

    /**
     * Either SHOW_CONTACT_LIST or EDIT_CONTACT_LIST. show_contacts_done_btn flips it and swaps the
     * list adapter to match.
     */
    private int showMode;

    /**
     * Sent as the meeting type with an "SMC" booking. It is recomputed from the type dialog only
     * when the version is "SMC_V6R0"; otherwise this initial value is sent.
     */
    private int meetingType = 19200;

    /**
     * Sent with an "SMC" booking. It is recomputed from digitalConfSwitchBtn for "SMC_V6R0" and
     * forced to 2 when isShenZhenGongAn() is true.
     */
    private int hasDataConf = 3;

    /**
     * Derived in doBookConf from the video and data switches for the "Mediax" net type, and read
     * later by doBookMediaxConf when the token-based request is sent.
     */
    private int mediaType = 1;

    private ToastHelp toastHelper;

    /**
     * Ordered attendee list shared with the adapters and with ConfigApp. Index 0 is reserved for
     * addPersonalContact, so a size of 1 means no real attendee has been chosen.
     */
    private List<PersonalContact> confSelectedContactList = new ArrayList<PersonalContact>(0);

    /**
     * True while the picker was opened from a create or book panel to add more people. chooseCBack
     * then returns to that panel instead of resetting the whole flow.
     */
    private boolean isCreateToAddView;

    /**
     * Placeholder placed at index 0 of the selection. Its call type is set to 255 in initData, and
     * ifIsSelected and removeContactsInList compare on number and call type.
     */
    private PersonalContact addPersonalContact = new PersonalContact();

    private GridView bookConfSelectedContactsGridview;

    /**
     * Snapshot of the selection taken by setContactsList before an edit. resetContactsList copies
     * it back so that backing out discards the edit.
     */
    private List<PersonalContact> tempContactList = new ArrayList<PersonalContact>(0);

    private List<PersonalContact> strangers = new ArrayList<PersonalContact>(0);

    private View confFragMeettingComLayout;

    private TextView confFragBookConfTitle;

    private TextView confFragBookConfTime;

    private Button joinConfBtn;

    private TextView meettingListTv;

    private View tvNoMeetting;

    private View ivRefresh;

    private View loadMeettingLayout;

    private View confFragNoMeettingLayout;

    private TextView bookConfBtn;

    private View bookConfCreateView;

    private Button bookConfCreateDoneBtn;

    private TextView bookConfCreateBackBtn;

    private TextView bookConfType;

    private CustomToggleButton bookConfPwdSwitchBtn;

    private EditText bookConfPwd;

    private View boardBookConfPwd;

    private TextView bookConfTheme;

    private TextView bookConfStartTime;

    private View bookConfDurationLayout;

    private TextView bookConfDuration;

    private View bookConfThemeView;

    private EditText themeEditView;

    private Dialog themeInputDialog;

    private EditText durationEditView;

    private Dialog durationInputDialog;

    private View durationLayout;

    /**
     * Booking length. Only values from 30 to 360 are accepted from the duration dialog, and reset
     * restores 60.
     */
    private int durationMinute = 60;

    private TimePickDialog confStartTimeDialog;

    private TextView confTheme;

    private View confTypeLayout;

    /**
     * Mode handed to showContactAdapter: read-only listing of chosen attendees.
     */
    private static final int SHOW_CONTACT_LIST = 2001;

    /**
     * Mode handed to editContactAdapter, which lets attendees be removed through doContactDelete.
     */
    private static final int EDIT_CONTACT_LIST = 2002;

    /**
     * Snapshot of the directory mode taken at construction. notifyConferenceFragmentChange
     * compares incoming values against it and stores the new value only after the UI has been
     * switched.
     */
    private boolean isLdapEnterprise = ConfigApp.getInstance().isLdapEnterprise();

    /**
     * LDAP results accumulated across pages of the current query. onLoadMoreItemClick and
     * resetSearchMark empty it, and each page is appended in refreshLdapConfSearchResult.
     */
    private List<PersonalContact> ldapConfSearchResultList = new ArrayList<PersonalContact>(0);

    /**
     * Zero-based page of the current LDAP query. onLoadNextPage increments it, and the Enter key
     * and resetSearchMark set it back to 0.
     */
    private int iLdapSearchPage = 0;

    /**
     * Sequence number returned by LdapManager for the latest request. A value of -1 marks no
     * request in flight, and any callback with another number is dropped in onLdapSearchResult.
     */
    private int iLdapSearchSeqNo = -1;

    /**
     * True while LDAP results are being shown. The scroll listener pages only in this state, and
     * the footer chooses between a spinner and a "search enterprise" link from it.
     */
    private boolean searchLdapEnterprise = false;

    /**
     * Footer attached to the search and catalogue lists. footerView_Exp plays the same role for
     * allExpContactsListView, and the two are always toggled together.
     */
    private View footerView;

    private View confFootLoading;

    private View footerView_Exp;

    private View confFootLoading_Exp;

    private TextView confSearchEnterprise_Exp;

    private TextView confSearchEnterprise;

    private TextView noContact;

    private TextView noContact_Exp;

    private ESpaceSearchAdapter expContactAdapter;

    private PullDownExpandListView allExpContactsListView;

    private EspaceContactPanel allExpContactPanel;

    /**
     * Set while an LDAP page request is outstanding, so that scrolling cannot fire a second
     * request. It is cleared when results arrive or the request fails.
     */
    private boolean bConfIsLoadingLdapEnterprise = false;

    /**
     * Last-page flag from the most recent LDAP callback. While it is true, reaching the list end
     * hides the footer instead of requesting more.
     */
    private boolean bConfLastPage = false;

    /**
     * Maps server failure codes to localized text. It is filled once in initReasonMap and read by
     * getFailReasonStr.
     */
    private Map<String, String> reasonMap = new HashMap<String, String>(0);

    /**
     * Panel currently shown, as set by the show methods: 1 is the picker, 2 the search, 3 the
     * create panel, 4 the failure view and 7 the booking panel. onBackPressed switches on this
     * value.
     */
    private int currentPage = 0;

    private ContactPagerAdapter pagerAdaper;

    private View confChooseAllContactView;

    private CheckBox confChooseAllContactCheckBox;

    private PullDownExpandListView confLocalContactListView;

    private ESpaceSearchAdapter confItemAdapter;

    private PullDownExpandListView confCatalogueItemListView;

    private EspaceContactPanel confItemPanel;

    private LinearLayout confCatalogueTitleView;

    private View confCatalogueLocal;

    /**
     * Set when an LDAP query ran in catalogue mode. searchViewBack re-queries the catalogue only
     * when it is true.
     */
    private boolean confHaveSearched;

    /**
     * Catalogue position: 0 is the root list, 5 is inside an LDAP catalogue node and 6 is the
     * local-contacts page. Several methods branch on these values.
     */
    private int confCurrentLdapPage = 0;

    /**
     * Name of the catalogue node being browsed. It mirrors the last entry of confCatalogueItems,
     * or is empty at the root.
     */
    private String confCurrentLdapDn;

    /**
     * Path of catalogue nodes from the root to the current node, passed to every LDAP search.
     * Entry i corresponds to breadcrumb child i + 1, because child 0 is the root crumb.
     */
    private List<String> confCatalogueItems = new ArrayList<String>(0);

    private View confSearchChooseAllView;

    private CheckBox confSearchChooseAllCheckBox;

    /**
     * Last scroll state reported by OnLdapScrollListener. The Enter-key handler starts a search
     * only while it is idle.
     */
    private int scrollstate = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    public boolean isSearchLdapEnterprise() {
        return searchLdapEnterprise;
    }

    public void setSearchLdapEnterprise(boolean searchLdapEnterprise) {
        this.searchLdapEnterprise = searchLdapEnterprise;
    }

    /**
     * Builds the whole view tree. The order of steps below matters because later helpers read
     * fields filled by earlier ones.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUI.i("ConferenceFragment onCreateView enter");
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        rootView = inflater.inflate(R.layout.conference_fraglayout, container, false);
        // 缓存bitmap对象
        normalBmp = rootView.getResources().getDrawable(R.drawable.te_fragment_tag_bg_normal);
        focusBmp = rootView.getResources().getDrawable(R.drawable.te_fragment_tag_bg_focus);
        // Density is needed before initComponent, where setContactsGroupView sizes the attendee
        // grid columns.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;

        // Footers must be inflated before getContactPageListView, because in catalogue mode
        // initCatalogueContact attaches footerView to the catalogue list.
        footerView = inflater.inflate(R.layout.loadmore_footer, null);
        footerView_Exp = inflater.inflate(R.layout.loadmore_footer, null);
        viewPageData = getContactPageListView(inflater);
        // The booking grid adapter is built only for this mode; initComponent binds it to the
        // booking grid under the same flag.
        if (ConfigApp.getInstance().isShenZhenGongAn()){
            bookConfSelectedApapter = new SelectedContactAdapter(inflater, this, rootView.getContext());
            bookConfSelectedApapter.setConfSelectedContactList(confSelectedContactList);
        }
        // All selected-contact adapters are given the same list, so a change made through one is
        // visible to the others after notifyChange.
        selectedContactAdapter = new SelectedContactAdapter(inflater, this, rootView.getContext());
        selectedContactAdapter.setConfSelectedContactList(confSelectedContactList);
        showContactAdapter = new SelectedContactAdapter(inflater, this, rootView.getContext());
        showContactAdapter.setConfSelectedContactList(confSelectedContactList);
        showContactAdapter.setShowMode(SHOW_CONTACT_LIST);
        editContactAdapter = new SelectedContactAdapter(inflater, this, rootView.getContext());
        editContactAdapter.setConfSelectedContactList(confSelectedContactList);
        editContactAdapter.setShowMode(EDIT_CONTACT_LIST);
        noContact = (TextView) footerView.findViewById(R.id.no_contact);
        confSearchEnterprise = (TextView) footerView.findViewById(R.id.searchmore_text);
        confFootLoading = footerView.findViewById(R.id.foot_loading);
        noContact_Exp = (TextView) footerView_Exp.findViewById(R.id.no_contact);
        confSearchEnterprise_Exp = (TextView) footerView_Exp.findViewById(R.id.searchmore_text);
        confFootLoading_Exp = footerView_Exp.findViewById(R.id.foot_loading);

        // initComponent finds the views that initClickListener wires. initConfTypeDialog creates
        // videoItem, which reset and doBookConf read. initData adds the placeholder to the
        // selection.
        initComponent();
        initClickListener();
        initConfTypeDialog();
        initData();
        // Both listeners are removed again in clearData when the fragment is destroyed.
        DataManager.getIns().regContactEventListen(this);
        DataManager.getIns().regContactStateListen(this);

        // LDAP events are needed only for LDAP directories; notifyConferenceFragmentChange
        // registers later if the mode switches on.
        if (ConfigApp.getInstance().isLdapEnterprise()) {
            LdapManager.getIns().regLdapEventListen(this);
        }

        LogUI.i("ConferenceFragment onCreateView leave");
        return rootView;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        LogUI.d("clear conferenceFragment data");
        clearData();
    }

    /**
     * Called from onDestroy. LDAP unregistration is attempted even when registration never
     * happened, and the accumulated LDAP results are dropped.
     */
    private void clearData() {
        if (DataManager.getIns() != null) {
            DataManager.getIns().unregContactEventListen(this);
            DataManager.getIns().unregContactStateListen(this);
            LdapManager.getIns().unregLdapEventListen(this);
        }
        ldapConfSearchResultList.clear();
    }

    @Override public void inSearchMode() {

    }

    /**
     * Finds and configures every sub-panel. It must run after onCreateView has created the
     * adapters and after setContactsFragment, because it registers load listeners on the contacts
     * fragment.
     */
    private void initComponent() {
        LogUI.i("ConferenceFragment initComponent enter");
        View bookconfLayout = rootView.findViewById(R.id.book_conf_layout);
        View nobookconfLayout = rootView.findViewById(R.id.no_book_conf_layout);
        // Exactly one of the two home layouts is visible: the booking layout when
        // isShenZhenGongAn() is true, the plain layout otherwise.
        if (ConfigApp.getInstance().isShenZhenGongAn()){
            bookconfLayout.setVisibility(View.VISIBLE);
            nobookconfLayout.setVisibility(View.GONE);
        }else {
            bookconfLayout.setVisibility(View.GONE);
            nobookconfLayout.setVisibility(View.VISIBLE);
        }
        // Booking-panel fields are found only in this mode; elsewhere they stay null, which is why
        // later code checks them before use.
        if (ConfigApp.getInstance().isShenZhenGongAn()){
            confFragMeettingComLayout=rootView.findViewById(R.id.meetting_coming_layout);
            confFragNoMeettingLayout=rootView.findViewById(R.id.no_meetting_layout);
            tvNoMeetting=rootView.findViewById(R.id.tv_no_meetting);
            if (tvNoMeetting!=null){
                tvNoMeetting.setOnClickListener(this);
            }
            loadMeettingLayout=rootView.findViewById(R.id.load_meetting_layout);
            ivRefresh=rootView.findViewById(R.id.iv_refresh);
            if (ivRefresh!=null){
                ivRefresh.setOnClickListener(this);
            }
            confFragBookConfTitle=(TextView)rootView.findViewById(R.id.book_conf_title);
            confFragBookConfTime=(TextView)rootView.findViewById(R.id.book_conf_time);
            joinConfBtn=(Button)rootView.findViewById(R.id.join_conf_btn);
            meettingListTv=(TextView)rootView.findViewById(R.id.meeting_list_tv);
            // 预约会议
            bookConfBtn = (TextView) rootView.findViewById(R.id.book_conf);
            bookConfCreateView = rootView.findViewById(R.id.book_conf_create);
            bookConfCreateDoneBtn = (Button) rootView.findViewById(R.id.book_conf_create_done_btn);
            // Kept disabled until notifyChange sees more than the placeholder in the selection.
            bookConfCreateDoneBtn.setEnabled(false);
           bookConfCreateBackBtn = (TextView) rootView.findViewById(R.id.book_conf_create_back);
            bookConfTheme = (TextView) rootView.findViewById(R.id.book_conf_theme);
            bookConfTheme.setText(getDefaultConfTheme());
            bookConfType = (TextView) rootView.findViewById(R.id.book_conf_type);
            bookConfPwdSwitchBtn = (CustomToggleButton) rootView.findViewById(R.id.book_conf_pwd_switchBtn);
            bookConfPwd = (EditText) (rootView.findViewById(R.id.book_conf_pwd));
            boardBookConfPwd = rootView.findViewById(R.id.board_book_conf_pwd);
            bookConfStartTime = (TextView) rootView.findViewById(R.id.book_conf_start_time);
            // This exact text acts as the "start now" marker: doBookConf compares the label with
            // it to decide between an immediate and a reserved booking.
            bookConfStartTime.setText(getString(R.string.conference_now));
            bookConfDurationLayout = rootView.findViewById(R.id.book_conf_duration_layout);
            // The duration row stays hidden until a start time is confirmed in the time dialog,
            // because an immediate conference sends no duration.
            bookConfDurationLayout.setVisibility(View.GONE);
            bookConfDuration = (TextView) rootView.findViewById(R.id.book_conf_duration);
            bookConfDuration.setText(durationMinute + getString(R.string.extended_minute));
            bookConfSelectedContactsGridview = (GridView) rootView.findViewById(R.id.book_conf_selected_contacts_gridview);
            bookConfSelectedContactsGridview.setAdapter(bookConfSelectedApapter);
            setContactsGroupView(bookConfSelectedContactsGridview);
            // Position 0 is the placeholder tile and opens the picker after snapshotting the
            // current selection; any other position removes that attendee.
            bookConfSelectedContactsGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    PersonalContact temp = confSelectedContactList.get(position);
                    if (position==0){
                        addAttendeeViewInit();
                        isCreateToAddView = true;
                        setContactsList();
                    }else {
                        LogUI.i("confragSelectedContacts removed one contact position = " + position);
                        unselectContact(temp);
                    }
                }
            });
        }

        networkDisconnect = (TextView) rootView.findViewById(R.id.tip_view);
        if (networkDisconnect != null) {
            // The tip starts visible only if the network is already down at creation;
            // onNetworkStatusChange updates it afterwards.
            if (!DeviceManager.isNetworkAvailable(getActivity())) {
                networkDisconnect.setVisibility(View.VISIBLE);
            }
            networkDisconnect.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Tapping the tip sends message 245 to HomeActivity, but only when the network
                    // is available again.
                    if (DeviceManager.isNetworkAvailable(getActivity())) {
                        HomeActivity.sendHandlerMessage(245, null);
                    }
                }
            });
        }

        // 创建会议后显示的界面
        createConfView = rootView.findViewById(R.id.create_conf_view);
        newConfVIew = rootView.findViewById(R.id.new_conf_view);
        createSuccessImg = (ImageView) rootView.findViewById(R.id.conf_img_success);
        if (createSuccessImg != null) {
            createSuccessImg.setImageDrawable(rootView.getResources()
                    .getDrawable(R.drawable.te_call_recording_img));
        }
        confCreateView = rootView.findViewById(R.id.conf_create);
        confCreateTitle = (TextView) rootView.findViewById(R.id.conf_create_title);
        createConfBack = rootView.findViewById(R.id.create_conf_back);
        confCreateDoneBtn = (Button) rootView.findViewById(R.id.conf_create_done_btn);
        // Stays disabled until the selection holds a real attendee.
        confCreateDoneBtn.setEnabled(false);
        confTheme = (TextView) rootView.findViewById(R.id.conf_theme);
        confTheme.setText(getDefaultConfTheme());
        confTypeLayout = rootView.findViewById(R.id.conf_type_layout);
        confType = (TextView) rootView.findViewById(R.id.conf_type);
        if (confType != null) {
            confType.setText(getString(R.string.conference_type_video));
        }

        digitalConfSwitchBtn = (CheckBox) rootView.findViewById(R.id.enable_digital_conf_switchBtn);

        confPasswordLayout = rootView.findViewById(R.id.conference_password_layout);
        confPwdSwitchBtn = (CheckBox) rootView.findViewById(R.id.enable_conf_pwd_switchBtn);
        confPwdLayout = rootView.findViewById(R.id.conf_pwd_layout);
        confPwd = (EditText) rootView.findViewById(R.id.conf_pwd);
        confPwd.setHintTextColor(Color.rgb(222, 222, 222));

        // Hiding the password row also hides the soft keyboard, so focus does not stay in a field
        // that is no longer shown.
        confPwdSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                confPwdLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                if (!isChecked) {
                    HomeActivity.getInstance().hideSoftInputBoard();
                }
            }
        });

        // The "Mediax" net type has no password section.
        if (ConfigApp.getInstance().getNetTypeStr().equals("Mediax") && confPasswordLayout != null) {
            confPasswordLayout.setVisibility(View.GONE);
        }
        addContactBtn = (ImageView) rootView.findViewById(R.id.add_contact_btn);
        confContactsLayout = (LinearLayout) rootView.findViewById(R.id.conf_contacts_layout);

        // 显示已经选择的人员列表
        showContactsView = rootView.findViewById(R.id.conf_selected_contacts);
        showContactsBack = rootView.findViewById(R.id.show_contacts_back);
        showContactsTitle = (TextView) rootView.findViewById(R.id.show_contacts_title);
        showContactsDoneBtn = (Button) rootView.findViewById(R.id.show_contacts_done_btn);
        showSearchBtn = rootView.findViewById(R.id.show_contacts_search);

        chooseContactsView = rootView.findViewById(R.id.conf_choose_contacts);
        chooseContactsTitle = (TextView) rootView.findViewById(R.id.choose_conference_title);
        // The picker title starts at zero added attendees.
        chooseContactsTitle.setText(String.format(getActivity().getString(R.string.already_added), 0));
        chooseContactsBack = rootView.findViewById(R.id.choose_contacts_back);
        chooseContactsDoneBtn = (Button) rootView.findViewById(R.id.choose_contacts_done_btn);
        showContactsListView = (ListView) rootView.findViewById(R.id.conf_selected_contacts_listview);
        confContactsGridView = (GridView) rootView.findViewById(R.id.conf_selected_contacts_gridview);
        confContactsGridView.setAdapter(selectedContactAdapter);
        setContactsGroupView(confContactsGridView);
        // Same split as the booking grid: tile 0 adds, the other tiles remove.
        confContactsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PersonalContact temp = confSelectedContactList.get(position);
                if (position == 0) {
                    addAttendeeViewInit();
                    isCreateToAddView = true;
                    setContactsList();
                } else {
                    LogUI.i("confragSelectedContacts removed one contact position = " + position);
                    //  删除选择的联系人
                    unselectContact(temp);
                }
            }
        });

        confLocalTab = (TextView) rootView.findViewById(R.id.conf_tab_local_contact);
        confEnterpriseTab = (TextView) rootView.findViewById(R.id.conf_tab_enterprise_contact);

        enterSearchBtn = rootView.findViewById(R.id.create_conf_search);

        // With an LDAP directory the tab strip is hidden and the search entry is shown at once.
        if (ConfigApp.getInstance().isLdapEnterprise()) {
            showConfContactsUIWithLdapEnterprise();
        }

        // 创建会议或加入会议超时或失败
        createResultView = rootView.findViewById(R.id.create_conf_failed_view);
        createResultImg = (ImageView) rootView.findViewById(R.id.conf_create_fail_img);
        if (createResultImg != null) {
            createResultImg.setImageDrawable(rootView.getResources()
                    .getDrawable(R.drawable.te_mobile_home_create_conf_failed));
        }
        createTextView = (TextView) rootView.findViewById(R.id.create_conf_failed_tip);
        createConfBackBtn = rootView.findViewById(R.id.conf_view_back);
        createConfCancelBtn = rootView.findViewById(R.id.conf_view_cancel);
        confPageView = (ViewPager) rootView.findViewById(R.id.conf_contact_viewpager);

        // The flag passed to setConfView is true for the address-book search adapter and false for
        // the chosen-attendee search adapter.
        confeSearchAdapter = new ESpaceSearchAdapter(getActivity(), null, 0);
        confeSearchAdapter.setConfView(true);
        attendeeSearchAdapter = new ESpaceSearchAdapter(getActivity(), null, 0);
        attendeeSearchAdapter.setConfView(false);

        searchView = rootView.findViewById(R.id.conf_search_contacts);
        cancelBtn = rootView.findViewById(R.id.conf_search_cancel);
        backBtn = rootView.findViewById(R.id.conf_search_contacts_back);
        sureBtn = (Button)rootView.findViewById(R.id.conf_search_contacts_btn);

        // The search-panel "choose all" row exists only in catalogue mode on non-pad layouts;
        // every use checks confSearchChooseAllView for null.
        if (isUseCatalogue() && !ConfigApp.getInstance().isUsePadLayout()) {
            initSearchChooseAll();
        }

        searchInputText = (EditText) searchView.findViewById(R.id.searchInputTxt);
        searchInputText.setOnKeyListener(new View.OnKeyListener() {
            @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter starts an LDAP query from page 0, unless the local-contacts page (6) is
                // showing or the list is still scrolling. Returning false lets the key keep its
                // default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    hiddenSoftInputBoard(v);

                    if (6 != confCurrentLdapPage
                            && scrollstate == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        LogUI.i("scrollstate = SCROLL_STATE_IDLE, go to onLoadMoreItemClick");
                        iLdapSearchPage = 0;
                        onLoadMoreItemClick();
                    }
                }
                return false;
            }
        });
        String country = rootView.getContext().getResources().getConfiguration().locale.getCountry();
        // On pad layouts outside the "CN" and "TW" locales, the cancel button is widened and the
        // input and clear button are pushed left by the same amount.
        if (ConfigApp.getInstance().isUsePadLayout()
                && (!"CN".equals(country) && !"TW".equals(country))) {
            // The base width is 120, or 90 for the listed English-speaking countries, scaled by
            // the screen factor. For example, "US" with a scale of 1.5 gives 135: the input gets a
            // left margin of 13 and a right margin of 135.
            int contactTextLen = 120;
            if ("UK".equals(country) || "US".equals(country) || "GB".equals(country)
                    || "IN".equals(country) || "AU".equals(country)) {
                contactTextLen = 90;
            }
            float screenScale = LayoutUtil.getInstance().getScreenPXScale();
            contactTextLen = Math.round(contactTextLen * screenScale);
            ViewGroup.LayoutParams paramsCnacel = cancelBtn.getLayoutParams();
            paramsCnacel.width = contactTextLen;

            RelativeLayout.LayoutParams inputParams =
                    (RelativeLayout.LayoutParams) searchInputText.getLayoutParams();
            inputParams.setMargins(contactTextLen / 10, 0, contactTextLen, 0);
            searchInputText.setLayoutParams(inputParams);

            View clearTag = rootView.findViewById(R.id.searchClearBtn);
            RelativeLayout.LayoutParams clearparams =
                    (RelativeLayout.LayoutParams) clearTag.getLayoutParams();
            clearparams.setMargins(0, 0, contactTextLen, 0);
            clearTag.setLayoutParams(clearparams);
        }
        // The search list pages through LDAP results through its footer and OnLdapScrollListener.
        allContactsListView = (PullDownExpandListView) searchView.findViewById(R.id.all_contact_search_listview);
        allContactsListView.addFooterView(footerView);
        allContactsListView.setOnScrollListener(new OnLdapScrollListener());

        confSearchEditer = new SearchEditor(searchView, this);
        ImageView searchImg = (ImageView) searchView.findViewById(R.id.searchImgView);
        searchImg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.te_input_search_btn));

        // This fragment must already be set through setContactsFragment; loadEnd is the callback
        // these listeners trigger.
        contactsFragment.addLocalLoadListener(this);
        contactsFragment.addEnterpriseLoadListener(this);
        initReasonMap();
        LogUI.i("ConferenceFragment initComponent leave");
    }

    /**
     * For the "Mediax" net type, everything from the first '@' of the login number is cut off
     * before formatting. For example, "user01@domain" becomes "user01". A number without '@' is
     * used whole.
     */
    private String getDefaultConfTheme() {
        String account = ConfigApp.getInstance().getLoginNumber();
        if (ConfigApp.getInstance().getNetTypeStr().equals("Mediax") && account.contains("@")) {
            account = account.substring(0, account.indexOf('@'));
        }
        return String.format(getString(R.string.after_conference_theme), account);
    }

    /**
     * Columns are 60 units wide in pixels. The count is (screen width - 40) / column width in
     * integer division, so Math.round receives a whole number. For example, density 2 and width
     * 1080 give 120-pixel columns and 1040 / 120 = 8 columns.
     */
    private void setContactsGroupView(GridView gridView) {
        int widthpx = Math.round(density * 60);
        if (gridView != null) {
            int mscreenWidth = LayoutUtil.getInstance().getScreenWidth();
            gridView.setNumColumns(Math.round((mscreenWidth - 40) / widthpx));
            gridView.setColumnWidth(widthpx);
        }
    }

    /**
     * Inflates the local and enterprise pages and returns the list the ViewPager shows. It also
     * records the loading and empty-tip views of both pages for loadEnd.
     */
    private List<View> getContactPageListView(LayoutInflater mInflater) {
        List<View> views = new ArrayList<View>(2);
        // Pads that report as phones get the horizontal page layouts.
        if (ConfigApp.getInstance().isUsePadLayout() && LayoutUtil.isPhone()) {
            localContactsView =
                    mInflater.inflate(R.layout.contacts_local_pageview_layout_h, null);
            enterpriseContactsView =
                    mInflater.inflate(R.layout.contacts_enterprise_pageview_layout_h, null);
        } else {
            localContactsView = mInflater.inflate(R.layout.contacts_local_pageview_layout, null);
            enterpriseContactsView =
                    mInflater.inflate(R.layout.contacts_enterprise_pageview_layout, null);
        }

        // The embedded search boxes are hidden because this fragment provides its own search
        // panel.
        localContactsView.findViewById(R.id.searchInputView).setVisibility(View.GONE);
        enterpriseContactsView.findViewById(R.id.enterpriseSearchInputView)
                .setVisibility(View.GONE);

        loadingLayout =
                localContactsView.findViewById(R.id.contactLoadingLayout);
        localNoContact =
                localContactsView.findViewById(R.id.contactsTipLayout);
        loadingLayoutEnterprise =
                enterpriseContactsView.findViewById(R.id.contactEnterpriseLoadingLayout);
        enterpriseNoContact =
                enterpriseContactsView.findViewById(R.id.contactsEnterpriseTipLayout);

        // Catalogue mode replaces the local page's plain list with the catalogue browser.
        if (isUseCatalogue()) {
            LogUI.i("initCatalogueContact");
            initCatalogueContact();
        }

        // An LDAP directory has no enterprise page, so the pager shows only the local page.
        if (ConfigApp.getInstance().isLdapEnterprise()) {
            views.add(localContactsView);
        } else {
            views.add(localContactsView);
            views.add(enterpriseContactsView);
        }

        return views;
    }

    /**
     * Routes taps to onClick. The three helpers split the work only to keep each one short.
     */
    private void initClickListener() {
        LogUI.i("ConferenceFragment initClickListener enter");

        initListenerOne();
        initListenerTwo();
        initListenerThree();
        LogUI.i("ConferenceFragment initClickListener leave");
    }

    private void initListenerOne() {
        if (addContactBtn != null) {
            addContactBtn.setOnClickListener(this);
        }

        if (confContactsLayout != null) {
            confContactsLayout.setOnClickListener(this);
        }

        if (createConfView != null) {
            createConfView.setOnClickListener(this);
        }

        if (createConfBackBtn != null) {
            createConfBackBtn.setOnClickListener(this);
        }

        if (createConfCancelBtn != null) {
            createConfCancelBtn.setOnClickListener(this);
        }

        if (createConfBack != null) {
            createConfBack.setOnClickListener(this);
        }

        if (chooseContactsBack != null) {
            chooseContactsBack.setOnClickListener(this);
        }

        if (showContactsBack != null) {
            showContactsBack.setOnClickListener(this);
        }
        if (confType != null) {
            confType.setOnClickListener(this);
        }

    }

    private void initListenerTwo() {
        if (confCreateDoneBtn != null) {
            confCreateDoneBtn.setOnClickListener(this);
        }

        if (chooseContactsDoneBtn != null) {
            chooseContactsDoneBtn.setOnClickListener(this);
        }

        if (showContactsDoneBtn != null) {
            showContactsDoneBtn.setOnClickListener(this);
        }

        if (confLocalTab != null) {
            confLocalTab.setOnClickListener(this);
        }

        if (confEnterpriseTab != null) {
            confEnterpriseTab.setOnClickListener(this);
        }

        if (enterSearchBtn != null) {
            enterSearchBtn.setOnClickListener(this);
        }
        if (showSearchBtn != null) {
            showSearchBtn.setOnClickListener(this);
        }
        if (cancelBtn != null) {
            cancelBtn.setOnClickListener(this);
        }

        if (newConfVIew != null) {
            newConfVIew.setOnClickListener(this);
        }

        if (backBtn != null) {
            backBtn.setOnClickListener(this);
        }
        if (sureBtn != null){
            sureBtn.setOnClickListener(this);
        }
    }

    /**
     * The booking panel and the meeting list exist only when isShenZhenGongAn() is true, so
     * nothing is wired otherwise.
     */
    private void initListenerThree() {
        if (!ConfigApp.getInstance().isShenZhenGongAn()){
            return;
        }
        if (meettingListTv!=null){
            meettingListTv.setOnClickListener(this);
        }

        if (bookConfBtn != null) {
            bookConfBtn.setOnClickListener(this);
        }

        if (bookConfCreateView != null) {
            bookConfCreateView.setOnClickListener(this);
        }

        if (bookConfCreateBackBtn!= null){
            bookConfCreateBackBtn.setOnClickListener(this);
        }
        if (bookConfCreateDoneBtn!= null){
            bookConfCreateDoneBtn.setOnClickListener(this);
        }
        if (joinConfBtn!=null){
            joinConfBtn.setOnClickListener(this);
        }
        if (bookConfPwdSwitchBtn != null) {
            // With the password switch on, the editable field replaces the placeholder board, and
            // the reverse when it is off.
            bookConfPwdSwitchBtn.setOnSwitchChangedListener(new CustomToggleButton.OnSwitchChangedListener() {
                @Override
                public void onSwitchChange(boolean on) {
                    if (on) {
                        bookConfPwd.setVisibility(View.VISIBLE);
                        boardBookConfPwd.setVisibility(View.GONE);
                    } else {
                        bookConfPwd.setVisibility(View.GONE);
                        boardBookConfPwd.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        if (bookConfType != null) {
            bookConfType.setOnClickListener(this);
        }

        if (bookConfTheme != null) {
            bookConfTheme.setOnClickListener(this);
        }

        if (bookConfStartTime != null) {
            bookConfStartTime.setOnClickListener(this);
        }

        if (bookConfDuration != null) {
            bookConfDuration.setOnClickListener(this);
        }
    }

    /**
     * Binds the expandable lists to their data sources and sets up the pager and the placeholder.
     * It relies on initComponent having found allContactsListView and on the contacts fragment
     * adapters being ready.
     */
    private void initData() {
        eSpaceEnterpriseContactPanel = new EspaceContactPanel(rootView, this);
        eSpaceLocalContactPanel = new EspaceContactPanel(rootView, this);
        allContactPanel = new EspaceContactPanel(rootView, this);

        eSpaceLocalContactPanel.setContactsExpListView((PullDownExpandListView) localContactsView
                .findViewById(R.id.contactsExpListView));
        eSpaceLocalContactPanel.setDataSource(contactsFragment.geteContactAdapter());

        eSpaceEnterpriseContactPanel
                .setContactsExpListView((PullDownExpandListView) enterpriseContactsView
                        .findViewById(R.id.contactsEnterpriseView));
        eSpaceEnterpriseContactPanel.setDataSource(contactsFragment.geteEnterpriseAdapter());
        allContactPanel.setContactsExpListView(allContactsListView);

        codeSearchView = (CodeSearchView) enterpriseContactsView.findViewById(R.id.code_view);
        codeSearchView.setCodeMoveTouchServer(this);

        // Anonymous accounts get no enterprise data, no pager adapter, no placeholder and no LDAP
        // result list; the enterprise page is marked loaded and empty at once.
        if (Constant.isAnonymousAccount()) {
            loadingLayoutEnterprise.setVisibility(View.GONE);
            enterpriseNoContact.setVisibility(View.VISIBLE);
            isEnterpriseLoadEnd = true;
        } else {
            pagerAdaper = new ContactPagerAdapter();
            pagerAdaper.setViewPageData(viewPageData);

            ConfContPageChangeListener confContPageChangeListener =
                    new ConfContPageChangeListener();
            confPageView.setAdapter(pagerAdaper);
            confPageView.setOnPageChangeListener(confContPageChangeListener);
            confPageView.setCurrentItem(0);
            // The placeholder is the first entry of the selection, and call type 255 distinguishes
            // it from real contacts in ifIsSelected comparisons.
            addPersonalContact.setCallType(255);
            confSelectedContactList.add(addPersonalContact);
            // 初始化从联系人发起会议控件
            allExpContactsListView = (PullDownExpandListView) rootView.findViewById(R.id.all_exp_contact_listview);
            // This list is shown by loadContacts when there are no local contacts in LDAP mode. It
            // mirrors the search list's LDAP paging with its own footer and adapter.
            allExpContactsListView.addFooterView(footerView_Exp);
            allExpContactsListView.setOnScrollListener(new OnLdapScrollListener());
            expContactAdapter = new ESpaceSearchAdapter(getActivity(), null, 0);
            expContactAdapter.setConfView(true);
            allExpContactPanel = new EspaceContactPanel(rootView, this);
            allExpContactPanel.setContactsExpListView(allExpContactsListView);
        }
    }

    /**
     * Returns the screen to its idle state: panels hidden, selection cleared down to the
     * placeholder, form fields back to defaults and every confirm button disabled. The final
     * notifyChange refreshes all adapters against the emptied list.
     */
    public void reset() {
        // Passing -1 matches no view id, so the new-conference, failure and search panels are
        // hidden; the others are hidden explicitly below.
        setViewVisibility(-1);
        confCreateView.setVisibility(View.GONE);
        showContactsView.setVisibility(View.GONE);
        chooseContactsView.setVisibility(View.GONE);
        showContactsDoneBtn.setText(getString(R.string.edit));
        showMode = SHOW_CONTACT_LIST;
        showContactsListView.setAdapter(showContactAdapter);
        chooseContactsTitle.setText(String.format(getActivity().getString(R.string.already_added), 0));
        contactsFragment.removeStrangersFromLocal();
        strangers.clear();
        currentPage = 0;
        scrollstate = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

        if (confType != null) {
            confType.setText(getString(R.string.conference_type_video));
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

        if (digitalConfSwitchBtn != null) {
            digitalConfSwitchBtn.setChecked(false);
        }

        // The placeholder is put back at index 0 so that tile 0 of the grids is again the add
        // tile.
        if (confSelectedContactList != null) {
            confSelectedContactList.clear();
            confSelectedContactList.add(0, addPersonalContact);
        }

        if (confCreateDoneBtn != null) {
            confCreateDoneBtn.setEnabled(false);
        }

        if (chooseContactsDoneBtn != null) {
            chooseContactsDoneBtn.setEnabled(false);
        }
        if (sureBtn != null){
            sureBtn.setEnabled(false);
        }

        if (ConfigApp.getInstance().isShenZhenGongAn()){
            if (bookConfCreateView!=null){
                bookConfCreateView.setVisibility(View.GONE);
            }

            if (bookConfCreateDoneBtn!= null){
                bookConfCreateDoneBtn.setEnabled(false);
            }
            if (bookConfStartTime != null) {
                bookConfStartTime.setText(getString(R.string.conference_now));
            }
            // Reset also moves the time picker back to the current time, so the next booking does
            // not reuse an old choice.
            if (confStartTimeDialog!=null){
                confStartTimeDialog.setCurrentTime();
            }

            if (bookConfDurationLayout != null && bookConfDuration != null) {
                bookConfDurationLayout.setVisibility(View.GONE);
                durationMinute = 60;
                bookConfDuration.setText(durationMinute + getString(R.string.extended_minute));
            }
            if (bookConfTheme != null) {
                bookConfTheme.setText(getDefaultConfTheme());
            }
            if (bookConfPwdSwitchBtn != null) {
                bookConfPwdSwitchBtn.setSwitchOn(false);
                if (bookConfPwd != null) {
                    bookConfPwd.setText("");
                }
            }
        }
        notifyChange();
    }

    private void hiddenSoftInputBoard(View view) {
        InputMethodManager imm =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null || view == null) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Each helper switches on the view id and ignores ids it does not handle, so one tap runs at
     * most one matching case across the four.
     */
    @Override
    public void onClick(View v) {
        onClickconfSubOne(v);
        onClickConfSubTwo(v);
        onClickConfSubThree(v);
        onClickConfSubFour(v);
    }

    private void onClickconfSubOne(View v) {

        switch (v.getId()) {
        // Opening the create or book flow is refused when CallLogic reports calls as disabled;
        // otherwise the picker opens as a fresh flow (isCreateToAddView false).
        case R.id.create_conf_view:
        case R.id.book_conf:
            LogUI.i("create_conf_view clicked");
            if (!CallLogic.getIns().isCallEnable(getActivity())) {
                return;
            }
            if (!ConfigApp.getInstance().isShenZhenGongAn()){
                if (confTypeLayout != null) {
                    // The conference type row is shown for the "Mediax" net type or for version
                    // "SMC_V6R0", and hidden otherwise.
                    if ("Mediax".equals(ConfigApp.getInstance().getNetTypeStr())) {
                        confTypeLayout.setVisibility(View.VISIBLE);
                    } else {
                        confTypeLayout.setVisibility(ConfigApp.getInstance().getVersion()
                                .equals("SMC_V6R0") ? View.VISIBLE : View.GONE);
                    }
                }

                if (confPasswordLayout != null && confPwdLayout != null) {
                    if ("Mediax".equals(ConfigApp.getInstance().getNetTypeStr())) {
                        confPasswordLayout.setVisibility(View.GONE);
                        confPwdLayout.setVisibility(View.GONE);
                    } else {
                        confPasswordLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
            isCreateToAddView = false;
            refreshContactList();
            showChooseContacts();
            AnimationUtil.slideInFromRight(chooseContactsView);
            // Message 26 tells HomeActivity that the create flow has opened.
            HomeActivity.sendHandlerMessage(26, null);

            break;
        // Leaving the failure view goes back to whichever form was used, so the page number is set
        // for onBackPressed.
        case R.id.conf_view_back:
            LogUI.i("conf_view_back clicked");
            if (ConfigApp.getInstance().isShenZhenGongAn()){
                currentPage = 7;
            }else {
                currentPage = 3;
            }
            AnimationUtil.slideOutToRight(createResultView);
            refreshContactList();
            break;
        // Cancel from the failure view drops the whole flow and sends message 27 to HomeActivity.
        case R.id.conf_view_cancel:
            LogUI.i("conf_view_cancel clicked");
            AnimationUtil.slideOutToRight(createResultView);
            reset();
            HomeActivity.sendHandlerMessage(27, null);
            break;
        // Going back from the create form reopens the picker as a fresh flow rather than as an
        // "add more" picker.
        case R.id.create_conf_back:
            LogUI.i("create_conf_back clicked");
            confCreateView.setVisibility(View.GONE);
            isCreateToAddView = false;
            showChooseContacts();
            AnimationUtil.slideOutToRight(confCreateView);
            break;
        case R.id.choose_contacts_back:
            chooseCBack();

            break;
        // Leaving the attendee review restores the snapshot, so removals made in edit mode without
        // pressing done are undone.
        case R.id.show_contacts_back:
            LogUI.i("show_contacts_back clicked");
            showMode = SHOW_CONTACT_LIST;
            AnimationUtil.slideOutToRight(showContactsView);
            resetContactsList();
            notifyChange();
            break;
        default:
            break;
        }
    }

    /**
     * Handles leaving the picker. In an in-conference add it returns to the conference list. From
     * a fresh create flow it resets everything. When it was opened to add more, it returns to the
     * form with the earlier selection restored.
     */
    private void chooseCBack() {
        LogUI.i("choose_contacts_back clicked");

        // In-conference add mode skips the animation and the reset; it just leaves add mode.
        if (CallLogic.getIns().isAddAttendeeInConf()) {
            LogUI.i("add attend calcel");
            ConfigApp.getInstance().setConfViewAddContact(false);
            contactsFragment.setSelectContact(false);
            HomeActivity.getInstance().switchToConfListView();
            return;
        }
        AnimationUtil.slideOutToRight(chooseContactsView);
        ldapConfSearchResultList.clear();
        contactsFragment.showContactsView();
        // The snapshot taken when the picker was opened is copied back, so picks made in this
        // visit are discarded.
        resetContactsList();
        notifyChange();
        // The flag tells a fresh create flow apart from an "add more" visit opened from a form.
        if (!isCreateToAddView) {
            reset();
            ConfigApp.getInstance().setConfViewAddContact(false);
            contactsFragment.setSelectContact(false);
            HomeActivity.sendHandlerMessage(27, null);
        } else {
            if (ConfigApp.getInstance().isShenZhenGongAn()){
                currentPage = 7;
            }else {
                currentPage = 3;
            }
        }
    }

    /**
     * Handles the search panel, the source tabs, the new-conference view and the attendee search
     * entry.
     */
    private void onClickConfSubTwo(View v){
        switch (v.getId()) {
        case R.id.conf_search_cancel:
        case R.id.conf_search_contacts_back:
            LogUI.i("conf_search_cancel or conf_search_contacts_back clicked");
            notifyChange();
            searchViewBack();
            hiddenSoftInputBoard(v);
            break;
        case R.id.conf_search_contacts_btn:
            LogUI.i("conf_search_contacts_btn clicked");
            // A size of 1 means only the placeholder is selected, so there is nothing to confirm.
            if (confSelectedContactList.size() == 1) {
                return;
            }
            if (CallLogic.getIns().isAddAttendeeInConf()) {
                LogUI.i("add attend exec");
                // During a running conference the chosen numbers are added as attendees instead of
                // opening a creation form.
                CommonManager.getInstance().getVoip().addAttendee(contactsFragment
                        .getConfSelectNumber(confSelectedContactList, false));
                HomeActivity.getInstance().switchToConfListView();
                return;
            }
            if (ConfigApp.getInstance().isShenZhenGongAn()){
                showBookConfCreate();
            }else {
                showConfCreateInfo();
            }
            // The title shows the adapter count minus the placeholder.
            confCreateTitle.setText(String.format(
                    getActivity().getString(R.string.already_selected), (selectedContactAdapter.getCount() - 1)));
            searchView.setVisibility(View.GONE);
            notifyChange();
            break;
        case R.id.conf_tab_local_contact:
            changeTabBg(0);
            confPageView.setCurrentItem(0);
            break;
        case R.id.conf_tab_enterprise_contact:
            changeTabBg(1);
            // Switching to the enterprise tab re-enables search on the letter index bar.
            codeSearchView.setSearch(true);
            confPageView.setCurrentItem(1);
            break;
        case R.id.create_conf_search:
            showSearchView();
            break;
        case R.id.new_conf_view:
            LogUI.i("new_conf_view clicked");
            AnimationUtil.slideOutToRight(newConfVIew);
            reset();
            HomeActivity.sendHandlerMessage(27, null);
            break;
        case R.id.show_contacts_search:
                showSearchAttendeeView();
            break;
            default:
                break;
        }
    }

    /**
     * Handles attendee adding, the meeting list, confirming the picker, immediate creation, the
     * type dialog and toggling the review list between show and edit.
     */
    private void onClickConfSubThree(View v){
        switch (v.getId()) {
        case R.id.add_contact_btn:
            addAttendeeViewInit();
            isCreateToAddView = true;
            setContactsList();
            break;
            case R.id.meeting_list_tv:
                // Message 1165 is sent only when CallLogic allows fetching the conference list.
                if (CallLogic.getIns().isGetConfListEnable(getActivity())) {
                    HomeActivity.sendHandlerMessage(1165, null);
                }
                break;
        case R.id.choose_contacts_done_btn:
            LogUI.i("choose contacts ok clicked");
            // Same guard as the search confirm: only the placeholder means nothing to confirm.
            if (confSelectedContactList.size() == 1) {
                return;
            }
            if (CallLogic.getIns().isAddAttendeeInConf()) {
                LogUI.i("add attend exec");
                CommonManager.getInstance().getVoip().addAttendee(contactsFragment
                    .getConfSelectNumber(confSelectedContactList, false));
                HomeActivity.getInstance().switchToConfListView();
                return;
            }
            if (ConfigApp.getInstance().isShenZhenGongAn()){
                showBookConfCreate();
            }else {
                showConfCreateInfo();
            }

            confCreateTitle.setText(String.format(getActivity().getString(R.string.already_selected),
                    selectedContactAdapter.getCount() - 1));
            chooseContactsView.setVisibility(View.GONE);
            notifyChange();
            break;
        case R.id.conf_create_done_btn:
            // 创建会议
            LogUI.i("create conf ok clicked");
            // Creation is refused during a SIM call, while calls are disabled, or, for the "SMC"
            // net type, when the contacts fragment reports more than 30 numbers.
            if (DeviceUtil.isInSIMCall()) {
                Toast.makeText(getActivity(), R.string.call_simCalling_tip, Toast.LENGTH_LONG).show();
                LogUI.i("The phone is in a sim call return!!!");
                return;
            }
            if (!CallLogic.getIns().isCallEnable(getActivity())) {
                LogUI.w("call is not enable");
                return;
            }

            if (ConfigApp.getInstance().getNetTypeStr().equals("SMC")
                    && contactsFragment.getConfSelectNumber(true).size() > 30) {
                Toast.makeText(getActivity(), R.string.smc_create_conference_max, Toast.LENGTH_LONG).show();
                LogUI.i("The smc conf attendee list is more than 30 !!!");
                return;
            }
            // The button is disabled before the request goes out, so repeated taps cannot send it
            // twice while the progress dialog shows.
            if (confCreateDoneBtn != null) {
                LogUI.i("set confCreateDoneBtn disable.");
                confCreateDoneBtn.setEnabled(false);
            }
            doBookConf();
            HomeActivity.getInstance().showProgressDialog(getString(R.string.create_conference_wait));
            break;
        case R.id.conf_type:
            confTypeDialog.show();
            break;
        case R.id.show_contacts_done_btn:
            LogUI.i("show_contacts_done_btn clicked");
            // Entering edit mode swaps in the editable adapter; pressing done snapshots the edited
            // list first, so later backing out keeps these edits.
            if (showMode == SHOW_CONTACT_LIST) {
                showContactsDoneBtn.setText(getString(R.string.done));
                showMode = EDIT_CONTACT_LIST;
                showContactsListView.setAdapter(editContactAdapter);
            } else {
                setContactsList();
                showContactsDoneBtn.setText(getString(R.string.edit));
                showMode = SHOW_CONTACT_LIST;
                showContactsListView.setAdapter(showContactAdapter);
            }
            notifyChange();
            break;
        default:
            break;
        }
    }

    /**
     * Handles the upcoming-meeting card, the refresh controls and every control of the booking
     * form.
     */
    private void onClickConfSubFour(View v){
        switch (v.getId()) {
            case R.id.tv_no_meetting:
                getConfList();
                break;
            case R.id.join_conf_btn:
                // Joining needs the meeting chosen by setConfInfo and a non-empty conference ID.
                if (confInfo!=null&& StringUtil.isNotEmpty(confInfo.getConfID())){
                    CallFragment.sendHandlerMessage(1,confInfo.getConfID());
                }
                break;
            case R.id.iv_refresh:
                getConfList();
                break;
        case R.id.book_conf_create_back:
             LogUI.i("book_conf_create_back clicked");
            bookConfCreateView.setVisibility(View.GONE);
            isCreateToAddView=false;
            showChooseContacts();
            AnimationUtil.slideOutToRight(bookConfCreateView);
            break;
        // Same checks and sequence as immediate creation, but on the booking panel's button.
        case R.id.book_conf_create_done_btn:
           LogUI.i("book create conf ok clicked");
           if (DeviceUtil.isInSIMCall()) {
               Toast.makeText(getActivity(), R.string.call_simCalling_tip, Toast.LENGTH_LONG)
                       .show();
               LogUI.i("The phone is in a sim call return!!!");
               return;
           }
           if (!CallLogic.getIns().isCallEnable(getActivity())) {
               LogUI.w("call is not enable");
               return;
           }

           if (ConfigApp.getInstance().getNetTypeStr().equals("SMC")
                    && contactsFragment.getConfSelectNumber(true).size() > 30) {
               Toast.makeText(getActivity(), R.string.smc_create_conference_max,
                        Toast.LENGTH_LONG).show();
               LogUI.i("The smc conf attendee list is more than 30 !!!");
                return;
           }
           if (bookConfCreateDoneBtn != null) {
                LogUI.i("set confCreateDoneBtn disable.");
               bookConfCreateDoneBtn.setEnabled(false);
            }
            doBookConf();
            HomeActivity.getInstance().showProgressDialog(getString(R.string.create_conference_wait));
            break;
        case R.id.book_conf_type:
            confTypeDialog.show();
            break;
        case R.id.book_conf_theme:
            showThemeInputDialog();
            break;
        case R.id.book_conf_start_time:
            showStartTimeDialog();
            break;
        case R.id.book_conf_duration:
            showDurationSelectDialog();
            break;
        default:
            break;
        }

    }

    /**
     * Sends the creation or booking request for the current net type. "SMC" sends a booking at
     * once; "Mediax" only requests a token, and doBookMediaxConf sends the booking; any other net
     * type sends nothing.
     */
    private void doBookConf() {
        if (ConfigApp.getInstance().getNetTypeStr().equals("SMC")) {
            // Only version "SMC_V6R0" reads the type dialog: video selects 19200 and audio 640,
            // and the data switch selects 2 when on and 3 when off.
            if (ConfigApp.getInstance().getVersion().equals("SMC_V6R0")) {
                meetingType = videoItem.isChecked() ? 19200 : 640;
                hasDataConf = digitalConfSwitchBtn.isChecked() ? 2 : 3;
            }
            String confTheme="";
            int startResverTime=0;
            int duration=0;
            String pwd;
            // The booking form adds a theme, a start time and a duration. When the start label is
            // not the "now" text, the time DateUtil parses is divided by 1000 and narrowed to int,
            // and the chosen duration is sent; otherwise both stay 0.
            if (ConfigApp.getInstance().isShenZhenGongAn()){
                hasDataConf = 2;
                if (bookConfTheme!= null) {
                    confTheme = bookConfTheme.getText().toString();
                }
                String startTime=bookConfStartTime.getText().toString();
                if (!getString(R.string.conference_now).equals(startTime)) {
                    startResverTime=NumberCastUtil.getInt(DateUtil.getBookConfStartTime(startTime)/1000L);
                    duration=durationMinute;
                }
                pwd = bookConfPwd.getText().toString();
            }else{
                pwd = confPwd.getText().toString();
            }

            // The selection goes through getConfSelectNumber with the placeholder list, together
            // with the account number, the account password and the conference password.
            CommonManager.getInstance().getVoip().doBookConf(
                contactsFragment.getConfSelectNumber(confSelectedContactList, true),
                    ConfigApp.getInstance().getVoipNumber(),
                    ConfigApp.getInstance().getPwd(), pwd, meetingType, hasDataConf,startResverTime, duration, confTheme);
            // Both password fields are cleared once the request is sent, so a later booking starts
            // empty.
            confPwd.setText("");
            if (bookConfPwd!=null){
                bookConfPwd.setText("");
            }
        } else if (ConfigApp.getInstance().getNetTypeStr().equals("Mediax")) {
            // mediaType from the video item and the data switch: both off gives 0, data only gives
            // 2, both on gives 3, and video only gives 1.
            if (!videoItem.isChecked() && !digitalConfSwitchBtn.isChecked()) {
                mediaType = 0;
            } else if (!videoItem.isChecked() && digitalConfSwitchBtn.isChecked()) {
                mediaType = 2;
            } else if (videoItem.isChecked() && digitalConfSwitchBtn.isChecked()) {
                mediaType = 3;
            } else {
                mediaType = 1;
            }
            CommonManager.getInstance().getVoip().refreshMediaxToken();
        }
    }

    /**
     * Second half of a "Mediax" creation: it takes the token and sends the selection with the
     * mediaType doBookConf stored. The theme comes from the immediate form's confTheme field.
     */
    public void doBookMediaxConf(String confToken) {
        List<Terminal> members =
                contactsFragment.getConfSelectNumber(confSelectedContactList, true);
        CommonManager.getInstance().getVoip().doBookConfMediax(confToken, members, mediaType,
                confTheme.getText().toString());
    }

    /**
     * Builds the conference type dialog once, in onCreateView. Picking an option closes the dialog
     * and copies the option label to the booking form or to the immediate form.
     */
    private void initConfTypeDialog() {
        if (confTypeView == null) {
            confTypeView = getActivity().getLayoutInflater().inflate(R.layout.conf_type_layout, null);
        }
        confTypeGroup = (RadioGroup) confTypeView.findViewById(R.id.conf_type_group);
        videoItem = (RadioButton) confTypeGroup.findViewById(R.id.video_item);
        confTypeCancelBtn = (TextView) confTypeView.findViewById(R.id.btn_cancle);
        // Video is the default type, matching the initial labels and reset.
        videoItem.setChecked(true);

        confTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
                confTypeDialog.dismiss();
                RadioButton selectedItem =
                        (RadioButton) confTypeGroup.findViewById(group.getCheckedRadioButtonId());
                if (ConfigApp.getInstance().isShenZhenGongAn()){
                    bookConfType.setText(selectedItem.getText());
                }else {
                    confType.setText(selectedItem.getText());
                }
            }
        });

        confTypeCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                confTypeDialog.dismiss();
            }
        });

        confTypeDialog = new Dialog(getActivity(), R.style.Theme_custom_dialog);
        confTypeDialog.setContentView(confTypeView);
    }

    public ContactsFragment getContactsFragment() {
        return contactsFragment;
    }

    public void setContactsFragment(ContactsFragment contactsFragment) {
        this.contactsFragment = contactsFragment;
    }

    /**
     * The dialog is built on the first call and reused. Confirming empty or blank text falls back
     * to the default theme. Each opening preloads the current theme with the cursor at its end.
     */
    private void showThemeInputDialog() {
        if (themeInputDialog == null) {
            bookConfThemeView = getActivity().getLayoutInflater().inflate(R.layout.book_conf_theme, null);
            themeEditView = (EditText) bookConfThemeView.findViewById(R.id.theme_editView);
            // TeMobileUIUtils.setEtFilter is applied to the theme input before the dialog is first
            // shown.
            TeMobileUIUtils.setEtFilter(themeEditView);

            bookConfThemeView.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    themeInputDialog.dismiss();
                }
            });
            bookConfThemeView.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    String editViewStr = themeEditView.getText().toString().trim();
                    String theme = StringUtil.isStringEmpty(editViewStr)
                            ? getDefaultConfTheme() : editViewStr;
                    bookConfTheme.setText(theme);
                    themeInputDialog.dismiss();
                }
            });

            themeInputDialog = new Dialog(getActivity(), R.style.Theme_custom_dialog);
            themeInputDialog.setContentView(bookConfThemeView);
        }
        String theme = bookConfTheme.getText().toString();
        themeEditView.setText(theme);
        themeEditView.setSelection(theme.length());
        themeInputDialog.show();
    }

    /**
     * Built once and reused. Confirming a time shows the duration row, because only a reserved
     * booking needs one.
     */
    private void showStartTimeDialog() {
            if (confStartTimeDialog == null) {
                confStartTimeDialog = new TimePickDialog(getActivity());
                confStartTimeDialog.setOnConfirmListener(new TimePickDialog.OnConfirmListener() {
                    @Override
                    public void onConfirmStartTime(String startTime) {
                        bookConfStartTime.setText(startTime);
                        bookConfDurationLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
            confStartTimeDialog.show();
    }

    /**
     * Accepts whole minutes from 30 to 360 inclusive. For example, "20" raises the hint toast and
     * keeps the dialog open, while "90" stores 90 and closes it. The field is refilled with the
     * stored value each time the dialog opens.
     */
    private void showDurationSelectDialog() {
        if (durationInputDialog == null) {
            durationLayout = getActivity().getLayoutInflater().inflate(R.layout.book_conf_duration_dialog, null);
            durationEditView = (EditText) durationLayout.findViewById(R.id.duration_editView);
            durationInputDialog = new Dialog(getActivity(), R.style.Theme_custom_dialog);
            durationInputDialog.setContentView(durationLayout);

            durationLayout.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    durationInputDialog.dismiss();
                }
            });
            durationLayout.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String input = durationEditView.getText().toString();
                    int duration = StringUtil.getDuration(input);
                    if (duration < 30 || duration > 360) {
                        showToastHelper(getString(R.string.book_conf_duration_input_hint));
                    } else {
                        durationMinute = duration;
                        bookConfDuration.setText(
                                durationMinute + getString(R.string.extended_minute));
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
     * Loads the next LDAP page when the user settles at the bottom of a list. onScroll marks the
     * last row, and the following scroll-state change sends at most one request.
     */
    private class OnLdapScrollListener implements AbsListView.OnScrollListener {
        private boolean isLastRow = false;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            scrollstate = scrollState;
            LogUI.i("onScrollStateChanged enter,scrollstate = " + scrollstate);
            if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollstate) {
                // A touch drag clears focus from whatever view held it.
                View focusView = getActivity().getCurrentFocus();
                if (null != focusView) {
                    focusView.clearFocus();
                }
            }
            if (!isSearchLdapEnterprise()) {
                LogUI.i("isSearchLdapEnterprise is false,return");
                return;
            }
            if (!isLastRow) {
                LogUI.i("isLastRow is false,return");
                return;
            }
            if (!bConfLastPage) {
                if (!bConfIsLoadingLdapEnterprise) {
                    bConfIsLoadingLdapEnterprise = true;
                    setFooterViewVisibility(true);
                    onLoadNextPage();
                }
            } else {
                setFooterViewVisibility(false);
            }
            // Cleared so that one arrival at the bottom leads to one request; onScroll must see
            // the last row again before another.
            isLastRow = false;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            if (isSearchLdapEnterprise()) {
                // Offline status hides the footer and stops paging.
                if ("offline".equals(EspaceApp.getIns().getOnlineStatus())) {
                    setFooterViewVisibility(false);
                    return;
                }
                if (bConfIsLoadingLdapEnterprise) {
                    return;
                }
                // For example, a first visible item of 10 with 5 visible and 15 in total means the
                // last row is on screen. An empty list never counts.
                if (firstVisibleItem + visibleItemCount == totalItemCount
                        && 0 < totalItemCount) {
                    isLastRow = true;
                }
            }
        }

    }

    /**
     * Keeps the tab backgrounds in step when the pager is swiped rather than tapped.
     */
    private class ConfContPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override public void onPageScrollStateChanged(int state) {

        }

        @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override public void onPageSelected(int position) {
            changeTabBg(position);
        }

    }

    /**
     * Position 0 focuses the local tab and 1 the enterprise tab. Any other value gives both tabs
     * the focus background.
     */
    private void changeTabBg(int position) {
        confLocalTab.setBackgroundDrawable(position == 1 ? normalBmp : focusBmp);
        confEnterpriseTab.setBackgroundDrawable(position == 0 ? normalBmp : focusBmp);
    }

    /**
     * Shows the failure panel and records page 4, so back returns to the form that failed.
     */
    private void showCreateConfFailView()
    {
        if (null == createResultView)
        {
            LogUI.e("createResultView is null");
        }
        else
        {
            currentPage = 4;
            setViewVisibility(R.id.create_conf_failed_view);
            AnimationUtil.slideInFromRight(createResultView);
        }
    }

    /**
     * Entry point for the creation result. Failure shows the mapped reason on the failure panel;
     * success resets the flow. Either way, contact selection mode is turned off.
     */
    public void showCreatedView(boolean isSuccess, String failReason)
    {
        contactsFragment.setSelectContact(false);

        if (!isSuccess)
        {
            String createResultTxt = getFailReasonStr(failReason);
            showCreateConfFailView();
            createTextView.setText(createResultTxt);
        }
        else
        {
            if(ConfigApp.getInstance().isShenZhenGongAn())
            {
                // The success toast is skipped when an incoming-call activity is on the stack.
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

    /**
     * The three contact events are treated the same way: reload the address-book search data and
     * refresh the UI.
     */
    @Override public void onContactAdded(List<PersonalContact> contact) {
        onContactsChanged();
    }

    @Override public void onContactRemoved(List<PersonalContact> contact) {
        onContactsChanged();
    }

    @Override public void onContactModified(List<PersonalContact> contact) {
        onContactsChanged();
    }

    /**
     * Callback from LdapManager. Results whose sequence number is not the latest request's are
     * dropped, so a slow earlier search cannot overwrite a newer one.
     */
    @Override public void onLdapSearchResult(int seqNo, final List<PersonalContact> searchResultList,
            final boolean bLastPageFlag) {
        LogUI.i("ldap onLdapSearchResult, iSeqNo: " + seqNo + " searchSeqNo:" + iLdapSearchSeqNo
                + " result size: " + searchResultList.size());

        if (seqNo != iLdapSearchSeqNo) {
            return;
        }

        // The merge is posted to the UI thread because it updates adapters and views.
        getActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
                refreshLdapConfSearchResult(searchResultList, bLastPageFlag);
                LogUI.i("refreshLdapConfSearchResult");
            }
        });

    }

    @Override public void onEnterpriseContactAnalyDone(List<PersonalContact> list) {
    }

    /**
     * Presence changes only refresh the state shown in the address-book search results.
     */
    @Override public void onStatePresenceRefresh(List<PersonalContact> contactList) {
        confeSearchAdapter.refreshConfSearchState();
        notifyChange();
    }

    @Override public void isLoading() {

    }

    /**
     * Called when a contact source finishes loading. It hides that source's spinner and shows its
     * empty tip when nothing was found. The search entry appears once both sources have finished.
     */
    @Override public void loadEnd(boolean isLocalContact) {

        if (isLocalContact) {
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.GONE);
            }
            int localSize = contactsFragment.geteContactAdapter().getCount();
            LogUI.i("local Contact count is : " + localSize);
            if (localNoContact != null) {
                // In catalogue mode the local list and its tip stay hidden unless the
                // local-contacts page (6) is open, because the catalogue list takes their place.
                if (isUseCatalogue() && (6 != confCurrentLdapPage)) {
                    localNoContact.setVisibility(View.GONE);
                } else {
                    localNoContact.setVisibility(localSize == 0 ? View.VISIBLE : View.GONE);
                }
            }
            if (confLocalContactListView != null) {
                if (isUseCatalogue() && (6 != confCurrentLdapPage)) {
                    confLocalContactListView.setVisibility(View.GONE);
                } else {
                    confLocalContactListView.setVisibility(localSize != 0 ? View.VISIBLE : View.GONE);
                }
            }
            isLocalLoadEnd = true;
            if (isEnterpriseLoadEnd && enterSearchBtn != null) {
                enterSearchBtn.setVisibility(View.VISIBLE);
            }
        } else {

            if (loadingLayoutEnterprise != null) {
                loadingLayoutEnterprise.setVisibility(View.GONE);
            }
            int enterpriseSize = contactsFragment.geteEnterpriseAdapter().getCount();
            LogUI.i("enterprise Contact count is : " + enterpriseSize);
            if (enterpriseNoContact != null) {
                // INVISIBLE rather than GONE keeps the empty tip's space in the enterprise layout.
                enterpriseNoContact.setVisibility(enterpriseSize == 0 ? View.VISIBLE : View.INVISIBLE);
            }
            isEnterpriseLoadEnd = true;
            if (isLocalLoadEnd && enterSearchBtn != null) {
                enterSearchBtn.setVisibility(View.VISIBLE);
            }
        }

    }

    private void refreshContactList() {
        notifyChange();
    }

    /**
     * Handles a tap on any contact row while adding attendees. Catalogue nodes drill down, the
     * user's own number is ignored, and other rows toggle selection within the size limits.
     */
    @Override public void onContactItemClick(View v, PersonalContact contact, int method, AbsEspaceAdapter adapter) {
        if (!ConfigApp.getInstance().isConfViewAddContact()) {
            LogUI.e("not add attendder mode");
            return;
        }
        String catalogueDn = contact.getDepartmentName();
        // A row with a department name is a catalogue node, not a person: tapping it pushes the
        // node onto the path and runs an LDAP search inside it.
        if (isUseCatalogue() && StringUtil.isNotEmpty(catalogueDn)) {
            LogUI.i("catalogue item clicked");
            confCatalogueLocal.setVisibility(View.GONE);
            confCatalogueTitleView.setVisibility(View.VISIBLE);
            // The root crumb is added only on the first drill-down from the root.
            if (confCurrentLdapPage == 0) {
                confCatalogueLocal.setEnabled(false);
                LogUI.i("addNewTitleItem root");
                addNewTitleItem(getString(R.string.label_all_contacts));
            }
            addNewTitleItem(catalogueDn);
            confCurrentLdapPage = 5;
            // The label matching the shenzhengongan string is searched under the name "AD Sync";
            // any other node is searched under its own name.
            if (getString(R.string.shenzhengongan).equals(catalogueDn)) {
                confCurrentLdapDn = "AD Sync";
            } else {
                confCurrentLdapDn = catalogueDn;
            }

            confCatalogueItems.add(confCurrentLdapDn);

            catalogueSearch();
            return;
        }

        if (ConfigApp.getInstance().isSelfNumber(contact)) {
            return;
        }

        boolean isSelected = ifIsSelected(contact);
        LogUI.i("contacts item clicked " + isSelected);
        // Tapping a selected contact removes it, and both "choose all" boxes are rechecked because
        // the set no longer covers every entry.
        if (isSelected) {
            removeContactsInList(contact);

            chooseContactsTitle.setText(String.format(getActivity().getString(R.string.already_added),
                    (confSelectedContactList.size() - 1)));
            notifyChange();
            setChooseAllState();
            setSearchChooseAllState();
            return;
        } else {
            // The limits count the placeholder. With "SMC", a list of 30 entries (placeholder plus
            // 29 people) blocks the next pick; other net types stop at 400 entries.
            if (ConfigApp.getInstance().getNetTypeStr().equals("SMC")) {
                if (confSelectedContactList.size() >= 30) {
                    LogUI.e("Too much selected contacts Max is 30");
                    showToastHelper(getString(R.string.smc_create_conference_max));
                    return;
                }
            } else {
                if (confSelectedContactList.size() >= 400) {
                    LogUI.e("Too much selected contacts Max is 400");
                    showToastHelper(getString(R.string.create_conference_max));
                    return;
                }
            }

        }
        confSelectedContactList.add(contact);

        chooseContactsTitle.setText(String.format(getActivity().getString(R.string.already_added),
                (confSelectedContactList.size() - 1)));

        // ConfigApp also receives the selection so that other screens can read it.
        ConfigApp.getInstance().setSelectedContactList(confSelectedContactList);
        // Confirming needs a real attendee, and either no call in progress (VoIP status 0) or an
        // in-conference add.
        boolean canConfirm = confSelectedContactList.size() > 1
                && (CallLogic.getIns().getVoipStatus() == 0 || CallLogic.getIns().isAddAttendeeInConf());
        chooseContactsDoneBtn.setEnabled(canConfirm);
        if (sureBtn != null){
            sureBtn.setEnabled(canConfirm);
        }
        notifyChange();
        setChooseAllState();
        setSearchChooseAllState();

        // A contact found in neither the local nor the enterprise store moves the pager to the
        // local tab.
        if (null != DataManager.getIns().getContactByNumber(contact.getNumberOne())
                || null != DataManager.getIns().getEnterpriseContactByNumber(contact.getNumberOne())) {
            LogUI.i("contact is contain in local or Enterprise");
            return;
        }
        changeTabBg(0);
        confPageView.setCurrentItem(0);
    }

    /**
     * Two entries count as the same contact when their first numbers and call types both match,
     * which keeps the placeholder from matching real contacts.
     */
    private boolean ifIsSelected(PersonalContact contact) {
        int confContactSize = confSelectedContactList.size();
        boolean isSelected = false;
        for (int i = 0; i < confContactSize; i++) {
            PersonalContact contactTemp = confSelectedContactList.get(i);
            if (contact.getNumberOne().equals(contactTemp.getNumberOne())
                    && contact.getCallType() == contactTemp.getCallType()) {
                isSelected = true;
                break;
            }
        }
        return isSelected;
    }

    /**
     * Removes one attendee, first closing the search panel if it is open. Both titles are set from
     * the adapter count read before the removal: a count of 4 gives 2 on the create title and 3 on
     * the choose title, and notifyChange then rewrites the choose title from the list size.
     */
    private void unselectContact(PersonalContact contact) {
        if (searchView.getVisibility() == View.VISIBLE) {
            searchViewBack();
        }

        confCreateTitle.setText(String.format(getActivity().getString(R.string.already_selected),
                selectedContactAdapter.getCount() - 2));
        chooseContactsTitle.setText(String.format(getActivity().getString(R.string.already_selected),
                selectedContactAdapter.getCount() - 1));
        removeContactsInList(contact);
        notifyChange();

    }

    /**
     * 联系人变化监听.
     */
    private void onContactsChanged() {
        // The search adapter is reloaded from DataManager and filtered again with its current
        // query.
        confeSearchAdapter.loadData(DataManager.getIns().getAllContacts());
        confeSearchAdapter.reFilter();
        notifyChange();
    }

    /**
     * Refreshes every adapter and recomputes the confirm buttons on the UI thread, so it may be
     * called from listener threads.
     */
    private void notifyChange() {

        Runnable showUiRunnable = new Runnable() {
            @Override public void run() {

                contactsFragment.geteContactAdapter().notifyDataSetChanged();
                contactsFragment.geteEnterpriseAdapter().notifyDataSetChanged();
                contactsFragment.geteSearchAdapter().notifyDataSetChanged();
                confeSearchAdapter.notifyDataSetChanged();
                if (expContactAdapter != null) {
                    expContactAdapter.notifyDataSetChanged();
                }

                attendeeSearchAdapter.notifyDataSetChanged();
                if (confItemAdapter != null) {
                    confItemAdapter.notifyDataSetChanged();
                }
                if (bookConfSelectedApapter!=null){
                    // refreshConfListState runs before notifyDataSetChanged, so each grid redraws
                    // with up-to-date states.
                    bookConfSelectedApapter.refreshConfListState();
                    bookConfSelectedApapter.notifyDataSetChanged();
                }
                if (selectedContactAdapter != null) {
                    selectedContactAdapter.refreshConfListState();
                    selectedContactAdapter.notifyDataSetChanged();
                    showContactAdapter.notifyDataSetChanged();
                    editContactAdapter.notifyDataSetChanged();
                    int selectedCount = selectedContactAdapter.getCount();
                    // Without the picker's done button, the titles and button states below are
                    // left as they are.
                    if (chooseContactsDoneBtn == null) {
                        return;
                    }
                    String okTxt = getString(R.string.next);
                    // During an in-conference add the confirm label reads as an invitation instead
                    // of "next".
                    if (CallLogic.getIns().isAddAttendeeInConf()) {
                        okTxt = getString(R.string.invite_join_conf);
                    }
                    chooseContactsDoneBtn.setText(okTxt);
                    if (sureBtn != null) {
                        sureBtn.setText(okTxt);
                    }
                    if (showContactsTitle != null) {
                        // The shown title leaves the placeholder out of the adapter count.
                        showContactsTitle.setText(
                                getString(R.string.conference_contact_list) + "(" + (selectedCount - 1) + ")");
                    }
                    if (chooseContactsTitle != null) {
                        chooseContactsTitle.setText(
                            String.format(getActivity().getString(R.string.already_added), confSelectedContactList.size() - 1));
                    }
                    // An adapter count of 1 is the placeholder alone, so every confirm button is
                    // disabled; otherwise the form buttons are enabled, and the picker buttons
                    // also need an idle call or an in-conference add.
                    if (1 != selectedCount) {
                        confCreateDoneBtn.setEnabled(true);
                        if (bookConfCreateDoneBtn!=null){
                            bookConfCreateDoneBtn.setEnabled(true);
                        }
                        if (CallLogic.getIns().getVoipStatus() == 0
                            || CallLogic.getIns().isAddAttendeeInConf()) {
                            chooseContactsDoneBtn.setEnabled(true);
                            if (sureBtn != null) {
                                sureBtn.setEnabled(true);
                            }
                        }
                    } else {
                        confCreateDoneBtn.setEnabled(false);
                        if (bookConfCreateDoneBtn!=null){
                            bookConfCreateDoneBtn.setEnabled(false);
                        }
                        chooseContactsDoneBtn.setEnabled(false);
                        if (sureBtn!=null) {
                            sureBtn.setEnabled(false);
                        }
                    }
                }
            }
        };
        getActivity().runOnUiThread(showUiRunnable);

    }

    /**
     * Called when the conference tab is shown: the picker is closed and the lists are refreshed.
     */
    public void onConferenceFragmentShow() {
        if (chooseContactsView != null) {
            chooseContactsView.setVisibility(View.GONE);
        }
        refreshContactList();
    }

    /**
     * Closes the search panel and brings the picker back. In catalogue mode it re-runs the
     * catalogue query only if an LDAP search replaced the list; otherwise it clears the search
     * state and reloads contacts.
     */
    private void searchViewBack() {
        if (ConfigApp.getInstance().isConfViewAddContact()) {
            // The adapter that leaves search mode depends on whether the address book or the
            // chosen-attendee list was being searched.
            confeSearchAdapter.setSearchView(false);
        } else {
            attendeeSearchAdapter.setSearchView(false);
        }
        AnimationUtil.slideOutToRight(searchView);
        currentPage = 1;
        if (isUseCatalogue()) {
            if (!confHaveSearched) {
                return;
            }
            LogUI.i("haveSearched");
            confHaveSearched = false;
            // Inside a catalogue node the node's listing is fetched again and the search-panel
            // "choose all" is cleared; at the root the root list is restored.
            if (5 == confCurrentLdapPage) {
                catalogueSearch();
                if (confSearchChooseAllView != null && confSearchChooseAllCheckBox != null) {
                    confSearchChooseAllCheckBox.setChecked(false);
                    confSearchChooseAllView.setVisibility(View.GONE);
                }
            } else if (confCurrentLdapPage == 0) {
                showRootCatalogue();
            }

            return;
        }
        resetSearchMark();
        loadContacts();
    }

    /**
     * 点击添加联系人后刷新通讯录界面.
     */
    public void addAttendeeViewInit() {
        LogUI.i("addAttendeeViewInit ..");
        // This flag is what onContactItemClick checks before accepting any tap.
        ConfigApp.getInstance().setConfViewAddContact(true);
        contactsFragment.setSelectContact(true);
        refreshContactList();
        showChooseContacts();
        AnimationUtil.slideInFromRight(chooseContactsView);

    }

    /**
     * 会议中点添加参会人 从成员界面发起添加成员
     */
    public void addAttendeeViewInConf() {
        // Same as addAttendeeViewInit but without the slide animation; bringToFront makes the
        // picker draw above its sibling views.
        ConfigApp.getInstance().setConfViewAddContact(true);
        contactsFragment.setSelectContact(true);
        refreshContactList();
        showChooseContacts();
        chooseContactsView.bringToFront();
    }

    /**
     * While the letter popup is showing, touches are forwarded to the index bar. Returning false
     * leaves the event for normal handling.
     */
    @Override public boolean onTouch(View v, MotionEvent event) {
        synchronized (codeLock) {
            if (codeDialog == null) {
                return false;
            }
            if (codeDialog.isShowing()) {
                codeSearchView.onTouch(v, event);
            }
        }
        return false;
    }

    /**
     * Opens the address-book search over the picker. The keyboard is shown 500 ms later through a
     * Timer, after focus has been requested.
     */
    private void showSearchView() {
        LogUI.i("showSearchView");
        if (searchView == null) {
            LogUI.e("searchView is null");
            return;
        }
        allContactsListView.setAdapter(confeSearchAdapter);
        allContactPanel.setDataSource(confeSearchAdapter);
        setViewVisibility(R.id.conf_search_contacts);
        AnimationUtil.slideInFromRight(searchView);
        currentPage = 2;
        searchInputText.requestFocus();
        new Timer().schedule(new InputMethodTask(searchInputText), 500);
        // Leftover query text means the adapter must be reloaded with local contacts before the
        // query is cleared.
        if (searchInputText.getText().toString().length() != 0) {
            confeSearchAdapter.loadData(DataManager.getIns().getContacts());
        }
        confeSearchAdapter.setSearchView(true);
        confSearchEditer.clearSearchCondition();
    }

    /**
     * Opens a search limited to the already chosen attendees, loaded straight from the shared
     * selection list.
     */
    private void showSearchAttendeeView() {
        if (searchView == null) {
            LogUI.e("searchView is null");
            return;
        }
        allContactsListView.setAdapter(attendeeSearchAdapter);
        allContactPanel.setDataSource(attendeeSearchAdapter);
        setViewVisibility(R.id.conf_search_contacts);
        AnimationUtil.slideInFromRight(searchView);
        searchInputText.requestFocus();
        new Timer().schedule(new InputMethodTask(searchInputText), 500);
        attendeeSearchAdapter.loadData(confSelectedContactList);
        attendeeSearchAdapter.setSearchView(true);
        confSearchEditer.clearSearchCondition();
        notifyChange();
    }

    /**
     * Shows the immediate-creation form and records page 3 for back navigation.
     */
    private void showConfCreateInfo() {
        if (confCreateView == null) {
            LogUI.e("confCreateInfo is null");

        }
        setViewVisibility(R.id.conf_create);
        AnimationUtil.slideInFromRight(confCreateView);
        currentPage = 3;
    }

    /**
     * Shows the booking form and records page 7, the value onBackPressed and the back buttons use
     * for it.
     */
    private void showBookConfCreate() {
        if (bookConfCreateView == null) {
            LogUI.e("bookConfCreateLayout is null");
            return;
        }
        setViewVisibility(R.id.book_conf_create);
        AnimationUtil.slideInFromRight(bookConfCreateView);
        currentPage = 7;
    }

    /**
     * Opens the attendee picker in selection mode and records page 1. It then shows the catalogue
     * root or reloads plain contacts after clearing search state.
     */
    private void showChooseContacts() {
        if (chooseContactsView == null) {
            LogUI.e("chooseContacts is null");
        }
        contactsFragment.setSelectContact(true);
        ConfigApp.getInstance().setConfViewAddContact(true);

        chooseContactsTitle.setText(String.format(getActivity().getString(R.string.already_added),
                (confSelectedContactList.size() - 1)));

        setViewVisibility(R.id.conf_choose_contacts);
        currentPage = 1;
        if (isUseCatalogue()) {
            showRootCatalogue();
        } else {
            resetSearchMark();
            loadContacts();
        }
    }

    /**
     * With no local contacts in LDAP mode, the pager is replaced by the LDAP result list and a
     * query starts at once; otherwise the pager is shown.
     */
    private void loadContacts() {
        LogUI.i("local contact size:" + DataManager.getIns().getContacts().size());
        if (DataManager.getIns().getContacts().size() == 0 && isLdapEnterprise) {
            LogUI.i("show enterprise contact");
            onLoadMoreItemClick();
            confPageView.setVisibility(View.GONE);
            allExpContactsListView.setVisibility(View.VISIBLE);
            allExpContactPanel.setDataSource(expContactAdapter);
            allExpContactsListView.setAdapter(expContactAdapter);
            notifyChange();
        } else {
            LogUI.i("show local contact");
            confPageView.setVisibility(View.VISIBLE);
            allExpContactsListView.setVisibility(View.GONE);
        }
    }

    /**
     * Clears all LDAP paging state, the footers and the query text. Setting the sequence number to
     * -1 makes onLdapSearchResult drop any answer still in flight.
     */
    private void resetSearchMark() {
        iLdapSearchSeqNo = -1;
        iLdapSearchPage = 0;
        confFootLoading.setVisibility(View.GONE);
        confFootLoading_Exp.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        footerView_Exp.setVisibility(View.GONE);
        searchLdapEnterprise = false;
        bConfIsLoadingLdapEnterprise = false;
        bConfLastPage = false;
        ldapConfSearchResultList.clear();
        searchInputText.setText("");
        confSearchEditer.clearSearchCondition();
    }

    /**
     * The new-conference, failure and search panels are exclusive: each is shown only when its id
     * matches. The create, picker, review and booking panels are only ever made visible here;
     * callers hide them explicitly.
     */
    private void setViewVisibility(int id) {

        if (confCreateView != null) {

            if (id == confCreateView.getId()) {
                confCreateView.setVisibility(View.VISIBLE);
            }
        }

        if (chooseContactsView != null) {
            if (id == chooseContactsView.getId()) {
                chooseContactsView.setVisibility(View.VISIBLE);
            }
        }

        if (showContactsView != null) {
            if (id == showContactsView.getId()) {
                showContactsView.setVisibility(View.VISIBLE);
            }
        }
        if (newConfVIew != null) {
            newConfVIew.setVisibility(id == newConfVIew.getId() ? View.VISIBLE : View.GONE);
        }
        if (createResultView != null) {
            createResultView.setVisibility(id == createResultView.getId() ? View.VISIBLE : View.GONE);
        }

        if (searchView != null) {
            searchView.setVisibility(id == searchView.getId() ? View.VISIBLE : View.GONE);
        }

        if (bookConfCreateView != null){
            if (id==bookConfCreateView.getId()){
                bookConfCreateView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Copies the current selection, placeholder included, into tempContactList. The copy holds the
     * same contact objects, not clones.
     */
    private void setContactsList() {
        tempContactList.clear();
        int confContactSize = confSelectedContactList.size();
        for (int i = 0; i < confContactSize; i++) {
            tempContactList.add(confSelectedContactList.get(i));
        }
    }

    /**
     * An empty snapshot leaves the selection untouched; otherwise the selection is replaced by the
     * snapshot entries.
     */
    private void resetContactsList() {
        if (tempContactList == null || tempContactList.isEmpty()) {
            return;
        }
        confSelectedContactList.clear();
        int confContactSize = tempContactList.size();
        for (int i = 0; i < confContactSize; i++) {
            confSelectedContactList.add(tempContactList.get(i));
        }
    }

    @Override public void exitSearchMode() {
        if (ConfigApp.getInstance().isConfViewAddContact()) {
            confeSearchAdapter.setViewType(-1);
        } else {
            attendeeSearchAdapter.setViewType(-1);
        }

    }

    /**
     * The input's tag is null while the query is empty and a non-null marker otherwise. The query
     * filters the address-book adapter in add mode and the chosen-attendee adapter otherwise.
     */
    @Override public void doSearch(String value) {
        if ("".equals(value)) {
            searchInputText.setTag(null);
        } else {
            if (searchInputText.getTag() == null) {
                searchInputText.setTag("");
            }
        }

        if (ConfigApp.getInstance().isConfViewAddContact()) {
            confeSearchAdapter.filter(value);

        } else {
            attendeeSearchAdapter.filter(value);
        }
    }

    /**
     * A letter picked on the index bar shows the letter popup, or extends its display time if it
     * is already open. The enterprise list jumps to that letter only after the enterprise data has
     * loaded.
     */
    @Override public void codeSelect(String code) {
        if (codeDialog == null) {
            codeDialog = new AutoDissmissDialog(enterpriseContactsView);
        }
        if (codeDialog.isShowing()) {
            codeDialog.resetTime();
        } else {
            codeDialog.show();
        }
        codeDialog.setMessage(code);
        if (!isEnterpriseLoadEnd) {
            return;
        }
        eSpaceEnterpriseContactPanel.selectItemByCode(code);
    }

    @Override public void onContactItemLongClick(View v, PersonalContact contact) {

    }

    /**
     * Filled once from initComponent. Keys are the failure codes reported by conference creation;
     * getFailReasonStr overrides several of them.
     */
    private void initReasonMap() {

        reasonMap.put("INVALID_USER", this.getString(R.string.conference_err_user_info));
        reasonMap.put("NO_EXIST_USER", this.getString(R.string.conference_err_user_not_exist));
        reasonMap.put("PWD_ERROR", this.getString(R.string.conference_err_error_pass));
        reasonMap.put("SYSTEM_ERROR", this.getString(R.string.create_conference_err1));
        reasonMap.put("CONFERENCE_COLLIDE", this.getString(R.string.create_conference_err6));
        reasonMap.put("UNKNOWN_REASON", this.getString(R.string.create_conference_err5));
        reasonMap.put("EXIST_SITECAL", this.getString(R.string.create_conference_err7));
        reasonMap.put("FAIL_PEER_NOCAPS",
                this.getString(R.string.conference_err_no_ability_or_exchange_failed));
        reasonMap.put("FAIL_SENDDATA_TOMCU", this.getString(R.string.conference_err_send_failed));
        reasonMap.put("CANNOT_SETUPCHANNEL",
                this.getString(R.string.conference_err_create_channel_failed));
        reasonMap.put("FAIL_E1_LINEBUSY", this.getString(R.string.conference_err_busy));
        reasonMap.put("FAIL_PEER_REJECT", this.getString(R.string.conference_err_refused));
        reasonMap.put("TIME_OUT", this.getString(R.string.create_conference_err4));
        reasonMap.put("GK_AUTHOR_FAILED", this.getString(R.string.create_conference_err3));
        reasonMap.put("CARD_ALREADY_ON_LINE", this.getString(R.string.conference_err_user_online));
        reasonMap.put("USER_FORBIDDENEDE", this.getString(R.string.conference_err_been_paused));
        reasonMap.put("PWD_CHG_INVALID",
                this.getString(R.string.conference_err_can_not_changepass));
        reasonMap.put("OUT_OF_MONEY",
                this.getString(R.string.conference_err_not_enough_remainder));
        reasonMap.put("NETWORK_ERROR", this.getString(R.string.create_conference_err2));
        reasonMap.put("SERVER_BUSY", this.getString(R.string.create_conference_server_busy));
        reasonMap.put("SERVER_ERROR", this.getString(R.string.create_conference_server_error));
        reasonMap.put("CONFCOUNT_LIMIT", this.getString(R.string.create_conference_count_limit));
        reasonMap.put("MAXCOUNT_EXCEED_USER_CONFIG", this.getString(R.string.create_conference_maxcount_exceed_config));
        reasonMap.put("ACCOUNT_LOST_AUTH_CREATE_CONF", this.getString(R.string.create_conference_account_lost_auth));
    }

    /**
     * Turns a failure code into display text. Anything after the first '@' is an extra message.
     * For example, "TIME_OUT@x1" maps TIME_OUT and returns the create_conf_fail prefix, the mapped
     * text and "(x1)". An unmapped code shows as itself, and an empty code gives the prefix alone.
     */
    public String getFailReasonStr(String failReason) {
        String reasonStr = "";
        String resonAuthSysMsg = "";
        // Only the first two '@' segments are used; a third segment is ignored.
        if (failReason.contains("@")) {
            resonAuthSysMsg = failReason.split("@", -1)[1];
            failReason = failReason.split("@", -1)[0];
        }

        if (reasonMap != null && StringUtil.isNotEmpty(failReason)) {
            reasonStr = reasonMap.get(failReason);
        }
        if (reasonStr == null) {
            reasonStr = failReason;
        }
        if (failReason.equals("UNKNOWN_REASON")) {
            reasonStr = this.getString(R.string.create_conf_fail1);
        } else if (failReason.equals("ACCOUNT_LOST_AUTH_CREATE_CONF")){
            reasonStr = this.getString(R.string.create_conference_account_lost_auth);
        } else if (failReason.equals("COUNT_ERR")) {
            reasonStr = this.getString(R.string.create_conference_count_error);
        } else if (failReason.equals("authorize_system_error")) {
            return String.format(this.getString(R.string.create_conf_fail1)
                    + this.getString(R.string.create_conf_auth_fail1), resonAuthSysMsg);
        } else if (failReason.equals("authorize_net_error")) {
            return String.format(this.getString(R.string.create_conf_fail1)
                    + this.getString(R.string.create_conf_auth_fail2), resonAuthSysMsg);
        } else if (failReason.equals("authorize_serivce_error")) {
            return String.format(this.getString(R.string.create_conf_fail)
                    + this.getString(R.string.create_conf_auth_fail3), resonAuthSysMsg);
        } else {
            reasonStr = this.getString(R.string.create_conf_fail) + reasonStr;
        }

        if (StringUtil.isNotEmpty(resonAuthSysMsg)) {
            reasonStr = reasonStr + "(" + resonAuthSysMsg + ")";
        }
        return reasonStr;
    }

    /**
     * Controls the footer of both LDAP lists. An empty result at the end of an LDAP search shows
     * "no contact", except at the catalogue root. A visible footer shows a spinner during an LDAP
     * search and a "search enterprise" link otherwise. Outside add mode the footers are always
     * hidden.
     */
    @Override public void setFooterViewVisibility(boolean isVisible) {
        // In catalogue mode, showing the footer marks that a search replaced the listing, which
        // searchViewBack checks.
        if (isUseCatalogue() && isVisible) {
            confHaveSearched = true;
        }
        LogUI.i("searchresult : " + ldapConfSearchResultList.size() + ",isVisible : " + isVisible
                + ",isSearchLdapEnterprise :" + isSearchLdapEnterprise());
        if (ldapConfSearchResultList.isEmpty() && !isVisible && isSearchLdapEnterprise()) {
            confFootLoading.setVisibility(View.GONE);
            confFootLoading_Exp.setVisibility(View.GONE);
            if (isUseCatalogue() && confCurrentLdapPage == 0) {
                noContact.setVisibility(View.GONE);
                noContact_Exp.setVisibility(View.GONE);
            } else {
                noContact.setVisibility(View.VISIBLE);
                noContact_Exp.setVisibility(View.VISIBLE);
            }
            LogUI.i("noContact is Visible");
        } else {
            noContact.setVisibility(View.GONE);
            noContact_Exp.setVisibility(View.GONE);
            footerView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            footerView_Exp.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
        if (isVisible) {
            footerView.setPadding(0, 0, 0, 0);
            setFootLoadingVisibility(isSearchLdapEnterprise());
            setSearchEnterpriseVisibility(!isSearchLdapEnterprise());
        }
        if (!ConfigApp.getInstance().isConfViewAddContact()) {
            footerView.setVisibility(View.GONE);
            footerView_Exp.setVisibility(View.GONE);
        }
    }

    private void setFootLoadingVisibility(boolean isVisible) {
        confFootLoading.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        confFootLoading_Exp.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * The local-contacts page (6) never offers the enterprise search link.
     */
    private void setSearchEnterpriseVisibility(boolean isVisible) {
        if (6 == confCurrentLdapPage) {
            confSearchEnterprise.setVisibility(View.GONE);
            confSearchEnterprise_Exp.setVisibility(View.GONE);
            return;
        }
        confSearchEnterprise.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        confSearchEnterprise_Exp.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Starts a query with the current input text: an LDAP request for the page in iLdapSearchPage,
     * or a local filter over the whole address book. Callers set the page to 0 first when they
     * want a fresh query.
     */
    @Override public void onLoadMoreItemClick() {
        LogUI.i("onLoadMoreItemClick enter");
        setSearchEnterpriseVisibility(false);
        ldapConfSearchResultList.clear();
        if (expContactAdapter != null) {
            expContactAdapter.notifyDataSetChanged();
        }
        if (confeSearchAdapter != null) {
            confeSearchAdapter.notifyDataSetChanged();
        }

        if (ConfigApp.getInstance().isLdapEnterprise()) {
            if ("offline".equals(EspaceApp.getIns().getOnlineStatus())) {
                setFooterViewVisibility(false);
                return;
            }

            noContact.setVisibility(View.GONE);
            noContact_Exp.setVisibility(View.GONE);
            footerView.setVisibility(View.VISIBLE);
            footerView_Exp.setVisibility(View.VISIBLE);
            // The loading flag is set before the request, so the scroll listener cannot start a
            // parallel page.
            setFootLoadingVisibility(true);
            bConfIsLoadingLdapEnterprise = true;
            setSearchLdapEnterprise(true);
            iLdapSearchSeqNo =
                    LdapManager.getIns().ldapSearchByKey(searchInputText.getText().toString(),
                            iLdapSearchPage, confCatalogueItems);
            // A sequence number of 0 or less means the request was not issued; the footer is
            // hidden and loading is cleared.
            if (iLdapSearchSeqNo <= 0) {
                setFooterViewVisibility(false);
                bConfIsLoadingLdapEnterprise = false;
                LogUI.e("ldap search fail.");
                return;
            }
        } else {
            // Without LDAP, searching the enterprise data needs the enterprise load to have
            // finished.
            if (!isEnterpriseLoadEnd) {
                setFooterViewVisibility(false);
                LogUI.e("enterprise has not loaded end.");
                return;
            }
            confeSearchAdapter.loadData(DataManager.getIns().getAddressBook());
            doSearch(searchInputText.getText().toString());
        }
    }

    /**
     * Switches the search panel back to local data after an LDAP search. Inside a catalogue node
     * (5) the adapter is emptied instead, and LDAP paging state is cleared.
     */
    @Override public void setSearchAdapterLocalData() {

        bConfIsLoadingLdapEnterprise = false;
        if (searchInputText.getText().toString().length() != 0) {
            if (5 == confCurrentLdapPage) {
                confeSearchAdapter.loadData(null);
            } else {
                confeSearchAdapter.loadData(DataManager.getIns().getContacts());
                allContactsListView.setSelection(0);
            }
        }
        if (ConfigApp.getInstance().isLdapEnterprise()) {
            setSearchLdapEnterprise(false);
            iLdapSearchSeqNo = -1;
            iLdapSearchPage = 0;
        }
    }

    /**
     * Showing or hiding the result list also hides and unchecks the search "choose all" row,
     * because the result set it refers to has changed.
     */
    @Override public void setSearchContactsListVisibility(boolean isVisible) {
        allContactsListView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (confSearchChooseAllView != null && confSearchChooseAllCheckBox != null) {
            confSearchChooseAllView.setVisibility(View.GONE);
            confSearchChooseAllCheckBox.setChecked(false);
        }
    }

    /**
     * The done buttons are touched only when an attendee besides the placeholder is selected.
     */
    public void enableConfBtn(boolean isConnected) {
        createConfView.setEnabled(isConnected);
        if (bookConfBtn!=null){
            bookConfBtn.setEnabled(isConnected);
        }
        if (selectedContactAdapter.getCount() > 1) {
            confCreateDoneBtn.setEnabled(isConnected);
            if (bookConfCreateDoneBtn!=null){
                bookConfCreateDoneBtn.setEnabled(isConnected);
            }
        }
    }

    /**
     * Unlike enableConfBtn, this sets both form buttons whatever the selection holds.
     */
    public void setConfBtn(boolean isOk) {
        confCreateDoneBtn.setEnabled(isOk);
        if (bookConfCreateDoneBtn!=null){
            bookConfCreateDoneBtn.setEnabled(isOk);
        }
    }

    /**
     * Requests the page after the current one for the same query and catalogue path. A sequence
     * number of 0 or less hides the footer and ends loading.
     */
    public void onLoadNextPage() {
        ++iLdapSearchPage;
        iLdapSearchSeqNo =
                LdapManager.getIns().ldapSearchByKey(searchInputText.getText().toString(),
                        iLdapSearchPage, confCatalogueItems);
        if (iLdapSearchSeqNo <= 0) {
            setFooterViewVisibility(false);
            bConfIsLoadingLdapEnterprise = false;
            LogUI.e("ldap search fail.");
            return;
        }
    }

    @Override public boolean isLdapEnterpriseSearching() {
        return bConfIsLoadingLdapEnterprise;
    }

    /**
     * Appends one LDAP page and spreads the total to every result adapter. The size before
     * appending tells a first page (0) from later ones. The first entry of a first page gets the
     * group string "ENTERPTISE".
     */
    private void refreshLdapConfSearchResult(List<PersonalContact> searchResultList, boolean bLastPage) {

        int size = ldapConfSearchResultList.size();
        ldapConfSearchResultList.addAll(searchResultList);

        bConfIsLoadingLdapEnterprise = false;
        // After a later page arrives, the footers are hidden; the scroll listener shows them again
        // on the next request.
        if (size != 0) {
            footerView.setVisibility(View.GONE);
            footerView_Exp.setVisibility(View.GONE);
        }
        bConfLastPage = bLastPage;
        if (!ldapConfSearchResultList.isEmpty() && 0 == size) {
            PersonalContact contact = ldapConfSearchResultList.get(0);
            if (contact != null) {
                contact.setGroupString("ENTERPTISE");
            }

        }

        confeSearchAdapter.loadLdapData(ldapConfSearchResultList);
        if (bConfLastPage) {
            setFooterViewVisibility(false);
        }
        confeSearchAdapter.notifyDataSetChanged();

        // Only the first page scrolls the lists to the top; later pages keep the user's position.
        if (0 == iLdapSearchPage) {
            allContactsListView.setSelection(0);
            allExpContactsListView.setSelection(0);
        }

        if (expContactAdapter != null) {
            expContactAdapter.loadLdapData(ldapConfSearchResultList);
            expContactAdapter.notifyDataSetChanged();
        }

        if (confItemAdapter != null) {
            confItemAdapter.loadLdapData(ldapConfSearchResultList);
            confItemAdapter.notifyDataSetChanged();
        }
        if (confChooseAllContactView != null) {
            // Catalogue "choose all" appears only below the root and only if at least one result
            // has a non-empty name, since unnamed entries cannot be chosen.
            if (!ldapConfSearchResultList.isEmpty() && confCurrentLdapPage != 0) {
                confChooseAllContactView.setVisibility(View.GONE);
                int resultCount = ldapConfSearchResultList.size();
                for (int i = 0; i < resultCount; i++) {
                    if (StringUtil.isNotEmpty(ldapConfSearchResultList.get(i).getName())) {
                        confChooseAllContactView.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            } else {
                confChooseAllContactView.setVisibility(View.GONE);
            }
        }
        if (confSearchChooseAllView != null) {
            if (ldapConfSearchResultList.isEmpty()) {
                confSearchChooseAllView.setVisibility(View.GONE);
            } else if (currentPage == 2) {
                confSearchChooseAllView.setVisibility(View.VISIBLE);
            }
        }
        setChooseAllState();
        setSearchChooseAllState();
    }

    /**
     * LDAP layout: the tab strip is hidden and the search entry is shown, since only the local
     * page remains.
     */
    public void showConfContactsUIWithLdapEnterprise() {
        confContactsTab = rootView.findViewById(R.id.conf_contacts_tab);
        confContactsTab.setVisibility(View.GONE);
        enterSearchBtn.setVisibility(View.VISIBLE);

    }

    /**
     * Switching away from LDAP shows the tabs again and adds the enterprise page back to the pager
     * data.
     */
    public void showConfContactsUIWithFtpEnterprise() {
        confContactsTab.setVisibility(View.VISIBLE);
        viewPageData.add(enterpriseContactsView);
    }

    /**
     * Rebuilds the screen when the directory mode changes. The adapter is detached and reattached
     * around removing the enterprise page so that the pager does not keep a stale page. An open
     * search is re-run on local data with its NFKC-normalized query.
     */
    public void notifyConferenceFragmentChange(boolean bLdapEnterprise) {
        LogUI.d("bLdapEnterprise:" + bLdapEnterprise);
        if (bLdapEnterprise != isLdapEnterprise) {
            if (!bLdapEnterprise) {
                showConfContactsUIWithFtpEnterprise();
            } else {
                showConfContactsUIWithLdapEnterprise();
                confPageView.setAdapter(null);
                if (viewPageData.size() > 1) {
                    viewPageData.remove(enterpriseContactsView);
                }
                confPageView.setAdapter(pagerAdaper);
                LdapManager.getIns().regLdapEventListen(this);
            }
            pagerAdaper.notifyDataSetChanged();

            notifyChange();
            if (confeSearchAdapter.isSearchView()) {
                confeSearchAdapter.loadData(DataManager.getIns().getContacts());
                setSearchLdapEnterprise(false);
                setFooterViewVisibility(true);
                doSearch(Normalizer.normalize(searchInputText.getText().toString(),
                        Normalizer.Form.NFKC));
            }
            isLdapEnterprise = bLdapEnterprise;
        }
    }

    /**
     * ToastHelp is created on first use and reused, so a new message replaces the text of the same
     * helper.
     */
    private void showToastHelper(String txt) {
        if (toastHelper == null) {
            toastHelper = new ToastHelp(getActivity());
        }
        toastHelper.setText(txt);
        toastHelper.showToast(TOAST_SHOW_TIME_TOW_THOUSAND);
    }

    /**
     * Removes only the first entry matching on number and call type; an unmatched contact leaves
     * the list unchanged.
     */
    private void removeContactsInList(PersonalContact contact) {
        int position = -1;
        int selectedContactSize = confSelectedContactList.size();
        for (int index = 0; index < selectedContactSize; index++) {
            PersonalContact contactTemp = confSelectedContactList.get(index);
            if (contact.getNumberOne().equals(contactTemp.getNumberOne())
                    && contact.getCallType() == contactTemp.getCallType()) {
                position = index;
                break;
            }
        }
        if (-1 == position) {
            return;
        }
        confSelectedContactList.remove(position);
    }

    /**
     * Delete requests from the edit list take the same path as tapping a grid tile.
     */
    @Override public void doContactDelete(PersonalContact contact) {
        unselectContact(contact);
    }

    /**
     * Returns true when the back press was handled inside this fragment, by stepping back
     * according to currentPage; false lets the activity handle it.
     */
    public boolean onBackPressed() {

        LogUI.d("currentPage: " + currentPage);
        switch (currentPage) {
        case 3:
            isCreateToAddView = false;
            showChooseContacts();
            AnimationUtil.slideOutToRight(confCreateView);
            return true;
        case 4:
            if (ConfigApp.getInstance().isShenZhenGongAn()){
                currentPage = 7;
            }else {
                currentPage = 3;
            }
            AnimationUtil.slideOutToRight(createResultView);
            refreshContactList();
            return true;
        case 2:
            // Back from search forgets the pending LDAP request before closing the panel.
            iLdapSearchSeqNo = -1;
            iLdapSearchPage = 0;
            searchViewBack();
            return true;
        case 1:
            // On the picker: from the local-contacts page (6) back goes to the catalogue root,
            // from the root or outside catalogue mode it leaves the picker, and inside a node it
            // pops one path level and searches the parent.
            if (6 == confCurrentLdapPage) {
                showRootCatalogue();
                return true;
            }
            if (confCurrentLdapPage == 0) {
                chooseCBack();
                return true;
            }
            if (isUseCatalogue()) {
                if (confCatalogueItems.size() > 1) {
                    confCatalogueItems.remove(confCatalogueItems.size() - 1);
                    // The last crumb and the last path entry are removed together, keeping the
                    // crumb at index i + 1 in step with path entry i.
                    confCatalogueTitleView.removeViewAt(confCatalogueTitleView.getChildCount() - 1);
                    confCurrentLdapDn =
                            confCatalogueItems.get(confCatalogueItems.size() - 1);
                    catalogueSearch();
                } else {
                    LogUI.i("back root catalogue");
                    showRootCatalogue();
                }
                return true;
            }
            chooseCBack();
            return true;
            case 7:
                isCreateToAddView = false;
                showChooseContacts();
                AnimationUtil.slideOutToRight(bookConfCreateView);
                return true;
        default:
            return false;
        }
    }

    /**
     * 网络状态变化
     *
     */
    public void onNetworkStatusChange(boolean isAvailable, boolean availableCall) {
        if (isAvailable) {
            networkDisconnect.setVisibility(View.GONE);
        } else {
            networkDisconnect.setVisibility(View.VISIBLE);
            setNetDisConnectTxt(
                    getString(availableCall ? R.string.offline_calldisable : R.string.nowifitip));
        }
    }

    public void setNetDisConnectTxt(String strValue) {
        networkDisconnect.setText(strValue);
    }

    /**
     * Sets up the catalogue browser inside the local page: a node list with the LDAP footer,
     * breadcrumbs, a "choose all" row and an entry for local contacts.
     */
    private void initCatalogueContact() {
        confCatalogueTitleView =
                (LinearLayout) localContactsView.findViewById(R.id.catalogue_title_layout);
        confCatalogueTitleView.setVisibility(View.GONE);
        confCatalogueLocal = localContactsView.findViewById(R.id.catalogue_local);
        confCatalogueLocal.setVisibility(View.VISIBLE);

        confLocalContactListView =
                (PullDownExpandListView) localContactsView.findViewById(R.id.contactsExpListView);
        confLocalContactListView.setVisibility(View.GONE);
        confCatalogueItemListView =
                (PullDownExpandListView) localContactsView.findViewById(R.id.catalogue_item_list);
        confCatalogueItemListView.setVisibility(View.VISIBLE);
        confCatalogueItemListView.addFooterView(footerView);

        confItemAdapter = new ESpaceSearchAdapter(getActivity(), null, 1);
        confItemAdapter.setConfView(true);
        confItemPanel = new EspaceContactPanel(rootView, this);
        confItemPanel.setContactsExpListView(confCatalogueItemListView);
        confItemPanel.setDataSource(confItemAdapter);
        confCatalogueItemListView.setAdapter(confItemAdapter);

        confChooseAllContactView =
                localContactsView.findViewById(R.id.choose_all_contact_view);
        confChooseAllContactCheckBox =
                (CheckBox) localContactsView.findViewById(R.id.choose_all_contact_checkbox);

        // Toggles every eligible entry of the visible list: local contacts on page 6, otherwise
        // the named LDAP results. Adding stops at the net type's limit, and the box is then
        // unchecked with a partial selection left in place.
        confChooseAllContactView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (confChooseAllContactCheckBox.isChecked()) {
                    confChooseAllContactCheckBox.setChecked(false);
                    if (6 == confCurrentLdapPage) {
                        ESpaceContactAdapter localAdapter = contactsFragment.geteContactAdapter();
                        int localAdapterSize = localAdapter.getCount();
                        for (int i = 0; i < localAdapterSize; i++) {
                            removeContactsInList(localAdapter.getItem(i));
                        }
                    } else {
                        int SearchSize = ldapConfSearchResultList.size();
                        for (int i = 0; i < SearchSize; i++) {
                            if (StringUtil.isNotEmpty(ldapConfSearchResultList.get(i).getName())) {
                                removeContactsInList(ldapConfSearchResultList.get(i));
                            }
                        }
                    }
                } else {
                    confChooseAllContactCheckBox.setChecked(true);
                    if (6 == confCurrentLdapPage) {
                        ESpaceContactAdapter localAdapter = contactsFragment.geteContactAdapter();
                        int localAdapterSize = localAdapter.getCount();
                        for (int i = 0; i < localAdapterSize; i++) {
                            PersonalContact contactItem = localAdapter.getItem(i);
                            if (!ConfigApp.getInstance().isSelfNumber(contactItem)
                                    && !ifIsSelected(contactItem)) {
                                if (ConfigApp.getInstance().getNetTypeStr().equals("SMC")) {
                                    if (confSelectedContactList.size() >= 30) {
                                        LogUI.e("Too much selected contacts Max is 30");
                                        showToastHelper(getString(R.string.smc_create_conference_max));
                                        confChooseAllContactCheckBox.setChecked(false);
                                        break;
                                    }
                                } else {
                                    if (confSelectedContactList.size() >= 400) {
                                        showToastHelper(getString(R.string.create_conference_max));
                                        confChooseAllContactCheckBox.setChecked(false);
                                        break;
                                    }
                                }
                                confSelectedContactList.add(contactItem);
                            }
                        }
                    } else {
                        int SearchSize = ldapConfSearchResultList.size();
                        for (int i = 0; i < SearchSize; i++) {
                            PersonalContact contactItem = ldapConfSearchResultList.get(i);
                            if (!ConfigApp.getInstance().isSelfNumber(contactItem)
                                    && !ifIsSelected(contactItem)
                                    && StringUtil.isNotEmpty(contactItem.getName())) {
                                if (ConfigApp.getInstance().getNetTypeStr().equals("SMC")) {
                                    if (confSelectedContactList.size() >= 30) {
                                        LogUI.e("Too much selected contacts Max is 30");
                                        showToastHelper(getString(R.string.smc_create_conference_max));
                                        confChooseAllContactCheckBox.setChecked(false);
                                        break;
                                    }
                                } else {
                                    if (confSelectedContactList.size() >= 400) {
                                        showToastHelper(getString(R.string.create_conference_max));
                                        confChooseAllContactCheckBox.setChecked(false);
                                        break;
                                    }
                                }
                                confSelectedContactList.add(contactItem);
                            }
                        }
                    }
                }
                // The new selection is pushed to ConfigApp, and HomeActivity is given the size so
                // that it can update the grid visibility.
                ConfigApp.getInstance().setSelectedContactList(confSelectedContactList);
                HomeActivity.getInstance()
                        .contactsGridViewVisibility(confSelectedContactList.size());
                notifyChange();
            }
        });

        // Opens local contacts as catalogue page 6, with the breadcrumbs "all contacts" and
        // "local". The node list is disabled and hidden while this page is shown.
        confCatalogueLocal.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                LogUI.i("catalogue local clicked");

                confCatalogueItemListView.setEnabled(false);
                int localSize = contactsFragment.geteContactAdapter().getCount();
                localNoContact.setVisibility(localSize == 0 ? View.VISIBLE : View.GONE);
                confLocalContactListView.setVisibility(localSize == 0 ? View.GONE : View.VISIBLE);
                if (localSize != 0) {
                    confChooseAllContactView.setVisibility(View.VISIBLE);
                }
                confCurrentLdapPage = 6;
                confCatalogueItemListView.setVisibility(View.GONE);
                confCatalogueLocal.setVisibility(View.GONE);
                confCatalogueTitleView.setVisibility(View.VISIBLE);
                addNewTitleItem(getString(R.string.label_all_contacts));
                addNewTitleItem(getString(R.string.catalogue_local));
                setChooseAllState();
            }
        });

    }

    /**
     * Lists the node at the end of confCatalogueItems. resetSearchMark clears the query text
     * first, so the LDAP request uses an empty key with the catalogue path.
     */
    public void catalogueSearch() {
        resetSearchMark();
        confChooseAllContactView.setVisibility(View.GONE);
        confChooseAllContactCheckBox.setChecked(false);
        confItemAdapter.loadLdapData(ldapConfSearchResultList);
        onLoadMoreItemClick();
        confCatalogueItemListView.setOnScrollListener(new OnLdapScrollListener());
        notifyChange();
    }

    /**
     * Refreshes whichever catalogue level is showing: the root (0) or a node (5). The local page
     * (6) is left alone.
     */
    public void loadCatalogue() {
        if (confCurrentLdapPage == 0) {
            showRootCatalogue();
        }
        if (5 == confCurrentLdapPage) {
            catalogueSearch();
        }
    }

    /**
     * Returns to the root listing: the path and breadcrumbs are cleared, search state is reset and
     * the root entries come from the contacts fragment. Scroll paging is turned off because the
     * root is not paged.
     */
    public void showRootCatalogue() {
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
        noContact_Exp.setVisibility(View.GONE);
        setFootLoadingVisibility(false);
        resetSearchMark();
        confItemAdapter.loadLdapData(contactsFragment.getRootCatalogueList());
        confCatalogueItemListView.setOnScrollListener(null);
        notifyChange();
    }

    /**
     * Appends a breadcrumb. Text from "@@" onwards is dropped before display. The tag records the
     * crumb's index, which its click handler uses to cut the path back.
     */
    private void addNewTitleItem(String dnPath) {
        LogUI.i("addNewTitleItem");
        int tagNum = confCatalogueTitleView.getChildCount();
        TextView textView = new TextView(getActivity());
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        int maxText;

        int endIndex = dnPath.indexOf("@@");
        if (dnPath.contains("@@")) {
            maxText = endIndex;
            dnPath = dnPath.substring(0, maxText);
        }
        textView.setText(dnPath);

        // In "layout" mode the text size is 15, or 11 on pad layouts; other layouts always use 15.
        if ("layout".equals(ConfigApp.getInstance().getCurrentLayout())) {
            maxText = 15;
            if (ConfigApp.getInstance().isUsePadLayout()) {
                maxText = 11;
            }
            textView.setTextSize(maxText);
        } else {
            textView.setTextSize(15);
        }
        textView.setTextColor(getResources().getColor(R.color.black));
        textView.setBackgroundResource(R.drawable.te_catalogue_title_bg);
        textView.setTag(tagNum);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Tapping a crumb removes every later crumb and path entry. For example, with
                // crumbs root, A, B, C and path dnA, dnB, dnC, tapping A leaves root, A and dnA,
                // then lists dnA. Tapping the last crumb does nothing, and tapping the root shows
                // the root listing.
                int titleNum = (Integer) view.getTag();
                int currentNum = confCatalogueTitleView.getChildCount() - 1;
                if (titleNum == currentNum) {
                    LogUI.i("already show this catalogue");
                    return;
                }
                if (titleNum == 0) {
                    showRootCatalogue();
                } else {
                    titleNum += 1;
                    while (titleNum < confCatalogueTitleView.getChildCount()) {
                        confCatalogueTitleView.removeViewAt(titleNum);
                        confCatalogueItems.remove(titleNum-1);
                    }
                    confCurrentLdapDn = confCatalogueItems.get(confCatalogueItems.size() - 1);
                    catalogueSearch();
                }
            }
        });
        confCatalogueTitleView.addView(textView);
    }

    /**
     * Wires the search panel's "choose all" over the named LDAP results, with the same limits and
     * partial-stop behaviour as the catalogue version.
     */
    private void initSearchChooseAll() {
        confSearchChooseAllView = rootView.findViewById(R.id.search_choose_all_contact_view);
        confSearchChooseAllCheckBox =
                (CheckBox) rootView.findViewById(R.id.search_choose_all_contact_checkbox);

        confSearchChooseAllView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (confSearchChooseAllCheckBox.isChecked()) {
                    confSearchChooseAllCheckBox.setChecked(false);
                    int SearchSize = ldapConfSearchResultList.size();
                    for (int i = 0; i < SearchSize; i++) {
                        if (StringUtil.isNotEmpty(ldapConfSearchResultList.get(i).getName())) {
                            removeContactsInList(ldapConfSearchResultList.get(i));
                        }
                    }

                } else {
                    confSearchChooseAllCheckBox.setChecked(true);
                    int SearchSize = ldapConfSearchResultList.size();
                    for (int i = 0; i < SearchSize; i++) {
                        PersonalContact contactItem = ldapConfSearchResultList.get(i);
                        if (!ConfigApp.getInstance().isSelfNumber(contactItem)
                                && !ifIsSelected(contactItem)
                                && StringUtil.isNotEmpty(contactItem.getName())) {
                            if (ConfigApp.getInstance().getNetTypeStr().equals("SMC")) {
                                if (confSelectedContactList.size() >= 30) {
                                    LogUI.e("Too much selected contacts Max is 30");
                                    showToastHelper(getString(R.string.smc_create_conference_max));
                                    confSearchChooseAllCheckBox.setChecked(false);
                                    break;
                                }
                            } else {
                                if (confSelectedContactList.size() >= 400) {
                                    showToastHelper(getString(R.string.create_conference_max));
                                    confSearchChooseAllCheckBox.setChecked(false);
                                    break;
                                }
                            }
                            confSelectedContactList.add(contactItem);
                        }
                    }

                }
                ConfigApp.getInstance().setSelectedContactList(confSelectedContactList);
                HomeActivity.getInstance()
                        .contactsGridViewVisibility(confSelectedContactList.size());
                notifyChange();
            }
        });
    }

    /**
     * Checks the catalogue box only when every eligible entry (not the user's own number, and for
     * LDAP results a non-empty name) is already selected. It does nothing while the row is hidden,
     * and an empty list leaves the box checked.
     */
    private void setChooseAllState() {
        if (confChooseAllContactCheckBox != null && isChooseAllVisible()) {
            if (6 == confCurrentLdapPage) {
                ESpaceContactAdapter localAdapter = contactsFragment.geteContactAdapter();
                int localAdapterSize = localAdapter.getCount();
                for (int i = 0; i < localAdapterSize; i++) {
                    PersonalContact contactItem = localAdapter.getItem(i);
                    if (!ifIsSelected(contactItem) && !ConfigApp.getInstance().isSelfNumber(contactItem)) {
                        confChooseAllContactCheckBox.setChecked(false);
                        return;
                    }
                }
                confChooseAllContactCheckBox.setChecked(true);
            } else {
                int SearchSize = ldapConfSearchResultList.size();
                for (int i = 0; i < SearchSize; i++) {
                    PersonalContact contactItem = ldapConfSearchResultList.get(i);
                    if (StringUtil.isNotEmpty(contactItem.getName())
                            && !ifIsSelected(contactItem)
                            && !ConfigApp.getInstance().isSelfNumber(contactItem)) {
                        confChooseAllContactCheckBox.setChecked(false);
                        return;
                    }
                }
                confChooseAllContactCheckBox.setChecked(true);
            }
        }
    }

    /**
     * Same rule as setChooseAllState over the LDAP results, applied only while the search panel
     * (page 2) is open and its row is visible.
     */
    private void setSearchChooseAllState() {
        if (currentPage == 2
            && confSearchChooseAllCheckBox != null && isSearchChooseAllVisible()) {
            int SearchSize = ldapConfSearchResultList.size();
            for (int i = 0; i < SearchSize; i++) {
                PersonalContact contactItem = ldapConfSearchResultList.get(i);
                if (StringUtil.isNotEmpty(contactItem.getName())
                        && !ifIsSelected(contactItem)
                        && !ConfigApp.getInstance().isSelfNumber(contactItem)) {
                    confSearchChooseAllCheckBox.setChecked(false);
                    return;
                }
            }
            confSearchChooseAllCheckBox.setChecked(true);
        }
    }

    /**
     * Catalogue browsing is used only when isShenZhenGongAn() is true, the directory is LDAP and
     * the account is not anonymous.
     */
    private boolean isUseCatalogue() {
        if (ConfigApp.getInstance().isShenZhenGongAn()
                && ConfigApp.getInstance().isLdapEnterprise()
                && !Constant.isAnonymousAccount()) {
            return true;
        }
        return false;
    }

    private boolean isChooseAllVisible() {
        return confChooseAllContactView != null && confChooseAllContactView.getVisibility() == View.VISIBLE;
    }

    private boolean isSearchChooseAllVisible() {
        return confSearchChooseAllView != null && confSearchChooseAllView.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows the loading state of the meeting card and sends message 1163 to HomeActivity, but only
     * when CallLogic allows fetching the list.
     */
    private void getConfList() {
        if (CallLogic.getIns().isGetConfListEnable(getActivity())) {
            confFragMeettingComLayout.setVisibility(View.GONE);
            confFragNoMeettingLayout.setVisibility(View.VISIBLE);
            tvNoMeetting.setVisibility(View.GONE);
            loadMeettingLayout.setVisibility(View.VISIBLE);
            HomeActivity.sendHandlerMessage(1163, null);
        }
    }

    /**
     * Meeting shown on the upcoming-meeting card. join_conf_btn reads its ID, and clearConfInfo
     * resets it to null.
     */
    private ConfInfo confInfo;

    /**
     * Shows the first meeting of the list on the card. A null or empty list, or a null first
     * entry, falls back to the "no meeting" state. Join is enabled only once DateUtil reports the
     * meeting as started.
     */
    public void setConfInfo(ConfList confList) {
        if (confList == null || confList.getConfCount() == 0) {
            clearConfInfo();
            LogUI.e("confList is null or confCount = 0");
            return;
        }

        List<ConfInfo> list = confList.getConfInfoList();

        if (list == null || list.isEmpty()) {
            LogUI.e("confList.getConfInfoList() is null or list.size() = 0");
            clearConfInfo();
            return;
        }


        confInfo = list.get(0);
        if (confInfo == null) {
            LogUI.e("the first of list is null");
            clearConfInfo();
            return;
        }
        confFragMeettingComLayout.setVisibility(View.VISIBLE);
        confFragNoMeettingLayout.setVisibility(View.GONE);
        confFragBookConfTitle.setText(confInfo.getConfName());
        confFragBookConfTime.setText(DateUtil.getConfTime(confInfo));
        boolean confisStart=DateUtil.isConfStart(confInfo.getUdwConfStartTime());
        joinConfBtn.setEnabled(confisStart);
    }

    /**
     * Forgets the meeting and shows the "no meeting" layout with its retry text instead of the
     * loading spinner.
     */
    private void clearConfInfo() {
        confInfo = null;
        confFragMeettingComLayout.setVisibility(View.GONE);
        confFragNoMeettingLayout.setVisibility(View.VISIBLE);
        tvNoMeetting.setVisibility(View.VISIBLE);
        loadMeettingLayout.setVisibility(View.GONE);
    }
}
