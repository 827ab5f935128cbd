/*
 * Transient activity that, when its intent carries a true "clear" extra, sends message 1711
 * through HomeActivity.sendHandlerMessage, then always finishes immediately; clearData is empty.
 */
package com.huawei.activity;

import android.os.Bundle;

import com.huawei.app.application.BaseActivity;

public class NotificationTmpActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean needClear = getIntent().getBooleanExtra("clear", false);
        if(needClear)
        {
            HomeActivity.sendHandlerMessage(1711,null);
        }
        finish();
    }

    @Override
    public void clearData() {

    }
}
