// Stand-in for the vendor SDK: account and server of a login authorisation (LoginAuthorize).
package com.huawei.tup.login;

public class LoginAuthorizeParam {
    private String userName;
    private String password;
    private LoginServerType serverType;
    private LoginSingleServerInfo authServer;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public LoginServerType getServerType() {
        return serverType;
    }

    public void setServerType(LoginServerType serverType) {
        this.serverType = serverType;
    }

    public LoginSingleServerInfo getAuthServer() {
        return authServer;
    }

    public void setAuthServer(LoginSingleServerInfo authServer) {
        this.authServer = authServer;
    }
}
