// Stand-in for the vendor SDK's video render helper: takes the remote window placement and the picture shared in place of the camera; the stand-in renders nothing.
package tupsdk;

public class Tupmedia {
    private static Tupmedia instance;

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
    }

    /**
     * Sets the picture (bitmap bytes, width, height) sent as the shared stream.
     */
    public void SetShowBitmap(byte[] data, int width, int height) {
    }
}
