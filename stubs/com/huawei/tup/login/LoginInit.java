// Stand-in for the vendor SDK: login component command "login_init" (sent as JSON through TUPInterfaceService.CallCMD).
package com.huawei.tup.login;

public class LoginInit {
    private final String cmd = "login_init";
    private final String rootCertPath;
    private final LoginVerifyMode verifyMode;

    public LoginInit(String rootCertPath, LoginVerifyMode verifyMode) {
        this.rootCertPath = rootCertPath;
        this.verifyMode = verifyMode;
    }
}
