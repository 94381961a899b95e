/*
 * Unwraps a real-name query result. A code other than 1 fails with -2 and the server msg. Code 1
 * forwards data when it is non-empty, and fails with -2 when it is empty or missing. A null body
 * and any exception are both reported as -3, the exception case carrying its message. Transport
 * failures arriving via onFailed are forwarded as they are.
 */
package com.zeus.core.impl.net.response;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

/**
 * Desction: 查询实名认证结果
 */
/*package*/
final class RealNameQueryCallback implements RequestCallback {
    /*package*/ final RequestCallback callback;
    /*package*/ RealNameQueryCallback(RequestCallback callback) {
        // The wrapped callback may be null, and every forward is guarded.
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        try {
            if (response != null) {
                LogUtils.d(LogTags.TAG, "[real name certification result query response] " + response);
                JSONObject jsonObject = JSON.parseObject(response);
                int code = jsonObject.getIntValue("code");
                String msg = jsonObject.getString("msg");
                if (code != 1) {
                    if (callback != null) callback.onFailed(-2, msg);
                    // Returning early prevents data from being read after a refusal, including
                    // when code is absent and reads as 0.
                    return;
                }
                String data = jsonObject.getString("data");
                // A null or zero-length data field is treated as a failure.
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
            // A consumer exception thrown from onSuccess is reported here as well.
            if (callback != null) callback.onFailed(-3, e.getMessage());
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        if (callback != null) callback.onFailed(code, msg);
    }
}
