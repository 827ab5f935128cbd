// Stand-in for the vendor SDK: result of a MediaX/portal login authorisation (onAuthorizeResult).
package com.huawei.tup.login;

/**
 * result 0 means success.
 */
public class LoginOnAuthorizeResult {
    private final int result;
    private final LoginSipInfo sipInfo;
    private final LoginStgInfo stgInfo;

    public LoginOnAuthorizeResult(int result, LoginSipInfo sipInfo, LoginStgInfo stgInfo) {
        this.result = result;
        this.sipInfo = sipInfo;
        this.stgInfo = stgInfo;
    }

    public int getResult() {
        return result;
    }

    public LoginSipInfo getSipInfo() {
        return sipInfo;
    }

    public LoginStgInfo getStgInfo() {
        return stgInfo;
    }
}
