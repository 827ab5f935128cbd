// Stand-in for the vendor conference-control SDK: timeouts of the conference-control client (the in-memory server needs none).
package confctrl.object;

public class InitParam {
    public void setRequestTimeOut(int requestTimeOut) {
    }

    public void setTcpCreateTimeOut(int tcpCreateTimeOut) {
    }
}
