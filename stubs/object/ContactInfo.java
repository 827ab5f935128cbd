// Stand-in for the vendor SDK: presence of one contact (entry of OnLineState).
package object;

public class ContactInfo {
    private final String contactName;
    private final int ucOnlineState;
    private final int ucProtocolType;

    public ContactInfo(String contactName, int ucOnlineState, int ucProtocolType) {
        this.contactName = contactName;
        this.ucOnlineState = ucOnlineState;
        this.ucProtocolType = ucProtocolType;
    }

    public String getContactName() {
        return contactName;
    }

    public int getUcOnlineState() {
        return ucOnlineState;
    }

    public int getUcProtocolType() {
        return ucProtocolType;
    }
}
