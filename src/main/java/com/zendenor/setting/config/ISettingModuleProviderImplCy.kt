/*
 * Variant item list that opens with notificationItem and uses dividerItem twice to split groups.
 * logoutWithNet keeps the default of true.
 */
package com.zendenor.setting.config

import com.zendenor.setting.entity.SettingAdapterInf

/**
 * 定制版本的配置
 */
class ISettingModuleProviderImplCy : ISettingModuleProvider {

    override fun getSettingItems(): MutableList<SettingAdapterInf?> = mutableListOf(
        notificationItem, dividerItem,
        cacheItem, agreementItem, versionItem,
        aboutItem, serviceItem, contactItem,
        dividerItem, logoutItem
    )
}
