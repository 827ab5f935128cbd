/*
 * Hosts a ContactCreatePanel that either creates a new contact or edits the one passed in the
 * "contact" extra, based on the "isCreate" extra, which defaults to true. The panel calls
 * saveContact, which adds or modifies the contact through DataManager, turns the returned status
 * into a toast, and finishes on success. In edit mode it first sets result code 2 with the saved
 * contact, so the caller can redraw it. Touches and taps outside the inputs hide the soft
 * keyboard, and on pad layouts the form is half the screen width.
 */
package com.huawei.eSpaceHD.activity;

import android.content.Context;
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

public class ContactDialogActivity extends BaseActivity implements
        ContactCreatePanel.ContactCreateServer
{
    private boolean isCreate = true;
    
    private ContactCreatePanel contactPanel;
    
    private PersonalContact pc;
    
    /**
     * The contact's name when the screen opened, or "" when creating; saveContact compares against
     * it to decide whether a duplicate status on edit is reported.
     */
    private String name = "";

    private ToastHelp mToastHelp = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which init calls; the platform rejects window features
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        init();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        ActivityStackManager.INSTANCE.setNowShowActivity();
    }
    
    @Override
    public void finish()
    {
        super.finish();
        LogUI.d("has finish");
    }
    
    private void init()
    {
        Intent intent = getIntent();
        if (intent == null)
        {
            LogUI.e("the intent is null");
            // With no intent no layout is set, so none of the views or the panel exist.
            return;
        }
        else
        {
            isCreate = intent.getBooleanExtra("isCreate", true);
            // Null when creating, in which case the panel receives null and name stays "".
            pc = (PersonalContact) intent.getSerializableExtra("contact");
            
            setContentView(R.layout.contact_add_layout);
            final TextView textView = (TextView) findViewById(R.id.new_contact_title);
            ImageView imgCView = (ImageView) findViewById(R.id.contactDetailPhotoImgView);
            imgCView.setImageDrawable(getResources().getDrawable(
                    R.drawable.te_phone_user_default_head_rim_200_200));
            if (this.isCreate)
            {
                textView.setText(R.string.add_to_newcontact);
            }
            else
            {
                textView.setText(R.string.edit_contact_title);

            }
            contactPanel = new ContactCreatePanel(
                    this,
                    findViewById(R.id.new_contact),
                    this,
                    pc);
            name = pc == null ? "" : pc.getName();
            setHidddenInputBoard();
        }
        
    }
    
    /**
     * 点击输入框以外的界面时,隐藏输入法软键盘
     */
    private void setHidddenInputBoard()
    {
        findViewById(R.id.contact_scrollview).setOnTouchListener(
                new View.OnTouchListener()
                {
                    
                    @Override
                    public boolean onTouch(View v, MotionEvent event)
                    {
                        ContactDialogActivity.this.hiddenSoftInputBoard(v);
                        // Returning false lets the touch continue to the scroll view, so scrolling
                        // still works while the keyboard is hidden.
                        return false;
                    }
                });
        
        findViewById(R.id.new_contact).setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        ContactDialogActivity.this.hiddenSoftInputBoard(v);
                        
                    }
                });
        // The home background is applied only on non-pad layouts.
        if (!ConfigApp.getInstance().isUsePadLayout())
        {
            findViewById(R.id.new_contact)
                    .setBackgroundDrawable(
                            getResources().getDrawable(
                                    R.drawable.tp_mobile_home_bg));
        }
        View newcontactLayout = findViewById(R.id.newcontact_layout);
        if (null != newcontactLayout)
        {
            ViewGroup.LayoutParams lp = newcontactLayout.getLayoutParams();
            if (ConfigApp.getInstance().isUsePadLayout())
            {
                // On pad layouts the form takes half the screen width; for example a
                // 1280-pixel-wide screen gives 640.
                lp.width = LayoutUtil.getInstance().getScreenWidth() / 2;
            }
            newcontactLayout.setLayoutParams(lp);
            newcontactLayout.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    ContactDialogActivity.this.hiddenSoftInputBoard(v);
                }
            });
        }
        
    }
    
    private void hiddenSoftInputBoard(View view)
    {
        InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputmanger != null && view != null)
        {
            // HIDE_NOT_ALWAYS hides the keyboard unless it was explicitly forced open.
            inputmanger.hideSoftInputFromWindow(
                    view.getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
    @Override
    public void clearData()
    {
        contactPanel.clear();
        contactPanel = null;
    }
    
    @Override
    public void cancel()
    {
        this.finish();
    }
    
    @Override
    public boolean saveContact(PersonalContact contact)
    {
        // Created lazily on the first save and reused by later saves.
        if (mToastHelp == null)
        {
            mToastHelp = new ToastHelp(this);
        }
        boolean canClose = false;
        // DataManager status: -2 shows contact_exist, -1 shows oper_failure, -3 shows
        // contact_full, and any other value counts as success.
        int flag = 0;
        if (isCreate)
        {
            LogUI.d("ContactDialogActivity,saveContact, isCreate is "
                    + isCreate);
            flag = DataManager.getIns().addContact(contact);
            LogUI.i("add a new ContactPersion");
        }
        else
        {
            flag = DataManager.getIns().modifyContact(contact);
        }
        
        if (-2 == flag && isCreate)
        {
            mToastHelp.setText(getString(R.string.contact_exist));
            mToastHelp.showToast(1000);
            LogUI.w("create Contact failed contact existed");
        }
        else if (-2 == flag
                && !name.equals(pc.getName()))
        {
            mToastHelp.setText(getString(R.string.contact_exist));
            mToastHelp.showToast(1000);
            LogUI.w("modified Contact failed contact existed");
        }
        else if (-1 == flag)
        {
            mToastHelp.setText(getString(R.string.oper_failure));
            mToastHelp.showToast(1000);
            LogUI.w("operate failure");
        }
        else if (-3 == flag)
        {
            mToastHelp.setText(getString(R.string.contact_full));
            mToastHelp.showToast(1000);
            LogUI.w("contact full");
        }
        else
        {
            if (!isCreate)
            {
                Intent intent = getIntent();
                if (null == intent)
                {
                    // With no intent the save returns false without setting a result or finishing.
                    return canClose;
                }
                intent.putExtra("contact", contact);
                // Result code 2 together with the "contact" extra is what the caller checks before
                // redrawing the edited contact.
                setResult(2, intent);
                LogUI.i("modify Contact Success");
            }
            
            this.finish();
            canClose = true;
        }
        return canClose;
    }
    
    @Override
    public void setTheme(int resid)
    {
        // As in the other activities, the requested theme is used only on pad layouts, and phones
        // get the plain platform Theme.
        int id = ConfigApp.getInstance().isUsePadLayout() ? resid
                : android.R.style.Theme;
        super.setTheme(id);
    }
    
}
