/*
 * Receives the personal and enterprise contacts after DataManager refreshes their presence.
 */
package com.huawei.manager;

import com.huawei.common.PersonalContact;

import java.util.List;

/**
 * Presence changes of contacts.
 */
public interface ContactStatePresenceListener {
    void onStatePresenceRefresh(List<PersonalContact> contacts);
}
