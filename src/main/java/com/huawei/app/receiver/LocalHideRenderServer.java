package com.huawei.app.receiver;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.huawei.common.CommonManager;
import com.huawei.common.LogUI;
import com.huawei.logic.CVoip;
import com.huawei.logic.CallLogic;

/**
 * Hosts the hidden local capture view that the media engine draws the camera into while a video
 * call runs. The view sits in a one-pixel overlay window, or inside the call screen where the
 * overlay is not allowed. The service also pauses the camera while the application is in the
 * background and resumes it when the user comes back.
 */
public class LocalHideRenderServer extends Service {
    /**
     * voip status of a call in progress
     */
    private static final int VOIP_STATUS_TALKING = 9;

    private static LocalHideRenderServer instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private WindowManager windowManager;

    /**
     * the hidden view while it is in the overlay window
     */
    private View windowView;

    /**
     * the hidden view while it is inside the call screen, and its container there
     */
    private View fragmentView;

    private LinearLayout fragmentContainer;

    private boolean background;

    private boolean needAdd;

    /**
     * @return the running service, or null
     */
    public static LocalHideRenderServer getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        synchronized (LocalHideRenderServer.class) {
            instance = this;
        }
        LogUI.i("LocalHideRenderServer created");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Takes the hidden view off the screen and stops the service; the call screen calls it when
     * the call ends.
     */
    @Override
    public void onDestroy() {
        synchronized (LocalHideRenderServer.class) {
            if (instance != this) {
                return;
            }
            instance = null;
        }
        removeView();
        removeViewInCallFragment();
        background = false;
        needAdd = false;
        stopSelf();
        super.onDestroy();
        LogUI.i("LocalHideRenderServer destroyed");
    }

    /**
     * @return whether the hidden view is on screen
     */
    public boolean isDone() {
        return windowView != null || fragmentView != null;
    }

    /**
     * Puts the hidden view in a one-pixel overlay window.
     */
    public void addView(View view) {
        if (view == null || view == windowView) {
            return;
        }
        removeView();
        detachFromParent(view);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = 1;
        params.height = 1;
        try {
            windowManager.addView(view, params);
            windowView = view;
        } catch (RuntimeException e) {
            LogUI.e("add local hide view fail: " + e.getMessage());
        }
    }

    /**
     * Takes the view out of the overlay window, if it is there.
     */
    public void removeView(View view) {
        if (view != null && view == windowView) {
            removeView();
        }
    }

    /**
     * Takes whatever view is in the overlay window out of it.
     */
    public void removeView() {
        if (windowView == null) {
            return;
        }
        try {
            windowManager.removeView(windowView);
        } catch (RuntimeException e) {
            LogUI.e("remove local hide view fail: " + e.getMessage());
        }
        windowView = null;
    }

    /**
     * Puts the hidden view into a container of the call screen, for when no overlay is allowed.
     */
    public void addViewInCallFragment(View view, LinearLayout container) {
        if (view == null || container == null) {
            return;
        }
        if (view == fragmentView && view.getParent() == container) {
            return;
        }
        removeViewInCallFragment();
        detachFromParent(view);
        container.addView(view, new LinearLayout.LayoutParams(1, 1));
        fragmentView = view;
        fragmentContainer = container;
    }

    public void removeViewInCallFragment(View view) {
        if (view != null && view == fragmentView) {
            removeViewInCallFragment();
        }
    }

    public void removeViewInCallFragment() {
        if (fragmentView != null && fragmentContainer != null) {
            fragmentContainer.removeView(fragmentView);
        }
        fragmentView = null;
        fragmentContainer = null;
    }

    /**
     * Takes the hidden view off every host, so that it can be put where the overlay permission
     * now allows.
     */
    public void resetView() {
        removeView();
        removeViewInCallFragment();
    }

    private static void detachFromParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * @param needAdd true puts the hidden view on screen anew and restarts the camera
     */
    public void setNeedAdd(boolean needAdd) {
        this.needAdd = needAdd;
        if (!needAdd) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                readdView();
            }
        });
    }

    private void readdView() {
        if (!needAdd) {
            return;
        }
        needAdd = false;
        if (windowView != null) {
            View view = windowView;
            removeView();
            addView(view);
        } else if (fragmentView != null) {
            View view = fragmentView;
            LinearLayout container = fragmentContainer;
            removeViewInCallFragment();
            addViewInCallFragment(view, container);
        }
        startCameraStream();
    }

    public void stopCameraStream() {
        CVoip voip = CommonManager.getInstance().getVoip();
        if (voip != null) {
            voip.controlVideoCapture(false);
        }
    }

    public void startCameraStream() {
        CVoip voip = CommonManager.getInstance().getVoip();
        if (voip != null) {
            voip.controlVideoCapture(true);
        }
    }

    public boolean isBackground() {
        return background;
    }

    public void setBackground(boolean background) {
        this.background = background;
    }

    /**
     * The application left the screen: the camera of a video call stops.
     */
    public void doInBackground() {
        if (background) {
            return;
        }
        if (VOIP_STATUS_TALKING != CallLogic.getIns().getVoipStatus() || !CallLogic.getIns().isVideoCall()) {
            return;
        }
        background = true;
        stopCameraStream();
        LogUI.i("video call in background, camera stopped");
    }

    /**
     * The user came back: the camera of the video call runs again.
     */
    public void doBackFromBackground() {
        if (!background) {
            return;
        }
        background = false;
        if (VOIP_STATUS_TALKING == CallLogic.getIns().getVoipStatus() && CallLogic.getIns().isVideoCall()) {
            startCameraStream();
            LogUI.i("video call back from background, camera started");
        }
    }

    /**
     * @param screenOff true when the screen was switched off, which counts as leaving the screen
     */
    public void setScreenOff(boolean screenOff) {
        if (screenOff) {
            doInBackground();
        }
    }
}
