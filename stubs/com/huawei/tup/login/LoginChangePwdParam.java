// Stand-in for the vendor SDK: password change request of the login component.
package com.huawei.tup.login;

public class LoginChangePwdParam {
    private String account;
    private String newPassword;
    private String number;
    private String oldPassword;
    private int port;
    private LoginProtocolType protocol;
    private String server;
    private LoginServerType serverType;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setProtocol(LoginProtocolType protocol) {
        this.protocol = protocol;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setServerType(LoginServerType serverType) {
        this.serverType = serverType;
    }
}
