// Stand-in for the vendor data-conference engine: sharing-session data (who shares).
package com.huawei.meeting;

public class ConfExtendAsSessionMsg extends ConfExtendMsg {
    private final long userid;

    public ConfExtendAsSessionMsg(long userid) {
        this.userid = userid;
    }

    public long getUserid() {
        return userid;
    }
}
