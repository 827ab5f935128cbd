// Stand-in for the vendor SDK's video render helper: keeps the remote window placement and the picture shared in place of the camera.
package tupsdk;

public class Tupmedia {
    private static Tupmedia instance;
    private float remoteLeft;
    private float remoteBottom;
    private float remotePercent;
    private boolean remoteSmallWnd;
    private byte[] showBitmap;
    private int showWidth;
    private int showHeight;

    public Tupmedia() {
        synchronized (Tupmedia.class) {
            instance = this;
        }
    }

    public static synchronized Tupmedia getInstance() {
        if (instance == null) {
            instance = new Tupmedia();
        }
        return instance;
    }

    public void controlRemoteRender(float left, float bottom, float percent, boolean smallWnd) {
        remoteLeft = left;
        remoteBottom = bottom;
        remotePercent = percent;
        remoteSmallWnd = smallWnd;
    }

    /**
     * Sets the picture (bitmap bytes, width, height) sent as the shared stream.
     */
    public synchronized void SetShowBitmap(byte[] data, int width, int height) {
        showBitmap = data;
        showWidth = width;
        showHeight = height;
    }
}
