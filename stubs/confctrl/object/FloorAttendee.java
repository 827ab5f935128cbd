// Stand-in for the vendor conference-control SDK: one speaker of the floor list.
package confctrl.object;

public class FloorAttendee {
    private final int m;
    private final int t;
    private final int volumn;

    public FloorAttendee(int m, int t, int volumn) {
        this.m = m;
        this.t = t;
        this.volumn = volumn;
    }

    public int getM() {
        return m;
    }

    public int getT() {
        return t;
    }

    public int getVolumn() {
        return volumn;
    }
}
