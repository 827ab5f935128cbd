/*
 * A plain holder of three values: the account, userWordPass and a missed-call count. It has no
 * checks, so any value, null included, is stored as given.
 */
package com.huawei.common;

/**
 * A saved user as UserInfoHelp stores it.
 */
public class UserInfo {
    private String account;

    private String userWordPass;

    /**
     * Starts at 0 until setMissCallCounts is called.
     */
    private int missCallCounts;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUserPassWord() {
        return userWordPass;
    }

    public void setUserWordPass(String userWordPass) {
        this.userWordPass = userWordPass;
    }

    public int getMissCallCounts() {
        return missCallCounts;
    }

    public void setMissCallCounts(int missCallCounts) {
        this.missCallCounts = missCallCounts;
    }
}
