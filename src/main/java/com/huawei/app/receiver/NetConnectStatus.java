/*
 * Turns hotspot and connectivity broadcasts into one in-app notification. It reads the active
 * network from ConnectivityManager and posts a netstatuschanged intent with a NetUnconnected
 * boolean through eSpaceService.postBroadcast. Hotspot broadcasts in state 10 or 12 are dropped
 * first, and every other action takes the same path. No state is kept between calls.
 */
package com.huawei.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.common.LogSDK;
import com.huawei.common.LogUI;
import com.huawei.service.eSpaceService;

/**
 * 网络状态变化时，广播网络是否已断开。
 * 
 */

public class NetConnectStatus extends BroadcastReceiver {
    
    /* (non-Javadoc)
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent) {
            LogUI.i("intent is null");
            return;
        }
        
        // Only the hotspot action is filtered here; any other action falls straight through to the
        // network check.
        if (intent.getAction().equals("android.net.wifi.WIFI_AP_STATE_CHANGED")) {
            LogSDK.d("sxy android.net.wifi.WIFI_AP_STATE_CHANGED ");
            // A missing extra yields 0, which matches neither 10 nor 12, so the broadcast is still
            // processed.
            int state = intent.getIntExtra("wifi_state", 0);
            LogSDK.d("sxy state " + state);
            // 热点正在关闭或正在开启时忽略
            if (state == 10 || state == 12) {
                return;
            }
        }
        LogSDK.d("android.net.conn.CONNECTIVITY_CHANGE ");
        
        ConnectivityManager m = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
           
        // The result is null when there is no active network.
        NetworkInfo info = m.getActiveNetworkInfo();
        if(info!=null){
            LogSDK.d("net Change receive State : " + info.getState());
        }
        
        // This starts as true, so a null info or any state other than CONNECTED (for example
        // CONNECTING) reports unconnected. Only CONNECTED clears it.
        boolean NetUnconnected = true;
        if (info != null && NetworkInfo.State.CONNECTED == info.getState()) {
            NetUnconnected = false;
        }
        
        Intent serviceIntent = new Intent();
        serviceIntent.setAction("com.huawei.TEMobile.service.netstatuschanged");
        
        serviceIntent.putExtra("NetUnconnected", NetUnconnected);
        
        // Nothing is compared with the previous broadcast, so repeated system broadcasts post
        // repeated notifications with the same value.
        eSpaceService.postBroadcast(serviceIntent);
    }
    
}
