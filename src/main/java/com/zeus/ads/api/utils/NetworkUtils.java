/*
 * Lets ad code check connectivity by delegating to the core module's NetworkUtils, so both modules
 * use the same check.
 */
package com.zeus.ads.api.utils;

import android.content.Context;

/**
 * 广告模块的网络工具，使用核心模块的判断
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return com.zeus.core.impl.utils.NetworkUtils.isNetworkAvailable(context);
    }
}
