// Stand-in for the vendor key-management library: the main and spare key-store files.
package com.company;

public class KmcKeyStoreFileName {
    private String fileNameMain;
    private String fileNameSpare;

    public String getFileNameMain() {
        return fileNameMain;
    }

    public void setFileNameMain(String fileNameMain) {
        this.fileNameMain = fileNameMain;
    }

    public String getFileNameSpare() {
        return fileNameSpare;
    }

    public void setFileNameSpare(String fileNameSpare) {
        this.fileNameSpare = fileNameSpare;
    }
}
