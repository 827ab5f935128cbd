// Stand-in for the vendor data-conference engine: sharing-session data (who shares).
package com.huawei.meeting;

public class ConfExtendAsSessionMsg extends ConfExtendMsg {
    private long userid;

    public long getUserid() {
        return userid;
    }
}
