/*
 * Shows either the open-source notice or the privacy page in a WebView, with its title taken from
 * the launching intent. The boolean extra "url" picks the page: true or absent gives the
 * open-source URL, and false gives the privacy URL. On pad layouts the web panel is half the
 * screen width. Tapping outside the panel closes the screen and also removes the about activity
 * from the stack, while the back button only finishes.
 */
package com.huawei.activity;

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

/**
 * 服务条款/开源信息
 * show the privacy_statement and open_source info webview
 */

public class TEWebviewShowActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays empty when there is no intent; initComp then logs and skips loading.
     */
    private String url = "";

    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        setContentView(R.layout.te_webview_show_out);
        initComp();
    }

    private void initData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            // The default is true, so an intent without this extra shows the open-source page.
            boolean isOpen = intent.getBooleanExtra("url", true);
            if (isOpen) {
                url = getString(R.string.te_open_source_url);
            } else {
                url = getString(R.string.te_privacy_url);
            }
        }
    }

    private void initComp() {
        ViewGroup vgOut = (ViewGroup)findViewById(R.id.ll_webview);
        vgOut.setOnClickListener(this);
        ViewGroup vg = (ViewGroup)findViewById(R.id.webview_layout);
        // Giving the inner panel its own listener makes it consume taps, so taps inside it fall to
        // the default branch instead of closing the screen.
        vg.setOnClickListener(this);
        if (ConfigApp.getInstance().isUsePadLayout()) {
            LinearLayout.LayoutParams lpWebview = (LinearLayout.LayoutParams)vg.getLayoutParams();
            // For example, a screen 1280 pixels wide gives a 640-pixel panel.
            lpWebview.width = LayoutUtil.getInstance().getScreenWidth() / 2;
            vg.setLayoutParams(lpWebview);
        }
        View btn = findViewById(R.id.te_about_back_btn);
        if (btn != null) {
            btn.setOnClickListener(this);
        }
        TextView tvTitle = (TextView)vg.findViewById(R.id.te_webview_title_txt);
        WebView wvUrl = (WebView)vg.findViewById(R.id.te_webview_id);
        // File access, JavaScript, saved passwords and content access are turned off before
        // loading.
        wvUrl.getSettings().setAllowFileAccess(false);
        wvUrl.getSettings().setJavaScriptEnabled(false);
        wvUrl.getSettings().setSavePassword(false);        
        wvUrl.getSettings().setAllowContentAccess(false);
        tvTitle.setText(title);
        if (StringUtil.isStringEmpty(url)) {
            LogUI.i("webview url is null");
            return;
        }
        wvUrl.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_webview:
                // A tap on the outer area also removes the about activity from the stack, while
                // the back button finishes only this screen.
                ActivityStackManager.INSTANCE.removeAboutActivity();
                finish();
                break;
            case R.id.te_about_back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean autoLoginForSDK() {
        return false;
    }

    @Override
    public void clearData() {
    }
}
