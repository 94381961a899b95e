/*
 * Callbacks for one banner ad: a load result or an error, then show, click and close events that
 * carry the platform and scene.
 */
package com.zeus.ads.api.banner;

import com.zeus.ads.api.plugin.AdPlatform;

/**
 * Banner广告回调
 */
public interface IBannerAdListener {
    void onAdLoaded();

    void onAdError(int code, String msg);

    void onAdShow(AdPlatform adPlatform, String scene);

    void onAdClick(AdPlatform adPlatform, String scene);

    void onAdClose(AdPlatform adPlatform, String scene);
}
