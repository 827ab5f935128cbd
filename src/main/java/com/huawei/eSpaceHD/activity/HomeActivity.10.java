/*
 * Resets the home screen and conference state when a call ends, and drives the dialogs, timers and
 * status areas used around a conference. closeCallBackToHome is the main reset: it clears call
 * flags, restores navigation drawables, empties site lists, and on phone layouts reopens the tab
 * recorded in tabFragmentShow. The chairman-password and end-conference dialogs inflate their
 * content view once and reuse it, detaching it from its old parent each time a dialog closes. The
 * remaining-time reminder either shows a dialog at once or counts down on a timer that posts
 * dialogs through the handler. The small static listener classes send their work to singletons or
 * to the static handler message entry point.
 */
package com.huawei.eSpaceHD.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.adapter.ConferenceListAdapter;
import com.huawei.app.application.BaseActivity;
import com.huawei.app.popupwindow.SettingMorePopWindow;
import com.huawei.common.CommonManager;
import com.huawei.common.ConfigApp;
import com.huawei.common.LogUI;
import com.huawei.logic.CallLogic;
import com.huawei.manager.DataCallBack;
import com.huawei.manager.DataManager;
import com.huawei.service.eSpaceService;
import com.huawei.util.DateUtil;
import com.huawei.util.EasyPermissions;
import com.huawei.util.LayoutUtil;
import com.huawei.utils.TeTimer;
import confctrl.object.ConfInfo;
import confctrl.object.ConfList;
import confctrl.object.SiteInfo;

import imssdk.MTNumberContainer;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class HomeActivity extends BaseActivity implements SettingMorePopWindow.SettingMoreServer, View.OnClickListener,
        DataCallBack.DataImportCallBack, DataCallBack.DataExportCallBack, EasyPermissions.PermissionCallback {
    /**
     * Static holder; sendMsgToMeettinglistFragment forwards nothing while its ins field is null.
     */
    private static Instance instance = new Instance();

    private MeettingListFragment meettingListFragment;
    private FrameLayout meettingListFrameLayout;// mettinglist ui for pad

    private FrameLayout meettingListPortraitLayout;// for phone
    private View homeRightTopView;

    private CallFragment callFragment;
    private ConferenceFragment confFragment;

    /**
     * Tab code read by resetShowFragment: 1 contacts, 2 dial, 4 call record, 8 settings, 16
     * conference; 0 or any other value restores nothing. onUnSupportConveneReceived also treats 16
     * as the conference tab being open.
     */
    private int tabFragmentShow = 0;
    /**
     * Chooses the pad branch in closeCallBackToHome, backFromMeettingList and
     * onUnSupportConveneReceived.
     */
    private boolean isPadLayout = false;

    private View contactsField;
    private View dialField;
    private View confField;
    private View settingField;
    private TextView tipDisplay;
    private Button homeTipButton;
    private FrameLayout contactAreaLayout;
    private FrameLayout settingAreaLayout;
    private View applyChairmanBtn;
    private Dialog chairPwdDialog;
    private View applyChairmanDialogView;
    private EditText chairPwd;
    private View chairPwdCancelView;
    private View chairPwdSureView;
    /**
     * Passed with the typed password to applyChairman when the chairman dialog is confirmed.
     */
    private int applyChairtype;
    private Dialog endConfDialog;
    private View endConfDialogView;
    private TextView endConfView;
    private View localHangupView;
    private View cancelView;
    private View confCreateMainView;
    private View loadMeettingLayout;
    private View noMeettingLayout;
    private View tvNoMeetting;
    private ConfInfo confInfo;
    private View meettingComingLayout;
    private View confEnterLayout;
    private Button joinConfBtn;
    private TextView bookConfTitle;
    private TextView bookConfTime;
    /**
     * When true, closeCallBackToHome re-enables the grayed bar, resets the conference and setting
     * tab drawables, then clears it.
     */
    private boolean isConfrence;
    /**
     * Gate for onPermissionsGranted: a camera grant opens the video fragment only while this is
     * true, and clears it, so a repeated grant does nothing until it is set true again.
     */
    private boolean isClickable = true;

    private ConferenceListAdapter confListAdapter;

    private Handler handler;
    private MTNumberContainer currentBroadMT;

    /**
     * Sites of the current conference; emptied in closeCallBackToHome together with the service's
     * site map.
     */
    private ArrayList<SiteInfo> confContacts = new ArrayList<SiteInfo>(0);

    private boolean isSetGray = false;
    /**
     * inConfCount and allConfCount fill the "(in/all)" suffix of the chairman's list title in
     * setDisplayTip.
     */
    private int inConfCount;
    private int allConfCount;
    /**
     * True during the 3 second window in which setDisplayTip shows a temporary message.
     */
    private boolean isTiping;
    private TeTimer mediaxConfTimer;
    /**
     * Countdown read and decremented by the reminder timer on each one-minute tick; below zero the
     * timer stops itself.
     */
    private long realTime;

    // reset UI and conference state after the call is closed
    private void closeCallBackToHome() {
        // Drops the broadcast site reference so a closed call no longer points at a site.
        currentBroadMT = null;
        backToWelcome();// to init call
        CallLogic.getIns().setAddAttendeeInconf(false);
        homeTipButton.setVisibility(View.GONE);
        // reset flag
        CallLogic.getIns().setMainView(false);
        // On pad the conference views are reset here; the dial panel is reopened only when the
        // contact area is visible and passcode mode is on.
        if (isPadLayout) {
            confResetViewAndData();
            if (contactAreaLayout.getVisibility() == View.VISIBLE && ConfigApp.getInstance().isCusPasscodeMode()) {
                // reset call/conf btn's drawable
                ImageView iv = (ImageView) dialField.findViewWithTag("Image");
                iv.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_dialpanel_focus));
                showDialFragment();
            }
        } else {
            // On phone the bottom tab bar is shown again and the conference fragment reset, if it
            // was created.
            setPhoneHomeBottomFieldVisiable(View.VISIBLE);
            if (confFragment != null) {
                confFragment.reset();
            }
        }
        // recover btnbar
        if (isConfrence) {
            setGrayEnable(true);
            isConfrence = false;
            // Only when the settings area is on screen, the conference tab goes back to normal
            // colors and the settings tab is shown as selected.
            if (settingAreaLayout.isShown()) {
                // recovery conf btn & text's drawable
                ImageView confImageView = (ImageView) confField.findViewWithTag("Image");
                confImageView.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_phone_conf_normal));
                if (((TextView) confField.findViewWithTag("Text")) != null) {
                    ((TextView) confField.findViewWithTag("Text")).setTextColor(getResources().getColor(
                            R.color.text_set_gray));
                }
                // set setting btn and text is selected
                ImageView settingImageView = (ImageView) settingField.findViewWithTag("Image");
                settingImageView.setImageDrawable(getResources().getDrawable(
                        R.drawable.te_mobile_home_phone_setting_selected));
                if (((TextView) settingField.findViewWithTag("Text")) != null) {
                    ((TextView) settingField.findViewWithTag("Text")).setTextColor(getResources().getColor(
                            R.color.text_blue));
                }
            }
        }
        LogUI.i("clear confContacts");
        // The list view and end-conference dialog are closed before the site data is cleared, so
        // no open view is left showing sites that no longer exist.
        dismissConferenceListView();
        if (endConfDialog != null && endConfDialog.isShowing()) {
            endConfDialog.dismiss();
        }
        if (confFragment != null) {
            confFragment.enableConfBtn(true);
        }
        confContacts.clear();
        if (eSpaceService.getService() != null && eSpaceService.getService().confManager != null) {
            eSpaceService.getService().confManager.clearConfSiteInfosMap();
        }
        setPreviewBtnUserable();
        // The expanded position is read from the adapter before closeCallclearAdapter clears it;
        // notifyDataSetChanged then redraws the emptied list.
        collapseConfListViewGroup(confListAdapter.getCurExpandedPos());
        LogUI.i("collapse:" + confListAdapter.getCurExpandedPos());
        confListAdapter.closeCallclearAdapter();
        confListAdapter.notifyDataSetChanged();
        if (applyChairmanBtn != null) {
            applyChairmanBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.te_image_applychairman));
        }
        LayoutUtil.getInstance().resetFloatWinPos();

        // Only phone layouts restore the previously shown tab; pad layouts were handled above.
        if (!ConfigApp.getInstance().isUsePadLayout()) {
            resetShowFragment();
        }
    }

    // reset show fragment when close call to homeactivity
    private void resetShowFragment() {
        LogUI.i("resetShowFragment");
        // Example: tabFragmentShow 4 reopens the call record fragment; 0 leaves the current
        // fragment as it is.
        switch (tabFragmentShow) {
            case 1:
                showContactsFragment();
                break;
            case 4:
                showCallRecordFragment();
                break;
            case 2:
                showDialFragment();
                break;
            case 8:
                showSettingFragment();
                break;
            case 16:
                showConfFragment();
                break;
            default:
                break;
        }
    }

    /**
     * The content view is inflated only on the first call and reused; listeners and a new Dialog
     * are created on every call, so each call shows the dialog at once.
     */
    private void initApplyChairmanDialog() {
        if (applyChairmanDialogView == null) {
            applyChairmanDialogView = getLayoutInflater().inflate(R.layout.apply_chairman_layout, null);
        }
        chairPwd = (EditText) applyChairmanDialogView.findViewById(R.id.pswdEditView);
        applyChairmanDialogView.setOnClickListener(this);
        chairPwd.setOnFocusChangeListener(new ChairPwdFocusListener());
        chairPwdCancelView = applyChairmanDialogView.findViewById(R.id.btn_cancle);
        chairPwdSureView = applyChairmanDialogView.findViewById(R.id.btn_sure);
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
                // If a chairman already exists, a tip is shown instead of sending the request;
                // otherwise applyChairman gets applyChairtype and the typed password.
                if (CallLogic.getIns().isHasChairman()) {
                    chairPwdDialog.dismiss();
                    showAlertDIalogOne(getString(R.string.msg_tip), getChairmanExistTip(),
                            getString(R.string.ok), null);
                } else {
                    chairPwdDialog.dismiss();
                    CommonManager.getInstance().getVoip()
                            .applyChairman(applyChairtype, chairPwd.getText().toString());
                }
            }
        });
        // On dismiss the password is wiped, the reused view is taken off its parent so the next
        // Dialog can use it, and the field is nulled so a stale dialog is not dismissed again.
        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                if (chairPwd != null) {
                    chairPwd.setText("");
                }
                if (applyChairmanDialogView != null && applyChairmanDialogView.getParent() != null) {
                    ((ViewGroup) applyChairmanDialogView.getParent()).removeView(applyChairmanDialogView);
                }
                if (chairPwdDialog != null) {
                    chairPwdDialog = null;
                }
                hideSoftInputBoard(applyChairmanDialogView);
            }
        };
        chairPwdDialog = new Dialog(this, R.style.Theme_custom_dialog);
        chairPwdDialog.setContentView(applyChairmanDialogView);
        chairPwdDialog.setOnDismissListener(dismissListener);
        chairPwdDialog.show();
    }

    /**
     * Moves the cursor to the end of the text on any focus change and shows the password hint only
     * while the field is unfocused.
     */
    private static class ChairPwdFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText et = (EditText) v;
            et.setSelection(et.getText().toString().length());
            if (hasFocus) {
                et.setHint("");
            } else {
                et.setHint(R.string.please_input_pwd);
            }
        }
    }

    /**
     * Shows a tip for 3000 ms and then restores the list title. Example: a chairman with
     * inConfCount 3 and allConfCount 5 sees "conf_list(3/5)"; the counts are read when the
     * runnable runs, not when it is posted.
     */
    private void setDisplayTip(String tip) {
        isTiping = true;
        tipDisplay.setText(tip);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isTiping = false;
                tipDisplay
                        .setText(CallLogic.getIns().isChairman()
                                ? getString(R.string.conf_list) + "(" + inConfCount + "/"
                                + allConfCount + ")" : getString(R.string.conf_list));
            }
        }, 3000);
    }

    // when endconf success the dialog auto dismiss
    public void initEndConfDialog() {
        // Offers three choices: end the conference for all, hang up locally, or cancel. The reused
        // view is inflated once, like the chairman dialog.
        if (endConfDialogView == null) {
            endConfDialogView = getLayoutInflater().inflate(R.layout.end_conf_layout, null);
        }
        endConfView = (TextView) endConfDialogView.findViewById(R.id.end_conf);
        endConfView.setTextColor(Color.RED);
        localHangupView = endConfDialogView.findViewById(R.id.local_hangup);
        cancelView = endConfDialogView.findViewById(R.id.end_conf_cancel);
        endConfView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUI.i("endConfView clicked");
                // Ends the conference and, when data has been received, also ends the data
                // conference before closing the dialog.
                CommonManager.getInstance().getVoip().endConf();
                if (ConfigApp.getInstance().isReceivedData()) {
                    CommonManager.getInstance().getVoip().terminateDataConf();
                }
                endConfDialog.dismiss();
            }
        });
        localHangupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUI.i("localHangupView clicked");
                // Local hang-up is passed to CallFragment as handler message 3 instead of ending
                // the conference.
                CallFragment.sendHandlerMessage(3, null);
                endConfDialog.dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUI.i("cancelView clicked");
                endConfDialog.dismiss();
            }
        });
        // Detaches the reused view and nulls the dialog field on every dismiss, whichever button
        // caused it.
        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                if (endConfDialogView != null && endConfDialogView.getParent() != null) {
                    ((ViewGroup) endConfDialogView.getParent()).removeView(endConfDialogView);
                }
                if (endConfDialog != null) {
                    endConfDialog = null;
                }
            }
        };
        endConfDialog = new Dialog(this, R.style.Theme_custom_dialog);
        endConfDialog.setOnDismissListener(dismissListener);
        // A view that still has a parent cannot be added to another one (Android throws
        // IllegalStateException), so it is detached before setContentView.
        if (endConfDialogView != null && endConfDialogView.getParent() != null) {
            ((ViewGroup) endConfDialogView.getParent()).removeView(endConfDialogView);
        }
        endConfDialog.setContentView(endConfDialogView);
        endConfDialog.show();
    }

    /**
     * Keeps the call fragment's record icon and the global recording flag in step.
     */
    private void onRecord(boolean isRecord) {
        if (callFragment != null) {
            callFragment.recodeImg(isRecord);
        }
        ConfigApp.getInstance().setRecording(isRecord);
    }

    /**
     * Updates views through runOnUiThread so the caller may be on any thread. If convening is not
     * supported, the conference entries are hidden and the screen leaves conference views; if it
     * is supported, the entries come back.
     */
    private void onUnSupportConveneReceived(final boolean unSupport) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUI.i("on unSupport" + unSupport);
                if (unSupport) {
                    confEnterLayout.setVisibility(View.GONE);
                    confField.setVisibility(View.GONE);
                    // On pad during add-attendee nothing else changes, so the attendee flow is not
                    // interrupted.
                    if (isPadLayout && CallLogic.getIns().isAddAttendeeInconf()) {
                        LogUI.e("on unSupport and isAddAttendeeInconf do nothing else");
                    } else {
                        if (isSetGray) {// when unsupport conf but isgray is true, viewshow conf tabs for
                            // add attendee
                            if (CallLogic.getIns().isAddAttendeeInconf()) {
                                LogUI.i("add attend cancel");// add attendee
                                switchToConfListView();
                            } else {
                                // Outside add-attendee the conference state is reset, the bar
                                // un-grayed, and the user moved to settings if that area is
                                // visible, else to contacts.
                                confResetViewAndData();
                                if (confFragment != null) {
                                    confFragment.reset();
                                }
                                setGrayEnable(true);
                                refreshNavigation();// refresh bottom navigation drawable
                                if (settingAreaLayout.getVisibility() == View.VISIBLE) {
                                    doSettingField(settingField);
                                } else {
                                    doContactsField(contactsField);
                                }
                                hideSoftInputBoard();
                            }
                        } else if (tabFragmentShow == 16) {
                            // confFragment is show and conf canceled, close the current page
                            refreshNavigation();
                            doContactsField(contactsField);
                            hideSoftInputBoard();
                        }
                    }
                } else {
                    confEnterLayout.setVisibility(View.VISIBLE);
                    // The bottom conference tab exists only on phone, so pad leaves it hidden.
                    if (!isPadLayout) {
                        confField.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Marks the reminder as canceled and stops the timer through the singleton, since this static
     * class holds no activity reference.
     */
    private static class CancelDialogOnclick implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            ConfigApp.getInstance().setCanceledRemainTimer(true);
            // 取消定时器
            HomeActivity.getInstance().stopMediaxConfTimer();
        }

    }

    // mediax方式这里只启动一次定时器
    private void doRemainTimeDialog(long time) {
        // For "SMC" the dialog is shown once with the given time; any other type restarts the
        // one-minute countdown timer.
        if (ConfigApp.getInstance().getNetTypeStr().equals("SMC")) {
            showTimeUpDialog(time);
        } else {
            // Any running timer is stopped first, so at most one countdown runs from here.
            stopMediaxConfTimer();
            realTime = time;
            mediaxConfTimer = new TeTimer("doRemainTimeDialog");
            TimerTask mediaxConfTimerTask = new TimerTask() {
                public void run() {
                    LogUI.i("realTime" + realTime);
                    if (realTime < 0) {
                        LogUI.i("realTime < 0");
                        stopMediaxConfTimer();
                    } else {
                        // The value is copied before the decrement so the posted dialog shows this
                        // tick's value. Trace with time 12: ticks show nothing at 12 and 11,
                        // dialogs at 10 down to 1, nothing at 0, then at -1 the timer stops.
                        final long noDelayTime = realTime;
                        if (noDelayTime > 0 && noDelayTime <= 10) {
                            // The timer task runs off the UI thread, so the dialog is posted
                            // through the handler.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showTimeUpDialog(noDelayTime);
                                }
                            });
                        }
                        realTime--;
                    }
                }
            };
            // First run is immediate (delay 0), then every 60000 ms.
            mediaxConfTimer.schedule(mediaxConfTimerTask, 0, 60000);// 启动一个定时，每隔一分钟提醒一次
        }
    }

    /**
     * Maps failure codes 1 to 5 to their messages; any other code, such as 0 or 7, falls back to
     * the reason1 text.
     */
    private String getReasonStr(int failedReason) {
        String reasonTip = getString(R.string.call_attendee_failed_reason1);
        switch (failedReason) {
            case 1:
                reasonTip = getString(R.string.call_attendee_failed_reason1);
                break;
            case 2:
                reasonTip = getString(R.string.call_attendee_failed_reason2);
                break;
            case 3:
                reasonTip = getString(R.string.call_attendee_failed_reason3);
                break;
            case 4:
                reasonTip = getString(R.string.call_attendee_failed_reason4);
                break;
            case 5:
                reasonTip = getString(R.string.call_attendee_failed_reason5);
                break;
            default:
                break;
        }
        return reasonTip;
    }

    public void sendMsgToMeettinglistFragment(int what, Object object) {
        if (instance.ins == null || meettingListFragment == null) {
            LogUI.e("HomeActivity is null or meettingListFragment is null, return");
        } else {
            // Messages are forwarded only while the pad or phone meeting list container is
            // visible; otherwise they are dropped without a log.
            if ((meettingListFrameLayout != null && meettingListFrameLayout.getVisibility() == View.VISIBLE)
                    || (meettingListPortraitLayout != null && meettingListPortraitLayout.getVisibility() == View.VISIBLE)) {
                LogUI.i("home send msg to meettingListFragment enter, what:" + what);
                meettingListFragment.sendHandlerMessage(what, object);
            }
        }
    }

    private void backFromMeettingList() {
        if (isPadLayout) {// for pad
            meettingListFrameLayout.setVisibility(View.GONE);
            confCreateMainView.setVisibility(View.VISIBLE);
        } else {
            // On phone the right top view gets back the visibility stored as an Integer in its
            // tag; with no such tag it stays as it is.
            Object object = homeRightTopView.getTag();
            if (object != null && object instanceof Integer) {
                homeRightTopView.setVisibility((Integer) homeRightTopView.getTag());
            }
            meettingListPortraitLayout.setVisibility(View.GONE);
        }
    }

    private void showLoadMeettingLayout() {
        if (tvNoMeetting != null) {
            tvNoMeetting.setVisibility(View.GONE);
        }
        if (loadMeettingLayout != null) {
            loadMeettingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests the conference list for the VoIP number with DateUtil's end time and the fixed
     * arguments 8 and 1; it returns early when there is no VoIP object.
     */
    private void getConfList() {
        LogUI.i("getConfList enter");
        String confNumberStr = ConfigApp.getInstance().getVoipNumber();
        if (CommonManager.getInstance().getVoip() == null) {
            LogUI.i("voip is null, return");
            return;
        } else {
            CommonManager.getInstance().getVoip()
                    .getConfList(confNumberStr, DateUtil.getEndTime(), 8, 1);
        }
    }

    /**
     * Only the first conference in the list is displayed; a null list, a zero count, an empty list
     * or a null first entry all fall back to clearConfInfo.
     */
    private void setConfInfo(ConfList confList) {
        if (confList == null || confList.getConfCount() == 0) {
            LogUI.e("confList is null or confCount = 0");
            clearConfInfo();
        } else {
            List<ConfInfo> list = confList.getConfInfoList();
            if (list == null || list.size() <= 0) {
                LogUI.e("confList.getConfInfoList() is null or list.size() = 0");
                clearConfInfo();
            } else {
                confInfo = list.get(0);
                if (confInfo != null) {
                    meettingComingLayout.setVisibility(View.VISIBLE);
                    noMeettingLayout.setVisibility(View.GONE);
                    bookConfTitle.setText(confInfo.getConfName());
                    bookConfTime.setText(DateUtil.getConfTime(confInfo));
                    // Join is enabled only once the conference start time has been reached, as
                    // judged by DateUtil.isConfStart.
                    boolean isConfStart = DateUtil.isConfStart(confInfo.getUdwConfStartTime());
                    joinConfBtn.setEnabled(isConfStart);
                } else {
                    LogUI.e("the first of list is null");
                    clearConfInfo();
                }
            }
        }
    }

    /**
     * Shows the empty-state text and also hides the loading view, reversing
     * showLoadMeettingLayout.
     */
    private void clearConfInfo() {
        confInfo = null;
        meettingComingLayout.setVisibility(View.GONE);
        noMeettingLayout.setVisibility(View.VISIBLE);
        tvNoMeetting.setVisibility(View.VISIBLE);
        loadMeettingLayout.setVisibility(View.GONE);
    }

    private static class ReloginBtnListener implements DialogInterface.OnClickListener {
        ReloginBtnListener() {}

        @Override
        public void onClick(DialogInterface dialog, int which) {
            CallLogic.getIns().forceCloseCall();
            // The process-killed flag is set after the call is force-closed and before message 212
            // is posted.
            ConfigApp.getInstance().setProcessKilled(true);
            /**
             * after forceclosecall to send handler
             */
            HomeActivity.sendHandlerMessage(212, null);
        }
    }

    private static class ConfirmDismissListener implements DialogInterface.OnClickListener {
        ConfirmDismissListener() {}

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }

    }

    /**
     * Forwards each non-null broadcast intent to the static handler as message 207; a null intent
     * is ignored.
     */
    private static class RegReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                HomeActivity.sendHandlerMessage(207, intent);
            }
        }

    }

    /**
     * Cancels the contact import in DataManager and then closes the dialog.
     */
    private static class ImportCancelListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            DataManager.getIns().importContactCancel();
            dialog.dismiss();
        }

    }

    /**
     * Releases the chairman role; the dialog is left for the framework to close.
     */
    private static class ReleaseChairListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            CommonManager.getInstance().getVoip().releaseChairman();
        }

    }

    private static class Instance {
        private HomeActivity ins;

        @Override
        public String toString() {
            // Exposes only the held activity reference, for logging.
            return "Instance [ins=" + ins + "]";
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only request code 4 is handled, and only once while isClickable is true.
        if (4 == requestCode && isClickable) {
            isClickable = false;
            showOrDismissVideoFragment();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only when the camera permission is permanently denied does this point the user to the
        // settings dialog; an ordinary denial does nothing.
        if (4 == requestCode && EasyPermissions.somePermissionPermanentlyDenied(this, "android.permission.CAMERA")) {
            EasyPermissions.showSettingsPermissionsDialog(this, getString(R.string.permission_camera_setting), null, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing this as the callback lets EasyPermissions report results to onPermissionsGranted
        // and onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the call fragment only if it exists; otherwise only the base
        // class sees them.
        if(callFragment != null){
            callFragment.onActivityResult(requestCode,resultCode,data);
        }
    }
}
