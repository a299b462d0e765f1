package com.zendenor.base.work.order.entity

import java.io.Serializable

/**
 * 工单状态改变后, 用于刷新列表中某一个位置上的工单
 */
class OrderStatusBean(
    val pos: Int,
    val status: Int?,
    val statusName: String?,
    val supLevel: Int? = null
) : Serializable
