package com.huawei.entity;

/**
 * The VoIP side of the login: account and abilities.
 */
public class AccountVoip {
    private boolean voipAbility = false;

    /** No server reports a restriction of VoIP on mobile networks, so it is allowed. */
    private boolean voip3GAbility = true;

    private boolean voipFlag = false;

    private boolean anonymousLogin = false;

    private String voipAccount = "";

    public boolean isVoipAbility() {
        return voipAbility;
    }

    public void setVoipAbility(boolean voipAbility) {
        this.voipAbility = voipAbility;
    }

    public boolean isVoip3GAbility() {
        return voip3GAbility;
    }

    public void setVoipFlag(boolean voipFlag) {
        this.voipFlag = voipFlag;
    }

    public void setAnonymousLogin(boolean anonymousLogin) {
        this.anonymousLogin = anonymousLogin;
    }

    public String getVoipAccount() {
        return voipAccount;
    }

    public void setVoipAccount(String voipAccount) {
        this.voipAccount = voipAccount;
    }

    public void resetData() {
        voipAbility = false;
        voip3GAbility = true;
        voipFlag = false;
        anonymousLogin = false;
        voipAccount = "";
    }
}
