/*
 * Picks the presence icon for a contact or call record. A contact's state takes priority over the
 * record's. State 1 shows online, 2 shows busy, and any other state, or having neither object,
 * shows offline.
 */
package com.huawei.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.huawei.TEMobile.R;
import com.huawei.common.CallRecordInfo;
import com.huawei.common.LogUI;
import com.huawei.common.PersonalContact;

/**
 * 联系人刷新工具类
 *
 */
public final class ContactRefreshUtil {
    private ContactRefreshUtil() {

    }

    /**
     * 根据联系人上下线状态，获取对应显示的图片
     * 
     *
     * @param mContext context
     * @param pc contact
     * @param rc 通话记录
     * @return Drawable
     */
    public static Drawable getContactStateDrawable(Context mContext,
            PersonalContact pc, CallRecordInfo rc) {
        // A null context returns null instead of a drawable.
        if (mContext == null) {
            LogUI.e("mContext is null getDrawable failed");
            return null;
        }
        int defaultId = R.drawable.te_mobile_home_state_offline;
        // With neither source given, the offline icon is returned at once.
        if (null == pc && null == rc) {
            return mContext.getResources().getDrawable(defaultId);
        }
        
        int state = 0;
        // When both are present, only the contact's state is used.
        if (null != pc) {
            state = pc.getStatePresence();
        } else {
            state = rc.getStatePresence();
        }
        // 1 在线，2 忙碌，其余按离线显示
        switch (state) {
            case 1:{
                defaultId = R.drawable.te_mobile_home_state_online;
                break;
            }
            case 2:{
                defaultId = R.drawable.te_mobile_home_state_busy;
                break;
            }
            // Any state other than 1 or 2, such as 0, keeps the offline icon.
            default:
                break;
        }

        return mContext.getResources().getDrawable(defaultId);

    }

}
