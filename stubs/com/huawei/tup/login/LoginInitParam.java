// Stand-in for the vendor SDK: settings of the login component.
package com.huawei.tup.login;

public class LoginInitParam {
    private final int proxyMode;
    private final LoginHttpTimeoutValue httpTimeout;
    private final int retryTimes;

    public LoginInitParam(int proxyMode, LoginHttpTimeoutValue httpTimeout, int retryTimes) {
        this.proxyMode = proxyMode;
        this.httpTimeout = httpTimeout;
        this.retryTimes = retryTimes;
    }
}
