package com.huawei.activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.adapter.ConferenceListAdapter;
import com.huawei.app.application.BaseActivity;
import com.huawei.app.application.EspaceApp;
import com.huawei.app.dialog.IOSStyleDialog;
import com.huawei.app.popupwindow.SettingMorePopWindow;
import com.huawei.app.view.PullDownExpandListView;
import com.huawei.common.ConfigAccount;
import com.huawei.common.ConfigApp;
import com.huawei.common.ConfigSDK;
import com.huawei.common.EspaceVariable;
import com.huawei.common.EventHandler;
import com.huawei.common.LogUI;
import com.huawei.logic.CallLogic;
import com.huawei.manager.DataCallBack;
import com.huawei.util.EasyPermissions;
import com.huawei.util.NotificationUtil;
import com.huawei.utils.DeviceManager;
import com.huawei.utils.StringUtil;
import confctrl.object.SiteInfo;

import imssdk.MTNumberContainer;
import java.util.ArrayList;
import java.util.List;

/**
 * Home screen that holds the contacts, dial, call record, settings and conference tabs in stacked
 * layouts and keeps only one tab layout visible at a time.
 */
public class HomeActivity extends BaseActivity implements SettingMorePopWindow.SettingMoreServer, View.OnClickListener,
        DataCallBack.DataImportCallBack, DataCallBack.DataExportCallBack, EasyPermissions.PermissionCallback {
    /**
     * Static, so all instances share one value through getDensity and setDensity.
     */
    private static float density = 1.0f;

    private FrameLayout contactAreaLayout;

    private ContactsFragment contactsFragment;

    private boolean needRefresh = false;

    private TextView unreadMissCallCntTxtView;

    private FrameLayout callRecAreaLayout;

    private CallRecordFragment callRecordFragment;

    // bit flags of the shown tab: 1 contacts, 2 dial, 4 call records, 8 settings, 0x10 conference
    private int tabFragmentShow = 0;

    private FrameLayout confAreaLayout;

    private FrameLayout dialAreaLayout;

    private DialFragment dialFragment;

    private FrameLayout settingAreaLayout;

    private ConferenceFragment confFragment;

    private View addAttendeeBtn;

    private View applyChairmanBtn;

    private View extendedConfBtn;

    private IOSStyleDialog homeCustomDialogRef;

    private boolean is3Gchecked = false;

    private boolean newBulletinExist = false;

    private static boolean isFreshing = false;

    private SettingFragment settingFragment;

    private TextView tipDisplay;

    private View confListBack;

    private View confListViewLayout;

    private View lockMeetingBtn;

    private PullDownExpandListView confListView;

    private ConferenceListAdapter confListAdapter;

    private List<SiteInfo> confContacts = new ArrayList<SiteInfo>(0);

    private MTNumberContainer selfMTNumberContain;

    /**
     * Index of the group clicked last in the conference list, or -1 before any click.
     */
    private int lastClickIndex = -1;

    private boolean isExp = false;

    /**
     * Static, so the cancel button listener holds no reference to the activity.
     */
    private static class ConfirmDismissListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int arg1) {
            dialog.dismiss();
        }
    }

    /**
     * The restart event is set before either path. With VoIP status 0 the app logs out at once.
     * Otherwise the user must confirm, and OK force-closes the ongoing call before logging out.
     */
    private void logoutApp() {
        ConfigApp.getInstance().setRestartEvent(2);
        if (CallLogic.getIns().getVoipStatus() == 0) {
            LogUI.i("logout~~");
            logoutProcess();
        } else {
            DialogInterface.OnClickListener buttonListenerOk = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int arg1) {
                    LogUI.i("logout~~");
                    CallLogic.getIns().forceCloseCall();
                    logoutProcess();
                    dialog.dismiss();
                }
            };
            DialogInterface.OnClickListener buttonListenerCancel = new HomeActivity.ConfirmDismissListener();
            showAlertDialog(getString(R.string.exit),
                    getString(R.string.audio_talking),
                    getString(R.string.ok),
                    buttonListenerOk,
                    getString(R.string.cancel),
                    buttonListenerCancel,
                    null);
        }
    }

    @Override
    protected void doWhenServiceIsReadly() {
        super.doWhenServiceIsReadly();
        // Message 14 is posted with the current connection state only while the app is not
        // registered.
        if (!ConfigApp.getInstance().isRegistered()) {
            sendHandlerMessage(14, EspaceApp.getIns().isConnected());
        }
    }

    /**
     * The settings tab is refreshed for every status. The other tabs are told only when the device
     * has network, with any nonzero status counted as online. The raw status is then sent as the
     * message code to the app handler.
     */
    public void setSelfFieldStatus(int status) {
        LogUI.d("setChangeViewStatus enter");
        if (settingFragment != null) {
            settingFragment.refreshState(status);
        }
        if (DeviceManager.isNetworkAvailable(this)) {
            if (contactsFragment != null) {
                contactsFragment.onNetworkStatusChange(status == 0 ? false : true, true);
            }
            if (dialFragment != null) {
                dialFragment.onNetworkStatusChange(status == 0 ? false : true, true);
            }
            if (confFragment != null) {
                confFragment.onNetworkStatusChange(status == 0 ? false : true, true);
            }
        }

        Handler handler = EspaceApp.getIns().getAppHandler();
        if (handler != null) {
            handler.sendEmptyMessage(status);
        }
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public static float getDensity() {
        return density;
    }

    public static void setDensity(float density) {
        HomeActivity.density = density;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUI.d("show HomeActivity to front");
        Intent intent = new Intent("com.huawei.TEMobile.HomeActivityShow");
        // setPackage limits the broadcast to receivers in this app.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        checkUpdate();
        check3G();
    }

    /**
     * The dialog is built inside a runnable handed to the application handler. Its dismiss
     * listener comes from the same handler. An empty update message falls back to the generic
     * update text.
     */
    private void checkUpdate() {
        if (EspaceVariable.getInstance().isNoticeUpdate()) {
            Runnable builder = new Runnable(){
                @Override
                public void run() {
                    String message = EspaceVariable.getInstance().getUpdateMessage();
                    showAlertDIalogOne(getString(R.string.ok), StringUtil.isStringEmpty(message) ? getString(R.string.find_update_version) : message,
                            getString(R.string.ok), null)
                            .setOnDismissListener(EventHandler.getApplicationHandler().getDimissListener());
                }
            };
            EventHandler.getApplicationHandler().handlerDialogEvent(builder);
        }
    }

    /**
     * is3Gchecked makes the warning appear at most once per activity instance. It shows only on 3G
     * when the VoIP account has VoIP ability but not 3G VoIP ability.
     */
    private void check3G() {
        if (!is3Gchecked && DeviceManager.isUse3G(EspaceApp.getIns())
            && !ConfigAccount.getIns().getVoipAccount().isVoip3GAbility() && ConfigAccount.getIns().getVoipAccount().isVoipAbility()) {
            is3Gchecked = true;
            Runnable builder = new Runnable(){
                @Override
                public void run() {
                    showAlertDIalogOne(getString(R.string.ok), getString(R.string.age_frobidden), getString(R.string.ok), null)
                            .setOnDismissListener(EventHandler.getApplicationHandler().getDimissListener());
                }
            };
            EventHandler.getApplicationHandler().handlerDialogEvent(builder);
        }
    }

    /**
     * The home dialog is dismissed and its reference cleared only while it is showing and the
     * activity is not finishing. Otherwise the reference is kept.
     */
    @Override
    public void dismissComplexDialog() {
        super.dismissComplexDialog();
        if (homeCustomDialogRef != null && homeCustomDialogRef.isShowing() && !isFinishing()) {
            homeCustomDialogRef.dismiss();
            homeCustomDialogRef = null;
        }
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.homePageBackground);
    }

    @Override
    public void onChangeToView() {
        settingBtnClick();
    }

    /**
     * Only types 5 (help) and 3 (error report) open a view. All other types are ignored.
     */
    @Override
    public void onShowView(int type) {
        switch (type) {
            case 5:
                showHelpView();
                break;
            case 3:
                showErrorReportView();
                break;
            default:
                break;
        }
    }

    private void showHelpView() {
        LogUI.d("Start Help Page");
        Intent intent = new Intent(HomeActivity.this, HelpInfoActivity.class);
        startActivity(intent);
    }

    private void showErrorReportView() {
        int error_type = 0;
        startSettingActivity(error_type);
    }

    @Override
    public boolean isNewBulletinExist() {
        return newBulletinExist;
    }

    public static boolean isinFreshing() {
        return isFreshing;
    }

    /**
     * Creates the fragment once per activity instance. The field is set before the commit, so
     * later calls return early even if the commit throws. commitAllowingStateLoss lets this run
     * after the state has been saved.
     */
    private void initContactFragment() {
        if (null != contactsFragment) {
            return;
        }
        contactsFragment = new ContactsFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.contactAreaLayout, contactsFragment);
        try {
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogUI.d("IllegalStateException error.");
        }
    }

    private void showContactsFragment() {
        LogUI.d("show ContactsFragment ");
        if (null == contactsFragment) {
            return;
        }
        contactsFragment.reset();

        contactAreaLayout.setVisibility(View.VISIBLE);
        tabFragmentShow = 1;
        closeMutexTabLayout();
    }

    private void closeContactsLayout() {
        if (null == contactAreaLayout) {
            LogUI.d("contactAreaLayout is null.");
            return;
        }
        contactAreaLayout.setVisibility(View.GONE);
    }

    private void initCallRecordFragment() {
        if (null != callRecordFragment) {
            return;
        }
        callRecordFragment = new CallRecordFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.callRecordAreaLayout, callRecordFragment);
        try {
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogUI.d("IllegalStateException error.");
        }
    }

    /**
     * The count is stored in config before the badge and the notification icon are refreshed.
     */
    private void refreshUnreadMissCallCount(int msgCount) {
        LogUI.d("refreshUnreadMissCallCount" + msgCount);
        ConfigApp.getInstance().setCurUserUnreadMissCallCount(msgCount);
        showUnreadmisscallCount(msgCount);
        NotificationUtil.getIns().showMissCallIconNotification();
    }

    /**
     * Zero or negative counts hide the badge. Counts above 99 are capped, so 150 shows as "99+".
     */
    private void showUnreadmisscallCount(int msgCount) {
        if (msgCount <= 0) {
            unreadMissCallCntTxtView.setVisibility(View.GONE);
            return;
        }
        unreadMissCallCntTxtView.setVisibility(View.VISIBLE);
        int cnt = msgCount;
        int maxCnt = 99;
        if (maxCnt < cnt) {
            unreadMissCallCntTxtView.setText(String.valueOf(maxCnt) + "+");
        } else {
            unreadMissCallCntTxtView.setText(String.valueOf(cnt));
        }
        LogUI.d("showUnreadmisscallCount:" + cnt);
    }

    /**
     * The missed call notification is cleared each time the call record tab is shown.
     */
    private void showCallRecordFragment() {
        LogUI.d("show CallRecordFragment ");
        if (null == callRecordFragment) {
            return;
        }
        callRecordFragment.reset();
        callRecordFragment.setShowFragment(true);

        callRecAreaLayout.setVisibility(View.VISIBLE);
        tabFragmentShow = 4;
        closeMutexTabLayout();
        NotificationUtil.getIns().clearMissCallNotification();
    }

    private void closeCallRecordLayout() {
        if (null == callRecAreaLayout) {
            LogUI.d("callRecAreaLayout is null.");
            return;
        }
        callRecordFragment.setShowFragment(false);
        callRecAreaLayout.setVisibility(View.GONE);
    }

    private void initDialFragment() {
        if (null != dialFragment) {
            return;
        }
        dialFragment = new DialFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.dialAreaLayout, dialFragment);
        try {
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogUI.d("IllegalStateException error.");
        }
    }

    private void showDialFragment() {
        if ((null == dialFragment) || (null == dialAreaLayout)) {
            LogUI.d("dialFragment(" + dialFragment + ") or dialAreaLayout(" + dialAreaLayout + ") is null.");
            return;
        }
        tabFragmentShow = 2;
        closeMutexTabLayout();
        dialAreaLayout.setVisibility(View.VISIBLE);
        dialFragment.reset();
    }

    private void closeDialLayout() {
        if (null == dialAreaLayout) {
            LogUI.d("dialAreaLayout is null.");
            return;
        }
        dialAreaLayout.setVisibility(View.GONE);
    }

    /**
     * The contacts fragment is handed over only if it already exists, so initContactFragment has
     * to run first for the conference tab to get it.
     */
    private void initConfFragment() {
        if (null != confFragment) {
            return;
        }
        confFragment = new ConferenceFragment();
        if (null != contactsFragment) {
            confFragment.setContactsFragment(contactsFragment);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.confAreaLayout, confFragment);
        try {
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogUI.d("IllegalStateException error.");
        }
    }

    /**
     * Also returns when the conference layout is already visible, so onConferenceFragmentShow runs
     * only when switching into this tab. The log text mentions only the null cases.
     */
    private void showConfFragment() {
        if ((null == confFragment) || (null == confAreaLayout) || (confAreaLayout.getVisibility() == View.VISIBLE)) {
            LogUI.d("confFragment(" + confFragment + ") or confAreaLayout(" + confAreaLayout + ") is null.");
            return;
        }

        tabFragmentShow = 0x10;
        closeMutexTabLayout();
        confAreaLayout.setVisibility(View.VISIBLE);
        confFragment.onConferenceFragmentShow();
    }

    private void closeConfLayout() {
        if (null == confAreaLayout) {
            LogUI.d("confAreaLayout is null.");
            return;
        }
        confAreaLayout.setVisibility(View.GONE);
    }

    private void initSettingFragment() {
        if (null != settingFragment) {
            return;
        }
        settingFragment = new SettingFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.settingAreaLayout, settingFragment);
        try {
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogUI.d("IllegalStateException error.");
        }
    }

    private void showSettingFragment() {
        if ((null == settingFragment) || (null == settingAreaLayout)) {
            LogUI.d("settingFragment(" + settingFragment + ") or settingAreaLayout(" + settingAreaLayout + ") is null.");
            return;
        }
        tabFragmentShow = 8;
        closeMutexTabLayout();
        settingAreaLayout.setVisibility(View.VISIBLE);
        settingFragment.reset();
    }

    private void closeSettingLayout() {
        if (null == settingAreaLayout) {
            LogUI.d("settingAreaLayout is null.");
            return;
        }
        settingAreaLayout.setVisibility(View.GONE);
    }

    /**
     * Hides every tab layout whose bit is not set in tabFragmentShow. Each show method assigns a
     * single bit, so only the newly shown tab survives. For example, 0x10 keeps the conference
     * layout and hides the other four.
     */
    private void closeMutexTabLayout() {
        if ((tabFragmentShow & 1) == 0) {
            closeContactsLayout();
        }

        if ((tabFragmentShow & 0x10) == 0) {
            closeConfLayout();
        }
        if ((tabFragmentShow & 2) == 0) {
            closeDialLayout();
        }

        if ((tabFragmentShow & 4) == 0) {
            closeCallRecordLayout();
        }
        if ((tabFragmentShow & 8) == 0) {
            closeSettingLayout();
        }
    }

    /**
     * isExp is cleared only if the group was actually expanded, but the current flag is always
     * pushed to the list view.
     */
    public void collapseConfListViewGroup(int group) {
        if (confListView.isGroupExpanded(group)) {
            confListView.collapseGroup(group);
            isExp = false;
        }

        confListView.setExp(isExp);
    }

    /**
     * Returns false when no site is found at the position. In audience mode, only the row whose M
     * and T numbers both match this terminal's own numbers may be opened.
     */
    private boolean checkIsEnableConfListViewClick(int groupPosition) {
        int clickedNumbers = groupPosition;
        SiteInfo info = (SiteInfo) confListView.getItemAtPosition(clickedNumbers);
        if (info == null) {
            return false;
        }
        if (ConfigSDK.getIns().isAudience()) {
            if (selfMTNumberContain.getmNumber() != info.getM()
                    || selfMTNumberContain.gettNumber() != info.getT()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Keeps at most one group of the conference list expanded. The listener always returns true,
     * so the list never runs its own expand or collapse toggle on top of this one.
     */
    private void setConfListViewClickListener() {
        confListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (lastClickIndex == -1) { // 第一次点击时,展开
                    if (!checkIsEnableConfListViewClick(groupPosition)) {
                        return true;
                    }
                    confListView.expandGroup(groupPosition);
                    isExp = true;
                }

                // When a different group is clicked, the previous group is collapsed first. If the
                // new group may not be opened, the previous one is expanded again, but only if it
                // was open before.
                if (lastClickIndex != -1 && lastClickIndex != groupPosition) {// 判断上次打开的组是否和这次要打开的组相同，若不相同，则关闭之前展开的组
                    confListView.collapseGroup(lastClickIndex);
                    if (!checkIsEnableConfListViewClick(groupPosition)) {
                        // 若之前打开，则再次打开
                        if (isExp) {
                            confListView.expandGroup(lastClickIndex);
                        }
                        return true;
                    } else {
                        confListView.expandGroup(groupPosition);
                        isExp = true;
                    }
                } else if (lastClickIndex == groupPosition) { // 点击组已经打开，则关闭。否则打开。
                    if (!checkIsEnableConfListViewClick(groupPosition)) {
                        return true;
                    }

                    if (confListView.isGroupExpanded(groupPosition)) {
                        confListView.collapseGroup(groupPosition);
                        isExp = false;
                    } else if (!confListView.isGroupExpanded(groupPosition)) {
                        confListView.expandGroup(groupPosition);
                        isExp = true;
                    }
                }
                // The list view is told the new index and expansion state after every click that
                // is allowed through. Clicks refused above return early and leave lastClickIndex
                // unchanged.
                lastClickIndex = groupPosition;
                confListView.setExp(isExp);
                confListView.setLastClickIndex(groupPosition);
                if (isExp) {
                    // Selection is moved only when the expanded group is the last one in the
                    // adapter.
                    if (confListView.getExpandableListAdapter().getGroupCount() == groupPosition + 1) {
                        confListView.setSelectedGroup(lastClickIndex);
                        confListView.setSelected(true);
                    }
                }

                return true;
            }
        });
    }

    private void initConfListView() {
        confListViewLayout = findViewById(R.id.conf_list_view_layout);
        confListBack = confListViewLayout.findViewById(R.id.conf_list_back);
        if (confListBack != null) {
            confListBack.setOnClickListener(this);
            confListBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.te_btn_back_bg));
        }

        tipDisplay = (TextView) confListViewLayout.findViewById(R.id.tip_display);
        tipDisplay.setText(getString(R.string.conf_list));

        lockMeetingBtn = confListViewLayout.findViewById(R.id.lock_meeting);
        if (lockMeetingBtn != null) {
            lockMeetingBtn.setOnClickListener(this);
            lockMeetingBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.te_state_lock_conf));
            lockMeetingBtn.setVisibility(View.GONE);
            // The lock button is hidden unless the network type string is exactly "Mediax".
            if (ConfigApp.getInstance().getNetTypeStr().equals("Mediax")) {
                lockMeetingBtn.setVisibility(View.VISIBLE);
            }
        }

        extendedConfBtn = confListViewLayout.findViewById(R.id.entended_meeting);
        if (extendedConfBtn != null) {
            extendedConfBtn.setOnClickListener(this);
            extendedConfBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.te_image_extendconf));
        }

        applyChairmanBtn = confListViewLayout.findViewById(R.id.oper_chairman);
        if (applyChairmanBtn != null) {
            applyChairmanBtn.setOnClickListener(this);
            applyChairmanBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.te_image_applychairman));
        }

        addAttendeeBtn = confListViewLayout.findViewById(R.id.add_attendee);
        if (addAttendeeBtn != null) {
            addAttendeeBtn.setOnClickListener(this);
            addAttendeeBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.te_image_addattendee));
        }

        confListView = (PullDownExpandListView) confListViewLayout.findViewById(R.id.conf_list_listview);
        confListAdapter = new ConferenceListAdapter(this);
        confListAdapter.setConfContacts(confContacts);
        confListView.setAdapter(confListAdapter);

        setConfListViewClickListener();
    }

}
