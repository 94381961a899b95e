/*
 * Reads SDK settings from the application's manifest meta-data through the SDK context, fetching
 * the bundle anew on each call. A missing bundle or a failed package lookup yields an empty
 * Bundle, so the getters never see a null bundle.
 */
package com.zeus.core.impl.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zeus.core.impl.ZeusSDK;

/**
 * SDK参数，每次从应用清单的 meta-data 读取
 */
public class ParamsUtils {

    /**
     * 没有该参数时返回null
     */
    public static String getString(String key) {
        Object value = getMetaData().get(key);
        return value != null ? String.valueOf(value) : null;
    }

    /**
     * 没有该参数时返回false
     */
    public static boolean getBoolean(String key) {
        Object value = getMetaData().get(key);
        // A missing key gives String.valueOf(null), which is "null" and parses as false. Any other
        // non-Boolean value is true only if its text reads "true", ignoring case.
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
    }

    private static Bundle getMetaData() {
        Context context = ZeusSDK.getInstance().getContext();
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return metaData != null ? metaData : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }
}
