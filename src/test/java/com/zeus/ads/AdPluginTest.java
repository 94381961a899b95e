/*
 * Robolectric tests of the ad plugin and ad event analytics. The first checks which ad types the
 * plugin claims, and that its getters give no ad until the example activity has been set up, then
 * give ads only for a valid activity, position id and splash text. The second sends raw ad events
 * through ZeusAdsAnalytics and reads the analytics manager's captured log lines. From them it
 * checks how event names and ad types are rewritten and which events are dropped.
 */
package com.zeus.ads;

import static org.junit.Assert.*;

import com.zeus.ads.api.plugin.*;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.analytics.impl.ifc.ZeusAnalyticsManager;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.example.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.EnumSet;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class AdPluginTest {

    /**
     * Counts the non-null results of the seven getters, so 7 means every getter returned an ad and
     * 0 means none did.
     */
    private static long gotten(IAdPluginAdapter p, MainActivity a, String id) {
        return Stream.of(p.getSplashAd(a, id, "title", "desc", "scene"), p.getBannerAd(a, id),
                p.getInterstitialAd(a, id), p.getNativeInterstitialAd(a, id), p.getRewardVideoAd(a, id),
                p.getFullScreenVideoAd(a, id), p.getNativeAd(a, id)).filter(ad -> ad != null).count();
    }

    @Test
    public void gettersGiveAdsOnlyAfterThePrivacyAgreement() {
        IAdPluginAdapter plugin = ZeusPlatform.getInstance().getAdPlugin();
        // The loop asserts isSupport is true for exactly these seven types and false for every
        // other AdType value.
        EnumSet<AdType> supported = EnumSet.of(AdType.SPLASH, AdType.BANNER, AdType.INTERSTITIAL,
                AdType.NATIVE_INTERSTITIAL, AdType.NATIVE, AdType.VIDEO, AdType.FULLSCREEN_VIDEO);
        for (AdType type : AdType.values()) {
            assertEquals(type.name(), supported.contains(type), plugin.isSupport(type));
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity activity = controller.get();
        // not created yet: the privacy policy is not agreed to
        assertEquals(0, gotten(plugin, activity, "pos_1"));
        // Drives the activity through create, start and resume; after that all seven getters
        // return ads.
        controller.setup();
        assertEquals(7, gotten(plugin, activity, "pos_1"));
        // An empty position id, or a null activity below, yields no ad from any getter.
        assertEquals(0, gotten(plugin, activity, ""));
        assertEquals(0, gotten(plugin, null, "pos_1"));
        // An empty description alone is enough for the splash getter to return null.
        assertNull(plugin.getSplashAd(activity, "pos_1", "title", "", "scene"));
    }

    private static void send(String name, AdType type, boolean reward) {
        AdsEventInfo info = new AdsEventInfo();
        info.eventName = name;
        info.adType = type;
        info.isReward = reward;
        info.adPlat = AdPlatform.HUAWEI_AD;
        info.scene = "s";
        ZeusAdsAnalytics.adEvent(info);
    }

    @Test
    public void adEventsAreRenamedAndUnknownOnesDropped() {
        // Pairs of a sent name and its expected logged name. The loop sends only the even indexes,
        // and the last pair expects show_ad to be logged unchanged.
        String[] names = {"sdk_request_ad", "sdk_req_ad", "sdk_request_ad_success", "sdk_req_ad_success",
                "sdk_request_ad_failed", "sdk_req_ad_failed", "game_reward_button_click", "game_rv_btn_click",
                "show_ad", "show_ad"};
        for (int i = 0; i < names.length; i += 2) {
            send(names[i], AdType.BANNER, false);
        }
        send("click_ad", AdType.INTERSTITIAL, true);
        send("click_ad", AdType.FULLSCREEN_VIDEO, true);
        send("click_ad", AdType.NATIVE_INTERSTITIAL, false);
        send("click_ad", AdType.VIDEO, true);
        // A null ad type is still logged, and is expected with an empty adType.
        send("click_ad", null, false);
        // Neither load_ad nor the null name and null event below are expected to produce a log
        // line.
        send("load_ad", AdType.BANNER, false);
        send(null, AdType.BANNER, false);
        ZeusAdsAnalytics.adEvent(null);

        List<String> lines = ShadowLog.getLogsForTag(ZeusAnalyticsManager.class.getName()).stream()
                .map(l -> l.msg).collect(Collectors.toList());
        // Ten lines: the five renamed events, then the five click_ad events, three of the thirteen
        // sends being dropped.
        assertEquals(10, lines.size());
        for (int i = 0; i < 5; i++) {
            assertTrue(lines.get(i), lines.get(i).contains("adEvent='" + names[2 * i + 1]
                    + "', adScene='s', adType='banner', adPlat='huawei'"));
        }
        // Expected rewrites of the click_ad types in send order: reward interstitial, reward
        // full-screen video, non-reward native interstitial, reward video, then null.
        String[] types = {"rewardInterstitial", "rewardInterstitialVideo", "nativeInterstitial", "video", ""};
        for (int i = 0; i < 5; i++) {
            assertTrue(lines.get(5 + i), lines.get(5 + i).contains("adType='" + types[i] + "'"));
        }
    }
}
