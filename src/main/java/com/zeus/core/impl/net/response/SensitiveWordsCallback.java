/*
 * Interprets a sensitive-words check for one piece of content given at construction. Code 1
 * forwards that original content rather than anything from the response. Every other code records
 * a sensitive_words_check_failed event with the content, its type and the server msg, then fails
 * with -2. A null body gives -1, and an exception gives -3 with a fixed message. Transport
 * failures pass through onFailed unchanged.
 */
package com.zeus.core.impl.net.response;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.analytics.impl.core.EventTracker;
import com.zeus.core.api.base.ContentType;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

/*package*/ final class SensitiveWordsCallback implements RequestCallback {

    /*packge*/ final RequestCallback callback;

    /*package*/ final String content;

    /*package*/ final ContentType contentType;


    /*package*/ SensitiveWordsCallback(RequestCallback callback, String content, ContentType contentType) {
        // content and contentType are stored because the response alone does not carry them, and
        // both are needed for forwarding and event tracking.
        this.callback = callback;
        this.content = content;
        this.contentType = contentType;
    }

    @Override
    public void onSuccess(String response) {
        LogUtils.d(LogTags.TAG, "[sensitive words check response] " + response);
        try {
            if (response != null) {
                JSONObject jsonObject = JSON.parseObject(response);
                int code = jsonObject.getIntValue("code");
                String msg = jsonObject.getString("msg");
                if (code == 1) {
                    if (callback != null) callback.onSuccess(content);
                } else if (code == 36001) {
                    // contentType must be non-null on this path. Otherwise toString throws, the
                    // catch reports -3, and the -2 failure is never sent.
                    EventTracker.getInstance().track("sensitive_words_check_failed", content, contentType.toString(), msg);
                    if (callback != null) callback.onFailed(-2, msg);
                } else {
                    EventTracker.getInstance().track("sensitive_words_check_failed", content, contentType.toString(), msg);
                    if (callback != null) callback.onFailed(-2, msg);
                }
            } else {
                if (callback != null) callback.onFailed(-1, "response is null.");
            }
        } catch (Exception e) {
            LogUtils.e(LogTags.TAG, "JSONException", e);
            // The consumer receives a fixed message, and the exception details appear only in the
            // log.
            if (callback != null) callback.onFailed(-3, "json parse exception");
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        if (callback != null) callback.onFailed(code, msg);
    }
}
