/*
 * Shows the about screen with the app version, two logos and links to the open-source licences and
 * the privacy statement. onCreate inflates the layout, then initAboutLayout wires each tappable
 * view to this activity's onClick. onClick dispatches on view id: tapping the outer area or the
 * back button closes the screen, and each link opens TEWebviewShowActivity with its own title and
 * flag.
 */
package com.huawei.eSpaceHD.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.application.BaseActivity;
import com.huawei.common.ConfigApp;
import com.huawei.util.AppUtil;
import com.huawei.util.LayoutUtil;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout);
        initAboutLayout();
    }
    
    private void initAboutLayout(){
        ViewGroup aboutLinearLayout = (ViewGroup)findViewById(R.id.ll_about);
        aboutLinearLayout.setOnClickListener(this);
        
        ViewGroup aboutLayout = (ViewGroup)findViewById(R.id.about_layout);
        // The cast assumes the panel's parent is a LinearLayout. On the pad layout the panel's
        // width becomes half the screen, so a 1280 px wide screen gives a 640 px panel.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)aboutLayout.getLayoutParams();
        if(ConfigApp.getInstance().isUsePadLayout()){
            lp.width = LayoutUtil.getInstance().getScreenWidth()/2;
            aboutLayout.setLayoutParams(lp);
        }
        // onClick has no case for this id, so this listener does nothing except swallow taps. That
        // keeps taps inside the panel from reaching ll_about and closing the screen.
        aboutLayout.setOnClickListener(this);
        
        TextView versionTextView = (TextView)findViewById(R.id.version);
        versionTextView.setText(AppUtil.getAppVersion(this));
        
        ImageView aboutLogo = (ImageView)findViewById(R.id.about_img_logo);
        ImageView aboutLogoTwo = (ImageView)findViewById(R.id.about_img_logo2);
        aboutLogo.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_about_logo));
        aboutLogoTwo.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_about_logo2));
        
        View openSourceLicenses = findViewById(R.id.open_source_licenses);
        openSourceLicenses.setOnClickListener(this);
        
        View pricacyStatement = findViewById(R.id.te_pricacy_statement);
        pricacyStatement.setOnClickListener(this);        
        
        View aboutBackBtn = findViewById(R.id.about_back_btn);
        // The back button is optional in the layout, so it is wired only when it is found.
        if(null != aboutBackBtn){
            aboutBackBtn.setOnClickListener(this);
        }
    }
    
    private void openPrivacyStatement(){
        Intent intent = new Intent(this, TEWebviewShowActivity.class);
        intent.putExtra("title", getString(R.string.te_privacy_statement));
        // The "url" extra is a boolean, not an address. It is false here and true for the
        // licences, and besides the title it is the only thing that tells the two pages apart.
        intent.putExtra("url", false);
        
        startActivity(intent);
    }
    
    private void openSourceLicence(){
        Intent intent = new Intent(this, TEWebviewShowActivity.class);
        intent.putExtra("title", getString(R.string.open_source_title));
        intent.putExtra("url", true);
        
        startActivity(intent);
    }

    /**
     * BaseActivity requires this method, and this screen keeps no data to clear.
     */
    @Override
    public void clearData() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the outer container falls through to the same finish call as the back
            // button.
            case R.id.ll_about:
            case R.id.about_back_btn:
                finish();
                break;
            
            case R.id.open_source_licenses:
                openSourceLicence();
                break;
            case R.id.te_pricacy_statement:
                openPrivacyStatement();
                break;
            default: 
                break;
        }
    }
}
