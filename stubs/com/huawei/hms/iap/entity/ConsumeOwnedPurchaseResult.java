// Stand-in for the HMS in-app purchase part: the purchase data of a consumed purchase.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
    private final String mConsumePurchaseData;

    public ConsumeOwnedPurchaseResult(String consumePurchaseData) {
        mConsumePurchaseData = consumePurchaseData;
    }

    public String getConsumePurchaseData() {
        return mConsumePurchaseData;
    }
}
