// Stand-in for the vendor SDK: STG tunnel credentials of an authorised account (LoginStgInfo.getStgAuth).
package com.huawei.tup.login;

public class LoginStgAuth {
    private final String userName;
    private final String password;

    public LoginStgAuth(String userName, String password) {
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
