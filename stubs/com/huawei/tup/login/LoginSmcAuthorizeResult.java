// Stand-in for the vendor SDK: servers and STG credentials of an SMC login.
package com.huawei.tup.login;

import java.util.List;

public class LoginSmcAuthorizeResult {
    private final String name;
    private final String password;
    private final List<LoginSingleServerInfo> smcServers;
    private final List<LoginSingleServerInfo> stgServers;

    public LoginSmcAuthorizeResult(String name, String password, List<LoginSingleServerInfo> smcServers,
            List<LoginSingleServerInfo> stgServers) {
        this.name = name;
        this.password = password;
        this.smcServers = smcServers;
        this.stgServers = stgServers;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public List<LoginSingleServerInfo> getSmcServers() {
        return smcServers;
    }

    public List<LoginSingleServerInfo> getStgServers() {
        return stgServers;
    }

    public int getStgNum() {
        return stgServers.size();
    }
}
