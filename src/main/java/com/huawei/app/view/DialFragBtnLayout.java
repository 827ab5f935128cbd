package com.huawei.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DialFragBtnLayout extends LinearLayout
{
    /**
     * There are three buttons in each row.
     * Ratio of a button's width to the row height.
     */
    private float ratio = 0;

    public DialFragBtnLayout(Context context)
    {
        super(context);
        initRatio();
    }

    public DialFragBtnLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initRatio();
    }

    public DialFragBtnLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initRatio();
    }

    private void initRatio()
    {
        ratio = 18f/13f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Each button is a third of the width spec size and the height is width / (18/13), rounded.
        // For example, 540 gives 180, then 130.
        int width = MeasureSpec.getSize(widthMeasureSpec) / 3; // There are three button in each row
        int height = (int)(width/ratio + 0.5f);
        // The height is forced exactly; the width spec passes through unchanged.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
