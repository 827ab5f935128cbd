// Stand-in for the vendor conference-control SDK: address and port of the conference server.
package confctrl.object;

public class ServerAddr {
    private String serverAddr;
    private int serverPort;

    public String getServerAddr() {
        return serverAddr;
    }

    public void setServerAddr(String serverAddr) {
        this.serverAddr = serverAddr;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }
}
