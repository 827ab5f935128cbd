/*
 * Login screen for a conferencing client that validates server and proxy settings, wipes or
 * migrates per-account local data, and turns login failures into user-facing error handling. The
 * network settings path reads every settings field, NFKC-normalises it, checks it, and only then
 * hands it to doNetSetting, with loginNetSetting as the follow-up callback. Clearing an account
 * runs through a confirmation dialog, then an AsyncTask that deletes preferences, databases,
 * account files and encryption keys off the UI thread. Account databases are named with a
 * two-character prefix before the account, and the database and file helpers both strip it the
 * same way.
 */
package com.huawei.eSpaceHD.activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.application.BaseActivity;
import com.huawei.app.application.EspaceApp;
import com.huawei.app.view.TECircleBackground;
import com.huawei.app.widget.InputMethodWatcherLayout;
import com.huawei.callrecord.CallRecordLogic;
import com.huawei.common.CallRecordInfo;
import com.huawei.common.ConfigApp;
import com.huawei.common.ConfigSDK;
import com.huawei.common.EventHandler;
import com.huawei.common.LogUI;
import com.huawei.common.PersonalContact;
import com.huawei.common.ResponseCodeHandler;
import com.huawei.common.ResponseErrorCodeHandler;
import com.huawei.contacts.ContactLogic;
import com.huawei.contacts.EnterpriseContactLogic;
import com.huawei.dao.DbVindicate;
import com.huawei.manager.DataManager;
import com.huawei.util.DeviceUtil;
import com.huawei.util.EasyPermissions;
import com.huawei.util.FileUtil;
import com.huawei.util.TeMobileUIUtils;
import com.huawei.utils.ContactTools;
import com.huawei.utils.KmcManagerUtil;
import com.huawei.utils.StringUtil;
import com.huawei.utils.ZipUtil;

import java.io.File;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
        InputMethodWatcherLayout.InputMethodChangedListener, EasyPermissions.PermissionCallback {

    private EditText compUserName;
    private EditText compPwd;
    private View loginBottomSetting;
    private PopupWindow loginSettingPopWindow;
    
    /**
     * Passed unchanged to ResponseErrorCodeHandler.handleRequestError by both request-error paths.
     */
    private int laveCount = 0;
    private Handler innerHandler = null;
    private Handler handler;
    private boolean isLoading = false;
    
    private EditText ipService = null;
    private EditText ipPort = null;
    private EditText sipUri = null;
    private EditText httpProxyIpService = null;
    private EditText httpProxyIpServicePort = null;
    private EditText httpProxyAccount = null;
    private EditText httpProxyPass = null;
    private CheckBox httpSwitchBtn;
    private TextView localSipPortTextView;
    private TextView mediaPortTextView;
    private TextView sipAliveTimeTextView;
    private RelativeLayout serviceAddrLayout;
    private RelativeLayout settingUDP;
    private RelativeLayout settingTLS;
    private ImageView settingUDPView;
    private ImageView settingTLSView;

    /**
     * State read by onInputMethodChanged: 3 ignores keyboard changes, and 1 swallows one change by
     * moving to 4.
     */
    private int aniStatus = 0;
    private LinearLayout llNotice;
    private LoginReceiver mPasswordeceiver;
    private String httpProxyServerIp;
    private String httpProxyServerPort;
    private String httpProxyServerAccount;
    private String httpProxyServerPassword;
    private String eSpaceNumber;
    private String eSpaceWordPass;
    private CallRecordLogic callrecordlogic;
    private EnterpriseContactLogic enterpriseContactLogic;
    private DbVindicate dbVindicate;
    private ContactLogic contactLogic;
   
    private TECircleBackground loadingLogin;

    private String sipAliveTime;
    private String mediaPort;
    private String localSipPort;
    /**
     * Transport sent to doNetSetting; it starts as "UDP" unless other code changes it.
     */
    private String proType = "UDP";

    private View copyRight;

    private LinearLayout loginLayout;

    /**
     * Monitor held by tableOpration while it reads, clears and rewrites an account's tables, so
     * two rebuilds cannot interleave.
     */
    private final byte[] LOCK_CALLRECORD;

    private DialogInterface.OnClickListener sendCrashLogListener;

    /**
     * Shows a progress dialog on the UI thread, runs clearAccount on a background thread, then
     * dismisses the dialog, so the blocking preference commits and file deletions stay off the UI
     * thread.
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

    /**
     * Validates the network settings form and commits it only if every check passes. Each failed
     * check shows that field's tip button and a toast, then returns before dialogDismiss, so an
     * invalid entry never reaches doNetSetting.
     */
    private void doNetOkClick() {
        dialogRemain(getComplexDialog());
        // Returns early if isHomeClicked(2000) reports a repeated click, so the same settings are
        // not submitted twice.
        if (isHomeClicked(2000)) {
            LogUI.i("Multi clicked return");
            return;
        } else {

            // The server address is not trimmed, unlike the other fields, so a leading or trailing
            // space fails the space check below.
            String tempServerIp = ipService.getText().toString();
            tempServerIp = Normalizer.normalize(tempServerIp, Normalizer.Form.NFKC);
            // A blank address is rejected. An address of 128 or more characters, or one with a
            // space, is also rejected, unless it equals the cloud-conference string resource.
            if (tempServerIp.length() == 0) {
                refreshVisibility(R.id.service_ip_tipBtn);
                showToastMsg(getString(R.string.serverblank));
                return;
            } else if ((tempServerIp.length() >= 128 || tempServerIp.contains(" "))
                    && !tempServerIp.equals(getString(R.string.huawei_cloud_conference))) {
                refreshVisibility(R.id.service_ip_tipBtn);
                showToastMsg(getString(R.string.server_format_error));
                return;
            }

            String tempPort = ipPort.getText().toString().trim();
            tempPort = Normalizer.normalize(tempPort, Normalizer.Form.NFKC);

            String tempSipUri = sipUri.getText().toString().trim();
            tempSipUri = Normalizer.normalize(tempSipUri, Normalizer.Form.NFKC);

            localSipPort = localSipPortTextView.getText().toString();
            localSipPort = Normalizer.normalize(localSipPort, Normalizer.Form.NFKC);

            mediaPort = mediaPortTextView.getText().toString();
            mediaPort = Normalizer.normalize(mediaPort, Normalizer.Form.NFKC);

            sipAliveTime = sipAliveTimeTextView.getText().toString();
            sipAliveTime = Normalizer.normalize(sipAliveTime, Normalizer.Form.NFKC);

            httpProxyServerIp = httpProxyIpService.getText().toString().trim();
            httpProxyServerIp = Normalizer.normalize(httpProxyServerIp, Normalizer.Form.NFKC);
            httpProxyServerPort = httpProxyIpServicePort.getText().toString().trim();
            httpProxyServerPort = Normalizer.normalize(httpProxyServerPort, Normalizer.Form.NFKC);

            httpProxyServerAccount = httpProxyAccount.getText().toString().trim();
            httpProxyServerAccount = Normalizer.normalize(httpProxyServerAccount, Normalizer.Form.NFKC);
            httpProxyServerPassword = httpProxyPass.getText().toString().trim();
            httpProxyServerPassword = Normalizer.normalize(httpProxyServerPassword, Normalizer.Form.NFKC);

            // The proxy address and port are checked only while the proxy switch is on; the proxy
            // account and password are never validated.
            if (httpSwitchBtn.isChecked()) {
                if (httpProxyServerIp.isEmpty()) {
                    refreshVisibility(R.id.http_service_ip_tipBtn);
                    showToastMsg(getString(R.string.httpserverblank));
                    return;
                }
                if (httpProxyServerIp.length() >= 128 || httpProxyServerIp.contains(" ")) {
                    refreshVisibility(R.id.http_service_ip_tipBtn);
                    showToastMsg(getString(R.string.http_server_format_error));
                    return;
                }
                if (httpProxyServerPort.isEmpty()) {
                    refreshVisibility(R.id.http_service_port_tipBtn);
                    showToastMsg(getString(R.string.httpserverportblank));
                    return;
                }
            }

            if (tempPort.isEmpty()) {
                refreshVisibility(R.id.service_port_tipBtn);
                showToastMsg(getString(R.string.portblank));
                return;
            }

            // A non-empty SIP URI must have exactly one '@' with text on both sides. "a@b" passes;
            // "@b" and "a@" fail on the first or last character. "a@b@c" and "a@@b" fail because
            // split gives three parts.
            if (StringUtil.isNotEmpty(tempSipUri)) {
                int strlength = tempSipUri.length();
                if ((!tempSipUri.contains("@")) || ('@'== tempSipUri.charAt(0))
                    || ('@'== tempSipUri.charAt(strlength-1))
                    || (2 != tempSipUri.split("@").length)){
                    refreshVisibility(R.id.sipuri_tipBtn);
                    showToastMsg(getString(R.string.sipurierror));
                    return;
                }
            }
            // Each of the three numeric fields fails if empty; otherwise TeMobileUIUtils.isMatch
            // decides with the field and the pair of numbers given.
            if (localSipPort.isEmpty()
                    || !TeMobileUIUtils.isMatch(
                    localSipPortTextView, 5080,
                    5060)) {
                refreshVisibility(R.id.local_sip_port_tipBtn);
                showToastMsg(getString(R.string.localsipporterror));
                return;
            }
            if (mediaPort.isEmpty()
                    || !TeMobileUIUtils.isMatch(
                    mediaPortTextView, 65528,
                    10002)) {
                refreshVisibility(R.id.media_port_tipBtn);
                showToastMsg(getString(R.string.mediaporterror));
                return;
            }
            if (sipAliveTime.isEmpty()
                    || !TeMobileUIUtils.isMatch(
                    sipAliveTimeTextView, 300,
                    30)) {
                refreshVisibility(R.id.sip_alive_time_tipBtn);
                showToastMsg(getString(R.string.sipalivetimeerror));
                return;
            }
            // The listener is passed to doNetSetting, which decides when loginNetSetting runs; the
            // local cleanup below runs right after the call.
            doNetSetting(tempServerIp, tempPort,tempSipUri, proType, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    loginNetSetting();
                }
            });

            dialogDismiss(getComplexDialog());
            serviceAddrLayout.setVisibility(View.GONE);
            clearSettingView();
        }
    }

    /**
     * Asks for confirmation first; the cancel button has no listener. On OK the visible
     * credentials are cleared before the background wipe starts.
     */
    private void cleanDataClicked()
    {
        String msg = getString(R.string.sureclear);
        this.showAlertDialog(getString(R.string.confirm), msg
            , getString(R.string.ok), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    clearScreen();
                    ClearAccountTask task = new ClearAccountTask();
                    task.execute(null, null, null);
                }

            }, getString(R.string.cancel), null, null);
    }

    /**
     * Runs on the ClearAccountTask worker thread. It uses commit rather than apply, so each
     * preference file is cleared before the next step. For every entry in databaseList the
     * database, its flags, its files and its ConfigApp entries are dropped in turn; journal names
     * are passed too but skipped by deleteAccountFiles.
     */
    private void clearAccount() {

        LogUI.i("user clear Account Files");
        // Stops the IM service and drops the proxy reference before any data it might use is
        // removed.
        if (null != mServiceProxy) {
            EspaceApp.getIns().stopImServiceIfInactive();
            mServiceProxy = null;
        }

        getSharedPreferences("userinfo_config", Context.MODE_PRIVATE).edit()
                .clear()
                .commit();

        getSharedPreferences("TEMobile_SDK_config",
                Context.MODE_PRIVATE).edit()
                .clear()
                .commit();

        // 清除数据库和配置信息
        String[] accounts = getApplication().databaseList();
        if (null != accounts) {
            int length = accounts.length;
            for (int i = 0; i < length; i++) {
                getApplication().deleteDatabase(accounts[i]);
                ConfigApp.getInstance().setFirstHomeInit(accounts[i]);
                deleteAccountFiles(accounts[i]);
                ConfigApp.getInstance().clear(accounts[i]);
            }
        }

        DataManager.getIns().clearConfig();
        
        ConfigSDK.getIns().setEncriptionVersion(2);
        
        // clear kmc keys
        LogUI.i("clear Kmc keys");
        // The key store is cleared and then recreated, so later encryption has keys to use.
        KmcManagerUtil.getIns().clearData();
        LogUI.i("create Kmc keys");
        KmcManagerUtil.getIns().createK();
    }

    /**
     * Rebuilds the tables of each account database and re-saves the stored password. Names
     * containing "-journal" are skipped. A name containing "_$" loses its first two characters to
     * give the account, for example "_$user1" becomes "user1".
     */
    private void databaseOpration() {
        String[] accounts = getApplication().databaseList();
        if (null != accounts) {
            int length = accounts.length;
            LogUI.i("databaseOpration length " + length);
            for (int i = 0; i < length; i++) {
                if (accounts[i].contains("-journal")) {
                    continue;
                } else if (accounts[i].contains("_$")) {
                    String account = accounts[i].substring(2);
                    tableOpration(account);
                }
            }

            // The password is read before the encryption version changes and written back after
            // it, so the same value is stored again under the new setting.
            String pas = ConfigApp.getInstance().getPwd();
            ConfigSDK.getIns().setEncriptionVersion(2);
            ConfigApp.getInstance().setPwd(pas);
        }
    }

    /**
     * Reads every personal contact, enterprise contact and call record into memory, empties each
     * table, and writes the saved rows back. The shared fields are replaced on every call, so
     * after the loop they refer to the last account processed. An empty list skips its write-back.
     */
    private void tableOpration(String account) {
        LogUI.i("tableOpration in");
        synchronized (LOCK_CALLRECORD) {
            dbVindicate = new DbVindicate();
            dbVindicate.openDatabase(this, account);
            contactLogic = new ContactLogic(dbVindicate);
            enterpriseContactLogic = new EnterpriseContactLogic(dbVindicate);
            callrecordlogic = new CallRecordLogic(dbVindicate);
            List<PersonalContact> contacts = new ArrayList<PersonalContact>(0);
            // 获取所有的个人电话本联系人
            contactLogic.getAllContactsFromDB(contacts);
            // 清空表
            contactLogic.clearContactTableInfo();

            List<PersonalContact> enterpriseContacts = new ArrayList<PersonalContact>(
                    0);
            enterpriseContactLogic.getAllContactsFromDB(enterpriseContacts);
            enterpriseContactLogic.clearDBData();

            List<CallRecordInfo> outRecordList = new ArrayList<CallRecordInfo>(
                    0);
            callrecordlogic.getAllCallrecordFromDB(CallRecordInfo.RecordType.CALL_RECORD_ALL,
                    outRecordList);
            callrecordlogic.clearAllRecordInDB();

            if (!contacts.isEmpty()) {
                contactLogic.addAllContactsToDB(contacts);
            }

            if (!enterpriseContacts.isEmpty()) {
                enterpriseContactLogic.addContactsToDataBase(enterpriseContacts);
            }

            if (!outRecordList.isEmpty()) {
                callrecordlogic.addCallRecordsToDataBase(outRecordList);
            }
        }
        LogUI.i("tableOpration leave set mark to2");
    }

    /**
     * Nulls the cached credentials as well as the text fields, then returns focus to the user name
     * for re-entry.
     */
    private void clearScreen() {
        eSpaceNumber = null;
        eSpaceWordPass = null;
        compUserName.setText("");
        compPwd.setText("");
        compUserName.requestFocus();
    }

    @Override
    protected boolean autoLoginForSDK() {
        return false;
    }

   
    /**
     * Ends the loading state, sends message 0 to the activity's handler, stops an inactive IM
     * service, then lets ResponseErrorCodeHandler report the code and info.
     */
    private void handleResponseError(ResponseCodeHandler.ResponseCode errorCode, String info) {
        LogUI.w("ResponseError  code = " + errorCode + "|" + info + "|");
        isLoading = false;
        sendHandlerMessage(0, null);
        EspaceApp.getIns().stopImServiceIfInactive();
        ResponseErrorCodeHandler.handleError(errorCode,
                info, this, true);
    }

    /**
     * Unlike the int overload, this one also resets the firewall mode to 3 and clears the SBC
     * server address before reporting. "Account error" maps straight to code 107; any other type
     * is turned into a code by TeMobileUIUtils.getErrorCode.
     */
    private void handleRequestError(String errorType) {
        LogUI.w("RequestError  errorType = " + errorType);
        isLoading = false;
        ConfigApp.getInstance().setFireWallMode(3);
        ConfigApp.getInstance().setSbcServerAddr(null);
        sendHandlerMessage(0, null);
        EspaceApp.getIns().stopImServiceIfInactive();
        int errorCode;

        if (errorType.equals("Account error")) {
            errorCode = 107;
        } else {
            errorCode = TeMobileUIUtils.getErrorCode(errorType);

        }
        ResponseErrorCodeHandler.handleRequestError(errorCode, this, laveCount);
    }

    private void handleRequestError(int errorCode) {
        LogUI.w("RequestError  code = " + errorCode);
        isLoading = false;
        sendHandlerMessage(0, null);
        EspaceApp.getIns().stopImServiceIfInactive();
        ResponseErrorCodeHandler.handleRequestError(errorCode, this, laveCount);
    }

    /**
     * The server address form and notice become visible only when no first login has been
     * recorded; otherwise their visibility is left as it is.
     */
    private void checkFirstLogin() {
        if (!ConfigApp.getInstance().isHasFirstLogin()) {
            serviceAddrLayout.setVisibility(View.VISIBLE);
            llNotice.setVisibility(View.VISIBLE);
        }
    }

   
    private void dismissLoginSettingPopWindow(){
        if (loginSettingPopWindow != null && loginSettingPopWindow.isShowing()) {
            loginSettingPopWindow.dismiss();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Check if the activity is forced to close because of an crash
        checkCrashExit();
    }

    /**
     * Check if the activity is forced to close because of an crash
     */
    private void checkCrashExit() {
        // The dialog is queued through the application event handler rather than shown directly.
        // The crash flag is cleared inside the queued run, so the prompt appears once per crash.
        // Cancel calls doNextEvent, and the handler supplies the dismiss listener.
        if (ConfigApp.getInstance().isCrashExit()) {
            EventHandler.getApplicationHandler().handlerDialogEvent(new Runnable() {
                @Override
                public void run() {
                    ConfigApp.getInstance().setCrashExit(false);
                    showAlertDialog(getString(R.string.ok),
                            getString(R.string.error_exit), getString(R.string.ok), sendCrashLogListener,
                            getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    EventHandler.getApplicationHandler().doNextEvent();
                                }
                            }, EventHandler.getApplicationHandler().getDimissListener());
                }
            });
        }
    }

    /**
     * Uses loginLayout's window token, so the layout must be attached for the request to apply.
     * HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly.
     */
    private void hideSoftInputBoard() {
        InputMethodManager in =
                (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(loginLayout.getApplicationWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        LogUI.d("Hide keybord end.");
    }

    /**
     * Null and journal names are ignored, and only names containing "_$" are acted on. The first
     * two characters are dropped, the rest goes through ContactTools.formString, and the result
     * names a path under the app's files directory that is then deleted.
     */
    private void deleteAccountFiles(String account) {
        if ((null == account) || (account.contains("-journal"))) {
            return;
        } else if (account.contains("_$")) {
            String s = ContactTools.formString(account.substring(2));
            // 获取文件夹所在路径
            File fileDir = getApplication().getFilesDir();

            String filePath = ZipUtil.getCanonicalPath(fileDir) + "/" + s;
            FileUtil.deletFileByPath(filePath);
        }
    }

    @Override
    public void onInputMethodChanged(boolean slideOut) {

        if (3 != aniStatus) {
            if (1 == aniStatus) {
                aniStatus = 4;
                return;
            }
            if (slideOut) {
                copyRight.setVisibility(View.INVISIBLE);
            }
            sendHandlerMessage(
                    (slideOut) ? 3
                            : 4, null);

        }
    }

    /**
     * Force-stops the service only when DeviceUtil reports it as running under that class name.
     */
    private void checkServiceRunning() {
    
        String serviceName = "com.huawei.service.eSpaceService";
        
        if(DeviceUtil.isServiceRunning(this, serviceName)){
            LogUI.i("eSpaceService is  running,  stop it !!! ");
            EspaceApp.getIns().forceStopService();
        }    
    }
    
    @Override
    public void clearData() {
        
        unRegister();
    }
    
    private void showAboutView()
    {
        LogUI.i("start AboutActivity");
        Intent intent = new Intent(this,AboutActivity.class);
        startActivity(intent);
    }

    /**
     * Empty body, so any behaviour of BaseActivity's version is not run for this screen.
     */
    @Override
    protected void onUserLeaveHint() {
        //do nothing
    }

    /**
     * Unregisters the receivers and removes every pending message and callback from both handlers
     * before super.onDestroy, so no queued work touches the destroyed views.
     */
    @Override
    protected void onDestroy() {
        clearData();
		unRegisterReconnectReveiver();


        if(mPasswordeceiver != null)
        {
            unregisterReceiver(mPasswordeceiver);
            mPasswordeceiver = null;
        }

        if (null != innerHandler) {
            innerHandler.removeCallbacksAndMessages(null);
        }

        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        LogUI.i("loginActivity exit");
        super.onDestroy();
    }
    /**
     * Opens the settings screen with showSubSetting set to 0, as request code 14 so the result
     * comes back to this activity.
     */
    private void showErrorReport(){
        Intent intent = new Intent(this, SettingActivityEx.class);
        intent.putExtra("showSubSetting", 0);
        startActivityForResult(intent, 14);
    }

    /**
     * Either the icon or its row id selects that transport; the other icon gets the unselected
     * drawable. An id matching neither transport leaves both icons unselected.
     */
    private void selectBackgroundImg(int id){
        settingUDPView.setImageDrawable(getResources().getDrawable(id == settingUDPView.getId()
                        ||id == settingUDP.getId() ? R.drawable.te_mobile_status_selected : R.drawable.te_mobile_status_unselected));
        settingTLSView.setImageDrawable(getResources().getDrawable(id == settingTLSView.getId()
                || id == settingTLS.getId()? R.drawable.te_mobile_status_selected : R.drawable.te_mobile_status_unselected));
    }

    private void dismissSettingLayout(){
        if (null != loginBottomSetting
                && loginBottomSetting.getVisibility() == View.VISIBLE) {
            loginBottomSetting.setVisibility(View.GONE);
        }
    }

    /**
     * Restarts the loading circle only when it has been initialised and is not already running, so
     * an idle circle is not started and a running one is not restarted.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if(!loadingLogin.isCircleAnimationRunning() && loadingLogin.isCircleAnimationInit()){
            loadingLogin.startCircleAnimation();
        }
    }
}
