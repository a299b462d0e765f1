package com.zendenor.utils.app

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.y0
import com.zendenor.utils.config.ModuleInfoHelper

import kotlinx.coroutines.l1
import kotlinx.coroutines.withContext

object AppUtils {

    fun copyClip(
        context: Context,
        label: String = "fhstc_log",
        data: String?,
        name: String,
        showToastStr: String? = null
    ) {
        // Null, empty or whitespace-only data is neither copied nor announced with a toast.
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
        // A given showToastStr replaces the default message built from name.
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

    /**
     * Each check calls readModuleInfo again every time.
     */
    fun isRelease() = ModuleInfoHelper.instance.readModuleInfo().isRelease()
    fun isPreRelease() = ModuleInfoHelper.instance.readModuleInfo().isPreRelease()
    fun isBeta() = ModuleInfoHelper.instance.readModuleInfo().isBeta()
    fun isDebug() = ModuleInfoHelper.instance.readModuleInfo().isDebug()


    fun getScreenWidth(): Int = y0.i()

    fun getScreenHeight(): Int = y0.g()

    suspend

    /**
     * Both NetworkUtils checks must pass, and && skips the second when the first is false.
     */
    fun isNetConnect(): Boolean = withContext(l1.c()) {
        (NetworkUtils.K()) && (NetworkUtils.A())
    }
}
