// Stand-in for the HMS in-app purchase part: the fields of a purchase data JSON. A missing
// purchaseState reads as -1 (not purchased).
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {
    private final JSONObject mJson;

    public InAppPurchaseData(String json) throws JSONException {
        mJson = new JSONObject(json);
    }

    public int getPurchaseState() {
        return mJson.optInt("purchaseState", -1);
    }

    public long getPrice() {
        return mJson.optLong("price");
    }

    public String getProductId() {
        return mJson.optString("productId");
    }

    public String getProductName() {
        return mJson.optString("productName");
    }

    public String getPurchaseToken() {
        return mJson.optString("purchaseToken");
    }

    public String getOrderID() {
        return mJson.optString("orderId");
    }

    public String getDeveloperPayload() {
        return mJson.optString("developerPayload");
    }

    public String getPayOrderId() {
        return mJson.optString("payOrderId");
    }
}
