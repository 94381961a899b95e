/*
 * Keeps boolean flags in the private SharedPreferences file "zeus_storage", opened through the SDK
 * context on every read and write. saveBoolean uses apply, so the disk write happens in the
 * background while later reads in the same process already see the new value.
 */
package com.zeus.core.impl.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.zeus.core.impl.ZeusSDK;

/**
 * 本地存储的开关（SharedPreferences），跨启动保留
 */
public class ZeusStorageManager {

    /**
     * Created eagerly when the class loads; the SDK context is first needed only when a flag is
     * read or saved.
     */
    private static final ZeusStorageManager sInstance = new ZeusStorageManager();

    public static ZeusStorageManager getInstance() {
        return sInstance;
    }

    /**
     * 没有保存过时返回false
     */
    public boolean getBoolean(String key) {
        return getPreferences().getBoolean(key, false);
    }

    public void saveBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    private SharedPreferences getPreferences() {
        return ZeusSDK.getInstance().getContext().getSharedPreferences("zeus_storage", Context.MODE_PRIVATE);
    }
}
