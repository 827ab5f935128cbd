/*
 * Reusable menu configured by chained setters, each returning this. setMenuItems builds the
 * adapter and measures the list, while the other setters store options that show applies. show
 * picks pad or phone offsets from the anchor and corrects them for bottom and right overflow. It
 * then replaces both offsets with fixed ones when the menu is not for a long click.
 */
package com.huawei.app.popupwindow;

import android.content.Context;
import android.view.View;

import com.huawei.app.packagegroup.MenuAdapter;
import com.huawei.app.packagegroup.MenuItem;
import com.huawei.common.ConfigApp;
import com.huawei.common.PersonalContact;
import com.huawei.util.LayoutUtil;

import java.util.List;

public class CommPopWindow extends AbsMenuPopWindow {
    private int linePosition = -1;

    private boolean isLongClicked = true;

    private int offHeight = 0;

    private Context mContext;

    private MenuAdapter adapter;

    private static final int MENU_WINDOW_WIDTH = (int) Math.round(464.0
            * LayoutUtil.getInstance().getScreenPXScale());

    private static final int PAD_MENU_WINDOW_WIDTH = Math.round(290F
            * LayoutUtil.getInstance().getScreenPXScale());// pad下缩短菜单宽度

    public CommPopWindow(Context context) {
        super(context);
        mContext = context;
        if (ConfigApp.getInstance().isUsePadLayout()) {// pad下缩短菜单宽度
            setWidth(PAD_MENU_WINDOW_WIDTH);
        }
        else {
            setWidth(MENU_WINDOW_WIDTH);
        }
        defaultInit(false);
    }

    /**
     * Unlike the one-argument constructor, this one always uses the phone width.
     */
    public CommPopWindow(Context context, boolean bDefaultOnTouch) {
        super(context);

        mContext = context;
        setWidth(MENU_WINDOW_WIDTH);
        defaultInit(bDefaultOnTouch);
    }

    public CommPopWindow setMenuItems(List<MenuItem> items) {

        adapter = new MenuAdapter(mContext, items);
        initMenuListView(adapter);
        return this;
    }

    public CommPopWindow setDividerHeight(int height) {
        menuListView.setDividerHeight(height);
        return this;
    }

    public CommPopWindow setLinePosition(int position) {
        // Stored zero-based; show passes it to the adapter only when it is not -1, so
        // setLinePosition(0) has no effect.
        linePosition = position - 1;
        return this;
    }

    public CommPopWindow setOffHeight(int offHeight) {
        this.offHeight = offHeight;
        return this;
    }

    public CommPopWindow setLongClicked(boolean longClicked) {
        isLongClicked = longClicked;
        return this;
    }

    public CommPopWindow setPersonalContact(PersonalContact person) {
        return this;
    }

    @Override
    public void show(View anchor) {
        // Only the first anchor is kept across repeated calls.
        if (this.anchorView == null) {
            anchorView = anchor;
        }
        if (linePosition != -1 && adapter != null) {
            adapter.setLinePosition(linePosition);
        }

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        int yoff = 0;
        int xoff = 0;
        if (ConfigApp.getInstance().isUsePadLayout()) {
            offHeight = 0;
            yoff = -anchor.getMeasuredHeight();
            xoff = anchor.getMeasuredWidth();

        }
        else {
            offHeight = anchor.getMeasuredHeight();
            // This is the phone starting point, which the right-edge check below corrects. For
            // example, a 1080-wide anchor at x 0 on a 1080 screen with a 696 menu starts at 888;
            // movePosRX is then -696, and xoff ends at 192, which centres the menu.
            xoff = (anchor.getWidth() + MENU_WINDOW_WIDTH) / 2;
        }
        // popwindown是否超出屏幕底部
        int movePosY = LayoutUtil.getInstance().getScreenHeight() - (location[1] + windowHeight + offHeight);
        // The right-edge check uses the width set on the window.
        int movePosRX = LayoutUtil.getInstance().getScreenWidth() - (anchor.getWidth() + location[0] + getWidth());

        // On bottom overflow the menu moves up by the overflow plus offHeight; with an anchor
        // height of 100 and an overflow of -80, yoff becomes -180.
        if (movePosY < 0) {
            yoff += movePosY;
            yoff -= offHeight;
        }
        if (movePosRX < 0) {
            xoff += movePosRX;
        }

        // When the menu is not for a long click, both offsets are replaced. The menu sits 24
        // scaled px right of the anchor, 14 above the anchor top on pad, or 10 below the anchor on
        // phone.
        if (!isLongClicked) {
            xoff = anchor.getWidth()
                    + Math.round(LayoutUtil.getInstance().getScreenPXScale() * 24);
            yoff = -anchor.getHeight() - Math.round(LayoutUtil.getInstance().getScreenPXScale() * 14);
            if (!ConfigApp.getInstance().isUsePadLayout()) {
                yoff = Math.round(LayoutUtil.getInstance().getScreenPXScale() * 10);
            }
        }

        showAsDropDown(anchor, xoff, yoff);
    }
}
