package com.huawei.app.adapter;

import android.content.Context;

import com.huawei.TEMobile.R;
import com.huawei.common.PersonalContact;
import com.huawei.manager.DataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Searchable contact list: the loaded contacts that match the search text, followed by the
 * results of the enterprise directory search. With view type 1 it lists the entries of a
 * directory catalogue.
 */
public class ESpaceSearchAdapter extends AbsEspaceAdapter {
    /**
     * group string that marks the first directory result
     */
    private static final String GROUP_ENTERPRISE = "ENTERPTISE";

    private final List<PersonalContact> localData = new ArrayList<PersonalContact>();

    private final List<PersonalContact> ldapData = new ArrayList<PersonalContact>();

    /**
     * 0 contacts, 1 catalogue entries, -1 after the search mode ended
     */
    private int viewType;

    private boolean searchView;

    private String condition = "";

    public ESpaceSearchAdapter(Context context, List<PersonalContact> data, int viewType) {
        super(context);
        this.viewType = viewType;
        loadData(data);
    }

    /**
     * Replaces the contacts searched locally.
     */
    public void loadData(List<PersonalContact> data) {
        localData.clear();
        if (data != null) {
            localData.addAll(data);
        }
        rebuild();
        notifyDataSetChanged();
    }

    /**
     * Replaces the results of the directory search.
     */
    public void loadLdapData(List<PersonalContact> data) {
        ldapData.clear();
        if (data != null) {
            ldapData.addAll(data);
        }
        rebuild();
        notifyDataSetChanged();
    }

    public void filter(String condition) {
        this.condition = condition == null ? "" : condition.trim();
        rebuild();
        notifyDataSetChanged();
    }

    /**
     * Applies the current search text again, after the contacts changed.
     */
    public void reFilter() {
        rebuild();
        notifyDataSetChanged();
    }

    /**
     * Takes the presence states of the contacts shown again.
     */
    public void refreshConfSearchState() {
        List<PersonalContact> shown = new ArrayList<PersonalContact>(shownContacts);
        DataManager.getIns().matchPresenceState(shown);
    }

    public void setSearchView(boolean searchView) {
        this.searchView = searchView;
    }

    public boolean isSearchView() {
        return searchView;
    }

    /**
     * @param viewType -1 ends the search: the search text is dropped
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
        if (viewType == -1) {
            condition = "";
            rebuild();
            notifyDataSetChanged();
        }
    }

    private void rebuild() {
        shownContacts.clear();
        if (viewType != 1) {
            String key = condition.toLowerCase(Locale.ENGLISH);
            for (PersonalContact contact : localData) {
                if (key.isEmpty() || matches(contact, key)) {
                    shownContacts.add(contact);
                }
            }
        }
        shownContacts.addAll(ldapData);
    }

    private static boolean matches(PersonalContact contact, String key) {
        return contains(contact.getName(), key) || contains(contact.getNamePinyin(), key)
                || contains(contact.getInnerChinaAndPinyin(), key) || contains(contact.getNumberOne(), key)
                || contains(contact.getNumberTwo(), key) || contains(contact.getNumberThree(), key)
                || contains(contact.getMobilePhone(), key) || contains(contact.getOfficePhone(), key);
    }

    private static boolean contains(String value, String key) {
        return value != null && value.toLowerCase(Locale.ENGLISH).contains(key);
    }

    @Override
    protected String getSectionHeader(int position) {
        PersonalContact contact = shownContacts.get(position);
        if (GROUP_ENTERPRISE.equals(contact.getGroupString()) && position >= shownContacts.size() - ldapData.size()) {
            return context.getString(R.string.label_all_contacts);
        }
        return null;
    }
}
