// Stand-in for the vendor SDK: result of a password change (onPasswordChangeResult).
package com.huawei.tup.login;

/**
 * result 0 means success.
 */
public class LoginOnPasswordChangeResult {
    private final int result;
    private final String account;

    public LoginOnPasswordChangeResult(int result, String account) {
        this.result = result;
        this.account = account;
    }

    public int getResult() {
        return result;
    }

    public String getAccount() {
        return account;
    }
}
