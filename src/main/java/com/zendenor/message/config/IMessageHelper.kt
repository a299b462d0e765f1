/*
 * Exposes one IMessageProvider that forwards each query to an implementation looked up once
 * through the ARouter path. When no router or no implementation is found, each call falls back to
 * the interface defaults. The lookup runs lazily on first use without thread synchronization, and
 * a failed lookup is logged, with a toast in debug builds.
 */
package com.zendenor.message.config

import android.content.Context
import android.widget.TextView
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.AppUtils
import com.zendenor.utils.app.logE
import com.zendenor.utils.app.showToast
import kotlin.LazyThreadSafetyMode

object IMessageHelper : IMessageProvider {
    // Implementation looked up through ARouter; falls back to the interface defaults when missing
    private val impl: IMessageProvider? by lazy(LazyThreadSafetyMode.NONE) {
        ARouterUtil.getRouter()?.run {
            val provider = try {
                // A thrown navigation error and a result of the wrong type both end up as null
                // here.
                build("/message_host/imessageproviderimpl").navigation() as? IMessageProvider
            } catch (e: Exception) {
                null
            }
            if (provider == null) {
                val errorTip = "没有找到" + IMessageProvider::class.java.simpleName + "的实现类"
                logE(errorTip, ARouterUtil.getLogTag())
                if (AppUtils.isDebug2()) showToast(errorTip, ARouterUtil.getLogTag())
            }
            provider
        }
    }

    override fun init(context: Context?) = Unit

    override fun appIsCY(): Boolean =
        impl?.appIsCY() ?: super.appIsCY()

    override fun appCanDelMessage(): Boolean =
        impl?.appCanDelMessage() ?: super.appCanDelMessage()

    override fun appIsGzalSbp(): Boolean =
        impl?.appIsGzalSbp() ?: super.appIsGzalSbp()

    override fun appCqchuanyinOpen(): Boolean =
        impl?.appCqchuanyinOpen() ?: super.appCqchuanyinOpen()

    /**
     * The implementation's countStyle returns Unit, which is not null, so super runs only when
     * impl itself is null.
     */
    override fun countStyle(tvCount: TextView, count: Int) {
        impl?.countStyle(tvCount, count)
            ?: super.countStyle(tvCount, count)
    }

    override fun messageType(): Int =
        impl?.messageType() ?: super.messageType()
}
