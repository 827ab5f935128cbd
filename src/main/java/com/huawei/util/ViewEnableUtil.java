package com.huawei.util;

import android.view.View;

/**
 * Puts reused list row views back into their enabled state.
 */
public final class ViewEnableUtil {
    private ViewEnableUtil() {
    }

    public static void resumeViews(View[] views) {
        if (null == views) {
            return;
        }
        for (View view : views) {
            if (null != view) {
                view.setEnabled(true);
            }
        }
    }
}
