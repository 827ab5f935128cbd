// Stand-in for the vendor SDK: licence-server credentials (call configuration); the licence server refuses them all.
package object;

public class LicenseManageParam {
    public void setPassword(String password) {
    }

    public void setServer(String server) {
    }

    public void setUsername(String username) {
    }
}
