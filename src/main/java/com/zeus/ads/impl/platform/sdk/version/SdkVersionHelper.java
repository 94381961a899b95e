package com.zeus.ads.impl.platform.sdk.version;

import com.huawei.hms.ads.HwAds;
import com.zeus.ads.api.plugin.AdPlatform;

/**
 * 广告平台SDK版本号
 */
public class SdkVersionHelper {

    /**
     * @return the platform's SDK version, "" for null
     */
    public static String getSdkVersion(AdPlatform platform) {
        if (platform == AdPlatform.HUAWEI_AD) {
            return HwAds.getSDKVersion();
        }
        return "";
    }
}
