// Stand-in for the vendor SDK: RFC 2198 audio redundancy settings (call configuration).
package object;

import common.TupBool;

public class AudioRfc2198 {
    private int redLevel;
    private int redPt;
    private TupBool bSwitch;

    public void setRedLevel(int redLevel) {
        this.redLevel = redLevel;
    }

    public void setRedPt(int redPt) {
        this.redPt = redPt;
    }

    public void setbSwitch(TupBool bSwitch) {
        this.bSwitch = bSwitch;
    }
}
