/*
 * Variant that shows only the cache, agreement, privacy and logout items, and returns false from
 * logoutWithNet so logout skips the network request.
 */
package com.zendenor.setting.config

import com.zendenor.setting.entity.SettingAdapterInf

/**
 * 文件说明 :定制版本的配置,不请求网络登出
 */
class ISettingModuleProviderImplBJXXGSbp : ISettingModuleProvider {

    override fun getSettingItems(): MutableList<SettingAdapterInf?> = mutableListOf(
        cacheItem, agreementItem, privacyItem, logoutItem
    )

    override fun logoutWithNet() = false
}
