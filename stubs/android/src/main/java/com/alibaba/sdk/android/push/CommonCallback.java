package com.alibaba.sdk.android.push;

/**
 * Stand-in for the Alibaba Cloud push SDK (com.alibaba.sdk, not served by any Maven registry):
 * the result callback of {@link CloudPushService#register}.
 */
public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
