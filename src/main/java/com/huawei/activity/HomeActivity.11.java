package com.huawei.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.application.BaseActivity;
import com.huawei.app.popupwindow.SettingMorePopWindow;
import com.huawei.common.CommonManager;
import com.huawei.common.ConfigApp;
import com.huawei.common.LogUI;
import com.huawei.logic.CallLogic;
import com.huawei.manager.DataCallBack;
import com.huawei.manager.DataManager;
import com.huawei.util.DateUtil;
import com.huawei.util.EasyPermissions;
import com.huawei.utils.TeTimer;
import confctrl.object.ConfInfo;
import confctrl.object.ConfList;
import java.util.List;
import java.util.TimerTask;

public class HomeActivity extends BaseActivity
        implements
        SettingMorePopWindow.SettingMoreServer, View.OnClickListener,
        DataCallBack.DataImportCallBack, DataCallBack.DataExportCallBack,
        EasyPermissions.PermissionCallback {


    // 会议
    private ConferenceFragment confFragment;
    // 通话界面
    private CallFragment callFragment;
    // 输入密码对话框
    private Dialog chairPwdDialog;
    // 密码输入框
    private EditText chairPwd;
    // 申请主席或释放主席的标志
    private int applyChairtype;
    private ConfInfo confInfo;
    // 申请主席对话框的视图对象
    private View applyChairmanDialogView;
    // 申请主席对话框的下方左边的按钮
    private View chairPwdCancelView;
    // 申请主席对话框的下方右边的按钮
    private View chairPwdSureView;
    /**
     * sendMsgToMeettinglistFragment treats a null ins as no activity present.
     */
    private static Instance instance = new Instance();

    private TeTimer mediaxConfTimer;

    private long realTime;

    private View localHangupView;
    private View cancelView;
    private TextView endConfView;
    private Dialog endConfDialog;
    private View endConfDialogView;
    // 导航栏
    private View contactsField;
    private View confField;
    private View settingField;

    private int tabFragmentShow = 0;

    private View confCreateMainView;
    private View loadMeettingLayout;
    private Button joinConfBtn;
    private View meettingComingLayout;
    private View noMeettingLayout;
    private View tvNoMeetting;
    private TextView bookConfTitle;
    private TextView bookConfTime;

    private boolean isPadLayout = false;
    private boolean isClickable = true;
    private boolean isSetGray = false;

    private TextView tipDisplay;
    private int inConfCount = 0;
    private int allConfCount = 0;
    private boolean isTiping = false;
    private View homeRightTopView;
    private Handler handler;
    private View confEnterLayout;
    private FrameLayout settingAreaLayout;
    private MeettingListFragment meettingListFragment;
    private FrameLayout meettingListFrameLayout;
    private FrameLayout meettingListPortraitLayout;

    private static class Instance {
        private HomeActivity ins;

        @Override
        public String toString() {
            return "Instance [ins=" + ins + "]";
        }
    }

    /**
     * 将收到的广播转交主界面处理
     *
     */
    private static class RegReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Null intents are dropped. Every other intent is forwarded unchanged as the payload
            // of message 207.
            if (intent == null) {
                return;
            }
            sendHandlerMessage(207, intent);
        }
    }

    private static class ImportCancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            DataManager.getIns().importContactCancel();
            dialog.dismiss();
        }
    }

    /**
     * 释放主席事件监听，点击启动释放主席流程
     *
     */
    private static class ReleaseChairListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            CommonManager.getInstance().getVoip().releaseChairman();
        }
    }

    /**
     * 对话框取消操作事件监听
     *
     */
    private static class ConfirmDismissListener implements DialogInterface.OnClickListener {
        ConfirmDismissListener() {}

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * 申请主席输入密码框，焦点状态改变时监听
     *
     */
    private static class ChairPwdFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText editText = (EditText) v;
            // The cursor moves to the end on every focus change. The hint is cleared only while
            // the field has focus.
            editText.setSelection(editText.getText().toString().length());
            if (hasFocus) {
                editText.setHint("");
            } else {
                editText.setHint(R.string.please_input_pwd);
            }
        }
    }

    public void onAreaClick(View view) {}

    /**
     * 会议剩余时间提醒对话框取消按钮的点击事件监听
     *
     */

    private static class CancelDialogOnclick implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            ConfigApp.getInstance().setCanceledRemainTimer(true);
            getInstance().stopMediaxConfTimer();
        }
    }

    /**
     * 重新登录对话框按钮事件监听
     *
     */

    private static class ReloginBtnListener implements DialogInterface.OnClickListener {
        ReloginBtnListener() {}

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The call is closed and the killed flag set before message 212 is posted, so the
            // handler sees both already done.
            CallLogic.getIns().forceCloseCall();
            ConfigApp.getInstance().setProcessKilled(true);
            sendHandlerMessage(212, null);
        }
    }

    // 加载fragment
    private void resetShowFragment() {
        LogUI.i("resetShowFragment");
        // Only the values 1, 2, 4, 8 and 16 select a fragment. Any other value, including the
        // initial 0, leaves the display unchanged.
        switch (tabFragmentShow) {
            case 4:
                showCallRecordFragment();
                break;
            case 1:
                showContactsFragment();
                break;
            case 16:
                showConfFragment();
                break;
            case 2:
                showDialFragment();
                break;
            case 8:
                showSettingFragment();
                break;
            default:
                break;
        }
    }

    // 初始化申请主席对话框
    private void initApplyChairmanDialog() {
        // The view is inflated only once, but the listeners and the dialog are rebuilt on every
        // call.
        if (applyChairmanDialogView == null) {
            applyChairmanDialogView = this.getLayoutInflater().inflate(
                    R.layout.apply_chairman_layout, null);
        }
        this.chairPwd =
                (EditText) applyChairmanDialogView.findViewById(R.id.pswdEditView);
        applyChairmanDialogView.setOnClickListener(this);
        chairPwd.setOnFocusChangeListener(new ChairPwdFocusListener());
        this.chairPwdCancelView = applyChairmanDialogView.findViewById(R.id.btn_cancle);
        this.chairPwdSureView = applyChairmanDialogView.findViewById(R.id.btn_sure);
        chairPwdCancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUI.i("chairPwdCancelView clicked");
                chairPwdDialog.dismiss();
            }
        });
        chairPwdSureView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUI.i("chairPwdSureView clicked");
                // If a chairman already exists, the apply request is not sent and a tip is shown
                // instead. The password dialog is dismissed on both paths.
                if (CallLogic.getIns().isHasChairman()) {
                    chairPwdDialog.dismiss();
                    showAlertDIalogOne(HomeActivity.this.getString(R.string.msg_tip),
                            getChairmanExistTip(), HomeActivity.this.getString(R.string.ok), null);
                } else {
                    chairPwdDialog.dismiss();
                    CommonManager.getInstance().getVoip()
                            .applyChairman(applyChairtype, chairPwd.getText().toString());
                }
            }
        });
        // The same inflated view is reused on every call, so on dismiss it is detached from its
        // parent and the dialog reference is cleared. This lets the next call build a fresh dialog
        // around the view.
        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != chairPwd) {
                    chairPwd.setText("");
                }

                // 对话框关闭时，从父布局移除其视图
                if (applyChairmanDialogView != null
                        && applyChairmanDialogView.getParent() != null) {
                    ((ViewGroup) applyChairmanDialogView.getParent())
                            .removeView(applyChairmanDialogView);
                }
                if (null != chairPwdDialog) {
                    chairPwdDialog = null;
                }
                // 隐藏软键盘
                hideSoftInputBoard(applyChairmanDialogView);
            }
        };
        chairPwdDialog = new Dialog(this, R.style.Theme_custom_dialog);
        chairPwdDialog.setContentView(applyChairmanDialogView);
        chairPwdDialog.setOnDismissListener(dismissListener);

        chairPwdDialog.show();
    }

    private void setDisplayTip(String tip) {
        isTiping = true;
        tipDisplay.setText(tip);
        // After 3000 ms the title is restored. A chairman sees the counts as they are at that
        // moment, for example "(2/5)".
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                isTiping = false;
                tipDisplay
                        .setText(CallLogic.getIns().isChairman() ? getString(R.string.conf_list)
                                + "(" + inConfCount + "/" + allConfCount + ")"
                                : getString(R.string.conf_list));
            }

        }, 3000);
    }

    public void initEndConfDialog() {
        if (endConfDialogView == null) {
            endConfDialogView = this.getLayoutInflater().inflate(
                    R.layout.end_conf_layout, null);
        }
        this.endConfView = (TextView) endConfDialogView.findViewById(R.id.end_conf);
        this.endConfView.setTextColor(Color.RED);
        this.localHangupView = endConfDialogView.findViewById(R.id.local_hangup);
        this.cancelView = endConfDialogView.findViewById(R.id.end_conf_cancel);
        endConfView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUI.i("endConfView clicked");
                CommonManager.getInstance().getVoip().endConf();
                ConfigApp app = ConfigApp.getInstance();
                // The data conference is terminated only when data was received. The end request
                // itself is always sent.
                if (app.isReceivedData()) {
                    CommonManager.getInstance().getVoip().terminateDataConf();
                }
                endConfDialog.dismiss();
            }
        });

        this.localHangupView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUI.i("localHangupView clicked");
                // 本地挂断
                CallFragment.sendHandlerMessage(3, null);
                endConfDialog.dismiss();
            }
        });

        this.cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUI.i("cancelView clicked");
                endConfDialog.dismiss();
            }
        });

        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

                if (endConfDialogView != null && endConfDialogView.getParent() != null) {
                    ((ViewGroup) endConfDialogView.getParent()).removeView(endConfDialogView);
                }
                if (null != endConfDialog) {
                    endConfDialog = null;
                }
            }
        };
        endConfDialog = new Dialog(HomeActivity.this, R.style.Theme_custom_dialog);
        endConfDialog.setOnDismissListener(dismissListener);
        // A view can belong to only one parent, so the reused view is detached before it is placed
        // into the new dialog.
        if (endConfDialogView != null && endConfDialogView.getParent() != null) {
            ((ViewGroup) endConfDialogView.getParent()).removeView(endConfDialogView);
        }
        endConfDialog.setContentView(endConfDialogView);
        endConfDialog.show();
    }

    private void onRecord(final boolean recording) {

        if (null != callFragment) {
            callFragment.recodeImg(recording);
        }
        // The recording state is stored even when there is no call fragment to update.
        ConfigApp.getInstance().setRecording(recording);
    }

    private void onUnSupportConveneReceived(final boolean unSupport) {
        // The work is posted to the UI thread, so this may be called from any thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                LogUI.i("on unSupport" + unSupport);
                if (unSupport) {
                    confEnterLayout.setVisibility(View.GONE);
                    confField.setVisibility(View.GONE);
                    // On a pad layout, while attendees are being added, only the entry views are
                    // hidden and no navigation changes.
                    if (isPadLayout && CallLogic.getIns().isAddAttendeeInConf()) {
                        LogUI.e("on unSupport and isAddAttendeeInConf do nothing else");
                        return;
                    }
                    // In the gray state, adding attendees returns to the conference list.
                    // Otherwise everything is reset and the user goes back to the settings tab if
                    // it is visible, or to contacts if not.
                    if (isSetGray) {
                        if (CallLogic.getIns().isAddAttendeeInConf()) {
                            LogUI.i("add attend cancel");
                            switchToConfListView();
                        } else {
                            confResetViewAndData();
                            if (confFragment != null) {
                                confFragment.reset();
                            }
                            setGrayEnable(true);
                            refreshNavigation();
                            if (settingAreaLayout.getVisibility() == View.VISIBLE) {
                                doSettingField(settingField);
                            } else {
                                doContactsField(contactsField);
                            }
                            hideSoftInputBoard();
                        }
                        return;
                    } else if (tabFragmentShow == 16) {
                        refreshNavigation();
                        doContactsField(contactsField);
                        hideSoftInputBoard();
                    }
                } else {
                    confEnterLayout.setVisibility(View.VISIBLE);
                    // pad下不显示导航栏
                    if (!isPadLayout) {
                        confField.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }

    private void doRemainTimeDialog(long realTime) {
        // With net type SMC the dialog is shown once with the given time and no countdown is
        // started.
        if (ConfigApp.getInstance().getNetTypeStr().equals("SMC")) {
            showTimeUpDialog(realTime);
        } else {
            // Any running countdown is stopped before the field is overwritten, so only one timer
            // ever decrements realTime.
            stopMediaxConfTimer();
            this.realTime = realTime;
            mediaxConfTimer = new TeTimer("doRemainTimeDialog");
            // The timer fires at once and then every 60000 ms, and each run counts realTime down
            // by one minute. The dialog appears only while 1 to 10 minutes remain. For example, a
            // start value of 12 shows nothing on the first two runs, shows the dialog for 10 down
            // to 1, shows nothing at 0, and stops on the run that finds -1.
            TimerTask timerTask = new TimerTask() {
                public void run() {
                    LogUI.i("realTime" + HomeActivity.this.realTime);
                    if (HomeActivity.this.realTime < 0) {
                        LogUI.i("realTime < 0");
                        stopMediaxConfTimer();
                        return;
                    }
                    // The value is copied before the decrement so the posted dialog shows the
                    // minute this run counted, even if it runs after realTime has moved on.
                    final long noDelayTime = HomeActivity.this.realTime;
                    if (noDelayTime > 0L
                            && noDelayTime <= 10L) {
                        handler.post(new Runnable() {
                            public void run() {
                                showTimeUpDialog(noDelayTime);
                            }
                        });
                    }
                    HomeActivity.this.realTime--;
                }
            };

            // 每隔1分钟执行一次，总共要执行realTime次数（Minute）
            mediaxConfTimer.schedule(timerTask, 0, 60000L);
        }
    }

    private String getReasonStr(int reason) {
        // An unknown reason falls back to the first reason text.
        String str = getString(R.string.call_attendee_failed_reason1);
        switch (reason) {
            case 1:
                str = getString(R.string.call_attendee_failed_reason1);
                break;
            case 2:
                str = getString(R.string.call_attendee_failed_reason2);
                break;
            case 3:
                str = getString(R.string.call_attendee_failed_reason3);
                break;
            case 4:
                str = getString(R.string.call_attendee_failed_reason4);
                break;
            case 5:
                str = getString(R.string.call_attendee_failed_reason5);
                break;
            default:
                break;
        }
        return str;
    }

    public void sendMsgToMeettinglistFragment(int what, Object obj) {
        // Messages are dropped when no activity is registered in instance, when no list fragment
        // exists, or when neither list container is visible.
        if (null == instance.ins || null == meettingListFragment) {
            LogUI.e("HomeActivity is null or meettingListFragment is null, return");
            return;
        }
        if ((null != meettingListFrameLayout && meettingListFrameLayout.getVisibility() == View.VISIBLE)
                || (null != meettingListPortraitLayout && meettingListPortraitLayout.getVisibility() == View.VISIBLE)) {
            LogUI.i("home send msg to meettingListFragment enter, what:" + what);
            meettingListFragment.sendHandlerMessage(what, obj);
        }
    }

    private void backFromMeettingList() {
        if (isPadLayout) {// 平板处理
            meettingListFrameLayout.setVisibility(View.GONE);
            confCreateMainView.setVisibility(View.VISIBLE);
        } else {// 手机处理
            // The tag holds the visibility to restore. It is applied only when it is an Integer;
            // otherwise the view keeps its current state.
            Object tag = homeRightTopView.getTag();
            if (tag != null && tag instanceof Integer) {
                homeRightTopView.setVisibility((Integer) homeRightTopView.getTag());
            }
            meettingListPortraitLayout.setVisibility(View.GONE);
        }
    }

    private void showLoadMeettingLayout() {
        if (null != tvNoMeetting) {
            tvNoMeetting.setVisibility(View.GONE);
        }
        if (null != loadMeettingLayout) {
            loadMeettingLayout.setVisibility(View.VISIBLE);
        }
    }

    private void getConfList() {
        LogUI.i("getConfList enter");
        String confId = ConfigApp.getInstance().getVoipNumber();
        // No request is sent while voip is null. The voip number is passed as the id, with the end
        // time taken from DateUtil.
        if (CommonManager.getInstance().getVoip() == null) {
            LogUI.i("voip is null, return");
            return;
        }
        CommonManager.getInstance().getVoip()
                .getConfList(confId, DateUtil.getEndTime(), 8,
                        1);
    }

    private void setConfInfo(ConfList confList) {
        // A null list, a zero count, an empty or null entry list, and a null first entry all end
        // in clearConfInfo.
        if (null == confList || 0 == confList.getConfCount()) {
            LogUI.e("confList is null or confCount = 0");
            clearConfInfo();
            return;
        }

        List<ConfInfo> list = confList.getConfInfoList();
        if (null == list || list.isEmpty()) {
            LogUI.e("confList.getConfInfoList() is null or list.size() = 0");
            clearConfInfo();
            return;
        }

        // Only the first conference in the list is shown.
        confInfo = list.get(0);
        if (null != confInfo) {
            meettingComingLayout.setVisibility(View.VISIBLE);
            noMeettingLayout.setVisibility(View.GONE);
            bookConfTitle.setText(confInfo.getConfName());
            bookConfTime.setText(DateUtil.getConfTime(confInfo));
            boolean isConfStart = DateUtil.isConfStart(confInfo.getUdwConfStartTime());
            // Join stays disabled until DateUtil reports that the start time has been reached.
            joinConfBtn.setEnabled(isConfStart);
        } else {
            LogUI.e("the first of list is null");
            clearConfInfo();
        }

    }

    /**
     * This also hides the loading view, so a finished query never leaves the spinner visible.
     */
    private void clearConfInfo() {
        confInfo = null;
        meettingComingLayout.setVisibility(View.GONE);
        noMeettingLayout.setVisibility(View.VISIBLE);
        tvNoMeetting.setVisibility(View.VISIBLE);
        loadMeettingLayout.setVisibility(View.GONE);

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // isClickable is cleared here and never set back in this method, so repeated grant
        // callbacks open the video fragment only once.
        if (4 == requestCode && isClickable) {
            isClickable = false;
            showOrDismissVideoFragment();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The settings dialog is offered only when the camera is permanently denied. A plain
        // denial does nothing.
        if (4 == requestCode && EasyPermissions
                .somePermissionPermanentlyDenied(this, Manifest.permission.CAMERA)) {
            EasyPermissions.showSettingsPermissionsDialog(
                    this,
                    getString(R.string.permission_camera_setting),
                    null,
                    null,
                    null,
                    requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are handed to EasyPermissions, which calls back into onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded only when a call fragment exists.
        if (null != callFragment) {
            callFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void setViewVisibility(View view, int visibility) {
        // A null view is ignored.
        if (null != view) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Android 8.0 上固定使用应用主题
     */
    @Override
    public void setTheme(int resid) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            super.setTheme(R.style.AppTheme);
        } else {
            super.setTheme(resid);
        }
    }
}
