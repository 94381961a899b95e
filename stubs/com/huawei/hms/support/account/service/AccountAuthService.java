// Stand-in for the HMS account part: silent sign-in passes only once an account has signed in; the
// sign-in page is a plain intent whose result goes to AccountAuthManager.parseAuthResultFromIntent.
package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;

public class AccountAuthService {
    /** Action of the sign-in page intent. */
    public static final String ACTION_SIGN_IN = "com.huawei.hms.support.account.SIGN_IN";

    public Task<AuthAccount> silentSignIn() {
        AuthAccount account = AccountAuthManager.getSignedInAccount();
        return new Task<>(account, account == null ? new ApiException(-1, "not signed in") : null);
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }
}
