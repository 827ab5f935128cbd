package com.huawei.app.view;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.app.widget.InputMethodWatcherLayout;

/**
 * Layout that tells its listener each time its size changes after the first layout, for example
 * when the soft keyboard opens or closes.
 */
public class ResizeLayout extends InputMethodWatcherLayout {
    private OnResizeListener onResizeListener;

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnResizeListener(OnResizeListener listener) {
        this.onResizeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldw + oldh != 0 && onResizeListener != null) {
            onResizeListener.resize();
        }
    }

    /**
     * Told when the layout has been resized.
     */
    public interface OnResizeListener {
        void resize();
    }
}
