// Stand-in for the vendor SDK: login component command "login_set_proxy" (sent as JSON through TUPInterfaceService.CallCMD).
package com.huawei.tup.login;

public class LoginSetProxy {
    private final String cmd = "login_set_proxy";
    private final LoginProxyParam param;

    public LoginSetProxy(LoginProxyParam param) {
        this.param = param;
    }
}
