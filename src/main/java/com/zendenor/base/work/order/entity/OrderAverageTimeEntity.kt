package com.zendenor.base.work.order.entity

/**
 * 工单平均耗时(效能)
 */
class OrderAverageTimeEntity(
    val ticketTypeName: String? = null,
    /** 平均耗时, 小时 */
    val timeText: String? = null,
    /** 占最大耗时的百分比 */
    val percent: Float = 0f
)
