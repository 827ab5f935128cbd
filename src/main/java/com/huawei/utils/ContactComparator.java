/*
 * Compares contacts by a text key, ignoring case: the stored name pinyin, or pinyin computed from
 * the name when that is empty.
 */
package com.huawei.utils;

import com.huawei.common.PersonalContact;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders contacts by the pinyin of their names (Latin names as they are), ignoring case.
 */
public final class ContactComparator implements Comparator<PersonalContact>, Serializable {
    private static final long serialVersionUID = 1L;

    private static final ContactComparator INSTANCE = new ContactComparator();

    private ContactComparator() {
    }

    public static ContactComparator getIns() {
        return INSTANCE;
    }

    /**
     * Null contacts and null keys become "", which sorts before any non-empty key; the fallback
     * pinyin is recomputed on every comparison.
     */
    private static String sortKey(PersonalContact contact) {
        if (null == contact) {
            return "";
        }
        String pinyin = contact.getNamePinyin();
        if (StringUtil.isStringEmpty(pinyin)) {
            pinyin = HanYuPinYin.toHanYuPinyin(contact.getName());
        }
        return null == pinyin ? "" : pinyin;
    }

    @Override
    public int compare(PersonalContact lhs, PersonalContact rhs) {
        return sortKey(lhs).compareToIgnoreCase(sortKey(rhs));
    }
}
