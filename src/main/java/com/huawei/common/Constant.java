package com.huawei.common;

/**
 * Process-wide flags of the current session.
 */
public final class Constant {
    /** Account name used by anonymous logins. */
    public static final String ANONYMOUS_ACCOUNT = "_ANONYMITY_";

    private static volatile boolean anonymousAccount = false;

    private static volatile boolean needToDelete = false;

    private Constant() {
    }

    public static boolean isAnonymousAccount() {
        return anonymousAccount;
    }

    public static void setAnonymousAccount(boolean isAnonymous) {
        anonymousAccount = isAnonymous;
    }

    /**
     * Set before a user logout. DataManager.uninit reads it to drop the local data of an
     * anonymous session.
     */
    public static boolean isNeedToDelete() {
        return needToDelete;
    }

    public static void setNeedToDelete(boolean isNeedToDelete) {
        needToDelete = isNeedToDelete;
    }
}
