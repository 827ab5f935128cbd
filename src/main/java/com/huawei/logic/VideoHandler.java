/*
 * Holds one shared set of call video views and their VideoCaps. initCallVideo builds four
 * SurfaceViews on the application context, gives each one its own render handle and picks the
 * front camera. clearCallVideo detaches and drops them, so the next call builds new ones.
 * switchCamera and the orientation methods send the camera index and rotation through CVoip, but
 * only while the views exist. The camera count is cached after the first count, and lastDegree and
 * lastOrientation remember the device's turn from one orientationChange call to the next.
 */
package com.huawei.logic;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.huawei.common.CommonManager;
import com.huawei.common.LogUI;
import com.huawei.voip.data.VideoCaps;

/**
 * The camera and the render views of a call: the local preview, the remote video, the remote
 * shared data (BFCP) and the hidden view the camera captures into, with the VideoCaps that name
 * them to the media engine.
 */
public final class VideoHandler {
    private static final VideoHandler INS = new VideoHandler();

    /**
     * Render handles given to the media engine; each view gets its own.
     */
    private static int nextRenderHandle = 1;

    /**
     * Replaced by both initCallVideo and clearCallVideo, so read it through getCaps after init
     * rather than keeping an older instance.
     */
    private VideoCaps caps = new VideoCaps();

    private VideoCaps dataCaps = new VideoCaps();

    private SurfaceView localCallView;

    private SurfaceView remoteCallView;

    private SurfaceView remoteBfcpView;

    private SurfaceView localHideView;

    private RelativeLayout remoteVideoView;

    /**
     * Volatile so isInit() can be read without taking the lock that initCallVideo and
     * clearCallVideo hold.
     */
    private volatile boolean isInit = false;

    /**
     * -1 means not counted yet. isSupportVideo counts once and then relies on this value, and
     * checkCameraBeforeCall overwrites it.
     */
    private int cameraCount = -1;

    /**
     * -1 means no device turn is known yet, which makes orientationPreChange do nothing.
     */
    private int lastDegree = -1;

    private int lastOrientation = -1;

    private VideoHandler() {
    }

    public static VideoHandler getIns() {
        return INS;
    }

    /**
     * Synchronized on the class because the counter is static and shared.
     */
    private static synchronized int newRenderHandle() {
        return nextRenderHandle++;
    }

    /**
     * Facing of the camera with this index: 0 back, 1 front, -1 when there is no such camera.
     */
    public int getCameraCapacty(int cameraIndex) {
        // Any RuntimeException from the camera API is logged and reported as -1, the same as an
        // index out of range.
        try {
            if (cameraIndex < 0 || cameraIndex >= Camera.getNumberOfCameras()) {
                return -1;
            }
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraIndex, info);
            return info.facing;
        } catch (RuntimeException e) {
            LogUI.e("get camera info failed");
            return -1;
        }
    }

    private int countCameras() {
        try {
            return Camera.getNumberOfCameras();
        } catch (RuntimeException e) {
            LogUI.e("get number of cameras failed");
            return 0;
        }
    }

    /**
     * Looks for the cameras before any call needs them.
     */
    public void checkCameraBeforeCall(Activity activity) {
        // Counts afresh on each call, replacing the cached count; the facings of cameras 0 and 1
        // are only logged.
        cameraCount = countCameras();
        LogUI.i("cameras: " + cameraCount + ", camera 0: " + getCameraCapacty(0) + ", camera 1: "
                + getCameraCapacty(1));
    }

    /**
     * A failed count also gives 0, which reports no video support.
     */
    public boolean isSupportVideo() {
        if (cameraCount < 0) {
            cameraCount = countCameras();
        }
        return cameraCount > 0;
    }

    /**
     * Creates the views of a video call once and returns the caps that name them.
     */
    public synchronized VideoCaps initCallVideo(Context context) {
        if (isInit) {
            return caps;
        }
        // The views are built on the application context so they do not hold on to the activity
        // that asked.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext()
                : context;
        localCallView = new SurfaceView(appContext);
        remoteCallView = new SurfaceView(appContext);
        remoteBfcpView = new SurfaceView(appContext);
        localHideView = new SurfaceView(appContext);

        DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        // The short side is clamped to at least 1 before the comparison below.
        int shortSide = Math.max(1, Math.min(metrics.widthPixels, metrics.heightPixels));
        // The test means long/short is below 1.5. For 1024x768: 2048 < 2304, so 4. For 1920x1080:
        // 3840 < 3240 is false, so 16. The value is a static on VideoCaps, shared by every caps
        // object.
        VideoCaps.screenRatio = (longSide * 2 < shortSide * 3) ? 4 : 16;

        caps = new VideoCaps();
        caps.setPlaybackLocal(newRenderHandle());
        caps.setPlaybackRemote(newRenderHandle());
        caps.setCameraIndex(frontCameraIndex());
        // The data caps only gets a remote render handle, for the shared data view.
        dataCaps = new VideoCaps();
        dataCaps.setPlaybackRemote(newRenderHandle());
        // Set only after every view and caps field is in place, so a reader that sees true gets
        // complete caps.
        isInit = true;
        LogUI.i("video init, local: " + caps.getPlaybackLocal() + ", remote: " + caps.getPlaybackRemote()
                + ", data: " + dataCaps.getPlaybackRemote() + ", camera: " + caps.getCameraIndex());
        return caps;
    }

    /**
     * Returns the first camera facing front; with no front camera, or no camera at all, it falls
     * back to index 0.
     */
    private int frontCameraIndex() {
        int count = countCameras();
        for (int i = 0; i < count; i++) {
            if (Camera.CameraInfo.CAMERA_FACING_FRONT == getCameraCapacty(i)) {
                return i;
            }
        }
        return 0;
    }

    public boolean isInit() {
        return isInit;
    }

    public VideoCaps getCaps() {
        return caps;
    }

    public VideoCaps getDataCaps() {
        return dataCaps;
    }

    public SurfaceView getLocalCallView() {
        return localCallView;
    }

    public SurfaceView getRemoteCallView() {
        return remoteCallView;
    }

    public SurfaceView getRemoteBfcpView() {
        return remoteBfcpView;
    }

    public View getLocalHideView() {
        return localHideView;
    }

    public void setRemoteVideoView(RelativeLayout remoteVideoView) {
        this.remoteVideoView = remoteVideoView;
    }

    /**
     * Removes the view from whichever ViewGroup holds it so it can be added to a layout again; a
     * null or parentless view is left alone.
     */
    private static void detach(View view) {
        if (null != view && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Drops the views of the call that has ended.
     */
    public synchronized void clearCallVideo() {
        LogUI.i("clear call video");
        // The container's children go first, then each view is detached from any other parent it
        // may still have.
        if (null != remoteVideoView) {
            remoteVideoView.removeAllViews();
        }
        detach(localCallView);
        detach(remoteCallView);
        detach(remoteBfcpView);
        detach(localHideView);
        localCallView = null;
        remoteCallView = null;
        remoteBfcpView = null;
        localHideView = null;
        // Fresh empty caps replace the old ones, but the render handle counter keeps counting.
        caps = new VideoCaps();
        dataCaps = new VideoCaps();
        isInit = false;
        // Forgetting the last turn means the first orientationChange of the next call always sends
        // a rotation.
        resetTurnDirc();
    }

    /**
     * Moves the call's video to the next camera.
     */
    public boolean switchCamera() {
        int count = countCameras();
        CVoip voip = CommonManager.getInstance().getVoip();
        // Needs at least two cameras and a voip instance; otherwise the camera index is left
        // unchanged.
        if (count < 2 || null == voip) {
            LogUI.e("no other camera to switch to");
            return false;
        }
        // Cycles through the cameras: with 2 cameras, 0 goes to 1 and 1 goes back to 0.
        caps.setCameraIndex((caps.getCameraIndex() + 1) % count);
        boolean ret = voip.switchCamera(caps);
        // Gives the new camera the last known rotation; this runs even when voip.switchCamera
        // returned false.
        orientationPreChange();
        return ret;
    }

    public void resetTurnDirc() {
        lastDegree = -1;
        lastOrientation = -1;
    }

    private static int toOrientation(int degree) {
        // 0–59 and 330–360 give 3, 60–120 give 2, and 150–210 give 1. Every other degree, such as
        // 121–149 or 211–329, gives 0.
        if ((degree >= 0 && degree < 60) || (330 <= degree && degree <= 360)) {
            return 3;
        } else if (60 <= degree && degree <= 120) {
            return 2;
        } else if (150 <= degree && degree <= 210) {
            return 1;
        }
        return 0;
    }

    /**
     * The device turned; the camera and the views follow when the quarter changes.
     */
    public void orientationChange(int degree) {
        // A negative degree is ignored and leaves both remembered values as they were.
        if (degree < 0) {
            return;
        }
        lastDegree = degree;
        int orientation = toOrientation(degree);
        // lastDegree updates on every call, but a rotation is sent only when the quarter changes.
        // For 10 then 40, both map to 3 and only the first applies; for 10 then 70, both apply.
        if (orientation == lastOrientation) {
            return;
        }
        lastOrientation = orientation;
        applyRotation(degree);
    }

    /**
     * Applies the last known device orientation again, for example after the camera changed.
     */
    public void orientationPreChange() {
        if (lastDegree < 0) {
            return;
        }
        // Unlike orientationChange, this sends the rotation even when the quarter has not changed.
        lastOrientation = toOrientation(lastDegree);
        applyRotation(lastDegree);
    }

    private void applyRotation(int degree) {
        CVoip voip = CommonManager.getInstance().getVoip();
        // Nothing is sent before initCallVideo, after clearCallVideo, or without a voip instance.
        if (!isInit || null == voip) {
            return;
        }
        voip.setCamRotation(degree, caps.getCameraIndex());
    }
}
