package com.huawei.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Button image inside a list row. It takes no pressed state from the row, so tapping the row
 * does not highlight it; only a touch on the image itself does.
 */
public class ListItemImageView extends ImageView {
    public ListItemImageView(Context context) {
        super(context);
    }

    public ListItemImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListItemImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setPressed(boolean pressed) {
        if (pressed && getParent() instanceof View && ((View) getParent()).isPressed()) {
            return;
        }
        super.setPressed(pressed);
    }
}
