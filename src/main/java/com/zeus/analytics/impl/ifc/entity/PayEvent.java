/*
 * Set-only holder for one payment analytics event: three order ids, product data, scene, price and
 * free-text detail. The values are read back only through toString.
 */
package com.zeus.analytics.impl.ifc.entity;

/**
 * 支付统计事件
 */
public class PayEvent {

    private String payPlatform;
    private String payEvent;
    private String payScene;
    private String productCategory;
    /**
     * The three order ids are stored independently; none is derived from another here.
     */
    private String zeusOrderId;
    private String gameOrderId;
    private String channelOrderId;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Price is an int, so it holds whole numbers only; when never set it prints as 0.
     */
    private int price;
    private String extraMessage;
    private String detail;

    public void setPayPlatform(String payPlatform) {
        this.payPlatform = payPlatform;
    }

    public void setPayEvent(String payEvent) {
        this.payEvent = payEvent;
    }

    public void setPayScene(String payScene) {
        this.payScene = payScene;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public void setZeusOrderId(String zeusOrderId) {
        this.zeusOrderId = zeusOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public void setChannelOrderId(String channelOrderId) {
        this.channelOrderId = channelOrderId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setExtraMessage(String extraMessage) {
        this.extraMessage = extraMessage;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    @Override
    public String toString() {
        // Strings appear quoted and price unquoted, so an unset price shows as 0 and an unset
        // string as 'null'.
        return "PayEvent{payPlatform='" + payPlatform + '\''
                + ", payEvent='" + payEvent + '\''
                + ", payScene='" + payScene + '\''
                + ", productCategory='" + productCategory + '\''
                + ", zeusOrderId='" + zeusOrderId + '\''
                + ", gameOrderId='" + gameOrderId + '\''
                + ", channelOrderId='" + channelOrderId + '\''
                + ", productId='" + productId + '\''
                + ", productName='" + productName + '\''
                + ", productDesc='" + productDesc + '\''
                + ", price=" + price
                + ", extraMessage='" + extraMessage + '\''
                + ", detail='" + detail + '\''
                + '}';
    }
}
