package com.huawei.pic;

import java.util.ArrayList;

/**
 * One picture folder: its name and the paths of the pictures in it.
 */
public class PicFileTraversal {
    private String filename;

    private ArrayList<String> filecontent = new ArrayList<String>(0);

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public ArrayList<String> getFilecontent() {
        return filecontent;
    }
}
