/*
 * Drives the login screen: it shows the loading view, listens for service broadcasts, and, once a
 * login succeeds, writes the account and network settings and opens the home screen. Broadcasts
 * arrive in LoginReceiver, which passes most of them to the activity's Handler as message 1. The
 * Handler hands them to handlerBroadcastEvent only while a login is loading or already done.
 * Receivers are registered in registeBroadcast and removed in unRegister, which restoreLoginView
 * calls when the default form returns. A small integer state machine in aniStatus keeps the form's
 * slide-up and slide-down animations, which track the soft keyboard, from overlapping.
 */
package com.huawei.eSpaceHD.activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.TEMobile.R;
import com.huawei.app.application.BaseActivity;
import com.huawei.app.application.EspaceApp;
import com.huawei.app.view.TECircleBackground;
import com.huawei.app.widget.InputMethodWatcherLayout;
import com.huawei.common.ActivityStackManager;
import com.huawei.common.ConfigAccount;
import com.huawei.common.ConfigApp;
import com.huawei.common.EspaceVariable;
import com.huawei.common.LogUI;
import com.huawei.common.ResponseCodeHandler;
import com.huawei.entity.AccountLogin;
import com.huawei.entity.AccountVoip;
import com.huawei.util.DeviceUtil;
import com.huawei.util.EasyPermissions;
import com.huawei.util.NumberCastUtil;
import com.huawei.utils.DeviceManager;
import com.huawei.utils.StringUtil;
import java.text.Normalizer;

/**
 * Implements the click, input-method-change and permission callbacks, so the same instance serves
 * as listener for views, the keyboard-watching layout and permission requests.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
        InputMethodWatcherLayout.InputMethodChangedListener, EasyPermissions.PermissionCallback {

    /**
     * Locale values read on the login worker thread and written back to the configuration as the
     * update language.
     */
    private String currentCountry;
    private String currentLoginLanguage;
    /**
     * Account number used for the login. On success it is stored as the login account and compared
     * with the previous account, case-insensitively.
     */
    private String eSpaceNumber;
    private String eSpaceWordPass;
    /**
     * Anonymous logins store no password and record restart event 0 instead of 1.
     */
    private boolean isAnonymousLogin;
    /**
     * Receives the process-wide broadcasts registered in registeBroadcast. A null value means it
     * is not registered.
     */
    private LoginReceiver mReceiver;
    /**
     * Second LoginReceiver, registered only on the local broadcast manager.
     */
    private LoginReceiver loadReceiver;
    private ReconnectReceiver reconnectReceiver;
    private LocalBroadcastManager lbm;
    /**
     * Reset to false on the worker thread each time a successful server connection is reported.
     */
    private boolean isCancelLogin = false;
    /**
     * True from doLoginAnimation until the app is locked or the login fails. While false and not
     * logged in, the Handler drops forwarded broadcasts.
     */
    private boolean isLoading = false;

    private TECircleBackground loadingLogin;

    private LinearLayout llNotice;

    private LinearLayout loadingLayout;

    private LinearLayout loginLayout;
    private RelativeLayout serviceAddrLayout;
    private ImageView logo;

    private LinearLayout editLayout;

    private Handler handler;
    private ImageView settingImg;

    private LinearLayout setStatusLayout;

    private View copyRight;
    /**
     * Status selection passed to the home screen under the "curselectstatus" extra. The default is
     * 1.
     */
    private int curSelectStatus = 1;

    /**
     * Animation state: 0 idle, 1 sliding up, 2 up, 3 sliding down. If the up animation ends while
     * the state is 4, the form is sent straight back down.
     */
    private int aniStatus = 0;

    /**
     * When set, the next onResume sends the task to the background once and then clears the flag.
     */
    private boolean needToBack;
    private boolean isBFCP;

    /**
     * Network settings that doNetSetting checks and copies into ConfigApp. The two ports must be
     * non-empty before anything is saved.
     */
    private String sipAliveTime;
    private String localSipPort;
    private String mediaPort;

    private String httpProxyServerIp;
    private String httpProxyServerPort;
    private String httpProxyServerAccount;
    private String httpProxyServerPassword;

    private CheckBox httpSwitchBtn;

    /**
     * Shared by both registrations. Password-change results are handled at once in the callback,
     * and every other action goes through the Handler so it runs in message order.
     */
    private class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // Removes the intent if it was sent sticky, so a later registration does not deliver
            // it again.
            removeStickyBroadcast(intent);

            LogUI.i("[BROADCAST_ACTION]|action = " + intent.getAction() + "|");
            if ("com.huawei.TEMobile.mediax.changepass.result".equals(intent.getAction())) {
                boolean resultFlag = intent.getBooleanExtra("change password result str", false);
                int errCode = intent.getIntExtra("change password result errorcode", -1);
                doChangePassResultLogic(resultFlag, errCode);
            } else {
                // 1: broadcast event
                sendHandlerMessage(1, intent);
            }
        }
    }

    /**
     * NFKC folds compatibility characters, for example full-width digits typed on some keyboards,
     * into their plain forms, so the address compares and parses as ASCII.
     */
    private String getServerIp() {
        String tempIp = ConfigApp.getInstance().getServerIp();
        return Normalizer.normalize(tempIp, Normalizer.Form.NFKC);
    }

    // register broadcast receivers
    public boolean registeBroadcast() {
        // Creation is guarded by a null check, so repeated calls do not register a second receiver
        // until unRegister has cleared the field.
        boolean reg = true;
        if (mReceiver == null) {
            mReceiver = new LoginReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.huawei.TEMobile.service.connecttoserver");
            filter.addAction("com.huawei.TEMobile.service.lockapp");
            filter.addAction("com.huawei.TEMobile.service.checkversion");
            filter.addAction("com.huawei.TEMobile.module.action.reconnect");
            filter.addAction("com.huawei.TEMobile.service.login");
            filter.addAction("com.huawei.TEMobile.SvnAuthenticationError");
            filter.addAction("com.huawei.TEMobile.certificate.notify");
            filter.addAction("com.huawei.TEMobile.HomeActivityShow");
            // Only senders holding the named permission can reach this receiver. A null scheduler
            // means onReceive runs on the main thread.
            registerReceiver(mReceiver, filter, "com.huawei.TEMobile", null);
        }
        // The home-screen action is also listened for locally, so either delivery path finishes
        // this activity.
        loadRegisteBroadcast();

        // Removes any reconnect receiver, so this activity's reconnect handling comes only from
        // the main receiver.
        unRegisterReconnectReveiver();

        return reg;
    }

    /**
     * Requires lbm to be set first, because registerReceiver is called on it directly.
     */
    public void loadRegisteBroadcast() {
        if (loadReceiver == null) {
            loadReceiver = new LoginReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.huawei.TEMobile.HomeActivityShow");
            lbm.registerReceiver(loadReceiver, filter);
        }
    }

    /**
     * Creating the handler on the calling thread ties it to that thread's Looper. It is built only
     * once, and a repeat call just logs.
     */
    public void initHandler() {
        if (handler != null) {
            LogUI.d("the handler has init.");
            return;
        } else {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {

                    // restore view
                    case 0:
                        restoreLoginView();
                        break;

                    // broadcast event
                    case 1:
                        // Reads as (isLoading || isLogin) because the ternary binds weaker than
                        // ||. A broadcast received when neither is true is discarded.
                        boolean isLogin = isLoading || EspaceVariable.getInstance().isLogin() ? true : false;
                        if (isLogin) {
                            Intent intent = (Intent) msg.obj;
                            handlerBroadcastEvent(intent);
                        }
                        break;
                    // input method up
                    case 3:
                        inputAnimationUp();
                        break;
                    // input method down
                    case 4:
                        inputAnimationDown();
                        break;
                    // alert dialog shown
                    case 5:
                        // Message 5 stops the delayed login timer and closes the alert before
                        // leaving the app.
                        resetLoginDelayTimer();
                        dismissAlertDialog();
                        exit();
                        break;
                    default:
                        break;
                    }

                }
            };
        }
    }

    /**
     * Slides the edit area from 100 dip above its place to 225 px above it over 200 ms and hides
     * the logo and status bar. For example, at density 2.0 the start offset is -200 px.
     */
    private void inputAnimationUp() {
        TranslateAnimation ta = new TranslateAnimation(0, 0, -dipTopx(this, 100), -225);
        setStatusLayout.setVisibility(View.GONE);
        ta.setDuration(200);
        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                LogUI.i("UP   onAnimationStart() aniStatus: " + aniStatus);
                // Moves idle to sliding-up only, so a start during another state leaves that state
                // alone.
                if (0 == aniStatus) {
                    aniStatus = 1;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Posting with zero delay runs the change after the animation callback has
                // returned, on the view's thread.
                editLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        logo.setVisibility(View.GONE);
                        if (1 == aniStatus) {
                            aniStatus = 2;
                        } else if (4 == aniStatus) {
                            aniStatus = 2;
                            inputAnimationDown();
                        }
                    }
                }, 0);

            }
        });
        logo.setVisibility(View.GONE);
        editLayout.startAnimation(ta);

    }

    private void inputAnimationDown() {
        logo.setVisibility(View.VISIBLE);
        copyRight.setVisibility(View.VISIBLE);

        setStatusLayout.setVisibility(View.GONE);
        TranslateAnimation ta1 = new TranslateAnimation(0, 0, -100, 0);
        ta1.setDuration(200);
        ta1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                LogUI.i("DOWN onAnimationStart() aniStatus: " + aniStatus);
                // Only the fully-up state becomes sliding-down, matching the up animation's state
                // change.
                if (2 == aniStatus) {
                    aniStatus = 3;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                LogUI.d("Hide keybord in slide down.");
                // After the slide ends, the keyboard and every popup or settings panel are closed,
                // so nothing hangs over the form once it is down.
                hideSoftInputBoard();

                dismissSelectStatusView();
                dismissLoginSettingPopWindow();
                dismissSettingLayout();

                editLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Returns to idle only from sliding-down, so an up animation started in
                        // between keeps its own state.
                        if (3 == aniStatus) {
                            aniStatus = 0;
                        }
                    }
                }, 0);
            }
        });
        editLayout.startAnimation(ta1);
    }

    /**
     * Switches from the form to the loading view. If either layout is not yet inflated, the call
     * does nothing and isLoading stays unchanged.
     */
    public void doLoginAnimation() {
        if (null == loginLayout || null == loadingLayout) {
            // Do nothing with the null objects.

        } else {
            // Set before the views change, so broadcasts that arrive from now on are passed to
            // handlerBroadcastEvent.
            isLoading = true;
            loginLayout.setVisibility(View.GONE);
            llNotice.setVisibility(View.GONE);
            serviceAddrLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);

            settingImg.setVisibility(View.INVISIBLE);
            loadingLogin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Converts dip to pixels by density. For example, 100 dip at density 2.0 gives 200.5 before
     * the integer conversion, and the added 0.5 rounds to the nearer pixel.
     */
    private int dipTopx(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return NumberCastUtil.getInt(dipValue * scale + 0.5f);
    }

    /**
     * With no Handler yet, the message is only logged and lost, so initHandler must run before
     * broadcasts arrive.
     */
    private void sendHandlerMessage(int what, Intent intent) {
        if (handler != null) {
            Message message = handler.obtainMessage(what, intent);
            handler.sendMessage(message);
        } else {
            LogUI.i("hanler is null" + "   return ");
        }

    }

    /**
     * Dispatches on the intent action. Actions the filters register but this method does not test,
     * such as version check and SVN authentication error, do nothing here.
     */
    private void handlerBroadcastEvent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // connect to server
            if ("com.huawei.TEMobile.service.connecttoserver".equals(action)) {
                LogUI.e("connect to server");
                // Connection results are acted on only while this activity is at the top of the
                // activity stack.
                if (ActivityStackManager.INSTANCE.getCurrentActivity() instanceof LoginActivity) {
                    onConnectToServer(intent);
                }
            } else if ("com.huawei.TEMobile.module.action.reconnect".equals(action)) {
                boolean isConnect = intent.getBooleanExtra("connectStatus", false);

                // A lost connection counts as an error only before login has completed. After
                // login, it is left to other handlers.
                if (!isConnect && !EspaceVariable.getInstance().isLogin()) {
                    onConnectError();
                }
            } else if ("com.huawei.TEMobile.service.login".equals(action)) {
                onLoginResponse(intent);
            } else if ("com.huawei.TEMobile.HomeActivityShow".equals(action)) {
                // The home screen has shown, so the login screen closes itself.
                LoginActivity.this.finish();
            } else if ("com.huawei.TEMobile.service.lockapp".equals(action)) {
                LogUI.i("app locked!");
                // Locking stops the loading state and queues message 0, which restores the form
                // and removes the receivers.
                isLoading = false;
                sendHandlerMessage(0, null);
                EspaceApp.getIns().stopImServiceIfInactive();
            } else if ("com.huawei.TEMobile.certificate.notify".equals(action)) {
                String rootCertificateValidityPeriod = intent.getStringExtra("notify certificate period");
                String deviceCertificateValidityPeriod = intent.getStringExtra("notify device certificate period");

                String tip = "";
                // Builds the toast from whichever validity periods are non-empty. When both are
                // present, the two lines are joined with the change_line string. When both are
                // empty, the tip stays empty.
                if ("".equals(rootCertificateValidityPeriod) && "".equals(deviceCertificateValidityPeriod)) {

                } else if (!"".equals(rootCertificateValidityPeriod) && !"".equals(deviceCertificateValidityPeriod)) {
                    tip = String.format(getString(R.string.certificate_period), rootCertificateValidityPeriod)
                            + getString(R.string.change_line)
                            + String.format(getString(R.string.device_certificate_period),
                                    deviceCertificateValidityPeriod);
                } else if (!"".equals(rootCertificateValidityPeriod)) {
                    tip = String.format(getString(R.string.certificate_period), rootCertificateValidityPeriod);
                } else if (!"".equals(deviceCertificateValidityPeriod)) {
                    tip = String.format(getString(R.string.device_certificate_period), deviceCertificateValidityPeriod);
                }
                showToastMsg(tip);
            }
        }

    }

    /**
     * The boolean "data" extra reports success. On failure, the "error" string extra is passed to
     * handleRequestError only when it is non-empty.
     */
    private void onConnectToServer(Intent intent) {
        boolean flag = intent.getBooleanExtra("data", false);
        if (flag) {
            if (null != mServiceProxy) {
                // Configuration writes run on a named worker thread so the main thread is not
                // blocked.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        if (null != mServiceProxy) {
                            try {
                                isCancelLogin = false;

                                ConfigApp.getInstance().setWIFIconnect(DeviceUtil.isWifiConnect());

                            } catch (Exception e) {
                                LogUI.e("connect server error.");
                            }

                        }

                    }

                }, "CheckVersion Request Thread").start();
            } else {
                // Without a service proxy the connection cannot go on, so a common error is
                // reported at once.
                handleResponseError(ResponseCodeHandler.ResponseCode.COMMON_ERROR, null);
                return;

            }
        } else {
            String loginErrorType = intent.getStringExtra("error");
            LogUI.i("login error," + "loginErrorType:" + loginErrorType);
            if (null != loginErrorType && !StringUtil.isStringEmpty(loginErrorType)) {
                handleRequestError(loginErrorType);
            }

        }
    }

    /**
     * Removing the receivers here means a new login must call registeBroadcast again before
     * results can arrive.
     */
    private void restoreLoginView() {
        LogUI.d("LoginActivity  show default view");

        unRegister();
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (loginLayout != null) {
            loginLayout.setVisibility(View.VISIBLE);
        }
        if (settingImg != null) {
            settingImg.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Reported as request error 104.
     */
    private void onConnectError() {
        handleRequestError(104);
    }

    /**
     * Runs on the main thread through the Handler. It records login state at once and leaves the
     * slower account and language writes to a worker thread.
     */
    private void onLoginResp() {
        LogUI.d("loginResp");
        // 5060 stays the port when the configured value is not a valid integer, for example an
        // empty string.
        int port = 5060;
        try {
            port = Integer.valueOf(ConfigApp.getInstance().getServerPort());
        } catch (NumberFormatException e) {
            LogUI.e("Progress get an NumberFormatException.");
        } catch (IllegalArgumentException e) {
            LogUI.e("paser port error , set prop to 5060");
        }
        // The port is stored only under the matching protocol. Any protocol other than TLS or UDP
        // leaves both ports unchanged.
        if ("TLS".equals(ConfigApp.getInstance().getProtocolType())) {
            ConfigApp.getInstance().setTLSPort("" + port);
        } else if ("UDP".equals(ConfigApp.getInstance().getProtocolType())) {
            ConfigApp.getInstance().setUDPPort("" + port);
        }

        // Marked logged in and connected before the worker starts, and the worker checks this flag
        // again under the lock.
        EspaceVariable.getInstance().setLogin(true);
        EspaceVariable.getInstance().setConnected(true);
        ConfigApp.getInstance().setHasFirstLogin(true);
        int restartCode;
        if (isAnonymousLogin) {
            restartCode = 0;
        } else {
            restartCode = 1;
        }

        ConfigApp.getInstance().setRestartEvent(restartCode);
        EspaceApp.getIns().setIpAddress(DeviceManager.getIpAddress());

        new Thread(new Runnable() {

            @Override
            public void run() {
                // These fields are written from this thread, not the main thread, and are not
                // otherwise synchronized in the code here.
                currentLoginLanguage = ConfigApp.getInstance().getCurLanguage();
                currentCountry = ConfigApp.getInstance().getCurCountry();
                ConfigApp.getInstance().setEncryptValue(2);
                ConfigApp.getInstance().setUpdateLanguage(currentLoginLanguage, currentCountry);

                AccountVoip voipAccount = ConfigAccount.getIns().getVoipAccount();
                voipAccount.setVoipAbility(true);
                voipAccount.setVoipFlag(true);
                AccountLogin loginAccount = ConfigAccount.getIns().getLoginAccount();
                loginAccount.seteSpaceNumber(eSpaceNumber);

                String lastLoginedAccount = ConfigApp.getInstance().getLoginEspaceNumber();
                ConfigApp.getInstance().setLoginEspaceNumber(eSpaceNumber);
                // Anonymous logins keep whatever password was stored before.
                if (!isAnonymousLogin) {
                    ConfigApp.getInstance().setPwd(eSpaceWordPass);
                }
                // A different account from the last one, ignoring case, turns the default display
                // back on.
                if (!lastLoginedAccount.equalsIgnoreCase(eSpaceNumber)) {
                    ConfigApp.getInstance().setShowDefault(true);
                }
                // The shared app lock makes the check for whether the home screen exists and the
                // act of marking it created a single step, so only one home screen is started.
                synchronized (EspaceApp.getIns().getSynLock()) {
                    if (EspaceVariable.getInstance().isLogin()) {
                        LogUI.i("Login Success.");
                        if (EspaceApp.getIns().isHasHomeCreated()) {
                            LogUI.d("HomeActivity has created.");
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(LoginActivity.this, HomeActivity.class);
                            ConfigAccount.getIns().getLoginAccount().setStatus(1);
                            // SINGLE_TOP reuses the home activity if it is already on top instead
                            // of stacking another.
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("curselectstatus", curSelectStatus);
                            startActivity(intent);
                            EspaceApp.getIns().setHasHomeCreated(true);
                            LogUI.i("login success setAutoReLogin true.");
                            EspaceApp.getIns().setAutoReLogin(true);
                            aniStatus = 0;
                            EspaceApp.getIns().initLoginAccountData();

                        }
                    } else {
                        LogUI.i("Login Failed.");
                        // If the login flag was cleared before the worker ran, loading stops and
                        // message 0 restores the form.
                        isLoading = false;
                        sendHandlerMessage(0, null);

                    }
                }
            }
        }).start();

    }

    private void onLoginResponse(Intent intent) {
        if (intent == null) {
            LogUI.e("the intent is null.");
            return;
        } else {
            // Only a "result" extra equal to 1 counts as success. Missing or other values are
            // ignored, and the form is not restored.
            boolean isLogin = intent.getIntExtra("result", 0) == 1 ? true : false;
            if (isLogin) {
                onLoginResp();
            }

        }

    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        return super.moveTaskToBack(nonRoot);
    }

    @Override
    public void onResume() {
        LogUI.d("LoginActivity resume");

        // Serves as a guard against onResume running before the layouts are inflated.
        if ((null != loginLayout) && (null != serviceAddrLayout)) {
            loginLayout.setEnabled(false);
            // The server address row is shown only when no server IP is configured and the cloud
            // network option is off.
            int visiblity = (("".equals(ConfigApp.getInstance().getServerIp())
                    && !ConfigApp.getInstance().isCloudsNet()) ? View.VISIBLE : View.GONE);
            serviceAddrLayout.setVisibility(visiblity);
        }
        LogUI.d("clear last data");
        super.onResume();

        // Clearing auto-start and setting the show flag before moving back leaves the
        // configuration ready for the next time the app is shown.
        if (needToBack) {
            LogUI.i("LoginActivity move to back");
            ConfigApp.getInstance().setIsAutoStart(false);
            ConfigApp.getInstance().setisNeedToshow(true);
            moveTaskToBack(true);
            needToBack = false;
        }

        // Makes the loading indicator visible again if a login was still in progress when the
        // activity was paused.
        if (isLoading) {
            LogUI.i("restart anim");
            loadingLogin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each receiver is unregistered at most once per registration. Clearing the field lets
     * registeBroadcast create a fresh one.
     */
    private void unRegister() {
        if (mReceiver != null) {
            try {
                unregisterReceiver(mReceiver);
            } catch (UnsupportedOperationException e) {
                LogUI.e("unRegister error!");
            }
            mReceiver = null;
        }

        unRegisterLoadReceiver();
    }

    private void unRegisterLoadReceiver() {
        if (loadReceiver != null) {
            try {
                lbm.unregisterReceiver(loadReceiver);
            } catch (UnsupportedOperationException e) {
                LogUI.e("unRegister error!");
            }
            loadReceiver = null;
        }
    }

    /**
     * The field is cleared even when no receiver was registered.
     */
    private void unRegisterReconnectReveiver() {
        if (reconnectReceiver != null) {
            try {
                unregisterReceiver(reconnectReceiver);
            } catch (UnsupportedOperationException e) {
                LogUI.e("unRegisterReconnectReveiver error");
            }
        }
        reconnectReceiver = null;
    }

    /**
     * Checks are made in order: server address, server port, then local SIP and media ports. The
     * first blank field shows an alert with the given OK listener, and nothing is saved.
     */
    private void doNetSetting(String tempServerIp, final String tempPort, final String tempSipUri,
            final String protocolType, final DialogInterface.OnClickListener ok) {
        if (StringUtil.isStringEmpty(tempServerIp)) {

            String title = getString(R.string.net_setting);
            String msg = getString(R.string.serverblank);
            showAlertDialog(title, msg, getString(R.string.ok), ok, null, null, null);
        } else if (StringUtil.isStringEmpty(tempPort)) {
            String title = getString(R.string.net_setting);
            String msg = getString(R.string.portblank);
            showAlertDialog(title, msg, getString(R.string.ok), ok, null, null, null);
        } else if (StringUtil.isStringEmpty(localSipPort) || StringUtil.isStringEmpty(mediaPort)) {
            showAlertDialog(getString(R.string.net_setting), getString(R.string.portblank), getString(R.string.ok), ok,
                    null, null, null);
        } else {
            // Cloud network mode is on only when the address exactly equals the localized cloud
            // conference string.
            ConfigApp.getInstance().setCloudsNet(
                    tempServerIp.equals(getResources().getString(R.string.huawei_cloud_conference)));
            // Reads the HTTP switch directly, so the checkbox must already be bound.
            setIsHttpEnable(httpSwitchBtn.isChecked());
            ConfigApp.getInstance().setServerPort(tempPort);
            ConfigApp.getInstance().setSipUri(tempSipUri);
            ConfigApp.getInstance().setServerIp(tempServerIp);
            ConfigApp.getInstance().setprotocolType(protocolType);
            ConfigApp.getInstance().setBfcpState(isBFCP);
            ConfigApp.getInstance().setLocalPort(localSipPort);
            ConfigApp.getInstance().setMediaPort(mediaPort);
            ConfigApp.getInstance().setSipAliveTime(sipAliveTime);
            ConfigApp.getInstance().setHttpProxyIp(httpProxyServerIp);
            ConfigApp.getInstance().setHttpProxyPort(httpProxyServerPort);
            ConfigApp.getInstance().setHttpProxyAccount(httpProxyServerAccount);
            ConfigApp.getInstance().setHttpProxyPassword(httpProxyServerPassword);
            // After a successful save, the login form is shown again.
            loginLayout.setVisibility(View.VISIBLE);
            LogUI.i("user change NetSetting~~" + "serverip:" + tempServerIp + ";port" + tempPort + ";protocolType:"
                    + protocolType + ";localSipPort:" + localSipPort + ";mediaPort" + mediaPort + ";sipAliveTime:"
                    + sipAliveTime);
        }
    }
}
