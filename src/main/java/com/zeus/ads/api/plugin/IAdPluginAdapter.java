/*
 * Base class that each ad platform extends. A platform names its AdPlatform, is initialized with a
 * context and a string config, answers isSupport for each AdType, and hands out ad objects by
 * position id. ZeusPlatform builds one as HuaweiAd and keeps it for the whole process.
 */
package com.zeus.ads.api.plugin;

import android.app.Activity;
import android.content.Context;

import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAd;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.reward.IRewardVideoAd;
import com.zeus.ads.api.splash.ISplashAd;

import java.util.Map;

/**
 * 广告插件接口，每个广告平台实现一个
 */
public abstract class IAdPluginAdapter {

    public abstract AdPlatform getAdPlatform();

    /**
     * Called once from ZeusPlatform.init(Application), with a config map whose only key is
     * adAppId, read through ParamsUtils.
     */
    public abstract void init(Context context, Map<String, String> config);

    /**
     * Lets callers check support for an AdType before calling the matching getter.
     */
    public abstract boolean isSupport(AdType adType);

    /**
     * Each getter returns null when the platform cannot give that ad now.
     */
    public abstract ISplashAd getSplashAd(Activity activity, String posId, String title, String desc, String scene);

    /**
     * These getters take only an activity and a position id; the scene is supplied later through
     * the returned ad's setAdScene or show.
     */
    public abstract IBannerAd getBannerAd(Activity activity, String posId);

    public abstract IInterstitialAd getInterstitialAd(Activity activity, String posId);

    public abstract IInterstitialAd getNativeInterstitialAd(Activity activity, String posId);

    public abstract IRewardVideoAd getRewardVideoAd(Activity activity, String posId);

    public abstract IFullScreenVideoAd getFullScreenVideoAd(Activity activity, String posId);

    public abstract INativeAd getNativeAd(Activity activity, String posId);

    public abstract void destroy();
}
