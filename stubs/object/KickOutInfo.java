// Stand-in for the vendor SDK: kick-out notice payload (onBeKickedOut).
package object;

public class KickOutInfo {
    private final String ipAddress;

    public KickOutInfo(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /**
     * Address of the device that logged in with the same account.
     */
    public String getIpAddress() {
        return ipAddress;
    }
}
