package com.zendenor.base.work.order.entity

/**
 * 工单类型(来源)占比
 */
class OrderTypeAverageEntity(
    val name: String? = null,
    val num: Int? = null,
    val rate: Float? = null
)
