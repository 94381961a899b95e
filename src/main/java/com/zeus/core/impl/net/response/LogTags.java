/*
 * Sends each server call as a form POST to the zeus_server_url meta-data value plus a fixed path.
 * The public methods only pick the path and wrap the caller's callback in an endpoint-specific
 * RequestCallback; only the location call passes the caller's callback unwrapped. send builds the
 * form and runs the HTTP exchange on one shared worker thread. It then posts the outcome through
 * ZeusSDK.runOnMainThread, so requests run one at a time in the order they were queued. The
 * wrapper gets the raw body or the failure code and message.
 */
package com.zeus.core.impl.net.response;

import com.alibaba.fastjson.JSONObject;
import com.zeus.core.api.base.ContentType;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.core.impl.module.account.model.LoginData;
import com.zeus.core.impl.module.account.model.UserInfo;
import com.zeus.core.impl.support.faq.QuestionCategory;
import com.zeus.core.impl.utils.ParamsUtils;
import com.zeus.log.api.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 服务器请求：每个请求把参数以表单 POST 到 zeus_server_url + 路径，应答交给对应的回调（主线程）。
 */
public class LogTags {

    public static final String TAG = "com.zeus.core.impl.net.response.LogTags";

    /**
     * A single daemon thread serves every request, so a slow request delays all those queued
     * behind it. Being a daemon, it does not keep the JVM alive on exit.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "zeus-net");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Each request method pairs a path with a wrapper built around the caller's callback; nothing
     * is checked or sent on the calling thread apart from reading the server URL.
     */
    public static void requestAccountLogin(Map<String, String> params, Callback<String> callback) {
        send("/account/login", params, new AccountLoginCallback(callback));
    }

    public static void requestAccountRegister(Map<String, String> params, Callback<String> callback) {
        send("/account/register", params, new AccountRegisterCallback(callback));
    }

    public static void requestAccountDestroy(Map<String, String> params, RequestCallback callback) {
        send("/account/destroy", params, new AccountDestroyCallback(callback));
    }

    public static void requestPhoneCode(Map<String, String> params, Callback<String> callback) {
        send("/phone/code", params, new PhoneCodeCallback(callback));
    }

    public static void requestPhoneLogin(Map<String, String> params, Callback<LoginData> callback) {
        send("/phone/login", params, new PhoneLoginCallback(callback));
    }

    public static void requestLogin(Map<String, String> params, Callback<LoginData> callback) {
        send("/login", params, new LoginCallback(callback));
    }

    public static void requestUserRefresh(Map<String, String> params, Callback<UserInfo> callback) {
        send("/user/refresh", params, new UserRefreshCallback(callback));
    }

    public static void requestUserPortrait(Map<String, String> params, Callback<JSONObject> callback) {
        send("/user/portrait", params, new UserPortraitCallback(callback));
    }

    public static void requestRealNameCertification(Map<String, String> params, RequestCallback callback) {
        send("/realname/certification", params, new RealNameCertificationCallback(callback));
    }

    public static void requestRealNameQuery(Map<String, String> params, RequestCallback callback) {
        send("/realname/query", params, new RealNameQueryCallback(callback));
    }

    public static void requestRealNameReport(Map<String, String> params, RequestCallback callback) {
        send("/realname/report", params, new RealNameReportCallback(callback));
    }

    public static void requestUseCdKey(Map<String, String> params, RequestCallback callback) {
        send("/cdkey/use", params, new CdKeyResultCallback(callback));
    }

    public static void requestCommonQuestions(Map<String, String> params, Callback<List<QuestionCategory>> callback) {
        send("/faq/questions", params, new CommonQuestionCallback(callback));
    }

    public static void requestSubmitQuestion(Map<String, String> params, RequestCallback callback) {
        send("/faq/submit", params, new SubmitQuestionCallback(callback));
    }

    /**
     * The content is sent with the params as "content".
     */
    public static void requestSensitiveWordsCheck(Map<String, String> params, String content, ContentType contentType, RequestCallback callback) {
        // A copy is built so the caller's map stays unchanged and null params still give a form. A
        // "content" key already in params is overwritten by the content argument.
        Map<String, String> form = new HashMap<>();
        if (params != null) {
            form.putAll(params);
        }
        form.put("content", content);
        // content and contentType also go to the wrapper, so the answer can be matched with the
        // text that was checked.
        send("/sensitive/check", form, new SensitiveWordsCallback(callback, content, contentType));
    }

    public static void requestCustomEventConfig(Map<String, String> params, RequestCallback callback) {
        send("/config/custom-event", params, new CustomEventConfigCallback(callback));
    }

    public static void requestInitDelayConfig(Map<String, String> params, RequestCallback callback) {
        send("/config/init-delay", params, new InitDelayConfigCallback(callback));
    }

    public static void requestUploadInitDelay(Map<String, String> params, RequestCallback callback) {
        send("/config/init-delay/upload", params, new UploadInitDelayCallback(callback));
    }

    public static void requestGameMessage(Map<String, String> params, RequestCallback callback) {
        send("/game/message", params, new LoadGameMessageCallback(callback));
    }

    public static void requestProductIdInfo(Map<String, String> params, RequestCallback callback) {
        send("/product/info", params, new LoadProductIdInfoCallback(callback));
    }

    public static void requestPublisherExtraParams(Map<String, String> params, RequestCallback callback) {
        send("/publisher/extra-params", params, new LoadPublisherExtraParamsCallback(callback));
    }

    public static void requestCheckVersionUpdate(Map<String, String> params, RequestCallback callback) {
        send("/version/check", params, new CheckVersionUpdateCallback(callback));
    }

    public static void requestOrder(Map<String, String> params, RequestCallback callback) {
        send("/order", params, new OrderResponseCallback(callback));
    }

    /**
     * The callback itself reads the answer {code, msg, data:{country, province, city, code, occurTime}}.
     */
    public static void requestLocation(RequestCallback callback) {
        // With null params send posts an empty form body.
        send("/location", null, callback);
    }

    /**
     * POSTs the params as a form; an HTTP 200 body goes to handler.onSuccess, any other status (or -1
     * when no answer came) to handler.onFailed, both on the main thread.
     */
    private static void send(final String path, final Map<String, String> params, final RequestCallback handler) {
        // Read on the calling thread, before the work is queued, and again for every request.
        final String url = ParamsUtils.getString("zeus_server_url") + path;
        EXECUTOR.execute(() -> {
            // Stays -1 if an exception strikes before getResponseCode returns, so the handler's
            // onFailed then gets -1 with the exception text.
            int code = -1;
            String msg;
            // Filled only for a 200 status; every other path leaves it null.
            String body = null;
            try {
                StringBuilder form = new StringBuilder();
                if (params != null) {
                    // Entries go in the map's iteration order, with keys and values URL-encoded as
                    // UTF-8; a null value becomes the text "null" through String.valueOf. Example:
                    // a=1 then b="x y" gives a=1&b=x+y.
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        if (form.length() > 0) {
                            form.append('&');
                        }
                        form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                    }
                }
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                // With doOutput set, HttpURLConnection sends the request as a POST carrying the
                // form as its body.
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // The stream is closed before getResponseCode, which completes the request and
                // reads the status.
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form.toString().getBytes("UTF-8"));
                }
                code = conn.getResponseCode();
                msg = conn.getResponseMessage();
                // Only 200 counts as success. Any other status, including other 2xx codes, goes to
                // onFailed with the server's reason phrase and no body.
                if (code == HttpURLConnection.HTTP_OK) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    try (InputStream in = conn.getInputStream()) {
                        byte[] buffer = new byte[4096];
                        // Reads in 4096-byte chunks until end of stream, then decodes all the
                        // bytes at once as UTF-8, so a multi-byte character split across two
                        // chunks is still decoded correctly.
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            bytes.write(buffer, 0, n);
                        }
                    }
                    body = bytes.toString("UTF-8");
                }
                conn.disconnect();
            } catch (Exception e) {
                // The exception's toString, such as its class name and text, becomes the failure
                // message.
                msg = e.toString();
            }
            LogUtils.d(TAG, "[request] " + path + " code=" + code);
            // The lambda below can capture only effectively final locals, and code, msg and body
            // are reassigned above, so final copies are taken here.
            final boolean ok = code == HttpURLConnection.HTTP_OK;
            final int failCode = code;
            final String failMsg = msg;
            final String response = body;
            // One of the two handler methods is chosen per request and posted to the main thread,
            // so handlers may touch UI.
            ZeusSDK.getInstance().runOnMainThread(() -> {
                if (ok) {
                    handler.onSuccess(response);
                } else {
                    handler.onFailed(failCode, failMsg);
                }
            });
        });
    }
}
