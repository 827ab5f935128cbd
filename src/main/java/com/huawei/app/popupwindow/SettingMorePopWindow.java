/*
 * Builds a three-entry menu popup whose entries report a view flag to the SettingMoreServer
 * supplied by the caller: bulletin board (1), guide (7) and error report (3). The server has to be
 * stored before the item list is built, because the bulletin icon is chosen by asking it whether a
 * new bulletin exists.
 */
package com.huawei.app.popupwindow;

import android.content.Context;
import android.view.View;

import com.huawei.TEMobile.R;
import com.huawei.app.application.ESpaceAction;
import com.huawei.app.packagegroup.MenuAdapter;
import com.huawei.app.packagegroup.MenuItem;
import com.huawei.util.LayoutUtil;

import java.util.ArrayList;
import java.util.List;

public class SettingMorePopWindow extends AbsMenuPopWindow {
	/**
	 * Callback the menu entries call into; isNewBulletinExist is asked only once, at construction,
	 * so a later bulletin change needs changeItemImage to update the icon.
	 */
	public interface SettingMoreServer {
		void onChangeToView();
		void onShowView(int viewFlag);
		boolean isNewBulletinExist();
	}
	
	/**
	 * A scale of 2 gives 700.
	 */
	private static final int MENU_WINDOW_WIDTH = Math.round(350 * LayoutUtil.getInstance().getScreenPXScale());
	private static final int PLACARD_VIEW_FLAG = 1;
	private static final int ERROR_REPORT_VIEW_FLAG = 3;
	private static final int BEGIN_GUIDE = 7;
	
	private int showViewFlag = PLACARD_VIEW_FLAG;
	private SettingMoreServer mSettingMoreServer;
	
	public SettingMorePopWindow(Context context,SettingMoreServer mSpr) {
		super(context);
		this.mSettingMoreServer = mSpr;
		this.setWidth(MENU_WINDOW_WIDTH);
		defaultInit(false);
		initMenuListView(new MenuAdapter(context, getMenuItems()));
	}

	

	public int getShowViewFlag() {
		return showViewFlag;
	}

	
	
	private List<MenuItem> getMenuItems() {
		List<MenuItem> itemList = new ArrayList<MenuItem>(10);
		int bulletinResId = mSettingMoreServer.isNewBulletinExist() ? R.drawable.tp_affiche_hone_normal_small_new : R.drawable.tp_affiche_hone_normal_small;
		itemList.add(new MenuItem(bulletinResId, mContext.getString(R.string.afficheboard), 
				new ESpaceAction() {	
					@Override
					public void start() {
						mSettingMoreServer.onShowView(PLACARD_VIEW_FLAG);
					}
				}
		));

		//引导页
		itemList.add(new MenuItem(R.drawable.tp_setting_help, mContext.getString(R.string.guidance),
				new ESpaceAction() {
					@Override
					public void start() {
						mSettingMoreServer.onShowView(BEGIN_GUIDE);
					}
				}
		));
		itemList.add(new MenuItem(R.drawable.te_mobile_help_img, mContext.getString(R.string.err_report), 
				new ESpaceAction() {
					@Override
					public void start() {
						mSettingMoreServer.onShowView(ERROR_REPORT_VIEW_FLAG);
					}
				}));
		return itemList;
	}

	@Override
	public void show(View anchor) {
		int offX = 0;
		// The negative offset lifts the window above the anchor with a gap: anchor height 100,
		// window height 300 and scale 2 give -(100 + 300 + 20) = -420.
		int offY = -(anchor.getHeight() + windowHeight + Math.round(10 * LayoutUtil.getInstance().getScreenPXScale()));
		showAsDropDown(anchor, offX, offY);
	}
	
	/**
	 * This function is to change a menu item's image.
	 * @param index Tell the menu item index in the menu list
	 * @param id The new image resource id of the menu item
	 */
	public void changeItemImage(int index, int id) {
		((MenuAdapter)menuListView.getAdapter()).getItem(index).setItemImgSrcId(id);
		((MenuAdapter)menuListView.getAdapter()).notifyDataSetChanged();
	}
}
