/*
 * Splash callbacks: loaded or error, then show, click and close events carrying the platform and
 * scene.
 */
package com.zeus.ads.api.splash;

import com.zeus.ads.api.plugin.AdPlatform;

/**
 * 开屏广告回调
 */
public interface ISplashAdListener {
    void onAdLoaded();

    void onAdError(int code, String msg);

    void onAdShow(AdPlatform adPlatform, String scene);

    void onAdClick(AdPlatform adPlatform, String scene);

    void onAdClose(AdPlatform adPlatform, String scene);
}
