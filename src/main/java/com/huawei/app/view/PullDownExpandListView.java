/*
 * Expandable list that, once given an AbsEspaceAdapter, registers an observer on it so that every
 * data change expands all groups again. The expansion is posted so it runs after the list has
 * taken the change. When the adapter is replaced, setAdapter first unregisters the observer from
 * the old one. When the list is resized, it reselects the group stored by setLastClickIndex, but
 * only if setExp(true) was called.
 */
package com.huawei.app.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.huawei.app.adapter.AbsEspaceAdapter;

/**
 * Expandable list that remembers which group the user opened last, and keeps the groups of a
 * contact list (AbsEspaceAdapter) always expanded.
 */
public class PullDownExpandListView extends ExpandableListView {
    /**
     * whether the last opened group is expanded
     */
    private boolean exp;

    /**
     * Group to bring back into view on resize; -1 means none, and onSizeChanged ignores any value
     * outside the current group count.
     */
    private int lastClickIndex = -1;

    /**
     * The adapter that expandAllObserver is registered with, kept so it can be unregistered later;
     * null whenever the current adapter is not an AbsEspaceAdapter.
     */
    private ExpandableListAdapter contactAdapter;

    private final DataSetObserver expandAllObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Runs after the list has taken the new data.
            post(new Runnable() {
                @Override
                public void run() {
                    expandAll();
                }
            });
        }
    };

    public PullDownExpandListView(Context context) {
        super(context);
    }

    public PullDownExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullDownExpandListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        // Unregistering first stops changes in the old adapter from expanding groups of whatever
        // adapter comes next.
        if (contactAdapter != null) {
            contactAdapter.unregisterDataSetObserver(expandAllObserver);
            contactAdapter = null;
        }
        super.setAdapter(adapter);
        if (adapter instanceof AbsEspaceAdapter) {
            contactAdapter = adapter;
            adapter.registerDataSetObserver(expandAllObserver);
            expandAll();
        }
    }

    private void expandAll() {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        // A posted expandAll can run after setAdapter has swapped adapters; this identity check
        // keeps it from expanding the groups of any other adapter.
        if (adapter == null || adapter != contactAdapter) {
            return;
        }
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (!isGroupExpanded(i)) {
                expandGroup(i);
            }
        }
    }

    public void setExp(boolean exp) {
        this.exp = exp;
    }

    public void setLastClickIndex(int lastClickIndex) {
        this.lastClickIndex = lastClickIndex;
    }

    /**
     * Keeps the opened group on screen when the list is resized.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ExpandableListAdapter adapter = getExpandableListAdapter();
        // The group count may have shrunk since the index was stored, so it is checked again here.
        if (exp && adapter != null && lastClickIndex >= 0 && lastClickIndex < adapter.getGroupCount()) {
            setSelectedGroup(lastClickIndex);
        }
    }
}
