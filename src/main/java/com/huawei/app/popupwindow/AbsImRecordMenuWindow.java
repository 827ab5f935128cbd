/*
 * Base for menus shown in the middle of the anchor's window: the constructor sets a fixed width
 * and runs the shared default setup, subclasses supply the items, and show centres the popup
 * rather than dropping it below the anchor.
 */
package com.huawei.app.popupwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.huawei.app.packagegroup.MenuItem;
import com.huawei.util.LayoutUtil;

import java.util.List;

public abstract class AbsImRecordMenuWindow extends AbsMenuPopWindow {
    /**
     * Menu Window Width.
     */
    private static final int MENU_WINDOW_WIDTH = 278 * Math
            .round(LayoutUtil.getScaleMultiple());

    protected AbsImRecordMenuWindow(Context context) {
        super(context);
        // The width constant rounds the scale before multiplying, so a scale of 1.5 gives 278 * 2
        // = 556.
        setWidth(MENU_WINDOW_WIDTH);
        defaultInit(false);
    }

    protected abstract List<MenuItem> initMenuItems();

    @Override
    public void show(View anchor) {
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public interface ChatRecordMenuServer {
        boolean isDeleteEnable();

        boolean isCopyEnable();

        void delete(int nid);

        void delete(int[] nids);

        void copy(String selText);
    }
}
