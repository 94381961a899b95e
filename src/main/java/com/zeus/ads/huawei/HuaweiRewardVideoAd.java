/*
 * Wraps a Huawei rewarded video ad for one placement behind IRewardVideoAd, turning SDK callbacks
 * into listener calls and analytics events. load starts a request that the SDK answers through the
 * load listener, which sets mReady; show plays the ad, and the status listener tracks opening,
 * reward and closing. The flags mLoading, mReady and mShowing are shared by all methods and
 * callbacks and decide which calls are accepted: a load is refused while an ad is showing or
 * loading, and show needs a ready ad. Closing an ad reports the reward outcome and then requests
 * the next ad.
 */
package com.zeus.ads.huawei;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.huawei.openalliance.ad.inter.HiAd;
import com.zeus.ads.api.ZeusAds;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.api.reward.IRewardVideoAd;
import com.zeus.ads.api.reward.IRewardVideoAdListener;
import com.zeus.ads.api.utils.NetworkUtils;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.core.impl.utils.ToastUtils;
import com.zeus.log.api.LogUtils;

public class HuaweiRewardVideoAd implements IRewardVideoAd {

    private static final String TAG = HuaweiRewardVideoAd.class.getName();
    /**
     * Shown as a toast when the ad opens, but only if the stored boolean "adguide" is true.
     */
    private static final String GUIDE_HINT = "观看完整视频获得奖励！";

    /**
     * Message code the main-thread handler uses for the load timeout; other codes are ignored.
     */
    private static final int LOADING_TIMEOUT = 1;

    private String mPosId;
    private RewardAd mRewardAd;
    private IRewardVideoAdListener mListener;

    /**
     * Set only by a successful load and cleared when show is called or the ad opens, so one loaded
     * ad can be shown once.
     */
    private boolean mReady = false;
    /**
     * True from onRewardAdOpened until close or destroy; while it is true, isReady returns false
     * and load refuses.
     */
    private boolean mShowing = false;
    private boolean mOnReward = false;
    /**
     * Blocks overlapping loads; it is cleared by either load callback, by the ad opening, or by
     * the 8-second timeout, whichever comes first.
     */
    private boolean mLoading = false;
    /**
     * Listener of the load in flight; it gets at most one result and is then dropped, and
     * load(null) leaves it null.
     */
    private OnAdLoadListener mOnAdLoadListener;
    /**
     * Marks a request started by load so that its success or failure analytics event is sent once.
     * Unlike mLoading it is not cleared by the timeout, so a callback arriving after 8 seconds
     * still logs its result.
     */
    private boolean mLoadingAd;
    private String mScene;

    public HuaweiRewardVideoAd(Activity activity, String posId) {
        mPosId = posId;
        // Enables user info on the shared HiAd instance through the application context before the
        // RewardAd is created for this placement.
        HiAd.getInstance(activity.getApplicationContext()).enableUserInfo(true);
        mRewardAd = new RewardAd(activity, posId);
        // The handler is bound to the main looper, so the timeout runs on the main thread whatever
        // thread called load.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == LOADING_TIMEOUT) {
                    // Only the loading flag is cleared; mOnAdLoadListener keeps waiting, so a late
                    // load callback still reaches it.
                    mLoading = false;
                }
            }
        };
    }

    private Handler mHandler;
    final private RewardAdLoadListener mRewardAdLoadListener = new RewardAdLoadListener() {
        @Override
        public void onRewardedLoaded() {
            LogUtils.d(TAG, "[huawei video ad onRewardedLoaded] ");
            if (mHandler != null) {
                // Cancels the pending 8-second timeout; passing null removes every message and
                // callback on this handler.
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;
            mReady = true;
            // The waiting listener is called once and then cleared, so a second callback cannot
            // notify it again.
            if (mOnAdLoadListener != null) {
                mOnAdLoadListener.onAdLoaded();
                mOnAdLoadListener = null;
            }

            if (mLoadingAd) {
                AdsEventInfo info = new AdsEventInfo();
                info.eventName = "sdk_request_ad_success";
                info.scene = mScene;
                info.adType = AdType.VIDEO;
                info.adPlat = AdPlatform.HUAWEI_AD;
                info.adPosId = mPosId;
                ZeusAdsAnalytics.adEvent(info);
            }

            mLoadingAd = false;
        }

        @Override
        public void onRewardAdFailedToLoad(int errorCode) {
            LogUtils.e(TAG, "[huawei video ad onRewardAdFailedToLoad] code=" + errorCode);
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            // mReady stays false here, because load only sends a request when no ad is ready.
            mLoading = false;
            if (mOnAdLoadListener != null) {
                // The SDK error code is passed through unchanged, with an empty message.
                mOnAdLoadListener.onAdError(errorCode, "");
                mOnAdLoadListener = null;
            }

            if (mLoadingAd) {
                AdsEventInfo info = new AdsEventInfo();
                info.eventName = "sdk_request_ad_failed";
                info.scene = mScene;
                info.adType = AdType.VIDEO;
                info.adPlat = AdPlatform.HUAWEI_AD;
                info.adPosId = mPosId;
                info.msg = "code=" + errorCode;
                ZeusAdsAnalytics.adEvent(info);
            }

            mLoadingAd = false;
        }
    };

    final private RewardAdStatusListener mRewardAdStatusListener = new RewardAdStatusListener() {
        @Override
        public void onRewardAdOpened() {
            LogUtils.d(TAG, "[huawei video ad onRewardAdOpened] ");
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;
            // Once opened, the ad is used up, and a new load is needed before the next show.
            mReady = false;
            if (mListener != null) {
                mListener.onAdShow(AdPlatform.HUAWEI_AD, mScene);
            }

            if(ZeusStorageManager.getInstance().getBoolean("adguide")){
                ToastUtils.showToast(GUIDE_HINT);
            }

            mShowing = true;

            AdsEventInfo info = new AdsEventInfo();
            info.eventName = "show_ad";
            info.scene = mScene;
            info.adType = AdType.VIDEO;
            info.adPlat = AdPlatform.HUAWEI_AD;
            info.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(info);
        }

        @Override
        public void onRewardAdFailedToShow(int errorCode) {
            LogUtils.e(TAG, "[huawei video ad onRewardAdFailedToShow] code=" + errorCode);
            if (mListener != null) {
                // mShowing and mReady are left as they are; show already cleared mReady, so this
                // ad cannot be shown again without a new load.
                mListener.onAdError(errorCode, "");
            }
        }

        @Override
        public void onRewardAdClosed() {
            LogUtils.d(TAG, "[huawei video ad onRewardAdClosed] ");
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.HUAWEI_AD, mScene);
            }
            mShowing = false;

            // The reward outcome is sent 500 ms after onAdClose, on the main thread. mOnReward is
            // set by onRewarded and is reset here, so it does not carry over to the next show. It
            // reaches the listener of the show even if destroy runs during the delay.
            final IRewardVideoAdListener listener = mListener;
            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mOnReward) {
                        if (listener != null) {
                            listener.onAdReward();
                        }
                    } else {
                        if (listener != null) {
                            listener.onAdRewardFailed();
                        }
                    }
                    mOnReward = false;
                }
            }, 500);
            // Two seconds after close, after the reward outcome has been sent, load(null) preloads
            // the next ad with no listener. If destroy has run, it stops at the destroyed check,
            // and a ready ad or a load in progress makes it return without a request.
            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    load(null);
                }
            }, 2000);
        }

        @Override
        public void onRewarded(Reward reward) {
            LogUtils.d(TAG, "[huawei video ad onRewarded] " + reward);
            // Only records the reward; the outcome is reported when the ad closes.
            mOnReward = true;
        }
    };

    @Override
    public void setAdListener(IRewardVideoAdListener listener) {
        mListener = listener;
    }

    @Override
    public void setAdScene(String scene) {
        mScene = scene;
    }

    @Override
    public boolean isReady() {
        // An ad on screen is never reported ready, whatever mReady holds.
        if (mShowing) {
            return false;
        }

        if (mRewardAd != null && mReady) {
            LogUtils.d(TAG, "[huawei video ad is ready] true");
            return true;
        }
        return false;
    }

    /**
     * Checks run in this order: destroyed, showing, ready, loading, no network. Each rejection
     * returns at once with code -1, while a ready ad is reported as loaded with no new request.
     * Example: two calls before the SDK answers give the second caller onAdError(-1, "huawei video
     * ad is loading"), and only the first caller's listener gets the result.
     */
    @Override
    public void load(final OnAdLoadListener listener) {
        if (mRewardAd == null) {
            LogUtils.e(TAG, "[huawei video ad is destroy] ");
            if (listener != null) {
                listener.onAdError(-1, "huawei video ad is destroy");
            }
            return;
        }

        if (mShowing) {
            LogUtils.w(TAG, "[huawei video ad is showing] ");
            if (listener != null) {
                listener.onAdError(-1, "huawei video ad is showing");
            }
            return;
        }

        if (mReady) {
            if (listener != null) {
                listener.onAdLoaded();
            }
            return;
        }

        if (mLoading) {
            LogUtils.w(TAG, "[huawei video ad is loading] " + mPosId);
            if (listener != null) {
                listener.onAdError(-1, "huawei video ad is loading");
            }
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(ZeusAds.getInstance().getContext())) {
            LogUtils.w(TAG, "[huawei video ad load failed] 无网络连接");
            if (listener != null) {
                listener.onAdError(-1, "无网络连接");
            }
            return;
        }
        // Stored before the request so that either load callback finds it.
        mOnAdLoadListener = listener;

        LogUtils.d(TAG, "[huawei video ad posId] " + mPosId);

        mLoadingAd = true;

        AdsEventInfo info = new AdsEventInfo();
        info.eventName = "sdk_request_ad";
        info.scene = mScene;
        info.adType = AdType.VIDEO;
        info.adPlat = AdPlatform.HUAWEI_AD;
        info.adPosId = mPosId;
        ZeusAdsAnalytics.adEvent(info);

        // The request uses an empty AdParam, and its results arrive on mRewardAdLoadListener.
        mRewardAd.loadAd(new AdParam.Builder().build(), mRewardAdLoadListener);

        // Clear the loading flag if no load callback arrives within 8 seconds
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(LOADING_TIMEOUT, 8000);
        }

        mLoading = true;
    }

    @Override
    public void show(final Activity activity, String scene) {
        // The scene is stored before the readiness check, so it replaces the previous scene even
        // when the show is rejected.
        mScene = scene;
        if (mRewardAd == null || !mReady) {
            if (mListener != null) {
                mListener.onAdError(-1, "huawei video ad is not ready,please load first.");
            }
            return;
        }

        // Cleared before showing so that a reward from an earlier show cannot count for this one.
        mOnReward = false;
        LogUtils.d(TAG, "[to show huawei video ad] ");

        AdsEventInfo info = new AdsEventInfo();
        info.eventName = "call_show_ad";
        info.scene = mScene;
        info.adType = AdType.VIDEO;
        info.adPlat = AdPlatform.HUAWEI_AD;
        info.adPosId = mPosId;
        ZeusAdsAnalytics.adEvent(info);

        VideoConfiguration.Builder builder = new VideoConfiguration.Builder();
        builder.setAutoPlayNetwork(1);
        // The video starts with sound.
        builder.setStartMuted(false);
        mRewardAd.setVideoConfiguration(builder.build());
        mRewardAd.show(activity, mRewardAdStatusListener);

        // Cleared as soon as the show is requested, so a second show before onRewardAdOpened is
        // rejected as not ready.
        mReady = false;
    }

    /**
     * Drops the RewardAd so that later load and show calls fail, and sends onAdClose itself if an
     * ad is on screen, because the SDK close callback, if it still comes, finds no listener. It
     * then cancels the pending timeout.
     */
    @Override
    public void destroy() {
        if (mRewardAd != null) {
            mRewardAd = null;
        }

        if (mShowing) {
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.HUAWEI_AD, mScene);
            }
            mShowing = false;
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mListener = null;
    }
}
