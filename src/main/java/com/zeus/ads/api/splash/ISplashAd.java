/*
 * Splash ad contract: there is no separate load step; show takes a container, a timeout and a
 * scene, and results reach the listener.
 */
package com.zeus.ads.api.splash;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * 开屏广告
 */
public interface ISplashAd {
    void setAdListener(ISplashAdListener listener);

    void show(Activity activity, ViewGroup container, int timeout, String scene);

    void destroy();
}
