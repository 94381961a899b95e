/*
 * Finishes a CD key redemption after its signature has verified, by checking that the signed
 * timestamp is within 120 seconds of the local clock in either direction. It reads the callback
 * from the CdKeyResultCallback that posted it. When the check passes, it delivers the product
 * value from the decoded data map; otherwise it fails with 1102.
 */
package com.zeus.core.impl.net.response;

import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.utils.DateUtils;
import com.zeus.core.impl.utils.NumberUtils;

import java.util.HashMap;

class TimestampCheckTask implements Runnable {

    final CdKeyResultCallback outer;
    final String timestamp;
    final HashMap params;

    TimestampCheckTask(CdKeyResultCallback outer, String timestamp, HashMap params) {
        this.outer = outer;
        this.timestamp = timestamp;
        this.params = params;
    }

    @Override
    public void run() {
        long timestampTime = NumberUtils.parseLong(timestamp);
        // For example, timestamp 1000000 against a local time of 1090000 gives a diff of 90000,
        // which passes, while a local time of 1130000 gives 130000, which fails. A timestamp ahead
        // of the local clock gives a negative diff, handled by abs.
        long diff = DateUtils.getCurrentTimeMillis() - timestampTime;
        Callback callback;
        // the signed server timestamp must lie within two minutes of local time
        if (Math.abs(diff) <= 120 * 1000) {
            callback = outer.callback;
            if (callback != null) {
                // The value is null if the decoded data has no product key.
                callback.onSuccess(params.get("product"));
            }
        } else {
            // 异常
            callback = outer.callback;
            if (callback != null) {
                callback.onFailed(1102, "验证失败");
            }
        }
    }
}
