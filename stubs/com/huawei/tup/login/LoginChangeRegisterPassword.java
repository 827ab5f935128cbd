// Stand-in for the vendor SDK: login component command "login_change_register_password" (sent as JSON through TUPInterfaceService.CallCMD).
package com.huawei.tup.login;

public class LoginChangeRegisterPassword {
    private final String cmd = "login_change_register_password";
    private final LoginChangePwdParam param;

    public LoginChangeRegisterPassword(LoginChangePwdParam param) {
        this.param = param;
    }
}
