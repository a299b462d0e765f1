/*
 * Upgrade hook for the host: init does nothing, and getAppType returns the fixed
 * UpgradeConfig.APP_TYPE.
 */
package com.zendenor.cqchuanyin.service

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.upgrade.self.config.UpgradeConfig
import com.zendenor.upgrade.self.config.UpgradeProvider

/**
 * 版本升级：本应用的类型
 */
@Route(path = "/upgrade_self_host/upgradeProviderImpl")
class UpgradeProviderImpl : UpgradeProvider {

    override fun init(context: Context?) {
    }

    /**
     * A constant, so every call returns the same type.
     */
    override fun getAppType(): Int = UpgradeConfig.APP_TYPE
}
