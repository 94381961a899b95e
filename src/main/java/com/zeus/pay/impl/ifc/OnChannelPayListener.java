/*
 * Outcome of a channel payment: success with its result, a user cancel, or a failure with a code
 * and message.
 */
package com.zeus.pay.impl.ifc;

import com.zeus.pay.impl.ifc.entity.ChannelPayResult;

/**
 * 渠道支付回调
 */
public interface OnChannelPayListener {
    void onPaySuccess(ChannelPayResult result);

    void onPayCancel();

    void onPayFailed(int code, String msg);
}
