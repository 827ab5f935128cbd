/*
 * On boot completion, launches one of two auto-start activities in a new task unless the
 * application reports it has already started. It picks the vertical activity on a phone not set to
 * pad layout and the horizontal one otherwise, and it records the auto-start flag in ConfigApp
 * before launching.
 */
package com.huawei.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.activity.AutoStartActivityHorizontal;
import com.huawei.activity.AutoStartActivityVertical;
import com.huawei.app.application.EspaceApp;
import com.huawei.common.ConfigApp;
import com.huawei.common.LogUI;
import com.huawei.util.LayoutUtil;

/**
 * 开机自动启动Activity
 *
 */
public class AutoStartReceiver extends BroadcastReceiver {

    /* (non-Javadoc)
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUI.i("on Auto stat receive");
        // This check runs before the intent and action checks, so once the app is started every
        // broadcast is ignored, boot or not.
        if(EspaceApp.getIns().isAppStart()){
            return;
        }
        if (null == intent) {
            LogUI.e("the intent is null.");
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            Intent autoStartIntent = new Intent();
            LogUI.i("on Auto stat receive");
            // For example, a phone with isUsePadLayout false gets the vertical activity. A phone
            // with pad layout enabled, or any device that is not a phone, gets the horizontal one.
            if(LayoutUtil.isPhone()&&!ConfigApp.getInstance().isUsePadLayout()) {
            	autoStartIntent.setClass(context, AutoStartActivityVertical.class);
            } else {
            	autoStartIntent.setClass(context, AutoStartActivityHorizontal.class);
            }
            
            // The flag is set before startActivity, so it is already in place when the launch is
            // requested.
            ConfigApp.getInstance().setIsAutoStart(true);
            // A receiver's context is not an Activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK. SINGLE_TOP reuses the instance if that activity is already
            // on top.
            autoStartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            autoStartIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(autoStartIntent);
        }
    }

}
