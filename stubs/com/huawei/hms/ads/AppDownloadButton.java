package com.huawei.hms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for the HMS ads kit: the download button of an app ad. NativeView.register gives it
 * the ad's call-to-action text and click handling; until then it does nothing.
 */
public class AppDownloadButton extends Button {

    public AppDownloadButton(Context context) {
        super(context);
    }

    public AppDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The button is enabled only once it is registered to an ad (it then has a click listener).
     */
    public void refreshAppStatus() {
        setEnabled(hasOnClickListeners());
    }
}
