package com.huawei.hms.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;

/**
 * Stand-in for the HMS ads kit: a banner view. loadAd answers on the main looper: for a non-empty
 * ad id the banner shows the ad id as text and calls onAdLoaded, for an empty one onAdFailed(1).
 * A click on the banner gives onAdClicked, a long press (the user closing the banner) onAdClosed.
 * There is no timed refresh: each loadAd shows one ad.
 */
public class BannerView extends FrameLayout {

    private String mAdId;
    private AdListener mListener = new AdListener();

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> mListener.onAdClicked());
        setOnLongClickListener(v -> {
            mListener.onAdClosed();
            return true;
        });
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void setAdId(String adId) {
        mAdId = adId;
    }

    public void setBannerAdSize(BannerAdSize size) {
        // Only one size exists; the banner takes the size its container gives it.
    }

    public void setBannerRefresh(long seconds) {
        // Not simulated: see the class comment.
    }

    public void loadAd(AdParam adParam) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(mAdId)) {
                // 1: the request names no ad id
                mListener.onAdFailed(1);
                return;
            }
            removeAllViews();
            TextView text = new TextView(getContext());
            text.setText(mAdId);
            addView(text);
            mListener.onAdLoaded();
        });
    }

    public void destroy() {
        removeAllViews();
        mListener = new AdListener();
    }
}
