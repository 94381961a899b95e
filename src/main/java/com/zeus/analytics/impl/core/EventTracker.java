/*
 * Singleton that records custom events by writing the event name and its values to the debug log;
 * nothing is sent anywhere else.
 */
package com.zeus.analytics.impl.core;

import com.zeus.log.api.LogUtils;

import java.util.Arrays;

/**
 * 自定义事件统计，记录到日志
 */
public class EventTracker {

    private static final String TAG = EventTracker.class.getName();

    private static final EventTracker sInstance = new EventTracker();

    public static EventTracker getInstance() {
        return sInstance;
    }

    /**
     * Arrays.toString renders the values as [a, b], or as null when the varargs array itself is
     * null.
     */
    public void track(String event, String... values) {
        LogUtils.d(TAG, "[track] " + event + " " + Arrays.toString(values));
    }
}
