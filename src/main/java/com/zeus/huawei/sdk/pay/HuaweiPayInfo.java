package com.zeus.huawei.sdk.pay;

/**
 * Filled by the caller of pay(); pay() rejects it when productId, productName, sdkChannel,
 * serviceCatalog or zeusOrderId is empty.
 */
public class HuaweiPayInfo {
    public String productId; //产品ID
    public String productName; //产品名称

    public String sdkChannel; //渠道名称
    public String country = "CN"; //国家
    public String currency = "CNY"; //货币类型
    public String amount; //价格
    public int priceType = 0; //消耗型

    public String publicKey; //publicKey

    public String serviceCatalog; //品类
    public boolean pms;
    public String developerPayload; //自定义参数
    public String zeusOrderId; //zeusOrderId
}
