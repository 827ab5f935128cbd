/*
 * Shows the signed-in user's account details (account number, SIP URI, call number, local IP and
 * SIP port) and a menu of settings entries, and sends taps on those entries to other screens.
 * onCreateView inflates the layout and then calls initComponent, initListener and initData in that
 * order. initComponent looks up the views and hides rows by account type, initListener attaches
 * one shared click handler, and initData fills the fields. refreshData re-reads the config and the
 * call service to update the text; it runs from reset and refreshState, while onResume re-reads
 * only the IP. onDestroy removes the child views and nulls several references.
 */
package com.huawei.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.common.ConfigAccount;
import com.huawei.common.ConfigApp;
import com.huawei.common.Constant;
import com.huawei.common.LogUI;
import com.huawei.service.eSpaceService;
import com.huawei.utils.DeviceManager;
import com.huawei.utils.StringUtil;

public class SettingFragment extends Fragment {

    private String localIP;
    private String eSpaceNumber;
    private String sipUri;
    /**
     * Kept across refreshes: it changes only when the whole service chain yields a port, otherwise
     * the last shown value stays.
     */
    private String sipPort;
    /**
     * Set only in initData; refreshData reuses it to build a fallback SIP URI, so refreshData
     * relies on initData having run first.
     */
    private String serverIP;
    private View rootView;
    private View selfInfoField;
    private TextView selfCallNumTxtView;
    private TextView selfSipuriTxtView;
    private TextView selfAccountTxtView;
    private TextView selfIpAddrTxView;
    private View selfSipuriTxtLayout;
    private View selfCallNumTxtLayout;
    private View selfIpAddrTxLayout;
    
    private TextView sipPortTxView;
    private View sipPortTxLayout;
    private View settingItem;
    private View passwordItem;
    private View feedBackItem;
    private View newHelperItem;
    private View aboutItem;
    private SettingClickedListener listener;
    /**
     * Application context taken in onCreateView; refreshState loads its drawables from it and
     * returns early while it is null.
     */
    private Context mContent;
    private ImageView stateImg;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.settingfraglayout, container, false);
        mContent = getActivity().getApplicationContext();
        // Order matters: initListener and initData call methods on views that initComponent
        // stores, so running either of them first throws NullPointerException.
        initComponent();
        initListener();
        initData();
        return rootView;
    }

    @Override
    public void onResume() {
        // Only the IP is re-read on resume; the other fields change only through reset or
        // refreshState.
        refreshLocalIP();
        super.onResume();
    }

    public void reset() {
        refreshData();
    }
    
    /**刷新ip地址**/
    private void refreshLocalIP() {
        this.localIP = DeviceManager.getIpAddress();
        // Guarded because the layout may lack the self_ipaddrTxt view; initData, by contrast,
        // writes to it without a check.
        if (selfIpAddrTxView != null) {
            this.selfIpAddrTxView.setText(this.localIP);
        }
    }
    
    /**刷新字段**/
    private void refreshData(){
        this.eSpaceNumber = ConfigApp.getInstance().getLoginNumber();
        // Anonymous accounts show a fixed placeholder label instead of the login number.
        if (Constant.isAnonymousAccount()) {
            eSpaceNumber = "_ANONYMITY_";
        }
        // The URI source depends on the login account: status 0 uses the last SIP URI; otherwise
        // the net type "SMC" or "Mediax" picks its own getter. Any other net type leaves sipUri at
        // its previous value.
        if (ConfigAccount.getIns().getLoginAccount().getStatus() == 0) {
            sipUri = ConfigApp.getInstance().getLastSipUri();
        } else if ("SMC".equals(ConfigApp.getInstance().getNetTypeStr())) {
            sipUri = ConfigApp.getInstance().getSipUriNotAnonymous();
        } else if ("Mediax".equals(ConfigApp.getInstance().getNetTypeStr())) {
            sipUri = ConfigApp.getInstance().getMediaxSipUri();
        }
        // The port only changes when every link in the service chain is present.
        if (eSpaceService.getService() != null && eSpaceService.getService().callManager != null
                && eSpaceService.getService().callManager.getVoipConfig() != null
                && eSpaceService.getService().callManager.getVoipConfig().getSipPort() != null)
        {
            sipPort = eSpaceService.getService().callManager.getVoipConfig().getSipPort();
        }
        
        // Fallback for an empty URI: build one from the account number and the serverIP that
        // initData stored.
        if (StringUtil.isStringEmpty(sipUri) && !StringUtil.isStringEmpty(eSpaceNumber))
        {
            sipUri = StringUtil.getSipUri(eSpaceNumber, serverIP);
        }
        
        String strText = sipUri;
        String strDomain = "";
        if (!StringUtil.isStringEmpty(sipUri)) {
            // Splits at the first '@'. For "1001@host", strText becomes "1001" and strDomain
            // becomes "@host". The split assumes that a non-empty URI contains '@'.
            final int nIndex = sipUri.indexOf("@");
            strDomain = strText.substring(nIndex);           
            strText = strText.substring(0, nIndex);
        }    
        
        // Only the user part goes through setEncrypt before logging; the domain is appended
        // unchanged, and the views below still receive the plain sipUri.
        String strEncrypt = ConfigApp.getInstance().setEncrypt(strText);
        String strLogUri = strEncrypt + strDomain;
        // Both values in this log line come from the URI's user part, not from eSpaceNumber.
        LogUI.i("LoginNumber : " + strEncrypt + ",sipUri : " + strLogUri);
        
        selfAccountTxtView.setText(eSpaceNumber);
        selfSipuriTxtView.setText(sipUri);
        // The call-number row shows the URI's user part, or the account number when there is no
        // URI.
        if (StringUtil.isStringEmpty(sipUri)){
            selfCallNumTxtView.setText(eSpaceNumber);
        } else {
            final int nIndex = sipUri.indexOf("@");
            selfCallNumTxtView.setText(sipUri.substring(0, nIndex));
        }
        sipPortTxView.setText(sipPort);
        
        refreshLocalIP();
    }
    
    /**初始化控件**/
    private void initComponent() {
        ImageView selfPhotoImage = (ImageView) rootView.findViewById(R.id.selfinfo_headview);
        selfInfoField = rootView.findViewById(R.id.selfinfo_content_item);
        Button logoutApp = (Button) rootView.findViewById(R.id.logout_app_btn);
        // The logout button is optional in the layout. Its click handler casts the host to
        // HomeActivity, so the fragment must be hosted by that activity.
        if(logoutApp != null){
            logoutApp.setOnClickListener(new View.OnClickListener() {
                @Override 
                public void onClick(View v) {
                    HomeActivity hActivity = (HomeActivity)getActivity();
                    hActivity.showExitConfimDialog();
                }
            });
        }
        
        stateImg = (ImageView)rootView.findViewById(R.id.setting_layout_state);
        if(stateImg != null){
            stateImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.te_mobile_home_state_online));
        }
        ImageView settingItemImage = (ImageView)rootView.findViewById(R.id.setting_img);
        ImageView feedBackItemImage = (ImageView)rootView.findViewById(R.id.use_feed_back_img);
        ImageView newHelperItemImage = (ImageView)rootView.findViewById(R.id.new_helper_img);
        ImageView aboutItemImage = (ImageView)rootView.findViewById(R.id.about_item_img);
        ImageView passwordItemImage = (ImageView)rootView.findViewById(R.id.password_img);
        rootView.setBackgroundDrawable(getResources().getDrawable(R.drawable.tp_mobile_home_bg));
       
        // The five item icons are set only when the head image exists, and they are used without
        // their own null checks.
        if(selfPhotoImage != null){
            selfPhotoImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.te_phone_user_default_head_rim_200_200));
            settingItemImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.te_mobile_setting_img));
            passwordItemImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.te_mobile_password_img));
            newHelperItemImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.te_mobile_help_img));
            feedBackItemImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.te_mobile_feedback_img));
            aboutItemImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.te_mobile_about_img));
        }

        selfAccountTxtView = (TextView) rootView.findViewById(R.id.self_accountTxt);
        selfCallNumTxtView = (TextView) rootView.findViewById(R.id.self_callNumTxt);
        selfSipuriTxtView = (TextView) rootView.findViewById(R.id.self_sipuriTxt);
        selfSipuriTxtLayout = rootView.findViewById(R.id.self_sipuri);
        selfCallNumTxtLayout = rootView.findViewById(R.id.self_callNum);
        
        selfIpAddrTxView = (TextView) rootView.findViewById(R.id.self_ipaddrTxt);
        selfIpAddrTxLayout = rootView.findViewById(R.id.self_localip);
        
        sipPortTxView = (TextView) rootView.findViewById(R.id.self_portTxt);
        sipPortTxLayout = rootView.findViewById(R.id.self_sipport);
        
        settingItem = rootView.findViewById(R.id.setting_item);
        passwordItem = rootView.findViewById(R.id.password_item);
        feedBackItem = rootView.findViewById(R.id.user_feed_back_item);
        newHelperItem = rootView.findViewById(R.id.new_helper_item);
        aboutItem = rootView.findViewById(R.id.about_item);
        
        // Anonymous accounts show the IP and port rows and hide the SIP URI, call-number and
        // password rows; other accounts keep the layout's defaults apart from the password rule
        // below.
        if(Constant.isAnonymousAccount()){
            if (selfIpAddrTxLayout != null) {
                selfIpAddrTxLayout.setVisibility(View.VISIBLE);
            }
            if (sipPortTxLayout != null) {
                sipPortTxLayout.setVisibility(View.VISIBLE);
            }
            if (selfSipuriTxtLayout != null) {
                selfSipuriTxtLayout.setVisibility(View.GONE);
            }
            if (selfCallNumTxtLayout != null) {
                selfCallNumTxtLayout.setVisibility(View.GONE);
            }
            if (passwordItem != null) {
                passwordItem.setVisibility(View.GONE);
            }
        } 
        else {
            //AD认证的SMC账号或客户密码模式下不显示密码设置项
            if ((ConfigApp.getInstance().isAdConfirmation() && 
                ConfigApp.getInstance().getNetTypeStr().equals("SMC")) || 
                ConfigApp.getInstance().isCusPasscodeMode()) {
                if (passwordItem != null) {
                    passwordItem.setVisibility(View.GONE);
                }
            }
        }
    }
    /**用来控制密码设置项的可见与隐藏*/
    public void setPassItemVisible(boolean visible){
        //客户密码模式,不能显示密码设置
        if (ConfigApp.getInstance().isCusPasscodeMode()) {
            // Customer passcode mode overrides any caller, so the row cannot be shown in that
            // mode.
            LogUI.e("CusPasscodeMode do not show passwordItem");
            return;
        }
        // Unlike initComponent, this does not check for anonymous or AD-confirmed SMC accounts, so
        // passing true shows the row for those accounts as well.
        if (null != passwordItem) {
            passwordItem.setVisibility(visible?View.VISIBLE:View.GONE);
        }
    }

    /**初始化初始数据**/
    private void initData() {
        // The initial number comes from the login account, while refreshData later takes it from
        // ConfigApp's login number.
        this.eSpaceNumber = ConfigAccount.getIns().getLoginAccount().geteSpaceNumber();
        // The first fill always uses the non-anonymous SIP URI, whatever the account status;
        // refreshData applies the status-based choice.
        this.sipUri = ConfigApp.getInstance().getSipUriNotAnonymous();
        this.localIP = DeviceManager.getIpAddress();
        if (eSpaceService.getService() != null && eSpaceService.getService().callManager != null
                && eSpaceService.getService().callManager.getVoipConfig() != null
                && eSpaceService.getService().callManager.getVoipConfig().getSipPort() != null)
        {
            sipPort = eSpaceService.getService().callManager.getVoipConfig().getSipPort();
        }
        // Read before the fallback below because getSipUri combines it with the account number.
        this.serverIP = ConfigApp.getInstance().getServerIp();
        if (StringUtil.isStringEmpty(sipUri) && !StringUtil.isStringEmpty(eSpaceNumber))
        {
            sipUri = StringUtil.getSipUri(eSpaceNumber, serverIP);
        }
        selfAccountTxtView.setText(eSpaceNumber);
        selfSipuriTxtView.setText(sipUri);
        if (StringUtil.isStringEmpty(sipUri)){
            selfCallNumTxtView.setText(eSpaceNumber);
        } else {
            final int nIndex = sipUri.indexOf("@");
            selfCallNumTxtView.setText(sipUri.substring(0, nIndex));
        }
        selfIpAddrTxView.setText(localIP);
        sipPortTxView.setText(sipPort);
    }

    /**初始化点击监听器**/
    private void initListener() {
        // One listener serves every row and dispatches on view id. The password row gets it even
        // when hidden, so setPassItemVisible needs no re-registration.
        listener = new SettingClickedListener();
        settingItem.setOnClickListener(listener);
        passwordItem.setOnClickListener(listener);
        feedBackItem.setOnClickListener(listener);
        newHelperItem.setOnClickListener(listener);
        aboutItem.setOnClickListener(listener);
        // The self-info row is clickable only for non-anonymous accounts.
        if(!Constant.isAnonymousAccount())
        {
            selfInfoField.setOnClickListener(listener);
        }
    }

    /**
     * Maps rows to screens. Self info opens PhoneSettingActivity with sub-setting 4, the helper
     * row with 3 and the password row with 5. The settings row opens SettingActivityEx with 1 and
     * feedback opens it with 0. Ids not listed do nothing.
     */
    private class SettingClickedListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {    
                case R.id.selfinfo_content_item:
                    startSettingSub(4);
                    break;
                case R.id.setting_item:
                    /*跳转至系统集成的设置界面*/
                    startSystemSetting();
                    break;
                case R.id.new_helper_item:
                    startSettingSub(3);
                    break;
                case R.id.user_feed_back_item:
                    startErrorReportActivity();
                    break;
                case R.id.about_item:
                    showAboutLayout();
                    break;
                case R.id.password_item:
                    startSettingSub(5);
                    break;
            
            }
        }
    }

    /**显示关于我们界面**/
    private void showAboutLayout() {
        // The about screen is not started here; message 1050 with a null payload goes to
        // HomeActivity's static handler.
        HomeActivity.sendHandlerMessage(1050, null);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        clearData();
    }
    
    /**
     * After this runs, refreshData and initData would fail on the nulled views, while refreshState
     * returns early because stateImg is null. The root view is cast to ViewGroup to drop its
     * children.
     */
    private void clearData() {
        if (rootView != null) {
            ((ViewGroup) rootView).removeAllViews();
        }
        settingItem = null;
        passwordItem = null;
        feedBackItem = null;
        aboutItem = null;
        listener = null;
        selfAccountTxtView = null;
        selfSipuriTxtView = null;
        selfCallNumTxtView = null;
        rootView = null;
        stateImg = null;
        getResources().finishPreloading();
        getResources().flushLayoutCache();
    }

    /**启动系统下设置中的子设置界面**/
    private void startSettingSub(int subSetting) {
        Intent intent = new Intent(this.getActivity(), PhoneSettingActivity.class);
        intent.putExtra("showSubSetting", subSetting);
        // With FLAG_ACTIVITY_SINGLE_TOP, an instance of the target activity already on top of the
        // task is reused instead of a new one being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
    
    /**启动系统下设置界面**/
    private void startSystemSetting() {
        Intent intent = new Intent(this.getActivity(), SettingActivityEx.class);
        intent.putExtra("showSubSetting", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
    
    /**启动错误报告界面**/
    private void startErrorReportActivity() {
        // Reuses SettingActivityEx with sub-setting 0, started for a result with request code 14.
        // This class does not override onActivityResult.
        Intent intent = new Intent(this.getActivity(), SettingActivityEx.class);
        intent.putExtra("showSubSetting", 0);
        startActivityForResult(intent, 14);
    }
    
    /**
     * Status 1 shows the online icon, 2 shows busy and any other value, such as 0, shows offline.
     * The account fields are then reloaded through refreshData.
     */
    public void refreshState(int status){
        LogUI.i("set settingFragment status " + status);
        if(stateImg == null || mContent == null){
            return ;
        }
        
        if(1 == status){
            stateImg.setImageDrawable(mContent.getResources().getDrawable(R.drawable.te_mobile_home_state_online));
        } else if(status == 2){
            stateImg.setImageDrawable(mContent.getResources().getDrawable(R.drawable.te_mobile_home_state_busy));
        } else {
            stateImg.setImageDrawable(mContent.getResources().getDrawable(R.drawable.te_mobile_home_state_offline));
        }
        refreshData();
    }
}
