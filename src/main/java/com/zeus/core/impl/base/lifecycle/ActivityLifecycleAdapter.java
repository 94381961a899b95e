/*
 * Concrete base with empty methods, so a listener overrides only the events it needs; register it
 * with ActivityLifecycleManager to receive them.
 */
package com.zeus.core.impl.base.lifecycle;

import android.app.Activity;
import android.content.Intent;

/**
 * 游戏Activity生命周期监听，按需重写
 */
public class ActivityLifecycleAdapter {

    public void onCreate(Activity activity) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
    }
}
