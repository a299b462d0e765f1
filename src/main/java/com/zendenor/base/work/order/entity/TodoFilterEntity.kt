package com.zendenor.base.work.order.entity

/**
 * 筛选分组
 *
 * @param type 分组类型: 1 工单类型, 2 工单状态
 */
class TodoFilterEntity(
    val type: Int,
    val title: String?,
    val list: List<TodoFilterOptionEntity>?
)
