// Stand-in for the HMS in-app purchase part: hands out the purchase client.
package com.huawei.hms.iap;

import android.content.Context;

public class Iap {

    public static IapClient getIapClient(Context context) {
        return new IapClient();
    }
}
