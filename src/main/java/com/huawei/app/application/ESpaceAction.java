package com.huawei.app.application;

/**
 * The work a menu item does when it is picked.
 */
public abstract class ESpaceAction {
    /**
     * Runs the action.
     */
    public abstract void start();
}
