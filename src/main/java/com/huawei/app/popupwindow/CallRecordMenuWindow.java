/*
 * Builds the menu for one call record with up to three items. Each item appears only when the
 * matching check on the supplied server passes, and its action hands the record, or its number,
 * back to that server. The constructor builds and measures the list, then replaces the base width
 * with a pad or phone width and sets the height from the measured list. show places the popup
 * beside the anchor on pad and centred under it on phone.
 */
package com.huawei.app.popupwindow;

import android.content.Context;
import android.view.View;

import com.huawei.TEMobile.R;
import com.huawei.app.application.ESpaceAction;
import com.huawei.app.packagegroup.MenuAdapter;
import com.huawei.app.packagegroup.MenuItem;
import com.huawei.common.CallRecordInfo;
import com.huawei.common.ConfigApp;
import com.huawei.util.LayoutUtil;

import java.util.ArrayList;
import java.util.List;

public class CallRecordMenuWindow extends AbsImRecordMenuWindow {
    private static final int MENU_WINDOW_WIDTH = Math.round(464F
            * LayoutUtil.getInstance().getScreenPXScale());

    private static final int PAD_MENU_WINDOW_WIDTH = Math.round(290F
            * LayoutUtil.getInstance().getScreenPXScale());

    private CallRecordInfo callRecordInfo;

    private CallRecordMenuServer callRecordMenuServer;

    public CallRecordMenuWindow(Context context, CallRecordInfo callRecordInfo,
                                CallRecordMenuServer callRecordMenuServer) {
        super(context);
        // Both fields are set before initMenuItems runs, because the enable checks and the item
        // actions read them.
        this.callRecordInfo = callRecordInfo;
        this.callRecordMenuServer = callRecordMenuServer;
        MenuAdapter adapter = new MenuAdapter(mContext, initMenuItems());
        initMenuListView(adapter);
        if (ConfigApp.getInstance().isUsePadLayout()) {// pad下缩短菜单宽度
            setWidth(PAD_MENU_WINDOW_WIDTH);
        }
        else {
            setWidth(MENU_WINDOW_WIDTH);
        }
        // windowHeight was filled by measureSize inside initMenuListView.
        setHeight(windowHeight);
    }

    @Override
    protected List<MenuItem> initMenuItems() {
        final int initialCapacity = 4;
        final List<MenuItem> itemList = new ArrayList<MenuItem>(
                initialCapacity);
        // The order of these checks sets the menu order: detail delete, delete by type, then add
        // as new contact. When every check is false, the list is empty.
        if (callRecordMenuServer.isDetailDeleteEnable()) {
            itemList.add(new MenuItem(
                    R.drawable.tp_callrecord_listitem_menu_delete,
                    mContext.getString(R.string.delete), new ESpaceAction() {

                @Override
                public void start() {
                    callRecordMenuServer.detailListDelete(callRecordInfo);
                }
            }));
        }
        if (callRecordMenuServer.isDeleteEnable()) {
            itemList.add(new MenuItem(
                    R.drawable.tp_callrecord_listitem_menu_delete,
                    mContext.getString(R.string.delete_contact_menu),
                    new ESpaceAction() {

                        @Override
                        public void start() {
                            callRecordMenuServer.deleteByCallRecordType(callRecordInfo);
                        }
                    }));
        }

        if (callRecordMenuServer.isAddToContactEnable()) {
            itemList.add(new MenuItem(
                    R.drawable.tp_callrecord_listitem_menu_addtocontact,
                    mContext.getString(R.string.create_new_contact),
                    new ESpaceAction() {

                        @Override
                        public void start() {
                            callRecordMenuServer.add(callRecordInfo.getNumber());
                        }
                    }));
        }
        return itemList;
    }

    @Override
    public void show(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        //popwindown是否超出屏幕底部
        int movePosY = LayoutUtil.getInstance().getScreenHeight() - (location[1] + windowHeight);
        //popwindown是否超出屏幕右边
        int movePosRX = LayoutUtil.getInstance().getScreenWidth() - (anchor.getWidth() + location[0] + PAD_MENU_WINDOW_WIDTH);

        // On pad, a yoff of minus the anchor height aligns the menu top with the anchor top, and a
        // bottom overflow lifts it further (by 80 in the example above). xoff puts the menu just
        // right of the anchor, or puts its right edge on the anchor's left when the pad width
        // would pass the screen edge.
        int yoff = -anchor.getHeight();
        int xoff = anchor.getWidth();
        if (movePosY < 0) {
            yoff += movePosY;
        }
        if (movePosRX < 0) {
            xoff = -PAD_MENU_WINDOW_WIDTH;
        }
        // Phone layout ignores the offsets above and centres the menu under the anchor: an anchor
        // 1080 wide with a 696 menu gives (1080 - 696) / 2 = 192.
        if (!ConfigApp.getInstance().isUsePadLayout()) {
            int offWidth = (anchor.getWidth() - MENU_WINDOW_WIDTH) / 2;
            showAsDropDown(anchor, offWidth, 0);
        }
        else {
            showAsDropDown(anchor, xoff, yoff);
        }
    }

    public interface CallRecordMenuServer {
        boolean isDeleteEnable();

        void detailListDelete(CallRecordInfo callRecordInfo);

        boolean isDetailDeleteEnable();

        void deleteByCallRecordType(CallRecordInfo callRecordInfo);

        boolean isSaveToContactEnable();

        boolean isAddToContactEnable();

        void add(String number);
    }
}
