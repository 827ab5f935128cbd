/*
 * Handles taps on the login screen, its settings pop-ups, the transport choice and the certificate
 * chooser, using three switch methods over view ids. Fields carry state between taps. whichClicked
 * says whether later check taps and imports apply to the server certificate (1) or the device
 * certificate (2). proType holds the current transport, and aniStatus blocks background taps. A
 * certificate import starts FileBrowserActivity with request code 1 or 2. onActivityResult then
 * saves the returned file in ConfigApp and marks the imported option as selected. Request codes 0
 * and 5 recheck permissions after the user returns.
 */
package com.huawei.eSpaceHD.activity;
import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.application.AppController;
import com.huawei.app.application.BaseActivity;
import com.huawei.app.application.EspaceApp;
import com.huawei.app.widget.InputMethodWatcherLayout;
import com.huawei.common.ActivityStackManager;
import com.huawei.common.ConfigApp;
import com.huawei.common.LogUI;
import com.huawei.dao.DbEncryption;
import com.huawei.util.EasyPermissions;
import com.huawei.util.FileUtil;

public class LoginActivity extends BaseActivity implements View.OnClickListener, InputMethodWatcherLayout
        .InputMethodChangedListener, EasyPermissions.PermissionCallback
{
    /**
     * Set to false just before finish() when the phone-state permission is still missing after
     * request 0 returns.
     */
    private boolean finishWithAnimation;

    private View advanceLayout;

    private PopupWindow selectStatusView;

    private PopupWindow serviceIpPopWindow;

    private EditText compServiceIp;

    private EditText compUserName;

    private EditText compPwd;

    private CheckBox httpSwitchBtn;

    private LinearLayout llNotice;

    private EditText ipService = null;

    private EditText ipPort = null;

    private View otherCertificatesLayout;

    private View httpProxyLayout = null;

    /**
     * Time in milliseconds of the last call that isHomeClicked accepted; 0 means no call has been
     * accepted yet.
     */
    private long currentTime = 0;

    /**
     * Background taps are ignored while this is 1 or 3.
     */
    private int aniStatus = 0;

    private TextView otherCertificates;

    private ImageView huaweiCertificateCheckView;

    private ImageView otherCertificatesCheckView;

    private ImageView advanceSettingImageView;

    /**
     * Holds "UDP" or "TLS". It starts as "UDP", so picking UDP before any change shows no dialog.
     */
    private String proType = "UDP";

    private ImageView settingImg;

    private LinearLayout setStatusLayout;

    private PopupWindow loginIpPopWindow;

    /**
     * 1 targets the server certificate and 2 the device certificate. It chooses which flag the
     * check taps set and which request code the import uses.
     */
    private int whichClicked = 1;

    private String fileName;

    /**
     * Set to true by the first certificate check. It is set to false by the other check, or after
     * a server certificate is imported with request code 1.
     */
    private boolean isHuaweiCertificate;

    private String eSpaceNumber;

    private String eSpaceWordPass;

    private String deviceFileName;

    private boolean isHuaweiDeviceCertificate;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions with this activity as the callback, so the
        // PermissionCallback methods get the outcome.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void onClickPartOne(View v)
    {
        switch (v.getId())
        {
            case R.id.loginBg:
                // ignore taps on the background while an input animation is running
                if (1 == aniStatus || 3 == aniStatus)
                {
                    break;
                }
                // Closes the settings layout, then hides the keyboard.
                dismissSettingLayout();
                hideSoftInputBoard();
                break;
            case R.id.pullDownImg:
                pullDownBtnClick(v);
                break;
            case R.id.login_btn:
                doButtonLoginClicked();
                break;
            case R.id.aboutbt:
                dismissLoginSettingPopWindow();
                dismissSettingLayout();
                showAboutView();
                break;
            case R.id.anonymity_login:
                doButtonAnonymouseClicked();
                break;
            case R.id.http_text:
                // Tapping the label toggles the box itself. The proxy fields then follow the new
                // checked state.
                httpSwitchBtn.setChecked(!httpSwitchBtn.isChecked());
                httpProxyLayout.setVisibility(httpSwitchBtn.isChecked() ? View.VISIBLE : View.GONE);
                break;
            case R.id.service_setting_advance_check:
                doButtonSetAdvanceCheckClicked(v);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the proxy state in ConfigApp and shows the proxy fields only when it is enabled. The
     * log text assumes the old value was the opposite one.
     */
    private void setIsHttpEnable(boolean isHttpEnable)
    {
        if (isHttpEnable)
        {
            LogUI.i("change enable http cfg:[ false -> true ]");
            ConfigApp.getInstance().setHttpProxyState(true);
        }
        else
        {
            LogUI.i("change enable http cfg:[ true -> false ] ");
            ConfigApp.getInstance().setHttpProxyState(false);
        }
        httpProxyLayout.setVisibility(isHttpEnable ? View.VISIBLE : View.GONE);
    }

    private void doButtonSetAdvanceCheckClicked(View v)
    {
        // Toggles the advanced section; the icon shows the checked image while the section is
        // open.
        if (advanceLayout.getVisibility() == View.VISIBLE)
        {
            advanceSettingImageView
                    .setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_service_setting_unchecked));
            advanceLayout.setVisibility(View.GONE);
        }
        else
        {
            advanceSettingImageView
                    .setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_service_setting_checked));
            advanceLayout.setVisibility(View.VISIBLE);
        }
        hideSoftInputBoard();
    }

    private void onClickPartTwo(View v)
    {
        switch (v.getId())
        {
            case R.id.clearServiceAddrImg:
                LogUI.i("clear user serviceIp");
                compServiceIp.setText("");
                break;
            case R.id.clearUserNameImg:
                LogUI.i("clear userName");
                compUserName.setText("");
                // Clearing the user name also clears eSpaceNumber and eSpaceWordPass, so stored
                // values do not outlive the name they went with.
                eSpaceNumber = "";
                eSpaceWordPass = "";
                break;
            case R.id.clearPasswordImg:
                LogUI.i("clear user pwd");
                compPwd.setText("");
                break;
            case R.id.llState:
                // Creates a new status pop-up on every tap, then shows it below setStatusLayout.
                initStatusView();
                selectStatusView.showAsDropDown(setStatusLayout);
                break;
            case R.id.login_img:
                // Marks the settings icon as selected before its pop-up opens.
                settingImg.setSelected(true);
                loginSettingPopShow(v);
                break;
            case R.id.clearTxt:
                dismissLoginSettingPopWindow();
                dismissSettingLayout();
                cleanDataClicked();
                break;
            case R.id.err_report:
                LogUI.i("user show err_report view~");
                dismissLoginSettingPopWindow();
                dismissSettingLayout();
                showErrorReport();
                break;
            case R.id.net_settingTxt:
                doButtonNetSet();
                break;
            default:
                break;
        }
    }

    private void doButtonNetSet()
    {
        dismissLoginSettingPopWindow();
        dismissSettingLayout();
        loginNetSetting();
        // If llNotice is null, this returns early, so the notice is not hidden and the first-login
        // flag is not written.
        if (llNotice == null)
        {
            return;
        }
        llNotice.setVisibility(View.GONE);
        // Guarded so the first-login flag in ConfigApp is written only while it is still false.
        if (!ConfigApp.getInstance().isHasFirstLogin())
        {
            ConfigApp.getInstance().setHasFirstLogin(true);
        }
    }

    /**
     * With true, fills ipService with the cloud-conference string. With false, restores the
     * self-defined IP from ConfigApp. Then closes the server pop-up. Both widgets are null-checked
     * because they may not exist yet.
     */
    public void changeToClouds(boolean isClouds)
    {
        if (ipService != null)
        {
            ipService.setText(
                    isClouds ? getResources().getString(R.string.huawei_cloud_conference) : ConfigApp.getInstance().getSelfDefineIP());
        }
        if (serviceIpPopWindow != null)
        {
            serviceIpPopWindow.dismiss();
        }
    }

    private void onClickPartThree(View v)
    {
        switch (v.getId())
        {
            // A tap on any of the three input fields raises the layout for typing.
            case R.id.edit_service_ip:
            case R.id.edit_user_name:
            case R.id.edit_pwd:
                inputAnimationUp();
                break;
            case R.id.layout_style_layout:
            {
                // The prompt depends on the current layout: leave pad layout if it is in use,
                // otherwise switch to it. OK runs RestartConfirmListener; cancel has a null
                // listener and changes nothing.
                String message = (ConfigApp.getInstance().isUsePadLayout()) ? (getString(R.string.confirm_not_pad_layout))
                        : (getString(R.string.confirm_pad_layout));
                showAlertDialogTwo(getString(R.string.confirm), message, getString(R.string.ok),
                        new RestartConfirmListener(), getString(R.string.cancel), null, null);
                break;
            }
            case R.id.login_bottom_exit_view:
                exit();
                break;
            case R.id.login_public_clouds:
                compServiceIp.setText(getResources().getString(R.string.huawei_cloud_conference));
                if (loginIpPopWindow != null)
                {
                    loginIpPopWindow.dismiss();
                }
                break;
            case R.id.setting_udp:
            case R.id.imgview_setting_udp:
            {
                LogUI.i("user chose UDP type");
                // Already on UDP, so no confirmation dialog is shown.
                if ("UDP".equals(proType))
                {
                    LogUI.w("Already UDP type do nothing!");
                    break;
                }
                showAlertDialogTwo(getString(R.string.msg_tip), getString(R.string.tls_to_udp_tip), getString(R.string.ok),
                        new ConfirmUdpClickListener(), getString(R.string.cancel), null, null);
                break;
            }
            case R.id.setting_tls:
            case R.id.imgview_setting_tls:
                LogUI.i("user chose tls type");
                selectBackgroundImg(v.getId());
                // Shows the stored TLS port, unless it is "0", in which case 5061 is shown. For
                // example, a stored "0" gives 5061 and a stored "5062" gives 5062. proType becomes
                // "TLS" straight away, with no dialog.
                ipPort.setText("0".equals(ConfigApp.getInstance().getTLSPort()) ? "5061" : ConfigApp.getInstance()
                        .getTLSPort());
                proType = "TLS";
                break;
            case R.id.certificate_name:
                // whichClicked is set before the chooser is rebuilt, so the following check taps
                // and imports apply to the server certificate.
                whichClicked = 1;
                dialogDismiss(getComplexDialog());
                getComplexDialog().dismiss();
                showChooseCADialog();
                break;
            case R.id.device_certificate_name:
                // Same as above, but the following check taps and imports apply to the device
                // certificate.
                whichClicked = 2;
                dialogDismiss(getComplexDialog());
                getComplexDialog().dismiss();
                showChooseCADialog();
                break;
            case R.id.huawei_certificates_check:
                // The two check icons act as a radio pair. The flag that changes depends on
                // whichClicked: 1 sets isHuaweiCertificate, any other value sets
                // isHuaweiDeviceCertificate.
                huaweiCertificateCheckView
                        .setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_status_selected));
                otherCertificatesCheckView
                        .setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_status_unselected));
                if (whichClicked == 1)
                {
                    isHuaweiCertificate = true;
                }
                else
                {
                    isHuaweiDeviceCertificate = true;
                }
                break;
            case R.id.other_certificates_check:
                // Selects the other-certificate option. This clears the flag of whichever
                // certificate whichClicked targets.
                huaweiCertificateCheckView
                        .setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_status_unselected));
                otherCertificatesCheckView.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_status_selected));
                if (whichClicked == 1)
                {
                    isHuaweiCertificate = false;
                }
                else
                {
                    isHuaweiDeviceCertificate = false;
                }
                break;
            case R.id.certificate_import_view:
                // A second tap within 1500 ms of the last accepted tap is ignored. The request
                // code is 1 when whichClicked is 1, otherwise 2, matching the two branches in
                // onActivityResult.
                if (!isHomeClicked(1500L))
                {
                    Intent intent = new Intent(LoginActivity.this, FileBrowserActivity.class);
                    intent.putExtra("type", 4);
                    intent.putExtra("which", whichClicked);
                    startActivityForResult(intent, (whichClicked == 1) ? 1 : 2);
                }
                break;
            case R.id.public_clouds:
                changeToClouds(true);
                break;
            case R.id.self_define:
                changeToClouds(false);
                break;
            default:
                break;
        }
    }

    private void dismissSelectStatusView()
    {
        // The window exists only after a status tap has created it, so it is checked for null
        // before dismissing.
        if (selectStatusView != null && selectStatusView.isShowing())
        {
            selectStatusView.dismiss();
        }
    }

    /**
     * Runs when the TLS-to-UDP dialog is confirmed. A stored UDP port of "0" is shown as 5060;
     * otherwise the stored port is shown.
     */
    private class ConfirmUdpClickListener implements DialogInterface.OnClickListener
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            LogUI.i("user chose udp type");
            selectBackgroundImg(settingUDP.getId());
            ipPort.setText("0".equals(ConfigApp.getInstance().getUDPPort()) ? "5060" : ConfigApp.getInstance().getUDPPort());
            proType = "UDP";
        }
    }

    /**
     * Flips the pad-layout setting, updates its check icon to match, and restarts the app through
     * EspaceApp.
     */
    private class RestartConfirmListener implements DialogInterface.OnClickListener
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            if ((ConfigApp.getInstance().isUsePadLayout()))
            {
                LogUI.i("user chose  horizon layout");
                ConfigApp.getInstance().setUsePadLayout(false);
                checkLayoutView.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_login_unchecked));
            }
            else
            {
                LogUI.i("user chose  vertical layout");
                checkLayoutView.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_login_checked));
                ConfigApp.getInstance().setUsePadLayout(true);
            }
            EspaceApp.getIns().restartApp(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Server certificate import: the name from the "FileName" extra is saved in ConfigApp, and
        // the other-certificate option is shown as selected. data is read without a null check.
        if ((1 == requestCode) && (2 == resultCode))
        {
            fileName = data.getStringExtra("FileName");
            otherCertificatesLayout.setVisibility(View.VISIBLE);
            huaweiCertificateCheckView.setVisibility(View.VISIBLE);
            ConfigApp.getInstance().setCertificate(fileName);
            isHuaweiCertificate = false;
            otherCertificates.setText(fileName);
            otherCertificatesCheckView.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_status_selected));
            huaweiCertificateCheckView
                    .setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_status_unselected));
        }
        else if ((2 == requestCode) && (2 == resultCode))
        {
            // Device certificate import: the key password is encrypted with DbEncryption before
            // being stored, and the log only notes that it arrived.
            String keyPsw = data.getStringExtra("KeyPsw");
            LogUI.i("KeyPsw received");
            ConfigApp.getInstance().setCerkey(DbEncryption.encrypt(keyPsw));
            deviceFileName = data.getStringExtra("DeviceFileName");
            otherCertificatesLayout.setVisibility(View.VISIBLE);
            huaweiCertificateCheckView.setVisibility(View.VISIBLE);
            ConfigApp.getInstance().setDeviceCertificate(deviceFileName);
            isHuaweiDeviceCertificate = false;
            otherCertificates.setText(deviceFileName);
            otherCertificatesCheckView.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_status_selected));
            huaweiCertificateCheckView
                    .setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_status_unselected));
        }
        // This switch runs after the import branches, whatever their outcome.
        switch (requestCode)
        {
            case 0:
                if (EasyPermissions.hasPermissions(LoginActivity.this, Manifest.permission.READ_PHONE_STATE))
                {
                    LogUI.i("read phone state granted,do create logic");
                    // Phone-state permission is now granted, so creation carries on.
                    doCreateLogic();
                }
                else
                {
                    LogUI.i("read phone state denied again");
                    // Still denied: the activity finishes, is removed from ActivityStackManager,
                    // and the app exits.
                    finishWithAnimation = false;
                    finish();
                    ActivityStackManager.INSTANCE.popup(LoginActivity.this);
                    AppController.exitBySystem();
                }
                break;
            case 5:
            {
                // Request 5 sends the log only when external-storage write is granted; otherwise
                // it does nothing.
                if (EasyPermissions.hasPermissions(LoginActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                {
                    FileUtil.getIns().sendTEMobileLog(LoginActivity.this, 1);
                }
                break;
            }
            default:
                break;
        }
    }

    // Returns true when called again within the given period after the previous accepted call.
    private boolean isHomeClicked(long homeClickPeriod)
    {
        boolean isHomeClicked = false;
        // The first call only records the time and returns false.
        if (0 == currentTime)
        {
            currentTime = System.currentTimeMillis();
        }
        else
        {
            long tempTime = System.currentTimeMillis();
            LogUI.i("tempTime : " + tempTime + " currentTime :" + currentTime);
            // Example with a period of 1500: the last accepted call was at 10000, so a call at
            // 11000 differs by 1000 and returns true, leaving currentTime at 10000. A call at
            // 11600 differs by 1600, returns false, and resets currentTime. A difference of zero
            // or less is treated as a new accepted call.
            if (tempTime - currentTime < homeClickPeriod && tempTime - currentTime > 0)
            {
                isHomeClicked = true;
            }
            else
            {
                currentTime = tempTime;
            }
        }
        return isHomeClicked;
    }

    private void initStatusView()
    {
        // A new window replaces any earlier one on each call. It is focusable and closes when
        // touched outside, with an empty BitmapDrawable as its background.
        selectStatusView = new PopupWindow(this);
        selectStatusView.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        selectStatusView.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        selectStatusView.setBackgroundDrawable(new BitmapDrawable());
        selectStatusView.setFocusable(true);
        selectStatusView.setOutsideTouchable(true);
    }
}
