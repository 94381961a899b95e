package com.huawei.hms.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the HMS ads kit: an interstitial ad. loadAd answers on the main looper: onAdLoaded
 * for a non-empty ad id, onAdFailed(1) for an empty one. show opens a plain dialog showing the ad
 * id: its appearing gives onAdOpened and onAdImpression, its "Open" button onAdClicked, and its
 * closing (either button or back) onAdClosed. A shown ad is used up; without a loaded ad show
 * does nothing.
 */
public class InterstitialAd {

    private String mAdId;
    private AdListener mListener = new AdListener();
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdId(String adId) {
        mAdId = adId;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void loadAd(AdParam adParam) {
        new Handler(Looper.getMainLooper()).post(() -> {
            mLoaded = !TextUtils.isEmpty(mAdId);
            if (mLoaded) {
                mListener.onAdLoaded();
            } else {
                // 1: the request names no ad id
                mListener.onAdFailed(1);
            }
        });
    }

    public void setVideoConfiguration(VideoConfiguration configuration) {
        // No video plays in the stand-in.
    }

    public void show(Activity activity) {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(mAdId)
                .setPositiveButton("Open", (d, which) -> mListener.onAdClicked())
                .setNegativeButton("Close", null)
                .setOnDismissListener(d -> mListener.onAdClosed())
                .create();
        dialog.setOnShowListener(d -> {
            mListener.onAdOpened();
            mListener.onAdImpression();
        });
        dialog.show();
    }
}
