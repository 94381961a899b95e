/*
 * Puts a Huawei BannerView behind the Zeus banner interface. show records the scene and container
 * and creates a single BannerView from the first non-null activity. loadAd then sets the position
 * id, size and refresh, starts the request and puts the view in the container straight away. The
 * SDK AdListener turns load, fail, click and close callbacks into listener calls and analytics
 * events. mLoadingAd limits the request success or failure event to the first result after each
 * loadAd, and mShowing makes onAdClose fire only after an ad was reported shown. hide empties the
 * container, and destroy also releases the view and the listener.
 */
package com.zeus.ads.huawei;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.openalliance.ad.inter.HiAd;
import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.banner.IBannerAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;

/**
 * 华为Banner实现
 */
public class HuaweiBannerAd implements IBannerAd {

    private static final String TAG = HuaweiBannerAd.class.getName();

    private String mPosId;
    private boolean mLoadingAd;
    private boolean mShowing;
    private String mScene;
    private IBannerAdListener mListener;
    private BannerView mBannerAd;
    private ViewGroup mContainer;

    /**
     * Only the position id is kept here. The BannerView is built later, in show.
     */
    public HuaweiBannerAd(Activity activity, String posId) {
        mPosId = posId;
    }

    @Override
    public void setAdListener(IBannerAdListener listener) {
        mListener = listener;
    }

    @Override
    public void setAdScene(String scene) {
        mScene = scene;
    }

    @Override
    public void show(Activity activity, ViewGroup container, String scene) {
        mScene = scene;
        // mShowing is reset so that onAdClose for this show is sent only after this load reports
        // onAdLoaded.
        mShowing = false;
        mContainer = container;
        init(activity);
        loadAd();
    }

    /**
     * The view is created once and reused on later shows. If the activity is null and no view
     * exists yet, loadAd reports error -1 to the listener.
     */
    private void init(Activity activity) {
        if (mBannerAd == null && activity != null) {
            mBannerAd = new BannerView(activity);
        }
    }

    /**
     * Can be called again on an existing view. Each call sends another sdk_request_ad event, sets
     * mLoadingAd and restarts the load.
     */
    public void loadAd() {
        if (mBannerAd != null) {
            LogUtils.d(TAG, "[huawei banner ad posId] " + mPosId);
            mLoadingAd = true;
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.eventName = "sdk_request_ad";
            adsEventInfo.scene = mScene;
            adsEventInfo.adType = AdType.BANNER;
            adsEventInfo.adPlat = AdPlatform.HUAWEI_AD;
            adsEventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(adsEventInfo);

            mBannerAd.setAdListener(mBannerAdListener);
            HiAd.getInstance(ZeusSDK.getInstance().getContext()).enableUserInfo(true);
            mBannerAd.setAdId(mPosId);
            mBannerAd.setBannerAdSize(BannerAdSize.BANNER_SIZE_360_57);
            // If onAdLoaded fires again after the first result, mLoadingAd is already false. Those
            // calls send show_ad but no request-success event.
            mBannerAd.setBannerRefresh(30);
            AdParam adParam = new AdParam.Builder().build();
            mBannerAd.loadAd(adParam);
            // The view goes into the container right after the request starts, before the load
            // result is known.
            addContainerView();
        } else {
            LogUtils.e(TAG, "[huawei banner ad is null] ");
            if (mListener != null) {
                mListener.onAdError(-1, "huawei banner ad is null.");
            }
        }
    }

    private void addContainerView() {
        // A null container adds nothing. That happens when hide ran since the last show, or when
        // show was given null.
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.VISIBLE);
            if (mBannerAd != null) {
                // A banner still in an earlier container leaves it first.
                if (mBannerAd.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mBannerAd.getParent()).removeView(mBannerAd);
                }
                // In landscape the banner is 85% of half the screen width and sits at the bottom.
                // For example, 2400 px wide gives 1200, then 1020 px.
                if (ZeusSDK.getInstance().isLandscapeGame()) {
                    int width = ZeusSDK.getInstance().getContext().getResources().getDisplayMetrics().widthPixels / 2;
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (width * 0.85),
                            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
                    mContainer.addView(mBannerAd, layoutParams);
                } else {
                    mContainer.addView(mBannerAd);
                }
            }
        }
    }

    @Override
    public void hide() {
        // mContainer is nulled so that any later addContainerView does nothing until the next show
        // supplies a container.
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
            mContainer = null;
        }
        // onAdClose fires at most once per shown ad, because mShowing is cleared before the
        // listener is called.
        if (mShowing) {
            mShowing = false;
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.HUAWEI_AD, mScene);
            }
        }
    }

    @Override
    public void destroy() {
        // hide runs first so onAdClose can still reach mListener before it is cleared. A later
        // show creates a new BannerView.
        hide();
        if (mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
        }
        mListener = null;
    }

    private AdListener mBannerAdListener = new AdListener() {

        @Override
        public void onAdLoaded() {
            LogUtils.d(TAG, "[huawei banner ad onAdLoaded] ");
            if (mListener != null){
                mListener.onAdLoaded();
            }
            // The success event is tied to the request that loadAd started. Results after the
            // first one for the same load skip it.
            if (mLoadingAd) {
                AdsEventInfo adsEventInfo = new AdsEventInfo();
                adsEventInfo.eventName = "sdk_request_ad_success";
                adsEventInfo.scene = mScene;
                adsEventInfo.adType = AdType.BANNER;
                adsEventInfo.adPlat = AdPlatform.HUAWEI_AD;
                adsEventInfo.adPosId = mPosId;
                ZeusAdsAnalytics.adEvent(adsEventInfo);
            }
            mLoadingAd = false;
            LogUtils.d(TAG, "[huawei banner ad onAdShow] ");
            // The ad counts as shown as soon as it loads, because the view is already in the
            // container.
            mShowing = true;
            if (mListener != null) {
                mListener.onAdShow(AdPlatform.HUAWEI_AD, mScene);
            }
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.eventName = "show_ad";
            adsEventInfo.scene = mScene;
            adsEventInfo.adType = AdType.BANNER;
            adsEventInfo.adPlat = AdPlatform.HUAWEI_AD;
            adsEventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        @Override
        public void onAdFailed(int errorCode) {
            LogUtils.e(TAG, "[huawei banner ad onAdFailed] code=" + errorCode + ",msg=onAdFailedToLoad");
            // onAdError is sent on every failure, but the failed analytics event only while a
            // request is pending. mShowing is left unchanged, so a banner shown earlier still gets
            // onAdClose when hidden.
            if (mListener != null) {
                mListener.onAdError(errorCode, "onAdFailedToLoad");
            }
            if (mLoadingAd) {
                AdsEventInfo adsEventInfo = new AdsEventInfo();
                adsEventInfo.eventName = "sdk_request_ad_failed";
                adsEventInfo.scene = mScene;
                adsEventInfo.adType = AdType.BANNER;
                adsEventInfo.adPlat = AdPlatform.HUAWEI_AD;
                adsEventInfo.adPosId = mPosId;
                adsEventInfo.msg = "code=" + errorCode + ",msg=onAdFailedToLoad";
                ZeusAdsAnalytics.adEvent(adsEventInfo);
            }
            mLoadingAd = false;
        }

        @Override
        public void onAdOpened() {
            LogUtils.d(TAG, "[huawei banner ad onAdOpened] ");
        }

        @Override
        public void onAdClicked() {
            LogUtils.d(TAG, "[huawei banner ad onAdClicked] ");
            if (mListener != null) {
                mListener.onAdClick(AdPlatform.HUAWEI_AD, mScene);
            }
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.eventName = "click_ad";
            adsEventInfo.scene = mScene;
            adsEventInfo.adType = AdType.BANNER;
            adsEventInfo.adPlat = AdPlatform.HUAWEI_AD;
            adsEventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        @Override
        public void onAdLeave() {
            LogUtils.d(TAG, "[huawei banner ad onAdLeave] ");
        }

        @Override
        public void onAdClosed() {
            LogUtils.d(TAG, "[huawei banner ad onAdClosed] ");
            // A close from the SDK goes through hide, which clears the container and reports
            // onAdClose if the ad was showing.
            hide();
        }
    };

}
