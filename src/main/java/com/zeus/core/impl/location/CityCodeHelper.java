/*
 * Keeps the current city code in a static field and fills it on demand, first from a cached
 * location record and then from a separately cached code string. setCityCode accepts new codes
 * only after a length and numeric check. refreshLocation hands a new LocationListener to
 * LogTags.requestLocation, but only when the network is available.
 */
package com.zeus.core.impl.location;

import android.text.TextUtils;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.net.response.LogTags;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.utils.NetworkUtils;
import com.zeus.core.impl.utils.NumberUtils;
import com.zeus.log.api.LogUtils;

/**
 * 城市编码。
 */
public class CityCodeHelper {

    static final String TAG = "com.zeus.core.impl.location.CityCodeHelper";

    /**
     * Stays empty until getCityCode finds a code or setCityCode accepts one. Once it is set,
     * getCityCode stops reading the cache.
     */
    static String cityCode;

    private static LocationInfo locationInfo;

    /**
     * 获取缓存里的城市编码。
     */
    public static String getCityCode() {
        // Sources are tried in order: the parsed location record's code, then the plain cached
        // string.
        if (TextUtils.isEmpty(cityCode)) {
            LocationInfo info = getLocationInfo();
            String tempCode = info != null ? info.getCode() : null;

            if (TextUtils.isEmpty(tempCode)) {
                tempCode = ZeusCache.getInstance().getString("core_location_city_code");
            }

            // Only a non-empty result is stored, so a failed lookup is tried again on the next
            // call. Cached values skip setCityCode's length and numeric check.
            if (!TextUtils.isEmpty(tempCode)) {
                cityCode = tempCode;
            }
        }

        return cityCode;
    }

    /**
     * 设置。用于获取到城市编码后，可以在这里重新设置
     */
    public static void setCityCode(String cityCode) {
        LogUtils.d(TAG, "[current city code] " + cityCode);
        if (!TextUtils.isEmpty(cityCode)) {
            // For example, "110" is dropped for its length, and "3301" is stored if
            // NumberUtils.isNumber accepts it. A rejected value leaves the previous code in place.
            if (cityCode.length() >= 4 && NumberUtils.isNumber(cityCode)) {
                CityCodeHelper.cityCode = cityCode;
            }
        }
    }

    /**
     * 刷新获取城市编码。
     */
    public static void refreshLocation() {
        if (!NetworkUtils.isNetworkAvailable(ZeusSDK.getInstance().getContext())) {
            return;
        }

        requestLocation();
    }

    private static void requestLocation() {
        LogTags.requestLocation(new LocationListener());
    }

    private static LocationInfo getLocationInfo() {
        // If the cache is empty or fromJson returns null, the field stays null and the cache is
        // read again on the next call.
        if (locationInfo == null) {
            String cache = ZeusCache.getInstance().getString("core_location_info");
            if (!TextUtils.isEmpty(cache)) {
                locationInfo = LocationInfo.fromJson(cache);
            }
        }

        return locationInfo;
    }
}
