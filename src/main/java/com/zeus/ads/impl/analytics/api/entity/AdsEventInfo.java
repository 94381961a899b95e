/*
 * Mutable record of one ad event, filled in field by field and then passed to
 * ZeusAdsAnalytics.adEvent.
 */
package com.zeus.ads.impl.analytics.api.entity;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;

/**
 * 广告事件信息
 */
public class AdsEventInfo {
    public String eventName;
    public String scene;
    public AdType adType;
    public AdPlatform adPlat;
    public String adPosId;
    public String adSourcePlat;
    public String adSourcePosId;
    public String adExtraPosId;
    public String adShowId;
    public boolean isBiddingAd;
    public String adSdkVersion;
    public String msg;
    public boolean isReward;
    public String currency;
    public double revenue;
    public double ecpm;

    /**
     * Prints only the identifying fields plus isReward and msg; source platform, bidding, SDK
     * version, currency, revenue and ecpm stay out of the log line.
     */
    @Override
    public String toString() {
        return "AdsEventInfo{eventName=" + eventName + ",scene=" + scene + ",adType=" + adType + ",adPlat=" + adPlat
                + ",adPosId=" + adPosId + ",isReward=" + isReward + ",msg=" + msg + "}";
    }
}
