// Stand-in for the vendor conference-control SDK: one booked conference in a conference list.
package confctrl.object;

public class ConfInfo {
    private final String confID;
    private final String confName;
    private final int udwConfStartTime;
    private final int udwConfEndTime;

    public ConfInfo(String confID, String confName, int startTime, int endTime) {
        this.confID = confID;
        this.confName = confName;
        this.udwConfStartTime = startTime;
        this.udwConfEndTime = endTime;
    }

    public String getConfID() {
        return confID;
    }

    public String getConfName() {
        return confName;
    }

    /** Start time in seconds since the epoch. */
    public int getUdwConfStartTime() {
        return udwConfStartTime;
    }

    /** End time in seconds since the epoch. */
    public int getUdwConfEndTime() {
        return udwConfEndTime;
    }
}
