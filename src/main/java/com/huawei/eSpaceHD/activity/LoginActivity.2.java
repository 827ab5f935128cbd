/*
 * Runs the login screen: initComp binds the views, fills the user name and password from the saved
 * settings in ConfigApp, and builds the settings popup. Text watchers keep each clear icon and the
 * password field in step with what is typed. start() chooses between an anonymous restart login, a
 * restart login with saved credentials, and a normal start that may log in automatically. Taps
 * reach onClick, which passes every view to four handlers in a fixed order. The ConfigApp
 * singleton is the shared state: it is read for saved credentials and restart flags, and written
 * by the login and police-code paths. initComp must run before anything that touches the view
 * fields.
 */
package com.huawei.eSpaceHD.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.huawei.TEMobile.R;
import com.huawei.app.application.BaseActivity;
import com.huawei.app.application.EspaceApp;
import com.huawei.app.view.TECircleBackground;
import com.huawei.app.widget.InputMethodWatcherLayout;
import com.huawei.common.ActivityStackManager;
import com.huawei.common.ConfigApp;
import com.huawei.common.ConfigSDK;
import com.huawei.common.EventHandler;
import com.huawei.common.LogUI;
import com.huawei.service.eSpaceService;
import com.huawei.util.EasyPermissions;
import com.huawei.util.LayoutUtil;
import com.huawei.utils.StringUtil;
import java.text.Normalizer;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class LoginActivity extends BaseActivity implements View.OnClickListener, InputMethodWatcherLayout.InputMethodChangedListener, EasyPermissions.PermissionCallback
{
    /**
     * Starts as true but is always overwritten from ConfigApp at the top of initComp, so it only
     * matters before initComp runs.
     */
    private boolean isPadLayout = true;

    private LinearLayout llNotice;

    private LinearLayout loadingLayout;

    private ImageView logo;

    private View copyRight;

    private ImageView checkLayoutView;

    private TECircleBackground loadingLogin;

    private RelativeLayout serviceAddrLayout;

    private PopupWindow loginSettingPopWindow;

    private LinearLayout autoLoginLayout;

    private LinearLayout savePwdLayout;

    private LinearLayout anonymityLogin;

    private LinearLayout netSettingLayout;

    private LinearLayout clearAccoutLayout;

    private ImageView clearUserNameImg;

    private ImageView clearPwdImg;

    private ImageView clearServiceAddrImg;

    private Button compLoginBtn;

    private EditText compPwd;

    private EditText compServiceIp;

    private EditText compUserName;

    private Context mContext;

    private String currentCountry;

    private String currentLoginLanguage;

    private LinearLayout editLayout;

    private View layoutStyleLayout;

    private LinearLayout loginLayout;

    private View loginSettingView;

    private View loginBottomSetting;

    private View exitInSetting;

    /**
     * Set to true by both the login-button path and the anonymous-login path just before they call
     * doLoginClicked.
     */
    private boolean isGeneralLogin;

    private LinearLayout errorLayout;

    /**
     * Created and registered only in autoLogin's else branch, when no automatic login is
     * attempted; it stays null otherwise.
     */
    private ReconnectReceiver reconnectReceiver;

    private LinearLayout setStatusLayout;

    private ImageView settingImg;

    private View loginPullDownBtn = null;

    private View.OnFocusChangeListener focusListener;

    /**
     * Must run before checkPoliceCode and the watchers, because they dereference the EditText and
     * ImageView fields assigned here. The steps pull configuration first (layout mode, language,
     * country), then bind views, then load saved credentials, and finally build the popup.
     */
    public void initComp()
    {
        isPadLayout = ConfigApp.getInstance().isUsePadLayout();
        currentLoginLanguage = ConfigApp.getInstance().getCurLanguage();
        currentCountry = ConfigApp.getInstance().getCurCountry();
        ConfigApp.getInstance().setEncryptValue(2);
        ConfigApp.getInstance().setUpdateLanguage(currentLoginLanguage, currentCountry);

        editLayout = (LinearLayout) this.findViewById(R.id.subloginLayout);
        logo = (ImageView) this.findViewById(R.id.login_img_logo);
        ImageView logingLogo = (ImageView) this.findViewById(R.id.img_espace_tp_logo);
        Drawable logoImgDrawable = getResources().getDrawable(R.drawable.te_mobile_login_logo);
        logo.setImageDrawable(logoImgDrawable);
        logingLogo.setImageDrawable(logoImgDrawable);
        copyRight = findViewById(R.id.huawei);
        setStatusLayout = (LinearLayout)findViewById(R.id.llState);
        setStatusLayout.setOnClickListener(this);
        settingImg = (ImageView) findViewById(R.id.login_img);
        ImageView huaweiLogo=  (ImageView)findViewById(R.id.img_huawei_logo);
        huaweiLogo.setImageDrawable( getResources().getDrawable(R.drawable.te_mobile_login_huawei));

        settingImg.setOnClickListener(this);
        loginPullDownBtn = findViewById(R.id.pullDownImg);
        loginPullDownBtn.setOnClickListener(this);
        InputMethodWatcherLayout background = (InputMethodWatcherLayout) this.findViewById(R.id.loginBg);
        if (background != null)
        {
            if (isPadLayout)
            {
                background.setBackgroundDrawable(getResources().getDrawable(R.drawable.te_mobile_login_bg));
            }
            else
            {
                background.setBackgroundDrawable(getResources().getDrawable(R.drawable.te_mobile_phone_login_bg));
            }
            background.setInputMethodChangedListener(this);
            LogUI.d("Input keybord listener end.");
            background.setOnClickListener(this);
        }
        loginLayout = (LinearLayout) this.findViewById(R.id.loginLayout);
        LogUI.d("Get loginLayout end.");
        loadingLayout = (LinearLayout) this.findViewById(R.id.loadingLayout);
        loadingLogin = (TECircleBackground) this.findViewById(R.id.te_login_loading);
        loadingLogin.setVisibility(View.GONE);
        //edit filed
        serviceAddrLayout = (RelativeLayout) this.findViewById(R.id.RelativeLayout3);
        // The service address row is shown only when no server IP is configured; an empty string
        // means the user must type one.
        serviceAddrLayout.setVisibility(("".equals(ConfigApp.getInstance().getServerIp())) ? View.VISIBLE : View.GONE);

        clearUserNameImg = (ImageView) this.findViewById(R.id.clearUserNameImg);
        clearPwdImg = (ImageView) this.findViewById(R.id.clearPasswordImg);
        clearServiceAddrImg = (ImageView) this.findViewById(R.id.clearServiceAddrImg);

        compUserName = (EditText) this.findViewById(R.id.edit_user_name);
        compPwd = (EditText) this.findViewById(R.id.edit_pwd);
        compServiceIp = (EditText) this.findViewById(R.id.edit_service_ip);
        clearUserNameImg.setOnClickListener(this);
        clearPwdImg.setOnClickListener(this);
        clearServiceAddrImg.setOnClickListener(this);
        compUserName.setOnFocusChangeListener(focusListener);
        compPwd.setOnFocusChangeListener(focusListener);
        compServiceIp.setOnFocusChangeListener(focusListener);
        // Combining the password variation with the text class masks the input. The typeface is
        // reset on the next line because password input types can switch the field to a monospace
        // face.
        compPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        compPwd.setTypeface(Typeface.DEFAULT);
        addTextChangeListener();

        savePwdLayout = (LinearLayout) this.findViewById(R.id.checkLayout01);
        savePwdLayout.setOnClickListener(this);
        autoLoginLayout = (LinearLayout) this.findViewById(R.id.checkLayout02);
        autoLoginLayout.setOnClickListener(this);
        compLoginBtn = (Button) this.findViewById(R.id.login_btn);
        compLoginBtn.setOnClickListener(this);
        layoutStyleLayout = (View) findViewById(R.id.layout_style_layout);
        boolean isPadScreen = LayoutUtil.getInstance().isPadScreen();

        // The layout-style toggle is hidden if any one of these holds: either screen side is below
        // 720 px, the device is not a phone, it is a pad screen, or passcode mode is on. For
        // example, a 1080x1920 phone outside passcode mode keeps the toggle.
        if (LayoutUtil.getInstance().getScreenHeight() < 720 || LayoutUtil.getInstance().getScreenWidth() < 720 || !(LayoutUtil.isPhone()) || isPadScreen || ConfigApp.getInstance().isCusPasscodeMode())
        {
            layoutStyleLayout.setVisibility(View.GONE);
        }
        layoutStyleLayout.setOnClickListener(this);
        checkLayoutView = (ImageView) findViewById(R.id.layout_style_checkView);
        if (isPadLayout)
        {
            checkLayoutView.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_login_checked));
        }
        else
        {
            checkLayoutView.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_login_unchecked));
        }
        llNotice = (LinearLayout) findViewById(R.id.login_notice);

        String userName = ConfigApp.getInstance().getLoginEspaceNumber();
        String pwd = ConfigApp.getInstance().getPwd();
        compUserName.setText(userName);
        if (!StringUtil.isStringEmpty(userName))
        {
            // Puts the cursor after the restored name so the user can keep typing at the end.
            compUserName.setSelection(userName.length());
        }

        // On a fresh app start with no home activity, the saved password is wiped both here and in
        // ConfigApp, unless isShenZhenGongAn is set. A cold start therefore always asks for the
        // password again.
        if (EspaceApp.getIns().isAppStart()&& ActivityStackManager.INSTANCE.getHomeActivity() == null&&!ConfigApp.getInstance().isShenZhenGongAn())
        {
            LogUI.i("isAppStart true clear pwd");
            pwd = "";
            ConfigApp.getInstance().setPwd(pwd);
        }

        compPwd.setText(pwd);
        if (!StringUtil.isStringEmpty(pwd))
        {
            compPwd.setSelection(pwd.length());
        }

        initLoginSettingPopWindow();
        initChangePassView();
    }
    /**
     * Attaches the three watchers. Only afterTextChanged does any work; the other callbacks are
     * required by the interface.
     */
    private void addTextChangeListener()
    {
        compUserName.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }
            @Override
            public void afterTextChanged(Editable s)
            {
                String user = ConfigApp.getInstance().getLoginEspaceNumber();
                // The password field tracks the name. Say the saved name is "user01": typing
                // "user0" clears the password, and typing back to "user01" restores the saved
                // password from ConfigApp. Setting the password text here also triggers the
                // password watcher.
                if (!user.equals(s.toString()))
                {
                    compPwd.setText("");
                }
                else
                {
                    compPwd.setText(ConfigApp.getInstance().getPwd());
                }
                // A clear icon is shown only when the field is non-empty and focused. The focus
                // listeners handle the case where focus moves away.
                if (!"".equals(s.toString()) && compUserName.hasFocus())
                {
                    clearUserNameImg.setVisibility(View.VISIBLE);
                }
                else
                {
                    clearUserNameImg.setVisibility(View.GONE);
                }
            }
        });
        compPwd.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if ("".equals(s.toString()) || !compPwd.hasFocus())
                {
                    clearPwdImg.setVisibility(View.GONE);
                }
                else
                {
                    clearPwdImg.setVisibility(View.VISIBLE);
                }
            }
        });
        compServiceIp.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                serviceIpWatcher(s);
            }
        });
    }
    /**
     * Input of 128 or more characters is cut to its first 127, the focus and cursor go to the end,
     * and a length toast is shown. Calling setText re-enters this watcher with the shorter text,
     * which is below the limit, so the recursion stops there.
     */
    private void serviceIpWatcher(Editable s)
    {
    	if (!"".equals(s.toString()) && compServiceIp.hasFocus())
        {
            clearServiceAddrImg.setVisibility(View.VISIBLE);
        }
        else
        {
            clearServiceAddrImg.setVisibility(View.GONE);
        }
    	if (s.length() >= 128) 
    	{
		compServiceIp.setText(s.toString().substring(0, 127));
		compServiceIp.requestFocus();
		compServiceIp.setSelection(127);
		showToastMsg(String.format(getString(R.string.create_contact_leng), 128)); 
	}
    }


    /**
     * Inflates the settings content against a temporary parent so layout params resolve without
     * attaching it, wires its entries to onClick, and sizes a PopupWindow around it.
     */
    private void initLoginSettingPopWindow()
    {
        loginBottomSetting = findViewById(R.id.login_bottom_setting_layout);
        LinearLayout groupView = new LinearLayout(mContext);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loginSettingView = inflater.inflate(R.layout.login_setting_popupwindow, groupView, false);
        LinearLayout aboutView = (LinearLayout) loginSettingView.findViewById(R.id.aboutbt);
        aboutView.setOnClickListener(this);
        netSettingLayout = (LinearLayout) loginSettingView.findViewById(R.id.net_settingTxt);
        anonymityLogin = (LinearLayout) loginSettingView.findViewById(R.id.anonymity_login);

        // The anonymous-login entry is checked for null because the popup layout may not contain
        // it. The other entries are used without a check.
        if (anonymityLogin != null)
        {
            anonymityLogin.setOnClickListener(this);
        }

        clearAccoutLayout = (LinearLayout) loginSettingView.findViewById(R.id.clearTxt);
        errorLayout = (LinearLayout) loginSettingView.findViewById(R.id.err_report);
        netSettingLayout.setOnClickListener(this);
        clearAccoutLayout.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        // Any touch on the popup content closes the popup and the bottom settings layout.
        // Returning true consumes the touch.
        loginSettingView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                dismissLoginSettingPopWindow();
                dismissSettingLayout();
                return true;
            }
        });

        // The exit view lives in the activity layout, not the popup, and is wired only when the
        // bottom settings layout exists.
        if (loginBottomSetting != null)
        {
            exitInSetting = findViewById(R.id.login_bottom_exit_view);
            exitInSetting.setOnClickListener(this);
        }

        loginSettingPopWindow = new PopupWindow(this);
        // Measuring with zero (unspecified) specs gives the content's natural height, which
        // becomes the popup height.
        loginSettingView.measure(0, 0);

        if (ConfigApp.getInstance().isUsePadLayout())
        {
            // Width is a design value scaled by the screen factor and truncated by intValue. At a
            // scale of 1.5, the pad width is 450 px and the phone width 489.6*1.5=734.4, which
            // becomes 734 px.
            loginSettingPopWindow.setWidth((Double.valueOf(300.0F * LayoutUtil.getInstance().getScreenPXScale()).intValue()));
            loginSettingPopWindow.setHeight(loginSettingView.getMeasuredHeight());
        }
        else
        {
            loginSettingPopWindow.setWidth((Double.valueOf(489.6 * LayoutUtil.getInstance().getScreenPXScale()).intValue()));
            loginSettingPopWindow.setHeight(loginSettingView.getMeasuredHeight());
        }
        // A background drawable is set so that outside touches and the back key can dismiss the
        // popup on older platform versions.
        loginSettingPopWindow.setBackgroundDrawable(new BitmapDrawable());
        loginSettingPopWindow.setOutsideTouchable(true);
        loginSettingPopWindow.setFocusable(true);
        loginSettingPopWindow.setContentView(loginSettingView);
    }
    /**
     * Static, so it holds no reference to the activity. On a reconnect broadcast whose
     * connectStatus extra is true, it stops the running service, so a reconnect cannot log in on
     * its own while the login screen is showing.
     */
    private static class ReconnectReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null && "com.huawei.TEMobile.module.action.reconnect".equals(intent.getAction()))
            {
                LogUI.i("[BROADCAST_ACTION]|action = " + intent.getAction());
                boolean isAliveChange = intent.getBooleanExtra("connectStatus", false);
                if (isAliveChange && eSpaceService.getService() != null)
                {
                    LogUI.w("UI  reston LoginActivity , do not auto login , need to stop Service");
                    eSpaceService.getService().stopService();
                }
            }
        }
    }

    /**
     * Takes the login id from the launching intent, falling back to the configured police code,
     * and does nothing beyond logging when both are empty. Otherwise it forces a re-login, sets
     * the initial password and SMC address from configuration, and stores the code as both the
     * police code and the login number.
     */
    private void checkPoliceCode()
    {
        Intent gaIntent = getIntent();
        if (gaIntent != null)
        {
            Bundle bundle = gaIntent.getExtras();
            String policeCode = gaIntent.getStringExtra("loginId");
            String policeCodeCfg = ConfigApp.getInstance().getPoliceCode();
            String param = "";
            LogUI.i("gaIntent.getFlags() : " + String.valueOf(gaIntent.getFlags()));
            if (StringUtil.isStringEmpty(policeCode) && StringUtil.isStringEmpty(policeCodeCfg))
            {
                LogUI.e("policeCode && policeCodeCfg is null");
            }
            else
            {
                if (StringUtil.isStringEmpty(policeCode))
                {
                    LogUI.i("policeCode is null, policeCode=policeCodeCfg");
                    policeCode = policeCodeCfg;
                }
                // The code is logged through setEncrypt rather than as plain text.
                LogUI.i("policeCode: " + ConfigApp.getInstance().setEncrypt(policeCode));

                ConfigSDK.getIns().setNeedReLogin(true);
                ConfigApp.getInstance().setPwd(ConfigApp.getInstance().getSzgaInitPaswd());
                ConfigApp.getInstance().setServerIp(ConfigApp.getInstance().getSzgaSmcAddr());
                // The address is written to the text field as well as to ConfigApp, so the visible
                // field matches the setting.
                compServiceIp.setText(ConfigApp.getInstance().getSzgaSmcAddr());
                ConfigApp.getInstance().setPoliceCode(policeCode);
                ConfigApp.getInstance().setLoginEspaceNumber(policeCode);
                if (bundle == null)
                {
                    LogUI.e("bundle is null");
                }
                else
                {
                    Set<String> keySet = bundle.keySet();
                    if (keySet != null)
                    {
                        StringBuffer stringBuff = new StringBuffer();
                        stringBuff.append("Bundle{ ");
                        // The keys are copied into a new set before iterating. Iteration stops at
                        // the key "param", so only the keys met before it are appended to the
                        // buffer.
                        HashSet<String> setContain = new HashSet<String>(0);
                        setContain.addAll(keySet);
                        for (Iterator<String> itor = setContain.iterator(); itor.hasNext(); )
                        {
                            final String key = itor.next();
                            if ("param".equals(key))
                            {
                                param = String.valueOf(bundle.get(key));
                                break;
                            }
                            stringBuff.append(' ');
                            stringBuff.append(key);
                            stringBuff.append(" => ");
                            stringBuff.append(String.valueOf(bundle.get(key)));
                        }
                        stringBuff.append(" }Bundle");
                        LogUI.i("the param value is : " + param);
                        if (StringUtil.isNotEmpty(param))
                        {
                            // param is read as comma-separated entries. For each entry containing
                            // "taskId", the text after the first "=" has its final character
                            // dropped and is stored as the call number. For example,
                            // "mode=1,taskId=4321x" stores "4321". A value with nothing after "="
                            // leaves the call number unchanged.
                            String[] s = param.split(",");
                            for (int i = 0; i < s.length; i++)
                            {
                                if (s[i].contains("taskId"))
                                {
                                    String[] kv = s[i].split("=");
                                    String tmp = kv.length > 1 ? kv[1] : "";
                                    if (tmp.length() >= 1)
                                    {
                                        ConfigApp.getInstance().setCallNum(tmp.substring(0, tmp.length() - 1));   //获取callnum
                                    }
                                }
                            }
                        }
                        LogUI.i("the taskid(callnum) is : " + ConfigApp.getInstance().getCallNum());
                    }
                    else
                    {
                        LogUI.e("keySet is null");
                    }

                }
            }
        }
    }

    /**
     * Returns true only when a restart action is pending (any nonzero value, including -1) and
     * both the saved login number and the saved password are non-empty.
     */
    private boolean checkRestartCondition()
    {
        boolean reg = false;
        boolean isRestartMode = (0 != ConfigApp.getInstance().getRestartAction());
        if (isRestartMode && !StringUtil.isStringEmpty(ConfigApp.getInstance().getLoginEspaceNumber())
                && !StringUtil.isStringEmpty(ConfigApp.getInstance().getPwd()))
        {
            reg = true;
        }
        return reg;
    }

    /**
     * An absent flag counts as a first install, because the default is true.
     */
    private boolean isFirstInstall()
    {
        SharedPreferences sp = getSharedPreferences("firstInstallApp",
                Context.MODE_PRIVATE);
        return sp.getBoolean("firstInstall", true);
    }

    /**
     * Checked in order: restart event 0 with restart type 1 or 2 gives an anonymous login with
     * empty credentials. Otherwise, an already started app does nothing. Otherwise, a pending
     * restart with saved credentials shows a toast for its type and logs in again. Anything else
     * resets the restart action, tries autoLogin and then checkFirstLogin.
     */
    private void start()
    {
            int restartType = ConfigApp.getInstance().getRestartAction();
            int restartEvent = ConfigApp.getInstance().getRestartEvent();
            //登录帐号和密码都为空，以匿名方式登录
            if(restartEvent == 0 && ((2 == restartType) || (1 == restartType)))
            {
                doLoginClicked("", "", true);
            }
            else if (EspaceApp.getIns().isAppStart())
            {
                LogUI.i("isAppStart is true, return");
            }
            else if (checkRestartCondition())
        {
            if (-1 == restartType)
            {
                showToastMsg(getString(R.string.fatal_error));
            }
            else if (2 == restartType)
            {
                showToastMsg(getString(R.string.age_to_wifi_restart));
            }
            else if (1 == restartType)
            {
                showToastMsg(getString(R.string.language_change_restart));
            }
            LogUI.i("[eSpaceHD restart mode restartType = " + ConfigApp.getInstance().getRestartAction() + " ]");
            // The restart action is cleared before logging in, so a later start does not repeat
            // the restart path.
            ConfigApp.getInstance().setRestartAction(0);
            doLoginClicked(ConfigApp.getInstance().getLoginEspaceNumber(), ConfigApp.getInstance().getPwd(), false);
        }
        else
        {
            LogUI.i("[eSpaceHD start normal  mode.]");
            ConfigApp.getInstance().setRestartAction(0);
            autoLogin();
            checkFirstLogin();
        }
    }

    /**
     * NFKC folds compatibility forms, so full-width "１２３" becomes "123" before the emptiness
     * checks and the login call. Automatic login is skipped after a crash exit or when either
     * value is empty. In that case the reconnect receiver is registered instead, limited to
     * senders holding the given permission.
     */
    private void autoLogin()
    {
        String name = ConfigApp.getInstance().getLoginEspaceNumber();
        String pwd = ConfigApp.getInstance().getPwd();
        //对帐号密码进行规范化处理。
        name = Normalizer.normalize(name, Normalizer.Form.NFKC);
        pwd = Normalizer.normalize(pwd, Normalizer.Form.NFKC);
        /** 仅当未异常退出且存在保存的帐号和密码时才自动登录 **/
        if (!ConfigApp.getInstance().isCrashExit()
                && !StringUtil.isStringEmpty(name)
                && !StringUtil.isStringEmpty(pwd))
        {
            LogUI.d("save pwd  auto login");
            doLoginClicked(name, pwd, false);
        }
        else
        {
            reconnectReceiver = new ReconnectReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.huawei.TEMobile.module.action.reconnect");
            registerReceiver(reconnectReceiver, filter, "com.huawei.TEMobile",
                    null);
        }
    }

    /**
     * Every click goes to all four handlers in this order, so each handler must ignore views that
     * are not its own.
     */
    @Override
    public void onClick(View v)
    {
        onClickPartOne(v);
        onClickPartTwo(v);
        onClickPartThree(v);
        onClickPassWord(v);
    }
    /**
     * Hiding the keyboard is posted 50 ms later on the application handler rather than done
     * inline. If isHomeClicked(400) reports true, the login is dropped, as the log states.
     */
    private void doButtonLoginClicked()
    {
        EventHandler.getApplicationHandler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                LogUI.d("Onclick start to hide keybord.");
                hideSoftInputBoard();
            }
        }, 50);

        if (isHomeClicked(400))
        {
            LogUI.d("HomeActivity had been started  ,  login discard");
            return;
        }

        isGeneralLogin = true;
        ConfigApp.getInstance().setLastSipuri("");
        //Clear self info
        LogUI.i("clear self info");
        // Only the user name is trimmed. The password is passed exactly as typed, so leading or
        // trailing spaces are kept.
        doLoginClicked(compUserName.getText().toString().trim(), compPwd.getText().toString(), false);
    }

    /**
     * Closes the popup and the settings layout before logging in, then logs in with empty
     * credentials and the anonymous flag set. Unlike the login button, it has no isHomeClicked
     * guard.
     */
    private void doButtonAnonymouseClicked()
    {
        LogUI.i("user do anonymouse login~");
        dismissLoginSettingPopWindow();
        dismissSettingLayout();
        EventHandler.getApplicationHandler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                LogUI.d("Onclick start to hide keybord.");
                hideSoftInputBoard();
            }
        }, 50);

        isGeneralLogin = true;
        doLoginClicked("", "", true);
    }

}
