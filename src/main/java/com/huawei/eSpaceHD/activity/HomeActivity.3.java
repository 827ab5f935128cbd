/*
 * Part of the home screen activity: it registers its broadcast receivers, decides what the back
 * key closes, and routes handler messages by msg.what through a set of switch helpers that update
 * fragments, dialogs and conference state. RegReceiver turns each matching broadcast into message
 * 207, which parallelHandleMessageOne passes to handlerBroadcastEvent. The message codes in the
 * helper switches do not overlap, so a message passed through every helper is acted on by at most
 * one case. Fields such as isConfrence, isPadLayout, confListAdapter and mediaxConfTimer are
 * shared between these handlers, the back-key logic and the dialog callbacks.
 */
package com.huawei.eSpaceHD.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.huawei.TEMobile.R;
import com.huawei.app.adapter.ConferenceListAdapter;
import com.huawei.app.application.BaseActivity;
import com.huawei.app.application.EspaceApp;
import com.huawei.app.popupwindow.SettingMorePopWindow;
import com.huawei.app.receiver.NetConnectStatus;
import com.huawei.app.receiver.PhoneStatReceiver;
import com.huawei.common.ActivityStackManager;
import com.huawei.common.CommonManager;
import com.huawei.common.ConfigAccount;
import com.huawei.common.ConfigApp;
import com.huawei.common.LogUI;
import com.huawei.logic.CallLogic;
import com.huawei.logic.VideoHandler;
import com.huawei.manager.DataCallBack;
import com.huawei.tup.login.LoginProtocolType;
import com.huawei.util.EasyPermissions;
import com.huawei.utils.StringUtil;
import com.huawei.utils.TeTimer;
import com.huawei.voip.data.VoiceQuality;

import confctrl.common.TupBool;
import confctrl.object.ConfList;
import confctrl.object.LockConfInfo;

import imssdk.MTNumberContainer;
import java.util.List;

/**
 * Besides click handling it takes the setting popup, data import/export and permission callbacks,
 * so those calls arrive on this activity instead of on separate listener objects.
 */
public class HomeActivity extends BaseActivity implements SettingMorePopWindow.SettingMoreServer, View.OnClickListener,
        DataCallBack.DataImportCallBack, DataCallBack.DataExportCallBack, EasyPermissions.PermissionCallback {

    private FrameLayout callAreaLayout;  //呼叫界面容器

    private ContactsFragment contactsFragment;  //联系人fragment

    private SettingFragment settingFragment;  //设置fragment

    private ConferenceFragment confFragment;  //会议fragment

    private CallFragment callFragment;  //呼叫界面fragment

    private View callRecField;  //电话文本对应的布局
    private View shadView;  //阴影层

    private Dialog chairPwdDialog;  //申请主持人密码对话框

    /**
     * Set to true by message 26 and set back to false by 27, 1711 and the back key on the
     * contact-choose view, always together with a matching setGrayEnable call.
     */
    private boolean isConfrence = false;  //是否处于会议中

    /** 当前展示的是哪个fragment */
    private int tabFragmentShow = 0;

    /** 导入名片，导出名片的文件标题 */
    private String fileTitleString = "";

    /**
     * Refreshed from the VoIP layer by message 219 and then handed to confListAdapter.
     */
    private MTNumberContainer selfMTNumberContain;  //本端MT号码

    /**
     * A null value means the receiver is not registered; registerBroadcast and unRegister use this
     * to avoid registering twice or unregistering a receiver that was never registered.
     */
    private RegReceiver regReceiver;

    private PhoneStatReceiver phoneStatReceiver;  //手机通道广播
    private NetConnectStatus netConnectReceiver;  //网络通道广播

    /**
     * Its visibility is checked first among the conference views by onBackPressed, so an open
     * conference list is closed before anything else.
     */
    private View confListViewLayout;  //会议列表界面布局

    /** 联系人选择界面视图 */
    private View confCreateChooseContactView;

    private ConferenceListAdapter confListAdapter;  //进入会议成员列表界面adapter

    private FrameLayout meettingListFrameLayout;  //会议列表界面

    /**
     * Stopped and cleared by stopMediaxConfTimer, which runs for message 240 and for the Cancel
     * button of the time-up dialog.
     */
    private TeTimer mediaxConfTimer; //media前台预约会议定时器

    /**
     * Checked together with meettingListFrameLayout in onBackPressed; if either one is visible,
     * back returns from the meeting list.
     */
    private FrameLayout meettingListPortraitLayout;  //会议列表界面
    /**
     * Used together with homeLeft by message 1148 to show a call tip on the home side.
     */
    private Button homeTipButton;
    private View homeLeft;

    /**
     * Decides whether conference data and resets are handled by this activity or delegated to
     * confFragment (messages 1164 and 1711).
     */
    private boolean isPadLayout = false;
    /**
     * After a successful lock it gets the unlock drawable, and after a successful unlock it gets
     * the lock drawable; message 235 applies the same mapping from a Boolean.
     */
    private View lockMeetingBtn;

    /**
     * Passed unchanged to doBookConfMediax when message 233 books a conference in pad layout.
     */
    private int mediaType = 1;

    /**
     * Holds no reference to the activity because it is static. Each non-null intent is reposted as
     * message 207, so the broadcast is handled through the handler path and not inside onReceive.
     */
    private static class RegReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent) {
                sendHandlerMessage(207, intent);
            }
        }
    }

    /**
     * Every receiver is created and registered only when its field is null, so repeated calls add
     * nothing. Phone-state and outgoing-call broadcasts go to PhoneStatReceiver, connectivity
     * changes go to NetConnectStatus, and the app's own connect, login, certificate and parameter
     * actions go to RegReceiver. unRegister undoes all three.
     */
    private void registerBroadcast() {
        LogUI.d("registerBroadcast enter.");

        if (null == regReceiver) {
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction("com.huawei.TEMobile.service.connecttoserver");
            iFilter.addAction("com.huawei.TEMobile.service.login");
            iFilter.addAction("com.huawei.TEMobile.certificate.notify");
            iFilter.addAction("com.huawei.TEMobile.getsmcparam.notify");
            // regReceiver register here
            regReceiver = new RegReceiver();
            // The third argument is a broadcast permission, so only senders holding it are
            // delivered to this receiver. A null handler means onReceive runs on the main thread.
            this.registerReceiver(regReceiver, iFilter, "com.huawei.TEMobile", null);
        }

        if (null == phoneStatReceiver) {

            phoneStatReceiver = new PhoneStatReceiver();

            IntentFilter phoneStateActionFilter = new IntentFilter();
            phoneStateActionFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            phoneStateActionFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);

            this.registerReceiver(phoneStatReceiver, phoneStateActionFilter);
        }

        if (null == netConnectReceiver) {
            netConnectReceiver = new NetConnectStatus();
            IntentFilter netConnectActionFilter = new IntentFilter();
            netConnectActionFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            this.registerReceiver(netConnectReceiver, netConnectActionFilter);
        }

        LogUI.d("registerBroadcast leave.");
    }

    /**
     * The checks run in a fixed order and the first match wins: a contact search, then the
     * conference list, then the contact-choose view, then the meeting lists, then confFragment's
     * own back handling. Otherwise the task is moved to the background. super.onBackPressed is not
     * called on any path, so the back key never finishes this activity.
     */
    @Override
    public void onBackPressed() {
        LogUI.i("onBackPressed enter");

        if (null != contactsFragment && contactsFragment.onBackPressed()) {
          LogUI.i("contactsFragment is in searching, return");
            return;
        }

        if (null != confListViewLayout && View.VISIBLE == confListViewLayout.getVisibility()) {
            dismissConferenceListView();
            LogUI.i("dismissConferenceListView, return");
            return;
        } else if (null != confCreateChooseContactView
                && View.VISIBLE == confCreateChooseContactView.getVisibility()) {
            // While an attendee is being added to a running conference, cancelling returns to the
            // conference list. Otherwise the conference-creation selection is discarded and the
            // grayed-out controls are enabled again.
            if (CallLogic.getIns().isAddAttendeeInconf()) {
                LogUI.i("add attend cancel");
                switchToConfListView();
            } else {
                confResetViewAndData();
                setGrayEnable(true);
                isConfrence = false;
            }
        }

        else if ((null != meettingListFrameLayout && View.VISIBLE == meettingListFrameLayout.getVisibility())
              ||(null != meettingListPortraitLayout && View.VISIBLE == meettingListPortraitLayout.getVisibility())) {
          backFromMeettingList();
       }  else if ((16 == tabFragmentShow || CallLogic.getIns().isAddAttendeeInconf())
                && null != confFragment && confFragment.onBackPressed()) {
            return;
        } else {
            // 其他，moveTaskToBack
            moveTaskToBack(true);
        }
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        LogUI.d(" moveTaskToBack() ");
        return super.moveTaskToBack(nonRoot);
    }

    /**
     * Each field is set back to null after unregistering, so a later registerBroadcast call
     * registers fresh receivers.
     */
    private void unRegister() {
        if (null != regReceiver) {
            this.unregisterReceiver(regReceiver);
            regReceiver = null;
        }
        if (null != phoneStatReceiver) {
            this.unregisterReceiver(phoneStatReceiver);
            phoneStatReceiver = null;
        }
        if (null != netConnectReceiver) {
            this.unregisterReceiver(netConnectReceiver);
            netConnectReceiver = null;
        }
    }

    private void parallelHandleMessageOne(Message msg) {
        switch (msg.what) {

            // A status byte of 2 is shown as status 2, and any other byte shows the login
            // account's stored status; for example a byte of 1 shows whatever getStatus returns.
            case 114:
                if (null != msg.obj) {
                    setSelfFieldStatus(((Byte) msg.obj).byteValue() == 2 ? 2
                            : ConfigAccount.getIns().getLoginAccount().getStatus());
                }
                break;

            case 207:
                Intent intent = (Intent) (msg.obj);
                handlerBroadcastEvent(intent);
                break;

             // The order matters: the status is set to 0, the call manager is unregistered and the
             // app is marked offline before doLogin starts a new login.
             case 212:
                setSelfStatus(0);
                mServiceProxy.getCallManager().unRegister();
                EspaceApp.getIns().setOnlineStatus("offline");
                doLogin();
                break;

            case 1142:
                // 进入全屏模式
                showFullScreen();
                break;

            default:break;
        }
    }

    private void parallelHandleMessageTwo(Message msg) {
        switch (msg.what) {

            // Open dialogs and any previous incoming-call activity are removed first, so the new
            // incoming-call screen is the only one left.
            case 20:
                dismissAllDialogs();
                removeCallComingActivity();
                showCallInComingActivity((Intent) msg.obj);
                break;

            case 1143:
                // 退出全屏模式
                exitFullScreen();
                break;

            case 1145:
                closeCallBackToHome();
                break;

            case 1146: {
                setPreviewBtnUserable();
                break;
            }

            case 1158:
                // The type check guards the Boolean cast below; any other object is logged and
                // ignored.
                if (!(msg.obj instanceof Boolean)) {
                    LogUI.e("msg.obj not instanceof Boolean");
                    break;
                }
                if (null != settingFragment) {
                    settingFragment.setPassItemVisible((Boolean) msg.obj);
                }
                break;

            default:break;
        }
    }

    private void parallelHandleMessageThree(Message msg) {
        switch (msg.what) {

            case 14:
                onNetworkChanged(msg.obj);
                break;

            case 201:
                handSelfStatus((Integer) msg.obj);
                break;

            case 202:
                // 退出对话框
                showExitConfimDialog();
                break;

            case 210:
                reloginOnIPchanged();
                break;

            // The Integer in msg.obj is unboxed into the status that is shown. A successful
            // registration also marks the app online and enables automatic re-login.
            case 1147:
                // 注册成功
                dismissProgressDialog();
                showToastMsg(getString(R.string.login_suc));
                int status = (Integer) msg.obj;
                setSelfStatus(status);

                EspaceApp.getIns().setOnlineStatus("online");
                if (contactsFragment.isUseCatalogue()) {
                   LogUI.i("register success catalogueSearch.");
                    // The catalogue is reloaded into confFragment when the contact adapter is in
                    // conference view, and into contactsFragment otherwise.
                    if(null != contactsFragment.geteContactAdapter() &&  contactsFragment.geteContactAdapter().isConfView()){
                        confFragment.loadCatalogue();
                    }else{
                        contactsFragment.loadCatalogue();
                    }
                }
                LogUI.i("register success setAutoReLogin true.");
                // 注册上后可以自动登录
                EspaceApp.getIns().setAutoReLogin(true);
                break;

            default:break;
        }
    }

    private void parallelHandleMessageFour(Message msg) {
        switch (msg.what) {
            case 1:
                VoiceQuality.VoiceQualityLevel voiceQualityLevel = (VoiceQuality.VoiceQualityLevel) msg.obj;
                callFragment.updateSignal(voiceQualityLevel);
                break;

            case 4:
                dismissAlertDialog();
                showToastMsg(msg.obj);
                break;

            case 131:
                callFragment.reloadLocalHideView();
                break;

            case 203:
                startSettingActivity(-1);
                break;
            case 206:
                dismissShadView();
                break;
            case 1002:
                // Export and import both take the file path from msg.obj.toString() and the title
                // from fileTitleString.
                contactExport(msg.obj.toString(), fileTitleString);
                break;

            case 1003:
                contactImport(msg.obj.toString(), fileTitleString);
                break;
            case 1004:
                // The image file list activity is taken off the activity stack before the PDF view
                // is shown.
                ActivityStackManager.INSTANCE.getImgFileListActivityAndRemove();
                showPdfview(msg.obj);
                break;

            case 1140:
                VideoHandler.getIns().initCallVideo(this);
                break;

            case 1141:
                VideoHandler.getIns().clearCallVideo();
                break;

            default:break;
        }
    }

    private void parallelHandleMessageFive(Message msg) {
        switch (msg.what) {

            case 5:
                callFragment.recodeImg((Boolean) msg.obj);
                break;

            case 6:
                updatePDFView((String) msg.obj);
                break;

            // Messages 26 and 27 are a pair: 26 grays out controls for a conference and sets
            // isConfrence, and 27 undoes both.
            case 26:
                setGrayEnable(false);
                isConfrence = true;
                break;

            case 27:
                setGrayEnable(true);
                isConfrence = false;
                break;

            case 112:
            case 113:
                // Codes 112 and 113 share this branch and pass the same Boolean to both fragments.
                contactsFragment.notifyContactsFragmentChange((Boolean) msg.obj);
                confFragment.notifyConferenceFragmentChange((Boolean) msg.obj);
                break;

            case 1711:
                // When a conference was active it is ended here, and in pad layout the conference
                // views are reset too. The navigation and call-record refresh below run in every
                // case.
                if (isConfrence) {
                    setGrayEnable(true);
                    isConfrence = false;
                    if (isPadLayout) {
                        confResetViewAndData();
                    }
                }

                refreshNavigation();
                doCallRecField(callRecField);
                break;
            case 1712:
                // 更新未读未接来电
                refreshUnreadMissCallCount((Integer) msg.obj);
                break;

            default:break;
        }
    }

    private void parallelHandleMessageSix(Message msg) {
        switch (msg.what) {

            case 8:
                closeLocalCamera();
                break;

            case 9:
                // Opening the call layout disables the conference button in confFragment.
                showCallLayout();
                // 通话起呼后，主界面视频会议图标设置为不可用
                confFragment.enableConfBtn(false);
                break;

            case 25:
                showToastMsg(getString(R.string.module_error_1login));
                setSelfStatus(0);
                break;

            case 211:
                removeCallComingActivity();
                setSelfFieldStatus(ConfigAccount.getIns().getLoginAccount().getStatus());
                break;

            case 1050:
                // 显示关于界面
                shadView.setVisibility(View.VISIBLE);
                LogUI.i("start AboutActivity");
                Intent aboutIntent = new Intent(this, AboutActivity.class);
                startActivity(aboutIntent);
                break;

            case 1148:
                // If homeLeft is already shown, only the tip text changes. Otherwise the screen is
                // forced to portrait, the home side is shown, the call area is hidden and the tip
                // button appears; in phone layout the shown fragment is also reset.
                String callTip = (String) msg.obj;
                if (!ConfigApp.getInstance().isUsePadLayout()) {
                    showScreenWithTitle();
                }
                CallLogic.getIns().setMainView(true);
                if (homeLeft.isShown()) {
                    homeTipButton.setText(callTip);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    homeLeft.setVisibility(View.VISIBLE);
                    callAreaLayout.setVisibility(View.GONE);
                    homeTipButton.setVisibility(View.VISIBLE);
                    homeTipButton.setText(callTip);

                    if (!ConfigApp.getInstance().isUsePadLayout()) {
                        resetShowFragment();
                    }
                }
                break;

            case 1149:
                try {
                    // Builds the feedback page address from the configured server IP on port 8081.
                    // The language is "ZH" for the Chinese page and anything else for the English
                    // page.
                    String httpUri = "http://"+ConfigApp.getInstance().getServerIp()+":8081/limesurvey/index.php/1/lang-zh-Hans";
                    if(!"ZH".equals(ConfigApp.getInstance().getCurLanguage())){
                        httpUri="http://"+ConfigApp.getInstance().getServerIp()+":8081/limesurvey/index.php/1/lang-en";
                    }
                    Uri uri = Uri.parse(httpUri);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(it);
                    LogUI.i("try to give some Feedback");
                }
                catch (ActivityNotFoundException e) {
                    LogUI.e("no browser error");
                    showToastMsg(getString(R.string.no_browser));
                }
                break;

            case 1163:
                LogUI.i("conferenceFragment click tv_no_meetting, getConfList");
                getConfList();
                break;

            case 1164:
                LogUI.i("HomeActivity receive confList");
                // In pad layout this activity shows the conference list itself; in phone layout
                // confFragment shows it.
                if(isPadLayout){
                    setConfInfo((ConfList) msg.obj);
                }else {
                    confFragment.setConfInfo((ConfList) msg.obj);
                }

                break;

            case 1165:
                showMeettingListFragment();
                break;
            default:break;
        }
    }

    /**
     * Each conference message is passed to both helpers; because their codes do not overlap, only
     * one of them acts on it.
     */
    private void parallelHandleMessageConf(Message msg) {
        parallelHandleMessageConfOne(msg);
        parallelHandleMessageConfTwo(msg);
    }

    private void parallelHandleMessageConfOne(Message msg) {
        switch (msg.what) {
            case 213:
                LogUI.i("MSG_NOTIFY_CONF_INFO");
                refreshAttendeeListInfo();
                break;

            case 214:
                LogUI.i("MSG_BOOK_CONF_RESULT" + msg.obj);
                // The whole Message is passed on, so processBookConfResult receives both the code
                // and the object.
                processBookConfResult(msg);
                break;

            case 215:
                // Result codes for watching a hall: 0 is only logged, 1, 2, 10 and 3 each show
                // their own tip, and any other value, for example 7, shows the general failure
                // tip.
                if (0 == ((Integer) msg.obj).intValue()) {
                    LogUI.i("watch hall success");
                } else if (1 == ((Integer) msg.obj).intValue()) {
                    setDisplayTip(getString(R.string.terminal_not_exist));
                } else if (2 == ((Integer) msg.obj).intValue()) {
                    setDisplayTip(getString(R.string.no_operate_permission));
                } else if (10 == ((Integer) msg.obj).intValue()) {
                    setDisplayTip(getString(R.string.manager_exist));
                } else if (3 == ((Integer) msg.obj).intValue()) {
                    setDisplayTip(getString(R.string.watch_conf_fail_not_support));
                } else {
                    setDisplayTip(getString(R.string.watch_conf_fail));
                }
                break;

            case 219:
                // Without the adapter there is nowhere to put the self MT number, so the message
                // is dropped.
                if (confListAdapter == null) {
                    LogUI.e("Attendee List info is not ready");
                    break;
                }
                selfMTNumberContain = CommonManager.getInstance().getVoip().getSelfMTNumber();
                confListAdapter.setSelfMTNumber(selfMTNumberContain);
                break;

            case 224:
                int failNum = (Integer) msg.obj;
                // A count of 0 shows nothing; for a count of 2, the number 2 is formatted into the
                // failure text of the alert.
                if (0 != failNum) {
                    String msgInfo = String.format(getString(R.string.add_num_hall_fail), failNum);
                    showAlertDIalogOne(getString(R.string.msg_tip), msgInfo, getString(R.string.ok), null);
                }
                break;

            case 244:
                backFromMeettingList();
                break;

            case 1162:
                LogUI.i("SHOW_CONF_LIST");
                showConfListView();
                break;
            default:break;
        }
    }

    private void parallelHandleMessageConfTwo(Message msg) {
        switch (msg.what) {
            case 225:
                // 延长会议结果
                int ret = (Integer) msg.obj;
                // Only 0 counts as success, and it also sets the canceled-remain-timer flag back
                // to false.
                if (ret == 0) {
                    showToastMsg(getString(R.string.extended_conf_success));
                    ConfigApp.getInstance().setCanceledRemainTimer(false);
                } else {
                    showToastMsg(getString(R.string.extended_conf_fail));
                }
                break;

            case 226:
                // 倒计时到了时，弹出延长会议的对话框
                long time = (Long) msg.obj;
                doRemainTimeDialog(time);
                break;

            case 231:
                confListAdapter.setCurFloorAttendee((List) msg.obj);
                confListAdapter.notifyDataSetChanged();
                break;

            case 232:
                LogUI.i("MSG_NOTIFY_RECORD");
                if (!(msg.obj instanceof TupBool)) {
                    LogUI.e("obj not TupBool type return");
                    break;
                }
                TupBool isRecord = (TupBool) msg.obj;
                onRecord(TupBool.TUP_TRUE.equals(isRecord));
                break;

            case 233:
                // msg.obj is a two-element array holding the token at index 0 and the error reason
                // at index 1.
                String[] message = (String[]) msg.obj;
                String token = message[0];
                String errorReason = message[1];
                // While the change-password flag is set, this message is used to change the
                // password with the stored old and new values. The flag is then cleared and
                // booking is skipped.
                if(ConfigApp.getInstance().isChangePassRefresh()){
                    String newPwd = ConfigApp.getInstance().getChangePwd("newpwd");
                    String oldPwd = ConfigApp.getInstance().getChangePwd("oldpwd");
                    CommonManager.getInstance().getVoip().changePassword(ConfigApp.getInstance().getLoginNumber(), oldPwd, newPwd, LoginProtocolType.LOGIN_D_PROTOCOL_TYPE_SIP);
                    ConfigApp.getInstance().setChangePassRefresh(false);
                    break;
                }
                // A non-empty error reason is reposted as message 214, so processBookConfResult
                // reports it instead of a booking taking place.
                if (!StringUtil.isStringEmpty(errorReason)) {
                    sendHandlerMessage(214, errorReason);
                    break;
                }
                // Pad layout books directly with the numbers selected in contactsFragment and
                // mediaType; phone layout passes only the token to confFragment.
                if (ConfigApp.getInstance().isUsePadLayout()) {
                    LogUI.i("is Use PadLayout book conf");
                    CommonManager.getInstance().getVoip().doBookConfMediax(token,
                            contactsFragment.getConfSelectNumber(true), mediaType);
                } else {
                    LogUI.i("is Use phoneLayout book conf");
                    confFragment.doBookMediaxConf(token);
                }
                break;

            case 234:
                LockConfInfo info = (LockConfInfo) msg.obj;
                // Operate type 1 is handled as a lock and 0 as an unlock, and a result of 1 means
                // failure, with the reason logged. A null info or any other type is ignored.
                if (info != null) {
                    int type = info.getOperateType();
                    if (1 == type) {
                        if (1 == info.getResult()) {
                            int reason = info.getReason();
                            LogUI.e("lockmeeting failed, because:" + reason);
                            setDisplayTip(getString(R.string.conf_lock_failed));
                        } else {
                            setDisplayTip(getString(R.string.conf_lock_success));
                            lockMeetingBtn.setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.te_state_unlock_conf));
                        }
                    } else if (type == 0){
                        if (1 == info.getResult()) {
                            int reason = info.getReason();
                            LogUI.e("unlockmeeting failed, because:" + reason);
                            setDisplayTip(getString(R.string.conf_unlock_failed));
                        } else {
                            setDisplayTip(getString(R.string.conf_unlock_success));
                            lockMeetingBtn.setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.te_state_lock_conf));
                        }
                    }
                }
                break;

            case 235:
                boolean isLocked = (Boolean) msg.obj;
                lockMeetingBtn.setBackgroundDrawable(getResources().getDrawable(
                        isLocked ? R.drawable.te_state_unlock_conf : R.drawable.te_state_lock_conf));
                break;

            case 239:
                LogUI.i("Constant.MSG_FOR_HOMEACTIVITY.MSG_NOTIFY_UN_SUPPORT_CONVENE");
                if (!(msg.obj instanceof Boolean)) {
                    LogUI.e("obj not Boolean type return");
                    break;
                }
                // The unsupported-convene notice is ignored in custom passcode mode.
                if (!ConfigApp.getInstance().isCusPasscodeMode()) {
                    onUnSupportConveneReceived((Boolean) msg.obj);
                }
                break;

            case 240:
                stopMediaxConfTimer();
                break;

            default:break;
        }
    }


    // MSG_NOTIFY_CONF_TIME_REMANT（会议倒计时结束）
    private void showTimeUpDialog(long time) {
        // The remaining time is formatted into the prompt. OK opens ExtendedConfActivity, and
        // Cancel goes through CancelDialogOnclick.
        LogUI.i("MSG_NOTIFY_CONF_TIME_REMANT" + time);
        String timeStr = String.format(getString(R.string.is_extended_conf), time);
        CancelDialogOnclick cancelDialogOnclick = new CancelDialogOnclick();
        showAlertDialog(getString(R.string.msg_tip), timeStr, getString(R.string.ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(HomeActivity.this, ExtendedConfActivity.class);
                        startActivity(intent);
                    }
                }, getString(R.string.cancel), cancelDialogOnclick, null);
    }

    /**
     * Because it is static it has no outer instance; getInstance() returns a HomeActivity, whose
     * timer it stops after setting the canceled-remain-timer flag.
     */
    private static class CancelDialogOnclick implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            ConfigApp.getInstance().setCanceledRemainTimer(true);
            getInstance().stopMediaxConfTimer();
        }

    }

    /**
     * cancel stops future runs, purge removes the cancelled tasks from the queue, and setting the
     * field to null makes a second call do nothing.
     */
    private void stopMediaxConfTimer() {
        if (null != mediaxConfTimer) {
            mediaxConfTimer.cancel();
            mediaxConfTimer.purge();
            mediaxConfTimer = null;
        }
    }

    /**
     * Result codes for requesting the chairman role: 0 closes the password dialog, 1 to 5 and 255
     * each show a tip, and 6 (wrong password) closes the dialog and offers a retry. Any other
     * value, for example 7, does nothing.
     */
    private void confReqChairman(int retInt) {
        if (retInt == 0) { // 申请主持人成功
            if (null != chairPwdDialog && chairPwdDialog.isShowing()) {
                chairPwdDialog.dismiss();
            }

        } else if (1 == retInt) {
            setDisplayTip(getString(R.string.terminal_not_exist));
        } else if (2 == retInt) {
            setDisplayTip(getString(R.string.no_operate_permission));
        } else if (3 == retInt) {
            setDisplayTip(getString(R.string.conf_nochairman_ability));
        } else if (4 == retInt) {
            setDisplayTip(getString(R.string.endp_nochairman_ability));
        } else if (5 == retInt) {
            setDisplayTip(getChairmanExistTip());
        } else if (6 == retInt) { // 密码错误时增加一个dialog提示重新申请或，取消
            // The old password dialog is closed first; Retry calls initApplyChairmanDialog to ask
            // again.
            if (null != chairPwdDialog && chairPwdDialog.isShowing()) {
                chairPwdDialog.dismiss();
            }
            showAlertDialog(getString(R.string.msg_tip), getString(R.string.chairman_pwd_err),
                    getString(R.string.retry), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            initApplyChairmanDialog();
                        }
                    }, getString(R.string.cancel), null, null);

        } else if (255 == retInt) {
            setDisplayTip(getString(R.string.other_failreason));
        }
    }
}
