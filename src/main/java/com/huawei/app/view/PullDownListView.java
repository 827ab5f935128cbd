/*
 * A ListView that forwards its constructors and widens computeVerticalScrollOffset from protected
 * to public, returning the default value so other classes can read the scroll offset.
 */
package com.huawei.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullDownListView extends ListView
{

    public PullDownListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public PullDownListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PullDownListView(Context context)
    {
        super(context);
    }

    @Override
    public int computeVerticalScrollOffset()
    {
        return super.computeVerticalScrollOffset();
    }
}
