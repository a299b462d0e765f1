/*
 * Forwards settings calls to the ISettingModuleProvider registered at
 * "/setting_host/ISettingProviderImpl", and falls back to the interface defaults when none is
 * found. The lookup runs once, on the first call to either override. Its result is cached for the
 * object's lifetime, including null, so a failed lookup is not retried. The lazy is
 * unsynchronized, so first access is expected from one thread.
 */
package com.zendenor.setting.config

import com.zendenor.setting.entity.SettingAdapterInf
import com.zendenor.utils.app.AppUtils
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.logE
import com.zendenor.utils.app.show

import kotlin.LazyThreadSafetyMode

/**
 * 文件说明 :设置模块的帮助类
 */
object ISettingModuleProviderHelper : ISettingModuleProvider {

    private val impl: ISettingModuleProvider? by lazy(mode = LazyThreadSafetyMode.NONE) {
        // Yields null when the router is unavailable, which skips the lookup and the error
        // message.
        ARouterUtil.getRouter()?.run {
            //获取实现类
            var imp: ISettingModuleProvider? = null
            // A navigation exception is swallowed and treated like a missing implementation.
            try {
                imp = build("/setting_host/ISettingProviderImpl")
                    .navigation() as? ISettingModuleProvider
            } catch (e: Exception) {
            }
            if (imp == null) {
                //没有找到实现类时提示
                val msg = "没有找到${
                    ISettingModuleProvider::class.java.simpleName
                }的实现类"
                logE(msg, ARouterUtil.getLogTag())
                //开发模式给提示
                if (AppUtils.isDebug2()) {
                    msg.show(ARouterUtil.getLogTag())
                }
            }
            imp
        }
    }

    override fun getSettingItems(): MutableList<SettingAdapterInf?> {
        return impl?.getSettingItems() ?: super.getSettingItems()
    }

    override fun logoutWithNet(): Boolean {
        return impl?.logoutWithNet() ?: super.logoutWithNet()
    }
}
