/*
 * Logs each ad event at debug level through its toString; the class keeps no state and sends
 * nothing further.
 */
package com.zeus.analytics.impl.ifc;

import com.zeus.analytics.impl.ifc.entity.AdEvent;
import com.zeus.log.api.LogUtils;

/**
 * 统计入口，事件记录到日志
 */
public class ZeusAnalyticsManager {

    private static final String TAG = ZeusAnalyticsManager.class.getName();

    public static void adEvent(AdEvent event) {
        LogUtils.d(TAG, "[ad event] " + event);
    }
}
