// Stand-in for the vendor SDK: licence-server credentials (call configuration).
package object;

public class LicenseManageParam {
    private String password;
    private String server;
    private String username;

    public void setPassword(String password) {
        this.password = password;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
