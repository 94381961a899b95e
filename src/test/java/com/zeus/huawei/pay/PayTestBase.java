/*
 * Common harness for the pay tests. A test App puts the Base64 public key of a key pair, generated
 * once per test class load, into the example app's metadata before ExampleApplication starts the
 * SDK. Tests sign purchase data with the matching private key, or with OTHER_KEY to fail
 * verification. pay builds a PayInfo, calls HuaWeiSDK.pay with this object as listener and sets up
 * the HuaweiPayActivity it starts; answer then feeds the pay page's result back. The listener
 * callbacks store the last outcome in event, result and results, which the asserts read.
 */
package com.zeus.huawei.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.zeus.example.ExampleApplication;
import com.zeus.example.MainActivity;
import com.zeus.huawei.HuaWeiSDK;
import com.zeus.huawei.sdk.pay.HuaweiPayActivity;
import com.zeus.pay.api.entity.PayParams;
import com.zeus.pay.impl.ifc.OnChannelPayListener;
import com.zeus.pay.impl.ifc.OnQueryPayOrderInfoListener;
import com.zeus.pay.impl.ifc.entity.ChannelPayResult;
import com.zeus.pay.impl.ifc.entity.PayInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Base64;
import java.util.List;

/**
 * The example game starts with a public key in its settings whose private key only the tests hold, then
 * calls the pay jobs. Each subclass runs in its own JVM, so the SDK's static state starts fresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PayTestBase.App.class)
public abstract class PayTestBase implements OnChannelPayListener, OnQueryPayOrderInfoListener {
    /**
     * Static so the App, created before any test instance, and the tests share the same pair.
     */
    static final KeyPair KEYS = keys();
    /**
     * The private key of a second pair, so signatures made with it fail against KEYS' public key.
     */
    static final PrivateKey OTHER_KEY = keys().getPrivate();

    /** The example's Application, with the test's settings in place before it starts the SDK. */
    public static class App extends ExampleApplication {
        @Override
        public void onCreate() {
            // The settings go in first so the SDK sees them when ExampleApplication starts it.
            settings(meta());
            super.onCreate();
        }

        /**
         * Subclasses override this to add settings and call super to keep the public key, as
         * PayPmsTest does.
         */
        void settings(Bundle meta) {
            // getEncoded gives the X.509 encoding of the RSA public key, which is then
            // Base64-encoded.
            meta.putString("HuaWei_PublicKey", Base64.getEncoder().encodeToString(KEYS.getPublic().getEncoded()));
        }
    }

    MainActivity game;
    /** The last answer to the game: "success", "cancel" or "code msg". */
    String event;
    /**
     * Last result from onPaySuccess; results holds the list from the last onQuerySuccess.
     */
    ChannelPayResult result;
    List<ChannelPayResult> results;

    @Before
    public void start() {
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        shadowOf(game).clearNextStartedActivities(); // the start's permission request
    }

    static Bundle meta() {
        // Returns the live metadata bundle of com.zeus.example, so values put after start are
        // there for later reads.
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.zeus.example").applicationInfo.metaData;
    }

    static void idle() {
        // Runs only the tasks already due, without moving the clock forward as HuaweiFlow.idle
        // does.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pays 600 fen as a game; returns the pay activity started for it, created, or null. */
    HuaweiPayActivity pay(String zeusOrderId, String productId, String productName) {
        // Every pay asks 600 with order id "game-" plus the zeus id and payload "level=3", for
        // example "game-z2" for z2, which the result asserts check.
        PayParams params = new PayParams();
        params.setPrice(600);
        params.setProductId(productId);
        params.setProductName(productName);
        params.setOrderId("game-" + zeusOrderId);
        params.setDeveloperPayload("level=3");
        PayInfo info = new PayInfo();
        info.setPayParams(params);
        info.setZeusOrderId(zeusOrderId);
        // Cleared so a pay that reports nothing leaves event null.
        event = null;
        HuaWeiSDK.getInstance().pay(info, this);
        // Takes the first activity the game started for this pay; clearing the rest stops it from
        // leaking into the next call.
        Intent intent = shadowOf(game).getNextStartedActivity();
        shadowOf(game).clearNextStartedActivities(); // look only at what the pay activity starts
        // No activity means the SDK rejected the request before starting one, as for an empty
        // productId.
        if (intent == null) {
            return null;
        }
        assertEquals(HuaweiPayActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the started intent so it gets the pay info; idle lets it run what it posts on
        // create, such as starting the pay page.
        HuaweiPayActivity activity = Robolectric.buildActivity(HuaweiPayActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    void query() {
        event = null;
        HuaWeiSDK.getInstance().queryPayOrderInfo(this);
        idle();
    }

    /** The page's answer: a return code (null: none, as when cancelled) and purchase data signed by key. */
    static void answer(Activity activity, IntentForResult page, Integer code, String data, PrivateKey key)
            throws Exception {
        Intent answer = new Intent();
        if (code != null) {
            // Unboxed because the extra has to be an int.
            answer.putExtra(IapClient.EXTRA_RETURN_CODE, (int) code);
        }
        if (data != null) {
            // The signature is computed here from data with key, so callers pass a key, not a
            // signature.
            answer.putExtra(IapClient.EXTRA_PURCHASE_DATA, data).putExtra(IapClient.EXTRA_SIGNATURE, sign(data, key));
        }
        // The result is matched to page.intent, which the activity must have started for a result.
        shadowOf(activity).receiveResult(page.intent, Activity.RESULT_OK, answer);
        idle();
    }

    static JSONObject payment(IntentForResult page) throws Exception {
        return new JSONObject(page.intent.getStringExtra(IapClient.EXTRA_PAYMENT_DATA));
    }

    /** Purchase data of a paid purchase of this payment. */
    static String paid(JSONObject payment) throws Exception {
        // Adds the fields to the given object in place and returns its JSON text. For example,
        // orderId "o1" gains purchaseToken "token-o1", purchaseState 0, price 600 and productName
        // "Gems".
        return payment.put("purchaseToken", "token-" + payment.getString("orderId")).put("purchaseState", 0)
                .put("price", 600).put("productName", "Gems").toString();
    }

    static String sign(String data, PrivateKey key) throws Exception {
        // SHA256withRSA over the UTF-8 bytes, Base64-encoded, is the form sent as the signature
        // extra.
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(key);
        signature.update(data.getBytes("UTF-8"));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    static int owned() {
        // Stays -1 if the success listener never runs, so that case is not confused with 0 owned.
        final int[] count = {-1};
        Iap.getIapClient(null).obtainOwnedPurchases(new OwnedPurchasesReq())
                .addOnSuccessListener(r -> count[0] = r.getInAppPurchaseDataList().size());
        // The success listener runs only once the looper is idled.
        idle();
        return count[0];
    }

    private static KeyPair keys() {
        try {
            // An RSA pair with the provider's default key size.
            return KeyPairGenerator.getInstance("RSA").generateKeyPair();
        } catch (Exception e) {
            // Wrapped unchecked so the static fields can use it in their initialisers.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onPaySuccess(ChannelPayResult result) {
        event = "success";
        this.result = result;
    }

    @Override
    public void onPayCancel() {
        event = "cancel";
    }

    @Override
    public void onPayFailed(int code, String msg) {
        // Code and message joined by one space, for example "12003 code=-1,msg=[pay failed]
        // productId is null".
        event = code + " " + msg;
    }

    @Override
    public void onQuerySuccess(List<ChannelPayResult> results) {
        event = "success";
        this.results = results;
    }

    @Override
    public void onQueryFailed(int code, String msg) {
        event = code + " " + msg;
    }
}
