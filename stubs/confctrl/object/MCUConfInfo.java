// Stand-in for the vendor conference-control SDK: the call on which conference control is opened; setters with empty bodies take values the stand-in does not use.
package confctrl.object;

public class MCUConfInfo {
    private int callId;
    private String localName;

    public int getCallId() {
        return callId;
    }

    public void setCallId(int callId) {
        this.callId = callId;
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public void setPassword(String password) {
    }
}
