// Stand-in for the vendor SDK: video window update request.
package object;

import common.VideoWndType;

public class VideoWndInfo {
    private int ulDisplayType;
    private int ulRender;
    private VideoWndType videowndType;

    public void setUlDisplayType(int ulDisplayType) {
        this.ulDisplayType = ulDisplayType;
    }

    public void setUlRender(int ulRender) {
        this.ulRender = ulRender;
    }

    public void setVideowndType(VideoWndType videowndType) {
        this.videowndType = videowndType;
    }
}
