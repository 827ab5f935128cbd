// Stand-in for the vendor SDK: one batch of presence states (onLineStateNotify).
package object;

import java.util.List;

public class OnLineState {
    private final int errCode;
    private final int isLastPack;
    private final List<ContactInfo> contactInfos;

    public OnLineState(int errCode, int isLastPack, List<ContactInfo> contactInfos) {
        this.errCode = errCode;
        this.isLastPack = isLastPack;
        this.contactInfos = contactInfos;
    }

    public int getErrCode() {
        return errCode;
    }

    public int getIsLastPack() {
        return isLastPack;
    }

    public int getContactCount() {
        return contactInfos.size();
    }

    public List<ContactInfo> getContactInfos() {
        return contactInfos;
    }
}
