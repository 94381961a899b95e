/*
 * Process helpers. isMainProcess compares the current process name with the package name, and
 * exitApp finishes the game activity and then kills the process.
 */
package com.zeus.core.impl.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.zeus.core.api.ZeusPlatform;

/**
 * 应用进程工具
 */
public class AppUtils {

    /**
     * 是否是主进程（进程名等于包名）
     */
    public static boolean isMainProcess(Context context) {
        String processName = null;
        // On API 28 and later the name comes from Application.getProcessName. Earlier versions
        // scan the running processes for this pid; if no entry matches, processName stays null and
        // the result is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    processName = info.processName;
                }
            }
        }
        return context.getPackageName().equals(processName);
    }

    /**
     * 退出应用：关闭游戏Activity并结束进程
     */
    public static void exitApp() {
        Activity activity = ZeusPlatform.getInstance().getActivity();
        if (activity != null) {
            activity.finish();
        }
        // Runs even when no activity is known, so the process ends either way.
        Process.killProcess(Process.myPid());
    }
}
