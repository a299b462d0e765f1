package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import com.alibaba.sdk.android.push.CloudPushService;

/**
 * Stand-in for the Alibaba Cloud push SDK (com.alibaba.sdk, not served by any Maven registry):
 * holds the one {@link CloudPushService} of the process.
 */
public final class PushServiceFactory {
    private static final CloudPushService SERVICE = new CloudPushService();

    private PushServiceFactory() {
    }

    public static void init(Context context) {
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
