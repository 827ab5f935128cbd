/*
 * Shows a help page in a WebView, choosing one of three URL resources from ConfigApp flags, with
 * JavaScript, file access, content access and password saving turned off. Links in the page are
 * loaded in the same view by HelpWebViewClient, which reapplies the restrictive settings first.
 * The back button finishes the activity. onDestroy clears the layout through clearData and then
 * destroys the WebView.
 */
package com.huawei.activity;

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
    
    private WebView mWebView;

    public static final String LOW_ZH = "zh";
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_layout);
        mWebView = (WebView) findViewById(R.id.webView);
        String language = ConfigApp.getInstance().getLocale().getLanguage();
        mWebView.setWebViewClient(new HelpWebViewClient());
        LogUI.i("language : " + language.toLowerCase(ConfigApp.getInstance().getLocale()));
        LogUI.i("language : " + language);
        // Passcode mode is checked first, so it wins when both flags are set. Otherwise
        // isShenZhenGongAn selects its own URL, and the default URL is used when neither flag is
        // set.
        if (ConfigApp.getInstance().isCusPasscodeMode())
        {
            mWebView.loadUrl(getString(R.string.te_inner_help_document_url));
        }
        else if(ConfigApp.getInstance().isShenZhenGongAn())
        {
            mWebView.loadUrl(getString(R.string.te_szga_help_document_url));
        }
        else
        {
            mWebView.loadUrl(getString(R.string.te_help_document_url));
        }
        mWebView.getSettings().setJavaScriptEnabled(false);
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setAllowContentAccess(false);
        helpBackBtn = (View) findViewById(R.id.helpbackBtn);
        parentHelpLayout = (View) findViewById(R.id.parent_helpLayout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) parentHelpLayout.getLayoutParams();
        // On pad layouts the panel takes half the screen width. Otherwise the layout params are
        // set back unchanged.
        if (ConfigApp.getInstance().isUsePadLayout())
        {
            params.width = LayoutUtil.getInstance().getScreenWidth() / 2;
        }
        parentHelpLayout.setLayoutParams(params);
        initData();
    }
    
    private void initData()
    {
        helpListener = new ClickedListener();
        initHelpListener(helpListener);
    }
    
    private void initHelpListener(View.OnClickListener listener)
    {
        helpBackBtn.setOnClickListener(listener);
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
    }
    
    @Override
    public void clearData()
    {
        // getRootView is overridden below to return helpLayout, and every child view is removed
        // from it. A null result fails the instanceof test, so the first check only spares the
        // second lookup.
        if (getRootView() != null && getRootView() instanceof ViewGroup)
        {
            ((ViewGroup)getRootView()).removeAllViews();
        }
        helpBackBtn = null;
        helpListener = null;
    }
    
    @Override
    protected void onDestroy()
    {
        // clearData runs after super.onDestroy. The WebView is then destroyed and its field
        // nulled, so the reference is not used again.
        super.onDestroy();
        this.clearData();
        if (mWebView != null)
        {
            mWebView.destroy();
            mWebView = null;
        }
    }
    
    @Override
    public View getRootView()
    {
        return findViewById(R.id.helpLayout);
    }

    public void onAreaClick(View v)
    {
        
    }
    
    private class ClickedListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            LogUI.i("click setting enter");
            switch (view.getId())
            {
                case R.id.helpbackBtn:
                {
                    finish();
                    break;
                }
                default:
                {
                    break;
                }
            }
        }
    }
    
    @Override
    public void finish()
    {
        super.finish();
    }
    
    private static class HelpWebViewClient extends WebViewClient
    {

        /**
         * The same restrictive settings are applied again before the URL is loaded into this same
         * WebView. Returning true reports that this client has handled the navigation itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            view.getSettings().setAllowFileAccess(false);
            view.getSettings().setSavePassword(false);
            view.getSettings().setAllowContentAccess(false);
            view.loadUrl(url);
            return true;
        }
        
    }
}
