/*
 * Shows the user's local contacts and the enterprise contacts as pages of a ViewPager, with one
 * search box over both, and lets the user pick conference attendees from any of these lists.
 * Contacts are read on a background thread, and each result, contact event and directory reply is
 * posted to uiHandler so that adapters and views change only on the main thread. In LDAP mode the
 * enterprise page is dropped and the search list offers a paged server query; its replies are
 * matched against ldapSeqNo and gathered in ldapResults. In the catalogue build, the local page
 * shows a breadcrumb and a catalogue list, and each catalogue opened adds its DN to
 * catalogueItems, which scopes an empty-key query. Picks are kept in confragSelectedContacts,
 * mirrored into ConfigApp on each change, shown through selectedAdapter in HomeActivity's grid,
 * and turned into Terminals by getConfSelectNumber.
 */
package com.huawei.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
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
import com.huawei.app.ui.EspaceContactPanel;
import com.huawei.app.ui.SearchEditor;
import com.huawei.app.view.CodeSearchView;
import com.huawei.app.view.PullDownExpandListView;
import com.huawei.common.ConfigApp;
import com.huawei.common.Constant;
import com.huawei.common.LogUI;
import com.huawei.common.PersonalContact;
import com.huawei.manager.ContactListener;
import com.huawei.manager.ContactStatePresenceListener;
import com.huawei.manager.DataManager;
import com.huawei.util.EasyPermissions;
import com.huawei.util.LayoutUtil;
import com.huawei.utils.DeviceManager;
import com.huawei.utils.StringUtil;
import com.huawei.voip.LdapListener;
import com.huawei.voip.LdapManager;

import imssdk.Terminal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The contacts tab of HomeActivity: the local contacts and the enterprise directory (the
 * downloaded address book, or the LDAP directory searched on the server and, in the catalogue
 * build, browsed by catalogue), a search over all of them, and the picking of attendees while a
 * conference is put together. Its adapters also feed the attendee picker of ConferenceFragment.
 */
public class ContactsFragment extends Fragment implements SearchEditor.SearchEditorServer,
        EspaceContactPanel.ContactPanelServer, ContactListener, ContactStatePresenceListener, LdapListener,
        SelectedContactAdapter.DeleteContactsServer {
    /**
     * What onShowView opens.
     */
    public enum TYPE {
        IMPORT_CONTACT, EXPORT_CONTACT, CREATE_NEW_CONTACT
    }

    /**
     * Told when the local (true) or enterprise (false) contacts start and end loading.
     */
    public interface ContactLoadState {
        /**
         * Called on the main thread by executeTask for every registered listener before the
         * background read starts.
         */
        void isLoading();

        /**
         * Called after the adapter has its data: with true from showLocalContacts and false from
         * showEnterpriseContacts, so each contact change calls it again.
         */
        void loadEnd(boolean isLocalContact);
    }

    /**
     * Request code given to EasyPermissions for both the read and the write storage permission.
     */
    private static final int REQUEST_STORAGE = 8;

    /** catalogue positions: the root list, inside a directory catalogue, the local contacts */
    private static final int PAGE_ROOT = 0;

    /**
     * cataloguePage holds one of these three values; PAGE_CATALOGUE also makes publishLdapResults
     * copy directory results into catalogueAdapter, and makes the catalogue footer show.
     */
    private static final int PAGE_CATALOGUE = 5;

    private static final int PAGE_LOCAL = 6;

    /** call type of the user's own terminal (SIP) */
    private static final int SELF_CALL_TYPE = 6;

    /** call type of the "add" cell in the conference fragment's attendee list */
    private static final int ADD_CELL_CALL_TYPE = 255;

    /**
     * Bound to the main looper, so posts from the loading thread or from listener callbacks run on
     * the UI thread; onDestroy drops whatever is still queued.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Copy-on-write, so the loops in executeTask and showLocalContacts can iterate while listeners
     * are added, without a ConcurrentModificationException.
     */
    private final List<ContactLoadState> localLoadListeners = new CopyOnWriteArrayList<ContactLoadState>();

    private final List<ContactLoadState> enterpriseLoadListeners = new CopyOnWriteArrayList<ContactLoadState>();

    /** attendees picked here for a conference */
    private final List<PersonalContact> confragSelectedContacts = new ArrayList<PersonalContact>(0);

    /** picked directory results that are in no address book; shown with the local contacts */
    private final List<PersonalContact> strangers = new ArrayList<PersonalContact>(0);

    /**
     * Every page of the current directory query, appended in arrival order; it is cleared by a
     * page-0 search and by cancelLdapSearch. It feeds both the search list and, on a catalogue
     * page, the catalogue list, and namedResults filters it for choose-all.
     */
    private final List<PersonalContact> ldapResults = new ArrayList<PersonalContact>(0);

    /** DNs of the catalogues opened, from the root down */
    private final List<String> catalogueItems = new ArrayList<String>(0);

    /**
     * Either the local page alone or the local page then the enterprise page, so a size above 1
     * means index 1 is the enterprise page.
     */
    private final List<View> pages = new ArrayList<View>(2);

    /**
     * Built on first use by getRootCatalogueList and then reused, so the same single entry is
     * always shown at the root.
     */
    private List<PersonalContact> rootCatalogueList;

    /**
     * Local contacts plus strangers; showLocalContacts sets its data to a fresh combined list.
     */
    private ESpaceContactAdapter eContactAdapter;

    /**
     * Backs the enterprise page and holds the downloaded address book, or an empty list in LDAP
     * mode.
     */
    private ESpaceContactAdapter eEnterpriseAdapter;

    /**
     * Backs the search list; local matches come from loadData and filter, directory results from
     * loadLdapData.
     */
    private ESpaceSearchAdapter eSearchAdapter;

    /**
     * Backs the catalogue list: the root entry at PAGE_ROOT, and the directory results of the open
     * catalogue at PAGE_CATALOGUE.
     */
    private ESpaceSearchAdapter catalogueAdapter;

    /**
     * Handed confragSelectedContacts in ensureAdapters and bound to HomeActivity's grid by
     * bindSelectedGrid; notifyChange refreshes it.
     */
    private SelectedContactAdapter selectedAdapter;

    private View rootView;

    private TextView networkDisconnect;

    private View tabBar;

    private TextView localTab;

    private TextView enterpriseTab;

    private ViewPager viewPager;

    private ContactPagerAdapter pagerAdapter;

    private View localPage;

    private View enterprisePage;

    private View localLoading;

    private View localNoContact;

    private View enterpriseLoading;

    private View enterpriseNoContact;

    private PullDownExpandListView localListView;

    private PullDownExpandListView searchListView;

    /**
     * Footer of the search list; updateFooters switches its rows between the search-more offer, a
     * spinner and the no-result text.
     */
    private View searchFooter;

    private View searchCancel;

    private SearchEditor searchEditor;

    private EspaceContactPanel enterprisePanel;

    /**
     * Created on the first codeSelect and reused after that.
     */
    private AutoDissmissDialog codeDialog;

    /**
     * Breadcrumb of catalogue titles; each title's tag is its index, and title i stands for
     * catalogueItems entry i - 1.
     */
    private LinearLayout catalogueTitle;

    /**
     * Root-level entry that opens the local contacts inside catalogue mode; it is visible only at
     * PAGE_ROOT.
     */
    private View catalogueLocal;

    private PullDownExpandListView catalogueListView;

    private View catalogueFooter;

    private View chooseAllView;

    private CheckBox chooseAllBox;

    private View searchChooseAllView;

    private CheckBox searchChooseAllBox;

    /** the mode the pages are built for */
    private boolean isLdapEnterprise = ConfigApp.getInstance().isLdapEnterprise();

    /**
     * True while attendees are picked: item clicks then toggle picks instead of opening details,
     * and choose-all rows may show.
     */
    private boolean selectContact;

    /**
     * Set once the address book is shown; until then codeSelect only shows the dialog and does not
     * move the enterprise list.
     */
    private boolean enterpriseLoadEnd;

    /**
     * True from the start of a directory query until cancelLdapSearch; it hides the search-more
     * offer and allows paging on scroll.
     */
    private boolean searchLdapEnterprise;

    /**
     * True while a directory page is requested; it blocks further page requests and shows the
     * footer spinner.
     */
    private boolean ldapLoading;

    /**
     * Last-page flag of the latest reply; once true, neither scrolling nor the catalogue footer
     * asks for another page.
     */
    private boolean ldapLastPage;

    /** sequence number of the directory query whose results are wanted, -1 for none */
    private int ldapSeqNo = -1;

    /**
     * Zero-based index of the last page asked for; each following request uses ldapPage + 1 with
     * the same ldapKey.
     */
    private int ldapPage;

    /**
     * Key of the last directory query, reused for its later pages; catalogue queries use the empty
     * string.
     */
    private String ldapKey = "";

    private int cataloguePage = PAGE_ROOT;

    /**
     * Creating the adapters at attach time lets the getters and setSelectContact work before
     * onCreateView has run.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ensureAdapters(activity);
    }

    /**
     * Idempotent: all five adapters are made together, so a non-null eContactAdapter means they
     * all exist. Without an activity, the application context is used.
     */
    private void ensureAdapters(Context context) {
        if (eContactAdapter != null) {
            return;
        }
        Context ctx = context != null ? context : EspaceApp.getIns();
        eContactAdapter = new ESpaceContactAdapter(ctx);
        eEnterpriseAdapter = new ESpaceContactAdapter(ctx);
        eSearchAdapter = new ESpaceSearchAdapter(ctx, null, 0);
        catalogueAdapter = new ESpaceSearchAdapter(ctx, null, 1);
        selectedAdapter = new SelectedContactAdapter(LayoutInflater.from(ctx), this, ctx);
        selectedAdapter.setConfSelectedContactList(confragSelectedContacts);
    }

    /**
     * Order matters: initPages needs rootView and the adapters, initCatalogue and
     * showRootCatalogue use localListView and localNoContact from initPages, and buildPages needs
     * the tab views from initTabs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ensureAdapters(getActivity());
        // The horizontal layouts are used only when the pad layout is configured and LayoutUtil
        // reports a phone.
        boolean horizontal = ConfigApp.getInstance().isUsePadLayout() && LayoutUtil.isPhone();
        rootView = inflater.inflate(horizontal ? R.layout.contacts_layout_h : R.layout.contacts_layout, container,
                false);
        // Pages are inflated without a parent because the pager adds them itself through
        // pagerAdapter.
        localPage = inflater.inflate(horizontal ? R.layout.contacts_local_pageview_layout_h
                : R.layout.contacts_local_pageview_layout, null);
        enterprisePage = inflater.inflate(horizontal ? R.layout.contacts_enterprise_pageview_layout_h
                : R.layout.contacts_enterprise_pageview_layout, null);
        initPages();
        initSearch(inflater);
        initTabs();
        if (isUseCatalogue()) {
            initCatalogue(inflater);
            showRootCatalogue();
        }
        buildPages();
        // Sets the banner from the current network state; with availableCall false, an offline
        // state shows the no-Wi-Fi text.
        onNetworkStatusChange(DeviceManager.isNetworkAvailable(getActivity()), false);
        executeTask();
        initListener();
        return rootView;
    }

    private void initPages() {
        // One search box over both pages takes the place of the pages' own.
        localPage.findViewById(R.id.searchInputView).setVisibility(View.GONE);
        enterprisePage.findViewById(R.id.enterpriseSearchInputView).setVisibility(View.GONE);
        // These four views are looked up once here; showLocalContacts and showEnterpriseContacts
        // test localLoading and enterpriseLoading for null because data can arrive before this has
        // run.
        localLoading = localPage.findViewById(R.id.contactLoadingLayout);
        localNoContact = localPage.findViewById(R.id.contactsTipLayout);
        enterpriseLoading = enterprisePage.findViewById(R.id.contactEnterpriseLoadingLayout);
        enterpriseNoContact = enterprisePage.findViewById(R.id.contactsEnterpriseTipLayout);

        localListView = (PullDownExpandListView) localPage.findViewById(R.id.contactsExpListView);
        // Each panel ties one list view to one adapter and reports clicks back through
        // ContactPanelServer, so every list ends in onContactItemClick.
        EspaceContactPanel localPanel = new EspaceContactPanel(rootView, this);
        localPanel.setContactsExpListView(localListView);
        localPanel.setDataSource(eContactAdapter);

        enterprisePanel = new EspaceContactPanel(rootView, this);
        enterprisePanel.setContactsExpListView((PullDownExpandListView) enterprisePage
                .findViewById(R.id.contactsEnterpriseView));
        enterprisePanel.setDataSource(eEnterpriseAdapter);
        ((CodeSearchView) enterprisePage.findViewById(R.id.code_view)).setCodeMoveTouchServer(this);
    }

    private void initSearch(LayoutInflater inflater) {
        View searchView = rootView.findViewById(R.id.search_contacts_input);
        searchEditor = new SearchEditor(searchView, this);
        searchCancel = rootView.findViewById(R.id.search_contacts_cancel);
        searchCancel.setVisibility(View.GONE);
        // The text is cleared before leaving search mode, so the editor is empty when the search
        // box is opened again.
        searchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSearchCondition();
                exitSearchMode();
            }
        });
        networkDisconnect = (TextView) rootView.findViewById(R.id.tip_view);
        networkDisconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the banner logs in again once the network is back.
                if (DeviceManager.isNetworkAvailable(getActivity())) {
                    HomeActivity.sendHandlerMessage(245, null);
                }
            }
        });

        searchListView = (PullDownExpandListView) rootView.findViewById(R.id.search_contacts_list);
        searchListView.setVisibility(View.GONE);
        // The footer goes in before the adapter, as older list views require.
        searchFooter = inflater.inflate(R.layout.loadmore_footer, null);
        searchListView.addFooterView(searchFooter);
        // Scrolling the search list to its end asks for the next directory page; see
        // LdapScrollListener.
        searchListView.setOnScrollListener(new LdapScrollListener());
        EspaceContactPanel searchPanel = new EspaceContactPanel(rootView, this);
        searchPanel.setContactsExpListView(searchListView);
        searchPanel.setDataSource(eSearchAdapter);

        searchChooseAllView = rootView.findViewById(R.id.search_choose_all_contact_view);
        searchChooseAllBox = (CheckBox) rootView.findViewById(R.id.search_choose_all_contact_checkbox);
        // Some layouts have no search choose-all row, which is why this view and
        // updateChooseAllRows test it for null.
        if (searchChooseAllView != null) {
            searchChooseAllView.setVisibility(View.GONE);
            searchChooseAllView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Search choose-all acts only on the named directory results, not on local
                    // matches.
                    chooseAll(searchChooseAllBox, namedResults());
                }
            });
        }
        // Sets the footer rows for an empty editor before any search.
        updateFooters();
    }

    private void initTabs() {
        tabBar = rootView.findViewById(R.id.tab_contact);
        localTab = (TextView) rootView.findViewById(R.id.tab_local_contact);
        enterpriseTab = (TextView) rootView.findViewById(R.id.tab_enterprise_contact);
        localTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        enterpriseTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a single page there is no index 1, so the enterprise tab does nothing.
                if (pages.size() > 1) {
                    viewPager.setCurrentItem(1);
                }
            }
        });
        viewPager = (ViewPager) rootView.findViewById(R.id.contact_viewpager);
        pagerAdapter = new ContactPagerAdapter();
        // Keeps the tab highlight in step when the user swipes instead of tapping a tab.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                changeTabBg(position);
            }
        });
    }

    /**
     * The enterprise page is left out for the LDAP directory (searched instead) and for anonymous
     * users.
     */
    private void buildPages() {
        // The pager drops the old pages first: its adapter reads them from this list.
        viewPager.setAdapter(null);
        // The page list is rebuilt from scratch on each mode switch, so it never holds duplicates.
        pages.clear();
        pages.add(localPage);
        // Anonymous users and LDAP mode get the local page only.
        if (!isLdapEnterprise && !Constant.isAnonymousAccount()) {
            pages.add(enterprisePage);
        }
        pagerAdapter.setViewPageData(pages);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // A single page needs no tabs, so the bar is hidden.
        tabBar.setVisibility(pages.size() > 1 ? View.VISIBLE : View.GONE);
        changeTabBg(0);
    }

    /**
     * Position 0 highlights the local tab and 1 the enterprise tab; any other value leaves both
     * normal.
     */
    private void changeTabBg(int position) {
        localTab.setBackgroundResource(position == 0 ? R.drawable.te_fragment_tag_bg_focus
                : R.drawable.te_fragment_tag_bg_normal);
        enterpriseTab.setBackgroundResource(position == 1 ? R.drawable.te_fragment_tag_bg_focus
                : R.drawable.te_fragment_tag_bg_normal);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All three listeners are unregistered, even though the LDAP one is registered only in
        // LDAP mode.
        DataManager.getIns().unregContactEventListen(this);
        DataManager.getIns().unregContactStateListen(this);
        LdapManager.getIns().unregLdapEventListen(this);
        // Passing null removes every queued runnable, so no load result reaches the views after
        // destroy.
        uiHandler.removeCallbacksAndMessages(null);
    }

    // ---- loading ----

    public void addLocalLoadListener(ContactLoadState listener) {
        // Null and duplicate listeners are ignored, so each listener is told once per event.
        if (listener != null && !localLoadListeners.contains(listener)) {
            localLoadListeners.add(listener);
        }
    }

    public void addEnterpriseLoadListener(ContactLoadState listener) {
        if (listener != null && !enterpriseLoadListeners.contains(listener)) {
            enterpriseLoadListeners.add(listener);
        }
    }

    /**
     * Reads the contacts of the logged-in account in the background and shows them. It may be
     * called from any thread.
     */
    public void executeTask() {
        // Posted so that listeners are told on the main thread even when executeTask is called
        // from another thread.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ContactLoadState listener : localLoadListeners) {
                    listener.isLoading();
                }
                for (ContactLoadState listener : enterpriseLoadListeners) {
                    listener.isLoading();
                }
            }
        });
        // DataManager is read off the main thread; the lists reach the views only through the post
        // below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<PersonalContact> local = DataManager.getIns().getContacts();
                // In LDAP mode or for anonymous users no address book is read, and an empty list
                // is shown in its place.
                final List<PersonalContact> book = (isLdapEnterprise || Constant.isAnonymousAccount())
                        ? new ArrayList<PersonalContact>(0) : DataManager.getIns().getAddressBook();
                // Both lists are shown in one post, the local one first, so local listeners hear
                // loadEnd before enterprise ones.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showLocalContacts(local);
                        showEnterpriseContacts(book);
                    }
                });
            }
        }, "contacts-load").start();
    }

    /**
     * Listens to the contacts, their presence and, for the LDAP directory, the search results.
     */
    public void initListener() {
        // Contact and presence events are always wanted; directory results only in LDAP mode, and
        // notifyContactsFragmentChange registers for them later if the mode switches on.
        DataManager.getIns().regContactEventListen(this);
        DataManager.getIns().regContactStateListen(this);
        if (isLdapEnterprise) {
            LdapManager.getIns().regLdapEventListen(this);
        }
    }

    private void showLocalContacts(List<PersonalContact> local) {
        ensureAdapters(getActivity());
        // A copy, so that adding strangers never changes the list DataManager returned.
        List<PersonalContact> shown = new ArrayList<PersonalContact>(local);
        shown.addAll(strangers);
        eContactAdapter.setData(shown);
        if (localLoading != null) {
            localLoading.setVisibility(View.GONE);
            // In catalogue mode the local list shows only once its entry is opened.
            boolean listShown = !isUseCatalogue() || cataloguePage == PAGE_LOCAL;
            // In catalogue mode at the root, listShown is false, so both the list and the empty
            // tip stay hidden even with zero contacts.
            localNoContact.setVisibility(listShown && shown.isEmpty() ? View.VISIBLE : View.GONE);
            localListView.setVisibility(listShown && !shown.isEmpty() ? View.VISIBLE : View.GONE);
        }
        for (ContactLoadState listener : localLoadListeners) {
            listener.loadEnd(true);
        }
        // If the search list is open, it is refilled so the new contacts appear among the matches.
        reFilter();
        updateChooseAllRows();
    }

    private void showEnterpriseContacts(List<PersonalContact> book) {
        ensureAdapters(getActivity());
        eEnterpriseAdapter.setData(book);
        enterpriseLoadEnd = true;
        if (enterpriseLoading != null) {
            enterpriseLoading.setVisibility(View.GONE);
            enterpriseNoContact.setVisibility(book.isEmpty() ? View.VISIBLE : View.GONE);
        }
        for (ContactLoadState listener : enterpriseLoadListeners) {
            listener.loadEnd(false);
        }
        reFilter();
    }

    /**
     * Reads DataManager on the calling thread; every caller here reaches it through a uiHandler
     * post.
     */
    private void reloadLocal() {
        showLocalContacts(DataManager.getIns().getContacts());
    }

    @Override
    public void onContactAdded(List<PersonalContact> contacts) {
        // Contact events may arrive off the main thread, so all three change events go through a
        // post.
        postReloadLocal();
    }

    @Override
    public void onContactModified(List<PersonalContact> contacts) {
        postReloadLocal();
    }

    @Override
    public void onContactRemoved(List<PersonalContact> contacts) {
        postReloadLocal();
    }

    private void postReloadLocal() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                reloadLocal();
            }
        });
    }

    @Override
    public void onEnterpriseContactAnalyDone(final List<PersonalContact> contacts) {
        // The enterprise page does not exist in LDAP mode, and a null list would break
        // showEnterpriseContacts.
        if (isLdapEnterprise || contacts == null) {
            return;
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                showEnterpriseContacts(contacts);
            }
        });
    }

    @Override
    public void onStatePresenceRefresh(List<PersonalContact> contactList) {
        // Presence changes only redraw rows; no data is reloaded.
        notifyChange();
    }

    /**
     * Reads the contacts again after an import.
     */
    public void notifyContactsDataSetChanged() {
        executeTask();
    }

    /**
     * Switches between the downloaded address book and the LDAP directory.
     */
    public void notifyContactsFragmentChange(Boolean bLdapEnterprise) {
        // A null argument counts as false, the address-book mode.
        boolean ldap = Boolean.TRUE.equals(bLdapEnterprise);
        if (ldap == isLdapEnterprise) {
            return;
        }
        isLdapEnterprise = ldap;
        if (ldap) {
            LdapManager.getIns().regLdapEventListen(this);
        }
        // Before onCreateView there are no pages to rebuild; the new mode is used when they are
        // first built.
        if (viewPager != null) {
            buildPages();
        }
        // Reloads both lists for the new mode; LDAP mode reads no address book.
        executeTask();
    }

    // ---- search ----

    private List<PersonalContact> searchSource() {
        if (isLdapEnterprise) {
            List<PersonalContact> list = DataManager.getIns().getContacts();
            list.addAll(strangers);
            return list;
        }
        return DataManager.getIns().getAllContacts();
    }

    public ESpaceSearchAdapter geteSearchAdapter() {
        // Ensures the adapter exists, so another fragment can take it before this one has a view.
        ensureAdapters(getActivity());
        return eSearchAdapter;
    }

    public void reFilter() {
        // Refilters only while the search list is open.
        if (eSearchAdapter != null && eSearchAdapter.isSearchView()) {
            eSearchAdapter.loadData(searchSource());
        }
    }

    @Override
    public void inSearchMode() {
        if (eSearchAdapter.isSearchView()) {
            return;
        }
        searchCancel.setVisibility(View.VISIBLE);
        eSearchAdapter.setConfView(selectContact);
        eSearchAdapter.loadData(searchSource());
        eSearchAdapter.setSearchView(true);
    }

    @Override
    public void setSearchContactsListVisibility(boolean isVisible) {
        // The search list and the pager are shown in turn, never both.
        if (isVisible) {
            inSearchMode();
        }
        searchListView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        viewPager.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        updateChooseAllRows();
    }

    /**
     * The text changed: a directory search under way is dropped.
     */
    @Override
    public void setSearchAdapterLocalData() {
        // A directory query in flight is dropped and the adapter gets no directory results, so
        // stale results never mix with new text.
        cancelLdapSearch();
        eSearchAdapter.loadLdapData(null);
    }

    @Override
    public void setFooterViewVisibility(boolean isVisible) {
        // The argument is not used: footers are worked out again from the editor text and the
        // search state.
        updateFooters();
    }

    @Override
    public void doSearch(String conditionName) {
        // Filters the data loaded by inSearchMode; directory results come only through
        // loadLdapData.
        eSearchAdapter.filter(conditionName);
    }

    public void clearSearchCondition() {
        if (searchEditor != null) {
            searchEditor.clearSearchCondition();
        }
    }

    @Override
    public void exitSearchMode() {
        // Before the view is created there is nothing to leave.
        if (searchEditor == null) {
            return;
        }
        searchEditor.setActivated(false);
        searchCancel.setVisibility(View.GONE);
        searchListView.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        eSearchAdapter.setViewType(-1);
        eSearchAdapter.setSearchView(false);
        // Leaving search also drops any directory query, so a late reply is ignored.
        cancelLdapSearch();
        updateChooseAllRows();
        Activity activity = getActivity();
        // With no activity attached there is no input method to hide.
        InputMethodManager imm = activity == null ? null
                : (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(rootView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Same steps as the cancel button: clear the text, then leave search.
     */
    public void showContactsView() {
        clearSearchCondition();
        exitSearchMode();
    }

    public boolean isSearchLdapEnterprise() {
        return searchLdapEnterprise;
    }

    // ---- directory search ----

    /**
     * Asks the directory for a page of the contacts that match key, inside the catalogue opened.
     */
    private void startLdapSearch(String key, int page) {
        // In address-book mode or while the status is offline, no request is sent and only the
        // footers are refreshed.
        if (!isLdapEnterprise || "offline".equals(EspaceApp.getIns().getOnlineStatus())) {
            updateFooters();
            return;
        }
        // A page-0 query first empties the shown results, so old rows vanish before the reply
        // comes.
        if (page == 0) {
            ldapResults.clear();
            ldapLastPage = false;
            publishLdapResults();
        }
        ldapKey = key;
        ldapPage = page;
        ldapLoading = true;
        searchLdapEnterprise = true;
        // A copy of the DN path is passed, so breadcrumb changes after this call do not alter the
        // request.
        ldapSeqNo = LdapManager.getIns().ldapSearchByKey(key, page, new ArrayList<String>(catalogueItems));
        // A sequence number of 0 or below means the request failed; since setFooter needs
        // ldapSeqNo above 0, no "no contact" text is shown then.
        if (ldapSeqNo <= 0) {
            LogUI.e("ldap search fail.");
            ldapLoading = false;
        }
        updateFooters();
    }

    private void cancelLdapSearch() {
        // -1 matches no reply, so late results of a cancelled query are dropped.
        ldapSeqNo = -1;
        ldapPage = 0;
        ldapLoading = false;
        ldapLastPage = false;
        searchLdapEnterprise = false;
        ldapResults.clear();
        updateFooters();
    }

    @Override
    public void onLdapSearchResult(final int seqNo, final List<PersonalContact> searchResultList,
            final boolean bLastPageFlag) {
        // Replies are posted to the main thread before ldapResults is touched, because the views
        // read ldapResults there.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Results of a query given up since are dropped.
                if (seqNo != ldapSeqNo || searchResultList == null) {
                    return;
                }
                // Only the first element of a query's first non-empty reply gets the group label;
                // later pages are appended unlabelled.
                boolean first = ldapResults.isEmpty();
                ldapResults.addAll(searchResultList);
                if (first && !ldapResults.isEmpty()) {
                    ldapResults.get(0).setGroupString("ENTERPTISE");
                }
                ldapLoading = false;
                ldapLastPage = bLastPageFlag;
                publishLdapResults();
                updateFooters();
                updateChooseAllRows();
            }
        });
    }

    private void publishLdapResults() {
        // The search adapter always gets the results; the catalogue adapter gets them only while a
        // catalogue is open.
        eSearchAdapter.loadLdapData(ldapResults);
        if (catalogueAdapter != null && cataloguePage == PAGE_CATALOGUE) {
            catalogueAdapter.loadLdapData(ldapResults);
        }
    }

    @Override
    public boolean isLdapEnterpriseSearching() {
        // Lets the panels know whether a page request is out.
        return ldapLoading;
    }

    /**
     * A footer was clicked: the directory is searched for the text typed, or the catalogue's next
     * page is read.
     */
    @Override
    public void onLoadMoreItemClick() {
        // The search footer starts a page-0 query only if no directory query is running and text
        // has been typed; otherwise the catalogue footer asks for the next page until the last.
        if (searchListView.getVisibility() == View.VISIBLE) {
            String key = searchEditor.getSearchCondition();
            if (!searchLdapEnterprise && key.length() != 0) {
                startLdapSearch(key, 0);
            }
        } else if (cataloguePage == PAGE_CATALOGUE && !ldapLastPage) {
            startLdapSearch(ldapKey, ldapPage + 1);
        }
    }

    private void updateFooters() {
        if (searchFooter != null) {
            // The search footer shows only in LDAP mode with text typed; before a directory query
            // it offers the search, and after one it shows its state.
            boolean typed = searchEditor != null && searchEditor.getSearchCondition().length() != 0;
            setFooter(searchFooter, isLdapEnterprise && typed, !searchLdapEnterprise);
        }
        if (catalogueFooter != null) {
            // The catalogue footer never offers a search; it only shows the state of the catalogue
            // query.
            setFooter(catalogueFooter, cataloguePage == PAGE_CATALOGUE, false);
        }
    }

    /**
     * @param more offer the directory search instead of showing its state
     */
    private void setFooter(View footer, boolean shown, boolean more) {
        // For example, after a query whose first page came back empty, loading is false, the
        // results are empty and ldapSeqNo is above 0, so "no contact" shows; after
        // cancelLdapSearch, ldapSeqNo is -1 and it stays hidden.
        boolean noResult = !more && !ldapLoading && ldapResults.isEmpty() && ldapSeqNo > 0;
        footer.findViewById(R.id.searchmore_text).setVisibility(shown && more ? View.VISIBLE : View.GONE);
        footer.findViewById(R.id.foot_loading).setVisibility(shown && ldapLoading ? View.VISIBLE : View.GONE);
        footer.findViewById(R.id.no_contact).setVisibility(shown && noResult ? View.VISIBLE : View.GONE);
    }

    /**
     * Reads the next page of directory results when a list is scrolled to its end.
     */
    private class LdapScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState != SCROLL_STATE_IDLE || !searchLdapEnterprise || ldapLoading || ldapLastPage
                    || view.getLastVisiblePosition() < view.getCount() - 1) {
                return;
            }
            startLdapSearch(ldapKey, ldapPage + 1);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    // ---- catalogue (catalogue build with the LDAP directory) ----

    public boolean isUseCatalogue() {
        return ConfigApp.getInstance().isShenZhenGongAn() && ConfigApp.getInstance().isLdapEnterprise()
                && !Constant.isAnonymousAccount();
    }

    /**
     * The top of the directory: the organisation's catalogue.
     */
    public List<PersonalContact> getRootCatalogueList() {
        // A single entry whose only field set is a department name, so onContactItemClick treats
        // it as a catalogue and opens it.
        if (rootCatalogueList == null) {
            PersonalContact root = new PersonalContact();
            root.setDepartmentName(EspaceApp.getIns().getString(R.string.shenzhengongan));
            rootCatalogueList = new ArrayList<PersonalContact>(1);
            rootCatalogueList.add(root);
        }
        return rootCatalogueList;
    }

    private void initCatalogue(LayoutInflater inflater) {
        catalogueTitle = (LinearLayout) localPage.findViewById(R.id.catalogue_title_layout);
        catalogueLocal = localPage.findViewById(R.id.catalogue_local);
        catalogueListView = (PullDownExpandListView) localPage.findViewById(R.id.catalogue_item_list);
        catalogueFooter = inflater.inflate(R.layout.loadmore_footer, null);
        // Added before the panel sets the adapter, as for the search footer.
        catalogueListView.addFooterView(catalogueFooter);
        catalogueListView.setOnScrollListener(new LdapScrollListener());
        EspaceContactPanel cataloguePanel = new EspaceContactPanel(rootView, this);
        cataloguePanel.setContactsExpListView(catalogueListView);
        cataloguePanel.setDataSource(catalogueAdapter);

        catalogueLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLocalCatalogue();
            }
        });
        chooseAllView = localPage.findViewById(R.id.choose_all_contact_view);
        chooseAllBox = (CheckBox) localPage.findViewById(R.id.choose_all_contact_checkbox);
        chooseAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the local page choose-all covers every local row; on a catalogue page, the
                // named directory results.
                chooseAll(chooseAllBox, cataloguePage == PAGE_LOCAL ? localItems() : namedResults());
            }
        });
    }

    public void loadCatalogue() {
        // Does nothing outside catalogue mode or before the view exists; at PAGE_LOCAL nothing is
        // reloaded.
        if (catalogueListView == null) {
            return;
        }
        if (cataloguePage == PAGE_ROOT) {
            showRootCatalogue();
        } else if (cataloguePage == PAGE_CATALOGUE) {
            catalogueSearch();
        }
    }

    private void showRootCatalogue() {
        // Resets the breadcrumb and the DN path together, keeping titles and items in step at
        // zero.
        catalogueTitle.removeAllViews();
        catalogueTitle.setVisibility(View.GONE);
        catalogueItems.clear();
        cataloguePage = PAGE_ROOT;
        localListView.setVisibility(View.GONE);
        localNoContact.setVisibility(View.GONE);
        catalogueListView.setVisibility(View.VISIBLE);
        catalogueLocal.setVisibility(View.VISIBLE);
        // Cancelling drops any reply still due for the catalogue just left, before the root entry
        // is loaded.
        cancelLdapSearch();
        catalogueAdapter.loadLdapData(getRootCatalogueList());
        updateChooseAllRows();
    }

    private void showLocalCatalogue() {
        // Reached only from the root, where the breadcrumb is empty, so these two titles sit at
        // indexes 0 and 1 and a click on either goes back to the root.
        cataloguePage = PAGE_LOCAL;
        catalogueListView.setVisibility(View.GONE);
        catalogueLocal.setVisibility(View.GONE);
        catalogueTitle.setVisibility(View.VISIBLE);
        addTitle(getString(R.string.label_all_contacts));
        addTitle(getString(R.string.catalogue_local));
        // Uses the adapter's current count, local contacts plus strangers.
        int count = eContactAdapter.getCount();
        localNoContact.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        localListView.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        updateFooters();
        updateChooseAllRows();
    }

    private void openCatalogue(String name) {
        // Opening a catalogue from the search results first leaves search, so the catalogue list
        // is what is seen.
        if (searchListView.getVisibility() == View.VISIBLE) {
            showContactsView();
        }
        // At the root the "all contacts" title goes first, so there is always one more title than
        // DN. For example, opening A then B gives the titles [all, A, B] and the items [A, B].
        if (cataloguePage == PAGE_ROOT) {
            addTitle(getString(R.string.label_all_contacts));
        }
        addTitle(name);
        // The organisation's own catalogue is kept under this DN.
        catalogueItems.add(getString(R.string.shenzhengongan).equals(name) ? "AD Sync" : name);
        cataloguePage = PAGE_CATALOGUE;
        catalogueLocal.setVisibility(View.GONE);
        catalogueTitle.setVisibility(View.VISIBLE);
        catalogueSearch();
    }

    private void catalogueSearch() {
        // The old level's rows are cleared before the empty-key query for the new DN path.
        catalogueAdapter.loadLdapData(null);
        startLdapSearch("", 0);
        updateChooseAllRows();
    }

    /**
     * One title of the breadcrumb; its tag is its index, and a click goes back to that level.
     */
    private void addTitle(String dnPath) {
        // The title's index is the child count before it is added, so tags run 0, 1, 2 in order.
        int index = catalogueTitle.getChildCount();
        TextView title = new TextView(getActivity());
        title.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        title.setGravity(Gravity.CENTER);
        // Anything from "@@" on is not shown.
        int end = dnPath.indexOf("@@");
        title.setText(end >= 0 ? dnPath.substring(0, end) : dnPath);
        title.setTextSize(15);
        title.setTextColor(getResources().getColor(R.color.black));
        title.setBackgroundResource(R.drawable.te_catalogue_title_bg);
        title.setTag(index);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToTitle((Integer) v.getTag());
            }
        });
        catalogueTitle.addView(title);
    }

    private void goToTitle(int index) {
        // The last title is the current level, so a click on it does nothing.
        if (index == catalogueTitle.getChildCount() - 1) {
            return;
        }
        // Title 0 is the root, and on the local page both titles lead back to the root.
        if (index == 0 || cataloguePage == PAGE_LOCAL) {
            showRootCatalogue();
            return;
        }
        // Title i stands for catalogue item i - 1.
        while (catalogueTitle.getChildCount() > index + 1) {
            catalogueTitle.removeViewAt(catalogueTitle.getChildCount() - 1);
            catalogueItems.remove(catalogueItems.size() - 1);
        }
        catalogueSearch();
    }

    private void catalogueBack() {
        // With the items [A, B], this goes to title 1 (A); with one item, or on the local page, it
        // goes to the root.
        if (cataloguePage == PAGE_CATALOGUE && catalogueItems.size() > 1) {
            goToTitle(catalogueTitle.getChildCount() - 2);
        } else {
            showRootCatalogue();
        }
    }

    // ---- picking attendees ----

    public void setSelectContact(boolean isSelect) {
        // Sets picking mode on all four list adapters at once, so every list shows the same mode.
        ensureAdapters(getActivity());
        selectContact = isSelect;
        eContactAdapter.setConfView(isSelect);
        eEnterpriseAdapter.setConfView(isSelect);
        eSearchAdapter.setConfView(isSelect);
        catalogueAdapter.setConfView(isSelect);
        bindSelectedGrid();
        updateChooseAllRows();
    }

    public List<PersonalContact> getConfragSelectedContacts() {
        // The live list, not a copy; changes made through it skip selectionChanged.
        return confragSelectedContacts;
    }

    public void clearSelectedContacts() {
        confragSelectedContacts.clear();
        // ConfigApp is given the emptied list too, so getConfSelectNumber returns nothing until
        // new picks are made.
        ConfigApp.getInstance().setSelectedContactList(confragSelectedContacts);
        removeStrangersFromLocal();
        notifyChange();
    }

    /**
     * Directory results picked for a conference leave the local list again.
     */
    public void removeStrangersFromLocal() {
        if (strangers.isEmpty()) {
            return;
        }
        strangers.clear();
        // The local list is read again on the main thread once the strangers are gone.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                reloadLocal();
            }
        });
    }

    @Override
    public void onContactItemClick(View v, PersonalContact contact, int method, AbsEspaceAdapter adapter) {
        // In the catalogue build an entry with a department name is a catalogue: it opens.
        if (isUseCatalogue() && StringUtil.isNotEmpty(contact.getDepartmentName())) {
            openCatalogue(contact.getDepartmentName());
            return;
        }
        if (selectContact && ConfigApp.getInstance().isConfViewAddContact()) {
            toggleSelected(contact);
            return;
        }
        // Otherwise the details open, including while picking when ConfigApp does not allow adding
        // from the conference view.
        Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
        intent.putExtra("personal", contact);
        startActivity(intent);
    }

    @Override
    public void onContactItemLongClick(View v, PersonalContact contact) {
    }

    private void toggleSelected(PersonalContact contact) {
        // The user's own number can never be picked, so it cannot be added twice as an attendee.
        if (ConfigApp.getInstance().isSelfNumber(contact)) {
            return;
        }
        int index = indexOfSelected(contact);
        if (index >= 0) {
            confragSelectedContacts.remove(index);
        } else {
            if (!canSelectMore()) {
                return;
            }
            confragSelectedContacts.add(contact);
            // A directory result in no address book is shown with the local contacts.
            String number = contact.getNumberOne();
            // A pick found in neither address book is added to strangers and the local list is
            // read again so it shows there; unpicking it later leaves it there until
            // removeStrangersFromLocal.
            if (DataManager.getIns().getContactByNumber(number) == null
                    && DataManager.getIns().getEnterpriseContactByNumber(number) == null
                    && !strangers.contains(contact)) {
                strangers.add(contact);
                reloadLocal();
            }
        }
        selectionChanged();
    }

    /**
     * With the user's own terminal, a conference of the SMC server takes at most 30 sites, others
     * 400.
     */
    private boolean canSelectMore() {
        boolean smc = "SMC".equals(ConfigApp.getInstance().getNetTypeStr());
        // The limits 29 and 399 leave room for the user's own terminal: for example, with SMC and
        // 29 picks, the 30th is refused and a toast shows.
        if (confragSelectedContacts.size() < (smc ? 29 : 399)) {
            return true;
        }
        Toast.makeText(getActivity(), smc ? R.string.smc_create_conference_max : R.string.create_conference_max,
                Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Picks match on number and call type together; a pick with a null number never matches.
     */
    private int indexOfSelected(PersonalContact contact) {
        for (int i = 0; i < confragSelectedContacts.size(); i++) {
            PersonalContact picked = confragSelectedContacts.get(i);
            if (picked.getNumberOne() != null && picked.getNumberOne().equals(contact.getNumberOne())
                    && picked.getCallType() == contact.getCallType()) {
                return i;
            }
        }
        return -1;
    }

    private void selectionChanged() {
        // ConfigApp's list is what getConfSelectNumber(boolean) reads, so it is updated on every
        // change.
        ConfigApp.getInstance().setSelectedContactList(confragSelectedContacts);
        notifyChange();
        HomeActivity home = HomeActivity.getInstance();
        if (home != null) {
            // HomeActivity sets the grid's visibility from the count of picks.
            home.contactsGridViewVisibility(confragSelectedContacts.size());
        }
        setChooseAllState();
        setSearchChooseAllState();
    }

    @Override
    public void doContactDelete(PersonalContact contact) {
        // Called by selectedAdapter when a pick is deleted from the grid; an unknown contact
        // changes nothing.
        int index = indexOfSelected(contact);
        if (index >= 0) {
            confragSelectedContacts.remove(index);
            selectionChanged();
        }
    }

    /**
     * Picks all of list, or drops them all when the box was checked.
     */
    private void chooseAll(CheckBox box, List<PersonalContact> list) {
        // The box flips first and decides the action. For example, with 397 picks outside SMC and
        // five unpicked rows, two are added and then the limit unchecks the box and stops the
        // loop.
        boolean pick = !box.isChecked();
        box.setChecked(pick);
        for (PersonalContact contact : list) {
            int index = indexOfSelected(contact);
            if (!pick) {
                if (index >= 0) {
                    confragSelectedContacts.remove(index);
                }
            } else if (index < 0 && !ConfigApp.getInstance().isSelfNumber(contact)) {
                if (!canSelectMore()) {
                    box.setChecked(false);
                    break;
                }
                confragSelectedContacts.add(contact);
            }
        }
        selectionChanged();
    }

    private List<PersonalContact> localItems() {
        // A snapshot of the adapter rows, local contacts plus strangers.
        List<PersonalContact> list = new ArrayList<PersonalContact>(eContactAdapter.getCount());
        for (int i = 0; i < eContactAdapter.getCount(); i++) {
            list.add(eContactAdapter.getItem(i));
        }
        return list;
    }

    /**
     * The directory results that are people, not catalogues.
     */
    private List<PersonalContact> namedResults() {
        List<PersonalContact> list = new ArrayList<PersonalContact>(ldapResults.size());
        for (PersonalContact contact : ldapResults) {
            // Entries with a department name are catalogues, and rows without a name are left out.
            if (StringUtil.isNotEmpty(contact.getName()) && StringUtil.isStringEmpty(contact.getDepartmentName())) {
                list.add(contact);
            }
        }
        return list;
    }

    private void updateChooseAllRows() {
        if (chooseAllView != null) {
            // The row shows only while picking, on the local page when it has rows, or on a
            // catalogue page that has named results.
            boolean shown = selectContact && ((cataloguePage == PAGE_LOCAL && eContactAdapter.getCount() > 0)
                    || (cataloguePage == PAGE_CATALOGUE && !namedResults().isEmpty()));
            chooseAllView.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
        if (searchChooseAllView != null) {
            boolean shown = selectContact && searchListView.getVisibility() == View.VISIBLE
                    && !namedResults().isEmpty();
            searchChooseAllView.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
        // Box states are set after visibility, since both setters act only on visible rows.
        setChooseAllState();
        setSearchChooseAllState();
    }

    public void setChooseAllState() {
        if (chooseAllView != null && chooseAllView.getVisibility() == View.VISIBLE) {
            chooseAllBox.setChecked(allSelected(cataloguePage == PAGE_LOCAL ? localItems() : namedResults()));
        }
    }

    public void setSearchChooseAllState() {
        if (searchChooseAllView != null && searchChooseAllView.getVisibility() == View.VISIBLE) {
            searchChooseAllBox.setChecked(allSelected(namedResults()));
        }
    }

    private boolean allSelected(List<PersonalContact> list) {
        for (PersonalContact contact : list) {
            // The user's own number is skipped because it can never be picked; an empty list
            // counts as all picked.
            if (indexOfSelected(contact) < 0 && !ConfigApp.getInstance().isSelfNumber(contact)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The attendees picked in the attendee picker used last (the home screen's or the conference
     * tab's); withSelf puts the user's own terminal last, where a MediaX booking takes it from.
     */
    public List<Terminal> getConfSelectNumber(boolean withSelf) {
        // Reads the list ConfigApp was last given, which may come from a different picker than
        // this one.
        return getConfSelectNumber(ConfigApp.getInstance().getSelectedContactList(), withSelf);
    }

    public List<Terminal> getConfSelectNumber(List<PersonalContact> contacts, boolean withSelf) {
        // The capacity leaves one slot for the user's own terminal; null entries, the add cell,
        // entries without a number and the user's own number are skipped.
        List<Terminal> terminals = new ArrayList<Terminal>(contacts.size() + 1);
        for (PersonalContact contact : contacts) {
            if (contact == null || contact.getCallType() == ADD_CELL_CALL_TYPE
                    || StringUtil.isStringEmpty(contact.getNumberOne())
                    || ConfigApp.getInstance().isSelfNumber(contact)) {
                continue;
            }
            Terminal terminal = new Terminal();
            terminal.setTerminalNumber(contact.getNumberOne());
            terminal.setTerminalName(contact.getName());
            terminal.setCallType(contact.getCallType());
            terminal.setTerminalCN(contact.getNumberOne());
            terminals.add(terminal);
        }
        if (withSelf) {
            // The user's own terminal takes the VoIP number as its number, the login number as
            // name and CN, and SELF_CALL_TYPE as call type.
            Terminal self = new Terminal();
            self.setTerminalNumber(ConfigApp.getInstance().getVoipNumber());
            self.setTerminalName(ConfigApp.getInstance().getLoginNumber());
            self.setTerminalCN(ConfigApp.getInstance().getLoginNumber());
            self.setCallType(SELF_CALL_TYPE);
            terminals.add(self);
        }
        return terminals;
    }

    private void bindSelectedGrid() {
        HomeActivity home = HomeActivity.getInstance();
        GridView grid = home == null ? null : home.getSelectedContactsGridView();
        // The grid is rebound only when it has a different adapter, so its state is not reset on
        // every refresh.
        if (grid != null && grid.getAdapter() != selectedAdapter) {
            grid.setAdapter(selectedAdapter);
        }
    }

    /**
     * Draws all lists again; safe from any thread.
     */
    public void notifyChange() {
        // Posted, so it can be called from listener threads; the adapters are ensured first in
        // case no view exists yet.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ensureAdapters(getActivity());
                eContactAdapter.notifyDataSetChanged();
                eEnterpriseAdapter.notifyDataSetChanged();
                eSearchAdapter.notifyDataSetChanged();
                catalogueAdapter.notifyDataSetChanged();
                bindSelectedGrid();
                selectedAdapter.refreshConfListState();
                selectedAdapter.notifyDataSetChanged();
            }
        });
    }

    public ESpaceContactAdapter geteContactAdapter() {
        // Makes sure the adapter exists, as geteSearchAdapter does.
        ensureAdapters(getActivity());
        return eContactAdapter;
    }

    public ESpaceContactAdapter geteEnterpriseAdapter() {
        ensureAdapters(getActivity());
        return eEnterpriseAdapter;
    }

    // ---- the tab itself ----

    /**
     * The tab is shown again.
     */
    public void reset() {
        // Only redraws the lists; search and catalogue state stay as they were.
        notifyChange();
    }

    public boolean curIsEnterpriseView() {
        // False before the view exists, or when only the local page is built.
        return viewPager != null && pages.size() > 1 && viewPager.getCurrentItem() == 1;
    }

    /**
     * Back ends the search, then climbs the catalogues; false when the tab has nothing to undo.
     */
    public boolean onBackPressed() {
        // When the tab is not on screen, back is left to the activity.
        if (rootView == null || !rootView.isShown()) {
            return false;
        }
        // Search is left first, even while a catalogue is open below it.
        if (searchListView.getVisibility() == View.VISIBLE || searchCancel.getVisibility() == View.VISIBLE) {
            showContactsView();
            return true;
        }
        // After search, each back climbs one catalogue level, or leaves the local page for the
        // root.
        if (catalogueListView != null && cataloguePage != PAGE_ROOT) {
            catalogueBack();
            return true;
        }
        return false;
    }

    @Override
    public void codeSelect(String code) {
        // The dialog is made once on the enterprise page; a second code while it is showing
        // restarts its timer instead of showing it again.
        if (codeDialog == null) {
            codeDialog = new AutoDissmissDialog(enterprisePage);
        }
        if (codeDialog.isShowing()) {
            codeDialog.resetTime();
        } else {
            codeDialog.show();
        }
        codeDialog.setMessage(code);
        // The list moves to the code only once the address book has loaded.
        if (enterpriseLoadEnd) {
            enterprisePanel.selectItemByCode(code);
        }
    }

    /**
     * A view as wide as the contact column, for texts cut to fit.
     */
    public View getTextViewLength() {
        // Null before onCreateView has created the search editor.
        return searchEditor == null ? null : searchEditor.getSearchInputView();
    }

    public void onNetworkStatusChange(boolean isAvailable, boolean availableCall) {
        // Calls that come before the view exists are ignored.
        if (networkDisconnect == null) {
            return;
        }
        if (isAvailable) {
            networkDisconnect.setVisibility(View.GONE);
        } else {
            networkDisconnect.setVisibility(View.VISIBLE);
            // availableCall chooses between the offline-call-disabled text and the no-Wi-Fi text.
            setNetDisConnectTxt(getString(availableCall ? R.string.offline_calldisable : R.string.nowifitip));
        }
    }

    public void setNetDisConnectTxt(String strValue) {
        if (networkDisconnect != null) {
            networkDisconnect.setText(strValue);
        }
    }

    /**
     * Import and export go through the file browser (HomeActivity then reads or writes the CSV
     * file); a new contact is entered in the contact dialog.
     */
    public void onShowView(TYPE type) {
        switch (type) {
            // Import needs read access and export needs write access to storage before the file
            // browser opens.
            case IMPORT_CONTACT:
                openFileBrowser(FileBrowserActivity.IMPORT, Manifest.permission.READ_EXTERNAL_STORAGE,
                        R.string.permission_read_storage_ration);
                break;
            case EXPORT_CONTACT:
                openFileBrowser(FileBrowserActivity.EXPORT, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        R.string.permission_write_storage_ration);
                break;
            case CREATE_NEW_CONTACT:
                // The dialog opens in create mode.
                Intent intent = new Intent(getActivity(), ContactDialogActivity.class);
                intent.putExtra("isCreate", true);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void openFileBrowser(int fileType, String permission, int rationale) {
        // Without the permission it is requested under REQUEST_STORAGE, and this call returns
        // without opening the browser.
        if (!EasyPermissions.hasPermissions(getActivity(), permission)) {
            LogUI.i("no storage permission for contacts file");
            EasyPermissions.requestPermissions(this, getString(rationale), REQUEST_STORAGE, permission);
            return;
        }
        Intent intent = new Intent(getActivity(), FileBrowserActivity.class);
        intent.putExtra("type", fileType);
        startActivity(intent);
    }
}
