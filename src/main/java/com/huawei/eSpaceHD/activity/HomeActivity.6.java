/*
 * Runs the main home screen as five tab areas: contacts, dial, call record, settings and
 * conference. Each area is a FrameLayout holding a support fragment that is created once, on its
 * first init call. Each show method writes a single-bit value to tabFragmentShow and then calls
 * closeMutexTabLayout, which hides every area whose bit is clear, so one area stays visible at a
 * time. A logout path runs from showExitConfimDialog to logoutApp to logoutProcess, adding a
 * forced-call-close confirmation whenever CallLogic reports a VoIP status other than 0. Self
 * presence status flows from setSelfStatus to the settings window, the login account, the
 * fragments and the application handler, and clearData drops the held references.
 */
package com.huawei.eSpaceHD.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.application.AppController;
import com.huawei.app.application.BaseActivity;
import com.huawei.app.application.EspaceApp;
import com.huawei.app.dialog.CustomStyleProgressDialog;
import com.huawei.app.dialog.IOSStyleDialog;
import com.huawei.app.packagegroup.Builder;
import com.huawei.app.popupwindow.AbsMenuPopWindow;
import com.huawei.app.popupwindow.SelfSettingWindow;
import com.huawei.app.popupwindow.SettingMorePopWindow;
import com.huawei.app.receiver.LocalHideRenderServer;
import com.huawei.app.view.PullDownExpandListView;
import com.huawei.common.ConfigAccount;
import com.huawei.common.ConfigApp;
import com.huawei.common.Constant;
import com.huawei.common.EspaceVariable;
import com.huawei.common.EventHandler;
import com.huawei.common.LogSDK;
import com.huawei.common.LogUI;
import com.huawei.logic.CallLogic;
import com.huawei.manager.DataCallBack;
import com.huawei.util.EasyPermissions;
import com.huawei.util.NotificationUtil;
import com.huawei.util.ToastHelp;
import com.huawei.utils.DeviceManager;
import com.huawei.utils.StringUtil;
import confctrl.object.SiteInfo;
import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity implements
        SettingMorePopWindow.SettingMoreServer, View.OnClickListener, DataCallBack.DataImportCallBack,
        DataCallBack.DataExportCallBack, EasyPermissions.PermissionCallback {

    /**
     * Static, so the value is shared by every instance of the activity and read through
     * isinFreshing.
     */
    private static boolean isFreshing = false;
    /**
     * Static holder whose ins field is cleared in clearData.
     */
    private static Instance instance = new Instance();
    private FrameLayout callRecAreaLayout;
    private CallRecordFragment callRecordFragment;
    private FrameLayout confAreaLayout;
    private ConferenceFragment confFragment;
    private PullDownExpandListView confListView;
    private FrameLayout contactAreaLayout;
    private PopupWindow contactMenuPopupwindow;
    private CustomStyleProgressDialog contactProgressDialog;
    private View contactsField;
    private ContactsFragment contactsFragment;
    private FrameLayout dialAreaLayout;
    private DialFragment dialFragment;
    private PopupWindow dialMenuPopupwindow;
    private Handler handler;
    private IOSStyleDialog homeCustomDialogRef;
    private ToastHelp mToastHelp;
    private List<View> navigationList;
    private PopupWindow recordMenuPopupwindow;
    private RegReceiver regReceiver;
    private SelfSettingWindow selfSettingPopWindow;
    private PopupWindow setMenuPopupwindow;
    private FrameLayout settingAreaLayout;
    private SettingFragment settingFragment;
    private TextView unreadMissCallCntTxtView;
    /**
     * Reported by isNeedRefresh and reset to false by clearData.
     */
    private boolean needRefresh = false;
    // 当前显示的Tab标记：1联系人，2拨号，4通话记录，8设置，0x10会议
    private int tabFragmentShow = 0;
    /**
     * Conference sites that getChairmanExistTip scans for the chair. It starts empty with capacity
     * 0, so the scan finds nothing until sites are added.
     */
    private ArrayList<SiteInfo> confContacts = new ArrayList<>(0);

    /**
     * Tears down the activity's state. It first removes the pending handler messages and nulls the
     * handler, and only then drops fragment, popup and dialog references. After this runs,
     * logoutProcess posts nothing because its handler check fails.
     */
    @Override
    public void clearData()
    {
        LogUI.d("[UC_UI] Clear Data Begin...");

        if(handler != null)
        {
            // Drops queued messages with what 212 so none is handled after teardown. The handler
            // field is nulled right after.
            handler.removeMessages(212);
            handler = null;
        }

        needRefresh = false;
        unRegister();


        if (contactsFragment != null)
        {
            contactsFragment = null;
        }

        if (dialFragment != null)
        {
            dialFragment = null;
        }

        previewFragmentDestory();
        // Dismisses any showing popups before their fields are nulled below, so no window is left
        // open without a reference.
        dismissAllPopWindow();
        selfSettingPopWindow = null;
        if(navigationList != null)
        {
            navigationList.clear();
        }
        navigationList = null;
        regReceiver = null;
        selfSettingPopWindow = null;
        contactProgressDialog = null;
        homeCustomDialogRef = null;
        contactMenuPopupwindow = null;
        recordMenuPopupwindow = null;
        dialMenuPopupwindow = null;
        setMenuPopupwindow = null;
        instance.ins = null;

        LogUI.d("[UC_UI] Clear Data End...");
    }





    /**
     * Process-wide scale value read and written through getDensity and setDensity. It stays 1.0
     * until setDensity is called.
     */
    private static float density = 1.0f;




    /**
     * Expansion flag passed to confListView.setExp. collapseConfListViewGroup resets it to false
     * when it collapses a group.
     */
    private boolean isExp = false;

    /**
     * Dismisses the dialog for whichever button is pressed. Being a static nested class, it holds
     * no reference to the enclosing activity.
     */
    private static class ConfirmDismissListener implements android.content.DialogInterface.OnClickListener
    {

        public void onClick(DialogInterface dialog, int which)
        {
            dialog.dismiss();
        }

    }

    /** 
     * 获得当前会议主持人名称
     * @return String
     */
    private String getChairmanExistTip()
    {
        // An empty name means no chair was found, and the generic message is returned.
        String chairmanName = "";
        // Sites are scanned only when CallLogic reports a chairman. The first site whose
        // getIsChair() returns 1 supplies the name.
        if (CallLogic.getIns().isHasChairman() && confContacts != null)
        {
            for (SiteInfo si : confContacts)
            {
                if (1 == si.getIsChair())
                {
                    chairmanName = si.getName();
                    break;
                }
            }
        }
        
        // For example, if the chair site's name is "Room A", it is substituted into
        // chairman_already_exist. If no chair is found, chairman_already_exist2 is returned
        // unchanged.
        return "".equals(chairmanName) ? getString(R.string.chairman_already_exist2)
                : String.format(getString(R.string.chairman_already_exist), chairmanName);
    }

    public SelfSettingWindow getSelfSettingView()
    {
        return selfSettingPopWindow;
    }
    
    /**
     * Closes every AbsMenuPopWindow popup through the static call, then the self-setting window,
     * which is handled separately.
     */
    public void dismissAllPopWindow()
    {
        AbsMenuPopWindow.disMissAllPop();
        dismissPopWindow(selfSettingPopWindow);
    }
    
    private void dismissPopWindow(PopupWindow pop)
    {
        // The window is dismissed only if it exists and is showing. A null or hidden window is
        // left alone.
        if ((pop != null) && (pop.isShowing()))
        {
            pop.dismiss();
        }
    }

    public void hideSoftInputBoard()
    {
        InputMethodManager in = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses contactsField's window token, so contactsField must already be assigned when this
        // is called.
        in.hideSoftInputFromWindow(contactsField.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    
    public void hideSoftInputBoard(View v)
    {
        InputMethodManager in = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Skips the hide call when the input method manager reports it is not active.
        if(in.isActive())
        {
            LogUI.d("hideSoftInputBoard()");            
            in.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
    /**
     * Pushes a presence status to the self-setting window, the login account and then every tab
     * fragment through setSelfFieldStatus. Per the log text, 2 is busy, 1 is online and any other
     * value is offline.
     */
    public void setSelfStatus(int status)
    {
        if (selfSettingPopWindow == null)
        {
            selfSettingPopWindow = getSelfSettingView();
        }

        if (selfSettingPopWindow != null)
        {            
            selfSettingPopWindow.setStatus(status);
            // The comparison runs before setStatus below, so the line is logged only when the
            // account's stored status actually changes.
            if (ConfigAccount.getIns().getLoginAccount().getStatus() != status)
            {
                LogUI.i("status changed to "
                        + (status == 2 ? "busy"
                                : (status == 1 ? "online" : "offline")));
            }
            ConfigAccount.getIns().getLoginAccount().setStatus(status);            
        }
        // This runs even when no settings window exists, so fragments and the app handler still
        // receive the new status.
        setSelfFieldStatus(status);

    }
    
    /**
     * The argument is cast to String, so any other type throws ClassCastException. The toast is
     * skipped when LocalHideRenderServer exists and reports that it is in the background.
     */
    public void showToastMsg(Object reason)
    {

        if (LocalHideRenderServer.getInstance() == null
                || !LocalHideRenderServer.getInstance().isBackground())
        {            
            if (mToastHelp == null)
            {
                // Created once on first use, then reused for later toasts.
                mToastHelp = new ToastHelp(this);
            }
            mToastHelp.setText((String)reason);
            mToastHelp.showToast(2000);
        }
    }

    public void resetMyPhoto()
    {
    }
    

    
    /**
     * Asks the user to confirm logout. On confirm with VoIP status 0, it marks the ad confirmation
     * and calls logoutApp. With any other status, it opens a second dialog warning about the
     * active audio call, whose OK force-closes the call before calling logoutApp.
     */
    public void showExitConfimDialog()
    {
        IOSStyleDialog dialog = new Builder(this).create();
        android.content.DialogInterface.OnClickListener positive = new android.content.DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                if (CallLogic.getIns().getVoipStatus() == 0)
                {
                    ConfigApp.getInstance().setAdConfirmation(true);
                    logoutApp();
                }
                else
                {
                    showAlertDialog(getString(R.string.ok), 
                            getString(R.string.audio_talking), 
                            getString(R.string.ok), 
                            new android.content.DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    CallLogic.getIns().forceCloseCall();
                                    logoutApp();
                                    dialog.dismiss();
                                }
                            }, 
                            getString(R.string.cancel),
                            new android.content.DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {                                   
                                    dialog.dismiss();                                
                                }                                
                            },null);
                }
            }
        };
        // The cancel button only dismisses the dialog.
        android.content.DialogInterface.OnClickListener negative = new ConfirmDismissListener();
        dialog.setTitle(R.string.logout);
        dialog.setMessage(getString(R.string.rusuretologout));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getText(R.string.cancel), negative);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getText(R.string.logout), positive);
        dialog.show();
    }

    /**
     * Runs the logout work 200 after the call, through the activity handler. If clearData has
     * already nulled the handler, nothing is scheduled.
     */
    private void logoutProcess()
    {
        if(handler != null)
        {
            handler.postDelayed(new Runnable()
            {

                @Override
                public void run()
                {

                    // A configuration flag picks the branch: the first stops the IM service if
                    // inactive and exits through AppController, the second does a normal logout.
                    if (ConfigApp.getInstance().isShenZhenGongAn())
                    {
                        // 定制逻辑，退出App时停掉前台服务
                        EspaceApp.getIns().stopImServiceIfInactive();
                        AppController.exitBySystem();
                    }
                    else
                    {
                        showProgressDialog(getString(R.string.logouting)); // 登出提示
                        
                        // The progress dialog is shown before logOut is called. The delete flag is
                        // set, notifications are cleared and the user tag for both loggers is
                        // blanked.
                        Constant.setNeedToDelete(true);
                        EspaceApp.getIns().logOut();
    
                        // Clear Notification Data
                        NotificationUtil.getIns().clearNotification();
                        ConfigApp.getInstance().setUnSupport(false);
                        LogUI.setUser("");
                        LogSDK.setUser("");
                        
                    }
                }
            }, 200);
        }
    }

    /**
     * Sets restart event 2 before either branch. With VoIP status 0 it logs out directly.
     * Otherwise it asks first, and on OK force-closes the call and then runs logoutProcess.
     */
    private void logoutApp()
    {
        ConfigApp.getInstance().setRestartEvent(2);
        if (CallLogic.getIns().getVoipStatus() == 0)
        {
            LogUI.i("logout~~");
            logoutProcess();
        }
        else
        {
            android.content.DialogInterface.OnClickListener talkingClick = new android.content.DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    LogUI.i("logout~~");
                    CallLogic.getIns().forceCloseCall();
                    logoutProcess();
                    dialog.dismiss();
                    
                }
            };
            showAlertDialog(getString(R.string.exit), 
                            getString(R.string.audio_talking), 
                            getString(R.string.ok), 
                            talkingClick, 
                            getString(R.string.cancel),
                            new ConfirmDismissListener(),null);
        }
    }
    

    @Override
    protected void doWhenServiceIsReadly()
    {
        super.doWhenServiceIsReadly();
        
        // Only when the app is not registered does it send message 14 carrying the current
        // connection state as a Boolean.
        if (!ConfigApp.getInstance().isRegisted())
        {
            sendHandlerMessage(14, Boolean.valueOf(EspaceApp.getIns().isConnected()));
        }
    }
    
    /**
     * Always refreshes the settings fragment. The contacts, dial and conference fragments are
     * notified only while the network is available, with any status other than 0 treated as
     * connected. Finally, an empty message whose what equals the status code goes to the
     * application handler, if one exists.
     */
    public void setSelfFieldStatus(int status)
    {
        LogUI.d("setChangeViewStatus enter");
        
        if (settingFragment != null)
        {
            settingFragment.refreshState(status);
        }
        
        if (DeviceManager.isNetworkAvailable(this))
        {
            if (contactsFragment != null)
            {
                contactsFragment.onNetworkStatusChange((status != 0), true);
            }
            if (dialFragment != null)
            {
                dialFragment.onNetworkStatusChange((status != 0), true);
            }

            if (confFragment != null)
            {
                confFragment.onNetworkStatusChange((status != 0), true);

            }
        }

        Handler appHandler = EspaceApp.getIns().getAppHandler();
        if (appHandler != null)
        {
            appHandler.sendEmptyMessage(status);
        }
    }
    
    
    public boolean isNeedRefresh()
    {
        return needRefresh;
    }
    
    public static float getDensity()
    {
        return density;
    }


    public static void setDensity(float density)
    {
        HomeActivity.density = density;
    }

    /**
     * On each attach, this broadcasts that the home screen is shown, then queues the update and 3G
     * notices.
     */
    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        LogUI.d("show HomeActivity to front");
        Intent intent = new Intent("com.huawei.TEMobile.HomeActivityShow");
        // Restricts delivery of the broadcast to receivers in this app's own package.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);

        
        checkUpdate();
        
        check3G();
    }

    /**
     * When an update notice is pending, it queues a dialog through the application handler. The
     * dialog shows the stored update message, or find_update_version when that message is empty.
     * The handler's dismiss listener is attached to the dialog.
     */
    private void checkUpdate()
    {
        if (EspaceVariable.getInstance().isNoticeUpdate())
        {
            Runnable r = new Runnable(){
                public void run()
                {
                    String desc = EspaceVariable.getInstance().getUpdateMessage();
                    IOSStyleDialog dialog = showAlertDIalogOne(getString(R.string.ok),
                                                    StringUtil.isStringEmpty(desc)?getString(R.string.find_update_version):desc,
                                                    getString(R.string.ok),null);
                    //赋值当前对话框消失监听
                    dialog.setOnDismissListener(EventHandler.getApplicationHandler().getDimissListener());
                }
                
            };
            EventHandler.getApplicationHandler().handlerDialogEvent(r);
        }
    }

    /**
     * Set only when the 3G warning is actually queued. Later attaches then skip the warning, while
     * attaches that did not meet the condition check again.
     */
    private boolean is3Gchecked = false;

    private void check3G()
    {
        if (is3Gchecked)
        {
            return;
        }

        // The warning is shown when the device is on 3G and VoIP is enabled, but VoIP over 3G is
        // not.
        if (DeviceManager.isUse3G(EspaceApp.getIns())
                && !ConfigAccount.getIns().getVoipAccount().isVoip3GAbility()
                && ConfigAccount.getIns().getVoipAccount().isVoipAbility())
        {
            is3Gchecked = true;

            Runnable r = new Runnable()
            {
                public void run()
                {
                    IOSStyleDialog dialog = showAlertDIalogOne(getString(R.string.ok),
                            getString(R.string.age_frobidden), getString(R.string.ok), null);
                    //赋值当前对话框消失监听
                    dialog.setOnDismissListener(EventHandler.getApplicationHandler().getDimissListener());
                }

            };
            EventHandler.getApplicationHandler().handlerDialogEvent(r);

        }
    }

    @Override
    public void dismissComplexDialog()
    {
        super.dismissComplexDialog();
        // The dialog is left alone while the activity is finishing. The reference is cleared only
        // after a real dismiss.
        if (homeCustomDialogRef != null && homeCustomDialogRef.isShowing() && !isFinishing())
        {
            homeCustomDialogRef.dismiss();
            homeCustomDialogRef = null;
        }
    }



    public void onAreaClick(View view)
    {
        
    }
    
    @Override
    public View getRootView()
    {
        return findViewById(R.id.homePageBackground);
    }

    @Override
    public void onChangeToView()
    {
        settingBtnClick();
    }

    @Override
    public void onShowView(int viewFlag)
    {
        switch(viewFlag)
        {
            case 3://反馈
                showErrorReportView();
                break;
            case 5://帮助
                showHelpView();
                break;
            default:
                break;
                
        }
        
    }
    
    private void showHelpView()
    {
        LogUI.d("Start Help Page");
        Intent intent = new Intent(this, HelpInfoActivity.class);
        startActivity(intent);
    }

    private void showErrorReportView()
    {
        this.startSettingActivity(0);
    }

    // 标记会议栏新版通告是否存在
    private boolean newBulletinExist = false;


    public boolean isNewBulletinExist()
    {
        return newBulletinExist;
    }

    public static boolean isinFreshing()
    {
        return isFreshing;
    }
    
    /******************** Contacts Fragment *****************/
    /**
     * 初始化Contacts Fragment
     * @return void
     */
    private void initContactFragment()
    {
        // The fragment is created only once, so repeated calls do nothing. commitAllowingStateLoss
        // lets the replace happen after state is saved. An IllegalStateException is logged and
        // swallowed, and the field stays set even then.
        if (null == contactsFragment)
        {
            contactsFragment = new ContactsFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.contactAreaLayout, contactsFragment);
            
            try
            {
                ft.commitAllowingStateLoss();
            }
            catch (IllegalStateException e)
            {
                LogUI.d("IllegalStateException error.");
            }
        }
    }
    
    /**
     * 显示Contact Fragment界面
     * @return void
     */
    private void showContactsFragment()
    {
        LogUI.d("show ContactsFragment ");
        
        // If initContactFragment has not run, nothing changes and the current tab stays as it was.
        if (contactsFragment != null)
        {
            contactsFragment.reset();
        
            contactAreaLayout.setVisibility(View.VISIBLE);
            // Marks contacts as the sole visible tab, so closeMutexTabLayout hides the other four
            // areas.
            tabFragmentShow = 1;
            closeMutexTabLayout();
        }
    }
    
    private void closeContactsLayout()
    {
        if (null == contactAreaLayout)
        {
            LogUI.d("contactAreaLayout is null.");
        }
        else
        {
            contactAreaLayout.setVisibility(View.GONE);
        }
    }
    
    /********************* Call Record Fragment ************/
    /**
     * 初始化Call Record Fragment
     * @return void
     */
    private void initCallRecordFragment()
    {
        // Same create-once and commit-allowing-state-loss pattern as the contacts fragment, placed
        // in callRecordAreaLayout.
        if (null == callRecordFragment)
        {
            callRecordFragment = new CallRecordFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.callRecordAreaLayout, callRecordFragment);
            try
            {
                ft.commitAllowingStateLoss();
            }
            catch (IllegalStateException e)
            {
                LogUI.d("IllegalStateException error.");
            }
        }
        
    }
    
    /**
     * 刷新未读未接来电数量
     * @return void
     */
    private void refreshUnreadMissCallCount(int unreadcount)
    {
        // Stores the count in ConfigApp before updating the badge and the missed-call notification
        // icon.
        LogUI.d("refreshUnreadMissCallCount" + unreadcount);
        ConfigApp.getInstance().setCurUserUnreadMissCallCount(unreadcount);
        showUnreadmisscallCount(unreadcount);
        NotificationUtil.getIns().showMissCallIconNotification();
    }
    
    
    /**
     * 显示有新的未接来电
     * @param unreadcount 未读未接来电数量
     */
    private void showUnreadmisscallCount(int unreadcount)
    {
        // Zero or negative counts hide the badge. For example, 42 shows "42" and 150 is capped to
        // "99+".
        if (unreadcount <= 0)
        {      
            unreadMissCallCntTxtView.setVisibility(View.GONE);
        }
        else
        {
            unreadMissCallCntTxtView.setVisibility(View.VISIBLE);
            if (99 < unreadcount)
            {
                unreadMissCallCntTxtView.setText(String.valueOf(99) + "+");
            }
            else
            {
                unreadMissCallCntTxtView.setText(String.valueOf(unreadcount));
            }
            LogUI.d("showUnreadmisscallCount:" + unreadcount);
        }
    }
    
    
    
    /**
     * 显示Call Record Fragment界面
     * @return void
     */
    private void showCallRecordFragment()
    {
        LogUI.d("show CallRecordFragment ");                    

        // Besides showing the area, it flags the fragment as shown and clears the missed-call
        // notification, since the records are now visible.
        if (callRecordFragment != null)
        {
            callRecordFragment.reset();
            
            callRecordFragment.setShowFragment(true);
            callRecAreaLayout.setVisibility(View.VISIBLE);
            tabFragmentShow = 4;
            closeMutexTabLayout();
            NotificationUtil.getIns().clearMissCallNotification();
        }
    }

    private void closeCallRecordLayout()
    {
        if (null == callRecAreaLayout)
        {
            LogUI.d("callRecAreaLayout is null.");
        }
        else
        {
            // Also tells the fragment it is no longer shown, matching setShowFragment(true) in
            // showCallRecordFragment.
            callRecordFragment.setShowFragment(false);
            callRecAreaLayout.setVisibility(View.GONE);
        }
    }
    
    /***************************Dial Fragment****************************/
    
    /**
     * 初始化Dial Fragment
     * @return void
     */
    private void initDialFragment()
    {
        if (null == dialFragment)
        {
            // Same create-once pattern, placed in dialAreaLayout.
            dialFragment = new DialFragment();
            android.support.v4.app.FragmentManager manager = getSupportFragmentManager();
            android.support.v4.app.FragmentTransaction transation = manager.beginTransaction();
            transation.replace(R.id.dialAreaLayout, dialFragment);
            try
            {
                transation.commitAllowingStateLoss();
            }
            catch (IllegalStateException e)
            {
                LogUI.d("IllegalStateException error.");
            }
        }
    }
    
    /**
     * 显示Dial Fragment
     * @return void
     */
    private void showDialFragment()
    {
        if ((null == dialFragment) || (null == dialAreaLayout))
        {
            LogUI.d("dialFragment("+dialFragment +") or dialAreaLayout("+dialAreaLayout +") is null.");
        }
        else
        {
            // The flag is set and other areas are hidden before this one is made visible.
            // closeMutexTabLayout skips the current bit, so the order does not hide the dial area.
            tabFragmentShow= 2;
            closeMutexTabLayout();
            dialAreaLayout.setVisibility(View.VISIBLE);
            dialFragment.reset();
        }
    }

    private void closeDialLayout()
    {
        if (null == dialAreaLayout)
        {
            LogUI.d("dialAreaLayout is null.");
        }
        else
        {
            dialAreaLayout.setVisibility(View.GONE);
        }
    }
    
    /*****************************Conference Fragment******************************************/
    
    
    private void initConfFragment()
    {
        if (null == confFragment)
        {
            confFragment = new ConferenceFragment();

            // The contacts fragment is linked only if it already exists, so initContactFragment
            // must run before this for the conference fragment to receive it.
            if (contactsFragment != null)
            {
                confFragment.setContactsFragment(contactsFragment);
            }

            android.support.v4.app.FragmentManager manager = getSupportFragmentManager();
            android.support.v4.app.FragmentTransaction transation = manager.beginTransaction();
            transation.replace(R.id.confAreaLayout, confFragment);
            try
            {
                transation.commitAllowingStateLoss();
            }
            catch (IllegalStateException e)
            {
                LogUI.d("IllegalStateException error.");
            }
        }
    }
    
    /**
     * 显示Conference Fragment
     * @return void
     */
    private void showConfFragment()
    {
        // Also does nothing when the conference area is already visible, so
        // onConferenceFragmentShow is not rerun. The log line mentions null even in that case.
        if ((null == confFragment || null == confAreaLayout) || confAreaLayout.getVisibility() == View.VISIBLE )
        {
            LogUI.d("confFragment("+confFragment +") or confAreaLayout("+confAreaLayout +") is null.");
        }
        else
        {
            tabFragmentShow = 0x10;
            closeMutexTabLayout();
            confAreaLayout.setVisibility(View.VISIBLE);
            confFragment.onConferenceFragmentShow();
        }
    }
    
    
    private void closeConfLayout()
    {
        if (null == confAreaLayout)
        {
            LogUI.d("confAreaLayout is null.");
        }
        else
        {
            confAreaLayout.setVisibility(View.GONE);
        }
    }
    
    
    /*********************** Setting Fragment**************************************/
    
    
    private void initSettingFragment()
    {
        if (null == settingFragment)
        {
            // Same create-once pattern, placed in settingAreaLayout.
            settingFragment = new SettingFragment();
            
            android.support.v4.app.FragmentManager manager = getSupportFragmentManager();
            android.support.v4.app.FragmentTransaction transation = manager.beginTransaction();
            transation.replace(R.id.settingAreaLayout, settingFragment);
            try
            {
                transation.commitAllowingStateLoss();
            }
            catch (IllegalStateException e)
            {
                LogUI.d("IllegalStateException error.");
            }

        }
    }

    private void showSettingFragment()
    {

        if ((null == settingFragment)|| null == settingAreaLayout)
        {
            LogUI.d("settingFragment("+settingFragment +") or settingAreaLayout("+settingAreaLayout +") is null.");
        }
        else
        {
            tabFragmentShow = 8;
            closeMutexTabLayout();
            settingAreaLayout.setVisibility(View.VISIBLE);
            settingFragment.reset();
        }
    }
    
    
    private void closeSettingLayout()
    {
        if (null == settingAreaLayout)
        {
            LogUI.d("settingAreaLayout is null.");
        }
        else
        {
            settingAreaLayout.setVisibility(View.GONE);
        }
    }
    
    
    /**
     * Hides each area whose bit is clear in tabFragmentShow. For example, with 4 the contacts,
     * conference, dial and settings areas are hidden and only the call record area stays. With the
     * initial value 0, all five are hidden.
     */
    private void closeMutexTabLayout()
    {
        if ((tabFragmentShow & 1) == 0)
        {
            closeContactsLayout();
        }
        
        if ((tabFragmentShow & 0x10) == 0)
        {
            closeConfLayout();
        }
        
        
        if ((tabFragmentShow & 2) == 0)
        {
            closeDialLayout();
        }

        if ((tabFragmentShow & 4) == 0)
        {
            closeCallRecordLayout();
        }
        
        if ((tabFragmentShow & 8) == 0)
        {
            closeSettingLayout();
        }
    }

    public void collapseConfListViewGroup(int groupPosition)
    {
        // Collapses only an expanded group, and clears isExp only in that case. setExp then
        // receives the current flag either way.
        if (confListView.isGroupExpanded(groupPosition))
        {
            confListView.collapseGroup(groupPosition);
            isExp = false;
        }
        confListView.setExp(isExp);
    }

    private boolean checkIsEnableConfListViewClick(int pos)
    {
        // The item at pos is cast to SiteInfo, so a non-SiteInfo item throws ClassCastException. A
        // null item disables the click, and any non-null item enables it.
        SiteInfo si = (SiteInfo) confListView.getItemAtPosition(pos);
        if (si == null)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

}
