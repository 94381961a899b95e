/*
 * Covers queryPayOrderInfo for unfinished orders. With nothing owned, the query fails with 12001.
 * A copy of the purchase with a changed orderId, signed with the wrong key, also fails and stays
 * owned. A correctly signed purchase of the cached order z1 succeeds with one result built from
 * the cache and the purchase data, leaves the owned count at 1 and sets the cached purchase state
 * to 4.
 */
package com.zeus.huawei.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSON;
import com.huawei.hms.iap.IapClient;
import com.zeus.huawei.database.HuaweiDatabaseManager;
import com.zeus.pay.impl.ifc.entity.ChannelPayResult;

import org.json.JSONObject;
import org.junit.Test;

/** Unfinished orders: a signed owned purchase of a cached order is consumed and reported from the cache. */
public class PayQueryTest extends PayTestBase {

    @Test
    public void queryConsumesOnlyASignedOwnedPurchase() throws Exception {
        query();
        // Nothing is paid or owned yet: code 12001 with some message.
        assertTrue(event.startsWith("12001 "));

        // the game paid, but stopped before the page answered
        JSONObject payment = payment(shadowOf(pay("z1", "gems", "Gems")).getNextStartedActivityForResult());
        // A copy with orderId "forged", so the original payment object is not changed. OTHER_KEY's
        // signature fails verification against the configured public key.
        String forged = paid(new JSONObject(payment.toString()).put("orderId", "forged"));
        IapClient.addOwnedPurchase(forged, sign(forged, OTHER_KEY));
        query();
        // The message after the code is empty, and the badly signed purchase is still owned.
        assertEquals("12001 ", event);
        assertEquals(1, owned());

        String data = paid(payment);
        IapClient.addOwnedPurchase(data, sign(data, KEYS.getPrivate()));
        query();
        assertEquals("success", event);
        // Only the correctly signed purchase is reported.
        assertEquals(1, results.size());
        ChannelPayResult result = results.get(0);
        assertEquals("game-z1", result.getOrderId());
        assertEquals("z1", result.getZeusOrderId());
        assertEquals(payment.getString("orderId"), result.getChannelOrderId());
        // The price, order id and payload come from the params pay set for z1.
        assertEquals(600, result.getPrice());
        assertEquals("level=3", result.getDeveloperPayload());
        assertEquals("token-" + payment.getString("orderId"),
                JSON.parseObject(result.getExtraInfo()).getString("purchaseToken"));
        assertEquals(1, owned());
        // The cached state was 1 while pending and is 4 after this query.
        assertEquals(4, HuaweiDatabaseManager.getInstance().queryHuaweiOrderCacheModel("z1").getPurchaseState());
    }
}
