// Stand-in for the vendor SDK: HTTP proxy settings of the login component.
package com.huawei.tup.login;

public class LoginProxyParam {
    private String serverUri;
    private String password;
    private int serverPort;
    private String userName;

    public String getServerUri() {
        return serverUri;
    }

    public void setServerUri(String serverUri) {
        this.serverUri = serverUri;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
