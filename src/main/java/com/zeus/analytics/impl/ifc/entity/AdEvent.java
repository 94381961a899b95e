/*
 * Set-only holder for one ad analytics event: setters fill the fields, and toString is the only
 * way the values are read back, which ZeusAnalyticsManager uses for logging. Most fields match
 * AdsEventInfo, but type and platform are plain strings here and there is no reward flag.
 */
package com.zeus.analytics.impl.ifc.entity;

/**
 * 广告统计事件
 */
public class AdEvent {

    private String adEvent;
    private String adScene;
    /**
     * Ad type as a string, where AdsEventInfo holds the AdType enum.
     */
    private String adType;
    /**
     * Platform as a string, where AdsEventInfo holds an AdPlatform.
     */
    private String adPlat;
    private String adPosId;
    private String adSourcePlat;
    private String adSourcePosId;
    private String adExtraPosId;
    private String adShowId;
    /**
     * Set through setIsBiddingAd; it prints as false when never set.
     */
    private boolean isBiddingAd;
    private String adSdkVersion;
    private String msg;
    private String currency;
    /**
     * revenue and ecpm stay at 0.0 when never set, so a logged 0.0 can mean either unset or zero.
     */
    private double revenue;
    private double ecpm;

    public void setAdEvent(String adEvent) {
        this.adEvent = adEvent;
    }

    public void setAdScene(String adScene) {
        this.adScene = adScene;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAdPlat(String adPlat) {
        this.adPlat = adPlat;
    }

    public void setAdPosId(String adPosId) {
        this.adPosId = adPosId;
    }

    public void setAdSourcePlat(String adSourcePlat) {
        this.adSourcePlat = adSourcePlat;
    }

    public void setAdSourcePosId(String adSourcePosId) {
        this.adSourcePosId = adSourcePosId;
    }

    public void setAdExtraPosId(String adExtraPosId) {
        this.adExtraPosId = adExtraPosId;
    }

    public void setAdShowId(String adShowId) {
        this.adShowId = adShowId;
    }

    public void setIsBiddingAd(boolean isBiddingAd) {
        this.isBiddingAd = isBiddingAd;
    }

    public void setAdSdkVersion(String adSdkVersion) {
        this.adSdkVersion = adSdkVersion;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setRevenue(double revenue) {
        this.revenue = revenue;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    @Override
    public String toString() {
        // Lists every field: strings are wrapped in single quotes and the flag and numbers are
        // not, so an unset string prints as 'null'.
        return "AdEvent{adEvent='" + adEvent + '\''
                + ", adScene='" + adScene + '\''
                + ", adType='" + adType + '\''
                + ", adPlat='" + adPlat + '\''
                + ", adPosId='" + adPosId + '\''
                + ", adSourcePlat='" + adSourcePlat + '\''
                + ", adSourcePosId='" + adSourcePosId + '\''
                + ", adExtraPosId='" + adExtraPosId + '\''
                + ", adShowId='" + adShowId + '\''
                + ", isBiddingAd=" + isBiddingAd
                + ", adSdkVersion='" + adSdkVersion + '\''
                + ", msg='" + msg + '\''
                + ", currency='" + currency + '\''
                + ", revenue=" + revenue
                + ", ecpm=" + ecpm
                + '}';
    }
}
