// Stand-in for the vendor SDK: SIP registration result (onRegisterResult).
package object;

/**
 * registerState: 0 unregistered, 1 registering, 2 registered (the order of CallManager.State);
 * reasonCode 0 when the server accepted the request; serverAddress the server it registered at.
 */
public class TupRegisterResult {
    private final int registerState;
    private final int reasonCode;
    private final String serverAddress;

    public TupRegisterResult(int registerState, int reasonCode, String serverAddress) {
        this.registerState = registerState;
        this.reasonCode = reasonCode;
        this.serverAddress = serverAddress;
    }

    public int getRegisterState() {
        return registerState;
    }

    public int getReasonCode() {
        return reasonCode;
    }

    public String getServerAddress() {
        return serverAddress;
    }
}
