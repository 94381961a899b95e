/*
 * Callback pair for reporting an order lookup as a HuaweiPayResult, or as a failure code and
 * message.
 */
package com.zeus.huawei.sdk.pay;

public interface HuaweiQueryOrderInfoCallback {
    void onQueryOrderSuccess(HuaweiPayResult result);

    void onQueryOrderFailed(int code, String msg);
}
