// Stand-in for the HMS base part: stores the context resources are loaded from.
package com.huawei.hms.utils;

import android.content.Context;

public class ResourceLoaderUtil {
    private static Context sContext;

    public static void setmContext(Context context) {
        sContext = context;
    }
}
