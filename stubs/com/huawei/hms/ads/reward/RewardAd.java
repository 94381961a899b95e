package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.VideoConfiguration;

/**
 * Stand-in for the HMS ads kit: a reward video ad. loadAd answers on the main looper:
 * onRewardedLoaded for a non-empty ad id, onRewardAdFailedToLoad(1) for an empty one. show opens
 * a plain dialog standing for the video, showing the ad id: its appearing gives onRewardAdOpened.
 * Its "Watch to end" button plays the video to its end, which gives onRewarded, then closes;
 * "Skip" (or back) closes without a reward. Closing gives onRewardAdClosed. With an empty ad id
 * show gives onRewardAdFailedToShow(1) instead.
 */
public class RewardAd {

    private final String mAdId;

    public RewardAd(Context context, String adId) {
        mAdId = adId;
    }

    public void loadAd(AdParam adParam, RewardAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(mAdId)) {
                // 1: the request names no ad id
                listener.onRewardAdFailedToLoad(1);
            } else {
                listener.onRewardedLoaded();
            }
        });
    }

    public void setVideoConfiguration(VideoConfiguration configuration) {
        // The dialog plays no real video.
    }

    public void show(Activity activity, RewardAdStatusListener listener) {
        if (TextUtils.isEmpty(mAdId)) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onRewardAdFailedToShow(1));
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(mAdId)
                .setPositiveButton("Watch to end", (d, which) -> listener.onRewarded(new Reward()))
                .setNegativeButton("Skip", null)
                .setOnDismissListener(d -> listener.onRewardAdClosed())
                .create();
        dialog.setOnShowListener(d -> listener.onRewardAdOpened());
        dialog.show();
    }
}
