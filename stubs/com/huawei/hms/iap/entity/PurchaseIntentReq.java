// Stand-in for the HMS in-app purchase part: a purchase of a product set up in the store.
package com.huawei.hms.iap.entity;

public class PurchaseIntentReq {
    private String mProductId;
    private int mPriceType;
    private String mDeveloperPayload;

    public void setProductId(String productId) {
        mProductId = productId;
    }

    public String getProductId() {
        return mProductId;
    }

    public void setPriceType(int priceType) {
        mPriceType = priceType;
    }

    public int getPriceType() {
        return mPriceType;
    }

    public void setDeveloperPayload(String developerPayload) {
        mDeveloperPayload = developerPayload;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }
}
