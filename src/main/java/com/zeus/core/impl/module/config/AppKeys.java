/*
 * Reads the app key from the zeus_app_key manifest meta-data on each call; it is null when absent.
 */
package com.zeus.core.impl.module.config;

import com.zeus.core.impl.utils.ParamsUtils;

/**
 * 应用密钥，来自设置 zeus_app_key。
 */
public class AppKeys {

    public static String getKey() {
        return ParamsUtils.getString("zeus_app_key");
    }
}
