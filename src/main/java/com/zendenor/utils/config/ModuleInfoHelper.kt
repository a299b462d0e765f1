/*
 * Forwards each setting call to a host implementation that is looked up once through ARouter. When
 * that lookup yields nothing, it falls back to the interface defaults. The lookup is lazy, so it
 * runs on the first call of any method, and its result, including null, is cached for later calls.
 */
package com.zendenor.utils.config

import android.content.Context
import com.zendenor.utils.app.AppUtils
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.app.logV
import com.zendenor.utils.entity.ModuleInfo

object ModuleInfoHelper : IModuleInfoProvider {
    // 通过ARouter查找宿主提供的实现类，找不到时为null
    private val impl: IModuleInfoProvider? by lazy {
        ARouterUtil.getRouter()?.run {
            val impl = try {
                // A navigation that throws and a result of another type both leave impl null.
                build(RouterUtilsPath.APP_VERSION_SERVICE).navigation() as? IModuleInfoProvider
            } catch (e: Exception) {
                null
            }
            if (impl==null){
                val msg = "没有找到${IModuleInfoProvider::class.java.simpleName}的实现类"
                msg.logV(ARouterUtil.getTag())
                if (AppUtils.isDebug2()){
                    ToastUtils2.show(msg,ARouterUtil.getTag())
                }
            }
            impl
        }
    }

    override fun logTag(): String {
        return impl?.logTag() ?: super.logTag()
    }

    override fun appUseNewCameraDialog(): Boolean {
        return impl?.appUseNewCameraDialog() ?: super.appUseNewCameraDialog()
    }

    override fun readModuleInfo(): ModuleInfo {
        return impl?.readModuleInfo()?: super.readModuleInfo()
    }

    override fun init(context: Context?) {}
}
