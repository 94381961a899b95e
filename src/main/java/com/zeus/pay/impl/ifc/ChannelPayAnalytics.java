/*
 * analytics only writes the event's toString at debug level under this class's name.
 */
package com.zeus.pay.impl.ifc;

import com.zeus.analytics.impl.ifc.entity.PayEvent;
import com.zeus.log.api.LogUtils;

/**
 * 渠道支付事件统计，目前只记录日志
 */
public class ChannelPayAnalytics {

    private static final String TAG = ChannelPayAnalytics.class.getName();

    public static void analytics(PayEvent event) {
        LogUtils.d(TAG, "[pay event] " + event);
    }
}
