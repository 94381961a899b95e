/*
 * Turns sign-in broadcasts into at most one callback call per login. A success event schedules a
 * player lookup 500 ms later on the main thread, using the weakly held activity from
 * setSignInCallback, and the lookup fills a HuaweiSignInInfo for the callback. A lookup failing
 * with 7400 or 7018 initialises the JosApps client and looks up the player again, while other
 * outcomes report -5, -6 or -7, or exit the app for some init failures. mCallback is cleared after
 * each report, so later broadcasts are ignored until setSignInCallback runs again.
 */
package com.zeus.huawei.sdk.signin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.utils.AppUtils;
import com.zeus.log.api.LogUtils;

import java.lang.ref.WeakReference;

public class HuaweiSignInReceiver extends BroadcastReceiver {
    private static final String TAG = HuaweiSignInReceiver.class.getName();
    private HuaweiSingInCallback mCallback;
    /**
     * Weak so the stored reference does not keep the calling activity alive; if it has been
     * cleared, a success event ends as -7.
     */
    private WeakReference<Activity> mWeakReference;

    /**
     * Called by HuaweiSignInManager.login before each sign-in; it replaces any earlier callback,
     * which then never gets a result.
     */
    public void setSignInCallback(Activity activity, HuaweiSingInCallback callback) {
        mWeakReference = new WeakReference<>(activity);
        mCallback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String event = intent.getStringExtra(HuaweiSignInManager.HUAWEI_SIGNIN_EVENT);
        LogUtils.d(TAG, "[sign in callback receiver] " + action);
        LogUtils.d(TAG, "[sign in callback receiver] " + event);
        if (HuaweiSignInManager.HUAWEI_SIGNIN_ACTION.equals(action)) {
            if (HuaweiSignInManager.HUAWEI_SIGNIN_SUCCESS.equals(event)) {
                // The lookup needs the caller's activity rather than the broadcast context; if it
                // was collected, the login fails with -7.
                if (mWeakReference != null && mWeakReference.get() != null) {
                    final Activity activity = mWeakReference.get();
                    //获取玩家信息
                    ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getPlayerInfo(activity);
                        }
                    }, 500);
                } else {
                    if (mCallback != null) {
                        mCallback.onSignInFailed(-7, "activity is null");
                        mCallback = null;
                    }
                }
            } else if (HuaweiSignInManager.HUAWEI_SIGNIN_FAILED.equals(event)) {
                // Code and message come straight from the activity's broadcast, e.g. -3 for an
                // unhandled status; -1 applies only when the code extra is missing.
                int code = intent.getIntExtra(HuaweiSignInManager.HUAWEI_SIGNIN_CODE, -1);
                String msg = intent.getStringExtra(HuaweiSignInManager.HUAWEI_SIGNIN_MSG);
                if (mCallback != null) {
                    mCallback.onSignInFailed(code, msg);
                    mCallback = null;
                }
            }
        }
    }

    private void getPlayerInfo(final Activity activity) {
        LogUtils.d(TAG, "[get player info] " + activity);
        // Also called again after a successful JosAppsClient init, so one login can run this
        // lookup more than once.
        Games.getPlayersClient(activity).getGamePlayer(true)
                .addOnSuccessListener(new OnSuccessListener<Player>() {
                    @Override
                    public void onSuccess(Player player) {
                        LogUtils.d(TAG, "[get player info Success] player info: " + player.toString());
                        String accessToken = player.getAccessToken();
                        String unionId = player.getUnionId();
                        String openId = player.getOpenId();
                        String openIdSign = player.getOpenIdSign();

                        HuaweiSignInInfo signInInfo = new HuaweiSignInInfo();
                        signInInfo.accessToken = accessToken;
                        signInInfo.unionId = unionId;
                        signInInfo.openId = openId;
                        signInInfo.openIdSign = openIdSign;
                        String displayName = player.getDisplayName();
                        String playerId = player.getPlayerId();
                        int level = player.getLevel();
                        String sign = player.getPlayerSign();
                        String signTs = player.getSignTs();
                        signInInfo.displayName = displayName;
                        signInInfo.playerId = playerId;
                        signInInfo.playerLevel = String.valueOf(level);
                        signInInfo.sign = sign;
                        signInInfo.signTs = signTs;

                        LogUtils.d(TAG, "[sign in success] playerId=" + signInInfo.playerId);

                        signInInfo.isRealNameCertification = true;
                        signInInfo.isAdult = true;
                        if (mCallback != null) {
                            mCallback.onSignInSuccess(signInInfo);
                            mCallback = null;
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Stays 0 when the failure is not an ApiException, which then always ends
                        // in the -6 branch.
                        int statusCode = 0;
                        if (e instanceof ApiException) {
                            statusCode = ((ApiException) e).getStatusCode();
                        }
                        LogUtils.e(TAG, "[get player info failed] statusCode=" + statusCode);
                        // Only these two statuses lead to client init followed by another lookup;
                        // any other status ends as -6.
                        if (statusCode == 7400 || statusCode == 7018) {
                            final JosAppsClient appsClient = JosApps.getJosAppsClient(activity);
                            // The anti-addiction onExit hook only logs; it neither ends the
                            // sign-in nor calls the callback.
                            appsClient.init(new AppParams(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME, new AntiAddictionCallback() {
                                @Override
                                public void onExit() {
                                    LogUtils.e(TAG, "[JosAppsClient onExit] ");
                                }
                            })).addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    LogUtils.d(TAG, "[JosAppsClient init success] ");
                                    // The closure keeps the activity strongly, and a further 7400
                                    // or 7018 starts the init-and-retry cycle again.
                                    getPlayerInfo(activity);
                                }
                            }).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    LogUtils.e(TAG, "[JosAppsClient init failed] " + e);

                                    if (e instanceof ApiException) {
                                        ApiException apiException = (ApiException) e;
                                        int statusCode = apiException.getStatusCode();
                                        // Status 7400 or 7401 from init exits the app without
                                        // calling the callback. Other failures end as -5.
                                        if (statusCode == 7400 || statusCode == 7401){
                                            AppUtils.exitApp();
                                        }else {
                                            if (mCallback != null) {
                                                mCallback.onSignInFailed(-5, "[get player info failed] statusCode=" + statusCode);
                                                mCallback = null;
                                            }
                                        }
                                    } else if (mCallback != null) {
                                        mCallback.onSignInFailed(-5, "[JosAppsClient init failed] " + e);
                                        mCallback = null;
                                    }
                                }
                            });

                        } else {
                            if (mCallback != null) {
                                mCallback.onSignInFailed(-6, "[get player info failed] statusCode=" + statusCode);
                                mCallback = null;
                            }
                        }
                    }
                });
    }
}
