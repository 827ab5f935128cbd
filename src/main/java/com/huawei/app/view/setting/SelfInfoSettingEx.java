/*
 * Shows the signed-in user's profile and presence, and lets the user switch between online and
 * offline. rootViewLayout holds the photo, the status icon and the account, call-number, SIP URI,
 * local IP and port fields. parentView is a separate line-state panel with the two radio buttons
 * and a back button. Tapping the photo area slides that panel in. Choosing a state slides it out,
 * sends the new state to HomeActivity's handler and sets the relogin flags. refreshState always
 * ends by re-running initData, so every state change also refreshes the text fields.
 */
package com.huawei.app.view.setting;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.activity.HomeActivity;
import com.huawei.activity.SettingActivityEx;
import com.huawei.app.application.EspaceApp;
import com.huawei.common.ActivityStackManager;
import com.huawei.common.ConfigAccount;
import com.huawei.common.ConfigApp;
import com.huawei.common.Constant;
import com.huawei.logic.CallLogic;
import com.huawei.service.eSpaceService;
import com.huawei.util.AnimationUtil;
import com.huawei.utils.DeviceManager;
import com.huawei.utils.StringUtil;

public class SelfInfoSettingEx implements View.OnClickListener
{

    private TextView accountEditTxt;

    private TextView callNumEditTxt;

    private TextView sipuriEditTxt;

    private View callNumEditLayout;

    private View callNumLine;

    private View sipuriEditLayout;

    private View sipuriLine;

    private RadioButton offlineCheck;

    private RadioButton onlineCheck;

    private ImageView stateImgView;
    
    private ImageView selfPhotoImgView;

    private String eSpaceNumber;

    private String sipUri;

    /**
     * Default SIP port, shown unless the call manager's VoIP config supplies one.
     */
    private String port = "5060";

    private String serverIP;

    private String localIP;

    private TextView setingLocalIPTxtView;

    private TextView setingPortTxtView;

    private View rootViewLayout;
    
    private View selfInfoHeadLayout;
    
    private View lineStateBackBtn;
    
    private View parentView;
    
    /**
     * Both views must be non-null, because initComp calls findViewById on each of them
     * unconditionally.
     */
    public SelfInfoSettingEx(View rootViewLayout,View parentView)
    {
        this.rootViewLayout = rootViewLayout;
        this.parentView = parentView;
        initComp();
        initData();
    }
    
    
    
    public ImageView getSelfPhotoImgView()
    {
        return selfPhotoImgView;
    }

    public void setSelfPhotoImgView(ImageView selfPhotoImgView)
    {
        this.selfPhotoImgView = selfPhotoImgView;
    }
    
    private void initComp()
    {
        selfPhotoImgView = (ImageView)rootViewLayout.findViewById(R.id.selfPhotoImgView);
        stateImgView = (ImageView)rootViewLayout.findViewById(R.id.self_state_img);
        selfInfoHeadLayout = rootViewLayout.findViewById(R.id.selfPhotoImgViewLayout);
        onlineCheck = (RadioButton)parentView.findViewById(R.id.online_item);
        offlineCheck = (RadioButton)parentView.findViewById(R.id.offline_item);
        lineStateBackBtn = parentView.findViewById(R.id.setting_linestate_back_btn);
        
        // The line-state controls are null-checked because parentView may not contain them; the
        // photo and text views are not checked.
        if (null != offlineCheck)
        {
            offlineCheck.setOnClickListener(this);
        }
        if (null != onlineCheck)
        {
            onlineCheck.setOnClickListener(this);
        }
        if (null != selfInfoHeadLayout)
        {
            // Anonymous accounts get no click handler here, so the line-state panel cannot be
            // opened from the header.
            if(!Constant.isAnonymousAccount())
                selfInfoHeadLayout.setOnClickListener(this);
        }
        if (null != lineStateBackBtn)
        {
            lineStateBackBtn.setOnClickListener(this);
        }
        
        selfPhotoImgView.setImageDrawable(selfPhotoImgView.getResources().getDrawable(
                R.drawable.te_phone_user_default_head_rim_200_200));
        setSelfPhotoImgView(selfPhotoImgView);
        
        accountEditTxt = (TextView)rootViewLayout.findViewById(R.id.accountEditTxt);
        callNumEditTxt = (TextView)rootViewLayout.findViewById(R.id.callNumEditTxt);
        sipuriEditTxt = (TextView)rootViewLayout.findViewById(R.id.sipuriEditTxt);
        sipuriEditLayout = (View)rootViewLayout.findViewById(R.id.sipuriLayout);
        sipuriLine = (View)rootViewLayout.findViewById(R.id.sipuriline);
        callNumEditLayout = (View)rootViewLayout.findViewById(R.id.callNumLayout);
        callNumLine = (View)rootViewLayout.findViewById(R.id.callNumline);
        
        // For anonymous accounts the SIP URI and call-number rows and their divider lines are
        // hidden.
        if(Constant.isAnonymousAccount())
            initAnonymousAccountLayout();
        
        setingLocalIPTxtView = (TextView)rootViewLayout.findViewById(R.id.setinglocalIPTxtView);
        setingPortTxtView = (TextView)rootViewLayout.findViewById(R.id.setingportTxtView);
        
        // The account's own status is shown only when the VoIP status is 0; any other value shows
        // state 2. This call must come after the text views are found, because refreshState runs
        // initData, which writes to them.
        int voipsts = CallLogic.getIns().getVoipStatus();
        if (0 == voipsts)
        {
            refreshState(ConfigAccount.getIns().getLoginAccount().getStatus());
        }
        else
        {
            refreshState(2);
        }
    }

    private void initAnonymousAccountLayout()
    {
    	if(sipuriEditLayout != null && sipuriLine != null && callNumEditLayout != null && callNumLine != null){
    		sipuriLine.setVisibility(View.GONE);
            sipuriEditLayout.setVisibility(View.GONE);
            callNumEditLayout.setVisibility(View.GONE);
            callNumLine.setVisibility(View.GONE);
    	}    	
	}



	private void initData()
    {
        // Anonymous accounts show a fixed marker string instead of the login number.
        eSpaceNumber = ConfigApp.getInstance().getLoginNumber();
        if (Constant.isAnonymousAccount())
            eSpaceNumber = "_ANONYMITY_";

        // With account status 0 the last used SIP URI is shown. Otherwise the URI comes from the
        // network type, SMC or Mediax; for any other type sipUri keeps whatever value it already
        // held.
        if (ConfigAccount.getIns().getLoginAccount().getStatus() == 0)
        {
            sipUri = ConfigApp.getInstance().getLastSipUri();
        }
        else
        {
            if (ConfigApp.getInstance().getNetTypeStr().equals("SMC"))
                sipUri = ConfigApp.getInstance().getSipUriNotAnonymous();
            else if (ConfigApp.getInstance().getNetTypeStr().equals("Mediax"))
                sipUri = ConfigApp.getInstance().getMediaxSipUri();
        }

        serverIP = ConfigApp.getInstance().getServerIp();
        localIP = DeviceManager.getIpAddress();

        // The port is replaced only when the whole chain, from service through call manager and
        // config to port, is non-null; otherwise the previous value stays.
        if (eSpaceService.getService() != null && eSpaceService.getService().callManager != null
                && eSpaceService.getService().callManager.getVoipConfig() != null
                && eSpaceService.getService().callManager.getVoipConfig().getSipPort() != null)
        {
            port = eSpaceService.getService().callManager.getVoipConfig().getSipPort();
        }
        // With no URI but a known number, a URI is built from the number and the server IP.
        if (StringUtil.isStringEmpty(sipUri) && !StringUtil.isStringEmpty(eSpaceNumber))
        {
            sipUri = StringUtil.getSipUri(eSpaceNumber , serverIP);
        }

        accountEditTxt.setText(eSpaceNumber);
        sipuriEditTxt.setText(sipUri);
        
        if(StringUtil.isStringEmpty(sipUri))
        {
            callNumEditTxt.setText(eSpaceNumber);
        }
        else
        {
            // The call number is the part before '@'. For example, "1001@host" gives "1001", and a
            // URI without '@' is shown whole.
            int callMarkIndex = sipUri.indexOf("@");
            String callNumber = callMarkIndex < 0 ? sipUri : sipUri.substring(0, callMarkIndex);

            callNumEditTxt.setText(callNumber);
        }
        
        
        setingLocalIPTxtView.setText(localIP);
        setingPortTxtView.setText(port);
    }

    /**
     * <设置电话状态>
     * 
     * @param status
     */
    public void refreshState(int status)
    {
        Drawable statusImage;
        // Status 1 and status 2 both check the online button and differ only in the icon; any
        // other value checks offline.
        if (status == 1)
        {
            statusImage = selfPhotoImgView.getResources().getDrawable(
                    R.drawable.te_mobile_home_state_online);
            if (null != onlineCheck)
            {
                onlineCheck.setChecked(true);
            }
        }
        else if (status == 2)
        {
            statusImage = selfPhotoImgView.getResources().getDrawable(
                    R.drawable.te_mobile_home_state_busy);
            if (null != onlineCheck)
            {
                onlineCheck.setChecked(true);
            }
        }
        else
        {
            statusImage = selfPhotoImgView.getResources().getDrawable(
                    R.drawable.te_mobile_home_state_offline);
            if (null != offlineCheck)
            {
                offlineCheck.setChecked(true);
            }
        }
        if (null != stateImgView)
        {
            stateImgView.setImageDrawable(statusImage);
        }
        // Re-reads the account data, so the fields reflect the status that was just applied.
        initData();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Opening the panel slides it in and then re-syncs the radio buttons with the current
            // VoIP or account status.
            case R.id.selfPhotoImgView:
            case R.id.selfPhotoImgViewLayout:
            	backToSelfInfo(false);	
                int currentStatus = CallLogic.getIns().getVoipStatus();
                if (0 == currentStatus)
                {
                    refreshState(ConfigAccount.getIns().getLoginAccount().getStatus());
                }
                else
                {
                    refreshState(2);
                }
                break;
            case R.id.offline_item:
                
                setState(0);
                
                break;
            case R.id.online_item:
                setState(1);
                break;
            case R.id.setting_linestate_back_btn:
                backToSelfInfo(true);
                break;
            default:
                break;
        }
    }
    
    private void setState(int status)
    {
        // The panel is closed first, so it closes even when the state does not change.
        backToSelfInfo(true);
        // Choosing the state the account already has does nothing further.
        if (ConfigAccount.getIns().getLoginAccount().getStatus() == status)
        {
            return;
        }
        // Message 201 carries the new status to HomeActivity's handler; a status of 0 also marks
        // the app as unregistered and turns off auto relogin.
        HomeActivity.sendHandlerMessage(201, status);
        EspaceApp.getIns().setAutoReLogin(status==1);
        if (status == 0)
        {
            EspaceApp.getIns().setAutoReLogin(false);
            ConfigApp.getInstance().setRegistered(false);
        }
        else
        {
            EspaceApp.getIns().setAutoReLogin(true);
        }
        // Closes the settings activity only when it is the one on top of the stack.
        if (ActivityStackManager.INSTANCE.getCurrentActivity() instanceof SettingActivityEx)
        {
        	ActivityStackManager.INSTANCE.getCurrentActivity().finish();
        }
    }
    
    /**
     * true slides the panel out to the right and hides it; false slides it in from the right and
     * shows it.
     */
    private void backToSelfInfo(boolean isbackToSelfInfo)
    {
        if (isbackToSelfInfo)
        {
            AnimationUtil.slideOutToRight(parentView);
            parentView.setVisibility(View.GONE);  
        }
        else
        {
            AnimationUtil.slideInFromRight(parentView);
            parentView.setVisibility(View.VISIBLE);
        }
    }
}
