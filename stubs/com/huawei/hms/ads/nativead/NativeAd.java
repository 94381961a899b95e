package com.huawei.hms.ads.nativead;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.Image;
import com.huawei.hms.ads.VideoOperator;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the HMS ads kit: a loaded native ad, made from its ad id by this rule:
 * - creative type: the number formed by the ad id's trailing digits, at most the last three
 *   ("native_107" gives 107, "ad_1102" gives 102); an id not ending in a digit gives 0, which no
 *   layout serves;
 * - title: the ad id; ad source: none (null);
 * - images: three for the three-image types (last two digits 08), else one; each a solid colour
 *   computed from the ad id and its index; the media content is the first image's drawable;
 * - call to action: "Install" for app ads (last two digits 06), else "Open";
 * - video: types whose last two digits are 03 or 06 have one, which plays start, play, end (posted
 *   on the main looper) when a lifecycle listener is set.
 * Clicks (NativeView) reach the loader's AdListener.onAdClicked, a dislike (a long press on the
 * NativeView) the DislikeAdListener; after destroy neither is called.
 */
public class NativeAd {

    private final String mAdId;
    private final int mCreativeType;
    private final List<Image> mImages = new ArrayList<>();
    private AdListener mAdListener;
    private DislikeAdListener mDislikeAdListener;

    NativeAd(String adId, AdListener adListener) {
        mAdId = adId;
        mAdListener = adListener;
        int start = adId.length();
        while (start > 0 && start > adId.length() - 3 && Character.isDigit(adId.charAt(start - 1))) {
            start--;
        }
        mCreativeType = start < adId.length() ? Integer.parseInt(adId.substring(start)) : 0;
        int count = mCreativeType % 100 == 8 ? 3 : 1;
        for (int i = 0; i < count; i++) {
            final Drawable drawable = new ColorDrawable(0xFF000000 | (adId + i).hashCode());
            mImages.add(() -> drawable);
        }
    }

    public int getCreativeType() {
        return mCreativeType;
    }

    public Drawable getMediaContent() {
        return mImages.get(0).getDrawable();
    }

    public String getCallToAction() {
        return mCreativeType % 100 == 6 ? "Install" : "Open";
    }

    public String getTitle() {
        return mAdId;
    }

    public String getAdSource() {
        return null;
    }

    public List<Image> getImages() {
        return mImages;
    }

    public void setDislikeAdListener(DislikeAdListener listener) {
        mDislikeAdListener = listener;
    }

    public VideoOperator getVideoOperator() {
        return new VideoOperator() {
            @Override
            public boolean hasVideo() {
                return mCreativeType % 100 == 3 || mCreativeType % 100 == 6;
            }

            @Override
            public void setVideoLifecycleListener(VideoLifecycleListener listener) {
                if (hasVideo()) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        listener.onVideoStart();
                        listener.onVideoPlay();
                        listener.onVideoEnd();
                    });
                }
            }
        };
    }

    public void destroy() {
        mAdListener = null;
        mDislikeAdListener = null;
    }

    void click() {
        if (mAdListener != null) {
            mAdListener.onAdClicked();
        }
    }

    void dislike() {
        if (mDislikeAdListener != null) {
            mDislikeAdListener.onAdDisliked();
        }
    }

    public interface NativeAdLoadedListener {

        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
