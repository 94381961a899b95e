/*
 * Rewarded video contract: load through OnAdLoadListener, check isReady, then show; the reward
 * outcome reaches the IRewardVideoAdListener set here.
 */
package com.zeus.ads.api.reward;

import android.app.Activity;

import com.zeus.ads.api.plugin.OnAdLoadListener;

/**
 * 激励视频广告
 */
public interface IRewardVideoAd {
    void setAdListener(IRewardVideoAdListener listener);

    void setAdScene(String scene);

    boolean isReady();

    void load(OnAdLoadListener listener);

    void show(Activity activity, String scene);

    void destroy();
}
