/*
 * An immutable pair of a server URI and a port. The fixed serialVersionUID keeps older serialized
 * copies readable as long as the two fields stay the same.
 */
package com.huawei.common;

import java.io.Serializable;

/**
 * A server address reported by login (SBC, STG).
 */
public class ServerInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String serverUri;

    private final int serverPort;

    public ServerInfo(String serverUri, int serverPort) {
        this.serverUri = serverUri;
        this.serverPort = serverPort;
    }

    public String getServerUri() {
        return serverUri;
    }

    public int getServerPort() {
        return serverPort;
    }
}
