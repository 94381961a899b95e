package com.zeus.example;

import android.app.Application;

import com.zeus.core.api.ZeusPlatform;

/**
 * The game's Application: starts the SDK when the process starts.
 */
public class ExampleApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ZeusPlatform.getInstance().init(this);
    }
}
