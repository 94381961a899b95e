/*
 * Reports the outcome of a real-name information submission. Only the envelope's code matters: 1
 * signals success with an empty string, and any other code fails with -2 and the server msg. A
 * null body and any exception both give -3. Errors from the transport are forwarded through
 * onFailed unchanged.
 */
package com.zeus.core.impl.net.response;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

/**
 * Desction: 实名信息上报
 */
/*package*/
final class RealNameReportCallback implements RequestCallback {
    /*package*/ final RequestCallback callback;
    /*package*/ RealNameReportCallback(RequestCallback callback) {
        // A null callback is accepted, and all forwarding calls check it.
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        try {
            if (response != null) {
                LogUtils.d(LogTags.TAG, "[real name certification report response] " + response);
                JSONObject jsonObject = JSON.parseObject(response);
                int code = jsonObject.getIntValue("code");
                String msg = jsonObject.getString("msg");
                if (code == 1) {
                    // The data field is never read, so consumers always receive an empty string on
                    // success.
                    if (callback != null) callback.onSuccess("");
                } else {
                    if (callback != null) callback.onFailed(-2, msg);
                }
            } else {
                if (callback != null) callback.onFailed(-3, "response is null.");
            }
        } catch (Exception e) {
            LogUtils.e(LogTags.TAG, "JSONException", e);
            // Exceptions from the consumer's success call also land here as -3.
            if (callback != null) callback.onFailed(-3, e.getMessage());
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        if (callback != null) callback.onFailed(code, msg);
    }
}
