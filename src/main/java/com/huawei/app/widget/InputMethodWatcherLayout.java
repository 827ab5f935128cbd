/*
 * Infers whether the input method is open from height changes of this layout and reports each
 * change to an optional listener. A shrink of at least 200 pixels while closed reports open, and a
 * growth of at least 200 while open reports closed. isOpen holds the last reported state, so
 * repeated changes in one direction fire once.
 */
package com.huawei.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.huawei.common.LogUI;

public class InputMethodWatcherLayout extends RelativeLayout {
    private InputMethodChangedListener listener;

    private boolean isOpen = false;

    public InputMethodWatcherLayout(Context context) {
        super(context);
    }

    public InputMethodWatcherLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputMethodWatcherLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setInputMethodChangedListener(InputMethodChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogUI.d("home page size change  hight = " + h + "    oldheight = " + oldh);
        // The first layout arrives with an old size of 0x0, so it is skipped and only sets the
        // baseline.
        if (oldw + oldh != 0) {
            // Example: 1800 to 1100 is a drop of 700, so it reports open; a later change from 1100
            // to 1150 is under 200 and is ignored.
            if (Math.abs(h - oldh) >= 200) {
                if (!isOpen && oldh > h) {
                    isOpen = true;
                    // isOpen changes even with no listener, so one set later only hears later
                    // transitions.
                    if (listener != null) {
                        listener.onInputMethodChanged(true);
                    }
                } else if (isOpen && oldh < h) {
                    isOpen = false;
                    if (listener != null) {
                        listener.onInputMethodChanged(false);
                    }
                }
            }
        } else {
            return;
        }
    }

    public interface InputMethodChangedListener {
        void onInputMethodChanged(boolean isOpen);
    }
}
