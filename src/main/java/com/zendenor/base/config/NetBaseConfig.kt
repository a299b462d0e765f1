/*
 * Builds default request headers as name/value pairs, recomputing each pair on every read so
 * token, version and device values are current.
 */
package com.zendenor.base.config

import android.os.Build
import android.webkit.WebSettings
import com.zendenor.net.config.ITokenHelper
import com.zendenor.utils.LifeCycleInjector
import com.zendenor.utils.config.ModuleInfoHelper

object NetBaseConfig {
    const val CLIENT_NAME = "ws-client"

    /**
     * Re-reads module info on each access; one defaultHeader build reads it twice, via userAgent
     * and appVersion.
     */
    val verName: String
        get() {
            val moduleInfo = ModuleInfoHelper.readModuleInfo()
            return moduleInfo.verName
        }


    val osType: Pair<String, String>
        get() = Pair("osType", "android")

    val systemVersion: Pair<String, String>
        get() = Pair("systemVersion", Build.VERSION.RELEASE)

    /**
     * Brand X and model Y give "X /Y", with a space before the slash.
     */
    val phoneModel: Pair<String, String>
        get() = Pair("phoneModel", "${Build.BRAND} /${Build.MODEL}")

    val token
        get() = Pair("token", ITokenHelper.getToken())

    val userAgent: Pair<String, String>
        get() {
            return Pair(
                "User-Agent",
                "${WebSettings.getDefaultUserAgent(LifeCycleInjector.getContext())} fh-version/${verName}"
            )
        }

    val appVersion: Pair<String, String>
        get() = Pair("appVersion", verName)

    /**
     * A fresh insertion-ordered map per read, so callers may add headers without affecting later
     * calls.
     */
    val defaultHeader
        get() = mutableMapOf(
            token,
            userAgent,
            appVersion,
            osType,
            systemVersion,
            phoneModel
        )
}
