package com.huawei.activity;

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
import com.huawei.common.ActivityStackManager;
import com.huawei.common.ConfigApp;
import com.huawei.common.ConfigSDK;
import com.huawei.common.Constant;
import com.huawei.common.LogUI;
import com.huawei.logic.CallLogic;
import com.huawei.manager.DataCallBack;
import com.huawei.service.eSpaceService;
import com.huawei.util.EasyPermissions;
import com.huawei.util.LayoutUtil;
import com.huawei.utils.StringUtil;

import confctrl.common.TupBool;
import confctrl.object.SiteInfo;

import imssdk.MTNumberContainer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Mobile home.
 * 
 */
public class HomeActivity extends BaseActivity implements SettingMorePopWindow.SettingMoreServer,
        View.OnClickListener, DataCallBack.DataImportCallBack, DataCallBack.DataExportCallBack,
        EasyPermissions.PermissionCallback
{
    private TextView tipDisplay;

    /** chairman password dialog.*/
    private Dialog chairPwdDialog;

    /** end conference dialog.*/
    private Dialog endConfDialog;

    private Button confCreateokBtn;

    private View applyChairmanBtn;

    private TextView enterConfBtn;

    private View confEnterLayout;

    private FrameLayout callRecAreaLayout;

    /** dial field resources.*/
    private FrameLayout dialAreaLayout;

    /** contact field resources.*/
    private FrameLayout contactAreaLayout;

    /** setting field resources.*/
    private FrameLayout settingAreaLayout;

    private Button homeTipButton;

    private PopupWindow setMenuPopupwindow;

    /** contact menu.*/
    private PopupWindow contactMenuPopupwindow;

    /** dial menu.*/
    private PopupWindow dialMenuPopupwindow;

    /** record menu.*/
    private PopupWindow recordMenuPopupwindow;

    private ContactsFragment contactsFragment;

    private ConferenceFragment confFragment;

    private boolean isPopShowing = false;
 
    private boolean isPadLayout = false;

    private boolean isConfrence;

    private View dialField;

    private View contactsField;

    private View confField;

    private View settingField;

    private View callRecField;

    private FrameLayout meettingListFrameLayout;

    /**
     * used to determine whether click the "menu" button in the phone screen.
     */
    private boolean isClickable = true;

    /**
     * meeting info view.
     */
    private View meettingInfoView;

    private ImageView confImg;

    private View confCreateChooseContactView;

    private View confCreateMainView;

    private TextView enterConfResultTxt;

    private View enterConfResultScroll;

    private View confResultBtnLayout;

    private GridView selectedContactsGridView;

    private View lockMeetingBtn;

    private ConferenceListAdapter confListAdapter;

    private View confListViewLayout;

    private View extendedConfBtn;

    private View addAttendeeBtn;

    private List<SiteInfo> confContacts = new ArrayList<SiteInfo>(0);

    private boolean isSetGray = false;

    private int inConfCount = 0;

    private int allConfCount = 0;

    private boolean isTiping = false;

    /**
     * localbroadcast mt num.
     */
    private MTNumberContainer currentBroadMT;

    private List<SiteInfo> confContactList = null;

    /**
     * mt container.
     */
    private MTNumberContainer selfMTNumberContain;

    private ImageView ivRefresh;
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent)
    {
        // Only a key-down of the menu key on the phone layout opens a menu; the pad layout and
        // every other key go straight to the base class.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_MENU == keyCode
                && !ConfigApp.getInstance().isUsePadLayout())
        {
            // Reset on every menu press, whether or not a menu ends up shown.
            isPopShowing = false;

            // not in voip call, or back in the main view.
            boolean isCanUse = CallLogic.getIns().getVoipStatus() == 0 || CallLogic.getIns().isInMainView();
            
            if (isCanUse)
            {
                // The contact area hosts two views: the plain contact list gets the contact menu,
                // the enterprise view gets the settings menu. Both checks must stay mutually
                // exclusive.
                boolean curIsContactView =
                        contactAreaLayout != null && contactAreaLayout.getVisibility() == View.VISIBLE
                                && contactsFragment != null && !contactsFragment.curIsEnterpriseView();
                boolean curIsCallRecView = callRecAreaLayout != null && callRecAreaLayout.getVisibility() == View.VISIBLE;
                boolean curIsDailPanelView =
                        dialAreaLayout != null && dialAreaLayout.getVisibility() == View.VISIBLE;
                boolean curIsSettingView =
                        settingAreaLayout != null && settingAreaLayout.getVisibility() == View.VISIBLE;
                boolean curIsEnterpriseView = 
                        contactAreaLayout != null && contactAreaLayout.getVisibility() ==  View.VISIBLE
                        && contactsFragment != null && contactsFragment.curIsEnterpriseView();

                // First match wins, so the order of these checks decides which menu opens if more
                // than one area is visible. The popups are not null-checked here and must already
                // exist when their area is visible.
                if (curIsContactView)
                {
                    // Skipping an already showing popup keeps a repeated menu press from showing
                    // it a second time.
                    if (!contactMenuPopupwindow.isShowing())
                    {
                        contactMenuPopupwindow.showAtLocation(contactsField, Gravity.BOTTOM, 0, 0);
                    }
                }
                else if (curIsCallRecView)
                {
                    if (!recordMenuPopupwindow.isShowing())
                    {
                        recordMenuPopupwindow.showAtLocation(callRecField, Gravity.BOTTOM, 0, 0);
                    }
                }
                else if (curIsDailPanelView)
                {
                    if (!dialMenuPopupwindow.isShowing())
                    {
                        dialMenuPopupwindow.showAtLocation(dialAreaLayout, Gravity.BOTTOM, 0, 0);
                    }
                }
                else if (curIsSettingView)
                {
                    if (!setMenuPopupwindow.isShowing())
                    {
                        setMenuPopupwindow.showAtLocation(settingAreaLayout, Gravity.BOTTOM, 0, 0);
                    }
                }
                else if (curIsEnterpriseView)
                {
                    if (!setMenuPopupwindow.isShowing())
                    {
                        setMenuPopupwindow.showAtLocation(contactAreaLayout, Gravity.BOTTOM, 0, 0);
                    }
                }
            }

            // The key is always passed on to the base class, whether or not a menu was shown.
            return super.onKeyDown(keyCode, keyEvent);
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    private void removeCallComingActivity()
    {
        ActivityStackManager.INSTANCE.removeCallComingActivity();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * is used to get the value of a variable which determines whether click the "menu" button in the phone screen.
     * 
     * @return is used to get the value of a variable which determines whether click the "menu" button in the phone
     *         screen
     */
    public boolean isClickable()
    {
        return isClickable;
    }

    /**
     * is used to set the value of a variable which determines whether click the "menu" button in the phone screen.
     * 
     * @param isClickable set the value of a variable which determines whether click the "menu" button in the phone
     *            screen
     */
    public void setClickable(boolean isClickable)
    {
        this.isClickable = isClickable;
    }

    /**
     * Pad layout only. On failure the result text and retry buttons stay on screen; on success the
     * view is reset at once through confResetViewAndData.
     */
    private void confShowCreateResult(boolean isSuccess, String failReason)
    {
        if (!isPadLayout)
        {
            return;
        }
        confCreateMainView.setVisibility(View.VISIBLE);
        confCreateChooseContactView.setVisibility(View.VISIBLE);
        enterConfBtn.setVisibility(View.GONE);
        enterConfResultTxt.setVisibility(View.VISIBLE);

        if (enterConfResultScroll != null)
        {
            enterConfResultScroll.setVisibility(View.VISIBLE);
        }
        
        if (confFragment != null)
        {
            // confFragment turns the raw failure reason into display text; without it the result
            // text is left unchanged.
            enterConfResultTxt.setText(isSuccess ? getString(R.string.create_conference_success) : confFragment
                 .getFailReasonStr(failReason));
        }

        if (isSuccess)
        {
            confResetViewAndData();
            // The booking toast is skipped while an incoming-call screen is on the stack.
            if (ConfigApp.getInstance().isShenZhenGongAn() && !ActivityStackManager.INSTANCE.isCallComingActivityExist()) {
                showToastMsg(getString(R.string.book_conf_success));
            }
        }
        else
        {
            contactsFragment.setSelectContact(false);
            contactsFragment.notifyChange();
            ConfigApp.getInstance().setConfViewAddContact(false);
            confResultBtnLayout.setVisibility(View.VISIBLE);
            
            confImg.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_create_conf_failed));
            if (ConfigApp.getInstance().isShenZhenGongAn())
            {
                confImg.setVisibility(View.VISIBLE);
                meettingInfoView.setVisibility(View.GONE);
                ivRefresh.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Pad layout only. Puts the create-conference panel back to its first state and clears any
     * contact selection.
     */
    private void confResetViewAndData()
    {
        if (!isPadLayout)
        {
            return;
        }

        confCreateMainView.setVisibility(View.VISIBLE);
        confCreateChooseContactView.setVisibility(View.GONE);
        // Anonymous accounts and the custom passcode mode never show the enter-conference button;
        // it is also disabled there.
        if(!Constant.isAnonymousAccount() 
                && !ConfigApp.getInstance().isCusPasscodeMode())
        {
            enterConfBtn.setVisibility(View.VISIBLE);
        }
        else
        {
            enterConfBtn.setEnabled(false);
            enterConfBtn.setVisibility(View.GONE);
        }

        LogUI.i("isUnSupport is" + ConfigApp.getInstance().isUnSupport());
        if (ConfigApp.getInstance().isUnSupport())
        {
            confEnterLayout.setVisibility(View.GONE);
        }
        else
        {
            confEnterLayout.setVisibility(View.VISIBLE);
        }

        enterConfResultTxt.setVisibility(View.GONE);

        if (enterConfResultScroll != null)
        {
            enterConfResultScroll.setVisibility(View.GONE);
        }
        confResultBtnLayout.setVisibility(View.GONE);
        confImg.setImageDrawable(getResources().getDrawable(R.drawable.te_mobile_home_create_conf));

        if (contactsFragment != null)
        {
            contactsFragment.setSelectContact(false);
            contactsFragment.clearSelectedContacts();
            contactsFragment.showContactsView();
            contactsFragment.notifyChange();
        }
        ConfigApp.getInstance().setConfViewAddContact(false);
        if (ConfigApp.getInstance().isShenZhenGongAn())
        {
            confImg.setVisibility(View.GONE);
            meettingInfoView.setVisibility(View.VISIBLE);
            ivRefresh.setVisibility(View.VISIBLE);
        }

    }

    /**
     * show conf list view.
     * 
     */
    public void showConfListView()
    {
        LogUI.i("showConfListView enter ");
        boolean isAudience = ConfigSDK.getIns().isAudience();
        setViewVisibility(lockMeetingBtn, View.GONE);
        // The lock button is shown only for the "Mediax" network type and never for an audience
        // member.
        if (ConfigApp.getInstance().getNetTypeStr().equals("Mediax") && !isAudience)
        {
            setViewVisibility(lockMeetingBtn, View.VISIBLE);
        }
        setViewVisibility(confListViewLayout, View.VISIBLE);
        // An audience member gets no chair controls: extend, apply for chairman and add attendee
        // are all hidden.
        if (isAudience)
        {
            setViewVisibility(extendedConfBtn, View.GONE);
            setViewVisibility(applyChairmanBtn, View.GONE);
            setViewVisibility(addAttendeeBtn, View.GONE);
        }
        else
        {
            setViewVisibility(extendedConfBtn, View.VISIBLE);
            setViewVisibility(applyChairmanBtn, View.VISIBLE);
            setViewVisibility(addAttendeeBtn, View.VISIBLE);
        }
        confListAdapter.notifyDataSetChanged();
    }

    /**
     * when end conf ,hide conf list view.
     * 
     */
    private void dismissConferenceListView()
    {
        confListViewLayout.setVisibility(View.GONE);
        if ((chairPwdDialog != null) && chairPwdDialog.isShowing())
        {
            chairPwdDialog.dismiss();
        }
    }

    /**
     * Shows or hides the selected contacts grid and updates the confirm button
     * (create conference, book conference or invite to conference).
     * @param count number of selected contacts
     */
    public void contactsGridViewVisibility(int count)
	{
		if (selectedContactsGridView != null)
		{
			// For example, 3 selected contacts show the grid and label the button "<text> (3)"; 0
			// hides the grid and disables the button.
			selectedContactsGridView.setVisibility((count == 0) ? View.GONE
					: View.VISIBLE);
		}

		if (confCreateokBtn != null)
        {
		    confCreateokBtn.setEnabled((count == 0) ? false : true);
            String btnText;
            if (ConfigApp.getInstance().isShenZhenGongAn())
            {
                btnText = getString(R.string.book_conf_book) ;
            }
            else
            {
            	btnText = getString(R.string.create_conference_begin);
            }
            // Adding attendees during a call overrides both the booking and the create label.
            if (CallLogic.getIns().isAddAttendeeInConf())
            {
                btnText = getString(R.string.invite_join_conf);
            }
            
            // no " (0)" suffix when nothing is selected
            if (count == 0) {
            	confCreateokBtn.setText(btnText);
            } else {
            	confCreateokBtn.setText(btnText + " (" + count +")");
            }
        }
		
	}

    private void dismissAllMenuViews()
    {
        if (contactMenuPopupwindow != null)
        {
            if (contactMenuPopupwindow.isShowing())
            {
                contactMenuPopupwindow.dismiss();
            }
        }
        if (recordMenuPopupwindow != null)
        {
            if (recordMenuPopupwindow.isShowing())
            {
                recordMenuPopupwindow.dismiss();
            }
        }
        if (dialMenuPopupwindow != null)
        {
            if (dialMenuPopupwindow.isShowing())
            {
                dialMenuPopupwindow.dismiss();
            }
        }
        if (setMenuPopupwindow != null)
        {
            if (setMenuPopupwindow.isShowing())
            {
                setMenuPopupwindow.dismiss();
            }
        }
    }

    private void showChooseContactsView()
    {
        contactsFragment.setSelectContact(true);
        ConfigApp.getInstance().setConfViewAddContact(true);
        confCreateMainView.setVisibility(View.GONE);
        confCreateChooseContactView.setVisibility(View.VISIBLE);
        if (meettingListFrameLayout != null)
        {
            if (meettingListFrameLayout.getVisibility() == View.VISIBLE)
            {
                meettingListFrameLayout.setVisibility(View.GONE);
            }
        }
        // The local search adapter is refiltered only when the search is not an LDAP enterprise
        // search.
        if (!contactsFragment.isSearchLdapEnterprise())
        {
            contactsFragment.geteSearchAdapter().reFilter();
        }
        contactsFragment.notifyChange();
        // Syncs the grid and button with contacts selected before this view was opened.
        contactsGridViewVisibility(contactsFragment.getConfragSelectedContacts().size());
    }
    

    /**
     * Enables the bottom navigation fields, or disables them and shows them grayed out.
     * @param isShow true to enable the fields
     */
    private void setGrayEnable(boolean isShow)
    {
        // isShow true enables the bottom fields; false disables and grays them, and isSetGray
        // holds the opposite of isShow.
        setPhoneHomeBottomFieldVisiable(isShow ? View.VISIBLE : View.GONE);
        isSetGray = !isShow;
        callRecField.setEnabled(isShow);
        dialField.setEnabled(isShow);
        // On the pad layout the contacts field always stays enabled.
        if (!isPadLayout)
        {
            contactsField.setEnabled(isShow);            
        }

        if (isSetGray)
        {
        	// Each field must contain a view tagged "Image"; only the "Text" views are
        	// null-checked.
        	if (!isPadLayout)
        	{
                ((ImageView)contactsField.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(
                        R.drawable.te_mobile_home_phone_contact_dis_setgray));
                if ((TextView)contactsField.findViewWithTag("Text") != null)
                {
                	((TextView)contactsField.findViewWithTag("Text")).setTextColor(getResources().getColor(R.color.text_set_gray));
                }
                
                ((ImageView)callRecField.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(
                        R.drawable.te_mobile_home_phone_callrecord_dis_setgray));
                if ((TextView)callRecField.findViewWithTag("Text") != null)
                {
                	((TextView)callRecField.findViewWithTag("Text")).setTextColor(getResources().getColor(R.color.text_set_gray));
                }
                
                
                ((ImageView)dialField.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(
                        R.drawable.te_mobile_home_phone_dialpanel_dis_setgray));
                if ((TextView)dialField.findViewWithTag("Text") != null)
                {
                	((TextView)dialField.findViewWithTag("Text")).setTextColor(getResources().getColor(R.color.text_set_gray));
                }
        		
        	}else {
        		((ImageView)callRecField.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(
                        R.drawable.te_mobile_home_callrecord_dis_setgray));
                if ((TextView)callRecField.findViewWithTag("Text") != null)
                {
                	((TextView)callRecField.findViewWithTag("Text")).setTextColor(getResources().getColor(R.color.text_set_gray));
                }
                
                
                ((ImageView)dialField.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(
                        R.drawable.te_mobile_home_dialpanel_dis_setgray));
                if ((TextView)dialField.findViewWithTag("Text") != null)
                {
                	((TextView)dialField.findViewWithTag("Text")).setTextColor(getResources().getColor(R.color.text_set_gray));
                }
			}
        }
        else
        {
            // Focus is restored only when the contact adapter is not in conference view: the
            // conference field on a phone, the dial field in custom passcode mode on a pad, and
            // the contacts field otherwise.
            if (contactsFragment != null && !contactsFragment.geteContactAdapter().isConfView())
            {
                refreshNavigation();
                if (!isPadLayout)
                {                	
                    ((ImageView)confField.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(
                            R.drawable.te_mobile_home_phone_conf_selected));
                    ((TextView)confField.findViewWithTag("Text")).setTextColor(Color.rgb(60, 161, 200));
                }
                else
                {
                    if(ConfigApp.getInstance().isCusPasscodeMode())
                    {
                        ((ImageView)dialField.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(
                                R.drawable.te_mobile_home_dialpanel_focus));
                    }
                    else
                    {
                        ((ImageView)contactsField.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(
                                R.drawable.te_mobile_home_contact_focus));
                    }
                }
            }
        }
    }
    
    private void notifyConfLocalBroadcast(TupBool islocalBroadCast)
    {
        confListAdapter.setIslocalBroadcast(islocalBroadCast);
        confListAdapter.notifyDataSetChanged();
    }
    
    private void matchBroadcastAttendee(MTNumberContainer broadcastMTNumber)
    {
        confListAdapter.setWatchedSiteInfoMTnum(broadcastMTNumber);
        confListAdapter.notifyDataSetChanged();
    }
    
    private void refreshSiteInfoMap()
    {
        try
        {
            // confContactList keeps its previous value when the service or its confManager is
            // null, and stays null if never filled.
            if (eSpaceService.getService() != null && eSpaceService.getService().confManager != null)
            {
                Map<Integer, SiteInfo> confContactListMap = eSpaceService.getService().confManager.getConfSiteInfosMap();
                confContactList = new ArrayList<SiteInfo>(confContactListMap.values());
            }
        }
        catch (NoSuchElementException e)
        {
            // the map changed while copying; try again
            refreshSiteInfoMap();
        }
    }

    /**
     * Rebuilds confContacts in display order: a multi-view entry, the local site, the chairman,
     * other joined sites, then sites that have not joined. Sites with an empty name are left out
     * of the joined part.
     */
    private void refreshAttendeeListInfo()
    {
        refreshSiteInfoMap();
        if (confContactList == null) {
            LogUI.e("confContactList is null.");
            return;
        }
        confContacts.clear();
        int length = confContactList.size();
        int picSelfIndex = -1;

        for (int i = 0; i < length; i++)
        {
            if (!StringUtil.isStringEmpty(confContactList.get(i).getName()))
            {
                int m = confContactList.get(i).getM();
                int t = confContactList.get(i).getT();
                int isChair = confContactList.get(i).getIsChair();
                
                boolean isSelfMt = false;
                if (selfMTNumberContain != null)
                {
                    // The local site is the one whose M and T numbers both match
                    // selfMTNumberContain.
                    isSelfMt = (m == selfMTNumberContain.getmNumber()) && (t == selfMTNumberContain.gettNumber());
                }
                
                if ((confContactList.get(i).getJoinConf() == 0) || isSelfMt || (1 == isChair))
                {
                    // The local site always goes to the front; the chairman's index is only noted
                    // here, and if several sites report as chairman the last one is kept.
                    if (isSelfMt)
                    {
                        confContacts.add(0, confContactList.get(i));
                    }
                    else if (1 == isChair)
                    {
                        picSelfIndex = i;
                    }
                }
                else
                {
                    confContacts.add(confContactList.get(i));
                }
            }
        }
        // The chairman goes right behind position 0, which holds the local site when it was found.
        // If no other named site was collected, the chairman is left out.
        if (picSelfIndex != -1 && !confContacts.isEmpty())
        {
            confContacts.add(1, confContactList.get(picSelfIndex));
        }
        
        // For example, local site, chairman and 3 others joined give inConfCount 5; 2 sites not
        // joined make allConfCount 7, and a chairman sees "(5/7)".
        inConfCount = confContacts.size();
        
        // Sites that have not joined are appended after the joined ones regardless of name.
        for (int i = 0; i < length; i++)
        {
            if (confContactList.get(i).getJoinConf() == 0)
            {
                confContacts.add(confContactList.get(i));
            }
        }
        
        allConfCount = confContacts.size();
        LogUI.i("confContacts" + confContacts.size());
        if (CallLogic.getIns().isChairman())
        {
            // While isTiping is set, the title keeps its current text and the counts are not
            // shown.
            if (!isTiping)
            {
                tipDisplay.setText(getString(R.string.conf_list) + "(" + inConfCount + "/" + allConfCount + ")");
            }
        }
        else
        {
            if (!isTiping)
            {
                tipDisplay.setText(getString(R.string.conf_list));
            }
        }
        
        // Synthetic first row with T 0 and the local M number. It is inserted after counting, so
        // it never adds to inConfCount or allConfCount.
        SiteInfo siteInfo = new SiteInfo();
        siteInfo.setName(getString(R.string.conference_ctrl_multy));
        siteInfo.setT(0);
        if (selfMTNumberContain != null)
        {
            siteInfo.setM(selfMTNumberContain.getmNumber());
        }
        confContacts.add(0, siteInfo);
        
        int listSize = confContacts.size();
        
        // A broadcast site that is no longer listed, or that has left the conference, clears
        // currentBroadMT. Row 0 is exempt from the left-the-conference check because it is the
        // synthetic row.
        if (currentBroadMT != null)
        {
            // The extra pass with i equal to listSize means no row matched.
            for (int i = 0; i < listSize + 1; i++)
            {
                if (i == listSize)
                {
                    currentBroadMT = null;
                    break;
                }
                if (confContacts.get(i).getM() == currentBroadMT.getmNumber()
                        && confContacts.get(i).getT() == currentBroadMT.gettNumber())
                {
                    if (confContacts.get(i).getJoinConf() == 0 && i != 0)
                    {
                        currentBroadMT = null;
                    }
                    else 
                    {
                        confContacts.get(i).setIsAutoBroad(1);
                    }
                    break;
                }
            }
        }
        
        confListAdapter.notifyDataSetChanged();
        
        int curExpandedPos = confListAdapter.getCurExpandedPos();
        // The list may have shrunk since the row was expanded, so a stale position is ignored.
        if (curExpandedPos == -1 || curExpandedPos >= confListAdapter.getCount())
        {
            return;
        }
        SiteInfo curExpandedSiteInfo = confListAdapter.getItem(curExpandedPos);
        // An expanded row whose site has left the conference is collapsed and the expansion is
        // cleared.
        if (curExpandedSiteInfo != null && curExpandedSiteInfo.getJoinConf() == 0)
        {
            collapseConfListViewGroup(curExpandedPos);
            confListAdapter.setCurExpandedPos(-1);
        }
    }
    
    private void closeCallBackToHome()
    {
        // Cleared first so no later list refresh marks a broadcast site from the ended call.
        currentBroadMT = null;
        backToWelcome();
        
        homeTipButton.setVisibility(View.GONE);
        
        CallLogic.getIns().setInMainView(false);
        
        // The pad layout resets the create panel and may switch to the dial panel in custom
        // passcode mode; the phone layout shows the bottom fields again and resets the conference
        // fragment.
        if (isPadLayout)
        {
            confResetViewAndData();
            if (contactAreaLayout.getVisibility() == View.VISIBLE 
                    && ConfigApp.getInstance().isCusPasscodeMode())
            {
                ((ImageView)(dialField.findViewWithTag("Image"))).setImageDrawable(getResources().getDrawable(
                        R.drawable.te_mobile_home_dialpanel_focus));
                showDialFragment();
            }
        }
        else
        {
            setPhoneHomeBottomFieldVisiable(View.VISIBLE);
            if (confFragment != null)
            {
                confFragment.reset();
            }
        }

        // Navigation was grayed for a conference or for adding attendees, so it is enabled again
        // and both flags are cleared.
        if (isConfrence || CallLogic.getIns().isAddAttendeeInConf())
        {
            CallLogic.getIns().setAddAttendeeInConf(false);
            
            setGrayEnable(true);
            isConfrence = false;

            // When the settings area is visible, the settings field is drawn as selected instead
            // of the conference field.
            if (settingAreaLayout.isShown())
            {
                ((ImageView)confField.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(
                        R.drawable.te_mobile_home_phone_conf_normal));
                if ((TextView)confField.findViewWithTag("Text") != null)
                {
                	((TextView)confField.findViewWithTag("Text")).setTextColor(getResources().getColor(R.color.text_set_gray));
                }
                
                
                ((ImageView)settingField.findViewWithTag("Image")).setImageDrawable(getResources().getDrawable(
                        R.drawable.te_mobile_home_phone_setting_selected));
                if ((TextView)settingField.findViewWithTag("Text") != null)
                {
                	((TextView)settingField.findViewWithTag("Text")).setTextColor(getResources().getColor(R.color.text_blue));
                }
			}                  
		}

        LogUI.i("clear confContacts");
        
        dismissConferenceListView();
        if (endConfDialog != null && endConfDialog.isShowing())
        {
            endConfDialog.dismiss();
        }
        if (confFragment != null)
        {
            confFragment.enableConfBtn(true);
        }
        // Both the local list and the service's site map are emptied so the next conference starts
        // with no attendees.
        confContacts.clear();
        if (eSpaceService.getService() != null && eSpaceService.getService().confManager != null)
        {
            eSpaceService.getService().confManager.clearConfSiteInfosMap();            
        }
        
        setPreviewBtnUserable();
        // The group is collapsed at the adapter's current expanded position before the adapter is
        // cleared.
        collapseConfListViewGroup(confListAdapter.getCurExpandedPos());
        LogUI.i("collapse:" + confListAdapter.getCurExpandedPos());
        confListAdapter.closeCallclearAdapter();
        confListAdapter.notifyDataSetChanged();
        if (applyChairmanBtn != null)
        {
            applyChairmanBtn.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.te_image_applychairman));
        }
        
        LayoutUtil.getInstance().resetFloatWinPos();

        // Only the phone layout resets the shown fragment.
        if (!ConfigApp.getInstance().isUsePadLayout())
        {
            resetShowFragment();
        }
    }
}
