/*
 * Defines log levels and a logcat adapter whose output can be turned off with one flag. It also
 * gives logV, which writes straight to android.util.Log. The remaining functions only forward to
 * logV, logD, logI or logE under other names and receiver forms. Where no tag is passed, logV uses
 * UtilsConfig.TAG.
 */
package com.zendenor.utils.app

import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.FormatStrategy
import com.zendenor.utils.config.UtilsConfig

/**
 * 日志级别
 */
internal enum class LogLevel {
    DEBUG, INFO, WARNING, ERROR
}

/**
 * 可以开关的 logcat 输出
 */
internal class StackLogAdapter(formatStrategy: FormatStrategy) : AndroidLogAdapter(formatStrategy) {

    /**
     * Volatile so that a change made on one thread takes effect for logging on others.
     */
    @Volatile
    private var enabled = true

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * Priority and tag are ignored; only the flag decides whether anything is printed.
     */
    override fun isLoggable(priority: Int, tag: String?): Boolean = enabled
}

/**
 * 直接输出到 logcat，不读取模块信息，可以在查找模块信息时使用
 */
fun logV(info: String?, tag: String? = null) {
    // A null message prints nothing.
    if (info != null) android.util.Log.v(tag ?: UtilsConfig.TAG, info)
}

/**
 * Renamed because the extension and the top-level logV would have the same static signature.
 */
@JvmName("logVExt")
fun String?.logV(tag: String? = null) = logV(this, tag)

fun logDebug(info: String?, tag: String? = null) = logD(info, tag)

fun logError(info: String?, tag: String? = null) = logE(info, tag)

fun Loge(info: String?, tag: String? = null) = logE(info, tag)

fun logInfo(info: String?, tag: String? = null) = logI(info, tag)

fun logMessage(info: String?, tag: String? = null) = logI(info, tag)

fun printLog(info: String?, tag: String? = null) = logI(info, tag)

fun writeLog(info: String?, tag: String? = null) = logI(info, tag)

/**
 * Passes isJson = true so the message is handled as JSON.
 */
fun logJson(json: String?, tag: String? = null) = logD(json, tag, isJson = true)

/**
 * Takes any object, not only strings.
 */
fun logObject(any: Any?, tag: String? = null) = logD(any, tag)

fun logPlayError(msg: String?, tag: String? = null) = logE(msg, tag)

fun logQuitFullscreen(msg: String?, tag: String? = null) = logI(msg, tag)

fun Any?.myLog(tag: String? = null) = logD(this, tag)

fun String?.logI(tag: String? = null) = logI(this, tag)

fun String?.logE(tag: String? = null) = logE(this, tag)
