package com.huawei.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.huawei.TEMobile.R;
import com.huawei.app.adapter.ConferenceListAdapter;
import com.huawei.app.application.BaseActivity;
import com.huawei.app.popupwindow.SettingMorePopWindow;
import com.huawei.common.ActivityStackManager;
import com.huawei.common.CommonManager;
import com.huawei.common.ConfigApp;
import com.huawei.common.ConfigSDK;
import com.huawei.common.FloatWindowsManager;
import com.huawei.common.LogSDK;
import com.huawei.common.LogUI;
import com.huawei.logic.CallActionNotifyActivty;
import com.huawei.logic.CallLogic;
import com.huawei.manager.DataCallBack;
import com.huawei.meeting.DataConferenceFunc;
import com.huawei.tup.login.LoginProtocolType;
import com.huawei.util.EasyPermissions;
import com.huawei.utils.StringUtil;
import com.huawei.utils.TeTimer;

import confctrl.common.TupBool;
import confctrl.object.LockConfInfo;
import confctrl.object.SiteInfo;

import imssdk.MTNumberContainer;
import java.util.ArrayList;
import java.util.List;

/**
 * Home screen that routes conference, chairman, broadcast and data-sharing notifications from one
 * Handler to the fragments, adapter and dialogs it owns. Each notification is identified by an
 * integer message code.
 */
public class HomeActivity extends BaseActivity implements SettingMorePopWindow.SettingMoreServer,
        View.OnClickListener, DataCallBack.DataImportCallBack, DataCallBack.DataExportCallBack,
        EasyPermissions.PermissionCallback {

    private ConferenceFragment confFragment;// 会议

    private ConferenceListAdapter confListAdapter;
    /**
     * An empty string means no data share is active.
     */
    private String confId = "";

    private int mediaType = 1;

    private CallFragment callFragment;

    /**
     * Created empty; the broadcast handlers read index 0, so it must be filled before those
     * messages arrive.
     */
    private List<SiteInfo> confContacts = new ArrayList<SiteInfo>(0);

    private ContactsFragment contactsFragment;// 联系人界面

    private Handler handler;

    private boolean isConfrence;

    private boolean isPadLayout = false;

    private Dialog endConfDialog;
    private Dialog chairPwdDialog;

    private Button confCreateokBtn;
    private View lockMeetingBtn;
    private View applyChairmanBtn;

    /**
     * Null while no terminal is being broadcast.
     */
    private MTNumberContainer currentBroadMT;

    /**
     * Null while the timer is not running.
     */
    private TeTimer mediaxConfTimer;

    private void parallelHandleMessageConfTwo(Message msg) {

        switch (msg.what) {
            case 225:
                // The payload is an Integer, and 0 means the extension succeeded. Unboxing a null
                // payload throws NullPointerException.
                if ((Integer) msg.obj == 0) {
                    showToastMsg(this.getString(R.string.extended_conf_success));
                    // A successful extension re-arms the remaining-time reminder.
                    ConfigApp.getInstance().setCanceledRemainTimer(false);
                } else {
                    showToastMsg(this.getString(R.string.extended_conf_fail));
                }
                break;
            case 226:
                long confRemainTime = (Long) msg.obj;
                doRemainTimeDialog(confRemainTime);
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
                TupBool record = (TupBool) msg.obj;
                onRecord(TupBool.TUP_TRUE.equals(record));
                break;
            case 233:
                // The payload must hold at least two strings: the SBIN at index 0 and the booking
                // result at index 1.
                String[] content = (String[]) msg.obj;
                String confSbin = content[0];
                String bookResult = content[1];

                // A pending password change takes priority over booking. The flag is cleared
                // afterwards, so the next message of this code books the conference.
                if (ConfigApp.getInstance().isChangePassRefresh()) {
                    String newpwd = ConfigApp.getInstance().getChangePwd("newpwd");
                    String oldpwd = ConfigApp.getInstance().getChangePwd("oldpwd");
                    CommonManager.getInstance()
                            .getVoip()
                            .changePassword(ConfigApp.getInstance().getLoginNumber(), oldpwd,
                                        newpwd, LoginProtocolType.LOGIN_D_PROTOCOL_TYPE_SIP);
                    ConfigApp.getInstance().setChangePassRefresh(false);

                } else if (!StringUtil.isStringEmpty(bookResult)) {
                    HomeActivity.sendHandlerMessage(214, bookResult);
                } else {

                    if (ConfigApp.getInstance().isUsePadLayout()) {
                        LogUI.i("is Use PadLayout book conf");

                        CommonManager.getInstance().getVoip().doBookConfMediax(confSbin,
                                contactsFragment.getConfSelectNumber(true), mediaType,
                                getDefaultConfTheme());
                    } else {
                        LogUI.i("is Use phoneLayout book conf");
                        confFragment.doBookMediaxConf(confSbin);
                    }
                }

                break;
            case 234:
                LockConfInfo info = (LockConfInfo) msg.obj;
                if (info == null) {
                    break;
                }
                int type = info.getOperateType();
                // 1:lock conf
                if (1 == type) {
                    // A result of 1 is failure; any other value is treated as success.
                    if (1 == info.getResult()) {
                        LogUI.e("lockmeeting failed, because:" + info.getReason());
                        setDisplayTip(this.getString(R.string.conf_lock_failed));
                    } else {
                        setDisplayTip(this.getString(R.string.conf_lock_success));
                        // After a successful lock the button shows the unlock drawable, and after
                        // an unlock it shows the lock drawable. Code 235 uses the same mapping.
                        lockMeetingBtn.setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.te_state_unlock_conf));
                    }
                    // 0:unlock conf
                } else if (0 == type) {
                    // 1: failed
                    if (1 == info.getResult()) {
                        LogUI.e("unlockmeeting failed, because:" + info.getReason());
                        setDisplayTip(this.getString(R.string.conf_unlock_failed));
                        // 0:success
                    } else {
                        setDisplayTip(this.getString(R.string.conf_unlock_success));
                        lockMeetingBtn.setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.te_state_lock_conf));
                    }
                }
                break;
            case 235:
                boolean isLockConf = (Boolean) msg.obj;
                lockMeetingBtn.setBackgroundDrawable(getResources().getDrawable(
                        (isLockConf ? R.drawable.te_state_unlock_conf
                                : R.drawable.te_state_lock_conf)));
                break;
            case 239:
                LogUI.i("Constant.MSG_FOR_HOMEACTIVITY.MSG_NOTIFY_UN_SUPPORT_CONVENE");
                if (!(msg.obj instanceof Boolean)) {
                    LogUI.e("obj not Boolean type return");
                    break;
                }
                // In custom passcode mode the unsupported-convene notice is ignored.
                if (ConfigApp.getInstance().isCusPasscodeMode()) {
                    return;
                }
                boolean unSupport = (Boolean) msg.obj;
                onUnSupportConveneReceived(unSupport);
                break;
            case 240:
                stopMediaxConfTimer();
                break;
            default:
                break;
        }

    }

    /**
     * The time is formatted into the prompt. OK opens the extension screen, and Cancel stops the
     * reminder timer.
     */
    private void showTimeUpDialog(long time) {
        LogUI.i("MSG_NOTIFY_CONF_TIME_REMANT" + time);
        String message = String.format(this.getString(R.string.is_extended_conf), time);
        DialogInterface.OnClickListener cancaldialog = new CancelDialogOnclick();
        showAlertDialog(this.getString(R.string.msg_tip), message,
                this.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(HomeActivity.this, ExtendedConfActivity.class);
                        HomeActivity.this.startActivity(intent);
                    }
                }, this.getString(R.string.cancel), cancaldialog, null);
    }

    /**
     * Cancels and purges the timer, then drops the reference. A second call does nothing because
     * the field is null.
     */
    private void stopMediaxConfTimer() {
        if (mediaxConfTimer != null) {
            mediaxConfTimer.cancel();
            mediaxConfTimer.purge();
            mediaxConfTimer = null;
        }
    }

    /**
     * Code 0 closes the password dialog. Code 6 offers a retry that rebuilds the dialog. Codes 1
     * to 5 and 255 are shown as tips. Any other code is ignored.
     */
    private void confReqChairman(int reqResult) {

        if (0 == reqResult) {

            // 申请主席成功
            if ((chairPwdDialog != null) && chairPwdDialog.isShowing()) {
                chairPwdDialog.dismiss();
            }

        } else if (1 == reqResult) {

            setDisplayTip(this.getString(R.string.terminal_not_exist));

        } else if (2 == reqResult) {

            setDisplayTip(this.getString(R.string.no_operate_permission));

        } else if (3 == reqResult) {

            setDisplayTip(this.getString(R.string.conf_nochairman_ability));

        } else if (4 == reqResult) {

            setDisplayTip(this.getString(R.string.endp_nochairman_ability));

        } else if (5 == reqResult) {

            setDisplayTip(this.getChairmanExistTip());

        } else if (6 == reqResult) {

            // The old password dialog is dismissed before the retry prompt, so the two never show
            // together.
            if ((chairPwdDialog != null) && chairPwdDialog.isShowing()) {
                chairPwdDialog.dismiss();
            }

            DialogInterface.OnClickListener listenerOK = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    initApplyChairmanDialog();
                }
            };

            DialogInterface.OnClickListener listenerCancal = null;

            showAlertDialog(this.getString(R.string.msg_tip),
                    this.getString(R.string.chairman_pwd_err), this.getString(R.string.retry),
                    listenerOK, this.getString(R.string.cancel), listenerCancal, null);

        } else if (255 == reqResult) {

            setDisplayTip(this.getString(R.string.other_failreason));

        }
    }

    protected void parallelHandleMessageChairmanOperation(Message msg) {
        switch (msg.what) {
            case 220:

                if (CallLogic.getIns().isChairman()) {
                    applyChairmanBtn.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.te_image_releasechairman));
                } else {
                    applyChairmanBtn.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.te_image_applychairman));
                }

                break;
            case 221:
                confReqChairman((Integer) msg.obj);
                break;
            case 242:
                this.showAlertDIalogOne(this.getString(R.string.msg_tip),
                        this.getChairmanExistTip(), this.getString(R.string.ok), null);
                break;
            case 227:

                // The password dialog is built only once while the field is non-null.
                if (null == chairPwdDialog) {
                    initApplyChairmanDialog();
                }

                break;
            case 223:
                int reason = (Integer) msg.obj;

                if (CallLogic.getIns().isChairman()) {
                    applyChairmanBtn.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.te_image_releasechairman));
                } else {
                    LogUI.i("release chairman");
                    currentBroadMT = null;
                    stopMediaxConfTimer();
                    applyChairmanBtn.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.te_image_applychairman));

                    refreshAttendeeListInfo();

                    // A reason of 19201 selects the remote-release text; every other value selects
                    // the local text.
                    setDisplayTip(this
                            .getString((19201 == reason) ? R.string.remote_release_chairman_success
                                    : R.string.release_chairman_seccess));

                    // Losing the chair closes the chairman-only dialogs, the end-conference dialog
                    // and the extension screen, because their actions are no longer allowed.
                    this.dismissAllDialogs();
                    if ((endConfDialog != null) && endConfDialog.isShowing()) {
                        endConfDialog.dismiss();
                    }

                    if (CallLogic.getIns().isAddAttendeeInConf()) {
                        LogUI.i("cancelChair back to conflist");
                        switchToConfListView();
                    }

                    BaseActivity baseActivity = ActivityStackManager.INSTANCE.getCurrentActivity();
                    if (baseActivity instanceof ExtendedConfActivity) {
                        baseActivity.finish();
                    }
                }
                // The broadcast terminal is cleared whether or not the chair was kept.
                currentBroadMT = null;
                break;
            case 222:
                int reqChairDialog = (Integer) msg.obj;
                // The requested action runs only if chairmanship was actually granted.
                if (CallLogic.getIns().isChairman()) {
                    // 1: add attendee, 2: extend conference, 3: lock or unlock conference
                    if (1 == reqChairDialog) {
                        addAttendedInConf();
                    } else if (2 == reqChairDialog) {
                        Intent intent = new Intent(HomeActivity.this, ExtendedConfActivity.class);
                        startActivity(intent);
                    } else if (3 == reqChairDialog) {
                        lockOrUnlockConf();
                    }
                }

                break;
            default:
                break;
        }
    }

    private void parallelHandleMessageConfBroadCast(Message msg) {
        switch (msg.what) {
            case 217:
                if (!(msg.obj instanceof TupBool)) {
                    LogUI.e("msg.obj is not TupBool type");
                    break;
                }
                notifyConfLocalBroadcast((TupBool) msg.obj);
                break;
            case 218:
                if (!(msg.obj instanceof MTNumberContainer)) {
                    LogUI.e("message type error");
                    break;
                }
                matchBroadcastAttendee((MTNumberContainer) msg.obj);
                break;

            case 230:
                // 点播成功
                if (!(msg.obj instanceof MTNumberContainer)) {
                    LogUI.e("message type error");
                    break;
                }
                // The first entry of confContacts is used here, so the list must not be empty;
                // get(0) on an empty list throws IndexOutOfBoundsException.
                SiteInfo si = confContacts.get(0);
                MTNumberContainer mtNum = (MTNumberContainer) msg.obj;
                // The first site's auto-broadcast flag is set only when si.getT() equals the
                // broadcast terminal number, and cleared otherwise.
                if (si.getT() == mtNum.gettNumber()) {
                    si.setIsAutoBroad(1);
                } else {
                    si.setIsAutoBroad(0);
                }
                currentBroadMT = mtNum;
                confListAdapter.notifyDataSetChanged();

                break;
            case 229:
                // 取消点播成功
                if (((Integer) msg.obj == 0)) {
                    LogUI.i("cancel broadcast hall success");
                    SiteInfo sii = confContacts.get(0);
                    sii.setIsAutoBroad(0);
                    confListAdapter.notifyDataSetChanged();
                    currentBroadMT = null;
                } else if (1 == ((Integer) msg.obj))
                // 终端离线或不存在
                {
                    setDisplayTip(this.getString(R.string.terminal_not_exist));
                } else if (2 == ((Integer) msg.obj))
                // 无权限操作
                {
                    setDisplayTip(this.getString(R.string.no_operate_permission));
                } else if (10 == ((Integer) msg.obj))
                // 已经存在点播
                {
                    setDisplayTip(this.getString(R.string.manager_exist));
                } else {
                    setDisplayTip(this.getString(R.string.cancel_broadcast_hall_fail));
                }
                break;
            case 241:
                // The same result codes as code 229, plus 3 for not supported. Success needs no
                // tip.
                if ((Integer) msg.obj == 0) {
                    LogUI.i("broadcast hall success");
                    // nothingTodo
                } else if (1 == ((Integer) msg.obj))
                // 终端离线或不存在
                {
                    setDisplayTip(this.getString(R.string.terminal_not_exist));
                } else if (2 == ((Integer) msg.obj))
                // 无权限操作
                {
                    setDisplayTip(this.getString(R.string.no_operate_permission));
                } else if (10 == ((Integer) msg.obj))
                // 已经存在点播
                {
                    setDisplayTip(this.getString(R.string.manager_exist));
                } else if (3 == ((Integer) msg.obj)) {
                    setDisplayTip(this.getString(R.string.broadcast_hall_fail_not_support));
                } else {
                    setDisplayTip(this.getString(R.string.broadcast_hall_fail));
                }
                break;
            case 248:
                LogUI.i("MSG_NOTIFY_CONF_SEND_SHARE_MTNUMBER:" + msg.obj);
                // A null payload clears the share marker in the attendee list.
                if (msg.obj == null) {
                    confListAdapter.setShareSiteInfoMTnum(null);
                } else {
                    MTNumberContainer mTNumberContainer = (MTNumberContainer) msg.obj;
                    confListAdapter.setShareSiteInfoMTnum(mTNumberContainer);
                }
                confListAdapter.notifyDataSetChanged();
                break;
            case 243:
                if ((null == msg.obj) || !(msg.obj instanceof String[])) {
                    LogSDK.e("msg.obj is null or not String[]");
                    break;
                }
                String[] result = (String[]) msg.obj;
                if (result.length < 2) {
                    LogSDK.e("result.length:" + result.length);
                    break;
                }
                String nodeName = result[1];
                int errorCode = 1;
                try {
                    // If result[0] is not numeric, errorCode keeps its default of 1. For example,
                    // "12" gives 12 and "abc" gives 1.
                    errorCode = (Integer.valueOf(result[0]));

                } catch (NumberFormatException e) {
                    LogUI.e("progress get a Exception!");
                }
                // The reason text is used as a format pattern, with the node name from result[1]
                // substituted into it.
                showToastMsg(String.format(getReasonStr(errorCode), nodeName));

                break;
            default:
                break;
        }
    }

    private void parallelHandleMessageDataConf(Message msg) {
        switch (msg.what) {
            case 100001:
                LogUI.i("DataConferenceFunc.UPDATE_SHARE_VIEW");
                if (!(msg.obj instanceof DataConferenceFunc.ConferenceReceiveData)) {
                    LogUI.e("obj not ConferenceReceiveData type return");
                    break;
                }

                int status = ((DataConferenceFunc.ConferenceReceiveData) msg.obj).intParam;
                String stopType = ((DataConferenceFunc.ConferenceReceiveData) msg.obj).stopType;
                // 停止共享数据,关闭共享view
                if (status == 4) {
                    LogUI.i("status == DataConferenceFunc.SHARE_DATA_STOP");
                    // A stop of type "stopDocShare" keeps the share marker. Any other stop clears
                    // it only when the BFCP status is 3.
                    if (!"stopDocShare".equals(stopType)) {
                        if(ConfigSDK.getIns().getBfcpStatus() == 3){
                            confListAdapter.setShareSiteInfoMTnum(null);
                            confListAdapter.notifyDataSetChanged();
                            }
                    }
                    // An empty confId means no data share is active. It is reset before the share
                    // view closes.
                    confId = "";
                    callFragment.closeDataView();

                    if (ConfigApp.getInstance().isDataConfRunBehind()) {
                        ActivityStackManager.INSTANCE.bringTaskBackToFront();
                    }

                } else if (status == 2) {
                    // confId must be assigned before updateShareState, which copies it into
                    // ConfigApp.
                    confId = ((DataConferenceFunc.ConferenceReceiveData) msg.obj).confId;
                    updateShareState();
                }

                break;
            default:
                break;
        }
    }

    /**
     * When the data conference runs in the background, a float window that already receives data
     * is refreshed in place. Otherwise the task is brought to the front and the shared view
     * replaces the PDF view. In the foreground, nothing is drawn while the share dialog is out.
     */
    private void updateShareState() {
        LogUI.i("status == DataConferenceFunc.SHARE_DATA_RECV");
        ConfigApp.getInstance().setDataConfId(confId);
        if (ConfigApp.getInstance().isDataConfRunBehind()) {
            if (ConfigApp.getInstance().isReceivedData()) {
                LogUI.i("VideoFloatWindowView updateShareGLView");
                FloatWindowsManager.updateShareGLView();
            } else {
                ActivityStackManager.INSTANCE.bringTaskBackToFront();

                callFragment.removePdfView();
                callFragment.updateShareGLView();
            }
        } else {
            if (ConfigApp.getInstance().isShareDialogOut()) {
                LogUI.e("isShareDialogOut");
                return;
            }

            callFragment.updateShareGLView();


        }
    }

    /**
     * A null msg.obj means the booking succeeded. Otherwise its toString() is shown as the failure
     * reason.
     */
    private void processBookConfResult(Message msg) {
        // 不管会议有无创建成功都隐藏进度条
        dismissProgressDialog();
        if (null != confFragment) {
            confFragment.setConfBtn(true);
        }
        if (null != confCreateokBtn) {
            confCreateokBtn.setEnabled(true);
        }
        // 创建完会议 ,big screen
        if (isPadLayout) {
            if (null == msg.obj) {
                LogUI.i("pad creat conf success");
                confShowCreateResult(true, "");
                this.setGrayEnable(true);
                isConfrence = false;
            } else {
                confShowCreateResult(false, msg.obj.toString());
            }
        }
        // mobile layout
        else {
            if (null == msg.obj) {
                LogUI.i("mobile creat conf success");
                if (null != confFragment) {
                    confFragment.showCreatedView(true, "");
                }
                setGrayEnable(true);
                isConfrence = false;
            } else {
                if (null != confFragment) {
                    confFragment.showCreatedView(false, msg.obj.toString());
                }

            }
        }
    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                LogUI.d("what:" + msg.what);

                // Every message goes through all the handler groups in turn, and each switch
                // ignores the codes it does not own. A code therefore has to be handled in only
                // one group, or it would be acted on twice.
                HomeActivity.this.parallelHandleMessageOne(msg);
                HomeActivity.this.parallelHandleMessageTwo(msg);
                HomeActivity.this.parallelHandleMessageThree(msg);
                HomeActivity.this.parallelHandleMessageFour(msg);
                HomeActivity.this.parallelHandleMessageFive(msg);
                HomeActivity.this.parallelHandleMessageSix(msg);
                HomeActivity.this.parallelHandleMessageConf(msg);
                HomeActivity.this.parallelHandleMessageChairmanOperation(msg);
                HomeActivity.this.parallelHandleMessageConfBroadCast(msg);
                HomeActivity.this.parallelHandleMessageDataConf(msg);

                // The base Handler is called only after every group has seen the message.
                super.handleMessage(msg);

            }
        };
    }


    private void showRegisteringProgress() {
        // An open alert is dismissed first, so only the registering progress is shown.
        dismissAlertDialog();
        this.showProgressDialog(this.getString(R.string.voipregistering));
    }



    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP) || (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {

            // The volume is read on key-up, after the system has applied the key, so a value of 0
            // reflects the new level.
            AudioManager mAm = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            // Mute state is reported only while the VoIP status is 9 or 1.
            if ((9 == CallLogic.getIns().getVoipStatus())
                    || (1 == CallLogic.getIns().getVoipStatus())) {
                if (0 == mAm.getStreamVolume(AudioManager.STREAM_VOICE_CALL)) {
                    CallActionNotifyActivty.getIns().keyMuteEvent(true);
                } else {
                    CallActionNotifyActivty.getIns().keyMuteEvent(false);
                }
            }

        }
        // The key event is always passed on, so normal volume handling still happens.
        return super.onKeyUp(keyCode, event);
    }

    /**
     * A static listener that reaches the activity through HomeActivity.getInstance() rather than
     * an outer reference.
     */
    private static class CancelDialogOnclick implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The canceled flag is set before the timer stops, so the reminder is not re-armed
            // until an extension succeeds.
            ConfigApp.getInstance().setCanceledRemainTimer(true);
            HomeActivity.getInstance().stopMediaxConfTimer();
        }
    }

    private void showPdfview(Object obj) {
        // A null document shows the file-type error toast.
        if (obj == null) {
            showToastMsg(getString(R.string.doc_share_local_error_filetype));
        }

        callFragment.addPdfview(obj);
    }
}
