/*
 * Ties presence to the connection. Going offline empties StatusManager, and coming back online
 * resubscribes, but only between initialize and unInitialize.
 */
package com.huawei.global.contact;

import com.huawei.common.LogUI;
import com.huawei.contacts.StatusManager;
import com.huawei.service.eSpaceService;

/**
 * Keeps the contacts' presence in step with the account's connection.
 */
public final class ContactStatusFunction {
    private static final ContactStatusFunction INS = new ContactStatusFunction();

    /**
     * Volatile because the flag is written by initialize and unInitialize and read by
     * onContactStatusChanged, possibly from other threads.
     */
    private volatile boolean active = false;

    private ContactStatusFunction() {
    }

    public static ContactStatusFunction getInstance() {
        return INS;
    }

    public void initialize() {
        active = true;
    }

    public void unInitialize() {
        active = false;
        StatusManager.getInstance().clearAll();
    }

    /**
     * @param isOnline false drops all presence; true subscribes to presence again
     */
    public void onContactStatusChanged(boolean isOnline) {
        // Presence is cleared even while inactive.
        if (!isOnline) {
            StatusManager.getInstance().clearAll();
            return;
        }
        eSpaceService service = eSpaceService.getService();
        // Resubscribes only while active and while the service and its callManager exist;
        // otherwise the call is dropped without notice.
        if (active && service != null && service.callManager != null) {
            LogUI.i("subscribe presence again");
            service.callManager.tupSubscribeStatePresence();
        }
    }
}
