// Stand-in for the vendor SDK: SIP account that a login authorisation hands out.
package com.huawei.tup.login;

public class LoginSipInfo {
    private final LoginAuthInfo authInfo;
    private final String displayName;
    private final String proxyAddress;
    private final String sipUrl;

    public LoginSipInfo(LoginAuthInfo authInfo, String displayName, String proxyAddress, String sipUrl) {
        this.authInfo = authInfo;
        this.displayName = displayName;
        this.proxyAddress = proxyAddress;
        this.sipUrl = sipUrl;
    }

    public LoginAuthInfo getAuthInfo() {
        return authInfo;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * SIP proxy, "host" or "host:port".
     */
    public String getProxyAddress() {
        return proxyAddress;
    }

    /**
     * SIP domain of the account.
     */
    public String getSipUrl() {
        return sipUrl;
    }
}
