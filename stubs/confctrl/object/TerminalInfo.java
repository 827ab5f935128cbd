// Stand-in for the vendor conference-control SDK: one site to book or to add to a conference; setters with empty bodies take values the stand-in does not use.
package confctrl.object;

import confctrl.common.SiteCallTerminalType;

import java.util.List;

public class TerminalInfo {
    private String pucNumber;
    private String terminalID;
    private SiteCallTerminalType terminalType;
    private String internationCode;
    private String nationCode;
    private List<CC_E164NUM> telNum;

    public String getPucNumber() {
        return pucNumber;
    }

    public void setPucNumber(String pucNumber) {
        this.pucNumber = pucNumber;
    }

    public void setNumberLen(int numberLen) {
    }

    public String getTerminalID() {
        return terminalID;
    }

    public void setTerminalID(String terminalID) {
        this.terminalID = terminalID;
    }

    public void setTerminalIDLength(int terminalIDLength) {
    }

    public SiteCallTerminalType getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(SiteCallTerminalType terminalType) {
        this.terminalType = terminalType;
    }

    public void setUdwSiteBandwidth(int udwSiteBandwidth) {
    }

    public String getInternationCode() {
        return internationCode;
    }

    public void setInternationCode(String internationCode) {
        this.internationCode = internationCode;
    }

    public void setInternationCodeLen(int internationCodeLen) {
    }

    public String getNationCode() {
        return nationCode;
    }

    public void setNationCode(String nationCode) {
        this.nationCode = nationCode;
    }

    public void setNationCodeLen(int nationCodeLen) {
    }

    public List<CC_E164NUM> getTelNum() {
        return telNum;
    }

    public void setTelNum(List<CC_E164NUM> telNum) {
        this.telNum = telNum;
    }

    public void setTelcount(int telcount) {
    }
}
