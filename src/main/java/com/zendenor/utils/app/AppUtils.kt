/*
 * Gathers app-level helpers in one singleton: copying text to the clipboard with a toast,
 * build-flavour checks, app name and version, screen size and a network check. isRelease,
 * isPreRelease, isBeta and isDebug read module info through ModuleInfoHelper on every call, while
 * isDebug2 and isRelease2 only ask the utilcode library whether the app is debuggable, so they can
 * be used while module info is being looked up. The network check is a suspend function that
 * switches to the IO dispatcher.
 */
package com.zendenor.utils.app

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ScreenUtils
import com.zendenor.utils.config.ModuleInfoHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object AppUtils {

    fun copyClip(
        context: Context,
        label: String = "fhstc_log",
        data: String?,
        name: String,
        showToastStr: String? = null
    ) {
        // Null, empty or whitespace-only text is ignored, and no toast is shown.
        if (data.isNullOrBlank()) return
        // If the service is missing or is not a ClipboardManager, a failure toast is shown and
        // nothing is copied.
        val clipboardManager = context.getSystemService(
            Context.CLIPBOARD_SERVICE
        ) as? ClipboardManager? ?: kotlin.run {
            "复制失败".toast()
            return
        }
        val clipData = ClipData.newPlainText(
            label,
            data
        )
        clipboardManager.setPrimaryClip(
            clipData
        )
        // A caller-supplied message wins; otherwise the toast names the item, e.g. name "token"
        // gives "token已复制".
        when {
            showToastStr != null -> {
                showToastStr.toast()
            }
            else -> {
                (
                    "$name" + "已复制"
                ).toast()
            }
        }
    }

    fun isRelease() = ModuleInfoHelper.readModuleInfo().isRelease()
    fun isPreRelease() = ModuleInfoHelper.readModuleInfo().isPreRelease()
    fun isBeta() = ModuleInfoHelper.readModuleInfo().isBeta()
    fun isDebug() = ModuleInfoHelper.readModuleInfo().isDebug()


    /**
     * 应用是否可调试(不读取模块信息，可以在查找模块信息时使用)
     */
    fun isDebug2(): Boolean = com.blankj.utilcode.util.AppUtils.isAppDebug()

    /**
     * 应用是否不可调试
     */
    fun isRelease2(): Boolean = !isDebug2()

    /**
     * The getter would otherwise compile to the same JVM signature as the isRelease2() function
     * and clash with it.
     */
    @get:JvmName("isRelease2Value")
    val isRelease2: Boolean
        get() = isRelease2()

    /**
     * Unlike isRelease2, this reads module info through isPreRelease().
     */
    @get:JvmName("isPreRelease2Value")
    val isPreRelease2: Boolean
        get() = isPreRelease()

    fun getAppName(): String = com.blankj.utilcode.util.AppUtils.getAppName()

    fun getAppVersionName(): String = com.blankj.utilcode.util.AppUtils.getAppVersionName()

    /**
     * 设备 id 为空时记录
     */
    fun onDeviceIdEmpty() {
        logW("设备id为空")
    }

    fun getScreenWidth(): Int = ScreenUtils.getScreenWidth()

    fun getScreenHeight(): Int = ScreenUtils.getScreenHeight()

    suspend

    /**
     * Both checks must pass, and they run on Dispatchers.IO rather than the caller's thread.
     */
    fun isNetConnect(): Boolean = withContext(Dispatchers.IO) {
        (NetworkUtils.isConnected()) && (NetworkUtils.isAvailable())
    }
}
