// Stand-in for the HMS in-app purchase part: a purchase whose product and price the app gives.
package com.huawei.hms.iap.entity;

/**
 * Unlike the real class, only the product id and payload have getters, so other set values cannot
 * be read back.
 */
public class PurchaseIntentWithPriceReq {
    private int mPriceType;
    private String mProductId;
    private String mProductName;
    private String mAmount;
    private String mCountry;
    private String mCurrency;
    private String mSdkChannel;
    private String mServiceCatalog;
    private String mDeveloperPayload;

    public void setPriceType(int priceType) {
        mPriceType = priceType;
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }

    public String getProductId() {
        return mProductId;
    }

    public void setProductName(String productName) {
        mProductName = productName;
    }

    public void setAmount(String amount) {
        mAmount = amount;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public void setCurrency(String currency) {
        mCurrency = currency;
    }

    public void setSdkChannel(String sdkChannel) {
        mSdkChannel = sdkChannel;
    }

    public void setServiceCatalog(String serviceCatalog) {
        mServiceCatalog = serviceCatalog;
    }

    public void setDeveloperPayload(String developerPayload) {
        mDeveloperPayload = developerPayload;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }
}
