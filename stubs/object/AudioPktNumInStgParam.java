// Stand-in for the vendor SDK: audio redundancy packet counts through STG (call configuration).
package object;

public class AudioPktNumInStgParam {
    private int opusPktRedNum;
    private int otherCodecPktRedNum;

    public void setOpusPktRedNum(int opusPktRedNum) {
        this.opusPktRedNum = opusPktRedNum;
    }

    public void setOtherCodecPktRedNum(int otherCodecPktRedNum) {
        this.otherCodecPktRedNum = otherCodecPktRedNum;
    }
}
