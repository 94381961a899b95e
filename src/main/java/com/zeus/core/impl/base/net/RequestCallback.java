package com.zeus.core.impl.base.net;

/**
 * 服务器原始应答回调：成功时收到应答正文。
 */
public interface RequestCallback extends Callback<String> {
}
