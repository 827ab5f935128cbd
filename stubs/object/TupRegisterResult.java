// Stand-in for the vendor SDK: SIP registration result (onRegisterResult).
package object;

/**
 * registerState: 0 unregistered, 1 registering, 2 registered (the order of CallManager.State);
 * reasonCode 0 when the server accepted the request.
 */
public class TupRegisterResult {
    private final String sipNumber;
    private final int registerState;
    private final int reasonCode;

    public TupRegisterResult(String sipNumber, int registerState, int reasonCode) {
        this.sipNumber = sipNumber;
        this.registerState = registerState;
        this.reasonCode = reasonCode;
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
}
