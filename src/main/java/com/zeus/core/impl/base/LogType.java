/*
 * Category tag for DebugLogManager lines; payment platform is the only category.
 */
package com.zeus.core.impl.base;

/**
 * 调试日志类型
 */
public enum LogType {
    PAY_PLAT
}
