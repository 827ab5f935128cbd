package com.huawei.util;

/**
 * Narrowing number casts that clamp to the target range instead of wrapping.
 */
public final class NumberCastUtil {
    private NumberCastUtil() {
    }

    public static int getInt(long value) {
        if (value > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        if (value < Integer.MIN_VALUE) {
            return Integer.MIN_VALUE;
        }
        return (int) value;
    }

    /**
     * Drops the fraction; NaN gives 0 and out-of-range values the nearest int.
     */
    public static int getInt(float value) {
        return (int) value;
    }

    public static double getDouble(int value) {
        return value;
    }
}
