package com.huawei.hms.ads.reward;

/**
 * Stand-in for the HMS ads kit: the load result of a reward ad.
 */
public interface RewardAdLoadListener {

    void onRewardedLoaded();

    void onRewardAdFailedToLoad(int errorCode);
}
