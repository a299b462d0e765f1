package com.zendenor.base.work.order.widget

/**
 * 工单状态追踪节点中的子视图, 同 [OrderTrackBinder]
 */
typealias OrderTrackChild = OrderTrackBinder
