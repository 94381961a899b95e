/*
 * Reports a certification result: an age on success, otherwise a code and message.
 */
package com.zeus.huawei.sdk.realname;

public interface HuaweiRealNameCertificationCallback {
    void onRealNameCertificationSuccess(int age);

    void onRealNameCertificationFailed(int code,String msg);
}
