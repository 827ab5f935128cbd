package com.huawei.voip.data;

/**
 * A video view of a call has to be redrawn: the media type (1 video, 2 data) and the view
 * (1 local, 2 remote).
 */
public class CameraViewRefresh extends EventData {
    private final int mediaType;

    private final int viewType;

    public CameraViewRefresh(int mediaType, int viewType) {
        this.mediaType = mediaType;
        this.viewType = viewType;
    }

    public int getMediaType() {
        return mediaType;
    }

    public int getViewType() {
        return viewType;
    }
}
