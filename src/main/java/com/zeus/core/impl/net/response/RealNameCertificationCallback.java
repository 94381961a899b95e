/*
 * Handles the response to a real-name certification request. Code 1 with non-empty data forwards
 * that string, and code 1 with empty or missing data fails with -2. Any other code forwards the
 * server's own code and msg, unlike the sibling adapters, which replace it with -2. A null body
 * and any exception both report -3. Transport errors reaching onFailed are relayed unchanged.
 */
package com.zeus.core.impl.net.response;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

/**
 * Desction: 请求实名认证
 */
/*package*/
final class RealNameCertificationCallback implements RequestCallback {
    /*package*/ final RequestCallback callback;
    /*package*/ RealNameCertificationCallback(RequestCallback callback) {
        // A null callback is tolerated, since each call site checks it.
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        try {
            if (response != null) {
                LogUtils.d(LogTags.TAG, "[real name certification response] " + response);
                JSONObject jsonObject = JSON.parseObject(response);
                int code = jsonObject.getIntValue("code");
                String msg = jsonObject.getString("msg");
                if (code == 1) {
                    String data = jsonObject.getString("data");
                    // TextUtils.isEmpty treats both null and an empty string as missing data.
                    if (!TextUtils.isEmpty(data)) {
                        if (callback != null) callback.onSuccess(data);
                    } else {
                        if (callback != null) callback.onFailed(-2, "data is null");
                    }
                } else {
                    // The raw server code is passed through, so an envelope without code reaches
                    // the consumer as 0, and a server code could coincide with the local values -2
                    // or -3.
                    if (callback != null) callback.onFailed(code, msg);
                }
            } else {
                if (callback != null) callback.onFailed(-3, "response is null.");
            }
        } catch (Exception e) {
            LogUtils.e(LogTags.TAG, "JSONException", e);
            // Exceptions from the consumer's onSuccess are also caught and reported as -3.
            if (callback != null) callback.onFailed(-3, e.getMessage());
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        if (callback != null) callback.onFailed(code, msg);
    }
}
