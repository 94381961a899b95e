package com.zeus.ads.api.plugin;

/**
 * 广告平台
 */
public enum AdPlatform {
    HUAWEI_AD("huawei");

    private final String mValue;

    AdPlatform(String value) {
        mValue = value;
    }

    /**
     * Platform name sent with ad events.
     */
    public String getValue() {
        return mValue;
    }
}
