// Stand-in for the HMS account part: reads the account from the sign-in page's result intent and
// remembers it as the signed-in account (kept for the process), so later silent sign-ins pass.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

public class AccountAuthManager {
    /** Extras of the sign-in page's result intent (tests build it with these keys). */
    public static final String EXTRA_OPEN_ID = "openId";
    public static final String EXTRA_UNION_ID = "unionId";
    public static final String EXTRA_DISPLAY_NAME = "displayName";
    public static final String EXTRA_ACCESS_TOKEN = "accessToken";
    /** Status code of a failed sign-in, read when the intent carries no open id (absent: -1). */
    public static final String EXTRA_STATUS_CODE = "statusCode";

    private static AuthAccount sSignedInAccount;

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService();
    }

    /** The account that signed in last, or null before any sign-in. */
    public static synchronized AuthAccount getSignedInAccount() {
        return sSignedInAccount;
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        String openId = data == null ? null : data.getStringExtra(EXTRA_OPEN_ID);
        if (TextUtils.isEmpty(openId)) {
            int code = data == null ? -1 : data.getIntExtra(EXTRA_STATUS_CODE, -1);
            return new Task<>(null, new ApiException(code, "sign in failed"));
        }
        AuthAccount account = new AuthAccount(openId, data.getStringExtra(EXTRA_UNION_ID),
                data.getStringExtra(EXTRA_DISPLAY_NAME), data.getStringExtra(EXTRA_ACCESS_TOKEN));
        synchronized (AccountAuthManager.class) {
            sSignedInAccount = account;
        }
        return new Task<>(account, null);
    }
}
