/*
 * Settings page that shows the signed-in account's number, SIP URI, call number, local IP and SIP
 * port. It also holds entries that open sub-settings, feedback, help and about screens.
 * onCreateView runs initComponent, initListener and initData in that order. initComponent finds
 * views and hides rows by account type and password mode. initListener wires one shared click
 * listener. initData fills the fields. The later steps need the views the first one found.
 * refreshData, reached through reset and refreshState, recomputes the same values from app config
 * and the running service and writes them to the same views. onDestroy drops the views and
 * references.
 */
package com.huawei.eSpaceHD.activity;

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

/**
 * 设置页面，包括个人信息和设置有关的项目 <br/>
 */
public class SettingFragment extends Fragment {
	/**
	 * Root of the inflated layout. clearData nulls it.
	 */
	private View rootView;
    private View selfInfoField;
    private View selfSipuriTxtLayout;
    private View selfCallNumTxtLayout;
    private View selfIpAddrTxLayout;
    private View sipPortTxLayout;

	private TextView selfAccountTxtView;
	private TextView selfSipuriTxtView;
	private TextView selfCallNumTxtView;
	private TextView selfIpAddrTxView;
	private TextView  sipPortTxView;
	private ImageView stateImg;

	private String eSpaceNumber;
	private String sipUri;
	private String localIP;
	private String sipPort;
	/**
	 * Set only in initData. refreshData reuses it to build a fallback SIP URI.
	 */
	private String serverIP;

    private View settingItem;
	private View passwordItem;
	private View feedBackItem;
	private View newHelperItem;
	private View aboutItem;
	
	private SettingClickedListener listener;
	/**
	 * Application context captured in onCreateView. refreshState does nothing while it is null.
	 */
	private Context mContent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInsState) {
		super.onCreateView(inflater, container, savedInsState);
		rootView = inflater.inflate(R.layout.settingfraglayout, container,
				false);
		mContent = getActivity().getApplicationContext();
		initComponent();
		initListener();
		initData();
		return rootView;
	}

	
	/**
	 * Re-reads the device IP each time the page resumes.
	 */
	public void onResume() {
		refreshLocalIP();
		super.onResume();
	}
	
	public void reset() {
		refreshData();
	}
	
	/**
	 * The null check covers calls after clearData has nulled the views.
	 */
	private void refreshLocalIP() {
		localIP = DeviceManager.getIpAddress();
		if( selfIpAddrTxView != null ) {
		    selfIpAddrTxView.setText(localIP);
		}
	}
	
	/**
	 * Unlike initData, the number comes from ConfigApp, with a placeholder for anonymous accounts.
	 * The URI source depends on the login status and the network type.
	 */
	private void refreshData() {
	    eSpaceNumber = ConfigApp.getInstance().getLoginNumber();
		
		if (Constant.isAnonymousAccount()) {
			eSpaceNumber = "_ANONYMITY_";
		}
		
		// Status 0 takes the last used SIP URI. Otherwise SMC and Mediax each have their own
		// source, and any other network type keeps the previous sipUri.
		if (ConfigAccount.getIns().getLoginAccount().getStatus() == 0) {
			sipUri = ConfigApp.getInstance().getLastSipUri();
		} else {
		    if ("SMC".equals(ConfigApp.getInstance().getNetTypeStr())) {
			    sipUri = ConfigApp.getInstance().getSipUriNotAnonymous();
		    } else if("Mediax".equals(ConfigApp.getInstance().getNetTypeStr())){
		        sipUri = ConfigApp.getInstance().getMediaxSipUri();
		    }
		}
		
		// Each link of the service chain may be null. In that case sipPort keeps its previous
		// value.
		if (eSpaceService.getService() != null) {
		    if(eSpaceService.getService().callManager != null) {
		        if(eSpaceService.getService().callManager.getVoipConfig() != null) {
		            if(eSpaceService.getService().callManager.getVoipConfig().getSipPort() != null) {
		                sipPort = eSpaceService.getService().callManager.getVoipConfig().getSipPort();
                    }
                }
		    }
        }
		
		// Fallback built from the number and the serverIP that initData stored.
		if (StringUtil.isStringEmpty(sipUri) && !StringUtil.isStringEmpty(eSpaceNumber)) {
			sipUri = StringUtil.getSipUri(eSpaceNumber, serverIP);
		}
		
		
        // The user part is masked for the log and the domain is kept. For example, "1001@host"
        // splits into "1001", which goes through setEncrypt, and "@host", which is appended
        // unchanged. An empty sipUri is logged as is with an empty domain.
        String logLoginNumber = sipUri;
        String logSipUriDomain = "";
        if (!StringUtil.isStringEmpty(sipUri)) {
            int index = sipUri.indexOf("@");
            logSipUriDomain = logLoginNumber.substring(index);
            logLoginNumber = logLoginNumber.substring(0, index);
        }
        logLoginNumber = ConfigApp.getInstance().setEncrypt(logLoginNumber);
        String logSipUri = logLoginNumber + logSipUriDomain;
        LogUI.i("LoginNumber : " + logLoginNumber + ",sipUri : " + logSipUri);
		
	
	
		// These views are set by initComponent and nulled by clearData, so this write expects to
		// run between the two.
		selfAccountTxtView.setText(eSpaceNumber);
		selfSipuriTxtView.setText(sipUri);
		if (StringUtil.isStringEmpty(sipUri)) {
		    selfCallNumTxtView.setText(eSpaceNumber);
		}
		else {
		    // The call number is the user part before '@'. For example, "1001@host" gives "1001".
		    int index = sipUri.indexOf("@");
		    selfCallNumTxtView.setText(sipUri.substring(0, index));
		}
		sipPortTxView.setText(sipPort);
		
	
		refreshLocalIP();
		
	}

	/**
	 * Looks up views, sets images and hides rows. Fields found here are used unguarded by
	 * initListener, initData and refreshData.
	 */
	private void initComponent() {
		ImageView headImg = (ImageView) rootView.findViewById(R.id.selfinfo_headview);
		selfInfoField = rootView.findViewById(R.id.selfinfo_content_item);
		// 退出应用
		Button logoutBtn = (Button) rootView.findViewById(R.id.logout_app_btn);
		if (logoutBtn != null) {
			logoutBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((HomeActivity) getActivity()).showExitConfimDialog();
				}
			});
		}
		
		stateImg = (ImageView) rootView.findViewById(R.id.setting_layout_state);
		
		if (stateImg != null) {
			// Starts with the online icon. refreshState replaces it as the status changes.
			stateImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.te_mobile_home_state_online));
		}
		
        ImageView settingImg = (ImageView) rootView
                .findViewById(R.id.setting_img);
        ImageView feedBackImg = (ImageView) rootView
                .findViewById(R.id.use_feed_back_img);
        ImageView newHelper = (ImageView) rootView
                .findViewById(R.id.new_helper_img);
        ImageView aboutImg = (ImageView) rootView
                .findViewById(R.id.about_item_img);
        ImageView passwordImg = (ImageView) rootView
                .findViewById(R.id.password_img);
        rootView.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.tp_mobile_home_bg));
        // The icon images are set only when the head image exists. The other image views are then
        // assumed present.
        if (headImg != null) {
            headImg.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.te_phone_user_default_head_rim_200_200));
            settingImg.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.te_mobile_setting_img));
            passwordImg.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.te_mobile_password_img));
            newHelper.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.te_mobile_help_img));
            feedBackImg.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.te_mobile_feedback_img));
            aboutImg.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.te_mobile_about_img));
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

		// Anonymous accounts show the IP and port rows and hide the SIP URI, call number and
		// password rows.
		if (Constant.isAnonymousAccount()) {
		    if( selfIpAddrTxLayout != null) {
		        selfIpAddrTxLayout.setVisibility(View.VISIBLE);
		    }
			
		    if( sipPortTxLayout != null ) {
		        sipPortTxLayout.setVisibility(View.VISIBLE);
		    }
			
		    if( selfSipuriTxtLayout != null ) {
	            selfSipuriTxtLayout.setVisibility(View.GONE);
	        }
	        
	        if( selfCallNumTxtLayout != null ) {
	            selfCallNumTxtLayout.setVisibility(View.GONE);
	        }
 
			//do not show password
			if (passwordItem != null) {
				passwordItem.setVisibility(View.GONE);
			} 
		}
		
		// The password row is also hidden for AD confirmation on SMC networks, or in custom
		// passcode mode.
		if ((ConfigApp.getInstance().isAdConfirmation() && ConfigApp.getInstance().getNetTypeStr().equals("SMC"))
		        || ConfigApp.getInstance().isCusPasscodeMode()){
		    if( passwordItem != null ) {
                passwordItem.setVisibility(View.GONE);
            }
		}
	}


	/**
	 * In custom passcode mode the call only logs and leaves visibility as it is.
	 */
	public void setPassItemVisible(boolean bVisible){
		if (ConfigApp.getInstance().isCusPasscodeMode()) {
			LogUI.e("CusPasscodeMode do not show passwordItem");
		} else {
			if (passwordItem != null) {
				passwordItem.setVisibility(bVisible ? View.VISIBLE : View.GONE);
			}
		}
	}

	private void initData() {
		// Unlike refreshData, the number comes from the login account, the URI always from
		// getSipUriNotAnonymous, and there is no anonymous placeholder.
		eSpaceNumber = ConfigAccount.getIns().getLoginAccount().geteSpaceNumber();
		
        sipUri = ConfigApp.getInstance().getSipUriNotAnonymous();
		localIP = DeviceManager.getIpAddress();
		if (eSpaceService.getService() != null) {
		    if(eSpaceService.getService().callManager != null) {
		        if(eSpaceService.getService().callManager.getVoipConfig() != null) {
		            if(eSpaceService.getService().callManager.getVoipConfig().getSipPort() != null) {
		                sipPort = eSpaceService.getService().callManager.getVoipConfig().getSipPort();
		            }
		        }
		    }
		}
		
		// Must be stored before the fallback below, and refreshData reads it later.
		serverIP = ConfigApp.getInstance().getServerIp();
		if (StringUtil.isStringEmpty(sipUri) && !StringUtil.isStringEmpty(eSpaceNumber)) {
            sipUri = StringUtil.getSipUri(eSpaceNumber, serverIP);
        }
		
		selfAccountTxtView.setText(eSpaceNumber);
		selfSipuriTxtView.setText(sipUri);
		if (StringUtil.isStringEmpty(sipUri)) {
		    selfCallNumTxtView.setText(eSpaceNumber);
		}
		else {
		    int index = sipUri.indexOf("@");
            selfCallNumTxtView.setText(sipUri.substring(0, index));
		}
		
		selfIpAddrTxView.setText(localIP);
		sipPortTxView.setText(sipPort);
	}

	/**
	 * One listener serves every entry and dispatches by view id. The self-info row only becomes
	 * clickable for non-anonymous accounts.
	 */
	private void initListener() {
		listener = new SettingClickedListener();
		settingItem.setOnClickListener(listener);
		passwordItem.setOnClickListener(listener);
		feedBackItem.setOnClickListener(listener);
		newHelperItem.setOnClickListener(listener);
		aboutItem.setOnClickListener(listener);
		if (!Constant.isAnonymousAccount()) {
			selfInfoField.setOnClickListener(listener);
		}
	}


	/**
	 * 显示关于页面
	 */
	private void showAboutLayout() {
		// Delegates to HomeActivity's static handler with message code 1050 and no payload.
		HomeActivity.sendHandlerMessage(1050, null);
	}

	
	public void onDestroy() {
		super.onDestroy();
		clearData();
	}
	
	/**
	 * Empties the root layout and nulls the views and listener, so the inflated hierarchy is no
	 * longer referenced from here.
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

	/**
	 * Opens PhoneSettingActivity on the given page. The listener passes 3 for help, 4 for self
	 * info and 5 for password. SINGLE_TOP reuses an instance already on top.
	 */
	private void startSettingSub(int selectIndex) {
		Intent intent = new Intent(getActivity(), PhoneSettingActivity.class);
		intent.putExtra("showSubSetting", selectIndex);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}
	
	/**
	 * 启动系统设置界面
	 */
	private void startSystemSetting() {
	    // Opens SettingActivityEx on page 1.
	    Intent intent = new Intent(getActivity(), SettingActivityEx.class);
	    intent.putExtra("showSubSetting", 1);
	    
	    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    startActivity(intent);
	}

	/**
	 * 启动问题反馈界面
	 */
	private void startErrorReportActivity() {
		// Opens SettingActivityEx on page 0 and waits for a result under request code 14.
		Intent intent = new Intent(getActivity(), SettingActivityEx.class);
		intent.putExtra("showSubSetting", 0);
		startActivityForResult(intent, 14);
	}
	
	/**
	 * 刷新在线状态图标
	 * @param status 在线状态
	 */
	public void refreshState(int status) {
	    // Status 1 shows online, 2 shows busy, and any other value shows offline. After setting
	    // the icon, the account fields are recomputed through refreshData.
	    LogUI.i("set settingFragment status " + status);
		
	    if (stateImg != null && mContent != null) {
            if (1 == status) {
                stateImg.setImageDrawable(mContent.getResources().getDrawable(R.drawable.te_mobile_home_state_online));
            }
            else if (status == 2) {
                stateImg.setImageDrawable(mContent.getResources().getDrawable(R.drawable.te_mobile_home_state_busy));
            }
            else {
                stateImg.setImageDrawable(mContent.getResources().getDrawable(R.drawable.te_mobile_home_state_offline));
            }
            
            refreshData();
	    }		
    }
	
	
	/**
	 * View ids other than the six entries are ignored.
	 */
	private class SettingClickedListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.selfinfo_content_item:
					startSettingSub(4);
					break;
				case R.id.setting_item:
				    startSystemSetting();
					break;
				case R.id.password_item:
					startSettingSub(5);
					break;
				case R.id.user_feed_back_item:
					startErrorReportActivity();
					break;
				case R.id.new_helper_item:
					startSettingSub(3);
					break;
				case R.id.about_item:
					showAboutLayout();
					break;
			}
		}
		
	}

}
