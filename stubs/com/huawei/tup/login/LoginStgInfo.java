// Stand-in for the vendor SDK: STG (firewall traversal) server of a MediaX login.
package com.huawei.tup.login;

public class LoginStgInfo {
    private final String stgUrl;
    private final LoginStgAuth stgAuth;

    public LoginStgInfo(String stgUrl, LoginStgAuth stgAuth) {
        this.stgUrl = stgUrl;
        this.stgAuth = stgAuth;
    }

    public String getStgUrl() {
        return stgUrl;
    }

    public LoginStgAuth getStgAuth() {
        return stgAuth;
    }
}
