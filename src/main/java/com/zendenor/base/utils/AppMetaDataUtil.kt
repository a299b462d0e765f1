/*
 * Reads the app's manifest meta-data once, on the first property access, and exposes the sharing
 * and WeChat keys as strings. Each getter returns an empty string when its key is absent.
 */
package com.zendenor.base.utils

import android.app.Application
import android.content.pm.PackageManager
import android.os.Bundle

class AppMetaDataUtil(application: Application) {
    private val metaDataLazy = lazy {
        application.packageManager.getApplicationInfo(
            application.packageName,
            PackageManager.GET_META_DATA
        ).metaData
    }
    private val metaData: Bundle by metaDataLazy
    val qqAppId: String
        get() = (metaData.getString("com.zendenor.share.qq_app_id") ?: "").removePrefix("qqid_")
    val qqAppKey: String
        get() = metaData.getString("com.zendenor.share.qq_app_key") ?: ""
    val wechatAppId: String
        get() = metaData.getString("com.zendenor.wechat_app_id") ?: ""
    val wechatOriginId: String
        get() = metaData.getString("com.zendenor.wechat_origin_id") ?: ""
    val wechatAppSecret: String
        get() = metaData.getString("com.zendenor.wechat_app_secret") ?: ""
    val dingDingAppId: String
        get() = metaData.getString("com.zendenor.share.ding_ding_app_id") ?: ""
    val umKey: String
        get() = metaData.getString("com.zendenor.share.um_key") ?: ""
}
