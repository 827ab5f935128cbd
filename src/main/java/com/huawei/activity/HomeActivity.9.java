package com.huawei.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.huawei.TEMobile.R;
import com.huawei.app.application.BaseActivity;
import com.huawei.app.application.EspaceApp;
import com.huawei.app.dialog.CustomStyleProgressDialog;
import com.huawei.app.dialog.IOSStyleDialog;
import com.huawei.app.packagegroup.Builder;
import com.huawei.app.packagegroup.HintHomeListener;
import com.huawei.app.popupwindow.SettingMorePopWindow;
import com.huawei.app.receiver.LocalHideRenderServer;
import com.huawei.common.ConfigAccount;
import com.huawei.common.ConfigApp;
import com.huawei.common.FloatWindowsManager;
import com.huawei.common.LogUI;
import com.huawei.common.PersonalContact;
import com.huawei.common.ResponseErrorCodeHandler;
import com.huawei.logic.CallLogic;
import com.huawei.manager.DataCallBack;
import com.huawei.manager.DataManager;
import com.huawei.util.AnimationUtil;
import com.huawei.util.EasyPermissions;
import com.huawei.util.LayoutUtil;
import com.huawei.util.NotificationUtil;
import com.huawei.util.TeMobileUIUtils;
import com.huawei.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 主界面
 *
 */
public class HomeActivity extends BaseActivity implements SettingMorePopWindow.SettingMoreServer, View.OnClickListener,
        DataCallBack.DataImportCallBack, DataCallBack.DataExportCallBack,
        EasyPermissions.PermissionCallback {


    private FrameLayout localVideoAreaLayout;

    private View confEnterLayout;

    private CustomStyleProgressDialog contactProgressDialog;

    private FrameLayout meettingListPortraitLayout;

    private FrameLayout callAreaLayout;
    /**
     * 预览视频的按钮
     */
    private View previewVideoBtnLayout;
    private ImageView previewVideoBtn;
    /**
     * 欢迎界面
     */
    private View welcomeLayout;
    private View homeLeft;
    /**
     * 呼叫和预览的布局
     */
    private ViewGroup homeRightBottomView;
    /**
     * 已选会议显示界面
     */
    private View homeRightTopView;

    private boolean isloginIng = false;

    private boolean isNeedFullScreen = true;
    private boolean isCurrentFullScreen = true;

    /**
     * 是Pad布局界面
     */
    private boolean isPadLayout = false;
    /**
     * 是否可点击
     */
    private boolean isClickable = true;


    /**
     * Static nested classes hold no reference to the activity, so these listeners do not keep it
     * alive.
     */
    private static class ConfirmDismissListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * Cancels the import in DataManager before closing the dialog.
     */
    private static class ImportCancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            DataManager.getIns().importContactCancel();
            dialog.dismiss();
        }
    }

    private ContactsFragment contactsFragment;
    private CallFragment callFragment;
    private CallRecordFragment callRecordFragment;
    private DialFragment dialFragment;
    private PreviewFragment previewFragment;
    private GridView selectedContactsGridView;

    private void initPreviewFragment() {
        /**
         * 当前的Fragment已经存在，不需要再初始化
         */
        if (null != previewFragment) {
            return;
        }

        previewFragment = new PreviewFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.videoAreaLayout_home, previewFragment);
        try {
            // The field is assigned before the commit, so if the commit throws, the null check
            // above still returns early and this method never retries. commitAllowingStateLoss
            // lets the commit run after state is saved, but the change may be lost on restore.
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogUI.d("IllegalStateException error.");
        }
    }

    /**
     * Toggles on the current visibility of the preview area, so it needs previewFragment to be
     * created first. Hiding passes true to openOrCloseCamera and showing passes false. Either way
     * the call area is hidden.
     */
    private void showOrDismissVideoFragment() {
        // 隐藏
        if (localVideoAreaLayout.getVisibility() == View.VISIBLE) {
            localVideoAreaLayout.setVisibility(View.GONE);
            callAreaLayout.setVisibility(View.GONE);
            welcomeLayout.setVisibility(View.VISIBLE);
            LogUI.i("dismiss video fragment isUnSupport is" + ConfigApp.getInstance().isUnSupport());

            // The conference entry comes back only when the app reports it as supported.
            if (ConfigApp.getInstance().isUnSupport()) {
                confEnterLayout.setVisibility(View.GONE);
            } else {
                confEnterLayout.setVisibility(View.VISIBLE);
            }
            /**
             * 通知摄像头，视频隐藏了
             */
            previewFragment.openOrCloseCamera(true);
            previewVideoBtn.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_camera_close));

        } else {// 显示
            localVideoAreaLayout.setVisibility(View.VISIBLE);
            welcomeLayout.setVisibility(View.GONE);
            confEnterLayout.setVisibility(View.GONE);
            callAreaLayout.setVisibility(View.GONE);
            /**
             * 通知摄像头，视频设置回来了
             */
            previewFragment.openOrCloseCamera(false);
            previewVideoBtn.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_camera_open));
        }
    }

    /**
     * Acts only while the preview is visible, so calling it when the preview is hidden never turns
     * the camera on.
     */
    public void closeLocalCamPreview() {
        // 隐藏
        if (localVideoAreaLayout.getVisibility() == View.VISIBLE) {
            showOrDismissVideoFragment();
        }
    }

    /**
     * A single dialog instance is reused for import and export. Each call replaces the title and
     * the neutral button's listener, so a cancel always reaches the operation that opened it.
     */
    protected void showProgressDialog(String message, String negativeButtonText, DialogInterface.OnClickListener onClickListener) {
        if (null == contactProgressDialog) {
            contactProgressDialog = new CustomStyleProgressDialog(HomeActivity.this);
        }
        contactProgressDialog.setProgressStyle(2);
        contactProgressDialog.setButton(DialogInterface.BUTTON_NEUTRAL, negativeButtonText, onClickListener);
        contactProgressDialog.setTitle(message);
        contactProgressDialog.show();
    }

    private void initCallFragment() {
        /**
         * 当前的Fragment已经存在，不需要再初始化
         */
        if (callFragment != null) {
            return;
        }

        callFragment = new CallFragment();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.call_frag_layout, callFragment);

        try {
            // Same rule as the preview fragment: callFragment stays set even when this commit
            // throws.
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogUI.d("IllegalStateException error.");
        }
    }

    private void showCallLayout() {
        callAreaLayout.setVisibility(View.VISIBLE);
        welcomeLayout.setVisibility(View.GONE);
        confEnterLayout.setVisibility(View.GONE);

        // Only the first call layout after the welcome screen goes full screen. startFullScreen
        // clears the flag, so later calls keep the current layout.
        if (isNeedFullScreen) {
            startFullScreen();
        }
    }

    public synchronized void backToWelcome() {
        dialFragment.reset();

        isClickable = true;

        if (!ConfigApp.getInstance().isUsePadLayout()) {
            LogUI.i("ActivityInfo.SCREEN_ORIENTATION_PORTRAIT");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        welcomeLayout.setVisibility(View.VISIBLE);
        confEnterLayout.setVisibility(View.VISIBLE);

        // Clears any slide still running from the full-screen switch, so the visibility set below
        // shows the views in place rather than at an animation's end position.
        homeLeft.clearAnimation();
        homeRightTopView.clearAnimation();

        homeLeft.setVisibility(View.VISIBLE);

        if (isPadLayout) {
            homeRightTopView.setVisibility(View.VISIBLE);
        }

        // While the portrait meeting list is showing, the top view is hidden even on the pad
        // layout. Its tag is set before it is hidden.
        if (meettingListPortraitLayout != null
                && meettingListPortraitLayout.getVisibility() == View.VISIBLE) {
            if (homeRightTopView.getVisibility() == View.VISIBLE) {
                homeRightTopView.setTag(Integer.valueOf(0));
                homeRightTopView.setVisibility(View.GONE);
            }
        }

        callAreaLayout.setVisibility(View.GONE);
        localVideoAreaLayout.setVisibility(View.GONE);

        setPreviewBtnUserable();

        // Re-arms the automatic full screen for the next call shown from the welcome screen.
        isNeedFullScreen = true;
        isCurrentFullScreen = false;
    }


    /**
     * The call view is stored in the bottom view's tag before the animations run. The left and top
     * views slide out while the bottom view scales up.
     */
    private void showFullScreen() {
        isNeedFullScreen = false;
        isCurrentFullScreen = true;

        homeRightBottomView.setTag(callFragment.getRootView());

        AnimationUtil.slideOutToLeft(homeLeft);
        AnimationUtil.subLayoutScaleBig(homeRightBottomView, this, callFragment);

        AnimationUtil.subLayoutSlidOutTop(homeRightTopView);
    }

    /**
     * This is the instant variant of showFullScreen. It changes visibility without animation but
     * sets the same flags.
     */
    private void startFullScreen() {
        isNeedFullScreen = false;
        isCurrentFullScreen = true;

        homeLeft.setVisibility(View.GONE);
        homeRightTopView.setVisibility(View.GONE);
    }


    public void setPreviewBtnUserable() {
        previewVideoBtnLayout.setEnabled(true);
        previewVideoBtn.setEnabled(true);
        previewVideoBtn.setVisibility(View.VISIBLE);
    }

    private void closeLocalCamera() {
        previewVideoBtnLayout.setEnabled(false);
        previewVideoBtn.setEnabled(false);
        previewVideoBtn.setVisibility(View.GONE);
        previewVideoBtn.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_camera_close));

        // 如果当前时处于正在预览摄像头的状态,那么关闭该界面
        if (localVideoAreaLayout.getVisibility() == View.VISIBLE) {
            previewFragment.openOrCloseCamera(true);
            localVideoAreaLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The small-view size is taken from the last measured sizes of the left and top views. For
     * example, a 1920 screen width minus a 600 left width gives 1320. A view that was never
     * measured adds 0, so the call view keeps the full screen size.
     */
    private synchronized void exitFullScreen() {

        homeRightBottomView.setTag(callFragment.getRootView());

        homeLeft.setTag(homeRightTopView);

        AnimationUtil.slideInFromLeft(homeLeft);
        AnimationUtil.subLayoutScaleSmall(homeRightBottomView, getCallViewWidth(), getCallViewHeight(), callFragment);
        AnimationUtil.subLayoutSlidInFromTop(homeRightTopView);

        // isNeedFullScreen is left false, so leaving full screen does not trigger the automatic
        // full screen again until backToWelcome.
        isCurrentFullScreen = false;

        dialFragment.reset();
    }

    /**
     * 导入联系人
     * @param strPath "path"
     * @param pwd  "联系人加密导入的密码"
     */
    protected void contactImport(String strPath, String pwd) {

        // The return code decides the outcome. 0 means the import started and progress arrives
        // through the callbacks. Each listed negative code has its own message, and any other code
        // shows the code with an OK that hands the path and password to HintHomeListener. Both
        // dialogs are built, but at most one is shown.
        int nImportResult = DataManager.getIns().importContacts(new File(strPath), this, true, pwd);
        IOSStyleDialog builderImport = new Builder(HomeActivity.this).create();
        builderImport.setTitle(R.string.import_contact);
        builderImport.setButton(DialogInterface.BUTTON_NEGATIVE, getText(R.string.cancel), new ConfirmDismissListener());

        IOSStyleDialog builderError = new Builder(HomeActivity.this).create();
        builderError.setTitle(R.string.msg_tip);
        builderError.setButton(DialogInterface.BUTTON_NEUTRAL, getText(R.string.ok), new ConfirmDismissListener());

        switch (nImportResult) {
            case 0:
                contactImporting();
                LogUI.i("import Contact Success");
                break;
            case -3:
                builderError.setMessage(getString(R.string.memory_out));
                builderError.show();
                LogUI.e(getString(R.string.memory_out));
                break;
            case -4:
                builderError.setMessage(getString(R.string.import_fail_large));
                builderError.show();
                LogUI.e(getString(R.string.import_fail_large));
                break;
            case -5:
                builderError.setMessage(getString(R.string.import_fail_empty));
                builderError.show();
                LogUI.e(getString(R.string.import_fail_empty));
                break;
            case -6:
                builderError.setMessage(getString(R.string.import_fail_format));
                builderError.show();
                LogUI.e(getString(R.string.import_fail_format));
                break;
            case -7:
                builderError.setMessage(getString(R.string.import_fail_nocontact));
                builderError.show();
                LogUI.e(getString(R.string.import_fail_nocontact));
                break;
            default:
                builderImport.setMessage(String.format(getString(R.string.export_error), Integer.valueOf(nImportResult)));
                builderImport.setButton(DialogInterface.BUTTON_POSITIVE, getText(R.string.ok), new HintHomeListener(strPath, pwd, this));
                builderImport.show();
                LogUI.e(getString(R.string.memory_out));
                break;
        }
    }

    public void contactImporting() {
        showProgressDialog(getString(R.string.importing_contact), getString(R.string.cancel), new ImportCancelListener());
    }

    /**
     * 导出联系人
     * @param strPath "path"
     * @param pwd "联系人加密导出的密码"
     */
    protected void contactExport(String strPath, String pwd) {
        // Starts true, so an existing file skips creation and is passed on as it is. createNewFile
        // returns false if the file appears in between, and that counts as a failure.
        boolean createFileSuccess = true;
        File exportFile = new File(strPath);
        if (!exportFile.exists()) {
            try {
                createFileSuccess = exportFile.createNewFile();
            } catch (IOException e) {
                LogUI.i("create new file get an IoException");
                createFileSuccess = false;

            }
        }
        if (!createFileSuccess) {
            showToastMsg(getString(R.string.canot_write));
            return;
        }
        boolean exportResult = DataManager.getIns().exportContacts(exportFile, this, pwd);
        LogUI.i("export Contact result " + exportResult);
        // True means the export started and progress comes through onExportSuccessful. False is
        // reported to the user as there being no contacts to export.
        if (exportResult) {
            // Cancelling stops the export in DataManager first and then closes the shared progress
            // dialog.
            DialogInterface.OnClickListener cancelExportListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DataManager.getIns().exportContactCancel();
                    contactProgressDialog.dismiss();
                }
            };
            showProgressDialog(getString(R.string.exporting_contact), getString(R.string.cancel), cancelExportListener);
        } else {
            showToastMsg(getString(R.string.no_contacts_to_export));
        }
    }

    @Override
    public void onImportSuccessful(int successCount, int totalCount) {
        //处理成功
        contactProgressDialog.setMessage(successCount + "/" + totalCount);
        // Float division, so a zero total never throws: 0/0 gives NaN, which casts to 0, and n/0
        // gives Infinity, which casts to Integer.MAX_VALUE. For example, 30 of 120 with a max of
        // 100 gives 0.25 × 100 = 25.
        float percent = Float.valueOf(successCount) / totalCount;
        contactProgressDialog.setProgress((int) (percent * contactProgressDialog.getMax()));
    }

    @Override
    public void onExportSuccessful(int successCount, int totalCount) {
        // Equal counts mean the export is finished, including 0 of 0. The progress is reset after
        // dismissing because import and export share this one dialog, so its next showing starts
        // from zero.
        if ((successCount == totalCount)) {
            //export finish
            contactProgressDialog.dismiss();
            contactProgressDialog.setProgress(0);
            showToastMsg(getString(R.string.export_success));
            return;
        }
        contactProgressDialog.setMessage(successCount + "/" + totalCount);
        // Same scaling as for import: 45 of 90 with a max of 100 gives 50. Equal counts never
        // reach this line, because the branch above returns first.
        float percent = (float) successCount / totalCount;
        contactProgressDialog.setProgress((int) (percent * contactProgressDialog.getMax()));
    }

    /**
     * 从全屏视图切回到小视图的宽度
     */
    public int getCallViewWidth() {
        return LayoutUtil.getInstance().getScreenWidth() - homeLeft.getMeasuredWidth();
    }

    /**
     * 从全屏视图切回到小视图的高度
     */
    public int getCallViewHeight() {
        return LayoutUtil.getInstance().getScreenHeight() - homeRightTopView.getMeasuredHeight();
    }

    public int getHomeLeftTipWidth() {
        return homeLeft.getMeasuredWidth();
    }

    public int getHomeTopTipHeight() {
        return homeRightTopView.getMeasuredHeight();
    }

    /**
     * A null errList means the import failed, and the counts are not shown. A non-null list, even
     * an empty one, reports the success, total and skip counts and refreshes the contact list.
     */
    @Override
    public void onImportEnd(List<PersonalContact> errList, int successCount, int totalCount, int skipCount) {

        contactProgressDialog.dismiss();
        contactProgressDialog.setProgress(0);

        IOSStyleDialog successDialog = new Builder(HomeActivity.this).create();
        successDialog.setTitle(R.string.msg_tip);
        successDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getText(R.string.ok), new ConfirmDismissListener());

        if (null == errList) {
            successDialog.setMessage(getString(R.string.import_fail_end));
            successDialog.show();
            return;
        }
        successDialog.setMessage(String.format(getString(R.string.import_end_toast), Integer.valueOf(successCount),
                Integer.valueOf(totalCount), Integer.valueOf(skipCount)));
        successDialog.show();

        // The list is re-filtered only when the catalogue view is off. The data set is notified in
        // both cases.
        if (!contactsFragment.isUseCatalogue()) {
            contactsFragment.reFilter();
        }
        contactsFragment.notifyContactsDataSetChanged();
    }


    /**
     * Measures with no size limit, so the measured width and height hold a natural size even for a
     * view that has not been laid out.
     */
    public static void measureView(View view) {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * Only drops the reference. The fragment stays in the manager until the next
     * initPreviewFragment replaces it.
     */
    private void previewFragmentDestory() {
        if (null != previewFragment) {
            previewFragment = null;
        }
    }

    private void handlerBroadcastEvent(Intent intent) {
        if (null == intent) {
            return;
        }

        String action = intent.getAction();
        // On a server connection notice, the call is force-closed and the user is set offline. The
        // error extra is handled only when it is non-empty, and the login-in-progress flag is
        // always cleared.
        if ("com.huawei.TEMobile.service.connecttoserver".equals(action)) {
            CallLogic.getIns().forceCloseCall();
            dismissProgressDialog();
            setSelfStatus(0);

            EspaceApp.getIns().setOnlineStatus("offline");
            String errorType = intent.getStringExtra("error");
            if (null != errorType && !StringUtil.isStringEmpty(errorType)) {
                handleRequestError(errorType);
            }
            isloginIng = false;
        } else if ("com.huawei.TEMobile.service.login".equals(action)) {
            dismissProgressDialog();
            LogUI.i("loginSuccessResp in home");
            loginSuccessResp();
            isloginIng = false;
        } else if ("com.huawei.TEMobile.certificate.notify".equals(action)) {
            String strCerPeriod = intent.getStringExtra("notify certificate period");
            String strDeviceCerPeriod = intent.getStringExtra("notify device certificate period");
            String strCertificateTips = "";
            // When both periods are non-empty, the tip lists both, separated by the change_line
            // string. Otherwise it uses whichever one is non-empty.
            if (!"".equals(strCerPeriod) && !"".equals(strDeviceCerPeriod)) {
                strCertificateTips = String.format(getString(R.string.certificate_period), strCerPeriod) + getString(R.string.change_line)
                        + String.format(getString(R.string.device_certificate_period), strDeviceCerPeriod);
            } else if (!"".equals(strCerPeriod)) {
                strCertificateTips = String.format(getString(R.string.certificate_period), strCerPeriod);
            } else if (!"".equals(strDeviceCerPeriod)) {
                strCertificateTips = String.format(getString(R.string.device_certificate_period), strDeviceCerPeriod);
            }
            showToastMsg(strCertificateTips);
        } else if ("com.huawei.TEMobile.getsmcparam.notify".equals(action)) {
            LogUI.i("CustomBroadcastConst.ACTION_GET_SMC_PARAM_NOTIFY.");
            // A missing result defaults to -1, so it takes the failure path. The login number,
            // password and server address must also be non-empty.
            int errorCode = intent.getIntExtra("notify getsmcparam result", -1);
            String loginNO = intent.getStringExtra("notify loginuri");
            String serverIp = intent.getStringExtra("notify serverip");
            String sipPwd = intent.getStringExtra("notify paswd");

            if (errorCode == 0x00
                    && !StringUtil.isStringEmpty(loginNO)
                    && !StringUtil.isStringEmpty(sipPwd)
                    && !StringUtil.isStringEmpty(serverIp)) {
                ConfigApp.getInstance().setLoginEspaceNumber(loginNO);
                ConfigApp.getInstance().setSipUri(loginNO + "@" + serverIp);
                ConfigApp.getInstance().setPwd(sipPwd);
            } else {
                LogUI.e("get sip info from smc failed, errCode: " + errorCode);

                dismissProgressDialog();
                ConfigApp.getInstance().setRestartEvent(2);
                setSelfStatus(0);
                showAlertDialog(getString(R.string.msg_tip),
                        getString(R.string.get_reg_info_failed),
                        getString(R.string.ok), null,
                        null, null, null);

            }
        }
    }

    /**
     * The match is exact and case-sensitive. "Account error" offers a logout on OK, "service not
     * exist" shows a plain notice, and any other text is converted to a code for the shared
     * handler.
     */
    private void handleRequestError(String errorType) {
        LogUI.w("RequestError  errorType = " + errorType);
        if (errorType.equals("Account error")) {
            DialogInterface.OnClickListener exitLogin = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    logoutApp();
                }
            };

            showAlertDIalogOne(getString(R.string.ok), getString(R.string.account_mistake),
                    getString(R.string.ok), exitLogin);
            return;
        } else if (errorType.equals("service not exist")) {
            showAlertDIalogOne(getString(R.string.ok), getString(R.string.login_failed),
                    getString(R.string.ok), null);
            return;
        } else {
            ResponseErrorCodeHandler.handleRequestError(TeMobileUIUtils.getErrorCode(errorType), this);
        }
    }


    /**
     * Builds one comma-separated header of twelve column labels with no trailing comma. Labels are
     * not quoted, so a label containing a comma would shift the columns.
     */
    private String getTitleString() {
        StringBuffer titleBuffer = new StringBuffer();
        titleBuffer.append(getString(R.string.import_titile_group) + ",")
                .append(getString(R.string.import_titile_name) + ",")
                .append(getString(R.string.import_titile_number) + ",")
                .append(getString(R.string.import_titile_email) + ",")
                .append(getString(R.string.import_titile_address) + ",")
                .append(getString(R.string.import_titile_description) + ",")
                .append(getString(R.string.import_titile_department) + ",")
                .append(getString(R.string.import_titile_mobilephone) + ",")
                .append(getString(R.string.import_titile_officephone) + ",")
                .append(getString(R.string.import_titile_definition) + ",")
                .append(getString(R.string.import_titile_callType) + ",")
                .append(getString(R.string.import_titile_nickname));
        return titleBuffer.toString();
    }

    public ContactsFragment getContactsFragment() {
        return contactsFragment;
    }

    public CallFragment getCallFragment() {
        return callFragment;
    }

    public CallRecordFragment getCallRecordFragment() {
        return callRecordFragment;
    }

    public GridView getSelectedContactsGridView() {
        return selectedContactsGridView;
    }


    @Override
    protected void onStop() {
        LogUI.i("onStop.");
        super.onStop();
        NotificationUtil.getIns().showBackgroundNotification();
        if (null != LocalHideRenderServer.getInstance()) {
            LocalHideRenderServer.getInstance().doInBackground();
        }

        // The stop time is kept in a static field, so it outlives this instance.
        HomeActivity.homeActivityStopTime = System.currentTimeMillis();
        // The floating dot is created only with the float-window permission and only when the VoIP
        // status reads 0.
        if (EasyPermissions.checkFloatWindowPermission(this)
                &&CallLogic.getIns().getVoipStatus()== 0){
          FloatWindowsManager.createFloatingDot(this);
        }
    }

    @Override
    protected void onStart() {
        LogUI.i("onStart.");
        super.onStart();

        // With a login status of 0, no presence subscription is made.
        if (ConfigAccount.getIns().getLoginAccount().getStatus() == 0) {
            return;
        }

        // The subscription needs both the service proxy and its call manager. If either is null,
        // the subscription is skipped.
        if (null != mServiceProxy
                && null != mServiceProxy.getCallManager()) {
            mServiceProxy.getCallManager().tupSubscribeStatePresence();
        }
    }
}
