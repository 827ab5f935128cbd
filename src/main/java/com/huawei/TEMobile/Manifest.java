/*
 * Declares a single permission name constant inside a nested permission holder class.
 */
package com.huawei.TEMobile;

public final class Manifest {
    public static final class permission {
        public static final String TEMobile = "com.huawei.TEMobile";
    }
}
