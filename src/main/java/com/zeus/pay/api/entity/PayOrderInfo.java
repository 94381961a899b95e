/*
 * Holds the three identifiers reported when a payment order completes: the SDK-side order id, the
 * channel's order id and the product id. Each is set and read through plain accessors without
 * checks.
 */
package com.zeus.pay.api.entity;

/**
 * 支付订单信息（上报订单完成时使用）
 */
public class PayOrderInfo {
    private String zeusOrderId;
    private String channelOrderId;
    private String productId;

    public String getZeusOrderId() {
        return zeusOrderId;
    }

    public void setZeusOrderId(String zeusOrderId) {
        this.zeusOrderId = zeusOrderId;
    }

    public String getChannelOrderId() {
        return channelOrderId;
    }

    public void setChannelOrderId(String channelOrderId) {
        this.channelOrderId = channelOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
