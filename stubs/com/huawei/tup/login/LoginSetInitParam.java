// Stand-in for the vendor SDK: login component command "login_set_init_param" (sent as JSON through TUPInterfaceService.CallCMD).
package com.huawei.tup.login;

public class LoginSetInitParam {
    private final String cmd = "login_set_init_param";
    private final LoginInitParam param;

    public LoginSetInitParam(LoginInitParam param) {
        this.param = param;
    }
}
