/*
 * Builds the main settings menu popup with five entries in a fixed order: settings, help, error
 * report, about and logout. Settings and logout post a message code and close the menu. Help and
 * error report pass a view flag to the SettingMoreServer, and about posts its own code while
 * leaving the menu open. The width comes from the pad/phone configuration.
 */
package com.huawei.app.popupwindow;

import android.content.Context;
import android.view.View;

import com.huawei.TEMobile.R;
import com.huawei.activity.HomeActivity;
import com.huawei.app.application.ESpaceAction;
import com.huawei.app.packagegroup.MenuAdapter;
import com.huawei.app.packagegroup.MenuItem;
import com.huawei.common.ConfigApp;
import com.huawei.util.LayoutUtil;

import java.util.ArrayList;
import java.util.List;

public class SettingPopWindow extends AbsMenuPopWindow {
	
	private static final int MENU_WINDOW_WIDTH = Math.round(282 * LayoutUtil.getInstance().getScreenPXScale());
	/**
	 * Rounded to the nearest pixel: at a scale of 1.5 the phone width is 676.8, giving 677, and
	 * the pad width is 423.
	 */
	private static final int PHONE_MENU_WINDOW_WIDTH = (int)Math.round(451.20000000000005 * LayoutUtil.getInstance().getScreenPXScale());
	private static final int HELP_VIEW_FLAG = 5;
	/**
	 * Same value as the error report flag in SettingMorePopWindow, so both menus ask the server
	 * for the same view.
	 */
	private static final int ERR_REPORT = 3;

	private SettingMorePopWindow.SettingMoreServer mSettingMoreServer;

	public SettingPopWindow(Context context, SettingMorePopWindow.SettingMoreServer mSpr) {
		super(context);
		mSettingMoreServer = mSpr;
		if (ConfigApp.getInstance().isUsePadLayout()) {
			setWidth(MENU_WINDOW_WIDTH);
		} else {
			setWidth(PHONE_MENU_WINDOW_WIDTH);
		}
		defaultInit(false);
		initMenuListView(new MenuAdapter(context, getMenuItems()));
	}

	@Override
	public void show(View anchor) {
		// Drops directly below the anchor with no offset, unlike SettingMorePopWindow, which
		// shifts its window above the anchor.
		showAsDropDown(anchor, 0, 0);	
	}
	
	private List<MenuItem> getMenuItems() {
		List<MenuItem> itemList = new ArrayList<MenuItem>(10);
		// Settings uses ESpaceActionInstan rather than the server callback, so this entry closes
		// the menu itself.
		itemList.add(new MenuItem(R.drawable.tp_setting_set, mContext.getString(R.string.setting), new ESpaceActionInstan(ESpaceActionInstan.TYPE_SETTING)));
		//帮助
		itemList.add(new MenuItem(R.drawable.tp_setting_help, mContext.getString(R.string.help), new ESpaceAction() {
			
			@Override
			public void start() {
				// The help and error report entries only notify the server and do not dismiss this
				// menu themselves.
				mSettingMoreServer.onShowView(HELP_VIEW_FLAG);
			}
		}));
		itemList.add(new MenuItem(R.drawable.tp_setting_error_report, mContext.getString(R.string.err_report), new ESpaceAction() {
			
			@Override
			public void start() {
				mSettingMoreServer.onShowView(ERR_REPORT);
			}
		}));
		//关于e Space
		itemList.add(new MenuItem(R.drawable.tp_setting_user_feedback, mContext.getString(R.string.about), new AboutEspaceAction() ));
		//注销
		itemList.add(new MenuItem(R.drawable.tp_setting_newuser_guide, mContext.getString(R.string.logout), new ESpaceActionInstan(ESpaceActionInstan.TYPE_LOGOUT)));
		return itemList;
	}
	
	/**
	 * One action class serves two entries. TYPE_SETTING sends 203 and TYPE_LOGOUT sends 202, the
	 * same code the exit row in SelfSettingWindow uses. Both then dismiss this window, and any
	 * other type does nothing.
	 */
	private class ESpaceActionInstan extends ESpaceAction{
		protected static final int TYPE_SETTING = 1;
		protected static final int TYPE_LOGOUT = 2;
		private int type = TYPE_SETTING;
		
		ESpaceActionInstan(int type){
			this.type = type;
		}
		@Override
		public void start() {
			if (TYPE_SETTING == type) {
				HomeActivity.sendHandlerMessage(203, null);
				SettingPopWindow.this.dismiss();
			}else if(TYPE_LOGOUT == type){
				HomeActivity.sendHandlerMessage(202, null);
				SettingPopWindow.this.dismiss();
			}
		}
		
	}

	/**
	 * Static, so it holds no reference to this window. It sends 1050 without dismissing the menu,
	 * unlike the TYPE_SETTING and TYPE_LOGOUT actions.
	 */
	private static class AboutEspaceAction extends ESpaceAction {
		@Override
		public void start() {
			HomeActivity.sendHandlerMessage(1050, null);
		}
	}
	
}
