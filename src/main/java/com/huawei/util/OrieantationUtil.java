package com.huawei.util;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import com.huawei.app.application.EspaceApp;
import com.huawei.common.LogUI;

/**
 * Camera and display rotation: the mounting angles of the front and back camera sensors and
 * the rotation of the display.
 */
public final class OrieantationUtil {
    private static final OrieantationUtil INSTANCE = new OrieantationUtil();

    /**
     * Mounting angle of the front camera sensor, 0 when there is none.
     */
    private int deviceReferenceAngle = 0;

    /**
     * Mounting angle of the back camera sensor, 0 when there is none.
     */
    private int deviceBackReferenceAngle = 0;

    /**
     * Rotation of the display in degrees, as last read by setDefaultVideoDisplayRotate.
     */
    private int displayRotation = 0;

    private OrieantationUtil() {
    }

    public static OrieantationUtil getIns() {
        return INSTANCE;
    }

    private static int getSensorAngle(int facing, int def) {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (facing == info.facing) {
                    return info.orientation;
                }
            }
        } catch (RuntimeException e) {
            LogUI.e("read camera info failed.");
        }
        return def;
    }

    public void setDeviceReferenceAngle() {
        deviceReferenceAngle = getSensorAngle(Camera.CameraInfo.CAMERA_FACING_FRONT, 0);
    }

    public void setDeviceBackReferenceAngle() {
        deviceBackReferenceAngle = getSensorAngle(Camera.CameraInfo.CAMERA_FACING_BACK, 0);
    }

    public int getDevicereferenceangle() {
        return deviceReferenceAngle;
    }

    /**
     * Reads the current rotation of the display.
     */
    public void setDefaultVideoDisplayRotate() {
        Context context = EspaceApp.getIns();
        if (null == context) {
            return;
        }
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        switch (manager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                displayRotation = 90;
                break;
            case Surface.ROTATION_180:
                displayRotation = 180;
                break;
            case Surface.ROTATION_270:
                displayRotation = 270;
                break;
            default:
                displayRotation = 0;
                break;
        }
    }

    /**
     * @param cameraFacing Camera.CameraInfo.CAMERA_FACING_FRONT or _BACK
     * @return the angle for Camera.setDisplayOrientation so the preview shows upright
     */
    public int getDisplayOrientation(int cameraFacing) {
        setDefaultVideoDisplayRotate();
        if (Camera.CameraInfo.CAMERA_FACING_FRONT == cameraFacing) {
            // The front preview is mirrored.
            return (360 - (deviceReferenceAngle + displayRotation) % 360) % 360;
        }
        return (deviceBackReferenceAngle - displayRotation + 360) % 360;
    }

    /**
     * @param cameraType 1 for the front camera, 0 for the back one
     * @return the sensor's mounting angle in quarter turns (0 to 3)
     */
    public int calcCamOrieantation(int cameraType) {
        int angle = Camera.CameraInfo.CAMERA_FACING_FRONT == cameraType
                ? deviceReferenceAngle : deviceBackReferenceAngle;
        return (angle / 90) % 4;
    }
}
