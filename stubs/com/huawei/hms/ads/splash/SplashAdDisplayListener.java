package com.huawei.hms.ads.splash;

/**
 * Stand-in for the HMS ads kit: the display events of a splash ad.
 */
public interface SplashAdDisplayListener {

    void onAdShowed();

    void onAdClick();
}
