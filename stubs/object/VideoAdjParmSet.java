// Stand-in for the vendor SDK: one video adjustment row (call configuration).
package object;

/**
 * One row of video settings; TupCallManager reads only its bandwidth, to choose a row, and its
 * width and height, as the resolution.
 */
public class VideoAdjParmSet {
    private int adjustBitRate;
    private int bandWidth;
    private int height;
    private int maxBitRate;
    private int maxFrameRate;
    private int minBitRate;
    private int minFrameRate;
    private int width;

    public void setAdjustBitRate(int adjustBitRate) {
        this.adjustBitRate = adjustBitRate;
    }

    public void setBandWidth(int bandWidth) {
        this.bandWidth = bandWidth;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMaxBitRate(int maxBitRate) {
        this.maxBitRate = maxBitRate;
    }

    public void setMaxFrameRate(int maxFrameRate) {
        this.maxFrameRate = maxFrameRate;
    }

    public void setMinBitRate(int minBitRate) {
        this.minBitRate = minBitRate;
    }

    public void setMinFrameRate(int minFrameRate) {
        this.minFrameRate = minFrameRate;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getBandWidth() {
        return bandWidth;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
