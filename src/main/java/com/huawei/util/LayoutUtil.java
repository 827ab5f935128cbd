package com.huawei.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.app.application.EspaceApp;

/**
 * Screen facts for layout code: size, scale against the 720 px design width, pad or phone, the
 * customized version, and the remembered positions of the floating call windows.
 */
public final class LayoutUtil {
    /**
     * Shorter screen side, in pixels, that the pixel constants of the layouts were drawn for.
     */
    private static final float DESIGN_SHORT_SIDE = 720f;

    private static final LayoutUtil INSTANCE = new LayoutUtil();

    private static boolean isPhone = true;

    private static boolean loadPortLayout = true;

    private static String customizeVersions = "";

    private static int audioFloatWinPosX = 0;

    private static int audioFloatWinPosY = 0;

    private static int videoFloatWinPosX = 0;

    private static int videoFloatWinPosY = 0;

    private int screenWidth;

    private int screenHeight;

    private LayoutUtil() {
    }

    public static LayoutUtil getInstance() {
        return INSTANCE;
    }

    private static Resources getResources() {
        Context context = EspaceApp.getIns();
        return null == context ? Resources.getSystem() : context.getResources();
    }

    /**
     * Reads the current screen size.
     */
    public synchronized void initialize() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public synchronized int getScreenWidth() {
        if (0 == screenWidth) {
            initialize();
        }
        return screenWidth;
    }

    public synchronized int getScreenHeight() {
        if (0 == screenHeight) {
            initialize();
        }
        return screenHeight;
    }

    /**
     * @return the factor from design pixels to screen pixels (shorter side / 720)
     */
    public float getScreenPXScale() {
        int shortSide = Math.min(getScreenWidth(), getScreenHeight());
        return shortSide > 0 ? shortSide / DESIGN_SHORT_SIDE : 1f;
    }

    /**
     * @return true for a large or extra large screen
     */
    public boolean isPadScreen() {
        int size = getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Puts the floating windows back at their start position.
     */
    public void resetFloatWinPos() {
        setAudioFloatWinPosX(0);
        setAudioFloatWinPosY(0);
        setVideoFloatWinPosX(0);
        setVideoFloatWinPosY(0);
    }

    /**
     * @return the display density (pixels per dp)
     */
    public static float getScaleMultiple() {
        return getResources().getDisplayMetrics().density;
    }

    public static boolean isPhone() {
        return isPhone;
    }

    public static void setIsPhone(boolean phone) {
        isPhone = phone;
    }

    public static boolean isLoadPortLayout() {
        return loadPortLayout;
    }

    public static void setLoadPortLayout(boolean load) {
        loadPortLayout = load;
    }

    public static String getCustomizeVersions() {
        return customizeVersions;
    }

    public static void setCustomizeVersions(String versions) {
        customizeVersions = versions;
    }

    /**
     * Shows the text cut at the end, with an ellipsis, to fit maxWidth pixels.
     */
    public static void setEndEllipse(TextView view, String text, int maxWidth) {
        if (null == view) {
            return;
        }
        if (null == text || maxWidth <= 0) {
            view.setText(text);
            return;
        }
        view.setText(TextUtils.ellipsize(text, view.getPaint(), maxWidth, TextUtils.TruncateAt.END));
    }

    /**
     * Limits the view to maxLines lines, ending in an ellipsis.
     */
    public static void seViewEndEllipse(TextView view, int maxLines) {
        if (null == view) {
            return;
        }
        view.setMaxLines(maxLines);
        view.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Lets the activity show over the lock screen and turn the screen on.
     */
    public static void setFrontToLock(Activity activity) {
        if (null != activity) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
    }

    public static void releaseFrontToLock(Activity activity) {
        if (null != activity) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
    }

    public static int getAudioFloatWinPosX() {
        return audioFloatWinPosX;
    }

    public static void setAudioFloatWinPosX(int x) {
        audioFloatWinPosX = x;
    }

    public static int getAudioFloatWinPosY() {
        return audioFloatWinPosY;
    }

    public static void setAudioFloatWinPosY(int y) {
        audioFloatWinPosY = y;
    }

    public static int getVideoFloatWinPosX() {
        return videoFloatWinPosX;
    }

    public static void setVideoFloatWinPosX(int x) {
        videoFloatWinPosX = x;
    }

    public static int getVideoFloatWinPosY() {
        return videoFloatWinPosY;
    }

    public static void setVideoFloatWinPosY(int y) {
        videoFloatWinPosY = y;
    }
}
