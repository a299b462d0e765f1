/*
 * Reports the host app's version name, version code and build type, built once from the installed
 * package.
 */
package com.zendenor.cqchuanyin.service

import android.content.Context
import android.content.pm.ApplicationInfo
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.zendenor.utils.config.IModuleInfoProvider
import com.zendenor.utils.entity.ModuleInfo

/**
 * 宿主的基本信息：版本取自安装包，可调试的安装包为 debug，否则为 release
 */
@Route(path = "/utils_host/IModuleInfoProviderImpl")
class IModuleInfoProviderImpl : IModuleInfoProvider {

    /**
     * Computed on first read with no locking, so it expects that first read to come from one
     * thread.
     */
    private val moduleInfo: ModuleInfo by lazy(LazyThreadSafetyMode.NONE) {
        val app = Utils.getApp()
        // Build type comes from a bit test of FLAG_DEBUGGABLE on the installed package, not from a
        // build variant name.
        val debuggable = (app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        ModuleInfo(
            verName = AppUtils.getAppVersionName().orEmpty(),
            verCode = AppUtils.getAppVersionCode(),
            buildType = if (debuggable) ModuleInfo.BUILD_TYPE_DEBUG else ModuleInfo.BUILD_TYPE_RELEASE,
        )
    }

    override fun init(context: Context?) {
    }

    override fun readModuleInfo(): ModuleInfo = moduleInfo
}
