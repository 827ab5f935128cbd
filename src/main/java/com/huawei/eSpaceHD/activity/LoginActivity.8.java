/*
 * Runs a TLS certificate chooser for either the root certificate (whichClicked 1) or the device
 * certificate and key (whichClicked 2). initCompChooseCADialog configures a shared view from the
 * flags and names stored in ConfigApp, and showChooseCADialog wraps that view in a dialog. The
 * dialog's OK handler copies the chosen files inside the app's files directory onto fixed "_use"
 * target names, then writes the resulting flags and paths back to ConfigApp. The OK, cancel and
 * dismiss handlers all clear certificateView, so the next call inflates a fresh layout. Smaller
 * helpers copy bundled asset files, stop a timer and flip a dialog's mShowing field through
 * reflection.
 */
package com.huawei.eSpaceHD.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.application.BaseActivity;
import com.huawei.app.dialog.IOSStyleDialog;
import com.huawei.app.packagegroup.Builder;
import com.huawei.app.widget.InputMethodWatcherLayout;
import com.huawei.common.ConfigApp;
import com.huawei.common.LogUI;
import com.huawei.common.ThreadTimer;
import com.huawei.util.EasyPermissions;
import com.huawei.utils.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;

/**
 * Fields below are shared between the view setup and the dialog's OK handler, so values such as
 * whichClicked, fileName and the certificate flags must be set before the user presses OK.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
        InputMethodWatcherLayout.InputMethodChangedListener, EasyPermissions.PermissionCallback
{
    /**
     * Shows the stored certificate name when ConfigApp reports that the stored choice is not the
     * built-in one.
     */
    private TextView olderCertificateTextView;

    // CA证书UI
    private View certificateView;

    // 证书路径
    private String certificatePath;

    // CA证书选择dialog
    private IOSStyleDialog chooseCADialog;

    // 注册失败delay timer
    private ThreadTimer loginDelayTimer = null;

    // 显示其他证书
    private TextView otherCertificates;

    // 其他证书选中
    private ImageView otherCertificatesCheckView;

    // 其他证书布局
    private View otherCertificatesLayout;

    // 华为证书选中
    private ImageView huaweiCertificateCheckView;

    // 证书导入控件
    private TextView certificateImportView;

    /**
     * In the shown code this value is only logged while the chooser view is built.
     */
    private String proType = "UDP";

    // 1: 根证书, 2: 设备证书
    private int whichClicked = 1;

    // 是否是华为证书
    private boolean isHuaweiCertificate;

    // 是否是华为设备证书
    private boolean isHuaweiDeviceCertificate;

    // 设备证书路径
    private String cerDevicePath;

    // 设备证书key路径
    private String cerDeviceKeyPath;

    // 文件名
    private String fileName;

    // 设备证书的文件名
    private String deviceFileName;

    /**
     * Header label that switches between the root-certificate text and the device-certificate
     * text, depending on whichClicked.
     */
    private TextView tvHuaweiCer;

    /**
     * Hidden each time the chooser view is configured.
     */
    private View llOldCer;

    /**
     * Passed to ConfigApp's certificate getters in the built-in branches and in the OK handler.
     */
    private Context mContext;

    /**
     * Fills certificateView for the mode in whichClicked, using ConfigApp state. Only the
     * certificate-choice part stays visible, and the two checkmarks show which source is currently
     * saved.
     */
    private void initCompChooseCADialog()
    {
        // The view is reused while it is non-null. The dialog handlers set it to null, so a later
        // call inflates it again.
        if (this.certificateView == null)
        {
            certificateView = this.getLayoutInflater()
                    .inflate(R.layout.service_setting, null);
        }
        // Only the protocol value is logged. The port and protocol rows are hidden right after.
        LogUI.i("proType3:" + proType);
        // 协议布局
        certificateView.findViewById(R.id.service_setting).setVisibility(View.GONE);

        // Port rows belong to the shared service_setting layout and are not used in this chooser.
        certificateView.findViewById(R.id.local_sip_port_layout).setVisibility(
                View.GONE);
        certificateView.findViewById(R.id.media_port_layout).setVisibility(
                View.GONE);
        certificateView.findViewById(R.id.local_port_textview).setVisibility(
                View.GONE);

        // 高级设置布局
        certificateView.findViewById(R.id.service_setting_advance)
                .setVisibility(View.GONE);
        // The advanced-settings toggle is hidden as well, so the dialog holds only certificate
        // controls.
        certificateView.findViewById(R.id.service_setting_advance_check)
                .setVisibility(View.GONE);

        // 证书导入布局
        certificateView.findViewById(R.id.certificate_choose_layout)
                .setVisibility(View.VISIBLE);

        // This starts as unselected and may be switched to selected below, when the stored choice
        // is not the built-in one.
        otherCertificatesCheckView = (ImageView) certificateView.findViewById(R.id.other_certificates_check);
        otherCertificatesCheckView.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_status_unselected));
        otherCertificatesCheckView.setOnClickListener(this);

        otherCertificates = (TextView) certificateView.findViewById(R.id.other_certificates);
        otherCertificatesLayout = certificateView.findViewById(R.id.other_certificates_layout);
        huaweiCertificateCheckView = (ImageView) certificateView.findViewById(R.id.huawei_certificates_check);
        // The built-in checkmark starts as selected, and the branches below may change it.
        huaweiCertificateCheckView.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_status_selected));

        tvHuaweiCer = (TextView) certificateView.findViewById(R.id.tv_huawei_cer);
        olderCertificateTextView = (TextView) certificateView.findViewById(R.id.older_certificate_textview);

        // This import row is hidden regardless of mode.
        llOldCer = certificateView.findViewById(R.id.certificate_import_layout);
        llOldCer.setVisibility(View.GONE);

        huaweiCertificateCheckView.setOnClickListener(this);

        // Root-certificate mode. Values other than 1 or 2 change only the common controls.
        if (whichClicked == 1)
        {
            tvHuaweiCer.setText(getString(R.string.huawei_cer));

            // If the stored root choice is not flagged as built-in, the stored name fills both
            // labels, the "other" row is shown, and the selection marks are swapped.
            if (!ConfigApp.getInstance().isHuaweiCer())
            {
                olderCertificateTextView.setText(ConfigApp.getInstance()
                        .getCertificate(this));
                otherCertificatesLayout.setVisibility(View.VISIBLE);
                otherCertificates.setText(ConfigApp.getInstance()
                        .getCertificate(this));
                huaweiCertificateCheckView.setImageDrawable(getResources()
                        .getDrawable(R.drawable.te_mobile_status_unselected));
                otherCertificatesCheckView.setImageDrawable(getResources()
                        .getDrawable(R.drawable.te_mobile_status_selected));
            }
            else
            {
                huaweiCertificateCheckView.setImageDrawable(getResources()
                        .getDrawable(R.drawable.te_mobile_status_selected));
                otherCertificatesCheckView.setImageDrawable(getResources()
                        .getDrawable(R.drawable.te_mobile_status_unselected));

                // When the flag says built-in, the other row is still offered if the stored name
                // differs from the built-in label. If the names match, both the other row and the
                // built-in checkmark are hidden.
                if (!getString(R.string.huawei_cer).equals(ConfigApp.getInstance().getCertificate(mContext)))
                {
                    otherCertificates.setText(ConfigApp.getInstance()
                            .getCertificate(mContext));
                    otherCertificatesLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    otherCertificatesLayout.setVisibility(View.GONE);
                    huaweiCertificateCheckView.setVisibility(View.GONE);
                }
            }
        }
        else if (whichClicked == 2)
        {
            // Device-certificate mode mirrors the root branch, using the device flag and
            // getDeviceCertificate instead.
            tvHuaweiCer.setText(getString(R.string.huawei_device_cer));
            // The stored device choice is not built-in, so the other row is shown with the stored
            // device name and marked selected.
            if (!ConfigApp.getInstance().isHuaweiDeviceCer())
            {
                olderCertificateTextView.setText(ConfigApp.getInstance()
                        .getDeviceCertificate(this));
                otherCertificatesLayout.setVisibility(View.VISIBLE);
                otherCertificates.setText(ConfigApp.getInstance()
                        .getDeviceCertificate(this));
                huaweiCertificateCheckView.setImageDrawable(getResources()
                        .getDrawable(R.drawable.te_mobile_status_unselected));
                otherCertificatesCheckView.setImageDrawable(getResources()
                        .getDrawable(R.drawable.te_mobile_status_selected));
            }
            else
            {
                huaweiCertificateCheckView.setImageDrawable(getResources()
                        .getDrawable(R.drawable.te_mobile_status_selected));
                otherCertificatesCheckView.setImageDrawable(getResources()
                        .getDrawable(R.drawable.te_mobile_status_unselected));

                // As in the root branch, the other row is hidden only when the stored device name
                // equals the built-in device label.
                if (!getString(R.string.huawei_device_cer).equals(ConfigApp.getInstance().getDeviceCertificate(mContext)))
                {
                    otherCertificates.setText(ConfigApp.getInstance()
                            .getDeviceCertificate(mContext));
                    otherCertificatesLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    otherCertificatesLayout.setVisibility(View.GONE);
                    huaweiCertificateCheckView.setVisibility(View.GONE);
                }
            }

        }

        // The import link is wired to this activity's onClick handler, which is shared with both
        // checkmarks.
        certificateImportView = (TextView) certificateView.findViewById(R.id.certificate_import_view);
        certificateImportView.setTextColor(Color.BLUE);
        certificateImportView.setOnClickListener(this);
    }

    /**
     * Builds and shows a fresh chooser dialog around certificateView. Any previous dialog is
     * dismissed and dropped first.
     */
    private void showChooseCADialog()
    {
        // This call must come before builder.setView, because certificateView may be null until it
        // runs.
        initCompChooseCADialog();

        // TLS证书
        String title = getString(R.string.tls_cers);

        // Ok
        DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                LogUI.i("import TLS cert ");
                // If no file was picked in this session, the name stored in ConfigApp is used. Its
                // extension then decides between .cer and .pem below.
                if (fileName == null) {
                    fileName = ConfigApp.getInstance()
                            .getCertificate(mContext);
                }
                if (deviceFileName == null) {
                    deviceFileName = ConfigApp.getInstance()
                            .getDeviceCertificate(mContext);
                }

                String pemSourcePath;
                String cerSourcePath;
                String pemPathTrg;
                String cerPathTrg;

                // A non-built-in root certificate is copied from the other_cert staging files to
                // the fixed root_cert_use name.
                if (!isHuaweiCertificate && whichClicked == 1)
                {
                    LogUI.i("chose other's certificate!~");

                    // Source and target both live in the app's files directory. Only the pair that
                    // matches the extension is used.
                    pemSourcePath = ZipUtil.getCanonicalPath(getFilesDir())
                            + "/other_cert.pem";
                    cerSourcePath = ZipUtil.getCanonicalPath(getFilesDir())
                            + "/other_cert.cer";
                    pemPathTrg = ZipUtil.getCanonicalPath(getFilesDir())
                            + "/root_cert_use.pem";
                    cerPathTrg = ZipUtil.getCanonicalPath(getFilesDir())
                            + "/root_cert_use.cer";

                    File pemFileTrg = new File(pemPathTrg);
                    File cerFileTrg = new File(cerPathTrg);

                    // The decision rests only on the name's suffix. For example "ca.cer" copies
                    // other_cert.cer to root_cert_use.cer, while "ca.pem" or any other suffix
                    // copies the .pem pair.
                    if (fileName.endsWith(".cer"))
                    {
                        // The old target is removed before copying. A failed delete is only
                        // logged, and the copy still runs.
                        if (cerFileTrg.exists())
                        {
                            boolean isDelSuccess = cerFileTrg.delete();
                            LogUI.d("isDelSuccess : " + isDelSuccess);
                        }
                        certificatePath = ZipUtil.getCanonicalPath(getFilesDir())
                                + "/root_cert_use.cer";
                        FileBrowserActivity.copyFile(cerSourcePath,
                                certificatePath);
                    }
                    else
                    {
                        if (pemFileTrg.exists())
                        {
                            boolean isDelSuccess = pemFileTrg.delete();
                            LogUI.d("isDelSuccess : " + isDelSuccess);
                        }
                        certificatePath = ZipUtil.getCanonicalPath(getFilesDir())
                                + "/root_cert_use.pem";
                        FileBrowserActivity.copyFile(pemSourcePath,
                                certificatePath);

                    }

                }
                else if (isHuaweiCertificate && whichClicked == 1)
                {
                    // Built-in root case. If no root_cert_use.pem exists yet, any
                    // root_cert_use.cer is deleted before importHWCer writes the .pem target.
                    String trgPath = ZipUtil.getCanonicalPath(getFilesDir())
                            + "/root_cert_use.pem";
                    File trgFile = new File(trgPath);
                    if (!trgFile.exists())
                    {
                        String path = ZipUtil.getCanonicalPath(getFilesDir())
                                + "/root_cert_use.cer";
                        File file = new File(path);
                        boolean isDelSuccess = file.delete();
                        if (!isDelSuccess)
                        {
                            LogUI.d("errnoException");
                        }
                    }
                    // Sets certificatePath to the .pem target, so both root branches leave
                    // certificatePath assigned before it is saved below.
                    importHWCer();
                }

                // 设备证书导入
                String pemSourcePath1;
                String cerSourcePath1;
                String pemPathTrg1;
                String cerPathTrg1;
                String pemSourcePath2;
                String cerSourcePath2;
                String pemPathTrg2;
                String cerPathTrg2;
                // A non-built-in device certificate copies two files: the certificate and its key.
                if (!isHuaweiDeviceCertificate && whichClicked == 2)
                {
                    LogUI.i("chose other's devicecertificate!~");

                    // Suffix 1 marks the certificate pair and suffix 2 marks the key pair. Each
                    // has .pem and .cer variants for source and target.
                    pemSourcePath1 = ZipUtil.getCanonicalPath(getFilesDir())
                            + "/other_server_cert.pem";
                    cerSourcePath1 = ZipUtil.getCanonicalPath(getFilesDir())
                            + "/other_server_cert.cer";
                    pemPathTrg1 = ZipUtil.getCanonicalPath(getFilesDir())
                            + "/server_cert_use.pem";
                    cerPathTrg1 = ZipUtil.getCanonicalPath(getFilesDir())
                            + "/server_cert_use.cer";

                    pemSourcePath2 = ZipUtil.getCanonicalPath(getFilesDir())
                            + "/other_server_cert_key.pem";
                    cerSourcePath2 = ZipUtil.getCanonicalPath(getFilesDir())
                            + "/other_server_cert_key.cer";
                    pemPathTrg2 = ZipUtil.getCanonicalPath(getFilesDir())
                            + "/server_cert_use_key.pem";
                    cerPathTrg2 = ZipUtil.getCanonicalPath(getFilesDir())
                            + "/server_cert_use_key.cer";

                    File pemFileTrg = new File(pemPathTrg1);
                    File cerFileTrg = new File(cerPathTrg1);
                    File pemFileTrgKey = new File(pemPathTrg2);
                    File cerFileTrgKey = new File(cerPathTrg2);

                    // The device file's suffix picks the variant for both files. "dev.cer" copies
                    // both .cer sources, and any other suffix copies both .pem sources.
                    if (deviceFileName.endsWith(".cer"))
                    {
                        // Both old targets of the chosen variant are deleted first. Delete results
                        // are only logged.
                        if (cerFileTrg.exists())
                        {
                            boolean isDelSuccess = cerFileTrg.delete();
                            LogUI.d("isDelSuccess : " + isDelSuccess);
                        }
                        if (cerFileTrgKey.exists())
                        {
                            boolean isDelSuccess = cerFileTrgKey.delete();
                            LogUI.d("isDelSuccess : " + isDelSuccess);
                        }
                        cerDevicePath = ZipUtil.getCanonicalPath(getFilesDir())
                                + "/server_cert_use.cer";
                        cerDeviceKeyPath = ZipUtil.getCanonicalPath(getFilesDir())
                                + "/server_cert_use_key.cer";
                        // cerDevicePath and cerDeviceKeyPath are set here, and the save step below
                        // writes them to ConfigApp.
                        FileBrowserActivity.copyFile(cerSourcePath1, cerDevicePath);
                        FileBrowserActivity.copyFile(cerSourcePath2,
                                cerDeviceKeyPath);
                    }
                    else
                    {
                        if (pemFileTrg.exists())
                        {
                            boolean isDelSuccess = pemFileTrg.delete();
                            LogUI.d("isDelSuccess : " + isDelSuccess);
                        }
                        if (pemFileTrgKey.exists())
                        {
                            boolean isDelSuccess = pemFileTrgKey.delete();
                            LogUI.d("isDelSuccess : " + isDelSuccess);
                        }
                        cerDevicePath = ZipUtil.getCanonicalPath(getFilesDir())
                                + "/server_cert_use.pem";
                        cerDeviceKeyPath = ZipUtil.getCanonicalPath(getFilesDir())
                                + "/server_cert_use_key.pem";
                        FileBrowserActivity.copyFile(pemSourcePath1, cerDevicePath);
                        FileBrowserActivity.copyFile(pemSourcePath2,
                                cerDeviceKeyPath);
                    }
                }
                else if (isHuaweiDeviceCertificate && whichClicked == 2)
                {
                    // Built-in device case. It works like the root case, removing
                    // server_cert_use.cer when no .pem target exists, then copying the bundled
                    // assets.
                    String trgPath = ZipUtil.getCanonicalPath(getFilesDir())
                            + "/server_cert_use.pem";
                    File trgFile = new File(trgPath);
                    if (!trgFile.exists())
                    {
                        String path = ZipUtil.getCanonicalPath(getFilesDir())
                                + "/server_cert_use.cer";
                        File file = new File(path);
                        boolean isDelSuccess = file.delete();
                        if (!isDelSuccess)
                        {
                            LogUI.d("errnoException");
                        }
                    }
                    // May leave cerDevicePath or cerDeviceKeyPath at earlier values if an asset
                    // cannot be opened.
                    importHWDeviceCer();
                }

                // Mode 1 saves the root flag and path. Any other value takes the else branch and
                // saves the device flag and both device paths.
                if (whichClicked == 1)
                {
                    ConfigApp.getInstance()
                            .setHuaweiCer(isHuaweiCertificate);
                    // Both root branches above assign certificatePath, so the value saved here
                    // belongs to this session's choice.
                    ConfigApp.getInstance().setCertPath(
                            certificatePath);
                }
                else
                {
                    ConfigApp.getInstance()
                            .setHuaweiDeviceCer(isHuaweiDeviceCertificate);
                    // The key path and the certificate path are stored separately. They were set
                    // together by one of the device branches above.
                    ConfigApp.getInstance().setKeyCerPath(cerDeviceKeyPath);
                    ConfigApp.getInstance().setDeviceCerPath(cerDevicePath);
                }

                // setCertificate receives fileName in every mode, including device mode, where
                // deviceFileName was the name used for the copy.
                ConfigApp.getInstance().setCertificate(fileName);
                LogUI.i("certificatePath:" + certificatePath
                        + "--cerDeviceKeyPath:" + cerDeviceKeyPath);

                // Dropping the view makes the next chooser call inflate and configure a new
                // layout.
                certificateView = null;
                // The window returned by getComplexDialog is shown again with the soft keyboard
                // kept hidden.
                getComplexDialog().getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                getComplexDialog().show();

            }
        };
        // Cancel saves nothing to ConfigApp. It only shows the window from getComplexDialog again
        // and clears the cached view.
        DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                getComplexDialog().getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                getComplexDialog().show();
                certificateView = null;
            }
        };
        // Dismissal by any route clears the cached view, so stale checkmark state is not reused.
        DialogInterface.OnDismissListener dismiss = new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                certificateView = null;
            }
        };
        // A previous chooser is dismissed if it is still visible and then released, so a single
        // instance is kept.
        if (chooseCADialog != null)
        {
            if (chooseCADialog.isShowing())
            {
                chooseCADialog.dismiss();
            }
            chooseCADialog = null;
        }
        // The dialog is built with the view prepared by initCompChooseCADialog and with the OK and
        // cancel handlers defined above.
        Builder builder = new Builder(this);
        builder.setTitle(title);
        builder.setView(certificateView);
        builder.setPositiveButton(getString(R.string.done), ok);
        builder.setNegativeButton(getString(R.string.cancel), cancel);
        chooseCADialog = builder.create();
        // This replaces the title given to the builder with the "choose" string resource.
        chooseCADialog.setTitle(R.string.choose);
        chooseCADialog.setOnDismissListener(dismiss);
        // Touching outside does not close the dialog, so the user must use one of the two buttons.
        chooseCADialog.setCanceledOnTouchOutside(false);
        // Resize mode lets the dialog shrink when an input method appears.
        chooseCADialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        chooseCADialog.show();
    }

    /**
     *  导入华为证书
     */
    private void importHWCer()
    {
        // Points certificatePath at the .pem root target and has FileBrowserActivity.createCAFile
        // write to that path.
        LogUI.i("chose huawei certificate!~");
        certificatePath = ZipUtil.getCanonicalPath(getFilesDir())
                + "/root_cert_use.pem";
        FileBrowserActivity.createCAFile(certificatePath,this);
    }

    /**
     * Huawei devicecertificate
     */
    private void importHWDeviceCer()
    {
        // Copies the bundled server.pem and server_key.pem assets to the device target paths. Each
        // copy has its own try block, so a failure on the first does not skip the key.
        LogUI.i("chose huawei devicecertificate!~");
        InputStream in;
        try
        {
            in = this.getAssets().open("server.pem");
            // The path is assigned only after the asset opens. If the open fails, cerDevicePath
            // keeps its earlier value.
            cerDevicePath = ZipUtil.getCanonicalPath(getFilesDir())
                    + "/server_cert_use.pem";
            FileBrowserActivity.copyAssetsFile(in, cerDevicePath);
        } catch (IOException e)
        {
            LogUI.e("Progress get an IOException.");
        }

        try
        {
            in = this.getAssets().open("server_key.pem");
            // The same rule applies to the key: cerDeviceKeyPath changes only when server_key.pem
            // opens.
            cerDeviceKeyPath = ZipUtil.getCanonicalPath(getFilesDir())
                    + "/server_cert_use_key.pem";
            FileBrowserActivity.copyAssetsFile(in, cerDeviceKeyPath);
        } catch (IOException e)
        {
            LogUI.e("Progress get an IOException.");
        }
    }

    // 导入默认的图
    private void importVideoDefault()
    {
        // Copies the bundled CameraBlack_V2.BMP into the files directory only when no file with
        // that name exists there yet.
        LogUI.i("importVideoDefault");

        InputStream in = null;
        try {

            String defaultimgpath = ZipUtil.getCanonicalPath(getFilesDir()) + "/CameraBlack_V2.BMP";
            File file = new File(defaultimgpath);
            // An existing file is left as it is, so repeated calls do no further copying.
            if(!file.exists()){
                in = this.getAssets().open("CameraBlack_V2.BMP");
                // A null stream is logged, and nothing is copied.
                if (null == in) {
                    LogUI.e("the inputStream is null.");
                } else {
                    FileBrowserActivity.copyAssetsFile(in, defaultimgpath);
                }
            }

        } catch (IOException e) {
            // An open or copy failure is only logged, so the default image may be missing
            // afterwards.
            LogUI.e("Progress get an IOException.");
        }

    }

    /**
     * 重置登录失败delay时间
     */
    private void resetLoginDelayTimer()
    {
        // 注册延时请求重置
        if (null != loginDelayTimer)
        {
            // The timer is stopped before the reference is cleared. Calling this again when the
            // field is already null does nothing.
            loginDelayTimer.stop();
            loginDelayTimer = null;
        }
    }

    /**
     * 保持dialog中的内容
     *
     * @param dialog
     */
    private void dialogRemain(final Dialog dialog)
    {
        // Finds a field named mShowing among those declared by the dialog's direct superclass,
        // then sets it to false through reflection.
        Field[] fields = null;
        try
        {
            // 反射出父类中的所有属性
            fields = dialog.getClass().getSuperclass().getDeclaredFields();
            // Every field of that superclass is made accessible at once, before the name search.
            AccessibleObject.setAccessible(fields, true);
            // 将mShowing变量设为false，表示对话框已关闭
            for (int i = 0; i < fields.length; i++)
            {
                final Field field = fields[i];
                // Only the first match is written. If the direct superclass declares no such
                // field, nothing changes and no exception is raised.
                if ("mShowing".equals(field.getName()))
                {
                    // Writing false marks the dialog as not showing in its own state, without
                    // calling dismiss.
                    field.set(dialog, false);
                    break;
                }
            }
        }
        catch (SecurityException e)
        {
            LogUI.e("Progress get an SecurityException.");
        }
        catch (IllegalAccessException e)
        {
            LogUI.e("Progress get an IllegalAccessException.");
        }
        catch (NumberFormatException e)
        {
            // This catch is kept next to the reflection exceptions. Any exception caught here is
            // only logged.
            LogUI.e("Progress get an NumberFormatException.");
        }
        catch (IllegalArgumentException e)
        {
            LogUI.e("Progress get an IllegalArgumentException.");
        }
    }

    /**
     * 关闭Dialog
     *
     * @param dialog
     */
    private void dialogDismiss(final Dialog dialog)
    {
        // Reverse of dialogRemain: uses the same superclass search and sets mShowing to true.
        Field[] fields = null;
        try
        {
            // 反射出父类中的所有属性
            fields = dialog.getClass().getSuperclass()
                    .getDeclaredFields();
            // All superclass fields are made accessible before searching, as in dialogRemain.
            AccessibleObject.setAccessible(fields, true);
            // 将mShowing变量设为true，表示对话框已显示
            for (int i = 0; i < fields.length; i++)
            {
                final Field field = fields[i];
                if ("mShowing".equals(field.getName()))
                {
                    // Writing true marks the dialog as showing again. Any of the caught exceptions
                    // is logged, and the dialog is left unchanged.
                    field.set(dialog, true);
                    break;
                }
            }
        }
        catch (SecurityException e)
        {
            LogUI.e("Progress get an SecurityException.");
        }
        catch (IllegalAccessException e)
        {
            LogUI.e("Progress get an IllegalAccessException.");
        }
        catch (IllegalArgumentException e)
        {
            LogUI.e("Progress get an IllegalArgumentException.");
        }
    }
}
