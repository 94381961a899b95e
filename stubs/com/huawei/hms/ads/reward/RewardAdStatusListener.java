package com.huawei.hms.ads.reward;

/**
 * Stand-in for the HMS ads kit: the events of a shown reward ad.
 */
public interface RewardAdStatusListener {

    void onRewardAdOpened();

    void onRewardAdFailedToShow(int errorCode);

    void onRewardAdClosed();

    void onRewarded(Reward reward);
}
