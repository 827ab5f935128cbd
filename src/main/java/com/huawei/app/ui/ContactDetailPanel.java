/*
 * Shows one contact's details inside a supplied root view and wires its buttons for back, edit,
 * delete, video and voice call shortcuts, and copying the contact into the local store. The
 * constructor stores the views and the server, then calls showDetail. showDetail records the
 * current contact and, when it is non-null, registers this panel for presence callbacks, fills the
 * text fields and installs the click listeners. Presence updates arrive through
 * onStatePresenceRefresh and are redrawn on the UI thread from curPC. Registration happens on
 * every showDetail with a non-null contact, and only the back button or an explicit
 * unregContactStateListen call removes it.
 */
package com.huawei.app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.activity.HomeActivity;
import com.huawei.app.application.BaseActivity;
import com.huawei.app.application.EspaceApp;
import com.huawei.app.dialog.IOSStyleDialog;
import com.huawei.app.packagegroup.Builder;
import com.huawei.common.ActivityStackManager;
import com.huawei.common.ConfigAccount;
import com.huawei.common.ConfigApp;
import com.huawei.common.LogUI;
import com.huawei.common.PersonalContact;
import com.huawei.logic.CallLogic;
import com.huawei.manager.ContactStatePresenceListener;
import com.huawei.manager.DataManager;
import com.huawei.util.ContactRefreshUtil;
import com.huawei.util.LayoutUtil;
import com.huawei.util.ToastHelp;
import com.huawei.utils.DeviceManager;
import com.huawei.utils.ObjectClone;
import com.huawei.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactDetailPanel implements ContactStatePresenceListener {
    
    /**
     * Longest primary number addToLocal accepts: a 128-character number shows a toast and nothing
     * is stored.
     */
    private static final int MAXNUMLEN = 127;
    
    private View rootView;
    
    private BaseActivity mActivity;
    
    private Context mContext;
    
    private ImageView stateImageView;
    
    private ContactDetailServer contactDetailServer;
    
    // phone number picker
    private PhonePickerPanel phonePicker;
    
    private View addLocalView;
    
    /**
     * Contact currently shown, read later by the presence callback; it is assigned even when null,
     * in which case the callback logs and returns.
     */
    private PersonalContact curPC;
    
    private ToastHelp mToast;
    
    public ContactDetailPanel(BaseActivity activity, ContactDetailServer server, View rootView) {
        this(activity, server, rootView, null);
    }
    
    /**
     * With a null root view the constructor returns before any field is set, so no listener is
     * registered and nothing is shown.
     */
    public ContactDetailPanel(BaseActivity activity, ContactDetailServer server, View rootView,
            PersonalContact curPC) {
        if (rootView == null) {
            return;
        }
        this.rootView = rootView;
        this.mActivity = activity;
        // Application context, used only for the call-enable checks in the shortcut listeners.
        mContext = EspaceApp.getIns();
        contactDetailServer = server;
        phonePicker = new PhonePickerPanel(mActivity);
        showDetail(curPC);
    }
    
    public void showDetail(PersonalContact pc) {
        curPC = pc;
        initComp(pc);
    }
    
    public View getDetailView() {
        return rootView;
    }
    
    public void unregContactStateListen() {
        DataManager.getIns().unregContactStateListen(this);
    }
    
    private void initComp(final PersonalContact pc) {
        if (pc == null) {
            LogUI.e("the personalContact is null.");
            return;
        }
        // Registered on each call with a non-null contact, before the views are filled.
        DataManager.getIns().regContactStateListen(this);
        setContactDetail(pc, rootView);
        rootView.findViewById(R.id.btn_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != contactDetailServer) {
                    // Unregisters before handing control back, so presence callbacks stop
                    // refreshing a panel that is being left.
                    unregContactStateListen();
                    contactDetailServer.contactDetailBack();
                }
            }
        });
        
        View btnEdit = rootView.findViewById(R.id.btn_detail_edit);
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != contactDetailServer) {
                    contactDetailServer.contactDetailEdit(pc);
                }
            }
        });
        Button btnDelete = (Button) rootView.findViewById(R.id.deleteContactBtn);
        // Edit and delete start hidden: only non-enterprise contacts get delete, and edit only
        // when they also have no definition.
        btnEdit.setVisibility(View.GONE);
        btnDelete.setVisibility(View.GONE);
        if (!pc.isEnterprise()) {
            btnDelete.setVisibility(View.VISIBLE);
            if (StringUtil.isStringEmpty(pc.getDefinition())) {
                btnEdit.setVisibility(View.VISIBLE);
            }
        }
        // Installed whatever the visibility; the button is simply hidden for enterprise contacts.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactDetailServer.contactDetaildelete(pc);
            }
        });
        
        rootView.findViewById(R.id.videoShotcutImgView).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View clickedView) {
                // The contact travels as the view's tag because
                // PhonePickerPanel.doShowNumberPicker reads it back from there.
                clickedView.setTag(pc);
                
                // Only the video shortcut refuses a call to one's own number: it shows a toast and
                // never opens the picker.
                if(pc.getNumberOne() != null && isMySelfNum(pc.getNumberOne())) {
                    showToast(R.string.callmyself, clickedView.getContext().getApplicationContext());
                    return;
                }
                
                // When calls are allowed, the home activity is brought to the front before the
                // picker appears.
                if (CallLogic.getIns().isCallEnable(mContext)) {
                    ActivityStackManager.INSTANCE.bringHomeActivityToFront(mActivity);
                }   
                phonePicker.doShowNumberPicker(clickedView, true);
            }
        });
        
        rootView.findViewById(R.id.callShortcutImgView).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View clickedView) {
                clickedView.setTag(pc);
                
                if (CallLogic.getIns().isCallEnable(mContext)) {
                    ActivityStackManager.INSTANCE.bringHomeActivityToFront(mActivity);
                }
                phonePicker.doShowNumberPicker(clickedView, false);
            }
        });
        
        addLocalView = rootView.findViewById(R.id.add_contact_local);
        addLocalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                addToLocal(pc);
            }
        });
        
        // A contact with a definition keeps the add button visible unless the store already holds
        // a contact for that definition with a non-empty definition; the return skips the
        // name-based check below.
        if (StringUtil.isNotEmpty(pc.getDefinition())) {
            PersonalContact localPc = DataManager.getIns().getContactByDN(pc.getDefinition());
            addLocalView.setVisibility(View.VISIBLE);
            if (localPc != null && StringUtil.isNotEmpty(localPc.getDefinition())) {
                addLocalView.setVisibility(View.GONE);
            }
            return;
        }
        PersonalContact pContact = DataManager.getIns().getContactByName(pc.getName());
        addLocalView.setVisibility(View.VISIBLE);
        // The button stays visible when the contact has an empty id or is enterprise, and no
        // same-named local contact has the same primary number; e.g. enterprise "A" with number
        // 1001 and a local "A" with 1001 hides it.
        if (("".equals(pc.getContactId()) || pc.isEnterprise())
                && (pContact == null || !pContact.getNumberOne().equals(pc.getNumberOne()))) {
            return;
        }
        addLocalView.setVisibility(View.GONE);
    }
    
    /**
     * True when the number equals the VoIP account, equals the device IP address, or is that
     * address followed by a colon and a port.
     */
    private boolean isMySelfNum(String num){
        String ipAddr = DeviceManager.getIpAddress();
        if(num.equals(ConfigAccount.getIns().getVoipAccount().getVoipAccount())
                || num.equals(ipAddr)
                || num.startsWith(ipAddr + ":")){
            return true;
        }else{
            return false;
        }
    }

    private void setContactDetail(PersonalContact personalContact, View contactDetailView) {
        if (personalContact == null) {
            return;
        }
        TextView contactDetailAddr = (TextView) contactDetailView
                .findViewById(R.id.contact_detail_addr);
        TextView contactDetailNum = (TextView) contactDetailView
                .findViewById(R.id.contact_detail_num);
        TextView contactDetailEmail = (TextView) contactDetailView
                .findViewById(R.id.contact_detail_email);
        TextView contactName = (TextView) contactDetailView.findViewById(R.id.contact_name);
        contactName.setMaxLines(2);
        // valueOf("END") resolves to TextUtils.TruncateAt.END.
        contactName.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        stateImageView = (ImageView) contactDetailView.findViewById(R.id.contacts_state_img);
        // The presence icon is hidden only when the network type string is "Mediax".
        stateImageView.setVisibility(ConfigApp.getInstance().getNetTypeStr().equals("Mediax")?View.GONE:View.VISIBLE);
        TextView mobilePhoneView = (TextView) contactDetailView
                .findViewById(R.id.contact_detail_mobilephone);
        TextView officePhoneView = (TextView) contactDetailView
                .findViewById(R.id.contact_detail_officephone);
        TextView contactType = (TextView) contactDetailView.findViewById(R.id.contact_detail_type);

        contactDetailAddr.setText(personalContact.getAddress());
        // Email width defaults to 250; when the home activity's contacts fragment offers a text
        // view, its measured width is used instead.
        int widthLimit = 250;
        if (HomeActivity.getInstance() != null
                && HomeActivity.getInstance().getContactsFragment() != null
                && HomeActivity.getInstance().getContactsFragment().getTextViewLength() != null) {
            widthLimit = HomeActivity.getInstance().getContactsFragment().getTextViewLength()
                    .getMeasuredWidth();
        }
        
        LayoutUtil.setEndEllipse(contactDetailEmail, personalContact.getEmail(),
                widthLimit);
        contactDetailNum.setText(personalContact.getNumberOne());
        contactName.setText(personalContact.getName());
        mobilePhoneView.setText(personalContact.getMobilePhone());
        officePhoneView.setText(personalContact.getOfficePhone());
        // Call types 6 and 7 are labelled SIP and any other type is labelled other; the same two
        // values gate the number picker.
        if (6 != personalContact.getCallType()
                && 7 != personalContact.getCallType()) {
            contactType.setText(rootView.getContext().getString(R.string.others_type));
        } else {
            contactType.setText(rootView.getContext().getString(R.string.sip_type));
        }
        // Must come after stateImageView is looked up above, or refreshContactState would log and
        // return.
        refreshContactState(personalContact);
    }

    public void addToLocal(final PersonalContact pc) {
        if (pc == null) {
            return;
        }
        
        if (pc.getNumberOne() != null && pc.getNumberOne().length() > MAXNUMLEN) {
            showToast(R.string.contact_num_to_long, rootView.getContext());
            return;
        }
        PersonalContact oldPc = DataManager.getIns().getContactByName(pc.getName());
        // The clone, not pc, is what gets marked non-enterprise and stored.
        PersonalContact insertPc = (PersonalContact) ObjectClone.deepClone(pc);
        // A same-named local contact with an id and no definition triggers a Replace prompt. In
        // that case nothing is added here; choosing Replace overwrites the same-named local entry.
        if (StringUtil.isStringEmpty(pc.getDefinition()) && oldPc != null
                && !"".equals(oldPc.getContactId())
                && StringUtil.isStringEmpty(oldPc.getDefinition())) {
            IOSStyleDialog confirmAlert = new Builder(rootView.getContext())
                    .create();
            confirmAlert.setMessage(rootView.getContext().getString(R.string.replace_local_contact));
            confirmAlert.setTitle(R.string.replace);
            DialogInterface.OnClickListener listener = new DialogClickListener(pc);
            confirmAlert.setButton(DialogInterface.BUTTON_NEGATIVE, rootView.getContext()
                    .getText(R.string.cancel), listener);
            confirmAlert.setButton(DialogInterface.BUTTON_POSITIVE, rootView.getContext()
                    .getText(R.string.replace), listener);
            confirmAlert.show();
            return;
        }
        // Reached when no replace prompt is needed; the success line is logged whatever addContact
        // returns.
        insertPc.setEnterprise(false);
        addContact(insertPc);
        LogUI.i("add Enterprise Contact to Local Success");
    }
    
    /**
     * Result codes: -3 shows a full-store toast and returns false; 0 shows success and -1 failure;
     * for every code but -3, including -1 and unknown codes, the add button is hidden and true is
     * returned.
     */
    private boolean addContact(PersonalContact personalContact) {
        int addResult = DataManager.getIns().addContact(personalContact);
        if (addResult == -3) {
            showToast(R.string.contact_full, rootView.getContext());
            return false;
        }
        if (addResult == 0) {
            showToast(R.string.add_contact_success, rootView.getContext());
        }
        if (addResult == -1) {
            showToast(R.string.add_contact_failed, rootView.getContext());
        }
        addLocalView.setVisibility(View.GONE);
        return true;
    }
    
    /**
     * One ToastHelp is created from the first context passed and reused; later contexts only
     * supply the string. Shown for 2000 ms.
     */
    public void showToast(int sourceId, Context context) {
        if (mToast == null) {
            mToast = new ToastHelp(context);
        }
        mToast.setText(context.getString(sourceId));
        mToast.showToast(2000);
    }
    
    /**
     * Cancel dismisses the dialog. Replace looks the same-named local contact up again at click
     * time, clones pc and gives the clone that contact's id, so modifyContact overwrites the local
     * entry instead of adding a new one.
     */
    private class DialogClickListener implements DialogInterface.OnClickListener {
        private PersonalContact pc;

        DialogClickListener(PersonalContact personalContact) {
            pc = personalContact;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (DialogInterface.BUTTON_NEGATIVE == which) {
                dialog.dismiss();
            } else if (DialogInterface.BUTTON_POSITIVE == which) {
                if (null == pc) {
                    LogUI.e("personalContact is null.");
                    return;
                }
                PersonalContact localPc = DataManager.getIns().getContactByName(pc.getName());
                PersonalContact insertPc = (PersonalContact) ObjectClone.deepClone(pc);
                // If the lookup or the clone is null, the values are logged and the dialog stays
                // open.
                if (null != localPc && null != insertPc) {
                    insertPc.setContactId(localPc.getContactId());
                    insertPc.setEnterprise(false);
                    DataManager.getIns().modifyContact(insertPc);
                    LogUI.i("add Enterprise Contact to Local Success");
                    dialog.dismiss();
                    addLocalView.setVisibility(View.GONE);
                    return;
                }
                LogUI.i("[localPc=" + localPc + "] [insertPc=" + insertPc + "]");
            }
        }
    }
    
    /**
     * Callbacks to the host for back, edit and delete; the panel holds no navigation logic itself.
     */
    public interface ContactDetailServer {
        void contactDetailBack();
        
        void contactDetailEdit(PersonalContact pc);
        
        void contactDetaildelete(PersonalContact pc);
    }
    
    private void refreshContactState(final PersonalContact pc) {
        // stateImageView is null until setContactDetail has run.
        if (null == pc || null == stateImageView) {
            LogUI.e("refreshContactState return input param null.");
            return;
        }
        // Wraps the contact in a one-element list because matchPresenceState takes a list, then
        // draws the icon ContactRefreshUtil returns for pc.
        List<PersonalContact> list = new ArrayList<PersonalContact>(0);
        list.add(pc);
        DataManager.getIns().matchPresenceState(list);
        stateImageView.setImageDrawable(ContactRefreshUtil.getContactStateDrawable(
                stateImageView.getContext(), pc, null));
    }
    
    /**
     * The passed list is ignored; curPC is always the one refreshed, and runOnUiThread moves the
     * view update onto the UI thread.
     */
    @Override
    public void onStatePresenceRefresh(List<PersonalContact> personalContacts) {
        if (curPC == null) {
            LogUI.e("onStatePresenceRefresh return input param null.");
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshContactState(curPC);
            }
        });
    }

}
