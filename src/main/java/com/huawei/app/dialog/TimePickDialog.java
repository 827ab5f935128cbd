/*
 * A dialog with three wheels, for date, hour and minute, that lets the user pick a start time and
 * hands it to a listener as a "yyyy-MM-dd HH:mm" string. onCreate finds the wheels, styles them,
 * adds tap listeners, binds the adapters and then selects the current local time. On confirm, the
 * selected date item's text is joined with the zero-padded hour and minute. If DateUtil.hasPast
 * returns true for that string, DateUtil.getCurrentTime is sent instead and the wheels are reset
 * to now. Cancel only dismisses.
 */
package com.huawei.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.huawei.TEMobile.R;
import com.huawei.app.view.wheel.AbstractWheel;
import com.huawei.app.view.wheel.AbstractWheelView;
import com.huawei.app.view.wheel.CommonInterface;
import com.huawei.app.view.wheel.WheelView;
import com.huawei.app.view.wheel.adapter.CustomNumericWheelAdapter;
import com.huawei.app.view.wheel.adapter.NumericWheelAdapter;
import com.huawei.common.LogUI;
import com.huawei.util.DateUtil;
import com.huawei.util.NumberCastUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * custom dialog for pick time
 * 
 */
public class TimePickDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private WheelView wheelDate;
    private WheelView wheelHour;
    private WheelView wheelMin;

    /**
     * The context is kept for the wheel adapters created in bind.
     */
    public TimePickDialog(Context mContext) {
        super(mContext, R.style.Theme_custom_dialog);
        this.context = mContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The wheels are found in initComp first because every later step uses them, and the
        // adapters are bound before setCurrentTime selects items in them.
        initComp();
        initListeners();
        bind();
        setCurrentTime();
        super.onCreate(savedInstanceState);
    }

    private void initComp() {
        setContentView(R.layout.book_conf_time_picker_dialog);
        wheelDate = (WheelView) findViewById(R.id.wheel_date);
        wheelHour = (WheelView) findViewById(R.id.wheel_hour);
        wheelMin = (WheelView) findViewById(R.id.wheel_min);
        findViewById(R.id.btn_cancle).setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
        initWheelsStyle();
    }

    private void initWheelsStyle() {
        initWheelStyle(wheelDate);
        // This must come after initWheelStyle, which sets every wheel cyclic; only the date wheel
        // is switched back to non-cyclic.
        wheelDate.setCyclic(false);
        initWheelStyle(wheelHour);
        initWheelStyle(wheelMin);
    }

    private void initWheelStyle(AbstractWheelView wheel) {
        wheel.setCyclic(true);
        wheel.setVisibleItems(3);
        wheel.setActiveCoeff(0.8f);
        wheel.setPassiveCoeff(0.6f);
        // The divider is opaque black, since the alpha byte is 0xFF.
        wheel.setSelectionDivider(new ColorDrawable(0xFF000000));
    }

    private void initListeners() {
        CommonInterface.OnWheelClickedListener wheelClickedListener = new CommonInterface.OnWheelClickedListener() {
            
            @Override
            public void onItemClicked(AbstractWheel wheel, int itemIndex) {
                // Tapping an item makes it the selected one on whichever wheel was tapped.
                wheel.setCurrentItem(itemIndex, true);
            }
        };
        wheelDate.addClickingListener(wheelClickedListener);
        wheelHour.addClickingListener(wheelClickedListener);
        wheelMin.addClickingListener(wheelClickedListener);
    }

    private void bind() {
        // Item n is n whole days after the Unix epoch, rendered as "yyyy-MM-dd" in UTC so the text
        // is the calendar date with that day number. The upper bound of Integer.MAX_VALUE - 2 keeps
        // the item count inside int range.
        wheelDate.setViewAdapter(new CustomNumericWheelAdapter(context, 0, Integer.MAX_VALUE - 2, 
                new NumericWheelAdapter.IntParamFunction<String>() {
                    // One Date is shared by all calls and mutated on each one, so apply always
                    // returns the text for the latest index.
                    private Date mDate = new Date();
        
                    @Override
                    public String apply(int param) {
                        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
                        fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
                        mDate.setTime(TimeUnit.DAYS.toMillis(param));
                        return fmt.format(mDate);
                    }
                }));
        // Indexes start at 0, so the selected index is the hour itself. setCurrentTime and onClick
        // rely on this.
        wheelHour.setViewAdapter(new CustomNumericWheelAdapter(context, 0, 23));
        // Minutes are padded to two digits, so 5 shows as "05". The index is the minute, as with
        // hours.
        wheelMin.setViewAdapter(new CustomNumericWheelAdapter(context, 0, 59, "%02d"));
    }

    public void setCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY runs from 0 to 23, the same as the hour wheel's indexes.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        // Whole days since the epoch of the local date, truncated, which matches the index mapping
        // of the date adapter. For example, 3 days plus 1 ms gives index 3.
        long localMillis = calendar.getTimeInMillis() + calendar.get(Calendar.ZONE_OFFSET)
                + calendar.get(Calendar.DST_OFFSET);
        int day = NumberCastUtil.getInt(TimeUnit.MILLISECONDS.toDays(localMillis));
        wheelDate.setCurrentItem(day);
        wheelHour.setCurrentItem(hour);
        wheelMin.setCurrentItem(min);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.btn_cancle == viewId) {
            dismiss();
        } else if (R.id.btn_sure == viewId) {
            // The dialog closes before the listener check, so it also closes when no listener is
            // set.
            dismiss();
            if (null == onConfirmListener) {
                return;
            }
            int hour = wheelHour.getCurrentItem();
            int min = wheelMin.getCurrentItem();
            int day = wheelDate.getCurrentItem();
            // The date text comes from the adapter, not from the index. For example, hour 9 and
            // minute 5 give "<date> 09:05".
            String time = wheelDate.getViewAdapter().getItemText(day) + " "
                    + String.format("%02d", hour) + ":" + String.format("%02d", min);
            if(DateUtil.hasPast(time)){
                // If picked time elapsed, automatic set to current time
                time = DateUtil.getCurrentTime();
                // Resets the wheels to now, so the next time the dialog is shown it no longer
                // holds the past selection.
                setCurrentTime();
            }
            onConfirmListener.onConfirmStartTime(time);
        } else {
            LogUI.i("unexpected click view id:" + viewId);
        }
    }

    /**
     * Stays null until setOnConfirmListener is called; until then confirm only dismisses.
     */
    private OnConfirmListener onConfirmListener;

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    /**
     * Receives the chosen or substituted time string once the confirm button closes the dialog.
     */
    public interface OnConfirmListener {
        /**
         * confirm button clicked and return the time set
         * 
         * @param startTime format like "yyyy-MM-dd HH:mm"
         */
        void onConfirmStartTime(String startTime);
    }

}
