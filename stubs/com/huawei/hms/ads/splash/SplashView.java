package com.huawei.hms.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdParam;

/**
 * Stand-in for the HMS ads kit: the splash ad view. load answers on the main looper, after the
 * delay a test may set (none by default): for an empty ad id onAdFailedToLoad(1); otherwise the
 * view shows the ad id as white text on a solid blue placeholder that fills it, calls onAdLoaded,
 * then onAdShowed, and SHOW_MILLIS later the splash dismisses itself (it hides and calls
 * onAdDismissed). A click on the view gives onAdClick
 * and dismisses at once. destroyView cancels whatever is still pending.
 */
public class SplashView extends FrameLayout {

    private static final int SHOW_MILLIS = 3000;
    private static long sLoadMillis;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SplashAdLoadListener mLoadListener;
    private SplashAdDisplayListener mDisplayListener;
    private boolean mShowing;

    public SplashView(Context context) {
        this(context, null);
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (mShowing) {
                if (mDisplayListener != null) {
                    mDisplayListener.onAdClick();
                }
                dismiss();
            }
        });
    }

    /** Test hook: how long the next loads take before they answer. */
    public static void setLoadMillis(long millis) {
        sLoadMillis = millis;
    }

    public void setAudioFocusType(int type) {
        // No sound plays in the stand-in.
    }

    public void load(String adId, int orientation, AdParam adParam, SplashAdLoadListener listener) {
        mLoadListener = listener;
        mHandler.postDelayed(() -> {
            if (TextUtils.isEmpty(adId)) {
                // 1: the request names no ad id
                listener.onAdFailedToLoad(1);
                return;
            }
            removeAllViews();
            TextView text = new TextView(getContext());
            text.setText(adId);
            text.setTextColor(Color.WHITE);
            text.setBackgroundColor(0xFF1E88E5);
            text.setGravity(Gravity.CENTER);
            addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            listener.onAdLoaded();
            mShowing = true;
            setVisibility(View.VISIBLE);
            if (mDisplayListener != null) {
                mDisplayListener.onAdShowed();
            }
            mHandler.postDelayed(this::dismiss, SHOW_MILLIS);
        }, sLoadMillis);
    }

    public void setAdDisplayListener(SplashAdDisplayListener listener) {
        mDisplayListener = listener;
    }

    public void setLogo(View logo) {
        // The logo stays where the layout puts it.
    }

    public void destroyView() {
        mHandler.removeCallbacksAndMessages(null);
        mShowing = false;
    }

    private void dismiss() {
        mHandler.removeCallbacksAndMessages(null);
        mShowing = false;
        setVisibility(View.GONE);
        mLoadListener.onAdDismissed();
    }

    public interface SplashAdLoadListener {

        void onAdLoaded();

        void onAdFailedToLoad(int errorCode);

        void onAdDismissed();
    }
}
