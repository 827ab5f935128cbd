package com.huawei.app.ui;

/**
 * One picture of the picture grid: its path and whether it is picked.
 */
public class ImgShowActivityPath {
    private String imgPath;

    private boolean selected;

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
