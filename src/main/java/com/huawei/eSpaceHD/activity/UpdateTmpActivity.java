/*
 * Opens as a short-lived screen that either keeps the display lit for a requested time or takes a
 * number from a link. In the link case it stores the number and opens the home screen or the login
 * screen, depending on login state. Whichever path runs, the activity finishes itself 500 ms after
 * it is created.
 */
package com.huawei.eSpaceHD.activity;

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

public class UpdateTmpActivity extends BaseActivity
{
    /**
     * 屏幕常亮时间的intent参数键，默认不传
     */
    public final static String INPUT_SCREEN_ON_TIME = "time";    

    @Override 
    protected void onCreate(Bundle savedInstanceState)
    {   
        super.onCreate(savedInstanceState);
        
        LayoutUtil.setFrontToLock(this);
        
        // 从intent中获取屏幕常亮时间
        int screenOnTime = getIntent().getIntExtra(INPUT_SCREEN_ON_TIME, 0);
        
        // 如果有传进来，定时点亮屏幕
        if(screenOnTime > 0)
        {   
            DeviceUtil.setLightScreenOn(this, screenOnTime);
        }
        else
        {
            // 如果没传进来，处理链接中的号码
            callInLink();
        }   
        
        // 500ms后，finish掉本界面
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                finish();
            }   
        }, 500);
    }

    @Override 
    public void clearData()
    {
        
    }
    
    /**
     * callInLink
     * 
     */
    private void callInLink()
    {
        // the temobile link process start
        
        // 处理链接中的号码，并跳转到主界面或登陆界面
        Intent mIntent = getIntent();
        if(null == mIntent)
        {
            LogUI.e("the intent is null.");
            return;
        }
        
        Uri uri = mIntent.getData();
        if(null == uri)
        {
            LogUI.e("uri is null.");
            return;
        }
        
        // 解析链接，
        String uriStr = uri.toString();
        // Everything after the first colon is taken as the number, so "tel:12345" gives "12345";
        // with no colon, indexOf returns -1 and the whole string is kept.
        String callNum = uriStr.substring(uriStr.indexOf(":") + 1);
        // Only the trimmed copy is checked; the stored number keeps any surrounding spaces.
        if(StringUtil.isStringEmpty(callNum.trim()))
        {
            LogUI.e("there has no number in link.");
            return;
        }
        
        // 设置num
        ConfigApp.getInstance().setCallNum(callNum);
        
        // 清除链接
        mIntent.setData(null);
        
        // Opens the home screen when logged in and the login screen otherwise; the number stays
        // stored in ConfigApp either way.
        if(EspaceVariable.getInstance().isLogin())
        {
            // 跳转到主界面
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
        }
        else
        {
            // 跳转到登陆界面
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
        // the temobile link process end
    }
}
