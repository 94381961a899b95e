/*
 * Carries the payment request the game passes in: the price, product identity and description, the
 * game's own order id, a pay scene and a developer payload. The accessors store and return values
 * without validation, so nulls and any price are kept as given.
 */
package com.zeus.pay.api.entity;

/**
 * 游戏传入的支付参数
 */
public class PayParams {
    /**
     * 价格，单位：分
     */
    private int price;
    private String productId;
    private String productName;
    private String productDesc;
    private String productCategory;
    /**
     * 游戏订单号
     */
    private String orderId;
    private String payScene;
    private String developerPayload;

    /**
     * In fen, so 600 stands for 6.00 in the main currency unit.
     */
    public int getPrice() {
        return price;
    }

    /**
     * No range check: a zero or negative price is stored as given.
     */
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

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayScene() {
        return payScene;
    }

    public void setPayScene(String payScene) {
        this.payScene = payScene;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }
}
