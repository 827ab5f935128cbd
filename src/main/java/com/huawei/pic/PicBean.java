package com.huawei.pic;

/**
 * One picture of the media store, as read by PictureUtil: its file, size, name, date and
 * dimensions.
 */
public class PicBean {
    private String path;

    /**
     * File size in bytes.
     */
    private long size;

    private String displayname;

    /**
     * Last modification time as the media store gives it, in seconds since the epoch.
     */
    private String dateModified;

    private int width;

    private int height;

    /**
     * Where the picture is stored: 0 internal, 1 external storage.
     */
    private int position;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public String getDateModified() {
        return dateModified;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
