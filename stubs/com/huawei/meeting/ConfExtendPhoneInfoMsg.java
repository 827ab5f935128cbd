// Stand-in for the vendor data-conference engine: video capability of a phone site.
package com.huawei.meeting;

public class ConfExtendPhoneInfoMsg extends ConfExtendMsg {
    private final long phoneUserId;
    private final long videoDevCapable;

    public ConfExtendPhoneInfoMsg(long phoneUserId, long videoDevCapable) {
        this.phoneUserId = phoneUserId;
        this.videoDevCapable = videoDevCapable;
    }

    public long getPhoneUserId() {
        return phoneUserId;
    }

    public long getVideoDevCapable() {
        return videoDevCapable;
    }
}
