/*
 * Holds one cached payment order as a plain data object and names the order_info table and its
 * columns for it. Callers fill the fields through the setters, then call toContentValues to get a
 * row to write to that table. The ID column is never written, and the timestamp is filled with the
 * current time the first time the row is built if it was still zero.
 */
package com.zeus.huawei.database.model;

import android.content.ContentValues;

public class HuaweiOrderCacheModel {

    /**
     * Each column constant is used as a key in toContentValues, so it must match the table's
     * column name exactly, including the capital letters in the two order-id names.
     */
    public static final String TABLE_NAME =  "order_info";
    public static final String ID =  "_id";
    public static final String PAY_SCENE = "pay_scene";
    public static final String PRODUCT_CATEGORY = "product_category";
    public static final String GAME_ORDER_ID = "game_order_id";
    /**
     * The mixed case here is part of the column name, and SQLite column names ignore case, so
     * these still clash with any column spelled zeus_order_id.
     */
    public static final String ZEUS_ORDER_ID = "zeus_Order_Id";
    public static final String CHANNEL_ORDER_ID = "channel_Order_Id";
    public static final String PRODUCT_ID = "product_id";
    public static final String PRODUCT_NAME = "product_name";
    public static final String PRODUCT_DESC = "product_desc";
    public static final String DEVELOPER_PAYLOAD = "developer_payload";
    public static final String PRICE = "price";
    public static final String IN_APP_PURCHASE_DATA = "in_app_purchase_data";
    public static final String IN_APP_DATA_SIGNATURE = "in_app_data_signature";
    public static final String PURCHASE_STATE = "purchase_state";
    public static final String TIMESTAMP = "timestamp";



    /**
     * Row id matching the ID column. toContentValues leaves it out, so a write built from this
     * object never sets or changes the row id.
     */
    private int id;
    private String payScene;
    private String productCategory;
    private String gameOrderId;
    private String zeusOrderId;
    private String channelOrderId;
    private String productId;
    private String productName;
    private String productDesc;
    private String developerPayload;
    /**
     * Whole-number price, written to the PRICE column as an integer with no conversion.
     */
    private int price;
    private String inAppPurchaseData;
    private String inAppDataSignature;
    /**
     * Starts at 1 rather than 0, so an order whose state was never set is written with
     * purchase_state 1.
     */
    private int purchaseState = 1;
    /**
     * Zero means not yet set. toContentValues replaces zero with the current time in milliseconds.
     */
    private long timestamp;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPayScene() {
        return payScene;
    }

    public void setPayScene(String payScene) {
        this.payScene = payScene;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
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

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getInAppPurchaseData() {
        return inAppPurchaseData;
    }

    public void setInAppPurchaseData(String inAppPurchaseData) {
        this.inAppPurchaseData = inAppPurchaseData;
    }

    public String getInAppDataSignature() {
        return inAppDataSignature;
    }

    public void setInAppDataSignature(String inAppDataSignature) {
        this.inAppDataSignature = inAppDataSignature;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public void setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Prints every field, including the purchase data and its signature, so the whole cached order
     * appears wherever this string is logged.
     */
    @Override
    public String toString() {
        return "HuaweiOrderCacheModel{" +
                "id=" + id +
                ", payScene='" + payScene + '\'' +
                ", productCategory='" + productCategory + '\'' +
                ", gameOrderId='" + gameOrderId + '\'' +
                ", zeusOrderId='" + zeusOrderId + '\'' +
                ", channelOrderId='" + channelOrderId + '\'' +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", developerPayload='" + developerPayload + '\'' +
                ", price=" + price +
                ", inAppPurchaseData='" + inAppPurchaseData + '\'' +
                ", inAppDataSignature='" + inAppDataSignature + '\'' +
                ", purchaseState=" + purchaseState +
                ", timestamp=" + timestamp +
                '}';
    }

    /**
     * Builds a row keyed by the column constants for every field except id. Null strings are
     * stored as nulls. The call can also change this object, because it may assign the timestamp.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put(PAY_SCENE, payScene);
        cv.put(PRODUCT_CATEGORY, productCategory);
        cv.put(GAME_ORDER_ID, gameOrderId);
        cv.put(ZEUS_ORDER_ID, zeusOrderId);
        cv.put(CHANNEL_ORDER_ID, channelOrderId);
        cv.put(PRODUCT_ID, productId);
        cv.put(PRODUCT_NAME, productName);
        cv.put(PRODUCT_DESC, productDesc);
        cv.put(DEVELOPER_PAYLOAD, developerPayload);
        // Price and purchase state go in as integers, while every other field except the timestamp
        // goes in as text.
        cv.put(PRICE, price);
        cv.put(IN_APP_PURCHASE_DATA, inAppPurchaseData);
        cv.put(IN_APP_DATA_SIGNATURE, inAppDataSignature);
        cv.put(PURCHASE_STATE, purchaseState);
        // If timestamp is 0 at call time, for example a new model, it becomes the current time and
        // is stored back in the field. A second call then reuses that same value instead of taking
        // a new time. A timestamp the caller set to a nonzero value is kept as it is.
        if (timestamp == 0) {
            timestamp = System.currentTimeMillis();
        }
        cv.put(TIMESTAMP, timestamp);
        return cv;
    }
}
