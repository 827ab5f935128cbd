package com.huawei.activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.application.AppController;
import com.huawei.app.application.BaseActivity;
import com.huawei.app.application.EspaceApp;
import com.huawei.app.dialog.SystemSettingDialog;
import com.huawei.app.packagegroup.BuilderIOS;
import com.huawei.app.popupwindow.SettingMorePopWindow;
import com.huawei.common.ActivityStackManager;
import com.huawei.common.ConfigAccount;
import com.huawei.common.ConfigApp;
import com.huawei.common.Constant;
import com.huawei.common.EspaceVariable;
import com.huawei.common.FloatWindowsManager;
import com.huawei.common.LogSDK;
import com.huawei.common.LogUI;
import com.huawei.entity.AccountVoip;
import com.huawei.logic.CallLogic;
import com.huawei.manager.DataCallBack;
import com.huawei.util.EasyPermissions;
import com.huawei.util.NotificationUtil;
import com.huawei.util.OrieantationUtil;
import com.huawei.util.ToastHelp;
import com.huawei.utils.DeviceManager;
import com.huawei.utils.StringUtil;
import com.huawei.voip.CallManager;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用首页面。
 */
public class HomeActivity extends BaseActivity implements SettingMorePopWindow.SettingMoreServer,
        View.OnClickListener, DataCallBack.DataImportCallBack, DataCallBack.DataExportCallBack,
        EasyPermissions.PermissionCallback
{

    private View homeLeft;

    /**
     * 各个导航栏子项
     */
    private View selfField, contactsField, dialField, dialFieldDevice, confField,
            callRecField, settingField, netErrorField;

    private List<View> navigationList;

    // 联系人界面
    private ContactsFragment contactsFragment;

    // 拨号盘Fragment
    private DialFragment dialFragment;

    // 会议Fragment
    private ConferenceFragment confFragment;

    // 预览布局
    private View previewVideoBtnLayout;

    // 预览Button
    private ImageView previewVideoBtn;

    // 通话记录
    private CallRecordFragment callRecordFragment;

    // 配置项页面布局
    private View settingBtnLayout;

    // 配置项按钮
    private View settingImg;

    private ToastHelp mToastHelp;

    // 首页右侧顶部布局
    private View homeRightTopView;

    private Handler handler;

    private View shadView;

    private boolean isloginIng = false;

    private boolean is3Gchecked = false;

    // 标记拨号盘放大后，子Activity的显示状态
    private boolean isChildActivityShowing = false;

    // 底部导航栏
    private View homeBottomLayout;

    // 标记是否是平板布局
    private boolean isPadLayout = false;

    private boolean isSetGray = false;

    private boolean isConfrence = false;
    
    /**
     * 从后台切换到前台
     */
    @Override
    protected void onResume() {
        LogUI.i("HomeActivity onResume enter");
        // 重置标识位
        isChildActivityShowing = false;
        // Hides the shade that onPause shows, so it covers the screen only while the activity is
        // not in front.
        shadView.setVisibility(View.GONE);
        NotificationUtil.getIns().showMissCallIconNotification();

        super.onResume();
        LogUI.i("getCallcomingIntent==null ? "
                + (ConfigApp.getInstance().getCallcomingIntent() == null)
                + ",CallLogic.getIns().getVoipStatus()==CallLogic.STATUS_INCOMMING ? "
                + (CallLogic.getIns().getVoipStatus() == 2));
        // Status 2 is the incoming state, as the log above labels it. The call screen is reopened
        // only if it was destroyed while the call was still ringing.
        if (ConfigApp.getInstance().getCallcomingIntent() != null
                && CallLogic.getIns().getVoipStatus() == 2
                && ConfigApp.getInstance().isCallActivityDestroyed()) {
            this.showCallInComingActivity(ConfigApp.getInstance().getCallcomingIntent());
        }
        // Cleared on every resume, whether or not the incoming-call screen was reopened, so a
        // stale intent is never replayed.
        ConfigApp.getInstance().setCallcomingIntent(null);

        if (ConfigApp.getInstance().isActionKickOff())
        {
            HomeActivity.sendHandlerMessage(201, Integer.valueOf(0));
            // The flag is reset right after handling, so the kicked-off dialog appears only once
            // per event.
            ConfigApp.getInstance().setActionKickOff(false);

            String title = getString(R.string.module_error_6);
            DialogInterface.OnClickListener btnListener = new ReloginBtnListener();
            DialogInterface.OnClickListener btn2Listener = new ConfirmDismissListener();
            SystemSettingDialog mAlertDialog =(SystemSettingDialog) new BuilderIOS(this)
                    .setTitle(title)
                    .setMessage(ConfigApp.getInstance().getKickedIP())
                    .setNegativeButton(getString(R.string.relogin), btnListener)
                    .setPositiveButton(getString(R.string.ok), btn2Listener)
                    .create();
            // The user must pick re-login or OK. Tapping outside the dialog does not close it.
            mAlertDialog.setCanceledOnTouchOutside(false);
            mAlertDialog.show();
            // The kicked address is cleared only after it has been placed in the dialog message.
            ConfigApp.getInstance().setKickedIP("");
        }
        ConfigApp.getInstance().setisNeedToshow(false);

        if (!StringUtil.isStringEmpty(ConfigApp.getInstance().getCallNum()))
        {
            // Dials at once unless auto re-login is on and the network is up. In that case the
            // call waits on a worker thread for registration to complete.
            if (!EspaceApp.getIns().isAutoReLogin() || !DeviceManager.isNetworkAvailable(this))
            {
                CallFragment.sendHandlerMessage(1, ConfigApp
                        .getInstance().getCallNum());
                ConfigApp.getInstance().setCallNum("");
                // This early return skips the "leave" log below.
                return;
            }
            else
            {
                // HomeActivity解锁后，需要等待重新注册以后再呼叫
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        final long beginTime = SystemClock.uptimeMillis();
                        long endTime = SystemClock.uptimeMillis();
                        boolean isHasRegisted = ConfigApp.getInstance().isRegistered();

                        // Polls every 200 ms for at most 60000 ms, so about 300 checks. When the
                        // wait runs out the number is still dialled, even if registration never
                        // finished.
                        while (!isHasRegisted && (endTime - beginTime) <= 60000 * 1) {
                            threadSleep(200);
                            isHasRegisted = ConfigApp.getInstance().isRegistered();
                            endTime = SystemClock.uptimeMillis();
                        }

                        // The number is read again here, after the wait, and cleared only after it
                        // has been handed to CallFragment.
                        CallFragment.sendHandlerMessage(1, ConfigApp
                                .getInstance().getCallNum());
                        ConfigApp.getInstance().setCallNum("");
                    }
                }).start();

            }
        }

        LogUI.d("leave");
    }

    /**
     * 从锁屏和最小化恢复时，重新登录或注册
     */
    private void whenWakeUp() {
        LogUI.i("application resume from sleep");
        // The network check comes first, so the error banner is hidden only when the network is
        // up.
        if (!DeviceManager.isNetworkAvailable(this)) {
            LogUI.i("network is not available");
            return;
        }
        netErrorField.setVisibility(View.GONE);
        // Status 0 is STATUS_CLOSE, as the log labels it. Nothing is redone while a call is in any
        // other state.
        if (CallLogic.getIns().getVoipStatus() != 0) {
            LogUI.i("Voip Status is not STATUS_CLOSE");
            return;
        }
        if (CallManager.State.REGISTING == this.getmServiceProxy().getCallManager().getStatus()) {
            LogUI.i("SIP state is REGISTING");
            return;
        }
        // Set by doRegisterFromBackLogic, so a second wake-up during a registration does not start
        // another one.
        if (isloginIng) {
            LogUI.i("It's in login, return");
            return;
        }

        // An IP change is left to the network broadcast handling, so it is not handled twice.
        if (mServiceProxy.getCallManager().getVoipConfig().isIPchanged()) {
            LogUI.i("ip changed ,let network broadcast deal with it,return");
            return;
        }

        if (EspaceApp.getIns().isAutoReLogin()) {
            LogUI.i("FireWallMode is " + ConfigApp.getInstance().getFireWallMode()
                    + "(0: STG 1: SVN 2: SBC)");
            // Modes 0 and 1 (STG, SVN) drop the SIP registration and run a full login. Every other
            // mode only re-registers.
            if (ConfigApp.getInstance().getFireWallMode() == 0
                    || 1 == ConfigApp.getInstance().getFireWallMode()) {
                mServiceProxy.getCallManager().unRegister();
                setSelfStatus(0);
                EspaceApp.getIns().setOnlineStatus("offline");
                ActivityStackManager.INSTANCE.forceBringHomeActivityToFront(this);
                doLogin();
            } else {
                doRegisterFromBackLogic();
            }
        }
    }

    private void doRegisterFromBackLogic() {
        this.setSelfStatus(0);
        EspaceApp.getIns().setOnlineStatus("offline");

        ActivityStackManager.INSTANCE.forceBringHomeActivityToFront(this);
        // Unregisters only when currently registered. The 200 ms pause that follows blocks the
        // calling thread before register() starts.
        if (CallManager.State.REGISTED == mServiceProxy.getCallManager().getStatus()) {
            mServiceProxy.getCallManager().unRegisterFromBack();
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                LogUI.e("current thread sleep after unregister,but got exception");
            }
        }
        LogUI.i("resume from background,start sip register");
        showRegisteringProgress();
        mServiceProxy.getCallManager().register();
        // Marks the registration as in progress for whenWakeUp.
        isloginIng = true;
    }

    /**
     * 登录成功后的处理
     */
    private void loginSuccessResp() {
        LogUI.d("loginResp");
        final boolean isAnonymousLogin = Constant.isAnonymousAccount() ? true
                : false;

        int port;
        try {
            // An unparsable server port falls back to 5060. For example "5061" gives 5061, while
            // "abc" gives 5060. NumberFormatException extends IllegalArgumentException, so it is
            // caught by the first handler.
            port = Integer.valueOf(ConfigApp.getInstance().getServerPort());
        } catch (NumberFormatException e) {
            port = 5060;
            LogUI.e("Progress get an NumberFormatException in Homeactivity");
        } catch (IllegalArgumentException iae) {
            port = 5060;
            LogUI.e("paser port error , set port to 5060");
        }
        // The port is stored only for TLS or UDP. Any other protocol type leaves both stored ports
        // unchanged.
        if ("TLS".equals(ConfigApp.getInstance().getProtocolType())) {
            ConfigApp.getInstance().setTLSPort(port + "");
        } else if ("UDP".equals(ConfigApp.getInstance().getProtocolType())) {
            ConfigApp.getInstance().setUDPPort(port + "");
        }
        EspaceVariable.getInstance().setLogin(true);
        EspaceVariable.getInstance().setConnected(true);
        ConfigApp.getInstance().setHasFirstLogin(true);
        // The restart event is set only for named accounts. Anonymous logins clear it.
        ConfigApp.getInstance().setRestartEvent(!isAnonymousLogin);
        // The conference list is loaded only in this mode and only for named accounts.
        if (ConfigApp.getInstance().isShenZhenGongAn() && !isAnonymousLogin) {
            LogUI.i("loginSuccess, getConfList");
            showLoadMeettingLayout();
            getConfList();
        }
        EspaceApp.getIns().setIpAddress(DeviceManager.getIpAddress());

        // Account setup and the fragment listener refresh run on a new thread, so this method
        // returns before they finish.
        new Thread(new Runnable() {

            @Override
            public void run() {
                AccountVoip voipAccount = ConfigAccount.getIns().getVoipAccount();
                voipAccount.setVoipAbility(true);
                voipAccount.setVoipFlag(true);
                voipAccount.setAnonymousLogin(isAnonymousLogin);

                // Anonymous logins always use the fixed account name "_ANONYMITY_" instead of the
                // login number.
                voipAccount.setVoipAccount(isAnonymousLogin ? "_ANONYMITY_"
                        : ConfigApp.getInstance().getLoginEspaceNumber());

                LogUI.setUser(ConfigApp.getInstance().getLoginNumber());

                LogSDK.setUser(ConfigApp.getInstance().getLoginNumber());

                if (null != contactsFragment) {
                    contactsFragment.executeTask();
                    contactsFragment.initListener();
                }

                if (null != callRecordFragment) {
                    callRecordFragment.onCallRecordModied(null);
                    callRecordFragment.initCallRecordListener();
                }
                HomeActivity.this.dismissProgressDialog();
                HomeActivity.this.dismissAlertDialog();
            }

        }).start();
    }

    /**
     * 切换到后台
     */
    @Override
    protected void onPause() {
        super.onPause();
        OrieantationUtil.getIns().setDefaultVideoDisplayRotate();
        this.dismissAllPopWindow();
        this.dismissAllMenuViews();
        // The shade view may not exist yet, so it is checked before being shown.
        if (shadView == null) {
            return;
        }
        shadView.setVisibility(View.VISIBLE);
    }

    @Override
    public void finish() {
        LogUI.d("HomeActivity finish enter");
        this.dismissAllDialogs();
        // Also cleared in onDestroy, so the flag is false whichever of the two runs first.
        EspaceApp.getIns().setHasHomeCreated(false);
        is3Gchecked = false;
        super.finish();
    }

    /**
     * 页面销毁
     */
    @Override
    protected void onDestroy() {
        LogUI.d("ondestory start!~");
        super.onDestroy();

        if (ConfigApp.getInstance().isShenZhenGongAn()) {
            EspaceApp.getIns().setAppStart(false);
            EspaceApp.getIns().stopImServiceIfInactive();
            AppController.exitBySystem();
        }
        NotificationUtil.getIns().clearNotification();
        this.previewFragmentDestory();
        
        EspaceVariable.getInstance().reset();
        ConfigAccount.getIns().clear();
        
        CallLogic.getIns().forceCloseCall();
        EspaceApp.getIns().stopImServiceIfInactive();
        this.clearData();
        NotificationUtil.getIns().clearBackgroundNotification();
        EspaceApp.getIns().setHasHomeCreated(false);
        stopMediaxConfTimer();
        // Resets the stored version to "SMC_V6R0" when the home page goes away.
        ConfigApp.getInstance().setVersion("SMC_V6R0");
        // Drops queued messages and callbacks, so none reach this activity after it is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        // 关闭时，移除浮动小窗
        FloatWindowsManager.removeFloatingDot(this);
    }

    /**
     * 导航栏公共事件
     * 
     * @param view
     */
    private void navigationClickAction(View view) {

        // In pad layout, navigation taps are ignored while a conference is shown.
        if (isPadLayout && isConfrence) {
            return;
        }

        if (CallLogic.getIns().isAddAttendeeInConf()) {
            LogUI.i("is add attendee in conference, return");
            return;
        }

        setGrayEnable(true);
        // Settings and conference refresh in the gray style when gray is set. Contacts refreshes
        // only when gray is not set, and every other item always refreshes.
        if (settingField.getId() == view.getId() || confField.getId() == view.getId()) {
            if (isSetGray) {
                refreshNavigationAtSetGray(view);
            } else {
                refreshNavigation();
            }
        } else if (contactsField.getId() == view.getId()) {
            if (!isSetGray) {
                refreshNavigation();
            }
        } else {
            refreshNavigation();
        }
        // The self item returns here, before the incoming-call check, so it still opens during an
        // incoming call.
        if (selfField.getId() == view.getId()) {
            showSettingView();

            return;
        }

        // While a call is ringing (status 2), no tab is switched, so the incoming-call view is not
        // hidden behind it.
        if (CallLogic.getIns().getVoipStatus() == 2) // 来电时
        {
            LogUI.i("incomming call may hide below");
            return;
        }

        if (contactsField.getId() == view.getId()) { // 联系人
            doContactsField(view);
        } else if (dialField.getId() == view.getId()) { // 拨号盘
            doDialField(view);
        }

        else if (callRecField.getId() == view.getId()) { // 通话记录
            doCallRecField(view);
        }

        else if (settingField.getId() == view.getId()) { // 设置页面
            doSettingField(view);
        }

        else if (confField.getId() == view.getId()) { // 会议
            doConfField(view);
        }
    }

    /**
     * 初始化导航栏
     */
    private void initNavigationBar() {
        if (mToastHelp == null) {
            mToastHelp = new ToastHelp(this);
        }

        homeLeft = findViewById(R.id.home_left);

        homeBottomLayout = findViewById(R.id.linearLayout1);

        // 当布局为pad布局时homeLeft设置

        int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        // Uses the longer screen side, so the pad left panel gets the same width in either
        // orientation. For example, 1200x1920 gives a width of 640.
        screenWidth = screenHeight > screenWidth ? screenHeight : screenWidth;
        ViewGroup.LayoutParams lp = homeLeft.getLayoutParams();
        if (isPadLayout) {
            lp.width = screenWidth / 3;
            homeLeft.setLayoutParams(lp);
        }

        // width height 初始化

        homeRightTopView = findViewById(R.id.navigate_right);
        // A width of 0 means the view has not been laid out yet. It is measured by hand so the
        // stored size below is not zero.
        if (homeRightTopView.getWidth() == 0) {
            measureView(homeRightTopView);
        }
        EspaceApp.getIns().setNavigateRight(homeRightTopView.getMeasuredWidth());
        EspaceApp.getIns().setNavigateTop(homeRightTopView.getMeasuredHeight());

        // 自己
        selfField = findViewById(R.id.selfField);
        // 联系人
        contactsField = findViewById(R.id.contactsField);

        View line = findViewById(R.id.contactsFieldDivision);

        // 拨号盘
        dialField = findViewById(R.id.dialField);

        // 拨号盘分隔线
        dialFieldDevice = findViewById(R.id.dialFieldDivision);
        // 会议
        confField = findViewById(R.id.confField);

        // Anonymous accounts have no conference entry.
        if (Constant.isAnonymousAccount()) {
            confField.setVisibility(View.GONE);
        }

        // 通话记录
        callRecField = findViewById(R.id.callRecordField);

        // 网络异常
        netErrorField = findViewById(R.id.error_net_layout);

        // In passcode mode, contacts and conference are hidden along with their dividers, and the
        // dial pad starts as the selected icon.
        if (ConfigApp.getInstance().isCusPasscodeMode()) {
            confField.setVisibility(View.GONE);
            contactsField.setVisibility(View.GONE);
            if (line != null) {
                line.setVisibility(View.GONE);
            }
            if (null != dialFieldDevice) {
                dialFieldDevice.setVisibility(View.GONE);
            }
        }

        // The network error banner is shown at start-up only in pad layout.
        if (!DeviceManager.isNetworkAvailable(this)) {
            if (isPadLayout) {
                netErrorField.setVisibility(View.VISIBLE);
                if (null != contactsFragment) {
                    contactsFragment.onNetworkStatusChange(false, false);
                }
                if (null != dialFragment) {
                    dialFragment.onNetworkStatusChange(false, false);
                }
                if (null != confFragment) {
                    confFragment.onNetworkStatusChange(false, false);
                }
            }
        }

        netErrorField.setOnClickListener(this);

        // 设置
        settingField = findViewById(R.id.settingField);

        // Phone layout sets icons for all five items. Pad layout sets only contacts, dial pad and
        // call record.
        if (!ConfigApp.getInstance().isUsePadLayout()) {
            if (ConfigApp.getInstance().isCusPasscodeMode()) {
                ((ImageView) contactsField.findViewWithTag("Image"))
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.te_mobile_home_phone_contact_normal));
                ((ImageView) dialField.findViewWithTag("Image"))
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.te_mobile_home_phone_dialpanel_selected));
            } else {
                ((ImageView) contactsField.findViewWithTag("Image"))
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.te_mobile_home_phone_contact_selected));
                ((ImageView) dialField.findViewWithTag("Image"))
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.te_mobile_home_phone_dialpanel_normal));
            }
            ((ImageView) callRecField.findViewWithTag("Image"))
                    .setImageDrawable(getResources().getDrawable(
                            R.drawable.te_mobile_home_phone_callrecord_normal));
            ((ImageView) settingField.findViewWithTag("Image"))
                    .setImageDrawable(getResources().getDrawable(
                            R.drawable.te_mobile_home_phone_setting_normal));
            ((ImageView) confField.findViewWithTag("Image"))
                    .setImageDrawable(getResources().getDrawable(
                            R.drawable.te_mobile_home_phone_conf_normal));
        } else {
            if (ConfigApp.getInstance().isCusPasscodeMode()) {
                ((ImageView) contactsField.findViewWithTag("Image"))
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.te_mobile_home_contact_normal));
                ((ImageView) dialField.findViewWithTag("Image"))
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.te_mobile_home_dialpanel_focus));
            } else {
                ((ImageView) contactsField.findViewWithTag("Image"))
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.te_mobile_home_contact_focus));
                ((ImageView) dialField.findViewWithTag("Image"))
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.te_mobile_home_dialpanel_normal));
            }
            ((ImageView) callRecField.findViewWithTag("Image"))
                    .setImageDrawable(getResources().getDrawable(
                            R.drawable.te_mobile_home_callrecord_normal));
        }

        // The capacity of 10 is larger than the five items added. The order here is the navigation
        // order.
        navigationList = new ArrayList<View>(10);
        navigationList.add(contactsField);
        navigationList.add(dialField);
        navigationList.add(callRecField);
        navigationList.add(settingField);
        navigationList.add(confField);

        settingBtnLayout = findViewById(R.id.home_selfsetting_layout);
        settingImg = findViewById(R.id.home_selfsetting);
        if (null != settingBtnLayout) {
            settingBtnLayout.setOnClickListener(this);
        }

        // 预览按钮及监听
        previewVideoBtn = (ImageView) findViewById(R.id.home_localvideo);
        previewVideoBtnLayout = findViewById(R.id.home_localvideo_layout);

        if (null != previewVideoBtnLayout) {
            previewVideoBtnLayout.setOnClickListener(this);
        }
        if (isPadLayout) {
            previewVideoBtn.setImageDrawable(getResources().getDrawable(
                    R.drawable.te_mobile_home_camera_close));
        }

        View.OnClickListener l = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                navigationClickAction(v);

            }
        };

        // 添加监听
        selfField.setOnClickListener(l);
        contactsField.setOnClickListener(l);
        callRecField.setOnClickListener(l);
        dialField.setOnClickListener(l);
        settingField.setOnClickListener(l);
        confField.setOnClickListener(l);
    }

    /**
     * 联系人
     * 
     * @param v
     */
    private void doContactsField(View v) {
        // Ignored while a child activity is showing over the enlarged dial pad. The settings and
        // dial handlers do not check this flag.
        if (isChildActivityShowing) {
            LogUI.i("isChildActivityShowing");
            return;
        }
        // In phone layout the selected item gets a highlight icon and text color. In pad layout
        // only the icon changes.
        if (!ConfigApp.getInstance().isUsePadLayout()) {
            ((ImageView) v.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(
                    R.drawable.te_mobile_home_phone_contact_selected));
            ((TextView) v.findViewWithTag("Text")).setTextColor(Color.rgb(60, 161, 200));
        } else {
            ((ImageView) v.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(
                    R.drawable.te_mobile_home_contact_focus));
        }
        this.showContactsFragment();
    }

    private void doCallRecField(View view) {
        if (isChildActivityShowing) {
            return;
        }
        if (!ConfigApp.getInstance().isUsePadLayout()) {
            ((ImageView) view.findViewWithTag("Image")).setImageDrawable(getResources()
                    .getDrawable(R.drawable.te_mobile_home_phone_callrecord_selected));
            ((TextView) view.findViewWithTag("Text")).setTextColor(Color.rgb(60, 161, 200));
        } else {
            ((ImageView) view.findViewWithTag("Image")).setImageDrawable(getResources()
                    .getDrawable(R.drawable.te_mobile_home_callrecord_focus));
        }
        this.showCallRecordFragment();
    }

    /**
     * 设置页面
     * 
     * @param view
     */
    private void doSettingField(View view) {
        if (!ConfigApp.getInstance().isUsePadLayout()) {
            ((ImageView) view.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(
                    R.drawable.te_mobile_home_phone_setting_selected));
            ((TextView) view.findViewWithTag("Text")).setTextColor(Color.rgb(60, 161, 200));
        }
        this.showSettingFragment();
    }

    /**
     * 拨号盘
     * 
     * @param v
     */
    private void doDialField(View v) {
        if (!ConfigApp.getInstance().isUsePadLayout()) {
            ((ImageView) v.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(
                    R.drawable.te_mobile_home_phone_dialpanel_selected));
            ((TextView) v.findViewWithTag("Text")).setTextColor(Color.rgb(60, 161, 200));
        } else {
            ((ImageView) v.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(
                    R.drawable.te_mobile_home_dialpanel_focus));
        }
        this.showDialFragment();
    }

    /**
     * The class is static and holds no activity reference. It acts through the static handler
     * message instead.
     */
    private static class ReloginBtnListener implements DialogInterface.OnClickListener {

        ReloginBtnListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            CallLogic.getIns().forceCloseCall();
            ConfigApp.getInstance().setProcessKilled(true);
            // Message 212 is posted after the call is force-closed and the process is marked as
            // killed.
            HomeActivity.sendHandlerMessage(212, null);
        }

    }

    private static class ConfirmDismissListener implements DialogInterface.OnClickListener {

        ConfirmDismissListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }

    }

}
