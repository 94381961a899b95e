/*
 * Converts a raw login response into a LoginData object for a Callback. A true success flag causes
 * the data object to be passed to LoginData.fromJson and the result to be forwarded. Any other
 * flag reports 205 with the server's message field. Unlike the code-based envelopes beside it,
 * this one reads a boolean success and a message key. A null body reports 205, and exceptions
 * report 202.
 */
package com.zeus.core.impl.net.response;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.core.impl.module.account.model.LoginData;
import com.zeus.log.api.LogUtils;

/*package*/ final class LoginCallback implements RequestCallback {

    /*packge*/ final Callback callback;
    /*packge*/ LoginCallback(Callback callback) {
        // A null callback is allowed, and all forwarding calls check it.
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        if (response != null) {
            try {
                LogUtils.d(LogTags.TAG, "[login response] " + response);
                JSONObject jsonObject = JSON.parseObject(response);
                Boolean success = jsonObject.getBoolean("success");
                // A missing success key yields null, and testing for that before unboxing keeps
                // the case in the 205 branch instead of throwing.
                if (success != null && success) {
                    LoginData data = LoginData.fromJson(jsonObject.getJSONObject("data"));
                    // The consumer call is inside the try, so its exceptions produce a further
                    // onFailed(202).
                    if (callback != null) callback.onSuccess(data);
                } else {
                    String message = jsonObject.getString("message");
                    LogUtils.e(LogTags.TAG, "[login failed] " + message);
                    if (callback != null) callback.onFailed(205, message);
                }
            } catch (Exception exception) {
                if (callback != null) callback.onFailed(202, exception.getMessage());
            }
        } else {
            // A null body shares code 205 with a server-reported failure.
            if (callback != null) callback.onFailed(205, "response is null.");
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        if (callback != null) callback.onFailed(code, msg);
    }

}
