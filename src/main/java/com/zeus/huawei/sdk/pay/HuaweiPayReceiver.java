/*
 * Receives the local HUAWEI_PAY_ACTION broadcasts posted by HuaweiPayManager and passes each
 * outcome to the callback that pay stored through setPayCallback. A success event becomes a
 * HuaweiPayResult built from the cached order row plus the Huawei order id and purchase token.
 * Failure passes on the intent's code and message; cancel carries nothing. Each callback is
 * cleared after first use, so later broadcasts do not reach it.
 */
package com.zeus.huawei.sdk.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zeus.huawei.database.HuaweiDatabaseManager;
import com.zeus.huawei.database.model.HuaweiOrderCacheModel;
import com.zeus.log.api.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiPayReceiver extends BroadcastReceiver {
    private static final String TAG = HuaweiPayReceiver.class.getName();

    private HuaweiPayInfo mPayInfo;
    private HuaweiPayCallback mCallback;

    /**
     * Replaces any earlier callback, so only the latest pay call is answered; the activity
     * argument is not kept.
     */
    public void setPayCallback(Activity activity,
                               HuaweiPayInfo mPayInfo,
                               HuaweiPayCallback mCallback) {
        this.mPayInfo = mPayInfo;
        this.mCallback = mCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String event = intent.getStringExtra(HuaweiPayManager.HUAWEI_PAY_EVENT);
        String zeusOrderId = intent.getStringExtra(HuaweiPayManager.HUAWEI_PAY_ZEUS_ORDER_ID);
        String orderId = intent.getStringExtra(HuaweiPayManager.HUAWEI_PAY_ORDER_ID);
        String purchaseToken = intent.getStringExtra(HuaweiPayManager.HUAWEI_PAY_PURCHASE_TOKEN);
        int code;
        String msg;
        LogUtils.d(TAG, "[pay callback receiver] " + action);
        LogUtils.d(TAG, "[pay callback receiver] " + event);
        LogUtils.d(TAG, "[pay callback receiver] " + zeusOrderId);
        LogUtils.d(TAG, "[pay callback receiver] " + orderId);

        // Other actions are ignored after their extras are logged.
        if (!HuaweiPayManager.HUAWEI_PAY_ACTION.equals(action)) {
            return;
        }

        // 支付
        if (HuaweiPayManager.HUAWEI_PAY_SUCCESS.equals(event)) { //Desc:支付成功
            HuaweiOrderCacheModel cacheModel
                    = HuaweiDatabaseManager.getInstance().queryHuaweiOrderCacheModel(zeusOrderId);
            LogUtils.d(TAG, "[pay callback receiver] HuaweiOrderCacheModel=" + cacheModel);
            HuaweiPayResult result = new HuaweiPayResult();
            // Without a cached row the result keeps its defaults (empty strings, price 0, null
            // token), yet the success callback still fires.
            if (null != cacheModel) {
                //Desc:计费点传参:--start--
                String developerPayload = cacheModel.getDeveloperPayload();
                // The stored payload may be a JSON object wrapping the real value:
                // {"developerPayload":"abc"} yields abc. Plain text, or JSON without that key, is
                // passed through unchanged, and a parse error keeps the original string.
                if(!TextUtils.isEmpty(developerPayload)){
                    try {
                        JSONObject jsonObject = new JSONObject(developerPayload);
                        if (jsonObject.has("developerPayload")) {
                            developerPayload = jsonObject.getString("developerPayload");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                //Desc:计费点传参:--end--

                result.gameOrderId = cacheModel.getGameOrderId();
                result.zeusOrderId = cacheModel.getZeusOrderId();
                result.huaweiOrderId = orderId;
                result.productId = cacheModel.getProductId();
                result.productName = cacheModel.getProductName();
                result.price = cacheModel.getPrice();
                result.developerPayload = developerPayload;
                result.purchaseToken = purchaseToken;
            }

            // Cleared after one use, so a duplicate broadcast for the same pay call reaches the
            // caller at most once.
            if (null != mCallback) {
                mCallback.onPaySuccess(result);
                mCallback = null;
            }
        } else if (HuaweiPayManager.HUAWEI_PAY_FAILED.equals(event)) { //Desc:支付失败
            // Falls back to -1 when the intent carries no code extra.
            code = intent.getIntExtra(HuaweiPayManager.HUAWEI_PAY_CODE, -1);
            msg = intent.getStringExtra(HuaweiPayManager.HUAWEI_PAY_MSG);
            if (null != mCallback) {
                mCallback.onPayFailed(code, msg);
                mCallback = null;
            }
        } else if (HuaweiPayManager.HUAWEI_PAY_CANCEL.equals(event)) { //Desc:支付取消
            if (null != mCallback) {
                mCallback.onPayCancel();
                mCallback = null;
            }
        }
    }
}
