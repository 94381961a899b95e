/*
 * isNumber accepts an optional minus sign and digits with an optional fraction: "-12.5" passes,
 * "+3" and "1e3" do not. parseLong maps any unparseable text, null included, to 0.
 */
package com.zeus.core.impl.utils;

/**
 * 数字工具
 */
public class NumberUtils {

    /**
     * 是否是数字（可带负号和小数部分）
     */
    public static boolean isNumber(String str) {
        return str != null && str.matches("-?\\d+(\\.\\d+)?");
    }

    /**
     * 解析失败返回0
     */
    public static long parseLong(String str) {
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
