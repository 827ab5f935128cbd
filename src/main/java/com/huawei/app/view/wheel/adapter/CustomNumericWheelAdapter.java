/*
 * Numeric wheel adapter that fills a custom item layout instead of a plain TextView. Each public
 * constructor supplies a format, a function or neither, and all three pass through one private
 * constructor that sets the layout.
 */
package com.huawei.app.view.wheel.adapter;

import android.content.Context;

import com.huawei.TEMobile.R;

/**
 * Numeric wheel items shown with the application's own item layout.
 */
public class CustomNumericWheelAdapter extends NumericWheelAdapter {
    public CustomNumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null, null);
    }

    /**
     * @param format format of the number, e.g. "%02d"
     */
    public CustomNumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this(context, minValue, maxValue, format, null);
    }

    public CustomNumericWheelAdapter(Context context, int minValue, int maxValue,
            IntParamFunction<String> function) {
        this(context, minValue, maxValue, null, function);
    }

    /**
     * At most one of format and function is non-null here; with both null, the item text is the
     * plain number.
     */
    private CustomNumericWheelAdapter(Context context, int minValue, int maxValue, String format,
            IntParamFunction<String> function) {
        super(context, minValue, maxValue, format, function);
        // Item views are inflated from this layout, and the text goes into the view with this id.
        setItemResource(R.layout.wheel_item_custom_text_view, R.id.wheel_text_view_configured_state);
    }
}
