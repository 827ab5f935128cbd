package com.huawei.app.view;

public interface PullDownController
{
    /**
     * Whether the tab is visible
     */
    boolean isTabVisible();

    /**
     * Sets the state that isTabVisible reports.
     */
    void setTabvisible(boolean visible);

    void pullDownEnd();

    void pullDownStart();

    boolean isMoveEnabled();
}
