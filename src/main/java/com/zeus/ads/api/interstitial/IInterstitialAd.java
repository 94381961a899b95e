/*
 * Interstitial contract, also used for native interstitials: load through OnAdLoadListener, check
 * isReady, then show with a scene and an isReward flag.
 */
package com.zeus.ads.api.interstitial;

import android.app.Activity;

import com.zeus.ads.api.plugin.OnAdLoadListener;

/**
 * 插屏广告（也用于信息流插屏）
 */
public interface IInterstitialAd {
    void setAdListener(IInterstitialAdListener listener);

    void setAdScene(String scene);

    boolean isReady();

    void load(OnAdLoadListener listener);

    void show(Activity activity, String scene, boolean isReward);

    void destroy();
}
