/*
 * Display callbacks for a full-screen video: an error code and message, or show, click and close
 * events with the platform and scene.
 */
package com.zeus.ads.api.fullscreenvideo;

import com.zeus.ads.api.plugin.AdPlatform;

/**
 * 全屏视频广告回调
 */
public interface IFullScreenVideoAdListener {
    void onAdError(int code, String msg);

    void onAdShow(AdPlatform adPlatform, String scene);

    void onAdClick(AdPlatform adPlatform, String scene);

    void onAdClose(AdPlatform adPlatform, String scene);
}
