// Stand-in for the vendor SDK: result of a MediaX/portal login authorisation (onAuthorizeResult).
package com.huawei.tup.login;

/**
 * result 0 means success; uportalServer is null when no uPortal manages the account.
 */
public class LoginOnAuthorizeResult {
    private final int result;
    private final LoginSipInfo sipInfo;
    private final LoginStgInfo stgInfo;
    private final LoginSingleServerInfo uportalServer;

    public LoginOnAuthorizeResult(int result, LoginSipInfo sipInfo, LoginStgInfo stgInfo,
            LoginSingleServerInfo uportalServer) {
        this.result = result;
        this.sipInfo = sipInfo;
        this.stgInfo = stgInfo;
        this.uportalServer = uportalServer;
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

    public LoginSingleServerInfo getUportalServer() {
        return uportalServer;
    }
}
