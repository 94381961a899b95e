/*
 * Result of a Huawei sign-in: player info on success, otherwise a code and message.
 */
package com.zeus.huawei.sdk.signin;

public interface HuaweiSingInCallback {
    void onSignInSuccess(HuaweiSignInInfo signInInfo);

    void onSignInFailed(int code, String msg);
}
