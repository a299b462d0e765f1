/*
 * Returns the same eight SettingItems entries as the Std provider, in the same order, inside a new
 * mutable list built on each call.
 */
package com.zendenor.setting.config

import com.zendenor.setting.entity.SettingAdapterInf

class ISettingModuleProviderImplXadzgSbp : ISettingModuleProvider {
    override fun getSettingItems(): MutableList<SettingAdapterInf?> {
        // Each call to getSettingItems invokes every factory again. So the entries reflect
        // whatever SettingItems returns at that moment, nulls included.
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
