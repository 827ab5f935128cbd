/*
 * Runs the home screen: lifecycle callbacks, the login-success handler and a navigation bar whose
 * tabs switch between contacts, dial pad, call records, settings and conferences. onResume
 * consumes one-shot values left in ConfigApp (a pending incoming-call intent, a kick-off flag with
 * its address, a number to call) and clears each one so it is handled once. onDestroy tears down
 * call, account, notification and handler state. initNavigationBar must run before any tab click
 * or refreshNavigation, because those methods dereference the field views and navigationList it
 * fills. A tab click first resets the icons through refreshNavigation or
 * refreshNavigationAtSetGray, then a do…Field method highlights the tapped tab and shows its
 * fragment.
 */
package com.huawei.eSpaceHD.activity;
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
import com.huawei.app.popupwindow.SelfSettingWindow;
import com.huawei.app.popupwindow.SettingMorePopWindow;
import com.huawei.common.ConfigAccount;
import com.huawei.common.ConfigApp;
import com.huawei.common.Constant;
import com.huawei.common.EspaceVariable;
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
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Main Home Page.
 * </p>
 */
public class HomeActivity extends BaseActivity implements SettingMorePopWindow.SettingMoreServer, View.OnClickListener,
        DataCallBack.DataImportCallBack, DataCallBack.DataExportCallBack, EasyPermissions.PermissionCallback {

    private View contactsField; // Contacts tab.

    private View homeBottomLayout; // Navigation bar

    private View homeLeft;

    private View settingBtnLayout;

    private ImageView previewVideoBtn;

    private View previewVideoBtnLayout;

    private SelfSettingWindow selfSettingPopWindow;

    private View shadView;

    private View callRecField;

    private View settingImg;

    private View settingField;

    private View dialField;

    private View dialFieldDevice;

    private View confField;

    private View netErrorField;

    private List<View> navigationList;

    private View homeRightTopView;

    private View selfField;

    private Handler handler;

    private boolean isChildActivityShowing = false;

    private boolean isConfrence;

    private boolean is3Gchecked = false;

    private ConferenceFragment confFragment;
    
    private boolean isPadLayout = false;

    private DialFragment dialFragment;

    private ContactsFragment contactsFragment;

    private ToastHelp mToastHelp;

    private CallRecordFragment callRecordFragment;

    private boolean isSetGray = false;

    /**
     * Re-login button of the kick-off dialog: force-closes any call, marks the process as killed,
     * then posts message 212 through the static sendHandlerMessage. Being a static nested class,
     * it holds no reference to the activity.
     */
    private static class ReloginBtnListener implements DialogInterface.OnClickListener{
        ReloginBtnListener() {}

        public void onClick(DialogInterface dialog, int which){
            CallLogic.getIns().forceCloseCall();

            ConfigApp.getInstance().setProcessKilled(true);
            sendHandlerMessage(212, null);
        }
    }

    /**
     * Confirm button of the kick-off dialog; it only closes the dialog and changes no state.
     */
    private static class ConfirmDismissListener implements DialogInterface.OnClickListener{
        ConfirmDismissListener() {}

        public void onClick(DialogInterface dialog, int which){
            dialog.dismiss();
        }
    }

    /**
     * Consumes pending work stored in ConfigApp each time the screen returns to the foreground: an
     * incoming-call intent, a kick-off notice and a number to dial.
     */
    @Override
    protected void onResume() {
        LogUI.i("HomeActivity onResume enter");
        // Reset so that tab clicks and showSettingView, which return early while this flag is set,
        // work again after a child screen closes.
        isChildActivityShowing = false;
        // onPause shows this overlay and onResume hides it.
        shadView.setVisibility(View.GONE);
        NotificationUtil.getIns().showMissCallIconNotification();
        super.onResume();
        LogUI.d("leave");

        // The stored intent is cleared right after use so the incoming-call screen opens only
        // once.
        if (ConfigApp.getInstance().getCallcomingIntent() != null) {
            showCallInComingActivity(ConfigApp.getInstance().getCallcomingIntent());
            ConfigApp.getInstance().setCallcomingIntent(null);
        }

        // The flag is cleared before the dialog is built, so a later onResume does not show the
        // kick-off dialog again.
        if (ConfigApp.getInstance().isActionKickOff()) {
            sendHandlerMessage(201, Integer.valueOf(0));
            ConfigApp.getInstance().setActionKickOff(false);

            String title = getString(R.string.module_error_6);
            DialogInterface.OnClickListener dialogListener = new ReloginBtnListener();
            DialogInterface.OnClickListener cancelListener = new ConfirmDismissListener();

            // Shows the kicked-off address as the dialog message, with a re-login button and a
            // confirm button.
            SystemSettingDialog customDialogRef = (SystemSettingDialog)new BuilderIOS(this)
                    .setTitle(title)
                    .setMessage(ConfigApp.getInstance().getKickedIP())
                    .setNegativeButton(getString(R.string.relogin), dialogListener)
                    .setPositiveButton(getString(R.string.ok), cancelListener).create();
            // Touching outside cannot close the dialog, so the user must pick one of the two
            // buttons.
            customDialogRef.setCanceledOnTouchOutside(false);
            customDialogRef.show();
            // Cleared after use so the address is not shown by a later dialog.
            ConfigApp.getInstance().setKickedIP("");
        }
        ConfigApp.getInstance().setisNeedToshow(false);


        if (!StringUtil.isStringEmpty(ConfigApp.getInstance().getCallNum())) {

            // The registration wait runs only when auto re-login is on and the network is up;
            // otherwise the number is sent at once without waiting.
            if (EspaceApp.getIns().isAutoReLogin() && DeviceManager.isNetworkAvailable(this)) {
                // The number is copied and cleared before the thread starts, so the thread keeps
                // its own copy.
                final String pendingNum = ConfigApp.getInstance().getCallNum();
                ConfigApp.getInstance().setCallNum("");
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // The wait polls every 200 ms and gives up after 60 000 ms, about 300
                        // polls; the call is sent either way, registered or not.
                        long baseTime = SystemClock.uptimeMillis();
                        long curTime = SystemClock.uptimeMillis();
                        Boolean isRegisted = ConfigApp.getInstance().isRegisted();
                        // Wait up to one minute for registration before placing the call
                        while (!isRegisted && (curTime - baseTime <= 60 * 1000)) {
                            threadSleep(200);
                            isRegisted = ConfigApp.getInstance().isRegisted();
                            curTime = SystemClock.uptimeMillis();
                        }
                        // The number was cleared before the wait, so a later onResume does not
                        // place the same call again.
                        CallFragment.sendHandlerMessage(1, pendingNum);
                    }
                }).start();
            }
            else {
                // In this branch the number is read, sent, and only then cleared.
                CallFragment.sendHandlerMessage(1, ConfigApp.getInstance()
                        .getCallNum());
                ConfigApp.getInstance().setCallNum("");
            }
        }
    }





    /**
     * Login success Receive
     */
    private void loginSuccessResp() {
        LogUI.d("loginResp");
        boolean isAnonymousLogin = Constant.isAnonymousAccount();

        // Stays 5060 when the configured port cannot be parsed; Integer.valueOf throws
        // NumberFormatException for a non-numeric or null string.
        int portInHome = 5060;
        try {
            portInHome = Integer.valueOf(ConfigApp.getInstance().getServerPort());
        }
        catch (NumberFormatException e1) {
            LogUI.e("Progress get an NumberFormatException in Homeactivity");
        }
        catch (IllegalArgumentException e) {
            LogUI.e("paser port error , set port to 5060");
        }
        // Only TLS and UDP store the port; any other protocol type leaves both stored ports
        // unchanged.
        if ("TLS".equals(ConfigApp.getInstance().getProtocolType())) {
            ConfigApp.getInstance().setTLSPort("" + portInHome);
        } else if ("UDP".equals(ConfigApp.getInstance().getProtocolType())) {
            ConfigApp.getInstance().setUDPPort("" + portInHome);
        }
        EspaceVariable.getInstance().setLogin(true);
        EspaceVariable.getInstance().setConnected(true);
        ConfigApp.getInstance().setHasFirstLogin(true);


        // Anonymous logins record restart event 0, all others 1.
        ConfigApp.getInstance().setRestartEvent(isAnonymousLogin? 0 : 1);


        if (ConfigApp.getInstance().isShenZhenGongAn() && !isAnonymousLogin) {
            LogUI.i("loginSuccess, getConfList");
            showLoadMeettingLayout();
            getConfList();
        }

        EspaceApp.getIns().setIpAddress(DeviceManager.getIpAddress());

        new Thread(new Runnable() {
            public void run() {
                // This block runs off the UI thread and touches the fragments and the progress
                // dialog from there.
                AccountVoip voipAccount = ConfigAccount.getIns().getVoipAccount();

                voipAccount.setVoipAbility(true);
                voipAccount.setVoipFlag(true);
                voipAccount.setAnonymousLogin(isAnonymousLogin);
                // Anonymous logins use the fixed account string "_ANONYMITY_" instead of the login
                // number.
                voipAccount.setVoipAccount(isAnonymousLogin?
                        "_ANONYMITY_" : ConfigApp.getInstance().getLoginEspaceNumber()) ;
                LogUI.setUser(ConfigApp.getInstance().getLoginNumber());
                LogSDK.setUser(ConfigApp.getInstance().getLoginNumber());
                // Either fragment may not exist yet, so each is refreshed only when it is
                // non-null.
                if (contactsFragment != null) {
                    contactsFragment.executeTask();
                    contactsFragment.initListener();
                }
                if (callRecordFragment != null) {
                    callRecordFragment.onCallRecordModied(null);
                    callRecordFragment.initCallRecordListener();
                }
                dismissProgressDialog();
            }
        }).start();
    }

    /**
     * Resets video rotation, closes all pop-up windows and menus, and shows the overlay that
     * onResume hides again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        OrieantationUtil.getIns().setDefaultVideoDisplayRotate();
        dismissAllPopWindow();
        dismissAllMenuViews();
        if (shadView != null) {
            shadView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dismisses dialogs and clears the home-created flag before the activity finishes.
     */
    @Override
    public void finish() {
        LogUI.d("HomeActivity finish enter");
        dismissAllDialogs();
        EspaceApp.getIns().setHasHomeCreated(false);
        is3Gchecked = false;
        super.finish();
    }

    /**
     * Tears down session state: the call, account and variable objects, notifications, data, the
     * timer and pending handler messages.
     */
    @Override
    protected void onDestroy() {
        LogUI.d("ondestory start!~");
        super.onDestroy();
        // When this config flag is set, the app start flag is cleared and the app exits through
        // AppController before the common teardown below.
        if (ConfigApp.getInstance().isShenZhenGongAn()) {
            EspaceApp.getIns().setAppStart(false);
            EspaceApp.getIns().stopImServiceIfInactive();
            AppController.exitBySystem();
        }
        NotificationUtil.getIns().clearNotification();
        previewFragmentDestory();
        // Initialize the mobile call object
        EspaceVariable.getInstance().reset();
        // Initialize the account object
        ConfigAccount.getIns().clear();
        CallLogic.getIns().forceCloseCall();
        EspaceApp.getIns().stopImServiceIfInactive();
        clearData();
        // Remove the notifications shown while in the background
        NotificationUtil.getIns().clearBackgroundNotification();
        EspaceApp.getIns().setHasHomeCreated(false);
        stopMediaxConfTimer();
        // Resets the stored version string to a fixed value.
        ConfigApp.getInstance().setVersion("SMC_V6R0");

        if (handler != null) {
            // Passing null removes every pending callback and message, so none runs after the
            // activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Navigation bar layout.
     */
    private void initNavigationBar() {
        if (mToastHelp == null) {
            mToastHelp = new ToastHelp(this);
        }

        homeLeft = this.findViewById(R.id.home_left);

        homeBottomLayout = this.findViewById(R.id.linearLayout1);
        // The longer screen side is used, so the pane size is the same in portrait and landscape;
        // for example 1200x1920 gives 1920, and a pad layout gets a 640 px left pane.
        int outerwidth = this.getResources().getDisplayMetrics().widthPixels;
        int outerheight = this.getResources().getDisplayMetrics().heightPixels;
        if (outerheight > outerwidth) {
            outerwidth = outerheight;
        }
        ViewGroup.LayoutParams layoutlp = homeLeft.getLayoutParams();
        if (isPadLayout) {
            layoutlp.width = outerwidth / 3;
            homeLeft.setLayoutParams(layoutlp);
        }

        homeRightTopView = this.findViewById(R.id.navigate_right);
        
        // A width of 0 means the view has not been laid out yet, so it is measured by hand to get
        // a measured size to store.
        if (homeRightTopView.getWidth() == 0) {
        	measureView(homeRightTopView);
        }
        EspaceApp.getIns().setNavigateRight(homeRightTopView.getMeasuredWidth());
        EspaceApp.getIns().setNavigateTop(homeRightTopView.getMeasuredHeight());

        selfField = this.findViewById(R.id.selfField);



        contactsField = this.findViewById(R.id.contactsField);
        View contactsFieldDevide = this.findViewById(R.id.contactsFieldDivision);
        dialField = this.findViewById(R.id.dialField);
        dialFieldDevice = this.findViewById(R.id.dialFieldDivision);
        confField = this.findViewById(R.id.confField);
        // Anonymous accounts get no conference tab.
        if (Constant.isAnonymousAccount()) {
            confField.setVisibility(View.GONE);
        }

        callRecField = this.findViewById(R.id.callRecordField);
        netErrorField = this.findViewById(R.id.error_net_layout);
        // In passcode mode the conference and contacts tabs and both dividers are hidden; the
        // dividers may be missing from the layout, hence the null checks.
        if (ConfigApp.getInstance().isCusPasscodeMode()) {
            confField.setVisibility(View.GONE);
            contactsField.setVisibility(View.GONE);
            if(null != contactsFieldDevide){
                contactsFieldDevide.setVisibility(View.GONE);
            }
            if(null != dialFieldDevice){
                dialFieldDevice.setVisibility(View.GONE);
            }		
        }
        
        // Shows the network error bar and tells any fragment that already exists, but only on pad
        // layout when there is no network.
        if (!DeviceManager.isNetworkAvailable(this) && isPadLayout) {
        	netErrorField.setVisibility(View.VISIBLE);
        	if (contactsFragment != null) {
        		contactsFragment.onNetworkStatusChange(false, false);
        	}
        	if (dialFragment != null) {
        		dialFragment.onNetworkStatusChange(false, false);
        	}
        	if (confFragment != null) {
        		confFragment.onNetworkStatusChange(false, false);
        	}
        }
        netErrorField.setOnClickListener(this);
        
        settingField = this.findViewById(R.id.settingField);
        // Starting icons: the dial tab is selected in passcode mode and the contacts tab
        // otherwise; phone layout also sets the setting and conference icons.
        if (!ConfigApp.getInstance().isUsePadLayout()) {
            if (ConfigApp.getInstance().isCusPasscodeMode()) {
                ((ImageView)contactsField.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_phone_contact_normal));
                ((ImageView)dialField.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_phone_dialpanel_selected));
            } else {
                ((ImageView)contactsField.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_phone_contact_selected));
                ((ImageView)dialField.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_phone_dialpanel_normal));
            }
            ((ImageView)callRecField.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_phone_callrecord_normal));
            ((ImageView)settingField.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_phone_setting_normal));
            ((ImageView)confField.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_phone_conf_normal));
        } else {
            if (ConfigApp.getInstance().isCusPasscodeMode()) {
                ((ImageView)contactsField.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_contact_normal));
                ((ImageView)dialField.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_dialpanel_focus));
            } else {
                ((ImageView)contactsField.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_contact_focus));
                ((ImageView)dialField.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_dialpanel_normal));
            }
            ((ImageView)callRecField.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_callrecord_normal));
        }

        // The tab order here is the order refreshNavigation walks when it resets icons.
        navigationList = new ArrayList<>(10);
        navigationList.add(contactsField);
        navigationList.add(dialField);
        navigationList.add(callRecField);
        navigationList.add(settingField);
        navigationList.add(confField);

        settingBtnLayout = findViewById(R.id.home_selfsetting_layout);


        settingImg = findViewById(R.id.home_selfsetting);

        // The settings and preview buttons may be missing from the layout, so listeners are set
        // only when found.
        if (settingBtnLayout != null) {
            settingBtnLayout.setOnClickListener(this);
        }
        
        previewVideoBtn = (ImageView) findViewById(R.id.home_localvideo);
        previewVideoBtnLayout = findViewById(R.id.home_localvideo_layout);
        if (previewVideoBtnLayout != null) {
            previewVideoBtnLayout.setOnClickListener(this);
        }
        // On pad layout the preview button starts with the camera-closed icon.
        if (isPadLayout) {
            previewVideoBtn.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_camera_close));
        }

        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                navigationClickAction(v);
            }
        };

        selfField.setOnClickListener(clickListener);
        contactsField.setOnClickListener(clickListener);
        callRecField.setOnClickListener(clickListener);
        dialField.setOnClickListener(clickListener);
        settingField.setOnClickListener(clickListener);
        confField.setOnClickListener(clickListener);
    }

    /**
     * Routes a tab click: ignored entirely on pad layout during a conference; otherwise icons are
     * reset, the self tab opens the settings pop-up, and the other tabs open their fragment.
     */
    private void navigationClickAction(View v) {
        if (isPadLayout && isConfrence) {
            // Navigation is locked on pad layout during a conference
        } else {
            setGrayEnable(true);
            // Settings or conference in gray mode reset only the other of those two tabs; contacts
            // in gray mode resets nothing; every other case resets all tabs.
            if (settingField.getId() == v.getId() || confField.getId() == v.getId()) {
                if (isSetGray) {
                    refreshNavigationAtSetGray(v);
                } else {
                    refreshNavigation();
                }
            } else if (contactsField.getId() == v.getId()) {
                if (!isSetGray) {
                    refreshNavigation();
                }
            } else {
                refreshNavigation();
            }

            if (selfField.getId() == v.getId()) {
                showSettingView();
                return;
            }

            // This check comes after the icons are reset, so when the VoIP status is 2 every tab
            // is left in its normal state and no fragment is switched.
            if (CallLogic.getIns().getVoipStatus() == 2) {
                LogUI.i("incomming call may hide below");
                return;
            }

            if (contactsField.getId() == v.getId()) {
                doContactsField(v);
            } else if (dialField.getId() == v.getId()) {
                doDialField(v);
            } else if (callRecField.getId() == v.getId()) {
                doCallRecField(v);
            } else if (settingField.getId() == v.getId()) {
                doSettingField(v);
            } else if (confField.getId() == v.getId()) {
                doConfField(v);
            }
        }
    }

    /**
     * Highlights the contacts tab (blue text on phone layout) and shows the contacts fragment,
     * unless a child screen is showing.
     */
    private void doContactsField(View v) {
        if (isChildActivityShowing) {
            LogUI.i("isChildActivityShowing");
            return;
        }

        // top icon setting
        if (!ConfigApp.getInstance().isUsePadLayout()) {
            ((ImageView) v.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_phone_contact_selected));
            ((TextView) v.findViewWithTag("Text")).setTextColor(Color.rgb(60, 161, 200));
        } else {
            ((ImageView) v.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_contact_focus));
        }

        showContactsFragment();
    }

    /**
     * Same as doContactsField for the call-records tab, including the early return while a child
     * screen is showing.
     */
    private void doCallRecField(View v) {
        if (isChildActivityShowing) {
            return;
        }
        // top icon setting
        if (!ConfigApp.getInstance().isUsePadLayout()) {
            ((ImageView) v.findViewWithTag("Image")).setImageDrawable(getResources()
                    .getDrawable(R.drawable.te_mobile_home_phone_callrecord_selected));
            ((TextView) v.findViewWithTag("Text")).setTextColor(Color.rgb(60, 161, 200));
        } else {
            ((ImageView) v.findViewWithTag("Image")).setImageDrawable(getResources()
                    .getDrawable(R.drawable.te_mobile_home_callrecord_focus));
        }
        showCallRecordFragment();
    }

    /**
     * Highlights the settings tab on phone layout only; on pad layout it just shows the settings
     * fragment. It has no child-screen check.
     */
    private void doSettingField(View v) {
        // top icon setting
        if (!ConfigApp.getInstance().isUsePadLayout()) {
            ((ImageView) v.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(
                            R.drawable.te_mobile_home_phone_setting_selected));
            ((TextView) v.findViewWithTag("Text")).setTextColor(Color.rgb(60, 161, 200));
        }
        showSettingFragment();
    }

    /**
     * Highlights the dial tab with the phone or pad icon and shows the dial fragment, with no
     * child-screen check.
     */
    private void doDialField(View v) {
        // top icon setting
        if (!ConfigApp.getInstance().isUsePadLayout()) {
            ((ImageView) v.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_phone_dialpanel_selected));
            ((TextView) v.findViewWithTag("Text")).setTextColor(Color.rgb(60, 161, 200));
        } else {
            ((ImageView) v.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_dialpanel_focus));
        }
        showDialFragment();
    }

    /**
     * Both layouts use the same selected conference icon; only phone layout also turns the text
     * blue.
     */
    private void doConfField(View v) {
        if (!ConfigApp.getInstance().isUsePadLayout()) {
            ((ImageView) v.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_phone_conf_selected));
            ((TextView) v.findViewWithTag("Text")).setTextColor(Color.rgb(60, 161, 200));
        } else {
            ((ImageView) v.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_phone_conf_selected));
        }
        showConfFragment();
    }

    /**
     * Sets a tab to its normal icon and gray text; a resource id of 0 leaves the tab unchanged,
     * and tabs without a text view change only their icon.
     */
    private void setNavigationDrawable(View parent, int resID) {
        if (resID != 0) {
            ((ImageView) parent.findViewWithTag("Image")).setImageDrawable(getResources()
                    .getDrawable(resID));
            // top icon setting
            if ((TextView) parent.findViewWithTag("Text") != null) {
                ((TextView) parent.findViewWithTag("Text")).setTextColor(Color.rgb(170, 170, 170));
            }
        }
    }

    /**
     * Returns every tab in navigationList to its normal icon, choosing the phone or pad drawable
     * by isPadLayout.
     */
    public void refreshNavigation() {
        if (navigationList == null) {
            LogUI.i("navigationList is null.");
            return;
        }
        int navigaSize = navigationList.size();
        for (int i = 0; i < navigaSize; i++) {
            View parent = navigationList.get(i);
            if (parent != null) {
                int phoneResID = 0;
                int padResID = 0;
                if (contactsField.getId() == parent.getId()) {
                    phoneResID = R.drawable.te_mobile_home_phone_contact_normal;
                    padResID = R.drawable.te_mobile_home_contact_normal;
                } else if (dialField.getId() == parent.getId()) {
                    phoneResID = R.drawable.te_mobile_home_phone_dialpanel_normal;
                    padResID = R.drawable.te_mobile_home_dialpanel_normal;
                } else if (callRecField.getId() == parent.getId()) {
                    phoneResID = R.drawable.te_mobile_home_phone_callrecord_normal;
                    padResID = R.drawable.te_mobile_home_callrecord_normal;
                } else if (settingField.getId() == parent.getId()) {
                    phoneResID = R.drawable.te_mobile_home_phone_setting_normal;
                    padResID = R.drawable.te_mobile_home_phone_setting_normal;
                } else {
                    phoneResID = R.drawable.te_mobile_home_phone_conf_normal;
                    padResID = R.drawable.te_mobile_home_phone_conf_normal;
                }
                if(!isPadLayout){
                    setNavigationDrawable(parent,phoneResID);
                }else{
                    setNavigationDrawable(parent,padResID);
                }
            }

        }
    }

    /**
     * Resets only the partner of the tapped tab: tapping settings resets conference, and anything
     * else resets settings. The tapped tab is highlighted later by its do…Field method.
     */
    public void refreshNavigationAtSetGray(View v) {
        if (settingField.getId() == v.getId()) {
            ((ImageView) confField.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_phone_conf_normal));
            if ((TextView) confField.findViewWithTag("Text") != null) {
                ((TextView) confField.findViewWithTag("Text")).setTextColor(Color.rgb(170, 170, 170));
            }
        } else {
            ((ImageView) settingField.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_phone_setting_normal));
            if ((TextView) settingField.findViewWithTag("Text") != null) {
                ((TextView) settingField.findViewWithTag("Text")).setTextColor(Color.rgb(170, 170, 170));
            }
        }
    }

    /**
     * Hides the overlay on the UI thread, so it can be called from any thread.
     */
    public void dismissShadView() {
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (shadView != null) {
                    shadView.setVisibility(View.GONE);
                }
            }

        });

    }

    /**
     * Show setting layout.
     */
    private void showSettingView() {
        // Does nothing while a child screen is showing or when the settings pop-up has not been
        // created.
        if (isChildActivityShowing) {
            return;
        }
        if (selfSettingPopWindow != null) {
            selfSettingPopWindow.showSettingView();
        }
    }
}
