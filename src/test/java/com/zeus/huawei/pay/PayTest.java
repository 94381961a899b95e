/*
 * Runs the normal pay flow with HuaWei_PMS false. An empty productId or a null productName is
 * rejected before any activity starts. z1 is cached with state 1 and cancelled, because its page
 * answers without a return code. z2 is paid and correctly signed: the game gets a full result, the
 * cache gets state 0 with the channel order data, and the purchase is consumed. z3's purchase data
 * signed with the wrong key fails with code 10.
 */
package com.zeus.huawei.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSON;
import com.huawei.hms.iap.IapClient;
import com.zeus.huawei.database.HuaweiDatabaseManager;
import com.zeus.huawei.database.model.HuaweiOrderCacheModel;
import com.zeus.huawei.sdk.pay.HuaweiPayActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Pay, normal flow (HuaWei_PMS false): the request checks, then cancelled, paid and badly signed. */
public class PayTest extends PayTestBase {

    @Test
    public void payChecksCancelledPaidAndBadlySigned() throws Exception {
        // pay returns null because no pay activity was started.
        assertNull(pay("z0", "", "Gems"));
        assertEquals("12003 code=-1,msg=[pay failed] productId is null", event);
        assertNull(pay("z0", "gems", null));
        assertEquals("12003 code=-1,msg=[pay failed] productName is null", event);

        HuaweiPayActivity activity = pay("z1", "gems", "Gems");
        HuaweiOrderCacheModel order = HuaweiDatabaseManager.getInstance().queryHuaweiOrderCacheModel("z1");
        // State 1 and the price of 600 are cached as soon as the pay activity is set up, before
        // any answer.
        assertEquals(1, order.getPurchaseState());
        assertEquals(600, order.getPrice());
        IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(IapClient.ACTION_PAY, page.intent.getAction());
        // the stand-in's page answers without a return code: cancelled
        answer(activity, page, null, null, null);
        // No return code is reported as a cancel, and the pay activity finishes.
        assertEquals("cancel", event);
        assertTrue(activity.isFinishing());

        activity = pay("z2", "gems", "Gems");
        page = shadowOf(activity).getNextStartedActivityForResult();
        String data = paid(payment(page));
        // Registered as owned so the final owned check can show it was consumed.
        IapClient.addOwnedPurchase(data, sign(data, KEYS.getPrivate()));
        answer(activity, page, 0, data, KEYS.getPrivate());
        assertEquals("success", event);

        String orderId = new JSONObject(data).getString("orderId");
        assertEquals("game-z2", result.getOrderId());
        assertEquals("z2", result.getZeusOrderId());
        assertEquals(orderId, result.getChannelOrderId());
        assertEquals(600, result.getPrice());
        assertEquals("gems", result.getProductId());
        assertEquals("Gems", result.getProductName());
        assertEquals("level=3", result.getDeveloperPayload());
        assertEquals("token-" + orderId, JSON.parseObject(result.getExtraInfo()).getString("purchaseToken"));
        order = HuaweiDatabaseManager.getInstance().queryHuaweiOrderCacheModel("z2");
        // After success the cache holds state 0, the channel order id and the raw purchase data.
        assertEquals(0, order.getPurchaseState());
        assertEquals(orderId, order.getChannelOrderId());
        assertEquals(data, order.getInAppPurchaseData());
        // The successful purchase was consumed, so nothing is owned.
        assertEquals(0, owned());

        activity = pay("z3", "gems", "Gems");
        page = shadowOf(activity).getNextStartedActivityForResult();
        // The data is signed with OTHER_KEY, so verification against the configured public key
        // fails and code 10 is reported with an empty message.
        answer(activity, page, 0, paid(payment(page)), OTHER_KEY);
        assertEquals("12003 code=10,msg=[pay successful,sign failed] ", event);
    }
}
