/*
 * Shows one page view at a time from an Adapter, built in onLayout once the size is known and
 * rebuilt when the size or page changes. Touches go to a ScaleGestureDetector and, when no pinch
 * is running, to a GestureDetector. Their callbacks change scale, pageLeft, pageTop and dragX and
 * request layout, and onLayout turns that state into the page's bounds. When a touch ends, the
 * reader either turns the page or posts settleTask, which calls resetHQ. Listeners sit in a
 * CopyOnWriteArrayList, so iterating them from a render thread does not clash with reg or unreg
 * calls.
 */
package com.huawei.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shows one page of a ReadDoc at a time (the page views come from a PageAdapter). A horizontal
 * swipe turns the page, two fingers zoom, a drag moves a zoomed page, and a tap is passed on.
 * When the reader settles, the page renders the visible part sharply and the listeners get the
 * picture through onReaderStop.
 */
public class ReaderView extends ViewGroup
        implements GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener {
    /**
     * Upper zoom limit applied in onScale; the lower limit is 1, the unzoomed size.
     */
    private static final float MAX_SCALE = 5f;

    private final List<ReaderChangeListener> listeners = new CopyOnWriteArrayList<ReaderChangeListener>();

    private final GestureDetector gestureDetector;

    private final ScaleGestureDetector scaleDetector;

    /**
     * Minimum horizontal fling speed for a page turn, in pixels per second, e.g. 2000 at density
     * 2.
     */
    private final float flingVelocity;

    private Adapter adapter;

    /**
     * Read by the page views from their render threads.
     */
    private volatile int currentPage;

    private PageView pageView;

    /**
     * Reader size the page view was built for; another size builds it again.
     */
    private int builtWidth;

    private int builtHeight;

    private float scale = 1f;

    /**
     * Page position kept between layouts: onScroll and onScale move it, and onLayout centres or
     * clamps it.
     */
    private float pageLeft;

    private float pageTop;

    /**
     * Horizontal offset of the unzoomed page while it is dragged to turn.
     */
    private float dragX;

    /**
     * True from onScaleBegin to onScaleEnd; onScroll ignores drags meanwhile.
     */
    private boolean scaling;

    /**
     * Set when a fling turned the page, so endTouch of the same touch neither turns again nor
     * springs back.
     */
    private boolean flung;

    /**
     * The current drag goes past the first or last page and is handed to the listeners.
     */
    private boolean passMove;

    /**
     * endTouch removes any queued copy before posting, so several quick touch ends render once.
     */
    private final Runnable settleTask = new Runnable() {
        @Override
        public void run() {
            resetHQ();
        }
    };

    public ReaderView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, this);
        scaleDetector = new ScaleGestureDetector(context, this);
        flingVelocity = 1000 * context.getResources().getDisplayMetrics().density;
    }

    public void regReaderChangeListener(ReaderChangeListener listener) {
        // Null and duplicate listeners are skipped, so each registered listener gets every event
        // once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregReaderChangeListener(ReaderChangeListener listener) {
        listeners.remove(listener);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // A new adapter restarts at page 0; the page itself is built by the next onLayout.
        currentPage = 0;
        dropPage();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Shows the page; it is built as soon as the reader has a size.
     */
    public void setDisplayView(int page) {
        // Without an adapter, or for an out-of-range page, nothing changes and no listener is
        // told.
        if (adapter == null || page < 0 || page >= adapter.getCount()) {
            return;
        }
        currentPage = page;
        dropPage();
        for (ReaderChangeListener listener : listeners) {
            listener.onReaderChange();
        }
    }

    /**
     * Renders what is shown now again and hands it to the listeners.
     */
    public void resetHQ() {
        // Nothing is rendered before the page has been laid out with a size.
        if (pageView == null || pageView.getWidth() <= 0 || pageView.getHeight() <= 0) {
            return;
        }
        if (scale <= 1f) {
            pageView.removeHQ();
        }
        pageView.addHQ(pageView.getWidth(), pageView.getHeight(), this);
    }

    /**
     * Called by the page views, on the UI thread or a render thread.
     */
    public void notifyReaderStop(Bitmap bitmap) {
        for (ReaderChangeListener listener : listeners) {
            listener.onReaderStop(bitmap);
        }
    }

    private void dropPage() {
        // Runs outside layout, so it removes views normally and asks for a layout. builtWidth 0
        // makes onLayout build the page again.
        removeAllViews();
        pageView = null;
        builtWidth = 0;
        builtHeight = 0;
        scale = 1f;
        dragX = 0;
        requestLayout();
        invalidate();
    }

    private void buildPage(int width, int height) {
        // Runs inside onLayout, so the InLayout variants change children without requesting yet
        // another layout.
        removeAllViewsInLayout();
        pageView = null;
        builtWidth = width;
        builtHeight = height;
        scale = 1f;
        dragX = 0;
        // Covers an adapter that shrank after currentPage was chosen; the reader then shows
        // nothing.
        if (currentPage >= adapter.getCount()) {
            return;
        }
        View view = adapter.getView(currentPage, null, this);
        // Only PageView children are shown; any other view leaves the reader empty.
        if (!(view instanceof PageView)) {
            return;
        }
        pageView = (PageView) view;
        addViewInLayout(pageView, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT), true);
        measurePage();
    }

    private void measurePage() {
        // UNSPECIFIED lets the page take its natural size; the zoom is applied in onLayout, not
        // during measuring.
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        pageView.measure(spec, spec);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        if (pageView != null) {
            measurePage();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (adapter == null || width <= 0 || height <= 0) {
            return;
        }
        if (pageView == null || width != builtWidth || height != builtHeight) {
            buildPage(width, height);
        }
        if (pageView == null) {
            return;
        }
        // Example: a page measured at 800x600 at scale 2 lays out at 1600x1200.
        int pageWidth = Math.round(pageView.getMeasuredWidth() * scale);
        int pageHeight = Math.round(pageView.getMeasuredHeight() * scale);
        // A page no wider than the reader is centred and shifted by dragX. A wider one keeps
        // pageLeft, clamped so no gap shows, e.g. reader 1000 and page 1600 keep it within
        // -600..0. The vertical case works the same way, without a drag offset.
        pageLeft = pageWidth <= width ? (width - pageWidth) / 2f + dragX : clamp(pageLeft, width - pageWidth, 0);
        pageTop = pageHeight <= height ? (height - pageHeight) / 2f : clamp(pageTop, height - pageHeight, 0);
        int left = Math.round(pageLeft);
        int top = Math.round(pageTop);
        pageView.layout(left, top, left + pageWidth, top + pageHeight);
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event. The gesture detector is skipped during a pinch, so
        // zooming does not also scroll or tap.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            endTouch(event);
        }
        return true;
    }

    private void endTouch(MotionEvent event) {
        // The listeners' drag is closed with a copy of the last event set to ACTION_UP, passed as
        // both events with distance 0; the copy is then recycled.
        if (passMove) {
            passMove = false;
            MotionEvent end = MotionEvent.obtain(event);
            end.setAction(MotionEvent.ACTION_UP);
            for (ReaderChangeListener listener : listeners) {
                listener.onReaderMove(end, end, 0);
            }
            end.recycle();
        }
        if (flung) {
            flung = false;
            return;
        }
        // An unzoomed drag past a quarter of the width turns the page, and a negative dragX goes
        // to the next page. For example, width 1080 and dragX -300 beats 270. If turnPage fails,
        // the page springs back below.
        if (scale <= 1f && Math.abs(dragX) > getWidth() / 4f && turnPage(dragX < 0 ? 1 : -1)) {
            return;
        }
        dragX = 0;
        requestLayout();
        removeCallbacks(settleTask);
        post(settleTask);
    }

    private boolean turnPage(int step) {
        int target = currentPage + step;
        if (adapter == null || target < 0 || target >= adapter.getCount()) {
            return false;
        }
        setDisplayView(target);
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // GestureDetector delivers later scroll, fling and tap callbacks only when onDown returns
        // true.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        for (ReaderChangeListener listener : listeners) {
            listener.onReaderClick();
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (scaling || pageView == null) {
            return true;
        }
        if (scale > 1f) {
            // When zoomed, the page follows the finger; distanceX is the old minus the new
            // position, hence the subtraction. onLayout clamps the result.
            pageLeft -= distanceX;
            pageTop -= distanceY;
        } else {
            float next = dragX - distanceX;
            // A drag may move only toward an existing page: leftward needs a next page, rightward
            // a previous one. Otherwise the offset stays 0 and the drag goes to the listeners, and
            // passMove makes endTouch close it.
            boolean hasPage = next < 0 ? currentPage + 1 < adapter.getCount() : currentPage > 0;
            if (hasPage) {
                dragX = next;
            } else {
                dragX = 0;
                passMove = true;
                for (ReaderChangeListener listener : listeners) {
                    listener.onReaderMove(e1, e2, distanceX);
                }
            }
        }
        requestLayout();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only an unzoomed, mostly horizontal fling faster than flingVelocity, and not already
        // handed to the listeners, turns the page. A leftward (negative) fling goes to the next
        // page.
        if (scale <= 1f && !passMove && Math.abs(velocityX) > flingVelocity
                && Math.abs(velocityX) > Math.abs(velocityY)) {
            flung = turnPage(velocityX < 0 ? 1 : -1);
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        if (pageView == null) {
            return false;
        }
        scaling = true;
        // A pinch cancels any half-done page drag and drops the sharp layer until the next settle.
        dragX = 0;
        pageView.removeHQ();
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Example: scale 4 with a factor of 1.5 gives 6, clamped to 5, so the position below is
        // scaled by 1.25.
        float newScale = clamp(scale * detector.getScaleFactor(), 1f, MAX_SCALE);
        float factor = newScale / scale;
        float focusX = detector.getFocusX();
        float focusY = detector.getFocusY();
        // Keep the page point under the fingers in place.
        pageLeft = focusX - (focusX - pageLeft) * factor;
        pageTop = focusY - (focusY - pageTop) * factor;
        scale = newScale;
        requestLayout();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // After this, later drags pan the zoomed page; the settle render waits until the finger
        // lifts.
        scaling = false;
    }
}
