/*
 * Opens the login screen as soon as it is created and then finishes itself one second later, so it
 * acts only as a pass-through entry point.
 */
package com.huawei.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class AutoStartActivityVertical extends Activity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent newIntent = new Intent();
        newIntent.setClass(this, LoginActivity.class);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(newIntent);
        
        final Handler handler = new Handler();
        // The Handler is created on the thread running onCreate, the UI thread, so finish runs
        // there after the 1000 ms delay.
        handler.postDelayed(new Runnable() {
            public void run() {
                AutoStartActivityVertical.this.finish();
            }
        }, 1000);
    }

}
