/*
 * Generic success-or-failure result; RequestCallback fixes T to the raw response string.
 */
package com.zeus.core.impl.base.net;

/**
 * 请求结果回调：成功带数据，失败带错误码和信息。
 */
public interface Callback<T> {

    void onSuccess(T data);

    void onFailed(int code, String msg);
}
