/*
 * loginAnalytics only writes the event's toString at debug level under this class's name.
 */
package com.zeus.user.impl.ifc;

import com.zeus.analytics.impl.ifc.entity.LoginEvent;
import com.zeus.log.api.LogUtils;

/**
 * 渠道登录事件统计，目前只记录日志
 */
public class ChannelLoginAnalytics {

    private static final String TAG = ChannelLoginAnalytics.class.getName();

    public static void loginAnalytics(LoginEvent event) {
        LogUtils.d(TAG, "[login event] " + event);
    }
}
