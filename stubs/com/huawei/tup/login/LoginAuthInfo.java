// Stand-in for the vendor SDK: SIP credentials of an authorised account (LoginSipInfo.getAuthInfo).
package com.huawei.tup.login;

public class LoginAuthInfo {
    private final String userName;
    private final String password;

    public LoginAuthInfo(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }
}
