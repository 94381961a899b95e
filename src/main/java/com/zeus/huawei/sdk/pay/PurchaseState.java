package com.zeus.huawei.sdk.pay;

/**
 * Plain int constants; paySuccess stores SUCCESS in the order cache.
 */
public interface PurchaseState {
    //Desc:PAY_ORDER
    int SUCCESS = 0; //Desc:订单支付成功
    int FAILED = -1; //Desc:订单支付失败
    int CANCEL = -2; //Desc:订单支付取消

    //Desc:CHECK_PAY_ORDER
    int PAY_ORDER = 1; //Desc:订单支付中
    int PAY_RETURN = 2; //Desc:订单支付完成
    int CONSUME = 3; //Desc:订单发货,消耗或非消耗
    int ORDER_PRODUCT_OWNED = 4; //Desc:用户已拥有该商品

}
