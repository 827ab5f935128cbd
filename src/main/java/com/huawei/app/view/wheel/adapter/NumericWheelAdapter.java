package com.huawei.app.view.wheel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel items for the whole numbers from min to max. The text of an item is the number, the
 * number put into a format, or what a function makes of it. Item texts are made only when an item
 * is shown, so the range may be very large.
 */
public class NumericWheelAdapter {
    private final Context context;

    private final int minValue;

    private final int maxValue;

    private final String format;

    private final IntParamFunction<String> function;

    /**
     * layout of an item, 0 for a plain TextView
     */
    private int itemResource;

    /**
     * id of the TextView in the item layout, 0 when the layout is the TextView
     */
    private int itemTextResource;

    protected NumericWheelAdapter(Context context, int minValue, int maxValue, String format,
            IntParamFunction<String> function) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
        this.function = function;
    }

    protected void setItemResource(int itemResource, int itemTextResource) {
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
    }

    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    /**
     * @return the text of the item, or null outside the range
     */
    public String getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = minValue + index;
        if (function != null) {
            return function.apply(value);
        }
        return format != null ? String.format(format, value) : Integer.toString(value);
    }

    /**
     * @return the view of the item, made from convertView when given
     */
    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = itemResource == 0 ? new TextView(context)
                : LayoutInflater.from(context).inflate(itemResource, parent, false);
        }
        TextView text = (TextView) (itemTextResource == 0 ? view : view.findViewById(itemTextResource));
        text.setText(getItemText(index));
        return view;
    }

    /**
     * Makes the text of an item from its number.
     *
     * @param <T> what is made
     */
    public interface IntParamFunction<T> {
        T apply(int param);
    }
}
