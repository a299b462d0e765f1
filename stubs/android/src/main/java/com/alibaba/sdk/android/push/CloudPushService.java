package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.UUID;

/**
 * Stand-in for the Alibaba Cloud push SDK (com.alibaba.sdk, not served by any Maven registry).
 * Registering gives the device a stable id (kept in the app's preferences) and reports success;
 * no push channel is opened, so no message ever arrives through it.
 */
public class CloudPushService {
    private static final String PREFS = "alicloud_push_stand_in";
    private static final String KEY_DEVICE_ID = "device_id";

    private String deviceId = "";
    private boolean debug;
    private int logLevel = -1;

    public void register(Context context, CommonCallback callback) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        deviceId = id;
        if (callback != null) {
            callback.onSuccess("success");
        }
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }
}
