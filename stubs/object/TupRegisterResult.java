// Stand-in for the vendor SDK: SIP registration result (onRegisterResult).
package object;

/**
 * registerState: 0 unregistered, 1 registering, 2 registered (the order of CallManager.State);
 * reasonCode 0 when the server accepted the request.
 */
public class TupRegisterResult {
    private final int registerState;
    private final int reasonCode;

    public TupRegisterResult(int registerState, int reasonCode) {
        this.registerState = registerState;
        this.reasonCode = reasonCode;
    }

    public int getRegisterState() {
        return registerState;
    }

    public int getReasonCode() {
        return reasonCode;
    }
}
