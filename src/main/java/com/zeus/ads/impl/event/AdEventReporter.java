/*
 * Turns an AdsEventInfo into an AdEvent and hands it to ZeusAnalyticsManager. The event name
 * passes through a whitelist switch that keeps some names as they are and shortens others. Names
 * not listed are dropped without reporting. The ad type is mapped to a string that depends on the
 * reward flag, and a missing SDK version is filled in from SdkVersionHelper by platform.
 */
package com.zeus.ads.impl.event;

import android.text.TextUtils;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.ads.impl.platform.sdk.version.SdkVersionHelper;
import com.zeus.analytics.impl.ifc.ZeusAnalyticsManager;
import com.zeus.analytics.impl.ifc.entity.AdEvent;
import com.zeus.log.api.LogUtils;

public class AdEventReporter {
    private static final String TAG = "com.zeus.ads.impl.event.AdEventReporter";

    /**
     * 上报广告事件
     *
     * @param info 广告事件信息
     */
    public static void reportAdEvent(AdsEventInfo info) {
        // Logged before the check, so rejected and null inputs still show up in the debug log.
        LogUtils.d(TAG, "[ad event] " + info);
        // This check also guards the string switch below, which would throw NullPointerException
        // on a null name.
        if (info == null || TextUtils.isEmpty(info.eventName)) {
            return;
        }

        // 广告事件名称
        String adEventName = null;
        // 广告事件名称，部分重命名
        switch (info.eventName) {
            // 拉取广告
            case "game_load_ad":
                adEventName = "game_load_ad";
                break;
            // 拉取广告成功
            case "game_load_ad_success":
                adEventName = "game_load_ad_success";
                break;
            // 拉取广告失败
            case "game_load_ad_failed":
                adEventName = "game_load_ad_failed";
                break;
            // 展示广告
            case "call_show_ad":
                adEventName = "call_show_ad";
                break;
            case "show_ad":
                adEventName = "show_ad";
                break;
            // 点击广告
            case "click_ad":
                adEventName = "click_ad";
                break;
            // 播放完成
            case "play_finish":
                adEventName = "play_finish";
                break;
            // 广告奖励
            case "ad_reward":
                adEventName = "ad_reward";
                break;
            // 广告奖励完成
            case "ad_reward_complete":
                adEventName = "ad_reward_complete";
                break;
            // 展示视频按钮
            case "game_reward_button_show":
                // Renamed on output: "game_reward_button_show" is reported as "game_rv_btn_show".
                // The sdk_request cases below shorten "request" to "req" in the same way.
                adEventName = "game_rv_btn_show";
                break;
            // 点击视频按钮
            case "game_reward_button_click":
                adEventName = "game_rv_btn_click";
                break;
            // 拉取广告SDK
            case "sdk_request_ad":
                adEventName = "sdk_req_ad";
                break;
            // 拉取广告SDK成功
            case "sdk_request_ad_success":
                adEventName = "sdk_req_ad_success";
                break;
            // 拉取广告SDK失败
            case "sdk_request_ad_failed":
                adEventName = "sdk_req_ad_failed";
                break;
        }

        // 过滤不支持的事件
        if (TextUtils.isEmpty(adEventName)) {
            // Any name without a case leaves adEventName null; for example, "foo" ends here and
            // nothing is reported.
            return;
        }

        AdEvent adEvent = new AdEvent();
        // 广告事件
        adEvent.setAdEvent(adEventName);
        // 场景
        adEvent.setAdScene(info.scene);
        // 广告类型
        String adTypeName = getAdTypeName(info.adType, info.isReward);
        // A null adType yields null and is sent as "". An enum value without a case is sent as
        // "unknown". For example, FULLSCREEN_VIDEO with isReward true is sent as
        // "rewardInterstitialVideo".
        adEvent.setAdType(TextUtils.isEmpty(adTypeName) ? "" : adTypeName);
        // 平台
        AdPlatform adPlat = info.adPlat;
        // A missing platform is reported as an empty string rather than null.
        adEvent.setAdPlat(adPlat != null ? adPlat.getValue() : "");
        // 广告位ID
        adEvent.setAdPosId(info.adPosId);
        // 广告平台来源
        adEvent.setAdSourcePlat(info.adSourcePlat);
        // 广告来源平台广告位ID
        adEvent.setAdSourcePosId(info.adSourcePosId);
        // 广告来源平台备用广告ID
        adEvent.setAdExtraPosId(info.adExtraPosId);
        // 广告唯一码
        adEvent.setAdShowId(info.adShowId);
        // 是否是竞价广告
        adEvent.setIsBiddingAd(info.isBiddingAd);
        // 广告平台sdk版本号，如果收集不了则生成默认的
        String sdkVersion = info.adSdkVersion;
        if (TextUtils.isEmpty(sdkVersion)) {
            // The fallback runs only when the event carries no version, null or empty. info.adPlat
            // is passed through as is, even when null.
            sdkVersion = SdkVersionHelper.getSdkVersion(info.adPlat);
        }
        adEvent.setAdSdkVersion(sdkVersion);
        // 额外字段
        adEvent.setMsg(info.msg);
        // 货币类型
        adEvent.setCurrency(info.currency);
        // 收益
        adEvent.setRevenue(info.revenue);
        // eCPM
        adEvent.setEcpm(info.ecpm);

        // 进行统计
        ZeusAnalyticsManager.adEvent(adEvent);
    }

    /**
     * 获取广告类型名称
     *
     * @param adType   广告类型
     * @param isReward 是否是激励广告
     * @return 广告类型名称，adType为空时返回null
     */
    private static String getAdTypeName(AdType adType, boolean isReward) {
        if (adType == null) {
            return null;
        }
        // isReward changes the result only for INTERSTITIAL, FULLSCREEN_VIDEO and
        // NATIVE_INTERSTITIAL; BANNER with isReward true is still "banner".
        switch (adType) {
            case SPLASH:
                return "splash"; // 开屏广告
            case INTERSTITIAL:
                return isReward ? "rewardInterstitial" : "interstitial"; // 插屏广告
            case BANNER:
                return "banner"; // banner广告
            case FULLSCREEN_VIDEO:
                return isReward ? "rewardInterstitialVideo" : "interstitialVideo"; // 全屏视频广告
            case NATIVE:
                return "native"; // 信息流广告
            case NATIVE_ICON:
                return "nativeIcon";
            case NATIVE_BANNER:
                return "nativeBanner"; // 信息流Banner广告
            case VIDEO:
                return "video"; // 视频广告
            case NATIVE_INTERSTITIAL:
                return isReward ? "rewardNativeInterstitial" : "nativeInterstitial"; // 信息流插屏广告
            case NATIVE_SPLASH:
                return "nativeSplash"; // 信息流开屏广告
            case EXIT:
                return "exit";
        }
        // Reached for any AdType constant that has no case above.
        return "unknown";
    }
}
