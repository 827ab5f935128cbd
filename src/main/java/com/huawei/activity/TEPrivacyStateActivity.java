/*
 * Shows the privacy statement on first run and lets the user continue only after agreeing. The
 * statement page loads into a WebView with file, content and JavaScript access turned off, and a
 * progress view stays visible until the page finishes. Checking the box enables the agree button
 * by swapping its drawable and attaching this activity as its click listener. Tapping it records
 * in shared preferences that the first install is done and replaces this screen with
 * LoginActivity. The back key is consumed, so that tap is the only exit.
 */
package com.huawei.activity;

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

    private TextView privacyStateBtn;

    private CheckBox privacyStateCheckBox;

    private View privacyStateProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUI.i("TEPrivacyStateActivity onCreate");
        setContentView(R.layout.te_privacy_state_activity);
        showPrivacyStatement();
    }

    private void showPrivacyStatement() {
        initWebView();
        initAgreeButton();
    }

    private void initWebView() {
        privacyStateWebview = (WebView) findViewById(R.id.te_privacy_statement_webview);
        privacyStateWebview.getSettings().setLoadWithOverviewMode(true);
        privacyStateWebview.getSettings().setSavePassword(false);
        privacyStateWebview.getSettings().setAllowFileAccess(false);
        privacyStateWebview.getSettings().setJavaScriptEnabled(false);
        privacyStateWebview.getSettings().setAllowContentAccess(false);
        privacyStateWebview.setWebViewClient(new MyWebViewClient());
        // The progress view is hidden in MyWebViewClient.onPageFinished once this page is done.
        privacyStateWebview.loadUrl(getString(R.string.te_privacy_url));
    }

    private void initAgreeButton() {
        privacyStateCheckBox = (CheckBox) findViewById(R.id.te_privacy_statement_check_box);
        privacyStateCheckBox.setOnCheckedChangeListener(this);
        privacyStateBtn = (TextView) findViewById(R.id.te_privacy_statement_btn);
        // The button gets no click listener here, so it stays inert until the box is checked.
        privacyStateProgress = findViewById(R.id.te_privacy_progress);

    }

    private void changeSharedPref() {
        // Mode 0 is MODE_PRIVATE. commit writes synchronously, so the flag is stored before the
        // login screen starts.
        SharedPreferences.Editor editor = getSharedPreferences("firstInstallApp", 0).edit();
        editor.putBoolean("firstInstall", false);
        editor.commit();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int backRes = isChecked ? R.drawable.te_privacy_statement_btn : R.drawable.te_privacy_statement_btn_disable;
        setDrawableBackRes(privacyStateBtn, backRes, isChecked);
    }

    private void setDrawableBackRes(final TextView view, final int resource, final boolean isChecked) {
        if (view != null) {
            // When checked, the listener is set to this activity; when unchecked, it is cleared to
            // null, so taps then do nothing.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.setBackgroundResource(resource);
                    if (isChecked) {
                        privacyStateBtn.setOnClickListener(TEPrivacyStateActivity.this);
                    } else {
                        privacyStateBtn.setOnClickListener(null);
                    }
                }
            });
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            privacyStateProgress.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }
    }

    @Override
    public void clearData() {
    }

    @Override
    public void onClick(View v) {
        // Only the agree button is registered with this listener, so any click here means the user
        // agreed.
        changeSharedPref();
        jumpToLoginActivity();
    }

    private void jumpToLoginActivity() {
        startActivity(new Intent(this,LoginActivity.class));
        // Finishing removes this screen, so backing out of login does not return to it.
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Returning true consumes the back key, so the statement cannot be dismissed without
            // agreeing.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean autoLoginForSDK() {
        return false;
    }
}
