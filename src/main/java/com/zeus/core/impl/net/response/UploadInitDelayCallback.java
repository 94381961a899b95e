/*
 * Reports the result of uploading init-delay information. Code 1 sends the data string, possibly
 * null, to onSuccess. Other codes fail with -2 and the server msg, and a null body also fails with
 * -2. Parse exceptions fail with -3 and the exception text. Transport errors are forwarded with
 * their original code.
 */
package com.zeus.core.impl.net.response;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

final class UploadInitDelayCallback implements RequestCallback {

    final RequestCallback callback;

    UploadInitDelayCallback(RequestCallback callback) {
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
            LogUtils.d(LogTags.TAG, "[upload init delay info response] " + response);
            JSONObject respObj = JSON.parseObject(response);
            int statusCode = respObj.getIntValue("code");
            String msg = respObj.getString("msg");
            String data = respObj.getString("data");

            // The code alone decides the branch, and data is passed on unchecked.
            if (statusCode == 1) {
                // 成功
                if (callback != null) {
                    callback.onSuccess(data);
                }
            } else {
                // 失败
                if (callback != null) {
                    callback.onFailed(-2, msg);
                }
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
