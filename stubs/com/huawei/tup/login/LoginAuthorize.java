// Stand-in for the vendor SDK: login component command "login_authorize" (sent as JSON through TUPInterfaceService.CallCMD).
package com.huawei.tup.login;

public class LoginAuthorize {
    private final String cmd = "login_authorize";
    private final LoginAuthorizeParam param;

    public LoginAuthorize(LoginAuthorizeParam param) {
        this.param = param;
    }
}
