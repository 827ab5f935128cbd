// Stand-in for the vendor SDK: login component command "login_build_stg_tunnel" (sent as JSON through TUPInterfaceService.CallCMD).
package com.huawei.tup.login;

public class LoginBuildStgTunnel {
    private final String cmd = "login_build_stg_tunnel";
    private final LoginStgParam param;

    public LoginBuildStgTunnel(LoginStgParam param) {
        this.param = param;
    }
}
