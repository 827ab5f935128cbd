// Stand-in for the vendor SDK: result of an SMC login authorisation (onSmcAuthorizeResult).
package com.huawei.tup.login;

/**
 * result 0 means success.
 */
public class LoginOnSmcAuthorizeResult {
    private final int result;
    private final LoginSmcAuthorizeResult smcAuthorizeResult;
    private final LoginSipInfo sipInfo;

    public LoginOnSmcAuthorizeResult(int result, LoginSmcAuthorizeResult smcAuthorizeResult, LoginSipInfo sipInfo) {
        this.result = result;
        this.smcAuthorizeResult = smcAuthorizeResult;
        this.sipInfo = sipInfo;
    }

    public int getResult() {
        return result;
    }

    public LoginSmcAuthorizeResult getSmcAuthorizeResult() {
        return smcAuthorizeResult;
    }

    public LoginSipInfo getSipInfo() {
        return sipInfo;
    }
}
