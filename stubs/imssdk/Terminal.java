// Stand-in for the vendor SDK: a conference participant (number, name, call type).
package imssdk;

public class Terminal {
    private int callType;
    private String terminalCN;
    private String terminalName;
    private String terminalNumber;
    private String terminalUid;

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public String getTerminalCN() {
        return terminalCN;
    }

    public void setTerminalCN(String terminalCN) {
        this.terminalCN = terminalCN;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public String getTerminalNumber() {
        return terminalNumber;
    }

    public void setTerminalNumber(String terminalNumber) {
        this.terminalNumber = terminalNumber;
    }

    public String getTerminalUid() {
        return terminalUid;
    }
}
