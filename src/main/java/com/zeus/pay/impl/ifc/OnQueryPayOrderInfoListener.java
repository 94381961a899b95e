/*
 * Result of querying unfinished orders: a list of results, or a failure code and message.
 */
package com.zeus.pay.impl.ifc;

import com.zeus.pay.impl.ifc.entity.ChannelPayResult;

import java.util.List;

/**
 * 查询未完成订单回调
 */
public interface OnQueryPayOrderInfoListener {
    void onQuerySuccess(List<ChannelPayResult> results);

    void onQueryFailed(int code, String msg);
}
