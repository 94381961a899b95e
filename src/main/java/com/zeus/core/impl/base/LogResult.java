/*
 * Outcome tag for DebugLogManager lines: unknown, ok or error.
 */
package com.zeus.core.impl.base;

/**
 * 调试日志结果
 */
public enum LogResult {
    UNKNOWN, OK, ERROR
}
