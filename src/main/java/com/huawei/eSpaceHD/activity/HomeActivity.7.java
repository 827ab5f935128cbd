/*
 * Builds and wires the home screen's conference views: an expandable conference list that keeps at
 * most one group open, a create-conference panel with a selected-contacts grid and a password
 * toggle, and a booking panel with theme, start time and duration inputs. The init methods look up
 * views by id, null-check most of them, and register the activity as the click listener for the
 * buttons. The isPadLayout flag picks which FrameLayout hosts the meeting list fragment and how
 * that list is revealed. The theme and duration dialogs are built on first use and then reused;
 * they read and write the shared bookConfTheme text and the durationMinute field. confirmSZGA
 * restyles the create panel into a booking form, so the fields it touches must already be
 * assigned.
 */
package com.huawei.eSpaceHD.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.adapter.ConferenceListAdapter;
import com.huawei.app.application.BaseActivity;
import com.huawei.app.dialog.TimePickDialog;
import com.huawei.app.popupwindow.SettingMorePopWindow;
import com.huawei.app.view.CustomToggleButton;
import com.huawei.app.view.PullDownExpandListView;
import com.huawei.common.ConfigApp;
import com.huawei.common.Constant;
import com.huawei.common.LogUI;
import com.huawei.manager.DataCallBack;
import com.huawei.util.EasyPermissions;
import com.huawei.util.NumberCastUtil;
import com.huawei.util.TeMobileUIUtils;
import com.huawei.utils.StringUtil;
import confctrl.object.SiteInfo;
import java.util.ArrayList;

/**
 * Buttons registered with setOnClickListener(this) in the init methods below all route to this
 * activity's onClick.
 */
public class HomeActivity extends BaseActivity implements SettingMorePopWindow.SettingMoreServer, View.OnClickListener,
        DataCallBack.DataImportCallBack, DataCallBack.DataExportCallBack, EasyPermissions.PermissionCallback {

    private GridView selectedContactsGridView;
    private ImageView ivRefresh;
    private View meettingInfoView;
    private TextView chooseContactsTitle;
    private ImageView confImg;
    private View homeRightTopView;
    /**
     * Chooses the list container id and the reveal path. With the default false, the portrait
     * container and the homeRightTopView branch are used.
     */
    private boolean isPadLayout = false;

    // 群组与联系人显示相关
    // 联系人相关
    private ContactsFragment contactsFragment;
    // 存放跟会议相关的成员信息
    private ArrayList<SiteInfo> confContacts = new ArrayList<SiteInfo>(0);

    // 会议列表相关视图
    private View confListViewLayout;
    private View confListBack;
    private TextView tipDisplay;
    private View lockMeetingBtn;
    private View extendedConfBtn;
    private View applyChairmanBtn;
    private View addAttendeeBtn;
    private PullDownExpandListView confListView;
    private ConferenceListAdapter confListAdapter;
    /**
     * -1 means no group has been clicked yet. Otherwise it holds the position of the last group
     * whose click was accepted, and the same value is mirrored into the list view.
     */
    private int lastClickIndex = -1;
    /**
     * Tracks whether lastClickIndex's group is expanded, according to this activity's own
     * bookkeeping rather than a query of the view.
     */
    private boolean isExp = false;

    // 创建会议界面相关视图
    private View confEnterLayout;
    private TextView confType;
    private View confCreateMainView;
    private View confCreateChooseContactView;
    private Button confCreatecancelBtn;
    private Button confCreateokBtn;
    private View confInfoLayout;
    private View confTypeLayout;
    private CheckBox digitConfSwitchBtn;
    private View confPasswordLayout;
    private CheckBox confPwdSwitchBtn;
    private View confPwdLayout;
    private EditText confPwd;
    private View confResultBtnLayout;
    private View confResultCancelBtn;
    private View confResultBackBtn;

    private TextView enterConfBtn;

    private TextView enterConfResultTxt;
    private View enterConfResultScroll;


    /**
     * Booking duration in minutes, default 60. It is replaced only by a value of 30 to 360
     * accepted in the duration dialog.
     */
    private int durationMinute = 60;
    // 预约会议主题
    private TextView bookConfTitle;
    // 预约会议时间
    private TextView bookConfTime;
    // 加入会议按钮
    private Button joinConfBtn;
    // 更多会议
    private TextView meettingListBtn;

    private View meettingComingLayout;
    private View loadMeettingLayout;
    private View noMeettingLayout;
    private View tvNoMeetting;
    private TextView bookConfTheme;
    private View confThemLayout;
    private View bookConfTypeLayout;
    private TextView bookConfType;
    private View bookConfPwdLayout;
    private CustomToggleButton bookConfPwdSwitchBtn;
    private EditText bookConfPwd;
    private View confStartTimeLayout;
    private TextView bookConfStartTime;
    private View confDurationLayout;
    private TextView bookConfDuration;
    // 会议列表FrameLayout
    private FrameLayout meettingListFrameLayout;
    /**
     * Only one of the two list containers is looked up, depending on isPadLayout. The other field
     * stays null.
     */
    private FrameLayout meettingListPortraitLayout;
    // 会议列表Fragment
    private MeettingListFragment meettingListFragment;

    /**
     * Together with the view and edit field below, these are inflated on the first
     * showThemeInputDialog or showDurationSelectDialog call and reused afterwards.
     */
    private Dialog themeInputDialog;
    private View bookConfThemeView;
    private EditText themeEditView;
    private Dialog durationInputDialog;
    private View durationLayout;
    private EditText durationEditView;

    /**
     * Created on the first showStartTimeDialog call and kept for later calls.
     */
    private TimePickDialog confStartTimeDialog;

    /**
     * Replaces the default group toggle, and onGroupClick always returns true so the list does not
     * also expand or collapse on its own. Example: the first click on group 2 expands it. A click
     * on group 4 collapses 2 and expands 4. A second click on 4 collapses it.
     */
    private void setConfListViewClickListener(){
        confListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {  
              
            @Override  
            public boolean onGroupClick(ExpandableListView parent, View v,  
                    int groupPosition, long id) {
                // First accepted click. lastClickIndex stays -1 through this block, so neither
                // branch below runs on the same click.
                if (lastClickIndex == -1){
                    if (!checkIsEnableConfListViewClick(groupPosition)) {
                        return true;
                    }
                    confListView.expandGroup(groupPosition);  
                    isExp = true;
                }
                // Switching groups: the old group is collapsed before the new group is checked.
                if (lastClickIndex != -1 && lastClickIndex != groupPosition){  
                    confListView.collapseGroup(lastClickIndex);
                    if (!checkIsEnableConfListViewClick(groupPosition)) {
                        // If the new group is not allowed, the old group is reopened when it had
                        // been expanded. Returning here skips the update below, so lastClickIndex
                        // still names the old group.
                        if (isExp) {
                            confListView.expandGroup(lastClickIndex);  
                        }
                        return true;
                    }
                    confListView.expandGroup(groupPosition);  
                    isExp = true;
                }  
                else if (lastClickIndex == groupPosition){
                    if (!checkIsEnableConfListViewClick(groupPosition)) {
                        return true;
                    }
                    if (confListView.isGroupExpanded(groupPosition)){  
                        confListView.collapseGroup(groupPosition);  
                        isExp = false;
                    }
                    else if (!confListView.isGroupExpanded(groupPosition)){  
                        confListView.expandGroup(groupPosition);
                        isExp = true;  
                    }  
                }
                // Reached only for accepted clicks. The state is copied into
                // PullDownExpandListView so the view sees the same index and expansion flag.
                lastClickIndex = groupPosition;
                confListView.setExp(isExp);
                confListView.setLastClickIndex(groupPosition);
                if (isExp) {
                    // Example: with 5 groups, clicking group 4 gives 4 + 1 == 5. setSelectedGroup
                    // then moves the list selection to that group.
                    if (confListView.getExpandableListAdapter().getGroupCount() == groupPosition + 1) {    //展开最后一组时定位到该组
                        confListView.setSelectedGroup(lastClickIndex);
                        confListView.setSelected(true);
                    }
                }
                return true;  
            }  
        });  
    }
    /**
     * tipDisplay and confListView are used without null checks, so the layout must contain them.
     * The four action buttons are optional and are wired only if present.
     */
    private void initConfListView() {
        confListViewLayout = (View)findViewById(R.id.conf_list_view_layout);
        confListBack = confListViewLayout.findViewById(R.id.conf_list_back);
        if (confListBack != null) {
            confListBack.setOnClickListener(this);
            confListBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.te_btn_back_bg));
        }
        tipDisplay = (TextView)(confListViewLayout.findViewById(R.id.tip_display));
        tipDisplay.setText(getString(R.string.conf_list));
        lockMeetingBtn = confListViewLayout.findViewById(R.id.lock_meeting);
        if (lockMeetingBtn != null) {
            lockMeetingBtn.setOnClickListener(this);
            lockMeetingBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.te_state_lock_conf));
            // The lock button is hidden by default and shown only when the configured network type
            // string equals the value tested below.
            lockMeetingBtn.setVisibility(View.GONE);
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
        confListView = (PullDownExpandListView)confListViewLayout.findViewById(R.id.conf_list_listview);
        // The contacts list is set on the adapter before the adapter is attached, and the click
        // listener is installed last because it calls methods on confListView.
        confListAdapter = new ConferenceListAdapter(this);
        confListAdapter.setConfContacts(confContacts);
        confListView.setAdapter(confListAdapter);
        setConfListViewClickListener();
   }
    
    /**
     * Looks up the create-conference panel, sets the type label to video, and wires the password
     * toggle and the cancel, OK and result buttons. Each of these views is null-checked;
     * enterConfBtn is not.
     */
    private void initConfCreateView() {
        confEnterLayout = findViewById(R.id.conference_enter_layout);
        selectedContactsGridView = (GridView)findViewById(R.id.selected_contacts_gridview);
        if (selectedContactsGridView != null) {
            // Tapping a tile removes the contact at that grid position from the fragment's
            // selection. The method then refreshes the fragment, resizes the grid visibility to
            // the remaining count, and recomputes both choose-all states. contactsFragment must be
            // non-null by the time a tile is tapped.
            selectedContactsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    LogUI.i("confragSelectedContacts removed one contact");       
                    contactsFragment.getConfragSelectedContacts().remove(position);
                    contactsFragment.notifyChange();
                    contactsGridViewVisibility(contactsFragment.getConfragSelectedContacts().size());
                    contactsFragment.setChooseAllState();
                    contactsFragment.setSearchChooseAllState();
                }
            });
        }
        
        confCreateMainView = findViewById(R.id.create_conf_main_view);
        confCreateChooseContactView = findViewById(R.id.conf_choose_contacts_layout);
        confCreatecancelBtn = (Button)findViewById(R.id.conf_create_cancel_btn);
        confCreateokBtn = (Button)findViewById(R.id.conf_create_ok_btn);
        confInfoLayout = findViewById(R.id.conf_info_layout);
        confTypeLayout = findViewById(R.id.conf_type_layout);
        confType = (TextView)findViewById(R.id.conf_type);
        digitConfSwitchBtn = (CheckBox)findViewById(R.id.enable_digital_conf_switchBtn);
        confPasswordLayout = findViewById(R.id.conference_password_layout);
        confPwdSwitchBtn = (CheckBox)findViewById(R.id.enable_conf_pwd_switchBtn);
        confPwdLayout = findViewById(R.id.conf_pwd_layout);
        confPwd = (EditText)findViewById(R.id.conf_pwd);
        if (confType != null) {
            confType.setText(getString(R.string.conference_type_video));
            confType.setOnClickListener(this);
        }
        
        if (confPwdSwitchBtn != null) {
            confPwdSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The password field is visible only while the switch is checked. Unchecking
                    // it also hides the soft keyboard so input is not left open for a hidden
                    // field.
                    confPwdLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    if (!isChecked) {
                        hideSoftInputBoard();
                    }
                }
            });
        }
        
        // For the network type tested here, the whole password section is hidden, regardless of
        // the switch.
        if (ConfigApp.getInstance().getNetTypeStr().equals("Mediax")) {
            if (confPasswordLayout != null) {
                confPasswordLayout.setVisibility(View.GONE);
            }
        }

        confResultBtnLayout = findViewById(R.id.conf_result_btn_layout);
        confResultCancelBtn = (View)findViewById(R.id.conf_result_cancel_btn);
        confResultBackBtn = (View)findViewById(R.id.conf_result_back_btn);
        if (confCreatecancelBtn != null) {
            confCreatecancelBtn.setOnClickListener(this);
        }
        if (confCreateokBtn != null) {
            confCreateokBtn.setOnClickListener(this);
        }
        if (confResultCancelBtn != null) {
            confResultCancelBtn.setOnClickListener(this);
        }
        if (confResultBackBtn != null) {
            confResultBackBtn.setOnClickListener(this);
        }
        

        enterConfBtn = (TextView)findViewById(R.id.enter_conference_button);
        // For anonymous accounts or passcode mode, the enter button is disabled and hidden. The
        // listener is still attached on the following line.
        if (Constant.isAnonymousAccount() || ConfigApp.getInstance().isCusPasscodeMode()) {
            enterConfBtn.setEnabled(false);
            enterConfBtn.setVisibility(View.GONE);
        }
        enterConfBtn.setOnClickListener(this);
        enterConfResultTxt = (TextView)findViewById(R.id.enter_conf_result_txt);
        enterConfResultScroll = findViewById(R.id.enter_conf_result_scroll);
   }

    /**
     * Sets the booking panel's initial state: the "no meeting" layout is shown, the theme defaults
     * to a string formatted with the login number, the start time reads "now", and the duration
     * label comes from durationMinute.
     */
    private void initBookConfView() {
        ivRefresh = (ImageView)(findViewById(R.id.iv_refresh));
        if (ivRefresh != null) {
            ivRefresh.setOnClickListener(this);
        }
        meettingInfoView = findViewById(R.id.conf_info_view);
        bookConfTitle = (TextView)findViewById(R.id.book_conf_title);
        bookConfTime  = (TextView)findViewById(R.id.book_conf_time);
        joinConfBtn = (Button)findViewById(R.id.join_conf_btn);
        if (joinConfBtn != null) {
            joinConfBtn.setOnClickListener(this);
        }

        meettingListBtn = (TextView)findViewById(R.id.meeting_list_tv);
        if(meettingListBtn != null) {
            meettingListBtn.setOnClickListener(this);
        }

        meettingComingLayout = findViewById(R.id.meetting_coming_layout);
        noMeettingLayout = findViewById(R.id.no_meetting_layout);
        if (meettingComingLayout != null && noMeettingLayout != null) {
            meettingComingLayout.setVisibility(View.GONE);
            noMeettingLayout.setVisibility(View.VISIBLE);
        }

        tvNoMeetting = findViewById(R.id.tv_no_meetting);
        if(tvNoMeetting != null) {
            tvNoMeetting.setOnClickListener(this);
        }

        loadMeettingLayout = findViewById(R.id.load_meetting_layout);
        bookConfTheme = (TextView)findViewById(R.id.book_conf_theme);
        if(bookConfTheme != null){
            // The same default theme is reused by the theme dialog when its input is left blank.
            bookConfTheme.setText(String.format(getString(R.string.after_conference_theme),ConfigApp.getInstance().getLoginNumber()));
            bookConfTheme.setOnClickListener(this);
        }
        bookConfTypeLayout = findViewById(R.id.book_conf_type_layout);
        bookConfType = (TextView)findViewById(R.id.book_conf_type);
        if(bookConfType != null){
            bookConfType.setOnClickListener(this);
        }
        bookConfPwdLayout = findViewById(R.id.book_conf_pwd_layout);
        bookConfPwdSwitchBtn = (CustomToggleButton)findViewById(R.id.book_conf_pwd_switchBtn);
        if (bookConfPwdSwitchBtn != null) {
            // The listener reads the bookConfPwd field when the switch changes, so it uses the
            // view assigned a few lines below.
            bookConfPwdSwitchBtn.setOnSwitchChangedListener(new CustomToggleButton.OnSwitchChangedListener() {
                @Override
                public void onSwitchChange(boolean switchOn) {
                    if (switchOn) {
                        bookConfPwd.setVisibility(View.VISIBLE);
                    } else {
                        bookConfPwd.setVisibility(View.GONE);
                        hideSoftInputBoard();
                    }
                }
            });
        }
        bookConfPwd = (EditText)findViewById(R.id.book_conf_pwd);

        confThemLayout = findViewById(R.id.book_conf_theme_layout);
        confStartTimeLayout = findViewById(R.id.book_conf_start_time_layout);
        confDurationLayout = findViewById(R.id.book_conf_duration_layout);

        bookConfStartTime = (TextView)findViewById(R.id.book_conf_start_time);
        if(bookConfStartTime != null){
            bookConfStartTime.setText(getString(R.string.conference_now));
            bookConfStartTime.setOnClickListener(this);
        }
        bookConfDuration = (TextView)findViewById(R.id.book_conf_duration);
        if(bookConfDuration != null){
            bookConfDuration.setOnClickListener(this);
            // Example: with the default 60, the label is "60" followed by the minute unit string.
            bookConfDuration.setText(durationMinute + getString(R.string.extended_minute));
        }
        // Only the container for the current layout is looked up. The other field stays null, and
        // later code picks its branch with the same flag.
        if(isPadLayout) {
            meettingListFrameLayout = (FrameLayout)findViewById(R.id.meetting_list_layout);
        } else {
            meettingListPortraitLayout = (FrameLayout)findViewById(R.id.meetting_list_Layout_portrait);
        }
        // The fragment is attached after the container lookup. Its container id uses the same
        // isPadLayout choice.
        initMeettingListFragment();
    }

    /**
     * Creates and attaches the meeting list fragment once. The field is assigned before the
     * commit, so any later call does nothing, even if the commit threw.
     */
    private void initMeettingListFragment() {
        if (meettingListFragment == null) {
            meettingListFragment = new MeettingListFragment();
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transation = manager.beginTransaction();
            if(isPadLayout){
                transation.replace(R.id.meetting_list_layout, meettingListFragment);
            } else {
                transation.replace(R.id.meetting_list_Layout_portrait,meettingListFragment);
            }
            try {
                // commitAllowingStateLoss lets the transaction run after the activity's state has
                // been saved. Any IllegalStateException that still occurs is logged and swallowed.
                transation.commitAllowingStateLoss();
            } catch (IllegalStateException ex) {
                LogUI.d("IllegalStateException error.");
            }
        }
    }

    /**
     * Refreshes the fragment's data and then reveals its container. If the fragment was never
     * created, it only logs.
     */
    private void showMeettingListFragment() {
        LogUI.i("showMeettingListFragment");
        if (meettingListFragment == null) {
            LogUI.i("meettingListFragment is null, return");
        } else {
            // 刷新当前数据
            meettingListFragment.refresh();

            // On the pad layout, the create panel is hidden and the list container is shown in its
            // place.
            if(isPadLayout) {
                confCreateMainView.setVisibility(View.GONE);
                meettingListFrameLayout.setVisibility(View.VISIBLE);
            } else {
                // On the portrait layout, the top-right view's visibility is stored in its tag
                // only when it was VISIBLE, and then the view is hidden. The list container is
                // shown in either case.
                int visibility = homeRightTopView.getVisibility();
                if(visibility == View.VISIBLE){
                    homeRightTopView.setTag(visibility);
                    homeRightTopView.setVisibility(View.GONE);
                }
                meettingListPortraitLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs only when isShenZhenGongAn() is true and the pad layout is in use. It hides the
     * conference image and the type and password rows, shows the booking rows and the refresh
     * icon, and restyles the enter and dialog buttons as booking controls.
     */
    private void confirmSZGA() {
        if (ConfigApp.getInstance().isShenZhenGongAn() && isPadLayout) {
            // confImg, meettingInfoView, ivRefresh, enterConfBtn and the two create buttons are
            // used without null checks here, so they must be assigned before this runs.
            confImg.setVisibility(View.GONE);
            meettingInfoView.setVisibility(View.VISIBLE);
            ivRefresh.setVisibility(View.VISIBLE);

            if(confTypeLayout != null) {
                confTypeLayout.setVisibility(View.GONE);
            }
            if(confPwdLayout != null) {
                confPwdLayout.setVisibility(View.GONE);
            }
            if(confPasswordLayout != null) {
                confPasswordLayout.setVisibility(View.GONE);
            }
            if(confThemLayout != null) {
                confThemLayout.setVisibility(View.VISIBLE);
            }
            if(bookConfTypeLayout != null) {
                bookConfTypeLayout.setVisibility(View.VISIBLE);
            }
            if(bookConfPwdLayout != null) {
                bookConfPwdLayout.setVisibility(View.VISIBLE);
            }
            if(confStartTimeLayout != null) {
                confStartTimeLayout.setVisibility(View.VISIBLE);
            }

            enterConfBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.book_conf_create_ok_selector));
            enterConfBtn.setText(getString(R.string.book_conf_book_a_meetting));
            enterConfBtn.setTextColor(Color.WHITE);

            // The dimension resources are floats converted to ints with NumberCastUtil.getInt. The
            // params are reassigned with setLayoutParams so the new size takes effect.
            ViewGroup.LayoutParams enterConfLps = enterConfBtn.getLayoutParams();
            enterConfLps.width = NumberCastUtil.getInt(
                    getResources().getDimension(R.dimen.home_join_conf_btn_width));
            int height  = NumberCastUtil.getInt(
                    getResources().getDimension(R.dimen.home_join_conf_btn_height));
            enterConfLps.height = height;
            LogUI.i("width:" + enterConfLps.width);
            LogUI.i("height:" + enterConfLps.height);
            enterConfBtn.setLayoutParams(enterConfLps);

            // The cancel and OK buttons get the same height as the enter button so the row lines
            // up.
            confCreatecancelBtn.setHeight(height);
            confCreatecancelBtn.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.book_conf_create_cancel_selector));

            confCreateokBtn.setHeight(height);
            confCreateokBtn.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.book_conf_create_ok_selector));

            chooseContactsTitle = (TextView)findViewById(R.id.choose_contacts_title);
            if(chooseContactsTitle != null) {
                chooseContactsTitle.setText(getString(R.string.book_conf_book_a_meetting));
            }
        }
    }

    /**
     * Inflates the theme dialog and wires its buttons on the first call. Each call loads the
     * current theme into the editor with the cursor at the end before showing it.
     */
    private void showThemeInputDialog(){
        if(themeInputDialog == null) {
            bookConfThemeView = LayoutInflater.from(this).inflate(R.layout.book_conf_theme, null);
            themeEditView = (EditText)bookConfThemeView.findViewById(R.id.theme_editView);
            TeMobileUIUtils.setEtFilter(themeEditView);
            bookConfThemeView.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    themeInputDialog.dismiss();
                }
            });

            bookConfThemeView.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The input is trimmed, so whitespace-only text counts as empty and falls back
                    // to the default theme built from the login number.
                    String theme = themeEditView.getText().toString().trim();
                    if (StringUtil.isStringEmpty(theme)) {
                        theme = String.format(getString(R.string.after_conference_theme), ConfigApp.getInstance().getLoginNumber());
                    }
                    bookConfTheme.setText(theme);
                    themeInputDialog.dismiss();
                }
            });

            // The button listeners read themeInputDialog when clicked, so creating the dialog
            // after wiring them is enough.
            themeInputDialog = new Dialog(this, R.style.Theme_custom_dialog);
            themeInputDialog.setContentView(bookConfThemeView);
        }

        // The editor is reloaded from bookConfTheme on every show, so text cancelled in an earlier
        // session is discarded.
        String theme = bookConfTheme.getText().toString();
        themeEditView.setText(theme);
        themeEditView.setSelection(theme.length());
        themeInputDialog.show();
    }

    private void showStartTimeDialog(){
        if(confStartTimeDialog == null) {
            confStartTimeDialog = new TimePickDialog(this);
            // A confirmed time replaces the "now" label and makes the duration row visible.
            confStartTimeDialog.setOnConfirmListener(new TimePickDialog.OnConfirmListener() {
                @Override
                public void onConfirmStartTime(String time) {
                    bookConfStartTime.setText(time);
                    confDurationLayout.setVisibility(View.VISIBLE);
                }
            });
        }
        confStartTimeDialog.show();
    }

    /**
     * Builds the duration dialog on the first call. The OK button accepts only 30 to 360 minutes.
     */
    private void showDurationSelectDialog(){
        if(durationInputDialog == null) {
            durationLayout = getLayoutInflater().inflate(R.layout.book_conf_duration_dialog, null);
            durationEditView = (EditText)durationLayout.findViewById(R.id.duration_editView);
            durationInputDialog = new Dialog(this, R.style.Theme_custom_dialog);
            durationInputDialog.setContentView(durationLayout);
            durationLayout.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    durationInputDialog.dismiss();
                }
            });

            durationLayout.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String duratinStr = durationEditView.getText().toString();
                    // StringUtil.getDuration converts the entered text to minutes before the range
                    // check.
                    int durationInEdit = StringUtil.getDuration(duratinStr);
                    // 时长须在30到360分钟之间
                    if (durationInEdit < 30 || durationInEdit > 360) {
                        // Example: "25" is rejected with a hint toast. Because this returns before
                        // dismiss, the dialog stays open for correction. "90" sets durationMinute
                        // to 90 and the label to "90" plus the minute unit.
                        showToastMsg(getString(R.string.book_conf_duration_input_hint));
                        return;
                    }
                    durationMinute = durationInEdit;
                    bookConfDuration.setText(durationMinute + getString(R.string.extended_minute));
                    durationInputDialog.dismiss();
                }
            });
        }

        // The editor is prefilled with the current duration and the cursor is placed after it. For
        // 60, the selection index is 2.
        durationEditView.setText(String.valueOf(durationMinute));
        durationEditView.setSelection(String.valueOf(durationMinute).length());
        durationInputDialog.show();
    }

}
