/*
 * Wraps System.currentTimeMillis, the milliseconds since the Unix epoch, in one place.
 */
package com.zeus.core.impl.utils;

/**
 * 时间工具
 */
public class DateUtils {

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
