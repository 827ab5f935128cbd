/*
 * Shows one of two fixed web pages, either the open-source notice or the privacy statement, in a
 * WebView under a title supplied by the caller. onCreate reads the intent into the url and title
 * fields first, then inflates the layout and wires the views, so initComp relies on initData
 * having run. Taps on the outer area close this screen and also remove the about screen from the
 * activity stack, while the back button closes only this screen.
 */
package com.huawei.eSpaceHD.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.application.BaseActivity;
import com.huawei.common.ActivityStackManager;
import com.huawei.common.ConfigApp;
import com.huawei.common.LogUI;
import com.huawei.util.LayoutUtil;
import com.huawei.utils.StringUtil;

public class TEWebviewShowActivity extends BaseActivity implements View.OnClickListener{

    /**
     * String webView利用外部链接 
     */
    private String url = "";
    
    /**
     * String 标题名称
     */
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before initComp, which reads url and title; if there is no intent, both stay
        // empty and no page is loaded.
        initData();
        setContentView(R.layout.te_webview_show_out);
        initComp();
    }
    
    /**
     * initData
     * 
     */
    private void initData()
    {
        Intent intent = getIntent();
        if (null != intent)
        {
            title = intent.getStringExtra("title");
            
            // 是否是开源软件声明  是返回true 不是返回false
            boolean isOpenSource = intent.getBooleanExtra("url", true);
            
            // The boolean extra keyed "url" defaults to true, so a caller that passes no flag gets
            // the open-source page.
            if(isOpenSource) {
                
                // 开源软件协议地址
                url = getString(R.string.te_open_source_url);
            }
            else {
                
                // 隐私保护声明url
                url = getString(R.string.te_privacy_url);
            }
        }
    }
    
    /**
     * initComp
     * 
     */
    private void initComp()
    {
        
        // the layout that contain webview start
        ViewGroup outLinearLayout = (ViewGroup) findViewById(R.id.ll_webview);  // webview 外层linearlayout
        outLinearLayout.setOnClickListener(this);
        ViewGroup webviewLayout = (ViewGroup) findViewById(R.id.webview_layout);// webview 子layout
        // Giving the inner layout its own listener makes it clickable, so taps inside the page
        // area are consumed there and fall to the default branch instead of reaching the outer
        // layout's close handler.
        webviewLayout.setOnClickListener(this);
        
        if (ConfigApp.getInstance().isUsePadLayout()) {
            
            // pad布局下, webview包装布局宽度为屏幕宽度的一半
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) webviewLayout.getLayoutParams();
            // For example, a screen 1280 pixels wide gives a page column 640 pixels wide.
            lp.width = LayoutUtil.getInstance().getScreenWidth() / 2;
            webviewLayout.setLayoutParams(lp);
        }
        
        // open source 返回键
        View backButtn = findViewById(R.id.te_about_back_btn);
        if (null != backButtn) {
            backButtn.setOnClickListener(this);
        }
        // webviewlayout end
        
        // 加载webview start
        TextView webviewTitle = (TextView) webviewLayout.findViewById(R.id.te_webview_title_txt);
        WebView mWebView = (WebView) webviewLayout.findViewById(R.id.te_webview_id);
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.getSettings().setJavaScriptEnabled(false);
        mWebView.getSettings().setSavePassword(false);
        
        // 显示TitleName
        webviewTitle.setText(title);
        // The url is empty when initData found no intent or the chosen resource is empty; the
        // title is still set, but the WebView stays blank.
        if(StringUtil.isStringEmpty(url)) {
            
            // url为空 将不会被加载
            LogUI.i("webview url is null");
            return;
        }
        
        mWebView.loadUrl(url);
    }

    @Override
    public void clearData()
    {
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        // open source
            case R.id.ll_webview :
                
                // 点击webview外层布局, 关闭关于界面并退出
                ActivityStackManager.INSTANCE.removeAboutActivity();
                finish();
                break;
            
            // Closes only this screen and leaves the about screen on the stack, unlike a tap on
            // the outer layout.
            case R.id.te_about_back_btn:
                finish();
                break;
            default:
                break;
        }
    }

}
