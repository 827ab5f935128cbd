// Stand-in for the vendor data-conference engine: the view that shows shared content of a ConfInstance and lets the user zoom and pan it.
package com.huawei.meeting;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class ConfGLView extends View {
    private static final float MAX_SCALE = 4F;

    private final ScaleGestureDetector scaleDetector;
    private ConfInstance conf;
    private GestureDetector gestureDetector;
    private float scale = 1F;
    private float offsetX;
    private float lastX;

    public ConfGLView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale = Math.max(1F, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                render();
                return true;
            }
        });
    }

    public void setConf(ConfInstance conf) {
        this.conf = conf;
    }

    /** Kind of shared content (1 document, 2 desktop, 512 whiteboard); the stand-in draws no content, so all kinds look alike. */
    public void setViewType(int type) {
    }

    public void update() {
        invalidate();
    }

    public void setGD(GestureDetector detector) {
        gestureDetector = detector;
    }

    public float GetScaleFactor() {
        return scale;
    }

    /** Half the view width: the horizontal offset may reach this times (scale - 1) either way. */
    public float GetBoundaryX() {
        return getWidth() / 2F;
    }

    public int GetOffsetX() {
        return Math.round(offsetX);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
                && !scaleDetector.isInProgress()) {
            offsetX += event.getX() - lastX;
            lastX = event.getX();
            render();
        }
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    private void render() {
        float limit = GetBoundaryX() * (scale - 1F);
        offsetX = Math.max(-limit, Math.min(limit, offsetX));
        if (conf != null) {
            conf.as_setscalerate(scale, offsetX, 0F);
        }
        invalidate();
    }
}
