package com.huawei.voip;

import com.huawei.common.PersonalContact;

import java.util.List;

/**
 * Gets the pages of an enterprise directory search.
 */
public interface LdapListener {
    /**
     * @param seqNo the number ldapSearchByKey returned for the search
     * @param results people, and catalogues (with the catalogue name as department name)
     * @param lastPage whether no page follows
     */
    void onLdapSearchResult(int seqNo, List<PersonalContact> results, boolean lastPage);
}
