/*
 * Receives one payment's outcome: a success result, a cancellation, or a coded failure.
 */
package com.zeus.huawei.sdk.pay;

public interface HuaweiPayCallback {

    void onPaySuccess(HuaweiPayResult payResult);

    void onPayCancel();

    void onPayFailed(int errorCode, String errorMsg);
}
