/*
 * Runs a Huawei game account sign-in and reports the outcome only through HuaweiSignInManager
 * broadcasts, never by return value. onCreate starts login(), which tries a silent sign-in first;
 * an ApiException from that launches the interactive sign-in page, whose result comes back in
 * onActivityResult. Some status codes from that page schedule another login() on the main thread,
 * sometimes after a toast or a dialog, so one activity instance can go through several attempts.
 * Success and the failure paths broadcast a result and mostly finish the activity, while back and
 * home key events are swallowed throughout.
 */
package com.zeus.huawei.sdk.signin;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.utils.AppUtils;
import com.zeus.core.impl.utils.ToastUtils;
import com.zeus.huawei.sdk.HuaweiBaseActivity;
import com.zeus.log.api.LogUtils;

public class HuaweiSignInActivity extends HuaweiBaseActivity {
    private static final String TAG = HuaweiSignInActivity.class.getName();
    public static final int HUAWEI_SIGN_IN_FAILED_CODE = -8888;
    /**
     * Matches the interactive sign-in result in onActivityResult; results under any other request
     * code are ignored there.
     */
    private static final int HUAWEI_SIGN_IN_REQUEST_CODE = 101010;
    /**
     * Set in onDestroy and read by the interactive sign-in failure listener, which reports -2
     * instead of retrying once the activity is gone.
     */
    private boolean mDestroy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only exceptions thrown while building and starting the silent sign-in reach this catch,
        // and they are reported as -1; task failures arrive later in the listeners.
        try {
            LogUtils.d(TAG, "[huawei sign in start] ");
            login();
        } catch (Exception e) {
            LogUtils.e(TAG, "[huawei sign in exception] " + e.getMessage());
            HuaweiSignInManager.signInFailed(this, -1, "[huawei sign in exception] " + e.getMessage());
            finish();
        }
    }

    /**
     * Builds a fresh service and silent sign-in task on every call, because it is re-entered from
     * the delayed retry paths in onActivityResult as well as from onCreate and the dialog.
     */
    private void login() {
        //配置华为游戏服务参数
        AccountAuthParams authParams = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
        AccountAuthService service = AccountAuthManager.getService(this, authParams);
        Task<AuthAccount> accountTask = service.silentSignIn();

        //设置自动登录成功后的监听
        accountTask.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
            @Override
            public void onSuccess(AuthAccount authAccount) {
                LogUtils.d(TAG, "[huawei silentSignIn success] " + authAccount.toString());
                // The success broadcast carries no account data; the receiver looks up the player
                // itself once it gets the event.
                HuaweiSignInManager.signInSuccess(HuaweiSignInActivity.this);
                finish();
            }
        });

        //设置自动登录失败后的监听，若失败，则打开华为的登录页面
        accountTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Only an ApiException leads to the interactive sign-in page; any other failure
                // ends the flow with -3.
                if (e instanceof ApiException) {
                    LogUtils.w(TAG, "[huawei silentSignIn failed] " + e.getMessage());
                    // A new service is created just for the interactive intent, and its outcome
                    // returns to onActivityResult under HUAWEI_SIGN_IN_REQUEST_CODE.
                    AccountAuthParams authParams = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
                    AccountAuthService service = AccountAuthManager.getService(HuaweiSignInActivity.this, authParams);
                    Intent intent = service.getSignInIntent();
                    startActivityForResult(intent, HUAWEI_SIGN_IN_REQUEST_CODE);
                } else {
                    HuaweiSignInManager.signInFailed(HuaweiSignInActivity.this, -3, "[huawei silentSignIn failed] " + e.getMessage());
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == HUAWEI_SIGN_IN_REQUEST_CODE) {
            try {
                LogUtils.d(TAG, "[huawei sign in result] " + data);
                // Parsing the result and attaching listeners sit in the try, so a synchronous
                // exception here ends the flow with -4 and finishes the activity.
                Task<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data);
                authAccountTask.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
                    @Override
                    public void onSuccess(AuthAccount authAccount) {
                        LogUtils.d(TAG, "[huawei sign in success] " + authAccount);
                        HuaweiSignInManager.signInSuccess(HuaweiSignInActivity.this);
                        finish();
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        LogUtils.e(TAG, "[huawei sign in failed] " + e.getMessage());
                        // A failure that is not an ApiException skips every retry branch and falls
                        // through to the -3 broadcast below.
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            int statusCode = apiException.getStatusCode();
                            LogUtils.e(TAG, "[huawei sign in failed] statusCode=" + statusCode);
                            //页面已销毁，直接回调失败
                            if (mDestroy) {
                                // The activity has already passed onDestroy here, so the -2
                                // broadcast is sent without calling finish().
                                HuaweiSignInManager.signInFailed(HuaweiSignInActivity.this, -2, "[huawei sign in failed] " + e.getMessage());
                                return;
                            }
                            //13、8 延时再次拉起华为登录
                            if (statusCode == 13 || statusCode == 8) {
                                // Each retry is posted to the main thread with a delay and returns
                                // early, so no failure is broadcast and the activity stays open
                                // for the next attempt.
                                ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        login();
                                    }
                                }, 500);
                                return;
                                //7021、2002 未实名登录
                            } else if (statusCode == 7021 || statusCode == 2002) {
                                ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The toast and the new login() run together on the main
                                        // thread one second after the failure.
                                        ToastUtils.showToast("进入游戏前，请先进行实名登记哦~");
                                        login();
                                    }
                                }, 1000);
                                return;
                                //2900 延时再次拉起华为登录
                            } else if (statusCode == 2900) {
                                ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        login();
                                    }
                                }, 1000);
                                return;
                                //2012、7004、7013 拉起登录对话框
                            } else if (statusCode == 2012 || statusCode == 7004 || statusCode == 7013) {
                                ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // This check runs when the delayed task fires, not when it
                                        // was posted; if the activity is destroyed or finishing by
                                        // then, the app exits instead of showing the dialog.
                                        if (isDestroyed() || isFinishing()) {
                                            AppUtils.exitApp();
                                            return;
                                        }
                                        // No result is broadcast while the dialog is up; its
                                        // button closes it and calls login() again.
                                        HuaweiSignInDialog dialog = new HuaweiSignInDialog(HuaweiSignInActivity.this);
                                        dialog.setOnLoginListener(new HuaweiSignInDialog.OnLoginListener() {
                                            @Override
                                            public void onLogin() {
                                                //再次拉起华为登录
                                                login();
                                            }
                                        }).show();
                                    }
                                }, 500);
                                return;
                            }
                        }
                        // Reached for non-ApiException failures and for any status other than 13,
                        // 8, 7021, 2002, 2900, 2012, 7004 or 7013.
                        HuaweiSignInManager.signInFailed(HuaweiSignInActivity.this, -3, "[huawei sign in failed] " + e.getMessage());
                        finish();
                    }
                });
            } catch (Exception e) {
                LogUtils.e(TAG, "[huawei sign in exception] " + e.getMessage());
                HuaweiSignInManager.signInFailed(this, -4, "[huawei sign in exception] " + e.getMessage());
                finish();
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back and home key events are consumed so they cannot leave the sign-in screen; every
        // other key goes to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK ||
                event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy() so that the failure listener, which can still fire
        // afterwards, knows not to schedule retries.
        mDestroy = true;
    }
}
