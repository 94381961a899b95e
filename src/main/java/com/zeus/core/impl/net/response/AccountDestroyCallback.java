/*
 * Adapts the raw response of an account-destroy request for the wrapped RequestCallback. A null
 * body and a missing or false success flag each fail with -2, and a parse exception fails with -3.
 * Otherwise the server message goes to onSuccess. When the wrapped callback is null, every path
 * does nothing beyond logging.
 */
package com.zeus.core.impl.net.response;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

final class AccountDestroyCallback implements RequestCallback {

    final RequestCallback callback;

    AccountDestroyCallback(RequestCallback callback) {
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
            LogUtils.d(LogTags.TAG, "[account destroy response] " + response);
            JSONObject respObj = JSON.parseObject(response);
            Boolean success = respObj.getBoolean("success");
            String message = respObj.getString("message");

            // A missing success key counts as failure, and the server message is passed on even
            // when it is null.
            if (success == null || !success) {
                if (callback != null) {
                    callback.onFailed(-2, message);
                }
                return;
            }

            if (callback != null) {
                callback.onSuccess(message);
            }
        } catch (Exception e) {
            LogUtils.e(LogTags.TAG, "JSONException", e);
            if (callback != null) {
                callback.onFailed(-3, e.getMessage());
            }
        }
    }

    /**
     * Network-level errors keep their original code.
     */
    @Override
    public void onFailed(int errCode, String message) {
        if (callback != null) {
            callback.onFailed(errCode, message);
        }
    }
}
