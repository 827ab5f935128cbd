// Stand-in for the vendor SDK: MediaX server version (onGetMediaXVersionResult).
package com.huawei.tup.login;

/**
 * result 0 means success.
 */
public class LoginOnGetMediaXVersionResult {
    private final int result;
    private final String version;

    public LoginOnGetMediaXVersionResult(int result, String version) {
        this.result = result;
        this.version = version;
    }

    public int getResult() {
        return result;
    }

    public String getVersion() {
        return version;
    }
}
