/*
 * Drives the detail panel for one call record, with a name, a photo, status icons, shortcut call
 * buttons, an expandable contact-detail list and the matching history list held in an adapter.
 * initCallerView(View, CallRecordDetailAdapter) must run first, because it binds every child view
 * into a holder object and installs the click handlers. showDetailView then stores the selected
 * record, registers this object with DataManager for record and presence events, and reveals the
 * panel. Later record events reload the history for the same contact or number into the shared
 * list and push it to the adapter on the UI thread. The back button clears the shown flag, and
 * that flag makes the record callbacks ignore further events.
 */
package com.huawei.app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.activity.CallFragment;
import com.huawei.activity.ContactDialogActivity;
import com.huawei.activity.HomeActivity;
import com.huawei.app.adapter.CallRecordDetailAdapter;
import com.huawei.app.application.BaseActivity;
import com.huawei.common.ActivityStackManager;
import com.huawei.common.CallRecordInfo;
import com.huawei.common.ConfigApp;
import com.huawei.common.LogUI;
import com.huawei.common.PersonalContact;
import com.huawei.logic.CallLogic;
import com.huawei.manager.CallRecordListener;
import com.huawei.manager.ContactStatePresenceListener;
import com.huawei.manager.DataManager;
import com.huawei.util.AnimationUtil;
import com.huawei.util.CallRecordsUtils;
import com.huawei.util.ContactRefreshUtil;
import com.huawei.util.LayoutUtil;
import com.huawei.util.SecondConfirmUtil;
import com.huawei.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * DataManager delivers record changes and presence changes through the two listener interfaces.
 * showDetailView registers this object for both, and only unregCallRecordEventListen removes it.
 */
public class CallRecordDetailView implements CallRecordListener, ContactStatePresenceListener {

    /**
     * Call Record Detail Class.
     */
    private static class CallRecordDetailItemInfo {

        /**
         * These fields stay null until initCallerView(View, CallRecordDetailAdapter) looks each
         * one up in the detail layout.
         */
        private ImageView photoImg;

        private ImageView deleteImg;

        private TextView nameTxt;

        private ImageView audioCallImg;

        private ImageView videoCallImg;

        private Button newcontactBtn;

        /**
         * This list is handed to the adapter as its data source. refreshRecordDetailData clears
         * and refills it in place, and only allocates a new list when it is null.
         */
        private List<CallRecordInfo> callRecordInfos = null;

        /**
         * When true, loading and deleting use CALL_RECORD_MISS instead of CALL_RECORD_ALL.
         */
        private boolean isMissCallTab;
        /**
         * The expandable panel that holds the contact's address, number, phone and email rows.
         * showDetailList shows it and hideDetailList hides it.
         */
        private LinearLayout contactdetaillayout;
        private LinearLayout addresslayout;
        /**
         * Each line view is a divider paired with a row. Its visibility is set apart from the row,
         * so a row can be visible while its divider is hidden.
         */
        private View addresslineview;
        private LinearLayout numberonelayout;
        private View numberonelineview;
        private LinearLayout numbertwolayout;
        private View numbertwolineview;
        private LinearLayout numberthreelayout;
        private View numberthreelineview;
        private LinearLayout mobilePhoneLayout;
        private View mobilePhoneLineView;
        private LinearLayout officePhoneLayout;
        private View officePhoneLineView;
        private LinearLayout emaillayout;
        private TextView addresstxt;
        private TextView numberonetxt;
        private TextView numbertwotxt;
        private TextView numberthreetxt;
        private TextView emailtxt;
        private TextView mobilePhoneTxt;
        private TextView officePhoneTxt;
        /**
         * The record on display, set by showDetailView. The click handlers read it directly, so
         * showDetailView must have run before any of them fires.
         */
        private CallRecordInfo info;

        @Override
        public String toString() {
            return "CallRecordDetailItemInfo [photoImg=" + photoImg + ", deleteImg=" + deleteImg + ", nameTxt="
                    + nameTxt + ", audioCallImg=" + audioCallImg + ", videoCallImg=" + videoCallImg + ", newcontactBtn="
                    + newcontactBtn + ", callRecordInfos=" + callRecordInfos + ", isMissCallTab=" + isMissCallTab
                    + ", contactdetaillayout=" + contactdetaillayout + ", addresslayout=" + addresslayout
                    + ", addresslineview=" + addresslineview + ", numberonelayout=" + numberonelayout
                    + ", numberonelineview=" + numberonelineview + ", numbertwolayout=" + numbertwolayout
                    + ", numbertwolineview=" + numbertwolineview + ", numberthreelayout=" + numberthreelayout
                    + ", numberthreelineview=" + numberthreelineview + ", mobilePhonelineview=" + mobilePhoneLineView
                    + ", mobilePhonelayout=" + mobilePhoneLayout + ", officePhonelineview=" + officePhoneLineView
                    + ", officePhonelayout=" + officePhoneLayout + ", emaillayout=" + emaillayout + ", addresstxt="
                    + addresstxt + ", numberonetxt=" + numberonetxt + ", numbertwotxt=" + numbertwotxt
                    + ", numberthreetxt=" + numberthreetxt + ", emailtxt=" + emailtxt + ", mobilePhonetxt="
                    + mobilePhoneTxt + ", officePhonetxt=" + officePhoneTxt + ", info=" + info + "]";
        }
    }

    /**
     * Interface CallRecordDetailAction.
     */
    public interface CallRecordDetailAction {
        /**
         * Go back to the call record view.
         */
        void backToCallRecordView();
    }

    private Context mContext;

    /**
     * Used to post work to the UI thread, to start the contact dialog for a result, and to clear
     * data when the last record is removed.
     */
    private BaseActivity mActivity;

    private View callRecordDetailLayout;
    private CallRecordDetailAction callRecordDetailAction;
    private CallRecordDetailAdapter callRecordDetailAdapter;
    /**
     * Stays null until the two-argument initCallerView runs, which is why refreshContactState
     * checks it first.
     */
    private CallRecordDetailItemInfo callRecordDetailItemInfo;
    /**
     * Flips on every tap of the photo. refreshCallerViewIcon sets it back to false for a contact
     * record, but it does not change the panel's visibility.
     */
    private boolean isExpDetailView = false;
    private View backBtn;
    /**
     * showDetailView sets this to true and the back button sets it to false. The three
     * record-change callbacks do nothing while it is false.
     */
    private boolean showCallRecordDetail = false;
    /**
     * Offers the choice among a contact's numbers for the audio and video shortcuts.
     * refreshRecordDetailListData dismisses its popup.
     */
    private PhonePickerPanel phonePicker;
    private ImageView stateImageView;
    private ImageView headImg;

    public CallRecordDetailView(Context context, BaseActivity activity, CallRecordDetailAction action) {
        mContext = context;
        mActivity = activity;
        callRecordDetailAction = action;
        this.phonePicker = new PhonePickerPanel(mContext);
        // The holder does not exist yet, so this call returns at its null check and draws nothing.
        refreshContactState();
    }

    /**
     * initCallerView.
     *
     * @param view
     *            the view to be init
     * @param adapter
     *            the adapter is to setting detail data
     */
    public void initCallerView(View view, CallRecordDetailAdapter adapter) {
        callRecordDetailAdapter = adapter;
        callRecordDetailLayout = view;
        callRecordDetailItemInfo = new CallRecordDetailItemInfo();

        View callrecordLayout = callRecordDetailLayout.findViewById(R.id.callrecord_rootview);
        // Only the non-pad layout gets the home background drawable. The pad layout keeps whatever
        // its XML defines.
        if (!ConfigApp.getInstance().isUsePadLayout()){
            callrecordLayout
                    .setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tp_mobile_home_bg));
        }
        stateImageView = (ImageView) callRecordDetailLayout.findViewById(R.id.contact_state);
        // The state icon is hidden when the configured network type string equals "Mediax", and
        // shown for any other value.
        stateImageView.setVisibility(ConfigApp.getInstance().getNetTypeStr().equals("Mediax") ? View.GONE : View.VISIBLE);

        headImg = (ImageView) callRecordDetailLayout.findViewById(R.id.photoimg);
        backBtn = callRecordDetailLayout.findViewById(R.id.back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clearing the flag before going back means any record events that arrive during
                // the transition are ignored.
                setShowCallRecordDetail(false);

                // Disabling the button blocks repeated taps until showDetailView enables it again.
                backBtn.setEnabled(false);

                callRecordDetailAction.backToCallRecordView();
                // On a non-pad layout the action alone handles leaving the panel. Only the pad
                // layout slides the panel out to the right here.
                if (!ConfigApp.getInstance().isUsePadLayout()){
                    return;
                }
                AnimationUtil.slideOutToRight(callRecordDetailLayout);
            }
        });

        // photoImg and headImg resolve the same view id. The photo is both the expand toggle and
        // the target of the call-state drawable.
        callRecordDetailItemInfo.photoImg = (ImageView) callRecordDetailLayout.findViewById(R.id.photoimg);
        callRecordDetailItemInfo.nameTxt = (TextView) callRecordDetailLayout.findViewById(R.id.nametxt);
        callRecordDetailItemInfo.audioCallImg = (ImageView) callRecordDetailLayout
                .findViewById(R.id.audioCallShortcutBtn);
        callRecordDetailItemInfo.videoCallImg = (ImageView) callRecordDetailLayout
                .findViewById(R.id.videoCallShortcutBtn);
        callRecordDetailItemInfo.deleteImg = (ImageView) callRecordDetailLayout.findViewById(R.id.deletebt);
        callRecordDetailItemInfo.newcontactBtn = (Button) callRecordDetailLayout.findViewById(R.id.newcontactbt);

        callRecordDetailItemInfo.contactdetaillayout = (LinearLayout) callRecordDetailLayout.findViewById(R.id.contactdetaillayout);
        callRecordDetailItemInfo.addresslayout = (LinearLayout) callRecordDetailLayout.findViewById(R.id.addresslayout);
        callRecordDetailItemInfo.addresslineview = (View) callRecordDetailLayout.findViewById(R.id.adressline);
        callRecordDetailItemInfo.mobilePhoneLayout = (LinearLayout) callRecordDetailLayout.findViewById(R.id.mobilePhonelayout);
        callRecordDetailItemInfo.mobilePhoneLineView = (View) callRecordDetailLayout.findViewById(R.id.mobilePhoneline);
        callRecordDetailItemInfo.officePhoneLayout = (LinearLayout) callRecordDetailLayout.findViewById(R.id.officePhonelayout);
        callRecordDetailItemInfo.officePhoneLineView = (View) callRecordDetailLayout.findViewById(R.id.officePhoneline);
        callRecordDetailItemInfo.numberonelayout = (LinearLayout) callRecordDetailLayout.findViewById(R.id.numberonelayout);
        callRecordDetailItemInfo.numberonelineview = (View) callRecordDetailLayout.findViewById(R.id.numberoneline);
        callRecordDetailItemInfo.numbertwolayout = (LinearLayout) callRecordDetailLayout.findViewById(R.id.numbertwolayout);
        callRecordDetailItemInfo.numbertwolineview = (View) callRecordDetailLayout.findViewById(R.id.numbertwoline);
        callRecordDetailItemInfo.numberthreelayout = (LinearLayout) callRecordDetailLayout.findViewById(R.id.numberthreelayout);
        callRecordDetailItemInfo.numberthreelineview = (View) callRecordDetailLayout.findViewById(R.id.numberthreeline);
        callRecordDetailItemInfo.emaillayout = (LinearLayout) callRecordDetailLayout.findViewById(R.id.emaillayout);
        callRecordDetailItemInfo.addresstxt = (TextView) callRecordDetailLayout.findViewById(R.id.addressContentTxt);
        callRecordDetailItemInfo.numberonetxt = (TextView) callRecordDetailLayout.findViewById(R.id.numberOneContentTxt);
        callRecordDetailItemInfo.numbertwotxt = (TextView) callRecordDetailLayout.findViewById(R.id.numberTwoContentTxt);
        callRecordDetailItemInfo.numberthreetxt = (TextView) callRecordDetailLayout.findViewById(R.id.numberThreeContentTxt);
        callRecordDetailItemInfo.mobilePhoneTxt = (TextView) callRecordDetailLayout.findViewById(R.id.mobilePhoneContentTxt);
        callRecordDetailItemInfo.officePhoneTxt = (TextView) callRecordDetailLayout.findViewById(R.id.officePhoneContentTxt);
        callRecordDetailItemInfo.emailtxt = (TextView) callRecordDetailLayout.findViewById(R.id.emailContentTxt);


        // This installs the photo toggle. refreshContactState still returns early, because info is
        // only assigned in showDetailView.
        showContactDetail();
        refreshContactState();

        callRecordDetailItemInfo.newcontactBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This opens the contact dialog in create mode with a new contact whose first
                // number is the record's number.
                newContact(callRecordDetailItemInfo.info.getNumber());
            }
        });
        callRecordDetailItemInfo.deleteImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                deleteAllRecord();
            }
        });
        callRecordDetailItemInfo.audioCallImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null) {
                    LogUI.d("CallRecordDetailView,callRecordDetailItemInfo.audioCallImg, v is null");
                    return;
                }
                PersonalContact pc;
                // A record linked to a contact goes through the number picker, which receives the
                // contact as the view tag. A record without a contact dials its raw number
                // straight away.
                if (callRecordDetailItemInfo.info.getPc() != null) {
                    pc = callRecordDetailItemInfo.info.getPc();
                    if (pc == null) {
                        return;
                    }
                    v.setTag(pc);
                    // When calling is enabled, the home activity is brought to the front first so
                    // that the picker or the dial appears over it.
                    if (CallLogic.getIns().isCallEnable(mContext))
                    {
                        ActivityStackManager.INSTANCE.bringHomeActivityToFront(mContext);
                    }
                    phonePicker.doShowNumberPicker(v, false);
                } else {
                    String number = callRecordDetailItemInfo.info.getNumber();
                    // In passcode mode the conference access number is put in front of the dialled
                    // number. For example, access "800" and record "1234" dial "8001234".
                    if (ConfigApp.getInstance().isCusPasscodeMode()) {
                        number = ConfigApp.getInstance().getCusConfAccessNum() + number;
                    }
                    startChatSessionActivity(number, false);
                }
            }
        });

        callRecordDetailItemInfo.videoCallImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null) {
                    LogUI.d("CallRecordDetailView,callRecordDetailItemInfo.videoCallImg, v is null");
                    return;
                }
                PersonalContact pc;
                if (callRecordDetailItemInfo.info.getPc() != null) {
                    pc = callRecordDetailItemInfo.info.getPc();
                    if (pc == null) {
                        return;
                    }
                    v.setTag(pc);
                    if (CallLogic.getIns().isCallEnable(mContext))
                    {
                        ActivityStackManager.INSTANCE.bringHomeActivityToFront(mContext);
                    }
                    // This is the same path as the audio shortcut, except that the picker and the
                    // dial are told to use video.
                    phonePicker.doShowNumberPicker(v, true);
                } else {
                    String number = callRecordDetailItemInfo.info.getNumber();
                    if (ConfigApp.getInstance().isCusPasscodeMode()) {
                        number = ConfigApp.getInstance().getCusConfAccessNum() + number;
                    }
                    startChatSessionActivity(number, true);
                }
            }
        });
    }

    private void showContactDetail() {
        callRecordDetailItemInfo.photoImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The flag is flipped before the branch, so the first tap expands the panel and
                // the second collapses it.
                isExpDetailView = !isExpDetailView;
                if (!isExpDetailView) {
                    LogUI.d("CallRecordDetailView,callRecordDetailItemInfo.showContactDetailImg, hideDetailList()");
                    hideDetailList();
                } else {
                    LogUI.d("CallRecordDetailView,callRecordDetailItemInfo.showContactDetailImg, showDetailList()");
                    showDetailList();
                }
            }
        });
    }

    private void hideDetailList() {
        callRecordDetailItemInfo.contactdetaillayout.setVisibility(View.GONE);
    }

    private void showDetailList() {
        // Without a contact there are no details to show. The panel stays as it was, even though
        // the flag has already been flipped.
        if (callRecordDetailItemInfo.info.getPc() == null) {
            return;
        }
        callRecordDetailItemInfo.contactdetaillayout.setVisibility(View.VISIBLE);
        String address = callRecordDetailItemInfo.info.getPc().getAddress();
        String numberone = callRecordDetailItemInfo.info.getPc().getNumberOne();
        String email = callRecordDetailItemInfo.info.getPc().getEmail();
        String departmentName = callRecordDetailItemInfo.info.getPc().getDepartmentName();
        String mobilePhone = callRecordDetailItemInfo.info.getPc().getMobilePhone();
        String officePhone= callRecordDetailItemInfo.info.getPc().getOfficePhone();

        // The width of 500 is used whenever the contacts fragment or its measuring text view is
        // unavailable. Otherwise the width comes from that view's measured width.
        int maxwidth = 500;
        // The concatenation of all six fields is used only for its length. If one row's text is as
        // long as the whole buffer, that row is the only field with content, and its divider is
        // hidden.
        StringBuffer stringBuffer = new StringBuffer();
        // StringBuffer.append(null) writes the four characters "null", so a null field still adds
        // to the buffer length.
        stringBuffer.append(address);
        stringBuffer.append(numberone);
        stringBuffer.append(departmentName);
        stringBuffer.append(mobilePhone);
        stringBuffer.append(officePhone);
        stringBuffer.append(email);
        boolean flag = HomeActivity.getInstance() != null && HomeActivity.getInstance().getContactsFragment() != null
                && HomeActivity.getInstance().getContactsFragment().getTextViewLength() != null;
        if (flag) {
            maxwidth = HomeActivity.getInstance().getContactsFragment().getTextViewLength().getMeasuredWidth();
        }
        // When office phone, email and address are all empty, the mobile row's divider is hidden.
        // When only email and address are empty, the office row's divider is hidden instead.
        Boolean hideOffice = StringUtil.isStringEmpty(officePhone) && StringUtil.isStringEmpty(email) && StringUtil.isStringEmpty(address);
        Boolean hideEmail = StringUtil.isStringEmpty(email) && StringUtil.isStringEmpty(address);
        // The rows are written in this order: number one, mobile, office, address, email.
        // writeEmail can hide the address divider again after writeAddress has set it.
        writeNumber(maxwidth, numberone, stringBuffer);
        writemobilePhone(maxwidth, mobilePhone, stringBuffer, hideOffice);
        writeofficePhone(maxwidth, officePhone, stringBuffer, hideEmail);
        writeAddress(address, stringBuffer);
        writeEmail(maxwidth, email);
    }


    private void writeAddress(String address, StringBuffer stringBuffer) {
        // A null address leaves the row and its divider exactly as they were set for the previous
        // contact.
        if (address == null) {
            return;
        }
        if (address.isEmpty()) {
            LogUI.d("CallRecordDetailView,callRecordDetailItemInfo.addresslayout is null");
            callRecordDetailItemInfo.addresslineview.setVisibility(View.GONE);
            callRecordDetailItemInfo.addresslayout.setVisibility(View.GONE);
        } else {
            // For example, address "Main St 5" with the other five fields as empty strings gives a
            // buffer of length 9. That equals the address length, so the divider is hidden.
            if (address.length() == stringBuffer.length()) {
                callRecordDetailItemInfo.addresslineview.setVisibility(View.GONE);
            } else {
                callRecordDetailItemInfo.addresslineview.setVisibility(View.VISIBLE);
            }
            callRecordDetailItemInfo.addresslayout.setVisibility(View.VISIBLE);
            callRecordDetailItemInfo.addresstxt.setText(address);
        }
    }

    private void writeEmail(int maxwidth, String email) {
        if (email == null) {
            return;
        }
        if (email.isEmpty()) {
            LogUI.d("CallRecordDetailView,callRecordDetailItemInfo.emaillayout is null");
            callRecordDetailItemInfo.emaillayout.setVisibility(View.GONE);
            // An empty email also hides the address divider, overriding whatever writeAddress
            // decided for it.
            callRecordDetailItemInfo.addresslineview.setVisibility(View.GONE);
        } else {
            callRecordDetailItemInfo.emaillayout.setVisibility(View.VISIBLE);
            LayoutUtil.setEndEllipse(callRecordDetailItemInfo.emailtxt, email, maxwidth);
        }
    }

    private void writeNumber(int maxwidth, String numberone, StringBuffer stringBuffer) {
        // A null number skips the row entirely and leaves its previous visibility in place.
        if (numberone == null) {
            return;
        }
        dealWithNumItem(numberone, callRecordDetailItemInfo.numberonelineview, callRecordDetailItemInfo.numberonelayout,
                callRecordDetailItemInfo.numberonetxt, maxwidth, stringBuffer);
    }

    private void writemobilePhone(int maxwidth, String mobilePhone, StringBuffer stringBuffer, Boolean hideOffice) {
        if (mobilePhone == null) {
            return;
        }
        dealWithNumItem(mobilePhone, callRecordDetailItemInfo.mobilePhoneLineView, callRecordDetailItemInfo.mobilePhoneLayout,
                callRecordDetailItemInfo.mobilePhoneTxt, maxwidth, stringBuffer);
        // This runs after dealWithNumItem, so it can hide a divider that the length rule had just
        // made visible.
        if (hideOffice) {
            callRecordDetailItemInfo.mobilePhoneLineView.setVisibility(View.GONE);
        }
    }

    private void writeofficePhone(int maxwidth, String officePhone, StringBuffer stringBuffer, Boolean hideEmail) {
        if (officePhone == null) {
            return;
        }
        dealWithNumItem(officePhone, callRecordDetailItemInfo.officePhoneLineView, callRecordDetailItemInfo.officePhoneLayout,
                callRecordDetailItemInfo.officePhoneTxt, maxwidth, stringBuffer);
        // This overrides the length rule in the same way, using the email and address emptiness
        // computed in showDetailList.
        if (hideEmail) {
            callRecordDetailItemInfo.officePhoneLineView.setVisibility(View.GONE);
        }
    }



    /**
     * This is shared by the number-one, mobile and office rows. An empty number hides both the row
     * and its divider. Otherwise the row is shown, the text is passed to LayoutUtil.setEndEllipse
     * with maxwidth, and the divider follows the length rule. For example, number "5551234" in a
     * buffer of length 7 hides the divider.
     */
    private void dealWithNumItem(String number, View lineView, LinearLayout itemLayout,
                                 TextView numberTxt, int maxwidth, StringBuffer stringBuffer) {
        if (number.isEmpty() && number.length() <= 0) {
            LogUI.d("CallRecordDetailView,callRecordDetailItemInfo.numberonelayout is null");
            lineView.setVisibility(View.GONE);
            itemLayout.setVisibility(View.GONE);
        } else {
            if (number.length() == stringBuffer.length()) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }
            itemLayout.setVisibility(View.VISIBLE);
            LayoutUtil.setEndEllipse(numberTxt, number, maxwidth);
        }
    }

    /**
     * This overload only stores the root view. It does not create the holder, bind child views or
     * install handlers, all of which the two-argument overload does.
     */
    public void initCallerView(View view) {
        callRecordDetailLayout = view;
    }

    /**
     * The activity receives the dialog's result under request code 180.
     */
    private void newContact(String number) {
        Intent intent = new Intent(mContext,ContactDialogActivity.class);
        PersonalContact pc = new PersonalContact();
        pc.setNumberOne(number);
        intent.putExtra("contact",pc);
        intent.putExtra("isCreate",true);
        mActivity.startActivityForResult(intent, 180);
    }

    /**
     * Show the Detail View of the call record.
     *
     * @param info
     *            call record info object
     * @param position
     *            call record list select position
     * @param callRecordInfos
     *            all call records
     */
    public void showDetailView(CallRecordInfo info, int position, List<CallRecordInfo> callRecordInfos,
            boolean isMissCallTab) {
        // A null record leaves the flag, the registrations and the panel unchanged.
        if (info == null) {
            LogUI.d("showDetailView == null");
            return;
        }
        setShowCallRecordDetail(true);

        // Record and presence events start reaching this object here. Call
        // unregCallRecordEventListen when the panel is discarded.
        DataManager.getIns().regCallRecordEventListen(this);
        DataManager.getIns().regContactStateListen(this);

        // All three values are stored before the runnable below is posted, because that runnable
        // reads info.
        callRecordDetailItemInfo.info = info;
        callRecordDetailItemInfo.callRecordInfos = callRecordInfos;
        callRecordDetailItemInfo.isMissCallTab = isMissCallTab;

        // runOnUiThread runs the block at once when the caller is already on the UI thread, and
        // otherwise queues it.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                refreshCallerViewIcon();

                // A record with a contact hides the shortcut button layout. A bare number shows
                // it.
                setCallRecordIconVisible(callRecordDetailItemInfo.info.getPc() != null);

                backBtn.setEnabled(true);
                // The non-pad layout just becomes visible, while the pad layout animates in from
                // the right.
                if (!ConfigApp.getInstance().isUsePadLayout()){
                    callRecordDetailLayout.setVisibility(View.VISIBLE);
                    return;
                }
                AnimationUtil.slideInFromRight(callRecordDetailLayout);
            }
        });
        // Now that info is set, this draws the presence and call-state icons. It runs on the
        // calling thread, not inside the posted block.
        refreshContactState();
    }

    private void setCallRecordIconVisible(boolean isContact) {
        // The layout is looked up on each call rather than cached in the holder.
        callRecordDetailLayout.findViewById(R.id.callrecordbtnLayout)
                .setVisibility(isContact ? View.GONE : View.VISIBLE);
    }

    /**
     * Start chat session activity.
     *
     * @param number
     *            the number
     * @param isVideoCall
     *            the value of isvideocall
     */
    public void startChatSessionActivity(String number, boolean isVideoCall) {
        // When calling is enabled, the home activity is brought forward before the dial request is
        // sent to CallFragment.
        if (CallLogic.getIns().isCallEnable(mContext))
        {
            ActivityStackManager.INSTANCE.bringHomeActivityToFront(mContext);
        }
        // The two branches differ only in the message code passed to CallFragment and in the log
        // text.
        if (isVideoCall) {
            CallFragment.sendHandlerMessage(1, number);
            LogUI.d("CallRecordDetailView,startChatSessionActivity(), Dial video");
        } else {
            CallFragment.sendHandlerMessage(2, number);
            LogUI.d("CallRecordDetailView,startChatSessionActivity(), Dial audio");
        }
    }

    private void refreshCallerViewIcon() {
        if (null == callRecordDetailItemInfo.info) {
            LogUI.d("callRecordDetailItemInfo.info == null");
            return;
        }
        // A contact's name takes priority over the number. Showing a contact also resets the
        // expand flag, so the next photo tap expands the panel.
        if (callRecordDetailItemInfo.info.getPc() != null) {
            isExpDetailView = false;
            callRecordDetailItemInfo.nameTxt.setText(callRecordDetailItemInfo.info.getPc().getName());
        } else {
            callRecordDetailItemInfo.nameTxt.setText(callRecordDetailItemInfo.info.getNumber());
        }
        LayoutUtil.seViewEndEllipse(callRecordDetailItemInfo.nameTxt, 2);
    }

    /**
     * To check whether the Person Number Contact or not.
     * 
     * @param pc
     *            PersonalContact
     * @param number
     *            String number
     * @return boolean
     */
    public boolean isPersonContactNumber(PersonalContact pc, String number) {
        // A null number or a null contact gives false.
        if (null == number || null == pc) {
            LogUI.d("CallRecordDetailView,doPhonePickAction(), number is null or pc is null");
            return false;
        }

        // Only number one, two and three are compared. A match on the mobile or office phone alone
        // gives false.
        if (number.equals(pc.getNumberOne()) || number.equals(pc.getNumberTwo())
                || number.equals(pc.getNumberThree())) {
            return true;
        }

        return false;
    }

    @Override
    public void onCallRecordAdded(List<CallRecordInfo> callRecordInfos) {
        // The history is reloaded for whichever contact now owns the record's number. If no
        // contact owns it, the history is reloaded by the number itself.
        if (null != callRecordDetailItemInfo.info && showCallRecordDetail) {
            refreshRecordDetailData(getPerson(callRecordDetailItemInfo.info.getNumber()));
        }
    }

    /**
     * Synchronized because record events can arrive together. The shared list is cleared and
     * refilled on the UI thread.
     */
    private synchronized void refreshRecordDetailData(PersonalContact pc) {
        // The query fills a local list first, so the shared list is only touched inside the
        // UI-thread block below.
        final List<CallRecordInfo> records = new ArrayList<CallRecordInfo>(0);
        CallRecordInfo.RecordType recordType = CallRecordInfo.RecordType.CALL_RECORD_ALL;
        // The record type follows the tab the panel was opened from, as it does in deleteRecord.
        recordType = callRecordDetailItemInfo.isMissCallTab ? CallRecordInfo.RecordType.CALL_RECORD_MISS
                : CallRecordInfo.RecordType.CALL_RECORD_ALL;

        // With a contact, the history covers every record under its contact id, which may span
        // several numbers. Without one, it covers only the exact number.
        if (pc == null) {
            DataManager.getIns().getRecordsByNumberAndType(callRecordDetailItemInfo.info.getNumber(), recordType,
                    records);
        } else {
            DataManager.getIns().getRecordsByContactIdAndType(pc.getContactId(), recordType,
                    records);
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The list is cleared and refilled rather than replaced, so the adapter keeps
                // pointing at the same list object.
                if (callRecordDetailItemInfo.callRecordInfos == null) {
                    callRecordDetailItemInfo.callRecordInfos = new ArrayList<CallRecordInfo>(0);
                } else {
                    callRecordDetailItemInfo.callRecordInfos.clear();
                }
                callRecordDetailItemInfo.callRecordInfos.addAll(records);
                // This posts one more UI-thread block, which therefore runs after the refill has
                // finished.
                updateCallRecordDetailAdapt();
            }
        });
    }

    /**
     * To check the number is in Current Record or not.
     * 
     * @param callRecordInfo
     *            CallRecordInfo
     * @return true / false
     */
    public boolean isCurNumberCallRecord(CallRecordInfo callRecordInfo) {
        // Returns false if the argument, the holder or the shown record is null.
        if (null == callRecordInfo || null == callRecordDetailItemInfo || null == callRecordDetailItemInfo.info) {
            LogUI.d("CallRecordDetailView,isCurNumberCallRecord(), null == callRecordInfo or"
                    + " null == callRecordDetailItemInfo or " + "null == callRecordDetailItemInfo.info");
            return false;
        }

        PersonalContact pContact = callRecordDetailItemInfo.info.getPc();
        if (pContact == null) {
            // For a record without a contact, a new record matches only on equal numbers. For
            // example, a shown "1234" matches a new "1234" but not "+1234".
            return callRecordDetailItemInfo.info.getNumber().equals(callRecordInfo.getNumber());
        }
        // For a record with a contact, the contact ids are compared instead, so a call from any of
        // that contact's numbers counts.
        return pContact.getContactId().equals(callRecordInfo.getContactId());
    }

    @Override
    public void onCallRecordModied(List<CallRecordInfo> callRecordInfos) {
        if (null != callRecordDetailItemInfo.info && showCallRecordDetail) {
            // The contact is looked up again because the modification may have linked the number
            // to a contact, or unlinked it.
            final PersonalContact pc = getPerson(callRecordDetailItemInfo.info.getNumber());
            refreshRecordDetailData(pc);

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshCallerViewIcon();
                    setCallRecordIconVisible(pc != null);
                    // This replaces the photo click listener with a new one. The expand flag was
                    // already reset by refreshCallerViewIcon.
                    showContactDetail();
                }
            });
        }
    }

    @Override
    public void onCallRecordRemoved(List<CallRecordInfo> callRecordInfos) {
        if (null != callRecordDetailItemInfo.info && showCallRecordDetail) {
            refreshRecordDetailData(getPerson(callRecordDetailItemInfo.info.getNumber()));

            // This block is queued after the refill block posted by refreshRecordDetailData, so
            // the size check sees the reloaded list.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An empty list means the last record for this contact or number under the
                    // current tab was removed, so the panel closes itself.
                    if (callRecordDetailItemInfo.callRecordInfos.size() <= 0) {
                        // On the non-pad layout the activity's data is cleared and the panel
                        // slides out, while the shown flag stays as it was.
                        if (!ConfigApp.getInstance().isUsePadLayout()){
                            mActivity.clearData();
                            AnimationUtil.slideOutToRight(callRecordDetailLayout);
                            return;
                        }
                        // On the pad layout the flag is cleared before sliding out, so later
                        // record events are ignored.
                        showCallRecordDetail = false;
                        AnimationUtil.slideOutToRight(callRecordDetailLayout);
                    }
                }
            });
        }
    }

    private PersonalContact getPerson(String number) {
        // The personal contact list is searched first. The enterprise directory is only searched
        // when that lookup returns null.
        PersonalContact pc = DataManager.getIns().getContactByNumber(number);

        if (pc == null) {
            pc = DataManager.getIns().getEnterpriseContactByNumber(number);
        }
        return pc;
    }

    /**
     * This pushes the current shared list to the adapter and closes any open number picker popup.
     */
    public void refreshRecordDetailListData() {
        updateCallRecordDetailAdapt();
        phonePicker.dismissPopwindow();
    }

    public boolean isShowCallRecordDetail() {
        return showCallRecordDetail;
    }

    public void setShowCallRecordDetail(boolean showCallRecordDetail) {
        this.showCallRecordDetail = showCallRecordDetail;
    }

    /**
     * Delete all record.
     */
    public void deleteAllRecord() {
        SecondConfirmUtil.SecondConfirmAction confirmAction = new SecondConfirmUtil.SecondConfirmAction() {
            @Override
            public void confirm() {
                // info is read when the user confirms, not when the dialog opens. It is the record
                // on display at that moment.
                deleteRecord(callRecordDetailItemInfo.info);
            }

            @Override
            public void cancel() {
                // Do nothing.
            }
        };
        SecondConfirmUtil.showSecondConfirmDialog(mActivity, mContext.getString(R.string.delete),
                mContext.getString(R.string.deletethiscall), confirmAction);
    }

    @Override
    public void onCallRecordClear(CallRecordInfo.RecordType recordType) {
        // Intentionally left blank.
    }

    public void refreshContactState() {
        // The method is reached before initCallerView and before showDetailView, and in both cases
        // it returns without drawing.
        if (callRecordDetailItemInfo == null || callRecordDetailItemInfo.info == null) {
            return;
        }
        // The presence drawable is chosen from both the contact and the record. For a bare number
        // the contact argument is null.
        stateImageView.setImageDrawable(ContactRefreshUtil.getContactStateDrawable(mContext,
                    callRecordDetailItemInfo.info.getPc(), callRecordDetailItemInfo.info));

        // The photo view shows a call-state drawable for the record, not a contact picture.
        headImg.setImageDrawable(CallRecordsUtils.getCallRecordStateDrawable(mContext, callRecordDetailItemInfo.info, false));
    }

    private void deleteRecord(final CallRecordInfo info) {
        // The deletion runs on a new background thread. The panel is updated only through the
        // record-removed callback, if DataManager fires one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (info == null) {
                    LogUI.d("deletedb info is null");
                    return;
                }
                CallRecordInfo.RecordType recordType = CallRecordInfo.RecordType.CALL_RECORD_ALL;
                recordType = callRecordDetailItemInfo.isMissCallTab ? CallRecordInfo.RecordType.CALL_RECORD_MISS
                        : CallRecordInfo.RecordType.CALL_RECORD_ALL;
                // For a record with a contact, every record under that contact id and record type
                // is deleted. For a bare number, only that number's records are deleted.
                if (info.getPc() != null) {
                    DataManager.getIns().delCallRecordByContactId(info.getPc().getContactId(), recordType);
                } else {
                    DataManager.getIns().delCallRecordByNumber(info.getNumber(), recordType);
                }
                LogUI.i("delete a call record");
            }
        }).start();
    }

    public void unregCallRecordEventListen() {
        // Both registrations made in showDetailView are removed here, since nothing else in this
        // class removes them.
        DataManager.getIns().unregCallRecordEventListen(this);
        DataManager.getIns().unregContactStateListen(this);
    }

    private void updateCallRecordDetailAdapt() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The adapter receives the same list object each time, followed by a change
                // notification.
                callRecordDetailAdapter.setDetailDataSource(callRecordDetailItemInfo.callRecordInfos);
                callRecordDetailAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onStatePresenceRefresh(List<PersonalContact> list) {
        // The contact list passed in is not used. The icons are redrawn from the shown record, on
        // the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshContactState();
            }
        });
    }
}
