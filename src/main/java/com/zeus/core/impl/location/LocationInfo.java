/*
 * Holds one location record (country, province, city, code and a time value) and builds it from a
 * JSON string with fastjson. Only the code can be read back out.
 */
package com.zeus.core.impl.location;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class LocationInfo {

    private String country;
    private String province;
    private String city;
    private String code;
    private long occurTime;

    /**
     * Returns null for empty or null input, and also when parsing or reading a field throws.
     * Missing string keys just leave those fields null.
     */
    public static LocationInfo fromJson(String json) {
        LocationInfo info = null;

        if (!TextUtils.isEmpty(json)) {
            try {
                // The object is created before parsing, so the catch must return null explicitly
                // instead of a partly filled record.
                info = new LocationInfo();
                JSONObject jsonObject = JSON.parseObject(json);
                info.setCountry(jsonObject.getString("country"));
                info.setProvince(jsonObject.getString("province"));
                info.setCity(jsonObject.getString("city"));
                info.setCode(jsonObject.getString("code"));
                // getLong yields a boxed value, so a missing occurTime unboxes null and throws.
                // The whole result then becomes null.
                info.setOccurTime(jsonObject.getLong("occurTime"));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        return info;
    }

    public String getCode() {
        return code;
    }

    public void setOccurTime(long occurTime) {
        this.occurTime = occurTime;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
