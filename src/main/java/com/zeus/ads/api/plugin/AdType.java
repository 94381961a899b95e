package com.zeus.ads.api.plugin;

/**
 * 广告类型
 */
public enum AdType {
    SPLASH, // 开屏广告
    INTERSTITIAL, // 插屏广告
    BANNER, // banner广告
    FULLSCREEN_VIDEO, // 全屏视频广告
    NATIVE, // 信息流广告
    NATIVE_ICON,
    NATIVE_BANNER, // 信息流Banner广告
    VIDEO, // 激励视频广告
    NATIVE_INTERSTITIAL, // 信息流插屏广告
    NATIVE_SPLASH, // 信息流开屏广告
    EXIT
}
