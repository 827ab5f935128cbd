/*
 * Wraps one TupCall and reports its call id as text.
 */
package com.huawei.voip;

import tupsdk.TupCall;

/**
 * A call CallManager has placed.
 */
public class CallSession {
    private final TupCall tupCall;

    CallSession(TupCall tupCall) {
        this.tupCall = tupCall;
    }

    public String getCallID() {
        return String.valueOf(tupCall.getCallId());
    }
}
