/*
 * HMSAgent calls onInitSuccess when the Jos client init succeeds.
 */
package com.zeus.huawei.sdk;

public interface HuaweiInitCallback {

  void onConnected();

  void onConnectedFailed(int errorCode, String errorMsg);

  void onInitSuccess();
}
