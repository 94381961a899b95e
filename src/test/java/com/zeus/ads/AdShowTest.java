package com.zeus.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AppDownloadButton;
import com.huawei.hms.ads.nativead.NativeView;
import com.huawei.hms.ads.splash.SplashView;
import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.banner.IBannerAdListener;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAd;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAdListener;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.interstitial.IInterstitialAdListener;
import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.nativead.INativeAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.IAdPluginAdapter;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.api.reward.IRewardVideoAd;
import com.zeus.ads.api.reward.IRewardVideoAdListener;
import com.zeus.ads.api.splash.ISplashAd;
import com.zeus.ads.api.splash.ISplashAdListener;
import com.zeus.ads.huawei.HuaweiNativeAd;
import com.zeus.analytics.impl.ifc.ZeusAnalyticsManager;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.example.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdShowTest {

    /** Records every callback of every ad listener as a short word. */
    static class Rec implements ISplashAdListener, IBannerAdListener, IInterstitialAdListener, IRewardVideoAdListener,
            IFullScreenVideoAdListener, INativeAdListener, OnAdLoadListener {
        final List<String> calls = new ArrayList<>();
        public void onAdLoaded() { calls.add("loaded"); }
        public void onAdError(int code, String msg) { calls.add("error " + code + " " + msg); }
        public void onAdShow(AdPlatform p, String scene) { calls.add("show " + scene); }
        public void onAdClick(AdPlatform p, String scene) { calls.add("click"); }
        public void onAdClose(AdPlatform p, String scene) { calls.add("close"); }
        public void onAdReward() { calls.add("reward"); }
        public void onAdRewardFailed() { calls.add("rewardFailed"); }
    }

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private IAdPluginAdapter plugin;
    private final Rec rec = new Rec();

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        plugin = ZeusPlatform.getInstance().getAdPlugin();
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static boolean event(String name, String type) {
        return ShadowLog.getLogsForTag(ZeusAnalyticsManager.class.getName()).stream()
                .anyMatch(l -> l.msg.contains("adEvent='" + name + "'") && l.msg.contains("adType='" + type + "'"));
    }

    private FrameLayout container() {
        FrameLayout box = new FrameLayout(activity);
        activity.setContentView(box);
        return box;
    }

    private static void button(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle(0);
    }

    @Test
    public void splashShowsBrandedLayoutThenTimesOutWhenNothingLoads() {
        ISplashAd splash = plugin.getSplashAd(activity, "splash_1", "1234567890", "abcdefghijklmnopq", "launch");
        splash.setAdListener(rec);
        FrameLayout box = container();
        splash.show(activity, box, 3000, "launch");
        int title = activity.getResources().getIdentifier("zeus_ads_huawei_pps_splash_title", "id", activity.getPackageName());
        int desc = activity.getResources().getIdentifier("zeus_ads_huawei_pps_splash_desc", "id", activity.getPackageName());
        assertEquals("12345678", ((TextView) box.findViewById(title)).getText().toString());
        assertEquals("abcdefghijklm", ((TextView) box.findViewById(desc)).getText().toString());
        idle(0);
        findSplash(box).performClick();
        assertEquals(Arrays.asList("loaded", "show launch", "click", "close"), rec.calls);
        assertTrue(event("sdk_req_ad_success", "splash") && event("click_ad", "splash"));
        idle(6000);
        assertEquals(4, rec.calls.size());

        ISplashAd late = plugin.getSplashAd(activity, "splash_2", "t", "d", "launch");
        late.setAdListener(rec);
        FrameLayout box2 = container();
        late.show(activity, box2, 3000, "launch");
        findSplash(box2).destroyView();
        idle(4999);
        assertEquals(4, rec.calls.size());
        idle(1);
        assertEquals("error -1 splash ad load timeout.", rec.calls.get(4));
    }

    private static SplashView findSplash(ViewGroup box) {
        return box.findViewById(box.getResources().getIdentifier("zeus_ads_huawei_pps_splash_view", "id",
                box.getContext().getPackageName()));
    }

    @Test
    public void bannerShowsClicksAndClosesByHide() {
        IBannerAd banner = plugin.getBannerAd(activity, "banner_1");
        banner.setAdListener(rec);
        FrameLayout box = container();
        banner.show(activity, box, "home");
        idle(0);
        View view = box.getChildAt(0);
        view.performClick();
        banner.hide();
        assertEquals(Arrays.asList("loaded", "show home", "click", "close"), rec.calls);
        assertEquals(View.GONE, box.getVisibility());
        assertEquals(0, box.getChildCount());
        assertTrue(event("show_ad", "banner"));

        IBannerAd noView = plugin.getBannerAd(activity, "banner_2");
        noView.setAdListener(rec);
        noView.show(null, box, "home");
        assertEquals("error -1 huawei banner ad is null.", rec.calls.get(4));
    }

    @Test
    public void interstitialRewardDependsOnClick() {
        IInterstitialAd ad = plugin.getInterstitialAd(activity, "inter_1");
        ad.setAdListener(rec);
        ad.show(activity, "s", true);
        ad.load(rec);
        ad.load(rec);
        assertFalse(ad.isReady());
        idle(0);
        assertTrue(ad.isReady());
        ad.show(activity, "s", true);
        idle(0);
        assertFalse(ad.isReady());
        button(AlertDialog.BUTTON_POSITIVE);
        idle(499);
        assertEquals(Arrays.asList("error -1 huawei interstitial ad is not ready,please load first.",
                "error -1 huawei interstitial ad is loading", "loaded", "show s", "click", "close"), rec.calls);
        idle(1);
        assertEquals("reward", rec.calls.get(6));
        assertTrue(event("click_ad", "rewardInterstitial") && event("sdk_req_ad", "interstitial"));

        rec.calls.clear();
        ad.load(rec);
        idle(0);
        ad.show(activity, "s", true);
        idle(0);
        button(AlertDialog.BUTTON_NEGATIVE);
        idle(500);
        assertEquals(Arrays.asList("loaded", "show s", "close", "rewardFailed"), rec.calls);
    }

    @Test
    public void nativeInterstitialShowsInDialogAndClosesByButton() {
        IInterstitialAd ad = plugin.getNativeInterstitialAd(activity, "ni_108");
        ad.setAdListener(rec);
        ad.load(rec);
        idle(0);
        assertTrue(ad.isReady());
        ad.show(activity, "s", true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        NativeView nativeView = findFirst(dialog.getWindow().getDecorView(), NativeView.class);
        nativeView.performClick();
        idle(200);
        ViewGroup box = dialog.findViewById(activity.getResources().getIdentifier(
                "zeus_ads_huawei_interstitial_relativeLayout", "id", activity.getPackageName()));
        box.getChildAt(1).performClick();
        assertFalse(dialog.isShowing());
        idle(500);
        assertEquals(Arrays.asList("loaded", "show s", "click", "close", "reward"), rec.calls);
        assertTrue(event("show_ad", "rewardNativeInterstitial"));
    }

    @Test
    public void rewardVideoRewardsOnlyAWatchedVideo() {
        IRewardVideoAd ad = plugin.getRewardVideoAd(activity, "video_1");
        ad.setAdListener(rec);
        ad.load(rec);
        idle(0);
        assertTrue(ad.isReady());
        ad.show(activity, "v");
        idle(0);
        button(AlertDialog.BUTTON_POSITIVE);
        idle(500);
        // the ad preloads the next one 2 s after close
        idle(1500);
        assertTrue(ad.isReady());
        ad.show(activity, "v");
        idle(0);
        button(AlertDialog.BUTTON_NEGATIVE);
        idle(500);
        assertEquals(Arrays.asList("loaded", "show v", "close", "reward", "show v", "close", "rewardFailed"), rec.calls);
        assertTrue(event("show_ad", "video"));
    }

    @Test
    public void fullScreenVideoShowsClicksAndCloses() {
        IFullScreenVideoAd ad = plugin.getFullScreenVideoAd(activity, "full_1");
        ad.setAdListener(rec);
        ad.load(rec);
        idle(0);
        ad.show(activity, "f");
        idle(0);
        button(AlertDialog.BUTTON_POSITIVE);
        ad.show(activity, "f");
        assertEquals(Arrays.asList("loaded", "show f", "click", "close",
                "error -1 huawei interstitial video ad is not ready,please load first."), rec.calls);
        assertTrue(event("click_ad", "interstitialVideo"));
    }

    @Test
    public void nativeAdBuildsEachCreativeFamilyAndCloses() {
        for (String id : new String[]{"n_102", "n_103", "n_106", "n_107", "n_108"}) {
            INativeAd ad = plugin.getNativeAd(activity, id);
            ad.setAdListener(rec);
            ad.load(rec);
            idle(0);
            FrameLayout box = container();
            ad.show(activity, box, "n");
            NativeView view = findFirst(box, NativeView.class);
            view.performClick();
            if (id.endsWith("106")) {
                assertEquals(View.VISIBLE, findFirst(box, AppDownloadButton.class).getVisibility());
            }
            idle(200);
            ViewGroup wrapper = (ViewGroup) box.getChildAt(0);
            wrapper.getChildAt(1).performClick();
            assertEquals(id, Arrays.asList("loaded", "show n", "click", "close"), rec.calls);
            assertEquals(View.GONE, box.getVisibility());
            rec.calls.clear();
        }
        assertTrue(event("click_ad", "native"));

        INativeAd ad = plugin.getNativeAd(activity, "n_102");
        ad.setAdListener(rec);
        ad.load(rec);
        idle(0);
        ad.show(activity, container(), "n");
        controller.pause().resume();
        INativeAd unknown = plugin.getNativeAd(activity, "n_ad");
        unknown.setAdListener(rec);
        unknown.load(rec);
        idle(0);
        unknown.show(activity, container(), "n");
        assertEquals(Arrays.asList("loaded", "show n", "close", "loaded", "error -1 huawei native ad view is null"),
                rec.calls);
    }

    @Test
    public void failedOrOfflineLoadsReachTheLoadListener() {
        INativeAd empty = new HuaweiNativeAd(activity, "");
        empty.load(rec);
        idle(0);
        assertEquals(Arrays.asList("error 1 "), rec.calls);
        assertTrue(event("sdk_req_ad_failed", "native"));

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        rec.calls.clear();
        plugin.getInterstitialAd(activity, "a_1").load(rec);
        plugin.getNativeInterstitialAd(activity, "a_2").load(rec);
        plugin.getRewardVideoAd(activity, "a_3").load(rec);
        plugin.getFullScreenVideoAd(activity, "a_4").load(rec);
        plugin.getNativeAd(activity, "a_5").load(rec);
        assertEquals(5, rec.calls.stream().filter("error -1 无网络连接"::equals).count());
    }

    private static <T extends View> T findFirst(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findFirst(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
