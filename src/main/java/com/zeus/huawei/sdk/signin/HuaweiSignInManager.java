/*
 * Links callers to the sign-in activity through local broadcasts. init registers a single
 * HuaweiSignInReceiver; login stores the caller's callback in that receiver and starts
 * HuaweiSignInActivity, so init must run first or the callback is never attached. The activity
 * reports back through signInSuccess and signInFailed, whose broadcasts the receiver turns into
 * callback calls. destroy unregisters the receiver so that a later init can register a new one.
 */
package com.zeus.huawei.sdk.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zeus.log.api.LogUtils;

public class HuaweiSignInManager {
    private static final String TAG = HuaweiSignInManager.class.getName();
    private static HuaweiSignInReceiver sReceiver;
    /**
     * Kept so destroy unregisters from the same LocalBroadcastManager the receiver was registered
     * with.
     */
    private static Context sContext;

    public static final String HUAWEI_SIGNIN_ACTION = "HUAWEI_SIGNIN_ACTION";
    public static final String HUAWEI_SIGNIN_EVENT = "HUAWEI_SIGNIN_EVENT";
    public static final String HUAWEI_SIGNIN_FAILED = "HUAWEI_SIGNIN_FAILED";
    public static final String HUAWEI_SIGNIN_SUCCESS = "HUAWEI_SIGNIN_SUCCESS";
    public static final String HUAWEI_SIGNIN_CODE = "HUAWEI_SIGNIN_CODE";
    public static final String HUAWEI_SIGNIN_MSG = "HUAWEI_SIGNIN_MSG";
    public static final String HUAWEI_SIGNIN_INFO = "HUAWEI_SIGNIN_INFO";

    /**
     * 初始化
     */
    public static void init(Context context) {
        sContext = context;
        // A repeated init while a receiver is registered only replaces sContext; no second
        // receiver is added.
        if (sContext != null && sReceiver == null) {
            sReceiver = new HuaweiSignInReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(HUAWEI_SIGNIN_ACTION);
            LocalBroadcastManager.getInstance(sContext).registerReceiver(sReceiver, filter);
            LogUtils.d(TAG, "[sign in receiver register] ");
        }
    }

    /**
     * 销毁
     */
    public static void destroy() {
        if (sContext != null && sReceiver != null) {
            LocalBroadcastManager.getInstance(sContext).unregisterReceiver(sReceiver);
            LogUtils.d(TAG, "[sign in receiver unregister] ");
        }
        // Cleared even when sContext is null, so the next init always registers afresh.
        sReceiver = null;
    }

    /**
     * 华为登录
     */
    public static void login(final Activity activity, final HuaweiSingInCallback callback) {
        // The wrapper lets a null callback pass without errors; if sReceiver is null the activity
        // still starts, but its result reaches no callback.
        if (sReceiver != null) {
            sReceiver.setSignInCallback(activity, new HuaweiSingInCallback() {
                @Override
                public void onSignInSuccess(HuaweiSignInInfo signInInfo) {
                    if (callback != null) {
                        callback.onSignInSuccess(signInInfo);
                    }
                }

                @Override
                public void onSignInFailed(int code, String msg) {
                    if (callback != null) {
                        callback.onSignInFailed(code, msg);
                    }
                }
            });
        }
        // 启动登录activity
        Intent intent = new Intent(activity, HuaweiSignInActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 发送广播，登录失败
     */
    public static void signInFailed(Context context, int code, String msg) {
        // With a null context nothing is broadcast, so the pending callback is never called.
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(HUAWEI_SIGNIN_ACTION);
            intent.putExtra(HUAWEI_SIGNIN_EVENT, HUAWEI_SIGNIN_FAILED);
            intent.putExtra(HUAWEI_SIGNIN_CODE, code);
            intent.putExtra(HUAWEI_SIGNIN_MSG, msg);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * 发送广播，登录成功
     */
    public static void signInSuccess(Context context) {
        // Only the event name is sent; the receiver fetches player data on its own.
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(HUAWEI_SIGNIN_ACTION);
            intent.putExtra(HUAWEI_SIGNIN_EVENT, HUAWEI_SIGNIN_SUCCESS);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
