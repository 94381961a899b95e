/*
 * Wraps the Huawei HMS InterstitialAd behind the IInterstitialAd interface. It turns load and show
 * calls into SDK requests, and turns the SDK's AdListener callbacks into IInterstitialAdListener
 * and OnAdLoadListener calls plus analytics events. State is shared through boolean flags: load
 * sets mLoading and mLoadingAd, onAdLoaded sets mReady, show and onAdOpened clear mReady and
 * onAdOpened sets mShowing, and onAdClosed clears mShowing. Callers are expected to call load,
 * wait for onAdLoaded, then call show. A main-looper Handler holds an 8-second load timeout that
 * onAdLoaded, onAdFailed and onAdOpened cancel, and destroy drops the SDK object so later loads
 * and shows fail.
 */
package com.zeus.ads.huawei;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.openalliance.ad.inter.HiAd;
import com.zeus.ads.api.ZeusAds;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.interstitial.IInterstitialAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.api.utils.NetworkUtils;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.core.impl.utils.ToastUtils;
import com.zeus.log.api.LogUtils;

public class HuaweiInterstitialAd implements IInterstitialAd {
    private static final String TAG = "com.zeus.ads.huawei.HuaweiInterstitialAd";
    /**
     * Message code for the load timeout; the handler only clears mLoading when it fires.
     */
    private static final int LOADING_TIMEOUT = 1;
    /**
     * Toast text shown when a reward show opens and the stored adguide flag is true.
     */
    private static final String INTERSTITIAL_GUIDE_HINT = "点击广告才能获得奖励！";

    /**
     * mReady marks an ad loaded and not yet shown, mShowing spans onAdOpened to onAdClosed,
     * mOnReward records a click during the current show, mLoading blocks duplicate requests until
     * a callback or the timeout, mIsReward is the flag from the latest show, and mLoadingAd marks
     * a request from load whose result is still owed to analytics.
     */
    private boolean mReady = false,mShowing = false,mOnReward = false,mLoading = false, mIsReward, mLoadingAd;
    private String mPosId, mScene;
    private Handler mHandler;

    /**
     * Set to null by destroy; load, show and isReady check it to tell a destroyed instance.
     */
    private InterstitialAd mInterstitialAd;

    private IInterstitialAdListener mListener;
    /**
     * Callback of the request in flight; onAdLoaded or onAdFailed calls it once and clears it, and
     * a new load overwrites it.
     */
    private OnAdLoadListener mOnAdLoadListener;

    public HuaweiInterstitialAd(Activity activity, String posId) {
        this.mPosId = posId;
        HiAd.getInstance(activity.getApplicationContext()).enableUserInfo(true);
        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdId(posId);
        mInterstitialAd.setAdListener(new InterstitialAdListener());
        // Bound to the main looper so the timeout message is handled on the UI thread whichever
        // thread builds this object.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == LOADING_TIMEOUT) {
                    // Only lets a new load through; the pending mOnAdLoadListener is neither
                    // called nor cleared here, so it stays until the SDK answers or a later load
                    // replaces it.
                    mLoading = false;
                }
            }
        };
    }

    @Override
    public void setAdListener(IInterstitialAdListener listener) {
        mListener = listener;
    }

    @Override
    public void setAdScene(String scene) {
        mScene = scene;
    }

    @Override
    public boolean isReady() {
        if (mShowing) return false;
        // Both the SDK's isLoaded and mReady must hold; mReady goes false at show, so an ad the
        // SDK still reports as loaded is not offered twice.
        boolean ready = (mInterstitialAd != null && mInterstitialAd.isLoaded() && mReady);
        if (ready) {
            LogUtils.d(TAG, "[huawei interstitial ad is ready] " + ready);
        }
        return ready;
    }

    @Override
    public void load(OnAdLoadListener onAdLoadListener) {
        // Checks run in a fixed order of destroyed, showing, already loaded, loading and offline,
        // and a request is sent only when all pass. For example, calling load twice quickly gives
        // the second caller onAdError(-1, loading) while the first waits for the SDK.
        if (mInterstitialAd != null) {
            if (mShowing) {//展示中不允许加载
                LogUtils.w(TAG, "[huawei interstitial ad is showing] ");
                if (onAdLoadListener != null) {
                    onAdLoadListener.onAdError(-1, "huawei interstitial ad is showing");
                }
            } else if (mInterstitialAd.isLoaded() && mReady) {//已经加载好,不用重复请求
                if (onAdLoadListener != null) onAdLoadListener.onAdLoaded();
            } else if (mLoading) {//正在加载中,不重复请求
                LogUtils.w(TAG, "[huawei interstitial ad is loading] " + mPosId);
                if (onAdLoadListener != null)
                    onAdLoadListener.onAdError(-1, "huawei interstitial ad is loading");
            } else if (!NetworkUtils.isNetworkAvailable(ZeusAds.getInstance().getContext())) {//没有网络 广告无法加载
                LogUtils.w(TAG, "[huawei interstitial ad load failed] 无网络连接");
                if (onAdLoadListener != null)
                    onAdLoadListener.onAdError(-1, "无网络连接");
            } else {
                // Stored before loadAd so the SDK's load callbacks can reach it.
                mOnAdLoadListener = onAdLoadListener;

                LogUtils.d(TAG, "[huawei interstitial ad posId] " + mPosId);
                mLoadingAd = true;
                AdsEventInfo eventInfo = new AdsEventInfo();
                eventInfo.eventName = "sdk_request_ad";
                eventInfo.scene = mScene;
                eventInfo.adType = AdType.INTERSTITIAL;
                eventInfo.adPlat = AdPlatform.HUAWEI_AD;
                eventInfo.adPosId = mPosId;
                ZeusAdsAnalytics.adEvent(eventInfo);

                AdParam adParam = new AdParam.Builder().build();
                mInterstitialAd.loadAd(adParam);
                // The 8000 ms timeout is armed after the request and removed by the load
                // callbacks.
                if (mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(LOADING_TIMEOUT, 8000);
                }
                mLoading = true;
            }
        } else {
            LogUtils.e(TAG, "[huawei interstitial ad is destroy] ");
            if (onAdLoadListener != null)
                onAdLoadListener.onAdError(-1, "huawei interstitial ad is destroy");
        }
    }

    @Override
    public void show(Activity activity, String scene, boolean isReward) {
        mScene = scene;
        mIsReward = isReward;
        // Only mReady gates the show, not isLoaded, and it is cleared right after the SDK show
        // call, so a second show before the next load goes to onAdError.
        if (mInterstitialAd != null && mReady) {
            // Reset so a click from an earlier show cannot count toward this show's reward.
            mOnReward = false;
            LogUtils.d(TAG, "[to show huawei interstitial ad] ");
            AdsEventInfo eventInfo = new AdsEventInfo();
            eventInfo.eventName = "call_show_ad";
            eventInfo.scene = mScene;
            eventInfo.adType = AdType.INTERSTITIAL;
            eventInfo.adPlat = AdPlatform.HUAWEI_AD;
            eventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(eventInfo);
            mInterstitialAd.show(activity);
            mReady = false;
        } else {
            if (mListener != null)
                mListener.onAdError(-1, "huawei interstitial ad is not ready,please load first.");
        }
    }

    @Override
    public void destroy() {
        if (mInterstitialAd != null) {
            // After this, load reports the destroyed error and show and isReady report not ready.
            mInterstitialAd = null;
        }
        if (mShowing) { //展示中销毁广告 回调到关闭
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.HUAWEI_AD, mScene);
            }
            mShowing = false;
        }
        if (mHandler != null) {
            // Drops a pending load timeout so it cannot fire after destroy.
            mHandler.removeCallbacksAndMessages(null);
        }
        // Cleared last so the close callback above still reaches the listener.
        mListener = null;
    }

    private class InterstitialAdListener extends AdListener {

        @Override
        public void onAdLoaded() {
            LogUtils.d(TAG, "[huawei interstitial ad onAdLoaded] ");
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;
            // From here isReady can report true and show is allowed.
            mReady = true;
            if (mOnAdLoadListener != null) {
                mOnAdLoadListener.onAdLoaded();
                mOnAdLoadListener = null;
            }
            // Success is reported to analytics only for a request made by load, and the flag is
            // cleared so a repeated callback adds no second event.
            if(mLoadingAd){
                AdsEventInfo eventInfo = new AdsEventInfo();
                eventInfo.eventName = "sdk_request_ad_success";
                eventInfo.scene = mScene;
                eventInfo.adType = AdType.INTERSTITIAL;
                eventInfo.adPlat = AdPlatform.HUAWEI_AD;
                eventInfo.adPosId = mPosId;
                ZeusAdsAnalytics.adEvent(eventInfo);
            }
            mLoadingAd = false;
        }

        @Override
        public void onAdImpression() {
            //广告可见
            LogUtils.d(TAG, "[huawei interstitial ad onAdImpression] ");
        }

        @Override
        public void onAdOpened() {
            LogUtils.d(TAG, "[huawei interstitial ad onAdOpened] ");
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;
            mReady = false;
            if (mListener != null) {
                mListener.onAdShow(AdPlatform.HUAWEI_AD, mScene);
            }
            if (mIsReward) {
                // The guide toast appears only for reward shows and only when the stored adguide
                // flag is true.
                if(ZeusStorageManager.getInstance().getBoolean("adguide")){
                    ToastUtils.showToast(INTERSTITIAL_GUIDE_HINT);
                }
            }
            // Set after onAdShow, so from here load is refused and isReady returns false until
            // onAdClosed or destroy.
            mShowing = true;
            AdsEventInfo eventInfo = new AdsEventInfo();
            eventInfo.eventName = "show_ad";
            eventInfo.scene = mScene;
            eventInfo.adType = AdType.INTERSTITIAL;
            eventInfo.adPlat = AdPlatform.HUAWEI_AD;
            eventInfo.adPosId = mPosId;
            eventInfo.isReward = mIsReward;
            ZeusAdsAnalytics.adEvent(eventInfo);
        }

        @Override
        public void onAdClicked() {
            LogUtils.d(TAG, "[huawei interstitial ad onAdClicked] ");
            if (mListener != null) {
                mListener.onAdClick(AdPlatform.HUAWEI_AD, mScene);
            }
            //点击广告/下载，认为已经激励过一次
            mOnReward = true;

            AdsEventInfo eventInfo = new AdsEventInfo();
            eventInfo.eventName = "click_ad";
            eventInfo.scene = mScene;
            eventInfo.adType = AdType.INTERSTITIAL;
            eventInfo.adPlat = AdPlatform.HUAWEI_AD;
            eventInfo.adPosId = mPosId;
            eventInfo.isReward = mIsReward;
            ZeusAdsAnalytics.adEvent(eventInfo);
        }

        @Override
        public void onAdClosed() {
            LogUtils.d(TAG, "[huawei interstitial ad onAdClosed] ");
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.HUAWEI_AD, mScene);
            }
            // Cleared before the delayed reward check, so load can start a new request during the
            // 500 ms wait.
            mShowing = false;

            //激励广告要延时关闭：处理激励没有返回
            final IInterstitialAdListener listener = mListener;
            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Runs 500 ms after close, to the listener of the show even if destroy runs
                    // during that delay.
                    if (mIsReward) {
                        // A reward show where the user clicks and then closes gives onAdClick,
                        // onAdClose and, 500 ms later, onAdReward; closing without a click gives
                        // onAdRewardFailed instead.
                        if (mOnReward) {
                            if (listener != null) listener.onAdReward();
                        } else {
                            if (listener != null) listener.onAdRewardFailed();
                        }
                        // Reset so the next show starts with no reward credited.
                        mOnReward = false;
                    }
                }
            }, 500);
        }

        @Override
        public void onAdFailed(int errorCode) {
            LogUtils.e(TAG, "[huawei interstitial ad onAdFailed] code=" + errorCode);
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;
            // A failure with a pending load goes to that load's listener and otherwise to the ad
            // listener, so each failure is reported to one of them, not both.
            if (mOnAdLoadListener != null) {
                mOnAdLoadListener.onAdError(errorCode, "onAdFailed");
                mOnAdLoadListener = null;
            } else {
                if (mListener != null) {
                    mListener.onAdError(errorCode, "onAdFailed");
                }
            }
            // Failure analytics carry the SDK code, so errorCode 3 gives msg
            // "code=3,msg=onAdFailed"; like success, it is sent only for a request made by load.
            if (mLoadingAd) {
                AdsEventInfo eventInfo = new AdsEventInfo();
                eventInfo.eventName = "sdk_request_ad_failed";
                eventInfo.scene = mScene;
                eventInfo.adType = AdType.INTERSTITIAL;
                eventInfo.adPlat = AdPlatform.HUAWEI_AD;
                eventInfo.adPosId = mPosId;
                eventInfo.msg = "code=" + errorCode + "," + "msg=onAdFailed";
                ZeusAdsAnalytics.adEvent(eventInfo);
            }
            mLoadingAd = false;
        }
    }
}
