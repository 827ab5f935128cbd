/*
 * Lets the user choose one of a contact's up to three numbers, then hands a PhonePickerTag
 * carrying the contact and number to the supplied server. showPhoneNumbers builds one row per
 * non-empty number, picks the number at once when there is only one, and otherwise fills the list
 * and shows it. A click rejects the user's own numbers and prefixes the conference access number
 * in passcode mode. It then passes the tag on directly for picker type 1, or after VoIP checks
 * otherwise. mShowingFlag blocks overlapping requests; it is cleared on dismiss, on a click, and
 * on the empty and single-number paths.
 */
package com.huawei.app.popupwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.application.BaseActivity;
import com.huawei.app.application.ESpaceAction;
import com.huawei.app.packagegroup.MenuAdapter;
import com.huawei.app.packagegroup.MenuItem;
import com.huawei.app.packagegroup.PhonePickerTag;
import com.huawei.common.ConfigAccount;
import com.huawei.common.ConfigApp;
import com.huawei.common.LogUI;
import com.huawei.common.PersonalContact;
import com.huawei.logic.CallLogic;
import com.huawei.util.LayoutUtil;
import com.huawei.util.ToastHelp;
import com.huawei.util.ViewEnableUtil;

import java.util.ArrayList;
import java.util.List;

public final class PhonePickerWindow extends AbsMenuPopWindow {

    public static final String TAG = "PhonePickerWindow";

    private static final int ANCHOR_SPACING = 4;

    public static final String PICKER_NUMBER = "pickernumber";

    public static final String PICKER_CONTACT = "pickercontact";

    public static final String PICKER_CALL_TYPE = "pickerCalltype";

    private static final int PHONEPICKER_VIEW_WIDTH = Math.round(260f
            * LayoutUtil.getInstance().getScreenPXScale());

    private PhonePickerServer mPhonePickerServer;

    /**
     * One tag per window, reused across picks: the contact, number, video flag and picker type
     * persist between calls until they are overwritten.
     */
    private PhonePickerTag pickerTag = new PhonePickerTag();

    private boolean mShowingFlag = false;

    private ToastHelp mToastHelp = null;

    public interface PhonePickerServer {
        void doPhonePickAction(PhonePickerTag pickerTag);

        boolean isShowAbove();
    }

    public void setVideoCall(boolean isVideo) {
        pickerTag.setVideoCall(isVideo);
    }

    /**
     * Only 1 is stored and any other value is ignored. onNumberItemClicked resets the type to 0
     * after one use, so type 1 applies to a single pick.
     */
    public void setPickerType(int pickType) {
        if (1 == pickType) {
            pickerTag.setPickerType(pickType);
        }
    }

    public PhonePickerWindow(Context context,
                             PhonePickerServer phonePickerServer) {
        super(context);
        mPhonePickerServer = phonePickerServer;
        setWidth(PHONEPICKER_VIEW_WIDTH);
        defaultInit(false);
    }

    private MenuItem createMenuItemAttachStatus(int imgItemsrcId, String text) {
        // The number serves both as the row text and as the value picked when the row is clicked.
        return new MenuItem(imgItemsrcId, text, new ESpaceAction() {

            @Override
            public void start() {
                onNumberItemClicked(text);
            }
        });
    }

    private void onNumberItemClicked(String number) {
        // Cleared first, so a click frees the window for the next showPhoneNumbers, even when the
        // own-number alert returns early.
        mShowingFlag = false;
        // A null number skips this check. A number matching the login account's call phone or bind
        // number shows an alert instead of being picked, which requires mContext to be a
        // BaseActivity.
        if (number != null
                && (number.equals(ConfigAccount.getIns().getLoginAccount()
                        .getCallPhone()) || number
                        .equals(ConfigAccount.getIns().getLoginAccount()
                                .getBindNumber()))) {
            String title = mContext.getString(R.string.infotip);
            String message = mContext.getString(R.string.callmyself);
            ((BaseActivity) mContext).showAlertDialog(title, message,
                    mContext.getString(R.string.ok), null, null, null, null);
            return;
        }

        String confAccNum = ConfigApp.getInstance().getCusConfAccessNum();

        // In passcode mode the stored number is the access number followed by the picked one; for
        // example, 800 and 1234 give 8001234.
        if (ConfigApp.getInstance().isCusPasscodeMode()) {
            pickerTag.setPickedNumber(confAccNum + number);
        }
        else {
            pickerTag.setPickedNumber(number);
        }
        // Type 1 goes to the server without the VoIP checks and resets the type. Other types go
        // through doVoIPCall, which drops the pick when isVoipEnable is false.
        if (1 == pickerTag.getPickerType()) {
            pickerTag.setPickerType(0);
            mPhonePickerServer.doPhonePickAction(pickerTag);
        }
        else {
            doVoIPCall();
        }
    }

    private void doVoIPCall() {
        if (isVoipEnable()) {
            mPhonePickerServer.doPhonePickAction(pickerTag);
        }
    }

    private List<MenuItem> initMenuItems(PersonalContact clickPerson) {
        List<MenuItem> list = new ArrayList<MenuItem>(0);
        // A null contact returns null and leads to the no-number toast. A contact with no
        // non-empty numbers gives an empty list, which show reports with the same toast.
        if (clickPerson == null) {
            return null;
        }
        if (clickPerson.getNumberOne() != null
                && !clickPerson.getNumberOne().isEmpty()) {
            MenuItem menuItem = createMenuItemAttachStatus(-1,
                    clickPerson.getNumberOne());

            list.add(menuItem);
        }

        if (clickPerson.getNumberTwo() != null
                && !clickPerson.getNumberTwo().isEmpty()) {
            MenuItem menuItem = createMenuItemAttachStatus(-1,
                    clickPerson.getNumberTwo());

            list.add(menuItem);
        }
        if (clickPerson.getNumberThree() != null
                && !clickPerson.getNumberThree().isEmpty()) {
            MenuItem menuItem = createMenuItemAttachStatus(-1,
                    clickPerson.getNumberThree());
            list.add(menuItem);

        }

        return list;
    }

    public void showPhoneNumbers(PersonalContact clickPerson, View view) {
        if (mShowingFlag) {
            return;
        }
        mShowingFlag = true;
        pickerTag.setPickedContact(clickPerson);
        List<MenuItem> items = initMenuItems(clickPerson);
        if (items == null) {
            if (mToastHelp == null) {
                mToastHelp = new ToastHelp(mContext);
            }
            mToastHelp.setText(mContext.getString(R.string.nonumber));
            mToastHelp.showToast(1000);
            mShowingFlag = false;
            return;
        }
        // A single number is picked at once, without showing the menu.
        if (items.size() == 1) {
            items.get(0).getAction().start();
            mShowingFlag = false;
            return;
        }
        // The adapter must be set before show, which reads its count and the windowHeight that
        // initMenuListView measures.
        initMenuListView(new PhoneMenuAdapter(mContext, items));
        show(view);
    }

    private void storeAnchorView(View anchor) {
        anchorView = anchor;
    }

    @Override
    public void dismiss() {
        // Clearing the flag here lets the next showPhoneNumbers open the menu.
        super.dismiss();
        mShowingFlag = false;
    }

    private boolean isVoipEnable() {
        if (CallLogic.getIns().getVoipStatus() == 2) {
            return false;
        }
        if (!CallLogic.getIns().isCallVoip(mContext)) {
            LogUI.i("voip call is failed ");
            return false;
        }
        return true;
    }

    @Override
    public void show(View anchor) {
        // An empty list, such as a contact whose three numbers are all null or empty, ends here
        // with a toast and clears the flag.
        if (menuListView.getAdapter().getCount() == 0) {
            if (mToastHelp == null) {
                mToastHelp = new ToastHelp(mContext);
            }
            mToastHelp.setText(mContext.getString(R.string.nonumber));
            mToastHelp.showToast(1000);
            mShowingFlag = false;
            return;
        }
        storeAnchorView(anchor);
        // Above: the menu bottom sits 7 scaled px above the anchor top, and its left edge is 5
        // scaled px right of the anchor's. At scale 1.5, with an anchor 120 tall and a window 200
        // tall, yoff is -120 - 200 - 11 = -331.
        if (mPhonePickerServer.isShowAbove()) {
            showAsDropDown(anchor,
                    Math.round(5 * LayoutUtil.getInstance().getScreenPXScale()),
                    -anchor.getHeight()
                            - windowHeight
                            - Math.round(7 * LayoutUtil.getInstance()
                                    .getScreenPXScale()));
        }
        else {

            int[] location = new int[2];
            anchor.getLocationOnScreen(location);

            // popwindown是否超出屏幕底部
            int movePosY = LayoutUtil.getInstance().getScreenHeight() - (location[1] + windowHeight);
            // popwindown是否超出屏幕右边
            int movePosRX = LayoutUtil.getInstance().getScreenWidth() - (anchor.getWidth() + location[0] + PHONEPICKER_VIEW_WIDTH);
            // 跟锚点的距离
            int pickerType = pickerTag.getPickerType();
            // Spacing is 16 base units for picker type 1 and 4 otherwise, then scaled: at 1.5 that
            // is 24 or 6 px.
            int anchorSpacing = Math.round((1 == pickerType ? 4 * ANCHOR_SPACING
                    : ANCHOR_SPACING)
                    * LayoutUtil.getInstance().getScreenPXScale());
            // These become dropdown offsets. The menu top aligns with the anchor top and rises by
            // any bottom overflow. The menu sits right of the anchor with the spacing gap, or left
            // of it when it would pass the right edge.
            if (movePosY < 0) {
                movePosY = -anchor.getHeight() + movePosY;
            }
            else {
                movePosY = -anchor.getHeight();
            }

            if (movePosRX < 0) {
                movePosRX = -(PHONEPICKER_VIEW_WIDTH);
            }
            else {
                movePosRX = anchorSpacing + anchor.getWidth();
            }

            // Phone layout ignores these offsets and centres the menu horizontally in the anchor's
            // root view.
            if (!ConfigApp.getInstance().isUsePadLayout()) {
                showAtLocation(anchor.getRootView(), Gravity.CENTER_HORIZONTAL,
                        0, 0);
            }
            else {
                showAsDropDown(anchor, movePosRX, movePosY);
            }

        }

    }

    private static class PhoneMenuAdapter extends MenuAdapter {
        PhoneMenuAdapter(Context context, List<MenuItem> menuItems) {
            super(context, menuItems);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; measureSize passes null, so it always gets a freshly
            // inflated row.
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.phone_menu_item_layout, parent, false);
            }
            TextView numberSourceIdView = (TextView) convertView
                    .findViewById(R.id.menuItemlabel);
            ImageView numberStatusView = (ImageView) convertView
                    .findViewById(R.id.numberStatusImg);
            TextView text = (TextView) convertView
                    .findViewById(R.id.menuItemTxt);

            MenuItem menuItem = getItem(position);
            // The image id is used as a string resource for the label. -1, which every row built
            // by this window carries, hides the label but keeps its space.
            if (menuItem.getItemImgSrcId() == -1) {
                numberSourceIdView.setVisibility(View.INVISIBLE);
            }
            else {
                numberSourceIdView.setVisibility(View.VISIBLE);
                numberSourceIdView.setText(menuItem.getItemImgSrcId());
            }

            if (menuItem.getStatusImgSrcId() == -1) {
                numberStatusView.setVisibility(View.INVISIBLE);
            }
            else {
                numberStatusView.setVisibility(View.VISIBLE);
                numberStatusView
                        .setImageDrawable(numberStatusView
                                .getResources().getDrawable(
                                        menuItem.getStatusImgSrcId()));
            }

            text.setText(menuItem.getItemTxt());
            setBGStyle(convertView, position);
            ViewEnableUtil.resumeViews(new View[]{numberSourceIdView,
                    numberStatusView, text});
            convertView.setEnabled(true);
            return convertView;
        }
    }

}
