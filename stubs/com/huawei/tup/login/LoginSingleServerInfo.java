// Stand-in for the vendor SDK: one server address (uri, port) of the login component.
package com.huawei.tup.login;

public class LoginSingleServerInfo {
    private String serverUri;
    private int serverPort;

    public String getServerUri() {
        return serverUri;
    }

    public void setServerUri(String serverUri) {
        this.serverUri = serverUri;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }
}
