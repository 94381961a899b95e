/*
 * Singleton that fans out the game activity's lifecycle. Plug-ins register
 * ActivityLifecycleAdapter listeners, and ZeusPlatform calls onCreate, onResume, onPause,
 * onActivityResult and onDestroy, each forwarded to every listener in registration order. The
 * copy-on-write list lets a callback add or remove listeners without breaking the loop in
 * progress; such changes take effect from the next dispatch.
 */
package com.zeus.core.impl;

import android.app.Activity;
import android.content.Intent;

import com.zeus.core.impl.base.lifecycle.ActivityLifecycleAdapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 把游戏Activity的生命周期分发给各监听
 */
public class ActivityLifecycleManager {

    private static final ActivityLifecycleManager sInstance = new ActivityLifecycleManager();

    // A listener may be added while a callback is being dispatched.
    private final List<ActivityLifecycleAdapter> mListeners = new CopyOnWriteArrayList<>();

    public static ActivityLifecycleManager getInstance() {
        return sInstance;
    }

    public void addActivityLifecycleListener(ActivityLifecycleAdapter listener) {
        // Duplicates are not filtered, so a listener added twice hears each event twice;
        // removeActivityLifecycleListener drops one copy per call.
        mListeners.add(listener);
    }

    public void removeActivityLifecycleListener(ActivityLifecycleAdapter listener) {
        mListeners.remove(listener);
    }

    public void onCreate(Activity activity) {
        // A listener registered after the activity was created misses this call, because onCreate
        // is never replayed.
        for (ActivityLifecycleAdapter listener : mListeners) {
            listener.onCreate(activity);
        }
    }

    public void onResume() {
        for (ActivityLifecycleAdapter listener : mListeners) {
            listener.onResume();
        }
    }

    public void onPause() {
        for (ActivityLifecycleAdapter listener : mListeners) {
            listener.onPause();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityLifecycleAdapter listener : mListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onDestroy() {
        for (ActivityLifecycleAdapter listener : mListeners) {
            listener.onDestroy();
        }
    }
}
