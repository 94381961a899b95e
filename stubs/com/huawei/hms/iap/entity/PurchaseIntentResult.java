// Stand-in for the HMS in-app purchase part: the payment data and the status whose resolution opens
// the purchase page.
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Status;

public class PurchaseIntentResult {
    private final String mPaymentData;
    private final Status mStatus;

    public PurchaseIntentResult(String paymentData, Status status) {
        mPaymentData = paymentData;
        mStatus = status;
    }

    public String getPaymentData() {
        return mPaymentData;
    }

    public Status getStatus() {
        return mStatus;
    }
}
