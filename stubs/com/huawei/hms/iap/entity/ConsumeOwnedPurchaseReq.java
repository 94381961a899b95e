// Stand-in for the HMS in-app purchase part: asks to consume the purchase with this token.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseReq {
    private String mPurchaseToken;

    public void setPurchaseToken(String purchaseToken) {
        mPurchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }
}
