/*
 * Pages through a list of views supplied by the caller inside a ViewPager. Each page object is the
 * view itself: it is added to the pager on instantiate, removed on destroy, and matched by
 * identity in isViewFromObject. A null list shows no pages, and no pager state is saved or
 * restored.
 */
package com.huawei.app.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Pager adapter that pages through a list of views.
 */
public class ContactPagerAdapter extends PagerAdapter
{
    /**
     * Held by reference from setViewPageData and not copied.
     */
    private List<View> viewPageData;

    @Override
    public void destroyItem(View container, int position, Object object)
    {
        if (null != viewPageData && null != container)
        {
            ((ViewPager)container).removeView(viewPageData.get(position));
        }
    }

    @Override
    public void finishUpdate(View container)
    {
        
    }

    @Override
    public int getCount()
    {
        return null == viewPageData ? 0 : viewPageData.size();
    }
    
    @Override
    public int getItemPosition(Object object)
    {
    	// The default PagerAdapter result treats every page as unchanged, so existing pages are
    	// not rebuilt when the data set changes.
    	return super.getItemPosition(object);
    }
    

    @Override
    public Object instantiateItem(View container, int position)
    {
        if (null != viewPageData && null != container)
        {
            ((ViewPager)container).addView(viewPageData.get(position));

            return viewPageData.get(position);
        }

        // Returned when no list or container is present; no view is added in that case.
        return null;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader)
    {

    }

    @Override
    public Parcelable saveState()
    {
        return null;
    }

    public List<View> getViewPageData()
    {
        return viewPageData;
    }

    public void setViewPageData(List<View> viewPageData)
    {
        this.viewPageData = viewPageData;
    }


}
