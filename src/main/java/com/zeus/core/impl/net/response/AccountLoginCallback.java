/*
 * Converts a raw account-login response into a Callback result. onSuccess parses the JSON envelope
 * and forwards its data string only when code is 1. Transport failures that arrive through
 * onFailed are passed through unchanged. Problems detected here map to -2 for a server refusal or
 * a null body, and to -1 for any exception.
 */
package com.zeus.core.impl.net.response;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

/**
 * Desction: 账号登陆接口回调
 */
/*package*/
final class AccountLoginCallback implements RequestCallback {
    /*package*/ final Callback callback;
    /*package*/ AccountLoginCallback(Callback callback) {
        // The callback may be null, and every forwarding step checks it first, so a null callback
        // turns this adapter into a logger only.
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        // This is logged before the null check, so a null body still yields a log line, printed as
        // null by string concatenation.
        LogUtils.d(LogTags.TAG, "[account login response] " + response);
        try {
            if (response != null) {
                JSONObject jsonObject = JSON.parseObject(response);
                // getIntValue returns 0 when the key is absent, so an envelope without code falls
                // into the failure branch with -2.
                int code = jsonObject.getIntValue("code");
                String msg = jsonObject.getString("msg");
                String data = jsonObject.getString("data");
                if (code == 1) {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailed(-2, msg);
                    }
                }
            } else {
                if (callback != null) {
                    callback.onFailed(-2, "response is null.");
                }
            }
        }catch (Exception e) {
            // The downstream onSuccess call sits inside the try, so an exception thrown by the
            // consumer is also caught here, and that consumer then receives onFailed(-1) after its
            // own success call.
            LogUtils.e(LogTags.TAG, "JSONException", e);
            if (callback != null) {
                callback.onFailed(-1, "data error.");
            }
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        if (callback != null) {
            callback.onFailed(code, msg);
        }
    }
}
