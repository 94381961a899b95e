// Stand-in for the HMS analytics part: turns on the analytics log.
package com.huawei.hms.analytics;

public class HiAnalyticsTools {
    static boolean sLogEnabled;

    public static void enableLog() {
        sLogEnabled = true;
    }
}
