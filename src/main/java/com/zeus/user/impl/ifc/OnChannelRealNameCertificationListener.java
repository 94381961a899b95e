/*
 * Real-name result: the certified age on success, or a failure without detail.
 */
package com.zeus.user.impl.ifc;

/**
 * 渠道实名认证回调
 */
public interface OnChannelRealNameCertificationListener {
    void onCertificationSuccess(int age);

    void onCertificationFailed();
}
