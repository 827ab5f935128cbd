package com.huawei.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.application.AppController;
import com.huawei.app.application.BaseActivity;
import com.huawei.app.application.EspaceApp;
import com.huawei.app.dialog.CustomStyleProgressDialog;
import com.huawei.app.dialog.IOSStyleDialog;
import com.huawei.app.dialog.TimePickDialog;
import com.huawei.app.packagegroup.Builder;
import com.huawei.app.popupwindow.AbsMenuPopWindow;
import com.huawei.app.popupwindow.SelfSettingWindow;
import com.huawei.app.popupwindow.SettingMorePopWindow;
import com.huawei.app.receiver.LocalHideRenderServer;
import com.huawei.app.view.CustomToggleButton;
import com.huawei.common.CommonManager;
import com.huawei.common.ConfigAccount;
import com.huawei.common.ConfigApp;
import com.huawei.common.Constant;
import com.huawei.common.LogSDK;
import com.huawei.common.LogUI;
import com.huawei.logic.CallLogic;
import com.huawei.manager.DataCallBack;
import com.huawei.util.DateUtil;
import com.huawei.util.EasyPermissions;
import com.huawei.util.NotificationUtil;
import com.huawei.util.NumberCastUtil;
import com.huawei.util.ToastHelp;
import com.huawei.utils.StringUtil;

import confctrl.common.TupBool;
import confctrl.object.ConfInfo;
import confctrl.object.SiteInfo;
import java.util.ArrayList;
import java.util.List;

/**
 *
 *                   Home 主页面
 */
public class HomeActivity extends BaseActivity implements
        SettingMorePopWindow.SettingMoreServer,
        View.OnClickListener,
        DataCallBack.DataImportCallBack, DataCallBack.DataExportCallBack,
        EasyPermissions.PermissionCallback {
    private SelfSettingWindow selfSettingPopWindow;
    private static Instance instance = new Instance();
    private Dialog confTypeDialog;

    private boolean needRefresh = false;

    private View loadMeettingLayout;
    private View noMeettingLayout;
    private View meettingComingLayout;
    private View tvNoMeetting;

    /**
     * up meeting layout
     */
    private FrameLayout meettingListPortraitLayout;

    /**
     * audio conf button
     */
    private RadioButton audioItem;
    /**
     * video conf button
     */
    private RadioButton videoItem;
    /**
     * conf password switch
     */
    private CheckBox confPwdSwitchBtn;
    /**
     * conf password input box
     */
    private EditText confPwd;
    /**
     * data conf switch
     */
    private CheckBox digitConfSwitchBtn;
    /**
     * book conf password switch
     */
    private CustomToggleButton bookConfPwdSwitchBtn;
    /**
     * conf theme
     */
    private TextView bookConfTheme;
    /**
     * conf start time
     */
    private TextView bookConfStartTime;
    /**
     * conf duration
     */
    private TextView bookConfDuration;
    /**
     * conf password
     */
    private EditText bookConfPwd;


    private CustomStyleProgressDialog contactProgressDialog;//获取联系人进度条

    private View homeBottomLayout;
    private PopupWindow setMenuPopupwindow;
    private Handler handler;
    private IOSStyleDialog homeCustomDialogRef;


    private FrameLayout callAreaLayout;

    private FrameLayout confAreaLayout;

    /**
     * 会议列表信息条
     */
    private View confInfoLayout;
    private View confEnterLayout;
    private EditText chairPwd;


    /**
     * 欢迎使用层
     */
    private View welcomeLayout;


    /**
     * Starts empty rather than null; capacity 0 allocates nothing until sites are added.
     */
    private List<SiteInfo> confContacts = new ArrayList<SiteInfo>(0);
    /**
     * Toast提示
     */
    private ToastHelp mToastHelp;


    /**
     * <p>
     * DialFragment:拨号键盘 ContactFragment:联系人
     */

    private ContactsFragment contactsFragment;

    private DialFragment dialFragment;

    private ConferenceFragment confFragment;
    private View contactsField;
    private View homeRightTopView;
    private View homeLeft;
    private View confDurationLayout;

    private List<View> navigationList;
    private int hasDataConf = 3;
    private int meetingType = 19200;
    private int mediaType = 1;
    private RegReceiver regReceiver;
    private boolean isPadLayout = false;

    /**
     * Static nested listeners hold no implicit reference to the activity, so a dialog kept alive
     * longer does not keep the activity.
     */
    private static class ConfirmDismissListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
    private boolean isCurrentFullScreen = true;
    private ConfInfo confInfo;
    private PopupWindow contactMenuPopupwindow;
    private PopupWindow recordMenuPopupwindow;
    private PopupWindow dialMenuPopupwindow;
    private TimePickDialog confStartTimeDialog;
    private int applyChairtype;
    private boolean isConfrence;
    private static class ReleaseChairListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            CommonManager.getInstance().getVoip().releaseChairman();
        }
    }
    /**
     * Toggles the lock: a locked meeting is unlocked and an unlocked one is locked.
     */
    private void lockOrUnlockConf() {
        if (CallLogic.getIns().isMeetingLocked()) {
            lockConf(TupBool.TUP_FALSE);
        } else {
            lockConf(TupBool.TUP_TRUE);
        }
    }
    /**
     * 会议详细信息处理按钮点击
     */
    private void doOnClickConfList(View v) {
        switch (v.getId()) {
            case R.id.oper_chairman:
                LogUI.i("oper_chairman clicked");
                if (CallLogic.getIns().isChairman()) {
                    showAlertDialog(getString(R.string.release_chairman), getString(R.string.release_chairman_confirm),
                            getString(R.string.ok), new ReleaseChairListener(), getString(R.string.cancel), null, null);
                } else {
                    if (CallLogic.getIns().isHasChairman()) {
                        showAlertDIalogOne(getString(R.string.msg_tip), getChairmanExistTip(),
                                getString(R.string.ok), null);
                        return;
                    }
                    // applyChairtype codes the request: 0 plain apply, 1 add attendee, 2 extend, 3
                    // lock. They differ from the applyType numbers passed to
                    // checkAvaliableForApplyChairman.
                    applyChairtype = 0;
                    CommonManager.getInstance().getVoip().applyChairman(applyChairtype, "");
                }
                break;
            case R.id.lock_meeting:
                LogUI.i("lock_meeting clicked");
                if (CallLogic.getIns().isChairman()) {
                    lockOrUnlockConf();
                } else {
                    applyChairtype = 3;
                    checkAvaliableForApplyChairman(0);
                }
                break;
            case R.id.add_attendee:
                LogUI.i("add_attendee clicked");
                if (CallLogic.getIns().isChairman()) {
                    addAttendedInConf();
                } else {
                    applyChairtype = 1;
                    checkAvaliableForApplyChairman(2);
                }
                break;
            case R.id.entended_meeting:
                LogUI.i("entended_meeting clicked");
                if (CallLogic.getIns().isChairman()) {
                    Intent intent = new Intent(HomeActivity.this, ExtendedConfActivity.class);
                    startActivity(intent);
                }
                else {
                    applyChairtype = 2;
                    checkAvaliableForApplyChairman(1);
                }
                break;
            case R.id.conf_list_back:
                LogUI.i("conf_list_back clicked");
                dismissConferenceListView();
                break;
            default:
                break;
        }
    }

    @Override
    public void clearData() {
        LogUI.d("[UC_UI] Clear Data Begin...");
        // Pending messages with what 212 are dropped before the handler is released, so none run
        // against a cleared activity. logoutProcess checks for a null handler for the same reason.
        if (handler != null) {
            handler.removeMessages(212);
            handler = null;
        }

        needRefresh = false;
        unRegister();
        if (contactsFragment != null) {
            contactsFragment = null;
        }

        if (dialFragment != null) {
            dialFragment = null;
        }
        previewFragmentDestory();
        dismissAllPopWindow();
        selfSettingPopWindow = null;
        if (null != navigationList) {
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
        // The static field outlives this activity, so the reference it holds is cleared here.
        instance.ins = null;
        LogUI.d("[UC_UI] Clear Data End...");
    }


    public SelfSettingWindow getSelfSettingView() {
        return selfSettingPopWindow;
    }

    /**
     * 隐藏所有自己设置弹框.
     */
    public void dismissAllPopWindow() {
        AbsMenuPopWindow.disMissAllPop();
        dismissPopWindow(selfSettingPopWindow);
    }

    /**
     * 隐藏PopupWindow弹窗.
     *
     * @param popupWindow
     *            popupWindow弹窗
     */
    private void dismissPopWindow(PopupWindow popupWindow) {
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
    /**
     * 隐藏弹出键盘。.
     *
     */
    public void hideSoftInputBoard() {
        // Uses contactsField's window token, so contactsField must already be set.
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contactsField.getApplicationWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏弹出键盘。.
     *
     * @param v
     *            点击的view
     */
    public void hideSoftInputBoard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            LogUI.d("hideSoftInputBoard()");
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 自己状态设置.
     * @param status
     *            状态ID
     */
    public void setSelfStatus(int status) {
        // getSelfSettingView returns this same field, so this branch only ever assigns the current
        // value back.
        if (null == selfSettingPopWindow) {
            selfSettingPopWindow = getSelfSettingView();
        }

        if (null != selfSettingPopWindow) {
            selfSettingPopWindow.setStatus(status);
            // The change is logged only when the status differs. The log text reads 2 as busy, 1
            // as online and anything else as offline.
            if (ConfigAccount.getIns().getLoginAccount().getStatus() != status) {
                LogUI.i("status changed to " + (status == 2 ? "busy" : (status == 1 ? "online" : "offline")));
            }
            ConfigAccount
            .getIns().getLoginAccount().setStatus(status);
        }

        // Runs even when no settings window exists, whereas the account status is updated only
        // inside the branch above.
        setSelfFieldStatus(status);

    }

    /**
     *
     * <p>
     * Show message by Toast
     *
     * @param msg
     *            message text
     *            </p>
     */
    public void showToastMsg(Object msg) {
        // Toasts are suppressed while the app is in the background. msg must be a String or null,
        // because it is cast directly.
        if(LocalHideRenderServer.getInstance() != null && LocalHideRenderServer.getInstance().isBackground())
        {
            return;
        }

        if (null == mToastHelp) {
            mToastHelp = new ToastHelp(this);
        }

        mToastHelp.setText((String)msg);

        mToastHelp.showToast(2000);
    }

    /**
     * 退出提示框
     */
    public void showExitConfimDialog() {
        IOSStyleDialog alertDialog = new Builder(this).create();
        DialogInterface.OnClickListener buttonYesListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Voip status 0 means no call, so logout proceeds directly. Otherwise the user
                // must confirm again, and the call is force-closed before logout.
                if ((CallLogic.getIns().getVoipStatus() == 0)) {
                    ConfigApp.getInstance().setAdConfirmation(true);
                    logoutApp();
                } else {
                    showAlertDialog(getString(R.string.ok), getString(R.string.audio_talking),
                            getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // end talking
                                    CallLogic.getIns().forceCloseCall();
                                    logoutApp();
                                    dialog.dismiss();
                                }
                            }, getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, null);

                }
            }
        };

        DialogInterface.OnClickListener buttonNoListener = new ConfirmDismissListener();
        alertDialog.setTitle(R.string.logout);
        alertDialog.setMessage(getString(R.string.rusuretologout));
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                getText(R.string.cancel), buttonNoListener);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                getText(R.string.logout), buttonYesListener);
        alertDialog.show();
    }

    private void logoutProcess() {
        if (handler == null) {
            return;
        }
        // Runs after 200 ms. In the ShenZhenGongAn mode the app exits through the system instead
        // of logging out, and the progress dialog and log-user reset are skipped.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ConfigApp.getInstance().isShenZhenGongAn()) {
                    EspaceApp.getIns().stopImServiceIfInactive();
                    AppController.exitBySystem();
                } else {
                    showProgressDialog(getString(R.string.logouting));
                    Constant.setNeedToDelete(true);

                    EspaceApp.getIns().logOut();
                    NotificationUtil.getIns().clearNotification();

                    ConfigApp.getInstance().setUnSupport(false);
                    // The user names in both logs are cleared only after logOut, so log lines
                    // written during logout still carry the user.
                    LogUI.setUser("");
                    LogSDK.setUser("");
                }
            }
        }, 200);
    }

    /**
     * 弹出会议详情信息界面
     */
    public void switchToConfListView() {
        // Leaves the add-attendee mode that addAttendedInConf switches on.
        CallLogic.getIns().setAddAttendeeInConf(false);
        if (isPadLayout) {
            if (isCurrentFullScreen) {
                homeRightTopView.setVisibility(View.GONE);
            }
            confResetViewAndData();
            setGrayEnable(true);
        } else {
            // In passcode mode the phone bottom bar is left as it is.
            if (!ConfigApp.getInstance().isCusPasscodeMode()) {
                setPhoneHomeBottomFieldVisiable(View.VISIBLE);
            }

            if (confFragment != null) {
                confFragment.reset();
            }
        }
        homeStateTip();
        showConfListView();
    }

    private int durationMinute = 60;

    private void setPhoneHomeBottomFieldVisiable(int visiabity) {
        if(homeBottomLayout!=null)
        {
            homeBottomLayout.setVisibility(visiabity);
        }
    }

    /**
     * applyType picks the message: 0 lock or unlock, 1 extend, 2 add attendee; any other value
     * leaves the message empty. If a chairman exists, the user is only told who it is. Otherwise
     * the user is offered to apply, using the applyChairtype stored beforehand.
     */
    private void checkAvaliableForApplyChairman(int applyType) {
        if (CallLogic.getIns().isHasChairman()) {
            String operation = "";
            String chairman = "";
            if (confContacts != null) {
                // The chairman's name stays empty when no site is marked as chair, and the message
                // is formatted with an empty name.
                for (SiteInfo info : confContacts) {
                    if (1 == info.getIsChair()) {
                        chairman = info.getName().trim();
                        break;
                    }
                }
            }
            if(applyType == 0){
                if (CallLogic.getIns().isMeetingLocked()) {
                    operation = String.format(getString(R.string.unlock_conf_chairman_exist), chairman);
                } else {
                    operation = String.format(getString(R.string.lock_conf_chairman_exist), chairman);
                }
            } else if(1 == applyType){
                operation = String.format(getString(R.string.extend_conf_chairman_exist), chairman);
            }
            else if (2 == applyType) {
                operation = String.format(getString(R.string.add_hall_chairman_exist), chairman);
            }
            showAlertDIalogOne(getString(R.string.msg_tip), operation, getString(R.string.ok), null);
        } else {
            String operation = "";
            if(applyType == 0){
                if (CallLogic.getIns().isMeetingLocked()) {
                    operation = getString(R.string.unlock_conf_need_chairman_role);
                } else {
                    operation = getString(R.string.lock_conf_need_chairman_role);
                }
            } else if(1 == applyType){
                operation = getString(R.string.extend_conf_need_chairman_role);
            }
            else if (2 == applyType) {
                operation = getString(R.string.add_hall_need_chairman_role);
            }
            DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Reads the field when the button is clicked, not when the dialog is built, so
                    // callers must set applyChairtype before calling this method.
                    CommonManager.getInstance().getVoip().applyChairman(applyChairtype,"");

                }
            };

            showAlertDialog(getString(R.string.msg_tip), operation,
                    getString(R.string.apply), dialogListener, getString(R.string.cancel), null, null);
        }
    }



    private void lockConf(TupBool lockConf) {
        CommonManager.getInstance().getVoip().lockConf(lockConf);
    }

    /**
     * 添加与会方
     */
    private void addAttendedInConf() {
        // Both flags are set before the list view is dismissed and the layouts are switched.
        CallLogic.getIns().setAddAttendeeInConf(true);
        CallLogic.getIns().setInMainView(true);
        dismissConferenceListView();
        callAreaLayout.setVisibility(View.GONE);
        if (isPadLayout) {
            if (confInfoLayout != null) {
                confInfoLayout.setVisibility(View.GONE);
            }
            welcomeLayout.setVisibility(View.VISIBLE);
            confEnterLayout.setVisibility(View.VISIBLE);
            homeLeft.clearAnimation();
            homeRightTopView.clearAnimation();
            homeLeft.setVisibility(View.VISIBLE);
            homeRightTopView.setVisibility(View.VISIBLE);
            refreshNavigation();
            doContactsField(contactsField);

            // contactsFragment is used without a null check and must be set; clearData nulls it.
            contactsFragment.clearSearchCondition();
            contactsFragment.exitSearchMode();
            contactsFragment.clearSelectedContacts();

            showChooseContactsView();
            setGrayEnable(false);
        } else {
            homeLeft.setVisibility(View.VISIBLE);
            setPhoneHomeBottomFieldVisiable(View.GONE);
            // The portrait meeting list is hidden only when it is showing.
            if (meettingListPortraitLayout != null && meettingListPortraitLayout.getVisibility() == View.VISIBLE) {
                meettingListPortraitLayout.setVisibility(View.GONE);
            }
            confAreaLayout.setVisibility(View.VISIBLE);
            if (confFragment != null) {
                confFragment.addAttendeeViewInConf();
            }
        }
    }
    private String getChairmanExistTip() {
        String chairman = "";
        if (CallLogic.getIns().isHasChairman() && confContacts != null) {
            for (SiteInfo info : confContacts) {
                if (1 == info.getIsChair()) {
                    chairman = info.getName().trim();
                    break;
                }
            }
        }
        // With no chair name found, a generic tip without a name is shown instead of formatting an
        // empty name.
        if ("".equals(chairman)) {
            return getString(R.string.chairman_already_exist2);
        }
        return String.format(getString(R.string.chairman_already_exist), chairman);
    }
    private void doOnClickPartFive(View v) {
        switch (v.getId()) {
            case R.id.welcomeLayout:
                hideSoftInputBoard();
                break;
            case R.id.conf_type:
                confTypeDialog.show();
                break;
            // 会商类型选择弹框上的取消按钮
            case R.id.btn_cancle:
                confTypeDialog.dismiss();
                break;
            case R.layout.apply_chairman_layout:
                hideSoftInputBoard(v);
                chairPwd.clearFocus();
                break;
            case R.id.error_net_layout:
                showToastMsg(getString(R.string.network_off));
                break;
            default:
                break;
        }
    }

    private void doOnClickPartSix(View v) {
        switch (v.getId()) {
            // 预约会议主题
            case R.id.book_conf_theme:
                showThemeInputDialog();
                break;
            // 预约会议开始时间
            case R.id.book_conf_start_time:
                showStartTimeDialog();
                break;
            // 预约会议时长
            case R.id.book_conf_duration:
                showDurationSelectDialog();
                break;
            case R.id.meeting_list_tv:
                showMeettingListFragment();
                break;
            case R.id.tv_no_meetting:
                // Both the retry text and the refresh icon show the loading layout before the list
                // request and do nothing when fetching is not enabled.
                if (CallLogic.getIns().isGetConfListEnable(this)) {
                    tvNoMeetting.setVisibility(View.GONE);
                    loadMeettingLayout.setVisibility(View.VISIBLE);
                    LogUI.i("click tv_no_meetting, getConfList");
                    getConfList();
                }
                break;
            case R.id.iv_refresh:
                if (CallLogic.getIns().isGetConfListEnable(this)) {
                    noMeettingLayout.setVisibility(View.VISIBLE);
                    meettingComingLayout.setVisibility(View.GONE);
                    loadMeettingLayout.setVisibility(View.VISIBLE);
                    tvNoMeetting.setVisibility(View.GONE);
                    getConfList();
                }
                break;
            // 类别选择
            case R.id.book_conf_type:
                confTypeDialog.show();
                break;
            // 立即加入会议
            case R.id.join_conf_btn:
                // Joining is sent as message 1 and only when a conference with a non-empty ID is
                // selected.
                if (confInfo != null && StringUtil.isNotEmpty(confInfo.getConfID())) {
                    CallFragment.sendHandlerMessage(1, confInfo.getConfID());
                }
                break;
            default:
                break;
        }
    }
    /**
     * Restores the form defaults: video on, audio off, password and data switches off with empty
     * passwords, start "now", duration 60 minutes, and a theme built from the login number. Each
     * view is null-checked because not every layout inflates all of them.
     */
    private void resetConfInfo() {
        if (confInfoLayout != null) {
            confInfoLayout.setVisibility(View.VISIBLE);
        }
        if (audioItem != null) {
            audioItem.setChecked(false);
        }
        if (videoItem != null) {
            videoItem.setChecked(true);
        }
        if (confPwdSwitchBtn != null) {
            confPwdSwitchBtn.setChecked(false);
            if (confPwd != null) {
                confPwd.setText("");
            }
        }
        if (digitConfSwitchBtn != null) {
            digitConfSwitchBtn.setChecked(false);
        }
        if (bookConfStartTime != null) {
            bookConfStartTime.setText(getString(R.string.conference_now));
        }
        if (confStartTimeDialog != null) {
            confStartTimeDialog.setCurrentTime();
        }
        if (confDurationLayout != null && bookConfDuration != null) {
            confDurationLayout.setVisibility(View.GONE);
            // With the default, the label reads "60" followed by the minute text.
            durationMinute = 60;
            bookConfDuration.setText(durationMinute + getString(R.string.extended_minute));
        }
        if (bookConfTheme != null) {
            String confTheme = String.format(getString(R.string.after_conference_theme), ConfigApp.getInstance().getLoginNumber());
            bookConfTheme.setText(confTheme);
        }
        if (bookConfPwdSwitchBtn != null) {
            bookConfPwdSwitchBtn.setSwitchOn(false);
            if (bookConfPwd != null) {
                bookConfPwd.setText("");
            }
        }
    }
    private void doBookConf() {
        if ("SMC".equals(ConfigApp.getInstance().getNetTypeStr())) {
            // Only on this version are media type and data flag read from the UI: video checked
            // gives 19200, otherwise 640; data switch checked gives 2, otherwise 3. Other versions
            // send whatever the fields already hold, starting from the defaults 19200 and 3.
            if (ConfigApp.getInstance().getVersion().equals("SMC_V6R0")) {
                meetingType =
                        videoItem.isChecked() ?
                                19200
                                : 640;
                hasDataConf =
                        digitConfSwitchBtn.isChecked() ?
                                2
                                : 3;
            }
            String pwd = "";
            int startTime = 0;
            int lastTime = 0;
            String theme = "";
            // In this mode data conferencing is always requested (2), whatever the switch shows,
            // and theme, start time, duration and password come from the booking fields. In every
            // other mode only the password is read, from confPwd, and theme stays empty.
            if (ConfigApp.getInstance().isShenZhenGongAn()) {
                hasDataConf = 2;
                if (bookConfTheme != null) {
                    theme = bookConfTheme.getText().toString();
                }
                String confStartTime = bookConfStartTime.getText().toString();
                if (!getString(R.string.conference_now).equals(confStartTime)) {
                    // The parsed start time is in milliseconds and is divided by 1000 to get
                    // seconds for an int, e.g. 1,700,000,000,000 ms becomes 1,700,000,000 s, below
                    // the int limit of 2,147,483,647. When the field still shows the "conference
                    // now" text, startTime and lastTime both stay 0.
                    startTime = NumberCastUtil.getInt(DateUtil.getBookConfStartTime(confStartTime)/ 1000L);
                    lastTime = durationMinute;
                }
                pwd = bookConfPwd.getText().toString();
            } else {
                pwd = confPwd.getText().toString();
            }
            // Hands the request to the VoIP layer and then clears both password fields, so a later
            // booking never reuses the typed password. contactsFragment must still be set here;
            // clearData nulls it.
            CommonManager.getInstance().getVoip().doBookConf(contactsFragment.getConfSelectNumber(true), ConfigApp.getInstance().getVoipNumber(), ConfigApp.getInstance().getPwd(), pwd, meetingType, hasDataConf, startTime, lastTime, theme);
            confPwd.setText("");
            if (bookConfPwd != null) {
                bookConfPwd.setText("");
            }

        } else if (ConfigApp.getInstance().getNetTypeStr().equals("Mediax")) {
            // Maps the two checkboxes to mediaType: video and data gives 3, video only gives 1,
            // data only gives 2, neither gives 0. The inner check is true exactly when video is
            // checked.
            if (videoItem.isChecked() || digitConfSwitchBtn.isChecked()) {
                if (videoItem.isChecked() || !digitConfSwitchBtn.isChecked()) {
                    if (videoItem.isChecked() && digitConfSwitchBtn.isChecked()) {
                        mediaType = 3;
                    } else {
                        mediaType = 1;
                    }
                } else {
                    mediaType = 2;
                }
            } else {
                mediaType = 0;
            }
           CommonManager.getInstance().getVoip().refreshMediaxToken();
        }
    }
    private void doCreateConfClicked() {
        resetConfInfo();
        refreshNavigation();
        doContactsField(contactsField);

        contactsFragment.clearSearchCondition();
        contactsFragment.exitSearchMode();

        showChooseContactsView();
        setGrayEnable(false);
        // Marks that contact selection now builds a conference, after the form is reset and the
        // contacts view is shown.
        isConfrence = true;
    }
}
