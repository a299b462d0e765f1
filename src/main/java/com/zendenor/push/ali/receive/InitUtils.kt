/*
 * Starts the Alibaba cloud push SDK and hands the registration outcome to a caller-supplied
 * lambda. init first initializes PushServiceFactory, then registers the cloud push service with an
 * InitCallback adapter. It then applies a debug flag and a log level taken from AppUtils.isDebug2,
 * and reads the app's manifest meta-data once. That meta-data is passed to each vendor step in
 * turn. Those steps look up an id/key pair, strip a vendor prefix and log only when both values
 * are non-blank. createNotificationChannel builds a high-importance channel with sound, lights and
 * vibration on Android O and later.
 */
package com.zendenor.push.ali.receive

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.zendenor.push.ali.R
import com.zendenor.utils.app.AppUtils
import com.zendenor.utils.app.logI

object InitUtils {

    /**
     * Tag attached to every log line written by the registration steps.
     */
    private const val TAG = "PushServiceInit"

    /**
     * 创建通知渠道。
     */
    private fun createNotificationChannel(application: Application) {
        // NotificationChannel exists only from API 26, so on older devices this function does
        // nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Android 8.0 以上需要设置渠道。
        } else {
            // as? yields null instead of throwing, and a null manager means no channel is created.
            val notificationManager = application
                .getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            if (notificationManager != null) {
                // 通知渠道唯一 id 。
                val channelId = "ticket_notify"
                // 通知渠道名称。
                val channelName = "工单通知"
                // 通知渠道的声音文件地址。建议用 raw 资源文件。
                val soundUri = Uri.parse("android.resource://${application.packageName}/${R.raw.alicloud_notification_sound}")
                // 创建通知渠道对象，高优先级。
                val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH).apply {
                    // 是否开启灯光。
                    enableLights(true)
                    // 是否开启震动。
                    enableVibration(true)
                    setSound(
                        soundUri,
                        AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build()
                    )
                }
                // Calling this again with the same channel id does not add a second channel.
                notificationManager.createNotificationChannel(channel)
            }
        }
    }




    /**
     * Null info, null metaData or a missing key all give null here, and isNullOrBlank then skips
     * the log.
     */
    private fun registerGcmChannel(application: Application, info: ApplicationInfo?) {
        val metaData = info?.metaData
        // removePrefix returns the string unchanged when the prefix is absent, so "gcm_123" and
        // "123" both become "123".
        val appId = metaData?.getString("com.gcm.push.send_id")?.removePrefix("gcm_")
        val appKey = metaData?.getString("com.gcm.push.app_id")?.removePrefix("gcm_")
        if (!appId.isNullOrBlank() && !appKey.isNullOrBlank()) {
            logI("正在注册Gcm推送服务...", TAG)
        }
    }

    /**
     * Reads no meta-data, so this line is logged on every init.
     */
    private fun registerHuaweiChannel(application: Application, info: ApplicationInfo?) {
        logI("正在注册华为推送服务...", TAG)
    }

    private fun registerMeizuChannel(application: Application, info: ApplicationInfo?) {
        val metaData = info?.metaData
        val appId = metaData?.getString("com.meizu.push.client.app_id")?.removePrefix("meizu_")
        val appKey = metaData?.getString("com.meizu.push.client.app_key")?.removePrefix("meizu_")
        if (!appId.isNullOrBlank() && !appKey.isNullOrBlank()) {
            logI("正在注册魅族推送服务...", TAG)
        }

    }

    private fun registerOppoChannel(application: Application, info: ApplicationInfo?) {
        val metaData = info?.metaData
        // appId holds the app_key entry and appKey holds the app_secret entry.
        val appId = metaData?.getString("com.oppo.push.client.app_key")?.removePrefix("oppo_")
        val appKey = metaData?.getString("com.oppo.push.client.app_secret")?.removePrefix("oppo_")
        if (!appId.isNullOrBlank() && !appKey.isNullOrBlank()) {
            logI("正在注册Oppo推送服务...", TAG)
        }
    }

    private fun registerVivoChannel(application: Application, info: ApplicationInfo?) {
        logI("正在注册VIVO推送服务...", TAG)
    }

    private fun registerXiaomiChannel(application: Application, info: ApplicationInfo?) {
        val metaData = info?.metaData
        val appId = metaData?.getString("com.xiaomi.push.client.app_id")?.removePrefix("xiaomi_")
        val appKey = metaData?.getString("com.xiaomi.push.client.app_key")?.removePrefix("xiaomi_")
        if (!appId.isNullOrBlank() && !appKey.isNullOrBlank()) {
            logI("正在注册小米推送服务...", TAG)
        }
    }

    /**
     * Folds both CommonCallback outcomes into one lambda: success gives (true, response, null) and
     * failure gives (false, errorCode, errorMessage), so the meaning of the second argument
     * depends on the flag.
     */
    private class InitCallback(val block: (Boolean, String?, String?) -> Unit) : CommonCallback {
        override fun onFailed(errorCode: String, errorMessage: String) {
            block.invoke(false, errorCode, errorMessage)
        }

        override fun onSuccess(response: String?) {
            block.invoke(true, response, null)
        }
    }

    /**
     * 初始化云推送 SDK。
     */
    fun init(application: Application, block: (Boolean, String?, String?) -> Unit) {
        PushServiceFactory.init(application)
        val pushService = PushServiceFactory.getCloudPushService()
        // The outcome arrives later through the callback, and the debug settings below are applied
        // after this call has been made.
        pushService.register(application, InitCallback(block))

        val isDebug = AppUtils.isDebug2()

        pushService.run {
            setDebug(isDebug)
            // The log level follows the same debug flag that is passed to setDebug.
            setLogLevel(if (isDebug) 2 else -1)
        }

        // GET_META_DATA is what fills info.metaData; without it every keyed vendor step would find
        // null and skip its log.
        val info = application.packageManager.getApplicationInfo(
            application.packageName,
            PackageManager.GET_META_DATA
        )
        // The vendor steps do not depend on each other, so their order only changes the order of
        // the log lines.
        registerXiaomiChannel(application, info) // 注册小米辅助推送。
        registerHuaweiChannel(application, info) // 注册华为辅助推送。
        registerOppoChannel(application, info) // 注册 OPPO 辅助推送。
        registerMeizuChannel(application, info) // 注册魅族辅助推送。
        registerVivoChannel(application, info) // 注册 VIVO 辅助推送。

        registerGcmChannel(application, info)

    }


}
