package com.huawei.pic;

import java.util.Comparator;

/**
 * Orders pictures newest first by their modification date; pictures without a readable date go
 * last.
 */
public class ImageComparator implements Comparator<PicBean> {
    @Override
    public int compare(PicBean first, PicBean second) {
        long firstDate = toLong(first.getDateModified());
        long secondDate = toLong(second.getDateModified());
        return firstDate == secondDate ? 0 : (firstDate > secondDate ? -1 : 1);
    }

    private static long toLong(String value) {
        if (value == null) {
            return Long.MIN_VALUE;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return Long.MIN_VALUE;
        }
    }
}
