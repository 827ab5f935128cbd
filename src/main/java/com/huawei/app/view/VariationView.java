package com.huawei.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.huawei.reader.ReaderChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Container of the remote video that turns touches into reader gestures: a tap is a click,
 * a sideways drag a move (ended by a move whose first event is the ACTION_UP).
 */
public class VariationView extends RelativeLayout {
    private final List<ReaderChangeListener> listeners = new ArrayList<ReaderChangeListener>();

    private final GestureDetector gestureDetector;

    /**
     * origin of the render area in this view
     */
    private int renderLeft;

    private int renderTop;

    /**
     * whether the current touch has moved
     */
    private boolean moving;

    public VariationView(Context context) {
        this(context, null);
    }

    public VariationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VariationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (ReaderChangeListener listener : new ArrayList<ReaderChangeListener>(listeners)) {
                    listener.onReaderClick();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                moving = true;
                MotionEvent from = toRender(e1);
                MotionEvent to = toRender(e2);
                for (ReaderChangeListener listener : new ArrayList<ReaderChangeListener>(listeners)) {
                    listener.onReaderMove(from, to, distanceX);
                }
                if (from != null) {
                    from.recycle();
                }
                to.recycle();
                return true;
            }
        });
    }

    public void regReaderChangeListener(ReaderChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Forgets the gesture in progress.
     */
    public void resetData() {
        if (moving) {
            moving = false;
            notifyMoveEnd(null);
        }
    }

    /**
     * @param left left of the render area in this view
     * @param top top of the render area in this view
     */
    public void setRenderRect(int left, int top) {
        this.renderLeft = left;
        this.renderTop = top;
    }

    /**
     * @return a copy of the event in the coordinates of the render area
     */
    private MotionEvent toRender(MotionEvent event) {
        if (event == null) {
            return null;
        }
        MotionEvent copy = MotionEvent.obtain(event);
        copy.offsetLocation(-renderLeft, -renderTop);
        return copy;
    }

    private void notifyMoveEnd(MotionEvent event) {
        MotionEvent up = event == null
            ? MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0) : toRender(event);
        up.setAction(MotionEvent.ACTION_UP);
        for (ReaderChangeListener listener : new ArrayList<ReaderChangeListener>(listeners)) {
            listener.onReaderMove(up, up, 0);
        }
        up.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && moving) {
            moving = false;
            notifyMoveEnd(event);
        }
        return true;
    }
}
