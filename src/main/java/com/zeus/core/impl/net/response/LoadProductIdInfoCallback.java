/*
 * Unwraps a product-id information response for a RequestCallback. Code 1 with non-empty data
 * forwards that string. Code 1 with empty or missing data, any other code, and a null body all
 * fail with -2. Only exceptions map to -3, which differs from the version-check adapter, where a
 * null body is also -3. onFailed relays transport errors verbatim.
 */
package com.zeus.core.impl.net.response;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

/*package*/
final class LoadProductIdInfoCallback implements RequestCallback {

    /*packge*/ final RequestCallback callback;

    /*package*/ LoadProductIdInfoCallback(RequestCallback callback) {
        // A null callback is tolerated, since every forwarding call checks it.
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        try {
            if (response != null) {
                LogUtils.d(LogTags.TAG, "[load product id info response] " + response);
                JSONObject jsonObject = JSON.parseObject(response);
                int code = jsonObject.getIntValue("code");
                String msg = jsonObject.getString("msg");
                if (code != 1) {
                    if (callback != null) callback.onFailed(-2, msg);
                    // The early return keeps data from being examined when the server refuses.
                    return;
                }
                String data = jsonObject.getString("data");
                // A null or empty data string is treated the same as a failure.
                if (!TextUtils.isEmpty(data)) {
                    if (callback != null) callback.onSuccess(data);
                } else {
                    if (callback != null) callback.onFailed(-2, "data is null");
                }
            } else {
                // Here a null body shares -2 with server refusals instead of using -3.
                if (callback != null) callback.onFailed(-2, "response is null.");
            }
        } catch (Exception e) {
            LogUtils.e(LogTags.TAG, "JSONException", e);
            // This also covers exceptions raised inside the consumer's onSuccess.
            if (callback != null) callback.onFailed(-3, e.getMessage());
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        if (callback != null) callback.onFailed(code, msg);
    }
}
