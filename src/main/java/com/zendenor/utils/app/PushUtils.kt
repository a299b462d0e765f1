/*
 * Decides whether a notification-permission check should be considered satisfied today, and opens
 * the system notification settings for the app. A timestamp in KeyValueStore records the last day
 * the check came back negative, which limits those negative answers to one per day.
 */
package com.zendenor.utils.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.blankj.utilcode.util.NotificationUtils
import com.blankj.utilcode.util.TimeUtils
import com.zendenor.utils.data.KeyValueStore
import com.zendenor.utils.data.saveData

object PushUtils {
    private const val LAST_TIME_MILLS_NOTIFICATION_KEY = "last_time_mills_notification_key"
    /**
     * NotificationUtils.areNotificationsEnabled() 为 true 或上次记录的时间满足 TimeUtils.isToday 时返回 true，否则记录当前时间并返回 false
     * */
    fun checkNotificationEnableToday(): Boolean {
        // Defaults to 0 when nothing is stored, which is never today, so the first call with
        // notifications off returns false.
        val last = KeyValueStore.getLong(LAST_TIME_MILLS_NOTIFICATION_KEY, 0L)
        return if (NotificationUtils.areNotificationsEnabled()) true
        else {
            val today = TimeUtils.isToday(last)
            // Example: notifications off, first call at 09:00 saves 09:00 and returns false; a
            // call at 15:00 the same day returns true; the next day returns false once more.
            if (!today) saveData(LAST_TIME_MILLS_NOTIFICATION_KEY, System.currentTimeMillis())
            today
        }
    }

    fun openNotifications(activity: Activity) {
        try {
            val intent = Intent()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // android 8.0引导
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("android.provider.extra.APP_PACKAGE", activity.packageName)
                intent.putExtra("android.provider.extra.CHANNEL_ID", activity.applicationInfo.uid)
            }
            intent.putExtra("app_package", activity.packageName)
            intent.putExtra("app_uid", activity.applicationInfo.uid)

            // If starting this intent throws, for example when no activity resolves it, the catch
            // opens the app details screen instead.
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            val intent = Intent()
            // 出现异常则跳转到应用设置界面
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            val uri = Uri.fromParts("package", activity.packageName, null)
            intent.data = uri
            // This call sits outside the try, so an exception here reaches the caller.
            activity.startActivity(intent)
        }
    }
}
