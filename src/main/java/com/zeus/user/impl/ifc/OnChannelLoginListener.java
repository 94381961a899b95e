/*
 * Channel login outcome: the channel user info on success, or a failure code and message.
 */
package com.zeus.user.impl.ifc;

import com.zeus.user.impl.ifc.entity.ChannelUserInfo;

/**
 * 渠道登录回调
 */
public interface OnChannelLoginListener {
    void onLoginSuccess(ChannelUserInfo info);

    void onLoginFailed(int code, String msg);
}
