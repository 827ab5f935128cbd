// Stand-in for the vendor data-conference engine: video capability of a phone site.
package com.huawei.meeting;

public class ConfExtendPhoneInfoMsg extends ConfExtendMsg {
    private long phoneUserId;
    private long videoDevCapable;

    public long getPhoneUserId() {
        return phoneUserId;
    }

    public long getVideoDevCapable() {
        return videoDevCapable;
    }
}
