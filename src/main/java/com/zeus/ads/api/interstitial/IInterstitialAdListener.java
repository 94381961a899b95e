/*
 * Interstitial callbacks: error, show, click and close carry the platform and scene, while
 * onAdReward and onAdRewardFailed report the reward outcome with no arguments.
 */
package com.zeus.ads.api.interstitial;

import com.zeus.ads.api.plugin.AdPlatform;

/**
 * 插屏广告回调
 */
public interface IInterstitialAdListener {
    void onAdError(int code, String msg);

    void onAdShow(AdPlatform adPlatform, String scene);

    void onAdClick(AdPlatform adPlatform, String scene);

    void onAdClose(AdPlatform adPlatform, String scene);

    void onAdReward();

    void onAdRewardFailed();
}
