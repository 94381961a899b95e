/*
 * Rewarded video callbacks: error, show and close events with the platform and scene, plus reward
 * granted or failed; there is no click event.
 */
package com.zeus.ads.api.reward;

import com.zeus.ads.api.plugin.AdPlatform;

/**
 * 激励视频广告回调
 */
public interface IRewardVideoAdListener {
    void onAdError(int code, String msg);

    void onAdShow(AdPlatform adPlatform, String scene);

    void onAdClose(AdPlatform adPlatform, String scene);

    void onAdReward();

    void onAdRewardFailed();
}
