/*
 * Hooks into the app lifecycle only at the application level. When the application is created, it
 * checks through ARouter that three provider implementations are registered under fixed paths.
 * injectAppLifeCycle adds this object to the app lifecycle list, while the activity and fragment
 * hooks add nothing. Each check looks up a path, casts the result to its interface, and throws a
 * RuntimeException naming that interface if the lookup fails or the cast gives null. The instance
 * that is found is not kept; only its presence is checked.
 */
package com.zendenor.base

import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentManager
import com.zendenor.base.config.IBaseLauncherProvider
import com.zendenor.base.config.IBaseProvider
import com.zendenor.base.config.ICurFragmentProvider
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.proxy.IAppLifeCycle
import com.zendenor.utils.proxy.ILifecycleInjector

class LifeCycleInjector : ILifecycleInjector, IAppLifeCycle {

    override fun injectActivityLifeCycle(
        application: Application?,
        activityLifecycleCallbacks: MutableList<Application.ActivityLifecycleCallbacks>,
    ) {
    }

    override fun injectFragmentLifeCycle(
        application: Application?,
        fragmentLifecycleCallbacks: MutableList<FragmentManager.FragmentLifecycleCallbacks>,
    ) {
    }

    override fun injectAppLifeCycle(
        application: Application?,
        appLifeCycles: MutableList<IAppLifeCycle>,
    ) {
        appLifeCycles.add(this)
    }

    override fun onAttach(base: Context) {

    }

    override fun onCreate(application: Application) {
        // If getRouter returns null, that check is skipped without error. An exception thrown
        // during the lookup is caught and treated the same as a missing provider.
        ARouterUtil.getRouter()?.let {
            val provider =
                try {
                    it.build("/base_host/ICurFragmentProviderImpl").navigation() as? ICurFragmentProvider
                } catch (_: Exception) {
                    null
                }
            provider
                ?: throw RuntimeException("没有找到${ICurFragmentProvider::class.java.simpleName}的实现类")
        }

        ARouterUtil.getRouter()?.let {
            val provider =
                try {
                    it.build("/base_host/IBaseProviderImpl").navigation() as? IBaseProvider
                } catch (_: Exception) {
                    null
                }
            provider ?: throw RuntimeException("没有找到${IBaseProvider::class.java.simpleName}的实现类")
        }

        ARouterUtil.getRouter()?.let {
            val provider =
                try {
                    it.build("/base_host/IBaseLauncherProviderImpl").navigation() as? IBaseLauncherProvider
                } catch (_: Exception) {
                    null
                }
            provider
                ?: throw RuntimeException("没有找到${IBaseLauncherProvider::class.java.simpleName}的实现类")
        }
    }

    override fun onTerminate(application: Application) {

    }

    /**
     * Returns the fixed value 100 as this lifecycle's priority.
     */
    override fun priority(): Int {
        return 100
    }
}
