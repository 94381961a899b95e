package com.zeus.huawei.sdk.pay;

import android.text.TextUtils;
import android.util.Base64;

import com.zeus.log.api.LogUtils;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * 支付数据签名校验
 */
public class CipherUtil {

    private static final String TAG = CipherUtil.class.getName();

    /**
     * Checks a Base64 SHA256withRSA signature of content against a Base64 X.509 RSA public key.
     *
     * @return true only if the signature is valid; false for empty input or any error
     */
    public static boolean doCheck(String content, String sign, String publicKey) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(sign) || TextUtils.isEmpty(publicKey)) {
            return false;
        }
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(pubKey);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            LogUtils.e(TAG, "[doCheck failed] " + e.getMessage());
            return false;
        }
    }
}
