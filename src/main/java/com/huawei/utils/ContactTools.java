package com.huawei.utils;

/**
 * Contact and account text helpers.
 */
public final class ContactTools {
    private ContactTools() {
    }

    /**
     * Makes an account usable as a file name: characters a file name may not hold become '_'.
     */
    public static String formString(String str) {
        if (null == str) {
            return "";
        }
        return str.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
    }
}
