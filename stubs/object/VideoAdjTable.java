// Stand-in for the vendor SDK: video adjustment table (call configuration).
package object;

import java.util.List;

public class VideoAdjTable {
    private List<VideoAdjParmSet> videoAdjParamSet;

    public void setVideoAdjParamSet(List<VideoAdjParmSet> videoAdjParamSet) {
        this.videoAdjParamSet = videoAdjParamSet;
    }

    public List<VideoAdjParmSet> getVideoAdjParamSet() {
        return videoAdjParamSet;
    }
}
