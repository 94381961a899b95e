/*
 * Converts a phone-login response into LoginData for a Callback. When success is true, the data
 * object goes through LoginData.fromJson and its result goes to onSuccess. A false or missing flag
 * fails with 205 and the server message, and so does a null body. Any exception, including one
 * thrown from fromJson, fails with 202.
 */
package com.zeus.core.impl.net.response;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.module.account.model.LoginData;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

final class PhoneLoginCallback implements RequestCallback {

    final Callback callback;

    PhoneLoginCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        if (response != null) {
            try {
                LogUtils.d(LogTags.TAG, "[phone login response] " + response);
                JSONObject respObj = JSON.parseObject(response);
                Boolean success = respObj.getBoolean("success");
                if (success != null && success) {
                    JSONObject data = respObj.getJSONObject("data");
                    // Whatever fromJson returns, including null, is forwarded without a check.
                    LoginData loginData = LoginData.fromJson(data);
                    if (callback != null) {
                        callback.onSuccess(loginData);
                    }
                } else {
                    String message = respObj.getString("message");
                    LogUtils.e(LogTags.TAG, "[phone login failed] " + message);
                    if (callback != null) {
                        callback.onFailed(205, message);
                    }
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onFailed(202, e.getMessage());
                }
            }
        } else {
            if (callback != null) {
                callback.onFailed(205, "response is null.");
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
