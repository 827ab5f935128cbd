// Stand-in for the vendor SDK: BFCP port range (call configuration).
package object;

public class BFCPPortRange {
    private int maxPort;
    private int minPort;
    private int tlsPort;

    public void setMaxPort(int maxPort) {
        this.maxPort = maxPort;
    }

    public void setMinPort(int minPort) {
        this.minPort = minPort;
    }

    public void setTlsPort(int tlsPort) {
        this.tlsPort = tlsPort;
    }
}
