// Stand-in for the vendor SDK: one media device (camera) as listed by TupCallManager.tupGetDevices.
package object;

public class TupDevice {
    private final int index;
    private final String strName;

    public TupDevice(int index, String strName) {
        this.index = index;
        this.strName = strName;
    }

    public int getIndex() {
        return index;
    }

    public String getStrName() {
        return strName;
    }
}
