/*
 * Declares settings that a host app can supply as an ARouter provider. Every method has a default,
 * so an implementing class only overrides what differs.
 */
package com.zendenor.utils.config

import com.alibaba.android.arouter.facade.template.IProvider
import com.zendenor.utils.entity.ModuleInfo

interface IModuleInfoProvider : IProvider {
    /**
     * log输出的tag
     * 默认为fht_log
     */
    fun logTag(): String = "fht_log"

    /**
     * 获取新的封装好的相机页面
     * @return Boolean
     */
    fun appUseNewCameraDialog(): Boolean = false

    /**
     * 读取模块的基本信息
     * @return ModuleInfo
     */
    fun readModuleInfo(): ModuleInfo = ModuleInfo()

}
