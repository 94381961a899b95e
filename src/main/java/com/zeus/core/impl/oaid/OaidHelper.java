/*
 * Obtains a device OAID and keeps it in a static field that OaidListener shares. init returns
 * early when the helper is disabled, the privacy policy is not agreed or a value is already held.
 * Otherwise it tries the persisted "zeus_oaid" value, and if that fails validation it starts the
 * MSA SDK at most once. The SDK callback or cacheOaid then stores a valid value in memory and in
 * the cache. Validation rejects empty values and values made of one repeated character once
 * separators are removed.
 */
package com.zeus.core.impl.oaid;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.log.api.LogUtils;

/**
 * 开启匿名设备标识符，获取 OAID。
 */
public class OaidHelper {

    static final String TAG = "com.zeus.core.impl.oaid.OaidHelper";

    /**
     * Checked only inside init, so disabling the helper later does not clear a value already held.
     */
    private static boolean enabled = true;

    /**
     * Set before InitSdk and never reset. Later init calls therefore never restart the SDK, even
     * if the first attempt failed or threw.
     */
    private static boolean initStarted = false;

    static String oaid;

    /**
     * 初始化
     */
    public static void init(Context context) {
        if (!enabled) {
            LogUtils.w(TAG, "[MdidSdk init failed] isOpen=false");
            return;
        }

        if (!ZeusSDK.getInstance().isAgreePrivacyPolicy()) {
            LogUtils.w(TAG, "[MdidSdk init failed] PrivacyPolicy is false");
            return;
        }

        if (!TextUtils.isEmpty(oaid)) {
            return;
        }

        // 1.获取本地缓存
        String cacheOaid = ZeusCache.getInstance().getString("zeus_oaid");
        LogUtils.d(TAG, "[MdidSdk init] get cache's oaid=" + cacheOaid);
        if (isValidOaid(cacheOaid)) {
            oaid = cacheOaid;
            return;
        }

        if (initStarted) {
            return;
        }

        try {
            initStarted = true;

            // 2.获取 OAID
            int result = MdidSdkHelper.InitSdk(context, true, new OaidListener());

            LogUtils.d(TAG, "[MdidSdk init result] " + result);
            // Results other than the delay code are treated as failures. A code not matched below
            // is recorded only by the result log above.
            if (result == 1008614) {
                LogUtils.w(TAG, "[MdidSdk init] result delay.");
            } else {
                // 获取失败
                if (result == 1008615) {
                    LogUtils.w(TAG, "[MdidSdk init failed] call error.");
                } else if (result == 1008611) {
                    LogUtils.w(TAG, "[MdidSdk init failed] manufacturer don't support.");
                } else if (result == 1008612) {
                    LogUtils.w(TAG, "[MdidSdk init failed] device don't support.");
                } else if (result == 1008613) {
                    LogUtils.w(TAG, "[MdidSdk init failed] load supplierconfig.json file error.");
                }
            }
        } catch (NoClassDefFoundError e) {
            LogUtils.w(TAG, "[MdidSdk init failed] Couldn't find msa sdk:" + e.getMessage());
        } catch (Exception e) {
            LogUtils.w(TAG, "[MdidSdk init exception] " + e.getMessage());
        } catch (Throwable e) {
            LogUtils.w(TAG, "[MdidSdk init error] " + e.getMessage());
        }
    }

    /**
     * 是否启用，默认是启用的
     */
    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    /**
     * 获取 OAID
     */
    public static String getOaid() {
        return oaid;
    }

    /**
     * 缓存 OAID
     */
    public static void cacheOaid(String oaid) {
        if (isValidOaid(oaid)) {
            // Only the first valid value is kept, and an existing in-memory value is neither
            // replaced nor saved again.
            if (TextUtils.isEmpty(OaidHelper.oaid)) {
                // 1.赋值内存
                OaidHelper.oaid = oaid;

                // 2.赋值缓存
                ZeusCache.getInstance().saveString("zeus_oaid", OaidHelper.oaid);
            }
        }
    }

    /**
     * 验证 OAID 是否是有效的
     */
    static boolean isValidOaid(String oaid) {
        if (TextUtils.isEmpty(oaid)) {
            return false;
        }

        if (oaid.equalsIgnoreCase("00000000000000000000000000000000")) {
            return false;
        }

        if (oaid.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")) {
            return false;
        }

        // Separators are removed before the repeated-character check. For example, "aa-aa" becomes
        // "aaaa" and is rejected, while "ab-12" becomes "ab12" and passes.
        oaid = oaid.replace("-", "");
        oaid = oaid.replace("_", "");
        oaid = oaid.replace(" ", "");
        oaid = oaid.trim();

        // A string made only of dashes, underscores or spaces ends up empty here, for example "-
        // _".
        if (oaid.isEmpty()) {
            return false;
        }

        char first = oaid.charAt(0);
        // Returns true at the first character that differs from the first one. A one-character
        // string skips the loop and is rejected.
        for (int i = 1; i < oaid.length(); ++i) {
            if (first != oaid.charAt(i)) {
                return true;
            }
        }
        return false;
    }
}
