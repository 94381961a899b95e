/*
 * Reports the server's answer to an order submission. Code 1 passes the data field to onSuccess,
 * and data may be null. Any other code fails with -3 and the server msg, and so does a parse
 * exception, with the exception text. A null body fails with -2, and transport errors are
 * forwarded as received.
 */
package com.zeus.core.impl.net.response;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

final class OrderResponseCallback implements RequestCallback {

    final RequestCallback callback;

    OrderResponseCallback(RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        // Logging runs before the null check, so a null body is logged as the text null.
        LogUtils.d(LogTags.TAG, "[order to server response] " + response);
        if (response != null) {
            try {
                JSONObject respObj = JSON.parseObject(response);
                int code = respObj.getIntValue("code");
                String msg = respObj.getString("msg");
                String data = respObj.getString("data");
                // data is not checked for emptiness, so onSuccess can receive null.
                if (code == 1) {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailed(-3, msg);
                    }
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onFailed(-3, e.getMessage());
                }
                LogUtils.e(LogTags.TAG, "JSONException", e);
            }
        } else {
            if (callback != null) {
                callback.onFailed(-2, "response is null.");
            }
        }
    }

    @Override
    public void onFailed(int errCode, String message) {
        if (callback != null) {
            callback.onFailed(errCode, message);
        }
    }
}
