// Stand-in for the vendor SDK: video window update request.
package object;

import common.VideoWndType;

public class VideoWndInfo {
    public void setUlDisplayType(int ulDisplayType) {
    }

    public void setUlRender(int ulRender) {
    }

    public void setVideowndType(VideoWndType videowndType) {
    }
}
