/*
 * Shows a paged list of conferences with pull-to-refresh, load-more on scroll and a retry view
 * when the list is empty. Each request goes out through getConfList with the current page. A
 * ConfList arriving as message 1164 on the handler either replaces data (page 1) or is appended to
 * it (load more). The fields page, isLoadingMore, isRefreshing and hasRemainConf are shared
 * between the scroll listener, checkLoadMoreTask, the refresh paths and the handler, and decide
 * which branch a result takes. onCreateView must run before refresh or sendHandlerMessage, because
 * those use listView and handler, which it creates.
 */
package com.huawei.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.huawei.TEMobile.R;
import com.huawei.app.adapter.MeettingListAdapter;
import com.huawei.app.application.ESpaceAction;
import com.huawei.app.packagegroup.MenuItem;
import com.huawei.app.popupwindow.CommPopWindow;
import com.huawei.app.view.RefreshListView;
import com.huawei.common.CommonManager;
import com.huawei.common.ConfigAccount;
import com.huawei.common.ConfigApp;
import com.huawei.common.LogUI;
import com.huawei.util.DateUtil;
import com.huawei.util.LayoutUtil;

import confctrl.common.TupBool;
import confctrl.object.ConfInfo;
import confctrl.object.ConfList;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议列表
 * 
 */
public class MeettingListFragment extends Fragment implements View.OnClickListener {

    /** listView **/
    private RefreshListView listView;
    
    /**
     * Created in initHandler during onCreateView on the main thread, so messages sent through
     * sendHandlerMessage are processed there, one at a time.
     */
    private Handler handler;
    
    private MeettingListAdapter adapter;
    
    private Context context;
    
    private View emptyView;
    
    private View tvNoMeetting;
    
    private View loadingLayout;

    /**
     * True while a next-page request is outstanding; the handler uses it to choose between
     * appending and replacing, and to roll page back on failure.
     */
    private boolean isLoadingMore = false;

    /**
     * Copied from the last ConfList; starts true so the first page can be followed by more.
     */
    private boolean hasRemainConf = true;

    /**
     * Set after a page-1 request from pull-to-refresh or refresh(); cleared by the handler's
     * non-load-more branch on success or failure.
     */
    private boolean isRefreshing = false;

    private View footerView;
    
    /**
     * The same list object is handed to the adapter, so the handler changes it in place and then
     * calls notifyDataSetChanged; the join button indexes into it directly.
     */
    private List<ConfInfo> data = new ArrayList<ConfInfo>(0);

    private View rootView;
    
    /** 页码数 */
    private int page = 1;
    
    private RefreshListView.OnScrollStateChangedListener onScrollStateChangedListener = new RefreshListView.OnScrollStateChangedListener() {
        
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // 滚动时清除焦点
            if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                View focusView = getActivity().getCurrentFocus();
                if (focusView != null) {
                    focusView.clearFocus();
                }
            }
            
            // Loads the next page only when scrolling stops on the last row and neither a
            // load-more nor a refresh is pending. For example, with page 1 shown this raises page
            // to 2 before getConfList sends it.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && hasRemainConf
                && view.getLastVisiblePosition() == (view.getCount() - 1)
                && !isLoadingMore && !isRefreshing) {
                LogUI.i("loadMore");
                isLoadingMore = true;
                page++;
                // Pull-to-refresh is switched off while appending so a refresh cannot replace data
                // mid-load; the handler or getConfList's early return turns it back on.
                listView.setRefreshable(false);
                getConfList();
            }
        }
    };
    
    /**
     * Posted after each result: if page 1 does not fill the screen, its last row is already
     * visible and no scroll event will fire, so page 2 is fetched here. The page == 1 check stops
     * it from chaining beyond that.
     */
    private Runnable checkLoadMoreTask = new Runnable() {
        
        @Override
        public void run() {
            if (page == 1 && listView.getLastVisiblePosition() == listView.getCount() - 1
                            && hasRemainConf && !isLoadingMore) {
                LogUI.i("screen is long and has RemainConf,load more");
                isLoadingMore = true;
                page++;
                listView.setRefreshable(false);
                getConfList();
            } 
        }
    };
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        context = getActivity();
        // The pad layout is used only when the app is configured for it and the device is a phone.
        if (ConfigApp.getInstance().isUsePadLayout() && LayoutUtil.isPhone()) {
            rootView = inflater.inflate(R.layout.meetting_list_fraglayout_pad, container, false);
        } else {
            rootView = inflater.inflate(R.layout.meetting_list_fraglayout, container, false);
        }
        initComp();
        initHandler();
        return rootView;
    }

    /**
     * initialize components
     */
    private void initComp() {
        rootView.setOnClickListener(this);
        
        rootView.findViewById(R.id.backBtn).setOnClickListener(this);
        
        listView = (RefreshListView) rootView.findViewById(R.id.listview);
        initEmptyView();
        // Inflated once; the handler adds or removes this same view depending on hasRemainConf.
        footerView = View.inflate(context, R.layout.custom_refresh_listview_footer_view, null);

        adapter = new MeettingListAdapter(context, ConfigApp.getInstance().isUsePadLayout());
        adapter.setData(data);
        listView.setAdapter(adapter);
        
        listView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            
            @Override
            public void onRefresh() {
                // Resetting page to 1 makes the handler treat the result as a replacement;
                // isRefreshing is set after the request, which is fine because the result is
                // handled later from the handler queue.
                page = 1;
                getConfList();
                isRefreshing = true;
            }
        });
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Read through the parent's adapter rather than data, so positions are resolved
                // against the list's wrapped adapter when header or footer views are present.
                ConfInfo item = (ConfInfo) parent.getAdapter().getItem(position);
                // The chosen conference is passed to the detail screen through ConfigAccount, not
                // through the Intent.
                ConfigAccount.getIns().setConfInfo(item);
                Intent intent = new Intent(getActivity(), MeettingDetailActivity.class);
                startActivity(intent);
            }
        });
        
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final ConfInfo confInfo = (ConfInfo) parent.getAdapter().getItem(position);
                
                // Returning true consumes the long press even when no item exists, so no menu is
                // shown.
                if(confInfo == null) {
                    LogUI.e("adapter get confInfo is null");
                    return true;
                }
                
                CommPopWindow commPopWindow = new CommPopWindow(getActivity());
                List<MenuItem> list = new ArrayList<MenuItem>(0);

                // The join entry is offered only for conferences that DateUtil reports as started;
                // the details entry is always added.
                if (DateUtil.isConfStart(confInfo.getUdwConfStartTime())) {
                    list.add(new MenuItem(-1, getResources()
                            .getString(R.string.join), new ESpaceAction() {
                        
                        @Override
                        public void start() {
                            joinConference(confInfo.getConfID());
                        }
                    }));
                }
                list.add(new MenuItem(-1, getResources()
                        .getString(R.string.meetting_list_check_more), new ESpaceAction() {
                    
                    @Override
                    public void start() {
                        Intent intent = new Intent(getActivity(), MeettingDetailActivity.class);
                        ConfigAccount.getIns().setConfInfo(confInfo);
                        startActivity(intent);
                    }
                }));
                commPopWindow.setMenuItems(list).setLongClicked(true).show(view);
                return true;
            }
        });
        
        listView.setOnScrollStateChangedListener(onScrollStateChangedListener);
        
        adapter.setOnJoinConfClickListener(new MeettingListAdapter.OnJoinConfClickListener() {
            
            @Override
            public void joinConf(View view, int position) {
                // Unlike the item listeners, this indexes data directly with the adapter's
                // position.
                joinConference(data.get(position).getConfID());
            }
        });
    }
    
    /**
     * 初始化handler
     */
    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1164:
                        // Message 1164 is handled only when it carries a ConfList; anything else
                        // is logged and ends the pending load.
                        if (msg.obj == null || !(msg.obj instanceof ConfList)) {
                            LogUI.e("confList: " + msg.obj);
                            // A failed load-more undoes the page increment; for example, if page 3
                            // fails, page goes back to 2 and the next scroll asks for 3 again.
                            if (isLoadingMore) {
                                isLoadingMore = false;
                                page--;
                                listView.setRefreshable(true);
                            } else {
                                isRefreshing = false;
                                listView.completeRefresh();
                            }
                            resetEmptyView();
                            return;
                        }
                        ConfList confList = (ConfList)msg.obj;
                        LogUI.i("confCount: " + confList.getConfCount());
                        LogUI.i("remainConf: " + confList.getHasRemainConf().toString());

                        // The footer is removed before it is added so it is never attached twice
                        // across repeated results.
                        if (confList.getHasRemainConf() == TupBool.TUP_TRUE) {
                            hasRemainConf = true;
                            listView.removeFooterView(footerView);
                            listView.addFooterView(footerView);
                        } else {
                            hasRemainConf = false;
                            listView.removeFooterView(footerView);
                        }
                        if (isLoadingMore) {
                            isLoadingMore = false;
                            listView.setRefreshable(true);
                            // Load-more appends; every other result replaces the list, so page 1
                            // always starts fresh.
                            data.addAll(confList.getConfInfoList());
                        } else {
                            isRefreshing = false;
                            listView.completeRefresh();
                            data.clear();
                            data.addAll(confList.getConfInfoList());
                        }
                        // With no conferences the list is hidden and the empty view, with its
                        // retry text, is shown instead.
                        if (data.isEmpty()) {
                            listView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            listView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        }
                        resetEmptyView();
                        adapter.notifyDataSetChanged();
                        // Posted so the check runs after the list has laid out the new rows and
                        // getLastVisiblePosition is current.
                        listView.post(checkLoadMoreTask);
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }
    
    /**
     * 初始化空view
     */
    private void initEmptyView() {
        emptyView = rootView.findViewById(R.id.empty_view);
        tvNoMeetting = rootView.findViewById(R.id.tv_no_meetting);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        // Tapping the no-meeting text retries from page 1 and shows the loading layout meanwhile.
        tvNoMeetting.setOnClickListener(this);
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }
    
    /**
     * 显示加载页面
     */
    private void showEmptyLoadingLayout() {
        tvNoMeetting.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }
    
    /**
     * 重置空视图
     */
    private void resetEmptyView() {
        tvNoMeetting.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_no_meetting:
                showEmptyLoadingLayout();
                page = 1;
                getConfList();
                break;
            case R.id.backBtn:
                // Back navigation is delegated to HomeActivity through message 244.
                HomeActivity.sendHandlerMessage(244, null);
                break;
            default:
                break;
        }
    }

    /**
     * reload the conference list from the first page
     */
    public void refresh(){
     // 恢复默认值
        listView.smoothScrollToPosition(0);
        // Unlike pull-to-refresh, this hides the list and shows the loading layout until the
        // handler decides which view to show.
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        showEmptyLoadingLayout();
        // 请求更新获取会议列表
        page = 1;
        getConfList();
        // Marks the request as a refresh so the scroll listener does not start a load-more while
        // it is pending.
        isRefreshing = true;
    }
    
    /**
     * send message to handler
     * 
     * @param what
     *            what
     * @param obj
     *            object
     */
    public void sendHandlerMessage(int what, Object obj) {
        // Queued rather than handled directly, so callers on any thread have the message processed
        // on the handler's thread.
        Message msg = handler.obtainMessage(what, obj);
        handler.sendMessage(msg);
    }
    
    /**
     * 请求获取会议列表
     */
    private void getConfList() {
        LogUI.i("getConfList enter");
        final String voipNumber = ConfigApp.getInstance().getVoipNumber();
        // Without a VoIP object no request is sent; only a pending load-more is rolled back here,
        // restoring page and re-enabling refresh.
        if (CommonManager.getInstance().getVoip() == null) {
            LogUI.i("voip is null, return");
            if (isLoadingMore) {
                isLoadingMore = false;
                page--;
                listView.setRefreshable(true);
            }
            return;
        }
        // Sends the voip number, DateUtil's end time, the constant 8 and the current page; the
        // handler's 1164 branch consumes ConfList results.
        CommonManager.getInstance().getVoip()
                .getConfList(voipNumber, DateUtil.getEndTime(), 8, page);
    }
    
    private void joinConference(final String confId) {
        // Joining is delegated to CallFragment as message 1 carrying the conference ID.
        CallFragment.sendHandlerMessage(1, confId);
    }
}
