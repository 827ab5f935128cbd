package com.huawei.voip;

import com.huawei.common.LogSDK;
import com.huawei.common.PersonalContact;

import corpsdk.CorpDirectory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Searches the enterprise directory page by page; each search is answered to the listeners with
 * the sequence number it was started under.
 */
public final class LdapManager implements CorpDirectory.SearchListener {
    private static final int PAGE_SIZE = 50;

    private static final LdapManager INS = new LdapManager();

    private final CopyOnWriteArrayList<LdapListener> listeners = new CopyOnWriteArrayList<LdapListener>();

    private LdapManager() {
    }

    public static LdapManager getIns() {
        return INS;
    }

    public void regLdapEventListen(LdapListener listener) {
        if (null != listener && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregLdapEventListen(LdapListener listener) {
        listeners.remove(listener);
    }

    /**
     * Starts a search: with a key the people below the catalogue that match it, without one the
     * catalogues and people directly in the catalogue.
     *
     * @param key text to look for
     * @param page page wanted, from 0
     * @param catalogueDns the catalogue path from the root down
     * @return the sequence number of the search, 0 or less when it did not start
     */
    public int ldapSearchByKey(String key, int page, List<String> catalogueDns) {
        LogSDK.i("ldap search page " + page + " in " + catalogueDns);
        return CorpDirectory.search(null == key ? "" : key.trim(), page, PAGE_SIZE, catalogueDns, this);
    }

    private static int callType(String lineType) {
        if ("IP".equals(lineType)) {
            return 3;
        } else if ("AUTO".equals(lineType)) {
            return 7;
        } else if ("ISDN".equals(lineType)) {
            return 0;
        }
        return 6;
    }

    private static PersonalContact toContact(CorpDirectory.Entry entry) {
        PersonalContact contact = new PersonalContact();
        contact.setDefinition(entry.dn);
        contact.setEnterprise(true);
        if (entry.catalogue) {
            contact.setDepartmentName(entry.name);
            return contact;
        }
        contact.setName(entry.name);
        contact.setNumberOne(entry.number);
        contact.setCallType(callType(entry.lineType));
        contact.setEmail(entry.email);
        contact.setMobilePhone(entry.mobile);
        contact.setOfficePhone(entry.office);
        contact.setAddress(entry.address);
        return contact;
    }

    @Override
    public void onSearchResult(int seqNo, List<CorpDirectory.Entry> entries, boolean lastPage) {
        List<PersonalContact> results = new ArrayList<PersonalContact>();
        for (CorpDirectory.Entry entry : entries) {
            results.add(toContact(entry));
        }
        LogSDK.i("ldap search " + seqNo + ": " + results.size() + " entries, last page " + lastPage);
        for (LdapListener listener : listeners) {
            listener.onLdapSearchResult(seqNo, results, lastPage);
        }
    }
}
