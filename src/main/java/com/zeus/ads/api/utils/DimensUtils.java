/*
 * Converts dp to whole pixels for ad layouts.
 */
package com.zeus.ads.api.utils;

import android.content.Context;

/**
 * 尺寸转换
 */
public class DimensUtils {

    /**
     * dp转px，四舍五入
     */
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds the result: 50dp at density 2.75 gives 137.5 + 0.5
        // = 138.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
