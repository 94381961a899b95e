/*
 * Writes developer debug lines as [type][result] message at debug level, for example
 * [PAY_PLAT][OK] init done.
 */
package com.zeus.core.impl;

import com.zeus.core.impl.base.LogResult;
import com.zeus.core.impl.base.LogType;
import com.zeus.log.api.LogUtils;

/**
 * 开发者调试日志（插件初始化状态等）
 */
public class DebugLogManager {

    private static final String TAG = DebugLogManager.class.getName();

    public static void log(LogType type, LogResult result, String msg) {
        LogUtils.d(TAG, "[" + type + "][" + result + "] " + msg);
    }
}
