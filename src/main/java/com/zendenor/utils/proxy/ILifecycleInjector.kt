package com.zendenor.utils.proxy

import android.app.Application
import androidx.fragment.app.FragmentManager

/**
 * Implementations add their callbacks to the mutable lists passed in. priority() ranks injectors
 * against each other, and application may be null, so each inject method must cope without it.
 */
interface ILifecycleInjector {

    /**
     * @return the priority of this injector
     */
    fun priority(): Int

    /**
     * 注入--自定义 [IAppLifeCycle]
     *
     * @param application
     * @param appLifeCycles
     */
    fun injectAppLifeCycle(application: Application?, appLifeCycles: MutableList<IAppLifeCycle>)

    /**
     * 注入--自定义 [android.app.Application.ActivityLifecycleCallbacks]
     *
     * @param application
     * @param activityLifecycleCallbacks
     */
    fun injectActivityLifeCycle(
        application: Application?,
        activityLifecycleCallbacks: MutableList<Application.ActivityLifecycleCallbacks>
    )

    /**
     * 注入--自定义 [androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks]
     *
     * @param application
     * @param fragmentLifecycleCallbacks
     */
    fun injectFragmentLifeCycle(
        application: Application?,
        fragmentLifecycleCallbacks: MutableList<FragmentManager.FragmentLifecycleCallbacks>
    )
}
