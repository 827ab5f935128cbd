/*
 * A fragment that shows call history in two swipeable pages: all calls and missed calls. Each page
 * has a ListView whose CallRecordAdapter reads a list owned by the fragment. LoadCallRecordTask
 * fills those lists first, and later each DataManager call record event fills them again.
 * getCallRecords reads from DataManager on the calling thread and copies the results into
 * callRecordsAll and callRecordsMiss on the UI thread. refreshCallRecordsData then rebinds the
 * adapters and sets the clear button and the empty-state views for the current tab. A static LOCK
 * keeps reloads, tab switches and bulk deletes from overlapping, and unreadCount tracks missed
 * calls for HomeActivity.
 */
package com.huawei.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.adapter.CallRecordAdapter;
import com.huawei.app.adapter.CallRecordDetailAdapter;
import com.huawei.app.application.BaseActivity;
import com.huawei.app.mediator.TabSwitchMediator;
import com.huawei.app.popupwindow.CallRecordMenuWindow;
import com.huawei.app.ui.CallRecordDetailView;
import com.huawei.common.CallRecordInfo;
import com.huawei.common.ConfigApp;
import com.huawei.common.LogUI;
import com.huawei.common.PersonalContact;
import com.huawei.logic.CallLogic;
import com.huawei.manager.CallRecordListener;
import com.huawei.manager.ContactStatePresenceListener;
import com.huawei.manager.DataManager;
import com.huawei.util.LayoutUtil;
import com.huawei.util.SecondConfirmUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements four callback roles: the detail pane's actions, an empty view click handler,
 * DataManager call record events and contact presence events. The last two are registered in
 * initCallRecordListener and unregistered in onDestroy.
 */
public class CallRecordFragment extends Fragment implements CallRecordDetailView.CallRecordDetailAction,
    View.OnClickListener, CallRecordListener, ContactStatePresenceListener
{
    
    /**
     * The two tab constants are also ViewPager page positions and indexes into the tab indicator
     * and action arrays, so they must stay 0 and 1 in this order.
     */
    private static final int TAB_CALL_ALL = 0;
    
    private static final int TAB_CALL_MISS = 1;
    
    /**
     * Static, so every instance shares it, and so does the static CallRecordClickListener, which
     * takes it while deleting records by type.
     */
    private static final Object LOCK = new Object();
    
    private View rootView;
    private LinearLayout waitLayout;
    
    /**
     * List: 一页可以有多个列表
     */
    private ViewPager viewPager;
    
    /**
     * Holds the two pages built by getUIObject. Index 0 is the all-calls page and index 1 is the
     * missed-calls page, and PageAdapter serves them by position.
     */
    private List<View> pageViews;
    
    private TextView noCallRecordTextView;
    private ImageView noCallRecordImageView;
    
    private TextView noMissCallTextView;
    private ImageView noMissCallImageView;
    
    /**
     * Both empty-state layouts share the id norecentlayout, so each one is looked up inside its
     * own page.
     */
    private LinearLayout noDataLayout;
    
    private LinearLayout noMissCallLayout;
    
    private View tabCallRecordAll;
    
    private View tabCallRecordMiss;
    
    private ListView callRecordListView;
    
    private ListView callRecordListViewMiss;
    
    private ImageButton clearBtn;
    
    private TabSwitchMediator tabSwitcher;
    
    /**
     * These three lists are passed by reference to the adapters, so a reload clears and refills
     * them rather than replacing them. callRecordsDetail is refilled by showDetailView for the
     * in-place detail pane.
     */
    private List<CallRecordInfo> callRecordsAll = new ArrayList<CallRecordInfo>(10);
    private List<CallRecordInfo> callRecordsMiss = new ArrayList<CallRecordInfo>(10);
    private List<CallRecordInfo> callRecordsDetail = new ArrayList<CallRecordInfo>(10);
    
    private CallRecordAdapter callRecordAllAdapter;
    
    private CallRecordAdapter callRecordMissAdapter;
    
    private CallRecordDetailView callRecordDetailView;
    
    private RelativeLayout detailLayout;
    
    /**
     * Single-thread executor, created lazily by refreshCallRecordsData and shut down and nulled in
     * onDestroy.
     */
    private ExecutorService executor;
    
    /**
     * Holds the most recent long-press menu so that dragging the ViewPager can dismiss it.
     */
    private CallRecordMenuWindow windows;
    
    /**
     * Unread missed-call count pushed to HomeActivity. It is seeded from ConfigApp in onCreate and
     * set back to 0 when the fragment is shown or the detail pane is closed.
     */
    private int unreadCount = 0;
    
    /**
     * Set only by setShowFragment. onCallRecordAdded reads it to decide whether a new missed call
     * counts as unread.
     */
    private boolean isShowThisFragment = false;
    
    private CallRecordDetailAdapter callRecordDetailAdapter;
    
    private ListView callerListView;
    
    private TextView nameText;
    
    private TextView numberText;
    
    private LinearLayout contactdetaillayout;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The stored count is pushed out before any view exists, so the home screen badge is
        // correct even before this tab is opened.
        unreadCount = ConfigApp.getInstance().getCurUserUnreadMissCallCount();
        
        notifyRefreshUnreadCount(unreadCount);
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onResume()
    {
        // callRecordDetailView exists here because onCreateView builds it before onResume runs. An
        // open detail pane refreshes only its own list, and otherwise both call lists are rebound.
        synchronized (LOCK)
        {
            if (callRecordDetailView.isShowCallRecordDetail())
            {
                callRecordDetailView.refreshRecordDetailListData();
            }
            else
            {
                refreshCallRecordsData();
            }
        }
        
        super.onResume();
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        
        // 加载通话记录
        new LoadCallRecordTask().execute("do");
        
        // The "_h" layouts are used only when pad layout is configured and the device is a phone,
        // and getUIObject applies the same test to the two pages.
        if (ConfigApp.getInstance().isUsePadLayout() && LayoutUtil.isPhone())
        {
            rootView = inflater.inflate(R.layout.callrecords_layout_h, container, false);
        }
        else
        {
            rootView = inflater.inflate(R.layout.callrecords_layout, container, false);
        }
        
        // Order matters: the views must be inflated and looked up before the wait view, the tab
        // state and the detail view can use them.
        initComp(inflater);
        
        return rootView;
    }
    
    private void initComp(LayoutInflater inflater)
    {
        initRecentCallComp(inflater);
        // Hides the all-calls list and both empty layouts while the load task runs; hideWaitView
        // undoes this once records arrive.
        showWaitView();
        // 为了初始化并加载
        switchCallRecordTabByType(TAB_CALL_ALL);
        
        // Must follow initRecentCallComp, which creates the detailLayout and
        // callRecordDetailAdapter this step passes on.
        initCallRecordDetailView();
        initCallRecordListener();
    }
    
    public void initCallRecordListener()
    {
        // Registration makes this fragment receive record add, clear, modify and remove events and
        // contact presence refreshes until onDestroy unregisters it.
        DataManager.getIns().regCallRecordEventListen(this);
        DataManager.getIns().regContactStateListen(this);
    }
    
    /**
     * Hides the call record detail layout if it is visible.
     */
    public void reset()
    {
        // The rootView check makes this a no-op when called before onCreateView has run.
        if (null != rootView && detailLayout.getVisibility() == View.VISIBLE)
        {
            detailLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Showing the fragment counts all missed calls as seen and sends 0. Showing or hiding it both
     * reset the detail pane's shown flag.
     */
    public void setShowFragment(boolean isShow)
    {
        if (isShow)
        {
            isShowThisFragment = true;
            unreadCount = 0;
            notifyRefreshUnreadCount(unreadCount);
        }
        else
        {
            isShowThisFragment = false;
        }
        
        if (null != callRecordDetailView)
        {
            callRecordDetailView.setShowCallRecordDetail(false);
        }
    }
    
    private void initCallRecordDetailView()
    {
        // The host activity is passed twice, the second time cast to BaseActivity, so a host of
        // any other type makes this cast throw ClassCastException.
        callRecordDetailView =
            new CallRecordDetailView(getActivity(), (BaseActivity) getActivity(), this);
        callRecordDetailView.initCallerView(detailLayout,callRecordDetailAdapter);
        callRecordDetailView.initCallerView(detailLayout);
    }
    
    private void initRecentCallComp(LayoutInflater inflater)
    {
        rootView.findViewById(R.id.recentlayout).setOnClickListener(
            new CallRecordClickListener());
        
        detailLayout = (RelativeLayout) rootView.findViewById(R.id.callrecorddetaillayout);
        
        contactdetaillayout = (LinearLayout) rootView.findViewById(R.id.contactdetaillayout);
        
        viewPager = (ViewPager) rootView.findViewById(R.id.guidePages);
        
        // The pages must be inflated first, because the empty layouts and both list views live
        // inside them rather than in rootView.
        pageViews = getUIObject(inflater);
        
        noDataLayout = (LinearLayout) pageViews.get(0).findViewById(R.id.norecentlayout);
        noMissCallLayout = (LinearLayout) pageViews.get(1).findViewById(R.id.norecentlayout);
        
        noCallRecordTextView = (TextView) noDataLayout.findViewById(R.id.norecenttxt);
        noCallRecordImageView = (ImageView) noDataLayout.findViewById(R.id.norecentimg);
        
        noMissCallTextView = (TextView) noMissCallLayout.findViewById(R.id.norecenttxt);
        noMissCallImageView = (ImageView) noMissCallLayout.findViewById(R.id.norecentimg);
        
        callRecordListView = (ListView) pageViews.get(0).findViewById(R.id.callrecordlv);
        callRecordListViewMiss =
            (ListView) pageViews.get(1).findViewById(R.id.callrecordlvMiss);
        
        nameText = (TextView) rootView.findViewById(R.id.nametxt);
        numberText=(TextView) rootView.findViewById(R.id.numbertxt);
        
        waitLayout = (LinearLayout) rootView.findViewById(R.id.waitlayout);
        
        callRecordAllAdapter = new CallRecordAdapter(getActivity());
        callRecordMissAdapter = new CallRecordAdapter(getActivity());
        // Call buttons in both lists go to startCallOut with the tapped record and the adapter's
        // boolean flag.
        callRecordAllAdapter.setClickCallBtnListener(new CallRecordAdapter.CallBtnListener()
        {
            @Override
            public void clickCallBtn(View v, CallRecordInfo record, boolean isAudioCall)
            {
                startCallOut(record, isAudioCall);
            }
        });
        callRecordMissAdapter.setClickCallBtnListener(new CallRecordAdapter.CallBtnListener()
        {
            @Override
            public void clickCallBtn(View v, CallRecordInfo record, boolean isAudioCall)
            {
                startCallOut(record, isAudioCall);
            }
        });
        
        // The adapters get the fragment's own list objects, so later clear and addAll calls on
        // those lists show up after notifyDataSetChanged.
        callRecordAllAdapter.setDataSource(callRecordsAll);
        callRecordMissAdapter.setDataSource(callRecordsMiss);
        
        callRecordListView.setAdapter(callRecordAllAdapter);
        callRecordListViewMiss.setAdapter(callRecordMissAdapter);
        
        viewPager.setCurrentItem(TAB_CALL_ALL);
        viewPager.setAdapter(new PageAdapter());
        viewPager.setOnPageChangeListener(new PageChangeListener());
        // Any drag on the pager dismisses an open record menu. The case falls through to default's
        // break, and returning false lets the pager still handle the swipe.
        viewPager.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_MOVE:
                        if (null != windows)
                        {
                            windows.dismiss();
                        }
                    default:
                        break;
                }
                return false;
            }
        });
        
        // 去掉listview中listitem的界限
        callRecordListView.setDividerHeight(0);
        callRecordListViewMiss.setDividerHeight(0);
        
        tabCallRecordAll = rootView.findViewById(R.id.taballcaller);
        tabCallRecordMiss = rootView.findViewById(R.id.tabmisscaller);
        
        callRecordListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
            {
                // On a non-pad layout the record is stored statically in CallRecordDetailAdapter,
                // and CallRecordDetailActivity opens with its position and the tab index. With pad
                // layout the record is shown in the in-place detail pane.
                CallRecordInfo recordInfo = callRecordAllAdapter.getItem(pos);
                if (!ConfigApp.getInstance().isUsePadLayout())
                {
                    CallRecordDetailAdapter.setCallRecordInfo(recordInfo);
                    Intent intent = new Intent(rootView.getContext(), CallRecordDetailActivity.class);
                    intent.putExtra("pos", pos);
                    intent.putExtra("currentTabIndex", TAB_CALL_ALL);
                    startActivity(intent);
                }
                else
                {
                    showDetailView(recordInfo, pos);
                }
                
            }
        });
        
        callRecordListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id)
            {
                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                showCallRecordMenu(pos, view, true);
                return true;
            }
        });
        
        callRecordListViewMiss.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
            {
                // Same flow as the all-calls list, except the missed tab index is passed to the
                // detail activity.
                CallRecordInfo recordInfo = callRecordMissAdapter.getItem(pos);
                
                if (!ConfigApp.getInstance().isUsePadLayout())
                {
                    CallRecordDetailAdapter.setCallRecordInfo(recordInfo);
                    Intent intent = new Intent(rootView.getContext(), CallRecordDetailActivity.class);
                    intent.putExtra("pos", pos);
                    intent.putExtra("currentTabIndex", TAB_CALL_MISS);
                    startActivity(intent);
                }
                else
                {
                    showDetailView(recordInfo, pos);
                }
            }
        });
        
        callRecordListViewMiss.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id)
            {
                showCallRecordMenu(pos, view, false);
                return true;
            }
        });
        
        // Both arrays are indexed by the tab constants and passed together to TabSwitchMediator,
        // which runs an open action when its indicator is selected.
        View[] tagIndicators = new View[2];
        tagIndicators[TAB_CALL_ALL] = tabCallRecordAll;
        tagIndicators[TAB_CALL_MISS] = tabCallRecordMiss;
        
        TabSwitchMediator.TabChangeAction[] actions = new TabSwitchMediator.TabChangeAction[2];
        actions[TAB_CALL_ALL] = new TabSwitchMediator.TabChangeAction()
        {
            // Nothing needs undoing when a tab loses focus, so both shut actions are empty.
            @Override
            public void doTabShutAction()
            {
            }
            
            // tab open action
            @Override
            public void doTabOpenAction()
            {
                // Opening a tab updates the clear button and empty views, moves the pager to the
                // matching page and swaps the focus background between the two indicators.
                switchCallRecordTabByType(TAB_CALL_ALL);
                viewPager.setCurrentItem(TAB_CALL_ALL);
                tabCallRecordAll.setBackgroundDrawable(rootView.getResources().getDrawable(
                    R.drawable.te_fragment_tag_bg_focus));
                tabCallRecordMiss.setBackgroundDrawable(rootView.getResources().getDrawable(
                    R.drawable.te_fragment_tag_bg_normal));
            }
        };
        
        actions[TAB_CALL_MISS] = new TabSwitchMediator.TabChangeAction()
        {
            @Override
            public void doTabShutAction()
            {
            }
            
            // tab open action
            @Override
            public void doTabOpenAction()
            {
                switchCallRecordTabByType(TAB_CALL_MISS);
                viewPager.setCurrentItem(TAB_CALL_MISS);
                tabCallRecordAll.setBackgroundDrawable(rootView.getResources().getDrawable(
                    R.drawable.te_fragment_tag_bg_normal));
                tabCallRecordMiss.setBackgroundDrawable(rootView.getResources().getDrawable(
                    R.drawable.te_fragment_tag_bg_focus));
            }
        };
        
        tabSwitcher = new TabSwitchMediator(tagIndicators, actions);
        
        clearBtn = (ImageButton) rootView.findViewById(R.id.deletebt);
        // A touch on the clear button opens the confirm dialog for the current tab. Returning
        // false leaves the event to the button's normal handling.
        clearBtn.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                clearAllRecord();
                return false;
            }
        });
        // The detail adapter is created here so that initCallRecordDetailView, which runs next in
        // initComp, can pass it to the detail view.
        callRecordDetailAdapter = new CallRecordDetailAdapter(getActivity());
        callerListView = (ListView)  rootView.findViewById(R.id.callerlistview);
        callerListView.setDividerHeight(0);
        callerListView.setAdapter(callRecordDetailAdapter);
        // A long press on a detail row opens the delete menu. Returning false does not consume the
        // event.
        callerListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id)
            {
                showDetailDeleteMenu(pos, view);
                return false;
            }
        });
    }

    /**
     * Pages are inflated with no parent, so they are attached only when
     * PageAdapter.instantiateItem adds them. The list order fixes index 0 as all calls and index 1
     * as missed calls.
     */
    private List<View> getUIObject(LayoutInflater inflater)
    {
        List<View> allView = new ArrayList<View>(10);
        View viewTabOne = null;
        View viewTabTwo = null;
        if (ConfigApp.getInstance().isUsePadLayout() && LayoutUtil.isPhone())
        {
            viewTabOne = inflater.inflate(R.layout.callrecordall_h, null);
            viewTabTwo = inflater.inflate(R.layout.callrecordmiss_h, null);

        }
        else
        {
            viewTabOne = inflater.inflate(R.layout.callrecordall, null);
            viewTabTwo = inflater.inflate(R.layout.callrecordmiss, null);
        }
        allView.add(viewTabOne);
        allView.add(viewTabTwo);
        return allView;
    }
    
    private void showDetailDeleteMenu(int pos, View view)
    {
        // The menu's server is a CallRecordClickListener bound to this record, whose
        // detailListDelete removes it by id. This menu is not kept in windows, so dragging the
        // pager does not dismiss it.
        CallRecordInfo record = callRecordDetailAdapter.getItem(pos);
        CallRecordMenuWindow tempWindow =
            new CallRecordMenuWindow(rootView.getContext(), record, new CallRecordClickListener(record));
        tempWindow.show(view);
    }
    
    /**
     * Shows the popup menu for a record of the all or the missed call list.
     */
    private void showCallRecordMenu(int pos, View view, boolean isAll)
    {
        // The record comes from the adapter of the list that was long-pressed, so pos is read in
        // that list's own order.
        final CallRecordInfo record =
            isAll ? callRecordAllAdapter.getItem(pos) : callRecordMissAdapter.getItem(pos);
        
        final CallRecordMenuWindow.CallRecordMenuServer menuServer = new CallRecordMenuWindow.CallRecordMenuServer()
        {
            @Override
            public void deleteByCallRecordType(final CallRecordInfo callRecordInfo)
            {
                // Deletion waits for the confirm dialog; only confirm reaches deleteRecord, and
                // cancel does nothing.
                SecondConfirmUtil.SecondConfirmAction action = new SecondConfirmUtil.SecondConfirmAction()
                {
                    @Override
                    public void cancel()
                    {
                    }
                    
                    @Override
                    public void confirm()
                    {
                        deleteRecord(callRecordInfo);
                    }
                };
                
                SecondConfirmUtil.showSecondConfirmDialog((BaseActivity) getActivity(),
                    getActivity().getString(R.string.delete), getActivity()
                        .getString(R.string.deletethiscall), action);
            }
            
            @Override
            public void add(String number)
            {
                // Opens the contact editor in create mode with a new contact whose first number is
                // the record's number.
                Intent contactIntent = new Intent(rootView.getContext(), ContactDialogActivity.class);
                LogUI.d("add new contact from callrecord");
                PersonalContact contact = new PersonalContact();
                contact.setNumberOne(number);
                contactIntent.putExtra("contact", contact);
                contactIntent.putExtra("isCreate", true);
                startActivityForResult(contactIntent, 180);
            }
            
            // Adding and saving to contacts are offered only when the record has no linked
            // contact, that is when getPc returns null.
            @Override
            public boolean isAddToContactEnable()
            {
                // 如果已经是联系人，则隐藏保联系人和添加联系人
                // 如果pc为空则是未存入联系人
                PersonalContact pc = record.getPc();
                return (pc == null);
            }
            
            @Override
            public boolean isSaveToContactEnable()
            {
                PersonalContact pc = record.getPc();
                return (pc == null);
            }
            
            // In this list menu, deleting a detail row is turned off and deleting the record is
            // turned on.
            @Override
            public void detailListDelete(CallRecordInfo info)
            {
            }
            
            @Override
            public boolean isDetailDeleteEnable()
            {
                return false;
            }
            
            @Override
            public boolean isDeleteEnable()
            {
                return true;
            }
        };
        
        // Stored so that the pager's touch listener can dismiss it on a drag.
        windows = new CallRecordMenuWindow(rootView.getContext(), record, menuServer);
        windows.show(view);
    }
    
    private void deleteRecord(final CallRecordInfo callRecordInfo)
    {
        // Runs off the UI thread. The record type comes from the tab that is current when the
        // thread runs, and the delete is keyed by contact id for a linked record or by number
        // otherwise.
        new Thread(new Runnable()
        {
            public void run()
            {
                if (null == callRecordInfo)
                {
                    LogUI.d("deletedb info is null");
                    return;
                }
                
                CallRecordInfo.RecordType recordType;
                if (tabSwitcher.getCurTabIndex() == TAB_CALL_MISS)
                {
                    recordType = CallRecordInfo.RecordType.CALL_RECORD_MISS;
                }
                else
                {
                    recordType = CallRecordInfo.RecordType.CALL_RECORD_ALL;
                }
                
                if (null != callRecordInfo.getPc())
                {
                    DataManager.getIns().delCallRecordByContactId(
                        callRecordInfo.getPc().getContactId(),
                        recordType);
                }
                else
                {
                    DataManager.getIns().delCallRecordByNumber(
                        callRecordInfo.getNumber(),
                        recordType);
                }
                
                LogUI.i("delete a call record");
            }
        }).start();
        
    }
    
    /**
     * clearlog and clearAllRecord both open the same confirm flow for whichever tab is current.
     */
    protected void clearlog()
    {
        clearCallRecord(tabSwitcher.getCurTabIndex());
    }
    
    protected void clearCallRecord(int tabIndex)
    {
        LogUI.d("tabIndex:" + tabIndex);
        
        // The missed-call wording replaces the default message only for the missed tab; any other
        // index keeps the all-calls wording.
        String message = getString(R.string.deleteallcall);
        
        if (tabIndex == TAB_CALL_MISS)
        {
            message = getString(R.string.deleteallmisscall);
        }
        
        // The dialog's action is a static CallRecordClickListener carrying the tab index, so
        // confirm deletes by record type without touching the fragment.
        SecondConfirmUtil.SecondConfirmAction action = new CallRecordClickListener(tabIndex);
        SecondConfirmUtil.showSecondConfirmDialog((BaseActivity) getActivity(),
            getString(R.string.delete),
            message,
            action);
        
    }
    
    /**
     * Refills callRecordsDetail synchronously on the caller's thread. It loads by contact id when
     * the record has a contact and by number otherwise, filtered to the current tab's type.
     * Example: on the missed tab, tapping an unsaved number loads only that number's missed
     * records.
     */
    protected void showDetailView(CallRecordInfo callRecordInfo, int pos)
    {
        if (null == callRecordInfo)
        {
            LogUI.d("callRecordInfo is null");
            return;
        }
        
        callRecordsDetail.clear();
        
        PersonalContact pc = callRecordInfo.getPc();
        CallRecordInfo.RecordType recordType;
        if (tabSwitcher.getCurTabIndex() == TAB_CALL_MISS)
        {
            recordType = CallRecordInfo.RecordType.CALL_RECORD_MISS;
        }
        else
        {
            recordType = CallRecordInfo.RecordType.CALL_RECORD_ALL;
        }
        if (null != pc)
        {
            DataManager.getIns().getRecordsByContactIdAndType(
                pc.getContactId(),
                recordType,
                callRecordsDetail);
        }
        else
        {
            DataManager.getIns().getRecordsByNumberAndType(
                callRecordInfo.getNumber(),
                recordType,
                callRecordsDetail);
        }
        
        boolean isMissTab = (tabSwitcher.getCurTabIndex() == TAB_CALL_MISS) ? true : false;
        
        // The detail adapter is given the refilled list before the pane opens, so the pane never
        // shows a previous record's rows.
        if (null != callRecordDetailAdapter)
        {
            callRecordDetailAdapter.setDetailDataSource(callRecordsDetail);
            callRecordDetailAdapter.notifyDataSetChanged();
        }
        // The contact detail layout shares space with the call detail pane, so it is hidden before
        // the pane is shown.
        if(contactdetaillayout.getVisibility() == View.VISIBLE)
        {
            contactdetaillayout.setVisibility(View.GONE);
        }
        
        callRecordDetailView.showDetailView(callRecordInfo, pos, callRecordsDetail, isMissTab);
    }
    
    /**
     * Only TAB_CALL_MISS maps to the missed list; any other value, including 0, maps to the all
     * list. It sets the clear button and empty views but does not move the pager.
     */
    public void switchCallRecordTabByType(int type)
    {
        LogUI.d("tabIndex:" + type);
        
        CallRecordInfo.RecordType recordType = (type == TAB_CALL_MISS)
            ? CallRecordInfo.RecordType.CALL_RECORD_MISS : CallRecordInfo.RecordType.CALL_RECORD_ALL;
        
        synchronized (LOCK)
        {
            // Runs under LOCK so that a reload running at the same time cannot change the list
            // while its emptiness is checked.
            showTabCallRecordView(recordType.equals(CallRecordInfo.RecordType.CALL_RECORD_ALL)
                ? callRecordsAll : callRecordsMiss);
        }
    }
    
    private void showWaitView()
    {
        callRecordListView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        noMissCallLayout.setVisibility(View.GONE);
        waitLayout.setVisibility(View.VISIBLE);
    }
    
    /**
     * Called from onPostExecute after the load. It binds the loaded lists, hides the spinner and
     * runs the tab switch again so the clear button matches the real data.
     */
    private void hideWaitView()
    {
        setDataResource();
        waitLayout.setVisibility(View.GONE);
        switchCallRecordTabByType(tabSwitcher.getCurTabIndex());
    }
    
    /**
     * Each list's visibility follows its own list's emptiness, whatever tab is current. For
     * example, no calls at all shows both empty layouts. The empty texts and images are always
     * made visible, so their layout alone decides whether they show.
     */
    private void showDataView()
    {
        if (callRecordsAll.isEmpty())
        {
            callRecordListView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            callRecordListView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
        
        if (callRecordsMiss.isEmpty())
        {
            callRecordListViewMiss.setVisibility(View.GONE);
            noMissCallLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            callRecordListViewMiss.setVisibility(View.VISIBLE);
            noMissCallLayout.setVisibility(View.GONE);
        }
        
        noCallRecordTextView.setVisibility(View.VISIBLE);
        noMissCallTextView.setVisibility(View.VISIBLE);
        
        noCallRecordImageView.setVisibility(View.VISIBLE);
        noMissCallImageView.setVisibility(View.VISIBLE);
    }
    
    /**
     * Enables the clear button only when the list has records, then refreshes the list views.
     */
    private void showTabCallRecordView(List<CallRecordInfo> list)
    {
        // A null list counts as empty. Example: on the missed tab with no missed calls, the button
        // is disabled even if the all list has entries.
        if (null != list && !list.isEmpty())
        {
            clearBtn.setEnabled(true);
        }
        else
        {
            clearBtn.setEnabled(false);
        }
        
        showDataView();
    }
    
    /**
     * The null checks let this run safely before initRecentCallComp has created the adapters.
     * Rebinding first means the notify calls redraw from the current lists.
     */
    private void setDataResource()
    {
        if (callRecordAllAdapter != null)
        {
            callRecordAllAdapter.setDataSource(callRecordsAll);
        }
        
        if (callRecordMissAdapter != null)
        {
            callRecordMissAdapter.setDataSource(callRecordsMiss);
        }
        
        if (callRecordAllAdapter != null)
        {
            callRecordAllAdapter.notifyDataSetChanged();
        }
        
        if (callRecordMissAdapter != null)
        {
            callRecordMissAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Sends the unread missed call count to HomeActivity.
     */
    private void notifyRefreshUnreadCount(int count)
    {
        LogUI.d("notifyRefreshUnreadCount:" + count);
        // The message goes through HomeActivity's static sender, so no reference to the activity
        // instance is kept here.
        HomeActivity.sendHandlerMessage(1712, count);
    }
    
    @Override
    public void onCallRecordAdded(List<CallRecordInfo> list)
    {
        // Reloads both lists under LOCK before counting. Only missed records change the unread
        // count. With no detail open, a visible fragment resets the count to 0 without notifying,
        // and a hidden one adds one per missed record and notifies each time. With a detail open,
        // only missed records for a number other than the one shown are counted. Example: the
        // fragment is hidden and the list holds two missed calls and one outgoing call, so
        // unreadCount rises by 2 and two notifications are sent.
        synchronized (LOCK)
        {
            // Reloading first means the refresh at the end binds lists that already include the
            // new records.
            getCallRecords();
            
            // A null list still refreshes the views but leaves the unread count unchanged.
            if (null == list)
            {
                refreshCallRecordsData();
                return;
            }
            
            int listSize = list.size();
            for (int i = 0; i < listSize; i++)
            {
                CallRecordInfo record = list.get(i);
                
                if (CallRecordInfo.RecordType.CALL_RECORD_MISS.equals(record.getCallType()))
                {
                    // 当前是否正在显示某个通话记录的详情, 是,相同为以读，不相同为未读
                    if (!callRecordDetailView.isShowCallRecordDetail())
                    {
                        if (isShowThisFragment)
                        {
                            LogUI.d("CallRecordFragment,onCallRecordAdded(),unreadCount is 0");
                            unreadCount = 0;
                        }
                        else
                        {
                            unreadCount++;
                            LogUI.d("CallRecordFragment,onCallRecordAdded(),unreadCount = "
                                + unreadCount);
                            notifyRefreshUnreadCount(unreadCount);
                        }
                    }
                    else
                    {
                        if (!callRecordDetailView.isCurNumberCallRecord(record))
                        {
                            unreadCount++;
                            notifyRefreshUnreadCount(unreadCount);
                        }
                    }
                }
            }
        }
        // The view refresh runs after the lock is released. Its UI work is queued behind the copy
        // that getCallRecords posted.
        refreshCallRecordsData();
    }
    
    @Override
    public void onCallRecordClear(CallRecordInfo.RecordType recordType)
    {
        // Clear, modify and remove events all do the same work: reload both lists and rebind. None
        // of them changes unreadCount.
        synchronized (LOCK)
        {
            getCallRecords();
            refreshCallRecordsData();
        }
    }
    
    @Override
    public void onCallRecordModied(List<CallRecordInfo> list)
    {
        synchronized (LOCK)
        {
            getCallRecords();
            refreshCallRecordsData();
        }
    }
    
    @Override
    public void onCallRecordRemoved(List<CallRecordInfo> list)
    {
        synchronized (LOCK)
        {
            getCallRecords();
            refreshCallRecordsData();
        }
    }
    
    /**
     * Each call queues one task on the executor, and that task only hands work to the UI thread.
     * Because getCallRecords has already posted its copy, the copy runs first. The current tab is
     * read when the UI runnable runs, not when it is queued.
     */
    private void refreshCallRecordsData()
    {
        if (null == executor)
        {
            LogUI.d("executor  is null");
            executor = Executors.newSingleThreadExecutor();
        }
        
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        setDataResource();
                        List<CallRecordInfo> curRecords =
                            (tabSwitcher.getCurTabIndex() == TAB_CALL_ALL)
                                ? callRecordsAll
                                : callRecordsMiss;
                        showTabCallRecordView(curRecords);
                    }
                });
            }
        });
    }
    
    @Override
    public void onDestroy()
    {
        // Unregistering from DataManager stops further events from reaching a destroyed fragment.
        // Nulling the executor makes a later refresh create a new one.
        super.onDestroy();
        DataManager.getIns().unregCallRecordEventListen(this);
        DataManager.getIns().unregContactStateListen(this);
        if (null != executor)
        {
            executor.shutdown();
            executor = null;
        }
        clearData();
    }
    
    /**
     * Clears the record held statically by CallRecordDetailAdapter so it does not outlive this
     * fragment.
     */
    private void clearData()
    {
        CallRecordDetailAdapter.setCallRecordInfo(null);
    }
    
    /**
     * clear history of call records
     */
    private static class CallRecordClickListener implements View.OnClickListener,
        SecondConfirmUtil.SecondConfirmAction, CallRecordMenuWindow.CallRecordMenuServer
    {
        /**
         * Which constructor was used decides the role. The int constructor sets tabIndex for the
         * bulk-delete confirm, the record constructor sets recordInfo for the detail delete menu,
         * and the no-arg form leaves tabIndex at 0.
         */
        private int tabIndex;
        
        private CallRecordInfo recordInfo;
        
        CallRecordClickListener()
        {
        }
        
        CallRecordClickListener(int _tabIndex)
        {
            this.tabIndex = _tabIndex;
        }
        
        CallRecordClickListener(CallRecordInfo _recordInfo)
        {
            this.recordInfo = _recordInfo;
        }
        
        @Override
        public void cancel()
        {
            return;
        }
        
        @Override
        public void confirm()
        {
            // tabIndex 0 selects all records and any other value selects missed ones. The delete
            // runs under LOCK so it cannot interleave with a reload that holds the same lock.
            CallRecordInfo.RecordType recordType = CallRecordInfo.RecordType.CALL_RECORD_ALL;
            
            if (tabIndex == TAB_CALL_ALL)
            {
                recordType = CallRecordInfo.RecordType.CALL_RECORD_ALL;
            }
            else
            {
                recordType = CallRecordInfo.RecordType.CALL_RECORD_MISS;
            }
            
            synchronized (LOCK)
            {
                DataManager.getIns().delCallRecordByRecordType(recordType);
            }
            
            if (CallRecordInfo.RecordType.CALL_RECORD_ALL == recordType)
            {
                LogUI.i("delete all call records");
            }
            else
            {
                LogUI.i("delete all missed call records");
            }
        }
        
        @Override
        public void onClick(View v)
        {
            
        }
        
        @Override
        public void add(String number)
        {
        }
        
        @Override
        public void deleteByCallRecordType(CallRecordInfo callRecordInfo)
        {
            return;
        }
        
        @Override
        public boolean isAddToContactEnable()
        {
            return false;
        }
        
        /**
         * In its menu role this class offers only the detail delete; adding, saving and
         * whole-record delete are all disabled.
         */
        @Override
        public boolean isDeleteEnable()
        {
            return false;
        }
        
        @Override
        public boolean isDetailDeleteEnable()
        {
            return true;
        }
        
        @Override
        public boolean isSaveToContactEnable()
        {
            return false;
        }
        
        /**
         * Deletes the record given to the constructor, by its id, and ignores the info argument.
         */
        @Override
        public void detailListDelete(CallRecordInfo info)
        {
            DataManager.getIns()
                .deleteCallRecordById(recordInfo.getId());
            return;
        }
    }
    
    /**
     * Runs the first load after onCreateView starts it. doInBackground always returns true, so
     * onPostExecute always calls hideWaitView once the load finishes.
     */
    private class LoadCallRecordTask extends AsyncTask<String, Void, Boolean>
    {
        @Override
        protected Boolean doInBackground(String... params)
        {
            if (null == params)
            {
                LogUI.d("params is null");
            }
            
            // Prepares a Looper on the worker thread only if it has none yet, so calling
            // Looper.prepare twice on one thread cannot throw.
            if (Looper.myLooper() == null)
            {
                Looper.prepare();
            }
            
            synchronized (LOCK)
            {
                getCallRecords();
            }
            
            return true;
        }
        
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }
        
        @Override
        protected void onPostExecute(Boolean result)
        {
            // A null result leaves the wait view showing.
            if (null == result)
            {
                return;
            }
            
            if (result)
            {
                hideWaitView();
            }
        }
        
        @Override
        protected void onProgressUpdate(Void... values)
        {
            super.onProgressUpdate(values);
        }
        
    }
    
    /**
     * 通话记录Tab页面的适配器
     */
    private class PageAdapter extends PagerAdapter
    {
        
        // 销毁position位置的界面
        @Override
        public void destroyItem(View v, int position, Object arg2)
        {
            LogUI.d("PageAdapter destroyItem.");
            
            ((ViewPager) v).removeView(pageViews.get(position));
        }
        
        @Override
        public int getItemPosition(Object object)
        {
            LogUI.d("PageAdapter getItemPosition.");
            
            // The default result keeps existing pages in place when notifyDataSetChanged is
            // called.
            return super.getItemPosition(object);
        }
        
        @Override
        public void finishUpdate(View arg0)
        {
        }
        
        @Override
        public int getCount()
        {
            // 返回视图数
            return pageViews.size();
        }
        
        // 初始化position位置的界面
        @Override
        public Object instantiateItem(View v, int position)
        {
            LogUI.d("PageAdapter instantiateItem.");
            ((ViewPager) v).addView(pageViews.get(position));
            return pageViews.get(position);
        }
        
        @Override
        public boolean isViewFromObject(View v, Object obj)
        {
            return v == obj;
        }
        
        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1)
        {
        }
        
        @Override
        public Parcelable saveState()
        {
            // Returning null means no page state is saved or restored.
            return null;
        }
        
        @Override
        public void startUpdate(View arg0)
        {
        }
        
    }
    
    private class PageChangeListener implements ViewPager.OnPageChangeListener
    {
        
        @Override
        public void onPageScrollStateChanged(int arg0)
        {
        }
        
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {
            
        }
        
        @Override
        public void onPageSelected(int position)
        {
            // The tab index is stored first, so delete, detail and refresh code that reads
            // getCurTabIndex sees the page the user swiped to.
            tabSwitcher.setCurTabIndex(position);
            if (position == 0)
            {
                tabCallRecordAll.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.te_fragment_tag_bg_focus));
                tabCallRecordMiss.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.te_fragment_tag_bg_normal));
            }
            else if (position == 1)
            {
                tabCallRecordAll.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.te_fragment_tag_bg_normal));
                tabCallRecordMiss.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.te_fragment_tag_bg_focus));
            }
            // Position 0 selects all calls and any other position selects missed calls; this keeps
            // the clear button and empty views in step with a swipe.
            switchCallRecordTabByType(position == 0 ? TAB_CALL_ALL : TAB_CALL_MISS);
        }
    }
    
    @Override
    public void backToCallRecordView()
    {
        // Closing the detail pane counts the missed calls as seen and sends 0 to HomeActivity.
        unreadCount = 0;
        notifyRefreshUnreadCount(unreadCount);
        
    }
    
    public void clearAllRecord()
    {
        clearCallRecord(tabSwitcher.getCurTabIndex());
    }
    
    public TextView getNameText()
    {
        return nameText;
    }
    
    public TextView getNumberText()
    {
        return numberText;
    }
    
    @Override
    public void onStatePresenceRefresh(List<PersonalContact> contacts)
    {
        // Presence changes only alter how existing rows look, so the adapters are notified on the
        // UI thread without reloading the lists. The two list adapters are notified only when both
        // exist.
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if(null != callRecordDetailAdapter)
                {
                    callRecordDetailAdapter.notifyDataSetChanged();
                }
                if (callRecordAllAdapter != null && callRecordMissAdapter != null)
                {
                    callRecordAllAdapter.notifyDataSetChanged();
                    callRecordMissAdapter.notifyDataSetChanged();
                }
                
            }
        });
        
    }
    
    /**
     * Clears in place instead of reassigning, so the adapters keep their lists. It only allocates
     * when a list is null, which setDataResource then hands to the adapters again.
     */
    private void getCallRecords()
    {
        // The records are read here and copied into the adapter lists on the main thread.
        final List<CallRecordInfo> loadedAll = new ArrayList<CallRecordInfo>(10);
        final List<CallRecordInfo> loadedMiss = new ArrayList<CallRecordInfo>(10);
        
        DataManager.getIns().getCallRecords(CallRecordInfo.RecordType.CALL_RECORD_ALL,
            loadedAll);
        DataManager.getIns().getCallRecords(CallRecordInfo.RecordType.CALL_RECORD_MISS,
            loadedMiss);
        
        // The clear and refill run inside one main-thread runnable, so the adapters never draw a
        // half-filled list.
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (null == callRecordsAll)
                {
                    callRecordsAll = new ArrayList<CallRecordInfo>(10);
                }
                else
                {
                    callRecordsAll.clear();
                }
                
                if (null == callRecordsMiss)
                {
                    callRecordsMiss = new ArrayList<CallRecordInfo>(10);
                }
                else
                {
                    callRecordsMiss.clear();
                }
                
                // setDataResource then rebinds the refreshed lists and notifies both adapters.
                callRecordsAll.addAll(loadedAll);
                callRecordsMiss.addAll(loadedMiss);
                setDataResource();
            }
        });
    }
    
    private void startCallOut(CallRecordInfo record, boolean isVideo)
    {
        // Calling out stops here when CallLogic reports that VoIP calling is not available.
        if (!CallLogic.getIns().isCallVoip(getActivity()))
        {
            LogUI.d("Voip call is failed");
            return;
        }
        
        if (null != callRecordDetailView)
        {
            LogUI.d("Voip call is starting");
            String number = record.getNumber();
            // In passcode mode the conference access number is put in front of the record's
            // number. Example: access number "555" and record number "1234" give "5551234".
            if (ConfigApp.getInstance().isCusPasscodeMode())
            {
                number = ConfigApp.getInstance().getCusConfAccessNum() + number;
            }
            
            // The call is started through the detail view, so no call is placed when that view has
            // not been created.
            callRecordDetailView.startChatSessionActivity(number, isVideo);
        }
    }

    @Override
    public void onClick(View v)
    {
        
    }
}
