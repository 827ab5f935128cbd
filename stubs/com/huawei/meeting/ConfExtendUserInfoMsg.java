// Stand-in for the vendor data-conference engine: data of a user who left.
package com.huawei.meeting;

public class ConfExtendUserInfoMsg extends ConfExtendMsg {
    private final long userid;

    public ConfExtendUserInfoMsg(long userid) {
        this.userid = userid;
    }

    public long getUserid() {
        return userid;
    }
}
