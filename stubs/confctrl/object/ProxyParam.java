// Stand-in for the vendor conference-control SDK: HTTP proxy of the conference-control client; setters with empty bodies take values the stand-in does not use.
package confctrl.object;

public class ProxyParam {
    public void setUri(String uri) {
    }

    public void setPort(int port) {
    }

    public void setUserName(String userName) {
    }

    public void setPassword(String password) {
    }
}
