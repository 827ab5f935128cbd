/*
 * Abstract base for the app's activities. onCreate exits the process when a non-login screen lacks
 * READ_PHONE_STATE. It then picks pad or phone layout, fullscreen and orientation from the device
 * type and current call state, pushes the activity onto ActivityStackManager, and waits for the
 * service connection to fill mServiceProxy. A group of dialogs is kept in fields and reused on
 * later calls, and every show or dismiss is skipped while the activity is finishing. onResume and
 * moveTaskToBack switch background notifications off and on, and finish dismisses and clears all
 * dialogs before popping the activity from the stack.
 */
package com.huawei.app.application;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.huawei.TEMobile.R;
import com.huawei.activity.CallFragment;
import com.huawei.activity.HomeActivity;
import com.huawei.activity.LoginActivity;
import com.huawei.activity.VideoInfoActivity;
import com.huawei.app.dialog.CustomStyleProgressDialog;
import com.huawei.app.dialog.IOSStyleDialog;
import com.huawei.app.dialog.SystemSettingDialog;
import com.huawei.app.packagegroup.Builder;
import com.huawei.app.packagegroup.BuilderIOS;
import com.huawei.app.receiver.LocalHideRenderServer;
import com.huawei.common.ActivityStackManager;
import com.huawei.common.ConfigApp;
import com.huawei.common.FloatWindowsManager;
import com.huawei.common.LogUI;
import com.huawei.logic.CallLogic;
import com.huawei.service.ServiceProxy;
import com.huawei.util.EasyPermissions;
import com.huawei.util.LayoutUtil;
import com.huawei.util.NotificationUtil;
import com.huawei.util.Particular;

public abstract class BaseActivity extends FragmentActivity {

	/**
	 * Null until the service-connected callback from checkAutoLoginForSDK runs, and set back to
	 * null in finish.
	 */
	protected ServiceProxy mServiceProxy;


	/**
	 * Static, so it is shared by every subclass instance. onResume measures the time elapsed since
	 * it only when it is nonzero, then resets it to 0 on every resume.
	 */
	protected static long homeActivityStopTime = 0L;

    public ServiceProxy getmServiceProxy() {
		return mServiceProxy;
	}

	/** dialogs */
	private CustomStyleProgressDialog progressDialog = null;
	/**
	 * Kept apart from progressDialog because this one can be cancelled by the user and carries an
	 * OnCancelListener.
	 */
	private CustomStyleProgressDialog cancelableProgDialog = null;
	
    private IOSStyleDialog alertDialog = null;
    private IOSStyleDialog alertDialogOne = null;
    private IOSStyleDialog alertDialogThree = null;
    private SystemSettingDialog updateDialog = null;
    /**
     * Supplied from outside through setComplexDialog. It is nulled only when dismissComplexDialog
     * actually dismisses it or in finish.
     */
    private IOSStyleDialog complexDialog;
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	LogUI.i(getResources().getString(R.string.layout_value));
    	ConfigApp.getInstance().setCurrentLayout(getResources().getString(R.string.layout_value));
    	
    	
    	boolean isLoginActivity = this instanceof LoginActivity;
    	
    	// Login screens skip this check. Any other screen without READ_PHONE_STATE finishes and
    	// kills the process, and the return skips all later setup. A stored value of 1 is first
    	// reset to 0 and triggers a restart, so a second pass still lacking the permission exits
    	// without restarting again. The default -1 exits without a restart.
    	if(!isLoginActivity && !EasyPermissions.hasPermissions(this, Manifest.permission.READ_PHONE_STATE)){
    		SharedPreferences sp = getSharedPreferences("sp_permission", MODE_PRIVATE);
    		int readphoneState = sp.getInt(Manifest.permission.READ_PHONE_STATE, -1); 
    		if(readphoneState == 1){
    			sp.edit().putInt(Manifest.permission.READ_PHONE_STATE, 0).commit();
    			RestartFunction.restartAppation(this);
    			LogUI.i("READ_PHONE_STATE permission was closed after granted,restart application");
    		}
    		LogUI.i("not LoginActivity onCreate,but no READ_PHONE_STATE permission,exit application");
    		this.finish();
    		android.os.Process.killProcess(android.os.Process.myPid());
    		return;
    	}
    	
    	// On a phone, pad layout is used whenever the portrait layout was not loaded. In pad
    	// layout the window is fullscreen, and HomeActivity, or any non-login screen on an API
    	// level other than O, is forced to landscape.
    	if(LayoutUtil.isPhone()){
    		if(!LayoutUtil.isLoadPortLayout()){
    			ConfigApp.getInstance().setUsePadLayout(true);
    		}
    		
    		if(ConfigApp.getInstance().isUsePadLayout()){
    			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
    					WindowManager.LayoutParams.FLAG_FULLSCREEN); 
    			if((this instanceof HomeActivity) || (!isLoginActivity && Build.VERSION_CODES.O != Build.VERSION.SDK_INT)){
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    			}
    		} else{
    		   // Phone layout switches to landscape during VoIP status 9, during status 8 with a
    		   // video call, when received data is flagged, or when the BFCP status is "receive".
    		   // Even then, only HomeActivity, or VideoInfoActivity off API O, is actually
    		   // rotated.
    		   if(9 == CallLogic.getIns().getVoipStatus()||
	    	            (8 == CallLogic.getIns().getVoipStatus() && CallLogic.getIns().isVideoCall()) ||
	    	            ConfigApp.getInstance().isReceivedData()||
	    	            "receive".equals(CallLogic.getIns().getBfcpStatus())){
	    			if((this instanceof HomeActivity) ||((this instanceof VideoInfoActivity) && (Build.VERSION_CODES.O != Build.VERSION.SDK_INT))){
    	            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    			}
	    		}
	    		else if (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT !=this.getRequestedOrientation()) {
        			if((this instanceof HomeActivity) || (isLoginActivity || Build.VERSION_CODES.O != Build.VERSION.SDK_INT)){
        				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    			}
        		}
    		}
    	} else{
			// Any device that is not a phone always uses pad layout, landscape and fullscreen,
			// under the same activity and API-level limits.
			ConfigApp.getInstance().setUsePadLayout(true);
			if (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE != this.getRequestedOrientation()) {
				if((this instanceof HomeActivity) || (isLoginActivity || Build.VERSION_CODES.O != Build.VERSION.SDK_INT)){
				  LogUI.i("pad: reset to SCREEN_ORIENTATION_LANDSCAPE");
				  setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}
			
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
					WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		}

        // requestWindowFeature must run before content is set, so subclasses have to call
        // setContentView after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    			
    	
    	ActivityStackManager.INSTANCE.push(this);
    	
    	checkAutoLoginForSDK();
    	
    }
    private void checkAutoLoginForSDK() {
        
        if (autoLoginForSDK()) {
            Runnable runnable = new Runnable() {
                
                @Override
                public void run() {
                    mServiceProxy = EspaceApp.getIns().getmService();
                    doWhenServiceIsReadly();
                }
            };
            
            // The Handler is bound to the main thread's Looper, so the runnable stores the proxy
            // and calls the doWhenServiceIsReadly hook on the UI thread once the service connects.
            EspaceApp.getIns().callWhenServiceConnected(new Handler(), runnable, autoLoginForSDK());
        }
    }
    
    /**
     * @return true to fetch the service once it is connected and then call doWhenServiceIsReadly
     */
    protected boolean autoLoginForSDK() {
        return true;
    }

    protected void doWhenServiceIsReadly() {
        return;
    }


    /**
     * Messages 18 here and 17 in onResume go to CallFragment only during VoIP status 9 on the
     * device matched by Particular. The two act as a leave and return pair.
     */
    protected void onUserLeaveHint() {
        if(9 == CallLogic.getIns().getVoipStatus()&&
        		Particular.getIns().isSamsungT231()){
            CallFragment.sendHandlerMessage(18, null);
        }
        super.onUserLeaveHint();
    };
    
    /**
     * A null intent is logged and dropped instead of being passed to the framework.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        if (null == intent){
            LogUI.e("the intent is null.");
            return;
        }
        
        if(9 == CallLogic.getIns().getVoipStatus() &&
        		Particular.getIns().isSamsungT231()){
            Particular.getIns().setClickInPro(true);
        }
        super.startActivityForResult(intent, requestCode);
    };
    
    @Override
    protected void onResume() {
        super.onResume();
        if(9 == CallLogic.getIns().getVoipStatus() &&
        		Particular.getIns().isSamsungT231()){
            CallFragment.sendHandlerMessage(17, null);
        }
        int voipStatus = CallLogic.getIns().getVoipStatus();
        // VoIP status 1 or 9 makes the screen show in front of the lock screen.
        if (1 == voipStatus 
                || 9 == voipStatus) {
            LayoutUtil.setFrontToLock(this);
        }
		long stopDuration = 0;
        if(!ConfigApp.getInstance().isUsePadLayout()){
        	overridePendingTransition(R.anim.in_from_right, 0);
        }
        NotificationUtil.getIns().clearBackgroundNotification();
        if(EspaceApp.getIns().getmService()!=null){
        	EspaceApp.getIns().getmService().openSystemNotify(false);
        }
        FloatWindowsManager.removeFloatingDot(this);
        // The stop time is checked only once the home screen exists. For example, a stop time
        // 700000 ms ago gives 700000 > 600000, so HomeActivity gets message 246. A zero stop time
        // leaves the duration at 0 and sends nothing.
        if(EspaceApp.getIns().isHasHomeCreated()){
        	if(homeActivityStopTime != 0){
        		stopDuration = System.currentTimeMillis() - homeActivityStopTime;
        	}
        	LogUI.i("stopDuration:" + stopDuration);
        	if(stopDuration > 600000L ){
        		HomeActivity.sendHandlerMessage(246, null);
        	}
        }
        
		homeActivityStopTime = 0;
    }
    
    /* 
     * Create for voice adjust
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	// Volume keys are also passed to CallLogic, but the event still goes to super, so default
    	// volume handling happens as well.
    	if(keyCode == KeyEvent.KEYCODE_VOLUME_UP
    			||keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
    	{
    		AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE); 
    		CallLogic.getIns().adjustVolume(keyCode, audio);
    	}
    	return super.onKeyDown(keyCode, event);
    }
    

    /**
     * Mirrors onResume: turns background notification and the service's system notify on, and
     * moves any hidden render server to background, before the task goes back.
     */
    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
    	NotificationUtil.getIns().showBackgroundNotification();
    	if(EspaceApp.getIns().getmService()!=null){
    		EspaceApp.getIns().getmService().openSystemNotify(true);
    	}
    	if(LocalHideRenderServer.getInstance() != null){
    		LocalHideRenderServer.getInstance().doInBackground();
    	}
    	return super.moveTaskToBack(nonRoot);
    }
    
	public void showProgressDialog(String msg) {

		LogUI.d("[UC_UI]");

		// The single progressDialog is reused. If it is showing, it is dismissed first so the new
		// message is shown on a fresh show. It is made non-cancelable after it appears.
		if (progressDialog == null) {
			progressDialog = new CustomStyleProgressDialog(this);
		} else if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		progressDialog.setMessage(msg);
		if (!progressDialog.isShowing() && !this.isFinishing()){
		    	progressDialog.show();
		}
				
		progressDialog.setCancelable(false);
	}

	/***
	 * if the dialog is showing,cancel and dismiss the progressDialog
	 * 
	 */
	public void dismissProgressDialog() {
		// Dismisses the cancelable progress dialog too. Unlike cancelProgressDialog, dismiss does
		// not invoke its OnCancelListener.
		if (progressDialog != null && progressDialog.isShowing() && !this.isFinishing()) {
			progressDialog.dismiss();
		}
		
		if(cancelableProgDialog != null && cancelableProgDialog.isShowing() && !this.isFinishing()) {
			cancelableProgDialog.dismiss();
		}
	}
	
	/** create MessageBox
	 * @param title
	 * @param msg
	 * @param btnConfirm
	 * @param listenerConfirmClick
	 * @param btnCancel
	 * @param listenerCancelClick
	 */

	public IOSStyleDialog showAlertDialog(String title, String msg,
			String btnConfirm,
			OnClickListener listenerConfirmClick, 
			String btnCancel,
			OnClickListener listenerCancelClick,
			OnDismissListener listenerDismiss) {

		dismissAlertDialog();
		
		// The one-button form is chosen only when both the cancel label and the cancel listener
		// are null. In that case listenerDismiss is ignored.
		if (btnCancel == null && listenerCancelClick == null) {
		    return showAlertDIalogOne(title, msg, btnConfirm, listenerConfirmClick);
		} else {
		    return showAlertDialogTwo(title, msg, btnConfirm, listenerConfirmClick, 
                        btnCancel, listenerCancelClick, listenerDismiss);
		}
	}

	public SystemSettingDialog showUpdataVideoDialog(String title, String msg,
	    	String btnConfirm,
	    	OnClickListener listenerConfirmClick, 
	    	String btnCancel,
	    	OnClickListener listenerCancelClick,
	    	OnDismissListener listenerDismiss)
	{
		dismissAlertDialog();
		dismissUpdateDialog();
		return showAlertUpdataVideoDialogTwo(title, msg, btnConfirm, listenerConfirmClick, 
	    		btnCancel, listenerCancelClick, listenerDismiss);
	}

	private SystemSettingDialog showAlertUpdataVideoDialogTwo(String title, String msg, String btnConfirm, 
	                    OnClickListener listenerConfirmClick, String btnCancel,
	                    OnClickListener listenerCancelClick, 
	                    OnDismissListener listenerDismiss) {
		        
	        // A new builder and dialog replace updateDialog on every call. The return is null when
	        // the activity is finishing or the dialog is already showing.
	        BuilderIOS builder = new BuilderIOS(this); 
	        
	        builder.setTitle(title);
	        builder.setMessage(msg);
	        
	        builder.setPositiveButton(btnConfirm, listenerConfirmClick);
	        builder.setNegativeButton(btnCancel, listenerCancelClick);
	        
	        updateDialog = builder.create();
	        updateDialog.setCanceledOnTouchOutside(false);
	        updateDialog.setOnDismissListener(listenerDismiss);
	        if (!this.isFinishing() && !updateDialog.isShowing()) {
	            updateDialog.setCanceledOnTouchOutside(false);
	            LogUI.i("updateDialog\u3000show");
	            updateDialog.show();
	            return updateDialog;
	        }
	        
	        return null;

	    }
	
	public IOSStyleDialog showAlertDialogTwo(String title, String msg, String btnConfirm, 
	                    OnClickListener listenerConfirmClick, String btnCancel,
	                    OnClickListener listenerCancelClick, OnDismissListener listenerDismiss) {
		// alertDialog is built once, and later calls rewrite its title, message, buttons and
		// dismiss listener. Button text is also set on any button view that getButton returns.
		if(alertDialog==null){
        alertDialog = new Builder(BaseActivity.this)
                .setPositiveButton(btnConfirm, listenerConfirmClick)
                .setNegativeButton(btnCancel, listenerCancelClick)
                .setTitle(title)
                .setMessage(msg).create();
            
                alertDialog.setOnDismissListener(listenerDismiss);
		}else{
		    alertDialog.setTitle(title);
		    alertDialog.setMessage(msg);
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, 
                    btnConfirm, listenerConfirmClick);
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, 
                    btnCancel, listenerCancelClick);
            alertDialog.setOnDismissListener(listenerDismiss);
            Button button1 = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (null != button1) {
                button1.setText(btnConfirm);
            }
            
            Button button2 = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            if (null != button2) {
                button2.setText(btnCancel);
            }
		}
		
		
		// Returns null when nothing was shown, so callers must allow for null.
		if (!this.isFinishing() && !alertDialog.isShowing()) {
		    alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.show();
			return alertDialog;
		}
		
		return null;
	}
	
	public IOSStyleDialog showAlertDIalogOne(String title, String msg, String btnConfirm, 
	                            OnClickListener listenerConfirmClick) {
            // Uses a neutral button and stays cancelable. Unlike the two-button form, the dialog
            // is returned even when it was not shown.
            if(alertDialogOne == null) {
                alertDialogOne = new Builder(BaseActivity.this)
                .setNeutralButton(btnConfirm, listenerConfirmClick)
                .setTitle(title)
                .setMessage(msg).create();
            
                alertDialogOne.setCancelable(true);
    		} else {
    		    alertDialogOne.setTitle(title);
    		    alertDialogOne.setMessage(msg);
    		    // BUTTON3 is the older name for DialogInterface.BUTTON_NEUTRAL, the same button
    		    // the builder set above.
    		    alertDialogOne.setButton(DialogInterface.BUTTON3, 
    		            btnConfirm, listenerConfirmClick);
    		    Button button = alertDialogOne.getButton(DialogInterface.BUTTON3);
    		    if (null != button) {
    	                button.setText(btnConfirm);
    	            }
    		}
    		
    		if (!this.isFinishing() && !alertDialogOne.isShowing()) {
    		    alertDialogOne.show();
    		}
    		
    		return alertDialogOne;
	}
	
	public void dismissAlertDialogOne(){
	    if(alertDialogOne != null && alertDialogOne.isShowing() && !this.isFinishing()) {
    	    alertDialogOne.dismiss();
    	}
	}
	
	public void showCancelAbleProgDialog(String msg, OnCancelListener cancelListener) {
        
	    if(cancelableProgDialog == null) {
	        cancelableProgDialog = new CustomStyleProgressDialog(this);
        } else if (cancelableProgDialog.isShowing()) {
            // cancel() runs before the new listener is set, so a previously showing dialog fires
            // its old cancel listener, not the one passed here.
            cancelableProgDialog.cancel();
        }
   
	    
	    cancelableProgDialog.setMessage(msg);
	    cancelableProgDialog.setOnCancelListener(cancelListener);
        if(!cancelableProgDialog.isShowing() && !this.isFinishing()) {
            cancelableProgDialog.show();
        }
        
        cancelableProgDialog.setCancelable(true);
        
    }
	
	/**
	 * Cancels rather than dismisses, so the OnCancelListener set in showCancelAbleProgDialog runs.
	 */
	public void cancelProgressDialog(){
        if (cancelableProgDialog != null && cancelableProgDialog.isShowing()
                && !this.isFinishing()) {
            LogUI.i("dismissAlertDialog");
            cancelableProgDialog.cancel();
        }
    }
	
	/**
	 * Covers the three alert fields only. The update and complex dialogs have their own dismiss
	 * methods.
	 */
	public void dismissAlertDialog(){
        if (alertDialog != null && alertDialog.isShowing()
                && !this.isFinishing()) {
            LogUI.i("dismissAlertDialog");
            alertDialog.dismiss();
        }
        if(alertDialogOne != null && alertDialogOne.isShowing() && !this.isFinishing()) {
        	alertDialogOne.dismiss();
        }
        if(alertDialogThree != null && alertDialogThree.isShowing() && !this.isFinishing()) {
            alertDialogThree.dismiss();
            
        }
    }
	
	public void dismissUpdateDialog() {
	    if (updateDialog != null && updateDialog.isShowing() && !this.isFinishing()) {
	        updateDialog.dismiss();
	    }
	}
	
	public void dismissComplexDialog() {
	    if (complexDialog != null && complexDialog.isShowing() && !this.isFinishing()) {
	        complexDialog.dismiss();
	        complexDialog = null;
	    }
	}
	
	public void dismissAllDialogs() {
	    dismissAlertDialog();
	    dismissProgressDialog();
	    dismissComplexDialog();
	}
	
	public abstract void clearData();
	
	/**
	 * The activity is first cleared as last shown, then every dialog is dismissed and its field
	 * nulled, so nothing later refers to this activity's windows. Only then is it popped from the
	 * stack.
	 */
	@Override
	public void finish() {

		if(ActivityStackManager.INSTANCE.getLastShowActivity() == this) {
			ActivityStackManager.INSTANCE.setLastShowActivity(null);
		}

		dismissAlertDialog();
		dismissUpdateDialog();
		cancelProgressDialog();
		dismissProgressDialog();
		dismissComplexDialog();
        
        alertDialog = null;
        alertDialogOne = null;
        progressDialog = null;
        alertDialogThree = null;
        cancelableProgDialog = null;
        complexDialog = null;
		
		if (null != mServiceProxy) {
			mServiceProxy = null;
		}
		
		ActivityStackManager.INSTANCE.popup(this);
		Activity activity = ActivityStackManager.INSTANCE.getHomeActivity();
    	// The shade view on the home activity is dismissed only when the activity now current
    	// after the pop is a HomeActivity.
    	if (activity != null && ActivityStackManager.INSTANCE
    			.getCurrentActivity()instanceof HomeActivity) {
    	    ((HomeActivity) activity).dismissShadView();
    	}
    	
        super.finish();
        
        // The exit animation has to be set after super.finish, and only in phone layout when the
        // subclass keeps isFinishWithAnimation true.
        if(!ConfigApp.getInstance().isUsePadLayout() && isFinishWithAnimation()) {
        	overridePendingTransition(0, R.anim.out_to_right);
        }
	}

	public boolean isFinishWithAnimation() {
		return true;
	}

	public void showScreenNotitle() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public Resources getResources() {
	    // Every call resets the resources' configuration to defaults, such as a font scale of 1,
	    // so each resource lookup ignores user changes to those settings.
	    Resources res = super.getResources();  
	    Configuration config = new Configuration();  
	    config.setToDefaults();  
	    res.updateConfiguration(config, res.getDisplayMetrics() );
	    return res;
	}

	

	public void showScreenWithTitle() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	

	public View getRootView() {
		return null;
	}

    @Override
    public void onBackPressed() {
        dismissAllDialogs();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Popped again here so the stack entry is also removed when the activity is destroyed
        // without going through finish.
        ActivityStackManager.INSTANCE.popup(this);
        super.onDestroy();
    }
    
    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        super.unregisterReceiver(receiver);
    }

    public IOSStyleDialog getComplexDialog() {
        return complexDialog;
    }

    public void setComplexDialog(IOSStyleDialog complexDialog) {
        this.complexDialog = complexDialog;
    }
}
