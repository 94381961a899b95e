/*
 * Pulls the data field of a custom-event config response as a raw string and passes it to the
 * wrapped callback's onSuccess. A null body, a code other than 1 or an empty data string fails
 * with -2 and the server msg. Parse exceptions fail with -3 and the exception text. Transport
 * errors are forwarded with their own code.
 */
package com.zeus.core.impl.net.response;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

final class CustomEventConfigCallback implements RequestCallback {

    final RequestCallback callback;

    CustomEventConfigCallback(RequestCallback callback) {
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
            LogUtils.d(LogTags.TAG, "[load custom event config response] " + response);
            JSONObject respObj = JSON.parseObject(response);
            int statusCode = respObj.getIntValue("code");
            String msg = respObj.getString("msg");
            String data = respObj.getString("data");

            // A bad code and empty data both report the server msg, which can be null when code is
            // 1 but data is absent.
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
