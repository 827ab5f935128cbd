/*
 * Shows the call history for one contact or number and lets the user dial from it or delete
 * entries. onCreate gets the record to show from a static getter on CallRecordDetailAdapter and
 * reads the "pos" and "currentTabIndex" extras from the intent. showDetailView then loads the
 * matching records from DataManager into callRecords and gives that same list to both the adapter
 * and CallRecordDetailView. A long press opens a CallRecordMenuWindow where only single-entry
 * delete is enabled, and the menu popup's clear item deletes all records through the view.
 * backToCallRecordView runs clearData, which unregisters the view's listener, sets the view,
 * adapter and list to null and finishes the activity.
 */
package com.huawei.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * 拨号记录详情页面
 */
public class CallRecordDetailActivity extends BaseActivity implements View.OnClickListener, CallRecordDetailView.CallRecordDetailAction
{
    /**
     * Tab index that selects missed-call records; any other value loads every record type. For
     * example, currentTabIndex 1 gives CALL_RECORD_MISS and 0 gives CALL_RECORD_ALL.
     */
    private static final int TAB_CALL_MISS = 1;
    
    /** 拨号记录详情的数据源 */
    private List<CallRecordInfo> callRecords = new ArrayList<CallRecordInfo>(0);
    
    /** 拨号记录详情的视图类 */
    private CallRecordDetailView callRecordDetailView;
    
    /** 拨号记录详情列表的数据源 */
    private CallRecordDetailAdapter callRecordDetailAdapter;
    

    /** 拨号记录详情页面menu对应的popupWindow窗口界面 */
    private PopupWindow recordDetailMenuPopupwindow;
    
    /** 拨号记录详情页面menu对应的popupWindow窗口的界面布局 */
    private View recordDetailMenuView;
    
    /** 标识弹出菜单是否正在展示 */
    private boolean isPopShowing = false;
    
    /**
     * Tab the page was opened from, read from the "currentTabIndex" extra, which defaults to 0. It
     * decides between missed calls and all records.
     */
    private int curTabIndex;
    
    /**
     * Root of the inflated layout. If the layout has no view with that id, this is null and the
     * background is left unset.
     */
    private View rootView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.callrecord_detail_layout);
        rootView =  findViewById(R.id.callrecord_rootview);
        if(rootView != null){
        	rootView.setBackgroundDrawable(getResources().getDrawable(R.drawable.tp_mobile_home_bg));
		}
        
        // The view and adapter are built before the intent check, so they exist even when the
        // intent is null and no data is loaded.
        initCallRecordDetailView();
        
        
        // The record to show comes from the adapter's static getter, not from the intent. The
        // intent carries only its list position and the tab.
        CallRecordInfo callRecordInfo = CallRecordDetailAdapter.getCallRecordInfo();
        Intent intent = getIntent();
        if (null == intent)
        {
            LogUI.e("the intent is null");
            return;
        }
        int pos = intent.getIntExtra("pos", 0);
        curTabIndex = intent.getIntExtra("currentTabIndex", 0);
        showDetailView(callRecordInfo, pos,curTabIndex);
        // Refreshes the contact state after the detail data is shown. It is skipped when the
        // intent is null, because the method returns early.
        callRecordDetailView.refreshContactState();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        ActivityStackManager.INSTANCE.setNowShowActivity();
    }
    
    /**
     * 初始化callRecordDetailView
     */
    private void initCallRecordDetailView()
    {
        // The activity is passed in several roles, including the CallRecordDetailAction callback
        // that receives item clicks and the back action.
        callRecordDetailView = new CallRecordDetailView(this, this, this);
        
        callRecordDetailAdapter = new CallRecordDetailAdapter(this);
        callRecordDetailView.initCallerView(rootView, callRecordDetailAdapter);
        ListView listView = (ListView)findViewById(R.id.callerlistview);
        listView.setDividerHeight(0);
        listView.setAdapter(callRecordDetailAdapter);
        initRecordDetailMenuPopupwindow();
        
        // A long press opens the per-record menu. Returning false tells the list that the long
        // press was not consumed.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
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
     * 创建拨号记录详情页面menu按钮的弹出窗口
     */
    private void initRecordDetailMenuPopupwindow()
    {
        LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        recordDetailMenuView = layoutInflater.inflate(R.layout.record_detail_menu_setting, null);
        // The menu view must be focusable in touch mode to receive key events through the listener
        // below.
        recordDetailMenuView.setFocusableInTouchMode(true);
        recordDetailMenuView.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // The first menu key press while the flag is false only sets the flag. A later
                // menu key press while the popup is showing dismisses it and clears the flag.
                // Returning false passes the key on in both cases.
                if (keyCode == KeyEvent.KEYCODE_MENU && !isPopShowing)
                {
                    isPopShowing = !isPopShowing;
                }
                else if (keyCode == KeyEvent.KEYCODE_MENU && recordDetailMenuPopupwindow.isShowing()
                    && isPopShowing)
                {
                    isPopShowing = false;
                    recordDetailMenuPopupwindow.dismiss();
                }
                return false;
            }
        });
        ((LinearLayout)recordDetailMenuView.findViewById(R.id.clear_record_detail))
            .setOnClickListener(CallRecordDetailActivity.this);
        // The popup fills the parent's width and wraps its height. The final true makes it
        // focusable from construction.
        recordDetailMenuPopupwindow = new PopupWindow(recordDetailMenuView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            true);
        
        // 需要设置一下此参数，点击外边可消失
        recordDetailMenuPopupwindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击窗口外边窗口消失
        recordDetailMenuPopupwindow.setOutsideTouchable(true);
        // 设置此参数获得焦点，否则无法点击
        recordDetailMenuPopupwindow.setFocusable(true);
    }
    
    /**
     * 显示详情
     */
    protected void showDetailView(CallRecordInfo callRecordInfo, int position,int currentTabIndex)
    {
        if (null == callRecordInfo)
        {
            LogUI.d("callRecordInfo is null");
            return;
        }
        
        // The same list object is cleared and refilled, so the adapter and view, which are both
        // given this list below, keep sharing one data source.
        if (callRecords != null)
        {
            callRecords.clear();
        }
        PersonalContact pc = callRecordInfo.getPc();
        CallRecordInfo.RecordType type = null;
        if(currentTabIndex ==TAB_CALL_MISS){
        	type = CallRecordInfo.RecordType.CALL_RECORD_MISS;
        }else{
        	type = CallRecordInfo.RecordType.CALL_RECORD_ALL;
        }
        
        // Records are matched by contact id when the record has a PersonalContact, and by its raw
        // number otherwise.
        if (pc != null)
        {
            DataManager.getIns().getRecordsByContactIdAndType(pc.getContactId(), type, callRecords);
        }
        else
        {
            DataManager.getIns().getRecordsByNumberAndType(callRecordInfo.getNumber(), type,
                callRecords);
        }
        
        if (null == callRecords)
        {
            return;
        }
        
        if (null != callRecordDetailAdapter)
        {
            callRecordDetailAdapter.setDetailDataSource(callRecords);
        }
        
        boolean isMissedType = currentTabIndex == TAB_CALL_MISS ? true :false;
        callRecordDetailView.showDetailView(callRecordInfo, position, callRecords,isMissedType);
    }
    
    
    /* (non-Javadoc)
     * @see com.huawei.app.ui.CallRecordDetailView.CallRecordDetailAction#callRecordItemClick(java.lang.String, boolean)
     */
    public void callRecordItemClick(String number, boolean isDialAll)
    {
        LogUI.d("callRecordItemClick enter.");
        
        // The home activity is brought to the front only when CallLogic allows calling. The
        // message to CallFragment is sent either way.
        if (CallLogic.getIns().isCallEnable(this))
        {
            ActivityStackManager.INSTANCE.bringHomeActivityToFront(this);
        }
        // isDialAll only chooses which message code CallFragment receives; the number is passed
        // unchanged in both branches.
        if (isDialAll)
        {
            CallFragment.sendHandlerMessage(1,
                number);
        }
        else
        {
            CallFragment.sendHandlerMessage(2,
                number);
        }
        
        LogUI.d("callRecordItemClick leave.");
    }
    
    /**
     * 长按弹出的对话框
     */
    private void showDetailDeleteMenu(final int myPos, View view)
    {
        // The pressed record is read from the adapter before the menu is built, so the delete
        // callback below can use its id.
        final CallRecordInfo recordInfo = callRecordDetailAdapter.getItem(myPos);       
        
        CallRecordMenuWindow callRecordMenuWindow = new CallRecordMenuWindow(this, recordInfo,
                new CallRecordMenuWindow.CallRecordMenuServer()
                {

					// Only the detail-delete entry is enabled in this menu. The other query
					// methods return false, and the other actions have empty bodies.
					@Override
					public boolean isDeleteEnable() {
						return false;
					}

					@Override
					public boolean isDetailDeleteEnable() {
						return true;
					}

					@Override
					public boolean isAddToContactEnable() {
						return false;
					}

					@Override
					public boolean isSaveToContactEnable() {
						return false;
					}

					@Override
					public void deleteByCallRecordType(CallRecordInfo info) {
						
					}

					@Override
					public void detailListDelete(CallRecordInfo info) {
						
						if (null == callRecords)
	                    {
	                        return;
	                    }
	                    // Removes the entry at the captured long-press position from the shared
	                    // list, then deletes the stored record by the id of the record read at
	                    // that position.
	                    callRecords.remove(myPos);
	                    DataManager.getIns().deleteCallRecordById(recordInfo.getId());
						
					}

                    
                    public void add(String str){
                        
                    }
		
				});
        callRecordMenuWindow.show(view);
    }
    
    /* (non-Javadoc)
     * @see com.huawei.app.ui.CallRecordDetailView.CallRecordDetailAction#backToCallRecordView()
     */
    public void backToCallRecordView()
    {

            LogUI.d("notifyRefreshUnreadCount:0");
            // clearData finishes the activity, and after that message 1712 with the value 0 is
            // posted to HomeActivity.
            clearData();
            HomeActivity.sendHandlerMessage(1712, Integer.valueOf(0));
       
    }
    

    /**
     * 页面关闭 清除数据释放资源
     */
    public void clearData()
    {
        // The listener is unregistered while the view reference still exists. After this method
        // the view, adapter and record list are all null.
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
        // Pad layouts keep the requested theme. Every other layout uses the platform's
        // android.R.style.Theme instead.
        super.setTheme(ConfigApp.getInstance().isUsePadLayout() ? resid
            : android.R.style.Theme);
    }
    
    @Override
    public void onClick(View v)
    {
       
        // The clear item of the menu popup is the only view wired to this listener. It closes the
        // popup first and then deletes every record through the view.
        if(v.getId() == R.id.clear_record_detail){
            
            if (recordDetailMenuPopupwindow.isShowing())
            {
                recordDetailMenuPopupwindow.dismiss();
            }
            callRecordDetailView.deleteAllRecord();
        }
    }
    
}
