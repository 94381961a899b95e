// Stand-in for the HMS in-app purchase part. It answers unpaid: the purchase page is a plain intent
// that nothing in the app answers, a result without a return code counts as cancelled (60000), and
// the user owns nothing unless a test adds a purchase. Products are found with status 0 unless a
// test sets another status (or none: not found); a test may make the next purchase intent fail.
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class IapClient {
    /** Action of the purchase page intent; its EXTRA_PAYMENT_DATA holds the payment data JSON. */
    public static final String ACTION_PAY = "com.huawei.hms.iap.PAY";
    public static final String EXTRA_PAYMENT_DATA = "paymentData";
    /** Extras of the purchase page's result intent (tests build it with these keys). */
    public static final String EXTRA_RETURN_CODE = "returnCode";
    public static final String EXTRA_PURCHASE_DATA = "inAppPurchaseData";
    public static final String EXTRA_SIGNATURE = "inAppDataSignature";

    private static final List<String> sOwnedData = new ArrayList<>();
    private static final List<String> sOwnedSignatures = new ArrayList<>();
    private static final Map<String, Integer> sProductStatus = new HashMap<>();
    private static int sPurchaseIntentFailure;

    /** Test hook: the user now owns this purchase (purchase data JSON and its signature). */
    public static synchronized void addOwnedPurchase(String purchaseData, String signature) {
        sOwnedData.add(purchaseData);
        sOwnedSignatures.add(signature);
    }

    /** Test hook: the product answers with this status; null: the product is not found. */
    public static synchronized void setProductStatus(String productId, Integer status) {
        sProductStatus.put(productId, status);
    }

    /** Test hook: the next purchase intent fails with this code; its status resolves by a sign-in page. */
    public static synchronized void failNextPurchaseIntent(int code) {
        sPurchaseIntentFailure = code;
    }

    public Task<IsEnvReadyResult> isEnvReady() {
        return new Task<>(new IsEnvReadyResult(), null);
    }

    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        List<ProductInfo> list = new ArrayList<>();
        synchronized (IapClient.class) {
            for (String productId : req.getProductIds()) {
                Integer status = sProductStatus.getOrDefault(productId, 0);
                if (status != null) {
                    list.add(new ProductInfo(productId, status));
                }
            }
        }
        return new Task<>(new ProductInfoResult(list), null);
    }

    public Task<PurchaseIntentResult> createPurchaseIntentWithPrice(PurchaseIntentWithPriceReq req) {
        return purchaseIntent(req.getProductId(), req.getDeveloperPayload());
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        return purchaseIntent(req.getProductId(), req.getDeveloperPayload());
    }

    private Task<PurchaseIntentResult> purchaseIntent(String productId, String developerPayload) {
        synchronized (IapClient.class) {
            if (sPurchaseIntentFailure != 0) {
                Status status = new Status(sPurchaseIntentFailure, new Intent("com.huawei.hms.iap.SIGN_IN"));
                sPurchaseIntentFailure = 0;
                return new Task<>(null, new IapApiException(status, "purchase intent failed"));
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put("orderId", UUID.randomUUID().toString().replace("-", ""));
        map.put("productId", productId);
        map.put("developerPayload", developerPayload);
        String paymentData = new JSONObject(map).toString();
        Intent page = new Intent(ACTION_PAY).putExtra(EXTRA_PAYMENT_DATA, paymentData);
        return new Task<>(new PurchaseIntentResult(paymentData, new Status(0, page)), null);
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo(data.getIntExtra(EXTRA_RETURN_CODE, 60000),
                data.getStringExtra(EXTRA_PURCHASE_DATA), data.getStringExtra(EXTRA_SIGNATURE));
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        synchronized (IapClient.class) {
            return new Task<>(new OwnedPurchasesResult(0, new ArrayList<>(sOwnedData),
                    new ArrayList<>(sOwnedSignatures)), null);
        }
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        synchronized (IapClient.class) {
            for (int i = 0; i < sOwnedData.size(); i++) {
                try {
                    String data = sOwnedData.get(i);
                    if (new InAppPurchaseData(data).getPurchaseToken().equals(req.getPurchaseToken())) {
                        sOwnedData.remove(i);
                        sOwnedSignatures.remove(i);
                        return new Task<>(new ConsumeOwnedPurchaseResult(data), null);
                    }
                } catch (JSONException e) {
                    // 无法解析的购买记录跳过
                }
            }
        }
        return new Task<>(null, new IapApiException(new Status(-1, null), "purchase not owned"));
    }
}
