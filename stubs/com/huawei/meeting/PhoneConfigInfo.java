// Stand-in for the vendor data-conference engine: phone-side settings of a join (the stand-in keeps none of them).
package com.huawei.meeting;

public class PhoneConfigInfo {
    public void setConfId(String confId) {
    }

    public void setConfNum(String confNum) {
    }

    public void setSessFlag(String sessFlag) {
    }

    public void setServerUrl(String serverUrl) {
    }

    public void setAttendeeNum(String attendeeNum) {
    }

    public void setHostPwd(String hostPwd) {
    }
}
