/*
 * Defines the push-handling contract as a router provider. Every method declared here has a
 * default body, so implementations override only what they need. notification is the final step:
 * it gets a channel from getNotificationChannel, posts a notification with the icon from
 * getNotificationSmallIcon, and then speaks the content using the raw resource.
 */
package com.zendenor.push.ali.config

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.annotation.RawRes
import com.alibaba.android.arouter.facade.template.IProvider
import com.blankj.utilcode.util.NotificationUtils
import com.zendenor.base.R
import com.zendenor.base.bean.PushEntity
import com.zendenor.base.push.PushMessageHelper
import com.zendenor.base.utils.SpeakUtils
import kotlin.random.Random

interface IPushProvider : IProvider {

    /**
     * The default does nothing, and IPushHelper reaches it only when no implementation was found.
     */
    fun saveMessage(context: Context?, entity: PushEntity) {
    }

    /**
     * 当发送通知使用的小图标
     */
    fun getNotificationSmallIcon(): Int {
        return R.mipmap.ic_lzm_icon_applogo_y256
    }

    /**
     * 最终发送通知处
     */
    fun notification(
        context: Context?,
        entity: PushEntity,
        @RawRes rawRes: Int,
        pendingIntent: PendingIntent
    ) {
        // Nothing is posted or spoken when notifications are disabled or context is null.
        if (NotificationUtils.areNotificationsEnabled() && context != null) {
            val notificationChannel = getNotificationChannel(context, rawRes)
            NotificationUtils.notify(
                Random.nextInt(Int.MAX_VALUE),
                notificationChannel
            ) { builder ->
                builder.setSmallIcon(getNotificationSmallIcon()) // 设置小图标
                    .setContentTitle(entity.titleText)
                    .setContentText(entity.contentText)
                    .setContentIntent(pendingIntent) // 设置点击事件
                    .setAutoCancel(true) // 点击取消通知
            }
            // Speech sits inside the same guard and runs after posting, so it is skipped whenever
            // the notification is.
            SpeakUtils.speak(context, entity.contentText, rawRes)
        }
    }

    /**
     * 点击通知后跳转时，是否使用URL的方式
     */
    fun appGoMeetingUseUrl(): Boolean {
        return false
    }

    /**
     * 将消息分发给观察者
     */
    fun notify(type: Int, entity: PushEntity) {
        PushMessageHelper.notify(type, entity)
    }

    /**
     * 自定义通知渠道相关配置
     */
    fun getNotificationChannel(context: Context?, rawRes: Int): NotificationUtils.ChannelConfig? {
        // Returns null when DEFAULT_CHANNEL_CONFIG is null, and the apply block then never runs.
        return NotificationUtils.ChannelConfig.DEFAULT_CHANNEL_CONFIG?.apply {
            // apply changes the shared DEFAULT_CHANNEL_CONFIG object itself, so these settings
            // stay on it across calls.
            setLockscreenVisibility(Notification.VISIBILITY_PUBLIC)
            setVibrationPattern(longArrayOf(500, 500)) // 震动
            setName("工单通知") // 应用渠道名称
            setImportance(NotificationManager.IMPORTANCE_HIGH)
        }
    }
}
