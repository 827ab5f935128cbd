package com.huawei.activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.huawei.TEMobile.R;
import com.huawei.app.application.BaseActivity;
import com.huawei.app.application.EspaceApp;
import com.huawei.app.popupwindow.SettingMorePopWindow;
import com.huawei.common.CommonManager;
import com.huawei.common.ConfigAccount;
import com.huawei.common.ConfigApp;
import com.huawei.common.ConfigSDK;
import com.huawei.common.Constant;
import com.huawei.common.EspaceVariable;
import com.huawei.common.LogSDK;
import com.huawei.common.LogUI;
import com.huawei.dao.DbEncryption;
import com.huawei.logic.CallLogic;
import com.huawei.manager.DataCallBack;
import com.huawei.service.eSpaceService;
import com.huawei.util.DeviceUtil;
import com.huawei.util.EasyPermissions;
import com.huawei.util.LayoutUtil;
import com.huawei.util.NotificationUtil;
import com.huawei.utils.DeviceManager;
import com.huawei.utils.ZipUtil;
import com.huawei.voip.data.LoginInfo;
import imssdk.TEComFunc;

/**
 * home页面
 */
public class HomeActivity extends BaseActivity implements SettingMorePopWindow.SettingMoreServer, View.OnClickListener,
        DataCallBack.DataImportCallBack, DataCallBack.DataExportCallBack, EasyPermissions.PermissionCallback
{

    private static Instance instance = new Instance();

    private Handler handler;

    private DialFragment dialFragment;
    
    private ContactsFragment contactsFragment;
    
    private CallRecordFragment callRecordFragment;
    
    private ConferenceFragment confFragment;
    
    private SettingFragment settingFragment;

    private CallFragment callFragment;

    private FrameLayout callAreaLayout;

    private View confCreateChooseContactView;

    private View confCreateMainView;

    private Button confCreateokBtn;

    private View homeLeft;

    private Button homeTipButton;

    private View netErrorField;

    private View settingBtnLayout;

    private View settingImg;

    private boolean isConfrence;

    /**
     * Starts true. Pad layout shows the left list during a call only when this is false.
     */
    private boolean isCurrentFullScreen = true;

    private boolean isPadLayout = false;

    private boolean isClickable = true;

    /**
     * Every BFCP state first cancels the doc-share timer. The base time acts as a generation
     * counter: "start" and "receive" raise it by one, so a delayed "end" can tell whether a newer
     * event arrived after it.
     */
    private void updatePDFView(String bfcpState)
    {
        LogUI.i("enter updatePDFView bfcpState:" + bfcpState);
        callFragment.cancelDocShareTimer();
        if ("start".equals(bfcpState))
        {
            LogUI.i("begin execu bfcp_start");
            callFragment.setBaseTime(callFragment.getBaseTime() + 1);
            // Records the send generation that later receives are compared against.
            callFragment.setSendBfcpTime(callFragment.getBaseTime());
            callFragment.setBfcpSendTag(false);
            callFragment.startDocShare();
            LogUI.i("end execu bfcp_start");
        }
        else if ("end".equals(bfcpState))
        {
            LogUI.i("begin execu bfcp_end");
            // The generation is captured before stopping so the delayed stop below can be dropped
            // if any "start" or "receive" bumps the base time within the wait.
            final int oldBaseTime = callFragment.getBaseTime();
            callFragment.stopedDocShareState();
            LogUI.i("end execu bfcp_end and start thread");
            new Thread(new Runnable()
            {
                
                @Override
                public void run()
                {
                    // Waits 500 ms off the UI thread. A receive recorded during the wait (receive
                    // time > 0) cancels the final stop; the receive handler resets it to -1 once
                    // consumed.
                    threadSleep(500);
                    // 等待后若已收到新的共享，则不再停止
                    if (callFragment.getRecvBfpcTime() > 0)
                    {
                        LogUI.i("recv bfcp time > 0.");
                        return;
                    }
                    runOnUiThread(new Runnable()
                    {
                        
                        @Override
                        public void run()
                        {
                            // This is checked again on the UI thread because a "start" or
                            // "receive" may still bump the base time between the background check
                            // and this runnable.
                            if (callFragment.getBaseTime() != oldBaseTime)
                            {
                                LogUI.i("has receive other return;");
                                return;
                            }
                            LogUI.i("execu stopedDocShare");
                            callFragment.stopedDocShare();
                        }
                    });
                    
                }
            }).start();
        }
        else if ("receive".equals(bfcpState))
        {
            LogUI.i("begin execu bfcp_receive");
            callFragment.setBaseTime(callFragment.getBaseTime() + 1);
            // Stamps the receive with the new generation. The "end" handler reads a positive value
            // as a pending receive.
            callFragment.setRecvBfpcTime(callFragment.getBaseTime());
            LogUI.i("end execu bfcp_receive and start thread");
            new Thread(new Runnable()
            {
                
                @Override
                public void run()
                {
                    
                    // Polls every 100 ms while the send tag is set, then only hands the document
                    // to the UI if this receive is not older than the last send. For example, send
                    // at generation 3 and receive at 4 passes, while send 5 and receive 4 is
                    // dropped.
                    while (callFragment.isBfcpSendTag())
                    {
                        threadSleep(100);
                    }
                    if (callFragment.getRecvBfpcTime() >= callFragment.getSendBfcpTime())
                    {
                        LogUI.i("execu bfcp receive in ui thread");
                        callFragment.setRecvBfpcTime(-1);// 重置接收线程time时间
                        runOnUiThread(new Runnable()
                        {
                            
                            @Override
                            public void run()
                            {
                                callFragment.receiveDoc();
                            }
                        });
                    }
                    
                }
            }).start();
            
        }
        else if ("fail".equals(bfcpState))
        {
            LogUI.i("execu bfcp_fail");
            callFragment.failShareBfcp(getString(R.string.share_fail));
        }
        LogUI.i("leave updatePDFView bfcpState:" + bfcpState);
    }
    
    /**
     * An interrupt is only logged. The sleep returns early and the interrupt flag is not restored,
     * so the caller continues as if the full time elapsed.
     */
    private void threadSleep(int time)
    {
        try
        {
            Thread.sleep(time);
        }
        catch (InterruptedException e)
        {
            LogUI.e("threadSleep has been   Interrupted");
        }
    }
    
    private void startSettingActivity(int subSetting)
    {
        Intent intent = new Intent(this, SettingActivityEx.class);
        intent.putExtra("showSubSetting", subSetting);
        // Request code 14 identifies the settings result. The sub-page is passed as
        // "showSubSetting".
        startActivityForResult(intent, 14);
    }

    /**
     * data must be a Boolean. A null throws on unboxing.
     */
    private void onNetworkChanged(Object data)
    {
        
        boolean isOnline = (Boolean)data;
        LogUI.d("onNetworkChanged() begin :" + isOnline + "," + EspaceApp.getIns().getOnlineStatus());
        
        if (isOnline)
        {
            netErrorField.setVisibility(View.GONE);
            showToastMsg(getString(R.string.network_on));
            contactsFragment.setNetDisConnectTxt(getString(R.string.offline_calldisable));
            
            // Returning here also skips settingFragment.reset() at the end of the method.
            if (!EspaceApp.getIns().isAutoReLogin())
            {
                LogUI.i("not need reLogin.");
                return;
            }
            
            LogUI.i("onNetworkChanged login.");
            doLogin();
        }
        else
        {
            // The offline banner and toast are shown only in pad layout.
            if (isPadLayout)
            {
                netErrorField.setVisibility(View.VISIBLE);
                showToastMsg(getString(R.string.network_off));
            }
            
            // A login in progress is abandoned, so its progress dialog does not stay up while
            // offline.
            if (isloginIng)
            {
                LogUI.i("isLogining, network disconnect, cancel login.");
                dismissProgressDialog();
                exitLogin();
            }
            
            if (contactsFragment != null)
            {
                contactsFragment.onNetworkStatusChange(isOnline, false);
            }
            
            if (dialFragment != null)
            {
                dialFragment.onNetworkStatusChange(isOnline, false);
            }
            
            if (confFragment != null)
            {
                confFragment.onNetworkStatusChange(isOnline, false);
            }
            // The local presence and the login account status are both reset to 0 when the network
            // drops.
            setSelfStatus(0);
            ConfigAccount.getIns().getLoginAccount().setStatus(0);
        }
        
        if (settingFragment != null)
        {
            settingFragment.reset();
        }
        
        LogUI.d("onNetworkChanged() leave");
    }

    /**
     * The call manager is uninitialized and the status set offline before logging in again on a
     * new IP.
     */
    private void reloginOnIPchanged()
    {
        LogUI.d("reloginOnIPchanged() enter");
        mServiceProxy.getCallManager().uninit();
        setSelfStatus(0);
        EspaceApp.getIns().setOnlineStatus("offline");
        doLogin();
        LogUI.d("reloginOnIPchanged() leave");
    }
    
    /**
     * True from the start of doLogin until exitLogin. The offline handler uses it to cancel a
     * login in progress.
     */
    private boolean isloginIng = false;

    private void exitLogin()
    {
        isloginIng = false;
    }
    
    /**
     * A rooted device aborts before isloginIng is set, and logout is triggered instead.
     */
    private void doLogin()
    {
        LogUI.i("doLogin enter.");

        // 检测当前是否是root的手机
        if (DeviceManager.isRoot())
        {
            LogUI.d("device is rooted");
            restartAPPIfRooted();
            return;
        }

        // The progress dialog appears only with a network, but the login still runs and isloginIng
        // is set either way.
        if (DeviceManager.isNetworkAvailable(this))
        {
            showRegisteringProgress();
        }
        
        isloginIng = true;
        LoginInfo loginInfo = new LoginInfo();
        boolean anonymous = Constant.isAnonymousAccount();
        loginInfo.setAnonymousLogin(anonymous);
        loginInfo.setAutoLogin(false);
        loginInfo.setServerIP(ConfigApp.getInstance().getServerIp());
        loginInfo.setServerPort(ConfigApp.getInstance().getServerPort());
        loginInfo.setSipuri(ConfigApp.getInstance().getUserEditSipUri());
        
        // Anonymous login always uses the fixed name "_ANONYMITY_", an empty password and UDP,
        // ignoring the configured protocol.
        if (!anonymous)
        {
            loginInfo.setLoginName(ConfigApp.getInstance().getLoginEspaceNumber());
            loginInfo.setLoginPwd(ConfigApp.getInstance().getPwd());
        }
        else
        {
            loginInfo.setLoginName("_ANONYMITY_");
            loginInfo.setLoginPwd("");
        }
        
        loginInfo.setProtocolType(anonymous ? "UDP" : ConfigApp.getInstance().getProtocolType());
        int band = ConfigApp.getInstance().getCallBandWidth(EspaceApp.getIns());

        //BFCP断码
        loginInfo.setBfcpEnable(ConfigApp.getInstance().isBFCPEnable() && 64 < band);
        loginInfo.setBandwidthLimitEnable(ConfigApp.getInstance().isBandLimitEnable());
        // MKI is forced off for the "Russia" customization, whatever the setting says.
        loginInfo.setMKIEnable(!"Russia".equals(LayoutUtil.getCustomizeVersions())
                && ConfigApp.getInstance().isMkiEnable());
        loginInfo.setSupportSipSessionTimer(ConfigApp.getInstance().isSessionTimerEnable());// SIP session支持 Timer
        loginInfo.setNoStreamEnable(ConfigApp.getInstance().isNostreamEnable());
        loginInfo.setEncryptMode(ConfigApp.getInstance().getSecureEncryptMode());// 安全加密
        loginInfo.setCallBandWidth(band);
        loginInfo.setVideoMode(ConfigApp.getInstance().getVideoMode());
        loginInfo.setIsILBCPri(0);
        // iLBC priority is 1 below 512 bandwidth and 0 from 512 upward.
        if (512 > band)
        {
            loginInfo.setIsILBCPri(1);
        }
        loginInfo.setCT(band);
        // Unlike the SIP alive time below, these ports are parsed without a fallback, so a
        // non-numeric value throws out of doLogin after isloginIng was set.
        loginInfo.setSipPort(Integer.parseInt(ConfigApp.getInstance().getLocalPort().trim()));
        loginInfo.setMediaPort(Integer.parseInt(ConfigApp.getInstance().getMediaPort().trim()));
        
        // 300 is kept when the configured alive time is not an integer.
        int iSipAliveTime = 300;
        try
        {
            iSipAliveTime = Integer.valueOf(ConfigApp.getInstance().getSipAliveTime());
        }
        catch (NumberFormatException e)
        {
            LogUI.e("NumberFormatException, get sipAliveTime:" + ConfigApp.getInstance().getSipAliveTime());
        }
        
        LogUI.i("setSipAliveTime:" + iSipAliveTime);
        loginInfo.setSipAliveTime(iSipAliveTime);
        loginInfo.setNetTypeStr(ConfigApp.getInstance().getNetTypeStr());
        
        if(ConfigApp.getInstance().isHttpProxyEnable())
        {
            loginInfo.setHttpProxyIp(ConfigApp.getInstance().getHttpProxyIp());
            loginInfo.setHttpProxyPort(ConfigApp.getInstance().getHttpProxyPort());
            loginInfo.setHttpProxyAccount(ConfigApp.getInstance().getHttpProxyAccount());
            loginInfo.setHttpProxyPassword(ConfigApp.getInstance().getHttpProxyPassword());
        }
        
        loginInfo.setEnableHttp(ConfigApp.getInstance().isHttpProxyEnable());
        
        // The bundled CA file is written only when the configured certificate path is exactly
        // files-dir + "/root_cert_use.pem". Other paths are passed through unchanged.
        if (ConfigApp.getInstance().isHuaweiCer())
        {
            String huaweiCertName = "/root_cert_use.pem";
            String certPathDir = ZipUtil.getCanonicalPath(this.getFilesDir());
            String certPath = certPathDir + huaweiCertName;
            if (certPath.equals(ConfigApp.getInstance().getCertPath()))
            {
                LogUI.i("create huawei certificate!~");
                FileBrowserActivity.createCAFile(certPath, this);
            }
        }
        loginInfo.setCertPath(ConfigApp.getInstance().getCertPath());
        LogUI.i("the certPath is:" + ConfigApp.getInstance().getCertPath());
        loginInfo.setDeviceCerPath(ConfigApp.getInstance().getDeviceCerPath());
        loginInfo.setKeyCerPath(ConfigApp.getInstance().getKeyCerPath());
        
        ConfigSDK.getIns().setRootCertPath(ZipUtil.getCanonicalPath(this.getFilesDir()));
        ConfigSDK.getIns().setSerDeviceCertPath(ConfigApp.getInstance().getDeviceCerPath());
        ConfigSDK.getIns().setSerCertKeyPath(ConfigApp.getInstance().getKeyCerPath());
        ConfigSDK.getIns().setLocalDeviceCertPath(ConfigApp.getInstance().getDeviceCerPath());
        ConfigSDK.getIns().setLocalCertKeyPath(ConfigApp.getInstance().getKeyCerPath());
        
        String devIdKmcKey = ConfigApp.getInstance().readDeviceKey(this);
        // The stored device key holds two parts joined by "-": the key first, the IV second. With
        // fewer than two parts both stay empty strings.
        String[] devKeySplit = devIdKmcKey.split("-");
        String kmcKey = "";
        String base64IV = "";
        
        if (devKeySplit.length >= 2)
        {
            kmcKey = devKeySplit[0];
            base64IV = devKeySplit[1];
        }
        
        // The certificate key comes from the AES-decrypted device key or from the stored
        // certificate key, depending on isHuaweiDeviceCer.
        String kStr = ConfigApp.getInstance().isHuaweiDeviceCer() ? TEComFunc.getIns()
                .aesDecrypt(kmcKey, base64IV) : DbEncryption.unEncrypt(ConfigApp.getInstance()
                .getCerKey());
        ConfigSDK.getIns().setCerKey(kStr);
        
        mServiceProxy.login(loginInfo);
        // Login is issued before this check. Without a running service, the service is restarted
        // and the request is reported as failed.
        if (null == eSpaceService.getService())
        {
            EspaceApp.getIns().reStartService(autoLoginForSDK());
            handleRequestError("service not exist");
            dismissProgressDialog();
        }
        LogUI.i("doLogin leave.");
    }

    private void restartAPPIfRooted()
    {
        String title = getString(R.string.msg_tip);
        showAlertDialog(title, getString(R.string.security_no_root), getString(R.string.ok), new DialogInterface.OnClickListener()
        {
            
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                logoutToLogin();
            }
        }, null, null, null);
        
        // The dialog's OK button and this 2-second timeout both call logoutToLogin; the
        // isLoginOuting guard makes the second call a no-op.
        handler.postDelayed(new Runnable()
        {
            
            @Override
            public void run()
            {
                dismissAlertDialog();
                logoutToLogin();
            }
        }, 2000L);
    }
    
    private boolean isLoginOuting = false;

    /**
     * Runs at most once, because isLoginOuting is never cleared in this method.
     */
    private void logoutToLogin()
    {
        if (!isLoginOuting)
        {
            isLoginOuting = true;
            showProgressDialog(getString(R.string.logouting));
            Constant.setNeedToDelete(true);
            EspaceApp.getIns().logOut();
            
            NotificationUtil.getIns().clearNotification();
            LogUI.setUser("");
            LogSDK.setUser("");
        }
    }
    
    protected void showCallInComingActivity(Intent intent)
    {
        if (null == intent)
        {
            LogUI.e("intent is null");
            return;
        }
        
        if (null == getInstance())
        {
            LogUI.e("homeActivity is null");
            return;
        }
        
        // The caller's intent is reused and retargeted at the incoming-call screen. Its extras are
        // kept.
        intent.setClass(this, CallComingActivity.class);
        
        // Incoming calls are dropped silently while not logged in.
        if (!EspaceVariable.getInstance().isLogin())
        {
            LogUI.d("showDialView isLogin:" + EspaceVariable.getInstance().isLogin());
            return;
        }
        
        getInstance().startActivity(intent);

        sendHandlerMessage(114, Byte.valueOf((byte) 2));

    }
    
    /**
     * Static entry point for other components. Messages are discarded, with only a log, while no
     * HomeActivity instance is registered or its handler is null.
     */
    public static void sendHandlerMessage(int what, Object obj)
    {
        if (null == instance.ins)
        {
            LogUI.e("HomeActivity is null.");
            return;
        }
        
        instance.ins.sendHandlerMessageInner(what, obj);
    }

    private void sendHandlerMessageInner(int what, Object obj)
    {
        if (null == handler)
        {
            LogUI.d("sendHandlerMessage() handler is null");
            return;
        }
        
        int msg_what = what;
        Message msg = handler.obtainMessage(msg_what, obj);
        handler.sendMessage(msg);
    }

    public static void sendHandlerMessage(int what, int handleForm, Object obj)
    {
        if (null == instance.ins)
        {
            LogUI.d("HomeActivity is null.");
            return;
        }
        
        instance.ins.sendHandlerMessageInner(what, handleForm, obj);
    }

    /**
     * handleForm travels in arg1 of the message, and obj travels in obj.
     */
    public void sendHandlerMessageInner(int what, int handleForm, Object obj)
    {
        
        if (null == handler)
        {
            LogUI.d("sendHandlerMessage() handler is null");
            return;
        }
        
        int msg_what = what;
        Message msg = handler.obtainMessage(msg_what, obj);
        msg.arg1 = handleForm;
        handler.sendMessage(msg);
    }

    /**
     * Toggles the stored show-default flag on each call.
     */
    private void settingBtnClick()
    {
        if (ConfigApp.getInstance().isShowDefault())
        {
            ConfigApp.getInstance().setShowDefault(false);
        }
        else
        {
            ConfigApp.getInstance().setShowDefault(true);
        }
        LogUI.d("settingBtnClick() showDefault:" + ConfigApp.getInstance().isShowDefault());
    }

    private PopupWindow contactMenuPopupwindow;
    
    private PopupWindow recordMenuPopupwindow;
    
    private View confTypeLayout;
    
    private View confPasswordLayout;
    
    private View confPwdLayout;
    
    /**
     * Every click goes through all six handlers. Each one ignores ids it does not list, so an id
     * must be handled by only one of them or it will act twice.
     */
    @Override
    public void onClick(View view)
    {
        doOnClickPartOne(view);
        doOnClickPartTwo(view);
        doOnClickPartThree(view);
        doOnClickConfList(view);
        doOnClickPartFive(view);
        doOnClickPartSix(view);
    }
    
    private void doOnClickPartOne(View view)
    {
        switch (view.getId())
        {
            case R.id.home_localvideo:
            case R.id.home_localvideo_layout:
                // Request code 4 is used for camera permission both for the settings dialog and
                // for the runtime request. A permanently denied permission can only be granted in
                // system settings.
                if (!EasyPermissions.hasPermissions(this, "android.permission.CAMERA"))
                {
                    if (EasyPermissions.somePermissionPermanentlyDenied(this, "android.permission.CAMERA"))
                    {
                        EasyPermissions.showSettingsPermissionsDialog(this, getString(R.string.permission_camera_setting),
                                null, null, null, 4);
                    }
                    else
                    {
                        EasyPermissions.requestPermissions(this, getString(R.string.permission_camera_ration),
                                4, "android.permission.CAMERA");
                    }
                    
                    LogUI.i("show local video,but no Camera permission");
                    return;
                }
                // Blocks repeated taps on the local video. This method never sets it back to true.
                if (isClickable)
                {
                    isClickable = false;
                    showOrDismissVideoFragment();
                }
                break;
            case R.id.home_selfsetting:
            case R.id.home_selfsetting_layout:
                settingBtnLayout.setSelected(true);
                settingImg.setSelected(true);
                showSettingPopWindow(view);
                break;
            default:
                break;
        }
    }
    
    private void doOnClickPartTwo(View view)
    {
        switch (view.getId())
        {
            case R.id.import_contact:
                contactMenuPopupwindow.dismiss();
                contactsFragment.onShowView(ContactsFragment.TYPE.IMPORT_CONTACT);
                break;
            case R.id.export_contact:
                contactMenuPopupwindow.dismiss();
                contactsFragment.onShowView(ContactsFragment.TYPE.EXPORT_CONTACT);
                break;
            case R.id.create_contact:
                contactMenuPopupwindow.dismiss();
                contactsFragment.onShowView(ContactsFragment.TYPE.CREATE_NEW_CONTACT);
                break;
            case R.id.clear_record:
                recordMenuPopupwindow.dismiss();
                callRecordFragment.clearAllRecord();
                break;
                
            case R.id.home_state_tip:
                homeStateTip();
                break;
            default:
                break;
        }
    }

    public void homeStateTip()
    {
        CallLogic.getIns().setInMainView(false);
        hideSoftInputBoard(); 
        int voipStatus = CallLogic.getIns().getVoipStatus();
        // Forces landscape only on phone layout and only for the listed call states, for received
        // data, or while BFCP is receiving.
        if (!ConfigApp.getInstance().isUsePadLayout()
                && ((voipStatus == 9) || ConfigApp.getInstance().isReceivedData()
                        || (voipStatus == 8) || "receive" == CallLogic.getIns()
                        .getBfcpStatus()))
        {
            showScreenNotitle();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        homeTipButton.setVisibility(View.GONE);
        homeLeft.setVisibility(View.GONE);
        // PAD点横时左边 列表区域显示
        if (isPadLayout && !isCurrentFullScreen)
        {
            homeLeft.setVisibility(View.VISIBLE);
        }
        callAreaLayout.setVisibility(View.VISIBLE);
        LogUI.i("return call");
    }
    
    private void doOnClickPartThree(View view)
    {
        switch (view.getId())
        {
            case R.id.enter_conference_button:
                LogUI.i("create_conf_view clicked");
                if (CallLogic.getIns().isCallEnable(HomeActivity.this))
                {
                    // The conference form is left as is for the ShenZhenGongAn build.
                    if (!ConfigApp.getInstance().isShenZhenGongAn())
                    {
                        if (null != confTypeLayout)
                        {
                            // Mediax always shows the conference type and hides both password
                            // fields. Other networks show the type only for version "SMC_V6R0" and
                            // always show the password layout.
                            if ("Mediax".equals(ConfigApp.getInstance().getNetTypeStr()))
                            {
                                confTypeLayout.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                confTypeLayout.setVisibility(ConfigApp.getInstance().getVersion()
                                        .equals("SMC_V6R0") ? View.VISIBLE : View.GONE);
                            }
                        }
                        if (null != confPasswordLayout && null != confPwdLayout)
                        {
                            if ("Mediax".equals(ConfigApp.getInstance().getNetTypeStr()))
                            {
                                confPasswordLayout.setVisibility(View.GONE);
                                confPwdLayout.setVisibility(View.GONE);
                            }
                            else
                            {
                                confPasswordLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    doCreateConfClicked();
                }
                break;
            case R.id.conf_create_cancel_btn:
            case R.id.conf_result_cancel_btn:
                LogUI.i("conf_view_cancel clicked");
                // When cancelling while adding attendees, the user goes back to the conference
                // list without resetting the creation data.
                if (CallLogic.getIns().isAddAttendeeInConf())
                {
                    LogUI.i("add attend cancel");
                    switchToConfListView();
                }
                else
                {
                    confResetViewAndData();
                    setGrayEnable(true);
                    isConfrence = false;
                }
                break;
            case R.id.conf_create_ok_btn:
                LogUI.i("create conf ok clicked");
                // Creating or extending a conference is refused during a SIM call.
                if (DeviceUtil.isInSIMCall())
                {
                    Toast.makeText(this, R.string.call_simCalling_tip, Toast.LENGTH_LONG).show();
                    LogUI.i("The phone is in a sim call return!!!");
                    return;
                }
                if (CallLogic.getIns().isAddAttendeeInConf())
                {
                    LogUI.i("add attend exec");
                    CommonManager.getInstance().getVoip().addAttendee(contactsFragment.getConfSelectNumber(false));
                    switchToConfListView();
                }
                else
                {
                    if (CallLogic.getIns().isCallEnable(HomeActivity.this))
                    {
                        // SMC conferences are limited to 30 selected attendees.
                        if (ConfigApp.getInstance().getNetTypeStr().equals("SMC")
                                && contactsFragment.getConfSelectNumber(true).size() > 30)
                        {
                            Toast.makeText(this, R.string.smc_create_conference_max, Toast.LENGTH_LONG).show();
                            LogUI.i("The smc conf attendee list is more than 30 !!!");
                            return;
                        }
                        // The OK button is disabled before booking so a second tap cannot book
                        // twice.
                        if (confCreateokBtn != null)
                        {
                            LogUI.i("set confCreateokBtn disable.");
                            confCreateokBtn.setEnabled(false);
                        }
                        doBookConf();
                        showProgressDialog(getString(R.string.create_conference_wait));
                    }
                    else
                    {
                        LogUI.w("call is not enable");
                    }
                }
                break;
            case R.id.conf_result_back_btn:
                LogUI.i("conf_view_back clicked");
                confCreateMainView.setVisibility(View.GONE);
                confCreateChooseContactView.setVisibility(View.VISIBLE);
                showChooseContactsView();
                break;
            // All four menu exit entries close every menu before asking to confirm the exit.
            case R.id.dial_menu_exit:
            case R.id.set_menu_exit:
            case R.id.contact_menu_exit_view:
            case R.id.record_menu_exit:
                dismissAllMenuViews();
                showExitConfimDialog();
                break;
            default:
                break;
        }
    }
}
