/*
 * Edits an existing contact or creates a new one in a form built by ContactCreatePanel. init reads
 * "isCreate" (default true) and the serializable "contact", sets the title to match and remembers
 * the original name. The panel calls saveContact, which adds or modifies the contact through
 * DataManager. A negative return code shows a toast and keeps the page open. On success in edit
 * mode it returns the contact under "contact" with result code 2 before finishing. Touches on the
 * scroll view and clicks on the form containers hide the soft keyboard.
 */
package com.huawei.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.application.BaseActivity;
import com.huawei.app.ui.ContactCreatePanel;
import com.huawei.common.ActivityStackManager;
import com.huawei.common.ConfigApp;
import com.huawei.common.LogUI;
import com.huawei.common.PersonalContact;
import com.huawei.manager.DataManager;
import com.huawei.util.LayoutUtil;
import com.huawei.util.ToastHelp;

/**
 * 联系人管理界面，对联系人进行修改和保存
 */
public class ContactDialogActivity extends BaseActivity implements ContactCreatePanel.ContactCreateServer
{
    /** 联系人 */
    private  PersonalContact pc;
    
    /** 联系人编辑界面 */
    private ContactCreatePanel contactPanel;
    //用来判断该联系人是修改还是创建，默认创建
    private boolean isCreate=true;
    
    /**
     * Name of the contact when the page loaded, or empty when no contact was passed. saveContact
     * compares it with the held contact's name when a modify returns -2.
     */
    private String name="";
    
    /**
     * Created on the first save and reused for later toasts.
     */
    private ToastHelp mToastHelp =null;
    
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, which init calls next.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        init();
        
        
    }
    
    protected void onResume()
    {
        super.onResume();
        ActivityStackManager.INSTANCE.setNowShowActivity();
   
    }

    public void finish()
    {
        super.finish();
        LogUI.d("has finish");
    }
    
    /**
     * 获取Intent传递的信息并初始化界面
     */
    private void init(){
        Intent intent = getIntent();
        if (intent == null)
        {
            LogUI.e("the intent is null");
            return;
        }
        
       // Defaults to create mode when the extra is missing.
       isCreate =  intent.getBooleanExtra("isCreate", true);
       // pc stays null when no contact is passed, and name then becomes the empty string.
       pc = (PersonalContact)intent.getSerializableExtra("contact");
          
        setContentView(R.layout.contact_add_layout);
        TextView newTitleView = (TextView)findViewById(R.id.new_contact_title);
        ImageView imageView = (ImageView)findViewById(R.id.contactDetailPhotoImgView);
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.te_phone_user_default_head_rim_200_200));
        if(isCreate){
            newTitleView.setText(R.string.add_to_newcontact );
        }else{
            newTitleView.setText(R.string.edit_contact_title );
        }
        
        contactPanel = new ContactCreatePanel(ContactDialogActivity.this, findViewById(R.id.new_contact), ContactDialogActivity.this, pc);
        name = pc==null?"":pc.getName();
        setHidddenInputBoard();
    }
    
    private void setHidddenInputBoard()
    {
        // A touch on the scroll view hides the keyboard. Returning false leaves the touch
        // unconsumed, so scrolling still works.
        findViewById(R.id.contact_scrollview).setOnTouchListener(
                new View.OnTouchListener()
                {
                    
                    @Override
                    public boolean onTouch(View v, MotionEvent event)
                    {
                        hiddenSoftInputBoard(v);
                        return false;
                    }
                });
        
        findViewById(R.id.new_contact).setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                hiddenSoftInputBoard(v);
            }
        });
        // On non-pad layouts the whole container gets the home background. Pad layouts keep the
        // layout's own background.
        if(!ConfigApp.getInstance().isUsePadLayout()){
        	findViewById(R.id.new_contact).setBackgroundDrawable(getResources().getDrawable(R.drawable.tp_mobile_home_bg));
        }

         View newContactLayout = findViewById(R.id.newcontact_layout);
        if(null != newContactLayout)
        {
            ViewGroup.LayoutParams layoutparams = newContactLayout.getLayoutParams();
            // On pads the form takes half the screen width, for example 600 on a screen 1200
            // pixels wide. Otherwise the width from the layout file is kept.
            if(ConfigApp.getInstance().isUsePadLayout())
            {
                layoutparams.width = LayoutUtil.getInstance().getScreenWidth() / 2;
            }
            
            newContactLayout.setLayoutParams(layoutparams);

            newContactLayout.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    hiddenSoftInputBoard(v);
                }
            });
        }
    }
    

    private void hiddenSoftInputBoard(View v)
    {
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        if(null == imm || null == v)
        {
            return;
        }
        // HIDE_NOT_ALWAYS asks the input method to hide only a keyboard that was not shown
        // explicitly by the user.
        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
    
    public void clearData(){
        contactPanel.clear();
        contactPanel=null;
        
    }

    public void cancel()
    {
        finish();
        
    }
    
    
    public boolean saveContact(PersonalContact pc)
    {
        if(null==mToastHelp)
        {
            mToastHelp = new ToastHelp(this);
        }
        
        // ret stays 0 unless the store returns a code. The values -1, -2 and -3 are rejected
        // below, and any other value is treated as success.
        int ret=0;
       if(isCreate){
           LogUI.d("ContactDialogActivity,saveContact, isCreate is " + isCreate);
           ret = DataManager.getIns().addContact(pc);
           LogUI.i("add a new ContactPersion");
       }else{
           ret = DataManager.getIns().modifyContact(pc);
       }
    
        
        // A -2 result while creating always fails with the "contact exists" toast.
        if(-2==ret && isCreate){
            mToastHelp.setText(getString(R.string.contact_exist));
            mToastHelp.showToast(1000);
            LogUI.w("create Contact failed contact existed");
            return false;
        }
        // In edit mode, -2 fails only when the held contact's name differs from the name recorded
        // at load time. Otherwise the save continues as a success.
        if(-2==ret && !name.equals(this.pc.getName()) ){
            mToastHelp.setText(getString(R.string.contact_exist));
            mToastHelp.showToast(1000);
            LogUI.w("modified Contact failed contact existed");
            return false;
        }
        if(-1==ret){
         
            mToastHelp.setText(getString(R.string.oper_failure));
            mToastHelp.showToast(1000);
            LogUI.w("operate failure");
            return false;
        }
        if(-3==ret){
        	mToastHelp.setText(getString(R.string.contact_full));
            mToastHelp.showToast(1000);
            LogUI.w("contact full");
            return false;
        }
       
        // Only edits report back: the contact goes into the launching intent under "contact" with
        // result code 2, which ContactDetailActivity checks. Create mode finishes without setting
        // a result.
        if(!isCreate){
            Intent intent = getIntent();
            if (null == intent)
            {
                return false;
            }
            intent.putExtra("contact", pc);
            setResult(2, intent);
            LogUI.i("modify Contact Success");
        }

        finish();
        return true;   
    }

    
    @Override
    public void setTheme(int resid)
    {
        // Pad layouts keep the requested theme, and phones fall back to the platform's
        // android.R.style.Theme.
        super.setTheme(ConfigApp.getInstance().isUsePadLayout() ? resid
            : android.R.style.Theme);
    }

}
