/*
 * ARouter provider contract letting the upgrade module query the host's app type.
 */
package com.zendenor.upgrade.self.config

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 获取APP类型
 */
interface UpgradeProvider : IProvider {

    fun getAppType() : Int

}
