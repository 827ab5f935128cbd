// Stand-in for the vendor SDK: firewall mode found (onFirewallDetectResult); 3 = direct line.
package com.huawei.tup.login;

/**
 * result 0 means success.
 */
public class LoginOnFirewallDetectResult {
    private final int result;
    private final int fireWallMode;

    public LoginOnFirewallDetectResult(int result, int fireWallMode) {
        this.result = result;
        this.fireWallMode = fireWallMode;
    }

    public int getResult() {
        return result;
    }

    public int getFireWallMode() {
        return fireWallMode;
    }
}
