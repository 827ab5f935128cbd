// Stand-in for the vendor SDK: result of closing the STG tunnel (onStgDestoryTunnelResult).
package com.huawei.tup.login;

/**
 * result 0 means success.
 */
public class LoginOnStgDestoryTunnelResult {
    private final int result;

    public LoginOnStgDestoryTunnelResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
