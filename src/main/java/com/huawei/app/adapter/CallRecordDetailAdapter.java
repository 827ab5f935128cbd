/*
 * Builds the rows of a call-record detail list and turns a tap on a row into a new call to that
 * row's number. setDetailDataSource copies records into an internal list under a lock, and
 * getCount, getItem and the click handler read that list under the same lock. getView inflates a
 * pad or phone row layout when no row is recycled, keeps the row's child views in a holder stored
 * as the row tag, and shows the closing divider only on the last row. It then fills the row
 * through loadCallItemData. A tap goes to callRecordItemClick, which may bring the home activity
 * to the front and always posts code 1 (video) or 2 (audio) with the number to CallFragment.
 */
package com.huawei.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.activity.CallFragment;
import com.huawei.app.packagegroup.CallRecordItemHolder;
import com.huawei.common.ActivityStackManager;
import com.huawei.common.CallRecordInfo;
import com.huawei.common.ConfigApp;
import com.huawei.common.LogUI;
import com.huawei.logic.CallLogic;
import com.huawei.util.CallRecordsUtils;
import com.huawei.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class CallRecordDetailAdapter extends BaseAdapter
{
	/**
	 * Every access to callRecordsDetailData synchronizes on this object, including the read inside
	 * the row click listener.
	 */
	private final Object lock = new Object();
	
	private Context mContext;
	
	private LayoutInflater inflater;
	
	private List<CallRecordInfo> callRecordsDetailData;
	
	/**
	 * A single static slot shared by every instance through the static getter and setter; the
	 * local variable of the same name in getView shadows it.
	 */
	private static CallRecordInfo callRecordInfo;
	
    /**
     * 构造
     * @param context 上下文
     */
    public CallRecordDetailAdapter(Context context)
    {
    	this.inflater = LayoutInflater.from(context);
    	this.mContext = context;
    }

	/**
	 * A null list is ignored and the previous rows stay. Otherwise an existing list object is
	 * cleared and refilled rather than replaced, and the first call copies the argument into a new
	 * ArrayList.
	 */
	public void setDetailDataSource(List<CallRecordInfo> list){
		synchronized (this.lock){
			if(list!=null){
				if(this.callRecordsDetailData!=null){
					this.callRecordsDetailData.clear();
					this.callRecordsDetailData.addAll(list);
				}else{
					this.callRecordsDetailData = new ArrayList<CallRecordInfo>(list);
				}
			}
		}
	}
	
	public static CallRecordInfo getCallRecordInfo() {
		return callRecordInfo;
	}

	public static void setCallRecordInfo(CallRecordInfo callRecordInfo) {
		CallRecordDetailAdapter.callRecordInfo = callRecordInfo;
	}
	
	
	@Override
	public int getCount() {
		synchronized (this.lock) {
			// Before any data source is set, the adapter reports zero rows.
			return this.callRecordsDetailData == null ? 0 : this.callRecordsDetailData.size();
		}
	}

	
	@Override
	public CallRecordInfo getItem(int position) {
		synchronized (this.lock) {
			return this.callRecordsDetailData == null ? null : this.callRecordsDetailData.get(position);
		}
	}

	
	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change whenever the data list changes.
		return position;
	}

	
	@Override
	public View getView(final int position, View v, ViewGroup parent)
    {
		CallRecordItemHolder holder = null;
		View row = v;
       
        // 如果行为空，则创建一个新行，否则复用该行
        if(row == null) 
        {
        	holder = new CallRecordItemHolder();
        	
        	// The layout is chosen only when a row is inflated, so a recycled row keeps the layout
        	// it was created with.
        	if(ConfigApp.getInstance().isUsePadLayout())
        	{
        		row = inflater.inflate(R.layout.callrecord_detailitem_layout_h,parent,false);
        	}
        	else
        	{
        		row = inflater.inflate(R.layout.callrecord_detailitem_layout,parent,false);
        	}
        	
        	
        	holder.setCallImg((ImageView)row.findViewById(R.id.calltypeimg));
        	holder.setEndTimeTxt((TextView)row.findViewById(R.id.calltimetxt));
        	holder.setTimeIntervalTxt((TextView)row.findViewById(R.id.calltimeintervaltxt));
        	// findViewById may return null for these dividers if a layout lacks them, which is why
        	// every later use checks both for null.
        	holder.setDetailLine((ImageView)row.findViewById(R.id.callrecord_detial_item_line));
        	holder.setDetailLieEnd((ImageView)row.findViewById(R.id.callrecord_detial_item_line_end));
        }
        else
        {
        	holder = (CallRecordItemHolder)row.getTag();
        }
        
        // On the last row the continuing line is hidden and the end line shown; with 3 rows,
        // position 2 gets the end line. Both views must exist for either branch to change
        // anything.
        if (getCount() - 1 == position && null != holder.getDetailLine()
                && null != holder.getDetailLieEnd())
        {
            holder.getDetailLine().setVisibility(View.GONE);
            holder.getDetailLieEnd().setVisibility(View.VISIBLE);
        }
        else
        {
            // A recycled row may previously have been the last one, so visibility is reset on
            // every bind.
            if (null != holder.getDetailLine() && null != holder.getDetailLieEnd())
            {
                holder.getDetailLine().setVisibility(View.VISIBLE);
                holder.getDetailLieEnd().setVisibility(View.GONE);
            }
        }
        
        CallRecordInfo callRecordInfo = getItem(position);
        
        if(callRecordInfo != null)
        {
        	loadCallItemData(holder,callRecordInfo);
        }
        
        // The holder is stored as the tag so that the reuse branch above can find it the next time
        // this row is recycled.
        row.setTag(holder);
        
        // A new listener replaces the old one on each bind. It captures the final position and
        // looks the record up in the current list at click time.
        row.setOnClickListener(new View.OnClickListener()
        {
			
			@Override
			public void onClick(View v) 
			{
				CallRecordInfo info = null;
		    	synchronized (lock) 
		    	{
		    		info = callRecordsDetailData.get(position);
		    	}
		        
		    	if(info == null)
		    	{
		    		LogUI.e("callRecordInfo error. [info = null].");
		    		return;
		    	}
		    	
			    String calledNumber = info.getNumber();
				  
				// In passcode mode the access number is prefixed to the number, so an access
				// number "123" and a number "456" dial "123456".
				if(ConfigApp.getInstance().isCusPasscodeMode())
				{
					calledNumber = ConfigApp.getInstance().getCusConfAccessNum() + calledNumber;
				}
				
				// Any dial type other than AUDIO starts a video call.
				if(info.getCallOutType() == CallRecordInfo.DialType.AUDIO)
				{
					callRecordItemClick(calledNumber,false);
				}
				else
				{
					callRecordItemClick(calledNumber,true);
				}
			}
		});

        return row;
    }

	private void loadCallItemData(CallRecordItemHolder holder, CallRecordInfo callRecordInfo)
	{
		if(null == holder)
	    {
	      LogUI.i("null == holder");
	      return;
	    }
	    
	    if (null != holder.getCallImg())
	    {
	      // The icon is chosen from both the call type and the outgoing dial type.
	      holder.getCallImg().setImageDrawable(mContext.getResources().getDrawable(CallRecordsUtils.getResByType(callRecordInfo.getCallType(),callRecordInfo.getCallOutType())));
	    }
	    
	    if (null != holder.getEndTimeTxt())
	    {
	      holder.getEndTimeTxt().setText(DateUtil.getMsgItemTime(callRecordInfo.getCallStartTime(), true));
	      
	      // Missed calls show their time in red, and every other type uses the gray text colour.
	      if (CallRecordInfo.RecordType.CALL_RECORD_MISS == callRecordInfo.getCallType()) 
	      {
	        holder.getEndTimeTxt().setTextColor(Color.RED);
	      }
	      else
	      {
	         holder.getEndTimeTxt().setTextColor(mContext.getResources().getColor(R.color.text_gray));
	      }
	    }
	    
	    if (null != holder.getTimeIntervalTxt())
	    {
	      // The unit strings are passed in hour, minute, second order for formatting the duration.
	      holder.getTimeIntervalTxt().setText(CallRecordsUtils.getCallRecordTime(  callRecordInfo.getCallStartTime(), 
	    		  																   callRecordInfo.getCallTime(),
	    		  																   new String[] { this.mContext.getString(R.string.unit_hour), 
	    		  																		  	   this.mContext.getString(R.string.unit_minute), 
	    		  																		  	   this.mContext.getString(R.string.unit_second )}));
	    }
	    
	    
	}
    
	public void callRecordItemClick(String calledNumber,boolean isVideo)
    {
    	LogUI.d("callRecordItemClick enter");

		// The home activity is brought forward only when calling is allowed, but the call message
		// below is posted either way.
		if(CallLogic.getIns().isCallEnable(this.mContext))
		{
			ActivityStackManager.INSTANCE.bringHomeActivityToFront(this.mContext);	
		}
		
		// 1: 视频呼叫, 2: 音频呼叫
		if(isVideo)
		{
			CallFragment.sendHandlerMessage(1,calledNumber);
		}
		else
		{
			CallFragment.sendHandlerMessage(2,calledNumber);
		}
    	   
    	LogUI.d("callRecordItemClick leave");
    }

}
