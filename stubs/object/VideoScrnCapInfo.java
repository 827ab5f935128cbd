// Stand-in for the vendor SDK: screen capture size and rate (call configuration).
package object;

public class VideoScrnCapInfo {
    private int scrnCapFrameRate;
    private int scrnHeight;
    private int scrnWidth;

    public void setScrnCapFrameRate(int scrnCapFrameRate) {
        this.scrnCapFrameRate = scrnCapFrameRate;
    }

    public void setScrnHeight(int scrnHeight) {
        this.scrnHeight = scrnHeight;
    }

    public void setScrnWidth(int scrnWidth) {
        this.scrnWidth = scrnWidth;
    }
}
