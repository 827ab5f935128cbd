package com.huawei.app.ui;

/**
 * Asked before an audio call is turned into a video call.
 */
public interface UpToVideoListener {
    /**
     * @param isActive true when this side asks for video, false when the other side does
     * @return whether the camera may be used now; when false the listener asks for the permission
     */
    boolean upToVideoCheckPermission(boolean isActive);
}
