/*
 * Shows a paged list of conference records requested through CommonManager's voip object, with
 * pull-to-refresh, scroll-to-bottom paging and an empty view that offers a retry. Requests go out
 * from getConfList, and results come back as message 1164, which sendHandlerMessage posts to the
 * handler. The handler then merges the ConfList payload into the data list that the adapter
 * renders. The page counter and the isRefreshing, isLoadingMore and hasRemainConf flags are shared
 * by the refresh listener, the scroll listener, checkLoadMoreTask and the handler to decide when a
 * further page may be requested. Tapping or long-pressing a row stores the chosen ConfInfo in
 * ConfigAccount before opening the detail activity, and joining hands the conference ID to
 * CallFragment.
 */
package com.huawei.eSpaceHD.activity;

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

public class MeettingListFragment extends Fragment implements View.OnClickListener{

    private Context context;
    private View rootView;
    private RefreshListView listView;
    private View emptyView;
    private View tvNoMeetting;
    private View loadingLayout;
    private View footerView;

    private MeettingListAdapter adapter;
    private Handler handler;
    /**
     * True while a next-page request is pending; the scroll listener and checkLoadMoreTask set it,
     * and the handler clears it, as does getConfList when no voip object exists.
     */
    private boolean isLoadingMore = false;
    /**
     * Starts true so the first bottom-reached check may fetch more; each ConfList's remain flag
     * overwrites it.
     */
    private boolean hasRemainConf = true;
    /**
     * Set after a pull refresh or refresh(), cleared when the handler processes the reply; while
     * true, the scroll listener will not page.
     */
    private boolean isRefreshing = false;
    /**
     * The adapter receives this list through setData, the handler changes this same list in place,
     * and the join callback indexes it by position.
     */
    private List<ConfInfo> data = new ArrayList<ConfInfo>(0);
    /**
     * Page number sent with each request, starting at 1; a load-more increments it before
     * requesting, and a failure decrements it again.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
       
        context = getActivity();

        // The pad layout is used only when the pad-layout setting is on and LayoutUtil reports a
        // phone; every other combination gets the standard layout.
        if(!(ConfigApp.getInstance().isUsePadLayout() && LayoutUtil.isPhone()))
        {
            rootView = inflater.inflate(R.layout.meetting_list_fraglayout, container, false);

        }
        else {
            rootView = inflater.inflate(R.layout.meetting_list_fraglayout_pad, container, false);
        }
        initComp();
        initHandler();

        return rootView;
    }

    private void initComp() {
        rootView.setOnClickListener(this);
        rootView.findViewById(R.id.backBtn).setOnClickListener(this);

        listView = (RefreshListView) rootView.findViewById(R.id.listview);
        initEmptyView();
        footerView = View.inflate(context, R.layout.custom_refresh_listview_footer_view, null);
        adapter = new MeettingListAdapter(context, ConfigApp.getInstance().isUsePadLayout());
        adapter.setData(data);
        listView.setAdapter(adapter);

        // A pull refresh restarts from page 1, then marks isRefreshing so scroll paging waits for
        // the reply.
        listView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {

                page = 1;
                getConfList();
                isRefreshing = true;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ConfInfo conf = (ConfInfo)parent.getAdapter().getItem(position);
                // The detail activity gets no intent extras; it receives the conference only
                // through this ConfigAccount entry.
                ConfigAccount.getIns().setConfInfo(conf);
                Intent intent = new Intent(getActivity(), MeettingDetailActivity.class);
                startActivity(intent);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // A null item is only logged, yet the method still returns true, so the long press
                // is consumed either way.
                final ConfInfo confInfo = (ConfInfo)parent.getAdapter().getItem(position);
                if(confInfo == null)
                {
                    LogUI.e("adapter get confInfo is null");
                }
                else {
                    CommPopWindow longClickPop = new CommPopWindow(getActivity());
                    List<MenuItem> longClickItems = new ArrayList<MenuItem>(0);

                    // The join entry is offered only when DateUtil reports that the start time has
                    // been reached, and the detail entry is always added, so the popup shows one
                    // or two items.
                    if(DateUtil.isConfStart(confInfo.getUdwConfStartTime())){
                        MenuItem joinConfItem = new MenuItem(-1,
                                getResources().getString(R.string.join),
                                new ESpaceAction() {
                                    @Override
                                    public void start() {
                                        joinConference(confInfo.getConfID());
                                    }
                                });
                        longClickItems.add(joinConfItem);
                    }


                    MenuItem meettingDetailItem = new MenuItem(-1,
                            getResources().getString(R.string.meetting_list_check_more),
                            new ESpaceAction() {
                                @Override
                                public void start() {
                                    Intent intent = new Intent(getActivity(), MeettingDetailActivity.class);
                                    ConfigAccount.getIns().setConfInfo(confInfo);
                                    startActivity(intent);
                                }
                            });
                    longClickItems.add(meettingDetailItem);


                    longClickPop.setMenuItems(longClickItems).setLongClicked(true)
                            .show(view);

                }
                return true;
            }
        });

        listView.setOnScrollStateChangedListener(onScrollStateChangedListener);
        adapter.setOnJoinConfClickListener(new MeettingListAdapter.OnJoinConfClickListener() {
            @Override
            public void joinConf(View v, int position) {
                // Indexes data directly by the adapter-reported position, unlike the click
                // listeners, which ask the list's adapter for the item.
                joinConference(data.get(position).getConfID());
            }
        });

        
    }

    private void initHandler()
    {
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // Only message 1164 is handled here; every message, handled or not, still reaches
                // super.handleMessage.
                if(1164 == msg.what)
                {
                    // Any payload that is not a ConfList is logged and ends the pending load. The
                    // list stays unchanged.
                    if(msg.obj == null || !(msg.obj instanceof ConfList))
                    {
                        LogUI.e("confList: " + msg.obj);
                        // A failed load-more undoes its page increment (page 3 goes back to 2, so
                        // the next bottom scroll asks for page 3 again) and re-enables pulling;
                        // otherwise the pending refresh is ended.
                        if(isLoadingMore)
                        {
                            isLoadingMore = false;
                            page--;
                            listView.setRefreshable(true);
                        }
                        else {
                            isRefreshing = false;
                            listView.completeRefresh();
                        }
                        // In both branches the loading indicator gives way to the retry text,
                        // which only shows if the empty view itself is visible.
                        resetEmptyView();
                        return;
                    }
                    ConfList confList = (ConfList)msg.obj;
                    int confCount = confList.getConfCount();
                    LogUI.i("confCount: " + confCount);
                    String remainConf = confList.getHasRemainConf().toString();
                    LogUI.i("remainConf: " + remainConf);

                    // The footer is removed before it is added, so consecutive pages that both
                    // report more conferences never attach it twice.
                    if(confList.getHasRemainConf() == TupBool.TUP_TRUE)
                    {

                        hasRemainConf = true;
                        listView.removeFooterView(footerView);
                        listView.addFooterView(footerView);
                    }
                    else {
                        hasRemainConf = false;
                        listView.removeFooterView(footerView);
                    }

                    // A load-more appends and a refresh replaces. For example, 8 rows plus an
                    // 8-row second page gives 16, while a refresh returning 5 leaves 5.
                    if(isLoadingMore)
                    {
                        isLoadingMore = false;
                        listView.setRefreshable(true);
                        data.addAll(confList.getConfInfoList());
                    }
                    else {
                        isRefreshing = false;
                        listView.completeRefresh();
                        data.clear();
                        data.addAll(confList.getConfInfoList());
                    }

                    // The list and the empty view are swapped based only on the merged data, so an
                    // empty later page does not hide earlier rows.
                    if(data.size() == 0)
                    {
                        listView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    else {
                        listView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }

                    resetEmptyView();
                    adapter.notifyDataSetChanged();
                    // Posting defers the check to a later pass of the main loop, after the list
                    // has had a chance to lay out the new rows, so getLastVisiblePosition reflects
                    // them.
                    listView.post(checkLoadMoreTask);
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Until the first reply arrives, the list stays hidden and the empty view is shown.
     */
    private void initEmptyView() {
        emptyView = rootView.findViewById(R.id.empty_view);
        tvNoMeetting = rootView.findViewById(R.id.tv_no_meetting);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        tvNoMeetting.setOnClickListener(this);
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void showEmptyLoadingLayout() {
        tvNoMeetting.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void resetEmptyView() {
        tvNoMeetting.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v)
    {
        // The retry text swaps to the loading indicator and requests page 1; the back button only
        // forwards message 244 to HomeActivity.
        switch (v.getId()) {
            case R.id.tv_no_meetting:
                showEmptyLoadingLayout();
                page = 1;
                getConfList();
                break;
            case R.id.backBtn:
                HomeActivity.sendHandlerMessage(244,null);
                break;
            default:
                break;
        }

    }

    /**
     * Public entry for a full reload: scrolls to the top, hides the list behind the loading
     * indicator and requests page 1.
     */
    public void refresh()
    {
        listView.smoothScrollToPosition(0);
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        showEmptyLoadingLayout();
        page = 1;
        getConfList();
        isRefreshing = true;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that ran onCreateView, so messages
     * are handled there; this must not be called before onCreateView, because handler is still
     * null until then.
     */
    public void sendHandlerMessage(int what, Object obj) {
        Message message = handler.obtainMessage(what, obj);
        handler.sendMessage(message);
    }

    private RefreshListView.OnScrollStateChangedListener onScrollStateChangedListener = new RefreshListView.OnScrollStateChangedListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Pages only when scrolling has stopped, more conferences remain, the last row the
            // list holds is visible and no load-more or refresh is pending.
            if(AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState && hasRemainConf)
            {
                if(view.getLastVisiblePosition() == view.getCount() - 1  && !isLoadingMore && !isRefreshing)
                {
                    LogUI.i("loadMore");
                    isLoadingMore = true;
                    page ++;
                    listView.setRefreshable(false);
                    getConfList();
                }
            }

        }
    };

    // When the first page does not fill the screen, fetch the next page right away
    private Runnable checkLoadMoreTask = new Runnable() {
        @Override
        public void run() {
            // Runs its check only after the first page, so it fires at most once per page-1 reply.
            // For example, 3 rows that all fit on screen with more remaining trigger page 2, and
            // the page 2 reply then skips this check.
            if(page == 1)
            {
                if(listView.getLastVisiblePosition() == listView.getCount() - 1 && hasRemainConf && !isLoadingMore)
                {
                    LogUI.i("screen is long and has RemainConf,load more");
                    isLoadingMore = true;
                    page ++;
                    listView.setRefreshable(false);
                    getConfList();
                }
            }

        }
    };

    /**
     * Sends the voip number, DateUtil's end time, the constant 8 and the current page, and returns
     * nothing; the reply is processed only if it arrives as message 1164.
     */
    private void getConfList()
    {
        LogUI.i("getConfList enter");
        String voipNum = ConfigApp.getInstance().getVoipNumber();

        // Without a voip object no reply will come, so a pending load-more is rolled back here
        // just as a failed reply would be.
        if (null == CommonManager.getInstance().getVoip()) {
            LogUI.i("voip is null, return");
            if (isLoadingMore)
            {
                isLoadingMore = false;
                page--;
                listView.setRefreshable(true);
            }
            return;
        }
        CommonManager.getInstance().getVoip().getConfList(voipNum, DateUtil.getEndTime(), 8, page);
    }

    /**
     * Joining is delegated by passing the conference ID as message 1 to CallFragment.
     */
    private void joinConference(String callNumber) {
        CallFragment.sendHandlerMessage(1,callNumber);
    }
}
