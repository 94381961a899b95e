/*
 * Rebuilds UserInfo from a user-refresh response for a Callback. When success is true and
 * UserInfo.fromJson returns an object, that object goes to onSuccess. A null fromJson result fails
 * with 205 and a fixed text. A false or missing flag fails with 205 and the server message, a null
 * body also fails with 205, and exceptions fail with 202. Transport errors pass through with their
 * own code.
 */
package com.zeus.core.impl.net.response;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.module.account.model.UserInfo;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

final class UserRefreshCallback implements RequestCallback {

    final Callback callback;

    UserRefreshCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        if (response != null) {
            try {
                LogUtils.d(LogTags.TAG, "[user refresh response] " + response);
                JSONObject respObj = JSON.parseObject(response);
                Boolean success = respObj.getBoolean("success");
                // A missing success key is treated like false.
                if (success != null && success) {
                    JSONObject data = respObj.getJSONObject("data");
                    UserInfo userInfo = UserInfo.fromJson(data);
                    // A null parse result becomes a failure here rather than being forwarded.
                    if (userInfo != null) {
                        if (callback != null) {
                            callback.onSuccess(userInfo);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailed(205, "data info error");
                        }
                    }
                } else {
                    String message = respObj.getString("message");
                    LogUtils.e(LogTags.TAG, "[user refresh failed] " + message);
                    if (callback != null) {
                        callback.onFailed(205, message);
                    }
                }
            } catch (Exception e) {
                // Exceptions from parsing or from fromJson both land here with 202 and are not
                // logged.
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
