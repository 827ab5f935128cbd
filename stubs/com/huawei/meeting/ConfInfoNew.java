// Stand-in for the vendor data-conference engine: join parameters of ConfInstance.confNew; setters with empty bodies take values the stand-in does not use.
package com.huawei.meeting;

public class ConfInfoNew {
    private int confId;
    private String confKey;
    private byte t;
    private String svrIp;
    private String svrinterIp;
    private String userUUID;

    public int getConfId() {
        return confId;
    }

    public void setConfId(int confId) {
        this.confId = confId;
    }

    public String getConfKey() {
        return confKey;
    }

    public void setConfKey(String confKey) {
        this.confKey = confKey;
    }

    public void setConfOption(int confOption) {
    }

    public void setConfTitle(String confTitle) {
    }

    public void setHostKey(String hostKey) {
    }

    public void setM(byte m) {
    }

    public byte getT() {
        return t;
    }

    public void setT(byte t) {
        this.t = t;
    }

    public void setSiteId(String siteId) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public String getSvrIp() {
        return svrIp;
    }

    public void setSvrIp(String svrIp) {
        this.svrIp = svrIp;
    }

    public String getSvrinterIp() {
        return svrinterIp;
    }

    public void setSvrinterIp(String svrinterIp) {
        this.svrinterIp = svrinterIp;
    }

    public void setUserId(long userId) {
    }

    public void setUserInfo(byte[] userInfo) {
    }

    public void setUserInfoLen(int userInfoLen) {
    }

    public void setUserName(String userName) {
    }

    public String getUserUUID() {
        return userUUID;
    }

    public void setUserUUID(String userUUID) {
        this.userUUID = userUUID;
    }

    public void setUserUri(String userUri) {
    }
}
