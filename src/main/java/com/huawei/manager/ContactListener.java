package com.huawei.manager;

import com.huawei.common.PersonalContact;

import java.util.List;

/**
 * Changes of the contacts, called on the thread that made them.
 */
public interface ContactListener {
    void onContactAdded(List<PersonalContact> contacts);

    void onContactModified(List<PersonalContact> contacts);

    void onContactRemoved(List<PersonalContact> contacts);

    /**
     * The enterprise address book was read again.
     */
    void onEnterpriseContactAnalyDone(List<PersonalContact> contacts);
}
