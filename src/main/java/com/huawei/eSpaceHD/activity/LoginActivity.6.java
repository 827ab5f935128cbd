/*
 * Builds and runs the login screen's network settings dialog and its drop-down address pickers,
 * and handles the back key, exit confirmation and cancelling a login. loginNetSetting inflates the
 * settings layout once and fills its fields from the ConfigApp singleton. It routes most widget
 * clicks back to this activity and shows the view in a complex dialog. The dialog's save button
 * calls doNetOkClick, and its cancel button rechecks the HTTP proxy fields and then clears the
 * view. pullDownBtnClick creates two popup windows on first use and reuses them afterwards. Back
 * presses close visible overlays first, then reach exit, which asks for confirmation unless the
 * user is logged in, a login is loading or an exit task exists.
 */
package com.huawei.eSpaceHD.activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.huawei.app.mediator.ClearableEditTextMediator;
import com.huawei.app.packagegroup.Builder;
import com.huawei.app.widget.InputMethodWatcherLayout;
import com.huawei.common.ConfigApp;
import com.huawei.common.EspaceVariable;
import com.huawei.common.LogUI;
import com.huawei.data.ExecuteResult;
import com.huawei.util.EasyPermissions;
import com.huawei.util.LayoutUtil;
import com.huawei.utils.StringUtil;
import java.text.Normalizer;

/**
 * Registered with setOnClickListener(this) on the settings widgets and popup items, so their
 * clicks all arrive at this activity's onClick.
 */
public class LoginActivity extends BaseActivity  implements View.OnClickListener, InputMethodWatcherLayout.InputMethodChangedListener, EasyPermissions.PermissionCallback
{

    private LinearLayout llNotice;

    private View changePassLayout;

    private Handler handler;

    private Context mContext;

    private RelativeLayout serviceAddrLayout;

    /**
     * Each popup is built on the first pull-down click and kept, so its width stays at whatever
     * its anchor measured at that moment.
     */
    private PopupWindow loginIpPopWindow, serviceIpPopWindow;

    private View advanceSettingView = null;

    private View advanceLayout = null;

    private ImageView advanceSettingImageView = null;

    private LinearLayout settingMode;

    private RelativeLayout settingUDP = null;

    private ImageView settingUDPView = null;

    private RelativeLayout settingTLS = null;

    private ImageView settingTLSView = null;

    private TextView certificateName = null;

    private TextView deviceCerName = null;

    private TextView localSipPortTextView = null;

    private TextView mediaPortTextView = null;

    private TextView sipAliveTimeTextView = null;

    private TextView loginPublicClouds = null;

    private TextView publicClouds = null;

    private TextView selfDefined = null;

    private View splitLine = null;

    private View pullDownBtn = null;

    /**
     * Flipped on a back press while the bottom setting layout is visible.
     */
    private boolean isPopShowing;

    private EditText ipService = null;

    private EditText compServiceIp;

    /**
     * Server address waiting to be copied into the server IP field the next time the settings
     * dialog is built; it is set to empty after use so it applies only once.
     */
    private String compIp;

    private EditText ipPort = null;

    private EditText sipUri = null;

    private View httpProxyLayout = null;

    private EditText httpProxyIpService = null;

    private EditText httpProxyIpServicePort = null;

    private EditText httpProxyAccount = null;

    private EditText httpProxyPass = null;

    private ViewGroup settingView = null;

    /**
     * Starts as UDP but is overwritten with the configured protocol type every time the settings
     * dialog is built.
     */
    private String proType = "UDP";

    private ImageView serviceIpTip, servicePortTip, sipUriTip, httpProxyIpTip, httpProxyPortTip, httpProxyAccountTip,
            httpProxyPassTip, locaiSipPortTip, mediaPortTip, sipAliveTimeTip;

    private View loginBottomSetting;

    /**
     * A non-null task makes exit() return without showing the confirmation prompt.
     */
    private ExitTask exitTask = null;

    /**
     * True while a login is in progress; exit() skips its prompt while this is set, and exitLogin
     * sets it back to false.
     */
    private boolean isLoading = false;

    /**
     * Pending login request; exitLogin cancels it and sets this to null, so a second cancel finds
     * nothing to cancel.
     */
    private ExecuteResult executeResult = null;

    private TextView httpText;

    private CheckBox httpSwitchBtn;

    /**
     * The four proxy strings below are snapshots taken by checkHttpProxyIsAvailable, trimmed and
     * NFKC-normalized.
     */
    private String httpProxyServerIp;

    private String httpProxyServerPort;

    private String httpProxyServerAccount;

    private String httpProxyServerPassword;

    /**
     * 登陆设置
     */
    private void loginNetSetting()
    {
        // Inflated only on the first call; later calls reuse the same view, so every findViewById
        // below returns the same widget instances.
        if (settingView == null)
        {
            settingView = (ViewGroup)getLayoutInflater().inflate(R.layout.service_setting, null);
        }
        // The setting flag stays true while the dialog is assembled and is set back to false right
        // after show().
        ConfigApp.getInstance().setSetting(true);
        settingView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                hideSoftInputBoard();
            }
        });
        ipService = (EditText)settingView.findViewById(R.id.edit_nc_server_ip);
        
        // The text is posted to the handler, so it is applied after this method returns. When the
        // cloud network flag is on, the field shows the cloud conference label instead of the raw
        // address.
        if(!StringUtil.isStringEmpty(compIp))
        {
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    ipService.setText(ConfigApp.getInstance().isCloudsNet() ? getResources().getString(R.string.huawei_cloud_conference) : compIp);
                    compIp = "";
                }
            });
        }
        
        ipPort = (EditText)settingView.findViewById(R.id.edit_nc_server_port);
        httpText = (TextView)settingView.findViewById(R.id.http_text);
        httpText.setOnClickListener(this);
        httpSwitchBtn = (CheckBox)settingView.findViewById(R.id.http_switchBtn);
        // The switch state and the visibility of the proxy block both follow the stored
        // proxy-enabled flag, so an enabled proxy opens with its fields shown.
        httpSwitchBtn.setChecked(ConfigApp.getInstance().isHttpProxyEnable());
        httpProxyLayout = settingView.findViewById(R.id.config_http_proxy_server_info);
        httpProxyLayout.setVisibility(ConfigApp.getInstance().isHttpProxyEnable() ? View.VISIBLE : View.GONE);
        httpProxyIpService = (EditText)settingView.findViewById(R.id.edit_http_proxy_server_ip);
        httpProxyIpServicePort = (EditText)settingView.findViewById(R.id.edit_http_proxy_server_port);
        httpProxyAccount = (EditText)settingView.findViewById(R.id.edit_http_proxy_account);
        httpProxyPass = (EditText)settingView.findViewById(R.id.edit_http_proxy_pass);
        httpProxyPass.setTypeface(Typeface.DEFAULT_BOLD);
        httpProxyPass.setTransformationMethod(new PasswordTransformationMethod());
        sipUri = (EditText)settingView.findViewById(R.id.edit_sip_uri);
        String protoType = ConfigApp.getInstance().getProtocolType();
        proType = protoType;
        LogUI.i("proType2:" + proType);
        advanceSettingView = settingView.findViewById(R.id.service_setting_advance_check);
        advanceSettingImageView = (ImageView)settingView.findViewById(R.id.service_setting_advance_check_img);
        // The advanced section always starts collapsed with the unchecked image, whatever state it
        // was left in last time.
        advanceSettingImageView.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_service_setting_unchecked));
        advanceLayout = settingView.findViewById(R.id.service_setting_advance);
        advanceLayout.setVisibility(View.GONE);
        advanceSettingView.setOnClickListener(this);

        settingUDP = (RelativeLayout)settingView.findViewById(R.id.setting_udp);
        settingUDP.setOnClickListener(this);
        settingUDPView = (ImageView)settingView.findViewById(R.id.imgview_setting_udp);
        // These two defaults are overwritten by selectBackgroundImg below. A stored type of "TLS"
        // selects the TLS row; any other value, including null, selects UDP.
        settingUDPView.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_status_unselected));
        settingTLS = (RelativeLayout)settingView.findViewById(R.id.setting_tls);
        settingTLS.setOnClickListener(this);
        settingTLSView = (ImageView)settingView.findViewById(R.id.imgview_setting_tls);
        settingTLSView.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_status_selected));
        settingMode = (LinearLayout)settingView.findViewById(R.id.setting_mode);
        certificateName = (TextView)settingView.findViewById(R.id.certificate_name);
        deviceCerName = (TextView)settingView.findViewById(R.id.device_certificate_name);
        certificateName.setTextColor(Color.BLUE);
        deviceCerName.setTextColor(Color.BLUE);
        // Certificate names are wrapped in <u> through Html.fromHtml and coloured blue so they
        // read as links; the show listener rebuilds them each time the dialog appears.
        certificateName.setText(Html.fromHtml("<u>" + ConfigApp.getInstance().getCertificate(this) + "</u>"));
        certificateName.setOnClickListener(this);
        deviceCerName.setText(Html.fromHtml("<u>" + ConfigApp.getInstance().getDeviceCertificate(this) + "</u>"));
        deviceCerName.setOnClickListener(this);
        if ("TLS".equals(protoType))
        {
            selectBackgroundImg(settingTLS.getId());
        }
        else
        {
            selectBackgroundImg(settingUDP.getId());
        }

        localSipPortTextView = (TextView)settingView.findViewById(R.id.edit_local_sip_port);
        mediaPortTextView = (TextView)settingView.findViewById(R.id.edit_media_port);
        sipAliveTimeTextView = (TextView)settingView.findViewById(R.id.edit_sip_alive_time);
        // Local SIP port and media port keep the layout's default text when the stored value is
        // empty, while the keep-alive time is always written.
        if (StringUtil.isNotEmpty(ConfigApp.getInstance().getLocalPort()))
        {
            localSipPortTextView.setText(ConfigApp.getInstance().getLocalPort());
        }

        if (StringUtil.isNotEmpty(ConfigApp.getInstance().getMediaPort()))
        {
            mediaPortTextView.setText(ConfigApp.getInstance().getMediaPort());
        }

        sipAliveTimeTextView.setText(ConfigApp.getInstance().getSipAliveTime());

        // Each mediator receives a container layout and the id of the edit text inside it.
        new ClearableEditTextMediator(settingView.findViewById(R.id.serverIpLayout), R.id.edit_nc_server_ip);
        new ClearableEditTextMediator(settingView.findViewById(R.id.serverPortLayout), R.id.edit_nc_server_port);
        new ClearableEditTextMediator(settingView.findViewById(R.id.sipuriLayout), R.id.edit_sip_uri);
        new ClearableEditTextMediator(settingView.findViewById(R.id.httpProxyServerIpLayout), R.id.edit_http_proxy_server_ip);
        new ClearableEditTextMediator(settingView.findViewById(R.id.httpProxyServerPortLayout), R.id.edit_http_proxy_server_port);
        new ClearableEditTextMediator(settingView.findViewById(R.id.httpProxyAccountLayout), R.id.edit_http_proxy_account);
        new ClearableEditTextMediator(settingView.findViewById(R.id.httpProxyPassLayout), R.id.edit_http_proxy_pass);
        new ClearableEditTextMediator(settingView.findViewById(R.id.media_port_layout), R.id.edit_media_port);
        new ClearableEditTextMediator(settingView.findViewById(R.id.local_sip_port_layout), R.id.edit_local_sip_port);
        new ClearableEditTextMediator(settingView.findViewById(R.id.sip_alive_time_layout), R.id.edit_sip_alive_time);

        serviceIpTip = (ImageView)settingView.findViewById(R.id.service_ip_tipBtn);
        servicePortTip = (ImageView)settingView.findViewById(R.id.service_port_tipBtn);
        sipUriTip = (ImageView)settingView.findViewById(R.id.sipuri_tipBtn);
        locaiSipPortTip = (ImageView)settingView.findViewById(R.id.local_sip_port_tipBtn);
        mediaPortTip = (ImageView)settingView.findViewById(R.id.media_port_tipBtn);
        sipAliveTimeTip = (ImageView)settingView.findViewById(R.id.sip_alive_time_tipBtn);

        httpProxyIpTip = (ImageView)settingView.findViewById(R.id.http_service_ip_tipBtn);
        httpProxyPortTip = (ImageView)settingView.findViewById(R.id.http_service_port_tipBtn);
        httpProxyAccountTip = (ImageView)settingView.findViewById(R.id.http_proxy_account_tipBtn);
        httpProxyPassTip = (ImageView)settingView.findViewById(R.id.http_proxy_pass_tipBtn);
        
        // Cloud mode is forced on when the main screen's server field already holds the cloud
        // conference label. If compServiceIp is null or holds any other text, the stored cloud
        // flag decides.
        if(compServiceIp != null && getResources().getString(R.string.huawei_cloud_conference).equals(compServiceIp.getText().toString()))
        {
            changeToClouds(true);
        }
        else
        {
            changeToClouds(ConfigApp.getInstance().isCloudsNet());
        }

        pullDownBtn = settingView.findViewById(R.id.pullDownBtn);
        // One drawable instance is shared by all ten tip icons.
        Drawable tip = getResources().getDrawable(R.drawable.tp_phone_setting_tip);
        serviceIpTip.setImageDrawable(tip);
        servicePortTip.setImageDrawable(tip);
        sipUriTip.setImageDrawable(tip);
        httpProxyIpTip.setImageDrawable(tip);
        httpProxyPortTip.setImageDrawable(tip);
        httpProxyAccountTip.setImageDrawable(tip);
        httpProxyPassTip.setImageDrawable(tip);
        locaiSipPortTip.setImageDrawable(tip);
        mediaPortTip.setImageDrawable(tip);
        sipAliveTimeTip.setImageDrawable(tip);

        // Called only after every field lookup, so doMenuSettingClicked receives the fields of the
        // current view.
        doMenuSettingClicked(ipService, ipPort, sipUri);

        DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener()
        {
            
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                doNetOkClick();
            }
        };
        DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener()
        {
            
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Cancel closes the dialog, then turns the stored proxy state off if the proxy is
                // enabled but its address or port is blank, and finally clears the view.
                dialogDismiss(getComplexDialog());
                checkHttpProxyIsAvailable();
                clearSettingView();
            }
        };
        DialogInterface.OnDismissListener dismiss = new DialogInterface.OnDismissListener()
        {
            
            @Override
            public void onDismiss(DialogInterface dialog)
            {
            }
        };
        DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener()
        {
            
            @Override
            public void onShow(DialogInterface dialog)
            {
                // Labels are rebuilt on every show. Each label shows the built-in certificate
                // string resource when its flag is set, and the configured certificate name
                // otherwise.
                if (ConfigApp.getInstance().isHuaweiCer())
                {
                    certificateName.setText(Html.fromHtml("<u>" + getString(R.string.huawei_cer) + "</u>"));
                }
                else
                {
                    certificateName.setText(Html.fromHtml("<u>" + ConfigApp.getInstance().getCertificate(mContext) + "</u>"));
                }

                if (ConfigApp.getInstance().isHuaweiDeviceCer())
                {
                    deviceCerName.setText(Html.fromHtml("<u>" + getString(R.string.huawei_device_cer) + "</u>"));
                }
                else
                {
                    deviceCerName.setText(Html.fromHtml("<u>" + ConfigApp.getInstance().getDeviceCertificate(mContext) + "</u>"));
                }
            }
        };

        // A previous complex dialog is dismissed if it is showing and then released before a new
        // one is built, so only one settings dialog is held at a time.
        if(getComplexDialog() != null)
        {
            if(getComplexDialog().isShowing())
            {
                getComplexDialog().dismiss();
            }
            
            setComplexDialog(null);
        }
        
        Builder buider = new Builder(this);
        buider.setView(settingView);
        buider.setPositiveButton(getString(R.string.save), ok);
        buider.setNegativeButton(getString(R.string.cancel), cancel);
        setComplexDialog(buider.create());
        getComplexDialog().setOnShowListener(showListener);
        getComplexDialog().setOnDismissListener(dismiss);
        // Outside touches do not close the dialog, and SOFT_INPUT_ADJUST_RESIZE lets the window
        // shrink when the keyboard opens.
        getComplexDialog().setCanceledOnTouchOutside(false);
        getComplexDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getComplexDialog().show();
        ConfigApp.getInstance().setSetting(false);

        // The UDP/TLS mode selector is hidden when the customized version string equals "Russia".
        if ("Russia".equals(LayoutUtil.getCustomizeVersions()))
        {
            settingMode.setVisibility(View.GONE);
        }
        
        pullDownBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                pullDownBtnClick(v);
            }
        });
    }

    private void pullDownBtnClick(View v)
    {
        // A view with id pullDownImg opens the login popup under serviceAddrLayout; any other view
        // opens the service popup under the server IP field.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if(v.getId() == R.id.pullDownImg)
        {
            LogUI.i("show login popwindow");
            View contentView;
            if (loginIpPopWindow == null)
            {
                contentView = inflater.inflate(R.layout.login_popupwindow, null);
                loginPublicClouds = (TextView)contentView.findViewById(R.id.login_public_clouds);

                loginPublicClouds.setOnClickListener(this);

                // The size is taken from serviceAddrLayout on the first click. getWidth and
                // getHeight return 0 before the layout pass, so that layout must already be laid
                // out.
                loginIpPopWindow = new PopupWindow(contentView, serviceAddrLayout.getWidth(), serviceAddrLayout.getHeight());
                loginIpPopWindow.setOutsideTouchable(true);
                loginIpPopWindow.setAnimationStyle(android.R.style.Animation_Dialog);
                // An empty BitmapDrawable background is set because on older platform versions a
                // PopupWindow only responds to outside touches and the back key when it has a
                // background.
                loginIpPopWindow.setBackgroundDrawable(new BitmapDrawable());

            }
            loginIpPopWindow.showAsDropDown(serviceAddrLayout);
        }
        else
        {
            LogUI.i("show service popwindow");
            View contentView;
            if (serviceIpPopWindow == null)
            {
                contentView = inflater.inflate(R.layout.setting_popwindow, null);
                publicClouds = (TextView)contentView.findViewById(R.id.public_clouds);
                selfDefined = (TextView)contentView.findViewById(R.id.self_define);
                splitLine = contentView.findViewById(R.id.public_clouds_line);
                
                publicClouds.setOnClickListener(this);
                selfDefined.setOnClickListener(this);

                // The initial height is two sipUri rows: one for the public cloud entry and one
                // for the self-defined address.
                serviceIpPopWindow = new PopupWindow(contentView, sipUri.getWidth(), sipUri.getHeight() * 2);
                serviceIpPopWindow.setOutsideTouchable(true);
                serviceIpPopWindow.setAnimationStyle(android.R.style.Animation_Dialog);
                serviceIpPopWindow.setBackgroundDrawable(new BitmapDrawable());
            }
            
            // The height is recomputed on every show. With no saved self-defined IP, the second
            // row and its divider are hidden and the popup shrinks to one row; for example, 48 px
            // rows give 48 instead of 96.
            if(StringUtil.isStringEmpty(ConfigApp.getInstance().getSelfDefineIP()))
            {
                selfDefined.setVisibility(View.GONE);
                serviceIpPopWindow.setHeight(sipUri.getHeight());
                splitLine.setVisibility(View.GONE);
            }
            else
            {
                selfDefined.setVisibility(View.VISIBLE);
                serviceIpPopWindow.setHeight(sipUri.getHeight() * 2);
                selfDefined.setText(ConfigApp.getInstance().getSelfDefineIP());
                splitLine.setVisibility(View.VISIBLE);
            }
            serviceIpPopWindow.showAsDropDown(ipService);
        }
    }

    private void checkHttpProxyIsAvailable()
    {
        // Acts only while the proxy is enabled. NFKC turns full-width characters into their ASCII
        // forms, so a full-width "８０８０" port becomes "8080".
        if(ConfigApp.getInstance().isHttpProxyEnable())
        {
            httpProxyServerIp = Normalizer.normalize(httpProxyIpService.getText().toString().trim(), Normalizer.Form.NFKC);
            httpProxyServerPort = Normalizer.normalize(httpProxyIpServicePort.getText().toString().trim(), Normalizer.Form.NFKC);
            httpProxyServerAccount = Normalizer.normalize(httpProxyAccount.getText().toString().trim(), Normalizer.Form.NFKC);
            httpProxyServerPassword = Normalizer.normalize(httpProxyPass.getText().toString().trim(), Normalizer.Form.NFKC);
            // Only the address and port are required; an empty account or password still leaves
            // the proxy state on.
            if (httpProxyServerIp.isEmpty() || httpProxyServerPort.isEmpty()) 
            {
                ConfigApp.getInstance().setHttpProxyState(false);
            }
        }
    }

    private class ExitConfirmListener implements DialogInterface.OnClickListener
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            LogUI.i("exit app");
            // The error-login count is reset to 0 before unregistering and leaving the app through
            // AppController.
            ConfigApp.getInstance().setErrorLoginCount(0);
            unRegister();
            AppController.exitBySystem();
        }
    }

    /**
     * Strips a leading zero, caps the port at 65535 and drops the last typed character if it is not a digit.
     */
    private void portTextChanged(TextView v)
    {
        Editable textString = (Editable)v.getText();
        // Empty text is left alone, so the user can clear the field completely.
        if (!"".equals(textString.toString()))
        {
            try
            {
                String port = textString.toString();
                // Normalization lets full-width digits parse; for example, "８０" becomes 80.
                port = Normalizer.normalize(port, Normalizer.Form.NFKC);
                int number = Integer.parseInt(port);
                // The leading-zero test runs before the range test. "08080" becomes "8080", and
                // "070000" only loses its zero in this pass, becoming "70000" without being
                // capped.
                if (textString.charAt(0) == '0')
                {
                    ((Editable)v.getText()).replace(0, 1, "");
                }
                else if (number > 65535)
                {
                    // Text such as "70000" parses above 65535 and is replaced with "65535".
                    v.setText("");
                    v.append(String.valueOf(65535));
                }
            }
            catch (NumberFormatException e)
            {
                // Non-numeric text such as "12a" fails to parse and is cut back to "12". Digits
                // beyond int range, such as "99999999999", also throw and lose only their last
                // character in this pass.
                v.setText("");
                v.append(String.valueOf(textString.subSequence(0, textString.length() - 1)));
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // While the change-password layout is visible, back only writes a log line, so the key
        // cannot leave that screen.
        if (changePassLayout.getVisibility() == View.VISIBLE)
        {
            LogUI.d("changing Pass word return");
        } 
        else
        {
            if (llNotice != null)
            {
                llNotice.setVisibility(View.GONE);
            }
            hideSoftInputBoard();
            // Back first closes the bottom setting layout if it is visible. Only when it is not
            // are the popups and status view dismissed and the exit prompt requested.
            if(loginBottomSetting != null && loginBottomSetting.getVisibility() == View.VISIBLE)
            {
                isPopShowing = !isPopShowing;
                dismissSettingLayout();
            }
            else
            {
                dismissLoginSettingPopWindow();
                dismissSelectStatusView();
                
                exit();
            }
        }
    }

    synchronized private void exit()
    {
        LogUI.d("exit  eSpaceHD enter");

        // The middle and last tests together mean that any loading state or any existing exit task
        // blocks the prompt, as does being logged in.
        if (EspaceVariable.getInstance().isLogin() || (isLoading && exitTask == null) || exitTask != null)
        {
            return;
        }

        String dialogTitle = getString(R.string.exit);
        String dialogContent = getString(R.string.rusuretoexit);

        // Only the confirm button gets a listener; cancel passes null.
        showAlertDialog(dialogTitle, dialogContent, getString(R.string.ok), new ExitConfirmListener(), getString(R.string.cancel), null, null);

    }

    private void exitLogin()
    {
        LogUI.i("user cancel login~");
        // The request is cancelled and dropped before the loading flag is cleared, so exit() can
        // prompt again afterwards. Then message 0 is sent through sendHandlerMessage, the IM
        // service is stopped if inactive, and mServiceProxy is cleared.
        if (executeResult != null)
        {
            executeResult.cancelRequest();
            executeResult = null;
        }
        isLoading = false;
        sendHandlerMessage(0, null);
        EspaceApp.getIns().stopImServiceIfInactive();

        mServiceProxy = null;

    }
}
