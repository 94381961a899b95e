package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

/**
 * Stand-in for the HMS ads kit: loads native ads. loadAd answers on the main looper: for a
 * non-empty ad id the loaded listener gets a new NativeAd made from the ad id (see NativeAd for
 * the rule), for an empty one the ad listener gets onAdFailed(1).
 */
public class NativeAdLoader {

    private final Builder mBuilder;

    private NativeAdLoader(Builder builder) {
        mBuilder = builder;
    }

    public void loadAd(AdParam adParam) {
        Builder b = mBuilder;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(b.mAdId)) {
                // 1: the request names no ad id
                b.mAdListener.onAdFailed(1);
            } else {
                b.mLoadedListener.onNativeAdLoaded(new NativeAd(b.mAdId, b.mAdListener));
            }
        });
    }

    public static class Builder {

        private final String mAdId;
        private NativeAd.NativeAdLoadedListener mLoadedListener;
        private AdListener mAdListener = new AdListener();

        public Builder(Context context, String adId) {
            mAdId = adId;
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            mLoadedListener = listener;
            return this;
        }

        public Builder setAdListener(AdListener listener) {
            mAdListener = listener;
            return this;
        }

        public Builder setNativeAdOptions(NativeAdConfiguration configuration) {
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
