// Stand-in for the HMS instance-id part: the id and the AAID are made once per app install and kept
// in SharedPreferences.
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.entity.AAIDResult;

import java.util.UUID;

public class HmsInstanceId {
    private final Context mContext;

    private HmsInstanceId(Context context) {
        mContext = context.getApplicationContext();
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getId() {
        // This stub stores the id and the AAID as two separate generated values, unlike HMS, where
        // getId also gives the AAID.
        return stored("id");
    }

    public Task<AAIDResult> getAAID() {
        return new Task<>(new AAIDResult(stored("aaid")), null);
    }

    private String stored(String key) {
        SharedPreferences sp = mContext.getSharedPreferences("hms_instance_id", Context.MODE_PRIVATE);
        String value = sp.getString(key, null);
        if (value == null) {
            value = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(key, value).apply();
        }
        return value;
    }
}
