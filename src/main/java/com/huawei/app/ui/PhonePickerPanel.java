/*
 * Opens a number picker popup for a contact and turns the picked number into a call request.
 * doShowNumberPicker reads the contact from the clicked view's tag, refuses call types other than
 * 6 and 7 with a short toast, and shows the PhonePickerWindow. The window calls back
 * doPhonePickAction with the picked number and the video flag, which posts message 1 for video or
 * 2 for voice to CallFragment.
 */
package com.huawei.app.ui;

import android.content.Context;
import android.view.View;

import com.huawei.TEMobile.R;
import com.huawei.activity.CallFragment;
import com.huawei.app.packagegroup.PhonePickerTag;
import com.huawei.app.popupwindow.PhonePickerWindow;
import com.huawei.common.ActivityStackManager;
import com.huawei.common.LogUI;
import com.huawei.common.PersonalContact;
import com.huawei.logic.CallLogic;
import com.huawei.util.ToastHelp;

public class PhonePickerPanel implements PhonePickerWindow.PhonePickerServer {
    
    private PhonePickerWindow phonePicker;
    
    private Context mContext;
    
    private ToastHelp mToastHelp = null;

    public PhonePickerPanel(Context context) {
        mContext = context;
        mToastHelp = new ToastHelp(mContext);
        init();
    }
    
    private void init() {
        phonePicker = new PhonePickerWindow(mContext, this);
    }

    @Override
    public void doPhonePickAction(PhonePickerTag pickerTag) {
        if (null == pickerTag) {
            LogUI.d("pickerTag is null");
            return;
        }
        String number = pickerTag.getPickedNumber();
        // Only the video path brings the home activity forward, and only when calls are enabled.
        if (pickerTag.isVideoCall()) {
            if (CallLogic.getIns().isCallEnable(mContext)) {
                ActivityStackManager.INSTANCE.bringHomeActivityToFront(mContext);
            }
            CallFragment.sendHandlerMessage(1, number);
        } else {
            CallFragment.sendHandlerMessage(2, number);
        }
    }
    
    @Override
    public boolean isShowAbove() {
        return false;
    }
    
    public void doShowNumberPicker(View view, boolean isVideoCall) {
        // The caller must tag the view with the contact before calling; an untagged view logs and
        // returns.
        PersonalContact pc = (PersonalContact) view.getTag();
        if (null == pc) {
            LogUI.d("pc is null");
            return;
        }
        // A non-SIP contact gets a 1000 ms toast and no popup.
        if (6 != pc.getCallType()
                && 7 != pc.getCallType()) {
            mToastHelp.setText(mContext.getString(R.string.non_sip_type));
            mToastHelp.showToast(1000);
            return;
        }

        phonePicker.setVideoCall(isVideoCall);
        phonePicker.showPhoneNumbers(pc, view);
    }
    
    /**
     * Dismisses only when the popup is actually showing.
     */
    public void dismissPopwindow() {
        if (phonePicker != null && phonePicker.isShowing()) {
            phonePicker.dismiss();
        }
    }

}
