package com.zendenor.order.bean

/**
 * 订单类型（搜索页的标签）
 */
class OrderTypeBean(
    val name: String? = null,
    val type: Int? = null
)
