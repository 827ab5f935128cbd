/*
 * Call-record display helpers. One picks an icon resource by record direction and audio/video type
 * from a fixed table. One picks a default head drawable depending on whether the record has a
 * contact. Two format a duration in seconds, as hh:mm:ss or with unit words. Both formatters split
 * seconds into hours, minutes and seconds the same way. getCallRecordTime falls back to the colon
 * form when fewer than three unit words are given. In both formatters recordDate only needs to be
 * non-null; its value is never read.
 */
package com.huawei.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.huawei.TEMobile.R;
import com.huawei.common.CallRecordInfo;
import com.huawei.common.CallRecordInfo.DialType;
import com.huawei.common.CallRecordInfo.RecordType;
import com.huawei.common.LogUI;

import java.text.NumberFormat;
import java.util.Date;

/**
 * 通话记录相关辅助方法。
 *
 */
public abstract class CallRecordsUtils {
    private static final char TIME_JOIN = ':';
 
    
    /**
     * 根据通话类型和音视频类型判断ICON。
     * 
     * @param type 通话类型
     * @param dialType 音视频类型
     * @return Drawable资源
     */
    public static int getResByType(RecordType type, DialType dialType) {
        // Each row is (record type, dial type, drawable id), and the first row matching both keys
        // wins.
        Object[][] recordPic = {
                {RecordType.CALL_RECORD_IN,DialType.AUDIO,R.drawable.te_callrecord_dial_callin},
                {RecordType.CALL_RECORD_IN,DialType.VIDEO,R.drawable.te_callrecord_video_callin},
                {RecordType.CALL_RECORD_OUT,DialType.AUDIO,R.drawable.te_callrecord_dial_callout},
                {RecordType.CALL_RECORD_OUT,DialType.VIDEO,R.drawable.te_callrecord_video_callout},
                {RecordType.CALL_RECORD_MISS,DialType.AUDIO,R.drawable.te_callrecord_dial_callmiss},
                {RecordType.CALL_RECORD_MISS,DialType.VIDEO,R.drawable.te_callrecord_video_callmiss},

        };
        for (int i = 0; i < recordPic.length; i++) {
            RecordType recordTypeTemp = (RecordType) recordPic[i][0];
            DialType dialTypeTemp = (DialType) recordPic[i][1];
            // equals is called on the table entries, so null arguments simply match nothing.
            if (recordTypeTemp.equals(type) && dialTypeTemp.equals(dialType)) {
                return (Integer) recordPic[i][2];
            }
        }
        // No match, including null type or dialType, falls back to this drawable.
        return R.drawable.tp_callrecord_dial_callout;
    }
    
    /**
     * 获取离线用户头像默认图标。
     * 
     *
     * @param context Context 关键数据类
     * @param callRecord Record 联系人、通话记录
     * @param useGrayPic false表示不要置灰处理
     * @return Drawable
     */
    public static Drawable getCallRecordStateDrawable(Context context, CallRecordInfo callRecord,
            boolean useGrayPic) {
        // A null record returns a separate default head. context must be non-null on every path.
        if (null == callRecord) {
            LogUI.e("getCallRecordStateBitmap is null");
            return context.getResources().getDrawable(
                    R.drawable.te_phone_user_default_1_head_116_116);
        }

        int defaultId = R.drawable.te_phone_user_default_head_rim_200_200;

        // Records without a contact get the alternate rim picture. useGrayPic is not read.
        if (callRecord.getPc() == null) {
            defaultId = R.drawable.te_phone_user_default_head_rim_1_200_200;
        }
        return context.getResources().getDrawable(defaultId);

    }
    
    /**
     * 获取通话时间显示内容 不带单位。
     * 
     *
     * @param recordDate 通话记录时间
     * @param duringTime 通话时长
     * @param timeUnit 时间单位 小时、分钟、秒
     * @return String 通话时长内容
     */
    public static String getCallRecordDuringTime(Date recordDate, long duringTime,
            String[] timeUnit) {
        if (null == recordDate) {
            return "";
        }

        // Negative durations are clamped to 0, giving 00:00:00.
        if (0 >= duringTime) {
            duringTime = 0;
        }

        // The formatter pads to at least two integer digits, so 5 becomes 05.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumIntegerDigits(2);
        StringBuffer duringTimeStr = new StringBuffer();
        
        // For example, 3725 s gives seconds 3725 % 60 = 5, so "05"; minutes 62 % 60 = 2, so "02";
        // hours 62 / 60 = 1, so "01"; the result is 01:02:05.
        String secondsStr = nf.format(duringTime % 60);// 秒
        // 多余的分钟
        long leftMinute = duringTime / 60;
        // 分钟
        String minutesStr = nf.format(leftMinute % 60);
        // 小时
        long leftHour = leftMinute / 60;
        // Hours are not wrapped, so durations over 99 hours give three or more digits.
        String hoursStr = nf.format(leftHour);
        duringTimeStr.append(hoursStr).append(TIME_JOIN);

        return duringTimeStr.append(minutesStr).append(TIME_JOIN).append(secondsStr).toString();
    }
    
    /**
     * 获取通话时间显示内容 带单位。
     * 
     *
     * @param recordDate 通话记录时间
     * @param duringTime 通话时长
     * @param timeUnit 时间单位 小时、分钟、秒
     * @return String 通话时长内容
     */
    public static String getCallRecordTime(Date recordDate, long duringTime,
            String[] timeUnit) {
        if (null == recordDate) {
            return "";
        }
        // Fewer than three unit words gives the unit-less colon format instead.
        if (timeUnit == null || timeUnit.length < 3) {
            return getCallRecordDuringTime(recordDate, duringTime, timeUnit);
        }

        if (0 >= duringTime) {
            duringTime = 0;
        }

        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumIntegerDigits(2);
        StringBuffer duringTimeStr = new StringBuffer();
        
        String secondsStr = nf.format(duringTime % 60);// 秒
        // 多余的分钟
        long leftMinute = duringTime / 60;
        // 分钟
        String minutesStr = nf.format(leftMinute % 60);
        // 小时
        long leftHour = leftMinute / 60;
        String hoursStr = nf.format(leftHour);
        // The hours part and its unit appear only from one hour up; for example, 125 s with units
        // h, min, s gives "02 min 05 s".
        if (leftHour > 0) {
            duringTimeStr.append(hoursStr + " ");
            duringTimeStr.append(timeUnit[0] + " ");
        }
        // timeUnit[1] labels minutes and timeUnit[2] seconds; minutes always appear, even when
        // zero.
        duringTimeStr.append(minutesStr + " ").append(timeUnit[1] + " ");
        return duringTimeStr.append(secondsStr + " ").append(timeUnit[2]).toString();
    }
}
