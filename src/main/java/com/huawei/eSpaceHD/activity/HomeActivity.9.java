/*
 * Hosts the main home screen: it reacts to lifecycle and menu-key events, switches the pad-layout
 * conference-creation views between choosing, result and reset states, and grays or restores the
 * bottom navigation fields. It also rebuilds an ordered attendee list from the conference
 * manager's site map for the conference-list adapter. Most view and popup fields are only read
 * here. Many methods touch them without null checks, so they must be assigned before those methods
 * run. The pad-layout conference methods return or do nothing unless isPadLayout is true.
 */
package com.huawei.eSpaceHD.activity;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.adapter.ConferenceListAdapter;
import com.huawei.app.application.BaseActivity;
import com.huawei.app.popupwindow.SettingMorePopWindow;
import com.huawei.app.receiver.LocalHideRenderServer;
import com.huawei.common.ActivityStackManager;
import com.huawei.common.ConfigAccount;
import com.huawei.common.ConfigApp;
import com.huawei.common.Constant;
import com.huawei.common.LogUI;
import com.huawei.logic.CallLogic;
import com.huawei.manager.DataCallBack;
import com.huawei.service.eSpaceService;
import com.huawei.util.EasyPermissions;
import com.huawei.util.NotificationUtil;
import com.huawei.utils.StringUtil;

import confctrl.common.TupBool;
import confctrl.object.SiteInfo;

import imssdk.MTNumberContainer;
import java.util.ArrayList;
import java.util.Map;
import java.util.NoSuchElementException;

public class HomeActivity extends BaseActivity implements SettingMorePopWindow.SettingMoreServer, View.OnClickListener,
        DataCallBack.DataImportCallBack, DataCallBack.DataExportCallBack, EasyPermissions.PermissionCallback
{
    /**
     * Bottom navigation fields; setGrayEnable finds their child views by the tags "Image" and
     * "Text" to swap icons and text colors.
     */
    private View contactsField = null, dialField = null, confField = null, callRecField = null;

    private ImageView confImg;

    private FrameLayout dialAreaLayout = null, contactAreaLayout = null, callRecAreaLayout = null,
            settingAreaLayout = null;

    private PopupWindow contactMenuPopupwindow = null, dialMenuPopupwindow = null, recordMenuPopupwindow = null,
            setMenuPopupwindow = null;

    private ContactsFragment contactsFragment;

    private ConferenceFragment confFragment;

    private View confCreateMainView, confCreateChooseContactView;

    private TextView enterConfBtn, enterConfResultTxt;

    private ImageView ivRefresh;

    private View enterConfResultScroll;

    private View confEnterLayout, confResultBtnLayout;

    private GridView selectedContactsGridView;

    /**
     * Cleared on every menu-key press that passes the first check in onKeyDown; no code here sets
     * it to true.
     */
    private boolean isPopShowing = false;

    /**
     * Gates the conference-creation result and reset methods, and picks the phone or pad icon set
     * in setGrayEnable.
     */
    private boolean isPadLayout = false;

    private boolean isClickable = true;

    private View lockMeetingBtn, confListViewLayout;

    private FrameLayout meettingListFrameLayout;

    private Dialog chairPwdDialog;

    private ConferenceListAdapter confListAdapter;

    /**
     * Attendee rows rebuilt by refreshAttendeeListInfo, in this order: a synthetic multi-view row,
     * then self, the chair, other joined sites, and finally sites whose joinConf is 0.
     */
    private ArrayList<SiteInfo> confContacts = new ArrayList<SiteInfo>(0);

    /**
     * Holds the inverse of the last argument passed to setGrayEnable, so true means the navigation
     * is grayed out.
     */
    private boolean isSetGray = false;

    /**
     * Count of rows placed before the not-joined pass in refreshAttendeeListInfo; shown as the
     * numerator of the chairman's tip.
     */
    private int inConfCount = 0;

    /**
     * Count of rows after the not-joined pass, before the synthetic row is added; shown as the
     * denominator.
     */
    private int allConfCount = 0;

    private View meettingInfoView;

    private Button confCreateokBtn;

    private TextView tipDisplay;

    /**
     * While true, refreshAttendeeListInfo leaves the tipDisplay text untouched.
     */
    private  boolean isTiping = false;

    /**
     * Self's M/T numbers; refreshAttendeeListInfo uses them to find its own entry and as the M of
     * the synthetic row.
     */
    private MTNumberContainer selfMTNumberContain;
    /**
     * 与会方列表,包括会议主持人
     */
    private ArrayList<SiteInfo> confContactList = null;

    /**
     * 当前正在广播的与会方
     */
    private MTNumberContainer currentBroadMT;

    /**
     * The background notification and render-server hook run after super.onStop(). The hook runs
     * only when a LocalHideRenderServer instance exists.
     */
    @Override
    protected void onStop() {
        LogUI.i("onStop.");
        super.onStop();
        NotificationUtil.getIns().showBackgroundNotification();
        if (LocalHideRenderServer.getInstance() != null) {
            LocalHideRenderServer.getInstance().doInBackground();
        }
    }

    /**
     * Presence subscription is renewed only when the login status is non-zero and both the service
     * proxy and its call manager are available.
     */
    @Override
    protected void onStart() {
        LogUI.i("onStart.");
        super.onStart();

        // 登陆状态下
        if (ConfigAccount.getIns().getLoginAccount().getStatus() != 0 && mServiceProxy != null
                && mServiceProxy.getCallManager() != null) {
            mServiceProxy.getCallManager().tupSubscribeStatePresence();
        }
    }

    /**
     * Handles only a menu-key down on a non-pad layout while VoIP status is 0 or the main view is
     * shown. It then opens the popup for the first visible area, checked in the order contacts,
     * call records, dial pad, settings, enterprise contacts, and skips the popup if it is already
     * showing. Every path returns super.onKeyDown's result, so the event is never consumed here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyMenu = false;
        boolean result = false;
        boolean isMatchCondition = false;
        isKeyMenu = event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_MENU == keyCode
                && !ConfigApp.getInstance().isUsePadLayout();

        if (!isKeyMenu) {
            result = super.onKeyDown(keyCode, event);
        } else {
            isPopShowing = false;
            isMatchCondition = CallLogic.getIns().getVoipStatus() == 0
                    || CallLogic.getIns().isMainView();
            if (!isMatchCondition) {
                result = super.onKeyDown(keyCode, event);
            } else {
                // The contacts and enterprise cases differ only in curIsEnterpriseView(), so at
                // most one of them matches; the enterprise view reuses the settings popup.
                boolean isMatchContacts = contactAreaLayout != null
                        && contactAreaLayout.getVisibility() == View.VISIBLE && contactsFragment != null
                        && !contactsFragment.curIsEnterpriseView();
                boolean isMatchCallRec = callRecAreaLayout != null && callRecAreaLayout.getVisibility() == View.VISIBLE;
                boolean isMatchDialAre = dialAreaLayout != null && dialAreaLayout.getVisibility() == View.VISIBLE;
                boolean isMatchSetArea = settingAreaLayout != null
                        && settingAreaLayout.getVisibility() == View.VISIBLE;

                boolean isMatchEnterpriseView = contactAreaLayout != null
                        && contactAreaLayout.getVisibility() == View.VISIBLE && contactsFragment != null
                        && contactsFragment.curIsEnterpriseView();
                // 联系人视图menu
                if (isMatchContacts) {
                    if (!contactMenuPopupwindow.isShowing()) {
                        contactMenuPopupwindow.showAtLocation(contactsField, Gravity.BOTTOM, 0, 0);
                    }
                }
                // 呼叫记录视图menu
                else if (isMatchCallRec) {
                    if (!recordMenuPopupwindow.isShowing()) {
                        recordMenuPopupwindow.showAtLocation(callRecField, Gravity.BOTTOM, 0, 0);
                    }
                }
                // 拨号板视图menu
                else if (isMatchDialAre) {
                    if (!dialMenuPopupwindow.isShowing()) {
                        dialMenuPopupwindow.showAtLocation(dialAreaLayout, Gravity.BOTTOM, 0, 0);
                    }
                }
                // 更多视图menu
                else if (isMatchSetArea) {
                    if (!setMenuPopupwindow.isShowing()) {
                        setMenuPopupwindow.showAtLocation(settingAreaLayout, Gravity.BOTTOM, 0, 0);
                    }
                }
                // 企业视图menu
                else if (isMatchEnterpriseView) {
                    if (!setMenuPopupwindow.isShowing()) {
                        setMenuPopupwindow.showAtLocation(contactAreaLayout, Gravity.BOTTOM, 0, 0);
                    }
                }
                result = super.onKeyDown(keyCode, event);
            }
        }
        return result;
    }

    private void removeCallComingActivity() {
        ActivityStackManager.INSTANCE.removeCallComingActivity();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public boolean isClickable() {
        return isClickable;
    }

    public void setClickable(boolean isClickable) {
        this.isClickable = isClickable;
    }


    /**
     * Only acts in pad layout. On success it calls confResetViewAndData, which hides the result
     * text and scroll again, so what remains is the reset state plus an optional toast. On failure
     * the result stays visible with the failure icon, and contact selection mode is turned off.
     */
    private void confShowCreateResult(boolean isCreateSuccess, String reason) {

        if (isPadLayout) {
            confCreateMainView.setVisibility(View.VISIBLE);
            confCreateChooseContactView.setVisibility(View.VISIBLE);
            enterConfBtn.setVisibility(View.GONE);

            enterConfResultTxt.setVisibility(View.VISIBLE);

            if (enterConfResultScroll != null) {
                enterConfResultScroll.setVisibility(View.VISIBLE);
            }

            // The result text is set only when confFragment exists; otherwise it keeps its
            // previous content.
            if (confFragment != null) {
                enterConfResultTxt.setText(isCreateSuccess ? getString(R.string.create_conference_success)
                        : confFragment.getFailReasonStr(reason));
            }

            if (isCreateSuccess) {
                confResetViewAndData();
                // toast会议预约成功
                if (ConfigApp.getInstance().isShenZhenGongAn()) {
                    // The booking toast is suppressed while an incoming-call activity is on the
                    // stack.
                    boolean isCallComingExist = ActivityStackManager.INSTANCE.isCallComingActivityExist();
                    if (!isCallComingExist) {
                        showToastMsg(getString(R.string.book_conf_success));
                    }
                }
            }
            else {
                contactsFragment.setSelectContact(false);
                contactsFragment.notifyChange();
                ConfigApp.getInstance().setConfViewAddContact(false);
                confResultBtnLayout.setVisibility(View.VISIBLE);
                confImg.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_create_conf_failed));
                if (ConfigApp.getInstance().isShenZhenGongAn()) {
                    confImg.setVisibility(View.VISIBLE);
                    meettingInfoView.setVisibility(View.GONE);
                    ivRefresh.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * 重置会议创建数据
     */
    private void confResetViewAndData() {
        if (!isPadLayout) {
            return;
        }

        confCreateMainView.setVisibility(View.VISIBLE);
        confCreateChooseContactView.setVisibility(View.GONE);
        if (Constant.isAnonymousAccount() || ConfigApp.getInstance().isCusPasscodeMode()) {
            enterConfBtn.setEnabled(false);
            enterConfBtn.setVisibility(View.GONE);
        }
        else {
            enterConfBtn.setVisibility(View.VISIBLE);
        }

        LogUI.i("isUnSupport is" + ConfigApp.getInstance().isUnSupport());
        if (ConfigApp.getInstance().isUnSupport()) {
            confEnterLayout.setVisibility(View.GONE);
        }
        else {
            confEnterLayout.setVisibility(View.VISIBLE);
        }

        enterConfResultTxt.setVisibility(View.GONE);

        if (enterConfResultScroll != null) {
            enterConfResultScroll.setVisibility(View.GONE);
        }

        confResultBtnLayout.setVisibility(View.GONE);
        confImg.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_create_conf));

        if (contactsFragment != null) {
            contactsFragment.setSelectContact(false);
            contactsFragment.clearSelectedContacts();
            contactsFragment.showContactsView();
            contactsFragment.notifyChange();
        }
        ConfigApp.getInstance().setConfViewAddContact(false);

        // Under this ConfigApp flag, the meeting-info view and refresh icon take the place of the
        // conference image; confShowCreateResult's failure path swaps them back.
        if (ConfigApp.getInstance().isShenZhenGongAn()) {
            confImg.setVisibility(View.GONE);
            meettingInfoView.setVisibility(View.VISIBLE);
            ivRefresh.setVisibility(View.VISIBLE);
        }
    }

    /**
     * show the conference list view
     */
    public void showConfListView() {

        if (lockMeetingBtn != null) {

            // getNetTypeStr() is dereferenced directly, so a null network type would throw here.
            if (ConfigApp.getInstance().getNetTypeStr().equals("Mediax")) {
                lockMeetingBtn.setVisibility(View.VISIBLE);
            }
            else {
                lockMeetingBtn.setVisibility(View.GONE);
            }
        }

        if (confListViewLayout != null) {
            confListViewLayout.setVisibility(View.VISIBLE);
        }
        confListAdapter.notifyDataSetChanged();
    }

    /**
     * 隐藏会议列表
     */
    private void dismissConferenceListView() {
        // Any open chairman password dialog is closed together with the list.
        confListViewLayout.setVisibility(View.GONE);
        if (chairPwdDialog != null && chairPwdDialog.isShowing()) {
            chairPwdDialog.dismiss();
        }
    }

    /**
     * Hides the selected-contacts grid when the count is zero and enables the OK button only for a
     * non-zero count. The button label is picked in order, with later choices winning: default
     * create text, then booking text under the ConfigApp flag, then invite text while adding
     * attendees in a conference. For example, 3 selected while inviting gives the invite text
     * followed by " (3)".
     */
    public void contactsGridViewVisibility(int selectedContactsSize) {
        if (selectedContactsGridView != null) {
            selectedContactsGridView.setVisibility(selectedContactsSize == 0 ? View.GONE : View.VISIBLE);
        }

        if (confCreateokBtn != null) {
            confCreateokBtn.setEnabled(selectedContactsSize != 0);

            String confBtnText = getString(R.string.create_conference_begin);
            if (ConfigApp.getInstance().isShenZhenGongAn()) {
                confBtnText = getString(R.string.book_conf_book);
            }
            if (CallLogic.getIns().isAddAttendeeInconf()) {
                confBtnText = getString(R.string.invite_join_conf);
            }
            if (selectedContactsSize == 0) {
                confCreateokBtn.setText(confBtnText);
            }
            else {
                confCreateokBtn.setText(confBtnText + " (" + selectedContactsSize + ")");
            }
        }
    }

    /**
     * Each popup is null-checked and dismissed only if showing, so this is safe to call before the
     * popups are built.
     */
    private void dismissAllMenuViews() {
        if (contactMenuPopupwindow != null) {
            if (contactMenuPopupwindow.isShowing()) {
                contactMenuPopupwindow.dismiss();
            }
        }
        if (recordMenuPopupwindow != null) {
            if (recordMenuPopupwindow.isShowing()) {
                recordMenuPopupwindow.dismiss();
            }
        }
        if (dialMenuPopupwindow != null) {
            if (dialMenuPopupwindow.isShowing()) {
                dialMenuPopupwindow.dismiss();
            }
        }
        if (setMenuPopupwindow != null) {
            if (setMenuPopupwindow.isShowing()) {
                setMenuPopupwindow.dismiss();
            }
        }
    }

    /**
     * Enters contact-selection mode for a new conference: the fragment and ConfigApp are both
     * flagged, the main view is swapped for the chooser, and the meeting list is hidden if
     * visible.
     */
    private void showChooseContactsView() {

        contactsFragment.setSelectContact(true);
        ConfigApp.getInstance().setConfViewAddContact(true);
        confCreateMainView.setVisibility(View.GONE);
        confCreateChooseContactView.setVisibility(View.VISIBLE);
        if (meettingListFrameLayout != null && meettingListFrameLayout.getVisibility() == View.VISIBLE) {
            meettingListFrameLayout.setVisibility(View.GONE);
        }

        // The search adapter is re-filtered except during an LDAP enterprise search.
        if (!contactsFragment.isSearchLdapEnterprise()) {
            contactsFragment.geteSearchAdapter().reFilter();
        }

        contactsFragment.notifyChange();
        // Syncs the grid and OK button with any contacts already selected.
        contactsGridViewVisibility(contactsFragment.getConfragSelectedContacts().size());
    }

    /**
     * An argument of true shows the bottom field and enables the navigation fields. An argument of
     * false hides the field, disables the fields and shows the gray icons. The contacts field is
     * enabled or disabled only on phone layout.
     */
    private void setGrayEnable(boolean isSetGray){
        setPhoneHomeBottomFieldVisiable(isSetGray?View.VISIBLE:View.GONE);
        // Stored inverted, so the branch below draws gray icons when the argument was false.
        this.isSetGray = !isSetGray;
        callRecField.setEnabled(isSetGray);
        dialField.setEnabled(isSetGray);
        if (!isPadLayout) {
            contactsField.setEnabled(isSetGray);
        }
        if(this.isSetGray){
            if (!isPadLayout) {
                ((ImageView) contactsField.findViewWithTag("Image")).setImageDrawable(getResources()
                        .getDrawable(R.drawable.te_mobile_home_phone_contact_dis_setgray));
                if(((TextView) contactsField.findViewWithTag("Text"))!=null){
                    ((TextView) contactsField.findViewWithTag("Text")).setTextColor(getResources()
                            .getColor(R.color.text_set_gray));
                }
                ((ImageView) callRecField.findViewWithTag("Image")).setImageDrawable(getResources()
                        .getDrawable(R.drawable.te_mobile_home_phone_callrecord_dis_setgray));
                if(((TextView) callRecField.findViewWithTag("Text"))!=null){
                    ((TextView) callRecField.findViewWithTag("Text")).setTextColor(getResources()
                            .getColor(R.color.text_set_gray));
                }
                ((ImageView) dialField.findViewWithTag("Image")).setImageDrawable(getResources()
                        .getDrawable(R.drawable.te_mobile_home_phone_dialpanel_dis_setgray));
                if(((TextView) dialField.findViewWithTag("Text"))!=null){
                    ((TextView) dialField.findViewWithTag("Text")).setTextColor(getResources()
                            .getColor(R.color.text_set_gray));
                }
            }else{
                ((ImageView) callRecField.findViewWithTag("Image")).setImageDrawable(getResources()
                        .getDrawable(R.drawable.te_mobile_home_callrecord_dis_setgray));
                if(((TextView) callRecField.findViewWithTag("Text"))!=null){
                    ((TextView) callRecField.findViewWithTag("Text")).setTextColor(getResources()
                            .getColor(R.color.text_set_gray));
                }
                ((ImageView) dialField.findViewWithTag("Image")).setImageDrawable(getResources()
                        .getDrawable(R.drawable.te_mobile_home_dialpanel_dis_setgray));
                if(((TextView) dialField.findViewWithTag("Text"))!=null){
                    ((TextView) dialField.findViewWithTag("Text")).setTextColor(getResources()
                            .getColor(R.color.text_set_gray));
                }
            }
        }
        else{
            // Restoring focus icons is skipped while the contact adapter is in conference view. On
            // pad layout the dial pad gets focus in passcode mode, and contacts get it otherwise.
            if(contactsFragment!=null && !contactsFragment.geteContactAdapter().isConfView()){
                refreshNavigation();
                if (!isPadLayout) {
                    ((ImageView) confField.findViewWithTag("Image")).setImageDrawable(
                            getResources().getDrawable(R.drawable.te_mobile_home_phone_conf_selected));
                    ((TextView) confField.findViewWithTag("Text")).setTextColor(Color.rgb(60, 161, 200));
                }else{
                    if(ConfigApp.getInstance().isCusPasscodeMode()){
                        ((ImageView) dialField.findViewWithTag("Image")).setImageDrawable(
                                getResources().getDrawable(R.drawable.te_mobile_home_dialpanel_focus));
                    }else{
                        ((ImageView) contactsField.findViewWithTag("Image")).setImageDrawable(
                                getResources().getDrawable(R.drawable.te_mobile_home_contact_focus));
                    }
                }
            }

        }
    }


    /**
     *  show conference's start-stop local broadcast sharing
     * @param isLocalBroadcast  vlaue is ture , if the conference's local broadcast is started.
     *                              value is false,  if the conference's local broadcast is stoped .
     */
    private void notifyConfLocalBroadcast(TupBool isLocalBroadcast) {
        confListAdapter.setIslocalBroadcast(isLocalBroadcast);
        confListAdapter.notifyDataSetChanged();
    }


    /**
     * 通过广播与会人号码匹配出当前哪个与会人在广播，并更新ui
     * @param broadCastedMTNum 广播与会人号码
     */
    private void matchBroadcastAttendee(MTNumberContainer broadCastedMTNum) {
        confListAdapter.setWatchedSiteInfoMTnum(broadCastedMTNum);
        confListAdapter.notifyDataSetChanged();
    }


    /**
     * Replaces confContactList with a new list built from the site map's current values. If the
     * service or conference manager is missing, the previous list (possibly null) is kept. A
     * NoSuchElementException while reading starts the whole read again.
     */
    private void refreshSiteInfoMap() {
        try {
            if (null != eSpaceService.getService() && null != eSpaceService.getService().confManager) {
                Map<String, SiteInfo> siteInfoMap = eSpaceService.getService().confManager.getConfSiteInfosMap();
                confContactList = new ArrayList<SiteInfo>(siteInfoMap.values());
            }
        }catch (NoSuchElementException e){
            // retry reading the site info map
            refreshSiteInfoMap();
        }
    }

    /**
     * 更新与会人的列表信息
     */
    private void refreshAttendeeListInfo() {
        refreshSiteInfoMap();
        if(confContactList == null){
            LogUI.e("confContactList is null.");
            return;
        }
        confContacts.clear();
        int size = confContactList.size();
        int siteInfoPos = -1;
        for (int j = 0; j < size; j++) {
            // Entries with an empty name are skipped in this pass.
            if (!StringUtil.isStringEmpty(confContactList.get(j).getName())) {
                int mNum = confContactList.get(j).getM();
                int tNum = confContactList.get(j).getT();
                int isChairNum = confContactList.get(j).getIsChair();
                boolean isSelfNumber = false;
                // Self is matched on both M and T; with no selfMTNumberContain no entry counts as
                // self.
                if (selfMTNumberContain != null && mNum == selfMTNumberContain.getmNumber()
                        && tNum == selfMTNumberContain.gettNumber()) {
                    isSelfNumber = true;
                }
                // Self is checked before the chair, so a self entry that is also chair goes to
                // index 0 only once. If several entries are chairs, siteInfoPos keeps the last
                // one.
                if (confContactList.get(j).getJoinConf() == 0 || isSelfNumber || 1 == isChairNum) {
                    if (isSelfNumber) {
                        confContacts.add(0, confContactList.get(j));
                    }
                    else if (1 == isChairNum) {
                        siteInfoPos = j;
                    }
                }
                else {
                    confContacts.add(confContactList.get(j));
                }

            }
        }

        // The chair goes directly after self at index 1. It goes at index 0 when no entry was
        // collected, because index 1 would be out of range on an empty list.
        if (siteInfoPos != -1) {
            confContacts.add(Math.min(1, confContacts.size()), confContactList.get(siteInfoPos));
        }
        // Includes self and chair whatever their joinConf value.
        inConfCount = confContacts.size();
        // This second pass checks joinConf and skips entries already placed, but not name, so it
        // also appends entries whose names are empty.
        for (int j = 0; j < size; j++) {
            if (confContactList.get(j).getJoinConf() == 0 && !confContacts.contains(confContactList.get(j))) {
                confContacts.add(confContactList.get(j));
            }
        }
        allConfCount = confContacts.size();
        LogUI.i("confContacts" + confContacts.size());

        // 主持人才显示（ 数/总数 ）
        if (CallLogic.getIns().isChairman() && !isTiping) {
            tipDisplay.setText(getString(R.string.conf_list) + "(" + inConfCount + "/" + allConfCount + ")");
        }
        else if(!isTiping){
            tipDisplay.setText(getString(R.string.conf_list));
        }

        // Synthetic first row with T = 0, using self's M when known; it shifts every other row
        // down by one.
        SiteInfo multy = new SiteInfo();
        multy.setName(getString(R.string.conference_ctrl_multy));
        multy.setT(0);
        if (selfMTNumberContain != null) {
            multy.setM(selfMTNumberContain.getmNumber());
        }
        confContacts.add(0, multy);

        // 设置当前广播的站点
        int tempSize = confContacts.size();
        if(null!=currentBroadMT){
            // The extra iteration at i == tempSize means no row matched, so the stored broadcaster
            // is cleared.
            for(int i=0;i<tempSize+1;i++) {
                if (i == tempSize) {
                    currentBroadMT = null;
                    break;
                }
                if (confContacts.get(i).getM() == currentBroadMT.getmNumber() && confContacts.get(i).getT() == currentBroadMT.gettNumber()) {
                    // 与会人会掉线，掉线后不支持广播
                    if(confContacts.get(i).getJoinConf()==0 && i!=0) {
                        currentBroadMT = null;
                    }else {
                        confContacts.get(i).setIsAutoBroad(1);
                    }
                    break;
                }
            }
        }

        confListAdapter.notifyDataSetChanged();

        // 更新会议列表中，被展开的项目。已经不在会议中，则不展开
        int curExpandedPos = confListAdapter.getCurExpandedPos();
        // The expanded position is used only while it is inside the adapter's count.
        if (-1 != curExpandedPos && curExpandedPos < confListAdapter.getCount()) {

            SiteInfo curSelectedSiteInfo = confListAdapter.getItem(curExpandedPos);
            // A site whose joinConf is now 0 is collapsed, and the adapter's expanded position is
            // reset to -1.
            if (null != curSelectedSiteInfo && 0 == curSelectedSiteInfo.getJoinConf()) {
                collapseConfListViewGroup(curExpandedPos);
                confListAdapter.setCurExpandedPos(-1);
            }
        }

    }
}
