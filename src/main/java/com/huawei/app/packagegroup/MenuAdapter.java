/*
 * Supplies the rows of a pop-up menu from a list of MenuItem objects, inflating a new row view on
 * every getView call. The first row uses the upper layout and background, and all later rows use
 * the lower ones. One chosen row can also show an extra separator line.
 */
package com.huawei.app.packagegroup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.util.LayoutUtil;
import com.huawei.util.ViewEnableUtil;

import java.util.List;

public class MenuAdapter extends BaseAdapter {
    /**
     * Left text padding used when an image is hidden: 18 scaled by the screen's pixel scale and
     * rounded, computed once when the class loads. A scale of 1.5 gives 27.
     */
    private static final int TXT_PADDING_WHEN_IMG_MISSING = Math.round(18.0f * LayoutUtil.getInstance().getScreenPXScale());
    /**
     * -1 matches no row because positions start at 0, so no separator shows by default.
     */
    private int linePosition = -1;
    protected LayoutInflater mInflater;
    /**
     * Held by reference, so changes to the list show up on the next count or row request.
     */
    private List<MenuItem> mMenuItems;

    public MenuAdapter(Context context, List<MenuItem> itemList) {
        this.mInflater = LayoutInflater.from(context);
        this.mMenuItems = itemList;
    }

    public int getCount() {
        return this.mMenuItems.size();
    }

    public MenuItem getItem(int position) {
        return this.mMenuItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public void setLinePosition(int linePosition) {
        this.linePosition = linePosition;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Position 0 gets the upper layout. This choice runs on every call, and convertView is
        // never used.
        if (position == 0) {
            view = this.mInflater.inflate(R.layout.session_menu_item_layout_up, parent, false);
        } else {
            view = this.mInflater.inflate(R.layout.session_menu_item_layout_down, parent, false);
        }
        ImageView menuItemImg = (ImageView) view.findViewById(R.id.menuItemImg);
        ImageView statusImg = (ImageView) view.findViewById(R.id.numberStatusImg);
        TextView menuItemTxt = (TextView) view.findViewById(R.id.menuItemTxt);
        MenuItem menuItem = getItem(position);
        // Rows whose layout lacks menuItemImg skip the images, the line and the padding, and only
        // get the text and background set below.
        if (menuItemImg != null) {
            if (this.linePosition == position) {
                view.findViewById(R.id.fix_line).setVisibility(View.VISIBLE);
            }
            // -1 marks a missing image. Hiding either the item image or the status image sets the
            // same left text padding.
            if (menuItem.getItemImgSrcId() == -1) {
                menuItemImg.setVisibility(View.GONE);
                menuItemTxt.setPadding(TXT_PADDING_WHEN_IMG_MISSING, 0, 0, 0);
            } else {
                menuItemImg.setVisibility(View.VISIBLE);
                menuItemImg.setBackgroundResource(menuItem.getItemImgSrcId());
            }
            if (menuItem.getStatusImgSrcId() == -1) {
                statusImg.setVisibility(View.GONE);
                menuItemTxt.setPadding(TXT_PADDING_WHEN_IMG_MISSING, 0, 0, 0);
            } else {
                statusImg.setVisibility(View.VISIBLE);
                statusImg.setImageDrawable(statusImg.getResources().getDrawable(menuItem.getStatusImgSrcId()));
            }
            menuItemTxt.setText(menuItem.getItemTxt());
            setBGStyle(view, position);
            ViewEnableUtil.resumeViews(new View[]{menuItemImg, statusImg, menuItemTxt});
            view.setEnabled(true);
        }
        menuItemTxt.setText(menuItem.getItemTxt());
        setBGStyle(view, position);
        return view;
    }

    protected void setBGStyle(View view, int position) {
        if (position == 0) {
            view.setBackgroundResource(R.drawable.te_mobile_pop_up);
        } else {
            view.setBackgroundResource(R.drawable.te_mobile_pop_down);
        }
    }
}
