/*
 * Result of a channel payment, passed on success and in the list from the unfinished-order query.
 * It links the game's order id, the SDK's order id and the channel's order id with price, product,
 * developer payload and free-form extra info. The accessors store values without checks, so any
 * field may be null.
 */
package com.zeus.pay.impl.ifc.entity;

/**
 * 渠道支付结果
 */
public class ChannelPayResult {
    private String orderId;
    private String zeusOrderId;
    private String channelOrderId;
    /**
     * An int, like the price in PayParams; nothing here enforces a unit or checks it against the
     * requested price.
     */
    private int price;
    private String productId;
    private String productName;
    private String developerPayload;
    private String extraInfo;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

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

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
