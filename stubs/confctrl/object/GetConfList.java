// Stand-in for the vendor conference-control SDK: a conference list request; setters with empty bodies take values the stand-in does not use.
package confctrl.object;

public class GetConfList {
    private String number;
    private int confEndTime;
    private int getConfNum;
    private int getConfSeq;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setNumberLen(int numberLen) {
    }

    /** Latest start time wanted, in seconds since the epoch (0 or past = no bound). */
    public int getConfEndTime() {
        return confEndTime;
    }

    public void setConfEndTime(int confEndTime) {
        this.confEndTime = confEndTime;
    }

    /** Page size. */
    public int getGetConfNum() {
        return getConfNum;
    }

    public void setGetConfNum(int getConfNum) {
        this.getConfNum = getConfNum;
    }

    /** 1-based index of the first conference of the page. */
    public int getGetConfSeq() {
        return getConfSeq;
    }

    public void setGetConfSeq(int getConfSeq) {
        this.getConfSeq = getConfSeq;
    }

    public void setConferenceType(int conferenceType) {
    }

    public void setGetConfType(int getConfType) {
    }

    public void setSiteCallType(int siteCallType) {
    }

    public void setLanguage(String language) {
    }

    public void setScDomain(String scDomain) {
    }

    public void setStServerAddr(IPAddr stServerAddr) {
    }
}
