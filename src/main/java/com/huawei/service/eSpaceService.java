/*
 * An Android service that holds one client session for calls and conferences. It creates the call,
 * conference and data-conference managers, gives the MIP proxy its connection settings through
 * ImpsConnection, and turns connection, login, logout, kick-off and server notices into broadcasts
 * limited to its own package. Login flags are synchronized on the service, while addresses, ports
 * and the permission live in the shared CommonVariables singleton. featureInit must run, from
 * onStartCommand or initConfig, before the login and logout callbacks, which return early while
 * callManager is null. stopService clears login state first and then tears the service down,
 * unless the meeting ability is supported.
 */
package com.huawei.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.huawei.AudioDeviceAndroid;
import com.huawei.application.BaseApp;
import com.huawei.common.CommonVariables;
import com.huawei.common.ConfigSDK;
import com.huawei.common.LogSDK;
import com.huawei.common.MessageDispatcher;
import com.huawei.common.ResponseCodeHandler;
import com.huawei.common.ThreadTimer;
import com.huawei.contacts.StatusManager;
import com.huawei.data.BaseResponseData;
import com.huawei.ecs.mip.common.BinMsg;
import com.huawei.ecs.mip.common.SenderType;
import com.huawei.ecs.mip.proxy.Proxy;
import com.huawei.manager.DataManager;
import com.huawei.meeting.DataConferenceFunc;
import com.huawei.module.SDKConfigParam;
import com.huawei.utils.ArraysUtil;
import com.huawei.utils.ServiceFeature;
import com.huawei.utils.StringUtil;
import com.huawei.utils.ZipUtil;
import com.huawei.voip.CallManager;
import com.huawei.voip.ConfManager;

public class eSpaceService extends Service implements HeartBeatConfig, ImpsConnection
{
    
    /**
     * cleanWhenServerStop holds this lock while it clears CommonVariables and nulls the instance,
     * so code that syncs on it sees both changes together.
     */
    public static final Object SYN_LOCK = new Object();
    
    /**
     * Set in onCreate and cleared in cleanWhenServerStop, so getService returns null before
     * creation and after teardown.
     */
    private static eSpaceService instance;
    
    private static final int NORMAL_MODE = 0;
    
    private static final int RESTART_MODE = 1;
    
    private static final int LOGIN_DEFAULT_MODE = 1;
    
    /**
     * While true, sendLoginFailed sends no failure broadcast.
     */
    private boolean isHadNotice = false;
    
    /**
     * Reset to 0 on each successful SIP registration and stored through setErrorLoginCount.
     */
    private int loginAccountErrorCount = 0;
    
    /**
     * Keeps registerBlueTooth from registering the same receiver twice; unRegisgerBlueTooth always
     * resets it.
     */
    private boolean blueToolthRegisted = false;
    
    private int loginMode = LOGIN_DEFAULT_MODE;
    
    private ServiceBinder mBinder = new ServiceBinder();
    
    /**
     * Null until initConfig or autoStart sets it; sendBroadcast passes it as the receiver
     * permission for every action except connecttoserver.
     */
    private String broadcastReceiverPermission = null;
    
    /**
     * Volatile, so a value written by setRunMode is seen by any thread that reads it without
     * taking a lock.
     */
    private volatile int runMode = NORMAL_MODE;

    /**
     * Replaced with a fresh object each time it is unregistered, so the next registration uses a
     * new receiver.
     */
    private AudioDeviceAndroid blueToothBroadcast = new AudioDeviceAndroid();

    /**
     * These three managers are created by featureInit and stay null until then, so every method
     * that uses them checks for null.
     */
    public ConfManager confManager;

    public CallManager callManager;

    public DataConferenceFunc dataConferenceFunc;
    
    /**
     * The same object is returned by ServiceBinder.getService and getServiceProxy.
     */
    private ServiceProxy serviceProxy = new ServiceProxy();

    
    // 断网的消息处理
    private static final int EVENT_NETWORK_STATE_CHANGED = 200;

    private static final int HEART_TIME = 60 * 1000;

    private static final int LOCKTIME = 60 * 1000;

    private int locklimit;

    private boolean isLoginSuccess = false;
    
    private boolean isActiveLogout = false;
    
    private Handler mServiceHandler;

    private ThreadTimer myTimer = null;

    /**
     * Set when a common error forces logout; cleared by any start that carries an intent.
     */
    private boolean isBeKickedOut = false;

    private void setRunMode(int mode)
    {
        LogSDK.i("runMode change to " + mode);
        runMode = mode;
    }
    
    public static eSpaceService getService()
    {
        return getInstance();
    }

    /**
     * Login state is stored inverted as the first-login flag in CommonVariables: it reads true
     * once setLogined(true) has run and false again after a clear.
     */
    public synchronized boolean isLogined()
    {
        return !CommonVariables.getIns().isFirstLogin();
    }
    
    public synchronized void setLogined(boolean logined)
    {
        CommonVariables.getIns().setFirstLogin(!logined);
    }
    
    public synchronized boolean isLoginSuccess()
    {
        return isLoginSuccess;
    }
    
    /**
     * These setters and getters lock the service instance, the same monitor as connectedNotify.
     */
    public synchronized void setLoginSuccess(boolean isLoginSuccess)
    {
        this.isLoginSuccess = isLoginSuccess;
    }

    public synchronized boolean isActiveLogout()
    {
        return isActiveLogout;
    }
    
    public synchronized void setActiveLogout(boolean isActiveLogout)
    {
        this.isActiveLogout = isActiveLogout;
    }

    public static final String NETTAG = "eSpaceNetChange"; 

    /*
     * 通知SDK Client端网络状态
     */
    private void postNetWorkStatusNotify(boolean isOnline)
    {
        // Goes through the overridden sendBroadcast, so it is limited to this package and needs
        // broadcastReceiverPermission.
        Intent intent = new Intent("com.huawei.TEMobile.module.action.reconnect");
        intent.putExtra("connectStatus", isOnline);
        sendBroadcast(intent);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        LogSDK.i("eSpaceService onCreate, SDK Version: 1.8.0_2005");
        // Publishes this object so that the static getService and postBroadcast callers can reach
        // it.
        setInstance(this);

    }
    
    @Override
    public IBinder onBind(Intent intent)
    {
        LogSDK.d("service OnBind ");
        // Every bind gets the same binder, so all clients share one ServiceProxy.
        return mBinder;
    }
    
    @Override
    public boolean onUnbind(Intent intent)
    {
        // 总是返回false
        LogSDK.d("unBind Service:" + intent.getAction());
        return super.onUnbind(intent);
    }
    
    @Override
    public void onRebind(Intent intent)
    {
        LogSDK.d("reBind Service:" + intent.getAction());
        super.onRebind(intent);
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        LogSDK.d("eSpaceService onDestroy ...... ");
    }
    
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A null intent is handled as a restart by the system, so the session is rebuilt from
        // CommonVariables.
        if (intent != null)
        {
            isBeKickedOut = false;
            // The extra defaults to true, so a start intent without it also takes the auto-login
            // path.
            boolean autoLogin = intent.getBooleanExtra("autologin", true);
            if (autoLogin)
            {
                LogSDK.i("onStartCommand service restart by user, AutoLoginMode ");
                autoStart();
            }
            else
            {
                // Starts without saved settings and does not create managers here; initConfig then
                // sees NORMAL_MODE and calls featureInit.
                CommonVariables.getIns().clear();
                LogSDK.i("onStartCommand service start  by user, NormalMode");
                setRunMode(NORMAL_MODE);
            }
        }
        else
        {
            LogSDK.i("onStartCommand service restart by System, AutoLoginMode");
            autoStart();

        }
        return super.onStartCommand(intent, flags, startId);
    }
    
    private void autoStart()
    {
        // Reloads the permission from CommonVariables because initConfig may not run again after a
        // restart.
        featureInit();
        broadcastReceiverPermission = CommonVariables.getIns().getBroadcastReceiverPermission();
    }
    public void stopService()
    {
        LogSDK.i("stopService enter.");
        boolean isSupportMeeting = ServiceFeature.isSupport(SDKConfigParam.Ability.ISMEETING);
        // With the meeting ability supported, cleanup is skipped and the service is only stopped;
        // cleanWhenServerStop makes the same check.
        if(!isSupportMeeting)
        {
            setActiveLogout(false);
            // Runs while callManager still exists, so SIP is unregistered before
            // cleanWhenServerStop drops the notification links.
            clearAllWhenConnectFailed();
            cleanWhenServerStop();
        }
        stopSelf();
        LogSDK.i("stopService leave.");
    }
    
    private void cleanWhenServerStop()
    {
        LogSDK.i("cleanWhenServerStop enter.");
        boolean isSupportMeeting = ServiceFeature.isSupport(SDKConfigParam.Ability.ISMEETING);
        if(isSupportMeeting)
        {
            LogSDK.i("ServiceFeature suport meeting.");
            LogSDK.i("cleanWhenServerStop leave.");
            return;
        }
        // Clearing the flag lets the next successful connect broadcast connecttoserver again and
        // lets configLoginSuccess re-register Bluetooth.
        setLogined(false);
        
        
        if (callManager != null)
        {
            callManager.unRegisterNofitication(null);
            callManager.shutDownNewCallThreadPool();
        }
        if(confManager != null)
        {
            confManager.unRegisterNofitication(null);
        }
        if (dataConferenceFunc != null)
        {
            dataConferenceFunc.unRegisterNofitication(null);
        }
        
        setRunMode(NORMAL_MODE);
        // Stops message dispatch and closes the proxy before the shared settings are cleared, so
        // incoming traffic is not handled against empty settings.
        MessageDispatcher.unRegisterHandler();
        Proxy.close();
        unRegisgerBlueTooth();
        
        // clear All
        synchronized (SYN_LOCK)
        {
            // Done under SYN_LOCK so the cleared settings and the null instance appear together.
            CommonVariables.getIns().clear();
    
            // eSpace实例对象置为空
            eSpaceService.setInstance(null);
        }
        
        LogSDK.i("cleanWhenServerStop leave.");
    }
    
    public void clearAllWhenConnectFailed()
    {
        LogSDK.d("clearAllWhenConnectFailed begin ");
        
        // Leaves the logined flag set, so a later configLoginSuccess sees a reconnect and posts an
        // online notice instead of a fresh login.
        setLoginSuccess(false);
        StatusManager.getInstance().clearAll();
        if (callManager != null)
        {
            callManager.unRegister();
        }
        LogSDK.d("clearAllWhenConnectFailed end ");
    }

    /*
     * 通知登录失败
     */
    private void sendLoginFailed(String error, int loginAternateTime)
    {
        LogSDK.i("sendLoginFailed hadNotice" + isHadNotice + "; laveCount:" + loginAternateTime);
        
        // A null error, or an earlier notice, suppresses the broadcast; onLoginResult always
        // passes 0 as the remaining count.
        if (isHadNotice || (error == null))
        {
            return;
        }

        Intent intent = new Intent("com.huawei.TEMobile.service.connecttoserver");
        intent.putExtra("lave count", loginAternateTime);
        intent.putExtra("data", false);
        intent.putExtra("error", error);
        sendBroadcast(intent);
    }
    
    @Override
    public String[] getLocalTcpAddress()
    {
        // Parses the configured address string into an array of IPs and returns it in the order
        // produced by ArraysUtil.randomSort.
        return ArraysUtil.randomSort(StringUtil
                .parserIPAddress(CommonVariables.getIns().getAddress()));
    }
    
    @Override
    public String[] getAddressBySvnDNS()
    {
    	// An empty array means this connection offers no DNS-resolved addresses.
    	return new String[0];
    }
    
    @Override
    public int getTcpPort()
    {
        return CommonVariables.getIns().getPort();
    }
    
    @Override
    public int getTCPVersion()
    {
        return CommonVariables.getIns().getProtocolVersion();
    }
    
    @Override
    public int getEncryptType()
    {
        return CommonVariables.getIns().getEncryptType();
    }
    
    @Override
    public int getTransId()
    {
        return CommonVariables.getIns().getIntTransId();
    }
    
    @Override
    public void receiveMsg(BinMsg msg)
    {
        // Null messages and messages from ST_MAA are ignored silently; any other sender is logged
        // as an error.
        if ((msg == null) || (msg.getSender() == SenderType.ST_MAA))
        {
            return;
        }
        
        LogSDK.e("ReceiveMsg: Unexpected sender:" + msg.getSender());
        
    }
    
    @Override
    public synchronized void connectedNotify(boolean connected)
    {
        LogSDK.d("connectedNotify: runMode:" + runMode + ", ConnectStatus: " + connected);

        // On a drop, clients get an offline notice first, then login success, presence and SIP
        // registration are cleared.
        if (!connected)
    	{

            postNetWorkStatusNotify(false);

    	    clearAllWhenConnectFailed();
            
            return;
        }
        // 重启模式或已登录时连接成功不广播
        if (runMode == RESTART_MODE || isLogined())
        {
            return;
        }
        
        Intent intent = new Intent("com.huawei.TEMobile.service.connecttoserver");
        intent.putExtra("data", true);
        sendBroadcast(intent);
    }
    
    @Override
    public void connectUnreachable()
    {
        LogSDK.e("Connect is unreachable , should reconnect");
        // Clears only the presence data; the login flags stay as they are.
        StatusManager.getInstance().clearAll();
    }

    private native void setAndroidObjects(String classFullName);
    
    public String getUniSwitchFrameLibPath()
    {
        LogSDK.d("loadUniSwitchFrame()");
        String clsName = "com/huawei/AudioDeviceAndroid";
        // Passes the JNI-style slash-separated class name to native code before the library path
        // is returned.
        setAndroidObjects(clsName);
        
        // Builds the app's lib directory as a sibling of its files directory.
        return ZipUtil.getCanonicalPath(getFilesDir()) + "/../lib/";
    }
    

    public void registerBlueTooth()
    {
        if (blueToolthRegisted)
        {
            return;
        }
    	IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.SCO_AUDIO_STATE_CHANGED");
        filter.addAction("android.intent.action.HEADSET_PLUG");
        // Only senders that hold the com.huawei.TEMobile permission can deliver SCO and headset
        // events to this receiver.
        registerReceiver(blueToothBroadcast, filter, "com.huawei.TEMobile", null);
        blueToolthRegisted = true;
    }
    
    public void unRegisgerBlueTooth()
    {
        if (blueToolthRegisted)
        {
            try
            {
                // Errors from unregistering are ignored, and the flag below is cleared in every
                // case.
                unregisterReceiver(blueToothBroadcast);
                blueToothBroadcast = new AudioDeviceAndroid();
            }
            catch (Exception e)
            {
            }
        }
        blueToolthRegisted = false;
    }
    
    @Override
    public void sendBroadcast(Intent intent)
    {
        if (null != intent)
        {
            // Limits delivery to receivers in this package.
            intent.setPackage(this.getPackageName());
            String action = intent.getAction();
            // Head-photo broadcasts are sent without being logged.
            if (!"com.huawei.TEMobile.service.view_headphoto".equals(action))
            {
                LogSDK.d("SendBroadcast:" + intent.getAction());
            }
            
            // connecttoserver needs no permission; every other action needs
            // broadcastReceiverPermission, or none while that is still null.
            if ("com.huawei.TEMobile.service.connecttoserver".equals(action))
            {
                super.sendBroadcast(intent);
            }
            else
            {
                super.sendBroadcast(intent, broadcastReceiverPermission);
            }
            
        }
        
    }
    
    /**
     * 发送广播
     * 
     * @param intent
     */
    public static void postBroadcast(Intent intent)
    {
        if (null == intent)
        {
            LogSDK.e("the intent is null.");
            return;
        }
        else
        {
            // Assumes the intent has an action, because equals is called on it directly.
            if(!intent.getAction().equals("com.huawei.TEMobile.service.view_headphoto")){
                LogSDK.d("SendBroadcast:" + intent.getAction());
            }
            intent.setPackage(BaseApp.getApp().getPackageName());
            if(intent.getAction().equals("com.huawei.TEMobile.service.connecttoserver")){
                BaseApp.getApp().sendBroadcast(intent);
     
            }else{
                BaseApp.getApp().sendBroadcast(intent, "com.huawei.TEMobile");
     
            }        
        }
    }
    
    public void sendLogoutNotify(BaseResponseData resultValue)
    {
        if(callManager == null){
            LogSDK.i("Logout reason is callManager == null");
            return;
        }
        
        CallManager.State sipStatus = callManager.getStatus();
        
        // 需要同时满足以下条件才算是注销成功
        if ((CallManager.State.UNREGISTE == sipStatus) && !isLoginSuccess
                && isActiveLogout())
        {
            Intent intent = new Intent("com.huawei.TEMobile.module.login_out_success");
            intent.putExtra("result", 1);
            if (null == resultValue)
            {
                // A null response is reported to clients as a successful request.
                resultValue = new BaseResponseData(null);
                resultValue.setStatus(ResponseCodeHandler.ResponseCode.REQUEST_SUCCESS);
            }

            intent.putExtra("data", resultValue);
            sendBroadcast(intent);
            // 重置条件
            setActiveLogout(false);
            LogSDK.i("  >>>>>>>>>>>>>>>>Logout Success>>>>>>>>>>>>>>>>>>");
            
        }
        else
        {
            LogSDK.i(" >>Logout wait >> SIP wait  = " + sipStatus + "  MAA wait = "
                    + isLoginSuccess + " is active logout: "+isActiveLogout());
        }
    }
    
    public void onMessagCommonError(int eventID)
    {
        LogSDK.i("eSpace has got  a commonError  code = " + eventID);

        // -9 and -2 are ignored and -1 is handled as a network drop; any other code clears the
        // session and sends the client back to login as kicked out.
        switch (eventID)
        {
            case -9:
            case -2:
                // 不作处理
                break;
            case -1:
                connectedNotify(false); // 进入断网处理
                break;
            default:
                // 被动登出
                clearAllWhenConnectFailed();
                isBeKickedOut = true;
                Intent intent = new Intent("com.huawei.TEMobile.module.back_to_login_view");
                intent.putExtra("error", ResponseCodeHandler.ResponseCode.BE_KICKED_OUT);
                intent.setPackage(getPackageName());
                // Sticky, so a login view that registers later still receives the kick-out.
                sendStickyBroadcast(intent);
                break;
        }
    }
    
    public void configLoginSuccess()
    {
        // The first success after a clear marks the user logged in and registers Bluetooth; a
        // success while already logged in counts as a reconnect and posts an online notice.
        setLoginSuccess(true);
        loginMode = LOGIN_DEFAULT_MODE;
        if (!isLogined())
        {
            setLogined(true);
            registerBlueTooth();
        }
        else
        {
            postNetWorkStatusNotify(true);
        }
    }
    
    public ServiceProxy getServiceProxy()
    {
        return serviceProxy;
    }
   
    public class ServiceBinder extends Binder
    {
        /**
         * Bound clients get the proxy, not the service itself.
         */
        public ServiceProxy getService()
        {
            return serviceProxy;
        }
    }
    
    public eSpaceService()
    {
        super();
        LogSDK.i("Create eSpaceService Object  hashCode = " + hashCode());
    }
    
    private void featureInit()
    {

        // Managers that already exist are reused, but the two lines at the end re-link the TUP
        // manager and the conference manager both ways on every call.
        if (callManager == null)
        {
            callManager = new CallManager();
        }

        if(confManager == null)
        {
            confManager = new ConfManager();
        }

        if (dataConferenceFunc == null)
        {
            dataConferenceFunc = DataConferenceFunc.getIns();
        }
        
        callManager.getTupManager().setConfNotify(confManager);
        confManager.setTupManager(callManager.getTupManager());
    }
    
    private static eSpaceService getInstance()
    {
        return instance;
    }
    
    public static void setInstance(eSpaceService instance)
    {
        eSpaceService.instance = instance;
    }

    public void initConfig(SDKConfigParam config)
    {
        if (null == config)
        {
            LogSDK.e("fail, param is null");
            return;
        }
        // 保存广播权限
        broadcastReceiverPermission = config.getBooadcastPermission();
        
        CommonVariables.getIns().initConfig(config);
        
        // In restart mode the managers are left untouched and only the settings are replaced.
        if (runMode == NORMAL_MODE)
        {
            featureInit();
        }
    }

    /**
     * 登录注册结果回调
     * @param status
     * @param failReason
     */
    public void onLoginResult(CallManager.State status, String failReason){
        // Results that arrive before featureInit, or with no status, are dropped.
        if (status == null || callManager == null)
        {
            LogSDK.e("sipRegisterResult:status is null, or callManager is null.");
            return;
        }

        String user = callManager.getVoipConfig().getVoipName();
        String ip = callManager.getVoipConfig().getServerIp();

        switch (status) {
            case REGISTED:
                // On success the stored error count goes back to 0; Bluetooth and the login
                // broadcast follow only if the user database opens.
                loginAccountErrorCount = 0;

                setErrorLoginCount(loginAccountErrorCount);
                if (DataManager.getIns().init(this,user)){
                    registerBlueTooth();
                    LogSDK.i("user:" + ConfigSDK.getIns().getUserName() + ";ip:" + ip
                            + " login success!~");
                    sendloginSuccess();
                }else{
                    LogSDK.e("SQL initdatebase error,can not login");
                }


                break;
            case UNREGISTE:
                LogSDK.i("user:" + ConfigSDK.getIns().getUserName() + "login fail!~ reason:" + failReason);
                // A failure with a null reason sends no broadcast, because sendLoginFailed ignores
                // null errors.
                sendLoginFailed(failReason, 0);
                break;

            default:
                break;
        }
        return;
    }

    /**
     * 发送登录成功在线消息
     */
    private void sendloginSuccess(){
        LogSDK.i("sendStickyBroadcast loginSuccess");
        Intent intent = new Intent();
        intent.setAction("com.huawei.TEMobile.service.login");
        intent.putExtra("result", 1);
        intent.setPackage(getPackageName());
        // Sticky, so clients bound after the login still see the success.
        sendStickyBroadcast(intent);
    }

    /**
     * @param strKickIp 被踢下线的IP地址
     */
    public void onKickedOff(String strKickIp)
    {
        // A null IP is ignored; otherwise only login success is cleared and the logined flag stays
        // set.
        if (strKickIp == null)
        {
            return;
        }

        resetServiceData();
        
        Intent intent = new Intent();
        intent.setAction("com.huawei.TEMobile.service.kickoff");
        intent.putExtra("kickedIP", strKickIp);
        intent.setPackage(getPackageName());

        LogSDK.i("kicked off by IP:" + strKickIp + ", AutoLoginMode ");

        sendStickyBroadcast(intent);
    }
    
    private void resetServiceData()
    {
        setLoginSuccess(false);
    }
    
    private void reConnect()
    {
        // Starts a new login through the proxy with a null argument.
        serviceProxy.login(null);
    }
    
public void setErrorLoginCount(int count)
    {
        // Negative counts are dropped; commit writes the value synchronously to private
        // preferences.
        if (count < 0)
        {
            return;
        }
        
        // 保存登录错误次数
        SharedPreferences preferences = getSharedPreferences("$_eSpaceTp",
                MODE_PRIVATE);
        
        preferences.edit().putInt("errorLoginCount", count).commit();
    }
    
    private void setHadNotice(boolean isHad)
    {
        isHadNotice = isHad;
    }

    /*
     * 广播强制下线
     */
    public void onTerminate(boolean isCloseCall) {
        Intent intent = new Intent();
        intent.setAction("com.huawei.TEMobile.service.terminate");
        intent.setPackage(getPackageName());
        intent.putExtra("on terminate closecall", isCloseCall);
        LogSDK.i("receive Terminate!~");
        // Sticky, so a view that starts later can still react to the forced logout and the
        // close-call flag.
        sendStickyBroadcast(intent);
    }


    public void onNotifyCertificateValidityPeriod(String period, String deviceCertificatePeriod) {
        LogSDK.i("onNotifyCertificateValidityPeriod sendStickyBroadcast.");
        Intent intent = new Intent("com.huawei.TEMobile.certificate.notify");
        intent.putExtra("notify certificate period", period);
        intent.putExtra("notify device certificate period", deviceCertificatePeriod);
        intent.setPackage(getPackageName());
        // Sticky, so the certificate periods stay available to receivers that register later.
        sendStickyBroadcast(intent);
    }

    public void onGetSmcParamRet(int result, String loginUri, String serverIp, String password) {
        LogSDK.i("onGetSmcParamRet sendStickyBroadcast.");
        Intent intent = new Intent("com.huawei.TEMobile.getsmcparam.notify");
        intent.putExtra("notify getsmcparam result", result);
        intent.putExtra("notify loginuri", loginUri);
        intent.putExtra("notify serverip", serverIp);
        intent.putExtra("notify paswd", password);
        intent.setPackage(getPackageName());
        // Sent as a normal broadcast through the override, so it needs broadcastReceiverPermission
        // and is not kept after delivery.
        sendBroadcast(intent);
    };
}
