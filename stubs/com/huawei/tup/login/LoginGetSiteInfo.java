// Stand-in for the vendor SDK: login component command "login_get_site_info" (sent as JSON through TUPInterfaceService.CallCMD).
package com.huawei.tup.login;

public class LoginGetSiteInfo {
    private final String cmd = "login_get_site_info";
    private final LoginGetSiteInfoParam param;

    public LoginGetSiteInfo(LoginGetSiteInfoParam param) {
        this.param = param;
    }
}
