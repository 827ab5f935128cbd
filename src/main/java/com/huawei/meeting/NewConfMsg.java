/*
 * Holds everything needed to join one data conference. The DataconfParams is fixed by the
 * constructor, and every other field starts at null or 0 until its setter runs. Only annoPath,
 * componentFlag and option can be read back through getters. toString prints the conference id and
 * most of the settings. clear() drops the references but keeps the numbers.
 */
package com.huawei.meeting;

import confctrl.object.DataconfParams;

/**
 * What DataConference needs to join one data conference.
 */
public class NewConfMsg {
    /**
     * Set only by the constructor and kept until clear(); toString reads only its conference id.
     */
    private DataconfParams confUriData;

    private String annoPath;

    private int componentFlag;

    private int option;

    private String confLogPath;

    private String confTempDir;

    private int deviceType;

    private int nHmeLevel;

    private int nSdkLevel;

    private int xDpi;

    private int yDpi;

    public NewConfMsg(DataconfParams confUriData) {
        this.confUriData = confUriData;
    }

    public DataconfParams getConfUriData() {
        return confUriData;
    }

    public String getAnnoPath() {
        return annoPath;
    }

    public void setAnnoPath(String annoPath) {
        this.annoPath = annoPath;
    }

    public int getComponentFlag() {
        return componentFlag;
    }

    public void setComponentFlag(int componentFlag) {
        this.componentFlag = componentFlag;
    }

    public int getOption() {
        return option;
    }

    public void setOption(int option) {
        this.option = option;
    }

    public void setConfLogPath(String confLogPath) {
        this.confLogPath = confLogPath;
    }

    public void setConfTempDir(String confTempDir) {
        this.confTempDir = confTempDir;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setnHmeLevel(int nHmeLevel) {
        this.nHmeLevel = nHmeLevel;
    }

    public void setnSdkLevel(int nSdkLevel) {
        this.nSdkLevel = nSdkLevel;
    }

    public void setxDpi(int xDpi) {
        this.xDpi = xDpi;
    }

    public void setyDpi(int yDpi) {
        this.yDpi = yDpi;
    }

    /**
     * Forgets the conference this message was for.
     */
    public void clear() {
        // Only object references are dropped; componentFlag, option, deviceType, both levels and
        // the DPI keep their values and still print afterwards.
        confUriData = null;
        annoPath = null;
        confLogPath = null;
        confTempDir = null;
    }

    @Override
    public String toString() {
        // The null check keeps toString working after clear(), where the id prints as "null".
        // annoPath is not printed, and the DPI prints as width x height, e.g. "dpi=320x480".
        return "NewConfMsg [confId=" + (null == confUriData ? null : confUriData.getConfId())
                + ", componentFlag=" + componentFlag + ", option=" + option + ", deviceType=" + deviceType
                + ", hmeLevel=" + nHmeLevel + ", sdkLevel=" + nSdkLevel + ", dpi=" + xDpi + "x" + yDpi
                + ", logPath=" + confLogPath + ", tempDir=" + confTempDir + "]";
    }
}
