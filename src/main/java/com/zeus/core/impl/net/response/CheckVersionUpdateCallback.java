/*
 * Turns a version-check response into a RequestCallback result. A code other than 1 fails with -2
 * and the server msg. Code 1 with non-empty data succeeds with that string, and code 1 with empty
 * or missing data fails with -2. A null body or any exception is reported as -3. Transport errors
 * that arrive via onFailed are forwarded untouched.
 */
package com.zeus.core.impl.net.response;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

/*package*/ final class CheckVersionUpdateCallback implements RequestCallback {

    /*package*/ final RequestCallback callback;
    /*package*/ CheckVersionUpdateCallback(RequestCallback callback) {
        // A null callback is allowed, since each forwarding call checks it.
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        try {
            if (response != null) {
                // The body is logged only once it is known to be non-null.
                LogUtils.d(LogTags.TAG, "[check version update response] " + response);
                JSONObject jsonObject = JSON.parseObject(response);
                int code = jsonObject.getIntValue("code");
                String msg = jsonObject.getString("msg");
                if (code != 1) {
                    if (callback != null) callback.onFailed(-2, msg);
                    // Returning here keeps data from being read for a refused request.
                    return;
                }
                String data = jsonObject.getString("data");
                // TextUtils.isEmpty is true for both null and zero-length text, so a missing data
                // key fails here.
                if (!TextUtils.isEmpty(data)) {
                    if (callback != null) callback.onSuccess(data);
                } else {
                    if (callback != null) callback.onFailed(-2, "data is null");
                }
            } else {
                if (callback != null) callback.onFailed(-3, "response is null.");
            }
        } catch (Exception e) {
            LogUtils.e(LogTags.TAG, "JSONException", e);
            // The message from getMessage may be null and is passed on as is.
            if (callback != null) callback.onFailed(-3, e.getMessage());
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        if (callback != null) callback.onFailed(code, msg);
    }
}
