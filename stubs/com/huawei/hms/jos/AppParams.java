// Stand-in for the HMS game-service part: the parameters of JosAppsClient.init.
package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

public class AppParams {
    private final AccountAuthParams mAuthParams;
    private final AntiAddictionCallback mCallback;

    public AppParams(AccountAuthParams authParams, AntiAddictionCallback callback) {
        mAuthParams = authParams;
        mCallback = callback;
    }
}
