// Stand-in for the vendor SDK: STG tunnel request of the login component.
package com.huawei.tup.login;

import java.util.List;

public class LoginStgParam {
    private String caPath;
    private String password;
    private int stgNum;
    private List<LoginSingleServerInfo> stgServers;
    private String userName;

    public void setCaPath(String caPath) {
        this.caPath = caPath;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setStgNum(int stgNum) {
        this.stgNum = stgNum;
    }

    public List<LoginSingleServerInfo> getStgServers() {
        return stgServers;
    }

    public void setStgServers(List<LoginSingleServerInfo> stgServers) {
        this.stgServers = stgServers;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
