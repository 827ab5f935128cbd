/*
 * Shows conference attendees from a list the caller owns, laid out by showMode. With any showMode
 * other than SHOW_CONTACT_LIST or EDIT_CONTACT_LIST the list is shown as is, and an entry whose
 * call type is CALL_TYPE_ADD is drawn as the add cell; in those two modes shownContacts filters
 * such entries out. getCount, getItem and getView all go through shownContacts, so a position
 * always refers to the filtered list. EDIT_CONTACT_LIST also shows a delete button that hands the
 * row's contact to the DeleteContactsServer.
 */
package com.huawei.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.common.PersonalContact;
import com.huawei.manager.DataManager;
import com.huawei.util.ContactRefreshUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The attendees picked for a conference. As a grid (the default) its first cell is the "add"
 * cell; as a list (SHOW_CONTACT_LIST) it shows the attendees only, and in EDIT_CONTACT_LIST each
 * row has a delete button.
 */
public class SelectedContactAdapter extends BaseAdapter {
    /**
     * setShowMode expects 2001 or 2002 for the list modes; every other value means grid.
     */
    private static final int SHOW_CONTACT_LIST = 2001;

    private static final int EDIT_CONTACT_LIST = 2002;

    /**
     * call type of the "add" cell at position 0
     */
    private static final int CALL_TYPE_ADD = 255;

    private final LayoutInflater inflater;

    private final DeleteContactsServer deleteServer;

    private final Context context;

    /**
     * Kept as given, so the caller's later changes show at the next refresh.
     */
    private List<PersonalContact> confSelectedContactList = new ArrayList<PersonalContact>();

    /**
     * 0 until set, which means grid mode.
     */
    private int showMode;

    public SelectedContactAdapter(LayoutInflater inflater, DeleteContactsServer deleteServer, Context context) {
        this.inflater = inflater;
        this.deleteServer = deleteServer;
        this.context = context;
    }

    /**
     * @param list the picked attendees, which the caller keeps changing
     */
    public void setConfSelectedContactList(List<PersonalContact> list) {
        this.confSelectedContactList = list;
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    /**
     * Takes the presence states of the attendees again.
     */
    public void refreshConfListState() {
        // Passes a separate list of the shown entries, so in the list modes the add entry is left
        // out.
        DataManager.getIns().matchPresenceState(new ArrayList<PersonalContact>(shownContacts()));
    }

    private boolean isListMode() {
        return showMode == SHOW_CONTACT_LIST || showMode == EDIT_CONTACT_LIST;
    }

    /**
     * The lists leave out the "add" cell.
     */
    private List<PersonalContact> shownContacts() {
        // Grid mode returns the caller's list itself.
        if (!isListMode()) {
            return confSelectedContactList;
        }
        // A new list on every call, so getCount, getItem and getView each rebuild it; for [add, A,
        // B] the list modes show [A, B] and count 2, the grid counts 3.
        List<PersonalContact> shown = new ArrayList<PersonalContact>();
        for (PersonalContact contact : confSelectedContactList) {
            if (contact.getCallType() != CALL_TYPE_ADD) {
                shown.add(contact);
            }
        }
        return shown;
    }

    @Override
    public int getCount() {
        return shownContacts().size();
    }

    @Override
    public Object getItem(int position) {
        return shownContacts().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.selected_contacts_item, parent, false);
        }
        final PersonalContact contact = shownContacts().get(position);
        ImageView photo = (ImageView) view.findViewById(R.id.conf_contact_photo);
        TextView name = (TextView) view.findViewById(R.id.nameTxtView_show);
        ImageView state = (ImageView) view.findViewById(R.id.conf_contact_status);
        ImageView delete = (ImageView) view.findViewById(R.id.conf_selected_delete_img);

        // The add entry gets the add icon, an empty name and no presence icon.
        if (contact.getCallType() == CALL_TYPE_ADD) {
            photo.setImageResource(R.drawable.te_mobile_create_conf_add_contact);
            name.setText("");
            state.setVisibility(View.GONE);
        } else {
            photo.setImageResource(R.drawable.te_mobile_create_conf_contact_head);
            String shownName = contact.getName();
            // A null or empty name falls back to the first number.
            name.setText(shownName == null || shownName.isEmpty() ? contact.getNumberOne() : shownName);
            state.setVisibility(View.VISIBLE);
            // The presence icon is taken from the contact's state at each bind.
            state.setImageDrawable(ContactRefreshUtil.getContactStateDrawable(context, contact, null));
        }

        if (showMode == EDIT_CONTACT_LIST) {
            delete.setVisibility(View.VISIBLE);
            // The listener holds this row's contact and is replaced at each bind, so a recycled
            // row deletes the contact it shows.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteServer.doContactDelete(contact);
                }
            });
        } else {
            delete.setVisibility(View.GONE);
            // Removing the listener keeps a row recycled from edit mode from deleting anything.
            delete.setOnClickListener(null);
        }
        return view;
    }

    /**
     * Told when an attendee is deleted from the list.
     */
    public interface DeleteContactsServer {
        /**
         * Receives the contact of the row whose delete button was clicked.
         */
        void doContactDelete(PersonalContact contact);
    }
}
