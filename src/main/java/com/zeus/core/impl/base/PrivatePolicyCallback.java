/*
 * Plug-ins implementing this hear about privacy agreement without receiving the activity.
 */
package com.zeus.core.impl.base;

/**
 * 用户同意隐私协议后通知插件
 */
public interface PrivatePolicyCallback {
    void onPrivacyPolicyAgree();
}
