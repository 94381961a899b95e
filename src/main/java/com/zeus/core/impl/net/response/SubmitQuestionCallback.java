/*
 * Reports whether a question submission succeeded. Code 1 passes the data string to onSuccess, and
 * it may be null. Other codes fail with -2 and the server msg, and a null body also fails with -2.
 * Parse exceptions fail with -3 and the exception text.
 */
package com.zeus.core.impl.net.response;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

final class SubmitQuestionCallback implements RequestCallback {

    final RequestCallback callback;

    SubmitQuestionCallback(RequestCallback callback) {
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
            LogUtils.d(LogTags.TAG, "[load submit question response] " + response);
            JSONObject respObj = JSON.parseObject(response);
            int statusCode = respObj.getIntValue("code");
            String msg = respObj.getString("msg");
            String data = respObj.getString("data");

            // Only the code decides the outcome, and data is not validated.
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
