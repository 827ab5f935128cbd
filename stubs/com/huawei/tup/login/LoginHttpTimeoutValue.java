// Stand-in for the vendor SDK: HTTP time-outs (s) of the login component.
package com.huawei.tup.login;

public class LoginHttpTimeoutValue {
    private final int connectTimeout;
    private final int transferTimeout;
    private final int waitTimeout;

    public LoginHttpTimeoutValue(int connectTimeout, int transferTimeout, int waitTimeout) {
        this.connectTimeout = connectTimeout;
        this.transferTimeout = transferTimeout;
        this.waitTimeout = waitTimeout;
    }
}
