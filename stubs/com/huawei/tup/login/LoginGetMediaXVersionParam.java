// Stand-in for the vendor SDK: MediaX version query of the login component.
package com.huawei.tup.login;

public class LoginGetMediaXVersionParam {
    private String defaultVersion;
    private String mediaXSrvIp;
    private int mediaXSrvPort;

    public String getDefaultVersion() {
        return defaultVersion;
    }

    public void setDefaultVersion(String defaultVersion) {
        this.defaultVersion = defaultVersion;
    }

    public String getMediaXSrvIp() {
        return mediaXSrvIp;
    }

    public void setMediaXSrvIp(String mediaXSrvIp) {
        this.mediaXSrvIp = mediaXSrvIp;
    }

    public void setMediaXSrvPort(int mediaXSrvPort) {
        this.mediaXSrvPort = mediaXSrvPort;
    }
}
