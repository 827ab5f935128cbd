// Stand-in for the vendor SDK: SIP account that the site hands out (onGetSiteInfoResult).
package com.huawei.tup.login;

/**
 * result 0 means success.
 */
public class LoginOnGetSiteInfoResult {
    private final int result;
    private final String sipAccount;
    private final String sipPassword;
    private final String smcServerIp;

    public LoginOnGetSiteInfoResult(int result, String sipAccount, String sipPassword, String smcServerIp) {
        this.result = result;
        this.sipAccount = sipAccount;
        this.sipPassword = sipPassword;
        this.smcServerIp = smcServerIp;
    }

    public int getResult() {
        return result;
    }

    public String getSipAccount() {
        return sipAccount;
    }

    public String getSipPassword() {
        return sipPassword;
    }

    public String getSmcServerIp() {
        return smcServerIp;
    }
}
