/*
 * Shows a drop-down popup for switching the signed-in account's presence between online and away,
 * with an extra exit row. The constructor picks a layout and width from the pad/phone
 * configuration, wires the rows in initComp, then calls refresh so the check marks match the
 * account's current status. Row clicks post numbered messages through
 * HomeActivity.sendHandlerMessage. The currentState field, kept by setStatus, stops a status
 * message from being resent when the chosen status is already active. Dismissing through the
 * overridden dismiss also posts a message, except on the exit path.
 */
package com.huawei.app.popupwindow;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.huawei.TEMobile.R;
import com.huawei.activity.HomeActivity;
import com.huawei.app.application.EspaceApp;
import com.huawei.common.ConfigAccount;
import com.huawei.common.ConfigApp;
import com.huawei.common.Constant;
import com.huawei.common.LogUI;
import com.huawei.util.LayoutUtil;

/**
 * This class is about the self-setting view.
 */
public class SelfSettingWindow extends PopupWindow implements View.OnClickListener {
	/**
	 * Status codes compared against the login account's status; setStatus treats every value other
	 * than ONLINE, including BUSY and XA, as away for the check marks.
	 */
	public static final int AWAY = 0;
	public static final int ONLINE = 1;
	public static final int BUSY = 2;
	public static final int XA = 4;
	/**
	 * Widths are truncated, not rounded: at a scale of 1.5, 534.4 becomes 801.6 and then 801,
	 * while 290 becomes 435.
	 */
	public static final int SELFSETTING_VIEW_WIDTH = Double.valueOf(534.4 * LayoutUtil.getInstance().getScreenPXScale()).intValue(); 
	public static final int PAD_SELFSETTING_VIEW_WIDTH = Float.valueOf(290 * LayoutUtil.getInstance().getScreenPXScale()).intValue();
			
	/**
	 * Last status passed to setStatus; onClick checks it so that tapping the state that is already
	 * active only dismisses the window.
	 */
	private int currentState = ONLINE;

	private View selfSettingLayout;
	private LinearLayout layoutOnline;
	private LinearLayout offLine;
	private LinearLayout layoutExit;
	private ImageView onlineGouImg;
	private ImageView offlineGouImg;
	private View relationView;

	/**
	 * The constructor function.
	 * @param relationView The relation view.
	 */
	public SelfSettingWindow(View relationView) {
		super(relationView.getContext());
		this.relationView = relationView;
		LayoutInflater inflater = LayoutInflater.from(relationView.getContext());
		//添加在线，离开，注销
		if (ConfigApp.getInstance().isUsePadLayout() && LayoutUtil.isPhone()) {
			selfSettingLayout = inflater.inflate(R.layout.self_state_layout_h, null);
		} else {
			selfSettingLayout = inflater.inflate(R.layout.self_state_layout, null);
		}
		if (ConfigApp.getInstance().isUsePadLayout()) {
			this.setWidth(PAD_SELFSETTING_VIEW_WIDTH);
		} else {
			this.setWidth(SELFSETTING_VIEW_WIDTH);
		}
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setContentView(selfSettingLayout);
		// An empty background drawable gives PopupWindow a non-null background, which older
		// platform versions need before outside touches and the back key will dismiss the window.
		this.setBackgroundDrawable(new BitmapDrawable());
		
		initComp();
		refresh();
	}

	/**
	 * Show the view.
	 */
	public void showSettingView() {
		if (!isShowing()) {
			if (ConfigApp.getInstance().isUsePadLayout()) {
				showAsDropDown(relationView, 
						Double.valueOf(-10 * LayoutUtil.getInstance().getScreenPXScale()).intValue(), 
						Double.valueOf(-10 * LayoutUtil.getInstance().getScreenPXScale()).intValue());
			} else {
				showAsDropDown(relationView, 
						Double.valueOf(-16.0 * LayoutUtil.getInstance().getScreenPXScale()).intValue(), 
						Double.valueOf(-16.0 * LayoutUtil.getInstance().getScreenPXScale()).intValue());
			}
			// Status is read again on each show because it can change while the window is hidden.
			setStatus(ConfigAccount.getIns().getLoginAccount().getStatus());
		}
	}
	
	/**
	 * Refresh the view.
	 */
	public void refresh() {
		LogUI.d("settingview...refresh");
		setStatus(ConfigAccount.getIns().getLoginAccount().getStatus());
	}
	
	private void initComp() { 
		// A touch that reaches the root layout itself dismisses the window and is consumed.
		selfSettingLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				dismiss();
				return true;
			}
		});
		
		layoutOnline = (LinearLayout) selfSettingLayout.findViewById(R.id.layout_online);
		
		ImageView offlineImg = (ImageView) selfSettingLayout.findViewById(R.id.self_state_offline);
		ImageView onlineImg = (ImageView) selfSettingLayout.findViewById(R.id.self_state_online);
		ImageView exitImg = (ImageView) selfSettingLayout.findViewById(R.id.self_state_exit);
		onlineGouImg = (ImageView) selfSettingLayout.findViewById(R.id.imgview_right_online);
		offlineGouImg = (ImageView) selfSettingLayout.findViewById(R.id.imgview_right_away);
		
		// Every check mark starts unselected; setStatus, reached right after through refresh,
		// selects one of them.
		offlineImg.setImageDrawable(offlineImg.getResources().getDrawable(R.drawable.te_mobile_home_state_offline));
		onlineImg.setImageDrawable(offlineImg.getResources().getDrawable(R.drawable.te_mobile_home_state_online));
		exitImg.setImageDrawable(offlineImg.getResources().getDrawable(R.drawable.te_mobile_home_self_exit));
		onlineGouImg.setImageDrawable(offlineImg.getResources().getDrawable(R.drawable.te_mobile_status_unselected));
		offlineGouImg.setImageDrawable(offlineImg.getResources().getDrawable(R.drawable.te_mobile_status_unselected));		

		layoutOnline.setOnClickListener(this);
		
		offLine = (LinearLayout) selfSettingLayout.findViewById(R.id.layout_away);
		offLine.setOnClickListener(this);
		// Anonymous accounts get no away row, which leaves only the online and exit rows.
		if(Constant.isAnonymousAccount()){
			offLine.setVisibility(View.GONE);
		}else{
			offLine.setVisibility(View.VISIBLE);
		}
		layoutExit = (LinearLayout) selfSettingLayout.findViewById(R.id.layout_exit);
		layoutExit.setOnClickListener(this);

		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(selfSettingLayout);
	}

	/**
	 * When click some view, the event is triggered to respond in this function.
	 * @param v The view which is clicked.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.layout_online:
			// Only a real change sends message 201 with the new status; choosing online also turns
			// automatic re-login back on.
			if (currentState != ONLINE) {
				sendStatusMessage(ONLINE);
				LogUI.i("active set online status ONLINE, setAutoReLogin true.");
				EspaceApp.getIns().setAutoReLogin(true);
			}
			dismiss();
			
			break;
		case R.id.layout_away:
			// Choosing away turns off automatic re-login and clears the registered flag, in
			// addition to sending the status.
			if (currentState != AWAY) {
				sendStatusMessage(AWAY);
				LogUI.i("active set online status AWAY, setAutoReLogin false.");
				EspaceApp.getIns().setAutoReLogin(false);	
				ConfigApp.getInstance().setRegistered(false);
			}
			dismiss();
			
			break;
		case R.id.layout_exit:
			HomeActivity.sendHandlerMessage(202, null);
			// Calls the superclass directly, so the overridden dismiss and its 206 message are
			// skipped on exit.
			super.dismiss();
			break;
		}
	}

	/**
	 * Set view status by the current status.
	 * @param status The current status.
	 */
	public void setStatus(int status) {
		LogUI.i("SelfSettingView()  status:"+status);
		currentState = status;
		// Guards on the online row still holding its check-mark view; when it does not, the status
		// is stored but no icon changes.
		if (((ImageView) layoutOnline.findViewById(R.id.imgview_right_online)) != null) {
			if (status == ONLINE) {
				onlineGouImg.setImageDrawable(onlineGouImg.getResources().getDrawable(R.drawable.te_mobile_status_selected));
				offlineGouImg.setImageDrawable(onlineGouImg.getResources().getDrawable(R.drawable.te_mobile_status_unselected));
			} else {
				onlineGouImg.setImageDrawable(onlineGouImg.getResources().getDrawable(R.drawable.te_mobile_status_unselected));
				offlineGouImg.setImageDrawable(onlineGouImg.getResources().getDrawable(R.drawable.te_mobile_status_selected));
			}
		} else {
			LogUI.i("SelfSettingView() onlineview is null");
		}
		
	}

	private void sendStatusMessage(int status) {
		HomeActivity.sendHandlerMessage(201, status);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		// Posted after every dismissal that goes through this override, including touch,
		// outside-touch and row-click dismissals.
		HomeActivity.sendHandlerMessage(206, null);
	}
}
