// Stand-in for the vendor SDK: result of a password change (onPasswordChangeResult).
package com.huawei.tup.login;

/**
 * result 0 means success.
 */
public class LoginOnPasswordChangeResult {
    private final int result;

    public LoginOnPasswordChangeResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
