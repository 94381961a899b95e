package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AppDownloadButton;

/**
 * Stand-in for the HMS ads kit: the root view of a native ad. A click on it or on any asset view
 * given to it (media, title, ad source, call to action, a registered download button) is a click
 * on the ad; a long press on it is a dislike. register takes the download button only for app
 * ads (creative type's last two digits 06, e.g. 106) and gives it the call-to-action text.
 */
public class NativeView extends FrameLayout {

    private NativeAd mNativeAd;
    private final OnClickListener mClick = v -> {
        if (mNativeAd != null) {
            mNativeAd.click();
        }
    };
    private View mCallToActionView;

    public NativeView(Context context) {
        this(context, null);
    }

    public NativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(mClick);
        setOnLongClickListener(v -> {
            if (mNativeAd != null) {
                mNativeAd.dislike();
            }
            return true;
        });
    }

    public void setMediaView(MediaView view) {
        view.setOnClickListener(mClick);
    }

    public void setCallToActionView(View view) {
        mCallToActionView = view;
        view.setOnClickListener(mClick);
    }

    public View getCallToActionView() {
        return mCallToActionView;
    }

    public void setTitleView(View view) {
        view.setOnClickListener(mClick);
    }

    public void setAdSourceView(View view) {
        view.setOnClickListener(mClick);
    }

    public void setNativeAd(NativeAd nativeAd) {
        mNativeAd = nativeAd;
    }

    public boolean register(AppDownloadButton button) {
        if (button == null || mNativeAd == null || mNativeAd.getCreativeType() % 100 != 6) {
            return false;
        }
        button.setText(mNativeAd.getCallToAction());
        button.setOnClickListener(mClick);
        return true;
    }
}
