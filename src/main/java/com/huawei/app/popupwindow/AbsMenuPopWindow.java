/*
 * Base for the app's list popup menus. defaultInit builds the content view and creates
 * menuListView, so it must run before initMenuListView. initMenuListView attaches the adapter,
 * sends row clicks to each item's action, and measures the list height that subclasses use in
 * their own show. A static stack shared by all instances tracks shown windows: the three show
 * overrides push the window, dismiss takes it out, and disMissAllPop closes them newest first.
 */
package com.huawei.app.popupwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.huawei.TEMobile.R;
import com.huawei.app.packagegroup.MenuAdapter;
import com.huawei.app.packagegroup.MenuItem;

import java.util.Stack;

public abstract class AbsMenuPopWindow extends PopupWindow {
    /**
     * Created on the first show and shared by every subclass instance; a window shown twice is
     * pushed twice.
     */
    private static Stack<AbsMenuPopWindow> stackPop;

    protected ListView menuListView;

    protected Context mContext;

    protected View anchorView;

    protected int windowHeight = 0;

    protected AbsMenuPopWindow(Context context) {
        super(context);
        this.mContext = context;
    }

    protected void defaultInit(boolean bDefaultOnTouch) {
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.single_session_menu_layout,
                null);
        // Touches that reach the content view itself, and are not taken by a list row, close the
        // menu and are consumed.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        menuListView = (ListView) view.findViewById(R.id.menuListView);
        setContentView(view);
    }

    /**
     * Adds each row's unconstrained height (measure(0, 0) passes UNSPECIFIED specs) plus one
     * divider between each pair of rows: three 48px rows with a 2px divider give 144 + 4 = 148.
     * Subclasses read windowHeight afterwards to size and place the window.
     */
    protected void measureSize(ListAdapter adapter) {
        int size = adapter.getCount();
        int totalHeight = 0;

        for (int i = 0; i < size; i++) {
            View childView = adapter.getView(i, null, menuListView);
            if (childView != null) {
                childView.measure(0, 0);
                totalHeight += childView.getMeasuredHeight();
            }
        }
        android.view.ViewGroup.LayoutParams layoutParams = menuListView
                .getLayoutParams();
        layoutParams.height = totalHeight
                + (menuListView.getDividerHeight() * (size - 1));
        menuListView.setLayoutParams(layoutParams);

        windowHeight = layoutParams.height;
    }

    public void initMenuListView(MenuAdapter adapter) {
        menuListView.setAdapter(adapter);
        menuListView.setItemsCanFocus(false);
        menuListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        menuListView
                .setOnItemClickListener(new ListView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        MenuItem menuItem = (MenuItem) menuListView
                                .getAdapter().getItem(position);
                        // Items marked to dismiss close this menu before their action runs, so
                        // anything the action opens appears after this one is gone.
                        if (menuItem != null) {
                            if (menuItem.isDismiss()) {
                                dismiss();
                            }
                            menuItem.getAction().start();
                        }
                    }
                });
        measureSize(adapter);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (stackPop != null && !stackPop.isEmpty()) {
            stackPop.remove(this);
            if (stackPop.isEmpty()) {
                stackPop.clear();
            }
        }
    }

    public abstract void show(View anchor);

    /**
     * close all opening popup.
     */
    public static void disMissAllPop() {
        if (stackPop != null && !stackPop.isEmpty()) {
            int size = stackPop.size();
            // The count is fixed before the loop, and each window is popped before its dismiss
            // runs, so dismiss usually finds nothing to remove. If the same window was pushed
            // twice, its dismiss removes the other copy, and the empty check then stops the loop
            // early.
            for (int i = 0; i < size; i++) {
                if (stackPop.isEmpty()) {
                    break;
                }
                stackPop.pop().dismiss();
            }
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        addPopInStack();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        addPopInStack();
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        addPopInStack();
    }

    private void addPopInStack() {
        if (stackPop == null) {
            stackPop = new Stack<AbsMenuPopWindow>();
        }
        stackPop.push(this);
    }
}
