// Stand-in for the vendor SDK: login component command "login_firewall_detect" (sent as JSON through TUPInterfaceService.CallCMD).
package com.huawei.tup.login;

public class LoginFirewallDetect {
    private final String cmd = "login_firewall_detect";
    private final LoginSingleServerInfo param;

    public LoginFirewallDetect(LoginSingleServerInfo param) {
        this.param = param;
    }
}
