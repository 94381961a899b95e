/*
 * Reads the init-delay config response and hands its data field, unparsed, to the wrapped
 * callback. A null body, a code other than 1 or an empty data string fails with -2. Parse
 * exceptions fail with -3 and the exception message. Errors from the transport layer pass through
 * unchanged.
 */
package com.zeus.core.impl.net.response;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

final class InitDelayConfigCallback implements RequestCallback {

    final RequestCallback callback;

    InitDelayConfigCallback(RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        try {
            if (response == null) {
                if (callback != null) {
                    callback.onFailed(-2, "response is null.");
                }
                return;
            }
            LogUtils.d(LogTags.TAG, "[load init delay config response] " + response);
            JSONObject respObj = JSON.parseObject(response);
            int statusCode = respObj.getIntValue("code");
            String msg = respObj.getString("msg");
            String data = respObj.getString("data");

            // Code 1 and non-empty data are both required. For example, code 1 with data "" still
            // fails with -2 and whatever msg the server sent.
            if (statusCode != 1 || TextUtils.isEmpty(data)) {
                if (callback != null) {
                    callback.onFailed(-2, msg);
                }
                return;
            }

            if (callback != null) {
                callback.onSuccess(data);
            }
        } catch (Exception e) {
            LogUtils.e(LogTags.TAG, "JSONException", e);
            if (callback != null) {
                callback.onFailed(-3, e.getMessage());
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
