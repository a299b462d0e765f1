/*
 * Builds this provider's setting list by adding eight SettingItems entries in first-to-eighth
 * order. The result is a fresh mutable list of nullable SettingAdapterInf, so callers may edit it
 * without touching other providers.
 */
package com.zendenor.setting.config

import com.zendenor.setting.entity.SettingAdapterInf

class ISettingModuleProviderImplStdSbp : ISettingModuleProvider {
    override fun getSettingItems(): MutableList<SettingAdapterInf?> {
        // The order of the add calls is the order of the returned list. Because the element type
        // is nullable, a null from a factory would be kept in place, not dropped.
        return mutableListOf<SettingAdapterInf?>().apply {
            add(SettingItems.firstSettingItem())
            add(SettingItems.secondSettingItem())
            add(SettingItems.thirdSettingItem())
            add(SettingItems.fourthSettingItem())
            add(SettingItems.fifthSettingItem())
            add(SettingItems.sixthSettingItem())
            add(SettingItems.seventhSettingItem())
            add(SettingItems.eighthSettingItem())
        }
    }
}
