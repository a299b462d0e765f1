/*
 * Acts as the application's lifecycle proxy. On construction it reads the manifest meta-data and
 * instantiates every class declared as an injector. It sorts them by descending priority and lets
 * each one add its app, activity and fragment callbacks to three lists. Calls to onAttach,
 * onCreate, onTerminate and createFinish then fan out to the collected IAppLifeCycle entries in
 * that order. Activity callbacks are registered during onCreate, and fragment callbacks are
 * attached to each FragmentActivity created after that.
 */
package com.zendenor.utils.proxy

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.Utils
import com.zendenor.utils.LifeCycleInjector
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.logE

/**
 * Application 的代理，负责找到各模块的 [ILifecycleInjector] 并分发 Application 的生命周期。
 *
 * 模块在 AndroidManifest.xml 的 application 节点中声明注入器：
 * ```
 * <meta-data
 *     android:name="com.zendenor.base.LifeCycleInjector"
 *     android:value="ILifecycleInjector" />
 * ```
 * name 为 [ILifecycleInjector] 实现类的全类名(需要无参构造)，value 固定为 [META_VALUE]。
 * 注入器按 [ILifecycleInjector.priority] 从大到小执行。
 */
class AppProxy(private val application: Application) : IAppLifeCycle {

    /**
     * These lists are filled only in init and read by the lifecycle methods. Entries follow
     * injector priority order, then the order in which each injector adds them.
     */
    private val appLifeCycles = mutableListOf<IAppLifeCycle>()
    private val activityLifecycleCallbacks = mutableListOf<Application.ActivityLifecycleCallbacks>()
    private val fragmentLifecycleCallbacks = mutableListOf<FragmentManager.FragmentLifecycleCallbacks>()

    /**
     * LifeCycleInjector and Utils are initialised before any injector is created, so injector
     * constructors and inject methods run after both.
     */
    init {
        LifeCycleInjector.init(application)
        Utils.init(application)
        parseInjectors(application).forEach {
            it.injectAppLifeCycle(application, appLifeCycles)
            it.injectActivityLifeCycle(application, activityLifecycleCallbacks)
            it.injectFragmentLifeCycle(application, fragmentLifecycleCallbacks)
        }
    }

    override fun onAttach(base: Context) {
        appLifeCycles.forEach { it.onAttach(base) }
    }

    override fun onCreate(application: Application) {
        // 路由需要最先初始化，各模块的 onCreate 中会通过路由查找服务
        ARouterUtil.init(application)
        activityLifecycleCallbacks.forEach { application.registerActivityLifecycleCallbacks(it) }
        // One shared register callback is added, and only when some injector supplied fragment
        // callbacks.
        if (fragmentLifecycleCallbacks.isNotEmpty()) {
            application.registerActivityLifecycleCallbacks(FragmentLifecycleRegister(fragmentLifecycleCallbacks))
        }
        appLifeCycles.forEach { it.onCreate(application) }
    }

    override fun onTerminate(application: Application) {
        appLifeCycles.forEach { it.onTerminate(application) }
        activityLifecycleCallbacks.forEach { application.unregisterActivityLifecycleCallbacks(it) }
    }

    override fun createFinish() {
        appLifeCycles.forEach { it.createFinish() }
    }

    /**
     * 每个 FragmentActivity 创建时注册 Fragment 的生命周期回调
     */
    private class FragmentLifecycleRegister(
        private val callbacks: List<FragmentManager.FragmentLifecycleCallbacks>,
    ) : Application.ActivityLifecycleCallbacks {
        /**
         * Activities that are not FragmentActivity are skipped. Passing true also covers child
         * fragments nested inside each manager's fragments.
         */
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            (activity as? FragmentActivity)?.supportFragmentManager?.let { fm ->
                callbacks.forEach { fm.registerFragmentLifecycleCallbacks(it, true) }
            }
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    companion object {
        /**
         * meta-data 的 value，标识该 meta-data 声明的是 [ILifecycleInjector]
         */
        const val META_VALUE = "ILifecycleInjector"

        /**
         * 读取 application 的 meta-data，创建所有声明的注入器，按优先级从大到小排序
         */
        private fun parseInjectors(context: Context): List<ILifecycleInjector> {
            val injectors = mutableListOf<ILifecycleInjector>()
            // A missing package, or an application without meta-data, yields an empty list, so the
            // proxy runs with no modules.
            val metaData = try {
                context.packageManager.getApplicationInfo(
                    context.packageName, PackageManager.GET_META_DATA
                ).metaData
            } catch (e: PackageManager.NameNotFoundException) {
                null
            } ?: return injectors
            // Each meta-data key whose value equals META_VALUE is taken as a class name. Other
            // entries are ignored.
            metaData.keySet().forEach { key ->
                if (META_VALUE == metaData.get(key)) {
                    try {
                        // newInstance needs a public no-arg constructor. Any exception while
                        // loading or constructing aborts startup with a RuntimeException, while a
                        // class that does not implement the interface is only logged and skipped.
                        val injector = Class.forName(key).newInstance()
                        if (injector is ILifecycleInjector) {
                            injectors.add(injector)
                        } else {
                            logE("$key 没有实现 ${ILifecycleInjector::class.java.simpleName}")
                        }
                    } catch (e: Exception) {
                        throw RuntimeException("无法创建 $key 的实例", e)
                    }
                }
            }
            // Higher priority runs first, for example 10 before 5. The sort is stable, so equal
            // priorities keep the meta-data key order.
            injectors.sortByDescending { it.priority() }
            return injectors
        }
    }
}
