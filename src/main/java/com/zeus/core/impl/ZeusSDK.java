/*
 * Process-wide core state. init stores the Application and fills the permission list from the
 * manifest. Privacy agreement is kept in ZeusStorageManager across launches, landscape mode and
 * publisher come from ParamsUtils, and real-name status and age live in memory only. The
 * main-thread helpers post to a Handler on the main Looper. init must run before getContext, which
 * returns null until then.
 */
package com.zeus.core.impl;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.core.impl.utils.ParamsUtils;
import com.zeus.log.api.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * SDK核心：应用上下文、隐私协议、实名状态、配置和主线程调度
 */
public class ZeusSDK {

    private static final String TAG = ZeusSDK.class.getName();

    /**
     * Storage key for the agreement; changing it would lose agreements saved under the old key.
     */
    private static final String KEY_PRIVACY_POLICY = "zeus_privacy_policy_agree";

    private static final ZeusSDK sInstance = new ZeusSDK();

    private Application mApplication;
    /**
     * 启动时要申请的权限：清单中声明的权限，插件可移除
     */
    private final List<String> mPermissions = new ArrayList<>();
    /**
     * Real-name status and age are held in memory only, so after each process start they read
     * false and 0 until set again.
     */
    private boolean mRealNameCertification;
    private int mPlayerAge;

    public static ZeusSDK getInstance() {
        return sInstance;
    }

    public void init(Application application) {
        mApplication = application;
        LogUtils.i(TAG, "[zeus sdk init] " + application.getPackageName());
        // Cleared first so a second init does not duplicate entries; any permission a plug-in
        // removed earlier comes back.
        mPermissions.clear();
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest declares no permissions; the list
            // then stays empty and ZeusPlatform requests nothing.
            if (info.requestedPermissions != null) {
                Collections.addAll(mPermissions, info.requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the list stays empty and init still completes.
            LogUtils.e(TAG, "[read permissions failed] " + e.getMessage(), e);
        }
    }

    public Application getApplication() {
        return mApplication;
    }

    public Context getContext() {
        return mApplication;
    }

    /**
     * 是否已同意隐私协议（保存在本地，跨启动保留）
     */
    public boolean isAgreePrivacyPolicy() {
        return ZeusStorageManager.getInstance().getBoolean(KEY_PRIVACY_POLICY);
    }

    public void setAgreePrivacyPolicy(boolean agree) {
        ZeusStorageManager.getInstance().saveBoolean(KEY_PRIVACY_POLICY, agree);
    }

    public boolean isLandscapeGame() {
        return ParamsUtils.getBoolean("zeus_landscape");
    }

    public String getGamePublisher() {
        return ParamsUtils.getString("zeus_game_publisher");
    }

    public void removePermission(String permission) {
        mPermissions.remove(permission);
    }

    public List<String> getPermissions() {
        // Returns the live list, not a copy, so removals by plug-ins show up in what
        // init(Activity) requests.
        return mPermissions;
    }

    public void setRealNameCertification(boolean realNameCertification) {
        mRealNameCertification = realNameCertification;
    }

    public boolean isRealNameCertification() {
        return mRealNameCertification;
    }

    public void setPlayerAge(int age) {
        mPlayerAge = age;
    }

    public int getPlayerAge() {
        return mPlayerAge;
    }

    public void post(Runnable runnable) {
        // A new Handler per call posts to the main queue even when called from the main thread, so
        // the runnable always runs later and never inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void runOnMainThread(Runnable runnable, long delayMillis) {
        // The runnable is queued on the main thread and runs once delayMillis has passed, counted
        // from this call.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
