// Stand-in for the vendor conference-control SDK: one site (attendee) of a running conference.
package confctrl.object;

public class SiteInfo {
    private String name;
    private int m;
    private int t;
    private int isChair;
    private int isMute;
    private int isPSTN;
    private int isAutoBroad;
    private int joinConf;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getM() {
        return m;
    }

    public void setM(int m) {
        this.m = m;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

    public int getIsChair() {
        return isChair;
    }

    public void setIsChair(int isChair) {
        this.isChair = isChair;
    }

    public int getIsMute() {
        return isMute;
    }

    public void setIsMute(int isMute) {
        this.isMute = isMute;
    }

    public int getIsPSTN() {
        return isPSTN;
    }

    public void setIsPSTN(int isPSTN) {
        this.isPSTN = isPSTN;
    }

    public int getIsAutoBroad() {
        return isAutoBroad;
    }

    public void setIsAutoBroad(int isAutoBroad) {
        this.isAutoBroad = isAutoBroad;
    }

    public int getJoinConf() {
        return joinConf;
    }

    public void setJoinConf(int joinConf) {
        this.joinConf = joinConf;
    }
}
