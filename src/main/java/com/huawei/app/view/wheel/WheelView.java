/*
 * Draws a vertical wheel by asking the adapter for one view per row around the current item and
 * painting each view straight onto the canvas, without adding it as a child. onMeasure and
 * onSizeChanged set the row height, either from a sample item or from the given height. onDraw
 * places the rows around the middle of the content area, shifted by the scroll offset, dims every
 * row but the middle one and frames the middle row with two divider strips. Views are cached by
 * row place so the adapter can refill them on each draw.
 */
package com.huawei.app.view.wheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.huawei.TEMobile.R;

/**
 * Vertical wheel: the current item in the middle, the others above and below it.
 */
public class WheelView extends AbstractWheelView {
    /**
     * Default thickness of each divider strip, in pixels, used when the attribute is missing.
     */
    private static final int DEF_SELECTION_DIVIDER_HEIGHT = 2;

    private final int selectionDividerHeight;

    /**
     * item views by their place from the middle row, kept for reuse
     */
    private final SparseArray<View> itemViews = new SparseArray<View>();

    /**
     * Row height in pixels; while it is 0, getItemHeight derives a height from the view size
     * instead.
     */
    private int itemHeight;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.abstractWheelViewStyle);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WheelView, defStyle, 0);
        selectionDividerHeight = a.getDimensionPixelSize(R.styleable.WheelView_selectionDividerHeight,
            DEF_SELECTION_DIVIDER_HEIGHT);
        a.recycle();
    }

    @Override
    protected int getItemHeight() {
        if (itemHeight > 0) {
            return itemHeight;
        }
        // Fallback before measuring: the content height is split evenly, e.g. 200 px and 4 visible
        // items give 50; 0 visible items give 0 rather than a division by zero.
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        return visibleItems > 0 ? height / visibleItems : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Reset, so a missing adapter or item leaves the height at 0 instead of a stale value.
        itemHeight = 0;
        View sample = getItemView(0, Math.max(0, currentItem));
        if (sample != null) {
            sample.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // A row is the item's natural height plus the padding above and below it.
            itemHeight = sample.getMeasuredHeight() + 2 * itemsPadding;
        }
        int wanted = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        int height = resolveSize(wanted, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY && visibleItems > 0) {
            // A given height is shared out among the visible items.
            itemHeight = (height - getPaddingTop() - getPaddingBottom()) / visibleItems;
        }
        setMeasuredDimension(resolveSize(sample == null ? 0 : sample.getMeasuredWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (visibleItems > 0) {
            // The final size replaces the measured row height, so the rows fill the content height
            // except for the division remainder.
            itemHeight = (h - getPaddingTop() - getPaddingBottom()) / visibleItems;
        }
    }

    /**
     * The view last shown at this place is handed back as convertView for the adapter to refill;
     * the adapter gets no parent.
     */
    private View getItemView(int place, int index) {
        if (viewAdapter == null || index < 0) {
            return null;
        }
        View view = viewAdapter.getItem(index, itemViews.get(place), null);
        itemViews.put(place, view);
        return view;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getItemHeight();
        if (viewAdapter == null || height <= 0) {
            return;
        }
        int width = getWidth();
        float middle = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Rows run from -reach to reach: with 4 visible items reach is 3, giving seven rows, one
        // beyond each edge, so rows sliding in during a scroll are already drawn.
        int reach = visibleItems / 2 + 1;
        if (isAllVisible) {
            // Enough rows to reach the edges: a middle at 200 px with 50 px rows gives 4 + 2 = 6
            // rows on each side.
            reach = (int) (middle / height) + 2;
        }
        float coeff = isScrollingPerformed ? activeCoeff : passiveCoeff;
        // Half of the percent of the row height, in integer steps: 50 px at 10 percent gives 500 /
        // 100 / 2 = 2 px.
        int textShift = height * itemOffsetPercent / 100 / 2;
        for (int place = -reach; place <= reach; place++) {
            // A negative index gives no view, and that row is skipped.
            int index = normalize(currentItem + place);
            View view = getItemView(place, index);
            if (view == null) {
                continue;
            }
            // Each view is measured and laid out to exactly one row here, as draw alone does
            // neither.
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, height);
            // Row top, e.g. middle 100, height 50, no scroll and place -1 give 100 - 25 - 50 = 25.
            float top = middle - height / 2f + place * height + scrollingOffset;
            int saved = canvas.save();
            // Rows off the middle move toward it by textShift: rows above move down, rows below
            // move up.
            canvas.translate(0, top - (place == 0 ? 0 : Integer.signum(place) * textShift));
            if (place != 0) {
                // The items beside the middle one are dimmed.
                canvas.saveLayerAlpha(0, 0, width, height, Math.round(coeff * 255));
            }
            view.draw(canvas);
            // Undoes the translation and any alpha layer in one step, so the next row starts from
            // the untouched canvas.
            canvas.restoreToCount(saved);
        }
        if (selectionDivider != null) {
            selectionDivider.setAlpha(isScrollingPerformed ? selectionDividerActiveAlpha : selectionDividerDimmedAlpha);
            int top = (int) (middle - height / 2f);
            int bottom = (int) (middle + height / 2f);
            // One strip ends where the middle row begins and the other starts where it ends, each
            // selectionDividerHeight tall.
            selectionDivider.setBounds(0, top - selectionDividerHeight, width, top);
            selectionDivider.draw(canvas);
            selectionDivider.setBounds(0, bottom, width, bottom + selectionDividerHeight);
            selectionDivider.draw(canvas);
        }
    }
}
