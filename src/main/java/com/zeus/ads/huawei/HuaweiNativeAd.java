/*
 * Loads and shows a single native ad through the Huawei ads SDK, placing its rendered view inside
 * a caller-supplied container together with a delayed close button. A call to load() requests one
 * ad; the loader callback stores it as a pending ad and marks it ready. A later show() moves that
 * pending ad into the displayed slot, builds a view for its creative type and reports show, click,
 * close and error events to the listener and to analytics. Three flags (ready, loading, showing)
 * and two ad slots (pending and displayed) carry the state between these steps, so show() only
 * succeeds after a successful load.
 */
package com.zeus.ads.huawei;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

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
import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.nativead.INativeAdListener;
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
import com.zeus.log.api.LogUtils;

/**
 * Each instance holds at most one pending ad and one displayed ad for one position id; a new load
 * is refused while an ad is showing or a request is still in flight.
 */
public class HuaweiNativeAd implements INativeAd {

    private static final String TAG = HuaweiNativeAd.class.getName();

    /**
     * This is the Handler message code for the load timeout, not a duration; the 8-second delay is
     * set in load().
     */
    private static final int LOADING_TIMEOUT = 1;
    /**
     * Close button width and height in dp, converted to pixels with dip2px when the button is
     * attached.
     */
    private static final int CLOSE_BUTTON_SIZE = 28;

    /**
     * Set true only by onNativeAdLoaded, and cleared by show() and onNativeAdShow, so a loaded ad
     * can be shown once.
     */
    private boolean mReady = false;
    /**
     * True from onNativeAdShow until hideNativeAd; while it is set, isReady() returns false and
     * load() is rejected.
     */
    private boolean mShowing = false;
    /**
     * True from the loadAd call until the SDK reports success or failure, or until the 8-second
     * timeout message clears it.
     */
    private boolean mLoading = false;

    private String mScene;

    private String mPosId;

    private ViewGroup mContainer;

    private Handler mHandler;

    private OnAdLoadListener mOnAdLoadListener;

    private INativeAdListener mListener;

    private NativeAdLoader mNativeAdLoader;

    /**
     * The ad currently on screen; hideNativeAd destroys it and sets it to null.
     */
    private NativeAd mNativeAdData;
    /**
     * The loaded ad waiting to be shown; show(Activity) moves it into mNativeAdData and then
     * clears it.
     */
    private NativeAd mNativeAdDataTemp;

    private FrameLayout mNativeAdContainer;
    private ImageView mCloseAdBtn;

    /**
     * Marks a request started by load(), so the request success and failure analytics events are
     * only sent for such requests; both callbacks reset it.
     */
    private boolean mLoadingAd;

    private ActivityLifecycleAdapter mLifecycleListener;

    public HuaweiNativeAd(Activity activity, String posId) {
        HiAd.getInstance(activity.getApplicationContext()).enableUserInfo(true);

        mPosId = posId;

        mNativeAdContainer = new FrameLayout(activity);

        mCloseAdBtn = new ImageView(activity);

        Resources resources = activity.getResources();
        // The close icon is looked up by name at runtime, so a drawable with this name must exist
        // in the host app's resources.
        final int identifier = resources.getIdentifier("zeus_ads_huawei_native_ad_close", "drawable", activity.getPackageName());
        mCloseAdBtn.setImageResource(identifier);
        mCloseAdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNativeAd();
            }
        });
        mCloseAdBtn.setVisibility(View.GONE);
        // The button stays detached and hidden until onNativeAdShow attaches it after a short
        // delay.
        hideCloseBtn();

        // 视频广告设置音频输出。
        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder()
                .setStartMuted(true)
                .build();
        // 配置原生广告。
        NativeAdConfiguration adConfiguration = new NativeAdConfiguration.Builder()
                .setVideoConfiguration(videoConfiguration)
                .setRequestCustomDislikeThisAd(false) //是否开发者自定义广告关闭的实现方式
                .setRequestMultiImages(true)
                .setChoicesPosition(1)
                .build();

        // A separate HuaweiNativeAdListener instance is passed for each role, but both write to
        // the same outer fields, so load results and clicks share one state.
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(activity, mPosId);
        // 设置广告加载监听器。
        builder.setNativeAdLoadedListener(new HuaweiNativeAdListener());
        // 设置广告点击或失败的监听器。
        builder.setAdListener(new HuaweiNativeAdListener());

        builder.setNativeAdOptions(adConfiguration);
        mNativeAdLoader = builder.build();


        // 加载超时后清除加载中状态
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == LOADING_TIMEOUT) {
                    mLoading = false;
                }
            }
        };

        // Any resume of the tracked activity while an ad is displayed closes that ad, for example
        // when the user comes back after leaving the app.
        mLifecycleListener = new ActivityLifecycleAdapter() {
            @Override
            public void onResume() {
                if (mNativeAdData != null && mShowing) {
                    hideNativeAd();
                }
            }
        };
        // Registered for the whole life of this object and removed again in destroy().
        ActivityLifecycleManager.getInstance().addActivityLifecycleListener(mLifecycleListener);
    }

    @Override
    public void setAdListener(INativeAdListener adListener) {
        mListener = adListener;
    }

    @Override
    public void setAdScene(String scene) {
        mScene = scene;
    }

    @Override
    public boolean isReady() {
        // A newly loaded ad is not reported as ready while another ad is still on screen.
        if (mShowing) {
            return false;
        }
        if (mNativeAdLoader != null && mNativeAdDataTemp != null && mReady) {
            LogUtils.d(TAG, "[huawei native ad is ready] true");
            return true;
        }
        return false;
    }

    @Override
    public void load(OnAdLoadListener listener) {
        // A null loader means destroy() has run, and from then on every load fails.
        if (null != mNativeAdLoader) {
            if (mShowing) {
                LogUtils.w(TAG, "[huawei native ad is showing] ");
                if (null != listener) {
                    listener.onAdError(-1, "huawei native ad is showing");
                }
                return;
            }
            // An ad that is already loaded and not yet shown is reported as loaded at once, and no
            // new request is made.
            if (null != mNativeAdDataTemp && mReady) {
                if (null != listener) {
                    listener.onAdLoaded();
                }
                return;
            }
            // A second load() during a request fails at once instead of replacing the stored
            // listener, so the first caller still gets its result.
            if (mLoading) {
                LogUtils.w(TAG, "[huawei native ad is loading] " + mPosId);
                if (null != listener) {
                    listener.onAdError(-1, "huawei native ad is loading");
                }
                return;
            }

            if (!NetworkUtils.isNetworkAvailable(ZeusAds.getInstance().getContext())) {
                LogUtils.w(TAG, "[huawei native ad load failed] " + "无网络连接");
                if (null != listener) {
                    listener.onAdError(-1, "无网络连接");
                }
                return;
            }

            // Stored for a single use: the load callback invokes it once and then sets it to null.
            mOnAdLoadListener = listener;

            LogUtils.d(TAG, "[huawei native ad posId] " + mPosId);

            mLoadingAd = true;
            AdsEventInfo requestAdEventInfo = new AdsEventInfo();
            requestAdEventInfo.eventName = "sdk_request_ad";
            requestAdEventInfo.scene = mScene;
            requestAdEventInfo.adType = AdType.NATIVE;
            requestAdEventInfo.adPlat = AdPlatform.HUAWEI_AD;
            requestAdEventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(requestAdEventInfo);

            // The timeout is posted after the request is made; each load callback removes it with
            // removeCallbacksAndMessages.
            mNativeAdLoader.loadAd(new AdParam.Builder().build());
            if (null != mHandler) {
                mHandler.sendEmptyMessageDelayed(LOADING_TIMEOUT, 8 * 1000);
            }
            mLoading = true;
        } else {
            LogUtils.e(TAG, "[huawei native ad is destroy] ");
            if (null != listener) {
                listener.onAdError(-1, "huawei native ad is destroy");
            }
        }
    }

    @Override
    public void show(Activity activity, ViewGroup container, String scene) {
        // The container and scene are saved even when the ad is not ready, so a later hideNativeAd
        // still clears this container.
        mContainer = container;
        mScene = scene;

        if (null != mNativeAdLoader && null != mNativeAdDataTemp && mReady) {
            LogUtils.d(TAG, "[to show huawei native ad] ");

            AdsEventInfo callShowAdEventInfo = new AdsEventInfo();
            callShowAdEventInfo.eventName = "call_show_ad";
            callShowAdEventInfo.scene = mScene;
            callShowAdEventInfo.adType = AdType.NATIVE;
            callShowAdEventInfo.adPlat = AdPlatform.HUAWEI_AD;
            callShowAdEventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(callShowAdEventInfo);

            show(activity);
            // Cleared here as well as in onNativeAdShow, so a failed render also makes a new
            // load() necessary.
            mReady = false;
        } else {
            if (null != mListener) {
                mListener.onAdError(-1, "huawei native ad is not ready,please load first.");
            }
        }
    }

    @Override
    public void hide() {
        hideNativeAd();
    }

    private void show(Activity activity) {
        if (null == mNativeAdLoader || null == mNativeAdDataTemp || null == mContainer || null == mNativeAdContainer) {
            return;
        }
        // The pending ad becomes the displayed ad before its view is built, so hideNativeAd can
        // destroy it even if rendering fails.
        mNativeAdData = mNativeAdDataTemp;

        View adView = createNativeView(mNativeAdData, mNativeAdContainer);

        if (null != adView) {
            mNativeAdContainer.removeAllViews();

            // The ad view is 320dp wide and centered, and its height follows its content.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DimensUtils.dip2px(mContainer.getContext(), 320),
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            mNativeAdContainer.addView(adView, layoutParams);
            mNativeAdContainer.setVisibility(View.VISIBLE);

            // The caller's container is emptied first, so the ad container is its only child.
            mContainer.removeAllViews();
            mContainer.addView(mNativeAdContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            mContainer.setVisibility(View.VISIBLE);

            // The show callbacks and analytics run before the dislike and video listeners are
            // attached to the ad.
            onNativeAdShow();
            //点击不喜欢时关闭广告
            mNativeAdData.setDislikeAdListener(new DislikeAdListener() {
                @Override
                public void onAdDisliked() {
                    hideNativeAd();
                }
            });
            // 获取视频控制器。
            VideoOperator videoOperator = mNativeAdData.getVideoOperator();
            if (videoOperator != null && videoOperator.hasVideo()) {
                // 判断是否是视频广告。
                videoOperator.setVideoLifecycleListener(new VideoOperator.VideoLifecycleListener() {
                    @Override
                    public void onVideoStart() {
                        // 视频开始播放
                        LogUtils.d(TAG, "[huawei native ad onVideoStart] ");
                    }

                    @Override
                    public void onVideoPlay() {
                        // 视频继续播放
                        LogUtils.d(TAG, "[huawei native ad onVideoPlay] ");
                    }

                    @Override
                    public void onVideoEnd() {
                        // 视频播放结束
                        LogUtils.d(TAG, "[huawei native ad onVideoEnd] ");
                    }
                });
            }
        } else {
            if (null != mListener) {
                mListener.onAdError(-1, "huawei native ad view is null");
            }
        }

        // The pending slot is cleared whether or not a view was built, so every show() needs a new
        // load().
        mNativeAdDataTemp = null;
    }

    // 根据创意类型选择对应的广告视图
    private View createNativeView(NativeAd nativeAd, ViewGroup viewGroup) {
        // Separate switches send each group of creative types to one NativeViewFactory builder;
        // any other value returns null, and show(Activity) then reports "view is null" to the
        // listener.
        int creativeType = nativeAd.getCreativeType();
        switch (creativeType) {
            case 2:
            case 102:
                return NativeViewFactory.createImageOnlyAdView(nativeAd, viewGroup);
            default:
                break;
        }
        switch (creativeType) {
            case 3:
            case 6:
            case 103:
            case 106:
                return NativeViewFactory.createAppDownloadButtonAdView(nativeAd, viewGroup);
            default:
                break;
        }
        switch (creativeType) {
            case 7:
            case 107:
                return NativeViewFactory.createSmallImageAdView(nativeAd, viewGroup);
            default:
                break;
        }
        switch (creativeType) {
            case 8:
            case 108:
                return NativeViewFactory.createThreeImagesAdView(nativeAd, viewGroup);
            default:
                break;
        }
        return null;
    }

    private void onNativeAdShow() {
        // Any button left attached from an earlier show is removed at once; the new one is added
        // 200ms later on the main thread.
        hideCloseBtn();
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showCloseBtn(ZeusSDK.getInstance().getContext());
            }
        }, 200);

        LogUtils.d(TAG, "[huawei native ad onNativeAdShow] ");
        if (null != mHandler) {
            // Removes the pending load-timeout message so it cannot affect the state of the ad now
            // on screen.
            mHandler.removeCallbacksAndMessages(null);
        }
        mLoading = false;
        mReady = false;
        if (null != mListener) {
            mListener.onAdShow(AdPlatform.HUAWEI_AD, mScene);
        }
        mShowing = true;

        AdsEventInfo showAdEventInfo = new AdsEventInfo();
        showAdEventInfo.eventName = "show_ad";
        showAdEventInfo.scene = mScene;
        showAdEventInfo.adType = AdType.NATIVE;
        showAdEventInfo.adPlat = AdPlatform.HUAWEI_AD;
        showAdEventInfo.adPosId = mPosId;
        ZeusAdsAnalytics.adEvent(showAdEventInfo);
    }

    private void onNativeAdClick() {
        LogUtils.d(TAG, "[huawei native ad onNativeAdClick] ");
        if (null != mListener) {
            mListener.onAdClick(AdPlatform.HUAWEI_AD, mScene);
        }

        AdsEventInfo clickAdEventInfo = new AdsEventInfo();
        clickAdEventInfo.eventName = "click_ad";
        clickAdEventInfo.scene = mScene;
        clickAdEventInfo.adType = AdType.NATIVE;
        clickAdEventInfo.adPlat = AdPlatform.HUAWEI_AD;
        clickAdEventInfo.adPosId = mPosId;
        ZeusAdsAnalytics.adEvent(clickAdEventInfo);
    }

    private void hideCloseBtn() {
        if (null != mCloseAdBtn) {
            mCloseAdBtn.setVisibility(View.GONE);
            // Detaching the button from its parent lets showCloseBtn add it again without an
            // error.
            if (null != mCloseAdBtn.getParent()) {
                ((ViewGroup) mCloseAdBtn.getParent()).removeView(mCloseAdBtn);
            }
        }
    }

    private void showCloseBtn(Context context) {
        if (null == mCloseAdBtn || null == mNativeAdContainer) {
            return;
        }
        mCloseAdBtn.setVisibility(View.VISIBLE);

        // The button is removed from this container and from any other parent first, because
        // Android's addView throws when the child already has a parent.
        mNativeAdContainer.removeView(mCloseAdBtn);

        if (null != mCloseAdBtn.getParent()) {
            ((ViewGroup) mCloseAdBtn.getParent()).removeView(mCloseAdBtn);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DimensUtils.dip2px(context, CLOSE_BUTTON_SIZE),
                DimensUtils.dip2px(context, CLOSE_BUTTON_SIZE));
        // With only a horizontal gravity, FrameLayout places the button at the right edge and, by
        // default, at the top of the ad container.
        layoutParams.gravity = Gravity.RIGHT;
        mNativeAdContainer.addView(mCloseAdBtn, layoutParams);
    }

    /**
     * Calling this more than once is harmless: the container is cleared each time, and onAdClose
     * fires only while mShowing is true.
     */
    private void hideNativeAd() {
        if (null != mContainer) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
        }

        if (null != mNativeAdData) {
            // The displayed ad is destroyed and dropped, so any later show needs a freshly loaded
            // ad.
            mNativeAdData.destroy();
            mNativeAdData = null;
        }

        if (mShowing) {
            LogUtils.d(TAG, "[huawei native ad hideNativeAd] ");

            if (null != mListener) {
                mListener.onAdClose(AdPlatform.HUAWEI_AD, mScene);
            }

            mShowing = false;
        }
    }

    @Override
    public void destroy() {
        // Hides first so the listener still gets onAdClose before it is set to null at the end.
        hideNativeAd();

        mNativeAdLoader = null;
        mNativeAdData = null;
        if (null != mNativeAdDataTemp) {
            // A loaded ad that was never shown is destroyed here; mNativeAdData was already
            // destroyed by hideNativeAd.
            mNativeAdDataTemp.destroy();
        }
        mNativeAdDataTemp = null;

        if (null != mContainer) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
            mContainer = null;
        }

        if (mShowing) {
            if (null != mListener) {
                mListener.onAdClose(AdPlatform.HUAWEI_AD, mScene);
            }
            mShowing = false;
        }

        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }

        // Stops the resume callback from reaching this object after it is destroyed.
        ActivityLifecycleManager.getInstance().removeActivityLifecycleListener(mLifecycleListener);
        mListener = null;
    }

    /**
     * Receives the load result and click callbacks from the SDK and turns them into changes to the
     * outer object's flags, listeners and analytics events.
     */
    private class HuaweiNativeAdListener extends AdListener implements NativeAd.NativeAdLoadedListener {

        @Override
        public void onNativeAdLoaded(NativeAd nativeAd) {
            LogUtils.d(TAG, "[huawei video ad onNativeAdLoaded] " + nativeAd);

            if (null != mHandler) {
                // Removes the pending timeout message so it cannot clear mLoading after this
                // result.
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;

            // A new load result replaces any earlier pending ad, and isReady() now reports true
            // unless an ad is on screen.
            mNativeAdDataTemp = nativeAd;
            mReady = true;

            if (null != mOnAdLoadListener) {
                // The load listener is used once and then set to null, so a repeated callback does
                // not notify it again.
                mOnAdLoadListener.onAdLoaded();
                mOnAdLoadListener = null;
            }

            if (mLoadingAd) {
                AdsEventInfo requestSuccessAdsEventInfo = new AdsEventInfo();
                requestSuccessAdsEventInfo.eventName = "sdk_request_ad_success";
                requestSuccessAdsEventInfo.scene = mScene;
                requestSuccessAdsEventInfo.adType = AdType.NATIVE;
                requestSuccessAdsEventInfo.adPlat = AdPlatform.HUAWEI_AD;
                requestSuccessAdsEventInfo.adPosId = mPosId;
                ZeusAdsAnalytics.adEvent(requestSuccessAdsEventInfo);
            }
            mLoadingAd = false;
        }

        @Override
        public void onAdFailed(int errorCode) {
            LogUtils.e(TAG, "[huawei native ad onAdFailed] " + "code=" + errorCode);
            if (null != mHandler) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;

            // A failure goes to the caller of load() if one is waiting, and otherwise to the ad
            // listener; the message text is empty, so only the SDK error code is passed on.
            if (null != mOnAdLoadListener) {
                mOnAdLoadListener.onAdError(errorCode, "");
                mOnAdLoadListener = null;
            } else if (null != mListener) {
                mListener.onAdError(errorCode, "");
            }

            if (mLoadingAd) {
                AdsEventInfo requestFailAdsEventInfo = new AdsEventInfo();
                requestFailAdsEventInfo.eventName = "sdk_request_ad_failed";
                requestFailAdsEventInfo.scene = mScene;
                requestFailAdsEventInfo.adType = AdType.NATIVE;
                requestFailAdsEventInfo.adPlat = AdPlatform.HUAWEI_AD;
                requestFailAdsEventInfo.adPosId = mPosId;
                requestFailAdsEventInfo.msg = "code=" + errorCode;
                ZeusAdsAnalytics.adEvent(requestFailAdsEventInfo);
            }
            mLoadingAd = false;
        }

        @Override
        public void onAdClicked() {
            LogUtils.d(TAG, "[huawei native ad onAdClicked] ");
            // Clicks are forwarded to the shared handler, which notifies the ad listener and sends
            // the click analytics event with the current scene.
            onNativeAdClick();
        }
    }

}
