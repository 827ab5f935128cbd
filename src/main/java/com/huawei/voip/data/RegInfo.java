/*
 * Holds the five registration settings as text, exactly as typed.
 * VOIPConfigParamsData.isRegInfoChange compares each one with the value registered, so an empty
 * entry counts as unchanged only when nothing was registered for that field.
 */
package com.huawei.voip.data;

/**
 * The registration settings entered on the service settings screen.
 */
public class RegInfo {
    private String serverAddr;

    private String serverPort;

    /**
     * Matched as text against the registered int, so "8000" equals 8000 but " 8000" does not.
     */
    private String localMediaPort;

    private String localSipPort;

    private String protocol;

    public String getServerAddr() {
        return serverAddr;
    }

    public void setServerAddr(String serverAddr) {
        this.serverAddr = serverAddr;
    }

    public String getServerPort() {
        return serverPort;
    }

    public void setServerPort(String serverPort) {
        this.serverPort = serverPort;
    }

    public String getLocalMediaPort() {
        return localMediaPort;
    }

    public void setLocalMediaPort(String localMediaPort) {
        this.localMediaPort = localMediaPort;
    }

    public String getLocalSipPort() {
        return localSipPort;
    }

    public void setLocalSipPort(String localSipPort) {
        this.localSipPort = localSipPort;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
}
