// Stand-in for the HMS base part: stores the application it is given.
package com.huawei.hms.api;

import android.app.Application;

public class HuaweiMobileServicesUtil {
    private static Application sApplication;

    public static void setApplication(Application application) {
        sApplication = application;
    }
}
