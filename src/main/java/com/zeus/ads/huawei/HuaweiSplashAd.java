/*
 * Shows a Huawei splash ad inside a container supplied by the caller and reports its lifecycle to
 * an ISplashAdListener and to analytics. The constructor only stores the placement, title,
 * description and scene and enables user info on the ex-splash connection when one exists; the
 * request itself starts in show, which checks the container and multi-window mode and then calls
 * init. init inflates a layout found by resource name, fills in the app icon, title and
 * description, starts the SplashView load and arms a 5-second timeout. Either load callback
 * cancels the timeout, while the timeout destroys the view and reports an error; destroy cancels
 * the timeout and tears down the view.
 */
package com.zeus.ads.huawei;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;
import com.huawei.openalliance.ad.inter.HiAd;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.splash.ISplashAd;
import com.zeus.ads.api.splash.ISplashAdListener;
import com.zeus.ads.huawei.exsplash.ExSplashServiceConnection;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.log.api.LogUtils;

public class HuaweiSplashAd implements ISplashAd {

    private static final String TAG = HuaweiSplashAd.class.getName();

    private static final int DEVICE_TYPE = 4;

    /**
     * Milliseconds that init waits for a load callback before giving up.
     */
    private static final int AD_TIMEOUT = 5000;
    private static final int MSG_AD_TIMEOUT = 1001;

    private String mPosId;
    private String mSplashAdTitle;
    private String mSplashAdDesc;
    private String mScene;

    private ISplashAdListener mListener;
    private SplashView mSplashAdView;
    private View mLogoView;
    private int mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * Set when init sends the request event and cleared by the first load callback, so each
     * request logs at most one success or failure event.
     */
    private boolean mLoadingAd;

    public HuaweiSplashAd(Activity activity, String posId, String splashAdTitle, String splashAdDesc, String scene) {
        mPosId = posId;
        mSplashAdTitle = splashAdTitle;
        mSplashAdDesc = splashAdDesc;
        mScene = scene;

        showHuaweiExSplashAd();
    }

    /**
     * Returns at once if the proxy application holds no connection; otherwise it only calls
     * enableUserInfo(true) on it.
     */
    private void showHuaweiExSplashAd() {
        ExSplashServiceConnection splashServiceConnection = HuaweiAdProxyApplication.getExSplashServiceConnection();
        if(splashServiceConnection==null){
            return;
        }
        splashServiceConnection.enableUserInfo(true);
    }

    /**
     * This handler has no explicit looper, so it binds to the looper of the thread constructing
     * the object. The timeout ends the load, so a late ad is neither reported nor shown.
     */
    private Handler mTimeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_AD_TIMEOUT) {
                // mSplashAdView is assigned in init before the timeout is armed, so it is set by
                // the time this runs.
                mSplashAdView.destroyView();
                if (mListener != null) {
                    mListener.onAdError(-1, "splash ad load timeout.");
                }
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // by default.
            return false;
        }
    });

    /**
     * adTitle and adDesc must be non-null, because their length is read. The layout and ids named
     * below must exist in the app's resources under its package name; getIdentifier returns 0 for
     * a missing name, and the inflate or view calls then fail.
     */
    private void init(Activity activity, final ViewGroup container, String hmsSplashAdId, String adTitle, String adDesc) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // Lets the splash layout extend into the short-edge display cutout on Android 9 and
            // later.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }

        HiAd.getInstance(activity.getApplicationContext()).enableUserInfo(true);

        // Locks the current rotation, then reads the configuration to choose the orientation
        // passed to load, so the request matches the orientation the activity keeps while the ad
        // shows.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        // Splash ad orientation: 0 for landscape, 1 for portrait
        mOrientation = (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ?
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        // The title is cut to its first 8 characters and the description to 13; for example, the
        // 10-character title "ABCDEFGHIJ" becomes "ABCDEFGH".
        if (adTitle.length() > 8) {
            adTitle = adTitle.substring(0, 8);
        }

        if (adDesc.length() > 13) {
            adDesc = adDesc.substring(0, 13);
        }

        int layoutId = activity.getResources().getIdentifier("zeus_ads_huawei_layout_splash", "layout", activity.getPackageName());
        View splashLayout = LayoutInflater.from(activity).inflate(layoutId, null, false);
        container.addView(splashLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView splashLogoView = splashLayout.findViewById(activity.getResources().getIdentifier("zeus_ads_huawei_pps_splash_logo", "id", activity.getPackageName()));
        try {
            // The app's own icon fills the logo; a lookup failure is only printed and leaves the
            // image view as inflated.
            Drawable drawable = activity.getPackageManager().getApplicationIcon(activity.getPackageName());
            splashLogoView.setImageDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView splashTitleView = splashLayout.findViewById(activity.getResources().getIdentifier("zeus_ads_huawei_pps_splash_title", "id", activity.getPackageName()));
        splashTitleView.setText(adTitle);
        TextView splashDescView = splashLayout.findViewById(activity.getResources().getIdentifier("zeus_ads_huawei_pps_splash_desc", "id", activity.getPackageName()));
        splashDescView.setText(adDesc);

        mSplashAdView = splashLayout.findViewById(activity.getResources().getIdentifier("zeus_ads_huawei_pps_splash_view", "id", activity.getPackageName()));
        mSplashAdView.setAudioFocusType(1);
        // Load results go to mSplashAdListener, and show and click events go to mAdActionListener.
        mSplashAdView.load(mPosId, mOrientation, new AdParam.Builder().build(), mSplashAdListener);
        mSplashAdView.setAdDisplayListener(mAdActionListener);

        mLogoView = splashLayout.findViewById(activity.getResources().getIdentifier("zeus_ads_huawei_pps_splash_logo_view", "id", activity.getPackageName()));
        mSplashAdView.setLogo(mLogoView);
        // The logo view stays visible while loading and is hidden by onAdLoaded.
        mLogoView.setVisibility(View.VISIBLE);

        // hmsSplashAdId is used only in this log; the request uses mPosId, which show passes in as
        // this same value.
        LogUtils.d(TAG, "[huawei splash ad id] " + hmsSplashAdId);

        mLoadingAd = true;

        AdsEventInfo info = new AdsEventInfo();
        info.eventName = "sdk_request_ad";
        info.scene = mScene;
        info.adType = AdType.SPLASH;
        info.adPlat = AdPlatform.HUAWEI_AD;
        info.adPosId = mPosId;
        ZeusAdsAnalytics.adEvent(info);

        // Removing any earlier timeout first keeps only one timeout pending, even if show runs
        // again.
        mTimeoutHandler.removeMessages(MSG_AD_TIMEOUT);
        mTimeoutHandler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT, AD_TIMEOUT);
    }

    private SplashView.SplashAdLoadListener mSplashAdListener = new SplashView.SplashAdLoadListener() {
        @Override
        public void onAdLoaded() {
            LogUtils.d(TAG, "[huawei splash ad onAdLoaded] ");
            if (mLogoView != null) {
                mLogoView.setVisibility(View.GONE);
            }

            // Cancels the timeout so that it cannot destroy a view that has loaded.
            mTimeoutHandler.removeMessages(MSG_AD_TIMEOUT);

            if (mLoadingAd) {
                AdsEventInfo info = new AdsEventInfo();
                info.eventName = "sdk_request_ad_success";
                info.scene = mScene;
                info.adType = AdType.SPLASH;
                info.adPlat = AdPlatform.HUAWEI_AD;
                info.adPosId = mPosId;
                ZeusAdsAnalytics.adEvent(info);
            }

            mLoadingAd = false;

            if (mListener != null) {
                // The listener is told last, after the success event is logged.
                mListener.onAdLoaded();
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            LogUtils.e(TAG, "[huawei splash ad onAdFailedToLoad] code=" + errorCode);
            mTimeoutHandler.removeMessages(MSG_AD_TIMEOUT);

            // Unlike onAdLoaded, the listener is called before the failure event is logged; the
            // SDK code is passed through with an empty message.
            if (mListener != null) {
                mListener.onAdError(errorCode, "");
            }

            if (mLoadingAd) {
                AdsEventInfo info = new AdsEventInfo();
                info.eventName = "sdk_request_ad_failed";
                info.scene = mScene;
                info.adType = AdType.SPLASH;
                info.adPlat = AdPlatform.HUAWEI_AD;
                info.adPosId = mPosId;
                info.msg = "code=" + errorCode;
                ZeusAdsAnalytics.adEvent(info);
            }

            mLoadingAd = false;
        }

        @Override
        public void onAdDismissed() {
            LogUtils.d(TAG, "[huawei splash ad onAdDismissed] ");

            // Dismissal is reported as onAdClose, and no analytics event is sent for it.
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.HUAWEI_AD, mScene);
            }
        }
    };

    private SplashAdDisplayListener mAdActionListener = new SplashAdDisplayListener() {
        @Override
        public void onAdShowed() {
            LogUtils.d(TAG, "[huawei splash ad onAdShowed] ");
            if (mListener != null) {
                mListener.onAdShow(AdPlatform.HUAWEI_AD, mScene);
            }

            // The show event is logged on every call, not gated by mLoadingAd; the click event
            // below works the same way.
            AdsEventInfo info = new AdsEventInfo();
            info.eventName = "show_ad";
            info.scene = mScene;
            info.adType = AdType.SPLASH;
            info.adPlat = AdPlatform.HUAWEI_AD;
            info.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(info);
        }

        @Override
        public void onAdClick() {
            LogUtils.d(TAG, "[huawei splash ad onAdClick] ");
            if (mListener != null) {
                mListener.onAdClick(AdPlatform.HUAWEI_AD, mScene);
            }

            AdsEventInfo info = new AdsEventInfo();
            info.eventName = "click_ad";
            info.scene = mScene;
            info.adType = AdType.SPLASH;
            info.adPlat = AdPlatform.HUAWEI_AD;
            info.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(info);
        }
    };

    @Override
    public void setAdListener(ISplashAdListener adListener) {
        mListener = adListener;
    }

    @Override
    public void show(final Activity activity, final ViewGroup container, int timeout, String scene) {
        mScene = scene;
        // Both rejections return before init, so no view is added and no request or timeout
        // starts.
        if (container == null) {
            if (mListener != null) {
                mListener.onAdError(-1, "splash container is null.");
            }
            return;
        }

        if (isMultiWin(activity)) {
            if (mListener != null) {
                mListener.onAdError(-1, "multi window.");
            }
            return;
        }

        init(activity, container, mPosId, mSplashAdTitle, mSplashAdDesc);
    }

    /**
     * Returns false for a null activity and below Android 7.0, where multi-window mode cannot be
     * queried.
     */
    private boolean isMultiWin(Activity activity) {
        boolean inMultiWindow = false;
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                inMultiWindow = activity.isInMultiWindowMode();
            }
        }
        return inMultiWindow;
    }

    /**
     * mSplashAdView is null if show never reached init, hence the check; clearing the listener
     * means later SDK callbacks reach no one.
     */
    @Override
    public void destroy() {
        if (mTimeoutHandler != null) {
            mTimeoutHandler.removeCallbacksAndMessages(null);
        }

        if (mSplashAdView != null) {
            mSplashAdView.destroyView();
        }

        mListener = null;
    }
}
