/*
 * Standard item list, built fresh on each call so it follows the current login state. The account
 * and password block, wrapped in dividers, appears only when logged in. footerItem always closes
 * the list, giving thirteen entries when logged in and nine otherwise.
 */
package com.zendenor.setting.config

import com.zendenor.base.config.BaseConfig
import com.zendenor.setting.entity.SettingAdapterInf

/**
 * 文件说明 :标准版本的显示
 */
class ISettingModuleProviderImplStd : ISettingModuleProvider {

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
        add(footerItem)
    }
}
