// Stand-in for the vendor conference-control SDK: one speaker of the floor list.
package confctrl.object;

public class FloorAttendee {
    private int m;
    private int t;
    private int volumn;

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
