/*
 * First-run screen that shows the privacy statement in a WebView and lets the user continue only
 * after ticking the agreement box. Checking the box swaps the button background and attaches this
 * activity as the button's click listener, and unchecking removes it. A click can therefore only
 * arrive while the box is checked. The click records in shared preferences that the first install
 * is done, opens LoginActivity and finishes this screen. The back key is consumed, so it cannot
 * leave the screen.
 */
package com.huawei.eSpaceHD.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.application.BaseActivity;
import com.huawei.common.LogUI;

public class TEPrivacyStateActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
    private WebView privacyStateWebview;
    private CheckBox privacyStateCheckBox;
    private TextView privacyStateBtn;
    private View privacyStateProgress;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUI.i("TEPrivacyStateActivity onCreate");
        setContentView(R.layout.te_privacy_state_activity);
        showPrivacyStatement();
    }

    private void showPrivacyStatement() {
        // initAgreeButton finds the progress view that the WebView client later hides. Both run
        // inside onCreate, before any page callback can reach the main thread.
        initWebView();
        initAgreeButton();
    }

    private void initWebView() {
        privacyStateWebview = (WebView) findViewById(R.id.te_privacy_statement_webview);
        // JavaScript, file access and saved passwords are turned off for the page.
        privacyStateWebview.getSettings().setLoadWithOverviewMode(true);
        privacyStateWebview.getSettings().setSavePassword(false);
        privacyStateWebview.getSettings().setAllowFileAccess(false);
        privacyStateWebview.getSettings().setJavaScriptEnabled(false);
        privacyStateWebview.setWebViewClient(new MyWebViewClient());

        // The statement URL comes from a string resource.
        privacyStateWebview.loadUrl(getString(R.string.te_privacy_url));
    }
    
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the loading indicator once the page has loaded.
            privacyStateProgress.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }
    }

    private void initAgreeButton() {
        privacyStateCheckBox = (CheckBox) findViewById(R.id.te_privacy_statement_check_box);
        privacyStateCheckBox
                .setOnCheckedChangeListener(this);
        
        privacyStateBtn = (TextView) findViewById(R.id.te_privacy_statement_btn);
        privacyStateProgress = findViewById(R.id.te_privacy_progress);
    }
    
    /**
     * Writes firstInstall = false to the private firstInstallApp preferences. commit writes
     * synchronously before the jump to login.
     */
    private void changeSharedPref() {
    	//获取SharedPreferences对象
    	SharedPreferences sharedPreferences = this.getSharedPreferences("firstInstallApp", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = sharedPreferences.edit();
    	editor.putBoolean("firstInstall", false);
    	editor.commit();
    }

    @Override
    public void clearData() {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // For example, ticking the box gives the enabled drawable and attaches the click listener.
        // Unticking gives the disabled one and detaches it.
        int resId = isChecked ? R.drawable.te_privacy_statement_btn
                : R.drawable.te_privacy_statement_btn_disable;
        setDrawableBackRes(privacyStateBtn, resId, isChecked);
    }
    
    private void setDrawableBackRes(final TextView view, final int resource, final boolean clickable) {
        if (view != null) {
            // Called from the checkbox callback on the UI thread, where runOnUiThread runs the
            // block immediately.
            this.runOnUiThread(new Runnable() {
    
                @Override
                public void run() {
                    view.setBackgroundResource(resource);
                    if (clickable) {
                        // The button is only clickable while this listener is attached.
                        privacyStateBtn.setOnClickListener(TEPrivacyStateActivity.this);
                    } else {
                        privacyStateBtn.setOnClickListener(null);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
    	changeSharedPref();
        jumpToLoginActivity();
    }

    private void jumpToLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back. Other keys go to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected boolean autoLoginForSDK() {
    	return false;
    }
}
