package com.zendenor.base.entity

/**
 * 工单统计数，同 [com.zendenor.base.work.order.entity.TotalReportEntity]
 */
typealias TotalReportEntity = com.zendenor.base.work.order.entity.TotalReportEntity
