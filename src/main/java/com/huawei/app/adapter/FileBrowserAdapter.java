/*
 * Keeps FileItem entries in insertion order and draws each row with an icon picked from the
 * entry's type and its name. Entries are added singly or in bulk through addWithoutNotify, which
 * drops nulls; both add methods then refresh once, while addWithoutNotify and clear leave the
 * refresh to the caller. getFileItems hands out the live list, so changes made through it appear
 * at the next refresh.
 */
package com.huawei.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.packagegroup.FileItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the file browser: an icon for the kind of entry and its name.
 */
public class FileBrowserAdapter extends BaseAdapter {
    private final LayoutInflater inflater;

    /**
     * Duplicates are not rejected here; callers can check with isContain first.
     */
    private final List<FileItem> fileItems = new ArrayList<FileItem>();

    public FileBrowserAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    /**
     * Adds one entry and refreshes the list.
     */
    public void add(FileItem item) {
        addWithoutNotify(item);
        notifyDataSetChanged();
    }

    /**
     * One refresh for the whole batch, made even when items is null.
     */
    public void add(List<FileItem> items) {
        if (items != null) {
            for (FileItem item : items) {
                addWithoutNotify(item);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Adds one entry; the caller refreshes the list when it is done adding.
     */
    public void addWithoutNotify(FileItem item) {
        if (item != null) {
            fileItems.add(item);
        }
    }

    /**
     * Does not notify, so the list keeps drawing the old rows until the caller adds entries or
     * calls notifyDataSetChanged.
     */
    public void clear() {
        fileItems.clear();
    }

    /**
     * @return whether an entry of that name is listed
     */
    public boolean isContain(String name) {
        // Linear scan with case-sensitive equals; the first match ends it.
        for (FileItem item : fileItems) {
            if (item.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    public List<FileItem> getFileItems() {
        return fileItems;
    }

    @Override
    public int getCount() {
        return fileItems.size();
    }

    @Override
    public Object getItem(int position) {
        // An index outside the list gives null instead of an exception.
        if (position < 0 || position >= fileItems.size()) {
            return null;
        }
        return fileItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused and only refilled; inflating happens only when there is none.
        if (view == null) {
            view = inflater.inflate(R.layout.browser_item_layout, parent, false);
        }
        FileItem item = fileItems.get(position);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        TextView name = (TextView) view.findViewById(R.id.name);
        icon.setImageResource(getIconRes(item.getType()));
        name.setText(item.getName());
        return view;
    }

    /**
     * CER and PEM share the certificate icon; each type not listed gets the generic icon.
     */
    private static int getIconRes(FileItem.Type type) {
        switch (type) {
            case DIR:
                return R.drawable.tp_file_icon_folder;
            case CSV:
                return R.drawable.tp_file_icon_csv;
            case WORD:
                return R.drawable.tp_file_icon_word;
            case EXCEL:
                return R.drawable.tp_file_icon_excel;
            case PPT:
                return R.drawable.tp_file_icon_ppt;
            case PDF:
                return R.drawable.tp_file_icon_pdf;
            case CER:
            case PEM:
                return R.drawable.tp_file_icon_cer;
            default:
                return R.drawable.tp_file_icon_other;
        }
    }
}
