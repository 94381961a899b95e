/*
 * Unwraps a game-message response. A code other than 1 fails with -2 and the server msg. Code 1
 * forwards data only if it is non-empty and longer than ten characters, and otherwise fails with
 * -2. A null body and any exception both report -3. Transport failures delivered to onFailed are
 * relayed unchanged.
 */
package com.zeus.core.impl.net.response;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

/*package*/ final class LoadGameMessageCallback implements RequestCallback {

    /*packge*/ final RequestCallback callback;

    /*package*/ LoadGameMessageCallback(RequestCallback callback) {
        // The wrapped callback may be null, and every use of it is guarded.
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        try {
            if (response != null) {
                LogUtils.d(LogTags.TAG, "[load game message response] " + response);
                JSONObject jsonObject = JSON.parseObject(response);
                int code = jsonObject.getIntValue("code");
                String msg = jsonObject.getString("msg");
                if (code != 1) {
                    if (callback != null) callback.onFailed(-2, msg);
                    // This exit skips the data checks for any non-success code, including 0 when
                    // code is absent.
                    return;
                }
                String data = jsonObject.getString("data");
                // data must be present and longer than ten characters. A ten-character string is
                // refused with -2 "data is null" even though it exists, while an eleven-character
                // string is forwarded.
                if (!TextUtils.isEmpty(data) && data.length()>10) {
                    if (callback != null) callback.onSuccess(data);
                } else {
                    if (callback != null) callback.onFailed(-2, "data is null");
                }
            } else {
                if (callback != null) callback.onFailed(-3, "response is null.");
            }
        } catch (Exception e) {
            LogUtils.e(LogTags.TAG, "JSONException", e);
            // Parse failures and exceptions thrown by the consumer's onSuccess both end here, each
            // reported as -3 with the exception message.
            if (callback != null) callback.onFailed(-3, e.getMessage());
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        if (callback != null) callback.onFailed(code, msg);
    }
}
