/*
 * Keeps only a successful answer. A business code other than 1, a missing data object or a parse
 * error just logs a warning and returns, so values cached earlier stay in place. The same
 * "[location failed]" tag covers both a transport failure and a failed answer.
 */
package com.zeus.core.impl.location;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.log.api.LogUtils;

/**
 * Handles the location answer {code, msg, data:{country, province, city, code, occurTime}}: the data
 * goes to the "core_location_info" cache, its code to "core_location_city_code" and to CityCodeHelper.
 */
final class LocationListener implements RequestCallback {

    @Override
    public void onSuccess(String response) {
        LogUtils.d(CityCodeHelper.TAG, "[location response] " + response);
        try {
            JSONObject respObj = JSON.parseObject(response);
            JSONObject data = respObj.getJSONObject("data");
            // fastjson's getIntValue gives 0 for a missing code, so an answer without a code is
            // treated as failed, just like one with code 0 or 2.
            if (respObj.getIntValue("code") != 1 || data == null) {
                LogUtils.w(CityCodeHelper.TAG, "[location failed] " + respObj.getString("msg"));
                return;
            }
            String code = data.getString("code");
            ZeusCache.getInstance().saveString("core_location_info", data.toJSONString());
            ZeusCache.getInstance().saveString("core_location_city_code", code);
            // Runs after both cache writes, so once it is reached the cached city code and the one
            // held by CityCodeHelper match.
            CityCodeHelper.setCityCode(code);
        } catch (Exception e) {
            LogUtils.w(CityCodeHelper.TAG, "[location exception] " + e.getMessage());
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        LogUtils.w(CityCodeHelper.TAG, "[location failed] code=" + code + ",msg=" + msg);
    }
}
