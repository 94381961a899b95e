/*
 * String cache stored in the zeus_cache SharedPreferences file, opened through the SDK context on
 * each call, so ZeusSDK.init must have run first.
 */
package com.zeus.core.impl.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.zeus.core.impl.ZeusSDK;

/**
 * 本地缓存（SharedPreferences），跨启动保留
 */
public class ZeusCache {

    private static final ZeusCache sInstance = new ZeusCache();

    public static ZeusCache getInstance() {
        return sInstance;
    }

    /**
     * 没有缓存时返回null
     */
    public String getString(String key) {
        return getPreferences().getString(key, null);
    }

    public void saveString(String key, String value) {
        // apply writes to disk asynchronously, but a getString that follows sees the new value at
        // once.
        getPreferences().edit().putString(key, value).apply();
    }

    private SharedPreferences getPreferences() {
        return ZeusSDK.getInstance().getContext().getSharedPreferences("zeus_cache", Context.MODE_PRIVATE);
    }
}
