/*
 * contain is false for a null array. A null value matches a null element, because List.contains
 * compares with null-aware equals.
 */
package com.zeus.core.impl.utils;

import java.util.Arrays;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 数组中是否包含该字符串
     */
    public static boolean contain(String[] array, String value) {
        return array != null && Arrays.asList(array).contains(value);
    }
}
