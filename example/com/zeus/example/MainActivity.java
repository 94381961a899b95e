package com.zeus.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zeus.core.api.ZeusPlatform;

/**
 * The game's activity: starts the SDK with itself and agrees to the privacy policy.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZeusPlatform.getInstance().init(this);
        ZeusPlatform.getInstance().agreePrivacyPolicy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ZeusPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
