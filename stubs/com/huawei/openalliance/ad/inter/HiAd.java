package com.huawei.openalliance.ad.inter;

import android.content.Context;

/**
 * Stand-in for the HMS ads kit: the ads engine's settings. One instance per process;
 * enableUserInfo only records the last value given (tests read userInfoEnabled).
 */
public class HiAd {

    private static HiAd sInstance;

    /**
     * The last value given to enableUserInfo.
     */
    public boolean userInfoEnabled;

    public static HiAd getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HiAd();
        }
        return sInstance;
    }

    public void enableUserInfo(boolean enable) {
        userInfoEnabled = enable;
    }
}
