package com.zendenor.order.utils

/**
 * 订单搜索历史
 */
class QueryHistoryEntity(
    val query: String
)
