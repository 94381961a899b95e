/*
 * Runs Huawei ad SDK setup when the application is created, but only if the user has already
 * agreed to the privacy policy and the code is in the main process. In that case it initialises
 * HwAds, sets sInit, registers a receiver for the ex-splash displayed broadcast and binds to the
 * ex-splash service in the com.huawei.hwid package. Static fields give the rest of the plugin
 * access to the application, the service connection and the init flag.
 */
package com.zeus.ads.huawei;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.hms.ads.HwAds;
import com.zeus.ads.huawei.exsplash.ExSplashReceiver;
import com.zeus.ads.huawei.exsplash.ExSplashServiceConnection;
import com.zeus.core.api.base.ZeusApplicationAdapter;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.utils.AppUtils;
import com.zeus.log.api.LogUtils;

/**
 * 华为广告代理Application
 */
public class HuaweiAdProxyApplication extends ZeusApplicationAdapter {

    private static final String TAG = HuaweiAdProxyApplication.class.getName();

    /**
     * Stays false when consent comes after startup, until HuaweiAd.onPrivacyPolicyAgree sets it.
     * In that path no receiver is registered and no service is bound.
     */
    public static boolean sInit;
    private static ExSplashServiceConnection mConnection;
    private static Application sApplication;

    @Override
    public void onProxyCreate(Application application) {
        // The application is stored before the consent check, so getApplication works even in
        // other processes or before consent.
        sApplication = application;
        if (ZeusSDK.getInstance().isAgreePrivacyPolicy() && AppUtils.isMainProcess(application)) {
            HwAds.init(application);
            HwAds.setAppInstalledNotify(true);
            sInit = true;
            IntentFilter filter = new IntentFilter("com.huawei.hms.ads.EXSPLASH_DISPLAYED");
            application.registerReceiver(new ExSplashReceiver(), filter);
            mConnection = new ExSplashServiceConnection(application);
            Intent serviceIntent = new Intent("com.huawei.hms.ads.EXSPLASH_SERVICE");
            serviceIntent.setPackage("com.huawei.hwid");
            // BIND_AUTO_CREATE starts the service if needed. A false result means no binding was
            // made, and it is only logged.
            boolean result = application.bindService(serviceIntent, mConnection, Context.BIND_AUTO_CREATE);
            LogUtils.d(TAG, "[bindService result] " + result);
        }
    }

    /**
     * Returns null unless onProxyCreate ran the full setup path.
     */
    public static ExSplashServiceConnection getExSplashServiceConnection() {
        return mConnection;
    }

    public static Application getApplication() {
        return sApplication;
    }
}
