/*
 * Checks a CD key redemption result before reporting it. The response must carry code 1 and a
 * non-empty data, timestamp and sign, and the decoded data plus the timestamp must verify against
 * sign with the app key. Only then is a TimestampCheckTask posted through ZeusSDK, and that task
 * completes the report. Every other outcome, including a parse exception, reaches onFailed with
 * 1102. The task reads the wrapped callback from this object, so the field has to stay
 * package-visible.
 */
package com.zeus.core.impl.net.response;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.module.config.AppKeys;
import com.zeus.core.impl.module.security.SignUtils;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

import java.util.HashMap;

final class CdKeyResultCallback implements RequestCallback {

    final RequestCallback callback;

    CdKeyResultCallback(RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        if (response != null) {
            try {
                JSONObject respObj = JSON.parseObject(response);
                LogUtils.i(LogTags.TAG, "[use cd key result] " + respObj.toJSONString());
                int code = respObj.getIntValue("code");
                String msg = respObj.getString("msg");
                String data = respObj.getString("data");
                String timestamp = respObj.getString("timestamp");
                String sign = respObj.getString("sign");
                // When code is not 1 or a field is empty, msg keeps the server's own text and
                // falls through to the 1102 failure below.
                if (code == 1 && !TextUtils.isEmpty(data) && !TextUtils.isEmpty(timestamp) && !TextUtils.isEmpty(sign)) {
                    HashMap<String, Object> params = JSON.parseObject(data, HashMap.class);
                    if (params == null || params.size() <= 0) {
                        msg = "参数解析错误";
                    } else {
                        // The timestamp joins the decoded data map before the sign content is
                        // built, so the signature covers it along with the data fields.
                        params.put("timestamp", timestamp);
                        String signData = SignUtils.buildSignContent(params);
                        String realKey = AppKeys.getKey();
                        if (SignUtils.verify(signData, sign, realKey)) {
                            // Returning here skips the failure report below, because the posted
                            // task delivers either success or failure.
                            ZeusSDK.getInstance().post(new TimestampCheckTask(this, timestamp, params));
                            return;
                        }
                        msg = "验签失败";
                    }
                }
                if (callback != null) {
                    callback.onFailed(1102, msg);
                }
            } catch (Exception e) {
                LogUtils.e(LogTags.TAG, "[use cd key exception]" + e.getMessage());
                if (callback != null) {
                    callback.onFailed(1102, "[use cd key exception]" + e.getMessage());
                }
            }
        } else {
            if (callback != null) {
                callback.onFailed(1102, "response is null.");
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
