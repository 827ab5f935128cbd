// Stand-in for the vendor SDK: site information query of the login component.
package com.huawei.tup.login;

public class LoginGetSiteInfoParam {
    private String policeNo;
    private int proto;
    private String smcSrvIp;

    public String getPoliceNo() {
        return policeNo;
    }

    public void setPoliceNo(String policeNo) {
        this.policeNo = policeNo;
    }

    public void setProto(int proto) {
        this.proto = proto;
    }

    public String getSmcSrvIp() {
        return smcSrvIp;
    }

    public void setSmcSrvIp(String smcSrvIp) {
        this.smcSrvIp = smcSrvIp;
    }
}
