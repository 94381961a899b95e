/*
 * Robolectric tests that drive every ad format the platform's ad plug-in hands out through load,
 * show, click and close, and check the callbacks that come back. These formats are splash, banner,
 * interstitial, native interstitial, reward video, full-screen video and native. One Rec object
 * serves as every ad listener and load listener, so each assertion compares the whole ordered
 * callback sequence. Time moves only when the main looper is idled, so delayed answers such as a
 * reward or a splash timeout appear only after the matching idle. Analytics are checked through
 * log lines written under the ZeusAnalyticsManager tag.
 */
package com.zeus.ads;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AppDownloadButton;
import com.huawei.hms.ads.nativead.NativeView;
import com.huawei.hms.ads.splash.SplashView;
import com.zeus.ads.api.banner.*;
import com.zeus.ads.api.fullscreenvideo.*;
import com.zeus.ads.api.interstitial.*;
import com.zeus.ads.api.nativead.*;
import com.zeus.ads.api.plugin.*;
import com.zeus.ads.api.reward.*;
import com.zeus.ads.api.splash.*;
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdShowTest {

    /**
     * Records each callback as a string in arrival order, so assertEquals against asList checks
     * order and count together. Only show keeps the scene; onAdError(-1, "x") is stored as "error
     * -1 x".
     */
    static class Rec extends ArrayList<String> implements ISplashAdListener, IBannerAdListener,
            IInterstitialAdListener, IRewardVideoAdListener, IFullScreenVideoAdListener, INativeAdListener,
            OnAdLoadListener {
        public void onAdLoaded() { add("loaded"); }
        public void onAdError(int code, String msg) { add("error " + code + " " + msg); }
        public void onAdShow(AdPlatform p, String scene) { add("show " + scene); }
        public void onAdClick(AdPlatform p, String scene) { add("click"); }
        public void onAdClose(AdPlatform p, String scene) { add("close"); }
        public void onAdReward() { add("reward"); }
        public void onAdRewardFailed() { add("rewardFailed"); }
    }

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private IAdPluginAdapter plugin;
    /**
     * JUnit builds a new test instance for each test, so the recorder starts empty in every test.
     */
    private final Rec rec = new Rec();

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so the ad views below have
        // a live activity to attach to.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        plugin = ZeusPlatform.getInstance().getAdPlugin();
    }

    /**
     * Moves the main looper's clock forward by ms and runs every task due by then; idle(0) runs
     * only tasks that are already due.
     */
    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * True if any log line under the analytics tag carries both the event and the type; it
     * searches the whole test's log, so it proves neither order nor count.
     */
    private static boolean event(String name, String type) {
        return ShadowLog.getLogsForTag(ZeusAnalyticsManager.class.getName()).stream()
                .anyMatch(l -> l.msg.contains("adEvent='" + name + "'") && l.msg.contains("adType='" + type + "'"));
    }

    /**
     * Resolves a view id by its resource name at run time.
     */
    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /**
     * Makes a fresh FrameLayout the activity's whole content, so views added to it are attached
     * and laid out, which isShown() and real sizes need.
     */
    private FrameLayout container() {
        FrameLayout box = new FrameLayout(activity);
        activity.setContentView(box);
        return box;
    }

    /**
     * The latest dialog must be an AlertDialog or the cast throws; idling afterwards delivers the
     * callbacks that the click posts.
     */
    private static void button(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle(0);
    }

    /**
     * Depth-first with children checked before the root itself, so a matching descendant wins over
     * a matching root; returns null if nothing matches.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return type.isInstance(root) ? type.cast(root) : null;
    }

    @Test
    public void splashShowsThenTimesOutWhenNothingLoads() {
        ISplashAd splash = plugin.getSplashAd(activity, "splash_1", "1234567890", "abcdefghijklmnopq", "launch");
        splash.setAdListener(rec);
        FrameLayout box = container();
        splash.show(activity, box, 3000, "launch");
        TextView title = box.findViewById(id("zeus_ads_huawei_pps_splash_title"));
        TextView desc = box.findViewById(id("zeus_ads_huawei_pps_splash_desc"));
        // The shown title and description are cut from the passed strings: "1234567890" becomes
        // its first 8 characters and "abcdefghijklmnopq" its first 13.
        assertEquals("12345678 abcdefghijklm", title.getText() + " " + desc.getText());
        // Lets the load answer so the splash view gets its content.
        idle(0);
        SplashView view = box.findViewById(id("zeus_ads_huawei_pps_splash_view"));
        TextView shown = (TextView) view.getChildAt(0);
        // The first child shows the position id and must have a real height, which proves it was
        // laid out inside the box.
        assertTrue(shown.isShown() && shown.getHeight() > 0 && "splash_1".contentEquals(shown.getText()));
        view.performClick();
        // Idles well past the display time so the splash reports its close after the click.
        idle(6000);
        assertEquals(asList("loaded", "show launch", "click", "close"), rec);
        assertTrue(event("sdk_req_ad_success", "splash") && event("click_ad", "splash"));

        // the load answers after 6 s: the splash gives up after 5 s and the late ad is dropped
        SplashView.setLoadMillis(6000);
        ISplashAd late = plugin.getSplashAd(activity, "splash_2", "t", "d", "launch");
        late.setAdListener(rec);
        late.show(activity, container(), 3000, "launch");
        // At 4999 ms the splash has not given up yet, so only the four entries from the first ad
        // exist.
        idle(4999);
        assertEquals(4, rec.size());
        // Crossing 5 s adds the timeout error; by 6999 ms the late load has also answered, yet
        // nothing else is added.
        idle(2000);
        // The load delay is static, so it goes back to 0 for any splash loaded later.
        SplashView.setLoadMillis(0);
        assertEquals(asList("error -1 splash ad load timeout."), rec.subList(4, rec.size()));
    }

    @Test
    public void bannerShowsClicksAndClosesByHide() {
        // The banner test shows the same banner twice, clicks it, hides it, and checks that a null
        // activity gives an error instead of a show.
        IBannerAd banner = plugin.getBannerAd(activity, "banner_1");
        banner.setAdListener(rec);
        FrameLayout first = new FrameLayout(activity);
        banner.show(activity, first, "home");
        idle(0);
        // shown again in another container without a hide: the banner moves there
        FrameLayout box = container();
        banner.show(activity, box, "home");
        idle(0);
        // The banner left the first container when it was shown in the second one.
        assertEquals(0, first.getChildCount());
        box.getChildAt(0).performClick();
        banner.hide();
        // Each show reports loaded before show, so every show loads afresh.
        assertEquals(asList("loaded", "show home", "loaded", "show home", "click", "close"), rec);
        // hide() both hides and empties the container and reports close.
        assertEquals(View.GONE, box.getVisibility());
        assertEquals(0, box.getChildCount());
        assertTrue(event("show_ad", "banner"));

        banner = plugin.getBannerAd(activity, "banner_2");
        banner.setAdListener(rec);
        banner.show(null, box, "home");
        // With a null activity the show reports this error as the seventh entry instead of loaded
        // and show.
        assertEquals("error -1 huawei banner ad is null.", rec.get(6));
    }

    @Test
    public void interstitialRewardDependsOnClick() {
        IInterstitialAd ad = plugin.getInterstitialAd(activity, "inter_1");
        ad.setAdListener(rec);
        // Showing before any load gives the not-ready error at once.
        ad.show(activity, "s", true);
        ad.load(rec);
        // A second load while the first is pending gives the loading error, so only one loaded
        // follows.
        ad.load(rec);
        idle(0);
        assertTrue(ad.isReady());
        ad.show(activity, "s", true);
        idle(0);
        // A shown ad is used up and is no longer ready.
        assertFalse(ad.isReady());
        // The positive button acts as a click on the shown ad; click and close follow.
        button(AlertDialog.BUTTON_POSITIVE);
        assertEquals(asList("error -1 huawei interstitial ad is not ready,please load first.",
                "error -1 huawei interstitial ad is loading", "loaded", "show s", "click", "close"), rec);
        // The reward comes 500 ms after the close, as the seventh entry.
        idle(500);
        assertEquals("reward", rec.get(6));
        // When the third show argument is true, the click is logged under type rewardInterstitial,
        // while the request is still logged as interstitial.
        assertTrue(event("click_ad", "rewardInterstitial") && event("sdk_req_ad", "interstitial"));

        rec.clear();
        ad.load(rec);
        idle(0);
        ad.show(activity, "s", true);
        idle(0);
        // The negative button closes without a click, so the reward check 500 ms later reports
        // rewardFailed.
        button(AlertDialog.BUTTON_NEGATIVE);
        idle(500);
        assertEquals(asList("loaded", "show s", "close", "rewardFailed"), rec);
    }

    @Test
    public void nativeInterstitialShowsInDialogAndClosesByButton() {
        IInterstitialAd ad = plugin.getNativeInterstitialAd(activity, "ni_108");
        ad.setAdListener(rec);
        ad.load(rec);
        idle(0);
        assertTrue(ad.isReady());
        // This ad shows in a Dialog, which then becomes the latest dialog.
        ad.show(activity, "s", true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        find(dialog.getWindow().getDecorView(), NativeView.class).performClick();
        idle(200);
        ViewGroup layout = dialog.findViewById(id("zeus_ads_huawei_interstitial_relativeLayout"));
        // The close control is the second child of the ad's relative layout.
        View close = layout.getChildAt(1);
        // Runs the pending layout so the location and size read below are real.
        idle(0);
        int[] at = new int[2];
        close.getLocationInWindow(at);
        // Touch point is the close view's center: at (100, 40) with size 40×20 it is (120, 50).
        float x = at[0] + close.getWidth() / 2f, y = at[1] + close.getHeight() / 2f;
        View decor = dialog.getWindow().getDecorView();
        // The close is reached by a real down/up touch pair sent through the dialog's decor view;
        // the dialog is gone after the up.
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
        assertFalse(dialog.isShowing());
        idle(500);
        assertEquals(asList("loaded", "show s", "click", "close", "reward"), rec);
        assertTrue(event("show_ad", "rewardNativeInterstitial"));
    }

    @Test
    public void destroyedNativeInterstitialIsReleased() {
        // Only a weak reference is held, so after destroy() the ad can be collected only if
        // nothing else keeps it; System.gc() is just a request, hence up to 10 tries.
        WeakReference<IInterstitialAd> ad = new WeakReference<>(plugin.getNativeInterstitialAd(activity, "ni_1"));
        ad.get().destroy();
        for (int i = 0; i < 10 && ad.get() != null; i++) {
            System.gc();
        }
        assertNull(ad.get());
    }

    @Test
    public void rewardVideoRewardsOnlyAWatchedVideo() {
        IRewardVideoAd ad = plugin.getRewardVideoAd(activity, "video_1");
        ad.setAdListener(rec);
        ad.load(rec);
        idle(0);
        ad.show(activity, "v");
        idle(0);
        button(AlertDialog.BUTTON_POSITIVE);
        // the reward answers 500 ms after close, the next ad is preloaded 2 s after it
        idle(2000);
        // Ready again without calling load, because of the preload.
        assertTrue(ad.isReady());
        ad.show(activity, "v");
        idle(0);
        button(AlertDialog.BUTTON_NEGATIVE);
        idle(500);
        assertEquals(asList("loaded", "show v", "close", "reward", "show v", "close", "rewardFailed"), rec);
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
        // Showing again after the close without a load gives the not-ready error; this format's
        // message says interstitial video.
        ad.show(activity, "f");
        assertEquals(asList("loaded", "show f", "click", "close",
                "error -1 huawei interstitial video ad is not ready,please load first."), rec);
        assertTrue(event("click_ad", "interstitialVideo"));
    }

    @Test
    public void nativeAdBuildsEachCreativeFamilyAndCloses() {
        // the stand-in's creative type is the id's trailing digits
        for (String posId : new String[]{"n_102", "n_103", "n_106", "n_107", "n_108"}) {
            INativeAd ad = plugin.getNativeAd(activity, posId);
            ad.setAdListener(rec);
            ad.load(rec);
            idle(0);
            FrameLayout box = container();
            ad.show(activity, box, "n");
            find(box, NativeView.class).performClick();
            // Only n_106 checks that a download button is visible.
            if (posId.endsWith("6")) {
                assertEquals(View.VISIBLE, find(box, AppDownloadButton.class).getVisibility());
            }
            // Waits 200 ms before clicking the close, which is the second child of the ad's root
            // view.
            idle(200);
            ((ViewGroup) box.getChildAt(0)).getChildAt(1).performClick();
            // The position id is the assertion message, so a failure names the creative that
            // broke.
            assertEquals(posId, asList("loaded", "show n", "click", "close"), rec);
            assertEquals(View.GONE, box.getVisibility());
            rec.clear();
        }
        assertTrue(event("click_ad", "native"));

        INativeAd ad = plugin.getNativeAd(activity, "n_102");
        ad.setAdListener(rec);
        ad.load(rec);
        idle(0);
        ad.show(activity, container(), "n");
        // The expected list shows a close for this ad after the activity pauses and resumes, with
        // no click.
        controller.pause().resume();
        ad = plugin.getNativeAd(activity, "n_ad");
        ad.setAdListener(rec);
        ad.load(rec);
        idle(0);
        ad.show(activity, container(), "n");
        // An id without trailing digits still loads, but its show reports that the native view is
        // null.
        assertEquals(asList("loaded", "show n", "close", "loaded", "error -1 huawei native ad view is null"), rec);
    }

    @Test
    public void failedOrOfflineLoadsReachTheLoadListener() {
        // the plug-in gives no ad for an empty id; the ad class itself meets the SDK's load failure
        new HuaweiNativeAd(activity, "").load(rec);
        idle(0);
        // A failed load reports code 1 with an empty message, so the stored string ends in a
        // space.
        assertEquals(asList("error 1 "), rec);
        assertTrue(event("sdk_req_ad_failed", "native"));

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        rec.clear();
        plugin.getInterstitialAd(activity, "a_1").load(rec);
        plugin.getNativeInterstitialAd(activity, "a_2").load(rec);
        plugin.getRewardVideoAd(activity, "a_3").load(rec);
        plugin.getFullScreenVideoAd(activity, "a_4").load(rec);
        plugin.getNativeAd(activity, "a_5").load(rec);
        // No idle comes before this check, so each of the five loads reported the offline error at
        // once, with code -1.
        assertEquals(5, rec.stream().filter("error -1 无网络连接"::equals).count());
    }
}
