package com.huawei.hms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the HMS ads kit: the kit's start. init only records that it ran (tests read
 * isInit); the stand-in loaders do not depend on it.
 */
public class HwAds {

    /**
     * True once init has run.
     */
    public static boolean isInit;

    public static void init(Context context) {
        isInit = true;
        Log.i("HwAds", "ads kit initialised for " + context.getPackageName());
    }

    /**
     * The stand-in's own version.
     */
    public static String getSDKVersion() {
        return "1.0.0";
    }

    public static void setAppInstalledNotify(boolean notify) {
        // The stand-in installs no apps, so there is nothing to notify about.
    }
}
