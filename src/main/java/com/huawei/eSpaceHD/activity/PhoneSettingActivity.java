/*
 * Hosts five settings panels: system settings, error report and feedback, new-user help,
 * online/offline state, and password change. The "showSubSetting" intent extra decides which panel
 * is visible. onCreate reads that extra, initComp binds the views and picks the panel, and
 * initListener routes every click to onClick, which either finishes, opens another screen or runs
 * a password or state action. A password change checks the three fields, then asks the VoIP layer
 * to change the password (or starts a Mediax token refresh) and shows a progress dialog.
 * PasswordHandler, registered with the application in onCreate and unregistered in onDestroy,
 * receives the outcome. On success it closes any call and logs out after a short delay.
 */
package com.huawei.eSpaceHD.activity;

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
import com.huawei.app.dialog.IOSStyleDialog;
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

public class PhoneSettingActivity extends BaseActivity implements View.OnClickListener{
	//系统设置   error_and_feedback
	
	private View sysSetting;
	private View errorFeedBack;
	private View newHelper;
	private View selfState;
	private View modifyPassword;
	private View sysSettingBackBtn;
	private View errorFeedBackBackBtn;
	private View newHelperBtn;
	private View stateBackBtn;
	private View passwordBackBtn;
	
	//系统设置界面控件
	private View sysItem;
	//错误上报和意见反馈界面上控件
	private View errItem;
	private View feedBackItem;
	//新手上路界面上控件
	private View helperItem;
	//自身状态点击界面上控件
	private RadioButton onlineItem;
	private RadioButton offlineItem;
	//服务ip 端口 以及登录类型控件
	private View serviceItem;
	private TextView serviceIpTxt;
	private TextView servicePortTxt;

	/**
	 * Panel selector read from the intent: 1 to 5 picks a panel in initComp. It is -1 when the
	 * extra is absent, and that or any other value leaves every panel at its layout-defined
	 * visibility.
	 */
	private int showSubViewFlag;
	
	private ToastHelp mToast;
	
	private String localIP = "";
	/**
	 * Default shown when the service reports no SIP port; refreshIPPort overwrites it only with a
	 * non-null configured port.
	 */
	private String sipPort = "5060";
	/**
	 * Created in onCreate and used only to post the delayed logout; onDestroy clears its queue.
	 */
	private Handler handler;
	
	private EditText edtOldPassword, edtNewPassword, edtConfirmPassword;
	private TextView passwordSave;
	private TextView textViewPasswordToast;
	//uportal
	private TextView passStyleTxt;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_setting_layout);
		
		Intent intent = getIntent();
		if(null == intent){
			LogUI.e("the intent is null.");
		}else{
			// With a null intent none of the following setup runs, so views, listeners and the
			// password handler stay unset.
			showSubViewFlag = intent.getIntExtra("showSubSetting", -1);
			initComp();
			initListener();
			handler = new Handler();			
			// Password-change results are delivered to this handler; onDestroy replaces it with
			// null so messages stop reaching a finished activity.
			EspaceApp.getIns().setAppHandlerForPassword(new PasswordHandler());
		}
	}
	
	/**
	 * Turns the asynchronous password-change outcome into a dialog: what 10 means success, any
	 * other what is a failure carrying an optional Integer error code in obj.
	 */
	private class PasswordHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg); 
			// Dismisses the progress dialog opened by either save action before any result dialog
			// is shown, for success and failure alike.
			dismissProgressDialog();
			if (msg.what == 10) {
				//更改密码成功
				DialogInterface.OnClickListener okClick = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//清空缓存，重新登录
						CallLogic.getIns().forceCloseCall();
						logoutTeMobileApp();
					}
				};
				IOSStyleDialog dialog = showAlertDIalogOne(getString(R.string.msg_tip),
						getString(R.string.set_password_success),
						getString(R.string.relogin), okClick);
				dialog.setOnDismissListener(EventHandler.getApplicationHandler().getDimissListener());
				return;
			}else {//更改密码失败
				// Stays -1 when obj is missing or not an Integer; the utility maps the code, -1
				// included, to a string resource id.
				int errCode = -1;
				if (msg.obj instanceof Integer) {
					errCode = (Integer) msg.obj;
				}
				int errStrInt = TeMobileUIUtils.parseChangePassErrorCodeToStrInt(errCode);
				IOSStyleDialog dialog = showAlertDIalogOne(getString(R.string.msg_tip),
						getString(errStrInt), getString(R.string.ok), null);
				dialog.setOnDismissListener(EventHandler.getApplicationHandler().getDimissListener());
				return;
			}
		}
	}	
	
	@Override
	public void clearData() {
	}
	
	//初始化控件
	private void initComp(){
		RelativeLayout rootView = (RelativeLayout)findViewById(R.id.phone_setting_layout_base);
		sysSetting = rootView.findViewById(R.id.phone_setting_layout);
		errorFeedBack = rootView.findViewById(R.id.phone_error_and_feedback);
		newHelper = rootView.findViewById(R.id.phone_new_helper_layout);
		selfState = rootView.findViewById(R.id.phone_self_state_layout); 
		modifyPassword = rootView.findViewById(R.id.password_layout); 
		
		// Only the exact values 1 to 5 change visibility; for example, 4 shows the self-state
		// panel and hides the other four.
		if (1 == showSubViewFlag) {
			setVisibilities(sysSetting);
		} else if (2 == showSubViewFlag) {
			setVisibilities(errorFeedBack);
		} else if (3 == showSubViewFlag) {
			setVisibilities(newHelper);
		} else if (4 == showSubViewFlag) {
			setVisibilities(selfState);
		} else if (5 == showSubViewFlag) {
			setVisibilities(modifyPassword);
		}
		
		sysSettingBackBtn = rootView.findViewById(R.id.phone_setting_layout_back);
		errorFeedBackBackBtn = rootView.findViewById(R.id.phone_err_and_feedback_back);
		
		newHelperBtn = rootView.findViewById(R.id.phone_new_helper_back);
		stateBackBtn = rootView.findViewById(R.id.phone_state_back);
		
		passwordBackBtn = rootView.findViewById(R.id.password_back);
		passwordSave = (TextView) rootView.findViewById(R.id.password_save);
		edtOldPassword = (EditText) rootView.findViewById(R.id.edt_oldpassword);
		edtNewPassword = (EditText) rootView.findViewById(R.id.edt_newpassword);
		edtConfirmPassword = (EditText) rootView.findViewById(R.id.edt_confirmpassword);
	
		edtOldPassword.setHintTextColor(Color.rgb(222, 222, 222));
		edtNewPassword.setHintTextColor(Color.rgb(222, 222, 222));
		edtConfirmPassword.setHintTextColor(Color.rgb(222, 222, 222));

		edtOldPassword.setTypeface(Typeface.DEFAULT_BOLD);
		edtOldPassword.setTransformationMethod(new PasswordTransformationMethod());

		edtNewPassword.setTypeface(Typeface.DEFAULT_BOLD);
		edtNewPassword.setTransformationMethod(new PasswordTransformationMethod());

		edtConfirmPassword.setTypeface(Typeface.DEFAULT_BOLD);
		edtConfirmPassword.setTransformationMethod(new PasswordTransformationMethod());
		textViewPasswordToast = (TextView) rootView.findViewById(R.id.TextView_password_toast);
		passStyleTxt = (TextView) rootView.findViewById(R.id.tv_change_psw_tip);
		// The tip is hidden here in every case; with a uPortal address configured it is only
		// pre-filled with the uPortal rule text.
		if(passStyleTxt != null){
			passStyleTxt.setVisibility(View.GONE);
			//uportal
			if(StringUtil.isNotEmpty(ConfigSDK.getIns().getuPotalAddr())){
				passStyleTxt.setText(R.string.change_password_style_tip);
			}
		}
		edtNewPassword.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Editing the new or confirm password clears the previous validation message;
				// edits to the old password leave it in place.
				textViewPasswordToast.setText("");
			}
			
		});
		
		edtConfirmPassword.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				textViewPasswordToast.setText("");
			}
		});
		serviceItem = rootView.findViewById(R.id.serviceSetting_item);
		//去除服务器设置功能
		serviceItem.setVisibility(View.GONE);
		sysItem = rootView.findViewById(R.id.sysseting_item);
		errItem = rootView.findViewById(R.id.err_item);
		feedBackItem = rootView.findViewById(R.id.feedback_item);
		helperItem = rootView.findViewById(R.id.helper_item);
		onlineItem = (RadioButton)rootView.findViewById(R.id.online_item);
		offlineItem = (RadioButton)rootView.findViewById(R.id.offline_item);
		serviceIpTxt = (TextView)rootView.findViewById(R.id.serviceaddr_txt);
		servicePortTxt = (TextView)rootView.findViewById(R.id.serviceport_txt);
		
		// Account status 0 checks the offline button; any other status checks the online button.
		if(ConfigAccount.getIns().getLoginAccount().getStatus() == 0){
			offlineItem.setChecked(true);
		}else{
			onlineItem.setChecked(true);
		}
		
	}
	
	//初始化监听器
	private void initListener(){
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
	
	//点击事件
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// All five panel back buttons simply close the activity, whichever panel is showing.
		case R.id.phone_setting_layout_back:
		case R.id.password_back:
		case R.id.phone_err_and_feedback_back:
		case R.id.phone_new_helper_back:
		case R.id.phone_state_back:
			finish();
			break;
		case R.id.sysseting_item:
			startSystemSettingActivity();
			break;
		case R.id.serviceSetting_item:
			startServiceSettingActivity();
			break;
		case R.id.password_save:
			//uportal
			if(StringUtil.isNotEmpty(ConfigSDK.getIns().getuPotalAddr())){
				clickPasswordSaveActionUportal();
			}else{
				clickPasswordSaveAction();
			}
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
		case R.id.online_item:
			onlineItem.setChecked(true);
			setSelfstate(1);
			break;
		case R.id.offline_item:
			offlineItem.setChecked(true);
			setSelfstate(0);
			break;
	}
	}
	
	//uportal
	private void clickPasswordSaveActionUportal() {
		// 输入的新密码
		String phoneSettingNewPassStr = edtNewPassword.getText().toString();
		// 输入的确认密码
		String phoneSettingConfrimPassStr = edtConfirmPassword.getText().toString();
		// 输入的旧密码
		String phoneSettingOldPassStr = edtOldPassword.getText().toString();
		// Checks run in a fixed order and stop at the first failure: old, new and confirm must be
		// non-empty, then new must equal confirm. Only the first problem is shown and nothing is
		// sent.
		if (StringUtil.isStringEmpty(phoneSettingOldPassStr)) {
			textViewPasswordToast.setText(R.string.setting_in_oldpassword);
		}else if (StringUtil.isStringEmpty(phoneSettingNewPassStr)) {
			textViewPasswordToast.setText(R.string.set_newpassword);
		}else if (StringUtil.isStringEmpty(phoneSettingConfrimPassStr)) {
			textViewPasswordToast.setText(R.string.set_comfirmpassword);
		}else if (!phoneSettingNewPassStr.equals(phoneSettingConfrimPassStr)) {
			textViewPasswordToast.setText(R.string.set_notsame_password);
		}else{
			// The format rule is shown before the check so that it stays visible when the check
			// fails; it is cleared only when the new password passes.
			textViewPasswordToast.setText(R.string.change_password_style_tip);
			boolean isUportalFormat = TeMobileUIUtils.checkPassWdStyleUportal(phoneSettingNewPassStr, phoneSettingOldPassStr);
			if(isUportalFormat){
				textViewPasswordToast.setText("");
				// The request is sent with the login number and the fields as they are now; the
				// progress dialog is closed later by PasswordHandler.
				CommonManager.getInstance().getVoip().changePassword(ConfigApp.getInstance().getLoginNumber(),
						edtOldPassword.getText().toString(),
						edtNewPassword.getText().toString(),
						LoginProtocolType.LOGIN_D_PROTOCOL_TYPE_SIP);
				showProgressDialog(getString(R.string.set_password_setting));
			}
		}
	}

	//点击密码保存按钮
	private void clickPasswordSaveAction(){
		// 先检查手机是否联网
		if(!EspaceApp.getIns().isConnected()){
			// The toast helper is created lazily and reused across clicks; each message shows for
			// 2000 ms before the method returns without validating.
			if(mToast == null)
				mToast = new ToastHelp(this);
			mToast.setText(getString(R.string.network_notavailable));
			mToast.showToast(2000);
			return;
		}
		// Status 0 (offline) blocks the change, because the request needs a logged-in account.
		if(ConfigAccount.getIns().getLoginAccount().getStatus() == 0){
			if(mToast == null)
				mToast = new ToastHelp(this);
			mToast.setText(getString(R.string.set_password_offline));
			mToast.showToast(2000);
			return;
		}
		// Emptiness is tested with an exact "" comparison, so a field of only spaces passes this
		// check.
		if ("".equals(edtOldPassword.getText().toString())) {
			textViewPasswordToast.setText(R.string.setting_in_oldpassword);			
		}else if ("".equals(edtNewPassword.getText().toString())) {
			textViewPasswordToast.setText(R.string.set_newpassword);			
		}else if ("".equals(edtConfirmPassword.getText().toString())) {
			textViewPasswordToast.setText(R.string.set_comfirmpassword);			
		}else if (!edtNewPassword.getText().toString().equals(edtConfirmPassword.getText().toString())) {
			textViewPasswordToast.setText(R.string.set_notsame_password);			
		}else {
			boolean checkEdtNewPassword = false;
			// The net type "Mediax" selects both the rule checker and the rule message. The
			// message is set first and stays if the check fails, for example a new password equal
			// to the old one under the check's own rules.
			if(ConfigApp.getInstance().getNetTypeStr().equals("Mediax")){
				textViewPasswordToast.setText(getString(R.string.set_password_formfalse_mediax) + getString(R.string.change_password_style_tip_diff));
				checkEdtNewPassword = TeMobileUIUtils.checkPassWdMediax(edtNewPassword.getText().toString(), edtOldPassword.getText().toString());
			}else{
				textViewPasswordToast.setText(getString(R.string.set_password_formfalse) + getString(R.string.change_password_style_tip_diff));
				checkEdtNewPassword = TeMobileUIUtils.checkPassWdSmc(edtNewPassword.getText().toString(), edtOldPassword.getText().toString());
			}
			if (checkEdtNewPassword) {
				textViewPasswordToast.setText("");
				showProgressDialog(getString(R.string.set_password_setting));
				// Mediax does not call changePassword here. It sets the change-pass refresh flag,
				// requests a token refresh and stores the new and old passwords under the keys
				// "newpwd" and "oldpwd".
				if(ConfigApp.getInstance().getNetTypeStr().equals("Mediax")){
					ConfigApp.getInstance().setChangePassRefresh(true);
					CommonManager.getInstance().getVoip().refreshMediaxToken();					
					ConfigApp.getInstance().setChangePwd(edtNewPassword.getText().toString(), "newpwd");
					ConfigApp.getInstance().setChangePwd(edtOldPassword.getText().toString(), "oldpwd");
				}else{
					CommonManager.getInstance().getVoip().changePassword(ConfigApp.getInstance().getLoginNumber(),
							edtOldPassword.getText().toString(),
							edtNewPassword.getText().toString(),
							LoginProtocolType.LOGIN_D_PROTOCOL_TYPE_SIP);
				}
			} 
		}
	}
	
	//退出应用程序
	public void logoutTeMobileApp() {
		// Records restart event 2 in app config before logout starts.
		ConfigApp.getInstance().setRestartEvent(2);

		// VoIP status 0 logs out at once. Any other status first asks the user to confirm;
		// confirming closes the call and logs out, and cancelling only dismisses the dialog.
		if (CallLogic.getIns().getVoipStatus() == 0) {
			LogUI.i("logout~~");
			logoutProcess();
		} else {
			DialogInterface.OnClickListener audioTalkClick = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					LogUI.i("logout~~");
					CallLogic.getIns().forceCloseCall();     
					logoutProcess();
					dialog.dismiss();
				}
			};
			showAlertDialog(getString(R.string.exit), getString(R.string.audio_talking),
					getString(R.string.ok), audioTalkClick, getString(R.string.cancel),
					new ConfirmDismissListener(), null);
		}

	}
	
	private void logoutProcess(){
		// The logout work runs 200 ms later on the activity's handler. If onDestroy clears the
		// handler first, the logout runnable never runs.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				showProgressDialog(getString(R.string.logouting));
				Constant.setNeedToDelete(true);
				EspaceApp.getIns().logOut();
				NotificationUtil.getIns().clearNotification();
				// Clears the user tag from both UI and SDK logs once the session ends.
				LogUI.setUser("");
				LogSDK.setUser("");
			}
		}, 200);
	}
	
	
	/**
	 * Static so the cancel button's listener holds no reference to the activity; it only dismisses
	 * the dialog.
	 */
	private static class ConfirmDismissListener implements
	DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}  
		
	//设置子view
	private void setVisibilities(View view){
		// Makes exactly the passed panel visible and hides the other four; a view that is none of
		// the five hides them all.
		sysSetting.setVisibility(view == sysSetting ? View.VISIBLE : View.GONE);
		errorFeedBack.setVisibility(view == errorFeedBack ? View.VISIBLE : View.GONE);
		newHelper.setVisibility(view == newHelper ? View.VISIBLE : View.GONE);
		selfState.setVisibility(view == selfState ? View.VISIBLE : View.GONE);
		modifyPassword.setVisibility(view == modifyPassword ? View.VISIBLE : View.GONE);
	}
	
	//跳转到系统设置界面
	private void startSystemSettingActivity(){
		Intent intent= new Intent(this, SettingActivityEx.class);	
		// Extra value 1 asks SettingActivityEx for its system-settings panel; SINGLE_TOP reuses an
		// instance already on top.
		intent.putExtra("showSubSetting", 1);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}
	 
	//跳转到服务地址设置界面
	private void startServiceSettingActivity(){
		Intent intent= new Intent(this, SettingActivityEx.class);
		// Extra value 2 asks SettingActivityEx for its service-address panel.
		intent.putExtra("showSubSetting", 2);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	//跳转到错误日志上报界面
	private void startErrorReportActivity(){
		Intent intent = new Intent(this, SettingActivityEx.class);	
		// Extra value 0 opens the error-report panel, started for a result under request code 14.
		intent.putExtra("showSubSetting", 0);
		startActivityForResult(intent, 14);
	}
	
	//意见反馈
	private void showUserFeedback(){
		// Feedback is handled by HomeActivity through message code 1149 rather than by a screen
		// started here.
		HomeActivity.sendHandlerMessage(1149, null);
	}
	
	//设置在线状态
	private void setSelfstate(int state){
		// The activity is finished first, but the rest still runs in this call. Nothing happens
		// when the state is unchanged. For example, status 0 with online tapped (state 1) sends
		// message 201 with 1 and turns auto-relogin on; going offline turns it off and marks the
		// account unregistered.
		finish();
			if(ConfigAccount.getIns().getLoginAccount().getStatus() != state){	
				HomeActivity.sendHandlerMessage(201, state);
				EspaceApp.getIns().setAutoReLogin(1==state);	
				if(state == 0){
					EspaceApp.getIns().setAutoReLogin(false);
					ConfigApp.getInstance().setRegisted(false);
				}else{
					EspaceApp.getIns().setAutoReLogin(true);
				}
			}
	}
	
	//跳转到新手上路界面
	private void startHelpInfoActivity(){
		 Intent intent = new Intent(this, HelpInfoActivity.class);
		 intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		 startActivity(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		int callStatus = CallLogic.getIns().getVoipStatus();
		// On each resume, call statuses 9, 1, 3 and 8 grey out the save button and make it
		// unfocusable and unclickable; any other status restores its colour list and clickability.
		if(callStatus == 9 || callStatus == 1
				|| callStatus == 3 || callStatus == 8){
			passwordSave.setTextColor(getResources().getColor(R.color.half_white));
			passwordSave.setFocusable(false);
			passwordSave.setClickable(false);
		}
		else{
			passwordSave.setTextColor(getResources().getColorStateList(R.color.te_contact_add_btn));
			passwordSave.setFocusable(true);
			passwordSave.setClickable(true);		
		}
		refreshIPPort();
	}
	
	private void refreshIPPort(){
		localIP = DeviceManager.getIpAddress();
		// Every link of the service, call manager and VoIP config chain is null-checked. If any is
		// missing, sipPort keeps its earlier value, initially "5060".
		if (eSpaceService.getService() != null 
				&& eSpaceService.getService().callManager != null 
				&& eSpaceService.getService().callManager.getVoipConfig() != null
				&& eSpaceService.getService().callManager.getVoipConfig().getSipPort() != null){
			sipPort = eSpaceService.getService().callManager.getVoipConfig().getSipPort() ;
		}
		serviceIpTxt.setText(localIP);
		servicePortTxt.setText(sipPort);
	}
	
	
	@Override
	protected void onDestroy() {
		// The application handler is unregistered before super.onDestroy, and pending callbacks
		// such as the delayed logout runnable are removed.
		EspaceApp.getIns().setAppHandlerForPassword(null);
		if(handler != null){
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}
}
