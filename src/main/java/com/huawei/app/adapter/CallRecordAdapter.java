/*
 * Shows call records in a list. setDataSource keeps a copy of the records under a lock, and
 * getView inflates a pad or phone row layout, caches its child views in a CallRecordItemHolder
 * stored as the row's tag, and sets the shortcut, presence and photo icons. It then hands off to
 * loadItemData, which sets the name, number and time text and wires the audio and video shortcut
 * clicks. A click on a record linked to a contact opens the shared phone picker; any other click
 * goes to the CallBtnListener set through setClickCallBtnListener. Every notifyDataSetChanged also
 * dismisses that picker's popup.
 */
package com.huawei.app.adapter;

import android.content.Context;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.activity.HomeActivity;
import com.huawei.app.packagegroup.CallRecordItemHolder;
import com.huawei.app.ui.PhonePickerPanel;
import com.huawei.app.view.ListItemImageView;
import com.huawei.common.ActivityStackManager;
import com.huawei.common.CallRecordInfo;
import com.huawei.common.ConfigApp;
import com.huawei.common.LogUI;
import com.huawei.common.PersonalContact;
import com.huawei.util.CallRecordsUtils;
import com.huawei.util.ContactRefreshUtil;
import com.huawei.util.DateUtil;
import com.huawei.util.LayoutUtil;

import java.util.ArrayList;
import java.util.List;

public class CallRecordAdapter extends BaseAdapter {

    /**
     * Guards matchCallRecords, so setDataSource, getCount and getItem each see the whole old list
     * or the whole new one, never one half filled.
     */
    private final Object lock = new Object();

    /**
     * Read once when the class loads, so a later change to the pad-layout setting does not switch
     * layouts for rows inflated afterwards.
     */
    private static final boolean ISPACLAYOUT = ConfigApp.getInstance().isUsePadLayout();

    private LayoutInflater inflater;

    private Context mContext;

    /**
     * The adapter's own list. It stays null until the first non-null setDataSource call.
     */
    private List<CallRecordInfo> matchCallRecords;

    private CallBtnListener callBtnListener;

    /**
     * One picker is shared by every row. doCallClicked shows it, and each data refresh closes it.
     */
    private PhonePickerPanel phonePicker;

    /**
     * Constructor
     * 
     * @param context
     */
    public CallRecordAdapter(final Context context) {

        inflater = LayoutInflater.from(context);

        mContext = context;

        phonePicker = new PhonePickerPanel(context);
    }

    /**
     * 设置数据源
     * 
     * @param lists
     */
    public void setDataSource(final List<CallRecordInfo> lists) {
        // A null argument is ignored and the previous records stay. Otherwise the entries are
        // copied into the adapter's list, so later edits to the caller's list do not reach it.
        // Nothing is redrawn here; the caller must still call notifyDataSetChanged.
        synchronized (lock) {
            if (lists == null) {
                return;
            }
            if (matchCallRecords != null) {
                matchCallRecords.clear();
                matchCallRecords.addAll(lists);
            }
            else {
                matchCallRecords = new ArrayList<CallRecordInfo>(lists);
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        synchronized (lock) {
            // Returns 0 before any data has been set.
            return matchCallRecords == null ? 0 : matchCallRecords.size();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public CallRecordInfo getItem(int position) {
        synchronized (lock) {
            // Returns null before any data has been set. A position outside the list throws
            // IndexOutOfBoundsException from the list.
            return matchCallRecords == null ? null : matchCallRecords.get(position);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // The id is only the position, so ids do not follow a record when the data changes.
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        // Lets the list rebind first; then the picker popup is closed so it does not stay open
        // over rows that may now show other records.
        super.notifyDataSetChanged();
        // 更新后将popwindow关闭
        if (phonePicker != null) {
            phonePicker.dismissPopwindow();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CallRecordItemHolder itemHolder = null;
        // A recycled row is reused only when its tag is a CallRecordItemHolder. Any other tag, or
        // no view at all, leads to a fresh inflate with a new holder.
        if (convertView == null || convertView.getTag() == null
                || !(convertView.getTag() instanceof CallRecordItemHolder)) {
            itemHolder = new CallRecordItemHolder();
            if (ISPACLAYOUT) {
                convertView = inflater.inflate(R.layout.callrecord_listviewitem_layout, parent, false);
            }
            else {
                convertView = inflater.inflate(R.layout.callrecord_listviewitem_layout_phone, parent, false);
            }

            itemHolder.setPhotoImg((ImageView) convertView.findViewById(R.id.photoimg));
            itemHolder.setCallImg((ImageView) convertView.findViewById(R.id.callimg));
            itemHolder.setStatePresenceImageView((ImageView) convertView.findViewById(R.id.contact_state));
            itemHolder.setNameTxt((TextView) convertView.findViewById(R.id.nametxt));
            itemHolder.setNumberTxt((TextView) convertView.findViewById(R.id.numbertxt));
            itemHolder.setEndTimeTxt((TextView) convertView.findViewById(R.id.timetxt));
            itemHolder.setAudioView((ListItemImageView) convertView.findViewById(R.id.callShortcutImgView));
            itemHolder.setVideoView((ListItemImageView) convertView.findViewById(R.id.videoShortcutImgView));

            convertView.setTag(itemHolder);
        }
        else {
            itemHolder = (CallRecordItemHolder) convertView.getTag();
        }

        // info is null only when no data has been set. The row is then returned without being
        // filled.
        final CallRecordInfo info = getItem(position);
        if (info == null) {
            return convertView;
        }

        // 音频
        if (CallRecordInfo.DialType.AUDIO == info.getCallOutType()) {

            // Only the AUDIO dial type shows the audio shortcut. Every other type shows the video
            // shortcut instead.
            itemHolder.getVideoView().setVisibility(View.GONE);

            itemHolder.getAudioView().setVisibility(View.VISIBLE);

        }
        else {
            // 视频
            itemHolder.getVideoView().setVisibility(View.VISIBLE);

            itemHolder.getAudioView().setVisibility(View.GONE);
        }

        itemHolder.getStatePresenceImageView().setImageDrawable(
                ContactRefreshUtil.getContactStateDrawable(mContext, info.getPc(), info));
        // The presence icon is hidden when the network type string is exactly "Mediax", and shown
        // for any other value.
        itemHolder.getStatePresenceImageView().setVisibility(
                (ConfigApp.getInstance().getNetTypeStr()).equals("Mediax") ? View.GONE : View.VISIBLE);
        itemHolder.getPhotoImg().setImageDrawable(CallRecordsUtils.getCallRecordStateDrawable(mContext, info, false));

        loadItemData(itemHolder, info);

        return convertView;
    }

    /**
     * Called on each bind, so a recycled row's listeners are replaced and capture the record it
     * now shows.
     */
    private void addListener(CallRecordItemHolder itemHolder, final CallRecordInfo info) {

        if (itemHolder == null) {
            LogUI.e("itemHolder is null.");

            return;
        }

        if (itemHolder.getAudioView() != null) {
            itemHolder.getAudioView().setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    doCallClicked(false, info, v);
                }
            });
        }

        if (itemHolder.getVideoView() != null) {
            itemHolder.getVideoView().setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    doCallClicked(true, info, v);
                }
            });
        }

    }

    /**
     * For a record with a contact, the clicked view is tagged with that contact before the picker
     * is shown. The activity stack is then popped back to the home activity. Without a contact,
     * the click goes to callBtnListener, and it does nothing if no listener is registered.
     */
    private void doCallClicked(boolean videoCall, CallRecordInfo info, View v) {

        if (info.getPc() != null) {
            PersonalContact pc = info.getPc();
            if (pc != null) {
                v.setTag(pc);
                phonePicker.doShowNumberPicker(v, videoCall);
                ActivityStackManager.INSTANCE.popupActivityToHomeActivity();
            }
        }
        else {
            if (callBtnListener != null) {
                callBtnListener.clickCallBtn(v, info, videoCall);
            }
        }
    }

    private void loadItemData(CallRecordItemHolder itemHolder, final CallRecordInfo info) {

        if (itemHolder == null) {
            return;
        }

        if (itemHolder.getCallImg() != null) {
            itemHolder.getCallImg().setImageDrawable(
                    mContext.getResources().getDrawable(
                            CallRecordsUtils.getResByType(info.getCallType(), info.getCallOutType())));
        }

        // The measured widths of the fragment's name and number text views cap the row text. If
        // the home activity, its fragment or either text view is missing, the method returns here.
        // A recycled row then keeps its earlier name, number, time and click listeners.
        int nameMaxWidth = 1;
        int nmbrMaxWidth = 1;
        if (null != HomeActivity.getInstance() && HomeActivity.getInstance().getCallRecordFragment() != null
                && HomeActivity.getInstance().getCallRecordFragment().getNameText() != null
                && HomeActivity.getInstance().getCallRecordFragment().getNumberText() != null) {
            nameMaxWidth = HomeActivity.getInstance().getCallRecordFragment().getNameText().getMeasuredWidth();
            nmbrMaxWidth = HomeActivity.getInstance().getCallRecordFragment().getNumberText().getMeasuredWidth();
        }
        else {
            return;
        }

        // The name field falls back to the number when the record has no contact or the contact
        // has no name.
        if (info.getPc() != null) {
            if (info.getPc().getName() != null) {
                LayoutUtil.setEndEllipse(itemHolder.getNameTxt(), info.getPc().getName(), nameMaxWidth);

            }
            else {
                LayoutUtil.setEndEllipse(itemHolder.getNameTxt(), info.getNumber(), nameMaxWidth);
            }
        }
        else {
            LayoutUtil.setEndEllipse(itemHolder.getNameTxt(), info.getNumber(), nameMaxWidth);

        }

        // The number is always shown in its own field, even when the name field already shows it.
        LayoutUtil.setEndEllipse(itemHolder.getNumberTxt(), info.getNumber(), nmbrMaxWidth);
        if (itemHolder.getEndTimeTxt() != null) {
            // The shown time comes from the call start time.
            itemHolder.getEndTimeTxt().setText(DateUtil.getMsgItemTime(info.getCallStartTime(), false));
        }

        addListener(itemHolder, info);
    }

    /**
     * Replaces any earlier listener; passing null makes clicks on records without a contact do
     * nothing.
     */
    public void setClickCallBtnListener(CallBtnListener listener) {
        callBtnListener = listener;
    }

    /**
     * 音视频选择框监听
     */
    public interface CallBtnListener {

        /**
         * Called from doCallClicked only for records without a contact, with the clicked shortcut
         * view and whether the video shortcut was used.
         */
        void clickCallBtn(View v, CallRecordInfo info, boolean videoCall);
    }

    /**
     * 长按监听接口
     */
    public interface LongClickMenuListener {

        void toLongMenuView(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo);
    }

}
