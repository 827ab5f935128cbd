package com.huawei.app.packagegroup;

/**
 * One entry of the file browser: a folder or a file of a known kind.
 */
public class FileItem {
    /**
     * kinds of entries, each shown with its own icon
     */
    public enum Type {
        DIR, CSV, WORD, EXCEL, PPT, PDF, CER, PEM, OTHER
    }

    private final Type type;

    private final String name;

    /**
     * folder holding the file; set for search results only
     */
    private String path;

    public FileItem(Type type, String name) {
        this.type = type;
        this.name = name;
    }

    public Type getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
