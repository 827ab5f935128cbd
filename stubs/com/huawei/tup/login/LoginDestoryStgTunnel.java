// Stand-in for the vendor SDK: login component command "login_destroy_stg_tunnel" (sent as JSON through TUPInterfaceService.CallCMD).
package com.huawei.tup.login;

public class LoginDestoryStgTunnel {
    private final String cmd = "login_destroy_stg_tunnel";

    public LoginDestoryStgTunnel() {
    }
}
