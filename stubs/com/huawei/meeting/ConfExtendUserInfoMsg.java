// Stand-in for the vendor data-conference engine: data of a user who left.
package com.huawei.meeting;

public class ConfExtendUserInfoMsg extends ConfExtendMsg {
    private long userid;

    public long getUserid() {
        return userid;
    }
}
