// Stand-in for the vendor SDK: SIP registration result (onRegisterResult).
package object;

/**
 * registerState: 0 unregistered, 1 registering, 2 registered (the order of CallManager.State);
 * reasonCode 0 when the server accepted the request; serverAddress the server it registered at.
 */
public class TupRegisterResult {
    private final String sipNumber;
    private final int registerState;
    private final int reasonCode;
    private final String serverAddress;

    public TupRegisterResult(String sipNumber, int registerState, int reasonCode, String serverAddress) {
        this.sipNumber = sipNumber;
        this.registerState = registerState;
        this.reasonCode = reasonCode;
        this.serverAddress = serverAddress;
    }

    public String getSipNumber() {
        return sipNumber;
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
