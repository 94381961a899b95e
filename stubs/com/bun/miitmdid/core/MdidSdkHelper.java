package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IIdentifierListener;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the MSA OAID library. The OAID is derived from the device's ANDROID_ID (the name
 * based UUID of its bytes). With an ANDROID_ID, InitSdk returns 1008614 (result delayed) and the
 * listener gets OnSupport(true, supplier of that OAID) on the main looper; without one it returns
 * 1008612 (device not supported) and the listener is not called.
 */
public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean logOn, IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            return 1008612;
        }
        String oaid = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
        new Handler(Looper.getMainLooper()).post(() -> listener.OnSupport(true, () -> oaid));
        return 1008614;
    }
}
