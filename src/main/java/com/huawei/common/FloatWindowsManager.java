/*
 * Keeps at most one audio overlay, one video overlay and one 1x1 floating dot on screen, each held
 * in a static field and attached to or detached from one cached WindowManager. Each create method
 * does nothing while its view already exists. Each remove method detaches the view and nulls its
 * field, so the next create builds a fresh view. The two overlay remove methods also clear the
 * view's data and drop its layout params. The overlay window type is chosen by platform level:
 * toast type on KitKat through N, application overlay from O on, and phone type otherwise.
 */
package com.huawei.common;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.huawei.app.view.AudioFloatWindowView;
import com.huawei.app.view.VideoFloatWindowView;
import com.huawei.util.LayoutUtil;

public final class FloatWindowsManager {

    /**
     * Set on creation and nulled on removal; while non-null, createAudioFloatWindow does nothing.
     */
    private static AudioFloatWindowView audioFloatWindow;

    private static VideoFloatWindowView videoFloatWindow;

    /**
     * Fetched from the first context passed in and reused for every later call, whatever context
     * that call supplies.
     */
    private static WindowManager mWindowManager;

    /**
     * Built together with the audio view and set back to null in removeAudioFloatWindow.
     */
    private static WindowManager.LayoutParams audioFloatWindowParams;

    private static WindowManager.LayoutParams videoFloatWindowParams;

    /**
     * Private constructor: the class is used only through its static members.
     */
    private FloatWindowsManager() {

    }

    /**
     * The window takes its size from the view's own reported dimensions and its position from
     * LayoutUtil.
     */
    public static void createAudioFloatWindow(Context context) {
        WindowManager windowManager = getWindowManager(context);
        if (audioFloatWindow == null) {
            audioFloatWindow = new AudioFloatWindowView(context);

            if (audioFloatWindowParams == null) {
                audioFloatWindowParams = new WindowManager.LayoutParams();
                // Phone type is the fallback for levels the branches below skip; for example,
                // level 25 (N_MR1) is above N and below O, so it keeps this type.
                audioFloatWindowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                    // Compatible with 19~24
                    audioFloatWindowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Compatible with O
                    audioFloatWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                }
                audioFloatWindowParams.format = PixelFormat.RGBA_8888;
                // Touches outside the window's bounds still reach the windows beneath it, and the
                // window never takes key focus, so the app underneath keeps keyboard input.
                audioFloatWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                // With top-left gravity, x and y are offsets from the screen's top-left corner;
                // for example, x=100 and y=200 put the window's corner 100 px right and 200 px
                // down.
                audioFloatWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
                audioFloatWindowParams.width = audioFloatWindow.getmViewWidth();
                audioFloatWindowParams.height = audioFloatWindow.getmViewHeight();
                audioFloatWindowParams.x = LayoutUtil.getAudioFloatWinPosX();
                audioFloatWindowParams.y = LayoutUtil.getAudioFloatWinPosY();

            }
            // The view receives the same params object that is passed to addView.
            audioFloatWindow.setParams(audioFloatWindowParams);
            windowManager.addView(audioFloatWindow, audioFloatWindowParams);
        }
    }

    /**
     * Lazily looks up the window service once and caches it for all windows.
     */
    private static WindowManager getWindowManager(Context context) {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }


    public static void removeAudioFloatWindow(Context context) {
        if (audioFloatWindow != null) {
            WindowManager windowManager = getWindowManager(context);
            // Clears the view's data before detaching it, then nulls both the view and its params
            // so the next create rebuilds them.
            audioFloatWindow.clearData();
            windowManager.removeView(audioFloatWindow);
            audioFloatWindow = null;
            audioFloatWindowParams = null;
        }
    }



    /**
     * isMediaBfcp and isDataView are used only on creation and are ignored while a video window
     * exists.
     */
    public static void createVideoFloatWindow(Context context,Boolean isMediaBfcp,Boolean isDataView) {
        // Follows the same steps as the audio path, but with the video view's size and the video
        // position from LayoutUtil.
        WindowManager windowManager = getWindowManager(context);
        if (videoFloatWindow == null) {
            videoFloatWindow = new VideoFloatWindowView(context,isMediaBfcp,isDataView);

            if (videoFloatWindowParams == null) {
                videoFloatWindowParams = new WindowManager.LayoutParams();
                videoFloatWindowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                    // Compatible with 19~24
                    videoFloatWindowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Compatible with O
                    videoFloatWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                }
                videoFloatWindowParams.format = PixelFormat.RGBA_8888;
                videoFloatWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                videoFloatWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
                videoFloatWindowParams.width = videoFloatWindow.getmViewWidth();
                videoFloatWindowParams.height = videoFloatWindow.getmViewHeight();
                videoFloatWindowParams.x = LayoutUtil.getVideoFloatWinPosX();
                videoFloatWindowParams.y = LayoutUtil.getVideoFloatWinPosY();

            }
            videoFloatWindow.setParams(videoFloatWindowParams);
            windowManager.addView(videoFloatWindow, videoFloatWindowParams);
        }
    }


    public static void removeVideoFloatWindow(Context context) {

        if (videoFloatWindow != null) {
            WindowManager windowManager = getWindowManager(context);
            // Video teardown follows the same order as audio: clear data, detach, then null the
            // view and its params.
            videoFloatWindow.clearData();
            windowManager.removeView(videoFloatWindow);
            videoFloatWindow = null;
            videoFloatWindowParams = null;
        }
    }

    /**
     * Removes audio first, then video; either call does nothing if that window is absent.
     */
    public static void removeAllFloatWindow(Context context) {

        removeAudioFloatWindow(context);
        removeVideoFloatWindow(context);
    }


    /**
     * Forwarded only while a video window exists; otherwise the call is ignored.
     */
    public static void updateShareGLView() {
        if (videoFloatWindow != null) {
            videoFloatWindow.updateShareGLView();
        }
    }

    /**
     * An empty FrameLayout shown as a 1x1 overlay window, created and removed independently of the
     * audio and video windows.
     */
    private static FrameLayout floatingDot;

    /**
     * Builds fresh params on every creation and keeps no reference to them, unlike the audio and
     * video windows.
     */
    public static void createFloatingDot(Context context) {
        if (floatingDot == null) {
            WindowManager windowManager = getWindowManager(context);
            floatingDot = new FrameLayout(context);

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                // Compatible with 19~24
                params.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Compatible with O
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.gravity = Gravity.LEFT | Gravity.TOP;
            // A 1x1 window at the top-left corner (0,0).
            params.width = 1;
            params.height = 1;
            params.x = 0;
            params.y = 0;

            // Stores the same params on the view before attaching it.
            floatingDot.setLayoutParams(params);

            windowManager.addView(floatingDot, params);
        }
    }

    public static void removeFloatingDot(Context context) {

        if (floatingDot != null) {
            WindowManager windowManager = getWindowManager(context);
            // Only detaches the view; no data is cleared, since it is a plain FrameLayout.
            windowManager.removeView(floatingDot);
            floatingDot = null;
        }
    }
}
