package com.huawei.app.packagegroup;

import com.huawei.common.PersonalContact;

/**
 * What the phone picker chose: the contact, the number and whether to place a video call.
 */
public class PhonePickerTag {
    private boolean videoCall;

    /**
     * 0 pick from the menu, 1 call the picked number directly
     */
    private int pickerType;

    private String pickedNumber;

    private PersonalContact pickedContact;

    public boolean isVideoCall() {
        return videoCall;
    }

    public void setVideoCall(boolean videoCall) {
        this.videoCall = videoCall;
    }

    public int getPickerType() {
        return pickerType;
    }

    public void setPickerType(int pickerType) {
        this.pickerType = pickerType;
    }

    public String getPickedNumber() {
        return pickedNumber;
    }

    public void setPickedNumber(String pickedNumber) {
        this.pickedNumber = pickedNumber;
    }

    public void setPickedContact(PersonalContact pickedContact) {
        this.pickedContact = pickedContact;
    }
}
