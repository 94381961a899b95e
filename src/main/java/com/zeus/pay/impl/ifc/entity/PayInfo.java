/*
 * Pairs the game's PayParams with the SDK-side and channel-side order ids of one payment. The
 * setter stores the PayParams reference rather than a copy, so later changes to that object show
 * through.
 */
package com.zeus.pay.impl.ifc.entity;

import com.zeus.pay.api.entity.PayParams;

/**
 * 支付信息
 */
public class PayInfo {
    private PayParams payParams;
    private String zeusOrderId;
    private String channelOrderId;

    public PayParams getPayParams() {
        return payParams;
    }

    public void setPayParams(PayParams payParams) {
        this.payParams = payParams;
    }

    public String getZeusOrderId() {
        return zeusOrderId;
    }

    public void setZeusOrderId(String zeusOrderId) {
        this.zeusOrderId = zeusOrderId;
    }

    public String getChannelOrderId() {
        return channelOrderId;
    }

    public void setChannelOrderId(String channelOrderId) {
        this.channelOrderId = channelOrderId;
    }
}
