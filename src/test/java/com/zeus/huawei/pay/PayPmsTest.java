/*
 * Pays with HuaWei_PMS set, where the product status decides whether the purchase goes on. "gems",
 * with no status set, reaches the pay page. A status of 1, 3 or null set on IapClient stops the
 * purchase before the page and fails the game's request with a message for that status.
 */
package com.zeus.huawei.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.huawei.hms.iap.IapClient;
import com.zeus.huawei.sdk.pay.HuaweiPayActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Pay, PMS flow (HuaWei_PMS true): the product's status decides whether the purchase goes on. */
@Config(application = PayPmsTest.PmsApp.class)
public class PayPmsTest extends PayTestBase {

    /**
     * Adds HuaWei_PMS to the base settings, so the public key stays and both are in place before
     * the SDK starts.
     */
    public static class PmsApp extends App {
        @Override
        void settings(Bundle meta) {
            super.settings(meta);
            meta.putBoolean("HuaWei_PMS", true);
        }
    }

    @Test
    public void onlyAValidProductIsPurchased() throws Exception {
        HuaweiPayActivity activity = pay("z1", "gems", "Gems");
        // The page is started but not answered, so the listener has not been called and event is
        // still null.
        IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(IapClient.ACTION_PAY, page.intent.getAction());
        assertNull(event);

        IapClient.setProductStatus("deleted", 1);
        IapClient.setProductStatus("offline", 3);
        // A null status gives the product-not-found message.
        IapClient.setProductStatus("unknown", null);
        String[][] cases = {{"deleted", "商品已被删除"}, {"offline", "商品已下线"}, {"unknown", "未找到商品信息"}};
        for (String[] c : cases) {
            // Each case uses its own zeus order id and product, for example z-deleted buying
            // "deleted".
            activity = pay("z-" + c[0], c[0], "Gems");
            assertNull(shadowOf(activity).getNextStartedActivityForResult());
            // Expected text for status 1: "12003 code=-1,msg=[obtainProductInfo] 商品已被删除".
            assertEquals("12003 code=-1,msg=[obtainProductInfo] " + c[1], event);
        }
    }
}
