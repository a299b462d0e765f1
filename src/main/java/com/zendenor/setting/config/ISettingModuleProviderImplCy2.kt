/*
 * Variant item list of eleven entries that starts with dividerItem and uses it to separate four
 * groups. Logout keeps the default network request.
 */
package com.zendenor.setting.config

import com.zendenor.setting.entity.SettingAdapterInf

/**
 * 定制版本的配置
 */
class ISettingModuleProviderImplCy2 : ISettingModuleProvider {

    override fun getSettingItems(): MutableList<SettingAdapterInf?> = mutableListOf(
        dividerItem, cacheItem,
        dividerItem, deviceItem, notificationItem,
        dividerItem, helpItem, contactItem, feedbackItem,
        dividerItem, logoutItem
    )
}
