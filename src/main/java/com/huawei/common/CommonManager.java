package com.huawei.common;

import com.huawei.logic.CVoip;

/**
 * Holds the single CVoip created when the service is bound.
 */
public final class CommonManager {
    private static final CommonManager INS = new CommonManager();

    private volatile CVoip voip;

    private CommonManager() {
    }

    public static CommonManager getInstance() {
        return INS;
    }

    public CVoip getVoip() {
        return voip;
    }

    public void setVoip(CVoip voip) {
        this.voip = voip;
    }
}
