package com.zeus.ads.impl.platform.sdk.version;

import com.zeus.ads.api.plugin.AdPlatform;

/**
 * 广告平台SDK版本号
 */
public class SdkVersionHelper {

    /**
     * Version of the ads library the Huawei plugin is built against.
     */
    private static final String HUAWEI_AD_SDK_VERSION = "1.0.0";

    /**
     * @return the platform's SDK version, "" for null
     */
    public static String getSdkVersion(AdPlatform platform) {
        if (platform == AdPlatform.HUAWEI_AD) {
            return HUAWEI_AD_SDK_VERSION;
        }
        return "";
    }
}
