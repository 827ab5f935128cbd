/*
 * Shows the call history behind one call record and lets the user call back or delete entries.
 * onCreate reads the record from a static accessor on the adapter and the list position and tab
 * index from the launching intent, then loads matching records from DataManager into callRecords,
 * which is handed to both the adapter and CallRecordDetailView. A long press on a row opens a
 * CallRecordMenuWindow that can only delete that row, while clicking the clear_record_detail entry
 * deletes every record through the detail view. clearData unregisters the view's event listener,
 * nulls the view, adapter and list, and finishes, so none of them may be used afterwards.
 */
package com.huawei.eSpaceHD.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.huawei.TEMobile.R;
import com.huawei.app.adapter.CallRecordDetailAdapter;
import com.huawei.app.application.BaseActivity;
import com.huawei.app.popupwindow.CallRecordMenuWindow;
import com.huawei.app.ui.CallRecordDetailView;
import com.huawei.common.ActivityStackManager;
import com.huawei.common.CallRecordInfo;
import com.huawei.common.ConfigApp;
import com.huawei.common.LogUI;
import com.huawei.common.PersonalContact;
import com.huawei.logic.CallLogic;
import com.huawei.manager.DataManager;

import java.util.ArrayList;
import java.util.List;

public class CallRecordDetailActivity extends BaseActivity implements
        View.OnClickListener, CallRecordDetailView.CallRecordDetailAction
{
    /**
     * Tab index that selects missed calls only; any other index loads records of all types.
     */
    private static final int TAB_CALL_MISS = 1;
    
    /**
     * DataManager fills this list in place and it is then passed to the adapter and the detail
     * view; clearData sets it to null.
     */
    private List<CallRecordInfo> callRecords = new ArrayList<CallRecordInfo>(0);
    
    private CallRecordDetailView callRecordDetailView;
    
    protected CallRecordDetailAdapter callRecordDetailAdapter;
    
    private View rootView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.callrecord_detail_layout);
        // Looked up before initCallRecordDetailView because the detail view is built on it; the
        // background is only set when the view exists.
        rootView = findViewById(R.id.callrecord_rootview);
        if (null != rootView)
        {
            rootView.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.tp_mobile_home_bg));
        }
        initCallRecordDetailView();
        
        // The record to show comes from the adapter's static accessor, not from the intent; only
        // the position and tab index arrive as extras, each defaulting to 0.
        CallRecordInfo callRecordInfo = CallRecordDetailAdapter
                .getCallRecordInfo();
        Intent intent = getIntent();
        if (null == intent)
        {
            LogUI.e("the intent is null");
        }
        else
        {
            int postision = intent.getIntExtra("pos", 0);
            // Index 1 loads missed calls only; the default 0 loads all records.
            curTabIndex = intent.getIntExtra("currentTabIndex", 0);
            showDetailView(callRecordInfo, postision, curTabIndex);
            
            // Runs after showDetailView so the contact state is refreshed for the record just
            // shown.
            callRecordDetailView.refreshContactState();
        }
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        ActivityStackManager.INSTANCE.setNowShowActivity();
    }
    
    private void initCallRecordDetailView()
    {
        callRecordDetailView = new CallRecordDetailView(this, this, this);
        // The same adapter instance goes to initCallerView and to the list below, so both work
        // from one data source.
        callRecordDetailAdapter = new CallRecordDetailAdapter(this);
        callRecordDetailView.initCallerView(rootView, callRecordDetailAdapter);
        
        ListView callerListView = (ListView) findViewById(R.id.callerlistview);
        // A zero divider height removes the separator lines between rows.
        callerListView.setDividerHeight(0);
        callerListView.setAdapter(callRecordDetailAdapter);
        
        // 详情界面长按记录处理
        initRecordDetailMenuPopupwindow();
        callerListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                showDetailDeleteMenu(position, view);
                // Returning false leaves the long press unconsumed, so the list may still deliver
                // a normal click when the finger lifts.
                return false;
            }
        });
    }
    
    /**
     * Built once in initRecordDetailMenuPopupwindow; onClick and the Menu key listener only
     * dismiss it.
     */
    private PopupWindow recordDetailMenuPopupwindow;
    
    private View recordDetailMenuView;
    
    private void initRecordDetailMenuPopupwindow()
    {
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        recordDetailMenuView = mInflater.inflate(
                R.layout.record_detail_menu_setting, null);
        
        // The inflated menu view has to be focusable in touch mode, or it would never receive the
        // Menu key events handled below.
        recordDetailMenuView.setFocusableInTouchMode(true);
        recordDetailMenuView.setOnKeyListener(new android.view.View.OnKeyListener()
        {
            
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // The first Menu press, while the flag is false, only sets it to true. A later
                // Menu press, while the popup is showing and the flag is true, clears the flag and
                // dismisses the popup. Both branches return false, so the key is not consumed.
                if (keyCode == KeyEvent.KEYCODE_MENU && !isPopShowing)
                {
                    isPopShowing = !isPopShowing;
                }
                else if (keyCode == KeyEvent.KEYCODE_MENU
                        && recordDetailMenuPopupwindow.isShowing()
                        && isPopShowing)
                {
                    isPopShowing = false;
                    recordDetailMenuPopupwindow.dismiss();
                }
                return false;
            }
        });
        
        LinearLayout clearRecordDetailView = (LinearLayout) recordDetailMenuView
                .findViewById(R.id.clear_record_detail);
        clearRecordDetailView.setOnClickListener(this);
        // The final true makes the popup focusable when it is created. The empty BitmapDrawable
        // background is what lets outside touches and Back dismiss it on the platform.
        recordDetailMenuPopupwindow = new PopupWindow(recordDetailMenuView,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        recordDetailMenuPopupwindow.setBackgroundDrawable(new BitmapDrawable());
        recordDetailMenuPopupwindow.setOutsideTouchable(true);
        recordDetailMenuPopupwindow.setFocusable(true);
    }
    
    /**
     * Set only by the Menu key listener above, so it can differ from what
     * recordDetailMenuPopupwindow.isShowing() reports.
     */
    private boolean isPopShowing = false;
    
    private int curTabIndex;
    
    /**
     * Returns without touching the list when the record is null. Otherwise it clears callRecords
     * and refills it from DataManager, by contact id when the record has a contact and by number
     * when it does not. A tab index of 1 restricts the lookup to missed calls.
     */
    protected void showDetailView(CallRecordInfo callRecordInfo, int position,
            int currentTabindex)
    {
        if (callRecordInfo == null)
        {
            LogUI.d("callRecordInfo is null");
            return;
        }
        
        if (callRecords != null)
        {
            callRecords.clear();
        }
        
        PersonalContact pc = callRecordInfo.getPc();
        CallRecordInfo.RecordType callType = currentTabindex == TAB_CALL_MISS ? CallRecordInfo.RecordType.CALL_RECORD_MISS
                : CallRecordInfo.RecordType.CALL_RECORD_ALL;
        if (null != pc)
        {
            DataManager.getIns().getRecordsByContactIdAndType(
                    pc.getContactId(), callType, callRecords);
        }
        else
        {
            DataManager.getIns().getRecordsByNumberAndType(
                    callRecordInfo.getNumber(), callType, callRecords);
        }
        // callRecords is null only after clearData has run.
        if (callRecords == null)
        {
            return;
        }
        
        if (callRecordDetailAdapter != null)
        {
            callRecordDetailAdapter.setDetailDataSource(callRecords);
        }
        boolean isMissTab = currentTabindex == TAB_CALL_MISS;
        callRecordDetailView.showDetailView(callRecordInfo, position,
                callRecords, isMissTab);
        
    }
    
    /**
     * Only brings the home activity to the front when CallLogic reports that calls are enabled,
     * but it always posts the number to CallFragment: what 1 for video, 2 for audio.
     */
    public void callRecordItemClick(String callNumber, boolean isVideoCall)
    {
        LogUI.d("callRecordItemClick enter.");
        if (CallLogic.getIns().isCallEnable(this) == true)
        {
            ActivityStackManager.INSTANCE.bringHomeActivityToFront(this);
        }
        
        if (isVideoCall)
        {
            CallFragment.sendHandlerMessage(1, callNumber);
        }
        else
        {
            CallFragment.sendHandlerMessage(2, callNumber);
        }
        
        LogUI.d("callRecordItemClick leave.");
    }
    
    /**
     * Shows the menu that deletes a single record from the detail list.
     */
    private void showDetailDeleteMenu(final int position, View view)
    {
        
        // The record is captured at long-press time, so the delete below uses this record's id.
        final CallRecordInfo recordInfo = callRecordDetailAdapter
                .getItem(position);
        
        CallRecordMenuWindow callRecordMenuWindow = new CallRecordMenuWindow(
                this, recordInfo, new CallRecordMenuWindow.CallRecordMenuServer()
                {
                    
                    @Override
                    public void detailListDelete(CallRecordInfo callRecordInfo)
                    {
                        if (callRecords != null)
                        {
                            // Removes the row from the in-memory list by its long-pressed position
                            // and from storage by the captured record's id; the callback's own
                            // argument is not used.
                            callRecords.remove(position);
                            
                            DataManager.getIns().deleteCallRecordById(
                                    recordInfo.getId());
                        }
                    }
                    
                    @Override
                    public boolean isDetailDeleteEnable()
                    {
                        // Only single-record deletion is offered; every other menu action reports
                        // false and has an empty handler.
                        return true;
                    }
                    
                    @Override
                    public void deleteByCallRecordType(
                            CallRecordInfo callRecordInfo)
                    {
                        
                    }
                    
                    @Override
                    public boolean isDeleteEnable()
                    {
                        return false;
                    }
                    
                    @Override
                    public void add(String number)
                    {
                        
                    }
                    
                    @Override
                    public boolean isSaveToContactEnable()
                    {
                        return false;
                    }
                    
                    @Override
                    public boolean isAddToContactEnable()
                    {
                        return false;
                    }
                });
        callRecordMenuWindow.show(view);
    }
    
    @Override
    public void backToCallRecordView()
    {
        LogUI.d("notifyRefreshUnreadCount:0");
        // clearData finishes this activity before message 1712 with argument 0 is posted to
        // HomeActivity.
        clearData();
        HomeActivity.sendHandlerMessage(1712, 0);
    }
    
    @Override
    public void clearData()
    {
        // The listener is unregistered before the view reference is dropped, so no further events
        // reach a cleared view.
        if (callRecordDetailView != null)
        {
            callRecordDetailView.unregCallRecordEventListen();
        }
        callRecordDetailView = null;
        callRecordDetailAdapter = null;
        if (callRecords != null)
        {
            callRecords.clear();
        }
        callRecords = null;
        finish();
    }
    
    @Override
    public void finish()
    {
        super.finish();
        LogUI.d("has finish");
    }
    
    @Override
    public void setTheme(int resid)
    {
        // The requested theme is kept only on pad layouts; otherwise the plain platform Theme is
        // forced.
        int id = ConfigApp.getInstance().isUsePadLayout() ? resid
                : android.R.style.Theme;
        super.setTheme(id);
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.clear_record_detail:
                // The popup is dismissed first so it does not stay over the list while all records
                // are deleted.
                if (recordDetailMenuPopupwindow.isShowing())
                {
                    recordDetailMenuPopupwindow.dismiss();
                }
                callRecordDetailView.deleteAllRecord();
                break;
            default:
                break;
        }
        
    }
}
