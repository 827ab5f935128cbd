/*
 * Supplies the page views for a ReaderView list, building a new PageView for each position and
 * fitting the page to the parent's current width and height. The item count comes from the
 * document unless a positive page count is cached.
 */
package com.huawei.reader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class PageAdapter extends BaseAdapter
{
    private Context context;
    
    private ReadDoc readDoc;
    
    private int pageCount = 0;
    
    public PageAdapter(Context context, ReadDoc readDoc)
    {
        this.context = context;
        this.readDoc = readDoc;
    }
    
    @Override
    public int getCount()
    {
        return getPageNum();
    }
    
    @Override
    public Object getItem(int arg0)
    {
        return null;
    }
    
    @Override
    public long getItemId(int arg0)
    {
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A fresh PageView is made on every call and convertView is never reused. The parent is
        // cast to ReaderView, so any other parent throws a ClassCastException.
        PageView pageView = new PageView(context,
            readDoc,
            (ReaderView) parent);
        pageView.setPage(position, parent.getWidth(), parent.getHeight());
        return pageView;
    }
    
    private int getPageNum()
    {
        // pageCount starts at zero, so it only short-circuits the document's countPages call once
        // it holds a positive value.
        if (pageCount > 0)
        {
            return pageCount;
        }
        else
        {
            return readDoc.countPages();
        }
    }
}
