package com.zendenor.base.work.order.entity

/**
 * 集合式工单分页
 */
class CollectiveBean(
    val pageNum: Int = 1,
    val pages: Int = 0,
    val total: Int = 0,
    val list: List<CollectiveData> = emptyList()
)
