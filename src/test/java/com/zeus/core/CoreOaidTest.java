package com.zeus.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.oaid.OaidHelper;
import com.zeus.example.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** OaidHelper keeps its OAID and its one SDK start in static state: its own class (own JVM). */
@RunWith(RobolectricTestRunner.class)
public class CoreOaidTest {

    @Test
    public void oaidComesFromTheSdkAfterTheAgreementAndOnlyWhenValid() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // before the agreement: no SDK start, so none is used up
        OaidHelper.init(context);
        for (String bad : new String[]{"", "00000000-0000-0000-0000-000000000000", "0000-0000_0000 0000", "aaaa"}) {
            OaidHelper.cacheOaid(bad);
        }
        assertNull(OaidHelper.getOaid());
        // an invalid cached OAID is not taken
        ZeusCache.getInstance().saveString("zeus_oaid", "0-0-0");

        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        String oaid = OaidHelper.getOaid();
        assertNotNull(oaid);
        assertNotEquals("0-0-0", oaid);
        assertEquals(oaid, ZeusCache.getInstance().getString("zeus_oaid"));
        // the first valid OAID stays
        OaidHelper.cacheOaid("1234");
        assertEquals(oaid, OaidHelper.getOaid());
    }
}
