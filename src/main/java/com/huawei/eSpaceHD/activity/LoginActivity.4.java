/*
 * Part of the login screen: it fills the server-settings inputs from stored configuration, checks
 * the typed account, password and server address, and starts a login. doMenuSettingClicked loads
 * each settings field from ConfigApp and attaches watchers that hide a field's error tip as soon
 * as its text changes, and cap the server and proxy address lengths. doLoginClicked normalizes the
 * credentials and lets doNotAnonyLoginLogic reject empty input or a bad server address and save a
 * new one. It then records the login number, starts the login animation, and either opens the home
 * screen or arms a one-shot timer that runs delayRunnable. connectToServer copies ConfigApp values
 * and the saved eSpaceNumber and eSpaceWordPass into loginInfo and hands it to the service proxy's
 * login.
 */
package com.huawei.eSpaceHD.activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.application.BaseActivity;
import com.huawei.app.application.EspaceApp;
import com.huawei.app.widget.InputMethodWatcherLayout;
import com.huawei.common.ConfigAccount;
import com.huawei.common.ConfigApp;
import com.huawei.common.ConfigSDK;
import com.huawei.common.Constant;
import com.huawei.common.LogSDK;
import com.huawei.common.LogUI;
import com.huawei.common.ThreadTimer;
import com.huawei.dao.DbEncryption;
import com.huawei.entity.AccountVoip;
import com.huawei.manager.DataManager;
import com.huawei.util.EasyPermissions;
import com.huawei.util.LayoutUtil;
import com.huawei.utils.DeviceManager;
import com.huawei.utils.StringUtil;
import com.huawei.utils.ZipUtil;
import com.huawei.voip.data.LoginInfo;

import imssdk.TEComFunc;
import java.text.Normalizer;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
InputMethodWatcherLayout.InputMethodChangedListener, EasyPermissions.PermissionCallback {

	/**
	 * Created once per activity and refilled by connectToServer on each login attempt.
	 */
	private LoginInfo loginInfo = new LoginInfo();

	/**
	 * When false, doLoginClicked skips the no-network abort and goes to the home screen instead of
	 * only arming the delay timer.
	 */
	private boolean isGeneralLogin;
	/**
	 * Read only when isGeneralLogin is false: with a network available it also arms the 100 ms
	 * login timer before the home screen is opened.
	 */
	private boolean needToBack;

	/** 配置服务地址 */
	private RelativeLayout serviceAddrLayout;

	/**
	 * Checked in doLoginClicked and doNotAnonyLoginLogic only while serviceAddrLayout is visible;
	 * the cloud conference label in it means cloud networking rather than an address.
	 */
	private EditText compServiceIp;

	/**
	 * Set by doLoginClicked before any timer starts; for an anonymous login they hold
	 * "_ANONYMITY_" and an empty password.
	 */
	private String eSpaceNumber;
	private String eSpaceWordPass;
	private boolean isAnonymousLogin;

	/** 登录延时处理 **/
	private ThreadTimer loginDelayTimer = null;
	/**
	 * When true, the next general login waits DELAY_TIME instead of DELAY_TIME1 before
	 * delayRunnable runs.
	 */
	private boolean isCancelLogin = false;
	/**
	 * Delays in milliseconds for the one-shot login timer: 3000 after a cancelled login, 100
	 * otherwise.
	 */
	private final static int DELAY_TIME = 3000;
	private final static int DELAY_TIME1 = 100;
	

	/**
	 * Task that loginDelayTimer runs once after the chosen delay.
	 */
	private Runnable delayRunnable;

	/**
	 * Replaced by a new Handler on every login attempt in doLoginClicked.
	 */
	private Handler innerHandler = null;
	private EditText ipService = null;
	private EditText ipPort = null;
	private EditText httpProxyIpService = null;
	private EditText httpProxyIpServicePort = null;
	private EditText httpProxyAccount = null;
	private EditText httpProxyPass = null;

	/**
	 * Selects the certificate key source in connectToServer: AES decryption of the stored device
	 * key when true, otherwise DbEncryption.unEncrypt of the configured cert key.
	 */
	private boolean isHuaweiDeviceCertificate;
	

	/**
	 * Error tips beside the settings fields; each field's watcher hides its tip on the first edit.
	 */
	private ImageView serviceIpTip;
	private ImageView servicePortTip;
	private ImageView sipUriTip;
	private ImageView sipAliveTimeTip;
	private TextView sipAliveTimeTextView;
	private ImageView httpProxyIpTip;
	private ImageView httpProxyPortTip;
	private ImageView httpProxyAccountTip;
	private ImageView httpProxyPassTip;
	private TextView localSipPortTextView;
	private ImageView locaiSipPortTip;
	private TextView mediaPortTextView;
	private ImageView mediaPortTip;

	/**
	 * Loads the current configuration into the settings inputs and attaches a watcher to each. The
	 * parameters and most view fields are null-checked, and a null view's block is skipped. For
	 * each field the stored value is set before the watcher is added, so loading the value does
	 * not fire that watcher.
	 */
	private void doMenuSettingClicked(EditText pCompServiceIp, EditText pCompServicePort, EditText compSipUri) {
		/** 输入框内容情况 **/

		if (null != pCompServiceIp) {
			// In cloud network mode the field shows the cloud conference label instead of the
			// stored IP; doLoginClicked maps that label back to setCloudsNet(true).
			pCompServiceIp.setText(ConfigApp.getInstance().isCloudsNet() ? getResources().getString(
					R.string.huawei_cloud_conference) : ConfigApp.getInstance().getServerIp());
			pCompServiceIp.requestFocus();
		}

		ipService.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				serviceIpTip.setVisibility(View.GONE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// truncate input that reaches the maximum length
				if (s.length() >= 128) {
					// Keeps the first 127 characters: a 130-character paste becomes 127, and the
					// setText below re-enters this watcher, which then sees fewer than 128 and
					// stops. NFKC folds compatibility forms such as full-width digits into plain
					// ones.
					String input = s.toString().substring(0, 128 - 1);
					input = Normalizer.normalize(input, Normalizer.Form.NFKC);
					ipService.setText(input);
					ipService.requestFocus();
					// Places the cursor after the kept text.
					ipService.setSelection(ipService.getText().length());
					showToastMsg(String.format(getString(R.string.create_contact_leng), 128));
				}
			}
		});

		if (null != pCompServicePort) {
			pCompServicePort.setText(ConfigApp.getInstance().getServerPort());
			pCompServicePort.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable s) {
					// Port checks run after every edit through portTextChanged.
					portTextChanged(ipPort);				
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					servicePortTip.setVisibility(View.GONE);
				}
			});
		}

		if (null != compSipUri) {
			compSipUri.setText(ConfigApp.getInstance().getUserEditSipUri());
			compSipUri.addTextChangedListener(new TextWatcher() {

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					// unused
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					sipUriTip.setVisibility(View.GONE);
				}

				@Override
				public void afterTextChanged(Editable s) {
					// unused
				}
			});
		}

		if (null != httpProxyIpService) {
			httpProxyIpService.setText(ConfigApp.getInstance().getHttpProxyIp());
			httpProxyIpService.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					httpProxyIpTip.setVisibility(View.GONE);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Same 128-character cap as the server address: the text is cut to 127
					// characters and normalized with NFKC, the cursor goes to the end, and a toast
					// names the limit.
					if (s.length() >= 128) {
						String input = s.toString().substring(0, 128 - 1);
						input = Normalizer.normalize(input, Normalizer.Form.NFKC);
						httpProxyIpService.setText(input);
						httpProxyIpService.requestFocus();
						httpProxyIpService.setSelection(httpProxyIpService.getText().length());
						showToastMsg(String.format(getString(R.string.create_contact_leng), 128));
					}
				}
			});

		}

		if (null != httpProxyIpServicePort) {
			httpProxyIpServicePort.setText(ConfigApp.getInstance().getHttpProxyPort());
			httpProxyIpServicePort.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable s) {
					// unused
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					// unused
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					httpProxyPortTip.setVisibility(View.GONE);
				}
			});
		}

		if (null != httpProxyAccount) {
			httpProxyAccount.setText(ConfigApp.getInstance().getHttpProxyAccount());
			httpProxyAccount.addTextChangedListener(new TextWatcher() {

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					// unused
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					httpProxyAccountTip.setVisibility(View.GONE);
				}

				@Override
				public void afterTextChanged(Editable s) {
					// unused
				}
			});
		}

		if (null != httpProxyPass) {
			httpProxyPass.setText(ConfigApp.getInstance().getHttpProxyPassword());
			httpProxyPass.addTextChangedListener(new TextWatcher() {

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					// unused
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

					httpProxyPassTip.setVisibility(View.GONE);
				}

				@Override
				public void afterTextChanged(Editable s) {
					// unused
				}
			});
		}

		if (null != localSipPortTextView) {
			CharSequence text = localSipPortTextView.getText();
			// The view is refilled and watched only when its current text is non-null; setText
			// runs first, so loading the stored port does not fire localPortTextChanged.
			if (text != null) {
				localSipPortTextView.setText(ConfigApp.getInstance().getLocalPort());
				localSipPortTextView.addTextChangedListener(new TextWatcher() {

					@Override
					public void afterTextChanged(Editable s) {
						localPortTextChanged(localSipPortTextView);					
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						locaiSipPortTip.setVisibility(View.GONE);
					}
				});
			}
		}
		if (null != mediaPortTextView) {
			CharSequence text = mediaPortTextView.getText();
			if (text != null) {
				// Same order as the local SIP port: the stored media port is set before the
				// watcher that calls localPortTextChanged is attached.
				mediaPortTextView.setText(ConfigApp.getInstance().getMediaPort());
				mediaPortTextView.addTextChangedListener(new TextWatcher() {

					@Override
					public void afterTextChanged(Editable s) {
						localPortTextChanged(mediaPortTextView);
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						mediaPortTip.setVisibility(View.GONE);
					}
				});
			}
		}
		// The keep-alive field is only watched, not refilled here, and its text is checked by the
		// same localPortTextChanged used for the ports.
		if (null != sipAliveTimeTextView) {	
			sipAliveTimeTextView.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					sipAliveTimeTip.setVisibility(View.GONE);
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					localPortTextChanged(sipAliveTimeTextView);
				}
			});
			
		}
	}

	
	private void doLoginClicked(String number, String wordPass, boolean isAnonymous) {
		/** 服务地址为华为云会议时切换到云网络 **/
		if ((serviceAddrLayout.getVisibility() == View.VISIBLE) && (null != compServiceIp)
				&& (getResources().getString(R.string.huawei_cloud_conference).equals(compServiceIp.getText().toString()))) {
			// Only switches cloud networking on; nothing in this method switches it off.
			ConfigApp.getInstance().setCloudsNet(true);
		}
		// NFKC makes full-width input compare and send as its plain form; number and wordPass must
		// be non-null, since normalize throws on null.
		String num = Normalizer.normalize(number, Normalizer.Form.NFKC);
		String wordPas = Normalizer.normalize(wordPass, Normalizer.Form.NFKC);
		// A true result means an error has already been shown, so the login steps are skipped.
		if (!doNotAnonyLoginLogic(isAnonymous, num, wordPas)) {
			if (num.contains("/")) {
				showAlertDialog(getString(R.string.msg_tip), getString(R.string.account_error), getString(R.string.ok),
						null, null, null, null);
				return;
			}
			if (num.contains("@")) {
				if (num.trim().indexOf('@') == 0) {
					showAlertDialog(getString(R.string.msg_tip), getString(R.string.account_error), getString(R.string.ok),
							null, null, null, null);
					return;
				}
			}
			if (isAnonymous) {
				// Anonymous logins use the fixed "_ANONYMITY_" name for the data store, the login
				// number and the SDK name.
				DataManager.getIns().init(this, "_ANONYMITY_");
			}
			ConfigApp.getInstance().setLoginNumber(isAnonymous ? "_ANONYMITY_" : num);
			// From here on, UI and SDK logs are tagged with the login number.
			LogUI.setUser(ConfigApp.getInstance().getLoginNumber());
			LogSDK.setUser(ConfigApp.getInstance().getLoginNumber());	

			/** 收起 “设置” 控件 **/
			dismissSettingLayout();

			/** 当前线程没有Looper时先准备Looper **/
			if (Looper.myLooper() == null) {
				// Guarded because Looper.prepare throws when the thread already has a Looper; the
				// new Handler() below needs one.
				Looper.prepare();
			}

			/** 无网状态处理 **/
			if (!DeviceManager.isNetworkAvailable(LoginActivity.this) && isGeneralLogin) {

				showToastMsg(getString(R.string.network_off));
				return;
			}
			Constant.setAnonymousAccount(isAnonymous);
			// Connectivity is recorded apart from the check above, so an offline non-general login
			// still proceeds and stores that state.
			EspaceApp.getIns().setConnected(DeviceManager.isNetworkAvailable(this));
			
			// The credentials are stored and broadcasts are registered before any timer is armed,
			// so the delayed task finds eSpaceNumber and eSpaceWordPass already set.
			checkServiceRunning();
			doLoginAnimation();
			isAnonymousLogin = isAnonymous;
			eSpaceNumber = isAnonymous ? "_ANONYMITY_" : num;
			ConfigSDK.getIns().setESpaceName(eSpaceNumber);
			// Anonymous logins carry an empty password.
			eSpaceWordPass = isAnonymous ? "" : wordPas;
			registeBroadcast();
			EspaceApp.getIns().setIpAddress(DeviceManager.getIpAddress());

			innerHandler = new Handler();
			// There are three timer cases: a non-general login with a network and needToBack waits
			// 100 ms, a general login after a cancel waits 3000 ms, and any other general login
			// waits 100 ms.
			if (!isGeneralLogin) {
				if (DeviceManager.isNetworkAvailable(LoginActivity.this) && needToBack) {
					resetLoginDelayTimer();
					loginDelayTimer = new ThreadTimer(delayRunnable, DELAY_TIME1, "logindelay",
							ThreadTimer.TimerType.TIMER_ONESHOT);
					LogUI.d("loginDelayTimer start");
					loginDelayTimer.start();
				}
				/**
				 * 利用Application判断HomeActivity是否已经被创建，防止多次创建
				 */
				if (EspaceApp.getIns().isHasHomeCreated()) {
					LogUI.d("HomeActivity has created.");
				} else {
					// CLEAR_TOP together with SINGLE_TOP reuses an existing HomeActivity on the
					// back stack rather than stacking a new one, and the app-wide flag set below
					// blocks repeated launches.
					Intent it = new Intent(LoginActivity.this, HomeActivity.class);
					it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					EspaceApp.getIns().setAutoReLogin(true);
					startActivity(it);
					EspaceApp.getIns().setHasHomeCreated(true);
				}
			} else if (isCancelLogin) {	
				/** 用户取消登录后3000毫秒后执行延时任务 **/
				resetLoginDelayTimer();
				loginDelayTimer = new ThreadTimer(delayRunnable, DELAY_TIME, "logindelay",
						ThreadTimer.TimerType.TIMER_ONESHOT);
				LogUI.d("loginDelayTimer start");
				loginDelayTimer.start();
			} else {		
				/** 登录后100毫秒后执行延时任务 **/
				resetLoginDelayTimer();
				loginDelayTimer = new ThreadTimer(delayRunnable, DELAY_TIME1, "logindelay",
						ThreadTimer.TimerType.TIMER_ONESHOT);
				LogUI.d("loginDelayTimer start");
				loginDelayTimer.start();
			}
		}
	}

	/**
	 * Returns true when a non-anonymous login must stop, and each true path has already shown a
	 * toast or an alert; anonymous logins always get false. As a side effect, a valid edited
	 * server address is saved together with default port, protocol, BFCP, local and media port
	 * settings.
	 */
	private boolean doNotAnonyLoginLogic(boolean isAnonymous, String num, String wordPass) {
		boolean result = false;
		/** 普通登陆密码为空弹框提示，同时，服务器地址不能为空情况 **/
		if (!isAnonymous) {
			String tipTitle = getString(R.string.msg_tip);
			String tipText = null;

			if (StringUtil.isStringEmpty(num) || StringUtil.isStringEmpty(wordPass)) {
				tipText = getString(R.string.userorpasswrong);
				LogUI.w("login fail, username or pwd is wrong.");
			}
			if (tipText != null) {
				showAlertDialog(tipTitle, tipText, getString(R.string.ok), null, null, null, null);
				result = true;
			} else {
				/** 修改“服务器地址”功能 **/
				if (serviceAddrLayout.getVisibility() == View.VISIBLE) {
					String tempCompIp = compServiceIp.getText().toString();
					// An empty address ends in a toast, not the alert used for empty credentials.
					if (tempCompIp.length() == 0) {
						showToastMsg(getString(R.string.serverblank));
						return true;
					}
					if ( ((tempCompIp.length() >= 128) || tempCompIp.contains(" "))
							&& !tempCompIp.equals(getString(R.string.huawei_cloud_conference))) {
							showToastMsg(getString(R.string.server_format_error));
						return true;
					}
					ConfigApp.getInstance().setServerIp(tempCompIp);
					// The Russia customization uses 5060 over UDP, and every other build uses 5061
					// over TLS; the local SIP port 5060 and media port 10002 are also reset,
					// replacing values set in the settings panel.
					if ("Russia".equals(LayoutUtil.getCustomizeVersions())) {
						ConfigApp.getInstance().setServerPort("5060");
						ConfigApp.getInstance().setprotocolType("UDP");
					} else {
						ConfigApp.getInstance().setServerPort("5061");
						ConfigApp.getInstance().setprotocolType("TLS");
					}
					ConfigApp.getInstance().setBfcpState(true);
					ConfigApp.getInstance().setLocalPort("5060");
					ConfigApp.getInstance().setMediaPort("10002");
					LogUI.i("user change serverip:" + tempCompIp);
				}

				/** 服务器地址为空情况 **/
				String serviceIP = getServerIp();
				if (StringUtil.isStringEmpty(serviceIP)) {
					tipText = getString(R.string.serverblank);
				}

				if (tipText != null) {
					showAlertDialog(tipTitle, tipText, getString(R.string.ok), null, null, null, null);
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Fills loginInfo from configuration and from the credentials saved by doLoginClicked, then
	 * calls login on the service proxy; when the app holds no proxy, it only logs a warning.
	 */
	private void connectToServer(boolean isAnonymousLogin) {
		LogUI.i("connectToServer enter. isAnonymousLogin: " + isAnonymousLogin);
		mServiceProxy = EspaceApp.getIns().getmService();

		// Fallback used when the stored server port does not parse; port feeds only the log line,
		// while loginInfo receives the port string itself.
		int port = 5060;

		String serverIp = getServerIp();
		if (ConfigApp.getInstance().isCusPasscodeMode()) {
			// In passcode mode, only the first element returned by parserIPAddress is used as the
			// server IP.
			String[] ipAddressArray = StringUtil.parserIPAddress(serverIp);
			serverIp = ipAddressArray[0];
		}

		try {
			port = Integer.valueOf(ConfigApp.getInstance().getServerPort());
		} catch (NumberFormatException e) {
			LogUI.e("NumberFormatException ");
		} catch (IllegalArgumentException e) {
			LogUI.e("IllegalArgumentException ");
		}

		if (mServiceProxy != null) {
			LogUI.i("Connect to Server|serverIp = " + serverIp + "|port = " + port + "|");

			AccountVoip voipAccont = ConfigAccount.getIns().getVoipAccount();
			voipAccont.setVoipFlag(true);
			voipAccont.setVoipAbility(true);
			voipAccont.setVoipAccount(eSpaceNumber);
			voipAccont.setAnonymousLogin(isAnonymousLogin);

			loginInfo.setAnonymousLogin(isAnonymousLogin);
			loginInfo.setAutoLogin(false);
			loginInfo.setServerIP(serverIp);
			loginInfo.setServerPort(ConfigApp.getInstance().getServerPort());
			loginInfo.setSipuri(ConfigApp.getInstance().getUserEditSipUri());
			loginInfo.setNetTypeStr(ConfigApp.getInstance().getNetTypeStr());
			if (ConfigApp.getInstance().isHttpProxyEnable()) {
				loginInfo.setHttpProxyIp(ConfigApp.getInstance().getHttpProxyIp());
				loginInfo.setHttpProxyPort(ConfigApp.getInstance().getHttpProxyPort());
				loginInfo.setHttpProxyAccount(ConfigApp.getInstance().getHttpProxyAccount());
				loginInfo.setHttpProxyPassword(ConfigApp.getInstance().getHttpProxyPassword());
			}
			loginInfo.setEnableHttp(ConfigApp.getInstance().isHttpProxyEnable());

			// Anonymous logins use UDP whatever protocol is configured.
			loginInfo.setProtocolType(isAnonymousLogin ? "UDP" : ConfigApp.getInstance()
					.getProtocolType());

			int callBandWidth = ConfigApp.getInstance().getCallBandWidth(EspaceApp.getIns());

			// BFCP is on only when configured and the bandwidth is above 64; at exactly 64 it is
			// off.
			loginInfo.setBfcpEnable(ConfigApp.getInstance().isBFCPEnable() && 64 < callBandWidth);

			loginInfo.setBandwidthLimitEnable(ConfigApp.getInstance().isBandLimitEnable());

			// MKI is forced off in the Russia customization.
			loginInfo.setMKIEnable("Russia".equals(LayoutUtil.getCustomizeVersions()) ? false : ConfigApp.getInstance().isMkiEnable());
			boolean isSessionTimerEnable = ConfigApp.getInstance().isSessionTimerEnable();
			loginInfo.setSupportSipSessionTimer(isSessionTimerEnable);
			loginInfo.setNoStreamEnable(ConfigApp.getInstance().isNostreamEnable());
			LogUI.i("ProtocolType is " + loginInfo.getProtocolType());

			loginInfo.setLoginName(eSpaceNumber);
			loginInfo.setLoginPwd(eSpaceWordPass);
			loginInfo.setEncryptMode(ConfigApp.getInstance().getSecureEncryptMode());

			loginInfo.setCallBandWidth(callBandWidth);

			loginInfo.setVideoMode(ConfigApp.getInstance().getVideoMode());
			// The iLBC priority flag is 1 below a bandwidth of 512 and 0 otherwise: 384 gives 1
			// and 512 gives 0.
			loginInfo.setIsILBCPri(0);
			if (callBandWidth < 512)
				loginInfo.setIsILBCPri(1);

			loginInfo.setCT(callBandWidth);
			// Parsed after trimming, without a catch, so a non-numeric local or media port throws
			// NumberFormatException out of this method before login is called.
			loginInfo.setSipPort(Integer.parseInt(ConfigApp.getInstance().getLocalPort().trim()));
			loginInfo.setMediaPort(Integer.parseInt(ConfigApp.getInstance().getMediaPort().trim()));

			loginInfo.setServerPort(ConfigApp.getInstance().getServerPort());
			
			// Falls back to 300 when the stored keep-alive value does not parse as an integer.
			int aliveTime = 300 ; 
			try {
				aliveTime = Integer.valueOf(ConfigApp.getInstance().getSipAliveTime());
			} catch (NumberFormatException e) {
				LogUI.e("NumberFormatException, get sipAliveTime:"+ConfigApp.getInstance().getSipAliveTime());			
			}	
			LogUI.i("setSipAliveTime:"+ aliveTime);
			loginInfo.setSipAliveTime(aliveTime);

			String rootCer = ConfigApp.getInstance().getCertPath();
			String deviceCer = ConfigApp.getInstance().getDeviceCerPath();
			loginInfo.setCertPath(rootCer);
			loginInfo.setDeviceCerPath(deviceCer);

			LogUI.i("rootCer1:" + rootCer + "--deviceCer1:" + deviceCer);

			// The SDK root cert path is the app's files directory, not rootCer; the device cert
			// and key paths serve both the server and local entries.
			ConfigSDK.getIns().setRootCertPath(ZipUtil.getCanonicalPath(getFilesDir()));
			ConfigSDK.getIns().setSerDeviceCertPath(deviceCer);
			ConfigSDK.getIns().setSerCertKeyPath(ConfigApp.getInstance().getKeyCerPath());
			ConfigSDK.getIns().setLocalDeviceCertPath(deviceCer);
			ConfigSDK.getIns().setLocalCertKeyPath(ConfigApp.getInstance().getKeyCerPath());

			// device key is stored as "iv-cipherText"
			String iv = "";
			String input = "";
			String[] strs = ConfigApp.getInstance().readDeviceKey(this).split("-");
			// With fewer than two parts, iv and input stay empty; parts after the second are
			// ignored, so "a-b-c" yields iv "a" and input "b".
			if (strs.length >= 2) {
				iv = strs[0];
				input = strs[1];
			}
			// The cert key is the last SDK setting made before loginInfo is sent.
			ConfigSDK
					.getIns()
					.setCerKey(
							isHuaweiDeviceCertificate ? TEComFunc.getIns().aesDecrypt(iv, input) : DbEncryption.unEncrypt(ConfigApp.getInstance()
									.getCerKey()));

			mServiceProxy.login(loginInfo);

		} else {
			LogUI.w("connect to Server error  mServiceProxy is null ");
		}
		LogUI.i("connectToServer leave.");
	}

}
