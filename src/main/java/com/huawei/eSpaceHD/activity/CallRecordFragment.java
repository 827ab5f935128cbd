/*
 * Shows a device's call history in two swipeable pages, all calls and missed calls, with a
 * per-entry detail panel or activity, long-press menus, delete and clear actions, and call-back
 * buttons. Records are loaded first by LoadCallRecordTask and later reloaded whenever DataManager
 * reports an add, change, removal or clear through the listener methods. Each reload replaces the
 * contents of callRecordsAll and callRecordsMiss, rebinds both adapters and then updates
 * visibility and the clear button for the current tab. The static LOCK guards the list swaps and
 * tab refreshes. unreadCount tracks missed calls the user has not yet seen and is pushed to
 * HomeActivity whenever it changes.
 */
package com.huawei.eSpaceHD.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.adapter.CallRecordAdapter;
import com.huawei.app.adapter.CallRecordAdapter.CallBtnListener;
import com.huawei.app.adapter.CallRecordDetailAdapter;
import com.huawei.app.application.BaseActivity;
import com.huawei.app.mediator.TabSwitchMediator;
import com.huawei.app.mediator.TabSwitchMediator.TabChangeAction;
import com.huawei.app.popupwindow.CallRecordMenuWindow;
import com.huawei.app.popupwindow.CallRecordMenuWindow.CallRecordMenuServer;
import com.huawei.app.ui.CallRecordDetailView;
import com.huawei.app.ui.CallRecordDetailView.CallRecordDetailAction;
import com.huawei.common.CallRecordInfo;
import com.huawei.common.CallRecordInfo.RecordType;
import com.huawei.common.ConfigApp;
import com.huawei.common.LogUI;
import com.huawei.common.PersonalContact;
import com.huawei.logic.CallLogic;
import com.huawei.manager.CallRecordListener;
import com.huawei.manager.ContactStatePresenceListener;
import com.huawei.manager.DataManager;
import com.huawei.util.LayoutUtil;
import com.huawei.util.SecondConfirmUtil;
import com.huawei.util.SecondConfirmUtil.SecondConfirmAction;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fragment for the call history tabs. It is also the DataManager listener for record and presence
 * events and the callback target of CallRecordDetailView. Views and adapters exist only after
 * onCreateView, so most methods assume that has run.
 */
public class CallRecordFragment extends Fragment implements OnClickListener,
        CallRecordListener, ContactStatePresenceListener, CallRecordDetailAction
{
    /** 通话记录页面的滑动布局 */
    private ViewPager viewPager;
    
    /** 全部通话记录、未接来电记录页面数据 */
    private ListView callRecordListView, callRecordListViewMiss;
    
    /** 全部通话记录、未接来电记录控制布局 */
    private LinearLayout noDataLayout, noMissCallLayout, waitLayout;
    
    /** 没有通话记录时默认显示内容 */
    private TextView noCallRecordTextView, noMissCallTextView, nameText, numberText;
    
    /** 没有通话记录时默认显示图标 */
    private ImageView noCallRecordImageView, noMissCallImageView;
    
    /** 清空整个通话记录 */
    private ImageButton clearBtn;
    
    /** 所有联系记录的tab标签 */
    private View tabCallRecordAll;
    
    /** 未接来电的tab标签 */
    private View tabCallRecordMiss;
    
    /** 通话记录详情 */
    private ListView callerListView;
    
    /** 联系人详情区 */
    private LinearLayout contactdetaillayout;
    
    /** 通话记录详情区 */
    private RelativeLayout detailLayout;
    
    /** 全部通话记录数据集 */
    private List<CallRecordInfo> callRecordsAll = new ArrayList<CallRecordInfo>(10);
    
    /** 未接来电记录数据集 */
    private List<CallRecordInfo> callRecordsMiss = new ArrayList<CallRecordInfo>(10);
    
    /** 通话记录详情数据集 */
    private List<CallRecordInfo> callRecordsDetail = new ArrayList<CallRecordInfo>(10);
    
    /** 全部通话记录、未接来电记录unreadCount */
    private int unreadCount = 0;
    
    /** 是否显示该fragment */
    private boolean isShowThisFragment = false;
    
    /** action = ALL 全部通话记录页面数据显示适配器 */
    private CallRecordAdapter callRecordAllAdapter;
    
    /** action = MISS 未接来电页面数据显示适配器 */
    private CallRecordAdapter callRecordMissAdapter;
    
    /** 通话记录详情界面展示数据适配器 */
    private CallRecordDetailAdapter callRecordDetailAdapter;
    
    /** 全部、未接来电记录数据发生变动时，刷新列表 */
    private static final Object LOCK = new Object();
    
    /** 滑动布局集合 */
    private ArrayList<View> pageViews;
    
    /** tab视图切换媒介 */
    private TabSwitchMediator tabSwitcher;
    
    /** 通话记录 */
    private static final int TAB_CALL_ALL = 0;
    
    /** 未接来电 */
    private static final int TAB_CALL_MISS = 1;
    
    /** 程序展示页面视图 */
    private View rootView;
    
    /** 更多操作选择菜单 */
    private CallRecordMenuWindow windows;
    
    /** 布局显示类 */
    private CallRecordDetailView callRecordDetailView;
    
    /** 线程池 */
    private ExecutorService executor;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Seeds the badge from the persisted per-user missed-call count and publishes it before
        // any views exist, so the home screen shows the right number even before this tab is
        // opened.
        unreadCount = ConfigApp.getInstance().getCurUserUnreadMissCallCount();
        notifyRefreshUnreadCount(unreadCount);
        
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onResume()
    {
        // If the detail panel is open, only its record list is reloaded. Otherwise a full list
        // refresh is queued on the executor, which lazily creates its single worker thread on
        // first use.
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
    
    /**
     * Starts the background load before inflating. onPostExecute is posted to the main thread, and
     * this method also runs there, so the load can only finish after the views built below exist.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        new LoadCallRecordTask().execute("do");
        
        // The "_h" layouts are used only when the pad layout is configured and the device is a
        // phone. In every other combination the standard layout is used, and getUIObject applies
        // the same test for the page layouts.
        if (ConfigApp.getInstance().isUsePadLayout() && LayoutUtil.isPhone())
        {
            rootView = inflater.inflate(R.layout.callrecords_layout_h, container, false);
        }
        else
        {
            rootView = inflater.inflate(R.layout.callrecords_layout, container, false);
        }
        // The load task is already running at this point, and its onPostExecute needs the views,
        // adapters and tabSwitcher that initComp sets up.
        initComp(inflater);
        return rootView;
    }
    
    /**
     * 初始化控件
     * @param inflater
     */
    private void initComp(LayoutInflater inflater)
    {
        // Order matters here. initRecentCallComp creates the views, the adapters and detailLayout.
        // The wait view hides the lists until the first load completes. The detail view needs
        // callRecordDetailAdapter, which was built in the first step. Listeners are registered
        // last, so any DataManager callback finds everything initialized.
        initRecentCallComp(inflater);
        showWaitView();
        switchCallRecordTabByType(TAB_CALL_ALL);
        initCallRecordDetailView();
        initCallRecordListener();
    }
    
    /**
     * Subscribes this fragment to record and presence events. onDestroy removes both
     * subscriptions, and any change here must be mirrored there.
     */
    public void initCallRecordListener()
    {
        // 注册通话记录事件监听
        DataManager.getIns().regCallRecordEventListen(this);
        DataManager.getIns().regContactStateListen(this);
    }
    
    /**
     * 重置
     */
    public void reset()
    {
        // Before onCreateView, rootView and detailLayout are still null, so the reset is skipped.
        // Afterwards it only collapses the in-place detail panel.
        if (rootView != null)
        {
            if (detailLayout.getVisibility() == View.VISIBLE)
            {
                detailLayout.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * 设置全部通话记录为当前显示的fragment页面，并清除未接来电
     */
    public void setShowFragment(boolean isShow)
    {
        // Making the fragment visible counts as the user seeing the missed calls, so the badge
        // drops to 0. Hiding it only clears the flag, and later missed calls then increase the
        // count in onCallRecordAdded.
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
        
        // In both cases the detail view is marked closed, so onResume and onCallRecordAdded treat
        // the list view as the one on screen.
        if (callRecordDetailView != null)
        {
            callRecordDetailView.setShowCallRecordDetail(false);
        }
    }
    
    private void initCallRecordDetailView()
    {
        // The activity is passed twice, once as a plain Context and once cast to BaseActivity. The
        // cast throws if the hosting activity is not a BaseActivity. The fragment itself is passed
        // as the CallRecordDetailAction callback, which reaches backToCallRecordView.
        callRecordDetailView = new CallRecordDetailView(getActivity(), (BaseActivity) getActivity(), this);
        callRecordDetailView.initCallerView(detailLayout, callRecordDetailAdapter);
        callRecordDetailView.initCallerView(detailLayout);
    }
    
    /**
     * 初始化全部、未接来电控件
     * @param inflater
     */
    @SuppressWarnings("deprecation")
    private void initRecentCallComp(LayoutInflater inflater)
    {
        // Registering a listener makes this container clickable, even though the no-arg
        // CallRecordClickListener's onClick is empty.
        View callRecordView = rootView.findViewById(R.id.recentlayout);
        callRecordView.setOnClickListener(new CallRecordClickListener());
        detailLayout = (RelativeLayout) rootView.findViewById(R.id.callrecorddetaillayout);
        contactdetaillayout = (LinearLayout) rootView.findViewById(R.id.contactdetaillayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.guidePages);
        // pageViews holds the two page roots, index 0 for all calls and index 1 for missed calls.
        // The lookups below and PageAdapter rely on that order.
        pageViews = getUIObject(inflater);
        noDataLayout = (LinearLayout) pageViews.get(0).findViewById(R.id.norecentlayout);
        noMissCallLayout = (LinearLayout) pageViews.get(1).findViewById(R.id.norecentlayout);
        noCallRecordTextView = (TextView) noDataLayout.findViewById(R.id.norecenttxt);
        noCallRecordImageView = (ImageView) noDataLayout.findViewById(R.id.norecentimg);
        noMissCallTextView = (TextView) noMissCallLayout.findViewById(R.id.norecenttxt);
        noMissCallImageView = (ImageView) noMissCallLayout.findViewById(R.id.norecentimg);
        callRecordListView = (ListView) pageViews.get(0).findViewById(R.id.callrecordlv);
        callRecordListViewMiss = (ListView) pageViews.get(1).findViewById(
                R.id.callrecordlvMiss);
        nameText = (TextView) rootView.findViewById(R.id.nametxt);
        numberText = (TextView) rootView.findViewById(R.id.numbertxt);
        waitLayout = (LinearLayout) rootView.findViewById(R.id.waitlayout);
        // Two separate adapter instances are used, one per tab. Each is bound to its own shared
        // list, and reloads clear and refill those lists in place.
        callRecordAllAdapter = new CallRecordAdapter(getActivity());
        callRecordMissAdapter = new CallRecordAdapter(getActivity());
        callRecordAllAdapter.setClickCallBtnListener(new CallBtnListener()
        {
            @Override
            public void clickCallBtn(View view, CallRecordInfo callRecordInfo, boolean isVideo)
            {
                startCallOut(callRecordInfo, isVideo);
            }
        });
        callRecordMissAdapter.setClickCallBtnListener(new CallBtnListener()
        {
            @Override
            public void clickCallBtn(View view, CallRecordInfo callRecordInfo, boolean isVideo)
            {
                startCallOut(callRecordInfo, isVideo);
            }
        });
        // The adapters hold the same list objects that the reload code clears and refills. That is
        // why setDataResource only needs to rebind and notify.
        callRecordAllAdapter.setDataSource(callRecordsAll);
        callRecordMissAdapter.setDataSource(callRecordsMiss);
        callRecordListView.setAdapter(callRecordAllAdapter);
        callRecordListViewMiss.setAdapter(callRecordMissAdapter);
        
        // 视图切换器，控制当前tab的背景及加载的数据
        viewPager.setCurrentItem(0);
        viewPager.setAdapter(new PageAdapter());
        viewPager.setOnPageChangeListener(new PageChangeListener());
        // Any drag on the pager dismisses an open long-press menu, so the menu does not stay
        // anchored to a row that is scrolling away. Returning false lets the pager still handle
        // the swipe.
        viewPager.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_MOVE
                        && windows != null)
                {
                    windows.dismiss();
                }
                return false;
            }
        });
        callRecordListView.setDividerHeight(0);
        callRecordListViewMiss.setDividerHeight(0);
        tabCallRecordAll = (View) rootView.findViewById(R.id.taballcaller);
        tabCallRecordMiss = (View) rootView.findViewById(R.id.tabmisscaller);
        // Phone and pad layouts handle a tap differently, selected by isUsePadLayout. A phone
        // opens a separate activity, while a pad shows the detail panel in place.
        callRecordListView.setOnItemClickListener(new OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id)
            {
                // Positions index the all-calls adapter, whose data source is callRecordsAll.
                CallRecordInfo recordInfo = callRecordAllAdapter.getItem(position);
                
                // Phone跳转到详情功能
                if (!ConfigApp.getInstance().isUsePadLayout())
                {
                    // 通话记录实体数据传递
                    callRecordDetailAdapter.setCallRecordInfo(recordInfo);
                    
                    // The record itself goes through the same CallRecordDetailAdapter setter that
                    // clearData resets. Only the list position and the tab index travel in the
                    // Intent extras.
                    Intent intent = new Intent(rootView.getContext(),
                            CallRecordDetailActivity.class);
                    intent.putExtra("pos", position);
                    intent.putExtra("currentTabIndex", TAB_CALL_ALL);
                    startActivity(intent);
                }
                else
                {
                    showDetailView(recordInfo, position);
                }
                
            }
        });
        callRecordListView
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
                {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view,
                            int position, long id)
                    {
                        // Returning true consumes the long press, so no item click follows it. The
                        // boolean tells showCallRecordMenu which adapter to read the position
                        // from.
                        showCallRecordMenu(position, view, true);
                        return true;
                    }
                });
        // Mirrors the all-calls click handler but reads from the missed-call adapter and reports
        // TAB_CALL_MISS as the source tab.
        callRecordListViewMiss.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                CallRecordInfo recordInfo = callRecordMissAdapter.getItem(position);
                
                // Phone跳转到详情功能
                if (!ConfigApp.getInstance().isUsePadLayout())
                {
                    // 通话记录实体数据传递
                    callRecordDetailAdapter.setCallRecordInfo(recordInfo);
                    
                    Intent intent = new Intent(rootView.getContext(),
                            CallRecordDetailActivity.class);
                    intent.putExtra("pos", position);
                    intent.putExtra("currentTabIndex", TAB_CALL_MISS);
                    startActivity(intent);
                }
                else
                {
                    showDetailView(recordInfo, position);
                }
                
            }
        });
        callRecordListViewMiss
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
                {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view,
                            int position, long id)
                    {
                        // false selects callRecordMissAdapter inside showCallRecordMenu.
                        showCallRecordMenu(position, view, false);
                        return true;
                    }
                });
        // 选项卡被点击时，在默认视图的基础上增加选中的响应事件
        View[] clickArray = { tabCallRecordAll, tabCallRecordMiss };
        // 创建初始化媒介时候，传递一个成员变量是对每个view注册监听
        TabChangeAction[] actionsArray = { new TabChangeAction()
        {
            // Tapping the "all" tab refreshes the clear button and visibility for that data, moves
            // the pager to page 0 and swaps the tab backgrounds. PageChangeListener repeats the
            // background swap when the pager settles on the page.
            public void doTabOpenAction()
            {
                switchCallRecordTabByType(TAB_CALL_ALL);
                viewPager.setCurrentItem(TAB_CALL_ALL);
                
                tabCallRecordAll.setBackgroundDrawable(rootView.getResources()
                        .getDrawable(R.drawable.te_fragment_tag_bg_focus));
                tabCallRecordMiss.setBackgroundDrawable(rootView.getResources()
                        .getDrawable(R.drawable.te_fragment_tag_bg_normal));
            }
            
            public void doTabShutAction()
            {
                
            }
        }, new TabChangeAction()
        {
            // Same sequence as the "all" tab, but for page 1 and the missed-call data.
            public void doTabOpenAction()
            {
                switchCallRecordTabByType(TAB_CALL_MISS);
                viewPager.setCurrentItem(TAB_CALL_MISS);
                
                // 通话记录Tab控制
                tabCallRecordAll.setBackgroundDrawable(rootView.getResources()
                        .getDrawable(R.drawable.te_fragment_tag_bg_normal));
                tabCallRecordMiss.setBackgroundDrawable(rootView.getResources()
                        .getDrawable(R.drawable.te_fragment_tag_bg_focus));
            }
            
            public void doTabShutAction()
            {
                
            }
        } };
        // The view array and the action array share one order, all then missed. That order matches
        // TAB_CALL_ALL = 0 and TAB_CALL_MISS = 1, which the code compares against
        // tabSwitcher.getCurTabIndex().
        tabSwitcher = new TabSwitchMediator(clickArray, actionsArray);
        clearBtn = (ImageButton) rootView.findViewById(R.id.deletebt);
        // Touching the clear button opens the confirmation for the current tab. Returning false
        // leaves the event unconsumed, so the button's normal press handling still runs.
        clearBtn.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                clearAllRecord();
                return false;
            }
        });
        // 详情界面数据初始化
        callRecordDetailAdapter = new CallRecordDetailAdapter(getActivity());
        // The detail list shares callRecordDetailAdapter with CallRecordDetailView. Its long press
        // opens the single-entry delete menu.
        callerListView = (ListView) rootView.findViewById(R.id.callerlistview);
        callerListView.setDividerHeight(0);
        callerListView.setAdapter(callRecordDetailAdapter);
        callerListView.setOnItemLongClickListener(new OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                    long id)
            {
                // Returning false leaves the long press unconsumed, unlike the two main lists.
                showDetailDeleteMenu(position, view);
                return false;
            }
        });
    }
    
    /**
     * 所有通话记录，未接来电元素对象
     * @param inflater
     * @return pages ArrayList集合
     */
    private ArrayList<View> getUIObject(LayoutInflater inflater)
    {
        // Always returns exactly two pages, all calls first and missed calls second. Both are
        // inflated without a parent because PageAdapter attaches them to the pager itself.
        ArrayList<View> pages = new ArrayList<View>(10);
        View callrecordall;
        View callrecordmiss;
        if (ConfigApp.getInstance().isUsePadLayout() && LayoutUtil.isPhone())
        {
            callrecordall = inflater.inflate(R.layout.callrecordall_h, null);
            callrecordmiss = inflater.inflate(R.layout.callrecordmiss_h, null);
        }
        else
        {
            callrecordall = inflater.inflate(R.layout.callrecordall, null);
            callrecordmiss = inflater.inflate(R.layout.callrecordmiss, null);
        }
        pages.add(callrecordall);
        pages.add(callrecordmiss);
        return pages;
    }
    
    /**
     * 通话记录详情删除菜单显示
     * @param position:长按位置
     * @param view：长按View
     */
    private void showDetailDeleteMenu(int position, View view)
    {
        // The menu server is a CallRecordClickListener built with the record. In that class only
        // isDetailDeleteEnable returns true, so the menu can only delete this one entry, by id.
        CallRecordInfo recordInfo = callRecordDetailAdapter.getItem(position);
        CallRecordMenuWindow window = new CallRecordMenuWindow(rootView.getContext(),
                recordInfo, new CallRecordClickListener(recordInfo));
        window.show(view);
    }
    
    /**
     * 通话记录菜单显示
     * @param position：长按位置
     * @param layout：长按View
     * @param isCallRecordAll：当前tab
     */
    private void showCallRecordMenu(int position, View layout, final boolean isCallRecordAll)
    {
        // Positions refer to the adapter of the list that was long-pressed. The record is final
        // because the anonymous server reads it for the enable checks.
        final CallRecordInfo recordInfo = isCallRecordAll ? callRecordAllAdapter.getItem(position)
                : callRecordMissAdapter.getItem(position);
        CallRecordMenuServer callrecordServer = new CallRecordMenuServer()
        {
            // 添加新联系人
            @Override
            public void add(String number)
            {
                // Opens the contact editor in create mode, prefilled with the record's number as
                // the first number. The result comes back under request code 180.
                Intent intent = new Intent(rootView.getContext(),
                        ContactDialogActivity.class);
                LogUI.d("add new contact from callrecord");
                PersonalContact pc = new PersonalContact();
                pc.setNumberOne(number);
                intent.putExtra("contact", pc);
                intent.putExtra("isCreate", true);
                startActivityForResult(intent, 180);
            }
            
            // 删除通话记录
            @Override
            public void deleteByCallRecordType(final CallRecordInfo callRecordInfo)
            {
                // Deletion needs a second confirmation. Only confirm() runs deleteRecord, and
                // cancel() does nothing.
                SecondConfirmUtil.SecondConfirmAction confirmAction = new SecondConfirmUtil.SecondConfirmAction()
                {
                    @Override
                    public void confirm()
                    {
                        deleteRecord(callRecordInfo);
                    }
                    
                    @Override
                    public void cancel()
                    {
                        
                    }
                };
                BaseActivity act = (BaseActivity) getActivity();
                SecondConfirmUtil.showSecondConfirmDialog(act, getActivity().getString(
                        R.string.delete), getActivity().getString(R.string.deletethiscall),
                        confirmAction);
            }
            
            @Override
            public boolean isDeleteEnable()
            {
                return true;
            }
            
            @Override
            public boolean isAddToContactEnable()
            {
                // Adding or saving to contacts is offered only when the record has no linked
                // PersonalContact.
                return recordInfo.getPc() == null;
            }
            
            @Override
            public boolean isSaveToContactEnable()
            {
                return recordInfo.getPc() == null;
            }
            
            @Override
            public void detailListDelete(CallRecordInfo callRecordInfo)
            {
                
            }
            
            @Override
            public boolean isDetailDeleteEnable()
            {
                return false;
            }
        };
        // The menu is kept in windows so a drag on the pager can dismiss it.
        windows = new CallRecordMenuWindow(rootView.getContext(), recordInfo, callrecordServer);
        windows.show(layout);
    }
    
    /**
     * Runs the database delete on a new thread so the UI thread does not block. This method does
     * not touch the in-memory lists.
     */
    private void deleteRecord(final CallRecordInfo recordInfo)
    {
        // 删除db里通话记录数据
        Thread t = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                if (recordInfo == null)
                {
                    LogUI.d("deletedb info is null");
                    return;
                }
                // The tab is read when the thread runs, not when the menu opened. A record removed
                // from the missed tab deletes only missed-type rows for that caller.
                RecordType recordType = tabSwitcher.getCurTabIndex() == TAB_CALL_MISS ? RecordType.CALL_RECORD_MISS
                        : RecordType.CALL_RECORD_ALL;
                // Records linked to a contact are deleted by contact id, which can cover several
                // numbers. Unlinked records are deleted by their raw number.
                if (recordInfo.getPc() != null)
                {
                    DataManager.getIns().delCallRecordByContactId(
                            recordInfo.getPc().getContactId(), recordType);
                }
                else
                {
                    DataManager.getIns().delCallRecordByNumber(recordInfo.getNumber(),
                            recordType);
                }
                LogUI.i("delete a call record");
            }
            
        });
        t.start();
    }
    
    /**
     * Clears every record of the current tab after confirmation. clearAllRecord does the same
     * thing.
     */
    protected void clearlog()
    {
        int tabIndex = tabSwitcher.getCurTabIndex();
        clearCallRecord(tabIndex);
    }
    
    /**
     * 删除通联记录
     * @param tabIndex
     */
    protected void clearCallRecord(int tabIndex)
    {
        LogUI.d("tabIndex:" + tabIndex);
        String msg = getString(R.string.deleteallcall);
        // The confirmation text depends on the tab. Any index other than TAB_CALL_MISS uses the
        // "all calls" message.
        if (tabIndex == TAB_CALL_MISS)
        {
            msg = getString(R.string.deleteallmisscall);
        }
        // The tab index is captured when the dialog opens, so confirm() clears the tab that was
        // current at that moment, even if the user switches tabs while the dialog is open.
        SecondConfirmAction action = new CallRecordClickListener(tabIndex);
        BaseActivity act = (BaseActivity) getActivity();
        SecondConfirmUtil.showSecondConfirmDialog(act, getString(R.string.delete), msg, action);
    }
    
    /**
     * 显示某条目的通话记录详情
     * @param callRecordInfo
     * @param curCallRecordPosition
     */
    protected void showDetailView(CallRecordInfo callRecordInfo,
            int curCallRecordPosition)
    {
        // Null records are only logged. The detail list and the panel are then left as they were.
        if (callRecordInfo == null)
        {
            LogUI.d("callRecordInfo is null");
            return;
        }
        
        // 清空详细记录集合
        callRecordsDetail.clear();
        PersonalContact pc = callRecordInfo.getPc();
        // The detail rows are queried synchronously on the calling thread, which is the UI thread
        // for item clicks. On the missed tab only missed rows for that contact or number are
        // loaded; otherwise all of them are.
        RecordType recordType = tabSwitcher.getCurTabIndex() == TAB_CALL_MISS ? RecordType.CALL_RECORD_MISS
                : RecordType.CALL_RECORD_ALL;
        if (pc != null)
        {
            DataManager.getIns().getRecordsByContactIdAndType(pc.getContactId(),
                    recordType, callRecordsDetail);
        }
        else
        {
            DataManager.getIns().getRecordsByNumberAndType(callRecordInfo.getNumber(),
                    recordType, callRecordsDetail);
        }
        
        boolean isMissCallRecord = tabSwitcher.getCurTabIndex() == TAB_CALL_MISS;
        // The adapter is re-pointed to callRecordsDetail, which was just cleared and refilled in
        // place, and then notified. This keeps the adapter and the detail view on the same list.
        if (null != callRecordDetailAdapter)
        {
            callRecordDetailAdapter.setDetailDataSource(callRecordsDetail);
            callRecordDetailAdapter.notifyDataSetChanged();
        }
        
        // The contact detail area and the call detail panel share space. The contact area is
        // hidden before the record detail is shown.
        if (contactdetaillayout.getVisibility() == View.VISIBLE)
        {
            contactdetaillayout.setVisibility(View.GONE);
        }
        
        callRecordDetailView.showDetailView(callRecordInfo,
                curCallRecordPosition,
                callRecordsDetail,
                isMissCallRecord);
    }
    
    /**
     * 将正在显示的tab切换成指定的tab
     * @param tabIndex
     */
    public void switchCallRecordTabByType(int tabIndex)
    {
        // Despite the name, this does not move the pager. It only re-evaluates the clear button
        // and list visibility for the chosen tab's data. Any index other than TAB_CALL_MISS maps
        // to the all-calls list.
        LogUI.d("tabIndex:" + tabIndex);
        RecordType recordType = tabIndex == TAB_CALL_MISS ? RecordType.CALL_RECORD_MISS
                : RecordType.CALL_RECORD_ALL;
        
        synchronized (LOCK)
        {
            List<CallRecordInfo> datas = null;
            if (recordType.equals(RecordType.CALL_RECORD_ALL))
            {
                datas = callRecordsAll;
            }
            else
            {
                datas = callRecordsMiss;
            }
            showTabCallRecordView(datas);
        }
    }
    
    // 显示等待视图
    private void showWaitView()
    {
        // Shown until the first load finishes. The all-calls list and both empty-state layouts are
        // hidden behind the wait spinner.
        callRecordListView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        noMissCallLayout.setVisibility(View.GONE);
        waitLayout.setVisibility(View.VISIBLE);
    }
    
    // 隐藏等待视图
    private void hideWaitView()
    {
        // Makes both empty-state layouts visible unconditionally. onPostExecute calls showDataView
        // afterwards, which hides whichever of them has data.
        noDataLayout.setVisibility(View.VISIBLE);
        noMissCallLayout.setVisibility(View.VISIBLE);
        waitLayout.setVisibility(View.GONE);
        callRecordListView.setVisibility(View.VISIBLE);
    }
    
    private void showDataView()
    {
        // Each tab decides on its own between its list and its empty placeholder. For example, 5
        // calls and 0 missed calls shows the all-calls list and the missed-call placeholder.
        if (callRecordsAll.size() == 0)
        {
            callRecordListView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            callRecordListView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
        
        if (callRecordsMiss.size() == 0)
        {
            callRecordListViewMiss.setVisibility(View.GONE);
            noMissCallLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            callRecordListViewMiss.setVisibility(View.VISIBLE);
            noMissCallLayout.setVisibility(View.GONE);
        }
        
        // The placeholder text and icons are forced visible. Whether they actually appear is
        // decided by their parent layouts above.
        noCallRecordTextView.setVisibility(View.VISIBLE);
        noMissCallTextView.setVisibility(View.VISIBLE);
        noCallRecordImageView.setVisibility(View.VISIBLE);
        noMissCallImageView.setVisibility(View.VISIBLE);
    }
    
    /**
     * 显示tab对应的数据集
     * @param callRecords
     */
    private void showTabCallRecordView(List<CallRecordInfo> callRecords)
    {
        // The clear button is enabled only when the given tab's list has at least one record, so a
        // null or empty tab cannot be cleared.
        if (callRecords == null || callRecords.isEmpty())
        {
            clearBtn.setEnabled(false);
        }
        else
        {
            clearBtn.setEnabled(true);
        }
        // showDataView updates both tabs regardless of which list was passed in.
        showDataView();
    }
    
    private void setDataResource()
    {
        // The null guards cover any call that arrives before initRecentCallComp has created the
        // adapters. The data source is rebound first and the notification sent after, so each
        // adapter reloads from the current list.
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
    
    @Override
    public void onClick(View v)
    {
    }
    
    /**
     * 通联记录点击事件处理
     */
    private static class CallRecordClickListener implements OnClickListener,
            CallRecordMenuServer, SecondConfirmAction
    {
        private CallRecordInfo recordInfo;
        
        private int tabIndex;
        
        /**
         * Leaves recordInfo null and tabIndex 0.
         */
        CallRecordClickListener()
        {
            
        }
        
        CallRecordClickListener(CallRecordInfo recordInfo)
        {
            this.recordInfo = recordInfo;
        }
        
        CallRecordClickListener(int tabIndex)
        {
            this.tabIndex = tabIndex;
        }
        
        public void onClick(View view)
        {
        }
        
        @Override
        public void add(String number)
        {
        }
        
        @Override
        public void deleteByCallRecordType(CallRecordInfo callRecordInfo)
        {
        }
        
        @Override
        public boolean isDeleteEnable()
        {
            return false;
        }
        
        @Override
        public boolean isAddToContactEnable()
        {
            return false;
        }
        
        @Override
        public boolean isSaveToContactEnable()
        {
            return false;
        }
        
        @Override
        public void detailListDelete(CallRecordInfo callRecordInfo)
        {
            // Deletes exactly one row by its record id, which is narrower than the number or
            // contact-based deletes in deleteRecord.
            DataManager.getIns().deleteCallRecordById(recordInfo.getId());
        }
        
        @Override
        public boolean isDetailDeleteEnable()
        {
            return true;
        }
        
        @Override
        public void confirm()
        {
            // Maps the captured tab to a record type: 0 means all records and any other value
            // means missed records only.
            RecordType recordType = RecordType.CALL_RECORD_ALL;
            if (tabIndex == TAB_CALL_ALL)
            {
                recordType = RecordType.CALL_RECORD_ALL;
            }
            else
            {
                recordType = RecordType.CALL_RECORD_MISS;
            }
            // The delete runs under the same static LOCK that guards list swaps, so it cannot
            // interleave with a tab refresh or an initial load commit.
            synchronized (LOCK)
            {
                DataManager.getIns().delCallRecordByRecordType(recordType);
            }
            if (RecordType.CALL_RECORD_ALL == recordType)
            {
                LogUI.i("delete all call records");
            }
            else
            {
                LogUI.i("delete all missed call records");
            }
        }
        
        @Override
        public void cancel()
        {
        }
    }
    
    /**
     * Keeps tabSwitcher, the tab backgrounds and the clear button in step when the user swipes
     * rather than taps a tab.
     */
    private class PageChangeListener implements OnPageChangeListener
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
            // tabSwitcher is updated first because the later logic and every other reader rely on
            // getCurTabIndex().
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
            // Page 0 maps to all calls and any other page to missed calls. This refreshes the
            // clear button for the newly visible data.
            switchCallRecordTabByType((position == 0) ? TAB_CALL_ALL : TAB_CALL_MISS);
        }
    }
    
    /**
     * Serves the two pre-inflated views in pageViews. The same view objects are reused instead of
     * being recreated, and views are compared by identity. These are the View-based PagerAdapter
     * callback overloads.
     */
    private class PageAdapter extends PagerAdapter
    {
        
        @Override
        public void destroyItem(View view, int position, Object object)
        {
            LogUI.d("PageAdapter destroyItem.");
            ((ViewPager) view).removeView(pageViews.get(position));
        }
        
        @Override
        public int getItemPosition(Object object)
        {
            LogUI.d("PageAdapter getItemPosition.");
            return super.getItemPosition(object);
        }
        
        @Override
        public void finishUpdate(View view)
        {
            
        }
        
        @Override
        public int getCount()
        {
            return pageViews.size();
        }
        
        @Override
        public Object instantiateItem(View view, int position)
        {
            LogUI.d("PageAdapter instantiateItem.");
            ((ViewPager) view).addView(pageViews.get(position));
            // The page view itself is the key object, which is why isViewFromObject can compare by
            // identity.
            return pageViews.get(position);
        }
        
        @Override
        public boolean isViewFromObject(View view, Object obj)
        {
            return (view == obj);
        }
        
        @Override
        public void restoreState(Parcelable state, ClassLoader loader)
        {
            
        }
        
        @Override
        public Parcelable saveState()
        {
            // No pager state is saved. After a restore the pager starts from its default page.
            return null;
        }
        
        @Override
        public void startUpdate(View view)
        {
            
        }
        
    }
    
    /**
     * Performs the first load of both lists. Results are collected into task-private lists on the
     * worker thread and copied into the shared lists only on the main thread.
     */
    private class LoadCallRecordTask extends AsyncTask<String, Void, Boolean>
    {
        /**
         * Private to the task, so the background thread never writes the lists the adapters are
         * showing.
         */
        private final List<CallRecordInfo> loadedAll = new ArrayList<CallRecordInfo>(10);
        
        private final List<CallRecordInfo> loadedMiss = new ArrayList<CallRecordInfo>(10);
        
        @Override
        protected Boolean doInBackground(String... params)
        {
            if (params == null)
            {
                LogUI.d("params is null");
            }
            // Gives the worker thread a Looper if it does not already have one. Looper.prepare
            // throws if called twice on the same thread, hence the check.
            if (Looper.myLooper() == null)
            {
                Looper.prepare();
            }
            // Two separate queries, all and missed. The missed list is loaded independently rather
            // than filtered from the all list.
            DataManager.getIns().getCallRecords(RecordType.CALL_RECORD_ALL, loadedAll);
            DataManager.getIns().getCallRecords(RecordType.CALL_RECORD_MISS, loadedMiss);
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
            if (null == result || !result)
            {
                return;
            }
            // Both lists are swapped under LOCK on the main thread. Tab switches and deletes that
            // also take LOCK see either the old contents or the new, never a half-filled list.
            synchronized (LOCK)
            {
                callRecordsAll.clear();
                callRecordsAll.addAll(loadedAll);
                callRecordsMiss.clear();
                callRecordsMiss.addAll(loadedMiss);
            }
            // Order matters. Hiding the wait view shows both placeholders, the adapters then bind
            // the new data, and the tab refresh calls showDataView to pick list or placeholder per
            // tab.
            hideWaitView();
            setDataResource();
            // Uses the tab the user may have moved to while loading, not always the first tab.
            switchCallRecordTabByType(tabSwitcher.getCurTabIndex());
        }
        
        @Override
        protected void onProgressUpdate(Void... values)
        {
            super.onProgressUpdate(values);
        }
    }
    
    // HomeActivity通知刷新未接来电个数
    private void notifyRefreshUnreadCount(int unReadCount)
    {
        // Passes the count to HomeActivity as message 1712. Every change to unreadCount in this
        // class is followed by a call here.
        LogUI.d("notifyRefreshUnreadCount:" + unReadCount);
        HomeActivity.sendHandlerMessage(1712, unReadCount);
    }
    
    @Override
    public void onCallRecordAdded(List<CallRecordInfo> addCallRecords)
    {
        synchronized (LOCK)
        {
            // Reloads both lists first, whatever is in the batch. The loop below only decides how
            // the badge count changes.
            getCallRecords();
            // A null batch means there is nothing to count, so it does a plain refresh and leaves
            // unreadCount unchanged.
            if (addCallRecords == null)
            {
                refreshCallRecordsData();
                return;
            }
            
            for (int i = 0, size = addCallRecords.size(); i < size; i++)
            {
                CallRecordInfo callRecordInfo = addCallRecords.get(i);
                // Only missed-type records change the count. For example, with the fragment
                // hidden, no detail open, unreadCount at 1 and a batch of two missed calls plus
                // one answered call, the count goes to 2 and then 3, with two notifications.
                if (RecordType.CALL_RECORD_MISS.equals(callRecordInfo.getCallType()))
                {
                    // 详情没有显示
                    if (!callRecordDetailView.isShowCallRecordDetail())
                    {
                        // While the list is on screen, new missed calls count as seen. The count
                        // is reset to 0 but no notification is sent.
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
                    else if (!callRecordDetailView.isCurNumberCallRecord(callRecordInfo))
                    {
                        // 详情正在显示,且不是详情对应的电话或者ContactId
                        unreadCount++;
                        notifyRefreshUnreadCount(unreadCount);
                    }
                }
            }
        }
        // Runs outside LOCK. The refresh it queues takes effect later on the UI thread.
        refreshCallRecordsData();
    }
    
    @Override
    public void onCallRecordClear(RecordType recordType)
    {
        // Clears, modifications and removals all trigger a full reload of both lists. The details
        // of the event are not used.
        synchronized (LOCK)
        {
            // 重新加载列表数据
            getCallRecords();
            refreshCallRecordsData();
        }
    }
    
    @Override
    public void onCallRecordModied(List<CallRecordInfo> modifyCallRecords)
    {
        synchronized (LOCK)
        {
            getCallRecords();
            refreshCallRecordsData();
        }
    }
    
    @Override
    public void onCallRecordRemoved(List<CallRecordInfo> removeCallRecords)
    {
        synchronized (LOCK)
        {
            getCallRecords();
            refreshCallRecordsData();
        }
    }
    
    /**
     * The refresh runs via a single worker thread that only hands the work back to the UI thread.
     * Because one worker runs the tasks in submission order, queued refreshes reach the UI thread
     * in the order they were requested.
     */
    private void refreshCallRecordsData()
    {
        if (executor == null)
        {
            LogUI.d("executor  is null");
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                // getActivity() is read when the task runs, so the fragment must still be attached
                // at that moment.
                getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The adapters are rebound first, then the clear button and list
                        // visibility are set for whichever tab is current when the task runs.
                        setDataResource(); // 设置adapter数据源
                        List<CallRecordInfo> datas = null;
                        int i = tabSwitcher.getCurTabIndex();
                        if (i == TAB_CALL_ALL)
                        { // 全部
                            datas = callRecordsAll;
                        }
                        else
                        {
                            datas = callRecordsMiss;
                        }
                        showTabCallRecordView(datas);
                    }
                });
            }
        });
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unregisters both DataManager listeners so no more events arrive for this destroyed
        // fragment.
        DataManager.getIns().unregCallRecordEventListen(this);
        DataManager.getIns().unregContactStateListen(this);
        if (executor != null)
        {
            // shutdown() lets already queued refreshes finish but rejects new ones. Nulling the
            // field means a later refreshCallRecordsData would create a fresh executor.
            executor.shutdown();
            executor = null;
        }
        clearData();
    }
    
    private void clearData()
    {
        // Uses a static setter, so the detail record is shared at class level. It is cleared here
        // so the record of a destroyed fragment is not kept.
        CallRecordDetailAdapter.setCallRecordInfo(null);
    }
    
    /**
     * Called from CallRecordDetailView when the user leaves the detail view. Returning to the list
     * counts as having seen all missed calls.
     */
    @Override
    public void backToCallRecordView()
    {
        unreadCount = 0;
        notifyRefreshUnreadCount(unreadCount);
    }
    
    /**
     * Public entry for the clear button. It clears the tab that is current at the time of the
     * call, after confirmation.
     */
    public void clearAllRecord()
    {
        int tabIndex = tabSwitcher.getCurTabIndex();
        clearCallRecord(tabIndex);
    }
    
    public TextView getNameText()
    {
        return nameText;
    }
    
    public TextView getNumberText()
    {
        return numberText;
    }
    
    /**
     * Presence changes do not alter the record lists. The three adapters are only redrawn on the
     * UI thread so contact status indicators update.
     */
    @Override
    public void onStatePresenceRefresh(List<PersonalContact> pcList)
    {
        getActivity().runOnUiThread(new Runnable()
        {
            public void run()
            {
                if (callRecordDetailAdapter != null)
                {
                    callRecordDetailAdapter.notifyDataSetChanged();
                }
                // The two list adapters are created together in initRecentCallComp, so one
                // combined null check is enough.
                if (callRecordAllAdapter != null && callRecordMissAdapter != null)
                {
                    callRecordAllAdapter.notifyDataSetChanged();
                    callRecordMissAdapter.notifyDataSetChanged();
                }
            }
        });
    }
    
    /**
     * 获取数据库数据并交给各自的容器保存数据。
     */
    private void getCallRecords()
    {
        // The database is read on the calling thread into fresh local lists. Only the swap into
        // the shared lists and the adapter rebind are posted to the UI thread.
        final List<CallRecordInfo> loadedAll = new ArrayList<CallRecordInfo>(10);
        final List<CallRecordInfo> loadedMiss = new ArrayList<CallRecordInfo>(10);
        DataManager.getIns().getCallRecords(RecordType.CALL_RECORD_ALL, loadedAll);
        DataManager.getIns().getCallRecords(RecordType.CALL_RECORD_MISS, loadedMiss);
        getActivity().runOnUiThread(new Runnable()
        {
            public void run()
            {
                if (callRecordsAll == null)
                {
                    callRecordsAll = new ArrayList<CallRecordInfo>(10);
                }
                else
                {
                    // The existing list objects are cleared and refilled rather than replaced, so
                    // the adapters, which hold these same lists, stay bound to them.
                    callRecordsAll.clear();
                }
                
                if (callRecordsMiss == null)
                {
                    callRecordsMiss = new ArrayList<CallRecordInfo>(10);
                }
                else
                {
                    callRecordsMiss.clear();
                }
                callRecordsAll.addAll(loadedAll);
                callRecordsMiss.addAll(loadedMiss);
                // Only rebinds and notifies the adapters. The clear button and placeholder
                // visibility are updated by the refreshCallRecordsData that each caller also runs.
                setDataResource();
            }
        });
    }
    
    /**
     * 开始呼叫
     * @param recordInfo
     */
    private void startCallOut(CallRecordInfo recordInfo, boolean isVideo)
    {
        // 如果不满足呼叫的前置条件，则中断执行
        if (!CallLogic.getIns().isCallVoip(getActivity()))
        {
            LogUI.d("Voip call is failed");
            return;
        }
        
        // Dialing goes through CallRecordDetailView. Until initCallRecordDetailView has run, a
        // call-button tap has no effect.
        if (callRecordDetailView != null)
        {
            LogUI.d("Voip call is starting");
            String dialNumber = recordInfo.getNumber();
            
            // 添加会议号前缀
            if (ConfigApp.getInstance().isCusPasscodeMode())
            {
                // In passcode mode the configured conference access number is prepended. For
                // example, an access number "800" and a record number "1234" dial "8001234".
                dialNumber = ConfigApp.getInstance().getCusConfAccessNum() + dialNumber;
            }
            
            // The video flag comes from whichever call button the adapter reported.
            callRecordDetailView.startChatSessionActivity(dialNumber, isVideo);
        }
    }
}
