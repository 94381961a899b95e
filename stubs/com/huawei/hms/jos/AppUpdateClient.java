// Stand-in for the HMS update part: answers "no update" unless a test has set a latest version
// newer than the app's version code; the update dialog is a plain AlertDialog.
package com.huawei.hms.jos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    private static int sLatestVersion;
    private static boolean sCompulsory;

    /** Test hook: the version the store offers (0: none) and whether the update is compulsory. */
    public static void setLatestVersion(int versionCode, boolean compulsory) {
        sLatestVersion = versionCode;
        sCompulsory = compulsory;
    }

    public void checkAppUpdate(Context context, final CheckUpdateCallBack callback) {
        long current;
        try {
            current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0)
                    .getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            current = 0;
        }
        final Intent intent = new Intent();
        if (sLatestVersion > current) {
            intent.putExtra("updatesdk_update_info", new ApkUpgradeInfo(sLatestVersion, sCompulsory ? 1 : 0));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onUpdateInfo(intent);
            }
        });
    }

    public void showUpdateDialog(Activity activity, ApkUpgradeInfo info, boolean forceUpdate) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage(info.toString())
                .setCancelable(!forceUpdate)
                .setPositiveButton("更新", null);
        if (!forceUpdate) {
            builder.setNegativeButton("稍后", null);
        }
        builder.show();
    }
}
