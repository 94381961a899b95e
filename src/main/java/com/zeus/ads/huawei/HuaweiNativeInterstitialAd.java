/*
 * Shows one loaded native ad at a time as an interstitial inside a dialog, behind the
 * IInterstitialAd contract. load() asks NativeAdLoader for an ad, and the listener caches the
 * result in mNativeAdDataTemp and sets mReady. show(Activity, String, boolean) moves the cached ad
 * to mNativeAdData, builds a view for its creative type and opens the dialog. The close button,
 * the dislike callback or an activity resume calls hideNativeAd(), which dismisses the dialog,
 * destroys the shown ad, reports onAdClose and, for rewarded shows, later reports whether a click
 * happened. The flags mLoading, mReady and mShowing refuse new requests while one is pending (up
 * to an 8 s timeout) or an ad is on screen, and analytics events mark each step.
 */
package com.zeus.ads.huawei;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.VideoOperator;
import com.huawei.hms.ads.nativead.DislikeAdListener;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.openalliance.ad.inter.HiAd;
import com.zeus.ads.api.ZeusAds;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.interstitial.IInterstitialAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.api.utils.DimensUtils;
import com.zeus.ads.api.utils.NetworkUtils;
import com.zeus.ads.huawei.utils.NativeViewFactory;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.core.impl.ActivityLifecycleManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.lifecycle.ActivityLifecycleAdapter;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.core.impl.utils.ToastUtils;
import com.zeus.log.api.LogUtils;

/**
 * 华为原生插屏广告实现类
 */
public class HuaweiNativeInterstitialAd implements IInterstitialAd {

    private static final String TAG = HuaweiNativeInterstitialAd.class.getName();
    /**
     * Message code posted to mHandler by load(); when it arrives, only mLoading is cleared, so a
     * later load() is accepted even if the SDK never answers.
     */
    private static final int LOADING_TIMEOUT = 1;
    private String mPosId;
    /**
     * Set when an ad is loaded and cleared by show(); together with a non-null mNativeAdDataTemp
     * it is what isReady() and load() treat as a cached, unshown ad.
     */
    private boolean mReady = false;
    private Handler mHandler;
    private HuaweiNativeInterstitialAdDialog mAdDialog;

    private boolean mShowing = false;
    /**
     * Set by any click during a show; read 500 ms after close to choose between onAdReward and
     * onAdRewardFailed, but only when mIsReward is true.
     */
    private boolean mOnReward = false;
    /**
     * Rewarded flag of the most recent show call; it also decides whether the guide toast appears
     * and is copied into show and click analytics.
     */
    private boolean mIsReward;
    private String mScene;
    private IInterstitialAdListener mListener;

    private NativeAdLoader mNativeAdLoader;
    /**
     * Loaded but not yet shown ad; show() moves it to mNativeAdData and then nulls it, so each
     * loaded ad can be shown once.
     */
    private NativeAd mNativeAdDataTemp;
    /**
     * Ad currently on screen; hideNativeAd() destroys it and nulls it.
     */
    private NativeAd mNativeAdData;

    /**
     * True only from load() starting a request until the first success or failure callback; it
     * gates the request result analytics, which the 8 s timeout does not touch.
     */
    private boolean mLoadingAd;
    private boolean mLoading = false;
    /**
     * One-shot listener for the pending request; it is nulled after its first callback so no later
     * result reaches it twice.
     */
    private OnAdLoadListener mOnAdLoadListener;

    private FrameLayout mContainer;
    /**
     * Kept because the same id both finds the ad container and anchors the close button's layout
     * rules.
     */
    private int mContainerResId;
    private ImageView mCloseAdBtn;
    private static final int CLOSE_BUTTON_SIZE = 28;
    private static final String INTERSTITIAL_GUIDE_HINT = "点击广告才能获得奖励！";

    private RelativeLayout mRelativeLayout;
    private ActivityLifecycleAdapter mLifecycleListener;

    /**
     * Receives both the loaded callback and the AdListener failure and click callbacks; the
     * constructor registers two separate instances, which share state only through the outer
     * fields.
     */
    private class HuaweiNativeAdListener extends AdListener implements NativeAd.NativeAdLoadedListener {

        @Override
        public void onNativeAdLoaded(NativeAd ad) {
            //华为原生广告加载成功回调
            LogUtils.d(TAG, "[huawei native interstitial ad onNativeAdLoaded] " + ad);
            if (mHandler != null) {
                // Drops the pending timeout so it cannot later clear mLoading for a newer request
                // started within the 8 s window.
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;

            mNativeAdDataTemp = ad;
            mReady = true;

            // The load caller hears of success only once; when load() got a null listener nothing
            // is notified here.
            if (mOnAdLoadListener != null) {
                mOnAdLoadListener.onAdLoaded();
                mOnAdLoadListener = null;
            }

            // Success analytics fire only for a request started by load(), since mLoadingAd is set
            // there and cleared by whichever result arrives first.
            if (mLoadingAd) {
                AdsEventInfo eventInfo = new AdsEventInfo();
                eventInfo.eventName = "sdk_request_ad_success";
                eventInfo.scene = mScene;
                eventInfo.adType = AdType.NATIVE_INTERSTITIAL;
                eventInfo.adPlat = AdPlatform.HUAWEI_AD;
                eventInfo.adPosId = mPosId;
                ZeusAdsAnalytics.adEvent(eventInfo);
            }
            mLoadingAd = false;
        }

        @Override
        public void onAdFailed(int errorCode) {
            LogUtils.e(TAG, "[huawei native interstitial ad onAdFailed] code=" + errorCode);
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;
            // 广告失败
            if (mOnAdLoadListener != null) {
                mOnAdLoadListener.onAdError(errorCode, "");
                mOnAdLoadListener = null;
            } else {
                if (mListener != null) {
                    mListener.onAdError(errorCode, "");
                }
            }

            if (mLoadingAd) {
                AdsEventInfo eventInfo = new AdsEventInfo();
                eventInfo.eventName = "sdk_request_ad_failed";
                eventInfo.scene = mScene;
                eventInfo.adType = AdType.NATIVE_INTERSTITIAL;
                eventInfo.adPlat = AdPlatform.HUAWEI_AD;
                eventInfo.adPosId = mPosId;
                eventInfo.msg = "code=" + errorCode;
                ZeusAdsAnalytics.adEvent(eventInfo);
            }
            mLoadingAd = false;
        }

        @Override
        public void onAdClicked() {
            LogUtils.d(TAG, "[huawei native interstitial ad onAdClicked] ");
            // Clicks reach this class only through the AdListener; onNativeAdClick marks the
            // current show as clicked for the reward decision.
            onNativeAdClick();
        }
    }

    public HuaweiNativeInterstitialAd(Activity activity, String posId) {
        mPosId = posId;
        // Enables user info on the HiAd singleton, using the application context rather than the
        // activity.
        HiAd.getInstance(activity.getApplicationContext()).enableUserInfo(true);
        // The layout, ids and drawable are looked up by name at runtime, so the host app must ship
        // resources with exactly these names; getIdentifier returns 0 when a name is missing.
        FrameLayout nativeAdView = (FrameLayout) LayoutInflater.from(activity).inflate(activity.getResources().getIdentifier("zeus_ads_huawei_layout_native_interstitial", "layout", activity.getPackageName()), null, false);
        mRelativeLayout = nativeAdView.findViewById(activity.getResources().getIdentifier("zeus_ads_huawei_interstitial_relativeLayout", "id", activity.getPackageName()));
        mContainerResId = activity.getResources().getIdentifier("zeus_ads_huawei_interstitial_container", "id", activity.getPackageName());
        mContainer = nativeAdView.findViewById(mContainerResId);

        //关闭按钮
        mCloseAdBtn = new ImageView(activity);
        mCloseAdBtn.setImageResource(activity.getResources().getIdentifier("zeus_ads_huawei_native_ad_close", "drawable", activity.getPackageName()));
        mCloseAdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNativeAd();
            }
        });
        // The button is created detached and hidden; showCloseBtn attaches it to mRelativeLayout
        // 200 ms after each show.
        mCloseAdBtn.setVisibility(View.GONE);

        // One dialog is built per instance and reused for every show; hideCloseBtn makes sure the
        // button starts detached.
        initDialog(activity, nativeAdView);
        hideCloseBtn();
        //华为原生广告加载器
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(activity, mPosId);
        builder.setNativeAdLoadedListener(new HuaweiNativeAdListener());
        builder.setAdListener(new HuaweiNativeAdListener());
        //华为视频参数
        final VideoConfiguration videoConfiguration = new VideoConfiguration.Builder()
                .setStartMuted(true)
                .build();
        //华为原生广告参数
        final NativeAdConfiguration nativeAdOptions = new NativeAdConfiguration.Builder()
                .setVideoConfiguration(videoConfiguration)
                .setRequestCustomDislikeThisAd(false)
                .setRequestMultiImages(true)
                .setChoicesPosition(1)
                .build();
        // Muted video start, multi-image requests and a choices position are fixed for every
        // request made by this loader.
        builder.setNativeAdOptions(nativeAdOptions);
        mNativeAdLoader = builder.build();

        // Bound to the main looper so the timeout message is handled on the UI thread; the 8 s
        // timeout leaves mReady and mLoadingAd alone, so a late result is still cached.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // 加载超时，重置加载状态
                    case LOADING_TIMEOUT:
                        mLoading = false;
                        break;
                }
            }
        };

        // Any resume event reported by ActivityLifecycleManager while an ad is on screen closes
        // the ad through hideNativeAd().
        mLifecycleListener = new ActivityLifecycleAdapter() {
            @Override
            public void onResume() {
                if (mNativeAdData != null && mShowing) {
                    hideNativeAd();
                }
            }
        };
        ActivityLifecycleManager.getInstance().addActivityLifecycleListener(mLifecycleListener);
    }

    /**
     * 设置广告Dialog
     *
     * @param activity
     * @param nativeAdView 广告View
     */
    private void initDialog(Activity activity, FrameLayout nativeAdView) {
        // With a null view no dialog is created, and show() then skips opening one.
        if (nativeAdView != null) {
            mAdDialog = new HuaweiNativeInterstitialAdDialog(activity);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            mAdDialog.addContentView(nativeAdView, lp);
        }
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
        // An ad on screen makes the instance not ready, whatever else is cached.
        if (mShowing) {
            return false;
        }
        if (mNativeAdLoader != null && mNativeAdDataTemp != null && mReady) {
            LogUtils.d(TAG, "[huawei native interstitial ad is ready] true");
            return true;
        }
        return false;
    }

    @Override
    public void load(OnAdLoadListener listener) {
        // mNativeAdLoader is null only after destroy(), so a destroyed instance answers every load
        // with an error.
        if (mNativeAdLoader != null) {
            if (mShowing) {
                LogUtils.w(TAG, "[huawei native interstitial ad is showing] ");
                if (listener != null) {
                    listener.onAdError(-1, "huawei native interstitial ad is showing");
                }
                return;
            }
            // A cached ad answers at once with onAdLoaded, with no request and no analytics event.
            if (mNativeAdDataTemp != null && mReady) {
                if (listener != null) {
                    listener.onAdLoaded();
                }
                return;
            }
            // The checks run in order showing, cached, loading, network; each refusal reports code
            // -1 to the listener and returns.
            if (mLoading) {
                LogUtils.w(TAG, "[huawei native interstitial ad is loading] " + mPosId);
                if (listener != null) {
                    listener.onAdError(-1, "huawei native interstitial ad is loading");
                }
                return;
            }
            if (!NetworkUtils.isNetworkAvailable(ZeusAds.getInstance().getContext())) {
                String errorMsg = "无网络连接";
                LogUtils.w(TAG, "[huawei native interstitial ad load failed] " + errorMsg);
                if (listener != null) {
                    listener.onAdError(-1, errorMsg);
                }
                return;
            }
            // Stored before the request so the listener callbacks can find it; a null listener is
            // stored as well.
            mOnAdLoadListener = listener;
            LogUtils.d(TAG, "[huawei native interstitial ad posId] " + mPosId);
            mLoadingAd = true;

            AdsEventInfo eventInfo = new AdsEventInfo();
            eventInfo.eventName = "sdk_request_ad";
            eventInfo.scene = mScene;
            eventInfo.adType = AdType.NATIVE_INTERSTITIAL;
            eventInfo.adPlat = AdPlatform.HUAWEI_AD;
            eventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(eventInfo);

            //华为原生广告请求参数
            final AdParam adParam = new AdParam.Builder().build();
            mNativeAdLoader.loadAd(adParam);

            if (mHandler != null) {
                // Posts LOADING_TIMEOUT 8 * 1000 = 8000 ms after the request; any result callback
                // removes it first.
                mHandler.sendEmptyMessageDelayed(LOADING_TIMEOUT, 8 * 1000);
            }

            mLoading = true;
        } else {
            String errorMsg = "huawei native interstitial ad is destroy";
            LogUtils.e(TAG, "[huawei native interstitial ad is destroy] ");
            if (listener != null) {
                listener.onAdError(-1, errorMsg);
            }
        }
    }

    @Override
    public void show(Activity activity, String scene, boolean rewarded) {
        mScene = scene;
        mIsReward = rewarded;
        // Same readiness test as isReady() except that mShowing is not checked here.
        if (mNativeAdLoader != null && mNativeAdDataTemp != null && mReady) {
            mOnReward = false;
            LogUtils.d(TAG, "[to show huawei native interstitial ad] ");

            AdsEventInfo eventInfo = new AdsEventInfo();
            eventInfo.eventName = "call_show_ad";
            eventInfo.scene = mScene;
            eventInfo.adType = AdType.NATIVE_INTERSTITIAL;
            eventInfo.adPlat = AdPlatform.HUAWEI_AD;
            eventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(eventInfo);
            // The private overload does the display; mReady is cleared afterwards whether or not a
            // view could be built.
            show(activity);

            mReady = false;
        } else {
            String errorMsg = "huawei native interstitial ad is not ready,please load first.";
            if (mListener != null) {
                mListener.onAdError(-1, errorMsg);
            }
        }
    }

    private void show(Activity activity) {
        // Guard for a destroyed instance or a call with no cached ad; both leave state untouched.
        if (mNativeAdLoader == null || mNativeAdDataTemp == null) {
            return;
        }
        if (mContainer == null) {
            return;
        }
        // The cached ad becomes the shown ad before its view is built, so hideNativeAd() later
        // destroys it.
        mNativeAdData = mNativeAdDataTemp;
        View nativeAdView = createNativeView(mNativeAdDataTemp, mContainer);
        if (nativeAdView != null) {
            mContainer.removeAllViews();
            // The ad view is 320 dp wide, centred, with its height wrapping the content;
            // removeAllViews first drops any view from a previous show.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DimensUtils.dip2px(mContainer.getContext(), 320), FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            mContainer.addView(nativeAdView, layoutParams);
            mContainer.setVisibility(View.VISIBLE);
            // The dialog opens only for a non-null, non-finishing activity; onNativeAdShow and its
            // callbacks run either way.
            if (mAdDialog != null && !mAdDialog.isShowing() && activityIsAlive(activity)) {
                mAdDialog.show();
            }
            onNativeAdShow();
            // Disliking the ad closes it just as the close button does.
            mNativeAdData.setDislikeAdListener(new DislikeAdListener() {
                @Override
                public void onAdDisliked() {
                    hideNativeAd();
                }
            });
            VideoOperator videoOperator = mNativeAdData.getVideoOperator();
            // Only ads that have video get a lifecycle listener, and it only logs.
            if (videoOperator != null && videoOperator.hasVideo()) {
                videoOperator.setVideoLifecycleListener(new VideoOperator.VideoLifecycleListener() {
                    @Override
                    public void onVideoStart() {
                        LogUtils.d(TAG, "[huawei native ad onVideoStart] ");
                    }

                    @Override
                    public void onVideoPlay() {
                        LogUtils.d(TAG, "[huawei native ad onVideoPlay] ");
                    }

                    @Override
                    public void onVideoEnd() {
                        LogUtils.d(TAG, "[huawei native ad onVideoEnd] ");
                    }
                });
            }
        } else {
            String errorMsg = "huawei native ad view is null";
            if (mListener != null) {
                mListener.onAdError(-1, errorMsg);
            }
        }
        // Cleared on both paths, so a show whose view could not be built still uses up the ad and
        // a new load() is needed.
        mNativeAdDataTemp = null;
    }

    private View createNativeView(NativeAd creative, ViewGroup group) {
        View adView = null;
        // Each listed creative type code is routed to one of four view builders; any other code
        // leaves adView null, which show() reports as an error.
        switch (creative.getCreativeType()) {
            case 2:
            case 102:
                adView = NativeViewFactory.createImageOnlyAdView(creative, group);
                break;
            case 3:
            case 6:
            case 103:
            case 106:
                adView = NativeViewFactory.createAppDownloadButtonAdView(creative, group);
                break;
            case 7:
            case 107:
                adView = NativeViewFactory.createSmallImageAdView(creative, group);
                break;
            case 8:
            case 108:
                adView = NativeViewFactory.createThreeImagesAdView(creative, group);
                break;
            default:
                break;
        }
        return adView;
    }

    private boolean activityIsAlive(Activity activity) {
        // A null activity counts as not alive.
        return activity != null && !activity.isFinishing();
    }

    /**
     * 原生插屏广告显示回调
     */
    private void onNativeAdShow() {
        // The button is removed first and re-added 200 ms later on the main thread, so it is not
        // there the moment the ad appears.
        hideCloseBtn();
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showCloseBtn(ZeusSDK.getInstance().getContext());
            }
        }, 200);
        LogUtils.d(TAG, "[huawei native interstitial ad onNativeAdShow] ");

        if (mHandler != null) {
            // A show also cancels any pending load timeout and clears the loading and ready flags.
            mHandler.removeCallbacksAndMessages(null);
        }
        mLoading = false;
        mReady = false;

        if (mListener != null) {
            mListener.onAdShow(AdPlatform.HUAWEI_AD, mScene);
        }
        // The guide toast appears only on rewarded shows and only when the stored "adguide" flag
        // is true.
        if (mIsReward && ZeusStorageManager.getInstance().getBoolean("adguide")) {
            ToastUtils.showToast(INTERSTITIAL_GUIDE_HINT);
        }
        // Set after onAdShow is delivered; from here isReady() is false and load() is refused
        // until hideNativeAd() runs.
        mShowing = true;

        AdsEventInfo eventInfo = new AdsEventInfo();
        eventInfo.eventName = "show_ad";
        eventInfo.scene = mScene;
        eventInfo.adType = AdType.NATIVE_INTERSTITIAL;
        eventInfo.adPlat = AdPlatform.HUAWEI_AD;
        eventInfo.adPosId = mPosId;
        eventInfo.isReward = mIsReward;
        ZeusAdsAnalytics.adEvent(eventInfo);
    }

    private void onNativeAdClick() {
        LogUtils.d(TAG, "[huawei native interstitial ad onNativeAdClick] ");
        if (mListener != null) {
            mListener.onAdClick(AdPlatform.HUAWEI_AD, mScene);
        }
        // Set on every click, even in non-rewarded shows, where it stays set until the next
        // rewarded close or the next show call.
        mOnReward = true;

        AdsEventInfo eventInfo = new AdsEventInfo();
        eventInfo.eventName = "click_ad";
        eventInfo.scene = mScene;
        eventInfo.adType = AdType.NATIVE_INTERSTITIAL;
        eventInfo.adPlat = AdPlatform.HUAWEI_AD;
        eventInfo.adPosId = mPosId;
        eventInfo.isReward = mIsReward;
        ZeusAdsAnalytics.adEvent(eventInfo);
    }

    private void hideCloseBtn() {
        if (mCloseAdBtn != null) {
            mCloseAdBtn.setVisibility(View.GONE);
            // Removing it from any parent lets showCloseBtn add it again without a second-parent
            // error.
            if (mCloseAdBtn.getParent() != null) {
                ((ViewGroup) mCloseAdBtn.getParent()).removeView(mCloseAdBtn);
            }
        }
    }

    private void showCloseBtn(Context context) {
        if (mCloseAdBtn != null && mRelativeLayout != null) {
            mCloseAdBtn.setVisibility(View.VISIBLE);
            // Removal first makes repeated calls harmless; adding a view that already has a parent
            // would throw.
            mRelativeLayout.removeView(mCloseAdBtn);
            if (mCloseAdBtn.getParent() != null) {
                ((ViewGroup) mCloseAdBtn.getParent()).removeView(mCloseAdBtn);
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DimensUtils.dip2px(context, CLOSE_BUTTON_SIZE), DimensUtils.dip2px(context, CLOSE_BUTTON_SIZE));
            // ABOVE and RIGHT_OF put the button just outside the container's top-right corner; a
            // negative left margin equal to its width pulls it back, so for a button W px wide its
            // right edge lines up with the container's right edge, and the 7 dp bottom margin
            // leaves a gap above the container.
            layoutParams.addRule(RelativeLayout.ABOVE, mContainerResId);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, mContainerResId);
            layoutParams.leftMargin = -DimensUtils.dip2px(context, CLOSE_BUTTON_SIZE);
            layoutParams.bottomMargin = DimensUtils.dip2px(context, 7);
            mRelativeLayout.addView(mCloseAdBtn, layoutParams);
        }
    }

    private void hideNativeAd() {
        // Every step is guarded, so this can run from the close button, dislike, activity resume
        // and destroy() in any order.
        if (mAdDialog != null && mAdDialog.isShowing()) {
            mAdDialog.dismiss();
        }
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
        }
        if (mNativeAdData != null) {
            mNativeAdData.destroy();
            mNativeAdData = null;
        }
        // Close and reward reports happen only when a show is in progress, so later calls do
        // nothing more than tidy views.
        if (mShowing) {
            LogUtils.d(TAG, "[huawei native interstitial ad hideNativeAd] ");
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.HUAWEI_AD, mScene);
            }
            mShowing = false;
            // The reward outcome arrives 500 ms after onAdClose, also after destroy. A click at
            // any point during the show counts as earned, and mOnReward is reset only for
            // rewarded shows.
            final IInterstitialAdListener listener = mListener;
            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mIsReward) {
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
                }
            }, 500);
        }
    }

    @Override
    public void destroy() {
        // Runs hideNativeAd() first so the close and reward reports reach the listener before
        // mListener is nulled below.
        hideNativeAd();
        mNativeAdLoader = null;
        mNativeAdData = null;
        if (mNativeAdDataTemp != null) {
            // A cached ad that was never shown is destroyed here as well.
            mNativeAdDataTemp.destroy();
        }
        mNativeAdDataTemp = null;
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
            mContainer = null;
        }
        if (mAdDialog != null) {
            mAdDialog.dismiss();
            mAdDialog.cancel();
            mAdDialog = null;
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
        // Unregisters the resume listener so lifecycle events no longer reach this instance.
        ActivityLifecycleManager.getInstance().removeActivityLifecycleListener(mLifecycleListener);
        mListener = null;
    }
}
