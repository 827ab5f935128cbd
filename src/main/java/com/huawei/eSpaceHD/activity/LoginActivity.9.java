/*
 * Login screen activity that manages the network-setting views, a first-login change-password
 * panel, the runtime-permission callbacks and the exit and restart dialogs. A password change goes
 * from doChangePassOkClickLogic through checkPwd and a style check to a VoIP request. The result
 * comes back as a broadcast to LoginReceiver, and doChangePassResultLogic then either logs in
 * again or shows an error dialog. The setting-view fields are shared state: clearNetSettingLayout
 * nulls them, so code that reads them must run only while they are bound. exitTask is reset under
 * the activity's own monitor.
 */
package com.huawei.eSpaceHD.activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.application.AppController;
import com.huawei.app.application.BaseActivity;
import com.huawei.app.application.EspaceApp;
import com.huawei.app.dialog.IOSStyleDialog;
import com.huawei.app.widget.InputMethodWatcherLayout;
import com.huawei.common.ActivityStackManager;
import com.huawei.common.CommonManager;
import com.huawei.common.ConfigApp;
import com.huawei.common.ConfigSDK;
import com.huawei.common.EventHandler;
import com.huawei.common.LogUI;
import com.huawei.global.async.ESpaceProcess;
import com.huawei.service.eSpaceService;
import com.huawei.util.AnimationUtil;
import com.huawei.util.EasyPermissions;
import com.huawei.util.FileUtil;
import com.huawei.util.LayoutUtil;
import com.huawei.util.TeMobileUIUtils;
import com.huawei.util.ToastHelp;
import com.huawei.utils.StringUtil;
import java.util.List;

/**
 * Acts as its own click listener, input-method listener and permission callback, so the callbacks
 * further down are called by those frameworks.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
        InputMethodWatcherLayout.InputMethodChangedListener, EasyPermissions.PermissionCallback {

    // Waits a second on non-phone devices before continuing
    private static class LoginUIRunnable implements Runnable {
        /**
         * Blocks the calling thread for one second only when the device is not a phone; on a phone
         * it returns at once. An interrupt is only logged.
         */
        @Override
        public void run() {
            if (!LayoutUtil.isPhone()) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    LogUI.d("run on UI Thread error");
                }
            }
        }
    }

    /**
     * Static, so it holds no reference to an activity instance and works only through the service
     * singleton.
     */
    private static class ReconnectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            // Intents with any other action are ignored, even if the receiver was registered for
            // more.
            if (!"com.huawei.TEMobile.module.action.reconnect".equals(action)) {
                return;
            }

            LogUI.i("[BROADCAST_ACTION]|" + "action = " + intent.getAction());
            // A missing connectStatus extra reads as false, so only an explicit true stops the
            // service; the log text says the login screen must not auto-login.
            if (intent.getBooleanExtra("connectStatus", false)) {
                if (eSpaceService.getService() == null) {
                    return;
                }

                LogUI.w("UI  reston LoginActivity , do not auto login , need to stop Service");
                eSpaceService.getService().stopService();
            }
        }
    }

    /**
     * Non-null while an exit is running; ExitTask.processInUI resets it under a lock on this
     * activity.
     */
    private ExitTask exitTask = null;

    private View advanceLayout;
    private ImageView advanceSettingImageView;
    private View advanceSettingView;
    private ImageView checkLayoutView;
    private EditText compServiceIp;
    /**
     * Account number and current password; the change-password flow sends the password as the old
     * one and reuses the number for the re-login.
     */
    private String eSpaceNumber;
    private String eSpaceWordPass;
    private CheckBox httpSwitchBtn;
    private TextView httpText;
    private RelativeLayout serviceAddrLayout;
    private LinearLayout settingMode;
    private RelativeLayout settingTLS;
    private ImageView settingTLSView;
    private RelativeLayout settingUDP;
    private ImageView settingUDPView;
    private View pullDownBtn = null;
    private EditText ipService = null;
    private EditText ipPort = null;
    private EditText sipUri = null;
    private View httpProxyLayout = null;
    private EditText httpProxyIpService = null;
    private EditText httpProxyIpServicePort = null;
    private EditText httpProxyAccount = null;
    private EditText httpProxyPass = null;
    private ViewGroup settingView = null;

    private ImageView settingImg;

    /**
     * Starts as true; when true the change-password panel is shown at half screen width instead of
     * sliding in from the right.
     */
    private boolean isPadLayout = true;

    private TextView certificateName;
    private TextView deviceCerName;

    private TextView localSipPortTextView;
    private TextView mediaPortTextView;
    private TextView sipAliveTimeTextView;

    private ImageView serviceIpTip;
    private ImageView servicePortTip;
    private ImageView sipUriTip;

    private ImageView locaiSipPortTip;
    private ImageView mediaPortTip;
    private ImageView sipAliveTimeTip;

    private ImageView httpProxyIpTip;
    private ImageView httpProxyPortTip;
    private ImageView httpProxyAccountTip;

    private ImageView httpProxyPassTip;

    /**
     * Shows only the tip whose id matches resourceId and hides the other nine. An id that matches
     * none hides all of them. All ten tip fields must be bound, which is false after
     * clearNetSettingLayout.
     */
    private void refreshVisibility(int resourceId) {
        serviceIpTip.setVisibility(resourceId == R.id.service_ip_tipBtn ? View.VISIBLE : View.GONE);
        servicePortTip.setVisibility(resourceId == R.id.service_port_tipBtn ? View.VISIBLE : View.GONE);
        sipUriTip.setVisibility(resourceId == R.id.sipuri_tipBtn ? View.VISIBLE : View.GONE);

        httpProxyIpTip.setVisibility(resourceId == R.id.http_service_ip_tipBtn ? View.VISIBLE : View.GONE);
        httpProxyPortTip.setVisibility(resourceId == R.id.http_service_port_tipBtn ? View.VISIBLE : View.GONE);
        httpProxyAccountTip.setVisibility(resourceId == R.id.http_proxy_account_tipBtn ? View.VISIBLE : View.GONE);
        httpProxyPassTip.setVisibility(resourceId == R.id.http_proxy_pass_tipBtn ? View.VISIBLE : View.GONE);
        locaiSipPortTip.setVisibility(resourceId == R.id.local_sip_port_tipBtn ? View.VISIBLE : View.GONE);
        mediaPortTip.setVisibility(resourceId == R.id.media_port_tipBtn ? View.VISIBLE : View.GONE);
        sipAliveTimeTip.setVisibility(resourceId == R.id.sip_alive_time_tipBtn ? View.VISIBLE : View.GONE);
    }

    /**
     * Removes one leading '0' per call, so "080" becomes "80" but "0080" becomes "080". The cast
     * needs the view's text to be an Editable, as an EditText's is.
     */
    private void localPortTextChanged(TextView textView) {
        Editable tmp = (Editable) textView.getText();

        // The empty check comes first so that charAt(0) never runs on empty text.
        if (!"".equals(tmp.toString()) && tmp.charAt(0) == '0') {
            ((Editable) textView.getText()).replace(0, 1, "");
        }
    }

    private PopupWindow loginSettingPopWindow;
    /**
     * Address taken from compServiceIp when the popup opens; it is empty when the address row is
     * hidden.
     */
    private String compIp;

    private LinearLayout llNotice;

    private void loginSettingPopShow(View view) {
        if (serviceAddrLayout.getVisibility() == View.VISIBLE) {
            compIp = compServiceIp.getText().toString().trim();
        } else {
            compIp = "";
        }
        if (llNotice != null) {
            llNotice.setVisibility(View.GONE);
        }
        // A home press within the last 400 units skips the popup after compIp has already been
        // captured and the notice hidden.
        if (isHomeClicked(400)) {
            LogUI.i("isHomeClicked is true");
            return;
        }

        // Guards against showing the window twice. A window that is still null is never shown.
        if (loginSettingPopWindow != null && !loginSettingPopWindow.isShowing()) {
            // The x offset scales with the screen: a scale of 1.5 gives -423 px. intValue
            // truncates toward zero, so -282 * 1.25 = -352.5 gives -352.
            loginSettingPopWindow.showAsDropDown(view,
                    Float.valueOf(-282 * LayoutUtil.getInstance().getScreenPXScale()).intValue(), 10);
            // Dismissing the popup clears the selected state of the settings icon that opened it.
            loginSettingPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (settingImg != null) {
                        settingImg.setSelected(false);
                    }
                }
            });
        }
    }

    private ToastHelp mToast;

    /**
     * Creates one ToastHelp on first use and reuses it afterwards. msg must be a String or the
     * cast throws ClassCastException.
     */
    public void showToastMsg(Object msg) {
        if (null == mToast) {
            mToast = new ToastHelp(this);
        }
        mToast.setText((String) msg);

        mToast.showToast(2000);
    }

    private View changePassBackBtn;
    private TextView changePassMsg;
    private View changePassOkBtn;
    private RelativeLayout changePassView;
    private View changePassLayout;
    private RelativeLayout passLayout;
    private EditText editNewPassEdt;
    private TextView editConfrimPassEdt;

    private TextView passwordStyleTxt;
    private TextView logInChangePassTip;

    private LoginReceiver mPasswordeceiver;

    private View oldPassView;

    /**
     * Must run before initChangePassLogic, which uses these views without null checks except on
     * the two buttons.
     */
    private void initChangePassView() {
        changePassLayout = findViewById(R.id.change_pass_layout);

        changePassView = (RelativeLayout) changePassLayout.findViewById(R.id.change_password_layout);
        changePassBackBtn = changePassLayout.findViewById(R.id.change_pass_back_btn);
        changePassOkBtn = changePassLayout.findViewById(R.id.change_pass_okTxt);

        passLayout = (RelativeLayout) changePassLayout.findViewById(R.id.passwordLayout);
        oldPassView = changePassLayout.findViewById(R.id.oldpassword);
        changePassMsg = (TextView) changePassLayout.findViewById(R.id.change_pass_msg);

        passwordStyleTxt = (TextView) changePassLayout.findViewById(R.id.TextView_password_toast);
        logInChangePassTip = (TextView) changePassLayout.findViewById(R.id.tv_change_psw_tip);
        if (logInChangePassTip != null) {
            logInChangePassTip.setVisibility(View.GONE);
        }

        editNewPassEdt = (EditText) changePassLayout.findViewById(R.id.edt_newpassword);
        editConfrimPassEdt = (EditText) changePassLayout.findViewById(R.id.edt_confirmpassword);

        mPasswordeceiver = new LoginReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.huawei.TEMobile.mediax.changepass.result");
        // The broadcast-permission argument means only senders that hold "com.huawei.TEMobile"
        // reach mPasswordeceiver; the null handler runs onReceive on the main thread.
        registerReceiver(mPasswordeceiver, filter, "com.huawei.TEMobile", null);
    }

    /**
     * Shows the panel for a forced change. The old-password row is hidden because the stored
     * eSpaceWordPass is used as the old password.
     */
    public void initChangePassLogic(String pswTipStr) {
        changePassLayout.setVisibility(View.VISIBLE);

        if (changePassBackBtn != null) {
            changePassBackBtn.setOnClickListener(this);
        }

        if (changePassOkBtn != null) {
            changePassOkBtn.setOnClickListener(this);
        }
        passLayout.setVisibility(View.VISIBLE);
        changePassMsg.setText(pswTipStr);
        changePassMsg.setVisibility(View.VISIBLE);

        oldPassView.setVisibility(View.GONE);

        if (!isPadLayout) {
            AnimationUtil.slideInFromRight(changePassLayout);
        } else {
            ViewGroup.LayoutParams lp = changePassView.getLayoutParams();
            // Integer division: a 1920 px wide screen gives a 960 px panel, and an odd 1081 gives
            // 540.
            lp.width = LayoutUtil.getInstance().getScreenWidth() / 2;
            changePassView.setLayoutParams(lp);
            changePassLayout.setVisibility(View.VISIBLE);
        }

        // Clears both fields so input from an earlier attempt is not sent again.
        editNewPassEdt.setText("");
        editConfrimPassEdt.setText("");
    }

    private String newPassStr;
    private String confirmPassStr;

    /**
     * Checks run in order and only the first failure is shown: new "abc" with empty confirm shows
     * set_comfirmpassword, and "abc" against "abd" shows set_notsame_password. Returns true only
     * when both are non-empty and equal.
     */
    private boolean checkPwd(String newPassStr, String comfirPassSr) {
        boolean ret = false;
        if (StringUtil.isStringEmpty(newPassStr)) {
            setPasswordStyleMsgTxt(getString(R.string.set_newpassword));
        } else if (StringUtil.isStringEmpty(comfirPassSr)) {
            setPasswordStyleMsgTxt(getString(R.string.set_comfirmpassword));
        } else if (!newPassStr.equals(comfirPassSr)) {
            setPasswordStyleMsgTxt(getString(R.string.set_notsame_password));
        } else {
            ret = true;
        }

        return ret;
    }

    private void onClickPassWord(View v) {
        switch (v.getId()) {
            case R.id.change_pass_back_btn:
                hideSoftInputBoard();
                doChangePassLayoutDismiss();
                break;

            case R.id.change_pass_okTxt: {
                doChangePassOkClickLogic();
            }
                break;
        }
    }

    /**
     * Posts to the UI thread, so it can be called from any thread. The text is applied later, not
     * before the method returns.
     */
    private void setPasswordStyleMsgTxt(final String msgStrTxt) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (passwordStyleTxt != null) {
                    passwordStyleTxt.setText(msgStrTxt);
                }
            }
        });
    }

    /**
     * Mirrors initChangePassLogic: phones slide the panel out, while pad layout hides it at once.
     */
    private void doChangePassLayoutDismiss() {
        if (!isPadLayout) {
            AnimationUtil.slideOutToRight(changePassLayout);
        } else {
            changePassLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs from LoginReceiver after the VoIP layer answers and closes the progress dialog opened
     * by doChangePassOkClickLogic.
     */
    private void doChangePassResultLogic(boolean isPass, int errorCode) {
        dismissProgressDialog();

        if (isPass) {
            doChangePassLayoutDismiss();
            // Logs in again with the new password held in newPassStr.
            doLoginClicked(eSpaceNumber, newPassStr, false);
        } else {
            // errCode is -1 when the broadcast carried no error extra; the mapping turns the code
            // into a string resource id for the dialog.
            int strId = TeMobileUIUtils.parseChangePassErrorCodeToStrInt(errorCode);
            IOSStyleDialog dialog = showAlertDIalogOne(getString(R.string.msg_tip), getString(strId),
                    getString(R.string.ok), null);
            dialog.setOnDismissListener(EventHandler.getApplicationHandler().getDimissListener());
        }
    }

    private void doChangePassOkClickLogic() {
        hideSoftInputBoard();

        newPassStr = editNewPassEdt.getText().toString();
        confirmPassStr = editConfrimPassEdt.getText().toString();

        if (checkPwd(newPassStr, confirmPassStr)) {
            // A uPortal port other than -1 selects the uPortal password rules; -1 selects the
            // MediaX rules.
            boolean isUportal = (-1 != ConfigSDK.getIns().getuPotalPort()) ? true : false;

            boolean isStyleErr = false;
            if (isUportal) {
                // The rule hint is set before the check, so it stays visible when the check
                // returns false.
                setPasswordStyleMsgTxt(getString(R.string.change_password_style_tip));
                isStyleErr = TeMobileUIUtils.checkPassWdStyleUportal(newPassStr, eSpaceWordPass);
            } else {
                setPasswordStyleMsgTxt(
                        getString(R.string.set_password_formfalse_mediax) + getString(R.string.change_password_style_tip_diff));
                isStyleErr = TeMobileUIUtils.checkPassWdMediax(newPassStr, eSpaceWordPass);
            }

            // The request is sent only when the style check returns true.
            if (isStyleErr) {
                String changePassAddr = ConfigSDK.getIns().getuPotalAddr();
                // An empty uPortal address falls back to the login server IP.
                if (StringUtil.isStringEmpty(changePassAddr)) {
                    changePassAddr = getServerIp();
                }

                if (ConfigApp.getInstance().isCusPasscodeMode()) {
                    // In custom passcode mode only the first element of the parsed address is
                    // kept.
                    changePassAddr = StringUtil.parserIPAddress(changePassAddr)[0];
                }

                // Clears the hint because the request is about to go out.
                setPasswordStyleMsgTxt("");

                CommonManager.getInstance().getVoip().firstLoginchangePassword(ConfigApp.getInstance().getLoginNumber(),
                        eSpaceWordPass, newPassStr, changePassAddr);

                // The dialog stays open until doChangePassResultLogic dismisses it.
                showProgressDialog(getString(R.string.set_password_setting));
                LogUI.i("Change pass " + changePassAddr);
            }
        }
    }

    /**
     * Does nothing when settingView is already null, so repeated calls are harmless. It removes
     * the children, drops the field references and detaches the container from its parent.
     */
    private void clearSettingView() {
        if (settingView != null) {
            settingView.removeAllViews();

            clearNetSettingLayout();

            ViewGroup settingPareLayout = (ViewGroup) settingView.getParent();
            if (settingPareLayout != null) {
                settingPareLayout.removeView(settingView);
            }
            settingView = null;
        }
    }

    /**
     * 清除网络设置相关内容
     */
    private void clearNetSettingLayout() {
        // After this, refreshVisibility and ConfirmUdpClickListener would throw
        // NullPointerException until the views are found again.
        ipService = null;
        ipPort = null;
        httpText = null;
        httpSwitchBtn = null;
        httpProxyLayout = null;
        httpProxyIpService = null;
        httpProxyIpServicePort = null;
        httpProxyAccount = null;
        httpProxyPass = null;
        sipUri = null;
        advanceSettingView = null;
        advanceSettingImageView = null;
        advanceLayout = null;
        settingUDP = null;
        settingUDPView = null;
        settingTLS = null;
        settingTLSView = null;

        settingMode = null;

        certificateName = null;
        deviceCerName = null;
        localSipPortTextView = null;
        mediaPortTextView = null;
        sipAliveTimeTextView = null;

        serviceIpTip = null;
        servicePortTip = null;
        sipUriTip = null;
        locaiSipPortTip = null;
        mediaPortTip = null;
        sipAliveTimeTip = null;

        httpProxyIpTip = null;
        httpProxyPortTip = null;
        httpProxyAccountTip = null;
        httpProxyPassTip = null;

        pullDownBtn = null;
    }

    /**
     * Shows a progress dialog on the UI thread, runs clearAccount on a background thread, then
     * dismisses the dialog on the UI thread.
     */
    private final class ClearAccountTask extends AsyncTask<Object, Object, Object> {
        @Override
        protected Object doInBackground(Object... params) {
            clearAccount();
            return null;
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog("");
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Object result) {
            dismissProgressDialog();
            LogUI.i("Clear account information Success");

        }
    }

    private class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // Removes the sticky copy of the intent so it is not delivered again on the next
            // registration.
            removeStickyBroadcast(intent);
            LogUI.i("[BROADCAST_ACTION]|action = " + intent.getAction() + "|");

            if ("com.huawei.TEMobile.mediax.changepass.result".equals(intent.getAction())) {
                boolean resultFlag = intent.getBooleanExtra("change password result str", false);
                // -1 is the default when no error code extra is present.
                int errCode = intent.getIntExtra("change password result errorcode", -1);
                doChangePassResultLogic(resultFlag, errCode);
            } else {
                // Any other action is passed to the activity handler as message 1 with the intent
                // attached.
                sendHandlerMessage(1, intent);
            }
        }
    }

    private class RestartConfirmListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(final DialogInterface dialog, int which) {
            // Flips the stored pad-layout choice, updates the checkbox image to the new value,
            // then restarts the app so the new layout applies.
            if (ConfigApp.getInstance().isUsePadLayout()) {
                LogUI.i("user chose  horizon layout");
                ConfigApp.getInstance().setUsePadLayout(false);

                checkLayoutView.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_login_unchecked));
            } else {
                LogUI.i("user chose  vertical layout");
                checkLayoutView.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_login_checked));

                ConfigApp.getInstance().setUsePadLayout(true);
            }

            EspaceApp.getIns().restartApp(0);
        }
    }

    /**
     * Shows an "exiting" dialog, runs exitLogin in the background, then dismisses the dialog and
     * clears exitTask so another exit can start.
     */
    private final class ExitTask extends ESpaceProcess {

        @Override
        public boolean processInBackground() {
            exitLogin();
            return true;
        }

        @Override
        public void processInUI(final boolean popupResult) {
            dismissProgressDialog();

            // Clearing under the activity monitor keeps this in step with other code that reads or
            // sets exitTask under the same lock.
            synchronized (LoginActivity.this) {
                exitTask = null;
            }
        }

        @Override
        public void onPreProcess() {
            showProgressDialog(getString(R.string.exiting));
        }
    }

    private boolean finishWithAnimation;

    private class ExitConfirmListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(final DialogInterface dialog, int which) {
            LogUI.i("exit app");
            // Resets the failed-login counter before unregistering and exiting, so the next launch
            // starts at zero.
            ConfigApp.getInstance().setErrorLoginCount(0);

            unRegister();
            AppController.exitBySystem();
        }
    }

    private class ConfirmUdpClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            LogUI.i("user chose udp type");

            // Marks UDP as selected and puts its port in the port field.
            selectBackgroundImg(settingUDP.getId());

            // A stored port of "0" shows "5060"; any other stored value, such as "5061", is shown
            // unchanged.
            ipPort.setText("0".equals(ConfigApp.getInstance().getUDPPort()) ? "5060"
                    : ConfigApp.getInstance().getUDPPort());

            proType = "UDP";
        }
    }

    /**
     * Transport chosen in the settings; it is "UDP" until the user picks another.
     */
    private String proType = "UDP";

    /**
     * Cancel listener for the settings dialog shown when request code 0 is denied.
     */
    private DialogInterface.OnClickListener onReadPhonePermCancel;

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 0:
                LogUI.i("read phone state granted");
                // Request 0 is phone-state access. On a first install, and unless isShenZhenGongAn
                // is set, the user goes to the privacy screen and this activity is finished and
                // popped from the stack. Otherwise normal startup continues.
                if (isFirstInstall() && !ConfigApp.getInstance().isShenZhenGongAn()) {
                    Intent intent = new Intent(this, TEPrivacyStateActivity.class);
                    startActivity(intent);
                    finish();
                    ActivityStackManager.INSTANCE.popup(this);
                } else {
                    LogUI.i("do create logic");
                    doCreateLogic();
                }

                break;
            case 5:
                // Request 5 is storage access; once it is granted the log is sent with mode 1.
                FileUtil.getIns().sendTEMobileLog(this, 1);
                break;

        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 0:
                // Denying request 0 always leads to the settings dialog, because startup cannot go
                // on without it.
                EasyPermissions.showSettingsPermissionsDialog(this,
                        getString(R.string.permission_read_phone_state_setting),
                        onReadPhonePermCancel,
                        requestCode);
                break;
            case 5:
                // For request 5 the settings dialog appears only when storage access is
                // permanently denied; a plain denial shows nothing.
                if (EasyPermissions.somePermissionPermanentlyDenied(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    EasyPermissions.showSettingsPermissionsDialog(this,
                            getString(R.string.permission_write_storage_setting),
                            null, requestCode);
                }
                break;
            default:

                break;
        }
    }

    @Override
    public boolean finishWithAnimation() {
        return finishWithAnimation;
    }
}
