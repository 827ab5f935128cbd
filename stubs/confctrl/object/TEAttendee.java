// Stand-in for the vendor conference-control SDK: the M/T key of the site a request acts on.
package confctrl.object;

public class TEAttendee {
    private int mcuNum;
    private int terminalNum;

    public int getMCUNum() {
        return mcuNum;
    }

    public void setMCUNum(int mcuNum) {
        this.mcuNum = mcuNum;
    }

    public int getTerminalNum() {
        return terminalNum;
    }

    public void setTerminalNum(int terminalNum) {
        this.terminalNum = terminalNum;
    }
}
