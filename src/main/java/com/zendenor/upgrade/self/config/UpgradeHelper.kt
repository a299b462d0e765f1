/*
 * Answers the app type by delegating to a host UpgradeProvider found by route path. When no
 * provider is found, it falls back to UpgradeConfig.APP_TYPE.
 */
package com.zendenor.upgrade.self.config

import android.content.Context
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.AppUtils
import com.zendenor.utils.app.logE
import com.zendenor.utils.app.showToast
import kotlin.LazyThreadSafetyMode

/**
 * 通过路由找到宿主的 [UpgradeProvider]，找不到时使用 [UpgradeConfig.APP_TYPE]
 */
object UpgradeHelper : UpgradeProvider {

    /**
     * Resolved once, on first use. An exception from navigation counts as not found. A failed
     * lookup is cached as null and never retried, and a null router skips the error log entirely.
     */
    private val impl: UpgradeProvider? by lazy(LazyThreadSafetyMode.NONE) {
        ARouterUtil.getRouter()?.run {
            val provider = try {
                build("/upgrade_self_host/upgradeProviderImpl").navigation() as? UpgradeProvider
            } catch (e: Exception) {
                null
            }
            if (provider == null) {
                val errorTip = "没有找到" + UpgradeProvider::class.java.simpleName + "的实现类"
                logE(errorTip, ARouterUtil.getLogTag())
                if (AppUtils.isDebug2()) showToast(errorTip, ARouterUtil.getLogTag())
            }
            provider
        }
    }

    override fun init(context: Context?) = Unit

    override fun getAppType(): Int = impl?.getAppType() ?: UpgradeConfig.APP_TYPE
}
