/*
 * Holds load-more settings and a four-value load state for a list. Callers move the state with
 * loading, loadFailed, noMoreData and reset, and canLoad allows a new page only in the idle state
 * while preloading is open. The three view factories build the status row for each state; each
 * default returns a centred TextView showing a string resource. The default preCount gives
 * min(size / 3, 3): 6 items give 2, and 30 items give 3.
 */
package com.zendenor.utils.entity

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.zendenor.utils.R
import com.zendenor.utils.app.dpToPx

/**
 * 列表预加载(加载更多)的配置和状态
 */
class PreLoadBuilder {

    /**
     * 距离列表末尾还有多少条数据时开始加载下一页
     */
    var preloadItemCount: Int = 0

    /**
     * 根据数据条数计算 [preloadItemCount]
     */
    var preCount: (Int) -> Int = { size -> minOf(size / 3, DEFAULT_PRE_COUNT) }

    /**
     * 预加载是否关闭(关闭后不再显示预加载状态，也不再触发加载)
     */
    var preloadClose: Boolean = false

    /**
     * 加载中、加载失败、没有更多数据时显示的视图
     */
    var loadingV: (Context, PreLoadBuilder) -> Any = { context, _ ->
        stateText(context, context.getString(R.string.utils_loading))
    }
    var failedV: (Context, PreLoadBuilder) -> Any = { context, _ ->
        stateText(context, context.getString(R.string.utils_load_failed_click_retry))
    }
    var noMoreDataV: (Context, PreLoadBuilder) -> Any = { context, _ ->
        stateText(context, context.getString(R.string.utils_no_more_data))
    }

    /**
     * Starts idle, and only the four setters below change it. close leaves the state as it is, and
     * reset does not reopen a closed builder.
     */
    private var state = STATE_IDLE

    /**
     * Renames the property getter on the JVM, because the isLoading() function below would
     * otherwise have the same JVM signature; the other two properties do the same.
     */
    @get:JvmName("loadingState")
    val isLoading: Boolean get() = state == STATE_LOADING

    @get:JvmName("loadFailedState")
    val isLoadFailed: Boolean get() = state == STATE_FAILED

    @get:JvmName("noMoreDataState")
    val isNoMoreData: Boolean get() = state == STATE_NO_MORE

    fun isLoading(): Boolean = state == STATE_LOADING

    fun isLoadFailed(): Boolean = state == STATE_FAILED

    fun isNoMoreData(): Boolean = state == STATE_NO_MORE

    /**
     * 是否可以触发加载下一页
     */
    fun canLoad(): Boolean = !preloadClose && state == STATE_IDLE

    fun reset() {
        state = STATE_IDLE
    }

    fun loading() {
        state = STATE_LOADING
    }

    fun loadFailed() {
        state = STATE_FAILED
    }

    fun noMoreData() {
        state = STATE_NO_MORE
    }

    /**
     * Setting preloadClose makes canLoad false in every state until preloadClose is set back to
     * false.
     */
    fun close() {
        preloadClose = true
    }

    companion object {
        const val DEFAULT_PRE_COUNT = 3
        private const val STATE_IDLE = 0
        private const val STATE_LOADING = 1
        private const val STATE_FAILED = 2
        private const val STATE_NO_MORE = 3

        /**
         * Text size 12 is in sp, as TextView.setTextSize takes it, and dpToPx(12) gives the same
         * padding on all four sides.
         */
        private fun stateText(context: Context, text: String) = TextView(context).apply {
            this.text = text
            gravity = Gravity.CENTER
            textSize = 12f
            val padding = dpToPx(12)
            setPadding(padding, padding, padding, padding)
        }
    }
}
