/*
 * Drives a phone settings screen whose layout holds five sub-panels: the integer extra
 * "showSubSetting" picks the one to show, and the rows inside it open other activities, switch the
 * account between online and offline, or submit a password change. A password change is validated
 * locally, then sent through the VoIP layer or, for one network type, staged in ConfigApp behind a
 * token refresh. The reply comes back asynchronously to PasswordHandler, which EspaceApp holds
 * from onCreate until onDestroy. After a successful change it forces any call closed and logs out
 * through a delayed task on the activity's own Handler.
 */
package com.huawei.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.application.BaseActivity;
import com.huawei.app.application.EspaceApp;
import com.huawei.common.CommonManager;
import com.huawei.common.ConfigAccount;
import com.huawei.common.ConfigApp;
import com.huawei.common.ConfigSDK;
import com.huawei.common.Constant;
import com.huawei.common.EventHandler;
import com.huawei.common.LogSDK;
import com.huawei.common.LogUI;
import com.huawei.logic.CallLogic;
import com.huawei.service.eSpaceService;
import com.huawei.tup.login.LoginProtocolType;
import com.huawei.util.NotificationUtil;
import com.huawei.util.TeMobileUIUtils;
import com.huawei.util.ToastHelp;
import com.huawei.utils.DeviceManager;
import com.huawei.utils.StringUtil;

public class PhoneSettingActivity extends BaseActivity implements View.OnClickListener
{	
	private View helperItem;
	private View feedBackItem;
	private View errItem;
	private View sysItem;
	private View serviceItem;
	
	private View sysSettingBackBtn;

	private View sysSetting;
	
	private View modifyPassword;	   //修改密码所在的布局
	private View passwordBackBtn;       //修改密码页面的返回
	private View errorFeedBack;		    //错误上报和反馈布局
	private View errorFeedBackBackBtn;   //错误上报和反馈布局的返回
	private View newHelper;				 //了解新功能和帮助布局
	private View newHelperBtn;           //了解新功能和帮助的返回
	private View selfState;				   //状态切换布局
	private View stateBackBtn;			
	
	private RadioButton onlineItem;
	private RadioButton offlineItem;
	
	private TextView passwordSave;      //保存密码
	private EditText edtOldPassword;
	private EditText edtNewPassword;
	private EditText edtConfirmPassword;
	/**
	 * Created on first use and reused by both toast paths in clickPasswordSaveAction.
	 */
	private ToastHelp mToast;
	
	/**
	 * Only assigned after a non-null intent, so it stays null when onCreate returns early;
	 * onDestroy checks for that.
	 */
	private Handler handler;
	
	/**
	 * Read from the "showSubSetting" extra; 1 to 5 select the sub-panel in initComp, and any other
	 * value leaves the layout's own visibilities alone.
	 */
	private int showSubViewFlag;

	private TextView passStyleTxt;
	
	private TextView textViewPasswordToast;
	private TextView serviceIpTxt;
	private TextView servicePortTxt;
	
	private String localIP = "";
	/**
	 * Kept as the shown port whenever refreshIPPort cannot read a port from the VoIP config, so a
	 * missing value keeps the last one read.
	 */
	private String sipPort = "5060";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_setting_layout);
		Intent intent = getIntent();
		if(null == intent)
		{
			LogUI.e("the intent is null.");
			return;
		}
		
		// Defaults to -1 when the extra is absent, which matches none of the panel branches in
		// initComp.
		showSubViewFlag = intent.getIntExtra("showSubSetting", -1);
	
		initComp();
		initListener();
		handler = new Handler();
		// Registers the reply handler for password changes; the VoIP reply is routed to it and it
		// is unregistered in onDestroy.
		EspaceApp.getIns().setAppHandlerForPassword(new PasswordHandler());
	}
	
	private void initComp()
	{
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.phone_setting_layout_base);
		
		sysSetting = layout.findViewById(R.id.phone_setting_layout);
		errorFeedBack = layout.findViewById(R.id.phone_error_and_feedback);
		newHelper = layout.findViewById(R.id.phone_new_helper_layout);
		selfState = layout.findViewById(R.id.phone_self_state_layout);
		modifyPassword = layout.findViewById(R.id.password_layout);
		
		// Mapping: 1 system settings, 2 error and feedback, 3 help, 4 self state, 5 change
		// password; for example an extra of 4 shows only selfState and hides the other four.
		if(1 == showSubViewFlag)
		{
			setVisibilities(sysSetting);
		}
		else if(2 == showSubViewFlag)
		{
			setVisibilities(errorFeedBack);
		}
		else if(3 == showSubViewFlag)
		{
			setVisibilities(newHelper);
		}
		else if(4 == showSubViewFlag)
		{
			setVisibilities(selfState);
		}
		else if(5 == showSubViewFlag)
		{
			setVisibilities(modifyPassword);
		}
		
		sysSettingBackBtn = layout.findViewById(R.id.phone_setting_layout_back);
		
		errorFeedBackBackBtn = layout.findViewById(R.id.phone_err_and_feedback_back);
		
		newHelperBtn = layout.findViewById(R.id.phone_new_helper_back);
		
		stateBackBtn = layout.findViewById(R.id.phone_state_back);
		
		passwordBackBtn = layout.findViewById(R.id.password_back);
		passwordSave = (TextView)layout.findViewById(R.id.password_save);
		edtOldPassword = (EditText)layout.findViewById(R.id.edt_oldpassword);
		edtNewPassword = (EditText)layout.findViewById(R.id.edt_newpassword);
		edtConfirmPassword = (EditText)layout.findViewById(R.id.edt_confirmpassword);
		edtOldPassword.setHintTextColor(Color.rgb(222, 222, 222));
		edtNewPassword.setHintTextColor(Color.rgb(222, 222, 222));
		edtConfirmPassword.setHintTextColor(Color.rgb(222, 222, 222));
		edtOldPassword.setTypeface(Typeface.DEFAULT_BOLD);
		edtOldPassword.setTransformationMethod(new PasswordTransformationMethod());
		edtNewPassword.setTypeface(Typeface.DEFAULT_BOLD);
		edtNewPassword.setTransformationMethod(new PasswordTransformationMethod());
		edtConfirmPassword.setTypeface(Typeface.DEFAULT_BOLD);
		edtConfirmPassword.setTransformationMethod(new PasswordTransformationMethod());
		
        textViewPasswordToast = (TextView)layout.findViewById(R.id.TextView_password_toast);
        passStyleTxt = (TextView)layout.findViewById(R.id.tv_change_psw_tip);
        // The tip view may be absent from the layout, so it is only touched when found; it starts
        // hidden even when the text is set.
        if(null != passStyleTxt)
        {
        	passStyleTxt.setVisibility(View.GONE);
        	if(StringUtil.isNotEmpty(ConfigSDK.getIns().getuPotalAddr()))
        	{
        		passStyleTxt.setText(R.string.change_password_style_tip);
        	}
        }
        
        // Editing the new or confirm password clears the last validation message, so a stale error
        // does not stay on screen while the user corrects it.
        edtNewPassword.addTextChangedListener(new TextWatcher()
        {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				textViewPasswordToast.setText("");
			}
		});
		
		edtConfirmPassword.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				textViewPasswordToast.setText("");
			}
		});
		
		serviceItem = layout.findViewById(R.id.serviceSetting_item);
		// Hidden, so its click listener below can never be reached from this screen.
		serviceItem.setVisibility(View.GONE);
		sysItem = layout.findViewById(R.id.sysseting_item);
		errItem = layout.findViewById(R.id.err_item);
		feedBackItem = layout.findViewById(R.id.feedback_item);
		helperItem = layout.findViewById(R.id.helper_item);
		
		onlineItem = (RadioButton)layout.findViewById(R.id.online_item);
		offlineItem = (RadioButton)layout.findViewById(R.id.offline_item);
		
		serviceIpTxt = (TextView)layout.findViewById(R.id.serviceaddr_txt);
		servicePortTxt = (TextView)layout.findViewById(R.id.serviceport_txt);
		
		// Status 0 is treated as offline here and in the password path; every other value checks
		// the online button.
		if(ConfigAccount.getIns().getLoginAccount().getStatus() == 0)
		{
			offlineItem.setChecked(true);
		}
		else
		{
			onlineItem.setChecked(true);
		}
	}
	
	private void initListener()
	{
		serviceItem.setOnClickListener(this);
		sysItem.setOnClickListener(this);
		errItem.setOnClickListener(this);
		feedBackItem.setOnClickListener(this);
		helperItem.setOnClickListener(this);
		
		sysSettingBackBtn.setOnClickListener(this);
		
		errorFeedBackBackBtn.setOnClickListener(this);
		
		newHelperBtn.setOnClickListener(this);
		
		stateBackBtn.setOnClickListener(this);
		
		passwordBackBtn.setOnClickListener(this);
		
		onlineItem.setOnClickListener(this);
		offlineItem.setOnClickListener(this);
		
		passwordSave.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		// Every back button simply finishes the activity, since each sub-panel lives in its own
		// launch of this activity.
		switch(v.getId())
		{
			case R.id.serviceSetting_item:
				startServiceSettingActivity();
				break;
			case R.id.sysseting_item:
				startSystemSettingActivity();
				break;
			case R.id.err_item:
				startErrorReportActivity();
				break;
			case R.id.feedback_item:
				showUserFeedback();
				break;
			case R.id.helper_item:
				startHelpInfoActivity();
				break;
			case R.id.phone_setting_layout_back:
				finish();
				break;
			case R.id.phone_err_and_feedback_back:
				finish();
				break;
			case R.id.phone_new_helper_back:
				finish();
				break;
			case R.id.phone_state_back:
				finish();
				break;
			case R.id.password_back:
				finish();
				break;
			case R.id.online_item:
				// The radio button is checked explicitly before setSelfstate, which finishes the
				// activity right away.
				onlineItem.setChecked(true);
				setSelfstate(1);
				break;
			case R.id.offline_item:
				offlineItem.setChecked(true);
				setSelfstate(0);
				break;
			case R.id.password_save:
				// A non-empty getuPotalAddr selects the simpler validation path, which skips the
				// network and status checks of clickPasswordSaveAction.
				if(StringUtil.isNotEmpty(ConfigSDK.getIns().getuPotalAddr()))
				{
					clickPasswordSaveActionUportal();
				}
				else
				{
					clickPasswordSaveAction();
				}
				
				break;
			default:
				break;
		}
	}
	
	/**
	 * Checks run in a fixed order (old, new, confirm, then match) and stop at the first failure,
	 * so only one message is ever shown.
	 */
	private void clickPasswordSaveActionUportal()
	{
		String string_newpassword = edtNewPassword.getText().toString();
		String string_comfirmpassword = edtConfirmPassword.getText().toString();
		String string_oldpassword = edtOldPassword.getText().toString();
		if(StringUtil.isStringEmpty(string_oldpassword))
		{
			textViewPasswordToast.setText(R.string.setting_in_oldpassword);
			return;
		}
		
		if(StringUtil.isStringEmpty(string_newpassword))
		{
			textViewPasswordToast.setText(R.string.set_newpassword);
			return;
		}
		
		if(StringUtil.isStringEmpty(string_comfirmpassword))
		{
			textViewPasswordToast.setText(R.string.set_comfirmpassword);
			return;
		}
		
		if(!string_newpassword.equals(string_comfirmpassword))
		{
			textViewPasswordToast.setText(R.string.set_notsame_password);
			return;
		}
		
		// The style tip is written before the style check, so when TeMobileUIUtils rejects the
		// password this tip is the message left on screen.
		textViewPasswordToast.setText(R.string.change_password_style_tip);
		
		if(!TeMobileUIUtils.checkPassWdStyleUportal(string_newpassword, string_oldpassword))
		{
			return;
		}
		else
		{
			textViewPasswordToast.setText("");
			// The progress dialog shown next stays up until PasswordHandler receives the reply and
			// dismisses it.
			CommonManager.getInstance().getVoip().changePassword(ConfigApp.getInstance().getLoginNumber(),
					edtOldPassword.getText().toString(),
					edtNewPassword.getText().toString(),
					LoginProtocolType.LOGIN_D_PROTOCOL_TYPE_SIP);
			
			showProgressDialog(getString(R.string.set_password_setting));
			return;
		}
	}
	
	private void clickPasswordSaveAction()
	{		
		// No connection shows a toast and stops before any field is read.
		if(!EspaceApp.getIns().isConnected())
		{
			if(null == mToast)
			{
				mToast = new ToastHelp(this);
			}
			mToast.setText(this.getString(R.string.network_notavailable));
			mToast.showToast(2000);
			return;
		}
	       
	    // An offline account (status 0) cannot change its password, so the request is refused with
	    // a toast.
	    if(ConfigAccount.getIns().getLoginAccount().getStatus() == 0)
	    {
	    	if(null == mToast)
	    	{
	    		mToast = new ToastHelp(this);
	    	}
	    	mToast.setText(this.getString(R.string.set_password_offline));
	    	mToast.showToast(2000);
	    	return;
	    }
	        
        if("".equals(edtOldPassword.getText().toString()))
        {
        	textViewPasswordToast.setText(R.string.setting_in_oldpassword);
        	return;
        }
    	
        if("".equals(edtNewPassword.getText().toString()))
        {
        	textViewPasswordToast.setText(R.string.set_newpassword);
        	return;
        }
    	
        if("".equals(edtConfirmPassword.getText().toString()))
        {
        	textViewPasswordToast.setText(R.string.set_comfirmpassword);
        	return;
        }
    	
        if(!(edtNewPassword.getText().toString().equals(edtConfirmPassword.getText().toString())))
        {
        	textViewPasswordToast.setText(R.string.set_notsame_password);
        	return;
        }
       
        // Each network type sets its own format hint first and then runs its own checker; the hint
        // only stays visible if the checker fails, since success clears it.
        boolean checkPwdResult;
		//mediax
		if(ConfigApp.getInstance().getNetTypeStr().equals("Mediax"))
		{
			textViewPasswordToast.setText(getString(R.string.set_password_formfalse_mediax)+getString(R.string.change_password_style_tip_diff));
			checkPwdResult = TeMobileUIUtils.checkPassWdMediax(edtNewPassword.getText().toString(),edtOldPassword.getText().toString());
		}
		//smc
		else
		{
			textViewPasswordToast.setText(getString(R.string.set_password_formfalse)+getString(R.string.change_password_style_tip_diff));
			checkPwdResult = TeMobileUIUtils.checkPassWdSmc(edtNewPassword.getText().toString(),edtOldPassword.getText().toString());
		}
		if(!checkPwdResult)
        {
           return;
        }
        else
        {
           textViewPasswordToast.setText("");
        }
       
        // Shown before either branch, so both paths rely on the handler reply to dismiss it.
        showProgressDialog(getString(R.string.set_password_setting));
		
		// For this network type the change is not sent directly: a refresh flag is set, a token
		// refresh is requested, and the new and old passwords are stored in ConfigApp under
		// "newpwd" and "oldpwd".
		if(ConfigApp.getInstance().getNetTypeStr().equals("Mediax"))
		{
			ConfigApp.getInstance().setChangePassRefresh(true);
			CommonManager.getInstance().getVoip().refreshMediaxToken();
			ConfigApp.getInstance().setChangePwd(edtNewPassword.getText().toString(), "newpwd");
			ConfigApp.getInstance().setChangePwd(edtOldPassword.getText().toString(), "oldpwd");
		}
		else
		{
			CommonManager.getInstance().getVoip().changePassword(ConfigApp.getInstance().getLoginNumber(),
					edtOldPassword.getText().toString(),
					edtNewPassword.getText().toString(),
					LoginProtocolType.LOGIN_D_PROTOCOL_TYPE_SIP);
		}       
	}
	
	/**
	 * Receives the result of a password change; it always dismisses the progress dialog first,
	 * whatever the message.
	 */
	private class PasswordHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			dismissProgressDialog();
			// A what of 10 means success: the user must log in again, and the dialog's only button
			// closes any call and logs out.
			if(msg.what == 10)
			{
				DialogInterface.OnClickListener loginAgainListener = new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						CallLogic.getIns().forceCloseCall();
						logoutTeMobileApp();
					}
				};
				
				showAlertDIalogOne(getString(R.string.msg_tip), getString(R.string.set_password_success), getString(R.string.relogin), loginAgainListener)
						.setOnDismissListener(EventHandler.getApplicationHandler().getDimissListener());
			}
			else
			{
				// A missing or non-Integer obj leaves -1, which is still passed to the
				// error-string lookup, so a dialog is always shown.
				int errCode = -1;
				if(msg.obj instanceof Integer)
				{
					errCode = (Integer)msg.obj;
				}
				int strId = TeMobileUIUtils.parseChangePassErrorCodeToStrInt(errCode);
				showAlertDIalogOne(getString(R.string.msg_tip), getString(strId), getString(R.string.ok), null)
						.setOnDismissListener(EventHandler.getApplicationHandler().getDimissListener());
			}
		}
	}
	
	/**
	 * With no VoIP activity (status 0) logout starts at once; otherwise the user must confirm,
	 * because logging out ends the call.
	 */
	public void logoutTeMobileApp()
	{
		// The restart event is recorded before either branch, so it is set even if the user
		// cancels the confirmation.
		ConfigApp.getInstance().setRestartEvent(2);
		if(CallLogic.getIns().getVoipStatus() == 0)
		{
			LogUI.i("logout~~");
			logoutProcess();
		}
		else
		{
			DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					LogUI.i("logout~~");
					CallLogic.getIns().forceCloseCall();
					logoutProcess();
					dialog.dismiss();
				}
			};
			showAlertDialog(getString(R.string.exit), getString(R.string.audio_talking), getString(R.string.ok), confirmListener,getString(R.string.cancel), new ConfirmDismissListener(), null);
		}
	}
	
	/**
	 * The logout runs 200 ms later on the activity handler; onDestroy clears that handler, so a
	 * logout still pending when the activity is destroyed does not run.
	 */
	private void logoutProcess()
	{
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run()
			{
				showProgressDialog(PhoneSettingActivity.this.getString(R.string.logouting));
				Constant.setNeedToDelete(true);
				EspaceApp.getIns().logOut();
				NotificationUtil.getIns().clearNotification();
				LogUI.setUser("");
				LogSDK.setUser("");
			}
		}, 200);
	}
	
	/**
	 * Static so the cancel button's listener holds no reference to the activity; it only closes
	 * the dialog.
	 */
	private static class ConfirmDismissListener implements DialogInterface.OnClickListener
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			dialog.dismiss();
		}
	}
	
	@Override
	public  void clearData() {
		//do nothing
	}	
	
	/**
	 * Exactly one of the five panels ends up VISIBLE and the rest GONE; passing any other view
	 * hides all five.
	 */
	private void setVisibilities(View view)
	{
		sysSetting.setVisibility(view == sysSetting ? View.VISIBLE : View.GONE);
		errorFeedBack.setVisibility(view == errorFeedBack ? View.VISIBLE : View.GONE);
		newHelper.setVisibility(view == newHelper ? View.VISIBLE : View.GONE);
		selfState.setVisibility(view == selfState ? View.VISIBLE : View.GONE);
		modifyPassword.setVisibility(view == modifyPassword ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Reuses SettingActivityEx with panel flag 1; SINGLE_TOP reuses an instance already on top
	 * instead of stacking another.
	 */
	private void startSystemSettingActivity()
	{
		Intent intent = new Intent(PhoneSettingActivity.this, SettingActivityEx.class);
		intent.putExtra("showSubSetting", 1);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		this.startActivity(intent);
	}
	
	/**
	 * Same target as above with flag 2.
	 */
	private void startServiceSettingActivity()
	{
		Intent intent = new Intent(PhoneSettingActivity.this, SettingActivityEx.class);
		intent.putExtra("showSubSetting", 2);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		this.startActivity(intent);
	}
	
	/**
	 * Started for a result with request code 14 and flag 0, without SINGLE_TOP.
	 */
	private void startErrorReportActivity()
	{
		Intent intent = new Intent(PhoneSettingActivity.this, SettingActivityEx.class);
		intent.putExtra("showSubSetting", 0);
		this.startActivityForResult(intent, 14);
	}
	
	/**
	 * Handled by HomeActivity as message 1149; no payload is needed.
	 */
	private void showUserFeedback()
	{
		HomeActivity.sendHandlerMessage(1149,null);
	}
	
	/**
	 * The activity finishes before the state check, so choosing either button always closes the
	 * screen, even when the state already matches.
	 */
	private void setSelfstate(int state)
	{
		finish();
		if(ConfigAccount.getIns().getLoginAccount().getStatus() == state)
		{
			return;
		}
		// HomeActivity performs the actual switch from message 201 carrying the target state (0
		// offline, 1 online).
		HomeActivity.sendHandlerMessage(201, state);
		EspaceApp.getIns().setAutoReLogin(1 == state);
		// Going offline also clears the registered flag and disables automatic relogin; going
		// online enables it.
		if( state == 0) {
			EspaceApp.getIns().setAutoReLogin(false);
			ConfigApp.getInstance().setRegistered(false); 
		} else {
			EspaceApp.getIns().setAutoReLogin(true);
		}
	}
	
	private void startHelpInfoActivity()
	{
		Intent intent = new Intent(PhoneSettingActivity.this, HelpInfoActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		this.startActivity(intent);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Read on every resume so the save button reflects the current call state after returning
		// from another screen.
		int status = CallLogic.getIns().getVoipStatus();
		// saving the password is disabled while the VoIP status is one of these
		if(9 == status || 1 == status 
				|| 3 == status || 8 == status)
		{
			passwordSave.setTextColor(this.getResources().getColor(R.color.half_white));
			passwordSave.setFocusable(false);
			passwordSave.setClickable(false);
		}
		else
		{
			passwordSave.setTextColor(this.getResources().getColorStateList(R.color.te_contact_add_btn));
			passwordSave.setFocusable(true);
			passwordSave.setClickable(true);
		}
		
		refreshIPPort();
	}

	/**
	 * Called from onResume so the address and port shown are refreshed each time the screen
	 * returns to the foreground.
	 */
	private void refreshIPPort()
	{
		localIP = DeviceManager.getIpAddress();
		
        // Each link of the service, call manager and VoIP config chain may be null; any null skips
        // the update and keeps sipPort as it was.
        if(eSpaceService.getService() != null 
        		&& eSpaceService.getService().callManager != null 
        		&& eSpaceService.getService().callManager.getVoipConfig() != null)
        {
        	if(eSpaceService.getService().callManager.getVoipConfig().getSipPort() != null){
        		sipPort = eSpaceService.getService().callManager.getVoipConfig().getSipPort();
        	}
        }

		serviceIpTxt.setText(localIP);
		servicePortTxt.setText(sipPort);
	}
	
    @Override
    protected void onDestroy()
    {
    	// Unregistering first keeps later password replies from reaching a destroyed activity.
    	EspaceApp.getIns().setAppHandlerForPassword(null);
    	if(null != handler)
    	{
    		// Drops any pending delayed logout task along with other queued work.
    		handler.removeCallbacksAndMessages(null);
    	}
    	super.onDestroy();
    }
}
