/*
 * Extracts the data object of a user-portrait response for a Callback. A null body fails with -3.
 * A false or missing success flag fails with -2 and a fixed text rather than the server message. A
 * missing data object and parse exceptions both fail with -3. Otherwise the JSONObject itself is
 * passed to onSuccess.
 */
package com.zeus.core.impl.net.response;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

final class UserPortraitCallback implements RequestCallback {

    final Callback callback;

    UserPortraitCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        try {
            if (response == null) {
                if (callback != null) {
                    callback.onFailed(-3, "response is null.");
                }
                return;
            }

            LogUtils.d(LogTags.TAG, "[load user portrait result] " + response);
            JSONObject respObj = JSON.parseObject(response);
            Boolean success = respObj.getBoolean("success");

            // The server message is never read, so callers see only the fixed text.
            if (success == null || !success) {
                if (callback != null) {
                    callback.onFailed(-2, "request failed.");
                }
                return;
            }

            JSONObject data = respObj.getJSONObject("data");
            if (data == null) {
                if (callback != null) {
                    callback.onFailed(-3, "data is null.");
                }
                return;
            }

            // The fastjson JSONObject is handed over unconverted, so the receiver reads its fields
            // itself.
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
