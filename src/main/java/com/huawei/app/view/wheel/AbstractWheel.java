/*
 * A vertical wheel whose subclass supplies the item height and whose item count comes from a
 * NumericWheelAdapter. Drags call doScroll directly, while flings and animated jumps drive a
 * Scroller that computeScroll turns into pixel deltas for doScroll. doScroll keeps scrollingOffset
 * within half an item by moving currentItem as items cross the middle. Once the scroller has
 * stopped and no finger is down, justify animates the remaining offset to zero and then clears
 * isScrollingPerformed.
 */
package com.huawei.app.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.huawei.app.view.wheel.adapter.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of items that the user turns by dragging or flinging; it always comes to rest with one
 * item in its middle, the current item. Tapping an item tells the clicking listeners.
 */
public abstract class AbstractWheel extends View {
    private static final int SCROLL_DURATION = 400;

    protected int currentItem = 0;

    protected int visibleItems = 4;

    protected boolean isCyclic = false;

    protected NumericWheelAdapter viewAdapter;

    /**
     * how far, in pixels, the items are moved from the rest position; positive shows earlier items
     */
    protected float scrollingOffset;

    /**
     * whether the wheel is being turned
     */
    protected boolean isScrollingPerformed;

    private final List<CommonInterface.OnWheelClickedListener> clickingListeners =
        new ArrayList<CommonInterface.OnWheelClickedListener>();

    private final GestureDetector gestureDetector;

    private final Scroller scroller;

    /**
     * Last Y read from the scroller. Each animation starts at 0 and resets this field, so
     * computeScroll can hand doScroll the difference between readings.
     */
    private int lastScrollY;

    /**
     * whether a finger is on the wheel
     */
    private boolean touching;

    public AbstractWheel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                doScroll(-distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                // The bounds are wide enough that only friction ends the fling; the ends of a
                // non-cyclic wheel are enforced in doScroll, which stops the scroller there.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                startScrolling();
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int itemHeight = getItemHeight();
                if (itemHeight > 0) {
                    // For example, with itemHeight 50, view height 200 and offset 0, a tap at
                    // y=160 gives (160-100)/50=1.2, which rounds to 1: the item just below the
                    // current one. Past either end of a non-cyclic wheel, normalize returns -1 and
                    // no listener is told.
                    int shift = Math.round((e.getY() - getHeight() / 2f - scrollingOffset) / itemHeight);
                    int index = normalize(currentItem + shift);
                    if (index >= 0) {
                        notifyClickListenersAboutClick(index);
                    }
                }
                return true;
            }
        });
    }

    /**
     * @return the height of one item in pixels
     */
    protected abstract int getItemHeight();

    public void setViewAdapter(NumericWheelAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        requestLayout();
        invalidate();
    }

    public NumericWheelAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        this.visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * @param animated whether the wheel turns to the item rather than jump to it
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count <= 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            index = normalize(index);
        }
        // Jumping needs no animation, so any running scroll is stopped and the offset cleared.
        if (!animated || getItemHeight() <= 0) {
            scroller.forceFinished(true);
            scrollingOffset = 0;
            currentItem = index;
            isScrollingPerformed = false;
            invalidate();
            return;
        }
        int shift = index - currentItem;
        if (isCyclic) {
            // The shorter way round.
            int other = shift > 0 ? shift - count : shift + count;
            if (Math.abs(other) < Math.abs(shift)) {
                shift = other;
            }
        }
        scroller.forceFinished(true);
        lastScrollY = 0;
        // The scroll covers the whole shift and also cancels the present offset. A negative shift
        // gives a positive distance, which doScroll turns into earlier items.
        scroller.startScroll(0, 0, 0, (int) (-shift * getItemHeight() - scrollingOffset), SCROLL_DURATION);
        startScrolling();
        invalidate();
    }

    public void addClickingListener(CommonInterface.OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    protected void notifyClickListenersAboutClick(int item) {
        for (CommonInterface.OnWheelClickedListener listener : clickingListeners) {
            listener.onItemClicked(this, item);
        }
    }

    protected int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /**
     * @return the index of the item at a position past the ends, or -1 when there is none
     */
    protected int normalize(int index) {
        int count = getItemsCount();
        if (count <= 0) {
            return -1;
        }
        if (index >= 0 && index < count) {
            return index;
        }
        if (!isCyclic) {
            return -1;
        }
        // Java's % keeps the sign of the dividend: with count 10, index -3 gives -3, then 7, and
        // index 12 gives 2.
        int result = index % count;
        return result < 0 ? result + count : result;
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            invalidate();
        }
    }

    /**
     * Moves the items by delta pixels, taking the item that reaches the middle as current.
     */
    protected void doScroll(float delta) {
        int itemHeight = getItemHeight();
        int count = getItemsCount();
        if (itemHeight <= 0 || count <= 0) {
            return;
        }
        scrollingOffset += delta;
        // For example, with itemHeight 50, an offset of 10 and a delta of 35, the offset becomes
        // 45, shift rounds to 1, the previous item becomes current and the offset drops to -5.
        int shift = Math.round(scrollingOffset / itemHeight);
        int target = currentItem - shift;
        if (isCyclic) {
            target = normalize(target);
        } else if (target < 0 || target >= count) {
            // The wheel stops at its ends.
            target = target < 0 ? 0 : count - 1;
            // The shift is recomputed so that only the items actually passed are taken off the
            // offset; stopping the scroller ends a fling at the wheel's end.
            shift = currentItem - target;
            scroller.forceFinished(true);
        }
        currentItem = target;
        scrollingOffset -= shift * itemHeight;
        float half = itemHeight / 2f;
        // At a clamped end the offset could keep growing, so it is held to half an item either
        // way.
        scrollingOffset = Math.max(-half, Math.min(half, scrollingOffset));
        invalidate();
    }

    @Override
    public void computeScroll() {
        // computeScroll runs on each draw, so the scroller advances the wheel one frame at a time.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            doScroll(y - lastScrollY);
            lastScrollY = y;
            postInvalidateOnAnimation();
        } else if (isScrollingPerformed && !touching) {
            justify();
        }
    }

    /**
     * Brings the current item exactly to the middle once the wheel is let go.
     */
    private void justify() {
        // Offsets under one pixel are simply cleared. Otherwise a short scroll back to zero
        // starts, and when it ends computeScroll calls justify again, which then takes the else
        // branch.
        if (Math.abs(scrollingOffset) >= 1f) {
            lastScrollY = 0;
            scroller.startScroll(0, 0, 0, Math.round(-scrollingOffset), SCROLL_DURATION / 2);
            postInvalidateOnAnimation();
        } else {
            scrollingOffset = 0;
            isScrollingPerformed = false;
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed even when the wheel cannot turn, so they do not fall through to
        // views behind it.
        if (!isEnabled() || getItemsCount() <= 0) {
            return true;
        }
        // A new touch stops any fling so the finger catches the wheel, and keeps the parent from
        // taking over the drag.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touching = true;
            scroller.forceFinished(true);
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        // The detector runs before the release check below, so a fling it starts on ACTION_UP
        // leaves the scroller unfinished and justify waits for it.
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            if (scroller.isFinished() && isScrollingPerformed) {
                justify();
            }
        }
        return handled || super.onTouchEvent(event);
    }
}
