/*
 * Adapts a raw account-registration response for a Callback. A code of 1 forwards the envelope's
 * data string, which may be null. Any other code yields -2 with the server msg. A null body yields
 * -2, and a parse or field-reading exception yields -1. Errors reported by the transport layer
 * come in through onFailed and are relayed with their original code and message.
 */
package com.zeus.core.impl.net.response;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

/**
 * Desction: 账号注册接口回调
 */
/*package*/
final class AccountRegisterCallback implements RequestCallback{

    /*package*/ final Callback callback;

    /*package*/ AccountRegisterCallback(Callback callback) {
        // A null callback is tolerated, because every call site below is guarded.
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        // The body is logged before it is checked, so a null response is still recorded.
        LogUtils.d(LogTags.TAG, "[account register response] " + response);
        try {
            if (response != null) {
                JSONObject jsonObject = JSON.parseObject(response);
                // A missing code reads as 0, so an incomplete envelope is treated as a refusal,
                // not a success.
                int code = jsonObject.getIntValue("code");
                String msg = jsonObject.getString("msg");
                String data = jsonObject.getString("data");
                if (code == 1) {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailed(-2, msg);
                    }
                }
            } else {
                if (callback != null) {
                    callback.onFailed(-2, "response is null.");
                }
            }
        }catch (Exception e) {
            // This also catches exceptions from the consumer's onSuccess, which would then be
            // followed by onFailed(-1).
            LogUtils.e(LogTags.TAG, "JSONException", e);
            if (callback != null) {
                callback.onFailed(-1, "data error.");
            }
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        if (callback != null) {
            callback.onFailed(code, msg);
        }
    }
}
