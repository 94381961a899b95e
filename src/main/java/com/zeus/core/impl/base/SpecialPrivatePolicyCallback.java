/*
 * ZeusPlatform prefers this over PrivatePolicyCallback when a plug-in implements both.
 */
package com.zeus.core.impl.base;

import android.app.Activity;

/**
 * 用户同意隐私协议后通知插件，带上游戏Activity（可能为null）
 */
public interface SpecialPrivatePolicyCallback {
    void onPrivacyPolicyAgree(Activity activity);
}
