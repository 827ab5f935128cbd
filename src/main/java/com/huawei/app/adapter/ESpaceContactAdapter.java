/*
 * Sorts a copy of the given contacts by initial and fills the list initials in step, so
 * initials.get(i) is always the initial of shownContacts.get(i). getPositionForCode and
 * getSectionHeader only read that list: the first finds the first row of a letter, the second
 * gives a header only where the initial changes. Both reflect new contacts only after setData has
 * run.
 */
package com.huawei.app.adapter;

import android.content.Context;

import com.huawei.common.PersonalContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Local or enterprise contacts, filed by the first letter of their names.
 */
public class ESpaceContactAdapter extends AbsEspaceAdapter {
    /**
     * Parallel to shownContacts and rebuilt on each setData; an index past its end has no header.
     */
    private final List<String> initials = new ArrayList<String>();

    public ESpaceContactAdapter(Context context) {
        super(context);
    }

    /**
     * Shows the contacts sorted by the first letters of their names, "#" last.
     */
    public void setData(List<PersonalContact> contacts) {
        // Sorting a copy leaves the caller's list in its order; null gives an empty list.
        List<PersonalContact> sorted = new ArrayList<PersonalContact>();
        if (contacts != null) {
            sorted.addAll(contacts);
        }
        // The initials are worked out once, not on every comparison.
        final Map<PersonalContact, String> initialOf = new IdentityHashMap<PersonalContact, String>();
        for (PersonalContact contact : sorted) {
            initialOf.put(contact, getInitial(contact));
        }
        Collections.sort(sorted, new Comparator<PersonalContact>() {
            @Override
            public int compare(PersonalContact lhs, PersonalContact rhs) {
                String l = initialOf.get(lhs);
                String r = initialOf.get(rhs);
                // Different initials: "#" sorts after every other initial, the rest by
                // String.compareTo, so "A" vs "#" gives -1 and "B" vs "C" gives a negative value.
                if (!l.equals(r)) {
                    if ("#".equals(l)) {
                        return 1;
                    }
                    if ("#".equals(r)) {
                        return -1;
                    }
                    return l.compareTo(r);
                }
                // Same initial: ordered by pinyin spelling, else by name, with case ignored.
                return sortName(lhs).compareToIgnoreCase(sortName(rhs));
            }
        });
        shownContacts.clear();
        shownContacts.addAll(sorted);
        // Refilled in sorted order, so index i still matches shownContacts.
        initials.clear();
        for (PersonalContact contact : sorted) {
            initials.add(initialOf.get(contact));
        }
        notifyDataSetChanged();
    }

    /**
     * Pinyin when it is non-empty, else the name, else "", so the comparator never gets null.
     */
    private static String sortName(PersonalContact contact) {
        String spell = contact.getNamePinyin();
        if (spell == null || spell.isEmpty()) {
            spell = contact.getName();
        }
        return spell == null ? "" : spell;
    }

    @Override
    public int getPositionForCode(String code) {
        for (int i = 0; i < initials.size(); i++) {
            // Case is ignored, so "a" finds the first "A" row; -1 means no contact has that
            // initial.
            if (initials.get(i).equalsIgnoreCase(code)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected String getSectionHeader(int position) {
        if (position >= initials.size()) {
            return null;
        }
        String initial = initials.get(position);
        // For initials [A, A, B] the headers are A, null, B.
        if (position > 0 && initial.equals(initials.get(position - 1))) {
            return null;
        }
        return initial;
    }
}
