/*
 * Wraps the HMS InterstitialAd in the IFullScreenVideoAd interface, turning the SDK's listener
 * callbacks into calls on the app's listeners and into analytics events. load() checks, in order,
 * whether an ad is showing, already loaded or still loading, and whether the network is up. Only
 * then does it call loadAd and start an 8-second timer that clears the loading flag. The inner
 * listener cancels that timer and updates the shared flags mReady, mLoading, mShowing and
 * mLoadingAd, and show() goes ahead only after onAdLoaded has set mReady. A one-shot
 * OnAdLoadListener gets the result of the pending load, while the long-lived
 * IFullScreenVideoAdListener gets show, click and close events, plus failures that arrive when no
 * load listener is waiting.
 */
package com.zeus.ads.huawei;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.openalliance.ad.inter.HiAd;
import com.zeus.ads.api.ZeusAds;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAd;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.api.utils.NetworkUtils;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.log.api.LogUtils;

public class HuaweiInterstitialVideoAd implements IFullScreenVideoAd {

    private static final String TAG = HuaweiInterstitialVideoAd.class.getName();

    /**
     * Message code for the load timer posted in load(); when it arrives, the handler only clears
     * mLoading.
     */
    private static final int LOADING_TIMEOUT = 1;
    private InterstitialAd mInterstitialAd;
    private String mPosId;
    /**
     * Set true only by onAdLoaded and cleared by show() and onAdOpened, so each successful load
     * allows at most one show() call.
     */
    private boolean mReady = false;
    /**
     * True from onAdOpened until onAdClosed or destroy(); while set, isReady() returns false and
     * load() refuses new requests.
     */
    private boolean mShowing = false;
    private IFullScreenVideoAdListener mListener;
    private Handler mHandler;
    /**
     * Reset at each show() and set when the ad is clicked.
     */
    private boolean mOnReward = false;
    /**
     * Guards against overlapping load requests; cleared by onAdLoaded, onAdFailed, onAdOpened or
     * the 8-second timer.
     */
    private boolean mLoading = false;
    /**
     * Marks that the outstanding SDK load came from load(), so the success or failure analytics
     * events are sent only for those requests.
     */
    private boolean mLoadingAd;
    /**
     * One-shot callback for the pending load; it is nulled as soon as onAdLoaded or onAdFailed has
     * called it.
     */
    private OnAdLoadListener mOnAdLoadListener;
    private String mScene;

    public HuaweiInterstitialVideoAd(Activity activity, String posId) {
        mPosId = posId;

        HiAd.getInstance(activity.getApplicationContext()).enableUserInfo(true);

        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdId(mPosId);
        mInterstitialAd.setAdListener(new InterstitialAdListener());

        // Clears the loading flag when a load request does not finish in time.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == LOADING_TIMEOUT) {
                    mLoading = false;
                }
            }
        };

    }

    @Override
    public void setAdListener(IFullScreenVideoAdListener listener) {
        mListener = listener;
    }

    @Override
    public void setAdScene(String scene) {
        mScene = scene;
    }

    @Override
    public boolean isReady() {
        // Ready means three things: nothing on screen, the SDK reports isLoaded(), and mReady has
        // been set by our own onAdLoaded callback.
        if (mShowing) {
            return false;
        }
        if (mInterstitialAd != null && mInterstitialAd.isLoaded() && mReady) {
            LogUtils.d(TAG, "[huawei interstitial video ad is ready] true");
            return true;
        }
        return false;
    }

    @Override
    public void load(OnAdLoadListener listener) {
        if (mInterstitialAd != null) {
            if (mShowing) {
                LogUtils.w(TAG, "[huawei interstitial video ad is showing] ");
                if (listener != null) {
                    listener.onAdError(-1, "huawei interstitial video ad is showing");
                }
                return;
            }
            // An ad that is already loaded is reported as success at once, without a new request
            // and without storing the listener.
            if (mInterstitialAd.isLoaded() && mReady) {
                if (listener != null) {
                    listener.onAdLoaded();
                }
                return;
            }
            // A second load() during an outstanding request gets an error instead of replacing
            // mOnAdLoadListener. For example, with two calls 3 seconds apart, the first starts the
            // request and the second receives -1.
            if (mLoading) {
                LogUtils.w(TAG, "[huawei interstitial video ad is loading] " + mPosId);
                if (listener != null) {
                    listener.onAdError(-1, "huawei interstitial video ad is loading");
                }
                return;
            }
            if (NetworkUtils.isNetworkAvailable(ZeusAds.getInstance().getContext())) {
                // Stored before loadAd so the SDK callback can find the listener that belongs to
                // this request.
                mOnAdLoadListener = listener;
                LogUtils.d(TAG, "[huawei interstitial video ad posId] " + mPosId);
                mLoadingAd = true;
                AdsEventInfo info = new AdsEventInfo();
                info.eventName = "sdk_request_ad";
                info.scene = mScene;
                info.adType = AdType.FULLSCREEN_VIDEO;
                info.adPlat = AdPlatform.HUAWEI_AD;
                info.adPosId = mPosId;
                ZeusAdsAnalytics.adEvent(info);
                AdParam adParam = new AdParam.Builder().build();
                mInterstitialAd.loadAd(adParam);
                if (mHandler != null) {
                    // If no callback clears it first, the timer clears mLoading after 8000 ms so
                    // load() can be retried. mOnAdLoadListener is kept, so a late SDK result still
                    // reaches it.
                    mHandler.sendEmptyMessageDelayed(LOADING_TIMEOUT, 8000);
                }
                mLoading = true;
            } else {
                LogUtils.w(TAG, "[huawei interstitial video ad load failed] " + "无网络连接");
                if (listener != null) {
                    listener.onAdError(-1, "无网络连接");
                }
            }
        } else {
            LogUtils.e(TAG, "[huawei interstitial video ad is destroy] ");
            if (listener != null) {
                listener.onAdError(-1, "huawei interstitial video ad is destroy");
            }
        }
    }

    @Override
    public void show(Activity activity, String scene) {
        mScene = scene;
        // Only mReady is checked here, not isLoaded() or mShowing; a failed check goes to
        // mListener, not to a load listener.
        if (mInterstitialAd != null && mReady) {
            mOnReward = false;
            LogUtils.d(TAG, "[to show huawei interstitial video ad] ");
            AdsEventInfo info = new AdsEventInfo();
            info.eventName = "call_show_ad";
            info.scene = mScene;
            info.adType = AdType.FULLSCREEN_VIDEO;
            info.adPlat = AdPlatform.HUAWEI_AD;
            info.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(info);
            // The video is configured to start with sound on before each show.
            VideoConfiguration videoConfiguration = new VideoConfiguration.Builder()
                    .setAutoPlayNetwork(1)
                    .setStartMuted(false)
                    .build();
            mInterstitialAd.setVideoConfiguration(videoConfiguration);
            mInterstitialAd.show(activity);
            // Cleared right after show, so a second show() before another load reports "not
            // ready".
            mReady = false;
        } else {
            if (mListener != null) {
                mListener.onAdError(-1, "huawei interstitial video ad is not ready," +
                        "please load first.");
            }
        }
    }

    @Override
    public void destroy() {
        if (mInterstitialAd != null) {
            // After the reference is dropped, load() reports "destroy" and show() reports "not
            // ready".
            mInterstitialAd = null;
        }
        // An ad still on screen is reported as closed here, because mListener is cleared below and
        // a later onAdClosed would no longer reach it.
        if (mShowing) {
            mShowing = false;
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.HUAWEI_AD, mScene);
            }
        }
        if (mHandler != null) {
            // Cancels any pending load timer so it cannot fire after destroy().
            mHandler.removeCallbacksAndMessages(null);
        }
        mListener = null;
    }

    private class InterstitialAdListener extends AdListener {

        @Override
        public void onAdLoaded() {
            LogUtils.d(TAG, "[huawei interstitial video ad onAdLoaded] ");
            // The load has finished, so the pending timeout is cancelled before the flags are
            // updated.
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;
            mReady = true;
            // The load listener is notified once and then released, so a later load() can store a
            // new one.
            if (mOnAdLoadListener != null) {
                mOnAdLoadListener.onAdLoaded();
                mOnAdLoadListener = null;
            }
            if (mLoadingAd) {
                AdsEventInfo info = new AdsEventInfo();
                info.eventName = "sdk_request_ad_success";
                info.scene = mScene;
                info.adType = AdType.FULLSCREEN_VIDEO;
                info.adPlat = AdPlatform.HUAWEI_AD;
                info.adPosId = mPosId;
                ZeusAdsAnalytics.adEvent(info);
            }
            mLoadingAd = false;
        }

        @Override
        public void onAdImpression() {
            LogUtils.d(TAG, "[huawei interstitial video ad onAdImpression] ");
        }

        @Override
        public void onAdOpened() {
            LogUtils.d(TAG, "[huawei interstitial video ad onAdOpened] ");
            // Opening also ends any loading state and consumes mReady, covering ads shown without
            // going through show().
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;
            mReady = false;
            if (mListener != null) {
                mListener.onAdShow(AdPlatform.HUAWEI_AD, mScene);
            }
            // Set after onAdShow has been delivered; from here on, isReady() and load() refuse
            // until the ad closes.
            mShowing = true;
            AdsEventInfo info = new AdsEventInfo();
            info.eventName = "show_ad";
            info.scene = mScene;
            info.adType = AdType.FULLSCREEN_VIDEO;
            info.adPlat = AdPlatform.HUAWEI_AD;
            info.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(info);
        }

        @Override
        public void onAdClicked() {
            LogUtils.d(TAG, "[huawei interstitial video ad onAdClicked] ");
            if (mListener != null) {
                mListener.onAdClick(AdPlatform.HUAWEI_AD, mScene);
            }
            // A click sets this flag after the listener and before the analytics event.
            mOnReward = true;
            AdsEventInfo info = new AdsEventInfo();
            info.eventName = "click_ad";
            info.scene = mScene;
            info.adType = AdType.FULLSCREEN_VIDEO;
            info.adPlat = AdPlatform.HUAWEI_AD;
            info.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(info);
        }

        @Override
        public void onAdClosed() {
            LogUtils.d(TAG, "[huawei interstitial video ad onAdClosed] ");
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.HUAWEI_AD, mScene);
            }
            // Once cleared, isReady() can pass again, but a new load is still needed because
            // mReady was consumed when the ad opened.
            mShowing = false;
        }

        @Override
        public void onAdFailed(int errorCode) {
            LogUtils.e(TAG, "[huawei interstitial video ad onAdFailed] " + "code=" + errorCode);
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;
            // Each failure goes to the pending load listener if there is one, otherwise to
            // mListener, so at most one of them hears about it.
            if (mOnAdLoadListener != null) {
                mOnAdLoadListener.onAdError(errorCode, "onAdFailed");
                mOnAdLoadListener = null;
            } else {
                if (mListener != null) {
                    mListener.onAdError(errorCode, "onAdFailed");
                }
            }
            // Failure analytics include the SDK error code in msg, e.g. "code=3,msg=onAdFailed"
            // for errorCode 3.
            if (mLoadingAd) {
                AdsEventInfo info = new AdsEventInfo();
                info.eventName = "sdk_request_ad_failed";
                info.scene = mScene;
                info.adType = AdType.FULLSCREEN_VIDEO;
                info.adPlat = AdPlatform.HUAWEI_AD;
                info.adPosId = mPosId;
                info.msg = "code=" + errorCode + ",msg=onAdFailed";
                ZeusAdsAnalytics.adEvent(info);
            }
            // Reset after either outcome so a later SDK callback that load() did not start sends
            // no request analytics.
            mLoadingAd = false;
        }
    }

}
