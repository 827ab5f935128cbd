package com.huawei.utils;

import java.util.Timer;

/**
 * A named timer thread.
 */
public class TeTimer extends Timer {
    public TeTimer(String name) {
        super(name);
    }
}
