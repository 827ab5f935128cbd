package com.huawei.app.view.wheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.huawei.TEMobile.R;

/**
 * Wheel that dims the items beside the middle one and marks the middle one with a selection
 * divider. Its look is read from the AbstractWheelView attributes.
 */
public abstract class AbstractWheelView extends AbstractWheel {
    private static final int DEF_ITEMS_DIMMED_ALPHA = 50;

    private static final int DEF_SELECTION_DIVIDER_ACTIVE_ALPHA = 70;

    private static final int DEF_SELECTION_DIVIDER_DIMMED_ALPHA = 70;

    private static final int DEF_ITEM_OFFSET_PERCENT = 10;

    private static final int DEF_ITEM_PADDING = 10;

    private static final int DEF_VISIBLE_ITEMS = 4;

    /**
     * whether the items beyond the visible ones are drawn too
     */
    protected boolean isAllVisible;

    /**
     * vertical shift of the item text, in percent of the item height
     */
    protected int itemOffsetPercent;

    /**
     * space added above and below each item, in pixels
     */
    protected int itemsPadding;

    protected int selectionDividerActiveAlpha;

    protected int selectionDividerDimmedAlpha;

    protected Drawable selectionDivider;

    /**
     * opacity (0..1) of the items beside the middle one while the wheel turns
     */
    protected float activeCoeff;

    /**
     * opacity (0..1) of the items beside the middle one while the wheel rests
     */
    protected float passiveCoeff;

    public AbstractWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AbstractWheelView, defStyle, 0);
        visibleItems = a.getInt(R.styleable.AbstractWheelView_visibleItems, DEF_VISIBLE_ITEMS);
        isAllVisible = a.getBoolean(R.styleable.AbstractWheelView_isAllVisible, false);
        isCyclic = a.getBoolean(R.styleable.AbstractWheelView_isCyclic, false);
        itemOffsetPercent = a.getInt(R.styleable.AbstractWheelView_itemOffsetPercent, DEF_ITEM_OFFSET_PERCENT);
        itemsPadding = a.getDimensionPixelSize(R.styleable.AbstractWheelView_itemsPadding, DEF_ITEM_PADDING);
        int itemsDimmedAlpha = a.getInt(R.styleable.AbstractWheelView_itemsDimmedAlpha, DEF_ITEMS_DIMMED_ALPHA);
        selectionDividerActiveAlpha = a.getInt(R.styleable.AbstractWheelView_selectionDividerActiveAlpha,
            DEF_SELECTION_DIVIDER_ACTIVE_ALPHA);
        selectionDividerDimmedAlpha = a.getInt(R.styleable.AbstractWheelView_selectionDividerDimmedAlpha,
            DEF_SELECTION_DIVIDER_DIMMED_ALPHA);
        selectionDivider = a.getDrawable(R.styleable.AbstractWheelView_selectionDivider);
        a.recycle();
        passiveCoeff = itemsDimmedAlpha / 255f;
        activeCoeff = passiveCoeff;
    }

    public void setActiveCoeff(float activeCoeff) {
        this.activeCoeff = activeCoeff;
        invalidate();
    }

    public void setPassiveCoeff(float passiveCoeff) {
        this.passiveCoeff = passiveCoeff;
        invalidate();
    }

    public void setSelectionDivider(Drawable selectionDivider) {
        this.selectionDivider = selectionDivider;
        invalidate();
    }
}
