/*
 * Looks up the routed ICurFragmentProvider implementation once, when the object is first used, and
 * exposes it as impl. impl stays null when there is no router or the lookup fails, so callers must
 * handle null.
 */
package com.zendenor.base.config

import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.AppUtils
import com.zendenor.utils.app.logV
import com.zendenor.utils.app.toast

object CurFragmentHelper {
    val impl: ICurFragmentProvider?

    init {
        val router = ARouterUtil.router
        var provider: ICurFragmentProvider? = null
        if (router != null) {
            try {
                // A wrong type becomes null through as?, and any navigation exception is
                // swallowed, so both cases end in the not-found branch below.
                provider = router.build("/base_host/ICurFragmentProviderImpl").navigation() as? ICurFragmentProvider
            } catch (e: Exception) {
            }
            // This branch runs only when a router exists, so a missing router leaves impl null
            // without any log.
            if (provider == null) {
                val msg = "没有找到" + ICurFragmentProvider::class.java.simpleName + "的实现类"
                logV(msg, ARouterUtil.tag)
                // 调试时额外提示未找到实现类
                if (AppUtils.isDebug()) {
                    msg.toast(ARouterUtil.tag)
                }
            }
        }
        impl = provider
    }

}
