// Stand-in for the vendor SDK: MCU/terminal number pair of a conference site.
package imssdk;

public class MTNumberContainer {
    private int mNumber;
    private int tNumber;

    public int getmNumber() {
        return mNumber;
    }

    public void setmNumber(int mNumber) {
        this.mNumber = mNumber;
    }

    public int gettNumber() {
        return tNumber;
    }

    public void settNumber(int tNumber) {
        this.tNumber = tNumber;
    }
}
