/*
 * Builds a shorter, five-entry list from SettingItems that leaves out the fourth, fifth and eighth
 * items.
 */
package com.zendenor.setting.config

import com.zendenor.setting.entity.SettingAdapterInf

class ISettingModuleProviderImplZsdxSbp : ISettingModuleProvider {
    override fun getSettingItems(): MutableList<SettingAdapterInf?> {
        return mutableListOf<SettingAdapterInf?>().apply {
            add(SettingItems.firstSettingItem())
            add(SettingItems.secondSettingItem())
            add(SettingItems.thirdSettingItem())
            // The sixth item sits at index 3 here, so its position differs from the eight-item
            // providers.
            add(SettingItems.sixthSettingItem())
            add(SettingItems.seventhSettingItem())
        }
    }
}
