/*
 * Registers the settings provider with ARouter and hands init, the settings item list and the
 * logout-with-network flag to one ISettingModuleProviderImplCy instance that it creates.
 */
package com.zendenor.cqchuanyin.service

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.setting.config.ISettingModuleProvider
import com.zendenor.setting.config.ISettingModuleProviderImplCy
import com.zendenor.setting.entity.SettingAdapterInf

@Route(path = "/setting_host/ISettingProviderImpl")
class ISettingModuleProviderImpl : ISettingModuleProvider {

  override fun init(context: Context?) {
    cyProvider.init(context)
  }

  override fun getSettingItems(): MutableList<SettingAdapterInf?> {
    return cyProvider.getSettingItems()
  }

  override fun logoutWithNet(): Boolean {
    return cyProvider.logoutWithNet()
  }

  /**
   * This is created at construction, so it exists before init is called on this provider.
   */
  private val cyProvider = ISettingModuleProviderImplCy()

}
