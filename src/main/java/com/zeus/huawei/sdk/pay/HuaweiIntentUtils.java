/*
 * Carries a HuaweiPayInfo to HuaweiPayActivity as Intent extras. createPayIntent writes each field
 * under a private key, and parsePayInfo reads the same keys back into a new HuaweiPayInfo. The two
 * methods must change together, because a key written by one but not read by the other is silently
 * dropped.
 */
package com.zeus.huawei.sdk.pay;

import android.app.Activity;
import android.content.Intent;

public class HuaweiIntentUtils {

    /**
     * Extra keys shared by the writer and the reader; renaming one changes what both sides expect.
     */
    private static final String HUAWEI_SDK_CHANNEL = "HUAWEI_SDK_CHANNEL";
    private static final String HUAWEI_SERVICE_CATALOG = "HUAWEI_SERVICE_CATALOG";
    private static final String HUAWEI_PRODUCT_ID = "HUAWEI_PRODUCT_ID";
    private static final String HUAWEI_PRODUCT_NAME = "HUAWEI_PRODUCT_NAME";
    private static final String HUAWEI_AMOUNT = "HUAWEI_AMOUNT";
    private static final String HUAWEI_PAYLOAD = "HUAWEI_PAYLOAD";
    private static final String HUAWEI_ZEUS_ORDER_ID = "HUAWEI_ZEUS_ORDER_ID";
    private static final String HUAWEI_PUBLIC_KEY = "HUAWEI_PUBLIC_KEY";
    private static final String HUAWEI_PMS = "HUAWEI_PMS";

    /**
     * The explicit component makes the Intent start only HuaweiPayActivity, and the caller still
     * has to launch it.
     */
    public static Intent createPayIntent(Activity activity, HuaweiPayInfo payInfo) {
        Intent intent = new Intent(activity, HuaweiPayActivity.class);
        intent.putExtra(HUAWEI_SDK_CHANNEL, payInfo.sdkChannel);
        intent.putExtra(HUAWEI_SERVICE_CATALOG, payInfo.serviceCatalog);
        intent.putExtra(HUAWEI_PRODUCT_ID, payInfo.productId);
        intent.putExtra(HUAWEI_PRODUCT_NAME, payInfo.productName);
        intent.putExtra(HUAWEI_AMOUNT, payInfo.amount);
        intent.putExtra(HUAWEI_PAYLOAD, payInfo.developerPayload);
        intent.putExtra(HUAWEI_ZEUS_ORDER_ID, payInfo.zeusOrderId);
        intent.putExtra(HUAWEI_PUBLIC_KEY, payInfo.publicKey);
        intent.putExtra(HUAWEI_PMS, payInfo.pms);
        return intent;
    }

    /**
     * Fills a fresh object; any string key missing from the Intent comes back as null.
     */
    public static HuaweiPayInfo parsePayInfo(Intent intent) {
        HuaweiPayInfo payInfo = new HuaweiPayInfo();
        payInfo.sdkChannel = intent.getStringExtra(HUAWEI_SDK_CHANNEL);
        payInfo.serviceCatalog = intent.getStringExtra(HUAWEI_SERVICE_CATALOG);
        payInfo.productId = intent.getStringExtra(HUAWEI_PRODUCT_ID);
        payInfo.productName = intent.getStringExtra(HUAWEI_PRODUCT_NAME);
        payInfo.amount = intent.getStringExtra(HUAWEI_AMOUNT);
        payInfo.developerPayload = intent.getStringExtra(HUAWEI_PAYLOAD);
        payInfo.zeusOrderId = intent.getStringExtra(HUAWEI_ZEUS_ORDER_ID);
        payInfo.publicKey = intent.getStringExtra(HUAWEI_PUBLIC_KEY);
        // A missing pms flag reads as false.
        payInfo.pms = intent.getBooleanExtra(HUAWEI_PMS, false);
        return payInfo;
    }
}
