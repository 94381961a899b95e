/*
 * Checks that the example app starts the SDK and its HMS plug-in when MainActivity is set up, and
 * that the activity lifecycle reaches SDK listeners. Before any activity the banner lookup gives
 * null; afterwards the platform holds the activity, the ad SDK is initialised, and the float
 * window follows resume and pause.
 */
package com.zeus.example;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.huawei.hms.ads.HwAds;
import com.huawei.hms.jos.games.BuoyClient;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.ActivityLifecycleManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.lifecycle.ActivityLifecycleAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void exampleStartsTheSdkAndItsPlugins() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ExampleApplication);
        final List<String> events = new ArrayList<>();
        // Registered before the activity is built so the create callback is seen.
        ActivityLifecycleManager.getInstance().addActivityLifecycleListener(new ActivityLifecycleAdapter() {
            @Override
            public void onCreate(Activity activity) {
                events.add("create");
            }

            @Override
            public void onResume() {
                events.add("resume");
            }

            @Override
            public void onPause() {
                events.add("pause");
            }
        });
        // With no activity started yet, the plug-in hands out no banner.
        assertNull(ZeusPlatform.getInstance().getAdPlugin().getBannerAd(null, "banner"));

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Runs the start steps posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(activity, ZeusPlatform.getInstance().getActivity());
        assertTrue(ZeusSDK.getInstance().isAgreePrivacyPolicy());
        assertTrue(HwAds.isInit);
        assertNotNull(ZeusPlatform.getInstance().getAdPlugin().getBannerAd(activity, "banner"));
        // the channel init ran: HMS started on the activity and shows its float window
        assertTrue(BuoyClient.isFloatWindowShowing());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("huawei初始化成功")));
        // the Huawei plug-in removed two permissions from the ones the start asks for
        List<String> asked = Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.contains("android.permission.INTERNET"));
        assertFalse(asked.contains("android.permission.READ_PHONE_STATE"));

        controller.pause();
        assertEquals(Arrays.asList("create", "resume", "pause"), events);
        // Pausing hides the float window.
        assertFalse(BuoyClient.isFloatWindowShowing());
        controller.destroy();
        // After destroy the platform holds no activity.
        assertNull(ZeusPlatform.getInstance().getActivity());
    }
}
