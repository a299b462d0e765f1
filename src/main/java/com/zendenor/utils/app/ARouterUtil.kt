/*
 * Starts ARouter once, and before that registers any route tables found on the class path through
 * ARouter's own register method. Getters return null until init has completed. The navigation
 * helpers build a route, add two login-related boolean extras, and navigate with a callback that
 * is itself looked up through a route. init must run before any other call returns a router.
 */
package com.zendenor.utils.app

import android.app.Application
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.zendenor.utils.LifeCycleInjector
import com.zendenor.utils.config.RouterUtilsPath
import com.zendenor.utils.config.UtilsConfig
import java.io.File
import java.net.JarURLConnection
import java.net.URLDecoder

/**
 * 路由工具：初始化 ARouter，提供路由实例、默认的跳转回调以及常用的跳转方法
 */
object ARouterUtil {

    /**
     * Generated Root, Providers and Interceptors classes are looked for in this package.
     */
    private const val ROUTE_PACKAGE = "com.alibaba.android.arouter.routes"

    private const val MAIN_ACTIVITY_PATH = "/scaffold/MainActivity"

    /**
     * Volatile so that getRouter, which does not lock, sees the flag that the synchronized init
     * sets.
     */
    @Volatile
    private var hasInit = false

    val instance: ARouterUtil
        get() = this

    /**
     * 初始化 ARouter，由 [com.zendenor.utils.proxy.AppProxy] 在 Application.onCreate 时调用
     */
    @Synchronized
    fun init(application: Application) {
        // Repeated calls after a successful init do nothing; @Synchronized makes concurrent first
        // calls run one after another.
        if (hasInit) return
        // 这里不能读取模块信息：ModuleInfoHelper 通过路由查找宿主实现，此时路由还未初始化
        if (com.blankj.utilcode.util.AppUtils.isAppDebug()) {
            ARouter.openLog()
            ARouter.openDebug()
        }
        // 登记路由表(同 arouter-register 插件的做法)：从 dex 扫描不到路由表的环境(如 JVM)也能找到各模块的路由
        registerRouteTables()
        ARouter.init(application)
        // The flag is set only after ARouter.init returns, so an exception leaves it false and a
        // later call tries again.
        hasInit = true
    }

    /**
     * 从类路径中找到 ARouter 生成的 Root、Providers、Interceptors 路由表并登记
     */
    private fun registerRouteTables() {
        val classNames = routeClassNames()
        // If no table class is found, the reflective lookup is skipped.
        if (classNames.isEmpty()) return
        // The register method is looked up by reflection and made accessible. If that fails, the
        // failure is logged and registration is skipped, but ARouter.init still runs.
        val register = try {
            Class.forName("com.alibaba.android.arouter.core.LogisticsCenter")
                .getDeclaredMethod("register", String::class.java)
                .apply { isAccessible = true }
        } catch (e: Exception) {
            logE("路由表登记失败：${e.message}", UtilsConfig.TAG)
            return
        }
        // Called as a static method with a null receiver. An exception from any invoke is not
        // caught here and leaves init before ARouter.init.
        classNames.forEach { register.invoke(null, it) }
    }

    private fun routeClassNames(): Set<String> {
        // A sorted set drops names found in more than one class path root and gives a stable
        // registration order.
        val result = sortedSetOf<String>()
        // The dollar signs are escaped, so these match class names beginning with ARouter$$Root$$
        // and the like.
        val prefixes = listOf("ARouter\$\$Root\$\$", "ARouter\$\$Providers\$\$", "ARouter\$\$Interceptors\$\$")
        val packagePath = ROUTE_PACKAGE.replace('.', '/')
        // Without a class loader, the empty set is returned and registration is skipped.
        val loader = ARouterUtil::class.java.classLoader ?: return result
        try {
            // One URL comes back for each class path root that contains the package directory.
            val urls = loader.getResources(packagePath)
            while (urls.hasMoreElements()) {
                val url = urls.nextElement()
                // For directories, the URL path is decoded first because it may hold escapes such
                // as %20. For jars, only entries directly inside the package are kept, with no
                // further slash after it. Any other protocol yields no names.
                val names: List<String> = when (url.protocol) {
                    "file" -> File(URLDecoder.decode(url.path, "UTF-8")).list()?.toList().orEmpty()
                    "jar" -> (url.openConnection() as JarURLConnection).jarFile.use { jar ->
                        jar.entries().toList().map { it.name }
                            .filter { it.startsWith("$packagePath/") && it.indexOf('/', packagePath.length + 1) < 0 }
                            .map { it.substringAfterLast('/') }
                    }
                    else -> emptyList()
                }
                // Only class files whose simple name starts with one of the three prefixes are
                // kept, stored under their fully qualified name.
                names.filter { it.endsWith(".class") }
                    .map { it.removeSuffix(".class") }
                    .filter { name -> prefixes.any { name.startsWith(it) } }
                    .forEach { result.add("$ROUTE_PACKAGE.$it") }
            }
        } catch (e: Exception) {
            // An exception stops the scan of the remaining URLs, but the names already collected
            // are still returned.
            logE("路由表查找失败：${e.message}", UtilsConfig.TAG)
        }
        return result
    }

    /**
     * ARouter 实例，未初始化时为 null
     */
    fun getRouter(): ARouter? = if (hasInit) ARouter.getInstance() else null

    /**
     * The JvmName keeps this getter from clashing with getRouter() on the JVM; the other renamed
     * getters below do the same for their matching functions.
     */
    @get:JvmName("routerValue")
    val router: ARouter?
        get() = getRouter()

    fun router(): ARouter? = getRouter()

    fun getARouter(): ARouter? = getRouter()

    fun aRouter(): ARouter? = getRouter()

    @get:JvmName("aRouterValue")
    val aRouter: ARouter?
        get() = getRouter()

    /**
     * 默认的跳转回调，由游客登录模块实现 [RouterUtilsPath.I_TOURIST_NAV_CALLBACK_IMPL]，找不到时为 null
     */
    fun getNavigationCallback(): NavigationCallback? = try {
        // Plain navigation() without a context returns the provider instance. A target that is not
        // a NavigationCallback, or any exception, yields null. The lookup is repeated on every
        // navigation call.
        getRouter()?.build(RouterUtilsPath.I_TOURIST_NAV_CALLBACK_IMPL)?.navigation() as? NavigationCallback
    } catch (e: Exception) {
        null
    }

    @get:JvmName("navigationCallbackValue")
    val navigationCallback: NavigationCallback?
        get() = getNavigationCallback()

    fun navigationCallback(): NavigationCallback? = getNavigationCallback()

    fun getCallback(): NavigationCallback? = getNavigationCallback()

    fun getNavCallback(): NavigationCallback? = getNavigationCallback()

    fun defaultCallback(): NavigationCallback? = getNavigationCallback()

    /**
     * 日志 tag
     */
    @get:JvmName("tagValue")
    val tag: String
        get() = UtilsConfig.TAG

    fun getTag(): String = UtilsConfig.TAG

    fun tag(): String = UtilsConfig.TAG

    fun getLogTag(): String = UtilsConfig.TAG

    fun logTag(): String = UtilsConfig.TAG

    /**
     * The LifeCycleInjector context is used when it has one; otherwise the application from Utils
     * is used.
     */
    fun getAppContext(): Context = LifeCycleInjector.getContext() ?: Utils.getApp()

    /**
     * 跳转到 [path]，返回 ARouter 的跳转结果(Fragment 路由返回 Fragment 实例)
     */
    fun navigation(path: String): Any? = getRouter()?.build(path)?.run {
        // Every helper that uses these extras sets both to false, and the top Activity is the
        // context the route starts from. With no router the result is null.
        withBoolean("is_login", false)
        withBoolean("login_back_to_current_page", false)
        navigation(ActivityUtils.getTopActivity(), getNavigationCallback())
    }

    fun navigate(path: String): Any? = navigation(path)

    fun navigateTo(path: String): Any? = navigation(path)

    fun openPath(path: String): Any? = navigation(path)

    fun plotAroute(path: String): Any? = navigation(path)

    /**
     * 获取 Fragment 路由对应的实例
     */
    fun fragment(path: String): Any? = getRouter()?.build(path)?.navigation()

    fun getFragment(path: String): Any? = fragment(path)

    /**
     * 回到栈中已有的 [path] 页面，并关闭其上的页面
     */
    fun backTo(path: String): Any? = getRouter()?.build(path)?.run {
        withBoolean("is_login", false)
        withBoolean("login_back_to_current_page", false)
        // With CLEAR_TOP and SINGLE_TOP, activities above an existing instance of the target are
        // finished and that instance receives the intent instead of being recreated.
        withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        navigation(ActivityUtils.getTopActivity(), getNavigationCallback())
    }

    /**
     * 回到首页并展示首页内容
     */
    fun showCyMain(context: Context) {
        getRouter()?.build(MAIN_ACTIVITY_PATH)?.apply {
            withBoolean("is_login", false)
            withBoolean("login_back_to_current_page", false)
            // Only CLEAR_TOP is set here, and the caller's context is used instead of the top
            // Activity; showContent is passed as an extra to the main page.
            withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            withBoolean("showContent", true)
        }?.navigation(context, getNavigationCallback())
    }
}
