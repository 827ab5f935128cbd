package com.huawei.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.common.ConfigApp;
import com.huawei.common.PersonalContact;
import com.huawei.util.ContactRefreshUtil;
import com.huawei.util.LayoutUtil;
import com.huawei.utils.HanYuPinYin;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact list shown in a PullDownExpandListView. All contacts are the children of one group,
 * which the list keeps expanded; a row shows a section header above the first contact of each
 * section. In conference view each row also shows whether the contact is picked as attendee.
 */
public abstract class AbsEspaceAdapter extends BaseExpandableListAdapter {
    protected final Context context;

    protected final LayoutInflater inflater;

    /**
     * the contacts shown, in order
     */
    protected final List<PersonalContact> shownContacts = new ArrayList<PersonalContact>();

    private boolean confView;

    protected AbsEspaceAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Text of the header above the contact at position, or null when the contact carries on the
     * section of the one before it.
     */
    protected abstract String getSectionHeader(int position);

    public boolean isConfView() {
        return confView;
    }

    public void setConfView(boolean confView) {
        this.confView = confView;
    }

    /**
     * @return the number of contacts shown
     */
    public int getCount() {
        return shownContacts.size();
    }

    public PersonalContact getItem(int position) {
        if (position < 0 || position >= shownContacts.size()) {
            return null;
        }
        return shownContacts.get(position);
    }

    /**
     * @param code an index letter, "#" for names that start with no letter
     * @return the position of the first contact filed under code, or -1
     */
    public int getPositionForCode(String code) {
        for (int i = 0; i < shownContacts.size(); i++) {
            if (getInitial(shownContacts.get(i)).equalsIgnoreCase(code)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return the upper case first letter of the contact's name in pinyin, or "#"
     */
    protected static String getInitial(PersonalContact contact) {
        String spell = contact.getNamePinyin();
        if (spell == null || spell.isEmpty()) {
            spell = HanYuPinYin.toHanYuPinyin(contact.getName());
        }
        if (spell == null || spell.isEmpty()) {
            return "#";
        }
        char first = Character.toUpperCase(spell.charAt(0));
        return (first >= 'A' && first <= 'Z') ? String.valueOf(first) : "#";
    }

    @Override
    public int getGroupCount() {
        return shownContacts.isEmpty() ? 0 : 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return shownContacts.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return shownContacts;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getItem(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * The one group has no header row of its own.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView != null) {
            return convertView;
        }
        return new View(context);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            int layout = (LayoutUtil.isPhone() && ConfigApp.getInstance().isUsePadLayout())
                    ? R.layout.conf_view_item_h : R.layout.conf_view_item;
            view = inflater.inflate(layout, parent, false);
        }
        bindContact(view, childPosition);
        return view;
    }

    private void bindContact(View view, int position) {
        PersonalContact contact = shownContacts.get(position);
        TextView header = (TextView) view.findViewById(R.id.tx_contact_list_head);
        String headerText = getSectionHeader(position);
        if (headerText == null) {
            header.setVisibility(View.GONE);
        } else {
            header.setText(headerText);
            header.setVisibility(View.VISIBLE);
        }

        // A contact with a department name stands for a catalogue of the directory.
        boolean isCatalogue = contact.getDepartmentName() != null && !contact.getDepartmentName().isEmpty()
                && (contact.getName() == null || contact.getName().isEmpty());
        ImageView photo = (ImageView) view.findViewById(R.id.contactPhoto);
        photo.setImageResource(isCatalogue ? R.drawable.te_catalogue_image : R.drawable.te_mobile_create_conf_contact_head);

        TextView name = (TextView) view.findViewById(R.id.nameTxtView);
        if (isCatalogue) {
            name.setText(contact.getDepartmentName());
        } else if (contact.getName() != null && !contact.getName().isEmpty()) {
            name.setText(contact.getName());
        } else {
            name.setText(contact.getNumberOne());
        }

        ImageView state = (ImageView) view.findViewById(R.id.ivState);
        if (isCatalogue) {
            state.setVisibility(View.GONE);
        } else {
            state.setVisibility(View.VISIBLE);
            state.setImageDrawable(ContactRefreshUtil.getContactStateDrawable(context, contact, null));
        }
        view.findViewById(R.id.conf_catalogue_arrow).setVisibility(isCatalogue ? View.VISIBLE : View.GONE);

        ImageView select = (ImageView) view.findViewById(R.id.conf_contact_select_view);
        if (!confView || isCatalogue || ConfigApp.getInstance().isSelfNumber(contact)) {
            select.setVisibility(View.GONE);
        } else {
            select.setVisibility(View.VISIBLE);
            select.setImageResource(ConfigApp.getInstance().isSelectedContact(contact)
                    ? R.drawable.te_mobile_contact_selected : R.drawable.te_mobile_contact_unselected);
        }
    }
}
