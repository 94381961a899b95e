/*
 * Interprets the response to a phone verification code request for a Callback. A success flag of
 * true yields onSuccess with an empty string, and no body data is passed on. A false or missing
 * flag fails with 205 and the server message, and a null body also fails with 205. A parse
 * exception fails with 202.
 */
package com.zeus.core.impl.net.response;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

final class PhoneCodeCallback implements RequestCallback {

    final Callback callback;

    PhoneCodeCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        if (response != null) {
            try {
                LogUtils.d(LogTags.TAG, "[get phone code response] " + response);
                JSONObject respObj = JSON.parseObject(response);
                Boolean success = respObj.getBoolean("success");
                // A missing success key is treated like false.
                if (success != null && success) {
                    if (callback != null) {
                        callback.onSuccess("");
                    }
                } else {
                    String message = respObj.getString("message");
                    LogUtils.e(LogTags.TAG, "[get phone code failed] " + message);
                    if (callback != null) {
                        callback.onFailed(205, message);
                    }
                }
            } catch (Exception e) {
                // This failure is not logged, unlike the one in the branch above.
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
