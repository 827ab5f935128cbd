/*
 * Sets up and tears down app-wide services and serves as the process's default uncaught-exception
 * handler. initialize installs this object as that handler first, then starts AsynProcess, the
 * application EventHandler, logging, EspaceVariable and LayoutUtil. initializeAccount and
 * unIntializeAccount bracket per-login contact-status work, and unInitialize stops the thread
 * pool. Broadcasts matching getAppBroadcastFilter are passed to handlerApplicationBroadcastEvent.
 * The AppCallBack supplies the project file path and the hooks used to stop the service or restart
 * the app after a crash.
 */
package com.huawei.app.application;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.huawei.activity.HomeActivity;
import com.huawei.common.ConfigAccount;
import com.huawei.common.ConfigApp;
import com.huawei.common.EspaceVariable;
import com.huawei.common.EventHandler;
import com.huawei.common.LogUI;
import com.huawei.global.async.AsynProcess;
import com.huawei.global.contact.ContactStatusFunction;
import com.huawei.logic.CallLogic;
import com.huawei.util.LayoutUtil;
import com.huawei.util.NotificationUtil;
import com.huawei.utils.CustomExceptionHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Center controller for application.
 */
public class AppController extends CustomExceptionHandler {

    /**
     * initLog dereferences this without a null check, so initialize needs a non-null callback.
     * uncaughtException does check for null.
     */
    private AppCallBack callBack;

    public AppController(AppCallBack callBack) {
    	this.callBack = callBack;
    }
    
    /**
     * initialize thread pool, event handler and log.
     */
    public void initialize() {
    	// Installed before the other setup steps so that a failure in any of them already reaches
    	// uncaughtException below.
    	Thread.setDefaultUncaughtExceptionHandler(this);
    	
    	// control the thread pool.
    	AsynProcess.getInstance().initialize(new Handler());
    	
    	// control the handler event process.
    	EventHandler.createApplicationHandler();
    	
        // initialize the log file path.
        initLog();
        
        EspaceVariable.initialize();
        
        LayoutUtil.getInstance().initialize();
    }

    public void initializeAccount() {
    	ContactStatusFunction.getInstance().initialize();
    }

    /**
     * Also clears the login flag and drops pending application-handler work, so nothing queued for
     * the old session runs after logout.
     */
    public void unIntializeAccount() {
        ContactStatusFunction.getInstance().unInitialize();
        
        EspaceVariable.getInstance().setLogin(false);
        EventHandler.getApplicationHandler().clear();
    }

    /**
     * destroy thread pool.
     */
    public void unInitialize() {
    	AsynProcess.getInstance().unInitialize();
    }

    /**
     * initialize SDK configuration.
     */
    public void initSDKConfig() {

        LogUI.d("initSDKConfig.");
    }

    
    private void initLog() {
        ConfigApp.getInstance().logcatECS(
                ConfigApp.getInstance().isLogSwitch(),
                callBack.getProjectFilePath() + "/log/");
    }
    
    /**
     * process application broadcast intent.
     * @param intent boardcast intent.
     */
    public void handlerApplicationBroadcastEvent(Intent intent) {
		// A null intent or a null action is logged and ignored, so the action comparisons below
		// never see null.
		if (null == intent) {
			LogUI.e("the intent is null");
			return;
		}

		String action = intent.getAction();
		
		if (null == action) {
			LogUI.e("the action is null");
			return;
		}
		
		// The friend-invite and view-headphoto actions are only logged here. Filter actions with
		// no branch below fall through without effect.
		if ("com.huawei.TEMobile.action.friendinvite".equals(action)) {// view invite friend info
			LogUI.d("handlerApplicationBroadcastEvent , ACTION_HB_TYPE_FRIEND_INVITE");
		} else if("com.huawei.TEMobile.service.login".equals(action)){
            
            // On login, HomeActivity is sent message 1147 with argument 1, and the app, the login
            // account and ConfigApp are all marked online or registered.
            HomeActivity.sendHandlerMessage(1147, 1);
            EspaceApp.getIns().setOnlineStatus("online");
            ConfigAccount.getIns().getLoginAccount().setStatus(1);
            ConfigApp.getInstance().setRegistered(true);
            
            LogUI.d("SDK  Login Result , do not do anything in Application");
            
        }	else if ("com.huawei.TEMobile.service.view_headphoto".equals(action)) {
			LogUI.d("handlerApplicationBroadcastEvent , ACTION_VIEW_HEADPHOTO");
		}
	}

    public interface AppCallBack {
    	
    	void restartApp(int action);
    	
    	void forceStopService();
    	
    	void postBroadcast(Intent intent);
    	
    	String getProjectFilePath();
    }
    
    /**
     * Logging, clearing notifications and force-closing any call happen for every exception,
     * before the type is examined.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
    	    	
    	logException(ex);
    	
    	NotificationUtil.getIns().clearNotification();
    	
    	CallLogic.getIns().forceCloseCall();
    	
    	// A RuntimeException whose message contains eglSwapBuffers returns here. The service and
    	// thread pool stay up, and no restart or default handling follows.
    	if (ex instanceof RuntimeException && 
    			ex.getMessage() != null &&
    			ex.getMessage().contains("eglSwapBuffers")) {
    		// eglSwapBuffers errors are ignored
    		LogUI.i("throw eglSwapBuffers error");
    		return;
    	}
        if(callBack != null){
        	callBack.forceStopService();
        }
    	
        unInitialize();
    	
    	// Only the exception and its direct cause are checked. For example, a RuntimeException
    	// wrapping a NullPointerException takes the restartApp(-3) branch, while a deeper wrap
    	// reaches super.uncaughtException.
    	if(ex instanceof IndexOutOfBoundsException || 
    			ex.getCause() instanceof IndexOutOfBoundsException){
    		if(callBack != null){
    			callBack.restartApp(-2);
    		}
    		
    	} else if(ex instanceof NullPointerException || 
    			ex.getCause() instanceof NullPointerException){
    		ConfigApp.getInstance().setProcessKilled(true);
    		if(callBack != null){
    			callBack.restartApp(-3);
    		}
    	} else {
    		ConfigApp.getInstance().setCrashExit(true);
    		
    		super.uncaughtException(thread, ex); 
		}
    	
        
    }
    
    /** used for abnormal situation which do not know why exception exit */
    public static void exitBySystem() {

        // The process kills itself first. The reflective Runtime.exit(0) below runs only if this
        // process survives the kill, and its reflection failures are only logged.
        android.os.Process.killProcess(android.os.Process.myPid());

        try {
            Runtime runtime = Runtime.getRuntime();
            Class<?> runtimeClass = runtime.getClass();
            Method method = runtimeClass.getDeclaredMethod("exit",
                    new Class[] { Integer.TYPE });
            method.invoke(runtime, Integer.valueOf(0));
        } catch (NoSuchMethodException e) {
            LogUI.d("exit error[NoSuchMethod].");
        } catch (IllegalArgumentException e) {
            LogUI.d("exit error[IllegalArgument].");
        } catch (IllegalAccessException e) {
            LogUI.d("exit error[IllegalAccess].");
        } catch (InvocationTargetException e) {
            LogUI.d("exit error[InvocationTarget].");
        }
    }
    
    /**
     * Application broadcast message filter.
     * @return IntentFilter
     */
    public IntentFilter getAppBroadcastFilter()
    {
    	// This filter lists more actions than handlerApplicationBroadcastEvent branches on.
    	// Changing the action strings here without changing the matching checks there breaks
    	// delivery.
    	IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        
        filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
        filter.addAction("android.intent.action.PHONE_STATE");
        filter.addAction("com.huawei.TEMobile.module.back_to_login_view");

        filter.addAction("com.huawei.TEMobile.restart");

        filter.addAction("com.huawei.TEMobile.module.action.reconnect");
        filter.addAction("com.huawei.TEMobile.action.friendinvite");
        filter.addAction("com.huawei.TEMobile.service.regjectFriendResp");
        filter.addAction("com.huawei.TEMobile.service.login");
        filter.addAction("com.huawei.TEMobile.service.ctdcall");
        filter.addAction("com.huawie.TEMobile.service.getaddressbookconfig");
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addAction(Intent.ACTION_SHUTDOWN);
        filter.addAction(Intent.ACTION_PACKAGE_RESTARTED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction("com.huawei.TEMobile.service.view_headphoto");
        filter.addAction("com.huawie.TEMobile.service.bulletinPushNotify");
        filter.addAction("com.huawei.TEMobile.module.login_out_success");
        filter.addAction("com.huawei.TEMobile.service.kickoff");
        filter.addAction("com.huawei.TEMobile.service.netstatuschanged");
        filter.addAction("com.huawei.TEMobile.service.terminate");
        filter.addAction(Intent.ACTION_SCREEN_OFF);  
    	return filter;
    }

}
