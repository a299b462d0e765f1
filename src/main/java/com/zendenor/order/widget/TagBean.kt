package com.zendenor.order.widget

/**
 * 搜索页标签：名称与订单类型（历史记录没有类型）
 */
class TagBean(
    val name: String,
    val type: Int? = null
)
