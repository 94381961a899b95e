// Stand-in for the HMS in-app purchase part: the owned purchases, data and signatures in step.
package com.huawei.hms.iap.entity;

import java.util.List;

/**
 * Unlike the real class, this stub has no continuation token or item list.
 */
public class OwnedPurchasesResult {
    private final int mReturnCode;
    private final List<String> mInAppPurchaseDataList;
    private final List<String> mInAppSignature;

    public OwnedPurchasesResult(int returnCode, List<String> inAppPurchaseDataList,
            List<String> inAppSignature) {
        mReturnCode = returnCode;
        mInAppPurchaseDataList = inAppPurchaseDataList;
        mInAppSignature = inAppSignature;
    }

    public int getReturnCode() {
        return mReturnCode;
    }

    public List<String> getInAppPurchaseDataList() {
        return mInAppPurchaseDataList;
    }

    public List<String> getInAppSignature() {
        return mInAppSignature;
    }

    @Override
    public String toString() {
        return "OwnedPurchasesResult{returnCode=" + mReturnCode + ", size=" + mInAppPurchaseDataList.size() + "}";
    }
}
