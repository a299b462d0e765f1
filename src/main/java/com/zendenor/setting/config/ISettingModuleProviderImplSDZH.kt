/*
 * Variant whose item list depends on login state, which is read each time the list is built.
 * Logged-in users get an extra account and password block wrapped in dividers, for twelve entries;
 * otherwise there are eight. Unlike the standard variant, it adds no footerItem.
 */
package com.zendenor.setting.config

import com.zendenor.base.config.BaseConfig
import com.zendenor.setting.entity.SettingAdapterInf

/**
 * 文件说明 :定制的配置
 */
class ISettingModuleProviderImplSDZH : ISettingModuleProvider {

    override fun getSettingItems(): MutableList<SettingAdapterInf?> = ArrayList<SettingAdapterInf?>().apply {
        //登录之后才显示的
        if (BaseConfig.isLogin()) {
            add(dividerItem)
            add(accountItem)
            add(passwordItem)
            add(dividerItem)
        }
        add(notificationItem)
        add(dividerItem)
        add(cacheItem)
        add(agreementItem)
        add(versionItem)
        add(aboutItem)
        add(dividerItem)
        add(logoutItem)
    }
}
