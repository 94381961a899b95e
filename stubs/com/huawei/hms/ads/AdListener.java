package com.huawei.hms.ads;

/**
 * Stand-in for the HMS ads kit: the ad event callbacks. Every method is empty, so a listener
 * overrides only the events it wants.
 */
public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailed(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdLeave() {
    }

    public void onAdClosed() {
    }

    public void onAdImpression() {
    }
}
