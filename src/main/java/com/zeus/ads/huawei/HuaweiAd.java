/*
 * Connects the Huawei ads SDK to the Zeus ad plugin framework: it reports its platform, says which
 * ad types it serves and creates one wrapper object for each ad request. The static flag
 * HuaweiAdProxyApplication.sInit controls every getter, and each getter returns null while it is
 * false. The flag is set at application start when consent was already given, or later here when
 * the consent callback arrives. Each getter also returns null for a null activity or an empty
 * position id, so callers must treat null as meaning no ad is available.
 */
package com.zeus.ads.huawei;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.ads.HwAds;
import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAd;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPluginAdapter;
import com.zeus.ads.api.reward.IRewardVideoAd;
import com.zeus.ads.api.splash.ISplashAd;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.PrivatePolicyCallback;
import com.zeus.core.impl.base.SpecialPrivatePolicyCallback;
import com.zeus.log.api.LogUtils;

import java.util.Map;

/**
 * Huawei插件接口实现类
 */
public class HuaweiAd extends IAdPluginAdapter implements SpecialPrivatePolicyCallback, PrivatePolicyCallback {

    private static final String TAG = HuaweiAd.class.getName();

    /**
     * Filled from the "adAppId" config entry in init and stays null until init runs or if that key
     * is absent.
     */
    private String mAppId;

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.HUAWEI_AD;
    }

    /**
     * This overload has no activity and delegates to the other one, which does not use its
     * activity argument.
     */
    @Override
    public void onPrivacyPolicyAgree() {
        onPrivacyPolicyAgree(null);
    }

    @Override
    public void onPrivacyPolicyAgree(Activity activity) {
        // The flag check prevents a second HwAds.init when the proxy application already set up
        // the SDK at startup or when consent is reported more than once. Setup always uses the
        // application from ZeusSDK.
        if (!HuaweiAdProxyApplication.sInit) {
            HwAds.init(ZeusSDK.getInstance().getApplication());
            HwAds.setAppInstalledNotify(true);
            HuaweiAdProxyApplication.sInit = true;
        }
    }

    @Override
    public void init(Context context, Map<String, String> config) {
        LogUtils.i(TAG, "[huawei ad plugin init] version=v4.0.0");
        // config must be non-null here. A missing key only leaves mAppId null and has no other
        // effect in this class.
        mAppId = config.get("adAppId");
    }

    @Override
    public boolean isSupport(AdType adType) {
        // Exactly seven types are served, and any other value, including null, gives false. VIDEO
        // is handled by getRewardVideoAd and FULLSCREEN_VIDEO by getFullScreenVideoAd.
        return adType == AdType.SPLASH || adType == AdType.BANNER || adType == AdType.INTERSTITIAL ||
                adType == AdType.NATIVE_INTERSTITIAL || adType == AdType.NATIVE
                || adType == AdType.VIDEO || adType == AdType.FULLSCREEN_VIDEO;
    }

    @Override
    public ISplashAd getSplashAd(Activity activity, String posId, String title, String desc, String scene) {
        LogUtils.d(TAG, "[getSplashAd] activity=" + activity + ",posId=" + posId + ",title="+title+",desc="
                +desc+",scene="+scene);
        // Splash is stricter than the other getters because it also needs title, desc and scene.
        // For example, a valid activity and posId with scene "" still returns null.
        if (!HuaweiAdProxyApplication.sInit || activity == null || TextUtils.isEmpty(posId)
                || TextUtils.isEmpty(title) || TextUtils.isEmpty(desc)
                || TextUtils.isEmpty(scene)) {
            return null;
        }
        return new HuaweiSplashAd(activity, posId, title, desc, scene);
    }

    @Override
    public IBannerAd getBannerAd(Activity activity, String posId) {
        LogUtils.d(TAG, "[getBannerAd] activity=" + activity + ",posId=" + posId);
        if (!HuaweiAdProxyApplication.sInit || activity == null || TextUtils.isEmpty(posId)) {
            return null;
        }
        return new HuaweiBannerAd(activity, posId);
    }

    @Override
    public IInterstitialAd getInterstitialAd(Activity activity, String posId) {
        LogUtils.d(TAG, "[getInterstitialAd] activity=" + activity + ",posId=" + posId);
        if (!HuaweiAdProxyApplication.sInit || activity == null || TextUtils.isEmpty(posId)) {
            return null;
        }
        return new HuaweiInterstitialAd(activity, posId);
    }

    @Override
    public IInterstitialAd getNativeInterstitialAd(Activity activity, String posId) {
        LogUtils.d(TAG, "[getNativeInterstitialAd] activity=" + activity + ",posId=" + posId);
        if (!HuaweiAdProxyApplication.sInit || activity == null || TextUtils.isEmpty(posId)) {
            return null;
        }
        return new HuaweiNativeInterstitialAd(activity, posId);
    }

    @Override
    public IRewardVideoAd getRewardVideoAd(Activity activity, String posId) {
        LogUtils.d(TAG, "[getRewardVideoAd] activity=" + activity + ",posId=" + posId);
        if (!HuaweiAdProxyApplication.sInit || activity == null || TextUtils.isEmpty(posId)) {
            return null;
        }
        return new HuaweiRewardVideoAd(activity, posId);
    }

    @Override
    public IFullScreenVideoAd getFullScreenVideoAd(Activity activity, String posId) {
        LogUtils.d(TAG, "[IFullScreenVideoAd] activity=" + activity + ",posId=" + posId);
        if (!HuaweiAdProxyApplication.sInit || activity == null || TextUtils.isEmpty(posId)) {
            return null;
        }
        // Full-screen video requests are served by the interstitial-video wrapper, not by a
        // separate full-screen class.
        return new HuaweiInterstitialVideoAd(activity, posId);
    }

    @Override
    public INativeAd getNativeAd(Activity activity, String posId) {
        LogUtils.d(TAG, "[getNativeAd] activity=" + activity + ",posId=" + posId);
        if (!HuaweiAdProxyApplication.sInit || activity == null || TextUtils.isEmpty(posId)) {
            return null;
        }
        return new HuaweiNativeAd(activity, posId);
    }

    @Override
    public void destroy() {
    }
}
