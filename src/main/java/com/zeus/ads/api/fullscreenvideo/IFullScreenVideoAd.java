/*
 * Full-screen video contract: load reports through OnAdLoadListener, isReady tells whether show
 * can play, and the ad listener hears display events.
 */
package com.zeus.ads.api.fullscreenvideo;

import android.app.Activity;

import com.zeus.ads.api.plugin.OnAdLoadListener;

/**
 * 全屏视频广告
 */
public interface IFullScreenVideoAd {
    void setAdListener(IFullScreenVideoAdListener listener);

    void setAdScene(String scene);

    boolean isReady();

    void load(OnAdLoadListener listener);

    void show(Activity activity, String scene);

    void destroy();
}
