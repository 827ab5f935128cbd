// Stand-in for the vendor SDK: one H.264 profile entry (call configuration).
package object;

import common.TupBool;
import common.VideoProfileType;

public class H264QualityLevelSet {
    private String codecName;
    private TupBool levelAsymmetry;
    private int packetMode;
    private int priority;
    private VideoProfileType profileIdc;
    private int pt;

    public void setCodecName(String codecName) {
        this.codecName = codecName;
    }

    public void setLevelAsymmetry(TupBool levelAsymmetry) {
        this.levelAsymmetry = levelAsymmetry;
    }

    public void setPacketMode(int packetMode) {
        this.packetMode = packetMode;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setProfileIdc(VideoProfileType profileIdc) {
        this.profileIdc = profileIdc;
    }

    public void setPt(int pt) {
        this.pt = pt;
    }

    public String getCodecName() {
        return codecName;
    }

    public int getPt() {
        return pt;
    }
}
