/*
 * Routes every click on the home screen to call, contact, conference-creation and in-conference
 * actions, and drives which panels are visible for pad and phone layouts. Static
 * sendHandlerMessage calls post work to the handler of the activity held in instance.ins. Creating
 * a conference is a two-step flow: enter_conference_button runs doCreateConfClicked to reset the
 * form and open the contact chooser, then conf_create_ok_btn runs doBookConf. Actions that need
 * the chairman role first set applyChairtype, then either act directly or go through
 * checkAvaliableForApplyChairman. The isPadLayout, isCurrentFullScreen and isClickable flags are
 * shared by these paths to decide visibility and debounce clicks.
 */
package com.huawei.eSpaceHD.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.application.BaseActivity;
import com.huawei.app.application.EspaceApp;
import com.huawei.app.dialog.TimePickDialog;
import com.huawei.app.popupwindow.SettingMorePopWindow;
import com.huawei.app.view.CustomToggleButton;
import com.huawei.common.CommonManager;
import com.huawei.common.ConfigApp;
import com.huawei.common.EspaceVariable;
import com.huawei.common.LogUI;
import com.huawei.logic.CallLogic;
import com.huawei.manager.DataCallBack;
import com.huawei.util.DateUtil;
import com.huawei.util.EasyPermissions;
import com.huawei.util.NumberCastUtil;
import com.huawei.utils.StringUtil;

import confctrl.common.TupBool;
import confctrl.object.ConfInfo;
import confctrl.object.SiteInfo;
import java.util.ArrayList;

/**
 * 呼叫界面activity
 * 
 */
@SuppressWarnings("deprecation")
public class HomeActivity extends BaseActivity implements SettingMorePopWindow.SettingMoreServer,
        View.OnClickListener, DataCallBack.DataImportCallBack,
        DataCallBack.DataExportCallBack, EasyPermissions.PermissionCallback
{
    /**
     * Static holder read by both static sendHandlerMessage overloads; while its ins field is null,
     * every message sent through them is dropped after a log line.
     */
    private static Instance instance = new Instance();

    /**
     * Type passed to applyChairman. Each chairman-gated click sets it first (lock 3, extend 2, add
     * attendee 1, direct apply 0). The apply dialog's listener reads the field when pressed, so it
     * sends the value that is current at that moment.
     */
    private int applyChairtype;

    /**
     * While null, sendHandlerMessageInner logs and discards the message instead of posting it.
     */
    private Handler handler;

    private View homeLeft;

    private View homeBottomLayout;

    private View contactsField;

    private FrameLayout confAreaLayout;

    private FrameLayout callAreaLayout;

    // 点击呼叫左上角或者右上角的“返回”文字
    private Button homeTipButton;

    // 右上角显示区域
    private View homeRightTopView;

    // 欢迎页面
    private View welcomeLayout;

    private View noMeettingLayout;

    private View loadMeettingLayout;

    private View tvNoMeetting;

    private View meettingComingLayout;

    /**
     * Reset to the current time by resetConfInfo each time a new conference form is opened.
     */
    private TimePickDialog confStartTimeDialog;

    private FrameLayout meettingListPortraitLayout;

    private ConfInfo confInfo;

    /**
     * True from doCreateConfClicked until the create view is cancelled outside add-attendee mode.
     */
    private boolean isConfrence;

    // 是否是全屏
    private boolean isCurrentFullScreen = true;

    // 判断是否是pad布局
    private boolean isPadLayout = false;

    // 视频界面和会议列表界面的button的公用点击判断
    private boolean isClickable = true;

    // 创建会议右边的整体布局
    private View confCreateMainView;

    /**
     * Default sent to doBookConf. It is overwritten only on the version-specific booking branch:
     * 19200 when the video item is checked, otherwise 640.
     */
    private int meetingType = 19200;

    /**
     * Sent to doBookConf. On the version-specific branch it is 2 when the data switch is on and 3
     * when it is off. The booking mode checked by ConfigApp.isShenZhenGongAn() forces it to 2.
     */
    private int hasDataConf = 3;
    
    /**
     * Derived from the video item and the data switch in doBookConf's second branch, giving a
     * value from 0 to 3.
     */
    private int mediaType = 1;

    // 选择联系人界面
    private View confCreateChooseContactView;

    // 立即创建会议按钮
    private Button confCreateokBtn;

    private View confEnterLayout;

    private View confInfoLayout;

    // 设置入口的图标
    private View settingImg;

    // 设置入口的整体布局
    private View settingBtnLayout;

    private Dialog confTypeDialog;

    private RadioButton videoItem;

    private RadioButton audioItem;

    private CheckBox digitConfSwitchBtn;

    private CheckBox confPwdSwitchBtn;

    private EditText confPwd;

    private EditText chairPwd;

    private View confPasswordLayout;

    private View confPwdLayout;

    private PopupWindow contactMenuPopupwindow;

    private PopupWindow recordMenuPopupwindow;

    // 呼叫fragment
    private CallRecordFragment callRecordFragment;

    // 通讯录fragment
    private ContactsFragment contactsFragment;

    // 会议的fragment
    private ConferenceFragment confFragment;

    private View confTypeLayout;

    private EditText bookConfPwd;

    private TextView bookConfTheme;

    private CustomToggleButton bookConfPwdSwitchBtn;

    // 预约会议时长布局
    private View confDurationLayout;

    // 预约会议开始时间
    private TextView bookConfStartTime;

    // 预约会议持续时长
    private TextView bookConfDuration;

    // 分钟
    private int durationMinute = 60;

    // 参会者
    private ArrayList<SiteInfo> confContacts = new ArrayList<SiteInfo>(0);

    /**
     * Static nested class, so it holds no reference to the activity. Used as the confirm action of
     * the release-chairman dialog.
     */
    private static class ReleaseChairListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            CommonManager.getInstance().getVoip().releaseChairman();
        }
    }

    /**
     * Re-targets the incoming intent at CallComingActivity and launches it only when logged in;
     * otherwise it only logs. The intent object passed in is changed in place.
     */
    protected void showCallInComingActivity(Intent intent) {
        if (intent == null) {
            LogUI.e("intent is null");
            return;
        }

        intent.setClass(HomeActivity.this, CallComingActivity.class);

        if (EspaceVariable.getInstance().isLogin() == false) {
            LogUI.d("showDialView isLogin:"
                    + EspaceVariable.getInstance().isLogin());
        } else {

            // The launch goes through the application context, not this activity, and Android
            // requires FLAG_ACTIVITY_NEW_TASK for that. setFlags also replaces any flags the
            // intent already carried.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            EspaceApp.getIns().startActivity(intent);
            // After launching, it posts message 114 with a Byte of 2 to this activity's own
            // handler through the static path.
            sendHandlerMessage(114, Byte.valueOf((byte) 2));

        }
    }

    /**
     * sendHandlerMessage
     *
     * @param what what
     * @param object object
     */
    public static void sendHandlerMessage(int what, Object object) {
        // Static entry point for code that has no reference to the activity. It delegates to the
        // live instance, or does nothing when there is none.
        if (instance.ins == null) {
            LogUI.e("HomeActivity is null.");
            return;
        }

        instance.ins.sendHandlerMessageInner(what, object);
    }

    private void sendHandlerMessageInner(int what, Object object) {
        if (handler == null) {
            LogUI.d("sendHandlerMessage() handler is null");
            return;
        }
        // obtainMessage takes a Message from the platform pool, with object stored in obj.
        // sendMessage queues it for the handler's thread.
        Message msg = handler.obtainMessage(what, object);
        handler.sendMessage(msg);
    }

    /**
     * Same as the two-argument overload, but it also carries an int argument to the handler.
     */
    public static void sendHandlerMessage(int what, int arg1, Object object) {
        if (instance.ins == null) {
            LogUI.d("HomeActivity is null.");
            return;
        }
        instance.ins.sendHandlerMessageInner(what, arg1, object);
    }

    /**
     * sendHandlerMessage
     *
     * @param what what
     * @param arg1 arg1
     * @param object object
     */
    public void sendHandlerMessageInner(int what, int arg1, Object object) {
        if (handler == null) {
            LogUI.d("sendHandlerMessage() handler is null");
            return;
        }
        Message msg = handler.obtainMessage(what, object);
        // obtainMessage(what, obj) leaves arg1 at zero, so it has to be filled in after the
        // message is obtained.
        msg.arg1 = arg1;
        handler.sendMessage(msg);
    }

    /**
     * 设置按钮点击
     */
    private void settingBtnClick() {
        // Flips the showDefault flag: true becomes false, false becomes true.
        if (ConfigApp.getInstance().isShowDefault()) {
            ConfigApp.getInstance().setShowDefault(false);
        } else {
            ConfigApp.getInstance().setShowDefault(true);
        }
        LogUI.d("settingBtnClick() showDefault:"
                + ConfigApp.getInstance().isShowDefault());
    }

    @Override
    public void onClick(View v) {
        // Every helper sees every click and switches on the view id. Ids a helper does not list
        // fall to its default and are ignored. The call order decides which action runs first if
        // an id matched in more than one helper.
        doOnClickPartOne(v);
        doOnClickPartTwo(v);
        doOnClickPartThree(v);
        doOnClickConfList(v);
        doOnClickPartFive(v);
        doOnClickPartSix(v);

    }

    private void doOnClickPartOne(View v) {
        switch (v.getId()) {
        case R.id.home_localvideo_layout:
        case R.id.home_localvideo:
            // Without camera permission the video panel is never toggled. If the user has
            // permanently denied it, a settings dialog is shown; otherwise permission is
            // requested. Both use request code 4, and the break skips the toggle.
            if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
                if(EasyPermissions.somePermissionPermanentlyDenied(this, Manifest.permission.CAMERA)){
                    EasyPermissions.showSettingsPermissionsDialog(this, getString(R.string.permission_camera_setting), null, 4);
                } else {
                    EasyPermissions.requestPermissions(this,
                        getString(R.string.permission_camera_ration), 4,
                        Manifest.permission.CAMERA);
                }
                LogUI.i("show local video,but no Camera permission");
                break;
            }
            // Clears isClickable before toggling, so repeated clicks are ignored until something
            // sets it true again.
            if (this.isClickable) {
                this.isClickable = false;
                showOrDismissVideoFragment();
            }
            break;
        case R.id.home_selfsetting_layout:
        case R.id.home_selfsetting:

            // Marks the setting entry as selected before the popup opens, so it stays highlighted
            // while the popup is shown.
            settingBtnLayout.setSelected(true);
            settingImg.setSelected(true);

            showSettingPopWindow(v);
            break;
        default:
            break;
        }
    }

    private void doOnClickPartTwo(View v) {
        switch (v.getId()) {
        case R.id.create_contact:
            // The popup is dismissed before the fragment switches view. contactMenuPopupwindow
            // must already exist when these menu ids can be clicked.
            contactMenuPopupwindow.dismiss();
            contactsFragment
                    .onShowView(ContactsFragment.TYPE.CREATE_NEW_CONTACT);
            break;
        case R.id.import_contact:
            contactMenuPopupwindow.dismiss();
            contactsFragment.onShowView(ContactsFragment.TYPE.IMPORT_CONTACT);
            break;
        case R.id.export_contact:
            contactMenuPopupwindow.dismiss();
            contactsFragment.onShowView(ContactsFragment.TYPE.EXPORT_CONTACT);
            break;
        case R.id.home_state_tip:
            homeStateTip();
            break;
        case R.id.clear_record:
            // Same pattern for the record menu: close the popup, then clear all call records.
            recordMenuPopupwindow.dismiss();
            callRecordFragment.clearAllRecord();
            break;
        default:
            break;
        }
    }

    /**
     * 返回通话
     */
    public void homeStateTip() {
        CallLogic.getIns().setMainView(false);
        hideSoftInputBoard();

        int voipStatus = CallLogic.getIns().getVoipStatus();
        // On pad layout the orientation and title are left as they are, whatever the call status.
        if (!ConfigApp.getInstance().isUsePadLayout()) {
            if (voipStatus == 9
                    || ConfigApp.getInstance().isReceivedData()
                    || voipStatus == 8) {
                showScreenNotitle();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        this.homeTipButton.setVisibility(View.GONE);
        this.homeLeft.setVisibility(View.GONE);

        // The left panel comes back only on pad layout outside full screen. For example, a pad
        // that is not full screen shows homeLeft again, while a phone keeps it GONE.
        if (isPadLayout && !isCurrentFullScreen) {
            this.homeLeft.setVisibility(View.VISIBLE);
        }

        this.callAreaLayout.setVisibility(View.VISIBLE);

        LogUI.i("return call");
    }

    private void doOnClickPartThree(View v) {
        switch (v.getId()) {
        case R.id.contact_menu_exit_view:
        case R.id.dial_menu_exit:
        case R.id.record_menu_exit:
        case R.id.set_menu_exit:
            // All four exit entries close any open menus first, then ask for exit confirmation.
            dismissAllMenuViews();
            showExitConfimDialog();
            break;

        case R.id.enter_conference_button:
            LogUI.i("create_conf_view clicked");
            // If calling is not enabled, the click ends here before any view or form state
            // changes.
            if (!CallLogic.getIns().isCallEnable(this)) {
                return;
            }

            // Skipped in the isShenZhenGongAn() mode. Otherwise the conference-type row is shown
            // for the first net type tested, or when the version string matches. The password rows
            // are hidden for that net type and shown for others.
            if (!ConfigApp.getInstance().isShenZhenGongAn()) {
                if (confTypeLayout != null) {
                    if ("Mediax".equals(ConfigApp.getInstance().getNetTypeStr())) {
                        confTypeLayout.setVisibility(View.VISIBLE);
                    } else {
                        confTypeLayout
                                .setVisibility(ConfigApp.getInstance()
                                        .getVersion().equals("SMC_V6R0") ? View.VISIBLE
                                        : View.GONE);
                    }
                }
                if (confPasswordLayout != null && confPwdLayout != null) {
                    if ("Mediax".equals(ConfigApp.getInstance().getNetTypeStr())) {
                        confPasswordLayout.setVisibility(View.GONE);
                        confPwdLayout.setVisibility(View.GONE);
                    } else {
                        confPasswordLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            doCreateConfClicked();

            break;
        case R.id.conf_create_cancel_btn:
        case R.id.conf_result_cancel_btn:
            LogUI.i("conf_view_cancel clicked");
            // In add-attendee mode, cancel returns to the conference list. Otherwise it resets the
            // create view, re-enables the grayed controls and clears isConfrence.
            if (CallLogic.getIns().isAddAttendeeInconf()) {
                LogUI.i("add attend cancel");
                switchToConfListView();
            } else {
                confResetViewAndData();
                setGrayEnable(true);
                isConfrence = false;
            }
            break;
        case R.id.conf_create_ok_btn:
            LogUI.i("create conf ok clicked");

            // In add-attendee mode, the selected numbers (requested with false) are added to the
            // running conference and the list view is restored. The break stops it from booking a
            // new conference.
            if (CallLogic.getIns().isAddAttendeeInconf()) {
                LogUI.i("add attend exec");
                CommonManager
                        .getInstance()
                        .getVoip()
                        .addAttendee(contactsFragment.getConfSelectNumber(false));
                switchToConfListView();
                break;
            }

            if (!CallLogic.getIns().isCallEnable(this)) {
                LogUI.w("call is not enable");
                break;
            }
            if (confCreateokBtn != null) {
                LogUI.i("set confCreateokBtn disable.");
                confCreateokBtn.setEnabled(false); // 避免用户多次下发创会命令
            }
            // The progress dialog is shown right after the booking request is handed off.
            doBookConf();
            showProgressDialog(getString(R.string.create_conference_wait));
            break;
        case R.id.conf_result_back_btn:
            LogUI.i("conf_view_back clicked");
            // Goes from the result view back to the contact chooser by swapping the two views'
            // visibility.
            confCreateMainView.setVisibility(View.GONE);
            confCreateChooseContactView.setVisibility(View.VISIBLE);
            showChooseContactsView();
            break;
        default:
            break;
        }
    }

    private void doOnClickConfList(View v) {
        switch (v.getId()) {
        case R.id.conf_list_back:
            LogUI.i("conf_list_back clicked");
            dismissConferenceListView();
            break;
        case R.id.lock_meeting:
            LogUI.i("lock_meeting clicked");
            // The chairman toggles the lock directly. Anyone else gets applyChairtype 3 and prompt
            // type 0. Note that the prompt type (0 lock, 1 extend, 2 add) is a separate value from
            // applyChairtype.
            if (CallLogic.getIns().isChairman()) {
                lockOrUnlockConf();
            } else {
                applyChairtype = 3;
                checkAvaliableForApplyChairman(0);
            }
            break;
        case R.id.entended_meeting:
            LogUI.i("entended_meeting clicked");
            if (CallLogic.getIns().isChairman()) {
                Intent intent = new Intent(this, ExtendedConfActivity.class);
                startActivity(intent);
            } else {
                applyChairtype = 2;
                checkAvaliableForApplyChairman(1);
            }
            break;
        case R.id.oper_chairman:
            LogUI.i("oper_chairman clicked");
            if (CallLogic.getIns().isChairman()) {
                // The chairman is asked to confirm releasing the role, and ReleaseChairListener
                // performs it on OK.
                showAlertDialog(getString(R.string.release_chairman),
                        getString(R.string.release_chairman_confirm),
                        getString(R.string.ok), new ReleaseChairListener(),
                        getString(R.string.cancel), null, null);
            } else {
                // If another participant already holds the chair, only a tip is shown. If not, the
                // role is requested at once with type 0 and an empty password, with no dialog.
                if (CallLogic.getIns().isHasChairman()) {
                    showAlertDIalogOne(getString(R.string.msg_tip),
                            getChairmanExistTip(), getString(R.string.ok), null);
                } else {
                    applyChairtype = 0;
                    CommonManager
                            .getInstance()
                            .getVoip()
                            .applyChairman(applyChairtype, "");
                }
            }
            break;
        case R.id.add_attendee:
            LogUI.i("add_attendee clicked");
            // The chairman opens the add-attendee view. Others get applyChairtype 1 and prompt
            // type 2.
            if (CallLogic.getIns().isChairman()) {
                addAttendedInConf();
            } else {
                applyChairtype = 1;
                checkAvaliableForApplyChairman(2);
            }

            break;
        default:
            break;
        }
    }

    private void doOnClickPartFive(View v) {
        switch (v.getId()) {
        case R.layout.apply_chairman_layout:
            // Clicking the apply-chairman layout hides the keyboard and takes focus off the
            // chairman password field.
            hideSoftInputBoard(v);
            chairPwd.clearFocus();
            break;
        case R.id.btn_cancle:
            confTypeDialog.dismiss();
            break;
        case R.id.conf_type:
            confTypeDialog.show();
            break;
        case R.id.error_net_layout:
            showToastMsg(getString(R.string.network_off));
            break;
        case R.id.welcomeLayout:
            hideSoftInputBoard();
            break;
        default:
            break;
        }
    }

    private void doOnClickPartSix(View v) {
        switch (v.getId()) {
        case R.id.join_conf_btn:
            // Joining needs a known conference with a non-empty id. The id is posted to
            // CallFragment as message 1; otherwise the click does nothing.
            if (this.confInfo != null
                    && StringUtil.isNotEmpty(this.confInfo.getConfID())) {
                CallFragment.sendHandlerMessage(
                        1,
                        confInfo.getConfID());
            }
            break;
        case R.id.meeting_list_tv:
            showMeettingListFragment();
            break;
        case R.id.tv_no_meetting:
            // If fetching the list is not allowed, it returns with views unchanged. Otherwise it
            // swaps the "no meeting" text for the loading view before the fetch.
            if (!CallLogic.getIns().isGetConfListEnable(this)) {
                return;
            }
            tvNoMeetting.setVisibility(View.GONE);
            loadMeettingLayout.setVisibility(View.VISIBLE);
            LogUI.i("click tv_no_meetting, getConfList");
            getConfList();
            break;
        case R.id.iv_refresh:
            if (!CallLogic.getIns().isGetConfListEnable(this)) {
                return;
            }
            // Refresh resets to the loading state: the no-meeting container is shown with its
            // loader, and the upcoming-meeting layout is hidden.
            noMeettingLayout.setVisibility(View.VISIBLE);
            meettingComingLayout.setVisibility(View.GONE);
            loadMeettingLayout.setVisibility(View.VISIBLE);
            tvNoMeetting.setVisibility(View.GONE);
            getConfList();
            break;
        case R.id.book_conf_theme:
            showThemeInputDialog();
            break;
        case R.id.book_conf_type:
            confTypeDialog.show();
            break;
        case R.id.book_conf_start_time:
            showStartTimeDialog();
            break;
        case R.id.book_conf_duration:
            showDurationSelectDialog();
            break;
        default:
            break;
        }
    }

    private void lockConf(TupBool bLock) {
        CommonManager.getInstance().getVoip().lockConf(bLock);
    }

    /**
     * Sends the opposite of the current state: a locked meeting gets TUP_FALSE (unlock), an
     * unlocked one TUP_TRUE.
     */
    private void lockOrUnlockConf() {
        if (CallLogic.getIns().isMeetingLocked()) {
            lockConf(TupBool.TUP_FALSE);
        } else {
            lockConf(TupBool.TUP_TRUE);
        }
    }

    /**
     * Resets the form before opening the contact chooser, so a new conference never starts with
     * earlier values. The search is cleared before showing the chooser, and isConfrence is set
     * last.
     */
    private void doCreateConfClicked() {
        resetConfInfo();
        refreshNavigation();
        doContactsField(contactsField);
        // 进入创建话音会议后清除联系人的搜索条件
        contactsFragment.clearSearchCondition();
        contactsFragment.exitSearchMode();
        showChooseContactsView();
        setGrayEnable(false);
        isConfrence = true;
    }

    /**
     * 创建会议
     */
    private void doBookConf() {
        // The first branch books directly. startTime and duration stay 0 unless the
        // isShenZhenGongAn() mode picks a start time other than "now". The password comes from
        // bookConfPwd in that mode, or from confPwd otherwise.
        if ("SMC".equals(ConfigApp.getInstance().getNetTypeStr())) {
            if (ConfigApp.getInstance().getVersion().equals("SMC_V6R0")) {
                this.meetingType = videoItem.isChecked() ? 19200 : 640;
                this.hasDataConf = digitConfSwitchBtn.isChecked() ? 2 : 3;
            }

            // 6.0创会需要设置，公共参数
            int startTime = 0;

            int duration = 0;

            String confTheme = "";

            String confPwdStr;

            if (ConfigApp.getInstance().isShenZhenGongAn()) {
                this.hasDataConf = 2;
                if (bookConfTheme != null) {
                    confTheme = bookConfTheme.getText().toString();
                }

                String startTimeStr = bookConfStartTime.getText().toString();
                // A start time other than the "now" label is converted: DateUtil's result divided
                // by 1000L, so 90,000 becomes 90. durationMinute is then used as the duration;
                // "now" keeps both at 0.
                if (!getString(R.string.conference_now).equals(startTimeStr)) {
                    startTime = NumberCastUtil.getInt(DateUtil.getBookConfStartTime(startTimeStr) / 1000L);
                    duration = this.durationMinute;
                }
                confPwdStr = bookConfPwd.getText().toString();
            } else {
                confPwdStr = confPwd.getText().toString();
            }

            CommonManager
                    .getInstance()
                    .getVoip()
                    .doBookConf(
                            contactsFragment.getConfSelectNumber(true),
                            ConfigApp.getInstance().getVoipNumber(),
                            ConfigApp.getInstance().getPwd(),
                            confPwdStr,
                            this.meetingType,
                            this.hasDataConf,
                            startTime,
                            duration,
                            confTheme);
            // The password fields are emptied after the request, so the next form does not reuse
            // them. bookConfPwd is null-checked because it may not be present.
            confPwd.setText("");
            if (bookConfPwd != null) {
                bookConfPwd.setText("");
            }
        } else {
            if (ConfigApp.getInstance().getNetTypeStr().equals("Mediax")) {
                // mediaType mapping: video off, data off gives 0; video off, data on gives 2;
                // video on, data on gives 3; video on, data off gives 1. The token refresh is then
                // requested.
                if (!videoItem.isChecked() && !digitConfSwitchBtn.isChecked()) {
                    // 语音，关闭带数据
                    this.mediaType = 0;
                } else if (!videoItem.isChecked()
                        && digitConfSwitchBtn.isChecked()) {
                    // 语音，打开带数据
                    this.mediaType = 2;
                } else if (videoItem.isChecked() && digitConfSwitchBtn.isChecked()) {
                    this.mediaType = 3;
                } else {
                    this.mediaType = 1;
                }
                CommonManager.getInstance().getVoip().refreshMediaxToken();
            }
        }

    }

    /**
     * Restores the form defaults: video checked, audio unchecked, switches off, start "now",
     * duration 60 with its row hidden, and the theme built from the login number. Each view is
     * null-checked, so a view that is absent is skipped.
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
            this.durationMinute = 60;
            // Shows the minute count followed by the localized minute suffix, e.g. 60 plus that
            // suffix.
            bookConfDuration.setText(this.durationMinute + getString(R.string.extended_minute));
        }

        if (bookConfTheme != null) {
            String theme = String.format(getString(R.string.after_conference_theme),
                    ConfigApp.getInstance().getLoginNumber());
            bookConfTheme.setText(theme);
        }

        if (bookConfPwdSwitchBtn != null) {
            bookConfPwdSwitchBtn.setSwitchOn(false);
            if (bookConfPwd != null) {
                bookConfPwd.setText("");
            }
        }
    }

    /**
     * Clears the add-attendee flag before anything else. On pad it hides the top-right view in
     * full screen and resets the create view. On phone it shows the bottom bar unless in passcode
     * mode and resets confFragment. Both then restore the call area and show the conference list.
     */
    public void switchToConfListView() {
        CallLogic.getIns().setAddAttendeeInconf(false);
        if (isPadLayout) {
            if (isCurrentFullScreen) {
                this.homeRightTopView.setVisibility(View.GONE);
            }
            confResetViewAndData();
            setGrayEnable(true);
        } else {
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

    /**
     * Sets the add-attendee and main-view flags that the cancel and OK handlers check. On pad it
     * reuses the create-conference chooser with the info layout hidden and selections cleared. On
     * phone it hands over to confFragment's in-conference view.
     */
    private void addAttendedInConf() {
        CallLogic.getIns().setAddAttendeeInconf(true);
        CallLogic.getIns().setMainView(true);

        dismissConferenceListView();

        this.callAreaLayout.setVisibility(View.GONE);

        if (isPadLayout) {
            if (confInfoLayout != null) {
                confInfoLayout.setVisibility(View.GONE);
            }

            welcomeLayout.setVisibility(View.VISIBLE);
            confEnterLayout.setVisibility(View.VISIBLE);
            // Animations on the two panels are cleared before they are forced visible, so a
            // pending animation does not keep acting on them.
            this.homeLeft.clearAnimation();
            this.homeRightTopView.clearAnimation();
            this.homeLeft.setVisibility(View.VISIBLE);
            this.homeRightTopView.setVisibility(View.VISIBLE);

            refreshNavigation();
            doContactsField(contactsField);
            contactsFragment.clearSearchCondition();
            contactsFragment.exitSearchMode();
            contactsFragment.clearSelectedContacts();

            showChooseContactsView();
            setGrayEnable(false);
        } else {
            this.homeLeft.setVisibility(View.VISIBLE);
            setPhoneHomeBottomFieldVisiable(View.GONE);
            // The portrait meeting list is hidden only if it is showing, and the conference area
            // is then revealed in its place.
            if (meettingListPortraitLayout != null
                    && meettingListPortraitLayout.getVisibility() == View.VISIBLE) {
                meettingListPortraitLayout.setVisibility(View.GONE);
            }
            confAreaLayout.setVisibility(View.VISIBLE);

            if (confFragment != null) {
                confFragment.addAttendeeViewInConf();
            }
        }
    }

    private void setPhoneHomeBottomFieldVisiable(int visibility) {
        if (homeBottomLayout != null) {
            homeBottomLayout.setVisibility(visibility);
        }
    }

    /**
     * type selects the message: 0 lock or unlock (chosen by the current lock state), 1 extend, 2
     * add attendee. If a chairman exists, the name of the first site with isChair 1 goes into a
     * tip, or an empty name if none matches. Otherwise a dialog offers to apply, using
     * applyChairtype.
     */
    private void checkAvaliableForApplyChairman(final int type) {
        if (CallLogic.getIns().isHasChairman()) {
            String msgInfo = "";
            String chairmanName = "";
            if (confContacts != null) {
                for (SiteInfo si : confContacts) {
                    if (1 == si.getIsChair()) {
                        chairmanName = si.getName();
                        break;
                    }
                }
            }

            if (type == 0) {
                // Example: type 0 on a locked meeting selects the unlock text, formatted with the
                // chairman's name.
                if (CallLogic.getIns().isMeetingLocked()) {
                    msgInfo = String.format(getString(R.string.unlock_conf_chairman_exist), chairmanName);
                } else {
                    msgInfo = String.format(getString(R.string.lock_conf_chairman_exist), chairmanName);
                }
            } else if (1 == type) {
                msgInfo = String.format(getString(R.string.extend_conf_chairman_exist), chairmanName);
            } else if (2 == type) {
                msgInfo = String.format(getString(R.string.add_hall_chairman_exist), chairmanName);
            }
            showAlertDIalogOne(getString(R.string.msg_tip), msgInfo,
                    getString(R.string.ok), null);

        } else {
            String msgInfo = "";
            if (type == 0) {
                if (CallLogic.getIns().isMeetingLocked()) {
                    msgInfo = getString(R.string.unlock_conf_need_chairman_role);
                } else {
                    msgInfo = getString(R.string.lock_conf_need_chairman_role);
                }
            } else if (1 == type) {
                msgInfo = getString(R.string.extend_conf_need_chairman_role);
            } else if (2 == type) {
                msgInfo = getString(R.string.add_hall_need_chairman_role);
            }
            showAlertDialog(getString(R.string.msg_tip), msgInfo,
                    getString(R.string.apply),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // applyChairtype is read when the apply button is pressed, not when
                            // the dialog is built, and the request is sent with an empty password.
                            CommonManager
                                    .getInstance()
                                    .getVoip()
                                    .applyChairman(applyChairtype, "");
                        }
                    }, getString(R.string.cancel), null, null);
        }
    }

}
