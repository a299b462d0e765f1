/*
 * Forwards each IPushProvider call except init to an implementation looked up through the router
 * at a fixed path. When no implementation is found, it falls back to the interface's default
 * bodies. The lookup runs lazily on first use and its result, even null, is cached, so a missing
 * implementation is reported at most once.
 */
package com.zendenor.push.ali.config

import android.app.PendingIntent
import android.content.Context
import com.blankj.utilcode.util.NotificationUtils
import com.zendenor.base.bean.PushEntity
import com.zendenor.utils.app.AppUtils
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.logV
import com.zendenor.utils.app.toastV

object IPushHelper : IPushProvider {

    private val impl: IPushProvider? by lazy {
        // When there is no router the cached value is null, and the missing-implementation report
        // below is skipped.
        val router = ARouterUtil.getRouter() ?: return@lazy null
        var impl: IPushProvider? = null
        // Exceptions from the lookup are swallowed, and a result of another type becomes null
        // through as?, so both cases end in the fallback.
        try {
            impl = router.build("/push_host/IPushProviderImpl").navigation() as? IPushProvider
        } catch (e: Exception) {
        }
        if (impl == null) {
            val errorTip =
                "没有找到" + IPushProvider::class.java.simpleName + "的实现类"
            logV(errorTip, ARouterUtil.getTag())
            // The log is written in every build, but the toast only in debug builds.
            if (AppUtils.isDebug2()) {
                errorTip.toastV(ARouterUtil.getTag())
            }
        }
        return@lazy impl
    }

    /**
     * Empty, and unlike the other overrides it is not forwarded to impl.
     */
    override fun init(context: Context?) {}

    override fun saveMessage(context: Context?, entity: PushEntity) {
        // For Unit methods, impl?.call is null only when impl is null, so the default body runs
        // only when there is no implementation.
        impl?.saveMessage(context, entity) ?: super.saveMessage(
            context,
            entity
        )
    }

    override fun getNotificationSmallIcon(): Int {
        return impl?.getNotificationSmallIcon() ?: super.getNotificationSmallIcon()
    }

    override fun notification(
        context: Context?,
        entity: PushEntity,
        rawRes: Int,
        pendingIntent: PendingIntent
    ) {
        impl?.notification(context, entity, rawRes, pendingIntent)
            ?: super.notification(
                context,
                entity,
                rawRes,
                pendingIntent
            )
    }

    override fun appGoMeetingUseUrl(): Boolean {
        return impl?.appGoMeetingUseUrl() ?: super.appGoMeetingUseUrl()
    }

    override fun notify(type: Int, entity: PushEntity) {
        impl?.notify(type, entity) ?: super.notify(type, entity)
    }

    override fun getNotificationChannel(
        context: Context?,
        rawRes: Int
    ): NotificationUtils.ChannelConfig? {
        // This forward can itself return null, so a null channel from impl also falls through to
        // the default config.
        return impl?.getNotificationChannel(context, rawRes) ?: super.getNotificationChannel(
            context,
            rawRes
        )
    }
}
