/*
 * Single entry point for ad events: each AdsEventInfo goes unchanged to
 * AdEventReporter.reportAdEvent.
 */
package com.zeus.ads.impl.analytics.api;

import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.ads.impl.event.AdEventReporter;

/**
 * 广告事件统计入口
 */
public class ZeusAdsAnalytics {

    public static void adEvent(AdsEventInfo info) {
        AdEventReporter.reportAdEvent(info);
    }
}
