/*
 * Mutable holder of the logged-in account's state. clear resets every field to the value its
 * initializer gives.
 */
package com.huawei.entity;

/**
 * The logged-in account: its number and its online status (0 offline, 1 online, 2 busy).
 */
public class AccountLogin {
    /**
     * 0 is offline, so a fresh or cleared object reads as offline.
     */
    private int status = 0;

    private String eSpaceNumber = "";

    private String callPhone = "";

    private String bindNumber = "";

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String geteSpaceNumber() {
        return eSpaceNumber;
    }

    public void seteSpaceNumber(String eSpaceNumber) {
        this.eSpaceNumber = eSpaceNumber;
    }

    public String getCallPhone() {
        return callPhone;
    }

    public String getBindNumber() {
        return bindNumber;
    }

    /**
     * Uses the same values as the field initializers, so a cleared object equals a new one.
     */
    public void clear() {
        status = 0;
        eSpaceNumber = "";
        callPhone = "";
        bindNumber = "";
    }
}
