/*
 * Runs blocks on the main thread after a delay through a single Handler on the main Looper. The
 * Handler is created on first use.
 */
package com.zendenor.utils.app

import android.os.Handler
import android.os.Looper

/**
 * 延时任务，在主线程执行
 */
object DelayedTask {

    private val handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * [delay] 毫秒后执行 [block]
     */
    fun schedule(delay: Long, block: () -> Any?) {
        // The block's return value is discarded, and there is no way to cancel a scheduled block.
        handler.postDelayed({ block() }, delay)
    }
}
