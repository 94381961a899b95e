/*
 * Shows a short toast with the SDK context. Toast needs a Looper thread, so call it on the main
 * thread.
 */
package com.zeus.core.impl.utils;

import android.widget.Toast;

import com.zeus.core.impl.ZeusSDK;

/**
 * Toast工具，使用SDK的上下文，需在主线程调用
 */
public class ToastUtils {

    public static void showToast(String msg) {
        Toast.makeText(ZeusSDK.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
