package com.huawei.utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Array helpers.
 */
public final class ArraysUtil {
    private ArraysUtil() {
    }

    /**
     * @return a shuffled copy of the array (null for null)
     */
    public static String[] randomSort(String[] array) {
        if (null == array) {
            return null;
        }
        List<String> list = Arrays.asList(array.clone());
        Collections.shuffle(list);
        return list.toArray(new String[list.size()]);
    }
}
