package com.zeus.core.impl.module.security;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 签名校验：按键排序的 k=v&... 内容，HMAC-SHA256（十六进制）。
 */
public class SignUtils {

    /**
     * Keys sorted, entries with null or empty values left out.
     */
    public static String buildSignContent(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> entry : new TreeMap<>(params).entrySet()) {
            String value = entry.getValue() == null ? null : String.valueOf(entry.getValue());
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(value);
        }
        return sb.toString();
    }

    /**
     * False for an empty key or a sign that is not the HMAC-SHA256 hex of content under key.
     */
    public static boolean verify(String content, String sign, String key) throws GeneralSecurityException {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(content.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString().equalsIgnoreCase(sign);
    }
}
