package com.huawei.app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.huawei.app.adapter.AbsEspaceAdapter;
import com.huawei.app.view.CodeSearchView;
import com.huawei.app.view.PullDownExpandListView;
import com.huawei.common.PersonalContact;

/**
 * Binds a contact adapter to its list and hands clicks on contacts, long clicks and clicks on
 * the "more" footer to the server.
 */
public class EspaceContactPanel {
    private final ContactPanelServer server;

    private PullDownExpandListView contactsExpListView;

    private AbsEspaceAdapter dataSource;

    /**
     * @param rootView the screen the list belongs to
     */
    public EspaceContactPanel(View rootView, ContactPanelServer server) {
        this.server = server;
    }

    public void setContactsExpListView(PullDownExpandListView listView) {
        this.contactsExpListView = listView;
        if (listView == null) {
            return;
        }
        // The one group of a contact list is never collapsed.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                    long id) {
                PersonalContact contact = dataSource == null ? null : dataSource.getItem(childPosition);
                if (contact != null) {
                    server.onContactItemClick(v, contact, 0, dataSource);
                }
                return true;
            }
        });
        // Only headers and footers reach the item click listener of an expandable list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!server.isLdapEnterpriseSearching()) {
                    server.onLoadMoreItemClick();
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                long packed = contactsExpListView.getExpandableListPosition(position);
                if (ExpandableListView.getPackedPositionType(packed) != ExpandableListView.PACKED_POSITION_TYPE_CHILD
                        || dataSource == null) {
                    return false;
                }
                PersonalContact contact = dataSource.getItem(ExpandableListView.getPackedPositionChild(packed));
                if (contact == null) {
                    return false;
                }
                server.onContactItemLongClick(view, contact);
                return true;
            }
        });
        if (dataSource != null) {
            listView.setAdapter(dataSource);
        }
    }

    /**
     * Shows the adapter's contacts in the list.
     */
    public void setDataSource(AbsEspaceAdapter adapter) {
        this.dataSource = adapter;
        if (contactsExpListView != null && adapter != null
                && contactsExpListView.getExpandableListAdapter() != adapter) {
            contactsExpListView.setAdapter(adapter);
        }
    }

    /**
     * Scrolls the list to the first contact filed under the index letter code.
     */
    public void selectItemByCode(String code) {
        if (contactsExpListView == null || dataSource == null) {
            return;
        }
        int position = dataSource.getPositionForCode(code);
        if (position >= 0) {
            contactsExpListView.setSelectedChild(0, position, true);
        }
    }

    /**
     * What the panel asks of the screen that shows it.
     */
    public interface ContactPanelServer extends CodeSearchView.CodeMoveTouchServer {
        /**
         * @param method 0 when the row was clicked
         */
        void onContactItemClick(View v, PersonalContact contact, int method, AbsEspaceAdapter adapter);

        void onContactItemLongClick(View v, PersonalContact contact);

        /**
         * The "more" footer was clicked: search the enterprise directory.
         */
        void onLoadMoreItemClick();

        boolean isLdapEnterpriseSearching();
    }
}
