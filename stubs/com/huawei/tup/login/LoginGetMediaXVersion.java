// Stand-in for the vendor SDK: login component command "login_get_mediax_version" (sent as JSON through TUPInterfaceService.CallCMD).
package com.huawei.tup.login;

public class LoginGetMediaXVersion {
    private final String cmd = "login_get_mediax_version";
    private final LoginGetMediaXVersionParam param;

    public LoginGetMediaXVersion(LoginGetMediaXVersionParam param) {
        this.param = param;
    }
}
