// Stand-in for the HMS analytics part: records (in the log, once enabled) that analytics started for
// the app.
package com.huawei.hms.analytics;

import android.content.Context;
import android.util.Log;

public class HiAnalytics {

    public static HiAnalytics getInstance(Context context) {
        if (HiAnalyticsTools.sLogEnabled) {
            Log.d("HiAnalytics", "analytics started for " + context.getPackageName());
        }
        return new HiAnalytics();
    }
}
