// Stand-in for the vendor SDK: cannot-convene notice payload (onUnSupportConvene).
package object;

public class TupUnSupportConvene {
    private int unSupportConevne;

    public int getUnSupportConevne() {
        return unSupportConevne;
    }
}
