/*
 * A short-lived activity that calls LayoutUtil.setFrontToLock and then does one of two things
 * before finishing itself after 500 ms. A positive "time" extra is passed to
 * DeviceUtil.setLightScreenOn. Otherwise the intent's data URI is parsed: the text after the first
 * ':' is stored as the call number in ConfigApp. Then HomeActivity opens when logged in, or
 * LoginActivity when not.
 */
package com.huawei.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.huawei.app.application.BaseActivity;
import com.huawei.common.ConfigApp;
import com.huawei.common.EspaceVariable;
import com.huawei.common.LogUI;
import com.huawei.util.DeviceUtil;
import com.huawei.util.LayoutUtil;
import com.huawei.utils.StringUtil;

public class UpdateTmpActivity extends BaseActivity {

    public static final String INPUT_SCREEN_ON_TIME = "time";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutUtil.setFrontToLock(this);
        Intent activityIntent = getIntent();
        // The default is 0, so an intent without this extra takes the link branch.
        int onTime = activityIntent.getIntExtra(INPUT_SCREEN_ON_TIME, 0);
        if (onTime > 0) {
            DeviceUtil.setLightScreenOn(this, onTime);
        } else {
            callInLink();
        }

        // Finishes 500 ms after creation, whichever branch ran.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                UpdateTmpActivity.this.finish();
            }
        }, 500);
    }

    @Override
    public void clearData() {

    }

    private void callInLink() {
        Intent intent = getIntent();
        if (intent == null) {
            LogUI.e("the intent is null.");
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            LogUI.e("uri is null.");
            return;
        }
        String uriString = uri.toString();
        // For "tel:12345" this gives "12345". With no ':', indexOf returns -1, so the whole string
        // is kept. The trim is used only for the empty check; the untrimmed value is stored.
        String callNum = uriString.substring(uriString.indexOf(":") + 1);
        String callnumber = callNum.trim();
        if (StringUtil.isStringEmpty(callnumber)) {
            LogUI.e("there has no number in link.");
            return;
        }
        ConfigApp.getInstance().setCallNum(callNum);
        // Clearing the data means a later read of this intent finds no URI.
        intent.setData(null);
        boolean isLogined = EspaceVariable.getInstance().isLogin();
        if (isLogined) {
            Intent mainIntent = new Intent(this, HomeActivity.class);
            startActivity(mainIntent);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }
}
