/*
 * Sets up app-wide state when the process starts, then manages the link to the background
 * eSpaceService and reacts to system and service broadcasts. onCreate records device orientation
 * and layout flags, copies resource-based customization into ConfigApp and ConfigSDK, builds an
 * AppController, registers receivers and unpacks the AnnoRes.zip asset on a worker thread. Callers
 * hand work to callWhenServiceConnected. Those Messages wait in mQueue until the ServiceConnection
 * binds mService, configures it and flushes them. Broadcasts go to the controller and then to two
 * dispatchers that close calls, return to LoginActivity or restart the process. Every assignment
 * to mServiceStarted and mService happens under SERVICE_LOCK.
 */
package com.huawei.app.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.TEMobile.R;
import com.huawei.activity.HomeActivity;
import com.huawei.activity.LoginActivity;
import com.huawei.app.dialog.SystemSettingDialog;
import com.huawei.app.packagegroup.BuilderIOS;
import com.huawei.app.receiver.LocalHideRenderServer;
import com.huawei.application.BaseApp;
import com.huawei.common.ActivityStackManager;
import com.huawei.common.CommonManager;
import com.huawei.common.ConfigAccount;
import com.huawei.common.ConfigApp;
import com.huawei.common.ConfigSDK;
import com.huawei.common.EspaceVariable;
import com.huawei.common.EventHandler;
import com.huawei.common.FloatWindowsManager;
import com.huawei.common.LogSDK;
import com.huawei.common.LogUI;
import com.huawei.common.ResponseCodeHandler;
import com.huawei.common.ResponseErrorCodeHandler;
import com.huawei.global.contact.ContactStatusFunction;
import com.huawei.logic.CVoip;
import com.huawei.logic.CallLogic;
import com.huawei.manager.DataManager;
import com.huawei.module.SDKConfigParam;
import com.huawei.service.ServiceProxy;
import com.huawei.service.eSpaceService;
import com.huawei.util.AppUtil;
import com.huawei.util.CheckRootService;
import com.huawei.util.DeviceUtil;
import com.huawei.util.FileUtil;
import com.huawei.util.LayoutUtil;
import com.huawei.util.MediaUtil;
import com.huawei.util.OrieantationUtil;
import com.huawei.utils.DeviceManager;
import com.huawei.utils.KmcManagerUtil;
import com.huawei.utils.ZipUtil;
import com.huawei.voip.CallManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EspaceApp extends BaseApp implements AppController.AppCallBack {
    /**
     * Delay in milliseconds before logOut falls back to a local logout when the online status is
     * already "offline". EXIT_TIMEOUT, 15 seconds, is used in every other case.
     */
    public static final int LOGOUT_EXIT_TIMEOUT = 2000;
    public static final int EXIT_TIMEOUT = 15000;
    /**
     * Number of entries the unpacked AnnoRes directory must hold to be reused. Any other count
     * causes it to be deleted and extracted again.
     */
    private static final int EXPECTED_FILE_LENGTH = 7;
    /**
     * Singleton set at the start of onCreate. It is null until then, and regLbmBroadcastReceiver
     * reads it, so the assignment must come first.
     */
    private static EspaceApp ins;
    /**
     * Zero-length array used only as a monitor. It serializes service start, stop, force-stop and
     * the connection callbacks.
     */
    private static final byte[] SERVICE_LOCK = new byte[0];
    private Handler appHandlerForPassword;
    private boolean isAppStarted = false;
    private boolean hasHomeCreated = false;
    private Handler appHandler;
    private String annorespathString = "";
    private AppController controller;
    /**
     * Messages posted while the service is not yet bound. They are guarded by the list's own
     * monitor and flushed and cleared in onServiceConnected.
     */
    private final List<Message> mQueue = new ArrayList<>(10);
    /**
     * Outer lock taken around service start and stop in callWhenServiceConnected, reStartService,
     * restartExit and backToLogin. Other code can reach it through getSynLock.
     */
    private final Object synLock = new Object();
    /**
     * Last known network state, starting as connected. Each net-status broadcast is compared with
     * it to choose between connectChange and connectReadly.
     */
    private boolean isConnectedState = true;
    private int navigateRight = 0;
    private int navigateTop = 0;
    /**
     * "online" after initLoginAccountData and "offline" after a terminate notice. It chooses the
     * logout fallback delay and whether connectChange unregisters.
     */
    private String onlineStatus = "offline";
    private boolean bAutoReLogin = false;
    /**
     * Non-null only between onServiceConnected and a stop, force-stop or disconnect.
     * serviceConnected treats non-null as bound.
     */
    private ServiceProxy mService = null;
    /**
     * Set once startService and bindService have been issued, so repeated start requests do
     * nothing until a stop clears it.
     */
    private boolean mServiceStarted;
    /**
     * Records that bindService was issued, so forceStopService unbinds once and then clears the
     * flag.
     */
    private boolean isBildedState;
    /**
     * Local IP recorded through setIpAddress. connectReadly skips the IP comparison while this or
     * the current IP is empty.
     */
    private String ipAddress = "";

    public Handler getAppHandlerForPassword() {
        return appHandlerForPassword;
    }

    public void setAppHandlerForPassword(Handler appHandlerForPassword) {
        this.appHandlerForPassword = appHandlerForPassword;
    }

    public static EspaceApp getIns() {
        return ins;
    }

    public static void setInstance(EspaceApp app) {
        ins = app;
    }

    public void setIpAddress(String ip) {
        ipAddress = ip;
    }

    public ServiceProxy getmService() {
        return mService;
    }

    /**
     * Does nothing until the service is bound. For that reason onServiceConnected applies the
     * stored log switch again right after binding.
     */
    public void setFastLog(boolean isOpen) {
        if (null != mService) {
            mService.setLogSwitch("/log/", isOpen);
        }
    }

    public boolean isConnected() {
        return isConnectedState;
    }

    public void setConnected(boolean isConnect) {
        isConnectedState = isConnect;
    }

    public int getNavigateRight() {
        return navigateRight;
    }

    public void setNavigateRight(int navigateRight) {
        this.navigateRight = navigateRight;
    }

    public int getNavigateTop() {
        return navigateTop;
    }

    public void setNavigateTop(int navigateTop) {
        this.navigateTop = navigateTop;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUI.i("start app.");
        logAppInfo();
        // Must run before regLbmBroadcastReceiver, which gets its context from getIns().
        EspaceApp.setInstance(this);
        OrieantationUtil.getIns().setDeviceReferenceAngle();
        OrieantationUtil.getIns().setDeviceBackReferenceAngle();

        int orientation = OrieantationUtil.getIns().getDevicereferenceangle();
        // A reference angle other than 0 or 180 always counts as a phone. For example, angle 90
        // gives true even on a pad-sized screen, while angle 0 on a pad screen gives false.
        boolean isPhone = (0 != orientation && 180 != orientation) || !LayoutUtil.getInstance().isPadScreen();
        LogUI.i("cameraInfo.orientation:" + orientation);
        LogUI.i("isPhone:" + isPhone);
        LogUI.i("mobile_screen:" + getResources().getBoolean(R.bool.mobile_screen));
        LogUI.i("layout_value:" + getResources().getString(R.string.layout_value));
        LogUI.i("Build.VERSION.SDK_INT : " + Build.VERSION.SDK_INT);

        LayoutUtil.setCustomizeVersions(getResources().getString(R.string.customize_versions));
        LayoutUtil.setIsPhone(isPhone);
        LayoutUtil.setLoadPortLayout(getResources().getBoolean(R.bool.mobile_screen));

        CheckRootService.check();
        loadCusCfgData();
        LogUI.i(AppUtil.getAppVersion(this));
        controller = new AppController(this);
        controller.initialize();
        // Runs after the controller exists, because the global receiver's IntentFilter comes from
        // controller.getAppBroadcastFilter().
        registerBroadcastReceiver();
        // A Handler created here uses the main looper, so MediaUtil initialization runs after
        // onCreate returns instead of inside it.
        new Handler().post(new MediaUtilInitRunnable());
        KmcManagerUtil.getIns();

        // ConfigSDK receives this path at once. The files under it exist only once the worker
        // thread started below has finished extracting.
        annorespathString = ZipUtil.getCanonicalPath(getFilesDir()) + "/AnnoRes";
        LogUI.i("annorespathString: " + annorespathString);
        new Thread(new Runnable() {
            @Override
            public void run() {
                initDataConfRes();
            }
        }).start();
        ConfigSDK.getIns().setAnnoResPath(annorespathString);
    }

    /**
     * Reuses the extracted resources only if the directory exists and lists exactly
     * EXPECTED_FILE_LENGTH entries. With 5 entries, or an unreadable listing, it deletes the
     * directory and extracts again. With no directory it extracts straight away. An IOException
     * while opening or unzipping is only logged.
     */
    private void initDataConfRes() {
        File file = new File(annorespathString);
        if (file.exists()) {
            File[] listFiles = file.listFiles();
            if (listFiles == null || EXPECTED_FILE_LENGTH != listFiles.length) {
                FileUtil.deleteFiles(file);
            } else {
                return;
            }
        }

        InputStream into = null;
        try {
            into = getAssets().open("AnnoRes.zip");
            ZipUtil.unZipFile(into, annorespathString);
        } catch (IOException e) {
            LogSDK.e("close...Exception->e" + e.toString());
        }

    }

    /**
     * Marks the user online before the controller sets up account-scoped state.
     */
    public void initLoginAccountData() {
        setOnlineStatus("online");
        if (controller != null) {
            controller.initializeAccount();
        }
    }

    /**
     * Counterpart of initLoginAccountData. It is called from backToLogin and restartExit after the
     * service is stopped.
     */
    public void clearLoginAccountData() {
        if (controller != null) {
            controller.unIntializeAccount();
        }
    }

    @Override
    public String getProjectFilePath() {
        return getFilesDir().getPath();
    }

    private void registerBroadcastReceiver() {
        appBroadcast = new AppBroadcastReciver();
        if (controller != null) {
            // Registered with a broadcast permission, so only senders holding
            // "com.huawei.TEMobile" reach this receiver.
            registerReceiver(appBroadcast, controller.getAppBroadcastFilter(),
                    "com.huawei.TEMobile", null);
        }
        regLbmBroadcastReceiver();
    }

    /**
     * A second receiver instance, on the in-process LocalBroadcastManager, that listens only for
     * the loginOut action. Both instances go through the same onReceive path.
     */
    private void regLbmBroadcastReceiver() {
        lbm = LocalBroadcastManager.getInstance(EspaceApp.getIns());
        responseErrorBroadcast = new AppBroadcastReciver();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.huawei.TEMobile.loginOut");
        lbm.registerReceiver(responseErrorBroadcast, intentFilter);
    }

    /**
     * If the service is bound, the runnable is posted to the handler at once. Otherwise the
     * service is started and the message is queued, to be sent when the binding completes.
     * autoLogin takes effect only on the call that actually starts the service.
     */
    public void callWhenServiceConnected(Handler handler, Runnable runnable, boolean autoLogin) {
        Message message = Message.obtain(handler, runnable);
        if (serviceConnected()) {
            message.sendToTarget();
        } else {
            synchronized (synLock) {
                startImServiceIfNeed(autoLogin);
            }
            synchronized (mQueue) {
                mQueue.add(message);
            }
        }
    }

    /**
     * Starts the service only when mServiceStarted is false. An already running service is left as
     * it is.
     */
    public void reStartService(boolean autoLogin) {
        synchronized (synLock) {
            startImServiceIfNeed(autoLogin);
        }
    }

    private boolean serviceConnected() {
        return mService != null;
    }

    /**
     * Both starts the service and binds it with BIND_AUTO_CREATE. mServiceStarted is set while
     * SERVICE_LOCK is still held. onServiceConnected takes the same lock, so it sees true and
     * takes its normal branch.
     */
    private void startImServiceIfNeed(boolean autoLogin) {
        synchronized (SERVICE_LOCK) {
            LogUI.i("startImServiceIfNeed enter.");
            if (!mServiceStarted) {
                LogUI.i(">>>>   start  eSpaceService autoLogin = " + autoLogin);
                Intent intent = new Intent(getApplicationContext(), eSpaceService.class);
                intent.putExtra("autologin", autoLogin);
                startService(intent);
                bindService(intent, mImServiceConn, Context.BIND_AUTO_CREATE);
                setBilded(true);
                mServiceStarted = true;
            } else {
                LogUI.i("mServiceStarted == true");
            }
            LogUI.i("startImServiceIfNeed leave.");
        }
    }

    private boolean isBilded() {
        return isBildedState;
    }

    private void setBilded(boolean isBilded) {
        isBildedState = isBilded;
    }

    /**
     * If the service is bound, this stops it, unbinds and clears mService. If a start was issued
     * but the binding has not completed, only the flag is cleared. A later onServiceConnected then
     * sees false and takes its force-stop branch.
     */
    public void stopImServiceIfInactive() {
        synchronized (SERVICE_LOCK) {
            LogUI.i("stopImServiceIfInactive enter.");
            if (mServiceStarted) {
                if (mService != null) {
                    LogUI.i("   >>>>   stop  eSpaceService");
                    mService.stopService();
                    unbindService(mImServiceConn);
                    mService = null;
                } else {
                    LogUI.w(" stop  eSpaceService   mService  ==  null ");
                }
                mServiceStarted = false;
            } else {
                LogUI.w(" mServiceStarted  == false ");
            }
            LogUI.i("stopImServiceIfInactive leave.");
        }
    }

    /**
     * Works through eSpaceService's static instance instead of mService, so it can stop the
     * service even before a binding exists. State is cleared before the stop.
     * IllegalArgumentException or UnsupportedOperationException from unbindService is caught and
     * logged.
     */
    @Override
    public synchronized void forceStopService() {
        synchronized (SERVICE_LOCK) {
            LogUI.i("stopImServiceIfInactive enter.");
            if (eSpaceService.getService() != null) {
                mService = null;
                mServiceStarted = false;
                LogUI.w("\u3010force Stop Service ,  Exception exit !!!\u3011");
                eSpaceService.getService().stopService();
                try {
                    LogUI.i("isBilded : ===> " + isBilded());
                    if (isBilded()) {
                        setBilded(false);
                        unbindService(mImServiceConn);
                    }
                } catch (IllegalArgumentException e) {
                    LogUI.e("force stop service error.");
                } catch (UnsupportedOperationException e) {
                    LogUI.e("force stop service error.");
                }
            }
            LogUI.i("stopImServiceIfInactive leave.");
        }
    }

    /**
     * Used by restartApp before the process is killed. It stops the service, drops account state
     * and finishes every activity in the task.
     */
    private void restartExit() {
        synchronized (synLock) {
            stopImServiceIfInactive();
        }
        clearLoginAccountData();
        ActivityStackManager.INSTANCE.finishAllViewInTask();
    }

    /**
     * Each action is tested on its own. Package changed, restarted or removed and shutdown each
     * force-close the current call. Screen off sets the hidden renderer's screen-off flag, closes
     * the local camera preview and removes the floating dot.
     */
    private void parallelonReceive01(Intent intent) {
        if (intent == null) {
            LogUI.e("the intent is null.");
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            LogUI.e("the action is null.");
            return;
        }
        if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
            LogUI.i("ACTION_PACKAGE_CHANGED");
            CallLogic.getIns().forceCloseCall();
        }
        if (Intent.ACTION_PACKAGE_RESTARTED.equals(action)) {
            LogUI.i("ACTION_PACKAGE_RESTARTED");
            CallLogic.getIns().forceCloseCall();

        }
        if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            LogUI.i("ACTION_PACKAGE_REMOVED");
            CallLogic.getIns().forceCloseCall();

        }
        if (Intent.ACTION_SHUTDOWN.equals(action)) {
            LogUI.i("ACTION_SHUTDOWN");
            CallLogic.getIns().forceCloseCall();

        }

        if (Intent.ACTION_SCREEN_OFF.equalsIgnoreCase(action)) {
            LogUI.i("ACTION_SCREEN_OFF");
            if (LocalHideRenderServer.getInstance() != null) {
                LocalHideRenderServer.getInstance().setScreenOff(true);
            }
            if (HomeActivity.getInstance() != null) {
                HomeActivity.getInstance().closeLocalCamPreview();
            }
            FloatWindowsManager.removeFloatingDot(this);
        }
    }

    /**
     * Handles app-defined actions plus locale change. The first matching branch wins, so one
     * intent triggers at most one handler here.
     */
    private void parallelonReceive02(Intent intent) {
        if (intent == null) {
            LogUI.e("the intent is null.");
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            LogUI.e("the action is null.");
            return;
        }
        LogUI.i("action: " + action);

        if ("com.huawei.TEMobile.module.login_out_success".equals(action)) {
            LogUI.i("LogOut  Response  Success ");
            // Cancels the pending fallback timer from logOut so the logout completes only through
            // this branch.
            EventHandler.getApplicationHandler().removeCallbacks(logOutWaitRunnable);
            doWhenLogoutSuccess();
        } else if ("com.huawei.TEMobile.loginOut".equals(action)) {
            backToLogin();
        } else if ("com.huawei.TEMobile.service.terminate".equals(action)) {
            // The extra decides whether the current call is force-closed. It defaults to false
            // when missing.
            terMinateNotify(intent.getBooleanExtra("on terminate closecall", false));
        } else if ("com.huawei.TEMobile.service.netstatuschanged".equals(action)) {
            actionNetStatusChangedNotify(intent);
        } else if ("com.huawei.TEMobile.service.kickoff".equals(action)) {
            actionKickOffNotify(intent);
        } else if ("com.huawei.TEMobile.module.back_to_login_view".equals(action)) {
            actionBackToLogin(intent);
        } else if ("com.huawei.TEMobile.service.regjectFriendResp".equals(action)) {
            onAddFriendReplyRespose(intent);
        } else if ("com.huawei.TEMobile.module.action.reconnect".equals(action)) {
            onNetworkStatusChanged(intent);
        } else if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
            actionLocaleChange();
        } else if ("com.huawei.TEMobile.restart".equals(action)) {
            // A missing extra gives restart type 0.
            restartApp(intent.getIntExtra("isRestart", 0));
        }
    }

    /**
     * The extra reports loss of connection, so its value is inverted, and a missing extra counts
     * as connected. A change from the stored state goes to connectChange. An unchanged "connected"
     * goes to connectReadly, which checks for a network switch without a disconnect.
     */
    private void actionNetStatusChangedNotify(Intent intent) {
        if (intent == null) {
            LogUI.e("the intent is null.");
            return;
        }

        boolean isConnect = !intent.getBooleanExtra("NetUnconnected", false);
        LogUI.i("DEVICE_NETSTATUSCHANGED_NOTIFY curIsConnect: " + isConnect + ", lastIsConnect: " + isConnectedState);
        if (isConnect != isConnectedState) {
            connectChange(isConnect);
        } else {
            connectReadly(isConnect);
        }
    }

    private void actionBackToLogin(Intent intent) {
        if (intent == null) {
            LogUI.e("the intent is null.");
            return;
        }

        LogUI.i("APP_RECEIVER == " + intent.getAction() + "|");
        Serializable obj = intent.getSerializableExtra("error");
        // Only a ResponseCode payload returns to login with an error toast. Anything else, null
        // included, is only logged.
        if (obj == null || !(obj instanceof ResponseCodeHandler.ResponseCode)) {
            LogUI.e("back to loginView , ResponseCode is   " + obj);
        } else {
            backToLoginWithToast((ResponseCodeHandler.ResponseCode) obj, "");
        }
    }

    private void actionLocaleChange() {
        String curLanguage = ConfigApp.getInstance().getCurLanguage();
        String updateLanguage = ConfigApp.getInstance().getUpdateLanguage();
        String curCountry = ConfigApp.getInstance().getCurCountry();
        String updateCountry = ConfigApp.getInstance().getUpdateCountry();
        LogUI.i("curLanguage : " + curLanguage + " lastLanguage" + " " + updateLanguage);
        LogUI.i("curCountry : " + curCountry + " lastCountry" + " " + updateCountry);

        // Reduces to "language differs or country differs". For example, keeping the language but
        // changing the country still closes the call and restarts with type 1.
        if (!curLanguage.equals(updateLanguage) || (curLanguage.equals(updateLanguage) && !curCountry.equals(updateCountry))) {
            CallLogic.getIns().forceCloseCall();
            restartApp(1);
        }
    }

    /**
     * Closes the call first. If HomeActivity is not alive, the kick-off is recorded in ConfigApp
     * to be shown later. Otherwise HomeActivity gets message 201. Auto relogin is then disabled
     * and the stack is popped back to HomeActivity. A dialog is shown only if a current activity
     * exists.
     */
    private void actionKickOffNotify(Intent intent) {
        if (intent == null) {
            LogUI.e("the intent is null.");
            return;
        }

        LogUI.i("be kicked forceCloseCall");
        CallLogic.getIns().forceCloseCall();
        LogUI.i("be kicked after closeCall unRegiste");

        String kickedIp = intent.getStringExtra("kickedIP");
        if (null == HomeActivity.getInstance()) {
            LogUI.d("HomeActivity is null show be kicked in another way(resume).");
            ConfigApp.getInstance().setActionKickOff(true);
            ConfigApp.getInstance().setKickedIP(kickedIp);
        } else {
            HomeActivity.sendHandlerMessage(201, Integer.valueOf(0));
        }
        LogUI.i("be kicked off, setAutoReLogin false.");
        setAutoReLogin(false);
        ActivityStackManager.INSTANCE.popupActivityToHomeActivity();

        BaseActivity baseActivity = ActivityStackManager.INSTANCE.getCurrentActivity();
        if (null == baseActivity) {
            LogUI.d("CurrentActivity is null do not do clicked action");
            return;
        }
        String message = getString(R.string.module_error_6);
        DialogInterface.OnClickListener btnClickListener = new ReloginBtnListener();
        DialogInterface.OnClickListener dismissListener = new ConfirmDismissListener();
        BuilderIOS builder = new BuilderIOS(baseActivity);
        builder.setTitle(message);
        builder.setNegativeButton(getString(R.string.relogin), btnClickListener);
        builder.setPositiveButton(getString(R.string.ok), dismissListener);
        // Only the "SMC" network type shows the kicked IP from the broadcast. Every other type
        // shows a generic message.
        if ("SMC".equals(ConfigApp.getInstance().getNetTypeStr())) {
            builder.setMessage(kickedIp);
        } else {
            builder.setMessage(getString(R.string.ntf_unknow_iplogin));
        }
        SystemSettingDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Acts only when connected and auto relogin is on. A relogin cycle runs when the Wi-Fi state
     * differs from the recorded one, or when both the stored and the current IP are non-empty and
     * differ. An empty stored IP skips the IP test.
     */
    private void connectReadly(boolean isConnect) {
        if (isConnect) {
            if (!EspaceApp.getIns().isAutoReLogin()) {
                LogUI.i("not need relogin.");
                return;
            }

            String currentIP = DeviceManager.getIpAddress();
            LogUI.i("ipAddress:" + this.ipAddress + "currentIP:" + currentIP);
            if (DeviceUtil.isWifiConnect() != ConfigApp.getInstance().isWifiConnected()
                    || (!this.ipAddress.isEmpty() && !currentIP.isEmpty() && !currentIP.equals(this.ipAddress))) {
                LogUI.i("wifi change or IP change, relogin.");
                recordLastNetWorkType();
                LogUI.i("forceCloseCall.");
                CallLogic.getIns().forceCloseCall();
                LogUI.i("unRegister.");
                if (null != mService) {
                    mService.getCallManager().unRegister();
                }
                LogUI.i("send msg net disconnected.");
                // Sends "disconnected" and then "connected" (message 14), updating the stored IP
                // in between. HomeActivity sees a full reconnect even though the network never
                // reported a drop.
                HomeActivity.sendHandlerMessage(14, Boolean.valueOf(false));
                setIpAddress(currentIP);
                LogUI.i("send msg net connected.");
                HomeActivity.sendHandlerMessage(14, Boolean.valueOf(true));
            }
        }
    }

    /**
     * Copies the current Wi-Fi state into ConfigApp only when it differs. The next comparison then
     * runs against the new network type.
     */
    private void recordLastNetWorkType() {
        if (DeviceUtil.isWifiConnect() != ConfigApp.getInstance().isWifiConnected()) {
            ConfigApp.getInstance().setWifiConnected(DeviceUtil.isWifiConnect());
        }
    }

    /**
     * Stores the new state first. On loss it notifies the VoIP layer, may unregister and clears
     * the EspaceVariable flag. On recovery it sets the flag and records the network type. Both
     * paths end by sending message 14 with the new state.
     */
    private void connectChange(boolean isConnect) {
        setConnected(isConnect);
        if (!isConnect) {
            CVoip voip = CommonManager.getInstance().getVoip();
            if (voip != null) {
                voip.onNetWorkStatusChanged(isConnect);
            }
            if (null != mService) {
                if (mService.getCallManager() != null && (HomeActivity.getInstance() != null)) {
                    // Reduces to "status is not offline, or the call manager is still REGISTED".
                    // The offline test inside the second clause is implied by the first clause
                    // being false.
                    if (!"offline".equals(getOnlineStatus())
                            || (CallManager.State.REGISTED == mService.getCallManager().getStatus() && "offline".equals(getOnlineStatus()))) {
                        LogUI.i("online status is not offline, unRegister.");
                        mService.getCallManager().unRegister();
                    }
                }
            }
            EspaceVariable.getInstance().setConnected(false);
        } else {
            EspaceVariable.getInstance().setConnected(true);
            recordLastNetWorkType();
        }
        LogUI.i("send msg net isConnect: " + isConnect);
        HomeActivity.sendHandlerMessage(14, Boolean.valueOf(isConnect));
    }

    /**
     * Marks the user offline and sends message 25 to HomeActivity. The extra passed in decides
     * whether the call is also force-closed.
     */
    private void terMinateNotify(boolean closeCall) {
        LogUI.i("DEVICE_NETSTATUSCHANGED_NOTIFY ");
        if (closeCall) {
            CallLogic.getIns().forceCloseCall();
        }
        setOnlineStatus("offline");
        HomeActivity.sendHandlerMessage(25, null);
    }

    /**
     * Synchronized on the app instance. A broadcast-driven call and a timer-driven call therefore
     * run one after another, not at the same time.
     */
    private synchronized void doWhenLogoutSuccess() {
        backToLogin();
    }

    /**
     * Stores the restart type for the next launch, tears down the service and activities, asks
     * RestartFunction to relaunch and then kills this process. The code here passes type 1 for a
     * locale change and type 2 for a Wi-Fi/cellular switch.
     */
    @Override
    public void restartApp(int restartType) {
        ConfigApp.getInstance().setRestartAction(restartType);
        restartExit();
        RestartFunction.restartAppation(this);
        Process.killProcess(Process.myPid());
    }

    /**
     * The activity-stack logout and the service stop run under synLock. After that, account data
     * is cleared, auto relogin is disabled and DataManager is reset. FLAG_ACTIVITY_NEW_TASK is
     * required because an Application context has no task. CLEAR_TASK discards any activities left
     * over.
     */
    public void backToLogin() {
        LogUI.i("TEMobile loginOut enter.");
        synchronized (synLock) {
            ActivityStackManager.INSTANCE.loginOut();
            stopImServiceIfInactive();
        }
        clearLoginAccountData();
        LogUI.i("backToLogin setAutoReLogin false.");
        LogUI.i("Log off,back to LoginPage.");
        setAutoReLogin(false);
        DataManager.getIns().uninit();
        Intent loginIntent = new Intent(this, LoginActivity.class);
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(loginIntent);
        LogUI.i("TEMobile loginOut leave.");
    }

    /**
     * The error is shown only for a non-success code, and only if the stack manager returns a
     * login activity at that point.
     */
    public void backToLoginWithToast(ResponseCodeHandler.ResponseCode res, String errorMsg) {
        backToLogin();
        if (ResponseCodeHandler.ResponseCode.REQUEST_SUCCESS != res) {
            Activity activity = ActivityStackManager.INSTANCE.getLoginActivity();
            if (activity != null) {
                ResponseErrorCodeHandler.handleError(res, errorMsg, (LoginActivity) activity, false);
            }
        }
    }

    /**
     * A reconnect on a different network type (Wi-Fi versus cellular) restarts the app with type
     * 2. Otherwise a status equal to EspaceVariable's is ignored. A loss dismisses the current
     * progress dialog before HomeActivity, contact status and the VoIP layer are told.
     */
    private synchronized void onNetworkStatusChanged(Intent intent) {
        if (intent != null) {
            boolean status = intent.getBooleanExtra("connectStatus", false);
            if (status && DeviceUtil.isWifiConnect() != ConfigApp.getInstance().isWifiConnected()) {
                LogUI.w("connectting  change between 3G and WIFI ");
                restartApp(2);
                return;
            }
            LogUI.w("Network status changed . status = " + status);

            if (EspaceVariable.getInstance().isConnected() == status) {
                LogUI.w("The now status  is  the same as the changed status ,  do nothing");
                return;
            }
            EspaceVariable.getInstance().setConnected(status);
            if (!status && ActivityStackManager.INSTANCE.getCurrentActivity() != null) {
                ActivityStackManager.INSTANCE.getCurrentActivity().dismissProgressDialog();
            }

            HomeActivity.sendHandlerMessage(14, Boolean.valueOf(status));
            ContactStatusFunction.getInstance().onContactStatusChanged(false);

            CVoip voip = CommonManager.getInstance().getVoip();
            if (voip != null) {
                voip.onNetWorkStatusChanged(status);
            }
        }
    }

    /**
     * The result depends only on the connection flag and on whether the service is bound.
     */
    public boolean setStatus(int status) {
        if (!EspaceVariable.getInstance().isConnected()) {
            return false;
        }
        if (null != mService) {
            return true;
        }
        return false;
    }

    /**
     * Also requires the requested status to differ from the logged-in account's status, unless
     * force is true. For example, the same status with force false returns false.
     */
    public boolean setStatus(int status, boolean force) {
        if (!EspaceVariable.getInstance().isConnected()) {
            return false;
        }
        if (null != mService && (status != ConfigAccount.getIns().getLoginAccount().getStatus() || force)) {
            return true;
        }
        return false;
    }

    /**
     * Inspects the top activity of the most recent task. It returns true only when a package name
     * is found and it differs from this app's. If no task information is available, it returns
     * false.
     */
    public boolean isAppBackGround() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            String packageName = null;
            if ((am.getRunningTasks(1) != null) && (am.getRunningTasks(1).get(0) != null)
                    && (am.getRunningTasks(1).get(0).topActivity != null)) {
                packageName = am.getRunningTasks(1).get(0).topActivity.getPackageName();
            }
            LogUI.d("TEMobile packageName  : " + packageName);
            if (null != packageName && !packageName.equals(getPackageName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void postBroadcast(Intent intent) {
        // Restricts delivery to this app's own package.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    public Object getSynLock() {
        return synLock;
    }

    public String getAnnoPath() {
        return getFilesDir().getPath() + "/AnnoRes/";
    }

    public String getConfLogPath() {
        return getFilesDir().getPath() + "/log/";
    }

    /**
     * Built fresh on each binding. Its broadcast permission string matches the one the global
     * receiver is registered with.
     */
    private SDKConfigParam getConfigSDKParam() {
        SDKConfigParam sdkConfigParam = new SDKConfigParam();
        sdkConfigParam.setClientType(SDKConfigParam.ClientType.UC_HD);
        sdkConfigParam.setBooadcastPermission("com.huawei.TEMobile");
        sdkConfigParam.setHttpLogPath("");
        sdkConfigParam.setMegTypeVersion((short) 3);
        sdkConfigParam.addAbility(SDKConfigParam.Ability.TEMPGROUP);
        sdkConfigParam.addAbility(SDKConfigParam.Ability.FIXEDGROUP);
        sdkConfigParam.addAbility(SDKConfigParam.Ability.VOIP_2833);
        sdkConfigParam.addAbility(SDKConfigParam.Ability.CODE_OPOUS);
        sdkConfigParam.addAbility(SDKConfigParam.Ability.VOIP_VIDEO);
        return sdkConfigParam;
    }

    /**
     * Clears the login flag and the last dialed number. If the service is bound and the network is
     * connected, it arms logOutWaitRunnable and then asks the service to log out. The success
     * broadcast cancels the timer. In every other case it returns to login immediately.
     */
    public void logOut() {
        EspaceVariable.getInstance().setLogin(false);
        CallLogic.getIns().saveLastDialPhone("");
        if (null != EspaceApp.getIns().getmService() && EspaceVariable.getInstance().isConnected()) {
            // fall back to a local logout if no logout response arrives in time
            if ("offline".equals(EspaceApp.getIns().getOnlineStatus())) {
                // Offline users get the short 2-second wait, since the logout needs no server
                // response.
                EventHandler.getApplicationHandler().postDelayed(logOutWaitRunnable, LOGOUT_EXIT_TIMEOUT);
            } else {
                EventHandler.getApplicationHandler().postDelayed(logOutWaitRunnable, EXIT_TIMEOUT);
            }
            EspaceApp.getIns().getmService().logout();
        } else {
            backToLogin();
        }
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public boolean isAutoReLogin() {
        return bAutoReLogin;
    }

    public void setAutoReLogin(boolean bAutoReLogin) {
        this.bAutoReLogin = bAutoReLogin;
    }

    public void onAddFriendReplyRespose(Intent intent) {
    }

    /**
     * Logs the name of the process whose pid matches this one. It returns quietly if the system
     * gives no process list.
     */
    private void logAppInfo() {
        int pid = Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> pros = mActivityManager.getRunningAppProcesses();
        if (pros == null) {
            return;
        }
        int num = pros.size();
        for (int i = 0; i < num; i++) {
            if (pros.get(i).pid == pid) {
                LogUI.i("processName:" + pros.get(i).processName + " pid:" + pros.get(i).pid);
            }
        }
    }

    public boolean isAppStart() {
        return isAppStarted;
    }

    public void setAppStart(boolean isAppStart) {
        isAppStarted = isAppStart;
    }

    public boolean isHasHomeCreated() {
        return hasHomeCreated;
    }

    public void setHasHomeCreated(boolean isHasHomeCreated) {
        hasHomeCreated = isHasHomeCreated;
    }

    public Handler getAppHandler() {
        return appHandler;
    }

    public void setAppHandler(Handler handler) {
        appHandler = handler;
    }

    /**
     * Loads the customization configuration from resources.
     */
    private void loadCusCfgData() {
        boolean isShenZhenGongAn = getResources().getBoolean(R.bool.isShenZhenGongAn);
        boolean isCusPasscodeMode = getResources().getBoolean(R.bool.isCusPasscodeMode);
        boolean isMediaFluidControl = getResources().getBoolean(R.bool.isMediaFluidControl);

        String cusConfAccessNum = getResources().getString(R.string.cusConfAccessNum);
        String cusProxyServerAddr = getResources().getString(R.string.cusProxyServerAddr);
        String cusProxyServerPort = getResources().getString(R.string.cusProxyServerPort);
        String cusTransMode = getResources().getString(R.string.cusTransMode);
        String cusSipUri = getResources().getString(R.string.cusSipUri);

        String szgaSmcAddr = getResources().getString(R.string.szgaSmcAddr);
        String szgaInitPaswd = getResources().getString(R.string.szgaInitPaswd);

        LogUI.i("isCustomerEdition: " + isShenZhenGongAn);
        LogUI.i("isCusPasscodeMode: " + isCusPasscodeMode);
        LogUI.i("cusConfAccessNum: " + cusConfAccessNum);
        LogUI.i("cusProxyServerAddr: " + cusProxyServerAddr);
        LogUI.i("cusProxyServerPort: " + cusProxyServerPort);
        LogUI.i("cusTransMode: " + cusTransMode);

        ConfigApp.getInstance().setShenZhenGongAn(isShenZhenGongAn);
        ConfigSDK.getIns().setShenZhenGongAn(isShenZhenGongAn);

        ConfigApp.getInstance().setSzgaSmcAddr(szgaSmcAddr);
        ConfigApp.getInstance().setSzgaInitPaswd(szgaInitPaswd);

        ConfigApp.getInstance().setCusPasscodeMode(isCusPasscodeMode);
        ConfigSDK.getIns().setCusPasscodeMode(isCusPasscodeMode);

        ConfigSDK.getIns().setMediaFluidControl(isMediaFluidControl);

        // The SZGA address and initial password are stored unconditionally. The proxy,
        // access-number, transport and SIP URI values are applied only in passcode mode.
        if (isCusPasscodeMode) {
            ConfigApp.getInstance().setCusConfAccessNum(cusConfAccessNum);

            ConfigApp.getInstance().setCusProxyServerAddr(cusProxyServerAddr);
            ConfigApp.getInstance().setCusProxyServerPort(cusProxyServerPort);
            ConfigApp.getInstance().setCusTransMode(cusTransMode);
            ConfigApp.getInstance().setCusSipUri(cusSipUri);
        }
    }

    /**
     * Relogin button: force-closes the call, marks the process as killed in ConfigApp and sends
     * message 212 to HomeActivity.
     */
    private static class ReloginBtnListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            CallLogic.getIns().forceCloseCall();
            ConfigApp.getInstance().setProcessKilled(true);
            HomeActivity.sendHandlerMessage(212, null);
        }
    }

    private static class ConfirmDismissListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    private static class MediaUtilInitRunnable implements Runnable {
        @Override
        public void run() {
            MediaUtil.getIns().init();
        }
    }

    /**
     * Fallback armed by logOut. It performs the local logout if the service's logout-success
     * broadcast has not cancelled it in time.
     */
    private Runnable logOutWaitRunnable = new Runnable() {
        @Override
        public void run() {
            LogUI.i("logout timer begin  to logout");
            doWhenLogoutSuccess();
        }
    };
    private LocalBroadcastManager lbm;
    private AppBroadcastReciver responseErrorBroadcast;
    private AppBroadcastReciver appBroadcast;
    /**
     * Normal branch: stores the binder's service, pushes the SDK parameters and the log switch,
     * installs a new CVoip and then flushes queued messages in the order they were added. The
     * other branch handles a stop requested before the binding completed.
     */
    private ServiceConnection mImServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            synchronized (SERVICE_LOCK) {
                LogUI.i("onServiceConnected enter.");
                if (mServiceStarted) {
                    LogUI.i("onServiceConnected () enter Thread:" + Thread.currentThread().getId());
                    mService = ((eSpaceService.ServiceBinder) service).getService();
                    mService.setSDKConfigparam(getConfigSDKParam());
                    setFastLog(ConfigApp.getInstance().isLogSwitch());
                    CVoip voip = new CVoip(mService);
                    CommonManager.getInstance().setVoip(voip);
                    synchronized (mQueue) {
                        int sz = mQueue.size();
                        // Sends every queued message in insertion order, skipping null entries.
                        // The queue is cleared only after all of them have been sent.
                        for (int i = 0; i < sz; i++) {
                            Message msg = mQueue.get(i);
                            if (msg != null) {
                                msg.sendToTarget();
                            }
                        }
                        mQueue.clear();
                    }
                } else {
                    LogUI.w("onServiceConnected service is not start, force stop Service.");
                    // Set back to true so that stopImServiceIfInactive passes its own check and
                    // actually stops and unbinds the service that just connected.
                    mServiceStarted = true;
                    mService = ((eSpaceService.ServiceBinder) service).getService();
                    mService.setSDKConfigparam(getConfigSDKParam());
                    stopImServiceIfInactive();
                }
                LogUI.i("onServiceConnected leave.");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clears only mService. mServiceStarted stays true, so callWhenServiceConnected queues
            // work without starting again, and the queue is flushed if the system reconnects the
            // binding.
            synchronized (SERVICE_LOCK) {
                LogUI.w("onServiceDisconnected() enter Thread:" + Thread.currentThread().getId());
                mService = null;
            }
        }
    };

    /**
     * Shared by the global and the local receiver. After the null check it removes any sticky copy
     * of the intent, then passes it to the controller and finally to both dispatchers, which each
     * see every intent.
     */
    private class AppBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                LogUI.e("the intent is null.");
                return;
            }

            EspaceApp.this.removeStickyBroadcast(intent);
            if (controller != null) {
                controller.handlerApplicationBroadcastEvent(intent);
            }
            parallelonReceive01(intent);
            parallelonReceive02(intent);
        }
    }
}
