/*
 * Forwards launcher calls to the routed IBaseLauncherProvider implementation, which is fetched on
 * first use and logged, and also toasted in debug, when it is not found.
 */
package com.zendenor.base.config

import android.content.Context
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.AppUtils
import com.zendenor.utils.app.logV
import com.zendenor.utils.app.toast
import kotlin.LazyThreadSafetyMode

object IBaseLauncherProviderHelper : IBaseLauncherProvider {
    /**
     * NONE mode takes no lock, so concurrent first access from several threads may run the lookup
     * more than once.
     */
    private val impl: IBaseLauncherProvider? by lazy(LazyThreadSafetyMode.NONE) {
        val router = ARouterUtil.router
        var provider: IBaseLauncherProvider? = null
        if (router != null) {
            try {
                // Exceptions are swallowed and a wrong type becomes null, so either case leaves
                // the helper with no implementation.
                provider = router.build("/base_host/IBaseLauncherProviderImpl").navigation() as? IBaseLauncherProvider
            } catch (e: Exception) {
            }
            if (provider == null) {
                val msg = "没有找到" + IBaseLauncherProvider::class.java.simpleName + "的实现类"
                logV(msg, ARouterUtil.tag)
                // 调试时额外提示未找到实现类
                if (AppUtils.isDebug()) {
                    msg.toast(ARouterUtil.tag)
                }
            }
        }
        provider
    }

    override fun launchOrderDetailAty(context: Context, orderId: String) {
        // When no implementation was found, this falls back to the interface default, which goes
        // through RouterJump.
        impl?.launchOrderDetailAty(context, orderId) ?: super.launchOrderDetailAty(context, orderId)
    }


    override fun launchVisitorInviteAty(context: Context, needLogin: Boolean) {
        // With no implementation found, this call does nothing.
        impl?.launchVisitorInviteAty(context, needLogin)
    }
}
