/*
 * Shows the help document in a WebView and picks one of three help URLs from the configuration
 * mode; JavaScript, file access and password saving are turned off. With the pad layout the panel
 * is narrowed to half the screen width. The back button closes the page. onDestroy clears the
 * views through clearData and then destroys the WebView.
 */
package com.huawei.eSpaceHD.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.huawei.TEMobile.R;
import com.huawei.app.application.BaseActivity;
import com.huawei.common.ConfigApp;
import com.huawei.common.LogUI;
import com.huawei.util.LayoutUtil;

public class HelpInfoActivity extends BaseActivity 
{
    private View helpBackBtn;

    private View parentHelpLayout;

    private ClickedListener helpListener;
    
    public static final String LOW_ZH = "zh";
    private WebView mWebView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_layout);
        mWebView = (WebView)findViewById(R.id.webView);
        // The language is only logged; it does not choose the URL.
        String curLanguage = ConfigApp.getInstance().getLocale().getLanguage();
        mWebView.setWebViewClient(new HelpWebViewClient());
        LogUI.i("language : "+ curLanguage.toLowerCase(ConfigApp.getInstance().getLocale()));
        LogUI.i("language : "+ curLanguage);
        // The first matching mode wins: custom passcode mode, then isShenZhenGongAn, else the
        // default help URL.
        if (ConfigApp.getInstance().isCusPasscodeMode())
        {
            mWebView.loadUrl(getString(R.string.te_inner_help_document_url));
        }
        else if (ConfigApp.getInstance().isShenZhenGongAn())
        {
            mWebView.loadUrl(getString(R.string.te_szga_help_document_url));
        }
        else
        {
            mWebView.loadUrl(getString(R.string.te_help_document_url));
        }
        
        // HelpWebViewClient applies file access and password saving again for every link followed.
        mWebView.getSettings().setJavaScriptEnabled(false);
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.getSettings().setBuiltInZoomControls(true);//设置显示缩放按钮
        mWebView.getSettings().setSavePassword(false);
        helpBackBtn = findViewById(R.id.helpbackBtn);
        parentHelpLayout = findViewById(R.id.parent_helpLayout);
        final RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams) parentHelpLayout.getLayoutParams();
        // On a 1280 px wide screen the panel becomes 640 px; otherwise the layout's own width is
        // kept.
        if (ConfigApp.getInstance().isUsePadLayout())
        {
            lp.width = LayoutUtil.getInstance().getScreenWidth() / 2;
        }
        parentHelpLayout.setLayoutParams(lp);
        initData();
    }
    
    private void initData()
    {
        helpListener = new ClickedListener();
        initHelpListener(helpListener);
    }

    
    private void initHelpListener(View.OnClickListener clickListener)
    {
        helpBackBtn.setOnClickListener(clickListener);
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void clearData()
    {
        // Clears the children of helpLayout, the view that getRootView returns.
        if (getRootView() != null && (getRootView() instanceof ViewGroup))
        {
            ((ViewGroup) getRootView()).removeAllViews();
        }
        helpBackBtn = null;
        helpListener = null;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // clearData runs before the WebView is destroyed and its field nulled, so later code must
        // check mWebView for null.
        this.clearData();
        if (mWebView != null)
        {
            mWebView.destroy();
            mWebView = null;
        }
    }

    public void onAreaClick(View v)
    {
        
    }
    
    public void finish()
    {
        super.finish();
    }
    
    /**
     * Keeps link navigation inside this WebView: each URL is loaded here with the restrictive
     * settings applied again, and returning true tells WebView the load was handled.
     */
    private static class HelpWebViewClient extends WebViewClient
    {
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            view.getSettings().setAllowFileAccess(false);
            view.getSettings().setSavePassword(false);
            view.loadUrl(url);
            return true;
        }
    }
    
    /**
     * Reacts only to helpbackBtn, the one view it is attached to.
     */
    private class ClickedListener implements View.OnClickListener
    {
        public void onClick(View v)
        {
            LogUI.i("click setting enter");
            if (v.getId() == R.id.helpbackBtn)
            {
                HelpInfoActivity.this.finish();
            }
        }
    }
    
    @Override
    public View getRootView()
    {
        return findViewById(R.id.helpLayout);
    }
    
}
