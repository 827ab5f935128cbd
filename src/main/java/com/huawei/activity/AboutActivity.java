/*
 * Shows the about screen with the app version and two logos, and links to two web pages that open
 * in TEWebviewShowActivity. onCreate inflates the layout and then wires every click target to this
 * activity, so onClick is the only dispatch point for the screen. Tapping the outer area or the
 * back button closes the activity.
 */
package com.huawei.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.application.BaseActivity;

/**
 * About
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    /**
     * onCreate
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout);
        // The views must exist before they are looked up, so this call has to follow
        // setContentView.
        initAboutLayout();
    }

    private void initAboutLayout() {
        ((ViewGroup) findViewById(R.id.ll_about)).setOnClickListener(this);
        final ViewGroup aboutLayout = (ViewGroup) findViewById(R.id.about_layout);
        LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) aboutLayout.getLayoutParams();
        // On pad layouts the about panel is limited to half the screen width, for example 600
        // pixels on a 1200-pixel-wide screen; otherwise the width from the layout file is kept.
        if (com.huawei.common.ConfigApp.getInstance().isUsePadLayout()) {
            layout.width = com.huawei.util.LayoutUtil.getInstance().getScreenWidth() / 2;
            aboutLayout.setLayoutParams(layout);
        }
        // The inner panel gets this listener too, but onClick has no case for its id, so taps on
        // it do nothing.
        aboutLayout.setOnClickListener(this);
        final TextView version = (TextView) findViewById(R.id.version);
        final String str = com.huawei.util.AppUtil.getAppVersion(this);
        version.setText(str);
        ImageView logo = (ImageView) findViewById(R.id.about_img_logo);
        ImageView logo2 = (ImageView) findViewById(R.id.about_img_logo2);
        logo.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_about_logo));
        logo2.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_about_logo2));
        findViewById(R.id.open_source_licenses).setOnClickListener(this);
        findViewById(R.id.te_pricacy_statement).setOnClickListener(this);

        // The back button is looked up with a null check, so a layout without that view still
        // loads.
        View backBtn = findViewById(R.id.about_back_btn);
        if (backBtn != null) {
            backBtn.setOnClickListener(this);
        }
    }

    private void openPrivacyStatement() {
        Intent intent = new Intent(this, TEWebviewShowActivity.class);

        intent.putExtra("title", getString(R.string.te_privacy_statement));
        // The boolean stored under "url" tells the web view screen which page to show: false here
        // for the privacy statement, true below for the open source licenses.
        intent.putExtra("url", false);
        startActivity(intent);
    }

    private void openSourceLicence() {
        Intent intent = new Intent(this, TEWebviewShowActivity.class);

        intent.putExtra("title", getString(R.string.open_source_title));
        intent.putExtra("url", true);
        startActivity(intent);
    }

    /**
     * onClick
     *
     * @param view View
     */
    @Override
    public void onClick(View view) {
        // Taps on the outer container or the back button close the screen; any other id falls to
        // the default branch and is ignored.
        switch (view.getId()) {
            case R.id.ll_about:
                finish();
                break;
            case R.id.open_source_licenses:
                openSourceLicence();
                break;
            case R.id.te_pricacy_statement:
                openPrivacyStatement();
                break;
            case R.id.about_back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean autoLoginForSDK() {
        // Returns false so that this screen does not request the SDK auto-login step.
        return false;
    }

    @Override
    public void clearData() {
    }

}
