// Stand-in for the HMS in-app purchase part: the products found.
package com.huawei.hms.iap.entity;

import java.util.List;

public class ProductInfoResult {
    private final List<ProductInfo> mProductInfoList;

    public ProductInfoResult(List<ProductInfo> productInfoList) {
        mProductInfoList = productInfoList;
    }

    public List<ProductInfo> getProductInfoList() {
        return mProductInfoList;
    }
}
