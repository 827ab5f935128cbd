package com.huawei.util;

import com.huawei.TEMobile.R;
import com.huawei.app.application.EspaceApp;
import com.huawei.common.LogUI;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import confctrl.object.ConfInfo;

/**
 * Date and time texts of conferences and call records. Conference times are seconds since the
 * epoch; booking times are texts "yyyy-MM-dd HH:mm" in the local time zone.
 */
public final class DateUtil {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm";

    private static final String DATE = "yyyy-MM-dd";

    private static final String MONTH_DAY = "MM-dd";

    private static final String TIME = "HH:mm";

    private DateUtil() {
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    private static long nowSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * @param startTime start in seconds since the epoch
     * @return true once the start time is reached
     */
    public static boolean isConfStart(int startTime) {
        return nowSeconds() >= startTime;
    }

    /**
     * @return "start - end"; the end shows only its time when it is on the start day
     */
    public static String getConfTime(ConfInfo confInfo) {
        if (null == confInfo) {
            return "";
        }
        Date start = new Date(confInfo.getUdwConfStartTime() * 1000L);
        Date end = new Date(confInfo.getUdwConfEndTime() * 1000L);
        boolean sameDay = format(DATE, start).equals(format(DATE, end));
        return format(DATE_TIME, start) + " - " + format(sameDay ? TIME : DATE_TIME, end);
    }

    /**
     * @param time "yyyy-MM-dd HH:mm"
     * @return the time in milliseconds, the current time when the text cannot be read
     */
    public static long getBookConfStartTime(String time) {
        if (null != time) {
            try {
                return new SimpleDateFormat(DATE_TIME, Locale.getDefault()).parse(time).getTime();
            } catch (ParseException e) {
                LogUI.e("parse book time failed.");
            }
        }
        return System.currentTimeMillis();
    }

    /**
     * @return the time in seconds from which the conference list is queried: now, so
     *         conferences that have ended are left out
     */
    public static int getEndTime() {
        return NumberCastUtil.getInt(nowSeconds());
    }

    /**
     * @param time "yyyy-MM-dd HH:mm"
     * @return true when the time lies before now
     */
    public static boolean hasPast(String time) {
        try {
            return new SimpleDateFormat(DATE_TIME, Locale.getDefault()).parse(time).getTime()
                    < System.currentTimeMillis();
        } catch (ParseException e) {
            LogUI.e("parse time failed.");
            return false;
        }
    }

    /**
     * @return now as "yyyy-MM-dd HH:mm"
     */
    public static String getCurrentTime() {
        return format(DATE_TIME, new Date());
    }

    /**
     * Time of a call record: today its time, yesterday the word, this year month and day,
     * earlier the full date; detailed adds the time to the last three.
     */
    public static String getMsgItemTime(Date date, boolean detailed) {
        if (null == date) {
            return "";
        }
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar today = Calendar.getInstance();
        int thisYear = today.get(Calendar.YEAR);
        String text;
        if (isSameDay(day, today)) {
            return format(TIME, date);
        }
        today.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(day, today)) {
            text = EspaceApp.getIns().getString(R.string.yesterday);
        } else if (day.get(Calendar.YEAR) == thisYear) {
            text = format(MONTH_DAY, date);
        } else {
            text = format(DATE, date);
        }
        return detailed ? text + " " + format(TIME, date) : text;
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
