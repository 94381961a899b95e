/*
 * A Dialog themed with the zeus_ads_dialog_style style, found by name, with a transparent window
 * background and no title; unless built with cancelable true it ignores back presses and outside
 * touches.
 */
package com.zeus.ads.huawei;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class HuaweiNativeInterstitialAdDialog extends Dialog {

    public HuaweiNativeInterstitialAdDialog(Context context) {
        this(context, false);
    }

    public HuaweiNativeInterstitialAdDialog(Context context, boolean cancelable) {
        this(context, context.getResources().getIdentifier("zeus_ads_dialog_style", "style", context.getPackageName()), cancelable);
    }

    public HuaweiNativeInterstitialAdDialog(Context context, int themeResId) {
        this(context, themeResId, false);
    }

    public HuaweiNativeInterstitialAdDialog(Context context, int themeResId, boolean cancelable) {
        super(context, themeResId);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        setTitle(null);
        // With cancelable true the Dialog and theme defaults stay in place.
        if (!cancelable) {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
    }
}
