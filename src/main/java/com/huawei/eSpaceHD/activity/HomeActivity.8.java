/*
 * Runs the home screen of a conferencing client. It switches the right-hand area between a welcome
 * view, a local camera preview and an active call, and it hides or restores the side panels either
 * instantly or with slide animations. It imports and exports contacts, with one progress dialog
 * shared across the DataManager callbacks. It also reacts to broadcast intents about server
 * connection, login, certificate periods and SIP registration data. Two flags, isNeedFullScreen
 * and isCurrentFullScreen, carry the full-screen state between showCallLayout, showFullScreen,
 * exitFullScreen and backToWelcome. The fragments and dialogs are created lazily and reused, so
 * most methods assume an earlier initializer has already run.
 */
package com.huawei.eSpaceHD.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.application.BaseActivity;
import com.huawei.app.application.EspaceApp;
import com.huawei.app.dialog.CustomStyleProgressDialog;
import com.huawei.app.dialog.IOSStyleDialog;
import com.huawei.app.packagegroup.Builder;
import com.huawei.app.packagegroup.HintHomeListener;
import com.huawei.app.popupwindow.SettingMorePopWindow;
import com.huawei.app.popupwindow.SettingPopWindow;
import com.huawei.common.ActivityStackManager;
import com.huawei.common.ConfigApp;
import com.huawei.common.LogUI;
import com.huawei.common.PersonalContact;
import com.huawei.common.ResponseErrorCodeHandler;
import com.huawei.logic.CallLogic;
import com.huawei.manager.DataCallBack;
import com.huawei.manager.DataManager;
import com.huawei.util.AnimationUtil;
import com.huawei.util.EasyPermissions;
import com.huawei.util.LayoutUtil;
import com.huawei.util.TeMobileUIUtils;
import com.huawei.utils.DeviceManager;
import com.huawei.utils.StringUtil;
import com.huawei.voip.CallManager;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class HomeActivity extends BaseActivity implements SettingMorePopWindow.SettingMoreServer,View.OnClickListener,DataCallBack.DataImportCallBack,DataCallBack.DataExportCallBack, EasyPermissions.PermissionCallback
{

    /**
     * When true, the next showCallLayout hides the side panels at once through startFullScreen.
     * Both full-screen methods set it to false, and backToWelcome sets it back to true.
     */
    private boolean isNeedFullScreen = true;

    /**
     * Set to true by showFullScreen and startFullScreen, and set to false by exitFullScreen and
     * backToWelcome.
     */
    private boolean isCurrentFullScreen = true;


    private View settingBtnLayout;
   
    private SettingPopWindow settingWindow;

    private View settingImg;

    /**
     * backToWelcome sets this back to true; nothing else in this code changes it.
     */
    private boolean isClickable = true;

    /**
     * When true, backToWelcome makes homeRightTopView visible again after a call.
     */
    private boolean isPadLayout = false;
    private View homeLeft;
    private View homeRightTopView;
    private ViewGroup homeRightBottomView;
    private View confEnterLayout;
    private TextView bookConfType;
    private TextView confType;

    private View welcomeLayout;

    private CallFragment callFragment;
    private CallRecordFragment callRecordFragment;
    private PreviewFragment previewFragment;
    private FrameLayout callAreaLayout;

    private Dialog confTypeDialog;
    private RadioButton videoItem;

    private RadioGroup confTypeGroup;
    private RadioButton audioItem;
    private TextView confTypeCancelBtn;
    private View confTypeView;
    private FrameLayout meettingListPortraitLayout;
    /**
     * Created on the first showProgressDialog call and then reused for both import and export
     * progress. The progress and end callbacks dereference it, so a progress dialog must have been
     * shown before they fire.
     */
    private CustomStyleProgressDialog contactProgressDialog;

    private FrameLayout localVideoAreaLayout;

    private ImageView previewVideoBtn;

    private View previewVideoBtnLayout;

    private DialFragment dialFragment;
    private ContactsFragment contactsFragment;
    private GridView selectedContactsGridView;

    
    
    /**
     * The content view is inflated only once and kept, while a new Dialog wrapping it is built on
     * every call. The radio group is reset to video each time. Picking an item closes the dialog
     * and copies the chosen button's label into bookConfType when ConfigApp's isShenZhenGongAn
     * flag is set, otherwise into confType.
     */
    private void initConfTypeDialog(){
        if(null == confTypeView){
            confTypeView = getLayoutInflater().inflate(R.layout.conf_type_layout,null);
        }
        
        confTypeGroup = (RadioGroup) confTypeView.findViewById(R.id.conf_type_group); 
        audioItem = (RadioButton) confTypeGroup.findViewById(R.id.voice_item); 
        confTypeCancelBtn = (TextView) confTypeView.findViewById(R.id.btn_cancle);
        videoItem = (RadioButton) confTypeGroup.findViewById(R.id.video_item);
        audioItem.setChecked(false);
        videoItem.setChecked(true);
        confTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

                confTypeDialog.dismiss();
                RadioButton btn = (RadioButton) confTypeGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                if (ConfigApp.getInstance().isShenZhenGongAn()) {
                    bookConfType.setText(btn.getText());
                } else {
                    confType.setText(btn.getText());
                }
            }
            
        });
        
        // Cancel is handled by this activity's own onClick.
        confTypeCancelBtn.setOnClickListener(this);

        confTypeDialog = new Dialog(this, R.style.Theme_custom_dialog);
        confTypeDialog.setContentView(confTypeView);
    }

    
    /**
     * With no network it only shows a toast. A choice of 1 always ends in doLogin, and if the call
     * manager is already registered with no active call it unregisters first. Any other choice
     * unregisters only when CallLogic reports VoIP status 0. Otherwise it shows an alert on the
     * current top activity saying the user cannot go offline while talking.
     */
    private void handSelfStatus(Integer statusChoice) {

        if (!DeviceManager.isNetworkAvailable(this)) {
            showToastMsg(getString(R.string.nowifitip));
        }else {
            // The Integer is unboxed for this comparison, so a null choice throws here rather than
            // taking either branch.
            if (statusChoice == 1) {
                if (mServiceProxy != null && mServiceProxy.getCallManager() != null) {
                    if (CallManager.State.REGISTED == mServiceProxy.getCallManager().getStatus()
                            && CallLogic.getIns().getVoipStatus() == 0) {
                        LogUI.i("unregiste before dologin");
                        doUnregiste(statusChoice);
                    }
                }
                doLogin();
            } else {
                if (CallLogic.getIns().getVoipStatus() == 0) {
                    LogUI.i("Call is closed unRegiste");
                    doUnregiste(statusChoice);
                } else {
                    ActivityStackManager.INSTANCE.getCurrentActivity().showAlertDialog(getString(R.string.ok),
                            getString(R.string.talking_unable_offline), getString(R.string.ok), new ConfirmDismissListener(),
                            null,null, null);

                }
            }
        }
    }

    /**
     * Calls mServiceProxy and its call manager without null checks, so callers must have both set.
     * The self status is recorded before unregistering, and the app is then marked offline.
     */
    private void doUnregiste(Integer statusChoice) {
        setSelfStatus(statusChoice.intValue());
        mServiceProxy.getCallManager().unRegister();
        EspaceApp.getIns().setOnlineStatus("offline");
    }

    /**
     * The popup is built once. Its dismiss listener clears the selected state of the settings
     * button and image, so the button never stays highlighted after the popup closes.
     */
    private void showSettingPopWindow(View view) {

        if (settingWindow == null) {
            settingWindow = new SettingPopWindow(this, this);
            settingWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {

                    if (settingBtnLayout != null) {
                        settingBtnLayout.setSelected(false);
                        settingImg.setSelected(false);
                    }
                }
            });
        }
        settingWindow.show(view);
    }


    /**
     * Adds the preview fragment to the video area only the first time. The field is assigned
     * before the commit, so it stays non-null even if the commit throws and only the log records
     * that.
     */
    private void initPreviewFragment() {
        if (previewFragment == null) {
            previewFragment = new PreviewFragment();
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transation = manager.beginTransaction();
            transation.replace(R.id.videoAreaLayout_home, previewFragment);
            try {
                // The state-loss commit does not throw when it runs after the activity has saved
                // its state; any other IllegalStateException is caught and only logged.
                transation.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                LogUI.d("IllegalStateException error.");
            }
        }

    }

    /**
     * Toggles on the current visibility of the local video area. Hiding it restores the welcome
     * view, and the conference entry appears only when ConfigApp does not report isUnSupport.
     * Showing it hides welcome, conference entry and call area together. It passes true to
     * openOrCloseCamera when hiding and false when showing, and swaps the button icon to match.
     * previewFragment must already exist.
     */
    private void showOrDismissVideoFragment() {
        if (localVideoAreaLayout.getVisibility() == View.VISIBLE) {
            localVideoAreaLayout.setVisibility(View.GONE);
            callAreaLayout.setVisibility(View.GONE);
            welcomeLayout.setVisibility(View.VISIBLE);
            LogUI.i("dismiss video fragment isUnSupport is" + ConfigApp.getInstance().isUnSupport());
            if (ConfigApp.getInstance().isUnSupport()) {
                confEnterLayout.setVisibility(View.GONE);
            } else {
                confEnterLayout.setVisibility(View.VISIBLE);
            }
            previewFragment.openOrCloseCamera(true);
            previewVideoBtn.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_camera_close));

        } else {
            localVideoAreaLayout.setVisibility(View.VISIBLE);
            welcomeLayout.setVisibility(View.GONE);
            confEnterLayout.setVisibility(View.GONE);
            callAreaLayout.setVisibility(View.GONE);
            previewFragment.openOrCloseCamera(false);
            previewVideoBtn.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_camera_open));
        }
    }

    /**
     * Acts only while the preview is visible, so a second call does not toggle the preview back
     * on.
     */
    public void closeLocalCamPreview() {
        if (localVideoAreaLayout.getVisibility() == View.VISIBLE) {
            showOrDismissVideoFragment();
        }
    }

    /**
     * The dialog is reused, so style, neutral button and title are set again on every call. This
     * lets import and export share it with different texts and cancel actions.
     */
    protected void showProgressDialog(String title, String btnInfo, DialogInterface.OnClickListener btnLisener) {
        if (contactProgressDialog == null) {
            contactProgressDialog = new CustomStyleProgressDialog(this);
        }
        contactProgressDialog.setProgressStyle(CustomStyleProgressDialog.STYLE_HORIZONTAL_MSG_CENTER);
        contactProgressDialog.setButton(DialogInterface.BUTTON_NEUTRAL, btnInfo, btnLisener);
        contactProgressDialog.setTitle(title);
        contactProgressDialog.show();
    }

    /**
     * Same lazy pattern as initPreviewFragment. callFragment is assigned before the commit, and a
     * failed commit is only logged.
     */
    private void initCallFragment() {
        if (callFragment == null) {
            callFragment = new CallFragment();

            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transation = manager.beginTransaction();
            transation.replace(R.id.call_frag_layout, callFragment);
            try {
                transation.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                LogUI.d("IllegalStateException error.");
            }
        }
    }


    /**
     * Shows the call area over welcome and conference entry. If no full-screen switch has happened
     * since the last return to welcome, it also hides the side panels at once, without animation.
     */
    private void showCallLayout() {
        callAreaLayout.setVisibility(View.VISIBLE);
        welcomeLayout.setVisibility(View.GONE);
        confEnterLayout.setVisibility(View.GONE);
        if (isNeedFullScreen) {
            startFullScreen();
        }
    }

    /**
     * Resets the call UI to the welcome state. Portrait orientation is forced only when ConfigApp
     * does not ask for the pad layout. The flags are reset so that the next showCallLayout hides
     * the panels again.
     */
    public synchronized void backToWelcome() {
        dialFragment.reset();
        isClickable = true;
        if(!ConfigApp.getInstance().isUsePadLayout()){
            LogUI.i("ActivityInfo.SCREEN_ORIENTATION_PORTRAIT");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            
        }
        welcomeLayout.setVisibility(View.VISIBLE);
        confEnterLayout.setVisibility(View.VISIBLE);
        // Clears any slide animation left on the panels before they are made visible again.
        homeLeft.clearAnimation();
        homeRightTopView.clearAnimation();
        homeLeft.setVisibility(View.VISIBLE);
        if(isPadLayout){
            homeRightTopView.setVisibility(View.VISIBLE);
        }
        // When the portrait meeting list is showing, the top view is hidden again and tagged 0
        // even if the pad-layout branch just showed it.
        if(null != meettingListPortraitLayout && meettingListPortraitLayout.getVisibility() == View.VISIBLE && homeRightTopView.getVisibility() == View.VISIBLE){
            homeRightTopView.setTag(0);
            homeRightTopView.setVisibility(View.GONE);
        }
        callAreaLayout.setVisibility(View.GONE);
        localVideoAreaLayout.setVisibility(View.GONE);
        setPreviewBtnUserable();
        isNeedFullScreen = true;
        isCurrentFullScreen = false;
    }
    
    /**
     * Animated counterpart of startFullScreen. The bottom container's tag carries the call
     * fragment's root view for AnimationUtil to use. The left panel slides out, the call area
     * scales up and the top view slides away.
     */
    private void showFullScreen(){
        isNeedFullScreen = false;
        isCurrentFullScreen = true;
        homeRightBottomView.setTag(callFragment.getRootView());
        AnimationUtil.slideOutToLeft(homeLeft);
        AnimationUtil.subLayoutScaleBig(homeRightBottomView, this, callFragment);
        AnimationUtil.subLayoutSlidOutTop(homeRightTopView);
    }
    
    /**
     * Hides the left and top panels instantly and records the same flag state as showFullScreen.
     */
    private void startFullScreen(){
        isNeedFullScreen = false;
        isCurrentFullScreen = true;
        homeLeft.setVisibility(View.GONE);
        homeRightTopView.setVisibility(View.GONE);
    }

    /**
     * Re-enables and shows the preview button that closeLocalCamera disabled and hid.
     */
    public void setPreviewBtnUserable() {
        previewVideoBtnLayout.setEnabled(true);
        previewVideoBtn.setEnabled(true);
        previewVideoBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Disables and hides the preview button and sets its closed icon. It closes the camera only if
     * the preview is visible at that moment, which avoids closing one that is already closed.
     */
    private void closeLocalCamera() {
        previewVideoBtnLayout.setEnabled(false);
        previewVideoBtn.setEnabled(false);
        previewVideoBtn.setVisibility(View.GONE);
        previewVideoBtn.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_camera_close));

        if (localVideoAreaLayout.getVisibility() == View.VISIBLE) {
            previewFragment.openOrCloseCamera(true);
            localVideoAreaLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reverses showFullScreen with animations. The call area scales back to getCallViewWidth by
     * getCallViewHeight. Only isCurrentFullScreen is cleared, so isNeedFullScreen stays false and
     * showCallLayout will not hide the panels again until backToWelcome.
     */
    private synchronized void exitFullScreen(){
        homeRightBottomView.setTag(callFragment.getRootView());
        homeLeft.setTag(homeRightTopView);
        AnimationUtil.slideInFromLeft(homeLeft);
        AnimationUtil.subLayoutScaleSmall(homeRightBottomView,getCallViewWidth(),getCallViewHeight(), callFragment);
        AnimationUtil.subLayoutSlidInFromTop(homeRightTopView);
        isCurrentFullScreen = false;
        dialFragment.reset();
    }

    /**
     * Starts an import and maps DataManager's return code to a reaction. Codes -7 to -3 each show
     * their own tip. Code 0 opens the progress dialog. Any other code shows a dialog that includes
     * the number, with an OK that goes to HintHomeListener carrying the path and title, plus a
     * Cancel. Both dialogs are built up front, but at most one is shown.
     */
    protected void contactImport(String filePath, String filePathTitle) {
        int check = DataManager.getIns().importContacts(new File(filePath), this, true, filePathTitle);
        IOSStyleDialog dialog = new Builder(HomeActivity.this).create();
        dialog.setTitle(R.string.import_contact);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getText(R.string.cancel), new ConfirmDismissListener());
        IOSStyleDialog dialog2 = new Builder(HomeActivity.this).create();
        dialog2.setTitle(R.string.msg_tip);
        dialog2.setButton(DialogInterface.BUTTON_NEUTRAL, getText(R.string.ok), new ConfirmDismissListener());
        switch (check) {
            case -7:
                dialog2.setMessage(getString(R.string.import_fail_nocontact));
                dialog2.show();
                LogUI.e(getString(R.string.import_fail_nocontact));
                break;
            case -6:
                dialog2.setMessage(getString(R.string.import_fail_format));
                dialog2.show();
                LogUI.e(getString(R.string.import_fail_format));
                break;
            case -5:
                dialog2.setMessage(getString(R.string.import_fail_empty));
                dialog2.show();
                LogUI.e(getString(R.string.import_fail_empty));
                break;
            case -4:
                dialog2.setMessage(getString(R.string.import_fail_large));
                dialog2.show();
                LogUI.e(getString(R.string.import_fail_large));
                break;
            case -3:
                dialog2.setMessage(getString(R.string.memory_out));
                dialog2.show();
                LogUI.e(getString(R.string.memory_out));
                break;
            case 0:
                contactImporting();
                LogUI.i("import Contact Success");
                break;
            default:
                // For example, a return code of -2 is not matched by any case and lands here,
                // formatted into the export_error text.
                dialog.setMessage(String.format(getString(R.string.export_error), check));
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, getText(R.string.ok), new HintHomeListener(filePath, filePathTitle, this));
                dialog.show();
                LogUI.e(getString(R.string.memory_out));
        }
    }

    public void contactImporting() {
        showProgressDialog(getString(R.string.importing_contact), getString(R.string.cancel), new ImportCancelListener());
    }

    /**
     * Asks DataManager to stop the import and closes the dialog. It does not reset the progress
     * value.
     */
    private static class ImportCancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            DataManager.getIns().importContactCancel();
            dialog.dismiss();
        }
    }

    /**
     * A missing file is created first; an existing file is handed to the exporter as it is. A
     * create failure, whether it returns false or throws, ends in a cannot-write toast. A false
     * result from exportContacts is reported as there being no contacts to export.
     */
    protected void contactExport(String filePath, String filePathTitle) {
        File file = new File(filePath);
        boolean createFile = true;
        if (!file.exists()) {
            try {
                createFile = file.createNewFile();
            } catch (IOException e) {
                LogUI.i("create new file get an IoException");
                createFile =false;
            }
        }

        if (!createFile) {
            showToastMsg(getString(R.string.canot_write));
        } else {
            boolean result = DataManager.getIns().exportContacts(file, this, filePathTitle);
            LogUI.i("export Contact result " + result);
            if (result == true) {
                // Cancelling stops the export in DataManager and closes the shared progress
                // dialog.
                DialogInterface.OnClickListener cancleClick = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DataManager.getIns().exportContactCancel();
                        contactProgressDialog.dismiss();
                    }
                };

                showProgressDialog(getString(R.string.exporting_contact), getString(R.string.cancel), cancleClick);
            } else {
                showToastMsg(getString(R.string.no_contacts_to_export));
            }
        }
    }

    @Override
    public void onImportSuccessful(int current, int total) {
        // Shows "current/total" and scales the bar by current divided by total in float
        // arithmetic. For example, 3 of 8 with a max of 100 gives 0.375 times 100, which is 37.5
        // and truncates to 37. Integer division would have given 0.
        contactProgressDialog.setMessage(String.valueOf(current) + "/" + String.valueOf(total));
        float progressLeng = Float.valueOf(current) / total;
        contactProgressDialog.setProgress(Float.valueOf(contactProgressDialog.getMax() * progressLeng).intValue());
    }

    /**
     * Reaching current equal to total counts as completion. The dialog is closed and its progress
     * reset to 0, so the next import or export starts from an empty bar. Other calls update the
     * bar as in onImportSuccessful.
     */
    @Override
    public void onExportSuccessful(int current, int total) {
        if (current == total) {
            contactProgressDialog.dismiss();
            contactProgressDialog.setProgress(0);
            showToastMsg(getString(R.string.export_success));
        } else {
            contactProgressDialog.setMessage(String.valueOf(current) + "/" + String.valueOf(total));
            float progressLeng = Float.valueOf(current) / total;
            contactProgressDialog.setProgress(Float.valueOf(contactProgressDialog.getMax() * progressLeng).intValue());
        }
    }

    /**
     * Closes and resets the shared dialog, the same as on completion, but reports a write failure.
     */
    @Override
    public void onExportFailed() {
        contactProgressDialog.dismiss();
        contactProgressDialog.setProgress(0);
        showToastMsg(getString(R.string.canot_write));
    }

    
    /**
     * Call area width when not full screen: screen width minus the left panel's measured width.
     * For example, 1920 minus 400 gives 1520. It reads 0 until the panel has been measured.
     */
    public int getCallViewWidth(){
        return LayoutUtil.getInstance().getScreenWidth() - homeLeft.getMeasuredWidth();
    }
    
    /**
     * Call area height: screen height minus the top view's measured height, with the same
     * dependence on measurement.
     */
    public int getCallViewHeight(){
        return LayoutUtil.getInstance().getScreenHeight() - homeRightTopView.getMeasuredHeight();
    }
    
    public int getHomeLeftTipWidth(){
        return homeLeft.getMeasuredWidth();
    }
    
    public int getHomeTopTipHeight(){
        return homeRightTopView.getMeasuredHeight();
    }

    
    /**
     * Closes and resets the progress dialog. A null list means failure. Otherwise the three counts
     * are formatted into the summary. The contacts list is re-filtered only when it is not in
     * catalogue mode, and its adapter is always notified.
     */
    @Override
    public void onImportEnd(List<PersonalContact> contacts, int firstCount, int secondCount, int thirdCount) {
        contactProgressDialog.dismiss();
        contactProgressDialog.setProgress(0);
        IOSStyleDialog dialog2 = new Builder(HomeActivity.this).create();
        dialog2.setTitle(R.string.msg_tip);
        dialog2.setButton(DialogInterface.BUTTON_NEUTRAL, getText(R.string.ok), new ConfirmDismissListener());
        if (contacts == null) {
            dialog2.setMessage(getString(R.string.import_fail_end));
            dialog2.show();
        } else {
            dialog2.setMessage(String.format(getString(R.string.import_end_toast), firstCount, secondCount, thirdCount));
            dialog2.show();
            if(!contactsFragment.isUseCatalogue()){
                contactsFragment.reFilter();
            }
            contactsFragment.notifyContactsDataSetChanged();

        }
    }

    /**
     * Passing 0 for both specs means UNSPECIFIED with size 0, so the view measures to its own
     * desired size. getMeasuredWidth and getMeasuredHeight then return real values before layout.
     */
    public static void measureView(View v) {
        v.measure(0, 0);
    }

    /**
     * Only dismisses the dialog it belongs to; several dialogs in this class share it.
     */
    private static class ConfirmDismissListener  implements DialogInterface.OnClickListener {
        ConfirmDismissListener(){}
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }

    }

    /**
     * Drops the reference so that initPreviewFragment will create and add a new preview fragment
     * next time.
     */
    private void previewFragmentDestory() {
        if (previewFragment != null) {
            previewFragment = null;
        }

    }
    
    /**
     * Dispatches on the intent action, and a null intent is ignored. A server-connect event
     * force-closes any call, sets status 0 and goes offline, then reports the error extra if one
     * is present. A login event runs loginSuccessResp. A certificate event toasts the root and
     * device validity periods. An SMC parameter event stores or rejects the SIP credentials.
     */
    private void handlerBroadcastEvent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if ("com.huawei.TEMobile.service.connecttoserver".equals(action)) {
                CallLogic.getIns().forceCloseCall();
                dismissProgressDialog();
                setSelfStatus(0);
                EspaceApp.getIns().setOnlineStatus("offline");
                String loginErrorType = intent.getStringExtra("error");
                // Without an error string the offline state is kept but no error is shown.
                if (loginErrorType == null || StringUtil.isStringEmpty(loginErrorType)) {
                    return;
                }
                handleRequestError(loginErrorType);
            } else if ("com.huawei.TEMobile.service.login".equals(action)) {
                dismissProgressDialog();
                LogUI.i("loginSuccessResp in home");
                loginSuccessResp();
              
            } else if ("com.huawei.TEMobile.certificate.notify".equals(action)) {
                String rootCertificateValidityPeriod = intent.getStringExtra("notify certificate period");
                String deviceCertificateValidityPeriod = intent.getStringExtra("notify device certificate period");
                String tipMsg = "";
                // If both periods are non-empty, the two formatted lines are joined with the
                // change_line string; otherwise whichever one is non-empty is shown alone.
                if (!"".equals(rootCertificateValidityPeriod) && !"".equals(deviceCertificateValidityPeriod)) {
                    tipMsg = String.format(getString(R.string.certificate_period), rootCertificateValidityPeriod)
                                + getString(R.string.change_line) + String.format(getString(R.string.device_certificate_period), deviceCertificateValidityPeriod);
                } else if (!"".equals(rootCertificateValidityPeriod)) {
                    tipMsg = String.format(getString(R.string.certificate_period), rootCertificateValidityPeriod);
                } else if (!"".equals(deviceCertificateValidityPeriod)) {
                    tipMsg = String.format(getString(R.string.device_certificate_period), deviceCertificateValidityPeriod);
                }
                showToastMsg(tipMsg);
            } else if ("com.huawei.TEMobile.getsmcparam.notify".equals(action)) {
                LogUI.i("CustomBroadcastConst.ACTION_GET_SMC_PARAM_NOTIFY.");
                // A missing result extra defaults to -1, which the check below treats as failure.
                int errCode = intent.getIntExtra("notify getsmcparam result", -1);
                String uri = intent.getStringExtra("notify loginuri");
                String serverIp = intent.getStringExtra("notify serverip");
                String paswd = intent.getStringExtra("notify paswd");
                if (errCode == 0 && !StringUtil.isStringEmpty(uri) && !StringUtil.isStringEmpty(paswd)
                    && !StringUtil.isStringEmpty(serverIp)) {

                    ConfigApp.getInstance().setLoginEspaceNumber(uri);
                    ConfigApp.getInstance().setSipUri(uri + "@" + serverIp);
                    ConfigApp.getInstance().setPwd(paswd);
                } else {
                    LogUI.e("get sip info from smc failed, errCode: " + errCode);
                    dismissProgressDialog();
                    // On failure a restart event is recorded in ConfigApp, the status drops to 0,
                    // and the user sees a registration-failure alert.
                    ConfigApp.getInstance().setRestartEvent(2);
                    setSelfStatus(0);
                    showAlertDialog(getString(R.string.msg_tip), getString(R.string.get_reg_info_failed), getString(R.string.ok), null, null, null, null);
                }
            }
        }
    }
    
    
    /**
     * Two error strings are matched exactly. "Account error" shows a dialog whose OK logs the user
     * out of the app. "service not exist" shows a plain login-failed dialog. Every other string is
     * converted to a numeric code by TeMobileUIUtils and passed to ResponseErrorCodeHandler.
     */
    private void handleRequestError(String errorType) {  
        LogUI.w("RequestError  errorType = "+errorType);
        if(errorType.equals("Account error")) {
            DialogInterface.OnClickListener okClick = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    logoutApp();
                }
            };
            showAlertDIalogOne(this.getString(R.string.ok), this.getString(R.string.account_mistake), this.getString(R.string.ok), okClick);
        }else if(errorType.equals("service not exist")){
            showAlertDIalogOne(this.getString(R.string.ok), this.getString(R.string.login_failed), this.getString(R.string.ok), null);
        }else {
            ResponseErrorCodeHandler.handleRequestError(TeMobileUIUtils.getErrorCode(errorType), this,0);
            
        }       
    }
  
    /**
     * Joins twelve localized column headings with commas, from group through nickname. No comma is
     * appended after the last heading.
     */
    private String getTitleString(){
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(getString(R.string.import_titile_group) +",");
        stringBuffer.append(getString(R.string.import_titile_name) +",");
        stringBuffer.append(getString(R.string.import_titile_number) +",");
        stringBuffer.append(getString(R.string.import_titile_email) +",");
        stringBuffer.append(getString(R.string.import_titile_address) +",");
        stringBuffer.append(getString(R.string.import_titile_description) +",");
        stringBuffer.append(getString(R.string.import_titile_department) +",");
        stringBuffer.append(getString(R.string.import_titile_mobilephone) +",");
        stringBuffer.append(getString(R.string.import_titile_officephone) +",");
        stringBuffer.append(getString(R.string.import_titile_definition) +",");
        stringBuffer.append(getString(R.string.import_titile_callType) +",");
        stringBuffer.append(getString(R.string.import_titile_nickname));        
        return stringBuffer.toString();
    }
    
    
    /**
     * Returns null until the contacts fragment has been assigned.
     */
    public ContactsFragment getContactsFragment() {
        return contactsFragment;
    }
    

    /**
     * Null until initCallFragment has run.
     */
    public CallFragment getCallFragment() {
        return callFragment;
    }

    /**
     * Returns the call record fragment field as it currently stands.
     */
    public CallRecordFragment getCallRecordFragment() {
        return callRecordFragment;
    }
    

    
    /**
     * Returns the grid that shows the selected contacts, or null if it has not been set.
     */
    public GridView getSelectedContactsGridView() {
        return selectedContactsGridView;
    }

}
