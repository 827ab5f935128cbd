package com.huawei.app.packagegroup;

import com.huawei.app.application.ESpaceAction;

/**
 * One row of a popup menu: an image (or label) resource, a text and the action it runs.
 */
public class MenuItem {
    /**
     * resource of the item image, -1 for none
     */
    private int itemImgSrcId;

    /**
     * resource of the status image, -1 for none
     */
    private int statusImgSrcId = -1;

    private String itemTxt;

    private ESpaceAction action;

    /**
     * whether the menu closes before the action runs
     */
    private boolean dismiss = true;

    public MenuItem(int itemImgSrcId, String itemTxt, ESpaceAction action) {
        this.itemImgSrcId = itemImgSrcId;
        this.itemTxt = itemTxt;
        this.action = action;
    }

    public int getItemImgSrcId() {
        return itemImgSrcId;
    }

    public void setItemImgSrcId(int itemImgSrcId) {
        this.itemImgSrcId = itemImgSrcId;
    }

    public int getStatusImgSrcId() {
        return statusImgSrcId;
    }

    public String getItemTxt() {
        return itemTxt;
    }

    public ESpaceAction getAction() {
        return action;
    }

    public boolean isDismiss() {
        return dismiss;
    }
}
