/*
 * Shows one contact, passed as the serializable "personal" extra, in a ContactDetailPanel and lets
 * the user edit or delete it. Editing starts ContactDialogActivity for a result with request code
 * 1. A result code of 2 carrying the updated "contact" replaces pc, redraws the panel and writes
 * the contact back into this activity's intent. Deleting asks for confirmation in an
 * IOSStyleDialog; the positive button removes pc through DataManager, unregisters the panel's
 * listener and finishes. onContactModified redraws the panel on the UI thread with the held pc.
 */
package com.huawei.activity;

import android.app.Activity;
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

/**
 * 联系人详情页面
 */
public class ContactDetailActivity extends BaseActivity implements ContactDetailPanel.ContactDetailServer,ContactListener
{
    
    /** 所要显示的联系人 */
    private PersonalContact pc;
    
    /** 联系人详情界面 */
    private ContactDetailPanel contactDetailPanel;
    
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_detail_down_layout);
        
        // Makes the new_contact container visible. The panel created in init is placed in
        // detail_center.
        findViewById(R.id.new_contact).setVisibility(View.VISIBLE);
        
        init();
    }
    
    
    /**
     * 拿到传入的联系人并创建联系人详情界面
     */
    private void init()
    {

        Intent intent = getIntent();
        if (null == intent)
        {
            LogUI.e("the intent is null.");
            return;
        }
        // pc is null when the extra is missing, and the panel is still created with it.
        pc = (PersonalContact)intent.getSerializableExtra("personal");
        
        // The guard keeps a single panel even if init runs again.
        if (null == contactDetailPanel)
        {
            contactDetailPanel = new ContactDetailPanel(this,this,findViewById(R.id.detail_center),pc);
        }
    }
    

    public void contactDetailBack()
    {
        finish();
    }
    
    public void contactDetailEdit(PersonalContact pc)
    {
        editContact(pc);
    }

    /**
     * 编辑联系人
     */
    public void editContact(PersonalContact pc)
    {
        if (null == pc)
        {
            return;
        }
        // Opens the contact editor in edit mode with the contact under "contact". Request code 1
        // is the one onActivityResult handles.
        Intent intent = new Intent(this, ContactDialogActivity.class);
        // REORDER_TO_FRONT brings an existing editor instance forward instead of starting another
        // copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("isCreate", false);
        intent.putExtra("contact",  pc);
        startActivityForResult(intent, 1);
    }
    
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A result with no intent or no extras is ignored completely, including the cancel branch.
        // The super call is skipped as well.
        if (data == null || data.getExtras() == null)
        {
            LogUI.e("data is null or data.getExtras() is null");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // 修改成功则刷新显示的联系人
        if (resultCode == 2)
        {
            // Result code 2 is what ContactDialogActivity sets after a successful modify. The
            // refresh applies only while the detail view exists and is visible.
            if (contactDetailPanel.getDetailView() != null && (contactDetailPanel.getDetailView().getVisibility() == View.VISIBLE))
            {
                if (requestCode == 1)
                {
                    // 获取Intent传递的信息
                    Serializable serializable = data.getExtras().getSerializable("contact");
                    if (null == serializable)
                    {
                        LogUI.e("the serializable is null.");
                        return;
                    }
                  
                    // The returned extra must be a PersonalContact before it replaces pc.
                    if (!(serializable instanceof PersonalContact))
                    {
                        LogUI.e("the serializable is not instanceof PersonalContact.");
                        return;
                    }
                    pc = (PersonalContact)serializable;
                    contactDetailPanel.showDetail(pc);
                    Intent intent = getIntent();
                    if (null == intent)
                    {
                        LogUI.e("the intent is null.");
                        return;
                    }
                    
                    // Stores the edited contact under the same extra that init reads. The field pc
                    // holds it as well.
                    intent.putExtra("personal", pc);
                }
            }
        }
        else if (resultCode == Activity.RESULT_CANCELED)
        {
            // A cancel result closes this page only when the editor's "delete" extra is true. The
            // log line is written either way.
            boolean isDelete = data.getBooleanExtra("delete", false);

            if (isDelete)
            {
                finish();
            }
            LogUI.i("EditContact canceled");
        }
    }
    
    @Override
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
    
    @Override
    public void onContactModified(List<PersonalContact> pcs)
    {
        // The redraw is posted to the UI thread because it touches views. It shows the held pc,
        // not the entries in pcs.
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                if (null == contactDetailPanel) {
                    return;
                }
                // 刷新当前显示的联系人
                LogUI.i("modify Contact Success");
                contactDetailPanel.showDetail(pc);
            }; 
        });
        
       
    }
    
    
    public void contactDetaildelete(PersonalContact p)
    {
        onDeleteClick(p);
        
    }
    
    
    

    public void onDeleteClick(PersonalContact currentPc)
    {
        IOSStyleDialog deleteContactDialog = new Builder(this)
            .create();
        
        // delete_content is formatted with the contact's name, so currentPc must not be null.
        deleteContactDialog.setMessage(String.format(getString(R.string.delete_content),
            currentPc.getName()));
        deleteContactDialog.setTitle(R.string.delete);
        
        // One listener serves both buttons and tells them apart by the which argument.
        DialogClickListener listener = new DialogClickListener();
        deleteContactDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
            getText(R.string.cancel), listener);
        deleteContactDialog.setButton(DialogInterface.BUTTON_POSITIVE,
            getText(R.string.delete), listener);
        deleteContactDialog.show();
    }
    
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
                // Deletes the contact held in the field pc, which is the one this page shows. The
                // panel stops listening before the page finishes.
                DataManager.getIns().delContact(pc);
                if (null != contactDetailPanel){
                    contactDetailPanel.unregContactStateListen();
                }
                finish();
                
            }
        }
    }
    
    
    @Override
    public void clearData()
    {
   
    }

	/**
	 * Of the ContactListener callbacks, only modification updates this page. The add, remove and
	 * enterprise-analysis callbacks have empty bodies.
	 */
	@Override
	public void onContactAdded(List<PersonalContact> pcs) {
	}

	@Override
	public void onContactRemoved(List<PersonalContact> pcs) {
	}
	
	@Override
    public void onEnterpriseContactAnalyDone(List<PersonalContact> pcs){
		
	}
}
