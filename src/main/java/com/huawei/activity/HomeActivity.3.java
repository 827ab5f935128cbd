package com.huawei.activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.adapter.ConferenceListAdapter;
import com.huawei.app.application.BaseActivity;
import com.huawei.app.application.EspaceApp;
import com.huawei.app.popupwindow.SelfSettingWindow;
import com.huawei.app.popupwindow.SettingMorePopWindow;
import com.huawei.app.receiver.NetConnectStatus;
import com.huawei.app.receiver.PhoneStatReceiver;
import com.huawei.common.ActivityStackManager;
import com.huawei.common.CommonManager;
import com.huawei.common.ConfigAccount;
import com.huawei.common.ConfigApp;
import com.huawei.common.LogUI;
import com.huawei.logic.CallLogic;
import com.huawei.logic.VideoHandler;
import com.huawei.manager.DataCallBack;
import com.huawei.util.EasyPermissions;
import com.huawei.voip.data.VoiceQuality;
import confctrl.object.ConfList;

import imssdk.MTNumberContainer;
import java.util.List;

/**
 * Home screen that hosts the call, conference, contacts and setting fragments and the navigation
 * tabs, and turns numbered handler messages into UI work. The same message codes are used in the
 * parallelHandleMessage switches and in RegReceiver.
 */
public class HomeActivity extends BaseActivity implements SettingMorePopWindow.SettingMoreServer, View.OnClickListener,
     DataCallBack.DataImportCallBack, DataCallBack.DataExportCallBack, EasyPermissions.PermissionCallback {
    private View callRecField;
    private FrameLayout callAreaLayout;
    private ConferenceFragment confFragment;
    private View confField;
    private View confCreateChooseContactView;
    private View confListViewLayout;
    private ConferenceListAdapter confListAdapter;
    private FrameLayout meettingListPortraitLayout;
    private FrameLayout meettingListFrameLayout;
    private CallFragment callFragment;
    private SettingFragment settingFragment;
    private ContactsFragment contactsFragment;
    private View settingField;
    private View contactsField;
    private View dialField;
    private NetConnectStatus netConnectReceiver;
    private View homeLeft;
    private View shadView;
    private Button homeTipButton;
    /**
     * Which tab fragment is showing; onBackPressed gives the conference fragment the back key when
     * this is 16.
     */
    private int tabFragmentShow = 0;
    private SelfSettingWindow selfSettingPopWindow;
    private PhoneStatReceiver phoneStatReceiver;
    private MTNumberContainer selfMTNumberContain;
    private RegReceiver regReceiver;
    /**
     * While true, showSettingView does nothing, so a second settings entry cannot open over a
     * child page.
     */
    private boolean isChildActivityShowing = false;
    private String fileTitleString = "";

    private List<View> navigationList;
    /**
     * Kept in step with setGrayEnable: false together with setGrayEnable(false), true together
     * with setGrayEnable(true). Every place that changes one changes the other.
     */
    private boolean isConfrence;

    // pad
    private boolean isPadLayout = false;

    /**
     * On phone layout, highlights the conference tab with the selected icon and the highlight text
     * color. On pad layout, only the icon is swapped. Both then show the conference fragment.
     */
    private void doConfField(View view) {
        if (!ConfigApp.getInstance().isUsePadLayout()) {
            ((ImageView) view.findViewWithTag("Image"))
                    .setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_phone_conf_selected));
            ((TextView) view.findViewWithTag("Text")).setTextColor(Color.rgb(60, 161, 200));
        } else {
            ((ImageView) view.findViewWithTag("Image"))
                    .setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_dialpanel_focus));
        }
        showConfFragment();
    }

    /**
     * An id of 0 means there is no drawable, and the tab is left unchanged. Only the "Image" child
     * is required; the "Text" child is optional and set to gray when present.
     */
    private void setNavigationDrawable(View naviField, int drawableId) {
        if (drawableId == 0) {
            return;
        }

        ((ImageView) naviField.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(drawableId));
        if (((TextView) naviField.findViewWithTag("Text")) != null) {
            ((TextView) naviField.findViewWithTag("Text")).setTextColor(Color.rgb(170, 170, 170));
        }
    }

    /**
     * Resets every navigation tab to its unselected look. Tabs are matched by view id, and any tab
     * that matches none of the four fields gets the conference drawable. Pad layout uses the
     * focusID set. The conference and setting tabs use the same drawable in both sets.
     */
    public void refreshNavigation() {
        if (navigationList == null) {
            LogUI.i("navigationList is null.");
            return;
        }
        int size = navigationList.size();
        for (int index = 0; index < size; index++) {
            View navigation = navigationList.get(index);
            if (navigation != null) {
                int normalID = R.drawable.te_mobile_home_phone_conf_normal;
                int focusID = R.drawable.te_mobile_home_phone_conf_normal;
                if (contactsField.getId() == navigation.getId()) {
                    normalID = R.drawable.te_mobile_home_phone_contact_normal;
                    focusID = R.drawable.te_mobile_home_contact_normal;
                } else if (dialField.getId() == navigation.getId()) {
                    normalID = R.drawable.te_mobile_home_phone_dialpanel_normal;
                    focusID = R.drawable.te_mobile_home_dialpanel_normal;
                } else if (callRecField.getId() == navigation.getId()) {
                    normalID = R.drawable.te_mobile_home_phone_callrecord_normal;
                    focusID = R.drawable.te_mobile_home_callrecord_normal;
                } else if (settingField.getId() == navigation.getId()) {
                    normalID = R.drawable.te_mobile_home_phone_setting_normal;
                    focusID = R.drawable.te_mobile_home_phone_setting_normal;
                }
                if (!isPadLayout) {
                    setNavigationDrawable(navigation, normalID);
                } else {
                    setNavigationDrawable(navigation, focusID);
                }
            }
        }
    }

    /**
     * selectView must be non-null. It is compared by id against settingField.
     */
    public void refreshNavigationAtSetGray(View selectView) {
        // 选中设置时复位会议页签，否则复位设置页签
        if (settingField.getId() == selectView.getId()) {
            ((ImageView) confField.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_phone_conf_normal));
            if (((TextView) confField.findViewWithTag("Text")) != null) {
                ((TextView) confField.findViewWithTag("Text")).setTextColor(Color.rgb(170, 170, 170));
            }
        } else {
            ((ImageView) settingField.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_phone_setting_normal));
            if (((TextView) settingField.findViewWithTag("Text")) != null) {
                ((TextView) settingField.findViewWithTag("Text")).setTextColor(Color.rgb(170, 170, 170));
            }
        }
    }

    public void dismissShadView() {
        // Posted to the UI thread, so callers on any thread may hide the shade.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (shadView != null) {
                    shadView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showSettingView() {
        // 设置页面子页面显示时，阻塞外部入口
        if (isChildActivityShowing) {
            return;
        }
        if (selfSettingPopWindow != null) {
            selfSettingPopWindow.showSettingView();
        }
    }

    /**
     * Each receiver is registered only while its field is null, so calling this again does not
     * register twice. unRegister nulls the fields so a later call registers again.
     */
    private void registerBroadcast() {
        LogUI.d("registerBroadcast enter.");
        if (regReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.huawei.TEMobile.service.connecttoserver");
            filter.addAction("com.huawei.TEMobile.service.login");
            filter.addAction("com.huawei.TEMobile.certificate.notify");
            filter.addAction("com.huawei.TEMobile.getsmcparam.notify");
            regReceiver = new RegReceiver();
            // Delivered only from senders holding the "com.huawei.TEMobile" permission.
            registerReceiver(regReceiver, filter, "com.huawei.TEMobile", null);
        }

        if (phoneStatReceiver == null) {
            phoneStatReceiver = new PhoneStatReceiver();
            IntentFilter intentfilter = new IntentFilter();
            intentfilter.addAction("android.intent.action.PHONE_STATE");
            registerReceiver(phoneStatReceiver, intentfilter);
        }

        if (netConnectReceiver == null) {
            netConnectReceiver = new NetConnectStatus();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
            registerReceiver(netConnectReceiver, filter);
        }
        LogUI.d("registerBroadcast leave.");
    }

    @Override
    public void onBackPressed() {
        LogUI.i("onBackPressed enter");

        // 如果在搜索状态,按Back键优先处理成取消搜索
        if (contactsFragment != null && contactsFragment.onBackPressed()) {
            LogUI.i("contactsFragment is in searching, return");
            return;
        }

        if (confListViewLayout != null && confListViewLayout.getVisibility() == View.VISIBLE) {
            dismissConferenceListView();
            LogUI.i("dismissConferenceListView, return");
            return;
        }

        if (confCreateChooseContactView != null && confCreateChooseContactView.getVisibility() == View.VISIBLE) {
            if (CallLogic.getIns().isAddAttendeeInConf()) {
                LogUI.i("add attend cancel");
                switchToConfListView();
            } else {
                // 在选择联系人界面，点击后退，需要手动清除选择列表
                confResetViewAndData();
                setGrayEnable(true);
                isConfrence = false;
            }
            return;
        }

        // && binds tighter than ||, so this is true when either layout exists and is visible.
        if (meettingListFrameLayout != null && meettingListFrameLayout.getVisibility() == View.VISIBLE ||
                meettingListPortraitLayout != null && meettingListPortraitLayout.getVisibility() == View.VISIBLE) {
            backFromMeettingList();
            return;
        }
        // 会议页面时，先交给会议Fragment处理返回
        else if (tabFragmentShow == 16
                || CallLogic.getIns().isAddAttendeeInConf()) {
            if (confFragment != null && confFragment.onBackPressed()) {
                return;
            }
        }
        // Moves the task to the back instead of calling finish, so the home screen and its
        // receivers stay alive.
        moveTaskToBack(true);
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        LogUI.d(" moveTaskToBack() ");
        return super.moveTaskToBack(nonRoot);
    }

    /**
     * The null checks keep unregisterReceiver from being called for a receiver that was never
     * registered, which would throw IllegalArgumentException.
     */
    private void unRegister() {
        if (regReceiver != null) {
            unregisterReceiver(regReceiver);
            regReceiver = null;
        }

        if (phoneStatReceiver != null) {
            unregisterReceiver(phoneStatReceiver);
            phoneStatReceiver = null;
        }
        if (netConnectReceiver != null) {
            unregisterReceiver(netConnectReceiver);
            netConnectReceiver = null;
        }

    }

    private void parallelHandleMessageOne(Message msg) {
        switch (msg.what) {
            case 207:
                handlerBroadcastEvent((Intent) msg.obj);
                break;
            // Forces a fresh login: self status is set to 0, the call manager unregisters, the app
            // goes offline, and then login starts.
            case 212:
                setSelfStatus(0);
                mServiceProxy.getCallManager().unRegister();
                EspaceApp.getIns().setOnlineStatus("offline");
                doLogin();
                break;
            case 114:
                // A null status is ignored. Status 2 is shown as is; any other value shows the
                // login account's own status.
                if (msg.obj == null) {
                    return;
                }
                byte status = (Byte) msg.obj;
                setSelfFieldStatus(status != 2 ? ConfigAccount.getIns().getLoginAccount().getStatus() : 2);
                break;
            case 246:
                whenWakeUp();
                break;
            case 245:
                LogUI.i("receive msg retry, start login again");
                doLogin();
                break;
            case 1142:
                showFullScreen();
                break;
            default:
                break;
        }

    }

    private void parallelHandleMessageTwo(Message msg) {
        switch (msg.what) {
            // Open dialogs and any incoming-call activity already showing are removed first, so
            // only the newest incoming call is on screen.
            case 20:
                dismissAllDialogs();
                removeCallComingActivity();
                showCallInComingActivity((Intent) msg.obj);
                break;
            case 1143:
                exitFullScreen();
                break;
            case 1145:
                closeCallBackToHome();
                break;
            case 1146:
                setPreviewBtnUserable();
                break;
            case 1158:
                // A non-Boolean payload is logged and dropped.
                if (msg.obj instanceof Boolean) {
                    if (settingFragment != null) {
                        settingFragment.setPassItemVisible((Boolean) msg.obj);
                    }
                } else {
                    LogUI.e("msg.obj not instanceof Boolean");
                    return;
                }
                break;
            default:
                break;
        }
    }

    private void parallelHandleMessageThree(Message msg) {
        switch (msg.what) {
            case 201:
                handSelfStatus((Integer) msg.obj);
                break;
            case 202:
                showExitConfimDialog();
                break;
            // Login succeeded. The catalogue goes to the conference fragment when the contact
            // adapter is in conference view, otherwise to the contacts fragment. Auto re-login is
            // switched on only after this point.
            case 1147:
                dismissProgressDialog();
                showToastMsg(getString(R.string.login_suc));
                setSelfStatus((Integer) msg.obj);
                EspaceApp.getIns().setOnlineStatus("online");
                if (contactsFragment.isUseCatalogue()) {
                    LogUI.i("register success catalogueSearch.");
                    if (contactsFragment.geteContactAdapter() != null && contactsFragment.geteContactAdapter().isConfView()) {
                        confFragment.loadCatalogue();
                    } else {
                        contactsFragment.loadCatalogue();
                    }
                }
                LogUI.i("register success setAutoReLogin true.");
                EspaceApp.getIns().setAutoReLogin(true);
                break;
            case 210:
                reloginOnIPchanged();
                break;
            case 14:
                onNetworkChanged(msg.obj);
                break;
        }
    }

    private void parallelHandleMessageFour(Message msg) {
        switch (msg.what) {
            case 1:
                VoiceQuality.VoiceQualityLevel updateVoiceQuality = (VoiceQuality.VoiceQualityLevel) msg.obj;
                callFragment.updateSignal(updateVoiceQuality);
                break;
            case 4:
                dismissAlertDialog();
                showToastMsg(msg.obj);
                break;
            case 131:
                callFragment.reloadLocalHideView();
                break;
            // msg.obj must be non-null, because toString() is called on it.
            case 1003:
                contactImport(msg.obj.toString(), fileTitleString);
                break;
            case 1002:
                contactExport(msg.obj.toString(), fileTitleString);
                break;
            case 1004:
                // The image file list activity is removed before the PDF view opens.
                ActivityStackManager.INSTANCE.getImgFileListActivityAndRemove();
                showPdfview(msg.obj);
                break;
            case 1140:
                VideoHandler.getIns().initCallVideo(this);
                break;
            case 1141:
                VideoHandler.getIns().clearCallVideo();
                break;
            case 206:
                dismissShadView();
                break;
            case 203:
                startSettingActivity(-1);
                break;
            default:
                break;
        }
    }

    private void parallelHandleMessageFive(Message msg) {
        switch (msg.what) {
            case 5:
                callFragment.recodeImg((Boolean) msg.obj);
                break;
            case 6:
                updatePDFView((String) msg.obj);
                break;
            case 26:
                setGrayEnable(false);
                isConfrence = true;
                break;
            case 27:
                setGrayEnable(true);
                isConfrence = false;
                break;
            // Both codes share this branch; msg.obj must be a Boolean.
            case 112:
            case 113:
                contactsFragment.notifyContactsFragmentChange((Boolean) msg.obj);
                confFragment.notifyConferenceFragmentChange((Boolean) msg.obj);
                break;
            // Leaving conference mode restores the gray state. On pad, the conference view and its
            // data are reset as well. The call record tab is then selected.
            case 1711:
                if (isConfrence) {
                    setGrayEnable(true);
                    isConfrence = false;
                    if (isPadLayout) {
                        // 桌面模式处理
                        confResetViewAndData();
                    }
                }
                refreshNavigation();
                doCallRecField(callRecField);
                break;
            case 1712:
                refreshUnreadMissCallCount((Integer) msg.obj);
                break;
            default:
                break;
        }
    }

    private void parallelHandleMessageSix(Message msg) {
        switch (msg.what) {
            case 8:
                closeLocalCamera();
                break;
            case 25:
                showToastMsg(getString(R.string.module_error_1login));
                setSelfStatus(0);
                break;
            case 9:
                showCallLayout();
                // The conference button stays disabled while the call layout is shown.
                confFragment.enableConfBtn(false);

                break;
            case 211:
                removeCallComingActivity();
                setSelfFieldStatus(ConfigAccount.getIns().getLoginAccount().getStatus());
                break;
            case 1050:
                // The shade is hidden again by message 206 through dismissShadView.
                shadView.setVisibility(View.VISIBLE);

                LogUI.i("start AboutActivity");
                startActivity(new Intent(this, AboutActivity.class));

                break;
            case 1148:
                if (!ConfigApp.getInstance().isUsePadLayout()) {
                    showScreenWithTitle(); // 设置窗口风格
                }
                CallLogic.getIns().setInMainView(true);
                // If the home panel is already visible, only the tip text changes. The portrait
                // lock and layout switch below run only when the panel is hidden.
                if (homeLeft.isShown()) {
                    homeTipButton.setText((String) msg.obj);
                    return;
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                homeLeft.setVisibility(View.VISIBLE);
                callAreaLayout.setVisibility(View.GONE);
                homeTipButton.setVisibility(View.VISIBLE);
                homeTipButton.setText((String) msg.obj);
                if (!ConfigApp.getInstance().isUsePadLayout()) {
                    resetShowFragment();
                }
                break;
            case 1149:
                try {
                    StringBuilder url = new StringBuilder("http://");
                    url.append(ConfigApp.getInstance().getServerIp());
                    url.append(":8081/limesurvey/index.php/1/");
                    StringBuilder feedBackUrlCh = new StringBuilder(url.toString());
                    feedBackUrlCh.append("lang-zh-Hans");
                    StringBuilder feedBackUrlEn = new StringBuilder(url.toString());
                    feedBackUrlEn.append("lang-en");
                    Uri uri = Uri.parse("ZH".equals(ConfigApp.getInstance().getCurLanguage()) ? feedBackUrlCh.toString() : feedBackUrlEn.toString());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    LogUI.i("try to give some Feedback");
                } catch (ActivityNotFoundException e) {
                    LogUI.e("no browser error");
                    showToastMsg(getString(R.string.no_browser));
                }
                break;

            case 1163:
                LogUI.i("conferenceFragment click tv_no_meetting, getConfList");
                getConfList();

                break;
            case 1164:
                LogUI.i("HomeActivity receive confList");

                // On pad, the list is shown by the activity itself; on phone, it is handed to the
                // conference fragment.
                if (isPadLayout) {
                    setConfInfo((ConfList) msg.obj);
                } else {
                    confFragment.setConfInfo((ConfList) msg.obj);
                }

                break;
            case 1165:
                showMeettingListFragment();
                break;
            default:
                break;
        }
    }

    private void parallelHandleMessageConf(Message msg) {
        // Every message goes through both switches. Each one ignores codes it does not handle, so
        // a code placed in both would run twice.
        parallelHandleMessageConfOne(msg);
        parallelHandleMessageConfTwo(msg);
    }

    private void parallelHandleMessageConfOne(Message msg) {
        switch (msg.what) {
            case 213:
                LogUI.i("MSG_NOTIFY_CONF_INFO");
                refreshAttendeeListInfo();
                break;
            case 214:
                LogUI.i("MSG_BOOK_CONF_RESULT" + msg.obj);
                processBookConfResult(msg);
                break;
            case 215:
                // 0 is only logged. 1, 2, 10 and 3 have their own tips, and any other code gets
                // the generic failure tip.
                if (0 == (Integer) msg.obj) {
                    LogUI.i("watch hall success");
                } else if (1 == (Integer) msg.obj) {
                    setDisplayTip(getString(R.string.terminal_not_exist));
                } else if (2 == (Integer) msg.obj) {
                    setDisplayTip(getString(R.string.no_operate_permission));
                } else if (10 == (Integer) msg.obj) {
                    setDisplayTip(getString(R.string.manager_exist));
                } else if (3 == (Integer) msg.obj) {
                    setDisplayTip(getString(R.string.watch_conf_fail_not_support));
                } else {
                    setDisplayTip(getString(R.string.watch_conf_fail));
                }
                break;
            case 1162:
                LogUI.i("SHOW_CONF_LIST");
                showConfListView();
                break;
            case 247:
                dismissConferenceListView();
                break;
            case 224:
                int result = (Integer) msg.obj;
                // 0 means success and shows nothing. Any other code is put into the alert text.
                if (result != 0) {
                    String errorTip = String.format(getString(R.string.add_num_hall_fail), result);
                    showAlertDIalogOne(getString(R.string.msg_tip), errorTip, getString(R.string.ok), null);
                }
                break;
            case 219:
                // Skipped until the attendee list adapter exists. The self number is read fresh on
                // each message.
                if (confListAdapter == null) {
                    LogUI.e("Attendee List info is not ready");
                    break;
                }
                selfMTNumberContain = CommonManager.getInstance().getVoip().getSelfMTNumber();
                confListAdapter.setSelfMTNumber(selfMTNumberContain);
                break;
            case 244:
                backFromMeettingList();
                break;
        }
    }

    /**
     * Static, so it keeps no reference to the activity. Each non-null intent is passed on as
     * message 207, which parallelHandleMessageOne handles; a null intent is dropped.
     */
    private static class RegReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                HomeActivity.sendHandlerMessage(207, intent);
            }
        }
    }
}
