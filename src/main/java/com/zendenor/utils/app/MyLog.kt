/*
 * Sends logD, logI, logW and logE through one private function that writes with the Logger
 * library. Two lazily built pretty-format adapters are used: one shows 15 stack methods and the
 * other shows 1. Both are added to Logger once, on the first call that gets past the filters.
 * After that, each call passes printStack to one adapter's setEnabled and its negation to the
 * other, under a lock. Calls are dropped when there is nothing to log, or when module info says
 * release and includeRelease is false. Debug logs take any object, and the other levels take a
 * string.
 */
package com.zendenor.utils.app

import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import com.zendenor.utils.config.ModuleInfoHelper

// Adapter used when printStack is requested
private val stackLogAdapter by lazy(mode = LazyThreadSafetyMode.NONE) {
    // Same settings as the plain adapter, except that 15 stack methods are shown instead of 1.
    PrettyFormatStrategy.newBuilder()
            .tag(ModuleInfoHelper.logTag())
            .showThreadInfo(true)
            .methodCount(15)
            .methodOffset(3)
            .build()
            .let { StackLogAdapter(it) }
}

// Adapter used for plain logging
private val normalLogAdapter by lazy(mode = LazyThreadSafetyMode.NONE) {
    PrettyFormatStrategy.newBuilder()
            .tag(ModuleInfoHelper.logTag())
            .showThreadInfo(true)
            .methodCount(1)
            .methodOffset(3)
            .build()
            .let { StackLogAdapter(it) }
}


// Guards enabling the adapters and logging through them
private val logLock = Any()

// Registers both adapters once
private val logInit by lazy {
    // Runs once when myLog first reads logInit; the default lazy mode is synchronized, so racing
    // first calls still add each adapter only once.
    Logger.addLogAdapter(normalLogAdapter)
    Logger.addLogAdapter(stackLogAdapter)
}


fun logD(any: Any?, tag: String? = null, printStack: Boolean = false, includeRelease: Boolean = false, isJson: Boolean = false, isXml: Boolean = false) {
    myLog(LogLevel.DEBUG, any,
            null, printStack, tag, includeRelease, isJson, isXml)
}

fun logE(info: String?, tag: String? = null, printStack: Boolean = false, includeRelease: Boolean = false, isJson: Boolean = false, isXml: Boolean = false) {
    myLog(LogLevel.ERROR, null, info,
            printStack, tag, includeRelease, isJson, isXml)
}

fun logI(info: String?, tag: String? = null, printStack: Boolean = false, includeRelease: Boolean = false, isJson: Boolean = false, isXml: Boolean = false) {
    myLog(LogLevel.INFO, null, info,
            printStack, tag, includeRelease, isJson, isXml)
}

fun logW(info: String?, tag: String? = null, printStack: Boolean = false, includeRelease: Boolean = false, isJson: Boolean = false, isXml: Boolean = false) {
    myLog(LogLevel.WARNING, null, info,
            printStack, tag, includeRelease, isJson, isXml)
}

private fun myLog(
        level: LogLevel,
        any: Any?,
        info: String?,
        printStack: Boolean,
        tag: String?,
        includeRelease: Boolean,
        isJson: Boolean,
        isXml: Boolean) {
    // logD fills only any and the other wrappers fill only info, so a null argument means no
    // output.
    if (any == null && info == null) return
    // Release builds stay silent unless includeRelease is set.
    if (AppUtils.isRelease() && !includeRelease) {
        return
    }
    // Reading the lazy value forces both adapters to be registered before anything is logged.
    logInit
    // Holding the lock keeps another thread from switching the enabled adapter between this call's
    // setEnabled and its Logger write.
    synchronized<Unit>(logLock) {
    // only one of the two adapters is active per call
    stackLogAdapter.setEnabled(printStack)
    normalLogAdapter.setEnabled(!printStack)

    when {
        // JSON is checked before XML when both flags are set; debug calls format any.toString()
        // and the other levels format info. The return leaves myLog and releases the lock.
        isJson -> {
            val text = if (level == LogLevel.DEBUG) any?.toString() else info
            text?.also {
                Logger.t(tag).json(it)
            }
            return
        }
        isXml -> {
            val text = if (level == LogLevel.DEBUG) any?.toString() else info
            text?.also {
                Logger.t(tag).xml(it)
            }
            return
        }
    }

    // Each level logs only the argument its wrapper fills, so an ERROR call with a null info
    // writes nothing here.
    when (level) {
        LogLevel.INFO -> info?.also {
            Logger.t(tag).i(it)
        }
        LogLevel.DEBUG -> any?.also {
            Logger.t(tag).d(it)
        }
        LogLevel.WARNING -> info?.also {
            Logger.t(tag).w(it)
        }
        LogLevel.ERROR -> info?.also {
            Logger.t(tag).e(it)
        }
    }
    }
}
