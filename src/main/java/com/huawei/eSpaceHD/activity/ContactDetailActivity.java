/*
 * Shows one contact, read from the "personal" extra, in a ContactDetailPanel and handles the
 * panel's back, edit and delete callbacks. Edit starts ContactDialogActivity with request code 1.
 * A result code of 2 carrying a "contact" extra replaces pc, redraws the panel and writes the new
 * contact back into this activity's intent. Delete asks for confirmation in an IOSStyleDialog,
 * then removes the contact through DataManager and finishes. Contact-modified events redraw the
 * held pc on the UI thread, while add, remove and enterprise events are ignored.
 */
package com.huawei.eSpaceHD.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.huawei.TEMobile.R;
import com.huawei.app.application.BaseActivity;
import com.huawei.app.dialog.IOSStyleDialog;
import com.huawei.app.packagegroup.Builder;
import com.huawei.app.ui.ContactDetailPanel;
import com.huawei.common.ActivityStackManager;
import com.huawei.common.LogUI;
import com.huawei.common.PersonalContact;
import com.huawei.manager.ContactListener;
import com.huawei.manager.DataManager;

import java.io.Serializable;
import java.util.List;

public class ContactDetailActivity extends BaseActivity implements ContactDetailPanel.ContactDetailServer, ContactListener
{
    private ContactDetailPanel contactDetailPanel;

    /**
     * Replaced after a successful edit; the delete dialog listener deletes whatever this field
     * holds when the user confirms.
     */
    private PersonalContact pc;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_detail_down_layout);
        View rootView = findViewById(R.id.new_contact);
        // The root view is made visible explicitly after the layout is set.
        rootView.setVisibility(View.VISIBLE);
        
        init();
    }
    
    private void init()
    {
        Intent intent = getIntent();
        if (null == intent)
        {
            LogUI.e("the intent is null.");
        }
        else
        {            
            // If the extra is absent, pc is null and is still passed to the panel.
            pc = (PersonalContact) intent.getSerializableExtra("personal");
            // The panel is created only once, even if init runs again.
            if (contactDetailPanel == null)
            {
                contactDetailPanel = new ContactDetailPanel(this, this, findViewById(R.id.detail_center), pc);
            }
        }
    }
    
    @Override
    public void clearData()
    {
        
    }
    
    @Override
    public void contactDetailBack()
    {
        finish();
    }
    
    @Override
    public void contactDetailEdit(PersonalContact pc)
    {
        editContact(pc);
    }
    
    public void editContact(final PersonalContact pc)
    {
        if (pc != null)
        {
            // REORDER_TO_FRONT brings an existing dialog activity forward instead of stacking a
            // new one, and isCreate false opens it in edit mode.
            Intent intentCreate = new Intent(this, ContactDialogActivity.class);
            intentCreate.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intentCreate.putExtra("isCreate", false);
            intentCreate.putExtra("contact", pc);
            
            // Request code 1 is the one onActivityResult checks before applying an edited contact.
            startActivityForResult(
                    intentCreate,
                    1);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any result without extras is dropped before super is called, including a cancel that
        // carries no data.
        if (data == null || data.getExtras() == null)
        {
            LogUI.e("data is null or data.getExtras() is null");
            return;
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
            
            // 2 is the code ContactDialogActivity sets after a successful modify.
            if (resultCode == 2)
            {
                // The edit is applied only while the detail view exists and is visible.
                if (contactDetailPanel.getDetailView() != null
                        && contactDetailPanel.getDetailView().getVisibility() == View.VISIBLE
                        && requestCode == 1)
                {
                    Serializable serializable = data.getExtras().getSerializable("contact");
                    if (null == serializable)
                    {
                        LogUI.e("the serializable is null.");
                    }
                    else if (!(serializable instanceof PersonalContact))
                    {
                        LogUI.e("the serializable is not instanceof PersonalContact.");
                    }
                    else
                    {
                        pc = (PersonalContact) serializable;
                        
                        contactDetailPanel.showDetail(pc);
                        Intent intent = getIntent();
                        if (null == intent)
                        {
                            LogUI.e("the intent is null.");
                        }
                        else
                        {
                            // Writing the edited contact back under "personal" makes later reads
                            // of getIntent see the new data instead of the original.
                            intent.putExtra("personal", pc);
                        }
                    }
                }
            }
            else if (resultCode == RESULT_CANCELED)
            {
                // A cancel carrying "delete" true closes this screen as well; otherwise the cancel
                // is only logged.
                boolean delete = data.getBooleanExtra("delete", false);
                if (delete)
                {
                    finish();
                }
                LogUI.i("EditContact canceled");
            }
        }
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
    
    @Override
    public void onContactModified(final List<PersonalContact> contacts)
    {
        // The callback may arrive off the UI thread, so the panel is redrawn through
        // runOnUiThread. It shows the held pc, not the contacts passed in.
        runOnUiThread(new Runnable()
        {
            
            @Override
            public void run()
            {
                if (contactDetailPanel != null)
                {
                    LogUI.i("modify Contact Success");
                    contactDetailPanel.showDetail(pc);
                }
            }
        });
    }
    
    @Override
    public void onContactAdded(List<PersonalContact> contacts)
    {
        
    }

    @Override
    public void onContactRemoved(List<PersonalContact> contacts)
    {
        
    }
    
    @Override
    public void onEnterpriseContactAnalyDone(List<PersonalContact> enterpriseContacts)
    
    {
        
    }

    @Override
    public void contactDetaildelete(PersonalContact pc)
    {
        onDeleteClick(pc);
        
    }

    public void onDeleteClick(final PersonalContact pc)
    {       
       
        // The message is built from the delete_content format string and the contact's name.
        IOSStyleDialog deleteDialog = new Builder(this).create();
        deleteDialog.setMessage(String
                .format(getString(R.string.delete_content), pc.getName()));
        deleteDialog.setTitle(R.string.delete);
        
        DialogClickListener dialogClickListener = new DialogClickListener();
        deleteDialog
                .setButton(DialogInterface.BUTTON_NEGATIVE,getText(R.string.cancel), dialogClickListener);
        deleteDialog
                .setButton(DialogInterface.BUTTON_POSITIVE,getText(R.string.delete), dialogClickListener);
        
        deleteDialog.show();
    }
    
    /**
     * Both buttons dismiss the dialog; the positive one also deletes the activity's pc field, not
     * the contact passed to onDeleteClick, and then finishes.
     */
    private class DialogClickListener implements DialogInterface.OnClickListener
    {
        
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            
            if (DialogInterface.BUTTON_NEGATIVE == which)
            {
                dialog.dismiss();
            }
            else if (DialogInterface.BUTTON_POSITIVE == which)
            {
                dialog.dismiss();
                DataManager.getIns().delContact(pc);
                
                if (contactDetailPanel != null)
                {
                    // The panel's contact state listener is unregistered before finishing, so it
                    // does not outlive the screen.
                    contactDetailPanel.unregContactStateListen();
                }
                finish();
            }
        }
        
    }
}
