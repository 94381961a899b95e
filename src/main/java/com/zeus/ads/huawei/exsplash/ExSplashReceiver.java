package com.zeus.ads.huawei.exsplash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zeus.ads.huawei.HuaweiAdProxyApplication;
import com.zeus.log.api.LogUtils;

/**
 * Hears that the express splash has been displayed and then enables user info on the
 * express-splash service, as HuaweiSplashAd does when it is created.
 */
public class ExSplashReceiver extends BroadcastReceiver {

    private static final String TAG = ExSplashReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.d(TAG, "[onReceive] " + intent);
        ExSplashServiceConnection connection = HuaweiAdProxyApplication.getExSplashServiceConnection();
        if (connection != null) {
            connection.enableUserInfo(true);
        }
    }
}
