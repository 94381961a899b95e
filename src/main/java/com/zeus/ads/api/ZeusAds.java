package com.zeus.ads.api;

import android.content.Context;

import com.zeus.core.impl.ZeusSDK;

/**
 * 广告模块入口
 */
public class ZeusAds {

    private static final ZeusAds INSTANCE = new ZeusAds();

    private ZeusAds() {
    }

    public static ZeusAds getInstance() {
        return INSTANCE;
    }

    /**
     * The SDK's application context, as kept by ZeusSDK.
     */
    public Context getContext() {
        return ZeusSDK.getInstance().getContext();
    }
}
