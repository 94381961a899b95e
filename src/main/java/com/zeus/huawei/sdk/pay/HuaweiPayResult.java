/*
 * Holds the data of a completed Huawei purchase that the receiver hands to the pay success
 * callback.
 */
package com.zeus.huawei.sdk.pay;

public class HuaweiPayResult {
    public String gameOrderId = ""; //Desc:游戏订单号
    public String zeusOrderId = ""; //Desc:ZeusSDK订单号
    public String huaweiOrderId = ""; //Desc:华为订单号

    public String productId = ""; //Desc:商品ID
    public String productName = ""; //Desc:商品名称
    /**
     * Copied from the cached order row; stays 0 when no row was found.
     */
    public int price; //Desc:商品价格

    public String developerPayload = ""; //Desc:自定义参数

    /**
     * Unlike the string fields above, this one starts as null rather than "".
     */
    public String purchaseToken; //Desc:购买令牌
}
