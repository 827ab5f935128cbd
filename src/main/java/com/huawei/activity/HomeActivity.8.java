package com.huawei.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.application.BaseActivity;
import com.huawei.app.application.EspaceApp;
import com.huawei.app.dialog.TimePickDialog;
import com.huawei.app.popupwindow.SettingMorePopWindow;
import com.huawei.app.popupwindow.SettingPopWindow;
import com.huawei.app.view.CustomToggleButton;
import com.huawei.common.ActivityStackManager;
import com.huawei.common.ConfigApp;
import com.huawei.common.Constant;
import com.huawei.common.LogUI;
import com.huawei.logic.CallLogic;
import com.huawei.manager.DataCallBack;
import com.huawei.util.EasyPermissions;
import com.huawei.util.NumberCastUtil;
import com.huawei.util.TeMobileUIUtils;
import com.huawei.utils.DeviceManager;
import com.huawei.utils.StringUtil;
import com.huawei.voip.CallManager;

public class HomeActivity extends BaseActivity implements SettingMorePopWindow.SettingMoreServer, View.OnClickListener, DataCallBack.DataImportCallBack, DataCallBack.DataExportCallBack,
        EasyPermissions.PermissionCallback
{
    /** 默认创建的会议时长 */
    private int durationMinute = 60;
    private View tvNoMeetting;
    
    
    /** 无会议提示 */
    private View noMeettingLayout;
    
    
    private ContactsFragment contactsFragment;
    private TextView chooseContactsTitle;
    private Button confCreateokBtn;
    private Button confCreatecancelBtn;
    private View confCreateMainView;
    private View confCreateChooseContactView;
    
    // 会议创建页面显示已选的联系人
    private GridView selectedContactsGridView;

    private View confEnterLayout;
    
    private TextView enterConfBtn;

    private FrameLayout meettingListFrameLayout;

    private FrameLayout meettingListPortraitLayout;

    private TextView meettingListBtn;
    
    private TextView bookConfTime;
    
    private TextView bookConfTitle;

    private View bookConfThemeView;

    private View homeRightTopView;

    // 判断横竖屏,true代表是平板
    private boolean isPadLayout = false;

    private MeettingListFragment meettingListFragment;

    private View meettingInfoView;

    private ImageView ivRefresh;

    private View meettingComingLayout;

    private View loadMeettingLayout;

    private Dialog durationInputDialog;

    private EditText themeEditView;

    private EditText durationEditView;

    private Dialog themeInputDialog;

    private TextView bookConfTheme;

    private CustomToggleButton bookConfPwdSwitchBtn;

    private EditText bookConfPwd;

    private TextView bookConfStartTime;

    private TextView bookConfDuration;

    private TimePickDialog confStartTimeDialog;

    private SettingPopWindow settingWindow;

    
    private View enterConfResultScroll;

    private ImageView confImg;

    private View settingBtnLayout;

    private View settingImg;

    private TextView confType;

    private Button joinConfBtn;

    private void initConfCreateView()
    {
        confEnterLayout = findViewById(R.id.conference_enter_layout);
        selectedContactsGridView = (GridView)findViewById(R.id.selected_contacts_gridview);
        if (selectedContactsGridView != null)
        {
            selectedContactsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    LogUI.i("confragSelectedContacts removed one contact");
                    // The grid position is used directly as the index into the selected-contacts
                    // list, so the grid must show the list in the same order. The removal must
                    // come before notifyChange and the choose-all updates so they see the new
                    // count.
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

        if (confType != null)
        {
            confType.setText(getString(R.string.conference_type_video));
            confType.setOnClickListener(this);
        }
        
        if (confPwdSwitchBtn != null)
        {
            confPwdSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    // The keyboard is hidden when the password row collapses, since the field may
                    // still hold focus.
                    confPwdLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    if (!isChecked)
                    {
                        hideSoftInputBoard();
                    }
                }
            });
        }
        
        // Mediax会议不支持输会议密码
        if (ConfigApp.getInstance().getNetTypeStr().equals("Mediax") && confPasswordLayout != null)
        {
            confPasswordLayout.setVisibility(View.GONE);
        }
        
        confResultBtnLayout = findViewById(R.id.conf_result_btn_layout);
        confResultCancelBtn = findViewById(R.id.conf_result_cancel_btn);
        confResultBackBtn = findViewById(R.id.conf_result_back_btn);

        if (confCreatecancelBtn != null)
        {
            confCreatecancelBtn.setOnClickListener(this);
        }
        if (confCreateokBtn != null)
        {
            confCreateokBtn.setOnClickListener(this);
        }
        if (confResultCancelBtn != null)
        {
            confResultCancelBtn.setOnClickListener(this);
        }
       
        if (confResultBackBtn != null)
        {
            confResultBackBtn.setOnClickListener(this);
        }
        enterConfBtn = (TextView)findViewById(R.id.enter_conference_button);
        // For anonymous accounts or passcode mode the enter button is disabled and hidden. Its
        // click listener is still attached below.
        if (Constant.isAnonymousAccount()||ConfigApp.getInstance().isCusPasscodeMode())
        {
            enterConfBtn.setEnabled(false);
            enterConfBtn.setVisibility(View.GONE);
        }
        
        enterConfBtn.setOnClickListener(this);
        enterConfResultTxt = (TextView)findViewById(R.id.enter_conf_result_txt);

        enterConfResultScroll = findViewById(R.id.enter_conf_result_scroll);
        
    }
    
    private void initBookConfView()
    {
        ivRefresh = (ImageView)findViewById(R.id.iv_refresh);
        if (ivRefresh != null)
        {
            ivRefresh.setOnClickListener(this);
        }
        
        meettingInfoView = findViewById(R.id.conf_info_view);
        bookConfTitle = (TextView)findViewById(R.id.book_conf_title);
        bookConfTime = (TextView)findViewById(R.id.book_conf_time);
        
        joinConfBtn = (Button)findViewById(R.id.join_conf_btn);
        if (joinConfBtn != null)
        {
            joinConfBtn.setOnClickListener(this);
        }
        
        meettingListBtn = (TextView)findViewById(R.id.meeting_list_tv);
        if (meettingListBtn != null)
        {
            meettingListBtn.setOnClickListener(this);
        }
        
        meettingComingLayout = findViewById(R.id.meetting_coming_layout);
        noMeettingLayout = findViewById(R.id.no_meetting_layout);
        if (meettingComingLayout != null && noMeettingLayout != null)
        {
            meettingComingLayout.setVisibility(View.GONE);
            noMeettingLayout.setVisibility(View.VISIBLE);
        }
       
        tvNoMeetting = findViewById(R.id.tv_no_meetting);
        if (tvNoMeetting != null)
        {
            tvNoMeetting.setOnClickListener(this);
        }
        
        loadMeettingLayout = findViewById(R.id.load_meetting_layout);
        
        bookConfTheme = (TextView)findViewById(R.id.book_conf_theme);
        if (bookConfTheme != null)
        {
            bookConfTheme.setText(getDefaultConfTheme());
            bookConfTheme.setOnClickListener(this);
        }
        
        bookConfTypeLayout = findViewById(R.id.book_conf_type_layout);
        bookConfType = (TextView)findViewById(R.id.book_conf_type);
        if (bookConfType != null)
        {
            bookConfType.setOnClickListener(this);
        }
        
        bookConfPwdLayout = findViewById(R.id.book_conf_pwd_layout);
        bookConfPwdSwitchBtn = (CustomToggleButton)findViewById(R.id.book_conf_pwd_switchBtn);
        if (bookConfPwdSwitchBtn != null)
        {
            bookConfPwdSwitchBtn.setOnSwitchChangedListener(new CustomToggleButton.OnSwitchChangedListener()
            {
                @Override
                public void onSwitchChange(boolean isOpen)
                {
                    if (isOpen)
                    {
                        bookConfPwd.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        bookConfPwd.setVisibility(View.GONE);
                        hideSoftInputBoard();
                    }
                }
            });
        }
        // The switch listener reads bookConfPwd when it fires, not when it is registered, so this
        // assignment only has to happen before the first toggle.
        bookConfPwd = (EditText)findViewById(R.id.book_conf_pwd);
        
        confThemLayout = findViewById(R.id.book_conf_theme_layout);
        confStartTimeLayout = findViewById(R.id.book_conf_start_time_layout);
        confDurationLayout = findViewById(R.id.book_conf_duration_layout);
        bookConfStartTime = (TextView)findViewById(R.id.book_conf_start_time);
        if (bookConfStartTime != null)
        {
            bookConfStartTime.setText(getString(R.string.conference_now));
            bookConfStartTime.setOnClickListener(this);
        }
        bookConfDuration = (TextView)findViewById(R.id.book_conf_duration);
        if (bookConfDuration != null)
        {
            bookConfDuration.setOnClickListener(this);
            bookConfDuration.setText(durationMinute + getString(R.string.extended_minute));
        }
        
        // Only one of the two list frames is looked up and the other stays null. Any code that
        // touches them must branch on isPadLayout the same way.
        if(isPadLayout){
            meettingListFrameLayout = (FrameLayout)findViewById(R.id.meetting_list_layout);
        }else{
            meettingListPortraitLayout = (FrameLayout)findViewById(R.id.meetting_list_Layout_portrait);
        }
        
        initMeettingListFragment();
    }
    
    private void initMeettingListFragment()
    {
        // The fragment is created and committed only once. Later calls return without starting
        // another transaction.
        if (meettingListFragment != null)
        {
            return;
        }
        meettingListFragment = new MeettingListFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The container must match the frame looked up in initBookConfView for the same
        // isPadLayout value.
        if(isPadLayout){
            ft.replace(R.id.meetting_list_layout, meettingListFragment);
        }else{
            ft.replace(R.id.meetting_list_Layout_portrait, meettingListFragment);
        }
        try
        {
            // commitAllowingStateLoss lets the commit go through after the activity state is
            // saved. An IllegalStateException is only logged, which leaves meettingListFragment
            // set but not attached.
            ft.commitAllowingStateLoss();
        }
        catch (IllegalStateException ignored)
        {
            LogUI.d("IllegalStateException error.");
        }
    }
    
    private void showMeettingListFragment()
    {
        LogUI.i("showMeettingListFragment");
        if (meettingListFragment == null)
        {
            LogUI.i("meettingListFragment is null, return");
            return;
        }
        
        meettingListFragment.refresh();
        
        // On the pad layout the create view is swapped for the list frame. On other layouts the
        // list frame is shown over a hidden right-top view.
        if(isPadLayout){
            confCreateMainView.setVisibility(View.GONE);
            meettingListFrameLayout.setVisibility(View.VISIBLE);
        }else{
            // 记录隐藏前的可见状态,用于恢复
            int tag = homeRightTopView.getVisibility();
            if (tag == View.VISIBLE)
            {
                homeRightTopView.setTag(tag);
                homeRightTopView.setVisibility(View.GONE);
            }
            meettingListPortraitLayout.setVisibility(View.VISIBLE);
        }
    }
    
  
    /**
     * Applies only when isShenZhenGongAn() and isPadLayout are both true. It hides the conference
     * type and password rows, shows the theme, booking type, booking password and start time rows,
     * and restyles the enter button as a booking button.
     */
    private void confirmSZGA()
    {
        if (ConfigApp.getInstance().isShenZhenGongAn() && isPadLayout)
        {
            confImg.setVisibility(View.GONE);
            meettingInfoView.setVisibility(View.VISIBLE);
            ivRefresh.setVisibility(View.VISIBLE);
            if (confTypeLayout != null)
            {
                confTypeLayout.setVisibility(View.GONE);
            }
            
            if (confPwdLayout != null)
            {
                confPwdLayout.setVisibility(View.GONE);
            }
            
            if (confPasswordLayout != null)
            {
                confPasswordLayout.setVisibility(View.GONE);
            }
            if (confThemLayout != null)
            {
                confThemLayout.setVisibility(View.VISIBLE);
            }
            if (bookConfTypeLayout != null)
            {
                bookConfTypeLayout.setVisibility(View.VISIBLE);
            }
            if (bookConfPwdLayout != null)
            {
                bookConfPwdLayout.setVisibility(View.VISIBLE);
            }
            
            if (confStartTimeLayout != null)
            {
                confStartTimeLayout.setVisibility(View.VISIBLE);
            }
            enterConfBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.book_conf_create_ok_selector));
            enterConfBtn.setText(getString(R.string.book_conf_book_a_meetting));
            enterConfBtn.setTextColor(Color.WHITE);
            
            ViewGroup.LayoutParams params = enterConfBtn.getLayoutParams();
            // Dimensions come back as float pixels and are converted to int before being set. The
            // same height is applied to the cancel and ok buttons so the three line up.
            params.width = NumberCastUtil.getInt(getResources().getDimension(R.dimen.home_join_conf_btn_width));
            int height = NumberCastUtil.getInt(getResources().getDimension(R.dimen.home_join_conf_btn_height));
            params.height = height;
            LogUI.i("width:" + params.width);
            LogUI.i("height:" + params.height);
            
            enterConfBtn.setLayoutParams(params);
            confCreatecancelBtn.setHeight(height);
            confCreatecancelBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.book_conf_create_cancel_selector));
            confCreateokBtn.setHeight(height);
            confCreateokBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.book_conf_create_ok_selector));
            chooseContactsTitle = (TextView)findViewById(R.id.choose_contacts_title);
            if (chooseContactsTitle != null)
            {
                chooseContactsTitle.setText(getString(R.string.book_conf_book_a_meetting));
            }

        }
    }
    
    private String getDefaultConfTheme()
    {
        String confTheme = "";
        String loginNumber = ConfigApp.getInstance().getLoginNumber();
        // For the Mediax net type only the part of the login number before the first '@' is kept,
        // so "8001@host" becomes "8001". With any other net type, or when there is no '@', the
        // whole login number is used.
        if (ConfigApp.getInstance().getNetTypeStr().equals("Mediax")
            && loginNumber.contains("@"))
        {
            confTheme += loginNumber.substring(0, loginNumber.indexOf('@'));
        }
        else
        {
            confTheme += loginNumber;
        }
        
        return String.format(getString(R.string.after_conference_theme), confTheme);
    }
    
    private void showThemeInputDialog()
    {
        if (themeInputDialog == null)
        {
            bookConfThemeView = LayoutInflater.from(HomeActivity.this).inflate(R.layout.book_conf_theme, null);
            themeEditView = (EditText)bookConfThemeView.findViewById(R.id.theme_editView);
            TeMobileUIUtils.setEtFilter(themeEditView);
            bookConfThemeView.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    themeInputDialog.dismiss();
                }
            });

            bookConfThemeView.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    String theme = themeEditView.getText().toString().trim();
                    // Empty or whitespace-only input falls back to the default theme built from
                    // the login number, so the theme text never ends up blank.
                    if (StringUtil.isStringEmpty(theme))
                    {
                        theme = String.format(getDefaultConfTheme());
                    }
                    bookConfTheme.setText(theme);
                    themeInputDialog.dismiss();
                }
            });

            themeInputDialog = new Dialog(this, R.style.Theme_custom_dialog);
            themeInputDialog.setContentView(bookConfThemeView);
        }
        
        // The theme editor is seeded from the text currently shown, so a cancelled edit does not
        // carry over to the next time it opens.
        String themeW = bookConfTheme.getText().toString();
        themeEditView.setText(themeW);
        themeEditView.setSelection(themeW.length());
        themeInputDialog.show();
    }
    
    private void showStartTimeDialog()
    {
        if (confStartTimeDialog == null)
        {
            confStartTimeDialog = new TimePickDialog(HomeActivity.this);
            confStartTimeDialog.setOnConfirmListener(new TimePickDialog.OnConfirmListener()
            {
                @Override
                public void onConfirmStartTime(String startTime)
                {
                    // The duration row becomes visible only once a start time has been confirmed.
                    bookConfStartTime.setText(startTime);
                    confDurationLayout.setVisibility(View.VISIBLE);
                }
            });
        }
        confStartTimeDialog.show();
    }
    
    private void showDurationSelectDialog()
    {
        if (durationInputDialog == null)
        {
            durationLayout = getLayoutInflater().inflate(R.layout.book_conf_duration_dialog, null);
            durationEditView = (EditText)durationLayout.findViewById(R.id.duration_editView);
            durationInputDialog = new Dialog(HomeActivity.this, R.style.Theme_custom_dialog);
            durationInputDialog.setContentView(durationLayout);
            durationLayout.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    durationInputDialog.dismiss();
                }
            });

            durationLayout.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    int min = StringUtil.getDuration(durationEditView.getText().toString());
                    // Accepted range is 30 to 360 minutes, both ends included: 20 and 361 are
                    // rejected, 30 and 360 are kept. On rejection the dialog stays open and
                    // durationMinute keeps its previous value.
                    if (min < 30 || min > 360)
                    {
                        showToastMsg(getString(R.string.book_conf_duration_input_hint));
                    }
                    else
                    {
                        durationMinute = min;
                        bookConfDuration.setText(durationMinute + getString(R.string.extended_minute));
                        durationInputDialog.dismiss();
                    }
                }
            });
        }
        // The dialog is built once and reused, so the field is reseeded from durationMinute on
        // every show and any edit left behind by cancel is discarded. For 60 the cursor goes to
        // position 2, after the last digit.
        durationEditView.setText(String.valueOf(durationMinute));
        durationEditView.setSelection(String.valueOf(durationMinute).length());
        durationInputDialog.show();
    }
    
    /**
     * The view is inflated once, but a new Dialog is made on every call. The radio group is reset
     * to video before the change listener is attached.
     */
    private void initConfTypeDialog()
    {
        if (confTypeView == null)
        {
            confTypeView = getLayoutInflater().inflate(R.layout.conf_type_layout, null);
        }

        confTypeGroup = (RadioGroup) confTypeView.findViewById(R.id.conf_type_group);
        audioItem = (RadioButton) confTypeGroup.findViewById(R.id.voice_item);

        confTypeCancelBtn = (TextView)confTypeView.findViewById(R.id.btn_cancle);
        videoItem = (RadioButton) confTypeGroup.findViewById(R.id.video_item);

        audioItem.setChecked(false);
        videoItem.setChecked(true);

        confTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // The dialog is dismissed first. The chosen label then goes to bookConfType or
                // confType, using the same isShenZhenGongAn() condition as the booking layout.
                confTypeDialog.dismiss();
                // The checked id is read back from the group and overrides the callback argument.
                checkedId = group.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) confTypeGroup.findViewById(checkedId);
                if (ConfigApp.getInstance().isShenZhenGongAn())
                {
                    bookConfType.setText(rb.getText());
                }
                else
                {
                    confType.setText(rb.getText());
                }
            }
        });

        confTypeCancelBtn.setOnClickListener(this);

        confTypeDialog = new Dialog(this, R.style.Theme_custom_dialog);
        confTypeDialog.setContentView(confTypeView);
    }
    
  
    /**
     * flag must not be null, because it is unboxed for the comparison. The network check runs
     * before anything else, so offline calls only show a toast.
     */
    private void handSelfStatus(final Integer flag)
    {
        if (!DeviceManager.isNetworkAvailable(HomeActivity.this))
        {
            showToastMsg(getString(R.string.nowifitip));
            return;
        }
        
        // On the login path, an existing registration is dropped first when the call manager
        // reports REGISTED and getVoipStatus() is 0. doLogin runs in either case.
        if (flag == 1)
        {
            if (mServiceProxy != null && null != mServiceProxy.getCallManager()
                && CallManager.State.REGISTED == mServiceProxy.getCallManager().getStatus() && CallLogic.getIns().getVoipStatus() == 0)
            {
                LogUI.i("unregiste before dologin");
                doUnregiste(flag);
            }
            doLogin();
        }
        else
        {
            if (CallLogic.getIns().getVoipStatus() == 0)
            {
                LogUI.i("Call is closed unRegiste");
                doUnregiste(flag);
            }
            else
            {
                // While getVoipStatus() is non-zero the registration is kept and only an alert is
                // shown, on whichever activity is at the top of the stack.
                ActivityStackManager.INSTANCE.getCurrentActivity().showAlertDialog(getString(R.string.ok),
                    getString(R.string.talking_unable_offline),
                    getString(R.string.ok),
                    new ConfirmDismissListener(),
                    null,
                    null,
                    null);
            }
        }
    }
    
    /**
     * mServiceProxy and its call manager must be non-null here. Only the flag == 1 path checks
     * them before calling.
     */
    private void doUnregiste(Integer flag)
    {
        setSelfStatus(flag);
        mServiceProxy.getCallManager().unRegister();
        EspaceApp.getIns().setOnlineStatus("offline");
    }
    
    /**
     * A static nested class holds no reference to the activity, so the dialog listener cannot keep
     * HomeActivity alive.
     */
    private static class ConfirmDismissListener implements DialogInterface.OnClickListener
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            dialog.dismiss();
        }
    }
    
    private RadioGroup confTypeGroup;
    private Dialog confTypeDialog;
    private TextView confTypeCancelBtn;
    private View confTypeView;
    private RadioButton audioItem;
    private RadioButton videoItem;
    private CheckBox digitConfSwitchBtn;
    private View confPasswordLayout;
    private CheckBox confPwdSwitchBtn;
    private View confPwdLayout;
    private EditText confPwd;
    private TextView enterConfResultTxt;
    private View confResultCancelBtn;
    private View confResultBtnLayout;
    private View confResultBackBtn;

    private View confThemLayout;
    private View confStartTimeLayout;
    private View confDurationLayout;
    private View durationLayout;
    private View bookConfTypeLayout;
    private TextView bookConfType;
    private View bookConfPwdLayout;
    private View confInfoLayout;
    private View confTypeLayout;
    private void showSettingPopWindow(View settingLayout) {
        // The popup is created once and reused. When it closes it clears the selected state of the
        // setting button and its image; settingImg is assumed non-null whenever settingBtnLayout
        // is.
        if (settingWindow == null) {
            settingWindow = new SettingPopWindow(HomeActivity.this, this);
            settingWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (null != settingBtnLayout) {
                        settingBtnLayout.setSelected(false);
                        settingImg.setSelected(false);
                    }
                }
            });
        }
        settingWindow.show(settingLayout);
    }


}
