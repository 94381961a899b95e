package com.zeus.huawei.sdk;

import android.app.Activity;

/**
 * Common base of the activities that run the HMS flows (pay, sign-in, real name). It adds
 * nothing to Activity; each subclass does its own work.
 */
public class HuaweiBaseActivity extends Activity {
}
