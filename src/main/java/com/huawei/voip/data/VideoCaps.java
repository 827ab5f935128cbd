/*
 * Holds one call's video settings: render targets, camera index, rotations and camera state.
 * Instance fields start at 0 except three preset defaults. Two class-wide values are shared by
 * every instance, a frame-size table and the screen ratio; both are public and mutable, so a
 * change made for one call is seen by all.
 */
package com.huawei.voip.data;

import java.util.HashMap;
import java.util.Map;

/**
 * The render windows and orientation of the video (or shared data) of a call.
 */
public class VideoCaps {
    /**
     * Decode frame size given to the media configuration for each frame-size level of the
     * resolution tables (levels 1 to 14, taken as they are).
     */
    public static final Map<Integer, Integer> FRAME_SIZE_MAP = new HashMap<Integer, Integer>();

    /**
     * 4 for a 4:3 screen, 16 for 16:9.
     */
    public static int screenRatio = 16;

    static {
        // Each level maps to itself, so FRAME_SIZE_MAP.get(5) is 5, while any level outside 1 to
        // 14, 0 included, gets null.
        for (int level = 1; level <= 14; level++) {
            FRAME_SIZE_MAP.put(level, level);
        }
    }

    private int playbackLocal;

    private int playbackRemote;

    private int cameraIndex;

    private int cameraRotation;

    private int localRoate;

    private int remoteRoate;

    /**
     * mirrorType starts at 2 and displayType at 1, and neither has a setter, so each instance
     * reports these values.
     */
    private int mirrorType = 2;

    private int displayType = 1;

    /**
     * Starts true, unlike the other flags, which start false.
     */
    private boolean isPortrait = true;

    private boolean isCloseLocalCamera;

    public int getPlaybackLocal() {
        return playbackLocal;
    }

    public void setPlaybackLocal(int playbackLocal) {
        this.playbackLocal = playbackLocal;
    }

    public int getPlaybackRemote() {
        return playbackRemote;
    }

    public void setPlaybackRemote(int playbackRemote) {
        this.playbackRemote = playbackRemote;
    }

    public int getCameraIndex() {
        return cameraIndex;
    }

    public void setCameraIndex(int cameraIndex) {
        this.cameraIndex = cameraIndex;
    }

    public int getCameraRotation() {
        return cameraRotation;
    }

    public void setCameraRotation(int cameraRotation) {
        this.cameraRotation = cameraRotation;
    }

    public int getLocalRoate() {
        return localRoate;
    }

    public void setLocalRoate(int localRoate) {
        this.localRoate = localRoate;
    }

    public int getRemoteRoate() {
        return remoteRoate;
    }

    public void setRemoteRoate(int remoteRoate) {
        this.remoteRoate = remoteRoate;
    }

    public int getMirrorType() {
        return mirrorType;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setPortrait(boolean isPortrait) {
        this.isPortrait = isPortrait;
    }

    public boolean isCloseLocalCamera() {
        return isCloseLocalCamera;
    }

    public void setIsCloseLocalCamera(boolean isCloseLocalCamera) {
        this.isCloseLocalCamera = isCloseLocalCamera;
    }
}
