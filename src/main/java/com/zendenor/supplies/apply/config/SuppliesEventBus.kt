/*
 * Defines two named LiveEventBus channels shared by the supplies pages. Posters and observers must
 * both go through these accessors so they use the same key.
 */
package com.zendenor.supplies.apply.config

import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.Observable

/**
 * 物资申领的页面事件：申领成功后刷新列表、关闭搜索页
 */
object SuppliesEventBus {
    /**
     * The keys stay private, so no page can post to these channels under a mistyped name.
     */
    private const val REFRESH_EVENT = "supplies_apply_refresh_event"
    private const val FINISH_EVENT = "supplies_apply_finish_event"

    fun refreshEvent(): Observable<Any> = LiveEventBus.get(REFRESH_EVENT)

    fun finishEvent(): Observable<Any> = LiveEventBus.get(FINISH_EVENT)
}
