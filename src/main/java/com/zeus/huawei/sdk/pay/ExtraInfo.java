/*
 * Declares the shared String keys for the pass-through payload and Zeus order number.
 */
package com.zeus.huawei.sdk.pay;

public interface ExtraInfo {
    String DEVELOPER_PAYLOAD = "developerPayload";//透传数据
    String ZEUS_ORDER_ID = "zeusOrderId";//Zeus订单号
}
