/*
 * With the publisher set to qixunxinyou, a verified purchase is reported to the game as success
 * but stays owned. Reporting the order complete through HuaWeiSDK consumes it only when the zeus
 * order id matches the paid order "z1".
 */
package com.zeus.huawei.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.huawei.hms.iap.IapClient;
import com.zeus.huawei.HuaWeiSDK;
import com.zeus.huawei.sdk.pay.HuaweiPayActivity;
import com.zeus.pay.api.entity.PayOrderInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The publisher's pay is verified but not consumed; reporting the order complete consumes it. */
public class PayPublisherTest extends PayTestBase {

    @Test
    public void publisherPurchaseIsConsumedWhenTheOrderIsReportedComplete() throws Exception {
        // Put into the live metadata after the app started; the SDK still takes it into account
        // for this pay.
        meta().putString("zeus_game_publisher", "qixunxinyou");
        HuaweiPayActivity activity = pay("z1", "gems", "Gems");
        IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        String data = paid(payment(page));
        // Added as an owned purchase so owned can show whether it was consumed.
        IapClient.addOwnedPurchase(data, sign(data, KEYS.getPrivate()));
        answer(activity, page, 0, data, KEYS.getPrivate());
        assertEquals("success", event);
        assertEquals("game-z1", result.getOrderId());
        assertEquals(1, owned());

        PayOrderInfo order = new PayOrderInfo();
        order.setZeusOrderId("unknown");
        // An order id with no matching pay consumes nothing, so the count stays 1.
        HuaWeiSDK.getInstance().reportOrderComplete(order, true);
        idle();
        assertEquals(1, owned());
        order.setZeusOrderId("z1");
        HuaWeiSDK.getInstance().reportOrderComplete(order, true);
        // Idle runs the consumption, after which nothing is owned.
        idle();
        assertEquals(0, owned());
    }
}
