/*
 * Pays when getting the purchase intent fails. For 60050 the activity starts an IAP sign-in for a
 * result: answering with code 0 replays the purchase to the pay page, and answering with no code
 * fails with -14. For 60051 the owned purchases are read: with none, pay fails with -7. With a
 * correctly signed owned purchase of the product, pay succeeds with that purchase's order id and
 * consumes it.
 */
package com.zeus.huawei.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.huawei.hms.iap.IapClient;
import com.zeus.huawei.sdk.pay.HuaweiPayActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Pay when the purchase intent fails: the login resolution replays it, 60051 looks at owned purchases. */
public class PayRetryTest extends PayTestBase {

    @Test
    public void failedPurchaseIntentResolvesLoginOrLooksAtOwnedPurchases() throws Exception {
        // Only the next purchase-intent request fails with this code.
        IapClient.failNextPurchaseIntent(60050);
        HuaweiPayActivity activity = pay("z1", "gems", "Gems");
        IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.huawei.hms.iap.SIGN_IN", login.intent.getAction());
        // Code 0 means the sign-in succeeded, so the activity requests the purchase intent again.
        answer(activity, login, 0, null, null);
        IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(IapClient.ACTION_PAY, page.intent.getAction());
        // The replayed pay page is started with request code 110011.
        assertEquals(110011, page.requestCode);
        assertNull(event);

        IapClient.failNextPurchaseIntent(60055);
        activity = pay("z2", "gems", "Gems");
        login = shadowOf(activity).getNextStartedActivityForResult();
        // No return code from the sign-in is taken as a cancelled login, reported with code -14
        // and returnCode=-1.
        answer(activity, login, null, null, null);
        assertEquals("12003 code=-14,msg=[pay failed] user cancel login,returnCode=-1", event);

        // 60051: the product is owned already
        IapClient.failNextPurchaseIntent(60051);
        pay("z3", "gems", "Gems");
        // Nothing is owned yet, so reading owned purchases fails and pay reports -7.
        assertTrue(event.startsWith("12003 code=-7,msg=[getPurchase onFailed] code=-1,"));

        // An owned "gems" purchase with order id o1, signed with the right key, so the next 60051
        // finds it.
        String data = paid(new JSONObject().put("orderId", "o1").put("productId", "gems"));
        IapClient.addOwnedPurchase(data, sign(data, KEYS.getPrivate()));
        IapClient.failNextPurchaseIntent(60051);
        pay("z4", "gems", "Gems");
        assertEquals("success", event);
        assertEquals("o1", result.getChannelOrderId());
        // Reporting it as a success also consumed it.
        assertEquals(0, owned());
    }
}
