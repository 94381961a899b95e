// Stand-in for the HMS in-app purchase part: asks for the owned purchases of one price type.
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    private int mPriceType;

    public void setPriceType(int priceType) {
        mPriceType = priceType;
    }
}
