/*
 * Relays the device call state to CallFragment. The state is read from
 * TelephonyManager.getCallState() rather than from the intent's extras. Ringing sends message
 * codes 1161 and 1160 with true, idle sends the same codes with false, and off-hook only logs.
 */
package com.huawei.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.huawei.activity.CallFragment;
import com.huawei.common.LogUI;

/**
 * 监听手机通话
 * 
 */
public class PhoneStatReceiver extends BroadcastReceiver {

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.content.BroadcastReceiver#onReceive(android.content.Context,
	 * android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUI.i("on phone stat receive");
		if (null == intent) {
			LogUI.i("intent is null");
			return;
		}
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The state is whatever TelephonyManager reports when the broadcast is handled; the
		// intent's extras are not consulted.
		switch (telephonyManager.getCallState()) {
		case TelephonyManager.CALL_STATE_RINGING:
			LogUI.i("ring incoming");
			// Both branches send the same pair in the same order, 1161 then 1160, and differ only
			// in the Boolean.
			CallFragment.sendHandlerMessage(1161, Boolean.valueOf(true));
			CallFragment.sendHandlerMessage(1160, Boolean.valueOf(true));
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			LogUI.i("Accept incoming");
			// Off-hook sends nothing, so CallFragment keeps the true values from ringing until
			// idle sends false.
			break;
		case TelephonyManager.CALL_STATE_IDLE:
			LogUI.i("incoming IDLE ");
			CallFragment.sendHandlerMessage(1161, Boolean.valueOf(false));
			CallFragment.sendHandlerMessage(1160, Boolean.valueOf(false));
			break;
		default:
			break;
		}
	}

}
