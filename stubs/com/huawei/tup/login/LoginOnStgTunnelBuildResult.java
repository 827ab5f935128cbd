// Stand-in for the vendor SDK: result of building the STG tunnel (onStgTunnelBuildResult).
package com.huawei.tup.login;

/**
 * result 0 means success.
 */
public class LoginOnStgTunnelBuildResult {
    private final int result;

    public LoginOnStgTunnelBuildResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
