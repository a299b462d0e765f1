/*
 * Reads the push service's device id and returns an empty string when it has none.
 */
package com.zendenor.push.ali.config

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory

/**
 * 推送通道：本设备在推送服务中的设备号（未注册时为空）
 */
object EntranceService {

    fun getPushId(): String = PushServiceFactory.getCloudPushService().deviceId ?: ""
}
