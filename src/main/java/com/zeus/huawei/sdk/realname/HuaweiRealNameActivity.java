/*
 * Activity for real-name certification; so far it only runs the base activity's onCreate.
 */
package com.zeus.huawei.sdk.realname;

import android.os.Bundle;

import com.zeus.huawei.sdk.HuaweiBaseActivity;

public class HuaweiRealNameActivity extends HuaweiBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
