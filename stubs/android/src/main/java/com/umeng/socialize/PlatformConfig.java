// Stand-in for the Umeng share SDK (com.umeng.socialize), which no served repository provides.
// Only the members the app calls; sharing reports that no client app is installed.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

/** Keeps the platform keys the app configures. */
public final class PlatformConfig {
    private static final Map<String, String> CONFIG = new HashMap<>();

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
        CONFIG.put("weixin.id", appId);
        CONFIG.put("weixin.secret", appSecret);
    }

    public static void setWXFileProvider(String authority) {
        CONFIG.put("weixin.fileProvider", authority);
    }

    public static void setDing(String appId) {
        CONFIG.put("ding.id", appId);
    }

    public static void setDingFileProvider(String authority) {
        CONFIG.put("ding.fileProvider", authority);
    }

    public static void setQQZone(String appId, String appKey) {
        CONFIG.put("qq.id", appId);
        CONFIG.put("qq.key", appKey);
    }

    public static void setQQFileProvider(String authority) {
        CONFIG.put("qq.fileProvider", authority);
    }

    public static String get(String key) {
        return CONFIG.get(key);
    }
}
