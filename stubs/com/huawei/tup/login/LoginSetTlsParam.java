// Stand-in for the vendor SDK: login component command "login_set_tls_param" (sent as JSON through TUPInterfaceService.CallCMD).
package com.huawei.tup.login;

public class LoginSetTlsParam {
    private final String cmd = "login_set_tls_param";
    private final String rootCertPath;
    private final String clientCertPath;
    private final String clientKeyPath;
    private final String clientKeyPassword;
    private final int verifyMode;
    private final int tlsCompatible;

    public LoginSetTlsParam(String rootCertPath, String clientCertPath, String clientKeyPath, String clientKeyPassword, int verifyMode, int tlsCompatible) {
        this.rootCertPath = rootCertPath;
        this.clientCertPath = clientCertPath;
        this.clientKeyPath = clientKeyPath;
        this.clientKeyPassword = clientKeyPassword;
        this.verifyMode = verifyMode;
        this.tlsCompatible = tlsCompatible;
    }
}
